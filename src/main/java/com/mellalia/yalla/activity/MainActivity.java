/*
 * Shows the football matches for one chosen date in three lists: live, upcoming and finished. Each
 * way of changing the date (the arrow images, horizontal swipes, the date picker, the today
 * handler, pull-to-refresh) stores the date in current_date, updates the date label and calls
 * getData. getData skips repeats through lastdate, counts loads for interstitial ads and gets a
 * token. It then calls getMatches, whose Retrofit response is filtered and split before setAdapter
 * rebuilds the lists and their visibility. The navigation drawer stays locked closed until opened
 * from a button, and its slide shifts the main content.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.adapter.mainCurrentMatchsadapter;
import com.mellalia.yalla.adapter.mainDoneMatchsadapter;
import com.mellalia.yalla.adapter.mainNextMatchsadapter;
import com.mellalia.yalla.model.LeagueObject;
import com.mellalia.yalla.model.matchObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelMatches;
import com.mellalia.yalla.utility.DateBaseClass;
import com.mellalia.yalla.utility.InterestAds;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.OnSwipeTouchListener;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.SignOutInterface;
import com.mellalia.yalla.utility.getTokenInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener, DatePickerDialog.OnDateSetListener {

    /**
     * Holds the most recent Retrofit call; getMatches replaces it on every load.
     */
    private Call<ResultModelMatches> connection;
    private ImageView imgviewRightMain, imgviewLeftMain;
    private Button btnOptionMain;
    private TextView txvDateMain, txvTodayMatchesMain,txv_all_no_data;
    private RecyclerView recycleNowMain, recycleNextMain, recycleDoneMain;
    mainCurrentMatchsadapter mainCurrentMatchsadapter;
    mainNextMatchsadapter mainNextMatchsadapter;
    mainDoneMatchsadapter mainDoneMatchsadapter;
    LinearLayout current_label,next_label,done_label;
    LinearLayout container_main;
    CircularProgressBar progressBar;
    CoordinatorLayout activ_containre;
    /**
     * Static, so it is shared by every instance of this activity in the process; init resets it to
     * today. It is kept in dd/MM/yyyy form, the pattern increaseAndDecreaseDate parses and
     * onDateSet builds.
     */
    static String current_date;
    DatePickerDialog dpd;
    DrawerLayout drawer;
    private MenuItem nav_login;
    /**
     * Date of the last load started by getData. It starts empty so the first real date always
     * passes the repeat guard.
     */
    private String lastdate = "";
    NestedScrollView nested;
    SwipeRefreshLayout swip;

    /**
     * Refreshes the drawer's login/logout title each time the screen returns, for example after
     * LoginActivity or a sign-out. The try ignores any failure, including nav_login still being
     * null when init never ran.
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
        // setArabicForOreo may return null; the original context is then kept before the
        // Calligraphy wrapper is applied for fonts.
        Context neContext=Methods.setArabicForOreo(newBase);
        if (neContext!=null) {
            newBase=neContext;
        }
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces right-to-left layout on the window before the content view is inflated, whatever
        // the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // finish() does not return from onCreate, so it returns here before init starts a load
        // for this instance.
        if (getIntent().hasExtra("finish")) {
            finish();
            return;
        }
        init();
    }

    /**
     * Binds every view, starts the first load for today, installs all date and drawer listeners,
     * loads the banner ad and opens FavouriteActivity on a first run. It must run after
     * setContentView because every findViewById here depends on that layout.
     */
    private void init() {
        Methods.setArabicLocale(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The toolbar is set as the action bar only so ActionBarDrawerToggle can be built. It is
        // then hidden, and the drawer is opened from the hambourger frame and btnOptionMain
        // instead.
        getSupportActionBar().hide();
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The activity is the drawer listener, so onDrawerSlide moves the content and the open and
        // close callbacks switch the lock mode.
        drawer.addDrawerListener(this);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours.
        navigationView.setItemIconTintList(null);



        btnOptionMain = findViewById(R.id.btn_option);
        txvDateMain = findViewById(R.id.txv_date_main);
        txvTodayMatchesMain = findViewById(R.id.txv_today_matches_main);
        txv_all_no_data= findViewById(R.id.txv_all_no_data);
        imgviewRightMain = findViewById(R.id.imgview_right_main);
        imgviewLeftMain = findViewById(R.id.imgview_left_main);
        recycleNowMain = findViewById(R.id.recycle_now_main);
        recycleNextMain = findViewById(R.id.recycle_next_main);
        recycleDoneMain = findViewById(R.id.recycle_done_main);
        nested = findViewById(R.id.nested);
        container_main = findViewById(R.id.container_main);
        current_label = findViewById(R.id.current_label);
        next_label = findViewById(R.id.next_label);
        done_label = findViewById(R.id.done_label);
        progressBar = findViewById(R.id.progress);
        activ_containre = findViewById(R.id.activ_containre);
        swip = findViewById(R.id.swip);

        swip.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.yellow);

        txvDateMain.setText(Methods.currentDate());


        // Each RecyclerView gets its own LinearLayoutManager, because a single manager instance
        // cannot be attached to more than one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), OrientationHelper.VERTICAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getBaseContext(), OrientationHelper.VERTICAL, false);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getBaseContext(), OrientationHelper.VERTICAL, false);

        recycleNowMain.setLayoutManager(linearLayoutManager);
        recycleNextMain.setLayoutManager(linearLayoutManager2);
        recycleDoneMain.setLayoutManager(linearLayoutManager3);
        Methods.printHash(getBaseContext());
        current_date=Methods.currentDate();
        // The first load for today; lastdate is still empty here, so it is not skipped.
        getData(current_date,false);



        FrameLayout hambourger = findViewById(R.id.hambourger);
        hambourger.setOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // Locked closed, so edge drags do not open the drawer; horizontal swipes on the content
        // change the date instead. Programmatic openDrawer calls from the buttons still work.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        btnOptionMain.setOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        // Looked up once and reused by onResume and by the sign-out callback in
        // onNavigationItemSelected.
        nav_login = navigationView.getMenu().findItem(R.id.nav_login);

        SharedPreferensessClass.getInstance(getBaseContext());
        if (SharedPreferensessClass.getUserName().equals("")) {

            nav_login.setTitle("تسجيل دخول");
        } else {

            nav_login.setTitle("تسجيل خروج");
        }

        // In the right-to-left layout the left arrow moves one day forward and the right arrow one
        // day back. For example, day 31 of a 31-day month plus 1 becomes day 01 of the next month.
        imgviewLeftMain.setOnClickListener(view -> {
            current_date=increaseAndDecreaseDate(current_date,1);
            txvDateMain.setText(current_date);
            getData(current_date,false);
        });

        imgviewRightMain.setOnClickListener(view -> {
            current_date=increaseAndDecreaseDate(current_date,-1);
            txvDateMain.setText(current_date);
            getData(current_date,false);
        });

        // Reloads current_date as it stands, without changing it.
        txvTodayMatchesMain.setOnClickListener(view -> {
            txvDateMain.setText(current_date);
            getData(current_date,false);
        });


        // now is captured once, so every dialog opened from the date label starts on the day init
        // ran, not on current_date.
        final Calendar now = Calendar.getInstance();
        dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.setAccentColor(getResources().getColor(R.color.colorAccent));
        txvDateMain.setOnClickListener(view -> {
            // A new dialog is created on each click. The try swallows failures from show, such as
            // an IllegalStateException when the state is already saved.
            dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            try {
                dpd.show(getFragmentManager(), "Datepickerdialog");
            } catch (Exception e) {

            }
        });


        // Pull-to-refresh passes swip=true, which bypasses the lastdate guard so the same date
        // reloads. It does nothing except stop its spinner while a normal load still shows the
        // progress bar.
        swip.setOnRefreshListener(() -> {
            if (progressBar.getVisibility()!=View.VISIBLE) {
                getData(current_date,true);
            }else {
                swip.setRefreshing(false);
            }
        });

        // Horizontal swipes match the arrows: a right swipe is the next day and a left swipe the
        // previous day. Vertical swipes do nothing.
        OnSwipeTouchListener onSwipeTouchListener=new OnSwipeTouchListener(MainActivity.this){
            @Override
            public void onSwipeRight() {

                current_date=increaseAndDecreaseDate(current_date,1);
                txvDateMain.setText(current_date);
                getData(current_date,false);
            }
            @Override
            public void onSwipeLeft() {
                current_date=increaseAndDecreaseDate(current_date,-1);
                txvDateMain.setText(current_date);
                getData(current_date,false);
            }

            @Override
            public void onSwipeBottom() {

            }

            @Override
            public void onSwipeTop() {

            }
        };



        container_main.setOnTouchListener(onSwipeTouchListener);


        // Nested scrolling is turned off on all three lists, through both the view and ViewCompat,
        // so the NestedScrollView scrolls them together as one page.
        recycleNowMain.setNestedScrollingEnabled(false);
        recycleNextMain.setNestedScrollingEnabled(false);
        recycleDoneMain.setNestedScrollingEnabled(false);


        ViewCompat.setNestedScrollingEnabled(recycleNowMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleNextMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleDoneMain, false);
        // Set cache sizes
        recycleNowMain.setHasFixedSize(true);
        // Declares that adapter changes do not alter each RecyclerView's own size, so it skips
        // relayout of itself on item changes.
        recycleNextMain.setHasFixedSize(true);
        recycleDoneMain.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views per list before they go back to the shared recycled
        // pool.
        recycleNowMain.setItemViewCacheSize(20);
        recycleNextMain.setItemViewCacheSize(20);
        recycleDoneMain.setItemViewCacheSize(20);
        recycleNowMain.setDrawingCacheEnabled(true);
        recycleNextMain.setDrawingCacheEnabled(true);
        recycleDoneMain.setDrawingCacheEnabled(true);
        recycleNowMain.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycleNextMain.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycleDoneMain.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The banner ad is requested once per init.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        SharedPreferensessClass.getInstance(getBaseContext());
        // Either first-run flag opens FavouriteActivity with first_time=true. Both flags are
        // cleared straight after the start, so on later runs this branch is skipped. Each static
        // call on SharedPreferensessClass is preceded by getInstance with the base context, as
        // everywhere in this class.
        if (SharedPreferensessClass.getFirstTime() || SharedPreferensessClass.getFirstTimeForWorldCup()){
            Intent intent=new Intent(getBaseContext(),FavouriteActivity.class);
            intent.putExtra("first_time",true);
            startActivity(intent);
            SharedPreferensessClass.getInstance(getBaseContext());
            SharedPreferensessClass.setFirstTimeFalse();
            SharedPreferensessClass.getInstance(getBaseContext());
            SharedPreferensessClass.setFirstTimeForWorldCup();
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a closed drawer lets the default back handling
        // run.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Parses a dd/MM/yyyy string, adds value days with Calendar.add and formats it the same way.
     * Calendar carries across month and year ends, so day 30 of a 30-day month plus 1 gives day 01
     * of the following month. Locale.US keeps Western digits and parsing independent of the Arabic
     * locale set elsewhere. On a ParseException the calendar keeps the current time, so the result
     * is today shifted by value.
     */
    String increaseAndDecreaseDate(String current, int value) {

        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

// Create cal & set the date manually
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(fmt.parse(current));
        } catch (ParseException e) {
            e.printStackTrace();
        }

// Add new day
        cal.add(Calendar.DATE, value);
// Your new String in the format dd/MM/yyyy
        return fmt.format(cal.getTime());

    }

    /**
     * Starts a load for date. The swip flag marks a pull-to-refresh, which may repeat the last
     * date and keeps its own spinner instead of the progress bar. It updates the ad counter, gets
     * a token through Methods.signIn, and only in the token callback updates the heading, hides
     * the old content and calls getMatches.
     */
    void getData(String date,boolean swip) {

        if (lastdate.equals(date) && !swip) {
            return;
        }
        // lastdate is set before the request runs, so if this load fails the same date only loads
        // again through pull-to-refresh or after another date has been chosen.
        lastdate = date;



        /////////////////////////////////// show admob ////////////////////////////////////////
        SharedPreferensessClass.getInstance(getBaseContext());
        // An interstitial is shown only on a load that finds the stored counter at 20, which also
        // resets it; every other load adds one. For example, a counter of 19 becomes 20, and the
        // next load shows the ad.
        if (SharedPreferensessClass.getAdsTimes() == 20) {
            InterestAds.display(this);
            SharedPreferensessClass.getInstance(getBaseContext());
            SharedPreferensessClass.ResetAdsTimes();
        } else {
            SharedPreferensessClass.getInstance(getBaseContext());
            SharedPreferensessClass.IncreaseAdsTimes();
        }
        ////////////////////////////////// show admob //////////////////////////////////////////
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                // A refresh already shows the SwipeRefreshLayout spinner, so the progress bar is
                // shown only for other loads.
                if (!swip) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                try {
                    // The day name is looked up from the date with dashes instead of slashes. If
                    // it already contains the Arabic article "ال", only the "مباريات " prefix is
                    // added; otherwise the article is added too.
                    String result = Methods.getNameOfDay(date
                            .replace("/", "-"));
                    if (result.contains("ال")) {
                        txvTodayMatchesMain.setText("مباريات "+result);
                    }else {
                        txvTodayMatchesMain.setText("مباريات ال"+result);

                    }

                } catch (ParseException e) {
                    Toast.makeText(MainActivity.this, "error: "+ e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Hides both the lists and the no-data text while loading; setAdapter later shows
                // whichever one fits.
                container_main.setVisibility(View.GONE);
                txv_all_no_data.setVisibility(View.GONE);
                getMatches(token,date);
            }

            @Override
            public void faild(String msg) {
                Toast.makeText(MainActivity.this, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                // MainActivity.this is needed because the boolean parameter swip shadows the
                // SwipeRefreshLayout field.
                MainActivity.this.swip.setRefreshing(false);
            }
        },getBaseContext());
    }

    /**
     * Builds fresh adapters for each load. setHasStableIds is called before setAdapter because it
     * throws once an adapter has registered observers.
     */
    void setAdapter(ArrayList<matchObject> current, ArrayList<matchObject> next, ArrayList<matchObject> done) {

        mainCurrentMatchsadapter = new mainCurrentMatchsadapter(getBaseContext(), current, MainActivity.this);
        mainNextMatchsadapter = new mainNextMatchsadapter(getBaseContext(), next, MainActivity.this);
        mainDoneMatchsadapter = new mainDoneMatchsadapter(getBaseContext(), done, MainActivity.this);


        mainCurrentMatchsadapter.setHasStableIds(true);
        mainNextMatchsadapter.setHasStableIds(true);
        mainDoneMatchsadapter.setHasStableIds(true);

        System.out.println("CCCCCCCCCCCCCCCCCCCC: " + current.size());
        System.out.println("CCCCCCCCCCCCCCCCCCCC: " + next.size());
        System.out.println(done.size());

        recycleNowMain.setAdapter(mainCurrentMatchsadapter);
        recycleNextMain.setAdapter(mainNextMatchsadapter);
        recycleDoneMain.setAdapter(mainDoneMatchsadapter);


        progressBar.setVisibility(View.GONE);


        // A section's label and list are hidden when its list is empty and shown otherwise, so
        // each section is set again on every load.
        if (current.isEmpty()) {
            current_label.setVisibility(View.GONE);
            recycleNowMain.setVisibility(View.GONE);
        }else {
            recycleNowMain.setVisibility(View.VISIBLE);
            current_label.setVisibility(View.VISIBLE);
        }
        if (next.isEmpty()) {
            next_label.setVisibility(View.GONE);
            recycleNextMain.setVisibility(View.GONE);
        }else {
            recycleNextMain.setVisibility(View.VISIBLE);
            next_label.setVisibility(View.VISIBLE);
        }
        if (done.isEmpty()) {
            done_label.setVisibility(View.GONE);
            recycleDoneMain.setVisibility(View.GONE);
        }else {
            recycleDoneMain.setVisibility(View.VISIBLE);
            done_label.setVisibility(View.VISIBLE);
        }
        // The content is shown and scrolled to the top first. Then, when all three lists are
        // empty, it is swapped for the no-data message. For example, sizes 0, 0 and 3 show only
        // the finished section, while 0, 0 and 0 show only the message.
        txv_all_no_data.setVisibility(View.GONE);
        nested.scrollTo(0, 0);
        container_main.setVisibility(View.VISIBLE);

        if (current.isEmpty() && next.isEmpty() && done.isEmpty()) {
            txv_all_no_data.setVisibility(View.VISIBLE);
            container_main.setVisibility(View.GONE);
        }
        // Every successful load ends here, stopping the refresh spinner whether or not a refresh
        // started the load.
        swip.setRefreshing(false);

    }

    /**
     * Sets the base URL from the stored link through Common.setUrl. Only when that succeeds does
     * it build the API from Common.retrofit and enqueue getMatches(token, date, 1). Retrofit on
     * Android delivers the callbacks on the main thread, which is why they can touch views
     * directly.
     */
    private void getMatches(String token,String date) {

        System.out.println("DATEIS: " + date);

        SharedPreferensessClass.getInstance(getBaseContext());




        Common.setUrl(getBaseContext(), SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean success) {
                if (success) {
                    Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);

                    connection = apiInterface.getMatches(token, date, 1);
                    connection.enqueue(new retrofit2.Callback<ResultModelMatches>() {
                        @Override
                        public void onResponse(Call<ResultModelMatches> call, Response<ResultModelMatches> response) {

                            try {
                                System.out.println("WWWWWWWWWWWW: " + response.message());
                                System.out.println("WWWWWWWWWWWW: " + call.request().url());

                                ArrayList<matchObject> items = new ArrayList<>();
                                // The empty list made above is replaced by the response items. A
                                // null body throws a NullPointerException, which the outer catch
                                // handles.
                                items = response.body().getItems();

                                System.out.println("DDDDDDDDDDDDDDD: " + items.size());

                                ArrayList<matchObject> current = new ArrayList<>();
                                ArrayList<matchObject> next = new ArrayList<>();
                                ArrayList<matchObject> done = new ArrayList<>();

                                for (matchObject matchObject : items) {

                                    DateBaseClass.getInstance();
                                    // A match is kept only when its league (taken from
                                    // getLive_dep) is followed according to DateBaseClass.
                                    boolean flage = DateBaseClass.isFollowleague(new LeagueObject(0, matchObject.getLive_dep()));

                                    if (flage) {

                                        int live_stu = Integer.parseInt(matchObject.getLive_stu());
                                        // Only matches from followed leagues are kept. They are
                                        // split by status: 0 goes to done, 1 to next and 2 to
                                        // current. Any other status is dropped. The catch below
                                        // covers a null body, null fields or a status that is not
                                        // a number, and then the lists are left as they were.
                                        switch (live_stu) {
                                            case 0:
                                                done.add(matchObject);
                                                break;
                                            case 1:
                                                next.add(matchObject);
                                                break;
                                            case 2:
                                                current.add(matchObject);
                                                break;
                                        }
                                    }
                                }

                                // Adapters are built even when every list is empty, so the
                                // previous date's matches are always replaced.
                                setAdapter(current, next, done);

                                try {
                                    // Clearing items does not empty the lists shown, because the
                                    // adapters were given current, next and done, not items.
                                    items.clear();
                                } catch (Exception e) {

                                }

                            }catch (NullPointerException | NumberFormatException e){
                                // On a parse or null failure, the progress bar and spinner are
                                // stopped, but the content stays hidden as set in getData.
                                System.out.println("EEEEEEEEEEEEE: "+e.getMessage());
                                Toast.makeText(MainActivity.this, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                swip.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelMatches> call, Throwable t) {
                            // Network or conversion failure: a toast is shown, and the loading
                            // indicators are reset as in the error path above.
                            Toast.makeText(MainActivity.this, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            System.out.println(" error is : " + t.getCause());
                            System.out.println(" error is2 : " + t.getMessage());
                            progressBar.setVisibility(View.GONE);
                            swip.setRefreshing(false);
                        }
                    });
                }else {

                    // When the URL cannot be set, loading just stops, without a toast.
                    progressBar.setVisibility(View.GONE);
                    swip.setRefreshing(false);

                }
            }
        });


    }


    /**
     * Takes a View so it matches the signature of an XML onClick handler. It jumps back to today's
     * date and loads it.
     */
    public void DayMatches(View view) {
        current_date=Methods.currentDate();
        txvDateMain.setText(current_date);
        getData(current_date,false);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added, and day and month are zero-padded to two
        // digits. For example, dayOfMonth 5 and monthOfYear 2 give "05/03/" followed by the year.
        if (dayOfMonth < 10) {
            if (monthOfYear + 1 < 10) {
                current_date = "0" + dayOfMonth + "/" + "0" + (monthOfYear + 1) + "/" + year;
            } else {
                current_date = "0" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
            }
        } else {
            if (monthOfYear + 1 < 10) {
                current_date = dayOfMonth + "/" + "0" + (monthOfYear + 1) + "/" + year;
            } else {
                current_date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
            }
        }
        txvDateMain.setText(current_date);
        getData(current_date,false);
        System.out.println("CCCCCCCCCCCCCCCC: " + current_date);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Starts a fresh MainActivity and finishes this one; the new instance's init resets
        // current_date to today.
        if (id == R.id.nav_main) {
            startActivity(new Intent(getBaseContext(), MainActivity.class));
            finish();
        } else if (id == R.id.nav_notification) {
            startActivity(new Intent(getBaseContext(), NotificationActivity.class));
        } else if (id == R.id.nav_favourite) {
            startActivity(new Intent(getBaseContext(), FavouriteActivity.class));
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(getBaseContext(), SettingActivity.class));
        } else if (id == R.id.nav_news) {
            startActivity(new Intent(getBaseContext(), NewsActivity.class));
        } else if (id == R.id.nav_facebook) {

            Methods.getFacebookPageURL(getBaseContext());


        } else if (id == R.id.nav_twitter) {

            Methods.openTwitter(getBaseContext());

        } else if (id == R.id.nav_website) {

            Methods.openWebsite(getBaseContext());

        } else if (id == R.id.nav_login) {

            SharedPreferensessClass.getInstance(getBaseContext());
            // With no stored user name, the item opens LoginActivity. Otherwise it signs out, and
            // the callback sets the title back to log in.
            if (SharedPreferensessClass.getUserName().equals("")) {
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
            } else {
                Methods.signOut(this, new SignOutInterface() {
                    @Override
                    public void finish() {
                        nav_login.setTitle("تسجيل دخول");

                    }
                });
            }

        }

        // This local variable shadows the drawer field but looks up the same view; the drawer
        // closes after any item.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // The content moves opposite to the drawer by the drawer's width times the slide offset.
        // For example, a 300-pixel drawer at offset 0.5 gives a translation of -150 pixels.
        float slideX = drawerView.getWidth() * slideOffset;
        activ_containre.setTranslationX(-slideX);

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Unlocks while open so the user can drag the drawer shut; onDrawerClosed locks it again.
        supportInvalidateOptionsMenu();

        try {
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

    /**
     * Required by DrawerLayout.DrawerListener; state changes need no handling here.
     */
    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
