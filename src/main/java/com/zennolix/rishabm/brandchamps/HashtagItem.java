/*
 * Pairs a list of SlotItem with a list of SlotHeader. Both lists are stored as they are passed in
 * and handed back by the getters, so changes made by a caller show through.
 */
package com.zennolix.rishabm.brandchamps;

import java.util.ArrayList;

public class HashtagItem {
    private ArrayList<SlotItem> slotItems;
    private ArrayList<SlotHeader> slotHeaders;

    public HashtagItem(ArrayList<SlotItem> slots, ArrayList<SlotHeader> slotHeaders){
        this.slotItems=slots;
        this.slotHeaders=slotHeaders;
    }

    public ArrayList<SlotItem> getSlotItems() { return this.slotItems; }

    public ArrayList<SlotHeader> getSlotHeaders() { return this.slotHeaders; }
}
