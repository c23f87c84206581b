/*
 * Builds the shared Retrofit client for a form-encoded POST API and defines its endpoints. The
 * base URL comes either from the caller or, when none is given, from the api_url value in the
 * public_links node of the Firebase Realtime Database. setUrl first checks connectivity through
 * Methods.hasInternetAccess. It then builds retrofit directly from baseUrl, or calls getLink,
 * which saves the link in preferences, and builds retrofit from the saved link. The outcome is
 * reported through FinishGetUrlInterface, with a short toast on failure; api_interface proxies
 * need the static retrofit set by a call that reported true.
 */
package com.mellalia.yalla.network;

import android.content.Context;
import android.widget.Toast;

import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.checkNetworkAccess;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Common {



    /**
     * Every Retrofit built in setUrl reuses this one client, so these limits apply to all API
     * calls: 10 s to connect and read, 20 s to write, with redirects followed.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .followRedirects(true)
            .build();


    /**
     * Holds the base URL passed to the last setUrl that found a connection; it is assigned before
     * any check or build, so it can hold null, an empty string or a URL Retrofit then rejects.
     */
    public static String url;
    /**
     * Stays null until setUrl finishes a build; each successful setUrl replaces it, so proxies
     * made from an older instance keep the old base URL.
     */
    public static Retrofit retrofit;

/**
 * Returns url as stored, with no check, so it is null before the first connected setUrl.
 */
public static String getUrl(){
    return url;

}

    /**
     * Reports only through finishGetUrlInterface: true once retrofit is rebuilt, false for no
     * connection, a rejected URL or a cancelled Firebase read; a null or empty baseUrl selects the
     * Firebase lookup.
     */
    public static void setUrl(final Context context, final String baseUrl, final FinishGetUrlInterface finishGetUrlInterface){

        try {
            // All further work runs inside onFinish, so the result is known only when the callback
            // fires, not when setUrl returns.
            Methods.hasInternetAccess(context, new checkNetworkAccess() {
                @Override
                public void onFinish(boolean connected) {
                    if(connected){
                        // Assigned before the empty check, so for baseUrl "" url is briefly empty
                        // until the else branch replaces it with the stored link.
                        url = baseUrl;
                        // Lenient Gson tolerates loosely formed JSON in replies instead of failing
                        // the parse.
                        Gson gson = new GsonBuilder().setLenient().create();
                        System.out.println("URLNOWIS: "+baseUrl);
                        System.out.println("URLNOWIS: "+url);
                        // Example: baseUrl null or "" goes to the Firebase path; any other string,
                        // such as a full http URL, is used as given.
                        if(url != null && !url.equals("")){
                            System.out.println("CRUURNTURL: ");
                            try {
                                // Retrofit's baseUrl throws IllegalArgumentException for a string
                                // it cannot parse or one not ending in "/", which the catch below
                                // turns into false plus a toast.
                                retrofit = new Retrofit.Builder()
                                        .baseUrl(url)
                                        .client(okHttpClient)
                                        .addConverterFactory(GsonConverterFactory.create(gson))
                                        .build();
                                finishGetUrlInterface.finish(true);
                            }catch (Exception e){finishGetUrlInterface.finish(false);
                                Toast.makeText(context, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();}
                        }else {
                            // No URL given: fetch it from Firebase, then use the stored link
                            getLink(context, new FinishGetUrlInterface() {
                                @Override
                                public void finish(Boolean value) {
                                    // false here means the Firebase read was cancelled, so
                                    // retrofit is left unchanged and the caller hears false.
                                    if (!value) {
                                        finishGetUrlInterface.finish(false);
                                        Toast.makeText(context, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The preferences helper is obtained with this context before
                                    // its static getLink is read, the same order getLink used when
                                    // storing the value.
                                    SharedPreferensessClass.getInstance(context);
                                    // Reads back the api_url value that getLink stored just before
                                    // calling back true.
                                    url = SharedPreferensessClass.getLink();
                                    retrofit = new Retrofit.Builder()
                                            .baseUrl(url)
                                            .client(okHttpClient)
                                            .addConverterFactory(GsonConverterFactory.create(gson))
                                            .build();
                                    finishGetUrlInterface.finish(true);
                                }
                            });

                        }
                    }else {
                        // Without a connection url and retrofit keep their earlier values; only
                        // the callback and the no-internet toast fire.
                        finishGetUrlInterface.finish(false);
                        Toast.makeText(context, "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){}

    }

    /**
     * Reads the api_url child of the public_links node and stores it in preferences before calling
     * back with true, or calls back with false when the read is cancelled.
     */
    private static void getLink(final Context context, final FinishGetUrlInterface finishGetUrlInterface){

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference("public_links");
        // addValueEventListener stays registered after the first read, so each later change to
        // public_links runs onDataChange again, re-storing the link and calling the same callback,
        // which rebuilds retrofit each time.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue returns the node's children as a map keyed by child name; only the
                // api_url entry is used.
                HashMap<String, String> map = (HashMap<String, String>) dataSnapshot.getValue();
                System.out.println("LIIIIIIIIIIIINK : "+map.get("api_url"));
                SharedPreferensessClass.getInstance(context);
                // Saved before finish(true) so the callback in setUrl can read the link back from
                // preferences.
                SharedPreferensessClass.setLink(map.get("api_url"));
                finishGetUrlInterface.finish(true);
            }

            // A denied or failed read calls back with false.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                finishGetUrlInterface.finish(false);
            }
        });


    }


    /**
     * Retrofit service created from retrofit; each method posts form fields to a path relative to
     * url, and every one sends accessToken and the is_android int.
     */
    public interface api_interface {

        /**
         * Sends date as a plain string in whatever form the server expects; the reply maps into
         * ResultModelMatches.
         */
        @FormUrlEncoded
        @POST("getMatches")
        Call<ResultModelMatches> getMatches(@Field("accessToken") String accessToken,
                                            @Field("date") String date,
                                            @Field("is_android") int is_android);

        @FormUrlEncoded
        @POST("getLatestNews")
        Call<ResultModelNews> getLatestNews(@Field("accessToken") String accessToken,
                                     @Field("is_android") int is_android);

        @FormUrlEncoded
        @POST("getItemNews")
        Call<ResultModelNews> getItemNews(@Field("accessToken") String accessToken,
                                            @Field("is_android") int is_android,
                                          @Field("item_id") String item_id,
                                          @Field("type") String type);

        /**
         * Reply uses the same items list of matchObject as getMatches.
         */
        @FormUrlEncoded
        @POST("getMySubscribtions")
        Call<ResultModelMatches> getMySubscribtions(@Field("accessToken") String accessToken,
                                            @Field("is_android") int is_android);

        /**
         * page_num picks the page; ResultModelUsers also carries pages_count from the reply.
         */
        @FormUrlEncoded
        @POST("getAllUsers")
        Call<ResultModelUsers> getAllUsers(@Field("accessToken") String accessToken,
                                            @Field("is_android") int is_android,
                                            @Field("page_num") int page_num);

        /**
         * user_id selects whose predictions to list, page_num which page, with pages_count in the
         * reply model.
         */
        @FormUrlEncoded
        @POST("getUserPredictions")
        Call<ResultModelUserPoints> getUserPredictions(@Field("accessToken") String accessToken,
                                           @Field("is_android") int is_android,
                                            @Field("user_id") int user_id,
                                            @Field("page_num") int page_num);

        /**
         * The reply is parsed as ResultModelMatches, so only an items array of matchObject would
         * be mapped from it.
         */
        @FormUrlEncoded
        @POST("saveNote")
        Call<ResultModelMatches> saveNote(@Field("accessToken") String accessToken,
                                          @Field("is_android") int is_android,
                                          @Field("user_email") String user_email,
                                          @Field("user_note") String user_note);


        @FormUrlEncoded
        @POST("getGoalComments")
        Call<ResultModelGoalComment> getGoalComment(@Field("accessToken") String accessToken,
                                                    @Field("is_android") int is_android,
                                                    @Field("goal_id") int goal_id);

        /**
         * Posts to the same getTeams path as getTeams below; Gson maps the reply into
         * ResultModelLeague here and ResultModelFavourite there, each keeping only the fields its
         * class declares.
         */
        @FormUrlEncoded
        @POST("getTeams")
        Call<ResultModelLeague> getLeagues(@Field("accessToken") String accessToken,
                                     @Field("is_android") int is_android);

        @FormUrlEncoded
        @POST("getTeams")
        Call<ResultModelFavourite> getTeams(@Field("accessToken") String accessToken,
                                     @Field("is_android") int is_android);


        @FormUrlEncoded
        @POST("getDeps")
        Call<ResultModelLeague> getDeps(@Field("accessToken") String accessToken,
                                     @Field("is_android") int is_android);

        @FormUrlEncoded
        @POST("getTeamInfo")
        Call<ResultModelTeamProfile> getTeamInfo(@Field("accessToken") String accessToken,
                                                 @Field("is_android") int is_android,
                                                 @Field("team_id") int team_id);


        /**
         * The String argument league_id is sent under the form field name dep_id.
         */
        @FormUrlEncoded
        @POST("getDepInfo")
        Call<ResultModelLeagueProfile> getLeagueProfileObject(@Field("accessToken") String accessToken,
                                                       @Field("is_android") int is_android,
                                                       @Field("dep_id") String league_id);


        /**
         * live_id selects the match; the reply maps into ResultModelMatchesProfile.
         */
        @FormUrlEncoded
        @POST("getMatchInfo")
        Call<ResultModelMatchesProfile> getMatchInfo(@Field("accessToken") String accessToken,
                                                             @Field("is_android") int is_android,
                                                             @Field("live_id") int live_id);

        @FormUrlEncoded
        @POST("getVideos")
        Call<ResultModelVideos> getVideos(@Field("accessToken") String accessToken,
                                             @Field("is_android") int is_android,
                                             @Field("live_id") int live_id);

        /**
         * Returns the raw ResponseBody, which Gson does not parse; the caller reads it and must
         * close it.
         */
        @FormUrlEncoded
        @POST("addGoalComment")
        Call<ResponseBody> addGoalComment(@Field("accessToken") String accessToken,
                                        @Field("is_android") int is_android,
                                        @Field("goal_id") int goal_id,
                                        @Field("comment") String comment,
                                          @Field("username") String username);

        @FormUrlEncoded
        @POST("getPredictions")
        Call<ResultModelPredict> getPredictMatch(@Field("accessToken") String accessToken,
                                        @Field("is_android") int is_android,
                                        @Field("live_id") int live_id);

        /**
         * Like addGoalComment, the reply is a raw ResponseBody the caller reads and closes;
         * fcm_token and username go along with both team fields.
         */
        @FormUrlEncoded
        @POST("predictMatch")
        Call<ResponseBody> predictMatch(@Field("accessToken") String accessToken,
                                        @Field("is_android") int is_android,
                                        @Field("live_id") int live_id,
                                        @Field("fcm_token") String fcm_token,
                                        @Field("team_a") String team_a,
                                        @Field("team_b") String team_b,
                                        @Field("username") String username);

        @FormUrlEncoded
        @POST("getWorldCupTeams")
        Call<ResultModelFavourite> getWorldCupTeams(@Field("accessToken") String accessToken,
                                                    @Field("is_android") int is_android);

        /**
         * Raw ResponseBody reply; form fields are matched by name, so their order here does not
         * matter.
         */
        @FormUrlEncoded
        @POST("favATeam")
        Call<ResponseBody> favATeam(@Field("accessToken") String accessToken,
                                                   @Field("fcm_token") String fcm_token,
                                                   @Field("is_android") int is_android,
                                          @Field("team_id") int team_id);



        /**
         * Raw ResponseBody reply; notification_text is tied to the match given by live_id.
         */
        @FormUrlEncoded
        @POST("addNotification")
        Call<ResponseBody> addNotification(@Field("accessToken") String accessToken,
                                                   @Field("is_android") int is_android,
                                                   @Field("notification_text") String notification_text,
                                                   @Field("live_id") int live_id);


        @FormUrlEncoded
        @POST("getMyNotifications")
        Call<ResultModelNotification> getMyNotifications(@Field("accessToken") String accessToken,
                                                     @Field("is_android") int is_android);
    }

}
