/*
 * Shows FavouriteActivity's isBestArray teams in a RecyclerView, with a search box that narrows
 * the list by team name. onCreateView takes the activity's list, shows it through setAdapter and
 * installs a TextWatcher. Each text change either restores the full list (for empty text) or
 * builds a filtered copy and hands it to setAdapter. If the list is empty when the view is
 * created, the list and search box are hidden and a no-data text is shown instead.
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
import com.mellalia.yalla.adapter.favouriteBestadapter;
import com.mellalia.yalla.model.teamObject;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FavouriteBestFragment extends Fragment {
    Context context;
    public static CharSequence search;
    public static AppCompatEditText edtSearchFavourite;
    ArrayList<teamObject> arrayList;
    public static favouriteBestadapter favouriteadapter;
    private RecyclerView recycleFavourite;
    TextView txv_all_no_data;
    public LinearLayoutManager layoutManager;

    public FavouriteBestFragment() {

    }

    @SuppressLint("ValidFragment")
    public FavouriteBestFragment(Context context) {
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

        edtSearchFavourite = v.findViewById(R.id.edt_search_league);
        recycleFavourite = v.findViewById(R.id.recycle_favourite);
        txv_all_no_data = v.findViewById(R.id.txv_all_no_data);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleFavourite.setLayoutManager(layoutManager);
        // Holds the activity's list object itself, not a copy, so later filtering reads whatever
        // the activity keeps in it. The cast assumes the host activity is FavouriteActivity.
        arrayList = ((FavouriteActivity) getActivity()).isBestArray;
        setAdapter(arrayList);
        edtSearchFavourite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The latest text is also kept in the static search field, which every instance of
                // this fragment shares.
                search = charSequence;
                if (search.length() == 0) {
                    setAdapter(arrayList);
                } else {
                    ArrayList<teamObject> arr = new ArrayList<>();
                    for (teamObject team : arrayList) {
                        // Case-sensitive substring match, so Bar matches Barcelona while bar does
                        // not.
                        if (team.getTeam_name().contains(search)) {
                            arr.add(team);
                        }
                    }
                    setAdapter(arr);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if(arrayList.isEmpty()){
            recycleFavourite.setVisibility(View.GONE);
            edtSearchFavourite.setVisibility(View.GONE);
            txv_all_no_data.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Replaces both the static adapter and the recycler's adapter with a new one over the given
     * list. It does nothing when getActivity returns null.
     */
    public void setAdapter(ArrayList<teamObject> teamObjects) {
        if (getActivity() != null) {
            favouriteadapter = new favouriteBestadapter(getActivity(), teamObjects, getActivity());
            recycleFavourite.setAdapter(favouriteadapter);
        }
    }

}
