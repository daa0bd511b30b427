package com.pellerio.solpaid;
import java.io.FileOutputStream;

import android.content.Context;

/**
 * This class holds global game state: the save data, the touch hotspot registry, the card images
 * and a few helpers for text, URLs and sine.
 */
class GS60_Applet
{
	// Application Phase Variables
	int cur_color;
	int cur_alpha = 255;

	// GLOBAL Save Data Globals
	public boolean global_save_data_loaded;
	public int[] play_style__last_selected = new int[ 16 ];
	public short last_selected_game_button_index;
	public short last_played_game_button_index;
	public boolean need_to_piggy_back_unlimited_play;
	public boolean info_dialog_control__have_introduced_avatar;
	public int bit_array__option_touch_control_tap_tap_mode;
	public boolean shown_first_time_arcade_game_text;
	public boolean shown_first_time_rewards_store_text;
	public int time_when_second_until_mid_night_is_set;
	public int second_until_mid_night;
	public sStats[] stats;
	public int network__userid;
	public boolean entered_get_more_credits;
	public int num_of_get_more_credits;
	public int current_daily_deal_version;
	public byte[] per_game_save_data;
	public int per_game_save_data__cur_game_index;
	public short[] each_game__cur_card_back_row_num;
	public short[] each_game__cur_background_row_num;
	public short[] each_game__cur_card_back_id;
	public short[] each_game__cur_background_id;
	private boolean free_credit_given;
	public int old_applied_cardback;
	public int old_applied_background;
	public int old_applied_cardback_row_num;
	public int old_applied_background_row_num;

	// Custom Solitaire Globals
	public sCustomSolitaireGameBase	custom_game;
	byte[]							num_of_game_opt_var;
	private GS60_Applet				applet;

	// Sin Table Globals
	public short[] sin_table = new short[ 129 ];


	public GS60_SoundMgr						m_GS60_SoundMgr;
	boolean										sound_enabled;
	public boolean                              user_acknowledged_fb_session_lost;
	

	public PROJ_Menu_Mgr menu_mgr;

	// Clip Rectangle
	private int clip_rect_x = 0;
	private int clip_rect_y = 0;
	private int clip_rect_w = 0;
	private int clip_rect_h = 0;
	private boolean clip_rect_valid = false;

	// Card Graphics
	public boolean									cards_loaded;

	public GS60_Android_Image cardBackImage;
	public GS60_Android_Image cardShadowImage;
	public GS60_Android_Image[] cardFaceImage;
	public GS60_Android_Image emptySpotImage_Heart;
	public GS60_Android_Image emptySpotImage_Spade;
	public GS60_Android_Image emptySpotImage_Diamond;
	public GS60_Android_Image emptySpotImage_Club;
	public GS60_Android_Image cardGlowImage;
	public GS60_Android_Image handImage;
	public GS60_Android_Image numbersImage;
	public GS60_Android_Image hudImage;
	public GS60_Android_Image pileNumbersImage;
	
	// Touchscreen Related Globals (state)
	public int touchscreen__hotspot_registry__count;
	/**
	 * All six hotspot arrays are parallel and share one count, with a capacity of 32.
	 */
	public int[] touchscreen__hotspot_registry__x       = new int[ 32 ];
	public int[] touchscreen__hotspot_registry__y       = new int[ 32 ];
	public int[] touchscreen__hotspot_registry__w       = new int[ 32 ];
	public int[] touchscreen__hotspot_registry__h       = new int[ 32 ];
	public int[] touchscreen__hotspot_registry__keycode = new int[ 32 ];
	public int[] touchscreen__hotspot_registry__flags   = new int[ 32 ];

	/**
	 * There are 17 entries here, one more than the 16 used by the other per-game arrays; the save
	 * loop writes all 17.
	 */
	boolean[] game_really_start__done_intro_and_tutorial = new boolean[ 17 ];

	// Daily Deal Stats
	public int total_wheel_spin_bonus;

