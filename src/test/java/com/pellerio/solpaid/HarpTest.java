/*
 * Drives Harp through touch on the host and through direct calls on the game object. It checks the
 * deal, drawing, refused and accepted drops, undo, and a win from a position loaded through the
 * save data. It also checks the codes that clickDown, clickDouble and clickUp return. As the test
 * uses them, pile 8 is the stock, 9 the waste and 10 to 18 the tableau, and Play.arrange takes
 * rows of {pile, suit, ranks...}.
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
public class HarpTest
{
    /** Whether the tableau pile takes card c: a king on an empty pile, else down in alternate colours. */
    static boolean takes(sCard c, int to)
    {
        sCustomSolitaireGameBase g = Play.game();
        return g.PILE_EMPTY(to) ? c.rank == 13 : Play.goesOn(c, g.GET_TOP_CARD(to));
    }

    /** A move of the waste's or a tableau pile's top card onto a tableau pile: {from, to}. */
    static int[] legalMove()
    {
        sCustomSolitaireGameBase g = Play.game();
        // The source starts at 9, so the waste's top card is tried too, but the target starts at
        // 10, so the waste is never a target. The first pair in pile order is returned, and null
        // means no top card fits anywhere yet.
        for (int from = 9; from <= 18; from++)
            for (int to = 10; to <= 18; to++)
                if (to != from && !g.PILE_EMPTY(from) && takes(g.GET_TOP_CARD(from), to))
                    return new int[] { from, to };
        return null;
    }

    @Test
    public void playsADealFromTheCarouselByTouchAndWins()
    {
        Launch host = Play.dealt(13, "Harp");
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(59, g.NUM_CARDS(8));
        for (int p = 10; p <= 18; p++)
        {
            // Pile p holds p - 9 cards, so 1 to 9 from pile 10 to 18, and every bottom card lies
            // face down except the lone card of pile 10.
            assertEquals(p - 9, g.NUM_CARDS(p));
            assertTrue(g.GET_TOP_CARD(p).FACE_UP());
            assertFalse(g.GET_CARD(p, 0).FACE_UP() && p > 10);
        }

        int[] move = legalMove();
        // Each stock tap turns one card onto the waste, leaving 59 - draws in the stock. The loop
        // stops at the first legal move or before the stock runs out.
        for (int draws = 1; move == null && draws < 59; draws++)
        {
            Play.tapTop(host, 8);
            assertEquals(59 - draws, g.NUM_CARDS(8));
            assertTrue(g.GET_TOP_CARD(9).FACE_UP());
            move = legalMove();
        }
        assertNotNull("no legal move came up", move);

        byte[] before = Play.position();
        // The refused target starts at 10 and steps past the source and every pile that would take
        // the card.
        int wrong = 10, top = g.NUM_CARDS(move[0]) - 1;
        while (wrong == move[0] || takes(g.GET_TOP_CARD(move[0]), wrong)) wrong++;
        Play.refused(host, move[0], top, wrong);
        Play.moved(host, move[0], top, move[1]);
        // Undo after the accepted move must give back the image taken before both drops, so the
        // refused drop may leave no trace.
        Play.undo(host);
        assertArrayEquals(before, Play.position());

        // Both decks home but one king of suit 2, which lies on the waste.
        int[][] piles = new int[9][];
        // Foundations 0 to 7 each get suit f % 4 + 1 from ace to king, two per suit. copyOf to 14
        // entries then cuts the king off foundation 1, and that king of suit 2 lies alone on the
        // waste.
        for (int f = 0; f <= 7; f++)
            piles[f] = new int[] { f, f % 4 + 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
        piles[1] = java.util.Arrays.copyOf(piles[1], 14);
        piles[8] = new int[] { 9, 2, 13 };
        Play.arrange(piles);
        // Restarting and continuing loads this position from the saved game, and dragging the
        // waste's king to foundation 1 completes both decks.
        host = Play.restartAndContinue(host, "Harp");
        g = Play.game();
        assertFalse(g.gameover);
        Play.dragTop(host, 9, 1);
        Play.won(14);
    }

    @Test
    public void stockTurnsAgainFoundationsTakeTwoDecksTableauBuildsInAlternateColours()
    {
        Play.dealt(13, "Harp");
        sCustomSolitaireGameBase g = Play.game();
        // The stock holds a 3 of suit 1, with the 9 of suit 2 added face down on it. Piles 10 and
        // 11 each hold an ace of suit 3, 12 a king and queen of suit 2, 14 a 2 of suit 3, 15 a
        // jack of suit 4 and 16 a jack of suit 3.
        Play.arrange(new int[][] { { 8, 1, 3 }, { 10, 3, 1 }, { 11, 3, 1 }, { 12, 2, 13, 12 }, { 14, 3, 2 }, { 15, 4, 11 }, { 16, 3, 11 } });
        g.cur_layout.AddCard(8, new sCard((byte) 9, (byte) 2, false));
        // The two clicks draw the 9 and then the 3, leaving the stock empty and the 3 face up on
        // the waste.
        assertEquals(68, g.clickDown(8, 1));
        assertEquals(68, g.clickDown(8, 0));
        assertTrue(g.PILE_EMPTY(8));
        assertEquals(3, g.GET_TOP_CARD(9).rank);
        assertTrue(g.GET_TOP_CARD(9).FACE_UP());
        assertEquals("the waste turns back over", 68, g.clickDown(8, -1));
        assertEquals(2, g.NUM_CARDS(8));
        assertEquals("in its first order", 9, g.GET_TOP_CARD(8).rank);
        assertFalse(g.GET_TOP_CARD(8).FACE_UP());
        // Drawing both again and moving the waste's card at index 1 to pile 13 leaves one card on
        // the waste.
        g.clickDown(8, 1);
        g.clickDown(8, 0);
        g.cur_layout.MOVE_CARDS(9, 1, 13);
        assertEquals("one waste card does not turn back", 132, g.clickDown(8, -1));

        assertEquals("an ace to its suit's foundation", 66, g.clickDouble(10, 0));
        assertEquals(1, g.NUM_CARDS(g.GET_FOUNDATION_POS(3)));
        assertEquals("the second ace to the one under it", 66, g.clickDouble(11, 0));
        // A suit's second foundation lies four piles after its first, so the second ace and then
        // the 2 from pile 14 go to GET_FOUNDATION_POS(3) + 4.
        assertEquals(1, g.NUM_CARDS(g.GET_FOUNDATION_POS(3) + 4));
        assertEquals(66, g.clickUp(14, 0, g.GET_FOUNDATION_POS(3) + 4));
        // Pile 10 is empty since its ace went home, so the king moves there with the queen on it.
        assertEquals("a king moves with its queen to a space", 64, g.clickUp(12, 0, 10));
        assertEquals("only a king fills a space", 128, g.clickUp(15, 0, 11));
        assertEquals("the waste takes nothing", 128, g.clickUp(15, 0, 9));
        assertEquals("a red jack onto a red queen", 128, g.clickUp(16, 0, 10));
        // The jack of suit 4 is taken by the queen of suit 2 that the king brought to pile 10.
        assertEquals(64, g.clickUp(15, 0, 10));
    }
}
