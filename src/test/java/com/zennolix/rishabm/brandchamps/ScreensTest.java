/*
 * Opens each screen with Site.open over the sample data for user 1001. It then reads the component
 * of the next activity the screen started, after asserting that the screen finished itself. Login
 * state is checked both in MainActivity's static fields and in the view_mode preferences.
 */
package com.zennolix.rishabm.brandchamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/** What the three signed-in screens share: moving between them, sign-out and refresh, login state. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final List<Class<? extends Activity>> SCREENS =
            Arrays.asList(ContestActivity.class, CampaignActivity.class, BuzzFeedActivity.class);
    private SharedPreferences pref;

    @Before
    public void signedIn() throws Exception {
        Site.sample();
        Site.signIn("1001");
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("view_mode", Context.MODE_PRIVATE);
    }

    /**
     * Every move away must both finish the current screen and start the next. This returns the
     * class name of the started one.
     */
    private static String started(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * performIdentifierAction returns false when the popup lacks the item, so the assert catches a
     * missing menu entry.
     */
    private static void choose(Activity activity, int button, int item) {
        Site.press(activity.findViewById(button));
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
    }

    @Test
    public void activityListMovesBetweenTheScreens() throws Exception {
        // The items follow the order of SCREENS, so item i must open SCREENS.get(i), including a
        // move to the same screen.
        int[] items = {R.id.contest_board, R.id.campaigns, R.id.buzzfeed};
        for (Class<? extends Activity> screen : SCREENS) {
            for (int i = 0; i < items.length; i++) {
                Activity activity = Site.open(screen);
                choose(activity, R.id.activity_list, items[i]);
                assertEquals(screen + " to " + SCREENS.get(i), SCREENS.get(i).getName(), started(activity));
            }
        }
    }

    @Test
    public void refreshReopensTheScreenAndSignOutLogsOut() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = Site.open(screen);
            // Refresh is reachable from the settings popup and from the options menu, and both
            // must restart the same screen.
            choose(activity, R.id.settings_button, R.id.refresh);
            assertEquals(screen.getName(), started(activity));

            activity = Site.open(screen);
            shadowOf(activity).clickMenuItem(R.id.refresh);
            assertEquals(screen.getName(), started(activity));

            // A session is set first, so the null afterwards proves the popup sign-out cleared it.
            Twitter.session = new TwitterSession("alice", 1001);
            activity = Site.open(screen);
            choose(activity, R.id.settings_button, R.id.sign_out);
            assertEquals(MainActivity.class.getName(), started(activity));
            assertFalse(pref.getBoolean("isLoggedIn", true));
            assertNull(Twitter.session);

            // The static flag is set again, so the options-menu sign-out does not rely on state
            // left by the popup sign-out.
            MainActivity.isLoggedIn = true;
            activity = Site.open(screen);
            shadowOf(activity).clickMenuItem(R.id.sign_out);
            assertEquals(MainActivity.class.getName(), started(activity));
            assertFalse(pref.getBoolean("isLoggedIn", true));
        }
    }

    @Test
    public void eachScreenKeepsTheLoginState() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            MainActivity.isLoggedIn = true;
            MainActivity.currentUserId = "1001";
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, Site.intent(screen)).setup();
            Site.awaitFetch();
            Bundle state = new Bundle();
            controller.saveInstanceState(state);
            // The statics are wiped between save and restore, so only the saved bundle can bring
            // the login back.
            MainActivity.isLoggedIn = false;
            MainActivity.currentUserId = "";
            // A new activity is created from the same intent and restored from the bundle, as
            // after the process is recreated.
            Robolectric.buildActivity(screen, controller.get().getIntent()).create(state).start().restoreInstanceState(state);
            Site.awaitFetch();
            assertTrue(MainActivity.isLoggedIn);
            assertEquals("1001", MainActivity.currentUserId);

            // Leaving by back must write the login to the preferences.
            controller.get().onBackPressed();
            assertTrue(pref.getBoolean("isLoggedIn", false));
            assertEquals("1001", pref.getString("currentUserId", ""));
        }
    }
}
