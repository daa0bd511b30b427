package com.pellerio.solpaid;

import android.os.SystemClock;

class PROJ_Menu_Mgr extends GS60_Menu_Mgr
{

	//a massive buffer
	/**
 * Capacity of 16383 characters for the rank and result texts.
 */
	/**
    * Shared text buffer that several screens append to before building their text. Nothing in this
    * method clears it, so it must be empty on entry for a screen to show only its own text. 16383
    * is only the starting capacity.
    */
	/**
     * Shared scratch buffer for building screen titles and button labels; each label is taken with
     * toString() before the buffer is cut back with setLength(0).
     */
	/**
     * Shared scratch buffers. Every use starts with setLength(0), so nothing written to them
     * survives from one row to the next.
     */
	//// MISC
	////////////////////////////////////////////////
	public StringBuffer sb_large = new StringBuffer(16383);
	//just a small buffer
	public StringBuffer sb_small = new StringBuffer(255);
	public int[] get_more_credits_amount;
	/**
     * Indexed by a shop button's button_value, so valid values are 0 to 15.
     */
	public String[] get_more_credits_price_id = new String[16];
	private boolean return_user;
	public String double_payout_price_id;
	public String remove_ads_price_id;
	public GS60_Android_Image[] menu_bg_obj;
	/**
	 * The spawn loop fills ten objects, so these arrays need at least ten entries. Offsets and
	 * speeds have 14 fractional bits; menu_bg_obj needs four slots.
	 */
	public int[] menu_bg_obj_off_x;
	public int[] menu_bg_obj_off_y;
	public byte[] menu_bg_obj_type;
	public int[] menu_bg_obj_speed;
	public boolean network_updates__forced_check;
	public boolean network_updates__allow_bl_gmg;
	public boolean network_updates__allow_bl_after_download;
	public GS60_Android_Image arcade_16_upsell;
	public GS60_Android_Image arcade_select_dots;
	// set to 1 to skip the leaderboard query in the network update check.
	public int daily_deal_connect_from;
	public int[][] arcade_game_payout;
	public int last_suit_falling_time;
	public boolean score_posted;
	///////////////////////////////////////////
	public int network_updates__mktg_version_just_now_downloaded;
	public int network_updates__menu_id__return_from_update;
	public int network_updates__last_result;
	// rewards_store MENU
	/////////////
	public int cur_selected_slot;
	// customize MENU
	///////////////////////////////////////////
	public int previous_menu_id_for_customize;
	public int previous_menu_id_for_purchases_list;
	/**
     * Every leaderboard array is indexed [filter * 3 + period][visible row]. The visible row is
     * the button_value of a menu 307 row.
     */
	/////////////////////////////////////////////////////
	private int[][] leaderboard_fbindex; //[6][25]
	private String[][] leaderboard_fbid; //[6][25]
	private String[][] leaderboard_user_names; //[6][25]
	private int[][] leaderboard_user_scores; //[6][25]
	private int[][] leaderboard_user_id; //[6][25]
	private boolean[][] leaderboard_user_vip; //[6][25]
	private boolean[] leaderboard_more_entry;
	private int[] leaderboard_num_entries;
	private int[] leaderboard_first_entry;
	private int[] leaderboard_own_score;
	private int[] leaderboard_own_rank;
	// =====================================================================================================================================================================================================
	private int entered_seed;
	private boolean already_registered_a_gs60account;
	///////////////////////////
	private boolean removed_ads_called_from_get_more_credits;
	public int[] ingame_options__thumbnail;
	public int[] ingame_options__card_back;
	public int ingame_options__max_num_card_back;
	public int ingame_options__cur_card_back_index;
	public int current_leaderboard_period;
	/**
     * Combined with current_leaderboard_period as filter * 3 + period. The period is taken to be
     * below 3 so that boards do not overlap.
     */
	public int current_leaderboard_filter;
	public int saved_leaderboard_selected_deal;
	//category whose items are listed in menu 171
	public int rewards_store_current_category;
	private int time_entered_rewards_store;
	public int rewards_cur_item_id;
	public int rewards_cur_item_icon_index;
	public int rewards_cur_item_row_num;
	// shared item individual MENU
	public int cur_selected_rewards_item_on_page;
	//store tab: 0 or 1; items of type 2 show in both
	public int cur_selected_item_type;
	public int leaderboard_selected_game;
	public int cur_selected_game;
	//used to disable any other menus being flipped until a network transaction is complete
	private boolean in_a_network_transaction;
	public int leaderboard_selected_deal;
	public int leaderboard_selected_deal_in_menu;
	public int next_menu_from_spin_wheel;
	private int focused_button;
	private int count_completed_splash_events;
	private int num_of_deals;
	public GS60_Android_Image game_title_1;
	public GS60_Android_Image game_title_2;
	public boolean is_there_a_saved_game;
	public int saved_game_index;
	private boolean from_pause_menu;
	private int facebook__logout_next_menu;
	public byte saved_game_playstyle;
	private boolean from_pause_menu_to_save;
	// cur_item_description MENU
	private int cur_item_description_menu_id;
	public boolean draw_small_header_logo;
	public boolean draw_left_right_arrow;
	private boolean skip_demographic;
	private boolean apply_purchase_to_all_games;
	private int exit_confirm_return_menu;
	public boolean show_menu_header;
	// what global text gets displayed in the generic help screen
	private int selected_global_text;
	private int menu_id__cancel_from_resignation;
	private int menu_id__select_from_resignation;
	private int menu_id__next_from_flag_user;
	// rewards_buy_item MENU
	public int item_in_transaction;
	public int selected_get_more_credit_option;
	private boolean network_update_check_from_store_update;
	//return from buy more credit menu
	private int return_menu_from_get_more_credits;
	public int menu_id__select_user__return_menu;
	public int called_anchor_point_menu;
	public GS60_Android_Image game_splash_bg;
	private String entered_name;
	private String entered_email;
	private String entered_password;
	private boolean prompt_username_change;
	public int unlocked_game_bitmask;
	private boolean startup_network_called;
	public int leaderboard_return_menu;
	public int facebook__feed_post_back_menu;
	// The next menu after a facebook feed post prompt.
	private int facebook__feed_post_next_menu;
	// we need to be able to go back to various menus depending on where the user spawned a facebook connect
	// so that connect dialog has a back button
	// Menu to go back to from the facebook connect menu
	public int facebook__connect_back_menu;
	// Keep track of previous menu for main menu 'Facebook connect' form
	// The next menu that we should go to after a FB connect or register event.  Depending upon events player may go to other menus first
	// so this variable is how we track it
	// Menu to advance to from the facebook connect menu
	public int facebook__connect_next_menu;
	private int leaderboard__retry_menu;
	private int menu_id__network_connect_retry_menu;
	private int network_cancel_return_menu;
	// The next menu after connecting offline access
	public int facebook__connect_offline_access_request_next_menu;
	public int proj_menu_id_next_from_register_success;
	private boolean return_to_main_menu_from_rewards_store;
	private boolean return_to_my_stuff_from_my_look;
	// for backing out of my profile screen we want to continue back to option subscreens
	private boolean options_from_my_settings;
	private boolean pre_game_from_game_select;
	public int gmg_index;
	private int no_internet_warning_flag;
	// Facebook
	private int return_menu_id_from_sync_with_facebook;
	private int time_launch_last_splash;
	private int net_back_menu;
	private int net_next_menu;
	private int net_back_sb;
	private int last_top_button_index;
	public int view_stats_index;
	private int menu_id__return_from_stats;
	// General
	//returned from rewards store
	private int menu_id__return_from_rewards_store;
	// Menu to return to when leaving the My Username menu.
	private int menu_id__return_from_my_username;
	// Menu to return to from the VIP info screen
	private int return_menu_from_vip_info;
	// What menu should help return to after it is exited?
	private int menu_id__help__return_menu;
	private int cur_achievement_num;
	private int current_daily_deal_summary_page;
	private boolean high_score_menu_is_passthrough;
	
	public PROJ_Menu_Mgr(GS60_Applet temp_applet)
	{
		super(temp_applet);
		
		// Each price id starts as an empty non-null string, so it can be read before any download
		// fills it.
		for (int i = 0; i < 16; i++)
		{
			get_more_credits_price_id[i] = new String();
		}
		get_more_credits_amount = new int[16];
		leaderboard_fbindex = new int[6][25];
		leaderboard_fbid = new String[6][25];
		leaderboard_user_names = new String[6][25];
		leaderboard_user_scores = new int[6][25];
		leaderboard_user_id = new int[6][25];
		leaderboard_user_vip = new boolean[6][25];
		leaderboard_more_entry = new boolean[6];
		leaderboard_num_entries = new int[6];
		leaderboard_first_entry = new int[6];
		leaderboard_own_score = new int[6];
		leaderboard_own_rank = new int[6];
		ingame_options__thumbnail = new int[256];
		ingame_options__card_back = new int[256];
		menu_bg_obj = new GS60_Android_Image[4];
		menu_bg_obj_off_x = new int[10];
		menu_bg_obj_off_y = new int[10];
		menu_bg_obj_type = new byte[10];
		menu_bg_obj_speed = new int[10];
		arcade_game_payout = new int[16][4];
		entered_name = null;
		entered_password = null;
		entered_email = null;
		current_leaderboard_period = 0;
		// The filter starts at 1 and the period at 0.
		current_leaderboard_filter = 1;
		
		for (int i = 0; i < 6; i++)
		{
			for (int j = 0; j < 25; j++)
			{
				leaderboard_user_names[i][j] = null;
				leaderboard_fbid[i][j] = null;
			}
		}
		
		return_to_main_menu_from_rewards_store = false;
		return_to_my_stuff_from_my_look = false;
		
		startup_network_called = false;
	}

	//////////////////////////////////////////////////////////////////
	private boolean LeaderboardData_SetupFacebookQuery_OtherUsers()
	{
		boolean success = false;
		int date_of_person = 0;
		
		// Facebook lookups run only with a known user id and a status check result of 2.
		if ((applet.facebook__userid != null) && (applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2))
		{
			applet.m_GS60_FBConnectMgr.queryStringOtherUsers__init();
			
			for (int i = 0; i < 6; i++)
			{
				for (int j = 0; j < leaderboard_num_entries[i]; j++)
				{
					// Ids with zero or one character are skipped.
					if ((leaderboard_fbid[i][j] != null) && (leaderboard_fbid[i][j].length() > 1))
					{					
						success = true;
						
						sb_small.setLength(0);
						sb_small.append(leaderboard_fbid[i][j]);
						
						applet.m_GS60_FBConnectMgr.queryStringOtherUsers__setUid(sb_small, date_of_person);
						// date_of_person is a running index over every id added, across all six
						// deals, starting at 0.
						date_of_person++;
					}
				}
			}
		}

		// This is true only if at least one id was added to the query.
		return success;
	}

	private void Leaderboard_GetFacebookUsername(int deal_index, int player, StringBuffer sb_for_username)
	{	
		// The buffer is always cleared first. A negative player while connected leaves it empty.
		sb_for_username.setLength(0);

		if ((applet.facebook__userid != null) && (applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2))
		{
			if (player >= 0)
			{
				sb_for_username.append(applet.m_GS60_FBConnectMgr.getUserName(deal_index, player));
			}
		}
		else
		{
			// When not connected to Facebook, text 1258 is appended in place of a name.
			applet.external_text_mgr.AppendStringBuffer(sb_for_username, 0, 1258);
		}
	}

	//////////////////////////////////////////////////////////////////

	private int PROJ_CheckReturnMenuIfItWasCalledFromAnAnchorPoint(int menu_id)
	{
		// A pending anchor-point menu overrides the given id once. It is reset to 0 so the next
		// call returns its argument unchanged.
		if (called_anchor_point_menu != 0)
		{
			menu_id = called_anchor_point_menu;
			called_anchor_point_menu = 0;
		}
		
		return menu_id;
	}

	//////////////////////////////////////////////////////////////////

	public int FileDownload_ConvertStringBufferToInt(StringBuffer sb, int default_val)
	{//implementation provided by the engine
		return applet.ConvertStringBufferToInt(sb, default_val);
	}

	//////////////////////////////////////////////////////////////////
	public boolean FileDownload_ExtractStringParameter(String parameter_name, byte[] file_data, int file_length, StringBuffer sb)
	{
		return applet.ServerResponseParser_ExtractStringParameter(parameter_name, file_data, file_length, sb);
	}

	//////////////////////////////////////////////////////////////////
	public void FileDownload_Item_Download_Callback(int last_result, byte[] data_buffer, int downloaded_data_length)
	{
		applet.gs60_activity_indicator__like_iphones__enable = false;
		network_updates__last_result = last_result;
		connection_status_text_id = 0;

		// Result 9 shows text 1118, and any other non-zero result shows 1111. Only a result of 0
		// reloads data, and menu 183 opens in every case.
		if (last_result == 9)
		{
			connection_status_text_id = 1118;
		}
		else if (last_result != 0)
		{
			connection_status_text_id = 1111;
		}
		else
		{
			// Assets are cleared before positional data is reloaded from the possibly new file.
			GS60_AssetMgr.Clear();
		
			if (applet != null)
			{
				applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();
			}
		}

		ActivateMenu(183);
	}

	//////////////////////////////////////////////////////////////////
	public void FileDownload_Mktg_Check_Callback(int last_result, byte[] data_buffer, int downloaded_data_length)
	{
		applet.gs60_activity_indicator__like_iphones__enable = false;
		applet.usage_tracking__active_count = 0;
		network_updates__last_result = last_result;
		applet.network_updates__check_file = null;
		failed_to_initiate_network_check = false;
		
		// The server response is replicated for every source except daily_deal_connect_from == 1.
		if (daily_deal_connect_from != 1)
		{
			applet.m_GS60_Leaderboard.PROJ_ReplicateServerResponse(data_buffer, downloaded_data_length);
		}
		
		// This is the default back-off of 172800 seconds. It is replaced below only when the
		// script supplies SOL4_NextCheckSeconds.
		applet.network_updates__next_check_time__specified_by_script = (int)(System.currentTimeMillis() / 1000L) + 60 * 60 * 24 * 2; //back off for 2 days
		
		if (last_result == 9)
		{
			connection_status_text_id = 1118;
		}
		else if (last_result != 0)
		{
			connection_status_text_id = 1111;
		}
		else
		{	
			applet.m_GS60_MicrotransactionMgr.HELPER_ItemInfoSupport_ParseFromUpdateServer(data_buffer, downloaded_data_length);
			
			// The response is copied into the applet's own array. All later parameter lookups read
			// from that copy, not from data_buffer.
			applet.network_updates__check_file = new byte[downloaded_data_length];
			applet.network_updates__check_file_len = downloaded_data_length;
			
			for (int i = 0; i < downloaded_data_length; i++)
			{
				applet.network_updates__check_file[i] = data_buffer[i];
			}
			
			connection_status_text_id = 0;
						
			//////
			//get the more credits offers
			sb_large.setLength(0);
			FileDownload_ExtractStringParameter("Sol_Free_MoreCreditNum", applet.network_updates__check_file, downloaded_data_length, sb_large);
			int current_download = FileDownload_ConvertStringBufferToInt(sb_large, 0);
			// With a count of zero or less, no offer fields are read. That includes double payout,
			// remove ads, on-sale and bonus credit, so their previous values stay.
			if (current_download > 0)
			{				
				// The count is capped to both arrays, which each hold 16 entries, so at most 16
				// offers are parsed.
				if (current_download > get_more_credits_price_id.length)
				{
					current_download = get_more_credits_price_id.length;
				}
				if (current_download > get_more_credits_amount.length)
				{
					current_download = get_more_credits_amount.length;
				}
				applet.num_of_get_more_credits = current_download;
			
				for (int i = 0; i < applet.num_of_get_more_credits; i++)
				{
					//price id
					sb_large.setLength(0);
					sb_small.setLength(0);
					sb_small.append("Sol_Free_MoreCreditID");
					// Parameter names are numbered from 1, so offer i is read from "...ID" plus
					// (i+1).
					sb_small.append((i+1));
					FileDownload_ExtractStringParameter(sb_small.toString(), applet.network_updates__check_file, downloaded_data_length, sb_large);
					get_more_credits_price_id[i] = null;
					get_more_credits_price_id[i] = sb_large.toString();
					//amount
					sb_large.setLength(0);
					sb_small.setLength(0);
					sb_small.append("Sol_Free_MoreCreditAmount");
					sb_small.append((i+1));
					FileDownload_ExtractStringParameter(sb_small.toString(), applet.network_updates__check_file, downloaded_data_length, sb_large);
					get_more_credits_amount[i] = FileDownload_ConvertStringBufferToInt(sb_large, 0);
				}

				//double payout
				sb_large.setLength(0);
				FileDownload_ExtractStringParameter("Sol_Free_DoublePayout", applet.network_updates__check_file, downloaded_data_length, sb_large);
				// A value of zero or one character leaves the previously stored id unchanged.
				if (sb_large.length() > 1)
				{
					double_payout_price_id = null;
					double_payout_price_id = sb_large.toString();
				}
				//remove ads
				sb_large.setLength(0);
				FileDownload_ExtractStringParameter("Sol_Free_RemoveAds", applet.network_updates__check_file, downloaded_data_length, sb_large);
				if (sb_large.length() > 1)
				{
					remove_ads_price_id = null;
					remove_ads_price_id = sb_large.toString();
				}
				//remove ads
				sb_large.setLength(0);
				FileDownload_ExtractStringParameter("Sol_Free_RemoveAds", applet.network_updates__check_file, downloaded_data_length, sb_large);
				if (sb_large.length() > 1)
				{
					remove_ads_price_id = null;
					remove_ads_price_id = sb_large.toString();
				}
				
				//on_sale
				sb_large.setLength(0);
				FileDownload_ExtractStringParameter("Sol_Free_OnSale", applet.network_updates__check_file, downloaded_data_length, sb_large);
				if (sb_large.length() > 1)
				{
					applet.on_sale_bitmask = 0;
					// Character i set to '1' sets bit i. "0110" gives bits 1 and 2, so the mask is
					// 6. The mask is reset only when the value is longer than one character.
					for (int i = 0; i < sb_large.length(); i++)
					{
						if (sb_large.charAt(i) == '1')
						{
							applet.on_sale_bitmask |= (1<<i);
						}
					}
				}
				
				//bonus remove ads
				sb_large.setLength(0);
				FileDownload_ExtractStringParameter("Sol_Free_BonusRemoveAds", applet.network_updates__check_file, downloaded_data_length, sb_large);
				if (sb_large.length() > 1)
				{
					try
					{
						// Text that is not an integer sets the bonus to 0.
						applet.free_rewards_credit_given_with_game_purchase = (Integer.parseInt(sb_large.toString()));
					}
					catch (Exception e)
					{
						applet.free_rewards_credit_given_with_game_purchase = 0;
					}
					
				}
			}

			//parse arcade payout data
			
			sb_large.setLength(0);
			FileDownload_ExtractStringParameter("Sol_Free_ArcadePayout", applet.network_updates__check_file, downloaded_data_length, sb_large);
			if (sb_large.length() > 1)
			{
				// Filling starts at the last column of row 15. Row r has num_of_game_opt_var[r]
				// columns.
				int cur_deck_col_num = applet.num_of_game_opt_var[15] - 1;
				int cur_deck_row_num = 15;
				
				int current_value = 0;
				int power_of_10 = 1;
				int num_of_decks = 0;
				
				for (int i = 0; i < 16 ; i++)
				{
					num_of_decks += applet.num_of_game_opt_var[i];
				}
				
				//the numbers are read from the end of the string, filling the table from its last entry backwards
				int i = sb_large.length() - 1;
				// num_of_decks is the total cell count across all 16 rows. It drops once per
				// separator, so any text left of the last cell needed is never read.
				for ( ; (i >= 0 && num_of_decks > 0) ; i--)
				{
					char temp_char = sb_large.charAt(i);
					
					if ((temp_char >= '0') && (temp_char <= '9'))
					{
						current_value = current_value + ((temp_char - 48)*power_of_10) ;
						power_of_10 *= 10;
					}
					else
					{
						arcade_game_payout[cur_deck_row_num][cur_deck_col_num] = current_value;	
						current_value = 0;
						power_of_10 = 1;
						
						num_of_decks--;
						if (cur_deck_col_num > 0)
						{//decrement col
							cur_deck_col_num--;
						}
						else
						{//decrement row, reset col
							cur_deck_row_num--;
							// Moving to the previous row restarts at that row's own last column,
							// because rows can differ in length.
							cur_deck_col_num = applet.num_of_game_opt_var[cur_deck_row_num] - 1;
						}
					}
				}
				
				//the first number of the string has no separator before it
				if (i < 0)
				{
					arcade_game_payout[cur_deck_row_num][cur_deck_col_num] = current_value;
				}
			}
			
			applet.m_GS60_MicrotransactionMgr.restoreTransactions();
			
			/////////////////////////////////////////////////////////////////////////
			sb_large.setLength(0);
			if (!FileDownload_ExtractStringParameter("MKTG_Version", applet.network_updates__check_file, downloaded_data_length, sb_large))
				{connection_status_text_id = 1111; } else
				{
				// -99 marks a missing or unparseable version.
				network_updates__mktg_version_just_now_downloaded = FileDownload_ConvertStringBufferToInt(sb_large, -99);

				if (network_updates__mktg_version_just_now_downloaded == -99)
					{connection_status_text_id = 1111; } else
					{
					// A version of -1 means the currently downloaded marketing version is kept.
					if (network_updates__mktg_version_just_now_downloaded == -1)
						{network_updates__mktg_version_just_now_downloaded = applet.network_updates__cur_mktg_version_downloaded; }
					
					sb_large.setLength(0);
					if (!FileDownload_ExtractStringParameter("MKTG_Description", applet.network_updates__check_file, downloaded_data_length, sb_large))
						{connection_status_text_id = 1111; } else
						{
			
						// A user id is taken from the server only when none has been assigned yet,
						// meaning it is 0.
						if (applet.network__userid == 0)
						{
							sb_large.setLength(0);
							FileDownload_ExtractStringParameter("SOL4_UserID", applet.network_updates__check_file, downloaded_data_length, sb_large);
							applet.network__userid = FileDownload_ConvertStringBufferToInt(sb_large, 0);
						}

						///////////
						sb_large.setLength(0);
						FileDownload_ExtractStringParameter("S16_CMSHOP_ID__GMG", applet.network_updates__check_file,
								applet.network_updates__check_file_len, sb_large);
						applet.network_updates__cmshop_id__gmg = FileDownload_ConvertStringBufferToInt(sb_large, 0);

						///////////
						sb_large.setLength(0);
						FileDownload_ExtractStringParameter("S16_CMSHOP_ID__GMG_2", applet.network_updates__check_file,
								applet.network_updates__check_file_len, sb_large);
						applet.network_updates__cmshop_id__gmg_2 = 
							FileDownload_ConvertStringBufferToInt(sb_large, 0);
						
						//the next check time is only taken when both of these parameters exist
						if (FileDownload_TestExistenceOfStringParameter("MKTG_Description", applet.network_updates__check_file, downloaded_data_length)
							&& FileDownload_TestExistenceOfStringParameter("SOL4_DownloadScript", applet.network_updates__check_file, downloaded_data_length)
						)
							{
							sb_large.setLength(0);
							if (!FileDownload_ExtractStringParameter("SOL4_NextCheckSeconds", applet.network_updates__check_file, downloaded_data_length, sb_large))
								{connection_status_text_id = 1111; } else {
							
								// -99999 marks a value that could not be converted. It still flows
								// through the clamp to 0 below.
								int seconds_till_next = FileDownload_ConvertStringBufferToInt(sb_large, -99999);
								
								if (seconds_till_next == -99999)
									{connection_status_text_id = 1111; }
								
								// The script's delay is kept within 0 to 2592000 seconds, which is
								// 30 days.
								if (seconds_till_next > 2592000)
									{seconds_till_next = 2592000;}
								
								if (seconds_till_next < 0)
									{seconds_till_next = 0;}
								
								applet.network_updates__next_check_time__specified_by_script = (int)(System.currentTimeMillis() / 1000L) + seconds_till_next;
								}
							}
						}
					}
				}
		}
		
		if (connection_status_text_id == 1111)
			{
				applet.UsageTracking_Increment(0, 1012, 1);
				// Adding the difference from the current value leaves entry 1013 equal to
				// last_result, while 1012 counts failures.
				applet.UsageTracking_Increment(0, 1013, last_result - applet.UsageTracking_GetVal(0, 1013));
			}
		
		// With daily_deal_connect_from at 0 this is the startup path. Menu 143 opens only after
		// two splash events have completed, and this callback is one of them. If it finishes
		// first, it only counts itself.
		if (daily_deal_connect_from == 0)
		{
			if (count_completed_splash_events > 0)
			{
				//keep the splash up for at least 2 seconds
				while (((int)SystemClock.uptimeMillis() - time_launch_last_splash) < 2000) {}
				if (++count_completed_splash_events >= 2)
				{
					ActivateMenu(143);	
				}
			}
			else
			{
				count_completed_splash_events++;
			}
		}
		else
		{
			// Any other connect source goes straight to menu 143, without waiting for the splash.
			ActivateMenu(143);
		}

		// Post data is cleared on every outcome, after the menu has been chosen.
		applet.net_post_data = null;
	}

