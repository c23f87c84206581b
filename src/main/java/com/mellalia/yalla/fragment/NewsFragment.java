/*
 * Loads the news list for one item and type and shows it in a vertical list, or shows a no-data
 * text. onCreate restores itemId and type from the arguments, and onCreateView sets up the list
 * and calls getData, which signs in and hands the token to getNews. getNews waits for
 * Common.setUrl to succeed, requests page 1 of getItemNews and passes the items to setAdapter.
 * Failures end with the progress indicator hidden and, except a failed URL setup, the no-data text
 * shown.
 */
package com.mellalia.yalla.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.adapter.NewsAdapter;
import com.mellalia.yalla.model.NewsObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelNews;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * News list for one item. The two-argument constructor keeps itemId and type in the arguments,
 * so an instance the system recreates through the empty constructor gets them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends Fragment {

    /**
     * Read from the arguments in onCreate and sent as the last two arguments of getItemNews.
     */
    String itemId;
    String type;

    private RecyclerView recycle;
    private CircularProgressBar progress;
    private TextView txvNoData;

    public NewsFragment() {
        // Required empty public constructor
    }

    public NewsFragment(String itemId, String type) {
        Bundle args=new Bundle();
        args.putString("itemId",itemId);
        args.putString("type",type);
        // Arguments can only be set before the fragment is added, which setting them in the
        // constructor guarantees.
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance built with the empty constructor and never given arguments has a null
        // getArguments, and this line throws.
        itemId=getArguments().getString("itemId");
        type=getArguments().getString("type");
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_news, container, false);


        recycle=view.findViewById(R.id.recycle);
        progress=view.findViewById(R.id.progress);
        txvNoData=view.findViewById(R.id.txv_no_data);


        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recycle.setLayoutManager(layoutManager);

        // Runs on every view creation, so a view rebuilt from the back stack loads the list again.
        getData();
        return view;
    }

    /**
     * Public so the list can be reloaded. The progress indicator is shown again once a token
     * arrives; a failed sign-in hides it and shows the no-data text.
     */
    public void getData() {

        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String output) {
                progress.setVisibility(View.VISIBLE);
                getNews(output);
            }

            @Override
            public void faild(String out) {
                progress.setVisibility(View.GONE);
                txvNoData.setVisibility(View.VISIBLE);
            }
        },getActivity());
    }

    private void getNews(final String token){

        System.out.println("TYPENEWSIS: "+this.type);
        System.out.println("TYPENEWSIS2: "+this.itemId);

        FragmentActivity context =getActivity();
        SharedPreferensessClass.getInstance(getActivity());
        // getLink is read after the holder is requested with a context, as in the other fragments.
        Common.setUrl(context, SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean result) {

                if(result){
                        Common.api_interface api = Common.retrofit.create(Common.api_interface.class);
                        // Page is fixed at 1. itemId and type go out as stored, including null if
                        // the arguments lacked them.
                        Call<ResultModelNews> call_token = api.getItemNews(token,1,itemId,type);
                        call_token.enqueue(new Callback<ResultModelNews>() {
                            @Override
                            public void onResponse(Call<ResultModelNews> call, Response<ResultModelNews> response) {
                                // Only NullPointerException is caught, from a null body or a null
                                // items list. A null list still reaches setAdapter, which hides
                                // both views and builds the adapter before isEmpty throws, so the
                                // catch then shows the no-data text. Other exception types are not
                                // caught here.
                                try{
                                    setAdapter(response.body().getItems());
                                }catch (NullPointerException e){
                                    System.out.println("ERRORNEWS: "+e.getMessage());
                                    // The inner try drops any exception from the view calls.
                                    try{
                                        progress.setVisibility(View.GONE);
                                        txvNoData.setVisibility(View.VISIBLE);
                                    }catch (Exception ex){
                                    }
                                }
                            }

                            // A transport failure ends like a missing body, with the no-data text
                            // shown.
                            @Override
                            public void onFailure(Call<ResultModelNews> call, Throwable t) {
                                System.out.println(" error is : " + t.getCause());
                                System.out.println(" error is2 : " + t.getMessage());
                                progress.setVisibility(View.GONE);
                                txvNoData.setVisibility(View.VISIBLE);
                            }
                        });

                }else {
                    // URL setup failed: the progress indicator is hidden, but the no-data text
                    // keeps whatever state it had.
                    progress.setVisibility(View.GONE);
                }

            }
        });



    }

    /**
     * Both views are hidden first, and the text is shown again only for an empty list, so a reload
     * that returns items clears an earlier no-data state.
     */
    private void setAdapter(ArrayList<NewsObject> dataArray){
        progress.setVisibility(View.GONE);
        txvNoData.setVisibility(View.GONE);


        NewsAdapter adapter=new NewsAdapter(getActivity(),dataArray,getActivity());
        recycle.setAdapter(adapter);

        if(dataArray.isEmpty()){
            txvNoData.setVisibility(View.VISIBLE);
        }
    }

}
