package com.pellerio.solpaid;

import android.os.SystemClock;

// This file is an excerpt of a larger class. It holds the menu-activation switch that builds
// and opens each menu screen from a menu id, plus the state fields that switch reads and writes.
// Member used here but declared elsewhere in the class:
//   public void PROJ_ButtonUsed(int i, int cur_selected_slot, int i1, int cur_selected_rewards_item_on_page, int i2, int selected_global_text, boolean z)
class PROJ_Menu_Mgr extends GS60_Menu_Mgr
{

public int saved_game_index;
public int leaderboard_selected_deal;
public int leaderboard_selected_deal_in_menu;

public boolean is_there_a_saved_game;

private int menu_id__cancel_from_resignation;
private int menu_id__select_from_resignation;
public int saved_leaderboard_selected_deal;
private boolean pre_game_from_game_select;

private boolean from_pause_menu;

public int unlocked_game_bitmask;

private int entered_seed;

private int exit_confirm_return_menu;
public boolean show_menu_header;
private boolean removed_ads_called_from_get_more_credits;
private int return_menu_from_get_more_credits;

// for backing out of my profile screen we want to continue back to option subscreens
private boolean options_from_my_settings;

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
}
