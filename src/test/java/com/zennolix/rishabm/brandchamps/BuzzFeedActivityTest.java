/*
 * Checks the buzz-feed screen against the ids in buzzfeed.tsv. Each id should give one TweetView
 * in file order, and an id that is not a number should end the list. The empty notice and a null
 * adapter should appear when no ids arrive or the served page has an empty lblres span.
 */
package com.zennolix.rishabm.brandchamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.tweetui.TweetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuzzFeedActivityTest {
    @Before
    public void signedIn() throws Exception {
        Site.sample();
        Site.signIn("1001");
    }

    /**
     * Joins the text of every row's TweetView with spaces, so a whole feed compares as one string.
     * Passing a null convertView makes each row build a fresh view.
     */
    private static String tweets(BuzzFeedActivity activity) {
        ListAdapter adapter = activity.getListAdapter();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            TweetView view = (TweetView) adapter.getView(i, null, activity.getListView());
            ids.append(view.getText()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void feedShowsOneTweetPerIdInOrder() throws Exception {
        // Site.sample writes the ids 11, 12 and 13 under the ConD_Id header, so the feed must keep
        // file order.
        assertEquals("11 12 13", tweets(Site.open(BuzzFeedActivity.class)));
    }

    @Test
    public void badIdKeepsTheTweetsBeforeIt() throws Exception {
        // The 13 after the bad "x" is dropped as well, so parsing must stop at the first bad id
        // rather than skip it.
        Site.write("buzzfeed.tsv", "ConD_Id", "11", "x", "13");
        assertEquals("11", tweets(Site.open(BuzzFeedActivity.class)));
    }

    @Test
    public void feedWithoutItsLabelOrArrayShowsTheEmptyNotice() throws Exception {
        // Only the header is left, so no id reaches the screen.
        Site.write("buzzfeed.tsv", "ConD_Id");
        BuzzFeedActivity activity = Site.open(BuzzFeedActivity.class);

        assertEquals(View.VISIBLE, ((TextView) activity.findViewById(R.id.campaign_empty)).getVisibility());
        // With nothing to show, no adapter is set at all, not even an empty one.
        assertNull(activity.getListAdapter());

        // Site's front serves this page instead of asking the contest board, so the lblres span
        // arrives with nothing inside it.
        Site.PAGES.put("/wfrmbuzzfeed.aspx", "<span id=\"lblres\"></span>\n");
        activity = Site.open(BuzzFeedActivity.class);
        assertEquals(View.VISIBLE, ((TextView) activity.findViewById(R.id.campaign_empty)).getVisibility());
    }
}
