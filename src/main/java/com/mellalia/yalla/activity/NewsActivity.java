/*
 * Shows the latest news as a list. onCreate sets right-to-left layout, the status bar colour and a
 * vertical list. getData then obtains a Firebase token via Methods.signIn, and getNews points
 * Common at the stored link before requesting page 1 of getLatestNews. A valid response becomes a
 * NewsAdapter that gets this activity both as context and as host. A failed request or an empty
 * body hides the progress bar and shows a toast. A failed link lookup only hides the bar, and a
 * failed sign-in leaves it running.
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
import com.mellalia.yalla.adapter.NewsAdapter;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelNews;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Latest news. NewsAdapter lays an article over the list in R.id.activ_containre with a back
 * stack entry, so the back key returns to the list.
 */
public class NewsActivity extends AppCompatActivity {

    private RecyclerView recycle;
    private CircularProgressBar progress;

    /**
     * Below Android N setArabicForOreo returns null, so newBase itself is wrapped by Calligraphy.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
        }
        recycle = findViewById(R.id.recycle);
        progress = findViewById(R.id.progress);
        // The layout manager is set before any adapter exists, so the list stays empty until the
        // response arrives.
        recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getData();
    }

    private void getData() {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getNews(token);
            }

            // Empty, so a failed sign-in leaves the progress bar spinning with nothing loaded.
            @Override
            public void faild(String message) {
            }
        }, getBaseContext());
    }

    private void getNews(final String token) {
        // Prepares SharedPreferensessClass before its static getLink is read.
        SharedPreferensessClass.getInstance(getBaseContext());
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean success) {
                if (success) {
                    Common.retrofit.create(Common.api_interface.class).getLatestNews(token, 1).enqueue(new Callback<ResultModelNews>() {
                        @Override
                        public void onResponse(Call<ResultModelNews> call, Response<ResultModelNews> response) {
                            // Hidden first so it goes away whether or not the body is usable.
                            progress.setVisibility(View.GONE);
                            if (response.body() != null && response.body().getItems() != null) {
                                // The whole item list of page 1 goes to the adapter; no further
                                // pages are requested here.
                                recycle.setAdapter(new NewsAdapter(NewsActivity.this, response.body().getItems(), NewsActivity.this));
                            } else {
                                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelNews> call, Throwable t) {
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
