/*
 * Implements a menu screen where the user types one text value into a growing buffer, then either
 * confirms it or backs out to another menu. keyPressed is the only editing path: it erases,
 * appends characters found in the allowed-character string, or hands the buffer to the menu
 * manager and switches menus, hiding the soft keyboard on leaving. paint draws the wrapped text in
 * a beveled box with a blinking cursor and moves the box while the soft keyboard shows.
 * ts_keypad_paint draws and hit-tests an on-screen keyboard, queues mode, erase and confirm
 * actions while drawing, and replays erase and confirm through keyPressed afterwards. Both
 * renderers write the shared x and width fields and use the same rotation converters.
 */
package com.pellerio.solpaid;

import android.os.SystemClock;

class GS60_MenuScreen_TextEntry extends GS60_Canvas {
	private GS60_MenuButton title;
	/**
	 * Text typed so far; the length limit is enforced by the insertion paths, not by this buffer's
	 * capacity.
	 */
	private StringBuffer body;
	/**
	 * Menu id activated when erasing on an empty buffer; 0 means there is nowhere to back out to,
	 * which also hides the back soft button and shows Clr instead of Back on the keypad.
	 */
	private int cancel_menu;
	private int select_menu;
	private int max_text_entry_characters;
	/**
	 * Allowed characters; a typed or tapped character is appended only if it occurs somewhere in
	 * this string.
	 */
	private String chars;
	/**
	 * Character that is always refused, even when chars contains it.
	 */
	private char separator_char;
	/**
	 * Cursor rectangle computed at the end of each paint and drawn at the start of the next;
	 * cursor_y starts at 0, so nothing is drawn before a paint has run.
	 */
	private int cursor_x;
	private int cursor_y;
	private int cursor_h;
	/**
	 * Truncated uptime of the last accepted character; set 1201 ms in the past when nothing was
	 * just typed, so the 1200 ms window in paint is already closed.
	 */
	private int last_key_press_time;
	/**
	 * Toggled by every paint so the cursor shows on alternate frames; keyPressed clears it, so the
	 * frame right after a key never shows the cursor.
	 */
	private boolean cursor_flasher;
	/**
	 * Left edge and width of the text area, shared by both renderers; width 0 is the marker that
	 * makes paint recompute both.
	 */
	private int x;
	/**
	 * Vertical text position from which the scroll offset is derived; Integer.MAX_VALUE marks it
	 * unset so paint starts it at the top of the box.
	 */
	private int cur_y;
	private int width;

	// --- touch screens
	private boolean using_oem_keypad;
	private int ts_keypad__ts_x;
	private int ts_keypad__ts_y;
	/**
	 * Selects the rotation used by the converters below: 0 keeps coordinates, 1 and 3 are quarter
	 * turns that swap width and height, 2 is a half turn; the constructor sets 0.
	 */
	private int ts_keypad__font_rotation_flags;
	/**
	 * held makes a key look pressed; released additionally lets one key fire its action and is
	 * consumed by that key.
	 */
	private boolean ts_keypad__ts_held;
	private boolean ts_keypad__ts_released;
	private int ts_keypad__button_x;
	private int ts_keypad__button_y;
	private int ts_keypad__button_w;
	private int ts_keypad__button_h;
	private int ts_keypad__font_h;
	/**
	 * Active page and case for drawing this frame; key taps toggle only the new_ copies, which are
	 * committed after all keys are drawn so one frame never mixes two layouts.
	 */
	private boolean ts_keypad__symbol_mode;
	private boolean ts_keypad__new_symbol_mode;
	private boolean ts_keypad__caps_lock;
	private boolean ts_keypad__new_caps_lock;
	private boolean ts_keypad__no_text_page;
	private boolean ts_keypad__no_symbol_page;
	private boolean ts_keypad__only_caps;
	private boolean ts_keypad__no_caps;
	/**
	 * Deferred actions set by key taps and replayed through keyPressed at the end of
	 * ts_keypad_paint.
	 */
	private boolean ts_keypad__backspace_pressed;
	private boolean ts_keypad__enter_pressed;
	/**
	 * Loaded on first use and reloaded whenever isLoaded reports false, then stretched with
	 * DrawExpandingBox.
	 */
	public GS60_Android_Image ts_keypad__key_img;
	public GS60_Android_Image ts_keypad__text_entry_box_img;

	// --- end touch screens stuff

	private int softbutton_text_back;
	private int softbutton_text_advance;
	private GS60_Menu_Mgr menu_mgr;
	/**
	 * Screen flags; bit 0x10 opens the keypad on the symbol page, and the title button gets 0x1000
	 * added.
	 */
	private int flags;

