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
public class ChineseTest
{
    /** A face-up card and the pile whose top takes it with the cards above it: {from, card, to}. */
    static int[] legalMove()
    {
        sCustomSolitaireGameBase g = Play.game();
        for (int from = 5; from <= 11; from++)
            for (int i = 0; i < g.NUM_CARDS(from); i++)
                for (int to = 5; to <= 11; to++)
                    if (to != from && g.GET_CARD(from, i).FACE_UP() && !g.PILE_EMPTY(to)
                            && Play.goesOn(g.GET_CARD(from, i), g.GET_TOP_CARD(to)))
                        return new int[] { from, i, to };
        return null;
    }

    @Test
    public void dealtFromTheCarouselPlayedByTouchUndoneAndWon()
    {
        Launch host = Play.dealt(5, "Chinese");
        sCustomSolitaireGameBase g = Play.game();
        // Three face down in the stock; seven on each column, all face up on 5-7, and 3, 4, 5 and
        // 6 face down under the face-up cards on 8-11.
        assertEquals(3, g.NUM_CARDS(4));
        for (int pile = 5; pile <= 11; pile++)
        {
            assertEquals(7, g.NUM_CARDS(pile));
            for (int i = 0; i < 7; i++) assertEquals(i >= (pile >= 8 ? pile - 5 : 0), g.GET_CARD(pile, i).FACE_UP());
        }

        int[] move = legalMove();
        if (move == null)
        {
            Play.tapTop(host, 4);
            for (int pile = 5; pile <= 7; pile++) assertEquals(8, g.NUM_CARDS(pile));
            move = legalMove();
        }
        assertNotNull("no legal move came up", move);

        // A top card dropped on a column that does not take it stays where it was.
        byte[] before = Play.position();
        int from = move[0], wrong = 5;
        while (wrong == from || Play.goesOn(g.GET_TOP_CARD(from), g.GET_TOP_CARD(wrong))) wrong++;
        Play.refused(host, from, g.NUM_CARDS(from) - 1, wrong);

        // The card moves with every card above it.
        Play.moved(host, from, move[1], move[2]);
        assertTrue(g.PILE_EMPTY(from) || g.GET_TOP_CARD(from).FACE_UP());

        Play.undo(host);
        assertArrayEquals(before, Play.position());

        host = Play.lastKingsHome(host, "Chinese", 5, 7, 9, 11);
        Play.won(6);
    }

    @Test
    public void cardsMoveWithThoseAboveThemOnlyKingsFillEmptyColumnsAndTheStockDealsToTheFirstThree()
    {
        Launch host = Play.dealt(5, "Chinese");
        sCustomSolitaireGameBase g = Play.game();
        // Suits 1 and 4 black, 2 and 3 red; pile 4 is the stock.
        Play.arrange(new int[][] { { 4, 4, 11 }, { 4, 2, 3, 10 }, { 5, 1, 9 }, { 5, 3, 8 }, { 5, 4, 2 }, { 6, 4, 9 },
                { 7, 2, 12 }, { 9, 3, 13 }, { 10, 1, 1 }, { 11, 1, 2 } });
        for (int i = 0; i < 3; i++) g.GET_CARD(4, i).face_up = false;
        g.GET_CARD(5, 0).face_up = false;

        // The ace of suit 1 does not go to foundation 0; a double tap sends it to its own (3), and
        // the two follows by touch.
        Play.refused(host, 10, 0, 0);
        Play.doubleTap(host, 10);
        assertEquals(1, g.NUM_CARDS(3));
        Play.dragTop(host, 11, 3);
        assertEquals(2, g.GET_TOP_CARD(3).rank);

        // A queen may not fill the empty column 8, a king may; a red queen may not go on a red king.
        Play.refused(host, 7, 0, 8);
        Play.dragTop(host, 9, 8);
        assertEquals(13, g.GET_TOP_CARD(8).rank);
        Play.refused(host, 7, 0, 8);

        // The 8 moves onto the black 9 with the 2 above it, out of sequence; the 9 below turns up.
        Play.drag(host, 5, 1, 6);
        assertEquals(3, g.NUM_CARDS(6));
        assertEquals(2, g.GET_TOP_CARD(6).rank);
        assertTrue(g.GET_TOP_CARD(5).FACE_UP());

        // The stock's three cards go face up to columns 5, 6 and 7, its top card first; empty
        // columns 9, 10 and 11 count towards state value 0.
        Play.tapTop(host, 4);
        assertTrue(g.PILE_EMPTY(4));
        int[] ranks = { 10, 3, 11 };
        for (int pile = 5; pile <= 7; pile++)
        {
            assertEquals(ranks[pile - 5], g.GET_TOP_CARD(pile).rank);
            assertTrue(g.GET_TOP_CARD(pile).FACE_UP());
        }
        assertEquals(3, g.GET_SV(0));
        assertFalse(g.gameover);
    }
}
