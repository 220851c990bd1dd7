/*
 * Holds six strings for one entry: manager id, platform, url, contest start, contest add and
 * prize. The constructor has no access modifier, so only classes in this package can create one.
 * There are getters for every field but contestAdd, and setters for manager id, platform and url
 * only.
 */
package com.zennolix.rishabm.brandchamps;

public class Item {
    private String managerid;
    private String platform;
    private String url;
    private String contestStart;
    /**
     * Set only by the constructor, and no method of this class reads it back.
     */
    private String contestAdd;
    private String prize;

    Item(String managerid,String platform,String url,String contestStart,String contestAdd,String prize)
    {
        this.managerid=managerid;
        this.platform=platform;
        this.url=url;
        this.contestStart=contestStart;
        this.contestAdd=contestAdd;
        this.prize=prize;
    }

    public String getManagerId()
    {
        return managerid;
    }

    public String getPlatform(){
        return platform;
    }

    public String getUrl()
    {
        return url;
    }

    public String getContestStart() {
        return contestStart;
    }

    public String getPrize() {
        return prize;
    }

    public void setManagerid(String managerid)
    {
        this.managerid=managerid;
    }

    public void setPlatform(String platform)
    {
        this.platform=platform;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
