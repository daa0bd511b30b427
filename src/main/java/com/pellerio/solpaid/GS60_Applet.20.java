package com.pellerio.solpaid;
import android.os.SystemClock;

import java.io.FileInputStream;
import java.io.FileOutputStream;

class GS60_Applet
{
	public boolean destroy_app_called;

	private int timer_trigger_time;
	public GS60_SoundMgr m_GS60_SoundMgr;
	public PROJ_Menu_Mgr menu_mgr;
	public GS60_ExternalText external_text_mgr=new GS60_ExternalText();
	public int daily_deals_played_bitmask;
	public int piggy_back_score_bitmask;
	GS60_Android_Image sale_tag;

	public sStats cur_game_stats;
	public int rc_box_flash_time;

	public int[] winnable_game_numbers;
	public byte[] winnable_game_play_style;
	public int[] daily_deal_best_scores;
	public int[] daily_deal_score;
	public int[] daily_deal_piggy_back_score;


	public int inhibit_softbutton_drawing_count;
	public int consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations;

	public GS60_Canvas cur_canvas;
	public GS60_Canvas cur_canvas__secondary;

	private GS60_Applet applet;

	public boolean termination_save_performed;
	public int achievements_mask_win_each_game_once;
	public int achievements_mask_win_every_game_mode_once;
	public int achievements_available_reward_points;
	public int achievements_last_reward_points;

	public void UnloadMenuAssets()
	{
		if (menu_play_button_portrait!=null)
		{
			menu_play_button_portrait.ReleaseImage();
		}
		if (menu_play_button_landscape!=null)
		{
			menu_play_button_landscape.ReleaseImage();
		}
		if (menu_bg!=null)
		{
			menu_bg.ReleaseImage();
		}
		if (menu_bg_top!=null)
		{
			menu_bg_top.ReleaseImage();
		}
		if (menu_icon_lit!=null)
		{
			menu_icon_lit.ReleaseImage();
		}
		if (menu_icon_big!=null)
		{
			menu_icon_big.ReleaseImage();
		}
		if (preview_arrow!=null)
		{
			preview_arrow.ReleaseImage();
		}

		if (rewards_store_builtin_thumbnails!=null)
		{
			rewards_store_builtin_thumbnails.ReleaseImage();
		}
		// rewards_store_dl_thumbnails must be allocated with at least 32 slots, and feed_icons
		// with at least 10. Only the slots themselves may be null.
		for (int i=0;i<32;i++)
		{
			if (rewards_store_dl_thumbnails[i]!=null)
			{
				rewards_store_dl_thumbnails[i].ReleaseImage();
			}
		}
		if (feed_icon_glow!=null)
		{
			feed_icon_glow.ReleaseImage();
		}

		for (int i=0;i<10;i++)
		{
			if (feed_icons[i]!=null)
			{
				feed_icons[i].ReleaseImage();
			}
		}
		if (preview_store_icon_frame!=null)
		{
			preview_store_icon_frame.ReleaseImage();
		}
		if (preview_store_large_icon!=null)
		{
			preview_store_large_icon.ReleaseImage();
		}

		// -1 matches no icon index.
		current_preview_store_icon_index=-1;
	}

