/*
 * Shows a list of tweets whose IDs come from a server response, and lets the user move to other
 * screens or sign out. onCreate copies the login flag and user ID from any saved bundle into
 * MainActivity's static fields. It then wires two image buttons to popup menus and starts a
 * background GET request. The response arrives on the UI thread in JSON_STRING, and showBuzzfeed
 * pulls out the first bracketed array, reads each ConD_Id as a tweet ID and hands the list to the
 * tweet adapter. The login state lives only in those MainActivity statics and is written to
 * MainActivity.pref on back press and on sign out.
 */
package com.zennolix.rishabm.brandchamps;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.tweetui.TweetView;
import com.twitter.sdk.android.tweetui.TweetViewFetchAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuzzFeedActivity extends ListActivity {

    /**
     * Created with the activity as context when the field is initialised. It is attached to the
     * list only by showBuzzfeed, which also gives it the tweet IDs to display.
     */
    final TweetViewFetchAdapter<TweetView> adapter = new TweetViewFetchAdapter<>(this);
    /**
     * Raw server response. It is null until onPostExecute sets it, after which showBuzzfeed
     * rewrites it in place into a wrapped JSON object.
     */
    private String JSON_STRING;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the static login flag and user ID across activity recreation; onCreate and
        // onRestoreInstanceState read them back.
        outState.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
        outState.putString("currentUserId", MainActivity.currentUserId);
        Log.i("Login", "Contest Save: " + (MainActivity.isLoggedIn ? "True" : "False"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed(){
        // Persists the current login state to preferences before leaving, so anything that later
        // reads pref sees these values.
        SharedPreferences.Editor ed = MainActivity.pref.edit();
        ed.putBoolean("isLoggedIn",MainActivity.isLoggedIn);
        ed.putString("currentUserId",MainActivity.currentUserId);
        ed.apply();
        Log.i("Login", "Contest SaveOnBack: " + (MainActivity.isLoggedIn ? "True" : "False"));
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);


        // A missing key defaults to true, so a bundle without the flag counts as logged in. This
        // runs after onCreate, which already applied the same bundle.
        MainActivity.isLoggedIn= savedInstanceState.getBoolean("isLoggedIn",true);

        Log.i("Login", "Contest Restore: " + (MainActivity.isLoggedIn ? "True" : "False"));
        MainActivity.currentUserId=savedInstanceState.getString("currentUserId");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on a first launch, and then the statics keep whatever values they
        // already hold.
        if (savedInstanceState != null) {
            MainActivity.isLoggedIn = savedInstanceState.getBoolean("isLoggedIn", true);
            MainActivity.currentUserId = savedInstanceState.getString("currentUserId");
        }

        setContentView(R.layout.activity_buzzfeed);


        final ImageButton settings = (ImageButton) findViewById(R.id.settings_button);
        // Dims the button on press and acts on release. Returning true consumes every event, and a
        // cancelled gesture matches neither branch, so the alpha stays at 0.6.
        settings.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    settings.setAlpha(0.6f);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    settings.setAlpha(1.0f);
                    onSettings(v);
                }
                return true;
            }
        });

        // Same press and release handling, opening the menu that switches between screens.
        final ImageButton activityList = (ImageButton) findViewById(R.id.activity_list);
        activityList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    activityList.setAlpha(0.6f);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    activityList.setAlpha(1.0f);
                    onActivityList(v);
                }
                return true;
            }
        });


        // Runs after setContentView so that showBuzzfeed can later find campaign_empty and attach
        // the adapter to the list.
        getBuzzfeed();
    }

    private void showBuzzfeed() {

        ArrayList<Long> list = new ArrayList<>();

        // Only a response containing "lblres" and an array is parsed. Any other response shows
        // the campaign_empty view and attaches no adapter.
        if (JSON_STRING.contains("lblres") && JSON_STRING.contains("[")) {

            // Example: for {"lblres":[{"ConD_Id":"42"}]}, the substring runs from the first '[' to
            // the next ']', giving [{"ConD_Id":"42"}]. It is then wrapped as {"result":[...]}. A
            // ']' inside an element would cut the array short, and parsing would then throw.
            int start = JSON_STRING.indexOf('[');
            JSON_STRING = JSON_STRING.substring(start, JSON_STRING.indexOf(']', start) + 1);

            JSON_STRING = "{\"result\":" + JSON_STRING + "}";

            JSONObject jsonObject = null;
            JSONArray result = null;

            // Malformed JSON, a missing ConD_Id or a non-numeric ID all land in the catch. IDs
            // added before the failure stay in the list and are still shown.
            try {
                jsonObject = new JSONObject(JSON_STRING);
                result = jsonObject.getJSONArray("result");

                for (int i = 0; i < result.length(); i++) {
                    JSONObject jo = result.getJSONObject(i);
                    // getString also accepts a numeric JSON value by turning it into text, so "42"
                    // and 42 both parse to 42L.
                    Long id = Long.parseLong(jo.getString("ConD_Id"));
                    list.add(id);
                }


            } catch (Exception e) {
                e.getCause();
                e.printStackTrace();
                Log.i("DATABAASE", "Exception:   "+JSON_STRING);

            }

            // The adapter is attached even when the list is empty or only partly filled.
            setListAdapter(adapter);
            adapter.setTweetIds(list);

        } else {
            Log.i("DATABAASE", "Error:   "+JSON_STRING);
            // No list is attached on this path; only the empty-state text becomes visible.
            TextView empty = (TextView) findViewById(R.id.campaign_empty);
            empty.setVisibility(TextView.VISIBLE);
        }


    }

    private void getBuzzfeed() {
        // A local task that shows a dialog, performs the request off the UI thread and passes the
        // response back to the UI thread.
        class BuzzFeed extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The final false makes the dialog non-cancelable, so the screen stays blocked
                // until onPostExecute dismisses it.
                loading = ProgressDialog.show(BuzzFeedActivity.this, "Fetching Data", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // If the activity was destroyed during the request, the method returns before
                // touching the dialog or any views.
                if (isDestroyed())
                    return;
                loading.dismiss();
                JSON_STRING = s;
                Log.i("BuzzFeed", "postExecute:   "+JSON_STRING);
                showBuzzfeed();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler rh = new RequestHandler();
                // Both logs print the previous JSON_STRING, which is null on the first run, not
                // the response fetched here.
                Log.i("BuzzFeed", "preExecute:   "+JSON_STRING);
                String s = rh.sendGetRequest(Config.URLBuzzfeed, "lblres");
                Log.i("BuzzFeed", "postExecute:   "+JSON_STRING);
                return s;
            }
        }

        BuzzFeed bf = new BuzzFeed();
        bf.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true, so only the final branch defers to the superclass result.
        boolean handled = true;
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            handled = true;
        } else if (id == R.id.sign_out) {

            // Clears the flag before saving, ends the Twitter session and returns to MainActivity.
            // Finishing this activity stops back navigation from returning here.
            MainActivity.isLoggedIn = false;
            SharedPreferences.Editor ed = MainActivity.pref.edit();
            ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
            ed.putString("currentUserId", MainActivity.currentUserId);
            ed.apply();
            Twitter.logOut();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.refresh) {
            // Refreshes by starting a new instance of this activity, which repeats the fetch in
            // onCreate. The user_id and Twitter extras are not read anywhere in this class.
            Intent i = new Intent(this, BuzzFeedActivity.class);
            i.putExtra("user_id", MainActivity.currentUserId);
            i.putExtra("Twitter", true);
            MainActivity.isLoggedIn = true;
            startActivity(i);
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * The popup gives sign out and refresh the same handlers as the options menu. Other items
     * inflated from menu_main get no listener here.
     */
    public void onSettings(View view){
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.menu_main);

        MenuItem signout = popupMenu.getMenu().findItem(R.id.sign_out);
        signout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MainActivity.isLoggedIn = false;
                SharedPreferences.Editor ed = MainActivity.pref.edit();
                ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
                ed.putString("currentUserId", MainActivity.currentUserId);
                ed.apply();
                Twitter.logOut();
                Intent i = new Intent(BuzzFeedActivity.this, MainActivity.class);
                startActivity(i);
                finish();
                return true;
            }
        });
        MenuItem refresh = popupMenu.getMenu().findItem(R.id.refresh);
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(BuzzFeedActivity.this, BuzzFeedActivity.class);
                i.putExtra("user_id", MainActivity.currentUserId);
                i.putExtra("Twitter", true);
                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Each item starts its target activity and finishes this one. Only contest_board passes the
     * user_id and Twitter extras.
     */
    public void onActivityList(View v){
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.activity_menu);

        MenuItem mi= popupMenu.getMenu().findItem(R.id.contest_board);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(BuzzFeedActivity.this, ContestActivity.class);
                i.putExtra("user_id",MainActivity.currentUserId);
                i.putExtra("Twitter", true);
                MainActivity.isLoggedIn=true;
                startActivity(i);
                finish();
                return true;
            }
        });

        mi = popupMenu.getMenu().findItem(R.id.campaigns);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(BuzzFeedActivity.this, CampaignActivity.class);
                MainActivity.isLoggedIn=true;
                startActivity(i);
                finish();
                return true;
            }
        });

        mi = popupMenu.getMenu().findItem(R.id.buzzfeed);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(BuzzFeedActivity.this, BuzzFeedActivity.class);
                MainActivity.isLoggedIn=true;
                startActivity(i);
                finish();
                return true;
            }
        });

        popupMenu.show();
    }


}
