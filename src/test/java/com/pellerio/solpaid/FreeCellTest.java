package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeCellTest
{
    @Test
    public void dealtFromTheCarouselPlayedByTouchUndoneAndWon()
    {
        Launch host = Play.dealt(2, "FreeCell");
        sCustomSolitaireGameBase g = Play.game();
        // Every card face up on the eight columns, 7 on piles 8-11 and 6 on 12-15.
        for (int pile = 0; pile <= 16; pile++)
        {
            assertEquals(pile < 8 || pile == 16 ? 0 : pile <= 11 ? 7 : 6, g.NUM_CARDS(pile));
            for (int i = 0; i < g.NUM_CARDS(pile); i++) assertTrue(g.GET_CARD(pile, i).FACE_UP());
        }

        // The empty foundations' suit marks (pile texts $ % ^ &) are loaded.
        GS60_Applet applet = GS60_Android_Main.applet;
        for (GS60_Android_Image suit : new GS60_Android_Image[] { applet.emptySpotImage_Heart, applet.emptySpotImage_Spade, applet.emptySpotImage_Diamond, applet.emptySpotImage_Club })
            assertTrue(suit.isLoaded());

        // A top card dropped on a column that does not take it stays where it was.
        int from = 8, wrong = 9;
        while (Play.goesOn(g.GET_TOP_CARD(from), g.GET_TOP_CARD(wrong))) wrong++;
        byte[] before = Play.position();
        Play.refused(host, from, 6, wrong);

        // Into the first free cell.
        Play.moved(host, from, 6, 4);
        assertEquals(1, g.scoring__number_of_moves);

        Play.undo(host);
        assertArrayEquals(before, Play.position());

        host = Play.lastKingsHome(host, "FreeCell", 8, 9, 12, 4);
        Play.won(3);
    }

    @Test
    public void runsNeedFreeSpacesAcesGoToTheirSuitsSlotAndDoubleTapsSendCardsHomeOrToACell()
    {
        Launch host = Play.dealt(2, "FreeCell");
        sCustomSolitaireGameBase g = Play.game();
        // Suits 1 and 4 black, 2 and 3 red. Pile 14 rises, so auto-win keeps out of the way.
        Play.arrange(new int[][] {
                { 4, 2, 13 }, { 5, 2, 12 }, { 6, 2, 1 },
                { 8, 2, 10 }, { 9, 4, 9 }, { 9, 3, 8 }, { 9, 1, 7 }, { 10, 1, 1 }, { 11, 1, 2 },
                { 12, 3, 1 }, { 13, 4, 5 }, { 14, 3, 2, 13 }, { 15, 4, 12 } });

        // One free cell and no empty column carry two cards, not three.
        Play.refused(host, 9, 0, 8);

        // The ace of suit 1 goes to foundation 3, not 0; the two of its suit follows.
        Play.refused(host, 10, 0, 0);
        Play.dragTop(host, 10, 3);
        host.tap(400, 240); // closes the one-time notice (104) that a double tap also sends cards home
        host.frames(5);
        Play.dragTop(host, 11, 3);
        assertEquals(2, g.NUM_CARDS(3));
        assertEquals(2, g.GET_TOP_CARD(3).rank);

        // A double tap sends the ace of suit 2 from its cell to foundation 2; with two cells
        // free the run of three moves.
        Play.doubleTap(host, 6);
        assertEquals(1, g.NUM_CARDS(2));
        assertTrue(g.PILE_EMPTY(6));
        Play.drag(host, 9, 0, 8);
        assertEquals(4, g.NUM_CARDS(8));
        assertTrue(g.PILE_EMPTY(9));

        // A card that cannot go home goes to the first empty cell on a double tap.
        Play.doubleTap(host, 13);
        assertEquals(5, g.GET_TOP_CARD(6).rank);
        assertTrue(g.PILE_EMPTY(13));

        // Cards on a foundation stay there.
        Play.refused(host, 3, 1, 9);
        assertNotEquals(0, g.scoring__number_of_moves);
    }
}
