package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Piles 0-3 the foundations (the deal's card on 0 sets their base rank), 4 the stock, 5 the waste,
 * 6 the cards being drawn, 7 the reserve, 8-11 the tableau.
 */
@RunWith(RobolectricTestRunner.class)
public class CanfieldTest
{
    @Test
    public void dealsAroundTheBaseCardDrawsThreeUndoesAndWinsAroundTheCorner()
    {
        Launch host = Play.dealt(10, "Canfield");
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(1, g.NUM_CARDS(0));
        int base = g.GET_CARD(0, 0).rank;
        for (int p = 1; p <= 3; p++) assertEquals("A23456789TJQK".charAt(base - 1), g.layout_info.GetPileInfo(p).text);
        assertEquals('~', g.layout_info.GetPileInfo(4).text); // the stock's turn-again arrow
        assertTrue(GS60_Android_Main.applet.pileNumbersImage.isLoaded() && GS60_Android_Main.applet.flipAgainImage.isLoaded());
        assertEquals(34, g.NUM_CARDS(4));
        assertEquals(13, g.NUM_CARDS(7));
        for (int c = 0; c < 13; c++) assertEquals(c == 12, g.GET_CARD(7, c).FACE_UP());
        for (int p = 8; p <= 11; p++) assertTrue(g.GET_TOP_CARD(p).FACE_UP());
        byte[] dealt = Play.position();

        Play.refused(host, 8, 0, 7); // nothing goes onto the reserve

        Play.tap(host, 4, 33);
        assertEquals(31, g.NUM_CARDS(4));
        assertEquals(3, g.NUM_CARDS(5));
        assertTrue(g.PILE_EMPTY(6));
        assertTrue(g.GET_TOP_CARD(5).FACE_UP());
        assertEquals(1, g.scoring__number_of_moves);
        Play.undo(host);
        assertArrayEquals(dealt, Play.position());

        // Foundations from 5 round the corner to 4, but the 3 and 4 of suit 4 lie on pile 8 the
        // wrong way up, so auto-win waits until the 4 moves to an empty pile.
        int[][] piles = new int[5][];
        for (int f = 0; f < 4; f++) piles[f] = new int[] { f, f + 1, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1, 2, 3, 4 };
        piles[3] = java.util.Arrays.copyOf(piles[3], 13);
        piles[4] = new int[] { 8, 4, 3, 4 };
        Play.arrange(piles);
        host = Play.restartAndContinue(host, "Canfield");
        g = Play.game();
        assertFalse(g.gameover);
        assertEquals('5', g.layout_info.GetPileInfo(1).text);
        Play.drag(host, 8, 1, 9);
        host.frames(40);
        Play.won(11);
    }

    @Test
    public void tableauBuildsDownInAlternateColoursAsWholePilesTheReserveRefillsItAndTheStockTurnsAgain()
    {
        Launch host = Play.dealt(10, "Canfield");
        sCustomSolitaireGameBase g = Play.game();
        Play.arrange(new int[][] { { 0, 1, 5 }, { 4, 3, 11, 5 }, { 4, 4, 2, 3 }, { 7, 2, 9 }, { 7, 4, 8 }, { 8, 1, 13 }, { 9, 2, 1 }, { 10, 3, 7 },
                { 10, 1, 6 }, { 11, 2, 7 } });
        for (int c = 0; c < 4; c++) g.GET_CARD(4, c).TURN_FACE_DOWN();
        g.GET_CARD(7, 0).TURN_FACE_DOWN();

        Play.refused(host, 10, 1, 1); // a 6 onto an empty foundation: 5s start them
        Play.refused(host, 10, 1, 11); // the 6 alone off its pile onto the red 7

        Play.drag(host, 8, 0, 9); // the black king onto the red ace
        assertEquals(2, g.NUM_CARDS(9));
        assertEquals(8, g.GET_TOP_CARD(8).rank); // the reserve refills the pile
        assertTrue(g.GET_TOP_CARD(7).FACE_UP());
        Play.drag(host, 10, 0, 8); // the red 7 and black 6 onto the black 8
        assertEquals(3, g.NUM_CARDS(8));
        assertEquals(9, g.GET_TOP_CARD(10).rank);
        assertTrue(g.PILE_EMPTY(7));
        assertEquals("the reserve emptied before the stock", 1, g.GET_SV(0));

        Play.tap(host, 4, 3); // draws the 3, 2 and 5
        assertEquals(5, g.GET_TOP_CARD(5).rank);
        Play.doubleTap(host, 5); // a double tap sends the 5 to an empty foundation
        assertEquals(5, g.GET_TOP_CARD(1).rank);
        assertTrue(g.GET_TOP_CARD(5).FACE_UP());
        Play.tap(host, 4, 0); // the jack
        Play.tap(host, 4, -1); // the waste goes back in its order
        assertEquals(3, g.NUM_CARDS(4));
        assertTrue(g.PILE_EMPTY(5));
        int[] ranks = { 11, 2, 3 };
        for (int c = 0; c < 3; c++)
        {
            assertEquals(ranks[c], g.GET_CARD(4, c).rank);
            assertFalse(g.GET_CARD(4, c).FACE_UP());
        }
    }

    @Test
    public void theReserveSentHomeWhileTheStockLastsCountsAsEmptiedFirst()
    {
        Launch host = Play.dealt(10, "Canfield");
        sCustomSolitaireGameBase g = Play.game();
        Play.arrange(new int[][] { { 0, 1, 5 }, { 4, 3, 11 }, { 7, 1, 6 } });
        g.GET_CARD(4, 0).TURN_FACE_DOWN();
        Play.doubleTap(host, 7); // the reserve's last card, a 6 onto the 5 of its suit
        assertEquals(6, g.GET_TOP_CARD(0).rank);
        assertEquals("the reserve emptied before the stock", 1, g.GET_SV(0));
    }
}
