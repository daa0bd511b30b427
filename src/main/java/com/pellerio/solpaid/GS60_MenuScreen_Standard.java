/*
 * Draws and drives a vertically scrolling list of menu buttons inside a box taken from the
 * applet's current dynamic little-box geometry. Buttons are appended with AddButton, then
 * showNotify(1) measures the box, icon and font to set the row spacing, the number of visible rows
 * and the first row's y. It also sets the starting focus and top_button, so it must run before
 * paint, keyPressed or touchEvent use them. paint draws rows top_button through top_button +
 * buttons_that_fit - 1, plus soft keys, title and scroll bar. keyPressed and touchEvent move focus
 * and top_button, or pass selections, toggles and navigation to the menu manager.
 */
package com.pellerio.solpaid;

import android.os.SystemClock;

import java.util.Vector;

class GS60_MenuScreen_Standard extends GS60_Canvas { 
    /**
     * Buttons in display order; every index used for focus, top_button and selected_button points
     * into this vector.
     */
    public Vector               button                      = new Vector();
    private int                 flags;
    private GS60_Menu_Mgr       menu_mgr;

    public int                  top_button;
    private int                 menu_button_spacing;
    private int                 selected_button;
    private int                 cancel_menu;
    private int                 type;

    private int                 button_title_height;
    private GS60_MenuButton     title;
    public boolean              draw_highlight_bar;
    public boolean              allow_key_controls;

    private int                 text_x;
    private int                 start_y;
    private int                 button_title_y;
    private int                 hotbutton_w;
    public int                  buttons_that_fit;
    public int                  total_buttons;
    private int                 focus_time;
    private int                 starting_useable_height;
    private int                 recommended_icon_h;
    private int                 text_voff_due_to_icon;
    public int                  focus;
    private int                 forced_focus;
    private boolean             ts_held;
    private int                 menu_highlight_height;
    private boolean             scroll_bar;
    private int                 icon_w;
    private int                 icon_h;
    public int                  default_toggle_button_arrow_spacing;

    public GS60_MenuScreen_Standard(GS60_Applet a, GS60_Menu_Mgr mm, String title_text, int cancel_menu_id, int menu_type, int f) {
        super(a);

        flags = f;
        menu_mgr = mm;
        cancel_menu = cancel_menu_id;
        type = menu_type;

        // The constructor's menu_type argument is overwritten here, so type starts at 0 whatever
        // the caller passes.
        type = 0; // menu radio buttons disabled
        selected_button = 0;
        forced_focus = 0;
        // A negative top_button tells showNotify(1) to centre the window on the focused button;
        // ForceTopButton can set a value first to skip that.
        top_button = -1;

        // The title is stored as a button so that it can also carry the left and right navigation
        // targets set by SetLeftRightNavigation.
        title = new GS60_MenuButton(null, title_text, 0, 0, 0, flags | 0x1000);
        is_menu = true;
        // Falls back to 1 when the applet has no positional data.
        default_toggle_button_arrow_spacing = a.positional_data != null ? a.positional_data[0][335] : 1;

        ts_held = false;
        allow_key_controls = false;
    }

    /**
     * Buttons get the menu manager's default icon index when they are added, so any later change
     * to icon_index must come after this call.
     */
    public void AddButton(GS60_MenuButton b) {
        button.addElement(b);
        b.icon_index = applet.menu_mgr.default_icon_index;
    }

    /**
     * Rebuilds the layout after an aspect change: clearing text_x makes paint recompute the text
     * column, and copying focus into forced_focus keeps the same button focused through the
     * showNotify(1) re-layout.
     */
    @Override
    public void DynamicRotation_NotifyAspectRatioChange() {
        text_x = -1;
        forced_focus = focus;
        hideNotify(0);
        showNotify(1);
    }

    /**
     * Takes effect only at the next showNotify(1), which copies forced_focus into focus.
     */
    public void ForceFocus(int x) {
        forced_focus = x;
    }

    /**
     * A value of zero or more stops showNotify(1) from recentring, but it is still clamped there
     * so the visible window stays inside the list.
     */
    public void ForceTopButton(int x) {
        top_button = x;
    }

