package com.pellerio.solpaid;

import android.os.SystemClock;

class GS60_Applet
{
    private GS60_Applet applet;

  public    short                          last_selected_product;

  public    PROJ_Menu_Mgr                  menu_mgr;

	public int[] play_style__last_selected = new int[16];

  GS60_Android_Image menu_frame;
  GS60_Android_Image daily_menu_arrows;
  public GS60_Android_Image preview_cards_layout;
  public int current_preview_image_loaded;
  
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
}
