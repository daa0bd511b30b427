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
public class VanishingCrossTest
{
    /**
     * Play.toMainMenu, waiting in real time as well: menu 2 waits for the update check, which runs
     * on a thread of its own and can take longer than 200 frames on a busy machine.
     */
    static Launch toMainMenu()
    {
        Launch host = new Launch().start(800, 480);
        for (long end = System.currentTimeMillis() + 60000; !host.until("menu 143 ", 20) && System.currentTimeMillis() < end;)
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        assertTrue(host.shows(), host.until("menu 143 ", 1));
        host.frames(2);
        host.tapKey(4);
        assertTrue(host.until("menu 6 ", 5));
        host.frames(3);
        return host;
    }

    /** Play.restartAndContinue through the toMainMenu above. */
    static Launch restartAndContinue(Launch old, String game)
    {
        old.controller.pause().stop().destroy();
        Launch host = toMainMenu();
        host.tapRow("T0.110");
        host.frames(3);
        GS60_Applet applet = GS60_Android_Main.applet;
        assertTrue(applet.menu_mgr.is_there_a_saved_game);
        host.tap(400, applet.positional_data[0][225] + applet.positional_data[0][136] / 2);
        assertTrue(host.until("table " + game, 5));
        host.frames(10);
        return host;
    }

    /**
     * Play.dealt for a product past 0: the carousel's right arrow is the key-13 touch area that
     * its page draws (the title's own arrow areas are registered empty, so tapKey(13) misses).
     */
    static Launch dealt(int product, String game)
    {
        Launch host = toMainMenu();
        GS60_Applet applet = GS60_Android_Main.applet;
        host.tapRow("T0.110");
        host.frames(3);
        host.tap(570, applet.positional_data[0][228] - (applet.menu_mgr.is_there_a_saved_game ? 0 : applet.positional_data[0][230]) + 20);
        assertTrue(host.until("menu 7 ", 5));
        host.frames(3);
        while (applet.last_selected_product != product)
        {
            int i = 0;
            while (applet.touchscreen__hotspot_registry__keycode[i] != 13 || applet.touchscreen__hotspot_registry__w[i] == 0) i++;
            host.tap(applet.touchscreen__hotspot_registry__x[i] + applet.touchscreen__hotspot_registry__w[i] / 2,
                    applet.touchscreen__hotspot_registry__y[i] + applet.touchscreen__hotspot_registry__h[i] / 2);
            host.frames(3);
        }
        assertEquals("the page's preview", product, applet.current_preview_image_loaded);
        host.tapRow("T0.1229");
        assertTrue(host.until("table " + game, 5));
        host.frames(3);
        host.back();
        for (int i = 0; i < 300 && !Play.game().AutodealDone(); i++) host.frames(1);
        assertTrue(Play.game().AutodealDone());
        return host;
    }

    /** Taps the top card of a pile (its empty spot when it has none). */
    static void tapTop(Launch host, int pile)
    {
        int[] at = host.where(pile, Play.game().NUM_CARDS(pile) - 1);
        host.tap(at[0], at[1]);
        host.frames(20);
    }

    /** Whether the rules take card c onto the pile: a home (0-3) or a cross pile (6-10). */
    static boolean takes(sCard c, int to)
    {
        sCustomSolitaireGameBase g = Play.game();
        if (g.PILE_EMPTY(to)) return to > 3 || c.rank == g.GET_CARD(0, 0).rank;
        sCard top = g.GET_TOP_CARD(to);
        if (to <= 3) return c.suit == g.GET_CARD(to, 0).suit && (c.rank == top.rank + 1 || c.rank == 1 && top.rank == 13);
        return c.rank + 1 == top.rank || c.rank == 13 && top.rank == 1;
    }

    static int[] legalMove()
    {
        sCustomSolitaireGameBase g = Play.game();
        for (int from = 5; from <= 10; from++)
            for (int to = 0; to <= 10; to++)
                if (to != from && (to <= 3 || to >= 6) && !g.PILE_EMPTY(from) && !g.PILE_EMPTY(to) && takes(g.GET_TOP_CARD(from), to))
                    return new int[] { from, to };
        return null;
    }

