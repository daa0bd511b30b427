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
public class KlondikeTest
{
    static Launch toMainMenu()
    {
        Launch host = new Launch().start(800, 480);
        assertTrue(host.shows(), host.until("menu 143 ", 200));
        host.frames(2);
        host.tapKey(4);
        assertTrue(host.until("menu 6 ", 5));
        host.frames(3);
        return host;
    }

    /** Main menu → play hub (201) → classic games (7) → Play: the carousel's product 0. */
    static void toKlondikeTable(Launch host)
    {
        host.tapRow("T0.110");
        host.frames(3);
        host.tap(570, GS60_Android_Main.applet.positional_data[0][228] - GS60_Android_Main.applet.positional_data[0][230] + 20);
        assertTrue(host.until("menu 7 ", 5));
        host.frames(3);
        host.tapRow("T0.1229");
        assertTrue(host.until("table Klondike", 5));
        host.frames(3);
    }

    static sCustomSolitaireGameBase game()
    {
        return GS60_Android_Main.applet.custom_game;
    }

    /** A move the rules allow between the tops of the waste and tableau piles: {from, to}. */
    static int[] legalMove()
    {
        sCustomSolitaireGameBase g = game();
        for (int from = 5; from <= 13; from++)
        {
            if (from == 6 || g.PILE_EMPTY(from)) continue;
            sCard c = g.GET_TOP_CARD(from);
            for (int to = 7; to <= 13; to++)
            {
                if (to == from) continue;
                if (g.PILE_EMPTY(to) ? c.rank == 13 && g.NUM_CARDS(from) > 1
                        : c.rank + 1 == g.GET_TOP_CARD(to).rank && c.BLACK() != g.GET_TOP_CARD(to).BLACK())
                    return new int[] { from, to };
            }
        }
        return null;
    }

    /** The cards of every pile and the game's state values: the position, without the cursor. */
    static byte[] position()
    {
        byte[] layout = game().cur_layout.compress();
        return java.util.Arrays.copyOf(layout, layout.length - 2);
    }

    static void dragTop(Launch host, int from, int to)
    {
        sCustomSolitaireGameBase g = game();
        int[] a = host.where(from, g.NUM_CARDS(from) - 1);
        int[] b = host.where(to, g.NUM_CARDS(to) - 1);
        host.drag(a[0], a[1], b[0], b[1]);
        host.frames(20);
    }

    /** A new start of the program, then the play hub's Continue (238 → 9 → 18). */
    static Launch restartAndContinue()
    {
        Launch host = toMainMenu();
        host.tapRow("T0.110");
        host.frames(3);
        GS60_Applet applet = GS60_Android_Main.applet;
        assertTrue(applet.menu_mgr.is_there_a_saved_game);
        host.tap(400, applet.positional_data[0][225] + applet.positional_data[0][136] / 2);
        assertTrue(host.until("table Klondike", 5));
        host.frames(10);
        return host;
    }

    static Launch dealtKlondike()
    {
        Launch host = toMainMenu();
        toKlondikeTable(host);
        host.back(); // the first-play tip: skip the tutorial
        for (int i = 0; i < 200 && !game().AutodealDone(); i++) host.frames(1);
        assertTrue(game().AutodealDone());
        return host;
    }

    /** Puts the cards where given (ranks per pile, suit per pile) and leaves every other pile empty. */
    static void arrange(int[][] piles)
    {
        sLayout layout = game().cur_layout;
        for (int p = 0; p < layout.num_piles; p++) layout.GetPile(p).Reinit();
        for (int[] pile : piles)
            for (int i = 2; i < pile.length; i++) layout.AddCard(pile[0], new sCard((byte) pile[i], (byte) pile[1], true));
    }

