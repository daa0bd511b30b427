package com.pellerio.solpaid;

import android.os.SystemClock;

class PROJ_Menu_Mgr extends GS60_Menu_Mgr
{

	////////////////////////////////////////////////
	public StringBuffer sb_large = new StringBuffer(16383);
	public StringBuffer sb_small = new StringBuffer(255);
	public int connection_status_text_id;
	public int[] get_more_credits_amount;
	public String[] get_more_credits_price_id = new String[16];
	public boolean failed_to_initiate_network_check;
	private boolean return_user;
	public String double_payout_price_id;
	public String remove_ads_price_id;
	public GS60_Android_Image[] menu_bg_obj;
	public int[] menu_bg_obj_off_x;
	public int[] menu_bg_obj_off_y;
	public byte[] menu_bg_obj_type;
	public int[] menu_bg_obj_speed;
	public boolean network_updates__forced_check;
	public boolean network_updates__allow_bl_gmg;
	public boolean network_updates__allow_bl_after_download;
	public GS60_Android_Image arcade_16_upsell;
	public GS60_Android_Image arcade_select_dots;
	public int daily_deal_connect_from;
	public int[][] arcade_game_payout;
	public int last_suit_falling_time;
	public boolean score_posted;
	///////////////////////////////////////////
	public int network_updates__mktg_version_just_now_downloaded;
	public int network_updates__menu_id__return_from_update;
	public int network_updates__last_result;
	/////////////
	public int cur_selected_slot;
	///////////////////////////////////////////
	public int previous_menu_id_for_customize;
	public int previous_menu_id_for_purchases_list;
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
	private int entered_seed;
	private boolean already_registered_a_gs60account;
	///////////////////////////
	private boolean removed_ads_called_from_get_more_credits;
	public int[] ingame_options__thumbnail;
	public int[] ingame_options__card_back;
	public int ingame_options__max_num_card_back;
	public int ingame_options__cur_card_back_index;
	public int current_leaderboard_period;
	public int current_leaderboard_filter;
	public int saved_leaderboard_selected_deal;
	public int rewards_store_current_category;
	private int time_entered_rewards_store;
	public int rewards_cur_item_id;
	public int rewards_cur_item_icon_index;
	public int rewards_cur_item_row_num;
	public int cur_selected_rewards_item_on_page;
	public int cur_selected_item_type;
	public int leaderboard_selected_game;
	public int cur_selected_game;
	private boolean in_a_network_transaction;
	public int leaderboard_selected_deal;
	public int leaderboard_selected_deal_in_menu;
	public int next_menu_from_spin_wheel;
	private int focused_button;
	private int count_completed_splash_events;
	private int num_of_deals;
	private int items_on_page_num;
	public GS60_Android_Image game_title_1;
	public GS60_Android_Image game_title_2;
	public boolean is_there_a_saved_game;
	public int saved_game_index;
	private boolean from_pause_menu;
	private int facebook__logout_next_menu;
	public byte saved_game_playstyle;
	private boolean from_pause_menu_to_save;
	private int cur_item_description_menu_id;
	public boolean draw_small_header_logo;
	public boolean draw_left_right_arrow;
	private boolean skip_demographic;
	private boolean apply_purchase_to_all_games;
	private int exit_confirm_return_menu;
	public boolean show_menu_header;
	private int selected_global_text;
	private int menu_id__cancel_from_resignation;
	private int menu_id__select_from_resignation;
	private int menu_id__next_from_flag_user;
	public int item_in_transaction;
	public int selected_get_more_credit_option;
	private boolean network_update_check_from_store_update;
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
	private int facebook__feed_post_next_menu;
	public int facebook__connect_back_menu;
	public int facebook__connect_next_menu;
	private int leaderboard__retry_menu;
	private int menu_id__network_connect_retry_menu;
	private int network_cancel_return_menu;
	public int facebook__connect_offline_access_request_next_menu;
	public int proj_menu_id_next_from_register_success;
	private boolean return_to_main_menu_from_rewards_store;
	private boolean return_to_my_stuff_from_my_look;
	private boolean options_from_my_settings;
	private boolean pre_game_from_game_select;
	public int gmg_index;
	private int no_internet_warning_flag;
	private int return_menu_id_from_sync_with_facebook;
	private int time_launch_last_splash;
	private int net_back_menu;
	private int net_next_menu;
	private int net_back_sb;
	private int last_top_button_index;
	public int view_stats_index;
	private int menu_id__return_from_stats;
	private int menu_id__return_from_rewards_store;
	private int menu_id__return_from_my_username;
	private int return_menu_from_vip_info;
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

	
}
