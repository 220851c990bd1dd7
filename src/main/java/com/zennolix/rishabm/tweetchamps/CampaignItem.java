/*
 * Holds one campaign row's values as strings: tag, rate, start and end times, and the req, rec and
 * acc values. The constructor sets them once, and the getters only read them.
 */
package com.zennolix.rishabm.tweetchamps;

public class CampaignItem
{
    private String tag, rate, campaignStart, campaignEnd, req, rec, acc;
    /**
     * No value is parsed or checked, so any string, including null, is stored as given.
     */
    public CampaignItem(String tag, String rate, String campaignStart, String campaignEnd, String req, String rec, String acc)
    {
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

    public String getRec() {return rec; }

    public String getAcc() {
        return acc;
    }
}
