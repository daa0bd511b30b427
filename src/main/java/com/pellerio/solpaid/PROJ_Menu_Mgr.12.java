package com.pellerio.solpaid;

/**
 * Game-specific menu drawing: custom bars, icons, deal rows, shop prices and leaderboard rows for
 * each menu id.
 */
class PROJ_Menu_Mgr
extends GS60_Menu_Mgr {
    /**
     * Shared scratch buffers. Every use starts with setLength(0), so nothing written to them
     * survives from one row to the next.
     */
    public StringBuffer sb_large = new StringBuffer(16383);
    public StringBuffer sb_small = new StringBuffer(255);
    /**
     * Indexed by a shop button's button_value, so valid values are 0 to 15.
     */
    public String[] get_more_credits_price_id = new String[16];
    public String remove_ads_price_id;
    public String double_payout_price_id;
    public int leaderboard_selected_deal;
    public int leaderboard_selected_game;
    /**
     * Every leaderboard array is indexed [filter * 3 + period][visible row]. The visible row is
     * the button_value of a menu 307 row.
     */
    private int[][] leaderboard_fbindex;
    private String[][] leaderboard_fbid;
    private String[][] leaderboard_user_names;
    private int[][] leaderboard_user_scores;
    private int[][] leaderboard_user_id;
    private boolean[][] leaderboard_user_vip;
    private int[] leaderboard_first_entry;
    private boolean return_user;
    private String entered_name;
    private String entered_password;
    private String entered_email;
    /**
     * Combined with current_leaderboard_period as filter * 3 + period. The period is taken to be
     * below 3 so that boards do not overlap.
     */
    public int current_leaderboard_filter;
    public int current_leaderboard_period;

    @Override
    public int PROJ_DrawCustomMenuIcon(int menuId, boolean draw, int x, int y, int buttonIndex, int reserved1, int reserved2) {
        // applet.cur_canvas must be a GS60_MenuScreen_Standard, or these casts throw. buttonIndex
        // must be a valid index into its buttons.
        GS60_MenuButton button = (GS60_MenuButton)((GS60_MenuScreen_Standard)applet.cur_canvas).button.elementAt(buttonIndex);
        GS60_MenuScreen_Standard cur_canvas = (GS60_MenuScreen_Standard)applet.cur_canvas;
        int iconIndex = button.icon_index;
        // low 12 bits: check icon column, next 16 bits: big icon index
        int iconColumn = iconIndex & 4095;
        // The shift binds tighter than the mask, so this is (iconIndex >> 12) & 65535. For
        // example, iconIndex 0x5002 gives column 2 and big icon 5.
        int bigIconIndex = 65535 & iconIndex >> 12;
        int button_value = button.button_value;
        int focused = buttonIndex == cur_canvas.focus ? 1 : 0;
        int buttonWidth;
        // Box layouts 2 and 5 take the width from the layout table. When positional_data is
        // missing, every lookup in this method falls back to 1.
        if (applet.dynamic_little_boxes__cur_index != 5 && applet.dynamic_little_boxes__cur_index != 2) {
            buttonWidth = applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index];
        } else if (applet.positional_data != null) {
            buttonWidth = applet.positional_data[0][57];
        } else {
            buttonWidth = 1;
        }
        int yOffset = 0;
        // Buttons with flag bit 17 (131072) or bit 18 (262144) set get no bar background.
        if (draw && (button.flags & 131072) == 0 && (button.flags & 262144) == 0) {
            if (applet.menu_icon_lit == null || !applet.menu_icon_lit.isLoaded()) {
                if (applet.menu_icon_lit == null) {
                    applet.menu_icon_lit = new GS60_Android_Image();
                }
                applet.menu_icon_lit.LoadImage("/menu_checked.png");
            }
            // Column 2 means the row has no check mark, so neither the bar nor the text is
            // indented for one. Otherwise the indent is one frame (half the two-frame image) plus
            // 1.
            int checkWidth = iconColumn == 2 ? 0 : applet.menu_icon_lit.getWidth() / 2 + 1;
            applet.menu_icon_lit.getHeight();
            // Buttons 66 and 67 never draw a check, so their bars start at the left edge.
            if (button.button_id == 67 || button.button_id == 66) {
                checkWidth = 0;
            }
            // The style chooses /menu_barN.png, cached at menu_button_bg[N - 1]. Style 0 draws no
            // bar at all.
            int barStyle = 6;
            if (menuId == 315 && buttonIndex >= 0 && buttonIndex <= 2 || menuId == 319 && buttonIndex >= 0 && buttonIndex <= 1) {
                barStyle = 3;
            } else if (menuId == 315 && buttonIndex == 3) {
                barStyle = 0;
            } else if (menuId == 7 && button.button_id == 88) {
                barStyle = 7;
            } else if (menuId == 551 || menuId == 222 || menuId == 225 || menuId == 359 || menuId == 313 || menuId == 438) {
                barStyle = buttonIndex == 0 ? 6 : 12;
            }
            int barHeight = applet.positional_data != null ? applet.positional_data[0][113] : 1;
            int barIndent = 0;
            if (iconColumn != 2) {
                barIndent = checkWidth + (applet.positional_data != null ? applet.positional_data[0][1] : 1);
            }
            if (menuId == 201 || menuId == 173 || menuId == 6 || menuId == 172 || menuId == 7 || menuId == 171 || menuId == 190 || menuId == 300) {
                barHeight = applet.positional_data != null ? applet.positional_data[0][136] : 1;
                // The subtraction happens before the shift, so the bar is centred in the taller
                // row. For example, heights 80 and 60 give an offset of 10.
                yOffset = (applet.positional_data != null ? applet.positional_data[0][137] : 1) - (applet.positional_data != null ? applet.positional_data[0][136] : 1) >> 1;
            } else if (menuId == 551 || menuId == 222 || menuId == 225 || menuId == 359 || menuId == 313 || menuId == 438) {
                barHeight = applet.positional_data != null ? applet.positional_data[0][317] : 1;
                yOffset = (applet.positional_data != null ? applet.positional_data[0][318] : 1) - (applet.positional_data != null ? applet.positional_data[0][317] : 1) >> 1;
            } else if (menuId == 211 || menuId == 212) {
                barHeight = applet.positional_data != null ? applet.positional_data[0][136] : 1;
                yOffset = (applet.positional_data != null ? applet.positional_data[0][137] : 1) - (applet.positional_data != null ? applet.positional_data[0][136] : 1) >> 1;
                buttonWidth = applet.positional_data != null ? applet.positional_data[0][57] : 1;
            } else if (menuId == 311) {
                buttonWidth = applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index];
                barHeight = applet.positional_data != null ? applet.positional_data[0][233] : 1;
            } else if (menuId == 307) {
                if (button.button_id == 68) {
                    barHeight = applet.positional_data != null ? applet.positional_data[0][279] : 1;
                }
                if (button.button_id == 67) {
                    // Pushes the button-67 bar down by the difference between the leaderboard row
                    // height and the bar height in use.
                    yOffset = (applet.positional_data != null ? applet.positional_data[0][279] : 1) - barHeight;
                }
            }
            // With the highlight bar turned off, focus is not shown on the bar.
            if (!cur_canvas.draw_highlight_bar) {
                focused = 0;
            }
            if (focused != 0) {
                if (menuId == 315 && buttonIndex >= 0 && buttonIndex <= 2 || menuId == 319 && buttonIndex >= 0 && buttonIndex <= 1) {
                    barStyle = 4;
                } else if (menuId == 315 && buttonIndex == 3) {
                    barStyle = 0;
                } else if (menuId != 551 && menuId != 222 && menuId != 225 && menuId != 359 && menuId != 313 && menuId != 438) {
                    barStyle = menuId == 7 && button.button_id == 88 ? 8 : 5;
                } else {
                    // In these six menus the unfocused style is 6 for the first button and 12 for
                    // the rest. Focus therefore gives 5 or 11.
                    --barStyle;
                }
            }
            // Button 103 keeps its own pair of styles in every menu and overrides everything
            // chosen above.
            if (button.button_id == 103) {
                barStyle = focused != 0 ? 11 : 12;
            }
            // Value 5 in menus 300 and 311 is drawn with no bar. The 311 branch below also skips
            // its contents.
            if (!(menuId == 300 && button_value == 5 || menuId == 311 && button_value == 5)) {
                // When the bar has the standard row height from index 113, styles 5 and 6 are
                // swapped for image variants 1 and 2. A style set to 9, 10, 11 or 12 is not
                // affected.
                if (barHeight == (applet.positional_data != null ? applet.positional_data[0][113] : 1)) {
                    if (barStyle == 5) {
                        barStyle = 1;
                    } else if (barStyle == 6) {
                        barStyle = 2;
                    }
                }
                if (menuId == 307 && button.button_id == 68) {
                    // The leaderboard arrays are indexed filter * 3 + period, so filter 1 and
                    // period 2 read board 5. The row matching the signed-in user id gets style 10,
                    // and every other row gets 9. The arrays must be filled before menu 307 is
                    // drawn.
                    barStyle = applet.network__userid == this.leaderboard_user_id[this.current_leaderboard_filter * 3 + this.current_leaderboard_period][button_value] ? 10 : 9;
                }
                if (barStyle != 0) {
                    if (applet.menu_button_bg[barStyle - 1] == null || !applet.menu_button_bg[barStyle - 1].isLoaded()) {
                        if (applet.menu_button_bg[barStyle - 1] == null) {
                            applet.menu_button_bg[barStyle - 1] = new GS60_Android_Image();
                        }
                        // Images are created once and reloaded whenever isLoaded reports false.
                        // The same pattern is used for every image in this method.
                        applet.menu_button_bg[barStyle - 1].LoadImage(new StringBuilder().append("/menu_bar").append(barStyle).append(".png").toString());
                    }
                    // The bar is widened by index 40 on both sides and starts after the check
                    // indent. The last two arguments pass a third of the image size.
                    applet.DrawExpandingBox(applet.menu_button_bg[barStyle - 1], applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] + barIndent - (applet.positional_data != null ? applet.positional_data[0][40] : 1), y + yOffset, buttonWidth - barIndent + (applet.positional_data != null ? applet.positional_data[0][40] : 1) * 2, barHeight, applet.menu_button_bg[barStyle - 1].getWidth(), applet.menu_button_bg[barStyle - 1].getHeight(), applet.menu_button_bg[barStyle - 1].getWidth() / 3, applet.menu_button_bg[barStyle - 1].getHeight() / 3);
                }
            }
        }
        if (draw && menuId == 315 && buttonIndex == 3) {
            applet.graphical_font_header.SetFontAndColor(16777215, 7077888, 0);
            this.sb_small.setLength(0);
            applet.external_text_mgr.AppendStringBuffer(this.sb_small, 0, 1139);
            applet.graphical_font_text.SetFontAndColor(394758, 16777215, 0);
            if (applet.menu_icon_lit == null || !applet.menu_icon_lit.isLoaded()) {
                if (applet.menu_icon_lit == null) {
                    applet.menu_icon_lit = new GS60_Android_Image();
                }
                applet.menu_icon_lit.LoadImage("/menu_checked.png");
            }
            int checkHalfWidth = applet.menu_icon_lit.getWidth() / 2;
            applet.menu_icon_lit.getHeight();
            applet.DrawWrappedText(true, this.sb_small.toString(), applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] + checkHalfWidth + (applet.positional_data != null ? applet.positional_data[0][1] : 1), y + applet.GetFontHeight() / 2, applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][1] : 1) - checkHalfWidth, applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index], 0, 0, applet.GetFontHeight() >> 1, 0, 0, -1);
        }
        // Each field shows what the user typed, or a prompt when it is null. Returning users get a
        // different prompt for name and password.
        if (draw && (menuId == 315 || menuId == 319)) {
            this.sb_small.setLength(0);
            if (button.button_id == 92) {
                if (this.entered_name == null) {
                    applet.external_text_mgr.AppendStringBuffer(this.sb_small, 0, this.return_user ? 1134 : 1132);
                } else {
                    this.sb_small.append(this.entered_name);
                }
            } else if (button.button_id == 93) {
                if (this.entered_password == null) {
                    applet.external_text_mgr.AppendStringBuffer(this.sb_small, 0, this.return_user ? 1135 : 1133);
                } else {
                    this.sb_small.append(this.entered_password);
                }
            } else if (button.button_id == 94) {
                if (this.entered_email == null) {
                    applet.external_text_mgr.AppendStringBuffer(this.sb_small, 0, 1137);
                } else {
                    this.sb_small.append(this.entered_email);
                }
            }
            // This moves y for the rest of the call, not just for this label. The check image
            // drawn later for these menus also lands at the shifted position.
            y += applet.positional_data != null ? applet.positional_data[0][330] : 1;
            applet.graphical_font_menu_reg.SetFontAndColor(16777215, 7077888, 0);
            applet.DrawString_Ellipsis(this.sb_small.toString(), applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index], y, applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index], 0);
        }
        int result;
        // Menus 171, 190 and 197 draw a thumbnail instead of the usual contents.
        if (!(menuId == 171 || menuId == 190 || menuId == 197)) {
            if (menuId == 300) {
                if (draw && button.button_id != 103) {
                    // The row picks a frame in the title strip (three rows) and the preview strip
                    // (four rows). Types 0, 3 and 4 map to rows 0 to 2. Any other type, or
                    // button_value 3 or above, uses row 3, which only the preview strip has. Each
                    // game's type sits at every fifth slot.
                    int gameRow = 3;
                    if (button_value < 3) {
                        if (applet.daily_deal_game_type[button_value * 5] == 0) {
                            gameRow = 0;
                        } else if (applet.daily_deal_game_type[button_value * 5] == 3) {
                            gameRow = 1;
                        } else if (applet.daily_deal_game_type[button_value * 5] == 4) {
                            gameRow = 2;
                        }
                    }
                    // Value 3 shows a text label in place of a game title and best score. Its
                    // colours follow focus.
                    if (button_value == 3) {
                        if (focused != 0) {
                            applet.graphical_font_header.SetFontAndColor(16777215, 7077888, 0);
                        } else {
                            applet.graphical_font_header.SetFontAndColor(8913410, 16777215, 0);
                        }
                        this.sb_large.setLength(0);
                        applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, 1153);
                        // Centres an item of width index 241. The subtraction happens before the
                        // halving.
                        applet.DrawString(this.sb_large.toString(), applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][241] : 1) >> 1, (applet.positional_data != null ? applet.positional_data[0][311] : 1) + y, 0);
                    } else {
                        if (applet.daily_menu_game_titles == null || !applet.daily_menu_game_titles.isLoaded()) {
                            if (applet.daily_menu_game_titles == null) {
                                applet.daily_menu_game_titles = new GS60_Android_Image();
                            }
                            applet.daily_menu_game_titles.LoadImage("/menu_dealgames.png");
                        }
                        int titleWidth = applet.daily_menu_game_titles.getWidth();
                        int titleHeight = applet.daily_menu_game_titles.getHeight() / 3;
                        // The clip is the frame-sized box, and the source is shifted up by gameRow
                        // frames. NoClip after each sub-image restores full drawing.
                        applet.daily_menu_game_titles.DrawSubImage(applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][241] : 1) >> 1, y + (applet.positional_data != null ? applet.positional_data[0][242] : 1), titleWidth, titleHeight, applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][241] : 1) >> 1, (applet.positional_data != null ? applet.positional_data[0][242] : 1) + y - gameRow * titleHeight, 16777215, 0);
                        applet.NoClip();
                        if (applet.menu_score_bar_bg == null || !applet.menu_score_bar_bg.isLoaded()) {
                            if (applet.menu_score_bar_bg == null) {
                                applet.menu_score_bar_bg = new GS60_Android_Image();
                            }
                            applet.menu_score_bar_bg.LoadImage("/menu_scorebar.png");
                        }
                        int barWidth = applet.menu_score_bar_bg.getWidth();
                        int barImageHeight = applet.menu_score_bar_bg.getHeight();
                        applet.DrawExpandingBox(applet.menu_score_bar_bg, (applet.positional_data != null ? applet.positional_data[0][57] : 1) + x - (applet.positional_data != null ? applet.positional_data[0][244] : 1), y + (applet.positional_data != null ? applet.positional_data[0][245] : 1), applet.positional_data != null ? applet.positional_data[0][246] : 1, applet.positional_data != null ? applet.positional_data[0][247] : 1, barWidth, barImageHeight, barWidth / 3, barImageHeight / 3);
                        applet.draw_small_digits(applet.daily_deal_best_scores[button_value], (applet.positional_data != null ? applet.positional_data[0][57] : 1) + x - (applet.positional_data != null ? applet.positional_data[0][244] : 1) + (applet.positional_data != null ? applet.positional_data[0][246] : 1) + (applet.positional_data != null ? applet.positional_data[0][248] : 1), (applet.positional_data != null ? applet.positional_data[0][245] : 1) + y + (applet.positional_data != null ? applet.positional_data[0][249] : 1), 0, 2, false);
                    }
                    if (applet.daily_menu_game_previews == null || !applet.daily_menu_game_previews.isLoaded()) {
                        if (applet.daily_menu_game_previews == null) {
                            applet.daily_menu_game_previews = new GS60_Android_Image();
                        }
                        applet.daily_menu_game_previews.LoadImage("/menu_dealpreviews.png");
                    }
                    int previewWidth = applet.daily_menu_game_previews.getWidth();
                    int previewHeight = applet.daily_menu_game_previews.getHeight() / 4;
                    // Row 3 previews are shifted right by index 243.
                    applet.daily_menu_game_previews.DrawSubImage(x + (gameRow == 3 ? (applet.dph_screen_w__use_macro_instead >> 1) - (applet.positional_data != null ? applet.positional_data[0][239] : 1) + (applet.positional_data != null ? applet.positional_data[0][243] : 1) : (applet.dph_screen_w__use_macro_instead >> 1) - (applet.positional_data != null ? applet.positional_data[0][239] : 1)), y + yOffset + (applet.positional_data != null ? applet.positional_data[0][240] : 1), previewWidth, previewHeight, x + (gameRow == 3 ? (applet.dph_screen_w__use_macro_instead >> 1) - (applet.positional_data != null ? applet.positional_data[0][239] : 1) + (applet.positional_data != null ? applet.positional_data[0][243] : 1) : (applet.dph_screen_w__use_macro_instead >> 1) - (applet.positional_data != null ? applet.positional_data[0][239] : 1)), y + yOffset + (applet.positional_data != null ? applet.positional_data[0][240] : 1) - previewHeight * gameRow, 16777215, 0);
                    applet.NoClip();
                }
                result = applet.positional_data != null ? applet.positional_data[0][237] : 1;
                result += 0;
            } else if (menuId == 311) {
                if (draw && button_value != 5) {
                    if (applet.daily_deal_menu_numbers == null || !applet.daily_deal_menu_numbers.isLoaded()) {
                        if (applet.daily_deal_menu_numbers == null) {
                            applet.daily_deal_menu_numbers = new GS60_Android_Image();
                        }
                        applet.daily_deal_menu_numbers.LoadImage("/dd_numbers.png");
                    }
                    // dd_numbers holds five frames, one for each deal 0 to 4. Value 5 never
                    // reaches this point.
                    int digitWidth = applet.daily_deal_menu_numbers.getWidth() / 5;
                    int digitHeight = applet.daily_deal_menu_numbers.getHeight();
                    applet.daily_deal_menu_numbers.DrawSubImage(x + (applet.positional_data != null ? applet.positional_data[0][235] : 1), y + (applet.positional_data != null ? applet.positional_data[0][236] : 1), digitWidth, digitHeight, (applet.positional_data != null ? applet.positional_data[0][235] : 1) + x - digitWidth * button_value, y + (applet.positional_data != null ? applet.positional_data[0][236] : 1), 16777215, 0);
                    applet.NoClip();
                    if (applet.daily_deal_menu_icons == null || !applet.daily_deal_menu_icons.isLoaded()) {
                        if (applet.daily_deal_menu_icons == null) {
                            applet.daily_deal_menu_icons = new GS60_Android_Image();
                        }
                        applet.daily_deal_menu_icons.LoadImage("/dd_icons.png");
                    }
                    int iconWidth = applet.daily_deal_menu_icons.getWidth() / 2;
                    int iconHeight = applet.daily_deal_menu_icons.getHeight();
                    // Each game owns five consecutive bits, so game 2 and deal 3 read bit 13. The
                    // first icon frame shows only when the deal is neither played nor seen.
                    // Otherwise the source is shifted one frame left.
                    if ((applet.daily_deals_played_bitmask >> this.leaderboard_selected_game * 5 + button_value & 1) != 1 && (applet.daily_deals_seen_bitmask >> this.leaderboard_selected_game * 5 + button_value & 1) != 1) {
                        applet.daily_deal_menu_icons.DrawSubImage((applet.dph_screen_w__use_macro_instead >> 1) - iconWidth / 2, ((applet.positional_data != null ? applet.positional_data[0][233] : 1) >> 1) + y - iconHeight / 2, iconWidth, iconHeight, (applet.dph_screen_w__use_macro_instead >> 1) - iconWidth / 2, ((applet.positional_data != null ? applet.positional_data[0][233] : 1) >> 1) + y - iconHeight / 2, 16777215, 0);
                        applet.NoClip();
                    } else {
                        applet.daily_deal_menu_icons.DrawSubImage((applet.dph_screen_w__use_macro_instead >> 1) - iconWidth / 2, ((applet.positional_data != null ? applet.positional_data[0][233] : 1) >> 1) + y - iconHeight / 2, iconWidth, iconHeight, (applet.dph_screen_w__use_macro_instead >> 1) - iconWidth / 2 - iconWidth, ((applet.positional_data != null ? applet.positional_data[0][233] : 1) >> 1) + y - iconHeight / 2, 16777215, 0);
                        applet.NoClip();
                    }
                    if (applet.menu_score_bar_bg == null || !applet.menu_score_bar_bg.isLoaded()) {
                        if (applet.menu_score_bar_bg == null) {
                            applet.menu_score_bar_bg = new GS60_Android_Image();
                        }
                        applet.menu_score_bar_bg.LoadImage("/menu_scorebar.png");
                    }
                    int barWidth = applet.menu_score_bar_bg.getWidth();
                    int barImageHeight = applet.menu_score_bar_bg.getHeight();
                    applet.DrawExpandingBox(applet.menu_score_bar_bg, applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] + x - (applet.positional_data != null ? applet.positional_data[0][252] : 1) - (applet.positional_data != null ? applet.positional_data[0][250] : 1), y + (applet.positional_data != null ? applet.positional_data[0][253] : 1), applet.positional_data != null ? applet.positional_data[0][246] : 1, applet.positional_data != null ? applet.positional_data[0][247] : 1, barWidth, barImageHeight, barWidth / 3, barImageHeight / 3);
                    applet.draw_small_digits(applet.daily_deal_score[this.leaderboard_selected_game * 5 + button_value], applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] + x - (applet.positional_data != null ? applet.positional_data[0][252] : 1) - (applet.positional_data != null ? applet.positional_data[0][250] : 1) + (applet.positional_data != null ? applet.positional_data[0][246] : 1) + (applet.positional_data != null ? applet.positional_data[0][248] : 1), (applet.positional_data != null ? applet.positional_data[0][253] : 1) + y + (applet.positional_data != null ? applet.positional_data[0][249] : 1), 0, 2, false);
                }
                result = (applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] - applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] >> 1 << 16) + (applet.positional_data != null ? applet.positional_data[0][234] : 1);
            } else if (menuId == 307) {
                if (draw) {
                    if (button.button_id == 68) {
                        int boardIndex = this.current_leaderboard_filter * 3 + this.current_leaderboard_period;
                        this.sb_small.setLength(0);
                        int pictureX = x + (applet.positional_data != null ? applet.positional_data[0][290] : 1);
                        int pictureY = y + (applet.positional_data != null ? applet.positional_data[0][291] : 1);
                        // The Facebook picture and name are used only with a signed-in user, a
                        // status check result of 2 and an fbid longer than one character.
                        // Otherwise the stored name is drawn beside an empty picture.
                        if (applet.facebook__userid != null && applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2 && this.leaderboard_fbid[boardIndex][button_value] != null && this.leaderboard_fbid[boardIndex][button_value].length() > 1) {
                            applet.m_GS60_FBConnectMgr.drawUserProfilePictureAndScaleTo(pictureX, pictureY, applet.positional_data != null ? applet.positional_data[0][289] : 1, applet.positional_data != null ? applet.positional_data[0][289] : 1, 2, this.leaderboard_fbindex[boardIndex][button_value]);
                            this.sb_small.append(applet.m_GS60_FBConnectMgr.getUserName(2, this.leaderboard_fbindex[boardIndex][button_value]));
                        } else {
                            applet.m_GS60_FBConnectMgr.drawEmptyProfilePictureAndScaleTo(pictureX, pictureY, applet.positional_data != null ? applet.positional_data[0][289] : 1, applet.positional_data != null ? applet.positional_data[0][289] : 1);
                            this.sb_small.append(this.leaderboard_user_names[boardIndex][button_value]);
                        }
                        if (applet.leaderboard_rank_circle == null || !applet.leaderboard_rank_circle.isLoaded()) {
                            if (applet.leaderboard_rank_circle == null) {
                                applet.leaderboard_rank_circle = new GS60_Android_Image();
                            }
                            applet.leaderboard_rank_circle.LoadImage("/menu_rankcircle.png");
                        }
                        applet.leaderboard_rank_circle.DrawImage((applet.positional_data != null ? applet.positional_data[0][292] : 1) + x, (applet.positional_data != null ? applet.positional_data[0][293] : 1) + y, 16777215, 0);
                        this.sb_large.setLength(0);
                        // Ranks are 1-based. The first visible row shows leaderboard_first_entry +
                        // 1.
                        int rank = this.leaderboard_first_entry[boardIndex] + button_value + 1;
                        this.sb_large.append(rank);
                        // Four-digit ranks use graphical_font with their own offsets (296/297).
                        // Afterwards the header font is set back so the name drawn below uses the
                        // same font on both paths.
                        if (rank > 999) {
                            applet.graphical_font.SetFontAndColor(8913410, 16777215, 0);
                            applet.DrawString(this.sb_large.toString(), (applet.positional_data != null ? applet.positional_data[0][292] : 1) + x + (applet.positional_data != null ? applet.positional_data[0][296] : 1), (applet.positional_data != null ? applet.positional_data[0][293] : 1) + y + (applet.positional_data != null ? applet.positional_data[0][297] : 1), 1);
                            applet.graphical_font_header.SetFontAndColor(8913410, 16777215, 0);
                        } else {
                            applet.graphical_font_header.SetFontAndColor(8913410, 16777215, 0);
                            applet.DrawString(this.sb_large.toString(), (applet.positional_data != null ? applet.positional_data[0][292] : 1) + x + (applet.positional_data != null ? applet.positional_data[0][294] : 1), (applet.positional_data != null ? applet.positional_data[0][293] : 1) + y + (applet.positional_data != null ? applet.positional_data[0][295] : 1), 1);
                        }
                        // Name width runs to the right edge of the box, so long names are cut with
                        // an ellipsis.
                        applet.DrawString_Ellipsis(this.sb_small.toString(), x + (applet.positional_data != null ? applet.positional_data[0][281] : 1), y + (applet.positional_data != null ? applet.positional_data[0][282] : 1), applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] + applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][281] : 1) - x, 0);
                        if (this.leaderboard_user_vip[boardIndex][button_value]) {
                            if (applet.leaderboard_vip == null || !applet.leaderboard_vip.isLoaded()) {
                                if (applet.leaderboard_vip == null) {
                                    applet.leaderboard_vip = new GS60_Android_Image();
                                }
                                applet.leaderboard_vip.LoadImage("/menu_vipstar.png");
                            }
                            int vipWidth = applet.leaderboard_vip.getWidth() / 2;
                            int vipHeight = applet.leaderboard_vip.getHeight();
                            applet.leaderboard_vip.DrawSubImage(x + (applet.positional_data != null ? applet.positional_data[0][298] : 1), y + (applet.positional_data != null ? applet.positional_data[0][299] : 1), vipWidth, vipHeight, (applet.positional_data != null ? applet.positional_data[0][298] : 1) + x - vipWidth, y + (applet.positional_data != null ? applet.positional_data[0][299] : 1), 16777215, 0);
                            applet.NoClip();
                        }
                        this.sb_small.setLength(0);
                        applet.AppendIntegerWithComma(this.sb_small, this.leaderboard_user_scores[boardIndex][button_value]);
                        // Score text plus padding (index 287) on each side, never narrower than
                        // index 285. The box is right-aligned at index 57 minus index 283.
                        int scoreBoxWidth = applet.GetStringWidth(this.sb_small.toString()) + ((applet.positional_data != null ? applet.positional_data[0][287] : 1) << 1);
                        if (scoreBoxWidth < (applet.positional_data != null ? applet.positional_data[0][285] : 1)) {
                            scoreBoxWidth = applet.positional_data != null ? applet.positional_data[0][285] : 1;
                        }
                        if (applet.menu_score_bar_bg == null || !applet.menu_score_bar_bg.isLoaded()) {
                            if (applet.menu_score_bar_bg == null) {
                                applet.menu_score_bar_bg = new GS60_Android_Image();
                            }
                            applet.menu_score_bar_bg.LoadImage("/menu_scorebar.png");
                        }
                        int barWidth = applet.menu_score_bar_bg.getWidth();
                        int barImageHeight = applet.menu_score_bar_bg.getHeight();
                        int scoreBoxX = x + ((applet.positional_data != null ? applet.positional_data[0][57] : 1) - (applet.positional_data != null ? applet.positional_data[0][283] : 1) - scoreBoxWidth);
                        int scoreBoxY = y + (applet.positional_data != null ? applet.positional_data[0][284] : 1);
                        applet.DrawExpandingBox(applet.menu_score_bar_bg, scoreBoxX, scoreBoxY, scoreBoxWidth, applet.positional_data != null ? applet.positional_data[0][286] : 1, barWidth, barImageHeight, barWidth / 3, barImageHeight / 3);
                        // Alignment 2 right-aligns the score against the inner padding of the box.
                        applet.DrawString(this.sb_small.toString(), scoreBoxX + scoreBoxWidth - (applet.positional_data != null ? applet.positional_data[0][287] : 1), (applet.positional_data != null ? applet.positional_data[0][288] : 1) + scoreBoxY, 2);
                    } else if (draw && button.button_id == 66 || draw && button.button_id == 67) {
                        this.sb_large.setLength(0);
                        applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, button.button_id == 66 ? 1195 : 1196);
                        // Buttons 66 and 67 show labels 1195 or 1196, centred on the screen.
                        applet.DrawString(this.sb_large.toString(), applet.dph_screen_w__use_macro_instead >> 1, y + yOffset + (applet.positional_data != null ? applet.positional_data[0][312] : 1), 1);
                    }
                }
                result = applet.positional_data != null ? applet.positional_data[0][280] : 1;
                result += 0;
            } else {
                int textIndent = 0;
                if (applet.menu_icon_lit == null || !applet.menu_icon_lit.isLoaded()) {
                    if (applet.menu_icon_lit == null) {
                        applet.menu_icon_lit = new GS60_Android_Image();
                    }
                    applet.menu_icon_lit.LoadImage("/menu_checked.png");
                }
                // Highlighted requires both focus and an enabled highlight bar. This matches the
                // focused value after its reset above.
                int highlighted = buttonIndex == cur_canvas.focus && cur_canvas.draw_highlight_bar ? 1 : 0;
                int checkHeight = applet.menu_icon_lit.getHeight();
                if (iconColumn != 2) {
                    if (applet.menu_icon_lit == null || !applet.menu_icon_lit.isLoaded()) {
                        if (applet.menu_icon_lit == null) {
                            applet.menu_icon_lit = new GS60_Android_Image();
                        }
                        applet.menu_icon_lit.LoadImage("/menu_checked.png");
                    }
                    int checkHalfWidth = applet.menu_icon_lit.getWidth() / 2;
                    if (draw) {
                        GS60_Android_Image checkImage = applet.menu_icon_lit;
                        if (button.button_id != 67 && button.button_id != 66) {
                            // The check strip is two frames wide. iconColumn 0 or 1 shifts the
                            // source left by that many half-widths to pick the frame, and the
                            // frame is centred vertically in the row height at index 113.
                            checkImage.DrawSubImage(x, y + ((applet.positional_data != null ? applet.positional_data[0][113] : 1) - checkHeight >> 1), checkHalfWidth, checkHeight, x - iconColumn * checkHalfWidth, y + ((applet.positional_data != null ? applet.positional_data[0][113] : 1) - checkHeight >> 1), 16777215, 0);
                            applet.NoClip();
                        }
                    }
                    // Text starts after the check frame plus the gap at index 1. Rows with column
                    // 2 keep an indent of 0.
                    textIndent = checkHalfWidth + (applet.positional_data != null ? applet.positional_data[0][1] : 1);
                }
                if (menuId == 7 || menuId == 173 || menuId == 6 || menuId == 172 || menuId == 551 || menuId == 222 || menuId == 225 || menuId == 359 || menuId == 313 || menuId == 438) {
                    // The icon strip holds 22 frames, so index 22 is one past the last frame and
                    // means no icon.
                    if (draw && bigIconIndex != 22) {
                        if (applet.menu_icon_big == null || !applet.menu_icon_big.isLoaded()) {
                            if (applet.menu_icon_big == null) {
                                applet.menu_icon_big = new GS60_Android_Image();
                            }
                            applet.menu_icon_big.LoadImage("/menu_icons.png");
                        }
                        int bigIconWidth = applet.menu_icon_big.getWidth() / 22;
                        int bigIconHeight = applet.menu_icon_big.getHeight();
                        applet.menu_icon_big.DrawSubImage(applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] + buttonWidth + (applet.positional_data != null ? applet.positional_data[0][139] : 1), y + yOffset + (applet.positional_data != null ? applet.positional_data[0][140] : 1), bigIconWidth, bigIconHeight, applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] + buttonWidth + (applet.positional_data != null ? applet.positional_data[0][139] : 1) - bigIconWidth * bigIconIndex, y + yOffset + (applet.positional_data != null ? applet.positional_data[0][140] : 1), 16777215, 0);
                        applet.NoClip();
                    }
                    // Of these menus, the six with heading rows return height 318. The rest return
                    // height 137 with the check indent.
                    if (menuId != 551 && menuId != 222 && menuId != 225 && menuId != 359 && menuId != 313 && menuId != 438) {
                        result = (textIndent << 16) + (applet.positional_data != null ? applet.positional_data[0][137] : 1);
                    } else {
                        if (buttonIndex == 0) {
                            applet.graphical_font_text.SetFontAndColor(11010048, 16777215, 0);
                            this.sb_small.setLength(0);
                            if (menuId == 359) {
                                applet.external_text_mgr.AppendStringBuffer(this.sb_small, 0, 1276);
                            } else {
                                applet.external_text_mgr.AppendStringBuffer(this.sb_small, 0, menuId == 551 && this.leaderboard_selected_deal == -1 ? 1277 : 1278);
                            }
                            // measure first, then draw the text ending at y
                            int textHeight = applet.DrawWrappedText(false, this.sb_small.toString(), applet.dph_screen_w__use_macro_instead >> 1, y, buttonWidth + (applet.positional_data != null ? applet.positional_data[0][261] : 1), applet.dph_screen_h__use_macro_instead, 0, 0, applet.GetFontHeight() >> 1, 0, 1, -1);
                            applet.DrawWrappedText(draw, this.sb_small.toString(), applet.dph_screen_w__use_macro_instead >> 1, y - textHeight, buttonWidth + (applet.positional_data != null ? applet.positional_data[0][261] : 1), applet.dph_screen_h__use_macro_instead, 0, 0, applet.GetFontHeight() >> 1, 0, 1, -1);
                        } else if (buttonIndex == 1) {
                            applet.graphical_font_text.SetFontAndColor(11010048, 16777215, 0);
                            this.sb_small.setLength(0);
                            applet.external_text_mgr.AppendStringBuffer(this.sb_small, 0, 1279);
                            int textY = y + (applet.positional_data != null ? applet.positional_data[0][314] : 1);
                            // In landscape, when the list is scrolled so top_button is 1, the
                            // label moves by index 315.
                            int drawY = applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead && cur_canvas.top_button == 1 ? textY + (applet.positional_data != null ? applet.positional_data[0][315] : 1) : textY;
                            applet.DrawString(this.sb_small.toString(), applet.dph_screen_w__use_macro_instead >> 1, drawY, 1);
                        }
                        result = (textIndent << 16) + (applet.positional_data != null ? applet.positional_data[0][318] : 1);
                    }
                } else if (menuId == 211 || menuId == 212) {
                    // Button 103 in the shop menus draws only its bar.
                    if (draw && button.button_id != 103) {
                        if (highlighted != 0) {
                            applet.graphical_font_header.SetFontAndColor(16777215, 7077888, 0);
                        } else {
                            applet.graphical_font_header.SetFontAndColor(8913410, 16777215, 0);
                        }
                        int priceY = (applet.positional_data != null ? applet.positional_data[0][269] : 1) + y + (applet.positional_data != null ? applet.positional_data[0][271] : 1);
                        int rowTop = y + (applet.positional_data != null ? applet.positional_data[0][269] : 1);
                        // Bit button_value + 2 is tested, so the negative values used below still
                        // map to real bits. Remove ads (-1) reads bit 1, double payout (-2) reads
                        // bit 0, and credit pack 0 reads bit 2.
                        if ((applet.on_sale_bitmask >> button_value + 2 & 1) == 1) {
                            if (applet.sale_tag == null || !applet.sale_tag.isLoaded()) {
                                if (applet.sale_tag == null) {
                                    applet.sale_tag = new GS60_Android_Image();
                                }
                                applet.sale_tag.LoadImage("/menu_sale.png");
                            }
                            applet.sale_tag.DrawImage(applet.dph_screen_w__use_macro_instead - x + (applet.positional_data != null ? applet.positional_data[0][275] : 1), (applet.positional_data != null ? applet.positional_data[0][276] : 1) + priceY, 16777215, 0);
                        }
                        this.sb_small.setLength(0);
                        // Non-negative values index the 16 credit price ids. -1 and -2 are the two
                        // single items, and any other negative value leaves the price text empty,
                        // which draws 0.
                        if (button_value >= 0) {
                            this.sb_small.append(applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice(this.get_more_credits_price_id[button_value]));
                        } else if (button_value == -1) {
                            this.sb_small.append(applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice(this.remove_ads_price_id));
                        } else if (button_value == -2) {
                            this.sb_small.append(applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice(this.double_payout_price_id));
                        }
                        // collect the digits of the price text into one number
                        int placeValue = 1;
                        int priceDigits = 0;
                        for (int index = applet.menu_mgr.sb_small.length() - 1; index >= 0; --index) {
                            char c = applet.menu_mgr.sb_small.charAt(index);
                            if (c >= '0' && c <= '9') {
                                // Digits are read right to left, so each one found is worth ten
                                // times the one before. For example, "$1.99" gives 9 + 90 + 100 =
                                // 199. The currency sign and the point are skipped, and text with
                                // no digits gives 0. More than nine digits can overflow the int.
                                priceDigits += (c - 48) * placeValue;
                                placeValue *= 10;
                            }
                        }
                        applet.draw_small_digits(priceDigits, applet.dph_screen_w__use_macro_instead - x, priceY + (applet.positional_data != null ? applet.positional_data[0][274] : 1), 0, 2, true);
                    }
                    result = applet.positional_data != null ? applet.positional_data[0][137] : 1;
                    result += 0;
                } else if (menuId != 7 && (menuId != 223 || button.button_id != 84)) {
                    result = (textIndent << 16) + (applet.positional_data != null ? applet.positional_data[0][113] : 1);
                } else {
                    // Menu 7 uses row height 83, and button 84 in menu 223 uses height 137. Both
                    // keep the check indent.
                    result = (textIndent << 16) + (menuId == 7 ? (applet.positional_data != null ? applet.positional_data[0][83] : 1) : (applet.positional_data != null ? applet.positional_data[0][137] : 1));
                }
            }
        } else {
            if (draw) {
                this.sb_small.setLength(0);
                // Text table 2, entry button_value + 3, holds the thumbnail number as a decimal
                // string.
                applet.external_text_mgr.AppendStringBuffer(this.sb_small, 2, button.button_value + 3);
                int thumbnailIndex = applet.convertStringBufferToInt(this.sb_small);
                // The thumbnail is right-aligned against the screen edge, after the box x position
                // and the margin at index 114. It is centred in the row height at index 136.
                applet.DrawThumbnails(thumbnailIndex, 0, applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][12] : 1) - applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][114] : 1), y + ((applet.positional_data != null ? applet.positional_data[0][136] : 1) - (applet.positional_data != null ? applet.positional_data[0][12] : 1) >> 1), false);
            }
            result = applet.positional_data != null ? applet.positional_data[0][137] : 1;
            result += 0;
        }
        return result;
    }
}
