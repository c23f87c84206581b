/*
 * Lists the leagues returned by DateBaseClass.getUnfollowLeagu, filters them as the user types,
 * and hosts a navigation drawer with app-wide links and a login/logout item. getLeagues refills
 * the public leagues list and calls setAdapter, which resets the view state and installs a new
 * LeagueAdapter built from the activity and a search flag. The search watcher rebuilds
 * searchLeagues from leagues on each change. onResume reloads the leagues and re-fires the watcher
 * so the current query applies to fresh data. The drawer is locked closed except while it is open,
 * and the page content slides with it.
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
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.adapter.LeagueAdapter;
import com.mellalia.yalla.model.LeagueObject;
import com.mellalia.yalla.utility.DateBaseClass;
import com.mellalia.yalla.utility.InterestAds;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.SignOutInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Iterator;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LeagueFollowingActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {

    private RecyclerView recycle;
    private CircularProgressBar progressBar;
    private TextView txvNoData;
    private Button btnOption;
    private MenuItem nav_login;
    DrawerLayout drawer;
    CoordinatorLayout activ_containre;
    /**
     * getLeagues clears and refills this same leagues instance. searchLeagues stays null until the
     * first non-empty query, then gets a new list on every text change.
     */
    public ArrayList<LeagueObject> leagues = new ArrayList<>(), searchLeagues;
    /**
     * Static, so it refers to the view found by the most recent init of any instance of this
     * activity.
     */
    public static AppCompatEditText edtSearchLeague;
    @Override
    protected void onResume() {
        // Runs on every return to the screen. It refreshes the login item's title, which depends
        // on whether the stored user name is empty, reloads the leagues and applies the query
        // still in the search field to them again. Any exception, including one from the
        // lookups, is swallowed.
        try {
            if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals(""))
                nav_login.setTitle("تسجيل دخول");
            else
                nav_login.setTitle("تسجيل خروج");
            getLeagues();
            // Setting the text to its own value fires onTextChanged, which runs the filter again.
            // setSelection then moves the cursor back to the end.
            edtSearchLeague.setText(edtSearchLeague.getText());
            edtSearchLeague.setSelection(edtSearchLeague.length());
        }catch (Exception e) {

        }
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // A null result from setArabicForOreo falls back to the untouched context.
        Context arabicContext = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(arabicContext != null ? arabicContext : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league);
        init();
    }

    private void init() {
        // Applies the Arabic locale to the application context before the views are looked up.
        Methods.setArabicLocale(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        drawer = findViewById(R.id.drawer_layout);
        // The toggle is only synced. The activity itself is the drawer listener registered below,
        // and it handles the slide and the lock changes.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(this);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colors.
        navigationView.setItemIconTintList(null);
        Menu m = navigationView.getMenu();
        nav_login = m.findItem(R.id.nav_login);
        // An empty stored user name counts as logged out and gets the login label; any other value
        // gets the logout label. onResume repeats this check.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals(""))
            nav_login.setTitle("تسجيل دخول");
        else
            nav_login.setTitle("تسجيل خروج");

        recycle = findViewById(R.id.recycle);
        progressBar = findViewById(R.id.progress);
        edtSearchLeague = findViewById(R.id.edt_search_league);
        txvNoData = findViewById(R.id.txv_no_data);
        LinearLayoutManager layoutManage = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL,
                false);
        recycle.setLayoutManager(layoutManage);

        // Nested scrolling is turned off and 20 item views are kept in the cache. The list size is
        // declared fixed.
        recycle.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recycle, false);
        recycle.setHasFixedSize(true);
        recycle.setItemViewCacheSize(20);
        recycle.setDrawingCacheEnabled(true);
        recycle.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        btnOption = findViewById(R.id.btn_option);
        activ_containre = findViewById(R.id.activ_containre);
        // Runs before the watcher is attached, so this first fill is shown unfiltered.
        getLeagues();
        edtSearchLeague.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty query shows the full list with the search flag off.
                if (charSequence.length() == 0)
                    setAdapter(leagues, false);
                else {
                    searchLeagues = new ArrayList<>();
                    for (LeagueObject item : leagues) {
                        // A case-sensitive substring test. The query "Cup" matches "World Cup" but
                        // not "world cup".
                        if (item.getLeague_name().contains(charSequence))
                            searchLeagues.add(item);
                    }
                    // A new result list is built on every keystroke. An empty result shows the
                    // no-data text.
                    setAdapter(searchLeagues, true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Locked closed, so a swipe cannot open the drawer. btnOption opens it programmatically,
        // and onDrawerOpened unlocks it so it can be swiped shut.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });


        // Shared interstitial counter: shown and reset only at exactly 20, otherwise incremented.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20) {
            InterestAds.display(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        } else {
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();
        }
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Reads synchronously from the database iterator. An empty result leaves leagues empty, and
     * setAdapter then shows the no-data text.
     */
    public void getLeagues() {

        leagues.clear();

        Iterator<LeagueObject> TableIterator = DateBaseClass.getInstance().getUnfollowLeagu();
        while (TableIterator.hasNext()) {
            leagues.add(TableIterator.next());
        }

        setAdapter(leagues, false);
    }

    /**
     * The list argument only decides the empty-state text. The adapter receives the activity
     * itself and the search flag.
     */
    private void setAdapter(ArrayList<LeagueObject> leagues, boolean search) {
        // Whatever list it receives, the progress bar is hidden and the list and search field are
        // made visible.
        progressBar.setVisibility(View.GONE);
        recycle.setVisibility(View.VISIBLE);
        edtSearchLeague.setVisibility(View.VISIBLE);
        if (leagues.isEmpty())
            txvNoData.setVisibility(View.VISIBLE);
        else
            txvNoData.setVisibility(View.GONE);
        LeagueAdapter adapter = new LeagueAdapter(LeagueFollowingActivity.this, search);
        recycle.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Only a back press with the drawer closed leaves the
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
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without doing anything.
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

        // Only the main item finishes this activity. The other targets open on top of it, so back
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
        } else if (id == R.id.nav_facebook) {
            Methods.getFacebookPageURL(getBaseContext());
        } else if (id == R.id.nav_twitter) {
            Methods.openTwitter(getBaseContext());
        } else if (id == R.id.nav_website) {
            Methods.openWebsite(getBaseContext());
        } else if (id == R.id.nav_login) {
            // The login item acts as a toggle. With no stored user name it opens LoginActivity,
            // and onResume later refreshes the title. Otherwise it signs out and resets the title
            // in the callback.
            if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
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

        // The drawer is closed after every item, including the external links.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Takes a View so it can be bound as a click handler.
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
        // The content is shifted by the drawer's visible width. A 300 px drawer at slideOffset 0.5
        // gives slideX 150, so the content moves to -150.
        float slideX = drawerView.getWidth() * slideOffset;
        activ_containre.setTranslationX(-(slideX));
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Unlocked while open so the user can swipe the drawer closed. Any exception is
            // swallowed.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Locked closed again, so only btnOption can reopen the drawer.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void allLeagues(View view) {
        // Opens DepsActivity on top of this activity without finishing it.
        startActivity(new Intent(getBaseContext(), DepsActivity.class));
    }
}
