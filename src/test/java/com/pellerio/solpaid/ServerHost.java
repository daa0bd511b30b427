package com.pellerio.solpaid;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

/**
 * Host steps for the jobs that talk to the game's server: the start with the server's stand-in,
 * rows tapped by position, the play hub's buttons and typing on a text entry screen.
 */
class ServerHost
{
    Launch host;
    GS60_Applet applet;

    /** Starts with the stand-in and goes 2 -> 143 -> 303 -> 304 -> 239 (the first login of the day). */
    ServerHost()
    {
        this(server -> {});
    }

    /** The same, with the stand-in set up first. */
    ServerHost(java.util.function.Consumer<standin.GameServerStandIn> setup)
    {
        this(setup, "menu 239 ");
    }

    /** The same, up to what the start shows. */
    ServerHost(java.util.function.Consumer<standin.GameServerStandIn> setup, String shown)
    {
        Launch launch = new Launch().withServer();
        setup.accept(launch.server);
        host = launch.start(800, 480);
        expect(shown, 300);
        applet = GS60_Android_Main.applet;
    }

    /** A host already started with a server (or by a restart), up to what its start shows. */
    ServerHost(Launch started, String shown)
    {
        host = started;
        expect(shown, 300);
        applet = GS60_Android_Main.applet;
    }

    /** Android closes the program; it starts again to the main menu, and the play hub's Continue opens the game saved. */
    void restartAndContinue(String game)
    {
        restart();
        expect("menu 239 ", 300); // the first start of the day for the account logged in
        toMainMenu();
        Play.toSavedGame(host, game);
    }

    /** Android closes the program; it is started again, with the same server. */
    void restart()
    {
        host = Play.restart(host);
        applet = GS60_Android_Main.applet;
    }

    /** The wheel spun and its result tapped (key 1): 367 -> 369 -> 6. */
    ServerHost toMainMenu()
    {
        claimWheel("menu 6 ");
        return this;
    }

    /** Spins the wheel (a swipe down on it) and taps its result (367 -> 369): the bonus, then where the start was going. */
    int claimWheel(String next)
    {
        host.frames(3);
        host.drag(260, 130, 260, 330);
        for (int i = 0; i < 200 && applet.wheel_spin_state != 3; i++) host.frames(1);
        host.frames(2);
        int bonus = applet.total_wheel_spin_bonus;
        host.tap(400, 240);
        expect(next, 50);
        return bonus;
    }

    void expect(String shown, int frames)
    {
        Play.expect(host, shown, frames);
    }

    /** Taps the row with that label and waits for what it opens. */
    void row(String label, String shown)
    {
        host.tapRow(label);
        expect(shown, 40);
    }

    /** Taps the index-th row and waits for what it opens. */
    void row(int index, String shown)
    {
        tapRow(index);
        expect(shown, 40);
    }

    /** Taps the index-th row of the current list (rows without a label too), scrolling it into view as Launch.tapRow does. */
    void tapRow(int index)
    {
        GS60_MenuScreen_Standard s = (GS60_MenuScreen_Standard) applet.cur_canvas;
        int x = applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] + applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] / 2;
        for (int tries = 0; tries < s.total_buttons && (index < s.top_button || index >= s.top_button + s.buttons_that_fit); tries++)
        {
            int spacing = Play.<Integer>get(s, "menu_button_spacing"), y = Play.<Integer>get(s, "start_y") + spacing / 2;
            host.drag(x, y + spacing, x, index < s.top_button ? y + 2 * spacing + 2 : y - 2);
        }
        int spacing = Play.<Integer>get(s, "menu_button_spacing");
        host.tap(x, Play.<Integer>get(s, "start_y") + (index - s.top_button) * spacing + spacing / 2);
    }

    /** From the main menu: more (20) -> account (438) -> a form (the row: register 315, log in 319). */
    void toForm(String which, String shown)
    {
        row("T0.1035", "menu 20 ");
        row("T0.1131", "menu 438 ");
        row(which, shown);
    }

    /** Taps a field of the form, types into its entry screen and shows where Enter leads. */
    String enter(int row, String text)
    {
        row(row, "menu 32");
        type(text);
        host.frames(3);
        return host.shows();
    }

    /** From the main menu, logs in to an account (20 -> 438 -> 319 -> 323 / 325 -> 336 -> 338) and comes back. */
    void login(String name, String pass)
    {
        toForm("T0.1129", "menu 319 ");
        enter(0, name);
        expect("menu 319 ", 10);
        enter(1, pass);
        expect("menu 319 ", 10);
        row("T0.1130", "menu 338 ");
        host.tapKey(4);
        expect("menu 20 ", 10);
        host.back();
        expect("menu 6 ", 10);
    }

    /** From the main menu to the daily deals: 201 -> 300. */
    void toDeals()
    {
        row("T0.110", "menu 201 ");
        Play.playButton(host, 1);
        expect("menu 300 ", 10);
    }

    /** From the main menu to a deal's table: 201 -> 300 -> 311 (the game's row) -> 310 -> 12 -> the table. */
    void playDeal(int game_row, int deal_row)
    {
        toDeals();
        row(game_row, "menu 311 ");
        row(deal_row, "table ");
    }

    /** Runs frames, a little real time apart, until the condition holds (10 s at most). */
    void waitFor(java.util.function.BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
        {
            host.frames(1);
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Whether the current screen registered a touch area for the key. */
    boolean hasTouchArea(int key)
    {
        for (int i = 0; i < applet.touchscreen__hotspot_registry__count; i++) if (applet.touchscreen__hotspot_registry__keycode[i] == key) return true;
        return false;
    }

    /** Types on the soft keyboard of a text entry screen, then Enter. */
    void type(String text)
    {
        for (char c : text.toCharArray())
        {
            KeyEvent[] events = android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[] { c });
            for (KeyEvent e : events) host.activity.gs60_android_view.dispatchKeyEvent(e);
            host.frames(1);
        }
        host.activity.gs60_android_view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.activity.gs60_android_view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.frames(1);
    }
}
