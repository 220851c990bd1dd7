// Stand-in for Twitter Kit's app key and secret; the sign-in stand-in asks for neither.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
