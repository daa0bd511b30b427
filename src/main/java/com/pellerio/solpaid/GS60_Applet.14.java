package com.pellerio.solpaid;

/**
 * Menu title drawing. Layout positions are read from positional_data row 0.
 */
class GS60_Applet
{
	/**
	 * Every case reads screen size, fonts and text through this.
	 */
	private GS60_Applet applet;

	// This is the custom game that is actually 'in play'.
	public sCustomSolitaireGameBase custom_game;

	public int facebook__publish_feed_condition;
	public GS60_Android_Image feed_icon_glow;

	public int free_rewards_credit_given_with_game_purchase;

	/**
	 * Slots 0 to 2 are the bottom buttons and 4 is the post-score bar; the pressed one is drawn
	 * with its highlight image.
	 */
	public int leaderboard_button_pressed;
	GS60_Android_Image menu_credit_bar_digits;

	public PROJ_Menu_Mgr menu_mgr;

	GS60_Android_Image menu_play_button_landscape;
	GS60_Android_Image menu_play_button_portrait;
	/**
	 * 0 picks the menu_bar5 background. 1 and 2 pick the selected frame of the first or second
	 * play button.
	 */
	int menu_play_selected_button;
	GS60_Android_Image menu_score_bar_bg;
	public GS60_Android_Image post_score_button_bg;
	public GS60_Android_Image post_score_button_bg_hilight;

	public sStats[] stats;

	/**
	 * Seconds since the epoch at which VIP ends.
	 */
	public int vip_expired_time;
	public PROJ_LeaderboardMgr m_GS60_Leaderboard = new PROJ_LeaderboardMgr();
	/**
	 * Bottom-button images, loaded on demand from /menu_bbuttonN.png at slot N - 1.
	 */
	GS60_Android_Image[] menu_button;
	/**
	 * Feed icons, loaded on demand at slot icon number - 1.
	 */
	public GS60_Android_Image[] feed_icons;

