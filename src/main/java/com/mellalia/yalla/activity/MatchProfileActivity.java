/*
 * Shows the page for one match: two team headers, a score or kick-off time, four tabs and a
 * navigation drawer. Match data comes from the starting Intent, either as a JSON matchObject or as
 * a live_id. getData then fetches a token, getMatcheInfo asks the API for that live_id and stores
 * the first item in matchInfoObject. setData writes matchInfoObject into the header views and
 * calls displayTabs, which builds the pager only once, using the live_id known at that moment. The
 * drawer stays locked closed except while it is open, and its slide shifts the main content; the
 * stored user name from SharedPreferensessClass decides the login menu title.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.Viewpager.MatchProfileViewPager;
import com.mellalia.yalla.model.matchObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelMatchesProfile;
import com.mellalia.yalla.utility.InterestAds;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.SignOutInterface;
import com.mellalia.yalla.utility.getTokenInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is both the drawer menu's listener and the drawer's slide listener. init wires both
 * in onCreate, and loading runs in the order getData, then getMatcheInfo, then setData.
 */
public class MatchProfileActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {

    //region -: components :-
    private Button btnOption;

    /**
     * The match currently on screen. It is set from the Intent JSON or replaced by the first API
     * item, and it is read by setData and by the two logo click handlers. It is public like the
     * views below, and the activity itself is passed to MatchProfileViewPager.
     */
    public com.mellalia.yalla.model.matchObject matchInfoObject;
    public TextView txvTitleMatchProfile1, txvTitleMatchProfile2, txvTimeMatchProfile, txvTimeMatchProfile2, txvGoalsTeam1MatchProfile, txvGoalsTeam2MatchProfile, txvTimeMatchCurrentStateProfile, txvTimeMatchCurrentNowProfile, txv_remine_match_profile, txv_done;
    /**
     * The match id sent to the API. It stays 0 unless an Intent extra or a parsed match sets it,
     * and each API response overwrites it.
     */
    public int live_id;
    public ImageView imgviewTeam1MatchProfile, imgviewTeam2MatchProfile;
    public ViewPager mViewPager;
    public MatchProfileViewPager viewPag;
    TabLayout tabLayout;
    private CircularProgressBar progress;
    CoordinatorLayout activ_containre;
    DrawerLayout drawer;
    //endregion
    private boolean tabsSets = false;
    /**
     * Drawer menu item whose title switches between two texts, depending on whether the stored
     * user name is empty; init, onResume and the sign-out callback all retitle it.
     */
    private MenuItem nav_login;



    //region -: onResume & attach base context :-

