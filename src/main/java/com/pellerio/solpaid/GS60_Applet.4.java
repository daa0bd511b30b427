package com.pellerio.solpaid;
import android.os.SystemClock;

/**
 * Menu state for the daily login wheel. wheel_spin_state is 0 before a spin (the spin button
 * shows), 1 while spinning and 3 once the bonus is shown.
 */
class GS60_Applet 
{
	private GS60_Applet applet;
	public byte consecutive_login;
	public boolean just_got_4x_on_wheel;
	public PROJ_Menu_Mgr menu_mgr;
	public GS60_Android_Image sbIconImage;
	public int total_wheel_spin_bonus;
	public GS60_Android_Image wheel_arrows;
	public GS60_Android_Image wheel_digits;
	public int wheel_dist;
	public GS60_Android_Image wheel_frames;
	public GS60_Android_Image wheel_icon;
	public int wheel_last_spin_time;
	public GS60_Android_Image wheel_spin;
	public int wheel_spin_speed;
	public int wheel_spin_state;
	public int wheel_spin_stopped_frame_index;
	public GS60_Android_Image wheel_squares;
	public GS60_Android_Image wheel_streak;
	public GS60_Android_Image wheel_streak_lg;
	public GS60_ExternalText external_text_mgr = new GS60_ExternalText();
	GS60_Android_Image[] menu_credit_bar_bg = new GS60_Android_Image[6];
	int[] wheel_values;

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
}
