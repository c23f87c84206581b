/*
 * Shows a list of notification texts in a RecyclerView, with one row_notification row per
 * notificationObject. onCreateViewHolder inflates a row and OrderHolder finds its text view.
 * onBindViewHolder fills in the text, plays an entry animation chosen by scroll direction, and
 * sets a click listener that opens MatchProfileActivity with the item's live_id. The adapter
 * stores the caller's list reference rather than a copy, so getItemCount follows that list's
 * current size.
 */
package com.mellalia.yalla.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.model.notificationObject;

import java.util.List;

public class notificationadapter extends RecyclerView.Adapter<notificationadapter.OrderHolder> {

    Context context;
    List<notificationObject> notifications_arraylist;
    /**
     * Position of the last row bound. It starts at -1 so the first bind, at position 0, counts as
     * moving down. Each new position is compared against it to pick the animation.
     */
    private int lastPosition = -1;


    public notificationadapter(Context context, List<notificationObject> notifications_arraylist) {
        this.context = context;
        this.notifications_arraylist = notifications_arraylist;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false);

        return new OrderHolder(v);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {
        holder.notificationName.setText(notifications_arraylist.get(position).getNotification_text());
        // A row bound at a higher position than the last one slides up from the bottom, and any
        // other row comes down from the top. With lastPosition 4, binding 5 uses upfrombottom and
        // binding 3 uses downfromtop.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
        holder.itemView.startAnimation(animation);
        lastPosition = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only items with a positive live_id open a match page; a zero or negative id
                    // makes the click do nothing.
                    if (notifications_arraylist.get(position).getLive_id() > 0) {
                        Intent intent = new Intent(context, MatchProfileActivity.class);
                        intent.putExtra("live_id", notifications_arraylist.get(position).getLive_id());
                        // Starting an activity from a Context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK, and this adapter accepts any Context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void onViewDetachedFromWindow(final OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // Stops the entry animation when the row leaves the window, so a recycled view is not
            // shown partway through an old animation.
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return notifications_arraylist.size();
    }


    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView notificationName;

        OrderHolder(View v) {
            super(v);
            notificationName = v.findViewById(R.id.textView6);
        }

        @Override
        public void onClick(View v) {

        }


    }

}
