package com.pellerio.solpaid;

import android.os.SystemClock;

class PROJ_Menu_Mgr extends GS60_Menu_Mgr
{
    public int daily_deal_connect_from; // set to 1 to skip the leaderboard query in the network update check.
    private int return_menu_from_get_more_credits;
    private int return_menu_from_vip_info;
    private int selected_global_text;                       // what global text gets displayed in the generic help screen
    private int menu_id__help__return_menu;                 // What menu should help return to after it is exited?

    public int proj_menu_id_next_from_register_success;
    public int menu_id__select_user__return_menu;

    public boolean network_updates__allow_bl_after_download;

    public int current_leaderboard_period;
    public int current_leaderboard_filter;

    // Facebook
    private int return_menu_id_from_sync_with_facebook;
    public int facebook__connect_next_menu;  // Menu to advance to from the facebook connect menu
    public int facebook__connect_back_menu;  // Menu to go back to from the facebook connect menu
    private int menu_id__next_from_flag_user;
    private boolean in_a_network_transaction;
    public int item_in_transaction;
    public boolean network_updates__forced_check;

    @Override
    public int PROJ_DrawCustomMenuIcon_Right(int plus_button_onscreen_x_on_screen, boolean in_touch, int spike_wheel_adjust_x, int spike_wheel_adjust_y, int icon_x, int icon_y, int drawing_order) {
        if (plus_button_onscreen_x_on_screen == 173 || plus_button_onscreen_x_on_screen == 6 || plus_button_onscreen_x_on_screen == 172)
        {
            // The low 16 bits are 0 and the upper half carries the icon width / 22. Example: a
            // 220-pixel-wide icon returns 10 << 16 = 655360.
            return 0 | (applet.menu_icon_big.getWidth()/22)<<16;
        }

        return 0;
    }

    @Override
    public void PROJ_DrawCustomSplashScreen(int splash_id) {
    }

    @Override
    public boolean PROJ_HijackKeyPress(int sel_menu, int key_pressed) {
        // Key 42 on menu 145 only acts when the flag set for after a download allows it.
        if ((sel_menu == 145) && (key_pressed == 42) && (network_updates__allow_bl_after_download))
        {
            ActivateMenu(148);
            return true;
        }
        else if ((sel_menu == 239) && ((key_pressed == 1) || (key_pressed == 4)) )
        {
            // Release images and exit
            if (applet.wheel_frames        != null)applet.wheel_frames.       ReleaseImage();
            if (applet.wheel_digits        != null)applet.wheel_digits.       ReleaseImage();
            if (applet.wheel_squares    != null)applet.wheel_squares.   ReleaseImage();
            if (applet.wheel_arrows        != null)applet.wheel_arrows.       ReleaseImage();
            if (applet.wheel_spin        != null)applet.wheel_spin.       ReleaseImage();
            if (applet.wheel_streak        != null)applet.wheel_streak.       ReleaseImage();

            applet.need_to_display_wheel = false;

            ActivateMenu(367);
            return true;
        }
        else if (key_pressed ==10009)
        {
            // Remembered so the menu opened by this key can return here.
            return_menu_from_vip_info = sel_menu;
            ActivateMenu(243);
            return true;
        }

        // The help key is 42 while the current menu is in 314..330, and 48 otherwise.
        int hijack_menu_dynamic_get_more_now_txt = (applet.menu_mgr.cur_menu_id >= 314)	&&
                                                   (applet.menu_mgr.cur_menu_id <= 330)   ?
                                                   42 : 48;
        // Canvas type 3 has no help key
        if  (key_pressed == (applet.cur_canvas.getCanvasType() == 3 ? -1 : hijack_menu_dynamic_get_more_now_txt ))
        {
            int help_msg_id = -1;
            switch(sel_menu)
            {
                case 6:             			help_msg_id =  116;         break;
                case 165:                       help_msg_id =  136;         break;
                case 173:
                case 189:                       help_msg_id =  140;         break;
                case 185:                       help_msg_id =  138;         break;
                case 300:             	        help_msg_id =  132;         break;
                case 307:                       help_msg_id =  134;         break;
                case 313:
                case 314:
                case 323:
                case 324:
                case 325:
                case 326:
                case 327:
                case 329:
                case 355:
                case 438:                       help_msg_id =  126;         break;
            }


            // Menus without a help message fall through to the checks below.
            if (help_msg_id != -1)
            {
                applet.UsageTracking_Increment(0, 5204, 1);
                selected_global_text = help_msg_id;																		// Select message
                // The help screen returns to this menu.
                menu_id__help__return_menu = sel_menu;																  	// Set the return menu
                ActivateMenu(23);
                return true;
            }
        }

        if((key_pressed == 10010) || (key_pressed == 10011))
        {
            // Maps 10010 to filter 0 and 10011 to filter 1.
            int choice = key_pressed - 10010;

            current_leaderboard_filter = choice;

            // Only filter 0 needs a Facebook login with status 2. Without one, the user goes to
            // the connect menu, which returns to 307 or advances to 521.
            if ((applet.facebook__userid == null || applet.m_GS60_FBConnectMgr.statusCheckResultType() != 2) && (key_pressed == 10010))
            {
                menu_id__select_user__return_menu = 307;
                facebook__connect_back_menu = 307;
                facebook__connect_next_menu = 521;
                ActivateMenu(500);
                return true;
            }

            ActivateMenu(307);
            return true;
        }

        // Remember the menu the flag button was pressed on
        if((key_pressed == 42) && (sel_menu == 307))
        {
            menu_id__next_from_flag_user = sel_menu;
            // Each filter owns three consecutive period slots, so the period must stay 0..2.
            // Example: filter 1, period 2 gives slot 5.
            int lb_offset = (current_leaderboard_filter * 3) + current_leaderboard_period;
            int offset = 0;
            // When the board's first entry is above zero, the list holds one extra leading row, so
            // the focus index is shifted back by one to get the entry index.
            if (leaderboard_first_entry[lb_offset] > 0) offset = 1;

            int leaderboard_row = ((GS60_MenuScreen_Standard)applet.cur_canvas).focus - offset;

            // Rows outside the entry count, including that extra leading row, fall through without
            // picking an opponent.
            if(leaderboard_row >= 0 && leaderboard_row < leaderboard_num_entries[lb_offset])
            {
                applet.selected_opponent = leaderboard_row;
                ActivateMenu(361);
                return true;
            }
        }

        // Blocked on the listed menus and while a network transaction is running.
        if ((key_pressed == 9999) && ((sel_menu < 210) || (sel_menu > 215)) &&
                 (sel_menu !=213)  && (sel_menu !=220)   && (sel_menu !=223) &&
                 (sel_menu !=231) && (sel_menu !=218)   &&
                 (sel_menu !=233) && (sel_menu !=219) && !in_a_network_transaction) {
            return_menu_from_get_more_credits = sel_menu;
            applet.UsageTracking_Increment(0, 6001, 1);
            ActivateMenu(211);
            return true;
        }

        if(((sel_menu == 300) || (sel_menu == 311)) && (key_pressed == 10000)){
            // Check if logged into Facebook
            if (applet.facebook__userid != null && applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2)
            {
                return_menu_id_from_sync_with_facebook = sel_menu;
                // 408 when a leaderboard username exists, else 407.
                ActivateMenu(applet.m_GS60_Leaderboard.username!=null?408:407);	// If already registered, then show sync page.
            }
            else {
                // Go to connect with facebook menu
				proj_menu_id_next_from_register_success = sel_menu;
                facebook__connect_back_menu = sel_menu;
                facebook__connect_next_menu = sel_menu;
                ActivateMenu(500);
            }
            return true;
        }
        // If the key gets hijacked then "return true;" else "return false;" so that the default behavior is used.
        return false;
    }

