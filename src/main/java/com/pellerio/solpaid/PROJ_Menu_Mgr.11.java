package com.pellerio.solpaid;

/**
 * Project menu handler for toggle and button events in the solitaire menus.
 */
class PROJ_Menu_Mgr extends GS60_Menu_Mgr {

    public StringBuffer sb_small = new StringBuffer(255);

    private int selected_global_text;
    public  int selected_get_more_credit_option;

    private int cur_achievement_num;

    public int rewards_cur_item_row_num;
    public int rewards_cur_item_id;
    public int rewards_cur_item_icon_index;

    public int rewards_store_current_category;
    public int cur_selected_item_type;
    public int cur_selected_slot;
    public int cur_selected_rewards_item_on_page;

    private int last_top_button_index;
    private int focused_button;

    public int ingame_options__cur_card_back_index;
    public int ingame_options__max_num_card_back;

    public boolean is_there_a_saved_game;

    public int current_leaderboard_period;
    public int current_leaderboard_filter;
    private int[] leaderboard_first_entry;

    public int leaderboard_selected_game;
    public int leaderboard_selected_deal_in_menu;
    
    private boolean pre_game_from_game_select;

    
    /**
     * Handles left and right toggles. direction is added to the chosen setting, and the setting
     * wraps within its range.
     */
    @Override
    public void PROJ_ButtonToggled(GS60_MenuButton grp, int src_MenuID, int override_focused_item, int override_top_button, int old_top_button, int menuButtonID, int extra_index, int direction) {

        focused_button = override_focused_item;

        switch (menuButtonID) {
        case 65: // leaderboard filter
            current_leaderboard_filter += direction;
            // There are two filters (0 and 1) and three periods (0 to 2), and both wrap around. A
            // step larger than one lands on the far end instead of wrapping by its full size.
            if (current_leaderboard_filter > 1) {
                current_leaderboard_filter = 0;
            } else if (current_leaderboard_filter < 0) {
                current_leaderboard_filter = 1;
            }
            break;
        case 64: // leaderboard period
            current_leaderboard_period += direction;
            if (current_leaderboard_period > 2) {
                current_leaderboard_period = 0;
            } else if (current_leaderboard_period < 0) {
                current_leaderboard_period = 2;
            }
            break;
        case 47: // card back
            ingame_options__cur_card_back_index += direction;
            if (ingame_options__cur_card_back_index > ingame_options__max_num_card_back - 1) {
                ingame_options__cur_card_back_index = 0;
            } else if (ingame_options__cur_card_back_index < 0) {
                ingame_options__cur_card_back_index = ingame_options__max_num_card_back - 1;
            }
            break;
        }

        // The menu is rebuilt so the new value shows. Forcing the old top button keeps the list
        // from jumping back to its first item.
        ActivateMenu(src_MenuID);
        ((GS60_MenuScreen_Standard) applet.next_canvas).ForceTopButton(old_top_button);

    }
    
