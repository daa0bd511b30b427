/*
 * Shows a titled block of word-wrapped body text as a menu screen that scrolls with up/down keys
 * or touch drags and leaves through softbuttons, left/right keys or horizontal swipes. Each paint
 * draws the title, background and text, then the softbuttons and a scroll bar, then runs
 * SmoothScrolling_Process to pull any overshoot back and slow a fling, and re-arms a 50 timer.
 * drawPage measures the text into scrolling_text_h, and paint, touchEvent and the glide all scroll
 * only while that height exceeds the drawable height. Key presses are ignored until two frames
 * have painted, and the second paint starts the splash screen background load.
 */
package com.pellerio.solpaid;

import android.os.SystemClock;

/**
 * A menu canvas: getCanvasType reports 2 and the constructor sets is_menu, which GS60_Menu_Mgr
 * checks before releasing shared menu images.
 */
class GS60_MenuScreen_Text extends GS60_Canvas
{

    /**
     * Besides its text, the title button holds the left and right menu ids used by keys 12/13 and
     * by horizontal swipes.
     */
    private GS60_MenuButton title;
    /**
     * The hit flags ensure a press scrolls one step at the next paint even if the key is released
     * first; the held flags keep scrolling every frame until any key is released.
     */
    private boolean up_held, down_held, up_hit, down_hit;
    private String body;
    /**
     * Menu ids handed to GS60_Menu_Mgr.ActivateMenu; 0 means no target, so the key does nothing.
     */
    public int select_menu, cancel_menu;
    /**
     * Pixel offset into the wrapped text; during rubber-banding it can fall below 0 or above
     * scrolling_text_h - scrolling_draw_area_h.
     */
    public int scrolling_y_off;
    private int scrolling_text_h, scrolling_draw_area_h;
    /**
     * A value of -1 disables that softbutton key in keyPressed.
     */
    private int softbutton_text_back, softbutton_text_advance;
    private int frame_counter_for_triggering_background_load;
    private int button_title_height;
    private int flags;

    //Touch screen support
    private boolean scrolling_ts_held;
    /**
     * Last four touch samples, oldest at index 0; release measures fling speed across them.
     */
    private int[] scrolling_ts_buf_time = new int[4];
    private int[] scrolling_ts_buf_y = new int[4];
    /**
     * Pixels added to scrolling_y_off per glide step; negative scrolls toward the top.
     */
    private int scrolling_ts_fling_velocity;
    private GS60_Menu_Mgr menu_mgr;
    
    private int restart_with_this_char_on_screen;

    public GS60_MenuScreen_Text(GS60_Applet applet, GS60_Menu_Mgr menu_mgr, String title_text, String body, int cancel_menu, int softbutton_text_back, int select_menu, int softbutton_text_advance, int flags)
    {
        super(applet);
        this.flags = flags;
        this.menu_mgr = menu_mgr;
        // The title is built with bit 0x1000 added to the screen flags.
        title = new GS60_MenuButton(null, title_text, 0, 0, 0, this.flags | 0x1000);
        this.body = body;
        this.cancel_menu = cancel_menu;
        this.select_menu = select_menu;
        scrolling_y_off = 0;
        // Starting at -1 keeps scrolling_text_h > scrolling_draw_area_h false, so nothing scrolls
        // before the first drawPage has measured the text.
        scrolling_text_h = -1;
        scrolling_ts_held = false;
        scrolling_ts_fling_velocity = 0;
        up_hit = false;
        down_hit = false;

        this.softbutton_text_advance = softbutton_text_advance;
        this.softbutton_text_back = softbutton_text_back;

        frame_counter_for_triggering_background_load = 0;

        is_menu = true;

        restart_with_this_char_on_screen = 0;
    }

