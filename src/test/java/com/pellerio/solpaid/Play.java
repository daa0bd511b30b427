package com.pellerio.solpaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ways into a game that the tests share: from the program's start to the main menu, from there
 * to a game's table through the carousel, and back into a saved game after a restart; and the
 * touches and checks on a table.
 */
class Play
{
    static Launch toMainMenu()
    {
        return toMainMenu(new Launch().start(800, 480));
    }

    /** From a start without an answer from the server: the update check's error (143), its OK, the main menu. */
    static Launch toMainMenu(Launch started)
    {
        expect(started, "menu 143 ", 200);
        started.tapKey(4);
        expect(started, "menu 6 ", 5);
        return started;
    }

    /** Runs frames until the screen shows, at most that many, then lets it take input. */
    static void expect(Launch host, String shown, int frames)
    {
        boolean shows = host.until(shown, frames);
        GS60_LeaderboardMgr server = shows || GS60_Android_Main.applet == null ? null : GS60_Android_Main.applet.m_GS60_Leaderboard;
        assertTrue("expected " + shown.trim() + " but " + host.shows() + (server == null ? "" : " (last server request: status "
                + server.transaction_status + ", network result " + server.server_response_result + ", " + server.error_msg + ")"), shows);
        host.frames(3);
    }

    static sCustomSolitaireGameBase game()
    {
        return GS60_Android_Main.applet.custom_game;
    }

    /** Taps a button of the play hub (201) in landscape: 0 Continue, 1 daily deals, 2 classic games. */
    static void playButton(Launch host, int n)
    {
        GS60_Applet a = GS60_Android_Main.applet;
        int[] p = a.positional_data[0];
        if (n == 0)
        {
            host.tap(a.dph_screen_w__use_macro_instead / 2, p[225] + p[136] / 2);
            return;
        }
        int bw = a.menu_play_button_landscape.getWidth() / 2, bh = a.menu_play_button_landscape.getHeight() / 2;
        int bx = (a.dph_screen_w__use_macro_instead - p[229]) / 2 - bw;
        if (n == 2) bx = a.dph_screen_w__use_macro_instead - bx - bw;
        int by = p[n == 1 ? 227 : 228] - (a.menu_mgr.is_there_a_saved_game ? 0 : p[230]);
        host.tap(bx + bw / 2, by + bh / 2);
    }

    /**
     * Main menu → play hub (201) → classic games (7), then the carousel's arrows to the product's
     * page, one product a step: the right one up to product 8, the left one round the corner
     * (past the upsell page 16 while bit 17 of the unlocked games is clear) beyond. The page shows
     * the product's preview.
     */
    static void toCarousel(Launch host, int product)
    {
        GS60_Applet applet = GS60_Android_Main.applet;
        host.tapRow("T0.110");
        expect(host, "menu 201 ", 5);
        playButton(host, 2);
        expect(host, "menu 7 ", 5);
        int pages = (applet.menu_mgr.unlocked_game_bitmask >> 17 & 1) == 0 ? 17 : 16;
        int step = product <= 8 ? 1 : pages - 1;
        while (applet.last_selected_product != product)
        {
            int next = (applet.last_selected_product + step) % pages;
            host.tapKey(step == 1 ? 13 : 12);
            host.frames(3);
            assertEquals(next, applet.last_selected_product);
        }
        assertEquals("the page's preview", product, applet.current_preview_image_loaded);
        assertTrue("preview_" + product + ".png", applet.preview_cards_layout.isLoaded());
    }

    /** The carousel's Play: the game's table. */
    static void table(Launch host, String game)
    {
        host.tapRow("T0.1229");
        expect(host, "table " + game, 5);
    }

    static void toTable(Launch host, int product, String game)
    {
        toCarousel(host, product);
        table(host, game);
    }

