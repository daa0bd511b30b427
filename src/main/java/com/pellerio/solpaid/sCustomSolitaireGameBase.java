/*
 * Runs the shared play loop of a solitaire game whose rules come from a subclass through the
 * abstract click, cursor-score, auto-move and new-game hooks. Key, touch and hotkey input become
 * cursor moves and simulated clicks, and the returned bits drive ProcessRetval: 0x40 marks a move,
 * which is committed to the sHistory buffer once no queued slide remains, 0x10 marks a win and 8 a
 * loss. Deals and SLIDE_CARDS share the autodeal fields: they change the layout at once and leave
 * draw() to animate cards from their remembered positions. initialize must run before newGame,
 * which builds the layout and history that the input, drawing and scoring methods read.
 */
package com.pellerio.solpaid;

import android.os.SystemClock;

abstract class sCustomSolitaireGameBase
{
   /**
    * Start time for the next card launched by SLIDE_CARDS__WITH_ROTATIONAL_VELOCITY. It is reset
    * to 1 when a slide batch begins and raised by 200 per card, so cards leave 200 ms apart.
    */
   public int              autodeal__card_sliding__next_launch_time;
   /**
    * Pile the deal round-robin is looking at; AutodealGetCurrentCardIndex wraps it back to 0 once
    * it passes the last pile.
    */
   public int              autodeal__cur_dealing_pile;
   public int              autodeal__cur_time;
   /**
    * Set on the sliding pass that launches the dealt cards, or on the first pass of a plain slide;
    * the next pass then finishes through AutodealConstructResetLayout.
    */
   public boolean          autodeal__done;
   public int              autodeal__prev_time;
   /**
    * True when the autodeal machinery is animating a move rather than a fresh deal. It decides
    * which branch AutodealConstructResetLayout takes and lets scoring count moves during the
    * animation.
    */
   public boolean          autodeal__really_a_card_slide;
   /**
    * Pile the whole shuffled deck is stacked on before dealing; the deal never picks it as a
    * destination.
    */
   public int              autodeal__starting_pile;
   public int              card_base_shadow_offset_x;
   public int              card_base_shadow_offset_y;
   public int              card_pix_height;
   public int              card_pix_width;
   public int              card_spacing_x;
   public int              card_spacing_y;
   public int              card_x_pixel_spacing;
   /**
    * Snapshots of the card spacing, taken at the end of initialize.
    */
   public int              card_x_pixel_spacing__starting_value_for_rotation_purposes;
   public int              card_y_pixel_spacing;
   public int              card_y_pixel_spacing__starting_value_for_rotation_purposes;

   /** Time of last key command. */
   public int              cur_time;

   /**
    * Index of the card the cursor marks in the cursor pile. SetCursorPos puts it on the top card,
    * so it is -1 for an empty pile; TutorialStartup also sets -1.
    */
   public int              cursor_position_within_pile;
   /**
    * Per-game bit flags read here: 2 top-justified, 0x800 no move preview, 0x1000 positioned low,
    * 0x4000 no easy play, 0x40000 passed to the layout's click lookup.
    */
   public int              custom_game_flags;
   public int              custom_scoring__base_score;
   public int              custom_scoring__multiplier__per_1000_seconds;
   public int              custom_scoring__multiplier__per_consecutive_scoring_move;
   public int              custom_scoring__multiplier__per_move;
   public int              custom_scoring__multiplier__per_scoring_move;
   public int              custom_scoring__multiplier__per_undo;
   /**
    * Read position in dl_parse_string for ParseIntFromString.
    */
   private int             dl_parse_index;
   private String          dl_parse_string;
   public boolean          done_showing_intro;
   public byte             game_id;
   public int              game_menu_name;
   /**
    * Game size in 14-bit fixed-point card units: initialize stores (start << 14) / 1000, so 7000
    * becomes 114688, which is 7.0.
    */
   public int              gameheight;
   public int              gameheight_extra_for_hotkeys;
   /**
    * Milliseconds of end-game fade; ProcessRetval sets 500 when the game ends.
    */
   public int              gameover_fade_time_remaining;
   public int              gameover_last_fade_time;
   public int              gamewidth;
   public int              gamewidth_extra_for_hotkeys;
   public boolean          gamewon;
   public int              help_intro_string;
   public int              help_string;
   public int              home_pile;
   public boolean          is_daily_deal;
   public int              key_control_dest_pile;
   public boolean          key_control_src_selected;
   public int              last_click_pile;
   /**
    * Time and pile of the last click. A second click on the same pile within 600 ms counts as a
    * double click, and a pile of -1 disarms the check.
    */
   public int              last_click_time;
   public int              mousex;
   public int              mousey;
   int                     move_preview__grab_cursor_cardnum;
   /**
    * True while a trial move made by MovePreview_Show is applied to the layout and waits to be
    * undone from hist_buf.
    */
   boolean                 move_preview__previewing;
   int                     move_preview__saved_cursor_position_within_pile;
   /**
    * While true, slides and sparkles are skipped, auto-moves are not run and the hint dialog is
    * not shown, so trial moves for previews and legality checks only change the layout.
    */
   boolean                 move_preview__slide_cards_inhibit;
   public int              num_opt_vars;
   public int              num_opt_vars_that_require_shuffle;
   public int              numdecks;
   public int              opt_menu_screen_id;
   /**
    * Seed of the current deal; startOver reuses it and the save block stores it.
    */
   public int              saved_rand_seed;
   /**
    * Running bonus for chains of scoring moves, added to by the fire-key handler.
    */
   public int              scoring__cumulative_consecutive_scoring_move_score;
   public int              scoring__number_of_moves;
   public int              scoring__number_of_undos;
   /**
    * Play time in ms, used for the time term of the score and saved and loaded with the game.
    */
   public int              scoring_helper__elapsed_msec;
   /**
    * Score without the time term from the last calculation made outside a preview; it is reused
    * while a preview is shown.
    */
   public long             scoring_helper__last_overall_score_without_time;

   private int             slide_cards__cur_time;
   private int             slide_cards__cur_x;
   private int             slide_cards__cur_y;
   private int             slide_cards__dest_x;
   private int             slide_cards__dest_y;
   private int             slide_cards__dx;
   private int             slide_cards__dy;
   private int             slide_cards__flags;
   private boolean         slide_cards__flipped_card;
   private int             slide_cards__frame_time;
   public int              slide_cards__from_pile;
   /**
    * The slide queue is a ring of 21 entries. head indexes the entry being animated, the queue is
    * empty when head equals tail, and head moves on modulo 21 once an entry's cards have all
    * arrived.
    */
   private int             slide_cards__head;
   private int             slide_cards__last_time;
   private int             slide_cards__movement_group;
   private int             slide_cards__movement_rate;
   private int             slide_cards__num_cards_to_move;
   public int              slide_cards__num_to_flip_or_move_this_iteration;
   private int             slide_cards__remaining_frames;
   private int             slide_cards__tail;
   public int              slide_cards__to_pile;
   private int             slide_cards__velocity_x;
   private int             slide_cards__velocity_y;

   public boolean          sparkle__active;
   public int              sparkle__last_time;
   public int              starting_pile;
   public boolean          ts_dragging;
   public int              ts_last_x;
   public int              ts_last_y;
   public int              ts_start_x;
   public int              ts_start_y;
   public int              ts_touch_time;
   public char             tutorial_cur_command;
   public int              tutorial_cur_pc;
   public char             tutorial_cursor_type;
   public int              tutorial_delay_until_time;
   public int              tutorial_first;
   public boolean          tutorial_keep_parsing;
   public int              tutorial_last;
   public int              tutorial_last_pc;
   public boolean          tutorial_mode;
   public int              tutorial_parse_index;

   /**
    * Fixed pool of 260 particles; a slot is free when its remaining_time is 0 or less.
    */
   public Sparkle[]        sparkle          = new Sparkle[260];
   /**
    * Pile and card of the last press or double click; a release uses it as the move source.
    */
   public sPileAndCard     click_pnc        = new sPileAndCard();
   public sPileAndCard     temp_pnc         = new sPileAndCard();
   public sPileAndCard     touchscreen_pnc  = new sPileAndCard();
   /**
    * One marker letter per pile for tutorial arrows: A to D pick a side and E means none. The 50
    * slots bound the pile numbers usable in M commands.
    */
   public char[]           tutorial_marker  = new char[50];
   public StringBuffer     tutorial_command_script;
   public StringBuffer     tutorial_sbf;
   /**
    * Per-entry movement rate, rotation time and packed from/to/count/flags/group data for the
    * slide queue. All three arrays are 21 long, which matches the modulo in SlideCards_Process.
    */
   private int[]           slide_cards_queue__movement_rate;
   private int[]           slide_cards_queue__rotation_time;
   private int[]           slide_cards_queue__packed_data;

   public GS60_Applet      applet;
   public boolean          SYSOPT_HOTKEY_INTERFACE;
   public boolean          gameover;
   public sHistory         hist_buf;
   public sLayout          cur_layout;
   public sLayoutInfo      layout_info;
   public sLayout          template_layout;
   public byte[]           opt_vars;
   public byte[]           opt_vars_backup;
   public boolean          info_dialog_control__double_click_used_to_move_home;
   public boolean          autodeal__active;
   /**
    * Countdown of sliding passes before a deal launches its cards: 2 after
    * AutodealCreateInitLayout, and -1 when nothing is pending.
    */
   public int              autodeal__delayed_init;
   /**
    * False while a deal is being animated; scoring ignores moves until it is true again or a slide
    * is running.
    */
   public boolean          autodeal__done_dealing_out_cards;

   /**
    * One sparkle particle. x and y are screen pixels in 14-bit fixed point, vx and vy its
    * fixed-point speed, and remaining_time the ms left of a 1000 ms life. SparkleCancel ends
    * particles still marked uncommitted, and SparkleCommit clears the mark.
    */
   public class Sparkle
   {
      public int     remaining_time;
      public boolean uncommitted;
      public int     vx;
      public int     vy;
      public int     x;
      public int     y;
   }

   /**
    * Builds the particle pool, the tutorial buffers and the slide queue arrays. Layout, history
    * and options stay null until initialize and newGame fill them. Any dialogs left in the
    * applet's list are removed, with a repaint requested for each one.
    */
   sCustomSolitaireGameBase(GS60_Applet applet)
   {
      for (int i = 0; i < 260; i++)
      {
         sparkle[i] = new Sparkle();
      }
      tutorial_command_script = new StringBuffer(1023);
      tutorial_sbf = new StringBuffer(1023);
      slide_cards_queue__movement_rate = new int[21];
      slide_cards_queue__rotation_time = new int[21];
      slide_cards_queue__packed_data = new int[21];
      this.applet = applet;
      SYSOPT_HOTKEY_INTERFACE = false;
      gameover = false;
      hist_buf = null;
      cur_layout = null;
      layout_info = null;
      template_layout = null;
      opt_vars = null;
      opt_vars_backup = null;
      info_dialog_control__double_click_used_to_move_home = false;
      autodeal__active = false;
      // -1 means no deal countdown is pending; done_dealing starts true so scoring is not held
      // back before the first deal.
      autodeal__delayed_init = -1;
      autodeal__done_dealing_out_cards = true;

      // discard any dialogs left over from before
      while (this.applet.dialogs.size() != 0)
      {
         this.applet.dialog_needs_repaint = true;
         this.applet.dialogs.removeElementAt(0);
      }
   }

   /**
    * Reads a row of numbers, separated by any non-digit, that describes the table background, and
    * applies it. The row holds the background number, the image x and y, then five colors of three
    * components each: background fill, empty pile fill, highlighted fill, empty pile line and
    * highlighted line. Returns true only when the colors were applied; it returns false when there
    * is no row string or when the loaded image is too small.
    */
   public boolean ApplyDataDrivenTableColor(boolean use_default_row)
   {
      dl_parse_index = 0;
      // use_default_row reads the fixed default entry in text table 0; otherwise the row of the
      // current background is read from table 2.
      if (use_default_row)
         dl_parse_string = applet.external_text_mgr.GetString(0, 1253);
      else
         dl_parse_string = applet.external_text_mgr.GetString(2, applet.cur_bg_data_row_num);

      boolean applied;
      if (dl_parse_string == null)
      {
         applied = false;
      }
      else
      {
         int bg_number = ParseIntFromString();
         // When the background image exists neither as .jpg nor as .png, the last applied
         // background is used if its image exists, or else the default. The choice goes into all
         // 16 per-game background ids as number + 4000.
         if (!GS60_Android_Image.ImageExists("/table_" + bg_number + ".jpg")
                  && !GS60_Android_Image.ImageExists("/table_" + bg_number + ".png"))
         {
            // fall back to the previously applied background, or to the default one
            if (!GS60_Android_Image.ImageExists("/table_" + applet.old_applied_background + ".jpg")
                     && !GS60_Android_Image.ImageExists("/table_" + applet.old_applied_background + ".png"))
            {
               bg_number = applet.default_bg_number;
               applet.old_applied_background = bg_number;
            }
            else
            {
               bg_number = applet.old_applied_background;
            }
            applet.cur_bg_number = bg_number;
            for (int i = 0; i < 16; i++)
            {
               applet.each_game__cur_background_id[i] = (short) (bg_number + 4000);
            }
            applet.GetRewardsStoreListInfo();
            dl_parse_string = null;
            dl_parse_string = applet.external_text_mgr.GetString(2, applet.cur_bg_data_row_num);
         }
         applet.tableImage_x = ParseIntFromString();
         applet.tableImage_y = ParseIntFromString();
         if (applet.tableImage == null)
            applet.tableImage = new GS60_Android_Image();
         applet.tableImage.LoadImage("/table_" + bg_number + ".jpg");
         int average_delta_hue = applet.tableImage__LowDeltaHue + applet.tableImage__HighDeltaHue >> 1;
         int width = applet.tableImage.getWidth();
         // A loaded image narrower than both screen sides is rejected. Its downloaded file
         // dl_item_<number + 4000>.bin is deleted with errors ignored, the default background is
         // chosen for all games, and no colors are read. A width of 0 skips this check.
         if (width > 0 && width < applet.dph_screen_w__use_macro_instead
                  && width < applet.dph_screen_h__use_macro_instead)
         {
            // image too small for the screen: drop the downloaded item and use the default background
            applet.menu_mgr.sb_small.setLength(0);
            applet.menu_mgr.sb_small.append("dl_item_");
            applet.menu_mgr.sb_small.append(bg_number + 4000);
            applet.menu_mgr.sb_small.append(".bin");
            String file_name = applet.menu_mgr.sb_small.toString();
            try
            {
               GS60_Android_Main.gs60_android_main.deleteFile(file_name);
            }
            catch (Exception e)
            {
            }
            int default_bg = applet.cur_bg_number = applet.default_bg_number;
            for (int i = 0; i < 16; i++)
            {
               applet.each_game__cur_background_id[i] = (short) (default_bg + 4000);
            }
            applied = false;
         }
         else
         {
            // Each color is three numbers packed as 0xRRGGBB: components 10, 20 and 30 give (10 <<
            // 16) + (20 << 8) + 30 = 660510. Java evaluates the three calls left to right, so the
            // row order is red, green, blue.
            applet.bg_fill_color = (ParseIntFromString() << 16) + (ParseIntFromString() << 8) + ParseIntFromString();
            applet.empty_pile_fill_color = (ParseIntFromString() << 16) + (ParseIntFromString() << 8)
                     + ParseIntFromString();
            applet.empty_pile_fill_highlighted_color = (ParseIntFromString() << 16) + (ParseIntFromString() << 8)
                     + ParseIntFromString();
            applet.empty_pile_line_color = (ParseIntFromString() << 16) + (ParseIntFromString() << 8)
                     + ParseIntFromString();
            applet.empty_pile_line_highlighted_color = (ParseIntFromString() << 16) + (ParseIntFromString() << 8)
                     + ParseIntFromString();
            // The row string is dropped so the next call starts fresh.
            dl_parse_string = null;
            applied = true;
         }
      }
      return applied;
   }

   /**
    * Reads the next signed decimal from dl_parse_string at dl_parse_index. A '-' flips the sign,
    * digits accumulate, and the first other character ends the number and is consumed, so 12,-5,
    * yields 12 and then -5; two separators in a row yield 0. A non-digit must follow every number
    * read, because charAt throws past the end of the string.
    */
   private int ParseIntFromString()
   {
      int value = 0;
      int sign = 1;
      while (true)
      {
         char c = dl_parse_string.charAt(dl_parse_index);
         dl_parse_index++;
         if (c == '-')
         {
            sign = -1;
            continue;
         }
         if (c < '0' || c > '9')
         {
            return sign * value;
         }
         // c - 48 turns the digit character into its value.
         value = value * 10 + c - 48;
      }
   }

