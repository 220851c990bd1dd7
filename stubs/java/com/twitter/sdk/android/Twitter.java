// Stand-in for Twitter Kit's kit: holds the signed-in session that the login button opens.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    /** The session of the user signed in now, or null. */
    public static TwitterSession session;

    public Twitter(TwitterAuthConfig authConfig) {
    }

    public static void logOut() {
        session = null;
    }
}
