package com.pellerio.solpaid;

import android.os.SystemClock;

class PROJ_Menu_Mgr extends GS60_Menu_Mgr
{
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

	// =====================================================================================================================================================================================================
	// =====================================================================================================================================================================================================
	// =====================================================================================================================================================================================================
	private	int		entered_seed;
	private	String	entered_name;
	private	String	entered_password;
	private	String	entered_email;

	public int								unlocked_game_bitmask;
	
	public boolean							network_updates__forced_check;
	public int								network_updates__menu_id__return_from_update;
	
	public int						last_suit_falling_time;
	public GS60_Android_Image		menu_bg_obj											[];
	/**
	 * The spawn loop fills ten objects, so these arrays need at least ten entries. Offsets and
	 * speeds have 14 fractional bits; menu_bg_obj needs four slots.
	 */
	public int						menu_bg_obj_off_x										[];
	public int						menu_bg_obj_off_y										[];
	public byte						menu_bg_obj_type									[];
	public int						menu_bg_obj_speed										[];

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