	/**
	 * Draws the title part of the button area for the current menu and returns its height. Many
	 * menus return 0; others return a measured height or a layout value. When positional_data is
	 * null, every layout value falls back to 1.
	 */
	public int PROJ_DrawButtonAreaTitle( boolean draw, int x, int y, int w, int h )
	{
		// This is the default font. Cases that draw with another font set it themselves.
		applet.graphical_font_text.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
		int result;
		switch( applet.menu_mgr.cur_menu_id )
		{
			case 7:
				result = PROJ_DrawButtonAreaTitle__GameSelect( draw, x, y, w, h );
				break;
			// Menus 58 and 61 draw the arrows and then return 0 like the default.
			case 58:
			case 61:
				PROJ_DrawLeftRightArrows();
				// falls through
			default:
				result = 0;
				break;
			case 64:
			case 65:
			case 242:
			{
				// game_id is taken as 1-based; it indexes the payout table row.
				int game_index = applet.custom_game.game_id - 1;
				// With no option vars the skill level stays 0. Otherwise option var 0 is the
				// column into the payout row.
				byte skill_level = 0;
				int stats_x_offset = 0;
				// The stat rows start lower or higher depending on whether a deal is selected
				// (entry 182 or 181).
				int stats_y_offset = menu_mgr.leaderboard_selected_deal == -1
						? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 181 ] : 1 )
						: ( applet.positional_data != null ? applet.positional_data[ 0 ][ 182 ] : 1 );
				if( custom_game.num_opt_vars > 0 )
				{
					skill_level = applet.custom_game.opt_vars[ 0 ];
				}
				// bit 18 of the unlock mask doubles the payout
				int payout = ( menu_mgr.unlocked_game_bitmask >> 18 & 1 ) == 0
						? menu_mgr.arcade_game_payout[ game_index ][ skill_level ]
						: menu_mgr.arcade_game_payout[ game_index ][ skill_level ] * 2;
				int title_x;
				// The title is left-aligned at a fixed column for a normal result. With a selected
				// deal or on menu 242 it is placed relative to the screen centre instead. With
				// width 480 and entry 183 = 100, that gives 240 - 100 = 140.
				if( menu_mgr.leaderboard_selected_deal == -1 && applet.menu_mgr.cur_menu_id != 242 )
				{
					if( applet.positional_data != null )
					{
						title_x = applet.positional_data[ 0 ][ 184 ];
					}
					else
					{
						title_x = 1;
					}
				}
				else
				{
					title_x = ( applet.dph_screen_w__use_macro_instead >> 1 )
							- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 183 ] : 1 );
				}
				// Menus 64 and 242 get a heading. Menu 65 shows only the stats and buttons.
				if( applet.menu_mgr.cur_menu_id == 64 || applet.menu_mgr.cur_menu_id == 242 )
				{
					applet.menu_mgr.sb_small.setLength( 0 );
					applet.graphical_font_title.SetFontAndColor( 394758, 0xFFFFFF, 0 );
					applet.external_text_mgr.AppendStringBuffer( applet.menu_mgr.sb_small, 0,
							applet.menu_mgr.cur_menu_id == 64 ? 1288 : 1289 );
					// Both sides of this ternary give the screen centre, so the heading is centred
					// either way.
					DrawString( menu_mgr.sb_small.toString(),
							menu_mgr.leaderboard_selected_deal == -1 ? applet.dph_screen_w__use_macro_instead >> 1
							: applet.dph_screen_w__use_macro_instead >> 1,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 176 ] : 1 ), 1 );
				}
				if( applet.menu_mgr.cur_menu_id == 64 )
				{
					if( menu_mgr.leaderboard_selected_deal == -1 )
					{
						// Here the deal is -1 and the menu is 64, so the subtracted term works out
						// to entry 184, the title_x chosen above. title_x becomes the returned
						// value minus that column.
						title_x = DrawRCWithIconHeader( payout,
								( applet.dph_screen_w__use_macro_instead >> 1 )
								+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 177 ] : 1 ),
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 178 ] : 1 ) )
								- ( menu_mgr.leaderboard_selected_deal == -1 && applet.menu_mgr.cur_menu_id != 242
								? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 184 ] : 1 )
								: ( applet.dph_screen_w__use_macro_instead >> 1 )
								- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 183 ] : 1 ) );
						stats_x_offset = ( applet.positional_data != null ? applet.positional_data[ 0 ][ 203 ] : 1 );
					}
					else
					{
						// Images are created on first use and reloaded on later calls until
						// isLoaded reports true. The same pattern repeats for every image below.
						if( post_score_button_bg == null || !post_score_button_bg.isLoaded() )
						{
							if( post_score_button_bg == null )
							{
								post_score_button_bg = new GS60_Android_Image();
							}
							post_score_button_bg.LoadImage( "/menu_bar13.png" );
						}
						if( post_score_button_bg_hilight == null || !post_score_button_bg_hilight.isLoaded() )
						{
							if( post_score_button_bg_hilight == null )
							{
								post_score_button_bg_hilight = new GS60_Android_Image();
							}
							post_score_button_bg_hilight.LoadImage( "/menu_bar14.png" );
						}
						int bar_w = post_score_button_bg.getWidth();
						int bar_h = post_score_button_bg.getHeight();
						// The post-score bar shows its highlight image when
						// leaderboard_button_pressed is 4.
						DrawExpandingBox( leaderboard_button_pressed == 4 ? post_score_button_bg_hilight
								: post_score_button_bg,
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 207 ] : 1 ),
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 208 ] : 1 ),
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 209 ] : 1 ),
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 210 ] : 1 ), bar_w, bar_h,
								bar_w / 3, bar_h / 3 );
						applet.graphical_font.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
						menu_mgr.sb_small.setLength( 0 );
						// Before the score is posted one prompt shows. Afterwards a different text
						// is followed by the daily rank.
						if( !menu_mgr.score_posted )
						{
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, 1265 );
						}
						else
						{
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, 1267 );
							menu_mgr.sb_small.append( applet.leaderboard_current_daily_rank );
						}
						// In landscape the text starts at entry 205. In portrait it starts at
						// entry 205 past the box x. The width runs to the edge of the post-score
						// bar.
						DrawWrappedText( true, menu_mgr.sb_small.toString(),
								applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead
								? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 205 ] : 1 )
								: applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]
								+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 205 ] : 1 ),
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 206 ] : 1 ),
								applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead
								? applet.dph_screen_w__use_macro_instead - ( applet.dph_screen_w__use_macro_instead
								> applet.dph_screen_h__use_macro_instead
								? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 205 ] : 1 )
								: applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]
								+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 205 ] : 1 ) )
								- applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]
								+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 33 ] : 1 )
								- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 36 ] : 1 )
								: ( applet.positional_data != null ? applet.positional_data[ 0 ][ 207 ] : 1 )
								- ( applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead
								? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 205 ] : 1 )
								: applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]
								+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 205 ] : 1 ) ),
								applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0, 0, -1 );
						menu_mgr.sb_small.setLength( 0 );
						if( !menu_mgr.score_posted )
						{
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, 1264 );
						}
						else
						{
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, 1266 );
						}
						// The label is centred on the post-score bar: entry 207 plus half of entry
						// 209.
						applet.DrawString( menu_mgr.sb_small.toString(),
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 207 ] : 1 )
								+ ( ( applet.positional_data != null ? applet.positional_data[ 0 ][ 209 ] : 1 ) >> 1 ),
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 208 ] : 1 )
								+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 212 ] : 1 ), 1 );
					}
				}
				if( applet.menu_mgr.cur_menu_id == 64 || applet.menu_mgr.cur_menu_id == 242 )
				{
					// Menu 242 always uses the stats x offset that menu 64 gets only without a
					// selected deal.
					if( applet.menu_mgr.cur_menu_id == 242 )
					{
						stats_x_offset = ( applet.positional_data != null ? applet.positional_data[ 0 ][ 203 ] : 1 );
					}
					// The deal-number frame is drawn only when a deal is selected.
					if( menu_mgr.leaderboard_selected_deal != -1 )
					{
						if( applet.daily_deal_menu_numbers == null || !applet.daily_deal_menu_numbers.isLoaded() )
						{
							if( applet.daily_deal_menu_numbers == null )
							{
								applet.daily_deal_menu_numbers = new GS60_Android_Image();
							}
							applet.daily_deal_menu_numbers.LoadImage( "/dd_numbers.png" );
						}
						// one frame of the five-frame number strip, picked by the deal index
						int digit_w = applet.daily_deal_menu_numbers.getWidth() / 5;
						int digit_h = applet.daily_deal_menu_numbers.getHeight();
						// Inside this block the deal is never -1, so every ternary on it takes the
						// selected-deal side. The strip is drawn inside a one-frame-wide window
						// and shifted left by (deal % 5) frames, so the window shows that frame.
						// With deal 7 and digit_w 20 the shift is 2 * 20 = 40. Deals of 5 and
						// above wrap back to the first frames.
						applet.daily_deal_menu_numbers.DrawSubImage( ( menu_mgr.leaderboard_selected_deal == -1
								&& applet.menu_mgr.cur_menu_id != 242
								? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 184 ] : 1 )
								: ( applet.dph_screen_w__use_macro_instead >> 1 )
								- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 183 ] : 1 ) )
								- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 204 ] : 1 ),
								menu_mgr.leaderboard_selected_deal != -1
								? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 185 ] : 1 )
								: ( applet.positional_data != null ? applet.positional_data[ 0 ][ 186 ] : 1 ), digit_w, digit_h,
								( menu_mgr.leaderboard_selected_deal == -1 && applet.menu_mgr.cur_menu_id != 242
								? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 184 ] : 1 )
								: ( applet.dph_screen_w__use_macro_instead >> 1 )
								- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 183 ] : 1 ) )
								- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 204 ] : 1 )
								- menu_mgr.leaderboard_selected_deal % 5 * digit_w,
								menu_mgr.leaderboard_selected_deal != -1
								? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 185 ] : 1 )
								: ( applet.positional_data != null ? applet.positional_data[ 0 ][ 186 ] : 1 ), 0xFFFFFF, 0 );
						applet.NoClip();
					}
				}
				applet.graphical_font_header.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
				menu_mgr.sb_small.setLength( 0 );
				applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0,
						stats[ menu_mgr.view_stats_index ].game_name );
				DrawWrappedText( true, menu_mgr.sb_small.toString(), title_x,
						menu_mgr.leaderboard_selected_deal != -1
						? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 185 ] : 1 )
						: ( applet.positional_data != null ? applet.positional_data[ 0 ][ 186 ] : 1 ),
						menu_mgr.leaderboard_selected_deal != -1
						? applet.dph_screen_w__use_macro_instead - ( menu_mgr.leaderboard_selected_deal == -1
						&& applet.menu_mgr.cur_menu_id != 242
						? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 184 ] : 1 )
						: ( applet.dph_screen_w__use_macro_instead >> 1 )
						- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 183 ] : 1 ) )
						: ( applet.positional_data != null ? applet.positional_data[ 0 ][ 187 ] : 1 ),
						applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0,
						applet.menu_mgr.cur_menu_id != 242 && menu_mgr.leaderboard_selected_deal == -1 ? 2 : 0, -1 );
				applet.graphical_font.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
				// A negative play_mode_name means the game has no mode line.
				if( stats[ menu_mgr.view_stats_index ].play_mode_name >= 0 )
				{
					menu_mgr.sb_small.setLength( 0 );
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0,
							stats[ menu_mgr.view_stats_index ].play_mode_name );
					DrawWrappedText( true, menu_mgr.sb_small.toString(), title_x,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 188 ] : 1 ),
							applet.dph_screen_w__use_macro_instead - ( menu_mgr.leaderboard_selected_deal == -1
							&& applet.menu_mgr.cur_menu_id != 242
							? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 184 ] : 1 )
							: ( applet.dph_screen_w__use_macro_instead >> 1 )
							- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 183 ] : 1 ) )
							- applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]
							- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 37 ] : 1 )
							+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 33 ] : 1 )
							- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 36 ] : 1 ),
							applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0,
							applet.menu_mgr.cur_menu_id != 242 && menu_mgr.leaderboard_selected_deal == -1 ? 2 : 0,
							-1 );
				}
				// Four stat rows: score, time, moves, undos; each with the current value and the best one.
				int row_y = ( applet.positional_data != null ? applet.positional_data[ 0 ][ 190 ] : 1 ) + stats_y_offset;
				for( int row = 0; row < 4; row++ )
				{
					applet.graphical_font_text_small.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
					int label_text_id = 1096;
					int best_text_id = 1255;
					// Menu 242 shows 0 as the current score. Row 1 ignores current_value and draws
					// the elapsed time itself.
					int current_value = applet.menu_mgr.cur_menu_id == 242 ? 0 : custom_game.Scoring_DetermineOverallScore();
					// This best value is shown only on row 0. Rows 1 and 2 build their own best
					// text, and row 3 replaces it with the longest winning streak.
					int best_value = stats[ menu_mgr.view_stats_index ].high_scores[ 0 ];
					if( row == 1 )
					{
						label_text_id = 1097;
						best_text_id = 1087;
					}
					else if( row == 2 )
					{
						label_text_id = 1098;
						best_text_id = 1089;
						current_value = custom_game.scoring__number_of_moves;
					}
					else if( row == 3 )
					{
						label_text_id = 1099;
						best_text_id = 1091;
						current_value = custom_game.scoring__number_of_undos;
						best_value = stats[ menu_mgr.view_stats_index ].longest_winning_streak;
					}
					int label_x = applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]
							+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 189 ] : 1 ) + stats_x_offset;
					menu_mgr.sb_small.setLength( 0 );
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, label_text_id );
					applet.DrawString( menu_mgr.sb_small.toString(), label_x, row_y, 2 );
					int bar_x = label_x + ( applet.positional_data != null ? applet.positional_data[ 0 ][ 191 ] : 1 );
					if( menu_score_bar_bg == null || !menu_score_bar_bg.isLoaded() )
					{
						if( menu_score_bar_bg == null )
						{
							menu_score_bar_bg = new GS60_Android_Image();
						}
						menu_score_bar_bg.LoadImage( "/menu_scorebar.png" );
					}
					int score_bar_w = menu_score_bar_bg.getWidth();
					int score_bar_h = menu_score_bar_bg.getHeight();
					DrawExpandingBox( menu_score_bar_bg, bar_x,
							row_y + ( applet.positional_data != null ? applet.positional_data[ 0 ][ 195 ] : 1 ),
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 193 ] : 1 ),
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 194 ] : 1 ), score_bar_w, score_bar_h,
							score_bar_w / 3, score_bar_h / 3 );
					if( row == 1 )
					{
						// Elapsed time as minutes and seconds from the 14-frame digit strip; frame 13 separates them.
						menu_mgr.sb_small.setLength( 0 );
						// For example, 754321 ms gives 754 s, which is 12 min 34 s. The minutes
						// ones digit sits just left of the separator frame.
						int elapsed_sec = custom_game.Scoring_GetElapsedMsec() / 1000;
						int minutes = elapsed_sec / 60;
						int seconds = elapsed_sec % 60;
						// Unlike the other images in this method, menu_credit_bar_digits is never
						// loaded here. It has to be loaded before this menu draws.
						int digit_w = menu_credit_bar_digits.getWidth() / 14;
						int digit_h = menu_credit_bar_digits.getHeight();
						int separator_x = bar_x + ( ( applet.positional_data != null ? applet.positional_data[ 0 ][ 193 ] : 1 ) >> 1 );
						int digits_y = row_y + ( applet.positional_data != null ? applet.positional_data[ 0 ][ 196 ] : 1 );
						menu_credit_bar_digits.DrawSubImage( separator_x, digits_y, digit_w, digit_h, separator_x - digit_w * 13, digits_y, 0xFFFFFF,
								0 );
						applet.NoClip();
						int minutes_x = separator_x - digit_w;
						menu_credit_bar_digits.DrawSubImage( minutes_x, digits_y, digit_w, digit_h, minutes_x - minutes % 10 * digit_w, digits_y,
								0xFFFFFF, 0 );
						applet.NoClip();
						// The tens-of-minutes digit is drawn only from 10 minutes on, so times
						// under ten minutes show a single minute digit.
						if( minutes > 9 )
						{
							int tens_x = minutes_x - digit_w;
							menu_credit_bar_digits.DrawSubImage( tens_x, digits_y, digit_w, digit_h, tens_x - minutes / 10 * digit_w, digits_y,
									0xFFFFFF, 0 );
							applet.NoClip();
						}
						// Seconds always take two digits, so 5 s shows as 05.
						int seconds_x = ( ( applet.positional_data != null ? applet.positional_data[ 0 ][ 193 ] : 1 ) >> 1 ) + bar_x
								+ digit_w - ( applet.positional_data != null ? applet.positional_data[ 0 ][ 127 ] : 1 );
						menu_credit_bar_digits.DrawSubImage( seconds_x, digits_y, digit_w, digit_h, seconds_x - seconds / 10 * digit_w, digits_y,
								0xFFFFFF, 0 );
						applet.NoClip();
						int seconds_ones_x = seconds_x + digit_w;
						menu_credit_bar_digits.DrawSubImage( seconds_ones_x, digits_y, digit_w, digit_h, seconds_ones_x - seconds % 10 * digit_w, digits_y,
								0xFFFFFF, 0 );
						applet.NoClip();
					}
					else
					{
						draw_small_digits( current_value,
								bar_x + ( ( applet.positional_data != null ? applet.positional_data[ 0 ][ 193 ] : 1 ) >> 1 ),
								row_y + ( applet.positional_data != null ? applet.positional_data[ 0 ][ 196 ] : 1 ), 0, 1,
								false );
					}
					int best_x = bar_x + ( ( applet.positional_data != null ? applet.positional_data[ 0 ][ 191 ] : 1 )
							+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 193 ] : 1 ) );
					menu_mgr.sb_small.setLength( 0 );
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, best_text_id );
					if( row == 1 )
					{
						// fastest_time is in seconds, and 0 means none recorded, which shows
						// placeholder text. For example, 125 s gives "2:05"; seconds under 10 get
						// a leading zero.
						if( stats[ menu_mgr.view_stats_index ].fastest_time != 0 )
						{
							int best_minutes = stats[ menu_mgr.view_stats_index ].fastest_time / 60;
							int best_seconds = stats[ menu_mgr.view_stats_index ].fastest_time % 60;
							menu_mgr.sb_small.append( best_minutes );
							menu_mgr.sb_small.append( ":" );
							if( best_seconds < 10 )
							{
								menu_mgr.sb_small.append( "0" );
							}
							menu_mgr.sb_small.append( best_seconds );
						}
						else
						{
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, 1093 );
						}
					}
					else if( row == 2 )
					{
						menu_mgr.sb_small.append( stats[ menu_mgr.view_stats_index ].total_wins );
						menu_mgr.sb_small.append( " " );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, 1088 );
						if( stats[ menu_mgr.view_stats_index ].total_games != 0 )
						{
							// win percentage
							menu_mgr.sb_small.append( ( stats[ menu_mgr.view_stats_index ].total_wins * 200 + 1 )
									/ ( stats[ menu_mgr.view_stats_index ].total_games * 2 ) );
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, 1094 );
						}
						else
						{
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, 1093 );
						}
					}
					else
					{
						menu_mgr.sb_small.append( best_value );
					}
					applet.DrawString( menu_mgr.sb_small.toString(), best_x, row_y, 0 );
					row_y += ( applet.positional_data != null ? applet.positional_data[ 0 ][ 192 ] : 1 );
				}
				// Image 4 is loaded first because its size is used as the source size for every
				// bottom button, including the pressed variants.
				if( menu_button[ 4 ] == null || !menu_button[ 4 ].isLoaded() )
				{
					if( menu_button[ 4 ] == null )
					{
						menu_button[ 4 ] = new GS60_Android_Image();
					}
					menu_button[ 4 ].LoadImage( "/menu_bbutton5.png" );
				}
				int button_w = menu_button[ 4 ].getWidth();
				int button_h = menu_button[ 4 ].getHeight();
				// Up to three bottom buttons (left, middle, right); -1 leaves a slot empty.
				int[] button_image_index = new int[ 3 ];
				int[] button_text_id = new int[ 3 ];
				for( int slot = 0; slot < 3; slot++ )
				{
					button_text_id[ slot ] = -1;
					button_image_index[ slot ] = -1;
				}
				// Layouts are as follows. Menu 64 with a deal has the middle slot only. Menu 64
				// without a deal has left and right. Other menus with a deal have left and right.
				// Other menus without a deal have all three slots.
				if( applet.menu_mgr.cur_menu_id == 64 )
				{
					if( menu_mgr.leaderboard_selected_deal != -1 )
					{
						button_image_index[ 1 ] = 4;
						button_text_id[ 1 ] = 1262;
					}
					else
					{
						button_image_index[ 0 ] = 0;
						button_image_index[ 2 ] = 4;
						button_text_id[ 0 ] = 1260;
						button_text_id[ 2 ] = 1262;
					}
				}
				else if( menu_mgr.leaderboard_selected_deal != -1 )
				{
					button_image_index[ 0 ] = 0;
					button_image_index[ 2 ] = 4;
					button_text_id[ 0 ] = 1259;
					button_text_id[ 2 ] = 1262;
				}
				else
				{
					button_image_index[ 0 ] = 0;
					button_image_index[ 1 ] = 0;
					button_image_index[ 2 ] = 4;
					button_text_id[ 0 ] = 1260;
					button_text_id[ 1 ] = 1259;
					button_text_id[ 2 ] = 1262;
				}
				for( int slot = 0; slot < 3; slot++ )
				{
					if( button_image_index[ slot ] != -1 )
					{
						// the pressed button uses the next image
						button_image_index[ slot ] += leaderboard_button_pressed == slot ? 1 : 0;
						int button_x;
						if( slot == 0 )
						{
							button_x = applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]
									- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 200 ] : 1 );
						}
						else if( slot == 1 )
						{
							button_x = ( applet.dph_screen_w__use_macro_instead
									- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 202 ] : 1 ) ) / 2;
						}
						else
						{
							// The right slot mirrors the left one: screen width minus the left x,
							// minus the button width (entry 201).
							button_x = applet.dph_screen_w__use_macro_instead
									- ( applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]
									- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 200 ] : 1 ) )
									- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 201 ] : 1 );
						}
						if( menu_button[ button_image_index[ slot ] ] == null || !menu_button[ button_image_index[ slot ] ].isLoaded() )
						{
							if( menu_button[ button_image_index[ slot ] ] == null )
							{
								menu_button[ button_image_index[ slot ] ] = new GS60_Android_Image();
							}
							// The file number is the image index plus one, so index 5 loads
							// /menu_bbutton6.png.
							menu_button[ button_image_index[ slot ] ].LoadImage( "/menu_bbutton" + ( button_image_index[ slot ] + 1 ) + ".png" );
						}
						DrawExpandingBox( menu_button[ button_image_index[ slot ] ], button_x,
								applet.dph_screen_h__use_macro_instead
								- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 197 ] : 1 ),
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 201 ] : 1 ),
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 198 ] : 1 ), button_w, button_h,
								button_w / 3, button_h / 3 );
						menu_mgr.sb_small.setLength( 0 );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, button_text_id[ slot ] );
						applet.DrawString( menu_mgr.sb_small.toString(),
								( ( applet.positional_data != null ? applet.positional_data[ 0 ][ 201 ] : 1 ) >> 1 ) + button_x,
								applet.dph_screen_h__use_macro_instead
								- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 197 ] : 1 )
								+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 199 ] : 1 ), 1 );
					}
				}
				result = 0;
				break;
			}
			case 174:
			case 184:
			{
				// When draw is false this stays 0, so measuring returns only the minimum height.
				int text_bottom = 0;
				if( draw )
				{
					applet.graphical_font_header.SetFontAndColor( 394758, 0xFFFFFF, 0 );
					menu_mgr.sb_small.setLength( 0 );
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, 1004 );
					String title = menu_mgr.sb_small.toString();
					int title_x = applet.dph_screen_w__use_macro_instead / 2
							+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 23 ] : 1 );
					DrawString( title, title_x, applet.dynamic_little_boxes__title_y[ applet.dynamic_little_boxes__cur_index ],
							1 );
					int thumb_x = applet.dph_screen_w__use_macro_instead / 2 + ( menu_mgr.cur_selected_item_type == 0
							? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 17 ] : 1 )
							: ( applet.positional_data != null ? applet.positional_data[ 0 ][ 18 ] : 1 ) );
					int thumb_y = y + ( applet.positional_data != null ? applet.positional_data[ 0 ][ 19 ] : 1 );
					int text_x = ( applet.positional_data != null ? applet.positional_data[ 0 ][ 20 ] : 1 )
							+ applet.dph_screen_w__use_macro_instead / 2;
					int text_y = ( applet.positional_data != null ? applet.positional_data[ 0 ][ 21 ] : 1 ) + y;
					int text_w = applet.dynamic_little_boxes__button_w[ applet.dynamic_little_boxes__cur_index ] / 2
							- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 20 ] : 1 );
					applet.graphical_font.SetFontAndColor( 394758, 0xFFFFFF, 0 );
					menu_mgr.sb_small.setLength( 0 );
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 2,
							menu_mgr.rewards_cur_item_row_num + 0 );
					// measure first, then draw with the measured height
					int text_h = DrawWrappedText( false, applet.menu_mgr.sb_small.toString(), text_x, text_y, text_w,
							GetFontHeight() * 4, 0, 0, GetFontHeight(), 0, 0, -1 );
					text_bottom = text_h + ( applet.positional_data != null ? applet.positional_data[ 0 ][ 21 ] : 1 );
					DrawThumbnails( menu_mgr.rewards_cur_item_icon_index, menu_mgr.rewards_cur_item_id, thumb_x, thumb_y, true );
					DrawWrappedText( true, applet.menu_mgr.sb_small.toString(), text_x, text_y, text_w, text_h, 0, 0,
							GetFontHeight(), 0, 0, 0 );
					if( applet.menu_mgr.cur_menu_id == 174 )
					{
						text_bottom += GetFontHeight();
						menu_mgr.sb_small.setLength( 0 );
						menu_mgr.sb_large.setLength( 0 );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 2,
								menu_mgr.rewards_cur_item_row_num + 8 );
						// An entry longer than two characters is treated as a store product id and
						// priced through the microtransaction manager. A shorter one is priced
						// from column +2 of the same text row instead.
						if( menu_mgr.sb_small.length() > 2 )
						{
							// The fallback text is shown both before the store query finishes and
							// for ids the store rejects.
							if( !applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete() )
							{
								applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1218 );
							}
							else
							{
								String product_id = menu_mgr.sb_small.toString();
								if( applet.m_GS60_MicrotransactionMgr.statusQueryResult_IsItemValid( product_id ) )
								{
									applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1005 );
									menu_mgr.sb_large.append( applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice( product_id ) );
								}
								else
								{
									applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1218 );
								}
							}
						}
						else
						{
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1005 );
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 2,
									menu_mgr.rewards_cur_item_row_num + 2 );
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1273 );
						}
						DrawString( menu_mgr.sb_large.toString(), text_x, text_y + text_h, 0 );
					}
				}
				// The result is max(text_bottom, entry 24 + entry 19) + entry 22. With text_bottom
				// 90, entry 24 = 60 and entry 19 = 20, that gives 90 + entry 22.
				int min_height = text_bottom < ( applet.positional_data != null ? applet.positional_data[ 0 ][ 24 ] : 1 )
						+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 19 ] : 1 )
						? ( applet.positional_data != null ? applet.positional_data[ 0 ][ 24 ] : 1 )
						+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 19 ] : 1 ) : text_bottom;
				result = ( applet.positional_data != null ? applet.positional_data[ 0 ][ 22 ] : 1 ) + min_height;
				break;
			}
			case 196:
			case 213:
			case 220:
			case 223:
			case 226:
			case 231:
			case 233:
			case 425:
			case 426:
				// Both buffers are cleared. sb_small holds the product id looked up in the store
				// for menu 220.
				menu_mgr.sb_large.setLength( 0 );
				menu_mgr.sb_small.setLength( 0 );
				if( applet.menu_mgr.cur_menu_id == 196 )
				{
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1007 );
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0,
							menu_mgr.cur_selected_item_type == 0 ? 1001 : 1000 );
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1008 );
				}
				else if( applet.menu_mgr.cur_menu_id != 425 && applet.menu_mgr.cur_menu_id != 426 )
				{
					applet.graphical_font_text.SetFontAndColor( 394758, 0xFFFFFF, 0 );
					// Menus 231 and 233 skip the leading text 1212.
					if( menu_mgr.cur_menu_id != 231 && menu_mgr.cur_menu_id != 233 )
					{
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1212 );
					}
					if( menu_mgr.cur_menu_id == 220 )
					{
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 2,
								menu_mgr.rewards_cur_item_row_num + 0 );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1214 );
						menu_mgr.sb_small.setLength( 0 );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 2,
								menu_mgr.rewards_cur_item_row_num + 8 );
						String product_id = menu_mgr.sb_small.toString();
						menu_mgr.sb_large.append( applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice( product_id ) );
						menu_mgr.sb_large.append( "?" );
					}
					else if( menu_mgr.cur_menu_id == 213 )
					{
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, 1210 );
						AppendIntegerWithComma( menu_mgr.sb_large,
								menu_mgr.get_more_credits_amount[ menu_mgr.selected_get_more_credit_option ] );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1213 );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1214 );
						menu_mgr.sb_large.append( applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice( menu_mgr.get_more_credits_price_id[ menu_mgr.selected_get_more_credit_option ] ) );
						menu_mgr.sb_large.append( "?" );
					}
					else if( menu_mgr.cur_menu_id == 231 )
					{
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1215 );
						menu_mgr.sb_large.append( applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice( menu_mgr.remove_ads_price_id ) );
						menu_mgr.sb_large.append( "?" );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1237 );
						menu_mgr.sb_large.append( free_rewards_credit_given_with_game_purchase );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1238 );
					}
					else if( menu_mgr.cur_menu_id == 233 )
					{
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1216 );
						menu_mgr.sb_large.append( applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice( menu_mgr.double_payout_price_id ) );
						menu_mgr.sb_large.append( "?" );
					}
					else
					{
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1228 );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1214 );
						menu_mgr.sb_large.append( applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice( menu_mgr.remove_ads_price_id ) );
						menu_mgr.sb_large.append( "?" );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1237 );
						menu_mgr.sb_large.append( free_rewards_credit_given_with_game_purchase );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1238 );
					}
				}
				else
				{
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1184 );
				}
				// The returned value is the wrapped text height. The width leaves a margin of x on
				// both sides.
				result = DrawWrappedText( draw, menu_mgr.sb_large.toString(), x, y,
						applet.dph_screen_w__use_macro_instead - x * 2,
						applet.dynamic_little_boxes__button_h[ applet.dynamic_little_boxes__cur_index ], 0, 0,
						GetFontHeight() >> 1, 0, 0, -1 );
				break;
			case 201:
			{
				int y_shift = 0;
				applet.graphical_font_header.SetFontAndColor( 394758, 0xFFFFFF, 0 );
				if( applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead )
				{
					if( menu_play_button_landscape == null || !menu_play_button_landscape.isLoaded() )
					{
						if( menu_play_button_landscape == null )
						{
							menu_play_button_landscape = new GS60_Android_Image();
						}
						menu_play_button_landscape.LoadImage( "/menu_playbuttons_paidapp.png" );
					}
					// the image holds 2x2 frames: two buttons, normal and selected
					int button_w = menu_play_button_landscape.getWidth() / 2;
					int button_h = menu_play_button_landscape.getHeight() / 2;
					int left_x = ( applet.dph_screen_w__use_macro_instead
							- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 229 ] : 1 ) ) / 2 - button_w;
					// The saved-game bar is drawn only when there is a saved game. Without one,
					// both play buttons move up by entry 230 to close the gap.
					if( menu_mgr.is_there_a_saved_game )
					{
						if( ( menu_play_selected_button == 0 ? 5 : 6 ) != 0 )
						{
							// Selection 0 uses /menu_bar5.png and any other value uses
							// /menu_bar6.png. The bar sits in array slot number - 1.
							if( applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ] == null
									|| !applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ].isLoaded() )
							{
								if( applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ] == null )
								{
									applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ] = new GS60_Android_Image();
								}
								applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ]
										.LoadImage( new StringBuilder().append( "/menu_bar" )
										.append( menu_play_selected_button == 0 ? 5 : 6 ).append( ".png" ).toString() );
							}
							applet.DrawExpandingBox( applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ],
									( applet.dph_screen_w__use_macro_instead
									- ( applet.positional_data != null ? applet.positional_data[ 0 ][ 226 ] : 1 ) ) / 2,
									( applet.positional_data != null ? applet.positional_data[ 0 ][ 225 ] : 1 ),
									( applet.positional_data != null ? applet.positional_data[ 0 ][ 226 ] : 1 ),
									( applet.positional_data != null ? applet.positional_data[ 0 ][ 136 ] : 1 ),
									applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ].getWidth(),
									applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ].getHeight(),
									applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ].getWidth() / 3,
									applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ].getHeight() / 3 );
						}
						applet.menu_mgr.sb_small.setLength( 0 );
						applet.external_text_mgr.AppendStringBuffer( applet.menu_mgr.sb_small, 0, 1018 );
						DrawString( menu_mgr.sb_small.toString(), applet.dph_screen_w__use_macro_instead >> 1,
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 225 ] : 1 )
								+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 231 ] : 1 ), 1 );
					}
					else if( applet.positional_data != null )
					{
						y_shift = applet.positional_data[ 0 ][ 230 ];
					}
					else
					{
						y_shift = 1;
					}
					// Frame choice: the source x equals the destination x, which picks the left
					// column. The source y moves up by button_h when this button is selected,
					// which picks the lower row.
					applet.menu_play_button_landscape.DrawSubImage( left_x,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 227 ] : 1 ) - y_shift, button_w, button_h, left_x,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 227 ] : 1 ) - y_shift
							- ( menu_play_selected_button == 1 ? button_h : 0 ), 0xFFFFFF, 0 );
					applet.NoClip();
					// Mirrors the left button about the screen centre. With width 800, entry 229 =
					// 40 and button_w 200, left_x = 380 - 200 = 180 and right_x = 800 - 180 - 200
					// = 420.
					int right_x = applet.dph_screen_w__use_macro_instead - left_x - button_w;
					// Drawing from right_x - button_w picks the right column of the 2x2 sheet for
					// the second button.
					applet.menu_play_button_landscape.DrawSubImage( right_x,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 228 ] : 1 ) - y_shift, button_w, button_h,
							right_x - button_w,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 228 ] : 1 ) - y_shift
							- ( menu_play_selected_button == 2 ? button_h : 0 ), 0xFFFFFF, 0 );
					applet.NoClip();
				}
				else
				{
					if( menu_play_button_portrait == null || !menu_play_button_portrait.isLoaded() )
					{
						if( menu_play_button_portrait == null )
						{
							menu_play_button_portrait = new GS60_Android_Image();
						}
						menu_play_button_portrait.LoadImage( "/menu_playbuttons_h_paidapp.png" );
					}
					int button_w = menu_play_button_portrait.getWidth() / 2;
					int button_h = menu_play_button_portrait.getHeight() / 2;
					int left_x = ( applet.dph_screen_w__use_macro_instead - button_w ) / 2;
					// Portrait stacks the two buttons at one x, at rows 223 and 224, and takes the
					// same columns and rows of the sheet.
					if( menu_mgr.is_there_a_saved_game )
					{
						if( ( menu_play_selected_button == 0 ? 5 : 6 ) != 0 )
						{
							if( applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ] == null
									|| !applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ].isLoaded() )
							{
								if( applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ] == null )
								{
									applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ] = new GS60_Android_Image();
								}
								applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ]
										.LoadImage( new StringBuilder().append( "/menu_bar" )
										.append( menu_play_selected_button == 0 ? 5 : 6 ).append( ".png" ).toString() );
							}
							applet.DrawExpandingBox( applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ],
									left_x, ( applet.positional_data != null ? applet.positional_data[ 0 ][ 222 ] : 1 ),
									button_w, ( applet.positional_data != null ? applet.positional_data[ 0 ][ 136 ] : 1 ),
									applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ].getWidth(),
									applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ].getHeight(),
									applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ].getWidth() / 3,
									applet.menu_button_bg[ ( menu_play_selected_button == 0 ? 5 : 6 ) - 1 ].getHeight() / 3 );
						}
						applet.menu_mgr.sb_small.setLength( 0 );
						applet.external_text_mgr.AppendStringBuffer( applet.menu_mgr.sb_small, 0, 1018 );
						DrawString( menu_mgr.sb_small.toString(), applet.dph_screen_w__use_macro_instead >> 1,
								( applet.positional_data != null ? applet.positional_data[ 0 ][ 222 ] : 1 )
								+ ( applet.positional_data != null ? applet.positional_data[ 0 ][ 231 ] : 1 ), 1 );
					}
					else if( applet.positional_data != null )
					{
						y_shift = applet.positional_data[ 0 ][ 230 ];
					}
					else
					{
						y_shift = 1;
					}
					applet.menu_play_button_portrait.DrawSubImage( left_x,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 223 ] : 1 ) - y_shift, button_w, button_h, left_x,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 223 ] : 1 ) - y_shift
							- ( menu_play_selected_button == 1 ? button_h : 0 ), 0xFFFFFF, 0 );
					applet.NoClip();
					applet.menu_play_button_portrait.DrawSubImage( left_x,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 224 ] : 1 ) - y_shift, button_w, button_h,
							left_x - button_w,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 224 ] : 1 ) - y_shift
							- ( menu_play_selected_button == 2 ? button_h : 0 ), 0xFFFFFF, 0 );
					applet.NoClip();
				}
				result = 0;
				break;
			}
			case 239:
				result = PROJ_DrawButtonAreaTitle__WheelSpin( draw, x, y, w, h );
				break;
			case 243:
			{
				menu_mgr.sb_large.setLength( 0 );
				// remaining VIP time, rounded up to the minute
				int seconds_left = vip_expired_time - (int)( System.currentTimeMillis() / 1000L ) + 59;
				int total_minutes = ( seconds_left < 0 ? 0 : seconds_left ) / 60;
				int total_hours = total_minutes / 60;
				int days = total_hours / 24;
				int hours = total_hours % 24;
				int minutes = total_minutes % 60;
				applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1291 );
				menu_mgr.sb_large.append( days );
				menu_mgr.sb_large.append( " Days, " );
				menu_mgr.sb_large.append( hours );
				menu_mgr.sb_large.append( " hrs, " );
				menu_mgr.sb_large.append( minutes );
				menu_mgr.sb_large.append( " min." );
				applet.graphical_font_text.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
				DrawWrappedText( draw, menu_mgr.sb_large.toString(), x, y,
						applet.dph_screen_w__use_macro_instead - x * 2,
						applet.dynamic_little_boxes__button_h[ applet.dynamic_little_boxes__cur_index ], 0, 0,
						GetFontHeight() >> 1, 0, 0, -1 );
				// Returns 0 whether or not the text was drawn.
				result = 0;
				break;
			}
			case 305:
			{
				applet.graphical_font_header.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
				menu_mgr.sb_small.setLength( 0 );
				applet.m_GS60_Leaderboard.ParseResponse_GetString( "prank", menu_mgr.sb_small );
				DrawString( menu_mgr.sb_small.toString(), applet.dph_screen_w__use_macro_instead >> 1,
						( applet.positional_data != null ? applet.positional_data[ 0 ][ 262 ] : 1 ), 1 );
				int left_x = applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ];
				int row_y;
				if( applet.positional_data != null )
				{
					row_y = applet.positional_data[ 0 ][ 263 ];
				}
				else
				{
					row_y = 1;
				}
				// daily, weekly and monthly rank with its reward
				for( int period = 0; period < 3; period++ )
				{
					applet.graphical_font_header.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
					menu_mgr.sb_small.setLength( 0 );
					// Period texts are consecutive ids from 1190.
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_small, 0, period + 1190 );
					DrawString( menu_mgr.sb_small.toString(), left_x, row_y, 0 );
					menu_mgr.sb_small.setLength( 0 );
					int reward = 0;
					if( period == 0 )
					{
						applet.m_GS60_Leaderboard.ParseResponse_GetString( "wrankD", menu_mgr.sb_small );
						reward = applet.m_GS60_Leaderboard.ParseResponse_GetInt( "rewardD", 0 );
					}
					else if( period == 1 )
					{
						applet.m_GS60_Leaderboard.ParseResponse_GetString( "wrankW", menu_mgr.sb_small );
						reward = applet.m_GS60_Leaderboard.ParseResponse_GetInt( "rewardW", 0 );
					}
					else if( period == 2 )
					{
						applet.m_GS60_Leaderboard.ParseResponse_GetString( "wrankM", menu_mgr.sb_small );
						reward = applet.m_GS60_Leaderboard.ParseResponse_GetInt( "rewardM", 0 );
					}
					// Missing reward keys read as 0 and show as a zero reward.
					if( reward >= 0 )
					{
						applet.graphical_font_header.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
						menu_mgr.sb_large.setLength( 0 );
						menu_mgr.sb_large.append( reward );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1273 );
					}
					else
					{
						// a negative reward is shown as its magnitude with different text
						applet.graphical_font.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
						int amount = -reward;
						menu_mgr.sb_large.setLength( 0 );
						menu_mgr.sb_large.append( amount );
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1202 );
						// Text 1203 is added only for amounts above 1.
						if( amount > 1 )
						{
							applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1203 );
						}
						applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1204 );
					}
					DrawString( menu_mgr.sb_large.toString(), applet.dph_screen_w__use_macro_instead - left_x,
							( applet.positional_data != null ? applet.positional_data[ 0 ][ 264 ] : 1 ) + row_y, 2 );
					applet.graphical_font.SetFontAndColor( 11010048, 0xFFFFFF, 0 );
					int rank_y = row_y + ( applet.positional_data != null ? applet.positional_data[ 0 ][ 265 ] : 1 );
					DrawString( menu_mgr.sb_small.toString(), left_x, rank_y, 0 );
					// Each period advances by entry 265 plus entry 266.
					row_y = rank_y + ( applet.positional_data != null ? applet.positional_data[ 0 ][ 266 ] : 1 );
				}
				result = 0;
				break;
			}
			case 431:
			{
				menu_mgr.sb_large.setLength( 0 );
				applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1187 );
				DrawWrappedText( draw, menu_mgr.sb_large.toString(), x, y,
						applet.dph_screen_w__use_macro_instead - x * 2,
						applet.dynamic_little_boxes__button_h[ applet.dynamic_little_boxes__cur_index ], 0, 0,
						GetFontHeight() >> 1, 0, 0, -1 );
				// This height is a fixed layout value, not the measured text height.
				result = ( applet.positional_data != null ? applet.positional_data[ 0 ][ 109 ] : 1 );
				break;
			}
			case 535:
			{
				// pick the feed icon for the publish condition
				int icon_index = 1;
				// Conditions 1 and 4 map to icon 7, 2 and 5 to 8, 3 and 6 to 9. Then 7 maps to 4,
				// 8 to 5, 9 to 3, 10 and 11 to 6, 12 to 2, 13 to 10, and 14 to 1. Any other value
				// keeps icon 1.
				if( facebook__publish_feed_condition != 1 && facebook__publish_feed_condition != 4 )
				{
					if( facebook__publish_feed_condition != 2 && facebook__publish_feed_condition != 5 )
					{
						if( facebook__publish_feed_condition != 3 && facebook__publish_feed_condition != 6 )
						{
							if( facebook__publish_feed_condition == 9 )
							{
								icon_index = 3;
							}
							else if( facebook__publish_feed_condition == 8 )
							{
								icon_index = 5;
							}
							else if( facebook__publish_feed_condition == 7 )
							{
								icon_index = 4;
							}
							else if( facebook__publish_feed_condition != 10
									&& facebook__publish_feed_condition != 11 )
							{
								if( facebook__publish_feed_condition == 12 )
								{
									icon_index = 2;
								}
								else if( facebook__publish_feed_condition == 13 )
								{
									icon_index = 10;
								}
								else if( facebook__publish_feed_condition == 14 )
								{
									icon_index = 1;
								}
							}
							else
							{
								icon_index = 6;
							}
						}
						else
						{
							icon_index = 9;
						}
					}
					else
					{
						icon_index = 8;
					}
				}
				else
				{
					icon_index = 7;
				}
				if( feed_icon_glow == null || !feed_icon_glow.isLoaded() )
				{
					if( feed_icon_glow == null )
					{
						feed_icon_glow = new GS60_Android_Image();
					}
					feed_icon_glow.LoadImage( "/fb_feed_icon_glow.png" );
				}
				// Icon N lives at array slot N - 1 and loads /fb_feed_icon_N.png, so feed_icons
				// needs at least ten slots.
				if( feed_icons[ icon_index - 1 ] == null || !feed_icons[ icon_index - 1 ].isLoaded() )
				{
					if( feed_icons[ icon_index - 1 ] == null )
					{
						feed_icons[ icon_index - 1 ] = new GS60_Android_Image();
					}
					feed_icons[ icon_index - 1 ]
							.LoadImage( new StringBuilder().append( "/fb_feed_icon_" ).append( icon_index ).append( ".png" )
							.toString() );
				}
				// The glow is drawn before the icon so the icon sits on top. Both are centred on
				// the same point.
				feed_icon_glow.DrawImage( ( applet.dph_screen_w__use_macro_instead >> 1 )
						- ( feed_icon_glow.getWidth() >> 1 ),
						( applet.positional_data != null ? applet.positional_data[ 0 ][ 219 ] : 1 ) + y
						- ( feed_icon_glow.getHeight() >> 1 ), 0xFFFFFF, 0 );
				feed_icons[ icon_index - 1 ]
						.DrawImage( ( applet.dph_screen_w__use_macro_instead >> 1 )
						- ( feed_icons[ icon_index - 1 ].getWidth() >> 1 ),
						( applet.positional_data != null ? applet.positional_data[ 0 ][ 219 ] : 1 ) + y
						- ( feed_icons[ icon_index - 1 ].getHeight() >> 1 ), 0xFFFFFF, 0 );
				applet.menu_mgr.sb_small.setLength( 0 );
				applet.graphical_font_title.SetFontAndColor( 394758, 0xFFFFFF, 0 );
				applet.external_text_mgr.AppendStringBuffer( applet.menu_mgr.sb_small, 0, 1274 );
				DrawString( menu_mgr.sb_small.toString(), applet.dph_screen_w__use_macro_instead >> 1,
						( applet.positional_data != null ? applet.positional_data[ 0 ][ 220 ] : 1 ), 1 );
				result = ( applet.positional_data != null ? applet.positional_data[ 0 ][ 221 ] : 1 );
				break;
			}
			case 540:
				menu_mgr.sb_large.setLength( 0 );
				// Text 1295 needs both a username and 344 as the return menu; otherwise 1294 is
				// shown.
				if( m_GS60_Leaderboard.username != null && menu_mgr.menu_id__select_user__return_menu == 344 )
				{
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1295 );
				}
				else
				{
					applet.external_text_mgr.AppendStringBuffer( menu_mgr.sb_large, 0, 1294 );
				}
				result = DrawWrappedText( draw, menu_mgr.sb_large.toString(), x, y,
						applet.dph_screen_w__use_macro_instead - x * 2,
						applet.dynamic_little_boxes__button_h[ applet.dynamic_little_boxes__cur_index ], 0, 0,
						GetFontHeight() >> 1, 0, 0, -1 );
				break;
		}
		// Cases that only draw leave the result at 0.
		return result;
	}
}
