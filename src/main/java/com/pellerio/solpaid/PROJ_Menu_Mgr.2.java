package com.pellerio.solpaid;

import android.os.SystemClock;

//===================================================================================================================
class PROJ_Menu_Mgr extends GS60_Menu_Mgr {

    // General
    private int menu_id__return_from_rewards_store;
    private boolean return_to_main_menu_from_rewards_store;
    private int return_menu_id_from_sync_with_facebook;

  private int time_entered_rewards_store;
  private int time_launch_last_splash;

  private boolean options_from_my_settings;
  
  public boolean network_updates__forced_check;
  public int network_updates__last_result;
  public int network_updates__mktg_version_just_now_downloaded;

  public int connection_status_text_id;

  // Menu to return to from the VIP info screen
  private int return_menu_from_vip_info;
  
  public boolean draw_small_header_logo;
  public boolean show_menu_header;

  public int leaderboard_return_menu;
  
  public int leaderboard_selected_deal;
  public int leaderboard_selected_deal_in_menu;
  
  public int daily_deal_connect_from;
  
  public int saved_leaderboard_selected_deal;
  public int saved_game_index;
  public byte saved_game_playstyle;
  
  // Keep track of previous menu for main menu 'Facebook connect' form
  public int facebook__connect_next_menu;
  public int facebook__connect_back_menu;

  public int menu_id__select_user__return_menu;
  public int proj_menu_id_next_from_register_success;

  private int exit_confirm_return_menu;

  private int return_menu_from_get_more_credits;

  public int rewards_cur_item_id;
  public int selected_get_more_credit_option;
  public int unlocked_game_bitmask;

  public StringBuffer sb_large = new StringBuffer( 16383 );
  public StringBuffer sb_small = new StringBuffer( 255 );

  public String[] get_more_credits_price_id = new String[16];
  public int[] get_more_credits_amount;

  private boolean in_a_network_transaction;
    
    //-----------------------------------------------------------------------------------------------------------------
    public void FileDownload_Mktg_Download_Callback( final int download_result, final byte[] source_data, final int source_data_length ) {
    
        applet.gs60_activity_indicator__like_iphones__enable = false;
        this.network_updates__last_result = download_result;
        // 60*60*48 = 172800 seconds from now. This only lasts when the download failed, since the
        // success branch replaces it with the scripted interval.
        applet.network_updates__next_check_time = (int)( System.currentTimeMillis() / 1000 ) + (60 * 60 * 48 ); // Set a check time that's roughly 48 hours out
        // Result 9 gets its own status text and is not counted by the error tracking below, which
        // only fires for 1111.
        if ( this.network_updates__last_result == 9 ) {
            this.connection_status_text_id = 1118;
        } else if ( this.network_updates__last_result != 0 ) {
            this.connection_status_text_id = 1111;
        } else {
            applet.network_updates__last_mktg_version_downloaded = this.network_updates__mktg_version_just_now_downloaded;
            applet.network_updates__cur_mktg_version_downloaded = this.network_updates__mktg_version_just_now_downloaded;
            
            // The download seemed to be successful so set the next check time to the interval the script specified.
            applet.network_updates__next_check_time = applet.network_updates__next_check_time__specified_by_script;
            
            this.connection_status_text_id = 0;

            GS60_AssetMgr.Clear();
            if ( applet != null ) {
                applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();
            }
            
            if (applet.text_screen_after_first_win_shown == 2)
            {
                applet.text_screen_after_first_win_shown = 1;
            }
            applet.ReloadText_Mktg( 2 );


            applet.new_icon_bitmask |= 0x20000;
            applet.new_icon_bitmask |= 0x8000;

            // Check if any new rewards show up
            applet.GetRewardsStoreListInfo();
            // Update new icon status 
            if ( applet.num_of_current_cardbacks < applet.rewards_store_num[0] ) {
                applet.num_of_current_cardbacks = applet.rewards_store_num[0];
                applet.new_icon_bitmask |= 0x40000;
            }
            if ( applet.num_of_current_bgs < applet.rewards_store_num[1] ) {
                applet.num_of_current_bgs = applet.rewards_store_num[1];
                applet.new_icon_bitmask |= 0x80000;
            }

            // A mktg text field may grant extra reward points
            sb_small.setLength(0);
            applet.external_text_mgr.AppendStringBuffer( sb_small, 1, 24 );
            if ( sb_small.length() > 0 ) {
                // A non-numeric or out-of-range field throws and adds 0. A negative number is
                // added as it stands and lowers both totals.
                int reward_point_cost = 0;
                try {
                    reward_point_cost = Integer.parseInt( sb_small.toString() );
                } catch( Exception e ) {}
                applet.achievements_available_reward_points += reward_point_cost;
                applet.achievements_last_reward_points += reward_point_cost;
                
                // The flash starts whenever the field is non-empty, even if it parsed to 0.
                applet.rc_box_flash_time = (int)SystemClock.uptimeMillis(); 
            }
            
        }
        
        if ( connection_status_text_id == 1111 ) {
            applet.UsageTracking_Increment( 0, 1014, 1 );
            // Store the error code itself as the tracked value
            applet.UsageTracking_Increment( 0, 1015, download_result - applet.UsageTracking_GetVal( 0, 1015 ) );
        }
        
        // Update screen
        applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
        ActivateMenu( 145 );

    }
    
