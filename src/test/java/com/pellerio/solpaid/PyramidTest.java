package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PyramidTest
{
    /** Pile p of row i (below row 6) is free once p + i + 1 and p + i + 2 are empty. */
    static boolean exposed(int pile)
    {
        sCustomSolitaireGameBase g = Play.game();
        if (g.PILE_EMPTY(pile)) return false;
        if (pile > 27) return true;
        int row = 0;
        while ((row + 1) * (row + 2) / 2 <= pile) row++;
        return row == 6 || g.PILE_EMPTY(pile + row + 1) && g.PILE_EMPTY(pile + row + 2);
    }

    /** Two free cards that make 13, or a free king twice: {a, b}; null when there is none. */
    static int[] pair()
    {
        sCustomSolitaireGameBase g = Play.game();
        for (int a = 0; a <= 31; a++)
            for (int b = a; b <= 31; b++)
                if (a != 28 && b != 28 && exposed(a) && exposed(b)
                        && (a == b ? g.GET_TOP_CARD(a).rank == 13 : g.GET_TOP_CARD(a).rank + g.GET_TOP_CARD(b).rank == 13))
                    return new int[] { a, b };
        return null;
    }

    @Test
    public void dealtFromTheCarouselPairsRemovedByTouchUndoneAndWon()
    {
        Launch host = Play.dealt(3, "Pyramid");
        sCustomSolitaireGameBase g = Play.game();
        // One card face up on each of the 28 places, 24 face down in the stock.
        for (int pile = 0; pile <= 27; pile++)
        {
            assertEquals(1, g.NUM_CARDS(pile));
            assertTrue(g.GET_TOP_CARD(pile).FACE_UP());
        }
        assertEquals(24, g.NUM_CARDS(28));
        assertFalse(g.GET_TOP_CARD(28).FACE_UP());
        for (int pile = 29; pile <= 32; pile++) assertEquals(0, g.NUM_CARDS(pile));

        // A tap on the stock turns one card onto each of 29-31, until a pair or a king is free.
        int[] pair = pair();
        while (pair == null)
        {
            int stock = g.NUM_CARDS(28);
            Play.tapTop(host, 28);
            assertEquals(stock - 3, g.NUM_CARDS(28));
            pair = pair();
        }

        // Two free cards of the bottom row that do not make 13 stay.
        byte[] before = Play.position();
        int a = 21, b = 22;
        while (g.GET_TOP_CARD(a).rank == 13 || g.GET_TOP_CARD(b).rank == 13 || g.GET_TOP_CARD(a).rank + g.GET_TOP_CARD(b).rank == 13)
            if (++b > 27) b = ++a + 1;
        Play.dragTop(host, a, b);
        assertArrayEquals(before, Play.position());

        // A king goes on a tap, a pair by dropping one card on the other.
        if (pair[0] == pair[1]) Play.tapTop(host, pair[0]);
        else
        {
            Play.dragTop(host, pair[0], pair[1]);
            host.frames(20);
        }
        assertEquals(pair[0] == pair[1] ? 1 : 2, g.NUM_CARDS(32));

        Play.undo(host);
        assertArrayEquals(before, Play.position());

        // The apex alone is left: a king, which leaves on a tap and wins.
        Play.arrange(new int[][] { { 0, 1, 13 }, { 32, 2, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 } });
        host = Play.restartAndContinue(host, "Pyramid");
        g = Play.game();
        Play.tapTop(host, 0);
        assertTrue(g.PILE_EMPTY(0));
        Play.won(4);
    }

    @Test
    public void coveredCardsWaitKingsGoAlonePairsMakeThirteenInEitherTouchModeAndAnEmptyStockLoses()
    {
        Launch host = Play.dealt(3, "Pyramid");
        sCustomSolitaireGameBase g = Play.game();
        // The apex (free, as 1 and 2 are empty), rows 5 and 6 in part, three cards in the stock.
        Play.arrange(new int[][] { { 0, 1, 5 }, { 15, 1, 6 }, { 16, 2, 5 }, { 21, 1, 12 }, { 22, 2, 1 }, { 23, 3, 13 },
                { 24, 4, 7 }, { 25, 1, 3 }, { 26, 3, 4 }, { 27, 4, 2 }, { 28, 2, 2, 3, 4 } });
        for (int i = 0; i < 3; i++) g.GET_CARD(28, i).face_up = false;

        // 16 lies under 22 and 23; 3 and 4 make 7.
        byte[] before = Play.position();
        Play.tapTop(host, 16);
        Play.dragTop(host, 25, 26);
        assertArrayEquals(before, Play.position());

        Play.dragTop(host, 21, 22);
        host.frames(20);
        assertEquals(2, g.NUM_CARDS(32));
        Play.tapTop(host, 23);
        assertEquals(3, g.NUM_CARDS(32));

        // With tap-tap chosen in the options, a tap on the 6 (free now) and one on the 7 remove both.
        Play.options(host, "menu 27 ", new String[] { "T0.1067", "menu 420 " }, new String[] { "T0.1069", "menu 27 " });
        for (String shown : new String[] { "menu 240 ", "menu 8 ", "table Pyramid" })
        {
            host.back();
            Play.expect(host, shown, 5);
        }
        assertTrue(g.TapTapMode());
        Play.tapTop(host, 15);
        Play.tapTop(host, 24);
        assertEquals(5, g.NUM_CARDS(32));
        assertTrue(g.PILE_EMPTY(15) && g.PILE_EMPTY(24));

        // The stock's top card goes to 29, the next to 30, the last to 31; nothing free makes 13 then: lost.
        assertFalse(g.gameover);
        Play.tapTop(host, 28);
        for (int pile = 29; pile <= 31; pile++) assertEquals(33 - pile, g.GET_TOP_CARD(pile).rank);
        assertTrue(g.gameover);
        assertFalse(g.gamewon);
        assertEquals("the loss dialog", 4, Play.dialogId());
    }
}
