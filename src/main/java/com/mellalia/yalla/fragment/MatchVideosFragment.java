/*
 * Loads and lists the videos for the match shown by the host MatchProfileActivity. onCreateView
 * sets up a vertical list and starts sign-in. The returned token goes to getInfo, which waits for
 * Common.setUrl to report success and then requests page 1 of videos for the activity's live_id
 * through Retrofit. The response items are kept in dataArray, and setAdapter binds them, showing
 * the no-data text when the list is empty. Every failure path hides the progress indicator and,
 * except a failed URL setup, shows an error toast.
 */
package com.mellalia.yalla.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.adapter.VideoAdapter;
import com.mellalia.yalla.model.VideoObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelVideos;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class MatchVideosFragment extends Fragment {



    private RecyclerView recycleVideos;

    private TextView txvAllNoData;
    /**
     * No code here makes it visible; each outcome of the load only hides it.
     */
    private CircularProgressBar progress;

    /**
     * Set from the response body just before setAdapter reads it; null until the first successful
     * response.
     */
    private ArrayList<VideoObject> dataArray;

    public MatchVideosFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_match_videos, container, false);

        recycleVideos=view.findViewById(R.id.recycle_videos);
        txvAllNoData=view.findViewById(R.id.txv_all_no_data);

        progress=view.findViewById(R.id.progress);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycleVideos.setLayoutManager(linearLayoutManager);

        recycleVideos.setLayoutManager(linearLayoutManager);

        // Videos load only after sign-in returns a token. If sign-in fails, nothing is requested,
        // the error toast is shown and the progress indicator is hidden.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String output) {
                getInfo(output);


            }

            @Override
            public void faild(String out) {
                try{
                    Toast.makeText(getContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                }
                progress.setVisibility(View.GONE);
            }
        },getContext());

        return view;
    }


    /**
     * The token from sign-in is passed unchanged as the first argument of getVideos.
     */
    private void getInfo(final String token){

        Context context =getContext();

        // The holder is requested with a context before the static getLink on the next line is
        // read. The same pairing comes before each static preferences call in these fragments.
        SharedPreferensessClass.getInstance(getContext());
        Common.setUrl(context, SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean result) {
                // The user may have left the match page meanwhile.
                if (!isAdded()) return;

                if(result){
                    // Common.retrofit is used only after setUrl has reported true for the link.
                    Common.api_interface api = Common.retrofit.create(Common.api_interface.class);
                    // Page is fixed at 1, so only the first page is requested. The cast requires
                    // the host to be a MatchProfileActivity; any other host throws
                    // ClassCastException here.
                    Call<ResultModelVideos> call_token = api.getVideos(token,1,((MatchProfileActivity) getActivity()).live_id);
                    call_token.enqueue(new Callback<ResultModelVideos>() {
                        @Override
                        public void onResponse(Call<ResultModelVideos> call, Response<ResultModelVideos> response) {
                            if (!isAdded()) return;
                            // A null body (for example a non-2xx response) throws on getItems()
                            // and lands in the catch. Unless the fragment is detached, every path
                            // through this callback hides the progress indicator.
                            try {
                                progress.setVisibility(View.GONE);
                                dataArray=response.body().getItems();
                                setAdapter();
                            }catch (Exception e){

                                System.out.println("ERRORIS#@#@: "+e.getMessage());
                                // Logs the live_id with the error so the failing match can be
                                // identified.
                                System.out.println("ERRORIS#@#@: "+((MatchProfileActivity) getActivity()).live_id);
                                try{
                                    // The 444 here and the 555 in onFailure tell a bad body apart
                                    // from a transport failure in the toast text.
                                    Toast.makeText(getContext(), "خطأ في جلب البيانات 444", Toast.LENGTH_SHORT).show();
                                }catch (Exception ex){
                                }

                                progress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelVideos> call, Throwable t) {

                            // The try drops any exception from makeText, for example when the
                            // context is already gone.
                            try{
                                Toast.makeText(getContext(), "خطأ في جلب البيانات 555", Toast.LENGTH_SHORT).show();
                            }catch (Exception e){
                            }


                            progress.setVisibility(View.GONE);
                        }
                    });

                }else {
                    // URL setup failed: no request is made and no toast is shown.
                    progress.setVisibility(View.GONE);
                }

            }
        });



    }

    /**
     * A new adapter replaces any earlier one on each call. If getItems returned null, the adapter
     * is still built, then isEmpty throws and the catch in onResponse shows the 444 toast.
     */
    private void setAdapter(){

        VideoAdapter adapter=new VideoAdapter(getContext(),dataArray);

        recycleVideos.setAdapter(adapter);

        if (dataArray.isEmpty()){
            txvAllNoData.setVisibility(View.VISIBLE);
        }else{
            txvAllNoData.setVisibility(View.GONE);
        }

    }

}
