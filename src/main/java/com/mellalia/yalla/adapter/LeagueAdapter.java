/*
 * Lists leagues read from the LeagueFollowingActivity passed in as the context: its searchLeagues
 * list when the search flag is set, and its leagues list otherwise. Tapping a row or its checkbox
 * stores the league as followed in DateBaseClass, removes it from the activity's lists, refreshes
 * the whole list and shows a toast. If showing a name throws, or an IllegalStateException arises
 * while following, the activity's getLeagues is called to reload.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.LeagueFollowingActivity;
import com.mellalia.yalla.model.LeagueObject;
import com.mellalia.yalla.utility.DateBaseClass;

public class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.OrderHolder> {
    Context context;
    private int lastPosition = -1;
    /**
     * Set at construction: true makes binding, counting and removal read searchLeagues, and false
     * makes them read leagues.
     */
    private boolean search;

    /**
     * The context must be a LeagueFollowingActivity, since every list access casts it.
     */
    public LeagueAdapter(Context context,boolean search) {
        this.context = context;
        this.search=search;

    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_league, viewGroup,  false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int positin) {
        // Even positions get the gray selector and odd positions the plain one, so rows 0, 2 and 4
        // are gray.
        if (positin%2==0)
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.item_background_selector_gray));
        else
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.item_background_selector));

        final LeagueObject leagueObject;

        if (search) {
            leagueObject = ((LeagueFollowingActivity) context).searchLeagues.get(positin);
        } else {
            leagueObject = ((LeagueFollowingActivity) context).leagues.get(positin);
        }
        // If showing the name throws, the activity reloads its leagues instead of the bind
        // failing.
        try {
            holder.Name.setText(leagueObject.getLeague_name());
        }catch (Exception e){
            forceUpdate();
        }


        // Both listeners close over leagueObject rather than the position, so a tap acts on the
        // object bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    FollowLeauge(leagueObject);
                }catch (IllegalStateException e){
                    forceUpdate();
                }
            }
        });
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    FollowLeauge(leagueObject);
                }catch (IllegalStateException e){
                    forceUpdate();
                }
            }
        });

        // Unlike the other adapters, this entry animation always runs; lastPosition decides
        // whether the row slides up or down.
        Animation animation = AnimationUtils.loadAnimation(context, (positin > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
        holder.itemView.startAnimation(animation);
        lastPosition = positin;

    }

    /**
     * ArrayList.remove(Object) matches by equals. In search mode the league leaves searchLeagues,
     * and it always leaves leagues. notifyDataSetChanged rebinds every row because the positions
     * shift.
     */
    private void FollowLeauge(LeagueObject leagueObject) {
        DateBaseClass.getInstance().addFollowLeague(leagueObject);
        if (search) {
            ((LeagueFollowingActivity) context).searchLeagues.remove(leagueObject);
        }
        ((LeagueFollowingActivity) context).leagues.remove(leagueObject);
        LeagueAdapter.this.notifyDataSetChanged();
        Toast.makeText(context, R.string.added_to_following, Toast.LENGTH_SHORT).show();
    }

    private void forceUpdate() {
        ((LeagueFollowingActivity)context).getLeagues();
    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }

    /**
     * The count comes from the same activity list that the search flag picks for binding.
     */
    @Override
    public int getItemCount() {
        if (search){
            return ((LeagueFollowingActivity)context).searchLeagues.size();
        }else
            return ((LeagueFollowingActivity)context).leagues.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView Name;
        LinearLayout cont;
        private ConstraintLayout settingContainer;
        CheckBox checkbox;
        OrderHolder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.textView6);
            settingContainer = itemView.findViewById(R.id.setting_container);
            cont = itemView.findViewById(R.id.cont);
            checkbox = itemView.findViewById(R.id.checkbox);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
