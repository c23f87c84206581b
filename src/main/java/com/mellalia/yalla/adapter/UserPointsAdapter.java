/*
 * Shows one card per prediction in a user's point history: both teams' logos and names, the user's
 * two expected scores, the actual result, the creation date, and a card colour picked from the
 * prediction status. The adapter keeps the context and the list it was given. onCreateViewHolder
 * inflates a row, the holder looks up its views once, and onBindViewHolder fills them from the
 * list entry at the bound position. The item count follows the list size, so the caller must
 * notify the adapter when that list changes.
 */
package com.mellalia.yalla.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.model.UserPointsObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class UserPointsAdapter extends RecyclerView.Adapter<UserPointsAdapter.OrderHolder> {


    /**
     * Context used to inflate rows, load logos with Glide and resolve colour resources.
     */
    Context context;
    /**
     * Backing list held by reference; changes made to it show only after the caller notifies the
     * adapter.
     */
    List<UserPointsObject> list;


    public UserPointsAdapter(Context context, List<UserPointsObject> array) {
        this.context = context;
        this.list = array;

    }


    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated with attachToRoot false so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        View xmlView = LayoutInflater.from(context).inflate(R.layout.row_user_points, viewGroup, false);
        return new OrderHolder(xmlView);
    }







    @Override
    public void onBindViewHolder(@NonNull UserPointsAdapter.OrderHolder xMyHolder, int i) {




        // Every view below is written on each bind, so a recycled holder shows nothing left over
        // from the row it showed before.
        final UserPointsObject object = list.get(i);

        // The placeholder shows while the logo loads, and the same drawable stays if loading
        // fails.
        Glide.with(context).load(object.getLive_team1_logo())
                .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)).into(xMyHolder.imgviewTeamPoints1);
        Glide.with(context).load(object.getLive_team2_logo())
                .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)).into(xMyHolder.imgviewTeamPoints2);

        xMyHolder.txvTeam1.setText(object.getLive_team1());
        xMyHolder.txvTeam2.setText(object.getLive_team2());

        // The expectation views take team_a for team 1 and team_b for team 2, in that order.
        xMyHolder.editTeam1Expectation.setText(object.getTeam_a());
        xMyHolder.editTeam2Expectation.setText(object.getTeam_b());

        xMyHolder.editTeam1Result.setText(object.getLive_re1());
        xMyHolder.editTeam2Result.setText(object.getLive_re2());

        // The date is shown exactly as the model gives it, with no formatting.
        xMyHolder.txviewDate.setText(object.getDate_created());


        //color card view
        System.out.println("STATUSIS: " + object.getPrediction_status());
        // The status must not be null, because switching on a null String throws
        // NullPointerException. These three values set a colour; any other status sets the card's
        // plain white, so a recycled card does not keep the previous row's colour.
        switch (object.getPrediction_status()) {

            // Matching is exact and case-sensitive, so a status of "Success" falls through to the
            // default white.
            case "success":
                xMyHolder.cardPredictMine.setBackgroundColor(context.getResources().getColor(R.color.prediction_green));
                break;

            case "fail":
                xMyHolder.cardPredictMine.setBackgroundColor(context.getResources().getColor(R.color.prediction_violet));
                break;

            case "almost":
                xMyHolder.cardPredictMine.setBackgroundColor(context.getResources().getColor(R.color.prediction_yellow));
                break;

            default:
                xMyHolder.cardPredictMine.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;


        }




    }


    @Override
    public int getItemCount() {
        // Counts the list as it is right now; additions made without a notify call leave the
        // RecyclerView out of step with it.
        return list.size();

    }


    /**
     * Holds the row's views, found once per inflated layout so that binding does not search the
     * view tree again.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgviewTeamPoints1;
        private TextView txvTeam1;
        private ImageView imgviewTeamPoints2;
        private TextView txvTeam2;
        private TextView editTeam1Expectation;
        private TextView editTeam2Expectation;
        private TextView editTeam1Result;
        private TextView editTeam2Result;
        private CardView cardPredictMine;
        private TextView txviewDate;


        OrderHolder(View view) {
            super(view);
            imgviewTeamPoints1 = view.findViewById(R.id.imgview_team_prediction1);
            txvTeam1 = view.findViewById(R.id.txv_team1);
            imgviewTeamPoints2 = view.findViewById(R.id.imgview_team_prediction2);
            txvTeam2 = view.findViewById(R.id.txv_team2);
            editTeam1Expectation = view.findViewById(R.id.edit_team1_expectation);
            editTeam2Expectation = view.findViewById(R.id.edit_team2_expectation);
            editTeam1Result = view.findViewById(R.id.edit_team1_result);
            editTeam2Result = view.findViewById(R.id.edit_team2__result);
            txviewDate = view.findViewById(R.id.txview_date);
            cardPredictMine = view.findViewById(R.id.card_predict_mine);

        }

        @Override
        public void onClick(View v) {


        }


    }


    /**
     * Stops any animation still running on the row as it leaves the window, so it does not carry
     * over to a recycled view; any exception from this is ignored.
     */
    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }
}
