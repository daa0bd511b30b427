/*
 * Plays a Spiderette deal from carousel entry 14 by touch and checks the deal, stock, moves, undo
 * and win. A second test drives the rules directly with clickUp, clickDown and autoMoveOpportunity
 * on an arranged layout. The counts asserted show pile 0 holds collected suits, pile 1 the stock
 * and piles 2 to 8 the tableau. Play.arrange takes rows of {pile, suit, ranks...}, and
 * restartAndContinue reloads the game, so g must be fetched again after it.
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
public class SpideretteTest
{
    /** A top card onto a tableau top one rank higher, any suit: {from, to}. */
    static int[] legalMove()
    {
        sCustomSolitaireGameBase g = Play.game();
        // Scans ordered pairs of piles 2 to 8 and returns the first whose tops differ by one rank
        // upward. Suit is ignored, so the pair found is only a single-card move.
        for (int from = 2; from <= 8; from++)
            for (int to = 2; to <= 8; to++)
                if (to != from && !g.PILE_EMPTY(from) && !g.PILE_EMPTY(to) && g.GET_TOP_CARD(from).rank + 1 == g.GET_TOP_CARD(to).rank)
                    return new int[] { from, to };
        // No pair found sends the caller to deal from the stock.
        return null;
    }

    @Test
    public void playsADealFromTheCarouselByTouchAndWins()
    {
        Launch host = Play.dealt(14, "Spiderette");
        sCustomSolitaireGameBase g = Play.game();
        // 24 cards stay in the stock and pile p holds p - 1 cards, from 1 on pile 2 to 7 on pile
        // 8, 28 in all.
        assertEquals(24, g.NUM_CARDS(1));
        for (int p = 2; p <= 8; p++)
        {
            assertEquals(p - 1, g.NUM_CARDS(p));
            assertTrue(g.GET_TOP_CARD(p).FACE_UP());
            // Index p - 3 is the card just under the top, which must still be face down.
            assertFalse(p > 2 && g.GET_CARD(p, p - 3).FACE_UP());
        }

        int[] move = legalMove();
        // Up to three deals of seven cards each: after deal d the stock holds 24 - 7d, that is 17,
        // 10 and 3, and each pile one card more.
        for (int deals = 1; move == null && deals <= 3; deals++)
        {
            Play.tapTop(host, 1);
            assertEquals(24 - 7 * deals, g.NUM_CARDS(1));
            for (int p = 2; p <= 8; p++) assertEquals(p - 1 + deals, g.NUM_CARDS(p));
            move = legalMove();
        }
        assertNotNull("no legal move came up", move);

        byte[] before = Play.position();
        // wrong becomes the first tableau pile, other than the source, whose top is not one rank
        // above the moved card, so the refused drop breaks the rank rule.
        int wrong = 2, top = g.NUM_CARDS(move[0]) - 1;
        while (wrong == move[0] || g.GET_TOP_CARD(move[0]).rank + 1 == g.GET_TOP_CARD(wrong).rank) wrong++;
        Play.refused(host, move[0], top, wrong);
        Play.moved(host, move[0], top, move[1]);
        // If the moved card was the pile's only card, the pile is empty and there is nothing to
        // turn up.
        assertTrue("the card under it turns up", g.PILE_EMPTY(move[0]) || g.GET_TOP_CARD(move[0]).FACE_UP());
        Play.undo(host);
        assertArrayEquals(before, Play.position());

        // Three suits collected; suit 4 runs king to two on pile 2 and its ace lies on pile 3.
        int[][] piles = { { 0, 1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 }, { 0, 2, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 },
                { 0, 3, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 }, { 2, 4, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 }, { 3, 4, 1 } };
        Play.arrange(piles);
        host = Play.restartAndContinue(host, "Spiderette");
        g = Play.game();
        assertFalse(g.gameover);
        // Dropping pile 3's ace on pile 2's two completes king to ace; the 60 frames let the run
        // go home, bringing pile 0 to 52.
        Play.dragTop(host, 3, 2);
        host.frames(60);
        assertEquals(52, g.NUM_CARDS(0));
        Play.won(15);
    }

    @Test
    public void runsOfOneSuitMoveTheStockDealsToEveryPileAndASuitIsCollected()
    {
        Play.dealt(14, "Spiderette");
        sCustomSolitaireGameBase g = Play.game();
        // The stock gets suit-1 ranks 2, 3 and 4; pile 3 gets a king, pile 5 a suit-2 run from
        // king to two, pile 6 that suit's ace, and pile 7 and pile 8 a single card each.
        Play.arrange(new int[][] { { 1, 1, 2, 3, 4 }, { 3, 3, 13 }, { 5, 2, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 }, { 6, 2, 1 }, { 7, 4, 9 }, { 8, 3, 8 } });
        sLayout l = g.cur_layout;
        // Pile 2 gets a 12 and an 11 of suit 1 and a 10 of suit 2, so a drag from index 0 is a run
        // of two suits. Each accepted move returns 68, and each refused one 128 or 132.
        for (int r = 12; r >= 10; r--) l.AddCard(2, new sCard((byte) r, (byte) (r == 10 ? 2 : 1), true));
        // A face-down card is slipped under pile 5's run, to be turned up once the run is
        // collected.
        l.GetPile(5).pile.insertElementAt(new sCard((byte) 5, (byte) 4, false), 0);
        assertEquals("a run of two suits stays", 132, g.clickUp(2, 0, 3));
        assertEquals("any card fills a space", 68, g.clickUp(2, 2, 4));
        assertEquals("a run of one suit onto a king of another", 68, g.clickUp(2, 0, 3));
        assertEquals(128, g.clickUp(3, 2, 5));
        assertEquals("the stock takes nothing", 128, g.clickUp(3, 2, 1));
        assertEquals("nor the collected suits", 128, g.clickUp(3, 2, 0));
        assertEquals("no deal while a pile is empty", 128, g.clickDown(1, 2));
        // Moving the 11 from pile 3 onto the empty pile 2 leaves no empty pile, so the stock may
        // deal again.
        assertEquals(68, g.clickUp(3, 2, 2));
        assertEquals(3, g.NUM_CARDS(1));
        // Only three cards remain, so piles 2, 3 and 4 each get one, giving 2, 3 and 2 cards,
        // while pile 7 keeps its 1.
        assertEquals("the last three cards go to the first three piles", 68, g.clickDown(1, 2));
        assertTrue(g.PILE_EMPTY(1));
        assertEquals(2, g.NUM_CARDS(2));
        assertEquals(3, g.NUM_CARDS(3));
        assertEquals(2, g.NUM_CARDS(4));
        assertEquals(1, g.NUM_CARDS(7));

        // Pile 6's ace onto pile 5's two completes suit 2 from king to ace.
        assertEquals(68, g.clickUp(6, 0, 5));
        int dialogs = GS60_Android_Main.applet.dialogs.size();
        // Both calls return 0: after the first the run is collected and the card under it is face
        // up, and the dialog count is checked only after the second.
        assertEquals(0, g.autoMoveOpportunity());
        assertEquals("the suit is collected", 13, g.NUM_CARDS(0));
        assertEquals(1, g.NUM_CARDS(5));
        assertTrue("the card under it turns up", g.GET_TOP_CARD(5).FACE_UP());
        assertEquals(0, g.autoMoveOpportunity());
        assertEquals("then the collected-suits dialog", dialogs + 1, GS60_Android_Main.applet.dialogs.size());
    }
}
