package com.pellerio.solpaid;

/**
 * One row of a menu screen, or a screen's title. Pressing it reports button_id and button_value
 * through PROJ_ButtonUsed and then opens navigate_to_menu (0 opens nothing).
 */
class GS60_MenuButton
{
    public String short_name;
    /**
     * Scrolled when it does not fit; falls back to short_name when no long name is given.
     */
    public String long_scrolling_name;
    public int navigate_to_menu;
    public int button_id;
    public int button_value;
    public int flags;
    public int icon_index;
    public boolean selectable;
    public int focused_color;
    public int unfocused_color;
    public int focused_bg_color;
    public int unfocused_bg_color;
    public int navigate_to_menu_left;
    public int navigate_to_menu_right;
    /**
     * Below 0 until the screen measures the row.
     */
    public int pix_width;
    /**
     * Scrolling state of the long name: 0 means its timing has not started.
     */
    public int starting_time;
    public int scrolling_char;
    public int next_scrolling_char;
    /**
     * Only toggle rows place their arrows; until then a tap anywhere on the row lies between them.
     */
    public int toggle_arrow_left_x;
    public int toggle_arrow_right_x;
    /**
     * A positive value replaces the select soft button's text.
     */
    public int sb_select_override;

    public GS60_MenuButton(String short_name, String long_name, int navigate_to_menu, int button_id, int button_value, int flags)
    {
        this.short_name = short_name;
        this.long_scrolling_name = long_name != null ? long_name : short_name;
        this.navigate_to_menu = navigate_to_menu;
        this.button_id = button_id;
        this.button_value = button_value;
        this.flags = flags;
        selectable = true;
        focused_color = 0xffffff;
        unfocused_color = 0xffffff;
        focused_bg_color = 0x060606;
        unfocused_bg_color = 0x060606;
        pix_width = -1;
        toggle_arrow_left_x = Integer.MIN_VALUE;
        toggle_arrow_right_x = Integer.MAX_VALUE;
        sb_select_override = -1;
    }
}
