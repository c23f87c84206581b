/*
 * Shows one league's profile screen from the id and names passed in the starting Intent. It fills
 * the header, builds a two-tab pager (matches and latest news), and wires a start-side navigation
 * drawer that pushes the page content aside as it slides open. Opening the drawer is possible only
 * from the menu buttons, because the drawer stays locked closed until it is fully open. The
 * login/logout drawer item's title is kept in step with the stored user name when the screen is
 * created, resumed or signed out. Each visit also advances a shared ad counter, and a banner ad is
 * loaded.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.Viewpager.DetailsAndNewsProfileViewPager;
import com.mellalia.yalla.model.LeagueObject;
import com.mellalia.yalla.utility.DateBaseClass;
import com.mellalia.yalla.utility.InterestAds;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.SignOutInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sackcentury.shinebuttonlib.ShineButton;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LeagueProfileActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener , DrawerLayout.DrawerListener {

    public ShineButton imgviewFavouriteRowFavourite;
    public TextView txvCountryLeagueProfile, txv_league_name;
    public DetailsAndNewsProfileViewPager viewPag;
    public ViewPager mViewPager;
    TabLayout tabLayout;
    /**
     * Taken from the "league_id" Intent extra, defaulting to 0 if the extra holds no int.
     */
    private int league_id;
    /**
     * Guards displayTabs so the pager adapter, custom tab views and listener are installed only
     * once per activity instance.
     */
    private boolean tabsSets = false;
    private Button btnOption;
    NestedScrollView nested;
    CoordinatorLayout activ_containre ;
    DrawerLayout drawer;
    private MenuItem nav_login;

    RelativeLayout relativeLayout ;

    /**
     * The adapter receives the league name from txv_league_name, so this must run after init has
     * set that text. The code assumes the pager yields at least two tabs, because it calls
     * getTabAt(1) without a null check.
     */
    private void displayTabs() {
        if (!tabsSets) {
            viewPag = new DetailsAndNewsProfileViewPager(getSupportFragmentManager(), getBaseContext(),
                    this, "dep", txv_league_name.getText().toString());
            mViewPager.setAdapter(viewPag);
            tabLayout.setupWithViewPager(mViewPager);


            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabOne.setText("المباريات");
            tabLayout.getTabAt(0).setCustomView(tabOne);

            TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabTwo.setText("اخر الأخبار");
            tabLayout.getTabAt(1).setCustomView(tabTwo);


            // Only affects default tab text; the custom TextViews below are recoloured by the
            // listener instead.
            tabLayout.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.font2),
                    ContextCompat.getColor(getBaseContext(), R.color.yellow));


            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    TextView txv = tab.getCustomView().findViewById(R.id.tab);
                    txv.setTextColor(getResources().getColor(R.color.yellow));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView txv = tab.getCustomView().findViewById(R.id.tab);
                    txv.setTextColor(getResources().getColor(R.color.font2));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // The listener was added after tab 0 was already selected, so tab 0's custom view
            // never got the yellow colour. Selecting 1 and then 0 fires unselected(0),
            // selected(1), unselected(1) and selected(0). This leaves tab 0 yellow and tab 1 in
            // font2 colour.
            tabLayout.getTabAt(1).select();
            tabLayout.getTabAt(0).select();


            tabsSets = true;

        }
    }

    /**
     * Refreshes the login item's title on every return to this screen, so a sign-in done in
     * LoginActivity shows up without recreating the activity. Before init has run, nav_login may
     * not be set yet, and the catch then swallows the failure.
     */
    @Override
    protected void onResume() {
        try {
            if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
                nav_login.setTitle("تسجيل دخول");

            } else {
                nav_login.setTitle("تسجيل خروج");

            }
        }catch (Exception e){

        }
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Falls back to the incoming context when the locale helper returns null, then wraps it
        // with Calligraphy so its font handling applies to this activity's views.
        Context local = Methods.setArabicForOreo(newBase);
        if (local == null)
            local = newBase;
        super.attachBaseContext(CalligraphyContextWrapper.wrap(local));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Forces right-to-left layout before super.onCreate and setContentView, so the inflated
        // views pick up RTL direction.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        super.onCreate(savedInstanceState);
        // Devices before Lollipop get a slide-up window animation here. Newer devices use the
        // shared-element enter transition set in init instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.bottom_to_top, R.anim.no_thing);
        }
        setContentView(R.layout.activity_league_profile);
        init();
    }

    private void init() {
        Methods.setArabicLocale(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar is still needed as the anchor for the drawer toggle, even though the action
        // bar itself is hidden.
        getSupportActionBar().hide();

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(this);

        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
         // nav_login is the login/logout drawer item. Its title switches between the sign-in and
         // sign-out texts.
         nav_login = navigationView.getMenu().findItem(R.id.nav_login);



        txvCountryLeagueProfile = findViewById(R.id.txv_country_league_profile);
        txv_league_name = findViewById(R.id.txv_league_name);
        mViewPager = findViewById(R.id.container_vi);
        tabLayout = findViewById(R.id.tabs);

        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
            nav_login.setTitle("تسجيل دخول");

        } else {
            nav_login.setTitle("تسجيل خروج");

        }




        btnOption = findViewById(R.id.btn_option);

        nested = findViewById(R.id.nested);
        activ_containre = findViewById(R.id.activ_containre);

        imgviewFavouriteRowFavourite = findViewById(R.id.imgview_favourite_row_favourite);

        relativeLayout = findViewById(R.id.container);





        // Without a league_id extra the screen has nothing to show and finish() is called.
        // finish() does not return early, so the rest of init (drawer buttons, ad counter, banner)
        // still runs.
        if (getIntent().hasExtra("league_id")) {
            league_id = getIntent().getIntExtra("league_id", 0);
            System.out.println("LEAGUEIDDD: " + league_id);

            String dep_name = getIntent().getStringExtra("league_name");
            String dep_name_en = getIntent().getStringExtra("league_name_en");


            txv_league_name.setText(dep_name);
            txvCountryLeagueProfile.setText(dep_name_en);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                TransitionInflater inflater = TransitionInflater.from(this);
                Transition transition = inflater.inflateTransition(R.transition.transition_slow);
                getWindow().setSharedElementEnterTransition(transition);
            }
            // Called only after the name TextViews are filled, because displayTabs reads
            // txv_league_name.
            displayTabs();

        } else {
            finish();
        }


        FrameLayout mDrawerButton = this.findViewById(R.id.hambourger);
        mDrawerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                final DrawerLayout drawer = LeagueProfileActivity.this.findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
        // Locked closed, the drawer cannot be swiped open. It opens only through the hamburger
        // frame or btnOption, and onDrawerOpened/onDrawerClosed toggle the lock.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }

            }
        });



        // Only an exact count of 20 triggers the interstitial and a reset. Any other value is
        // incremented, so the counter climbs by one per visit until it reaches 20 again.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes()==20){
            InterestAds.display(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        }
        else
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();



        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



    }


    /**
     * The ShineButton's checked state, read after the tap, decides the outcome. Checked stores the
     * league through addFollowLeague; unchecked stores it through addNotFollowLeague. Either way
     * the confirmation snackbar follows.
     */
    public void saveFollow(int follow_id, String name) {

        if (imgviewFavouriteRowFavourite.isChecked()) {
            LeagueObject item = new LeagueObject(follow_id, name);
            DateBaseClass.getInstance().addFollowLeague(item);
        } else {
            LeagueObject item = new LeagueObject(follow_id, name);
            DateBaseClass.getInstance().addNotFollowLeague(item);
        }

        displayFollowMessage();
    }

    /**
     * The snackbar is anchored on the container RelativeLayout. Its action opens
     * LeagueFollowingActivity, where the followed leagues are managed.
     */
    private void displayFollowMessage() {
        Snackbar mSnackbar = Snackbar
                .make(relativeLayout, "تم تنفيذ طلبك. يمكنك التحكم بعرض البطولات من خلال الاعدادات", Snackbar.LENGTH_LONG)
                .setAction("الاعدادات", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getBaseContext(), LeagueFollowingActivity.class);
                        startActivity(intent);
                    }
                })
                .setActionTextColor(getResources().getColor(R.color.colorPrimary))
                .addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {

                    }
                });

        TextView textView = mSnackbar.getView().findViewById(R.id.snackbar_text);
        // The dimension is passed in pixels (COMPLEX_UNIT_PX) because getDimension already
        // converts it to px. Passing the default SP unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.snackbar_textsize));
        // The second argument is the line-spacing multiplier, so the snackbar_textspace dimension
        // is used as a raw factor rather than a distance.
        textView.setLineSpacing(0.0f, getResources().getDimension(R.dimen.snackbar_textspace));
        mSnackbar.show();
    }

    /**
     * An open drawer is closed first. Otherwise the activity goes back and plays the slide-down
     * exit animation, the reverse of the pre-Lollipop entry animation.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.no_thing, R.anim.top_to_bottom);


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.team_profile, menu);
        return true;
    }

    /**
     * action_settings is consumed with no action. Any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Going home finishes this screen so it is not left under MainActivity. The other targets
        // are stacked on top, so back returns here.
        if (id == R.id.nav_main) {
            Intent homeIntent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(homeIntent);
            finish();
        }else if (id == R.id.nav_notification) {
            Intent intent = new Intent(getBaseContext(), NotificationActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_favourite) {
            Intent intent = new Intent(getBaseContext(), FavouriteActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_setting) {
            Intent intent = new Intent(getBaseContext(), SettingActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_news) {
            Intent intent = new Intent(getBaseContext(), NewsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_facebook) {
            Methods.getFacebookPageURL(getBaseContext());

        } else if (id == R.id.nav_twitter) {
            Methods.openTwitter(getBaseContext());
        } else if (id == R.id.nav_website) {
            Methods.openWebsite(getBaseContext());
        }else if (id == R.id.nav_login) {
            // An empty stored user name means nobody is signed in. Otherwise signOut runs and its
            // callback resets the item title to the sign-in text.
            if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                startActivity(intent);
            } else {
                Methods.signOut(this, new SignOutInterface() {
                    @Override
                    public void finish() {
                        nav_login.setTitle("تسجيل دخول");
                    }
                });


            }

        }
        // Reached for every item, including unmatched ids, so the drawer always closes after a
        // selection.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Takes a View so it can be bound as a click handler. It closes an open drawer, then runs the
     * normal back handling.
     */
    public void back(View view) {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        }
        onBackPressed();
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Shifts the content by the drawer's visible width, moving it left. For example, a 300 px
        // drawer at slideOffset 0.5 moves the container by -150 px, and at 1.0 by -300 px.
        float slideX = drawerView.getWidth() * slideOffset;
        activ_containre.setTranslationX(-slideX);

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Unlocked while open, so the user can swipe or tap outside to close it.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }catch (Exception e){

        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Relocked on close, so the drawer can again be opened only through the menu buttons.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        
    }
}
