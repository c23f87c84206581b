package com.mellalia.yalla;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellalia.yalla.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainScreenTest extends AppHarness {

    @Test
    public void showsTheDaysMatchesByState() {
        MainActivity main = start(MainActivity.class, null);
        RecyclerView live = main.findViewById(R.id.recycle_now_main);
        RecyclerView coming = main.findViewById(R.id.recycle_next_main);
        RecyclerView done = main.findViewById(R.id.recycle_done_main);
        waitFor(() -> live.getAdapter() != null && coming.getAdapter() != null && done.getAdapter() != null);
        assertEquals("مباريات اليوم", ((TextView) main.findViewById(R.id.txv_today_matches_main)).getText().toString());
        assertEquals(1, live.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.current_label).getVisibility());
    }
}
