/*
 * Runs the store against the server held by s.host.server, with accounts set up by the lambda
 * given to ServerHost. The tests log in, take or drop the store's update (dl_general.sav and extra
 * store text), buy items with credits while checking the applet's and the server's balances, and
 * apply an owned card back again. Each step taps a row and waits, with row or expect, for the menu
 * that should follow.
 */
package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServerStandIn;

/** The update check from the store, buying store items with credits, their download and applying them. */
@RunWith(RobolectricTestRunner.class)
public class StoreServerTest
{
    /** From the main menu: the store (173), a tab (998 card backs), a category row, an item row, and buy it (174 -> 356). */
    private static void buy(ServerHost s, int category, String item)
    {
        // Starts on the store (173) and ends by pressing key 4 on the item's screen 174 without
        // waiting; each caller expects the menu that follows.
        s.row("T0.998", "menu 172 ");
        s.row(category, "menu 171 ");
        s.row(item, "menu 174 ");
        s.host.tapKey(4);
    }

    @Test
    public void theStoresUpdateBringsANewCardBackThatIsBoughtDownloadedAndApplied()
    {
        ServerHost s = new ServerHost(server -> server.account("dave", "dave12", 2000)).toMainMenu();
        GS60_Applet a = s.applet;
        s.login("dave", "dave12");
        // With offer_marketing set, the server offers the update on the next check.
        s.host.server.offer_marketing = true;
        s.row("T0.992", "menu 173 ");
        s.row("T0.993", "menu 145 "); // 140 -> 143 -> 144, which downloads, -> 145
        File files = s.host.activity.getFilesDir();
        assertTrue(new File(files, "dl_general.sav").exists());
        assertEquals(2, a.network_updates__cur_mktg_version_downloaded);
        // With the update, text file 2 holds 97 strings; without it, 79, as the last test shows.
        assertEquals(97, a.external_text_mgr.file_num_strings[2]); // the store table with two more items
        assertEquals(2250, a.achievements_available_reward_points); // the update's bonus credits
        s.host.tapKey(4);
        s.expect("menu 173 ", 10); // 147 -> back

        buy(s, 1, "T2.79");
        s.expect("menu 182 ", 20); // bought (356 -> 175 -> 176 -> 195 -> 194); its card back is not built in
        s.expect("menu 171 ", 40); // 183 -> 197 -> 198 -> 194
        assertTrue(new File(files, "dl_item_5005.bin").exists());
        assertEquals(5, a.cur_card_back);
        assertEquals(5005, a.each_game__cur_card_back_id[3]);
        GameServerStandIn.User dave = s.host.server.user(a.network__userid);
        // 2250 credits before the purchase and 1050 after it put T2.79's price at 1200.
        assertEquals(1050, a.achievements_available_reward_points);
        assertEquals(1050, dave.credits);
        // The server sets bit 5 of the buyer's store[0] for this purchase.
        assertEquals(1 << 5, dave.store[0] & (1 << 5));
    }

    @Test
    public void creditsBuyAnItemUntilTheyAreShortAndAnOwnedItemIsAppliedAgain()
    {
        ServerHost s = new ServerHost(server -> server.account("erin", "erin12", 1200)).toMainMenu();
        GS60_Applet a = s.applet;
        s.login("erin", "erin12");
        s.row("T0.992", "menu 173 ");
        buy(s, 1, "T2.43");
        s.expect("menu 172 ", 20); // 171 has nothing left in that category
        assertEquals(4, a.cur_card_back);
        // 1200 credits less 1000 for T2.43 leaves 200, on both the applet and the server.
        assertEquals(200, a.achievements_available_reward_points);
        assertEquals(200, s.host.server.user(a.network__userid).credits);

        s.host.back();
        s.expect("menu 173 ", 10);
        buy(s, 0, "T2.25");
        // With 200 credits T2.25 ends at 178: the credits stay 200 and bit 2 of store[0] stays
        // clear.
        s.expect("menu 178 ", 20);
        assertEquals(200, a.achievements_available_reward_points);
        assertEquals(0, s.host.server.user(a.network__userid).store[0] & (1 << 2));

        s.host.back();
        s.expect("menu 171 ", 10);
        s.host.back();
        s.expect("menu 172 ", 10);
        s.host.back();
        s.expect("menu 173 ", 10);
        // Through 165 and 190 the owned item T2.7 is opened; its row on 196 applies it and returns
        // to 190, setting card back 1, id 5001.
        s.row("T0.985", "menu 165 ");
        s.row("T0.996", "menu 190 ");
        s.row("T2.7", "menu 196 ");
        s.row("T0.1226", "menu 190 "); // 194 applied it to all games
        assertEquals(1, a.cur_card_back);
        assertEquals(5001, a.each_game__cur_card_back_id[9]);
    }

    @Test
    public void anUpdateIsTakenAtTheStartAndRemovedWhenTheServerWithdrawsIt()
    {
        // The second argument is the menu to wait for at start, so the update is taken during the
        // startup check.
        ServerHost s = new ServerHost(server -> server.offer_marketing = true, "menu 145 "); // 2 -> 143 -> 144 -> 145
        GS60_Applet a = s.applet;
        File update = new File(s.host.activity.getFilesDir(), "dl_general.sav");
        assertTrue(update.exists());
        assertEquals(97, a.external_text_mgr.file_num_strings[2]);
        s.host.tapKey(4);
        s.expect("menu 239 ", 20); // 147 -> 303 -> 304 -> the wheel
        assertEquals(2, a.network_updates__cur_mktg_version_downloaded);
        s.toMainMenu();

        s.host.server.offer_marketing = false;
        s.row("T0.992", "menu 173 ");
        s.row("T0.993", "menu 173 "); // 140 -> 143 -> 144 -> 146 -> 147 -> back
        // The last request reports version 2 as held; with the offer gone, the file is deleted and
        // the string count drops back to 79.
        assertTrue(s.host.server.requests.get(s.host.server.requests.size() - 1).contains("mktg_ver_cur=2"));
        assertFalse(update.exists());
        assertEquals(0, a.network_updates__cur_mktg_version_downloaded);
        assertEquals(79, a.external_text_mgr.file_num_strings[2]);
    }
}
