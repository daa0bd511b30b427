package com.pellerio.solpaid;

/**
 * Host steps the menu tests share, on top of Play: each step lets the next screen take input; a
 * Klondike table with its tip declined and the pause menu over it; the text screen's content.
 */
class MenuHost
{
    final Launch host;

    MenuHost(Launch host)
    {
        this.host = host;
    }

    static GS60_Applet app()
    {
        return GS60_Android_Main.applet;
    }

    static MenuHost start()
    {
        return new MenuHost(Play.toMainMenu());
    }

    /** A Klondike table, its first-play tip declined, and the pause menu (8) over it. */
    static MenuHost paused()
    {
        MenuHost h = start();
        h.table();
        Play.skipTip(h.host);
        h.pause();
        return h;
    }

    void shows(String what)
    {
        Play.expect(host, what, 3);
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
        Play.toTable(host, 0, "Klondike");
    }

    /** BACK on the table, once the deal is out: the pause menu. */
    void pause()
    {
        host.frames(80);
        back();
        shows("menu 8 ");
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
        return Play.<GS60_MenuButton>get(app().cur_canvas, "title").long_scrolling_name + "|" + Play.get(app().cur_canvas, "body");
    }

    /** Android closes the program; it is then started again. */
    MenuHost restart()
    {
        return new MenuHost(Play.toMainMenu(Play.restart(host)));
    }
}
