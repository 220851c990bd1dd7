package com.zennolix.rishabm.brandchamps;

/**
 * One payment of a campaign tag. The empty payment stands for a tag that has none, and shows as
 * nothing paid.
 */
public class Payment {
    private String type;
    private float paid;
    private String pdate;

    public Payment() {
        this("", 0, "");
    }

    public Payment(String type, float paid, String pdate) {
        this.type = type;
        this.paid = paid;
        this.pdate = pdate;
    }

    public String getType() {
        return type;
    }

    public float getPaid() {
        return paid;
    }

    public String getPdate() {
        return pdate;
    }
}
