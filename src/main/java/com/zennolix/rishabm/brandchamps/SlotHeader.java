/*
 * Holds one slot's number, its start and end time strings and its list of SlotItem. SlotAdapter
 * cuts each time at its last colon, so both times must contain one.
 */
package com.zennolix.rishabm.brandchamps;

import java.util.ArrayList;

public class SlotHeader {
    private int num;
    private String startTime,endTime;
    private ArrayList<SlotItem> items;

    public SlotHeader(int num,String startTime,String endTime, ArrayList<SlotItem> items){
        this.num=num;
        this.startTime=startTime;
        this.endTime=endTime;
        this.items = items;
    }
    public int getNum() { return this.num; }
    public String getStartTime() { return this.startTime; }
    public String getEndTime() { return this.endTime; }
    public ArrayList<SlotItem> getItems() {
        return this.items;
    }
}
