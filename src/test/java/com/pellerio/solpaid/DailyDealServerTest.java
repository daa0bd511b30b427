package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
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

        int bonus = s.spinWheel();
        assertTrue(bonus >= 25 && bonus <= 150);
        s.host.tap(400, 240);
        s.expect("menu 6 ", 50);
        assertEquals(7000 + bonus, a.achievements_available_reward_points);
        assertEquals(7000 + bonus, me.credits);
        assertEquals(s.host.server.day, me.wheel_day);
    }

    @Test
    public void aDealIsPlayedForItsCostAndRefusedWhenTheServerSaysTheCreditsAreShort()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        int credits = a.achievements_available_reward_points;
        s.host.tapRow("T0.110");
        s.expect("menu 201 ", 10);
        s.tapPlayButton(1);
        s.expect("menu 300 ", 10);
        s.tapRow(0);
        s.expect("menu 311 ", 10);
        s.tapRow(1);
        int[] deal = s.host.server.deals()[11];
        assertTrue(s.host.until("table ", 20));
        assertEquals(deal[1] + 1, a.custom_game.game_id);
        assertEquals(deal[3], a.custom_game.saved_rand_seed);
        assertEquals(credits - deal[0], a.achievements_available_reward_points);
    }
}
