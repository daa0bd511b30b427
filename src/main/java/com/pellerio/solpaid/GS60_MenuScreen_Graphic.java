/*
 * Splash screen that loads its image when shown, releases it when hidden and repaints about every
 * 50 ms through a one-shot timer. start_time is taken in the constructor, so min_time and max_time
 * count from when the screen was built, not from when it was first shown. Moving forward, by
 * select or by timeout, waits for assets_done, while cancel leaves at once.
 */
package com.pellerio.solpaid;

import android.os.SystemClock;

/**
 * Splash screen: one image centred on a plain colour. On its second paint it runs the menu
 * manager's background load for its menu id. Select or a tap opens select_menu once min_time ms
 * have passed, and after max_time ms it opens timeout_menu by itself; 0 means never. With flag
 * 0x10 it first waits for the built-in asset download manager, which loads the positional data.
 */
class GS60_MenuScreen_Graphic extends GS60_Canvas
{
    private GS60_Menu_Mgr menu_mgr;
    private int bg_color;
    private int min_time, max_time;
    private int cancel_menu, select_menu, timeout_menu;
    private String image_name;
    private GS60_Android_Image image;
    private int flags;
    private int start_time;
    private boolean assets_done;
    private int frame_counter_for_triggering_background_load;

    public GS60_MenuScreen_Graphic(GS60_Applet applet, GS60_Menu_Mgr menu_mgr, int bg_color, int min_time, int max_time, int cancel_menu, int select_menu, int timeout_menu, String image_name, int flags)
    {
        super(applet);
        this.menu_mgr = menu_mgr;
        this.bg_color = bg_color;
        this.min_time = min_time;
        this.max_time = max_time;
        this.cancel_menu = cancel_menu;
        this.select_menu = select_menu;
        this.timeout_menu = timeout_menu;
        this.image_name = image_name;
        this.flags = flags;
        // Without flag 0x10 the assets count as done from the start.
        assets_done = (flags & 0x10) == 0;
        // Kept as a truncated int; the elapsed-time subtractions stay correct as long as they span
        // less than about 24 days.
        start_time = (int) SystemClock.uptimeMillis();
        frame_counter_for_triggering_background_load = 0;
        is_menu = true;
    }

    public void showNotify(int wasHiddenByOverlay)
    {
        // Loaded only when no image is held, so a repeated show does not load it again.
        if (image == null)
        {
            image = new GS60_Android_Image();
            image.LoadImage(image_name);
        }
    }

    public void hideNotify(int instance_id)
    {
        if (image != null)
        {
            image.ReleaseImage();
            image = null;
        }
    }

    private void MoveOn(int menu_id)
    {
        // A menu id of 0, or assets still loading, keeps this screen. paint retries the timeout
        // every frame, so it fires once the assets finish.
        if (menu_id != 0 && assets_done)
        {
            menu_mgr.ActivateMenu(menu_id);
        }
    }

    public void keyPressed(int keyCode)
    {
        // Keys 2 and 3 cancel without waiting for min_time or the assets. Keys 1 and 4 move on
        // only after min_time.
        if (keyCode == 2 || keyCode == 3)
        {
            if (cancel_menu != 0)
            {
                menu_mgr.play_cancel_sound = true;
                menu_mgr.ActivateMenu(cancel_menu);
            }
        }
        else if ((keyCode == 1 || keyCode == 4) && (int) SystemClock.uptimeMillis() - start_time >= min_time)
        {
            MoveOn(select_menu);
        }
    }

    public void touchEvent(int touchscreen_event)
    {
        // A touch event 2 that the applet marks as released in place acts as key 1, and so obeys
        // min_time.
        if (touchscreen_event == 2 && applet.touchscreen_gesture__release_in_place)
        {
            keyPressed(1);
        }
    }

    public void paint()
    {
        // Polled on each paint until it reports done, then never asked again.
        if (!assets_done)
        {
            assets_done = applet.BuiltinAssetDownloadMgr_IsDone();
        }
        if (assets_done)
        {
            // Counts only the paints made after the assets finish. The load runs on exactly the
            // second of them, so at least one full frame is on screen before it starts.
            frame_counter_for_triggering_background_load++;
            if (frame_counter_for_triggering_background_load == 2)
            {
                menu_mgr.PROJ_SplashScreenBackgroundLoad(menu_mgr.cur_menu_id);
            }
        }

        applet.SetColor(bg_color);
        applet.FillRect(0, 0, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead);
        if (image != null)
        {
            // Centred with >> 1, which halves the free space on each axis.
            image.DrawImage((applet.dph_screen_w__use_macro_instead - image.getWidth()) >> 1, (applet.dph_screen_h__use_macro_instead - image.getHeight()) >> 1, 0xFFFFFF, 0);
        }
        menu_mgr.PROJ_DrawCustomSplashScreen(menu_mgr.cur_menu_id);

        // Checked after drawing; a max_time of 0 or less never times out.
        if (max_time > 0 && (int) SystemClock.uptimeMillis() - start_time >= max_time)
        {
            MoveOn(timeout_menu);
        }

        applet.PageFlip();
        // Schedules the next paint, which keeps the timeout and asset checks running.
        applet.ResetOneShotTimer(50, true);
    }
}
