/*
 * Shows a single tweet, taking its id or URL from the "TweetId" intent extra. The extra is reduced
 * to a number and passed to showTweet. showTweet loads the tweet without blocking and, when it
 * arrives, adds a TweetView to the window's root view.
 */
package com.zennolix.rishabm.brandchamps;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

public class TweetActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tweet);
        String tweetID=getIntent().getStringExtra("TweetId");
        // Strip a tweet URL down to its numeric id
        if(tweetID.contains("status/"))
        {
            // For "user/status/123?s=20", the 7 characters of "status/" are skipped, leaving
            // "123?s=20", and the query cut below leaves "123".
            tweetID=tweetID.substring(tweetID.indexOf("status/")+7);
        }
        if(tweetID.contains("?"))
        {
            tweetID = tweetID.substring(0,tweetID.indexOf("?"));
        }
        Log.i("Tweet","Id is:"+tweetID);
        // parseLong throws if anything that is not a digit remains, such as a trailing slash. The
        // TweetId extra must also be present, because contains is called on it first.
        long tweetId= Long.parseLong(tweetID);
        showTweet(tweetId);
    }


    // Use the TweetUtils class to create your TweetView.
    protected void showTweet(long tweetId) {
        // The tweet is added on top of the window's root view, not inside a view from view_tweet.
        // Nothing appears until success runs, and a failure is only logged.
        final ViewGroup parentView = (ViewGroup) getWindow().getDecorView().getRootView();
        TweetUtils.loadTweet(tweetId, new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                TweetView tweetView = new TweetView(TweetActivity.this, result.data);
                parentView.addView(tweetView);
                tweetView.setGravity(Gravity.CENTER_VERTICAL);
            }

            @Override
            public void failure(TwitterException exception) {
                Log.d("TwitterKit", "Load Tweet failure", exception);
            }
        });

    }
}
