/*
 * Loads one league's profile, sorts the first profile item's recent matches into three lists by
 * live status, and shows each list in its own RecyclerView with a label above it. onCreateView
 * binds the views and calls getData. getData signs in for a token, and getInfo then sets the base
 * URL and requests the profile for the league name read from the host activity. onResponse groups
 * the matches and hands the lists to setAdapter, which builds the adapters, sets which sections
 * are visible and wires the host's favourite button. The host must be a LeagueProfileActivity,
 * since its fields are reached through casts, and every failure path hides the progress indicator.
 */
package com.mellalia.yalla.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.LeagueProfileActivity;
import com.mellalia.yalla.adapter.mainCurrentMatchsadapter;
import com.mellalia.yalla.adapter.mainDoneMatchsadapter;
import com.mellalia.yalla.adapter.mainNextMatchsadapter;
import com.mellalia.yalla.model.LeagueObject;
import com.mellalia.yalla.model.LeagueProfileObject;
import com.mellalia.yalla.model.matchObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelLeagueProfile;
import com.mellalia.yalla.utility.DateBaseClass;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;
import com.sackcentury.shinebuttonlib.ShineButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")

public class LeagueProfileFragment extends Fragment {

    /**
     * List for matches with live status 2; recycleNextMain holds status 1 and recycleDoneMain
     * holds status 0.
     */
    private RecyclerView recycleNowMain;
    private RecyclerView recycleNextMain;
    private RecyclerView recycleDoneMain;
    private TextView txv_current_no_data;
    private TextView txv_next_no_data;
    private TextView txv_done_no_data;
    /**
     * Shown only when all three lists are empty, and container_main is hidden in its place.
     */
    private TextView txv_all_no_data;

    private CircularProgressBar progress;

    mainCurrentMatchsadapter mainCurrentMatchsadapter;

    /**
     * Items from the last successful response; only element 0 is read.
     */
    ArrayList<LeagueProfileObject> dataArray;

    mainNextMatchsadapter mainNextMatchsadapter;

    mainDoneMatchsadapter mainDoneMatchsadapter;
    private LinearLayout containerMain;


