/*
 * Checks Klondike's rules by setting up positions with Play.arrange, which takes rows of {pile,
 * suit, ranks...}, on a dealt table. It calls the game's click handlers directly and compares
 * their codes, then uses touch for double taps, the hint dialog and undo. As used here, pile 4 is
 * the stock, 5 the waste, 7 to 13 the tableau, and the foundations come from GET_FOUNDATION_POS.
 * It also covers the draw-one style's single recycle, the parts of the score and when auto-win
 * moves cards.
 */
package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a Klondike deal rests on, on positions set up on the dealt table. */
@RunWith(RobolectricTestRunner.class)
public class KlondikeRulesTest
{
    /**
     * These are suit numbers as arrange and sCard take them; the checks below treat hearts and
     * diamonds as the red suits.
     */
    static final int CLUBS = 1, HEARTS = 2, DIAMONDS = 3, SPADES = 4;

    @Test
    public void movesFollowTheRules()
    {
        Launch host = Play.dealt(0, "Klondike");
        sCustomSolitaireGameBase g = Play.game();
        int hearts_home = g.GET_FOUNDATION_POS(HEARTS);
        int spades_home = g.GET_FOUNDATION_POS(SPADES), diamonds_home = g.GET_FOUNDATION_POS(DIAMONDS);
        // The waste holds a 2 of clubs under a 9 of clubs, and the hearts foundation already runs
        // from ace to 3.
        Play.arrange(new int[][] {
                { 7, CLUBS, 7 }, { 8, HEARTS, 6 }, { 9, DIAMONDS, 6 }, { 10, SPADES, 13 }, { 11, DIAMONDS, 1 },
                { 12, CLUBS, 4 }, { 13, HEARTS, 7 }, { 5, CLUBS, 2, 9 }, { hearts_home, HEARTS, 1, 2, 3 } });
        g.cur_layout.AddCard(10, new sCard((byte) 12, (byte) HEARTS, true));

        assertEquals("red onto black, one rank lower", 64, g.clickUp(8, 0, 7));
        assertEquals(2, g.NUM_CARDS(7));
        // The 6 of diamonds cannot go onto the 7 of hearts because both are red.
        assertEquals("the same colour is refused", 128, g.clickUp(9, 0, 13));
        // The 4 of clubs is tried on the 6 of hearts that now tops pile 7.
        assertEquals("a wrong rank is refused", 128, g.clickUp(12, 0, 7));
        // Index 0 of pile 10 is the king, so the queen on it moves along to the emptied pile 8.
        assertEquals("a king goes to an empty pile with the cards on it", 64, g.clickUp(10, 0, 8));
        assertEquals(2, g.NUM_CARDS(8));
        assertTrue(g.PILE_EMPTY(10));
        assertEquals("only a king goes to an empty pile", 128, g.clickUp(12, 0, 10));
        assertEquals("an ace only to its own foundation", 128, g.clickUp(11, 0, spades_home));
        assertEquals(66, g.clickUp(11, 0, diamonds_home));
        // The hearts foundation ends at 3, so a 4 would fit by rank, but its clubs suit is
        // refused.
        assertEquals("a foundation takes its own suit", 128, g.clickUp(12, 0, hearts_home));
        // Index 0 of pile 8 is the king, which still has the queen on it.
        assertEquals("only a top card goes home", 128, g.clickUp(8, 0, spades_home));
        assertEquals("nothing drops onto the waste", 128, g.clickUp(12, 0, 5));
        // Index 0 of the waste is the 2 that lies under the 9.
        assertEquals("only the waste's top card moves", 132, g.clickUp(5, 0, 7));

        // The first card sent home by a drop brings the hint that a double tap does it; a tap closes it.
        assertEquals(1, GS60_Android_Main.applet.dialogs.size());
        // After 30 frames, a tap at 400, 240 closes the hint.
        host.frames(30);
        host.tap(400, 240);
        host.frames(5);
        assertEquals(0, GS60_Android_Main.applet.dialogs.size());

        // A double tap sends a card home when its foundation takes it.
        Play.arrange(new int[][] { { 7, DIAMONDS, 1 }, { 8, HEARTS, 4 }, { 9, CLUBS, 5 }, { 4, CLUBS, 9 }, { hearts_home, HEARTS, 1, 2, 3 } });
        g.GET_CARD(4, 0).face_up = false; // a card still in the stock: no auto-win
        // The 4 of hearts follows the 3 at home.
        Play.doubleTap(host, 8);
        assertEquals(4, g.NUM_CARDS(hearts_home));
        Play.doubleTap(host, 7);
        assertEquals(1, g.NUM_CARDS(g.GET_FOUNDATION_POS(DIAMONDS)));
        Play.doubleTap(host, 9);
        assertEquals("a card with no place at home stays", 1, g.NUM_CARDS(9));
    }

