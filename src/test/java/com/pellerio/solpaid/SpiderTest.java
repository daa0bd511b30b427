package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpiderTest
{
    /** A top card of a tableau pile and a pile whose top is one rank higher: {from, to}. */
    static int[] legalMove()
    {
        sCustomSolitaireGameBase g = Play.game();
        for (int from = 2; from <= 11; from++)
            for (int to = 2; to <= 11; to++)
                if (to != from && !g.PILE_EMPTY(from) && !g.PILE_EMPTY(to) && g.GET_TOP_CARD(from).rank + 1 == g.GET_TOP_CARD(to).rank)
                    return new int[] { from, to };
        return null;
    }

    @Test
    public void oneSuitPlayStyleDealtPlayedByTouchUndoneAndWon()
    {
        // The carousel's style button (88) turns two suits (48) into one suit (49) before Play.
        Launch host = Play.toMainMenu();
        Play.toCarousel(host, 1);
        host.tapRow("T0.48");
        host.frames(3);
        assertEquals(1, GS60_Android_Main.applet.play_style__last_selected[1]);
        Play.table(host, "Spider");
        Play.skipTip(host);
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(1, g.GET_OPT(0));

        // 50 in the stock, 6 on piles 2-5 and 5 on piles 6-11, only the tops face up, one suit.
        assertArrayEquals(new int[] { 0, 0, 0, 104, 0 }, suits());
        assertEquals(0, g.NUM_CARDS(0));
        assertEquals(50, g.NUM_CARDS(1));
        for (int pile = 1; pile <= 11; pile++)
        {
            if (pile > 1) assertEquals(pile <= 5 ? 6 : 5, g.NUM_CARDS(pile));
            for (int i = 0; i < g.NUM_CARDS(pile); i++) assertEquals(pile > 1 && i == g.NUM_CARDS(pile) - 1, g.GET_CARD(pile, i).FACE_UP());
        }

        // A tap on the stock deals one card face up onto each pile; again until a move comes up.
        int[] move = null;
        while (move == null)
        {
            int[] sizes = new int[12];
            for (int pile = 1; pile <= 11; pile++) sizes[pile] = g.NUM_CARDS(pile);
            Play.tapTop(host, 1);
            assertEquals(sizes[1] - 10, g.NUM_CARDS(1));
            for (int pile = 2; pile <= 11; pile++)
            {
                assertEquals(sizes[pile] + 1, g.NUM_CARDS(pile));
                assertTrue(g.GET_TOP_CARD(pile).FACE_UP());
            }
            move = legalMove();
        }

        byte[] before = Play.position();
        int wrong = 2, top = g.NUM_CARDS(move[0]) - 1;
        while (wrong == move[0] || g.GET_TOP_CARD(wrong).rank == g.GET_TOP_CARD(move[0]).rank + 1) wrong++;
        Play.refused(host, move[0], top, wrong);
        Play.moved(host, move[0], top, move[1]);
        assertTrue("the card left on top is turned up", g.GET_TOP_CARD(move[0]).FACE_UP());

        Play.undo(host);
        assertArrayEquals(before, Play.position());

        // Seven runs home; the eighth needs its ace, which the player drops on the two.
        int[][] piles = new int[9][];
        for (int run = 0; run < 7; run++) piles[run] = new int[] { 0, 3, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 };
        piles[7] = new int[] { 2, 3, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 };
        piles[8] = new int[] { 3, 3, 1 };
        Play.arrange(piles);
        host = Play.restartAndContinue(host, "Spider");
        g = Play.game();
        Play.dragTop(host, 3, 2);
        host.frames(40);
        assertEquals(104, g.NUM_CARDS(0));
        Play.won(2);
        assertEquals("the one-suit style's statistics", 49, GS60_Android_Main.applet.cur_game_stats.play_mode_name);
    }

    /** How many cards of each suit (1-4) the game holds. */
    static int[] suits()
    {
        int[] count = new int[5];
        for (int pile = 0; pile < 12; pile++)
            for (int i = 0; i < Play.game().NUM_CARDS(pile); i++) count[Play.game().GET_CARD(pile, i).suit]++;
        return count;
    }

    @Test
    public void stylesFoldTheSuitsRunsMoveByRankAndSuitTheStockWaitsForEveryPileAndCompletedRunsGoHome()
    {
        // Two suits by colour (style 0, 48), then four (style 2, 50) from the game's options.
        Launch host = Play.dealt(1, "Spider");
        sCustomSolitaireGameBase g = Play.game();
        assertArrayEquals(new int[] { 0, 0, 0, 52, 52 }, suits());
        Play.chooseStyle(host, "menu 29 ", "menu 42 ", "T0.50", "Spider");
        assertEquals(2, g.GET_OPT(0));
        assertArrayEquals(new int[] { 0, 26, 26, 26, 26 }, suits());

        // Suits 3 and 2 are red, 4 black; every card face up but those turned down below.
        Play.arrange(new int[][] {
                { 1, 4, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
                { 2, 4, 9 }, { 2, 3, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 },
                { 3, 3, 1 },
                { 4, 4, 6 }, { 4, 3, 5, 4 },
                { 5, 2, 6 },
                { 6, 4, 8 }, { 6, 3, 7 }, { 6, 4, 6 },
                { 7, 2, 8 }, { 9, 2, 1 }, { 10, 2, 1 }, { 11, 2, 1 } });
        for (int i = 0; i < 10; i++) g.GET_CARD(1, i).face_up = false;
        g.GET_CARD(2, 0).face_up = false;
        g.GET_CARD(4, 0).face_up = false;

        // Pile 8 is empty: the stock refuses to deal, with the notice 47.
        byte[] before = Play.position();
        int dialogs = GS60_Android_Main.applet.dialogs.size();
        Play.tapTop(host, 1);
        assertArrayEquals(before, Play.position());
        assertEquals(dialogs + 1, GS60_Android_Main.applet.dialogs.size());
        assertEquals("T0.47", Play.dialog());
        host.tap(400, 240);
        host.frames(5);

        // A run of two suits does not move; a run of one suit moves onto any suit one rank higher,
        // and the face-down card it leaves is turned up.
        Play.drag(host, 6, 1, 7);
        assertArrayEquals(before, Play.position());
        Play.drag(host, 4, 1, 5);
        assertEquals(3, g.NUM_CARDS(5));
        assertEquals(4, g.GET_TOP_CARD(5).rank);
        assertTrue(g.GET_TOP_CARD(4).FACE_UP());
        // An empty pile takes any run of one suit.
        Play.drag(host, 6, 2, 8);
        assertEquals(6, g.GET_TOP_CARD(8).rank);

        // The ace completes king to ace in one suit: the run goes to pile 0, the card below is
        // turned up and the notice counts one run.
        Play.drag(host, 3, 0, 2);
        host.frames(30);
        assertEquals(13, g.NUM_CARDS(0));
        assertEquals(1, g.NUM_CARDS(2));
        assertTrue(g.GET_TOP_CARD(2).FACE_UP());
        assertEquals("T0.521T0.53", Play.dialog());
        assertFalse(g.gameover);
    }
}
