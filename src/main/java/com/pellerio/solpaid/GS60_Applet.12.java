package com.pellerio.solpaid;

import java.io.FileInputStream;

class GS60_Applet
{
	public PROJ_Menu_Mgr menu_mgr = null;

	public GS60_Android_Image cardShadowImage;
    public GS60_Android_Image cardBackImage;
    public GS60_Android_Image cardGlowImage;
    public GS60_Android_Image handImage;

    byte[] num_of_game_opt_var;
   	int[][] rewards_store_purchased_list;
    public int num_of_current_bgs;
	public int num_of_current_cardbacks;
	int[] rewards_store_num;

	short[] rewards_slots_row_num_card_back;
	short[] rewards_slots_row_num_background;
	short[] rewards_slots_id_card_back;
	short[] rewards_slots_id_background;

    public short[] each_game__cur_card_back_row_num;
	public short[] each_game__cur_background_row_num;
	public short[] each_game__cur_card_back_id;
	public short[] each_game__cur_background_id;

	public boolean entered_get_more_credits;
	public int num_of_get_more_credits;

	public boolean option_easy_play = false;

	public int achievements_total_complete_count[];
	public int achievements_last_complete_count[];
	private boolean free_credit_given;
	public int achievements_available_reward_points;
	public int achievements_last_reward_points;
	public int achievements_mask_win_each_game_once;
	public int achievements_mask_win_every_game_mode_once;

	public int spin_date;
	public int total_wheel_spin_bonus;

	private GS60_Applet applet;

	public String facebook__userid;

	public boolean global_save_data_loaded;

	public boolean shown_first_time_arcade_game_text;
	public boolean shown_first_time_rewards_store_text;

	boolean sound_enabled;

	public int free_rewards_credit_given_with_game_purchase;

	public boolean user_acknowledged_fb_session_lost;

	Thread background_thread = null;
	boolean background_thread__terminate = false;
	int background_thread__background_load__menu_id = 0;

