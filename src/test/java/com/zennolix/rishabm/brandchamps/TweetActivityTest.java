/*
 * Checks that TweetActivity shows a TweetView for both a full status URL and a bare tweet id.
 */
package com.zennolix.rishabm.brandchamps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.twitter.sdk.android.tweetui.TweetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TweetActivityTest {
    /**
     * Looks only at the direct children of the decor view and returns the first TweetView's text,
     * or null when none is found.
     */
    private static String shownTweet(String tweetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TweetActivity.class).putExtra("TweetId", tweetId);
        ViewGroup root = (ViewGroup) Robolectric.buildActivity(TweetActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TweetView) {
                return ((TweetView) root.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void showsTheTweetOfAUrlOrAnId() {
        // For a URL, the shown id is the number after /status/, with the ?s=20 query dropped.
        assertEquals("123", shownTweet("https://twitter.com/brandone/status/123?s=20"));
        // A bare id is shown unchanged.
        assertEquals("456", shownTweet("456"));
    }
}
