/*
 * Checks that sendGetRequest keeps only the response line carrying the asked span id, or the
 * lblerror line, and that a failed connection gives an empty string.
 */
package com.zennolix.rishabm.brandchamps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {
    @Test
    public void keepsOnlyTheLinesOfTheLabelOrAnError() throws Exception {
        Site.sample();
        RequestHandler handler = new RequestHandler();

        // User 1001's page has several spans, but exactly one line should survive for
        // lblPayments_details.
        String[] lines = handler.sendGetRequest(Config.URLTwit + "1001", "lblPayments_details").split("\n");
        assertEquals(1, lines.length);
        assertEquals("<span id=\"lblPayments_details\">[{", lines[0].substring(0, 33));
        // For user 9999 the error line is kept even though lblres was asked for.
        assertEquals("<span id=\"lblerror\">Unknown user</span>\n", handler.sendGetRequest(Config.URLTwit + "9999", "lblres"));
    }

    @Test
    public void failedRequestGivesNothing() {
        // Nothing listens on port 1 locally, so the connection fails and the result is an empty
        // string.
        assertEquals("", new RequestHandler().sendGetRequest("http://127.0.0.1:1/default2.aspx", "lblres"));
    }
}
