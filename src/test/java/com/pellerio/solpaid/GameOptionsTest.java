/*
 * Opens Klondike's options from the pause menu, changes them, and resumes the table to see their
 * effect. The checks cover the play style's warning and new deal, the stock's side, tap-tap, easy
 * play's marks, sound and auto-win. A restart then shows the changed options were read back.
 */
package com.pellerio.solpaid;

import static com.pellerio.solpaid.MenuHost.app;
import static com.pellerio.solpaid.Play.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's options from the pause menu: 8 → 240 ("more") → 25, Klondike's options. */
@RunWith(RobolectricTestRunner.class)
public class GameOptionsTest
{
    private static MenuHost options()
    {
        // The two rows lead from pause menu 8 through 240 to the options, 25.
        MenuHost h = MenuHost.paused();
        h.rows("T0.1035", "T0.1036");
        h.shows("menu 25 ");
        return h;
    }

    private static void resume(MenuHost h)
    {
        // Two backs return from 25 through 240 to menu 8, and its row T0.1031 resumes the table.
        h.back();
        h.back();
        h.shows("menu 8 ");
        h.rows("T0.1031");
        h.shows("table Klondike");
    }

    /**
     * Counts the piles with a nonzero move_legality_type, which easy play sets on the places a
     * picked-up card may go; the count is 0 when nothing is marked.
     */
    private static int marked()
    {
        int n = 0;
        for (int i = 0; i < game().cur_layout.num_piles; i++) if (game().cur_layout.pile[i].move_legality_type != 0) n++;
        return n;
    }

    @Test
    public void playStyleWarnsOfTheReshuffleAndDealsTheChosenStyle()
    {
        MenuHost h = options();
        int deal = game().saved_rand_seed;
        h.rows("T0.1023", "T0.27"); // play style, the second style
        h.shows("menu 15 ");
        // Screen 15 shows its two warning texts joined by a bar.
        assertEquals("T0.1080|T0.1082", MenuHost.text());
        h.back(); // keeps the game as it is
        h.shows("menu 25 ");
        assertEquals(0, game().opt_vars[0]);
        assertEquals("the carousel keeps the game's style", 0, app().play_style__last_selected[app().last_selected_game_button_index]);
        // The unchanged seed shows that backing out did not deal again.
        assertEquals(deal, game().saved_rand_seed);

        h.rows("T0.1023", "T0.27");
        // Key 4 confirms the warning, and the new seed with opt_vars[0] at 1 shows a fresh deal in
        // style 1.
        h.key(4); // deals anew in that style
        h.shows("table Klondike");
        assertEquals(1, game().opt_vars[0]);
        assertNotEquals(deal, game().saved_rand_seed);
        // The 80 frames let the deal play out before the stock's counter is read.
        h.host.frames(80);
        assertEquals("the stock can be turned twice more", 2, game().cur_layout.GET_SV(0));
        assertEquals(1, app().GetCurStatIndex());
    }

    @Test
    public void optionsChangeTheTableAndAreKeptInGlobalSav()
    {
        MenuHost h = options();
        // Compares the x of pile 4's top card with pile 0's.
        assertTrue("stock on the right", Play.top(h.host, 4)[0] > Play.top(h.host, 0)[0]);
        h.rows("T0.1040", "T0.1042"); // layout: left
        h.rows("T0.1067", "T0.1069"); // tap-tap
        h.shows("menu 25 ");
        resume(h);
        assertTrue("stock on the left", Play.top(h.host, 4)[0] < Play.top(h.host, 0)[0]);
        // In tap-tap mode a tap on pile 13's top picks the card up rather than needing a drag.
        Play.tapTop(h.host, 13);
        assertTrue("a tapped card stays picked up", game().key_control_src_selected);
        assertTrue("easy play marks where it may go", marked() > 0);

        h.pause();
        // Turning easy play off leaves tap-tap on, so the card is still picked up but no pile is
        // marked.
        h.rows("T0.1035", "T0.1036", "T0.1066", "T0.1044"); // easy play off
        h.rows("T0.1037", "T0.1043"); // sound on
        resume(h);
        Play.tapTop(h.host, 13);
        assertTrue(game().key_control_src_selected);
        assertEquals(0, marked());

        h.pause(); // leaving the table saves
        h = h.restart();
        assertFalse(app().layout_right_adjustify);
        assertFalse(app().option_easy_play);
        assertEquals(1 << 1, app().bit_array__option_touch_control_tap_tap_mode);
        assertTrue(app().m_GS60_SoundMgr.IsSoundEnabled());
    }

    /** Every card home but the four kings, on the tableau: sending one home is all that is left. */
    static void fourKingsLeft()
    {
        // Each row is the pile, the suit, then the ranks. Piles 0-3 take ace to queen of suits
        // 1-4, and piles 7-10 take the matching king.
        int[][] piles = new int[8][];
        for (int suit = 1; suit <= 4; suit++)
        {
            piles[suit - 1] = new int[] { suit - 1, suit, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
            piles[suit + 3] = new int[] { 6 + suit, suit, 13 };
        }
        Play.arrange(piles);
    }

    @Test
    public void autoWinSendsTheRestHomeOnlyWhenItIsOn()
    {
        MenuHost h = options();
        h.rows("T0.1065", "T0.1044"); // auto-win off
        resume(h);
        fourKingsLeft();
        // Double-tapping pile 7 sends its king home onto pile 0, which then holds 13 cards. With
        // auto-win off the other kings stay, so the game goes on.
        Play.doubleTap(h.host, 7);
        assertEquals(13, game().cur_layout.GetPile(0).NUM_CARDS());
        assertEquals(1, game().cur_layout.GetPile(8).NUM_CARDS());
        assertFalse(game().gameover);

        h.pause();
        h.rows("T0.1035", "T0.1036", "T0.1065", "T0.1043"); // auto-win on
        resume(h);
        // With auto-win on, one king sent home takes the other two still out after it, so piles
        // 7-10 are empty and the game is won.
        Play.doubleTap(h.host, 8);
        assertTrue(game().gamewon);
        for (int pile = 7; pile <= 10; pile++) assertEquals(0, game().cur_layout.GetPile(pile).NUM_CARDS());
    }
}
