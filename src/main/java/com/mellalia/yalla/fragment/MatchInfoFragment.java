package com.mellalia.yalla.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.LeagueProfileActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.adapter.TimelineAdapter;
import com.mellalia.yalla.model.TimelineObject;
import com.mellalia.yalla.model.matchObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelMatchesProfile;
import com.mellalia.yalla.utility.ConsStrings;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the match info card and event timeline for the match held by MatchProfileActivity. While
 * the match is live, it keeps the header up to date with three handlers and a WebSocket that
 * triggers reloads.
 */
@SuppressLint("ValidFragment")
public class MatchInfoFragment extends Fragment {

    //Instance
    public matchObject matchInfoObject;//The instance will contain the object that contains all the data sent from the previous pages
    private TextView txvChampionMatchProfile, txvCommintMatchProfile, txvTvMatchProfile, txvCardTimeMatchProfile,
            txvDateMatchProfile, txv_playground_match_profile, txv_match_start, txv_remine_match_profile;
    private NestedScrollView nestedScrollView;
    //These thread handlers drive the match time, the 20-minute break and the blinking red dot
    final Handler timerHandler = new Handler();
    final Handler timerHandler20 = new Handler();
    final Handler timerHandlerNow = new Handler();
    Runnable timerRunnable, timerRunnable20, timerRunnableNow;
    int live_id = 0; //It contains the value sent from the previous page to the API, and it contains the match ID
    int count = 0; //Counts the minutes of the half-time break
    private RecyclerView recycleMatchTimeline; //Match events, such as match goals and match start events
    private GridLayoutManager layoutManager; //Describes how the list of match events is displayed
    private TimelineAdapter timelineAdapter; //The adapter manages the list of match events, such as goals
    private ArrayList<TimelineObject> timeline_arrylist = new ArrayList<>();//It contains a list of matches events, such as goals, ejections, and half-time events
    private LinearLayout containerMain; //This view contains all this view
    ConstraintLayout leagueProfile, reminder_container, const_staduim,container;

    //Socket Instance
    private OkHttpClient client; //Client used to open the match socket
    Request request; //Request of the socket. It contains the socket address
    WebSocket ws; //The socket created by OkHttpClient
    private boolean socetOpened = false; //Socket state flag
    private boolean refreshTimeline = false;
    private final class WebSocketListener extends okhttp3.WebSocketListener {
        private static final int NORMAL_CLOSURE_STATUS = 1000;

