/*
 * Feeds a two-level expandable list of campaign hashtags: each group is a HashtagHeader drawn with
 * its reformatted date, an amount total and up to two payments, and each child is a HashtagItem
 * drawn as a nested expandable list backed by a new SlotAdapter. Children are found by using the
 * header at a group position as the key into hashtagItems, so the list and the map must describe
 * the same headers.
 */
package com.zennolix.rishabm.brandchamps;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HashtagAdapter extends BaseExpandableListAdapter {
    float mDensity = 1;
    private Context context;
    private List<HashtagHeader> hashtagHeaders;
    private HashMap<HashtagHeader, List<HashtagItem>> hashtagItems;
    private ExpandableListView parent;

    public HashtagAdapter(Context context, List<HashtagHeader> hashtagHeaders, HashMap<HashtagHeader, List<HashtagItem>> hashtagItems, ExpandableListView parent) {
        this.context = context;
        this.hashtagHeaders = hashtagHeaders;
        this.hashtagItems = hashtagItems;
        this.parent = parent;
        mDensity = context.getResources().getDisplayMetrics().density;
        Log.i("Campaign", "Hashtags created:" + Integer.toString(this.hashtagHeaders.size()));
        Log.i("Campaign", "Hashtagitems created:" + Integer.toString(this.hashtagItems.size()));
    }

    @Override
    public int getGroupCount() {
        Log.i("Campaign", "Hashtags created:" + Integer.toString(this.hashtagHeaders.size()));
        return this.hashtagHeaders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Log.i("Campaign", "HashtagItems created:" + Integer.toString(this.hashtagItems.get(this.hashtagHeaders.get(groupPosition)).size()) + " at " + Integer.toString(groupPosition));
        // A header missing from the map makes get return null, and the size call then throws.
        return this.hashtagItems.get(this.hashtagHeaders.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.hashtagHeaders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.hashtagItems.get(this.hashtagHeaders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they only stay stable while the lists keep their order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View card = convertView;
        if(card == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            card = layoutInflater.inflate(R.layout.hashtag_header, null);
        }
        final HashtagHeader newone = (HashtagHeader) getGroup(groupPosition);
        TextView text = (TextView) card.findViewById(R.id.hashtag);
        text.setText(newone.getTag());
        TextView text1 = (TextView) card.findViewById(R.id.date);
        String date = newone.getDate();
        float amt = 0;
        // Adds the amount at index i of the i-th slot header of the first item, a diagonal walk:
        // with two headers it reads header 0 item 0 and header 1 item 1. Each header must hold
        // more than i items, and each amount must parse as a float.
        for(int i = 0; i < newone.getItems().get(0).getSlotHeaders().size(); i++) {
            amt+=Float.parseFloat(newone.getItems().get(0).getSlotHeaders().get(i).getItems().get(i).getAmt());
        }
        // Turns YYYY-MM-DD into DD-MM-YY, taking the year's last two digits from index 2 to 4,
        // then adds tabs and the total as Rs. plus Float.toString, so 150 gives Rs.150.0.
        date = date.substring(date.lastIndexOf("-") + 1) + "-" + date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")) + "-" + date.substring(2, 4) + "\t\t\t\t\t\t\t\t Rs." + Float.toString(amt);
        text1.setText(date);
        // At least one payment is required, since the first row is read unconditionally; only the
        // first two are shown.
        ArrayList<Payment> list = new ArrayList<>();
        for(int i = 0; i < newone.getPayments().size(); i++) {
            list.add(newone.getPayments().get(i));
        }
        text = (TextView) card.findViewById(R.id.date1);
        text.setText(list.get(0).getPdate());
        text = (TextView) card.findViewById(R.id.type1);
        text.setText(list.get(0).getType());
        text = (TextView) card.findViewById(R.id.paid1);
        text.setText("Paid: " + Float.toString(list.get(0).getPaid()));
        // With a single payment the second row is blanked, so a recycled view does not keep
        // another group's text.
        if(list.size() > 1) {
            text = (TextView) card.findViewById(R.id.date2);
            text.setText(list.get(1).getPdate());
            text = (TextView) card.findViewById(R.id.type2);
            text.setText(list.get(1).getType());
            text = (TextView) card.findViewById(R.id.paid2);
            text.setText("Paid: " + Float.toString(list.get(1).getPaid()));
        } else {
            ((TextView) card.findViewById(R.id.date2)).setText("");
            ((TextView) card.findViewById(R.id.type2)).setText("");
            ((TextView) card.findViewById(R.id.paid2)).setText("");
        }
        Log.i("Campaign", "Hashtag " + Integer.toString(groupPosition) + " added");
        Log.i("Campaign", "Hashtag getGroupView called");
        return card;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View card = convertView;
        if(card == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            card = layoutInflater.inflate(R.layout.hashtag_item, null);
        }
        final HashtagItem newone = (HashtagItem) getChild(groupPosition, childPosition);
        // Pairs each slot header with a one-element list holding the slot item at the same index,
        // so getSlotItems must be at least as long as getSlotHeaders.
        HashMap<SlotHeader, List<SlotItem>> slotItems = new HashMap<>();
        List<SlotItem> list;
        for(int i = 0; i < newone.getSlotHeaders().size(); i++) {
            list = new ArrayList<>();
            list.add(newone.getSlotItems().get(i));
            slotItems.put(newone.getSlotHeaders().get(i), list);
        }
        ExpandableListView slots = (ExpandableListView) card.findViewById(R.id.slotlist);
        // A fresh SlotAdapter is built on every bind, recycled views included.
        SlotAdapter adapter = new SlotAdapter(this.context, newone.getSlotHeaders(), slotItems, slots);
        slots.setAdapter(adapter);
        Log.i("Campaign", "Hashtag " + Integer.toString(childPosition) + "data added");
        Log.i("Campaign", "Hashtag getChildView called");
        return card;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
