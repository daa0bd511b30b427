package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The way into the games after Klondike: the carousel's right arrow is the drawn arrow's touch area
 * (the title's arrows register empty ones for the same keys), then Play as in Play.dealt.
 */
class Carousel
{
    /** Taps the middle of the first non-empty touch area registered for the key. */
    static void tapArrow(Launch host, int key)
    {
        GS60_Applet a = GS60_Android_Main.applet;
        for (int i = 0; i < a.touchscreen__hotspot_registry__count; i++)
            if (a.touchscreen__hotspot_registry__keycode[i] == key && a.touchscreen__hotspot_registry__w[i] > 0)
            {
                host.tap(a.touchscreen__hotspot_registry__x[i] + a.touchscreen__hotspot_registry__w[i] / 2,
                        a.touchscreen__hotspot_registry__y[i] + a.touchscreen__hotspot_registry__h[i] / 2);
                return;
            }
        throw new AssertionError("no arrow for key " + key);
    }

    /** Main menu → play hub (201) → classic games (7), then the right arrow up to the product. */
    static void toProduct(Launch host, int product)
    {
        GS60_Applet applet = GS60_Android_Main.applet;
        host.tapRow("T0.110");
        host.frames(3);
        host.tap(570, applet.positional_data[0][228] - applet.positional_data[0][230] + 20);
        assertTrue(host.until("menu 7 ", 5));
        host.frames(3);
        for (int step = 1; step <= product; step++)
        {
            tapArrow(host, 13);
            host.frames(3);
            assertEquals(step, applet.last_selected_product);
        }
        assertEquals(product, applet.current_preview_image_loaded);
        assertTrue("preview_" + product + ".png", applet.preview_cards_layout.isLoaded());
    }

    /** Play, the first-play tip's tutorial skipped with BACK, and the deal's animation done. */
    static void play(Launch host, String game)
    {
        host.tapRow("T0.1229");
        assertTrue(host.until("table " + game, 5));
        host.frames(3);
        host.back();
        for (int i = 0; i < 300 && !Play.game().AutodealDone(); i++) host.frames(1);
        assertTrue(Play.game().AutodealDone());
        GS60_Applet applet = GS60_Android_Main.applet;
        assertTrue(applet.cardBackImage.isLoaded());
        for (GS60_Android_Image face : applet.cardFaceImage) assertTrue(face.isLoaded());
    }

    static Launch dealt(int product, String game)
    {
        Launch host = Play.toMainMenu();
        toProduct(host, product);
        play(host, game);
        return host;
    }

    /** Pause (8) → More (240) → the game's options (1036) → rows, each until its menu shows. */
    static void options(Launch host, String options, String[]... rows)
    {
        host.back();
        assertTrue(host.until("menu 8 ", 5));
        java.util.List<String[]> steps = new java.util.ArrayList<>();
        steps.add(new String[] { "T0.1035", "menu 240 " });
        steps.add(new String[] { "T0.1036", options });
        steps.addAll(java.util.Arrays.asList(rows));
        for (String[] step : steps)
        {
            host.frames(3);
            host.tapRow(step[0]);
            assertTrue(step[1], host.until(step[1], 5));
        }
        host.frames(3);
    }

    /** The game's play styles (1023) → a style → OK on the notice that the game in progress ends: a new deal. */
    static void chooseStyle(Launch host, String options, String styles, String row, String game)
    {
        options(host, options, new String[] { "T0.1023", styles }, new String[] { row, "menu 15 " });
        host.tapKey(4);
        assertTrue(host.until("table " + game, 5));
        for (int i = 0; i < 300 && !Play.game().AutodealDone(); i++) host.frames(1);
        host.frames(3);
    }

    static void tap(Launch host, int pile)
    {
        int[] at = host.where(pile, Play.game().NUM_CARDS(pile) - 1);
        host.tap(at[0], at[1]);
        host.frames(30);
    }

    static void doubleTap(Launch host, int pile)
    {
        int[] at = host.where(pile, Play.game().NUM_CARDS(pile) - 1);
        host.tap(at[0], at[1]);
        host.tap(at[0], at[1]);
        host.frames(30);
    }

    /** Drags card i of a pile (and the cards on it) onto the top card or empty spot of another. */
    static void drag(Launch host, int from, int i, int to)
    {
        int[] a = host.where(from, i), b = host.where(to, Play.game().NUM_CARDS(to) - 1);
        host.drag(a[0], a[1], b[0], b[1]);
        host.frames(30);
    }

    /** One rank lower and the other colour. */
    static boolean goesOn(sCard card, sCard top)
    {
        return card.rank + 1 == top.rank && card.BLACK() != top.BLACK();
    }

    /** Every pile's cards (rank, suit, facing), pile by pile: the position without the cursor. */
    static String cards()
    {
        sLayout layout = Play.game().cur_layout;
        StringBuilder s = new StringBuilder();
        for (int p = 0; p < layout.num_piles; p++)
        {
            for (int i = 0; i < layout.GetPile(p).NUM_CARDS(); i++) s.append(layout.GetPile(p).GET_CARD(i).compress()).append(',');
            s.append('|');
        }
        return s.toString();
    }
}
