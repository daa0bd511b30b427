package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Piles 0-3 the foundations (suit s on GET_FOUNDATION_POS(s)), piles 4-10 the tableau. */
@RunWith(RobolectricTestRunner.class)
public class YukonTest
{
    static boolean fits(sCard c, int to)
    {
        sCustomSolitaireGameBase g = Play.game();
        return g.PILE_EMPTY(to) ? c.rank == 13 : Play.goesOn(c, g.GET_TOP_CARD(to));
    }

    /** A legal move {from, card, to} between tableau piles. */
    static int[] legalMove()
    {
        sCustomSolitaireGameBase g = Play.game();
        for (int from = 4; from <= 10; from++)
            for (int c = 0; c < g.NUM_CARDS(from); c++)
                for (int to = 4; to <= 10; to++)
                    if (to != from && g.GET_CARD(from, c).FACE_UP() && fits(g.GET_CARD(from, c), to))
                        return new int[] { from, c, to };
        return null;
    }

    /** A foundation row for Play.arrange: the suit's cards from ace up to the rank. */
    static int[] home(int suit, int up_to)
    {
        int[] row = new int[up_to + 2];
        row[0] = Play.game().GET_FOUNDATION_POS(suit);
        row[1] = suit;
        for (int r = 1; r <= up_to; r++) row[r + 1] = r;
        return row;
    }

    @Test
    public void playsADealByTouchUndoesAndWinsWithTheLastCardsHome()
    {
        Launch host = Play.dealt(8, "Yukon");
        sCustomSolitaireGameBase g = Play.game();
        GS60_Applet applet = GS60_Android_Main.applet;
        for (int p = 0; p <= 3; p++) assertTrue(g.PILE_EMPTY(p));
        // the empty foundations show the suit images
        assertEquals("$%^&", "" + g.layout_info.GetPileInfo(0).text + g.layout_info.GetPileInfo(1).text + g.layout_info.GetPileInfo(2).text + g.layout_info.GetPileInfo(3).text);
        assertTrue(applet.emptySpotImage_Heart.isLoaded() && applet.emptySpotImage_Spade.isLoaded() && applet.emptySpotImage_Diamond.isLoaded() && applet.emptySpotImage_Club.isLoaded());
        for (int p = 4; p <= 10; p++)
        {
            assertEquals(p == 4 ? 1 : p + 1, g.NUM_CARDS(p));
            for (int c = 0; c < g.NUM_CARDS(p); c++) assertEquals(c >= p - 4, g.GET_CARD(p, c).FACE_UP());
        }
        byte[] dealt = Play.position();

        int[] move = legalMove();
        assertNotNull("no move in this deal", move);
        int wrong = 4;
        while (wrong == move[0] || fits(g.GET_CARD(move[0], move[1]), wrong)) wrong++;
        Play.refused(host, move[0], move[1], wrong);
        Play.moved(host, move[0], move[1], move[2]);
        if (move[1] > 0) assertTrue(g.GET_TOP_CARD(move[0]).FACE_UP());
        assertEquals(1, g.scoring__number_of_moves);
        Play.undo(host);
        assertArrayEquals(dealt, Play.position());

        // Everything home but the queen and king of suit 4. The queen dragged home is the game's
        // first card home, so the hint that a double tap does it comes up; then every pile runs
        // down, auto-win sends the king home and the win dialog follows the hint.
        Play.arrange(new int[][] { home(1, 13), home(2, 13), home(3, 13), home(4, 11), { 4, 4, 13 }, { 5, 4, 12 } });
        Play.drag(host, 5, 0, g.GET_FOUNDATION_POS(4));
        host.frames(40);
        assertTrue(g.gameover && g.gamewon);
        assertEquals(13, g.NUM_CARDS(g.GET_FOUNDATION_POS(4)));
        assertEquals("T0.104", Play.dialog());
        assertEquals(2, applet.dialogs.size());
        assertEquals("the win dialog", 3, ((GS60_DialogBox) applet.dialogs.lastElement()).dialog_id);
    }

    @Test
    public void foundationsTakeTheirOwnSuitUpAndTheTableauAnyGroupDownInAlternateColoursKingsAloneOnEmptyPiles()
    {
        Launch host = Play.dealt(8, "Yukon");
        sCustomSolitaireGameBase g = Play.game();
        Play.arrange(new int[][] { { 4, 1, 1 }, { 5, 2, 6 }, { 5, 1, 2 }, { 6, 2, 9 }, { 6, 4, 8 }, { 7, 3, 5 }, { 7, 2, 7 }, { 7, 1, 3 },
                { 8, 2, 4 }, { 8, 1, 13 }, { 8, 3, 2 }, { 9, 1, 7 } });
        g.GET_CARD(6, 0).TURN_FACE_DOWN();
        g.GET_CARD(8, 0).TURN_FACE_DOWN();
        int home1 = g.GET_FOUNDATION_POS(1);

        Play.refused(host, 4, 0, (home1 + 1) % 4); // the ace onto another suit's foundation
        Play.refused(host, 9, 0, 6); // a black 7 onto a black 8
        Play.refused(host, 5, 1, 10); // a 2 onto an empty pile

        Play.doubleTap(host, 4); // a double tap sends the ace to its suit's foundation
        Play.doubleTap(host, 5); // and the 2 onto it
        assertEquals(2, g.NUM_CARDS(home1));
        assertEquals(1, g.NUM_CARDS(5));
        Play.refused(host, 7, 1, home1); // a covered card never goes home

        Play.drag(host, 7, 1, 6); // the red 7 with the 3 on it onto the black 8
        assertEquals(4, g.NUM_CARDS(6));
        assertEquals(1, g.NUM_CARDS(7));
        Play.drag(host, 8, 1, 10); // the king with the 2 on it onto the empty pile
        assertEquals(2, g.NUM_CARDS(10));
        assertTrue(g.GET_TOP_CARD(8).FACE_UP());
    }
}
