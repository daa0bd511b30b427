/*
 * Walks each row of the Klondike pause menu in turn from one table. Resume keeps the position,
 * Replay restarts the same seed, New game changes it, Store opens and returns, and Quit reaches
 * the main menu. The checks follow the game count each row adds.
 */
package com.pellerio.solpaid;

import static com.pellerio.solpaid.MenuHost.app;
import static com.pellerio.solpaid.Play.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest
{
    @Test
    public void pauseMenuResumesReplaysTheDealDealsANewOneOpensTheStoreAndQuits()
    {
        MenuHost h = MenuHost.start();
        h.table();
        Play.skipTip(h.host);
        int deal = game().saved_rand_seed;
        Play.tapTop(h.host, 4); // turns three cards from the stock
        h.host.frames(20);
        // Pile 4 starts with 24 cards, so turning three leaves 21, and Resume must keep that
        // count.
        assertEquals(21, game().cur_layout.GetPile(4).NUM_CARDS());

        h.pause();
        h.rows("T0.1031"); // Resume
        h.shows("table Klondike");
        assertEquals(21, game().cur_layout.GetPile(4).NUM_CARDS());
        assertEquals(0, app().cur_game_stats.total_games);

        h.pause();
        h.rows("T0.1033"); // Replay the same deal: the one given up counts as lost
        h.shows("table Klondike");
        assertEquals(deal, game().saved_rand_seed);
        // Waits for the replayed deal to run out before counting: pile 4 is back to 24 and pile 5
        // is empty.
        h.host.frames(80);
        assertEquals(0, game().cur_layout.GetPile(5).NUM_CARDS());
        assertEquals(24, game().cur_layout.GetPile(4).NUM_CARDS());
        assertEquals(1, app().cur_game_stats.total_games);

        h.pause();
        h.rows("T0.1032"); // New game
        h.shows("table Klondike");
        assertNotEquals(deal, game().saved_rand_seed);
        // Each abandoned deal adds one game, so Replay and then New game bring the total to 2.
        assertEquals(2, app().cur_game_stats.total_games);

        h.pause();
        h.rows("T0.992"); // Store
        h.shows("menu 173 ");
        h.back();
        h.shows("menu 8 ");
        h.back(); // BACK resumes too
        h.shows("table Klondike");

        h.pause();
        h.rows("T0.1048"); // Quit
        h.shows("menu 6 ");
    }
}
