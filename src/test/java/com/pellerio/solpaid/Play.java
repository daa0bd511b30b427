package com.pellerio.solpaid;

import static org.junit.Assert.assertTrue;

/**
 * The ways into a game that the tests share: from the program's start to the main menu, from there
 * to a game's table through the carousel, and back into a saved game after a restart.
 */
class Play
{
    static Launch toMainMenu()
    {
        Launch host = new Launch().start(800, 480);
        assertTrue(host.shows(), host.until("menu 143 ", 200));
        host.frames(2);
        host.tapKey(4);
        assertTrue(host.until("menu 6 ", 5));
        host.frames(3);
        return host;
    }

    static sCustomSolitaireGameBase game()
    {
        return GS60_Android_Main.applet.custom_game;
    }

    /** Main menu → play hub (201) → classic games (7) → the carousel's product → Play. */
    static void toTable(Launch host, int product, String game)
    {
        GS60_Applet applet = GS60_Android_Main.applet;
        host.tapRow("T0.110");
        host.frames(3);
        int[] classic = new int[] { 570, applet.positional_data[0][228] - (applet.menu_mgr.is_there_a_saved_game ? 0 : applet.positional_data[0][230]) + 20 };
        host.tap(classic[0], classic[1]);
        assertTrue(host.until("menu 7 ", 5));
        host.frames(3);
        for (int steps = 0; applet.last_selected_product != product; steps++)
        {
            assertTrue(steps < 17);
            host.tapKey(13);
            host.frames(3);
        }
        host.tapRow("T0.1229");
        assertTrue(host.until("table " + game, 5));
        host.frames(3);
    }

    /** The game's table with its first deal done, the first-play tip's tutorial skipped with BACK. */
    static Launch dealt(int product, String game)
    {
        Launch host = toMainMenu();
        toTable(host, product, game);
        host.back();
        for (int i = 0; i < 300 && !game().AutodealDone(); i++) host.frames(1);
        assertTrue(game().AutodealDone());
        return host;
    }

    /** A new start of the program, then the play hub's Continue (238 → 9 → 18). */
    static Launch restartAndContinue(Launch old, String game)
    {
        old.controller.pause().stop().destroy();
        Launch host = toMainMenu();
        host.tapRow("T0.110");
        host.frames(3);
        GS60_Applet applet = GS60_Android_Main.applet;
        assertTrue(applet.menu_mgr.is_there_a_saved_game);
        host.tap(400, applet.positional_data[0][225] + applet.positional_data[0][136] / 2);
        assertTrue(host.until("table " + game, 5));
        host.frames(10);
        return host;
    }

    /** The cards of every pile and the game's state values: the position, without the cursor. */
    static byte[] position()
    {
        sLayout layout = game().cur_layout;
        int length = layout.num_piles + layout.num_state_vars;
        for (int p = 0; p < layout.num_piles; p++) length += layout.GetPile(p).NUM_CARDS();
        return java.util.Arrays.copyOf(layout.compress(), length);
    }

    /** Empties every pile, then puts the given cards face up: each row is {pile, suit, rank, rank...}. */
    static void arrange(int[][] piles)
    {
        sLayout layout = game().cur_layout;
        for (int p = 0; p < layout.num_piles; p++) layout.GetPile(p).Reinit();
        for (int[] pile : piles)
            for (int i = 2; i < pile.length; i++) layout.AddCard(pile[0], new sCard((byte) pile[i], (byte) pile[1], true));
    }

    /** Drags the top card of one pile onto the top card (or empty spot) of another. */
    static void dragTop(Launch host, int from, int to)
    {
        sCustomSolitaireGameBase g = game();
        int[] a = host.where(from, g.NUM_CARDS(from) - 1);
        int[] b = host.where(to, g.NUM_CARDS(to) - 1);
        host.drag(a[0], a[1], b[0], b[1]);
        host.frames(20);
    }
}
