package com.pellerio.solpaid;

/**
 * Menu handler for the stats, high-score, select-user and auto-post score menus, keyed by integer
 * menu ids.
 */
class PROJ_Menu_Mgr extends GS60_Menu_Mgr {
    private int exit_confirm_return_menu;

    public int proj_menu_id_next_from_register_success;
    public int menu_id__select_user__return_menu;
    public int facebook__connect_back_menu;
    public int facebook__connect_next_menu;
    private boolean return_user;
    public int view_stats_index;
    public int leaderboard_selected_deal;
    private int menu_id__return_from_stats;
    private boolean skip_demographic;
    private boolean pre_game_from_game_select;
    private boolean from_pause_menu;
    private boolean high_score_menu_is_passthrough;
    public boolean score_posted;
    private String entered_name;
    private String entered_password;
    public GS60_Android_Image game_splash_bg;
    public GS60_Android_Image game_title_1;
    public GS60_Android_Image game_title_2;
    /**
     * Shared scratch buffer for building screen titles and button labels; each label is taken with
     * toString() before the buffer is cut back with setLength(0).
     */
    public StringBuffer sb_large = new StringBuffer(16383);


    /**
     * Returns the screen to show for menu_id. Returns null when it has already moved on through
     * ActivateMenu, or when the id is not handled here.
     */
    protected GS60_Canvas PROJ_ActivateMenu7(int menu_id) {
        switch (menu_id) {
            case 57:
                // The viewed entry is always cleared. When the return menu is neither 52 nor 54,
                // it is the only entry cleared.
                this.applet.stats[this.view_stats_index].ClearStats();
                // From menu 52 every entry is cleared, from menu 54 only the entries of the same game
                for (int stat_index = 0; stat_index < 23; stat_index++) {
                    if (this.menu_id__return_from_stats == 52 || (this.menu_id__return_from_stats == 54
                            && this.applet.stats[stat_index].game_id == this.applet.stats[this.view_stats_index].game_id)) {
                        this.applet.stats[stat_index].ClearStats();
                    }
                }
                // The confirmation screen leads back to the menu the stats were opened from.
                return new GS60_MenuScreen_Text(this.applet, this.applet.menu_mgr, this.applet.external_text_mgr.GetString(0, 1074), this.applet.external_text_mgr.GetString(0, 1079), this.menu_id__return_from_stats, 0, this.menu_id__return_from_stats, 2, 104);
            case 58: {
                this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, this.applet.stats[this.view_stats_index].game_name);
                if (this.applet.stats[this.view_stats_index].play_mode_name >= 0) {
                    this.sb_large.append(" - ");
                    this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, this.applet.stats[this.view_stats_index].play_mode_name);
                }
                GS60_MenuScreen_Standard stats_screen = new GS60_MenuScreen_Standard(this.applet, this.applet.menu_mgr, this.sb_large.toString(), this.menu_id__return_from_stats, 1, 8);
                this.sb_large.setLength(0);
                this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, 1087);
                if (this.applet.stats[this.view_stats_index].fastest_time != 0) {
                    // Shown as minutes:seconds
                    int minutes = this.applet.stats[this.view_stats_index].fastest_time / 60;
                    int seconds = this.applet.stats[this.view_stats_index].fastest_time % 60;
                    this.sb_large.append(minutes);
                    this.sb_large.append(":");
                    if (seconds < 10) {
                        this.sb_large.append("0");
                    }
                    this.sb_large.append(seconds);
                } else {
                    this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, 1093);
                }
                stats_screen.AddButton(new GS60_MenuButton(this.sb_large.toString(), null, 0, 0, 0, 8));
                this.sb_large.setLength(0);
                this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, 1088);
                // Zero games is checked first so the percentage below never divides by zero.
                if (this.applet.stats[this.view_stats_index].total_games != 0) {
                    // Win percentage
                    this.sb_large.append((this.applet.stats[this.view_stats_index].total_wins * 200 + 1) / (this.applet.stats[this.view_stats_index].total_games * 2));
                    this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, 1094);
                } else {
                    this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, 1093);
                }
                stats_screen.AddButton(new GS60_MenuButton(this.sb_large.toString(), null, 0, 0, 0, 8));
                this.sb_large.setLength(0);
                this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, 1089);
                this.sb_large.append(this.applet.stats[this.view_stats_index].total_wins);
                stats_screen.AddButton(new GS60_MenuButton(this.sb_large.toString(), null, 0, 0, 0, 8));
                this.sb_large.setLength(0);
                this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, 1090);
                this.sb_large.append(this.applet.stats[this.view_stats_index].total_games);
                stats_screen.AddButton(new GS60_MenuButton(this.sb_large.toString(), null, 0, 0, 0, 8));
                this.sb_large.setLength(0);
                this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, 1091);
                this.sb_large.append(this.applet.stats[this.view_stats_index].longest_winning_streak);
                stats_screen.AddButton(new GS60_MenuButton(this.sb_large.toString(), null, 0, 0, 0, 8));
                this.sb_large.setLength(0);
                this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, 1092);
                this.sb_large.append(this.applet.stats[this.view_stats_index].current_winning_streak);
                stats_screen.AddButton(new GS60_MenuButton(this.sb_large.toString(), null, 0, 0, 0, 8));
                // Left/right paging only when there is another entry to page to
                if (this.menu_id__return_from_stats == 52
                        || this.applet.stats[(this.view_stats_index + 1) % 23].game_id == this.applet.custom_game.game_id
                        || this.applet.stats[(this.view_stats_index - 1 + 23) % 23].game_id == this.applet.custom_game.game_id) {
                    stats_screen.SetLeftRightNavigation(59, 60);
                }
                return stats_screen;
            }
            case 59:
                do {
                    // Adding 23 before % keeps the index non-negative, since Java's % can return a
                    // negative value; index 0 steps back to 22. Outside menu 52, entries of other
                    // games are skipped, so this loop only ends once it reaches an entry whose
                    // game_id matches custom_game.
                    this.view_stats_index = (this.view_stats_index + 23 - 1) % 23;
                } while (this.menu_id__return_from_stats != 52 && this.applet.stats[this.view_stats_index].game_id != this.applet.custom_game.game_id);
                ActivateMenu(58);
                return null;
            case 60:
                do {
                    // This steps forward with wraparound, so 22 goes to 0. It skips entries the
                    // same way as the previous-page loop.
                    this.view_stats_index = (this.view_stats_index + 1) % 23;
                } while (this.menu_id__return_from_stats != 52 && this.applet.stats[this.view_stats_index].game_id != this.applet.custom_game.game_id);
                ActivateMenu(58);
                return null;
            case 61: {
                // This is set by menu 69, which leaves the score list and returns straight to the
                // menu recorded in menu_id__return_from_stats.
                if (this.high_score_menu_is_passthrough) {
                    ActivateMenu(this.menu_id__return_from_stats);
                    return null;
                }
                this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, this.applet.stats[this.view_stats_index].game_name);
                if (this.applet.stats[this.view_stats_index].play_mode_name >= 0) {
                    this.sb_large.append(" - ");
                    this.applet.external_text_mgr.AppendStringBuffer(this.sb_large, 0, this.applet.stats[this.view_stats_index].play_mode_name);
                }
                GS60_MenuScreen_Standard high_scores_screen = new GS60_MenuScreen_Standard(this.applet, this.applet.menu_mgr, this.sb_large.toString(), this.menu_id__return_from_stats, 1, 8);
                for (int rank = 0; rank < 5; rank++) {
                    this.sb_large.setLength(0);
                    this.sb_large.append(rank + 1);
                    this.sb_large.append(".   ");
                    this.sb_large.append("}");
                    this.sb_large.append(this.applet.stats[this.view_stats_index].high_scores[rank]);
                    high_scores_screen.AddButton(new GS60_MenuButton(this.sb_large.toString(), null, 0, 89, 0, 8));
                }
                if (!this.high_score_menu_is_passthrough && (this.menu_id__return_from_stats == 52
                        || this.applet.stats[(this.view_stats_index + 1) % 23].game_id == this.applet.custom_game.game_id
                        || this.applet.stats[(this.view_stats_index - 1 + 23) % 23].game_id == this.applet.custom_game.game_id)) {
                    high_scores_screen.SetLeftRightNavigation(62, 63);
                }
                return high_scores_screen;
            }
            case 62:
                do {
                    // This pages the high-score list with the same wrap and skip rules as the
                    // stats pages 59 and 60.
                    this.view_stats_index = (this.view_stats_index + 23 - 1) % 23;
                } while (this.menu_id__return_from_stats != 52 && this.applet.stats[this.view_stats_index].game_id != this.applet.custom_game.game_id);
                ActivateMenu(61);
                return null;
            case 63:
                do {
                    this.view_stats_index = (this.view_stats_index + 1) % 23;
                } while (this.menu_id__return_from_stats != 52 && this.applet.stats[this.view_stats_index].game_id != this.applet.custom_game.game_id);
                ActivateMenu(61);
                return null;
            case 68:
                if (this.game_splash_bg != null) {
                    this.game_splash_bg.ReleaseImage();
                }
                if (this.game_title_1 != null) {
                    this.game_title_1.ReleaseImage();
                }
                if (this.game_title_2 != null) {
                    this.game_title_2.ReleaseImage();
                }
                // The splash and title images are released and the activity indicator is switched
                // off before menu 45 opens.
                this.applet.gs60_activity_indicator__like_iphones__enable = false;
                ActivateMenu(45);
                return null;
            case 69:
                this.from_pause_menu = false;
                this.pre_game_from_game_select = false;
                // Auto posting cannot stay on without a leaderboard username, so it is turned off
                // here.
                if (this.applet.m_GS60_Leaderboard.username == null && this.applet.auto_score_posting) {
                    this.applet.auto_score_posting = false;
                }
                // When the value is -1, the flow goes to the stats path below and does not use the
                // leaderboard.
                if (this.leaderboard_selected_deal != -1) {
                    // With auto posting on and the score not yet posted, menu 340 opens when a
                    // username exists. Every other case goes to 55.
                    ActivateMenu(this.applet.auto_score_posting && !this.score_posted
                            ? (this.applet.m_GS60_Leaderboard.username == null ? 55 : 340) : 55);
                    return null;
                }
                this.view_stats_index = this.applet.GetCurStatIndex();
                // This makes menu 61 skip its list and go back to 55, the return menu set on the
                // next line.
                this.high_score_menu_is_passthrough = true;
                this.menu_id__return_from_stats = 55;
                this.applet.was_a_saved_game = false;
                ActivateMenu(64);
                return null;
            case 438:
                // This only counts the visit and then shares the select-user path below.
                this.applet.UsageTracking_Increment(0, 8305, 1);
                // fall through to the select-user menu
            case 222:
            case 225:
            case 313:
            case 359:
            case 551:
                this.applet.dynamic_little_boxes__cur_index = 8;
                this.applet.leaderboard_button_pressed = -1;
                this.applet.keep_informed = true;
                // Menu 551 keeps the stored name, password and flags; every other entry resets
                // them.
                if (menu_id == 551) {
                    this.proj_menu_id_next_from_register_success = 69;
                    this.facebook__connect_next_menu = this.proj_menu_id_next_from_register_success;
                    this.menu_id__select_user__return_menu = 69;
                } else {
                    // For 313 and 438 the return and next menus keep their earlier values. Menus
                    // 427 and 429 set them before they route here through 438 or 371.
                    if (menu_id == 359) {
                        this.menu_id__select_user__return_menu = 174;
                        this.proj_menu_id_next_from_register_success = 356;
                    } else if (menu_id == 222) {
                        this.menu_id__select_user__return_menu = 174;
                        this.proj_menu_id_next_from_register_success = 221;
                    } else if (menu_id == 225) {
                        this.menu_id__select_user__return_menu = 7;
                        this.proj_menu_id_next_from_register_success = 224;
                    }
                    this.skip_demographic = false;
                    this.return_user = false;
                    this.exit_confirm_return_menu = menu_id;
                    this.facebook__connect_next_menu = this.proj_menu_id_next_from_register_success;
                    this.applet.select_user_menu_not_shown = false;
                    this.entered_name = null;
                    this.entered_password = null;
                }
                // Backing out of the Facebook connect flow returns to the menu that opened it.
                this.facebook__connect_back_menu = menu_id;
                // Already connected to Facebook: skip the select-user menu
                if (this.applet.facebook__userid == null || this.applet.m_GS60_FBConnectMgr.statusCheckResultType() != 2) {
                    GS60_MenuScreen_Standard menu_screen = new GS60_MenuScreen_Standard(this.applet, this.applet.menu_mgr, null, this.menu_id__select_user__return_menu, 0, 0);
                    this.default_icon_index = (this.default_icon_index & 4095) | 0x5000;
                    GS60_MenuButton button = new GS60_MenuButton(this.applet.external_text_mgr.GetString(0, 1280), null, 500, 0, 0, 4);
                    menu_screen.AddButton(button);
                    // The two extra buttons are added only when no leaderboard user exists yet.
                    if (this.applet.m_GS60_Leaderboard.username == null) {
                        this.default_icon_index = (this.default_icon_index & 4095) | 81920;
                        GS60_MenuButton button2 = new GS60_MenuButton(this.applet.external_text_mgr.GetString(0, 1128), null, 315, 0, 0, 4);
                        menu_screen.AddButton(button2);
                        GS60_MenuButton button3 = new GS60_MenuButton(this.applet.external_text_mgr.GetString(0, 1129), null, 319, 0, 0, 4);
                        menu_screen.AddButton(button3);
                    }
                    return menu_screen;
                }
                ActivateMenu(this.facebook__connect_next_menu);
                return null;
            case 371:
                return new GS60_MenuScreen_Text(this.applet, this.applet.menu_mgr, null, this.applet.external_text_mgr.GetString(0, 1185), 86, 0, 438, 2, 224);
            case 425: {
                // The auto-post prompt is shown at most once a day
                int now = (int) (System.currentTimeMillis() / 1000L);
                if (this.applet.next_auto_post_score_prompt_time > now) {
                    ActivateMenu(55);
                    return null;
                }
                this.applet.next_auto_post_score_prompt_time = (int) (System.currentTimeMillis() / 1000L) + 86400;
            }
                // fall through
            case 426:
                if (this.applet.m_GS60_Leaderboard.username == null && this.applet.auto_score_posting) {
                    this.applet.auto_score_posting = false;
                }
                int return_menu = 86;
                if (menu_id == 425) {
                    return_menu = 55;
                }
                GS60_MenuScreen_Standard auto_followup = new GS60_MenuScreen_Standard(this.applet, this.applet.menu_mgr, this.applet.external_text_mgr.GetString(0, 1183), return_menu, 0, 8);
                this.default_icon_index = (this.default_icon_index & -4096) | (this.applet.auto_score_posting ? 1 : 0);
                GS60_MenuButton auto_button = new GS60_MenuButton(this.applet.external_text_mgr.GetString(0, 1226), null, menu_id == 425 ? 427 : 429, 0, 1, 4);
                auto_followup.AddButton(auto_button);
                this.default_icon_index = (this.default_icon_index & -4096) | (this.applet.auto_score_posting ? 0 : 1);
                auto_button = new GS60_MenuButton(this.applet.external_text_mgr.GetString(0, 1225), null, menu_id == 425 ? 428 : 430, 0, 0, 4);
                auto_followup.AddButton(auto_button);
                return auto_followup;
            case 427:
            case 428:
            case 429:
            case 430:
                // Menus 427 and 429 mean "on" and menus 428 and 430 mean "off".
                this.applet.auto_score_posting = menu_id == 427 || menu_id == 429;
                int next_menu_id = 86;
                if (menu_id == 427) {
                    // Without a user, registration runs first through menu 438. On success it goes
                    // to menu 340, and backing out returns to 55.
                    if (this.applet.m_GS60_Leaderboard.username == null) {
                        this.proj_menu_id_next_from_register_success = 340;
                        this.menu_id__select_user__return_menu = 55;
                        next_menu_id = 438;
                    } else {
                        next_menu_id = 340;
                    }
                } else if (menu_id == 428) {
                    next_menu_id = 55;
                }
                // Posting stays off until registration succeeds. Message 371 leads to 438, success
                // returns to 86, and backing out returns to 426.
                if (this.applet.auto_score_posting && this.applet.m_GS60_Leaderboard.username == null && menu_id == 429) {
                    this.proj_menu_id_next_from_register_success = 86;
                    this.menu_id__select_user__return_menu = 426;
                    this.applet.auto_score_posting = false;
                    next_menu_id = 371;
                }
                // The setting is saved before moving on, so the choice is stored even if the app
                // is closed from the next menu.
                this.applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
                ActivateMenu(next_menu_id);
                return null;
            default:
                return null;
        }
    }


}