    @Test
    public void winningMovesEndTheGameWithTheWinDialogFireworksStatisticsAndPayout() throws Exception
    {
        Launch host = dealtKlondike();
        // Through the game's own save data: every card home but the queen of suit 1 and the four
        // kings; the king of suit 2 lies on that queen, so no pile runs down and auto-win waits.
        int[][] piles = new int[7][];
        for (byte suit = 1; suit <= 4; suit++)
            piles[suit - 1] = new int[] { game().GET_FOUNDATION_POS(suit), suit, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, suit == 1 ? 11 : 12 };
        piles[0] = java.util.Arrays.copyOf(piles[0], piles[0].length - 1);
        piles[4] = new int[] { 8, 1, 13 };
        piles[5] = new int[] { 9, 3, 13 };
        piles[6] = new int[] { 10, 4, 13 };
        arrange(piles);
        game().cur_layout.AddCard(7, new sCard((byte) 12, (byte) 1, true));
        game().cur_layout.AddCard(7, new sCard((byte) 13, (byte) 2, true));
        host.controller.pause().stop().destroy();
        host = restartAndContinue();
        GS60_Applet applet = GS60_Android_Main.applet;
        assertFalse(game().gameover);
        int credits = applet.achievements_available_reward_points;
        sStats stats = applet.cur_game_stats;
        int wins = stats.total_wins, games = stats.total_games;

        // The king onto the empty pile 11; then every pile runs down and auto-win sends the cards home.
        int[] king = host.where(7, 1), empty = host.where(11, -1);
        host.drag(king[0], king[1], empty[0], empty[1]);
        host.frames(60);
        sCustomSolitaireGameBase g = game();
        assertTrue(g.gamewon && g.gameover);
        for (int f = 0; f <= 3; f++) assertEquals(13, g.NUM_CARDS(f));
        assertEquals("the win dialog", 3, ((GS60_DialogBox) applet.dialogs.firstElement()).dialog_id);
        assertEquals(wins + 1, stats.total_wins);
        assertEquals(games + 1, stats.total_games);
        assertEquals(1, stats.current_winning_streak);
        assertEquals(g.Scoring_DetermineOverallScore(), stats.high_scores[0]);
        assertEquals(credits + applet.menu_mgr.arcade_game_payout[0][g.opt_vars[0]], applet.achievements_available_reward_points);
        assertEquals(g.saved_rand_seed, applet.winnable_game_numbers[0]);
        host.frames(30);
        java.lang.reflect.Field fireworks = PROJ_Canvas_Solitaire.class.getDeclaredField("fireworks");
        fireworks.setAccessible(true);
        assertNotNull("fireworks after the fade", fireworks.get(applet.proj_canvas));
    }

    @Test
    public void playsADealByTouchAndContinuesItAfterARestart()
    {
        Launch host = dealtKlondike();
        sCustomSolitaireGameBase g = game();
        assertEquals(24, g.NUM_CARDS(4));
        for (int pile = 7; pile <= 13; pile++)
        {
            assertEquals(pile - 6, g.NUM_CARDS(pile));
            assertTrue(g.GET_TOP_CARD(pile).FACE_UP());
        }

        int[] move = legalMove();
        for (int draws = 0; move == null && draws < 30; draws++)
        {
            int[] stock = host.where(4, Math.max(g.NUM_CARDS(4) - 1, -1));
            host.tap(stock[0], stock[1]);
            host.frames(20);
            move = legalMove();
        }
        assertNotNull("no legal move came up", move);

        // An illegal drop: the moving card onto a pile that does not take it.
        int wrong = move[1] == 13 ? 12 : 13;
        if (wrong == move[0]) wrong = 11;
        byte[] before = position();
        int moves = g.scoring__number_of_moves;
        if (!g.PILE_EMPTY(wrong) && !(g.GET_TOP_CARD(move[0]).rank + 1 == g.GET_TOP_CARD(wrong).rank && g.GET_TOP_CARD(move[0]).BLACK() != g.GET_TOP_CARD(wrong).BLACK()))
        {
            dragTop(host, move[0], wrong);
            assertArrayEquals("an illegal move changes nothing", before, position());
            assertEquals(moves, g.scoring__number_of_moves);
        }

        sCard moving = g.GET_TOP_CARD(move[0]);
        int from_size = g.NUM_CARDS(move[0]);
        dragTop(host, move[0], move[1]);
        assertEquals(from_size - 1, g.NUM_CARDS(move[0]));
        assertEquals(moving.rank, g.GET_TOP_CARD(move[1]).rank);
        assertEquals(moving.suit, g.GET_TOP_CARD(move[1]).suit);
        assertEquals(moves + 1, g.scoring__number_of_moves);

        host.tapKey(4); // undo
        host.frames(20);
        assertArrayEquals(before, position());
        assertEquals(1, g.scoring__number_of_undos);

        dragTop(host, move[0], move[1]);
        byte[] position = position();
        int seed = g.saved_rand_seed;

        host.back();
        assertTrue(host.until("menu 8 ", 3)); // the pause menu
        host.controller.pause().stop().destroy();

        host = restartAndContinue();
        assertEquals(seed, game().saved_rand_seed);
        assertArrayEquals(position, position());
        assertFalse(game().gameover);
    }
}
