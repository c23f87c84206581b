/*
 * Checks the settings screen: it offers 49 zones, choosing one stores its offset in milliseconds
 * and shows its label, and the two switches turn notifications off and mute on. The test then
 * opens the main screen and takes tomorrow's first coming match from the server's data. Its
 * kick-off, read as UTC, must be shown three hours later with Arabic markers.
 */
package com.mellalia.yalla;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellalia.yalla.activity.MainActivity;
import com.mellalia.yalla.activity.SettingActivity;
import com.mellalia.yalla.utility.SharedPreferensessClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppHarness {

    @Test
    public void choosesTheTimeZoneAndNotifications() throws Exception {
        SettingActivity setting = start(SettingActivity.class, null);
        RecyclerView zones = setting.findViewById(R.id.recycle);
        assertEquals(49, zones.getAdapter().getItemCount());
        // Row 30 is the GMT +3:00 entry; scrolling there binds it so its view holder exists.
        zones.scrollToPosition(30);
        ShadowLooper.idleMainLooper();
        View row = zones.findViewHolderForAdapterPosition(30).itemView;
        assertEquals("GMT +3:00", MainScreenTest.text(row, R.id.textView6));
        row.performClick();
        // Three hours as a float is 10,800,000, compared with zero tolerance.
        assertEquals(3 * 3600000f, SharedPreferensessClass.getTimeZone(), 0);
        assertEquals("GMT +3:00", MainScreenTest.text(setting.getWindow().getDecorView(), R.id.txv_current_time_zone));

        setting.findViewById(R.id.switch_notification).performClick();
        setting.findViewById(R.id.switch_mute).performClick();
        assertFalse(SharedPreferensessClass.getNotificationEnable());
        assertTrue(SharedPreferensessClass.getNotificationMute());

        // tomorrow always has coming matches
        MainActivity main = MainScreenTest.open();
        // The left arrow loads tomorrow's matches.
        MainScreenTest.load(main, () -> main.findViewById(R.id.imgview_left_main).performClick());
        JsonObject coming = null;
        // Keeps the first match whose live_stu is 1; if none has it, the last match is used.
        for (JsonElement e : serverMatches(MainScreenTest.day(1))) {
            coming = e.getAsJsonObject();
            if (coming.get("live_stu").getAsInt() == 1) {
                break;
            }
        }
        SimpleDateFormat utc = new SimpleDateFormat("hh:mma", Locale.US), time = new SimpleDateFormat("hh:mm a", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Rebuilds the kick-off from the hour, minute and AM/PM fields: 07, 30 and PM give
        // 07:30PM, parsed as that UTC time on 1 January 1970.
        long kickOff = utc.parse(coming.get("live_h").getAsString() + ":" + coming.get("live_m").getAsString()
                + coming.get("live_pam").getAsString()).getTime();
        RecyclerView next = main.findViewById(R.id.recycle_next_main);
        String shown = MainScreenTest.text(next.getChildAt(0), R.id.txv_time_row_main);
        // Only the time of day is compared, so the 1970 date never shows. PM and AM are swapped
        // for the Arabic markers.
        assertEquals(time.format(kickOff + 3 * 3600000).replace("PM", "م").replace("AM", "ص"), shown);
    }
}
