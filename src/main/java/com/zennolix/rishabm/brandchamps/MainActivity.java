/*
 * Twitter login screen and the keeper of the app's shared login state. onCreate registers the
 * Twitter kit, then loads the flag and user id from the "view_mode" preferences into static
 * fields, and goes straight to BuzzFeedActivity when a saved session exists. Otherwise the login
 * button's success callback records the Twitter user id and calls TwitterSignin, which opens the
 * feed, saves the state and finishes this screen. The two static fields are written back to
 * preferences in onPause, in TwitterSignin and on a failed login, so pref must be set in onCreate
 * before any of these run.
 */
package com.zennolix.rishabm.brandchamps;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends Activity {
    /**
     * The shown code writes the same key strings as literals instead of these constants, so a
     * changed key must be changed in both places.
     */
    public static final String CURRENT_USER_ID = "currentUserId";
    public static final String LOGIN_STATE = "isLoggedIn";
    /**
     * Static, so the callbacks, the lifecycle methods and other classes all read one login state
     * for the whole app process.
     */
    public static Boolean isLoggedIn = false;
    public static String currentUserId = "";
    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
    private String username, password;
    private TwitterLoginButton loginButton;
    private TextView loginFail;
    private Boolean isLoginFail;
    private GoogleApiClient client;
    /**
     * Assigned only in onCreate; onPause, TwitterSignin and the failure callback all dereference
     * it.
     */
    public static SharedPreferences pref;

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Login","Saved onPause: "+(isLoggedIn?"True":"False"));
        // Saving on every pause keeps the stored flag and user id current if the process is later
        // killed; apply() writes in the background.
        SharedPreferences.Editor ed  = pref.edit();
        ed.putBoolean("isLoggedIn",isLoggedIn);
        ed.putString("currentUserId",currentUserId);
        ed.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initializing Twitter
        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        // Registers the Twitter kit with Fabric using the key pair above, before any other Twitter
        // call in this class.
        Fabric.with(this, new Twitter(authConfig));

        //PersistantData
        pref = getSharedPreferences("view_mode",MODE_PRIVATE);
        // The defaults are false and an empty id, so on a first launch the user stays on this
        // screen.
        isLoggedIn = pref.getBoolean("isLoggedIn",false);
        currentUserId = pref.getString("currentUserId","");
        Log.i("Login","Loaded Value: "+(isLoggedIn?"True":"False"));
        if(isLoggedIn)
        {
            Log.i("Login","isLoggedInLogin: "+(isLoggedIn?"True":"False")+currentUserId);
            // TwitterSignin calls finish(), but that does not end this method, so the layout and
            // listeners below are still set up on this instance.
            TwitterSignin(currentUserId);

        }
        setContentView(R.layout.activity_main);

        //Display incorrect creds message
        loginFail = (TextView) findViewById(R.id.loginfail);
        isLoginFail = false;

        //About us button
        final Button aboutus = (Button) findViewById(R.id.aboutus);
        // The listener returns true for every event, so it consumes the whole gesture. A press
        // dims the button to 0.6 alpha, and the release restores it and opens the about screen.
        aboutus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    aboutus.setAlpha(.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    aboutus.setAlpha(1f);
                    aboutUs(v);
                }
                return true;
            }
        });

        //Handle Twitter Login Button
        loginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                // The result provides a TwitterSession for making API calls
                TwitterSession session = result.data;
                String msg = "@" + session.getUserName() + " logged in! (#" + session.getUserId() + ")";
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                // Twitter gives the user id as a long. It is kept as a decimal string because the
                // shared field, the preferences and the intent extra all hold strings.
                currentUserId = Long.toString(session.getUserId());
                Log.i("DATABAASE","Twitter UserId:   "+ currentUserId);
                loginFail.setVisibility(View.INVISIBLE);
                TwitterSignin(currentUserId);
            }

            @Override
            public void failure(TwitterException exception) {
                // Saves the logged-out state at once rather than waiting for onPause, and keeps
                // the last known user id.
                isLoggedIn = false;
                SharedPreferences.Editor ed  = pref.edit();
                ed.putBoolean("isLoggedIn",isLoggedIn);
                ed.putString("currentUserId",currentUserId);
                ed.apply();
                Log.d("TwitterKit", "Login with Twitter failure", exception);
            }
        });

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login button gets its sign-in result through this activity's result. Without this
        // call, neither its success nor its failure callback runs.
        loginButton.onActivityResult(requestCode, resultCode, data);
    }


    protected void TwitterSignin(String user_id) {
        //Handle Intents
        Log.i("Login","BeforeTwitterSignin: "+(isLoggedIn?"True":"False"));
        // The extras pass the signed-in user id and a true "Twitter" flag to the feed screen.
        Intent intent = new Intent(this, BuzzFeedActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("Twitter",true);
        // The flag is set before saving so the stored value reads true. The id that gets saved is
        // the static currentUserId, not the user_id argument.
        isLoggedIn = true;
        startActivity(intent);
        Log.i("Login","AfterTwitterSignIn: "+(isLoggedIn?"True":"False"));
        SharedPreferences.Editor ed  = pref.edit();
        ed.putBoolean("isLoggedIn",isLoggedIn);
        ed.putString("currentUserId",currentUserId);
        ed.apply();
        // Finishing takes this login screen off the back stack, so pressing Back from the feed
        // does not return here.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Another screen can start this one with LoginFail set to true to show the error label. A
        // false or missing extra leaves the label as it is.
        isLoginFail = intent.getBooleanExtra("LoginFail", false);
        if (isLoginFail) {
            loginFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isLoggedIn",isLoggedIn);
        outState.putString("currentUserId",currentUserId);
        Log.i("Login","Main Save: "+(isLoggedIn?"True":"False"));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These bundle values replace what onCreate loaded from preferences. getString returns
        // null if the id key is missing.
        isLoggedIn = savedInstanceState.getBoolean("isLoggedIn", false);
        Log.i("Login","Main Restore: "+(isLoggedIn?"True":"False"));
        currentUserId = savedInstanceState.getString("currentUserId");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Refresh and sign-out are both disabled and hidden on this screen, so neither can be
        // chosen from its menu.
        MenuItem refresh = menu.findItem(R.id.refresh);
        refresh.setEnabled(false);
        refresh.setVisible(false);
        MenuItem signout  = menu.findItem(R.id.sign_out);
        signout.setEnabled(false);
        signout.setVisible(false);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled = true;
        int id = item.getItemId();

        // Settings does nothing here but is still reported as handled.
        if (id == R.id.action_settings) {
           ;
        } else if (id == R.id.sign_out) {
            // Clears the flag, ends the Twitter session and opens a new login screen. The cleared
            // flag reaches preferences at the next onPause.
            isLoggedIn = false;
            Twitter.logOut();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public void aboutUs(View v) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

}
