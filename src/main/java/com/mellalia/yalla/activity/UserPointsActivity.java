/*
 * Shows a user's points history as a paged list, with the user id, name and total taken from the
 * launching Intent. init starts the first load through getData, which gets a token and passes it
 * to getInfo; getInfo sets the base URL, requests the page numbered by currentPage and, on
 * success, appends to or replaces loadedItems, installs a new adapter and rebuilds the Paginate
 * instance. Paginate's callbacks drive later pages by raising currentPage and setting
 * loadingInProgress, and each failure of such a paginated request rolls both back. Opening the
 * screen also advances a stored counter that decides when an interstitial ad shows, and a banner
 * ad is loaded.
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
import android.widget.TextView;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.adapter.UserPointsAdapter;
import com.mellalia.yalla.model.UserPointsObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelUserPoints;
import com.mellalia.yalla.pagination.CustomLoadingListItemCreator;
import com.mellalia.yalla.utility.InterestAds;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.paginate.Paginate;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UserPointsActivity extends AppCompatActivity {

    private LinearLayoutManager linearLayoutManager;
    private TextView txviewTotalPoints, txtviewUsername;
    private RecyclerView recycle;
    private CircularProgressBar progress;
    private AdView adView;
    private int userId;
    // items loaded so far, extended by each further page
    private ArrayList<UserPointsObject> loadedItems = new ArrayList<>();
    /**
     * Read by Paginate through isLoading; set in onLoadMore and cleared by initPagination or by a
     * failed paginated request.
     */
    boolean loadingInProgress = false;
    /**
     * Page index sent with the request; the first load asks for page 0, so with 3 pages the
     * indexes are 0, 1 and 2.
     */
    int currentPage = 0;
    /**
     * Page count from the most recent successful response; stays 0 until the first one arrives.
     */
    int totalPages = 0;
    /**
     * Null until the first successful response; each later one replaces it.
     */
    Paginate pagination = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Falls back to newBase when the locale helper returns null, and the chosen context is
        // then wrapped by Calligraphy.
        Context context = Methods.setArabicForOreo(newBase);
        if (context == null)
        {
            context = newBase;
        }
        super.attachBaseContext((CalligraphyContextWrapper.wrap(context)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces right-to-left layout for the window before the content view is inflated.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_points);
        init();
    }

    private void init()
    {
        try
        {
            // getSupportActionBar returns null when there is no support action bar; the resulting
            // exception, like any other here, is swallowed.
            getSupportActionBar().hide();
        }catch (Exception e){}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(),R.color.colorPrimaryDark));
        }
        txviewTotalPoints = findViewById(R.id.txview_total_points);
        recycle = findViewById(R.id.recycle);
        progress = findViewById(R.id.progress);
        adView = findViewById(R.id.adView);
        txtviewUsername = findViewById(R.id.txtview_username);
        linearLayoutManager = new LinearLayoutManager(UserPointsActivity.this,LinearLayoutManager.VERTICAL,false);
        recycle.setLayoutManager(linearLayoutManager);
        // Defaults to 0 when the Intent carries no user id.
        userId = getIntent().getIntExtra("extra_user_id",0);
        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // passing null to setText.
        txtviewUsername.setText(""+getIntent().getStringExtra("extra_user_name"));
        txviewTotalPoints.setText(""+getIntent().getStringExtra("extra_user_points"));
        // paginated is false, so the response replaces loadedItems and currentPage stays at 0.
        getData(false);
        // The counter in shared preferences shows the interstitial on the visit where it reads 20
        // and resets it then; any other visit raises it by one, so a count of 19 becomes 20 and
        // the next visit shows the ad.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes()== 20){
            InterestAds.display(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        }else {
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();
        }
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * A token is obtained first and the request is sent only from its callback. A sign-in failure
     * hides the progress bar and gives up a page being loaded, as a failed request does.
     */
    private void getData(final boolean paginated)
    {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getInfo(token,paginated);
            }

            @Override
            public void faild(String msg) {
                Toast.makeText(getBaseContext(),"خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                if (paginated) { currentPage--; loadingInProgress = false; }
            }
        },getBaseContext());
    }

    /**
     * Asks for page currentPage, so the caller must update currentPage before calling. Nothing is
     * requested when setting the URL reports false. Any failure gives up a page being loaded, so
     * that Paginate can ask for it again.
     */
    private void getInfo(final String token, final boolean paginated)
    {
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean result) {
                if (result)
                {
                    // The second argument is always 1; only userId and currentPage vary between
                    // calls.
                    Common.retrofit.create(Common.api_interface.class).getUserPredictions(
                            token,
                            1,
                            userId,
                            currentPage
                    ).enqueue(new Callback<ResultModelUserPoints>() {
                        @Override
                        public void onResponse(Call<ResultModelUserPoints> call, Response<ResultModelUserPoints> response) {
                            if (response.isSuccessful())
                            {
                                try
                                {
                                    progress.setVisibility(View.GONE);
                                    ArrayList<UserPointsObject> list = null;
                                    // Captured before the adapter is replaced, so the list can be
                                    // scrolled back near the same spot afterwards.
                                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                                    progress.setVisibility(View.GONE);
                                    if (paginated)
                                    {
                                        // Appends in place to the accumulated list; a
                                        // non-paginated load instead takes the response's own list
                                        // as the new loadedItems.
                                        list = loadedItems;
                                        list.addAll(response.body().getItems());
                                    }else {
                                        list = response.body().getItems();
                                    }
                                    loadedItems = list;
                                    totalPages = response.body().getPages_count();
                                    // Puts the item three rows below the old first visible one at
                                    // the top, e.g. first visible 17 gives position 20; runs
                                    // before setAdapter and is skipped on the first page.
                                    if (paginated && currentPage > 0){
                                        linearLayoutManager.scrollToPositionWithOffset(position+3,0);
                                    }
                                    setAdapter(list);
                                    // Called after setAdapter, so the new Paginate binds to the
                                    // adapter just installed.
                                    initPagination();
                                }catch (NullPointerException e)
                                {
                                    Toast.makeText(getBaseContext(),"خطأ في جلب البيانات121", Toast.LENGTH_SHORT).show();
                                    progress.setVisibility(View.GONE);
                                    if (paginated) { currentPage--; loadingInProgress = false; }
                                }
                            }else {
                                // A non-2xx HTTP status; the code is only printed to standard
                                // output.
                                System.out.println("ERRRRRRRRRRRRRORIS2: "+response.code());
                                Toast.makeText(getBaseContext(),"خطأ في جلب البيانات999", Toast.LENGTH_SHORT).show();
                                progress.setVisibility(View.GONE);
                                if (paginated) { currentPage--; loadingInProgress = false; }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelUserPoints> call, Throwable t) {
                            System.out.println("ERRRRRRRRRRRRRORIS2: "+t.getMessage());
                            Toast.makeText(getBaseContext(),"خطأ في جلب البيانات45", Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.GONE);
                            if (paginated) { currentPage--; loadingInProgress = false; }
                        }
                    });
                }else {
                    // setUrl reported false, so no request is sent and the page attempt is
                    // dropped.
                    progress.setVisibility(View.GONE);
                    if (paginated) { currentPage--; loadingInProgress = false; }
                }
            }
        });
    }

    private void setAdapter(ArrayList<UserPointsObject> list)
    {
        // A new adapter on each page, so the whole accumulated list is rebound, not just the new
        // rows.
        UserPointsAdapter adapter = new UserPointsAdapter(getBaseContext(),list);
        recycle.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Closes the screen; its View parameter matches the shape of an XML onClick handler.
     */
    public void back(View view)
    {
        finish();
    }

    /**
     * Must be rebuilt after every successful page, because that rebuild is where
     * loadingInProgress goes back to false after a page loads. The previous Paginate is unbound.
     */
    public void initPagination()
    {
        loadingInProgress = false;

        Paginate.Callbacks callbacks = new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                System.out.println("HERE IS ONLOADMORE 0");
                if (!hasLoadedAllItems())
                {
                    // Incremented before the request, since getInfo reads currentPage to choose
                    // the page. The loading flag keeps Paginate from firing again until the
                    // response rebuilds it or the request fails.
                    currentPage++;
                    loadingInProgress = true;
                    System.out.println("HERE IS ONLOADMORE");
                    getData(true);
                }else {
                    try
                    {
                        // Tells Paginate no more data is coming; any exception from this call is
                        // ignored.
                        pagination.setHasMoreDataToLoad(false);
                    }catch (Exception e){}
                }
            }

            @Override
            public boolean isLoading() {
                System.out.println("HERE IS ISLOADMORE: "+loadingInProgress);
                return loadingInProgress;

            }

            @Override
            public boolean hasLoadedAllItems() {
                System.out.println("HERE IS HASLOADALL");
                // All pages are loaded when the current index reaches the last one: with
                // totalPages 3, currentPage 2 gives 2 >= 2; with totalPages 1 or 0 the first page
                // already counts as the last.
                if (currentPage >= totalPages -1){
                    try
                    {
                        pagination.setHasMoreDataToLoad(false);
                    }catch (Exception e){}
                    System.out.println("CURRENTPAGEL00 "+totalPages);
                }
                System.out.println("CURRENTPAGEL "+currentPage);
                System.out.println("CURRENTPAGEL122 "+totalPages);
                return currentPage >= totalPages -1;
            }
        };
        // Unbinding first means only the new set of callbacks watches the list's scrolling.
        if (pagination != null) pagination.unbind();
        // Adds a loading row at the end of the list while a page is pending, built by
        // CustomLoadingListItemCreator.
        pagination = Paginate.with(recycle,callbacks)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(new CustomLoadingListItemCreator())
                .build();
    }

}