	public GS60_MenuScreen_TextEntry(GS60_Applet applet,
			GS60_Menu_Mgr menu_mgr, 
			String title, String initial_text, int cancel_menu, int softbutton_text_back, 
			int select_menu, int softbutton_text_advance, int max_text_entry_characters, String chars, char separator_char, 
			int flags) {
		super(applet);
		this.flags = flags;
		this.menu_mgr = menu_mgr;
		this.title = new GS60_MenuButton(null,title,0,0,0,(this.flags|0x1000));
		body = new StringBuffer(max_text_entry_characters);
		// initial_text is appended whole even when it is longer than max_text_entry_characters;
		// the limit is only checked when characters are added later.
		body.append(initial_text);
		this.cancel_menu = cancel_menu;
		this.softbutton_text_back = softbutton_text_back;
		this.select_menu = select_menu;
		this.softbutton_text_advance = softbutton_text_advance;
		this.max_text_entry_characters = max_text_entry_characters;
		this.chars = chars;
		this.separator_char = separator_char;
		// Backdated by 1201 ms so the first paint does not pull the cursor back over the last
		// character.
		this.last_key_press_time = (int)SystemClock.uptimeMillis() - 1200 - 1;
		cursor_flasher = false;
		// MAX_VALUE here and width 0 below are sentinels that make the first paint compute the
		// scroll position and the text area.
		cur_y = Integer.MAX_VALUE;
		is_menu = true;
		width = 0;

		// --- touch screens sync
		this.ts_keypad__no_text_page = false;
		this.ts_keypad__no_symbol_page = false;
		this.ts_keypad__only_caps = false;
		this.ts_keypad__no_caps = false;
		this.ts_keypad__symbol_mode = false;
		// The new_ copy must be set to the same value, or the first commit in ts_keypad_paint
		// would flip back to the letter page.
		if ((this.flags&0x10) != 0) {
			this.ts_keypad__symbol_mode = true;
		}
		this.ts_keypad__new_symbol_mode = this.ts_keypad__symbol_mode;
		this.ts_keypad__caps_lock = false;
		this.ts_keypad__new_caps_lock = this.ts_keypad__caps_lock;
		this.ts_keypad__ts_held = false;
		this.ts_keypad__ts_released = false;
		this.ts_keypad__backspace_pressed = false;
		this.ts_keypad__enter_pressed = false;

		ts_keypad__font_rotation_flags = 0;
		ts_keypad__font_rotation_flags = 0;
		// When showKeyboard reports true, ts_keypad_paint skips the keypad background and all keys
		// and draws only the title and text box.
		this.using_oem_keypad = GS60_Android_Main.gs60_android_main.gs60_android_view.showKeyboard(true);
		ts_keypad__font_rotation_flags = 0;	
	}

	@Override
	public int getCanvasType() { 
		return 3; 
	} 

	/**
	 * Appends without checking the length limit or chars; every caller checks both first.
	 */
	public void AppendChar(char c) {
		body.append(c);
	}

	/**
	 * Resets the sentinels so the next paint recomputes the text area and scroll position for the
	 * new screen shape, with the cursor restarting hidden.
	 */
	@Override
	public void DynamicRotation_NotifyAspectRatioChange() {
		cursor_flasher = false;
		cur_y = Integer.MAX_VALUE;
		width = 0;
	}

	/**
	 * Precondition: body is not empty, since deleteCharAt(-1) throws
	 * StringIndexOutOfBoundsException; keyPressed checks the length before calling.
	 */
	public void EraseLastChar() {
		body.deleteCharAt(body.length()-1);
	}

	/**
	 * Draws b nested frames, outermost first, each painting its top and left edges in outside and
	 * its bottom and right edges in inside. Each layer starts one pixel further in, so b = 2 on a
	 * 10 by 6 box gives top rows of 10 and 9 pixels and right columns of 6 and 5.
	 */
	public void drawBeveledBox(int x, int y, int w, int h, int b, int outside, int inside) {
		for (int i = 0; i < b; ++i) {
			applet.SetColor(outside);
			applet.FillRect(x,y+i,w-i,1);
			applet.FillRect(x+i,y,1,h-i-1);
			applet.SetColor(inside);
			applet.FillRect(x+i,y+h-i-1,w-i-1,1);
			applet.FillRect(x+w-i-1,y+i,1,h-i);
		}
	}

	@Override
	public void hideNotify(int softHide) {}

	// --- touch screens
	 
	private int TS_Keypad__ConvertX(int x, int y, int w, int h) {
		switch (ts_keypad__font_rotation_flags) {
		case 1:{
			x = applet.dph_screen_w__use_macro_instead - y - h; } break;
		case 2:{
			x = applet.dph_screen_w__use_macro_instead - x - w; } break;
		case 3:{
			x = y;} break;
		}
		return x;
	}

	/**
	 * Rotation 2 flips against the screen height, rotation 3 uses the rectangle's x and width
	 * where rotation 1 in ConvertX uses y and height, and any other value returns y unchanged.
	 */
	private int TS_Keypad__ConvertY(int x, int y, int w, int h) {
		switch (ts_keypad__font_rotation_flags) {
		case 1:{
			y = x; } break;
		case 2:{
			y = applet.dph_screen_h__use_macro_instead - y - h; } break;
		case 3:{
			y = applet.dph_screen_h__use_macro_instead - x - w;} break;
		}
		return y;
	}

	// rotations 0 and 2 keep the width, any other rotation swaps it with the height
	private int TS_Keypad__ConvertW(int w, int h) {
		switch (ts_keypad__font_rotation_flags) {
		case 0: 
		case 2: 
			h = w; break;
		}
		return h;
	}

	// rotations 0 and 2 keep the height, any other rotation swaps it with the width
	private int TS_Keypad__ConvertH(int w, int h) {
		switch (ts_keypad__font_rotation_flags) {
		case 0: 
		case 2: 
			w = h; break;
		}
		return w;
	}
	
