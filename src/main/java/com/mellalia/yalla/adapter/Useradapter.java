/*
 * Lists users with their names and points, and opens the points screen for a user when the row is
 * tapped. Rows are inflated in onCreateViewHolder and filled in onBindViewHolder from the
 * ArrayList given to the constructor. Each bind also sets a fresh click listener on the row, which
 * sends the user's id, name and points to UserPointsActivity as intent extras.
 */
package com.mellalia.yalla.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.UserPointsActivity;
import com.mellalia.yalla.model.UserObject;

import java.util.ArrayList;

public class Useradapter extends RecyclerView.Adapter<Useradapter.OrderHolder>{

    Context context;
    Activity activity;
    ArrayList<UserObject> arraylist;
    /**
     * Starts at -1, meaning no row has been recorded yet.
     */
    private int lastPosition = -1;

    public Useradapter(Context context , ArrayList<UserObject> arr  , Activity act) {
        this.context = context;
        this.arraylist = arr;
        this.activity = act;

    }


    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View xmlView = LayoutInflater.from(context).inflate(R.layout.row_user , viewGroup , false);
        return new OrderHolder(xmlView);
    }


    @Override
    public void onBindViewHolder(@NonNull Useradapter.OrderHolder xMyHolder, final int position) {




        xMyHolder.txtviewName.setText(arraylist.get(position).getUsername());
        xMyHolder.txviewPoints.setText(arraylist.get(position).getPoints());

        // A new listener replaces the old one on every bind, so a recycled row opens the user it
        // shows now. The list is read at the captured position when the row is tapped, not when it
        // is bound.
        xMyHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving activity has to read these three extras under the same keys:
                // extra_user_id, extra_user_name and extra_user_points.
                Intent i = new Intent(context, UserPointsActivity.class);
                i.putExtra("extra_user_id", arraylist.get(position).getId());
                i.putExtra("extra_user_name", arraylist.get(position).getUsername());
                i.putExtra("extra_user_points", arraylist.get(position).getPoints());
                // NEW_TASK lets startActivity run from the stored context even when that context
                // is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            }
        });


    }


    @Override
    public int getItemCount() {
        return arraylist.size();
    }



    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView txtviewName;
        private ConstraintLayout settingContainer;
        private TextView txviewPoints;

        OrderHolder(View view) {
            super(view);

            // settingContainer is looked up here, but binding only writes to the name and points
            // views.
            settingContainer = view.findViewById(R.id.setting_container);
            txtviewName = view.findViewById(R.id.txtview_name);
            txviewPoints = view.findViewById(R.id.txview_points);
        }

        @Override
        public void onClick(View v) {


        }



    }


    /**
     * Stops any running animation as the row detaches, so a recycled row starts without one;
     * exceptions are swallowed.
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
