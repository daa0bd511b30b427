package com.pellerio.solpaid;

import android.app.ProgressDialog;
import java.util.Vector;

class GS60_Applet
{
	public int spin_date;
	public int usage_tracking__active_count;
	public String facebook__userid;
	public int free_rewards_credit_given_with_game_purchase;

	public boolean allow_key_control;

	public byte[] huffman_table;
	byte[] num_of_game_opt_var;
	int[] wheel_values;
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
	
	private int external_param__num_tag_values;
	private String[] external_param__tags;
	private String[] external_param__values_filename;
	private String[] external_param__values_string;
	
	
	public GS60_Net m_GS60_Net;
	public GS60_MicrotransactionMgr m_GS60_MicrotransactionMgr;
	private int partialRedrawClipRect1_x;
	private int partialRedrawClipRect1_y;
	private int partialRedrawClipRect1_w;
	private int partialRedrawClipRect1_h;
	private int partialRedrawClipRect2_x;
	private int partialRedrawClipRect2_y;
	private int partialRedrawClipRect2_w;
	private int partialRedrawClipRect2_h;
	public int vip_expired_time;
	public boolean touchscreen_gesture__release_in_place;

	public boolean connected_to_daily_deal_server_today;
	
	PROJ_AnchorPointMgr anchor_point_mgr;
	public GS60_Canvas cur_canvas__secondary;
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
	 * This reference is static, so every instance from the same class loader shares it. The fields
	 * around it belong to each instance.
	 */
	static GS60_Applet static_applet;
	public int[][] positional_data;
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
	public int touchscreen__hotspot_registry__count;

	public GS60_Canvas cur_canvas;
	public GS60_Canvas next_canvas;
	public PROJ_Menu_Mgr menu_mgr;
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
	public int[][] card_info;
	public int[] card_size_available;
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
	public int rc_cost_to_play_arcade_game;
	public int rc_box_flash_time;
	public int current_rewards_store_dl_thumbnails_strip;
	
	public boolean rewards_store_item_auto_apply;
	public int[] daily_deal_cost;
	
	public int num_of_get_more_credits;
	/**
	 * This field, m_GS60_FBConnectMgr, external_text_mgr and huffman_bitstream are created with
	 * the object, so none of them is null right after construction. Other manager references, such
	 * as m_GS60_SoundMgr, m_GS60_Net and menu_mgr, start null until assigned.
	 */
	public PROJ_LeaderboardMgr m_GS60_Leaderboard = new PROJ_LeaderboardMgr(); 
	public int leaderboard_button_pressed;
	public boolean contacted_leaderboard_server_this_launch;
	public int cur_bg_data_row_num;
	public int cur_bg_number;
	public int num_of_current_bgs;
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
	
	public GS60_Android_Image[] cardFaceImage;
	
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

	public int wheel_spin_state;
	public int wheel_dist;
	public boolean entered_get_more_credits;

	private boolean free_credit_given;
	boolean destroy_app_already_called_manually;
	public boolean rating_dialog_shown;
	public boolean dph_sb_bar_willing_to_slide_out;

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
	public byte[] achievements_tracker;
	public GS60_Android_Image achievements_trophy;
	public byte[] achievements_type;
	private GS60_Applet applet;
	public boolean auto_score_posting;
	public int bit_array__option_touch_control_tap_tap_mode;
	private boolean builtin_asset_download_mgr__previous_crash_detected;
	public ProgressDialog builtin_asset_download_mgr__progress_dialog;
	public boolean cards_loaded;
	private int clip_rect_h;
	private int clip_rect_w;
	private int clip_rect_x;
	private int clip_rect_y;
	public int consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations;
	int cur_color;
	GS60_GraphicalFont cur_font;
	public sStats cur_game_stats;
	int current_preview_store_icon_index;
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
	int menu_play_selected_button;
	GS60_Android_Image menu_score_bar_bg;
	GS60_Android_Image menu_score_bar_icon;
	GS60_Android_Image menu_text_label;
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
	public boolean not_first_launch_ever;
	public int numbers_subimage_height;
	public int numbers_subimage_width;
	public int on_sale_bitmask;
	public boolean option_easy_play;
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
	public sStats[] stats;
	public int tableImage_x;
	public int tableImage_y;
	public boolean termination_save_performed;
	GS60_Android_Image text_frame;
	public byte text_screen_after_first_win_shown;
	private int time__last_draw_menu_bg_overlay;
	private int timer_trigger_time;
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
	 * 32 slots, each null until a name is assigned.
	 */
	public String[] achievements_names = new String[32];
	GS60_Android_Image[] rewards_store_dl_thumbnails;
	int[][] rewards_store_purchased_list;
	short[] rewards_slots_row_num_card_back;
	short[] rewards_slots_row_num_background;
	short[] rewards_slots_id_card_back;
	short[] rewards_slots_id_background;
	int[] rewards_store_num;
	GS60_Android_Image[] menu_button;
	public int[] winnable_game_numbers;
	public byte[] winnable_game_play_style;
	public int[] daily_deal_best_scores;
	public byte[] daily_deal_selected_deal;
	public byte[] daily_deal_game_type;
	public int[] daily_deal_game_num;
	public byte[] daily_deal_play_type;
	public int[] daily_deal_score;
	public int[] daily_deal_piggy_back_score;
	public GS60_GraphicalFont graphical_font;
	public GS60_GraphicalFont graphical_font_text;
	public GS60_GraphicalFont graphical_font_header;
	public GS60_GraphicalFont graphical_font_text_small;
	public GS60_GraphicalFont graphical_font_menu_reg;
	public GS60_GraphicalFont graphical_font_title;
	public GS60_GraphicalFont game_font;
	public byte[] per_game_save_data;
	public GS60_Sound Sound_CardSelect;
	public GS60_Sound Sound_MoveBad;
	public GS60_Sound Sound_MoveGood;
	public GS60_Sound Sound_MoveUndo;
	public GS60_Sound Sound_MoveHome;
	public GS60_Sound Sound_WinMusic;
	public GS60_Sound Sound_MenuBack;
	public GS60_Sound Sound_MenuSelect;
	public GS60_Android_Image[] feed_icons;
	public short[] each_game__cur_card_back_icon_index;
	public short[] each_game__cur_background_icon_index;
	public short[] each_game__cur_card_back_row_num;
	public short[] each_game__cur_background_row_num;
	public short[] each_game__cur_card_back_id;
	public short[] each_game__cur_background_id;
	public boolean[] facebook__feed_post_question_prompted;
}
