/*
 * Shows score predictions for one match inside a MatchProfileActivity, reading team names, logos,
 * live_id, status and final result from that host activity. On view creation it gets a token
 * through Methods.signIn, sets the API address with Common.setUrl, fetches the predictions with
 * Retrofit and stores them in dataArray. setAdapter then builds from dataArray a pie chart of
 * predicted outcomes, the prediction list, the names of users who guessed the exact score, and the
 * visibility of the entry form. Sending a prediction runs the same token, address and request
 * chain, appends the new entry to dataArray and runs setAdapter again.
 */
package com.mellalia.yalla.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.LoginActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.adapter.PredictAdapter;
import com.mellalia.yalla.model.PredictObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelPredict;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every data method casts getActivity() to MatchProfileActivity, so this fragment only works when
 * attached to that activity.
 */
@SuppressLint("ValidFragment")
public class  MatchPredictionsFragment extends Fragment {

    //views
    private TextView txvTeam1,txvTeam2,textView8,txvUsersWinEmpty,txvWinsName;
    /**
     * The team logos, loaded by setMatchData.
     */
    private ImageView imgviewTeam1,imgviewTeam2;
    /**
     * Score inputs for the two teams; the send button reads them as integers.
     */
    private EditText editTeam1,editTeam2;
    /**
     * Hidden when a fetch ends on any handled path, whether it succeeded or not.
     */
    CircularProgressBar progress;
    private RecyclerView recyclePrediction;
    Button btnSend;
    private Button btnSignIn;

    //models
    ArrayList<PredictObject.items> dataArray;
    /**
     * setAdapter uses the mine card for the entry form, the chart card for the pie chart and the
     * win card for the winners section, showing or hiding each from the fetched data.
     */
    private CardView cardPredictMine,cardPredictChart,cardPredictWin;

