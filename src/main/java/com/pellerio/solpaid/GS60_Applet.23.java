package com.pellerio.solpaid;

/**
 * Holds the app's managers, layout state and sine table; startApp fills them in a fixed order, so
 * anything read during startup must be assigned before the step that reads it.
 */
class GS60_Applet
{
	public GS60_ExternalText external_text_mgr = new GS60_ExternalText();


	public boolean need_to_restart_timer;

	public boolean termination_save_performed;
	public boolean suspend_flag;
	public boolean background_flag;
	public GS60_Net m_GS60_Net;

	public PROJ_Menu_Mgr menu_mgr;
	public GS60_FacebookConnectMgr m_GS60_FBConnectMgr = new GS60_FacebookConnectMgr();
	public PROJ_LeaderboardMgr m_GS60_Leaderboard = new PROJ_LeaderboardMgr();

	public GS60_SoundMgr m_GS60_SoundMgr;
	public GS60_MicrotransactionMgr m_GS60_MicrotransactionMgr;

	public int dph_softbutton_bar_height;
	/**
	 * Compared against the current screen width to spot a change; the helper increments it so the
	 * next recalculation always sees a mismatch.
	 */
	public int dph_screen_w__previous_value_for_detecting_change;
	public boolean dph_draw_softbuttons;

	public boolean	drawwrappedtext_avoidance_box_active;

	PROJ_AnchorPointMgr anchor_point_mgr;

	boolean gs60_activity_indicator__like_iphones__enable;
	int gs60_activity_indicator__like_iphones__portrait_x;
	int gs60_activity_indicator__like_iphones__portrait_y;
	int gs60_activity_indicator__like_iphones__landscape_x;
	int gs60_activity_indicator__like_iphones__landscape_y;


	// Quarter-wave sine table: sin(i / 128 * pi / 2) scaled by 16384.
	public short sin_table[]	= new short[128 +1];

	/**
	 * Set to this in startApp, so it is null until startup begins and then refers to the most
	 * recently started instance.
	 */
	static GS60_Applet static_applet;
	private GS60_Applet applet;

	private boolean next_canvas__secondary__needs_swapping;

	/**
	 * Starts at 0 in startApp; valid box indices run from 0 to 10, matching the array length of
	 * 11.
	 */
	public int dynamic_little_boxes__cur_index;

	/**
	 * One slot per dynamic little box. startApp fills all 11 indices in the order 0, 10, 1 to 7,
	 * 9, 8, which is harmless because no entry reads another.
	 */
	int[]	dynamic_little_boxes__title_x	= new int[11];
	int[]	dynamic_little_boxes__title_y	= new int[11];
	int[]	dynamic_little_boxes__title_w	= new int[11];
	int[]	dynamic_little_boxes__title_h	= new int[11];
	int[]	dynamic_little_boxes__button_x	= new int[11];
	int[]	dynamic_little_boxes__button_y	= new int[11];
	int[]	dynamic_little_boxes__button_w	= new int[11];
	int[]	dynamic_little_boxes__button_h	= new int[11];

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