   /**
    * Starts a fresh deal. It builds an empty layout shaped like the template, stacks the whole
    * deck shuffled from seed onto autodeal__starting_pile and copies the template state variables.
    * It then arms the countdown so that the third call to AutodealSlidingProcess deals the cards
    * out. The subclass hook runs before the clock is read, so time spent in the hook is not
    * counted as elapsed deal time.
    */
   public void AutodealCreateInitLayout(int seed)
   {
      autodeal__active = true;
      autodeal__really_a_card_slide = false;
      cur_layout = null;
      cur_layout = new sLayout(template_layout.num_piles, template_layout.num_state_vars, numdecks);
      sDeck d = new sDeck(numdecks, seed);

      while (!d.IsEmpty())
      {
         cur_layout.AddCard(autodeal__starting_pile, d.Get());
      }

      for (int i = 0; i < template_layout.num_state_vars; i++)
      {
         cur_layout.state_var[i] = template_layout.state_var[i];
      }

      autodeal__done = false;
      autodeal__delayed_init = 2;
      autodeal__cur_dealing_pile = 0;
      autodeal__cur_time = 0;

      AutodealCustomInitLayout();
      autodeal__prev_time = (int) SystemClock.uptimeMillis();
   }

   /**
    * Hook called once per new deal, after the deck is stacked; it is empty here.
    */
   public void AutodealCustomInitLayout()
   {
   }

   /**
    * Hook that returns the card type for a pile; this base returns it unchanged.
    */
   public int AutodealCustomCardType(int pile, int card_type)
   {
      return card_type;
   }

   /**
    * The deal or slide animation is over once autodeal__active is false.
    */
   public boolean AutodealDone()
   {
      return !autodeal__active;
   }

   /**
    * Finds the next slot to deal into, going round-robin over the piles from
    * autodeal__cur_dealing_pile. A pile needs a card while it holds fewer cards than its template
    * pile and is not the starting pile. The method returns the index the new card will take and
    * leaves autodeal__cur_dealing_pile on that pile; after a full circle with no such pile it
    * returns -1. With template counts 1, 2 and 3 and a separate starting pile, successive calls
    * give piles 0, 1, 2, then 1, 2, then 2, because the caller advances the pile after each card.
    */
   public int AutodealGetCurrentCardIndex()
   {
      int piles_checked = 0;
      int cur_hand_num;
      do
      {
         if (autodeal__cur_dealing_pile >= template_layout.num_piles)
            autodeal__cur_dealing_pile = 0;
         cur_hand_num = NUM_CARDS(autodeal__cur_dealing_pile);
         if (cur_hand_num < template_layout.GetPile(autodeal__cur_dealing_pile).NUM_CARDS()
                  && autodeal__cur_dealing_pile != autodeal__starting_pile)
         {
            return cur_hand_num;
         }
         autodeal__cur_dealing_pile++;
         piles_checked++;
      }
      while (piles_checked < template_layout.num_piles);
      return -1;
   }

   /**
    * Skips the animation. It runs sliding passes until the deal countdown has fired, then finishes
    * the layout for as long as an animation stays active. A finishing step may start a new
    * auto-move slide, which this loop also finishes.
    */
   public void AutodealKeyPressed(boolean return_to_applet_if_first_key_press)
   {
      while (autodeal__delayed_init >= 0)
      {
         AutodealSlidingProcess();
      }

      while (autodeal__active)
      {
         AutodealConstructResetLayout();
      }
   }

   /**
    * Ends the current animation. For a slide it clears each card's start time so cards draw at
    * rest, then asks the subclass for an auto-move; only when that did not start another slide
    * does it act on the result bits and refresh the cursor. For a deal it puts the cursor on the
    * top card of starting_pile, lets the subclass finish setup, starts a fresh 50-entry history
    * from this layout and saves the game.
    */
   public void AutodealConstructResetLayout()
   {
      // Cleared first so that autoMoveOpportunity below can set it again by starting a new slide.
      autodeal__active = false;

      if (autodeal__really_a_card_slide)
      {
         for (int pile = cur_layout.num_piles - 1; pile >= 0; pile--)
         {
            for (int i = cur_layout.pile[pile].NUM_CARDS() - 1; i >= 0; i--)
            {
               cur_layout.GetPile(pile).GET_PTR_CARD(i).autodeal__start_time = 0;
            }
         }
         int state_bits = autoMoveOpportunity();
         if (!autodeal__active)
         {
            ProcessRetval(state_bits);
            SetCursorPos(GetCursorPos());
         }
      }
      else
      {
         cursor_position_within_pile = cur_layout.GetPile(starting_pile).NUM_CARDS() - 1;

         customNewGame(false);
         hist_buf = null;
         autodeal__done_dealing_out_cards = true;
         hist_buf = new sHistory(cur_layout, 50);

         applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
      }
   }

   /**
    * One animation pass, called from draw. Elapsed time is clamped to 0..100 ms so that a pause
    * does not jump cards to their end. With delayed_init 2, the first two passes only count down,
    * the third sets autodeal__done and launches every card, and the fourth ends the deal. Slides
    * start with -1, so their first pass sets done and their second ends them.
    */
   public void AutodealSlidingProcess()
   {
      if (autodeal__active)
      {
         autodeal__done_dealing_out_cards = false;
         int new_time = (int) SystemClock.uptimeMillis();
         int millisec_elapsed = new_time - autodeal__prev_time;
         autodeal__prev_time = new_time;
         if (millisec_elapsed < 0)
            millisec_elapsed = 0;
         if (millisec_elapsed > 100)
            millisec_elapsed = 100; // /pausing
         autodeal__cur_time += millisec_elapsed;

         if (autodeal__done)
            AutodealConstructResetLayout();
         else
         {
            if (autodeal__delayed_init <= 0)
               autodeal__done = true;
            if (autodeal__delayed_init-- == 0)
            {
               int cur_card = 0;

               // ////// Launch new cards at staggered intervals

               int last_card = -1;
               // Launch times are in ms from the start of the deal. The first card gets 250 and
               // each following card 50 more, while a wrap back to an earlier pile adds 100
               // instead: piles 0, 1, 2 and then 1 again give 250, 300, 350 and 450.
               int start_time = 200;
               while ((cur_card = AutodealGetCurrentCardIndex()) >= 0)
               {
                  // The deck's top card goes to the pile at once, and its facing then comes from
                  // the matching template card. The position where it was last drawn on the deck
                  // becomes the start of its slide.
                  MOVE_TOP_CARD(autodeal__starting_pile, autodeal__cur_dealing_pile);
                  sCard template_card = template_layout.GetPile(autodeal__cur_dealing_pile).GET_PTR_CARD(cur_card);
                  sCard card = cur_layout.GetPile(autodeal__cur_dealing_pile).GET_PTR_CARD(cur_card);

                  if (template_card.FACE_UP())
                  {
                     TURN_FACE_UP(card);
                  }
                  else
                  {
                     TURN_FACE_DOWN(card);
                  }
                  if (autodeal__cur_dealing_pile == last_card)
                     start_time += 50; // make subsequent card in same pile
                  // launch quick
                  // on its heels
                  else if (autodeal__cur_dealing_pile < last_card)
                     start_time += 100; // if new pile is before the last pile,
                  // give an extra small buffer
                  else
                     start_time += 50; // new pile after previous pile, small
                  // buffer again

                  card.autodeal__starting_x = card.autodeal__last_draw_x;
                  card.autodeal__starting_y = card.autodeal__last_draw_y;
                  card.autodeal__start_time = start_time;
                  // Each dealt card slides for 400 ms with no sparkles and starts face down.
                  card.autodeal__slide_duration = 400;
                  card.autodeal__sparkle_flags = 0;
                  card.autodeal__start_face_up = false;
                  last_card = autodeal__cur_dealing_pile;
                  autodeal__cur_dealing_pile++;
               }
            }
         }

      }
   }

   public boolean BLACK(sCard c)
   {
      return c.BLACK();
   }

   /**
    * Number of cards from index i up to the top: 7 cards and i = 4 give 3.
    */
   public int CARDS_IN_SUBPILE(int pile, int i)
   {
      return cur_layout.GetPile(pile).NUM_CARDS() - i;
   }

   /**
    * Appends a dialog with text s to the applet's list and requests a repaint. With
    * want_info_button, it also sets flag bit 2 on that dialog and gives it the help avatar image.
    */
   public void CREATE_SOLITAIRE_DIALOG(String s, boolean reloadable, boolean want_info_button)
   {
      applet.dialogs.addElement(new GS60_DialogBox(applet, s, 3, false, 0));
      applet.dialog_needs_repaint = true;
      
      if (want_info_button)
      {
         GS60_DialogBox gs60_db = (GS60_DialogBox)applet.dialogs.lastElement();
         gs60_db.flags |= 2;
         gs60_db.avatar_in_use = true;
         gs60_db.avatar_specification = "/help_avatar.png";
      }
   }

   public abstract void ChangeLayout();

   /**
    * Central key handler. Keys 0 and 1 move the cursor by x -1 and +1, keys 2 and 3 by y -1 and
    * +1, key 4 fires and key 5 cancels. It returns the subclass result bits, or 0x80 when nothing
    * applies. In tutorial mode, only cancel (which ends the tutorial) and fire (which resumes
    * after a W or D command) act. Fire also updates the consecutive scoring chain from the change
    * in the scoring card count.
    */
   public int ConsolidatedKeyHandler(int key)
   {
      int ret = 1 << 7;
      cur_time = (int) SystemClock.uptimeMillis();
      if ((applet.TouchAndKeycontrol() && !TapTapMode() && !applet.touchscreen__held)
               && (key == 2 || key == 3 || key == 0 || key == 1 || key == 4))
      {
         // Ignore the call
         ret = 1 << 7;
      }
      else
      {
         if (tutorial_mode)
         {
            switch (key)
            {
               default:
                  break;
               case 5:
                  TutorialTerminate();
                  break;
               case 4:
                  if (tutorial_cur_command == 'W')
                     tutorial_keep_parsing = true;
                  else if (tutorial_cur_command == 'D')
                     tutorial_keep_parsing = true;
                  break;

            }
         }
         else
         {
            int pile;
            // While a source is selected, the arrow keys move the destination marker instead of
            // the cursor.
            if (key_control_src_selected)
               pile = key_control_dest_pile;
            else
               pile = GetCursorPos();
            if (key == 0)
            {
               cursorMove_Shared(pile, -1, 0);
            }
            else if (key == 1)
            {
               cursorMove_Shared(pile, 1, 0);
            }
            else if (key == 2)
            {
               // Up moves within the pile to the previous card when that card is face up, the pile
               // allows it and no source is selected. Otherwise the cursor jumps to another pile
               // upward.
               if ((key_control_src_selected || !layout_info.GetPileInfo(pile).can_be_cursored_up) || cursor_position_within_pile <= 0
                        || !GET_CARD(pile, cursor_position_within_pile - 1).FACE_UP())
                  cursorMove_Shared(pile, 0, -1);
               else
                  cursor_position_within_pile--;
            }
            else if (key == 3)
            {
               if ((key_control_src_selected || !layout_info.GetPileInfo(pile).can_be_cursored_up) || cursor_position_within_pile >= cur_layout.GetPile(pile).NUM_CARDS() - 1)
                  cursorMove_Shared(pile, 0, 1);
               else
                  cursor_position_within_pile++;
            }
            else if (key == 4)
            {
               // Any preview is taken back first, so the real move starts from the true layout.
               MovePreview_ConditionallyUndo();
               temp_pnc.pile = pile;
               temp_pnc.card = cur_layout.GetPile(pile).NUM_CARDS() - 1;
               int num_scoring_cards = customScoringCardCount();
               // A second fire on the same pile within 600 ms is treated as a double click and run
               // through the subclass. The check is then disarmed, so a third press counts as a
               // single click.
               if (cur_time - last_click_time < 600 && pile == last_click_pile)
               { // treat as a double click
                  DeselectSelectedPile();
                  SetCursorPos(pile);
                  ret = IteratePileTryingToMove(2, temp_pnc);

                  last_click_pile = -1;
               }
               else
               {
                  if (!key_control_src_selected)
                  {
                     ret = ConsolidatedMouseOrKeyHandler(0, temp_pnc);

                     // 0x20 means the press selected cards as a move source. The cursor card is
                     // remembered, the destination is aimed at the cursor pile and the preview is
                     // shown; in easy play, legal destinations are marked as well.
                     if ((ret & 0x20) != 0)
                     {
                        key_control_src_selected = true;
                        move_preview__saved_cursor_position_within_pile = cursor_position_within_pile;
                        key_control_dest_pile = GetCursorPos();

                        MovePreview_Show();
                        if (EasyPlayMode())
                           LegalMoveHighlighting_CalculateLegalMoves();
                     }
                     // 0x40 means a move was made. The click time is set 601 ms back, so the next
                     // press cannot count as a double click.
                     if ((ret & 0x40) != 0)
                     {
                        // Force next keyboard action to be something other than
                        // double
                        last_click_time = cur_time - 601;
                     }
                  }
                  else // already selected a key
                  {
                     DeselectSelectedPile();
                     // time - clicked_at_time < 600, then treat as a double
                     // click
                     last_click_time = cur_time;
                     last_click_pile = GetCursorPos();
                     // Firing on the source pile itself only drops the selection and returns 0x81;
                     // any other destination tries the move.
                     if (temp_pnc.pile != click_pnc.pile)
                        ret = IteratePileTryingToMove(1, temp_pnc);
                     else
                        ret = 0x80 | 1;
                     SetCursorPos(GetCursorPos());
                  }
               }

               int final_num_scoring_cards = customScoringCardCount();
               if (final_num_scoring_cards > num_scoring_cards)
               {
                  // Each newly scored card adds the per-consecutive multiplier times the chain
                  // length so far, then lengthens the chain. With multiplier 10, a chain of 2 and
                  // two new cards, the score grows by 20 and then by 30.
                  for (int i = 0; i < final_num_scoring_cards - num_scoring_cards; i++)
                  {
                     scoring__cumulative_consecutive_scoring_move_score += custom_scoring__multiplier__per_consecutive_scoring_move
                              * cur_layout.GetConsecutiveScoringMoves();
                     cur_layout.IncrementConsecutiveScoringMoves();
                  }
               }
               else
               {
                  // reset chain when no scoring move was made
                  if (game_id == 5)
                  {
                     cur_layout.ClearConsecutiveScoringMoves();
                  }
               }
            }
            else if (key == 5)
            {
               // Cancel drops a selected source by sending a release with no pile.
               if (key_control_src_selected)
               {
                  MovePreview_ConditionallyUndo();
                  ConsolidatedMouseOrKeyHandler(1, null);
               }
               ret = 1 << 7;
            }
         }
      }

      return ret;
   }

   /**
    * Routes a press (0), release (1) or double click (2) on pnc to the subclass. A press on the
    * same pile as the last press within 600 ms becomes a double click and disarms the detector.
    * Press and double click cache pnc in click_pnc, which a release then uses as the source. When
    * a move happened and no slide is queued or animating, the subclass's auto-move bits are merged
    * in before ProcessRetval sees the result. A null pnc only disarms double-click detection and
    * returns 0x80.
    */
   public int ConsolidatedMouseOrKeyHandler(int type_of_event, sPileAndCard pnc)
   {

      if (pnc == null)
      {
         last_click_pile = -1;
         return 1 << 7;
      }
      else
      {
         if (type_of_event == 0)
         {
            if ((cur_time - last_click_time < 600) && last_click_pile == pnc.pile)
            {
               // Treat as a double click. Also make it so the next successive
               // click isn't treated as a double as well.
               last_click_pile = -1;
               type_of_event = 2;
            }
            else
            {
               last_click_time = cur_time;
               last_click_pile = pnc.pile;
            }
         }

         // cache click position so that double click works correctly
         if (type_of_event != 1)
         {
            click_pnc.pile = pnc.pile;
            click_pnc.card = pnc.card;
         }

         int ret;
         switch (type_of_event)
         {
            case 0:
               ret = clickDown(pnc.pile, pnc.card);
               break;
            case 1:
               ret = clickUp(click_pnc.pile, click_pnc.card, pnc.pile);
               break;
            case 2:
               ret = clickDouble(pnc.pile, pnc.card);
               break;
            default:
               ret = 128;
               break;
         }

         if (((ret & 0x40) != 0) && (slide_cards__tail == slide_cards__head)
                  && !autodeal__active)
         {
            ret |= autoMoveOpportunity();
         }

         ProcessRetval(ret);

         return ret;
      }
   }

