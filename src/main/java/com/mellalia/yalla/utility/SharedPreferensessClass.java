/*
 * Stores app settings and small flags in one private SharedPreferences file, using static getters
 * and setters. getInstance or init must run first with a Context, because it opens the file and
 * creates the one Editor that every accessor shares; any accessor called earlier throws
 * NullPointerException. Each setter puts its value and commits at once. The signed-in FirebaseUser
 * lives only in a static field, apart from the file.
 */
package com.mellalia.yalla.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SharedPreferensessClass {
    
    Context context;
    /**
     * Created once by getInstance and returned on every later call, keeping the first Context it
     * was given.
     */
    static SharedPreferensessClass Instance = null;
    static SharedPreferences sharedPreferences ;
    public static FirebaseUser getCurrentUser() {
        return currentUser;
    }
    
    public static void setCurrentUser(FirebaseUser currentUser) {
        SharedPreferensessClass.currentUser = currentUser;
    }
    
    /**
     * Held in memory only and never written to the preferences file, so it is gone once the
     * process ends.
     */
    public static FirebaseUser currentUser ;
    /**
     * One Editor reused by every setter; each setter commits right after its put, so no change
     * waits for a later call.
     */
    static SharedPreferences.Editor editor;
    public SharedPreferensessClass(Context context) {
        this.context = context;
    }
    
    public static SharedPreferensessClass getInstance(Context context) {
        if (Instance == null) {
            Instance = new SharedPreferensessClass(context);
        }
        // Runs on every call, but the null checks mean the file and editor are opened only the
        // first time.
        init(context);
        return Instance;
    }
    
    public static void init(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("yallaShoot", Context.MODE_PRIVATE);
        }
        if (editor== null){
            editor= sharedPreferences.edit();
        }
    }
    public static float getTimeZone() {
        // Returns 3 when no time zone has been saved yet.
        return sharedPreferences.getFloat("timeZone", (float) 3);
    }
    
    public static void setTimeZone(float timezone) {
        editor.putFloat("timeZone",timezone);
        editor.commit();
    }
    
    public static String getNotificationToken() {
        return sharedPreferences.getString("notificationToken", "");
    }
    
    public static void setNotificationToken(String notificationToken) {
       
        editor.putString("notificationToken", notificationToken);
        editor.commit();
    }
    public static String getLink() {
        return sharedPreferences.getString("link", "");
    }
    
    public static void setLink(String link) {
        editor.putString("link", link);
        editor.commit();
    }
    
    public static String getSockenLink() {
        return sharedPreferences.getString("SocketLink", "");
    }
    
    public static void setSocketLink(String SocketDynamicLink) {
        editor.putString("SocketLink", SocketDynamicLink);
        editor.commit();
    }
    
    public static String getNotificationSound() {
        return sharedPreferences.getString("notificationSound", "");
    }
    
    public static void setNotificationSound(String notificationSound) {
        editor.putString("notificationSound", notificationSound);
        editor.commit();
    }
    
    public static boolean getNotificationMute() {
        return sharedPreferences.getBoolean("notificationMute", false);
    }
    
    public static void setNotificationMute(boolean notificationMute) {
        editor.putBoolean("notificationMute", notificationMute);
        editor.commit();
    }
    
    public static boolean getNotificationEnable() {
        // Defaults to true, so notifications count as enabled until turned off.
        return sharedPreferences.getBoolean("notificationEnable", true);
    }
    
    public static void setNotificationEnable(boolean notificationEnable) {
        editor.putBoolean("notificationEnable", notificationEnable);
        editor.commit();
    }
    
    public static void setFirstTimeFalse() {
        editor.putBoolean("firstTime", false);
        editor.commit();
    }
    
    public static boolean getFirstTime() {
        // True until setFirstTimeFalse stores false; nothing in this class sets it back to true.
        return sharedPreferences.getBoolean("firstTime", true);
    }
    public static void setFirstTimeForWorldCup() {
        editor.putBoolean("firstTimeworldcup", false);
        editor.commit();
    }
    
    public static boolean getFirstTimeForWorldCup() {
        return sharedPreferences.getBoolean("firstTimeworldcup", true);
    }
    
    public static  void ResetAdsTimes(){
        editor.putInt("resetAdsTime", 0);
        editor.commit();
    }
    public static  void IncreaseAdsTimes(){
        // Reads, adds one and writes back: a stored 2 becomes 3, and a missing key counts as 0, so
        // the first call stores 1.
        int x = sharedPreferences.getInt("resetAdsTime", 0);
        x=x+1;
        editor.putInt("resetAdsTime", x);
        editor.commit();
    }
    
    public static int getAdsTimes() {
        return sharedPreferences.getInt("resetAdsTime", 0);
    }
    
    
    public static boolean checkFavoriteTeam(String teamId) {
        // The key is "L" plus the id, so team 42 uses "L42". Any stored value other than "0"
        // counts as favorite, and a missing key falls back to "0" and returns false.
        if (sharedPreferences.getString("L"+(teamId), "0").equals("0")) {
            return false;
        } else {
            return true;
        }
    }
    
    public static void setNotFavoriteTeam(int teamId) {
        editor.putString("L"+(teamId), "0");
        editor.commit();
    }
    
    public static void setFavoriteTeam(int teamId) {
        // "t" marks a favorite. The int id builds the same key as the String id in
        // checkFavoriteTeam, so 42 and "42" match.
        editor.putString("L"+(teamId), "t");
        editor.commit();
    }
    
    
    
        /*
        reminder match notification
         */
    
    public static String getReminderMatchNotificationTime() {
        // The time is kept as a String, and "0" is returned when none has been saved.
        return sharedPreferences.getString("reminder_match_notification_time", "0");
    }
    
    public static void setReminderMatchNotificationTime(String time) {
        editor.putString("reminder_match_notification_time", time);
        editor.commit();
    }
    
    public static int getReminderMatchNotificationId() {
        return sharedPreferences.getInt("reminder_match_notification_id", 0);
    }
    
    public static void setReminderMatchNotificationId(int id) {
        editor.putInt("reminder_match_notification_id", id);
        editor.commit();
    }
        /*
        (end) reminder match notification
         */

        /*
        notification
         */

    public static String getNotifications() {
        return sharedPreferences.getString("notifications", "");
    }

    public static void setNotifications(String notifications) {
        editor.putString("notifications", notifications);
        editor.commit();
    }



        /*
        (end) notification
         */



    public static int getSignInType() {
        // 0 is both the default and the value signOut writes back, so a signed-out user reads the
        // same as one who never signed in.
        return sharedPreferences.getInt("SignInType", 0);
    }
    
    public static void setSignInType(int signInType) {
        editor.putInt("SignInType", signInType);
        editor.commit();
    }
    
    public static String getUserName() {
        return sharedPreferences.getString("UserName", "");
    }
    
    public static void setUserName(String userName) {
        editor.putString("UserName", userName);
        editor.commit();
    }
    
    public static void signOut() {
        editor.putString("UserName", "");
        editor.putInt("SignInType", 0);
        editor.commit();
        // The preferences are already committed above. Any exception from the Firebase sign-out is
        // caught and dropped, so signOut returns normally either way.
        try {
        FirebaseAuth.getInstance().signOut();
        }catch (Exception e){}
    }
}
