/*
 * Shows the full team list held by FavouriteActivity in a RecyclerView, with a search box and
 * page-by-page loading. onCreateView takes the activity's allTeamsArray, shows it through
 * setAdapter and wires a Paginate instance; typing filters that list into a fresh adapter. When
 * Paginate asks for more, onLoadMore advances currentPage and asks the activity for that page. On
 * the response, it records the page count, moves the scroll position and rebuilds the adapter from
 * the same list. The search text, search box and adapter are static fields, so every instance
 * shares them.
 */
package com.mellalia.yalla.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.FavouriteActivity;
import com.mellalia.yalla.adapter.favouriteAlladapter;
import com.mellalia.yalla.model.teamObject;
import com.mellalia.yalla.network.ResultModelFavourite;
import com.mellalia.yalla.pagination.CustomLoadingListItemCreator;
import com.mellalia.yalla.utility.getDataInterface;
import com.paginate.Paginate;

import java.util.ArrayList;

import retrofit2.Response;

@SuppressLint("ValidFragment")
public class FavouriteAllFragment extends Fragment {
    Context context;
    public static CharSequence search;
    public static AppCompatEditText edtSearchFavourite;
    public static favouriteAlladapter favouriteadapter;
    private ArrayList<teamObject> arraylist;
    public RecyclerView recycleFavourite;
    TextView txv_all_no_data;
    public LinearLayoutManager layoutManager;
    /**
     * Pagination state. loadingInProgress is true between a page request and its response,
     * currentPage is the last page requested (0 being the initial one), and totalPages comes from
     * the last response.
     */
    boolean loadingInProgress = false;
    int currentPage = 0;
    int totalPages = 0;
    Paginate pagination = null;

    public FavouriteAllFragment() {

    }

    @SuppressLint("ValidFragment")
    public FavouriteAllFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favourite, container, false);
        // Keeps the activity's list object itself, not a copy, so filtering and
        // setAdapter(arraylist) see whatever the activity holds in it. The cast assumes the host
        // activity is FavouriteActivity.
        arraylist = ((FavouriteActivity) getActivity()).allTeamsArray;
        edtSearchFavourite = v.findViewById(R.id.edt_search_league);
        recycleFavourite = v.findViewById(R.id.recycle_favourite);
        txv_all_no_data = v.findViewById(R.id.txv_all_no_data);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleFavourite.setLayoutManager(layoutManager);
        setAdapter(arraylist);
        initPagination();

        edtSearchFavourite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                search = charSequence;
                if (search.length() == 0) {

                    setAdapter(arraylist);
                } else {
                    ArrayList<teamObject> arrayList = new ArrayList<>();
                    for (teamObject team : arraylist) {
                        // Case-sensitive substring match: typing Real keeps a team named Real
                        // Madrid, but typing real does not.
                        if (team.getTeam_name().contains(search)) {
                            arrayList.add(team);
                        }
                    }
                    setAdapter(arrayList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Checked only when the view is created. An empty list hides the list and the search box
        // and shows the no-data text.
        if (arraylist.isEmpty()) {
            recycleFavourite.setVisibility(View.GONE);
            edtSearchFavourite.setVisibility(View.GONE);
            txv_all_no_data.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Each call builds a new adapter and replaces the static one. Nothing happens once the
     * fragment is detached and getActivity returns null.
     */
    public void setAdapter(ArrayList<teamObject> teamObjects) {
        if (getActivity() != null) {
            favouriteadapter = new favouriteAlladapter(getActivity(), teamObjects, getActivity());
            recycleFavourite.setAdapter(favouriteadapter);
        }
    }

    public void initPagination() {
        loadingInProgress = false;

        Paginate.Callbacks callbacks = new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {

                System.out.println("HERE IS ONLOADMORE 0");
                if (!hasLoadedAllItems()) {
                    currentPage++;
                    loadingInProgress = true;
                    System.out.println("HERE IS ONLOADMORE");
                    ((FavouriteActivity) getActivity()).getData(true, currentPage, new getDataInterface<ResultModelFavourite>() {
                        @Override
                        public void finish(Response<ResultModelFavourite> response) {
                            loadingInProgress = false;
                            // currentPage was increased before the request, so it is at least 1
                            // here and the check below holds. The list then jumps three rows past
                            // the first visible one, for example from row 10 to row 13.
                            int position = layoutManager.findFirstVisibleItemPosition();
                            totalPages = response.body().getPages_count();
                            if (currentPage > 0) {
                                layoutManager.scrollToPositionWithOffset(position + 3, 0);
                            }
                            setAdapter(arraylist);

                        }
                    });

                } else {
                    try {
                        // pagination stays null until Paginate.build returns, so a callback
                        // arriving during build would throw here; that exception is ignored.
                        pagination.setHasMoreDataToLoad(false);
                    } catch (Exception ignored) {

                    }
                }

            }

            @Override
            public boolean isLoading() {
                // Indicate whether new page loading is in progress
                System.out.println("HERE IS ISLOADMORE: " + loadingInProgress);
                return loadingInProgress;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Indicate whether all data (pages) are loaded or not
                System.out.println("HERE IS HASLOADALL");
                // Pages run from 0 to totalPages - 1, so with totalPages 5, loading continues
                // while currentPage is below 4. Before any response totalPages is 0, which makes
                // this already true at page 0.
                if (currentPage >= (totalPages - 1)) {
                    try {
                        pagination.setHasMoreDataToLoad(false);
                    } catch (Exception e) {

                    }
                    System.out.println("CURRENTPAGEL00 " + totalPages);
                }

                System.out.println("CURRENTPAGEL " + currentPage);
                System.out.println("CURRENTPAGEL122 " + totalPages);
                return currentPage >= (totalPages - 1);
            }
        };
        // Wraps the recycler so a custom loading row is shown while a page is being requested.
        pagination = Paginate.with(recycleFavourite, callbacks)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(new CustomLoadingListItemCreator())
                .build();
    }

}
