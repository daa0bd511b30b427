package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Piles 0-3 jacks, 4-7 queens, 8-11 kings, 12-15 the centre, 16 the working pile, 17 removed cards. */
@RunWith(RobolectricTestRunner.class)
public class KingsInTheCornersTest
{
    static final int WORKING = 16;

    /** Puts the given cards face up, then turns all but the working pile's top face down. */
    static void arrange(int[][] piles)
    {
        Play.arrange(piles);
        sCustomSolitaireGameBase g = Play.game();
        for (int i = 0; i < g.NUM_CARDS(WORKING) - 1; i++) g.GET_CARD(WORKING, i).TURN_FACE_DOWN();
    }

    @Test
    public void placesTheWorkingCardsByTouchUndoesAndWinsWhenTheLastFaceCardIsPlaced()
    {
        Launch host = Play.dealt(6, "KingsInTheCorners");
        GS60_Applet applet = GS60_Android_Main.applet;
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(52, g.NUM_CARDS(WORKING));
        for (int i = 0; i < 52; i++) assertEquals(i == 51, g.GET_CARD(WORKING, i).FACE_UP());
        for (int p = 0; p <= 15; p++)
        {
            assertTrue(g.PILE_EMPTY(p));
            // the empty spots show J, Q, K from the empty-pile text 108
            if (p < 12) assertEquals("JQK".charAt(p / 4), g.layout_info.GetPileInfo(p).text);
        }
        assertTrue(applet.pileNumbersImage.isLoaded());

        // A face card goes to the first spot of its corner group, any other card to the centre.
        byte[] dealt = Play.position();
        sCard card = g.GET_TOP_CARD(WORKING);
        int spot = card.rank >= 11 ? (card.rank - 11) * 4 : 12;
        Play.tap(host, spot, -1);
        assertEquals(51, g.NUM_CARDS(WORKING));
        assertTrue(g.GET_TOP_CARD(WORKING).FACE_UP());
        assertEquals(card.rank, g.GET_TOP_CARD(spot).rank);
        assertEquals(card.suit, g.GET_TOP_CARD(spot).suit);
        assertEquals(1, g.scoring__number_of_moves);

        // A spot that holds a card takes no other.
        byte[] placed = Play.position();
        Play.tap(host, spot, 0);
        assertArrayEquals(placed, Play.position());
        assertEquals(1, g.scoring__number_of_moves);

        Play.undo(host);
        assertArrayEquals(dealt, Play.position());
        assertEquals(1, g.scoring__number_of_undos);

        Play.lastKingToPlace();
        host = Play.restartAndContinue(host, "KingsInTheCorners");
        Play.closeDialogs(host); // the placing prompt shown on continuing
        assertFalse(Play.game().gameover);
        int credits = GS60_Android_Main.applet.achievements_available_reward_points;
        Play.tap(host, 11, -1);
        Play.won(7);
        assertEquals(credits + GS60_Android_Main.applet.menu_mgr.arcade_game_payout[6][0], GS60_Android_Main.applet.achievements_available_reward_points);
    }

    @Test
    public void faceCardsGoOnlyToTheirCornersAndAFaceCardWithNoRoomLoses()
    {
        Launch host = Play.dealt(6, "KingsInTheCorners");
        sCustomSolitaireGameBase g = Play.game();
        // The queens' spots hold other cards; under the king wait a 5 and the queen of suit 4.
        arrange(new int[][] { { 4, 1, 2 }, { 5, 1, 3 }, { 6, 1, 4 }, { 7, 1, 6 }, { WORKING, 4, 12, 5, 13 } });
        byte[] before = Play.position();
        Play.tap(host, 0, -1); // a jack's spot
        assertArrayEquals(before, Play.position());
        assertEquals("T0.37", Play.dialog());
        Play.closeDialogs(host);

        Play.tap(host, 8, -1);
        assertEquals(13, g.GET_TOP_CARD(8).rank);
        assertTrue(g.GET_TOP_CARD(WORKING).FACE_UP());
        assertEquals("no spot waits for a 5", -1, g.home_pile);
        Play.tap(host, 0, -1); // any other card goes to any spot
        assertEquals(5, g.GET_TOP_CARD(0).rank);
        // the queen turned up has no spot left
        assertTrue(g.gameover);
        assertFalse(g.gamewon);
        assertEquals(4, Play.dialogId());

        // A full board with nothing to remove loses too.
        Play.undo(host);
        assertFalse(g.gameover);
        int[][] piles = new int[17][];
        for (int p = 0; p < 11; p++) piles[p] = new int[] { p, p % 4 + 1, 11 + p / 4 };
        piles[11] = new int[] { 11, 2, 4 };
        for (int p = 12; p < 15; p++) piles[p] = new int[] { p, 1, p - 11 };
        piles[15] = new int[] { WORKING, 4, 13 };
        piles[16] = new int[] { WORKING, 2, 2 };
        arrange(piles);
        Play.tap(host, 15, -1);
        assertTrue(g.gameover);
        assertFalse(g.gamewon);
    }

    @Test
    public void aFullBoardRemovesTensAndPairsOfTenUntilTheWorkingCardIsTurned()
    {
        Launch host = Play.dealt(6, "KingsInTheCorners");
        sCustomSolitaireGameBase g = Play.game();
        int[][] piles = new int[16][];
        for (int p = 0; p < 11; p++) piles[p] = new int[] { p, p % 4 + 1, 11 + p / 4 };
        piles[11] = new int[] { 11, 1, 3 };
        piles[12] = new int[] { 12, 1, 10 };
        piles[13] = new int[] { 13, 1, 4 };
        piles[14] = new int[] { 14, 1, 6 };
        piles[15] = new int[] { WORKING, 4, 13, 9, 7 };
        arrange(piles);
        Play.tap(host, 15, -1); // the last spot: the board is full
        assertEquals(1, g.GET_SV(0));
        assertFalse(g.gameover);
        Play.closeDialogs(host); // the removing prompt

        byte[] before = Play.position();
        Play.drag(host, 13, 0, 15); // 4 + 7
        Play.tap(host, 0, 0); // a jack
        Play.tap(host, WORKING, 1); // no spot is free yet
        assertArrayEquals(before, Play.position());

        Play.tap(host, 12, 0); // a 10 alone
        Play.drag(host, 13, 0, 14); // 4 + 6
        Play.drag(host, 11, 0, 15); // 3 + 7
        for (int p : new int[] { 11, 12, 13, 14, 15 }) assertTrue(g.PILE_EMPTY(p));
        assertEquals(5, g.NUM_CARDS(17));

        Play.tap(host, WORKING, 1); // back to placing: the next card turned up
        assertEquals(0, g.GET_SV(0));
        assertTrue(g.GET_TOP_CARD(WORKING).FACE_UP());
        assertEquals(9, g.GET_TOP_CARD(WORKING).rank);
    }
}
