/*
 * Lists national teams with follow buttons. onCreate sets right-to-left layout and the status bar
 * colour, attaches a vertical LinearLayoutManager and calls getData. getData gets a Firebase token
 * through Methods.signIn. getTeams then points Common at the stored link and only after that
 * requests page 1 of getWorldCupTeams. A valid response goes straight into a new
 * CountryFollowadapter, which receives this activity so it can read layoutManager.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.adapter.CountryFollowadapter;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelFavourite;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * National teams, each with a follow button. CountryFollowadapter reads layoutManager to tell
 * whether a row is on screen.
 */
public class CountryFollowActivity extends AppCompatActivity {

    public LinearLayoutManager layoutManager;
    private RecyclerView recycle;
    private CircularProgressBar progress;

    /**
     * On Android N and later setArabicForOreo returns a copy of the context with an Arabic locale.
     * Below N it returns null, so newBase is used instead, and Calligraphy wraps the result either
     * way.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces the window's root view to right-to-left whatever direction the device locale
        // gives.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_follow);
        // setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
        }
        recycle = findViewById(R.id.recycle);
        progress = findViewById(R.id.progress);
        // Stored in the public field rather than a local so the adapter can ask it which rows are
        // visible.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(layoutManager);
        getData();
    }

    private void getData() {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getTeams(token);
            }

            // Sign-in failure is ignored here, so the progress bar stays on and no request is
            // made.
            @Override
            public void faild(String message) {
            }
        }, getBaseContext());
    }

    private void getTeams(final String token) {
        // getInstance(context) runs before the static getLink, the same order used wherever
        // SharedPreferensessClass is read in these files.
        SharedPreferensessClass.getInstance(getBaseContext());
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean success) {
                // Common.retrofit is used only after setUrl reports success. When setUrl fails,
                // the progress bar is hidden and no message is shown.
                if (success) {
                    Common.retrofit.create(Common.api_interface.class).getWorldCupTeams(token, 1).enqueue(new Callback<ResultModelFavourite>() {
                        @Override
                        public void onResponse(Call<ResultModelFavourite> call, Response<ResultModelFavourite> response) {
                            // Hidden before the body check so it also disappears for empty
                            // responses.
                            progress.setVisibility(View.GONE);
                            if (response.body() != null && response.body().getItems() != null) {
                                // The activity is passed twice: once as the context and once as
                                // the owner whose layoutManager the adapter reads.
                                recycle.setAdapter(new CountryFollowadapter(CountryFollowActivity.this, response.body().getItems(), CountryFollowActivity.this));
                            } else {
                                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelFavourite> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.GONE);
                        }
                    });
                } else progress.setVisibility(View.GONE);
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
