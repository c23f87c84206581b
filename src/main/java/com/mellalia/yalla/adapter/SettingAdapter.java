/*
 * Shows hour values from -12 to +12 in half-hour steps and saves the one the user taps. Each
 * position maps to a millisecond value, milli plus position times milli30, which is turned into
 * hours for Methods.setCurrentTimeZone to label the row and stored through SharedPreferensessClass
 * on tap. The context must be a SettingActivity, which is told to refresh after each save, or the
 * cast in the click listener throws ClassCastException.
 */
package com.mellalia.yalla.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.SettingActivity;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.OrderHolder> {

    public class OrderHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        private TextView Name;
        private ConstraintLayout settingContainer;
        LinearLayout cont;

        OrderHolder(final View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.textView6);
            settingContainer = itemView.findViewById(R.id.setting_container);
            cont = itemView.findViewById(R.id.cont);
        }

        @Override
        public void onClick(View v) {

        }
    }

    Context context;
    /**
     * Value of row 0 in milliseconds: minus 12 hours.
     */
    long milli = (long) -43200000;
    /**
     * Step between rows in milliseconds: 30 minutes.
     */
    long milli30 = (long) 1800000;
    int lastPosition = -1 ;

    public SettingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.row_setting,parent,false);
        return new OrderHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, final int position) {
        // Even and odd rows alternate between two background selectors.
        if (position % 2 == 0){
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.item_background_selector));
        }else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.item_background_selector_gray));
        }

        long time_selected = milli + (milli30 * position);
        // The long divisions by 60 and 60 lose nothing, since every value is a multiple of 3600;
        // position 25 gives -43200000 + 45000000 = 1800000, then 500, then 0.5 hours.
        holder.Name.setText(Methods.setCurrentTimeZone((float) (time_selected / 60 / 60 / 1000.0)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed from the captured position, so the saved value matches this row's
                // label.
                long time_selected = milli + (milli30 * position);
                System.out.println("TIME SELECTED: " + time_selected);
                // Called with the context before the static setter runs.
                SharedPreferensessClass.getInstance(context);
                SharedPreferensessClass.setTimeZone(time_selected);
                ((SettingActivity)context).setCurrentTimeZone();
            }
        });

        // Same direction rule as the other adapters: a position above lastPosition slides up from
        // the bottom, a lower one drops from the top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
        holder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(final OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception ignored) {

        }
    }

    @Override
    public int getItemCount() {
        // 49 rows cover positions 0 to 48, which is -12 hours up to -12 + 48 × 0.5 = +12 hours.
        return 49;
    }
}
