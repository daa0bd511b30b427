package com.pellerio.solpaid;
import android.os.SystemClock;

class GS60_Applet {
    public sCustomSolitaireGameBase custom_game;

    private GS60_Applet applet;
    GS60_Android_Image daily_menu_arrows;

    public GS60_Android_Image win_lose_dialog_image;

    public void PROJ_DrawCustomDialogBox(GS60_DialogBox db) {
        if (applet.text_frame != null && !applet.text_frame.isLoaded()) {
        }
        if (win_lose_dialog_image == null || !win_lose_dialog_image.isLoaded()) {
            if (win_lose_dialog_image == null) {
                win_lose_dialog_image = new GS60_Android_Image();
            }
            // Dialog id 3 loads the win image; any other id loads the lose image.
            win_lose_dialog_image.LoadImage(db.dialog_id == 3 ? "/win.png" : "/lose.png");
        }
        int awidth, aheight;
        int ax, ay;

        awidth = win_lose_dialog_image.getWidth();
        aheight = win_lose_dialog_image.getHeight();
        // Centers the dialog: a 300-wide image on a 480 screen sits at x 90.
        ax = (applet.dph_screen_w__use_macro_instead - awidth) >> 1;
        ay = (applet.dph_screen_h__use_macro_instead - aheight) >> 1;

        applet.text_frame.getWidth();
        applet.text_frame.getHeight();
        {
            // Fade-in from the remaining fade time: 500 gives alpha 0, 250 gives 127, and 0 gives
            // 255.
            int scale = (500 - custom_game.gameover_fade_time_remaining) * 100 / 500;
            applet.SetAlpha(scale * 255 / 100);

            win_lose_dialog_image.DrawSubImage(ax, ay, awidth, aheight,
                    ax, ay,
                    0xFFFFFF, 0);

            applet.NoClip();

            // Restores full opacity so later drawing is not faded.
            applet.SetAlpha(255);
        }
    }


    public void PROJ_DrawLeftRightArrows()
    {
        if (daily_menu_arrows == null || !daily_menu_arrows.isLoaded()) {
            if (daily_menu_arrows == null) {
                daily_menu_arrows = new GS60_Android_Image();
            }
            daily_menu_arrows.LoadImage("/menu_h_arrows.png");
        }
        // Flips every 400 ms, so one full blink cycle lasts 800 ms.
        boolean blink = (((int)SystemClock.uptimeMillis() / 400) % 2) == 0;

        // b picks the image row: 0 shows the top half, while 1 draws the image half its height
        // higher so the clip window shows the bottom half.
        short b = (short)(blink ? 1 : 0);

        // The image is split into a 2x2 grid: the left and right columns are the two arrows, and
        // the two rows are the blink frames.
        int a_div_2_x = daily_menu_arrows.getWidth() / 2;
        int a_div_2_y = daily_menu_arrows.getHeight() / 2;

        // Sets clip window for the graphic drawing command
        daily_menu_arrows.DrawSubImage(applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1),
                (applet.positional_data != null ? applet.positional_data[0][102] : 1),
                a_div_2_x,
                a_div_2_y,
                applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1),
                (applet.positional_data != null ? applet.positional_data[0][102] : 1) - b * a_div_2_y,
                0xFFFFFF,
                0);
        applet.NoClip();                        // Disables clip window
        // The hotspot matches the clip rectangle, so the touch area is exactly the visible arrow.
        // Without positional data, offsets of 1 are used.
        applet.Touchscreen_HotspotRegistry_AddHotspot(applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1),
                (applet.positional_data != null ? applet.positional_data[0][102] : 1),
                a_div_2_x,
                a_div_2_y,
                /* button id */
                12,
                /* key */
                24);

        // Mirrors the left arrow. With a 480 screen, left x 20 and a 16-pixel cell, the clip
        // starts at 444. Drawing the image at 428 puts its right column inside that clip.
        daily_menu_arrows.DrawSubImage(applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - a_div_2_x,
                (applet.positional_data != null ? applet.positional_data[0][102] : 1),
                a_div_2_x,
                a_div_2_y,
                applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - a_div_2_x * 2,
                (applet.positional_data != null ? applet.positional_data[0][102] : 1) - b * a_div_2_y,
                0xFFFFFF,
                0);
        applet.NoClip();                        // Disables clip window
        applet.Touchscreen_HotspotRegistry_AddHotspot(applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - a_div_2_x,
                (applet.positional_data != null ? applet.positional_data[0][102] : 1),
                a_div_2_x,
                a_div_2_y,
                /* button id */
                13,
                /* key */
                24);
    }

}
