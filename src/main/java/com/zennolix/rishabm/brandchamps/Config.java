/*
 * Central constants: request URLs built once at class load from SITE, a fixed account, and the
 * JSON keys and HTML element ids used to pick data out of the site's pages.
 */
package com.zennolix.rishabm.brandchamps;

public class Config {

    /** The contest-board site; the setting contestboard.url points it elsewhere. */
    public static final String SITE = System.getProperty("contestboard.url", "http://app.contestboard.example");

    /**
     * URL, URL2, URLTwit and URLReferrals end in an open query parameter, so callers append a
     * value; ContestActivity adds "&password=" after URL2's encoded username.
     */
    public static final String URL = SITE + "/default.aspx?username=";
    public static final String URL2 = SITE + "/default2.aspx?username=";
    public static final String URLTwit = SITE + "/default2.aspx?user_id=";
    public static final String URLBuzzfeed = SITE + "/wfrmbuzzfeed.aspx";
    public static final String URLReferrals = SITE + "/wfrmreferred_details.aspx?user_id=";
    public static final String USERNAME = "demo_user";
    public static final String TEST_ID = "YOUR_TEST_ID";
    public static final String PASSWORD = "YOUR_PASSWORD";

    /**
     * ContestActivity wraps the array it cuts from a page as {"result":[...]}, under this same
     * key.
     */
    public static final String TAG_JSON_ARRAY = "result";

    /**
     * Keys of each contest object; ContestActivity reads them through identical string literals,
     * so changing a value here alone does not reach it.
     */
    public static final String TAG_MANAGER_ID = "Managerid";
    public static final String TAG_PLATFORM = "SourceType";
    public static final String TAG_STATUS = "Contest_URL";
    public static final String TAG_CONTEST_START = "Contest_Start_date";
    public static final String TAG_CONTEST_ADD = "Added_Date";
    public static final String TAG_PRIZE = "Prize_detail";

    public static final String TAG_TWEET_ID = "ConD_Id";
    public static final String TAG_TWEET_REQ = "Tweet_Req";
    public static final String TAG_TWEET_REC = "Tweet_Rec";
    public static final String TAG_TWEET_ACC = "Tweet_Acc";
    public static final String TAG_PAYMENT_DATE = "Pay_Date";
    public static final String TAG_PAYMENT_MODE = "PayOut_Modes";

    /**
     * HTML element ids; the contest page must contain "lblres" before its array is parsed.
     */
    public static final String LABEL_CONTEST = "lblres";
    public static final String LABEL_PAYMENT = "lblPayments_details";
    public static final String LABEL_CAMPAIGN = "lblPayments";

    public static final String TAG_KEYWORD_TAG = "KeywordTag";
    public static final String TAG_RATE = "Rate";
    public static final String TAG_CAMPAIGN_START = "Activity_Start_Time";
    public static final String TAG_CAMPAIGN_END = "Activity_End_Time";
    public static final String TAG_AMOUNT = "Amount";
}
