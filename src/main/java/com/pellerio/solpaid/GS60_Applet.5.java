package com.pellerio.solpaid;

class GS60_Applet {

	private GS60_Applet applet;

	public String empty_pile_text;

	public byte[] network_updates__check_file;

	public PROJ_Canvas_Solitaire proj_canvas;

	public String net_post_data;
	public String facebook__userid;

	// Detailed game stats
	public sStats[] stats;

	public GS60_GraphicalFont graphical_font;
	public GS60_GraphicalFont graphical_font_text;
	public GS60_GraphicalFont graphical_font_header;
	public GS60_GraphicalFont graphical_font_title;
	public GS60_GraphicalFont graphical_font_menu_reg;
	public GS60_GraphicalFont graphical_font_text_small;
	public GS60_GraphicalFont game_font;

	/**
	 * Fixed at 32 slots; PROJ_destroyApp clears exactly 32 entries.
	 */
	public String[] achievements_names = new String[32];
	public byte[] achievements_tracker;
	public byte[] achievements_type;
	public byte[] achievements_maximum;
	public byte[] achievements_cur_completion;
	public int[] achievements_last_complete_count;
	public int[] achievements_reward_points;
	public int[] achievements_total_complete_count;

	public GS60_Android_Image preview_cards_layout;

	/**
	 * These eight arrays are parallel: index k (0 to 10) is one little box, and all eight slots of
	 * a box are rewritten together by PROJ_DynamicRotation_NotifyAspectRatioChange.
	 */
	int[] dynamic_little_boxes__title_x = new int[11];
	int[] dynamic_little_boxes__title_y = new int[11];
	int[] dynamic_little_boxes__title_w = new int[11];
	int[] dynamic_little_boxes__title_h = new int[11];

	int[] dynamic_little_boxes__button_x = new int[11];
	int[] dynamic_little_boxes__button_y = new int[11];
	int[] dynamic_little_boxes__button_w = new int[11];
	int[] dynamic_little_boxes__button_h = new int[11];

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

}