	/**
	 * Draws one key, hit-tests it and, on a release inside it, performs the action in the flags
	 * parameter, which shadows the screen's flags field: 1 types keyname's first character, 2
	 * types a space, 4 toggles caps, 8 toggles symbols, 16 queues confirm, 32 queues erase. col
	 * counts half key widths so offset rows can fall between keys; key_w counts whole key widths.
	 */
	private void TS_Keypad__DrawKey(int col, int row, int key_w, String keyname, int flags) {
		// Example: button_w 47 and col 3 place the key 70 pixels right of button_x, halfway
		// between the second and third key slots.
		int x_note = ts_keypad__button_x + (ts_keypad__button_w*col >> 1);
		// Each row is pulled up by the spacing value times (4 - row), four steps for row 0 and one
		// for row 3, which opens gaps between rows.
		int y_note = ts_keypad__button_y + ts_keypad__button_h*row
				- (applet.positional_data != null ? applet.positional_data[0][348] : 1)*(4-row);
		// The gap value is taken off both width and height so neighbouring keys do not touch.
		int w_note = ts_keypad__button_w*key_w - (applet.positional_data != null ? applet.positional_data[0][346] : 1);
		int h_note = ts_keypad__button_h - (applet.positional_data != null ? applet.positional_data[0][346] : 1);
		int xx_note = TS_Keypad__ConvertX(x_note,y_note,w_note,h_note);
		int yy_note = TS_Keypad__ConvertY(x_note,y_note,w_note,h_note);
		int ww_note = TS_Keypad__ConvertW(w_note,h_note);
		int hh_note = TS_Keypad__ConvertH(w_note,h_note);
		// Hit test uses the converted rectangle because the touch point is in screen coordinates.
		boolean key_depressed = (ts_keypad__ts_held || ts_keypad__ts_released) && 
		xx_note <= ts_keypad__ts_x && ts_keypad__ts_x < xx_note+ww_note &&
		yy_note <= ts_keypad__ts_y && ts_keypad__ts_y < yy_note+hh_note;
		if (ts_keypad__key_img == null || !ts_keypad__key_img.isLoaded()) {
			if (ts_keypad__key_img == null) {
				ts_keypad__key_img = new GS60_Android_Image();
			}
			ts_keypad__key_img.LoadImage("/text_key.png");
		}
		int img_w = ts_keypad__key_img.getWidth();
		int img_h = ts_keypad__key_img.getHeight();
		// The image is stretched over the key grown by a border on every side; a pressed key grows
		// further left, right and upward but not downward. A third of the image width and height
		// goes in the last two arguments.
		applet.DrawExpandingBox(ts_keypad__key_img,
				xx_note - (applet.positional_data != null ? applet.positional_data[0][336] : 1)
				- (key_depressed ? (applet.positional_data != null ? applet.positional_data[0][344] : 1) : 0),
				yy_note - (applet.positional_data != null ? applet.positional_data[0][336] : 1)
				- (key_depressed ? (applet.positional_data != null ? applet.positional_data[0][345] : 1) : 0),
				(((applet.positional_data != null ? applet.positional_data[0][336] : 1)
				+ (key_depressed ? (applet.positional_data != null ? applet.positional_data[0][344] : 1) : 0)) << 1) + ww_note,
				((applet.positional_data != null ? applet.positional_data[0][336] : 1) << 1) + hh_note
				+ (key_depressed ? (applet.positional_data != null ? applet.positional_data[0][345] : 1) : 0),
				img_w, img_h, img_w / 3, img_h / 3);
		int x_string = x_note + (w_note>>1);
		// The label is centred vertically and rises with a pressed key by the same amount.
		int y_string = y_note + (h_note - ts_keypad__font_h>>1)
				- (key_depressed ? (applet.positional_data != null ? applet.positional_data[0][345] : 1) : 0);
		applet.DrawString(keyname,
				TS_Keypad__ConvertX(x_string,y_string,0,0),
				TS_Keypad__ConvertY(x_string,y_string,0,0),
				1);
		if (key_depressed) {
			applet.SetColor(0);
			// The first key containing the release consumes it, so keys drawn later this frame
			// only look pressed while the finger is held, and one release fires at most one
			// action.
			if (ts_keypad__ts_released) {
				ts_keypad__ts_released = false;
				// The space key is rewritten as a typing key with a space label so it passes the
				// same checks.
				if ((flags&2) != 0) {
					flags = 1;
					keyname = " ";
				}
				// A tapped character must fit under the length limit, differ from separator_char
				// and occur in chars; unlike keyPressed there is no case-swapping retry.
				if (body.length() < max_text_entry_characters && (flags&1) != 0) {
					char c = keyname.charAt(0);
					if (body.length() < max_text_entry_characters &&
					c != separator_char) {
						for (int k = 0; k < chars.length(); ++k) {
							if (c == chars.charAt(chars.length()-k-1)) {
								AppendChar(c);
								break;
							}
						}
					}
				}
				// Toggles go to the new_ copies so the rest of this frame keeps drawing the
				// current page.
				if ((flags&8) != 0) ts_keypad__new_symbol_mode = !ts_keypad__new_symbol_mode;
				if ((flags&4) != 0) {
					ts_keypad__new_caps_lock = !ts_keypad__new_caps_lock;
				}
				// Confirm and erase are only flagged here; ts_keypad_paint runs them through
				// keyPressed once every key has been drawn.
				if ((flags&16) != 0) { ts_keypad__enter_pressed = true; }
				if ((flags&32) != 0) { ts_keypad__backspace_pressed = true; }
			}
		}
	}

