/*
 * An expandable list of time slots: each group is a SlotHeader and its children are SlotItem rows.
 * The number of groups comes from headerList, and each group's child count comes from the map
 * entry for that header. Child data is read through the header's own item list. getGroupView also
 * changes the height of the list passed to it, based on how many groups there are and whether the
 * group is open, using density-scaled pixels. measureChildrenHeight builds a group's child views
 * offscreen to add up their heights.
 */
package com.zennolix.rishabm.brandchamps;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class SlotAdapter extends BaseExpandableListAdapter{

    /**
     * Pixels per dp; for example 2.0 on a high-density screen. It turns the dp heights in
     * getGroupView into pixels.
     */
    float mDensity = 1;
    private Context context;
    private ExpandableListView parent,grandparent;
    private List<SlotHeader> headerList;
    /**
     * The keys are SlotHeader objects, and SlotHeader does not define its own equals or hashCode,
     * so keys match by identity. Each header in headerList must be the same instance used as a map
     * key, or getChildrenCount gets a null list.
     */
    private HashMap<SlotHeader,List<SlotItem>> itemList;
    public SlotAdapter(Context context,List<SlotHeader> numList,HashMap<SlotHeader,List<SlotItem>> slotList,ExpandableListView parent)
    {
        this.context = context;
        this.headerList = numList;
        this.itemList= slotList;
        this.parent = parent;
        mDensity = context.getResources().getDisplayMetrics().density;
        Log.i("Campaign","Slots created:"+Integer.toString(headerList.size()));
        Log.i("Campaign","Slotdata created:"+Integer.toString(itemList.size()));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        SlotHeader header = (SlotHeader) getGroup(groupPosition);
        return header.getItems().get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return itemList.get(headerList.get(groupPosition)).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View card = convertView;
        if (card == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root leaves the view without layout params, so
            // measureChildrenHeight sets them before measuring.
            card = infalInflater.inflate(R.layout.slot_item, null);
        }
        SlotItem newone = (SlotItem) getChild(groupPosition,childPosition);
        TextView text = (TextView) card.findViewById(R.id.rate);
        text.setText(newone.getRate());
        text = (TextView) card.findViewById(R.id.req);
        text.setText(newone.getReq());
        text = (TextView) card.findViewById(R.id.rec);
        text.setText(newone.getRec());
        text = (TextView) card.findViewById(R.id.acc);
        text.setText(newone.getAcc());
        text = (TextView) card.findViewById(R.id.amount);
        text.setText(newone.getAmt());
        Log.i("Campaign","Slot "+Integer.toString(childPosition)+"data added at "+Integer.toString(groupPosition) + Integer.toString(childPosition));
        Log.i("Campaign","Slot getChildView called: "+newone.getAcc()+newone.getAmt());
        return card;
    }

    /**
     * Each call passes the previous view back in as convertView, so only one child view is
     * inflated and then rebound. The parent is a throwaway vertical LinearLayout. For example,
     * three children 40px tall give 80.
     */
    int measureChildrenHeight(int groupPosition) {
        int totalHeight = 0;
        View listItem = null;

        LinearLayout viewGroup = new LinearLayout(context);
        viewGroup.setOrientation(LinearLayout.VERTICAL);

        // UNSPECIFIED specs let each child take its natural size, with no limit on width or
        // height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int start = 0;
        int size = getChildrenCount(groupPosition);
        int end = size - start;
        for (int i = start; i < end; i++) {
            listItem = getChildView(groupPosition, i, i + 1 == size, listItem, viewGroup);
            if (listItem.getLayoutParams() == null) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(widthSpec, heightSpec);
            // The last child's height is left out
            if ((i + 1) == size) {
                continue;
            }
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View card = convertView;
        if (card == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            card = infalInflater.inflate(R.layout.slot_header, null);
        }
        Log.i("Campaign","Slot"+Integer.toString(groupPosition)+ (isExpanded ? "Expanded":"Not Expanded"));
        // Resize the list: 50dp per group, at least 200dp, plus 60dp when expanded
        int nH = 0;
        // For example, 3 groups give 150dp, which is raised to 200dp, making 260dp when expanded
        // and 200dp when collapsed. At a density of 2.0, the collapsed list is 400px tall.
        if(isExpanded){
            nH = getGroupCount()*50<200?200:getGroupCount()*50;
            nH += 60;
        }
        else{
            nH = getGroupCount()*50<200?200:getGroupCount()*50;
        }
        // This is the parent passed in as an argument, not the field with the same name. Its
        // height is set in pixels and then a redraw is requested.
        parent.getLayoutParams().height = (int)(nH * mDensity);
        parent.invalidate();
        SlotHeader newone = (SlotHeader) getGroup(groupPosition);
        TextView text = (TextView) card.findViewById(R.id.hashtag);
        text.setText("Slot "+newone.getNum()+":");
        Log.i("Campaign",newone.getItems().get(groupPosition).getAmt());
        text = (TextView) card.findViewById(R.id.time);
        // Each time is cut at its last colon, so "10:30:00" is shown as "10:30". A time with no
        // colon makes substring throw.
        text.setText(newone.getStartTime().substring(0,newone.getStartTime().lastIndexOf(":"))+"-"+newone.getEndTime().substring(0,newone.getEndTime().lastIndexOf(":"))+"   Rs."+newone.getItems().get(groupPosition).getAmt());
        Log.i("Campaign","Slot"+Integer.toString(groupPosition)+"added");
        Log.i("Campaign","GroupCOunt: "+Integer.toString(getGroupCount()));
        Log.i("Campaign","GroupPosition: "+Integer.toString(getChildrenCount(groupPosition)));
        Log.i("Campaign","Slot getGroupView called");
        return card;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The ids are the positions themselves, so they stay valid only while the header and item
     * lists keep their order.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

}
