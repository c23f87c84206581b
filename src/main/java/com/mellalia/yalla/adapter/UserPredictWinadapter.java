/*
 * Lists users by name, one text row each, from the ArrayList passed to the constructor.
 * onCreateViewHolder inflates the row layout, the holder finds its single name view, and
 * onBindViewHolder sets that view from the user at the bound position. The count follows the list
 * size.
 */
package com.mellalia.yalla.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.model.UserObject;

import java.util.ArrayList;

public class UserPredictWinadapter extends RecyclerView.Adapter<UserPredictWinadapter.OrderHolder>{



    Context context;
    Activity activity;
    ArrayList<UserObject> arraylist;

    public UserPredictWinadapter(Context context , ArrayList<UserObject> arr  , Activity act) {
        this.context = context;
        this.arraylist = arr;
        this.activity = act;

    }


    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false so the RecyclerView attaches the row itself.
        View xmlView = LayoutInflater.from(context).inflate(R.layout.row_user_predict_win , viewGroup , false);
        return new OrderHolder(xmlView);
    }


    @Override
    public void onBindViewHolder(@NonNull UserPredictWinadapter.OrderHolder xMyHolder, int i) {




        // Only the username is bound, so this text is the one value each recycled row changes.
        xMyHolder.name.setText(arraylist.get(i).getUsername());


    }


    @Override
    public int getItemCount() {
        return arraylist.size();
    }



    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView name;

        OrderHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
        }

        @Override
        public void onClick(View v) {


        }



    }


    /**
     * Clears any animation still running on the row as it detaches, ignoring any exception.
     */
    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        }
        catch (Exception e){

        }
    }


}