   /**
    * Turns touch events 0 (press), 1 (move) and 2 (release) into cursor placement and simulated
    * fire key presses. It finds the pile under the finger or, while dragging, under the centre of
    * the dragged card. With a source selected, touching a valid pile fires the move there.
    * Otherwise the touch selects the pile and card, and outside tap-tap mode a press on the
    * selected card starts a drag.
    */
   public void ConsolidatedTouchEventHandler(int event)
   {
      boolean ignore_double = false;

      if (event == 0)
      {
         // ts_touch_time is set 250 ms ahead of the press.
         ts_touch_time = (int) SystemClock.uptimeMillis() + 250;
      }

      // In tap-tap mode only presses count, unless the gesture was a release in place; any other
      // event drops the selection.
      if (TapTapMode() && (event != 0) && !applet.touchscreen_gesture__release_in_place)
      {
         DeselectSelectedPile();
         return;
      }

      // Moves only track the finger position.
      if ((event == 1))
      {
         ts_last_x = applet.touchscreen__cur_x;
         ts_last_y = applet.touchscreen__cur_y;
         return;
      }

      // ////// Find the pile and card under the finger (or under the dragged card).

      if (ts_dragging)
      {
         sCard last_card = cur_layout.GetPile(GetCursorPos()).GET_PTR_CARD(cursor_position_within_pile);
         int x;
         int y;
         // When the dragged card's last draw x is 99999, the raw finger point is used instead of
         // the card's centre.
         if (last_card.autodeal__last_draw_x == 99999)
         {
            x = applet.touchscreen__cur_x;
            y = applet.touchscreen__cur_y;
         }
         else
         {
            x = (last_card.autodeal__last_draw_x + applet.proj_canvas.xoff + (card_pix_width >> 1));
            y = (last_card.autodeal__last_draw_y + applet.proj_canvas.yoff + (card_pix_height >> 1));
         }

         getClickLoc(touchscreen_pnc, x, y, true);
      }
      else
      {
         getClickLoc(touchscreen_pnc, applet.touchscreen__cur_x, applet.touchscreen__cur_y,
                  false);
      }

      // A release on the same pile and card as the press only drops the selection. Any other
      // release is handled like a drop and afterwards cannot count toward a double click.
      if (event == 2)
      {
         //
         // For tap-tap, button release does nothing!
         //
         if (TapTapMode())
         {
            ts_dragging = false;
            return;
         }

         // if this is the click up and it matches the click down, deselect
         if ((touchscreen_pnc.pile == click_pnc.pile && touchscreen_pnc.card == click_pnc.card))
         {
            if (!TapTapMode())
               DeselectSelectedPile();
            ts_dragging = false;
            return;
         }
         else
         {
            ignore_double = true;
         }
      }

      int pile_pos_scan = touchscreen_pnc.pile;

      if (pile_pos_scan >= 0)
      {
         if (canCursorBeHere(pile_pos_scan, key_control_src_selected ? click_pnc.pile
                  : -1, EasyPlayMode()))
         {
            int mover = GetCursorPos();
            if (key_control_src_selected)
            {
               // In easy play, touching a pile not marked legal (type 1) cancels the selection and
               // leaves the cursor where it was. Otherwise the touched pile becomes the
               // destination and a fire key press and release is simulated.
               if (EasyPlayMode()
                        && (cur_layout.GetPile(touchscreen_pnc.pile).move_legality_type != 1))
               {
                  DeselectSelectedPile();
                  SetCursorPos(mover);
               }   
               else
               {
                  key_control_dest_pile = touchscreen_pnc.pile;
                  key_control_src_selected = true;
                  MovePreview_ConditionallyUndo();
                  applet.proj_canvas.keyPressed(1);
                  applet.proj_canvas.keyReleased(1);
               }
            }
            else if (TapTapMode() || event != 2)
            {
               SetCursorPos(touchscreen_pnc.pile);
 
               // In piles that can be cursored up, a touched face-up card below the top becomes
               // the cursor card.
               if (layout_info.GetPileInfo(touchscreen_pnc.pile).can_be_cursored_up
                        && (cursor_position_within_pile > 0)
                        && GET_CARD(touchscreen_pnc.pile, touchscreen_pnc.card).FACE_UP())
               {
                  cursor_position_within_pile = touchscreen_pnc.card;
               }

               applet.proj_canvas.keyPressed(1);
               applet.proj_canvas.keyReleased(1);

               // A pile that cannot hold focus sends the cursor back to where it was after the
               // simulated fire.
               if (!layout_info.GetPileInfo(touchscreen_pnc.pile).can_be_focused)
               {
                  SetCursorPos(mover);
               }

               // Drag and drop

               if (key_control_src_selected && !TapTapMode())
               {
                  // A drag starts only when the selection landed on the touched card; a selection
                  // elsewhere is dropped.
                  if (cursor_position_within_pile == touchscreen_pnc.card)
                  {
                     ts_dragging = true;
                     ts_last_x = ts_start_x = applet.touchscreen__cur_x;
                     ts_last_y = ts_start_y = applet.touchscreen__cur_y;
                  }
                  else
                  {
                     DeselectSelectedPile();
                  }
               }
            }
         }
         else
         {
            DeselectSelectedPile();
         }
      }
      else
      {
         DeselectSelectedPile();
      }
      if (ignore_double)
      {
         // Setting the last click time 10 s back stops the next click from being taken as a double
         // click.
         last_click_time -= 10000;
      }
   }

   /**
    * Takes back any preview, clears the key and drag selection state, and passes the deselection
    * on to the applet.
    */
   public void DeselectSelectedPile()
   {
      MovePreview_ConditionallyUndo();
      key_control_src_selected = false;
      ts_dragging = false;
      applet.DeselectSelectedPile();
   }

   public abstract int autoMoveOpportunity();

   public abstract boolean canCursorBeHere(int pileNum, int src_pile, boolean easy_play);

   public abstract void checkCustomAchievements();

   public abstract int clickDouble(int pileNum, int cardNum);

   public abstract int clickDown(int pileNum, int cardNum);

   public abstract int clickUp(int srcPileNum, int srcCardNum, int destPileNum);

   public abstract long customGetCardOffset(sPile cur_pile, int pile_num, int card_num);

   public abstract int customNewGame(boolean loading);

   public abstract int customScoringCardCount();

   /**
    * Hook for undo and redo; it is empty here.
    */
   public void customUndoRedo()
   {
   }

   /**
    * Shows the win dialog (id 3) or the loss dialog (id 4) and updates stats, but only when
    * applet.huffman_table is set. A reloadable loss dialog waits 1250 ms before it renders.
    */
   public void DisplayWinOrLoseDialog(boolean reloadable)
   {
      if (applet.huffman_table != null)
      {
         if (gamewon)
         {
            CREATE_SOLITAIRE_DIALOG(null, true, false);
            ((GS60_DialogBox) applet.dialogs.lastElement()).dialog_id = 3;
         }
         else
         {
            CREATE_SOLITAIRE_DIALOG(null, true, false);
            ((GS60_DialogBox) applet.dialogs.lastElement()).dialog_id = 4;
            if (reloadable)
            {
               ((GS60_DialogBox) applet.dialogs.lastElement()).DelayRendering(1250);
            }
         }
         applet.UpdateGameStats();
      }
   }

   /**
    * Easy play needs the player option on and game flag 0x4000 clear.
    */
   public boolean EasyPlayMode()
   {
      return applet.option_easy_play && (custom_game_flags & 0x4000) == 0;
   }

   public int ExtraCustomScoring()
   {
      return 0;
   }

   public boolean FACE_DOWN(sCard c)
   {
      return c.FACE_DOWN();
   }

   public boolean FACE_UP(sCard c)
   {
      return c.FACE_UP();
   }

   public sCard GET_CARD(int pile, int index)
   {
      return cur_layout.GetPile(pile).GET_CARD(index);
   }

   /**
    * Card locations come packed in a long, with x in the high 32 bits and y in the low 32 bits.
    */
   public int GET_CARD_PIXEL_X(int pile, int card_num_within_pile)
   {
      return (int) (cur_layout.GetPile(pile).getCardLoc(this, pile, layout_info.GetPileInfo(pile),
               card_num_within_pile) >> 32);
   }

   public int GET_CARD_PIXEL_Y(int pile, int card_num_within_pile)
   {
      return (int) (cur_layout.GetPile(pile).getCardLoc(this, pile, layout_info.GetPileInfo(pile),
               card_num_within_pile));
   }
   
   /**
    * Fixed mapping from pile number to position: pile 3 gives 0, pile 4 gives 1, pile 1 gives 3
    * and every other pile gives 2.
    */
   public int GET_FOUNDATION_POS(int pile_num)
   {
      if (pile_num == 3)
         return 0;
      else if (pile_num == 4)
         return 1;
      else if (pile_num == 1)
         return 3;

      return 2;
   }

   /**
    * Option bytes are signed, so stored values above 127 come back negative.
    */
   public int GET_OPT(int var_num_zero_based)
   {
      return opt_vars[var_num_zero_based];
   }

   public int GET_SV(int i)
   {
      return cur_layout.GET_SV(i);
   }

   public sCard GET_TOP_CARD(int pile)
   {
      return cur_layout.GetPile(pile).GET_TOP_CARD();
   }

   public boolean GameOverAndWon()
   {
      return gameover && gamewon;
   }

   public int GetCursorPos()
   {
      return cur_layout.GetCursorPos();
   }

   /**
    * Looks up the pile and card at x, y. For a touch that misses every pile, it retries at shifted
    * points, stopping at the first hit: half a card up, then a quarter card up and left, a quarter
    * up and right, and finally half a card up and left. Game flag 0x40000 is passed to every
    * lookup.
    */
   public void getClickLoc(sPileAndCard pos, int x, int y, boolean called_from_touchscreen)
   {
      boolean extra_flexibility__fudge_to_above_pile_for_fire_if_easy_play = 
         (custom_game_flags & 0x40000) != 0;

      cur_layout.getClickLoc(this, pos, x, y, layout_info, extra_flexibility__fudge_to_above_pile_for_fire_if_easy_play);
      if (called_from_touchscreen && pos.pile < 0)
      {
         // fudging up for finger usage
         cur_layout.getClickLoc(this, pos, x, y - (card_pix_height >> 1), layout_info, extra_flexibility__fudge_to_above_pile_for_fire_if_easy_play);
    
         if (pos.pile < 0)
         {
            // fudging left up for finger usage
            cur_layout.getClickLoc(this, pos, x - (card_pix_width >> 2), y - (card_pix_height >> 2), layout_info, extra_flexibility__fudge_to_above_pile_for_fire_if_easy_play);

            if (pos.pile < 0)
            {
               // fudging right up for finger usage
               cur_layout.getClickLoc(this, pos, x + (card_pix_width >> 2), y - (card_pix_height >> 2), layout_info, extra_flexibility__fudge_to_above_pile_for_fire_if_easy_play);

               if (pos.pile < 0)
               {
                  // fudging left up for finger usage, +1/2
                  cur_layout.getClickLoc(this, pos, x - (card_pix_width >> 1), y - (card_pix_height >> 1), layout_info, extra_flexibility__fudge_to_above_pile_for_fire_if_easy_play);
               }
            }
         }
      }
   }

