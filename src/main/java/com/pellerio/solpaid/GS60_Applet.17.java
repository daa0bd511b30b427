package com.pellerio.solpaid;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Menu-side state for the game: leaderboard account, daily-deal progress, card backs, reward
 * points and the menu images. Methods reach shared state through applet.
 */
class GS60_Applet
{
	public int achievements_available_reward_points;
	public int achievements_last_reward_points;
	public GS60_Android_Image achievements_trophy;
	private GS60_Applet applet;
	public boolean auto_score_posting;
	public int cur_card_back;
	public int current_daily_deal_version;
	GS60_Android_Image daily_deal_menu_icons;
	GS60_Android_Image daily_deal_menu_numbers;
	public int daily_deals_played_bitmask;
	public int daily_deals_seen_bitmask;
	public int daily_deals_seen_bitmask_since_last_sync;
	GS60_Android_Image daily_menu_arrows;
	GS60_Android_Image daily_menu_credit_icon;
	GS60_Android_Image daily_menu_game_previews;
	GS60_Android_Image daily_menu_game_titles;
	public int default_cb_number;
	public GS60_Android_Image facebook_connect_btn;
	public GS60_Android_Image facebook_logout_btn;
	public GS60_Android_Image facebook_small_icon;
	public GS60_Android_Image feed_icon_glow;
	public GS60_Android_Image firework_sparkle;
	public boolean is_account_merged;
	GS60_Android_Image leaderboard_rank_circle;
	GS60_Android_Image leaderboard_vip;
	GS60_Android_Image menu_bar_icon;
	GS60_Android_Image menu_bg;
	GS60_Android_Image menu_bg_top;
	public GS60_Android_Image menu_big_digits;
	GS60_Android_Image menu_credit_bar_bg_free;
	GS60_Android_Image menu_credit_bar_bg_overlay;
	GS60_Android_Image menu_credit_bar_digits;
	GS60_Android_Image menu_frame;
	GS60_Android_Image menu_icon_big;
	GS60_Android_Image menu_icon_lit;
	GS60_Android_Image menu_label_sync_score;
	public PROJ_Menu_Mgr menu_mgr;
	GS60_Android_Image menu_play_button_landscape;
	GS60_Android_Image menu_play_button_portrait;
	GS60_Android_Image menu_score_bar_bg;
	GS60_Android_Image menu_text_label;
	GS60_Android_Image menu_title_logo;
	GS60_Android_Image menu_title_logo_sm;
	public int new_icon_bitmask;
	public int old_applied_cardback;
	public int piggy_back_score_bitmask;
	public GS60_Android_Image post_score_button_bg;
	public GS60_Android_Image post_score_button_bg_hilight;
	public GS60_Android_Image preview_cards_layout;
	GS60_Android_Image preview_store_icon_frame;
	GS60_Android_Image preview_store_large_icon;
	public GS60_Android_Image rewards_store_builtin_thumbnails;
	GS60_Android_Image sale_tag;
	public GS60_Android_Image sbIconImage;
	public GS60_Android_Image sbOkImage;
	public boolean shown_first_daily_deal_text;
	public GS60_Android_Image sparkle__animation;
	GS60_Android_Image text_frame;
	public GS60_Android_Image tutorial_arrowImage;
	public GS60_Android_Image wheel_arrows;
	public GS60_Android_Image wheel_digits;
	public GS60_Android_Image wheel_frames;
	public GS60_Android_Image wheel_icon;
	public GS60_Android_Image wheel_spin;
	public GS60_Android_Image wheel_squares;
	public GS60_Android_Image wheel_streak;
	public GS60_Android_Image wheel_streak_lg;
	public GS60_Android_Image win_lose_dialog_image;
	public GS60_FacebookConnectMgr m_GS60_FBConnectMgr = new GS60_FacebookConnectMgr();
	public PROJ_LeaderboardMgr m_GS60_Leaderboard = new PROJ_LeaderboardMgr();
	GS60_Android_Image[] menu_credit_bar_bg = new GS60_Android_Image[6];
	GS60_Android_Image[] menu_button_bg = new GS60_Android_Image[13];
	GS60_Android_Image[] rewards_store_dl_thumbnails;
	GS60_Android_Image[] menu_button;
	public int[] winnable_game_numbers;
	public byte[] winnable_game_play_style;
	public int[] daily_deal_best_scores;
	public int[] daily_deal_score;
	public int[] daily_deal_piggy_back_score;
	public GS60_GraphicalFont graphical_font;
	public GS60_GraphicalFont graphical_font_text;
	public GS60_GraphicalFont graphical_font_header;
	public GS60_GraphicalFont graphical_font_text_small;
	public GS60_GraphicalFont graphical_font_menu_reg;
	public GS60_GraphicalFont graphical_font_title;
	public GS60_GraphicalFont game_font;
	public GS60_Android_Image[] feed_icons;
	public short[] each_game__cur_card_back_id;