	public void UnloadPermanentAssets()
	{
		if (facebook_connect_btn!=null)
		{
			facebook_connect_btn.ReleaseImage();
		}
		if (facebook_logout_btn!=null)
		{
			facebook_logout_btn.ReleaseImage();
		}
		if (facebook_small_icon!=null)
		{
			facebook_small_icon.ReleaseImage();
		}
		// The encoded table data is dropped along with its image.
		tableImage_RLE=null;
		if (tableImage!=null)
		{
			tableImage.ReleaseImage();
		}

		if (flipAgainImage!=null)
		{
			flipAgainImage.ReleaseImage();
		}
		if (menu_frame!=null)
		{
			menu_frame.ReleaseImage();
		}
		if (text_frame!=null)
		{
			text_frame.ReleaseImage();
		}
		if(win_lose_dialog_image!=null)
		{
			win_lose_dialog_image.ReleaseImage();
		}


		// The sounds are released through applet.m_GS60_SoundMgr, so it must still exist here.
		applet.m_GS60_SoundMgr.Unload(Sound_CardSelect);
		applet.m_GS60_SoundMgr.Unload(Sound_MenuBack);
		applet.m_GS60_SoundMgr.Unload(Sound_MenuSelect);
		applet.m_GS60_SoundMgr.Unload(Sound_MoveBad);
		applet.m_GS60_SoundMgr.Unload(Sound_MoveGood);
		applet.m_GS60_SoundMgr.Unload(Sound_MoveUndo);
		applet.m_GS60_SoundMgr.Unload(Sound_WinMusic);
		applet.m_GS60_SoundMgr.Unload(Sound_MoveHome);

		if (tutorial_arrowImage!=null)
		{
			tutorial_arrowImage.ReleaseImage();
		}
		if (sparkle__animation!=null)
		{
			sparkle__animation.ReleaseImage();
		}
		if (menu_label_sync_score!=null)
		{
			menu_label_sync_score.ReleaseImage();
		}
		if (menu_label_report_user!=null)
		{
			menu_label_report_user.ReleaseImage();
		}
		if (sbOkImage!=null)
		{
			sbOkImage.ReleaseImage();
		}

		if (daily_deal_menu_icons!=null)
		{
			daily_deal_menu_icons.ReleaseImage();
		}
		if (daily_deal_menu_numbers!=null)
		{
			daily_deal_menu_numbers.ReleaseImage();
		}
		if (menu_title_logo!=null)
		{
			menu_title_logo.ReleaseImage();
		}
		if (menu_title_logo_sm!=null)
		{
			menu_title_logo_sm.ReleaseImage();
		}
		for (int i=0;i<6;i++)
		{
			if (menu_credit_bar_bg[i]!=null)
			{
				menu_credit_bar_bg[i].ReleaseImage();
			}
		}
		if (menu_credit_bar_bg_overlay!=null)
		{
			menu_credit_bar_bg_overlay.ReleaseImage();
		}
		if (menu_credit_bar_bg_free!=null)
		{
			menu_credit_bar_bg_free.ReleaseImage();
		}
		if (menu_bar_icon!=null)
		{
			menu_bar_icon.ReleaseImage();
		}
		if (menu_text_label!=null)
		{
			menu_text_label.ReleaseImage();
		}
		if (menu_credit_bar_digits!=null)
		{
			menu_credit_bar_digits.ReleaseImage();
		}
		if (menu_score_bar_bg!=null)
		{
			menu_score_bar_bg.ReleaseImage();
		}
		if (menu_score_bar_icon!=null)
		{
			menu_score_bar_icon.ReleaseImage();
		}
		if (sale_tag!=null)
		{
			sale_tag.ReleaseImage();
		}
		if (daily_menu_game_titles!=null)
		{
			daily_menu_game_titles.ReleaseImage();
		}
		if (daily_menu_game_previews!=null)
		{
			daily_menu_game_previews.ReleaseImage();
		}
		if (daily_menu_game_hand_1!=null)
		{
			daily_menu_game_hand_1.ReleaseImage();
		}
		if (daily_menu_game_hand_2!=null)
		{
			daily_menu_game_hand_2.ReleaseImage();
		}
		if(daily_menu_game_hand_3!=null)
		{
			daily_menu_game_hand_3.ReleaseImage();
		}
		if (daily_menu_game_hand_4!=null)
		{
			daily_menu_game_hand_4.ReleaseImage();
		}
		if (daily_menu_arrows!=null)
		{
			daily_menu_arrows.ReleaseImage();
		}
		if(daily_menu_hand_circle!=null)
		{
			daily_menu_hand_circle.ReleaseImage();
		}
		if(daily_menu_hand_circle_hilight!=null)
		{
			daily_menu_hand_circle_hilight.ReleaseImage();
		}
		if(daily_menu_credit_icon!=null)
		{
			daily_menu_credit_icon.ReleaseImage();
		}
		for (int i=0;i<13;i++)
		{
			if (menu_button_bg[i]!=null)
			{
				menu_button_bg[i].ReleaseImage();
			}
		}
		if (menu_toggle_button_background!=null)
		{
			menu_toggle_button_background.ReleaseImage();
		}
		if (firework_sparkle!=null)
		{
			firework_sparkle.ReleaseImage();
		}
		if (achievements_trophy!=null)
		{
			achievements_trophy.ReleaseImage();
		}
		if (sbIconImage!=null)
		{
			sbIconImage.ReleaseImage();
		}

	}