	public int dph_canvas_h;
	public boolean dph_slide_out_softbuttons;

	// Hint Player Related
	public int cur_bg_number;
	public int cur_card_back;

	public boolean was_a_saved_game;

	// Background Thread Globals
	Thread background_thread = null;
	boolean background_thread__terminate = false;

	/**
	 * The steps run in order: options are restored, any card slide is aborted, any tutorial is
	 * ended, and the autodeal runs if this game's bit is set. Only then is the game saved, so the
	 * stored state is settled. Global data is saved even when no game is active.
	 */
	public void SaveGame_NastySaveForPhonesThatDontCallDestroyApp()
	{
		if ( custom_game != null )
		{
			custom_game.OptVars_Restore();

			// Abort a slidecards() just in case
			//
			custom_game.SlideCards_KeyPressed( true );

			// If there is a tutorial, terminate it
			//
			custom_game.TutorialTerminate();

			// If this game's bit is set in tutorial_prompt_to_view_text_bitmask, trigger the autodeal
			//
			if( ( (tutorial_prompt_to_view_text_bitmask >> custom_game.game_id) & 1) != 0 )
			{
				custom_game.AutodealKeyPressed( true );
			}

			// Save the game data
			//
			custom_game.SaveGame_GameData_DontCallDirectly_Use_PERIODIC_SAVE_GAME_macro_instead( per_game_save_data, per_game_save_data__cur_game_index, (custom_game.gameover == false && was_a_saved_game == true) ? true : false );

		}
		SaveGame_GlobalData_DontCallDirectly_Use_PERIODIC_SAVE_GAME_macro_instead();
	}

