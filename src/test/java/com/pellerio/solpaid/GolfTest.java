package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Piles 0-6 the tableau, 7 the stock, 8 the waste; style 0 turns the corner (king-ace), style 1 does not. */
@RunWith(RobolectricTestRunner.class)
public class GolfTest
{
    /** Whether a card of that rank goes onto the waste's top in the current style. */
    static boolean fits(int rank)
    {
        sCustomSolitaireGameBase g = Play.game();
        int top = g.GET_TOP_CARD(8).rank;
        return rank == top + 1 || rank == top - 1 || g.opt_vars[0] == 0 && (top == 13 && rank == 1 || top == 1 && rank == 13);
    }

    @Test
    public void thePagesStyleButtonPicksTheStyleAndTapsPlayTheDeal()
    {
        Launch host = Play.toMainMenu();
        Play.toCarousel(host, 9);
        GS60_Applet applet = GS60_Android_Main.applet;
        host.tapRow("T0.74"); // the style button shows style 0 and steps to the next
        host.frames(3);
        assertEquals(1, applet.play_style__last_selected[9]);
        Play.table(host, "Golf");
        Play.skipTip(host);
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(1, g.opt_vars[0]);
        assertEquals(1, applet.cur_game_stats.game_variant);
        for (int p = 0; p <= 6; p++)
            for (int c = 0; c < 5; c++) assertTrue(g.GET_CARD(p, c).FACE_UP());
        assertEquals(16, g.NUM_CARDS(7));
        assertFalse(g.GET_TOP_CARD(7).FACE_UP());
        assertEquals(1, g.NUM_CARDS(8));
        byte[] dealt = Play.position();

        int fitting = -1, other = -1;
        for (int p = 0; p <= 6; p++)
            if (fits(g.GET_TOP_CARD(p).rank)) fitting = p;
            else other = p;
        Play.tap(host, other, 4); // not one rank from the waste's top
        assertArrayEquals(dealt, Play.position());
        int from = fitting >= 0 ? fitting : 7;
        sCard card = g.GET_TOP_CARD(from);
        Play.tap(host, from, g.NUM_CARDS(from) - 1);
        assertEquals(2, g.NUM_CARDS(8));
        assertEquals(card.rank, g.GET_TOP_CARD(8).rank);
        assertEquals(card.suit, g.GET_TOP_CARD(8).suit);
        assertTrue(g.GET_TOP_CARD(8).FACE_UP());
        Play.undo(host);
        assertArrayEquals(dealt, Play.position());

        // One tableau card left, one rank from the waste's top.
        Play.arrange(new int[][] { { 3, 2, 5 }, { 7, 1, 9, 10 }, { 8, 3, 4 } });
        host = Play.restartAndContinue(host, "Golf");
        g = Play.game();
        assertEquals(1, g.opt_vars[0]);
        Play.tap(host, 3, 0);
        Play.won(10);
    }

    @Test
    public void theStyleMenuOfTheGamesOptionsDealsAgainInTheOtherStyle()
    {
        Launch host = Play.dealt(9, "Golf");
        GS60_Applet applet = GS60_Android_Main.applet;
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(0, g.opt_vars[0]);
        int seed = g.saved_rand_seed;
        // pause menu 8 → more (240) → options (34) → play style (44) → the notice (15) that the game in progress is dropped
        Play.chooseStyle(host, "menu 34 ", "menu 44 ", "T0.75", "Golf");
        assertEquals(1, g.opt_vars[0]);
        assertEquals(1, applet.play_style__last_selected[9]);
        assertEquals(1, applet.cur_game_stats.game_variant);
        assertNotEquals(seed, g.saved_rand_seed);
        assertEquals(16, g.NUM_CARDS(7));
    }

    @Test
    public void kingsAndAcesTurnTheCornerInStyleZeroOnlyAndAnEmptyStockWithNoMoveLoses()
    {
        Launch host = Play.dealt(9, "Golf");
        sCustomSolitaireGameBase g = Play.game();
        // Style 0: an ace and a queen go onto a king, a king and a 2 onto an ace.
        Play.arrange(new int[][] { { 0, 1, 5, 1 }, { 1, 2, 12 }, { 2, 3, 13 }, { 3, 4, 2 }, { 4, 1, 7 }, { 7, 2, 3 }, { 8, 4, 13 } });
        g.GET_CARD(7, 0).TURN_FACE_DOWN();
        Play.tap(host, 0, 1);
        Play.tap(host, 2, 0);
        Play.tap(host, 1, 0);
        assertEquals(4, g.NUM_CARDS(8));
        assertEquals(12, g.GET_TOP_CARD(8).rank);

        // Style 1: nothing goes onto a king, only a 2 onto an ace.
        g.opt_vars[0] = 1;
        Play.arrange(new int[][] { { 0, 1, 1, 12 }, { 1, 2, 13 }, { 2, 3, 2 }, { 3, 4, 5 }, { 7, 2, 3 }, { 8, 4, 13 } });
        g.GET_CARD(7, 0).TURN_FACE_DOWN();
        byte[] before = Play.position();
        Play.tap(host, 0, 1);
        assertArrayEquals(before, Play.position());
        Play.arrange(new int[][] { { 0, 1, 1, 12 }, { 1, 2, 13 }, { 2, 3, 2 }, { 3, 4, 5 }, { 7, 2, 3 }, { 8, 4, 1 } });
        g.GET_CARD(7, 0).TURN_FACE_DOWN();
        before = Play.position();
        Play.tap(host, 1, 0);
        assertArrayEquals(before, Play.position());
        Play.tap(host, 2, 0);
        assertEquals(2, g.GET_TOP_CARD(8).rank);
        assertFalse("the stock still holds a card", g.gameover);

        Play.tap(host, 7, 0); // the 3: no tableau top is one rank from it
        assertTrue(g.PILE_EMPTY(7));
        assertTrue(g.gameover);
        assertFalse(g.gamewon);
        assertEquals(4, Play.dialogId());
    }
}
