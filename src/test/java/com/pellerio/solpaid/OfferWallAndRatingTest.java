/*
 * Checks two hand-offs to another activity, read back through Robolectric's record of started
 * intents. The first is the offer wall opened from the deals screen. The second is the rating
 * alert after a third consecutive day's login. For each, the test checks the intent and what the
 * program does once it is back in control.
 */
package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServerStandIn;

/** The offer wall (an ad service) and the rating alert, which leave the program for another page. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallAndRatingTest
{
    private static Intent started()
    {
        // Each call takes the next intent from the shadow application's queue, so an intent is
        // read only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theOfferWallOpensFromTheDealsAndGivesNoPointsOnReturn()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        int credits = a.achievements_available_reward_points;
        s.host.tapRow("T0.110");
        s.expect("menu 201 ", 10);
        Play.playButton(s.host, 1);
        s.expect("menu 300 ", 10);
        s.host.tapRow("T0.1303");
        assertEquals(TapjoyConnect.OFFERS_ACTION, started().getAction());
        assertTrue(GS60_Android_Main.gs60_android_tapjoy.gs60_tapjoy_resume_from_offers);
        // Pausing and then resuming the activity is what makes the program ask for the offer
        // points and clear gs60_tapjoy_resume_from_offers.
        s.host.controller.pause().resume(); // the wall covered the program, then the user came back
        s.host.frames(3);
        assertFalse(GS60_Android_Main.gs60_android_tapjoy.gs60_tapjoy_resume_from_offers); // the points were asked for
        // No points came back, so the credits keep the value read before the wall opened.
        assertEquals(credits, a.achievements_available_reward_points);
        assertTrue(s.host.shows().startsWith("menu 300 "));
    }

    @Test
    public void aThirdDaysLoginAsksForARatingWhichOpensTheStorePage()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GameServerStandIn.User me = s.host.server.user(s.applet.network__userid);
        me.streak = 2;
        // With a streak of 2 that ended yesterday, today's login makes consecutive_login 3, and
        // that brings up the rating alert.
        me.last_login_day = s.host.server.day - 1; // logged in on the two days before
        s.host.controller.pause().stop().destroy();
        // This fresh start waits directly for the main menu (6), with no update-check error to
        // dismiss the way Play.toMainMenu does.
        Launch again = new Launch().start(800, 480);
        assertTrue(again.until("menu 6 ", 300));
        again.frames(3);
        assertEquals(3, GS60_Android_Main.applet.consecutive_login);
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        assertTrue(GS60_Android_Main.applet.rating_dialog_shown);
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        again.frames(1);
        Intent page = started();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("android_market__solpaid"));
    }
}