    //-----------------------------------------------------------------------------------------------------------------
    // This method just tests to see if a field by itself will be found.
    public boolean FileDownload_TestExistenceOfStringParameter( final String key, final byte[] source_data, final int source_data_length ) {
        // sb_large is a shared buffer, so whatever a caller had in it is lost here.
        sb_large.setLength( 0 );
        
        if ( !FileDownload_ExtractStringParameter( key, source_data, source_data_length, sb_large ) ) {
            // A missing field also sets the failure status text as a side effect.
            this.connection_status_text_id = 1111;
            return false;
        } else {
            return true;
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Dissects an item ID into the item it stands for in a transaction
    public int Microtransaction_ConvertItemIDToItemInTransaction( final String item_id ) {
        
        // -1 means no rule matched.
        int in_game_currency_amount = -1; 
                
        StringBuffer product_display_name = new StringBuffer( 128 );

        // Prefix "rc_" = Reward Credit
        // Prefix "rs_" = Reward Store
        
        // Keep only the part after the last '.'
        product_display_name.setLength( 0 );
        // Each '.' empties the buffer, so "a.b.rc_5" leaves "rc_5". An id without dots is kept
        // whole, and an id ending in '.' leaves an empty string.
        for ( int i = 0; i < item_id.length(); i++ ) {
            if ( item_id.charAt(i) != '.' ) {
                product_display_name.append( item_id.charAt(i) );
            } else {
                product_display_name.setLength( 0 );
            }
        } // End for loop of parsing
        
        final String product_id_short_form = product_display_name.toString();

        // The full ids are compared against the whole item_id, not the short form.
        if ( applet.m_GS60_MicrotransactionMgr.areItemIDsEqual( item_id, "com.pellerio.solfree.2X_arcade" ) ) {
            in_game_currency_amount = 18;

        } else if ( applet.m_GS60_MicrotransactionMgr.areItemIDsEqual( item_id, "com.pellerio.solfree.removeads" ) ) {
            in_game_currency_amount = 17;

        } else if ( applet.m_GS60_MicrotransactionMgr.areItemIDsAPartialMatch( product_id_short_form, "rc_" )  ) { 
            // The result is 100 plus the slot in get_more_credits_price_id; slot 3 gives 103. If
            // several slots match, the last one wins. With no match the value stays -1.
            for ( int i = 0; i < 16; i++ ) {
                if ( applet.m_GS60_MicrotransactionMgr.areItemIDsEqual( item_id, get_more_credits_price_id[i] ) ) {
                    
                    in_game_currency_amount = 100 + i;
                }
            }
        } else if ( applet.m_GS60_MicrotransactionMgr.areItemIDsAPartialMatch( product_id_short_form, "rs_" ) ) {
            in_game_currency_amount = 0;
            // Parse the digits of the ID into a number
            int place_modulus_factor = 1;
            // Digits are read from the right and non-digits are skipped, so "rs_5012" gives 5012
            // and "rs_1a2" gives 12. An id with no digits gives 0.
            for ( int i = product_display_name.length() - 1; i >= 0; i-- ) {
                if ( product_display_name.charAt(i) >= '0' && product_display_name.charAt(i) <= '9' ) {
                    in_game_currency_amount += place_modulus_factor * (product_display_name.charAt(i) - '0');
                    place_modulus_factor *= 10;
                }
            }
        } // End check for rs for Reward Store Item

        return in_game_currency_amount;

    }


//-----------------------------------------------------------------------------------------------------------------
    public void Microtransaction_ItemPurchasedOrRestored( final int which_item, final boolean then_player_gets_the_item__true_for_buying_it_false_for_restoring_it ) {

            // Items 17 and 18 set bits 1<<17 (0x20000) and 1<<18 (0x40000).
            if ( which_item == 17 || which_item == 18 ) {
                
                unlocked_game_bitmask |= 1<<which_item;
                
                applet.need_to_piggy_back_unlimited_play = true;

                applet.UsageTracking_Increment( 0, 6704, 1 );

                // A restore records the unlock but stays on the current menu.
                if ( then_player_gets_the_item__true_for_buying_it_false_for_restoring_it ) {
                    ActivateMenu( 235 );
                }
            } else if ( which_item >= 100 && which_item < 4000 ) {
                // Reward credits package
                selected_get_more_credit_option  = which_item - 100 ;
                // The tracking id is 6400 plus the package slot; slot 2 gives 6402.
                applet.UsageTracking_Increment( 0, 6400 + selected_get_more_credit_option, 1 );

                // Credits are granted only on a purchase. A restore is tracked but adds nothing.
                if ( then_player_gets_the_item__true_for_buying_it_false_for_restoring_it ) {
                    // The conversion only produces 100..115 for credit packages, so on that path
                    // the slot is 0..15.
                    applet.achievements_available_reward_points += this.get_more_credits_amount[selected_get_more_credit_option];
                    applet.achievements_last_reward_points += this.get_more_credits_amount[selected_get_more_credit_option];
            
                    applet.rc_box_flash_time = (int)SystemClock.uptimeMillis(); 
                    ActivateMenu( 218 );
                }
        } else {
            // Rewards store item: 2 for ids from 6000, 0 for ids from 5000, 1 below that
            final int rewards_category;
            // Anything outside 17, 18 and 100..3999 lands here, including values under 100.
            if ( which_item >= 6000 ) {
                rewards_category = 2;
            } else if ( which_item >= 5000 ) {
                rewards_category = 0;
            } else {
                rewards_category = 1;
            }
            
            // Save it off so it can be referred to elsewhere
            this.rewards_cur_item_id = which_item;
            // This is set before rewardsStoreBuyAItemByID so the flag is in place for that call.
            // Categories 0 and 1 auto-apply; category 2 does not.
            applet.rewards_store_item_auto_apply = rewards_category != 2;
                applet.rewardsStoreBuyAItemByID( which_item ); // Ignoring the results entirely
            
            if ( rewards_category == 2 ) {
                applet.UsageTracking_Increment( 0, 5207, 1 );
                // The offset moves the id into its own tracking range: 6003 gives 15003, 5002
                // gives 13002, 4001 gives 14001.
                applet.UsageTracking_Increment( 0, which_item + 15000 - 6000, 1 );
            } else if ( rewards_category == 0 ) {
                applet.UsageTracking_Increment( 0, 5000, 1 );
                applet.UsageTracking_Increment( 0, which_item + 13000 - 5000, 1 );
            } else {
                applet.UsageTracking_Increment( 0, 5001, 1 );
                applet.UsageTracking_Increment( 0, which_item + 14000 - 4000, 1 );
            }

            if ( then_player_gets_the_item__true_for_buying_it_false_for_restoring_it ) {
                // Both connect exits lead to 177 after the follow-up screen.
                facebook__connect_next_menu = 177;
                facebook__connect_back_menu = 177;
                ActivateMenu( 543 );
            }
        }

        // The save runs for every item kind, whether bought or restored.
        applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
        
    } // End Microtransaction_ItemPurchasedOrRestored()


    //===========================================================================================================================================================================
    @Override
    protected GS60_Canvas PROJ_ActivateMenu( final int last_menu_id_before_jumping_to_new_day_rolling ) {
                    
        GS60_Canvas new_menu = null;

        // If the flag is set and in a reset hop off menu, then jump to the daily puzzle
        if ( applet.new_date_detection_state != 0 && applet.need_to_check_for_day_rollover
                && ( last_menu_id_before_jumping_to_new_day_rolling == 6 ||
                        last_menu_id_before_jumping_to_new_day_rolling == 201 ||
                        last_menu_id_before_jumping_to_new_day_rolling == 7 ||
                        last_menu_id_before_jumping_to_new_day_rolling == 300 ||
                        last_menu_id_before_jumping_to_new_day_rolling == 311 ) ) {
                // Only menus 6, 201, 7, 300 and 311 divert to the daily puzzle. The id is kept so
                // the rollover screen can come back to it. The early return skips the per-menu
                // resets below.
                applet.last_menu_id_before_jumping_to_new_day_rolling = last_menu_id_before_jumping_to_new_day_rolling;
                ActivateMenu( 370 );
                return null;
        } // End check for the wrap around time having started

        show_menu_header = true;
        draw_small_header_logo = true;
        sb_large.setLength( 0 );
        sb_small.setLength( 0 );
        applet.dynamic_little_boxes__cur_index = 0;
        // The four steps leave the low 12 bits at 2 and the bits above at 0x16, so the value is
        // always 0x16002 here, whatever it held before.
        default_icon_index &= ~0xfff;
        default_icon_index |= 2;
        default_icon_index &= 0xfff;
        default_icon_index |= 0x16000;
        in_a_network_transaction = false;

        // The menu builder is split into several builders; the first one that returns a menu wins
        new_menu = PROJ_ActivateMenu1( last_menu_id_before_jumping_to_new_day_rolling );
        
        if ( new_menu == null ) {
            new_menu = PROJ_ActivateMenu2( last_menu_id_before_jumping_to_new_day_rolling );
            if ( new_menu == null ) {
                new_menu = PROJ_ActivateMenu3( last_menu_id_before_jumping_to_new_day_rolling );
                if ( new_menu == null ) {
                    new_menu = PROJ_ActivateMenu4( last_menu_id_before_jumping_to_new_day_rolling );
                    if ( new_menu == null ) {
                        new_menu = PROJ_ActivateMenu5( last_menu_id_before_jumping_to_new_day_rolling );
                        if ( new_menu == null ) {
                            new_menu = PROJ_ActivateMenu6( last_menu_id_before_jumping_to_new_day_rolling );
                            if ( new_menu == null ) {
                                new_menu = PROJ_ActivateMenu7( last_menu_id_before_jumping_to_new_day_rolling );
                                if ( new_menu == null ) {
                                    new_menu = PROJ_ActivateMenu8( last_menu_id_before_jumping_to_new_day_rolling );
                                    if ( new_menu == null ) {
                                        new_menu = PROJ_ActivateMenu9( last_menu_id_before_jumping_to_new_day_rolling );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return new_menu;
    }


    //-----------------------------------------------------------------------------------------------------------------
    protected GS60_Canvas PROJ_ActivateMenu1( final int last_menu_id_before_jumping_to_new_day_rolling ) {

                    GS60_Canvas new_menu;

                    switch ( last_menu_id_before_jumping_to_new_day_rolling ) {
                    case 1:
                        applet.gs60_activity_indicator__like_iphones__portrait_x = 8192;
                        applet.gs60_activity_indicator__like_iphones__portrait_y = 13653;
                        applet.gs60_activity_indicator__like_iphones__landscape_x = 8192;
                        applet.gs60_activity_indicator__like_iphones__landscape_y = 13653;
                        applet.gs60_activity_indicator__like_iphones__enable = true;
                        new_menu = new GS60_MenuScreen_Graphic( applet, applet.menu_mgr, 0xFFFFFF, 1000, 2000, -1, 2, 2, "/s_mobdlx.png", 16 );
                        break;

                    case 2:
                        // The time the title splash was launched is kept as uptime milliseconds.
                        time_launch_last_splash = (int)SystemClock.uptimeMillis();
                        applet.gs60_activity_indicator__like_iphones__portrait_x = 8192;
                        applet.gs60_activity_indicator__like_iphones__portrait_y = 13653;
                        applet.gs60_activity_indicator__like_iphones__landscape_x = 8192;
                        applet.gs60_activity_indicator__like_iphones__landscape_y = 13653;
                        applet.gs60_activity_indicator__like_iphones__enable = true;
                        new_menu = new GS60_MenuScreen_Graphic( applet, applet.menu_mgr, 0xFFFFFF, 1000, 2000, -1, 0, 0, "/s_title_bg.png", 16 );
                        break;

                    case 3:
                        applet.gs60_activity_indicator__like_iphones__portrait_x = 8192;
                        applet.gs60_activity_indicator__like_iphones__portrait_y = 13653;
                        applet.gs60_activity_indicator__like_iphones__landscape_x = 8192;
                        applet.gs60_activity_indicator__like_iphones__landscape_y = 13653;
                        applet.gs60_activity_indicator__like_iphones__enable = true;
                        new_menu = new GS60_MenuScreen_Graphic( applet, applet.menu_mgr, 0xFFFFFF, 1000, 2000, -1, 1, 1, "/gs60logo.png", 0 );
                        break;

                    case 6: { // Main menu
                    applet.gs60_activity_indicator__like_iphones__enable = false;
                        draw_small_header_logo = false;
            applet.need_to_check_for_day_rollover = true; // its worth testing for it again
            // This is overwritten with 2 further down before the menu is built.
            applet.dynamic_little_boxes__cur_index = 5;
            applet.not_first_launch_ever = true;

            if ( return_to_main_menu_from_rewards_store ) {
                // Track the time spent in the rewards store
                applet.UsageTracking_Increment( 1, 2000, (int)SystemClock.uptimeMillis() - time_entered_rewards_store );
                return_to_main_menu_from_rewards_store = false;
            }

            options_from_my_settings = false;
                            
                        applet.dynamic_little_boxes__cur_index = 2;

                        this.show_menu_header = false;
                        
                        applet.m_GS60_SoundMgr.Music_LoadAndPlay( "/menu_music" );

                        applet.preview_last_game_in_focus = applet.last_selected_game_button_index;
                        applet.preview_text_scroll_h = 0;
                        applet.preview_delta_movement = 0;
                        applet.preview_held = false;
                        
                        // Each visit to the main menu drops the cached check file and forces a new
                        // update check.
                        applet.network_updates__check_file = null;
                        this.network_updates__forced_check = true;

                        this.exit_confirm_return_menu = last_menu_id_before_jumping_to_new_day_rolling;
        
                        if ( applet.need_to_pop_up_rating_dialog ) {
                            // The flag is cleared before the dialog is built, so it is shown once
                            // per request.
                            applet.need_to_pop_up_rating_dialog = false;

                            applet.rating_dialog_shown = true;

                            String title_help_string = null;
                            sb_large.setLength( 0 );
                            applet.external_text_mgr.AppendStringBuffer( sb_large, 0, 1101 );
                            // toString copies the text out before sb_large is cleared for the next
                            // string.
                            title_help_string = sb_large.toString();
                            
                            sb_large.setLength( 0 );
                            applet.external_text_mgr.AppendStringBuffer( sb_large, 0, 1102 );
                            String dialog_string = sb_large.toString();
                            
                            String ok_dialog_string = null;
                            sb_large.setLength( 0 );
                            applet.external_text_mgr.AppendStringBuffer( sb_large, 0, 1103 );
                            ok_dialog_string = sb_large.toString();
                            applet.UsageTracking_Increment( 0, 100100, 1 );
                            GS60_Android_Main.gs60_android_main.createAlert( 560, null, title_help_string, dialog_string, 100, 0, 0, ok_dialog_string, 101, 0, 0, null, 0, 0, 0 );

                        }
                            
                            GS60_MenuScreen_Standard menu_screen = new GS60_MenuScreen_Standard( applet, applet.menu_mgr, null/*header_string*/, 85, 0/*header_level*/, 524288 );

                            // Only the bits above 0xfff change between buttons. The low bits stay
                            // at 2 from the reset in PROJ_ActivateMenu. Each button's value is set
                            // before its AddButton call.
                            default_icon_index &= 0xfff;
                                default_icon_index |= 0; 
                            menu_screen.AddButton( new GS60_MenuButton( applet.external_text_mgr.GetString( 0, 110 ), null, 201, 97, 0, 4 ) ); 
                            return_menu_from_get_more_credits = last_menu_id_before_jumping_to_new_day_rolling;

                        default_icon_index &= 0xfff;
                            default_icon_index |= 0x2000; 
                            menu_id__return_from_rewards_store = last_menu_id_before_jumping_to_new_day_rolling;
                        menu_screen.AddButton( new GS60_MenuButton( applet.external_text_mgr.GetString( 0, 992 ), null, 173, 72, 0, 4 ) );
                        
                        default_icon_index &= 0xfff;
                            default_icon_index |= 0x3000; 
                        menu_screen.AddButton( new GS60_MenuButton( applet.external_text_mgr.GetString( 0, 1035 ), null, 20, 0, 0, 4 ) );

                            // This value is set before the branch, so it applies to whichever of
                            // the two buttons below is added.
                            default_icon_index &= 0xfff;
                                default_icon_index |= 0x5000; 
                            this.return_menu_id_from_sync_with_facebook = last_menu_id_before_jumping_to_new_day_rolling;
                        // The player counts as connected only with a non-null userid and a
                        // non-zero status. Otherwise the connect button is added, and all three
                        // return ids point back to this menu.
                        if ( applet.facebook__userid != null && applet.m_GS60_FBConnectMgr.statusCheckResultType( ) != 0 ) {
                              menu_screen.AddButton( new GS60_MenuButton( applet.external_text_mgr.GetString( 1, 1 ), null, 408, 0, 0, 4 ) );
                        } else {
                            proj_menu_id_next_from_register_success = last_menu_id_before_jumping_to_new_day_rolling;
                            facebook__connect_back_menu = last_menu_id_before_jumping_to_new_day_rolling;
                            facebook__connect_next_menu = last_menu_id_before_jumping_to_new_day_rolling;
                            menu_screen.AddButton( new GS60_MenuButton( applet.external_text_mgr.GetString( 1, 2 ), null, 500, 86, 0, 4 ) );
                        }
                        
                        default_icon_index &= 0xfff;
                            default_icon_index |= 0x15000; 
                            menu_screen.AddButton( new GS60_MenuButton( applet.external_text_mgr.GetString( 0, 1049 ), null, 85, 0, 0, 4 ) );
                        

                        // The debug buttons appear only when the parameter's first character is
                        // not '0'.
                        if ( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "DEBUG_DELETE_SAVE_FILE", "0" ).charAt( 0 ) != '0' ) {
                            menu_screen.AddButton( new GS60_MenuButton( "DEBUG: Delete Save File", null, 404, 0, 0, 0 ) );
                            menu_screen.AddButton( new GS60_MenuButton( "DEBUG: Earn 1000 points", null, 415, 0, 0, 0 ) );
                        }

                        new_menu = menu_screen;
                        break;
                    }

                    case 201:
                        // Entering this menu clears any deal selection and the selected play
                        // button.
                        leaderboard_selected_deal_in_menu = -1;
                        daily_deal_connect_from = 1;
                        applet.menu_play_selected_button = -1;
                        new_menu = new GS60_MenuScreen_Text( applet, applet.menu_mgr, null, null, 6, 0, 0, -1, 128 );
                        break;

                    case 238: { // Restore the saved game and resume it
                        // The current game is torn down before the saved indices are written back
                        // and the game is rebuilt through PROJ_ButtonUsed.
                        applet.UnloadCardImages( false );
                        applet.DestroyGame();
                        leaderboard_selected_deal = saved_leaderboard_selected_deal;
                        // The (short) cast keeps only the low 16 bits of the saved index.
                        short game_index = (short)saved_game_index;
                        applet.last_selected_product = game_index;
                        applet.last_selected_game_button_index = game_index;
                        applet.last_played_game_button_index = game_index;
                        // The saved play style is stored for the restored game before it is
                        // rebuilt.
                        applet.play_style__last_selected[applet.last_selected_game_button_index] = saved_game_playstyle;
                        PROJ_ButtonUsed( 7, applet.last_selected_game_button_index, 1, 0, applet.last_selected_game_button_index + 10, 0, true );
                        // opt_vars can be null. When it exists, both the live value and its backup
                        // get the saved play style.
                        if ( applet.custom_game.opt_vars != null ) {
                            applet.custom_game.opt_vars[0] = saved_game_playstyle;
                            applet.custom_game.opt_vars_backup[0] = saved_game_playstyle;
                        }
                        applet.UsageTracking_Increment( 0, 6006, 1 );
                        applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] = true;
                        applet.custom_game.ProcessRetval( applet.custom_game.autoMoveOpportunity() );
                        // All queued dialogs are dropped, and a repaint is requested for each one
                        // removed.
                        while ( applet.dialogs.size() != 0 ) {
                            applet.dialog_needs_repaint = true;
                            applet.dialogs.removeElementAt( 0 );
                        }
                        ActivateMenu( 9 );
                        // This id shows no screen of its own, since ActivateMenu(9) has already
                        // switched menus.
                        new_menu = null;
                        break;
                    }

                    case 243:
                        // VIP has expired already, so skip the info screen
                        if ( applet.vip_expired_time - (int)( System.currentTimeMillis() / 1000 ) < 0 ) {
                            ActivateMenu( return_menu_from_vip_info );
                            new_menu = null;
                            break;
                        }
                        new_menu = new GS60_MenuScreen_Text( applet, applet.menu_mgr, applet.external_text_mgr.GetString( 0, 1290 ), " ", return_menu_from_vip_info, 0, 0, -1, 136 );
                        break;

                    case 343: {
                        GS60_MenuScreen_Standard menu_screen = new GS60_MenuScreen_Standard( applet, applet.menu_mgr, applet.external_text_mgr.GetString( 0, 1153 ), leaderboard_return_menu, 0, 8 );
                        // With no leaderboard name, a register button is added that returns to
                        // this menu and then on to leaderboard_return_menu after registering.
                        if ( applet.m_GS60_Leaderboard.username == null ) {
                            menu_id__select_user__return_menu = last_menu_id_before_jumping_to_new_day_rolling;
                            proj_menu_id_next_from_register_success = leaderboard_return_menu;
                            menu_screen.AddButton( new GS60_MenuButton( applet.external_text_mgr.GetString( 0, 1131 ), null, 438, 0, 0, 4 ) );
                        }
                        // 521 is used only when a userid exists and the status check gives 2;
                        // every other case goes to 344.
                        int next_menu_id = applet.facebook__userid != null && applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2 ? 521 : 344;
                        menu_screen.AddButton( new GS60_MenuButton( applet.external_text_mgr.GetString( 0, 1154 ), null, next_menu_id, 0, 0, 4 ) );
                        new_menu = menu_screen;
                        break;
                    }

                    default:
                        new_menu = null;
                        break;
                    }

                return new_menu;

    }
    
}