	/**
	 * Fields are written in a fixed order and width, which forms the layout of global.sav. The
	 * reader must consume them identically, so add new fields only at the end. Nothing is written
	 * until the global data has been loaded, so defaults never replace the saved file.
	 */
	public boolean SaveGame_GlobalData_DontCallDirectly_Use_PERIODIC_SAVE_GAME_macro_instead()
	{
		if( global_save_data_loaded == false )
		{
			return false;
		}

		FileOutputStream file_output_stream = null;
		boolean success = true;

		try
		{
			file_output_stream = GS60_Android_Main.gs60_android_main.openFileOutput( "global.sav", Context.MODE_PRIVATE );

			// The leading byte is written before the version word. Both open the file.
			applet.LoadSave_Write8( file_output_stream, 53 );
		}
		catch( Exception ex )
		{
			file_output_stream = null;
		}

		try
		{
			// Save out the blob format version number
			//
			applet.LoadSave_Write32( file_output_stream, 0x02040200 );

			// Save out sound mutes
			//
			sound_enabled = m_GS60_SoundMgr.IsSoundEnabled();
			applet.LoadSave_WriteBool( file_output_stream, (sound_enabled == true) );
			// This flag is stored inverted, as are the auto-win and right-adjust flags below, so
			// the reader must invert it back.
			applet.LoadSave_WriteBool( file_output_stream, (option_easy_play == false) );

			applet.LoadSave_WriteBool( file_output_stream, shown_first_time_arcade_game_text );
			applet.LoadSave_WriteBool( file_output_stream, shown_first_time_rewards_store_text );

			applet.LoadSave_Write32( file_output_stream, time_when_second_until_mid_night_is_set );
			applet.LoadSave_Write32( file_output_stream, second_until_mid_night );

			applet.LoadSave_Write32( file_output_stream, bit_array__option_touch_control_tap_tap_mode );
			applet.LoadSave_WriteBool( file_output_stream, (option_auto_win == false) ); // Note, switched here

			applet.LoadSave_Write16( file_output_stream, last_selected_game_button_index );
			applet.LoadSave_Write16( file_output_stream, last_played_game_button_index );
			applet.LoadSave_WriteBool( file_output_stream, info_dialog_control__have_introduced_avatar );

			for( int index = 0 ; index < 16 ; index++ )
			{
				applet.LoadSave_Write32( file_output_stream, play_style__last_selected[ index ] );
			}

			// Save out game stats
			//
			for( int index = 0 ; index < 23 ; index++ )
			{
				applet.LoadSave_Write16( file_output_stream, stats[ index ].longest_winning_streak );
				applet.LoadSave_Write16( file_output_stream, stats[ index ].current_winning_streak );
				applet.LoadSave_Write16( file_output_stream, stats[ index ].total_wins );
				applet.LoadSave_Write16( file_output_stream, stats[ index ].total_games );
				applet.LoadSave_Write32( file_output_stream, stats[ index ].fastest_time );
				for( int index2 = 0 ; index2 < 5 ; index2++ )
				{
					applet.LoadSave_Write32( file_output_stream, stats[ index ].high_scores[ index2 ] );
				}
			}

			applet.LoadSave_Write32( file_output_stream, network__userid );
			applet.LoadSave_Write32( file_output_stream, network_updates__next_check_time );
			applet.LoadSave_Write32( file_output_stream, network_updates__last_mktg_version_downloaded );
			applet.LoadSave_Write32( file_output_stream, network_updates__cur_mktg_version_downloaded );
			applet.LoadSave_Write32( file_output_stream, network_updates__cmshop_id__gmg );
			applet.LoadSave_Write32( file_output_stream, network_updates__cmshop_id__gmg_2 );

			applet.LoadSave_Write32( file_output_stream, rc_cost_to_play_arcade_game );
			applet.LoadSave_WriteBool( file_output_stream, need_to_piggy_back_unlimited_play );
			applet.LoadSave_Write32( file_output_stream, free_rewards_credit_given_with_game_purchase );

			applet.LoadSave_WriteBool( file_output_stream, entered_get_more_credits );
			applet.LoadSave_Write32( file_output_stream, num_of_get_more_credits );

			// Strings are stored as a 32-bit length followed by one 16-bit unit per char.
			StringBuffer app_url_string = new StringBuffer( 64 );
			
			for( int index = 0 ; index < num_of_get_more_credits ; index++ )
			{
				applet.LoadSave_Write32( file_output_stream, menu_mgr.get_more_credits_amount[ index ] );
				app_url_string.setLength( 0 );
				app_url_string.append( menu_mgr.get_more_credits_price_id[ index ] );
				applet.LoadSave_Write32( file_output_stream, app_url_string.length() );	
				for( int byte_index = 0 ; byte_index < app_url_string.length() ; byte_index ++ )
				{
					char ch = 0;
					if( byte_index < app_url_string.length() )
					{
						ch = app_url_string.charAt( byte_index );
					}
					applet.LoadSave_Write16( file_output_stream, ch );
				}
			}

			app_url_string.setLength( 0 );
			app_url_string.append( menu_mgr.double_payout_price_id );
			applet.LoadSave_Write32( file_output_stream, app_url_string.length() );	
			for( int i = 0 ; i < app_url_string.length() ; i++ )
			{
				char ch = 0;
				if( i < app_url_string.length() )
				{
					ch = app_url_string.charAt( i );
				}
				applet.LoadSave_Write16( file_output_stream, ch );
			}
			app_url_string.setLength( 0 );
			app_url_string.append( menu_mgr.remove_ads_price_id );
			applet.LoadSave_Write32( file_output_stream, app_url_string.length() );	
			for( int i = 0 ; i < app_url_string.length() ; i++ )
			{
				char ch = 0;
				if( i < app_url_string.length() )
				{
					ch = app_url_string.charAt( i );
				}
				applet.LoadSave_Write16( file_output_stream, ch );
			}

			// Save out all of the freecell style payout
			//
			for( int index = 0 ; index < 16 ; index++ )
			{
				// The number of payouts per game comes from num_of_game_opt_var, so the reader
				// needs the same table to know how many to read.
				for( int index2 = 0 ; index2 < num_of_game_opt_var[ index ] ; index2++ )
				{
					applet.LoadSave_Write32( file_output_stream, applet.menu_mgr.arcade_game_payout[ index ][ index2 ] );
				}
			}

			applet.LoadSave_Write32( file_output_stream, menu_mgr.unlocked_game_bitmask );
			applet.LoadSave_Write32( file_output_stream, total_wheel_spin_bonus );

			// Always write out the current day
			//
			int cur_day = (int)(System.currentTimeMillis() / 1000) / 60 / 60 / 24;
			applet.LoadSave_Write32( file_output_stream, cur_day );

			// Per game card back and background selections
			//
			for( int game_id = 0 ; game_id < 16 ; game_id++ )
			{
				applet.LoadSave_Write16( file_output_stream, each_game__cur_card_back_row_num[ game_id ] );
				applet.LoadSave_Write16( file_output_stream, each_game__cur_background_row_num[ game_id ] );

				applet.LoadSave_Write16( file_output_stream, each_game__cur_card_back_id[ game_id ] );
				applet.LoadSave_Write16( file_output_stream, each_game__cur_background_id[ game_id ] );
			}

			applet.LoadSave_WriteBool( file_output_stream, menu_mgr.is_there_a_saved_game );
			applet.LoadSave_Write32( file_output_stream, menu_mgr.saved_leaderboard_selected_deal );
			applet.LoadSave_Write32( file_output_stream, menu_mgr.saved_game_index );
			applet.LoadSave_Write8( file_output_stream, menu_mgr.saved_game_playstyle );

			applet.LoadSave_Write32( file_output_stream, current_daily_deal_version );

			// This is a fixed 439-byte block, followed by 32 achievement tracker bytes.
			applet.LoadSave_WriteArray8( file_output_stream, per_game_save_data, 439 );

			applet.LoadSave_WriteArray8( file_output_stream, achievements_tracker, 32 );

			for( int index = 0 ; index < 32 ; index++ )
			{
				applet.LoadSave_Write32( file_output_stream, achievements_total_complete_count[ index ] );
				applet.LoadSave_Write32( file_output_stream, achievements_last_complete_count[ index ] );
			}

			applet.LoadSave_WriteBool( file_output_stream, free_credit_given );
			applet.LoadSave_Write32( file_output_stream, achievements_available_reward_points );
			applet.LoadSave_Write32( file_output_stream, achievements_last_reward_points );
			applet.LoadSave_Write32( file_output_stream, achievements_mask_win_each_game_once );
			applet.LoadSave_Write32( file_output_stream, achievements_mask_win_every_game_mode_once );
			
			for( int i = 0; i < 1; i++ )
			{
				applet.LoadSave_Write16( file_output_stream, rewards_slots_row_num_card_back[ i ] );
				applet.LoadSave_Write16( file_output_stream, rewards_slots_id_card_back[ i ] );
			}
		
			for( int i = 0; i < 1; i++ )
			{
				applet.LoadSave_Write16( file_output_stream, rewards_slots_row_num_background[ i ] );
				applet.LoadSave_Write16( file_output_stream, rewards_slots_id_background[ i ] );
			}
		
			// Only rows 0 and 1 are written here. Row 2 follows on_sale_bitmask further down.
			for( int i = 0; i < 2 ; i++ )
			{
				for( int k = 0; k < 8; k++ )
				{
					applet.LoadSave_Write32( file_output_stream, rewards_store_purchased_list[ i ][ k ] );
				}
			}
			applet.LoadSave_Write32( file_output_stream, num_of_current_bgs );
			applet.LoadSave_Write32( file_output_stream, num_of_current_cardbacks );

			applet.LoadSave_Write32( file_output_stream, tutorial_prompt_to_view_text_bitmask );

			for( int game_id = 0 ; game_id < 17 ; game_id++ )
			{
				applet.LoadSave_WriteBool( file_output_stream, game_really_start__done_intro_and_tutorial[ game_id ] );
			}
			PROJ_Leaderboard_Save( file_output_stream );
			
			applet.LoadSave_Write8( file_output_stream, text_screen_after_first_win_shown );
			
			applet.LoadSave_WriteBool( file_output_stream, no_bg_color_shift );
			applet.LoadSave_WriteBool( file_output_stream, (layout_right_adjustify == false) ); // Note, switched here
			applet.LoadSave_WriteBool( file_output_stream, not_first_launch_ever );
			
			// The delta is 1 minus the current value: 1 when the counter reads 0, and 0 when it
			// reads 1.
			applet.UsageTracking_Increment( 0, 1020 , (1 - applet.UsageTracking_GetVal( 0, 1020 ) ) );
			
			UsageTracking_Save( file_output_stream );
			
			applet.LoadSave_WriteBool( file_output_stream, network_updates__auto_check );
			
			for( int i= 0; i < 16; i++ )
			{
				applet.LoadSave_WriteBool( file_output_stream, facebook__feed_post_question_prompted[ i ] );
			}
			
			// A null user id is written as length 0, the same as an empty one.
			if( facebook__userid != null )
			{
				applet.LoadSave_Write32( file_output_stream, facebook__userid.length() );

				for( int i = 0; i < facebook__userid.length(); i++ )
				{
					char ch = facebook__userid.charAt( i );
					applet.LoadSave_Write16( file_output_stream, ch );
 				}
			}
			else
			{
				applet.LoadSave_Write32( file_output_stream, 0 );
			}

			applet.LoadSave_Write32( file_output_stream, next_auto_post_score_prompt_time );
			applet.LoadSave_WriteBool( file_output_stream, user_acknowledged_fb_session_lost );
			
			applet.LoadSave_Write32( file_output_stream, on_sale_bitmask );
			for( int i = 0; i < 8; i++ )
			{
				applet.LoadSave_Write32( file_output_stream, rewards_store_purchased_list[ 2 ][ i ] );
			}
			
			applet.LoadSave_Write32( file_output_stream, cur_bg_number );
			applet.LoadSave_Write32( file_output_stream, cur_card_back );
				
			applet.LoadSave_Write32( file_output_stream, old_applied_cardback );
			applet.LoadSave_Write32( file_output_stream, old_applied_background );
			applet.LoadSave_Write32( file_output_stream, old_applied_cardback_row_num );
			applet.LoadSave_Write32( file_output_stream, old_applied_background_row_num );
			
			applet.LoadSave_WriteBool( file_output_stream, rating_dialog_shown );
			
		}
		catch( Exception ex )
		{
		}

		try
		{
			if( file_output_stream != null )
			{
				file_output_stream.close();
			}
		}
		catch( Exception ex )
		{
		}

		if( success == false )
		{
			try
			{
				GS60_Android_Main.gs60_android_main.deleteFile( "global.sav" );
			}
			catch( Exception ex )
			{
			}
		}
		return success;
	}
	