   public abstract int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_num, int dest_pile_num,
            int desired_x_dir, int desired_y_dir);
   
   /**
    * Pixel height of the game area. gameheight is in 14-bit fixed-point card units, so it is
    * multiplied by card height plus spacing, rounded with 1 << 13, shifted down, and the trailing
    * spacing is removed. With 7.0 units, 50 px cards and spacing 4, the result is 7 * 54 - 4 =
    * 374, plus any hotkey rows.
    */
   public int getPixHeight(int num_hotkey_rows)
   {
      return ((gameheight * (card_pix_height + card_y_pixel_spacing) + (1 << 13)) >> 14) - card_y_pixel_spacing + (gameheight_extra_for_hotkeys * num_hotkey_rows);
   }

   /**
    * The width is calculated the same way from card width and x spacing.
    */
   public int getPixWidth(int num_hotkey_rows)
   {
      return ((gamewidth * (card_pix_width + card_x_pixel_spacing) + (1 << 13)) >> 14) - card_x_pixel_spacing + (gamewidth_extra_for_hotkeys * num_hotkey_rows);
   }

   /**
    * Gets the subclass offset of a card within its pile and, when the pile is compressed, scales
    * it by the compression as a 14-bit fixed-point factor. Both halves of the packed long are
    * scaled separately, so compression 8192 turns an offset of (20, 30) into (10, 15).
    */
   public long getCardOffset(sPile pile, int pile_num, int card_num)
   {
      long offset = customGetCardOffset(pile, pile_num, card_num);
      if (pile.compression == applet.pile_compression_none)
         return offset;

      // scale both packed coordinates by the pile compression (14-bit fixed point)
      return ((long) (int) ((long) (int) (offset >> 32) * pile.compression >> 14) << 32)
               + (int) ((long) (int) offset * pile.compression >> 14);
   }

   /**
    * Scores a cursor jump from src_pile to dest_pile for cursorMove_Shared_IterateHelper, which
    * skips a score of 0 and picks the lowest. The top card is used for the two named piles and the
    * first card for every other pile. For horizontal moves, each pixel of vertical offset costs
    * 1000 plus the distance along the axis; vertical moves swap the roles and add 1, so a purely
    * sideways target scores 0 and is skipped.
    */
   public int HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(int top_card_pile_1, int top_card_pile_2,
            int src_pile, int dest_pile, int desired_x_dir, int desired_y_dir)
   {
      int score;

      // the cursor sits on the top card of these two piles, elsewhere on the first card
      int dest_card;
      if (dest_pile == top_card_pile_1 || dest_pile == top_card_pile_2)
         dest_card = NUM_CARDS(dest_pile) - 1;
      else
         dest_card = 0;

      int src_card;
      if (src_pile == top_card_pile_1 || src_pile == top_card_pile_2)
         src_card = NUM_CARDS(src_pile) - 1;
      else
         src_card = 0;

      int rel_x = GET_CARD_PIXEL_X(dest_pile, dest_card) - GET_CARD_PIXEL_X(src_pile, src_card);
      int rel_y = GET_CARD_PIXEL_Y(dest_pile, dest_card) - GET_CARD_PIXEL_Y(src_pile, src_card);
      if (desired_x_dir != 0)
      {
         if (desired_x_dir < 0)
            rel_x = -rel_x;
         // Moving right: a pile 30 px right on the same row scores 30, one 40 px left scores 1000
         // - 40 = 960, and one 30 px right and 20 px down scores 20030, so staying on the row
         // outweighs the direction.
         if (rel_x < 0)
            rel_x = 1000 + rel_x; /* bias towards other way, mod the preference */

         if (rel_y < 0)
            rel_y = -rel_y; /* ignore if it goes up or down */

         // A target straight above or below scores 0x7ffffffe, which still beats the starting best
         // of Integer.MAX_VALUE, so it is picked only when nothing else is valid.
         if (rel_y != 0 && rel_x == 0)
         {
            // penalize to prefer left to right for vertical card moves
            score = 0x7ffffffe;
         }
         else
         {
            score = 1000 * rel_y + rel_x;
         }
      }
      else
      {
         if (desired_y_dir < 0)
            rel_y = -rel_y;
         if (rel_y == 0)
            score = 0;
         else
         {
            if (rel_x < 0)
               rel_x = -rel_x; /* ignore if it goes left or right */

            // Moving down: a pile 100 px below and 10 px across scores 10 * 1000 + 100 + 1 =
            // 10101, and a pile above gets 1000 added to its negative distance.
            if (rel_y < 0)
               rel_y = 1000 + rel_y; /*
                                       * bias towards other way for "up", mod the
                                       * preference
                                       */
            score = 1000 * rel_x + rel_y + 1;
         }
      }

      return score;
   }

   /**
    * Total number of cards in piles first to last, inclusive.
    */
   public int HELPER__KLONDIKE_LIKE_SCORING(int pile_num__first, int pile_num__last)
   {
      int score = 0;
      for (int i = pile_num__first; i <= pile_num__last; i++)
      {
         score += NUM_CARDS(i);
      }
      return score;
   }

   /**
    * Returns 0x10 when every foundation pile from first to last holds 13 cards. Otherwise, with
    * the auto-win option on, every other non-empty pile must be face up and descending, and any
    * failing pile, or no cards left outside the foundations, returns 0. While those conditions
    * hold, it keeps sliding the lowest top card onto a matching foundation and counting a move. It
    * stops when the lowest rank found differs from the previous one (checked only while that
    * earlier rank is 13 or below) and returns 0.
    */
   public int HELPER__KLONDIKE_LIKE_WIN_DETECTION(int first_foundation_pile, int last_foundation_pile,
            int lowest_card_rank)
   {
      boolean layout_won = true;
      for (int i = first_foundation_pile; i <= last_foundation_pile; i++)
      {
         if (NUM_CARDS(i) != 13)
         {
            layout_won = false;
            break;
         }
      }

      int this_retval_bits = 0;

      if (layout_won)
      {
         this_retval_bits = 0x10;
      }
      else if (applet.option_auto_win)
      {
         int old_lowest_card_rank = 98;
         for (;;)
         {
            // ////// Scan piles, pick the lowest top card

            int lowest_card = 99;
            int lowest_card_pile = -1;
            int found_one = 0;
            for (int i = 0; i < layout_info.num_piles; i++)
            {
               if (i >= first_foundation_pile && i <= last_foundation_pile)
                  continue;
               if (PILE_EMPTY(i))
                  continue;
               if (!PILE_IS_FACE_UP_AND_DESCENDING_RANK(i, lowest_card_rank))
                  return 0;
               int card_rank = RANK(GET_TOP_CARD(i));
               // Ranks below lowest_card_rank count 13 higher, so with lowest rank 3 a 2 sorts as
               // 15, after a King.
               if (card_rank < lowest_card_rank)
                  card_rank += 13; // create wraparound from Ace to King

               if (card_rank < lowest_card)
               {
                  lowest_card = card_rank;
                  lowest_card_pile = i;
                  found_one = 1;
               }
            }

            if (old_lowest_card_rank <= 13 && old_lowest_card_rank != lowest_card)
            {
               // stop once the lowest rank changes
               break;
            }
            old_lowest_card_rank = lowest_card;

            if (found_one == 0)
            {
               return 0;
            }
            byte other_suit = SUIT(GET_TOP_CARD(lowest_card_pile));
            byte card_rank = RANK(GET_TOP_CARD(lowest_card_pile));

            // An empty foundation takes only a card of lowest_card_rank. A filled foundation takes
            // a card of its bottom card's suit that is one rank above its top card, or with a
            // single deck any card of that suit.
            int foundation;

            // match double decks too
            for (foundation = first_foundation_pile; foundation <= last_foundation_pile; foundation++)
            {
               if (PILE_EMPTY(foundation))
               {
                  if (card_rank == lowest_card_rank)
                     break;
               }
               else
               {
                  if (other_suit == SUIT(GET_CARD(foundation, 0))
                           && (card_rank == RANK(GET_TOP_CARD(foundation)) + 1 || numdecks == 1))
                     break;
               }
            }

            // The movement rate grows with the screen height, and each step counts as one move.
            SLIDE_CARDS(lowest_card_pile, foundation, 1, 1,
                     (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L
                     >> 14), 1);
            MADE_A_MOVE();
         }
      }

      return this_retval_bits;
   }

   /**
    * The home key drops any selection and jumps to home_pile; a negative home_pile disables it.
    */
   public void HomeKeyPressed()
   {
      if (home_pile >= 0)
      {
         DeselectSelectedPile();
         SetCursorPos(home_pile);
      }
   }

   /**
    * Fires at each pile whose hotkey id matches. With a source selected, each match becomes the
    * destination and a fire key is simulated, and the first one that makes a move returns its
    * bits. With no source selected, each match gets the cursor and a fire: a selection or move
    * returns at once, otherwise the selection is dropped, and the cursor goes back at the end.
    * Returns 0x80 when some pile matched, 0 when none did, and always 0x80 in combined
    * touch-and-key mode without tap-tap.
    */
   public int HotkeyPressed(int hotkey)
   {
      int ret;
      if (applet.TouchAndKeycontrol() && !TapTapMode())
      {
         ret = 1 << 7;
      }
      else
      {
         boolean found_one = false;
         int cur_pile = GetCursorPos();

         if (key_control_src_selected)
         {
            for (int pile = 0; pile < cur_layout.num_piles; pile++)
            {
               if (layout_info.pile[pile].hotkey_id == hotkey)
               {
                  found_one = true;
                  SetCursorPos(cur_pile);
                  key_control_dest_pile = pile;
                  key_control_src_selected = true;
                  MovePreview_ConditionallyUndo();
                  ret = ConsolidatedKeyHandler(4);
                  if ((ret & 0x40) != 0)
                     return ret;
               }
            }
         }
         else
         {
            for (int i = 0; i < cur_layout.num_piles; i++)
            {
               if (layout_info.pile[i].hotkey_id == hotkey)
               {
                  found_one = true;
                  SetCursorPos(i);
                  ret = ConsolidatedKeyHandler(4);

                  if (!layout_info.GetPileInfo(i).can_be_focused)
                  {
                     SetCursorPos(cur_pile);
                  }

                  if ((ret & 0x60) != 0)
                  {
                     return ret;
                  }
                  DeselectSelectedPile();
               }
            }
            SetCursorPos(cur_pile);
         }
         ret = found_one ? 1 << 7 : 0;
      }
      return ret;
   }

   /**
    * Stores the game description and the screen-dependent metrics, and must run before newGame.
    * Width and height become 14-bit fixed point of the value divided by 1000. Each threshold array
    * yields the number of leading entries the screen size reaches: thresholds 320, 480, 800, 99999
    * and a width of 480 give 2. Each array needs a last entry larger than any screen, because the
    * scan stops only at a larger value. Option arrays are created only when the game has options.
    */
   public void initialize(sLayoutInfo layout_info, sLayout template_layout, int numdecks,
            int startwid, int startht, int gamewidth_extra_for_hotkeys,
            int gameheight_extra_for_hotkeys, int game_id, int game_menu_name, int help_string,
            int help_intro_string, int tutorial_first,
            int tutorial_last, int num_opt_vars,
            int num_opt_vars_that_require_shuffle, int opt_menu_screen_id, int custom_game_flags,
            int[] card_y_spacing__screen_h_thresholds, int[] card_x_spacing__screen_w_thresholds,
            int[] yoff__screen_h_thresholds, int starting_pile,
            int custom_scoring__base_score, int custom_scoring__multiplier__per_1000_seconds,
            int custom_scoring__multiplier__per_move, int custom_scoring__multiplier__per_undo,
            int custom_scoring__multiplier__per_scoring_move,
            int custom_scoring__multiplier__per_consecutive_scoring_move)
   {
      this.starting_pile = starting_pile;
      this.layout_info = layout_info;
      this.template_layout = template_layout;
      this.numdecks = numdecks;
      gamewidth = (startwid << 14) / 1000;
      gameheight = (startht << 14) / 1000;
      this.gamewidth_extra_for_hotkeys = gamewidth_extra_for_hotkeys;
      this.gameheight_extra_for_hotkeys = gameheight_extra_for_hotkeys;
      this.gamewidth_extra_for_hotkeys = 0;
      this.gameheight_extra_for_hotkeys = 0;

      last_click_pile = -1;
      slide_cards__tail = 0;
      slide_cards__head = 0;
      this.game_id = (byte) game_id;
      this.game_menu_name = game_menu_name;
      this.help_string = help_string;
      this.help_intro_string = help_intro_string;
      this.tutorial_first = tutorial_first;
      this.tutorial_last = tutorial_last;
      this.num_opt_vars = num_opt_vars;
      this.num_opt_vars_that_require_shuffle = num_opt_vars_that_require_shuffle;
      this.opt_menu_screen_id = opt_menu_screen_id;
      if (this.num_opt_vars != 0)
      {
         opt_vars = new byte[num_opt_vars];
         opt_vars_backup = new byte[num_opt_vars];
      }
      this.custom_game_flags = custom_game_flags;
      this.custom_scoring__base_score = custom_scoring__base_score;
      this.custom_scoring__multiplier__per_1000_seconds = custom_scoring__multiplier__per_1000_seconds;
      this.custom_scoring__multiplier__per_move = custom_scoring__multiplier__per_move;
      this.custom_scoring__multiplier__per_undo = custom_scoring__multiplier__per_undo;
      this.custom_scoring__multiplier__per_scoring_move = custom_scoring__multiplier__per_scoring_move;
      this.custom_scoring__multiplier__per_consecutive_scoring_move = custom_scoring__multiplier__per_consecutive_scoring_move;

      if (card_x_spacing__screen_w_thresholds != null)
      {
         int cur_pix_depth_index;
         for (cur_pix_depth_index = 0; applet.dph_screen_w__use_macro_instead >= card_x_spacing__screen_w_thresholds[cur_pix_depth_index]; cur_pix_depth_index++)
         {
            // move to the first threshold above the screen size
         }
         this.card_x_pixel_spacing = cur_pix_depth_index;
      }

      if (card_y_spacing__screen_h_thresholds != null)
      {
         int cur_pix_depth_index;
         for (cur_pix_depth_index = 0; applet.dph_screen_h__use_macro_instead >= card_y_spacing__screen_h_thresholds[cur_pix_depth_index]; cur_pix_depth_index++)
         {
            // move to the first threshold above the screen size
         }
         this.card_y_pixel_spacing = cur_pix_depth_index;
      }

      // yoff defaults to 1 when no thresholds are given.
      applet.proj_canvas.yoff = 1;
      if (yoff__screen_h_thresholds != null)
      {
         int cur_pix_depth_index;
         for (cur_pix_depth_index = 0; applet.dph_screen_h__use_macro_instead >= yoff__screen_h_thresholds[cur_pix_depth_index]; cur_pix_depth_index++)
         {
            // move to the first threshold above the screen size
         }
         applet.proj_canvas.yoff = cur_pix_depth_index;
      }

      card_x_pixel_spacing__starting_value_for_rotation_purposes = card_x_pixel_spacing;
      card_y_pixel_spacing__starting_value_for_rotation_purposes = card_y_pixel_spacing;

      move_preview__slide_cards_inhibit = false;
      move_preview__previewing = false;
   }

   /**
    * A seed of 0 asks for a random one. The uptime is stirred through 20 steps of a linear
    * congruential generator, and the bits above the lowest eight, modulo 1000000, become the seed;
    * this repeats until the seed is not 0. The deal is then set up, the cursor placed on
    * starting_pile, the subclass told about the new game, the stats assigned and the history
    * restarted with 50 entries. The score counters are cleared when reset_scoring is true.
    */
   public void newGame(int seed, boolean reset_scoring, boolean unused)
   {
      while (seed == 0)
      {
         int r = (int) SystemClock.uptimeMillis();
         int state = r & 0x7fffffff;
         for (int n = 0; n < 20; n++)
         {
            state = 1664525 * state + 1013904223 & 0x7fffffff;
            r = state >> 8;
         }
         seed = r % 1000000;
      }
      saved_rand_seed = seed;
      // The layout must exist before the cursor and history calls below use it.
      AutodealCreateInitLayout(seed);
      DeselectSelectedPile();
      SetCursorPos(starting_pile);
      gameover = false;
      int num_scoring_cards = customNewGame(false);
      applet.AssignCurGameStats(game_id, num_scoring_cards);
      hist_buf = null;
      hist_buf = new sHistory(cur_layout, 50);
      Scoring_ResetForNewGame(reset_scoring);
      applet.proj_canvas.played_win_sound_already = false;
   }

   public boolean positionGameLow()
   {
      return (custom_game_flags & 0x1000) != 0;
   }

   /**
    * Replays the same deal with the scores reset.
    */
   public void startOver()
   {
      newGame(saved_rand_seed, true, false);
   }

   public boolean topJustified()
   {
      return (custom_game_flags & 2) != 0;
   }

   public boolean IS_TOP_OF_PILE(int pile, int card)
   {
      return cur_layout.GetPile(pile).NUM_CARDS() == card + 1;
   }

   /**
    * Tries to move cards from click_pnc.pile to dest_pnc.pile, starting at the cursor card. Only
    * tap-tap mode walks further down the pile; other modes make a single try. For a move (1),
    * clickDown must first select the card (0x20); for a double click (2), the destination is
    * passed on. The first result with 0x40 gets auto-move bits merged in when nothing is sliding
    * and no trial is running, then goes through ProcessRetval and is returned; otherwise the
    * result is 0x80. click_pnc.card is left at the last card tried.
    */
   public int IteratePileTryingToMove(int type_of_event, sPileAndCard dest_pnc)
   {
      sPile pile = cur_layout.GetPile(click_pnc.pile);
      layout_info.GetPileInfo(click_pnc.pile);
      int num_cards = pile.NUM_CARDS();
      click_pnc.card = cursor_position_within_pile + 1;
      boolean keep_going = true;
      while (keep_going)
      {
         // only tap-tap mode walks down the pile; otherwise try just once
         if (!TapTapMode())
            keep_going = false;
         click_pnc.card = click_pnc.card - 1;
         if (click_pnc.card < 0 || click_pnc.card >= num_cards)
            break;
         pile.GET_CARD(click_pnc.card);
         boolean skip = true;
         long offset = getCardOffset(pile, click_pnc.pile, click_pnc.card);
         int offset_x = (int) (offset >> 32);
         int offset_y = (int) offset;
         // A card hidden under the next one, with a zero offset, is skipped unless it is the top
         // card.
         if (click_pnc.card == num_cards - 1)
            skip = false;
         if (offset_x != 0 || offset_y != 0)
            skip = false;
         if (!skip)
         {
            int ret;
            if (type_of_event == 1)
            {
               if ((clickDown(click_pnc.pile, click_pnc.card) & 0x20) == 0)
                  continue;
               ret = clickUp(click_pnc.pile, click_pnc.card, dest_pnc.pile);
            }
            else if (type_of_event == 2)
            {
               ret = clickDouble(dest_pnc.pile, dest_pnc.card);
            }
            else
            {
               ret = 128;
            }
            if ((ret & 0x40) != 0)
            {
               if (slide_cards__tail == slide_cards__head && !autodeal__active
                        && !move_preview__slide_cards_inhibit)
               {
                  ret |= autoMoveOpportunity();
               }
               ProcessRetval(ret);
               return ret;
            }
         }
      }
      return 128;
   }
   
   /**
    * Counts one move for scoring.
    */
   public void MADE_A_MOVE()
   {
      scoring__number_of_moves = scoring__number_of_moves + 1;
   }

   /**
    * Moves the cards from index first_card_different_pos to the top of from onto to_pile. Sparkle
    * flag 0x18 bursts at the source card's last drawn spot before the move, and 0x20 bursts at the
    * new top card of to_pile after it. Neither fires during trial moves.
    */
   public void MOVE_CARDS(int from, int first_card_different_pos, int to_pile,
            int sparkles_flags)
   {
      if ((move_preview__slide_cards_inhibit == false) && ((sparkles_flags & 0x18) != 0))
      {
         sCard from_card = cur_layout.GetPile(from).GET_PTR_CARD(first_card_different_pos);
         SparkleConstructParticles(from_card.autodeal__last_draw_x + applet.proj_canvas.xoff,
                  from_card.autodeal__last_draw_y + applet.proj_canvas.yoff);
      }

      cur_layout.MOVE_CARDS(from, first_card_different_pos, to_pile);

      if ((move_preview__slide_cards_inhibit == false) && ((sparkles_flags & 0x20) != 0))
      {
         long xy = cur_layout.GetPile(to_pile).getCardLoc(this, to_pile,
                  layout_info.GetPileInfo(to_pile), cur_layout.GetPile(to_pile).NUM_CARDS() - 1);
         SparkleConstructParticles(applet.proj_canvas.xoff + (int) (xy >> 32),
                  applet.proj_canvas.yoff + (int) xy);
      }
      applet.ForceRepaint();
   }

   /**
    * Moves only the top card.
    */
   public void MOVE_TOP_CARD(int from, int to_pile)
   {
      cur_layout.MOVE_CARDS(from, NUM_CARDS(from) - 1, to_pile);
      applet.ForceRepaint();
   }

   /**
    * Takes back a shown preview by undoing the last history step, and restores the cursor card
    * saved when the source was picked. Does nothing when no preview is shown.
    */
   private void MovePreview_ConditionallyUndo()
   {
      if (move_preview__previewing)
      {
         move_preview__previewing = false;
         hist_buf.undo();
         cursor_position_within_pile = move_preview__saved_cursor_position_within_pile;
      }
   }

   /**
    * Shows where a selected move would land by making the move for real with slides and sparkles
    * held back. The move is marked for later undo only if it succeeded. Game flag 0x800, or a
    * destination equal to the source pile, skips the trial and only marks the cursor card for the
    * glow. grab_cursor_cardnum is one past the destination's old top card, which after the move is
    * the first moved card.
    */
   private void MovePreview_Show()
   {
      if ((custom_game_flags & 0x800) == 0 && key_control_dest_pile != click_pnc.pile)
      {
         temp_pnc.pile = key_control_dest_pile;
         temp_pnc.card = cur_layout.GetPile(key_control_dest_pile).NUM_CARDS() - 1;
         move_preview__grab_cursor_cardnum = temp_pnc.card + 1;

         move_preview__slide_cards_inhibit = true;
         int new_click_retval = IteratePileTryingToMove(1, temp_pnc);
         move_preview__slide_cards_inhibit = false;

         if ((new_click_retval & 0x40) != 0)
         {
            move_preview__previewing = true;
         }
      }
      else
      {
         move_preview__grab_cursor_cardnum = cursor_position_within_pile;
      }
   }

   /**
    * Marks each pile's legality for easy play. Every pile except the source gets a trial move that
    * is undone straight away, and is marked 1 when the move worked or 2 when it did not; the
    * source pile is marked 1. Afterwards the cursor returns to the source pile and the saved
    * cursor card.
    */
   private void LegalMoveHighlighting_CalculateLegalMoves()
   {
      move_preview__saved_cursor_position_within_pile = cursor_position_within_pile;
      for (int pile = cur_layout.num_piles - 1; pile >= 0; pile--)
      {
         int legality = 1;
         if (pile != click_pnc.pile)
         {
            temp_pnc.pile = pile;
            temp_pnc.card = cur_layout.GetPile(pile).NUM_CARDS() - 1;
            move_preview__slide_cards_inhibit = true;
            int retval = IteratePileTryingToMove(1, temp_pnc);
            move_preview__slide_cards_inhibit = false;
            if ((retval & 0x40) != 0)
            {
               // the move is legal: take it back again
               move_preview__previewing = true;
               // Setting previewing first lets the shared undo path take the trial back.
               MovePreview_ConditionallyUndo();
            }
            else
            {
               legality = 2;
            }
         }
         cur_layout.pile[pile].LegalMove(legality);
      }
      move_preview__previewing = false;
      SetCursorPos(click_pnc.pile);
      cursor_position_within_pile = move_preview__saved_cursor_position_within_pile;
   }

   public int NUM_CARDS(int pile)
   {
      return cur_layout.GetPile(pile).NUM_CARDS();
   }

   /**
    * Copies every option into the backup. OptVars_Restore copies them back, and
    * OptVars_ChangeRequiresShuffle compares against the backup.
    */
   public void OptVars_Backup()
   {
      for (int i = 0; i < num_opt_vars; i++)
         opt_vars_backup[i] = opt_vars[i];
   }

   /**
    * Only the first num_opt_vars_that_require_shuffle options are compared, so changes further on
    * never ask for a reshuffle.
    */
   public boolean OptVars_ChangeRequiresShuffle()
   {
      boolean ret = false;
      for (int i = 0; i < num_opt_vars_that_require_shuffle; i++)
      {
         if (opt_vars_backup[i] != opt_vars[i])
         {
            ret = true;
            break;
         }
      }

      return ret;
   }

   public void OptVars_Restore()
   {
      for (int i = 0; i < num_opt_vars; i++)
         opt_vars[i] = opt_vars_backup[i];
   }

   public boolean PILE_EMPTY(int i)
   {
      return cur_layout.GetPile(i).PILE_EMPTY();
   }

   /**
    * True when every card from the bottom up is face up and no card outranks the card beneath it,
    * with ranks below lowest_card_rank counted 13 higher. With lowest rank 3, a pile with a 2 at
    * the bottom and a King on it passes (15, then 13), while a King at the bottom with a 2 on it
    * fails. An empty pile passes.
    */
   public boolean PILE_IS_FACE_UP_AND_DESCENDING_RANK(int pile, int lowest_card_rank)
   {
      int last_card_to_use_rank = 99;
      for (int i = 0; i < NUM_CARDS(pile); i++)
      {
         sCard c = GET_CARD(pile, i);
         if (FACE_DOWN(c))
            return false;
         int card_rank = RANK(c);
         if (card_rank < lowest_card_rank)
            card_rank += 13; // create wraparound from Ace to King
         if (card_rank > last_card_to_use_rank)
            return false;
         last_card_to_use_rank = card_rank;
      }
      return true;
   }

   /**
    * Acts on result bits only while the game is not over. 0x10 marks a win and 8 a loss; either
    * ends the game, shows the dialog and checks achievements. 0x40 commits the move to history,
    * but only when no slide is queued. Once the game has ended, a 500 ms fade starts and later
    * calls do nothing, including the history commit.
    */
   public void ProcessRetval(int retval)
   {
      if (!gameover)
      {
         if ((retval & 0x10) != 0)
         {
            gamewon = true;
            gameover = true;
            DisplayWinOrLoseDialog(true);
            applet.checkAchievements();
         }

         if ((retval & 8) != 0)
         {
            gamewon = false;
            gameover = true;
            DisplayWinOrLoseDialog(true);
            applet.checkAchievements();
         }

         if ((retval & 0x40) != 0
                  && (slide_cards__tail == slide_cards__head))
         {
            CommitMoveToHistoryBuffer();
         }

         if (gameover)
         {
            gameover_fade_time_remaining = 500;
         }
      }
   }

   public byte RANK(sCard c)
   {
      return c.RANK();
   }

   public boolean RED(sCard c)
   {
      return c.RED();
   }

   public boolean SAME_COLOR(sCard a, sCard b)
   {
      return a.SAME_COLOR(b);
   }

   public boolean SAME_SUIT(sCard a, sCard b)
   {
      return a.SAME_SUIT(b);
   }

   public void SET_HOME_PILE(int home_pile)
   {
      this.home_pile = home_pile;
   }

   public void INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME()
   {
      info_dialog_control__double_click_used_to_move_home = true;
   }

   /**
    * Shows the hint dialog about moving cards home once, unless a double click was already used
    * for that or a trial move is running.
    */
   public void INFO_DIALOG_CONTROL__SINGLE_CLICK_USED_TO_MOVE_HOME()
   {
      if (!info_dialog_control__double_click_used_to_move_home && !move_preview__slide_cards_inhibit)
      {
         info_dialog_control__double_click_used_to_move_home = true;
         CREATE_SOLITAIRE_DIALOG(applet.external_text_mgr.GetString(0, 104), 
                  true, true);
      }
   }

   public void SET_PILE_HOTKEY_DATA(int pile, boolean compress, int x, int y, int w, int h,
            int key_x, int key_y, int key_size)
   {
      layout_info.GetPileInfo(pile).SetHotkeyData(compress, x, y, w, h, key_x, key_y, key_size);
   }

   public void SET_PILE_TEXT(int pile, char c)
   {
      layout_info.GetPileInfo(pile).SetText(c);
   }

   /**
    * State variables are stored as bytes, so values outside -128..127 wrap.
    */
   public void SET_SV(int i, int v)
   {
      cur_layout.SET_SV(i, (byte) v);
   }

   /**
    * Slide with the default rotation time of 300.
    */
   public void SLIDE_CARDS(int from, int to_pile, int num_to_move, int flags,
            int new_movement_rate, int group)
   {
      SLIDE_CARDS__WITH_ROTATIONAL_VELOCITY(from, to_pile, num_to_move,
               flags, new_movement_rate,
               300 /* default value */, group);
   }

   /**
    * Moves num_to_move cards, one at a time from the top of orig_from, to orig_to_pile at once in
    * the layout, and schedules each card for the autodeal animation, which starts if it is not
    * already running. Each card keeps the position it was drawn at before the move as its start,
    * gets the next launch time, and takes its end facing from flag bits 1 or 4. Because each step
    * takes the current top card, a run of several cards lands in reverse order. Nothing happens
    * during trial moves.
    */
   public void SLIDE_CARDS__WITH_ROTATIONAL_VELOCITY(int orig_from, int orig_to_pile,
            int num_to_move, int flags, int new_movement_rate,
            int new_rotation_time, int group)
   {
      if (move_preview__slide_cards_inhibit == false)
      {
         autodeal__really_a_card_slide = true;

         if (!autodeal__active)
         {
            autodeal__card_sliding__next_launch_time = 1;
            autodeal__active = true;
            autodeal__done = false;
            autodeal__delayed_init = -1;
            autodeal__cur_time = 0;
            autodeal__prev_time = (int) SystemClock.uptimeMillis();
         }

         for (int i = 0; i < num_to_move; i++)
         {
            int new_last_card = cur_layout.GetPile(orig_from).NUM_CARDS() - 1;
            sCard card = cur_layout.GetPile(orig_from).GET_PTR_CARD(new_last_card);
            card.autodeal__last_draw_x = GET_CARD_PIXEL_X(orig_from, new_last_card);
            card.autodeal__last_draw_y = GET_CARD_PIXEL_Y(orig_from, new_last_card);

            if (orig_from != orig_to_pile)
            {
               MOVE_TOP_CARD(orig_from, orig_to_pile);
            }

            sCard slide_to_card = cur_layout.GetPile(orig_to_pile).GET_PTR_CARD(cur_layout.GetPile(orig_to_pile).NUM_CARDS() - 1);

            // Flag 8 starts sparkles where the moved card was last drawn.
            if ((flags & 8) != 0)
            {
               SparkleConstructParticles(
                        slide_to_card.autodeal__last_draw_x + applet.proj_canvas.xoff,
                        slide_to_card.autodeal__last_draw_y + applet.proj_canvas.yoff);
            }
            slide_to_card.autodeal__start_face_up = FACE_UP(slide_to_card);
            boolean end_face_up = (flags & 5) != 0;

            // Within the same pile, a card is animated only when its facing changes.
            if ((orig_from != orig_to_pile) || (end_face_up != slide_to_card.autodeal__start_face_up))
            {
               if (end_face_up)
                  TURN_FACE_UP(slide_to_card);
               else
                  TURN_FACE_DOWN(slide_to_card);

               slide_to_card.autodeal__starting_x = slide_to_card.autodeal__last_draw_x;
               slide_to_card.autodeal__starting_y = slide_to_card.autodeal__last_draw_y;
               slide_to_card.autodeal__start_time = autodeal__card_sliding__next_launch_time;
               slide_to_card.autodeal__slide_duration = 0x3fffffff;
               autodeal__card_sliding__next_launch_time += 200;
               // Flags 0x10 and 0x20 are kept on the card as its sparkle flags.
               slide_to_card.autodeal__sparkle_flags = (flags & 0x30);
            }
         }

         // Because the overall move layout doesn't occur we have to clear the
         // release in place flag
         applet.touchscreen_gesture__release_in_place = false;
      }
   }

   public byte SUIT(sCard c)
   {
      return c.SUIT();
   }

   /**
    * Writes the game block at offset: the seed (0 when there is no saved game), one byte per
    * option, then the move count, undo count, chain bonus and elapsed ms as four bytes each,
    * lowest byte first. The history follows when a game is saved. A seed of 999999 is written as
    * 0x3F, 0x42, 0x0F, 0x00. Any selection is dropped first, so a preview move is taken back
    * before the history is written. Any exception ends the write quietly.
    */
   public void SaveGame_GameData_DontCallDirectly_Use_PERIODIC_SAVE_GAME_macro_instead(byte[] data, int offset,
            boolean is_there_a_saved_game)
   {
      try
      {
         applet.menu_mgr.is_there_a_saved_game = is_there_a_saved_game;
         applet.menu_mgr.saved_leaderboard_selected_deal = applet.menu_mgr.leaderboard_selected_deal;
         applet.menu_mgr.saved_game_index = applet.last_selected_game_button_index;
         if (opt_vars != null)
         {
            applet.menu_mgr.saved_game_playstyle = opt_vars[0];
         }

         int seed = is_there_a_saved_game ? saved_rand_seed : 0;
         int cur_byte = offset;
         data[cur_byte++] = (byte) seed;
         data[cur_byte++] = (byte) (seed >> 8);
         data[cur_byte++] = (byte) (seed >> 16);
         data[cur_byte++] = (byte) (seed >> 24);

         for (int i = 0; i < num_opt_vars; i++)
         {
            data[cur_byte++] = opt_vars[i];
         }

         data[cur_byte++] = (byte) scoring__number_of_moves;
         data[cur_byte++] = (byte) (scoring__number_of_moves >> 8);
         data[cur_byte++] = (byte) (scoring__number_of_moves >> 16);
         data[cur_byte++] = (byte) (scoring__number_of_moves >> 24);

         data[cur_byte++] = (byte) scoring__number_of_undos;
         data[cur_byte++] = (byte) (scoring__number_of_undos >> 8);
         data[cur_byte++] = (byte) (scoring__number_of_undos >> 16);
         data[cur_byte++] = (byte) (scoring__number_of_undos >> 24);

         data[cur_byte++] = (byte) scoring__cumulative_consecutive_scoring_move_score;
         data[cur_byte++] = (byte) (scoring__cumulative_consecutive_scoring_move_score >> 8);
         data[cur_byte++] = (byte) (scoring__cumulative_consecutive_scoring_move_score >> 16);
         data[cur_byte++] = (byte) (scoring__cumulative_consecutive_scoring_move_score >> 24);

         data[cur_byte++] = (byte) scoring_helper__elapsed_msec;
         data[cur_byte++] = (byte) (scoring_helper__elapsed_msec >> 8);
         data[cur_byte++] = (byte) (scoring_helper__elapsed_msec >> 16);
         data[cur_byte++] = (byte) (scoring_helper__elapsed_msec >> 24);

         if (is_there_a_saved_game)
         {
            if (applet.custom_game.key_control_src_selected)
            {
               applet.custom_game.DeselectSelectedPile();
            }
            hist_buf.SaveGame(data, cur_byte, template_layout, cur_layout);
         }
      }
      catch (Exception e)
      {
      }
   }

   /**
    * The score is the base, plus moves, undos and scoring cards times their multipliers, plus the
    * chain bonus and the subclass extra, plus a time term; negative totals give 0. Until the intro
    * and tutorial are done, or while a deal is animating, only the base and the extra count.
    * During a preview the last real score is reused, so the trial move does not change the shown
    * score.
    */
   public int Scoring_DetermineOverallScore()
   {
      long score;
      if (applet.game_really_start__done_intro_and_tutorial[game_id]
               && (autodeal__done_dealing_out_cards || autodeal__really_a_card_slide))
      {
         if (move_preview__previewing)
         {
            score = scoring_helper__last_overall_score_without_time + ExtraCustomScoring();
         }
         else
         {
            score = 0L + custom_scoring__base_score + scoring__number_of_moves * custom_scoring__multiplier__per_move
                     + scoring__number_of_undos * custom_scoring__multiplier__per_undo
                     + scoring__cumulative_consecutive_scoring_move_score
                     + customScoringCardCount() * custom_scoring__multiplier__per_scoring_move + ExtraCustomScoring();
            scoring_helper__last_overall_score_without_time = score;
         }
      }
      else
      {
         score = 0L + custom_scoring__base_score + ExtraCustomScoring();
      }
      // Time counts in whole 10 s steps. 125000 ms gives 12 steps, and with a multiplier of -100
      // per 1000 s the term is 12 * -100 * 10000 / 1000000 = -12.
      long total = score + Scoring_GetElapsedMsec() / 10000L * custom_scoring__multiplier__per_1000_seconds * 10000L
               / 1000L / 1000L;
      return (int) (total < 0L ? 0L : total);
   }

   public int Scoring_GetElapsedMsec()
   {
      return scoring_helper__elapsed_msec;
   }

   public void Scoring_ResetForNewGame(boolean reset)
   {
      if (reset)
      {
         scoring__number_of_moves = 0;
         scoring__number_of_undos = 0;
         scoring__cumulative_consecutive_scoring_move_score = 0;
         scoring_helper__elapsed_msec = 0;
      }
   }

   /**
    * Puts the cursor on the top card of pile, which gives -1 for an empty pile. The position is
    * recorded in history only when no slide or deal animation is running, no tutorial is active
    * and a history exists.
    */
   public void SetCursorPos(int pile)
   {
      cursor_position_within_pile = cur_layout.GetPile(pile).NUM_CARDS() - 1;
      cur_layout.SetCursorPos(pile);
      if (!SlideCards_InProgress() && AutodealDone() && !tutorial_mode && hist_buf != null)
      {
         hist_buf.SetCursorPos(cur_layout);
      }
   }

   public boolean SlideCards_InProgress()
   {
      return (slide_cards__head != slide_cards__tail);
   }

   /**
    * Finishes slides at once. Each pass moves the clock 10 s back so the next step is clamped to
    * 250 ms, and passes repeat while the queue is not empty. They stay within the first movement
    * group unless return_to_applet_if_first_key_press is true.
    */
   public void SlideCards_KeyPressed(boolean return_to_applet_if_first_key_press)
   {
      int original_slide_group = slide_cards__movement_group;

      while ((slide_cards__head != slide_cards__tail)
               && (slide_cards__movement_group == original_slide_group || return_to_applet_if_first_key_press))
      {
         slide_cards__last_time -= 10000; // push the clock forward so the slide finishes now
         SlideCards_Process();
      }
   }

   /**
    * Advances the slide at the head of the queue by the elapsed time, clamped to 0..250 ms.
    * Positions are 14-bit fixed point and move by velocity times ms. Once past frame_time, a slide
    * snaps to its destination; on the next pass past frame_time, either the next card of the same
    * entry starts or the entry leaves the queue and the next entry starts. When the queue empties
    * with no deal animating, the subclass is asked for an auto-move and, unless that queued a new
    * slide, its bits are processed and the move is committed.
    */
   public void SlideCards_Process()
   {
      if (slide_cards__head != slide_cards__tail)
      {
         // A running slide clears the held-touch flag.
         applet.touchscreen__held = false;
         int new_time = (int) SystemClock.uptimeMillis();
         int millisec_elapsed = new_time - slide_cards__last_time;
         slide_cards__last_time = new_time;
         if (millisec_elapsed < 0)
            millisec_elapsed = 0;
         if (millisec_elapsed > 250)
            millisec_elapsed = 250; /* 250 ms is very slow */

         slide_cards__cur_time += millisec_elapsed;
         slide_cards__dx = (int) ((millisec_elapsed << 14) * (long) slide_cards__velocity_x >> 14);
         slide_cards__dy = (int) ((millisec_elapsed << 14) * (long) slide_cards__velocity_y >> 14);

         slide_cards__cur_x += slide_cards__dx;
         slide_cards__cur_y += slide_cards__dy;
         if (slide_cards__cur_time > slide_cards__frame_time)
         {
            slide_cards__remaining_frames--;
            if (slide_cards__remaining_frames > 0)
               slide_cards__cur_time = 0;
            if (slide_cards__remaining_frames <= 0)
            {
               // remaining_frames of 0 means the card is exactly at its end; the next pass past
               // frame_time drops the count below 0 and moves on.
               if (slide_cards__remaining_frames == 0)
               { // /exactly hit final state
                  slide_cards__cur_x = slide_cards__dest_x;
                  slide_cards__cur_y = slide_cards__dest_y;
               }
               else if (--slide_cards__num_cards_to_move > 0)
                  SlideCards_Initiate(false);
               else
               {
                  slide_cards__head = (slide_cards__head + 1) % 21;
                  if (slide_cards__tail != slide_cards__head)
                     SlideCards_Initiate(true);
                  else if (this.AutodealDone())
                  {
                     int state_bits = autoMoveOpportunity();
                     if (slide_cards__tail == slide_cards__head)
                     {
                        ProcessRetval(state_bits);
                        CommitMoveToHistoryBuffer();

                     }
                  }
                  else if (AutodealDone())
                  {
                     AutodealConstructResetLayout();
                  }
               }
            }
         }
      }
   }

   /**
    * Records the finished move in history. If the cursor may no longer sit on its pile and that
    * pile allows it, the cursor is pushed off in the pile's kick direction. The cursor is then
    * refreshed so the history holds its final position.
    */
   private void CommitMoveToHistoryBuffer()
   {
      hist_buf.move(gameover);
      if (!canCursorBeHere(GetCursorPos(), key_control_src_selected ? click_pnc.pile
               : -1, EasyPlayMode()))
      {
         sPileInfo pi = layout_info.GetPileInfo(GetCursorPos());
         if (pi.kick_cursor_off)
            cursorMove_Shared(GetCursorPos(), pi.kick_cursor_off_x_dir, 0);
      }

      // REFRESH FOR ENSURING HISTORY IS UPDATED
      SetCursorPos(GetCursorPos());
   }

   /**
    * Moves the cursor, or the destination marker while a source is selected, to the best pile in
    * the given direction. Without game flag 0x800 the preview follows the destination: the old
    * trial move is undone before the new one is shown.
    */
   private void cursorMove_Shared(int pile, int x_dir, int y_dir)
   {
      if ((custom_game_flags & 0x800) != 0)
      {
         int new_pile = cursorMove_Shared_IterateHelper(pile, x_dir, y_dir);
         if (key_control_src_selected)
            key_control_dest_pile = new_pile;
         else
            SetCursorPos(new_pile);
      }
      else
      {
         int new_pile = cursorMove_Shared_IterateHelper(pile, x_dir, y_dir);
         if (key_control_src_selected)
         {
            MovePreview_ConditionallyUndo();
            key_control_dest_pile = new_pile;
            MovePreview_Show();
         }
         else
         {
            SetCursorPos(new_pile);
         }
      }
   }

   /**
    * Picks the pile with the lowest nonzero getCursorMoveScore among the piles the cursor may
    * reach, and stays on src_pile when none scores. While a source is selected, piles marked
    * illegal (type 2) are passed over. Game id 15 first steps by x_dir around the ring to the next
    * non-empty pile, and if that pile is a valid candidate it wins outright: with 8 piles, src 2,
    * x_dir 1 and piles 3 and 4 empty, pile 5 is taken. With x_dir 0 the step never leaves
    * src_pile, so the scores decide.
    */
   private int cursorMove_Shared_IterateHelper(int src_pile, int x_dir, int y_dir)
   {
      int best_pile = src_pile;
      int best_score = Integer.MAX_VALUE;
      for (int pile = 0; pile < cur_layout.num_piles; pile++)
      {
         if (pile != src_pile && (!key_control_src_selected || cur_layout.GetPile(pile).move_legality_type != 2)
                  && canCursorBeHere(pile, key_control_src_selected ? click_pnc.pile : -1, EasyPlayMode()))
         {
            if (game_id == 15)
            {
               // step over empty piles in the x direction
               int next_pile = src_pile;
               for (int n = 0; n < cur_layout.num_piles - 1; n++)
               {
                  next_pile = (next_pile + x_dir + cur_layout.num_piles) % cur_layout.num_piles;
                  if (!PILE_EMPTY(next_pile))
                     break;
               }
               if (next_pile == pile)
                  return pile;
            }
            int score = getCursorMoveScore(!key_control_src_selected, src_pile, pile, x_dir, y_dir);
            if (score != 0 && score < best_score)
            {
               best_pile = pile;
               best_score = score;
            }
         }
      }
      return best_pile;
   }

   /**
    * Sets up the next card of the head slide. With really_init the entry is unpacked: the from
    * pile in bits 24-31, the to pile in 16-23, the card count in 8-15, the flags in 6-7 and the
    * group in the low 7 bits. The card's current spot and its destination after the move are
    * clamped near the screen and turned into 14-bit fixed point. The cards are flipped to their
    * final facing and moved in the layout before the animation starts.
    */
   private void SlideCards_Initiate(boolean really_init)
   {
      if (really_init)
      {
         slide_cards__from_pile = (slide_cards_queue__packed_data[slide_cards__head] >> 24) & 0x000000ff;
         slide_cards__to_pile = (slide_cards_queue__packed_data[slide_cards__head] >> 16) & 0x000000ff;
         slide_cards__num_cards_to_move = (slide_cards_queue__packed_data[slide_cards__head] >> 8) & 0x000000ff;
         slide_cards__flags = (slide_cards_queue__packed_data[slide_cards__head] >> 6) & 0x00000003;
         slide_cards__movement_group = (slide_cards_queue__packed_data[slide_cards__head]) & 0x0000007f;
         slide_cards__movement_rate = slide_cards_queue__movement_rate[slide_cards__head];
 
         slide_cards__num_to_flip_or_move_this_iteration = 1;
         if ((slide_cards__flags & 4) != 0)
         {
            slide_cards__num_to_flip_or_move_this_iteration = slide_cards__num_cards_to_move;
            slide_cards__num_cards_to_move = 1;
         }
      }

      // ////// Starting position in pixels, clamped near the screen

      sPile cur_pile = cur_layout.GetPile(slide_cards__from_pile);
      long xy = cur_pile.getCardLoc(this, slide_cards__from_pile,
               layout_info.GetPileInfo(slide_cards__from_pile), cur_pile.NUM_CARDS() - 1);

      slide_cards__cur_x = (int) (xy >> 32);
      slide_cards__cur_y = (int) xy;
      // The start is held within 16 px (plus the canvas offset) beyond each screen edge, so a pile
      // far off screen slides in from just outside it.
      if (slide_cards__cur_x > applet.dph_screen_w__use_macro_instead + 16 + applet.proj_canvas.xoff)
         slide_cards__cur_x = applet.dph_screen_w__use_macro_instead + 16 + applet.proj_canvas.xoff;
      if (slide_cards__cur_x < -card_pix_width - 16 - applet.proj_canvas.xoff)
         slide_cards__cur_x = -card_pix_width - 16 - applet.proj_canvas.xoff;
      if (slide_cards__cur_y > applet.dph_screen_h__use_macro_instead + 16 + applet.proj_canvas.yoff)
         slide_cards__cur_y = applet.dph_screen_h__use_macro_instead + 16 + applet.proj_canvas.yoff;
      if (slide_cards__cur_y < -card_pix_height - 16 - applet.proj_canvas.yoff)
         slide_cards__cur_y = -card_pix_height - 16 - applet.proj_canvas.yoff;
      slide_cards__cur_x = slide_cards__cur_x << 14;
      slide_cards__cur_y = slide_cards__cur_y << 14;

      sCard from_card = GET_TOP_CARD(slide_cards__from_pile);
      slide_cards__flipped_card = false;

      // ////// Flip the moving cards if their facing has to change

      if (from_card.FACE_UP())
      {
         if ((slide_cards__flags & 0x00000001) == 0)
         {
            slide_cards__flipped_card = true; // flipped down
            int accum = NUM_CARDS(slide_cards__from_pile)
                     - slide_cards__num_to_flip_or_move_this_iteration;
            while (accum < NUM_CARDS(slide_cards__from_pile))
            {
               sCard c = GET_CARD(slide_cards__from_pile, accum);
               TURN_FACE_DOWN(c);
               accum++;
            }
         }
      }
      else
      {
         if ((slide_cards__flags & 0x00000001) != 0)
         {
            slide_cards__flipped_card = true; // flipped up
            int accum = NUM_CARDS(slide_cards__from_pile)
                     - slide_cards__num_to_flip_or_move_this_iteration;
            while (accum < NUM_CARDS(slide_cards__from_pile))
            {
               sCard c = GET_CARD(slide_cards__from_pile, accum);
               TURN_FACE_UP(c);
               accum++;
            }
         }
      }

      // ////// Commit the move

      if (slide_cards__from_pile != slide_cards__to_pile)
      {
         MOVE_TOP_CARD(slide_cards__from_pile, slide_cards__to_pile);
      }

      // ////// Destination position in pixels, after the move

      sPile moved_to_card = cur_layout.GetPile(slide_cards__to_pile);
      long xy2 = moved_to_card.getCardLoc(this, slide_cards__to_pile,
               layout_info.GetPileInfo(slide_cards__to_pile), moved_to_card.NUM_CARDS() - 1);
      int dest_x = (int) (xy2 >> 32);
      int dest_y = (int) xy2;
      // Don't let it get too far away
      if (dest_x > applet.dph_screen_w__use_macro_instead + 16 + applet.proj_canvas.xoff)
         dest_x = applet.dph_screen_w__use_macro_instead + 16 + applet.proj_canvas.xoff;
      if (dest_x < -card_pix_width - 16 - applet.proj_canvas.xoff)
         dest_x = -card_pix_width - 16 - applet.proj_canvas.xoff;
      if (dest_y > applet.dph_screen_h__use_macro_instead + 16 + applet.proj_canvas.yoff)
         dest_y = applet.dph_screen_h__use_macro_instead + 16 + applet.proj_canvas.yoff;
      if (dest_y < -card_pix_height - 16 - applet.proj_canvas.yoff)
         dest_y = -card_pix_height - 16 - applet.proj_canvas.yoff;
      slide_cards__dest_x = dest_x << 14;
      slide_cards__dest_y = dest_y << 14;

      slide_cards__dx = slide_cards__dest_x - slide_cards__cur_x;
      slide_cards__dy = slide_cards__dest_y - slide_cards__cur_y;

      // approximate distance: major axis plus a fraction of the minor axis
      int dist_to_travel_to_go_from_here_to_destination = 0;
      // The distance is estimated without a square root: the longer side, minus 1/32 and 1/128 of
      // it, plus 3/8 and 3/128 of the shorter side. For 300 by 400 this gives 400 - 12 - 3 + 112 +
      // 7 = 504, against a true 500.
      if ((slide_cards__dx < 0 ? -slide_cards__dx : slide_cards__dx) > (slide_cards__dy < 0 ? -slide_cards__dy
               : slide_cards__dy))
      {
         dist_to_travel_to_go_from_here_to_destination = (slide_cards__dx < 0 ? -slide_cards__dx
                  : slide_cards__dx)
                  - ((slide_cards__dx < 0 ? -slide_cards__dx : slide_cards__dx) >> 5)
                  - ((slide_cards__dx < 0 ? -slide_cards__dx : slide_cards__dx) >> 7)
                  + (((slide_cards__dy < 0 ? -slide_cards__dy : slide_cards__dy) + ((slide_cards__dy < 0 ? -slide_cards__dy
                           : slide_cards__dy) >> 1)) >> 2)
                  + (((slide_cards__dy < 0 ? -slide_cards__dy : slide_cards__dy) + ((slide_cards__dy < 0 ? -slide_cards__dy
                           : slide_cards__dy) >> 1)) >> 6);
      }
      else
      {
         dist_to_travel_to_go_from_here_to_destination = (slide_cards__dy < 0 ? -slide_cards__dy
                  : slide_cards__dy)
                  - ((slide_cards__dy < 0 ? -slide_cards__dy : slide_cards__dy) >> 5)
                  - ((slide_cards__dy < 0 ? -slide_cards__dy : slide_cards__dy) >> 7)
                  + (((slide_cards__dx < 0 ? -slide_cards__dx : slide_cards__dx) + ((slide_cards__dx < 0 ? -slide_cards__dx
                           : slide_cards__dx) >> 1)) >> 2)
                  + (((slide_cards__dx < 0 ? -slide_cards__dx : slide_cards__dx) + ((slide_cards__dx < 0 ? -slide_cards__dx
                           : slide_cards__dx) >> 1)) >> 6);
      }

      // ////// Velocities in 14-bit fixed point

      slide_cards__velocity_x = slide_cards__dx == 0 ? 0 : (int) ((long) (int) (((long) slide_cards__dx << 14)
               / dist_to_travel_to_go_from_here_to_destination) * slide_cards__movement_rate >> 14);
      // Each velocity is that axis's share of the path, dx / dist in 14-bit fixed point, times
      // movement_rate. SlideCards_Process adds velocity times the elapsed ms, so the card covers
      // the path in about dist / movement_rate ms, which is the frame_time set below when there is
      // no flip.
      slide_cards__velocity_y = slide_cards__dy == 0 ? 0 : (int) ((long) (int) (((long) slide_cards__dy << 14)
               / dist_to_travel_to_go_from_here_to_destination) * slide_cards__movement_rate >> 14);

      // There is one frame when there is any distance or a flip. With 0, the slide ends on the
      // first pass past frame_time.
      slide_cards__remaining_frames = dist_to_travel_to_go_from_here_to_destination != 0 ? 1 : 0;
      if (slide_cards__flipped_card)
         slide_cards__remaining_frames = 1;

      slide_cards__frame_time = slide_cards__flipped_card ? slide_cards_queue__rotation_time[slide_cards__head]
               : (int) (((long) dist_to_travel_to_go_from_here_to_destination << 14) / slide_cards__movement_rate)
                        >> 14;
      slide_cards__last_time = (int) SystemClock.uptimeMillis();
      slide_cards__cur_time = 0;
   }

   /**
    * Draws the head slide. For a flip, face_percent runs from 0 to 8192 as cur_time goes from 0 to
    * frame_time; flag 2 reverses it, it is pinned to its end value once the frames run out, and it
    * is clamped to 0..8192. Without a flip it is 8192 for flag 1 and 0 otherwise. Flag 4 draws
    * every card of the iteration at its place in the target pile; otherwise the target's top card
    * is drawn at the rounded fixed-point position.
    */
   private void SlideCards_Draw()
   {
      int face_percent_to_use;

      if (slide_cards__flipped_card)
      {
         face_percent_to_use = (slide_cards__cur_time << 14)
                  / (slide_cards__frame_time * 2);
         if ((slide_cards__flags & 0x00000002) != 0)
         {
            face_percent_to_use = 8192 - face_percent_to_use;
            if (slide_cards__remaining_frames == 0)
               face_percent_to_use = 0;
         }
         else
         {
            if (slide_cards__remaining_frames == 0)
               face_percent_to_use = 8192;
         }
         if (face_percent_to_use < 0)
            face_percent_to_use = 0;
         if (face_percent_to_use > 8192)
            face_percent_to_use = 8192;
      }
      else
      {
         if ((slide_cards__flags & 0x00000001) != 0)
         {
            face_percent_to_use = 8192;
         }
         else
         {
            face_percent_to_use = 0;
         }
      }

      if ((slide_cards__flags & 4) != 0)
      {
         int path_bottom = NUM_CARDS(slide_cards__to_pile);
         for (int cur_card = path_bottom
                  - slide_cards__num_to_flip_or_move_this_iteration; cur_card < path_bottom; cur_card++)
         {
            long px_xy = cur_layout.GetPile(slide_cards__to_pile).getCardLoc(this,
                     slide_cards__to_pile, layout_info.GetPileInfo(slide_cards__to_pile), cur_card);
            applet.drawSlidingCard(GET_CARD(slide_cards__to_pile, cur_card), ((int) (px_xy >> 32)), ((int) px_xy),
                     face_percent_to_use, true);
         }
      }
      else
      {
         applet.drawSlidingCard(GET_TOP_CARD(slide_cards__to_pile), (slide_cards__cur_x + (1 << 13)) >> 14,
                  (slide_cards__cur_y + (1 << 13)) >> 14, face_percent_to_use, true);
      }
   }

   /**
    * Ends every particle still marked uncommitted.
    */
   public void SparkleCancel()
   {
      for (int i = 0; i < 260; i++)
      {
         if (sparkle[i].uncommitted)
         {
            sparkle[i].remaining_time = 0;
            sparkle[i].uncommitted = false;
         }
      }
   }

   /**
    * Clears the uncommitted mark on all 260 particles.
    */
   public void SparkleCommit()
   {
      for (int i = 0; i < 260; i++)
      {
         sparkle[i].uncommitted = false;
      }
   }

   /**
    * Releases up to 20 particles into free pool slots around the centre of a card whose top left
    * is orig_x, orig_y. Each one gets a random offset within a quarter card width either way (card
    * width is used for y too), so 80 px cards give offsets from -20 to 19. It also gets a
    * direction that steps on with each particle released, a speed of card width / 300 in 14-bit
    * fixed point, and a 1000 ms life. A nearly full pool yields fewer particles, and nothing is
    * made during trial moves.
    */
   public void SparkleConstructParticles(int orig_x, int orig_y)
   {
      if (move_preview__slide_cards_inhibit == false)
      {
         orig_x += (card_pix_width >> 1);
         orig_y += (card_pix_height >> 1);
         int r = (int) SystemClock.uptimeMillis() & 0x7fffffff;

         final int desired_sparkles = 20;
         int released_sparkles = 0;

         for (int last_sparkle_searched = 0; last_sparkle_searched < 260
                  && released_sparkles < desired_sparkles; last_sparkle_searched++)
         {
            if (sparkle[last_sparkle_searched].remaining_time <= 0)
            {
               // Same linear congruential step as in newGame, seeded from the uptime.
               r = (1664525 * r + 1013904223) & 0x7fffffff;
               int x_offset = ((r >> 8) % (card_pix_width >> 1))
                        - ((card_pix_width >> 1) >> 1); /* +/- 1/4 of a card */
               sparkle[last_sparkle_searched].x = orig_x + x_offset << 14;

               r = (1664525 * r + 1013904223) & 0x7fffffff;
               int y_offset = ((r >> 8) % (card_pix_width >> 1))
                        - ((card_pix_width >> 1 >> 1)); /* +/- 1/4 of a card */
               sparkle[last_sparkle_searched].y = orig_y + y_offset << 14;

               int angle = (int) ((long) (released_sparkles << 14) * 819 >> 14);
               sparkle[last_sparkle_searched].vx = (int) ((long) ((card_pix_width << 14) / 300) * applet.Sin(angle) >> 14);
               sparkle[last_sparkle_searched].vy = (int) ((long) ((card_pix_width << 14) / 300) * applet.Sin(angle + 4096) >> 14);
               sparkle[last_sparkle_searched].remaining_time = 1000; // 1 sec
               released_sparkles++;
            }
         }
      }
   }

   /**
    * Draws and moves every live particle, and sets sparkle__active when any is alive. Elapsed time
    * is clamped to 0 below and set to 200 when above 250. The frame index runs from 0 to 4 over
    * the life, and alpha falls from 255 in step with the remaining time, so 500 ms left gives 127.
    * Speed scales with the square of the remaining fraction: 500 ms left gives 8192 of 16384,
    * squared to 4096, so the particle moves at a quarter of its speed. The image loads on first
    * use and alpha returns to 255 at the end.
    */
   public void SparkleDraw()
   {
      sparkle__active = false;

      int new_time = (int) SystemClock.uptimeMillis();
      int millisec_elapsed = new_time - sparkle__last_time;
      sparkle__last_time = new_time;
      if (millisec_elapsed < 0)
         millisec_elapsed = 0;
      if (millisec_elapsed > 250)
         millisec_elapsed = 200;

      for (int i = 0; i < 260; i++)
      {
         if (sparkle[i].remaining_time > 0)
         {
            sparkle__active = true;

            int frame = ((1000 - sparkle[i].remaining_time) * 5) / 1000;

            applet.SetAlpha(sparkle[i].remaining_time * 255 / 1000);

            if (applet.sparkle__animation == null
                     || !applet.sparkle__animation.isLoaded())
            {
               if (applet.sparkle__animation == null)
                  applet.sparkle__animation = new GS60_Android_Image();
               applet.sparkle__animation.LoadImage("/sparkle_anim.png");
            }

            // frames are square, laid out side by side
            int frame_size = applet.sparkle__animation.getHeight();
            int px_draw_start_x = (sparkle[i].x >> 14) - (frame_size >> 1);
            int px_draw_start_y = (sparkle[i].y >> 14) - (frame_size >> 1);

            applet.sparkle__animation.DrawSubImage(px_draw_start_x, px_draw_start_y, frame_size, frame_size,
                  px_draw_start_x - frame * frame_size, px_draw_start_y, 0xffffff, 0);

            applet.NoClip();
            // friction: movement slows with the square of the remaining time
            int remaining_fraction = ((sparkle[i].remaining_time << 14) / 1000);
            int water_friction_over_time = (int) ((long) remaining_fraction * remaining_fraction >> 14);
            sparkle[i].x += (int) ((long) water_friction_over_time * (int) ((long) sparkle[i].vx * (millisec_elapsed << 14) >> 14) >> 14);
            sparkle[i].y += (int) ((long) water_friction_over_time * (int) ((long) sparkle[i].vy * (millisec_elapsed << 14) >> 14) >> 14);
            sparkle[i].remaining_time -= (millisec_elapsed);
         }
      }
      applet.SetAlpha(255);
   }

   /**
    * Repaints only when the card actually turns.
    */
   public void TURN_FACE_DOWN(sCard c)
   {
      if (c.FACE_UP())
      {
         c.TURN_FACE_DOWN();
         applet.ForceRepaint();
      }
   }

   public void TURN_FACE_UP(sCard c)
   {
      if (c.FACE_DOWN())
      {
         c.TURN_FACE_UP();
         applet.ForceRepaint();
      }
   }

   /**
    * Tap-tap is a per-game option held as bit game_id of the option mask.
    */
   public boolean TapTapMode()
   {
      return (applet.bit_array__option_touch_control_tap_tap_mode & (0x1 << game_id)) != 0;
   }

   public void TutorialCustomTerminate()
   {
   }

   /**
    * Draws an arrow for each pile whose marker is not E: A centred above the pile, B to its right,
    * C below it and D to its left, using frames 0 to 3 of the arrow image. The pile height runs
    * from the top of the first card to the bottom of the last card. Arrow size scales the image
    * frame by the ratio of card size to the unscaled card image.
    */
   public void TutorialDrawMarker()
   {
      for (int i = 0; i < cur_layout.num_piles; i++)
      {
         if (tutorial_marker[i] == 'E')
            continue;
         long offset = cur_layout.GetPile(i).getCardLoc(this, i, layout_info.GetPileInfo(i), 0);
         int x1 = (int) (offset >> 32) + applet.proj_canvas.xoff;
         int y1 = (int) (offset) + applet.proj_canvas.yoff;
         long offset2 = cur_layout.GetPile(i).getCardLoc(this, i, layout_info.GetPileInfo(i),
                  cur_layout.GetPile(i).NUM_CARDS() - 1);
         int x2 = (int) (offset2 >> 32) + applet.proj_canvas.xoff;
         int y2 = (int) (offset2) + applet.proj_canvas.yoff;
         int pile_height = applet.custom_game.card_pix_height + y2 - y1;

         int w = applet.tutorial_arrowImage.getWidth() / 4;
         int h = applet.tutorial_arrowImage.getHeight();
         // Scale based on card size
         int scaled_w = (card_pix_width * w) / applet.cardfront_w__unscaled;
         int scaled_h = (card_pix_height * h) / applet.cardfront_h__unscaled;

         int padding_y_nondepth = card_pix_height / 4;
         int padding_x_nondepth = card_pix_width / 4;

         if (tutorial_marker[i] == 'A')
         {
            drawTutorialArrow(0, ((card_pix_width - scaled_w) >> 1) + x1, y1 - scaled_h + padding_y_nondepth);
         }
         else if (tutorial_marker[i] == 'B')
         {
            drawTutorialArrow(1, card_pix_width + x1 - padding_x_nondepth, ((pile_height - scaled_h) >> 1) + y1);
         }
         else if (tutorial_marker[i] == 'C')
         {
            drawTutorialArrow(2, ((card_pix_width - scaled_w) >> 1) + x1, y1 + pile_height - padding_y_nondepth);
         }
         else if (tutorial_marker[i] == 'D')
         {
            drawTutorialArrow(3, x1 - scaled_w + padding_y_nondepth, ((pile_height - scaled_h) >> 1) + y1);
         }
      }
   }

   /**
    * Draws arrow frame Frame, each a quarter of the image width, scaled like the cards, with its
    * top left at x1, y1. The coordinates are passed in 14-bit fixed point, and the image is loaded
    * on first use.
    */
   private void drawTutorialArrow(int Frame, int x1, int y1)
   {
      /* load up image data on demand */

      if (applet.tutorial_arrowImage == null || !applet.tutorial_arrowImage.isLoaded())
      {
         if (applet.tutorial_arrowImage == null)
            applet.tutorial_arrowImage = new GS60_Android_Image();
         applet.tutorial_arrowImage.LoadImage("/tutorial_arrow.png");
      }

      /* the image holds four arrow frames side by side */

      int w = applet.tutorial_arrowImage.getWidth() / 4;
      int h = applet.tutorial_arrowImage.getHeight();

      int scaled_width = (card_pix_width * w) / applet.cardfront_w__unscaled;
      int scaled_height = (card_pix_height * h) / applet.cardfront_h__unscaled;
      applet.tutorial_arrowImage.DrawScaledSubImage((x1) << 14, 
            (y1) << 14,
            (x1 + scaled_width) << 14,
            (y1) << 14,
            (x1) << 14,
            (y1 + scaled_height) << 14, 
            (x1 + scaled_width) << 14, 
            (y1 + scaled_height) << 14, 
            (Frame * w) << 14, 
            0, 
            (w) << 14,
            h << 14, 
            0x00ffffff, 
            0);

      applet.SetColor(0x00FF00FF);
      applet.FillRect(x1, y1, 3, 3);
   }

   /**
    * Letters encode cards in tutorial layouts: a to m, n to z, A to M and N to Z each run through
    * ranks 1 to 13, and TutorialGetSuit gives suits 1 to 4 for the four ranges. So c is rank 3 of
    * suit 1 and P is rank 3 of suit 4; any other character gives rank and suit 0.
    */
   public byte TutorialGetRank(char marker)
   {
      byte rank;
      if ('a' <= marker && marker <= 'm')
         rank = (byte) (marker - 97 + 1);
      else if ('n' <= marker && marker <= 'z')
         rank = (byte) (marker - 110 + 1);
      else if ('A' <= marker && marker <= 'M')
         rank = (byte) (marker - 65 + 1);
      else if ('N' <= marker && marker <= 'Z')
         rank = (byte) (marker - 78 + 1);
      else
         rank = (byte) 0;
      return rank;
   }

   /**
    * Suit for a tutorial card letter, using the same letter ranges as TutorialGetRank.
    */
   public byte TutorialGetSuit(char marker)
   {
      byte suit;
      if ('a' <= marker && marker <= 'm')
         suit = (byte) 1;
      else if ('n' <= marker && marker <= 'z')
         suit = (byte) 2;
      else if ('A' <= marker && marker <= 'M')
         suit = (byte) 3;
      else if ('N' <= marker && marker <= 'Z')
         suit = (byte) 4;
      else
         suit = (byte) 0;
      return suit;
   }

   /**
    * Runs tutorial script lines from tutorial_cur_pc while tutorial_keep_parsing holds. Each line
    * is entry tutorial_cur_pc of text table 0: a command letter followed by colon-ended numbers.
    * W, C and D stop parsing until a fire key, the dialog closing or the delay passing sets the
    * flag again; the other commands carry on. Every line read advances the counter, and reaching
    * tutorial_last + 1 while still parsing marks the tutorial done for this game and ends it.
    */
   public void TutorialParseCommand()
   {
      if (tutorial_cur_pc == tutorial_last + 1 && tutorial_keep_parsing)
      {
         applet.game_really_start__done_intro_and_tutorial[game_id] = true;
         TutorialTerminate();
      }

      while (tutorial_keep_parsing)
      {
         tutorial_command_script.setLength(0);
         applet.external_text_mgr.AppendStringBuffer(tutorial_command_script, 0, tutorial_cur_pc);
         tutorial_parse_index = 1;
         tutorial_cur_command = tutorial_command_script.charAt(0);

         switch (tutorial_cur_command)
         {
            default:
               break;

            case 'W':
               tutorial_keep_parsing = false;
               break;

            case 'C': // /// Create a dialog
               TutorialParseInt();
               tutorial_sbf.setLength(0);

               while (!TutorialParseIsEoln())
               {
                  tutorial_sbf.append(tutorial_command_script.charAt(tutorial_parse_index++));
               }
               CREATE_SOLITAIRE_DIALOG(tutorial_sbf.toString(), true, true);

               tutorial_keep_parsing = false;
               break;

            // The delay is given in units of 40 ms, so D25 waits one second.
            case 'D': // /// DELAY
               int delay_count = TutorialParseInt();
               delay_count *= 40;
               tutorial_delay_until_time = (int) SystemClock.uptimeMillis() + delay_count;
               tutorial_keep_parsing = false;
               break;

            case 'U': // /// Clear the highlight state of piles
               for (int i = 0; i < cur_layout.num_piles; i++)
               {
                  cur_layout.pile[i].LegalMove(0);
               }
               tutorial_keep_parsing = true;
               break;

            // Format is P, pile, colon, cursor type letter, then an optional 1-based card number:
            // P3:B5 puts the cursor on pile 3 at card index 4 with cursor type B.
            case 'P': // /// Put the cursor to a pile number and card number
            {
               int parm1 = TutorialParseInt();
               tutorial_cursor_type = tutorial_command_script.charAt(tutorial_parse_index++);
               SetCursorPos(parm1);

               if (!TutorialParseIsEoln())
                  cursor_position_within_pile = TutorialParseInt() - 1;
               tutorial_keep_parsing = true;
               break;
            }

            // With no arguments, all markers clear to E. Otherwise the line holds pairs of pile
            // and letter, and a pile number at the end of the line gets E: M2:A5: sets pile 2 to A
            // and pile 5 to E.
            case 'M': // /// Mark piles A, B, C, or D, or E for empty
               if (TutorialParseIsEoln())
               {
                  for (int i = 0; i < 50; i++)
                  {
                     tutorial_marker[i] = 'E';
                  }
               }
               else
               {
                  while (!TutorialParseIsEoln())
                  {
                     int parm = TutorialParseInt();
                     if (!TutorialParseIsEoln())
                        tutorial_marker[parm] = tutorial_command_script.charAt(tutorial_parse_index++);
                     else
                        tutorial_marker[parm] = 'E';
                  }
               }
               tutorial_keep_parsing = true;
               break;

            // Clears every pile, then reads entries of pile:count:letters, each ended by a
            // semicolon. The count adds that many rank 0 placeholder cards, then each letter adds
            // a decoded card: L0:3:abc; gives pile 0 three placeholders under ranks 1, 2 and 3 of
            // suit 1.
            case 'L': // /// Set a layout
               for (int i = 0; i < cur_layout.num_piles; i++)
               {
                  cur_layout.pile[i].pile.removeAllElements();
               }

               while (!TutorialParseIsEoln())
               {
                  int parm1 = TutorialParseInt();
                  int parm2 = TutorialParseInt();
                  tutorial_sbf.setLength(0);
                  while (!TutorialParseIsEoln() && tutorial_command_script.charAt(tutorial_parse_index) != ';')
                  {
                     tutorial_sbf.append(tutorial_command_script.charAt(tutorial_parse_index++));
                  }
                  tutorial_parse_index++;
                  TutorialSetLayout(parm1, parm2, tutorial_sbf.toString());
               }
               tutorial_keep_parsing = true;
               break;

            // Each entry is a pile number, a 1-based index into applet.empty_pile_text and one
            // separator character.
            case 'T': // /// Set pile text
               while (!TutorialParseIsEoln())
               {
                  int parm1 = TutorialParseInt();
                  int charnum = TutorialParseInt();
                  tutorial_parse_index++;
                  SET_PILE_TEXT(parm1, applet.empty_pile_text.charAt(charnum - 1));
               }
               tutorial_keep_parsing = true;
               break;

            // All piles are marked 2 first, then each listed pile 1; one character after each
            // number is skipped.
            case 'H': // /// Highlight the listed piles, dim the rest
               for (int i = 0; i < cur_layout.num_piles; i++)
               {
                  cur_layout.pile[i].LegalMove(2);
               }
               while (!TutorialParseIsEoln())
               {
                  int parm1 = TutorialParseInt();
                  tutorial_parse_index++;
                  cur_layout.pile[parm1].LegalMove(1);
               }
               tutorial_keep_parsing = true;
               break;
         }
         tutorial_cur_pc++;
      }
   }

   /**
    * Reads an optional minus, then digits, then consumes one ':' if present, stopping at the end
    * of the line. -12:5 gives -12 and leaves the index on 5; no digits give 0.
    */
   public int TutorialParseInt()
   {
      int parmsign = 1;
      if (tutorial_command_script.charAt(tutorial_parse_index) == '-')
      {
         parmsign = -1;
         tutorial_parse_index++;
      }
      int parmval = 0;
      while ((!TutorialParseIsEoln() && tutorial_command_script.charAt(tutorial_parse_index) >= '0' && tutorial_command_script.charAt(tutorial_parse_index) <= '9'))
      {
         parmval = (parmval * 10) + (tutorial_command_script.charAt(tutorial_parse_index) - '0');
         tutorial_parse_index++;
      }

      if ((!TutorialParseIsEoln()) && tutorial_command_script.charAt(tutorial_parse_index) == ':')
      {
         tutorial_parse_index++;
      }

      return parmval * parmsign;
   }

   public boolean TutorialParseIsEoln()
   {
      return tutorial_parse_index >= tutorial_command_script.length();
   }

   /**
    * Asks AddCards for parm2 cards like a rank 0, suit 0 card built with flag false on pile parm1,
    * then adds one card per letter of sval, decoded with TutorialGetRank and TutorialGetSuit and
    * built with flag true.
    */
   public void TutorialSetLayout(int parm1, int parm2, String sval)
   {
      sCard temp = new sCard((byte) 0, (byte) 0, false);
      cur_layout.AddCards(parm1, parm2, temp);
      for (int i = 0; i < sval.length(); i++)
      {
         sCard card = new sCard(TutorialGetRank(sval.charAt(i)), TutorialGetSuit(sval.charAt(i)),
                  true);
         cur_layout.AddCards(parm1, 1, card);
      }
   }

   /**
    * Enters tutorial mode at the first script line with all markers cleared, cursor type A and no
    * cursor card; parsing starts on the next draw.
    */
   public void TutorialStartup()
   {
      tutorial_cur_pc = tutorial_first;
      tutorial_keep_parsing = true;
      tutorial_mode = true;
      tutorial_cursor_type = 'A';
      for (int i = 0; i < 50; i++)
      {
         tutorial_marker[i] = 'E';
      }
      cursor_position_within_pile = -1;
   }

   /**
    * Leaves tutorial mode if it is active: stops parsing, clears the markers, returns the layout
    * to the last one in history, puts the cursor on its pile's top card and calls the subclass
    * hook.
    */
   public void TutorialTerminate()
   {
      if (tutorial_mode)
      {
         tutorial_mode = false;
         applet.proj_canvas.assignSoftButton(false);

         tutorial_keep_parsing = false;
         for (int i = 0; i < 50; i++)
         {
            tutorial_marker[i] = 'E';
         }
         hist_buf.resetToTheLastLayout();
         cursor_position_within_pile = cur_layout.GetPile(GetCursorPos()).NUM_CARDS() - 1;

         TutorialCustomTerminate();
      }
   }

   /**
    * Per-frame work. In tutorial mode, a waiting C command resumes once no dialog is open and a D
    * command once its time has passed; then the script runs and the layout and markers are drawn.
    * Otherwise, legality marks are cleared when nothing is selected, the deal or slide animation
    * advances (a deal only while no dialog is open), queued slides advance and the layout is
    * drawn. Slides in progress and sparkles are drawn last, over the layout.
    */
   public void draw()
   {
      if (tutorial_mode)
      {
         if (tutorial_cur_command == 'C' && applet.dialogs.size() == 0)
         {
            tutorial_keep_parsing = true;
         }
         else if (tutorial_cur_command == 'D' && (int) SystemClock.uptimeMillis() - tutorial_delay_until_time > 0)
         {
            tutorial_keep_parsing = true;
         }
         TutorialParseCommand();
         cur_layout.draw(applet, layout_info);
         TutorialDrawMarker();
      }
      else
      {
         if (!key_control_src_selected)
         {
            for (int i = cur_layout.num_piles - 1; i >= 0; i--)
            {
               cur_layout.pile[i].LegalMove(0);
            }
         }
         if (!AutodealDone() && autodeal__really_a_card_slide
                  || !AutodealDone() && applet.dialogs.size() == 0 && !tutorial_mode)
         {
            AutodealSlidingProcess();
         }
         else
         {
            // The animation clock restarts at 0 whenever the animation is not advanced, for
            // example while a dialog is open.
            autodeal__cur_time = 0;
         }
         SlideCards_Process();
         cur_layout.draw(applet, layout_info);
      }
      if (slide_cards__tail != slide_cards__head)
      {
         SlideCards_Draw();
      }
      SparkleDraw();
   }

   /**
    * Draws the cursor when keys are in use (or tap-tap mode is on) and the game is live, or during
    * the tutorial. Without a selection, the hand sits on the cursor card, a cursor index past the
    * top is pulled back, and in combined touch-and-key mode a cursor card below the top is drawn
    * again. With a selection, the target is the destination's top card: a hand when no preview is
    * shown there, or else a glow box from the grabbed card to the top card, widened by the glow
    * image's margin beyond the unscaled card size.
    */
   public void drawHighlight()
   {
      if ((!applet.TouchAndKeycontrol() || TapTapMode()) && (!gameover && AutodealDone() || tutorial_mode))
      {
         sPile pile = cur_layout.GetPile(GetCursorPos());
         sPileInfo pile_info = layout_info.GetPileInfo(GetCursorPos());
         int card_num = key_control_src_selected ? pile.NUM_CARDS() - 1 : cursor_position_within_pile;
         long xy = pile.getCardLoc(this, GetCursorPos(), pile_info, card_num);
         int x = (int) (xy >> 32);
         int y = (int) xy;
         if (key_control_src_selected)
         {
            pile = cur_layout.GetPile(key_control_dest_pile);
            sPileInfo dest_info = layout_info.GetPileInfo(key_control_dest_pile);
            long dest_xy = pile.getCardLoc(this, key_control_dest_pile, dest_info, pile.NUM_CARDS() - 1);
            x = (int) (dest_xy >> 32);
            y = (int) dest_xy;
         }
         else if (cursor_position_within_pile != pile.NUM_CARDS() - 1)
         {
            if (cursor_position_within_pile >= pile.NUM_CARDS())
            {
               cursor_position_within_pile = pile.NUM_CARDS() - 1;
            }
            if (cursor_position_within_pile >= 0 && applet.TouchAndKeycontrol())
            {
               applet.drawCard(pile.GET_PTR_CARD(cursor_position_within_pile), x, y, null, x + 1000, y, false,
                        2);
            }
         }

         if (tutorial_mode)
         {
            if (tutorial_cursor_type == 'B')
            {
               applet.drawHandCursor(2, x, y);
            }
            else if (tutorial_cursor_type == 'C')
            {
               applet.drawHandCursor(1, x, y);
            }
         }
         else if (!key_control_src_selected)
         {
            applet.drawHandCursor(2, x, y);
         }
         else if (!move_preview__previewing && key_control_dest_pile != click_pnc.pile)
         {
            applet.drawHandCursor(0, x, y);
         }
         else
         {
            // glow around the cards grabbed for the move
            sCard grab_card = pile.GET_PTR_CARD(move_preview__grab_cursor_cardnum);
            int left = grab_card.autodeal__last_draw_x;
            int top = grab_card.autodeal__last_draw_y;
            sCard top_card = pile.GET_PTR_CARD(pile.NUM_CARDS() - 1);
            int w = top_card.autodeal__last_draw_x + card_pix_width - left;
            int h = top_card.autodeal__last_draw_y + card_pix_height - top;
            int glow_w = applet.cardGlowImage.getWidth();
            int glow_h = applet.cardGlowImage.getHeight();
            int margin_x = glow_w - applet.cardfront_w__unscaled >> 1;
            int margin_y = glow_h - applet.cardfront_h__unscaled >> 1;
            applet.DrawExpandingBox(applet.cardGlowImage, left - margin_x + applet.proj_canvas.xoff,
                     top - margin_y + applet.proj_canvas.yoff, w + margin_x * 2, h + margin_y * 2, glow_w, glow_h,
                     glow_w / 3, glow_h / 3);
         }
      }
   }

   /**
    * Restores the background and card back chosen for the selected game, then either loads the
    * block written by the save method or starts a new game. Loading reads the same fields in the
    * same order, replays the deal from the seed without resetting scores, marks the animation as
    * finished, restores the history and lets the subclass resume. A new game clears every option,
    * sets option 0 from the last play style both before and after newGame, and zeroes the
    * counters. Returns true only when a nonzero seed was read; an exception ends the load with
    * that result.
    */
   public boolean LoadGame_GameData(byte[] data, int offset, boolean newgame)
   {
      saved_rand_seed = 0;
      boolean seed_loaded = false;

      try
      {
         // /Restore background because we are no longer in game
         short bg_data_row_num = applet.each_game__cur_background_row_num[applet.last_selected_game_button_index];
         int tnum = applet.getBackgroundImageNumber(bg_data_row_num);
         applet.cur_bg_number = ((tnum == 0) ? applet.default_bg_number : tnum);
         // The background data row is the per-game row plus 5, and the card back text is entry row
         // + 4 of table 2.
         applet.cur_bg_data_row_num = bg_data_row_num + 5;

         // Restore card back because we are no longer in that game
         short crdb_data_row = applet.each_game__cur_card_back_row_num[applet.last_selected_game_button_index];

         applet.menu_mgr.sb_small.setLength(0);
         applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_small, 2, crdb_data_row + 4);

         tnum = applet.getRewardsStoreItemIndex(applet.convertStringBufferToInt(applet.menu_mgr.sb_small));
         applet.cur_card_back = ((tnum == 0) ? applet.default_cb_number : tnum);

         if (newgame == false)
         {
            try
            {
               int cur_byte = offset;
               saved_rand_seed = 0xff & data[cur_byte++];
               saved_rand_seed += (0xff & data[cur_byte++]) << 8;
               saved_rand_seed += (0xff & data[cur_byte++]) << 16;
               // The top byte is read signed, but shifted into bits 24-31 it rebuilds the saved
               // int exactly.
               saved_rand_seed += (data[cur_byte++]) << 24;

               seed_loaded = saved_rand_seed != 0;

               for (int i = 0; i < num_opt_vars; i++)
               {
                  opt_vars_backup[i] = data[cur_byte++];
                  opt_vars[i] = opt_vars_backup[i];
               }

               scoring__number_of_moves = 0xff & data[cur_byte++];
               scoring__number_of_moves += (0xff & data[cur_byte++]) << 8;
               scoring__number_of_moves += (0xff & data[cur_byte++]) << 16;
               scoring__number_of_moves += (data[cur_byte++]) << 24;

               scoring__number_of_undos = 0xff & data[cur_byte++];
               scoring__number_of_undos += (0xff & data[cur_byte++]) << 8;
               scoring__number_of_undos += (0xff & data[cur_byte++]) << 16;
               scoring__number_of_undos += (data[cur_byte++]) << 24;

               scoring__cumulative_consecutive_scoring_move_score = 0xff & data[cur_byte++];
               scoring__cumulative_consecutive_scoring_move_score += (0xff & data[cur_byte++]) << 8;
               scoring__cumulative_consecutive_scoring_move_score += (0xff & data[cur_byte++]) << 16;
               scoring__cumulative_consecutive_scoring_move_score += (data[cur_byte++]) << 24;

               scoring_helper__elapsed_msec = 0xff & data[cur_byte++];
               scoring_helper__elapsed_msec += (0xff & data[cur_byte++]) << 8;
               scoring_helper__elapsed_msec += (0xff & data[cur_byte++]) << 16;
               scoring_helper__elapsed_msec += (data[cur_byte++]) << 24;

               newGame(saved_rand_seed, false, false);
               // The restored game counts as a finished slide, so scoring counts moves at once and
               // no deal animation runs.
               autodeal__really_a_card_slide = true;

               autodeal__active = false;
               autodeal__delayed_init = -1;
               autodeal__done_dealing_out_cards = true;
               hist_buf.LoadGame(applet, data, cur_byte, template_layout, cur_layout);

               int num_scoring_cards = customNewGame(true);

               applet.AssignCurGameStats(game_id, num_scoring_cards);

               // Marks the double-click hint as already used, so it does not appear in a resumed
               // game.
               INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();
            }
            catch (Exception e)
            {
               // corrupt or truncated save data
               return seed_loaded;
            }
         }
         else
         {
            // newgame, reset all options
            for (int i = 0; i < num_opt_vars; i++)
            {
               opt_vars_backup[i] = 0;
               opt_vars[i] = opt_vars_backup[i];
            }
            
            if (num_opt_vars > 0)
               opt_vars[0] = opt_vars_backup[0] = (byte) applet.play_style__last_selected[applet.last_played_game_button_index];               
            
            scoring__number_of_moves = 0;
            scoring__number_of_undos = 0;
            scoring__cumulative_consecutive_scoring_move_score = 0;
            scoring_helper__elapsed_msec = 0;
            
            newGame(0, true, false);

            if (num_opt_vars > 0)
               opt_vars[0] = opt_vars_backup[0] = (byte) applet.play_style__last_selected[applet.last_played_game_button_index];
         }

         // The refresh puts the cursor on its pile's top card and records it in history.
         SetCursorPos(GetCursorPos()); // refresh cursor
      }
      catch (Exception e)
      {
      }

      return seed_loaded;
   }
}
