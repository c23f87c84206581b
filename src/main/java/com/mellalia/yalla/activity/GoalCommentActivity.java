/*
 * Shows one goal's title, date and image, taken from intent extras, lists the comments on that
 * goal and lets the user post a new one. Every network action goes through getData. getData signs
 * in for a token, then either fetches the list (getInfo) or posts the typed text (addComment with
 * a token). Both of those resolve the base URL through Common.setUrl before they build a Retrofit
 * service. dataArray holds the shown comments: a fetch replaces it, a successful post appends to
 * it, and setAdapter rebuilds the RecyclerView adapter from it each time. Opening the screen also
 * loads a banner ad and advances a shared interstitial counter.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.adapter.GoalCommentadapter;
import com.mellalia.yalla.model.GoalCommentObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.network.ResultModelGoalComment;
import com.mellalia.yalla.utility.InterestAds;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GoalCommentActivity extends AppCompatActivity {
    private RecyclerView recycle;
    private TextView txvAllNoData;
    /**
     * Starts as an empty list, so a post that succeeds before any fetch still has a list to append
     * to. A successful fetch replaces this reference with the list from the response.
     */
    private ArrayList<GoalCommentObject> dataArray = new ArrayList<>();
    String commentTitle, commentDate, imgUrl;
    private TextView txvGoal, txvDate;
    /**
     * Id of the goal whose comments are shown. It is read from the "extra_comment_id" extra and
     * falls back to 0 when that extra is absent. The same value is sent with both the fetch and
     * the post.
     */
    int commentId;
    private CircularProgressBar progress;
    private EditText edtContent;
    private ImageButton sendButton;
    private ImageView imgview;
    private RelativeLayout toolbar;
    private FrameLayout hambourger;
    private LinearLayout title;
    private AdView adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // setArabicForOreo may return null. In that case the untouched context is wrapped instead,
        // so Calligraphy always gets a non-null base.
        Context arabicContext = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(arabicContext != null ? arabicContext : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces right-to-left layout on the decor view before the content view is inflated.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_comment);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
        }
        // Any exception while installing or hiding the support action bar is ignored, so the rest
        // of the setup still runs.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().hide();
        } catch (Exception ignored) {
        }
        toolbar = findViewById(R.id.toolbar);
        hambourger = findViewById(R.id.hambourger);
        title = findViewById(R.id.title);
        txvGoal = findViewById(R.id.txv_goal);
        txvDate = findViewById(R.id.txv_date);
        recycle = findViewById(R.id.recycle);
        adView = findViewById(R.id.adView);
        progress = findViewById(R.id.progress);
        txvAllNoData = findViewById(R.id.txv_all_no_data);
        sendButton = findViewById(R.id.send_button);
        edtContent = findViewById(R.id.edt_content);
        imgview = findViewById(R.id.imgview);
        LinearLayoutManager layoutManage = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,
                false);
        recycle.setLayoutManager(layoutManage);
        // Missing string extras come back as null.
        commentTitle = getIntent().getStringExtra("extra_comment_title");
        commentDate = getIntent().getStringExtra("extra_comment_date");
        commentId = getIntent().getIntExtra("extra_comment_id", 0);
        imgUrl = getIntent().getStringExtra("extra_comment_image");

        // Glide loads the image at a target size of 500x500. The placeholder is shown while
        // loading and again on error.
        Glide.with(getBaseContext()).load(imgUrl).apply(new RequestOptions().override(500, 500)
                .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)).into(imgview);
        txvGoal.setText(commentTitle);
        txvDate.setText(commentDate);
        // Initial fetch. Every outcome path of getInfo and of the sign-in failure hides the
        // progress view.
        getData(false);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The interstitial is shown only when the stored count equals exactly 20, and the count is
        // then reset. Otherwise the count is incremented. For example, a stored 19 becomes 20
        // here, so the next screen that runs this check shows the ad.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20) {
            InterestAds.display(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        } else {
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              String comment = edtContent.getText().toString();
                                              // Any text under 3 characters is rejected with a
                                              // toast, counting whitespace. "ab" (length 2) is
                                              // refused and "abc" is sent.
                                              if (comment.isEmpty() || comment.length() < 3) {
                                                  Toast.makeText(GoalCommentActivity.this, "أدخل تعليق اطول من ثلاث حروف",
                                                          Toast.LENGTH_SHORT).show();
                                              } else {
                                                  // The button is disabled before sending so repeated
                                                  // taps cannot start parallel posts. Every later path
                                                  // re-enables it: sign-in failure, URL failure,
                                                  // response and network failure.
                                                  sendButton.setEnabled(false);
                                                  addComment();
                                              }

                                          }
                                      }

        );

    }

    /**
     * Only routes through getData(true) to get a token first. The text itself is read later, in
     * addComment(String), so it is whatever the field holds once sign-in finishes.
     */
    private void addComment() {
        getData(true);
    }

    /**
     * Each call signs in again to get a fresh token. If sign-in fails, nothing is requested and the
     * error toast is shown.
     */
    private void getData(final boolean isComment) {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                if (isComment)
                    addComment(token);
                else
                    getInfo(token);
            }

            @Override
            public void faild(String error) {
                // This failure branch is shared by fetch and post. It therefore hides the progress
                // view and re-enables the send button in both modes.
                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                sendButton.setEnabled(true);
            }
        }, getBaseContext());
    }

    private void addComment(final String token) {
        // The text is read once here, so the request and the locally added entry use the same
        // string even if the field changes while the request runs.
        final String comment = edtContent.getText().toString();
        // The Retrofit service is only created in the success branch, after the stored link has
        // been handed to Common.setUrl.
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean success) {
                if (success) {
                    Common.api_interface getResponse = Common.retrofit.create(Common.api_interface.class);
                    // The constant 1 in the second position is the same value getInfo passes to
                    // getGoalComment.
                    getResponse.addGoalComment(token,
                            1,
                            commentId,
                            comment,
                            SharedPreferensessClass.getInstance(getBaseContext()).getUserName()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            sendButton.setEnabled(true);
                            if (response.isSuccessful()) {
                                Toast.makeText(GoalCommentActivity.this, "تم اضافة تعليقك", Toast.LENGTH_SHORT).show();
                                // Clearing the field keeps a later tap from resending the same
                                // text; the button stays disabled while a comment is on its way.
                                edtContent.setText("");
                                // Appends the new comment locally instead of fetching again. It
                                // gets id 0, commentId as a string, the stored user name, the text
                                // and a fixed label in place of a time. setAdapter then rebuilds
                                // the list and hides the empty-state text.
                                dataArray.add(new GoalCommentObject(0, commentId + "",
                                        SharedPreferensessClass.getInstance(getBaseContext()).getUserName(), comment, "الان"));
                                setAdapter(dataArray);
                            } else {
                                // On a non-success status the field keeps its text so the user can
                                // retry; the button was already re-enabled above.
                                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                progress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.GONE);
                            sendButton.setEnabled(true);
                        }
                    });
                } else {
                    // URL setup failed: controls are restored without a toast.
                    progress.setVisibility(View.GONE);
                    sendButton.setEnabled(true);
                }
            }
        });


    }


    private void getInfo(final String token) {
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean success) {
                if (success) {
                    Common.api_interface getResponse = Common.retrofit.create(Common.api_interface.class);
                    getResponse.getGoalComment(token, 1, commentId).enqueue(new Callback<ResultModelGoalComment>() {
                        @Override
                        public void onResponse(Call<ResultModelGoalComment> call,
                                               Response<ResultModelGoalComment> response) {
                            if (response.isSuccessful()) {
                                try {

                                    // The progress view is hidden before the body is read, so it
                                    // is also gone when the catch below runs.
                                    progress.setVisibility(View.GONE);
                                    // A null body makes getItems throw NullPointerException. The
                                    // catch below turns that into a toast.
                                    dataArray = response.body().getItems();
                                    setAdapter(dataArray);
                                } catch (NullPointerException e) {
                                    Toast.makeText(getBaseContext(), "خطأ في جلب البيانات121", Toast.LENGTH_SHORT).show();
                                    progress.setVisibility(View.GONE);
                                }
                            } else {
                                // Writes the HTTP status code to standard output before the toast.
                                System.out.println("ERRRRRRRRRRRRRORIS2: " + response.code());
                                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات999", Toast.LENGTH_SHORT).show();
                                progress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelGoalComment> call, Throwable t) {
                            System.out.println("ERRRRRRRRRRRRRORIS2: " + t.getMessage());
                            Toast.makeText(getBaseContext(), "خطأ في جلب البيانات45", Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // setAdapter is not called here, so the empty-state text keeps whatever
                    // visibility the layout gave it.
                    progress.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Builds a new adapter on every call rather than notifying the current one. The empty-state
     * text is shown only when the list has no items.
     */
    private void setAdapter(ArrayList<GoalCommentObject> items) {
        GoalCommentadapter adapter = new GoalCommentadapter(getBaseContext(), items, this);
        recycle.setAdapter(adapter);
        if (items.isEmpty())
            txvAllNoData.setVisibility(View.VISIBLE);
        else
            txvAllNoData.setVisibility(View.GONE);
    }

    /**
     * Takes a View so it can be bound as a click handler.
     */
    public void back(View view) {
        onBackPressed();
    }
}