	/**
	 * At most 32 hotspots fit between clears. A 33rd add throws ArrayIndexOutOfBoundsException.
	 */
	public void Touchscreen_HotspotRegistry_AddHotspot( int x, int y, int w, int h, int keycode, int flags )
	{
		this.touchscreen__hotspot_registry__x      [ this.touchscreen__hotspot_registry__count ] = x;
		this.touchscreen__hotspot_registry__y      [ this.touchscreen__hotspot_registry__count ] = y;
		this.touchscreen__hotspot_registry__w      [ this.touchscreen__hotspot_registry__count ] = w;
		this.touchscreen__hotspot_registry__h      [ this.touchscreen__hotspot_registry__count ] = h;
		this.touchscreen__hotspot_registry__keycode[ this.touchscreen__hotspot_registry__count ] = keycode;
		this.touchscreen__hotspot_registry__flags  [ this.touchscreen__hotspot_registry__count ] = flags;
		this.touchscreen__hotspot_registry__count++;
	}
	
	/**
	 * Only the count is reset. Old entries stay in the arrays but lie beyond the count.
	 */
	public void Touchscreen_HotspotRegistry_Clear()
	{
		this.touchscreen__hotspot_registry__count = 0;
	}

	public void SetColor( int rgb_color )
	{
		cur_color = rgb_color;
	}

