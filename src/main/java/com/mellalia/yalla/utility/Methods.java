/*
 * Static helpers used across the app's screens. signIn reuses or creates an anonymous Firebase
 * user and hands its ID token to a getTokenInterface, which server calls need first. The time
 * helpers parse server strings in UTC through parseUtc and utcFormat and shift them by the stored
 * millisecond offset, so the output shows the user's local time. runCheckMatchesForNotificatoin
 * chains signIn, Common.setUrl and getMySubscribtions, then scheduleReminders queues one-off
 * reminder jobs. The rest set the Arabic locale, check connectivity, open fixed links and log
 * signing-key hashes.
 */
package com.mellalia.yalla.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mellalia.yalla.R;
import com.mellalia.yalla.job.NotificationSyncJob;
import com.mellalia.yalla.job.ReminderSyncJob;
import com.mellalia.yalla.model.matchObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.ResultModelMatches;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers: sign-in token, connectivity, locale, kick-off time conversions, match
 * reminders and drawer links. Server times are UTC; the stored time zone
 * is the user's offset in milliseconds.
 */
public class Methods {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to the first entry.
     */
    private static final String[] DAYS = {"الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت"};

    /**
     * If a Firebase user already exists, its token is fetched at once; otherwise an anonymous
     * sign-in runs first. Either way the result reaches finish, or faild receives the error
     * message.
     */
    public static void signIn(final getTokenInterface tokenInterface, Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            getToken(user, tokenInterface);
        } else {
            FirebaseAuth.getInstance().signInAnonymously()
                    .addOnSuccessListener(authResult -> getToken(authResult.getUser(), tokenInterface))
                    .addOnFailureListener(e -> tokenInterface.faild(e.getMessage()));
        }
    }

    private static void getToken(FirebaseUser user, final getTokenInterface tokenInterface) {
        // false asks Firebase for the cached token, which is refreshed only when it has expired.
        user.getIdToken(false)
                .addOnSuccessListener(result -> tokenInterface.finish(result.getToken()))
                .addOnFailureListener(e -> tokenInterface.faild(e.getMessage()));
    }

    /**
     * Checks only that the active network reports itself connected, not that any server is
     * reachable.
     */
    public static void hasInternetAccess(Context context, final checkNetworkAccess networkAccess) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        final boolean connected = info != null && info.isConnected();
        // Posting to the main looper means the callback always runs on the UI thread, and only
        // after this method has returned.
        new Handler(Looper.getMainLooper()).post(() -> networkAccess.onFinish(connected));
    }

    /**
     * Changes the process default locale and updates the given context's resources in place.
     * setArabicForOreo, by contrast, returns a new context.
     */
    public static void setArabicLocale(Context context) {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns null below Android N, so callers must fall back to the original context, as the
     * activities' attachBaseContext does.
     */
    public static Context setArabicForOreo(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The configuration is copied, so the original context's resources are left unchanged.
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(new Locale("ar"));
            return context.createConfigurationContext(config);
        }
        return null;
    }

    public static String currentDate() {
        // Uses the device's default time zone, unlike the UTC helpers below.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

    /**
     * Example: if today is 25-06-2018, then "28-06-2018" is not today, tomorrow or yesterday. It
     * therefore returns DAYS[4], because 28 June 2018 is a Thursday (DAY_OF_WEEK 5).
     */
    public static String getNameOfDay(String day) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date parsed = format.parse(day);
        // Reformatting the parsed date makes an input like "5-6-2018" compare equal to
        // "05-06-2018".
        String date = format.format(parsed);
        Calendar calendar = Calendar.getInstance();
        if (date.equals(format.format(calendar.getTime()))) {
            return "اليوم";
        }
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        if (date.equals(format.format(calendar.getTime()))) {
            return "غد";
        }
        // After the +1 above, adding -2 lands on yesterday.
        calendar.add(Calendar.DAY_OF_YEAR, -2);
        if (date.equals(format.format(calendar.getTime()))) {
            return "امس";
        }
        calendar.setTime(parsed);
        return DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // Parses a UTC kick-off such as "25/06/2018 07:30 PM": spaces after the date are dropped.
    private static Date parseUtc(String text, String pattern) throws ParseException {
        // If there is no space, space is -1 and the whole string is parsed with all its spaces
        // removed.
        int space = text.indexOf(' ');
        return utcFormat(pattern).parse(text.substring(0, space + 1) + text.substring(space + 1).replace(" ", ""));
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        // A new formatter is made on every call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * timeZone is the offset in milliseconds, and formatting the shifted instant in UTC prints
     * local wall time. Example: "25/06/2018 07:30 PM" with 10800000 gives "25/06/2018 10:30 PM".
     * On a parse error the input is returned unchanged.
     */
    public static String increaseTime(String dateTime, int timeZone) {
        try {
            Date date = parseUtc(dateTime, "dd/MM/yyyy hh:mma");
            return utcFormat("dd/MM/yyyy hh:mm a").format(new Date(date.getTime() + timeZone));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * Only the time of day is parsed, on 1 January 1970 UTC, so an offset that crosses midnight
     * just wraps the clock. For example, "11:00 PM" plus 3 hours prints "02:00 AM" before the
     * markers are replaced.
     */
    public static String increaseTimeArabicPM(String time, int timeZone) {
        try {
            Date date = new Date(utcFormat("hh:mma").parse(time.replace(" ", "")).getTime() + timeZone);
            // Locale.US guarantees the AM and PM markers that the two replacements look for.
            return utcFormat("hh:mm a").format(date).replace("PM", "مساءاً").replace("AM", "صباحاً");
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Returns minutes since kick-off: positive after, negative before, truncated toward zero, so
     * 90 seconds after gives 1. Any error gives 0, the same value as kick-off right now.
     */
    public static long getMinuteDifference(String kickOff, Context context) {
        try {
            return (System.currentTimeMillis() - parseUtc(kickOff, "dd/MM/yyyy hh:mma").getTime()) / 60000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns milliseconds until kick-off, with seconds in the pattern. The value is negative once
     * kick-off has passed and 0 on any error.
     */
    public static long getMilliDeff(String kickOff, Context context) {
        try {
            return parseUtc(kickOff, "dd/MM/yyyy h:mm:ssa").getTime() - System.currentTimeMillis();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Examples: -3.5 gives 210 minutes and "GMT -3:30"; 5.75 gives "GMT +5:45"; 0 gives "GMT
     * +0:00". Rounding to whole minutes absorbs float error.
     */
    public static String setCurrentTimeZone(float hours) {
        int minutes = Math.round(Math.abs(hours) * 60);
        return "GMT " + (hours < 0 ? "-" : "+") + minutes / 60 + ":" + String.format(Locale.US, "%02d", minutes % 60);
    }

    /**
     * Uses the same rounding but leaves out the minutes for whole hours, so 3 gives just "+3"
     * after the fixed prefix, while 5.5 gives "+5:30".
     */
    public static String setCurrentTimeZoneArabic(float hours) {
        int minutes = Math.round(Math.abs(hours) * 60);
        return "توقيت جرينتش " + (hours < 0 ? "-" : "+") + minutes / 60
                + (minutes % 60 == 0 ? "" : ":" + String.format(Locale.US, "%02d", minutes % 60));
    }

    /**
     * Schedules a NotificationSyncJob 15 minutes before each coming match of a favourite team,
     * unless that time has passed or the match's job is already pending, so no match gets two
     * reminders. With first, it also schedules the periodic check.
     */
    public static void runCheckMatchesForNotificatoin(final Context context, boolean first) {
        SharedPreferensessClass.getInstance(context);
        // setUpdateCurrent(true) replaces any pending job with the same tag, so calling this again
        // with first does not add a second six-hour check. Errors are swallowed, and the match
        // scan still runs.
        if (first) {
            try {
                new JobRequest.Builder(ReminderSyncJob.TAG)
                        .setPeriodic(TimeUnit.HOURS.toMillis(6))
                        .setUpdateCurrent(true)
                        .build()
                        .schedule();
            } catch (Exception ignored) {
            }
        }
        signIn(new getTokenInterface() {
            @Override
            public void finish(final String token) {
                Common.setUrl(context, SharedPreferensessClass.getLink(), success -> {
                    // If sign-in, setUrl or the request fails, nothing is scheduled and no error
                    // is reported.
                    if (success) {
                        Common.retrofit.create(Common.api_interface.class).getMySubscribtions(token, 1)
                                .enqueue(new Callback<ResultModelMatches>() {
                                    @Override
                                    public void onResponse(Call<ResultModelMatches> call, Response<ResultModelMatches> response) {
                                        try {
                                            // A null body or item list throws inside
                                            // scheduleReminders and is swallowed here.
                                            scheduleReminders(response.body());
                                        } catch (Exception ignored) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResultModelMatches> call, Throwable t) {
                                    }
                                });
                    }
                });
            }

            @Override
            public void faild(String message) {
            }
        }, context);
    }

    private static void scheduleReminders(ResultModelMatches result) {
        for (matchObject match : result.getItems()) {
            String teamName;
            // Only matches whose live_stu is exactly "1" are considered.
            if (!"1".equals(match.getLive_stu())) {
                continue;
            } else if (SharedPreferensessClass.checkFavoriteTeam(match.getTeam_id_a())) {
                teamName = match.getLive_team1();
            } else if (SharedPreferensessClass.checkFavoriteTeam(match.getTeam_id_b())) {
                teamName = match.getLive_team2();
            } else {
                continue;
            }
            // Errors are caught per match, so one bad date or scheduling failure does not stop the
            // rest of the loop.
            try {
                // Example: kick-off "25/06/2018 07:30PM" UTC with the clock at 18:00 UTC gives 90
                // minutes minus 15, so a delay of 75 minutes.
                long delay = parseUtc(match.getLive_date() + " " + match.getLive_h() + ":" + match.getLive_m() + match.getLive_pam(), "dd/MM/yyyy hh:mma").getTime()
                        - TimeUnit.MINUTES.toMillis(15) - System.currentTimeMillis();
                boolean pending = false;
                // Compares the live_id extra of every pending NotificationSyncJob (0 when missing)
                // with this match's id.
                for (JobRequest request : JobManager.instance().getAllJobRequestsForTag(NotificationSyncJob.TAG)) {
                    pending |= request.getExtras().getInt("live_id", 0) == match.getLive_id();
                }
                // Skips a reminder whose time has already passed or a match that is already
                // queued.
                if (delay <= 0 || pending) {
                    continue;
                }
                PersistableBundleCompat extras = new PersistableBundleCompat();
                extras.putString("teamName", teamName);
                extras.putInt("live_id", match.getLive_id());
                // setExact runs the job once after the delay. Its extras carry the team name and
                // the match id that the pending check above compares.
                new JobRequest.Builder(NotificationSyncJob.TAG)
                        .setExact(delay)
                        .setExtras(extras)
                        .build()
                        .schedule();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Clears stored state through SharedPreferensessClass.signOut, then runs the callback on the
     * activity's UI thread.
     */
    public static void signOut(Activity activity, final SignOutInterface signOutInterface) {
        SharedPreferensessClass.signOut();
        activity.runOnUiThread(signOutInterface::finish);
    }

    public static void getFacebookPageURL(Context context) {
        openUrl(context, R.string.facebook_url);
    }

    public static void openTwitter(Context context) {
        openUrl(context, R.string.twitter_url);
    }

    public static void openWebsite(Context context) {
        openUrl(context, R.string.website_url);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity. If no app can
     * open the link, startActivity throws ActivityNotFoundException.
     */
    private static void openUrl(Context context, int url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(url)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Logs, under the tag KeyHash, the Base64 form of the SHA-1 digest of each signing
     * certificate. Any failure is silently ignored.
     */
    public static void printHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
        }
    }
}
