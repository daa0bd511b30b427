/*
 * Plays Klondike deals through touch. One is a win set up through the game's save data and
 * finished by a drag, then checked for the win dialog, statistics, payout, the winnable-games
 * record and fireworks. The other is a dealt game where a legal and an illegal drop, an undo and a
 * restart that continues the deal are checked. legalMove scans the tops of the waste (5) and
 * tableau (7 to 13) for the first drop the rules take.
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
public class KlondikeTest
{
    /** A move the rules allow between the tops of the waste and tableau piles: {from, to}. */
    static int[] legalMove()
    {
        sCustomSolitaireGameBase g = Play.game();
        for (int from = 5; from <= 13; from++)
        {
            // Pile 6 is never a source.
            if (from == 6 || g.PILE_EMPTY(from)) continue;
            sCard c = g.GET_TOP_CARD(from);
            for (int to = 7; to <= 13; to++)
            {
                if (to == from) continue;
                // An empty pile takes a king only when cards lie under it, so moving a lone king
                // from one space to another is never offered; other drops are judged by
                // Play.goesOn.
                if (g.PILE_EMPTY(to) ? c.rank == 13 && g.NUM_CARDS(from) > 1 : Play.goesOn(c, g.GET_TOP_CARD(to)))
                    return new int[] { from, to };
            }
        }
        return null;
    }

    @Test
    public void winningMovesEndTheGameWithTheWinDialogFireworksStatisticsAndPayout()
    {
        Launch host = Play.dealt(0, "Klondike");
        // Through the game's own save data: every card home but the queen of suit 1 and the four
        // kings; the king of suit 2 lies on that queen, so no pile runs down and auto-win waits.
        int[][] piles = new int[7][];
        // Each suit's foundation runs from ace to queen, except suit 1. Its repeated 11 is cut by
        // the copyOf below, leaving ace to jack, and the kings of suits 1, 3 and 4 lie alone on
        // piles 8 to 10.
        for (byte suit = 1; suit <= 4; suit++)
            piles[suit - 1] = new int[] { Play.game().GET_FOUNDATION_POS(suit), suit, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, suit == 1 ? 11 : 12 };
        piles[0] = java.util.Arrays.copyOf(piles[0], piles[0].length - 1);
        piles[4] = new int[] { 8, 1, 13 };
        piles[5] = new int[] { 9, 3, 13 };
        piles[6] = new int[] { 10, 4, 13 };
        Play.arrange(piles);
        Play.game().cur_layout.AddCard(7, new sCard((byte) 12, (byte) 1, true));
        Play.game().cur_layout.AddCard(7, new sCard((byte) 13, (byte) 2, true));
        // Restarting and continuing loads the arranged position from the saved game.
        host = Play.restartAndContinue(host, "Klondike");
        GS60_Applet applet = GS60_Android_Main.applet;
        assertFalse(Play.game().gameover);
        int credits = applet.achievements_available_reward_points;
        sStats stats = applet.cur_game_stats;
        int wins = stats.total_wins, games = stats.total_games;

        // The king onto the empty pile 11; then every pile runs down and auto-win sends the cards home.
        Play.drag(host, 7, 1, 11);
        host.frames(30);
        sCustomSolitaireGameBase g = Play.game();
        assertTrue(g.gamewon && g.gameover);
        // Foundations are piles 0 to 3 here, and each must hold all 13 cards.
        for (int f = 0; f <= 3; f++) assertEquals(13, g.NUM_CARDS(f));
        assertEquals("the win dialog", 3, Play.dialogId());
        assertEquals(wins + 1, stats.total_wins);
        assertEquals(games + 1, stats.total_games);
        assertEquals(1, stats.current_winning_streak);
        assertEquals(g.Scoring_DetermineOverallScore(), stats.high_scores[0]);
        // The payout is read from row 0 of the payout table, at the game's first option.
        assertEquals(credits + applet.menu_mgr.arcade_game_payout[0][g.opt_vars[0]], applet.achievements_available_reward_points);
        assertEquals(g.saved_rand_seed, applet.winnable_game_numbers[0]);
        host.frames(30);
        assertNotNull("fireworks after the fade", Play.get(applet.proj_canvas, "fireworks"));
    }

    @Test
    public void playsADealByTouchAndContinuesItAfterARestart()
    {
        Launch host = Play.dealt(0, "Klondike");
        sCustomSolitaireGameBase g = Play.game();
        assertEquals(24, g.NUM_CARDS(4));
        for (int pile = 7; pile <= 13; pile++)
        {
            assertEquals(pile - 6, g.NUM_CARDS(pile));
            assertTrue(g.GET_TOP_CARD(pile).FACE_UP());
        }

        int[] move = legalMove();
        // Up to 30 stock taps turn cards until some drop is legal.
        for (int draws = 0; move == null && draws < 30; draws++)
        {
            Play.tapTop(host, 4);
            move = legalMove();
        }
        assertNotNull("no legal move came up", move);

        // An illegal drop: the moving card onto a pile that does not take it.
        byte[] before = Play.position();
        int wrong = 7, top = g.NUM_CARDS(move[0]) - 1;
        while (wrong == move[0] || wrong == move[1] || Play.goesOn(g.GET_TOP_CARD(move[0]), g.GET_TOP_CARD(wrong))) wrong++;
        Play.refused(host, move[0], top, wrong);
        Play.moved(host, move[0], top, move[1]);

        Play.undo(host);
        assertArrayEquals(before, Play.position());
        assertEquals(1, g.scoring__number_of_undos);

        Play.dragTop(host, move[0], move[1]);
        byte[] position = Play.position();
        int seed = g.saved_rand_seed;

        host.back();
        // BACK from the table shows menu 8, the pause menu.
        assertTrue(host.until("menu 8 ", 3)); // the pause menu

        // The continued game must keep the seed and the position after the move.
        host = Play.restartAndContinue(host, "Klondike");
        assertEquals(seed, Play.game().saved_rand_seed);
        assertArrayEquals(position, Play.position());
        assertFalse(Play.game().gameover);
    }
}
