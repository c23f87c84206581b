/*
 * Shows FavouriteActivity's isFaveArray teams in a RecyclerView with a name search box. Its
 * adapter is also given this fragment. onCreateView takes the activity's list, shows it and
 * installs a TextWatcher. Each text change shows either the full list (for empty text) or a
 * filtered copy through setAdapter. An empty list at view creation hides the list and search box
 * and shows the no-data text.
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
import com.mellalia.yalla.adapter.favouriteFavouriteadapter;
import com.mellalia.yalla.model.teamObject;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FavouriteFavouriteFragment extends Fragment {
    Context context;
    public static CharSequence search;
    public static AppCompatEditText edtSearchFavourite;
    public static favouriteFavouriteadapter favouriteadapter;
    public RecyclerView recycleFavourite;
    ArrayList<teamObject> arrayList;
    public LinearLayoutManager layoutManager;
    TextView txv_all_no_data;

    public FavouriteFavouriteFragment() {

    }

    @SuppressLint("ValidFragment")
    public FavouriteFavouriteFragment(Context context, int y) {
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
        // context comes from the two-argument constructor; with the no-argument constructor it
        // stays null.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleFavourite.setLayoutManager(layoutManager);
        // Holds the activity's list object itself rather than a copy. The cast on getActivity
        // assumes the host is FavouriteActivity.
        arrayList = ((FavouriteActivity) getActivity()).isFaveArray;
        setAdapter(arrayList);

        edtSearchFavourite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                search = charSequence;
                // Empty text restores the full list. Any other text keeps teams whose name
                // contains it, case-sensitively: Liv keeps Liverpool, but liv does not.
                if (search.length() == 0) {
                    setAdapter(arrayList);

                } else {
                    ArrayList<teamObject> arr = new ArrayList<>();
                    for (teamObject team : arrayList) {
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
        // Evaluated once at view creation; the no-data state is not checked again when the list
        // changes.
        if (arrayList.isEmpty()) {
            recycleFavourite.setVisibility(View.GONE);
            edtSearchFavourite.setVisibility(View.GONE);
            txv_all_no_data.setVisibility(View.VISIBLE);
        }
        return v;
    }

    public void setAdapter(ArrayList<teamObject> teamObjects) {
        if (getActivity() != null) {
            // Each call creates a new adapter and stores it in the static field, passing it this
            // fragment as well as the activity. The call is skipped once getActivity returns null.
            favouriteadapter = new favouriteFavouriteadapter(getActivity(), teamObjects, getActivity(), this);
            recycleFavourite.setAdapter(favouriteadapter);
        }
    }

}