	public void SetAlpha( int alpha )
	{
		cur_alpha = alpha;
	}

	void SetClip( int x, int y, int w, int h )
	{
		clip_rect_x     = x;
		clip_rect_y     = y;
		clip_rect_w     = w;
		clip_rect_h     = h;
		clip_rect_valid = true;
	}

	public void SlideOutSoftbuttons()
	{
		dph_slide_out_softbuttons = true;
		// With the softbuttons slid out, the canvas takes the full screen height.
		dph_canvas_h              = applet.dph_screen_h__use_macro_instead;
	}

	public boolean TouchAndKeycontrol()
	{
		return false;
	}

	/**
	 * The thread must watch background_thread__terminate to end. join() blocks until it does. The
	 * reference is cleared even if join() is interrupted.
	 */
	void TerminateBackgroundThread()
	{
		if( background_thread != null )
		{
			background_thread__terminate = true;
			try
			{
				background_thread.join();
			}
			catch(Exception ex)
			{ }
			background_thread = null;
		}
	}

	public void SendEmail( int game_id, String subject, String title, String text_0, String text_1, String text_2 )
	{
		// Not supported
	}

	/**
	 * The value of param_name is appended to sbuf, which is not cleared first. The parameter must
	 * be bracketed by "~~~" on both sides, and the name must be followed directly by '='. A name
	 * that only prefixes a longer one does not match. Returns false when no closed parameter
	 * matches.
	 */
	public boolean ServerResponseParser_ExtractStringParameter( String param_name, byte[] response, int response_length, StringBuffer sbuf )
	{
		// Parameters are separated by "~~~" and given as name=value
		int start = 0;
		while( true )
		{
			// Skip forward to just past the next separator
			if( start < response_length - 3 )
			{
				if( response[ start + 0 ] != "~~~".charAt( 0 ) || response[ start + 1 ] != "~~~".charAt( 1 ) || response[ start + 2 ] != "~~~".charAt( 2 ) )
				{
					start++;
					continue;
				}
				start += 3;
			}

			// Find the separator that ends this parameter
			boolean found = false;
			int end;
			for( end = start + 1 ; end < response_length - 3 ; end++ )
			{
				if( response[ end + 0 ] == "~~~".charAt( 0 ) && response[ end + 1 ] == "~~~".charAt( 1 ) && response[ end + 2 ] == "~~~".charAt( 2 ) )
				{
					found = true;
					break;
				}
			}
			if( found == false )
			{
				return false;
			}

			// The parameter needs room for at least the name plus '='.
			if( end - start >= param_name.length() + 1 )
			{
				int idx;
				for( idx = start ; idx < param_name.length() + start ; idx++ )
				{
					if( response[ idx ] != param_name.charAt( idx - start ) )
					{
						found = false;
						break;
					}
				}
				if( found == true )
				{
					// Each value byte becomes one char, and any "~uXXXX" escapes are then decoded.
					int value_idx = idx + 1;
					if( response[ idx ] == '=' )
					{
						for( ; value_idx < end ; value_idx++ )
						{
							sbuf.append( (char) response[ value_idx ] );
						}
						applet.UnicodeConvert_DontCallThisDirectly_UseTheMacro( sbuf );
						return true;
					}
				}
			}
		}
	}

