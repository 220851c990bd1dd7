/*
 * Shows the signed-in user's campaigns as an expandable list grouped by keyword tag, with each
 * tag's time slots and payments under it. onCreate restores the login state kept in MainActivity's
 * static fields, wires three image buttons and calls getCampaign. That task's finish handler calls
 * getPayments, whose own finish handler calls showCampaign, so showCampaign runs only after both
 * JSON_STRING and PAYMENT_JSON have had their chance to be set. showCampaign rebuilds the whole
 * list from those two strings on every call. The month and year menus change curMonth and curYear
 * and call it again, filtering rows by start time, while the settings and activity menus sign out,
 * reload or move to another screen and finish this one.
 */
package com.zennolix.rishabm.tweetchamps;

import android.app.Activity;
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
import com.zennolix.rishabm.brandchamps.BuzzFeedActivity;
import com.zennolix.rishabm.brandchamps.ContestActivity;
import com.zennolix.rishabm.brandchamps.HashtagAdapter;
import com.zennolix.rishabm.brandchamps.HashtagHeader;
import com.zennolix.rishabm.brandchamps.HashtagItem;
import com.zennolix.rishabm.brandchamps.MainActivity;
import com.zennolix.rishabm.brandchamps.Payment;
import com.zennolix.rishabm.brandchamps.R;
import com.zennolix.rishabm.brandchamps.SlotHeader;
import com.zennolix.rishabm.brandchamps.SlotItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignActivity extends Activity {

    private ListView listView;
    /**
     * Raw response text for campaign rows and for payments. showCampaign wraps a bare array as
     * {"result":[...]} before parsing, then restores JSON_STRING afterwards so a later filter
     * change can parse it again.
     */
    private String JSON_STRING, PAYMENT_JSON;
    /**
     * Filters compared against the start-time text: curMonth is two digits ("01" to "12"), curYear
     * is four digits, and an empty string means no filter.
     */
    private String curMonth, curYear, curDate;

    /**
     * Copies the static login flag and user id into the bundle so they survive activity
     * recreation; onCreate and onRestoreInstanceState read them back under the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
        outState.putString("currentUserId", MainActivity.currentUserId);
        Log.i("Login", "Contest Save: " + (MainActivity.isLoggedIn ? "True" : "False"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed()
    {
        // Persists the same two values to MainActivity's shared preferences, under the keys used
        // by the bundle. apply writes them in the background, so leaving the screen is not
        // delayed.
        SharedPreferences.Editor ed = MainActivity.pref.edit();
        ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
        ed.putString("currentUserId", MainActivity.currentUserId);
        ed.apply();
        Log.i("Login", "Contest SaveOnBack: " + (MainActivity.isLoggedIn ? "True" : "False"));
        super.onBackPressed();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing flag defaults to logged in (true), and a missing user id comes back as null.
        MainActivity.isLoggedIn = savedInstanceState.getBoolean("isLoggedIn", true);
        Log.i("Login", "Contest Restore: " + (MainActivity.isLoggedIn ? "True" : "False"));
        MainActivity.currentUserId = savedInstanceState.getString("currentUserId");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On a fresh start the bundle is null, so the static login state is left as MainActivity
        // set it.
        if(savedInstanceState != null)
        {
            MainActivity.isLoggedIn = savedInstanceState.getBoolean("isLoggedIn", true);
            MainActivity.currentUserId = savedInstanceState.getString("currentUserId");
        }
        setContentView(R.layout.activity_campaign2);

        // Both filters start empty, so every row shows until a month or year is picked.
        curMonth = "";
        curYear = "";

        final ImageButton settings = (ImageButton) findViewById(R.id.settings_button);
        // The listener dims the button while it is pressed and runs the action on release.
        // Returning true consumes every event, so the button's own click handling never runs.
        settings.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    settings.setAlpha(0.6f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    settings.setAlpha(1.0f);
                    onSettings(v);
                }
                return true;
            }
        });

        final ImageButton list = (ImageButton) findViewById(R.id.activity_list);
        list.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    list.setAlpha(0.6f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    list.setAlpha(1.0f);
                    onActivityList(v);
                }
                return true;
            }
        });

        final ImageButton months = (ImageButton) findViewById(R.id.monthButton);
        months.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    months.setAlpha(0.6f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    months.setAlpha(1.0f);
                    onSelectMonth(v);
                }
                return true;
            }
        });

        listView = (ListView) findViewById(R.id.listView_campaign);
        // Starts the load chain; the list is filled later, on the UI thread, once both tasks have
        // finished.
        getCampaign();
    }

    /**
     * Builds the tag headers, the slot lists and the payment lists from JSON_STRING and
     * PAYMENT_JSON under the current filters, then shows either the list or the empty message.
     */
    private void showCampaign()
    {
        Log.i("Campaign", "showCampaign() called");
        List<HashtagHeader> hashtagHeaders=new ArrayList<>();
        HashMap<HashtagHeader,List<HashtagItem>> hashtagItems=new HashMap<>();
        String prefix = "";

        // The text is treated as an error, and the empty view is shown, unless it mentions
        // lblPayments, does not mention lblres and contains a '['.
        if (!JSON_STRING.contains("lblPayments") || JSON_STRING.contains("lblres") || !JSON_STRING.contains("["))
        {
            Log.i("DATABAASE", "Error:   " + JSON_STRING);
            listView.setVisibility(View.INVISIBLE);
            TextView sorry = (TextView) findViewById(R.id.campaign_empty);
            sorry.setVisibility(View.VISIBLE);
        } else {
            Log.i("Campaign", "valid JSON");
            listView.setVisibility(View.VISIBLE);
            TextView sorry = (TextView) findViewById(R.id.campaign_empty);
            sorry.setVisibility(View.INVISIBLE);

            // Wrap the bare array in an object so it can be parsed as {"result":[...]}
            if (!JSON_STRING.contains("{\"result\":")) {
                // For the text abc[{...}]xyz, prefix becomes abc and the slice up to the first ']'
                // after '[' is kept as [{...}]. That slice becomes {"result":[{...}]}, and xyz is
                // dropped.
                int startPos = JSON_STRING.indexOf('[');
                prefix = JSON_STRING.substring(0, startPos);
                JSON_STRING = JSON_STRING.substring(startPos, JSON_STRING.indexOf(']', startPos) + 1);

                JSON_STRING = "{\"result\":" + JSON_STRING + "}";
            }

            // Payment text is wrapped the same way, but its prefix is not kept and it is never
            // unwrapped. PAYMENT_JSON therefore stays wrapped, and later calls skip this step.
            if (!PAYMENT_JSON.contains("{\"result\":")) {
                int startPos = PAYMENT_JSON.indexOf('[');
                PAYMENT_JSON = PAYMENT_JSON.substring(startPos, PAYMENT_JSON.indexOf(']', startPos) + 1);

                PAYMENT_JSON = "{\"result\":" + PAYMENT_JSON + "}";
            }

            try {
                JSONObject jsonObject = new JSONObject(JSON_STRING);
                JSONArray result = jsonObject.getJSONArray("result");      //if json array name is different,change this name

                JSONObject jsonObjectPayment = new JSONObject(PAYMENT_JSON);
                JSONArray payment_results = jsonObjectPayment.getJSONArray("result");

                Log.i("Campaign", Integer.toString(result.length()) + payment_results.length());
                int j = 0;
                // Rows are expected to arrive grouped by KeywordTag. Each pass of this loop starts
                // one tag group, and the do-while below absorbs the following rows with the same
                // tag. It leaves i on the group's last row, so the loop's i++ lands on the next
                // tag.
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jo = result.getJSONObject(i);

                    // Slot numbers restart at 1 for each tag and count only rows that pass the
                    // filters.
                    int slotNumber = 1;
                    ArrayList<SlotItem> slotItems = new ArrayList<>();
                    ArrayList<SlotHeader> slotHeaders = new ArrayList<>();
                    ArrayList<HashtagItem> hashtagItemList = new ArrayList<>();
                    ArrayList<Payment> payments = new ArrayList<>();

                    String prev, tag;
                    String start = jo.getString("Activity_Start_Time");
                    // The year is read from characters 0-3 and the month from 5-6; for example,
                    // 2015-11-03T10:00:00 gives year 2015 and month 11.
                    String year =  start.substring(0, 4);
                    String month = start.substring(5, 7);
                    // An empty filter matches everything, and a row is skipped when either
                    // non-empty filter differs. The rows merged by the inner loop are checked
                    // the same way there.
                    if((!curYear.equals("") && !curYear.equals(year)) | (!curMonth.equals("") && !curMonth.equals(month)) )
                    {
                        continue;
                    }
                    Log.i("Campaign", curYear + " " + year + "  " + curMonth + " " + month);
                    tag = jo.getString("KeywordTag");
                    // prev holds the group's tag, and the payment matching and the header below
                    // both use it.
                    prev = tag;

                    String rate = jo.getString("Rate");
                    String campaignStart = jo.getString("Activity_Start_Time");
                    String campaignEnd = jo.getString("Activity_End_Time");
                    String req = jo.getString("Tweet_Req");
                    String rec = jo.getString("Tweet_Rec");
                    String acc = jo.getString("Tweet_Acc");

                    // The date before 'T' is taken once per tag, from its first matching row;
                    // start and end keep only the part after 'T'. For example, 2015-11-03T10:00:00
                    // gives date 2015-11-03 and start 10:00:00.
                    String date = campaignStart.substring(0, campaignStart.indexOf("T"));
                    campaignStart = campaignStart.substring(campaignStart.indexOf("T") + 1);
                    campaignEnd = campaignEnd.substring(campaignEnd.indexOf("T") + 1);
                    // The amount is Rate times Tweet_Acc as a float, so rate 2.5 with acc 4 gives
                    // "10.0". A non-numeric value throws, and the catch below ends parsing.
                    String amt = Float.toString(Float.parseFloat(rate) * Float.parseFloat(acc));

                    slotItems.add(new SlotItem(rate, req, rec, acc, amt));

                    // Every SlotHeader of this tag gets the same slotItems list, which keeps
                    // growing as later slots are added.
                    slotHeaders.add(new SlotHeader(slotNumber, campaignStart, campaignEnd, slotItems));

                    // Collect the following entries with the same tag as further slots
                    do {
                        // i is advanced before any check, so reaching the end of the array or a
                        // different tag ends the group.
                        i += 1;
                        if (i >= result.length()) break;
                        jo = result.getJSONObject(i);
                        slotNumber += 1;

                        tag = jo.getString("KeywordTag");

                        Log.i("Campaign", "Tag: " + tag + "   prev: " + prev);
                        if (!tag.equals(prev)) {
                            // Steps back so the for loop's increment returns to this row as the
                            // start of the next tag group.
                            i -= 1;
                            Log.i("Campaign", "Tag: " + tag + "   prev: " + prev + "Broken!");
                            break;
                        }
                        start = jo.getString("Activity_Start_Time");
                        if ((!curYear.equals("") && !curYear.equals(start.substring(0, 4))) | (!curMonth.equals("") && !curMonth.equals(start.substring(5, 7)))) {
                            // A filtered-out row inside a group is skipped without using a number,
                            // so the visible slots stay numbered 1, 2, 3.
                            slotNumber -= 1;
                            continue;
                        }

                        rate = jo.getString("Rate");
                        campaignStart = jo.getString("Activity_Start_Time");
                        campaignEnd = jo.getString("Activity_End_Time");
                        req = jo.getString("Tweet_Req");
                        rec = jo.getString("Tweet_Rec");
                        acc = jo.getString("Tweet_Acc");

                        campaignStart = campaignStart.substring(campaignStart.indexOf("T") + 1);
                        campaignEnd = campaignEnd.substring(campaignEnd.indexOf("T") + 1);

                        amt = Float.toString(Float.parseFloat(rate) * Float.parseFloat(acc));
                        slotItems.add(new SlotItem(rate, req, rec, acc, amt));
                        slotHeaders.add(new SlotHeader(slotNumber, campaignStart, campaignEnd, slotItems));
                    }
                    while (tag.equals(prev) && i < result.length());


                    Log.i("Campaign", "Slots added: " + Integer.toString(slotItems.size()));
                    // Each tag gets a single HashtagItem that holds the shared slot item and slot
                    // header lists.
                    hashtagItemList.add(new HashtagItem(slotItems, slotHeaders));

                    // The whole payment array is scanned for every tag group. Every row whose
                    // KeywordTag equals prev is kept, in array order, and payments are not
                    // filtered by month or year.
                    for (j = 0; j < payment_results.length(); j++) {
                        JSONObject obj = payment_results.getJSONObject(j);
                        String ptag = obj.getString("KeywordTag");
                        if (ptag.equals(prev)) {
                            String type = obj.getString("PayOut_Modes");
                            String pdate = obj.getString("Pay_Date");
                            // A non-numeric Amount throws and ends the whole build, although the
                            // headers added so far are still shown.
                            float paid = Float.parseFloat(obj.getString("Amount"));
                            payments.add(new Payment(type, paid, pdate));
                            Log.i("Campaign", "Payment type: " + type);
                        }
                    }
                    // A tag with no matching payment gets one default Payment, so the list given
                    // to HashtagHeader is never empty.
                    if (payments.isEmpty()) {
                        payments.add(new Payment());
                        Log.i("Campaign", "Payment Type: " + payments.get(payments.size() - 1).getType());
                    }

                    Log.i("Campaign", "Tag: " + prev + "   added ");
                    hashtagHeaders.add(new HashtagHeader(prev, date, hashtagItemList, payments));
                    // The key is the header just added, which maps it to the same item list the
                    // header already holds.
                    hashtagItems.put(hashtagHeaders.get(hashtagHeaders.size() - 1), hashtagItemList);
                }
            } catch (Exception e) {
                e.getCause();
                e.printStackTrace();
                Log.i("Campaign", "Exception:   " + JSON_STRING);
            }

            Log.i("Campaign", Integer.toString(hashtagHeaders.size()));
            // No header survived, either because the filters matched nothing or because parsing
            // failed on the first group, so the empty message replaces the list.
            if (hashtagHeaders.size() == 0) {
                listView.setVisibility(View.INVISIBLE);
                sorry = (TextView) findViewById(R.id.campaign_empty);
                sorry.setVisibility(View.VISIBLE);
            } else {
                // This is the same view id as listView, cast to ExpandableListView so it can take
                // the adapter. Each call installs a new adapter in place of the previous one.
                ExpandableListView hashtags = (ExpandableListView) findViewById(R.id.listView_campaign);
                HashtagAdapter adapter = new HashtagAdapter(this, hashtagHeaders, hashtagItems, hashtags);
                hashtags.setAdapter(adapter);
            }

            // Unwrap the array again and put the saved prefix back
            int startPos = JSON_STRING.indexOf('[');
            // Because the wrapping step looks for {"result":, unwrapping here lets the next call
            // wrap it again and keep the same prefix. For example, {"result":[...]} goes back to
            // abc[...].
            JSON_STRING = JSON_STRING.substring(startPos, JSON_STRING.indexOf(']', startPos) + 1);

            JSON_STRING = prefix + JSON_STRING;
        }
    }

    /**
     * Runs a task whose finish handler stores a non-null result in JSON_STRING and then starts
     * getPayments. A null result leaves JSON_STRING as it was.
     */
    private void getCampaign() {

        class Campaign extends AsyncTask<Void,Void,String> {

            public Campaign(Activity context){
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The background step returns null, so the finish handler keeps the current
                // JSON_STRING and just moves on to getPayments.
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(s != null)
                    JSON_STRING = s;
                getPayments();
            }
        }

        Campaign c = new Campaign(this);
        c.execute();

    }

    /**
     * Runs second in the chain: when its task finishes, a non-null result replaces PAYMENT_JSON
     * and showCampaign draws the list.
     */
    private void getPayments() {

        class PaymentTask extends AsyncTask<Void,Void,String> {

            public PaymentTask(Activity context){
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The background step returns null, so PAYMENT_JSON is left unchanged before
                // showCampaign runs.
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if(s != null)
                    PAYMENT_JSON = s;
                showCampaign();
            }
        }

        PaymentTask c = new PaymentTask(this);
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
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean handled = true;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

        }
        else if (id == R.id.sign_out)
        {
            // Sign-out clears the flag and saves it with the user id before opening MainActivity.
            // finish removes this screen so Back cannot return to it.
            MainActivity.isLoggedIn = false;
            SharedPreferences.Editor ed = MainActivity.pref.edit();
            ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
            ed.putString("currentUserId", MainActivity.currentUserId);
            ed.apply();
            Twitter.logOut();
            Intent i = new Intent(CampaignActivity.this,MainActivity.class);
            startActivity(i);
            finish();
        }
        else if(id == R.id.refresh)
        {
            // Refresh starts a new copy of this screen, which reloads both feeds with empty
            // filters, and then finishes this one.
            Intent i = new Intent(CampaignActivity.this,CampaignActivity.class);
            i.putExtra("user_id",MainActivity.currentUserId);
            i.putExtra("Twitter",true);
            MainActivity.isLoggedIn = true;
            startActivity(i);
            finish();
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * A popup offering sign-out and refresh with the same effects as the options menu; the
     * action_settings item gets no listener here.
     */
    public void onSettings(View v)
    {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.menu_main);

        MenuItem signout = popup.getMenu().findItem(R.id.sign_out);
        signout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MainActivity.isLoggedIn = false;
                SharedPreferences.Editor ed = MainActivity.pref.edit();
                ed.putBoolean("isLoggedIn", MainActivity.isLoggedIn);
                ed.putString("currentUserId", MainActivity.currentUserId);
                ed.apply();
                Twitter.logOut();
                Intent i = new Intent(CampaignActivity.this,MainActivity.class);
                startActivity(i);
                finish();
                return true;
            }
        });

        MenuItem refresh = popup.getMenu().findItem(R.id.refresh);
        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(CampaignActivity.this,CampaignActivity.class);
                i.putExtra("user_id",MainActivity.currentUserId);
                i.putExtra("Twitter",true);
                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });

        popup.show();
    }

    /**
     * Each item sets the login flag to true, opens a screen and finishes this one. Only the
     * contest board intent carries the user_id and Twitter extras; the other two pass no extras.
     */
    public void onActivityList(View v)
    {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.activity_menu);

        MenuItem item = popup.getMenu().findItem(R.id.contest_board);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(CampaignActivity.this,ContestActivity.class);
                i.putExtra("user_id",MainActivity.currentUserId);
                i.putExtra("Twitter",true);
                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.campaigns);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Reopening this screen reloads both feeds and clears the filters.
                Intent i = new Intent(CampaignActivity.this, CampaignActivity.class);

                MainActivity.isLoggedIn = true;
                startActivity(i);
                finish();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.buzzfeed);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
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
     * Each item sets curMonth to the two-digit month used in the start-time text and redraws the
     * list. The year filter is left unchanged, and All clears only the month.
     */
    public void onSelectMonth(View v)
    {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.month_menu);

        // The label shows the chosen item's title, or All when the filter is cleared.
        final TextView month = (TextView) findViewById(R.id.month);
        MenuItem item = popup.getMenu().findItem(R.id.all);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "";
                month.setText("All");
                showCampaign();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.nov);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "11";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.dec);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "12";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.jan);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "01";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.feb);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "02";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.mar);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "03";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.apr);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "04";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.may);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "05";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.jun);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "06";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.jul);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "07";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.aug);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "08";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.sep);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curMonth = "09";
                month.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });
        item = popup.getMenu().findItem(R.id.oct);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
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
     * Same pattern as onSelectMonth, applied to the year. No listener set in onCreate calls it;
     * its public View parameter matches a layout onClick handler.
     */
    public void onSelectYear(View v)
    {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.year_menu);

        final TextView year = (TextView) findViewById(R.id.year);
        MenuItem item = popup.getMenu().findItem(R.id.all);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curYear = "";
                year.setText("All");
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.y2015);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The year filter is compared with characters 0-3 of Activity_Start_Time.
                curYear = "2015";
                year.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });

        item = popup.getMenu().findItem(R.id.y2016);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                curYear = "2016";
                year.setText(item.getTitle());
                showCampaign();
                return true;
            }
        });
        popup.show();
    }
}