	/**
	 * Records the outcome of custom_game. A leaderboard_selected_deal of -1 takes the arcade
	 * branch, and any other value is a daily deal index. Both branches then update cur_game_stats.
	 */
	public void UpdateGameStats()
	{
		if (custom_game.gamewon)
		{
			if (menu_mgr.leaderboard_selected_deal==-1)
			{
				// game_id counts from 1, so game 1 uses row 0 of arcade_game_payout and slot 0 of
				// the winnable arrays.
				int index=custom_game.game_id-1;
				// With no option variables the win is paid and stored as play style 0.
				int play_style=0;
				if (custom_game.num_opt_vars>0)
				{
					play_style=custom_game.opt_vars[0];
				}

				int award=menu_mgr.arcade_game_payout[index][play_style];
				// unlock bit 18 doubles the payout
				if (((menu_mgr.unlocked_game_bitmask >> 18) & 0x1)!=0)
				{
					// For example, a payout of 50 becomes 100.
					award*=2;
				}

				achievements_available_reward_points+=award;
				achievements_last_reward_points+=award;
				rc_box_flash_time=(int)SystemClock.uptimeMillis();
				// Keeps the seed of the last won deal for this game, so the deal can be replayed.
				winnable_game_numbers[index]=custom_game.saved_rand_seed;
				winnable_game_play_style[index]=(byte)play_style;
			}
			else
			{
				int cur_score=custom_game.Scoring_DetermineOverallScore();
				// Five deals share one best-score slot: deals 0-4 use group 0, and deal 7 uses
				// group 1.
				int group_number=menu_mgr.leaderboard_selected_deal/5;
				if (daily_deal_score[menu_mgr.leaderboard_selected_deal]<cur_score)
				{
					daily_deal_score[menu_mgr.leaderboard_selected_deal]=cur_score;
				}
				if (daily_deal_best_scores[group_number]<cur_score)
				{
					daily_deal_best_scores[group_number]=cur_score;
				}
				// If the deal's bit is clear, the first result is stored whatever it is. Once the
				// bit is set, only a higher score replaces it.
				if (((piggy_back_score_bitmask>>menu_mgr.leaderboard_selected_deal)&0x1)==0
						|| (((piggy_back_score_bitmask>>menu_mgr.leaderboard_selected_deal)&0x1)==1
						&& daily_deal_piggy_back_score[menu_mgr.leaderboard_selected_deal]<cur_score))
				{
					// Only the piggy-back copy clamps negative scores to 0. The other two arrays
					// keep the raw score.
					if (cur_score<0)
					{
						daily_deal_piggy_back_score[menu_mgr.leaderboard_selected_deal]=0;
					}
					else
					{
						daily_deal_piggy_back_score[menu_mgr.leaderboard_selected_deal]=cur_score;
					}
					// Shift counts use only their low 5 bits, so deal indexes above 31 would reuse
					// the bits of lower deals.
					piggy_back_score_bitmask|=(1<<menu_mgr.leaderboard_selected_deal);
				}
				daily_deals_played_bitmask|=(1<<menu_mgr.leaderboard_selected_deal);
				// Clearing this lets the new daily score be posted again.
				menu_mgr.score_posted=false;
			}

			cur_game_stats.UpdateWin(applet,custom_game.Scoring_DetermineOverallScore(),custom_game.Scoring_GetElapsedMsec()/1000);
		}
		else
		{
			cur_game_stats.UpdateLoss(applet);
		}
	}



	public byte[] usage_tracking__category=new byte[1000];
	public int[] usage_tracking__item=new int[1000];
	public int[] usage_tracking__count=new int[1000];
	public int usage_tracking__active_count;