    public void PROJ_InitNetworkUpdateCheck()
    {
        // sb_large is shared, so it must be emptied before building the URL.
        sb_large.setLength(0);
        // Counts a normal check under 1006 and a forced one under 1007.
        applet.UsageTracking_Increment(0, 1006 + (network_updates__forced_check ? 1 : 0), 1);

        if (applet.m_GS60_Net == null)
        {
            applet.m_GS60_Net = new GS60_Net();
            // A non-zero Init result discards the new instance.
            if (applet.m_GS60_Net != null && applet.m_GS60_Net.Init(applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead("PROJ_DL_Server", "")) != 0)
            {
                applet.m_GS60_Net = null;
            }
        }

        sb_large.append(applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_Path", ""));
        sb_large.append(applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_URL", ""));
        sb_large.append("?rnd=");
        int check_start_ms = (int) SystemClock.uptimeMillis();
        // Wraps on int overflow; only the low 16 bits are kept, so rnd is always 0..65535.
        // Example: 70000 ms with userid 2 gives 210000 & 0xFFFF = 13392.
        int rnd = check_start_ms * (applet.network__userid + 1);
        rnd = (int)(rnd & 0xFFFF);
        sb_large.append(rnd);
        // The URL is captured here because sb_large is cleared next and reused for the post body.
        String jad_relative_url = sb_large.toString();

		applet.m_GS60_Net.GetFileInit(jad_relative_url, (byte)80, (byte)2);

        sb_large.setLength(0);
        sb_large.append("zdlkmgp23wl94h=alkjbires4o5j");
        sb_large.append("&heap=");		sb_large.append(applet.ExternalParam_GetInt__DontCallMe_UseMacroInstead("PROJ_Heap", 10000000));
        sb_large.append("&build=");		sb_large.append(applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_Param", ""));
        sb_large.append("&lang=");		sb_large.append("eng");
        sb_large.append("&");
        sb_large.append("mktg_ver_last_dl=");
        sb_large.append(applet.network_updates__last_mktg_version_downloaded);
        sb_large.append("&");
        sb_large.append("mktg_ver_cur=");
        sb_large.append(applet.network_updates__cur_mktg_version_downloaded);
        sb_large.append("&");
        sb_large.append("app_version=");
        sb_large.append(33817088);
        sb_large.append("&");
        sb_large.append("userid=");
        sb_large.append(applet.network__userid);
        sb_large.append("&");
        sb_large.append("pid=");
        sb_large.append(23001);
        sb_large.append("&");
        sb_large.append("datasize=");
        sb_large.append(applet.ExternalParam_GetInt__DontCallMe_UseMacroInstead("MIDlet-Data-Size", 100000));

        // Bring the achievement reward points metric up to the current value
        applet.UsageTracking_Increment(0, 1022, applet.achievements_available_reward_points - applet.UsageTracking_GetVal(0, 1022));

        sb_large.append("&");
        sb_large.append("ad_track=");
        applet.UsageTracking_AppendStatsToSB(1, 1000, sb_large);
        sb_large.append("&");
        sb_large.append("imp_track=");
        applet.UsageTracking_AppendStatsToSB(0, 1, sb_large);
        boolean append_user_leaderboard_query = true;
        // A value of 1 also leaves the daily deal page and the username prompt untouched.
        if (daily_deal_connect_from==1) append_user_leaderboard_query = false;

        if (append_user_leaderboard_query)
        {
            current_daily_deal_summary_page = 0;
            prompt_username_change = false;

            // The query must be built before leaderboard_query is read.
            applet.m_GS60_Leaderboard.PROJ_CustomQuery(0,false);
            sb_large.append("&");
            sb_large.append(applet.m_GS60_Leaderboard.leaderboard_query.toString());
        }

        applet.net_post_data = null;
        applet.net_post_data = sb_large.toString();

        try { applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Type",   "application/x-www-form-urlencoded");	} catch (Exception e){}
        try { applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Language", "en-US");							} catch (Exception e){}
        try { applet.m_GS60_Net.delayed_execute__header_hash.put("User-Agent",  "Profile/MIDP-1.0 Configuration/CLDC-1.0");	} catch (Exception e){}
        try { applet.m_GS60_Net.delayed_execute__header_hash.put("Connection", 	"close");											} catch (Exception e){}

        applet.m_GS60_Net.GetFile_SetPostData_Text(applet.net_post_data);

        if(applet.m_GS60_Net.Idle())
        {
            Thread t = new Thread ( new Runnable() {
                // Set when loaded content is done
                int            loaded_result;

                public void run()
                {
                    try
                    {
                        loaded_result = applet.m_GS60_Net.GetFileExecute(null);
                    }
                    catch (java.lang.Exception ex) {
                        // A thrown download becomes result -8 with no data, so the callback still
                        // runs. If even that cleanup throws, the thread exits without calling
                        // back.
                        try
                        {
                            loaded_result = -8;
                            applet.m_GS60_Net.file_data     = null;
                            applet.m_GS60_Net.file_data_len = 0;
                        }
                        catch (java.lang.Exception ex2) {
                            return;
                        }
                    }

                    try
                    {
                        synchronized( GS60_Android_Main.gs60_android_main.sync )	// Ensure this code isn't running at the same time as main thread
                        {
                            FileDownload_Mktg_Check_Callback(loaded_result, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len);
                            applet.m_GS60_Net.file_data = null;		// Clear out the reference to the file after the callback is done (to free it from ram)
                        }
                    }
                    catch( java.lang.Exception ex ){}
                }
            });

            // Below the normal priority of 5, so the download competes less with the main thread.
            t.setPriority(3);
            t.start();
        }
        else
        {
            // A busy connection reports result 2 with no data at once, on the calling thread,
            // instead of starting a download.
            FileDownload_Mktg_Check_Callback(2, null, 0);
        }
    }

    @Override
    public void PROJ_Microtransaction_Callback(int result_code, String product_name, int client_requested_price, boolean item_transaction_succeeded) {
        // Only a successful transaction turns the indicator off; failures leave it as is.
        if (item_transaction_succeeded)	{ applet.gs60_activity_indicator__like_iphones__enable = false;	} // Turn off progress wheel.

        switch (result_code)
        {
            // Result 4 is ignored. Result 3 is counted and opens 219 only on success. Any other
            // result is resolved through the product name.
            case 4:
                break;
            case 3:
                applet.UsageTracking_Increment(0, 8301, 1);
                if (item_transaction_succeeded)
                {
                    ActivateMenu( 219);
                }

                break;
            default:
                item_in_transaction = Microtransaction_ConvertItemIDToItemInTransaction(product_name);
                Microtransaction_ItemPurchasedOrRestored(item_in_transaction,item_transaction_succeeded);
                break;
        }
    }

    //// MISC
    public StringBuffer sb_large = new StringBuffer(16383);
    private int current_daily_deal_summary_page;
    private boolean prompt_username_change;
    private int leaderboard_first_entry[];
    private int leaderboard_num_entries[];
}