    /** BACK declines the first-play tip's tutorial; the deal runs out and the cards' images are loaded. */
    static void skipTip(Launch host)
    {
        assertEquals("the first play's tip", 1, GS60_Android_Main.applet.dialogs.size());
        host.back();
        for (int i = 0; i < 300 && !game().AutodealDone(); i++) host.frames(1);
        assertTrue(game().AutodealDone());
        GS60_Applet applet = GS60_Android_Main.applet;
        assertTrue(applet.cardBackImage.isLoaded());
        for (GS60_Android_Image face : applet.cardFaceImage) assertTrue(face.isLoaded());
    }

    /** The game's table with its first deal done. */
    static Launch dealt(int product, String game)
    {
        Launch host = toMainMenu();
        toTable(host, product, game);
        skipTip(host);
        return host;
    }

    /** Android closes the program (pause, stop, destroy) unless it ended itself; it is started again. */
    static Launch restart(Launch old)
    {
        if (!old.activity.isDestroyed()) old.controller.pause().stop().destroy();
        return new Launch().start(800, 480);
    }

    /** A new start of the program, then the play hub's Continue. */
    static Launch restartAndContinue(Launch old, String game)
    {
        Launch host = toMainMenu(restart(old));
        toSavedGame(host, game);
        return host;
    }

    /** Main menu → play hub (201) → Continue (238 → 9 → 18): the game saved. */
    static void toSavedGame(Launch host, String game)
    {
        host.tapRow("T0.110");
        expect(host, "menu 201 ", 5);
        assertTrue(GS60_Android_Main.applet.menu_mgr.is_there_a_saved_game);
        playButton(host, 0);
        expect(host, "table " + game, 5);
        host.frames(7);
    }

    /** Pause (8) → More (240) → the game's options → rows {label, the menu it opens}, each until it shows. */
    static void options(Launch host, String options, String[]... rows)
    {
        host.back();
        expect(host, "menu 8 ", 5);
        host.tapRow("T0.1035");
        expect(host, "menu 240 ", 5);
        host.tapRow("T0.1036");
        expect(host, options, 5);
        for (String[] row : rows)
        {
            host.tapRow(row[0]);
            expect(host, row[1], 5);
        }
    }

