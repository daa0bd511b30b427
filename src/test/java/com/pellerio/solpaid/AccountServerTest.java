/*
 * Drives the app through its menus against a test game server, checking both the app's fields and
 * the server's record for the user. The first test gives each registration field a too-short
 * value, comes back to it, adds the rest by typing, registers and then switches auto-posting off
 * and on. The second starts with auto-posting off, follows the prompt to the account screens,
 * fails one login with a wrong password and then logs in with the right one.
 */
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
    @Test
    public void registeringRefusesABadEntryThenMakesTheAccountAndTheAutoPostSettingFollows()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        // A value the form rejects opens another menu. back then returns to that field's edit
        // menu, where typed text is added after what was entered.
        s.toForm("T0.1128", "menu 315 ");
        assertTrue(s.enter(0, "al").startsWith("menu 324 "));
        s.host.back();
        s.expect("menu 323 ", 5);
        s.type("ice");
        s.expect("menu 315 ", 5);
        assertTrue(s.enter(1, "aaaa").startsWith("menu 326 "));
        s.host.back();
        s.expect("menu 325 ", 5);
        s.type("bc1");
        s.expect("menu 315 ", 5);
        assertTrue(s.enter(2, "alice").startsWith("menu 329 "));
        s.host.back();
        s.expect("menu 327 ", 5);
        s.type("@example.org");
        s.expect("menu 315 ", 5);
        s.row("T0.1131", "menu 338 ");

        // The server's record holds the joined values, which shows the typed text was appended to
        // the first entry.
        GameServerStandIn.User me = s.host.server.user(a.network__userid);
        assertEquals("alice", a.m_GS60_Leaderboard.username);
        assertEquals("alice", me.name);
        assertEquals("aaaabc1", me.pass);
        assertEquals("alice@example.org", me.email);
        // Registering leaves auto-posting on.
        assertTrue(a.auto_score_posting);
        s.host.tapKey(4);
        s.expect("menu 20 ", 10);
        s.row("T0.989", "menu 86 ");
        s.row("T0.1183", "menu 426 ");
        s.row("T0.1225", "menu 86 ");
        assertFalse(a.auto_score_posting);
        s.row("T0.1183", "menu 426 ");
        s.row("T0.1226", "menu 86 ");
        assertTrue(a.auto_score_posting);
    }

    @Test
    public void autoPostAsksForAnAccountAndLoggingInTakesTheAccountsIdAndCredits()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        // The account exists on the server before the login, with a points balance the app is
        // expected to take over.
        GameServerStandIn.User bob = s.host.server.account("bob", "bobpw1", 5000);
        s.row("T0.1035", "menu 20 ");
        s.row("T0.989", "menu 86 ");
        s.row("T0.1183", "menu 426 ");
        s.row("T0.1226", "menu 371 ");
        assertFalse(a.auto_score_posting);
        s.host.tapKey(4);
        s.expect("menu 438 ", 10);
        s.row("T0.1129", "menu 319 ");

        s.enter(0, "bob");
        s.enter(1, "wrong1");
        // A wrong password fails the login and leaves username null.
        s.row("T0.1130", "menu 337 ");
        assertNull(a.m_GS60_Leaderboard.username);
        s.host.back();
        s.expect("menu 319 ", 10);
        s.row(1, "menu 325 ");
        // Six backs, one for each character of the six-letter wrong password, clear the field
        // before the right password is typed.
        for (int i = 0; i < 6; i++) s.host.back();
        s.type("bobpw1");
        s.expect("menu 319 ", 5);
        s.row("T0.1130", "menu 338 ");
        assertEquals("bob", a.m_GS60_Leaderboard.username);
        // Logging in replaces the app's network user id with the account's id and its points with
        // the account's balance.
        assertEquals(bob.id, a.network__userid);
        assertEquals(5000, a.achievements_available_reward_points);
        s.host.tapKey(4);
        s.expect("menu 86 ", 10);
    }
}
