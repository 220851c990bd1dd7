/*
 * Groups a hashtag string and a date string with that hashtag's HashtagItem list and Payment list.
 * The constructor stores the lists it is given as they are, and each getter returns that same
 * list, so edits made through a getter change the header's data.
 */
package com.zennolix.rishabm.brandchamps;

import java.util.ArrayList;

public class HashtagHeader {
    private String tag;
    private String date;
    private ArrayList<HashtagItem> items;
    private ArrayList<Payment> payments;
    public ArrayList<Payment> getPayments(){ return payments; }

    public HashtagHeader(String tag, String date, ArrayList<HashtagItem> items, ArrayList<Payment> payments){
        this.tag=tag;
        this.date=date;
        this.items = items;
        this.payments = payments;
    }
    public String getTag(){
        return this.tag;
    }

    public String getDate(){ return this.date; }

    public ArrayList<HashtagItem> getItems() {
        return this.items;
    }
}
