/*
 * Shows a searchable, paged list of users on a right-to-left screen with a side navigation drawer,
 * a banner ad and an occasional interstitial ad. Loading runs as a chain: getData fetches a token,
 * getInfo sets the API base URL from the stored link and requests page currentPage, and the
 * response either replaces dataArray or is appended to it. After each response the adapter is
 * rebuilt and initPagination rebinds the load-more callbacks. currentPage, totalPages and
 * loadingInProgress are shared by those callbacks and by every failure path, which steps
 * currentPage back and clears the flag so the same page can be asked for again. Typing in the
 * search box filters the already loaded users without a network call, and the drawer's login item
 * switches between logging in and signing out depending on the stored user name.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.adapter.Useradapter;
import com.mellalia.yalla.model.UserObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelUsers;
import com.mellalia.yalla.pagination.CustomLoadingListItemCreator;
import com.mellalia.yalla.utility.InterestAds;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.SignOutInterface;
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

public class BestUserActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener ,DrawerLayout.DrawerListener {
    /**
     * Every user loaded so far. It is null until the first response arrives, replaced by a fresh
     * load and extended by each later page.
     */
    private ArrayList<UserObject> dataArray;
    private CircularProgressBar progress;
    private DrawerLayout drawer;
    private RecyclerView recycle;
    private FrameLayout hambourger;
    private MenuItem nav_login;
    public AppCompatEditText edtSearchLeague;
    /**
     * Result of the last non-empty search. It is rebuilt on each keystroke and never merged back
     * into dataArray.
     */
    private ArrayList<UserObject> searchUsers;
    private RelativeLayout relativeLayout3;
    private  CoordinatorLayout activ_containre;
    private Button btnOption ;
    private LinearLayoutManager layoutManager;
    /*
    * pagination = the paginate library object
    *
    * */
    Paginate pagination= null;
    /**
     * Zero-based index of the page last requested. onLoadMore raises it before a page request, and
     * each failure path lowers it again.
     */
    int currentPage = 0;
    /**
     * Page count reported by the server in the latest response; hasLoadedAllItems compares
     * currentPage against it.
     */
    int totalPages = 0;
    private ConstraintLayout cons;
    /**
     * Tells Paginate that a page request is in flight. onLoadMore sets it; initPagination clears
     * it after a success, and each failure path clears it after an error.
     */
    boolean loadingInProgress = false;
    /**
     * Refreshes the login item's title so that a login or logout done in another activity shows on
     * return. Any exception here is ignored.
     */
    @Override
    protected void onResume() {
        try {
            SharedPreferensessClass.getInstance(getBaseContext());
            if (SharedPreferensessClass.getUserName().equals("")) {
                nav_login.setTitle("تسجيل دخول");
            } else {
                nav_login.setTitle("تسجيل خروج");
            }
        } catch (Exception e) {

        }
        super.onResume();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Uses the context returned by Methods.setArabicForOreo, or the given one when that
        // returns null, then wraps it with Calligraphy so its font handling applies to this
        // activity's views.
        Context c = Methods.setArabicForOreo(newBase);
        if (c == null) c = newBase;
        super.attachBaseContext(CalligraphyContextWrapper.wrap(c));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         // The decor view is set to right-to-left before the layout is inflated, so
         // GravityCompat.START, used for the drawer below, refers to the right edge.
         getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_user);
        init();
    }
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is registered as the action bar for the drawer toggle and then hidden; the
        // hamburger and option buttons open the drawer instead.
        getSupportActionBar().hide();
        cons  = findViewById(R.id.cons);
        relativeLayout3 =findViewById(R.id.relativeLayout3);
        hambourger =findViewById(R.id.hambourger);
        btnOption =findViewById(R.id.btn_option);
        recycle =findViewById(R.id.recycle);
        progress =findViewById(R.id.progress);
        edtSearchLeague =findViewById(R.id.edt_search_league);
        activ_containre =findViewById(R.id.activ_containre);
        drawer =  findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The activity itself is the drawer listener, so the slide, open and close callbacks below
        // shift the content and switch the lock mode.
        drawer.addDrawerListener(this);
        toggle.syncState();
        NavigationView navigationView =  findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // Kept as a field so that onResume and the sign-out callback can change its title later.
        nav_login = navigationView.getMenu().findItem(R.id.nav_login);
        SharedPreferensessClass.getInstance(getBaseContext());
        // An empty stored user name means nobody is logged in, so the item is labelled for login;
        // otherwise it is labelled for logout.
        if (SharedPreferensessClass.getUserName().equals("")) {
            nav_login.setTitle("تسجيل دخول");
        } else {
            nav_login.setTitle("تسجيل خروج");
        }
        //open when click to hamburger
        hambourger = findViewById(R.id.hambourger);
        hambourger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout mDrawerLayout = BestUserActivity.this.findViewById(R.id.drawer_layout);
                if(mDrawerLayout.isDrawerOpen(GravityCompat.START)){
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }else{
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        //keep the drawer locked closed until it is opened
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //open drawer filter when click hamburger icon
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openDrawer works even while the drawer is locked closed, so these buttons open
                // it while swipe gestures cannot.
                if(drawer.isDrawerOpen(GravityCompat.START)){
                    drawer.closeDrawer(GravityCompat.START);
                }else{
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        //method to search in data find
        edtSearchLeague.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query puts the full loaded list back on screen.
                if(s.length() == 0){
                    setAdapter(dataArray);
                }else {
                    try {
                        searchUsers = new ArrayList<>();
                        for (UserObject userObject : dataArray) {
                            // Matching is a case-sensitive substring test on the user name. With
                            // the names "Ali" and "Sali", typing "li" keeps both, while "A" keeps
                            // only "Ali". If dataArray is still null, the loop throws and the
                            // catch leaves the shown list unchanged.
                            if ((userObject.getUsername()).contains(s)) {
                                searchUsers.add(userObject);
                            }
                        }
                        setAdapter(searchUsers);
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Kept in a field because onResponse reads the first visible position from it before
        // replacing the adapter.
        layoutManager = new LinearLayoutManager(getBaseContext(),LinearLayoutManager.VERTICAL,false);
        recycle.setLayoutManager(layoutManager);
        // First load: with pagination false, the response replaces dataArray and currentPage stays
        // 0.
        getData(false);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        SharedPreferensessClass.getInstance(getBaseContext());
        // The interstitial is shown on the visit when the stored counter equals 20, and the
        // counter is then reset; every other visit only increments it.
        if (SharedPreferensessClass.getAdsTimes()==20){
            InterestAds.display(this);
            SharedPreferensessClass.getInstance(getBaseContext());
            SharedPreferensessClass.ResetAdsTimes();
        }else {
            SharedPreferensessClass.getInstance(getBaseContext());
            SharedPreferensessClass.IncreaseAdsTimes();
        }
    }
    private void getData(final boolean pagination) {
        // Every request first fetches a token. If that fails, no request is sent, and a page
        // being loaded is given up so that it can be asked for again.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                // The same pagination flag is passed on, so getInfo knows whether to append the
                // page or replace the list.
                getInfo(token,pagination);
            }

            @Override
            public void faild(String e) {
                Toast.makeText(getBaseContext(),"خطأ في جلب البيانات",Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                if (pagination) { currentPage--; loadingInProgress = false; }
            }
        },getBaseContext());
    }
    private void getInfo(final String token, final boolean pagination) {
        Context baseContext = getBaseContext();
        SharedPreferensessClass.getInstance(getBaseContext());
        // The base URL is set from the stored link before the request. If that fails, the
        // progress bar is hidden and a page being loaded is given up.
        Common.setUrl(baseContext, SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean done) {
                if (done) {
                    // Requests page currentPage with the fetched token; for a next page,
                    // onLoadMore has already incremented currentPage.
                    Common.retrofit.create(Common.api_interface.class)
                            .getAllUsers(token,1,currentPage)
                            .enqueue(new Callback<ResultModelUsers>() {
                                @Override
                                public void onResponse(Call<ResultModelUsers> call, Response<ResultModelUsers> response) {
                                    try {
                                        // Read before the adapter is replaced, so the list can be
                                        // put back near the rows the user was viewing.
                                        int last_position = layoutManager.findFirstVisibleItemPosition();
                                        progress.setVisibility(View.GONE);
                                        if (pagination) {
                                            // A next page is appended to the existing list, while
                                            // a first load replaces the list with the server's
                                            // items.
                                            dataArray.addAll(response.body().getItems());
                                        }else {
                                            dataArray = response.body().getItems();
                                        }
                                        totalPages = response.body().getPages_count();
                                        // Example: with row 17 first visible, the list is scrolled
                                        // so row 20 sits at the top. The scroll is requested
                                        // before setAdapter, and LinearLayoutManager applies a
                                        // pending scroll at its next layout, which shows the new
                                        // adapter. currentPage is at least 1 whenever pagination
                                        // is true, because onLoadMore incremented it.
                                        if (pagination&&currentPage>0){
                                        layoutManager.scrollToPositionWithOffset(last_position+3,0);

                                        }
                                        // Every successful response builds a new adapter over the
                                        // whole list; initPagination then rebinds Paginate to the
                                        // list and clears loadingInProgress.
                                        setAdapter(dataArray);
                                        initPagination();

                                    }catch (NullPointerException e){
                                        Toast.makeText(getBaseContext(),"خطأ في جلب البيانات",Toast.LENGTH_SHORT).show();
                                        progress.setVisibility(View.GONE);
                                        if (pagination) { currentPage--; loadingInProgress = false; }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResultModelUsers> call, Throwable t) {
                                    Toast.makeText(getBaseContext(),"خطأ في جلب البيانات",Toast.LENGTH_SHORT).show();
                                    progress.setVisibility(View.GONE);
                                    if (pagination) { currentPage--; loadingInProgress = false; }
                                }
                            });
                }else {
                    // Setting the URL failed, so no request was sent. Unlike the other failure
                    // paths, no toast is shown here.
                    progress.setVisibility(View.GONE);
                    if (pagination) { currentPage--; loadingInProgress = false; }
                }
            }
        });
    }
    /**
     * A new adapter is built on each call instead of updating the old one. If construction throws,
     * the exception is swallowed and the previous adapter stays in place.
     */
    private void setAdapter(ArrayList<UserObject> filterArray) {
        try {
            Useradapter adapter = new Useradapter(getBaseContext(),  filterArray,BestUserActivity.this);
            recycle.setAdapter(adapter);
        }catch (Exception e){

        }
    }
    /*  //method to handle Pagination in recycle -> setup the bottom recycle and the next code need com.paginate.Paginate.Callbacks  library
    Start pagination**/

    public void initPagination() {
        // Cleared here because initPagination runs only after a successful response, which ends
        // the load that onLoadMore started.
        loadingInProgress  = false;
        Paginate.Callbacks callbacks = new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                System.out.println("HERE IS ONLOADMORE 0");
                // Load next page of data (e.g. network or database) this method will be called only when the current page is fully displayed
                    if (!hasLoadedAllItems()) {
                        currentPage++;
                        // While this is true, isLoading blocks further onLoadMore calls until
                        // initPagination runs again or the request fails.
                        loadingInProgress = true;
                        System.out.println("HERE IS ONLOADMORE");
                        getData(true);
                    } else {
                        try {
                            // With everything loaded, Paginate's loading row is switched off; an
                            // exception here is ignored.
                            pagination.setHasMoreDataToLoad(false);
                        } catch (Exception e) { }
                    }
            }
            @Override
            public boolean isLoading() {
                System.out.println("HERE IS ISLOADMORE: "+ loadingInProgress);
                return loadingInProgress;
            } // If this returns true to block any further loadMore events form being launched
            @Override
            public boolean hasLoadedAllItems() {
                System.out.println("HERE IS HASLOADALL");
                // This check also switches off the loading row as soon as the last page is
                // reached, even when Paginate calls it only to ask. When the server reports one
                // page or none, totalPages - 1 is 0 or less, so the first page already counts as
                // the last.
                if (currentPage >=(totalPages-1)){
                    try {
                        pagination.setHasMoreDataToLoad(false);
                    } catch (Exception e) {}
                    System.out.println("CURRENTPAGEL00 "+ totalPages);
                }
                System.out.println("CURRENTPAGEL "+ currentPage);
                System.out.println("CURRENTPAGEL122 "+ totalPages);
                return currentPage >=(totalPages-1);
            } // Returns whether all items are loaded, therefore preventing loadMore from being called
        };

        // The previous Paginate instance is unbound before a new one is built, so only one set of
        // callbacks watches the list.
        if (pagination != null) pagination.unbind();
         pagination = Paginate.with(recycle, callbacks)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(new CustomLoadingListItemCreator())
                .build();
    }

    /* End pagination**/
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it leave the
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.best_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Going to the main screen finishes this activity. The other screens open on top of it, so
        // Back returns here.
        if (id == R.id.nav_main) {
            startActivity(new Intent(getBaseContext(),MainActivity.class));
            finish();
        } else if (id == R.id.nav_notification) {
            startActivity(new Intent(getBaseContext(),NotificationActivity.class));
        } else if (id == R.id.nav_favourite) {
            startActivity(new Intent(getBaseContext(),FavouriteActivity.class));
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(getBaseContext(),SettingActivity.class));
        }else if (id == R.id.nav_news) {
            startActivity(new Intent(getBaseContext(),NewsActivity.class));
        } else if (id == R.id.nav_facebook) {
            Methods.getFacebookPageURL(getBaseContext());
        }else if (id == R.id.nav_twitter) {
            Methods.openTwitter(getBaseContext());
        } else  if (id == R.id.nav_website) {
            Methods.openWebsite(getBaseContext());
        }else if (id == R.id.nav_login) {
            SharedPreferensessClass.getInstance(getBaseContext());
            // Same empty-name check as in init. When nobody is logged in, LoginActivity opens;
            // otherwise the user is signed out, and when that finishes a toast is shown and the
            // item is relabelled for login.
            if (SharedPreferensessClass.getUserName().equals("")) {
                startActivity(new Intent(getBaseContext(),LoginActivity.class));
            } else {
                Methods.signOut(BestUserActivity.this, new SignOutInterface() {
                    @Override
                    public void finish() {
                        Toast.makeText(BestUserActivity.this,"تم تسجيل الخروج",Toast.LENGTH_SHORT).show();
                        nav_login.setTitle("تسجيل دخول");
                    }
                });
            }
        }
        // The drawer closes after any item, including items that only open an external page.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Example: with a 300 px wide drawer half open (offset 0.5), the content moves by -150 px.
        // In this right-to-left layout the drawer sits on the right, so the negative shift moves
        // the content away from it.
        activ_containre.setTranslationX(-slideOffset * drawerView.getWidth());
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Unlocked while open so the user can swipe it shut; onDrawerClosed locks it again, so
            // swiping cannot reopen it.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Closes an open drawer, then runs the same handling as the system Back button, which with the
     * drawer closed leaves the activity.
     */
    public void back(View view) {
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        if(mDrawerLayout.isDrawerOpen(GravityCompat.START)){
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        onBackPressed();
    }
}