	/**
	 * Renders one keypad frame: overlay, title, a one-line text box showing the end of the text,
	 * then the current page of keys unless the platform keyboard is in use. Afterwards it commits
	 * mode toggles, replays queued erase and confirm, drops any unused release, flips the page and
	 * re-arms a 100 one-shot timer.
	 */
	private void ts_keypad_paint() {
		applet.PROJ_DrawMenuBackgroundOverlay();

		applet.DrawMenuTitle(title, title.flags|0x4000);

		applet.graphical_font_menu_reg.SetFontAndColor(0x828282, 0, ts_keypad__font_rotation_flags);
		ts_keypad__font_h = applet.GetFontHeight();

		applet.graphical_font_header.SetFontAndColor(0x828282, 0, ts_keypad__font_rotation_flags);
		applet.SetColor(0xffffff);

		// Layout is computed in rotated space, so the screen size passes through the width and
		// height converters first.
		int screen_w = TS_Keypad__ConvertW(applet.dph_screen_w__use_macro_instead,applet.dph_screen_h__use_macro_instead);
		int screen_h = TS_Keypad__ConvertH(applet.dph_screen_w__use_macro_instead,applet.dph_screen_h__use_macro_instead);

		//figure out the box sizes
		int effective_screen_w = (screen_w < screen_h) ? screen_w : ((screen_w + screen_h)>>1);
		int body_font_h = applet.GetFontHeight();
		int text_drawing_area_h = body_font_h + ((applet.positional_data != null ? applet.positional_data[0][336] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][338] : 1))*2;	//just enough room for one line of text

		//based on known dims, lay out the keypad
		ts_keypad__button_w = (effective_screen_w-(applet.positional_data != null ? applet.positional_data[0][346] : 1)) / 10;
		ts_keypad__button_x = (screen_w-ts_keypad__button_w*10)>>1;
		// Starts one above the width because the loop decrements before its first test, so the
		// first candidate is square.
		ts_keypad__button_h = ts_keypad__button_w+1;
		int distance_between_buttons;
		// Shrinks the keys until the space above the four rows, less one font height and the text
		// area, splits into three gaps of at least the minimum spacing.
		do {
			--ts_keypad__button_h;
			ts_keypad__button_y = screen_h - 4*ts_keypad__button_h;
			int remaining_y_spacing = (ts_keypad__button_y - body_font_h - text_drawing_area_h);
			distance_between_buttons = remaining_y_spacing / 3;
		 } while (distance_between_buttons < (applet.positional_data != null ? applet.positional_data[0][347] : 1));

