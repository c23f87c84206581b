/*
 * Tests MainActivity's navigation drawer by calling performIdentifierAction on its menu instead of
 * opening the drawer. signsInAndOut follows the login item to LoginActivity, checks the empty-name
 * error, signs a name in and out, and watches the item's title switch. opensTheDrawerLinks checks
 * that the social items start ACTION_VIEW intents for the URLs in string resources and that the
 * screen items start their activities. Each tap's started intent is read back with nextStarted.
 */
package com.mellalia.yalla;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.EditText;

import com.mellalia.yalla.activity.FavouriteActivity;
import com.mellalia.yalla.activity.LoginActivity;
import com.mellalia.yalla.activity.MainActivity;
import com.mellalia.yalla.activity.NewsActivity;
import com.mellalia.yalla.activity.NotificationActivity;
import com.mellalia.yalla.activity.SettingActivity;
import com.mellalia.yalla.utility.SharedPreferensessClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DrawerTest extends AppHarness {

    @Test
    public void signsInAndOut() {
        // Built directly rather than through start, so forgetStatics does not close it; the test
        // cycles it itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Menu menu = menu(controller.get());
        assertEquals("تسجيل دخول", menu.findItem(R.id.nav_login).getTitle());
        Intent intent = select(menu, R.id.nav_login);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, intent);
        EditText name = login.findViewById(R.id.edt_user_name);
        // With the name empty, the button only sets an error and the screen stays open.
        login.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("أدخل اسم المستخدم", name.getError());
        assertFalse(login.isFinishing());
        name.setText("سامي");
        login.findViewById(R.id.btn_sign_in).performClick();
        // Sign-in completes asynchronously; the login screen finishing marks that it is done.
        waitFor(login::isFinishing);
        assertEquals("سامي", SharedPreferensessClass.getUserName());
        // The title is asserted only after the activity has passed through pause and resume.
        controller.pause().resume();
        assertEquals("تسجيل خروج", menu.findItem(R.id.nav_login).getTitle());
        // While signed in, the item starts no screen, so nextStarted gives null; instead it signs
        // out, restoring the title and clearing the stored name.
        assertNull(select(menu, R.id.nav_login));
        assertEquals("تسجيل دخول", menu.findItem(R.id.nav_login).getTitle());
        assertEquals("", SharedPreferensessClass.getUserName());
    }

    @Test
    public void opensTheDrawerLinks() {
        MainActivity main = start(MainActivity.class, null);
        Menu menu = menu(main);
        // Each pair holds a menu item id and the string resource with the URL it must open.
        int[][] links = {{R.id.nav_facebook, R.string.facebook_url}, {R.id.nav_twitter, R.string.twitter_url},
                {R.id.nav_website, R.string.website_url}};
        for (int[] link : links) {
            Intent intent = select(menu, link[0]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(app.getString(link[1])), intent.getData());
        }
        // The main item also starts MainActivity again.
        Object[][] screens = {{R.id.nav_notification, NotificationActivity.class}, {R.id.nav_favourite, FavouriteActivity.class},
                {R.id.nav_setting, SettingActivity.class}, {R.id.nav_news, NewsActivity.class}, {R.id.nav_main, MainActivity.class}};
        for (Object[] screen : screens) {
            assertEquals(((Class<?>) screen[1]).getName(), select(menu, (int) screen[0]).getComponent().getClassName());
        }
        // After these taps, the main screen has been asked to finish.
        assertTrue(main.isFinishing());
    }

    /** The drawer's menu, once the first run's favourites screen is taken off the started list. */
    private Menu menu(MainActivity main) {
        // Must run once before any select call, or the first select would return the intent from
        // start-up instead of its own tap.
        nextStarted();
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /** Taps the drawer item; gives the screen it started, if any. */
    private Intent select(Menu menu, int id) {
        // Runs the item's action the same way a tap does, including the navigation listener.
        menu.performIdentifierAction(id, 0);
        return nextStarted();
    }
}
