package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServerStandIn;

/** Registering, logging in and the auto-post setting, against the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest
{
    private static void toForm(ServerHost s, String which)
    {
        s.host.tapRow("T0.1035");
        s.expect("menu 20 ", 10);
        s.host.tapRow("T0.1131");
        s.expect("menu 438 ", 10);
        s.host.tapRow(which);
        s.expect("menu 3", 10);
    }

    /** Taps a field of the form, types into its entry screen and shows where Enter leads. */
    private static String enter(ServerHost s, int row, String text)
    {
        s.tapRow(row);
        s.expect("menu 32", 10);
        s.type(text);
        s.host.frames(3);
        return s.host.shows();
    }

    @Test
    public void registeringRefusesABadEntryThenMakesTheAccountAndTheAutoPostSettingFollows()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        toForm(s, "T0.1128");
        assertTrue(enter(s, 0, "al").startsWith("menu 324 "));
        s.host.back();
        s.expect("menu 323 ", 5);
        s.type("ice");
        s.expect("menu 315 ", 5);
        assertTrue(enter(s, 1, "aaaa").startsWith("menu 326 "));
        s.host.back();
        s.expect("menu 325 ", 5);
        s.type("bc1");
        s.expect("menu 315 ", 5);
        assertTrue(enter(s, 2, "alice").startsWith("menu 329 "));
        s.host.back();
        s.expect("menu 327 ", 5);
        s.type("@example.org");
        s.expect("menu 315 ", 5);
        s.host.tapRow("T0.1131");
        s.expect("menu 338 ", 20);

        GameServerStandIn.User me = s.host.server.user(a.network__userid);
        assertEquals("alice", a.m_GS60_Leaderboard.username);
        assertEquals("alice", me.name);
        assertEquals("aaaabc1", me.pass);
        assertEquals("alice@example.org", me.email);
        assertTrue(a.auto_score_posting);
        s.host.tapKey(4);
        s.expect("menu 20 ", 10);
        s.host.tapRow("T0.989");
        s.expect("menu 86 ", 10);
        s.host.tapRow("T0.1183");
        s.expect("menu 426 ", 10);
        s.host.tapRow("T0.1225");
        s.expect("menu 86 ", 10);
        assertFalse(a.auto_score_posting);
        s.host.tapRow("T0.1183");
        s.expect("menu 426 ", 10);
        s.host.tapRow("T0.1226");
        s.expect("menu 86 ", 10);
        assertTrue(a.auto_score_posting);
    }

    @Test
    public void autoPostAsksForAnAccountAndLoggingInTakesTheAccountsIdAndCredits()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        GameServerStandIn.User bob = s.host.server.account("bob", "bobpw1", 5000);
        s.host.tapRow("T0.1035");
        s.expect("menu 20 ", 10);
        s.host.tapRow("T0.989");
        s.expect("menu 86 ", 10);
        s.host.tapRow("T0.1183");
        s.expect("menu 426 ", 10);
        s.host.tapRow("T0.1226");
        s.expect("menu 371 ", 10);
        assertFalse(a.auto_score_posting);
        s.host.tapKey(4);
        s.expect("menu 438 ", 10);
        s.host.tapRow("T0.1129");
        s.expect("menu 319 ", 10);

        enter(s, 0, "bob");
        enter(s, 1, "wrong1");
        s.host.tapRow("T0.1130");
        s.expect("menu 337 ", 20);
        assertNull(a.m_GS60_Leaderboard.username);
        s.host.back();
        s.expect("menu 319 ", 10);
        s.tapRow(1);
        s.expect("menu 325 ", 10);
        for (int i = 0; i < 6; i++) s.host.back();
        s.type("bobpw1");
        s.expect("menu 319 ", 5);
        s.host.tapRow("T0.1130");
        s.expect("menu 338 ", 20);
        assertEquals("bob", a.m_GS60_Leaderboard.username);
        assertEquals(bob.id, a.network__userid);
        assertEquals(5000, a.achievements_available_reward_points);
        s.host.tapKey(4);
        s.expect("menu 86 ", 10);
    }
}
