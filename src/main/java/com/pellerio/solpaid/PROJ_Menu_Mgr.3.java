package com.pellerio.solpaid;

class PROJ_Menu_Mgr extends GS60_Menu_Mgr {
    public int current_leaderboard_period, current_leaderboard_filter;
    public int leaderboard_selected_game;
    public int leaderboard_return_menu;

    private boolean return_user;
    private String entered_name;
    private String entered_password;
    private String entered_email;
    public int facebook__connect_back_menu;
    public int proj_menu_id_next_from_register_success;
    public int menu_id__select_user__return_menu;
    public int facebook__connect_next_menu;
    public boolean is_there_a_saved_game;
    public int saved_leaderboard_selected_deal;
    private boolean prompt_username_change;
    private int current_daily_deal_summary_page;
    private int num_of_deals;
    public int daily_deal_connect_from;
    public int next_menu_from_spin_wheel;
    public boolean draw_small_header_logo, show_menu_header;
    private int return_menu_id_from_sync_with_facebook;
    public StringBuffer sb_large = new StringBuffer(16383);
    public StringBuffer sb_small = new StringBuffer(255);

    protected GS60_Canvas PROJ_ActivateMenu2(int new_menu_id) {
        switch (new_menu_id) {
            case 300:
            {
                draw_small_header_logo = false;
                applet.need_to_check_for_day_rollover = true;
                applet.dynamic_little_boxes__cur_index = 7;

                facebook__connect_back_menu = new_menu_id;
                GS60_MenuScreen_Standard menu_screen = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1149), 201, 0, 8);
                int i;
                for (i = 0; i < 3; i++) {
                    // The three buttons get 2, 1, 0 in that order. After the loop i is 3, and the
                    // next button uses it.
                    menu_screen.AddButton(new GS60_MenuButton(" ", null, 311, 61, 2 - i, 0));
                }
                // Keeps the low 12 bits (the icon index, as set in 315/319) and replaces the bits
                // above them with 0x9.
                default_icon_index &= 0xFFF;
                default_icon_index |= 0x9000;

                leaderboard_return_menu = new_menu_id;
                current_leaderboard_period = 0;
                current_leaderboard_filter = 1;
                // Status type 2 goes to 521. Type 1 is handled below. Any other status, or no
                // Facebook user, goes to 344.
                int next_menu = applet.facebook__userid != null && applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2 ? 521 : 344;
                if (applet.facebook__userid != null && applet.m_GS60_FBConnectMgr.statusCheckResultType() == 1) {
                    facebook__connect_back_menu = 344;
                    menu_id__select_user__return_menu = 344;
                    facebook__connect_next_menu = 521;
                    next_menu = 540;

                    // Without a username, or with one starting with '-', going back returns to
                    // this menu rather than 344.
                    if (applet.m_GS60_Leaderboard.username == null || applet.m_GS60_Leaderboard.username.charAt(0) == '-') {
                        facebook__connect_back_menu = new_menu_id;
                    }
                }
                // With no leaderboard username this button always leads to 343, whatever next_menu
                // holds.
                menu_screen.AddButton(new GS60_MenuButton(" ", null, applet.m_GS60_Leaderboard.username == null ? 343 : next_menu, 0, i, 0));
                menu_screen.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1303), null, 300, 103, 0, 4));
                return menu_screen;
            }
            case 303:
            {
                applet.total_wheel_spin_bonus = 0;
                applet.need_to_display_wheel = true;
                sb_small.setLength(0);
                applet.m_GS60_Leaderboard.ParseResponse_GetString("NewUsername", sb_small);
                // the server assigned a new username: show the startup message first
                if (sb_small.length() > 0 && !prompt_username_change) {
                    applet.m_GS60_Leaderboard.username = null;
                    applet.m_GS60_Leaderboard.username = sb_small.toString();
                    ActivateMenu(360);
                    return null;
                }
                applet.m_GS60_Leaderboard.ParseResponse_GetInt("pages", 0);
                current_daily_deal_summary_page++;
                if (!applet.contacted_leaderboard_server_this_launch) {
                    applet.m_GS60_Leaderboard.ParseResponse_GetString("prank", sb_small);
                    if (sb_small.length() > 0) {
                        ActivateMenu(305);
                        return null;
                    }
                }
                ActivateMenu(304);
                return null;
            }
            case 304:
            {
                applet.contacted_leaderboard_server_this_launch = true;
                int seconds_until_midnight = applet.m_GS60_Leaderboard.ParseResponse_GetInt("mid_night", -1);
                if (seconds_until_midnight != -1) {
                    applet.second_until_mid_night = seconds_until_midnight;
                    // Stores when the midnight countdown was received, in whole seconds since the
                    // epoch narrowed to int. This pairs the countdown with its start time.
                    applet.time_when_second_until_mid_night_is_set = (int) (System.currentTimeMillis() / 1000L);
                }
                int deal_version = applet.m_GS60_Leaderboard.ParseResponse_GetInt("version", 0);
                if (deal_version > 0 && deal_version != applet.current_daily_deal_version) {
                    // the daily deals changed: drop the saved deal game and reset the daily deal state
                    if (is_there_a_saved_game && saved_leaderboard_selected_deal != -1) {
                        // The saved deal's cost is refunded only when the VIP time has run out.
                        // Menu 311 uses the same test to decide whether to show a cost at all.
                        if ((int) (System.currentTimeMillis() / 1000L) - applet.vip_expired_time > 0) {
                            applet.achievements_available_reward_points += applet.daily_deal_cost[saved_leaderboard_selected_deal];
                            applet.achievements_last_reward_points += applet.daily_deal_cost[saved_leaderboard_selected_deal];
                        }
                        is_there_a_saved_game = false;
                        // Clears all 439 entries of the per-game save buffer so the dropped deal
                        // cannot be resumed.
                        for (int i = 0; i < 439; i++) {
                            applet.per_game_save_data[i] = 0;
                        }
                        saved_leaderboard_selected_deal = -1;
                        applet.was_a_saved_game = false;
                        applet.DestroyGame();
                    }
                    applet.current_daily_deal_version = deal_version;
                    applet.daily_deals_played_bitmask = 0;
                    applet.daily_deals_seen_bitmask = 0;
                    for (int i = 0; i < 15; i++) {
                        applet.facebook__feed_post_question_prompted[i] = false;
                    }
                    // Clears only the low 16 bits. Higher bits of new_icon_bitmask are kept.
                    applet.new_icon_bitmask &= ~0xffff;
                    applet.daily_deals_seen_bitmask_since_last_sync = 0;
                    applet.piggy_back_score_bitmask = 0;
                    for (int i = 0; i < 15; i++) {
                        applet.daily_deal_piggy_back_score[i] = 0;
                        applet.daily_deal_score[i] = 0;
                    }
                    for (int i = 0; i < 3; i++) {
                        applet.daily_deal_best_scores[i] = 0;
                    }
                }
                if (deal_version > 0) {
                    applet.connected_to_daily_deal_server_today = true;
                    // each deal is three "daily" entries: cost, game type, play type followed by game number
                    int field_index = 0;
                    num_of_deals = 0;
                    while (true) {
                        sb_small.setLength(0);
                        applet.m_GS60_Leaderboard.ParseResponse_GetString_Indexed("daily", field_index, sb_small);
                        // Computed before field_index advances, so it names the deal being read:
                        // each deal takes three entries, so entries 3, 4 and 5 fill deal 1. When
                        // the loop ends on an empty read at entry 3n, num_of_deals is n.
                        num_of_deals = field_index / 3;
                        field_index++;
                        if (sb_small.length() <= 0) {
                            break;
                        }
                        // Stop before writing past any of the four deal arrays, even if the server
                        // sends more deals.
                        if (num_of_deals >= applet.daily_deal_cost.length
                                || num_of_deals >= applet.daily_deal_game_type.length
                                || num_of_deals >= applet.daily_deal_play_type.length
                                || num_of_deals >= applet.daily_deal_game_num.length) {
                            break;
                        }
                        int cost = 0;
                        try {
                            // A cost that does not parse is stored as 0, and the deal is still
                            // kept.
                            cost = Integer.parseInt(sb_small.toString());
                        } catch (Exception e) {}
                        applet.daily_deal_cost[num_of_deals] = cost;
                        sb_small.setLength(0);
                        applet.m_GS60_Leaderboard.ParseResponse_GetString_Indexed("daily", field_index, sb_small);
                        field_index++;
                        if (sb_small.length() <= 0) {
                            break;
                        }
                        int game_type = 0;
                        try {
                            game_type = Integer.parseInt(sb_small.toString());
                        } catch (Exception e) {}
                        applet.daily_deal_game_type[num_of_deals] = (byte) game_type;
                        sb_small.setLength(0);
                        sb_large.setLength(0);
                        applet.m_GS60_Leaderboard.ParseResponse_GetString_Indexed("daily", field_index, sb_small);
                        field_index++;
                        // Fewer than two characters cannot hold the two-digit play type, so
                        // parsing stops here.
                        if (sb_small.length() < 2) {
                            break;
                        }
                        // The first two characters are read as the decimal play type, and the rest
                        // as the game number. For example, "12345" gives play type 12 and game
                        // number 345.
                        applet.daily_deal_play_type[num_of_deals] = (byte) ((sb_small.charAt(0) - 48) * 10 + (sb_small.charAt(1) - 48));
                        for (int k = 2; k < sb_small.length(); k++) {
                            sb_large.append(sb_small.charAt(k));
                        }
                        try {
                            applet.daily_deal_game_num[num_of_deals] = Integer.parseInt(sb_large.toString());
                        } catch (Exception e) {
                            applet.daily_deal_game_num[num_of_deals] = 0;
                        }
                    }
                }
                for (int i = 0; i < 16; i++) {
                    applet.winnable_game_numbers[i] = 0;
                }
                if (applet.network__userid > 0) {
                    applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);
                }
                // The wheel (239) shows only on the first login of the day. Otherwise the menu
                // chosen below opens directly.
                applet.need_to_display_wheel = applet.m_GS60_Leaderboard.ParseResponse_GetInt("firstlogtoday", 0) == 1;
                applet.consecutive_login = (byte) applet.m_GS60_Leaderboard.ParseResponse_GetInt("consecutive_logins", 1);
                // The login streak is clamped to 1..4, so a missing or bad value never falls
                // outside that range.
                if (applet.consecutive_login > 4) {
                    applet.consecutive_login = 4;
                }
                if (applet.consecutive_login < 1) {
                    applet.consecutive_login = 1;
                }
                applet.need_to_pop_up_rating_dialog = applet.consecutive_login >= 3 && !applet.rating_dialog_shown;
                // Sources 0, 3 and 4 go to menu 6 and source 1 to menu 300. Any other source
                // returns to the menu open before the day rolled over.
                if (daily_deal_connect_from != 0 && daily_deal_connect_from != 4 && daily_deal_connect_from != 3) {
                    if (daily_deal_connect_from == 1) {
                        next_menu_from_spin_wheel = 300;
                    } else {
                        next_menu_from_spin_wheel = applet.last_menu_id_before_jumping_to_new_day_rolling;
                    }
                } else {
                    next_menu_from_spin_wheel = 6;
                }
                // The follow-on menu is kept in a field, so it is still known if the wheel is
                // shown first.
                ActivateMenu(applet.need_to_display_wheel ? 239 : next_menu_from_spin_wheel);
                return null;
            }
            case 305:
                return new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1286), null, 0, -1, 304, 2, 72);
            case 311:
            {
                draw_small_header_logo = false;
                applet.need_to_check_for_day_rollover = true;
                applet.dynamic_little_boxes__cur_index = 7;
                // Each selected game spans five deal slots. The title text and the cost come from
                // the first slot, leaderboard_selected_game * 5.
                applet.external_text_mgr.AppendStringBuffer(sb_small, 0, applet.daily_deal_game_type[leaderboard_selected_game * 5] + 7);
                // show the deal cost when the VIP time has run out
                if ((int) (System.currentTimeMillis() / 1000L) - applet.vip_expired_time > 0) {
                    applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 1287);
                    sb_small.append(applet.daily_deal_cost[leaderboard_selected_game * 5]);
                    applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 1273);
                }
                GS60_MenuScreen_Standard menu_screen = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, sb_small.toString(), 300, 0, 8);
                for (int i = 0; i < 5; i++) {
                    menu_screen.AddButton(new GS60_MenuButton(" ", null, 310, 60, i, 0));
                }
                return menu_screen;
            }
            case 314:
            {
                // No break: this falls into case 323, so the name entry opens in return-user mode.
                return_user = true;
            }
            case 323:
            {
                if (entered_name != null) {
                    sb_small.append(entered_name);
                }
                GS60_MenuScreen_TextEntry menu = new GS60_MenuScreen_TextEntry(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, (return_user ? 1134 : 1132)), sb_small.toString(), (return_user ? 320 : 316), 0, 324, 2, 10, "0;1;abcABC2;defDEF3;ghiGHI4;jklJKL5;mnoMNO6;pqrsPQRS7;tuvTUV8;wxyzWXYZ9;;;", ';', 232);
                return menu;
            }
            case 315:
            case 319:
            {
                return_user = new_menu_id == 319;
                // The back target depends on where sign-in was entered from: 171 maps to 359, 551
                // maps to itself, and anything else maps to 313.
                GS60_MenuScreen_Standard menu_screen = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, (new_menu_id == 315 ? 1128 : 1129)), menu_id__select_user__return_menu == 171 ? 359 :
                        (menu_id__select_user__return_menu == 551 ? 551 : 313), 0, 8);

                // focus the first field that has not been filled in yet
                int next_button_needed = 0;

                if (entered_name != null) {
                    next_button_needed = 1;
                }
                menu_screen.AddButton(new GS60_MenuButton(" ", null, 323, 92, 0, 0));
                if (entered_password != null && next_button_needed == 1) {
                    next_button_needed = 2;
                }
                menu_screen.AddButton(new GS60_MenuButton(" ", null, 325, 93, 0, 0));
                if (new_menu_id == 315) {
                    if (entered_email != null && next_button_needed == 2) {
                        next_button_needed = 3;
                    }
                    menu_screen.AddButton(new GS60_MenuButton(" ", null, 327, 94, 0, 0));
                    // checkbox to receive emails
                    default_icon_index &= ~0xFFF;
                    default_icon_index |= (applet.keep_informed ? 1 : 0);
                    // Unticking (331) goes through a confirmation screen that leads to 333.
                    // Ticking (332) applies at once.
                    menu_screen.AddButton(new GS60_MenuButton(" ", null, (applet.keep_informed ? 331 : 332), 0, 0, 0));
                }

                // The buttons added after this use icon index 2.
                default_icon_index &= ~0xFFF;
                default_icon_index |= 2;
                menu_screen.AddButton(new GS60_MenuButton(" ", null, 0, 0, 0, 131072));
                menu_screen.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, (return_user ? 1130 : 1131)), null, 335, 0, 0, 4));

                menu_screen.ForceFocus(next_button_needed);
                return menu_screen;
            }
            case 316:
            case 317:
            case 318:
            {
                // Clears only the named field and rebuilds the registration form. The other
                // entered values are kept.
                if (new_menu_id == 316) {
                    entered_name = null;
                } else if (new_menu_id == 317) {
                    entered_password = null;
                } else {
                    entered_email = null;
                }
                ActivateMenu(315);
                return null;
            }
            case 320:
            case 321:
            case 322:
            {
                // Same as 316–318, but rebuilds the return-user sign-in form (319).
                if (new_menu_id == 320) {
                    entered_name = null;
                } else if (new_menu_id == 321) {
                    entered_password = null;
                } else {
                    entered_email = null;
                }
                ActivateMenu(319);
                return null;
            }
            case 324:
            {
                int warning_mesage = 1174;
                int next_menu = 0;
                if (return_user) {
                    // A return user with an empty name gets message 1143. Any name shorter than 3
                    // characters gets 1174, for both new and return users.
                    if (entered_name == null || entered_name.length() == 0) {
                        warning_mesage = 1143;
                    } else if (entered_name.length() >= 3) {
                        next_menu = 319;
                    }
                } else {
                    if (entered_name != null && entered_name.length() >= 3) {
                        next_menu = 315;
                    }
                }
                // A valid name skips the warning and reopens the form.
                if (next_menu != 0) {
                    ActivateMenu(next_menu);
                    return null;
                }
                String entered_name_by_user_header;
                if (return_user) {
                    entered_name_by_user_header = applet.external_text_mgr.GetString(0, 1134);
                } else {
                    entered_name_by_user_header = applet.external_text_mgr.GetString(0, 1132);
                }
                return new GS60_MenuScreen_Text(applet, applet.menu_mgr, entered_name_by_user_header, applet.external_text_mgr.GetString(0, warning_mesage), 323, 0, 0, -1, 168);
            }
            case 325:
            {
                if (entered_password != null) {
                    sb_small.append(entered_password);
                }
                return new GS60_MenuScreen_TextEntry(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, (return_user ? 1135 : 1133)), sb_small.toString(), (return_user ? 321 : 317), 0, 326, 2, 10, "0;1;abcABC2;defDEF3;ghiGHI4;jklJKL5;mnoMNO6;pqrsPQRS7;tuvTUV8;wxyzWXYZ9;;;", ';', 232);
            }
            case 326:
            {
                int warning_mesage = 1173;
                int next_menu = 0;
                if (return_user) {
                    // An empty password for a return user gets message 1144. Any other failure of
                    // ValidatePassword gets 1173.
                    if (entered_password == null || entered_password.length() == 0) {
                        warning_mesage = 1144;
                    } else if (ValidatePassword()) {
                        next_menu = 319;
                    }
                } else {
                    if (ValidatePassword()) {
                        next_menu = 315;
                    }
                }
                if (next_menu != 0) {
                    ActivateMenu(next_menu);
                    return null;
                }
                String entered_name_by_user_header;
                if (return_user) {
                    entered_name_by_user_header = applet.external_text_mgr.GetString(0, 1135);
                } else {
                    entered_name_by_user_header = applet.external_text_mgr.GetString(0, 1133);
                }
                return new GS60_MenuScreen_Text(applet, applet.menu_mgr, entered_name_by_user_header, applet.external_text_mgr.GetString(0, warning_mesage), 325, 0, 0, -1, 168);
            }
            case 327:
            {
                if (entered_email != null) {
                    sb_small.append(entered_email);
                }
                return new GS60_MenuScreen_TextEntry(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1137), sb_small.toString(), (return_user ? 322 : 318), 0, 328, 2, 64, "0;@.1_-+;abcABC2;defDEF3;ghiGHI4;jklJKL5;mnoMNO6;pqrsPQRS7;tuvTUV8;wxyzWXYZ9;@._-+;@._-+;", ';', 232);
            }
            case 328:
            {
                boolean valid_email = false;
                if (entered_email != null) {
                    valid_email = ValidateEmailAddress();
                }

                // A valid address leads to screen 329, which goes back to email entry (327). An
                // invalid or missing one goes straight back to the form.
                if (valid_email && entered_email.length() > 0) {
                    ActivateMenu(329);
                } else {
                    ActivateMenu((return_user ? 319 : 315));
                }
                return null;
            }
            case 329:
            {
                return new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1137), applet.external_text_mgr.GetString(0, 1175), 327, 0, 0, -1, 168);
            }
            case 331:
            {
                return new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1138), applet.external_text_mgr.GetString(0, 1141), 333, 0, 0, -1, 168);
            }
            case 332:
            case 333:
            {
                // Menu 332 turns the email option on, and 333 (after the 331 confirmation) turns
                // it off.
                applet.keep_informed = new_menu_id == 332;
                ActivateMenu(315);
                return null;
            }
            case 334:
            {
                return new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1129), applet.external_text_mgr.GetString(0, 1142), 315, 0, 315, 2, 232);
            }
            case 335:
            {
                int next_menu = 336;
                // Checks run in form order: name (under 3 characters goes to 324), then password
                // (326). Only a form that passes both reaches 336.
                if (entered_name == null || entered_name.length() == 0) {
                    next_menu = 324;
                } else if (entered_name.length() < 3) {
                    next_menu = 324;
                }
                if (next_menu == 336 && !ValidatePassword()) {
                    next_menu = 326;
                }
                // A new user who asked to be kept informed but gave no email is sent to 334 first.
                // That screen leads back to the form.
                ActivateMenu(!return_user && next_menu == 336 && applet.keep_informed && entered_email == null ? 334 : next_menu);
                return null;
            }
            case 338:
            case 505:
            {
                // Only the 338 path counts the registration, stores a returned Facebook id and
                // turns on automatic score posting. 505 only re-parses the sync data.
                if (new_menu_id == 338) {
                    if (!return_user) {
                        if (applet.keep_informed) {
                            applet.UsageTracking_Increment(0, 8306, 1);
                        } else {
                            applet.UsageTracking_Increment(0, 8307, 1);
                        }
                    }
                    sb_small.setLength(0);
                    if (applet.m_GS60_Leaderboard.ParseResponse_GetString("facebook_id", sb_small)) {
                        applet.facebook__userid = null;
                        applet.facebook__userid = sb_small.toString();
                    }
                    applet.auto_score_posting = true;
                }
                applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);
                applet.m_GS60_Leaderboard.ParseResponse_GetString("msg", sb_large);
                applet.total_wheel_spin_bonus = 0;
                // An account that has not been merged gets extra text after the server's message.
                if (!applet.is_account_merged) {
                    sb_large.append("\\");
                    applet.external_text_mgr.AppendStringBuffer(sb_large, 1, 4);
                }
                return new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1176), sb_large.toString(), 0, -1, proj_menu_id_next_from_register_success, 2, 104);
            }
            case 360:
            {
                prompt_username_change = true;
                applet.m_GS60_Leaderboard.ParseResponse_GetString("startup", sb_large);
                return new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1149), sb_large.toString(), 0, -1, 303, 2, 104);
            }
            case 404:
            {
                // remove the saved data and quit
                try {
                    GS60_Android_Main.gs60_android_main.deleteFile("global.sav");
                } catch (Exception e) {}
                try {
                    GS60_Android_Main.gs60_android_main.deleteFile("dl_general.sav");
                } catch (Exception e) {}
                applet.global_save_data_loaded = false;
                applet.Exit();
                return null;
            }
            case 407:
            {
                int next_menu = 0;
                int text_flags = 168;
                // Without a username, the screen offers menu 438 and records where to return after
                // registering.
                if (applet.m_GS60_Leaderboard.username == null) {
                    text_flags = 168 | 64;
                    next_menu = 438;
                    menu_id__select_user__return_menu = new_menu_id;
                    proj_menu_id_next_from_register_success = return_menu_id_from_sync_with_facebook;
                }
                return new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(1, 2), applet.external_text_mgr.GetString(1, applet.m_GS60_Leaderboard.username == null ? 3 : 4), return_menu_id_from_sync_with_facebook, 0, next_menu, next_menu == 0 ? -1 : 2, text_flags);
            }
            case 412:
            {
                show_menu_header = false;
                applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);
                // An account that has not been merged is sent to 407 instead of the success text.
                if (!applet.is_account_merged) {
                    ActivateMenu(407);
                    return null;
                }
                return new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(1, 5), 0, -1, return_menu_id_from_sync_with_facebook, 2, 96);
            }
        }

        return null;
    }
}
