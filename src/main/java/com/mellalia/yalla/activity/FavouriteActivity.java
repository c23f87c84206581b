/*
 * Loads every team once and sorts each one into up to three lists shown in tabs. onCreate calls
 * getData with a callback that builds the tabs. getData gets a Firebase token through
 * Methods.signIn, and getTeams sets the Common address, fetches getTeams and fills allTeamsArray,
 * isFaveArray and isBestArray before calling back. displayTabs then attaches FavoriteViewPager,
 * gives each tab a custom TextView label and recolours the labels as the selection changes. A team
 * flagged both favourite and best appears in all three lists.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.Viewpager.FavoriteViewPager;
import com.mellalia.yalla.model.teamObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelFavourite;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getDataInterface;
import com.mellalia.yalla.utility.getTokenInterface;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Favourite teams in three tabs (my favourites, best, all). The tab fragments and their adapters
 * keep references to these three lists, so they are only ever filled, never replaced.
 */
public class FavouriteActivity extends AppCompatActivity {

    /**
     * Holds every team in server order; the other two lists are subsets of it.
     */
    public ArrayList<teamObject> allTeamsArray = new ArrayList<>();
    public ArrayList<teamObject> isFaveArray = new ArrayList<>();
    public ArrayList<teamObject> isBestArray = new ArrayList<>();
    private CircularProgressBar progress;
    private ViewPager mViewPager;
    private TabLayout tabLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
        }
        progress = findViewById(R.id.progress);
        mViewPager = findViewById(R.id.container_vi);
        tabLayout = findViewById(R.id.tabs);
        // The pages read the lists once when created, so they are made only after the first load.
        getData(false, 0, new getDataInterface<ResultModelFavourite>() {
            @Override
            public void finish(Response<ResultModelFavourite> response) {
                displayTabs();
            }
        });
    }

    /**
     * getTeams has no page field, so page is not sent. With pagination the new teams are appended
     * to the same lists; otherwise the lists are emptied first. cb gets only successful responses.
     */
    public void getData(final boolean pagination, int page, final getDataInterface<ResultModelFavourite> cb) {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getTeams(token, pagination, cb);
            }

            @Override
            public void faild(String message) {
            }
        }, getBaseContext());
    }

    private void getTeams(final String token, final boolean pagination, final getDataInterface<ResultModelFavourite> cb) {
        SharedPreferensessClass.getInstance(getBaseContext());
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean success) {
                if (success) {
                    // Page 1 is hard-coded.
                    Common.retrofit.create(Common.api_interface.class).getTeams(token, 1).enqueue(new Callback<ResultModelFavourite>() {
                        @Override
                        public void onResponse(Call<ResultModelFavourite> call, Response<ResultModelFavourite> response) {
                            progress.setVisibility(View.GONE);
                            // When the body or its item list is missing, the lists are left as
                            // they were and cb is not called. On the first load this means the
                            // tabs are never built.
                            if (response.body() == null || response.body().getItems() == null) {
                                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Clearing in place keeps the list objects the fragments already hold.
                            // Assigning new lists would leave the fragments showing old data.
                            if (!pagination) {
                                allTeamsArray.clear();
                                isFaveArray.clear();
                                isBestArray.clear();
                            }
                            // Example: a team with is_faved 1 and is_best 0 goes into
                            // allTeamsArray and isFaveArray only. Any value other than 1 counts as
                            // not set.
                            for (teamObject team : response.body().getItems()) {
                                allTeamsArray.add(team);
                                if (team.getIs_faved() == 1)
                                    isFaveArray.add(team);
                                if (team.getIs_best() == 1)
                                    isBestArray.add(team);
                            }
                            // Runs only after the lists are filled, so displayTabs always sees the
                            // loaded data.
                            cb.finish(response);
                        }

                        @Override
                        public void onFailure(Call<ResultModelFavourite> call, Throwable t) {
                            // cb is not called on a network failure, so the tab pager is never set
                            // up.
                            Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.GONE);
                        }
                    });
                } else progress.setVisibility(View.GONE);
            }
        });
    }

    private void displayTabs() {
        // setupWithViewPager creates one tab per adapter page, so the getTabAt calls below expect
        // at least three pages.
        mViewPager.setAdapter(new FavoriteViewPager(getSupportFragmentManager(), this, this));
        tabLayout.setupWithViewPager(mViewPager);
        String[] titles = {"فرقي المفضلة", "أفضل الفرق", "كل الفرق"};
        for (int i = 0; i < titles.length; i++) {
            // Inflated with no parent because setCustomView attaches it. The cast requires the
            // root of custom_tab to be a TextView.
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tab.setText(titles[i]);
            tabLayout.getTabAt(i).setCustomView(tab);
        }
        // Added before the two select calls at the end so that those calls trigger it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tab);
                tv.setTextColor(getResources().getColor(R.color.yellow));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tab);
                tv.setTextColor(getResources().getColor(R.color.font2));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting 1 then 0 runs onTabSelected for tab 0 so it gets the selected colour.
        tabLayout.getTabAt(1).select();
        tabLayout.getTabAt(0).select();
    }

    /**
     * Public with a single View parameter, the signature an android:onClick handler needs. It
     * opens CountryFollowActivity on top of this screen.
     */
    public void countryFollow(View view) {
        startActivity(new Intent(this, CountryFollowActivity.class));
    }

    public void back(View view) {
        finish();
    }
}
