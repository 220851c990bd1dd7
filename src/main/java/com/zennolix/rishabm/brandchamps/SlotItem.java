/*
 * Holds five display strings for one slot row. The getters return them as they were given; nothing
 * changes after construction.
 */
package com.zennolix.rishabm.brandchamps;

public class SlotItem {
    private String rate,req,rec,acc,amt;
    public SlotItem(String rate,String req,String rec,String acc,String amt)
    {
        this.rate = rate;
        this.rec = rec;
        this.req = req;
        this.acc = acc;
        this.amt= amt;
    }
    public String getRate()
    {
        return this.rate;
    }
    public String getRec()
    {
        return this.rec;
    }
    public String getReq()
    {
        return this.req;
    }
    public String getAcc()
    {
        return this.acc;
    }
    public String getAmt() { return this.amt; }
}