	//===================================================================================================================
    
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

	
	protected GS60_Canvas PROJ_ActivateMenu3(int proj_menu)
	{
		GS60_Canvas canvas;
		
		switch(proj_menu)
		{
			// Start a network transaction and show the connecting screen
			case 214:
			case 221:
			case 224:
			case 232:
			case 234:
			case 235:
			case 301:
			case 336:
			case 340:
			case 344:
			case 345:
			case 351:
			case 356:
			case 362:
			case 367:
			case 408:
			{
				in_a_network_transaction = true;
				applet.gs60_activity_indicator__like_iphones__enable = true;
				applet.m_GS60_Leaderboard.leaderboard_query.setLength(0);
				menu_id__network_connect_retry_menu = proj_menu;
				
				canvas = new GS60_MenuScreen_Text(		
											applet,
											applet.menu_mgr,
											applet.external_text_mgr.GetString(0, 1167),
											applet.external_text_mgr.GetString(0, 1168),
											(proj_menu != 232 && proj_menu != 234 && proj_menu != 224
											&& proj_menu != 214 && proj_menu != 221) ? 312 : 216,
											-1,
											0,
											-1,
											40);
				break;
			}
			
			case 216:
				applet.gs60_activity_indicator__like_iphones__enable = false;
				canvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null,
						applet.external_text_mgr.GetString(0, 1211), 0, -1, 0, -1, 32);
				break;
				
			// Network transaction finished: show the result
			case 306:
			case 337:
			case 342:
			case 346:
			case 348:
			case 352:
			case 357:
			case 363:
			case 368:
			case 411:
			case 506:
			case 509:
			case 512:
			case 515:
			case 546:
			{
				applet.gs60_activity_indicator__like_iphones__enable = false;
				
				int next_menu = 6;
				int text_flags = 160;
				int status = 0;
				int transaction_status = applet.m_GS60_Leaderboard.transaction_status;
				int server_response_result;
				
				if (applet.m_GS60_Leaderboard.server_response_result != 9 && transaction_status == 1)
					server_response_result = applet.m_GS60_Leaderboard.server_response_result;
				else
					server_response_result = transaction_status;
				
				int result_text_id = 0;
				
				switch(proj_menu)
				{
					case 306:
						result_text_id = 1300;
						break;
						
					case 337:
						status = applet.m_GS60_Leaderboard.ParseResponse_GetInt("status", 0);
						if (status != 2 && status != 3 && status != 10)
							status = 0;
						next_menu = return_user ? 319 : 315;
						skip_demographic = true;
						break;
						
					case 342:
						next_menu = 55;
						result_text_id = 1299;
						break;
						
					case 346:
					case 348:
						next_menu = leaderboard_return_menu;
						result_text_id = 1298;
						break;
						
					case 352:
						next_menu = 300;
						break;
						
					case 357:
						next_menu = 174;
						break;
						
					case 363:
						next_menu = menu_id__next_from_flag_user;
						break;
						
					case 368:
						next_menu = next_menu_from_spin_wheel;
						break;
						
					case 411:
						next_menu = return_menu_id_from_sync_with_facebook;
						result_text_id = 1297;
						break;
						
					case 509:
						transaction_status = applet.m_GS60_Leaderboard.ParseResponse_GetInt("actual_status", 0);
						server_response_result = transaction_status;
						status = transaction_status;
						// falls through
					case 506:
					case 512:
					case 515:
						next_menu = transaction_status == 13 ? 537 : facebook__connect_back_menu;
						
						// Store the server's value in the usage tracking slot
						if (proj_menu == 506)
							applet.UsageTracking_Increment(0, 7001, server_response_result - applet.UsageTracking_GetVal(0, 7001));
						else
							applet.UsageTracking_Increment(0, 7003, server_response_result - applet.UsageTracking_GetVal(0, 7003));
						break;
						
					case 546:
						next_menu = facebook__connect_back_menu;
						break;
						
					default:
						break;
				}
				
				if (status == 0)
					text_flags = 0xa0 | 0x40;
				
				if (result_text_id == 0)
				{
					if (proj_menu == 509)
					{
						applet.m_GS60_Leaderboard.ParseResponse_GetString("err_msg", sb_small);
						sb_large.append(sb_small.toString());
					}
					else if (applet.m_GS60_Leaderboard.error_msg != null)
					{
						sb_large.append(applet.m_GS60_Leaderboard.error_msg);
					}
				}
				else
				{
					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, result_text_id);
				}
				
				canvas = new GS60_MenuScreen_Text(		
											applet,
											applet.menu_mgr,
											null,
											sb_large.toString(),
											next_menu,
											0,
											status == 0 ? menu_id__network_connect_retry_menu : 0,
											status == 0 ? 2 : -1,
											text_flags);
				show_menu_header = false;
				break;
			}
												
			// MENU_DAILY_DEAL_BEHAVIOR
			case 307:
			{						
				if (applet.facebook__userid == null || applet.m_GS60_FBConnectMgr.statusCheckResultType() != 2)
					current_leaderboard_filter = 1;
				
							applet.dynamic_little_boxes__cur_index = 8;
				
							int 	last_rank =      leaderboard_num_entries[current_leaderboard_filter*3 + current_leaderboard_period],
									first_rank=      leaderboard_first_entry[current_leaderboard_filter*3 + current_leaderboard_period];
									
							applet.leaderboard_button_pressed = -1;
							
							if(last_rank > 0)
							{								
								GS60_MenuScreen_Standard menu = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, null, leaderboard_return_menu, 0, 0);
								
								int name_width = applet.GetStringWidth("  ") - applet.GetStringWidth(" ");
								
								sb_small.setLength(0);
								
								if (first_rank > 0)
									menu.AddButton(new GS60_MenuButton(" ", null, 345, 67, 0, 0));
								
									for (int x=0; x<last_rank; x++)
									{
										
										if (leaderboard_user_names[current_leaderboard_filter*3 + current_leaderboard_period][x] != null)
											menu.AddButton(new GS60_MenuButton(" ", null, 0, 68, x, 0));
									}								
								
								if (leaderboard_more_entry[current_leaderboard_filter*3 + current_leaderboard_period])
									menu.AddButton(new GS60_MenuButton(" ", null, 345, 66, 0, 0));
								
								if (leaderboard_own_rank[current_leaderboard_filter*3 + current_leaderboard_period] != -1)
								{
									int entry = leaderboard_own_rank[current_leaderboard_filter*3 + current_leaderboard_period];
									entry -= (applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead) ? 1 : 2;		// offset for top entries
									entry--;			// since its a rank, it is one higher than index
									
									if (entry > first_rank)
										menu.top_button = entry - first_rank;					// set your rank to be at the top of rank page
								}
								
								menu.ForceFocus(applet.selected_opponent + ((first_rank > 0) ? (first_rank >= 25) ? 1 : 0 : 0));	
								
								canvas = menu;
							}
							
