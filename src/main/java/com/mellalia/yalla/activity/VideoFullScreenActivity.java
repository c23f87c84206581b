/*
 * Shows a video link in a full-screen window, choosing the view by the orientation at creation: in
 * portrait a warning panel with a preview image and the URL text, in landscape a WebView that
 * loads the URL and keeps followed links inside itself. The URL and image both come from Intent
 * extras read in init. goToVideo hands the URL to an outside app through an ACTION_VIEW intent and
 * then leaves the screen.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.utility.Methods;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoFullScreenActivity extends AppCompatActivity {

    private WebView mWebView;
    int orientation;
    private String url;
    private LinearLayout linearWarning;
    private ImageView imageViewWarning;
    private TextView txviewUrl;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = Methods.setArabicForOreo(newBase);
        if (context == null)
        {
            context = newBase;
        }
        super.attachBaseContext((CalligraphyContextWrapper.wrap(context)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        // Hides the status bar; set before setContentView so the layout fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_full_screen);
        init();
    }

    private void init() {
        try
        {
            getSupportActionBar().hide();
        }catch (Exception e){}
        // Read only here, so the branch below is fixed for the life of this instance.
        orientation = getResources().getConfiguration().orientation;
        mWebView = findViewById(R.id.imageview);
        linearWarning = findViewById(R.id.linear_warning);
        imageViewWarning = findViewById(R.id.imageview_warning);
        txviewUrl = findViewById(R.id.txview_url);
        url = getIntent().getStringExtra("extra_video_url");
        String image = getIntent().getStringExtra("extra_image_url");
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            linearWarning.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            // The placeholder drawable shows while loading and also replaces the image if loading
            // fails, including a missing extra.
            Glide.with(getBaseContext())
                    .load(image)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder))
                    .into(imageViewWarning);
            txviewUrl.setText(url);
        }else {
            linearWarning.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            WebSettings webSettings = mWebView.getSettings();
            // Turns on DOM storage and JavaScript, and lets scripts open windows without a user
            // gesture.
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.setDrawingCacheEnabled(true);
            mWebView.buildDrawingCache();
            // Loading starts before the client is set; later navigations go through the client
            // below.
            mWebView.loadUrl(url);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.loadUrl(request.getUrl().toString());
                    }
                    // Returning true after loadUrl keeps the followed link in this WebView rather
                    // than passing it to another app.
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading (WebView view, String url){
                    view.loadUrl(url);
                    return true;
                }
            });
            System.out.println("THEURLIS: "+url);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the video and frees the WebView once the screen is closed.
        mWebView.destroy();
        // mWebView is found in both orientation branches, so it is set by the time this runs.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void back(View view)
    {
        finish();
    }

    public void goToVideo(View view)
    {
        // The base context is not an activity, which is why openWebsite adds
        // FLAG_ACTIVITY_NEW_TASK before starting the intent.
        openWebsite(getBaseContext(),url);
    }

    public void openWebsite(Context context, String url)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Closes this screen once the outside viewer starts; if no app can handle the URL, the
            // exception is swallowed and the screen stays open.
            onBackPressed();
        }catch (Exception e){}
    }
}
