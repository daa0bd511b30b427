/*
 * Robolectric tests stop the server partway through a session and check the screens that follow.
 * They cover a board request that fails and offers a retry, an update check that fails after the
 * start's good one, and a registration the server refuses with its own message. Each test drives
 * ServerHost from the main menu.
 */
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
        // The server stops only once the deals screen is reached, so the start and menus load
        // normally. The request count taken here is still the same after the retry.
        s.host.server.stop();
        int requests = s.host.server.requests.size();
        s.row(3, "menu 343 ");
        s.row("T0.1154", "menu 348 ");
        // Status 1 comes with a retry touch area, while the refused name in the last test gives
        // status 2, the server's message and no retry.
        assertEquals(1, a.m_GS60_Leaderboard.transaction_status);
        s.host.tapKey(4); // retry
        s.expect("menu 344 ", 5);
        s.expect("menu 348 ", 40);
        assertEquals(requests, s.host.server.requests.size());
        s.host.back();
        s.expect("menu 300 ", 10);
    }

    @Test
    public void anUpdateCheckThatFailsAfterAGoodOneShowsTheErrorAndLeadsBack()
    {
        ServerHost s = new ServerHost().toMainMenu();
        s.host.server.stop();
        s.row("T0.992", "menu 173 ");
        s.row("T0.993", "menu 143 "); // 140 -> 143
        assertEquals(1111, s.applet.menu_mgr.connection_status_text_id);
        s.host.tapKey(4);
        s.expect("menu 173 ", 10);
    }

    @Test
    public void aNameTakenIsTheServersErrorWithoutARetry()
    {
        // The account exists before the start, so the name typed below is already taken.
        ServerHost s = new ServerHost(server -> server.account("frank", "frank1", 0)).toMainMenu();
        GS60_Applet a = s.applet;
        s.toForm("T0.1128", "menu 315 ");
        s.enter(0, "frank");
        s.expect("menu 315 ", 10);
        s.enter(1, "other1");
        s.expect("menu 315 ", 10);
        s.row("T0.1131", "menu 334 "); // asked to be kept informed: an e-mail first
        s.host.tapKey(4);
        s.expect("menu 315 ", 10);
        s.row(3, "menu 331 "); // not kept informed (331, its back is 333)
        s.host.back();
        s.expect("menu 315 ", 10);
        s.row("T0.1131", "menu 337 ");
        assertEquals(2, a.m_GS60_Leaderboard.transaction_status);
        assertEquals("The name frank is taken. Please choose another.", a.m_GS60_Leaderboard.error_msg);
        assertNull(a.m_GS60_Leaderboard.username);
        assertFalse(s.hasTouchArea(4)); // no retry
        s.host.back();
        s.expect("menu 315 ", 10);
    }
}