		//draw the search box
		applet.graphical_font_menu_reg.SetFontAndColor(0x828282, 0, ts_keypad__font_rotation_flags);
		int button_y_master = 2*distance_between_buttons + body_font_h;
		String s = body.toString();
		// find the longest tail of the text that fits inside the box
		int start_p = -1;
		int str_len = s.length()+1;
		int max_text_w = applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index]
				- ((applet.positional_data != null ? applet.positional_data[0][336] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][337] : 1)
				+ (applet.positional_data != null ? applet.positional_data[0][338] : 1))*2;
		// start_p and str_len move together, so each pass drops one more leading character;
		// str_len starts at length + 1 because the first pass decrements it to the full length,
		// and an empty body is measured at length 0.
		do {
			++start_p;
			--str_len;
			this.width = applet.GetStringWidth(s,start_p,str_len);
		} while (this.width >= max_text_w);
		// If anything was dropped the box takes the full available width; otherwise it hugs the
		// text, but is never narrower than a quarter of the screen.
		if (start_p > 0) {
			this.width = max_text_w;
		}
		if (this.width < screen_w>>2) {
			this.width = screen_w>>2;
		}
		x = applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index]
				+ ((applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index] - this.width)>>1);
		applet.SetColor(0x828282);
		// Top of the keypad background: a quarter key height plus four spacing steps above the
		// first row.
		int keypad_bg_y = ts_keypad__button_y - (ts_keypad__button_h>>2)
				- (applet.positional_data != null ? applet.positional_data[0][348] : 1)*4;
		if (!using_oem_keypad) {
			applet.FillRect(0,keypad_bg_y,applet.dph_screen_w__use_macro_instead,applet.dph_screen_h__use_macro_instead-keypad_bg_y);
		}
		int box_top = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index];
		int box_bottom = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index]
				+ applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index];
		// Centres the text box between the little box's top and the higher of its bottom and the
		// keypad top, keeping it clear of the keys.
		int text_box_y = (box_top + (box_bottom > keypad_bg_y ? keypad_bg_y : box_bottom) - text_drawing_area_h) / 2;
		// (screen_w + 128) >> 7 is the screen width over 128, rounded to nearest, used as a side
		// margin; 480 gives 4.
		int tb_x = x - ((applet.dph_screen_w__use_macro_instead + 128)>>7)
				- (applet.positional_data != null ? applet.positional_data[0][349] : 1);
		int tb_w = this.width-1 + ((((applet.dph_screen_w__use_macro_instead + 128)>>7)
				+ (applet.positional_data != null ? applet.positional_data[0][349] : 1))<<1);
		int tb_xx = TS_Keypad__ConvertX(tb_x,text_box_y,tb_w,text_drawing_area_h);
		int tb_yy = TS_Keypad__ConvertY(tb_x,text_box_y,tb_w,text_drawing_area_h);
		int tb_ww = TS_Keypad__ConvertW(tb_w,text_drawing_area_h);
		int tb_hh = TS_Keypad__ConvertH(tb_w,text_drawing_area_h);
		if (ts_keypad__text_entry_box_img == null || !ts_keypad__text_entry_box_img.isLoaded()) {
			if (ts_keypad__text_entry_box_img == null) {
				ts_keypad__text_entry_box_img = new GS60_Android_Image();
			}
			ts_keypad__text_entry_box_img.LoadImage("/text_entry.png");
		}
		int img_w = ts_keypad__text_entry_box_img.getWidth();
		int img_h = ts_keypad__text_entry_box_img.getHeight();
		applet.DrawExpandingBox(ts_keypad__text_entry_box_img,tb_xx,tb_yy,tb_ww,tb_hh,img_w,img_h,img_w / 3,img_h / 3);
		int text_y = (applet.positional_data != null ? applet.positional_data[0][349] : 1) + text_box_y
				+ (applet.positional_data != null ? applet.positional_data[0][338] : 1);
		// Draws only the tail that fit, starting at start_p.
		applet.DrawSubstring(s,start_p,str_len,
				TS_Keypad__ConvertX(x,text_y,0,0),
				TS_Keypad__ConvertY(x,text_y,0,0),
				0);

		//draw the buttons
		applet.graphical_font_menu_reg.SetFontAndColor(0x828282, 0, ts_keypad__font_rotation_flags);
		// With the platform keyboard in use no keys are drawn, so none can fire and the release
		// flag is simply cleared below.
		if (using_oem_keypad) { } else 
		{
			if (ts_keypad__symbol_mode) {
				TS_Keypad__DrawKey(0,0,1,"1",1);
				TS_Keypad__DrawKey(2,0,1,"2",1);
				TS_Keypad__DrawKey(4,0,1,"3",1);
				TS_Keypad__DrawKey(6,0,1,"4",1);
				TS_Keypad__DrawKey(8,0,1,"5",1);
				TS_Keypad__DrawKey(10,0,1,"6",1);
				TS_Keypad__DrawKey(12,0,1,"7",1);
				TS_Keypad__DrawKey(14,0,1,"8",1);
				TS_Keypad__DrawKey(16,0,1,"9",1);
				TS_Keypad__DrawKey(18,0,1,"0",1);
	
				TS_Keypad__DrawKey(4,1,1,"@",1);
				TS_Keypad__DrawKey(6,1,1,"&",1);
				TS_Keypad__DrawKey(8,1,1,"%",1);
				TS_Keypad__DrawKey(10,1,1,"?",1);
				TS_Keypad__DrawKey(12,1,1,".",1);
				TS_Keypad__DrawKey(14,1,1,"=",1);
	
				TS_Keypad__DrawKey(5,2,1,"_",1);
				TS_Keypad__DrawKey(7,2,1,":",1);
				TS_Keypad__DrawKey(9,2,1,"/",1);
				TS_Keypad__DrawKey(11,2,1,"-",1);
				TS_Keypad__DrawKey(13,2,1,"+",1);
	
				TS_Keypad__DrawKey(4,3,2,"ABC",8);
	
				// Clr while there is text to erase or no cancel menu, Back only when erasing would
				// leave the screen; both send the same erase action.
				if (body.length() > 0 ||
				cancel_menu == 0) {
					TS_Keypad__DrawKey(12,3,2,"Clr ",32);
				} else {
					TS_Keypad__DrawKey(12,3,2,"Back",32);
				}
				TS_Keypad__DrawKey(16,3,2,"Done",16);
			} else 
			{
				TS_Keypad__DrawKey(0,0,1,ts_keypad__caps_lock ? "Q" : "q",1);
				TS_Keypad__DrawKey(2,0,1,ts_keypad__caps_lock ? "W" : "w",1);
				TS_Keypad__DrawKey(4,0,1,ts_keypad__caps_lock ? "E" : "e",1);
				TS_Keypad__DrawKey(6,0,1,ts_keypad__caps_lock ? "R" : "r",1);
				TS_Keypad__DrawKey(8,0,1,ts_keypad__caps_lock ? "T" : "t",1);
				TS_Keypad__DrawKey(10,0,1,ts_keypad__caps_lock ? "Y" : "y",1);
				TS_Keypad__DrawKey(12,0,1,ts_keypad__caps_lock ? "U" : "u",1);
				TS_Keypad__DrawKey(14,0,1,ts_keypad__caps_lock ? "I" : "i",1);
				TS_Keypad__DrawKey(16,0,1,ts_keypad__caps_lock ? "O" : "o",1);
				TS_Keypad__DrawKey(18,0,1,ts_keypad__caps_lock ? "P" : "p",1);
	
				TS_Keypad__DrawKey(1,1,1,ts_keypad__caps_lock ? "A" : "a",1);
				TS_Keypad__DrawKey(3,1,1,ts_keypad__caps_lock ? "S" : "s",1);
				TS_Keypad__DrawKey(5,1,1,ts_keypad__caps_lock ? "D" : "d",1);
				TS_Keypad__DrawKey(7,1,1,ts_keypad__caps_lock ? "F" : "f",1);
				TS_Keypad__DrawKey(9,1,1,ts_keypad__caps_lock ? "G" : "g",1);
				TS_Keypad__DrawKey(11,1,1,ts_keypad__caps_lock ? "H" : "h",1);
				TS_Keypad__DrawKey(13,1,1,ts_keypad__caps_lock ? "J" : "j",1);
				TS_Keypad__DrawKey(15,1,1,ts_keypad__caps_lock ? "K" : "k",1);
				TS_Keypad__DrawKey(17,1,1,ts_keypad__caps_lock ? "L" : "l",1);
	
				TS_Keypad__DrawKey(3,2,1,ts_keypad__caps_lock ? "Z" : "z",1);
				TS_Keypad__DrawKey(5,2,1,ts_keypad__caps_lock ? "X" : "x",1);
				TS_Keypad__DrawKey(7,2,1,ts_keypad__caps_lock ? "C" : "c",1);
				TS_Keypad__DrawKey(9,2,1,ts_keypad__caps_lock ? "V" : "v",1);
				TS_Keypad__DrawKey(11,2,1,ts_keypad__caps_lock ? "B" : "b",1);
				TS_Keypad__DrawKey(13,2,1,ts_keypad__caps_lock ? "N" : "n",1);
				TS_Keypad__DrawKey(15,2,1,ts_keypad__caps_lock ? "M" : "m",1);
	
				// Bottom row keys are two slots wide.
				TS_Keypad__DrawKey(0,3,2,"aA",4);
				TS_Keypad__DrawKey(4,3,2,"@123",8);
				TS_Keypad__DrawKey(8,3,2," ",2);
				if (body.length() > 0 ||
				cancel_menu == 0) {
					TS_Keypad__DrawKey(12,3,2,"Clr ",32);
				} else {
					TS_Keypad__DrawKey(12,3,2,"Back",32);
				}
				TS_Keypad__DrawKey(16,3,2,"Done",16);
			}
		}

		// Commit toggles now that every key of this frame has been drawn in the old mode.
		ts_keypad__caps_lock = ts_keypad__new_caps_lock;
		ts_keypad__symbol_mode = ts_keypad__new_symbol_mode;
		 
		// Queued actions run after drawing and after the commit; confirm can activate another
		// menu.
		if (ts_keypad__backspace_pressed) {
			ts_keypad__backspace_pressed = false;
			keyPressed(2);
		}
		if (ts_keypad__enter_pressed) {
			ts_keypad__enter_pressed = false;
			keyPressed(1);
		}

		// A release that hit no key is discarded so it cannot fire a key in a later frame.
		ts_keypad__ts_released = false;
		applet.PageFlip();
		applet.ResetOneShotTimer(100,true);
	}
	// --- end touch screens

	@Override
	public void keyPressed(int key) {
		cursor_flasher = false;
		// A printable raw code, space through tilde, forces the character path, so a typed
		// character whose key number is 1 to 5 or 12 never triggers an action.
		if (applet.last_raw_keycode >= 0x20 && applet.last_raw_keycode <= 0x7e) {
			key = -1;
		}
		// 5 and 12 act as erase only while there is text; on an empty buffer they reach the
		// character path below.
		if (key == 5 && body.length() > 0) {
			key = 2;
		}
		if (key == 12 && body.length() > 0) {
			key = 2;
		}
		// Erase removes one character per press; on an empty buffer it backs out to cancel_menu,
		// or does nothing when that is 0.
		if (key == 2 ||
			key == 3) {
			if (body.length() > 0) {
				//erase last character
				EraseLastChar();
				// Closes the recent-typing window so the cursor returns to the end of the text at
				// once.
				last_key_press_time = (int)SystemClock.uptimeMillis() - 1200 - 1;
			} else {
				if (cancel_menu != 0) {
					GS60_Android_Main.gs60_android_main.gs60_android_view.showKeyboard(false);
					menu_mgr.play_cancel_sound = true;
					menu_mgr.ActivateMenu(cancel_menu);	//back out to the old screen
				}
			}
		} else if (key == 1 ||
					key == 4) {
			// Confirm hides the keyboard, passes the buffer object itself with the current menu id
			// to the menu manager, then activates select_menu and plays the select sound.
			GS60_Android_Main.gs60_android_main.gs60_android_view.showKeyboard(false);
			menu_mgr.PROJ_TextEntered(menu_mgr.cur_menu_id, body);
			menu_mgr.ActivateMenu(select_menu);	//return the text we typed and activate the next menu
			applet.m_GS60_SoundMgr.Play(applet.Sound_MenuSelect,50,0);
		} else {
			//add character to string
			char c = (char)applet.last_raw_keycode;
			if (body.length() < max_text_entry_characters &&
			c != separator_char) {
				//try the character, then with swapped case, then the key code
				boolean done = false;
				// Three tries: the character itself, the same letter in the other case, then the
				// key number as a char. Example: if chars holds only capitals, 'q' fails the first
				// pass and is appended as 'Q'.
				for (int pass = 0; pass < 3 && !done; ++pass) {
					for (int i = chars.length()-1; i >= 0; --i) {
						if (c == chars.charAt(i)) {
							AppendChar(c);
							// Only an accepted character opens the 1200 ms window used in paint.
							last_key_press_time = (int)SystemClock.uptimeMillis();
							done = true;
							break;
						}
					}
					if (!done) {
						if (pass == 0) {
							if (c >= 'a' && c <= 'z') c += 'A'-'a';
							else if (c >= 'A' && c <= 'Z') c += 'a'-'A';
						} else {
							c = (char)key;
						}
					}
				}
			}
		}
	}

	@Override
	public void showNotify(int softHide) {}

	@Override
	public void touchEvent(int type) {
	}

	@Override
	public void paint() {
		int box_y = 0;
		int box_h = 0;

		applet.DrawMenuTitle(title, title.flags);
		applet.DrawMenuBackground();	//clear the screen
		// Uses the position saved by the previous paint; the toggle below makes it show on every
		// other frame.
		if (cursor_flasher && cursor_y > 0) {
			applet.SetColor(0);
			applet.FillRect(cursor_x,cursor_y,1,cursor_h);
		}
		cursor_flasher = !cursor_flasher;

		applet.graphical_font_menu_reg.SetFontAndColor(0x060606, 0xffffff, 0);
		// Despite its name this is a pixel height: the box height less border and padding at top
		// and bottom.
		int max_text_entry_lines = applet.dynamic_little_boxes__button_h[applet.dynamic_little_boxes__cur_index] 
		- ((applet.positional_data != null ? applet.positional_data[0][336] : 1)
		+ (applet.positional_data != null ? applet.positional_data[0][337] : 1)
		+ (applet.positional_data != null ? applet.positional_data[0][338] : 1))*2;
		if (cur_y == Integer.MAX_VALUE) cur_y = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index]+applet.menu_bg_screen_yoff;
		if (width == 0) {
			// Recomputed only when width is 0: the box width less a margin and two padding values
			// per side.
			width = applet.dynamic_little_boxes__button_w[applet.dynamic_little_boxes__cur_index]
			- (((applet.dph_screen_w__use_macro_instead + 128)>>7)
			+ (applet.positional_data != null ? applet.positional_data[0][336] : 1)
			+ (applet.positional_data != null ? applet.positional_data[0][337] : 1))*2;
			x = applet.dynamic_little_boxes__button_x[applet.dynamic_little_boxes__cur_index]
			+ applet.menu_bg_screen_xoff
			- 1 + ((applet.dph_screen_w__use_macro_instead + 128)>>7)
			+ (applet.positional_data != null ? applet.positional_data[0][336] : 1)
			+ (applet.positional_data != null ? applet.positional_data[0][337] : 1);
			//resize if too wide for the max # of our chars
			int max_text_entry_char_w = 0;
			{
				// Estimates a full-length entry's width by measuring the widest allowed character
				// once and twice, the difference being its advance. Example: 10 alone and 21
				// doubled give an advance of 11, so 8 characters need 11 * 7 + 10 = 87 pixels.
				StringBuffer str = new StringBuffer(2);
				char best_char = ' ';
				for (int i = 0; i < chars.length(); ++i) {
					int candidate_w = applet.GetStringWidth(chars, i, 1);
					if (candidate_w > max_text_entry_char_w) {
						max_text_entry_char_w = candidate_w;
						best_char = chars.charAt(i);
					}
				}
				str.append(best_char);
				int min_text_entry_char_w = applet.GetStringWidth(str.toString());
				str.append(best_char);
				int max_text_entry_char_w_with_padding = applet.GetStringWidth(str.toString());
				max_text_entry_char_w = (max_text_entry_char_w_with_padding - min_text_entry_char_w) * (max_text_entry_characters-1) + min_text_entry_char_w;
			}
			// A box wider than a full entry needs is narrowed to that width and centred.
			if (width > max_text_entry_char_w) {
				x += (width-max_text_entry_char_w)>>1;
				width = max_text_entry_char_w;
			}
		}

		int body_y = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index]+applet.menu_bg_screen_yoff
						+ (applet.positional_data != null ? applet.positional_data[0][336] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][337] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][338] : 1);
		// first pass measures the text, second pass draws it
		for (int layout_step = 1; layout_step >= 0; --layout_step) {
			// The measure pass (layout_step 1) has no line limit and does not draw; the draw pass
			// clips to the area height. The offset is the area top minus cur_y, so cur_y from the
			// measure pass positions the draw pass.
			int drawn_text_height = applet.DrawWrappedText(layout_step == 0,body.toString(),
										x,
										body_y,
										width,
										(layout_step == 0) ? max_text_entry_lines : 5000,
										applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index]+applet.menu_bg_screen_yoff 
											+ (applet.positional_data != null ? applet.positional_data[0][336] : 1)
											+ (applet.positional_data != null ? applet.positional_data[0][337] : 1)
											+ (applet.positional_data != null ? applet.positional_data[0][338] : 1)
											- cur_y,
										0,
										4,
										0,
										0,
										-1);
			// Taller text: cur_y puts the last line at the bottom, a positive offset scrolls
			// earlier lines away, and the box fills the area.
			if (drawn_text_height > max_text_entry_lines) {
				cur_y = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index]+applet.menu_bg_screen_yoff 
						+ (applet.positional_data != null ? applet.positional_data[0][336] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][337] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][338] : 1)
						+ max_text_entry_lines - drawn_text_height;
				box_y = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index]+applet.menu_bg_screen_yoff
					+ (applet.positional_data != null ? applet.positional_data[0][337] : 1);
				box_h = max_text_entry_lines + ((applet.positional_data != null ? applet.positional_data[0][336] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][338] : 1))*2;
			} else {
				// Shorter text is centred and the box wraps it; an area of 100 and text of 40 give
				// cur_y 30 below the top and an offset of -30.
				cur_y = applet.dynamic_little_boxes__button_y[applet.dynamic_little_boxes__cur_index]+applet.menu_bg_screen_yoff 
						+ (applet.positional_data != null ? applet.positional_data[0][336] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][337] : 1)
						+ (applet.positional_data != null ? applet.positional_data[0][338] : 1)
						+ ((max_text_entry_lines - drawn_text_height) >> 1);
				box_y = cur_y
				 - (applet.positional_data != null ? applet.positional_data[0][336] : 1)
				 - (applet.positional_data != null ? applet.positional_data[0][338] : 1);
				box_h = drawn_text_height + ((applet.positional_data != null ? applet.positional_data[0][336] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][338] : 1))*2;
			}

			// move the text box up when the soft keyboard is shown
			if (GS60_Android_Main.gs60_android_main.gs60_android_view.softKeyboardIsShown()) {
				// Target box top is the title y plus the text height and padding; in portrait the
				// box moves only two thirds of the way, so a target of 150 and box_y 300 give (300
				// + 300) / 3 = 200.
				int kbState_yMaxVisible = applet.dynamic_little_boxes__title_y[applet.dynamic_little_boxes__cur_index]+drawn_text_height
					+ (applet.positional_data != null ? applet.positional_data[0][336] : 1)
					+ (applet.positional_data != null ? applet.positional_data[0][338] : 1);
				if (applet.dph_screen_w__use_macro_instead <= applet.dph_screen_h__use_macro_instead) { // if not landscape
					kbState_yMaxVisible = (kbState_yMaxVisible*2+box_y)/3;
				}
				// body_y shifts with the box so the draw pass puts the text inside the moved box.
				body_y += kbState_yMaxVisible - box_y;
				box_y = kbState_yMaxVisible;
			}
		}

		// Reads the end-of-text state the applet kept from the last DrawWrappedText call, plus a
		// gap of screen width over 128.
		cursor_x = applet.drawwrappedtext_end_of_text_x + (applet.dph_screen_w__use_macro_instead>>7);
		// For 1200 ms after a character is accepted the cursor moves back by the last character's
		// width.
		if ((int)SystemClock.uptimeMillis() < last_key_press_time + 1200) {
			cursor_x -= applet.drawwrappedtext_last_char_width;
		}
		cursor_y = applet.drawwrappedtext_end_of_text_y;
		cursor_h = applet.drawwrappedtext_font_height;

		//draw the gray beveled box
		int tbbb_x = x - ((applet.dph_screen_w__use_macro_instead + 128)>>7)
			- (applet.positional_data != null ? applet.positional_data[0][336] : 1);
		// box_y and box_h come from the last pass of the layout loop.
		int tbbb_y = box_y;
		int tbbb_w = width-1 + (((applet.dph_screen_w__use_macro_instead + 128)>>7)
			+ (applet.positional_data != null ? applet.positional_data[0][337] : 1))*2;
		int tbbb_h = box_h;
		// Border thickness is padding value 336, or 1 without positional data, with 0x737373
		// outside and black inside.
		drawBeveledBox(
			TS_Keypad__ConvertX(tbbb_x,tbbb_y,tbbb_w,tbbb_h),
			TS_Keypad__ConvertY(tbbb_x,tbbb_y,tbbb_w,tbbb_h),
			TS_Keypad__ConvertW(tbbb_w,tbbb_h),
			TS_Keypad__ConvertH(tbbb_w,tbbb_h),
			applet.positional_data != null ? applet.positional_data[0][336] : 1,
			0x737373,
			0);

		applet.DrawMenuTitle(title, title.flags|0x4000);
		// Hides the back label when the buffer is empty and there is no cancel menu, the case
		// where keyPressed's erase does nothing.
		int softbutton_text_back = this.softbutton_text_back;
		if (body.length() == 0 &&
			cancel_menu == 0) {
			softbutton_text_back = -1;
		}

		applet.DrawSoftbuttons(0x4238b5, 0xffffff,
				softbutton_text_back,
				softbutton_text_advance,
				0
				);
		applet.PROJ_DrawMenuBackgroundOverlayAfterButtons();
		applet.PageFlip();
		applet.ResetOneShotTimer(100, true);
	}
}