	/**
	 * When do_unload is false, the images are only marked as not loaded and are kept. Otherwise,
	 * every non-null image is released.
	 */
	public void UnloadCardImages( boolean do_unload )
	{
		if( do_unload == false )
		{
			cards_loaded = false;
			return;
		}
		
		if( cardBackImage != null )
		{
			cardBackImage.ReleaseImage();
		}

		if( cardShadowImage != null )
		{
			cardShadowImage.ReleaseImage();
		}

		// Only the first four face images are released, so cardFaceImage must be non-null and hold
		// at least four slots.
		for( int index = 0 ; index < 4 ; index++ )
		{
			if( cardFaceImage[ index ] != null )
			{
                            cardFaceImage[ index ].ReleaseImage();
			}
		}

		if( cardGlowImage != null )
		{
			cardGlowImage.ReleaseImage();
		}

		if( handImage != null )
		{
			handImage.ReleaseImage();
		}

		if( numbersImage != null )
		{
			numbersImage.ReleaseImage();
		}

		if( hudImage != null )
		{
			hudImage.ReleaseImage();
		}

		if( pileNumbersImage != null )
		{
			pileNumbersImage.ReleaseImage();
		}

		if( emptySpotImage_Heart != null )
		{
			emptySpotImage_Heart.ReleaseImage();
		}

		if( emptySpotImage_Spade != null )
		{
			emptySpotImage_Spade.ReleaseImage();
		}

		if( emptySpotImage_Diamond != null )
		{
			emptySpotImage_Diamond.ReleaseImage();
		}

		if( emptySpotImage_Club != null )
		{
			emptySpotImage_Club.ReleaseImage();
		}

		cards_loaded = false;
	}

