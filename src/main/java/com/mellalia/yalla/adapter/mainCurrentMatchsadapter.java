/*
 * Binds live matches into rows that show both team logos, the names, the score and a minute count,
 * and keeps that count ticking while the row is on screen. Each bind draws the row, then
 * startTimer posts a per-row runnable on a static handler. That runnable recomputes the minutes
 * through Methods.getMinuteDifference every 60 seconds. When the count reads exactly 45,
 * stop20Minutes swaps in a pause runnable on a second handler, and after 19 minutes the pause
 * hands back to startTimer. The holder's timer field links the two: only the runnable it points at
 * keeps reposting. Tapping a row sends the match as JSON to MatchProfileActivity, and the entry
 * animation depends on whether the list is moving down or up.
 */
package com.mellalia.yalla.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.MainActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.model.matchObject;
import com.mellalia.yalla.utility.Methods;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps the caller's list reference, so later changes to that list show on the next bind or tick;
 * the activity both starts the profile screen and is the source of the transition.
 */
public class mainCurrentMatchsadapter extends RecyclerView.Adapter<mainCurrentMatchsadapter.OrderHolder> {

    Activity activity;
    Context context;
    ArrayList<matchObject> matches_arraylist;
    /**
     * Position of the last row bound, shared by all rows; -1 makes the first bind count as moving
     * down.
     */
    private int lastPosition = -1;

    public mainCurrentMatchsadapter(Context context, ArrayList<matchObject> matches_arraylist, Activity activity) {
        this.context = context;
        this.matches_arraylist = matches_arraylist;
        this.activity = activity;
    }

