/*
 * Shows goal comments as rows with the user name, the comment text and the creation date, read
 * from the list on each bind. There is no click handling or entry animation. The detach hook only
 * clears an animation if one is running.
 */
package com.mellalia.yalla.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.model.GoalCommentObject;

import java.util.ArrayList;

public class GoalCommentadapter extends RecyclerView.Adapter<GoalCommentadapter.OrderHolder> {
    Context context;
    private int lastPosition = -1;
    /**
     * Kept by reference, so items the caller adds to this list show after the adapter is notified.
     */
    ArrayList<GoalCommentObject> arraylist;
    Activity activity;


    public GoalCommentadapter(Context context, ArrayList<GoalCommentObject> arraylist, Activity activity) {
        this.context = context;
        this.arraylist = arraylist;
        this.activity=activity;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_goal_comment, viewGroup,  false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {
        holder.txviewUsername.setText(arraylist.get(position).getUsername());
        holder.txvComment.setText(arraylist.get(position).getComment());
        // The date is shown as the model's raw string, without formatting.
        holder.txview_date.setText(arraylist.get(position).getDate_created());
    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Holds the three text views, looked up once for each inflated row; its onClick is empty.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txviewUsername,txvComment,txview_date;


        OrderHolder(View itemView) {
            super(itemView);
            txviewUsername = itemView.findViewById(R.id.txview_username);
            txvComment = itemView.findViewById(R.id.txv_comment);
            txview_date = itemView.findViewById(R.id.txview_date);
        }

        @Override
        public void onClick(View view) {

        }
    }


}
