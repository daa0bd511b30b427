package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pile 0 the stock, piles 1-7 the tableau. */
@RunWith(RobolectricTestRunner.class)
public class ScorpionTest
{
    /** Whether the rules let that face-up card, with those on it, go onto the pile. */
    static boolean fits(sCard c, int to)
    {
        sCustomSolitaireGameBase g = Play.game();
        return g.PILE_EMPTY(to) ? c.rank == 13 : c.suit == g.GET_TOP_CARD(to).suit && c.rank + 1 == g.GET_TOP_CARD(to).rank;
    }

    /** A legal move {from, card, to}, a king already at a pile's bottom left where it is. */
    static int[] legalMove()
    {
        sCustomSolitaireGameBase g = Play.game();
        for (int from = 1; from <= 7; from++)
            for (int c = 0; c < g.NUM_CARDS(from); c++)
                for (int to = 1; to <= 7; to++)
                    if (to != from && g.GET_CARD(from, c).FACE_UP() && (c > 0 || g.GET_CARD(from, c).rank != 13) && fits(g.GET_CARD(from, c), to))
                        return new int[] { from, c, to };
        return null;
    }

    @Test
    public void playsADealByTouchUndoesAndWinsWithFourRuns()
    {
        Launch host = Play.dealt(7, "Scorpion");
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(3, g.NUM_CARDS(0));
        for (int p = 1; p <= 7; p++)
        {
            assertEquals(7, g.NUM_CARDS(p));
            for (int c = 0; c < 7; c++) assertEquals(p > 4 || c >= 3, g.GET_CARD(p, c).FACE_UP());
        }
        byte[] dealt = Play.position();

        // An illegal drop: a top card onto a pile that does not take it.
        for (int from = 1, to = 2; from <= 7; from++, to = from % 7 + 1)
        {
            if (!fits(g.GET_TOP_CARD(from), to))
            {
                Play.refused(host, from, 6, to);
                break;
            }
        }

        int[] move = legalMove();
        if (move == null) // the stock's three cards are the move then
        {
            Play.tap(host, 0, 2);
            for (int p = 1; p <= 3; p++) assertEquals(8, g.NUM_CARDS(p));
        }
        else Play.moved(host, move[0], move[1], move[2]);
        assertEquals(1, g.scoring__number_of_moves);
        Play.undo(host);
        assertArrayEquals(dealt, Play.position());

        // Three suits run king to ace; the fourth runs king to 8 and its 7 to ace wait on pile 5.
        Play.arrange(new int[][] { { 1, 1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 }, { 2, 2, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 },
                { 3, 3, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 }, { 4, 4, 13, 12, 11, 10, 9, 8 }, { 5, 4, 7, 6, 5, 4, 3, 2, 1 } });
        host = Play.restartAndContinue(host, "Scorpion");
        g = Play.game();
        assertFalse(g.gameover);
        Play.drag(host, 5, 0, 4);
        assertEquals(52, g.customScoringCardCount());
        Play.won(8);
    }

    @Test
    public void anyFaceUpCardMovesWithThoseOnItKingsAloneFillEmptyPilesAndTheStockDealsOnce()
    {
        Launch host = Play.dealt(7, "Scorpion");
        sCustomSolitaireGameBase g = Play.game();
        Play.arrange(new int[][] { { 0, 1, 1, 2, 3 }, { 1, 2, 4, 7 }, { 1, 3, 3, 12 }, { 2, 2, 8 }, { 3, 4, 2, 13, 5 }, { 4, 1, 8 } });
        g.GET_CARD(1, 0).TURN_FACE_DOWN();
        g.GET_CARD(3, 0).TURN_FACE_DOWN();
        for (int c = 0; c < 3; c++) g.GET_CARD(0, c).TURN_FACE_DOWN();

        Play.refused(host, 4, 0, 5); // an 8 onto an empty pile
        Play.refused(host, 3, 1, 4); // a king onto a card
        Play.refused(host, 1, 1, 4); // the 7 onto the 8 of another suit

        // The 7 goes onto the 8 of its suit with the 3 and queen on it; the card under it turns up.
        Play.drag(host, 1, 1, 2);
        assertEquals(4, g.NUM_CARDS(2));
        assertEquals(12, g.GET_TOP_CARD(2).rank);
        assertEquals(1, g.NUM_CARDS(1));
        assertTrue(g.GET_TOP_CARD(1).FACE_UP());
        // The king with the 5 on it fills an empty pile.
        Play.drag(host, 3, 1, 5);
        assertEquals(2, g.NUM_CARDS(5));
        assertTrue(g.GET_TOP_CARD(3).FACE_UP());

        // The stock deals one card face up onto each of piles 1-3 and counts the empty piles.
        Play.tap(host, 0, 2);
        assertTrue(g.PILE_EMPTY(0));
        for (int p = 1; p <= 3; p++) assertTrue(g.GET_TOP_CARD(p).FACE_UP());
        assertEquals(3, g.GET_TOP_CARD(1).rank);
        assertEquals(2, g.GET_SV(0)); // piles 6 and 7
        int moves = g.scoring__number_of_moves;
        Play.tap(host, 0, -1);
        assertEquals(moves, g.scoring__number_of_moves);
    }
}
