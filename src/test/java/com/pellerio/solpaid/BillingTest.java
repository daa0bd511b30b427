/*
 * Drives purchases through a test billing service. The first test shows that checkouts the user
 * leaves unpaid add nothing. The second shows that billing that answers as unavailable sends the
 * credit bar to a different menu. The third shows that a paid checkout adds credits or an unlock,
 * and that after the save file is deleted the store's restore brings the unlock back. checkoutPage
 * tells which store item a checkout asked for.
 */
package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MarketBillingServiceStandIn;

/** Buying with money through the store's billing service: credits, double payout, a store item, and restoring. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
    /** The store's checkout page the program started last, or null. */
    private static Intent checkoutPage()
    {
        // Robolectric removes the intent it returns, so each started activity is seen only once.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started != null && MarketBillingServiceStandIn.CHECKOUT_ACTION.equals(started.getAction()) ? started : null;
    }

    private static boolean hasRow(GS60_Applet a, String label)
    {
        // Reads the current screen's rows by short_name; the current canvas must be a standard
        // menu screen or the cast fails.
        for (Object b : ((GS60_MenuScreen_Standard) a.cur_canvas).button) if (((GS60_MenuButton) b).short_name.equals(label)) return true;
        return false;
    }

    @Test
    public void anUnpaidStoreSellsNothing()
    {
        // The account is created on the server before the app starts, and logging in makes its
        // balance the app's.
        ServerHost s = new ServerHost(server -> server.account("dave", "dave12", 3000)).toMainMenu();
        GS60_Applet a = s.applet;
        s.login("dave", "dave12");
        int credits = a.achievements_available_reward_points;
        s.host.tapKey(9999); // the credit bar
        s.expect("menu 211 ", 10);
        s.tapRow(2); // 2,000 credits
        s.expect("menu 214 ", 10); // 213 -> 214
        s.expect("menu 211 ", 10); // the user left the checkout: 219, quietly back
        assertEquals("com.pellerio.solfree.rc_2000", checkoutPage().getStringExtra("ITEM_ID"));
        // After an unpaid checkout the balance is exactly what it was before.
        assertEquals(credits, a.achievements_available_reward_points);

        s.host.tapRow("T0.1231"); // double payout: 233 -> 234
        s.expect("menu 234 ", 10);
        s.expect("menu 211 ", 10);
        assertEquals("com.pellerio.solfree.2x_arcade", checkoutPage().getStringExtra("ITEM_ID"));
        // Bit 18 is the one a paid double-payout purchase sets, as the third test shows; here it
        // stays clear.
        assertEquals(0, a.menu_mgr.unlocked_game_bitmask & (1 << 18));

        s.host.back();
        s.expect("menu 6 ", 10);
        s.host.tapRow("T0.992");
        s.expect("menu 173 ", 10);
        s.host.tapRow("T0.998");
        s.expect("menu 172 ", 10);
        s.tapRow(0);
        s.expect("menu 171 ", 10);
        s.host.tapRow("T2.34"); // the card back sold for money
        s.expect("menu 174 ", 10);
        s.host.tapKey(4);
        s.expect("menu 221 ", 10);
        s.expect("menu 173 ", 10); // 219, quietly back to the store
        assertEquals("com.pellerio.solfree.rs_5003", checkoutPage().getStringExtra("ITEM_ID"));
        assertFalse(a.rewardsStoreItemIsPurchased(5003));
        assertEquals(credits, a.achievements_available_reward_points);
    }

    @Test
    public void withoutBillingTheMoneyPathsWait()
    {
        Launch host = new Launch();
        host.billing = new MarketBillingServiceStandIn(RuntimeEnvironment.getApplication()) {
            @Override
            public synchronized Bundle sendBillingRequest(Bundle request)
            {
                Bundle response = super.sendBillingRequest(request);
                // Every billing reply is rewritten to code 3, whatever the request was.
                response.putInt("RESPONSE_CODE", 3); // RESULT_BILLING_UNAVAILABLE
                return response;
            }
        };
        host.start(800, 480);
        assertTrue(host.until("menu 143 ", 200));
        host.frames(2);
        host.tapKey(4);
        Play.expect(host, "menu 6 ", 30);
        // With billing unavailable the credit bar opens a different menu than the one the other
        // tests reach, and back returns to the main menu.
        host.tapKey(9999);
        Play.expect(host, "menu 217 ", 30);
        host.back();
        Play.expect(host, "menu 6 ", 30);
    }

    @Test
    public void aPaidPurchaseAddsItsCreditsOrUnlockAndARestoreBringsTheUnlockBack()
    {
        // One PaidStore serves both launches, so its owned list outlives the reinstall and the
        // restore can replay it.
        PaidStore store = new PaidStore();
        Launch host = new Launch().withServer();
        host.billing = store;
        new ServerHost(host.start(800, 480), "menu 239 ").toMainMenu();
        GS60_Applet a = GS60_Android_Main.applet;
        int credits = a.achievements_available_reward_points;
        host.tapKey(9999);
        Play.expect(host, "menu 211 ", 30);
        host.tapRow("20,000T0.1273");
        Play.expect(host, "menu 218 ", 30);
        // The balance rises by exactly the 20,000 in the pack.
        assertEquals(credits + 20000, a.achievements_available_reward_points);
        host.tapKey(4);
        Play.expect(host, "menu 211 ", 30);
        host.tapRow("T0.1231");
        Play.expect(host, "menu 237 ", 30); // 235 told the server
        assertEquals(1 << 18, a.menu_mgr.unlocked_game_bitmask & (1 << 18));
        // The server's record for the user also gets the unlock bit.
        assertEquals(1 << 18, host.server.user(a.network__userid).unlocked & (1 << 18));

        // installed anew: the store restores the unlock
        host.controller.pause().stop().destroy();
        // The save file must exist; deleting it makes the next launch start like a fresh install.
        assertTrue(new File(host.activity.getFilesDir(), "global.sav").delete());
        Launch again = new Launch();
        again.billing = store;
        new ServerHost(again.start(800, 480), "menu 239 ").toMainMenu();
        a = GS60_Android_Main.applet;
        assertEquals(1 << 18, a.menu_mgr.unlocked_game_bitmask & (1 << 18));
        again.tapKey(9999);
        Play.expect(again, "menu 211 ", 30);
        // Once the unlock is restored, the double-payout row is no longer offered.
        assertFalse(hasRow(a, "T0.1231"));
    }

    /** A store where the user pays: the checkout charges and notifies, and what was bought is on record. Tests only. */
    static class PaidStore extends MarketBillingServiceStandIn
    {
        /**
         * Item ids in purchase order; notification id "nK" stands for the K-th entry.
         */
        final List<String> owned = new ArrayList<>();

        PaidStore()
        {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void checkout(long request_id, String item)
        {
            // Each checkout pays at once: it records the item, answers RESULT_OK and then sends a
            // notification numbered by the new list size.
            owned.add(item);
            respond(request_id, RESULT_OK);
            broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n" + owned.size()));
        }

        @Override
        protected void purchaseInformation(long nonce, String[] notify_ids)
        {
            // Only the first notification id is used, and it reports that item and every later
            // one. For "n2" with three items owned, the orders are the second and the third.
            orders(nonce, owned.subList(Integer.parseInt(notify_ids[0].substring(1)) - 1, owned.size()));
        }

        @Override
        protected void restore(long nonce)
        {
            // A restore reports every item ever bought.
            orders(nonce, owned);
        }

        private void orders(long nonce, List<String> items)
        {
            // A comma goes before each order except the first, which is detected by '[' being the
            // last character so far. A repeated item gets the notification number of its first
            // purchase, because indexOf finds the first match.
            StringBuilder json = new StringBuilder("{\"nonce\":" + nonce + ",\"orders\":[");
            for (String item : items)
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"notificationId\":\"n").append(owned.indexOf(item) + 1)
                        .append("\",\"orderId\":\"o1\",\"packageName\":\"com.pellerio.solpaid\",\"productId\":\"").append(item).append("\",\"purchaseTime\":0,\"purchaseState\":0}");
            // The signature is sent empty.
            broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signed_data", json.append("]}").toString()).putExtra("inapp_signature", ""));
        }
    }
}
