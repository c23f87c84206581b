/*
 * Lists users' predictions for one match, each row showing a username, the predicted score between
 * the two teams and the predicted outcome. Team names come from matchInfoObject of the host
 * activity, which must be a MatchProfileActivity or the casts throw ClassCastException on bind.
 * Each prediction item supplies the username, both scores and a winner code that picks the outcome
 * label.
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
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.model.PredictObject;

import java.util.ArrayList;

public class PredictAdapter extends RecyclerView.Adapter<PredictAdapter.OrderHolder> {
    Context context;
    ArrayList<PredictObject.items> list;
    Activity activity;

    /**
     * context and activity are both typed as Activity; context inflates rows and activity supplies
     * the match data.
     */
    public PredictAdapter(Activity context, ArrayList<PredictObject.items> list, Activity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        private TextView txviewUsername , txviewPredict , txviewResult ;

        OrderHolder(final View itemView) {
            super(itemView);

            txviewUsername = itemView.findViewById(R.id.txview_username);
            txviewPredict = itemView.findViewById(R.id.txview_predict);
            txviewResult = itemView.findViewById(R.id.txview_result);
        }

        @Override
        public void onClick(View v) {

        }
    }


    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.row_predict,parent,false);
        return new OrderHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, final int position) {
        PredictObject.items predictObject = list.get(position);

        System.out.println("TEAMAIS: " + ((MatchProfileActivity)activity).matchInfoObject.getLive_team1());
        System.out.println("TEAMAISR: " + predictObject.getTeam_a());
        System.out.println("TEAMBIS: " + ((MatchProfileActivity)activity).matchInfoObject.getLive_team2());
        System.out.println("TEAMBISR: " + predictObject.getTeam_b());
        holder.txviewUsername.setText(predictObject.getUsername());
        // Builds "team1 scoreB - scoreA team2"; with team1 "X", team_b "2", team_a "1" and team2
        // "Y" the text is "X 2 - 1 Y".
        holder.txviewPredict.setText(((MatchProfileActivity)activity).matchInfoObject.getLive_team1() + " "
                + predictObject.getTeam_b() + " - "
                + predictObject.getTeam_a() + " " + ((MatchProfileActivity)activity).matchInfoObject.getLive_team2());

        // Stays empty when the winner code matches no case, so the result view is blanked instead
        // of keeping a recycled row's text.
        String predictStatus = "";
        // Code "0" puts team1's name after a fixed prefix, "1" does the same for team2, and "2"
        // gives a fixed draw label with no team name; a null code makes this String switch throw
        // NullPointerException.
        switch (predictObject.getWinner_team()){
            case "0":
                predictStatus = "فوز فريق " + ((MatchProfileActivity)activity).matchInfoObject.getLive_team1();
                break;
            case "1":
                predictStatus = "فوز فريق " + ((MatchProfileActivity)activity).matchInfoObject.getLive_team2();
                break;
            case "2":
                predictStatus = "تعادل الفريقين";
                break;
        }
        holder.txviewResult.setText(predictStatus);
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
        return (list.size());
    }
}
