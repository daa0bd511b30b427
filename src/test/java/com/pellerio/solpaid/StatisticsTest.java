/*
 * Checks the statistics screens reached by more and then statistics: 58 lists an entry's rows, 61
 * its top scores, keys 12 and 13 page between entries, and the reset row clears them. From the
 * pause menu only the running game's entries are paged and reset; from the main menu other games'
 * entries are reached and every entry is reset. Each test starts from oneLoss, so Klondike's first
 * entry holds one game.
 */
package com.pellerio.solpaid;

import static com.pellerio.solpaid.MenuHost.app;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Statistics: 58 shows an entry's rows (fastest, win %, wins, games, streaks), 61 its top scores. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest
{
    /**
     * Joins the short_name of each button on the current standard menu screen with '|', so a whole
     * screen compares as one string.
     */
    private static String rows()
    {
        StringBuilder b = new StringBuilder();
        for (Object row : ((GS60_MenuScreen_Standard) app().cur_canvas).button) b.append(((GS60_MenuButton) row).short_name).append('|');
        return b.toString();
    }

    private static int viewed()
    {
        return app().menu_mgr.view_stats_index;
    }

    /** A Klondike table with one game given up (New game) in the pause menu left on it. */
    private static MenuHost oneLoss()
    {
        MenuHost h = MenuHost.paused();
        // New game on the paused table gives up the running deal; pausing again leaves the caller
        // on the pause menu.
        h.rows("T0.1032");
        h.pause();
        return h;
    }

    @Test
    public void statisticsFromTheGameShowItsGamesAndReset()
    {
        MenuHost h = oneLoss();
        h.rows("T0.1035", "T0.111", "T0.1073"); // more, statistics, per game
        h.shows("menu 58 ");
        assertEquals("T0.1087T0.1093|T0.10880T0.1094|T0.10890|T0.10901|T0.10910|T0.10920|", rows());
        h.back();
        h.rows("T0.112");
        h.shows("menu 61 ");
        assertEquals("1.   }500|2.   }400|3.   }300|4.   }200|5.   }100|", rows());
        h.back();
        h.rows("T0.1074"); // reset
        h.shows("menu 56 ");
        // Asked from the game, the prompt carries more text than the one asked from the main menu,
        // which is T0.1077 alone.
        assertEquals("T0.1074|T0.1078T0.7 - T0.26", MenuHost.text());
        h.key(4);
        h.shows("menu 57 ");
        h.back();
        h.rows("T0.1073");
        // After the reset the count appended to T0.1090 drops from 1 to 0, and the second row's
        // value changes with it.
        assertEquals("T0.1087T0.1093|T0.1088T0.1093|T0.10890|T0.10900|T0.10910|T0.10920|", rows());
    }

    @Test
    public void pagesAndResetsReachEveryEntryFromTheMainMenuAndTheGamesOwnFromTheGame()
    {
        MenuHost h = oneLoss(); // Klondike's first style, entry 0
        h.rows("T0.1035", "T0.1036", "T0.1023", "T0.27");
        h.key(4); // the second style: a new deal, entry 1
        h.pause();
        h.rows("T0.1032");
        h.pause();
        assertEquals(1, app().stats[0].total_games);
        assertEquals(1, app().stats[1].total_games);

        h.rows("T0.1035", "T0.111", "T0.1073");
        assertEquals(1, viewed());
        // Paging from the game stays within Klondike's entries: back from 1 gives 0, back again
        // wraps to 3, and forward from 3 returns to 0.
        h.key(12);
        assertEquals(0, viewed());
        h.key(12);
        assertEquals("Klondike's last entry, not another game's", 3, viewed());
        h.key(13);
        assertEquals(0, viewed());
        h.back();
        h.rows("T0.1074");
        h.key(4);
        assertEquals(0, app().stats[1].total_games);
        assertEquals("only the game's own entry is reset", 1, app().stats[0].total_games);

        h.back();
        h.back();
        h.back();
        h.rows("T0.1048"); // quit
        h.rows("T0.1035", "T0.111", "T0.112");
        h.shows("menu 61 ");
        assertEquals(1, viewed());
        h.key(13);
        assertEquals(2, viewed());
        h.back();
        h.rows("T0.1073");
        h.key(12);
        h.key(12);
        // From the main menu two steps back reach entry 22, another game's.
        assertEquals("another game's entry", 22, viewed());
        h.shows("menu 58 ");
        h.back();
        h.rows("T0.1074");
        assertEquals("T0.1074|T0.1077", MenuHost.text());
        h.key(4);
        assertEquals("every entry is reset", 0, app().stats[0].total_games);
    }
}
