package com.pellerio.solpaid;

import android.os.SystemClock;

class PROJ_Menu_Mgr extends GS60_Menu_Mgr

{

	public String[] get_more_credits_price_id = new String[16];

	public StringBuffer sb_large = new StringBuffer(16383);

	public StringBuffer sb_small = new StringBuffer(255);

	private boolean startup_network_called;

	private boolean already_registered_a_gs60account;

	private boolean network_update_check_from_store_update;

	public String double_payout_price_id;

	public String remove_ads_price_id;

	private int current_daily_deal_summary_page;

	private boolean prompt_username_change;

	public int unlocked_game_bitmask;

	public int rewards_cur_item_row_num;

	public int selected_get_more_credit_option;

	public int leaderboard_selected_deal;

	private int[][] leaderboard_user_id;

	private int[] leaderboard_first_entry;

	private int leaderboard__retry_menu;

	private String entered_name;

	private String entered_password;

	private String entered_email;

	private boolean return_user;

	private int menu_id__next_from_flag_user;

	public int current_leaderboard_period;

	public int current_leaderboard_filter;

	public int daily_deal_connect_from;

	public int facebook__connect_back_menu;

	private int count_completed_splash_events;

	public int network_updates__mktg_version_just_now_downloaded;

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


}