    /**
     * Places the text inside the current box: inset horizontally by positional_data[0][64] (or 1
     * when absent) on each side and vertically by 2 plus the button-area title height, e.g. a
     * 200-wide box with inset 1 leaves 198 px. DrawWrappedText's return value becomes the full
     * text height.
     */
    private void drawPage(int page_index, boolean b_draw, boolean b_draw_straddler, int title_h)
    {
        int x = applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][64] : 1) + applet.menu_bg_screen_xoff;
        int y = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index] + 2 + button_title_height + applet.menu_bg_screen_yoff;
        int w = applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] - ((applet.positional_data != null ? applet.positional_data[0][64] : 1) * 2);
        int h = applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index] - 4 - button_title_height;

        applet.drawwrappedtext_dont_draw_straddler_at_bottom = true;

        int draw_straddler_modified_flags = 0;
        // With flag 0x8000, x moves to the middle of the box and 1 is passed in DrawWrappedText's
        // straddler flags argument.
        if( (flags & 0x8000) != 0 )
        {
            draw_straddler_modified_flags = 1;
            x += w>>1;
        }

        //Save the avoidance screen area to throw it back down after we've done our
        //get height and b_draw=false operation

        boolean b_restore_drawwrappedtext_avoidance_box_active =
            !b_draw && applet.drawwrappedtext_avoidance_box_active;

        // Copies taken before the call so that, after a measure-only pass (b_draw false), an
        // active avoidance box is put back exactly as it was.
        int drawwrappedtext_avoidance_box_x = applet.drawwrappedtext_avoidance_box_x;
        int drawwrappedtext_avoidance_box_y = applet.drawwrappedtext_avoidance_box_y;
        int drawwrappedtext_avoidance_box_w = applet.drawwrappedtext_avoidance_box_w;
        int drawwrappedtext_avoidance_box_y2 = applet.drawwrappedtext_avoidance_box_y2;

        // Stored as the scroll limit used by paint, touchEvent and SmoothScrolling_Process.
        scrolling_draw_area_h = h;

        //Get and maybe draw the current page text
        scrolling_text_h = applet.DrawWrappedText(b_draw, body, x, y, w, h, scrolling_y_off, 0, 4, 0, draw_straddler_modified_flags, -1);

        if (b_restore_drawwrappedtext_avoidance_box_active)
        {
            applet.drawwrappedtext_avoidance_box_active = true;
            applet.drawwrappedtext_avoidance_box_x = drawwrappedtext_avoidance_box_x;
            applet.drawwrappedtext_avoidance_box_y = drawwrappedtext_avoidance_box_y;
            applet.drawwrappedtext_avoidance_box_w = drawwrappedtext_avoidance_box_w;
            applet.drawwrappedtext_avoidance_box_y2 = drawwrappedtext_avoidance_box_y2;
        }
    }

    public void DynamicRotation_NotifyAspectRatioChange()
    {
        scrolling_y_off = 0;
    }

    /**
     * Runs once per paint and does nothing while a finger is down or when the text fits.
     */
    public void SmoothScrolling_Process()
    {
        //Standard rubber-band/overshoot code

        if (scrolling_ts_held)
        {
            return;
        }
        if (scrolling_text_h > scrolling_draw_area_h)
        {
            //Apply some smooth glide to the scroll function

            int overshoot = 0;
            // Overshoot is the distance back into range; e.g. text 500, area 200, offset 320 gives
            // max 300, overshoot -20, a step of -8 and offset 312.
            if (scrolling_y_off < 0)
            {
                overshoot = 0 - scrolling_y_off;
            }
            else if (scrolling_y_off > (scrolling_text_h - scrolling_draw_area_h))
            {
                overshoot = 0 - (scrolling_y_off - scrolling_text_h + scrolling_draw_area_h);
            }
            if (overshoot != 0)
            {
                int overshoot_y_amt = 40 * overshoot / 100;
                // Integer 40% rounds to 0 when |overshoot| is below 3, so a step of ±1 is forced
                // to make sure the offset reaches the limit.
                if (overshoot_y_amt == 0)
                {
                    if (overshoot < 0)
                    {
                        overshoot_y_amt = -1;
                    }
                    else
                    {
                        overshoot_y_amt = 1;
                    }
                }
                scrolling_y_off += overshoot_y_amt;
            }

            //Apply fling/velocity

            if (scrolling_ts_fling_velocity != 0)
            {
                int y_diff = scrolling_ts_fling_velocity;
                // Velocity decays to 80% per frame and the decayed value is applied; starting at
                // 10 the offset moves 8, 6, 4, 3, 2, 1 and then 0, stopping the fling.
                scrolling_ts_fling_velocity = 80 * scrolling_ts_fling_velocity / 100;
                if (y_diff == scrolling_ts_fling_velocity)
                {
                    scrolling_ts_fling_velocity = 0;
                }
                scrolling_y_off += scrolling_ts_fling_velocity;
            }
        }
    }

    /**
     * Stored on the title so keyPressed and swipe handling share the same targets.
     */
    public void SetLeftRightNavigation(int navigate_to_menu_left, int navigate_to_menu_right)
    {
        title.navigate_to_menu_left = navigate_to_menu_left;
        title.navigate_to_menu_right = navigate_to_menu_right;
    }

    public int getCanvasType() { return 2; }

    //Input
    public void keyPressed(int keyCode)
    {
        // Input is dropped until paint has run twice, the same frame that starts the background
        // load.
        if( frame_counter_for_triggering_background_load < 2 )
        {
            return;
        }

        //Map keypad digits to virtual keys
        if (keyCode == 56)
        {
            keyCode = 11;
        }
        if (keyCode == 50)
        {
            keyCode = 10;
        }
        if (keyCode == 53)
        {
            keyCode = 1;
        }
        if (keyCode == 52)
        {
            keyCode = 12;
        }
        if (keyCode == 54)
        {
            keyCode = 13;
        }

        //Softbuttons are ignored when they have no text
        if (keyCode == 4)
        {
            if (softbutton_text_advance == -1)
            {
                return;
            }
            keyCode = 1;
        }
        if (keyCode == 3)
        {
            if (softbutton_text_back == -1)
            {
                return;
            }
            keyCode = 2;
        }

        if (keyCode == 2)
        {
            if (cancel_menu != 0)
            {
                // Set before ActivateMenu, which plays the back sound after switching and clears
                // the flag.
                menu_mgr.play_cancel_sound = true;
                menu_mgr.ActivateMenu(cancel_menu);
            }
        }
        else if (keyCode == 1)
        {
            if (select_menu != 0)
            {
                menu_mgr.ActivateMenu(select_menu);
                applet.m_GS60_SoundMgr.Play(applet.Sound_MenuSelect, 50, 0);
            }
        }
        else if (keyCode == 12 && title.navigate_to_menu_left != 0)
        {
            menu_mgr.ActivateMenu(title.navigate_to_menu_left);
            applet.m_GS60_SoundMgr.Play(applet.Sound_MenuSelect, 50, 0);
        }
        else if (keyCode == 13 && title.navigate_to_menu_right != 0)
        {
            menu_mgr.ActivateMenu(title.navigate_to_menu_right);
            applet.m_GS60_SoundMgr.Play(applet.Sound_MenuSelect, 50, 0);
        }
        else if (keyCode == 10)
        {
            // The repaint lets paint apply the step right away.
            up_hit = true;
            up_held = true;
            applet.ForceRepaint();
        }
        else if (keyCode == 11)
        {
            down_hit = true;
            down_held = true;
            applet.ForceRepaint();
        }
    }

    /**
     * Any release stops both directions, whichever key was let go.
     */
    public void keyReleased(int keyCode)
    {
        down_held = false;
        up_held = false;
    }

    public void paint()
    {
        frame_counter_for_triggering_background_load++;
        // Equality means this fires only on the second frame, not every frame after.
        if( frame_counter_for_triggering_background_load == 2 )
        {
            menu_mgr.PROJ_SplashScreenBackgroundLoad( menu_mgr.cur_menu_id );
        }

        int title_h = applet.DrawMenuTitle(title, title.flags);

        applet.DrawMenuBackground();

        // draw the title of the button area
        if( ( flags & 0x10000 ) == 0 )
        {
            button_title_height = applet.PROJ_DrawButtonAreaTitle(true,
                                                              applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index],
                                                              applet.menu_bg_screen_yoff + applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index],
                                                              applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index],
                                                              applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index]);
        }

        //-----------------------------

        if( ( flags & 0x10000 ) == 0 )
        {
            applet.graphical_font_text.SetFontAndColor(0x060606,
                                                0xffffff,
                                                0);

            if (scrolling_text_h > scrolling_draw_area_h)
            {
                if (up_held || up_hit)
                {
                    // Each step is 5% of the screen height, e.g. 40 px on an 800 px screen; the
                    // hit flag is cleared so a tap moves only once.
                    scrolling_y_off -= (applet.dph_screen_h__use_macro_instead * 1 / 1) * 50 / 1000;
                    up_hit = false;
                }
                if (down_held || down_hit)
                {
                    scrolling_y_off += (applet.dph_screen_h__use_macro_instead * 1 / 1) * 50 / 1000;
                    down_hit = false;
                }
            }

            applet.graphical_font_text.SetFontAndColor(0x060606,
                                                0xffffff,
                                                0);
            // Besides drawing, this refreshes scrolling_text_h and scrolling_draw_area_h for the
            // next frame's checks.
            drawPage(0, true, false, title_h);
        }

        applet.DrawSoftbuttons(0x4238b5, 0xffffff, softbutton_text_back, softbutton_text_advance, 0);

        if( ( flags & 0x10000 ) == 0 )
        {
            applet.DrawMenuTitle(title, title.flags | 0x4000);

            //Draw the scroll bar centered horizontally in the button area
            int scr_x = applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] + (applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] >>1) + applet.menu_bg_screen_xoff;
            // The bar is inset vertically by positional_data[0][331] (or 1) at top and bottom,
            // then shifted down by the button-area title height.
            int scr_y = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][331] : 1) + applet.menu_bg_screen_yoff;
            int scr_h = applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index] - ((applet.positional_data != null ? applet.positional_data[0][331] : 1) * 2);
            // The first argument is 0x3 when the text overflows, else 0x1; the second is 0 at or
            // above the top, 2 at the bottom and 1 between.
            applet.DrawScrollBar(scrolling_text_h > scrolling_draw_area_h ? 0x3 : 0x1,
                               scrolling_y_off <= 0 ? 0 : scrolling_y_off + scrolling_draw_area_h >= scrolling_text_h ? 0x2 : 0x1,
                               0x1,
                               0x1,
                               scr_x,
                               button_title_height + scr_y,
                               scr_h - button_title_height,
                               0x4238b5,
                               0xffffff,
                               0xc31313,
                               0xedcb05,
                               0xc31313  );
        }

        applet.PROJ_DrawMenuBackgroundOverlayAfterButtons();

        // The glide runs after drawing, so its change shows on the next frame.
        SmoothScrolling_Process();

        applet.PageFlip();
        applet.ResetOneShotTimer(50, true);
    }

    public void showNotify(int wasHiddenByOverlay)
    {
        // Clearing held state keeps scrolling from continuing after the screen was hidden.
        scrolling_ts_held = false;
        up_held = down_held = false;
    }

    public void touchEvent(int touchscreen_event)
    {
        switch(touchscreen_event)
        {
            case 0: //press
                // A press only grabs the text when it overflows; filling every slot with the press
                // sample makes a release with no drag give zero velocity.
                if (scrolling_text_h > scrolling_draw_area_h)
                {
                    scrolling_ts_held = true;
                    for (int ii = 0; ii < scrolling_ts_buf_time.length; ii++)
                    {
                        scrolling_ts_buf_time[ii] = applet.touchscreen__cur_time;
                        scrolling_ts_buf_y[ii] = applet.touchscreen__cur_y;
                    }
                }
            break;
            case 1: //drag
                if (scrolling_ts_held)
                {
                    // The finger moving up (negative diff) raises the offset; past either limit
                    // the movement is halved to resist the pull.
                    int y_diff = applet.touchscreen__cur_y - applet.touchscreen__prev_y;

                    //"Ease in" to the rubber band effect if we're in the overshoot mode
                    if (scrolling_y_off < 0 || scrolling_y_off > (scrolling_text_h - scrolling_draw_area_h))
                    {
                        y_diff = y_diff / 2;
                    }

                    //Modify the actual y variable
                    scrolling_y_off -= y_diff;
                    // Shift left and append, so index 0 stays the oldest of the last four samples.
                    for (int ii = 1; ii < scrolling_ts_buf_time.length; ii++)
                    {
                        scrolling_ts_buf_time[ii - 1] = scrolling_ts_buf_time[ii];
                        scrolling_ts_buf_y[ii - 1] = scrolling_ts_buf_y[ii];
                    }
                    scrolling_ts_buf_time[scrolling_ts_buf_time.length - 1] =
                                        applet.touchscreen__cur_time;
                    scrolling_ts_buf_y[scrolling_ts_buf_y.length - 1] =
                                        applet.touchscreen__cur_y;
                }
            break;
            case 2: //release
            case 3:
                if (scrolling_ts_held)
                {
                    //Fling velocity from the buffered drag samples
                    int time_diff = (int) SystemClock.uptimeMillis() - scrolling_ts_buf_time[0];
                    int y_diff = scrolling_ts_buf_y[scrolling_ts_buf_y.length - 1] - scrolling_ts_buf_y[0];
                    // Skipping a zero or negative time span avoids dividing by zero; the previous
                    // velocity is kept.
                    if (time_diff > 0)
                    {
                        scrolling_ts_fling_velocity = -y_diff * 50 / time_diff;
                    }
                    scrolling_ts_held = false;
                }
            break;
        }

        //A horizontal swipe navigates to the left/right menu
        if (touchscreen_event == 2)
        {
            if (!applet.touchscreen_gesture__release_in_place)
            {
                if (applet.touchscreen_gesture__significant_delta_y == 0 &&
                    applet.touchscreen_gesture__significant_delta_x != 0)
                {
                    if (applet.touchscreen_gesture__significant_delta_x == -1)
                    {
                        applet.propagateKeyPressedAndReleased(13);
                    }
                    else
                    {
                        applet.propagateKeyPressedAndReleased(12);
                    }
                }
            }
        }
    }
}
