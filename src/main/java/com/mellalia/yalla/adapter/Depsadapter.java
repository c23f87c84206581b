/*
 * Lists leagues as rows with a name and a shine button showing whether each league is followed,
 * and toggles that state locally. Each bind compares the league's name against the unfollowed
 * leagues held by DateBaseClass, and the button starts checked unless a name matches. A tap on the
 * row or the button goes through saveDeps to saveAdeps, which records the league by name in
 * DateBaseClass as followed or not followed and updates the button. No network call is made.
 */
package com.mellalia.yalla.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.LeagueProfileActivity;
import com.mellalia.yalla.model.LeagueObject;
import com.mellalia.yalla.utility.DateBaseClass;
import com.sackcentury.shinebuttonlib.ShineButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Iterator;

public class Depsadapter extends RecyclerView.Adapter<Depsadapter.OrderHolder> {
    Context context;
    /**
     * Static, so it is shared by every instance; while true, each bind plays an entry animation.
     * Nothing here changes it.
     */
    private static boolean animation=true;
    /**
     * Holds the last animated position, which picks the slide direction; -1 makes row 0 count as
     * moving down the list.
     */
    private int lastPosition = -1;
    ArrayList<LeagueObject> leagues_arraylist;
    Activity activity;


    public Depsadapter(Context context, ArrayList<LeagueObject> leagues_arraylist, Activity activity) {
        this.context = context;
        this.leagues_arraylist = leagues_arraylist;
        this.activity=activity;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_favourite, viewGroup,  false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {
        // Both the spinner and the logo view are hidden on every bind, so only the name and the
        // shine button show.
        holder.progress_fav.setVisibility(View.GONE);
        holder.imgviewTeamRowDeps.setVisibility(View.GONE);
        holder.imgviewDepsRowDeps.init(activity);
        holder.txvTeamRowDeps.setText(leagues_arraylist.get(position).getLeague_name());

        // checked unless the league is in the unfollowed list
        boolean includeInList=true;
        // Scans a fresh iterator on each bind and compares by name, not id. For example, with
        // three unfollowed leagues a row compares up to three names and stops at the first match.
        Iterator<LeagueObject> unfollowLeagues = DateBaseClass.getInstance().getUnfollowLeagu();
        while (unfollowLeagues.hasNext()){
            if (unfollowLeagues.next().getLeague_name().equals(leagues_arraylist.get(position).getLeague_name())){
                includeInList=false;
                break;
            }
        }
        if (includeInList){
            holder.imgviewDepsRowDeps.setChecked(true,false);
        }else {
            holder.imgviewDepsRowDeps.setChecked(false);
        }


        if(animation){
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row and its button share one handler that acts on the position captured at
                // this bind.
                saveDeps(position,holder);
            }
        });
        holder.imgviewDepsRowDeps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDeps(position,holder);
            }
        });



        holder.imgviewTeamRowDeps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception thrown while building or starting the intent is caught and
                    // ignored. FLAG_ACTIVITY_NEW_TASK allows starting from the plain context.
                    Intent i = new Intent(context, LeagueProfileActivity.class);
                    i.putExtra("league_id", leagues_arraylist.get(position).getLeague_id());
                    i.putExtra("league_name", leagues_arraylist.get(position).getLeague_name());
                    i.putExtra("league_name_en", leagues_arraylist.get(position).getLeague_name_en());
                    i.putExtra("league_logo", leagues_arraylist.get(position).getLeague_name());
                    i.putExtra("league_logo", 1);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }catch (Exception e){
                }
            }
        });

    }


    /**
     * Passes only the league name on, which matches how onBindViewHolder compares leagues.
     */
    private void saveDeps(final int position, final OrderHolder holder) {
        saveAdeps(leagues_arraylist.get(position).getLeague_name(),holder,position);
    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // Clears an entry animation still running on a detached row; exceptions are swallowed.
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return leagues_arraylist.size();
    }

    /**
     * Looks up the row's views once for each inflated view; clicks are wired in onBindViewHolder,
     * not through this empty onClick.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private  ImageView imgviewTeamRowDeps;
        private TextView txvTeamRowDeps;
        ShineButton imgviewDepsRowDeps;
        CircularProgressBar progress_fav;


        OrderHolder(View itemView) {
            super(itemView);
            imgviewTeamRowDeps = itemView.findViewById(R.id.imgview_team_row_favourite);
            txvTeamRowDeps = itemView.findViewById(R.id.txv_team_row_favourite);
            imgviewDepsRowDeps = itemView.findViewById(R.id.imgview_favourite_row_favourite);
            progress_fav = itemView.findViewById(R.id.progress_fav);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Decides by the button's current checked state, not by DateBaseClass. A checked button means
     * the league was followed, so it is recorded as not followed and the button is unchecked.
     * Otherwise it is recorded as followed, and the button is checked with its flash and shine
     * animation. Each stored LeagueObject carries id 0 and only the name.
     */
    private void saveAdeps(final String leagueName, final OrderHolder holder,final int positino) {
        if (holder.imgviewDepsRowDeps.isChecked()) {
            DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(0, leagueName));
            holder.imgviewDepsRowDeps.setChecked(false);
        }else {
            DateBaseClass.getInstance().addFollowLeague(new LeagueObject(0, leagueName));
            holder.imgviewDepsRowDeps.enableFlashing(true);
            holder.imgviewDepsRowDeps.setChecked(true,true);
            holder.imgviewDepsRowDeps.showAnim();
        }
    }
}