    /** The game's play styles (1023) → a style → OK on the notice that the game in progress ends: a new deal. */
    static void chooseStyle(Launch host, String options, String styles, String row, String game)
    {
        options(host, options, new String[] { "T0.1023", styles }, new String[] { row, "menu 15 " });
        host.tapKey(4);
        expect(host, "table " + game, 5);
        for (int i = 0; i < 300 && !game().AutodealDone(); i++) host.frames(1);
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

    /** One rank lower and the other colour. */
    static boolean goesOn(sCard card, sCard top)
    {
        return card.rank + 1 == top.rank && card.BLACK() != top.BLACK();
    }

    /** Where the top card of the pile (its empty spot when it has none) shows on the screen. */
    static int[] top(Launch host, int pile)
    {
        return host.where(pile, game().NUM_CARDS(pile) - 1);
    }

    /** Taps a card of a pile (card -1: its empty spot), then lets the slides run. */
    static void tap(Launch host, int pile, int card)
    {
        int[] at = host.where(pile, card);
        host.tap(at[0], at[1]);
        host.frames(30);
    }

    static void tapTop(Launch host, int pile)
    {
        tap(host, pile, game().NUM_CARDS(pile) - 1);
    }

    static void doubleTap(Launch host, int pile)
    {
        int[] at = top(host, pile);
        host.tap(at[0], at[1]);
        host.tap(at[0], at[1]);
        host.frames(30);
    }

    /** Drags a card of a pile (and those on it) onto the top card or empty spot of another. */
    static void drag(Launch host, int from, int card, int to)
    {
        int[] a = host.where(from, card), b = top(host, to);
        host.drag(a[0], a[1], b[0], b[1]);
        host.frames(30);
    }

    /** Drags the top card of one pile onto the top card (or empty spot) of another. */
    static void dragTop(Launch host, int from, int to)
    {
        drag(host, from, game().NUM_CARDS(from) - 1, to);
    }

    /** Drags card i of a pile (with those on it) onto a pile that does not take it: nothing changes, no move counts. */
    static void refused(Launch host, int from, int card, int to)
    {
        byte[] before = position();
        int moves = game().scoring__number_of_moves;
        drag(host, from, card, to);
        assertArrayEquals("an illegal drop changes nothing", before, position());
        assertEquals(moves, game().scoring__number_of_moves);
    }

    /** Drags card i of a pile (with those on it) onto another that takes it: they land there, as one move. */
    static void moved(Launch host, int from, int card, int to)
    {
        sCustomSolitaireGameBase g = game();
        sCard c = g.GET_CARD(from, card);
        int moves = g.scoring__number_of_moves, size = g.NUM_CARDS(to), moving = g.NUM_CARDS(from) - card;
        drag(host, from, card, to);
        assertEquals(card, g.NUM_CARDS(from));
        assertEquals(size + moving, g.NUM_CARDS(to));
        assertEquals(c.rank, g.GET_CARD(to, size).rank);
        assertEquals(c.suit, g.GET_CARD(to, size).suit);
        assertEquals(moves + 1, g.scoring__number_of_moves);
    }

    /** The table's undo (key 4). */
    static void undo(Launch host)
    {
        host.tapKey(4);
        host.frames(20);
    }

    /** A private field of the program's object. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name)
    {
        try
        {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** The text of the table's first dialog, or null when none shows. */
    static String dialog()
    {
        GS60_Applet applet = GS60_Android_Main.applet;
        return applet.dialogs.isEmpty() ? null : get(applet.dialogs.firstElement(), "body");
    }

    static int dialogId()
    {
        return ((GS60_DialogBox) GS60_Android_Main.applet.dialogs.firstElement()).dialog_id;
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

    /**
     * Through the game's own save data: every suit home but its king and, for suit 3, its queen
     * (foundation 0 takes suit 3, 1 suit 4, 2 suit 2, 3 suit 1); the king of suit 4 on that queen on
     * the first pile given, those of suits 3, 2 and 1 on the others. So auto-win waits, after a
     * restart, until the king of suit 4 goes home by touch, then brings the rest.
     */
    static Launch lastKingsHome(Launch host, String game, int... kings)
    {
        int[][] piles = { { 0, 3, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }, { 1, 4, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 },
                { 2, 2, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 }, { 3, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 },
                { kings[0], 3, 12 }, { kings[0], 4, 13 }, { kings[1], 3, 13 }, { kings[2], 2, 13 }, { kings[3], 1, 13 } };
        arrange(piles);
        host = restartAndContinue(host, game);
        assertFalse(game().gameover);
        assertEquals(2, game().NUM_CARDS(kings[0]));
        dragTop(host, kings[0], 1);
        host.frames(60);
        for (int f = 0; f < 4; f++) assertEquals(13, game().NUM_CARDS(f));
        return host;
    }

    /**
     * Kings in the Corners: every face card placed but the king of suit 4, the working pile's (16)
     * last card; a tap on the last king's spot (11) wins. Saved when Android closes the program.
     */
    static void lastKingToPlace()
    {
        int[][] piles = new int[13][];
        for (int p = 0; p < 11; p++) piles[p] = new int[] { p, p % 4 + 1, 11 + p / 4 };
        piles[11] = new int[] { 12, 1, 5 };
        piles[12] = new int[] { 16, 4, 13 };
        arrange(piles);
    }

    /** The game is won: the win dialog (3), and one win in the statistics of the game's own slot. */
    static void won(int stats_slot)
    {
        assertTrue(game().gamewon && game().gameover);
        assertEquals("the win dialog", 3, dialogId());
        sStats stats = GS60_Android_Main.applet.cur_game_stats;
        assertEquals("the game's own statistics", stats_slot, stats.game_id);
        assertEquals(1, stats.total_wins);
    }
}
