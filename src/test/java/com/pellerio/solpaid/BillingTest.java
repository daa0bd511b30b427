package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
    @Test
    public void creditsUnpaid()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        System.out.println("supported " + GS60_MicrotransactionMgr.gs60_billing_supported);
        s.host.tapKey(9999);
        s.expect("menu 211 ", 10);
        GS60_MenuScreen_Standard list = (GS60_MenuScreen_Standard) a.cur_canvas;
        for (Object b : list.button) System.out.println("row " + ((GS60_MenuButton) b).short_name);
        int credits = a.achievements_available_reward_points;
        s.tapRow(3);
        for (int i = 0; i < 20; i++) { s.host.frames(1); System.out.println(s.host.shows()); }
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("page " + page);
        assertEquals(credits, a.achievements_available_reward_points);
    }
}
