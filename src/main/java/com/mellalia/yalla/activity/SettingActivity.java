/*
 * Lets the user pick a time zone and turn notifications and muting on or off. onCreate prepares
 * SharedPreferensessClass, shows the stored zone through setCurrentTimeZone and sets both switches
 * from stored values. It then attaches listeners so each toggle is saved at once. The time zone
 * list is a SettingAdapter that receives this activity so it can refresh the label after a choice.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.adapter.SettingAdapter;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Time zone list (SettingAdapter stores the choice and calls setCurrentTimeZone) and the
 * notification switches that MyFirebaseMessagingService and NotificationSyncJob read.
 */
public class SettingActivity extends AppCompatActivity {

    private RecyclerView recycle;
    private TextView txvCurrentTimeZone;
    private SwitchCompat switchNotification, switchMute;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
        }
        recycle = findViewById(R.id.recycle);
        txvCurrentTimeZone = findViewById(R.id.txv_current_time_zone);
        switchNotification = findViewById(R.id.switch_notification);
        switchMute = findViewById(R.id.switch_mute);

        // Must run before the static getters and setters below.
        SharedPreferensessClass.getInstance(getBaseContext());
        setCurrentTimeZone();
        // The switches get their stored state before the listeners are attached, so this first
        // setChecked writes nothing back.
        switchNotification.setChecked(SharedPreferensessClass.getNotificationEnable());
        switchMute.setChecked(SharedPreferensessClass.getNotificationMute());
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Saved on every change, with no confirm step.
                SharedPreferensessClass.setNotificationEnable(checked);
            }
        });
        switchMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SharedPreferensessClass.setNotificationMute(checked);
            }
        });

        recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Passing the activity lets the adapter call setCurrentTimeZone after storing a new zone.
        recycle.setAdapter(new SettingAdapter(this));
    }

    /**
     * The stored zone is in milliseconds; the label takes hours.
     */
    public void setCurrentTimeZone() {
        SharedPreferensessClass.getInstance(getBaseContext());
        // Example: a stored 10800000 ms divides to 3 hours and the label reads "GMT +3:00". A
        // negative offset gives a "-" sign.
        txvCurrentTimeZone.setText(Methods.setCurrentTimeZone(SharedPreferensessClass.getTimeZone() / 60 / 60 / 1000));
    }

    public void back(View view) {
        finish();
    }
}
