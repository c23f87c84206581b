/*
 * Shows a team's matches in three sections, current, future and recent, and writes the favourite
 * state and country into the host TeamProfileActivity. onCreateView sets up the three lists with
 * nested scrolling off and calls getData, which signs in and passes the token to getInfo. getInfo
 * waits for Common.setUrl and, while the fragment still has an activity, requests page 1 of
 * getTeamInfo for the activity's team_id. onResponse splits the first item's recent matches by
 * live_stu, and setAdapter binds the three lists, hiding each empty section and showing the
 * no-data text when all are empty. The host must be a TeamProfileActivity, since it is cast at
 * each use.
 */
package com.mellalia.yalla.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.mellalia.yalla.activity.TeamProfileActivity;
import com.mellalia.yalla.adapter.mainCurrentMatchsadapter;
import com.mellalia.yalla.adapter.mainDoneMatchsadapter;
import com.mellalia.yalla.adapter.mainNextMatchsadapter;
import com.mellalia.yalla.model.matchObject;
import com.mellalia.yalla.model.teamProfileObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelTeamProfile;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class TeamProfileFragment extends Fragment {

    /**
     * Headings hidden together with their list whenever that list is empty.
     */
    LinearLayout current_label;
    LinearLayout next_label;
    LinearLayout done_label;

    private RecyclerView recycleNextMain;
    private RecyclerView recycleDoneMain;
    private TextView txv_all_no_data;
    private RecyclerView recycleNowMain;
    private CircularProgressBar progress;

    /**
     * Rebuilt on every response; each is bound to one of the three lists.
     */
    mainCurrentMatchsadapter mainCurrentMatchsadapter;
    mainNextMatchsadapter mainNextMatchsadapter;
    mainDoneMatchsadapter mainDoneMatchsadapter;

    /**
     * Wraps the three sections; hidden only when all three are empty.
     */
    LinearLayout container_main;

    /**
     * Items of the last response. setAdapter reads the favourite flag from this field and the
     * country from its parameter; onResponse passes this same list as that parameter.
     */
    ArrayList<teamProfileObject> dataArray;

    public TeamProfileFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_team_profile, container, false);


        LinearLayoutManager linearLayoutManagerNow = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManagerRecent = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManagerFuture = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        current_label=view.findViewById(R.id.current_label);
        next_label=view.findViewById(R.id.next_label);
        done_label=view.findViewById(R.id.done_label);

        recycleNextMain=view.findViewById(R.id.recycle_next_main);
        recycleDoneMain=view.findViewById(R.id.recycle_done_main);
        txv_all_no_data=view.findViewById(R.id.txv_all_no_data);
        recycleNowMain=view.findViewById(R.id.recycle_now_main);
        progress=view.findViewById(R.id.progress);

        container_main=view.findViewById(R.id.container_main);

        // Each list gets a fresh vertical manager; none may be shared.
        recycleNowMain.setLayoutManager(linearLayoutManagerNow);
        recycleNextMain.setLayoutManager(linearLayoutManagerFuture);
        recycleDoneMain.setLayoutManager(linearLayoutManagerRecent);

        // Turned off on each list so none takes part in nested scrolling with its parent; the
        // ViewCompat calls below do the same through the compat helper.
        recycleNowMain.setNestedScrollingEnabled(false);
        recycleNextMain.setNestedScrollingEnabled(false);
        recycleDoneMain.setNestedScrollingEnabled(false);

        ViewCompat.setNestedScrollingEnabled(recycleNowMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleNextMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleDoneMain, false);


        // Runs on each view creation, so a rebuilt view fetches again.
        getData();



        return view;
    }




    /**
     * A failed sign-in shows a toast and hides the progress indicator but leaves the no-data text
     * and sections as the layout set them.
     */
    private void getData(){

        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String output) {
                getInfo(output);
            }

            @Override
            public void faild(String out) {
                try{
                    Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                }
                progress.setVisibility(View.GONE);
            }
        },getActivity());

    }

    private void getInfo(final String token){

        FragmentActivity context =getActivity();

        SharedPreferensessClass.getInstance(getActivity());
        Common.setUrl(context, SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean result) {

                // A fragment left before the URL is ready has no activity to read the team from.
                if(result && getActivity() != null){
                    Common.api_interface api = Common.retrofit.create(Common.api_interface.class);
                    // team_id comes from the host activity; page is fixed at 1.
                    Call<ResultModelTeamProfile> call_token = api.getTeamInfo(token,1,((TeamProfileActivity) getActivity()).team_id);
                    call_token.enqueue(new Callback<ResultModelTeamProfile>() {
                        @Override
                        public void onResponse(Call<ResultModelTeamProfile> call, Response<ResultModelTeamProfile> response) {
                            try {


                                // A null body throws here, and the catch below shows the error
                                // toast.
                                dataArray=response.body().getItems();

                                ArrayList<matchObject> matchs_current=new ArrayList<>();
                                ArrayList<matchObject> matchs_recent=new ArrayList<>();
                                ArrayList<matchObject> matchs_future=new ArrayList<>();

                                // With no items, the three lists stay empty. setAdapter then
                                // throws on get(0) inside its own try, skips the rest of the
                                // header, and ends with the no-data text shown.
                                if(dataArray.size()>0) {
                                    System.out.println("DDDDDDDDDDDDDDD: "+dataArray.size());
                                    for (matchObject match : dataArray.get(0).getRecent_matches()) {
                                        // live_stu is parsed as an int: 1 goes to the future list,
                                        // 2 to current and 0 to recent, and any other number is
                                        // skipped. For statuses "2", "0" and "3", current gets
                                        // one, recent gets one and future none. A non-numeric
                                        // status throws NumberFormatException, which sends the
                                        // whole response into the catch.
                                        switch (Integer.parseInt(match.getLive_stu())) {

                                            case 1:
                                                matchs_future.add(match);
                                                break;
                                            case 2:
                                                matchs_current.add(match);
                                                break;
                                            case 0:
                                                matchs_recent.add(match);
                                                break;

                                        }

                                    }

                                }

                                // The argument order is current, future, recent, matching the
                                // parameters of setAdapter rather than the order the lists were
                                // created.
                                setAdapter( dataArray,matchs_current,matchs_future,matchs_recent);

                            }catch (Exception e){
                                try{
                                    Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                }catch (Exception ex){
                                }
                                // A failure here hides the progress indicator but leaves the
                                // sections and the no-data text as they were.
                                progress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelTeamProfile> call, Throwable t) {

                            try{
                                Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            }catch (Exception e){
                            }

                            progress.setVisibility(View.GONE);
                        }
                    });

                }else {
                    // Reached when URL setup fails or the fragment no longer has an activity; no
                    // request is made.
                    progress.setVisibility(View.GONE);
                }

            }
        });



    }

    /**
     * Called from onResponse on the main thread. The header block and the list binding are
     * independent, so a failure in the first leaves the second untouched.
     */
    void setAdapter(ArrayList<teamProfileObject> dataArray,ArrayList<matchObject> current,ArrayList<matchObject> future,ArrayList<matchObject> recent){

        // The favourite widget is made visible first, so if get(0) then throws on an empty list,
        // the widget stays visible with its previous checked state. The catch drops the exception,
        // and the lists are still bound below.
        try { ((TeamProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
            if(this.dataArray.get(0).getIs_faved() ==1){
                ((TeamProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setChecked(true,false);
            }else{
                ((TeamProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setChecked(false,false);
            }

            // favorited becomes 1 only when is_faved is exactly 1, and 0 for any other value.
            if (this.dataArray.get(0).getIs_faved() == 1) {
                ((TeamProfileActivity) getActivity()).favorited=1;
            } else {
                ((TeamProfileActivity) getActivity()).favorited=0;
            }


            ((TeamProfileActivity) getActivity()).txvCountryTeamProfile.setText(dataArray.get(0).getTeam_country());
        }catch(Exception ex){
        }



        // Reverses the future list in place before it reaches its adapter; the current and recent
        // lists keep the server's order.
        Collections.reverse(future);



        mainCurrentMatchsadapter=new mainCurrentMatchsadapter(getActivity(),current,getActivity());
        mainNextMatchsadapter=new mainNextMatchsadapter(getActivity(),future,getActivity());
        mainDoneMatchsadapter=new mainDoneMatchsadapter(getActivity(),recent,getActivity());


        System.out.println("CCCCCCCCCCCCCCCCCCCC: "+current.size());
        System.out.println("CCCCCCCCCCCCCCCCCCCC: "+future.size());
        System.out.println(recent.size());


        recycleNowMain.setAdapter(mainCurrentMatchsadapter);
        recycleNextMain.setAdapter(mainNextMatchsadapter);
        recycleDoneMain.setAdapter(mainDoneMatchsadapter);

        // On success, the progress indicator is hidden only here, after all three adapters are
        // set.
        progress.setVisibility(View.GONE);

        if(current.isEmpty()){
            current_label.setVisibility(View.GONE);
            recycleNowMain.setVisibility(View.GONE);
        }else{
            recycleNowMain.setVisibility(View.VISIBLE);
            current_label.setVisibility(View.VISIBLE);

        }
        if(future.isEmpty()){
            next_label.setVisibility(View.GONE);
            recycleNextMain.setVisibility(View.GONE);
        }else{
            recycleNextMain.setVisibility(View.VISIBLE);
            next_label.setVisibility(View.VISIBLE);
        }

        if(recent.isEmpty()){
            done_label.setVisibility(View.GONE);
            recycleDoneMain.setVisibility(View.GONE);
        }else{
            recycleDoneMain.setVisibility(View.VISIBLE);
            done_label.setVisibility(View.VISIBLE);
        }

        // Reset before the all-empty check so the final state depends only on this response.
        txv_all_no_data.setVisibility(View.GONE);
        container_main.setVisibility(View.VISIBLE);

        // Also true when the response had no items or when every status was outside 0 to 2.
        if(current.isEmpty()&&future.isEmpty()&&recent.isEmpty()){
            txv_all_no_data.setVisibility(View.VISIBLE);
            container_main.setVisibility(View.GONE);
        }

    }
}