        public WebSocketListener() {
        }

        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            // The first frame on every connection subscribes to this match,
            // {"command":"subscribe","live_id":<id>}. live_id is read when the socket opens.
            JSONObject subscribe = new JSONObject();
            try {
                subscribe.put("command", "subscribe");
                System.out.println("LIIIIIIIIVVVVVVVVVVVVVVE: "+live_id);
                subscribe.put("live_id", live_id);
                webSocket.send(subscribe.toString());
            } catch (JSONException e) {
                System.out.println("EEEEEEEEEEEEEEERRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR");
                e.printStackTrace();
            } super.onOpen(webSocket, response);

        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            // OkHttp delivers this callback off the main thread. getData ends up changing views,
            // so it is moved to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("I got some string: " + text);
                    // The message content is never read. Any text frame triggers a full sign-in
                    // and reload of the match.
                    refreshTimeline = true;
                    getData();
                }
            });


            super.onMessage(webSocket, text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {

            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {

            super.onClosed(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, final okhttp3.Response response) {
            super.onFailure(webSocket, t, response);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_info, container, false);
        containerMain = view.findViewById(R.id.container_main);
        txvChampionMatchProfile = view.findViewById(R.id.txv_champion_match_profile);
        txvCommintMatchProfile = view.findViewById(R.id.txv_commint_match_profile);
        txvTvMatchProfile = view.findViewById(R.id.txv_tv_match_profile);
        txvCardTimeMatchProfile = view.findViewById(R.id.txv_card_time_match_profile);
        txvDateMatchProfile = view.findViewById(R.id.txv_date_match_profile);
        txv_playground_match_profile = view.findViewById(R.id.txv_playground_match_profile);
        txv_match_start = view.findViewById(R.id.txv_match_start);
        nestedScrollView = view.findViewById(R.id.nested);

        reminder_container = view.findViewById(R.id.reminder_container);
        const_staduim = view.findViewById(R.id.const_staduim);
        leagueProfile = view.findViewById(R.id.leagueProfile);
        recycleMatchTimeline = view.findViewById(R.id.recycle_match_profile);
        txv_remine_match_profile = view.findViewById(R.id.txv_remine_match_profile2);

        // The cast requires the fragment to be hosted by MatchProfileActivity; any other host
        // throws ClassCastException.
        matchInfoObject = ((MatchProfileActivity) getActivity()).matchInfoObject;//Get the object that was sent by the previous page
        live_id = ((MatchProfileActivity) getActivity()).live_id;//Gets the match ID that was sent by the previous page

        //When the match ID is equal to zero it means that there is a problem
        //When the match ID is greater than zero, it means that the page has started loading the content
        if (live_id > 0) {

            getData();//The method contains the steps responsible for obtaining the token and then sending it to get match events
        }

        //*****When the user clicks we open the competition page
        leagueProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leagueProfile();
            }
        });
        //We show the events in one column
        layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);

        recycleMatchTimeline.setLayoutManager(layoutManager);


        //*******Recycle controls
        recycleMatchTimeline.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recycleMatchTimeline, false);
        recycleMatchTimeline.setHasFixedSize(true);
        recycleMatchTimeline.setItemViewCacheSize(20);
        recycleMatchTimeline.setDrawingCacheEnabled(true);
        recycleMatchTimeline.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        //While entering the page the socket is marked as closed
        socetOpened = false;

        //setInfoData fills the views with the match data
        setInfoData();
        containerMain.animate().alpha(1).setDuration(300);


        return view;
    }

    //Timer at current match time
    private void startTimer() {
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    //*****contain the string value of hour
                    String hour = matchInfoObject.getLive_h();
                    // if the hour(sttring) less than 10 we add 0 to the hour ex 01
                    if (Integer.parseInt(hour) < 10) {
                        hour = "0" + hour;
                    }

                    //Minutes elapsed since the match start
                    long minutesCount = Methods.getMinuteDifference(matchInfoObject.getLive_date() +
                            " " + hour + ":" + matchInfoObject.getLive_m() + matchInfoObject.getLive_pam(), getContext());

                    //When the time is equal to 45 minutes the half-time break starts
                    if (minutesCount == 45) {
                        // The break starts only on a tick where the difference is exactly 45. A
                        // page opened at minute 46 or later goes straight to the second-half
                        // display.
                        stop20Minutes();//This method counts, and then clears the handler that counts the match
                        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.GONE);
                        timerHandlerNow.removeCallbacks(timerRunnableNow);//the method removes all match-time recalls, and display RedPoint Blink Thread

                    }

                    // This reload runs only on the single tick whose difference equals 90.
                    if (minutesCount == 90) {
                        reStart();//This method reloads the match data
                    }

                    //Set and display the match time, contains the number
                    ((MatchProfileActivity) getActivity()).txvTimeMatchProfile.setText(minutesCount + "َ");

                    if (minutesCount < 45) {
                        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("الشوط الاول");//Display the words first half
                        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.VISIBLE);//Show the red dot on a blinking clock
                    } else {
                        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("الشوط الثاني");//Display the words second half time
                        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.VISIBLE);//Show the red dot on a blinking clock
                    }


                    // The re-post sits inside the try, so any exception earlier in this run, such
                    // as a non-numeric hour, stops the ticking for good.
                    if (minutesCount != 45) //At minute 45 the break runnable restarts the match timer
                        timerHandler.postDelayed(this, 60000);//set delay to 60 * 1000; which means minute;
                } catch (Exception e) {

                }
            }
        };


        timerHandler.postDelayed(timerRunnable, 0);//we start the tread in this line
    }

    private void startTimerNext() {
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    long dur = Methods.getMilliDeff(matchInfoObject.getLive_date() +
                            " " + matchInfoObject.getLive_h() + ":" + matchInfoObject.getLive_m() + ":" + "00" + matchInfoObject.getLive_pam(), getContext());
                    setNextMatchRemin(dur);

                    // The remaining time is computed again from the start time every second rather
                    // than being counted down, so the display cannot drift.
                    timerHandler.postDelayed(this, 1000);//set delay to 1000; which means one second;
                } catch (Exception e) {


                }

            }
        };

        timerHandler.postDelayed(timerRunnable, 0);
    }

    private void setNextMatchRemin(long millis) {
        // Worked example: 90061000 ms is 1 day + 1 h + 1 min + 1 s, which shows as "01:01:01:01".
        int seconds = (int) (millis / 1000) % 60;
        int minutes = (int) ((millis / (1000 * 60)) % 60);
        int hours = (int) ((millis / (1000 * 60 * 60)) % 24);
        // Days are not wrapped, so 100 or more days shows three digits.
        int day = (int) (millis / 86400000);
        String dayString = "" + day;
        String hourString = "" + hours;
        String minutesString = "" + minutes;
        String secondString = "" + seconds;
        if (day < 10) {
            dayString = "0" + day;
        }
        if (hours < 10) {
            hourString = "0" + hours;
        }
        if (minutes < 10) {
            minutesString = "0" + minutes;
        }
        if (seconds < 10) {
            secondString = "0" + seconds;
        }
        // The same countdown text is written to this fragment's view and to the activity's header.
        txv_remine_match_profile.setText(dayString + ":" + hourString + ":" + minutesString + ":" + secondString);
        ((MatchProfileActivity) getActivity()).txv_remine_match_profile.setText(dayString + ":" + hourString + ":" + minutesString + ":" + secondString);
    }

    //*****This method counts the half-time break at a rate of 1 minute
    private void stop20Minutes() {
        count = 0;
        //This method counts, and then clears the handler that counts the match
        timerHandler.removeCallbacks(timerRunnable);//This code clears the temporary handler that counts the match
        timerRunnable20 = new Runnable() {
            @Override
            public void run() {
                // The first run comes at once, so count is 1 at the start of the break. It reaches
                // 20 on the run about 19 minutes (1140 s) after the break begins.
                count++;
                try {
                    ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("استراحة");//Show halftime at the top.
                    ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.GONE);//Hide the red-dot blink
                } catch (Exception e) {
                }


                try {
                    if (count >= 20) //As long as the count has reached 20 minutes, the rest will end and the match will start again.
                    {
                        timerHandler20.removeCallbacks(timerRunnable20);//The method removes these traces, and the beginning will be updated again, instead.
                        startTimer();//reset the timer to the match time again
                        startAnimationNow();//Begins the live red dot highlight again
                        return;
                    }
                    timerHandler20.postDelayed(this, 60000);//set delay to 60 * 1000; which means minute;
                } catch (Exception e) {
                }
            }
        };


        timerHandler20.postDelayed(timerRunnable20, 0);
    }

    private void reStart() { //The end of the match is over
        getData();
    }

    //setTimeLine adds the half time objects before the first event after minute 45

    private void setTimeLine() {
        timeline_arrylist = matchInfoObject.getTimeline();
        System.out.println("SSSSSSSSSSSSSIIIIIIIIIIIIIIZZZZZZ: "+ timeline_arrylist.size());
        int halfAdd = 0;
        HashMap<TimelineObject, Integer> objMap = new HashMap<TimelineObject, Integer>();
        int i = -1;
        ArrayList<TimelineObject> toRemove=new ArrayList<>();
        for (int j = 0; j < timeline_arrylist.size(); j++) {
            TimelineObject timeline_obj = timeline_arrylist.get(j);
            // The three half-time rows (types 8, 6 and 7) are inserted only once, just before the
            // first event later than minute 45. That event's type does not matter, because this
            // check runs before the type check. If no event passes minute 45, the half-time rows
            // never appear.
            if (halfAdd == 0) {
                if (timeline_obj.getTime() > 45) {

                    // Each inserted row gets its own text built from j. This keeps it a separate
                    // map key from the other rows added in the same pass.
                    TimelineObject halfTimeLine = new TimelineObject(ConsStrings.TIMELINE_TYPE_START_EMPTY_END, "aaa" + j);
                    i++;
                    objMap.put(halfTimeLine, i);
                    TimelineObject halfTimeLine1 = new TimelineObject(ConsStrings.TIMELINE_TYPE_HALF_TIME, "hhh" + j + "1");
                    i++;
                    objMap.put(halfTimeLine1, i);
                    TimelineObject halfTimeLine2 = new TimelineObject(ConsStrings.TIMELINE_TYPE_START_EMPTY_START, "bbb" + j + "2");

                        i++;
                    objMap.put(halfTimeLine2, i);

                    halfAdd = 1;

                }
            }
            // Only events of type 1 and type 2 are kept in the rebuilt list. A type 2 event always
            // gets a type 3 row directly before it. Every other type is dropped from what the
            // adapter shows.
            if (timeline_obj.getType() == ConsStrings.TIMELINE_TYPE_COMMENT) {

                TimelineObject ddTimelineGoal = new TimelineObject(ConsStrings.TIMELINE_TYPE_EMPTY, "eee" + j);
                i++;
                objMap.put(ddTimelineGoal, i);

                i++;
                objMap.put(timeline_obj, i);
                toRemove.add(timeline_obj);
            }else {
                if(timeline_obj.getType()==ConsStrings.TIMELINE_TYPE_GOAL){
                    i++;
                    objMap.put(timeline_obj, i);
                    toRemove.add(timeline_obj);
                }
            }

        }

        timeline_arrylist.removeAll(toRemove);

        // build a new array list od sort it
        TimelineObject[] orderedObjArray = new TimelineObject[objMap.size()];

        // fill the array as it's rendered
        for (Map.Entry<TimelineObject, Integer> s : objMap.entrySet()) {
            // Each value in objMap is a distinct index from 0 to size-1, handed out in the order
            // rows were added. Writing keys into these slots restores the intended order, which
            // the HashMap itself does not keep. For example, events [type 1 at minute 10, type 2
            // at minute 30, type 1 at minute 50] become type 1 at 0, marker 3 at 1, goal at 2,
            // rows 8, 6 and 7 at 3 to 5, and the last event at 6.
            orderedObjArray[s.getValue()] = s.getKey();
        }
        timeline_arrylist = new ArrayList<>(Arrays.asList(orderedObjArray));

        // With no kept events, no adapter is set, and the list and txv_match_start keep whatever
        // visibility they already had.
        if (timeline_arrylist.size() > 0) {

            //for sort and display in the right frame
            timeline_arrylist.add(0, new TimelineObject(ConsStrings.TIMELINE_TYPE_START, ""));
            if (matchInfoObject.getLive_stu().equals("0")) {
                timeline_arrylist.add(new TimelineObject(ConsStrings.TIMELINE_TYPE_START, ""));
            }
            //Tell the number of columns, and then pass on the recycle
            recycleMatchTimeline.setLayoutManager(layoutManager);

            //******Recycle proportion
            recycleMatchTimeline.setNestedScrollingEnabled(false);
            ViewCompat.setNestedScrollingEnabled(recycleMatchTimeline, false);
            recycleMatchTimeline.setHasFixedSize(true);
            recycleMatchTimeline.setItemViewCacheSize(20);
            recycleMatchTimeline.setDrawingCacheEnabled(true);
            recycleMatchTimeline.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            //The creation of the adapter has started
            timelineAdapter = new TimelineAdapter(getActivity(), timeline_arrylist);

            //Attach the adapter to the recycle in order to display the events on the page
            recycleMatchTimeline.setAdapter(timelineAdapter);

            recycleMatchTimeline.setVisibility(View.VISIBLE);
            txv_match_start.setVisibility(View.VISIBLE);
            System.out.println("RRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR: "+refreshTimeline);
            // refreshTimeline is set only when a socket message arrives, and nothing here sets it
            // back to false. So every reload after the first socket message scrolls to the bottom.
            if(refreshTimeline){
                //Scroll to the bottom once the new timeline is laid out
                nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = nestedScrollView.getHeight();
                        // The listener waits for a layout pass that gives the scroll view a real
                        // height, then removes itself so the scroll happens only once per reload.
                        if (height > 0) {
                            nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // This is the distance from the current scroll position to the end of
                            // the content. For example, a last child bottom of 2400, padding 0, a
                            // visible height of 800 and a scrollY of 1000 give a scroll of 600.
                            int diff = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() + nestedScrollView.getPaddingBottom() - height - nestedScrollView.getScrollY();
                            nestedScrollView.smoothScrollBy(0, diff);
                        }
                    }
                }
                );
                // From here on, no child of the main container can take focus. Nothing here
                // restores the previous focusability.
                containerMain.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }

        }
    }

    private void removeHandlers() {
         try {
            timerHandlerNow.removeCallbacks(timerRunnableNow);//The method removes all match-time recalls, and display RedPoint Blink Thread
        } catch (Exception e) {
        }

        try {
            timerHandler.removeCallbacks(timerRunnable);//We clear anything hanging in this way to remain on the running match trace
        } catch (Exception e) {
        }


        try {
            timerHandler20.removeCallbacks(timerRunnable20);//We clear anything hanging on the half-time break timer
        } catch (Exception e) {
        }
    }

    private void startAnimationNow() {

        timerRunnableNow = new Runnable() {
            @Override
            public void run() {
                try {
                    //***In this part we create the animation clock to give an implicit meaning that the match is still running and every red dot
                    AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.1F);// const totaly invisibl 0.1F const totaly visibel  1F
                    buttonClick.setDuration(1000);
                    buttonClick.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            //Fade the red dot back in over 900 milliseconds
                            AlphaAnimation buttonClick = new AlphaAnimation(0.1F, 1F);// const totally invisible 0.1F const totally visible  1F
                            buttonClick.setDuration(900);
                            ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.startAnimation(buttonClick);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                    });
                    ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.startAnimation(buttonClick);


                    // The fade out (1000 ms) plus the fade in (900 ms) take 1900 ms, so the dot
                    // rests at full opacity for about 130 ms before the next blink.
                    timerHandlerNow.postDelayed(this, 2030);//The blink of the clock starts again every 2030 milliseconds

                } catch (Exception e) {

                }
            }
        };

        timerHandlerNow.postDelayed(timerRunnableNow, 0);
    }


    @Override
    public void onDetach() {
        // The socket is stopped before the handlers are removed. After this, no callback should
        // start a reload or touch the activity's views.
        socetOpened = false;//Mark the socket as closed
        stopSocket(); //Close socket
        removeHandlers(); //Delete all handlers active

        super.onDetach();

    }//onDetach is called when the fragment is closed

    /**
     * The null request is the "already open" marker. stopSocket clears it, which lets this method
     * open a new connection later.
     */
    private void openSocket() {
        //check if a socket was already opened, to not open more than one socket
        if (request == null) {

            //get the the SocketLink and  open socket
            SharedPreferensessClass shared = SharedPreferensessClass.getInstance(getContext());
            String socketLink = shared.getSockenLink();
            // With an empty link no socket is created and request stays null, so a later call
            // tries again.
            if (!socketLink.equals("")) {
                //start new connection
                client = new OkHttpClient();
                request = new Request.Builder().url("ws://" + socketLink).build();
                WebSocketListener listener = new WebSocketListener();
                ws = client.newWebSocket(request, listener);
            }
        }
    }

    /**
     * Each step is wrapped on its own, so a null client (no socket ever opened) still reaches the
     * field reset. The fields are cleared so that openSocket can connect again.
     */
    private void stopSocket() {
        try {
            client.dispatcher().executorService().shutdown();
        } catch (Exception e) {

        }
        try {

           client.dispatcher().executorService().shutdownNow();
        } catch (Exception e) {

        }

        try {
            ws.close(WebSocketListener.NORMAL_CLOSURE_STATUS, null);
        } catch (Exception e) {

        }
        try {
            client = null;
            ws = null;

            request = null;

        } catch (Exception e) {

        }


    }

    public void leagueProfile() { //To open the page of the competition
        try {
            Intent intent = new Intent(getContext(), LeagueProfileActivity.class);
            intent.putExtra("league_id", matchInfoObject.getLive_id());
            intent.putExtra("league_name", matchInfoObject.getLive_dep());
            intent.putExtra("league_name_en", matchInfoObject.getLive_dep());
            intent.putExtra("league_logo", matchInfoObject.getLive_dep());
            // This second put replaces the earlier "league_logo" extra, so the extra holds the int
            // 1.
            intent.putExtra("league_logo", 1);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    //The main method responsible for completing all the steps to get match events, it goes like this
    //1. Sign in to get a token of verification
    //2. Get match events and all its details
    //#the token is a kind of password
    //The response calls setData to fill the TextViews then calls setTimeLine
    private void getData() {//***The method contains the steps responsible for obtaining the token and then sending it to get match events

        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(final String token) {
               getMatcheInfo(token);

            }

            // A failed sign-in shows the error toast: no request is made and the views keep their
            // previous data.
            @Override
            public void faild(String error) {
                try {
                    Toast.makeText(getContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        }, getContext());


    }//end getData

    private void getMatcheInfo(final String token) {
        Common.setUrl(getContext(), SharedPreferensessClass.getInstance(getContext()).getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean success) {
                // The match request is sent only when setUrl reports true. Otherwise nothing
                // happens and no error is shown.
                if (success) {
                    Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);
                    Call<ResultModelMatchesProfile> call = apiInterface.getMatchInfo(token, 1, live_id);

                    call.enqueue(new Callback<ResultModelMatchesProfile>() {
                        @Override
                        public void onResponse(Call<ResultModelMatchesProfile> call, Response<ResultModelMatchesProfile> response) {

                            try {
                                //we get the object of the match info
                                matchInfoObject = response.body().getItems().get(0);
                                // setData runs before setTimeLine because setData (through
                                // setInfoData) resets the handlers and status views that the
                                // timeline refresh relies on.
                                setData(false);
                                setTimeLine();//call to set
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(getContext(), "خطأ في جلب البيانات 333", Toast.LENGTH_SHORT).show();
                                } catch (Exception e1) {

                                }
                            }
                        }


                        @Override

                        public void onFailure(Call<ResultModelMatchesProfile> call, Throwable t) {

                            try {
                                Toast.makeText(getContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {

                            }
                            System.out.println(" error is : " + t.getCause());
                            System.out.println(" error is2 : " + t.getMessage());


                        }
                    });

                }
            }
        });
    }
    //setData shows the score and the match time state in the activity header
    private void setData(boolean stand) {

        ((MatchProfileActivity) getActivity()).txvGoalsTeam1MatchProfile.setText("" + matchInfoObject.getLive_re1());
        ((MatchProfileActivity) getActivity()).txvGoalsTeam2MatchProfile.setText("" + matchInfoObject.getLive_re2());

        //If we have an equal num of goals between 2 teams and penalties, add the penalty result ex( 2 (6 ) ) 1
        if (matchInfoObject.getLive_re1().equals(matchInfoObject.getLive_re2()) && (!matchInfoObject.getLive_pe1().equals("0") || !matchInfoObject.getLive_pe2().equals("0"))) {
            ((MatchProfileActivity) getActivity()).txvGoalsTeam1MatchProfile.setText(matchInfoObject.getLive_re1() + "(" + matchInfoObject.getLive_pe1() + ")");

            ((MatchProfileActivity) getActivity()).txvGoalsTeam2MatchProfile.setText("(" + matchInfoObject.getLive_pe2() + ")" + matchInfoObject.getLive_re2());


        }

            ((MatchProfileActivity) getActivity()).txvTimeMatchProfile2.setVisibility(View.GONE);
            ((MatchProfileActivity) getActivity()).txvGoalsTeam1MatchProfile.setVisibility(View.VISIBLE);
            ((MatchProfileActivity) getActivity()).txvGoalsTeam2MatchProfile.setVisibility(View.VISIBLE);
            // The countdown views are hidden first and shown again only for status "1".
            txv_remine_match_profile.setVisibility(View.GONE);
            //hide the remaining time
            ((MatchProfileActivity) getActivity()).txv_remine_match_profile.setVisibility(View.GONE);
            //************Match scheduled****************************//
            String hour = matchInfoObject.getLive_h();
            // Integer.parseInt throws on a non-numeric hour, and the exception goes back to the
            // Retrofit callback, which shows the error toast.
            if (Integer.parseInt(hour) < 10) {//Pad the hour with a leading zero

                hour = "0" + hour;
            }
            String time = hour + ":" + matchInfoObject.getLive_m() + " " + matchInfoObject.getLive_pam().replace(" ", "");
            SharedPreferensessClass sharedPreferensessClass = SharedPreferensessClass.getInstance(getContext());
            time = Methods.increaseTimeArabicPM(time, (int) sharedPreferensessClass.getTimeZone());

            // Status "1" hides the score and shows the kick-off time converted to the stored time
            // zone.
            if (matchInfoObject.getLive_stu().equals("1")) {
                ((MatchProfileActivity) getActivity()).txvGoalsTeam1MatchProfile.setVisibility(View.GONE);
                ((MatchProfileActivity) getActivity()).txvGoalsTeam2MatchProfile.setVisibility(View.GONE);

                ((MatchProfileActivity) getActivity()).txvTimeMatchProfile.setText(time);
                ((MatchProfileActivity) getActivity()).txvTimeMatchProfile2.setVisibility(View.VISIBLE);
                ((MatchProfileActivity) getActivity()).txv_remine_match_profile.setVisibility(View.VISIBLE);
                txv_remine_match_profile.setVisibility(View.VISIBLE);
                ((MatchProfileActivity) getActivity()).txvTimeMatchProfile2.setText(time);

            } else {
                if (matchInfoObject.getLive_stu().equals("0")) {
                    ((MatchProfileActivity) getActivity()).txv_done.setVisibility(View.VISIBLE);
                    ((MatchProfileActivity) getActivity()).txvTimeMatchProfile.setVisibility(View.GONE);
                    ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.GONE);//hide the dot
                    ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setVisibility(View.GONE);//hide the 1 or 2 half time

                }

            }

            if (matchInfoObject.getLive_stu().equals("2")) {


                ((MatchProfileActivity) getActivity()).txvTimeMatchProfile.setVisibility(View.VISIBLE);
                ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.VISIBLE);//Blink Dot show
                ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setVisibility(View.VISIBLE);//The half-time time shows

                long minutesCount = Methods.getMinuteDifference(matchInfoObject.getLive_date() +
                        " " + hour + ":" + matchInfoObject.getLive_m() + matchInfoObject.getLive_pam(), getContext());
                ((MatchProfileActivity) getActivity()).txvTimeMatchProfile.setText("" + minutesCount);
                if (minutesCount < 45) {
                    ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("الشوط الاول");//Display the words first half

                } else {
                    ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("الشوط الثاني");//Display the word second half in time
                }
            }
        //Call setInfoData to set text view with data

            setInfoData();


    }

    //*****Fills the match info card and starts the timers for the match state
    public void setInfoData() {



            // Everything sits in one try. An exception, such as a non-numeric hour, silently skips
            // every field set after it.
            try {
                // setInfoData runs again after every fetch. Removing the old runnables first keeps
                // each timer to a single running copy.
                removeHandlers();//we stop any handlers before start new handlers to not double them
                reminder_container.setVisibility(View.GONE);
                txv_remine_match_profile.setVisibility(View.VISIBLE);
                long duration = Methods.getMilliDeff(matchInfoObject.getLive_date() + " " + matchInfoObject.getLive_h() + ":" + matchInfoObject.getLive_m() + ":" + "00" + matchInfoObject.getLive_pam(), getContext());
                // Status "1" is the not-started state: show a countdown that updates every second.
                if (matchInfoObject.getLive_stu().equals("1")) {//This condition becomes true when the game has not started yet!
                    setNextMatchRemin(duration);
                    startTimerNext();
                }
                if (matchInfoObject.getLive_stu().equals("0")) {

                    stopSocket();
                }

                String hour = matchInfoObject.getLive_h();
                if (Integer.parseInt(hour) < 10) {

                    hour = "0" + hour;
                }



                //Determine the status of the game with the red-dot color
                if (matchInfoObject.getLive_stu().equals("2")) {//This condition becomes true when the game is live
                    startTimer();
                    startAnimationNow();
                    openSocket();
                }

                txvChampionMatchProfile.setText(matchInfoObject.getLive_dep()); /// Championship Name
                txvCommintMatchProfile.setText(matchInfoObject.getLive_comm());

                // A stadium value of "1" hides the stadium row instead of showing the text "1".
                if (!matchInfoObject.getLive_stad().equals("1")) {
                    const_staduim.setVisibility(View.VISIBLE);
                    txv_playground_match_profile.setText(matchInfoObject.getLive_stad());//Stadium
                }else{
                    const_staduim.setVisibility(View.GONE);
                }

                txvTvMatchProfile.setText(matchInfoObject.getLive_tv());//TV channel

                String time = hour + ":" + matchInfoObject.getLive_m() + " " + matchInfoObject.getLive_pam().replace(" ", "");
                SharedPreferensessClass sharedPreferensessClass = SharedPreferensessClass.getInstance(getContext());
                time = Methods.increaseTimeArabicPM(time, (int) sharedPreferensessClass.getTimeZone());

                String AMPM = "صباحاً";
                if (time.contains("مساءاً")) {
                    AMPM = "مساءاً";
                } else {
                    AMPM = "صباحاً";
                }
                SharedPreferensessClass sharedPreferensessClassx = SharedPreferensessClass.getInstance(getContext());
                // The stored time zone is treated as milliseconds and turned into hours. For
                // example, 10800000 becomes 3.0.
                float timeZoe = (float) (sharedPreferensessClassx.getTimeZone() / 60.0F / 60.0F / 1000.0);
                // Any AM or PM word returned by the conversion is stripped, and one marker is
                // added back in a fixed place, before the zone label.
                txvCardTimeMatchProfile.setText(time.replace("مساءاً", "").replace("صباحاً", "") + AMPM + " (" + Methods.setCurrentTimeZoneArabic(timeZoe) + ") ");


                try {
                    // Slashes in the date are replaced with dashes before the weekday lookup. A
                    // ParseException only leaves the date line unset.
                    txvDateMatchProfile.setText(Methods.getNameOfDay(matchInfoObject.getLive_date().replace("/", "-")) + " ( " + matchInfoObject.getLive_date().replace("/", "-") + " )");
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {
            }


    }

}
