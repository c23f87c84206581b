/*
 * Sets up process-wide services when the app process starts: multidex, Facebook app events, a
 * default Calligraphy font, the Arabic locale, Firebase, Realm, and the job manager with the app's
 * JobCreator. It then runs the match notification check, starts a sign-in whose callbacks do
 * nothing, and opens the shared preferences singleton. Only on first run does it store default
 * preferences (notification sound, device time-zone offset, API and socket addresses) and run the
 * check again with true.
 */
package com.mellalia.yalla.config;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.mellalia.yalla.R;
import com.mellalia.yalla.job.JobCreator;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;
import com.evernote.android.job.JobManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;

import io.realm.Realm;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppMain extends MultiDexApplication {
    public static final String TAG = "AppMain";
    public static AppMain mInstance;

    public static synchronized AppMain getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        AppEventsLogger.activateApp(this.getApplicationContext());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("29LTBukra-Bold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        Methods.setArabicLocale(getApplicationContext());

        FirebaseApp.initializeApp(this);
        Realm.init(this);
        try {
            // A failure to create the job manager is swallowed, so the rest of startup still runs.
            JobManager.create(this).addJobCreator(new JobCreator());
        } catch (Exception ignored) {
        }
        Methods.runCheckMatchesForNotificatoin(getBaseContext(), false);
        Methods.signIn(new getTokenInterface() {
            @Override
            public void faild(String message) {

            }

            @Override
            public void finish(String token) {

            }
        }, getBaseContext());
        // Creates the preferences singleton before the static getFirstTime call below reads from
        // it.
        SharedPreferensessClass.getInstance(getBaseContext());
        if (SharedPreferensessClass.getFirstTime()) {
            Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/raw/" + "ding");
            SharedPreferensessClass.getInstance(getBaseContext()).setNotificationSound(soundUri.toString());
            GregorianCalendar dateNow = new GregorianCalendar();
            TimeZone timeZone = dateNow.getTimeZone();
            int offset = timeZone.getRawOffset();
            // The offset is in milliseconds and includes daylight saving when it applies right
            // now. For example, a zone with a raw offset of 7,200,000 and 3,600,000 of DST savings
            // stores 10,800,000 in summer time.
            if (timeZone.inDaylightTime(new Date())) {
                offset = offset + timeZone.getDSTSavings();
            }
            System.out.println("TIMEZONEIS: " + offset);
            SharedPreferensessClass.getInstance(getBaseContext()).setTimeZone(offset);
            SharedPreferensessClass.getInstance(getBaseContext()).setLink("http://sports-api.example/api-v1.0/api/");
            SharedPreferensessClass.getInstance(getBaseContext()).setSocketLink("203.0.113.10:8080/");

            Methods.runCheckMatchesForNotificatoin(getBaseContext(), true);

        }
    }
}