    /**
     * Every position is its own view type, so the recycled pool only hands a holder back to the
     * same position; onCreateViewHolder ignores the type and inflates the same layout every time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View orderView = LayoutInflater.from(context).inflate(R.layout.row_current_match_main, parent, false);
        return new OrderHolder(orderView);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {

        Glide.with(context)
                .load(matches_arraylist.get(position).getTeam_logo_a())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)).into(holder.imgviewTeam1RowMain);

        Glide.with(context)
                .load(matches_arraylist.get(position).getTeam_logo_b())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)).into(holder.imgviewTeam2RowMain);

        // Pads a one-digit hour so the time reads like 07:30: "7" parses to 7, is under 10 and one
        // character long, so it becomes "07", while "07" and "12" pass unchanged. A non-numeric
        // hour throws NumberFormatException here, and nothing in this method catches it.
        String hh = matches_arraylist.get(position).getLive_h();
        int h = Integer.parseInt(hh);
        if (h < 10 && hh.length() < 2) {
            hh = "0" + hh;
        }
        // The string is the date, a space, the padded hour, a colon, the minute and then
        // getLive_pam's value with no space before it; for example hour "7", minute "30" and "PM"
        // give the date followed by 07:30PM.
        long minutes = Methods.getMinuteDifference(matches_arraylist.get(position).getLive_date() + " " + hh + ":" + matches_arraylist.get(position).getLive_m() + matches_arraylist.get(position).getLive_pam(), context);
        System.out.println("CCCCCCCCCCCRRRR: " + minutes);

        // Shown without the marker the tick adds; the tick that startTimer posts below runs on a
        // later pass of the handler's looper and replaces this text.
        holder.txvTimeRowMain.setText(minutes + "");
        holder.txvTeam1RowMain.setText(matches_arraylist.get(position).getLive_team1());
        holder.txvTeam2RowMain.setText(matches_arraylist.get(position).getLive_team2());
        // Scores are turned into text by adding ""; the tie check below compares them as strings,
        // so "1" and "01" do not count as equal.
        holder.txvGoalsTeam1RowMain.setText(matches_arraylist.get(position).getLive_re1() + "");
        holder.txvGoalsTeam2RowMain.setText(matches_arraylist.get(position).getLive_re2() + "");

        //if the score is tied AND either penalty score is not 0, show the penalties too
        if (matches_arraylist.get(position).getLive_re1().equals(matches_arraylist.get(position).getLive_re2()) &&
                (!matches_arraylist.get(position).getLive_pe1().equals("0") ||
                        !matches_arraylist.get(position).getLive_pe2().equals("0"))) {

            // Example: scores "1" and "1" with penalties "4" and "3" show as 1(4) and (3)1, so
            // each penalty count sits on the inner side. With both penalties "0", the plain scores
            // set above stay.
            holder.txvGoalsTeam1RowMain.setText(matches_arraylist.get(position).getLive_re1() + "(" + matches_arraylist.get(position).getLive_pe1() + ")");
            holder.txvGoalsTeam2RowMain.setText("(" + matches_arraylist.get(position).getLive_pe2() + ")" + matches_arraylist.get(position).getLive_re2());

        }
        // Runs on every bind, and replaces the timer this row had before.
        startTimer(holder, position);
        // The listener captures this bind's position and reads the list when the row is tapped,
        // not when it is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                Type type = new TypeToken<matchObject>() {
                }.getType();
                // The match travels as JSON under the "match_data" extra; the TypeToken gives Gson
                // matchObject as the declared type.
                String matchObjJson = gson.toJson(matches_arraylist.get(position), type);

                final Intent i = new Intent(context, MatchProfileActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("match_data", matchObjJson);

                // Shared-element transitions exist from API 21. Each pair's name must match a view
                // on the target screen for that logo to carry across; older devices start the
                // activity with no transition.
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
        // Rows reached while scrolling down (position above the last bound one) come up from the
        // bottom, and others drop from the top. lastPosition is updated afterwards, so it always
        // holds the previous bind.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
        holder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels the entry animation, so a row that leaves mid-animation is not left running it.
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
        System.out.println("FFFFFFFFFFFF: " + matches_arraylist.size());
        return matches_arraylist.size();
    }

    /**
     * These are static, so every row and every instance of this adapter shares them. The
     * fields only hold the most recently created runnable until it stops; each row's own timer is
     * kept in its holder. The handlers use the looper of the thread that loads this class.
     */
    static Runnable timerRunnable;
    final static Handler timerHandler = new Handler();
    static Runnable timerRunnable20;
    final static Handler timerHandler20 = new Handler();
    /**
     * Posts at once, then reposts itself every 60 seconds as long as no exception occurs, the
     * row is shown and stop20Minutes has not paused it.
     */
    private void startTimer(final OrderHolder holder, final int position) {

        // Removes the row's previous tick or pause from both handlers, since holder.timer may
        // point at either kind; a runnable removed here does not run again.
        timerHandler.removeCallbacks(holder.timer);
        timerHandler20.removeCallbacks(holder.timer);
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A negative position goes to reStart instead of ticking.
                    if (position > -1) {

                        String hh = matches_arraylist.get(position).getLive_h();
                        int h = Integer.parseInt(hh);
                        if (h < 10 && hh.length() < 2) {
                            hh = "0" + hh;
                        }
                        System.out.println("AAAAAAAAAAAAAAAAAAAAAAA: " + matches_arraylist.get(position).getLive_date() + " " + hh + ":" + matches_arraylist.get(position).getLive_m() + matches_arraylist.get(position).getLive_pam());
                        long minutes = Methods.getMinuteDifference(matches_arraylist.get(position).getLive_date() + " " + hh + ":" + matches_arraylist.get(position).getLive_m() + matches_arraylist.get(position).getLive_pam(), context);
                        // Exactly 45 hands over to the pause. stop20Minutes points holder.timer at
                        // its own runnable, so the repost check below fails for this tick, and the
                        // text set next stays at 45 until the pause ends.
                        if (minutes == 45) {
                            stop20Minutes(holder, position);
                        }
                        // The text gets the minute count followed by the marker character in the
                        // literal, unlike the plain number set at bind.
                        holder.txvTimeRowMain.setText(minutes + "َ");
                        int mInterval = 60000; // 60 seconds
                        // Only the runnable the holder currently points at reposts, and only while
                        // the row is attached. A tick replaced by the pause, or whose row has
                        // scrolled off, ends here.
                        if (holder.timer == this && ViewCompat.isAttachedToWindow(holder.itemView)) {
                            timerHandler.postDelayed(this, mInterval);
                        } else if (timerRunnable == this) {
                            // A tick that stops lets its row and the context go.
                            timerRunnable = null;
                        }
                    } else {
                        reStart();
                    }
                } catch (Exception e) {

                    System.out.println();

                    // Any exception in a tick, such as a non-numeric hour or an index past the end
                    // of the list, leads to reStart, and the tick is not reposted.
                    reStart();
                }
            }
        };
        // Stored on the holder, which decides whether the tick may repost, and in the shared
        // static field, which the next row's call overwrites.
        holder.timer = timerRunnable;
        // A delay of 0 still runs on a later pass of the handler's looper, not inside this call.
        timerHandler.postDelayed(timerRunnable, 0);
    }

    /**
     * count starts at 0 and the first run is immediate, so it reaches 20 on the twentieth run.
     * That is 19 × 60 s = 19 minutes after this call, when startTimer runs again for the same
     * holder and position, unless the row is no longer shown by then. Each row's pause keeps its
     * own count.
     */
    private void stop20Minutes(final OrderHolder holder, final int position) {
        //stop timer
        timerHandler.removeCallbacks(holder.timer);
        //count 20 minutes then start timer
        timerRunnable20 = new Runnable() {
            int count = 0;

            @Override
            public void run() {
                count++;
                // Like the tick, the pause ends once the row is no longer shown.
                if (!ViewCompat.isAttachedToWindow(holder.itemView)) {
                    if (timerRunnable20 == this) timerRunnable20 = null;
                    return;
                }
                // On the twentieth run the pause removes itself, and startTimer posts a fresh tick
                // that recomputes the minutes from the match time.
                if (count >= 20) {
                    timerHandler20.removeCallbacks(this);
                    //start
                    startTimer(holder, position);
                    return;
                }
                int mInterval = 60000; // 60 seconds
                timerHandler20.postDelayed(this, mInterval);
            }
        };
        // Pointing holder.timer here is what stops the calling tick from reposting, and lets a
        // later rebind's startTimer remove this pause.
        holder.timer = timerRunnable20;
        timerHandler20.postDelayed(timerRunnable20, 0);
    }

    /**
     * Opens MainActivity with CLEAR_TOP and CLEAR_TASK (which needs NEW_TASK), started from the
     * adapter's context.
     */
    private void reStart() {
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txvTeam1RowMain;
        private TextView txvTeam2RowMain;
        private ImageView imgviewTeam1RowMain;
        private ImageView imgviewTeam2RowMain;
        private TextView txvTimeRowMain;
        private TextView txvGoalsTeam1RowMain;
        private TextView txvGoalsTeam2RowMain;
        /** The row's pending tick or pause. */
        private Runnable timer;

        /**
         * Looks up the row's views once per holder, so each bind and each tick only sets values.
         */
        OrderHolder(View itemView) {
            super(itemView);
            imgviewTeam1RowMain = itemView.findViewById(R.id.imgview_team1_row_main);
            imgviewTeam2RowMain = itemView.findViewById(R.id.imgview_team2_row_main);
            txvTimeRowMain = itemView.findViewById(R.id.txv_time_row_main);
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