	public void PROJ_DrawMenuBackgroundOverlayAfterButtons()
	{
		if (applet.menu_mgr.cur_menu_id == 300 || applet.menu_mgr.cur_menu_id == 311) {
			// Both operands are in seconds since the epoch, so this is the number of seconds until
			// expiry.
			int days_left = applet.vip_expired_time - (int)(System.currentTimeMillis() / 1000L);
			if (days_left > 0) {
				// The star image is loaded here on first use, and again after a release, because
				// other methods release it without nulling it.
				if (leaderboard_vip == null || leaderboard_vip.isLoaded() == false) {
					if (leaderboard_vip == null)
						leaderboard_vip = new GS60_Android_Image();
					leaderboard_vip.LoadImage("/menu_vipstar.png");
				}
				
				// Only half the image width is drawn.
				int w = leaderboard_vip.getWidth()/2;
				int h = leaderboard_vip.getHeight();

				// Every positional_data term falls back to 1 when that table is null.
				leaderboard_vip.DrawSubImage(
						(applet.dph_screen_w__use_macro_instead >> 1) + (applet.positional_data != null ? applet.positional_data[0][121]: 1) + (applet.positional_data != null ? applet.positional_data[0][115]: 1) - w,
						applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][44]: 1) - (applet.positional_data != null ? applet.positional_data[0][122]: 1) + (applet.positional_data != null ? applet.positional_data[0][116]: 1) + (applet.positional_data != null ? applet.positional_data[0][213]: 1),
						w, h,
						(applet.dph_screen_w__use_macro_instead >> 1) + (applet.positional_data != null ? applet.positional_data[0][121]: 1) + (applet.positional_data != null ? applet.positional_data[0][115]: 1) - 2*w,
						applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][44]: 1) - (applet.positional_data != null ? applet.positional_data[0][122]: 1) + (applet.positional_data != null ? applet.positional_data[0][116]: 1) + (applet.positional_data != null ? applet.positional_data[0][213]: 1),
						0xffffff, 0);
				applet.NoClip();

				// The hotspot uses the same x, y, w and h as the drawn half-image, so the tap area
				// lines up with the star.
				applet.Touchscreen_HotspotRegistry_AddHotspot(
						(applet.dph_screen_w__use_macro_instead >> 1) + (applet.positional_data != null ? applet.positional_data[0][121]: 1) + (applet.positional_data != null ? applet.positional_data[0][115]: 1) - w,
						applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][44]: 1) - (applet.positional_data != null ? applet.positional_data[0][122]: 1) + (applet.positional_data != null ? applet.positional_data[0][116]: 1) + (applet.positional_data != null ? applet.positional_data[0][213]: 1),
						w, h, 10009, 24);
				
			}
		}
	}


	public void PROJ_Force_NotifyAspectRatioChange()
	{
		PROJ_DynamicRotation_NotifyAspectRatioChange();
	}

	/**
	 * Reads the block written by PROJ_Leaderboard_Save. Fields, their order and their widths must
	 * match that method exactly, or every later read in the save file is shifted.
	 */
	public void PROJ_Leaderboard_Load(FileInputStream fis) throws Exception
	{
		// Both lengths come first, before any characters. Name and password are stored as one
		// 16-bit unit per char.
		int len = applet.LoadSave_ReadS32(fis);
		int pl = applet.LoadSave_ReadS32(fis);
		StringBuffer sb = new StringBuffer(16);
		// The name, password and is_female are read only when the name length is positive. Save
		// writes two zero lengths and nothing else when there is no username.
		if (len > 0) {
			for (int q = 0; q < len; ++q)
				sb.append((char)applet.LoadSave_ReadU16(fis));
			m_GS60_Leaderboard.username = null;
			m_GS60_Leaderboard.username = sb.toString();

			// A password length of zero leaves userpassword unchanged.
			if (pl > 0) {
				sb.setLength(0);
				for (int q = 0; q < pl; ++q)
					sb.append((char)applet.LoadSave_ReadU16(fis));
				m_GS60_Leaderboard.userpassword = null;
				m_GS60_Leaderboard.userpassword = sb.toString();
			}
			
			m_GS60_Leaderboard.is_female = applet.LoadSave_ReadBool(fis);
		}

		current_daily_deal_version = applet.LoadSave_ReadS32(fis);
		daily_deals_played_bitmask = applet.LoadSave_ReadS32(fis);
		daily_deals_seen_bitmask = applet.LoadSave_ReadS32(fis);
		daily_deals_seen_bitmask_since_last_sync = applet.LoadSave_ReadS32(fis);
		new_icon_bitmask = applet.LoadSave_ReadS32(fis);
		// Each of the 16 entries is a 32-bit game number followed by one byte of play style. The
		// arrays must already be allocated with at least 16 entries.
		for (int i = 0; i < 16; ++i) {
			winnable_game_numbers[i] = applet.LoadSave_ReadS32(fis);
			winnable_game_play_style[i] = (byte)applet.LoadSave_ReadU8(fis);
		}
		
		// Exactly 3 best scores, then 15 scores and 15 piggy-back scores. The arrays must already
		// be allocated to those sizes.
		for (int i = 0; i < 3; ++i)
			daily_deal_best_scores[i] = applet.LoadSave_ReadS32(fis);
		
		for (int i = 0; i < 15; ++i)
			daily_deal_score[i] = applet.LoadSave_ReadS32(fis);
		for (int i = 0; i < 15; ++i)
			daily_deal_piggy_back_score[i] = applet.LoadSave_ReadS32(fis);
		piggy_back_score_bitmask = applet.LoadSave_ReadS32(fis);
		auto_score_posting = applet.LoadSave_ReadBool(fis);
		shown_first_daily_deal_text = applet.LoadSave_ReadBool(fis);

		is_account_merged = applet.LoadSave_ReadBool(fis);

	}

	/**
	 * Writes the layout PROJ_Leaderboard_Load expects. Any field added here must be read back at
	 * the same point there.
	 */
	public void PROJ_Leaderboard_Save(FileOutputStream fos) throws Exception
	{
		// With no username, only the two zero lengths are written. No characters or is_female flag
		// follow.
		if (m_GS60_Leaderboard.username == null) {
		    applet.LoadSave_Write32(fos, 0);
			applet.LoadSave_Write32(fos, 0);
		} else {
			// A null password is saved as length 0, so load leaves the password unset.
			int pl = 0;
			if (m_GS60_Leaderboard.userpassword != null)
				pl = m_GS60_Leaderboard.userpassword.length();
			applet.LoadSave_Write32(fos, m_GS60_Leaderboard.username.length());
			applet.LoadSave_Write32(fos, pl);
			for (int q = 0; q < m_GS60_Leaderboard.username.length(); ++q)
				applet.LoadSave_Write16(fos, m_GS60_Leaderboard.username.charAt(q));
			for (int q = 0; q < pl; ++q)
				applet.LoadSave_Write16(fos, m_GS60_Leaderboard.userpassword.charAt(q));
			applet.LoadSave_WriteBool(fos, m_GS60_Leaderboard.is_female);
		}
		applet.LoadSave_Write32(fos, current_daily_deal_version);
		applet.LoadSave_Write32(fos, daily_deals_played_bitmask);
		applet.LoadSave_Write32(fos, daily_deals_seen_bitmask);
		applet.LoadSave_Write32(fos, daily_deals_seen_bitmask_since_last_sync);
		applet.LoadSave_Write32(fos, new_icon_bitmask); 
		// The int and the byte are interleaved per entry, not written as two separate runs.
		for (int i = 0; i < 16; ++i) {
			applet.LoadSave_Write32(fos, winnable_game_numbers[i]); 
			applet.LoadSave_Write8(fos, winnable_game_play_style[i]); 
		}
		for (int i = 0; i < 3; ++i)
			applet.LoadSave_Write32(fos, daily_deal_best_scores[i]);
		for (int i = 0; i < 15; ++i)
			applet.LoadSave_Write32(fos, daily_deal_score[i]); 
		for (int i = 0; i < 15; ++i)
			applet.LoadSave_Write32(fos, daily_deal_piggy_back_score[i]); 
		applet.LoadSave_Write32(fos, piggy_back_score_bitmask);
		applet.LoadSave_WriteBool(fos, auto_score_posting);
		applet.LoadSave_WriteBool(fos, shown_first_daily_deal_text);
		applet.LoadSave_WriteBool(fos, is_account_merged);
	}

	/**
	 * Releases every GL-backed image and font, then reinitialises only the fonts and text_frame.
	 * Other images are left released for their owners to reload. The release of an image is
	 * guarded by null checks, but the fonts are released unconditionally and must exist.
	 */
	public void PROJ_ReloadImagesDueToLossOfOpenGLContext()
	{

		graphical_font.Release();
		graphical_font_header.Release();
		graphical_font_text.Release();
		graphical_font_text_small.Release();
		graphical_font_menu_reg.Release();
		graphical_font_title.Release();
		game_font.Release();

		for (int q = 0; q < 13; ++q) {
			if (menu_button_bg[q] != null) {
				menu_button_bg[q].ReleaseImage();
			}
		}
		if (menu_title_logo != null) {
			menu_title_logo.ReleaseImage();
		}
		if (menu_title_logo_sm != null) {
			menu_title_logo_sm.ReleaseImage();
		}
		for (int q = 0; q < 6; ++q) {
			if (menu_credit_bar_bg[q] != null) {
				menu_credit_bar_bg[q].ReleaseImage();
			}
		}
		if (menu_play_button_portrait != null) {
			menu_play_button_portrait.ReleaseImage();
		}
		if (menu_play_button_landscape != null) {
			menu_play_button_landscape.ReleaseImage();
		}
		if (menu_bg != null) {
			menu_bg.ReleaseImage();
		}
		if (menu_bg_top != null) {
			menu_bg_top.ReleaseImage();
		}
		if (menu_icon_lit != null) {
			menu_icon_lit.ReleaseImage();
		}
		if (menu_icon_big != null) {
			menu_icon_big.ReleaseImage();
		}
		if (menu_frame != null) {
			menu_frame.ReleaseImage();
		}

		if (menu_credit_bar_bg_overlay != null) {
			menu_credit_bar_bg_overlay.ReleaseImage();
		}
		if (menu_credit_bar_bg_free != null) {
			menu_credit_bar_bg_free.ReleaseImage();
		}
		if (menu_bar_icon != null) {
			menu_bar_icon.ReleaseImage();
		}
		if (menu_credit_bar_digits != null) {
			menu_credit_bar_digits.ReleaseImage();
		}
		if (sale_tag != null) {
			sale_tag.ReleaseImage();
		}
		if (menu_label_sync_score != null) {
			menu_label_sync_score.ReleaseImage();
		}
		if (daily_menu_arrows != null) {
			daily_menu_arrows.ReleaseImage();
		}
		if (daily_menu_credit_icon != null) {
			daily_menu_credit_icon.ReleaseImage();
		}
		if (preview_store_icon_frame != null) {
			preview_store_icon_frame.ReleaseImage();
		}
		if (win_lose_dialog_image != null) {
			win_lose_dialog_image.ReleaseImage();
		}
		if (preview_store_large_icon != null) {
			preview_store_large_icon.ReleaseImage();
		}

		if (wheel_frames != null) {
			wheel_frames.ReleaseImage();
		}
		if (wheel_digits != null) {
			wheel_digits.ReleaseImage();
		}
		if (wheel_squares != null) {
			wheel_squares.ReleaseImage();
		}
		if (wheel_arrows != null) {
			wheel_arrows.ReleaseImage();
		}
		if (wheel_spin != null) {
			wheel_spin.ReleaseImage();
		}
		if (wheel_streak != null) {
			wheel_streak.ReleaseImage();
		}
		if (wheel_icon != null) {
			wheel_icon.ReleaseImage();
		}
		if (wheel_streak_lg != null) {
			wheel_streak_lg.ReleaseImage();
		}
		if (rewards_store_builtin_thumbnails != null) {
			rewards_store_builtin_thumbnails.ReleaseImage();
		}
		
		// Assumes rewards_store_dl_thumbnails has at least 32 slots and feed_icons at least 10.
		// menu_button and menu_mgr.menu_bg_obj need 6 and 4.
		for (int q = 0; q < 32; ++q) {
			if (rewards_store_dl_thumbnails[q] != null) {
				rewards_store_dl_thumbnails[q].ReleaseImage();
			}
		}
		
		if (menu_big_digits != null) {
			menu_big_digits.ReleaseImage();
		}
		
		if (post_score_button_bg != null) {
			post_score_button_bg.ReleaseImage();
		}
		if (post_score_button_bg_hilight != null) {
			post_score_button_bg_hilight.ReleaseImage();
		}
		
		if (feed_icon_glow != null) {
			feed_icon_glow.ReleaseImage();
		}
		for (int q = 0; q < 10; ++q) {
			if (feed_icons[q] != null) {
				feed_icons[q].ReleaseImage();
			}
		}
		
		m_GS60_FBConnectMgr.UnloadImagesDueToLossOfOpenGLContext();

		UnloadCardImages(true); // make sure to free them
		
		if (facebook_small_icon != null) {
			facebook_small_icon.ReleaseImage();
		}

		if (facebook_connect_btn != null) {
			facebook_connect_btn.ReleaseImage();
		}
		
		if (facebook_logout_btn != null) {
			facebook_logout_btn.ReleaseImage();
		}
		
		if (menu_mgr.game_splash_bg != null) {
			menu_mgr.game_splash_bg.ReleaseImage();
		}
		if (menu_mgr.game_title_1 != null) {
			menu_mgr.game_title_1.ReleaseImage();
		}
		if (menu_mgr.game_title_2 != null) {
			menu_mgr.game_title_2.ReleaseImage();
		}
		if (menu_mgr.arcade_select_dots != null) {
			menu_mgr.arcade_select_dots.ReleaseImage();
		}
		if (menu_mgr.arcade_16_upsell != null) {
			menu_mgr.arcade_16_upsell.ReleaseImage();
		}
		if (menu_mgr.menuBackgroundImage != null) {
			menu_mgr.menuBackgroundImage.ReleaseImage();
		}
		if (menu_mgr.menuGraphicalSoftbuttons != null) {
			menu_mgr.menuGraphicalSoftbuttons.ReleaseImage();
		}
		if (menu_mgr.menuVScrollArrowImage != null) {
			menu_mgr.menuVScrollArrowImage.ReleaseImage();
		}
		for (int q = 0; q < 6; ++q) {
			if (menu_button[q] != null) {
				menu_button[q].ReleaseImage();
			}
		}
		for (int q = 0; q < 4; ++q) {
			if (menu_mgr.menu_bg_obj[q] != null) {
				menu_mgr.menu_bg_obj[q].ReleaseImage();
			}
		}

		if (sparkle__animation != null) {
			sparkle__animation.ReleaseImage();
		}
		if (tutorial_arrowImage != null) {
			tutorial_arrowImage.ReleaseImage();
		}
		if (sbIconImage != null) {
			sbIconImage.ReleaseImage();
		}
		if (sbOkImage != null) {
			sbOkImage.ReleaseImage();
		}
		if (daily_deal_menu_icons != null) {
			daily_deal_menu_icons.ReleaseImage();
		}
		if (daily_deal_menu_numbers != null) {
			daily_deal_menu_numbers.ReleaseImage();
		}
		if (leaderboard_rank_circle != null) {
			leaderboard_rank_circle.ReleaseImage();
		}
		if (leaderboard_vip != null) {
			leaderboard_vip.ReleaseImage();
		}
		if (menu_text_label != null) {
			menu_text_label.ReleaseImage();
		}
		if (daily_menu_game_titles != null) {
			daily_menu_game_titles.ReleaseImage();
		}
		if (daily_menu_game_previews != null) {
			daily_menu_game_previews.ReleaseImage();
		}
		if (firework_sparkle != null) {
			firework_sparkle.ReleaseImage();
		}
		if (achievements_trophy != null) {
			achievements_trophy.ReleaseImage();
		}
		if (menu_score_bar_bg != null) {
			menu_score_bar_bg.ReleaseImage();
		}
		if (preview_cards_layout != null) {
			preview_cards_layout.ReleaseImage();
		}
		
		// reload the fonts
		applet.graphical_font_title.Init(applet, "/g_font_title.fnt",
				0, 1, 0);
		// Every font gets the same Tint arguments after Init.
		applet.graphical_font_title.Tint(0x60606, 0xffffff, 0);
		applet.graphical_font.Init(applet, "/g_font_menu.fnt", 0, 1, 0);
		applet.graphical_font.Tint(0x60606, 0xffffff, 0);
		applet.graphical_font_header.Init(applet, "/g_font_header.fnt",
				0, 1, 0);
		applet.graphical_font_header.Tint(0x60606, 0xffffff, 0);
		applet.graphical_font_text.Init(applet, "/g_font_text.fnt", 0,
				1, 0);
		applet.graphical_font_text.Tint(0x60606, 0xffffff, 0);
		applet.graphical_font_text_small.Init(applet, "/g_font_small.fnt", 0,
				1, 0);
		applet.graphical_font_text_small.Tint(0x60606, 0xffffff, 0);
		applet.graphical_font_menu_reg.Init(applet, "/g_font_reg_menu.fnt", 0,
				1, 0);
		applet.graphical_font_menu_reg.Tint(0x60606, 0xffffff, 0);

		// text_frame is reloaded only if it was loaded before the context loss. A frame that was
		// never loaded stays unloaded.
		if (text_frame != null && text_frame.isLoaded()) {
			if (text_frame != null) {
				text_frame.ReleaseImage();
			}
			if (text_frame == null)
				text_frame = new GS60_Android_Image();
			text_frame.LoadImage("/text_frame.png");
		}
	}

	/**
	 * Restores the previously applied card back if its image file still exists. Otherwise it falls
	 * back to default_cb_number and records that as the applied one.
	 */
	public void PROJ_ResetCardbackToDefault()
	{
		if (GS60_Android_Image.ImageExists("/cb28x39_" + old_applied_cardback + ".png") == false)
		{
			cur_card_back = default_cb_number;
			old_applied_cardback = cur_card_back;
		}
		else
			cur_card_back = old_applied_cardback;
		// Every one of the 16 per-game slots stores the id offset by 5000. For example, card back
		// 3 is stored as 5003.
		for (int q = 0; q < 16; ++q)
			each_game__cur_card_back_id[q] = (short)(5000 + cur_card_back);
		
		// rebuild rewards store innards 
		GetRewardsStoreListInfo();
	}

	/**
	 * The reward is added to both counters. A negative value lowers both.
	 */
	public void PROJ_Tapjoy_Callback(int reward)
	{
		achievements_available_reward_points += reward;
		achievements_last_reward_points += reward;
	}
	
	public void PROJ_ToggleBannerAds(boolean enabled) {
	}
	
	/**
	 * Releases the wheel, button and leaderboard images without nulling the fields, so lazy
	 * loaders such as the one in PROJ_DrawMenuBackgroundOverlayAfterButtons can reload them.
	 */
	public void PROJ_UnloadCustomMenuAssets()
	{
		if (wheel_frames!=null) { wheel_frames.ReleaseImage(); }
		if (wheel_digits!=null) { wheel_digits.ReleaseImage(); }
		if (wheel_squares!=null) { wheel_squares.ReleaseImage(); }
		if (wheel_arrows!=null) { wheel_arrows.ReleaseImage(); }
		if (wheel_spin!=null) { wheel_spin.ReleaseImage(); }
		if (wheel_streak!=null) { wheel_streak.ReleaseImage(); }
		if (wheel_icon!=null) { wheel_icon.ReleaseImage(); }
		if (wheel_streak_lg!=null) { wheel_streak_lg.ReleaseImage(); }

		if (menu_big_digits!=null) { menu_big_digits.ReleaseImage(); }

		for (int q = 0; q < 6; ++q) {
			if (menu_button[q]!=null) { menu_button[q].ReleaseImage(); }
		}

		if (post_score_button_bg!=null) { post_score_button_bg.ReleaseImage(); }
		if (post_score_button_bg_hilight!=null) { post_score_button_bg_hilight.ReleaseImage(); }
		if (leaderboard_rank_circle!=null) { leaderboard_rank_circle.ReleaseImage(); }

		if (leaderboard_vip!=null) { leaderboard_vip.ReleaseImage(); }
		
	}

}
