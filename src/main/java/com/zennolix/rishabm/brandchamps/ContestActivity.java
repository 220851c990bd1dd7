/*
 * Shows the contest board: onCreate reads the login mode from the intent, getContest fetches the
 * page on a background task, and showContests cuts a JSON array out of the HTML into Item rows
 * shown through CustomAdapter. Login state lives in static fields on MainActivity, which this
 * screen writes to the saved-instance bundle on save and to MainActivity.pref on back, sign-out
 * and a failed fetch. A page without the expected marker counts as a failed login and sends the
 * user back to MainActivity. Every menu or popup action that starts another screen also finishes
 * this one.
 */
package com.zennolix.rishabm.brandchamps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.twitter.sdk.android.Twitter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContestActivity extends Activity {

    private ListView listView;
    /**
     * JSON_STRING holds the raw page until showContests trims it; in Twitter mode the password
     * field carries the user id rather than a password.
     */
    private String JSON_STRING, username, password;
    private Boolean twit;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity can put MainActivity's static login state back, since
        // statics do not survive the process being killed.
        outState.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
        outState.putString("currentUserId", MainActivity.currentUserId);
        Log.i("Login", "Contest Save: " + ((MainActivity.isLoggedIn) ? "True" : "False"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Persists the same state to preferences before leaving, so it outlasts the process; apply
        // writes it asynchronously.
        SharedPreferences.Editor ed = MainActivity.pref.edit();
        ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
        ed.putString("currentUserId", MainActivity.currentUserId);
        ed.apply();
        Log.i("Login", "Contest SaveOnBack: " + ((MainActivity.isLoggedIn) ? "True" : "False"));
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A bundle without the key counts as logged in, because of the true default.
        MainActivity.isLoggedIn = savedInstanceState.getBoolean("isLoggedIn", true);
        Log.i("Login", "Contest Restore: " + ((MainActivity.isLoggedIn) ? "True" : "False"));
        MainActivity.currentUserId = savedInstanceState.getString("currentUserId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the same two values onRestoreInstanceState does, but earlier, since that
        // callback only runs after onStart.
        if(savedInstanceState != null)
        {
            MainActivity.isLoggedIn = savedInstanceState.getBoolean("isLoggedIn", true);
            MainActivity.currentUserId = savedInstanceState.getString("currentUserId");
        }
        setContentView(R.layout.activity_contest);
        final ImageButton settings = findViewById(R.id.settings_button);
        // Dims the button while pressed and acts only on release; returning true consumes every
        // event, so no ordinary click listener on it would run.
        settings.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    settings.setAlpha(0.6f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    settings.setAlpha(1.0f);
                    onSettings(v);
                }
                return true;
            }
        });
        // Same press-and-release handling as the settings button, opening the screen-switch popup
        // instead.
        final ImageButton activityList = findViewById(R.id.activity_list);
        activityList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    activityList.setAlpha(0.6f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    activityList.setAlpha(1.0f);
                    onActivityList(v);
                }
                return true;
            }
        });
        listView = findViewById(R.id.listView);
        // Overwritten with the server response in onPostExecute before showContests reads it.
        JSON_STRING = "yo peeps";
        username = "";
        // Twitter mode is the default when the extra is absent; the other mode reads username and
        // password extras, and getExtras must be non-null in both branches.
        twit = getIntent().getBooleanExtra("Twitter", true);
        if (!twit) {
            username = getIntent().getExtras().getString("username");
            password = getIntent().getExtras().getString("password");
        }else {
            password = getIntent().getExtras().getString("user_id");
        }
        getContest();
    }

    private void showContests() {
        ArrayList<Item> list = new ArrayList<Item>();
        Log.i("DATABAASE", "From Html:   " + JSON_STRING);
        // Parses only when the page has the lblres marker, no lblerror marker and at least one
        // '['; anything else, an empty page included, is treated as a failed login.
        if(JSON_STRING.contains("lblres") && !JSON_STRING.contains("lblerror") && JSON_STRING.contains("[")) {
            // Cut the JSON array out of the HTML page and wrap it in an object
            int start = JSON_STRING.indexOf('[');
            // Example: a page with ...>[{"Managerid":"@a"}]<... is cut from the first '[' to the
            // last ']' inclusive and becomes {"result":[{"Managerid":"@a"}]}.
            int end = JSON_STRING.lastIndexOf(']');
            JSON_STRING = JSON_STRING.substring(start, end + 1);
            JSON_STRING = "{\"result\":" + JSON_STRING + "}";
            Log.i("DATABAASE", "Just json" + JSON_STRING);
            // The wrapped text is at least 13 characters, {"result":[]}, so taking the last 10
            // stays in range.
            Log.i("DATABAASE", "Just json last 10:  " + JSON_STRING.substring(JSON_STRING.length() - 10));
            String ManagerId = "";
            String Platform = "";
            String Url = "";
            String contestStart = "";
            String contestAdd = "";
            String prize = "";
            JSONObject jsonObject = null;
            Item newone;
            // getString throws when any of the six keys is missing, which ends the loop; rows
            // added before that stay in the list.
            try {
                jsonObject = new JSONObject(JSON_STRING);
                JSONArray result = jsonObject.getJSONArray("result");
                for (int j = 0; j < result.length(); j++) {
                    JSONObject jo = result.getJSONObject(j);
                    ManagerId = jo.getString("Managerid");
                    Log.i("DATABAASE", ManagerId);
                    Platform = jo.getString("SourceType");
                    Log.i("DATABAASE", Platform);
                    Url = jo.getString("Contest_URL");
                    Log.i("DATABAASE", Url);
                    contestStart = jo.getString("Contest_Start_date");
                    Log.i("DATABAASE", contestStart);
                    contestAdd = jo.getString("Added_Date");
                    prize = jo.getString("Prize_detail");
                    newone = new Item(ManagerId, Platform, Url, contestStart, contestAdd, prize);
                    list.add(newone);
                }
            } catch (Exception e) {
                e.getCause();
                e.printStackTrace();
                Log.i("DATABAASE", "Exception:   " + JSON_STRING);
            }
            // The adapter is installed even when parsing failed or the array was empty, leaving
            // the list blank or partial.
            CustomAdapter adapter = new CustomAdapter(this, list.toArray(new Item[list.size()]));
            listView.setAdapter(adapter);
        } else {
            Log.i("DATABAASE", "Error:   " + JSON_STRING);
            // Marks the user logged out and persists that before returning to MainActivity with
            // LoginFail set, then finishes so back does not lead here.
            Intent intent = new Intent(this, MainActivity.class);
            MainActivity.isLoggedIn = false;
            SharedPreferences.Editor ed = MainActivity.pref.edit();
            ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
            ed.putString("currentUserId", MainActivity.currentUserId);
            ed.apply();
            intent.putExtra("LoginFail", true);
            startActivity(intent);
            finish();
        }
    }

    private void getContest() {
        // Local AsyncTask: the progress dialog opens on the UI thread, the request runs on a
        // worker thread, and the result comes back to the UI thread for parsing.
        class ContestBoard extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
                // dismisses it.
                loading = ProgressDialog.show(ContestActivity.this, "Fetching Data", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // If the activity was destroyed while the request ran, the response is dropped and
                // its views are left alone.
                if (isDestroyed())
                    return;
                loading.dismiss();
                JSON_STRING = s;
                showContests();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler rh = new RequestHandler();
                String s;
                // Username and password are URL-encoded into URL2, while the Twitter user id is
                // appended to URLTwit as is; both calls pass the lblres id to the request helper.
                if (!twit)
                    s = rh.sendGetRequest(Config.URL2 + Uri.encode(username) + "&password=" + Uri.encode(password), "lblres");
                else s = rh.sendGetRequest(Config.URLTwit + password, "lblres");

                return s;
            }
        }
        ContestBoard cb = new ContestBoard();
        cb.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        // Settings has no action here but still reports the item as handled.
        if (id == R.id.action_settings) {

        } else if (id == R.id.sign_out){
            // Sign-out clears the login flag, saves it, ends the Twitter session and returns to
            // MainActivity.
            MainActivity.isLoggedIn = false;
            SharedPreferences.Editor ed = MainActivity.pref.edit();
            ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
            ed.putString("currentUserId", MainActivity.currentUserId);
            ed.apply();
            Twitter.logOut();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        } else if (id ==R.id.refresh) {
            // Refresh relaunches this screen in Twitter mode with currentUserId, whatever mode it
            // was opened in, and sets the login flag first.
            Intent i = new Intent(this, ContestActivity.class);
            i.putExtra("user_id", MainActivity.currentUserId);
            i.putExtra("Twitter", true);
            MainActivity.isLoggedIn = true;
            startActivity(i);
            finish();
        } else{
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Popup copy of the options menu for the settings button; only sign-out and refresh get
     * listeners, with the same effects as in onOptionsItemSelected.
     */
    public void onSettings(View v) {
        PopupMenu popup= new PopupMenu(this, v);
        popup.inflate(R.menu.menu_main);
        MenuItem signout = popup.getMenu().findItem(R.id.sign_out);
        signout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                MainActivity.isLoggedIn = false;
                SharedPreferences.Editor ed = MainActivity.pref.edit();
                ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
                ed.putString("currentUserId", MainActivity.currentUserId);
                ed.apply();
                Twitter.logOut();
                Intent i = new Intent(ContestActivity.this, MainActivity.class);
                startActivity(i);
                finish();
                return true;
            }
        });
        MenuItem refresh = popup.getMenu().findItem(R.id.refresh);
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(ContestActivity.this, ContestActivity.class);
                i.putExtra("user_id", MainActivity.currentUserId);
                i.putExtra("Twitter", true);
                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });
        popup.show();

    }
    /**
     * Screen switcher: the contest entry relaunches this screen like refresh, while campaigns and
     * BuzzFeed start their activities with no extras; each entry marks the user logged in and
     * finishes this one.
     */
    public void onActivityList(View v) {
        PopupMenu popup= new PopupMenu(this, v);
        popup.inflate(R.menu.activity_menu);
        MenuItem item = popup.getMenu().findItem(R.id.contest_board);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(ContestActivity.this, ContestActivity.class);
                i.putExtra("user_id", MainActivity.currentUserId);
                i.putExtra("Twitter", true);
                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.campaigns);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(ContestActivity.this, CampaignActivity.class);
                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.buzzfeed);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(ContestActivity.this, BuzzFeedActivity.class);
                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });
        popup.show();
    }
}