    /**
     * Acts on the most recently added button, so it must be called straight after the AddButton it
     * is meant for; with no buttons lastElement throws. It also makes the button ignore select and
     * toggle keys.
     */
    public void GrayOutButton() {
        int i = button.size() - 1;
        ((GS60_MenuButton) button.lastElement()).selectable = false;
        SetButtonTextColor(i, 0x404040, 0x787878);
    }

    public void SetButtonBgColor(int button_index, int focus_color, int unfocus_color) {
        GS60_MenuButton b = (GS60_MenuButton) button.elementAt(button_index);
        b.focused_bg_color = focus_color;
        b.unfocused_bg_color = unfocus_color;
    }

    public void SetButtonTextColor(int button_index, int focus_color, int unfocus_color) {
        GS60_MenuButton b = (GS60_MenuButton) button.elementAt(button_index);
        b.focused_color = focus_color;
        b.unfocused_color = unfocus_color;
    }

    /**
     * The targets are stored on the title button and used by keyPressed when left or right is
     * pressed and the focused button does not consume the key as a toggle.
     */
    public void SetLeftRightNavigation(int menu_left, int menu_right) {
        title.navigate_to_menu_left = menu_left;
        title.navigate_to_menu_right = menu_right;
    }

    /**
     * Linear search by button_value: the first matching index is kept, so with duplicate values
     * the earliest button wins, and no match leaves -1.
     */
    public void SetSelectedEnum(int e) {
        for (selected_button = 0; selected_button < button.size(); selected_button++) {
            GS60_MenuButton b = (GS60_MenuButton) button.elementAt(selected_button);
            if (b.button_value == e) {
                return;
            }
        }
        selected_button = -1;
    }

    @Override
    public int getCanvasType() {
        return 1;
    }

    @Override
    public void hideNotify(int level_of_detail) {
    }

    /**
     * Key codes are handled as follows: 10 and 11 move focus up and down, 1 and 4 select, 12 and
     * 13 mean left and right, and 2 and 3 cancel. Every branch works on the focused button, so
     * focus must be a valid index from showNotify(1).
     */
    @Override
    public void keyPressed(int keyCode) {
        GS60_MenuButton b;
        int time = (int) SystemClock.uptimeMillis();

        // map keypad digits 8, 2, 5, 4 and 6 to navigation keys
        if (keyCode == 56)
            keyCode = 11;
        if (keyCode == 50)
            keyCode = 10;
        if (keyCode == 53)
            keyCode = 1;
        if (keyCode == 52)
            keyCode = 12;
        if (keyCode == 54)
            keyCode = 13;

        b = (GS60_MenuButton) button.elementAt(focus);
        applet.ForceRepaint();

        // Selecting reports the press to the menu manager before switching menus, so that the
        // report sees the menu that was current when the key was pressed.
        if (keyCode == 1 || keyCode == 4) {
            if (b.selectable) {
                menu_mgr.PROJ_ButtonUsed(menu_mgr.cur_menu_id, focus, total_buttons, top_button, b.button_id, b.button_value, true);

                if (b.navigate_to_menu != 0)
                    menu_mgr.ActivateMenu(b.navigate_to_menu);

                applet.m_GS60_SoundMgr.Play(applet.Sound_MenuSelect, 50, 0);
            }
        } else if ((keyCode == 12 || keyCode == 13 || keyCode == 1 || keyCode == 4)
                && ((b.flags & 0x40000) != 0) && b.selectable) {
            // Left and right on a selectable toggle button pass -1 or +1 to the manager.
            menu_mgr.PROJ_ButtonToggled(b, menu_mgr.cur_menu_id, focus, total_buttons, top_button, b.button_id, b.button_value, keyCode == 12 ? -1
                    : keyCode == 13 ? 1
                            : 0);
        } else if (cancel_menu != 0 && (keyCode == 2 || keyCode == 3)) {
            // The flag is set before ActivateMenu so that the menu change can play the cancel
            // sound instead of the select sound.
            menu_mgr.play_cancel_sound = true;
            menu_mgr.ActivateMenu(cancel_menu);
        } else if (keyCode == 12 && title.navigate_to_menu_left != 0) {
            menu_mgr.ActivateMenu(title.navigate_to_menu_left);
            applet.m_GS60_SoundMgr.Play(applet.Sound_MenuSelect, 50, 0);
        } else if (keyCode == 13 && title.navigate_to_menu_right != 0) {
            menu_mgr.ActivateMenu(title.navigate_to_menu_right);
            applet.m_GS60_SoundMgr.Play(applet.Sound_MenuSelect, 50, 0);
        } else if (keyCode == 10 || keyCode == 11) {
            // Without key controls there is no visible cursor, so focus is first moved to the edge
            // row and each press scrolls by one. For example, with top_button 3 and 5 rows,
            // pressing up sets focus to 3 and then 2, and top_button becomes 2.
            do {
                if (keyCode == 10) {
                    if (!allow_key_controls)
                        focus = top_button;
                    focus--;

                    // Wrapping past the top jumps to the last button and shows the last full page;
                    // with 8 buttons and 5 rows, focus becomes 7 and top_button becomes 3.
                    if (focus < 0) {
                        focus = total_buttons - 1;
                        top_button = total_buttons - buttons_that_fit;
                    } else {
                        if (focus < top_button)
                            top_button--;
                    }
                } else {
                    if (!allow_key_controls)
                        focus = top_button + buttons_that_fit - 1;
                    focus++;

                    if (focus >= total_buttons) {
                        focus = 0;
                        top_button = 0;
                    } else {
                        if (focus >= top_button + buttons_that_fit)
                            top_button++;
                    }

                }
                b = (GS60_MenuButton) button.elementAt(focus);
            } while ((b.flags & 0x20000) != 0);
            // Resetting focus_time delays paint's switch to the scrolling name by another 500 ms.
            focus_time = time;
            b.starting_time = 0; // restart scrolling of the newly focused button

            menu_mgr.cur_focused_button = focus;

        }

    }