    //pie chart
    private PieChart pieChart;
    /**
     * Holds one tag per user whose prediction equals the final score.
     */
    private TagContainerLayout tags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so state comes from
     * the host activity, not from constructor arguments.
     */
    public MatchPredictionsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_match_prediction, container, false);

        imgviewTeam1= v.findViewById(R.id.imgview_team_prediction1);
        txvTeam1= v.findViewById(R.id.txv_team1);
        imgviewTeam2= v.findViewById(R.id.imgview_team_prediction2);
        txvTeam2= v.findViewById(R.id.txv_team2);

        textView8= v.findViewById(R.id.textView8);
        editTeam1= v.findViewById(R.id.edit_team1);
        editTeam2= v.findViewById(R.id.edit_team2);

        progress= v.findViewById(R.id.progress);

        recyclePrediction= v.findViewById(R.id.recycle_prediction);
        btnSend= v.findViewById(R.id.btn_send);
        btnSignIn= v.findViewById(R.id.btn_sign_in);

        cardPredictMine= v.findViewById(R.id.card_predict_mine);
        cardPredictChart= v.findViewById(R.id.card_predict_chart);

        pieChart= v.findViewById(R.id.piechart);
        tags= v.findViewById(R.id.tags);
        txvUsersWinEmpty= v.findViewById(R.id.txv_users_win_empty);

        cardPredictWin= v.findViewById(R.id.card_predict_win);
        txvWinsName= v.findViewById(R.id.txv_wins_name);

        // getData only starts the token and network chain; the Retrofit callback, and therefore
        // setAdapter, runs on the main thread after this method returns, so the layout manager
        // below is in place first.
        getData();

        setMatchData();



        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclePrediction.setLayoutManager(manager);
        recyclePrediction.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views cached.
        recyclePrediction.setItemViewCacheSize(20);
        recyclePrediction.setDrawingCacheEnabled(true);
        recyclePrediction.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Nested scrolling is turned off so the list moves with its enclosing scroll container;
        // the ViewCompat call applies the same setting.
        recyclePrediction.setNestedScrollingEnabled(false);

        ViewCompat.setNestedScrollingEnabled(recyclePrediction, false);


        return v;
    }


    /**
     * Fills the header from the host activity's matchInfoObject; Glide resizes each logo to 300 by
     * 200 and shows the placeholder while loading and on error.
     */
    private void setMatchData() {

        txvTeam1.setText(((MatchProfileActivity) getActivity()).matchInfoObject.getLive_team1());
        txvTeam2.setText(((MatchProfileActivity) getActivity()).matchInfoObject.getLive_team2());

        Glide.with(getContext()).load(((MatchProfileActivity) getActivity()).matchInfoObject.getTeam_logo_a()).apply(new RequestOptions().override(300, 200).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)).into(imgviewTeam1);
        Glide.with(getContext()).load(((MatchProfileActivity) getActivity()).matchInfoObject.getTeam_logo_b()).apply(new RequestOptions().override(300, 200).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)).into(imgviewTeam2);

    }

    /**
     * Gets a token first, since the prediction request needs it; on failure a toast is shown and
     * the progress bar hidden.
     */
    private void getData(){

        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {

                getPrediction(token);
            }

            @Override
            public void faild(String error) {

                // The try keeps a toast failure, for example when the fragment no longer has a
                // context, from escaping the callback.
                try {
                    Toast.makeText(getContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                progress.setVisibility(View.GONE);
            }
        },getContext());

    }

    /**
     * Sets the API address, then requests the predictions for the host's live_id; each outcome
     * hides the progress bar, and only a readable body reaches setAdapter.
     */
    private void getPrediction(final String token) {

        try {

            System.out.println("LIVEIDIS: " + ((MatchProfileActivity) getActivity()).live_id);
            Common.setUrl(getContext(), SharedPreferensessClass.getInstance(getContext()).getLink(), new FinishGetUrlInterface() {
                @Override
                public void finish(Boolean done) {
                    if (done) {

                        // Common.retrofit is used only after setUrl reports done.
                        Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);
                        Call<ResultModelPredict> call = apiInterface.getPredictMatch(token, 1, ((MatchProfileActivity) getActivity()).live_id);
                        call.enqueue(new Callback<ResultModelPredict>() {
                            @Override
                            public void onResponse(Call<ResultModelPredict> call, Response<ResultModelPredict> response) {

                                try {

                                    progress.setVisibility(View.GONE);
                                    // Replaces the whole list with the server's items; a missing
                                    // body, as on an unsuccessful response, throws the
                                    // NullPointerException handled below.
                                    dataArray = response.body().getItems().getItems();
                                    setAdapter();

                                } catch (NullPointerException e) {


                                    try {
                                        Toast.makeText(getContext(), "خطأ في جلب البيانات 999", Toast.LENGTH_SHORT).show();

                                    } catch (Exception e2) {

                                    }

                                    progress.setVisibility(View.GONE);


                                }
                            }

                            @Override
                            public void onFailure(Call<ResultModelPredict> call, Throwable t) {

                                System.out.println("ERRRRRRRRRRRRRRRRRRRRRR: " + t.getMessage());

                                try {
                                    Toast.makeText(getContext(), "خطأ في جلب البيانات 0000", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                                progress.setVisibility(View.GONE);

                            }
                        });

                    }
                    else
                        progress.setVisibility(View.GONE);
                }
            });


        } catch (Exception ex) {

            // Catches exceptions raised while starting the chain, such as a failed cast of the
            // host activity.
            System.out.println("ERRRRRRRRRRRRRRRRRRRRRR32: " + ex.getMessage());

            try {
                Toast.makeText(getContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }

        }

    }



    /**
     * Tallies dataArray in one pass, then sets the form, chart, list and winners views from the
     * totals; it runs after every fetch and after every accepted prediction.
     */
    final void setAdapter() {

        List<String> winners = new ArrayList<>();

        boolean ended=false;

        // A status of 0 turns on the exact-score check below; any other status hides the winners
        // card. A non-numeric status throws NumberFormatException.
        if (Integer.parseInt(((MatchProfileActivity) getActivity()).matchInfoObject.getLive_stu())==0)
            ended=true;
        else
            cardPredictWin.setVisibility(View.GONE);

        // Counts of predictions for team 1, team 2 and a draw.
        int left=0,right=0,draw=0;

        boolean isMine=false;
        for (PredictObject.items data: dataArray) {

            // Codes match those computed in addPrdict: "0" when team A's score is higher, "1" when
            // lower, "2" when equal; any other value is counted nowhere.
            switch(data.getWinner_team()){

                case "0":
                    left++;

                    break;

                case "1":
                    right++;
                    break;

                case "2":
                    draw++;
                    break;

            }

            // A positive is_mine marks a prediction by the current user, which hides the entry
            // form below.
            if (data.getIs_mine()>0) {

                System.out.println("HHHHHHHHERERER: "+data.getUsername());
                isMine=true;

            }


            // A winner needs both scores equal to the final result as integers, so a prediction of
            // "2" and "1" against a result of 2 and 1 counts, and 1 and 0 does not.
            if (ended)
                if (Integer.parseInt(data.getTeam_a())==Integer.parseInt(((MatchProfileActivity)getActivity()).matchInfoObject.getLive_re1())&&
                        Integer.parseInt(data.getTeam_b())==Integer.parseInt(((MatchProfileActivity) getActivity()).matchInfoObject.getLive_re2()))
                    winners.add(data.getUsername());

        }

        System.out.println("STATUSMATCH: "+((MatchProfileActivity) getActivity()).matchInfoObject.getLive_stu());

        // The form shows only when the user has no prediction yet and the status is 1.
        if (isMine==false&&Integer.parseInt(((MatchProfileActivity) getActivity()).matchInfoObject.getLive_stu())==1)
            cardPredictMine.setVisibility(View.VISIBLE);
        else
            cardPredictMine.setVisibility(View.GONE);

        //username
        if (SharedPreferensessClass.getInstance(getContext()).getUserName().equals("")) {

            // An empty stored user name means nobody is signed in, so the sign-in button replaces
            // the send button.
            btnSend.setVisibility(View.GONE);
            btnSignIn.setVisibility(View.VISIBLE);
        } else {

            btnSend.setVisibility(View.VISIBLE);
            btnSignIn.setVisibility(View.GONE);

        }

        // Each setAdapter call installs a new listener in place of the previous one.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setError only marks an empty field; the parse below then throws on the empty
                // text and the catch drops the tap, so no request is sent. For "3" and "", field 2
                // is marked and nothing is sent.
                if (editTeam1.getText().toString().isEmpty())
                    editTeam1.setError("اضف قيمة");

                if (editTeam2.getText().toString().isEmpty())
                    editTeam2.setError("اضف قيمة");

                try {
                    // both scores must be numbers before sending
                    Integer.parseInt(editTeam1.getText().toString());
                    Integer.parseInt(editTeam2.getText().toString());

                    addPredict(editTeam1.getText().toString(), editTeam2.getText().toString());

                } catch (Exception e) {
                }

            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On returning from LoginActivity, onResume re-checks the user name and swaps the
                // buttons.
                Intent intent= new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });


        // With no predictions the chart card is hidden and no chart data is set.
        if (dataArray.isEmpty())
            cardPredictChart.setVisibility(View.GONE);

        else {
            cardPredictChart.setVisibility(View.VISIBLE);


            //set data

            ArrayList<PieEntry> entries = new ArrayList<>();

            // Slices are added only for nonzero counts and are labelled with the team names that
            // setMatchData put in the header. For 3, 0 and 1 there are two slices: team 1 with 3
            // and the draw with 1.
            if (left>0)
                entries.add(new PieEntry(left                      , txvTeam1.getText().toString()));
            if (right>0)
                entries.add(new PieEntry(right                      , txvTeam2.getText().toString()));
            if (draw>0)
                entries.add(new PieEntry(draw, "تعادل"));

            // Every item may carry a code other than "0", "1" or "2", leaving no slices, so the
            // card is hidden.
            if (entries.isEmpty())
                cardPredictChart.setVisibility(View.GONE);

            else
                cardPredictChart.setVisibility(View.VISIBLE);


            PieDataSet set = new PieDataSet(entries, "");
            PieData data = new PieData(set);
            pieChart.setDrawHoleEnabled(false);

            // Colours go by slice position, not by outcome; in the 3, 0, 1 example the draw slice
            // gets the second colour, not the grey.
            set.setColors(Color.rgb(65, 184, 205),
                    Color.rgb(107, 112, 247),
                    Color.rgb(181, 182, 183), Color.rgb(65, 184, 205),
                    Color.rgb(181, 182, 183));
            Description description = new Description();
            description.setText("توقعات المستخدمين");

            pieChart.setDescription(description);
            // Slice values are drawn at size zero, so only the labels and the proportions show.
            data.setValueTextSize(0);
            data.setValueTextColor(Color.DKGRAY);
            pieChart.setData(data);
            pieChart.invalidate(); // refresh
        }




        // A new adapter is built from the whole list each time, including any prediction appended
        // locally.
        PredictAdapter adapter = new PredictAdapter(getActivity(), dataArray, getActivity());
        recyclePrediction.setAdapter(adapter);



        //users who wins
        if (winners.isEmpty()) {

            // Without winners, only the empty-state text shows.
            tags.setVisibility(View.GONE);
            txvUsersWinEmpty.setVisibility(View.VISIBLE);
            txvWinsName.setVisibility(View.GONE);

        } else {

            tags.setVisibility(View.VISIBLE);
            txvWinsName.setVisibility(View.VISIBLE);
            txvUsersWinEmpty.setVisibility(View.GONE);

            // Colour 0 is fully transparent, so the container and its border take no colour of
            // their own.
            tags.setBackgroundColor(0);
            tags.setTagBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
            tags.setTagBorderColor(getContext().getResources().getColor(R.color.colorAccent));
            tags.setTagTextColor(getContext().getResources().getColor(R.color.white));
            tags.setBorderColor(0);
            tags.setGravity(Gravity.CENTER);
            //set font
            Typeface fontin = Typeface.createFromAsset(getActivity().getAssets(), "29LTBukra-Bold.ttf");
            // The typeface is loaded from the app's assets each time the winners are shown.
            tags.setTagTypeface(fontin);

            // Usernames are shown as given; a user with several exact predictions appears once per
            // prediction.
            tags.setTags(winners);


        }


    }


    /**
     * Gets a fresh token before sending; on failure only a toast shows, and the send button is
     * still enabled because addPrdict has not run.
     */
    private void addPredict(final String teamA, final String teamB) {

        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {

                addPrdict(teamA,teamB,token);
            }

            @Override
            public void faild(String error) {

                try {
                    Toast.makeText(getContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        },getContext());


    }

    /**
     * Sends the user's scores for the host's live_id along with the stored notification token and
     * user name; a successful response adds the prediction locally instead of fetching the list
     * again.
     */
    private void addPrdict(final String teamA, final String teamB, final String token) {

        // Blocks repeat taps while the request is in flight. Any HTTP response, successful or not,
        // a failed request or a failure to set the URL enables the button again.
        btnSend.setEnabled(false);

        Common.setUrl(getContext(), SharedPreferensessClass.getInstance(getContext()).getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean done) {

                if (done) {


                    Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);
                    // Team A's and team B's scores go as the strings typed, already checked as
                    // integers by the send listener.
                    Call<ResponseBody> call = apiInterface.predictMatch(token, 1, ((MatchProfileActivity) MatchPredictionsFragment.this.getActivity()).live_id,SharedPreferensessClass.getInstance(getContext()).getNotificationToken(),teamA,teamB,SharedPreferensessClass.getInstance(getContext()).getUserName());
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            // An unsuccessful HTTP response shows nothing and only re-enables the
                            // button below.
                            if (response.isSuccessful()) {

                                try {

                                    Toast.makeText(getContext(), "شكراً لتوقعك، تم إضافة 2 نقاط إلى حسابك.", Toast.LENGTH_SHORT).show();

                                    int result = 0;

                                    // Derives the winner code the switch in setAdapter expects:
                                    // "3" and "1" give 0, "1" and "3" give 1, "1" and "1" give 2.
                                    if (Integer.parseInt(teamA)>Integer.parseInt(teamB))
                                        result=0;
                                    else if (Integer.parseInt(teamA)<Integer.parseInt(teamB))
                                        result=1;
                                    else
                                        result=2;

                                    // The new item goes into dataArray, and setAdapter recounts
                                    // everything, so the chart, list and form update without
                                    // another request.
                                    dataArray.add( new PredictObject.items(0,((MatchProfileActivity) MatchPredictionsFragment.this.getActivity()).live_id,SharedPreferensessClass.getInstance(getContext()).getUserName(),teamA, teamB,1, result));
                                    setAdapter();


                                } catch (Exception e) {
                                }

                            }

                            btnSend.setEnabled(true);

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {


                            System.out.println("ERRORPREDICT: " + t.getMessage());
                            try {
                                Toast.makeText(getContext(), "خطأ في جلب البيانات 5858", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                            // Hides the progress bar in case it is still showing from the initial
                            // fetch.
                            progress.setVisibility(View.GONE);
                            btnSend.setEnabled(true);

                        }
                    });


                }
                else {
                    // When the address could not be set, no request is made and the button is
                    // enabled again.
                    progress.setVisibility(View.GONE);
                    btnSend.setEnabled(true);
                }
            }
        });
    }

    /**
     * Re-applies the send/sign-in button choice every time the fragment resumes, such as after
     * returning from LoginActivity; the try keeps a missing view or context from failing the
     * resume.
     */
    @Override
    public void onResume() {
        try {
            //username
            if (SharedPreferensessClass.getInstance(getContext()).getUserName().equals("")) {

                btnSend.setVisibility(View.GONE);
                btnSignIn.setVisibility(View.VISIBLE);
            } else {

                btnSend.setVisibility(View.VISIBLE);
                btnSignIn.setVisibility(View.GONE);

            }
        } catch (Exception e) {
        }

        super.onResume();
    }
}