    @Test
    public void playsADealFromTheCarouselByTouchAndWins()
    {
        Launch host = dealt(11, "VanishingCross");
        sCustomSolitaireGameBase g = Play.game();
        int[] sizes = { 1, 0, 0, 0, 45, 1, 1, 1, 1, 1, 1 };
        for (int p = 0; p <= 10; p++) assertEquals(sizes[p], g.NUM_CARDS(p));
        assertTrue(g.GET_CARD(0, 0).FACE_UP() && !g.GET_CARD(4, 0).FACE_UP());
        char base = GS60_Android_Main.applet.empty_pile_text.charAt(g.GET_CARD(0, 0).rank - 1);
        for (int p = 1; p <= 3; p++) assertEquals("the empty home shows the base rank", base, g.layout_info.GetPileInfo(p).text);

        int[] move = legalMove();
        for (int deals = 1; move == null && deals < 45; deals++)
        {
            tapTop(host, 4);
            assertEquals(45 - deals, g.NUM_CARDS(4));
            assertTrue(g.GET_TOP_CARD(5).FACE_UP());
            move = legalMove();
        }
        assertNotNull("no legal move came up", move);

        byte[] before = Play.position();
        int moves = g.scoring__number_of_moves;
        int wrong = move[0] == 5 ? 4 : 5;
        for (int to = 6; to <= 10; to++)
            if (to != move[0] && !takes(g.GET_TOP_CARD(move[0]), to)) wrong = to;
        Play.dragTop(host, move[0], wrong);
        assertArrayEquals("an illegal drop changes nothing", before, Play.position());

        sCard moving = g.GET_TOP_CARD(move[0]);
        Play.dragTop(host, move[0], move[1]);
        assertEquals(moving.rank, g.GET_TOP_CARD(move[1]).rank);
        assertEquals(moving.suit, g.GET_TOP_CARD(move[1]).suit);
        assertEquals(moves + 1, g.scoring__number_of_moves);
        host.tapKey(4); // undo
        host.frames(20);
        assertArrayEquals(before, Play.position());

        // Every card home but the king of suit 2 (base rank 1): it lies alone on the cross.
        int[][] piles = new int[5][];
        for (int suit = 1; suit <= 4; suit++)
            piles[suit - 1] = new int[] { suit - 1, suit, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
        piles[1] = java.util.Arrays.copyOf(piles[1], 14);
        piles[4] = new int[] { 7, 2, 13 };
        Play.arrange(piles);
        host = restartAndContinue(host, "VanishingCross");
        g = Play.game();
        assertFalse(g.gameover);
        Play.dragTop(host, 7, 1);
        assertTrue(g.gamewon && g.gameover);
        assertEquals("the win dialog", 3, ((GS60_DialogBox) GS60_Android_Main.applet.dialogs.firstElement()).dialog_id);
        sStats stats = GS60_Android_Main.applet.cur_game_stats;
        assertEquals("the game's own statistics", 12, stats.game_id);
        assertEquals(1, stats.total_wins);
    }

    @Test
    public void homesBuildUpInSuitFromTheBaseRankAndTheCrossDownInAnySuitBothRoundTheCorner()
    {
        dealt(11, "VanishingCross");
        sCustomSolitaireGameBase g = Play.game();
        // Base rank 5 (home 0 holds 5 to king of suit 1); the waste holds a queen and a king.
        Play.arrange(new int[][] { { 0, 1, 5, 6, 7, 8, 9, 10, 11, 12, 13 }, { 6, 1, 1 }, { 7, 2, 5 }, { 8, 3, 13 }, { 9, 4, 1 }, { 10, 2, 6 }, { 5, 3, 12 } });
        g.cur_layout.AddCard(5, new sCard((byte) 13, (byte) 4, true));
        assertEquals("an ace does not start a home", 128, g.clickUp(6, 0, 1));
        assertEquals("an ace onto its suit's king", 66, g.clickUp(6, 0, 0));
        assertEquals("easy play: the base rank starts the first empty home", 128, g.clickUp(7, 0, 2));
        assertEquals(66, g.clickUp(7, 0, 1));
        assertEquals("a double tap sends the six home", 66, g.clickDouble(10, 0));
        assertEquals(2, g.NUM_CARDS(1));
        assertEquals(128, g.clickDouble(8, 0));
        assertEquals("a king onto an ace", 64, g.clickUp(5, 1, 9));
        assertEquals("a queen onto a king of another suit", 64, g.clickUp(5, 0, 9));
        assertEquals(128, g.clickUp(9, 2, 1));
        assertEquals("only the top card moves", 132, g.clickUp(9, 1, 10));
        assertEquals(128, g.clickUp(8, 0, 9));
        assertEquals("the waste takes nothing", 128, g.clickUp(8, 0, 5));
        assertEquals("the stock takes nothing", 128, g.clickUp(8, 0, 4));
        assertEquals("any card fills a space", 64, g.clickUp(8, 0, 6));
        assertEquals(13, g.GET_TOP_CARD(6).rank);
        assertEquals(0, g.autoMoveOpportunity());
    }
}