    /**
     * Dispatches on MenuButtonID. menubutton_id is the button's position, and some cases use it as
     * a game, slot or tracking index.
     */
    @Override
    public void PROJ_ButtonUsed(int groupID, int menubutton_id, int extra_id, int groupItemID, int MenuButtonID, int groupValue, boolean noAction) {
        PROJ_Canvas_Solitaire p = applet.proj_canvas;

        switch (MenuButtonID) {

        case 74:
            applet.layout_right_adjustify = groupValue == 1;
            if (applet.custom_game != null) {
                applet.custom_game.ChangeLayout();
                if (!pre_game_from_game_select) {
                    applet.proj_canvas.recalcCardSizesAndOffsets();
                }
            }
            break;
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25: {
            // start the solitaire variant chosen in the game selection menu
            applet.last_selected_game_button_index = (short)menubutton_id;
            applet.last_played_game_button_index = (short)menubutton_id;

            applet.proj_canvas = null;
            // A fresh canvas is built for each game start and initialised before the game object
            // is created.
            applet.proj_canvas = new PROJ_Canvas_Solitaire(applet);
            applet.proj_canvas.OneTimeInit();
            // Every id from 10 to 25 has its own branch below. So custom_game is always replaced,
            // and the save index is reset to 0, before it is used at the end of this case.
            if (MenuButtonID == 10) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Klondike(applet);
            }
            if (MenuButtonID == 12) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new FreeCell(applet);
            }
            if (MenuButtonID == 13) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Pyramid(applet);
            }
            if (MenuButtonID == 16) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new KingsInTheCorners(applet);
            }
            if (MenuButtonID == 11) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Spider(applet);
            }
            if (MenuButtonID == 15) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Chinese(applet);
            }
            if (MenuButtonID == 14) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new TriPeaks(applet);
            }
            if (MenuButtonID == 17) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Scorpion(applet);
            }
            if (MenuButtonID == 18) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Yukon(applet);
            }
            if (MenuButtonID == 19) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Golf(applet);
            }
            if (MenuButtonID == 20) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Canfield(applet);
            }
            if (MenuButtonID == 21) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new VanishingCross(applet);
            }
            if (MenuButtonID == 22) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Russian(applet);
            }
            if (MenuButtonID == 23) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Harp(applet);
            }
            if (MenuButtonID == 24) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Spiderette(applet);
            }
            if (MenuButtonID == 25) {
                applet.per_game_save_data__cur_game_index = 0;
                applet.custom_game = null;
                applet.custom_game = new Poker(applet);
            }

            applet.custom_game.SYSOPT_HOTKEY_INTERFACE = false;
            applet.initialize(applet.custom_game);
            // The last argument is true exactly when there is no saved game.
            applet.custom_game.LoadGame_GameData(applet.per_game_save_data, applet.per_game_save_data__cur_game_index, !is_there_a_saved_game);
            break;
        }
        case 1: // undo
            p.performUndoAction();
            break;
        case 4: // sound and music on/off
            // A single toggle drives both sound and music. The save is written right away rather
            // than when the app exits.
            applet.m_GS60_SoundMgr.EnableSound(groupValue != 0);
            applet.m_GS60_SoundMgr.EnableMusic(groupValue != 0);
             applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
            break;
        case 7:
            applet.option_easy_play = groupValue != 0;
             break;
        case 8:
            applet.option_auto_win = groupValue != 0;
            break;
        case 9:
            // In this case the index is always 0. The choice is also stored per game button so it
            // is remembered the next time.
            applet.custom_game.opt_vars[MenuButtonID - 9] = (byte) groupValue;
            applet.play_style__last_selected[applet.last_selected_game_button_index] = (byte) groupValue;
            break;
        case 28:
            // The scroll position is read from the current canvas so it can be restored later.
            last_top_button_index = ((GS60_MenuScreen_Standard) applet.cur_canvas).top_button;
            selected_global_text = groupValue;
            break;
        case 88: // cycle to the next style of play
            // Cycling only happens when the game has more than one style, and it wraps around.
            // With 3 styles, style 2 goes back to 0.
            if (applet.num_of_game_opt_var[applet.last_selected_product]>1) {
                applet.play_style__last_selected[applet.last_selected_game_button_index]
                        = (byte) ((applet.play_style__last_selected[applet.last_selected_game_button_index]+1)%applet.num_of_game_opt_var[applet.last_selected_product]);
                
            }
            break;
        case 61:
            leaderboard_selected_game = groupValue;
            // The tracking id is 8100 plus the button's position.
            applet.UsageTracking_Increment(0, 8100 + menubutton_id, 1);
            break;
        case 60:
            applet.daily_deal_selected_deal[leaderboard_selected_game] = (byte) groupValue;
            // Each game has five deals in this menu, so game 2 with deal 3 gives 13 and is tracked
            // as 8214.
            leaderboard_selected_deal_in_menu = leaderboard_selected_game*5 + groupValue;
            applet.UsageTracking_Increment(0, 8201 + leaderboard_selected_deal_in_menu, 1);
            break;
        case 100:{
                applet.UsageTracking_Increment(0, 100101, 1);
                GS60_Android_Main.gs60_android_main.BrowserLaunch("http://www.redirects.example/cgi-bin/android_redirects/redir__amazon_android_market__solpaid.php");
        }
            break;
        case 101:
            applet.UsageTracking_Increment(0, 100102, 1);
            break;
        case 42:
            cur_achievement_num = groupValue;
            break;
        case 67: // scroll the leaderboard up one page
            // Leaderboard scroll positions live in six slots, one per filter and period pair (two
            // filters by three periods), so filter 1 with period 2 uses slot 5. A page is 25
            // entries, and scrolling up stops at 0.
            leaderboard_first_entry[current_leaderboard_filter * 3
                    + current_leaderboard_period] -= 25;
            if (leaderboard_first_entry[current_leaderboard_filter * 3
                                            + current_leaderboard_period] < 0) {
                leaderboard_first_entry[current_leaderboard_filter * 3
                                        + current_leaderboard_period] = 0;
            }
            break;
        case 66: // scroll the leaderboard down one page
            leaderboard_first_entry[current_leaderboard_filter * 3
                    + current_leaderboard_period] += 25;
            break;
        case 70:
            applet.UsageTracking_Increment(0, 5005, 1);
            break;
        case 72:
            applet.UsageTracking_Increment(0, 5200, 1);
            break;
        case 73:
            applet.UsageTracking_Increment(0, 5206, 1);
            break;
        case 86:
            applet.UsageTracking_Increment(0, 5203, 1);
            break;
        case 97:
            applet.UsageTracking_Increment(0, 8303, 1);
            break;
        case 98:
            applet.UsageTracking_Increment(0, 7010, 1);
            break;
        case 75: // tap-tap touch control, one bit per game
            if (groupValue == 0) {
                applet.bit_array__option_touch_control_tap_tap_mode &= ~(1 << applet.custom_game.game_id);
            } else {
                applet.bit_array__option_touch_control_tap_tap_mode |= 1 << applet.custom_game.game_id;
            }
            break;
        case 48:
        case 47:
            // 47 gives type 0 (card back) and 48 gives type 1 (background). Case 45 uses this type
            // to pick which slot array names the file.
            cur_selected_item_type = MenuButtonID - 47;
            break;
        case 44:
            rewards_store_current_category = groupValue;
            break;
        case 43:
        case 50: {
            cur_selected_rewards_item_on_page = groupItemID;
            rewards_cur_item_row_num = groupValue;
            sb_small.setLength(0);
            // The row number picks entries from text table 2: row + 3 holds the icon index and row
            // + 4 holds the item id, so row 10 reads entries 13 and 14. The buffer is cleared
            // before each parse so the two values are not run together.
            applet.external_text_mgr.AppendStringBuffer(sb_small, 2, groupValue + 3);
            rewards_cur_item_icon_index = applet.convertStringBufferToInt(sb_small);
            sb_small.setLength(0);
            applet.external_text_mgr.AppendStringBuffer(sb_small, 2, groupValue + 4);
            rewards_cur_item_id = applet.convertStringBufferToInt(sb_small);
            // Only button 43 counts a click. Button 50 selects the item without tracking it.
            if (MenuButtonID == 43) {
                // click tracking, offset by the item's category
                int cat = applet.getRewardsStoreItemType(rewards_cur_item_id);
                if (cat == 2) {
                    // Category 2 adds 12000 to the item id, category 0 adds 11000, and any other
                    // category adds 13000. For example, item 6005 in category 2 is tracked as
                    // 18005.
                    applet.UsageTracking_Increment(0, rewards_cur_item_id + 18000 - 6000, 1);
                } else if (cat == 0) {
                    applet.UsageTracking_Increment(0, rewards_cur_item_id + 16000 - 5000, 1);        
                } else {
                    applet.UsageTracking_Increment(0, rewards_cur_item_id + 17000 - 4000, 1);        
                }
            }
            break;

        }
            
        case 45: {
            // delete the downloaded file of the item in the chosen slot
            this.cur_selected_slot = menubutton_id;
            sb_small.setLength(0);
            // The file name is "dl_item_" plus the slot's item id plus ".bin". It depends on
            // cur_selected_item_type having been set first.
            sb_small.append("dl_item_");
            if (cur_selected_item_type == 0) {
                sb_small.append(applet.rewards_slots_id_card_back[this.cur_selected_slot]);
            } else {
                sb_small.append(applet.rewards_slots_id_background[this.cur_selected_slot]);
            }
            sb_small.append(".bin");
            String file_name = sb_small.toString();
            // Any exception from the delete is swallowed, so a failed delete leaves the menu
            // working as before.
            try {
                GS60_Android_Main.gs60_android_main.deleteFile(file_name);
            } catch (Exception e) {

            }
            break;
        }
        case 80:
            selected_get_more_credit_option = groupValue;
            break;
        case 103:
            GS60_Android_Main.gs60_android_tapjoy.showTapjoyOffers();
            break;
        }
    }
}
