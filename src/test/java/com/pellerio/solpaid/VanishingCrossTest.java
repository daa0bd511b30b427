/*
 * Robolectric tests play VanishingCross through the Play helpers. The first test checks the deal,
 * then taps the stock until a legal move appears. It checks that a wrong drop is refused and that
 * a move followed by undo restores the position. It then sets up a nearly won layout, switches the
 * stock to the left, restarts the game and wins it. The second test sets up piles and checks what
 * clickUp and clickDouble return for each rule. takes and legalMove work out the rules
 * independently so the test can choose its moves.
 */
package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VanishingCrossTest
{
    /** Whether the rules take card c onto the pile: a home (0-3) or a cross pile (6-10). */
    static boolean takes(sCard c, int to)
    {
        sCustomSolitaireGameBase g = Play.game();
        // An empty cross pile takes any card, but an empty home takes only the base rank, which is
        // the rank of home 0's bottom card.
        if (g.PILE_EMPTY(to)) return to > 3 || c.rank == g.GET_CARD(0, 0).rank;
        sCard top = g.GET_TOP_CARD(to);
        // A home builds up in the suit of its bottom card and wraps round, so an ace goes onto a
        // king.
        if (to <= 3) return c.suit == g.GET_CARD(to, 0).suit && (c.rank == top.rank + 1 || c.rank == 1 && top.rank == 13);
        // The cross builds down in any suit and also wraps round, so a king goes onto an ace.
        return c.rank + 1 == top.rank || c.rank == 13 && top.rank == 1;
    }

    static int[] legalMove()
    {
        sCustomSolitaireGameBase g = Play.game();
        // Sources run from the waste (5) to the cross piles. Targets skip the stock and waste, and
        // skip empty piles, so the move found always lands on a card.
        for (int from = 5; from <= 10; from++)
            for (int to = 0; to <= 10; to++)
                if (to != from && (to <= 3 || to >= 6) && !g.PILE_EMPTY(from) && !g.PILE_EMPTY(to) && takes(g.GET_TOP_CARD(from), to))
                    return new int[] { from, to };
        return null;
    }

    @Test
    public void playsADealFromTheCarouselByTouchAndWins()
    {
        Launch host = Play.dealt(11, "VanishingCross");
        sCustomSolitaireGameBase g = Play.game();
        int[] sizes = { 1, 0, 0, 0, 45, 1, 1, 1, 1, 1, 1 };
        for (int p = 0; p <= 10; p++) assertEquals(sizes[p], g.NUM_CARDS(p));
        assertTrue(g.GET_CARD(0, 0).FACE_UP() && !g.GET_CARD(4, 0).FACE_UP());
        char base = GS60_Android_Main.applet.empty_pile_text.charAt(g.GET_CARD(0, 0).rank - 1);
        for (int p = 1; p <= 3; p++) assertEquals("the empty home shows the base rank", base, g.layout_info.GetPileInfo(p).text);

        int[] move = legalMove();
        // Each tap moves one stock card to the waste, so after n taps the stock holds 45 - n
        // cards. At most 44 taps are made.
        for (int deals = 1; move == null && deals < 45; deals++)
        {
            Play.tapTop(host, 4);
            assertEquals(45 - deals, g.NUM_CARDS(4));
            assertTrue(g.GET_TOP_CARD(5).FACE_UP());
            move = legalMove();
        }
        assertNotNull("no legal move came up", move);

        byte[] before = Play.position();
        // The fallback target is the stock or the waste, whichever is not the source. The loop
        // below replaces it with the highest cross pile that refuses the card.
        int wrong = move[0] == 5 ? 4 : 5, top = g.NUM_CARDS(move[0]) - 1;
        for (int to = 6; to <= 10; to++)
            if (to != move[0] && !takes(g.GET_TOP_CARD(move[0]), to)) wrong = to;
        Play.refused(host, move[0], top, wrong);
        Play.moved(host, move[0], top, move[1]);
        Play.undo(host);
        assertArrayEquals(before, Play.position());

        // Every card home but the king of suit 2 (base rank 1): it lies alone on the cross.
        int[][] piles = new int[5][];
        for (int suit = 1; suit <= 4; suit++)
            piles[suit - 1] = new int[] { suit - 1, suit, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
        // Cutting suit 2's row to 14 entries drops its king, which the next row places alone on
        // pile 7.
        piles[1] = java.util.Arrays.copyOf(piles[1], 14);
        piles[4] = new int[] { 7, 2, 13 };
        Play.arrange(piles);
        assertTrue("stock on the right", Play.top(host, 4)[0] > Play.top(host, 0)[0]);
        Play.options(host, "menu 36 ", new String[] { "T0.1040", "menu 417 " }, new String[] { "T0.1042", "menu 36 " }); // layout: left
        host = Play.restartAndContinue(host, "VanishingCross");
        g = Play.game();
        assertTrue("the game built anew keeps the stock on the left", Play.top(host, 4)[0] < Play.top(host, 0)[0]);
        assertFalse(g.gameover);
        // Dragging that king home to home 1 completes the last home.
        Play.dragTop(host, 7, 1);
        Play.won(12);
    }

    @Test
    public void homesBuildUpInSuitFromTheBaseRankAndTheCrossDownInAnySuitBothRoundTheCorner()
    {
        Play.dealt(11, "VanishingCross");
        sCustomSolitaireGameBase g = Play.game();
        // Base rank 5 (home 0 holds 5 to king of suit 1); the waste holds a queen and a king.
        Play.arrange(new int[][] { { 0, 1, 5, 6, 7, 8, 9, 10, 11, 12, 13 }, { 6, 1, 1 }, { 7, 2, 5 }, { 8, 3, 13 }, { 9, 4, 1 }, { 10, 2, 6 }, { 5, 3, 12 } });
        // The king of suit 4 lies face up on the waste, covering the queen.
        g.cur_layout.AddCard(5, new sCard((byte) 13, (byte) 4, true));
        assertEquals("an ace does not start a home", 128, g.clickUp(6, 0, 1));
        assertEquals("an ace onto its suit's king", 66, g.clickUp(6, 0, 0));
        // Home 2 refuses because home 1 is the first empty home.
        assertEquals("easy play: the base rank starts the first empty home", 128, g.clickUp(7, 0, 2));
        assertEquals(66, g.clickUp(7, 0, 1));
        assertEquals("a double tap sends the six home", 66, g.clickDouble(10, 0));
        // The six of suit 2 landed on home 1, on top of the five.
        assertEquals(2, g.NUM_CARDS(1));
        assertEquals(128, g.clickDouble(8, 0));
        assertEquals("a king onto an ace", 64, g.clickUp(5, 1, 9));
        assertEquals("a queen onto a king of another suit", 64, g.clickUp(5, 0, 9));
        assertEquals(128, g.clickUp(9, 2, 1));
        // Card 1 on pile 9 is the king, which the queen covers.
        assertEquals("only the top card moves", 132, g.clickUp(9, 1, 10));
        assertEquals(128, g.clickUp(8, 0, 9));
        assertEquals("the waste takes nothing", 128, g.clickUp(8, 0, 5));
        assertEquals("the stock takes nothing", 128, g.clickUp(8, 0, 4));
        assertEquals("any card fills a space", 64, g.clickUp(8, 0, 6));
        assertEquals(13, g.GET_TOP_CARD(6).rank);
        assertEquals(0, g.autoMoveOpportunity());
    }
}
