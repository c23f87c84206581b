/*
 * Shows notifications stored in preferences, with no network call. onCreate reads the stored JSON
 * string, turns it into a list of notificationObject with Gson and hands it to
 * notificationadapter. When that list is empty, the list view is hidden and the no-data text is
 * shown instead.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.adapter.notificationadapter;
import com.mellalia.yalla.model.notificationObject;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The received notifications, newest first, as MyFirebaseMessagingService stored them.
 */
public class NotificationActivity extends AppCompatActivity {

    private RecyclerView recycle;
    private TextView txvNoData;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
        }
        recycle = findViewById(R.id.recycle);
        txvNoData = findViewById(R.id.txv_all_no_data);
        recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        SharedPreferensessClass.getInstance(getBaseContext());
        // An empty string means nothing was stored, and the list then stays empty.
        String data = SharedPreferensessClass.getNotifications();
        List<notificationObject> list = new ArrayList<>();
        if (!data.equals("")) {
            // The anonymous TypeToken subclass keeps the generic type List<notificationObject>,
            // which Gson needs to build elements of the right class.
            Type type = new TypeToken<List<notificationObject>>() {}.getType();
            list = new Gson().fromJson(data, type);
        }
        // The adapter is set even for an empty list, so the RecyclerView always has one.
        recycle.setAdapter(new notificationadapter(this, list));
        // The list is never reloaded on this screen, so once shown the no-data text stays for the
        // activity's life.
        if (list.isEmpty()) {
            recycle.setVisibility(View.GONE);
            txvNoData.setVisibility(View.VISIBLE);
        }
    }

    public void back(View view) {
        finish();
    }
}
