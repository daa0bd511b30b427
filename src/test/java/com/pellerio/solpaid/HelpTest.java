/*
 * Walks the help menus through MenuHost, naming each row by its text placeholder. It checks which
 * menu or table shows and the text a screen or dialog holds. It also follows the tutorial, both
 * from the paused game's help and when a first game offers it.
 */
package com.pellerio.solpaid;

import static com.pellerio.solpaid.MenuHost.app;
import static com.pellerio.solpaid.Play.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help topics, about, the rules and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest
{
    @Test
    public void helpTopicsShowTheirText()
    {
        MenuHost h = MenuHost.start();
        h.rows("T0.1035", "T0.1045");
        h.shows("menu 22 ");
        // The help topics menu lists 13 rows.
        assertEquals(13, ((GS60_MenuScreen_Standard) app().cur_canvas).button.size());
        h.rows("T0.122");
        h.shows("menu 23 ");
        // A topic's screen holds its title placeholder and its text, joined by '|'.
        assertEquals("T0.122|T0.123", MenuHost.text());
        h.back();
        h.shows("menu 22 ");
    }

    @Test
    public void aboutShowsTheVersion()
    {
        MenuHost h = MenuHost.start();
        h.rows("T0.1035", "T0.1047");
        h.shows("menu 24 ");
        assertEquals("T0.1047|T0.1014T0.10152.4.2T0.1016", MenuHost.text());
        h.back();
        // BACK from about returns to menu 20, not to the help topics.
        h.shows("menu 20 ");
    }

    @Test
    public void rulesAndTheTutorialFromTheGameShowOverTheTable()
    {
        MenuHost h = MenuHost.paused();
        h.rows("T0.1035", "T0.1045", "T0.1046"); // more, help, rules
        h.shows("table Klondike");
        assertEquals("T0.107", Play.dialog());
        // The rules come as two dialogs over the table, and each tap closes one, so none is left
        // after the second.
        h.tapTable();
        assertEquals("T0.24T0.25", Play.dialog());
        h.tapTable();
        assertEquals(0, app().dialogs.size());

        h.pause();
        h.rows("T0.1035", "T0.1045", "T0.1064"); // more, help, tutorial
        h.shows("table Klondike");
        assertTrue(game().tutorial_mode);
        assertEquals("T0.147", Play.dialog());
        h.back(); // BACK ends it
        assertFalse(game().tutorial_mode);
        assertEquals(0, app().dialogs.size());
    }

    @Test
    public void theFirstPlayOffersTheTutorialWhichStepsOnToItsEnd()
    {
        MenuHost h = MenuHost.start();
        h.table();
        sCustomSolitaireGameBase g = game();
        assertEquals("T0.144", Play.dialog());
        h.tapTable(); // yes
        assertTrue(g.tutorial_mode);
        assertEquals("T0.147", Play.dialog());
        h.tapTable();
        assertEquals("T0.150", Play.dialog());
        assertEquals("tableau marked (line 149)", 'A', g.tutorial_marker[7]);
        h.tapTable();
        assertEquals("T0.151", Play.dialog());
        // Up to 60 taps step the tutorial on, and the loop stops as soon as tutorial_mode turns
        // off.
        for (int i = 0; i < 60 && g.tutorial_mode; i++) h.tapTable();
        assertFalse(g.tutorial_mode);
        assertEquals("past its last line, 210", 211, g.tutorial_cur_pc);
        // Finishing the tutorial marks this game's intro and tutorial as done.
        assertTrue(app().game_really_start__done_intro_and_tutorial[g.game_id]);
        // The 80 frames let the deal go on after the tutorial, so the stock and the last tableau
        // pile can be counted.
        h.host.frames(80);
        assertEquals("the deal goes on: the stock", 24, g.cur_layout.GetPile(4).NUM_CARDS());
        assertEquals("and the last tableau pile", 7, g.cur_layout.GetPile(13).NUM_CARDS());
    }
}