    @Override
    public void paint() {
        int i;
        GS60_MenuButton b;
        int iv;
        int time = (int) SystemClock.uptimeMillis();
        // Font colours are set at the start of every frame because each row below changes them.
        applet.graphical_font_header.SetFontAndColor(0x880202, 0xffffff, 0);

        int radio_button_addon_w = (type == 1 ? applet.GetFontHeight() - 2 : 0);

        applet.DrawMenuBackground();

        // TextX & ButtonWidth will only have meaning once
        if (text_x < 0) {
            int max_button_w = 0, w;

            hotbutton_w = 0;
            for (i = 0; i < total_buttons; i++) {
                b = (GS60_MenuButton) button.elementAt(i);
                w = applet.GetStringWidth(b.short_name);
                if (w > max_button_w)
                    max_button_w = w;

                int long_w = applet.GetStringWidth(b.long_scrolling_name);
                if (long_w > max_button_w)
                    max_button_w = long_w;

                // The wider of the short and long names is cached so that centred text and toggle
                // arrows can be placed without measuring again every frame.
                b.pix_width = long_w > w ? long_w : w;
            }

            // Because the shift binds after the additions, the whole sum is halved, which centres
            // the widest label. For example, with a box 200 wide, a widest label of 120 and no
            // icon, text_x is (200 - 120 + 6) >> 1 = 43.
            text_x = applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] - max_button_w + 6
                    + radio_button_addon_w + icon_w + hotbutton_w >> 1;
            // Centring applies only when flag 0x200000 is set and the result is not left of the
            // minimum margin; otherwise text starts at that margin, 6 pixels plus the icon and any
            // extra widths.
            if (text_x < radio_button_addon_w + 6 + icon_w + hotbutton_w || (flags & 0x200000) == 0)
                text_x = radio_button_addon_w + 6 + icon_w + hotbutton_w;

            start_y += applet.menu_bg_screen_yoff;
            text_x += applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] + applet.menu_bg_screen_xoff;
        }

        // Draw little box
        if ((flags & 0x10000) == 0) {
            applet.PROJ_DrawButtonAreaTitle(true,
                    applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index],
                    applet.menu_bg_screen_yoff + applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index],
                    applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index],
                    applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index]);

            applet.graphical_font_header.SetFontAndColor(0x880202, 0xffffff, 0);
            int real_max_button_width, button_w_extra_padding;
            int f = 0, f2 = 0;

            // The text width available from text_x to 3 pixels before the box's right edge, in
            // box-relative terms.
            real_max_button_width = (applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] - 3)
                    - (text_x - applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - applet.menu_bg_screen_xoff);

            // Draw buttons
            int y = start_y;

            for (i = top_button; i < top_button + buttons_that_fit; i++) {
                int draw_button_w, draw_text_x;
                boolean center_text;
                int max_button_width = real_max_button_width;
                b = (GS60_MenuButton) button.elementAt(i);

                // A negative pix_width marks a button whose width was not yet measured, for
                // example one added after the layout pass above.
                if (b.pix_width < 0) {
                    int short_w = applet.GetStringWidth(b.short_name);
                    int long_w = applet.GetStringWidth(b.long_scrolling_name);
                    b.pix_width = long_w > short_w ? long_w : short_w;
                }

                draw_text_x = text_x;
                draw_button_w = real_max_button_width;
                center_text = false;

                button_w_extra_padding = ((b.flags & 0x40000) != 0) ? 2 : 0;

                if ((b.flags & 0x40000) != 0) {
                    // toggle buttons are centered across the whole box
                    draw_text_x = applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index]
                            + (applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] >> 1);
                    draw_button_w = applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index]
                            - button_w_extra_padding * 2;
                    center_text = true;

                } else if ((b.flags & 0x400000) != 0) {
                    draw_text_x = applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index]
                            + (applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] >> 1);
                    center_text = true;
                }
                draw_highlight_bar = true;
                // Without key controls, the focused row is highlighted only while a finger is held
                // on it in place; ts_held is cleared by touchEvent when the finger drags off or
                // scrolls.
                if (!allow_key_controls) {
                    if (!applet.touchscreen__held || !applet.touchscreen_gesture__release_in_place || !ts_held)
                        draw_highlight_bar = false;
                }

                if ((b.flags & 0x20000) != 0)
                    draw_highlight_bar = false;
                if (!allow_key_controls && (b.flags & 0x40000) != 0) {
                    draw_highlight_bar = false;
                }
                if (i == focus && draw_highlight_bar) {

                }

                if (type != 1) {
                    int draw_x = draw_text_x;
                    if (center_text == false) {
                        draw_x -= 0;
                    } else {
                        draw_x -= b.pix_width >> 1;
                    }
                    draw_x -= icon_w;
                    // Buttons flagged 0x20 put their icon at the box's left edge and start the
                    // text just after the icon's real width, taken from the icon call's return
                    // value.
                    if ((b.flags & 0x20) != 0) {
                        draw_x = applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index]
                                + 2 + 3;
                    }

                    // The icon call returns the width in the high 16 bits and the height in the
                    // low 16 bits, and both are read back as signed shorts.
                    int icon_dimensions_packed = menu_mgr.PROJ_DrawCustomMenuIcon(menu_mgr.cur_menu_id, true, draw_x,
                            ((menu_highlight_height - icon_h) >> 1) + y, i, recommended_icon_h, buttons_that_fit);
                    if ((b.flags & 0x20) != 0) {
                        int icon_w_2 = (short) (icon_dimensions_packed >> 16);
                        int icon_h_2 = (short) (icon_dimensions_packed);
                        center_text = false;
                        draw_button_w = applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] - 6 - 2
                                - icon_w_2;
                        draw_text_x = draw_x + icon_w_2 + 2;
                    }

                } else {
                    // RADIO BUTTON specific code
                    int icon_dimensions_packed = menu_mgr.PROJ_DrawCustomMenuIcon(menu_mgr.cur_menu_id, true, text_x - icon_w,
                            y + ((menu_highlight_height - icon_h) >> 1), i, recommended_icon_h, buttons_that_fit);

                    // icon on the right side
                    icon_dimensions_packed = menu_mgr.PROJ_DrawCustomMenuIcon_Right(menu_mgr.cur_menu_id, true, applet.menu_bg_screen_xoff
                            + applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index]
                            + +applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index], y
                            + ((menu_highlight_height - icon_h) >> 1), i, recommended_icon_h, buttons_that_fit);
                    int icon_h_2 = (short) (icon_dimensions_packed);
                    int icon_w_2 = (short) (icon_dimensions_packed >> 16);
                    int icon_x_right = applet.menu_bg_screen_xoff
                            + +applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index]
                            + applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] - icon_w_2 - 2;

                    if (text_x + max_button_width > icon_x_right) {
                        max_button_width = icon_x_right - (text_x);
                    }

                }

                // The focused style is used only when the highlight is shown; otherwise the
                // focused row is drawn like any other.
                if (i == focus && draw_highlight_bar) {
                    // i is button index

                    if (type != 0) {
                        if (selected_button == i) {
                            f = 0xffffff;
                            f2 = 0x7c7c7c;
                        } else {
                            f = -1;
                            f2 = 0xffffff;
                        }

                    }

                    applet.graphical_font_header.SetFontAndColor(b.focused_bg_color, b.focused_color, 0);

                    // A focused row shows its short name with an ellipsis for the first 500 ms,
                    // then switches to the vertically scrolling name. starting_time 0 marks a
                    // restart, and is then set to the current time with the character position
                    // reset.
                    if (time - focus_time > 500) {
                        if (b.starting_time == 0) {
                            b.starting_time = time;
                            b.scrolling_char = 0;
                        }

                        if (type != 1) {
                            applet.DrawVerticallyScrollingMenuButtonOrTitle(b, draw_text_x, y + 7 + text_voff_due_to_icon,
                                    draw_button_w, center_text ? 1 : 0);
                        } else {
                            applet.DrawVerticallyScrollingMenuButtonOrTitle(b, text_x, y + 7 + text_voff_due_to_icon, max_button_width,
                                    0);
                        }

                    } else {
                        if (type != 1) {
                            applet.DrawString_Ellipsis(b.short_name, draw_text_x, y + 7 + text_voff_due_to_icon, draw_button_w,
                                    center_text ? 1 : 0);
                        } else {
                            applet.DrawString_Ellipsis(b.short_name, text_x, y + 7 + text_voff_due_to_icon, max_button_width, 0);
                        }

                    }
                } else {
                    // UNFOCUSED BUTTON

                    if (selected_button == i) {
                        f = 0xffffff;
                        f2 = 0x7c7c7c;
                    } else {
                        f = -1;
                        f2 = 0x7c7c7c;
                    }

                    applet.graphical_font_header.SetFontAndColor(b.unfocused_bg_color, b.unfocused_color, 0);

                    if (type != 1) {
                        // Classic button, default type
                        applet.DrawString_Ellipsis(b.short_name, draw_text_x, y + 7 + text_voff_due_to_icon, draw_button_w,
                                center_text ? 1 : 0);

                    } else {
                        // Radio button
                        applet.DrawString_Ellipsis(b.short_name, text_x, y + 7 + text_voff_due_to_icon, max_button_width, 0);
                    }
                }

                if (type == 1) {
                    iv = (radio_button_addon_w >> 1);
                    applet.DrawCircle(text_x - 3 - iv - icon_w, y + (menu_highlight_height >> 1), iv - 1, f2, f, f != -1);
                }

                // Toggle buttons flagged 0x80000 get no arrows. For the others, the arrow colour
                // is derived from the focused colour and modulated by the applet's
                // arrow_modulation_factor out of 400.
                if ((b.flags & 0x40000) != 0
                        && (b.flags & 0x80000) == 0) {
                    int toggle_color = b.unfocused_color;
                    toggle_color = applet.ModulateTwoColors(0xffffff, b.focused_color, 3, 4);
                    toggle_color = applet.ModulateTwoColors(b.focused_color, toggle_color, applet.arrow_modulation_factor, 400);
                    applet.SetColor(toggle_color);
                    // The arrow gap is the label width, but no less than the default spacing and
                    // no more than the drawn button width; the resulting left and right x values
                    // are kept on the button for touchEvent to test releases against.
                    int desired_arrow_spacing = b.pix_width;
                    if (desired_arrow_spacing < default_toggle_button_arrow_spacing)
                        desired_arrow_spacing = default_toggle_button_arrow_spacing;

                    if (desired_arrow_spacing > draw_button_w)
                        desired_arrow_spacing = draw_button_w;

                    int actual_h, v_offset, h;
                    int arrow_x = (applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] >> 1)
                            + applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index]
                            + applet.menu_bg_screen_xoff;
                    b.toggle_arrow_left_x = arrow_x - (desired_arrow_spacing >> 1);
                    b.toggle_arrow_right_x = arrow_x + (desired_arrow_spacing >> 1);
                    actual_h = 0;
                    v_offset = -1;
                    if ((b.flags & 0x400000) == 0) {
                        for (h = 0; h < actual_h; h++) {
                            applet.FillRect(arrow_x - (desired_arrow_spacing >> 1) - 2 - 1 - h,
                                    (menu_highlight_height >> 1) + y - (v_offset - h), 1, (actual_h - h) * 2 - 1);
                            applet.FillRect(arrow_x + (desired_arrow_spacing >> 1) + 2 + 1 + h,
                                    (menu_highlight_height >> 1) + y - (v_offset - h), 1, (actual_h - h) * 2 - 1);
                        }
                    }

                }

                // Rows are spaced by menu_button_spacing, which showNotify may have widened beyond
                // the highlight height.
                y += menu_button_spacing;
            }
        }

        int softkey_left, softkey_right;

        // The left soft key is hidden when there is no cancel menu, and uses style 3 when flag
        // 0x80000 is set; showNotify sets that flag when cancel_menu is -1.
        if (cancel_menu == 0)
            softkey_left = -1;
        else if ((flags & 0x80000) != 0)
            softkey_left = 3;
        else
            softkey_left = 0;

        // The right soft key shows only when the focused button leads to another menu and key
        // controls are on. A positive sb_select_override takes precedence over both tests, and
        // flag 0x10 forces style 2 over everything.
        if (((GS60_MenuButton) button.elementAt(focus)).navigate_to_menu != 0)
            softkey_right = 2;
        else
            softkey_right = -1;

        if (!allow_key_controls)
            softkey_right = -1;

        int override = ((GS60_MenuButton) button.elementAt(focus)).sb_select_override;
        if (override > 0)
            softkey_right = override;

        if ((flags & 0x10) != 0) {
            softkey_right = 2;
        }

        applet.DrawSoftbuttons(0x4238b5, 0xffffff, softkey_left, softkey_right, 0);

        if ((flags & 0x10000) == 0) {
            applet.DrawMenuTitle(title, title.flags | 0x4000);
            if (scroll_bar) {
                // The scroll bar runs down the box centre between the title area and the box's
                // bottom margin, and is drawn only when showNotify found more buttons than rows.
                applet.DrawScrollBar(total_buttons, top_button, buttons_that_fit,
                        focus,
                        applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index]
                                + (applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] >> 1)
                                + applet.menu_bg_screen_xoff,
                        applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index]
                                + (applet.positional_data != null ? applet.positional_data[0][331] : 1)
                                + button_title_height + applet.menu_bg_screen_yoff,
                        applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index]
                                - (applet.positional_data != null ? applet.positional_data[0][331] : 1) * 2
                                - button_title_height, 0x4238b5, 0xffffff, 0xc31313,
                        0xedcb05, 0xc31313);
            }
        }

        applet.PROJ_DrawMenuBackgroundOverlayAfterButtons();

        applet.PageFlip();
        // Each frame re-arms the applet's one-shot timer with 50, so paint keeps being called for
        // the timed text scrolling and arrow colour.
        applet.ResetOneShotTimer(50, true);

    }

    /**
     * Only level 1 rebuilds the layout; other levels just update the left-soft-key flag below.
     */
    @Override
    public void showNotify(int level_of_detail) {
        int time = (int) SystemClock.uptimeMillis();

        if (level_of_detail == 1) {
            total_buttons = button.size();

            applet.DrawMenuTitle(title, title.flags);

            // The usable height is the box height minus a 4-pixel margin minus the height that the
            // button-area title reports when asked without drawing (first argument false).
            int useable_height = applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index] - 4;

            button_title_height = applet.PROJ_DrawButtonAreaTitle(false,
                    applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index],
                    applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index],
                    applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index],
                    applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index]);
            useable_height -= button_title_height;

            menu_button_spacing = applet.GetFontHeight(applet.graphical_font_header) + 14;
            recommended_icon_h = menu_button_spacing - 2;
            // The icon is queried with drawing off and a provisional row count, only to learn its
            // packed width and height.
            int icon_dimensions_packed = menu_mgr.PROJ_DrawCustomMenuIcon(menu_mgr.cur_menu_id, false, 0, 0, 0, recommended_icon_h,
                    useable_height / (menu_button_spacing));
            icon_w = (short) (icon_dimensions_packed >> 16);
            icon_h = (short) (icon_dimensions_packed);

            // An icon taller than the row allows widens the row to the icon height plus 2. Text is
            // pushed down by half the overflow; for example, an icon 40 high with spacing 30 gives
            // an offset of ((40 - 30) >> 1) + 1 = 6 and a spacing of 42.
            if (icon_h > menu_button_spacing - 2) {
                text_voff_due_to_icon = ((icon_h - menu_button_spacing) >> 1) + 1;

                menu_button_spacing = icon_h + 2; // add some padding for
                // breathing room
                recommended_icon_h = icon_h;
            } else
                text_voff_due_to_icon = 0;

            if (icon_w != 0)
                icon_w += 3;

            // For example, a usable height of 176 with a spacing of 30 fits 5 rows. When every
            // button fits, the row count is capped at the button count and no scroll bar is drawn.
            buttons_that_fit = useable_height / (menu_button_spacing);
            scroll_bar = true;
            if (buttons_that_fit >= total_buttons) {
                buttons_that_fit = total_buttons;
                scroll_bar = false;
            }

            menu_highlight_height = menu_button_spacing;
            // Spare height is spread between the rows while the highlight keeps the unpadded
            // height. With 8 buttons and 5 rows of 30, the spare 26 adds 26 / 6 = 4, giving a
            // spacing of 34; the centring offset is then (176 - 170) >> 1 = 3.
            if (buttons_that_fit < total_buttons) {
                int secondary_extra =  useable_height - buttons_that_fit * menu_button_spacing;
                menu_button_spacing += secondary_extra / (buttons_that_fit + 1);
            }
            int initial_button_y = (useable_height - (buttons_that_fit * menu_button_spacing)) >> 1;
            start_y = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index] + 2 + initial_button_y;
            start_y += button_title_height;

            // Clearing text_x makes the next paint recompute the text column and add the screen y
            // offset to the freshly set start_y.
            text_x = -1;

            focus = forced_focus;

            // Focus moves forward, wrapping, past buttons flagged 0x20000, because they cannot
            // hold focus.
            while ((((GS60_MenuButton) button.elementAt(focus)).flags & 0x20000) != 0)
                focus = (focus + 1) % total_buttons;

            if (top_button < 0) {
                // Centres the window on the focus. For example, focus 6 with 5 rows gives 4, and
                // with 8 buttons the loop below lowers it to 3 so that the last row is button 7.
                top_button = focus - ((buttons_that_fit - 1) >> 1);
            }

            while (top_button + buttons_that_fit > total_buttons) {
                top_button--;
            }

            if (top_button < 0)
                top_button = 0;

            focus_time = time;
            menu_mgr.cur_focused_button = focus;
        }

        if (cancel_menu == -1) {
            flags |= 0x80000;
        }

    }

    /**
     * The touched row is worked out from the press point, not the current point, so a tap acts on
     * the row where it started unless a drag has moved the press anchor.
     */
    @Override
    public void touchEvent(int event_type) {
        // event_type: 0 = press, 1 = drag, 2 = release

        ts_held = (event_type != 2) && applet.touchscreen_gesture__release_in_place;
        int virtual_relative_touch_y = applet.touchscreen__press_y - start_y;
        // For example, with start_y 50, a spacing of 34 and a press at y 130, (130 - 50) / 34 = 2,
        // so the third visible row.
        int touch_button_index = virtual_relative_touch_y / menu_button_spacing;

        // check for touch off item
        if (touch_button_index >= buttons_that_fit || virtual_relative_touch_y < 0
                || applet.touchscreen__press_x < applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index]
                || applet.touchscreen__press_x > applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] + applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index]) {

            // Touches outside the visible rows or the box width select no row, which also blocks
            // the release action below.
            touch_button_index = -1;
            ts_held = false; // spoof release of button so user can abort
            // buttons by dragging off of them
        }

        if (event_type == 0 && touch_button_index >= 0) {
            focus = top_button + touch_button_index;
        }

        if (event_type == 2) {

            // A release in place over a row becomes a synthetic key press: left of the toggle
            // arrows sends 12, right of them sends 13, and between them sends 1, but only for
            // buttons that are neither toggles nor unfocusable.
            if (applet.touchscreen_gesture__release_in_place && touch_button_index >= 0) {
                GS60_MenuButton b = (GS60_MenuButton) button.elementAt(focus);
                if (applet.touchscreen__cur_x < b.toggle_arrow_left_x) {
                    applet.propagateKeyPressedAndReleased(12);
                } else if (applet.touchscreen__cur_x > b.toggle_arrow_right_x) {
                    applet.propagateKeyPressedAndReleased(13);
                } else {
                    if ((b.flags & 0x40000) == 0 && (b.flags & 0x20000) == 0)
                        applet.propagateKeyPressedAndReleased(1);
                }

            } else {
                // A purely horizontal swipe maps a positive x delta to key 12 and a negative one
                // to key 13.
                if (applet.touchscreen_gesture__significant_delta_y == 0 && applet.touchscreen_gesture__significant_delta_x != 0) {
                    applet.propagateKeyPressedAndReleased(applet.touchscreen_gesture__significant_delta_x > 0 ? 12
                            : 13);
                }

            }
        }

        if (event_type == 1) {
            int swipe_delta_y = applet.touchscreen__cur_y - applet.touchscreen__press_y;
            // Each full row of drag scrolls by one row, and the press anchor is moved by one
            // spacing so that the next step is measured from there. Dragging down reveals earlier
            // buttons; at the top, it moves focus down instead, staying within the visible rows.
            if (swipe_delta_y >= menu_button_spacing) {
                if (top_button > 0) {
                    top_button--;
                    if (focus >= top_button + buttons_that_fit) {
                        focus--;
                    }
                } else {
                    if (focus < total_buttons - 1) {
                        if (focus < top_button + buttons_that_fit - 1)
                            focus++;
                    }
                }
                applet.touchscreen__press_y += menu_button_spacing;
                ts_held = false; // spoof button un-hold
            } else if (swipe_delta_y <= -menu_button_spacing) {
                // Dragging up reveals later buttons until the last page is shown, pulling focus
                // along so it stays visible; after that it moves focus up, no higher than the top
                // visible row.
                if (top_button < total_buttons - buttons_that_fit) {
                    top_button++;
                    if (focus < top_button) {
                        focus++;
                    }
                } else {
                    if (focus > 0) {
                        if (focus > top_button)
                            focus--;
                    }
                }
                applet.touchscreen__press_y -= menu_button_spacing;
                ts_held = false; // spoof button un-hold
            }

        }

    }
}
