package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServerStandIn;

/** The start, the daily wheel and the daily deals, against the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DailyDealServerTest
{
    @Test
    public void startGetsAnIdAndTheDealsThenTheWheelBonusIsCreditedByTheServer()
    {
        ServerHost s = new ServerHost();
        GS60_Applet a = s.applet;
        GameServerStandIn.User me = s.host.server.user(a.network__userid);
        assertEquals(7000, me.credits);
        assertEquals(s.host.server.day, a.current_daily_deal_version);
        int[][] deals = s.host.server.deals();
        assertEquals(deals[14][3], a.daily_deal_game_num[14]);
        assertEquals(deals[7][1], a.daily_deal_game_type[7]);
        assertEquals(1, a.consecutive_login);

        int bonus = s.claimWheel("menu 6 ");
        assertTrue(bonus >= 25 && bonus <= 150);
        assertEquals(7000 + bonus, a.achievements_available_reward_points);
        assertEquals(7000 + bonus, me.credits);
        assertEquals(s.host.server.day, me.wheel_day);
    }

    @Test
    public void withNoAnswerAtTheStartTheDailyDealsAskTheServerWhenOpened() throws Exception
    {
        ServerHost s = new ServerHost().toMainMenu(); // day 1: the device's id, the deals, the wheel
        GameServerStandIn server = s.host.server;
        String port = System.getProperty("http.proxyPort");
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0))
        {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        s.restart();
        Play.toMainMenu(s.host); // the update check had no answer
        GS60_Applet a = s.applet;
        assertFalse(a.connected_to_daily_deal_server_today);

        // The server answers again, on its next day: the daily deals ask it (301 -> 303 -> 304), and
        // its answer brings the new day's deals and, the first login of that day, the wheel.
        System.setProperty("http.proxyPort", port);
        server.newDay();
        s.row("T0.110", "menu 201 ");
        Play.playButton(s.host, 1);
        s.expect("menu 239 ", 20);
        assertTrue(server.requests.get(server.requests.size() - 1).contains("&cmd=cq_startup"));
        assertTrue(a.connected_to_daily_deal_server_today);
        assertEquals(2, a.current_daily_deal_version);
        assertEquals(server.deals()[11][3], a.daily_deal_game_num[11]);
        assertEquals(2, a.consecutive_login);
        s.claimWheel("menu 300 ");
    }

    @Test
    public void aDealIsPlayedForItsCostWhichComesBackWhenTheDayEndsBeforeItIsFinished()
    {
        ServerHost s = new ServerHost(server -> server.endDayIn(3)).toMainMenu();
        GS60_Applet a = s.applet;
        int credits = a.achievements_available_reward_points;
        int[] deal = s.host.server.deals()[11];
        s.playDeal(0, 1);
        assertEquals(deal[1] + 1, a.custom_game.game_id);
        assertEquals(deal[3], a.custom_game.saved_rand_seed);
        assertEquals(credits - deal[0], a.achievements_available_reward_points);

        // the day ends with the deal unfinished: its cost comes back and the new day's deals come
        Play.skipTip(s.host);
        s.host.back();
        s.expect("menu 8 ", 10);
        s.row("T0.1048", "menu 300 ");
        s.waitFor(() -> a.new_date_detection_state != 0);
        try { Thread.sleep(1100); } catch (InterruptedException e) {}
        s.row(0, "menu 370 ");
        assertEquals(credits, a.achievements_available_reward_points);
        s.host.tapKey(4);
        s.expect("menu 239 ", 100);
        assertEquals(2, a.current_daily_deal_version);
        assertEquals(s.host.server.deals()[11][3], a.daily_deal_game_num[11]);
        assertEquals(2, a.consecutive_login);
        assertEquals(credits, s.host.server.user(a.network__userid).credits);
    }
}
