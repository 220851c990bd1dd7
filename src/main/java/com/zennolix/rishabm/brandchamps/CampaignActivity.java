/*
 * Shows the signed-in user's campaign hashtags in an expandable list, each with its time slots,
 * earnings and payouts, and lets the list be filtered by month and year. onCreate wires the
 * buttons and calls getCampaign. Its background task stores the campaign response and then starts
 * getPayments, whose task stores the payment response and calls showCampaign, so showCampaign
 * first runs only after both strings are set. showCampaign groups consecutive rows that share a
 * hashtag into one header, attaches that hashtag's payment rows and hands the result to
 * HashtagAdapter. Month and year choices change curMonth and curYear and rerun showCampaign on the
 * stored responses, and the login state kept in static fields on MainActivity is saved to the
 * instance bundle and to preferences.
 */
package com.zennolix.rishabm.brandchamps;

import android.app.Activity;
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
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.twitter.sdk.android.Twitter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignActivity extends Activity {

    /**
     * Refers to the same view that showCampaign later casts to ExpandableListView; through this
     * field only its visibility is switched.
     */
    private ListView listView;

    /**
     * Raw payment-detail response set by getPayments. showCampaign rewrites it once into a
     * {"result":[...]} object and leaves it in that form, so later calls skip the rewrite.
     */
    private String PAYMENT_JSON;
    /**
     * Raw campaign response set by getCampaign. showCampaign wraps it for parsing and at the end
     * turns it back into the saved prefix followed by the bare array.
     */
    private String JSON_STRING;
    /**
     * Month filter as two characters, compared with indices 5 and 6 of each row's
     * Activity_Start_Time; an empty string lets every month through.
     */
    private String curMonth;
    /**
     * Year filter as four characters, compared with indices 0 to 3 of Activity_Start_Time; an
     * empty string lets every year through.
     */
    private String curYear;

    private String curDate;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
        outState.putString("currentUserId", MainActivity.currentUserId);
        Log.i("Login", "Contest Save: " + (MainActivity.isLoggedIn ? "True" : "False"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Writes the state to MainActivity.pref so it outlives this activity; apply() writes to
        // disk in the background.
        SharedPreferences.Editor ed = MainActivity.pref.edit();
        ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
        ed.putString("currentUserId", MainActivity.currentUserId);
        ed.apply();
        Log.i("Login", "Contest SaveOnBack: " + (MainActivity.isLoggedIn ? "True" : "False"));
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key defaults to logged in.
        MainActivity.isLoggedIn = savedInstanceState.getBoolean("isLoggedIn", true);
        Log.i("Login", "Contest Restore: " + (MainActivity.isLoggedIn ? "True" : "False"));

        MainActivity.currentUserId = savedInstanceState.getString("currentUserId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onRestoreInstanceState runs only after onCreate has returned, but getCampaign below
        // already builds its URL from currentUserId, so the id has to be restored here first.
        if(savedInstanceState != null){
            MainActivity.isLoggedIn = savedInstanceState.getBoolean("isLoggedIn", true);
            MainActivity.currentUserId = savedInstanceState.getString("currentUserId");
        }

        setContentView(R.layout.activity_campaign2);
        // Both filters start empty, so the first display shows every month and year.
        curMonth = "";
        curYear = "";

        final ImageButton settings = (ImageButton) findViewById(R.id.settings_button);
        // Dims the button to 60% while it is pressed, restores it on release and then opens the
        // menu. Returning true consumes every event, so the view's own click handling does not
        // also run.
        settings.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    settings.setAlpha(0.6f);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    settings.setAlpha(1.0f);
                    onSettings(v);
                }
                return true;
            }
        });

        final ImageButton activityList = (ImageButton) findViewById(R.id.activity_list);
        activityList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    activityList.setAlpha(0.6f);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    activityList.setAlpha(1.0f);
                    onActivityList(v);
                }
                return true;
            }
        });

        final ImageButton months = (ImageButton) findViewById(R.id.monthButton);
        months.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    months.setAlpha(0.6f);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    months.setAlpha(1.0f);
                    onSelectMonth(v);
                }
                return true;
            }
        });

        listView = (ListView) findViewById(R.id.listView_campaign);
        // Starts the chain getCampaign, then getPayments, then showCampaign.
        getCampaign();
    }

    /**
     * Takes the two stored responses, builds the header list and the header-to-items map and binds
     * them to the list. When the response fails the checks, or no row passes the filters, it shows
     * the empty message instead.
     */
    private void showCampaign(){
        Log.i("Campaign", "showCampaign() called");
        List<HashtagHeader> hashtagHeaders = new ArrayList<>();
        HashMap<HashtagHeader, List<HashtagItem>> hashtagItems = new HashMap<>();

        ArrayList<SlotItem> slotItems;
        ArrayList<HashtagItem> hashtagItemList;
        ArrayList<SlotHeader> slotHeaders;

        ArrayList<Payment> payments;

        String prev;

        String html = "";
        // The response counts as usable only if it contains the marker text, lacks the error
        // marker and holds an array.
        if(JSON_STRING.contains("lblPayments") && !JSON_STRING.contains("lblres") && JSON_STRING.contains("[")) {
            Log.i("Campaign", "valid JSON");
            listView.setVisibility(View.VISIBLE);
            TextView sorry = (TextView) findViewById(R.id.campaign_empty);
            sorry.setVisibility(View.INVISIBLE);

            int numHashtags = 0;
            int slotIndex;
            // cut the bare array out of the response and wrap it in an object
            if (!JSON_STRING.contains("{\"result\":")) {
                // Everything before the first '[' is kept in html so that it can be put back in
                // front of the array at the end.
                int startPos = JSON_STRING.indexOf('[');
                html = JSON_STRING.substring(0, startPos);

                // The array is taken to end at the first ']' after its '['.
                int endPos = JSON_STRING.indexOf(']', startPos);
                JSON_STRING = JSON_STRING.substring(startPos, endPos + 1);

                JSON_STRING = "{\"result\":" + JSON_STRING + "}";
            }

            // a payment page without an array holds no payments
            if (!PAYMENT_JSON.contains("["))
                PAYMENT_JSON = "[]";
            // After the first call this string is already wrapped, so this check keeps it from
            // being wrapped a second time.
            if (!PAYMENT_JSON.contains("{\"result\":")) {
                int startPos = PAYMENT_JSON.indexOf('[');

                int endPos = PAYMENT_JSON.indexOf(']', startPos);
                PAYMENT_JSON = PAYMENT_JSON.substring(startPos, endPos + 1);

                PAYMENT_JSON = "{\"result\":" + PAYMENT_JSON + "}";
            }

            JSONObject jsonObjectMain;
            JSONArray result;

            JSONObject jsonObjectPayment;
            JSONArray payment_results;

            try {
                jsonObjectMain = new JSONObject(JSON_STRING);

                result = jsonObjectMain.getJSONArray("result");

                jsonObjectPayment = new JSONObject(PAYMENT_JSON);
                payment_results = jsonObjectPayment.getJSONArray("result");

                // The two counts are joined with no separator; for example, 5 rows and 3 payments
                // log as "53".
                Log.i("Campaign", Integer.toString(result.length())+payment_results.length());

                // j is also advanced inside the do-while below, so one pass of this loop may use
                // up several rows.
                for (int j = 0; j < result.length(); j++) {
                    JSONObject jo = result.getJSONObject(j);
                    slotIndex = 1;
                    slotItems = new ArrayList<>();
                    slotHeaders = new ArrayList<>();
                    hashtagItemList = new ArrayList<>();

                    payments = new ArrayList<>();
                    String tag, rate, tweet_req, tweet_rec, tweet_acc, startTime, endTime, type, Pay_date;
                    float paid;
                    int k;

                    // Year and month are cut from fixed positions of the start time, which assumes
                    // a year-month prefix of that width.
                    String year = jo.getString("Activity_Start_Time").substring(0, 4);
                    String month = jo.getString("Activity_Start_Time").substring(5, 7);
                    // A row is skipped when a set filter differs from it. For example, with
                    // curYear "" and curMonth "03", a row whose month is "04" makes the right side
                    // true, the negation false, and the row adds nothing. The single | evaluates
                    // both sides, and neither side has side effects.
                    if(!((!curYear.equals("") && !curYear.equals(year))|(!curMonth.equals("") && !curMonth.equals(month)))) {

                    Log.i("Campaign", curYear + " " + year + "  " + curMonth
                            + " " + month);
                    tag = jo.getString("KeywordTag");

                    rate = jo.getString("Rate");
                    String activityEnd = jo.getString("Activity_End_Time");

                    tweet_req = jo.getString("Tweet_Req");
                    tweet_rec = jo.getString("Tweet_Rec");
                    tweet_acc = jo.getString("Tweet_Acc");

                    // The date shown on the header is the part of the start time before 'T'; the
                    // slot times below keep only the part after it.
                    String date = jo.getString("Activity_Start_Time").substring(0, jo.getString("Activity_Start_Time").indexOf("T"));

                    startTime = jo.getString("Activity_Start_Time");
                    startTime = startTime.substring(startTime.indexOf("T") + 1);

                    // activityEnd is the same string read again, so the index found in it fits
                    // this substring.
                    endTime = jo.getString("Activity_End_Time").substring(activityEnd.indexOf("T") + 1);
                    // Earnings for the slot are rate times accepted tweets; for example, Rate
                    // "2.5" and Tweet_Acc "4" give 10.0, stored as "10.0". A value that is not a
                    // number throws, and the catch below ends the whole loop.
                    float paid_amt = Float.parseFloat(rate) * Float.parseFloat(tweet_acc);
                    String amt = Float.toString(paid_amt);
                    slotItems.add(new SlotItem(rate, tweet_req, tweet_rec, tweet_acc, amt));
                    // Every SlotHeader of one hashtag gets the same slotItems list, so each sees
                    // all the slot items added for that hashtag.
                    slotHeaders.add(new SlotHeader(slotIndex, startTime, endTime, slotItems));

                    // prev holds the tag of the group being built, for comparison with the rows
                    // that follow.
                    prev = tag;
                    // following rows with the same hashtag become further slots of it
                    do {
                        // Trace for tags A, A, B: j=0 opens A as slot 1, j=1 adds A as slot 2, and
                        // j=2 finds B, steps back to 1 and breaks. The outer j++ then starts B at
                        // row 2.
                        j++;
                        // When the rows run out, j stays at the length, and the outer loop's
                        // increment ends it.
                        if (j >= result.length())
                            break;
                        jo = result.getJSONObject(j);
                        slotIndex++;
                        tag = jo.getString("KeywordTag");
                        Log.i("Campaign", "Tag: " + tag + "   prev: " + prev);
                        if (!tag.equals(prev)) {
                            Log.i("Campaign", "Tag: " + tag + "   prev: " + prev + "Broken!");
                            // Steps back so that the outer loop's j++ lands on this row and starts
                            // a new group with it.
                            j--;
                            break;
                        }
                        // A row of the same hashtag that fails the filter is left out. slotIndex
                        // is decreased so that slot numbers stay consecutive, and continue goes to
                        // the loop test, which still holds because the tag matched.
                        if ((!curYear.equals("") && !curYear.equals(jo.getString("Activity_Start_Time").substring(0, 4))) | (!curMonth.equals("") && !curMonth.equals(jo.getString("Activity_Start_Time").substring(5, 7)))) {
                            slotIndex--;
                            continue;
                        }
                        rate = jo.getString("Rate");

                        startTime = jo.getString("Activity_Start_Time");
                        endTime = jo.getString("Activity_End_Time");

                        tweet_req = jo.getString("Tweet_Req");
                        tweet_rec = jo.getString("Tweet_Rec");
                        tweet_acc = jo.getString("Tweet_Acc");

                        startTime = startTime.substring(startTime.indexOf("T") + 1);
                        endTime = endTime.substring(endTime.indexOf("T") + 1);
                        paid_amt = Float.parseFloat(rate) * Float.parseFloat(tweet_acc);
                        amt = Float.toString(paid_amt);

                        slotItems.add(new SlotItem(rate, tweet_req, tweet_rec, tweet_acc, amt));

                        slotHeaders.add(new SlotHeader(slotIndex, startTime, endTime, slotItems));

                    } while (tag.equals(prev) && j < result.length());
                    Log.i("Campaign", "Slots added: " + Integer.toString(slotItems.size()));

                    // Each hashtag gets exactly one HashtagItem, holding all its slot items and
                    // slot headers.
                    hashtagItemList.add(new HashtagItem(slotItems, slotHeaders));

                    // now select the payments corresponding to current hashtag(prev)
                    for (k = 0; k < payment_results.length(); k++) {
                        // Scans every payment row for each hashtag. Matches must be exact, and
                        // every matching row is added, including duplicates.
                        JSONObject obj = payment_results.getJSONObject(k);
                        tag = obj.getString("KeywordTag");
                        if (tag.equals(prev)) {
                            type = obj.getString("PayOut_Modes");
                            Pay_date = obj.getString("Pay_Date");
                            // Amount arrives as a string and is parsed here; a value that is not a
                            // number throws into the catch below.
                            paid = Float.parseFloat(obj.getString("Amount"));

                            payments.add(new Payment(type, paid, Pay_date));

                            Log.i("Campaign", "Payment type: " + type);
                        }
                    }
                    // Adds a default Payment when the hashtag has no payout rows, so each header
                    // holds at least one payment entry.
                    if (payments.isEmpty()) {
                        payments.add(new Payment());
                        Log.i("Campaign", "Payment Type: " + payments.get(payments.size() - 1).getType());
                    }

                    Log.i("Campaign", "Tag: " + prev + "   added ");
                    hashtagHeaders.add(new HashtagHeader(prev, date, hashtagItemList, payments));

                    // numHashtags always equals the index of the header just added, so this maps
                    // that header to its item list.
                    hashtagItems.put(hashtagHeaders.get(numHashtags), hashtagItemList);
                    numHashtags++;
                    }
                }


            } catch (Exception e) {
                // Because the lists are filled row by row, a failure part way through keeps the
                // headers built before it, and only those are shown.
                e.getCause();
                e.printStackTrace();
                Log.i("Campaign", "Exception:   "+JSON_STRING);
            }
            Log.i("Campaign", Integer.toString(hashtagHeaders.size()));
            // Zero headers can come from every row being filtered out, or from a failure on the
            // first row.
            if(hashtagHeaders.size() == 0){
                listView.setVisibility(View.INVISIBLE);
                sorry = (TextView) findViewById(R.id.campaign_empty);
                sorry.setVisibility(View.VISIBLE);
            }
            else {

                ExpandableListView hashtags;
                HashtagAdapter adapter;

                // Looks up the same view id as listView, here typed as ExpandableListView for the
                // adapter.
                hashtags = (ExpandableListView) findViewById(R.id.listView_campaign);
                adapter = new HashtagAdapter(this, hashtagHeaders, hashtagItems, hashtags);

                hashtags.setAdapter(adapter);
            }

            // Takes the array back out of the {"result":...} wrapper.
            int startPos = JSON_STRING.indexOf('[');
            int endPos = JSON_STRING.indexOf(']', startPos);
            JSON_STRING = JSON_STRING.substring(startPos, endPos + 1);

            // Putting back the saved prefix lets a later call, made when a filter changes, pass
            // the same checks and unwrap the string again.
            JSON_STRING = html + JSON_STRING;

        }else{
            // Covers responses that lack the marker text, contain the error marker or hold no
            // array.
            Log.i("DATABAASE", "Error:   "+JSON_STRING);
            listView.setVisibility(View.INVISIBLE);
            TextView sorry = (TextView) findViewById(R.id.campaign_empty);
            sorry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the campaign rows on a background thread using the "lblPayments" request label. Its
     * completion stores them and starts the payment fetch, so both requests run one after the
     * other.
     */
    private void getCampaign() {

        class Campaign extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled, so the screen is blocked until the response
                // arrives.
                loading = ProgressDialog.show(CampaignActivity.this, "Fetching Data", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // If the activity was destroyed while the request ran, it returns before touching
                // any views and does not start the payment fetch.
                if (isDestroyed())
                    return;
                loading.dismiss();
                // JSON_STRING has to be set here, before getPayments, because the showCampaign
                // call at the end of the chain reads it.
                JSON_STRING = s;
                Log.i("Campaign", "postExecute:   "+JSON_STRING);
                getPayments();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler rh = new RequestHandler();
                // The user id is added to the end of the base URL, so it has to be set before this
                // runs.
                String s = rh.sendGetRequest(Config.URLTwit + MainActivity.currentUserId, "lblPayments");
                return s;
            }
        }

        Campaign c = new Campaign();
        c.execute();
    }

    /**
     * Second step of the chain: fetches the payment rows with the "lblPayments_details" label and,
     * once they arrive, calls showCampaign with both responses ready.
     */
    private void getPayments() {

        class PaymentTask extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(CampaignActivity.this, "Fetching Data", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (isDestroyed())
                    return;
                loading.dismiss();
                // Setting PAYMENT_JSON before showCampaign matters, because showCampaign reads it
                // from the start.
                PAYMENT_JSON = s;
                Log.i("Campaign", "postExecute:   "+JSON_STRING);
                showCampaign();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler rh = new RequestHandler();
                String s = rh.sendGetRequest(Config.URLTwit + MainActivity.currentUserId, "lblPayments_details");
                return s;
            }
        }

        PaymentTask c = new PaymentTask();
        c.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so the settings item counts as handled without doing anything.
        boolean handled = true;

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            handled = true;
        } else if (id == R.id.sign_out) {
            // Signing out clears the flag, saves it together with the unchanged user id, logs out
            // of Twitter and returns to MainActivity, finishing this screen so that Back does not
            // return to it.
            MainActivity.isLoggedIn = false;
            SharedPreferences.Editor ed = MainActivity.pref.edit();
            ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
            ed.putString("currentUserId", MainActivity.currentUserId);
            ed.apply();
            Twitter.logOut();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();

        } else if(id == R.id.refresh){
            // refresh
            Intent i = new Intent(this, CampaignActivity.class);
            // Starting a new copy of this activity and finishing the current one runs onCreate
            // again, which fetches both responses again. This class does not read these extras
            // itself.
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
     * Builds the settings popup from the same menu resource as the options menu and gives sign out
     * and refresh the same actions that onOptionsItemSelected gives them.
     */
    public void onSettings (View v) {
        // Pop up menu with the sign out and refresh items

        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.menu_main);
        MenuItem signout = popup.getMenu().findItem(R.id.sign_out);
        // Handles sign out the same way as onOptionsItemSelected: it clears and saves the login
        // state, logs out of Twitter and leaves for MainActivity.
        signout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // sign out
                MainActivity.isLoggedIn = false;
                SharedPreferences.Editor ed = MainActivity.pref.edit();
                ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
                ed.putString("currentUserId", MainActivity.currentUserId);
                ed.apply();

                Twitter.logOut();
                Intent i = new Intent(CampaignActivity.this, MainActivity.class);
                startActivity(i);
                finish();
                return true;
            }
        });

        // Refresh restarts this activity, so the data is fetched again from the server and not
        // just filtered again.
        MenuItem refresh = popup.getMenu().findItem(R.id.refresh);
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // refresh
                Intent i = new Intent(CampaignActivity.this, CampaignActivity.class);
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
     * Switches to another screen. Each choice sets the login flag to true, starts the target
     * activity and finishes this one, so the screens replace each other instead of piling up.
     */
    public void onActivityList (View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.activity_menu);
        MenuItem item = popup.getMenu().findItem(R.id.contest_board);

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(CampaignActivity.this, ContestActivity.class);
                i.putExtra("user_id", MainActivity.currentUserId);
                i.putExtra("Twitter", true);
                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });

        // Reopening campaigns starts a new copy of this activity with no extras, which fetches the
        // data again.
        item = popup.getMenu().findItem(R.id.campaigns);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(CampaignActivity.this, CampaignActivity.class);
                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.buzzfeed);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(CampaignActivity.this, BuzzFeedActivity.class);
                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });

        popup.show();
    }

    /**
     * Each month item sets curMonth to the two-digit month and the label to the item's title, then
     * calls showCampaign again. That call reuses the stored responses, so no network request is
     * made.
     */
    public void onSelectMonth (View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.month_menu);
        final TextView month = (TextView) findViewById(R.id.month);
        // "All" clears the month filter, so every month passes the check in showCampaign.
        MenuItem item = popup.getMenu().findItem(R.id.all);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "";
                month.setText("All");
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.nov);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The value has to be two characters, such as "11", because it is compared with
                // the two characters at indices 5 and 6 of the start time.
                curMonth = "11";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.dec);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "12";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.jan);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "01";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.feb);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "02";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.mar);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "03";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.apr);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "04";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.may);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "05";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.jun);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "06";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.jul);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "07";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.aug);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "08";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.sep);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "09";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.oct);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "10";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });


        popup.show();
    }

    /**
     * Offers "All", the previous year and the current year; choosing one sets curYear and calls
     * showCampaign on the stored responses.
     */
    public void onSelectYear (View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.year_menu);
        final TextView year = (TextView) findViewById(R.id.year);
        MenuItem item = popup.getMenu().findItem(R.id.all);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curYear = "";
                year.setText("All");
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.prev);
        // The year titles are worked out from the device calendar each time the popup opens, so
        // they follow the current year.
        item.setTitle(Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - 1));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The year is worked out again on click and written as four digits, to match
                // indices 0 to 3 of the start time.
                curYear = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - 1);
                year.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.cur);
        item.setTitle(Integer.toString(Calendar.getInstance().get(Calendar.YEAR)));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                curYear = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
                year.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        popup.show();
    }
}
