/*
 * Shows one team's profile screen, built from the team_id, team_name, team_logo and team_num
 * extras of the launching Intent; without team_id the activity finishes. The setup loads the logo,
 * sets a shared-element transition name and builds a two-tab pager keyed by the team id. A
 * navigation drawer, kept locked closed except while open, opens screens and switches between
 * sign-in and sign-out; the login item's title is re-read from shared preferences in init and
 * onResume. The favourite button chains three async steps: get a token through Methods.signIn,
 * resolve the API base URL through Common.setUrl, then send favATeam and flip the local favourite
 * state on success. Each init also advances an interstitial-ad counter and loads a banner ad.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.mellalia.yalla.Viewpager.DetailsAndNewsProfileViewPager;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.utility.InterestAds;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.SignOutInterface;
import com.mellalia.yalla.utility.getTokenInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sackcentury.shinebuttonlib.ShineButton;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TeamProfileActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        DrawerLayout.DrawerListener {

    /**
     * Set in init and read by onResume, the nav listener and the sign-out callbacks; its title
     * shows the sign-in or sign-out text depending on whether a user name is stored.
     */
    private MenuItem nav_login;
    /**
     * 1 after a successful favourite response left the team favourited, 0 otherwise; it starts at
     * 0, and in this file only the favourite response changes it.
     */
    public int favorited;
    DrawerLayout drawer;
    private TextView txv_current_no_data;
    private TextView txv_next_no_data;
    private TextView txv_done_no_data;
    private LinearLayout containerMain;
    private Button btnOption;
    public TextView txvCountryTeamProfile;
    private ImageView imgviewTeamPicTeamProfile;
    public ShineButton imgviewFavouriteRowFavourite;
    private TextView txv_team_name;
    /**
     * Read from the Intent with a default of 0, passed as a string to the tab pager and as the
     * team argument of favATeam.
     */
    public int team_id;
    TabLayout tabLayout;
    public DetailsAndNewsProfileViewPager viewPag;
    public ViewPager mViewPager;
    /**
     * Keeps displayTabs from building the adapter and tab listeners a second time.
     */
    private boolean tabsSets = false;
    /**
     * Shifted sideways in onDrawerSlide so the content moves with the opening drawer.
     */
    CoordinatorLayout activ_containre;
    NestedScrollView nested;

    @Override
    protected void onResume() {

        // Re-evaluates the title on every resume, so returning from LoginActivity or another
        // screen shows the current sign-in state; any exception is swallowed and the title left as
        // it was.
        try {

            SharedPreferensessClass.getInstance(getBaseContext());
            // An empty stored user name is treated as signed out, so the item offers sign-in.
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

        // A null result from the Oreo locale helper means no replacement context, so the original
        // context is kept before wrapping it with Calligraphy for fonts.
        Context context = Methods.setArabicForOreo(newBase);

        if (context != null) {

            newBase = context;
        }

        super.attachBaseContext(
                CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Right-to-left direction is set on the decor view before the layout is inflated, so the
        // inflated views and the drawer's START side are mirrored.
        this.getWindow()
                .getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        super.onCreate(savedInstanceState);

        // Below Lollipop there is no shared-element transition, so a plain entry animation is used
        // instead; on Lollipop and later the transition set in init takes its place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            overridePendingTransition(R.anim.bottom_to_top, R.anim.no_thing);
        }

        setContentView(R.layout.activity_team_profile);

        init();

    }

    private void init() {

        Methods.setArabicLocale(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar still anchors the drawer toggle but is hidden; the hamburger frame and the
        // option button open the drawer instead.
        getSupportActionBar().hide();

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The activity itself is the drawer listener, which drives the content slide and the
        // lock-mode changes below.
        drawer.addDrawerListener(this);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A null tint list keeps each menu icon in its own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);

        nav_login = navigationView.getMenu().findItem(R.id.nav_login);

        mViewPager = findViewById(R.id.container_vi);
        tabLayout = findViewById(R.id.tabs);

        SharedPreferensessClass.getInstance(getBaseContext());
        if (SharedPreferensessClass.getUserName().equals("")) {

            nav_login.setTitle("تسجيل دخول");
        } else {

            nav_login.setTitle("تسجيل خروج");
        }


        btnOption = findViewById(R.id.btn_option);
        txvCountryTeamProfile = findViewById(R.id.txv_country_team_profile);
        imgviewTeamPicTeamProfile = findViewById(R.id.imgview_team_pic_team_profile);
        txv_current_no_data = findViewById(R.id.txv_current_no_data);
        txv_next_no_data = findViewById(R.id.txv_next_no_data);
        txv_done_no_data = findViewById(R.id.txv_done_no_data);
        txv_team_name = findViewById(R.id.txv_team_name);
        containerMain = findViewById(R.id.container_main);
        nested = findViewById(R.id.nested);
        activ_containre = findViewById(R.id.activ_containre);
        imgviewFavouriteRowFavourite = findViewById(R.id.imgview_favourite_row_favourite);

        // team_id is required; without it finish() only schedules closing, so the listener and ad
        // setup after this block still runs.
        if (getIntent().hasExtra("team_id")) {

            team_id = getIntent().getIntExtra("team_id", 0);


            System.out.println("TEAMIDDD: " + team_id);

            String team_name = getIntent().getStringExtra("team_name");
            txv_team_name.setText(team_name);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.transition_slow));

                // The transition name must equal the one given to the tapped image on the previous
                // screen: team_num 1 gives currentMatchimag1, while any other value, including the
                // missing-extra default 0, gives currentMatchimag2.
                int team_num = getIntent().getIntExtra("team_num", 0);

                if (team_num == 1) {
                    imgviewTeamPicTeamProfile.setTransitionName("currentMatchimag1");

                } else {

                    imgviewTeamPicTeamProfile.setTransitionName("currentMatchimag2");
                }
            }

            String team_logo_url = getIntent().getStringExtra("team_logo");

            // The logo is requested at 300x200, with the placeholder shown while loading and on a
            // load error.
            Glide.with(getBaseContext()).load(team_logo_url).
                    apply(new RequestOptions().
                            override(300,
                                    200).
                            placeholder(R.drawable.ic_placeholder).
                            error(R.drawable.ic_placeholder)).into(imgviewTeamPicTeamProfile);

            // Tabs are built only once team_id is known, because the pager adapter receives it.
            displayTabs();

        } else {

            finish();

        }

        FrameLayout hambourger = findViewById(R.id.hambourger);
        hambourger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DrawerLayout drawer = findViewById(R.id.drawer_layout);

                if (drawer.isDrawerOpen(Gravity.START)) {

                    drawer.closeDrawer(Gravity.START);

                } else {

                    drawer.openDrawer(Gravity.START);
                }

            }
        });

        // Locked closed so a swipe cannot open the drawer; onDrawerOpened unlocks it and
        // onDrawerClosed locks it again, so only the two buttons open it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Same toggle as the hamburger frame: close if open, otherwise open from START.
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                if (drawer.isDrawerOpen(Gravity.START)) {

                    drawer.closeDrawer(Gravity.START);

                } else {

                    drawer.openDrawer(Gravity.START);
                }

            }
        });

        imgviewFavouriteRowFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveAfavourite();
            }
        });

        SharedPreferensessClass.getInstance(getBaseContext());
        // Each time the screen is set up, the shared counter is checked: at exactly 20 an
        // interstitial is shown and the counter reset, otherwise it is incremented.
        if (SharedPreferensessClass.getAdsTimes() == 20){

            InterestAds.display(TeamProfileActivity.this);

            SharedPreferensessClass.getInstance(getBaseContext());
            SharedPreferensessClass.ResetAdsTimes();

        } else {

            SharedPreferensessClass.getInstance(getBaseContext());
            SharedPreferensessClass.IncreaseAdsTimes();
        }


        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Runs saveFavourite only once a token is obtained; on failure nothing happens and the button
     * state is left to the view itself.
     */
    private void saveAfavourite() {

        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {

                saveFavourite(token);
            }

            @Override
            public void faild(String message) {

            }
        }, getBaseContext());


    }

    /**
     * Chains URL resolution, then the favourite request; if setUrl reports loaded as false, no
     * request is sent.
     */
    private void saveFavourite(String token) {

        SharedPreferensessClass.getInstance(getBaseContext());
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean loaded) {

                if (loaded) {

                    // The Retrofit service is created only inside the loaded branch, after setUrl
                    // has reported success.
                    Common.api_interface service = Common.retrofit.create(Common.api_interface.class);

                    SharedPreferensessClass.getInstance(getBaseContext());
                    // The call carries the sign-in token, the stored notification token, a fixed 1
                    // and the team id.
                    Call<ResponseBody> myCall = service.favATeam(token,
                            SharedPreferensessClass.getNotificationToken(),
                            1,
                            team_id);

                    myCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {

                                if (response.isSuccessful()) {

                                    System.out.println("RESSSSSSSSSSSSSSSSSSSSSSS00: " + response.code());

                                    // The same request is sent whatever the state; each successful
                                    // response flips it, e.g. favorited 0 → success → team stored
                                    // as favourite, button checked, favorited 1; the next success
                                    // reverses all three back to 0.
                                    if (favorited == 1) {

                                        SharedPreferensessClass.getInstance(getBaseContext());
                                        SharedPreferensessClass.setNotFavoriteTeam(team_id);

                                        imgviewFavouriteRowFavourite.setChecked(false);
                                        favorited = 0;

                                    } else {

                                        SharedPreferensessClass.getInstance(getBaseContext());
                                        SharedPreferensessClass.setFavoriteTeam(team_id);

                                        imgviewFavouriteRowFavourite.setChecked(true);
                                        favorited = 1;
                                    }

                                } else {

                                    // A non-success HTTP code is only logged; the favourite state,
                                    // stored preference and flag stay unchanged.
                                    System.out.println("RESSSSSSSSSSSSSSSSSSSSSSS: " + response.code());
                                    System.out.println("RESSSSSSSSSSSSSSSSSSSSSSS: " + response.message());
                                }

                            } catch (Exception ex) {

                                // Exceptions inside the success handling, such as from preferences
                                // or the button, are logged instead of crashing the callback.
                                System.out.println("ERRRRRRRRRRRRR: " + ex.getMessage());
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            // Network or conversion failures are logged and their message shown to
                            // the user as a long toast.
                            System.out.println("ERRRRRRRRRRRRRROD: " + t.getMessage());
                            Toast.makeText(getBaseContext(),
                                    t.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only with the drawer closed does it leave the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
            // Runs after super.onBackPressed so the slide-down exit animation replaces the default
            // one for this finishing activity.
            overridePendingTransition(R.anim.no_thing, R.anim.top_to_bottom);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.team_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings action is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Main screen replaces this one, so this activity finishes; every other item opens its
        // screen on top and keeps this one in the back stack.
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

            // With no stored user name the item opens LoginActivity, whose result shows up through
            // onResume; otherwise it signs out and the callback resets the title to the sign-in
            // text.
            SharedPreferensessClass.getInstance(getBaseContext());
            if (SharedPreferensessClass.getUserName().equals("")) {

                startActivity(new Intent(getBaseContext(), LoginActivity.class));

            } else {


                Methods.signOut(TeamProfileActivity.this, new SignOutInterface() {
                            @Override
                            public void finish() {

                                nav_login.setTitle("تسجيل دخول");
                            }
                        });


            }
        }

        // The drawer is closed after any item, including ones that matched no branch, and the
        // selection is always reported as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Closes the drawer when open, then defers to onBackPressed for leaving the screen.
     */
    public void back(View view) {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }

        onBackPressed();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        // The content moves by the visible drawer width: a 280 px drawer at slideOffset 0.5 shifts
        // the container by −140 px, i.e. 140 px to the left, away from the START side that RTL
        // places on the right.
        float slideX = drawerView.getWidth() * slideOffset;
        activ_containre.setTranslationX(-slideX);
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

        // Unlocking while open lets the user swipe the drawer shut; the try/catch keeps a failure
        // here from breaking the callback.
        supportInvalidateOptionsMenu();
        try {

            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        } catch (Exception ex) {

        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

        // Relocking on close restores the rule that the drawer opens only through the buttons.
        supportInvalidateOptionsMenu();
        try {

            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception ex) {

        }
    }

    // Gives the sign-out callback access to the login/logout menu item.
    MenuItem getNavLogin() {
        return nav_login;
    }

    /**
     * Builds the pager adapter for kind "team" with the id as a string and mirrors its pages as
     * tabs; getTabAt(0) and getTabAt(1) assume the adapter supplies at least two pages.
     */
    private void displayTabs() {

        if (!tabsSets) {

            viewPag = new
                    DetailsAndNewsProfileViewPager(
                            getSupportFragmentManager(), getBaseContext(), TeamProfileActivity.this, "team", team_id + "");

            mViewPager.setAdapter(viewPag);

            tabLayout.setupWithViewPager(mViewPager);

            // Each tab gets an inflated custom TextView; the selection listener finds it again
            // through R.id.tab, so the custom_tab layout's view must carry that id.
            TextView matchesTab =
                    (TextView) LayoutInflater.from(this).
                            inflate(R.layout.custom_tab, null);

            matchesTab.setText("المباريات");
            tabLayout.getTabAt(0).setCustomView(matchesTab);

            TextView newsTab = (TextView) LayoutInflater.from(this).
                    inflate(R.layout.custom_tab, null);
            newsTab.setText("اخر الأخبار");
            tabLayout.getTabAt(1).setCustomView(newsTab);

            // Default tab colours: font2 for unselected, yellow for selected.
            tabLayout.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.font2), ContextCompat.getColor(getBaseContext(), R.color.yellow));

            tabLayout.
                    addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {

                            TextView tabView =
                                    tab.getCustomView().
                                            findViewById(R.id.tab);
                            tabView.setTextColor(getResources().getColor(R.color.yellow));
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                            TextView tabView =
                                    tab.getCustomView().
                                            findViewById(R.id.tab);
                            tabView.
                                    setTextColor(getResources().getColor(R.color.font2));

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });

            // Tab 0 is already selected after setupWithViewPager, so selecting it again would only
            // fire onTabReselected; selecting tab 1 and then tab 0 runs the listener for both,
            // leaving tab 0 yellow and tab 1 in font2.
            tabLayout.getTabAt(1).select();
            tabLayout.getTabAt(0).select();

            tabsSets = true;
        }
    }
}
