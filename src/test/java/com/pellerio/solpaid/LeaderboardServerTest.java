/*
 * Runs the daily-deal and leaderboard flows end to end against the scripted game server held by
 * ServerHost. The first test seeds thirty players and wins carol's Kings in the Corners deal from
 * an arranged position. It then checks the startup request's won-game list, the score the server
 * stored, the computed rank, and the boards' paging and period switch. The second checks that
 * opening the boards takes over the server's credits, then walks on through the deal menus.
 */
package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServerStandIn;

/** Posting a deal score and the leaderboards, against the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardServerTest
{
    @Test
    public void aWonDealIsPostedWithItsRankAndTheBoardsPageThroughThePlayers()
    {
        ServerHost s = new ServerHost(server -> {
            server.account("carol", "carol1", 3000);
            // Thirty players p0 to p29 each post 100*i, so the scores run from 0 to 2900 in steps
            // of 100 and p29 has the highest.
            for (int i = 0; i < 30; i++) server.postScore(server.account("p" + i, "pw" + i, 0), i % 15, 100 * i);
        }).toMainMenu();
        s.login("carol", "carol1");
        s.playDeal(0, 1);
        assertEquals("the day's deal", "table KingsInTheCorners", s.host.shows());
        Play.skipTip(s.host);
        // won by the player's last move, on a position set up through the game's own save data
        Play.lastKingToPlace();
        s.applet.winnable_game_numbers[0] = 5; // classic deals won in two games, sent with each start
        s.applet.winnable_game_numbers[3] = 7;
        s.restartAndContinue("KingsInTheCorners");
        Play.closeDialogs(s.host); // the placing prompt shown on continuing
        GS60_Applet a = s.applet;
        String startup = null;
        for (String r : s.host.server.requests) if (r.contains("cmd=cq_startup")) startup = r;
        // Only entries 0 and 3 were set, and they appear as consecutive triples of index, number
        // and play style, so nothing for entries 1 and 2 is sent between them.
        assertTrue(startup, startup.contains("&wingame=0,5," + a.winnable_game_play_style[0] + ",3,7," + a.winnable_game_play_style[3] + ","));
        assertFalse(a.custom_game.gameover);
        Play.tap(s.host, 11, -1);
        assertTrue(a.custom_game.gamewon && a.custom_game.gameover);
        assertEquals("the win dialog", 3, Play.dialogId());
        s.host.tap(400, 240);
        s.expect("menu 535 ", 10); // no Facebook post: on to the auto-post of the score
        s.host.back();
        s.expect("menu 64 ", 30);

        int score = a.custom_game.Scoring_DetermineOverallScore();
        GameServerStandIn.User carol = s.host.server.user(a.network__userid);
        assertEquals(score, carol.scores.get(s.host.server.day)[11]);
        int rank = 1;
        // Only a strictly higher score ranks ahead. For example, a score of 1450 leaves p15 to p29
        // ahead, giving rank 16; a tie does not push carol down.
        for (int i = 0; i < 30; i++) if (100 * i > score) rank++;
        assertEquals(rank, a.leaderboard_current_daily_rank);

        int[] p = a.positional_data[0];
        s.host.tap(p[207] + p[209] / 2, p[208] + p[210] / 2);
        s.expect("menu 307 ", 20);
        String[][] names = Play.get(a.menu_mgr, "leaderboard_user_names");
        int[][] scores = Play.get(a.menu_mgr, "leaderboard_user_scores");
        int[] count = Play.get(a.menu_mgr, "leaderboard_num_entries"), own = Play.get(a.menu_mgr, "leaderboard_own_rank"), first = Play.get(a.menu_mgr, "leaderboard_first_entry");
        // The first page holds 25 of the 31 entries, p29 first, so carol's row index is rank - 1;
        // this presumes her rank is 25 or better.
        assertEquals(25, count[3]);
        assertEquals("p29", names[3][0]);
        assertEquals(2900, scores[3][0]);
        assertEquals("carol", names[3][rank - 1]);
        assertEquals(rank, own[3]);

        GS60_MenuScreen_Standard list = (GS60_MenuScreen_Standard) a.cur_canvas;
        s.row(list.total_buttons - 1, "menu 307 "); // the next page
        assertEquals(25, first[3]);
        // The second page starts at entry 25 and holds the remaining 6 entries, with p0 and its 0
        // at the end.
        assertEquals(6, count[3]);
        assertEquals("p0", names[3][5]);
        s.row(0, "menu 307 "); // the page before
        assertEquals(0, first[3]);
        assertEquals("p29", names[3][0]);

        int bx = a.dynamic_little_boxes__button_x[a.dynamic_little_boxes__cur_index] + p[300];
        // The button is placed from the right and bottom screen edges, using the current little
        // box's x and positional_data 300, 301 and 305. Its tap moves the period to 2, whose board
        // (index 5) gives carol the same rank.
        s.host.tap(a.dph_screen_w__use_macro_instead - bx - p[301] / 2, a.dph_screen_h__use_macro_instead - p[305] + 10);
        s.expect("menu 307 ", 10);
        assertEquals(2, a.menu_mgr.current_leaderboard_period);
        assertEquals("carol", names[5][rank - 1]);
        assertEquals(rank, own[5]);
    }

    @Test
    public void theBoardsSyncTheServersCreditsSoADealTooDearIsRefused()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        s.toDeals();
        s.host.server.user(a.network__userid).credits = 150;
        s.row(3, "menu 343 ");
        // The server's 150 credits replace the local points as soon as the boards open, even
        // before any score exists.
        s.row("T0.1154", "menu 307 GS60_MenuScreen_Text"); // no scores yet
        assertEquals(150, a.achievements_available_reward_points);
        s.host.back();
        s.expect("menu 300 ", 10);
        // never a paid subscription: no VIP star to open 243 with, and deals cost
        assertFalse(s.hasTouchArea(10009));
        // vip_expired_time is kept in seconds, so the clock's milliseconds are divided by 1000
        // before comparing.
        assertTrue(a.vip_expired_time <= (int) (System.currentTimeMillis() / 1000));
        s.row(0, "menu 311 ");
        s.row(1, "menu 431 ");
    }
}
