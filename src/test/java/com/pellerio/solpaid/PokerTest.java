/*
 * Robolectric tests play Poker from carousel deal 15 through the Play and Launch helpers. Each tap
 * moves the stock's (pile 25) top card onto one of grid spots 0-24, and a full row or column
 * scores as a poker hand. Layouts set with Play.arrange are loaded by a restart and Continue,
 * which replaces the host and the game object, so both are fetched again.
 */
package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PokerTest
{
    @Test
    public void playsADealFromTheCarouselByTouchAndEndsOnTheScore()
    {
        Launch host = Play.dealt(15, "Poker");
        sCustomSolitaireGameBase g = Play.game();
        // A fresh deal leaves every spot empty and all 25 cards in the stock, with only its top
        // card face up.
        for (int p = 0; p <= 24; p++) assertTrue(g.PILE_EMPTY(p));
        assertEquals(25, g.NUM_CARDS(25));
        assertTrue(g.GET_TOP_CARD(25).FACE_UP() && !g.GET_CARD(25, 23).FACE_UP());

        sCard next = g.GET_TOP_CARD(25);
        Play.tapTop(host, 12);
        assertEquals(next.rank, g.GET_TOP_CARD(12).rank);
        assertEquals(next.suit, g.GET_TOP_CARD(12).suit);
        assertEquals(24, g.NUM_CARDS(25));
        assertTrue("the next card turns up", g.GET_TOP_CARD(25).FACE_UP());
        assertEquals(1, g.scoring__number_of_moves);

        // The snapshot lets both refused taps be checked byte for byte: spot 12 is already taken,
        // and a tap on the stock moves nothing.
        byte[] before = Play.position();
        Play.tapTop(host, 12);
        Play.tapTop(host, 25);
        assertArrayEquals("a taken spot and the stock take nothing", before, Play.position());

        // Undo returns the placed card to the stock as its face-up top card and empties spot 12.
        Play.undo(host);
        assertTrue(g.PILE_EMPTY(12));
        assertEquals(25, g.NUM_CARDS(25));
        assertTrue(g.GET_TOP_CARD(25).FACE_UP());

        // 24 cards placed, no hand among them; the last card completes row 0 and column 4 with
        // a royal flush (100) and three aces (10): 1000 + 110 * 10 - 25 for the undo reaches 2000.
        int[][] piles = { { 0, 1, 10 }, { 1, 1, 11 }, { 2, 1, 12 }, { 3, 1, 13 }, { 25, 1, 1 }, { 5, 1, 6 }, { 6, 3, 3 }, { 7, 4, 1 },
                { 8, 1, 7 }, { 9, 2, 11 }, { 10, 3, 11 }, { 11, 4, 4 }, { 12, 4, 8 }, { 13, 2, 2 }, { 14, 4, 6 }, { 15, 3, 8 }, { 16, 4, 13 },
                { 17, 3, 6 }, { 18, 3, 10 }, { 19, 3, 1 }, { 20, 2, 4 }, { 21, 3, 5 }, { 22, 4, 9 }, { 23, 4, 11 }, { 24, 2, 1 } };
        Play.arrange(piles);
        host = Play.restartAndContinue(host, "Poker");
        g = Play.game();
        assertFalse(g.gameover);
        int moves = g.scoring__number_of_moves;
        // Spot 4 is the one spot left empty, and the stock holds only the ace of suit 1. Placing
        // it completes row 0 (10-J-Q-K-A of suit 1) and column 4 (ranks 1, 11, 6, 1, 1 down spots
        // 4, 9, 14, 19, 24).
        Play.tapTop(host, 4);
        assertTrue(g.PILE_EMPTY(25));
        assertEquals(110, g.customScoringCardCount());
        assertEquals("a card that scores in its row and its column is a move", moves + 1, g.scoring__number_of_moves);
        assertFalse("the hands' dialog first", g.gameover);
        // The tap dismisses the hands' dialog, and only after it does the game end.
        host.tap(400, 240);
        host.frames(20);
        Play.won(16);
    }

    @Test
    public void rowsAndColumnsScoreAsHandsAndAStockRunOutUnder2000Loses()
    {
        Launch host = Play.dealt(15, "Poker");
        sCustomSolitaireGameBase g = Play.game();
        // {points, then five cards as suit, rank}: in row 0, the last one also in column 0.
        int[][] hands = { { 100, 1, 13, 1, 10, 1, 1, 1, 12, 1, 11 }, { 75, 2, 13, 2, 9, 2, 12, 2, 10, 2, 11 }, { 15, 1, 1, 2, 10, 3, 11, 4, 12, 1, 13 },
                { 15, 1, 3, 2, 1, 3, 5, 4, 2, 1, 4 }, { 25, 1, 9, 2, 3, 3, 3, 4, 9, 1, 3 }, { 20, 3, 2, 3, 11, 3, 5, 3, 13, 3, 8 },
                { 10, 1, 4, 2, 13, 3, 4, 4, 9, 2, 4 }, { 5, 1, 6, 2, 8, 3, 12, 4, 6, 2, 8 }, { 2, 1, 5, 2, 9, 3, 5, 4, 11, 1, 13 },
                { 0, 1, 2, 2, 5, 3, 9, 4, 11, 1, 13 }, { 50, 1, 7, 2, 2, 2, 7, 3, 7, 4, 7 } };
        // Hands 0-9 fill row 0 (spots 0-4), while the last fills column 0 (spots 0, 5, 10, 15,
        // 20), as i * 5 picks. Hand 8, for example, holds two fives and scores 2, and hand 9 holds
        // no hand and scores 0.
        for (int h = 0; h < hands.length; h++)
        {
            int[][] piles = new int[5][];
            for (int i = 0; i < 5; i++)
                piles[i] = new int[] { h == hands.length - 1 ? i * 5 : i, hands[h][1 + 2 * i], hands[h][2 + 2 * i] };
            Play.arrange(piles);
            // customUndoRedo runs between each arrangement and the score read, so the assertion
            // sees the newly placed cards.
            g.customUndoRedo();
            assertEquals("hand " + h, hands[h][0], g.customScoringCardCount());
        }

        // 23 cards placed without a hand; the stock's top card makes a pair in row 4.
        Play.arrange(new int[][] { { 0, 4, 3 }, { 1, 1, 6 }, { 2, 4, 13 }, { 3, 2, 8 }, { 5, 4, 11 }, { 6, 1, 1 }, { 7, 3, 6 }, { 8, 4, 10 },
                { 9, 1, 2 }, { 10, 2, 2 }, { 11, 4, 7 }, { 12, 2, 11 }, { 13, 1, 9 }, { 14, 4, 8 }, { 15, 2, 7 }, { 16, 3, 11 }, { 17, 4, 1 },
                { 18, 3, 13 }, { 19, 3, 3 }, { 20, 2, 9 }, { 21, 4, 2 }, { 22, 2, 10 }, { 23, 3, 4 }, { 25, 4, 12 } });
        // Spots 4 and 24 stay empty. The 9 of suit 3 goes on the stock above the queen of suit 4,
        // so tapping spot 24 pairs it with the 9 already in row 4.
        g.cur_layout.AddCard(25, new sCard((byte) 9, (byte) 3, true));
        host = Play.restartAndContinue(host, "Poker");
        g = Play.game();
        Play.tapTop(host, 24);
        assertEquals(2, g.customScoringCardCount());
        assertEquals("the hand's dialog", 1, GS60_Android_Main.applet.dialogs.size());
        host.tap(400, 240);
        host.frames(5);
        Play.undo(host);
        assertEquals("undo takes the pair back", 0, g.customScoringCardCount());
        assertEquals(2, g.NUM_CARDS(25));

        // The 9 at spot 4 and then the queen at spot 24 make no hand, so the stock runs out at 0
        // points, under 2000.
        Play.tapTop(host, 4);
        assertFalse(g.gameover);
        Play.tapTop(host, 24);
        assertTrue(g.PILE_EMPTY(25));
        assertTrue(g.gameover && !g.gamewon);
        assertEquals("the loss dialog", 4, Play.dialogId());
        // The lost game is counted in the statistics.
        assertEquals(1, GS60_Android_Main.applet.cur_game_stats.total_games);
    }
}
