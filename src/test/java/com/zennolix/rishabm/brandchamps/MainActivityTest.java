/*
 * Checks the login screen. A Twitter sign-in result must set MainActivity's static user fields and
 * the view_mode preferences, then start the buzz feed with the user id and finish. A refused
 * sign-in must clear the login and stay on screen. A saved login must skip straight to the feed.
 * The LoginFail extra must show the notice, and the about button must open AboutActivity.
 */
package com.zennolix.rishabm.brandchamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SharedPreferences pref;

    @Before
    public void loggedOut() {
        MainActivity.isLoggedIn = false;
        MainActivity.currentUserId = "";
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("view_mode", Context.MODE_PRIVATE);
    }

    /**
     * Clicking the Twitter button must start the sign-in for a result. The shadow is returned so a
     * test can feed an answer back.
     */
    private ShadowActivity pressLogin(MainActivity activity) {
        activity.findViewById(R.id.twitter_login_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(TwitterLoginButton.ACTION_SIGN_IN, shadow.peekNextStartedActivityForResult().intent.getAction());
        return shadow;
    }

    @Test
    public void signInOpensTheBuzzFeedAndKeepsTheLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = pressLogin(activity);
        // The answer carries the user name and numeric id as the sign-in result extras.
        Intent answer = new Intent().putExtra(TwitterLoginButton.EXTRA_USER_NAME, "alice")
                .putExtra(TwitterLoginButton.EXTRA_USER_ID, 42L);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);

        // The toast joins "@" plus the name with "#" plus the id, e.g. "@alice logged in! (#42)".
        assertEquals("@alice logged in! (#42)", ShadowToast.getTextOfLatestToast());
        assertEquals("42", MainActivity.currentUserId);
        assertTrue(pref.getBoolean("isLoggedIn", false));
        assertEquals("42", pref.getString("currentUserId", ""));
        Intent feed = shadow.getNextStartedActivity();
        assertEquals(BuzzFeedActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("42", feed.getStringExtra("user_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSignInStaysLoggedOutOnTheLoginScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = pressLogin(activity);
        // The flag is set true first, so the assertion shows the cancel result clears it rather
        // than leaving it as it was.
        MainActivity.isLoggedIn = true;
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertFalse(MainActivity.isLoggedIn);
        // The default is true, so false proves the preference was written on cancel.
        assertFalse(pref.getBoolean("isLoggedIn", true));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedLoginGoesStraightToTheBuzzFeed() {
        // commit writes the preferences at once, so onCreate of the next activity already reads
        // them.
        pref.edit().putBoolean("isLoggedIn", true).putString("currentUserId", "77").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuzzFeedActivity.class.getName(), feed.getComponent().getClassName());
        // The static id was reset to "", so the "77" passed on must come from the saved
        // preferences.
        assertEquals("77", feed.getStringExtra("user_id"));
    }

    @Test
    public void loginFailureShowsItsNotice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("LoginFail", true);
        MainActivity failed = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, failed.findViewById(R.id.loginfail).getVisibility());
        // Without the extra the notice is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.loginfail).getVisibility());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Site.press(activity.findViewById(R.id.aboutus));

        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about text is the second child of the layout's root view.
        ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.about_text), ((TextView) content.getChildAt(1)).getText().toString());
    }
}
