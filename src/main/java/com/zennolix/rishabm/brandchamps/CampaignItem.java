/*
 * Immutable record for one campaign row: the constructor stores seven strings and the getters
 * return them unchanged, with no parsing, so dates and the rate stay raw text.
 */
package com.zennolix.rishabm.brandchamps;

public class CampaignItem {
    private String tag;
    private String rate;
    private String campaignStart;
    private String campaignEnd;
    private String req;
    private String rec;
    private String acc;

    /**
     * No argument is checked, so any field may be null or empty exactly as the caller passed it.
     */
    public CampaignItem(String tag, String rate, String campaignStart, String campaignEnd, String req, String rec, String acc) {
        this.tag = tag;
        this.rate = rate;
        this.campaignStart = campaignStart;
        this.campaignEnd = campaignEnd;
        this.req = req;
        this.rec = rec;
        this.acc = acc;
    }

    public String getTag() {
        return tag;
    }

    public String getRate() {
        return rate;
    }

    public String getCampaignStart() {
        return campaignStart;
    }

    public String getCampaignEnd() {
        return campaignEnd;
    }

    public String getReq() {
        return req;
    }

    public String getRec() {
        return rec;
    }

    public String getAcc() {
        return acc;
    }
}