	/**
	 * Appends one "item,value," pair per entry of the category, with a trailing comma, and returns
	 * the pair count. Each value is rounded to the nearest multiple of bracket: a count of 25 with
	 * bracket 10 gives (25+5)/10 = 3. bracket must not be 0.
	 */
	public int UsageTracking_AppendStatsToSB(int category, int bracket, StringBuffer summary_string)
	{
		if (category == 0) {
			// force the two fixed items of category 0 to their fixed values
			UsageTracking_Increment(0, 100003, 33817088 - UsageTracking_GetVal(0, 100003));
			UsageTracking_Increment(0, 100004, 4 - UsageTracking_GetVal(0, 100004));
		}
		int num_hits=0;

		for (int i = 0; i < usage_tracking__active_count; i++) {
			// Categories are kept as bytes, so only the low 8 bits count: 256 and 0 share entries.
			if ((byte) category == usage_tracking__category[i]) {
				summary_string.append(usage_tracking__item[i]);
				summary_string.append(",");
				summary_string.append((usage_tracking__count[i] + (bracket >> 1)) / bracket);
				summary_string.append(",");
				num_hits++;
			}
		}
		return (num_hits);
	}

	public int UsageTracking_GetVal(int category, int x)
	{
		for (int i=0;i<usage_tracking__active_count;i++)
		{
			if ((byte)category==usage_tracking__category[i])
			{
				if (x==usage_tracking__item[i])
				{
					return(usage_tracking__count[i]);
				}
			}
		}
		// An item that was never tracked reads as 0.
		return(0);
	}

	public void UsageTracking_Increment(int category, int x, int amount)
	{
		int i;
		for (i=0;i<usage_tracking__active_count;i++)
		{
			if ((byte)category==usage_tracking__category[i])
			{
				if (x==usage_tracking__item[i])
				{
					usage_tracking__count[i]+=amount;
					return;
				}
			}
		}
		// Once 1000 distinct entries exist, new items are dropped without notice. Existing items
		// still update.
		if (i<1000)
		{
			usage_tracking__category[usage_tracking__active_count]=(byte)category;
			usage_tracking__item[usage_tracking__active_count]=x;
			usage_tracking__count[usage_tracking__active_count]=amount;
			usage_tracking__active_count++;
		}
	}

	/**
	 * Reads the layout UsageTracking_Save writes: an S32 count, then per entry an 8-bit category,
	 * an S32 item and an S32 count. Both sides must change together.
	 */
	public void UsageTracking_Load(FileInputStream is) throws Exception
	{
		usage_tracking__active_count=applet.LoadSave_ReadS32(is);
		for (int i=0;i<usage_tracking__active_count;i++)
		{
			usage_tracking__category[i]=applet.LoadSave_ReadS8(is);
			usage_tracking__item[i]=applet.LoadSave_ReadS32(is);
			usage_tracking__count[i]=applet.LoadSave_ReadS32(is);
		}
	}
	public void UsageTracking_Save(FileOutputStream fs) throws Exception
	{
		applet.LoadSave_Write32(fs, usage_tracking__active_count);
		for (int i=0;i<usage_tracking__active_count;i++)
		{
			applet.LoadSave_Write8(fs, usage_tracking__category[i]);
			applet.LoadSave_Write32(fs, usage_tracking__item[i]);
			applet.LoadSave_Write32(fs, usage_tracking__count[i]);
		}
	}



	/**
	 * Per-frame callback. It returns at once after destroyApp so nothing touches released objects.
	 */
	void UserCallback_TriggerPaint()
	{
		if (destroy_app_called==true)
		{
			return;
		}
		timer_trigger_time=(int)SystemClock.uptimeMillis();

		applet.m_GS60_SoundMgr.Sound_Process();

		ConsiderSwappingTheCanvas(true);
		//always call propagate paint
		propagatePaint(cur_canvas);

		// Both counters fall by one per paint, so they count frames, not milliseconds.
		if (inhibit_softbutton_drawing_count>0)
		{
			inhibit_softbutton_drawing_count--;
		}

		if (consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations!=0)
		{
			consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations--;
		}

		// Checked again after painting, so a swap requested during the paint takes effect before
		// the next frame.
		ConsiderSwappingTheCanvas(true);
	}

	PROJ_AnchorPointMgr anchor_point_mgr;

