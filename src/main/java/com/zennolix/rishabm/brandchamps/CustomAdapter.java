/*
 * Binds Item rows to list_item views: each row shows the contest's start time, a three-letter
 * prize tag, a linked manager handle and a platform icon. Taps show the full prize in a toast,
 * open the manager's Twitter page, or open the contest in TweetActivity for Twitter rows and in a
 * browser for the rest.
 */
package com.zennolix.rishabm.brandchamps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

class CustomAdapter  extends ArrayAdapter<Item> {
    private Context context;
    public CustomAdapter(Context context, Item[] items) {
        super(context, R.layout.list_item, items);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater myInflater = LayoutInflater.from(getContext());
        // Reuses a recycled row when one is given, so every field below has to be set again on
        // each call.
        final View card = (convertView != null)
            ? convertView
            : myInflater.inflate(R.layout.list_item, parent, false);
        ((ViewGroup) card).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        final Item newone = getItem(position);
        final TextView managerlink = card.findViewById(R.id.manager_id);
        final ImageView icon = card.findViewById(R.id.icon);
        TextView time = card.findViewById(R.id.contest_time);
        // Takes the text between the first T and the last colon, so HH:MM:SS after a T gives
        // HH:MM; with no T the slice starts at index 0, and with no colon it throws.
        time.setText(newone.getContestStart().substring(newone.getContestStart().indexOf("T") + 1, newone.getContestStart().lastIndexOf(":")));
        final TextView prize = card.findViewById(R.id.prize);
        // Shows only the first three characters, uppercased; a prize shorter than three characters
        // throws.
        prize.setText(newone.getPrize().substring(0, 3).toUpperCase());
        prize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, newone.getPrize(), Toast.LENGTH_LONG).show();
            }
        });
        String handle;
        // Any @ makes it drop the first character, so @brand gives brand; the link text keeps the
        // original value.
        if(newone.getManagerId().contains("@")) handle = newone.getManagerId().substring(1);
        else handle = newone.getManagerId();
        Log.i("Contest", "Handle is " + handle);
        String ManagerId = "<a href = \"https://www.twitter.com/" + handle + "\">" + newone.getManagerId() + "</a>";
        Log.i("Contest", "Calling " + ManagerId);
        managerlink.setText(Html.fromHtml(ManagerId));
        managerlink.setMovementMethod(LinkMovementMethod.getInstance());
        // Only TWT, FB and IN set an icon; any other code sets none here.
        if(newone.getPlatform().equals("TWT")) {
            icon.setImageResource(R.drawable.twitter_verysmall);
            Log.i("Iconnn", newone.getPlatform() + "TWT");
        } else if(newone.getPlatform().equals("FB")) {
            icon.setImageResource(R.drawable.fb_verysmall);
            Log.i("Iconnn", newone.getPlatform() + "FB");
        } else if(newone.getPlatform().equals("IN")) {
            icon.setImageResource(R.drawable.insta_verysmall);
            Log.i("Iconnn", newone.getPlatform() + "IN");
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For Twitter rows the Url field is passed on as the tweet id; other platforms
                // open it as a web address.
                if (newone.getPlatform().equals("TWT")) {
                    Intent i = new Intent(context, TweetActivity.class);
                    i.putExtra("TweetId", newone.getUrl());
                    context.startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(newone.getUrl()));
                    context.startActivity(i);
                }
            }
        });
        managerlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse("http://www.twitter.com/" + handle));
                context.startActivity(i);
            }
        });
        return card;
    }
}
