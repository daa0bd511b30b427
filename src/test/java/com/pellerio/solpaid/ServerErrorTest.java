package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The failure and retry screens when the game's server is down or answers with an error. */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest
{
    @Test
    public void withTheServerDownTheBoardsFailWithARetryThatTriesAgain()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        s.toDeals();
        s.host.server.stop();
        int requests = s.host.server.requests.size();
        s.tapRow(3);
        s.expect("menu 343 ", 10);
        s.host.tapRow("T0.1154");
        s.expect("menu 348 ", 40);
        assertEquals(1, a.m_GS60_Leaderboard.transaction_status);
        s.host.tapKey(4); // retry
        s.expect("menu 344 ", 5);
        s.expect("menu 348 ", 40);
        assertEquals(requests, s.host.server.requests.size());
        s.host.back();
        s.expect("menu 300 ", 10);
    }

    @Test
    public void aNameTakenIsTheServersErrorWithoutARetry()
    {
        ServerHost s = new ServerHost(server -> server.account("frank", "frank1", 0)).toMainMenu();
        GS60_Applet a = s.applet;
        s.host.tapRow("T0.1035");
        s.expect("menu 20 ", 10);
        s.host.tapRow("T0.1131");
        s.expect("menu 438 ", 10);
        s.host.tapRow("T0.1128");
        s.expect("menu 315 ", 10);
        s.tapRow(0);
        s.expect("menu 323 ", 10);
        s.type("frank");
        s.expect("menu 315 ", 10);
        s.tapRow(1);
        s.expect("menu 325 ", 10);
        s.type("other1");
        s.expect("menu 315 ", 10);
        s.host.tapRow("T0.1131");
        s.expect("menu 334 ", 20); // asked to be kept informed: an e-mail first
        s.host.tapKey(4);
        s.expect("menu 315 ", 10);
        s.tapRow(3); // not kept informed (331, its back is 333)
        s.expect("menu 331 ", 10);
        s.host.back();
        s.expect("menu 315 ", 10);
        s.host.tapRow("T0.1131");
        s.expect("menu 337 ", 20);
        assertEquals(2, a.m_GS60_Leaderboard.transaction_status);
        assertEquals("The name frank is taken. Please choose another.", a.m_GS60_Leaderboard.error_msg);
        assertNull(a.m_GS60_Leaderboard.username);
        assertFalse(s.hasTouchArea(4)); // no retry
        s.host.back();
        s.expect("menu 315 ", 10);
    }
}
