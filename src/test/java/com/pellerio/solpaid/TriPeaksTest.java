package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TriPeaksTest
{
    /** Ranks next to each other, king and ace included. */
    static boolean next(int a, int b)
    {
        return Math.abs(a - b) == 1 || Math.abs(a - b) == 12;
    }

    /** A face-up bottom-row card next in rank to the discard's top, or -1. */
    static int playable()
    {
        sCustomSolitaireGameBase g = Play.game();
        for (int pile = 18; pile <= 27; pile++)
            if (!g.PILE_EMPTY(pile) && next(g.GET_TOP_CARD(pile).rank, g.GET_TOP_CARD(29).rank)) return pile;
        return -1;
    }

    @Test
    public void dealtFromTheCarouselPlayedByTapsUndoneAndWon()
    {
        Launch host = Play.dealt(4, "TriPeaks");
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(0, g.GET_OPT(0));
        // One card on each of the 28 places, face down in the peaks (0-17) and up in the bottom
        // row; 23 face down in the stock, one face up on the discard pile.
        for (int pile = 0; pile <= 27; pile++)
        {
            assertEquals(1, g.NUM_CARDS(pile));
            assertEquals(pile >= 18, g.GET_TOP_CARD(pile).FACE_UP());
        }
        assertEquals(23, g.NUM_CARDS(28));
        assertFalse(g.GET_TOP_CARD(28).FACE_UP());
        assertEquals(1, g.NUM_CARDS(29));
        assertTrue(g.GET_TOP_CARD(29).FACE_UP());

        // A tap on the stock turns its top card onto the discard pile, until a card can be played.
        int pile = playable();
        while (pile < 0)
        {
            int stock = g.NUM_CARDS(28);
            Play.tapTop(host, 28);
            assertEquals(stock - 1, g.NUM_CARDS(28));
            pile = playable();
        }

        // A tap on a card that is not next in rank leaves it.
        byte[] before = Play.position();
        int wrong = 18;
        while (next(g.GET_TOP_CARD(wrong).rank, g.GET_TOP_CARD(29).rank)) wrong++;
        Play.tapTop(host, wrong);
        assertArrayEquals(before, Play.position());

        sCard played = g.GET_TOP_CARD(pile);
        Play.tapTop(host, pile);
        assertTrue(g.PILE_EMPTY(pile));
        assertEquals(played.rank, g.GET_TOP_CARD(29).rank);
        assertEquals(played.suit, g.GET_TOP_CARD(29).suit);

        Play.undo(host);
        assertArrayEquals(before, Play.position());

        // The last peak's top card is left, next in rank to the discard: played, the game is won.
        Play.arrange(new int[][] { { 2, 1, 9 }, { 29, 3, 10 }, { 28, 2, 5 } });
        host = Play.restartAndContinue(host, "TriPeaks");
        g = Play.game();
        Play.tapTop(host, 2);
        assertTrue(g.PILE_EMPTY(2));
        Play.won(5);
    }

    @Test
    public void playStylesDealThePeaksOpenOrClosedCardsPlayNextInRankRoundTheKingAndAnEmptyStockLoses()
    {
        // The carousel's style button (88) picks the open style (61): every peak card face up.
        Launch host = Play.toMainMenu();
        Play.toCarousel(host, 4);
        host.tapRow("T0.60");
        host.frames(3);
        Play.table(host, "TriPeaks");
        Play.skipTip(host);
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(1, g.GET_OPT(0));
        for (int pile = 0; pile <= 27; pile++) assertTrue(g.GET_TOP_CARD(pile).FACE_UP());

        // Back to the closed style (60) from the game's options: a new deal, the peaks face down.
        int seed = g.saved_rand_seed;
        Play.chooseStyle(host, "menu 31 ", "menu 43 ", "T0.60", "TriPeaks");
        assertEquals(0, g.GET_OPT(0));
        assertTrue(seed != g.saved_rand_seed);
        for (int pile = 0; pile <= 27; pile++) assertEquals(pile >= 18, g.GET_TOP_CARD(pile).FACE_UP());

        // Peaks 0-17 face down; 9 lies under 18 and 19, 12 under 21 and 22, 10 under 19 and 20.
        int[][] piles = new int[30][];
        for (int pile = 0; pile <= 27; pile++) piles[pile] = new int[] { pile, 1 + pile % 4, pile < 18 ? 8 : 6 + pile % 2 };
        piles[9] = new int[] { 9, 1, 4 };
        piles[12] = new int[] { 12, 2, 5 };
        piles[18] = new int[] { 18, 3, 2 };
        piles[19] = new int[] { 19, 3, 3 };
        piles[21] = new int[] { 21, 4, 13 };
        piles[22] = new int[] { 22, 4, 1 };
        piles[28] = new int[] { 28, 2, 10 };
        piles[29] = new int[] { 29, 1, 1 };
        Play.arrange(piles);
        for (int pile = 0; pile <= 17; pile++) g.GET_TOP_CARD(pile).face_up = false;
        g.GET_TOP_CARD(28).face_up = false;

        // A covered card and a card two ranks off stay.
        byte[] before = Play.position();
        Play.tapTop(host, 9);
        Play.tapTop(host, 20);
        assertArrayEquals(before, Play.position());

        // King on ace, ace on king; clearing 21 and 22 turns 12 up.
        Play.tapTop(host, 21);
        Play.tapTop(host, 22);
        assertEquals(3, g.NUM_CARDS(29));
        assertTrue(g.GET_TOP_CARD(12).FACE_UP());
        assertFalse(g.GET_TOP_CARD(10).FACE_UP());

        // 2 and 3 free the 4 on 9, which plays too: five in a row score 10 times 0, 1, 2, 3 and 4.
        Play.tapTop(host, 18);
        Play.tapTop(host, 19);
        assertTrue(g.GET_TOP_CARD(9).FACE_UP());
        Play.tapTop(host, 9);
        assertEquals(4, g.GET_TOP_CARD(29).rank);
        assertEquals(6, g.NUM_CARDS(29));
        assertEquals(100, g.scoring__cumulative_consecutive_scoring_move_score);

        // The stock's last card, a 10, ends the run of plays and leaves nothing to play: lost.
        assertFalse(g.gameover);
        Play.tapTop(host, 28);
        assertEquals(10, g.GET_TOP_CARD(29).rank);
        assertEquals(0, g.cur_layout.GetConsecutiveScoringMoves());
        assertTrue(g.gameover);
        assertFalse(g.gamewon);
        assertEquals("the loss dialog", 4, Play.dialogId());
    }
}