    /**
     * Each section header is shown or hidden together with its RecyclerView in setAdapter.
     */
    LinearLayout current_label;
    LinearLayout next_label;
    LinearLayout done_label;
    /**
     * Looked up by the same id as containerMain; this is the field whose visibility setAdapter
     * swaps against txv_all_no_data.
     */
    LinearLayout container_main;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_league_profile, container, false);

        // Each RecyclerView gets its own LayoutManager because RecyclerView rejects a
        // LayoutManager that is already attached to another RecyclerView.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager llm2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager llm3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        txv_current_no_data = view.findViewById(R.id.txv_current_no_data);
        txv_next_no_data = view.findViewById(R.id.txv_next_no_data);
        txv_done_no_data = view.findViewById(R.id.txv_done_no_data);
        txv_all_no_data = view.findViewById(R.id.txv_all_no_data);
        progress = view.findViewById(R.id.progress);
        containerMain = view.findViewById(R.id.container_main);


        recycleNowMain = view.findViewById(R.id.recycle_now_main);
        recycleNextMain = view.findViewById(R.id.recycle_next_main);
        recycleDoneMain = view.findViewById(R.id.recycle_done_main);



        container_main = view.findViewById(R.id.container_main);
        current_label = view.findViewById(R.id.current_label);
        next_label = view.findViewById(R.id.next_label);
        done_label = view.findViewById(R.id.done_label);



        recycleNowMain.setLayoutManager(llm);
        recycleNextMain.setLayoutManager(llm2);
        recycleDoneMain.setLayoutManager(llm3);



        // Nested scrolling is turned off so the lists do not take scroll gestures on their own.
        recycleNowMain.setNestedScrollingEnabled(false);
        recycleNextMain.setNestedScrollingEnabled(false);
        recycleDoneMain.setNestedScrollingEnabled(false);


        // The same setting goes through ViewCompat as well, so it also reaches platform versions
        // where the support library handles it.
        ViewCompat.setNestedScrollingEnabled(recycleNowMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleNextMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleDoneMain, false);


        // Starts the asynchronous sign-in, URL and request chain, so the lists fill later from
        // callbacks and not before the view is returned.
        getData();



        return view;
    }

    /**
     * A token from sign-in leads to getInfo. A failure shows the error toast and hides the
     * progress indicator.
     */
    private void getData(){

        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getInfo(token);
            }

            @Override
            public void faild(String error) {
                // The toast sits in its own try so that an exception from it, for example with no
                // attached activity, cannot stop progress from being hidden.
                try{
                    Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                }
                progress.setVisibility(View.GONE);
            }
        }, getActivity());
    }

    /**
     * The token is passed on to the profile request, and the request is made only after
     * Common.setUrl reports success.
     */
    private void getInfo(final String token){
        // getInstance runs with the activity before the static getLink read, whose stored link
        // becomes the base URL.
        SharedPreferensessClass.getInstance(getActivity());
        Common.setUrl(getActivity(), SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean success) {
                // A fragment left before the URL is ready has no activity to read the league from.
                if (success && getActivity() != null){

                    // Built from Common.retrofit after the URL is set, using the token, the
                    // constant 1 and the league name currently shown in the host's
                    // txv_league_name.
                    Call<ResultModelLeagueProfile> post = Common.retrofit.create(Common.api_interface.class).getLeagueProfileObject(
                            token, 1, ((LeagueProfileActivity) getActivity()).txv_league_name.getText().toString());

                    // enqueue runs the call asynchronously, and one of the two callbacks below
                    // receives the outcome.
                    post.enqueue(new Callback<ResultModelLeagueProfile>() {
                        @Override
                        public void onResponse(Call<ResultModelLeagueProfile> call, Response<ResultModelLeagueProfile> response) {
                            try {

                                // Any exception from here down, such as a null body, an empty item
                                // list or a bad status string, drops to the catch, which shows the
                                // toast and hides progress.
                                dataArray = response.body().getItems();

                                ((LeagueProfileActivity) getActivity()).txvCountryLeagueProfile.setText(dataArray.get(0).getDep_name_en());


                                ArrayList<matchObject> currentArray = new ArrayList<>();
                                ArrayList<matchObject> nextArray = new ArrayList<>();
                                ArrayList<matchObject> doneArray = new ArrayList<>();

                                if (dataArray.size() > 0){

                                    System.out.println("DDDDDDDDDDDDDDD: " + dataArray.size());

                                    // Only the first profile item's recent matches are grouped,
                                    // and the lists keep the response order.
                                    for (matchObject object : dataArray.get(0).getRecent_matches()){
                                        // live_stu arrives as a string and is parsed: "2" goes to
                                        // currentArray, "1" to nextArray and "0" to doneArray. A
                                        // value such as "3" matches no case and is left out, while
                                        // a non-numeric one throws and ends in the catch.
                                        switch (Integer.parseInt(object.getLive_stu())){
                                            case 2:
                                                currentArray.add(object);
                                                break;
                                            case 1:
                                                nextArray.add(object);
                                                break;
                                            case 0:
                                                doneArray.add(object);
                                                break;
                                        }

                                    }

                                }



                                // currentArray (status 2) binds to the current section, nextArray
                                // (status 1) to the next section and doneArray (status 0) to the
                                // done section.
                                setAdapter(dataArray, currentArray, nextArray, doneArray);

                            }catch (Exception e){
                                try{

                                    Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                }catch (Exception e1){

                                }

                                // Progress is hidden here because setAdapter, which hides it on
                                // success, was not reached.
                                progress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelLeagueProfile> call, Throwable t) {

                            try{

                                Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            }catch (Exception e){

                            }

                            // Network or conversion failures end the same way as a bad response:
                            // the toast, then no progress indicator.
                            progress.setVisibility(View.GONE);
                        }
                    });

                }else {
                    // When URL setup fails, or the fragment has left, only the progress indicator
                    // is hidden and no message is shown.
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }




    /**
     * Binds the three lists and sets up the host's favourite button from the first profile item.
     */
    void setAdapter(final ArrayList<LeagueProfileObject> leagueProfileObject, ArrayList<matchObject> current, ArrayList<matchObject> next, ArrayList<matchObject> done){

        // Exceptions in the favourite setup are swallowed so the match lists below are still
        // bound.
        try {

            ((LeagueProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);

            DateBaseClass.getInstance();

            // The button starts checked when DateBaseClass reports the league, built from the
            // first item's id and name, as followed.
            if(DateBaseClass.isFollowleague(new LeagueObject(leagueProfileObject.get(0).getDep_id(), leagueProfileObject.get(0).getDep_name()))){
                ((LeagueProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setChecked(true, false);
            }else {
                ((LeagueProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setChecked(false, false);
            }
        }catch (Exception e){

        }

        // Reverses the upcoming list in place before it reaches its adapter, so [A, B, C] from the
        // response is shown as C, B, A.
        Collections.reverse(next);

        mainCurrentMatchsadapter = new mainCurrentMatchsadapter(getActivity(),current,getActivity());
        mainNextMatchsadapter = new mainNextMatchsadapter(getActivity(),next,getActivity());
        mainDoneMatchsadapter = new mainDoneMatchsadapter(getActivity(),done,getActivity());

        System.out.println("CCCCCCCCCCCCCCCCCCCC: " + current.size());
        System.out.println("CCCCCCCCCCCCCCCCCCCC: " + next.size());
        System.out.println(done.size());


        // Adapters are created on every call, so a later response replaces the earlier lists
        // instead of adding to them.
        recycleNowMain.setAdapter(mainCurrentMatchsadapter);
        recycleNextMain.setAdapter(mainNextMatchsadapter);
        recycleDoneMain.setAdapter(mainDoneMatchsadapter);

        progress.setVisibility(View.GONE);

        // An empty list hides both its label and its RecyclerView, so no header is left standing
        // over an empty section.
        if (current.isEmpty()) {
            current_label.setVisibility(View.GONE);
            recycleNowMain.setVisibility(View.GONE);
        } else {
            recycleNowMain.setVisibility(View.VISIBLE);
            current_label.setVisibility(View.VISIBLE);
        }

        if (next.isEmpty()) {
            next_label.setVisibility(View.GONE);
            recycleNextMain.setVisibility(View.GONE);
        } else {
            recycleNextMain.setVisibility(View.VISIBLE);
            next_label.setVisibility(View.VISIBLE);
        }

        if (done.isEmpty()) {
            done_label.setVisibility(View.GONE);
            recycleDoneMain.setVisibility(View.GONE);
        } else {
            recycleDoneMain.setVisibility(View.VISIBLE);
            done_label.setVisibility(View.VISIBLE);
        }

        // Both views are reset first, so a call that follows an all-empty result brings
        // container_main back.
        txv_all_no_data.setVisibility(View.GONE);
        container_main.setVisibility(View.VISIBLE);
        // With all three lists empty, only the no-data text remains visible.
        if (current.isEmpty() && next.isEmpty() && done.isEmpty()) {
            txv_all_no_data.setVisibility(View.VISIBLE);
            container_main.setVisibility(View.GONE);
        }

        ((LeagueProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                ((LeagueProfileActivity) getActivity()).saveFollow(leagueProfileObject.get(0).getDep_id(), leagueProfileObject.get(0).getDep_name());

            }
        });


    }
}
