package com.pellerio.solpaid;

import android.app.ProgressDialog;
import java.util.Vector;
import android.os.Message;
import android.os.SystemClock;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import javax.microedition.khronos.opengles.GL10;
import android.content.Context;

class GS60_Applet
{
	public int spin_date;
	public int usage_tracking__active_count;
	// is not always valid
	public String facebook__userid;
	public int free_rewards_credit_given_with_game_purchase;

	public boolean allow_key_control;

	public byte[] huffman_table;
	public int arrow_modulation_factor;
	/**
	 * These explicit zeros match Java's default for int fields. dph_screen_w__use_macro_instead
	 * and dph_screen_y_offset_due_to_ad_banners have no initializer and also start at 0.
	 */
	public int dph_screen_h__backup_value_for_forcing_fullscreen = 0;
	public int dph_screen_h__use_macro_instead  =0;
	public int dph_screen_h__without_ad_banners  =0;
	public int dph_screen_y_offset_due_to_ad_banners__backup_value_for_forcing_fullscreen  =0;
	public boolean no_bg_color_shift;
	public int dph_screen_w__use_macro_instead;
	public int dph_screen_w__without_ad_banners  =0;
	public int dph_screen_y_offset_due_to_ad_banners;
	
	/**
	 * Starts false. The clip_rect fields below stay at 0 until assigned, so without this flag a
	 * zero-sized rectangle at the origin looks the same as one never set.
	 */
	private boolean clip_rect_valid = false;

	public int selected_opponent;
	boolean gs60_activity_indicator__like_iphones__enable;
	int gs60_activity_indicator__like_iphones__portrait_x;
	int gs60_activity_indicator__like_iphones__portrait_y;
	int gs60_activity_indicator__like_iphones__landscape_x;
	int gs60_activity_indicator__like_iphones__landscape_y;
	public GS60_SoundMgr m_GS60_SoundMgr;
	public boolean will_move_to_new_day_rollover_message;
	public PROJ_Canvas_Solitaire proj_canvas;
	public byte[] tableImage_RLE;
	public int tableImage__HighDeltaHue;
	public int tableImage__LowDeltaHue;
	public int tableImage__LastDeltaHue;
	public GS60_Android_Image tutorial_arrowImage;
	public boolean user_acknowledged_fb_session_lost;
	private int touchscreen__press_x__UNMODIFIABLE;
	private int touchscreen__press_y__UNMODIFIABLE;
	public boolean destroy_app_called;
	public int tableImage_ElapsedTimeForColoringPurposes;
	public int tableImage_LastTimeForColoringPurposes;
	public boolean select_user_menu_not_shown;
	// passed in as external param_tag/param_value pairs
	private String[] external_param__tags;
	// passed in as external param_tag/param_value pairs
	private String[] external_param__values_filename;
	// passed in as external param_tag/param_value pairs
	private String[] external_param__values_string;
	public GS60_MicrotransactionMgr m_GS60_MicrotransactionMgr;
	private int partialRedrawClipRect1_x;
	private int partialRedrawClipRect1_y;
	private int partialRedrawClipRect1_w;
	private int partialRedrawClipRect1_h;
	private int partialRedrawClipRect2_x;
	private int partialRedrawClipRect2_y;
	private int partialRedrawClipRect2_w;
	private int partialRedrawClipRect2_h;
	/**
	 * Seconds since the epoch at which VIP ends.
	 */
	public int vip_expired_time;
	public boolean touchscreen_gesture__release_in_place;

	public boolean connected_to_daily_deal_server_today;
	
	PROJ_AnchorPointMgr anchor_point_mgr;
	public boolean need_to_piggy_back_unlimited_play;
	private String[] builtin_asset_download_mgr__required_file_list;
	private int	builtin_asset_download_mgr__required_file_count;
	private int	builtin_asset_download_mgr__failed_try_counter;
	private boolean	builtin_asset_download_mgr__ready_to_download_next_file;
	private int	builtin_asset_download_mgr__app_version_upon_last_success;
	private boolean	builtin_asset_download_mgr__checking_for_updates_right_now;
	private int	builtin_asset_download_mgr__checking_for_updates_file_index;
	private String builtin_asset_download_mgr__downloading_message;
	private boolean	builtin_asset_download_mgr__done_checking_for_updates;
	
	private boolean builtin_asset_download_mgr__must_get_updates_next_time;
	private boolean	builtin_asset_download_mgr__already_performed_termination_logic;

	/**
	 * Set to this in startApp, so it is null until startup begins and then refers to the most
	 * recently started instance.
	 */
	/**
	 * This reference is static, so every instance from the same class loader shares it. The fields
	 * around it belong to each instance.
	 */
	static GS60_Applet static_applet;
	public int[][] positional_data;
	/**
   * The registry holds 32 entries, and touchscreen__hotspot_registry__count must stay within that.
   * In the flags, the top byte is the priority (0-8) and the low bits select which events are
   * swallowed or turned into keys.
   */
	/**
	 * All six hotspot arrays are parallel and share one count, with a capacity of 32.
	 */
	/**
	 * These six arrays are parallel: entry i of each describes the same hotspot, and each is
	 * allocated with 32 slots when the object is built. The count below starts at 0. Any index of
	 * 32 or more throws ArrayIndexOutOfBoundsException, so the count must stay within 0..32.
	 */
	public int[] touchscreen__hotspot_registry__x = new int[32];
	public int[] touchscreen__hotspot_registry__y = new int[32];
	public int[] touchscreen__hotspot_registry__w = new int[32];
	public int[] touchscreen__hotspot_registry__h = new int[32];
	public int[] touchscreen__hotspot_registry__keycode = new int[32];
	public int[] touchscreen__hotspot_registry__flags = new int[32];
	// Touchscreen Related Globals (state)
	public int touchscreen__hotspot_registry__count;
	public GS60_Canvas next_canvas;
	// Background Thread Globals
	/**
	 * Starts null, with no thread assigned. The terminate flag and the menu id start at false and
	 * 0.
	 */
	Thread background_thread = null;
	boolean background_thread__terminate = false;
	int background_thread__background_load__menu_id = 0;
	int cur_alpha = 255;

	public boolean suspend_flag;
	public boolean exit_requested;
	/**
	 * A byte holds at most 127, and incrementing past that wraps to -128. The same limit applies
	 * to text_screen_after_first_win_shown.
	 */
	public byte consecutive_login;

	public boolean was_a_saved_game;
	public boolean background_flag;
	public int app_start_date;
	public int default_bg_number;
	public boolean option_auto_win;
	public GS60_Android_Image hudImage;
	public GS60_Android_Image handImage;
	
	public GS60_Android_Image flipAgainImage;
	
	public int pile_compression_rate;
	public boolean layout_right_adjustify;
	public int pile_compression_none;
	public GS60_Android_Image emptySpotImage_Spade;
	public GS60_Android_Image emptySpotImage_Heart;
	public GS60_Android_Image emptySpotImage_Diamond;
	public GS60_Android_Image emptySpotImage_Club;
	GS60_Android_Image banner;
	GS60_Android_Image banner_icon;
	GS60_Android_Image daily_deal_menu_icons;
	GS60_Android_Image daily_deal_menu_numbers;
	GS60_Android_Image daily_menu_game_hand_1;
	GS60_Android_Image daily_menu_game_hand_2;
	GS60_Android_Image daily_menu_game_hand_3;
	GS60_Android_Image daily_menu_game_hand_4;
	GS60_Android_Image daily_menu_hand_circle;
	GS60_Android_Image daily_menu_hand_circle_hilight;
	GS60_Android_Image daily_menu_game_previews;
	GS60_Android_Image daily_menu_game_titles;
	GS60_Android_Image daily_menu_credit_icon;
	GS60_Android_Image daily_menu_arrows;
	GS60_Android_Image leaderboard_vip;
	GS60_Android_Image leaderboard_rank_circle;
	public int current_daily_deal_version;
	public int daily_deal_selected_game;
	public int old_applied_background;
	public int old_applied_cardback;
	public int old_applied_background_row_num;
	public int old_applied_cardback_row_num;
	public short previous_selected_product;
	/**
	 * Each int bitmask here holds at most 32 flags. Setting bit 31 makes the value negative, so a
	 * test like mask > 0 would miss it.
	 */
	public int daily_deals_played_bitmask;
	public int new_date_detection_state;
	public int second_until_mid_night;
	public int time_when_second_until_mid_night_is_set;
	public int last_menu_id_before_jumping_to_new_day_rolling;
	public boolean shown_first_daily_deal_text;
	public boolean shown_first_time_rewards_store_text;
	public boolean shown_first_time_arcade_game_text;
	// RC
	public int rc_cost_to_play_arcade_game;
	public int rc_box_flash_time;
	public int current_rewards_store_dl_thumbnails_strip;
	
	public boolean rewards_store_item_auto_apply;
	
	public int num_of_get_more_credits;
	/**
	 * This field, m_GS60_FBConnectMgr, external_text_mgr and huffman_bitstream are created with
	 * the object, so none of them is null right after construction. Other manager references, such
	 * as m_GS60_SoundMgr, m_GS60_Net and menu_mgr, start null until assigned.
	 */
	public PROJ_LeaderboardMgr m_GS60_Leaderboard = new PROJ_LeaderboardMgr(); 
	/**
	 * Slots 0 to 2 are the bottom buttons and 4 is the post-score bar; the pressed one is drawn
	 * with its highlight image.
	 */
	public int leaderboard_button_pressed;
	public boolean contacted_leaderboard_server_this_launch;
	public int cur_bg_data_row_num;
	// Hint Player Related
	public int cur_bg_number;
	public int num_of_current_bgs;
	/**
	 * Advanced only when the wheel is spun.
	 */
	// state of the random number generator
	/**
     * Generator state for respawning menu objects; after each step it stays within 0..2^31-1.
     */
	int rng;
	public int current_preview_image_loaded;
	public boolean need_to_pop_up_rating_dialog;
	
	public GS60_Android_Image sbIconImage;
	public GS60_Android_Image sbOkImage;
	public GS60_Android_Image feed_icon_glow;

	public GS60_Android_Image cardGlowImage;
	public GS60_Android_Image cardShadowImage;
	public GS60_Android_Image cardBackImage;
	
	public int cur_card_back;
	public int num_of_current_cardbacks;
	public int default_cb_number;
	public int cur_empty_pile_color;
	public int cur_empty_pile_highlighted_color;
	public int empty_pile_fill_color;
	public int empty_pile_fill_highlighted_color;
	public int cur_empty_pile_line_color;
	public int cur_empty_pile_line_highlighted_color;
	public int empty_pile_line_color;
	public int empty_pile_line_highlighted_color;
	
	public String empty_pile_text;
	public int bg_fill_color;

	public GS60_Android_Image pileNumbersImage;
	public GS60_Android_Image numbersImage;
	public GS60_Android_Image tableImage;
	public int cardback_w__unscaled;
	public int cardback_h__unscaled;
	public int cardfront_w__unscaled;
	public int cardfront_h__unscaled;
	public boolean dph_draw_softbuttons;
	
	//UPDATES stats for time stats
	public int tracking__time_focus_time;
	public int tracking__table_graphic_tracking_slot;

	/**
	 * Raw Vector, so elements come back as Object and need a cast. Each Vector method is
	 * synchronized on its own, but a sequence of calls is not atomic.
	 */
	public Vector dialogs = new Vector();
	private boolean png_checksum__crc_table_computed;

	GS60_Android_Image menu_bar_icon;
	public boolean need_to_display_wheel;

	public int wheel_last_spin_time;

	public boolean preview_held;

	public int wheel_spin_stopped_frame_index;

	public int wheel_spin_speed;

	// 0 is not spinning, then not 0 is spinning
	public int wheel_spin_state;
	public int wheel_dist;
	public boolean entered_get_more_credits;

	private boolean free_credit_given;
	boolean destroy_app_already_called_manually;
	public boolean dph_sb_bar_willing_to_slide_out;

	// Sin Table Globals
	// Quarter-wave sine table: sin(i / 128 * pi / 2) scaled by 16384.
	/**
	 * Allocated with 129 entries, all 0 until filled, so valid indices are 0..128.
	 */
	public short[] sin_table = new short[129];
	public GS60_FacebookConnectMgr m_GS60_FBConnectMgr = new GS60_FacebookConnectMgr();

	private GS60_Android_Image PROJ_menuTitleImage;
	public int achievements_available_reward_points;
	public byte[] achievements_cur_completion;
	public int achievements_cur_reward_points;
	public int[] achievements_last_complete_count;
	public int achievements_last_reward_points;
	public int achievements_mask_win_each_game_once;
	public int achievements_mask_win_every_game_mode_once;
	public byte[] achievements_maximum;
	public int[] achievements_reward_points;
	public int achievements_text_index;
	public int[] achievements_total_complete_count;
	// Achievements Feature support
	public byte[] achievements_tracker;
	public GS60_Android_Image achievements_trophy;
	public byte[] achievements_type;
	/**
     * Much of the drawing goes through this reference instead of this, so it must be set before
     * any draw method runs.
     */
	/**
	 * Every case reads screen size, fonts and text through this.
	 */
	private GS60_Applet applet;
	public boolean auto_score_posting;
	public int bit_array__option_touch_control_tap_tap_mode;
	private boolean builtin_asset_download_mgr__previous_crash_detected;
	public ProgressDialog builtin_asset_download_mgr__progress_dialog;
	// Card Graphics
	public boolean cards_loaded;
	public int consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations;
	// Application Phase Variables
	int cur_color;
	GS60_GraphicalFont cur_font;
	public sStats cur_game_stats;
	int current_preview_store_icon_index;
	// This is the custom game that is actually 'in play'.
	// Custom Solitaire Globals
	public sCustomSolitaireGameBase custom_game;
	public byte[] custom_game_table_lightmap;
	public int custom_game_table_lightmap__lower_limit;
	public int custom_game_table_lightmap__upper_limit;
	public int custom_game_table_lightmap__y_center__bot_of_range;
	public int custom_game_table_lightmap__y_center__top_of_range;
	public int daily_deals_seen_bitmask;
	public int daily_deals_seen_bitmask_since_last_sync;
	public boolean dialog_needs_repaint;
	public boolean dph_allow_menu_music;
	public int dph_canvas_h;
	public int dph_card_mask;
	public boolean dph_dont_allow_number_key_navigation_in_menu;
	public int dph_screen_h__previous_value_for_detecting_change;
	/**
	 * Compared against the current screen width to spot a change; the helper increments it so the
	 * next recalculation always sees a mismatch.
	 */
	public int dph_screen_w__previous_value_for_detecting_change;
	public boolean dph_slide_out_softbuttons;
	public int dph_softbutton_bar_height;
	public boolean drawwrappedtext_avoidance_box_active;
	public int drawwrappedtext_avoidance_box_w;
	public int drawwrappedtext_avoidance_box_x;
	public int drawwrappedtext_avoidance_box_y;
	public int drawwrappedtext_avoidance_box_y2;
	public int drawwrappedtext_bad_wrap_count;
	public boolean drawwrappedtext_dont_draw_straddler_at_bottom;
	public int drawwrappedtext_end_of_text_x;
	public int drawwrappedtext_end_of_text_y;
	public int drawwrappedtext_font_height;
	public int drawwrappedtext_last_char_width;
	public int drawwrappedtext_line_count;
	public int drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h;
	public int drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char;
	public int dynamic_cur_table_colors;
	/**
	 * Starts at 0 in startApp; valid box indices run from 0 to 10, matching the array length of
	 * 11.
	 */
	public int dynamic_little_boxes__cur_index;
	public boolean dynamic_table_recoloring__last_gameover_state;
	public int dynamic_table_recoloring__paint_count;
	public int facebook__publish_feed_condition;
	public GS60_Android_Image facebook_connect_btn;
	public GS60_Android_Image facebook_logout_btn;
	public GS60_Android_Image facebook_small_icon;
	public GS60_Android_Image firework_sparkle;
	public boolean full_redraw;
	public boolean full_redraw_this_frame;
	public int game_font_height;
	private int game_table_preview__focus_h;
	private int game_table_preview__focus_w;
	private int game_table_preview__focus_x;
	private int game_table_preview__focus_y;
	// GLOBAL Save Data Globals
	public boolean global_save_data_loaded;
	public int gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead;
	public int hotkey_box_size;
	public boolean info_dialog_control__have_introduced_avatar;
	public int inhibit_softbutton_drawing_count;
	public boolean init_game_data_called;
	public boolean is_account_merged;
	public boolean just_got_4x_on_wheel;
	public boolean keep_informed;
	public short last_played_game_button_index;
	public int last_raw_keycode;
	public short last_selected_game_button_index;
	public short last_selected_product;
	public int leaderboard_current_daily_rank;
	GS60_Android_Image menu_bg;
	public int menu_bg_screen_xoff;
	public int menu_bg_screen_yoff;
	GS60_Android_Image menu_bg_top;
	public GS60_Android_Image menu_big_digits;
	GS60_Android_Image menu_credit_bar_bg_free;
	GS60_Android_Image menu_credit_bar_bg_overlay;
	GS60_Android_Image menu_credit_bar_digits;
	GS60_Android_Image menu_frame;
	GS60_Android_Image menu_icon_big;
	GS60_Android_Image menu_icon_lit;
	GS60_Android_Image menu_label_report_user;
	GS60_Android_Image menu_label_sync_score;
	GS60_Android_Image menu_play_button_landscape;
	GS60_Android_Image menu_play_button_portrait;
	/**
	 * 0 picks the menu_bar5 background. 1 and 2 pick the selected frame of the first or second
	 * play button.
	 */
	int menu_play_selected_button;
	GS60_Android_Image menu_score_bar_bg;
	GS60_Android_Image menu_score_bar_icon;
	GS60_Android_Image menu_text_label;
	// bg overlay stuff
	GS60_Android_Image menu_title_logo;
	GS60_Android_Image menu_title_logo_sm;
	GS60_Android_Image menu_toggle_button_background;
	public boolean need_to_check_for_day_rollover;
	public boolean need_to_restart_timer;
	public String net_post_data;
	public int network__userid;
	public boolean network_updates__auto_check;
	public byte[] network_updates__check_file;
	public int network_updates__check_file_len;
	// Network updates
	public int network_updates__cmshop_id__gmg;
	public int network_updates__cmshop_id__gmg_2;
	public int network_updates__cur_mktg_version_downloaded;
	public int network_updates__last_mktg_version_downloaded;
	public int network_updates__next_check_time;
	public int network_updates__next_check_time__specified_by_script;
	public int new_icon_bitmask;
	public int next_auto_post_score_prompt_time;
	public GS60_Canvas next_canvas__secondary;
	private boolean next_canvas__secondary__needs_swapping;
	public int numbers_subimage_height;
	public int numbers_subimage_width;
	public int on_sale_bitmask;
	public int per_game_save_data__cur_game_index;
	public int piggy_back_score_bitmask;
	private int[][] positional_data__files;
	public GS60_Android_Image post_score_button_bg;
	public GS60_Android_Image post_score_button_bg_hilight;
	public GS60_Android_Image preview_arrow;
	public int preview_arrow_cur_time;
	public int preview_arrow_degree;
	public int preview_arrow_offset;
	public GS60_Android_Image preview_cards_layout;
	public int preview_delta_movement;
	public int preview_last_game_in_focus;
	GS60_Android_Image preview_store_icon_frame;
	GS60_Android_Image preview_store_large_icon;
	public int preview_text_scroll_dir;
	public int preview_text_scroll_h;
	public GS60_Android_Image rewards_store_builtin_thumbnails;
	GS60_Android_Image sale_tag;
	public int softbutton_font_height;
	boolean sound_enabled;
	public GS60_Android_Image sparkle__animation;
	// Detailed game stats
	// Sorted list of stats
	public sStats[] stats;
	public int tableImage_x;
	public int tableImage_y;
	public boolean termination_save_performed;
	GS60_Android_Image text_frame;
	public byte text_screen_after_first_win_shown;
	private int time__last_draw_menu_bg_overlay;
	private int timer_trigger_time;
	// Daily Deal Stats
	public int total_wheel_spin_bonus;
	public int touchscreen__cur_time;
	public int touchscreen__cur_x;
	public int touchscreen__cur_y;
	public boolean touchscreen__held;
	public boolean touchscreen__key_was_really_a_hotspot_click;
	public int touchscreen__press_time;
	public int touchscreen__press_x;
	public int touchscreen__press_y;
	public int touchscreen__prev_time;
	public int touchscreen__prev_x;
	public int touchscreen__prev_y;
	public int touchscreen_gesture__significant_delta_x;
	public int touchscreen_gesture__significant_delta_y;
	public boolean tracking__card_back_drawn;
	public int ts_shadow_and_pile_xoff;
	public int ts_shadow_and_pile_yoff;
	public int tutorial_prompt_to_view_text_bitmask;
	public GS60_Android_Image wheel_arrows;
	public GS60_Android_Image wheel_digits;
	public GS60_Android_Image wheel_frames;
	public GS60_Android_Image wheel_icon;
	public GS60_Android_Image wheel_spin;
	public GS60_Android_Image wheel_squares;
	public GS60_Android_Image wheel_streak;
	public GS60_Android_Image wheel_streak_lg;
	public GS60_Android_Image win_lose_dialog_image;
	/**
	 * These three arrays are parallel and share one index, so entry i of category, item and count
	 * belong together. Each has 1000 slots, and any index of 1000 or more throws. Category is a
	 * byte, so it holds only -128..127.
	 */
	public byte[] usage_tracking__category = new byte[1000];
	public int[] usage_tracking__item = new int[1000];
	public int[] usage_tracking__count = new int[1000];
	/**
	 * Allocated with 256 entries, all 0. png_checksum__crc_table_computed starts false alongside
	 * it. Nothing here fills the table, so it holds only zeros until other code writes to it.
	 */
	private int[] png_checksum__crc_table = new int[256];
	/**
	 * Both arrays have one slot, so only index 0 is valid. Entry 0 of each belongs to the same
	 * file: its name and its row count.
	 */
	private String[] positional_data__filenames = new String[1];
	private int[] positional_data__num_rows = new int[1];
	public GS60_ExternalText external_text_mgr = new GS60_ExternalText();
	public GS60_BitStreamReader huffman_bitstream = new GS60_BitStreamReader();
	/**
	 * These eight arrays are parallel: index k (0 to 10) is one little box, and all eight slots of
	 * a box are rewritten together by PROJ_DynamicRotation_NotifyAspectRatioChange.
	 */
	/**
	 * One slot per dynamic little box. startApp fills all 11 indices in the order 0, 10, 1 to 7,
	 * 9, 8, which is harmless because no entry reads another.
	 */
	/**
	 * Eight parallel arrays of 11 slots each. Indices 0..10 address the same box in every one of
	 * them.
	 */
	int[] dynamic_little_boxes__title_x = new int[11];
	int[] dynamic_little_boxes__title_y = new int[11];
	int[] dynamic_little_boxes__title_w = new int[11];
	int[] dynamic_little_boxes__title_h = new int[11];
	int[] dynamic_little_boxes__button_x = new int[11];
	int[] dynamic_little_boxes__button_y = new int[11];
	int[] dynamic_little_boxes__button_w = new int[11];
	int[] dynamic_little_boxes__button_h = new int[11];
	/**
	 * Size matches the 17 flags read in LoadGame_GlobalData.
	 */
	/**
	 * There are 17 entries here, one more than the 16 used by the other per-game arrays; the save
	 * loop writes all 17.
	 */
	/**
	 * This array has 17 slots but play_style__last_selected below has 16. Index 16 is valid here
	 * and throws there, so the two cannot share a loop bound.
	 */
	boolean[] game_really_start__done_intro_and_tutorial = new boolean[17];
	public int[] play_style__last_selected = new int[16];
	/**
	 * Both image arrays start with every slot null: 6 slots here and 13 in menu_button_bg. Drawing
	 * code must not dereference a slot before it is loaded.
	 */
	GS60_Android_Image[] menu_credit_bar_bg = new GS60_Android_Image[6];
	GS60_Android_Image[] menu_button_bg = new GS60_Android_Image[13];
	/**
	 * Fixed at 32 slots; PROJ_destroyApp clears exactly 32 entries.
	 */
	/**
	 * 32 slots, each null until a name is assigned.
	 */
	public String[] achievements_names = new String[32];

	GS60_Applet()
	{
		for( int i = 0 ; i < 32 ; i++ )
		{
			achievements_names[ i ] = new String();
		}
	}
	
	
	private void BuiltinAssetDownloadMgr_Load()
	{
		boolean crash_detected = true;
		
		
		FileInputStream input_stream = null;
		try {
			input_stream = GS60_Android_Main.gs60_android_main.openFileInput( "builtin_asset_download_mgr.sav" );
			if( input_stream != null )
			{
				if( applet.LoadSave_ReadU8( input_stream ) != 53 )
				{
					input_stream.close();
					input_stream = null;
				}
			}
		} catch( Exception e ) { input_stream = null; }
		
		try {
			builtin_asset_download_mgr__app_version_upon_last_success = applet.LoadSave_ReadS32( input_stream );
			builtin_asset_download_mgr__previous_crash_detected = applet.LoadSave_ReadBool( input_stream );
			builtin_asset_download_mgr__must_get_updates_next_time = applet.LoadSave_ReadBool( input_stream );
			this.builtin_asset_download_mgr__failed_try_counter = applet.LoadSave_ReadS32( input_stream );
			crash_detected = applet.LoadSave_ReadBool( input_stream );
		} catch( Exception e ) { }
		
		if( input_stream != null ) try{
			input_stream.close();
		} catch( Exception e ) { }
		
		// Special case - we want to do updates whenever the app version changes
		if( builtin_asset_download_mgr__app_version_upon_last_success != 33817088 )
		{
			this.builtin_asset_download_mgr__must_get_updates_next_time = true;
		}

		// Special case - we want to do updates if we crash before getting to the packed files
		if( crash_detected )
		{
			this.builtin_asset_download_mgr__previous_crash_detected = true;
			builtin_asset_download_mgr__failed_try_counter++;
		}
	}
	
	
	
	// crash_detected is read back as the crash flag by BuiltinAssetDownloadMgr_Load
	private void BuiltinAssetDownloadMgr_Save( boolean crash_detected )
	{
		FileOutputStream output_stream = null;
		try {
			output_stream = GS60_Android_Main.gs60_android_main.openFileOutput( "builtin_asset_download_mgr.sav", 0 );
			applet.LoadSave_Write8( output_stream, 53 );
		} catch( Exception e ) { output_stream = null; }

		try {
			applet.LoadSave_Write32( output_stream, builtin_asset_download_mgr__app_version_upon_last_success );
			applet.LoadSave_WriteBool( output_stream, builtin_asset_download_mgr__previous_crash_detected );
			applet.LoadSave_WriteBool( output_stream, builtin_asset_download_mgr__must_get_updates_next_time );
			applet.LoadSave_Write32( output_stream, builtin_asset_download_mgr__failed_try_counter );
			applet.LoadSave_WriteBool( output_stream, crash_detected );
 		} catch( Exception e ) { }
		
		if( output_stream != null ) try{
			output_stream.close();
		} catch( Exception e ) { }
		
		if( false ) try {
			GS60_Android_Main.gs60_android_main.deleteFile( "builtin_asset_download_mgr.sav" );
		} catch( Exception e ) { }
				
	}
	
	
	
	private void BuiltinAssetDownloadMgr_Check_Callback( int result_code, byte net_data[], int net_data_len )
	{
		// process the downloaded data
		if( result_code == 0 )
		{
			StringBuffer tempsb = null; StringBuffer tempsb2; tempsb = new StringBuffer( 127 ); tempsb2 = new StringBuffer( 4096 - 1 );

			tempsb2.setLength( 0 );
			if( ServerResponseParser_ExtractStringParameter( "BIDL_Error", net_data, net_data_len, tempsb2 ) )
			{
				GS60_Android_Main.gs60_android_main.createAlert( 0, "Error", tempsb2.toString(), "Exit", 0, 0, -1, null, 0, 0, 0, null, 0, 0, 0 );
			}
			else
			{
				tempsb2.setLength( 0 );
				if( ServerResponseParser_ExtractStringParameter( "BIDL_DL_Msg", net_data, net_data_len, tempsb2 ) )
				{
					builtin_asset_download_mgr__downloading_message = tempsb2.toString();
				}

				tempsb2.setLength( 0 );
				ServerResponseParser_ExtractStringParameter( "BIDL_NumFiles", net_data, net_data_len, tempsb2 );
				builtin_asset_download_mgr__required_file_count = ConvertStringBufferToInt( tempsb2, 0 );
				builtin_asset_download_mgr__checking_for_updates_file_index = 0;
				if( builtin_asset_download_mgr__required_file_count > 0 )
				{
					builtin_asset_download_mgr__required_file_list = new String[ builtin_asset_download_mgr__required_file_count ];
				
					for( int i = 0 ; i < builtin_asset_download_mgr__required_file_count ; i++ )
					{
						tempsb.setLength( 0 );
						tempsb.append( "BIDL_File" ); tempsb.append( i );
						tempsb2.setLength( 0 );
						ServerResponseParser_ExtractStringParameter( tempsb.toString(), net_data, net_data_len, tempsb2 );
						
						builtin_asset_download_mgr__required_file_list[ i ] = tempsb2.toString();
					}

					builtin_asset_download_mgr__ready_to_download_next_file = true;
				}
				else
				{				
					// No required files, we're done
					builtin_asset_download_mgr__failed_try_counter++; // No updates found, but this is not a successful completion!					
					builtin_asset_download_mgr__done_checking_for_updates = true;
					builtin_asset_download_mgr__checking_for_updates_right_now = false;
				}
			}
		}
		else
		{
			GS60_Android_Main.gs60_android_main.createAlert( 0, "Error", "Could not connect to server, please check your network settings and try again.", "Exit", 0, 0, -1, null, 0, 0, 0, null, 0, 0, 0 );
		}		
	}
	

	
	private void BuiltinAssetDownloadMgr_Download_Callback( int result_code, byte file_data[], int file_data_len )
	{
		// no errors -- now have the GS60_AssetMgr check the received file
		if( result_code == 0 )
		{
			if( !GS60_AssetMgr.PackFileIsValid( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] ) )
			{
				result_code = 14;
			}
		}
	
		// if there are errors, delete the file if it exists and fail
		if( result_code != 0 )
		{
			try {
			GS60_Android_Main.gs60_android_main.deleteFile( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] );
			} catch( Exception e ) { }

			GS60_Android_Main.gs60_android_main.createAlert( 0, "Error", "Download failed, please try again later. Code:" + result_code, "Exit", 0, 0, -1, null, 0, 0, 0, null, 0, 0, 0 );
			builtin_asset_download_mgr__must_get_updates_next_time = true;
			BuiltinAssetDownloadMgr_Save( true );
		}
		else // if no errors, move on to next file
		{
			builtin_asset_download_mgr__checking_for_updates_file_index++;
			builtin_asset_download_mgr__ready_to_download_next_file = true;
		}
	}
	
	
	
	private void BuiltinAssetDownloadMgr_TriggerNextDownload()
	{
		while( builtin_asset_download_mgr__checking_for_updates_file_index < builtin_asset_download_mgr__required_file_count )
		{	
			// Check if file already exists, in which case try the next file
			if( GS60_AssetMgr.PackFileExists( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] ) )
			{	
				builtin_asset_download_mgr__checking_for_updates_file_index++;
			}
			else // If the file doesn't exist, start downloading
			{		
				if( builtin_asset_download_mgr__downloading_message != null )
				{
					Message.obtain( GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 3, builtin_asset_download_mgr__downloading_message ).sendToTarget();
				}
				
				StringBuffer post_aug = new StringBuffer( 1023 );
				post_aug.setLength( 0 );
				
				
				if( applet.m_GS60_Net == null )
				{
					applet.m_GS60_Net = new GS60_Net();
					if( applet.m_GS60_Net != null )
					{
						if( applet.m_GS60_Net.Init( applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead( "PROJ_DL_Server", "" ) ) != 0 )
						{
							applet.m_GS60_Net = null;
						}
					}
				}
				
				{
				post_aug.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_Download_URL", "" ) );
				post_aug.append( "?rnd=" );
				post_aug.append( 0xFFFF & (((int)SystemClock.uptimeMillis()) * (1+applet.network__userid)) );
								
				applet.m_GS60_Net.GetFileInit( post_aug.toString(), 80, 2 ); 
				
				post_aug.setLength( 0 );
				post_aug.append( "&lang=eng" );
				post_aug.append( "&app=" ); 
				post_aug.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_APP_NAME", "unspecified" ) );
				post_aug.append( "&filename=" );
				post_aug.append( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] );

				applet.net_post_data = null;
				applet.net_post_data = post_aug.toString();
				try {
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Type", "application/x-www-form-urlencoded" );
				} catch( Exception e ) { }
				try {
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Language", "en-US" );
				} catch( Exception e ) { }
				try {
				applet.m_GS60_Net.delayed_execute__header_hash.put( "User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0" );
				} catch( Exception e ) { }
				try {
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Connection", "close" );			
				} catch( Exception e ) { }
				}	

				applet.m_GS60_Net.GetFile_SetPostData_Text( applet.net_post_data );

				
				if( applet.m_GS60_Net.Idle() )
				{
					final String temp = builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ];
					Thread new_thread = new Thread(new Runnable() { 
						public void run() {
							int result_code;

							try
							{
								result_code = applet.m_GS60_Net.GetFileExecute( temp );
							}
							catch( Exception e )
							{
								try
								{
									result_code = -8; 
									applet.m_GS60_Net.file_data = null; 
									applet.m_GS60_Net.file_data_len = 0;
								}
								catch( Exception e2 )
								{
									return;
								}
							}
							
							try 
							{
								synchronized ( GS60_Android_Main.gs60_android_main.sync ) 
								{ 
										BuiltinAssetDownloadMgr_Download_Callback( result_code, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len );
									
										applet.m_GS60_Net.file_data = null; // clean up
								}
							} 
							catch( Exception e ) 
							{ 
								
							}
						}
					});
					
					new_thread.setPriority( 3 );
					new_thread.start();
				}
				else
				{
					BuiltinAssetDownloadMgr_Download_Callback( 2, null, 0 );
				}
				
				return;
			}
		}// END DOWNLOAD WHILE LOOP		


		// Erase old files
		String[] fnames; fnames = GS60_Android_Main.gs60_android_main.getFilesDir().list();
		for( int i = 0 ; i < fnames.length ; i++ )
		{
			if( fnames[ i ].startsWith( "pa_bidl" ) )
			{
				boolean go_ahead_and_delete = true;
				for( int j = 0 ; j < builtin_asset_download_mgr__required_file_list.length ; j++ )
				{
					if( fnames[ i ].equals( builtin_asset_download_mgr__required_file_list[ j ] ) )
					{
						go_ahead_and_delete = false;
						break;
					}
				}
						
				if( go_ahead_and_delete ) try {
					GS60_Android_Main.gs60_android_main.deleteFile( fnames[ i ] );
				} catch( Exception e ) {  }
			}
		}

		// done with all files - save progress
		builtin_asset_download_mgr__app_version_upon_last_success = 33817088;
		builtin_asset_download_mgr__must_get_updates_next_time = false;
		builtin_asset_download_mgr__previous_crash_detected = false;
		builtin_asset_download_mgr__failed_try_counter = 0;
		builtin_asset_download_mgr__done_checking_for_updates = true;
		builtin_asset_download_mgr__checking_for_updates_right_now = false;
	}
	
	
	byte num_of_game_opt_var[] = new byte[ 16 ];
	int wheel_values[] = new int[ 16 ];
	
	// Rewards Store
	GS60_Android_Image rewards_store_dl_thumbnails[] = new GS60_Android_Image[ 32 ];
	int rewards_store_purchased_list[][] = new int[3][8];
	int rewards_store_num[] = new int[3];
	// Rewards Store Support
	short rewards_slots_row_num_card_back[] = new short[1];
	short rewards_slots_row_num_background[] = new short[1];
	short rewards_slots_id_card_back[] = new short[1];
	short rewards_slots_id_background[] = new short[1];
	
	// Scratch Off Game
	public int winnable_game_numbers[] = new int[ 16 ];
	public byte winnable_game_play_style[] = new byte[ 16 ];
	
	// Daily Deal
	public int daily_deal_best_scores[] = new int[ 3 ];
	public byte daily_deal_selected_deal[] = new byte[ 3 ];
	public byte daily_deal_game_type[] = new byte[ 15 ];
	public int daily_deal_game_num[] = new int[ 15 ]; 
	public byte daily_deal_play_type[] = new byte[ 15 ]; 
	public int daily_deal_cost[] = new int[ 15 ]; 
	public int daily_deal_score[] = new int[ 15 ];
	public int daily_deal_piggy_back_score[] = new int[ 15 ];
	
	
	public GS60_GraphicalFont graphical_font = new GS60_GraphicalFont();
	public GS60_GraphicalFont graphical_font_text = new GS60_GraphicalFont();
	public GS60_GraphicalFont graphical_font_header = new GS60_GraphicalFont();
	public GS60_GraphicalFont graphical_font_text_small = new GS60_GraphicalFont();
	public GS60_GraphicalFont graphical_font_menu_reg = new GS60_GraphicalFont();
	public GS60_GraphicalFont graphical_font_title = new GS60_GraphicalFont();
	public GS60_GraphicalFont game_font = new GS60_GraphicalFont();
	
	
	public byte per_game_save_data[] = new byte[ 439 ];

	
	
	
	public GS60_Sound Sound_CardSelect = new GS60_Sound();
	public GS60_Sound Sound_MoveBad = new GS60_Sound();
	public GS60_Sound Sound_MoveGood = new GS60_Sound();
	public GS60_Sound Sound_MoveUndo = new GS60_Sound();
	public GS60_Sound Sound_MoveHome = new GS60_Sound();
	public GS60_Sound Sound_WinMusic = new GS60_Sound();
	/* Sound */
	public GS60_Sound Sound_MenuBack = new GS60_Sound();
	public GS60_Sound Sound_MenuSelect = new GS60_Sound();

	
	/**
	 * Feed icons, loaded on demand at slot icon number - 1.
	 */
	public GS60_Android_Image feed_icons[] = new GS60_Android_Image[11-1];
	public GS60_Android_Image cardFaceImage[] = new GS60_Android_Image[4];
	/**
	 * Bottom-button images, loaded on demand from /menu_bbuttonN.png at slot N - 1.
	 */
	GS60_Android_Image menu_button[] = new GS60_Android_Image[ 3 * 2 ];
	
	public short each_game__cur_card_back_icon_index[] = new short[16];
	public short each_game__cur_background_icon_index[] = new short[16];	
	public short each_game__cur_card_back_row_num[] = new short[16];
	public short each_game__cur_background_row_num[] = new short[16];	
	public short each_game__cur_card_back_id[] = new short[16];
	public short each_game__cur_background_id[] = new short[16];	
	
	public int[][] card_info = new int[18][4];
	public int[] card_size_available = new int[18];
	
	// Facebook posting ability support
	public boolean[] facebook__feed_post_question_prompted = new boolean[16];
    
	public GS60_Net m_GS60_Net = null;
	private int external_param__num_tag_values = 0;





	private void ExternalParam_LoadFiles()
	{
		external_param__tags = new String[40];
		external_param__values_filename = new String[40];
		external_param__values_string = new String[40];
		external_param__num_tag_values = 0;

		external_param__tags[ external_param__num_tag_values ] = "GS60PROJ_BIDL_Check_URL"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "http://www.assets-host.example/cgi-bin/bidl_mgr/bidl_mgr_check.php"; 
		external_param__values_string[ external_param__num_tag_values ] = "http://www.assets-host.example/cgi-bin/bidl_mgr/bidl_mgr_check.php"; 
		external_param__num_tag_values++;

		external_param__tags[ external_param__num_tag_values ] = "GS60PROJ_BIDL_Download_URL"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "http://www.assets-host.example/cgi-bin/bidl_mgr/bidl_dl_passthru.php"; 
		external_param__values_string[ external_param__num_tag_values ] = "http://www.assets-host.example/cgi-bin/bidl_mgr/bidl_dl_passthru.php"; 
		external_param__num_tag_values++;

		external_param__tags[ external_param__num_tag_values ] = "GS60PROJ_BIDL_APP_NAME"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "sol_free"; 
		external_param__values_string[ external_param__num_tag_values ] = "sol_free"; 
		external_param__num_tag_values++;

		
		external_param__tags[external_param__num_tag_values] = "PROJ_DL_URL";
		external_param__values_filename[external_param__num_tag_values] = "sol4_dl_check.php";
		external_param__values_string[external_param__num_tag_values] = "sol4_dl_check.php";
		external_param__num_tag_values++;

		external_param__tags[external_param__num_tag_values] = "PROJ_ITEM_URL";
		external_param__values_filename[external_param__num_tag_values] = "sol4_item_dl.php";
		external_param__values_string[external_param__num_tag_values] = "sol4_item_dl.php";
		external_param__num_tag_values++;

		external_param__tags[external_param__num_tag_values] = "LEADERBOARD_DL_URL";
		external_param__values_filename[external_param__num_tag_values] = "gs60_leaderboard.php";
		external_param__values_string[external_param__num_tag_values] = "gs60_leaderboard.php";
		external_param__num_tag_values++;

		
		
		external_param__tags[ external_param__num_tag_values ] = "PROJ_DL_Server"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "www.assets-host.example"; 
		external_param__values_string[ external_param__num_tag_values ] = "www.assets-host.example"; 
		external_param__num_tag_values++;
	
		external_param__tags[ external_param__num_tag_values ] = "PROJ_DL_Path"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "/cgi-bin/sol4/"; 
		external_param__values_string[ external_param__num_tag_values ] = "/cgi-bin/sol4/"; 
		external_param__num_tag_values++;
	
		external_param__tags[ external_param__num_tag_values ] = "LEADERBOARD_DL_Server"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "www.assets-host.example"; 
		external_param__values_string[ external_param__num_tag_values ] = "www.assets-host.example"; 
		external_param__num_tag_values++;
	
		external_param__tags[ external_param__num_tag_values ] = "LEADERBOARD_DL_Path"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "/cgi-bin/leaderboard/"; 
		external_param__values_string[ external_param__num_tag_values ] = "/cgi-bin/leaderboard/"; 
		external_param__num_tag_values++;
		
		external_param__tags[ external_param__num_tag_values ] = "PROJ_DL_Param"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "android_amazonmarket_normal"; 
		external_param__values_string[ external_param__num_tag_values ] = "android_amazonmarket_normal"; 
		external_param__num_tag_values++;

		external_param__tags[ external_param__num_tag_values ] = "PROJ_Heap"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "100000000"; 
		external_param__values_string[ external_param__num_tag_values ] = "100000000"; 
		external_param__num_tag_values++;

		external_param__tags[ external_param__num_tag_values ] = "Version"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "118"; 
		external_param__values_string[ external_param__num_tag_values ] = "118"; 
		external_param__num_tag_values++;

	}
	
	
	private void CancelTimer()
	{
		
	}
	

	private void GS60_CalculateCustomSettings()
	{
		dph_draw_softbuttons = true;
	}
	
	
	// CUSTOM CODE
	private void PROJ_CalculateCustomSettings()
	{
		dph_card_mask = -1;
	}
	//CUSTOMCODE END
  
  /**
   * Draws the game-select header area: for products other than 16 the title, the payout and a
   * preview image; for product 16 a framed message with its image. Then the left/right arrows with
   * touch hotspots and, in portrait, the position dots. Returns a layout value from
   * positional_data. Wherever positional_data is null, each lookup falls back to 1. Landscape
   * means width strictly greater than height.
   */
  private int PROJ_DrawButtonAreaTitle__GameSelect(boolean clip_scrolling_text, int x, int y, int caption_x, int caption_y)
  {
    if (last_selected_product != 16)
    {
    		applet.graphical_font_header.SetFontAndColor(0xA80000, 0xFFFFFF, 0);
    		menu_mgr.sb_small.setLength(0);
    		// Text id is the product index plus 7, so product 3 gives id 10.
    		applet.external_text_mgr.AppendStringBuffer(menu_mgr.sb_small, 0, (last_selected_product != 16 ? (last_selected_product + 7) : 1230));
			
    		int text_x = (applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead) ? (applet.positional_data != null ? applet.positional_data[0][93] : 1) : applet.dph_screen_w__use_macro_instead >> 1;
    		int text_y = (applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead) ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index];
		applet.DrawString(menu_mgr.sb_small.toString(), text_x, text_y, 1);

      int this_game = last_selected_product;
      // Only reached when the product isn't 16, so play_style__last_selected, with its 16 entries,
      // is read at indices 0 to 15.
      int payout_unevened_number = menu_mgr.arcade_game_payout[this_game][play_style__last_selected[this_game]];
      // Bit 18 of the unlock mask doubles the shown payout.
      int payout_evened_number = ((menu_mgr.unlocked_game_bitmask & (1 << 18)) != 0) ?  payout_unevened_number * 2 : payout_unevened_number;
      
      int nuh4 = DrawRCWithIconHeader(payout_evened_number, (applet.positional_data != null ? applet.positional_data[0][89] : 1), (applet.positional_data != null ? applet.positional_data[0][90] : 1));
      menu_mgr.sb_small.setLength(0);
      applet.external_text_mgr.AppendStringBuffer(menu_mgr.sb_small, 0, 1263);

      // The header text starts at the x returned by DrawRCWithIconHeader, plus an offset.
      int text_header_x = nuh4 + (applet.positional_data != null ? applet.positional_data[0][91] : 1);
      int text_header_y = (applet.positional_data != null ? applet.positional_data[0][90] : 1) + (applet.positional_data != null ? applet.positional_data[0][92] : 1);
      applet.DrawString(menu_mgr.sb_small.toString(), text_header_x, text_header_y, 2);

      	//PREVIEW THUMBNAILS
		int img_scale = (((applet.positional_data != null ? applet.positional_data[0][86] : 1) << 14) / 100);
		int img_x = ((applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead) ? ((applet.dph_screen_w__use_macro_instead >> 1) + (applet.positional_data != null ? applet.positional_data[0][84] : 1)) : (applet.dph_screen_w__use_macro_instead >> 1)) << 14;
		int img_y = ((applet.positional_data != null ? applet.positional_data[0][85] : 1) << 14);
      	// Reloads only when the product changes or the image isn't loaded, so scrolling back to
      	// the same product reuses the bitmap.
      	if (current_preview_image_loaded != last_selected_product || preview_cards_layout == null || !preview_cards_layout.isLoaded())
      	{
      		if (preview_cards_layout == null) preview_cards_layout = new GS60_Android_Image();
			preview_cards_layout.LoadImage("/preview_"+last_selected_product+".png");	
			current_preview_image_loaded = last_selected_product;
		}
		
		int cards_layout_image_w = preview_cards_layout.getWidth() << 14;
		int cards_layout_image_h = preview_cards_layout.getHeight() << 14;
      	// Widened to long because a fixed-point width times the scale overflows int. A 200 px
      	// image at 8192 gives 100 << 14.
      	int cards_layout_scaled_w = (int)(((long)cards_layout_image_w * img_scale) >> 14);
      	int cards_layout_scaled_h = (int)(((long)cards_layout_image_h * img_scale) >> 14);

		// centre horizontally: subtract half the scaled width (fixed point, 14 fractional bits)
		int cards_img_dest_ulx = img_x - (int)(((long)cards_layout_scaled_w << 14) / (2L << 14));	
	
        preview_cards_layout.DrawScaledSubImage(
			cards_img_dest_ulx, img_y,
			cards_img_dest_ulx + cards_layout_scaled_w, img_y,
			cards_img_dest_ulx , img_y + cards_layout_scaled_h,
			cards_img_dest_ulx + cards_layout_scaled_w, img_y + cards_layout_scaled_h,
			0, 0,
			cards_layout_image_w, cards_layout_image_h,
	      0xFFFFFF, 0);

    }
    else
    {
			menu_mgr.sb_large.setLength(0);
    		applet.external_text_mgr.AppendStringBuffer(menu_mgr.sb_large, 0, 1233);	
			int    msg_boxes_scroller_x = x;
  			int    msg_boxes_scroller_w = applet.dph_screen_w__use_macro_instead;
  			
				int text_insert_pixels_y_portrait = (GetFontHeight() >> 1) - (applet.positional_data != null ? applet.positional_data[0][97] : 1);
  				int text_insert_pixels_y = y + (applet.positional_data != null ? applet.positional_data[0][95] : 1);
  			if (applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead)
  			{
				//landscape
				text_insert_pixels_y_portrait = (GetFontHeight() >> 1) - (applet.positional_data != null ? applet.positional_data[0][100] : 1);
				text_insert_pixels_y =	y + (applet.positional_data != null ? applet.positional_data[0][98] : 1);
  			}
  			
			// This call's return value sets the height of the box drawn next.
			final int framed_text_g = DrawWrappedText(clip_scrolling_text, menu_mgr.sb_large.toString(),
    		msg_boxes_scroller_x,
    		text_insert_pixels_y,
    		msg_boxes_scroller_w - msg_boxes_scroller_x * 2,
     		applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index],
    		0,
			(0),
    		text_insert_pixels_y_portrait,	
    		0,0,-1);

		if (menu_frame == null || !menu_frame.isLoaded())
		{
			if (menu_frame == null) menu_frame = new GS60_Android_Image();
  			menu_frame.LoadImage("/menu_text_bg.png");
		}
		
		final int menu_text_bg_size = menu_frame.getWidth();
		// The box is 9-sliced from a square frame image, with corners one third of its width.
		DrawExpandingBox(menu_frame, (msg_boxes_scroller_x - (applet.positional_data != null ? applet.positional_data[0][30] : 1)), 
			(text_insert_pixels_y - (applet.positional_data != null ? applet.positional_data[0][31] : 1)), 
			applet.dph_screen_w__use_macro_instead - ((msg_boxes_scroller_x - (applet.positional_data != null ? applet.positional_data[0][30] : 1))*2),
			framed_text_g + (applet.positional_data != null ? applet.positional_data[0][31] : 1)*2,
			menu_text_bg_size, menu_text_bg_size, menu_text_bg_size/3, menu_text_bg_size/3);
		
		  // Drawn a second time, after the box, so the text sits on top of the frame.
		  DrawWrappedText(clip_scrolling_text, menu_mgr.sb_large.toString(),
    		msg_boxes_scroller_x,
    		text_insert_pixels_y,
    		msg_boxes_scroller_w - msg_boxes_scroller_x * 2,
     		applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index],
    		0,
		(0),
    		text_insert_pixels_y_portrait,	
    		0,0,-1);
		
		if (menu_mgr.arcade_16_upsell == null || !menu_mgr.arcade_16_upsell.isLoaded())
		{
			if (menu_mgr.arcade_16_upsell == null) menu_mgr.arcade_16_upsell = new GS60_Android_Image();
  			menu_mgr.arcade_16_upsell.LoadImage("/16upsell.png");
		}
		
		// The image is shown in portrait only, including a square screen.
		if (applet.dph_screen_w__use_macro_instead <= applet.dph_screen_h__use_macro_instead)
		{
				menu_mgr.arcade_16_upsell.DrawImage(((applet.dph_screen_w__use_macro_instead)/2 - (menu_mgr.arcade_16_upsell.getWidth() >> 1)), (applet.positional_data != null ? applet.positional_data[0][96] : 1) - (menu_mgr.arcade_16_upsell.getHeight() >> 1), 0xFFFFFF, 0);
		}
    }
	
	if (daily_menu_arrows == null || !daily_menu_arrows.isLoaded())
	{
		if (daily_menu_arrows == null) daily_menu_arrows = new GS60_Android_Image();
  		daily_menu_arrows.LoadImage("/menu_h_arrows.png");
	}

	// arrows blink every 400 ms
	final boolean on_off_on_off =  (((int)SystemClock.uptimeMillis()/400) %2) == 0;
	int arrow_w = daily_menu_arrows.getWidth() / 2;
	int arrow_h = daily_menu_arrows.getHeight() / 2;
	int arrow_y = applet.dph_screen_h__use_macro_instead >> 1;
	// The arrow sheet is 2x2 cells. The draw clips to one cell and offsets the whole sheet so the
	// wanted cell lands in it. Shifting up by arrow_h on alternate periods shows the bottom row.
	daily_menu_arrows.DrawSubImage((applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - arrow_w * 0, arrow_y, arrow_w, arrow_h,
									(applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - arrow_w * 0, arrow_y - (on_off_on_off? arrow_h : 0),0xFFFFFF, 0);
	
	applet.NoClip();
	// The hotspot covers exactly the drawn arrow cell.
	applet.Touchscreen_HotspotRegistry_AddHotspot((applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - arrow_w * 0, arrow_y, arrow_w, arrow_h, 12, 24);
		
	// The clip rect is arrow_w left of the mirrored edge, while the sheet sits 2 × arrow_w left,
	// so the right-hand column shows.
	daily_menu_arrows.DrawSubImage(applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - arrow_w * 1, arrow_y, arrow_w, arrow_h,
									applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - arrow_w * 2, arrow_y - (on_off_on_off? arrow_h : 0),0xFFFFFF, 0);
	
	applet.NoClip();
	applet.Touchscreen_HotspotRegistry_AddHotspot(applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - arrow_w * 1, arrow_y, arrow_w, arrow_h, 13, 24);

	if (applet.dph_screen_w__use_macro_instead  < applet.dph_screen_h__use_macro_instead)
	{	
		if (menu_mgr.arcade_select_dots == null || !menu_mgr.arcade_select_dots.isLoaded())
		{
			if (menu_mgr.arcade_select_dots == null) menu_mgr.arcade_select_dots = new GS60_Android_Image();
  			menu_mgr.arcade_select_dots.LoadImage("/location_pips.png");
		}
		int dot_w = menu_mgr.arcade_select_dots.getWidth() / 2;
		int dot_h = menu_mgr.arcade_select_dots.getHeight();
		int index = 0;
		// 17 dots unless bit 17 is set. The spacing divisor is chosen separately by bit 16.
		int num_dots =  ((menu_mgr.unlocked_game_bitmask & (1 << 17)) == 0) ? 17 : 16; 
		int num_spacers = ((menu_mgr.unlocked_game_bitmask & (1 << 16)) == 0) ? 17 : 16; 
		while(index < num_dots)
		{
			// Integer step: with a width of 720 and a margin of 40, (720 - 80) / 17 = 37, so the
			// dots fall at 40, 77, 114 and so on.
			int dot_x = (((applet.positional_data != null ? applet.positional_data[0][107] : 1) + (((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)*2)/num_spacers) * index)));
			menu_mgr.arcade_select_dots.DrawSubImage(dot_x, ((applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index] + applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index]) - (applet.positional_data != null ? applet.positional_data[0][108] : 1)), dot_w,  dot_h,
			dot_x - ((index == last_selected_product)? 0 : dot_w), ((applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index] + applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index]) - (applet.positional_data != null ? applet.positional_data[0][108] : 1)),0xFFFFFF, 0);
			applet.NoClip();			
			index++;
		}		
	}

	// Chooses entry 79, 80, 81 or 82 by orientation and by whether the product has more than one
	// option variant. The < 16 test runs first, so num_of_game_opt_var is never read for product
	// 16.
	return (applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead ? (applet.last_selected_product < 16 && (applet.num_of_game_opt_var[applet.last_selected_product] > 1) ? (applet.positional_data != null ? applet.positional_data[0][81] : 1) : (applet.positional_data != null ? applet.positional_data[0][82] : 1)) : (applet.last_selected_product < 16 && (applet.num_of_game_opt_var[applet.last_selected_product] > 1) ? (applet.positional_data != null ? applet.positional_data[0][79] : 1) : (applet.positional_data != null ? applet.positional_data[0][80] : 1)));
  }

	/**
	 * Menu state for the daily login wheel. wheel_spin_state is 0 before a spin (the spin button
	 * shows), 1 while spinning and 3 once the bonus is shown.
	 */

	/**
	 * Loads the wheel art when needed, draws the wheel and advances the spin by wall-clock time,
	 * so it must be called every frame while the wheel is on screen. Always returns 0.
	 */
	private int PROJ_DrawButtonAreaTitle__WheelSpin(boolean test_only, int x, int y, int w, int h) 
	{
		// load the wheel graphics on demand
		if (wheel_frames == null || !wheel_frames.isLoaded())
		{
			if (wheel_frames == null)
			{
				wheel_frames = new GS60_Android_Image();
			}
			wheel_frames.LoadImage("/menu_wheelframe.png");
		}
		if (wheel_digits == null || !wheel_digits.isLoaded())
		{
			if (wheel_digits == null)
			{
				wheel_digits = new GS60_Android_Image();
			}
			wheel_digits.LoadImage("/menu_wheeldigits.png");
		}
		if (wheel_squares == null || !wheel_squares.isLoaded())
		{
			if (wheel_squares == null)
			{
				wheel_squares = new GS60_Android_Image();
			}
			wheel_squares.LoadImage("/menu_wheelsquares.png");
		}
		if (wheel_arrows == null || !wheel_arrows.isLoaded())
		{
			if (wheel_arrows == null)
			{
				wheel_arrows = new GS60_Android_Image();
			}
			wheel_arrows.LoadImage("/menu_wheelarrow.png");
		}
		if (wheel_spin == null || !wheel_spin.isLoaded())
		{
			if (wheel_spin == null)
			{
				wheel_spin = new GS60_Android_Image();
			}
			wheel_spin.LoadImage("/menu_wheelspin.png");
		}
		if (wheel_streak == null || !wheel_streak.isLoaded())
		{
			if (wheel_streak == null)
			{
				wheel_streak = new GS60_Android_Image();
			}
			wheel_streak.LoadImage("/wheel_streak_sm.png");
		}
		if (wheel_icon == null || !wheel_icon.isLoaded())
		{
			if (wheel_icon == null)
			{
				wheel_icon = new GS60_Android_Image();
			}
			wheel_icon.LoadImage("/menu_wheelcoin.png");
		}
		if (wheel_streak_lg == null || !wheel_streak_lg.isLoaded())
		{
			if (wheel_streak_lg == null)
			{
				wheel_streak_lg = new GS60_Android_Image();
			}
			wheel_streak_lg.LoadImage("/wheel_streak_lg.png");
		}

		// login streak index, capped at 3 (the 4x multiplier)
		int streak_index;
		if (consecutive_login >= 4)
		{
			streak_index = 3;
		}
		else
		{
			// Login counts 1 to 3 map to 0 to 2, and 4 or more map to 3. This value selects the
			// multiplier, the text ids and the lit streak markers.
			streak_index = consecutive_login - 1;
		}
		// The squares sheet is 5 columns by 2 rows. The second row holds the look used under the
		// arrow.
		int square_w = wheel_squares.getWidth() / 5;
		int square_h = wheel_squares.getHeight() / 2;
		int frame_w = wheel_frames.getWidth() / 3;
		int frame_h = wheel_frames.getHeight();
		// Every layout lookup falls back to 1 when positional_data is absent, so the screen still
		// draws, just with its elements packed at the corner.
		int arrow_y = (applet.positional_data != null ? applet.positional_data[0][142] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][152] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][153] : 1);
		// distances are fixed point with 14 fractional bits
		int wheel_total_dist = square_h * 16 << 14;
		// 196608 is 12 << 14, so frame_step is one twelfth of a revolution (873813 for the 40 px
		// example), and the frame animation below repeats its 3 frames four times per turn.
		int frame_step = (int) (((long) wheel_total_dist << 14) / 196608L);
		// This is the pixel offset into the top visible square. It is measured from the end of the
		// wheel, so the squares appear to move down as wheel_dist grows.
		int first_square_offset = (wheel_total_dist - wheel_dist >> 14) % square_h;
		int frame_index = ((int) (((long) wheel_dist << 14) / frame_step) >> 14) % 3;
		// The idle and spinning title is skipped in the result state, which draws its own title in
		// the same place.
		if (wheel_spin_state != 3)
		{
			applet.graphical_font_title.SetFontAndColor(394758, 16777215, 0);
			applet.menu_mgr.sb_small.setLength(0);
			applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_small, 0, 1240);
			DrawString(menu_mgr.sb_small.toString(),
					(applet.positional_data != null ? applet.positional_data[0][141] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][171] : 1),
					(applet.positional_data != null ? applet.positional_data[0][142] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][172] : 1), 1);
		}
		int square_x = (applet.positional_data != null ? applet.positional_data[0][141] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][148] : 1);
		int square_y = (applet.positional_data != null ? applet.positional_data[0][142] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][149] : 1);
		int squares_bottom = square_y + frame_h - (applet.positional_data != null ? applet.positional_data[0][149] : 1) * 2;
		// This counts the whole squares scrolled past and counts down from 16. Because wheel_dist
		// stays within 0..wheel_total_dist, the count is 0..16 and the index is 0..15. A distance
		// equal to the total maps back to index 0.
		int wheel_index = (16 - ((int) (((long) wheel_dist << 14) / (square_h << 14)) >> 14)) % 16;
		int square_frame = wheel_index % 5;
		int row = 0;
		int stopped_frame_found = 0;
		int row_h;
		// draw the visible squares of the wheel, clipping the first and last rows
		for (; square_y < squares_bottom; square_y += (applet.positional_data != null ? applet.positional_data[0][150] : 1) + row_h)
		{
			row_h = square_h;
			int under_arrow;
			if (arrow_y >= square_y && arrow_y < square_y + square_h)
			{
				under_arrow = 1;
			}
			else
			{
				under_arrow = 0;
			}
			// Only the first row under the arrow is recorded, and only while spinning. The payout
			// reads wheel_values at this index once the spin stops. The rows are drawn before the
			// speed update, so the paid square is the one last shown under the arrow.
			if (under_arrow != 0 && wheel_spin_state == 1 && stopped_frame_found == 0)
			{
				wheel_spin_stopped_frame_index = wheel_index;
				stopped_frame_found = 1;
			}
			if (row == 0)
			{
				// The top row is shortened by the scroll offset, and its source is shifted so the
				// lower part of the square shows.
				row_h = square_h - first_square_offset;
			}
			else if (square_y > squares_bottom - square_h)
			{
				// The last row is cut off at the bottom edge of the frame.
				row_h = squares_bottom - square_y;
			}
			wheel_squares.DrawSubImage(square_x, square_y, square_w, row_h, square_x - square_frame * square_w,
					square_y - (under_arrow != 0 ? square_h : 0) - (row == 0 ? first_square_offset : 0), 16777215, 0);
			applet.NoClip();
			DrawWheelNumber((applet.positional_data != null ? applet.positional_data[0][141] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][145] : 1),
					row == 0 ? square_y - first_square_offset + (applet.positional_data != null ? applet.positional_data[0][146] : 1)
					: (applet.positional_data != null ? applet.positional_data[0][146] : 1) + square_y, square_y,
					row == 0 ? square_y + square_h : square_y + row_h, wheel_values[wheel_index]);
			row++;
			square_frame = (square_frame + 1) % 5;
			wheel_index = (wheel_index + 1) % 16;
		}
		wheel_frames.DrawSubImage(applet.positional_data != null ? applet.positional_data[0][141] : 1,
				applet.positional_data != null ? applet.positional_data[0][142] : 1, frame_w, frame_h,
				(applet.positional_data != null ? applet.positional_data[0][141] : 1) - frame_index * frame_w,
				applet.positional_data != null ? applet.positional_data[0][142] : 1, 16777215, 0);
		applet.NoClip();
		int arrow_w = wheel_arrows.getWidth();
		int arrow_h = wheel_arrows.getHeight();
		DrawExpandingBox(wheel_arrows,
				(applet.positional_data != null ? applet.positional_data[0][141] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][151] : 1),
				(applet.positional_data != null ? applet.positional_data[0][142] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][152] : 1),
				applet.positional_data != null ? applet.positional_data[0][154] : 1,
				applet.positional_data != null ? applet.positional_data[0][155] : 1, arrow_w, arrow_h, arrow_w / 3,
				arrow_h / 3);
		wheel_icon.DrawImage((applet.positional_data != null ? applet.positional_data[0][141] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][165] : 1),
				(applet.positional_data != null ? applet.positional_data[0][142] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][166] : 1), 16777215, 0);
		// Truncating to int is fine here because only differences of nearby times are used, and
		// these stay correct across a wrap.
		int now = (int) SystemClock.uptimeMillis();
		if (wheel_spin_state == 0)
		{
			wheel_spin.DrawImage((applet.positional_data != null ? applet.positional_data[0][141] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][158] : 1),
					(applet.positional_data != null ? applet.positional_data[0][142] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][159] : 1), 16777215, 0);
		}
		else if (wheel_spin_state == 1)
		{
			// advance the spin in 30 ms steps, slowing down until it stops
			if (now - wheel_last_spin_time >= 30)
			{
				// The speed drops by 1638 (about 0.1 in fixed point) for every 30 ms elapsed. For
				// example, 60 ms removes 3276.
				wheel_spin_speed -= (now - wheel_last_spin_time) * 1638 / 30;
				if (wheel_spin_speed <= 0)
				{
					wheel_spin_state = 3;
					// The payout is the square value times the streak multiplier (1x to 4x). It is
					// saved straight away so the result survives the app being killed.
					this.total_wheel_spin_bonus = wheel_values[wheel_spin_stopped_frame_index] * (streak_index + 1);
					just_got_4x_on_wheel = streak_index == 3;
					applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
				}
				else
				{
					// Only whole 30 ms steps move the wheel. Because wheel_last_spin_time is then
					// set to now, any remainder is dropped. For example, 75 ms gives 2 steps, so
					// wheel_dist grows by twice the speed.
					int elapsed_steps = (now - wheel_last_spin_time) / 30 << 14;
					wheel_dist += (int) ((long) elapsed_steps * wheel_spin_speed >> 14);
					if (wheel_dist > wheel_total_dist)
					{
						// This wraps by whole pixels and drops the fractional bits. The test is
						// strictly greater, so wheel_dist may equal the total, which the index
						// formula still handles.
						wheel_dist = (wheel_dist >> 14) % (wheel_total_dist >> 14) << 14;
					}
				}
				wheel_last_spin_time = now;
			}
		}
		else if (wheel_spin_state == 3)
		{
			int bonus = this.total_wheel_spin_bonus;
			int bonus_box_x = (applet.positional_data != null ? applet.positional_data[0][141] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][167] : 1);
			int bonus_box_y = (applet.positional_data != null ? applet.positional_data[0][142] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][168] : 1);
			int bar_w = menu_credit_bar_bg[0].getWidth();
			int bar_h = menu_credit_bar_bg[0].getHeight();
			DrawExpandingBox(menu_credit_bar_bg[0], bonus_box_x, bonus_box_y,
					applet.positional_data != null ? applet.positional_data[0][169] : 1,
					applet.positional_data != null ? applet.positional_data[0][170] : 1, bar_w, bar_h, bar_w / 3,
					bar_h / 3);
			draw_small_digits(bonus,
					bonus_box_x + (applet.positional_data != null ? applet.positional_data[0][169] : 1) / 2,
					bonus_box_y + (applet.positional_data != null ? applet.positional_data[0][255] : 1), 0, 1, false);
			if (wheel_spin_state == 3)
			{
				applet.graphical_font_title.SetFontAndColor(394758, 16777215, 0);
				applet.menu_mgr.sb_small.setLength(0);
				GS60_ExternalText text_mgr = applet.external_text_mgr;
				StringBuffer sb = applet.menu_mgr.sb_small;
				int title_text_id;
				if (consecutive_login >= 4)
				{
					title_text_id = 3;
				}
				else
				{
					title_text_id = consecutive_login - 1;
				}
				// Title text ids run from 1245 to 1248 by streak. The description ids below run
				// from 1241 to 1244.
				title_text_id += 1245;
				text_mgr.AppendStringBuffer(sb, 0, title_text_id);
				DrawString(menu_mgr.sb_small.toString(),
						(applet.positional_data != null ? applet.positional_data[0][141] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][171] : 1),
						(applet.positional_data != null ? applet.positional_data[0][142] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][172] : 1), 1);
				applet.graphical_font_text_small.SetFontAndColor(394758, 16777215, 0);
				applet.menu_mgr.sb_small.setLength(0);
				GS60_ExternalText text_mgr1 = applet.external_text_mgr;
				StringBuffer sb1 = applet.menu_mgr.sb_small;
				int desc_text_id;
				if (consecutive_login >= 4)
				{
					desc_text_id = 3;
				}
				else
				{
					desc_text_id = consecutive_login - 1;
				}
				desc_text_id += 1241;
				text_mgr1.AppendStringBuffer(sb1, 0, desc_text_id);
				DrawWrappedText(true, menu_mgr.sb_small.toString(),
						(applet.positional_data != null ? applet.positional_data[0][141] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][173] : 1)
						+ ((applet.positional_data != null ? applet.positional_data[0][175] : 1) >> 1),
						(applet.positional_data != null ? applet.positional_data[0][142] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][174] : 1),
						applet.positional_data != null ? applet.positional_data[0][175] : 1,
						applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index], 0, 0,
						GetFontHeight() >> 1, 0, 1, -1);
				int icon_w = sbIconImage.getWidth() / 5;
				int icon_h = sbIconImage.getHeight();
				int icon_x = applet.dph_screen_w__use_macro_instead - icon_w
						- (applet.positional_data != null ? applet.positional_data[0][333] : 1);
				int icon_y = applet.dph_screen_h__use_macro_instead - icon_h - 0;
				if (applet.sbIconImage == null || !applet.sbIconImage.isLoaded())
				{
					if (applet.sbIconImage == null)
					{
						applet.sbIconImage = new GS60_Android_Image();
					}
					applet.sbIconImage.LoadImage("/menu_sb.png");
				}
				// The icon sheet is 5 frames wide, and this draws the third one.
				applet.sbIconImage.DrawSubImage(icon_x, icon_y, icon_w, icon_h, icon_x - icon_w * 2, icon_y, 16777215, 0);
				applet.NoClip();
				// whole screen acts as a hotspot once the result is shown
				applet.Touchscreen_HotspotRegistry_AddHotspot(0, 0, applet.dph_screen_w__use_macro_instead,
						applet.dph_screen_h__use_macro_instead, 1, 24);
			}
		}
		// small streak markers, lit up to the current streak
		int streak_w = wheel_streak.getWidth() / 4;
		int streak_h = wheel_streak.getHeight() / 2;
		int streak_y = (applet.positional_data != null ? applet.positional_data[0][142] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][161] : 1);
		for (int streak = 0; streak < 4; streak++)
		{
			int streak_x = (applet.positional_data != null ? applet.positional_data[0][141] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][160] : 1)
					+ ((applet.positional_data != null ? applet.positional_data[0][162] : 1) + streak_w) * streak;
			// The marker sheet is 4 columns by 2 rows. The bottom row is the lit version, used for
			// every marker up to streak_index.
			wheel_streak.DrawSubImage(streak_x, streak_y, streak_w, streak_h, streak_x - streak_w * streak, streak_y - (streak > streak_index ? 0 : streak_h), 16777215, 0);
			applet.NoClip();
		}
		int streak_lg_w = wheel_streak_lg.getWidth() / 4;
		int streak_lg_h = wheel_streak_lg.getHeight();
		int streak_lg_x = (applet.positional_data != null ? applet.positional_data[0][141] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][163] : 1);
		int streak_lg_y = (applet.positional_data != null ? applet.positional_data[0][142] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][164] : 1);
		// The large streak image shows the column for the current streak.
		wheel_streak_lg.DrawSubImage(streak_lg_x, streak_lg_y, streak_lg_w, streak_lg_h, streak_lg_x - streak_lg_w * streak_index, streak_lg_y, 16777215, 0);
		applet.NoClip();
		return 0;
	}

	private int PROJ_DrawMenuTitle(GS60_MenuButton button, boolean dummy) 
	{
		return 0;
	}

	/*
	 * Recomputes the title and button boxes of each little box from the
	 * current screen size and the layout data (1 is used for every layout
	 * value while no layout data is loaded).
	 */
	private void PROJ_DynamicRotation_NotifyAspectRatioChange() {
		// Each lookup falls back to 1 on its own when positional_data is null. That gives title_x
		// = 1 >> 1 = 0, title_w = W - 1, button_y = 0 and button_h = H - 1 + 2 = H + 1. Boxes are
		// filled in the order 0, 10, 1 to 7, 9, 8. Each index is written independently, so the
		// order has no effect. Indices 0 to 10 all fit the 11-slot arrays.
		int k = 0;
		// Shift binds looser than subtraction, so this is (W - (W - positional_data[0][56])) >> 1,
		// which reduces to positional_data[0][56] / 2. The title is centred with width W -
		// positional_data[0][56]: with W = 480 and a value of 40, x = 20 and w = 440. Every title
		// box below uses this same formula.
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		// This is (W - positional_data[0][57]) >> 1, which centres a button [57] wide. W = 480 and
		// [57] = 200 give x = 140.
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][57] : 1) >> 1;
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][51] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1);
		dynamic_little_boxes__button_w[k] = applet.positional_data != null ? applet.positional_data[0][57] : 1;
		// The added and subtracted (positional_data[0][42] + positional_data[0][46]) terms cancel,
		// leaving H - [48] + 2 * [45]. With H = 800, [48] = 300 and [45] = 8 that gives 516.
		// Together with y = [51] - [45] above, the button grows by [45] both above and below.
		dynamic_little_boxes__button_h[k] = applet.dph_screen_h__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
				+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
				+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
				- ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1));
		k = 10;
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		// Box 10 centres and sizes its button from [58] instead of [57]; its other values match
		// box 0.
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][58] : 1) >> 1;
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][51] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1);
		dynamic_little_boxes__button_w[k] = applet.positional_data != null ? applet.positional_data[0][58] : 1;
		dynamic_little_boxes__button_h[k] = applet.dph_screen_h__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
				+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
				+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
				- ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1));

		k = 1;
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][57] : 1) >> 1;
		// Boxes 1 and 2 take their button top from [53] instead of [51].
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][53] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1);
		dynamic_little_boxes__button_w[k] = applet.positional_data != null ? applet.positional_data[0][57] : 1;
		// For boxes 1 and 2 the last term subtracts [47], not [42] + [46], so nothing cancels. The
		// height is H - [48] + [42] + [46] + 2 * [45] - [47].
		dynamic_little_boxes__button_h[k] = applet.dph_screen_h__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
				+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
				+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
				- (applet.positional_data != null ? applet.positional_data[0][47] : 1);
		k = 2;
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][57] : 1) >> 1;
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][53] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1);
		// Width is narrowed by [60], but x above is still computed from the full [57] width. The
		// narrower button therefore keeps the left edge of a [57]-wide centred one. Box 5 does the
		// same.
		dynamic_little_boxes__button_w[k] = (applet.positional_data != null ? applet.positional_data[0][57] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][60] : 1);
		dynamic_little_boxes__button_h[k] = applet.dph_screen_h__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
				+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
				+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
				- (applet.positional_data != null ? applet.positional_data[0][47] : 1);
		k = 3;
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		// Box 3's button is widened by [12], and x is centred on that wider width, so both must
		// use the same sum.
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- ((applet.positional_data != null ? applet.positional_data[0][57] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][12] : 1)) >> 1;
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][51] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1);
		dynamic_little_boxes__button_w[k] = (applet.positional_data != null ? applet.positional_data[0][57] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][12] : 1);
		dynamic_little_boxes__button_h[k] = applet.dph_screen_h__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
				+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
				+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
				- ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1));
		k = 4;
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][57] : 1) >> 1;
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][51] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1);
		dynamic_little_boxes__button_w[k] = applet.positional_data != null ? applet.positional_data[0][57] : 1;
		// Box 4 adds [110] to the usual height H - [48] + 2 * [45].
		dynamic_little_boxes__button_h[k] = applet.dph_screen_h__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
				+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
				+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
				- ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
				+ (applet.positional_data != null ? applet.positional_data[0][110] : 1);

		k = 5;
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][57] : 1) >> 1;
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][51] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1);
		dynamic_little_boxes__button_w[k] = (applet.positional_data != null ? applet.positional_data[0][57] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][60] : 1);
		dynamic_little_boxes__button_h[k] = applet.dph_screen_h__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
				+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
				+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
				- ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1));
		k = 6;
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][57] : 1) >> 1;
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][51] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1);
		// Box 6 narrows the button by [61], with x still taken from the full [57] width.
		dynamic_little_boxes__button_w[k] = (applet.positional_data != null ? applet.positional_data[0][57] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][61] : 1);
		dynamic_little_boxes__button_h[k] = applet.dph_screen_h__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
				+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
				+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
				- ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1));
		k = 7;
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][57] : 1) >> 1;
		// Box 7 raises its button by a further [52] on top of the usual [45].
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][51] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][52] : 1);
		dynamic_little_boxes__button_w[k] = applet.positional_data != null ? applet.positional_data[0][57] : 1;
		// The conditional is parenthesised, so the trailing - ([42] + [46]) applies to both
		// branches and cancels the + ([42] + [46]) inside them. The result is H - [48] + 2 * [45],
		// less [49] only when the screen is strictly wider than tall. A square screen takes the
		// second branch.
		dynamic_little_boxes__button_h[k] = (applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead
				? applet.dph_screen_h__use_macro_instead
						- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
						+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
								+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
						+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
						- (applet.positional_data != null ? applet.positional_data[0][49] : 1)
				: applet.dph_screen_h__use_macro_instead
						- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
						+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
								+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
						+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2)
				- ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1));
		k = 9;
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][57] : 1) >> 1;
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][51] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1);
		dynamic_little_boxes__button_w[k] = applet.positional_data != null ? applet.positional_data[0][57] : 1;
		// Box 9 subtracts [50] from the usual height H - [48] + 2 * [45].
		dynamic_little_boxes__button_h[k] = applet.dph_screen_h__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
				+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
				+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
				- (applet.positional_data != null ? applet.positional_data[0][50] : 1)
				- ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1));

		k = 8;
		dynamic_little_boxes__title_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1)) >> 1;
		dynamic_little_boxes__title_y[k] = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		dynamic_little_boxes__title_w[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][56] : 1);
		dynamic_little_boxes__title_h[k] = applet.positional_data != null ? applet.positional_data[0][42] : 1;
		dynamic_little_boxes__button_x[k] = applet.dph_screen_w__use_macro_instead
				- (applet.positional_data != null ? applet.positional_data[0][57] : 1) >> 1;
		dynamic_little_boxes__button_y[k] = (applet.positional_data != null ? applet.positional_data[0][51] : 1)
				- (applet.positional_data != null ? applet.positional_data[0][45] : 1);
		dynamic_little_boxes__button_w[k] = applet.positional_data != null ? applet.positional_data[0][57] : 1;
		// Box 8 uses the same orientation-dependent height as box 7, but without box 7's extra
		// [52] raise of the button.
		dynamic_little_boxes__button_h[k] = (applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead
				? applet.dph_screen_h__use_macro_instead
						- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
						+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
								+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
						+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2
						- (applet.positional_data != null ? applet.positional_data[0][49] : 1)
				: applet.dph_screen_h__use_macro_instead
						- (applet.positional_data != null ? applet.positional_data[0][48] : 1)
						+ ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
								+ (applet.positional_data != null ? applet.positional_data[0][46] : 1))
						+ (applet.positional_data != null ? applet.positional_data[0][45] : 1) * 2)
				- ((applet.positional_data != null ? applet.positional_data[0][42] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][46] : 1));

		// Runs only after all eleven boxes have been rewritten, and is skipped while there is no
		// canvas.
		if (applet.proj_canvas != null) {
			applet.proj_canvas.dynamicallyRecalcCardSizesAndOffsets();
		}
	}

	/**
	 * Release is called on all seven fonts without a null check, so each font must be set before
	 * this runs. Fonts are released first, then the menu, permanent and card assets, then the
	 * custom menu assets after the stats are dropped.
	 */
	private void PROJ_destroyApp() {
		graphical_font.Release();
		graphical_font_header.Release();
		graphical_font_text.Release();
		graphical_font_text_small.Release();
		graphical_font_menu_reg.Release();
		graphical_font_title.Release();
		game_font.Release();
		UnloadMenuAssets();
		UnloadPermanentAssets();
		UnloadCardImages(true);
		empty_pile_text = null;

		if (proj_canvas != null) {
			proj_canvas = null;
		}
		net_post_data = null;
		network_updates__check_file = null;
		stats = null;

		PROJ_UnloadCustomMenuAssets();

		achievements_tracker = null;
		achievements_total_complete_count = null;
		achievements_last_complete_count = null;
		achievements_reward_points = null;
		achievements_maximum = null;
		achievements_type = null;
		achievements_cur_completion = null;
		// The entries are cleared but the 32-slot array itself is kept, so the bound 32 must match
		// its length.
		for (int i = 0; i < 32; i++) {
			achievements_names[i] = null;
		}

		// The image is released but the reference is kept, so later code still sees a non-null
		// preview_cards_layout.
		if (preview_cards_layout != null) {
			preview_cards_layout.ReleaseImage();
		}

		if (facebook__userid != null) {
			facebook__userid = null;
		}
	}

	private void PROJ_resumeApp() {
	} 
 
    private void PROJ_startApp() {
        proj_canvas = null; 
        custom_game = null;
        init_game_data_called = false;
	    
	    applet.num_of_game_opt_var[0] = 4;
	    applet.num_of_game_opt_var[1] = 3;
	    applet.num_of_game_opt_var[2] = 1;
	    applet.num_of_game_opt_var[3] = 1;
	    applet.num_of_game_opt_var[4] = 2;
	    applet.num_of_game_opt_var[5] = 1;
	    applet.num_of_game_opt_var[6] = 1;
	    applet.num_of_game_opt_var[7] = 1;
	    applet.num_of_game_opt_var[8] = 1;
	    applet.num_of_game_opt_var[9] = 2;
	    applet.num_of_game_opt_var[10] = 1;
	    applet.num_of_game_opt_var[11] = 1;	
	    applet.num_of_game_opt_var[12] = 1;
		applet.num_of_game_opt_var[13] = 1;
		applet.num_of_game_opt_var[14] = 1;
		applet.num_of_game_opt_var[15] = 1;
		
		default_cb_number=1;
		default_bg_number=255; 
	    	
	    PROJ_menuTitleImage = null;
	    
	    // Last time Timer Event was triggered
	    timer_trigger_time = 0;
	    
	    // This is uptime in milliseconds cast to int. It wraps negative once uptime passes 2^31
	    // ms, about 24.8 days.
	    tracking__time_focus_time = (int)SystemClock.uptimeMillis();	    
		
        // All 16 credit price ids are cleared, along with the two single ids below.
        for (int i=0; i<16; i++)
        	menu_mgr.get_more_credits_price_id[i]=null;
        
        menu_mgr.double_payout_price_id = null;
        menu_mgr.remove_ads_price_id = null;
        
	    // In every row below, columns 2 and 3 hold the same value. The rows are not ordered by
	    // that value: row 8 holds 7 while row 7 holds 9.
	    card_info[0][3] = 1;
	    card_info[0][2] = 1;
	    card_info[0][0] = 10;
	    card_info[0][1] = 12;

	    card_info[1][3] = 2;
	    card_info[1][2] = 2;
	    card_info[1][0] = 11;
	    card_info[1][1] = 14;

	    card_info[2][3] = 3;
	    card_info[2][2] = 3;
	    card_info[2][0] = 12;
	    card_info[2][1] = 16;

	    card_info[3][3] = 4;
	    card_info[3][2] = 4;
	    card_info[3][0] = 14;
	    card_info[3][1] = 19;

	    card_info[4][3] = 5;
	    card_info[4][2] = 5;
	    card_info[4][0] = 16;
	    card_info[4][1] = 21;

	    card_info[5][3] = 6;
	    card_info[5][2] = 6;
	    card_info[5][0] = 20;
	    card_info[5][1] = 26;
	    
	    card_info[6][3] = 8;
	    card_info[6][2] = 8;
	    card_info[6][0] = 28;
	    card_info[6][1] = 39;	    	    
	    
	    card_info[7][3] = 9;
	    card_info[7][2] = 9;
	    card_info[7][0] = 31;
	    card_info[7][1] = 43;	  	    
	    
	    
	    card_info[8][3] = 7;
	    card_info[8][2] = 7;
	    card_info[8][0] = 33;
	    card_info[8][1] = 43;	   	    
	    
	    card_info[9][3] = 10;
	    card_info[9][2] = 10;
	    card_info[9][0] = 36;
	    card_info[9][1] = 50;	    	    
	    
	    card_info[10][3] = 11;
	    card_info[10][2] = 11;
	    card_info[10][0] = 41;
	    card_info[10][1] = 58;	    
	    
	    card_info[11][3] = 12;
	    card_info[11][2] = 12;
	    card_info[11][0] = 52;
	    card_info[11][1] = 67;	    
	    
	    card_info[12][3] = 13;
	    card_info[12][2] = 13;
	    card_info[12][0] = 60;
	    card_info[12][1] = 79;	    
	    
	    card_info[13][3] = 14;
	    card_info[13][2] = 14;
	    card_info[13][0] = 58;
	    card_info[13][1] = 81;	    
	    
	    card_info[14][3] = 15;
	    card_info[14][2] = 15;
	    card_info[14][0] = 65;
	    card_info[14][1] = 91;
	    	    
	    card_info[15][3] = 16;
	    card_info[15][2] = 16;
	    card_info[15][0] = 87;
	    card_info[15][1] = 122;	    

	    card_info[16][3] = 17;
	    card_info[16][2] = 17;
	    card_info[16][0] = 100;
	    card_info[16][1] = 140;
	    
	    card_info[17][3] = 18;
	    card_info[17][2] = 18;
	    card_info[17][0] = 125;
	    card_info[17][1] = 175;	    
   
	    	
    	// One entry per card_info row (rows 0 to 17), each starting at -1.
    	for (int i=0; i<18; i++)
    		card_size_available[i]=-1;
    	
    	
    	// media card pile compression
    	pile_compression_none = 16384; 
    	pile_compression_rate = 1920;
    	
    	// stats
        stats = new sStats[23];
        // All 23 slots are filled before the init calls, and the loops below also assume exactly
        // 23 entries, so all three counts must change together.
        for (int i=0; i<23; i++) {
      	  stats[i] = new sStats();
        }

        // Proper allocation of stat game types.
        int stat_index = 0;
        // Each call is given the index returned by the previous one, so the order of these calls
        // fixes where each game's entries sit in stats. Reordering them shifts every later slot
        // and the playstyle numbering below.
        stat_index = Klondike.initStatStructure(stats, stat_index);
        stat_index = Spider.initStatStructure(stats, stat_index);
        stat_index = FreeCell.initStatStructure(stats, stat_index);
        stat_index = Pyramid.initStatStructure(stats, stat_index);
        stat_index = TriPeaks.initStatStructure(stats, stat_index);	
        stat_index = Chinese.initStatStructure(stats, stat_index);
        stat_index = KingsInTheCorners.initStatStructure(stats, stat_index);
        stat_index = Scorpion.initStatStructure(stats, stat_index);
        stat_index = Yukon.initStatStructure(stats, stat_index);
        stat_index = Golf.initStatStructure(stats, stat_index);
        stat_index = Canfield.initStatStructure(stats, stat_index);
        stat_index = VanishingCross.initStatStructure(stats, stat_index);
        stat_index = Russian.initStatStructure(stats, stat_index);
        stat_index = Harp.initStatStructure(stats, stat_index);
        stat_index = Spiderette.initStatStructure(stats, stat_index);
        // The return value is dropped because no game is placed after this one.
        Poker.initStatStructure(stats, stat_index);
        
        // Now assign the playstyle to the game offset.
        for (int i = 0; i< 23; i++) {
      	  // num_playstyles counts every entry sharing this game_id, itself included, and playstyle
      	  // counts only the earlier ones, so it is the zero-based position within that game. For
      	  // example, if entries 4, 5 and 6 share one game_id, they get playstyle 0, 1 and 2, each
      	  // with num_playstyles 3.
      	  stats[i].playstyle = 0;
      	  stats[i].num_playstyles = 0;
      	  for (int j=0; j<23; j++) {
      		  if (stats[i].game_id == stats[j].game_id) {
      			  stats[i].num_playstyles++;
      			  if (j < i) {
      				  stats[i].playstyle++;
      			  }
      		  }
        	}
        }
   	           
    	preview_arrow_offset = -1;
    	preview_arrow_cur_time = 0;                 
    	// Starts at 30.
    	preview_arrow_degree = 0+30; 	

		//achievements
        achievements_total_complete_count = new int[32];
        achievements_last_complete_count = new int[32];
        achievements_reward_points = new int[32];
          
        achievements_tracker = new byte[32];
        achievements_maximum = new byte[32];
        achievements_type = new byte[32];
        achievements_cur_completion = new byte[32];
        achievements_cur_reward_points = 0;                  
          
        // Clears per-achievement completion on every start; the other achievement arrays are
        // freshly allocated above.
        for (int i=0; i<32; i++)
        	achievements_cur_completion[i] = 0;
        
        //secret key, secret key mobile
        m_GS60_Leaderboard.Init_SetParams("YOUR_LEADERBOARD_SECRET_KEY","YOUR_LEADERBOARD_SECRET_KEY");
        m_GS60_Leaderboard.num_of_extra_parameters = 1;
        
		
		// Tell us we need to show the user selection menu.
		select_user_menu_not_shown = true;
		
		// Haven't contacted the leaderboard server for this launch yet.
		contacted_leaderboard_server_this_launch = false;

        allow_key_control=false;
        
        connected_to_daily_deal_server_today=false;
        
        //mark vip as initially expired
        vip_expired_time = (int) (System.currentTimeMillis() / 1000) - 1;
	       
	       //remember which item in the rewards store is loaded into memory at this time        
		   current_rewards_store_dl_thumbnails_strip=-1;

           //remember which preview image is loaded into memory at this time        
		   current_preview_image_loaded=-1;	       

          // Starts 3000 ms in the past, as if the last flash happened three seconds ago.
          rc_box_flash_time = (int)SystemClock.uptimeMillis()-3000;
          
          need_to_display_wheel=false; 
          total_wheel_spin_bonus=0;                 
          
          // There are sixteen wheel slots, with values ranging from 25 to 150.
          wheel_values[0]=50;
          wheel_values[1]=100;
          wheel_values[2]=75;
          wheel_values[3]=50;
          wheel_values[4]=25;
          wheel_values[5]=100;
          wheel_values[6]=75;
          wheel_values[7]=100;
          wheel_values[8]=50;
          wheel_values[9]=75;
          wheel_values[10]=25;
          wheel_values[11]=150;
          wheel_values[12]=100;
          wheel_values[13]=75;
          wheel_values[14]=25;
          wheel_values[15]=100;       
          
          just_got_4x_on_wheel=false;
          

		  new_date_detection_state=0;
		  need_to_check_for_day_rollover=false;

			menu_mgr.failed_to_initiate_network_check=false;			
			menu_mgr.called_anchor_point_menu=0;
			
            need_to_pop_up_rating_dialog=false; 
            
            current_preview_store_icon_index=-1;
    }
 
    private void PROJ_suspendApp()
    {
    	// Unload the Menu Assets
    	UnloadMenuAssets();
    	
    	// The image is released only when one exists, so a suspend before it is created is
    	// harmless.
    	if (win_lose_dialog_image != null)
    		win_lose_dialog_image.ReleaseImage();
    	
    	will_move_to_new_day_rollover_message = false;
    }

	private boolean PROJ_terminationSave()
	{
    	boolean result = true;
        // The game is destroyed before the global save is written.
        DestroyGame();
        
    	// With no global data loaded, nothing is saved and the result stays true. Clearing the
    	// flag makes a second call skip the save.
    	if (global_save_data_loaded)
         {
    		result = SaveGame_GlobalData_DontCallDirectly_Use_PERIODIC_SAVE_GAME_macro_instead();
         	global_save_data_loaded = false;
         }
		return result;
	}
	
	/**
	 * Returns true when the event hit a button on the current menu. Event 0 arms a button, and
	 * event 2 fires it only if the same one is still armed. When positional_data is null, every
	 * layout value falls back to 1.
	 */
	private boolean PROJ_touchEvent(int MotionEvent2)
	{
		/////////////////////////////////////
		// for menu 201
		if( applet.menu_mgr.cur_menu_id==201 )
		{	
			if( MotionEvent2==0 || 
					MotionEvent2==2 )
			{
				// A screen wider than it is tall uses the landscape layout.
				if(applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead)
				{
					// The continue box, [226] wide and centered, is only hit-tested when a saved
					// game exists.
					if ( this.menu_mgr.is_there_a_saved_game && 
						 touchscreen__cur_x>=(applet.dph_screen_w__use_macro_instead-(applet.positional_data!=null ? applet.positional_data[0][226]:1 ))/2 &&
							touchscreen__cur_x<=(applet.dph_screen_w__use_macro_instead-(applet.positional_data!=null ? applet.positional_data[0][226]:1 ))/2+
												( applet.positional_data!=null ? applet.positional_data[0][226]:1 ) &&
							touchscreen__cur_y>=( applet.positional_data!=null ? applet.positional_data[0][225]:1  ) &&				
							touchscreen__cur_y<=( applet.positional_data!=null ? applet.positional_data[0][225]:1  )+
												( applet.positional_data!=null ? applet.positional_data[0][136]:1  )    )	// find out who is clicking
					{
						if( MotionEvent2==0 )
							menu_play_selected_button = 0;
						else if( menu_play_selected_button==0 )
							this.menu_mgr.ActivateMenu( 238 );		// continue game
						return true;
					}
					
					int yoffsetb = 0;
					// With no saved game the remaining buttons move up by [230] to fill the gap
					// left by the continue box.
					if( this.menu_mgr.is_there_a_saved_game == false )
						yoffsetb = ( applet.positional_data!=null ? applet.positional_data[0][230]:1 );
					
					int bw = menu_play_button_landscape.getWidth()/2;
					int bh = menu_play_button_landscape.getHeight()/2;
					int bx = (applet.dph_screen_w__use_macro_instead-(applet.positional_data!=null ? applet.positional_data[0][229]:1 ))/2;
					// The width and height used are half the image size.
					bx -= bw; // offset this so it is at the left of the center
					int by = ( applet.positional_data!=null ? applet.positional_data[0][227]:1  );
					
					// 1st button
					
					by -= yoffsetb;
					if( touchscreen__cur_x>=bx && touchscreen__cur_x<=bx+bw &&
						touchscreen__cur_y>=by && touchscreen__cur_y<=by+bh			)	// find out who is clicking
					{
						if( MotionEvent2==0 )
							menu_play_selected_button = 1;
						else if( menu_play_selected_button==1 )
						{
							int menu_id = 300;
							// Menu 301 is chosen when the deal server was not reached today, or
							// when more seconds have passed since second_until_mid_night was set
							// than it held.
							if( applet.connected_to_daily_deal_server_today==false || 
									applet.second_until_mid_night < (int)(System.currentTimeMillis()/1000L)-applet.time_when_second_until_mid_night_is_set )
								menu_id = 301;
							applet.UsageTracking_Increment( 0, 8000, 1 );
							this.menu_mgr.ActivateMenu( menu_id );
						}
						return true;
					}
					// 2nd button
					bx = applet.dph_screen_w__use_macro_instead-bx-bw; // offset this so it is at the right of the center
					by = ( applet.positional_data!=null ? applet.positional_data[0][228]:1  )-yoffsetb;
					// Here bx was mirrored with screenW - bx - bw, placing this button symmetric
					// to the first about the center.
					if( touchscreen__cur_x>=bx && touchscreen__cur_x<=bx+bw &&
							touchscreen__cur_y>=by && touchscreen__cur_y<=by+bh			)	// find out who is clicking
					{
						if( MotionEvent2==0 )
							menu_play_selected_button = 2;
						else if( menu_play_selected_button==2 )
						{
							applet.UsageTracking_Increment( 0, 8001, 1 );
							this.menu_mgr.ActivateMenu( 7 );
						}
						return true;
					}
					
				}
				else
				{
					int bw = this.menu_play_button_portrait.getWidth()/2;
					// In portrait all buttons share one centered column.
					int bx = (applet.dph_screen_w__use_macro_instead-bw)/2;
					
					if ( this.menu_mgr.is_there_a_saved_game )
					{
						int bh = ( applet.positional_data!=null ? applet.positional_data[0][136]:1  );				
						int by = ( applet.positional_data!=null ? applet.positional_data[0][222]:1  );				
						if( touchscreen__cur_x>=bx && touchscreen__cur_x<=bx+bw &&
							touchscreen__cur_y>=by && touchscreen__cur_y<=by+bh			)	// find out who is clicking
						{
							if( MotionEvent2==0 )
								menu_play_selected_button = 0;
							else if( menu_play_selected_button==0 )
								this.menu_mgr.ActivateMenu( 238 );		// continue game
							return true;
						}
					}

					int yoffsetb = 0;
					if( this.menu_mgr.is_there_a_saved_game == false )
						yoffsetb = ( applet.positional_data!=null ? applet.positional_data[0][230]:1  );
					
					int bh = this.menu_play_button_portrait.getHeight()/2;
					
					int by = ( applet.positional_data!=null ? applet.positional_data[0][223]  :1);
					by -= yoffsetb;
					if( touchscreen__cur_x>=bx && touchscreen__cur_x<=bx+bw &&
						touchscreen__cur_y>=by && touchscreen__cur_y<=by+bh			)	// find out who is clicking
					{
						if( MotionEvent2==0 )
							menu_play_selected_button = 1;
						else if( menu_play_selected_button==1 )
						{
							int menu_id = 300;
							if( applet.connected_to_daily_deal_server_today==false || 
									applet.second_until_mid_night < (int)(System.currentTimeMillis()/1000L)-applet.time_when_second_until_mid_night_is_set )
								menu_id = 301;
							applet.UsageTracking_Increment( 0, 8000, 1 );
							this.menu_mgr.ActivateMenu( menu_id );
						}
						return true;
					}
					by = ( applet.positional_data!=null ? applet.positional_data[0][224]  :1)-yoffsetb;				
					if( touchscreen__cur_x>=bx && touchscreen__cur_x<=bx+bw &&
							touchscreen__cur_y>=by && touchscreen__cur_y<=by+bh			)	// find out who is clicking
					{
						if( MotionEvent2==0 )
							menu_play_selected_button = 2;
						else if( menu_play_selected_button==2 )
						{
							applet.UsageTracking_Increment( 0, 8001, 1 );
							this.menu_mgr.ActivateMenu( 7 );
						}
						return true;
					}
				}
				
			}
			// Event 2 that landed on no button clears the selection, so a later event 2 cannot
			// fire a stale button.
			if( MotionEvent2==2 )
				menu_play_selected_button = -1;
		}
		////////////////////////////////////
		// end region for menu 201 (play menu)
		/////////////////////////////////////
		// for menu 307 (daily deal leaderboard)
		if( applet.menu_mgr.cur_menu_id == 307 )
		{
			// The reset happens before the hit test here, so a button armed by event 0 is never
			// required on event 2.
			if( MotionEvent2==2 )
				leaderboard_button_pressed = -1;
			
			if( MotionEvent2==0 || 
					MotionEvent2==2 )
			{
				// The image is created and loaded on demand, because its height sets the vertical
				// hit band.
				if( this.menu_button[0]==null || this.menu_button[0].isLoaded()==false )
				{
					if( this.menu_button[0]==null )
						this.menu_button[0] = new GS60_Android_Image();
					this.menu_button[0].LoadImage( "/menu_bbutton1.png" );
				}
				int button_height = this.menu_button[0].getHeight();
					
				if( touchscreen__cur_y >= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][305]:1 ) &&
					touchscreen__cur_y <= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][305]:1 ) + button_height				)
				{
					// so far so good, now determine if this is on the first, second, or third button
					int prev_sel = this.menu_mgr.current_leaderboard_period;
					
					if( touchscreen__cur_x >=  applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 )  &&
						touchscreen__cur_x <=  applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 ) + 
												( applet.positional_data!=null ? applet.positional_data[0][301]:1 )	)
					{
						// Unlike menus 201 and 64, the period is set on event 2 without checking
						// which button event 0 armed.
						if( MotionEvent2==0 )
							leaderboard_button_pressed = 0;
						else 
						{
							this.menu_mgr.current_leaderboard_period = 0;
						}
					}							
					else if( touchscreen__cur_x >= ( applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
														(applet.dph_screen_w__use_macro_instead - ( applet.positional_data!=null ? applet.positional_data[0][303]:1 ) )/2 :
														applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 ) + 
														( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) +
														( applet.positional_data!=null ? applet.positional_data[0][302]:1 )) &&
						touchscreen__cur_x <= ( applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
														(applet.dph_screen_w__use_macro_instead - ( applet.positional_data!=null ? applet.positional_data[0][303]:1 ) )/2 :
														applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 ) + 
														( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) +
														( applet.positional_data!=null ? applet.positional_data[0][302]:1 ) ) + 
													( applet.positional_data!=null ? applet.positional_data[0][303]:1 ) 		)
					{
						if( MotionEvent2==0 )
							leaderboard_button_pressed = 1;
						else 
						{
							this.menu_mgr.current_leaderboard_period = 1;
						}
					}							
					else if( touchscreen__cur_x >= ( applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
														applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 )) -( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) 	:
														(applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
																(applet.dph_screen_w__use_macro_instead - ( applet.positional_data!=null ? applet.positional_data[0][303]:1 ) )/2 :
																applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 ) + 
																( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) +
																( applet.positional_data!=null ? applet.positional_data[0][302]:1 )) 	+
														( applet.positional_data!=null ? applet.positional_data[0][303]:1 )		+
														( applet.positional_data!=null ? applet.positional_data[0][304]:1 ) ) && 
						touchscreen__cur_x <= ( applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
														applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 )) -( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) 	:
														(applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
																(applet.dph_screen_w__use_macro_instead - ( applet.positional_data!=null ? applet.positional_data[0][303]:1 ) )/2 :
																applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 ) + 
																( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) +
																( applet.positional_data!=null ? applet.positional_data[0][302]:1 )) 	+
														( applet.positional_data!=null ? applet.positional_data[0][303]:1 )		+
														( applet.positional_data!=null ? applet.positional_data[0][304]:1 )  ) +
														( applet.positional_data!=null ? applet.positional_data[0][301]:1 		)		)									
					{
						if( MotionEvent2==0 )
							leaderboard_button_pressed = 2;
						else 
						{
							this.menu_mgr.current_leaderboard_period = 2;
						}
					}
					// The menu is re-activated only when the period actually changed, so a tap on
					// the current period returns false.
					if( prev_sel != this.menu_mgr.current_leaderboard_period )
					{
						this.menu_mgr.ActivateMenu( 307 );
						return true;
					}
				}// end finding out what button if pressed
			}
		}// end region for menu 307 (daily deal leaderboard)
		/////////////////////////////////
		// begin region for score submit 551, leaderboards libraries 313, 359,
		
		
		if( applet.menu_mgr.cur_menu_id==551 ||
				applet.menu_mgr.cur_menu_id==222 ||
				applet.menu_mgr.cur_menu_id==225 ||
				applet.menu_mgr.cur_menu_id==359 ||
				applet.menu_mgr.cur_menu_id==313 ||
				applet.menu_mgr.cur_menu_id==438 )
		{
			if( MotionEvent2==2 )
			{
				leaderboard_button_pressed = -1;
			}

			if( MotionEvent2==0 || 
					MotionEvent2==2 )
			{
				// The same lazy load is done for button 5, whose height sets the band for the
				// return button.
				if( this.menu_button[4]==null || this.menu_button[4].isLoaded()==false )
				{
					if( this.menu_button[4]==null )
						this.menu_button[4] = new GS60_Android_Image();
					this.menu_button[4].LoadImage( "/menu_bbutton5.png" );
				}
				int button_height = this.menu_button[4].getHeight();
					
				if( touchscreen__cur_y >= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][319] : 1 ) &&
					touchscreen__cur_y <= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][319] : 1 ) + button_height && 
					touchscreen__cur_x >= (applet.dph_screen_w__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][320] : 1 ))>>1 && 
					touchscreen__cur_x <= ((applet.dph_screen_w__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][320] : 1 ))>>1) + 
																				(applet.positional_data!=null ? applet.positional_data[0][320]:1) )
				{
					if( MotionEvent2==0 )
					{
						leaderboard_button_pressed = 0;
					}
					else
					{
						// Event 2 inside the button returns to whichever menu was stored in
						// menu_id__select_user__return_menu. The value set by event 0 is not
						// checked.
						this.menu_mgr.ActivateMenu( this.menu_mgr.menu_id__select_user__return_menu );
						return true;
					}
				}				
			}
		}
		
		/////////////////////////////////
		// end region for score submit 551, leaderboards libraries 313, 359
		
		/////////////////////////////////
		// begin region for score submit 64, leaderboard 65
		
		if( applet.menu_mgr.cur_menu_id==64 || applet.menu_mgr.cur_menu_id==65 || applet.menu_mgr.cur_menu_id==242 )
		{
			// Stays 0 unless a branch below picks a target menu.
			int reqid = 0;

			if( MotionEvent2==0 || 
					MotionEvent2==2 )
			{
				if( this.menu_button[0]==null || this.menu_button[0].isLoaded()==false )
				{
					if( this.menu_button[0]==null )
						this.menu_button[0] = new GS60_Android_Image();
					this.menu_button[0].LoadImage( "/menu_bbutton1.png" );
				}
				int button_height = this.menu_button[0].getHeight();
					
				// The deal box [207..210] is tested first and only on 64 with a selected deal.
				// When it matches, the bottom button row is not checked.
				if( applet.menu_mgr.cur_menu_id==64 && this.menu_mgr.leaderboard_selected_deal!=-1 && 
					touchscreen__cur_x >= (applet.positional_data!=null ? applet.positional_data[0][207]:1) &&
					touchscreen__cur_x <= (applet.positional_data!=null ? applet.positional_data[0][207]:1) +
					(applet.positional_data!=null ? applet.positional_data[0][209]:1) &&
					touchscreen__cur_y >= (applet.positional_data!=null ? applet.positional_data[0][208]:1) &&
					touchscreen__cur_y <= (applet.positional_data!=null ? applet.positional_data[0][208]:1) +
					(applet.positional_data!=null ? applet.positional_data[0][210]:1) )
				{
					if( MotionEvent2==0 )
					{
						leaderboard_button_pressed = 4;
						return true;
					}
					else if( leaderboard_button_pressed == 4 )
					{
						// determine who to hand off control to
						int menuid_hand_off_to = 340;
						// A score not yet posted goes to 340 when a username exists, otherwise to
						// 438. Menu 438 returns to 64 and then goes on to 340 once registration
						// succeeds.
						if( this.menu_mgr.score_posted==false ) // hand off to score submit user, clean username
						{
							if( applet.m_GS60_Leaderboard.username==null ) // we must hand off to the score submit user menu
							{
								menuid_hand_off_to = 438;
								this.menu_mgr.proj_menu_id_next_from_register_success = 340;
								this.menu_mgr.menu_id__select_user__return_menu = 64;
							}
						}
						else
						{
							this.menu_mgr.leaderboard_return_menu = 64;
							menuid_hand_off_to = 344;
							// Once the score is posted the default is 344. Facebook status 2 jumps
							// straight to 521, and status 1 starts the connect flow at 540. Both
							// checks apply only when facebook__userid is set.
							if( this.facebook__userid != null )
								if( applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2 )
								{
									menuid_hand_off_to = 521;
								}
							if( this.facebook__userid != null )
								if( applet.m_GS60_FBConnectMgr.statusCheckResultType() == 1 )
								{
									// set up for facebook connect
									this.menu_mgr.facebook__connect_back_menu = 344;
									this.menu_mgr.menu_id__select_user__return_menu = 344;
									this.menu_mgr.facebook__connect_next_menu = 521;
									menuid_hand_off_to = 540;// the start screen for facebook connect
									// With no username, or one starting with '-', backing out of
									// the connect flow lands on 64 instead of 344.
									if( applet.m_GS60_Leaderboard.username == null || applet.m_GS60_Leaderboard.username.charAt(0)=='-' )
									{
										this.menu_mgr.facebook__connect_back_menu = 64;// go back to this screen
									}
								}
						}
						this.menu_mgr.ActivateMenu( menuid_hand_off_to );
						return true;
					}
				}
				else if( touchscreen__cur_y >= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][197]:1 ) &&
					touchscreen__cur_y <= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][197]:1 ) + button_height				)
				{
					// The left button's x is the dynamic box position minus [200]. The right
					// button mirrors it about the screen center.
					if( touchscreen__cur_x >= applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ] - (applet.positional_data!=null ? applet.positional_data[0][200]:1 ) &&
						touchscreen__cur_x <= applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ] - (applet.positional_data!=null ? applet.positional_data[0][200]:1 ) + (applet.positional_data!=null ? applet.positional_data[0][201]:1 ) )
					{
						if( MotionEvent2==0 )
						{
							leaderboard_button_pressed = 0;
							return true;
						}
						else if( leaderboard_button_pressed == 0 )
						{
							// On 64 the left button acts only when no deal is selected. Elsewhere
							// it goes to 19 with no deal, or to 402 with one. Menu 64 with a deal
							// selected falls through unhandled.
							if( applet.menu_mgr.cur_menu_id==64 && this.menu_mgr.leaderboard_selected_deal==-1 )
							{
								reqid = 19;
								applet.menu_mgr.ActivateMenu( reqid );
								return true;
							}
							else if( this.menu_mgr.cur_menu_id!=64 ) 
							{
								if( this.menu_mgr.leaderboard_selected_deal==-1 )
									reqid = 19;
								else 
								{
									this.menu_mgr.ActivateMenu( 402 );
									return true;
								}
								applet.menu_mgr.ActivateMenu( reqid );
								return true;
							}
						}
					}
					else if( touchscreen__cur_x >= (applet.dph_screen_w__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][202]:1))/2 &&
						touchscreen__cur_x <= (applet.dph_screen_w__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][202]:1))/2 + (applet.positional_data!=null ? applet.positional_data[0][202]:1 ) )
					{
						if( MotionEvent2==0 )
						{
							leaderboard_button_pressed = 1;
							return true;
						}
						else if( leaderboard_button_pressed == 1 )
						{
							// The middle button is live only on 64 with a deal, or off 64 with no
							// deal. The other two cases do nothing.
							if( this.menu_mgr.cur_menu_id==64 && this.menu_mgr.leaderboard_selected_deal!=-1 )
							{
								reqid = 300;
								this.menu_mgr.ActivateMenu( reqid );
								return true;
							}
							else if( applet.menu_mgr.cur_menu_id!=64 && this.menu_mgr.leaderboard_selected_deal==-1 )
							{
								reqid = 401;
								if( custom_game.gameover )
									reqid = 402;
								this.menu_mgr.ActivateMenu( reqid );
								return true;
							}
						}
					}
					else if( touchscreen__cur_x >= ( applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ] - (applet.positional_data!=null ? applet.positional_data[0][200]:1 )) - (applet.positional_data!=null ? applet.positional_data[0][201]:1 ) ) &&
						touchscreen__cur_x <= (applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ] - (applet.positional_data!=null ? applet.positional_data[0][200]:1 )) - (applet.positional_data!=null ? applet.positional_data[0][201]:1 ) ) + (applet.positional_data!=null ? applet.positional_data[0][201]:1 ) )
					{
						if( MotionEvent2==0 )
						{
							leaderboard_button_pressed = 2;
							return true;
						}
						else if( leaderboard_button_pressed == 2 )
						{
							// The right button on 65 always goes back to score submit. Elsewhere
							// it goes to 7 or 300, depending on whether a deal is selected.
							if( this.menu_mgr.cur_menu_id!=65 ) 
							{
								if( this.menu_mgr.leaderboard_selected_deal==-1 )
									reqid = 7;
								else 
								{
									this.menu_mgr.ActivateMenu( 300 );
									return true;
								}
								this.menu_mgr.ActivateMenu( reqid );
								return true;
							}
							else
							{
								this.menu_mgr.ActivateMenu( 64 );// score submit
								return true;
							}
						}
					}
				}// end drawing button selection if clicking on this section
			}// end clicking this button section
			// The reset comes after the hit tests, because those read leaderboard_button_pressed
			// to confirm the button armed by event 0.
			if( MotionEvent2==2 )
				leaderboard_button_pressed = -1;
		}
		
		/////////////////////////////////
		// end region for score submit 64, leaderboard 65
		
		// begin playing area for menu 239
		
		if( applet.menu_mgr.cur_menu_id==239 )
		{
			// A new spin is accepted only while the wheel is at rest, and only on event 2.
			if( this.wheel_spin_state==0 && MotionEvent2==2 )
			{
				// first, check to see that the user has started their action within the wheel area
				if( touchscreen__press_y>=(applet.positional_data!=null ? applet.positional_data[0][142]:1 ) &&
					touchscreen__press_y<=(applet.positional_data!=null ? applet.positional_data[0][142]:1 ) + (applet.positional_data!=null ? applet.positional_data[0][144]:1 )	&&
					touchscreen__press_x>=(applet.positional_data!=null ? applet.positional_data[0][141]:1 ) && 
					touchscreen__press_x<=(applet.positional_data!=null ? applet.positional_data[0][141]:1 )+(applet.positional_data!=null ? applet.positional_data[0][143]:1 ) )
				{
					// A spin starts only when the drag goes downward by more than [156] from where
					// the press began. The distance used is capped at [157].
					if( touchscreen__press_y < touchscreen__cur_y - (applet.positional_data!=null ? applet.positional_data[0][156]:1) )
					{
						int use_dist = touchscreen__cur_y - touchscreen__press_y;
						if( use_dist > (applet.positional_data!=null ? applet.positional_data[0][157]:1) )
							use_dist = (applet.positional_data!=null ? applet.positional_data[0][157]:1);
						
						// move the wheel here
						// first, calculate some random number, then add it to the math
						this.rng = rng*1664525+1013904223;
						// Keeps 31 bits so the value is non-negative and the modulo below cannot
						// go negative.
						rng &= 0x7FFFFFFF;
						// (rng>>8)%50 picks 0..49; shifting by 14 and dividing by 5 turns it into
						// 0.0 to 9.8 in 14-bit fixed point, so k=49 gives (49<<14)/5 = 160563.
						int addrand = (((rng>>8) % 50)<<14)/5;
						this.wheel_last_spin_time = (int)SystemClock.uptimeMillis();
						this.wheel_spin_state = 1;
						// 16.14 fixed point: scale the swipe distance by 8, divide it by the usable swipe range, then add 4 and the random part
						use_dist -= (applet.positional_data!=null ? applet.positional_data[0][156]:1);
						// This works out to use_dist<<17, i.e. use_dist*8 in 14-bit fixed point.
						// The shift by 14 is done in int before widening, so use_dist must stay
						// below 131072, which the cap from [157] keeps it.
						int scaled_dist = (int)(((long)(use_dist<<14) * 131072L) >> 14);
						// Requires positional_data[0][157] to be greater than [156], otherwise the
						// divisor is zero. Example: a range of 100 and a remaining drag of 50
						// gives 4.0 (65536), plus 4.0 (65536), plus addrand, so the speed is
						// 131072 to 291635.
						this.wheel_spin_speed = (int)(((long)scaled_dist<<14)/(((applet.positional_data!=null ? applet.positional_data[0][157]:1)-(applet.positional_data!=null ? applet.positional_data[0][156]:1))<<14))+(1<<16)+addrand;
					}
				}
			}
		}// end if region for wheel menu				
		
		
		return false;
	}// end PROJ_touchEvent
	
	
	/**
	 * Returns true when the rectangle srcx,srcy,w,h overlaps the stored partial-redraw clip
	 * rectangle.
	 */
	private boolean intersectClipRect( int srcx,int srcy,int w,int h )
	{
		// Edges are half-open: rectangles that only touch do not intersect. For example, a clip
		// rect at x 0 with width 10 and a source at x 10 gives false.
		if( srcx >= this.partialRedrawClipRect1_x + this.partialRedrawClipRect1_w ||
			srcy >= this.partialRedrawClipRect1_y + this.partialRedrawClipRect1_h ||
			this.partialRedrawClipRect1_x >= srcx + w ||
			this.partialRedrawClipRect1_y >= srcy+h )
			return false;

		return true;
	}

  private void myPointerDraggedOrReleased_Helper(int x, int y)
  {
    touchscreen__prev_x = touchscreen__cur_x;
    touchscreen__prev_y = touchscreen__cur_y;
    touchscreen__prev_time = touchscreen__cur_time;

    touchscreen__cur_x = x;
    touchscreen__cur_y = y;
    touchscreen__cur_time = (int) SystemClock.uptimeMillis();

    int dx = x - touchscreen__press_x__UNMODIFIABLE;
    int dy = y - touchscreen__press_y__UNMODIFIABLE;

    // moving more than 1/20 of (w + h) away from the press point cancels the in-place release
    if((dx >= (applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20) || (dy >= (applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20) || (dx <= -((applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20)) || (dy <= -((applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20)))
      touchscreen_gesture__release_in_place = false;
  }

  private void png_checksum__make_crc_table()
  {
    for(int n = 0; n < 256; n++)
    {
      int c = n;
      for(int k = 0; k < 8; k++)
      {
        // Reflected CRC-32 table with polynomial 0xEDB88320, as used by PNG. The & 0x7FFFFFFF
        // turns Java's sign-extending >> into a logical shift, so the result matches >>>.
        if((c & 1) != 0)
          c = 0xEDB88320 ^ ((c >> 1) & 0x7FFFFFFF);
        else
          c = (c >> 1) & 0x7FFFFFFF;
      }
      png_checksum__crc_table[n] = c;
    }
    png_checksum__crc_table_computed = true;
  }

  private void propagatePaint(GS60_Canvas canvas)
  {
    applet.m_GS60_MicrotransactionMgr.process();

    if(canvas != null)
    {
      // The registry is emptied before every paint, so a canvas must register its hotspots again
      // each time it paints. The indicator is drawn after the canvas so it stays on top.
      Touchscreen_HotspotRegistry_Clear();
      canvas.paint();
    }

    ConditionallyDrawIphoneLikeActivityIndicator();
  }

  private void propagateTouchEvent(int event_type)
  {
    // Every touch is dropped while this counter is nonzero. A canvas swap sets it to 2.
    if(consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations == 0)
    {
      int hotspot;
      // Hotspots are tried by the priority in the flags' top byte, 0 through 8, so a lower value
      // wins over any overlap. Within one priority, registration order decides. The hit test uses
      // the original press point, not the current finger position, and rectangles are half-open.
      for(int flag_bit = 0; flag_bit <= 8; flag_bit++)
        for(hotspot = 0; hotspot < touchscreen__hotspot_registry__count; hotspot++)
          if((touchscreen__hotspot_registry__flags[hotspot] >> 24 == flag_bit) && (touchscreen__press_x__UNMODIFIABLE >= touchscreen__hotspot_registry__x[hotspot]) && (touchscreen__press_y__UNMODIFIABLE >= touchscreen__hotspot_registry__y[hotspot]) && (touchscreen__press_x__UNMODIFIABLE < (touchscreen__hotspot_registry__x[hotspot] + touchscreen__hotspot_registry__w[hotspot])) && (touchscreen__press_y__UNMODIFIABLE < (touchscreen__hotspot_registry__y[hotspot] + touchscreen__hotspot_registry__h[hotspot])))
          {
            // A release that never left the press area, on a hotspot with bit 0x10, becomes a
            // synthetic key press and release. The flag is raised only for the duration of that
            // call so key handlers can tell it apart from a real key.
            if(event_type == 2 && touchscreen_gesture__release_in_place && ((touchscreen__hotspot_registry__flags[hotspot] & 0x10) != 0))
            {
              last_raw_keycode = touchscreen__hotspot_registry__keycode[hotspot];
              touchscreen__key_was_really_a_hotspot_click = true;
              propagateKeyPressedAndReleased(touchscreen__hotspot_registry__keycode[hotspot]);
              touchscreen__key_was_really_a_hotspot_click = false;
              return;
            }
            // The event is swallowed, and reaches no canvas, in these cases: bit 8 while the
            // gesture is still in place, bit 1 for type 0, bit 4 for type 1, or bit 2 for type 2.
            if((touchscreen_gesture__release_in_place && ((touchscreen__hotspot_registry__flags[hotspot] & 8) != 0)) || ((event_type == 0) && ((touchscreen__hotspot_registry__flags[hotspot] & 1) != 0)) || ((event_type == 1) && ((touchscreen__hotspot_registry__flags[hotspot] & 4) != 0)) || ((event_type == 2) && ((touchscreen__hotspot_registry__flags[hotspot] & 2) != 0)))
              return;
          }
      // Unclaimed events go to the project hook first. After that the secondary canvas, when
      // present, takes them instead of the primary one.
      if(!PROJ_touchEvent(event_type))
      {
        if(cur_canvas__secondary != null)
          cur_canvas__secondary.touchEvent(event_type);
        else
          if(cur_canvas != null)
            cur_canvas.touchEvent(event_type);
      }
    }
  }

  public void ActivateCanvas(GS60_Canvas canvas)
  {
    // Any swap already queued is completed first, so that canvas gets its show/hide notifications
    // before the new one replaces it.
    ConsiderSwappingTheCanvas(false);
    next_canvas = canvas;
  }
  public void ActivateCanvas_Secondary(GS60_Canvas canvas)
  {
    ConsiderSwappingTheCanvas(false);
    next_canvas__secondary = canvas;
    next_canvas__secondary__needs_swapping = true;
  }
  public void AppendIntegerWithComma(StringBuffer str, int n)
  {
    int divisor;
    int digit;

    // Zero and negative numbers both print as "0".
    if(n <= 0)
    {
      str.append(0);
      return;
    }

    boolean can_output = false;
    // Only the low seven digits are printed. Leading zeros are skipped, and a comma follows the
    // millions and thousands digits. Example: 1234567 gives "1,234,567", and 5000 gives "5,000".
    for(divisor = 1000000; divisor > 0; divisor = divisor / 10)
    {
      digit = (n / divisor) % 10;
      if(digit > 0)
        can_output = true;

      if(can_output)
      {
        str.append(digit);
        if(divisor == 1000000 || divisor == 1000)
          str.append(",");
      }
    }
  }

  public void AssignCurGameStats(int game_id, int variant)
  {
    int stats_base;
    // Each game's variants follow its base entry in stats. If no entry matches, the search stops
    // at 23 and the index becomes 23 + variant.
    for(stats_base = 0; stats_base < 23; stats_base++)
      if(stats[stats_base].game_id == game_id)
        break;
    cur_game_stats = stats[stats_base + variant];
    stats[stats_base + variant].game_variant = (byte) variant;
  }

  public void BuiltinAssetDownloadMgr_EvaluateProjUpdate_LookForPiggybackData(byte[] data, int data_len)
  {
  }

  public boolean BuiltinAssetDownloadMgr_IsDone()
  {
    if(true)
    {
      // The delayed asset initialization runs at most once, and only after the size category name
      // is known. Until then the caller is told it is not done.
      if(GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() != null && !builtin_asset_download_mgr__already_performed_termination_logic)
      {
        builtin_asset_download_mgr__already_performed_termination_logic = true;
        startApp_Helper__DelayedAssetInitialization();
      }
      if(GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() != null)
        return true;
      return false;
    }

    if(builtin_asset_download_mgr__progress_dialog != null)
    {
      builtin_asset_download_mgr__progress_dialog.setMax(m_GS60_Net.cur_download__len);
      builtin_asset_download_mgr__progress_dialog.setProgress(m_GS60_Net.cur_download__cur);
    }

    if(builtin_asset_download_mgr__ready_to_download_next_file)
    {
      builtin_asset_download_mgr__ready_to_download_next_file = false;
      BuiltinAssetDownloadMgr_TriggerNextDownload();
    }

    if(builtin_asset_download_mgr__done_checking_for_updates)
    {
      if(!builtin_asset_download_mgr__already_performed_termination_logic)
      {
        builtin_asset_download_mgr__already_performed_termination_logic = true;

        if(builtin_asset_download_mgr__progress_dialog != null)
          Message.obtain(GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 3, null).sendToTarget();
        builtin_asset_download_mgr__downloading_message = null;

        BuiltinAssetDownloadMgr_Save(true);

        GS60_AssetMgr.Clear();
        if(applet != null)
          applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();

        startApp_Helper__DelayedAssetInitialization();
      }
      return true;
    }

    if(builtin_asset_download_mgr__checking_for_updates_right_now)
      return false;

    BuiltinAssetDownloadMgr_Load();

    BuiltinAssetDownloadMgr_Save(true);

    if(builtin_asset_download_mgr__previous_crash_detected || builtin_asset_download_mgr__must_get_updates_next_time)
    {
      builtin_asset_download_mgr__checking_for_updates_right_now = true;

      int rnd;
      StringBuffer str = new StringBuffer(1023);

      str.setLength(0);

      if(applet.m_GS60_Net == null)
      {
        applet.m_GS60_Net = new GS60_Net();
        if(applet.m_GS60_Net != null)
          if(applet.m_GS60_Net.Init(applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead("PROJ_DL_Server", "")) != 0)
            applet.m_GS60_Net = null;
      }

      str.append(applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("GS60PROJ_BIDL_Check_URL", ""));
      str.append("?rnd=");
      rnd = ((int) SystemClock.uptimeMillis()) * (applet.network__userid + 1);
      rnd &= 0xFFFF;
      str.append(rnd);

      String cur_url = str.toString();

      applet.m_GS60_Net.GetFileInit(cur_url, 80, 2);

      str.setLength(0);
      str.append("&lang=eng");
      str.append("&app_version=").append(33817088);
      str.append("&app=").append(applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("GS60PROJ_BIDL_APP_NAME", "unspecified"));
      str.append("&w=").append(dph_screen_w__use_macro_instead > dph_screen_h__use_macro_instead ? dph_screen_w__use_macro_instead : dph_screen_h__use_macro_instead);
      str.append("&h=").append(dph_screen_w__use_macro_instead < dph_screen_h__use_macro_instead ? dph_screen_w__use_macro_instead : dph_screen_h__use_macro_instead);

      applet.net_post_data = null;
      applet.net_post_data = str.toString();
      try
      {
        applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Type", "application/x-www-form-urlencoded");
      }
      catch(Exception e)
      {
      }
      try
      {
        applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Language", "en-US");
      }
      catch(Exception e)
      {
      }
      try
      {
        applet.m_GS60_Net.delayed_execute__header_hash.put("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
      }
      catch(Exception e)
      {
      }
      try
      {
        applet.m_GS60_Net.delayed_execute__header_hash.put("Connection", "close");
      }
      catch(Exception e)
      {
      }

      applet.m_GS60_Net.GetFile_SetPostData_Text(applet.net_post_data);

      if(applet.m_GS60_Net.Idle())
      {
        Thread check_for_updates_thread = new Thread(new Runnable()
        {

          @Override
          public void run()
          {
            int cur_file_status;
            try
            {
              cur_file_status = applet.m_GS60_Net.GetFileExecute((String) null);
            }
            catch(Exception e)
            {
              try
              {
                cur_file_status = -8;
                applet.m_GS60_Net.file_data = null;
                applet.m_GS60_Net.file_data_len = 0;
              }
              catch(Exception e2)
              {
                return;
              }
            }

            try
            {
              synchronized(GS60_Android_Main.gs60_android_main.sync)
              {
                BuiltinAssetDownloadMgr_Check_Callback(cur_file_status, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len);
                applet.m_GS60_Net.file_data = null;
              }
            }
            catch(Exception e)
            {
            }
          }
        });
        check_for_updates_thread.setPriority(3);
        check_for_updates_thread.start();
      }
      else
        BuiltinAssetDownloadMgr_Check_Callback(2, null, 0);

      return false;
    }

    builtin_asset_download_mgr__done_checking_for_updates = true;
    return false;
  }

  public void CheckForDayRollOver(int arg)
  {
    int cur_time = (int) (System.currentTimeMillis() / 1000);
    // Nothing happens until time_when_second_until_mid_night_is_set has been set to a nonzero
    // value.
    if((second_until_mid_night < (cur_time - time_when_second_until_mid_night_is_set)) && (time_when_second_until_mid_night_is_set != 0))
    {
      // Arguments 0, 1 and 2 map to states 1, 2 and 3. Any other value rolls the day over without
      // touching the state.
      if(arg == 0)
        new_date_detection_state = 1;
      else
        if(arg == 1)
          new_date_detection_state = 2;
        else
          if(arg == 2)
            new_date_detection_state = 3;

      contacted_leaderboard_server_this_launch = false;
      // Carries the overshoot past midnight into the new day. Example: 100 s were left, and 250 s
      // have elapsed. The overshoot is 150, so 86400 - 150 = 86250 s remain.
      second_until_mid_night = 86400 - ((cur_time - time_when_second_until_mid_night_is_set) - second_until_mid_night) % 86400;
      time_when_second_until_mid_night_is_set = cur_time;
    }
  }

  public int ComputeSqrt(int y)
  {
    int x = 0;
    int b = (1 << 22);
    int q = (1 << 30);
    int cnt;

    // Each of the 16 iterations decides one result bit, from 1<<22 down to 1<<7, while q drops by
    // a factor of 4. The second loop shifts x right instead of left, which keeps t within int.
    for(cnt = 9; cnt > 0; --cnt)
    {
      int t = (x << cnt) + q;
      if(t <= y)
      {
        y -= t;
        x += b;
      }
      b >>= 1;
      q >>= 2;
    }
    for(cnt = 7; cnt > 0; --cnt)
    {
      int t = (x >> (7 - cnt)) + q;
      if(t <= y)
      {
        y -= t;
        x += b;
      }
      b >>= 1;
      q >>= 2;
    }

    // 64 is half the smallest bit tested. An input of y <= 0 never subtracts, so it returns 64.
    return x + 64;
  }

  public void ConditionallyCleanupExtraDownloadedAssets()
  {
    String[] directoryListing = GS60_Android_Main.gs60_android_main.getFilesDir().list();

    // File.list() returns null when the directory cannot be read.
    if(directoryListing == null)
      return;

    for(int x = 0; x < directoryListing.length; x++)
      ConditionallyCleanupExtraDownloadedAssets_Cleanup(directoryListing[x]);
  }

  public void ConditionallyCleanupExtraDownloadedAssets_Cleanup(String fileName)
  {
    // The name must be longer than the prefix plus four characters. The four characters after
    // "dl_item_" are read as the decimal item id.
    if(fileName.length() <= "dl_item_".length() + 4)
      return;

    boolean matchesFormat = true;
    for(int y = 0; y < "dl_item_".length(); y++)
    {
      if("dl_item_".charAt(y) != fileName.charAt(y))
      {
        matchesFormat = false;
        break;
      }
    }

    if(!matchesFormat)
      return;

    int currItemID = 0;
    for(int y = "dl_item_".length(); y < "dl_item_".length() + 4; y++)
    {
      int currDigit = fileName.charAt(y) - '0';
      currItemID = ((currItemID * 10) + currDigit);
    }

    if(getRewardsStoreItemType(currItemID) == 0) // card back
    {
      boolean isUsed = false;
      // The file is deleted only if none of the 16 games currently selects this item.
      for(int z = 0; z < 16; z++)
      {
        if(currItemID == each_game__cur_card_back_id[z])
        {
          isUsed = true;
          break;
        }
      }

      if(!isUsed)
      {
        try
        {
          GS60_Android_Main.gs60_android_main.deleteFile(fileName);
        }
        catch(Exception e)
        {
        }

        // Only reward slot 0 is checked and cleared.
        for(int z = 0; z < 1; z++)
        {
          if(currItemID == rewards_slots_id_card_back[z])
          {
            rewards_slots_row_num_card_back[z] = 0;
            rewards_slots_id_card_back[z] = 0;
            break;
          }
        }
      }
    }
    else
    {
      boolean isUsed = false;
      for(int z = 0; z < 16; z++)
      {
        if(currItemID == each_game__cur_background_id[z])
        {
          isUsed = true;
          break;
        }
      }

      if(!isUsed)
      {
        try
        {
          GS60_Android_Main.gs60_android_main.deleteFile(fileName);
        }
        catch(Exception e)
        {
        }

        for(int z = 0; z < 1; z++)
        {
          if(currItemID == rewards_slots_id_background[z])
          {
            rewards_slots_row_num_background[z] = 0;
            rewards_slots_id_background[z] = 0;
            break;
          }
        }
      }
    }
  }

  public void ConditionallyDrawIphoneLikeActivityIndicator()
  {
    if(gs60_activity_indicator__like_iphones__enable)
    {
      // The highlighted dot advances every 200 ms and cycles through 8 positions.
      int cur_cnt = ((int) SystemClock.uptimeMillis() / 200) % 8;

      int x;
      int y;
      int r;
      int rad;

      if(applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead)
      {
        // Position is a fraction of the screen in 1/16384 units. For example, landscape_x = 8192
        // on an 800-wide screen gives 400. Both branches size the dots from the longer side: r is
        // 1%, and the ring radius is 3%.
        x = (applet.dph_screen_w__use_macro_instead * gs60_activity_indicator__like_iphones__landscape_x) >> 14;
        y = (applet.dph_screen_h__use_macro_instead * gs60_activity_indicator__like_iphones__landscape_y) >> 14;
        r = (applet.dph_screen_w__use_macro_instead / 100);
        rad = (applet.dph_screen_w__use_macro_instead / 100) * 3;
      }
      else
      {
        x = (applet.dph_screen_w__use_macro_instead * gs60_activity_indicator__like_iphones__portrait_x) >> 14;
        y = (applet.dph_screen_h__use_macro_instead * gs60_activity_indicator__like_iphones__portrait_y) >> 14;
        r = (applet.dph_screen_h__use_macro_instead / 100);
        rad = (applet.dph_screen_h__use_macro_instead / 100) * 3;
      }

      int c;
      int r_;

      SetAlpha(80);

      for(int cnt = 0; cnt < 8; cnt++)
      {
        // The dot at cur_cnt gets grey 224. The next dot gets 164+32 = 196, and so on down to 32
        // for the dot just behind it. The level is then repeated into all three bytes of 0xRRGGBB.
        c = (((8 - 1) - ((cnt + 8 - cur_cnt) % 8)) * 192) / (8 - 1);
        c += 32;

        r_ = c;
        c = r_;
        c = (c << 8) + r_;
        c = (c << 8) + r_;

        // Dots are 2048 angle units apart. The long cast keeps rad * Sin from overflowing int
        // before the >> 14.
        DrawCircle(x - (int) (((long) rad * applet.Sin((cnt * 16384) / 8)) >> 14), y + (int) (((long) rad * applet.Sin((cnt * 16384) / 8 + 4096)) >> 14), r, c, c, true);
      }

      SetAlpha(255);
    }
  }

  boolean ConsiderSwappingTheCanvas(boolean start_timer_if_new_canvas_is_singular)
  {
    boolean result = false;
    // This is a loop rather than an if, so a canvas queued during hideNotify or showNotify is
    // swapped in the same call. The timer restarts only when no further canvas is pending.
    while(next_canvas != null)
    {
      if(cur_canvas != next_canvas)
      {
        consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 2;
        result = true;

        if(cur_canvas != null)
        {
          cur_canvas.hideNotify(1);
        }

        cur_canvas = next_canvas;
        next_canvas = null;

        cur_canvas.showNotify(1);

        if((next_canvas == null) && start_timer_if_new_canvas_is_singular)
        {
          CancelTimer();

          timer_trigger_time = (int) SystemClock.uptimeMillis();
          ForceRepaint();
        }
      }
      else
        next_canvas = null;
    }
    // A separate needs_swapping flag is required because null is a valid target here: it removes
    // the secondary canvas.
    while(next_canvas__secondary__needs_swapping)
    {
      if(cur_canvas__secondary != next_canvas__secondary)
      {
        consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 2;
        result = true;

        if(cur_canvas__secondary != null)
        {
          cur_canvas__secondary.hideNotify(1);
        }

        cur_canvas__secondary = next_canvas__secondary;
        next_canvas__secondary = null;
        next_canvas__secondary__needs_swapping = false;

        if(cur_canvas__secondary != null)
        {
          cur_canvas__secondary.showNotify(1);
        }

        if((!next_canvas__secondary__needs_swapping) && start_timer_if_new_canvas_is_singular)
        {
          CancelTimer();

          timer_trigger_time = (int) SystemClock.uptimeMillis();
          ForceRepaint();
        }
      }
      else
      {
        next_canvas__secondary = null;
        next_canvas__secondary__needs_swapping = false;
      }
    }

    return result;
  }

  public int ConvertStringBufferToInt(StringBuffer str, int fallback)
  {
    int value = 0;
    int val_mult = 1;

    // Empty input returns fallback. A '-' is accepted only as the first character, so a lone "-"
    // gives 0 and "1-2" gives fallback.
    if(str.length() == 0)
      return fallback;

    for(int x = 0; x < str.length(); x++)
    {
      char c = str.charAt(x);

      if((x == 0) && (c == '-'))
        val_mult = -1;
      else
        if((c >= '0') && (c <= '9'))
          value = (value * 10) + (c - '0');
        else
          return fallback;
    }

    value = val_mult * value;
    return value;
  }

    /**
     * Makes the first partial-redraw clip rectangle a copy of the second; the second is left as
     * is.
     */
    public void DeselectSelectedPile()
    {
        partialRedrawClipRect1_x = partialRedrawClipRect2_x;
        partialRedrawClipRect1_y = partialRedrawClipRect2_y;
        partialRedrawClipRect1_w = partialRedrawClipRect2_w;
        partialRedrawClipRect1_h = partialRedrawClipRect2_h;
    }

    /**
     * Ends the current game by settling its state, saving, then dropping the game and canvas
     * references. proj_canvas is cleared even when there is no game.
     */
    public void DestroyGame()
    {
        if (this.custom_game != null)
        {
            // These calls run before the save, so whatever state they leave behind is what gets
            // written.
            this.custom_game.OptVars_Restore();
            this.custom_game.SlideCards_KeyPressed( true );
            this.custom_game.TutorialTerminate();
            // Tests bit game_id of the mask; game_id 3 matches a mask of 0b1000. Java uses only
            // the low five bits of a shift count, so ids of 32 and up would test a lower bit.
            if ( ( ( this.tutorial_prompt_to_view_text_bitmask >> this.custom_game.game_id ) & 1 ) != 0 )
            {
                this.custom_game.AutodealKeyPressed( true );
            }
            // The last argument is true only while the game is not over and it was a saved game.
            this.custom_game.SaveGame_GameData_DontCallDirectly_Use_PERIODIC_SAVE_GAME_macro_instead( this.per_game_save_data, this.per_game_save_data__cur_game_index, !this.custom_game.gameover && this.was_a_saved_game );
            this.custom_game = null;
        }
        this.proj_canvas = null;
    }

    public void DrawCircle( int center_x, int center_y, int radius, int color, int color2, boolean fill )
    {
        // Filled circles go straight to the renderer in color2; color is used only by the ring
        // path.
        if ( fill )
        {
            this.SetColor( color2 );
            GS60_Android_Main.gs60_android_main.gs60_android_renderer.DrawCircle( center_x, center_y, radius );
        }
        else
        {
            int         inner_x;	/* inner edge of the ring on the current row */
            int         outer_x;	/* outer edge of the ring on the current row */
            int         row_sq;
            // Ring edges are radius minus and plus half a pixel in 14-bit fixed point, where 1 <<
            // 14 is 1.0; radius 10 gives 155648 (9.5) and 172032 (10.5).
            final int   inner_r    = ( radius << 14 ) - ( 1 << 14 ) / 2;
            final int   outer_r    = ( radius << 14 ) + ( 1 << 14 ) / 2;
            // Squaring doubles the scale, so the product is shifted back by 14; for radius 10 the
            // inner square is 1478656, which is 90.25. The long cast is needed because 155648
            // squared does not fit in an int.
            final int   inner_r_sq = (int)( ( (long)( inner_r ) * inner_r ) >> 14 );	/* (radius-0.5)^2, saves recalculation */
            final int   outer_r_sq = (int)( ( (long)( outer_r ) * outer_r ) >> 14 );	/* (radius+0.5)^2 */

            /* radius is reused as the current row offset; each pass draws the ring's spans mirrored into all eight octants */
            for ( inner_x = 0; radius >= inner_x; radius-- )
            {
                // radius is the current row offset here. The loop stops once it drops below
                // inner_x, at the diagonal, because the transposed vertical spans already cover
                // the remaining octants.
                row_sq = (int)( ( (long)( radius << 14 ) * ( radius << 14 ) ) >> 14 );
                // Rows outside the inner radius have no hole, so the span starts at the centre
                // column.
                if ( row_sq <= inner_r_sq )
                {
                    // Adding half before the shift rounds the fixed-point edge to the nearest
                    // whole pixel.
                    inner_x = ( applet.ComputeSqrt( inner_r_sq - row_sq ) + ( 1 << 14 ) / 2 ) >> 14;
                }
                else
                {
                    inner_x = 0;
                }
                outer_x = ( applet.ComputeSqrt( outer_r_sq - row_sq ) + ( 1 << 14 ) / 2 ) >> 14;
                // Clamp so the span width outer_x - inner_x is never negative.
                if ( outer_x < inner_x )
                {
                    inner_x = outer_x;
                }
                this.SetColor( color );
                // Right spans cover columns inner_x..outer_x-1; starting at "- outer_x + 1" makes
                // the left spans their exact mirror, -outer_x+1..-inner_x. The last four calls
                // draw the same spans transposed into columns.
                this.FillRect( center_x + inner_x, center_y + radius, ( outer_x - inner_x ), 1 );
                this.FillRect( center_x - outer_x + 1, center_y + radius, ( outer_x - inner_x ), 1 );
                this.FillRect( center_x + inner_x, center_y - radius, ( outer_x - inner_x ), 1 );
                this.FillRect( center_x - outer_x + 1, center_y - radius, ( outer_x - inner_x ), 1 );
                this.FillRect( center_x + radius, center_y + inner_x, 1, ( outer_x - inner_x ) );
                this.FillRect( center_x + radius, center_y - outer_x + 1, 1, ( outer_x - inner_x ) );
                this.FillRect( center_x - radius, center_y + inner_x, 1, ( outer_x - inner_x ) );
                this.FillRect( center_x - radius, center_y - outer_x + 1, 1, ( outer_x - inner_x ) );
                if ( fill != false )
                {
                    this.SetColor( color2 );
                    if ( inner_x > 0 )
                    {
                        this.FillRect( center_x - inner_x + 1, center_y + radius, ( inner_x << 1 ) - 1, 1 );
                        this.FillRect( center_x - inner_x + 1, center_y - radius, ( inner_x << 1 ) - 1, 1 );
                    }
                    this.FillRect( center_x - radius, center_y - inner_x + 1, ( radius << 1 ) + 1, ( inner_x << 1 ) - 1 );
                }
            }
        }
    }

    /**
     * Zero credits switches to the free-play bar and label. right_aligned 1 adds the daily credit
     * icon after the digits; any other value draws digits only and passes right_aligned == 2
     * through. Images are created and loaded on first use, then reused. Every positional_data
     * offset falls back to 1 while the table is null.
     */
    public void DrawCreditBox( int x, int y, int w, int h, int credit_amount, int bright_vs_dim_yellow_digits, int right_aligned )
    {
        GS60_Android_Image use_img = this.menu_credit_bar_bg[ 0 ];

        if ( credit_amount == 0 )
        {
            /* free-to-play */
            if ( this.menu_credit_bar_bg_free == null ||
                    this.menu_credit_bar_bg_free.isLoaded() == false )
            {
                if ( this.menu_credit_bar_bg_free == null )
                {
                    this.menu_credit_bar_bg_free = new GS60_Android_Image();
                }
                this.menu_credit_bar_bg_free.LoadImage( ( "/menu_freebar.png" ) );
            }
            use_img = this.menu_credit_bar_bg_free;
        }

        final int src_w = use_img.getWidth();
        final int src_h = use_img.getHeight();
        // Corners take a third of the source in each direction; a 30x24 bar gets 10x8 corners and
        // a 10x8 tiling middle.
        applet.DrawExpandingBox( use_img, x, y, w, h, src_w, src_h, src_w / 3, src_h / 3 );

        if ( credit_amount == 0 )
        {
            if ( this.menu_text_label == null ||
                    this.menu_text_label.isLoaded() == false )
            {
                if ( this.menu_text_label == null )
                {
                    this.menu_text_label = new GS60_Android_Image();
                }
                this.menu_text_label.LoadImage( ( "/menu_text_labels.png" ) );
            }
            final int cp_w = this.menu_text_label.getWidth();
            // The label sheet holds four strips of equal height. Shifting the origin up by three
            // strips shows the fourth inside the cp_h-high clip; an 80-pixel sheet gives cp_h 20
            // and shows rows 60..79.
            final int cp_h = this.menu_text_label.getHeight() / 4;
            this.menu_text_label.DrawSubImage
            (
                    x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 105 ] : ( 1 ) ),
                    y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 106 ] : ( 1 ) ),
                    cp_w,
                    cp_h,
                    x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 105 ] : ( 1 ) ),
                    y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 106 ] : ( 1 ) ) - ( cp_h * 3 )
                    , 0xFFFFFF
                    ,0
            );
            applet.NoClip();
        }
        else if ( right_aligned == 1 )
        {
            draw_small_digits( credit_amount, x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 254 ] : ( 1 ) ), y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 255 ] : ( 1 ) ), bright_vs_dim_yellow_digits, 0, false );
            if ( this.daily_menu_credit_icon == null ||
                    this.daily_menu_credit_icon.isLoaded() == false )
            {
                if ( this.daily_menu_credit_icon == null )
                {
                    this.daily_menu_credit_icon = new GS60_Android_Image();
                }
                this.daily_menu_credit_icon.LoadImage( ( "/currency_reward_credits.png" ) );
            }
            this.daily_menu_credit_icon.DrawImage
            (
                    x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 256 ] : ( 1 ) ),
                    y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 257 ] : ( 1 ) ),
                    0xFFFFFF
                    ,0
            );
        }
        else
        {
            draw_small_digits( credit_amount, x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 103 ] : ( 1 ) ), y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 104 ] : ( 1 ) ), bright_vs_dim_yellow_digits, 1, right_aligned == 2 );
        }
    }

    /**
     * Draws the tiled menu background, a frame sized to the current little-box layout, and ten
     * falling objects inside it. Each call moves the objects by the time since the previous call.
     */
    public void DrawCustomMenuBackground()
    {
        final int dph_screen_w = applet.dph_screen_w__use_macro_instead;
        final int dph_screen_h = applet.dph_screen_h__use_macro_instead;

        if ( this.menu_bg == null ||
                this.menu_bg.isLoaded() == false )
        {
            if ( this.menu_bg == null )
            {
                this.menu_bg = new GS60_Android_Image();
            }
            this.menu_bg.LoadImage( ( "/menu_bg.png" ) );
        }

        /* proportional width fill */
        if ( this.menu_bg != null &&
                this.menu_bg.isLoaded() )
        {
            // Tiles keep the image's aspect ratio at full screen height; a 480-high screen and a
            // 320x240 image give 640-wide tiles. The last tile may run past the right edge.
            final int desired_w  = dph_screen_h * this.menu_bg.getWidth() / this.menu_bg.getHeight();
            int cur_x = 0;
            while ( cur_x < dph_screen_w )
            {
                // Destination corners in 14-bit fixed point, in the order top-left, top-right,
                // bottom-left, bottom-right, followed by the whole source image.
                this.menu_bg.DrawScaledSubImage
                (
                        cur_x                << 14,
                        0                    << 14,
                        ( cur_x + desired_w )  << 14,
                        ( 0         )  << 14,
                        cur_x                << 14,
                        ( 0 + dph_screen_h )   << 14,
                        ( cur_x + desired_w )  << 14,
                        ( 0 + dph_screen_h )   << 14,
                        0,
                        0,
                        ( this.menu_bg.getWidth() )  << 14,
                        ( this.menu_bg.getHeight() )  << 14
                        ,0xFFFFFF
                        ,0
                );
                cur_x += desired_w;
            }
        }

        final int border_w = ( applet.menu_mgr.cur_menu_id == 64 && this.menu_mgr.leaderboard_selected_deal > -1 ) ?
                ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 33 ] : ( 1 ) ) : ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 32 ] : ( 1 ) ) ;
        final int bg_x =
                ( dph_screen_w - ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 57 ] : ( 1 ) ) ) ) >> 1;
        final int bg_y = applet.dynamic_little_boxes__title_y[ applet.dynamic_little_boxes__cur_index ];
        final int border_x =
                ( bg_x - border_w );
        final int border_y =
                ( bg_y - ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 34 ] : ( 1 ) ) );
        // The inner width plus the border on both sides.
        final int border_w_final =
                ( ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 57 ] : ( 1 ) ) ) + border_w * /* 2 = sides */ 2  );
        final int button_h = applet.dynamic_little_boxes__button_h[ applet.dynamic_little_boxes__cur_index ];
        final int button_row_end_y = applet.dynamic_little_boxes__button_y[ applet.dynamic_little_boxes__cur_index ] + button_h;
        // Runs from the padding above the title down through the last button row plus the bottom
        // padding.
        final int border_h_final =
                ( button_row_end_y - bg_y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 34 ] : ( 1 ) ) + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 35 ] : ( 1 ) ) );

        /* fill background */
        SetColor( 0xA80000 );
        // The solid fill is drawn before the frame so the frame image lies over it. Its rectangle
        // is the same inner area the falling objects use below.
        FillRect(
                border_x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 37 ] : ( 1 ) )
                ,border_y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 38 ] : ( 1 ) )
                ,border_w_final - ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 37 ] : ( 1 ) ) * 2 )
                ,border_h_final -
                        ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 38 ] : ( 1 ) ) -
                        ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 39 ] : ( 1 ) )
        );

        if ( this.menu_bg_top == null ||
                this.menu_bg_top.isLoaded() == false )
        {
            if ( this.menu_bg_top == null )
            {
                this.menu_bg_top = new GS60_Android_Image();
            }
            this.menu_bg_top.LoadImage( ( "/menu_frame.png" ) );
        }
        final int src_w = this.menu_bg_top.getWidth();
        final int src_h = this.menu_bg_top.getHeight();
        DrawExpandingBox( this.menu_bg_top, border_x, border_y, border_w_final, border_h_final, src_w, src_h, src_w / 3, src_h / 3 );

        /* area inside the frame where the background objects fall */
        final int center_bar_x = border_x + ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 37 ] : ( 1 ) ) );
        final int center_bar_y = border_y + ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 38 ] : ( 1 ) ) );
        final int center_bar_w = border_w_final - ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 37 ] : ( 1 ) ) * 2 );
        final int center_bar_h = border_h_final - ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 38 ] : ( 1 ) ) +
                ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 39 ] : ( 1 ) ) );

        // Loads menu_bg_obj1..4.png into slots 0..3. menu_bg_obj_type entries index these slots,
        // and respawns pick types with % 4 to stay in range.
        for ( int iterator = 1; iterator <= 4; iterator++ )
        {
            if ( this.menu_mgr.menu_bg_obj[ iterator - 1 ] == null ||
                    this.menu_mgr.menu_bg_obj[ iterator - 1 ].isLoaded() == false )
            {
                if ( this.menu_mgr.menu_bg_obj[ iterator - 1 ] == null )
                {
                    this.menu_mgr.menu_bg_obj[ iterator - 1 ] = new GS60_Android_Image();
                }
                this.menu_mgr.menu_bg_obj[ iterator - 1 ].LoadImage( "" + "/menu_bg_obj" + iterator + ".png" );
            }
        }
        // Truncating to int still gives the right difference: two's-complement subtraction
        // survives the wrap as long as the gap is under 2^31 ms.
        final int cur_time = (int) SystemClock.uptimeMillis();
        int amount_drained = cur_time - this.menu_mgr.last_suit_falling_time;
        // The 250 ms cap keeps the first frame, or one after a pause, from throwing the objects
        // far down.
        if ( amount_drained > 250 )
        {
            amount_drained = 250;
        }
        // Elapsed time in units of 30 ms, in fixed point: 15 ms gives 8192 (0.5), and the 250 ms
        // cap gives 136533.
        amount_drained =
                (int)( ( ( (long)( ( ( amount_drained ) << 14 ) ) ) / 30 ) );
        this.menu_mgr.last_suit_falling_time = cur_time;

        final int center_bar_x_fp14 = center_bar_x << 14;
        final int center_bar_y_fp14 = center_bar_y << 14;
        final int center_bar_w_fp14 = center_bar_w << 14;
        final int center_bar_h_fp14 = center_bar_h << 14;

        for ( int slot = 0; slot < 10; slot++ )
        {
            final int     obj_w
                    = this.menu_mgr.menu_bg_obj[ this.menu_mgr.menu_bg_obj_type[ slot ] ].getWidth()  << 14;
            final int      obj_h
                    = this.menu_mgr.menu_bg_obj[ this.menu_mgr.menu_bg_obj_type[ slot ] ].getHeight() << 14;
            // Objects are clipped to the inner area. x and y clamp to its top-left corner, and w
            // and h lose whatever hangs over either side; an object 20 px wide starting 3 px left
            // of the area draws 17 px wide.
            final int x = this.menu_mgr.menu_bg_obj_off_x[ slot ] < center_bar_x_fp14 ? 
                                                center_bar_x_fp14 : this.menu_mgr.menu_bg_obj_off_x[ slot ];
            final int y = this.menu_mgr.menu_bg_obj_off_y[ slot ] < center_bar_y_fp14 ? 
                                                center_bar_y_fp14 : this.menu_mgr.menu_bg_obj_off_y[ slot ];
            final int w = this.menu_mgr.menu_bg_obj_off_x[ slot ] < center_bar_x_fp14 ? 
                                                obj_w - center_bar_x_fp14 + this.menu_mgr.menu_bg_obj_off_x[ slot ] : this.menu_mgr.menu_bg_obj_off_x[ slot ] > center_bar_x_fp14 + center_bar_w_fp14 - obj_w ? 
                                                                center_bar_x_fp14 + center_bar_w_fp14 - this.menu_mgr.menu_bg_obj_off_x[ slot ] : obj_w;
            final int h = this.menu_mgr.menu_bg_obj_off_y[ slot ] < center_bar_y_fp14 ? 
                                                obj_h - center_bar_y_fp14 + this.menu_mgr.menu_bg_obj_off_y[ slot ] : this.menu_mgr.menu_bg_obj_off_y[ slot ] > center_bar_y_fp14 + center_bar_h_fp14 - obj_h ? 
                                                                center_bar_y_fp14 + center_bar_h_fp14 - this.menu_mgr.menu_bg_obj_off_y[ slot ] : obj_h;

            this.menu_mgr.menu_bg_obj[ this.menu_mgr.menu_bg_obj_type[ slot ] ].DrawSubImage
            (
                    x >> 14,
                    y >> 14,
                    w >> 14,
                    h >> 14,
                    this.menu_mgr.menu_bg_obj_off_x[ slot ] >> 14,
                    this.menu_mgr.menu_bg_obj_off_y[ slot ] >> 14
                    ,0xFFFFFF
                    ,0
            );

            applet.NoClip();
            // Both factors are fixed point, so the product is shifted back; speed 2.0 (32768) over
            // 30 ms (16384) moves 2 px.
            this.menu_mgr.menu_bg_obj_off_y[ slot ] +=
                    (int)( ( ( (long)( amount_drained ) ) * this.menu_mgr.menu_bg_obj_speed[ slot ] ) >> 14 );
            if ( this.menu_mgr.menu_bg_obj_off_y[ slot ] > center_bar_y_fp14 + center_bar_h_fp14 )
            {
                /* respawn above the area at a random position, type and speed */
                rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
                // The generator is masked to 31 bits, so it and the % results stay non-negative;
                // the low eight bits are dropped before use. Position draws advance this.rng,
                // while type and speed advance applet.rng. x is a random column in the area,
                // shifted left by half the object width so that column is its centre.
                this.menu_mgr.menu_bg_obj_off_x[ slot ] =
                        ( ( ( ( rng >> 8 ) % ( center_bar_w ) ) + center_bar_x ) - this.menu_mgr.menu_bg_obj[ this.menu_mgr.menu_bg_obj_type[ slot ] ].getWidth() / 2 ) << 14;
                rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
                // y falls in the band one area-height above the top, minus the object's height, so
                // a new object starts above the area.
                this.menu_mgr.menu_bg_obj_off_y[ slot ] =
                        ( ( ( ( ( rng >> 8 ) % ( center_bar_h ) ) + center_bar_y ) - ( center_bar_h ) ) - this.menu_mgr.menu_bg_obj[ this.menu_mgr.menu_bg_obj_type[ slot ] ].getHeight() ) << 14;
                this.menu_mgr.menu_bg_obj_type[ slot ] = (byte)( ( ( applet.rng = ( applet.rng * 1664525 + 1013904223 ) & 0x7FFFFFFF ) >> 8 ) % 4 );
                applet.rng = ( applet.rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
                // Speed is (h + w)/600 px per 30 ms plus a random whole number of pixels below
                // speed_range. A 480x320 screen gives a base of 21845 (about 1.33 px) and a range
                // of (65536 - 21845) >> 14 = 2, so speed is 1.33 or 2.33 px.
                final int speed_range =
                        ( ( ( ( dph_screen_h + dph_screen_w ) << 14 ) / 200 ) - ( ( ( dph_screen_h + dph_screen_w ) << 14 ) / 600 ) ) >> 14;
                this.menu_mgr.menu_bg_obj_speed[ slot ] =
                        ( ( ( dph_screen_h + dph_screen_w ) << 14 ) / 600 ) + ( ( ( applet.rng >> 8 ) % speed_range ) << 14 );
            }
        }
    }

    /**
     * Nine-slice draw. rx and ry are the corner sizes in the source image; corners are drawn once,
     * while edges and centre are tiled rather than stretched, with the last tile clipped to what
     * remains. Each DrawSubImage takes a clip window (x, y, w, h) and then the position of the
     * whole image's origin. NoClip follows each one so the window does not cut later draws.
     */
    public void DrawExpandingBox( GS60_Android_Image img, int par_partial_x, int par_partial_y, int par_partial_w, int par_partial_h, int img_w, int img_h, int rx, int ry )
    {
        if ( rx == 0 && ry == 0 )
        {
            img.DrawImage( par_partial_x, par_partial_y, 0xFFFFFF,0 );
        }
        else if ( rx == 0 )
        {
            int i;
            int j;
            int remaining_h;
            img.DrawSubImage( par_partial_x, par_partial_y, img_w, ry, par_partial_x, par_partial_y
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            // Middle band height of the source. It must be positive, or the loop below never
            // reduces remaining_h. Tile j puts the image origin at j*i, so source row ry lands at
            // the top of the tile.
            i           = img_h - ry * 2;
            remaining_h = par_partial_h - ry * 2;
            j           = 0;
            while ( remaining_h > 0 )
            {
                img.DrawSubImage( par_partial_x, par_partial_y + ry + j * i, img_w, ( remaining_h < i ? remaining_h : i ), par_partial_x, par_partial_y + j * i
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                remaining_h -= i;
                j++;
            }
            // Placing the origin at bottom - img_h aligns the image's last ry rows with the box's
            // bottom edge.
            img.DrawSubImage( par_partial_x, par_partial_y + par_partial_h - ry, img_w, ry, par_partial_x, par_partial_y + par_partial_h - img_h
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
        }
        else if ( ry == 0 )
        {
            int i;
            int j;
            int remaining_w;
            img.DrawSubImage( par_partial_x, par_partial_y, rx, img_h, par_partial_x, par_partial_y
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            i           = img_w - rx * 2;
            remaining_w = par_partial_w - rx * 2;
            j           = 0;
            while ( remaining_w > 0 )
            {
                img.DrawSubImage( par_partial_x + rx + j * i, par_partial_y, ( remaining_w < i ? remaining_w : i ), img_h, par_partial_x + j * i, par_partial_y
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                remaining_w -= i;
                j++;
            }
            img.DrawSubImage( par_partial_x + par_partial_w - rx, par_partial_y, rx, img_h, par_partial_x + par_partial_w - img_w, par_partial_y
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
        }
        else
        {
            // The tileable middle of the source; a 30x24 image with rx 10 and ry 8 tiles in 10x8
            // pieces.
            final int box_w = img_w - rx * 2;
            final int box_h = img_h - ry * 2;
            /* corners */
            img.DrawSubImage( par_partial_x, par_partial_y, rx, ry, par_partial_x, par_partial_y
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            img.DrawSubImage( par_partial_x + par_partial_w - rx, par_partial_y, rx, ry, par_partial_x + par_partial_w - img_w, par_partial_y
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            img.DrawSubImage( par_partial_x, par_partial_y + par_partial_h - ry, rx, ry, par_partial_x, par_partial_y + par_partial_h - img_h
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            img.DrawSubImage( par_partial_x + par_partial_w - rx, par_partial_y + par_partial_h - ry, rx, ry, par_partial_x + par_partial_w - img_w, par_partial_y + par_partial_h - img_h
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            /* top and bottom edges */
            int x = par_partial_x + rx;
            // When the box is narrower than 2*rx, w is not positive, no edge tiles are drawn and
            // the corners overlap.
            int w = par_partial_w - rx * 2;
            int draw_w;
            while ( w > 0 )
            {
                if ( w < box_w )
                {
                    draw_w = w;
                }
                else
                {
                    draw_w = box_w;
                }
                img.DrawSubImage( x, par_partial_y, draw_w, ry, x - rx, par_partial_y
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                img.DrawSubImage( x, par_partial_y + par_partial_h - ry, draw_w, ry, x - rx, par_partial_y + par_partial_h - img_h
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                x += box_w;
                w -= box_w;
            }
            /* left and right edges */
            int y = par_partial_y + ry;
            int h = par_partial_h - ry * 2;
            int draw_h;
            while ( h > 0 )
            {
                if ( h < box_h )
                {
                    draw_h = h;
                }
                else
                {
                    draw_h = box_h;
                }
                img.DrawSubImage( par_partial_x, y, rx, draw_h, par_partial_x, y - ry
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                img.DrawSubImage( par_partial_x + par_partial_w - rx, y, rx, draw_h, par_partial_x + par_partial_w - img_w, y - ry
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                y += box_h;
                h -= box_h;
            }
            /* center tiles */
            y = par_partial_y + ry;
            h = par_partial_h - ( ry * 2 );
            while ( h > 0 )
            {
                if ( h < box_h )
                {
                    draw_h = h;
                }
                else
                {
                    draw_h = box_h;
                }
                x = par_partial_x + rx;
                w = par_partial_w - ( rx * 2 );
                while ( w > 0 )
                {
                    if ( w < box_w )
                    {
                        draw_w = w;
                    }
                    else
                    {
                        draw_w = box_w;
                    }
                    // An origin of (x - rx, y - ry) puts source pixel (rx, ry) at the tile's
                    // corner, so every tile repeats the middle of the source.
                    img.DrawSubImage( x, y, draw_w, draw_h, x - rx, y - ry
                            ,0xFFFFFF
                            ,0
                    );
                    applet.NoClip();
                    x += box_w;
                    w -= box_w;
                }
                y += box_h;
                h -= box_h;
            }
        }
    }

    /**
     * Draws one 1-pixel column per x, each blended by its position out of partial_w; a width of
     * zero or less draws nothing.
     */
    public void DrawHorizontalGradient( int partial_x, int partial_y, int partial_w, int partial_h, int high_color, int low_color )
    {
        int cur_x;

        for ( cur_x = 0; cur_x < partial_w; ++cur_x )
        {
            applet.SetColor( ModulateTwoColors( low_color, high_color, cur_x, partial_w ) );
            applet.FillRect( partial_x + cur_x, partial_y, 1, partial_h );
        }
    }

    /**
     * Arrows only appear when flag bit 0x400000 is clear and the button links to a menu on at
     * least one side.
     */
    public void DrawLeftRightNavigationArrows( GS60_MenuButton use_button, int button_count_per_page )
    {
        final int left_x__off_of_menu_box;
        final int right_x__off_of_menu_box;
        final int arrow_y;

        if ( ( use_button.flags & 0x400000 ) == 0 &&
             ( use_button.navigate_to_menu_left != 0 ||
               use_button.navigate_to_menu_right != 0 )
                )
        {
            // Vertically centred on the title box, one pixel up. The left and right x sit one
            // pixel inside the title box's edges, and all three are shifted by the menu
            // background's screen offset.
            arrow_y = applet.menu_bg_screen_yoff + applet.dynamic_little_boxes__title_y[ applet.dynamic_little_boxes__cur_index ] + ( ( applet.dynamic_little_boxes__title_h[ applet.dynamic_little_boxes__cur_index ] ) >> 1 ) - 1;
            left_x__off_of_menu_box  = applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__title_x[ applet.dynamic_little_boxes__cur_index ] + 1;
            right_x__off_of_menu_box = applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__title_x[ applet.dynamic_little_boxes__cur_index ] + applet.dynamic_little_boxes__title_w[ applet.dynamic_little_boxes__cur_index ] - 1;

            final int arrow_side_x__off_of_arrow_y = 0;
            final int arrow_w                      = arrow_side_x__off_of_arrow_y;

            Touchscreen_HotspotRegistry_AddHotspot(
                    left_x__off_of_menu_box   - ( arrow_w ),
                    arrow_y - arrow_side_x__off_of_arrow_y,
                    0,
                    0,
                    12,
                    24
            );
            Touchscreen_HotspotRegistry_AddHotspot(
                    right_x__off_of_menu_box   - ( 0 + arrow_w ),
                    arrow_y - arrow_side_x__off_of_arrow_y,
                    0,
                    0,
                    13,
                    24
            );
            final int modulated_color = ModulateTwoColors( 0xC31313, 0xEDCB05, arrow_modulation_factor, 400 );
            for ( int x_offset = 0; x_offset < arrow_w; x_offset++ )
            {
                final int arrow_h_calc = arrow_side_x__off_of_arrow_y - x_offset;
                if ( use_button.navigate_to_menu_left /* not 0 */ != 0 ) { SetColor( modulated_color ); } else { SetColor( 0xC31313 ); }
                FillRect(
                        left_x__off_of_menu_box + arrow_w - 1 - x_offset,
                        arrow_y - ( -1 - x_offset ), 
                        1, 
                        ( arrow_h_calc << 1 /* top half then bottom half */ ) - 1
                );
                if ( use_button.navigate_to_menu_right /* not 0 */ != 0 ) { SetColor( modulated_color ); } else { SetColor( 0xC31313 ); }
                FillRect(
                        right_x__off_of_menu_box - arrow_w + x_offset,
                        arrow_y - ( -1 - x_offset ), 
                        1, 
                        ( arrow_h_calc << 1 /* top half then bottom half */ ) - 1
                );
            }
        }
    }

    /**
     * Draws a 1-pixel line in cur_color through the shared static vertex buffer, overwriting its
     * first four values. It does nothing while that buffer is null.
     */
    void DrawLine( int x1, int y1, int x2, int y2 )
    {
        if ( GS60_Android_Image.vertex_buffer != null )
        {
            final GL10                 gl = GS60_Android_Main.gs60_android_main.gl;

            GS60_Android_Image.vertex_buffer.put( 0, x1 );
            GS60_Android_Image.vertex_buffer.put( 1, y1 );
            GS60_Android_Image.vertex_buffer.put( 2, x2 );
            GS60_Android_Image.vertex_buffer.put( 3, y2 );

            gl.glLineWidth( 1f );
            // OpenGL ES clamps colour components to 0..1, so the 255.0f alpha gives full opacity.
            gl.glColor4f( ( ( cur_color >> 16 ) & 0xFF ) / 255.0f, ( ( cur_color >> 8 ) & 0xFF ) / 255.0f, ( ( cur_color ) & 0xFF ) / 255.0f, 255.0f );
            gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, GS60_Android_Image.vertex_buffer );
            // The vertex array is enabled for this draw only and disabled again afterwards.
            gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
            gl.glDrawArrays( GL10.GL_LINES, 0, 2);
            gl.glDisableClientState( GL10.GL_VERTEX_ARRAY );
        }
    }

    public void DrawMenuBackground()
    {
        PROJ_DrawMenuBackgroundOverlay();
    }
	
	
	public int DrawMenuTitle(GS60_MenuButton button, int variation)
	{
		int return_value = 0;

		// A non-zero result from the project hook replaces the default drawing. Bit 0x4000 only
		// controls whether anything is drawn, so the title height is returned either way.
		return_value = PROJ_DrawMenuTitle(button, ((variation & 0x4000) != 0));
		if(return_value != 0)
		{
			return return_value;
		}
		
		if((variation & 0x4000) != 0)
		{
			applet.graphical_font_header.SetFontAndColor(0xcbc395, 0xffffff, 0);

			this.DrawVerticallyScrollingMenuButtonOrTitle(button, applet.dynamic_little_boxes__title_x[applet.dynamic_little_boxes__cur_index]+menu_bg_screen_xoff+(applet.dynamic_little_boxes__title_w[applet.dynamic_little_boxes__cur_index]>>1), 0+applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index]+menu_bg_screen_yoff, applet.dynamic_little_boxes__title_w[applet.dynamic_little_boxes__cur_index]-4, 1);

			DrawLeftRightNavigationArrows(button, 0+0+applet.GetFontHeight(applet.graphical_font_header)+2);
		}
		return_value = applet.dynamic_little_boxes__title_h[applet.dynamic_little_boxes__cur_index];
		
		return return_value;
	}
	
	
	public int DrawRCWithIconHeader(int n, int x, int y)
	{
		int MENU_BIGDIGIT_COLS = 11;
		int MENU_BIGDIGIT_ROWS = 1;

		if(null == menu_big_digits || false == menu_big_digits.isLoaded()){
			if(null == menu_big_digits){
				menu_big_digits = new GS60_Android_Image();
			}
			menu_big_digits.LoadImage("/menu_bigdigits.png");
		}
		int sw = menu_big_digits.getWidth()/MENU_BIGDIGIT_COLS;
		int sh = menu_big_digits.getHeight()/MENU_BIGDIGIT_ROWS;
		int first_pos;
		if(n < 100)
		{
			first_pos = x + sw /2;
		}
		else
		{
			// Digits are drawn right to left from first_pos, least significant first. Each step
			// moves left by one cell plus the gap in positional_data[0][179].
			first_pos = x + sw + (applet.positional_data != null ? applet.positional_data[0][179] : 1)/2;
		}

		// column 10 of the digit strip holds the icon
		menu_big_digits.DrawSubImage(first_pos, y, sw, sh, first_pos - sw * 10, y, 0xffffff , 0);
		applet.NoClip();

		int xp = first_pos - (applet.positional_data != null ? applet.positional_data[0][180] : 1);
		// If n is 0 or less, only the icon is drawn and the return value is first_pos minus the
		// gap.
		while(n > 0)
		{
			xp -= sw + (applet.positional_data != null ? applet.positional_data[0][179] : 1);
			menu_big_digits.DrawSubImage(xp, y, sw, sh, xp - (n%10) * sw, y, 0xffffff, 0);
			applet.NoClip();
			n /= 10;
		}
		// Returns the left x of the leftmost glyph drawn.
		return xp;
	}
	
	/**
	 * Draws a 1-pixel outline inside w by h. w and h should be at least 1.
	 */
	public void DrawRect(int x, int y, int w, int h)
	{
			FillRect(x, y, w, 1);
			FillRect(x, y, 1, h);
			FillRect(x + w - 1, y, 1, h);
			FillRect(x, y + h - 1, w, 1);
	}

	
	public void DrawScrollBar(int ADVANCE_MENU_THRESHOLD, int vscroll_adjust_for_hidden_menu_items_offset, int top_of_scrollbar_position,
			int visible_scrollbar_length, int total_scrollbar_length, int selected_box_top_y, int scrollwheel_height, int scrollbar_x_offset_from_middle, int SCROLLBAR_MAX_WHEEL_LENGTH,
			int some_color, int another_color, int current_menu_first_entry)
	{
		if(top_of_scrollbar_position < ADVANCE_MENU_THRESHOLD)
		{
			ModulateTwoColors(some_color, another_color, arrow_modulation_factor, 400);
			
			int x = applet.dph_screen_w__use_macro_instead >> 1;

			if(menu_mgr.menuVScrollArrowImage == null || (false == menu_mgr.menuVScrollArrowImage.isLoaded())){
				if(null == menu_mgr.menuVScrollArrowImage){
					menu_mgr.menuVScrollArrowImage = new GS60_Android_Image();
				}
				menu_mgr.menuVScrollArrowImage.LoadImage("/menu_v_arrows.png");
			}

			// arrows blink every half second
			int frame = (int)SystemClock.uptimeMillis() & 0x7fffffff;
			frame %= 1000;
			int self;
			if(frame < 500) {
				self = 1;
			}
			else
			{
				self = 0;
			}			
			int graphic_selected_frame = self;
			
			
			// The arrow sheet is a 2x2 grid: columns are up and down, rows are the two blink
			// frames.
			int graphic_h = menu_mgr.menuVScrollArrowImage.getHeight() / 2;
			int graphic_w = menu_mgr.menuVScrollArrowImage.getWidth() / 2;
			int y = selected_box_top_y - graphic_h;
			if(y < 0) y = 0;
			
			// The up arrow shows only while some items are scrolled off above.
			if(vscroll_adjust_for_hidden_menu_items_offset != 0){
				menu_mgr.menuVScrollArrowImage.DrawSubImage(x-(graphic_w>>1), y, graphic_w, graphic_h, x-(graphic_w>>1), y-graphic_selected_frame*graphic_h, 0xffffff, 0);
				applet.NoClip();
				
				// The touch area is 4 pixels larger than the arrow on each side.
				Touchscreen_HotspotRegistry_AddHotspot(x-(graphic_w>>1)-4, y-4, graphic_w+8, graphic_h+8, 10, 24);
			}

			y = selected_box_top_y + scrollwheel_height;
			// The down arrow is clamped so it stays fully on screen.
			if(y + graphic_h >= dph_screen_h__use_macro_instead)
			{
				y = dph_screen_h__use_macro_instead - graphic_h;
			}

			if(vscroll_adjust_for_hidden_menu_items_offset + top_of_scrollbar_position < ADVANCE_MENU_THRESHOLD){
				menu_mgr.menuVScrollArrowImage.DrawSubImage(x-(graphic_w>>1), y, graphic_w, graphic_h, x-(graphic_w>>1)-graphic_w, y-graphic_selected_frame*graphic_h, 0xffffff, 0);
				applet.NoClip();
				Touchscreen_HotspotRegistry_AddHotspot(x-(graphic_w>>1)-4, y-4, graphic_w+8, graphic_h+8, 11, 24);
			}
		}
	}
	

	public void DrawSoftbuttons(int unused_font_index, int fontcolor_for_sbs, int softbutton_0_graphic_index, int softbutton_1_graphic_index, int y_offset_for_softbuttons){
		if(dph_draw_softbuttons && inhibit_softbutton_drawing_count == 0)
		{
			if(menu_mgr.menuGraphicalSoftbuttons == null || (false == menu_mgr.menuGraphicalSoftbuttons.isLoaded())){
				if(null == menu_mgr.menuGraphicalSoftbuttons){
					menu_mgr.menuGraphicalSoftbuttons = new GS60_Android_Image();
				}
				menu_mgr.menuGraphicalSoftbuttons.LoadImage("/menu_sb.png");
			}
			
			SetColor(fontcolor_for_sbs);
			
			int sb_sysfont_y_offset = 0;

			int num_softbuttons = 5;
			int graphic_selected_frame = 0;
			// The softbutton sheet holds 5 frames side by side. A negative graphic index skips
			// that button.
			int graphic_frame_w = menu_mgr.menuGraphicalSoftbuttons.getWidth() / num_softbuttons;
			int graphic_frame_h = menu_mgr.menuGraphicalSoftbuttons.getHeight() / 1;
			
			int left_arrow_x = (applet.positional_data != null ? applet.positional_data[0][333] : 1);
			
			int right_arrow_x = dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][333] : 1) - graphic_frame_w;
			
			
			int right_arrow_y = dph_screen_h__use_macro_instead + y_offset_for_softbuttons - graphic_frame_h - sb_sysfont_y_offset;
			int left_arrow_y = right_arrow_y;
			if(softbutton_0_graphic_index >= 0){
				menu_mgr.menuGraphicalSoftbuttons.DrawSubImage(left_arrow_x, left_arrow_y, graphic_frame_w, graphic_frame_h, left_arrow_x-softbutton_0_graphic_index*graphic_frame_w, left_arrow_y-graphic_selected_frame*graphic_frame_h, 0xffffff, 0);
				applet.NoClip();
				// Hotspots are padded by 10 pixels around each button, with ids 3 for left and 4
				// for right.
				applet.Touchscreen_HotspotRegistry_AddHotspot(left_arrow_x-10, left_arrow_y-10, graphic_frame_w+20, graphic_frame_h+20, 3, 24);
			}
			if(softbutton_1_graphic_index >= 0){
				menu_mgr.menuGraphicalSoftbuttons.DrawSubImage(right_arrow_x, right_arrow_y, graphic_frame_w, graphic_frame_h, right_arrow_x-softbutton_1_graphic_index*graphic_frame_w, right_arrow_y-graphic_selected_frame*graphic_frame_h, 0xffffff, 0);
				applet.NoClip();
				applet.Touchscreen_HotspotRegistry_AddHotspot(right_arrow_x-10, right_arrow_y-10, graphic_frame_w+20, graphic_frame_h+20, 4, 24);
			}

		}
	}
	
	void DrawString(String string, int x, int y, int alignment)
	{
		DrawSubstring(string, 0, string.length(), x, y, alignment);
	}
	
	
	public void DrawString_Ellipsis(String string, int x, int y, int width, int alignment)
	{
		int len = 0;
		if(string != null) len = string.length();

		int string_width = GetStringWidth(string);
		
		// a '}' in the text is not drawn; measure the text without it
		int closing_brace_at = len;		
		for(int i=0;i<len;i++)
		{
			if(string.charAt(i) == '}')
			{
				closing_brace_at = i;
				break;
			}
		}
		
		int substring_width = string_width;
		if(closing_brace_at != len)
		{
			substring_width = GetSubstringWidth(string, 0, closing_brace_at) + 3 + GetSubstringWidth(string, closing_brace_at+1, len - closing_brace_at - 1);
		}

		if(substring_width < width)
		{
			DrawWrappedText(true, string, x, y, width, GetFontHeight(), 0, 0, 0, 0, alignment, -1);
		}
		else
		{
			// cut the text so that it fits together with "..."
			int substring_width_without_ellipsis = GetStringWidth("...");
			int i = 0;
			while(GetStringWidth(string, 0, i) < width - substring_width_without_ellipsis) i++;
			i--;
						
			if(i > 0)
			{
				int substring_len = i;
				int cut_width = GetStringWidth(string, 0, substring_len);
				
				// When centred, both pieces are placed as one block and then drawn left-aligned.
				if(alignment == 1) x -= (substring_width_without_ellipsis + cut_width) >> 1;
				
				DrawSubstring(string, 0, substring_len, x, y, 0);
				DrawString("...", x + cut_width, y, 0);
			}
		}
	}
	
	
	void DrawSubstring(String s, int offset, int len, int x, int y, int alignment)
	{
		// 1 centers the text, any other non-zero value right-justifies it
		if(alignment != 0)
		{
			int string_width = cur_font.GetSubstringWidth(s, offset, len);
			x -= (alignment == 1 ? string_width >> 1 : string_width);
		}
		
		int cr1, cr2;
		if(false == clip_rect_valid)
		{
			// -1 for both bounds means no vertical clip. Otherwise the band is [clip_rect_y,
			// clip_rect_y + clip_rect_h).
			cr1 = -1;
			cr2 = -1;
		}
		else
		{
			cr1 = clip_rect_y;
			cr2 = clip_rect_y + clip_rect_h;
		}
		cur_font.DrawSubstring(s, offset, len, x, y, cr1, cr2);
	}
	
	
	public void DrawThumbnails(int dynamic_menu_index, int preview_store_icon_index, int x_coord, int y_coord, boolean draw_fullsize_thumbnail)
	{
		GS60_Android_Image img_bmp;

		int random_index = dynamic_menu_index;
		
		if(random_index >= 0){
			
			// The thumbnail methods pass coordinates shifted left by 14 bits. Note that
			// "1+x_coord<<14" means (1+x_coord)<<14, because + binds tighter than <<.
			if((rewards_store_builtin_thumbnails == null || rewards_store_builtin_thumbnails.isLoaded() == false) && (rewards_store_builtin_thumbnails == null || rewards_store_builtin_thumbnails.isLoaded() == false)){
				if(null == rewards_store_builtin_thumbnails){
					rewards_store_builtin_thumbnails = new GS60_Android_Image();
				}
				rewards_store_builtin_thumbnails.LoadImage("/builtin_thumbnails.jpg");
			}
			img_bmp = rewards_store_builtin_thumbnails;
		}

		else
		{
			// negative indices select a thumbnail in the downloaded strips
			random_index++;
			random_index = -random_index;
			
			int dl_index =  40; 
			
			int strip_index = random_index / dl_index + 1;
			
			random_index %= dl_index;
			
			if(false == (
					(
							rewards_store_dl_thumbnails[strip_index-1] != null
							&&
							(rewards_store_dl_thumbnails[strip_index-1].isLoaded())
					)
			)){
				
				// The strip number is recorded only when that strip has to be loaded.
				current_rewards_store_dl_thumbnails_strip = strip_index;
				
				if(
						rewards_store_dl_thumbnails[strip_index-1] == null
						||
						rewards_store_dl_thumbnails[strip_index-1].isLoaded() == false				
				){
					if(null == rewards_store_dl_thumbnails[strip_index-1]){
						rewards_store_dl_thumbnails[strip_index-1] = new GS60_Android_Image();
					}
					rewards_store_dl_thumbnails[strip_index-1].LoadImage("/dl_thumbnails_"+strip_index+".jpg");
				}
			}
			
			img_bmp = rewards_store_dl_thumbnails[strip_index-1];			
		}

		if(false == draw_fullsize_thumbnail){
			
			int thumbs_per_row = (applet.positional_data != null ? applet.positional_data[0][14] : 1);
			int x_index = random_index % thumbs_per_row;
			int y_index = random_index / thumbs_per_row;
			
			int thumb_size = img_bmp.getWidth() / thumbs_per_row;
			
			// The quad corners are inset by one pixel on each side, and the source cell is cut by
			// two, so neighbouring cells in the strip do not bleed in.
			img_bmp.DrawScaledSubImage(1+x_coord<<14, 1+y_coord<<14,
					x_coord+(applet.positional_data != null ? applet.positional_data[0][12] : 1)-2<<14, y_coord+1<<14, x_coord+1<<14, y_coord+(applet.positional_data != null ? applet.positional_data[0][12] : 1)-2<<14,
					x_coord+(applet.positional_data != null ? applet.positional_data[0][12] : 1)-2<<14, y_coord+(applet.positional_data != null ? applet.positional_data[0][12] : 1)-2<<14,
					x_index*thumb_size+1 << 14, y_index*thumb_size+1 << 14,
					thumb_size-2 << 14, thumb_size-2 << 14, 0xFFFFFF, 0);
		}
		else
		{
			
			if(preview_store_icon_frame == null || (!preview_store_icon_frame.isLoaded()))
			{
				if(null == preview_store_icon_frame){
					preview_store_icon_frame = new GS60_Android_Image();
				}
				preview_store_icon_frame.LoadImage("/rs_preview_card_frame.png");
			}

			if(preview_store_icon_index != current_preview_store_icon_index){
						
				if(preview_store_large_icon == null) preview_store_large_icon = new GS60_Android_Image();
				preview_store_large_icon.LoadImage("/rs_preview_"+preview_store_icon_index+".jpg");
				current_preview_store_icon_index = preview_store_icon_index;
			}
			
			int original_w = preview_store_large_icon.getWidth();
			int original_h = preview_store_large_icon.getHeight();
			int dest_h = (applet.positional_data != null ? applet.positional_data[0][24] : 1);
			// The width is scaled to keep the aspect ratio at height dest_h. Non-square icons get
			// one extra pixel to make up for the truncated division: 301x200 at height 100 gives
			// 150 + 1 = 151.
			int dest_w = original_w * (applet.positional_data != null ? applet.positional_data[0][24] : 1) / original_h;
			if(original_w != original_h)	++dest_w; 
			int frame_w = preview_store_icon_frame.getWidth();
			int frame_h = preview_store_icon_frame.getHeight();
			// x_coord is the right edge on entry, so the icon ends there.
			x_coord -= dest_w;

			// only icons 5000..5999 get the card frame
			if(preview_store_icon_index >= 5000 && preview_store_icon_index < 6000){
				// The frame is centred horizontally on the icon.
				preview_store_icon_frame.DrawImage(x_coord - (frame_w - dest_w >> 1), y_coord - (applet.positional_data != null ? applet.positional_data[0][16] : 1), 0xFFFFFF, 0);
			}
			
			preview_store_large_icon.DrawScaledSubImage(x_coord<<14, y_coord<<14,
					x_coord+dest_w<<14, y_coord<<14,
					x_coord<<14, y_coord+dest_h<<14,
					
					x_coord+dest_w<<14, y_coord+dest_h<<14,
					0, 0,
					original_w << 14, original_h << 14,
					0xFFFFFF, 0);
		}
	}
	
	
	public void DrawVerticalGradient(int x, int y, int graphic_w, int graphic_h, int color_1, int color_2){
		// Row i uses blend factor i/graphic_h. A height of zero or less draws nothing.
		for(int i=0;i<graphic_h;i++)
		{				
			applet.SetColor(ModulateTwoColors(color_2, color_1, i, graphic_h));
			applet.FillRect(x, y+i, graphic_w, 1);
		}
	}
	
	public void DrawVerticallyScrollingMenuButtonOrTitle(GS60_MenuButton menu_button, int x_coord, int y_coord, int w, int alignment)
	{
		int current_time = (int)SystemClock.uptimeMillis();
		// Casting uptime to int wraps, but the subtraction still gives the right delta modulo
		// 2^32.
		int time_delta = current_time - menu_button.starting_time;
		
		int font_h = GetFontHeight();
		
		
		int y_offset = 0;
		
		int PAUSE_TIME_BEFORE_AND_AFTER_SCROLL = 500;
		int TIME_TO_SCROLL_NEW_CHARACTER = 500;
		
		// starting_time 0 marks a button whose timing has not started yet.
		if(menu_button.starting_time == 0){
			menu_button.starting_time = current_time;
		}
		
		else if(time_delta > 1250){
			time_delta -= 1250;
			
			if(menu_button.next_scrolling_char < 0){
				
				if(time_delta > PAUSE_TIME_BEFORE_AND_AFTER_SCROLL){
					
					menu_button.scrolling_char = 0;
					menu_button.starting_time = current_time;
				}
			}
			
			else if(time_delta >= TIME_TO_SCROLL_NEW_CHARACTER){
				
				menu_button.scrolling_char = menu_button.next_scrolling_char;
				menu_button.starting_time = current_time;
			}

			else{
				
				// The offset ramps from 0 to one font height over the scroll time: with font_h 20,
				// 250 ms in gives 10.
				y_offset = time_delta * font_h / TIME_TO_SCROLL_NEW_CHARACTER;
			}
		}
		
		// Room is left for the left and right navigation arrows.
		if(menu_button.navigate_to_menu_left != 0 || menu_button.navigate_to_menu_right != 0) w -= 10;
		if(null != menu_button.long_scrolling_name)
			menu_button.next_scrolling_char = DrawWrappedText(true, menu_button.long_scrolling_name, x_coord, y_coord, w, font_h, y_offset, 0, 0, 0, alignment, menu_button.scrolling_char);
	}
	
	
	public void DrawWheelNumber(int x, int y, int clip_rect_y, int clip_rect_y_plus_heightonadd, int number)
	{
		GS60_Android_Image font = wheel_digits;
		
		
		// wheel_digits must already be loaded; unlike the other images it is not loaded lazily
		// here. An input of zero or less draws no digits.
		int sw = font.getWidth() / 10;
		int sh = font.getHeight();
		int first_pos;
		
		
		if(number > 99) first_pos = x + sw*3/2+(applet.positional_data != null ? applet.positional_data[0][147] : 1) - sw;

		else first_pos = x + (applet.positional_data != null ? applet.positional_data[0][147] : 1)/2;
			
		
		int hidden_top_y = y;

		// Clipping shrinks the drawn height. The source origin stays at hidden_top_y, so the glyph
		// does not shift when its top is cut. Only one edge is trimmed per call.
		if(clip_rect_y > y)
		{
			int diff = clip_rect_y - y;
			sh -= diff;
			y = clip_rect_y;
		}
		else if(clip_rect_y_plus_heightonadd < y+sh) sh -= (y+sh) - clip_rect_y_plus_heightonadd;
		
		int digit;
		while(number > 0)
		{
			digit = number % 10;
			font.DrawSubImage(first_pos, y, sw, sh, first_pos - sw * digit, hidden_top_y, 0xffffff, 0);
			applet.NoClip();
			number /= 10;
			first_pos -= sw + (applet.positional_data != null ? applet.positional_data[0][147] : 1);
		}
		
	}
	
	public GS60_Canvas cur_canvas = null;
	public GS60_Canvas cur_canvas__secondary = null;

	public void Exit()
	{
		exit_requested = true;
		ForceRepaint();
	}
	
	public void GetRewardsStoreListInfo()
	{
		int index = 7;
		
		int cur_index = 0;
		applet.menu_mgr.sb_small.setLength(0);
		applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_small, 2, 6);

		// three item counts, each ended by a single non-digit character
		int start = 0;
		for(int tmp0=0;tmp0<3;tmp0++)
		{
			// A count with no digits reads as 0, and exactly one separator character is skipped
			// after each count.
			while( (start < applet.menu_mgr.sb_small.length()) && (applet.menu_mgr.sb_small.charAt(start) >= '0') && (applet.menu_mgr.sb_small.charAt(start) <= '9'))
			{
				cur_index = cur_index*10 + (applet.menu_mgr.sb_small.charAt(start) - '0');
				start++;
			}
			
			rewards_store_num[tmp0] = cur_index;
			start++;
			cur_index = 0;
		}
		
		int first_cardback_index_in_text = -1;
		int first_background_index_in_text = -1;
		int cur_set_cardback_index_in_text = -1;
		int cur_set_background_index_in_text = -1;
		// Each store item takes 9 text entries, and its purchase code is the fifth one: item 0 at
		// 11, item 1 at 20. Items of type 6000 are skipped but still advance index.
		for(int tmp0=0;tmp0<rewards_store_num[0] + rewards_store_num[1] + rewards_store_num[2];tmp0++)
		{
			menu_mgr.sb_small.setLength(0);
			applet.external_text_mgr.AppendStringBuffer(menu_mgr.sb_small, 2, index + 4);
			int purchase_item_code = applet.convertStringBufferToInt(menu_mgr.sb_small);
			int item_type = applet.getRewardsStoreItemType(purchase_item_code);
			
			if(item_type != 6000)
			{
				if(item_type == 0)
				{
					if(first_cardback_index_in_text == -1)
					{
						first_cardback_index_in_text = index;
					}
				}
				else if(item_type == 1)
				{
					if(first_background_index_in_text == -1)
					{
						first_background_index_in_text = index;
					}					
				}
				
				// Only game 0's current ids are matched, and the result is applied to all 16
				// games.
				if(each_game__cur_card_back_id[0] == purchase_item_code)
				{
					cur_set_cardback_index_in_text = index;
				}
				else if(each_game__cur_background_id[0] == purchase_item_code)
				{
					cur_set_background_index_in_text = index;
				}
				
				if(cur_set_cardback_index_in_text != -1 && cur_set_background_index_in_text != -1)
				{
					break;
				}
			}
			
			index += 9;			
		}
		
		// With no match, the first item of that type is used. If there is none, -1 is stored as
		// the row.
		if(cur_set_cardback_index_in_text == -1)
		{
			cur_set_cardback_index_in_text = first_cardback_index_in_text;
		}
		if(cur_set_background_index_in_text == -1)
		{
			cur_set_background_index_in_text = first_background_index_in_text;
		}
		
		boolean options_changed = false;
		for(int tmp0=0;tmp0<16;tmp0++)
		{
			if(applet.each_game__cur_card_back_row_num[tmp0] != (short)cur_set_cardback_index_in_text)
			{
				options_changed = true;
			}
			if(applet.each_game__cur_background_row_num[tmp0] != (short)cur_set_background_index_in_text)
			{
				options_changed = true;
			}
			
			applet.each_game__cur_card_back_row_num[tmp0] = (short)cur_set_cardback_index_in_text;
			applet.each_game__cur_background_row_num[tmp0] = (short)cur_set_background_index_in_text;
		}
		old_applied_background_row_num = cur_bg_data_row_num = each_game__cur_background_row_num[0];
		
		applet.rewardsStoreBuyAItem(cur_set_cardback_index_in_text);
		applet.rewardsStoreBuyAItem(cur_set_background_index_in_text);
		
		// Saves only when some game's row actually changed.
		if(options_changed)
		{
			applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
		}
	}
	

	void FillRect(int x, int y, int width, int height)
	{
		GS60_Android_Main.gs60_android_main.gs60_android_renderer.FillRect(x, y, width, height);
	}
	
	public int GetCurStatIndex()
	{
		for(int tmp0=0;tmp0<23;tmp0++)
		{
			// Compares references, not contents. 0 is also returned when nothing matches.
			if(applet.stats[tmp0] == applet.cur_game_stats)
			{
				return tmp0;
			}
		}
		return 0;
	}
	
	int GetFontHeight()
	{
		return cur_font.font_height;
	}
	
	int GetFontHeight(GS60_GraphicalFont font)
	{
		return font.font_height;
	}
	
	int GetStringWidth(String str)
	{
		return cur_font.GetStringWidth(str);
	}
	
	int GetStringWidth(String str, int str_start, int str_len)
	{
		return cur_font.GetSubstringWidth(str, str_start, str_len);
	}
	
	int GetSubstringWidth(String str, int str_start, int str_len)
	{
		return cur_font.GetSubstringWidth(str, str_start, str_len);
	}

	public void Huffman_AppendToStringBuffer(StringBuffer buffer, GS60_BitStreamReader reader)
	{
		// All three Huffman methods reset and share huffman_bitstream, so none of them may run
		// inside another.
		huffman_bitstream.Init(huffman_table);
		int bits_per_value = huffman_bitstream.Read(10);
		char ch;
		do
		{
			// walk the tree from its root, which follows the 10-bit header
			huffman_bitstream.SetOffset(10);
			while(huffman_bitstream.Read(1) == 0)
			{
				if(reader.Read(1) != 0)
				{
					// skip over the whole left subtree
					int left_subtree_node_count = huffman_bitstream.Read(bits_per_value);
					// Each node in the table takes one leaf flag bit plus bits_per_value bits,
					// whether it holds a value or a subtree size, so a left subtree of n nodes is
					// skipped as n * (bits_per_value + 1) bits; with bits_per_value 8 and 3 nodes
					// that is 27 bits.
					huffman_bitstream.Skip((bits_per_value + 1) * left_subtree_node_count);
				}
				else
				{
					// A 0 bit from the reader goes left, and the left subtree starts right after
					// this node's size field.
					huffman_bitstream.Skip(bits_per_value);
				}
			}
			// A '\0' leaf ends the string and is never appended; the reader is left just past its
			// code.
			ch = (char)huffman_bitstream.Read(bits_per_value);
			if(ch != '\0')
			{
				buffer.append(ch);
			}
		}
		while(ch != '\0');
	}

	public String Huffman_ConstructString(GS60_BitStreamReader reader, int capacity)
	{
		StringBuffer buffer = new StringBuffer(capacity);
		huffman_bitstream.Init(huffman_table);
		int bits_per_value = huffman_bitstream.Read(10);
		char ch;
		do
		{
			huffman_bitstream.SetOffset(10);
			while(huffman_bitstream.Read(1) == 0)
			{
				if(reader.Read(1) != 0)
				{
					int left_subtree_node_count = huffman_bitstream.Read(bits_per_value);
					huffman_bitstream.Skip((bits_per_value + 1) * left_subtree_node_count);
				}
				else
				{
					huffman_bitstream.Skip(bits_per_value);
				}
			}
			ch = (char)huffman_bitstream.Read(bits_per_value);
			if(ch != '\0')
			{
				buffer.append(ch);
			}
		}
		while(ch != '\0');
		return buffer.toString();
	}

	public int Huffman_GetStringLen(GS60_BitStreamReader reader)
	{
		// Starts at -1 so the terminating '\0' is not counted; the reader is still moved past the
		// whole string.
		int len = -1;
		huffman_bitstream.Init(huffman_table);
		int bits_per_value = huffman_bitstream.Read(10);
		do
		{
			len++;
			huffman_bitstream.SetOffset(10);
			while(huffman_bitstream.Read(1) == 0)
			{
				if(reader.Read(1) != 0)
				{
					int left_subtree_node_count = huffman_bitstream.Read(bits_per_value);
					huffman_bitstream.Skip((bits_per_value + 1) * left_subtree_node_count);
				}
				else
				{
					huffman_bitstream.Skip(bits_per_value);
				}
			}
		}
		while((char)huffman_bitstream.Read(bits_per_value) != '\0');
		return len;
	}

	public void ForceRepaint()
	{
		ResetOneShotTimer(0, true);
	}
	
	public void FacebookFeedPosting_PostGameCriteriaCheck()
	{
		// 9999 means no condition is chosen yet. The order is: all 15 deals, then a full row, then
		// a deal in each of three rows, then 14 as the fallback. A condition is picked only if it
		// has not been prompted yet.
		facebook__publish_feed_condition = 9999;
		
		if(menu_mgr.leaderboard_selected_deal >= 0)
		{
			// Deals come in rows of five bits. Deal 7 gives base bit 5 and row 1, so bits 5 to 9
			// are checked and condition 8 is chosen.
			int daily_quest_base_index = ((menu_mgr.leaderboard_selected_deal) / 5) * 5;
			int daily_quest_row = ((menu_mgr.leaderboard_selected_deal) / 5);
			
			if((daily_deals_played_bitmask & 0x7fff) == 0x7fff && facebook__feed_post_question_prompted[10] == false)
			{
				facebook__publish_feed_condition = 10;
			}
			else if(((daily_deals_played_bitmask >> daily_quest_base_index) & 0x1f) == 0x1f && facebook__feed_post_question_prompted[7 + daily_quest_row] == false)
			{
				facebook__publish_feed_condition = 7 + daily_quest_row;
			}
			
			if(facebook__publish_feed_condition == 9999 && facebook__feed_post_question_prompted[12] == false)
			{
				if((((daily_deals_played_bitmask >> (0 * 5)) & 0x1f) != 0) &&
					(((daily_deals_played_bitmask >> (1 * 5)) & 0x1f) != 0) &&
					(((daily_deals_played_bitmask >> (2 * 5)) & 0x1f) != 0))
				{
					facebook__publish_feed_condition = 12;
				}
			}
		}
		
		if(facebook__publish_feed_condition == 9999 && facebook__feed_post_question_prompted[14] == false)
		{
			facebook__publish_feed_condition = 14;
		}
	}
	
	public void FileDownload_RemoveUpdates()
	{
		// The file is deleted first so the reloads below read the base data without the update.
		FileDownload_DeleteUpdateFile();
		
		network_updates__cur_mktg_version_downloaded = 0;
		applet.ReloadText_Mktg(1);
		applet.GetRewardsStoreListInfo();
	    network_updates__cmshop_id__gmg = 0;
	    network_updates__cmshop_id__gmg_2 = 0;
		
		applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
	}
	
	public void FileDownload_DeleteUpdateFile()
	{
		try
		{
			GS60_Android_Main.gs60_android_main.deleteFile("dl_general.sav");
		}
		catch(Exception e)
		{
		}
				
		GS60_AssetMgr.Clear();	
		if(applet != null)
		{
			applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();
		}
	}
	
	public int DrawWrappedText(boolean draw_condition,
							   String str,
							   int x,int y,
							   int eol_space,int bottom_height,
							   int bottom_clipping_price_per_pixel,
							   int skip_for_newline,int skip_for_paragraph,
							   int space_between_words,
							   int anchor,
							   int start_char_num)
	{
		drawwrappedtext_bad_wrap_count = 0;
		drawwrappedtext_line_count = 0;
		
		int  word_to_append_to_line_start;
		int  cur_start;
		if(start_char_num < 0)
		{
			word_to_append_to_line_start = cur_start = 0;
		}
		else
		{
			word_to_append_to_line_start = cur_start = start_char_num;
		}
		boolean first_word_in_line;
		boolean horizontally_justify;
		int draw_at;
		// The caller sets the input height relative to the first line, and this turns it into a
		// screen y. HELPER_RotatedDrawWrappedText_DrawSubstring then overwrites it, so it must be
		// set again before each call.
		drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h += (draw_at = y - bottom_clipping_price_per_pixel);
		drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char = -1;
		
		drawwrappedtext_end_of_text_x = x;
		drawwrappedtext_end_of_text_y = draw_at;
		drawwrappedtext_last_char_width = 0;
		
		boolean found_full_line;
		found_full_line = false;
		first_word_in_line = true;
		horizontally_justify = false;
		
		int len;
    	if(str == null)
    	{
    		len = 0;
    	}
    	else
    	{
    		len = str.length();
    	}
		
		drawwrappedtext_font_height = GetFontHeight();
		int next_line__delta_y = drawwrappedtext_font_height + skip_for_newline;

		int ret_val;
		if(str != null && len != 0 && bottom_height > 0)
		{
			// Clips to the full screen width and the band from y to y + bottom_height.
			SetClip(0, y, dph_screen_w__use_macro_instead, bottom_height);
			
			// position and width used outside the avoidance box, and beside it
			int unchopped_x = x;
			int unchopped_eol_space = eol_space;
			int chop_x = x;
			int chop_eol_space = eol_space;
			
			if(drawwrappedtext_avoidance_box_active)
			{
				// Text starting left of the box is cut to end at the box; otherwise it starts at
				// the box's right edge. With x 10, eol_space 200 and box x 150, the chopped width
				// is 140.
				if(x < drawwrappedtext_avoidance_box_x)
				{
					int text_width_replaced_while_respecting_avoidance_box = x + eol_space - drawwrappedtext_avoidance_box_x;
					if(text_width_replaced_while_respecting_avoidance_box > 0)
					{
						chop_eol_space -= text_width_replaced_while_respecting_avoidance_box;
					}
				}
				else
				{
					int text_width_replaced_while_respecting_avoidance_box = drawwrappedtext_avoidance_box_x + drawwrappedtext_avoidance_box_w - x;
					if(text_width_replaced_while_respecting_avoidance_box > 0)
					{
						chop_eol_space -= text_width_replaced_while_respecting_avoidance_box;
						chop_x = drawwrappedtext_avoidance_box_x + drawwrappedtext_avoidance_box_w;
					}
				}
				
				// The narrower span applies only to lines that vertically overlap [box y, box y2).
				if(drawwrappedtext_font_height + draw_at > drawwrappedtext_avoidance_box_y && draw_at < drawwrappedtext_avoidance_box_y2)
				{
					x = chop_x;
					eol_space = chop_eol_space;
				}
			}

			int str_pos;
			if(start_char_num < 0)
			{
				str_pos = 0;
			}
			else
			{				
				str_pos = start_char_num;
			}
	
			char ch;
		    // One pass past the end treats the end of text as a space, so the last line is
		    // flushed.
		    for(; str_pos <= len; str_pos++)
		    {
		        if(str_pos == len)
		        {
		        	ch = ' ';
		        }
		        else
		        {
			    	ch = str.charAt(str_pos);
			    }

		        // Only ' ', '\\' and '}' end a word; every other character just extends it.
		        if(ch == ' ' || ch == '\\' || ch == '}')
		        {
	    			int string_width = GetSubstringWidth(str, cur_start, str_pos - cur_start);
	    			if(first_word_in_line)
	    			{
	    				// The first line of each paragraph is indented by space_between_words.
	    				string_width += space_between_words;
	    			}
	    			
					if(string_width > eol_space || str_pos == len || ch == '\\' || ch == '}')
					{
						int str_len;
				        int str_start = cur_start;
				        // '\\' starts a new paragraph
				        boolean new_paragraph = false;
				        // '}' puts the text up to the next '\\' right-aligned
				        boolean right_aligned_part_follows = false;
	    				// The line overflowed, so step back and retry the current word on the next
	    				// line.
	    				if(string_width > eol_space || str_pos != len && ch != '\\' && ch != '}')
	    				{
					        str_pos--;

			        		// At least one word fit, so the line ends at the last space seen.
			        		if(found_full_line)
			        		{
							    str_len = word_to_append_to_line_start - cur_start;
							    cur_start = word_to_append_to_line_start + 1;
			        		}
			        		else
			        		{
			        			// a single word wider than the line: break it inside
			        			int break_word_index;
			    				for(break_word_index = str_pos; GetSubstringWidth(str, cur_start, break_word_index - cur_start) > eol_space; break_word_index--)
			    				{
			    				}

			    				// Prefer to break just after the last character that is not a
			    				// letter or digit, if one lies inside the word.
			    				for(int tmp0=break_word_index - 1;tmp0 >cur_start;tmp0--)
			    				{
			    					if((str.charAt(tmp0) < '0' || str.charAt(tmp0) > '9') && (str.charAt(tmp0) < 'A' || str.charAt(tmp0) > 'Z') && (str.charAt(tmp0) < 'a' || str.charAt(tmp0) > 'z'))
			    					{
			    						break_word_index = tmp0 + 1;
			    						break;
			    					}
			    				}

							    str_len = break_word_index - cur_start;
							    cur_start = break_word_index;	
							    drawwrappedtext_bad_wrap_count++;
			        		}
	    				}
	    				else
	    				{
	    					str_len = str_pos - cur_start;
					        cur_start = str_pos + 1;
	    					if(ch == '\\')
	    		    		{
	    						new_paragraph = true;
	    		    		}		        
				        	if(ch == '}')
				        	{
				        		right_aligned_part_follows = true;
				        	}
	    				}

	    				if(str_len > 0)
					    {
						    if(horizontally_justify)
						    {
						    	HELPER_RotatedDrawWrappedText_DrawSubstring(draw_condition, 
						    												str,str_start,str_len,
						    												x + eol_space - 1,draw_at,
						    												2 );
						    }
						    else
						    {
					    		HELPER_RotatedDrawWrappedText_DrawSubstring(draw_condition, 
					    													str,str_start,str_len,
					    													x + (first_word_in_line ? space_between_words:0),draw_at,
					    													anchor);
						    }
						    
					        drawwrappedtext_end_of_text_y = draw_at;
					        drawwrappedtext_end_of_text_x = x + (horizontally_justify ? eol_space - 1 : GetSubstringWidth(str, str_start, str_len) + (first_word_in_line ? space_between_words:0));
					        drawwrappedtext_last_char_width = GetSubstringWidth(str, str_start + str_len - 1, 1);
					    }
					    drawwrappedtext_line_count++;

			    		if(right_aligned_part_follows)
			    		{
			    			int squiggly_start = str_pos;
					    	for(; str_pos < len && str.charAt(str_pos) != '\\'; str_pos++)
					    	{
					    	}

					    	// draw it on this line if it fits, otherwise on the next one
				    		if(GetSubstringWidth(str, cur_start, str_pos - cur_start) + string_width + 3 < eol_space)
				    		{
								HELPER_RotatedDrawWrappedText_DrawSubstring(draw_condition, 
																			str,cur_start,str_pos - cur_start,x + eol_space - 1,draw_at,2);

								right_aligned_part_follows = false;
				    			if(str_pos < len)
				    			{
				    				new_paragraph = true;
				    			}
				    			cur_start = str_pos + 1;
			    			}
			    			else
			    			{
			    				str_pos = squiggly_start;
			    			}
			    		}

			    		draw_at += next_line__delta_y;
						horizontally_justify = right_aligned_part_follows;
						first_word_in_line = false;
					    if(new_paragraph)
					    {
					    	for(; str_pos + 1 < len && str.charAt(str_pos + 1)=='\\';)
					    	{
					    		str_pos++;
					    		cur_start++;
					    		draw_at += skip_for_paragraph;
					    	}
						    first_word_in_line = true;
					    }
					    
					    // Width is chosen again after each line, since the next line may enter or
					    // leave the box.
					    if(drawwrappedtext_avoidance_box_active)
				    	{
				    		if(drawwrappedtext_font_height + draw_at > drawwrappedtext_avoidance_box_y && draw_at < drawwrappedtext_avoidance_box_y2)
				    		{
								x = chop_x;
								eol_space = chop_eol_space;
					    	}
					    	else
					    	{
					    		x = unchopped_x;
					    		eol_space = unchopped_eol_space;
					    	}
					    }
					     
					    // Only paging mode (start_char_num >= 0) stops early. It returns the
					    // character index where the next page should start.
					    if(start_char_num >= 0 && (str_pos == len || draw_at >= y + bottom_height  || (drawwrappedtext_font_height + draw_at > y + bottom_height && drawwrappedtext_dont_draw_straddler_at_bottom)))
					    {
					        NoClip();
					        // The avoidance box and straddler flag are one-shot and are cleared on
					        // every exit.
					        drawwrappedtext_avoidance_box_active = false;
					        drawwrappedtext_dont_draw_straddler_at_bottom = false;
					    	if(str_pos != len)
					    	{
					    		drawwrappedtext_end_of_text_y = -100;  
					    	}
					    	
					    	// The line just drawn crossed the bottom and was clipped, so the next
					    	// page starts again at that line.
					    	if(draw_at > y + bottom_height)
					    	{
					    		return str_start;
					    	}
					    	else if(str_pos == len)
					    	{
					    		// -1 means the whole string has been drawn.
					    		return -1;
					    	}
					    	else
					    	{
					    		return cur_start;
					    	}
					    }
					    found_full_line = false;
					}
					else
					{
				        found_full_line = true;
			    	}
					word_to_append_to_line_start = str_pos;
		        }
		    }
		    NoClip();
	        drawwrappedtext_avoidance_box_active = false;
	        drawwrappedtext_dont_draw_straddler_at_bottom = false;
		    
		    // Height used in measure mode. With three lines, font height 10, skip_for_newline 2
		    // and no paragraph skips, draw_at ends 36 below its start and 34 is returned, because
		    // no gap follows the last line.
		    ret_val = draw_at - y + bottom_clipping_price_per_pixel - skip_for_newline;
		}
		else
		{
	        drawwrappedtext_avoidance_box_active = false;
	        drawwrappedtext_dont_draw_straddler_at_bottom = false;
	        // Nothing is drawn. Paging mode returns the unchanged start, or -1 for empty text.
	        // Measure mode returns 0 for text with no room, or one line height for empty text.
	        if(str != null && len != 0)
			{
				if(start_char_num < 0)
				{
					ret_val = 0;
				}
				else
				{
					ret_val = start_char_num;
				}
			}
			else
			{
				if(start_char_num < 0)
				{
					ret_val = next_line__delta_y;
				}
				else
				{
					ret_val = -1;
				}
			}
		}

		return(ret_val);
	}
    
    public void HELPER_RotatedDrawWrappedText_DrawSubstring(boolean draw_condition, 
    														String str, int str_start, int str_len,
    														int rotated_x, int rotated_y,
    														int anchor)
    {   
		// The first substring at or below the height is recorded, even when not drawn. Setting the
		// threshold to the maximum int keeps later lines from replacing it.
		if(rotated_y >= drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h)
		{
			drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char = str_start;
			drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h = 0x7fffffff;
		}

	    if(draw_condition)
	    {
	    	DrawSubstring(str, str_start, str_len, rotated_x,rotated_y, anchor);
	    }
    } 
      
   public String ExternalParam_GetFilename__DontCallMe_UseMacroInstead(String tag, String default_value)
   {
	   // Files are loaded lazily on the first lookup.
	   if(external_param__tags == null)
	   {
		   ExternalParam_LoadFiles();
	   }
	   
	   for(int tmp0=0;tmp0<external_param__num_tag_values;tmp0++)
	   {
		   // tag must not be null. The first matching tag wins.
		   if(tag.compareTo(external_param__tags[tmp0]) == 0)
		   {
			   return external_param__values_filename[tmp0];
		   }
	   }
	   
	   return default_value;
   }
   
   public int ExternalParam_GetInt__DontCallMe_UseMacroInstead(String tag, int default_value)
   {
	   String value_as_string = ExternalParam_GetFilename__DontCallMe_UseMacroInstead(tag, null);
	   if(value_as_string != null)
	   {
		   int running_total = 0;
		   boolean success = true;

		   // Only unsigned decimal digits are accepted; a sign or space gives the default. An
		   // empty value gives 0.
		   for(int tmp0=0;tmp0<value_as_string.length();tmp0++)
		   {
			   char cur_char = value_as_string.charAt(tmp0);
			   if(cur_char < '0' || cur_char > '9')
			   {
				   success = false;
				   break;
			   }
			   
			   running_total = running_total*10 + (cur_char-'0');
		   }
		   
		   if(success)
		   {
			   return running_total;
		   }
	   }
	   
	   return default_value;
   }
   
   public String ExternalParam_GetString__DontCallMe_UseMacroInstead(String tag, String default_value)
   {
	   if(external_param__tags == null)
	   {
		   ExternalParam_LoadFiles();
	   }
	   
	   for(int tmp0=0;tmp0<external_param__num_tag_values;tmp0++)
	   {
		   if(tag.compareTo(external_param__tags[tmp0]) == 0)
		   {
			   return external_param__values_string[tmp0];
		   }
	   }
	   
	   return default_value;
   }

	public void DrawWrappedText_SetAvoidanceBox(int x_of_box, int y_of_box, int width_of_box, int height_of_box)
	{
		// Applies only to the next DrawWrappedText call, which clears it.
		drawwrappedtext_avoidance_box_active = true;
		drawwrappedtext_avoidance_box_x = x_of_box;
		drawwrappedtext_avoidance_box_y = y_of_box;
		drawwrappedtext_avoidance_box_w = width_of_box;
		drawwrappedtext_avoidance_box_y2 = y_of_box + height_of_box;
	}
	
	public void IgnoreAdsWhenDrawing__dont_call_directly_use_macro_instead(boolean ignore_ads_when_drawing)
	{
		// Calls must alternate: a second true in a row would overwrite the backup with the
		// fullscreen values.
		if(ignore_ads_when_drawing)
		{	
			dph_screen_y_offset_due_to_ad_banners__backup_value_for_forcing_fullscreen = dph_screen_y_offset_due_to_ad_banners;
			dph_screen_h__backup_value_for_forcing_fullscreen = applet.dph_screen_h__use_macro_instead;
			
			dph_screen_y_offset_due_to_ad_banners = 0;
			applet.dph_screen_h__use_macro_instead = dph_screen_h__without_ad_banners;
		}
		else
		{
			dph_screen_y_offset_due_to_ad_banners = dph_screen_y_offset_due_to_ad_banners__backup_value_for_forcing_fullscreen;
			applet.dph_screen_h__use_macro_instead = dph_screen_h__backup_value_for_forcing_fullscreen;		
		}
	}
	
	public void DynamicRotation_propagateNotifyAspectRatioChange()
	{
		// The project is notified first, then the secondary canvas, then the current one.
		PROJ_DynamicRotation_NotifyAspectRatioChange();  
		
		if(cur_canvas__secondary != null)
		{
			cur_canvas__secondary.DynamicRotation_NotifyAspectRatioChange();
		}
		if(cur_canvas != null)
		{
			cur_canvas.DynamicRotation_NotifyAspectRatioChange();
		}
	}
	public PROJ_Menu_Mgr menu_mgr = null;

	// PREFERENCES
	public boolean option_easy_play = false;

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

    public boolean rating_dialog_shown = false;
    public boolean not_first_launch_ever = false;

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
	/**
	 * Reuses existing image objects, so this can be called again to reload. menu_button must
	 * already hold at least 6 slots.
	 */
	public void LoadPermanentAssets()	{
		
		applet.m_GS60_SoundMgr.Load(Sound_MenuBack, "/menuback", false);
		applet.m_GS60_SoundMgr.Load(Sound_MenuSelect, "/menuselect", false);
		applet.m_GS60_SoundMgr.Load(Sound_CardSelect, "/cardselect", false);
		applet.m_GS60_SoundMgr.Load(Sound_MoveBad, "/movebad", false);
		applet.m_GS60_SoundMgr.Load(Sound_MoveGood, "/movegood", false);
		applet.m_GS60_SoundMgr.Load(Sound_MoveUndo, "/moveundo", false);
		applet.m_GS60_SoundMgr.Load(Sound_MoveHome, "/movehome", false);

		if (tutorial_arrowImage == null) tutorial_arrowImage = new GS60_Android_Image();
		tutorial_arrowImage.LoadImage("/tutorial_arrow.png");

		if (sparkle__animation == null) sparkle__animation = new GS60_Android_Image();
		sparkle__animation.LoadImage("/sparkle_anim.png");

		// This image is optional, and the field stays null when the file is absent.
		if (GS60_Android_Image.ImageExists("/menu_report.png"))
		{
			if (menu_label_report_user == null) menu_label_report_user = new GS60_Android_Image();
			menu_label_report_user.LoadImage("/menu_report.png");
		}

		if (sbOkImage == null) sbOkImage = new GS60_Android_Image();
		sbOkImage.LoadImage("/menu_ok.png");

		
		if (daily_deal_menu_icons == null) daily_deal_menu_icons = new GS60_Android_Image();
		daily_deal_menu_icons.LoadImage("/dd_icons.png");

		if (daily_deal_menu_numbers == null) daily_deal_menu_numbers = new GS60_Android_Image();
		daily_deal_menu_numbers.LoadImage("/dd_numbers.png");

		if (firework_sparkle == null) firework_sparkle = new GS60_Android_Image();
		firework_sparkle.LoadImage("/fireworks.png");

		if (achievements_trophy == null) achievements_trophy = new GS60_Android_Image();		
		achievements_trophy.LoadImage("/menu_trophy.png");

		
		for (int i=0;i<6;i++)
		{
			if (menu_button[i] == null) menu_button[i] = new GS60_Android_Image();
			menu_button[i].LoadImage("/menu_bbutton" + (i+1) + ".png");
		}



		// Skipped when the labels are already loaded.
		if (menu_text_label == null || menu_text_label.isLoaded() == false)
		{
			if (menu_text_label == null) menu_text_label = new GS60_Android_Image();
			menu_text_label.LoadImage("/menu_text_labels.png");
		}
		if (daily_menu_game_previews == null) daily_menu_game_previews = new GS60_Android_Image();
		daily_menu_game_previews.LoadImage("/menu_dealpreviews.png");

		if (daily_menu_game_titles == null) daily_menu_game_titles = new GS60_Android_Image();
		daily_menu_game_titles.LoadImage("/menu_dealgames.png");


		if (menu_score_bar_bg == null) menu_score_bar_bg = new GS60_Android_Image();
		menu_score_bar_bg.LoadImage("/menu_scorebar.png");

		if (applet.sbIconImage == null) applet.sbIconImage = new GS60_Android_Image();
		applet.sbIconImage.LoadImage("/menu_sb.png");
	}


	/**
	 * Reads up to data_size bytes into data; a null handle or a failed read leaves data unchanged,
	 * and a short read fills only the front of it.
	 */
	public void LoadSave_ReadArray8(FileInputStream handle, byte[] data, int data_size)
	{
		if (handle != null)
		{
			try
			{
				handle.read(data, 0, data_size);
			}
			catch (Exception ex)
			{

			}
		}
	}

	public boolean LoadSave_ReadBool(FileInputStream sf)
	{
		// Any nonzero byte reads as true.
		return LoadSave_ReadU8(sf) != 0;
	}

	public short LoadSave_ReadS16(FileInputStream sf)
	{
		// The cast sign-extends the 16-bit value, so 0xFFFE reads back as -2.
		return (short) LoadSave_ReadU16(sf);
	}

	public int LoadSave_ReadS32(FileInputStream sf)
	{
		int ret_val = 0;
		if (sf != null)
		{
			// Most significant byte first, the order LoadSave_Write32 writes.
			for (int i = 0; i < 4; i++)
			{
				ret_val <<= 8;
				try
				{
					ret_val += sf.read();
				}
				catch (Exception ex)
				{
					// a failed read yields 0 rather than a partial value
					return 0;
				}
			}
		}
		return ret_val;
	}

	public byte LoadSave_ReadS8(FileInputStream sf)
	{
		return (byte) LoadSave_ReadU8(sf);
	}

	public int LoadSave_ReadU16(FileInputStream sf)
	{
		int ret_val = 0;
		if (sf != null)
		{
			try
			{
				// Big-endian, matching LoadSave_Write16: bytes 0x12, 0x34 give 0x1234. If either
				// read throws, the result stays 0.
				ret_val = (sf.read() << 8) + sf.read();
			}
			catch (Exception ex)
			{
			}
		}
		return ret_val;
	}

	public int LoadSave_ReadU8(FileInputStream sf)
	{
		int ret_val = 0;
		if (sf != null)
		{
			try
			{
				ret_val = sf.read();
			}
			catch (Exception ex)
			{
			}
		}
		return ret_val;
	}

	public void LoadSave_Write16(FileOutputStream sf, int data)
	{
		if (sf != null)
		{
			try
			{
				// write(int) keeps only the low 8 bits, so shifting first emits the high byte:
				// 0x1234 writes 0x12 then 0x34. Bits above 16 are dropped.
				sf.write(data>>8);
				sf.write(data);
			}
			catch(Exception ex)
			{
			}
		}
	}

	public void LoadSave_Write32(FileOutputStream sf, int data)
	{
		if (sf != null)
		{
			try
			{
				sf.write(data>>24);
				sf.write(data>>16);
				sf.write(data>>8);
				sf.write(data);
			}
			catch(Exception ex)
			{
			}
		}
	}

	public void LoadSave_Write8(FileOutputStream sf, int data)
	{
		if (sf != null)
		{
			try
			{
				sf.write(data);
			}
			catch(Exception ex)
			{
			}
		}
	}

	public void LoadSave_WriteArray8(FileOutputStream handle, byte[]  data, int data_size)
	{
		if (handle != null)
		{
			try
			{
				handle.write(data, 0, data_size);
			}
			catch (Exception ex)
			{
			}
		}
	}

	public void LoadSave_WriteBool(FileOutputStream sf, boolean data)
	{
		if (sf != null)
		{
			try
			{
				sf.write(data?1:0);
			}
			catch(Exception ex)
			{
			}
		}
	}


	/**
	 * Scales each RGB channel by percent/max and clamps it to 0xFF; the top (alpha) byte is
	 * dropped. Example: 0x804020 at 50/100 gives 0x402010. max must be nonzero.
	 */
	public int ModulateColor(int c1, int percent, int max)
    {
    	int r = (((c1 >> 16) & 0xFF) * percent) /max;
    	int g = (((c1 >> 8) & 0xFF) * percent) /max;
    	int b = ((c1 & 0xFF) * percent) /max;
    	if (r > 0xFF) r = 0xFF;
    	if (g > 0xFF) g = 0xFF;
    	if (b > 0xFF) b = 0xFF;
    
    	int ret_val = (r << 16) + (g << 8) +b;
    	return ret_val;

    }

    /**
     * Blends the colours by p1/p2: p1 == p2 gives color1, p1 == 0 gives color2. There is no
     * clamping, so p1 should stay within 0..p2. Alpha is dropped.
     */
    public int ModulateTwoColors(int color1, int color2, int p1, int p2)
    {
    	int r = (((color1 >> 16) & 0xFF) * p1 + ((color2 >> 16) & 0xFF) * (p2-p1)) /p2;
    	int g = (((color1 >> 8) & 0xFF) * p1 + ((color2 >> 8) & 0xFF) * (p2-p1)) /p2;
    	int b = ((color1 & 0xFF) * p1 + (color2 & 0xFF) * (p2-p1)) /p2;
    
    	int ret_val = (r << 16) + (g << 8) +b;
    	return ret_val;
    }

    void NoClip()
    {
    	clip_rect_valid = false;
    }

	/**
	 * Menu title drawing. Layout positions are read from positional_data row 0.
	 */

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

    public void PROJ_DrawCustomDialogBox(GS60_DialogBox db) {
        if (applet.text_frame != null && !applet.text_frame.isLoaded()) {
        }
        if (win_lose_dialog_image == null || !win_lose_dialog_image.isLoaded()) {
            if (win_lose_dialog_image == null) {
                win_lose_dialog_image = new GS60_Android_Image();
            }
            // Dialog id 3 loads the win image; any other id loads the lose image.
            win_lose_dialog_image.LoadImage(db.dialog_id == 3 ? "/win.png" : "/lose.png");
        }
        int awidth, aheight;
        int ax, ay;

        awidth = win_lose_dialog_image.getWidth();
        aheight = win_lose_dialog_image.getHeight();
        // Centers the dialog: a 300-wide image on a 480 screen sits at x 90.
        ax = (applet.dph_screen_w__use_macro_instead - awidth) >> 1;
        ay = (applet.dph_screen_h__use_macro_instead - aheight) >> 1;

        applet.text_frame.getWidth();
        applet.text_frame.getHeight();
        {
            // Fade-in from the remaining fade time: 500 gives alpha 0, 250 gives 127, and 0 gives
            // 255.
            int scale = (500 - custom_game.gameover_fade_time_remaining) * 100 / 500;
            applet.SetAlpha(scale * 255 / 100);

            win_lose_dialog_image.DrawSubImage(ax, ay, awidth, aheight,
                    ax, ay,
                    0xFFFFFF, 0);

            applet.NoClip();

            // Restores full opacity so later drawing is not faded.
            applet.SetAlpha(255);
        }
    }


    public void PROJ_DrawLeftRightArrows()
    {
        if (daily_menu_arrows == null || !daily_menu_arrows.isLoaded()) {
            if (daily_menu_arrows == null) {
                daily_menu_arrows = new GS60_Android_Image();
            }
            daily_menu_arrows.LoadImage("/menu_h_arrows.png");
        }
        // Flips every 400 ms, so one full blink cycle lasts 800 ms.
        boolean blink = (((int)SystemClock.uptimeMillis() / 400) % 2) == 0;

        // b picks the image row: 0 shows the top half, while 1 draws the image half its height
        // higher so the clip window shows the bottom half.
        short b = (short)(blink ? 1 : 0);

        // The image is split into a 2x2 grid: the left and right columns are the two arrows, and
        // the two rows are the blink frames.
        int a_div_2_x = daily_menu_arrows.getWidth() / 2;
        int a_div_2_y = daily_menu_arrows.getHeight() / 2;

        // Sets clip window for the graphic drawing command
        daily_menu_arrows.DrawSubImage(applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1),
                (applet.positional_data != null ? applet.positional_data[0][102] : 1),
                a_div_2_x,
                a_div_2_y,
                applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1),
                (applet.positional_data != null ? applet.positional_data[0][102] : 1) - b * a_div_2_y,
                0xFFFFFF,
                0);
        applet.NoClip();                        // Disables clip window
        // The hotspot matches the clip rectangle, so the touch area is exactly the visible arrow.
        // Without positional data, offsets of 1 are used.
        applet.Touchscreen_HotspotRegistry_AddHotspot(applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1),
                (applet.positional_data != null ? applet.positional_data[0][102] : 1),
                a_div_2_x,
                a_div_2_y,
                /* button id */
                12,
                /* key */
                24);

        // Mirrors the left arrow. With a 480 screen, left x 20 and a 16-pixel cell, the clip
        // starts at 444. Drawing the image at 428 puts its right column inside that clip.
        daily_menu_arrows.DrawSubImage(applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - a_div_2_x,
                (applet.positional_data != null ? applet.positional_data[0][102] : 1),
                a_div_2_x,
                a_div_2_y,
                applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - a_div_2_x * 2,
                (applet.positional_data != null ? applet.positional_data[0][102] : 1) - b * a_div_2_y,
                0xFFFFFF,
                0);
        applet.NoClip();                        // Disables clip window
        applet.Touchscreen_HotspotRegistry_AddHotspot(applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][101] : 1)) - a_div_2_x,
                (applet.positional_data != null ? applet.positional_data[0][102] : 1),
                a_div_2_x,
                a_div_2_y,
                /* button id */
                13,
                /* key */
                24);
    }
    
    /**
     * This is called on every menu frame. Besides drawing, it adds usage-tracking time, loads
     * missing images, and registers touch hotspots, so those hotspots exist only for frames in
     * which this runs.
     */
    public void PROJ_DrawMenuBackgroundOverlay() {
        int delta_dither = 0;
        // The day rollover is checked only while no new-date detection is in progress and a check
        // has been requested.
        if (new_date_detection_state == 0 && need_to_check_for_day_rollover) {
            CheckForDayRollOver(0);
        }
        // The uptime is truncated to int, and every time difference below is taken from this
        // value. The clamp below turns a negative or over-long gap into 400.
        int time_since_last_draw = (int) SystemClock.uptimeMillis();
        delta_dither = time_since_last_draw - time__last_draw_menu_bg_overlay;
        time__last_draw_menu_bg_overlay = time_since_last_draw;
        // clamp the elapsed time between draws
        if (delta_dither < 0 || delta_dither > 400)
            delta_dither = 400;
        applet.UsageTracking_Increment(1, 1001, delta_dither);
        // This must run before tracking__time_focus_time is overwritten, so each frame adds
        // exactly the time since the previous frame.
        applet.UsageTracking_Increment(1, 4102, time_since_last_draw-tracking__time_focus_time);
        tracking__time_focus_time = time_since_last_draw;
        DrawCustomMenuBackground();

        if (menu_mgr.draw_small_header_logo) {
            // When the small logo asset is absent, the full-size logo file is loaded into the
            // small-logo slot instead.
            if (GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead("/menu_title_sm.png")) {
                // Every image follows this pattern: it is created once and reloaded whenever it
                // reports itself as not loaded. Because the check runs every frame, a dropped
                // image comes back on the next draw.
                if ( menu_title_logo_sm == null || !menu_title_logo_sm.isLoaded()) {
                    if (menu_title_logo_sm == null)
                        menu_title_logo_sm = new GS60_Android_Image();
                    menu_title_logo_sm.LoadImage("/menu_title_sm.png");
                }
            } else {
                if ( menu_title_logo_sm == null || !menu_title_logo_sm.isLoaded()) {
                    if (menu_title_logo_sm == null)
                        menu_title_logo_sm = new GS60_Android_Image();
                    menu_title_logo_sm.LoadImage("/menu_title.png");
                }
            }

            // When positional_data is null, every layout entry here and below falls back to 1.
            menu_title_logo_sm.DrawImage((applet.dph_screen_w__use_macro_instead >>1)-(applet.positional_data != null ? applet.positional_data[0][111] : 1), (applet.positional_data != null ? applet.positional_data[0][112] : 1),
                0xFFFFFF, 0
            );
        }
        
        if (applet.menu_mgr.cur_menu_id == 6) {
            if ( menu_title_logo == null || !menu_title_logo.isLoaded()) {
                if (menu_title_logo == null)
                    menu_title_logo = new GS60_Android_Image();
                menu_title_logo.LoadImage("/menu_title.png");
            }
            menu_title_logo.DrawImage((applet.dph_screen_w__use_macro_instead >>1)-(applet.positional_data != null ? applet.positional_data[0][111] : 1), (applet.positional_data != null ? applet.positional_data[0][112] : 1),
                    0xFFFFFF, 0
                );
        } else if (applet.menu_mgr.cur_menu_id == 300 || applet.menu_mgr.cur_menu_id == 311) {
            if ( menu_score_bar_bg == null || !menu_score_bar_bg.isLoaded()) {
                if (menu_score_bar_bg == null)
                    menu_score_bar_bg = new GS60_Android_Image();
                menu_score_bar_bg.LoadImage("/menu_scorebar.png");
            }
            final int iw = menu_score_bar_bg.getWidth();
            final int ih = menu_score_bar_bg.getHeight();
            // The last two arguments are a third of the image's width and height, e.g. 30 and 20
            // for a 90x60 image.
            applet.DrawExpandingBox(menu_score_bar_bg, applet.dynamic_little_boxes__title_x[applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][128] : 1), (applet.positional_data != null ? applet.positional_data[0][129] : 1),
                    (applet.positional_data != null ? applet.positional_data[0][130] : 1), (applet.positional_data != null ? applet.positional_data[0][131] : 1),iw,ih,iw/3,ih/3);
            if ( menu_text_label  == null || !menu_text_label.isLoaded()) {
                if (menu_text_label  == null)
                    menu_text_label = new GS60_Android_Image();
                menu_text_label.LoadImage("/menu_text_labels.png");
            }
            final int mlabel_w = menu_text_label.getWidth();
            // The label sheet is treated as four equal rows. The source position is shifted up by
            // one row height for menu 311 and by two for menu 300, so only that row falls inside
            // the w by h box. For example, an 80 px tall sheet gives 20 px rows, and menu 300
            // shifts it by 40 px.
            final int mlabel_h = menu_text_label.getHeight()/4; // dangerous: hardcoded n
            menu_text_label.DrawSubImage(
            		applet.dynamic_little_boxes__title_x[applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][128] : 1) + (applet.positional_data != null ? applet.positional_data[0][132] : 1),
                  (applet.positional_data != null ? applet.positional_data[0][129] : 1) + (applet.positional_data != null ? applet.positional_data[0][133] : 1),
                  mlabel_w, mlabel_h,
                  applet.dynamic_little_boxes__title_x[applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][128] : 1) + (applet.positional_data != null ? applet.positional_data[0][132] : 1),
                  (applet.positional_data != null ? applet.positional_data[0][129] : 1) + (applet.positional_data != null ? applet.positional_data[0][133] : 1)
                  		- ((applet.menu_mgr.cur_menu_id == 300) ? 2 : 1)*mlabel_h, 
                  		0xFFFFFF, 0
                );
            applet.NoClip();
            // Menu 300 shows the sum of the first three best scores, and menu 311 shows the score
            // of the selected game. daily_deal_best_scores needs at least three entries, and
            // leaderboard_selected_game must be a valid index into it.
            final int score = applet.menu_mgr.cur_menu_id == 300? (daily_deal_best_scores[0]+daily_deal_best_scores[1]+ daily_deal_best_scores[2]): daily_deal_best_scores[menu_mgr.leaderboard_selected_game];

            draw_small_digits(score, 
            		applet.dynamic_little_boxes__title_x[applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][128] : 1) + (applet.positional_data != null ? applet.positional_data[0][130] : 1) + (applet.positional_data != null ? applet.positional_data[0][134] : 1), 
                  (applet.positional_data != null ? applet.positional_data[0][129] : 1) + (applet.positional_data != null ? applet.positional_data[0][135] : 1),
                  0, 2, false
                );
            
            if ( menu_label_sync_score  == null || !menu_label_sync_score.isLoaded()) {
                if (menu_label_sync_score  == null)
                   menu_label_sync_score = new GS60_Android_Image();
                menu_label_sync_score.LoadImage("/sync_score.png");
            }            
            final int ib_w = menu_label_sync_score.getWidth();
            final int ib_h = menu_label_sync_score.getHeight();
            menu_label_sync_score.DrawImage((applet.dph_screen_w__use_macro_instead -menu_label_sync_score.getWidth())>>1, applet.dph_screen_h__use_macro_instead-menu_label_sync_score.getHeight(), 0xFFFFFF, 0);
            // Hotspot id 10000 covers the sync-score image at the bottom centre, at the same
            // position and size it is drawn.
            applet.Touchscreen_HotspotRegistry_AddHotspot((applet.dph_screen_w__use_macro_instead -menu_label_sync_score.getWidth())>>1, applet.dph_screen_h__use_macro_instead-menu_label_sync_score
                    .getHeight(), ib_w, ib_h, 10000, 
                    24);
        }

        // reward credit bar, left out on a few menus
        if (applet.menu_mgr.cur_menu_id >= 6
        		&& applet.menu_mgr.cur_menu_id != 434
        		&& applet.menu_mgr.cur_menu_id != 435
        		&& applet.menu_mgr.cur_menu_id != 436
        		&& applet.menu_mgr.cur_menu_id != 215) {
            if ( menu_credit_bar_bg_overlay == null || !menu_credit_bar_bg_overlay.isLoaded()) {
                if (menu_credit_bar_bg_overlay == null)
                	menu_credit_bar_bg_overlay = new GS60_Android_Image();
                menu_credit_bar_bg_overlay.LoadImage("/menu_rcbar_bg.png");
            }
            final int iw = menu_credit_bar_bg_overlay.getWidth();
            final int ih = menu_credit_bar_bg_overlay.getHeight();
            // The overlay is drawn first, then the flashing bar, icon and count on top of it. The
            // hotspot below reuses the overlay's rectangle, entries 117 to 120.
            DrawExpandingBox(menu_credit_bar_bg_overlay, ((applet.dph_screen_w__use_macro_instead >>1) + (applet.positional_data != null ? applet.positional_data[0][121] : 1)) + (applet.positional_data != null ? applet.positional_data[0][117] : 1), 
                				applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index]-(applet.positional_data != null ? applet.positional_data[0][44] : 1) - (applet.positional_data != null ? applet.positional_data[0][122] : 1) + (applet.positional_data != null ? applet.positional_data[0][118] : 1), 
                  (applet.positional_data != null ? applet.positional_data[0][119] : 1), (applet.positional_data != null ? applet.positional_data[0][120] : 1),
                  iw,ih,iw/3,ih/3);

            int sec_diff = 0;
            // flash the bar for 3 seconds after rc_box_flash_time
            if (time_since_last_draw - rc_box_flash_time < 3000) {
            	sec_diff = Math.abs(((time_since_last_draw - rc_box_flash_time)/100)%6);
            }
            if ( menu_credit_bar_bg[sec_diff] == null || !menu_credit_bar_bg[sec_diff].isLoaded()) {
                if (menu_credit_bar_bg[sec_diff] == null)
                	menu_credit_bar_bg[sec_diff] = new GS60_Android_Image();
                menu_credit_bar_bg[sec_diff].LoadImage("/menu_rcbar_"+sec_diff+".png");
            }
            final int iw2 = menu_credit_bar_bg[sec_diff].getWidth();
            final int ih2 = menu_credit_bar_bg[sec_diff].getHeight();
            DrawExpandingBox(menu_credit_bar_bg[sec_diff], (applet.dph_screen_w__use_macro_instead >>1) + (applet.positional_data != null ? applet.positional_data[0][121] : 1), applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index]-(applet.positional_data != null ? applet.positional_data[0][44] : 1) - (applet.positional_data != null ? applet.positional_data[0][122] : 1), (applet.positional_data != null ? applet.positional_data[0][115] : 1), (applet.positional_data != null ? applet.positional_data[0][116] : 1),
                    iw2,ih2,iw2/3,ih2/3);
            if ( menu_bar_icon == null || !menu_bar_icon.isLoaded()) {
                if (menu_bar_icon == null)
                    menu_bar_icon = new GS60_Android_Image();
                menu_bar_icon.LoadImage("/rc_icon_small.png");
            }
            menu_bar_icon.DrawImage(
            		((applet.dph_screen_w__use_macro_instead >>1) + (applet.positional_data != null ? applet.positional_data[0][121] : 1)) + (applet.positional_data != null ? applet.positional_data[0][123] : 1), 
            		   (applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index]-(applet.positional_data != null ? applet.positional_data[0][44] : 1)) - (applet.positional_data != null ? applet.positional_data[0][122] : 1) + (applet.positional_data != null ? applet.positional_data[0][124] : 1), 
                     0xFFFFFF, 0
                );
            final int numw = achievements_available_reward_points;
            draw_small_digits(
            		(applet.menu_mgr.cur_menu_id == 239 || applet.menu_mgr.cur_menu_id == 367) ? (numw+total_wheel_spin_bonus): numw, 
            		((applet.dph_screen_w__use_macro_instead >>1) + (applet.positional_data != null ? applet.positional_data[0][121] : 1)) + (applet.positional_data != null ? applet.positional_data[0][115] : 1)-(applet.positional_data != null ? applet.positional_data[0][125] : 1),
                (applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index]-(applet.positional_data != null ? applet.positional_data[0][44] : 1)) - (applet.positional_data != null ? applet.positional_data[0][122] : 1) + (applet.positional_data != null ? applet.positional_data[0][126] : 1), 
                0, 2, false
                );
            // Hotspot id 9999 makes the whole credit bar area touchable.
            applet.Touchscreen_HotspotRegistry_AddHotspot(((applet.dph_screen_w__use_macro_instead >>1) + (applet.positional_data != null ? applet.positional_data[0][121] : 1)) + (applet.positional_data != null ? applet.positional_data[0][117] : 1), 
            	   (applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index]-(applet.positional_data != null ? applet.positional_data[0][44] : 1)) - (applet.positional_data != null ? applet.positional_data[0][122] : 1) + (applet.positional_data != null ? applet.positional_data[0][118] : 1), 
            	    (applet.positional_data != null ? applet.positional_data[0][119] : 1), (applet.positional_data != null ? applet.positional_data[0][120] : 1), 9999, 24);                    
        }
        
        // make sure the graphical soft button image is loaded
        if (menu_mgr.menuGraphicalSoftbuttons == null || !menu_mgr.menuGraphicalSoftbuttons.isLoaded())
        {
	        if (menu_mgr.menuGraphicalSoftbuttons == null)
	        	menu_mgr.menuGraphicalSoftbuttons = new GS60_Android_Image();
	        menu_mgr.menuGraphicalSoftbuttons.LoadImage("/menu_sb.png");
        }
        
        if (this.applet.menu_mgr.cur_menu_id == 307) {
        	if (this.applet.menu_button_bg[0] == null || !this.applet.menu_button_bg[0].isLoaded()) {
        		if (this.applet.menu_button_bg[0] == null)
        			this.applet.menu_button_bg[0] = new GS60_Android_Image();
        		this.applet.menu_button_bg[0].LoadImage("/menu_bar1.png");
        	}
        	if (this.applet.menu_button_bg[1] == null || !this.applet.menu_button_bg[1].isLoaded()) {
        		if (this.applet.menu_button_bg[1] == null)
        			this.applet.menu_button_bg[1] = new GS60_Android_Image();
        		this.applet.menu_button_bg[1].LoadImage("/menu_bar2.png");
        	}

        	// The first slider's x is computed before the loop as well, because the second pass
        	// mirrors whatever bx holds.
        	int bx = this.applet.dynamic_little_boxes__button_x[this.applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][300] : 1) - (applet.positional_data != null ? applet.positional_data[0][306] : 1);
    		// leaderboard filter sliders
    		for (int i = 0; i < 2; i++) {
    			// The selected filter uses menu_bar1 (slot 0), and the other filter uses menu_bar2
    			// (slot 1).
    			int bg = (this.menu_mgr.current_leaderboard_filter == i) ? 0: 1;
	    		// Only the first pass sets bx from the layout. The second pass mirrors it with
	    		// width - bx - box width. For example, a 480 px screen with the left box at 20 and
	    		// a width of 200 puts the right box at 260. The mirroring depends on i == 0
	    		// running first.
	    		if (i == 0)
	    			bx = this.applet.dynamic_little_boxes__button_x[this.applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][300] : 1) - (applet.positional_data != null ? applet.positional_data[0][306] : 1);
		    	else {
		    		// draw a right-side box
		    		bx = this.applet.dph_screen_w__use_macro_instead - bx - (applet.positional_data != null ? applet.positional_data[0][308] : 1);	        		
		    	}
	    		applet.DrawExpandingBox(this.applet.menu_button_bg[bg], bx, this.applet.dynamic_little_boxes__button_y[this.applet.dynamic_little_boxes__cur_index] - (applet.positional_data != null ? applet.positional_data[0][307] : 1), (applet.positional_data != null ? applet.positional_data[0][308] : 1), (applet.positional_data != null ? applet.positional_data[0][309] : 1), this.applet.menu_button_bg[bg].getWidth(), this.applet.menu_button_bg[bg].getHeight(), this.applet.menu_button_bg[bg].getWidth()/3, this.applet.menu_button_bg[bg].getHeight()/3);
	    		this.menu_mgr.sb_small.setLength(0);
	    		// Text ids 1271 and 1272 hold the two filter labels. The matching hotspot ids are
	    		// 10010 and 10011.
	    		applet.external_text_mgr.AppendStringBuffer(this.menu_mgr.sb_small, 0, 1271 + i);
	    		this.applet.graphical_font_header.SetFontAndColor(0xA80000, 0xFFFFFF, 0);
	    		this.applet.DrawString(this.menu_mgr.sb_small.toString(), bx + ((applet.positional_data != null ? applet.positional_data[0][308] : 1)>>1), this.applet.dynamic_little_boxes__button_y[this.applet.dynamic_little_boxes__cur_index]- (applet.positional_data != null ? applet.positional_data[0][307] : 1)  + (applet.positional_data != null ? applet.positional_data[0][310] : 1), 1);
	            this.applet.Touchscreen_HotspotRegistry_AddHotspot(bx, this.applet.dynamic_little_boxes__button_y[this.applet.dynamic_little_boxes__cur_index]- (applet.positional_data != null ? applet.positional_data[0][307] : 1), (applet.positional_data != null ? applet.positional_data[0][308] : 1), (applet.positional_data != null ? applet.positional_data[0][309] : 1), 10010+i, 24);
	        		
    		}
    		// leaderboard period buttons along the bottom
    		for (int i = 0; i < 3; i++) {
    			// layout depends on screen orientation
	    		if (i == 0)
	    			bx = this.applet.dynamic_little_boxes__button_x[this.applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][300] : 1);
		    	else if (i == 1) {
		    		// In landscape the middle button is centred using entry 303. In portrait it
		    		// follows the first button, offset by entries 301 and 302.
		    		if (this.applet.dph_screen_w__use_macro_instead > this.applet.dph_screen_h__use_macro_instead)
		    			bx = (this.applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][303] : 1))/2;
		    		else
		    			bx = this.applet.dynamic_little_boxes__button_x[this.applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][300] : 1) + (applet.positional_data != null ? applet.positional_data[0][301] : 1) + (applet.positional_data != null ? applet.positional_data[0][302] : 1);
		    	} else {
		    		// draw a right-side box
		    		if (this.applet.dph_screen_w__use_macro_instead > this.applet.dph_screen_h__use_macro_instead)
		    			bx = this.applet.dph_screen_w__use_macro_instead - (this.applet.dynamic_little_boxes__button_x[this.applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][300] : 1)) - (applet.positional_data != null ? applet.positional_data[0][301] : 1);
		    		else
		    			bx = (this.applet.dph_screen_w__use_macro_instead > this.applet.dph_screen_h__use_macro_instead
		    					? (this.applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][303] : 1))/2
		    					: this.applet.dynamic_little_boxes__button_x[this.applet.dynamic_little_boxes__cur_index] + (applet.positional_data != null ? applet.positional_data[0][300] : 1) + (applet.positional_data != null ? applet.positional_data[0][301] : 1) + (applet.positional_data != null ? applet.positional_data[0][302] : 1))
		    					+ (applet.positional_data != null ? applet.positional_data[0][303] : 1) + (applet.positional_data != null ? applet.positional_data[0][304] : 1);
		    		
	    		}
	    		
	    		// 0 for regular, 1 for highlighted
	    		int hcolor = (this.leaderboard_button_pressed == i || this.menu_mgr.current_leaderboard_period == i) ? 1 : 0;  
	    		// Each period button owns two consecutive images, regular then highlighted, so val
	    		// runs 0..5 and maps to menu_bbutton1..6. menu_button must already hold at least
	    		// six slots, because it is not allocated here.
	    		int val = i*2 + hcolor + 0;
	    		
	    		if (this.menu_button[val] == null || !this.menu_button[val].isLoaded()) {
	    			if (this.menu_button[val] == null)
	    				this.menu_button[val] = new GS60_Android_Image();
	    			this.menu_button[val].LoadImage("/menu_bbutton"+(val+1)+".png");
	    		}
	    		int ibw = this.menu_button[val].getWidth(); //image width
	    		int ibh = this.menu_button[val].getHeight(); //image height
	    		DrawExpandingBox(this.menu_button[val], bx, this.applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][305] : 1), (applet.positional_data != null ? applet.positional_data[0][301] : 1), ibh, ibw, ibh, ibw/3, ibh/3);
	    		this.menu_mgr.sb_small.setLength(0);
	    		// Text ids 1268 to 1270 hold the three period labels. Unlike the filters, these
	    		// buttons register no hotspot here.
	    		applet.external_text_mgr.AppendStringBuffer(this.menu_mgr.sb_small, 0, 1268 + i);
	    		this.applet.graphical_font.SetFontAndColor(0xA80000, 0xFFFFFF, 0);
	    		this.applet.DrawString(this.menu_mgr.sb_small.toString(), bx + ((applet.positional_data != null ? applet.positional_data[0][301] : 1)>>1), this.applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][305] : 1)  + (applet.positional_data != null ? applet.positional_data[0][199] : 1), 1);
	    	}
    	}        	
        
        // Slots 4 and 5 are the same images the third period button uses. A
        // leaderboard_button_pressed of -1 picks the regular image, and any other value picks the
        // highlighted one. The size is read from slot 4 for both images.
        if (applet.menu_mgr.cur_menu_id == 551 || applet.menu_mgr.cur_menu_id == 222 || applet.menu_mgr.cur_menu_id == 225 || applet.menu_mgr.cur_menu_id == 359 || applet.menu_mgr.cur_menu_id == 313 || applet.menu_mgr.cur_menu_id == 438) {
        	if (this.menu_button[4] == null || !this.menu_button[4].isLoaded()) {
        		if (this.menu_button[4] == null)
        			this.menu_button[4] = new GS60_Android_Image();
        		this.menu_button[4].LoadImage("/menu_bbutton5.png");
        	}
        	if (this.menu_button[5] == null || !this.menu_button[5].isLoaded()) {
        		if (this.menu_button[5] == null)
        			this.menu_button[5] = new GS60_Android_Image();
        		this.menu_button[5].LoadImage("/menu_bbutton6.png");
        	}
        	final int ibw = this.menu_button[4].getWidth(); //image width
    		final int ibh = this.menu_button[4].getHeight(); //image height
    		GS60_Android_Image which = this.menu_button[this.leaderboard_button_pressed == -1 ? 4 : 5];
    		DrawExpandingBox(which, (this.applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][320] : 1))>>1, this.applet.dph_screen_h__use_macro_instead-(applet.positional_data != null ? applet.positional_data[0][319] : 1), (applet.positional_data != null ? applet.positional_data[0][320] : 1), (applet.positional_data != null ? applet.positional_data[0][321] : 1), ibw, ibh, ibw/3, ibh/3);        		
        	this.applet.graphical_font_text.SetFontAndColor(0xA80000, 0xFFFFFF, 0);
        	this.menu_mgr.sb_small.setLength(0);
    		// Text id 1281 is drawn centred on the bottom button. Its horizontal centre is the
    		// box's left edge plus half of entry 320.
    		applet.external_text_mgr.AppendStringBuffer(this.menu_mgr.sb_small, 0, 1281);
    		this.applet.DrawString(this.menu_mgr.sb_small.toString(), ((this.applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][320] : 1))>>1) + ((applet.positional_data != null ? applet.positional_data[0][320] : 1)>>1), this.applet.dph_screen_h__use_macro_instead-(applet.positional_data != null ? applet.positional_data[0][319] : 1)+ (applet.positional_data != null ? applet.positional_data[0][322] : 1), 1);
        } 
    }

	/**
	 * Menu-side state for the game: leaderboard account, daily-deal progress, card backs, reward
	 * points and the menu images. Methods reach shared state through applet.
	 */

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



  public void ParseAchievementData()
    {
    // Reads 32 entries from text ids 918 to 949.
    for( int i=0; i<32; i++ )
      {
      applet.menu_mgr.sb_large.setLength( 0 );
      applet.external_text_mgr.AppendStringBuffer( applet.menu_mgr.sb_large, 0, i + 918 );

      // achievements_text_index is shared, so the three reads below must keep this order. Whatever
      // text remains from that index on becomes the name.
      achievements_text_index = 0;

      achievements_reward_points[i] = getIntFromAchievementData( menu_mgr.sb_large.toString() );
      // Stored as byte, so maximum and type hold only -128..127.
      achievements_maximum[i] = (byte)getIntFromAchievementData( menu_mgr.sb_large.toString() );
      achievements_type[i] = (byte)getIntFromAchievementData( menu_mgr.sb_large.toString() );

      int index = 0;
      applet.menu_mgr.sb_small.setLength( 0 );
      while( achievements_text_index < applet.menu_mgr.sb_large.length() )
        {
        applet.menu_mgr.sb_small.append( applet.menu_mgr.sb_large.charAt( achievements_text_index++ ) );
        index ++;
        }

      achievements_names[i] = applet.menu_mgr.sb_small.toString();
      }

    }





  public void PositionalData_LoadFile__Dont_Call_Directly__Use_Macro( String filename, int array_index )
    {
    positional_data__filenames[ array_index ] = filename;
    }



  public void PositionalData_Release__EngineUseOnly()
    {
    // With no filename set, the next reload skips the slot until a new file is loaded.
    for( int i=0; i<1; i++ )
      positional_data__filenames[i] = null;

    for( int i=0; i<1; i++ )
      {
      if( positional_data__files[i] == null )
        continue;

      positional_data[i] = null;
      positional_data__files[i] = null;
      }

    positional_data__files = null;
    positional_data = null;
    }




  public void PositionalData_ReloadPossiblyNewFile__EngineUseOnly()
    {
    // Arrays are rebuilt lazily on the first reload or after a release.
    if( positional_data__files == null )
      {
      positional_data__files = new int[1][];
      positional_data = new int[1][];

      for( int i=0; i<1; i++ )
        {
        positional_data[i] = null;
        positional_data__files[i] = null;
        positional_data__num_rows[i] = 0;
        }
      }

    for( int i=0; i<1; i++ )
      {
      if( positional_data__filenames[i] == null ) continue;

      positional_data__files[i] = null;

      byte[] raw_data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead( positional_data__filenames[i] );

      // A failed load leaves the file slot null, so the layout pass skips it and keeps any earlier
      // positional_data.
      if( raw_data == null ) continue;

      int num_bytes = applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead;
      int int_offset = 0;
      // Whole ints only; any trailing 1 to 3 bytes of the file are ignored.
      int num_ints = num_bytes / 4;
      positional_data__files[i] = new int[num_ints];

      // LITTLE ENDIAN 32 BIT VALUES
      for( int int_index=0; int_index<num_ints; int_index++ )
        {
        // Assembles one little-endian 32-bit value: the byte at offset+3 is most significant. The
        // & 0x0ff stops Java's signed bytes from sign-extending, so bytes 10 00 00 00 give 16, not
        // a negative number.
        int ival = (((((( raw_data[ int_offset + 3 ] & 0x0ff ) << 8) + ( raw_data[ int_offset + 2 ] & 0x0ff )) << 8) + ( raw_data[ int_offset + 1 ] & 0x0ff )) << 8)
          + ( raw_data[ int_offset + 0 ] & 0x0ff );

        int_offset += 4;
        positional_data__files[i][int_index] = ival;
        }
      }

    // Every reload ends by rebuilding values for the current orientation.
    PositionalData_SetDataSetDueToOrientationChangeOrWhatever__EngineUseOnly();
    }



  public void PositionalData_SetDataSetDueToOrientationChangeOrWhatever__EngineUseOnly()
    {
    // Counts how many column blocks to skip. Landscape data starts at column 0 and portrait data
    // at column 2.
    int landscape = ( applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead ) ? 0 : 2;

    if( positional_data__files == null ) return;

    int flags;

    for( int i=0; i<1; i++ )
      {
      if( positional_data__files[i] == null ) continue;

      int int_offset = 0;

      // Skips the first header int. The header is 4 ints, read in the order: skipped, columns,
      // rows, entries per column.
      int_offset++;

      int num_columns = positional_data__files[i][int_offset++];
      int total_num_rows = positional_data__files[i][int_offset++];

      int num_entries_per_column = positional_data__files[i][int_offset++];

      // The row buffer only grows. A smaller file reuses it, and entries past total_num_rows keep
      // stale values.
      if( total_num_rows > positional_data__num_rows[i] )
        {
        positional_data[i] = null;
        positional_data[i] = new int[total_num_rows];
        positional_data__num_rows[i] = total_num_rows;
        }

      int_offset = 0;
      // Data starts after the 4-int header plus one block of total_num_rows ints for each skipped
      // column.
      int_offset += 4;
      for( int column=0; column<landscape; column++ )
        int_offset += total_num_rows;

      // UNFORTUNATELY WE HAVE TO STEP THROUGH THE ENTIRE THING TO MASSAGE THE VALUES BECAUSE THE NUMBERS ARE PACKED WITH THE FLAGS
      for( int row=0; row<total_num_rows; row++ )
        {
        // Each entry packs a signed value in the upper 24 bits and flags in the low 8. The
        // arithmetic shift keeps the sign. For example, 0xFFFFF608 gives val -10 and flags 8,
        // which on a 480-wide screen stores -10 + 480 = 470.
        int val = positional_data__files[i][int_offset] >> 8;
        flags = positional_data__files[i][int_offset] & 0x0ff;

        positional_data[i][row] = val + PositionalData_GetOffsetDueToFlags( flags );

        int_offset++;
        }
      }
    }




  public int PositionalData_GetOffsetDueToFlags( int flags )
    {
    int pval = 0;

    // BIT 0: don't add anything if this bit is set
    if( ( flags & 1 ) != 0 )
      return pval;


    // BIT 1 selects screen height instead of width
    int origin_flags = flags & 12;
    switch( origin_flags )
      {
      case 0 : // no offset
        break;

      case 4 : // half the screen size
        pval += ( ( flags & 2 ) != 0 ) ? ( applet.dph_screen_h__use_macro_instead >> 1 ) : ( applet.dph_screen_w__use_macro_instead >> 1 );
        break;

      case 8 : // full screen size
        pval += ( ( flags & 2 ) != 0 ) ? ( applet.dph_screen_h__use_macro_instead ) : ( applet.dph_screen_w__use_macro_instead );
        break;

      case 12 : // no offset
        break;
      }

    return pval;
    }



  /**
   * cmd -1001 starts at y 0, -1002 at the screen height minus sb_bar_h, -1003 at the screen
   * height, and any other value is taken as a literal pixel y. energy is in thousandths of one
   * card height plus spacing.
   */
  public int SET_LIGHTMAP_HELPER__PILE_AND_OFFSET_TO_PIXEL( int pile, int energy, int cmd )
    {
    int py = 0;

    switch( cmd )
      {
      case -1001
        : break;

      case -1002
        : py += applet.dph_screen_h__use_macro_instead - applet.proj_canvas.sb_bar_h;
          break;

      case -1003
        : py += applet.dph_screen_h__use_macro_instead;
          break;

      default
        : py += cmd;
          break;
      }

    // A negative pile adds no pile position.
    if( pile >= 0 )
      {
      // The location comes packed in a long, with x in the high 32 bits and y in the low 32. Only
      // y is used here, shifted by the canvas yoff.
      long xy_loc = custom_game.cur_layout.GetPile( pile ).getCardLoc( custom_game, pile, custom_game.layout_info.GetPileInfo( pile ), 0 );
      int px = (int)( xy_loc >> 32 );
      int py2 = (int)xy_loc;
      py += proj_canvas.yoff + py2;
      }


    int energy_max = applet.custom_game.card_pix_height + applet.custom_game.card_y_pixel_spacing;

    // For example, card height 100, spacing 20 and energy 500 add 120 * 500 / 1000 = 60 pixels.
    py += ( energy_max * energy ) / 1000;


    return py;
    }



  public void PROJ_appMovedToBackground()
    {
    // The cast applies before the subtraction. The int difference stays correct across wraparound
    // as long as focus lasted under 2^31 ms.
    applet.UsageTracking_Increment( 1, 4102,
        (int) android.os.SystemClock.uptimeMillis() - tracking__time_focus_time );

    applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
    }



  public void PROJ_appMovedToForeground()
    {
    // Start of the focus interval measured when the app goes to the background.
    tracking__time_focus_time = (int) android.os.SystemClock.uptimeMillis();


    // Passes 2 only while the game canvas is showing with a deal selected, and 1 otherwise.
    if( cur_canvas == proj_canvas && applet.menu_mgr.leaderboard_selected_deal != -1 )
      applet.CheckForDayRollOver( 2 );
    else
      applet.CheckForDayRollOver( 1 );

    if( applet.new_date_detection_state != 0 )
      {
      will_move_to_new_day_rollover_message = true;
      applet.menu_mgr.ActivateMenu( 370 );
      }
    }



  public void ResetOneShotTimer( int delay, boolean set_full_redraw_to_true )
    {
    // The exit override comes after the minimum, so a pending exit always gets 10 even though that
    // is below 16.
    if( delay < 16 ) delay = 16;
    if( exit_requested ) delay = 10;

    if( set_full_redraw_to_true ) full_redraw = true;

    int time_elapsed = (int) android.os.SystemClock.uptimeMillis() - timer_trigger_time;
    delay -= time_elapsed;

    CancelTimer();


    // UPDATE THE PULSE MODULATION FACTOR
    arrow_modulation_factor = (int) android.os.SystemClock.uptimeMillis();
    // Clearing the sign bit keeps the remainder in 0..799. The fold then gives a triangle wave
    // from 0 to 400 and back over 800 ms, e.g. 600 becomes 200.
    arrow_modulation_factor &= 0x7FFFFFFF;
    arrow_modulation_factor %= 800;
    if( arrow_modulation_factor >= 400 )
      arrow_modulation_factor = 800 - arrow_modulation_factor;



    }



  public void PageFlip()
    {
    propagatePaint( cur_canvas__secondary );
    }




  public void PublishFeedSetCaption( int msg_id )
    {
    applet.m_GS60_FBConnectMgr.fb_attachment_layout__userMsgPrompt = "What's on your mind?";
    applet.m_GS60_FBConnectMgr.fb_attachment_layout__name = "Solitaire Deluxe";
    applet.m_GS60_FBConnectMgr.fb_attachment_layout__link = "http://www.studio-site.example/";

    StringBuffer caption = new StringBuffer( 1024 );
    StringBuffer friend_name = new StringBuffer( 32 );
    caption.append( applet.m_GS60_FBConnectMgr.getUserName( 0, 0 ) );
    // KEEP ONLY THE FIRST WORD OF THE USER NAME
    for( int i=0; i<caption.length(); i++ )
      {
      final char c = caption.charAt( i );
      // An empty user name leaves friend_name empty.
      if( c == ' ' ) break;
      friend_name.append( c );
      }
    caption.setLength( 0 );

    // Any id not handled below leaves the caption empty.
    if( msg_id == 0 )
      {
      caption.append( friend_name.toString() );
      caption.append( " is playing Solitaire Deluxe on their Smartphone!" );
      }
    else if( msg_id == 1 )
      {
      caption.append( friend_name.toString() );
      caption.append( " issues you this proper challenge: play Solitaire Deluxe to see if your gameplay skills can remove me from my rightful position of #1 in the WORLD!" );
      }
    else if( msg_id == 2 )
      {
      caption.append( "I'm on top of the Weekly World Leaderboard. Well look at that: I can see your house from here." );
      }
    else if( msg_id == 3 )
      {
      caption.append( "I'm #1 on the Monthly World Leaderboard. Pardon me while I mark this down in my \"Life Changing Moments\" journal." );
      }
    else if( msg_id == 4 )
      {
      caption.append( "I'm #1 on the Daily Friends Leaderboard. Who amongst my friends wishes to dethrone me?" );
      }
    else if( msg_id == 5 )
      {
      caption.append( "I have ruled my friends in the Weekly Leaderboard. Wrest my crown away from me. I dare you!" );
      }
    else if( msg_id == 6 )
      {
      caption.append( "My monthly reign in Solitaire Deluxe ends, but shall continue. Please bask in my glory." );
      }
    else if( msg_id == 9 )
      {
      caption.append( friend_name.toString() );
      caption.append( " is having an amazing solitaire day! Can you also beat all 5 Klondike Daily Deals?" );
      }
    else if( msg_id == 8 )
      {
      caption.append( friend_name.toString() );
      caption.append( " just beat all 5 Pyramid Daily Deals! Can you equal " );
      caption.append( friend_name.toString() );
      caption.append( "'s skills in counting to 13?" );
      }
    else if( msg_id == 7 )
      {
      caption.append( "All 5 Tri Peaks played and all 5 Tri Peaks won. It's a good day to play Solitaire!" );
      }
    else if( msg_id == 10 )
      {
      caption.append( friend_name.toString() );
      caption.append( " just trounced all 15 Daily Deals. " );
      caption.append( friend_name.toString() );
      caption.append( "'s victory cry can be heard the world over!" );
      }
    else if( msg_id == 11 )
      {
      caption.append( friend_name.toString() );
      caption.append( " plays Solitaire Deluxe on the phone AND Facebook. " );
      caption.append( friend_name.toString() );
      caption.append( "  wonders if there's a REALLY LIKE button." );
      }
    else if( msg_id == 12 )
      {
      caption.append( friend_name.toString() );
      caption.append( " just won each variety of the 3 Daily Deals! Great things really do come in three's." );
      }
    else if( msg_id == 13 )
      {
      caption.append( friend_name.toString() );
      caption.append( " just earned the 4X multiplier for playing 4 days in a row and pretty much plays for free now. Thanks " );
      caption.append( friend_name.toString() );
      }
    else if( msg_id == 14 )
      {
      int score = custom_game.Scoring_DetermineOverallScore();
      caption.append( friend_name.toString() );
      caption.append( " just scored " );
      caption.append( score );
      caption.append( " in " );
      // A non-negative deal index means a daily deal, so the game name comes from its type.
      // Otherwise it comes from the last game button. Both are offset from text id 7.
      if( menu_mgr.leaderboard_selected_deal >= 0 )
        applet.external_text_mgr.AppendStringBuffer( caption, 0, 7 + daily_deal_game_type[ menu_mgr.leaderboard_selected_deal ] );
      else
        applet.external_text_mgr.AppendStringBuffer( caption, 0, 7 + last_selected_game_button_index );
      caption.append( ". " );
      caption.append( friend_name.toString() );
      caption.append( " feels better about the world and you can too! Play Solitaire Deluxe!" );
      }

    String friend_message_string = caption.toString();

    applet.m_GS60_FBConnectMgr.fb_attachment_layout__caption = friend_message_string;

    // Id 0 sets no icon, so the field keeps whatever value it had before.
    if( msg_id == 1 || msg_id == 4 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_7.png";
    else if( msg_id == 2 || msg_id == 5 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_8.png";
    else if( msg_id == 3 || msg_id == 6 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_9.png";
    else if( msg_id == 9 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_3.png";
    else if( msg_id == 8 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_5.png";
    else if( msg_id == 7 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_4.png";
    else if( msg_id == 10 || msg_id == 11 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_6.png";
    else if( msg_id == 12 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_2.png";
    else if( msg_id == 13 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_10.png";
    else if( msg_id == 14 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_1.png";

    applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconLink = "http://www.studio-site.example/";
    }
  
  
  
  
  
  
  public void ReloadText_Mktg( int mktg_version )
    {
    boolean loaded_mktg_huff;
    // Each slot first tries the mktg decompressor. If that fails, the slot falls back to the
    // builtin decompressor and builtin text.
    loaded_mktg_huff = applet.external_text_mgr.LoadDecompressor( 1, "/huffman_data_mktg_" );
    if( loaded_mktg_huff )
      applet.external_text_mgr.LoadFile( 1, 1, "/text_mktg_update_" );
    else
      {
      applet.external_text_mgr.LoadDecompressor( 1, "/huffman_data_" );
      applet.external_text_mgr.LoadFile( 1, 1, "/text_builtin_mktg_update_" );
      }
    
    
    loaded_mktg_huff =  applet.external_text_mgr.LoadDecompressor( 2, "/huffman_data_mktg_" );
    if( loaded_mktg_huff )
      applet.external_text_mgr.LoadFile( 2, 2, "/text_store_" );
    else
      {
      applet.external_text_mgr.LoadDecompressor( 2, "/huffman_data_" );
      applet.external_text_mgr.LoadFile( 2, 2, "/text_builtin_store_" );
      }
    
    }

	/**
	 * This class holds global game state: the save data, the touch hotspot registry, the card images
	 * and a few helpers for text, URLs and sine.
	 */

	// Clip Rectangle
	private int clip_rect_x = 0;
	private int clip_rect_y = 0;
	private int clip_rect_w = 0;
	private int clip_rect_h = 0;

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
	public void drawBorder(int x, int y, char c, boolean is_chosen_slot)
	{
		int pix_x = x + proj_canvas.xoff;
		int pix_y = y + proj_canvas.yoff;

		if(full_redraw_this_frame ||
		   intersectClipRect(pix_x, pix_y, custom_game.card_pix_width, custom_game.card_pix_height))
		{
			// translucent card back as the empty slot
			{
				// 178 of 255 gives the translucent slot. Alpha must be set back to 0xff
				// afterwards, or later draws stay translucent.
				SetAlpha(178);

				int wide = custom_game.card_pix_width;
				int high = custom_game.card_pix_height;

				cardBackImage.DrawScaledSubImage(
					(pix_x       )<<14, (pix_y       )<<14,
					(pix_x + wide)<<14, (pix_y       )<<14,
					(pix_x       )<<14, (pix_y + high)<<14,
					(pix_x + wide)<<14, (pix_y + high)<<14,
					0<<14,
					0<<14,
					cardback_w__unscaled<<14,
					cardback_h__unscaled<<14,
					0, 0);

				SetAlpha(0xff);
			}

			// border image
			{
				int pix_x_center = pix_x + ((custom_game.card_pix_width-1)>>1);
				int pix_y_center = pix_y + ( custom_game.card_pix_height   >>1);

				GS60_Android_Image the_image = null;
				int sub_region_x     = 0;
				int sub_region_y     = 0;
				int sub_region_width = 0;
				int sub_region_height= 0;
				if(c == '~')
				{
					the_image = flipAgainImage;
				}
				else if(c == '$')
				{
					the_image = emptySpotImage_Heart;
				}
				else if(c == '%')
				{
					the_image = emptySpotImage_Spade;
				}
				else if(c == '^')
				{
					the_image = emptySpotImage_Diamond;
				}
				else if(c == '&')
				{
					the_image = emptySpotImage_Club;
				}
				else
				{
					// pile numbers are laid out in a 4x4 grid
					int number = 0;
					switch(c)
					{
						case 'T': number = 10; break;
						case 'J': number = 11; break;
						case 'Q': number = 12; break;
						case 'K': number = 13; break;
						case 'A': number = 14; break;
						default : number = c - '0'; break;
					}

					sub_region_width = pileNumbersImage.getWidth() / 4;
					sub_region_height = pileNumbersImage.getHeight() / 4;
					sub_region_x = (number % 4) * sub_region_width;
					sub_region_y = (number / 4) * sub_region_height;
					the_image = pileNumbersImage;
				}

				if(the_image != null)
				{
					// A zero sub-region means a single-image glyph, which is drawn whole.
					if(sub_region_width == 0)
					{
						sub_region_width = the_image.getWidth();
					}

					if(sub_region_height == 0)
					{
						sub_region_height = the_image.getHeight();
					}

					// half...
					int half_img_new_w = custom_game.card_pix_width  * sub_region_width  / cardfront_w__unscaled / 2;
					int half_img_new_h = custom_game.card_pix_height * sub_region_height / cardfront_h__unscaled / 2;

					the_image.DrawScaledSubImage(
							(pix_x_center-half_img_new_w)<<14, (pix_y_center-half_img_new_h)<<14,
							(pix_x_center+half_img_new_w)<<14, (pix_y_center-half_img_new_h)<<14,
							(pix_x_center-half_img_new_w)<<14, (pix_y_center+half_img_new_h)<<14,
							(pix_x_center+half_img_new_w)<<14, (pix_y_center+half_img_new_h)<<14,
							(sub_region_x               )<<14, (sub_region_y                )<<14,
							(sub_region_width           )<<14,  (sub_region_height          )<<14,
							0x00FFFFFF, 0);

				}
			}
		}
	}

	public void drawCard(sCard card, int autodeal__last_draw_x, int autodeal__last_draw_y, sCard card_oncoming, int push_along_x, int push_along_y, boolean is_chosen_card, int slide_order)
	{
		if(custom_game.autodeal__active == false)
		{
			// Outside autodeal the start time is cleared, so a later autodeal begins fresh.
			card.autodeal__start_time = 0;
		}

		boolean face_up = card.FACE_UP();

		// card is autodealing / sparkling etc.
		if(custom_game.autodeal__active == true && card.Autodeal_Sliding(custom_game) == true)
		{
			// Any card still sliding or waiting clears the flag, so autodeal__done stays true only
			// for a frame with none.
			custom_game.autodeal__done = false;

			// slide duration not computed yet
			if(card.autodeal__slide_duration == 1073741823)
			{
				int t_dx = autodeal__last_draw_x - card.autodeal__starting_x;
				if(t_dx < 0)
				{
					t_dx = -t_dx;
				}
				t_dx <<= 14;
				int t_dy = autodeal__last_draw_y - card.autodeal__starting_y;
				if(t_dy < 0)
				{
					t_dy = -t_dy;
				}
				t_dy <<= 14;

				// The squares are taken in long and shifted down by 24 because two values already
				// shifted by 14 overflow an int; a 100 px distance is 1,638,400 before squaring,
				// and (1,638,400²)>>24 is 160,000, which is 100² shifted left by 4.
				int sq_sum = (int)(((long)t_dx * (long)t_dx) >> 24) + (int)(((long)t_dy * (long)t_dy) >> 24);
				sq_sum = applet.ComputeSqrt(sq_sum);
				sq_sum <<= 5;

				int sq_sum_whole = sq_sum >> 14;

				// The distance is divided by the screen height, so the duration scales with the
				// screen. The <<14 and /16384L cancel each other.
				card.autodeal__slide_duration = (int)(((long)(sq_sum / applet.dph_screen_h__use_macro_instead * 1000) << 14) / 16384L) >> 14;

				// cards that flip while sliding get a longer minimum
				int min_duration = 150;
				if(face_up != card.autodeal__start_face_up)
				{
					min_duration = 200;
				}

				// restrict min and max, just to prevent problems.
				if(card.autodeal__slide_duration < min_duration)
				{
					card.autodeal__slide_duration = min_duration;
				}

				if(card.autodeal__slide_duration > 500)
				{
					card.autodeal__slide_duration = 500;
				}
			}

			// a sliding card is drawn only in the shadow (3) and sliding (4) passes
			if(slide_order != 3 && slide_order != 4)
			{
				return;
			}

			// slide progress, 1<<14 being the whole slide
			int int_t = ((custom_game.autodeal__cur_time - card.autodeal__start_time)<<14) / card.autodeal__slide_duration;

			int i_x = card.autodeal__starting_x + ((((autodeal__last_draw_x - card.autodeal__starting_x) * int_t) + (1<<13)) >> 14);
			int i_y = card.autodeal__starting_y + ((((autodeal__last_draw_y - card.autodeal__starting_y) * int_t) + (1<<13)) >> 14);

			if((card.autodeal__sparkle_flags & 0x10) != 0)
			{
				// sparkle at the start position... not the slide
				applet.custom_game.SparkleConstructParticles(card.autodeal__starting_x + proj_canvas.xoff, card.autodeal__starting_y + proj_canvas.yoff);
				applet.custom_game.SparkleCommit();
				card.autodeal__sparkle_flags &= ~0x10;
			}

			// home made sinewave...
			int i_addition_delta = (custom_game.card_pix_height>>(applet.custom_game.autodeal__really_a_card_slide?1:0))  *  applet.Sin(int_t>>1);
			i_addition_delta = (i_addition_delta + (1<<13)) >> 14;

			// take shadow into account
			if(slide_order == 3)
			{
				// The shadow moves down and right by the lift while the card moves up and left, so
				// the two part as the card rises.
				int the_shadow_offset_y__unscaled = i_y + i_addition_delta;
				int the_shadow_offset_x__unscaled = i_x + (i_addition_delta>>1);
				int w2 = custom_game.card_pix_width;

				if(face_up != card.autodeal__start_face_up)
				{
					// This is the absolute value of Sin, which narrows the shadow in step with the
					// flipping card. The narrowed shadow is then re-centred under the card.
					w2 = (custom_game.card_pix_width * (applet.Sin((int_t>>1) + (1<<12)) < 0 ? -applet.Sin((int_t>>1) + (1<<12)) : applet.Sin((int_t>>1) + (1<<12)))) >> 14;
					the_shadow_offset_x__unscaled += (custom_game.card_pix_width - w2) >> 1;
				}

				drawCardShadow(proj_canvas.xoff + the_shadow_offset_x__unscaled, proj_canvas.yoff + the_shadow_offset_y__unscaled, w2, custom_game.card_pix_height);
				return;
			}

			autodeal__last_draw_y = i_y - i_addition_delta;
			autodeal__last_draw_x = i_x - (i_addition_delta>>1);

			// flip card...
			if(face_up != card.autodeal__start_face_up)
			{
				int flip_angle = 0;
				// flip_angle runs 0 to 1<<13 when turning face up and 1<<13 to 0 when turning face
				// down. drawSlidingCard shows the back at 0 and the face at 1<<13.
				if(face_up)
				{
					flip_angle = int_t>>1;
				}
				else
				{
					flip_angle = (1<<13) - (int_t>>1);
				}

				drawSlidingCard(card, autodeal__last_draw_x, autodeal__last_draw_y, flip_angle, false);
				return;
			}
			// otherwise it is drawn below at its current slide position
		}
		else if(custom_game.autodeal__active == true && card.Autodeal_AwaitingLaunch(custom_game) == true)
		{
			// a card awaiting launch is drawn only in the shadow (3) and foreground (5) passes
			if(slide_order != 3 && slide_order != 5)
			{
				return;
			}

			custom_game.autodeal__done = false;
			// A card waiting to launch stays at its remembered pre-slide position and keeps its
			// starting face.
			autodeal__last_draw_x = card.autodeal__last_draw_x;
			autodeal__last_draw_y = card.autodeal__last_draw_y;
			face_up = card.autodeal__start_face_up;
		}
		// card is not sliding
		else
		{
			if((card.autodeal__sparkle_flags & 0x20) != 0)
			{
				applet.custom_game.SparkleConstructParticles(proj_canvas.xoff + autodeal__last_draw_x, proj_canvas.yoff + autodeal__last_draw_y);
				applet.custom_game.SparkleCommit();
				card.autodeal__sparkle_flags &= ~0x20;
			}

			// remember where the card was drawn, as the start of a later slide
			if(slide_order == 1 ||
			   slide_order == 2
			  )
			{
				card.autodeal__last_draw_x = autodeal__last_draw_x;
				card.autodeal__last_draw_y = autodeal__last_draw_y;
			}
			else
			{
				return;
			}
			card.autodeal__start_time = 0;
		}

		// card is just sitting there
		{
			int gcd_pw = custom_game.card_pix_width;
			int gcd_ph = custom_game.card_pix_height;

			// skip the card when a non-sliding oncoming card sits at the very same position
			if(card_oncoming == null || card_oncoming.Autodeal_Sliding(custom_game) == true ||
			   push_along_x - autodeal__last_draw_x != 0 || push_along_y - autodeal__last_draw_y != 0)
			{
				int pix_x = autodeal__last_draw_x + proj_canvas.xoff;
				int pix_y = autodeal__last_draw_y + proj_canvas.yoff;

				int pw = gcd_pw;
				int ph = gcd_ph;

				int brightness;
				if(is_chosen_card)
				{
					brightness = 0x8f8f8f;
				}
				else
				{
					brightness = 0xffffff;
				}

				if(face_up)
				{
					// Each suit has its own sheet with 7 faces per row, and RANK and SUIT are
					// 1-based. Rank 8 comes from row 1, column 0.
					int tex_y = cardfront_h__unscaled  *  ((card.RANK()-1) / 7);
					int tex_x = cardfront_w__unscaled  *  ((card.RANK()-1) % 7);
					cardFaceImage[card.SUIT()-1].DrawScaledSubImage(
						pix_x<<14,       pix_y<<14,
						(pix_x+pw)<<14,       pix_y<<14,
						pix_x<<14,       (pix_y+ph)<<14,
						(pix_x+pw)<<14, (pix_y+ph)<<14,
						tex_x<<14, tex_y<<14,
						cardfront_w__unscaled<<14, cardfront_h__unscaled<<14,
						brightness, 0);
				}
				else
				{
					cardBackImage.DrawScaledSubImage(
						pix_x<<14,       pix_y<<14,
						(pix_x+pw)<<14,       pix_y<<14,
						pix_x<<14,       (pix_y+ph)<<14,
						(pix_x+pw)<<14, (pix_y+ph)<<14,
						0, 0,
						cardback_w__unscaled<<14,
						cardback_h__unscaled<<14,
						brightness, 0);

					// The flag is set only when the top-left corner lies within the screen widened
					// by half a card on every side.
					if((pix_x > -(custom_game.card_pix_width>>1)) &&
					   (pix_y > -(custom_game.card_pix_height>>1)) &&
					   (pix_x < dph_screen_w__use_macro_instead + (custom_game.card_pix_width>>1)) &&
					   (pix_y < dph_screen_h__use_macro_instead + (custom_game.card_pix_height>>1))
					  )
					{
						tracking__card_back_drawn = true;
					}
				}
			}
		}
	}

	public void drawCardShadow(int x, int y, int w, int h)
	{
		x += applet.custom_game.card_base_shadow_offset_x;
		y += applet.custom_game.card_base_shadow_offset_y;

		if(cardShadowImage != null && cardShadowImage.isLoaded())
		{
			// The source rectangle uses the card-front size.
			cardShadowImage.DrawScaledSubImage(
				(int)x<<14, (int)y<<14,
				(int)(x + w)<<14, (int)y<<14,
				(int)x<<14, (int)(y + h)<<14,
				(int)(x + w)<<14, (int)(y + h)<<14,
				0<<14, 0<<14,
				(int)cardfront_w__unscaled<<14,
				(int)cardfront_h__unscaled<<14,
				0xffffff, 0);
		}
	}

	public void drawGameBackground()
	{
		SetColor(applet.bg_fill_color);
		FillRect(0, 0, dph_screen_w__use_macro_instead, dph_screen_h__use_macro_instead);

		if(tableImage != null && tableImage.isLoaded())
		{
			int full_x = (applet.dph_screen_w__use_macro_instead - applet.tableImage.getWidth()) * applet.tableImage_x / 8;
			int full_y = (applet.dph_screen_h__use_macro_instead - applet.tableImage.getHeight()) * applet.tableImage_y / 8;

			// square image covering the larger screen side, centered
			int img_size = (applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead) ? applet.dph_screen_w__use_macro_instead : applet.dph_screen_h__use_macro_instead;

			int img_x = (applet.dph_screen_w__use_macro_instead - img_size) >> 1;
			int img_y = (applet.dph_screen_h__use_macro_instead - img_size) >> 1;
			tableImage.DrawScaledSubImage(
				img_x<<14, img_y<<14,
				(img_x+img_size)<<14, img_y<<14,
				img_x<<14, (img_y+img_size)<<14,
				(img_x+img_size)<<14, (img_y+img_size)<<14,
				0<<14, 0<<14,
				tableImage.getWidth() <<14,
				tableImage.getHeight()<<14,
				0xffffff, 0);
		}
	}

	public void drawHandCursor(int x, int y, int selector)
	{
	}

	public void drawHighlight(int x, int y, int color, boolean card_backside)
	{
		int pix_x = x + proj_canvas.xoff;
		int pix_y = y + proj_canvas.yoff;

		SetColor(color);
		DrawRect(pix_x, pix_y, custom_game.card_pix_width, custom_game.card_pix_height);

		// The second rectangle, one pixel larger, makes a 2 px outline. The clip rectangle stored
		// below covers that outer edge.
		DrawRect(pix_x-1, pix_y-1, custom_game.card_pix_width+2, custom_game.card_pix_height+2);

		{
			// Faces and backs keep separate clip rectangles, so one of each can be remembered.
			if(card_backside == false)
			{
				partialRedrawClipRect1_x = pix_x-1;
				partialRedrawClipRect1_y = pix_y-1;
				partialRedrawClipRect1_w = custom_game.card_pix_width+2;
				partialRedrawClipRect1_h = custom_game.card_pix_height+2;
			}
			else
			{
				partialRedrawClipRect2_x = pix_x-1;
				partialRedrawClipRect2_y = pix_y-1;
				partialRedrawClipRect2_w = custom_game.card_pix_width+2;
				partialRedrawClipRect2_h = custom_game.card_pix_height+2;
			}
		}
	}

	public void drawHotkeyText(int num, int x_offset, int y_offset)
	{
	}

	public void drawSlidingCard(sCard card, int x_lc, int y_lc, int angle, boolean is_centered)
	{
		int i_anim_offset_x = proj_canvas.xoff;
		int i_anim_offset_y = proj_canvas.yoff;

		int pix_x = x_lc + i_anim_offset_x;
		int pix_y = y_lc + i_anim_offset_y;

		int pw = (int)(custom_game.card_pix_width);
		int ph = (int)(custom_game.card_pix_height);

		GS60_Android_Image the_image = null;
		int field_x = 0;
		int field_y = 0;
		int field_w = 0;
		int field_h = 0;

		// face fully shown
		if(angle == (1<<13))
		{
			the_image = cardFaceImage[card.SUIT()-1];
			field_h = cardfront_h__unscaled;
			field_w = cardfront_w__unscaled;
			field_x = cardfront_w__unscaled*((card.RANK()-1) % 7);
			field_y = cardfront_h__unscaled*((card.RANK()-1) / 7);

			the_image.DrawScaledSubImage(
				pix_x<<14,       pix_y<<14,
				(pix_x+pw)<<14,       pix_y<<14,
				pix_x<<14,       (pix_y+ph)<<14,
				(pix_x+pw)<<14, (pix_y+ph)<<14,
				(field_x)<<14, (field_y)<<14,
				(field_w)<<14,  (field_h)<<14,
				0xffffff, 0);
		}
		// back fully shown
		else if(angle == 0)
		{
			the_image = cardBackImage;
			field_x = 0;
			field_w = cardback_w__unscaled;
			field_y = 0;
			field_h = cardback_h__unscaled;

			the_image.DrawScaledSubImage(
				pix_x<<14,       pix_y<<14,
				(pix_x+pw)<<14,       pix_y<<14,
				pix_x<<14,       (pix_y+ph)<<14,
				(pix_x+pw)<<14, (pix_y+ph)<<14,
				(field_x)<<14, (field_y)<<14,
				(field_w)<<14,  (field_h)<<14,
				0xffffff, 0);
		}
		else
		{
			// flip 3d: the cosine gives the visible width, its sign the visible side
			int t_angle = angle + (1<<12);

			int mod_angle = applet.Sin(t_angle);
			if(is_centered)
			{
				int offset_sin = applet.Sin(angle);
				// Centered cards shift up and left in proportion to Sin(angle).
				pix_x -= ((pw*offset_sin)/7)>>14;
				pix_y -= ((pw*offset_sin)/5)>>14;
			}

			if(mod_angle < 0)
			{
				the_image = cardFaceImage[card.SUIT()-1];
				field_w = cardfront_w__unscaled;
				field_h = cardfront_h__unscaled;
				// field_x is built in card pixels here and converted back to source pixels by
				// *field_w/pw in the draw call. The result is column*field_w, so pw must be
				// nonzero.
				field_x = pw*((card.RANK()-1) % 7);
				field_y = ph*((card.RANK()-1) / 7);
			}
			else
			{
				the_image = cardBackImage;
				field_w = cardback_w__unscaled;
				field_h = cardback_h__unscaled;
			}

			if(mod_angle < 0)
			{
				mod_angle = -mod_angle;
			}

			int pw_s = (((int)pw * mod_angle + (1<<13)))>>14;
			pix_x += (int)(pw - pw_s)>>1;

			the_image.DrawScaledSubImage(
				pix_x<<14,       pix_y<<14,
				(pix_x+pw_s)<<14,       pix_y<<14,
				pix_x<<14,       (pix_y+ph)<<14,
				(pix_x+pw_s)<<14, (pix_y+ph)<<14,
				(field_x * field_w/pw)<<14, (field_y * field_h/ph)<<14,
				(field_w)<<14,  (field_h)<<14,
				0xffffff, 0);
		}
	}

	public void draw_small_digits(int cur_dollars, int width__minus1, int y, int force_up_to__10_digits, int left_1_center_2_right_3, boolean use_commas)
	{
		if(menu_credit_bar_digits == null || menu_credit_bar_digits.isLoaded() == false)
		{
			if(menu_credit_bar_digits == null)
			{
				menu_credit_bar_digits = new GS60_Android_Image();
			}

			menu_credit_bar_digits.LoadImage("/small_digits.png");
		}

		// the digits image holds 14 glyphs side by side
		int width  = menu_credit_bar_digits.getWidth () / 14;
		int height = menu_credit_bar_digits.getHeight ();

		// In mode 0 the given x is the left edge and the start moves right by the full text width.
		// In mode 1 it moves by half the width, centring the text. Any other value uses x as the
		// right edge.
		if(left_1_center_2_right_3 == 1 || left_1_center_2_right_3 == 0)
		{
			int num_bytes = 0;
			int mod = cur_dollars;
			// The do-while counts 0 as one digit.
			do
			{
				mod /= 10;
				num_bytes++;
			} while(mod != 0);

			// The two extra glyphs are the decimal glyph and the leading glyph 12.
			if(use_commas == true)
			{
				num_bytes += 2;
			}

			if(cur_dollars < 100)
			{
				// leave space for 0 before decimal point
				num_bytes += 1;
			}

			if(left_1_center_2_right_3 == 1)
			{
				width__minus1 += num_bytes * width / 2;
			}
			else
			{
				width__minus1 += num_bytes * width;
			}
		}

		// digits are drawn right to left
		int v1 = cur_dollars;
		int i1 = 0;
		do
		{
			// Without commas, glyph 10 is placed every three digits. With commas, glyph 11 follows
			// the second digit. Both separators take a slot narrower by positional_data[0][127],
			// or by 1 when that data is null.
			if(((i1 != 0) && (i1 % 3 == 0)) &&
				       (use_commas == false) ||
				       (i1 % 3 == 2) &&
				       (use_commas == true))
			{
				width__minus1 -= (width - (applet.positional_data != null ? applet.positional_data[0][127] : 1));
				// The whole strip is drawn with its origin offset by glyph index times width, so
				// only the wanted glyph falls inside the clip. NoClip then clears that clip for
				// the next draw.
				menu_credit_bar_digits.DrawSubImage(width__minus1, y, width, height,
					width__minus1 - ((i1 == 2) ? (11 * width): (10 * width))  +  ((applet.positional_data != null ? applet.positional_data[0][127] : 1)/3) - 1, y - 0,
					0xffffff, 0);
				applet.NoClip();
			}


			width__minus1 -= width;
			int to_show = v1 % 10;
			v1 /= 10;
			menu_credit_bar_digits.DrawSubImage(width__minus1, y, width, height,
				width__minus1 - (to_show * width), y - 0,
				0xffffff, 0);
			applet.NoClip();

			i1++;

		} while(v1 != 0);

		// With commas and a value below 100, "0" and the decimal glyph are added so the value
		// still reads as a whole part and cents.
		if(cur_dollars < 100 && use_commas == true)
		{
			// add the cents decimal
			width__minus1 -= (width - (applet.positional_data != null ? applet.positional_data[0][127] : 1));
			menu_credit_bar_digits.DrawSubImage(width__minus1, y, width, height,
				width__minus1 - (11 * width), y - 0,
				0xffffff, 0);
			applet.NoClip();

			// and the 0 before it
			width__minus1 -= 1 * width;
			menu_credit_bar_digits.DrawSubImage(width__minus1, y, width, height,
				width__minus1 - (0 * width), y - 0,
				0xffffff, 0);
			applet.NoClip();
		}

		if(use_commas == true)
		{
			width__minus1 -= 1 * width;
			menu_credit_bar_digits.DrawSubImage(width__minus1, y, width, height,
				width__minus1 - (12 * width), y - 0,
				0xffffff, 0);
			applet.NoClip();
		}
	}
	public void forceRecalcScreenDimensions_DontCallDirectly_UseMacroInstead(boolean redraw_watch)
	{
		GS60_Android_Main.gs60_android_main.setScreenDimensions();

		dph_screen_w__without_ad_banners = dph_screen_w__use_macro_instead;
		dph_screen_h__without_ad_banners = dph_screen_h__use_macro_instead;
		dph_screen_y_offset_due_to_ad_banners = 0;

		// The dimensions have to be set before the positional data is chosen for them.
		PositionalData_SetDataSetDueToOrientationChangeOrWhatever__EngineUseOnly();

		// notify when the screen size changed since the last call
		if(!redraw_watch)
		{
			if(applet.dph_screen_w__use_macro_instead != dph_screen_w__previous_value_for_detecting_change ||
			   applet.dph_screen_h__use_macro_instead != dph_screen_h__previous_value_for_detecting_change)
			{
				applet.DynamicRotation_propagateNotifyAspectRatioChange();
			}
		}

		// The previous values are stored even when redraw_watch is set, so a later call does not
		// report a change that was already applied.
		dph_screen_w__previous_value_for_detecting_change = applet.dph_screen_w__use_macro_instead;
		dph_screen_h__previous_value_for_detecting_change = applet.dph_screen_h__use_macro_instead;
	}
	public int getBackgroundImageNumber(int game_id)
	{
		applet.menu_mgr.sb_small.setLength(0);
		applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_small, 2, game_id + 5);

		// parse the leading decimal number
		int stringBuf_i = 0;
		int out_number = 0;
		while(applet.menu_mgr.sb_small.charAt(stringBuf_i) >= '0' && applet.menu_mgr.sb_small.charAt(stringBuf_i) <= '9')
		{
			out_number = (out_number * 10) + (applet.menu_mgr.sb_small.charAt(stringBuf_i) - '0');
			stringBuf_i++;
		}
		return out_number;
	}
	public int getDefaultItemRowNum(int left_0_right_1)
	{
		return (left_0_right_1 == 0) ? 7 : 16;
	}
	/**
	 * This advances the shared achievements_text_index past the digits and one terminator, so
	 * successive calls read successive fields. "12,7," yields 12, then 7.
	 */
	public int getIntFromAchievementData(String toparse)
	{
		int out_number = 0;
		while(toparse.charAt(achievements_text_index) >= '0' && toparse.charAt(achievements_text_index) <= '9')
		{
			out_number = (out_number * 10) + (toparse.charAt(achievements_text_index) - '0');
			achievements_text_index++;
		}
		// skip the terminator char
		achievements_text_index++;

		return out_number;
	}
	/**
	 * 4000 to 4999 map to type 1, 5000 to 5999 to type 0, and 6000 and above to type 2. The index
	 * is the offset within that block, so 5003 gives index 3. Below 4000, both methods return -1.
	 */
	public int getRewardsStoreItemIndex(int product_id)
	{
		if((product_id >= 4000) && (product_id < 5000))
		{
			return (product_id - 4000);
		}
		else if((product_id >= 5000) && (product_id < 6000))
		{
			return (product_id - 5000);
		}
		else if((product_id >= 6000))
		{
			return (product_id - 6000);
		}
		return -1;
	}
	public int getRewardsStoreItemType(int product_id)
	{
		if((product_id >= 4000) && (product_id < 5000))
		{
			return 1;
		}
		else if((product_id >= 5000) && (product_id < 6000))
		{
			return 0;
		}
		else if((product_id >= 6000))
		{
			return 2;
		}
		return -1;
	}
	public void incrementAchievement(int achievement_id) {

		 // No bounds check is made. The id must lie in the range the achievement arrays cover,
		 // starting at 918.
		 int achievement_index = achievement_id - 918;
		 
		// a once-only achievement that was already completed is not tracked again
		if (achievements_total_complete_count[achievement_index] > 0 && achievements_type[achievement_index] == 0) {
			return;
		}

		achievements_tracker[achievement_index]++;
		
		// Completion needs an exact match. Repeatable achievements (type 1) restart from 0 after
		// it.
		if (achievements_tracker[achievement_index] == achievements_maximum[achievement_index]) {
			
			achievements_total_complete_count[achievement_index]++;
			achievements_last_complete_count[achievement_index]++;
			
			// repeatable achievements start counting again
			if (achievements_type[achievement_index] == 1) {
				achievements_tracker[achievement_index] = 0;
			}
			
			achievements_cur_completion[achievement_index] = 1;
			
			// track achievement completion
			applet.UsageTracking_Increment(0, achievement_index + 5006,1);
		}
		
	}
	public void initialize(sCustomSolitaireGameBase custom_game) {
		this.custom_game = custom_game;
	}
	public boolean itemExist(int list_id, int background_id) {

		int item_index;
		int item_type_index;

		item_index = getRewardsStoreItemIndex(list_id);
		item_type_index = getRewardsStoreItemType(list_id);

		// Type 0 is a card back and type 1 a table background image. Any other type reports false.
		if (item_type_index == 0) {
			return cardBackExist(item_index);
		} else if (item_type_index == 1) {
			return GS60_Android_Image.ImageExists("/table_" + getBackgroundImageNumber(background_id) + ".png");
		}

		return false;
	}
	public void myAppMovedToBackground() {
		// The flag makes repeated background calls no-ops.
		if (background_flag != true) {
			background_flag = true;
			PROJ_appMovedToBackground();
			if (cur_canvas != null) {
				cur_canvas.appMovedToBackground();
			}
			if (cur_canvas__secondary != null) {
				cur_canvas__secondary.appMovedToBackground();
			}

			BuiltinAssetDownloadMgr_Save(false);		
		}
	}
	public void myAppMovedToForeground() {

		if (background_flag != false) {
			background_flag = false;	
			PROJ_appMovedToForeground();
			if (cur_canvas != null) {
				cur_canvas.appMovedToForeground();
			}
			if (cur_canvas__secondary != null) {
				cur_canvas__secondary.appMovedToForeground();
			}

			BuiltinAssetDownloadMgr_Save(true);
		}
	}
	public void myPointerDragged(int x, int y) {
		// Drags and releases are ignored unless a press was seen first.
		if (touchscreen__held) {
			myPointerDraggedOrReleased_Helper(x, y - dph_screen_y_offset_due_to_ad_banners);
			propagateTouchEvent(1);
		}
	}
	public void myPointerPressed(int x, int y) {
		// Touch y is shifted into screen space below the ad banner before it is stored.
		y -= dph_screen_y_offset_due_to_ad_banners;
		
		touchscreen__held = true;
		
		touchscreen_gesture__release_in_place = true;
		
		// initialize all position tracking variables to the press point
		touchscreen__cur_x = x;
		touchscreen__prev_x = x;
		touchscreen__press_x = x;
		touchscreen__press_x__UNMODIFIABLE = x;
		touchscreen__cur_y = y;
		touchscreen__prev_y = y;
		touchscreen__press_y = y;
		touchscreen__press_y__UNMODIFIABLE = y;

		touchscreen__cur_time = (int)SystemClock.uptimeMillis();
		touchscreen__prev_time = touchscreen__cur_time;
		touchscreen__press_time = touchscreen__cur_time;
		
		propagateTouchEvent(0);		
	}
	public void myPointerReleased(int x, int y) {
		if (touchscreen__held) {
			y -= dph_screen_y_offset_due_to_ad_banners;
			
				myPointerDraggedOrReleased_Helper(x, y);
				
				// Swipe deltas are measured from the press copies that only myPointerPressed sets,
				// not from touchscreen__press_x and touchscreen__press_y.
				int delta_x = x - touchscreen__press_x__UNMODIFIABLE;
				int delta_y = y - touchscreen__press_y__UNMODIFIABLE;
				
				if (delta_x < 0) {
					delta_x = -delta_x;
				}
				if (delta_y < 0) {
					delta_y = -delta_y;
				}

				
				touchscreen_gesture__significant_delta_x = 0;
				touchscreen_gesture__significant_delta_y = 0;
				// A swipe must travel at least a twentieth of width plus height on one axis. For
				// 480x800 that is 64 pixels. Otherwise both directions stay 0.
				if (
						delta_x >= (applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20
						||
						delta_y >= (applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20
				) {
					// On a tie the vertical branch wins.
					if (delta_x > delta_y) {
						
						if (x - touchscreen__press_x__UNMODIFIABLE > 0) {
							touchscreen_gesture__significant_delta_x = 1;
						} else {
							touchscreen_gesture__significant_delta_x = -1;
						}

						// x has stronger pull than y, so only consider y if it's
						// close enough
						if (delta_y * 100 > delta_x * 50) {
							if (y - touchscreen__press_y__UNMODIFIABLE > 0) {
								touchscreen_gesture__significant_delta_y = 1;
							} else {
								touchscreen_gesture__significant_delta_y = -1;
							}
						}
					} else {
						if (y - touchscreen__press_y__UNMODIFIABLE > 0) {
							touchscreen_gesture__significant_delta_y = 1;
						} else {
							touchscreen_gesture__significant_delta_y = -1;
						}

						// y has stronger pull than x, so only consider x if it's
						// close enough
						if (delta_x * 100 > delta_y * 50) {
							if (x - touchscreen__press_x__UNMODIFIABLE > 0) {
								touchscreen_gesture__significant_delta_x = 1;
							} else {
								touchscreen_gesture__significant_delta_x = -1;
							}
						}
					}
				}
				
				// The release event is sent before touchscreen__held is cleared, so handlers still
				// see it set.
				propagateTouchEvent(2);
				touchscreen__held = false;
		}
	}
	public void myResumeNotify() {

		if (suspend_flag != false) {
			suspend_flag = false;

			if (cur_canvas != null) {
				cur_canvas.showNotify(0);
			}
			
			if (cur_canvas__secondary != null) {
				cur_canvas__secondary.showNotify(0);
			}
			
			PROJ_resumeApp();
			
			// The timer is restarted before the canvas swap check.
			ResetOneShotTimer(5, true);
			
			// did the resume notification cause a canvas swap?
			ConsiderSwappingTheCanvas(true);
		}
		// always reset, even when not suspended
		applet.consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 4;
		
	}
	public void mySuspendNotify() {

		// Sound is stopped and the timer cancelled before the canvases are hidden.
		if (suspend_flag != true) {
			suspend_flag = true;
			
			applet.m_GS60_SoundMgr.StopAll();
			
			// stop the timer while suspended
			CancelTimer();

			if (cur_canvas != null) {
				cur_canvas.hideNotify(0);
			}
			
			if (cur_canvas__secondary != null) {
				cur_canvas__secondary.hideNotify(0);
			}
			
			PROJ_suspendApp();
		}

	}
	public long png_checksum__adler32(byte[] buf, int off, int len) {

		long s1 = 1, s2 = 0;

		while (len > 0) {
			int k, n;

			// process at most 5552 bytes before reducing modulo 65521
			n = len < 5552 ? len : 5552;
			len -= n;
			if (n < 16) {
				k = (n);
				while (k > 0) {
					k--;
					s1 += (buf[off] & 0xff);
					off++;
					s2 += s1;
				}
			} else {
				k = n / 16;
				while (k > 0) {
					k--;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off]   & 0xff);
					off++;
					s2 += s1;
				}
				k = n % 16;

				while (k > 0) {
					k--;
					s1 += (buf[off] & 0xff);
					off++;
					s2 += s1;
				}
			}
			s1 %= 65521L;
			s2 %= 65521L;
		}
		// s2 goes in the high 16 bits and s1 in the low 16 bits.
		return (((long) s2) << 16) | (long) s1;

	}
	public int png_checksum__compute_crc(byte[] buf, int end, int off) {

		int c;
		int i, n, k, len;

		long crc=0xffffffff;

		// The lookup table is built on the first call only.
		if (!png_checksum__crc_table_computed)
			png_checksum__make_crc_table();
		c = (int) crc;

		// the bytes from off up to end; first the ones that don't fill a block of 16
		len = end - off;
		n = len >> 4;
		k = len - (n << 4) - 1;
		for (i=off;k >= 0;k--, i++)
			c = png_checksum__crc_table[(c ^ buf[i]) & 0xff] ^ ((c >> 8) & 0x00ffffff);

		for (k=n-1;k >= 0;k--) {
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
		}
		crc = c;
		crc ^= 0xffffffff;
		return (int) crc;
	}
	public void propagateKeyPressed(int keyCode) {
		
		// Key presses are dropped while this counter is non-zero. Releases are not gated, so a
		// canvas can get a release with no matching press.
		if (consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations == 0) {
			// The menu manager sees the key first. If it claims the key, no canvas gets it.
			if (menu_mgr.PROJ_HijackKeyPress(menu_mgr.cur_menu_id, keyCode) == false) {
				
				// The secondary canvas takes input over the primary one.
				if (cur_canvas__secondary != null) {
					cur_canvas__secondary.keyPressed(keyCode);
				} else {
					
					if (cur_canvas != null) {
						cur_canvas.keyPressed(keyCode);
					}
				}
			}
			
		}

	}
	public void propagateKeyPressedAndReleased(int keyCode) {
		
		propagateKeyPressed(keyCode);
		propagateKeyReleased(keyCode);
		
	}
	public void propagateKeyReleased(int keyCode) {

		if (cur_canvas__secondary != null) {
			cur_canvas__secondary.keyReleased(keyCode);				
		} else {
			if (cur_canvas != null) {
				cur_canvas.keyReleased(keyCode);
			}
		}
		
	}
	public void rewardsStoreBuyAItem(int button_id) {

		int list_id;
		int item_index;
		int item_type_index;

		// get the id
		
		applet.menu_mgr.sb_small.setLength(0);
		// The text at button_id + 4 holds this item's list id.
		applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_small, 2, button_id + 4);
		list_id = convertStringBufferToInt(applet.menu_mgr.sb_small);
		
		// convert to the index
		
		item_index = getRewardsStoreItemIndex(list_id);
		item_type_index = getRewardsStoreItemType(list_id);

		// single purchase

		if (item_index >= 0 && item_index <= 255) {
			// Purchases are a bitset of 32-bit words per item type, covering indices 0 to 255.
			// Index 70 maps to word 2, bit 6. Indices outside that range are not recorded.
			rewards_store_purchased_list[item_type_index][item_index / 32] |= (1 << (item_index % 32));
		}
		
		// batch purchase
		
		if (item_type_index == 2) { // "batch"? (just a container for multiple items)
			
			// when purchasing a batch, turn off "auto apply"
			rewards_store_item_auto_apply = false;
			
			menu_mgr.sb_small.setLength(0);
			applet.external_text_mgr.AppendStringBuffer(menu_mgr.sb_small, 2, button_id + 5);

			int id = 0;

			for (int i = 0; i < menu_mgr.sb_small.length(); i++) {
				
				char dp = menu_mgr.sb_small.charAt(i);

				if (dp >= '0' && dp <= '9') {
					id = id * 10;
					id += dp - '0';
				} else {
					// A doubled or trailing separator yields id 0, which is looked up like any
					// other.
					list_id = id;
					
					// convert to the index

					item_index = getRewardsStoreItemIndex(list_id);
					item_type_index = getRewardsStoreItemType(list_id);

					// single purchase

					if (item_index >= 0 && item_index <= 255) {
						rewards_store_purchased_list[item_type_index][item_index / 32] |= (1 << (item_index % 32));
					}
					
					id = 0;
				}
				
			}
			
			// process last item individually
			
			list_id = id;
			
			// convert to the index

			item_index = getRewardsStoreItemIndex(list_id);
			item_type_index = getRewardsStoreItemType(list_id);

			// single purchase

			if (item_index >= 0 && item_index <= 255) {
				rewards_store_purchased_list[item_type_index][item_index / 32] |= (1 << (item_index % 32));
			}
			
		}
		
	}
	public void rewardsStoreBuyAItemByID(int list_id) {

		int item_index;
		int item_type_index;

		item_index = getRewardsStoreItemIndex(list_id);
		item_type_index = getRewardsStoreItemType(list_id);

		// single purchase

		if (item_index >= 0 && item_index <= 255) {
			rewards_store_purchased_list[item_type_index][item_index / 32] |= (1 << (item_index % 32));
		}
		
	}
	public boolean rewardsStoreItemIsPurchased(int list_id) {
		
		int item_index;
		int item_type_index;

		item_index = getRewardsStoreItemIndex(list_id);
		item_type_index = getRewardsStoreItemType(list_id);

		// check if the item is purchased
         
		if (item_index >= 0 && item_index <= 255) {
			if ((rewards_store_purchased_list[item_type_index][item_index / 32] & (1 << (item_index % 32))) != 0) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Holds the app's managers, layout state and sine table; startApp fills them in a fixed order, so
	 * anything read during startup must be assigned before the step that reads it.
	 */

	/**
	 * Startup order is flags and settings, then the managers that take this, the sine table, the
	 * text manager, the background thread, the sound and menu managers, project startup, box
	 * geometry, and last the first menu and the canvas swap.
	 */
	public void startApp()
	{
		// The indicator starts disabled, so these coordinates have no visible effect until it is
		// enabled.
		gs60_activity_indicator__like_iphones__portrait_x	= 8192;
		gs60_activity_indicator__like_iphones__portrait_y	= 8192;
		gs60_activity_indicator__like_iphones__landscape_x	= 8192;
		gs60_activity_indicator__like_iphones__landscape_y	= 8192;
		gs60_activity_indicator__like_iphones__enable		= false;			

		// Both references point at this instance before any Init call receives it, so code reached
		// through those calls can use either one.
		applet = this;
		static_applet	= this;
		drawwrappedtext_avoidance_box_active	= false;
		next_canvas__secondary__needs_swapping	= false;

		need_to_restart_timer	= false;

		termination_save_performed					= false;
		suspend_flag								= false;
		background_flag								= false;
		GS60_CalculateCustomSettings();
		PROJ_CalculateCustomSettings();

		// Stays null here; startup creates no network manager.
		m_GS60_Net 									= null;

		m_GS60_Leaderboard.Init(this);
		m_GS60_FBConnectMgr.Init(this);

		anchor_point_mgr	= new PROJ_AnchorPointMgr();
		anchor_point_mgr.Init(this);
		// Worked check against the formula above: entry 64 is angle pi/4, and 16384 * 0.7071 =
		// 11585.2, stored as 11585. Entry 128 holds the peak 16384, which is why the array has 129
		// entries. Only the first quadrant is stored.
		sin_table[0] = 0;
		sin_table[1] = 201;
		sin_table[2] = 402;
		sin_table[3] = 603;
		sin_table[4] = 804;
		sin_table[5] = 1005;
		sin_table[6] = 1205;
		sin_table[7] = 1406;
		sin_table[8] = 1606;
		sin_table[9] = 1806;
		sin_table[10] = 2006;
		sin_table[11] = 2205;
		sin_table[12] = 2404;
		sin_table[13] = 2603;
		sin_table[14] = 2801;
		sin_table[15] = 2999;
		sin_table[16] = 3196;
		sin_table[17] = 3393;
		sin_table[18] = 3590;
		sin_table[19] = 3786;
		sin_table[20] = 3981;
		sin_table[21] = 4176;
		sin_table[22] = 4370;
		sin_table[23] = 4563;
		sin_table[24] = 4756;
		sin_table[25] = 4948;
		sin_table[26] = 5139;
		sin_table[27] = 5330;
		sin_table[28] = 5520;
		sin_table[29] = 5708;
		sin_table[30] = 5897;
		sin_table[31] = 6084;
		sin_table[32] = 6270;
		sin_table[33] = 6455;
		sin_table[34] = 6639;
		sin_table[35] = 6823;
		sin_table[36] = 7005;
		sin_table[37] = 7186;
		sin_table[38] = 7366;
		sin_table[39] = 7545;
		sin_table[40] = 7723;
		sin_table[41] = 7900;
		sin_table[42] = 8076;
		sin_table[43] = 8250;
		sin_table[44] = 8423;
		sin_table[45] = 8595;
		sin_table[46] = 8765;
		sin_table[47] = 8935;
		sin_table[48] = 9102;
		sin_table[49] = 9269;
		sin_table[50] = 9434;
		sin_table[51] = 9598;
		sin_table[52] = 9760;
		sin_table[53] = 9921;
		sin_table[54] = 10080;
		sin_table[55] = 10238;
		sin_table[56] = 10394;
		sin_table[57] = 10549;
		sin_table[58] = 10702;
		sin_table[59] = 10853;
		sin_table[60] = 11003;
		sin_table[61] = 11151;
		sin_table[62] = 11297;
		sin_table[63] = 11442;
		sin_table[64] = 11585;
		sin_table[65] = 11727;
		sin_table[66] = 11866;
		sin_table[67] = 12004;
		sin_table[68] = 12140;
		sin_table[69] = 12274;
		sin_table[70] = 12406;
		sin_table[71] = 12537;
		sin_table[72] = 12665;
		sin_table[73] = 12792;
		sin_table[74] = 12916;
		sin_table[75] = 13039;
		sin_table[76] = 13160;
		sin_table[77] = 13279;
		sin_table[78] = 13395;
		sin_table[79] = 13510;
		sin_table[80] = 13623;
		sin_table[81] = 13733;
		sin_table[82] = 13842;
		sin_table[83] = 13949;
		sin_table[84] = 14053;
		sin_table[85] = 14155;
		sin_table[86] = 14256;
		sin_table[87] = 14354;
		sin_table[88] = 14449;
		sin_table[89] = 14543;
		sin_table[90] = 14635;
		sin_table[91] = 14724;
		sin_table[92] = 14811;
		sin_table[93] = 14896;
		sin_table[94] = 14978;
		sin_table[95] = 15059;
		sin_table[96] = 15137;
		sin_table[97] = 15213;
		sin_table[98] = 15286;
		sin_table[99] = 15357;
		sin_table[100] = 15426;
		sin_table[101] = 15493;
		sin_table[102] = 15557;
		sin_table[103] = 15619;
		sin_table[104] = 15679;
		sin_table[105] = 15736;
		sin_table[106] = 15791;
		sin_table[107] = 15843;
		sin_table[108] = 15893;
		sin_table[109] = 15941;
		sin_table[110] = 15986;
		sin_table[111] = 16029;
		sin_table[112] = 16069;
		sin_table[113] = 16107;
		sin_table[114] = 16143;
		sin_table[115] = 16176;
		sin_table[116] = 16207;
		sin_table[117] = 16235;
		sin_table[118] = 16261;
		sin_table[119] = 16284;
		sin_table[120] = 16305;
		sin_table[121] = 16324;
		sin_table[122] = 16340;
		sin_table[123] = 16353;
		sin_table[124] = 16364;
		sin_table[125] = 16373;
		sin_table[126] = 16379;
		sin_table[127] = 16383;
		sin_table[128] = 16384;

		// Unsupported screen size category: warn the user, then carry on.
		if (GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() == null)
		{
			// Startup continues past this call; nothing below checks the size category again.
			GS60_Android_Main.gs60_android_main.createAlert(0, "Error",
								"Sorry, your device is not currently supported by this application. Please contact support@publisher.example and let us know what device you have.",
								"Exit", 0, 0,
								-1, null, 0, 0, 0,
								null, 0, 0, 0);
		}

		// The text manager is initialised and set to English before the background thread starts
		// and before the sound and menu managers are built.
		external_text_mgr.Init(this);
		external_text_mgr.SetLanguage("eng");

		LaunchBackgroundThread();

		// The sound manager is created before the menu manager, and both exist before
		// PROJ_startApp runs.
		m_GS60_SoundMgr	= new GS60_SoundMgr(this);
		menu_mgr	= new PROJ_Menu_Mgr(this);
		PROJ_startApp();


		// Title and button box geometry for each dynamic little box, taken from positional data.
		dynamic_little_boxes__cur_index	= 0;

		// Every positional_data lookup falls back to 1 when the data is null, so nothing here
		// throws when the data is missing. The width terms cancel: title_x is index 56 >> 1 and
		// title_w is screen width minus index 56, which leaves equal margins on both sides. For
		// example, width 480 and value 40 give x 20 and w 440.
		dynamic_little_boxes__title_x[0]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[0]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[0]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[0]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		// This centres the button in the space beside its width. For example, screen width 480 and
		// button width 300 give x 90.
		dynamic_little_boxes__button_x[0]	= ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? (applet.positional_data[0][57]):1)) >> 1);
		// The button top sits index 45 above the row given by index 51.
		dynamic_little_boxes__button_y[0]	= ((applet.positional_data != null) ? applet.positional_data[0][51]:1) - ((applet.positional_data != null) ? applet.positional_data[0][45]:1);
		dynamic_little_boxes__button_w[0]	= ((applet.positional_data != null) ? (applet.positional_data[0][57]):1);
		// The (42 + 46) terms cancel, leaving screen height minus index 48 plus twice index 45.
		// For example, 800 - 200 + 2*10 = 620. With null data the result is height - 1 + 2, which
		// is height + 1.
		dynamic_little_boxes__button_h[0]	= (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)));

		dynamic_little_boxes__title_x[10]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[10]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[10]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[10]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		// Box 10 takes its button width from index 58 instead of 57.
		dynamic_little_boxes__button_x[10]	= ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? (applet.positional_data[0][58]):1)) >> 1);
		dynamic_little_boxes__button_y[10]	= ((applet.positional_data != null) ? applet.positional_data[0][51]:1) - ((applet.positional_data != null)? applet.positional_data[0][45]:1);
		dynamic_little_boxes__button_w[10]	= ((applet.positional_data != null)? (applet.positional_data[0][58]):1);
		dynamic_little_boxes__button_h[10]	= (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)));

		dynamic_little_boxes__title_x[1]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[1]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[1]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[1]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		dynamic_little_boxes__button_x[1]	= ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? (applet.positional_data[0][57]):1)) >> 1);
		// Boxes 1 and 2 take their button top from index 53 rather than 51.
		dynamic_little_boxes__button_y[1]	= ((applet.positional_data != null) ? applet.positional_data[0][53]:1) - ((applet.positional_data != null) ? applet.positional_data[0][45]:1);
		dynamic_little_boxes__button_w[1]	= ((applet.positional_data != null) ? (applet.positional_data[0][57]):1);
		// Here index 47 is subtracted instead of the (42 + 46) pair, so the pair does not cancel.
		dynamic_little_boxes__button_h[1]	= (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - ((applet.positional_data != null) ? applet.positional_data[0][47]:1));

		dynamic_little_boxes__title_x[2]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[2]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[2]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[2]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		dynamic_little_boxes__button_x[2]	= ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? (applet.positional_data[0][57]):1)) >> 1);
		dynamic_little_boxes__button_y[2]	= ((applet.positional_data != null) ? applet.positional_data[0][53]:1) - ((applet.positional_data != null) ? applet.positional_data[0][45]:1);
		dynamic_little_boxes__button_w[2]	= ((applet.positional_data != null) ? (applet.positional_data[0][57]):1) - ((applet.positional_data != null) ? applet.positional_data[0][60]:1);
		dynamic_little_boxes__button_h[2]	= (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - ((applet.positional_data != null) ? applet.positional_data[0][47]:1));

		dynamic_little_boxes__title_x[3]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[3]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[3]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[3]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		// Box 3's button is widened by index 12. The x value uses the widened width, so the button
		// stays centred.
		dynamic_little_boxes__button_x[3]	= ((applet.dph_screen_w__use_macro_instead - (((applet.positional_data != null) ? (applet.positional_data[0][57]):1) + ((applet.positional_data != null) ? applet.positional_data[0][12]:1))) >> 1);
		dynamic_little_boxes__button_y[3]	= ((applet.positional_data != null) ? applet.positional_data[0][51]:1) - ((applet.positional_data != null) ? applet.positional_data[0][45]:1);
		dynamic_little_boxes__button_w[3]	= ((applet.positional_data != null) ? (applet.positional_data[0][57]):1) + ((applet.positional_data != null) ? applet.positional_data[0][12]:1);
		dynamic_little_boxes__button_h[3]	= (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)));

		dynamic_little_boxes__title_x[4]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[4]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[4]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[4]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		dynamic_little_boxes__button_x[4]	= ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? (applet.positional_data[0][57]):1)) >> 1);
		dynamic_little_boxes__button_y[4]	= ((applet.positional_data != null) ? applet.positional_data[0][51]:1) - ((applet.positional_data != null)? applet.positional_data[0][45]:1);
		dynamic_little_boxes__button_w[4]	= ((applet.positional_data != null)? (applet.positional_data[0][57]):1);
		// This is the box 0 height with index 110 added.
		dynamic_little_boxes__button_h[4]	= (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null) ? applet.positional_data[0][110]:1));

		dynamic_little_boxes__title_x[5]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[5]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[5]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[5]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		dynamic_little_boxes__button_x[5]	= ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? (applet.positional_data[0][57]):1)) >> 1);
		dynamic_little_boxes__button_y[5]	= ((applet.positional_data != null) ? applet.positional_data[0][51]:1) - ((applet.positional_data != null) ? applet.positional_data[0][45]:1);
		dynamic_little_boxes__button_w[5]	= ((applet.positional_data != null) ? (applet.positional_data[0][57]):1) - ((applet.positional_data != null) ? applet.positional_data[0][60]:1);
		dynamic_little_boxes__button_h[5]	= (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)));

		dynamic_little_boxes__title_x[6]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[6]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[6]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[6]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		dynamic_little_boxes__button_x[6]	= ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? (applet.positional_data[0][57]):1)) >> 1);
		dynamic_little_boxes__button_y[6]	= ((applet.positional_data != null) ? applet.positional_data[0][51]:1) - ((applet.positional_data != null) ? applet.positional_data[0][45]:1);
		dynamic_little_boxes__button_w[6]	= ((applet.positional_data != null) ? (applet.positional_data[0][57]):1) - ((applet.positional_data != null) ? applet.positional_data[0][61]:1);
		dynamic_little_boxes__button_h[6]	= (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)));

		dynamic_little_boxes__title_x[7]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[7]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[7]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[7]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		dynamic_little_boxes__button_x[7]	= ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? (applet.positional_data[0][57]):1)) >> 1);
		// The button top is raised further by index 52.
		dynamic_little_boxes__button_y[7]	= ((applet.positional_data != null) ? applet.positional_data[0][51]:1) - ((applet.positional_data != null)? applet.positional_data[0][45]:1) - ((applet.positional_data != null) ? applet.positional_data[0][52]:1);
		dynamic_little_boxes__button_w[7]	= ((applet.positional_data != null) ? (applet.positional_data[0][57]):1);
		// The ternary is in parentheses. Landscape (width greater than height) subtracts index 49
		// and portrait does not. The (42 + 46) pair is subtracted after either branch. Equal width
		// and height count as portrait.
		dynamic_little_boxes__button_h[7]	= ((applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead) ? (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - ((applet.positional_data != null) ? applet.positional_data[0][49]:1)):(applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2)) - (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1));

		dynamic_little_boxes__title_x[9]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[9]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[9]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[9]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		dynamic_little_boxes__button_x[9]	= ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? (applet.positional_data[0][57]):1)) >> 1);
		dynamic_little_boxes__button_y[9]	= ((applet.positional_data != null) ? applet.positional_data[0][51]:1) - ((applet.positional_data != null) ? applet.positional_data[0][45]:1);
		dynamic_little_boxes__button_w[9]	= ((applet.positional_data != null) ? (applet.positional_data[0][57]):1);
		// This is the box 0 height with index 50 also subtracted.
		dynamic_little_boxes__button_h[9]	= (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - ((applet.positional_data != null) ? applet.positional_data[0][50]:1) - (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)));

		dynamic_little_boxes__title_x[8]	= ((applet.dph_screen_w__use_macro_instead - (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1))) >> 1);
		dynamic_little_boxes__title_y[8]	= ((applet.positional_data != null) ? applet.positional_data[0][41]:1);
		dynamic_little_boxes__title_w[8]	= (applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][56]:1));
		dynamic_little_boxes__title_h[8]	= ((applet.positional_data != null) ? applet.positional_data[0][42]:1);

		dynamic_little_boxes__button_x[8]	= ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null) ? (applet.positional_data[0][57]):1)) >> 1);
		dynamic_little_boxes__button_y[8]	= ((applet.positional_data != null) ? applet.positional_data[0][51]:1) - ((applet.positional_data != null) ? applet.positional_data[0][45]:1);
		dynamic_little_boxes__button_w[8]	= ((applet.positional_data != null) ? (applet.positional_data[0][57]):1);
		// This is the same formula as box 7.
		dynamic_little_boxes__button_h[8]	= ((applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead) ? (applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2 - ((applet.positional_data != null) ? applet.positional_data[0][49]:1)):(applet.dph_screen_h__use_macro_instead - ((applet.positional_data != null) ? applet.positional_data[0][48]:1) + (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1)) + ((applet.positional_data != null)? applet.positional_data[0][45]:1) * 2)) - (((applet.positional_data != null) ? applet.positional_data[0][42]:1) + ((applet.positional_data != null) ? applet.positional_data[0][46]:1));


		// Menu 1 is activated only after all box geometry is in place.
		menu_mgr.ActivateMenu(1);
		ConsiderSwappingTheCanvas(true);

		m_GS60_MicrotransactionMgr	= null;

		applet.m_GS60_MicrotransactionMgr	= new GS60_MicrotransactionMgr();
		if (applet.m_GS60_MicrotransactionMgr != null)
			applet.m_GS60_MicrotransactionMgr.Init(applet);
	}

	/**
	 * Loads the general positional file into slot 0, the slot every positional_data[0][...] lookup
	 * reads. It then sizes the softbutton bar and forces a screen recalculation.
	 */
	public void startApp_Helper__DelayedAssetInitialization()
	{
		// Load the general positional data file.
		PositionalData_LoadFile__Dont_Call_Directly__Use_Macro("/positional_data__general.bin", 0);
		PositionalData_ReloadPossiblyNewFile__EngineUseOnly();

		// Softbutton bar: no height when softbuttons are not drawn, otherwise sized from the softbutton image.
		if (!dph_draw_softbuttons)
		{
			// A zero height means no space is reserved for softbuttons.
			dph_softbutton_bar_height	= 0;
		}
		else
		{
			// An existing image object is reused; a new one is created only when it is missing,
			// and the image is then loaded into it.
			if (menu_mgr.menuGraphicalSoftbuttons == null)
				menu_mgr.menuGraphicalSoftbuttons	= new GS60_Android_Image();
			menu_mgr.menuGraphicalSoftbuttons.LoadImage("/menu_sb.png");
			// The bar height is the image height plus index 334 plus 2. For example, a 40-pixel
			// image and a value of 6 give 48. With null data it is the image height + 3.
			dph_softbutton_bar_height	= menu_mgr.menuGraphicalSoftbuttons.getHeight() + ((applet.positional_data != null) ? applet.positional_data[0][334]:1) + 0 + 2;
		}

		// Change the stored width so the next recalculation detects a change.
		dph_screen_w__previous_value_for_detecting_change++;
		// This runs last so the recalculation sees the bar height set above.
		applet.forceRecalcScreenDimensions_DontCallDirectly_UseMacroInstead(false);
	}
}
