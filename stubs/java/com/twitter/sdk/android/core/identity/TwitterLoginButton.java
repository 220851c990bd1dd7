// Stand-in for Twitter Kit's login button. Pressing it asks for sign-in with startActivityForResult;
// whatever answers that request hands back the user's name and id, which become the session.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs in by starting an activity for ACTION_SIGN_IN and building the session from the name and
 * id extras of its result, unlike Twitter Kit's button, which runs Twitter's own authorization
 * flow.
 */
public class TwitterLoginButton extends Button {
    public static final String ACTION_SIGN_IN = "com.twitter.sdk.android.SIGN_IN";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_USER_ID = "user_id";
    public static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).startActivityForResult(new Intent(ACTION_SIGN_IN), REQUEST_CODE);
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_USER_NAME)
                && data.hasExtra(EXTRA_USER_ID)) {
            Twitter.session = new TwitterSession(data.getStringExtra(EXTRA_USER_NAME),
                    data.getLongExtra(EXTRA_USER_ID, 0));
            callback.success(new Result<>(Twitter.session));
        } else {
            callback.failure(new TwitterException("Sign-in refused"));
        }
    }
}