	/**
	 * Each six-character escape "~u" plus four hex digits becomes one char in place; for example,
	 * "~u0041" becomes 'A' (0x41 = 65). If any of the four digits is not hex, all six chars are
	 * left as they are.
	 */
	public void UnicodeConvert_DontCallThisDirectly_UseTheMacro( StringBuffer sbuf )
	{
		for( int index = 0, sbuf_length = sbuf.length() ; index < sbuf_length ; index++ )
		{
			// The index + 5 bound guarantees that all four digits exist before they are read.
			if( index + 5 < sbuf_length && sbuf.charAt( index ) == '~' && sbuf.charAt( index + 1 ) == 'u' )
			{
				// Decode the 4 hex digits to unicode (we assume screwups just leave them as they are)
				int  unicode           = 0;
				boolean have_screwed_up_decoding = false;

				for( int uni_index = 0 ; uni_index < 4 ; uni_index++ )
				{
					char ch = sbuf.charAt( index + uni_index + 2 );
					if( ch >= '0' && ch <= '9' )
					{
						ch = (char)(ch - '0');
					}
					else
					{
						if( ch >= 'a' && ch <= 'f' )
						{
							ch = (char)(ch + 10 - 'a');
						}
						else
						{
							if( ch >= 'A' && ch <= 'F' )
							{
								ch = (char)(ch + 10 - 'A');
							}
							else
							{
								have_screwed_up_decoding = true;
							}
						}
					}
					unicode = (unicode * 16) + ch;
				}

				if( have_screwed_up_decoding == false )
				{
					sbuf.setCharAt( index, (char)unicode );
					sbuf.delete( index + 1, index + 6  );

					// The buffer shrank by five, so the bound shrinks with it. The decoded char
					// sits at index and is never rescanned.
					sbuf_length -= 5;
				}
			}
		}
	}

	public void StringBuffer_AppendString_UrlEncoded( StringBuffer sbuf, String url, int flags )
	{
		// Append to 'sbuf' the url-encoded version of 'url'. We assume all chars in-range.
		char ch;

		int length = url.length();

		for( int idx = 0 ; idx < length ; idx++ )
		{
			ch = url.charAt( idx );

			applet.StringBuffer_AppendChar_UrlEncoded( sbuf, ch, flags );
		}
	}