							else
							{	
								canvas = new GS60_MenuScreen_Text(		
															applet,
															applet.menu_mgr,
															null,
															applet.external_text_mgr.GetString (0, 1197),			// no results found
															leaderboard_return_menu,							// return from function
															0,										// yes button		
															0,
															-1,
															160);
							}						
				break;
			}
			
			// Daily Deals play
			case 310:
				applet.need_to_check_for_day_rollover = false;
				
				if (is_there_a_saved_game)
				{
					if (saved_leaderboard_selected_deal != leaderboard_selected_deal_in_menu)
					{
						menu_id__cancel_from_resignation = 311;
						menu_id__select_from_resignation = 310;
						ActivateMenu(70);
					}
					else
					{
						ActivateMenu(238);
					}
					canvas = null;
					break;
				}
				
				// Not a VIP and not enough points to pay for the deal
				if ((int)(System.currentTimeMillis() / 1000L) - applet.vip_expired_time > 0
					&& applet.achievements_available_reward_points < applet.daily_deal_cost[leaderboard_selected_deal_in_menu])
				{
					ActivateMenu(431);
					canvas = null;
					break;
				}
				
				applet.UsageTracking_Increment(0, 5004, 1);
				applet.new_icon_bitmask |= 1 << leaderboard_selected_deal_in_menu;
				applet.daily_deals_seen_bitmask |= 1 << leaderboard_selected_deal_in_menu;
				applet.daily_deals_seen_bitmask_since_last_sync |= 1 << leaderboard_selected_deal_in_menu;
				entered_seed = applet.daily_deal_game_num[leaderboard_selected_deal_in_menu];
				applet.UnloadCardImages(false);
				applet.DestroyGame();
				applet.last_selected_game_button_index = applet.last_played_game_button_index = (short)applet.daily_deal_game_type[leaderboard_selected_deal_in_menu];
				applet.play_style__last_selected[applet.last_selected_game_button_index] = applet.daily_deal_play_type[leaderboard_selected_deal_in_menu];
				PROJ_ButtonUsed(7, applet.daily_deal_game_type[leaderboard_selected_deal_in_menu], 1, 0,
						applet.daily_deal_game_type[leaderboard_selected_deal_in_menu] + 10, 0, true);
				
				if (applet.custom_game.num_opt_vars > 0)
				{
					applet.custom_game.opt_vars[0] = applet.daily_deal_play_type[leaderboard_selected_deal_in_menu];
					applet.custom_game.opt_vars_backup[0] = applet.daily_deal_play_type[leaderboard_selected_deal_in_menu];
				}
				
				ActivateMenu(12);
				canvas = null;
				break;
				
			// Parse the leaderboard response
			case 347:
			case 349:
				if (proj_menu == 347 || current_leaderboard_filter == 1)
				{
					for (int filter = 1; filter < 2; filter++)
					{
						for (int period = 0; period < 3; period++)
						{
							int index;
							
							if (proj_menu == 347)
								index = filter*3 + period;
							else
								index = current_leaderboard_filter*3 + current_leaderboard_period;
							
							sb_small.setLength(0);
							
							if (proj_menu == 347)
							{
								applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);
								sb_small.setLength(0);
								sb_small.append(period == 0 ? 'D' : period == 1 ? 'W' : 'M');
								sb_small.append(filter == 0 ? '0' : '2');
								sb_large.setLength(0);
								sb_large.append("own_rank");
								sb_large.append(sb_small.toString());
								leaderboard_own_rank[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), -1);
							}
							else
							{
								leaderboard_own_rank[index] = -1;
							}
							
							sb_large.setLength(0);
							sb_large.append("num_entry");
							sb_large.append(sb_small.toString());
							leaderboard_num_entries[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0);
							
							int last_search_itr = applet.m_GS60_Leaderboard.last_search_itr;
							StringBuffer entry_buffer = new StringBuffer(16);
							
							sb_large.setLength(0);
							sb_large.append("name");
							sb_large.append(sb_small.toString());
							
							for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
							{
								applet.m_GS60_Leaderboard.last_search_itr = last_search_itr;
								entry_buffer.setLength(0);
								applet.m_GS60_Leaderboard.ParseResponse_GetString_Indexed(sb_large.toString(), entry, entry_buffer);
								leaderboard_user_names[index][entry] = null;
								
								if (entry_buffer.charAt(0) == '-')
								{
									entry_buffer.setLength(0);
									applet.external_text_mgr.AppendStringBuffer(entry_buffer, 0, 1258);
								}
								
								leaderboard_user_names[index][entry] = entry_buffer.toString();
							}
							
							sb_large.setLength(0);
							sb_large.append("fbid");
							sb_large.append(sb_small.toString());
							
							for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
							{
								applet.m_GS60_Leaderboard.last_search_itr = last_search_itr;
								entry_buffer.setLength(0);
								applet.m_GS60_Leaderboard.ParseResponse_GetString_Indexed(sb_large.toString(), entry, entry_buffer);
								leaderboard_fbid[index][entry] = null;
								leaderboard_fbid[index][entry] = entry_buffer.toString();
							}
							
							int score_search_itr = applet.m_GS60_Leaderboard.last_search_itr;
							sb_large.setLength(0);
							sb_large.append("score");
							sb_large.append(sb_small.toString());
							
							for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
							{
								applet.m_GS60_Leaderboard.last_search_itr = score_search_itr;
								leaderboard_user_scores[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), entry, 0);
							}
							
							int id_search_itr = applet.m_GS60_Leaderboard.last_search_itr;
							sb_large.setLength(0);
							sb_large.append("id_list");
							sb_large.append(sb_small.toString());
							
							for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
							{
								applet.m_GS60_Leaderboard.last_search_itr = id_search_itr;
								leaderboard_user_id[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), entry, 0);
							}
							
							int vip_search_itr = applet.m_GS60_Leaderboard.last_search_itr;
							sb_large.setLength(0);
							sb_large.append("ext_val");
							sb_large.append(sb_small.toString());
							
							for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
							{
								applet.m_GS60_Leaderboard.last_search_itr = vip_search_itr;
								leaderboard_user_vip[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), entry, 0) > 0;
							}
							
							sb_large.setLength(0);
							sb_large.append("first_entry");
							sb_large.append(sb_small.toString());
							leaderboard_first_entry[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0);
							
							sb_large.setLength(0);
							sb_large.append("more");
							sb_large.append(sb_small.toString());
							leaderboard_more_entry[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0) != 0;
							
							if (proj_menu == 349)
								break;
						}
						
						if (proj_menu == 349)
							break;
					}
				}
				
				// Friends leaderboard
				if (applet.facebook__userid != null && applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2
					&& (proj_menu == 347 || current_leaderboard_filter == 0))
				{
					for (int period = 0; period < 3; period++)
					{
						int index;
						
						if (proj_menu == 347)
							index = period;
						else
							index = current_leaderboard_filter*3 + current_leaderboard_period;
						
						sb_small.setLength(0);
						sb_small.append(index == 0 ? 'D' : index == 1 ? 'W' : 'M');
						
						sb_large.setLength(0);
						sb_large.append("friend_rank");
						sb_large.append(sb_small.toString());
						leaderboard_own_rank[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), -1);
						
						sb_large.setLength(0);
						sb_large.append("friend_count");
						sb_large.append(sb_small.toString());
						leaderboard_num_entries[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0);
						
						int last_search_itr = applet.m_GS60_Leaderboard.last_search_itr;
						StringBuffer entry_buffer = new StringBuffer(32);
						
						sb_large.setLength(0);
						sb_large.append("rank");
						sb_large.append(sb_small.toString());
						
						// Each entry holds fbid, score, vip and id in a row
						int value_index = 0;
						
						for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
						{
							leaderboard_user_names[index][entry] = null;
							leaderboard_user_names[index][entry] = new String("Facebook User");
							
							entry_buffer.setLength(0);
							applet.m_GS60_Leaderboard.ParseResponse_GetString_Indexed(sb_large.toString(), value_index, entry_buffer);
							leaderboard_fbid[index][entry] = null;
							leaderboard_fbid[index][entry] = entry_buffer.toString();
							value_index++;
							
							leaderboard_user_scores[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), value_index, 0);
							value_index++;
							
							leaderboard_user_vip[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), value_index, 0) > 0;
							value_index++;
							
							leaderboard_user_id[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), value_index, 0);
							value_index++;
						}
						
						sb_large.setLength(0);
						sb_large.append("friend_first_entry");
						sb_large.append(sb_small.toString());
						leaderboard_first_entry[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0);
						
						sb_large.setLength(0);
						sb_large.append("more_friend");
						sb_large.append(sb_small.toString());
						leaderboard_more_entry[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0) != 0;
						
						if (proj_menu == 349)
							break;
					}
				}
				
				if (LeaderboardData_SetupFacebookQuery_OtherUsers())
					ActivateMenu(524);
				else
					ActivateMenu(307);
				
				canvas = null;
				break;
				
			case 350:
				canvas = new GS60_MenuScreen_Text(		
											applet,
											applet.menu_mgr,
											applet.external_text_mgr.GetString(0, 1153),
											applet.external_text_mgr.GetString(0, 1197),			// no results found
											leaderboard_return_menu,
											0,
											leaderboard_return_menu,
											2,
											232);
				break;
				
			case 353:
				for (int key_id = 74; key_id <= 77; key_id++)
				{
					for (int period = 0; period < 3; period++)
					{
						if (period == 0 || key_id == 77)
						{
							sb_small.setLength(0);
							sb_small.append("r");
							
							if (period == 0)
								sb_small.append("D");
							else if (period == 1)
								sb_small.append("W");
							else
								sb_small.append("M");
							
							sb_small.append(key_id);
							
							int rank = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_small.toString(), 0);
							
							if (rank > 0)
							{
								if (key_id < 77)
									applet.external_text_mgr.AppendStringBuffer(sb_large, 0, applet.daily_deal_game_type[key_id - 74] + 7);
								else
									applet.external_text_mgr.AppendStringBuffer(sb_large, 0, period + 1190);
								
								sb_large.append(":}");
								sb_large.append(rank);
								sb_large.append("\\");
							}
						}
					}
				}
				
				if (sb_large.length() == 0)
					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1199);
				
				canvas = new GS60_MenuScreen_Text(		
											applet,
											applet.menu_mgr,
											applet.external_text_mgr.GetString(0, 1152),
											sb_large.toString(),
											300,
											0,
											0,
											-1,
											168);
				break;
				
			case 431:
			{
				return_menu_from_get_more_credits = 300;
				
				GS60_MenuScreen_Standard menu = new GS60_MenuScreen_Standard(applet, applet.menu_mgr,
						applet.external_text_mgr.GetString(0, 1149), return_menu_from_get_more_credits, 0, 8);
				menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1060), null, 7, 0, 0, 4));
				menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1210), null, 212, 0, 0, 4));
				
				canvas = menu;
				break;
			}
				
			default:
				canvas = null;
				break;
		}
		
		return canvas;
	}

	protected GS60_Canvas PROJ_ActivateMenu4(int menu_id)
	{
		GS60_Canvas newCanvas = null;

		switch(menu_id)
		{
		case 20:
			{
				last_top_button_index = 0;
				GS60_MenuScreen_Standard standard = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1035), 6, 0, 8);
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1045), null, 22, 0, 0, 4));
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1047), null, 24, 0, 0, 4));
				// The register button appears only while no username is stored, and both return
				// targets are set to this menu.
				if(applet.m_GS60_Leaderboard.username == null)
				{
					menu_id__select_user__return_menu = menu_id;
					proj_menu_id_next_from_register_success = menu_id;
					standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1131), null, 438, 0, 0, 4));
				}
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 111), null, 52, 0, 0, 4));
				// The username button appears only for a stored name that does not start with '-'.
				if((applet.m_GS60_Leaderboard.username != null) && (applet.m_GS60_Leaderboard.username.charAt(0) != '-'))
				{
					menu_id__return_from_my_username = menu_id;
					standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 986), null, 355, 0, 0, 4));
				}
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 989), null, 86, 0, 0, 4));
				newCanvas = standard;
			}
			break;

		case 312:
			// When the transaction cannot be cancelled, no canvas is built and null is returned.
			if(!applet.m_GS60_Net.transaction_is_cancelable)
			{
				break;
			}
			newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0, 1171), 0, -1, 0, -1, 32);
			show_menu_header = false;
			break;

		case 341:
			{
				int top_lb_rank_index = -1;
				// Keeps only the low 15 bits, then copies them into bits 15 to 29, e.g. 0x0005
				// becomes 0x0005 | 0x28000 = 0x28005.
				applet.daily_deals_played_bitmask &= 0x00007fff;
				applet.daily_deals_played_bitmask |= (applet.daily_deals_played_bitmask << 15);
				score_posted = true;
				int[] leaderboard_myradius = new int[6];
				sb_large.append("World Rank :\\\\");

				final int DIVIDING_NTH = 2;

				int rank_index = 0;
				// Six indexed values: even indices 0, 2 and 4 are the daily, weekly and monthly
				// rank, and each odd index that follows is printed as that group's " of " total.
				for(rank_index=0; rank_index<(3 * DIVIDING_NTH); rank_index++)	// 3 times 2 format groups for World
				{
					leaderboard_myradius[rank_index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed("worldrank", rank_index, 1);

					if(rank_index == 0)
					{
						sb_large.append("Daily ");		
						applet.leaderboard_current_daily_rank = leaderboard_myradius[rank_index]; 
					}				
					else if(rank_index == (1 * DIVIDING_NTH))
					{
						sb_large.append("Weekly ");
					}
					else if(rank_index == (2 * DIVIDING_NTH))
					{
						sb_large.append("Monthly ");
					}

					if((rank_index % DIVIDING_NTH) == 0)
					{
						sb_large.append(": ").append(leaderboard_myradius[rank_index]);
						if(leaderboard_myradius[rank_index] == 1)
						{
							// Maps rank index 0, 2 or 4 to 0, 1 or 2. If several boards rank 1,
							// the last one (monthly) wins; the +1 below makes it feed condition 1
							// to 3.
							top_lb_rank_index = rank_index / 2;
						}
					}
					else
					{   
						sb_large.append(" of ").append(leaderboard_myradius[rank_index]).append("\\");
					}
				} 

				applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);

				// If we got a world rank #1 and haven't asked about it to post to facebook yet, ask now.
				if((top_lb_rank_index != -1) && (!applet.facebook__feed_post_question_prompted[top_lb_rank_index + 1]))
				{
					// Back and next both point to 55, so every path out of the prompt and the
					// connect flow ends where this menu would have gone.
					facebook__feed_post_back_menu = facebook__feed_post_next_menu = 55;
					facebook__connect_back_menu = facebook__connect_next_menu = 55;
					applet.facebook__publish_feed_condition = top_lb_rank_index + 1;
					ActivateMenu(535);
					// Leaves the switch without activating 55, and no canvas is returned.
					break;
				}
			}

			ActivateMenu(55);
			break;

		case 369:
			applet.achievements_available_reward_points += applet.total_wheel_spin_bonus;
			applet.achievements_last_reward_points += applet.total_wheel_spin_bonus;
			applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);
			// The 4x flag is cleared only when the condition 13 prompt is actually shown.
			if((!applet.facebook__feed_post_question_prompted[13]) && applet.just_got_4x_on_wheel)
			{
				applet.just_got_4x_on_wheel = false;
				facebook__feed_post_next_menu = next_menu_from_spin_wheel;
				facebook__feed_post_back_menu = next_menu_from_spin_wheel;
				facebook__connect_back_menu = next_menu_from_spin_wheel;
				facebook__connect_next_menu = next_menu_from_spin_wheel;
				applet.facebook__publish_feed_condition = 13;
				ActivateMenu(535);
				break;
			}
			ActivateMenu(next_menu_from_spin_wheel);
			break;

		case 500:
		case 521:
		case 524:
		case 532:
			in_a_network_transaction = true;

			newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0, 1256), 0, -1, 0, -1, 32800);
			break;

		// used after a facebook connect, to decide where to go next; detects when the connected facebook user differs from the stored one.
		case 501:
			sb_small.append(applet.m_GS60_FBConnectMgr.getUserUid(0, 0));

			// check if user is connected as a facebook user that is DIFFERENT than the stored one.
			// A null stored facebook ID means there is nothing to compare against.
			boolean is_a_different_facebook_user = false;
			if(applet.facebook__userid != null)
			{
				// A fetched uid of one character or less, or of a different length, counts as a
				// different user; equal lengths are compared character by character.
				if((sb_small.length() > 1) && (sb_small.length() == applet.facebook__userid.length()))
				{
					for(int i=0; i < sb_small.length(); i++)
					{
						if(applet.facebook__userid.charAt(i) != sb_small.charAt(i))
						{
							is_a_different_facebook_user = true;
							break;
						}
					}
				}
				else
				{
					is_a_different_facebook_user = true;
				}
			}

			if(is_a_different_facebook_user)
			{
				applet.m_GS60_FBConnectMgr.Connect(539, 539, 2, 1);
				break;
			}

			applet.user_acknowledged_fb_session_lost = false;

			// decide which menu follows the offline access request
			facebook__connect_offline_access_request_next_menu = ((applet.facebook__userid != null) && (applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2)) ? facebook__connect_next_menu : 507;

			if(!applet.m_GS60_FBConnectMgr.hasOfflineAccess())
			{
				// still need offine access - go through request flow
				ActivateMenu(503);
			}
			else
			{
				ActivateMenu(facebook__connect_offline_access_request_next_menu);
			}
			break;

		case 502:
		case 523:
		case 526:
		case 534:
			// If the call adds its last argument, this leaves counter 7006 equal to menu_id, e.g.
			// stored 502 and menu 534 add 32.
			applet.UsageTracking_Increment(0, 7006, menu_id - applet.UsageTracking_GetVal(0, 7006));

			if(applet.m_GS60_FBConnectMgr.statusCheckResultType() == 1)
			{
				applet.UsageTracking_Increment(0, 7012, 1);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1293);
			}
			else
			{
				applet.UsageTracking_Increment(0, 7013, 1);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1292);
			}

			if(applet.m_GS60_FBConnectMgr.connectionResultCode() == 1)
			{
				// Only 534 returns to the feed post back menu; the other three return to the
				// connect back menu.
				ActivateMenu((menu_id == 534) ? facebook__feed_post_back_menu : facebook__connect_back_menu);
			}
			else
			{
				newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, "", sb_large.toString(), (menu_id == 534) ? facebook__feed_post_back_menu : facebook__connect_back_menu, 0, 0, -1, 160);
			}
			break;

		case 503:
			applet.m_GS60_FBConnectMgr.Connect(facebook__connect_offline_access_request_next_menu, facebook__connect_offline_access_request_next_menu, 7, 8);
			break;

		case 504:
		case 507:
		case 510:
		case 513:
		case 543:
		case 544:
			{
				int text_index;
				switch(menu_id)
				{
				case 543:
				case 544:
					text_index = 1257;
					break;
				default:
					text_index = 1168;
					break;
				}
				newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0, text_index), 0, -1, 0, -1, 32800);
			}
			break;

		case 508:
			{
				int account_type = applet.m_GS60_Leaderboard.ParseResponse_GetInt("account_type", 0);
				// Type 3 goes to 509 before any usage tracking or account handling.
				if(account_type == 3)
				{
					ActivateMenu(509);
					break;
				}

				if(account_type == 0)
				{
					applet.UsageTracking_Increment(0, 7000, 1);
				}
				else
				{
					applet.UsageTracking_Increment(0, 7002, 1);
				}

				int next_menu = facebook__connect_next_menu;
				int new_uid = applet.m_GS60_Leaderboard.ParseResponse_GetInt("new_uid", 0);
				int bonus = applet.m_GS60_Leaderboard.ParseResponse_GetInt("bonus", 0);

				// Only account type 0 earns the bonus. If an account was already registered, a
				// nonzero type only selects the result menu.
				if(already_registered_a_gs60account)
				{
					if(account_type == 0)
					{
						next_menu = 513;
						applet.achievements_last_reward_points += bonus;
						applet.achievements_available_reward_points += bonus;
					}
					else if(account_type == 1)
					{
						next_menu = 510;
					}
					else if(account_type == 2)
					{
						next_menu = 543;
					}
				}
				else
				{
					if(account_type == 0)
					{
						next_menu = 504;
						applet.achievements_last_reward_points += bonus;
						applet.achievements_available_reward_points += bonus;
					}
					else
					{
						// take over the account name and password sent back by the server
						applet.network__userid = new_uid;
						// Emptied first so the stored name is only the parsed value; the same is
						// done for the password.
						sb_small.setLength(0);
						applet.m_GS60_Leaderboard.ParseResponse_GetString("new_uname", sb_small);
						if(applet.m_GS60_Leaderboard.username != null)
						{
							applet.m_GS60_Leaderboard.username = null;
						}
						applet.m_GS60_Leaderboard.username = sb_small.toString();
						sb_small.setLength(0);
						applet.m_GS60_Leaderboard.ParseResponse_GetString("new_pass", sb_small);
						if(applet.m_GS60_Leaderboard.userpassword != null)
						{
							applet.m_GS60_Leaderboard.userpassword = null;
						}
						applet.m_GS60_Leaderboard.userpassword = sb_small.toString();
						// Making last equal to available leaves no outstanding reward difference
						// for the adopted account.
						applet.achievements_last_reward_points = applet.achievements_available_reward_points;
						next_menu = 544;
					}
					// Auto posting is switched on only on the first registration path.
					applet.auto_score_posting = true;
				}

				ActivateMenu(next_menu);
			}
			break;

		case 511:
		case 514:
			ActivateMenu(543);
			break;

		case 522:
			ActivateMenu(344);
			break;

		case 525:
			// map the facebook ids of the leaderboard entries to friend indices; unknown ids are cleared
			for(int board=0; board < 6; board++)
			{
				// Expects all three arrays to hold six boards, each sized for at least its entry
				// count.
				for(int entry=0; entry < leaderboard_num_entries[board]; entry++)
				{
					if((leaderboard_fbid[board][entry] != null) && (leaderboard_fbid[board][entry].length() > 1))
					{
						sb_small.setLength(0);
						sb_small.append(leaderboard_fbid[board][entry]);
						leaderboard_fbindex[board][entry] = applet.m_GS60_FBConnectMgr.convertFacebookIDtoIndex(2, sb_small);
						// A negative index means the ID has no friend index; clearing it makes
						// later passes skip the entry.
						if(leaderboard_fbindex[board][entry] < 0)
						{
							leaderboard_fbid[board][entry] = null;
						}
					}
				}
			}
			ActivateMenu(307);
			break;

		case 533:
			applet.facebook__feed_post_question_prompted[applet.facebook__publish_feed_condition] = true;
			// 9999 means no pending feed condition; 550 compares against it.
			applet.facebook__publish_feed_condition = 9999;
			ActivateMenu(facebook__feed_post_next_menu);
			break;

		case 535:
			applet.m_GS60_SoundMgr.Music_LoadAndPlay("/menu_music");

			// Prevent the user from being prompted for the same thing again.
			applet.facebook__feed_post_question_prompted[applet.facebook__publish_feed_condition] = true;

			applet.UsageTracking_Increment(0, 7008, 1);
			// Per-condition counter, e.g. condition 13 increments 7113.
			applet.UsageTracking_Increment(0, applet.facebook__publish_feed_condition + 7100, 1);
			{
				int next_menu = 532;
				// Without a stored ID and a status check type of 2, accepting first goes through
				// 500, and both connect exits are set to 532 so the post resumes afterwards.
				if((applet.facebook__userid == null) || (applet.m_GS60_FBConnectMgr.statusCheckResultType() != 2))
				{
					proj_menu_id_next_from_register_success = 532;
					facebook__connect_next_menu = 532;
					facebook__connect_back_menu = facebook__feed_post_back_menu;
					next_menu = 500;
				}

				newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0, 1275), facebook__feed_post_back_menu, 0, next_menu, 2, 224);
			}
			break;

		case 537:
			applet.m_GS60_FBConnectMgr.Connect(538, 538, 2, 1);
			break;

		// clear ID
		case 538:
			if(applet.facebook__userid != null)
			{
				applet.facebook__userid = null;
			}
			ActivateMenu(facebook__connect_back_menu);
			break;

		case 539:
			newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, "", applet.external_text_mgr.GetString(0, 1296), facebook__connect_back_menu, 0, 0, -1, 160);
			break;

		case 540:
			{
				applet.UsageTracking_Increment(0, 7009, 1);
				GS60_MenuScreen_Standard standard = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, null, 541, 0, 0);
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1282), null, 500, 0, 0, 4));
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1281), null, 541, 0, 0, 4));
				newCanvas = standard;
			}
			break;

		case 541:
			applet.user_acknowledged_fb_session_lost = true;
			applet.UsageTracking_Increment(0, 7011, 1);
			ActivateMenu(facebook__connect_back_menu);
			break;

		case 545:
			applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);
			ActivateMenu(facebook__connect_next_menu);
			break;

		case 550:
			// The post-game criteria check sets up the feed post condition
			applet.FacebookFeedPosting_PostGameCriteriaCheck();
			facebook__feed_post_back_menu = 69;
			facebook__feed_post_next_menu = 69;
			// The criteria check sets the condition; if it is still 9999, the prompt is skipped
			// and 69 is shown.
			ActivateMenu((applet.facebook__publish_feed_condition != 9999) ? 535 : 69);
			break;
		}

		return(newCanvas);
	}// PROJ_ActivateMenu4

	// This file is an excerpt of a larger class. It holds the menu-activation switch that builds
	// and opens each menu screen from a menu id, plus the state fields that switch reads and writes.
	// Member used here but declared elsewhere in the class:
	//   public void PROJ_ButtonUsed(int i, int cur_selected_slot, int i1, int cur_selected_rewards_item_on_page, int i2, int selected_global_text, boolean z)

/**
 * Builds the screen for menu_id. Cases that forward with ActivateMenu, or switch to the game
 * canvas, leave new_canvas null; unknown ids also return null.
 */
