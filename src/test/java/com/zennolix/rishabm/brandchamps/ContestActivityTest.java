/*
 * Covers the contest board for user 1001's three lblres rows: row text, icons by SourceType, the
 * prize toast, and what a tap on the icon or manager opens. An unknown user is sent back to
 * MainActivity with LoginFail and the saved login flag cleared. A name-and-password login puts
 * those values into the request query. A screen destroyed before its answer arrives must apply
 * nothing.
 */
package com.zennolix.rishabm.brandchamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContestActivityTest {
    @Before
    public void signedIn() throws Exception {
        Site.sample();
        Site.signIn("1001");
    }

    /**
     * Builds a fresh row view for the given position from the list's adapter.
     */
    private static View row(ContestActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void contestBoardShowsOneRowPerContest() throws Exception {
        ContestActivity activity = Site.open(ContestActivity.class);

        assertEquals(3, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        View row = row(activity, 0);
        // The manager id is shown as stored. The time is the hours and minutes of
        // Contest_Start_date 2026-12-20T10:30:00.
        assertEquals("@brandone", Site.text(row, R.id.manager_id));
        assertEquals("10:30", Site.text(row, R.id.contest_time));
        // The row shows SMA for the prize "smartphone", and the full prize text appears only in
        // the toast after a click.
        assertEquals("SMA", Site.text(row, R.id.prize));
        // The rows are TWT, FB and IN in file order, and each must get the matching small icon
        // drawable.
        int[] icons = {R.drawable.twitter_verysmall, R.drawable.fb_verysmall, R.drawable.insta_verysmall};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = row(activity, i).findViewById(R.id.icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        row.findViewById(R.id.prize).performClick();
        assertEquals("smartphone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownUserIsSentBackToLoginWithTheNotice() throws Exception {
        // User 9999 has no rows; RequestHandlerTest shows the site answering it with an lblerror
        // span.
        MainActivity.currentUserId = "9999";
        ContestActivity activity = Site.open(ContestActivity.class);

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("LoginFail", false));
        assertTrue(activity.isFinishing());
        // The default here is true, so a false result proves the flag was written, not just
        // missing.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("view_mode", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", true));
    }

    @Test
    public void loginByNameSendsNameAndPasswordAsQueryValues() throws Exception {
        // Twitter is false, so the screen logs in with the username and password extras instead of
        // a user id.
        Robolectric.buildActivity(ContestActivity.class, Site.intent(ContestActivity.class).putExtra("Twitter", false)
                .putExtra("username", "ann").putExtra("password", "p&ss")).setup();
        Site.awaitFetch();

        // The & in the password must arrive percent-encoded as %26, or it would split the query
        // into another parameter.
        assertEquals("username=ann&password=p%26ss", Site.lastRequest.getRawQuery());
    }

    @Test
    public void leavingDuringTheFetchAppliesNoResult() throws Exception {
        MainActivity.currentUserId = "9999";
        // For user 9999 an applied result would start MainActivity. Holding the answer until after
        // destroy and finding nothing started shows the late result is dropped.
        Site.HOLD.lock();
        ContestActivity activity = Robolectric.buildActivity(ContestActivity.class, Site.intent(ContestActivity.class))
                .setup().destroy().get();
        Site.HOLD.unlock();
        Site.awaitTasks();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contestRowsOpenTheContestOrTheHandle() throws Exception {
        ContestActivity activity = Site.open(ContestActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        // The Twitter row hands the whole contest URL to TweetActivity as TweetId, and
        // TweetActivityTest shows that screen pulling out the id.
        row(activity, 0).findViewById(R.id.icon).performClick();
        Intent tweet = shadow.getNextStartedActivity();
        assertEquals(TweetActivity.class.getName(), tweet.getComponent().getClassName());
        assertEquals("https://twitter.com/brandone/status/123?s=20", tweet.getStringExtra("TweetId"));

        // The Facebook row opens its contest URL with ACTION_VIEW rather than an in-app screen.
        row(activity, 1).findViewById(R.id.icon).performClick();
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.facebook.com/shopfast/posts/42", browser.getDataString());

        // The manager @brandone becomes a twitter.com link with the @ removed.
        row(activity, 0).findViewById(R.id.manager_id).performClick();
        assertEquals("http://www.twitter.com/brandone", shadow.getNextStartedActivity().getDataString());
    }
}
