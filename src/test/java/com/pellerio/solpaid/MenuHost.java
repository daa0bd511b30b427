package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Host steps the menu tests share, on top of Launch at 800x480: the way to the main menu and to
 * a Klondike table, taps on menu rows, the stats arrows and cards, and a restart that reads
 * global.sav again.
 */
class MenuHost
{
    final Launch host = new Launch();

    static GS60_Applet app()
    {
        return GS60_Android_Main.applet;
    }

    static sCustomSolitaireGameBase game()
    {
        return app().custom_game;
    }

    /**
     * Forgets the program an earlier test left running, as a new process would: the next
     * activity would otherwise end it and write its global.sav into the next test's files.
     */
    static void close()
    {
        GS60_Android_Main.applet = null;
    }

    /** Starts the program and takes the update check's error (143) to the main menu. */
    MenuHost start() throws InterruptedException
    {
        close();
        host.start(800, 480);
        // The check fails on its own thread in real time, which a busy machine stretches.
        for (int i = 0; i < 300 && !host.until("menu 143 ", 20); i++) Thread.sleep(20);
        host.frames(2);
        host.tapKey(4);
        shows("menu 6 ");
        return this;
    }

    /** Lets the screen take input, then checks what it shows. */
    void shows(String what)
    {
        host.frames(3);
        assertTrue(host.shows(), host.shows().startsWith(what));
    }

    void rows(String... labels)
    {
        for (String label : labels)
        {
            host.tapRow(label);
            host.frames(3);
        }
    }

    void back()
    {
        host.back();
        host.frames(3);
    }

    void key(int k)
    {
        host.tapKey(k);
        host.frames(3);
    }

    /** Main menu to a Klondike table (6 → 201 "classic" → 7 → Play). */
    void table()
    {
        rows("T0.110");
        host.tap(570, 256);
        host.frames(3);
        rows("T0.1229");
        assertTrue(host.until("table Klondike", 20));
        host.frames(3);
    }

    /** The first play's tip: BACK declines the tutorial; then the deal is let run out. */
    void skipTip()
    {
        assertEquals(1, app().dialogs.size());
        back();
        host.frames(80);
    }

    /** BACK on the table, once the deal is out: the pause menu. */
    void pause()
    {
        host.frames(80);
        back();
        shows("menu 8 ");
    }

    /** Taps the left (12) or right (13) arrow that 58 and 61 draw (not the empty title hotspot). */
    void arrow(int k)
    {
        GS60_Applet a = app();
        for (int i = 0; i < a.touchscreen__hotspot_registry__count; i++)
        {
            if (a.touchscreen__hotspot_registry__keycode[i] == k && a.touchscreen__hotspot_registry__w[i] > 0)
            {
                host.tap(a.touchscreen__hotspot_registry__x[i] + a.touchscreen__hotspot_registry__w[i] / 2,
                        a.touchscreen__hotspot_registry__y[i] + a.touchscreen__hotspot_registry__h[i] / 2);
                host.frames(3);
                return;
            }
        }
        throw new AssertionError("no arrow " + k);
    }

    /** The middle of the top card of a pile, on the screen. */
    static int[] card(int pile)
    {
        sCustomSolitaireGameBase g = game();
        sPile p = g.cur_layout.GetPile(pile);
        long loc = p.getCardLoc(g, pile, g.layout_info.GetPileInfo(pile), Math.max(0, p.NUM_CARDS() - 1));
        return new int[] { (int) (loc >> 32) + app().proj_canvas.xoff + g.card_pix_width / 2,
                (int) loc + app().proj_canvas.yoff + g.card_pix_height / 2 };
    }

    void tapCard(int pile)
    {
        int[] c = card(pile);
        host.tap(c[0], c[1]);
        host.frames(2);
    }

    /** A tap on the table, away from the cards: it closes a dialog. */
    void tapTable()
    {
        host.tap(400, 300);
        host.frames(3);
    }

    /** The title and the body of the text screen shown. */
    static String text()
    {
        try
        {
            java.lang.reflect.Field title = GS60_MenuScreen_Text.class.getDeclaredField("title");
            java.lang.reflect.Field body = GS60_MenuScreen_Text.class.getDeclaredField("body");
            title.setAccessible(true);
            body.setAccessible(true);
            return ((GS60_MenuButton) title.get(app().cur_canvas)).long_scrolling_name + "|" + body.get(app().cur_canvas);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** The text of the first dialog on the table. */
    static String dialog()
    {
        try
        {
            java.lang.reflect.Field body = GS60_DialogBox.class.getDeclaredField("body");
            body.setAccessible(true);
            return (String) body.get(app().dialogs.firstElement());
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Android closes the program (pause, stop, destroy); it is then started again. */
    MenuHost restart() throws InterruptedException
    {
        host.controller.pause().stop().destroy();
        return new MenuHost().start();
    }
}
