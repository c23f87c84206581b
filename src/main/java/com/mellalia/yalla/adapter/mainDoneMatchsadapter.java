/*
 * Binds finished matches into rows that show both team logos, the names and the final score, with
 * penalties added when the score is tied. Each bind loads the logos through Glide, writes the
 * texts, sets a click listener that passes the match as JSON to MatchProfileActivity, and plays an
 * entry animation chosen by scroll direction. Nothing is scheduled, so a row's content changes
 * only when it is bound again.
 */
package com.mellalia.yalla.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.model.matchObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps the caller's list reference, so the list must still hold the bound index when a row is
 * tapped; the activity starts the profile screen and is the source of the transition.
 */
public class mainDoneMatchsadapter extends RecyclerView.Adapter<mainDoneMatchsadapter.OrderHolder> {

    Activity activity;
    Context context;
    ArrayList<matchObject> matches_arraylist;
    /**
     * Last bound position, shared by all rows; -1 makes the first row animate up from the bottom.
     */
    private int lastPosition = -1;

    public mainDoneMatchsadapter(Context context, ArrayList<matchObject> matches_arraylist, Activity activity) {
        this.context = context;
        this.matches_arraylist = matches_arraylist;
        this.activity = activity;
    }

    /**
     * With no view-type override, any recycled holder may be reused for any position, so each bind
     * sets every view the row uses.
     */
    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View orderView = LayoutInflater.from(context).inflate(R.layout.row_done_match_main, parent, false);
        return new OrderHolder(orderView);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {

        // Each logo load is wrapped so that a failure while starting one load does not stop the
        // rest of the bind; Glide shows ic_placeholder while loading and when a load fails.
        try {
            Glide.with(context)
                    .load(matches_arraylist.get(position).getTeam_logo_a())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)).into(holder.imgviewTeam1RowMain);

        } catch (Exception e) {

        }

        try {
            Glide.with(context)
                    .load(matches_arraylist.get(position).getTeam_logo_b())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)).into(holder.imgviewTeam2RowMain);

        } catch (Exception e) {

        }

        // The tie check below compares these scores as strings, so "2" and "02" are not treated as
        // a tie.
        holder.txvGoalsTeam1RowMain.setText(matches_arraylist.get(position).getLive_re1());
        holder.txvGoalsTeam2RowMain.setText(matches_arraylist.get(position).getLive_re2());
        holder.txvTeam1RowMain.setText(matches_arraylist.get(position).getLive_team1());
        holder.txvTeam2RowMain.setText(matches_arraylist.get(position).getLive_team2());

        //if the score is tied AND either penalty score is not 0, show the penalties too
        if (matches_arraylist.get(position).getLive_re1().equals(matches_arraylist.get(position).getLive_re2()) &&
                (!matches_arraylist.get(position).getLive_pe1().equals("0") ||
                        !matches_arraylist.get(position).getLive_pe2().equals("0"))) {

            // Example: 2 and 2 with penalties 5 and 4 read 2(5) and (4)2; with both penalties "0",
            // the plain scores above stay.
            holder.txvGoalsTeam1RowMain.setText(matches_arraylist.get(position).getLive_re1() + "(" + matches_arraylist.get(position).getLive_pe1() + ")");
            holder.txvGoalsTeam2RowMain.setText("(" + matches_arraylist.get(position).getLive_pe2() + ")" + matches_arraylist.get(position).getLive_re2());
        }

        // Captures this bind's position and reads the list when tapped. The JSON goes under
        // "match_data", and on API 21 and above both logos get transition names for a
        // shared-element transition.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                Type type = new TypeToken<matchObject>() {
                }.getType();
                String matchObjJson = gson.toJson(matches_arraylist.get(position), type);

                final Intent i = new Intent(context, MatchProfileActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("match_data", matchObjJson);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.imgviewTeam1RowMain.setTransitionName("currentMatchimag1");
                    holder.imgviewTeam2RowMain.setTransitionName("currentMatchimag2");

                    Pair<View, String> pair1 = Pair.create((View) holder.imgviewTeam1RowMain, holder.imgviewTeam1RowMain.getTransitionName());
                    Pair<View, String> pair2 = Pair.create((View) holder.imgviewTeam2RowMain, holder.imgviewTeam2RowMain.getTransitionName());

                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair1, pair2);
                    activity.startActivity(i, options.toBundle());

                } else {
                    activity.startActivity(i);
                }
            }
        });

        // Moving past the last bound position picks upfrombottom, otherwise downfromtop; for
        // example binding 5 after 4 slides up, and binding 3 after 9 drops down.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
        holder.itemView.startAnimation(animation);
        lastPosition = position;

    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels any running entry animation as the row leaves the window.
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return matches_arraylist.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txvTeam1RowMain;
        private TextView txvTeam2RowMain;
        private ImageView imgviewTeam1RowMain;
        private ImageView imgviewTeam2RowMain;
        private TextView txvGoalsTeam1RowMain;
        private TextView txvGoalsTeam2RowMain;

        /**
         * Looks up the row's views once; no time view is looked up for this row.
         */
        OrderHolder(View itemView) {
            super(itemView);
            imgviewTeam1RowMain = itemView.findViewById(R.id.imgview_team1_row_main);
            imgviewTeam2RowMain = itemView.findViewById(R.id.imgview_team2_row_main);
            txvGoalsTeam1RowMain = itemView.findViewById(R.id.txv_goals_team1_row_main);
            txvGoalsTeam2RowMain = itemView.findViewById(R.id.txv_goals_team2_row_main);
            txvTeam2RowMain = itemView.findViewById(R.id.txv_team2_row_main);
            txvTeam1RowMain = itemView.findViewById(R.id.txv_team1_row_main);
        }


        @Override
        public void onClick(View v) {
        }
    }
}
