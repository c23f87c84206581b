/*
 * Shows a searchable list of leagues loaded from the server, inside a screen with a navigation
 * drawer. onCreate sets right-to-left layout and calls init, which wires the views, drawer, login
 * title, search box and ad, then starts getData. getData gets a token from Methods.signIn and
 * passes it to getDeps. getDeps sets the base URL through Common.setUrl, fetches the leagues with
 * Retrofit, stores them in allDeps and shows them through setAdapter. Each change to the search
 * text filters allDeps into a fresh adapter. The drawer stays locked closed except while it is
 * open, and its slide shifts the main content.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.adapter.Depsadapter;
import com.mellalia.yalla.model.LeagueObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelLeague;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.SignOutInterface;
import com.mellalia.yalla.utility.getTokenInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DepsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        DrawerLayout.DrawerListener {

    /**
     * Shared by the option button and the drawer callbacks, which lock and unlock it; assigned in
     * init, so those callbacks rely on init having run.
     */
    DrawerLayout drawer;
    private Button btnOption;
    private FrameLayout hambourger;
    private RelativeLayout relativeLayout3;
    /**
     * Its text filters allDeps on every change; an empty query restores the full list.
     */
    public static AppCompatEditText edtSearchLeague;

    private RecyclerView recycle;
    private CircularProgressBar progressBar;
    private AdView adView;
    /**
     * Full unfiltered result of the last response, read by the search filter; replaced on each
     * successful response and reset to empty when the body cannot be read.
     */
    private ArrayList<LeagueObject> allDeps = new ArrayList<>();
    private MenuItem nav_login;
    /**
     * Root content that onDrawerSlide moves sideways as the drawer opens.
     */
    private CoordinatorLayout activ_containre;

    @Override
    protected void onResume() {
        try {
            SharedPreferensessClass.getInstance(getBaseContext());
            // Repeats the check from init so the title matches the stored user name after
            // returning from another screen, such as LoginActivity opened from the drawer; an
            // empty name picks the signed-out title.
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
        // setArabicForOreo may return null, in which case the original context is wrapped by
        // Calligraphy instead.
        Context context = Methods.setArabicForOreo(newBase);

        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout direction is forced before super.onCreate and setContentView, so the inflated
        // layout starts out right-to-left.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deps);

        init();

    }

    private void init() {
        Methods.setArabicLocale(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is installed only so the ActionBarDrawerToggle can be built from it, then
        // hidden; the hamburger and option buttons open the drawer instead.
        getSupportActionBar().hide();

        drawer = findViewById(R.id.drawer_layout);
        relativeLayout3 = findViewById(R.id.relativeLayout3);
        hambourger = findViewById(R.id.hambourger);
        btnOption = findViewById(R.id.btn_option);
        recycle = findViewById(R.id.recycle);
        progressBar = findViewById(R.id.progress);
        adView = findViewById(R.id.adView);
        activ_containre = findViewById(R.id.activ_containre);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The activity itself, not the toggle, is the drawer listener, so the slide, open and
        // close callbacks below are what react to drawer movement.
        drawer.addDrawerListener(this);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A null tint list keeps each menu icon in its own colors.
        navigationView.setItemIconTintList(null);

        FrameLayout hambourger = findViewById(R.id.hambourger);
        hambourger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START);
                else drawer.openDrawer(Gravity.START);
            }
        });
        // Locked closed so a swipe cannot open the drawer; openDrawer from the buttons still
        // works, and onDrawerOpened unlocks it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START);
                else drawer.openDrawer(Gravity.START);
            }
        });

        // Kept so onResume and the sign-out callback can change the title later.
        nav_login = navigationView.getMenu().findItem(R.id.nav_login);

        SharedPreferensessClass.getInstance(getBaseContext());
        // An empty stored user name means nobody is signed in and selects the first title; any
        // other value selects the second.
        if (SharedPreferensessClass.getUserName().equals("")) {
            nav_login.setTitle("تسجيل دخول");
        } else {
            nav_login.setTitle("تسجيل خروج");
        }

        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(llm);

        // The spinner and list stay hidden until the token arrives and the request finishes.
        getData();
        edtSearchLeague = findViewById(R.id.edt_search_league);

        edtSearchLeague.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke rebuilds the adapter; clearing the text shows allDeps again
                // without a new request.
                if (charSequence.length() == 0)
                    setAdapter(allDeps);
                else {
                    ArrayList<LeagueObject> deps = new ArrayList<>();
                    for (LeagueObject dep :
                            allDeps) {
                        // Plain case-sensitive substring match: the query "Cup" keeps "World Cup"
                        // but not "cup final".
                        if (dep.getLeague_name().contains(charSequence))
                            deps.add(dep);
                    }

                    setAdapter(deps);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Finds the same view as the adView field and loads it with a default request.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void getData() {
        // The spinner appears only once a token is obtained. A failed sign-in shows the error
        // toast and loads no data.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                // The spinner appears only after a token is obtained, and every later path hides
                // it again.
                progressBar.setVisibility(View.VISIBLE);
                getDeps(token);
            }

            @Override
            public void faild(String message) {
                Toast.makeText(DepsActivity.this, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
            }
        }, getBaseContext());
    }

    private void getDeps(final String token) {
        // The preferences instance is prepared before getLink reads the stored server link.
        SharedPreferensessClass.getInstance(getBaseContext());
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean success) {
                // Common.retrofit is used only after setUrl reports success, so the API is built
                // against the URL it just set.
                if (success) {
                    Common.api_interface api_interface = Common.retrofit.create(Common.api_interface.class);
                    // Sends the token and a fixed argument of 1; the callback runs asynchronously
                    // and sets allDeps from the result.
                    api_interface.getDeps(token, 1).enqueue(new Callback<ResultModelLeague>() {

                        @Override
                        public void onResponse(Call<ResultModelLeague> call, Response<ResultModelLeague> response) {
                            try {
                                // A null body or null item list throws a NullPointerException here
                                // or inside setAdapter; both are caught, the list is left empty for
                                // the search and the spinner is hidden with the same error toast.
                                allDeps = response.body().getItems();
                                setAdapter(allDeps);
                            } catch (NullPointerException e) {
                                allDeps = new ArrayList<>();
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(DepsActivity.this, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelLeague> call, Throwable t) {
                            // A network failure keeps the previous allDeps, so the search still
                            // filters the last loaded list.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            System.out.println(" error is : " + t.getCause());
                            System.out.println(" error is2 : " + t.getMessage());
                        }
                    });
                } else progressBar.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favourite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_main) {
            Intent in = new Intent(getBaseContext(), MainActivity.class);
            startActivity(in);
            finish();
        } else if (id == R.id.nav_notification) {
            Intent in = new Intent(getBaseContext(), NotificationActivity.class);
            startActivity(in);
        } else if (id == R.id.nav_favourite) {
            Intent in = new Intent(getBaseContext(), FavouriteActivity.class);
            startActivity(in);
        } else if (id == R.id.nav_setting) {
            Intent in = new Intent(getBaseContext(), SettingActivity.class);
            startActivity(in);
        } else if (id == R.id.nav_news) {
            Intent in = new Intent(getBaseContext(), NewsActivity.class);
            startActivity(in);
        } else if (id == R.id.nav_facebook) {
            Methods.getFacebookPageURL(getBaseContext());

        } else if (id == R.id.nav_twitter) {
            Methods.openTwitter(getBaseContext());
        } else if (id == R.id.nav_website) {
            Methods.openWebsite(getBaseContext());
        } else if (id == R.id.nav_login) {
            SharedPreferensessClass.getInstance(getBaseContext());
            if (SharedPreferensessClass.getUserName().equals("")) {
                Intent in = new Intent(getBaseContext(), LoginActivity.class);
                startActivity(in);
            } else {
                Methods.signOut(this, new SignOutInterface() {
                    @Override
                    public void finish() {
                        nav_login.setTitle("تسجيل دخول");
                    }
                });
            }
        }

        // The drawer closes after any item, including ids not handled above, and returning true
        // marks the selection as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * Used both for fresh results and for search filtering; it hides the spinner, shows the list
     * and builds a new Depsadapter each call instead of updating the old one.
     */
    void setAdapter(ArrayList<LeagueObject> deps) {
        progressBar.setVisibility(View.GONE);
        recycle.setVisibility(View.VISIBLE);
        System.out.println("SSSSSSSSSSSIIIIII: " + deps.size());
        Depsadapter adapter = new Depsadapter(getBaseContext(), deps, DepsActivity.this);
        recycle.setAdapter(adapter);
    }

    public void back(View view) {
        // Closes an open drawer, then defers to onBackPressed, which runs its own drawer check
        // before leaving.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START);
        onBackPressed();
    }


    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // The drawer width is scaled by the slide fraction, and the content moves by its negative:
        // a width of 300 px at offset 0.5 moves the content by -150 px.
        float slideX = drawerView.getWidth() * slideOffset;
        activ_containre.setTranslationX(-slideX);
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        // Unlocked while open so the user can swipe the drawer shut.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Relocked so the drawer again opens only from the buttons.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