	public GS60_Android_Image tableImage;
	public GS60_Android_Image flipAgainImage;
	GS60_Android_Image menu_frame;
	GS60_Android_Image menu_play_button_portrait;
	GS60_Android_Image menu_play_button_landscape;
	GS60_Android_Image menu_bg;
	GS60_Android_Image menu_bg_top;
	GS60_Android_Image menu_icon_lit;
	GS60_Android_Image menu_icon_big;
	GS60_Android_Image[] menu_button_bg=new GS60_Android_Image[13];
	public GS60_Android_Image firework_sparkle;
	public GS60_Android_Image achievements_trophy;
	public GS60_Android_Image tutorial_arrowImage;
	GS60_Android_Image menu_toggle_button_background;
	public GS60_Android_Image preview_arrow;
	GS60_Android_Image[] rewards_store_dl_thumbnails;
	public GS60_Android_Image rewards_store_builtin_thumbnails;
	public GS60_Android_Image facebook_connect_btn;
	public GS60_Android_Image facebook_logout_btn;
	public GS60_Android_Image facebook_small_icon;
	GS60_Android_Image menu_title_logo;
	GS60_Android_Image menu_title_logo_sm;
	GS60_Android_Image[] menu_credit_bar_bg=new GS60_Android_Image[6];
	GS60_Android_Image menu_credit_bar_bg_overlay;
	GS60_Android_Image menu_credit_bar_digits;
	GS60_Android_Image daily_deal_menu_icons;
	GS60_Android_Image daily_deal_menu_numbers;
	GS60_Android_Image menu_credit_bar_bg_free;
	GS60_Android_Image menu_score_bar_bg;
	GS60_Android_Image menu_score_bar_icon;
	GS60_Android_Image menu_text_label;
	public GS60_Android_Image feed_icon_glow;
	GS60_Android_Image menu_bar_icon;
	GS60_Android_Image daily_menu_game_titles;
	GS60_Android_Image daily_menu_game_previews;
	GS60_Android_Image daily_menu_game_hand_1;
	GS60_Android_Image daily_menu_game_hand_2;
	GS60_Android_Image daily_menu_game_hand_3;
	GS60_Android_Image daily_menu_game_hand_4;
	GS60_Android_Image daily_menu_arrows;
	GS60_Android_Image daily_menu_hand_circle;
	GS60_Android_Image daily_menu_hand_circle_hilight;
	GS60_Android_Image daily_menu_credit_icon;
	public GS60_Android_Image[] feed_icons;
	GS60_Android_Image preview_store_icon_frame;
	GS60_Android_Image preview_store_large_icon;
	int current_preview_store_icon_index;
	GS60_Android_Image menu_label_sync_score;
	GS60_Android_Image menu_label_report_user;

	GS60_Android_Image text_frame;
	public GS60_Android_Image sbOkImage;
	public byte[] tableImage_RLE;
	public GS60_Android_Image sbIconImage;
	public GS60_Android_Image win_lose_dialog_image;
	public GS60_Android_Image sparkle__animation;
	boolean destroy_app_already_called_manually;
	public sCustomSolitaireGameBase custom_game;

	public int[][] card_info;

	public GS60_Sound Sound_CardSelect;
	public GS60_Sound Sound_MoveBad;
	public GS60_Sound Sound_MoveGood;
	public GS60_Sound Sound_MoveUndo;
	public GS60_Sound Sound_MoveHome;
	public GS60_Sound Sound_WinMusic;
	public GS60_Sound Sound_MenuBack;
	public GS60_Sound Sound_MenuSelect;
	/**
	 * Returns true if any of the first 18 card_info rows has a nonzero scalable flag and the image
	 * for back_id exists. The path does not depend on the row, so row order does not change the
	 * result. card_info needs at least 18 rows.
	 */
	public boolean cardBackExist(int back_id)
	{
		for (int i=0;i<18;i++)
		{
			int drawHeight=(int)card_info[i][1];
			int drawWidth=(int)card_info[i][0];
			int drawX=(int)card_info[i][2]+5000;
			int scalable=(int)card_info[i][3];
			int middleDrawHeight = drawHeight >> 1;
			int middleDrawWidth = drawWidth >> 1;

			if (scalable!=0)
			{
				//use back_id
				String path = "/cb_" + back_id + ".png";
				boolean file_exists=GS60_Android_Image.ImageExists(path);

				if (file_exists) {
					return(true);
				}
			}
		}
		return(false);
	}

