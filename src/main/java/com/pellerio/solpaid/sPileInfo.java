/*
 * Holds one pile's layout and behaviour settings: its position, its drawing and input flags, and
 * its hotkey label data. The constructor decodes a flag bit mask and a position, and SetPixelXY
 * and SetHotkeyData change these later. sPile.draw, getCardLoc and getClickLoc read them.
 */
package com.pellerio.solpaid;

class sPileInfo {
    public boolean can_be_cursored_up;
    public boolean can_be_focused;
    public boolean cant_be_ts_clicked;
    public boolean cant_be_ts_clicked_when_empty;
    public boolean down_cards_drawn_up;
    public boolean draw_border;
    public boolean draw_down_cards;
    public boolean draw_hotkey;
    public int hotkey_id;
    public int hotkey_x;
    public int hotkey_x_off;
    public int hotkey_x_pos;
    public int hotkey_y;
    public int hotkey_y_off;
    public int hotkey_y_pos;
    public boolean is_rendered;
    public boolean kick_cursor_off;
    public int kick_cursor_off_x_dir;
    public int pile_dx_due_to_hotkey;
    public int pile_dy_due_to_hotkey;
    public int private_x;
    public int starting_private_x;
    public int private_y;
    public int starting_private_y;
    public char text;

    /**
     * Bits 4, 8 and 16 are inverted: a set bit turns off focusing, rendering and drawing of
     * face-down cards. Bits 64 and 128 each set kick_cursor_off; 128 gives x direction -1 and 64
     * gives +1, and when both are set 64 wins.
     */
    public sPileInfo(int flags, int _private_x, int _private_y) {
        // Values below the threshold are given in thousandths and are converted to 14-bit fixed point
        this.private_x = _private_x < 732805818 ? (_private_x << 14) / 1000 : _private_x;
        // Example: 500 becomes (500<<14)/1000 = 8192. Values at or above the threshold are kept as
        // given.
        this.private_y = _private_y < 732805818 ? (_private_y << 14) / 1000 : _private_y;
        // The starting copies keep the initial position; SetPixelXY resets both the position and
        // these copies.
        this.starting_private_x = this.private_x;
        this.starting_private_y = this.private_y;
        this.draw_border = (flags & 1) != 0;
        this.can_be_cursored_up = (flags & 2) != 0;
        this.can_be_focused = (flags & 4) == 0;
        this.is_rendered = (flags & 8) == 0;
        this.draw_down_cards = (flags & 16) == 0;
        this.down_cards_drawn_up = (flags & 32) != 0;
        this.kick_cursor_off = (flags & 192) != 0;
        this.cant_be_ts_clicked = (flags & 256) != 0;
        this.cant_be_ts_clicked_when_empty = (flags & 512) != 0;
        this.kick_cursor_off_x_dir = 0;
        if ((flags & 128) != 0) {
            this.kick_cursor_off_x_dir = -1;
        }
        if ((flags & 64) != 0) {
            this.kick_cursor_off_x_dir = 1;
        }
        this.text = ' ';
        this.hotkey_id = 0;
        this.pile_dy_due_to_hotkey = 0;
        this.pile_dx_due_to_hotkey = 0;
        this.draw_hotkey = false;
        this.hotkey_x = 0;
        this.hotkey_y = 0;
        this.hotkey_x_off = 0;
        this.hotkey_y_off = 0;
        this.hotkey_x_pos = 0;
        this.hotkey_y_pos = -1;
    }

    public int GetPixelX() {
        return this.private_x;
    }

    public int GetPixelY() {
        return this.private_y;
    }

    /**
     * Offsets are given in thousandths and stored as 14-bit fixed point, like the position, while
     * the x and y positions are stored as given.
     */
    public void SetHotkeyData(boolean new_draw_hotkey, int pile_dx, int pile_dy, int id, int x, int x_off, int y, int y_off) {
        this.draw_hotkey = new_draw_hotkey;
        this.pile_dy_due_to_hotkey = pile_dy;
        this.pile_dx_due_to_hotkey = pile_dx;
        this.hotkey_id = id;
        this.hotkey_x_pos = x;
        this.hotkey_x_off = (x_off << 14) / 1000;
        this.hotkey_y_off = (y_off << 14) / 1000;
        this.hotkey_y_pos = y;
    }

    /**
     * Converts the same way as the constructor and also resets the starting position, so the new
     * position becomes the starting one.
     */
    public void SetPixelXY(int _private_x, int _private_y) {
        this.private_x = _private_x < 732805818 ? (_private_x << 14) / 1000 : _private_x;
        this.starting_private_x = this.private_x;
        this.private_y = _private_y < 732805818 ? (_private_y << 14) / 1000 : _private_y;
        this.starting_private_y = this.private_y;
    }

    public void SetText(char new_text) {
        this.text = new_text;
    }
}