	/**
	 * Starts at most one worker while background_thread is non-null. Once the terminate flag stops
	 * it, the field stays set, so this method will not start another.
	 */
	void LaunchBackgroundThread()
	{
		if( background_thread == null )
		{
			background_thread = new Thread( new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						while( ! background_thread__terminate )
						{
							// A nonzero menu id is a splash-load request. It is cleared after the
							// attempt even when the load throws, so a failed load is not retried.
							if( 0 != background_thread__background_load__menu_id )
							{
								try
								{
									applet.menu_mgr.PROJ_SplashScreenBackgroundLoad( background_thread__background_load__menu_id );
								}
								catch( Exception e )
								{
								}
								background_thread__background_load__menu_id = 0;
							}

							// Exceptions are swallowed so one failing step does not end the loop.
							try
							{
								if( null != m_GS60_SoundMgr )
								{
									m_GS60_SoundMgr.BackgroundTask__Process();
								}
							}
							catch( Exception e )
							{
							}

							try
							{
								// Polls about every 50 ms.
								Thread.sleep( 50 );
							}
							catch( Exception e )
							{
							}
						}
					}
					catch( Exception e )
					{
					}
				}
			});

			// Priority 3 is below Thread.NORM_PRIORITY (5), so the worker yields to the main
			// thread.
			background_thread.setPriority( 3 );
			background_thread.start();
		}
	}

	public GS60_Android_Image[] cardFaceImage;
    public int cardfront_w__unscaled;
    public int cardfront_h__unscaled;
    public int cardback_w__unscaled;
    public int cardback_h__unscaled;

    public int cur_bg_number;
	public int cur_card_back;
	public int old_applied_cardback;
	public int old_applied_cardback_row_num;
	public int old_applied_background;
	public int old_applied_background_row_num;

	public int default_cb_number;
	public int default_bg_number;

    public int tutorial_prompt_to_view_text_bitmask;
	/**
	 * Size matches the 17 flags read in LoadGame_GlobalData.
	 */
	boolean [] game_really_start__done_intro_and_tutorial = new boolean[17];

	public byte[] achievements_tracker;

	/**
	 * Only the card back and hand are released here. Shadow, glow and faces are kept and are
	 * loaded only when absent or not yet loaded.
	 */
	public void LoadCardImages( int rh, int rhz, int ch, int chz )
	{
		if( null != cardBackImage )
		{
			cardBackImage.ReleaseImage();
		}
		if( null != handImage )
		{
			handImage.ReleaseImage();
		}

		LoadCardImages_HelperForDimmedCards( rh, rhz, ch, chz );

		if( null == handImage )
		{
			handImage = new GS60_Android_Image();
		}
		// The size is part of the file name, e.g. ch=48, chz=64 loads "/hand_48x64.png".
		handImage.LoadImage("/hand_" + ch + "x" + chz + ".png" );

		if( null == cardGlowImage || ! cardGlowImage.isLoaded() )
		{
			if( null == cardGlowImage )
			{
				cardGlowImage = new GS60_Android_Image();
			}
			cardGlowImage.LoadImage("/glow.png" );
		}

	}

    public void LoadCardImages_HelperForDimmedCards( int rh, int rhz, int ch, int chz )
	{
		if( null == cardShadowImage || ! cardShadowImage.isLoaded() )
		{
			if( null == cardShadowImage )
			{
				cardShadowImage = new GS60_Android_Image();
			}
			cardShadowImage.LoadImage("/cs.png" );
		}

		// Card front size is taken from the shadow image, so the shadow must be loaded before
		// these lines.
		cardfront_w__unscaled = cardShadowImage.getWidth();
		cardfront_h__unscaled = cardShadowImage.getHeight();

		// If the chosen card back has no image file, the card back is reset to the default before
		// loading. old_applied_cardback is updated only when the file exists.
		if( ! GS60_Android_Image.ImageExists("/cb_" + cur_card_back + ".png") )
		{
			PROJ_ResetCardbackToDefault();

			if( null == cardBackImage || ! cardBackImage.isLoaded() )
			{
				if( null == cardBackImage )
				{
					cardBackImage = new GS60_Android_Image();
				}
				cardBackImage.LoadImage("/cb_" + cur_card_back + ".png" );
			}
		}
		else
		{
			old_applied_cardback = cur_card_back;

			if( null == cardBackImage || ! cardBackImage.isLoaded() )
			{
				if( null == cardBackImage )
				{
					cardBackImage = new GS60_Android_Image();
				}
				cardBackImage.LoadImage("/cb_" + cur_card_back + ".png" );
			}
		}

		// Read after either branch so the sizes always follow the loaded card back.
		cardback_w__unscaled = cardBackImage.getWidth();
		cardback_h__unscaled = cardBackImage.getHeight();

		// Loads "/cf_1a.png" through "/cf_1d.png"; cardFaceImage must hold at least four entries.
		for( int i = 0; i < 4; i++ )
		{
			if( null == cardFaceImage[i] || ! cardFaceImage[i].isLoaded() )
			{
				if( null == cardFaceImage[i] )
				{
					cardFaceImage[i] = new GS60_Android_Image();
				}
				cardFaceImage[i].LoadImage("/cf_1" + (char)('a' + i) + ".png" );
			}
		}
	}

	public GS60_SoundMgr m_GS60_SoundMgr;

	public byte text_screen_after_first_win_shown;

    public byte [] per_game_save_data;

	public boolean no_bg_color_shift;

	public short last_selected_game_button_index;
	public short last_selected_product;
    public short last_played_game_button_index;

	public boolean option_auto_win;
	public boolean layout_right_adjustify;
    public int bit_array__option_touch_control_tap_tap_mode;

	public int[] play_style__last_selected = new int[16];

    public boolean rating_dialog_shown = false;
    public boolean not_first_launch_ever = false;

    public boolean network_updates__auto_check;
	public int network_updates__next_check_time;
	public int network_updates__last_mktg_version_downloaded;
	public int network_updates__cur_mktg_version_downloaded;
	public int network_updates__cmshop_id__gmg;
	public int network_updates__cmshop_id__gmg_2;

	public boolean info_dialog_control__have_introduced_avatar;

    public int next_auto_post_score_prompt_time;

	public boolean need_to_piggy_back_unlimited_play;
	public int rc_cost_to_play_arcade_game;

	public int current_daily_deal_version;

	public int network__userid;

	public sStats [] stats;

	public int on_sale_bitmask;

	public int second_until_mid_night;
	public int time_when_second_until_mid_night_is_set;

	/**
	 * Reads global.sav in a fixed field order, so any field added, removed or moved here must
	 * match the writer or every later field shifts. When the file is missing, unreadable or not
	 * tagged 53, the reads still run with a null stream and the null and zero checks below supply
	 * defaults. An exception partway leaves the remaining fields at their previous values, yet
	 * global_save_data_loaded is still set.
	 */
	public void LoadGame_GlobalData()
	{
		FileInputStream fis = null;
		int version = 0;

		StringBuffer temp_str = new StringBuffer( 64 );

		try
		{
			fis = GS60_Android_Main.gs60_android_main.openFileInput( "global.sav" );
			if( fis != null )
			{
				version = applet.LoadSave_ReadU8( fis );
				// Only a file whose first byte is 53 is read; any other tag drops it and the whole
				// load falls back to defaults.
				if( version != 53 )
				{
					if( fis != null )
					{
						try
						{
							fis.close();
						}
						catch( Exception e )
						{
						}
					}
					fis = null;
				}
			}
		}
		catch( Exception e )
		{
			fis = null;
		}


		try
		{
			version = applet.LoadSave_ReadS32( fis );

			sound_enabled = applet.LoadSave_ReadBool( fis );
			m_GS60_SoundMgr.EnableSound( sound_enabled );
			m_GS60_SoundMgr.EnableMusic( sound_enabled );
			// Stored inverted: a saved false turns easy play on.
			option_easy_play = ! applet.LoadSave_ReadBool( fis );
			shown_first_time_arcade_game_text = applet.LoadSave_ReadBool( fis );
			shown_first_time_rewards_store_text = applet.LoadSave_ReadBool( fis );

			time_when_second_until_mid_night_is_set = applet.LoadSave_ReadS32( fis );
			second_until_mid_night = applet.LoadSave_ReadS32( fis );

			bit_array__option_touch_control_tap_tap_mode = applet.LoadSave_ReadS32( fis );
			if( applet.TouchAndKeycontrol() )
			{
				// With no save file on a touch-and-key device, every bit is set, so tap-tap mode
				// starts on for all games.
				if( null == fis )
				{
					bit_array__option_touch_control_tap_tap_mode = 0xffffffff;
				}
			}

			// Stored inverted, like option_easy_play.
			option_auto_win = ! applet.LoadSave_ReadBool( fis );

			// Both fields are restored from the single stored value.
			last_selected_product = last_selected_game_button_index = applet.LoadSave_ReadS16( fis );

			last_played_game_button_index = applet.LoadSave_ReadS16( fis );

			info_dialog_control__have_introduced_avatar = applet.LoadSave_ReadBool( fis );

			{
				for( int i = 0; i < 16; i++ )
				{
					play_style__last_selected[i] = applet.LoadSave_ReadS32( fis );
				}
			}

			for( int g = 0; g < 23; g++ )
			{
				stats[g].longest_winning_streak = (short) applet.LoadSave_ReadS16( fis );
				stats[g].current_winning_streak = (short) applet.LoadSave_ReadS16( fis );
				stats[g].total_wins = (short) applet.LoadSave_ReadS16( fis );
				stats[g].total_games = (short) applet.LoadSave_ReadS16( fis );
				stats[g].fastest_time = applet.LoadSave_ReadS32( fis );

				for( int i = 0; i < 5; i++ )
				{
					stats[g].high_scores[i] = applet.LoadSave_ReadS32( fis );
				}

				// A zero top score is taken to mean no valid record, so that game's stats are
				// reset.
				if( 0 == stats[g].high_scores[0] )
				{
					stats[g].ClearStats();
				}
			}

			network__userid = applet.LoadSave_ReadS32( fis );

			network_updates__next_check_time = applet.LoadSave_ReadS32( fis );
			// Zero schedules the first update check for now.
			if( 0 == network_updates__next_check_time )
			{
				network_updates__next_check_time = (int)( System.currentTimeMillis() / 1000 ) + 0;
			}
			network_updates__last_mktg_version_downloaded = applet.LoadSave_ReadS32( fis );
			network_updates__cur_mktg_version_downloaded = applet.LoadSave_ReadS32( fis );
			// With no save file, the marketing versions start at 0 whatever the reads returned.
			if( null == fis )
			{
				// If the global save file doesn't exist.
				//
				network_updates__last_mktg_version_downloaded = 0;
				network_updates__cur_mktg_version_downloaded = 0;
			}
			network_updates__cmshop_id__gmg = applet.LoadSave_ReadS32( fis );
			network_updates__cmshop_id__gmg_2 = applet.LoadSave_ReadS32( fis );

			rc_cost_to_play_arcade_game = applet.LoadSave_ReadS32( fis );
			need_to_piggy_back_unlimited_play = applet.LoadSave_ReadBool( fis );
			// Zero falls back to a cost of 100.
			if( 0 == rc_cost_to_play_arcade_game )
			{
				rc_cost_to_play_arcade_game = 100;
			}

			free_rewards_credit_given_with_game_purchase = applet.LoadSave_ReadS32( fis );

			entered_get_more_credits = applet.LoadSave_ReadBool( fis );
			num_of_get_more_credits = applet.LoadSave_ReadS32( fis );

			// Zero means no price data was ever stored, so the else branch seeds seven credit
			// packs. It also overwrites the purchase credit that was just read with 5000.
			if( 0 != num_of_get_more_credits )
			{
				for( int i = 0; i < num_of_get_more_credits; i++ )
				{
					menu_mgr.get_more_credits_amount[i] = applet.LoadSave_ReadS32( fis );

					// Each string is a count of 16-bit units followed by the units; zero units are
					// dropped.
					temp_str.setLength( 0 );
					int size = applet.LoadSave_ReadS32( fis );
					temp_str.setLength( 0 );
					for( int j = 0; j < size; j++ )
					{
						char c = ( char ) applet.LoadSave_ReadU16( fis );
						if( 0 != c )
						{
							temp_str.append( c );
						}
					}
					menu_mgr.get_more_credits_price_id[i] = null;
					menu_mgr.get_more_credits_price_id[i] = temp_str.toString();
				}

				{
					temp_str.setLength( 0 );
					int size = applet.LoadSave_ReadS32( fis );
					temp_str.setLength( 0 );
					for( int j = 0; j < size; j++ )
					{
						char c = ( char ) applet.LoadSave_ReadU16( fis );
						if( 0 != c )
						{
							temp_str.append( c );
						}
					}
					menu_mgr.double_payout_price_id = null;
					menu_mgr.double_payout_price_id = temp_str.toString();
				}

				{
					temp_str.setLength( 0 );
					int size = applet.LoadSave_ReadS32( fis );
					temp_str.setLength( 0 );
					for( int j = 0; j < size; j++ )
					{
						char c = ( char ) applet.LoadSave_ReadU16( fis );
						if( 0 != c )
						{
							temp_str.append( c );
						}
					}
					menu_mgr.remove_ads_price_id = null;
					menu_mgr.remove_ads_price_id = temp_str.toString();
				}

				for( int g = 0; g < 16; g++ )
				{
					// The number of payouts per game comes from num_of_game_opt_var, so that table
					// must match the one used when the file was written.
					for( int il = 0; il < num_of_game_opt_var[g]; il++ )
					{
						menu_mgr.arcade_game_payout[g][il] = applet.LoadSave_ReadS32( fis );
					}
				}

			}
			else
			{
				free_rewards_credit_given_with_game_purchase = 5000;

				num_of_get_more_credits = 7;
				applet.menu_mgr.get_more_credits_price_id[0] = "com.pellerio.solfree.rc_2000";
				applet.menu_mgr.get_more_credits_price_id[1] = "com.pellerio.solfree.rc_7000";
				applet.menu_mgr.get_more_credits_price_id[2] = "com.pellerio.solfree.rc_20000";
				applet.menu_mgr.get_more_credits_price_id[3] = "com.pellerio.solfree.rc_45000";
				applet.menu_mgr.get_more_credits_price_id[4] = "com.pellerio.solfree.rc_100000";
				applet.menu_mgr.get_more_credits_price_id[5] = "com.pellerio.solfree.rc_275000";
				applet.menu_mgr.get_more_credits_price_id[6] = "com.pellerio.solfree.rc_1000000";

				applet.menu_mgr.get_more_credits_amount[0] = 2000;
				applet.menu_mgr.get_more_credits_amount[1] = 7000;
				applet.menu_mgr.get_more_credits_amount[2] = 20000;
				applet.menu_mgr.get_more_credits_amount[3] = 45000;
				applet.menu_mgr.get_more_credits_amount[4] = 100000;
				applet.menu_mgr.get_more_credits_amount[5] = 275000;
				applet.menu_mgr.get_more_credits_amount[6] = 1000000;

				applet.menu_mgr.double_payout_price_id = "com.pellerio.solfree.2X_arcade";
				applet.menu_mgr.remove_ads_price_id = "com.pellerio.solfree.removeads";

				applet.menu_mgr.arcade_game_payout[0][0] = 125;
				applet.menu_mgr.arcade_game_payout[0][1] = 125;
				applet.menu_mgr.arcade_game_payout[0][2] = 125;
				applet.menu_mgr.arcade_game_payout[0][3] = 125;
				applet.menu_mgr.arcade_game_payout[1][0] = 125;
				applet.menu_mgr.arcade_game_payout[1][1] = 125;
				applet.menu_mgr.arcade_game_payout[1][2] = 125;
				applet.menu_mgr.arcade_game_payout[2][0] = 100;
				applet.menu_mgr.arcade_game_payout[3][0] = 100;
				applet.menu_mgr.arcade_game_payout[4][0] = 25;
				applet.menu_mgr.arcade_game_payout[4][1] = 20;
				applet.menu_mgr.arcade_game_payout[5][0] = 75;
				applet.menu_mgr.arcade_game_payout[6][0] = 100;
				applet.menu_mgr.arcade_game_payout[7][0] = 150;
				applet.menu_mgr.arcade_game_payout[8][0] = 150;
				applet.menu_mgr.arcade_game_payout[9][0] = 75;
				applet.menu_mgr.arcade_game_payout[9][1] = 75;
				applet.menu_mgr.arcade_game_payout[10][0] = 100;
				applet.menu_mgr.arcade_game_payout[11][0] = 100;
				applet.menu_mgr.arcade_game_payout[12][0] = 150;
				applet.menu_mgr.arcade_game_payout[13][0] = 50;
				applet.menu_mgr.arcade_game_payout[14][0] = 150;
				applet.menu_mgr.arcade_game_payout[15][0] = 25;
			}

			menu_mgr.unlocked_game_bitmask = applet.LoadSave_ReadS32( fis );

			total_wheel_spin_bonus = applet.LoadSave_ReadS32( fis );
			spin_date = applet.LoadSave_ReadS32( fis );
			// The spin bonus only counts on the same UTC day. The day index is epoch seconds /
			// 86400, e.g. 1,700,000,000 s gives day 19675.
			if( ( (int)( System.currentTimeMillis() / 1000 ) ) / 86400 != spin_date )
			{
				total_wheel_spin_bonus = 0;
			}

			{
				for( int i = 0; i < 16; i++ )
				{
					each_game__cur_card_back_row_num[i] = (short) applet.LoadSave_ReadU16( fis );
					// With no save file, each game gets the default rows and ids 5001 and 4255.
					if( null == fis )
					{
						each_game__cur_card_back_row_num[i] = (short) getDefaultItemRowNum( 0 );
					}

					each_game__cur_background_row_num[i] = (short) applet.LoadSave_ReadU16( fis );
					if(  null == fis )
					{
						each_game__cur_background_row_num[i] = (short) getDefaultItemRowNum( 1 );
					}

					each_game__cur_card_back_id[i] = (short) applet.LoadSave_ReadU16( fis );
					if( null == fis )
					{
						each_game__cur_card_back_id[i] = 5001;
					}
					each_game__cur_background_id[i] = (short) applet.LoadSave_ReadU16( fis );
					if( null == fis )
					{
						each_game__cur_background_id[i] = 4255;
					}
				}
			}

			menu_mgr.is_there_a_saved_game = applet.LoadSave_ReadBool( fis );
			menu_mgr.saved_leaderboard_selected_deal = applet.LoadSave_ReadS32( fis );
			menu_mgr.saved_game_index = applet.LoadSave_ReadS32( fis );

			menu_mgr.saved_game_playstyle = (byte) applet.LoadSave_ReadU8( fis );

			int dailyDealInProgressVersion = applet.LoadSave_ReadS32( fis );
			// A saved game from another daily deal is discarded, but only once a current daily
			// deal version is known (nonzero).
			if( dailyDealInProgressVersion != current_daily_deal_version  && 0 != current_daily_deal_version )
			{
				menu_mgr.is_there_a_saved_game = false;
			}

			// Files at or below this version drop a saved game whose selected deal is -1.
			if( version <= 33685760 )
			{
				if( menu_mgr.saved_leaderboard_selected_deal == -1 )
				{
					menu_mgr.is_there_a_saved_game = false;
				}
			}

			// Fixed block sizes: 439 bytes of per-game data and 32 achievement bytes.
			applet.LoadSave_ReadArray8( fis, per_game_save_data, 439 );

			applet.LoadSave_ReadArray8( fis, achievements_tracker, 32 );

			for( int i = 0; i < 32; i++ )
			{
				achievements_total_complete_count[i] = applet.LoadSave_ReadS32( fis );
				achievements_last_complete_count[i] = applet.LoadSave_ReadS32( fis );
			}

			free_credit_given = applet.LoadSave_ReadBool( fis );
			achievements_available_reward_points = applet.LoadSave_ReadS32( fis );
			achievements_last_reward_points = applet.LoadSave_ReadS32( fis );

			// Grants the 7000 starting reward points once. The flag is then set, so later loads
			// keep the stored values.
			if( false == free_credit_given )
			{
				achievements_available_reward_points = 7000;
				achievements_last_reward_points = 7000;
				free_credit_given = true;
			}

			achievements_mask_win_each_game_once = applet.LoadSave_ReadS32( fis );
			achievements_mask_win_every_game_mode_once = applet.LoadSave_ReadS32( fis );

			{
				for( int i = 0; i < 1; i++ )
				{
					rewards_slots_row_num_card_back[i] = (short) applet.LoadSave_ReadU16( fis );
					rewards_slots_id_card_back[i] = (short) applet.LoadSave_ReadU16( fis );
				}
				for( int i = 0; i < 1; i++ )
				{
					rewards_slots_row_num_background[i] = (short) applet.LoadSave_ReadU16( fis );
					rewards_slots_id_background[i] = (short) applet.LoadSave_ReadU16( fis );
				}
				for( int i = 0; i < 2; i++ )
				{
					for( int j = 0; j < 8; j++ )
					{
						rewards_store_purchased_list[i][j] = applet.LoadSave_ReadS32( fis );
					}
				}
			}

			num_of_current_bgs = applet.LoadSave_ReadS32( fis );
			num_of_current_cardbacks = applet.LoadSave_ReadS32( fis );

			// Zero counts are filled in from the rewards store list.
			if( 0 == num_of_current_bgs )
			{
				GetRewardsStoreListInfo();
				num_of_current_cardbacks = rewards_store_num[0];
				num_of_current_bgs = rewards_store_num[1];
			}

			tutorial_prompt_to_view_text_bitmask = applet.LoadSave_ReadS32( fis );

			for( int i = 0; i < 17; i++ )
			{
				game_really_start__done_intro_and_tutorial[i] = applet.LoadSave_ReadBool( fis );
			}

			PROJ_Leaderboard_Load( fis );

			text_screen_after_first_win_shown = (byte) applet.LoadSave_ReadU8( fis );

			no_bg_color_shift = applet.LoadSave_ReadBool( fis );

			// Stored inverted, like option_easy_play.
			layout_right_adjustify = ! applet.LoadSave_ReadBool( fis );

			not_first_launch_ever = applet.LoadSave_ReadBool( fis );

			UsageTracking_Load( fis );

			network_updates__auto_check = applet.LoadSave_ReadBool( fis );

			{
				for( int g = 0; g < 16; g++ )
				{
					applet.facebook__feed_post_question_prompted[g] = applet.LoadSave_ReadBool( fis );
				}
			}

			temp_str.setLength( 0 );
			int size = applet.LoadSave_ReadS32( fis );
			// A size of zero or less keeps the previous user id. Unlike the price ids, zero units
			// are kept here.
			if( 0 < size )
			{
				for( int i = 0; i < size; i++ )
				{
					temp_str.append( (char) applet.LoadSave_ReadU16( fis ) );
				}
				facebook__userid = temp_str.toString();
			}

			next_auto_post_score_prompt_time = applet.LoadSave_ReadS32( fis );
			// Zero schedules the first prompt for now.
			if( 0 == next_auto_post_score_prompt_time )
			{
				next_auto_post_score_prompt_time = (int)( System.currentTimeMillis() / 1000 );
			}

			user_acknowledged_fb_session_lost = applet.LoadSave_ReadBool( fis );

			on_sale_bitmask = applet.LoadSave_ReadS32( fis );

			for( int j = 0; j < 8; j++ )
			{
				rewards_store_purchased_list[2][j] = applet.LoadSave_ReadS32( fis );
			}

			cur_bg_number = applet.LoadSave_ReadS32( fis );
			cur_card_back = applet.LoadSave_ReadS32( fis );
			old_applied_cardback = applet.LoadSave_ReadS32( fis );
			old_applied_background = applet.LoadSave_ReadS32( fis );
			old_applied_cardback_row_num = applet.LoadSave_ReadS32( fis );
			old_applied_background_row_num = applet.LoadSave_ReadS32( fis );
			// Zero means nothing was applied yet, so the defaults are used. The background row is
			// then set to 1253.
			if( 0 == old_applied_cardback )
			{
				old_applied_cardback = default_cb_number;
			}
			if( 0 == old_applied_background )
			{
				old_applied_background = default_bg_number;
				old_applied_background_row_num = 1253;
			}

			rating_dialog_shown = applet.LoadSave_ReadBool( fis );
		}
		catch ( Exception e )
		{
		}

		if( null != fis )
		{
			try
			{
				fis.close();
			}
			catch( Exception ex )
			{
			}
		}

		global_save_data_loaded = true;

		// A failure before the version read, or a missing or untagged file, leaves version unequal
		// to 33817088, so downloaded updates are removed as well.
		if( version != 33817088 )
		{
			FileDownload_RemoveUpdates();
		}
	}

}