	/**
	 * Letters, digits and the listed marks pass through unchanged. Every other char becomes '%'
	 * plus two uppercase hex digits of its low eight bits; for example, a space (0x20) becomes
	 * "%20".
	 */
	public void StringBuffer_AppendChar_UrlEncoded( StringBuffer sbuf, char ch, int flags )
	{
		if( (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') ||
			ch == '$' || ch == '-'  || ch == '_' || ch == '.' || ch == '+' ||
			ch == '!' || ch == '*'  || ch == '\'' || ch == '(' || ch == ')' || ch == ',' ||
			( ch == '@' && ( flags & 2 ) != 0 ) )
		{
			// '@' is only passed through unencoded when flag 2 is set
			sbuf.append( ch );
		}
		else if( ch == '\\' && ( flags & 1 ) != 0 )
		{
			// With flag 1 set, a backslash becomes an encoded linefeed
			sbuf.append( "%0A" );
		}
		else
		{
			sbuf.append( '%' );
			int hi =  (ch >> 4) & 0xF;
			int lo =   ch       & 0xF;
			hi     = (char)( hi < 10 ? hi + '0': hi + 'A' - 10 );
			lo     = (char)( lo < 10 ? lo + '0': lo + 'A' - 10 );
			sbuf.append( (char) hi );
			sbuf.append( (char) lo );
		}
	}

	/**
	 * Angles use 16384 units per full circle, and the table holds only the first quarter
	 * (0..4096). The other quarters are mirrored onto it, and the lower half of the circle is
	 * negated. Masking with 16383 wraps any int, negatives included, into one circle; for example,
	 * -1 becomes 16383.
	 */
	public int Sin( int sin_arg )
	{
		// A full circle is 16384 units; the table holds the first quarter
		sin_arg  = sin_arg & 16383;
		int  neg = 0;
		if( sin_arg >= 8192 )
		{
			neg = 1;
			if( sin_arg >= 12288 )
			{
				sin_arg = 16384 - sin_arg;
			}
			else
			{
				sin_arg = sin_arg - 8192;
			}
		}
		else
		{
			if( sin_arg >= 4096 )
			{
				sin_arg = 8192 - sin_arg;
			}
		}
		// Shifting by 5 gives a table step of 32 units, so 0..4096 maps to indices 0..128. That is
		// why the table has 129 entries. For example, 4096 and 12288 both land on index 128, and
		// 12288 is negated.
		int idx = (sin_arg >> 5);
		sin_arg = sin_table[ idx ];
		return (neg != 0) ? (-sin_arg) : sin_arg;
	}

	// Achievements Feature support
	public byte[] achievements_tracker;
	public int   [] achievements_total_complete_count;
	public int   [] achievements_last_complete_count;
	public int achievements_available_reward_points;
	public int achievements_last_reward_points;
	public int achievements_mask_win_each_game_once;
	public int achievements_mask_win_every_game_mode_once;

	// Rewards Store Support
	short rewards_slots_row_num_card_back[];
	short rewards_slots_row_num_background[];
	short rewards_slots_id_card_back[];
	short rewards_slots_id_background[];
	int   rewards_store_purchased_list[][];
	
	public int num_of_current_bgs;
	public int num_of_current_cardbacks;
	
	public int tutorial_prompt_to_view_text_bitmask;
	public int on_sale_bitmask;
	
	public byte text_screen_after_first_win_shown;
	
	public boolean no_bg_color_shift;
	public boolean layout_right_adjustify;
	public boolean not_first_launch_ever;
	public boolean rating_dialog_shown;
	
	// Network updates
	public int network_updates__cmshop_id__gmg;
	public int network_updates__cmshop_id__gmg_2;
	public int network_updates__last_mktg_version_downloaded;
	public int network_updates__cur_mktg_version_downloaded;
	public int network_updates__next_check_time;
	public boolean network_updates__auto_check; 	
	
	// RC
	public int rc_cost_to_play_arcade_game;
	public int  free_rewards_credit_given_with_game_purchase;
	
	// PREFERENCES
	public boolean option_easy_play;
	public boolean option_auto_win;
	
	// Facebook posting ability support
	public boolean[] facebook__feed_post_question_prompted;
	public String facebook__userid;
	public int next_auto_post_score_prompt_time;

}
