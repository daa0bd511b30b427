package com.pellerio.solpaid;

/**
 * Builds this project's menu screens by numeric menu id. The fields carry state between screens:
 * where to return to, which help topic or stats entry is chosen, and whether the flow began at the
 * pause menu.
 */
class PROJ_Menu_Mgr extends GS60_Menu_Mgr {
   private int                  entered_seed;

   private int                  menu_id__cancel_from_resignation;
   private int                  menu_id__select_from_resignation;
   private int                  menu_id__return_from_stats;
   private int                  exit_confirm_return_menu;
   private int                  menu_id__help__return_menu;
   private int                  selected_global_text;
   private boolean              options_from_my_settings;
   private boolean              high_score_menu_is_passthrough;
   private int                  menu_id__return_from_rewards_store;
   private int                  last_top_button_index;

   private boolean              from_pause_menu;

   /**
    * Shared text buffer that several screens append to before building their text. Nothing in this
    * method clears it, so it must be empty on entry for a screen to show only its own text. 16383
    * is only the starting capacity.
    */
   public StringBuffer          sb_large                             = new StringBuffer(16383);
   private boolean              from_pause_menu_to_save;

   private boolean              pre_game_from_game_select;
   public int                   leaderboard_selected_deal;

   public int                   view_stats_index;
   public boolean               show_menu_header;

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

}
