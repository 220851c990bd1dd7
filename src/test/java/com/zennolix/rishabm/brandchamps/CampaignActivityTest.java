/*
 * Drives the campaign screen over user 1001's slots from lblPayments.tsv and payouts from
 * lblPayments_details.tsv. Runs of adjacent slots with the same tag become one header, which
 * carries its payouts, and each header holds a nested list of its slots. The tests also cover the
 * empty notice, a page with no payout array, the month and year popups, and a screen destroyed
 * while its first fetch is still held back. PaymentAdapter is checked on its own.
 */
package com.zennolix.rishabm.brandchamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class CampaignActivityTest {
    /**
     * Header dates print as dd-MM-yy, so only the last two digits of the current year are kept,
     * e.g. "26" from 2026.
     */
    private static final String YY = Integer.toString(Site.YEAR).substring(2);

    @Before
    public void signedIn() throws Exception {
        Site.sample();
        Site.signIn("1001");
    }

    private static ExpandableListView campaigns(CampaignActivity activity) {
        return activity.findViewById(R.id.listView_campaign);
    }

    /** The tags of the campaign headers, or "empty" when the screen shows its notice. */
    private static String tags(CampaignActivity activity) {
        if (activity.findViewById(R.id.campaign_empty).getVisibility() == View.VISIBLE) {
            return "empty";
        }
        ExpandableListView list = campaigns(activity);
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            // A fresh header view is built per group with a null convertView, and only its hashtag
            // text is read.
            tags.append(Site.text(list.getExpandableListAdapter().getGroupView(i, false, null, list), R.id.hashtag)).append(' ');
        }
        return tags.toString().trim();
    }

    @Test
    public void campaignsGroupAdjacentSlotsOfATagWithTheirPayments() throws Exception {
        CampaignActivity activity = Site.open(CampaignActivity.class);
        ExpandableListView list = campaigns(activity);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // The sample slots in file order are #Winter, #Winter, #NewYear, #Winter. Only the first
        // two are adjacent, so they merge and the last #Winter stays its own header, which gives
        // three headers.
        assertEquals("#Winter #NewYear #Winter", tags(activity));
        View winter = adapter.getGroupView(0, false, null, list);
        // The header shows the first slot's day and the sum of rate times accepted tweets: 2.5×6 =
        // 15 plus 3×9 = 27 gives Rs.42.0. The tab padding is part of the shown text.
        assertEquals("20-11-" + YY + "\t\t\t\t\t\t\t\t Rs.42.0", Site.text(winter, R.id.date));
        // The two #Winter payouts fill the first and second payment fields in file order: Paytm 20
        // on the 25th, then Bank 22 on the 30th.
        assertEquals("Paytm Paid: 20.0 " + Site.YEAR + "-11-25", Site.text(winter, R.id.type1) + " "
                + Site.text(winter, R.id.paid1) + " " + Site.text(winter, R.id.date1));
        assertEquals("Bank Paid: 22.0 " + Site.YEAR + "-11-30", Site.text(winter, R.id.type2) + " "
                + Site.text(winter, R.id.paid2) + " " + Site.text(winter, R.id.date2));
        // #NewYear has no payout rows, so it shows nothing paid.
        assertEquals("Paid: 0.0", Site.text(adapter.getGroupView(1, false, null, list), R.id.paid1));
        // The #Winter view is passed back as convertView, so a reused row must clear date2 instead
        // of keeping the Winter payout date.
        assertEquals("", Site.text(adapter.getGroupView(1, false, winter, list), R.id.date2));
        // The lone December #Winter slot is rate 1 × 2 accepted = 2.
        assertEquals("05-12-" + YY + "\t\t\t\t\t\t\t\t Rs.2.0", Site.text(adapter.getGroupView(2, false, null, list), R.id.date));

        // Child 0 of a header holds a nested ExpandableListView, with one group per merged slot.
        ExpandableListView slots = adapter.getChildView(0, 0, true, null, list).findViewById(R.id.slotlist);
        ExpandableListAdapter slotAdapter = slots.getExpandableListAdapter();
        assertEquals(2, slotAdapter.getGroupCount());
        View second = slotAdapter.getGroupView(1, false, null, slots);
        assertEquals("Slot 2:", Site.text(second, R.id.hashtag));
        // Slot 2 runs 12:00–13:30 and earns 3 × 9 accepted = 27. Its child row shows rate,
        // required, received, accepted and amount.
        assertEquals("12:00-13:30   Rs.27.0", Site.text(second, R.id.time));
        View item = slotAdapter.getChildView(1, 0, true, null, slots);
        assertEquals("3 10 9 9 27.0", String.join(" ", Site.text(item, R.id.rate), Site.text(item, R.id.req),
                Site.text(item, R.id.rec), Site.text(item, R.id.acc), Site.text(item, R.id.amount)));
    }

    @Test
    public void userWithoutCampaignsSeesTheEmptyNotice() throws Exception {
        // User 2002 has a contest row but no slot rows.
        MainActivity.currentUserId = "2002";
        assertEquals("empty", tags(Site.open(CampaignActivity.class)));
    }

    @Test
    public void slotsWithoutAPaymentArrayShowUnpaidAndStayThroughTheFilters() throws Exception {
        // The served page carries one slot and an empty lblPayments_details span, so no payment
        // array exists at all.
        Site.PAGES.put("/default2.aspx", "<span id=\"lblPayments\">[{\"KeywordTag\":\"#Winter\",\"Rate\":\"2\","
                + "\"Activity_Start_Time\":\"" + Site.YEAR + "-11-20T10:00:00\",\"Activity_End_Time\":\"" + Site.YEAR
                + "-11-20T11:00:00\",\"Tweet_Req\":\"5\",\"Tweet_Rec\":\"5\",\"Tweet_Acc\":\"5\"}]</span>\n"
                + "<span id=\"lblPayments_details\"></span>\n");
        CampaignActivity activity = Site.open(CampaignActivity.class);

        assertEquals("#Winter", tags(activity));
        assertEquals("Paid: 0.0", Site.text(campaigns(activity).getExpandableListAdapter().getGroupView(0, false, null,
                campaigns(activity)), R.id.paid1));
        // The slot falls on 20 November, so the November filter must keep it.
        Site.press(activity.findViewById(R.id.monthButton));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.nov, 0);
        assertEquals("#Winter", tags(activity));
    }

    @Test
    public void leavingDuringTheFetchStartsNoPaymentFetch() throws Exception {
        // While HOLD is held, the front answers nothing, so the first fetch is still pending when
        // the activity is destroyed.
        Site.HOLD.lock();
        Robolectric.buildActivity(CampaignActivity.class, Site.intent(CampaignActivity.class)).setup().destroy();
        Dialog loading = ShadowDialog.getLatestDialog();
        Site.HOLD.unlock();
        // This waits for the background pool and then runs what it posted. A payment fetch would
        // raise a new progress dialog, so the latest dialog must still be the first one.
        Site.awaitTasks();

        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void monthAndYearFiltersReshowTheLoadedCampaigns() throws Exception {
        CampaignActivity activity = Site.open(CampaignActivity.class);

        Site.press(activity.findViewById(R.id.monthButton));
        // December keeps #NewYear (12-01) and the last #Winter (12-05) and drops both November
        // #Winter slots.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.dec, 0);
        assertEquals("Dec", Site.text(activity.getWindow().getDecorView(), R.id.month));
        assertEquals("#NewYear #Winter", tags(activity));

        activity.findViewById(R.id.year).performClick();
        // Every sample slot lies in the current year, so the previous year leaves nothing.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.prev, 0);
        assertEquals("empty", tags(activity));

        activity.findViewById(R.id.year).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.cur, 0);
        assertEquals(Integer.toString(Site.YEAR), Site.text(activity.getWindow().getDecorView(), R.id.year));
        Site.press(activity.findViewById(R.id.monthButton));
        // Current year with all months must bring back the same three headers as the first load.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.all, 0);
        assertEquals("#Winter #NewYear #Winter", tags(activity));
    }

    @Test
    public void paymentRowsShowTypePaidAndDate() {
        // The adapter is built directly over two payments, with no activity or server involved.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        PaymentAdapter adapter = new PaymentAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new Payment("Paytm", 20, "2026-11-25"), new Payment("Bank", 150, "2026-11-30")));

        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, list);
        assertEquals("Bank Paid: 150.0 2026-11-30",
                Site.text(row, R.id.type) + " " + Site.text(row, R.id.paid) + " " + Site.text(row, R.id.date));
    }
}
