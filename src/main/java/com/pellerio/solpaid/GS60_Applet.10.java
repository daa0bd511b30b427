package com.pellerio.solpaid;
import android.os.SystemClock;

class GS60_Applet {	
	
	private boolean clip_rect_valid = false;
	private int clip_rect_y;
	private int clip_rect_h;
	
	GS60_GraphicalFont cur_font;

	public PROJ_Menu_Mgr menu_mgr;
	
	
	private GS60_Applet applet;
	
	public boolean dph_draw_softbuttons;
	
	public int arrow_modulation_factor;
	public int menu_bg_screen_xoff;
	public int menu_bg_screen_yoff;
	
	public GS60_Android_Image menu_big_digits;
	
	public int inhibit_softbutton_drawing_count;
	
	GS60_Android_Image[] rewards_store_dl_thumbnails;
	
	public int dph_screen_w__use_macro_instead;
	public int dph_screen_h__use_macro_instead;
	
	public int current_rewards_store_dl_thumbnails_strip;
	
	public GS60_Android_Image wheel_digits;
	
	GS60_Android_Image preview_store_large_icon;
	int current_preview_store_icon_index;
	
	GS60_Android_Image preview_store_icon_frame;

	public GS60_Android_Image rewards_store_builtin_thumbnails;
	
	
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
}
