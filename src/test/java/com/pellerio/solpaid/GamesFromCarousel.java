package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Ways into the games past product 0 and table steps the game tests share. Play.toTable steps the
 * carousel with host.tapKey(13), which taps the last area registered for key 13: on menu 7 that is
 * the title's arrow area, registered 0x0, so the tap lands nowhere. This taps the drawn arrow.
 */
class GamesFromCarousel
{
    /** Taps the carousel's drawn arrow for key 12 (left) or 13 (right). */
    static void arrow(Launch host, int key)
    {
        GS60_Applet a = GS60_Android_Main.applet;
        for (int i = 0; i < a.touchscreen__hotspot_registry__count; i++)
        {
            if (a.touchscreen__hotspot_registry__keycode[i] == key && a.touchscreen__hotspot_registry__w[i] > 0)
            {
                host.tap(a.touchscreen__hotspot_registry__x[i] + a.touchscreen__hotspot_registry__w[i] / 2,
                        a.touchscreen__hotspot_registry__y[i] + a.touchscreen__hotspot_registry__h[i] / 2);
                host.frames(3);
                return;
            }
        }
        throw new AssertionError("no arrow for key " + key + " on " + host.shows());
    }

    /**
     * Main menu → play hub (201) → classic games (7) → the product's page, by the right arrow
     * (163) up to product 8 and by the left one (162) past the upsell page (16) beyond.
     */
    static Launch toPage(int product)
    {
        Launch host = Play.toMainMenu();
        GS60_Applet applet = GS60_Android_Main.applet;
        host.tapRow("T0.110");
        host.frames(3);
        host.tap(570, applet.positional_data[0][228] - (applet.menu_mgr.is_there_a_saved_game ? 0 : applet.positional_data[0][230]) + 20);
        assertTrue(host.until("menu 7 ", 5));
        host.frames(3);
        for (int steps = 0; steps < 17 && applet.last_selected_product != product; steps++) arrow(host, product <= 8 ? 13 : 12);
        assertEquals(product, applet.last_selected_product);
        return host;
    }

    /** Play on the page, the first-play tip's tutorial skipped with BACK, the deal done. */
    static Launch dealt(Launch host, String game)
    {
        host.tapRow("T0.1229");
        assertTrue(host.until("table " + game, 5));
        host.frames(3);
        host.back();
        for (int i = 0; i < 300 && !Play.game().AutodealDone(); i++) host.frames(1);
        assertTrue(Play.game().AutodealDone());
        return host;
    }

    static Launch dealt(int product, String game)
    {
        return dealt(toPage(product), game);
    }

    /** Taps a card of a pile (card -1: its empty spot), then lets the slides run. */
    static void tap(Launch host, int pile, int card)
    {
        int[] at = host.where(pile, card);
        host.tap(at[0], at[1]);
        host.frames(20);
    }

    /** Drags a card of a pile (and those on it) onto the top card or empty spot of another. */
    static void drag(Launch host, int from, int card, int to)
    {
        int[] a = host.where(from, card), b = host.where(to, Play.game().NUM_CARDS(to) - 1);
        host.drag(a[0], a[1], b[0], b[1]);
        host.frames(20);
    }

    /**
     * The cards of every pile and the state values, without the cursor; unlike Play.position this
     * also holds for an arranged layout that has fewer than all the cards.
     */
    static byte[] position()
    {
        sLayout layout = Play.game().cur_layout;
        int length = layout.num_piles + layout.num_state_vars;
        for (int p = 0; p < layout.num_piles; p++) length += layout.GetPile(p).NUM_CARDS();
        return java.util.Arrays.copyOf(layout.compress(), length);
    }

    /** The text of the table's first dialog, or null when none shows. */
    static String dialog()
    {
        GS60_Applet applet = GS60_Android_Main.applet;
        if (applet.dialogs.isEmpty()) return null;
        try
        {
            java.lang.reflect.Field body = GS60_DialogBox.class.getDeclaredField("body");
            body.setAccessible(true);
            return (String) body.get(applet.dialogs.firstElement());
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Closes the table's dialogs with a tap on them. */
    static void closeDialogs(Launch host)
    {
        for (int i = 0; i < 5 && !GS60_Android_Main.applet.dialogs.isEmpty(); i++)
        {
            host.tapKey(1);
            host.frames(5);
        }
    }

    static int dialogId()
    {
        return ((GS60_DialogBox) GS60_Android_Main.applet.dialogs.firstElement()).dialog_id;
    }
}