	public void checkAchievements()
	{
		if (custom_game!=null)
		{
			custom_game.checkCustomAchievements();
		}

		int num_won_each_format=0;
		int index;
		// Counts the 16 format bits and the 23 play-style bits that are set.
		for (index=0;index<16;index++)
		{
			if ((achievements_mask_win_each_game_once&(1<<index))!=0)
			{
				num_won_each_format++;
			}
		}

		int num_won_each_playstyle=0;
		for (index=0;index<23;index++)
		{
			if ((achievements_mask_win_every_game_mode_once&(1<<index))!=0)
			{
				num_won_each_playstyle++;
			}
		}


		if (custom_game!=null)
		{
			if (custom_game.gamewon)
			{
				applet.incrementAchievement(945);
			}
		}
		if (num_won_each_format==16)
		{
			applet.incrementAchievement(946);
		}

		if (num_won_each_format==16)
		{
			applet.incrementAchievement(948);
		}

		if (num_won_each_format==16)
		{
			applet.incrementAchievement(949);
		}

		if (num_won_each_format==16)
		{
			// Clearing the mask after all 16 formats are won starts the set over, so these
			// achievements can be incremented again later.
			achievements_mask_win_each_game_once=0;
		}
		if (num_won_each_playstyle==23)
		{
			applet.incrementAchievement(947);
		}

		// Saves progress now, since the system may end the app without calling destroyApp.
		applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();

	}

	/**
	 * "-42" gives -42. A leading '-' is the only non-digit handled. An empty buffer throws at
	 * charAt(0), and values beyond int range wrap.
	 */
	public int convertStringBufferToInt(StringBuffer number_StringBuffer)
	{
		int multiply=1;
		int offset=0;
		int derived_number=0;

		if (number_StringBuffer.charAt(0)=='-')
		{
			multiply=-1;
			offset++;
		}

		while (offset<number_StringBuffer.length())
		{
			derived_number*=10;
			derived_number+=number_StringBuffer.charAt(offset)-'0';
			offset++;
		}
		return(derived_number*multiply);
	}

	/**
	 * Returns true whenever exit is requested, but destroyApp and finish() run only on the first
	 * such call.
	 */
	boolean conditionallyDestroyApp()
	{
		if (applet.exit_requested==true)
		{
			if (destroy_app_already_called_manually==false)
			{
				destroy_app_already_called_manually=true;
				destroyApp(true);
				GS60_Android_Main.gs60_android_main.finish();
			}
			return(true);
		}
		return(false);
	}

	public void destroyApp(boolean unconditional)
	{
		// Set first so the paint callback stops before any release below.
		destroy_app_called=true;

		// An exception here skips the rest of this block only. The termination save in the next
		// block still runs.
		try
		{
			applet.m_GS60_SoundMgr.Music_StopAndUnload();

			applet.m_GS60_SoundMgr.StopAll();
			if (cur_canvas!=null)
			{
				cur_canvas.hideNotify(2);
				cur_canvas=null;
			}
			if (cur_canvas__secondary!=null)
			{
				cur_canvas__secondary.hideNotify(2);
				cur_canvas__secondary=null;
			}
			if (dialogs!=null)
			{
				dialogs.removeAllElements();
				dialogs=null;
			}

			external_text_mgr.Destroy();

			m_GS60_FBConnectMgr.Release();

			anchor_point_mgr.Release();
			anchor_point_mgr=null;

			if (applet.m_GS60_MicrotransactionMgr!=null)
			{
				applet.m_GS60_MicrotransactionMgr.Release();
				applet.m_GS60_MicrotransactionMgr=null;
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// The flag keeps the termination save to a single run even if destroyApp is entered
			// twice.
			if (termination_save_performed==false)
			{
				PROJ_terminationSave();
			}
			termination_save_performed=true;

			menu_mgr=null;

			// Kept in its own try so a failure here does not skip releasing the leaderboard,
			// network and sound.
			try
			{
				PROJ_destroyApp();
			}
			catch (Exception e)
			{
			}

			m_GS60_Leaderboard.Destroy();

			if (applet.m_GS60_Net!=null)
			{
				applet.m_GS60_Net.Release();
				applet.m_GS60_Net=null;
			}
			m_GS60_SoundMgr.Release();
		}
		catch (Exception e)
		{
		}
		// Outside both try blocks, so the background thread is stopped even if a release above
		// threw.
		TerminateBackgroundThread();
		PositionalData_Release__EngineUseOnly();
	}
}
