/*
 * Binds upcoming matches into rows that show both logos, the team names and the kickoff time
 * shifted by the stored time-zone offset. The time string is built from the match fields and
 * passed with the offset from SharedPreferensessClass to Methods.increaseTime. The result is split
 * at spaces into a date part and a time part. Under MainActivity the row shows only the time and a
 * marker; under any other activity it also shows the day name and the dashed date in a second time
 * view. Clicks pass the match as JSON to MatchProfileActivity, with a shared-element transition on
 * API 21 and above.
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
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;

public class mainNextMatchsadapter extends RecyclerView.Adapter<mainNextMatchsadapter.OrderHolder> {

    Activity activity;
    Context context;
    ArrayList<matchObject> matches_arraylist;
    /**
     * Shared by all rows; drives the choice between the up and down entry animations.
     */
    private int lastPosition = -1;

    public mainNextMatchsadapter(Context context, ArrayList<matchObject> matches_arraylist, Activity activity) {
        this.context = context;
        this.matches_arraylist = matches_arraylist;
        this.activity = activity;
    }

    /**
     * Every row uses the same layout, so holders are recycled across positions and each bind
     * resets the texts it uses.
     */
    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View orderView = LayoutInflater.from(context).inflate(R.layout.row_next_match_main, parent, false);
        return new OrderHolder(orderView);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {

        // Glide shows ic_placeholder while a logo loads and when the load fails.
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

        holder.txvTeam1RowMain.setText(matches_arraylist.get(position).getLive_team1());
        holder.txvTeam2RowMain.setText(matches_arraylist.get(position).getLive_team2());


        // A one-digit hour such as "7" becomes "07", while "07" and "11" stay as they are.
        // Integer.parseInt throws on a non-numeric hour, and nothing here catches it.
        String hh = matches_arraylist.get(position).getLive_h();
        int h = Integer.parseInt(hh);
        if (h < 10 && hh.length() < 2) {
            hh = "0" + hh;
        }

        // For example hour "7", minute "30" and getLive_pam "PM" give the date, a space, then
        // 07:30PM.
        String DateTimeObj = matches_arraylist.get(position).getLive_date() + " " + hh + ":" + matches_arraylist.get(position).getLive_m() + matches_arraylist.get(position).getLive_pam();
        SharedPreferensessClass.getInstance(context);
        // Shifts by the stored offset; everything below reads the shifted string, not the raw
        // match fields.
        String DateTimeEzObj = Methods.increaseTime(DateTimeObj, (int) SharedPreferensessClass.getTimeZone());

        // Only the first two space-separated parts are used: index 0 is the date and index 1 the
        // time. A result with no space would throw ArrayIndexOutOfBoundsException at index 1.
        String[] DateTimeEzObjArray = DateTimeEzObj.split(" ");
        holder.txvTimeRowMain.setText(DateTimeEzObjArray[1]);

        // Compares the simple class name, so only an activity class named exactly MainActivity
        // gets the short form; any other screen, subclasses included, also gets the day and date
        // line.
        if (activity.getClass().getSimpleName().equals("MainActivity")) {

            // The marker follows the shifted time; any time without "PM" gets the second marker.
            String pam = DateTimeEzObj.contains("PM") ?
                    "م" : "ص";
            holder.txvTimeRowMain.setText(DateTimeEzObjArray[1] + " " + pam);
        } else {

            System.out.println("THEPAMIS: " + matches_arraylist.get(position).getLive_pam());

            String pam = DateTimeEzObj.contains("PM") ?
                    "م" : "ص";
            holder.txvTimeRowMain.setText(DateTimeEzObjArray[1] + " " + pam);

            try {

                // Slashes become dashes before getNameOfDay parses the shifted date. The dashed
                // form is also what appears inside the parentheses.
                holder.txvTime2RowMain.setText(Methods.getNameOfDay(DateTimeEzObjArray[0].replace("/", "-")) + " ( " + DateTimeEzObjArray[0].replace("/", "-") + " )");
            } catch (ParseException e) {
                // If the date cannot be parsed, the trace is printed and the second time view
                // keeps whatever text it had, but it is still made visible below.
                e.printStackTrace();
            }
            // Made visible on every bind outside MainActivity; the MainActivity branch never
            // touches this view, so there it keeps the visibility set in its layout.
            holder.txvTime2RowMain.setVisibility(View.VISIBLE);

        }

        // Captures this bind's position; the match is read from the list and sent as JSON under
        // "match_data" when the row is tapped.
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

                // From API 21 both logos get transition names and are passed as shared elements;
                // earlier versions start the profile without a transition.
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

        // For example binding 6 after 5 slides up from the bottom, and binding 2 after 8 drops
        // from the top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
        holder.itemView.startAnimation(animation);
        lastPosition = position;

    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // Stops any entry animation still running on a row as it leaves the window.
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
        private TextView txvTimeRowMain;
        private TextView txvTime2RowMain;

        /**
         * Looks up the six views once per holder, including the second time view that only the
         * non-MainActivity branch fills.
         */
        OrderHolder(View itemView) {
            super(itemView);
            imgviewTeam1RowMain = itemView.findViewById(R.id.imgview_team1_row_main);
            imgviewTeam2RowMain = itemView.findViewById(R.id.imgview_team2_row_main);
            txvTimeRowMain = itemView.findViewById(R.id.txv_time_row_main);
            txvTime2RowMain = itemView.findViewById(R.id.txv_time2_row_main);
            txvTeam2RowMain = itemView.findViewById(R.id.txv_team2_row_main);
            txvTeam1RowMain = itemView.findViewById(R.id.txv_team1_row_main);
        }


        @Override
        public void onClick(View v) {
        }
    }
}
