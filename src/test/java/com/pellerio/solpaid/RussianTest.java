/*
 * Robolectric tests for Russian from carousel deal 12. The first plays by drag on the host: a
 * refused move, a counted move and its undo, then auto-win finishing a near-won layout loaded
 * through a restart. The second calls clickUp and clickDouble on the game directly and checks
 * their return codes and the piles they leave.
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
public class RussianTest
{
    @Test
    public void playsADealFromTheCarouselByTouchAndWins()
    {
        Launch host = Play.dealt(12, "Russian");
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(1, g.NUM_CARDS(4));
        for (int p = 5; p <= 10; p++)
        {
            // Pile p holds p - 4 face-down cards under five face-up ones, so pile 5 holds 6 and
            // pile 10 holds 11.
            assertEquals(p - 4 + 5, g.NUM_CARDS(p));
            assertFalse(g.GET_CARD(p, p - 5).FACE_UP());
            assertTrue(g.GET_CARD(p, p - 4).FACE_UP());
        }
        for (int p = 0; p <= 3; p++) assertTrue(g.PILE_EMPTY(p));

        // Through the game's own save data: all home but J-K of suits 3 and 4 (J of suit 4 face
        // down under the queen of suit 3), so auto-win waits for that jack to turn up.
        int[][] piles = { { 0, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 }, { 1, 2, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 },
                { 2, 3, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }, { 3, 4, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, { 5, 3, 13 }, { 6, 4, 13 }, { 7, 4, 12 } };
        // Foundations hold suits 1 and 2 to the king, suit 3 to the jack and suit 4 to the 10. The
        // two cards added to pile 4 put the jack of suit 4 face down under the queen of suit 3.
        Play.arrange(piles);
        g.cur_layout.AddCard(4, new sCard((byte) 11, (byte) 4, false));
        g.cur_layout.AddCard(4, new sCard((byte) 12, (byte) 3, true));
        host = Play.restartAndContinue(host, "Russian");
        g = Play.game();
        byte[] before = Play.position();
        // Pile 7 holds the queen of suit 4, and pile 5 the king of suit 3.
        Play.dragTop(host, 7, 5);
        assertArrayEquals("a queen of the other colour (Yukon's rule) onto a king is refused", before, Play.position());

        Play.dragTop(host, 7, 6);
        assertEquals(2, g.NUM_CARDS(6));
        assertEquals(12, g.GET_TOP_CARD(6).rank);
        assertEquals(1, g.scoring__number_of_moves);
        assertFalse(g.gameover);
        Play.undo(host);
        assertArrayEquals(before, Play.position());

        // The queen of suit 3 onto its king: the jack turns up and auto-win sends every card home.
        Play.dragTop(host, 4, 5);
        // Auto-win moves its cards over many frames, so the foundations are only counted after
        // they have run.
        host.frames(60);
        for (int f = 0; f <= 3; f++) assertEquals(13, g.NUM_CARDS(f));
        Play.won(13);
    }

    @Test
    public void buildsDownInSuitMovingAnyFaceUpCardWithTheCardsOnIt()
    {
        Play.dealt(12, "Russian");
        sCustomSolitaireGameBase g = Play.game();
        // Pile 4 gets a face-down queen of suit 1 under the 7 of suit 2 and the 3 of suit 4. Pile
        // 7's king is turned face down under a 2 of suit 1.
        Play.arrange(new int[][] { { 5, 2, 8 }, { 7, 3, 13 }, { 8, 4, 1 }, { 9, 1, 8 }, { 10, 3, 7 } });
        sLayout l = g.cur_layout;
        l.AddCard(4, new sCard((byte) 12, (byte) 1, false));
        l.AddCard(4, new sCard((byte) 7, (byte) 2, true));
        l.AddCard(4, new sCard((byte) 3, (byte) 4, true));
        l.AddCard(7, new sCard((byte) 2, (byte) 1, true));
        l.GetPile(7).GET_CARD(0).face_up = false;
        assertEquals("a seven of the other red suit onto a black eight", 128, g.clickUp(10, 0, 9));
        // The 7 at index 1 carries the 3 above it, so pile 5 ends with 8, 7, 3.
        assertEquals("the seven with the three on it onto the eight of its suit", 64, g.clickUp(4, 1, 5));
        assertEquals(3, g.NUM_CARDS(5));
        assertTrue("the card under it turns up", g.GET_TOP_CARD(4).FACE_UP());
        assertEquals("a face-down card stays", 132, g.clickUp(7, 0, 6));
        assertEquals("only a king fills a space", 128, g.clickUp(10, 0, 6));
        assertEquals(128, g.clickUp(8, 0, 0));
        assertEquals("an ace onto its suit's foundation", 66, g.clickUp(8, 0, g.GET_FOUNDATION_POS(4)));
        assertEquals("the foundation takes the top card only", 128, g.clickUp(7, 1, g.GET_FOUNDATION_POS(4)));
        assertEquals("a three does not go onto an ace", 132, g.clickDouble(5, 2));
    }
}