protected GS60_Canvas PROJ_ActivateMenu5(int menu_id)
{
	GS60_Canvas new_canvas = null;

	switch (menu_id)
	{

		case 7: // choose game screen
			applet.need_to_check_for_day_rollover = true;

			pre_game_from_game_select = true;

			applet.UnloadCardImages(false);

			applet.DestroyGame();

			applet.last_selected_game_button_index = applet.last_selected_product;
			GS60_MenuScreen_Standard mss = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, null, 201, 0, 0);

			// Records this screen as the place to return to after the get-more-credits flow.
			return_menu_from_get_more_credits = menu_id;

			if (applet.last_selected_product != 16)
			{
				// games with several play styles get a button showing the selected style
				if (applet.num_of_game_opt_var[applet.last_selected_product] > 1)
				{
					int txt_id = -1;
					if (applet.last_selected_product == 0)
						txt_id = 26;
					else if (applet.last_selected_product == 1)
						txt_id = 48;
					else if (applet.last_selected_product == 4)
						txt_id = 60;
					else if (applet.last_selected_product == 9)
						txt_id = 74;

					// Text id is the product's base plus its play style. For example, product 4
					// with style 2 gives 62.
					mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, txt_id + (byte) applet.play_style__last_selected[applet.last_selected_product]), null, 7, 88, 0, 4194308));
				}

				default_icon_index &= 0xFFF;
				default_icon_index |= 0;
				mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1229), null, 164, 83, 0, 4194308));

			}
			else
			{
				if ( ((unlocked_game_bitmask >> 17) & 1) != 0 )
				{
					// This selection is skipped while bit 17 is set. It reopens the screen on
					// product 0 and returns null.
					applet.last_selected_product = 0;
					ActivateMenu(7);
					break;					
				}
				else
				{
					removed_ads_called_from_get_more_credits = false;
	
					// Keeps the low 12 bits and sets 0x2000 for the button added next.
					default_icon_index &= 0xFFF;
					default_icon_index |= 0x2000;
					mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1234), null, 231, 81, 0, 4194308));
				}
			}

			mss.SetLeftRightNavigation(162, 163);
			new_canvas = mss;

			break;

		case 162: // previous game
		{
			int num_of_games;
			// When bit 17 is set, product 16 drops out of the cycle. This matches case 7, which
			// sends product 16 back to product 0 under that bit.
			if ( ((unlocked_game_bitmask >> 17) & 1) == 0 )
				num_of_games = 17;
			else
				num_of_games = 16;
			// Adding num_of_games before subtracting keeps the operand non-negative so % cannot go
			// negative. For example, index 0 with 17 games gives (0+17-1)%17 = 16.
			applet.last_selected_game_button_index = (short) (((applet.last_selected_game_button_index + num_of_games) - 1) % num_of_games);
			applet.last_selected_product = applet.last_selected_game_button_index;
			ActivateMenu(7);
			break;
		}

		case 163: // next game
		{
			int num_of_games;
			if ( ((unlocked_game_bitmask >> 17) & 1) == 0 )
				num_of_games = 17;
			else
				num_of_games = 16;
			// Wraps past the last game. For example, index 15 with 16 games gives 0.
			applet.last_selected_game_button_index = (short) ((applet.last_selected_game_button_index + 1) % num_of_games);
			applet.last_selected_product = applet.last_selected_game_button_index;
			ActivateMenu(7);
			break;
		}

		case 9:
		case 10:
		case 11:
		case 12:

			// Menu 12 plays the deal picked in the menu, and 10 and 11 play no deal. Only 10
			// clears the seed, so 11 keeps the one checked in menu 14.
			if (menu_id == 12)
				this.leaderboard_selected_deal = this.leaderboard_selected_deal_in_menu;

			if (menu_id == 10 || menu_id == 11)
			{
				this.leaderboard_selected_deal = -1;
				leaderboard_selected_deal_in_menu = -1;
			}

			if (menu_id == 10)
				entered_seed = 0;

			// Menu 9 resumes play without starting a new game.
			if (menu_id == 9)
			{
				ActivateMenu(18);
				break;
			}

			applet.custom_game.newGame(entered_seed, true, applet.was_a_saved_game);
			// Clears the seed after one use so the next game does not repeat it.
			entered_seed = 0;

			for (int i = 0; i < 32; i++)
			{
				applet.achievements_cur_completion[i] = 0;
				applet.achievements_cur_reward_points = 0;
			}

			// event tracking
			int game_index = applet.cur_game_stats.game_id - 1;

			// Id is 2000 + game_id*10 + variant. For example, game 3 with variant 1 gives 2031.
			// Ids stay distinct only while the variant is below 10.
			applet.UsageTracking_Increment(0, 2000 + applet.cur_game_stats.game_id * 10 + applet.cur_game_stats.game_variant, 1);

			if (this.leaderboard_selected_deal != -1)
				applet.UsageTracking_Increment(0, 6300 + game_index, 1);

			// The 6100 range counts locked games played without a deal. The 6200 range counts all
			// other games.
			if (((unlocked_game_bitmask >> game_index) & 1) == 0 && this.leaderboard_selected_deal == -1)
				applet.UsageTracking_Increment(0, 6100 + game_index, 1);
			else
				applet.UsageTracking_Increment(0, 6200 + game_index, 1);

			// Deal cost is charged only once the current time in seconds is past vip_expired_time.
			if (((int) (System.currentTimeMillis() / 1000) - applet.vip_expired_time) > 0 && this.leaderboard_selected_deal != -1)
			{
				applet.achievements_last_reward_points -= applet.daily_deal_cost[this.leaderboard_selected_deal];
				applet.achievements_available_reward_points = applet.achievements_available_reward_points - applet.daily_deal_cost[this.leaderboard_selected_deal];

				applet.rc_box_flash_time = (int) SystemClock.uptimeMillis();
			}

			ActivateMenu(18);
			break;

		case 13: // enter seed
			new_canvas = new GS60_MenuScreen_TextEntry(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1021), "", 19, 0, 14, 2, 6, "0;1;2;3;4;5;6;7;8;9;;;", ';', 0xD8);
			break;

		case 14: // did they enter a valid seed?
			// A seed of 0 counts as not entered. The message returns to seed entry.
			if (entered_seed == 0)
				new_canvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1021), applet.external_text_mgr.GetString(0, 1022), 13, -1, 13, 2, 0xA8);
			else
			{
				ActivateMenu(11);
				break;
			}
			break;

		case 18: // game screen
		case 244: // tutorial finished
			applet.m_GS60_SoundMgr.Music_StopAndUnload();
			applet.custom_game.tutorial_mode = false;
			applet.proj_canvas.assignSoftButton(false);
			applet.ActivateCanvas(applet.proj_canvas);
			break;

		case 19:
			menu_id__cancel_from_resignation = 19;
			from_pause_menu = false;
			ActivateMenu(10);
			break;

		case 402: // resign (from game)
			applet.cur_game_stats.UpdateLoss(applet);

			if (((int) (System.currentTimeMillis() / 1000) - applet.vip_expired_time) > 0 && this.leaderboard_selected_deal >= 0)
			{
				// The loss is already recorded, but with too few points the flow goes to 431
				// without restarting. The null return skips the game canvas.
				if (applet.achievements_available_reward_points < applet.daily_deal_cost[this.leaderboard_selected_deal])
				{
					ActivateMenu(431);
					return null;
				}

				applet.UsageTracking_Increment(0, 6700 + applet.cur_game_stats.game_id - 1, 1);

				applet.achievements_last_reward_points -= applet.daily_deal_cost[this.leaderboard_selected_deal];
				applet.achievements_available_reward_points = applet.achievements_available_reward_points - applet.daily_deal_cost[this.leaderboard_selected_deal];

				applet.rc_box_flash_time = (int) SystemClock.uptimeMillis();

				// Saves right after the deduction so the charge persists.
				applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
			}

			applet.custom_game.startOver();

			// then go on to the game screen, as for menu 18
			applet.m_GS60_SoundMgr.Music_StopAndUnload();
			applet.custom_game.tutorial_mode = false;
			applet.proj_canvas.assignSoftButton(false);
			applet.ActivateCanvas(applet.proj_canvas);
			break;

		case 241: // resign the saved game
			applet.cur_game_stats.UpdateLoss(applet);
			ActivateMenu(menu_id__select_from_resignation);
			break;

		case 70:
		case 71:
			// 70 discards the saved game and 71 resigns it.
			ActivateMenu((menu_id == 70) ? 72 : 241);
			break;

		case 72: // start a new game, toss the saved game
		{
			// Swaps in the saved game's deal and product so PROJ_ButtonUsed and UpdateLoss apply
			// to the saved game. The current selection is restored afterward.
			int bckup0 = this.leaderboard_selected_deal;
			int bckup1 = applet.last_selected_product;
			int bckup2 = applet.last_selected_game_button_index;
			this.leaderboard_selected_deal = this.saved_leaderboard_selected_deal;
			applet.last_selected_product = (short) this.saved_game_index;
			applet.last_selected_game_button_index = (short) this.saved_game_index;
			PROJ_ButtonUsed(7, (short) this.saved_game_index, 1, 0, (short) this.saved_game_index + 10, 0, true);
			applet.cur_game_stats.UpdateLoss(applet);
			this.leaderboard_selected_deal = bckup0;
			applet.last_selected_product = (short) bckup1;
			applet.last_selected_game_button_index = (short) bckup2;
			is_there_a_saved_game = false;
			applet.was_a_saved_game = false;
			// Clearing the saved-game flags first lets case 164 proceed instead of prompting
			// again.
			ActivateMenu(this.menu_id__select_from_resignation);
			break;
		}

		case 85: // message screen that returns to exit_confirm_return_menu
			new_canvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0, 1017), exit_confirm_return_menu, 0, -1, 2, 0xE0);
			show_menu_header = false;
			break;

		case 86: // my profile
			// Makes the settings screen back out to this profile screen.
			options_from_my_settings = true;
			mss = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 989), 20, 0, 8);

			mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1040), null, 417, 0, 0, 4)); // settings

			mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1066), null, 50, 0, 0, 4));

			mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1183), null, 426, 0, 0, 4));

			mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1037), null, 48, 0, 0, 4));

			mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1076), null, 405, 0, 0, 4)); // reset profile

			mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1065), null, 51, 0, 0, 4));

			new_canvas = mss;
			break;

		case 405: // reset profile confirmation
			new_canvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1076), applet.external_text_mgr.GetString(0, 1075), 86, 0, 406, 2, 0xE8);
			break;

		case 406: // reset profile yes
			applet.tutorial_prompt_to_view_text_bitmask = 0;
			applet.shown_first_time_arcade_game_text = false;
			applet.shown_first_time_rewards_store_text = false;
			applet.shown_first_daily_deal_text = false;
			applet.not_first_launch_ever = false;
			applet.entered_get_more_credits = false;
			// The next score-post prompt becomes due immediately, in seconds.
			applet.next_auto_post_score_prompt_time = (int) (System.currentTimeMillis() / 1000);

			ActivateMenu(86);
			break;

		case 417: // ui settings
		{
			// Goes back to the profile when opened from it, otherwise to the game's options
			// screen.
			mss = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1040), options_from_my_settings ? 86 : applet.custom_game.opt_menu_screen_id, 1, 8);

			// Keeps the upper bits and puts 0 or 1 in the low 12 bits, so only the button matching
			// the current layout is flagged.
			default_icon_index &= 0xFFFFF000;
			default_icon_index |= (applet.layout_right_adjustify ? 1 : 0);

			mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1041), null, options_from_my_settings ? 86 : applet.custom_game.opt_menu_screen_id, 74, 1, 4));

			default_icon_index &= 0xFFFFF000;
			default_icon_index |= (applet.layout_right_adjustify ? 0 : 1);

			mss.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1042), null, options_from_my_settings ? 86 : applet.custom_game.opt_menu_screen_id, 74, 0, 4));

			// Preselects and focuses the button for the current layout.
			mss.SetSelectedEnum(applet.layout_right_adjustify ? 1 : 0);
			mss.ForceFocus(applet.layout_right_adjustify ? 1 : 0);

			new_canvas = mss;
			break;
		}

		case 164: // start the selected game
			applet.need_to_check_for_day_rollover = false;

			if (is_there_a_saved_game)
			{
				// With a saved game, ask first. Cancel returns to 7, and the other choice
				// re-enters 164.
				menu_id__cancel_from_resignation = 7;
				menu_id__select_from_resignation = 164;
				ActivateMenu(70);
				break;
			}

			PROJ_ButtonUsed(7, applet.last_selected_game_button_index, 1, 0, applet.last_selected_game_button_index + 10, 0, true);

			if (applet.custom_game.num_opt_vars > 0)
				applet.custom_game.opt_vars[0] = applet.custom_game.opt_vars_backup[0] = (byte) applet.play_style__last_selected[applet.last_selected_game_button_index];

			ActivateMenu(19);
			break;

		default:
			new_canvas = null;
			break;
	}

	return new_canvas;
}

	/**
	 * Builds this project's menu screens by numeric menu id. The fields carry state between screens:
	 * where to return to, which help topic or stats entry is chosen, and whether the flow began at the
	 * pause menu.
	 */

   /**
    * Returns the screen for menu_id, or null when the case forwards to another id through
    * ActivateMenu or the id is not handled. A non-null result is only produced when a case assigns
    * new_canvas.
    */
   protected GS60_Canvas PROJ_ActivateMenu6(int menu_id) {
      GS60_Canvas new_canvas = null;
      switch (menu_id) {

         case 8: {
            applet.need_to_check_for_day_rollover = false; // locked in on the current day
            menu_id__cancel_from_resignation = 8;

            // initialize global variables
            entered_seed = 0;
            // Entering this screen marks everything that follows as reached from the pause menu.
            // Menu 17 then goes on to 18, help opens as in-game dialogs, and options go back to
            // 240 instead of 19.
            from_pause_menu = true;
            from_pause_menu_to_save = true;
            options_from_my_settings = false;
            pre_game_from_game_select = false;

            // initialize menu
            if (leaderboard_selected_deal != -1) {
               // The title is the deal's game-type string (type + 7), then string 1086 and the
               // deal number within its group of five. Example: deal 7 gives 7 % 5 + 1 = 3.
               applet.external_text_mgr.AppendStringBuffer(sb_large, 0,
                                                           applet.daily_deal_game_type[leaderboard_selected_deal] + 7);
               sb_large.append(" ");
               applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1086);
               sb_large.append(leaderboard_selected_deal % 5 + 1);
            } else {
               applet.external_text_mgr.AppendStringBuffer(sb_large, 0, applet.custom_game.game_id + 6);
            }

            GS60_MenuScreen_Standard pre_game_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, sb_large.toString(), 18, 0, 8);
            // Entering the pre-game menu counts as having seen the intro and tutorial for this
            // game id.
            applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] = true;

            // add buttons
            if (!applet.proj_canvas.minimal_pause_menu_due_to_loss) {
               pre_game_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1031), null, 244, 0,
                                                           0, 4));
            }

            // Button 73 (resign or abandon) appears only for a custom game, never for a
            // leaderboard deal.
            if (leaderboard_selected_deal == -1) {
               pre_game_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1032), null, 73, 0,
                                                           0, 4));
            }

            pre_game_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1033), null, 402, 0, 0,
                                                        4));

            pre_game_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1035), null, 240, 0, 0,
                                                        4));

            // Lets the screen reached from this button return here.
            menu_id__return_from_rewards_store = menu_id;
            pre_game_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 992), null, 173, 73, 0,
                                                        4));

            // Escape: exit
            pre_game_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1048), null,
                                                        (leaderboard_selected_deal != -1) ? 300 : 6, 0, 0, 4));

            new_canvas = pre_game_menu;
         }
            break;

         ////////////// game screen ////////////

         case 15: {
            ////// custom game ///////

            if (applet.custom_game.OptVars_ChangeRequiresShuffle()) {
               // Menu 16 restores the backed-up options and menu 17 deals a new game. The warning
               // screen refers to both.
               if (applet.was_a_saved_game) {
                  // game is waiting to load; we'd have to orphan it if we made a new game
                  GS60_MenuScreen_Text new_game_change_warning =
                        new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1080),
                                                 applet.external_text_mgr.GetString(0, 1082), 16, 0, 17, 2, 232);
                  new_canvas = new_game_change_warning;
               } else {
                  // no saved game present, go ahead and stomp it
                  ActivateMenu(17);
               }
            } else {
               // no problem, let 'em make the game settings if they want
               applet.custom_game.OptVars_Backup();
               // Backing up first lets menu 16 undo the option changes.
               ActivateMenu(applet.custom_game.opt_menu_screen_id);
            }
         }
            break;

         case 16: {
            applet.custom_game.OptVars_Restore(); // restore the option values
            applet.play_style__last_selected[applet.last_selected_game_button_index] = applet.custom_game.opt_vars[0];
            ActivateMenu(applet.custom_game.opt_menu_screen_id);
         }
            break;

         case 17: {
            // make sure we have the latest good settings backed up
            applet.custom_game.OptVars_Backup();

            // USAGE TRACKING
            applet.UsageTracking_Increment(0, applet.cur_game_stats.game_id * 10
                                                 + applet.cur_game_stats.game_variant + 2000, 1);

            // was_a_saved_game is passed in before it is cleared, so newGame still sees whether a
            // saved game was pending.
            applet.custom_game.newGame(0, true, applet.was_a_saved_game);
            applet.was_a_saved_game = false;
            ActivateMenu(from_pause_menu ? 18 : applet.custom_game.opt_menu_screen_id);
         }
            break;

         case 21: {
            // help text for the current game
            int help_len = applet.external_text_mgr.GetStringLen(0, applet.custom_game.help_string)
                           + applet.external_text_mgr.GetStringLen(0, applet.custom_game.help_string + 1);
            // The help text is two consecutive strings (help_string and help_string + 1). The
            // buffer is sized to their combined length.
            StringBuffer help_text = new StringBuffer(help_len);
            applet.external_text_mgr.AppendStringBuffer(help_text, 0, applet.custom_game.help_string);
            applet.external_text_mgr.AppendStringBuffer(help_text, 0, applet.custom_game.help_string + 1);
            // From the pause menu, help appears as two in-game dialogs (title, then body) and
            // control goes back to menu 18 rather than to a text screen.
            if (from_pause_menu) {
               applet.custom_game.CREATE_SOLITAIRE_DIALOG(applet.external_text_mgr.GetString(0, 107), true, true);
               applet.custom_game.CREATE_SOLITAIRE_DIALOG(help_text.toString(), true, true);
               ActivateMenu(18);
            } else {
               new_canvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr,
                                                     applet.external_text_mgr.GetString(0, 1046),
                                                     help_text.toString(), 19, 0, 19, 2, 168);
            }
         }
            break;

         case 22: {
            // list of general help topics
            selected_global_text = 116;
            menu_id__help__return_menu = menu_id;
            GS60_MenuScreen_Standard help_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1045),
                                               20, 0, 8);
            // Topics are pairs: string i is the title and i + 1 is the body, which menu 23 reads
            // through selected_global_text. 118 is skipped, so 116..142 gives 13 buttons. Each
            // button carries its i.
            for (int i = 116; i <= 142; i += 2) {
               if (i != 118) {
                  help_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, i), null, 23, 28, i,
                                                          4));
               }
            }
            help_menu.ForceTopButton(last_top_button_index);
            // Parsed as (selected_global_text - 116) >> 1, because subtraction binds tighter than
            // the shift. 116 gives focus 0.
            help_menu.ForceFocus(selected_global_text - 116 >> 1);
            new_canvas = help_menu;
         }
            break;

         case 23: {
            applet.UsageTracking_Increment(0, 1005, 1);
            // Back and select both return to the list recorded in menu_id__help__return_menu by
            // menu 22.
            new_canvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr,
                                                  applet.external_text_mgr.GetString(0, selected_global_text),
                                                  applet.external_text_mgr.GetString(0, selected_global_text + 1),
                                                  menu_id__help__return_menu, 0, menu_id__help__return_menu, 2, 8360);
         }
            break;

         case 24: {
            // about screen
            applet.UsageTracking_Increment(0, 1004, 1);
            applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1014);
            applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1015);
            sb_large.append("2.4.2");
            applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1016);
            // Only a nonzero DEBUG parameter adds the build stamp. The literal is three backslash
            // characters followed by '('.
            if (applet.ExternalParam_GetInt__DontCallMe_UseMacroInstead("DEBUG", 0) != 0) {
               sb_large.append("\\\\\\(");
               sb_large.append("Jun 20 2011");
               sb_large.append(" ");
               sb_large.append("17:45:46");
               sb_large.append(")");
            }
            new_canvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr,
                                                  applet.external_text_mgr.GetString(0, 1047), sb_large.toString(), 20,
                                                  0, 0, -1, 168);
         }
            break;

         case 25:
         case 26:
         case 27:
         case 28:
         case 29:
         case 30:
         case 31:
         case 32:
         case 33:
         case 34:
         case 35:
         case 36:
         case 37:
         case 38:
         case 39:
         case 40: {
            // options menu of the current game
            applet.custom_game.OptVars_Backup();
            GS60_MenuScreen_Standard options_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1036),
                                               from_pause_menu ? 240 : 19, 0, 8);
            // Only ids 25, 29, 31 and 34 have a play-style submenu, and only when no leaderboard
            // deal is selected. Each maps to its own list (41 to 44).
            if (leaderboard_selected_deal == -1) {
               if (menu_id == 25) {
                  options_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1023), null, 41,
                                                             0, 0, 4));
               }
               if (menu_id == 29) {
                  options_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1023), null, 42,
                                                             0, 0, 4));
               }
               if (menu_id == 31) {
                  options_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1023), null, 43,
                                                             0, 0, 4));
               }
               if (menu_id == 34) {
                  options_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1023), null, 44,
                                                             0, 0, 4));
               }
            }
            // A set bit in custom_game_flags hides the button for that option: 0x40000 hides 420,
            // 0x20000 hides 417, 0x4000 hides 50 and 0x2000 hides 51. Menu 46 is always shown.
            if ((applet.custom_game.custom_game_flags & 0x40000) == 0) {
               options_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1067), null, 420, 0,
                                                          0, 4));
            }
            if ((applet.custom_game.custom_game_flags & 0x20000) == 0) {
               options_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1040), null, 417, 0,
                                                          0, 4));
            }
            if ((applet.custom_game.custom_game_flags & 0x4000) == 0) {
               options_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1066), null, 50, 0,
                                                          0, 4));
            }
            options_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1037), null, 46, 0, 0,
                                                       4));
            if ((applet.custom_game.custom_game_flags & 0x2000) == 0) {
               options_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1065), null, 51, 0,
                                                          0, 4));
            }
            new_canvas = options_menu;
         }
            break;

         case 41: {
            GS60_MenuScreen_Standard playstyle_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1023),
                                               applet.custom_game.opt_menu_screen_id, 1, 8);

            // Only the low 12 bits are replaced and higher bits are kept. The value is set again
            // just before each button is created, so each button gets its own state. 1 marks the
            // entry equal to the current opt_vars[0].
            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 0) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 26), null, 15, 9, 0,
                                                         4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 1) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 27), null, 15, 9, 1,
                                                         4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 2) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 28), null, 15, 9, 2,
                                                         4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 3) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 29), null, 15, 9, 3,
                                                         4));

            // Selection is by option value, not by button position.
            playstyle_menu.SetSelectedEnum(applet.custom_game.opt_vars[0]);

            new_canvas = playstyle_menu;
         }
            break;

         case 42: {
            GS60_MenuScreen_Standard playstyle_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1023),
                                               applet.custom_game.opt_menu_screen_id, 1, 8);

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 0) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 48), null, 15, 9, 0,
                                                         4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 1) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 49), null, 15, 9, 1,
                                                         4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 2) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 50), null, 15, 9, 2,
                                                         4));

            playstyle_menu.SetSelectedEnum(applet.custom_game.opt_vars[0]);

            new_canvas = playstyle_menu;
         }
            break;

         case 43: {
            GS60_MenuScreen_Standard playstyle_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1023),
                                               applet.custom_game.opt_menu_screen_id, 1, 8);

            // The buttons here are in value order 1 then 0, so on-screen position differs from
            // value. SetSelectedEnum still matches by value.
            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 1) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 61), null, 15, 9, 1,
                                                         4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 0) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 60), null, 15, 9, 0,
                                                         4));

            playstyle_menu.SetSelectedEnum(applet.custom_game.opt_vars[0]);

            new_canvas = playstyle_menu;
         }
            break;

         case 44: {
            GS60_MenuScreen_Standard playstyle_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1023),
                                               applet.custom_game.opt_menu_screen_id, 1, 8);

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 0) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 74), null, 15, 9, 0,
                                                         4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.opt_vars[0] == 1) ? 1 : 0;
            playstyle_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 75), null, 15, 9, 1,
                                                         4));

            playstyle_menu.SetSelectedEnum(applet.custom_game.opt_vars[0]);

            new_canvas = playstyle_menu;
         }
            break;

         case 45:
         case 46:
         case 47:
         case 48: {
            // sound on / off
            GS60_MenuScreen_Standard sound_change_menu;

            int button_target;
            int back_menu;
            switch (menu_id) {
               case 45:
                  button_target = 6;
                  // Set before the early return, so the exit confirmation can come back to 45.
                  exit_confirm_return_menu = menu_id;
                  back_menu = 0;
                  // Only the very first launch shows the sound prompt. Later launches go straight
                  // to 6, and null is returned because nothing was built here.
                  if (applet.not_first_launch_ever) {
                     ActivateMenu(6);
                     return null;
                  }
                  break;
               case 47:
                  button_target = 6;
                  back_menu = 6;
                  break;
               case 48:
                  button_target = 86;
                  back_menu = 86;
                  break;
               default:
                  button_target = applet.custom_game.opt_menu_screen_id;
                  back_menu = applet.custom_game.opt_menu_screen_id;
                  break;
            }
            sound_change_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1038),
                                               back_menu, 1, 8);

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.m_GS60_SoundMgr.IsSoundEnabled()) ? 1 : 0;
            sound_change_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1043), null,
                                                            button_target, 4, 1, 4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.m_GS60_SoundMgr.IsSoundEnabled() ? 0 : 1);
            sound_change_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1044), null,
                                                            button_target, 4, 0, 4));

            // Button 0 means on (value 1) and button 1 means off (value 0).
            int selected = (applet.m_GS60_SoundMgr.IsSoundEnabled()) ? 1 : 0;
            if (menu_id == 45) {
               // For the launch prompt, the stored preference applet.sound_enabled is shown rather
               // than the sound manager's current state.
               selected = applet.sound_enabled ? 1 : 0;
            }

            sound_change_menu.SetSelectedEnum(selected);
            // Focus goes to the button matching the current value: enabled gives focus 0, disabled
            // gives focus 1.
            sound_change_menu.ForceFocus(1 - selected);

            new_canvas = sound_change_menu;
         }
            break;

         case 50: {
            GS60_MenuScreen_Standard easy_play_menu;
            easy_play_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1066),
                                               options_from_my_settings ? 86 : applet.custom_game.opt_menu_screen_id,
                                               1, 8);

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.option_easy_play) ? 1 : 0;
            easy_play_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1043), null,
                                                         options_from_my_settings ? 86
                                                                                  : applet.custom_game.opt_menu_screen_id,
                                                         7, 1, 4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.option_easy_play) ? 0 : 1;
            easy_play_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1044), null,
                                                         options_from_my_settings ? 86
                                                                                  : applet.custom_game.opt_menu_screen_id,
                                                         7, 0, 4));

            easy_play_menu.SetSelectedEnum(applet.option_easy_play ? 1 : 0);
            new_canvas = easy_play_menu;
         }
            break;

         case 51: {
            GS60_MenuScreen_Standard auto_win_menu;
            auto_win_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1065),
                                               options_from_my_settings ? 86 : applet.custom_game.opt_menu_screen_id,
                                               1, 8);

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.option_auto_win) ? 1 : 0;
            auto_win_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1043), null,
                                                        options_from_my_settings ? 86
                                                                                 : applet.custom_game.opt_menu_screen_id,
                                                        8, 1, 4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.option_auto_win) ? 0 : 1;
            auto_win_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1044), null,
                                                        options_from_my_settings ? 86
                                                                                 : applet.custom_game.opt_menu_screen_id,
                                                        8, 0, 4));

            auto_win_menu.SetSelectedEnum(applet.option_auto_win ? 1 : 0);
            new_canvas = auto_win_menu;
         }
            break;

            /////////////////// VIEW STATS ///////////

         case 52:
         case 53:
         case 54:
         case 55: {
            high_score_menu_is_passthrough = false;
            // Remembered so the stats text screen (56) can pick its header and return here. Entry
            // from the pause menu is 53, which returns to 240.
            menu_id__return_from_stats = menu_id;

            // 55 has no entry in the switch, so it keeps 0. It never builds a menu anyway.
            int return_to = 0;
            switch (menu_id) {
               case 52:
                  return_to = 20;
                  break;
               case 53:
                  return_to = 240;
                  break;
               case 54:
                  return_to = 19;
                  break;
               default:
                  break;
            }

            view_stats_index = applet.GetCurStatIndex();

            // 55 goes straight to 64 and returns to 300 instead of to 55.
            if (menu_id == 55) {
               menu_id__return_from_stats = 300;
               ActivateMenu(64);
            } else {
               GS60_MenuScreen_Standard stats_menu =
                     new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 111),
                                                  return_to, 0, 8);

               stats_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 112), null, 61, 0, 0,
                                                        4));

               stats_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1073), null, 58, 0, 0,
                                                        4));

               if (menu_id != 55) {
                  stats_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1074), null, 56, 0,
                                                           0, 4));
               }

               new_canvas = stats_menu;
            }
         }
            break;

            // show the stats
         case 56: {
            // The header depends on where the stats were entered from. The play-mode name is added
            // only when the game has more than one playstyle. 54 never adds it.
            switch (menu_id__return_from_stats) {
               case 52:
                  applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1077);
                  break;
               case 53:
               case 55:
                  applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1078);
                  applet.external_text_mgr.AppendStringBuffer(sb_large, 0, applet.stats[view_stats_index].game_name);
                  if (applet.stats[view_stats_index].num_playstyles > 1) {
                     sb_large.append(" - ");
                     applet.external_text_mgr.AppendStringBuffer(sb_large, 0,
                                                                 applet.stats[view_stats_index].play_mode_name);
                  }
                  break;

               case 54:
                  applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1078);
                  applet.external_text_mgr.AppendStringBuffer(sb_large, 0, applet.stats[view_stats_index].game_name);
                  break;

               default:
                  break;
            }

            GS60_MenuScreen_Text stats_display_menu =
                  new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1074),
                                           sb_large.toString(), menu_id__return_from_stats, 0, 57, 2, 232);

            new_canvas = stats_display_menu;
         }
            break;

         case 64:
         case 242: {
            // Reset to -1 before the placeholder screen, whose text is a single space, is shown.
            applet.leaderboard_button_pressed = -1;
            applet.dynamic_little_boxes__cur_index = 9;
            new_canvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, " ", 0, -1, 0, -1, 0);
         }
            break;

         case 73: {
            // A finished game can be left without asking. Otherwise menu 71 confirms, with cancel
            // going to 8 and confirm to 10.
            if (applet.custom_game.gameover) {
               // game has been abandoned, move on
               applet.was_a_saved_game = false;

               // A stale seed must not carry into menu 10.
               entered_seed = 0;
               ActivateMenu(10);
            } else {
               // user is resigning a game, ask first
               menu_id__cancel_from_resignation = 8;
               menu_id__select_from_resignation = 10;
               ActivateMenu(71);
            }
         }
            break;

         case 240: {
            GS60_MenuScreen_Standard pause_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1035), 8,
                                               0, 8);
            if (!applet.proj_canvas.minimal_pause_menu_due_to_loss) {
               pause_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1036), null,
                                                        applet.custom_game.opt_menu_screen_id, 0, 0, 4));
            }
            // Stats go through 53 so that they return to this pause menu.
            pause_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 111), null, 53, 0, 0, 4));
            // Help goes through 424, which returns to 240.
            pause_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1045), null, 424, 0, 0,
                                                     4));
            new_canvas = pause_menu;
         }
            break;

         case 372: {
            // user info
            sb_large.append("ID: ");
            // Lines are separated by a backslash. The double backslash at the end leaves a blank
            // line before whatever menu 20 adds.
            sb_large.append(applet.network__userid);
            if (applet.facebook__userid != null) {
               sb_large.append("\\FBID: ");
               sb_large.append(applet.facebook__userid);
            }

            // A username starting with '-' is not shown. charAt(0) needs a non-empty name whenever
            // it is not null.
            if (applet.m_GS60_Leaderboard.username != null && applet.m_GS60_Leaderboard.username.charAt(0) != '-') {
               sb_large.append("\\Username: ");
               sb_large.append(applet.m_GS60_Leaderboard.username);
            }

            sb_large.append("\\\\");

            applet.UsageTracking_Increment(0, 100103, 1);

            ActivateMenu(20);
         }
            break;

         case 401: {
            // The cost text appears only when a deal is selected and the current time in seconds
            // is past vip_expired_time. In every other case string 1011 is used.
            if (leaderboard_selected_deal != -1
                && (leaderboard_selected_deal == -1
                    || (int) (System.currentTimeMillis() / 1000L) - applet.vip_expired_time > 0)) {
               applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1012);
               sb_large.append(applet.daily_deal_cost[leaderboard_selected_deal]);
               applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1013);
            } else {
               applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1011);
            }

            GS60_MenuScreen_Text sale_expired =
                  new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, sb_large.toString(), 8, 0, 402, 2, 160);
            // This screen is shown without the menu header.
            show_menu_header = false;
            new_canvas = sale_expired;
         }
            break;

         case 420: {
            GS60_MenuScreen_Standard auto_move_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1067),
                                               421, 1, 8);

            default_icon_index &= ~0xfff;
            // Button 0 (value 0) is marked when tap-tap mode is off and button 1 (value 1) when it
            // is on. Both lead to 421.
            default_icon_index |= (applet.custom_game.TapTapMode() ? 0 : 1);
            auto_move_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1068), null, 421, 75,
                                                         0, 4));

            default_icon_index &= ~0xfff;
            default_icon_index |= (applet.custom_game.TapTapMode() ? 1 : 0);
            auto_move_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1069), null, 421, 75,
                                                         1, 4));

            new_canvas = auto_move_menu;
         }
            break;

         case 421: {
            // The notice appears only with touch-and-key control and tap-tap mode off. Either way
            // the flow ends at 86 or at the game's options menu.
            if (applet.TouchAndKeycontrol() && !applet.custom_game.TapTapMode()) {
               new_canvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr,
                                                     applet.external_text_mgr.GetString(0, 1080),
                                                     applet.external_text_mgr.GetString(0, 1070), 0, -1,
                                                     options_from_my_settings ? 86
                                                                              : applet.custom_game.opt_menu_screen_id,
                                                     2, 104);
            } else {
               ActivateMenu(options_from_my_settings ? 86 : applet.custom_game.opt_menu_screen_id);
            }
         }
            break;

         case 424: {
            GS60_MenuScreen_Standard help_menu =
                  new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1045),
                                               240, 1, 8);
            help_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1046), null, 21, 0, 0, 4));
            // The extra help entry (161) is offered only while the game is still in progress.
            if (!applet.custom_game.gameover) {
               help_menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1064), null, 161, 0, 0,
                                                       4));
            }
            new_canvas = help_menu;
         }
            break;

         default:
            break;
      }

      return new_canvas;
   }

	/**
	 * Menu handler for the stats, high-score, select-user and auto-post score menus, keyed by integer
	 * menu ids.
	 */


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

	private int items_on_page_num = 0;

	public boolean failed_to_initiate_network_check = false;
	public int connection_status_text_id = 0;



	protected GS60_Canvas PROJ_ActivateMenu8(int menuID) 
	{
		GS60_Canvas return_note = null;
		switch(menuID)
		{
			
			case 140: //start updating
			{
				applet.gs60_activity_indicator__like_iphones__enable = true;
				// Tracking id 1003 when sound is on and 1002 when it is off.
				applet.UsageTracking_Increment(
				                                               0,
				                                               1002 + (applet.m_GS60_SoundMgr.IsSoundEnabled() ? 1 : 0),
				                                               1);

				// The download progress counters are reset only when the network object exists.
				if(applet.m_GS60_Net != null)
				{
					applet.m_GS60_Net.cur_download__cur = 0;
					applet.m_GS60_Net.cur_download__len = 0;
				}

				int cur_time_in_seconds = (int) (System.currentTimeMillis() / 1000);

				return_note = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									applet.external_text_mgr.GetString(0, 1112),
									applet.external_text_mgr.GetString(0, 1109),
									141,
									-1,
									0,
									-1, 
									104 
									);
			}
			break;
            
			case 141:
			{
                // If the transaction cannot be cancelled, no cancel screen is built and null is
                // returned.
                if(!applet.m_GS60_Net.transaction_is_cancelable)
                {
                    return null;
                }
				
				GS60_MenuScreen_Text mns = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									null,
									applet.external_text_mgr.GetString(0, 1117),
									0,
									-1, 
									0,
									-1, 
									32 
									);

									show_menu_header = false;
									
				
				return_note = mns;
			}
			break;


            
			case 142:
			{
                if(!applet.m_GS60_Net.transaction_is_cancelable)
                {
                    return null;
                }
				
				GS60_MenuScreen_Text mns = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									null,
									applet.external_text_mgr.GetString(0, 1117),
									0,
									-1, 
									0,
									-1, 
									32 
									);

									show_menu_header = false;
									
				
				return_note = mns;
			}
			break;


			case 143: //update check finished, tell user if there's an update or not
			{
				if(connection_status_text_id == 0)
				{
                    boolean have_update;
                    // An update exists when the version just downloaded differs from the version
                    // already stored.
                    if(network_updates__mktg_version_just_now_downloaded == applet.network_updates__cur_mktg_version_downloaded)
                    {
                        have_update = false;
                    } else
                    {
                        have_update = true;
                    }

					
					if(have_update)
					{
						//UsageTracking
						applet.UsageTracking_Increment(
					                               0,
					                               1009,
					                               1);

						FileDownload_ExtractStringParameter("MKTG_Description", applet.network_updates__check_file, applet.network_updates__check_file_len, sb_large);
						
						net_next_menu = 144; //have update
						net_back_menu = 147; //save and go back skipping update
						net_back_sb = 0;


						ActivateMenu(net_next_menu);
						return null;
					} else
					{

						applet.UsageTracking_Increment(
					                               0,
					                               1008,
					                               1);

						FileDownload_ExtractStringParameter("MKTG_NoDL", applet.network_updates__check_file, applet.network_updates__check_file_len, sb_large);
						net_next_menu = this.network_updates__menu_id__return_from_update;
						net_back_menu = this.network_updates__menu_id__return_from_update;
						net_back_sb = -1; //no second button case

						// The next check time is copied from the script value only after a check
						// that completed.
						applet.network_updates__next_check_time = applet.network_updates__next_check_time__specified_by_script; //only update this after a check
						
						
						// A message shorter than 2 characters counts as empty, so no screen is
						// shown.
						if(sb_large.length() < 2)//no message to show, go straight back
						{
							ActivateMenu(this.network_updates__menu_id__return_from_update);
							
							return null;
						}
					}
				} else
				{

                    // Only a failed check that did not start from the store schedules the retry,
                    // sets the failure flag and returns to menu 6.
                    if(!this.network_update_check_from_store_update)
                    {
                        // Stored in seconds, matching the second count set on the next line.
                        applet.time_when_second_until_mid_night_is_set = (int) (System.currentTimeMillis() / 1000l);
                        applet.second_until_mid_night = 1080; //18 minutes

                        this.failed_to_initiate_network_check = true;

                        this.connection_status_text_id = 1300; //general failure
                        network_updates__menu_id__return_from_update = 6;
                    }

					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, connection_status_text_id);

                    // Text 1118 is shown without the result code. Any other status gets the code
                    // appended, so a last result of 7 adds " (7)".
                    if(connection_status_text_id != 1118)
                    {
                        sb_large.append(" (");
                        sb_large.append(network_updates__last_result);
                        sb_large.append(")");
                    }


					// The local copy holds the same value as the field of the same name.
					int network_updates__menu_id__return_from_update = this.network_updates__menu_id__return_from_update;
				
					net_back_menu = network_updates__menu_id__return_from_update;
					net_next_menu = network_updates__menu_id__return_from_update;
					
					net_back_sb = -1; //no second button case
				}
				
				// A second button adds 128 to the flags: 104 | 128 = 232, the same flags cases 144
				// and 145 use.
				int flags = 104;
                if(net_back_sb != -1)
                {
                    flags = flags | 128;
                }

				
				return_note = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									applet.external_text_mgr.GetString(0, 1112),
									sb_large.toString(),
									net_back_menu,
									net_back_sb,
									net_next_menu,
									2, 
									flags);
			}
			break;


			case 144: //tell the user there is an update, and more data needs to be pulled down for it
			{
					applet.gs60_activity_indicator__like_iphones__enable = true;
					if(applet.m_GS60_Net != null)
					{
						applet.m_GS60_Net.cur_download__cur = 0;
						applet.m_GS60_Net.cur_download__len = 0;
					}

					int id = 1110;

                    // Version 0 skips this prompt and goes straight to 146, which removes the
                    // update. The break leaves return_note null, so the method returns null.
                    if(network_updates__mktg_version_just_now_downloaded == 0)
                    {
                        ActivateMenu(146);
                        break;
                    }

					return_note = new GS60_MenuScreen_Text(applet, 
											applet.menu_mgr,
											applet.external_text_mgr.GetString( 0, 1112),
											applet.external_text_mgr.GetString( 0, id ),
											142, 
											-1,
											0, 
											-1,
											232);
			}
			break;
			case 145: //tell user download finished
			{
				net_next_menu = this.network_updates__menu_id__return_from_update;
                // The flag is cleared whatever the outcome of the download.
                this.network_updates__allow_bl_after_download = false;

				if(connection_status_text_id == 0)
				{
					applet.UsageTracking_Increment(
			                                       0,
			                                       1010,
			                                       1);
					FileDownload_ExtractStringParameter("MKTG_AfterDL", applet.network_updates__check_file, applet.network_updates__check_file_len, sb_large);

					// A successful download continues to 147, which saves and schedules the next
					// check.
					net_next_menu = 147;
				} 

				// If no after-download text was produced, the connection status text is shown
				// instead.
				if(sb_large.length() == 0)
				{
					applet.external_text_mgr.AppendStringBuffer(sb_large,0,connection_status_text_id);
				}
				
				return_note = new GS60_MenuScreen_Text(applet, 
											applet.menu_mgr,
											applet.external_text_mgr.GetString( 0, 1112),
											sb_large.toString(),
											net_next_menu, 
											-1,
											net_next_menu, 
											 2,
											232);
			}
			break;
			case 146: //version 0: the update was withdrawn, so the downloaded one is removed, then as 147
			{
				applet.FileDownload_RemoveUpdates();
				ActivateMenu(147);
			}
			break;
			case 147: //update skipped: schedule the next check and go back
			{
				return_note = null;

					// The next check time is copied from the script value before saving, so the
					// save holds it.
					applet.network_updates__next_check_time = applet.network_updates__next_check_time__specified_by_script;
					//save now in case the phone skips saving when the app exits
					applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
					ActivateMenu( this.network_updates__menu_id__return_from_update);

			}
			break;
			case 148:
			{
				return_note = null;
	
			}
			break;
			case 149: //go to 140 in mid-game case
			{
				// Clearing the store flag means a failure from this path takes the failure branch
				// in case 143.
				applet.network_updates__auto_check = true;


                network_update_check_from_store_update = false;
				ActivateMenu(140);
				
			}
			return null;

			case 167:
				{

					sb_large.setLength(0);
					applet.external_text_mgr.AppendStringBuffer(sb_large,0,950+cur_achievement_num);
					sb_large.append("\\\\Completed: ");
					sb_large.append(applet.achievements_total_complete_count[cur_achievement_num]);

				    // Only achievements above 26 show a progress line.
				    if (cur_achievement_num > 26)
					{
						int cur = applet.achievements_tracker[cur_achievement_num];
						int max = applet.achievements_maximum[cur_achievement_num];

						// 946 and 947 are numbers 28 and 29. Their progress is the count of bits
						// set in the low 16 and low 23 bits of a mask. For example, a mask of
						// binary 1011 gives "3/16".
						switch(918+cur_achievement_num)
						{
							  case 946:
								{
									max = 16;

									cur = 0;
									for(int i = 0; i < 16;i++)
									{
										if((applet.achievements_mask_win_each_game_once & (1 << i)) != 0)
										{
											cur++;
										}
									}
								}
								break;

							  case 947:
								{
									max = 23;

									cur = 0;
									for(int i = 0; i < 23;i++)
									{
										if((applet.achievements_mask_win_every_game_mode_once & (1 << i)) != 0)
										{
											cur++;
										}
									}
								}
								break;
						}


						sb_large.append("\\\\Current Progress:");
						sb_large.append(cur);
						sb_large.append("/");
						sb_large.append(max);
					}
					
					

					return_note = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									applet.achievements_names[cur_achievement_num],
									sb_large.toString(), 
									166, //back button
									0, 
									166,
									2, 
									224);

				}
			break;


			//-----------------------------------Rewards Store
			case 171: //rewards store: items of the current category
				{
					// Clears one bit of the new-icon mask for the tab being viewed: bit 18 for
					// type 0, bit 19 for type 1, and bit 20 otherwise.
					applet.new_icon_bitmask &= cur_selected_item_type == 0 ? 0xfffbffff : ( cur_selected_item_type == 1 ? 0xfff7ffff : 0xffefffff );

				     // Items of the selected type plus the shared type-2 items. This caps how many
				     // buttons the loop can add.
				     int rewards__store__num__current_category = applet.rewards_store_num[cur_selected_item_type] + applet.rewards_store_num[2];


					GS60_MenuScreen_Standard crnt_chooser = new GS60_MenuScreen_Standard(
						applet,
						applet.menu_mgr,
						applet.external_text_mgr.GetString(0, cur_selected_item_type == 0 ?  998 : 999),
						172, //back to the category picker
						0,
						8);

                    int rewards_store_count = 0;

                     int rewards_store_total_num = 0;
                    for(int item_type = 0; item_type < 3; item_type++)
                    {
                        rewards_store_total_num += applet.rewards_store_num[item_type];
                    }

                     int idx = 0;
                     // Each store item owns 9 consecutive text entries in table 2, starting at 7:
                     // +0 name, +4 item id, +5 dependency list, +6 flag, +7 category. For example,
                     // the item at idx 2 starts at 7 + 18 = 25, and its id is read from entry 29.
                     int text_id = 7; //each store item takes 9 text entries

                    // Stops at the end of the table or once the cap is reached, whichever comes
                    // first.
                    while(idx < rewards_store_total_num && rewards_store_count < rewards__store__num__current_category)
                    {
                         // sb_small is shared scratch space for every table read in this loop.
                         // Each read clears it first, so nothing read earlier survives the next
                         // read.
                         StringBuffer bookmark_merge_name = sb_small;
						bookmark_merge_name.setLength(0);
					    applet.external_text_mgr.AppendStringBuffer(bookmark_merge_name,2,text_id+4);
					
						     
				        int cur_reward_item_id = applet.convertStringBufferToInt(bookmark_merge_name);
                        applet.getRewardsStoreItemIndex(cur_reward_item_id);

                         int whether_belongs_to_current_category = 0;
                        if(applet.getRewardsStoreItemType(cur_reward_item_id) == cur_selected_item_type)
                        {
                            whether_belongs_to_current_category = 1;
                        }
                        if(whether_belongs_to_current_category == 0)
                        {
                            if(applet.getRewardsStoreItemType(cur_reward_item_id) == 2)
						    {
						        //shared item: it belongs here if one of the items it depends on does
						        bookmark_merge_name.setLength(0);
						        applet.external_text_mgr.AppendStringBuffer(bookmark_merge_name,2,text_id+5);
						
				                int dependent_id = 0;
				                // Digits build up a number, and any non-digit ends it and tests
				                // it. A number not followed by a separator is tested after the
				                // loop. For example, "12,40" tests 12 here and 40 below.
				                for(int aa_a = 0; aa_a < bookmark_merge_name.length(); aa_a++)
				                {
					                char tmp = bookmark_merge_name.charAt(aa_a);
					                if(tmp >= '0' && tmp <= '9')
					                {
						                int tmp2 = tmp - '0';
						                dependent_id = dependent_id * 10 + tmp2;
					                }
					                else
					                {
						                if(applet.getRewardsStoreItemType(dependent_id) == cur_selected_item_type)
						                {
							                whether_belongs_to_current_category = 1;
							                break;
						                }	
                                        dependent_id = 0;
					                }
				                }

				
						        // This catches the last id in the list, which has no trailing
						        // separator.
						        if(
							        whether_belongs_to_current_category == 0
							        && dependent_id != 0
							        && applet.getRewardsStoreItemType(dependent_id) == cur_selected_item_type
						          )
						        {
                                    whether_belongs_to_current_category = 1;
						        }
						   }
                        }
                       


                       // Purchased items are never listed.
                       if(whether_belongs_to_current_category != 0
                         && (!applet.rewardsStoreItemIsPurchased(cur_reward_item_id))
						)
				        {
							    //find category for item
							    //if item is of current category then make button

						         int cat_id = 0;
							    {
								    StringBuffer cat_sb = sb_small;
								    cat_sb.setLength(0);
								    applet.external_text_mgr.AppendStringBuffer(cat_sb,2,text_id+7);
							
								    cat_id = applet.convertStringBufferToInt(cat_sb);
							    }

								if(cat_id == rewards_store_current_category)
								    {
									    StringBuffer bookmark_bypass_out_auto_apply_flag = sb_small;
									    bookmark_bypass_out_auto_apply_flag.setLength(0);
									    applet.external_text_mgr.AppendStringBuffer(bookmark_bypass_out_auto_apply_flag,2,text_id+6);
						
									    int flag = applet.convertStringBufferToInt(bookmark_bypass_out_auto_apply_flag);
                                        // Items whose flag reads 1 never get a button.
                                        if(flag != 1)
									    {
                                            GS60_MenuButton mb = new GS60_MenuButton(applet.external_text_mgr.GetString(2, text_id), null, 174, 43, text_id, 4);
                                            crnt_chooser.AddButton(mb);
                                            rewards_store_count++;
									    }
                                    }
				        }

                        idx++;
                        text_id += 9;
                    }

					items_on_page_num = rewards_store_count;

                    // With no listable item left in this category, this falls back to the category
                    // picker.
                    if(rewards_store_count == 0)
                    {
                        ActivateMenu(172);


						return null;
                    }


                    if(rewards_store_count <= cur_selected_rewards_item_on_page)
                    {
                        cur_selected_rewards_item_on_page = rewards_store_count - 1;
                    }

                    //set selected item
                    crnt_chooser.ForceTopButton(cur_selected_rewards_item_on_page);

					
					return_note = crnt_chooser;
				}
			break;
			case 172: //rewards store: category picker
				{
                    applet.dynamic_little_boxes__cur_index = 5;
                    int category_mask = 0; //one bit for each category that has an item to offer
					// The selection is reset each time the picker opens, so the item list always
					// starts at its first button.
					cur_selected_rewards_item_on_page = 0;

					GS60_MenuScreen_Standard crnt_chooser = new GS60_MenuScreen_Standard(
						applet,
						applet.menu_mgr,
						applet.external_text_mgr.GetString(0, cur_selected_item_type == 0 ?  998 : 999),
						173, //back to the store main menu
						0,
						8);

                    int rewards_store_total_num = 0;
                    for(int item_type = 0; item_type < 3; item_type++)
                    {
                        rewards_store_total_num += applet.rewards_store_num[item_type];
                    }
                    
                    int idx = 0;
                    int text_id = 7; //each store item takes 9 text entries
                    int rewards_store_count = 0; //number of categories found, at most 6

                    while(idx < rewards_store_total_num)
                    {
                         StringBuffer bookmark_merge_name = sb_small;
						bookmark_merge_name.setLength(0);
					    applet.external_text_mgr.AppendStringBuffer(bookmark_merge_name,2,text_id+4);
					
						     
				        int  cur_reward_item_id = applet.convertStringBufferToInt(bookmark_merge_name);
                        applet.getRewardsStoreItemIndex(cur_reward_item_id);

                        int whether_belongs_to_current_category = 0;
                        if(applet.getRewardsStoreItemType(cur_reward_item_id) == cur_selected_item_type)
                        {
                            whether_belongs_to_current_category = 1;
                        }
                        if(whether_belongs_to_current_category == 0)
                        {
                            if(applet.getRewardsStoreItemType(cur_reward_item_id) == 2)
						    {
						        //shared item: it belongs here if one of the items it depends on does
						        bookmark_merge_name.setLength(0);
						        applet.external_text_mgr.AppendStringBuffer(bookmark_merge_name,2,text_id+5);
						
				                int dependent_id = 0;
				                for(int aa_a = 0; aa_a < bookmark_merge_name.length(); aa_a++)
				                {
					                char tmp = bookmark_merge_name.charAt(aa_a);
					                if(tmp >= '0' && tmp <= '9')
					                {
						                int tmp2 = tmp - '0';
						                dependent_id = dependent_id * 10 + tmp2;
					                }
					                else
					                {
						                if(applet.getRewardsStoreItemType(dependent_id) == cur_selected_item_type)
						                {
							                whether_belongs_to_current_category = 1;
							                break;
						                }	
                                        dependent_id = 0;
					                }
				                }

				
						        if(
							        whether_belongs_to_current_category == 0
							        && dependent_id != 0
							        && applet.getRewardsStoreItemType(dependent_id) == cur_selected_item_type
						          )
						        {
                                    whether_belongs_to_current_category = 1;
						        }
						   }
                        }
                       


                       if(whether_belongs_to_current_category != 0)
                        {
						        StringBuffer sb = sb_small;
						        sb.setLength(0);
						        applet.external_text_mgr.AppendStringBuffer(sb,2,text_id+7);
						        int category = applet.convertStringBufferToInt(sb);

                                // One bit per category, so a category is counted once however many
                                // items share it. Int shifts use only the low five bits, so
                                // category ids must stay below 32.
                                if(((category_mask >> category) & 1) == 0 && (!applet.rewardsStoreItemIsPurchased(cur_reward_item_id)))
						        {
									StringBuffer bookmark_bypass_out_auto_apply_flag = sb_small;
									bookmark_bypass_out_auto_apply_flag.setLength(0);
									applet.external_text_mgr.AppendStringBuffer(bookmark_bypass_out_auto_apply_flag,2,text_id+6);

									int flag = applet.convertStringBufferToInt(bookmark_bypass_out_auto_apply_flag);
									if(flag != 1)
									{
										rewards_store_count++;
										category_mask = category_mask | (1 << category);

										// Only categories 0 to 5 are drawn below, so scanning
										// stops once six have been found.
										if(rewards_store_count == 6)
										{
											break;
										}
									}
						        }
                        }

                        idx++;
                        text_id += 9;
                    }


					// With no category to offer, the empty-tab screen is shown; it has arrows to
					// switch tabs.
					if(rewards_store_count == 0)
                    {
                        ActivateMenu(181);


						return null;
                    }

					//category 5 is listed first, then 0 to 4
					for(int order = -1; order < 5; order++)
					{
						int category;
						if(order == -1)
						{
							category = 5;
						} else
						{
							category = order;
						}

						if(((category_mask >> category) & 1) != 0)
						{
							// The low 12 bits of default_icon_index are kept and the top bits pick
							// the icon. For example, category 5 gives (5 + 14) << 12 = 19 << 12.
							default_icon_index &= 0x0fff;
							default_icon_index |= (category + 14) << 12;
							GS60_MenuButton mb = new GS60_MenuButton(applet.external_text_mgr.GetString(2, category), null, 171, 44, category, 4);
							crnt_chooser.AddButton(mb);
						}
					}
					
					return_note = crnt_chooser;
				}
			break;
			case 173: //rewards store: main menu
				{
					applet.dynamic_little_boxes__cur_index = 5;
                    // The entry time is recorded only on the first visit; the flag stays set after
                    // that.
                    if(return_to_main_menu_from_rewards_store == false)
                    {
						time_entered_rewards_store = (int) SystemClock.uptimeMillis();
                        return_to_main_menu_from_rewards_store = true;
                    }
                    menu_id__return_from_rewards_store = PROJ_CheckReturnMenuIfItWasCalledFromAnAnchorPoint(menu_id__return_from_rewards_store);

					GS60_MenuScreen_Standard rewards_ms = new GS60_MenuScreen_Standard(
						applet,
						applet.menu_mgr,
						applet.external_text_mgr.GetString(0, 992),
						menu_id__return_from_rewards_store,
						0,
						8);

					// Marks later update checks as store-initiated, so a failed check in case 143
					// skips the failure bookkeeping. Case 149 clears this flag.
					network_update_check_from_store_update = true;


					// The low 12 bits are set to 2 first. The mask that follows keeps them and
					// clears the top bits, giving 2 | (10 << 12) for the first button.
					default_icon_index &= ~0x0fff;
                    default_icon_index |= 2;
					default_icon_index &= (0x0fff );
					default_icon_index |= (10 << 12 );


					GS60_MenuButton mb;

					mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 998), null, 172, 47, 0, 4);
					rewards_ms.AddButton(mb);

					default_icon_index &= (0x0fff );
					default_icon_index |= (11 << 12 );
					mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 999), null, 172, 48, 0, 4);
					rewards_ms.AddButton(mb);


                    default_icon_index &= (0x0fff );
                    default_icon_index |= (1 << 12 );

					// "Get more credits" opened from here returns to this store menu.
					this.return_menu_from_get_more_credits = menuID;
                    mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 991), null, 212, 0, 0, 4);
					rewards_ms.AddButton(mb);


					default_icon_index &= (0x0fff );
                    default_icon_index |= (12 << 12 );

                    mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 985), null, 165, 0, 0, 4);
					rewards_ms.AddButton(mb);

					
					// An update check started from the store button below comes back to this menu.
					this.network_updates__menu_id__return_from_update = menuID;


                    default_icon_index &= (0x0fff );
                    default_icon_index |= (3 << 12 );

					mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 993), null, 140, 0, 0, 4);
					rewards_ms.AddButton(mb);

					return_note = rewards_ms;
                }
			break;
			case 175: //reward code result
            {
                applet.rewards_store_item_auto_apply = true;
				return_note = null;

                applet.m_GS60_Leaderboard.ParseResponse_GetInt("point", -1);

                int error_id = applet.m_GS60_Leaderboard.ParseResponse_GetInt("p_code", -1);

                int menu_id = 176;

                applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);


                // p_code -1 goes to 357, 1 to 178 and 2 to 358. Any other code, including 0, goes
                // to 176.
                if(error_id == -1)
                {
                    menu_id = 357;
                } else if(error_id == 1)
                {
                    menu_id = 178;
                } else if(error_id == 2)
                {
                    menu_id = 358;
                }

                // The item is bought only for codes 0 and 2.
                if(error_id == 2 || error_id == 0)
                {
					applet.rewardsStoreBuyAItem(rewards_cur_item_row_num);
                }	
				ActivateMenu(menu_id);
                return_note = null;
            }
            break;

			// 358 stores the server message in sb_large, then shares the handling of 176 and 177.
			case 358:
			{
				applet.m_GS60_Leaderboard.ParseResponse_GetString("p_msg", sb_large);
			}
			//fall through
			case 176:
			case 177:
			{
				 //usage tracking by item type
                if(menuID == 176)
                {
					int ididid = applet.getRewardsStoreItemType(rewards_cur_item_id);
					if(ididid == 2)
					{
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   5207,
							                                                   1);
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   rewards_cur_item_id + 12000 - 6000,
							                                                   1);
					}
					else if(ididid == 0)
					{
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   5000,
							                                                   1);
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   rewards_cur_item_id + 10000 - 5000,
							                                                   1);
					} else
					{
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   5001,
							                                                   1);
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   rewards_cur_item_id + 11000 - 4000,
							                                                   1);
					}
                }
				
                // Without auto-apply this goes back to the item list, after the anchor-point
                // check. With auto-apply it adds text 1006 and goes through 195, which forwards to
                // 194.
                if(!applet.rewards_store_item_auto_apply)
                {
                    ActivateMenu(PROJ_CheckReturnMenuIfItWasCalledFromAnAnchorPoint(171));

                } else
                {
                    previous_menu_id_for_customize = 176;

                    applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1006);
                    ActivateMenu(195);
                    
                }

				return_note = null;
            }
			break;

			case 178:
			{
			    // The second button on this screen leads to 212, and from there the credits menu
			    // returns to the item list.
			    this.return_menu_from_get_more_credits = 171;
				
				return_note = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									null,
									applet.external_text_mgr.GetString(0,1009),
									171, //back button
									0, 
									212,
									2, 
								224);
					
				show_menu_header = false;
                }
			break;
			case 179: //left arrow for store tabs
			{
				// Adding 3 - 1 instead of subtracting 1 keeps the value non-negative before the
				// modulo, so the tabs cycle 0→2→1→0.
				cur_selected_item_type = (cur_selected_item_type + (3 - 1)) % 3;	

				ActivateMenu(172);
				
				return_note = null;
			}
			break;

			case 180: //right arrow for store tabs
			{	
				// The tabs cycle 0→1→2→0.
				cur_selected_item_type = (cur_selected_item_type + (1)) % 3;

				ActivateMenu(172);
				
				return_note = null;
			}
			break;

			case 181: //nothing left in this tab
			{
				String header = applet.external_text_mgr.GetString(0, cur_selected_item_type == 0 ? 998 : 999);
				
				String descr = applet.external_text_mgr.GetString(0, cur_selected_item_type == 0 ? 994 : 995);
				
				
				return_note = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									header,
									descr,
									173, 
									0,
									0, 
									-1,
									168);
				((GS60_MenuScreen_Text)return_note).SetLeftRightNavigation(179,180);
			}
			break;

			case 195:
			{
				ActivateMenu(194);
				return_note = null;
			}
			break;

			case 196:
			{
                show_menu_header = false;
				GS60_MenuScreen_Standard rewards_again_ms = new GS60_MenuScreen_Standard(
						applet,
						applet.menu_mgr,
						null,
						190,
						0,
						0);

				GS60_MenuButton mb;

				mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1226), null, 194, 0, 1, 4);
				rewards_again_ms.AddButton(mb);

				mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1225), null, 190, 0, 0, 4);
				rewards_again_ms.AddButton(mb);

				return_note = rewards_again_ms;
			}
			break;

			//-----------------------------end of rewards store
		}
		return return_note;
	}

	/**
	 * Project menu manager that builds the rewards store, customize, purchase, network-update and
	 * notice screens by numeric menu id.
	 */


	// Activates the menu with the given id; returns the screen to show, or null.
	protected GS60_Canvas PROJ_ActivateMenu9(int menu_id) {
		String str;
		int i;
		int x;
		
		// Stays null for ids that hand off to another menu through ActivateMenu or switch canvas
		// directly, so the caller shows nothing new.
		GS60_Canvas ms = null;
		
		switch (menu_id) {
					
			case 190: { // rewards_store MENU
				GS60_MenuScreen_Standard cur_ms;
				
				
				if ( cur_selected_item_type == 0 ) {
					str = applet.external_text_mgr.GetString(0,996);
					}
				else {
					str = applet.external_text_mgr.GetString(0,997);
					}
				cur_ms = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, str, 165, 0, 8);							
				
				
				int text_int = 7;
				items_on_page_num = 0;
				
					
				int item_num = applet.rewards_store_num[cur_selected_item_type];
				
				// only items of the selected type are counted; each item takes 9 text rows
				i = 0;
				// The counter only advances on items of the selected type, while text_int advances
				// on every item, so rows of other types are skipped but still stepped over.
				while (i < item_num) {
					
					// get the item index
					sb_small.setLength(0);
					// Item rows are 9 text rows apart and the encoded id sits 4 rows into each;
					// with text_int starting at 7, the first id is read from row 11 and the second
					// from row 20.
					applet.external_text_mgr.AppendStringBuffer(sb_small, 2, text_int+4); // row # of the item ID encoding
					int encoded_triple_ID = applet.convertStringBufferToInt(sb_small);
					applet.getRewardsStoreItemIndex(encoded_triple_ID);
					
					if ( applet.getRewardsStoreItemType(encoded_triple_ID) == cur_selected_item_type ) {
						if ( applet.rewardsStoreItemIsPurchased(encoded_triple_ID) == true ) {
							// Only purchased items get a button, and the button carries the item's
							// first row number, text_int, as its argument.
							cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(2,text_int + 0), null, 196, 0x32, text_int, 0x04));					
							items_on_page_num++;
							}
						i++;
						}
					
					text_int += 9;
					
					}
				
				// Restores the item that was on top when the page was last shown.
				cur_ms.ForceTopButton(cur_selected_rewards_item_on_page);
				
				
				
				ms = cur_ms;
				
				} break;
			
			case 161: { // tutorial start
				applet.custom_game.TutorialStartup();
				applet.ActivateCanvas(applet.proj_canvas);
				ms = null;
				} break;
			
			case 165: { // customize MENU
				
				if ( return_to_my_stuff_from_my_look == true ) {
					// Elapsed milliseconds since time_entered_rewards_store, from uptimeMillis
					// truncated to int. The flag is cleared so this is counted only once per
					// visit.
					applet.UsageTracking_Increment(1, 2001, (int)SystemClock.uptimeMillis() - time_entered_rewards_store); // return_to_my_stuff_from_my_look
					return_to_my_stuff_from_my_look = false;
					}
				
				GS60_MenuScreen_Standard cur_ms;
				
				cur_ms = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0,985), 173, 0, 8);							
				previous_menu_id_for_customize = 165;
				cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0,996), null, 190, 0x2f, 0, 0x04));
					cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0,997), null, 190, 0x30, 0, 0x04));
				ms = cur_ms;
				
				} break;
			
				case 174: // cur_item_description MENU
				case 184: {
					
					cur_item_description_menu_id = menu_id;
					
					int back_menu_id;
					int right_menu_id = 171;
					
					sb_small.setLength(0);
					applet.external_text_mgr.AppendStringBuffer(sb_small, 2, rewards_cur_item_row_num + 8);
					
					// A text longer than two characters at row+8 sends Back into the purchase
					// flow. Otherwise Back goes to 359 without a username, or to 356 with one.
					if ( sb_small.length() > 2 ) {
						if ( applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete() == false ) {
							back_menu_id = 217;
							return_menu_from_get_more_credits = 171;
							}
						else { // statusQueryResult_Complete == true
							
							back_menu_id = 221;
							proj_menu_id_next_from_register_success = back_menu_id;
							
							if ( applet.m_GS60_Leaderboard.username == null ) {
								back_menu_id = 222;
								}
							
							if ( cur_selected_item_type == 0 ) {
								item_in_transaction = 5000;
								}
							else { // backgrounds
								item_in_transaction = 4000;
								}
							}
						
						}
					else {
						if ( applet.m_GS60_Leaderboard.username == null ) {
							back_menu_id = 359;
							} 
						else {
							back_menu_id = 356;
							}
						}
						
					
				
				int button_entries_to_use = 160;
				
				// The 184 variant's right button goes to the rewards store and it has no back
				// button (0, passed with -1). The 174 variant adds bit 64, giving 224.
				if ( menu_id == 184 ) {
					right_menu_id = 190;
					back_menu_id = 0;
					}
				else {
					button_entries_to_use = 160 | 64;
					}

				applet.external_text_mgr.AppendStringBuffer(sb_large, 2, rewards_cur_item_row_num + 1);
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, sb_large.toString(), right_menu_id, 0, back_menu_id, back_menu_id == 0 ? -1 : 2, button_entries_to_use);
				} break;
			
			case 182: // network update menu
				
				// Download progress is reset only when the network object exists.
				if ( applet.m_GS60_Net != null ) {
					applet.m_GS60_Net.cur_download__cur = 0;
					applet.m_GS60_Net.cur_download__len = 0;
					}
				
				applet.gs60_activity_indicator__like_iphones__enable = true;
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0,1208), 142, -1, 0, -1, 224);
				show_menu_header = false;
				break;
			
			case 183: // rewards_check_trigger MENU
				// A zero status id starts the purchase through 197. Any other value shows a text
				// screen whose second button retries through 182.
				if ( connection_status_text_id == 0 ) {
					
					// statistics
					int stats_tracking_id = 0;
					
					if ( cur_selected_item_type == 0 ) {
						stats_tracking_id = 5002;
						}
					else {
						stats_tracking_id = 5003;
						}
					
					applet.UsageTracking_Increment(0, stats_tracking_id, 1); // begin_buying_card_back & background
					
					ActivateMenu(197);
					}
				
				else {
					ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0,1209), 190, 0, 182, 2, 224);
					show_menu_header = false;
					}
				break;
			case 186: { // rewards_select_item_choice MENU
				GS60_MenuScreen_Standard cur_ms;
				
				apply_purchase_to_all_games = false;
				
				if ( cur_selected_item_type == 0 ) {
					str = applet.external_text_mgr.GetString(0,996);
					}
				else {
					str = applet.external_text_mgr.GetString(0,997);
					}
				// When reached from 176, back goes to 171 and the left/right type switching is not
				// offered.
				if ( previous_menu_id_for_customize == 176) {
					x = 171;
					}
				else {
					x = 165; // customize 
					}
				cur_ms = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, str, x, 0, 8);
				
				// Refreshes the stored icon index of all 16 games from row+3 of each game's
				// current item before listing them.
				for (i = 0; i < 16; i++) {
					sb_small.setLength(0);
					
					if ( cur_selected_item_type == 0 ) {
						applet.external_text_mgr.AppendStringBuffer(sb_small, 2, applet.each_game__cur_card_back_row_num[i] + 3);
						applet.each_game__cur_card_back_icon_index[i] = (short)applet.convertStringBufferToInt(sb_small);
						}
					else {
						applet.external_text_mgr.AppendStringBuffer(sb_small, 2, applet.each_game__cur_background_row_num[i] + 3);
						applet.each_game__cur_background_icon_index[i] = (short)applet.convertStringBufferToInt(sb_small);
						}
					
					cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0,7+i), null, 190, 0x2e, 0, 0x04));	
					}
								
				if ( previous_menu_id_for_customize != 176) {
					cur_ms.SetLeftRightNavigation(187, 188);
					}
				
				// A negative selection is clamped to the first game before focusing.
				if (cur_selected_game < 0) {
					cur_selected_game = 0;	
					}
				cur_ms.ForceFocus(cur_selected_game);
				ms = cur_ms;
				
				} break;
			
			case 187: // left
				// Adding 2 instead of subtracting 1 steps backward without a negative remainder,
				// so type 0 becomes 2.
				cur_selected_item_type = (cur_selected_item_type + (3-1)) % 3;
				ActivateMenu(186);
				break;
			
			case 188: // right
				cur_selected_item_type = (cur_selected_item_type + 1) % 3;
				ActivateMenu(186);
				break;

			case 197: // rewards_purchase_item MENU

				// Always passes the row number of slot 0 for the selected type.
				PROJ_ButtonUsed(197, 0, 1, 0, 45, cur_selected_item_type == 0 ? applet.rewards_slots_row_num_card_back[0] : applet.rewards_slots_row_num_background[0], true); 
				ActivateMenu(198);			
				break;

			case 198: // rewards_apply_purchase MENU
				// Games are matched against the slot's old item before the slot is overwritten
				// below. Swapping these two steps would match nothing.
				for (i = 0; i < 16; i++) {
					
					if ( cur_selected_item_type == 0 ) {
						if ( applet.each_game__cur_card_back_row_num[i] == applet.rewards_slots_row_num_card_back[cur_selected_slot] ) {
							applet.each_game__cur_card_back_row_num[i] = (short)rewards_cur_item_row_num;
							applet.each_game__cur_card_back_id[i] = (short)rewards_cur_item_id;
							}
						}
					
					else {
						// also replaces backgrounds whose item no longer exists
						if ( applet.each_game__cur_background_row_num[i] == applet.rewards_slots_row_num_background[cur_selected_slot] ||
						     applet.itemExist(applet.each_game__cur_background_id[i], applet.each_game__cur_background_row_num[i]) == false ) {
							applet.each_game__cur_background_row_num[i] = (short)rewards_cur_item_row_num;
							applet.each_game__cur_background_id[i] = (short)rewards_cur_item_id;
							}
						}
					}
			
				if ( cur_selected_item_type == 0 ) {
					applet.rewards_slots_row_num_card_back[cur_selected_slot] = (short)rewards_cur_item_row_num; 	
					applet.rewards_slots_id_card_back[cur_selected_slot] = (short)rewards_cur_item_id;
					}
				else {
					applet.rewards_slots_row_num_background[cur_selected_slot] = (short)rewards_cur_item_row_num; 
					applet.rewards_slots_id_background[cur_selected_slot] = (short)rewards_cur_item_id;
					}
				
				ActivateMenu(194);
				break;


			case 194:  // chose apply to all games menu option

				// Reset to false whenever 186 is opened, so only a path through 194 applies the
				// item to all games.
				apply_purchase_to_all_games = true;
				// fall through

			// both options go through the same code, 194 marks the apply to all games flag
			case 193: {
				
				// statistics
				if ( cur_selected_item_type == 0 ) {
					applet.UsageTracking_Increment(0, 5201, 1);
					}
				else {
					applet.UsageTracking_Increment(0, 5202, 1);
					}
				
				sb_small.setLength(0);
				applet.external_text_mgr.AppendStringBuffer(sb_small, 2, rewards_cur_item_row_num + 4);
				int encoded_triple_ID = applet.convertStringBufferToInt(sb_small);
				int item_index = applet.getRewardsStoreItemIndex(encoded_triple_ID);
				
				if ( applet.itemExist(encoded_triple_ID, rewards_cur_item_row_num) ) {
					if ( cur_selected_item_type == 0 ) {
						if ( !apply_purchase_to_all_games ) {
							applet.each_game__cur_card_back_row_num[cur_selected_game] = (short)rewards_cur_item_row_num;
							applet.each_game__cur_card_back_icon_index[cur_selected_game] = (short)rewards_cur_item_icon_index;
							applet.each_game__cur_card_back_id[cur_selected_game] = (short)rewards_cur_item_id;
							}
						else {
							for (i = 0; i < 16; i++) {
								applet.each_game__cur_card_back_row_num[i] = (short)rewards_cur_item_row_num;
								applet.each_game__cur_card_back_icon_index[i] = (short)rewards_cur_item_icon_index;
								applet.each_game__cur_card_back_id[i] = (short)rewards_cur_item_id;
								}
							}
						// An item index of 0 falls back to the default card back.
						applet.cur_card_back = item_index != 0 ? item_index : applet.default_cb_number;
						// Card images are unloaded only when the store returns to menu 8, so the
						// new back is loaded when next drawn.
						if ( menu_id__return_from_rewards_store == 8 ) {
							applet.UnloadCardImages(false);
							}
						}
					else if ( cur_selected_item_type == 1 ) {
						if ( !apply_purchase_to_all_games ) {
							applet.each_game__cur_background_row_num[cur_selected_game] = (short)rewards_cur_item_row_num;
							applet.each_game__cur_background_icon_index[cur_selected_game] = (short)rewards_cur_item_icon_index;
							applet.each_game__cur_background_id[cur_selected_game] = (short)rewards_cur_item_id;
							}
						else {
							for (i = 0; i < 16; i++) {
								applet.each_game__cur_background_row_num[i] = (short)rewards_cur_item_row_num;
								applet.each_game__cur_background_icon_index[i] = (short)rewards_cur_item_icon_index;
								applet.each_game__cur_background_id[i] = (short)rewards_cur_item_id;
								}
							}
						// The shown background comes from last_selected_game_button_index, not
						// from cur_selected_game. Its data row is 5 past its item row.
						short background_row_num = applet.each_game__cur_background_row_num[applet.last_selected_game_button_index];
						int background_image_number = applet.getBackgroundImageNumber(background_row_num);
						applet.cur_bg_data_row_num = background_row_num + 5;
						applet.cur_bg_number = background_image_number != 0 ? background_image_number : applet.default_bg_number;
						// The table colour is applied only when returning to menu 8. It is first
						// called with true only for item index 0. If that call returns false for a
						// real item, it is retried with true.
						if ( menu_id__return_from_rewards_store == 8 &&
						     !applet.custom_game.ApplyDataDrivenTableColor(item_index == 0) &&
						     item_index != 0 ) {
							applet.custom_game.ApplyDataDrivenTableColor(true);
							}
						}
					
					// Saves right away so the new selection survives if the app is killed.
					applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
					
					if ( previous_menu_id_for_customize == 176 ) {
						ActivateMenu(171);
						}
					else {
						ActivateMenu(190);
						}
					}
				else {
					// If the item no longer exists, nothing is applied and the network update
					// screen opens.
					ActivateMenu(182);
					}
				
				ms = null;
				} break;

			case 355:
				applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 987);
				sb_small.append(applet.m_GS60_Leaderboard.username);
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0,986), sb_small.toString(), menu_id__return_from_my_username, 0, 0, -1, 168);
				break;
																
			
			case 212:  // get_more_credits EVENT
				
				// Counts which screen opened the credits menu, then falls through to build it.
				if ( return_menu_from_get_more_credits == 300 ) {
					applet.UsageTracking_Increment(0, 6004, 1); // returning_return_from_sb7_to_ldrb_get_more_credits
					}
				else if ( return_menu_from_get_more_credits == 7 ) {
					applet.UsageTracking_Increment(0, 6003, 1); // helping_return_from_sb7_to_sb1_get_more_credits
					}
				
				else if ( return_menu_from_get_more_credits == 173 || return_menu_from_get_more_credits == 171 ) {
					applet.UsageTracking_Increment(0, 6002, 1); // buying_return_from_sb7_to_item_sb_get_more_credits
					}
				
				// fall through
			
			case 211: { // get more credits MENU
				// Until the store status query is complete, the wait screen 217 is shown instead.
				if ( applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete() == false ) {
					ActivateMenu(217);
					break;
					}
				
				return_menu_from_get_more_credits = PROJ_CheckReturnMenuIfItWasCalledFromAnAnchorPoint(return_menu_from_get_more_credits);
				applet.dynamic_little_boxes__cur_index = 6;
				
				GS60_MenuScreen_Standard cur_ms;
				cur_ms = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1210), return_menu_from_get_more_credits, 0, 8);

				
				// A set bit 18 hides the unlock-all button, and a set bit 17 hides the remove-ads
				// button.
				if ( ((unlocked_game_bitmask >> 18) & 0x01) == 0 ) { // unlock all
					cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0, 1231), null, 233, 0, -2, 0x08));
					}
				
				if ( ((unlocked_game_bitmask >> 17) & 0x01) == 0 ) { // remove ads
					removed_ads_called_from_get_more_credits = true;
					
					sb_large.setLength(0);
					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1232);
					if ( applet.free_rewards_credit_given_with_game_purchase > 0 ) {
						sb_large.append(" + ");
						// Amounts of 1000 or more are shown in whole thousands, so 2500 shows as
						// "2K".
						if ( applet.free_rewards_credit_given_with_game_purchase < 1000 ) {
							sb_large.append(applet.free_rewards_credit_given_with_game_purchase);
							} 
						else {
							sb_large.append(applet.free_rewards_credit_given_with_game_purchase / 1000); 
							sb_large.append("K");
							}					
						applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1273);
						}
					
					cur_ms.AddButton(new GS60_MenuButton( sb_large.toString(), null, 231, 0, -1, 0x08));
					}
				

				cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0, 1303), null, 211, 0x67, 0, 0x04));
				
				// Only price ids the status query reports as valid get a button. The button
				// argument i indexes get_more_credits_price_id and get_more_credits_amount.
				for (i = 0; i < applet.num_of_get_more_credits; i++) {
					if ( applet.m_GS60_MicrotransactionMgr.statusQueryResult_IsItemValid(get_more_credits_price_id[i]) ) {
						sb_small.setLength(0);
						applet.AppendIntegerWithComma(sb_small, get_more_credits_amount[i]);
						applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 1273);
						cur_ms.AddButton(new GS60_MenuButton( sb_small.toString(), null, 213, 0x50, i, 0x08));
						}
					}
				ms = cur_ms;
				} break;
			
			case 213: // select_purchase_credit_amount MENU
			case 220:
			case 223:
			case 226:
			case 231: // remove ads
			case 233: { // unlock all
				
				if ( menu_id == 213 ) { // credits
					item_in_transaction = 100;
					// The usage id is 6800 plus the option, so option 2 counts under 6802.
					applet.UsageTracking_Increment(0, selected_get_more_credit_option + 6800, 1);
					ActivateMenu(214); 
					break;
					}
				
				else if ( menu_id == 231 ) { // remove ads
					applet.UsageTracking_Increment(0, 6701, 1);
					
					item_in_transaction = 17;
					ActivateMenu(232); 
					break;			
					}
				
				else if ( menu_id == 233 ) { // unlock all
					applet.UsageTracking_Increment(0, 6702, 1);
					
					item_in_transaction = 18;
					ActivateMenu(234); 
					break;			
					}					
				
				
				// Only 220, 223 and 226 reach here. 213, 231 and 233 have already left the switch
				// through their break.
				proj_menu_id_next_from_register_success = 221;
				int back_menu_id = 171;
				int target_menu_id = 221;
				
				if ( applet.m_GS60_Leaderboard.username == null ) {
					target_menu_id = 222;
					}
				
				if ( cur_selected_item_type == 0 ) {
					item_in_transaction = 5000;
					}
				else { // backgrounds
					item_in_transaction = 4000;
					}

				
				if ( applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete() == false ) {
					ActivateMenu(217);
					break;
					}
				else { // statusQueryResult_Complete == true
					GS60_MenuScreen_Standard cur_ms;
					
					// 223 and 226 get no title and flags 0. The others get a title and flags 8.
					cur_ms = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, (menu_id == 231 || 
							                                                        menu_id == 233 || 
							                                                        menu_id == 223 ||
							                                                        menu_id == 226) ? 
							                                                        null : 
								                                                    applet.external_text_mgr.GetString(0, menu_id == 213 ? 1210 : (cur_selected_item_type == 0 ? 998 : 999)), 
								                                                    back_menu_id, 0, (menu_id == 231 || 
								                                                    		                menu_id == 233 || 
								                                                    		                menu_id == 223 ||
								                                                    		                menu_id == 226) ? 
								                                                    		                0 : 8);

					// Only the low 12 bits are replaced with 2, and the upper bits are kept.
					default_icon_index &= ~0xfff;
					default_icon_index |= 2; 
					
					cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0, 1226), null, target_menu_id, 0, 0, 0x04));
					cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0, 1225), null, back_menu_id, 0, 0, 0x04));	
					ms = cur_ms;
					// Every path of this case ends in break, so 219 is never entered by falling
					// through.
					break;
					}
				
				}

			case 219: { // buying item
				
				int target_menu = 211;
				
				// Card back and background purchases return to 173, and every other kind returns
				// to the credits menu 211.
				if ( item_in_transaction == 5000 || item_in_transaction == 4000 ) {         
					target_menu = 173;
					}
				
				int return_menu = 221;

				// The retry target depends on the kind of item: 18 goes to 234, 100 to 214, 17 to
				// 232, and anything else to 221.
				if ( item_in_transaction == 18 ) {  
					return_menu = 234;
					}
				else if ( item_in_transaction == 100 ) {  
					return_menu = 214;
					}
				else if ( item_in_transaction == 17 ) {  
					return_menu = 232;
					}
				
				
				// check if already a successful purchase in the network activity
				if ( applet.m_GS60_MicrotransactionMgr.getNetworkResultCode() == 1 ) { 
					ActivateMenu(target_menu);
					break;
					}
				else {
					ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0,1111), applet.external_text_mgr.GetString(0,1301), target_menu, 0, return_menu, 2, 232);
					}
				}
				break;

			case 217: { // statistic
				
				applet.UsageTracking_Increment(0, 8301, 1); // buy_process_started
				
				
				// Set here and not cleared anywhere in this method.
				in_a_network_transaction = true;
				
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0,1217), return_menu_from_get_more_credits, 0, 0, -1, 160);
				}
				break;

			case 227:
				// Restores the previous product as both the last product and the last game button
				// before returning to 7.
				applet.last_selected_game_button_index = applet.last_selected_product = applet.previous_selected_product;
				ActivateMenu(7);
				break;
			
			case 236:
			case 237:
			case 218:
				{ 
			int target_menu_id = 0;
			if ( menu_id == 237 ) {
				applet.need_to_piggy_back_unlimited_play = false;
					}
				
			applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1219);
			
			// Credit purchases use ids from 100 to 3999, and 213 sets 100. The amount shown comes
			// from the selected option's entry.
			if ( item_in_transaction >= 100 && item_in_transaction < 4000 ) {
				applet.AppendIntegerWithComma(sb_large, get_more_credits_amount[selected_get_more_credit_option]);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1220);
				target_menu_id = 211; 
				
				}
			else if ( item_in_transaction == 17 || item_in_transaction == 18 ) { // unlock all or remove ads
				if ( item_in_transaction == 17 ) {
					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1224);
					
					if ( removed_ads_called_from_get_more_credits == true ) {
						target_menu_id = 211;
						}
					else {
						target_menu_id = 7;
						}
					
					}
				else { // unlock all
					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1223);
					target_menu_id = 211;	
					}
				
				} // end remove ads or unlock all
			
			
			// The same target is used for both buttons, so either one leaves to the same menu.
			ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, sb_large.toString(), target_menu_id, 0, target_menu_id, 2, 224); 	
			} break;
	
			case 239:  // in_matrix menu
				applet.PROJ_Force_NotifyAspectRatioChange();   
				
				// statistics
				applet.UsageTracking_Increment(0, 8302, 1);
				
				applet.wheel_dist = 0;
				applet.wheel_spin_speed = 0;
				applet.wheel_spin_state = 0;		
				applet.total_wheel_spin_bonus = 0;
				
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, " ", " ", 0, -1, 0, -1, 0);
				break;
							
			
			case 370: // network_updates MENU
			{
			int target_menu_id;
			int status_id;
			
			if ( applet.new_date_detection_state == 1 ) {
				status_id = 1284;
				daily_deal_connect_from = 2;
				}
			else if ( applet.new_date_detection_state == 2 ) {
				status_id = 1285;
				daily_deal_connect_from = 3;
				}
			else {
				status_id = 1283;
				daily_deal_connect_from = 4;
				}
			
			// check to see if it was a saved game and commit the daily deal
			if ( is_there_a_saved_game == true && saved_leaderboard_selected_deal != -1 ) {  
				// Compares the current time in whole seconds with vip_expired_time. The deal cost
				// is credited to both point totals only once that time has passed.
				if ( ((int)(System.currentTimeMillis() / 1000)) - applet.vip_expired_time > 0 ) { 
					
					int cost = applet.daily_deal_cost[saved_leaderboard_selected_deal];
					
					applet.achievements_available_reward_points += cost;
					applet.achievements_last_reward_points += cost;
					}
				// Cleared whether or not points were credited, so a saved deal is committed at
				// most once.
				is_there_a_saved_game = false;
				saved_leaderboard_selected_deal = -1;
				applet.was_a_saved_game = false;
				}
			
			
			target_menu_id = 303;
			
			network_updates__menu_id__return_from_update = target_menu_id;
			network_update_check_from_store_update = false;
			// The detection state is consumed here, so the next visit shows the default status
			// text 1283.
			applet.new_date_detection_state = 0; 
			
			// If the check could not be started, this skips straight to 140 without showing the
			// status text.
			if ( failed_to_initiate_network_check == true ) {
				ActivateMenu(140);
				}
			else {
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0,status_id), 0, -1, 140, 2, 96);
				}
			break;
			}
			
			
			case 419: // network unavailability
			{			
			applet.gs60_activity_indicator__like_iphones__enable = false; 
			int str_index = 0;
			int target_menu_id = 0;
			
			// Any other flag value leaves text index 0 and target 0.
			switch( no_internet_warning_flag ) { 
				case 1: {
					str_index = 1121;
					target_menu_id = 6;
					break;
					}
				case 2: {
					str_index = 1122;
					target_menu_id = 6;
					break;
					}
				case 3: {
					str_index = 1123;
					target_menu_id = network_updates__menu_id__return_from_update;
					break;
					}
				case 4: {
					str_index = 1119;
					target_menu_id = facebook__connect_back_menu;
					break;
					}				
				default:
					break;
				}
		
			applet.external_text_mgr.AppendStringBuffer(sb_large, 0, str_index);
			
			ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0,1080), sb_large.toString(), 0, -1, target_menu_id, 2, 104);
			} break;
			

			case 552: {
				GS60_MenuScreen_Text text_ms;
				int right_menu_id;
				
				if ( applet.m_GS60_Leaderboard.username == null ) {	
					right_menu_id = 359;
					} 
				else {
					right_menu_id = 356;	
					}
				
				
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1212);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 2, rewards_cur_item_row_num + 0);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1214);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 2, rewards_cur_item_row_num + 2);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1273);
				
				sb_large.append("?");
				
				text_ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, sb_large.toString(), 174, 0, right_menu_id, 2, 224);	
				
				ms = text_ms;
					
					
				} break;

			default:
				break;
				
			}
		
		return ms;
	}

	/**
	 * Project menu handler for toggle and button events in the solitaire menus.
	 */

    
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

	/**
	 * Game-specific menu drawing: custom bars, icons, deal rows, shop prices and leaderboard rows for
	 * each menu id.
	 */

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

	@Override
	public void PROJ_SplashScreenBackgroundLoad(int menu_id__destination)
	{
		initGameData();

		if (startup_network_called == false && menu_id__destination <= 2)
		{
			startup_network_called = true;
			count_completed_splash_events = 0;

			daily_deal_connect_from = 0;

			if (applet.m_GS60_Net != null)
			{
				applet.m_GS60_Net.cur_download__cur = 0;
				applet.m_GS60_Net.cur_download__len = 0;
			}

			network_update_check_from_store_update = false;
			PROJ_InitNetworkUpdateCheck();
		}

		switch (menu_id__destination)
		{
			//////////////////////////
			// loading menu
		case 2:

			initGameData();
			loadGameAssets();

			count_completed_splash_events++;

			if (count_completed_splash_events >= 2)
				ActivateMenu( 143);

			break;
		case 3:
			initGameData();
			break;
		case 141:
		case 142:
		case 312:
			if(applet.m_GS60_Net.transaction_is_cancelable)
				applet.m_GS60_Net.terminate_transaction	= true;
			break;
		case 182:  // Store item download

			if(applet.m_GS60_Net == null)
			{
				applet.m_GS60_Net = new GS60_Net();
				if (applet.m_GS60_Net != null)
					if (applet.m_GS60_Net.Init( applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead("PROJ_DL_Server", "")) != 0)
						applet.m_GS60_Net = null;
			}

			sb_large.setLength(0 );

			sb_large.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_Path", ""));
			sb_large.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_ITEM_URL", ""));

			// add random number to the URL
			sb_large.append("?rnd=");
			int rnd = 0xFFFF & (int)SystemClock.uptimeMillis() * (applet.network__userid + 1);
			sb_large.append(rnd);

			final String item_url = sb_large.toString();

			applet.m_GS60_Net.GetFileInit( item_url, 80, 6);

			sb_large.setLength(0 );
			sb_large.append( "DL_KEY_NAME=DL_KEY_VALUE");

			sb_small.setLength(0);

			applet.external_text_mgr.AppendStringBuffer( sb_small, 2, rewards_cur_item_row_num + 4);

			int itemid = applet.convertStringBufferToInt( sb_small);

			sb_large.append( "&itemid=");
			sb_large.append(itemid);
			sb_large.append( "&build=");
			String build_override = "";
			if (itemid >= 4000 && itemid < 5000)
				build_override = applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_Param_BG_Override", "");
			if (build_override.length() == 0)
				build_override = applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_Param", "");
			sb_large.append( build_override);
			sb_large.append( "&pid=");
			sb_large.append(23001);
			sb_large.append("&datasize=");
			sb_large.append(applet.ExternalParam_GetInt__DontCallMe_UseMacroInstead("MIDlet-Data-Size", 100000));

			applet.net_post_data = null;
			applet.net_post_data = sb_large.toString();

			try
			{

				applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Type", "application/x-www-form-urlencoded");

			} catch (Exception ex)
			{
			}

			try
			{

				applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Language", "en-US");

			} catch (Exception ex)
			{
			}

			try
			{

				applet.m_GS60_Net.delayed_execute__header_hash.put("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");

			} catch (Exception ex)
			{
			}

			try
			{

				applet.m_GS60_Net.delayed_execute__header_hash.put("Connection", "close");

			} catch (Exception ex)
			{
			}

			applet.m_GS60_Net.GetFile_SetPostData_Text( applet.net_post_data);


			sb_small.setLength(0 );
			sb_small.append( "dl_item_");
			sb_small.append(itemid);
			sb_small.append( ".bin");
			final String temp = sb_small.toString();


			if(applet.m_GS60_Net.Idle())
			{
				Thread network_get_file_thread = new Thread(new Runnable()
				{
					public void run()
					{

						int result = 0;

						try
						{

							result = applet.m_GS60_Net.GetFileExecute(temp );

						} catch( Exception e )
						{
							try
							{
								result = -8;
								applet.m_GS60_Net.file_data = null;
								applet.m_GS60_Net.file_data_len = 0;
							} catch( Exception e2 )
							{
								return;
							}
						}

						try
						{

							synchronized( GS60_Android_Main.gs60_android_main.sync)
							{

								FileDownload_Item_Download_Callback( result, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len);
								applet.m_GS60_Net.file_data = null;
							}


						}
						catch( Exception e )
						{

						}

					}

				});

				network_get_file_thread.setPriority(3);
				network_get_file_thread.start();
			}
			else
				FileDownload_Item_Download_Callback( 2, null, 0);

			break;
		case 140:

			PROJ_InitNetworkUpdateCheck();
			break;
		case 144:
			applet.FileDownload_RemoveUpdates();

			sb_large.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_Path", ""));
			FileDownload_ExtractStringParameter("SOL4_DownloadScript", applet.network_updates__check_file, applet.network_updates__check_file_len, sb_large);
			final String dl_url = sb_large.toString();

			applet.m_GS60_Net.GetFileInit( dl_url, 80, 6);

			sb_large.setLength(0 );
			sb_large.append( "DL_KEY_NAME=DL_KEY_VALUE");
			sb_large.append( "&filename=");
			final int m_target_version = network_updates__mktg_version_just_now_downloaded;
			sb_small.setLength(0);
			FileDownload_ExtractStringParameter("MKTG_File", applet.network_updates__check_file, applet.network_updates__check_file_len, sb_small);
			sb_large.append(sb_small.toString());
			sb_large.append( "&userid=");
			sb_large.append(applet.network__userid);
			sb_large.append( "&version=");
			sb_large.append(m_target_version);
			applet.net_post_data = null;
			applet.net_post_data = sb_large.toString();

			try
			{

				applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Type", "application/x-www-form-urlencoded");

			} catch (Exception ex)
			{
			}

			try
			{

				applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Language", "en-US");

			} catch (Exception ex)
			{
			}

			try
			{

				applet.m_GS60_Net.delayed_execute__header_hash.put("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");

			} catch (Exception ex)
			{
			}

			try
			{

				applet.m_GS60_Net.delayed_execute__header_hash.put("Connection", "close");

			} catch (Exception ex)
			{
			}

			applet.m_GS60_Net.GetFile_SetPostData_Text( applet.net_post_data);


			if(applet.m_GS60_Net.Idle())
			{
				Thread network_get_file_thread = new Thread(new Runnable()
				{
					public void run()
					{

						int result = 0;

						try
						{

							result = applet.m_GS60_Net.GetFileExecute("dl_general.sav" );

						} catch( Exception e )
						{
							try
							{
								result = -8;
								applet.m_GS60_Net.file_data = null;
								applet.m_GS60_Net.file_data_len = 0;
							} catch( Exception e2 )
							{
								return;
							}
						}

						try
						{

							synchronized( GS60_Android_Main.gs60_android_main.sync)
							{

								FileDownload_Mktg_Download_Callback( result, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len);
								applet.m_GS60_Net.file_data = null;
							}


						}
						catch( Exception e )
						{

						}

					}

				});

				network_get_file_thread.setPriority(3);
				network_get_file_thread.start();
			}
			else
				FileDownload_Mktg_Download_Callback( 2, null, 0);
			break;
		case 214:
			applet.m_GS60_MicrotransactionMgr.purchase( get_more_credits_price_id[ selected_get_more_credit_option], 100 + selected_get_more_credit_option);
			break;
		case 221: // rewards store item purchase
			sb_small.setLength(0);
			applet.external_text_mgr.AppendStringBuffer( sb_small, 2, rewards_cur_item_row_num + 4);
			int rewards_item_id = 0;
			try
			{
				rewards_item_id = Integer.parseInt(sb_small.toString());
			} catch (Exception ex)
			{
			}
			applet.rewards_store_item_auto_apply = applet.getRewardsStoreItemType( rewards_item_id) != 2;
			if (applet.rewardsStoreItemIsPurchased( rewards_item_id))
			{
				applet.gs60_activity_indicator__like_iphones__enable = false;
				ActivateMenu( 177);
				break;
			}
			sb_small.setLength(0);
			applet.external_text_mgr.AppendStringBuffer( sb_small, 2, rewards_cur_item_row_num + 8);
			String rewards_price_id = sb_small.toString();
			applet.m_GS60_MicrotransactionMgr.purchase( rewards_price_id, rewards_item_id);
			break;
		case 232:
			applet.m_GS60_MicrotransactionMgr.purchase( remove_ads_price_id, 17);
			break;
		case 234:
			applet.m_GS60_MicrotransactionMgr.purchase( double_payout_price_id, 18);
			break;
		case 235:
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 236, 237);
			applet.m_GS60_Leaderboard.PROJ_CustomQuery( 5, true);
			break;
		/////////////////////
		// daily deal popup
		case 301:
			current_daily_deal_summary_page = 0;
			prompt_username_change = false;
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 306, 303);
			applet.m_GS60_Leaderboard.PROJ_CustomQuery( 0, true);
			break;
		case 336: // account registration
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&uname=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(entered_name);
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&pwd=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(entered_password);
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&preregistered=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(return_user ? 1 : 0);
			if (entered_email != null)
			{
				applet.m_GS60_Leaderboard.leaderboard_query.append( "&email=");
				applet.m_GS60_Leaderboard.leaderboard_query.append(entered_email);
				if (applet.keep_informed)
					applet.m_GS60_Leaderboard.leaderboard_query.append( "&informed=1");
			}
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&free_rc=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(7000);
			if (applet.total_wheel_spin_bonus > 0)
			{
				applet.m_GS60_Leaderboard.leaderboard_query.append( "&spin_bonus=");
				applet.m_GS60_Leaderboard.leaderboard_query.append(applet.total_wheel_spin_bonus);
			}

			int registration_bitmask = 887;
			if (unlocked_game_bitmask != 0)
			{
				registration_bitmask |= 0x80;
				applet.need_to_piggy_back_unlimited_play = true;
			}
			applet.m_GS60_Leaderboard.PROJ_AddSynchronousData( registration_bitmask);
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 337, 338);
			applet.m_GS60_Leaderboard.InitiateNetTransaction_Registration();
			break;
		case 340: // post score
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 342, 341);
			int overall_score = applet.custom_game.Scoring_DetermineOverallScore();
			if (overall_score < 0)
				overall_score = 0;
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&score=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(overall_score);
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&version=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(applet.current_daily_deal_version);
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&app=free_sol");
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&FltrParamA=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(leaderboard_selected_deal / 5 + 74);
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&FltrParamB=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(leaderboard_selected_deal % 5);
			int score_submit_bitmask = (applet.piggy_back_score_bitmask & ~(1 << leaderboard_selected_deal)) != 0 ? 0x44 | 0x10 : 0x44;
			applet.m_GS60_Leaderboard.PROJ_AddSynchronousData( score_submit_bitmask);
			applet.m_GS60_Leaderboard.InitiateNetTransaction_PostScore();
			break;
		case 344:

			applet.UsageTracking_Increment( 0, 6005, 1);
		case 345:

			applet.m_GS60_Leaderboard.leaderboard_query.append( "&num_entry=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(25);

			applet.m_GS60_Leaderboard.leaderboard_query.append( "&FltrParamA=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(79);
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&FltrOwnScore=");
			applet.m_GS60_Leaderboard.leaderboard_query.append('1');

			if (menu_id__destination == 345)
			{
				applet.m_GS60_Leaderboard.leaderboard_query.append( "&time_p=");
				final char time_period = current_leaderboard_period + 1 == 1? 'D':
					(current_leaderboard_period + 1 == 2? 'W':
						(current_leaderboard_period + 1 == 3? 'M': 'A'));
				applet.m_GS60_Leaderboard.leaderboard_query.append( time_period);
				applet.m_GS60_Leaderboard.leaderboard_query.append( "&force_gs60id=1&ForceLDBType=2&x_val_name=s16_facebook__SUBSCRIBE_TIME&x_val_default=0");
				

				applet.m_GS60_Leaderboard.leaderboard_query.append( "&ForceFBID=1");


				applet.m_GS60_Leaderboard.leaderboard_query.append( "&first_entry=");
				applet.m_GS60_Leaderboard.leaderboard_query.append(leaderboard_first_entry[ current_leaderboard_filter * 3 + current_leaderboard_period]);
				applet.m_GS60_Leaderboard.Init_SetCallbacks( 346, 349);

				if (current_leaderboard_filter == 0)
				{

					applet.m_GS60_Leaderboard.PROJ_CustomQuery( 12, true);
				}
				else
				{
					applet.m_GS60_Leaderboard.InitiateNetTransaction_GetLeaderboard();
				}
			}
			else
			{
				for (int leaderboard_period_index = 0; leaderboard_period_index < (3 * 2); ++leaderboard_period_index)
				{
					leaderboard_first_entry[leaderboard_period_index] = 0;
				}


				applet.m_GS60_Leaderboard.leaderboard_query.append( "&first_entry=");
				applet.m_GS60_Leaderboard.leaderboard_query.append(0);
				applet.m_GS60_Leaderboard.Init_SetCallbacks( 348, 347);
				applet.m_GS60_Leaderboard.PROJ_CustomQuery( 4, true);
			}
			applet.selected_opponent = 0;
			break;
		case 351:
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 352, 353);
			applet.m_GS60_Leaderboard.PROJ_CustomQuery( 1, true);
			break;
		case 356:
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 357, 175);
			applet.m_GS60_Leaderboard.PROJ_CustomQuery( 2, true);
			break;
		//////////////
		// flag another user's high score
		case 362:
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 363, menu_id__next_from_flag_user);
			applet.m_GS60_Leaderboard.leaderboard_query.append( "&report_uid=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(leaderboard_user_id[ current_leaderboard_filter * 3 + current_leaderboard_period][ applet.selected_opponent]);
			applet.m_GS60_Leaderboard.InitiateNetTransaction_FlagUser();
			break;
		case 367:
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 368, 369);
			applet.m_GS60_Leaderboard.PROJ_CustomQuery( 9, true);
			break;
		case 408:
			if (applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2)
				applet.m_GS60_FBConnectMgr.Connect( 0, 0, 4, 0);
			applet.UsageTracking_Increment( 0, 5205, 1);
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 411, 412);
			applet.m_GS60_Leaderboard.PROJ_CustomQuery( 3, true);
			break;
		case 500:
			if (applet.facebook__userid == null
				|| applet.m_GS60_FBConnectMgr.statusCheckResultType() != 2)
				applet.m_GS60_FBConnectMgr.Connect(	501, 502, 1, 1);
			else
			{
				ActivateMenu( facebook__connect_back_menu);
			}
			break;
		case 504:

			leaderboard__retry_menu = menu_id__destination;

			applet.m_GS60_Leaderboard.Init_SetCallbacks( 506, 505);

			if (applet.network__userid == 0)
				applet.m_GS60_Leaderboard.leaderboard_query.append( "&account=fb");

			applet.m_GS60_Leaderboard.leaderboard_query.append( "&fbid=");
			applet.m_GS60_Leaderboard.leaderboard_query.append(applet.facebook__userid);


			int m_piggy_back_score_bitmask = 887;

			if (unlocked_game_bitmask != 0)
			{
				m_piggy_back_score_bitmask |= 0x80;
				applet.need_to_piggy_back_unlimited_play = true;
			}
			applet.m_GS60_Leaderboard.PROJ_AddSynchronousData( m_piggy_back_score_bitmask);

			applet.m_GS60_Leaderboard.InitiateNetTransaction_Registration();
			break;

		case 507: // begin check for gs60 account

			already_registered_a_gs60account = applet.m_GS60_Leaderboard.username != null? true: false;
			applet.facebook__userid = null;
			sb_small.setLength(0);

			sb_small.append(applet.m_GS60_FBConnectMgr.getUserUid( 0, 0));

			applet.facebook__userid = sb_small.toString();

			if (applet.facebook__userid == null
				|| applet.m_GS60_FBConnectMgr.statusCheckResultType() != 2)
				ActivateMenu( 509);
			else
			{
				applet.m_GS60_Leaderboard.Init_SetCallbacks( 509, 508);
				applet.m_GS60_Leaderboard.PROJ_CustomQuery( 6, true);
			}
			break;
		case 510: // begin account merge

			leaderboard__retry_menu = menu_id__destination;
			if (applet.m_GS60_Leaderboard.username == null)
				ActivateMenu( 512);
				else
				{
					applet.m_GS60_Leaderboard.Init_SetCallbacks( 512, 511);
					applet.m_GS60_Leaderboard.PROJ_CustomQuery( 7, true);
				}
			break;
		case 513: // update fb userid

			leaderboard__retry_menu = menu_id__destination;
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 515, 514);
			applet.m_GS60_Leaderboard.PROJ_CustomQuery( 8, true);
			break;
		case 521: // connect
			if (applet.facebook__userid == null
				|| applet.m_GS60_FBConnectMgr.statusCheckResultType() != 2)
				applet.m_GS60_FBConnectMgr.Connect(	501, 502, 1, 1);
				else
					applet.m_GS60_FBConnectMgr.Connect(	522, 523, 6, 1);
			break;
		case 524: // select friend sequence

			applet.m_GS60_FBConnectMgr.queryStringOtherUsers__complete();
			
			applet.m_GS60_FBConnectMgr.Connect(	525, 526, 9, 1);
			break;
		case 527:

			applet.m_GS60_Leaderboard.Init_SetCallbacks( 529, 528);
			applet.m_GS60_Leaderboard.PROJ_CustomQuery( 10, true);
			break;
		case 532:

			applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
			applet.UsageTracking_Increment( 0, applet.facebook__publish_feed_condition + 7005 - 1, 1);
			applet.UsageTracking_Increment( 0, applet.facebook__publish_feed_condition + 7200, 1);

			applet.PublishFeedSetCaption( applet.facebook__publish_feed_condition);
			applet.m_GS60_FBConnectMgr.Connect(	533, 534, 8, 2);
			break;
		case 543:
		case 544:
			leaderboard__retry_menu = menu_id__destination;
			applet.m_GS60_Leaderboard.Init_SetCallbacks( 546, 545);
			if (menu_id__destination == 543)
				applet.m_GS60_Leaderboard.PROJ_CustomQuery( 3, true);
			else
				applet.m_GS60_Leaderboard.PROJ_CustomQuery( 11, true);
			break;
		}
	}
	public boolean	ValidatePassword()
	{
		if ( entered_password == null || entered_password.length() < 5 )
		{
			return false;
		}

		int	entered_password_flags[] = new int[4];
		for ( int i = 0; i < 4; ++i )
		{
			entered_password_flags[i] = 0;
		}
		int	entered_password_unique_char_count = 0;
		for ( int i = 0; i < entered_password.length(); ++i )
		{
			char	c = entered_password.charAt( i );
			int		index = 0;
			if ( c >= 'a' && c <= 'z' )
			{
				index = c - 'a';
			}
			else if ( c >= 'A' && c <= 'Z' )
			{
				index = ( c - 'A' ) + 26;
			}
			else if ( c >= '0' && c <= '9' )
			{
				index = ( c - '0' ) + 72;
			}

			// Any character outside a-z, A-Z and 0-9 keeps index 0, the same bit as 'a'. Digits
			// use indices 72..81, so the four 32-bit words cover every index.
			if ( ( entered_password_flags[index / 32] >> ( index % 32 ) & 0x00000001 ) == 0 )
			{
				entered_password_unique_char_count++;
				entered_password_flags[index / 32] |= ( 0x00000001 << ( index % 32 ) );
			}
		}
		// At least five characters with at least three distinct ones: "aaaab" fails, "aabbc"
		// passes.
		if ( entered_password_unique_char_count < 3 )
		{
			return false;
		}

		return true;
	}

	public boolean	ValidateEmailAddress()
	{
		int	at_sign_count = 0;
		int	at_sign_index = 0;
		int	dot_index = 0;
		int	len = entered_email.length();
		for ( int i = 0; i < len; ++i )
		{
			if ( entered_email.charAt( i ) == '@' )
			{
				at_sign_count++;
				at_sign_index = i;
			}
			if ( entered_email.charAt( i ) == '.' )
			{
				dot_index = i;
			}
		}

		// any failure returns true (i.e. invalid)
		if ( at_sign_count != 1 )
		{
			return true;
		}
		// ensure there's characters before/after the @ sign
		if ( at_sign_index == 0 || at_sign_index == len - 1 )
		{
			return true;
		}
		// ensure there's a . after the @ sign
		if ( dot_index < at_sign_index || dot_index == len - 1 )
		{
			return true;
		}
		// ensure there's a character before the dot
		if ( dot_index == 0 )
		{
			return true;
		}

		return false;
	}
	
	// =====================================================================================================================================================================================================
	// =====================================================================================================================================================================================================
	// =====================================================================================================================================================================================================
	public void	ResetRandomBgObj()
	{
		// Only the first image is checked because its width is used to centre every object.
		if ( menu_bg_obj[0] == null || !menu_bg_obj[0].isLoaded() )
		{
			return;
		}
		
		applet.rng = (int)SystemClock.uptimeMillis();
		// Seeded from uptime, so each reset gives a different layout.
		applet.rng &= 0x7fffffff;
		
		int	box_x_padding;
		if ( applet.menu_mgr.cur_menu_id == 64 && applet.menu_mgr.leaderboard_selected_deal > -1 )
		{
			// Each positional_data entry falls back to 1 when the table is null. Menu 64 with a
			// leaderboard deal selected reads its padding from entry 33 instead of 32.
			box_x_padding = ( applet.positional_data == null ? 1 : applet.positional_data[0][ 33 ] );
		}
		else
		{
			box_x_padding = ( applet.positional_data == null ? 1 : applet.positional_data[0][ 32 ] );
		}
		int		box_x = ( ( applet.dph_screen_w__use_macro_instead - ( applet.positional_data == null ? 1 : applet.positional_data[0][ 57 ] ) ) >> 1 ) - box_x_padding + ( applet.positional_data == null ? 1 : applet.positional_data[0][ 37 ] );
		int		box_y = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index] - ( applet.positional_data == null ? 1 : applet.positional_data[0][ 34 ] ) + ( applet.positional_data == null ? 1 : applet.positional_data[0][ 38 ] );
		int		bg_obj_w = menu_bg_obj[0].getWidth();
		menu_bg_obj[0].getHeight();
		int		spawn_w = ( applet.positional_data == null ? 1 : applet.positional_data[0][ 57 ] ) + box_x_padding * 2 - ( applet.positional_data == null ? 1 : applet.positional_data[0][ 37 ] ) * 2;
		int		spawn_h = applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index] + applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index] - applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index] + ( applet.positional_data == null ? 1 : applet.positional_data[0][ 34 ] ) + ( applet.positional_data == null ? 1 : applet.positional_data[0][ 35 ] ) - ( applet.positional_data == null ? 1 : applet.positional_data[0][ 38 ] ) - ( applet.positional_data == null ? 1 : applet.positional_data[0][ 39 ] );
		
		last_suit_falling_time = (int)SystemClock.uptimeMillis();
		int	min_vel = ( applet.dph_screen_h__use_macro_instead + applet.dph_screen_w__use_macro_instead ) << 14;
		min_vel /= 600;
		int	max_vel = ( applet.dph_screen_h__use_macro_instead + applet.dph_screen_w__use_macro_instead ) << 14;
		max_vel /= 200;
		
		// range of the random part of the speed, in whole units
		int	speed_range = max_vel - min_vel;
		// The spread is cut to whole units and used as a modulus, so it must be at least 1. On a
		// 480x800 screen, min_vel = (1280<<14)/600 = 34952 (about 2.1 units), max_vel = 104857
		// (about 6.4), and the spread is 69905>>14 = 4.
		speed_range >>= 14;
		
		for ( int i = 0; i < 10; ++i )
		{
			applet.rng = ( applet.rng * 1664525 + 1013904223 );
			// Masking to 31 bits after each step keeps the value non-negative, so every remainder
			// below stays in 0..n-1.
			applet.rng &= 0x7fffffff;
			// spawn_w and spawn_h must be positive or the remainder throws ArithmeticException.
			int	x = ( applet.rng >> 8 ) % spawn_w;
			// Positions have 14 fractional bits. Half the sprite width is subtracted so the sprite
			// is centred on the chosen x.
			menu_bg_obj_off_x[i] = ( x + box_x - ( bg_obj_w / 2 ) ) << 14;

			applet.rng = ( applet.rng * 1664525 + 1013904223 );
			applet.rng &= 0x7fffffff;
			int	y = ( applet.rng >> 8 ) % spawn_h;
			menu_bg_obj_off_y[i] = ( y + box_y ) << 14;
			
			applet.rng = ( applet.rng * 1664525 + 1013904223 );
			applet.rng &= 0x7fffffff;
			int	type = ( applet.rng >> 8 ) % 4;
			menu_bg_obj_type[i] = (byte)type;

			applet.rng = ( applet.rng * 1664525 + 1013904223 );
			applet.rng &= 0x7fffffff;
			int	rand_speed = ( applet.rng >> 8 ) % speed_range;
			menu_bg_obj_speed[i] = min_vel + ( ( rand_speed << 14 ) );
		}
	}

	// =====================================================================================================================================================================================================
	// =====================================================================================================================================================================================================
	// =====================================================================================================================================================================================================
	public void	loadGameAssets()
	{
		applet.LoadPermanentAssets();
	}

	// =====================================================================================================================================================================================================
	// =====================================================================================================================================================================================================
	// =====================================================================================================================================================================================================
	public void	initGameData()
	{
		// Runs once per flag. The flag is set before any loading, so a failure partway through is
		// not retried by a later call.
		if ( applet.init_game_data_called )
		{
			return;
		}
		applet.init_game_data_called = true;

		network_updates__menu_id__return_from_update = 303;
		network_updates__forced_check = false;
		
		if ( applet.text_frame == null )
		{
			applet.text_frame = new GS60_Android_Image();
		}
		applet.text_frame.LoadImage( "/text_frame.png" );

		applet.external_text_mgr.LoadDecompressor( 0, "/huffman_data_" );
		applet.external_text_mgr.LoadFile( 0, 0, "/text_global_" );
		
		applet.graphical_font_title.Init( applet, "/g_font_title.fnt", 0, 1, 0 );
		applet.graphical_font_title.Tint(0x00060606, 0x00ffffff, 0x00000000 );
		applet.graphical_font.Init( applet, "/g_font_menu.fnt", 0, 1, 0 );
		applet.graphical_font.Tint(0x00060606, 0x00ffffff, 0x00000000 );
		applet.graphical_font_header.Init( applet, "/g_font_header.fnt", 0, 1, 0 );
		applet.graphical_font_header.Tint(0x00060606, 0x00ffffff, 0x00000000 );
		applet.graphical_font_text.Init( applet, "/g_font_text.fnt", 0, 1, 0 );
		applet.graphical_font_text.Tint(0x00060606, 0x00ffffff, 0x00000000 );
		applet.graphical_font_text_small.Init( applet, "/g_font_small.fnt", 0, 1, 0 );
		applet.graphical_font_text_small.Tint(0x00060606, 0x00ffffff, 0x00000000 );
		applet.graphical_font_menu_reg.Init( applet, "/g_font_reg_menu.fnt", 0, 1, 0 );
		applet.graphical_font_menu_reg.Tint(0x00060606, 0x00ffffff, 0x00000000 );
		
		applet.ReloadText_Mktg( 0 );
		
		applet.facebook__userid = null;

		applet.LoadGame_GlobalData();
		
		GS60_Android_Main.gs60_android_tapjoy.updateTapjoyPoints();
		
		// Bit 17 is set on every first init, whatever the global data load left.
		unlocked_game_bitmask |= 0x20000;

		applet.GetRewardsStoreListInfo();

		// load bg objects
		for ( int i = 1; i <= 4; ++i )
		{
			// Image files are numbered 1..4 but stored at indices 0..3. An image that is already
			// loaded is not reloaded.
			if ( menu_bg_obj[i - 1] == null || !menu_bg_obj[i - 1].isLoaded() )
			{
				if ( menu_bg_obj[i - 1] == null )
				{
					menu_bg_obj[i - 1] = new GS60_Android_Image();
				}
				menu_bg_obj[i - 1].LoadImage( "/menu_bg_obj" + i + ".png" );
			}
		}
		
		// Must follow the image loads, since ResetRandomBgObj returns without placing anything
		// unless image 0 is loaded.
		ResetRandomBgObj();
		
		applet.UsageTracking_Increment( 0, 1001, 1 );

		applet.ConditionallyCleanupExtraDownloadedAssets();
		
		applet.empty_pile_text = applet.external_text_mgr.GetString( 0, 108 );
		
		applet.ParseAchievementData();
	}

	@Override
	public void PROJ_TextEntered( int string_data_index, StringBuffer dynamic_text__buffer )
	{
		switch ( string_data_index )
		{
			case 13:
			{
				try
				{
					// An empty or non-numeric entry sets the seed to 0.
					entered_seed = Integer.parseInt( dynamic_text__buffer.toString() );
				}
				catch ( Exception ex )
				{
					entered_seed = 0;
				}
			}
			break;

			case 314:
			// Both text ids store into the same name.
			case 323:
			{
				entered_name = null;
				entered_name = dynamic_text__buffer.toString();
			}
			break;

			case 325:
			{
				entered_password = null;
				entered_password = dynamic_text__buffer.toString();
			}
			break;
			
			case 327:
			{
				entered_email = null;
				entered_email = dynamic_text__buffer.toString();
			}
			break;

			default:
				break;
		}
	}
}
