/*
 * Tracks the current menu and switches between menu screens through ActivateMenu, asking the
 * subclass's PROJ_ActivateMenu for the canvas of an id. Id -1 exits the applet and 0 is ignored.
 * When the subclass returns no canvas, the shared menu images are released if the applet's next
 * canvas is not a menu, and custom menu assets are unloaded. Callers request the back sound by
 * setting play_cancel_sound before calling ActivateMenu, which plays it and clears it.
 */
package com.pellerio.solpaid;

abstract class GS60_Menu_Mgr
{
    protected GS60_Applet applet;
    public int cur_menu_id;
    public int cur_focused_button;
    public int default_icon_index;
    public boolean play_cancel_sound;
    /**
     * Images shared by menu screens; ActivateMenu releases them when leaving menus for another
     * canvas.
     */
    public GS60_Android_Image menuBackgroundImage;
    public GS60_Android_Image menuGraphicalSoftbuttons;
    public GS60_Android_Image menuVScrollArrowImage;

    public GS60_Menu_Mgr(GS60_Applet applet)
    {
        this.applet = applet;
        play_cancel_sound = false;
    }

    public void ActivateMenu(int menu_id)
    {
        // Id 0 leaves cur_menu_id unchanged and does nothing but play any requested sound; -1 is
        // recorded before exiting.
        if (menu_id != 0)
        {
            cur_menu_id = menu_id;
        }
        if (menu_id == -1)
        {
            // Clearing the flag here means exiting never plays the back sound.
            play_cancel_sound = false;
            applet.Exit();
        }
        else if (menu_id != 0)
        {
            GS60_Canvas result_canvas = PROJ_ActivateMenu(menu_id);
            if (result_canvas != null)
            {
                applet.ActivateCanvas(result_canvas);
            }
            else
            {
                // Images are released only when a non-menu canvas is pending, so moving between
                // menus keeps them loaded.
                if (applet.next_canvas != null && !applet.next_canvas.is_menu)
                {
                    if (menuBackgroundImage != null)
                    {
                        menuBackgroundImage.ReleaseImage();
                    }
                    if (menuGraphicalSoftbuttons != null)
                    {
                        menuGraphicalSoftbuttons.ReleaseImage();
                    }
                    if (menuVScrollArrowImage != null)
                    {
                        menuVScrollArrowImage.ReleaseImage();
                    }
                }
                applet.PROJ_UnloadCustomMenuAssets();
            }
        }

        //Play sounds requested
        if (play_cancel_sound)
        {
            play_cancel_sound = false;
            applet.m_GS60_SoundMgr.Play(applet.Sound_MenuBack, 50, 0);
        }
    }

    /**
     * Returns the canvas for an id, or null when there is none to activate.
     */
    protected abstract GS60_Canvas PROJ_ActivateMenu(int menu_id);

    public abstract boolean PROJ_HijackKeyPress(int keyCode, int action);

    /**
     * Default draws nothing and returns 0.
     */
    public int PROJ_DrawCustomMenuIcon(int icon_index, boolean is_highlighted, int ideal_first_button_y, int button_y, int button_h, int h, int bg_img_off_y)
    {
        return 0;
    }

    public int PROJ_DrawCustomMenuIcon_Right(int icon_index, boolean is_highlighted, int ideal_first_button_y, int button_y, int button_h, int h, int bg_img_off_y)
    {
        return 0;
    }


    public abstract void PROJ_SplashScreenBackgroundLoad(int splash_screen_id);

    public abstract void PROJ_DrawCustomSplashScreen(int splash_screen_id);

    public abstract void PROJ_ButtonUsed(int result, int x, int y, int w, int h, int bg_img_off_y, boolean toggle_in_progress);

    public abstract void PROJ_ButtonToggled(GS60_MenuButton button, int index, int key_pressed, int x, int y, int w, int h, int bg_img_off_y); 

    public abstract void PROJ_TextEntered(int editbox_id, StringBuffer sb);

    public abstract void PROJ_Microtransaction_Callback(int result_code, String item_ident, int qty, boolean transaction_in_progress);
}