    @Override
    protected void onResume() {
        // Recomputes the login item title each time the activity returns to the foreground, so a
        // login or sign-out done in another activity shows here. Any exception is swallowed, and
        // super.onResume still runs.
        try {
            SharedPreferensessClass.getInstance(getBaseContext());
            // An empty stored user name counts as signed out; this is the same title the sign-out
            // callback in onNavigationItemSelected sets.
            if (SharedPreferensessClass.getUserName().equals("")) {
                nav_login.setTitle("تسجيل دخول");
            } else {
                nav_login.setTitle("تسجيل خروج");
            }
        } catch (Exception ex) {

        }

        super.onResume();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // setArabicForOreo may give null, and then the unmodified context is used; either way the
        // result is wrapped by CalligraphyContextWrapper so Calligraphy fonts apply to inflated
        // views.
        Context context = Methods.setArabicForOreo(newBase);
        if (context==null){
            context = newBase;
        }
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }
    //endregion
    //region -: onCreate :-
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // RTL direction is forced on the decor view before super.onCreate and before any layout is
        // set, so the whole screen mirrors whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        // region -: TRANSITION :-
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Older devices get a plain window animation here; from Lollipop up, the
            // shared-element transition set in init is used instead.
            overridePendingTransition(R.anim.left_to_right, R.anim.no_thing);
        }
        // endregion
        setContentView(R.layout.activity_match_profile);
        // All views, listeners, Intent handling and the first network load happen in init, so it
        // must run after setContentView.
        init();
    }
    //endregion
    //region -: init :-
    private void init() {
        //region -: Refresh app locale to arabic :-
        Methods.setArabicLocale(getApplicationContext());
        //endregion
        //region -: initiate navigation drawer :-
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar becomes the support action bar so ActionBarDrawerToggle can attach to it,
        // and is then hidden; the hambourger frame and the option button open the drawer instead.
        getSupportActionBar().hide();

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // The activity itself listens, so onDrawerSlide, onDrawerOpened and onDrawerClosed below
        // drive the content shift and the lock mode.
        drawer.addDrawerListener(this);

        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // color
        navigationView.setItemIconTintList(null);

        // Kept in a field so onResume and the sign-out callback can retitle it without looking it
        // up again.
        nav_login = navigationView.getMenu().findItem(R.id.nav_login);

        SharedPreferensessClass.getInstance(getBaseContext());
        if (SharedPreferensessClass.getUserName().equals("")) {
            nav_login.setTitle("تسجيل دخول");
        } else {
            nav_login.setTitle("تسجيل خروج");
        }

        //endregion
        //region  : init :
        btnOption = findViewById(R.id.btn_option);
        txvTitleMatchProfile1 = findViewById(R.id.txv_title_match_profile1);
        txvTitleMatchProfile2 = findViewById(R.id.txv_title_match_profile2);
        imgviewTeam1MatchProfile = findViewById(R.id.imgview_team1_match_profile);
        imgviewTeam2MatchProfile = findViewById(R.id.imgview_team2_match_profile);
        txvTimeMatchProfile = findViewById(R.id.txv_time_match_profile);
        txvTimeMatchCurrentStateProfile = findViewById(R.id.txv_time_match_current_state_profile);
        txvTimeMatchCurrentNowProfile = findViewById(R.id.txv_time_match_current_now_profile);
        txvTimeMatchProfile2 = findViewById(R.id.txv_time_match_profile2);
        txvGoalsTeam2MatchProfile = findViewById(R.id.txv_goals_team2_match_profile);
        txvGoalsTeam1MatchProfile = findViewById(R.id.txv_goals_team1_match_profile);
        progress = findViewById(R.id.progress);
        txv_remine_match_profile = findViewById(R.id.txv_remine_match_profile);
        txv_done = findViewById(R.id.txv_done);
        //endregion
        //region : TAB Layout Init
        mViewPager = findViewById(R.id.container_vi);
        tabLayout = findViewById(R.id.tabs);
        //endregion
        //region : init the transition
        activ_containre = findViewById(R.id.activ_containre);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A shared-element transition pairs views by transition name. These names let the two
            // logos animate in from the launching screen and out to TeamProfileActivity.
            getWindow().setSharedElementEnterTransition(TransitionInflater.from(getBaseContext()).inflateTransition(R.transition.transition));
            imgviewTeam1MatchProfile.setTransitionName("currentMatchimag1");
            imgviewTeam2MatchProfile.setTransitionName("currentMatchimag2");
        }

        // match_data carries a matchObject as JSON. The header is filled at once from it, and then
        // getData reloads the same live_id from the API.
        if (getIntent().hasExtra("match_data")) {
            String data = getIntent().getStringExtra("match_data");
            matchInfoObject = new Gson().fromJson(data, new TypeToken<matchObject>() {
            }.getType());
            live_id = matchInfoObject.getLive_id();
            setData(false);
            getData();
        }

        // An int live_id extra skips the immediate header fill, so the header stays empty until
        // getMatcheInfo calls setData.
        if (getIntent().hasExtra("live_id")) {
            live_id = getIntent().getIntExtra("live_id", 0);
            getData();
        }
        // Log every extra and load the match once a non-null live_id extra is found
        if (getIntent().getExtras() !=null){
            for (String key : getIntent().getExtras().keySet()){
                Object value = getIntent().getExtras().get(key);
                Log.e("MYDATANOWIS", "Key: " + key + " Value: " + value);
                if (key.equals("live_id") && value!=null){
                    // Concatenating with "" turns either an Integer or a String extra into text
                    // before parsing, so both 123 and "123" give 123; a non-numeric string makes
                    // parseInt throw.
                    live_id = Integer.parseInt(""+value);
                    // Only this path shows the progress bar explicitly. It is hidden again by
                    // setData, by the error toasts, or when the URL setup reports false.
                    progress.setVisibility(View.VISIBLE);
                    getData();
                    break;
                }
            }
        }

        //endregion
        //region : Listners
        imgviewTeam1MatchProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the team page for team A. If matchInfoObject is not set yet, or team_id_a
                // is not a number, the exception is caught and the tap does nothing.
                try {
                    Intent intent = new Intent(getBaseContext(), TeamProfileActivity.class);
                    // team_id is sent as an int, so the string id from matchObject is parsed here,
                    // e.g. "85" becomes 85.
                    intent.putExtra("team_id", Integer.parseInt(matchInfoObject.getTeam_id_a()));
                    intent.putExtra("team_name", matchInfoObject.getLive_team1());
                    intent.putExtra("team_logo", matchInfoObject.getTeam_logo_a());
                    intent.putExtra("team_num", 1);

                    // Lollipop and above animate the logo into TeamProfileActivity using its
                    // transition name; older versions start the activity plainly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(MatchProfileActivity.this, imgviewTeam1MatchProfile,
                                        ViewCompat.getTransitionName(imgviewTeam1MatchProfile));
                        // start the new activity
                        startActivity(intent, options.toBundle());
                    } else {
                        startActivity(intent);
                    }
                } catch (Exception ex) {

                }
            }
        });

        imgviewTeam2MatchProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the team A handler, but it reads the team B fields and passes team_num 2
                // instead of 1.
                try {

                    Intent intent = new Intent(getBaseContext(), TeamProfileActivity.class);
                    intent.putExtra("team_id", Integer.parseInt(matchInfoObject.getTeam_id_b()));
                    intent.putExtra("team_name", matchInfoObject.getLive_team2());
                    intent.putExtra("team_logo", matchInfoObject.getTeam_logo_b());
                    intent.putExtra("team_num", 2);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(MatchProfileActivity.this, imgviewTeam2MatchProfile,
                                        ViewCompat.getTransitionName(imgviewTeam2MatchProfile));
                        // start the new activity
                        startActivity(intent, options.toBundle());
                    } else {
                        startActivity(intent);
                    }
                } catch (Exception ex) {

                }
            }
        });


        FrameLayout hambourger = findViewById(R.id.hambourger);
        hambourger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the drawer again by R.id.drawer_layout instead of using the field, then
                // opens it if closed or closes it if open.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
        // Locked closed so a swipe cannot open it; the two buttons open it in code, and
        // onDrawerOpened and onDrawerClosed switch the lock while it is shown.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // A second way to toggle the drawer, behaving like the hambourger frame but using the
        // drawer field.
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
        //endregion
        SharedPreferensessClass.getInstance(getBaseContext());
        // A stored counter decides the interstitial: when it equals exactly 20,
        // InterestAds.display runs and the counter is reset; on any other value it is incremented,
        // so one ad shows per run of openings between resets.
        if (SharedPreferensessClass.getAdsTimes() == 20) {
            //show
            InterestAds.display(this);
            SharedPreferensessClass.getInstance(getBaseContext());
            SharedPreferensessClass.ResetAdsTimes();

        } else {
            //increase
            SharedPreferensessClass.getInstance(getBaseContext());
            SharedPreferensessClass.IncreaseAdsTimes();

        }
        // The banner ad loads on every creation, whatever the counter above says.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    //endregion
    //region -: displayTabs :-
    private void displayTabs() {
        // setData calls this on every refresh. The tabsSets flag lets only the first call build
        // the adapter and tab views; later calls return without changes.
        if (!tabsSets) {
            // The adapter gets four pages and the current live_id, so live_id must be set before
            // the first setData call.
            viewPag = new MatchProfileViewPager(getSupportFragmentManager(), getBaseContext(), this, 4, live_id);
            mViewPager.setAdapter(viewPag);
            tabLayout.setupWithViewPager(mViewPager);

            // Each tab gets a custom TextView inflated from R.layout.custom_tab, and the selection
            // listener below recolours it by finding R.id.tab inside that view.
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabOne.setText("التفاصيل");
            tabLayout.getTabAt(0).setCustomView(tabOne);

            TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabTwo.setText("الفيديوهات");
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabThree.setText("اخر الأخبار");
            tabLayout.getTabAt(2).setCustomView(tabThree);

            TextView tabFour = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabFour.setText("التوقعات");
            tabLayout.getTabAt(3).setCustomView(tabFour);

            // Normal and selected colours for the tab text; the custom labels are also coloured by
            // hand in the listener below.
            tabLayout.setTabTextColors(
                    ContextCompat.getColor(getBaseContext(), R.color.font2),
                    ContextCompat.getColor(getBaseContext(), R.color.yellow)
            );

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // A selected tab's label turns yellow and an unselected one turns font2;
                    // reselecting changes nothing.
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

            // Tab 0 is already selected after setup, so selecting only it would count as a
            // reselect. Selecting tab 1 and then tab 0 makes onTabSelected run for tab 0 and
            // onTabUnselected for tab 1, which gives the first label its yellow colour.
            tabLayout.getTabAt(1).select();
            tabLayout.getTabAt(0).select();
            tabsSets = true;
        }

    }
    //endregion
    //region -: back button navigation drawer :-
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a press with the drawer closed leaves the
        // activity, with the right_to_left exit animation set after super.onBackPressed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.no_thing, R.anim.right_to_left);
        }
    }
    //endregion
    //region -: Navigation Menu :-
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.match_profile, menu);
        // Returning true keeps the inflated match_profile menu.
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
            // action_settings is consumed with no action; other ids fall through to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Only the main entry finishes this activity; the other entries open on top of it, so back
        // returns here.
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
        }  else if (id == R.id.nav_facebook) {
            // The Facebook, Twitter and website entries hand off to Methods helpers with the base
            // context.
            Methods.getFacebookPageURL(getBaseContext());
        }else if (id == R.id.nav_twitter) {
            Methods.openTwitter(getBaseContext());
        }else if (id == R.id.nav_website) {
            Methods.openWebsite(getBaseContext());
        }else if (id == R.id.nav_login) {
            // With no stored user name, the item opens LoginActivity, and onResume updates the
            // title on return. Otherwise Methods.signOut runs, and its finish callback retitles
            // the item.
            SharedPreferensessClass.getInstance(getBaseContext());
            if (SharedPreferensessClass.getUserName().equals("")) {
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
            }else{
                Methods.signOut(this, new SignOutInterface() {
                    @Override
                    public void finish() {
                        nav_login.setTitle("تسجيل دخول");
                    }
                });
            }
        }
        // Every branch, unmatched ids included, ends by closing the drawer and reporting the item
        // as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    //endregion
    //region -: back button :-
    public void back(View view) {
        // Public handler taking a View, the signature used by android:onClick in layouts. It
        // closes an open drawer and then calls onBackPressed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);

        }
        onBackPressed();
    }
    //endregion
    //region -: getData :-
    private void getData() {
        // A token is fetched first and the match request runs only after it. On faild the error
        // toast is shown and the progress hidden.
        Methods.signIn(new getTokenInterface() {
            // The token has arrived; the match request is made only with this token.
            @Override
            public void finish(String token) {
                // get data from API
                getMatcheInfo(token);
            }

            @Override
            public void faild(String faild) {
                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
            }
        }, getBaseContext());
    }
    //endregion
    //region -: getMatcheInfo :-
    private void getMatcheInfo(final String token) {

        SharedPreferensessClass.getInstance(getBaseContext());
        // Common.setUrl uses the stored link. The API is built only when it reports true;
        // otherwise the progress bar is hidden with no message.
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean status) {

                if (status) {
                    // Requests the match for live_id with the token, passing 1 as the second
                    // argument. Retrofit delivers these callbacks on Android's main thread, so
                    // views can be updated directly.
                    Common.retrofit.create(Common.api_interface.class)
                            .getMatchInfo(token, 1, live_id).enqueue(new Callback<ResultModelMatchesProfile>() {
                        @Override
                        public void onResponse(Call<ResultModelMatchesProfile> call, Response<ResultModelMatchesProfile> response) {
                            try {
                                // A null body or an empty item list throws here and falls into the
                                // catch, which shows the error toast.
                                matchInfoObject = response.body().getItems().get(0);
                                progress.setVisibility(View.GONE);
                                // live_id takes the id the server returns before setData runs, so
                                // displayTabs receives it if the tabs are not built yet.
                                live_id= matchInfoObject.getLive_id();
                                setData(false);
                            } catch (Exception ex) {
                                System.out.println("ERRORNOWIS: " + ex.getMessage());
                                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                progress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelMatchesProfile> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            System.out.println(" error is : " + t.getCause());
                            System.out.println(" error is2 : " + t.getMessage());
                            progress.setVisibility(View.GONE);
                        }
                    });
                } else {
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }
    //endregion
    //region -: setData :-
    private void setData(boolean status) {

        // Builds the tabs on the first call, using live_id as it is now.
        displayTabs();

        // A false status also writes team names and logos; all shown callers pass false.
        if (!status) {
            txvTitleMatchProfile1.setText(matchInfoObject.getLive_team1());
            txvTitleMatchProfile2.setText(matchInfoObject.getLive_team2());

            // Logos load at 300x200, with ic_placeholder shown while loading and on failure.
            Glide.with(getBaseContext()).load(matchInfoObject.getTeam_logo_a()).apply(new RequestOptions().override(300, 200).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)).into(imgviewTeam1MatchProfile);
            Glide.with(getBaseContext()).load(matchInfoObject.getTeam_logo_b()).apply(new RequestOptions().override(300, 200).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)).into(imgviewTeam2MatchProfile);

        }

        // Scores are written as plain text first and replaced below when a penalty result exists.
        txvGoalsTeam1MatchProfile.setText("" + matchInfoObject.getLive_re1());
        txvGoalsTeam2MatchProfile.setText("" + matchInfoObject.getLive_re2());

        // A draw with either penalty count other than "0" shows penalties in brackets on the inner
        // side of each score: re1 "1", re2 "1", pe1 "4", pe2 "3" gives "1(4)" and "(3)1". With
        // both pe values "0", the plain scores stay. All comparisons use String equals.
        if (matchInfoObject.getLive_re1().equals(matchInfoObject.getLive_re2()) && (!matchInfoObject.getLive_pe1().equals("0") || !matchInfoObject.getLive_pe2().equals("0"))) {
            txvGoalsTeam1MatchProfile.setText(matchInfoObject.getLive_re1() + "(" + matchInfoObject.getLive_pe1() + ")");
            txvGoalsTeam2MatchProfile.setText("(" + matchInfoObject.getLive_pe2() + ")" + matchInfoObject.getLive_re2());
        }

        // Default visibilities before the status branch: the second time view and the remaining
        // view are hidden, and the scores are shown.
        txvTimeMatchProfile2.setVisibility(View.GONE);
        txv_remine_match_profile.setVisibility(View.GONE);
        txvGoalsTeam1MatchProfile.setVisibility(View.VISIBLE);
        txvGoalsTeam2MatchProfile.setVisibility(View.VISIBLE);

        String hour = matchInfoObject.getLive_h();
        // Single-digit hours get a leading zero, e.g. "7" becomes "07", while "12" stays. The
        // minute is used as stored, and all spaces are removed from pam, giving e.g. "07:30 PM".
        if (Integer.parseInt(hour) < 10)
            hour = "0" + hour;
        String time = hour + ":" + matchInfoObject.getLive_m() +
                " " + matchInfoObject.getLive_pam().replace(" ", "");

        SharedPreferensessClass.getInstance(getBaseContext());
        // The built time and the stored time zone, truncated to int, go to
        // Methods.increaseTimeArabicPM; its result is shown only for status "1".
        String TIME2 = Methods.increaseTimeArabicPM(time, (int) SharedPreferensessClass.getTimeZone());

        // Status "1" hides the score and shows the converted kick-off time. Status "0" shows the
        // done label and hides the time views. Status "2" is handled below, and any other value
        // leaves the other visibilities as they were.
        if (matchInfoObject.getLive_stu().equals("1")) {
            txvGoalsTeam1MatchProfile.setVisibility(View.GONE);
            txvGoalsTeam2MatchProfile.setVisibility(View.GONE);
            txvTimeMatchProfile.setText(TIME2);
            txvTimeMatchProfile2.setVisibility(View.VISIBLE);
            txv_remine_match_profile.setVisibility(View.VISIBLE);
            txvTimeMatchProfile2.setText(TIME2);
        } else if (matchInfoObject.getLive_stu().equals("0")) {
            txv_done.setVisibility(View.VISIBLE);
            txvTimeMatchProfile.setVisibility(View.GONE);
            txvTimeMatchCurrentNowProfile.setVisibility(View.GONE);
            txvTimeMatchCurrentStateProfile.setVisibility(View.GONE);
        }
        // Status "2" shows the minute count from Methods.getMinuteDifference. The start string
        // here is the date, a space, then hour:minute with pam appended directly, e.g. "<date>
        // 07:30PM", unlike the spaced form built above.
        if (matchInfoObject.getLive_stu().equals("2")) {
            txvTimeMatchProfile.setVisibility(View.VISIBLE);
            txvTimeMatchCurrentNowProfile.setVisibility(View.VISIBLE);
            txvTimeMatchCurrentStateProfile.setVisibility(View.VISIBLE);
            long mins = Methods.getMinuteDifference(matchInfoObject.getLive_date() + " " + hour + ":" + matchInfoObject.getLive_m() +
                    matchInfoObject.getLive_pam(), getBaseContext());

            txvTimeMatchProfile.setText("" + mins);
            // Fewer than 45 minutes gives the first-half label, and 45 or more gives the second:
            // 44 gives the first, 45 the second.
            if (mins < 45) {
                txvTimeMatchCurrentStateProfile.setText("الشوط الاول");
            } else {
                txvTimeMatchCurrentStateProfile.setText("الشوط الثاني");
            }

        }
        // Progress is hidden at the end of every setData, including the call from init, where no
        // callback hides it.
        hideProgress();

    }
    //endregion
    //region -: hideProgress :-
    private void hideProgress() {
        progress.setVisibility(View.GONE);
    }
    //endregion

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Shifts the main content by the drawer's visible width: a 300 px drawer at offset 0.5
        // gives a translation of -150, so the content slides left as the drawer opens and returns
        // to 0 when it closes.
        float moveFactor = (drawerView.getWidth() * slideOffset);
        activ_containre.setTranslationX(-moveFactor);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Unlocked while open so the drawer can be dragged shut; onDrawerClosed locks it
            // again.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Back to locked-closed, matching init, so a swipe cannot reopen the drawer.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Layout click handler that opens BestUserActivity with the application context.
     */
    public void bestUsers(View v) {
        startActivity(new Intent(getApplicationContext(), BestUserActivity.class));
    }

    private void setPageData() {
    }
}
