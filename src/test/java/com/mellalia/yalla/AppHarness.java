/*
 * Shared base for the Robolectric UI tests. Before each test it starts one sports API server kept
 * for the whole JVM run, snapshots the "yallaShoot" preferences and writes the HTTP and socket
 * links to that server. After each test it lets the app's OkHttp calls finish, tears down every
 * screen opened through start, and nulls the app's static singletons and Realm's instance cache by
 * reflection, so the next test starts from a fresh process state. Subclasses drive screens with
 * waitFor, page, row and withText, and change the network with goOffline, goOnline, failSignIn,
 * answering and pointAtClosedPort.
 */
package com.mellalia.yalla;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.utility.DateBaseClass;
import com.mellalia.yalla.utility.SharedPreferensessClass;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sportsapi.SportsApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its manifest (AppMain) against the sports API stand-in on 127.0.0.1, with the
 * app's "link" and "SocketLink" settings pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * Static, so it is started once and shared by every test class in the JVM; nothing here shuts
     * it down.
     */
    protected static SportsApiServer server;
    /** The screens that start opened, closed after each test. */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    protected Application app;
    /** The app's settings as its start left them, before the links were pointed at the stand-in. */
    protected Map<String, ?> startSettings;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = new SportsApiServer();
            server.start();
        }
        app = RuntimeEnvironment.getApplication();
        // Read before setLink writes, so it holds only what the application stored at start-up.
        startSettings = app.getSharedPreferences("yallaShoot", 0).getAll();
        // Creates the preferences holder for this application before the links are written;
        // forgetStatics nulls its fields, so it is created again for every test.
        SharedPreferensessClass.getInstance(app);
        SharedPreferensessClass.setLink(server.link());
        SharedPreferensessClass.setSocketLink(server.socketLink());
    }

    /** The app keeps state in static fields; the next test gets a new application, as after a restart. */
    @After
    public void forgetStatics() throws Exception {
        // Requests still out and screens still open (their timers, their match sockets) would
        // answer into the next test: the requests are let finish and the screens are closed.
        long end = System.currentTimeMillis() + 10000;
        // Waits at most 10 seconds for calls on the app's shared client, running the main looper
        // meanwhile so their posted callbacks are delivered; at the deadline it moves on without
        // failing.
        while (Common.okHttpClient.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        for (ActivityController<?> controller : started) {
            // Controllers from start were set up, so they are resumed and pause must come first.
            controller.pause().stop().destroy();
        }
        // Emptied so the next test does not destroy these screens a second time.
        started.clear();
        // Each named field must be static and declared on that exact class; a renamed field throws
        // NoSuchFieldException and fails the teardown.
        clear(SharedPreferensessClass.class, "Instance", "sharedPreferences", "editor");
        clear(DateBaseClass.class, "Instance", "realm", "config");
        clear(Common.class, "retrofit", "url");
        clear(FirebaseAuth.class, "instance");
        // Realm keeps open instances in a static map that the field clears above do not reach.
        Field instances = Realm.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
    }

    /**
     * Works only on static fields, because set is given a null target.
     */
    private static void clear(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper, its clock moving as time passes, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15-second limit is wall-clock time; each pass moves the looper clock 20 ms and
        // sleeps 20 ms so network threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned screen is
        // live.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so forgetStatics closes it; screens built directly with Robolectric are not on
        // this list.
        started.add(controller);
        return controller.get();
    }

    /** The stand-in's matches of a date ("dd/MM/yyyy"), as the app receives them. */
    protected static JsonArray serverMatches(String date) throws IOException {
        // Uses its own OkHttpClient, so forgetStatics does not wait on this call.
        Request request = new Request.Builder().url(server.link() + "getMatches")
                .post(new FormBody.Builder().add("accessToken", "token-test").add("date", date).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Expects a JSON object; without an "items" member the result is null, and a body that
            // is not an object throws.
            return new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonArray("items");
        }
    }

    /** The device loses its network: signing in a new user and Common.setUrl then fail. */
    protected void goOffline() {
        // A null active network is how the connectivity shadow reports no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** The device is on Wi-Fi again. */
    protected void goOnline() {
        // A connected, available Wi-Fi network with subtype 0.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The start's user is gone and the device is offline, so the next sign-in fails. */
    protected void failSignIn() {
        // Signing out first means the app must sign in again, and goOffline makes that sign-in
        // fail.
        FirebaseAuth.getInstance().signOut();
        goOffline();
    }

    /** Points the app's link at a server that gives every request this answer (shut it down after). */
    protected static MockWebServer answering(MockResponse response) throws IOException {
        // The caller owns this server and must shut it down.
        MockWebServer other = new MockWebServer();
        other.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets the same response object.
                return response;
            }
        });
        other.start();
        // The link ends in a slash because the app adds the method name to it, as serverMatches
        // does with getMatches.
        SharedPreferensessClass.setLink(other.url("/api/").toString());
        return other;
    }

    /** Points the app's link at a closed port, so each request fails to connect. */
    protected static void pointAtClosedPort() {
        SharedPreferensessClass.setLink("http://127.0.0.1:1/api/");
    }

    protected Intent nextStarted() {
        // Each call takes one recorded intent off the queue and gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The view of a ViewPager page (FragmentPagerAdapter's tag) of the pager with that id. */
    protected static View page(FragmentActivity activity, int pager, int position) {
        // FragmentPagerAdapter tags its fragments this way; for example, pager 7 and position 2
        // give "android:switcher:7:2".
        String tag = "android:switcher:" + pager + ":" + position;
        // The fragment is added only once the pager lays out, so the looper runs until the
        // fragment exists or the wait times out.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The list's row at that position, once it is laid out. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // A position the list never binds makes waitFor time out after 15 seconds.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under root that shows this text (for views without an id). */
    protected static View withText(View root, String text) {
        // Only a whole-text match counts; a TextView that merely contains the text is skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Depth first with children in index order, so the first match in that order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
