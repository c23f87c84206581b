/*
 * Starts the app the way a launcher would: it resolves the package's launch intent to its activity
 * class, builds and resumes that activity against a local sports API server, then runs the main
 * looper for about ten seconds. It then gathers the text of every shown TextView in tree order and
 * draws the decor view into a bitmap saved as a PNG. Unlike AppHarness, it starts its own server
 * and clears no static state.
 */
package com.mellalia.yalla;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellalia.yalla.utility.SharedPreferensessClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import sportsapi.SportsApiServer;

/**
 * The start: runs the app in Robolectric as a launcher does, against the sports API stand-in on
 * 127.0.0.1, prints the main screen's text and writes target/main-screen.png. Run it with
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SportsApiServer server = new SportsApiServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The preferences holder is created before the links are written.
        SharedPreferensessClass.getInstance(app);
        SharedPreferensessClass.setLink(server.link());
        SharedPreferensessClass.setSocketLink(server.socketLink());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        View root = main.getWindow().getDecorView();
        // There is no stop condition: 100 passes of 100 ms each, and idleMainLooper without
        // arguments runs only tasks already due, without moving the looper clock.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println(text);

        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reached only if nothing above throws.
        server.shutdown();
    }

    private static void collect(View view, StringBuilder text) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, and each nonempty text gets its own line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