    @Test
    public void drawOneStyleDealsOneCardAndRecyclesTheWasteOnce()
    {
        Launch host = Play.toMainMenu();
        // The carousel's style row cycles Klondike's four styles; style 3 draws one card and recycles once.
        Play.toCarousel(host, 0);
        // Each tap finds the row by the label it shows now, T0.26 then T0.27 then T0.28, and steps
        // the style on, so three steps leave GET_OPT(0) at 3.
        for (int style = 26; style < 29; style++)
        {
            host.tapRow("T0." + style);
            host.frames(3);
        }
        Play.table(host, "Klondike");
        Play.skipTip(host);
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(3, g.GET_OPT(0));

        byte[] stock = new byte[24];
        // Records each stock card's compressed byte, bottom first, to check the order after the
        // recycle.
        for (int i = 0; i < 24; i++) stock[i] = g.GET_CARD(4, i).compress();
        for (int drawn = 1; drawn <= 24; drawn++)
        {
            Play.tapTop(host, 4);
            assertEquals(drawn, g.NUM_CARDS(5));
            assertTrue(g.GET_TOP_CARD(5).FACE_UP());
        }
        assertTrue(g.PILE_EMPTY(4));
        // With the stock empty, a click on the waste's bottom card returns 128 | 4.
        assertEquals(128 | 4, g.clickDown(5, 0));
        assertEquals("the first recycle", 68, g.clickDown(4, -1));
        // The mask clears bit 7 of each recorded byte, the one bit in which the recycled cards may
        // differ from their first record.
        for (int i = 0; i < 24; i++) assertEquals("the stock comes back face down, in its order", stock[i] & 0x7f, g.GET_CARD(4, i).compress());
        assertEquals(0, g.GET_SV(0));
        // Moves all 24 cards back to the waste by hand, top first, so the stock is empty again
        // without drawing.
        for (int i = 0; i < 24; i++) g.MOVE_CARDS(4, g.NUM_CARDS(4) - 1, 5, 0);
        assertEquals("no second recycle", 132, g.clickDown(4, -1));
        // The empty stock can no longer hold the cursor either.
        assertFalse(g.canCursorBeHere(4, -1, true));
    }

    @Test
    public void scoringUndoAndAutoWin()
    {
        Launch host = Play.dealt(0, "Klondike");
        sCustomSolitaireGameBase g = Play.game();
        GS60_Applet applet = GS60_Android_Main.applet;
        int hearts_home = g.GET_FOUNDATION_POS(HEARTS);
        Play.arrange(new int[][] { { 7, SPADES, 13 }, { 8, HEARTS, 13, 12 }, { 9, CLUBS, 3 }, { 4, CLUBS, 9 }, { hearts_home, HEARTS, 1 } });
        g.GET_CARD(4, 0).face_up = false;
        // Records the arranged position in the history, so undo stops there.
        g.hist_buf.move(false); // the set-up position is where undo comes back to
        // Adding back 5 per move and 25 per undo, and taking away 100 for the one card at home,
        // must leave 1000.
        int base = g.Scoring_DetermineOverallScore() - 100 + 5 * g.scoring__number_of_moves - 25 * g.scoring__number_of_undos;
        assertEquals("1000 plus 100 a card at home", 1000, base);

        // A move on the table costs 5 and an undo 25; the undo puts the position back.
        byte[] before = Play.position();
        // Moves the queen of hearts from pile 8 onto the king of spades on pile 7.
        Play.dragTop(host, 8, 7);
        assertEquals(1, g.NUM_CARDS(8));
        int moves = g.scoring__number_of_moves;
        // Key 4's touch area undoes the move, as the restored position shows.
        host.tapKey(4);
        host.frames(10);
        assertArrayEquals(before, Play.position());
        // The score is 1000, plus 100 for the ace at home, less 5 for each move and 25 for each
        // undo counted so far.
        assertEquals(1000 + 100 - 5 * moves - 25 * g.scoring__number_of_undos, g.Scoring_DetermineOverallScore());
        for (int i = 0; i < 60; i++) g.hist_buf.undo();
        // After 60 more undos the history is used up, and undo returns 4.
        assertEquals("nothing left to undo", 4, g.hist_buf.undo());

        // Auto-win waits while a pile holds a face-down card, and stops when it is off.
        Play.arrange(new int[][] { { 7, HEARTS, 2 }, { hearts_home, HEARTS, 1 }, { 4, CLUBS, 9 } });
        g.GET_CARD(4, 0).face_up = false;
        // The face-down stock card holds auto-win back.
        assertEquals(0, g.autoMoveOpportunity());
        g.GET_CARD(4, 0).face_up = true;
        Play.arrange(new int[][] { { 7, HEARTS, 2 }, { hearts_home, HEARTS, 1 } });
        applet.option_auto_win = false;
        // With the option off there is no auto move even with nothing face down, and the 2 stays
        // on pile 7.
        assertEquals(0, g.autoMoveOpportunity());
        assertEquals(1, g.NUM_CARDS(7));
        applet.option_auto_win = true;
        g.autoMoveOpportunity();
        host.frames(20);
        assertEquals("auto-win sends the card home", 2, g.NUM_CARDS(hearts_home));
    }
}
