/*
 * Draws and drives the in-game solitaire screen: it sizes the cards to fit the screen, paints each
 * frame, and turns key and touch input into game actions. showNotify loads the table, number and
 * suit images and, the first time cards are not yet loaded, runs recalcCardSizesAndOffsets, which
 * leaves play-area offsets that paint copies into xoff and yoff at the start of every frame. paint
 * draws the background, the bottom softbutton bar with the centred score, the game, the game-over
 * fade, fireworks and the first queued dialog, then flips the page. touchEvent either forwards
 * touches to the game or turns them into keyPressed calls, and keyPressed routes keys by state:
 * tutorial, autodeal, card slide, open dialog, game over, then normal play. Almost all state it
 * reads and writes lives on the shared applet and its custom_game.
 */
package com.pellerio.solpaid;

import android.os.SystemClock;

class PROJ_Canvas_Solitaire extends GS60_Canvas {
	
	

	public int xoff ;  //starting location for x-offset for play area   (used in conjunction with droid screen rotation)
	public int yoff ;  //starting location for y-offset for play area   (used in conjunction with droid screen rotation)
	
	/**
	 * Final centred margins chosen by recalcCardSizesAndOffsets; paint copies them back into
	 * xoff/yoff each frame because the layout loop uses xoff/yoff as scratch values.
	 */
	public int xoff_within_play_area ;
	public int yoff_within_play_area ;
	
	
	/**
	 * Height of the bottom softbutton bar, taken from the softbutton icon strip in OneTimeInit; it
	 * is subtracted from the screen height to get the play area and scales the slide-down offset
	 * in paint.
	 */
	public int sb_bar_h;
	private int sb_bar_bevel_h;
	private int sb_bar_text_off;
	
	
	/**
	 * Size of one cell of hud_numbers.png, which holds 13 equal cells side by side; set in
	 * showNotify. The stride equals the cell width, so digits are drawn edge to edge.
	 */
	private int sb_numbers_subimage_h;
	private int sb_numbers_subimage_w;
	private int sb_numbers_subimage_stride;
	
	
	
	/**
	 * Size of one softbutton symbol; the icon strip holds 5 symbols, so the width is strip width /
	 * 5. The two index fields are x offsets into that strip (a multiple of the symbol width) for
	 * the left and right buttons.
	 */
	private int sb_symbol_w;
	private int sb_symbol_h;
	private int sb1_symbol_index;
	private int sb2_symbol_index;
	
	
	/**
	 * Reset to 0 in OneTimeInit.
	 */
	public int ingame_avatar_dialog_index;
	
	/**
	 * True when the game-over menu was opened by the select/right-click key rather than the menu
	 * key; the menu key path resets it to false.
	 */
	public boolean minimal_pause_menu_due_to_loss;
	/**
	 * Latch so the victory tune starts only once per fireworks run; it is set only when the sound
	 * manager is idle.
	 */
	public boolean played_win_sound_already;
	
	private int tryCardSizes_retval__card_back_base_res_id;
	/**
	 * Card size saved at the end of a successful layout pass; also used to derive the card shadow
	 * offset.
	 */
	public int tryCardSizes_retval__card_height;
	private int tryCardSizes_retval__card_res_id;
	public int tryCardSizes_retval__card_width;
	
	private int[] dlg_start_line = new int[8];
	private int[] dlg_line_len = new int[8];
	
	/**
	 * Uptime stamps in milliseconds; zero means not yet recorded. The first paint sets
	 * first_render_time, and the slide-out start is recorded on the first frame where sliding
	 * begins.
	 */
	private int first_softbutton_slide_out_time = 0;
	private int first_render_time = 0;
	/**
	 * Created in paint once a won game has finished its fade; set back to null in hideNotify, so
	 * it is rebuilt on return if the game is still won.
	 */
	private PROJ_Fireworks fireworks = null;
	
	public PROJ_Canvas_Solitaire (GS60_Applet applet) {
		super(applet);
	}

	/**
	 * Draws the bottom bar and registers its touch hotspots. Icons sit flush with the bottom edge
	 * and slide_down_offs_y__zero_if_static pushes everything further down during the slide-out
	 * animation. Three cases: hand off to SlideOutSoftbuttons, tutorial mode (centred OK image
	 * plus the X symbol on the left), or normal play (left and right symbols plus a score box in
	 * the centre).
	 */
	private void DrawSoftbuttonBar(int score, int slide_down_offs_y__zero_if_static) {
		
		//bottom-left:   some icon
		//bottom-right:  some icon
		//bottom-center: current score
		
		///////ensure the gfx objects are loaded
		if( applet.sbIconImage == null || !applet.sbIconImage.isLoaded() ) {
			if( applet.sbIconImage == null )
				applet.sbIconImage = new GS60_Android_Image();
			applet.sbIconImage.LoadImage("/menu_sb.png");
		}
		if( applet.sbOkImage == null || !applet.sbOkImage.isLoaded() ) {
			if( applet.sbOkImage == null )
				applet.sbOkImage = new GS60_Android_Image();
			applet.sbOkImage.LoadImage("/menu_ok.png");
		}
		////////////////////////////
		
		
		int cur_y = applet.dph_screen_h__use_macro_instead - sb_symbol_h - 0 + slide_down_offs_y__zero_if_static;

		// Once softbuttons are turned off and the bar may slide out, nothing is drawn here and no
		// hotspots are registered.
		if( !applet.dph_draw_softbuttons && applet.dph_sb_bar_willing_to_slide_out ) {
			applet.SlideOutSoftbuttons();
		} else if( applet.custom_game.tutorial_mode ) {
			
			// Horizontally centres the OK image: (screen width - image width) >> 1.
			applet.sbOkImage.DrawImage(    (applet.dph_screen_w__use_macro_instead - applet.sbOkImage.getWidth())>>1, cur_y, 0xFFFFFF, 0);
			// Clips to a symbol-sized rectangle at the left margin and draws the whole strip
			// shifted left by three symbol widths, so only the fourth symbol shows. The margin
			// comes from positional_data[0][333], or 1 when that table is null. NoClip then clears
			// the clip for later drawing.
			applet.sbIconImage.DrawSubImage(  (applet.positional_data!=null?applet.positional_data[0][333]:1), cur_y, sb_symbol_w, sb_symbol_h,   (applet.positional_data!=null?applet.positional_data[0][333]:1) - sb_symbol_w*3 ,  cur_y, 0xFFFFFF, 0);
			// Hotspots are the symbol rectangle grown by 10 pixels on every side, so a 40x40
			// symbol gets a 60x60 touch area.
			applet.NoClip();	
			
			///for touchscreen:
			applet.Touchscreen_HotspotRegistry_AddHotspot((applet.positional_data!=null?applet.positional_data[0][333]:1)-10, cur_y-10, sb_symbol_w+20, sb_symbol_h+20, 2, 8*3);
			
		} else {
		
			//use a background dialog box
			int dialog_y = applet.dph_screen_h__use_macro_instead - sb_bar_h  +  (applet.positional_data!=null?applet.positional_data[0][9]:1) + slide_down_offs_y__zero_if_static;

			
			
			///DRAW SOFTBUTTONS:
			/////////////////////////////////////////////////
			/////////////////////////////////////////////////
			if( applet.dph_draw_softbuttons ) {
				
				//check for special case to override one of the softbuttons:
				if( applet.dialogs.size()!=0 && ((GS60_DialogBox) applet.dialogs.firstElement()).dialog_id == 2 )
					assignSoftButton(true);  //override to provide a 'cancel' button
				
				int sb1_off = sb1_symbol_index;
				int sb2_off = sb2_symbol_index;

				
				// The left button and its hotspot are left out while the first dialog has id 1;
				// the right button is always drawn.
				if( applet.dialogs.size()==0 || ((GS60_DialogBox) applet.dialogs.firstElement()).dialog_id != 1 ) {
					applet.sbIconImage.DrawSubImage(  (applet.positional_data!=null?applet.positional_data[0][333]:1), cur_y, sb_symbol_w, sb_symbol_h,   (applet.positional_data!=null?applet.positional_data[0][333]:1) - sb1_off ,  cur_y, 0xFFFFFF, 0);
					applet.NoClip();
					//for touchscreen:
					applet.Touchscreen_HotspotRegistry_AddHotspot((applet.positional_data!=null?applet.positional_data[0][333]:1)-10, cur_y-10, sb_symbol_w+20, sb_symbol_h+20, 3    ,  8*3  );
				}
				// The right button mirrors the left one: its clip starts one margin plus one
				// symbol width in from the right edge, and the strip is shifted by sb2_off.
				applet.sbIconImage.DrawSubImage(  applet.dph_screen_w__use_macro_instead - (applet.positional_data!=null?applet.positional_data[0][333]:1) - sb_symbol_w , cur_y, sb_symbol_w, sb_symbol_h,   applet.dph_screen_w__use_macro_instead -(applet.positional_data!=null?applet.positional_data[0][333]:1) - sb_symbol_w - sb2_off  ,  cur_y, 0xFFFFFF, 0);
				applet.NoClip();
				//for touchscreen:
				applet.Touchscreen_HotspotRegistry_AddHotspot(applet.dph_screen_w__use_macro_instead - (applet.positional_data!=null?applet.positional_data[0][333]:1) - sb_symbol_w -10, cur_y-10, sb_symbol_w+20, sb_symbol_h+20, 4    ,  8*3  );
			}

			
			
			///SCORE DIALOG:
			/////////////////////////////////////////////////
			/////////////////////////////////////////////////
			if( !applet.dph_sb_bar_willing_to_slide_out ) {   //once it's time to slide out, remove the score dialog box from rendering
				
				//do math to calculate center-based X offset
				boolean neg = false;
				// First pass only measures: it counts digits, and the minus sign counts as one
				// extra cell. Example: -45 gives neg=true, digits 1, then the loop runs for 45 and
				// 4, so digits=3 and pix=3 cell widths.
				int digits = 0;
				int pix = 0;
	
				if( score < 0 ) {
					score = -score ; 	neg = true;
					digits ++;
					pix += sb_numbers_subimage_w;
				}
				
				///////////////////////////////////
				int x = score;
				///////////////////////////////////
	
				do {	
					// A do-while so a score of 0 still counts (and later draws) one digit.
					digits ++;
					x = x/10;
					///////////
					pix += sb_numbers_subimage_w;
				} while( x != 0);
				
				// Adds 4 padding units; the box starts 2 units left of the number, which leaves 2
				// units of padding on each side.
				pix += (applet.positional_data!=null?applet.positional_data[0][9]:1)<<2;  //for padding of dialog
				
				// Left edge of the centred number. Example: screen width 480, stride 20, 3 cells:
				// (480-60)>>1 = 210.
				int number_center_x = (applet.dph_screen_w__use_macro_instead - sb_numbers_subimage_stride*digits) >>1;

				
				// Lazily loads the HUD box and digit images in case showNotify has not run yet.
				if( applet.hudImage == null || !applet.hudImage.isLoaded() ) {
					if( applet.hudImage == null )
						applet.hudImage = new GS60_Android_Image();
					applet.hudImage.LoadImage("/hud.png");
				}
				
				if( applet.sbOkImage == null || !applet.sbOkImage.isLoaded() ) {
					if( applet.sbOkImage == null )
						applet.sbOkImage = new GS60_Android_Image();
					applet.sbOkImage.LoadImage("/menu_ok.png");
				}
				
				if( applet.numbersImage == null || !applet.numbersImage.isLoaded() ) {
					if( applet.numbersImage == null )
						applet.numbersImage = new GS60_Android_Image();
					applet.numbersImage.LoadImage("/hud_numbers.png");
				}
	
				
				
				///image-based background
				applet.DrawExpandingBox(applet.hudImage, number_center_x - ((applet.positional_data!=null?applet.positional_data[0][9]:1)<<1), dialog_y - (applet.positional_data!=null?applet.positional_data[0][9]:1), pix, applet.sbIconImage.getHeight(), applet.hudImage.getWidth(),applet.hudImage.getHeight(), applet.positional_data!=null?applet.positional_data[0][10]:1, applet.positional_data!=null?applet.positional_data[0][11]:1);
	
				
				// Centres the digit row vertically inside the box, which starts one padding unit
				// above dialog_y and is as tall as the icon strip; +1 rounds the half up.
				int y__within_background_image = dialog_y -(applet.positional_data!=null?applet.positional_data[0][9]:1) + ((applet.sbIconImage.getHeight() - sb_numbers_subimage_h+1)>>1);
				
				
				// Now render the number.
				int number_x = number_center_x + sb_numbers_subimage_stride*digits;
				
				// The minus sign is cell 12 of the digit strip, drawn at the leftmost cell. With
				// the example above it lands at x=210.
				if( neg ) {
					//minus sign at the left edge of the number
					applet.numbersImage.DrawSubImage(  number_center_x, y__within_background_image, sb_numbers_subimage_w, sb_numbers_subimage_h,  number_center_x -sb_numbers_subimage_w*12   ,  y__within_background_image, 0xFFFFFF, 0);
					applet.NoClip();

				}
				
				// Digits are drawn right to left by peeling off score % 10. Continuing the example
				// from x=270: 5 at 250, then 4 at 230.
				do {
					number_x -= sb_numbers_subimage_stride;
					///////////////////////////////////////
					int last_digit = score%10;
					///////////////////////////////////
					score = score/10;
					///////////////////////////////////////
	
					applet.numbersImage.DrawSubImage(  number_x, y__within_background_image, sb_numbers_subimage_w, sb_numbers_subimage_h,  number_x -sb_numbers_subimage_w*last_digit   ,  y__within_background_image, 0xFFFFFF, 0);
					applet.NoClip();
				} while (score != 0);
			}
		}
	}
	
	
	
	/**
	 * Decides whether a font is a better fit and, if so, makes it the game font. When
	 * test_pix_size is above current_best, the font is taken if its height is below test_pix_size;
	 * otherwise it is taken if its height lies above test_pix_size and at or below current_best.
	 * Returns the font height when taken, else test_pix_size.
	 */
	private int tryFont(GS60_GraphicalFont font, int current_best, int test_pix_size) {
		int test_pix_height = applet.GetFontHeight(font);
		boolean use_test = false;
		if( test_pix_size > current_best ) {
			if( test_pix_height < test_pix_size )
				use_test = true;
		} else {
			if( test_pix_height <= current_best ) {
				if( test_pix_height > test_pix_size )
					use_test = true;
			}
		}
		if( use_test ) {
			applet.game_font = font;
			applet.game_font_height = test_pix_height;
			return test_pix_height;
		}
		return test_pix_size;
	}
	
	private void tryFonts(int test_pix_size) {
		
		if( test_pix_size < applet.dph_canvas_h * 12 / 100 ) {
		} 
	}
	
	/**
	 * Requires applet.sbIconImage to be non-null, since the bar height is read from it.
	 */
	public void OneTimeInit() {
		
		ingame_avatar_dialog_index = 0;
		
		sb_bar_h = applet.sbIconImage.getHeight();
	}
	
	/**
	 * Sets which strip symbols the two softbuttons show. The true branch reuses sb_symbol_w from
	 * an earlier false call, so the false call must come first or both offsets become 0.
	 */
	public void assignSoftButton(boolean ingame_cancel) {
		if( ingame_cancel ) {
			sb1_symbol_index = sb_symbol_w * 3;   /////X for ingame dialogs
			sb2_symbol_index = sb_symbol_w * 2;   /////OK for ingame dialogs
			return;
		}
		
		//the softbutton image holds 5 symbols side by side
		sb_symbol_w = applet.sbIconImage.getWidth()/5;  //symbol/button width
		sb_symbol_h = applet.sbIconImage.getHeight();
		sb1_symbol_index = sb_symbol_w*1;
		// The right button shows OK until this game's intro and tutorial are done, and the
		// pause/menu symbol after that.
		if( !applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] )
			sb2_symbol_index = sb_symbol_w*2;   /////OK symbol
		else
			sb2_symbol_index = sb_symbol_w*4;   /////PAUSE/MENU symbol
	}
	
	/**
	 * Used after a rotation: it restores the starting card spacings and re-runs the game's layout
	 * choice before sizing, so a layout picked for the old orientation does not limit the new fit.
	 */
	public void dynamicallyRecalcCardSizesAndOffsets() {
	//for rotations after images are already loaded
		
		//first, "reset" the table layout in case the rotation requires a different layout
		applet.custom_game.card_x_pixel_spacing = applet.custom_game.card_x_pixel_spacing__starting_value_for_rotation_purposes;
		applet.custom_game.card_y_pixel_spacing = applet.custom_game.card_y_pixel_spacing__starting_value_for_rotation_purposes;
		applet.custom_game.ChangeLayout();
		
		recalcCardSizesAndOffsets();
	}
	
	/**
	 * Finds the largest card height whose table fits the screen minus the softbutton bar. It first
	 * estimates a scale, grows the height until the table overflows, then shrinks it until it
	 * fits. It then widens horizontal and vertical spacing as far as space and a 30% cap allow,
	 * centres the table, and hands the result to recalcPilePositions.
	 */
	public void recalcCardSizesAndOffsets() {
		
		// Loads the card images so the unscaled card front size below is known.
		applet.LoadCardImages(0,0,0,0);
		
		// Width/height in 14-bit fixed point. Example: 71x96 gives (71<<14)/96 = 12117, about
		// 0.74.
		int aspect = (int) ((((long)applet.cardfront_w__unscaled   )<<14 ) / applet.cardfront_h__unscaled); //card width/height as fixed point 14
		
		xoff = yoff = 0;
		
		
		applet.custom_game.card_pix_width  = applet.cardfront_w__unscaled;
		applet.custom_game.card_pix_height = applet.cardfront_h__unscaled;
		// The starting spacing is used only for the first size estimate below; the loop recomputes
		// spacing from the scaled card width.
		applet.custom_game.card_x_pixel_spacing = applet.custom_game.card_y_pixel_spacing = ( (int) (applet.custom_game.card_pix_width*9L/100L)   ) >> 14;
			
		
		int cw = applet.dph_screen_w__use_macro_instead;
		int ch = applet.dph_screen_h__use_macro_instead - sb_bar_h;
		
		int total_width = applet.custom_game.getPixWidth(applet.hotkey_box_size+1);    //+1 to accomodate for arithmetic-shift rounding error
		int total_height = applet.custom_game.getPixHeight(applet.hotkey_box_size+1);  //+1 to accomodate for arithmetic-shift rounding error
		
		// Negative values mean the unscaled table overflows that axis.
		int available_width = cw - total_width;
		int available_height = ch - total_height;
		int scale_to_fit;
		
		// Scales by the axis with the smaller leftover: scale = (available + c)/c. Example: cw
		// 480, table 600 wide gives available -120, so scale = (360<<14)/480 = 12288, or 0.75.
		if( available_width < available_height )
			scale_to_fit = ((available_width + cw) << 14) / cw;
		else
			scale_to_fit = ((available_height + ch) << 14) / ch;
		
		applet.custom_game.card_pix_height = (int) (((long)applet.cardfront_h__unscaled * scale_to_fit)>>14);
		
		//first grow the cards until they no longer fit, then shrink them until they fit again
		boolean growing = true;
		int passes = 0;
		
		// Each pass recomputes width and spacing from the current height. The loop ends only
		// through the return once spacing has been chosen.
		while( true ) {
			
			applet.custom_game.card_pix_width  =      (int) (((long)applet.custom_game.card_pix_height * aspect)>>14);  //calc the card width in proportion to the height

			// Spacing and the initial margins are 9% of the card width; a 60-pixel card gives 5.
			int spacing = applet.custom_game.card_pix_width*9/100;
			applet.custom_game.card_y_pixel_spacing = spacing;
			applet.custom_game.card_x_pixel_spacing = spacing;
			yoff = spacing;
			xoff = spacing;
			
			int test_width = applet.custom_game.getPixWidth(applet.hotkey_box_size+1);     //+1 to accomodate for arithmetic-shift rounding error
			int test_height = applet.custom_game.getPixHeight(applet.hotkey_box_size+1);   //+1 to accomodate for arithmetic-shift rounding error
			
			// Requires a margin on both sides horizontally. Vertically the margin is taken once,
			// or twice when the game is not top-justified.
			int spare_width = cw - test_width - xoff*2;
			int spare_height = ch - test_height - yoff;
			if( !applet.custom_game.topJustified() )
				spare_height -= yoff;
			
			// Growing stops on the first pass that overflows, but the height is still incremented.
			// Shrinking then steps it back down one pixel per pass until the table fits.
			if( growing ) {
				if( spare_width < 0 || spare_height < 0 )
					growing = false;
				applet.custom_game.card_pix_height++;
			} else {
				if( spare_width >= 0 && spare_height >= 0 ) {
					
					//================================================================================================
					//widen the horizontal spacing as far as the screen allows
					boolean x_spacing_determined = false;
					// Raises the x spacing one pixel at a time while the table, with a
					// spacing-sized margin each side, fits and the spacing stays within 30% of the
					// card width. On the first failure it subtracts 2, and the loop's next +1
					// leaves the last passing value. Example: 7 fits, 8 fails, so 8-2=6, then +1 =
					// 7.
					while( true ) {
						applet.custom_game.card_x_pixel_spacing += 1;
						
						xoff = applet.custom_game.card_x_pixel_spacing;
						
						int spread_width = applet.custom_game.getPixWidth(applet.hotkey_box_size+1);     //+1 to accomodate for arithmetic-shift rounding error
						
						available_width = cw - spread_width - xoff*2;
						
						// Overrides the spacing-sized margin with true horizontal centring for the
						// stored offset.
						xoff = (cw - spread_width)/2;
						
						// Vertical spacing is settled only on the pass after the x spacing is
						// fixed, so the spacing has already been restored to its last fitting
						// value.
						if( x_spacing_determined ) {
							
							//================================================================================================
							if( !applet.custom_game.topJustified() ) {
								// Same grow-then-back-off search as for x, but for the vertical
								// spacing and the vertical offset.
								boolean y_spacing_determined = false;
								while( true ) {
									applet.custom_game.card_y_pixel_spacing += 1;
									
									yoff = applet.custom_game.card_y_pixel_spacing;
									
									int spread_height = applet.custom_game.getPixHeight(applet.hotkey_box_size+1);  //+1 to accomodate for arithmetic-shift rounding error
									
									available_height = ch - spread_height - yoff*2;
									
									yoff = (ch - spread_height)/2;   ///center justified
									if( !applet.custom_game.topJustified() ) {
										// When the game asks to sit low and the table fits, three
										// quarters of the spare height goes above it. Example: 200
										// spare pixels gives yoff = 150 instead of 100.
										if( applet.custom_game.positionGameLow() && ch >= spread_height )
											yoff = (ch - spread_height) * 3 / 4;		///bottom justified
										else
											yoff = (ch - spread_height)/2;   ///center justified
									}
									
									if( y_spacing_determined )
										break;
									
									//no more than 30% might be present between cards vertically
									if( available_height >= 0 && applet.custom_game.card_y_pixel_spacing <= applet.custom_game.card_pix_height*30/100 )
										continue;
									
									y_spacing_determined = true;
									applet.custom_game.card_y_pixel_spacing -= 2;   //undo overshot
								}
							} else {
								// Top-justified games keep a spacing-sized top margin, or use half
								// a card height when more than a card height of space would be
								// left over.
								yoff = applet.custom_game.card_y_pixel_spacing;
								if( ch - applet.custom_game.getPixHeight(applet.hotkey_box_size+1) - yoff*2 > applet.custom_game.card_pix_height )
									yoff = applet.custom_game.card_pix_height/2;
							}
							//================================================================================================
							
							xoff_within_play_area = xoff;
							yoff_within_play_area = yoff;
							
							// save the calculated card sizes
							tryCardSizes_retval__card_width  =  applet.custom_game.card_pix_width;
							tryCardSizes_retval__card_height = applet.custom_game.card_pix_height;
							
							// 8192 is 0.5 in 14-bit fixed point.
							applet.custom_game.card_spacing_x = 8192;
							applet.custom_game.card_spacing_y = 8192;  /////.50     .50  as fixed point 14
							
							// Shadow offset is 1/15 of the card width with a minimum of 1, and the
							// y offset is 1.5 times x. Example: width 60 gives 4 and 6.
							applet.custom_game.card_base_shadow_offset_x = (tryCardSizes_retval__card_width)/(15);
							if( (applet.custom_game.card_base_shadow_offset_x) < 1 )
								applet.custom_game.card_base_shadow_offset_x = 1;
							applet.custom_game.card_base_shadow_offset_y = applet.custom_game.card_base_shadow_offset_x *3/2;
							
							applet.custom_game.layout_info.recalcPilePositions(applet.dph_screen_h__use_macro_instead-yoff
									, xoff, yoff
									, applet.numbers_subimage_width, applet.numbers_subimage_height
									,  applet.custom_game.card_pix_height,  applet.custom_game.card_pix_width, applet.custom_game.card_x_pixel_spacing, applet.custom_game.card_y_pixel_spacing
									, applet.numbers_subimage_width, applet.numbers_subimage_height  //symbol/button images should be the same size
									, applet.hotkey_box_size
							);
							
							
							// Records the play-area height and turns off the softbutton slide-out
							// for the new layout.
							applet.dph_canvas_h = ch;
							
							
							applet.dph_slide_out_softbuttons = false;
							applet.dph_sb_bar_willing_to_slide_out  = false;
							return;
						}
						
						if( available_width >= 0 && applet.custom_game.card_x_pixel_spacing <= applet.custom_game.card_pix_width*30/100 )
							continue;
						
						x_spacing_determined = true;
						applet.custom_game.card_x_pixel_spacing -= 2;  //undo overshot
					}
				}
				applet.custom_game.card_pix_height--;
			}
			passes++;
		}
	}
	
	
	
	/**
	 * reason 1 prepares the screen for play: it loads images, lays out cards once, and shows the
	 * one-time tutorial tip. reason 0 repeatedly sends the menu key to leave the screen. Both
	 * paths then reset the softbuttons and clear all 260 sparkle slots.
	 */
	@Override
	public void showNotify(int reason) {

		applet.UnloadMenuAssets();
		
		// Coming back to a game that is already over re-shows the win/lose dialog.
		if( reason == 1 ) {
			
			applet.was_a_saved_game = true;
			
			if( applet.custom_game.gameover )
				applet.custom_game.DisplayWinOrLoseDialog(false);
			
			applet.full_redraw = true;
			
			if( applet.tableImage!=null )
				applet.tableImage.ReleaseImage();
			if( applet.tableImage!=null )
				applet.tableImage.ReleaseImage();
			
			
			//// ===========APPLY TABLE COLOR SETTING :
			if( !applet.custom_game.ApplyDataDrivenTableColor(false) )
				applet.custom_game.ApplyDataDrivenTableColor(true);
			
			
			
			if( applet.flipAgainImage == null || !applet.flipAgainImage.isLoaded() ) {
				if( applet.flipAgainImage == null )
					applet.flipAgainImage = new GS60_Android_Image();
				applet.flipAgainImage.LoadImage("/fliparrow.png");
			}
			
			
			
			if( applet.numbersImage == null || !applet.numbersImage.isLoaded() ) {
				if( applet.numbersImage == null )
					applet.numbersImage = new GS60_Android_Image();
				applet.numbersImage.LoadImage("/hud_numbers.png");
			}
			
			if( applet.hudImage == null || !applet.hudImage.isLoaded() ) {
				if( applet.hudImage == null )
					applet.hudImage = new GS60_Android_Image();
				applet.hudImage.LoadImage("/hud.png");
			}
			
			//detect number/button dimensions:
			applet.numbers_subimage_width  = applet.numbersImage.getWidth()/13;   //13 numbers
			applet.numbers_subimage_height = applet.numbersImage.getHeight();
			applet.numbers_subimage_width  = applet.numbersImage.getWidth()/13;   //13 numbers
			applet.hotkey_box_size = applet.numbers_subimage_height > applet.numbers_subimage_width ? applet.numbers_subimage_height : applet.numbers_subimage_width;
			applet.hotkey_box_size += (applet.positional_data!=null?applet.positional_data[0][9]:1)<<1;
			
			applet.numbers_subimage_width = 0;
			applet.numbers_subimage_height = 0;
			applet.hotkey_box_size = 0;
			
			if( applet.sbOkImage == null || !applet.sbOkImage.isLoaded() ) {
				if( applet.sbOkImage == null )
					applet.sbOkImage = new GS60_Android_Image();
				applet.sbOkImage.LoadImage("/menu_ok.png");
			}
			
			
			// The softbutton score digits use the same 13-cell strip as the HUD numbers.
			sb_numbers_subimage_h = applet.numbersImage.getHeight();
			sb_numbers_subimage_w  = applet.numbersImage.getWidth()/13;   //13 numbers
			sb_numbers_subimage_stride = sb_numbers_subimage_w;
			
			
			applet.tableImage.getWidth();
			applet.tableImage.getHeight();
			
			// The card layout runs only while cards_loaded is false. After that, rotations go
			// through dynamicallyRecalcCardSizesAndOffsets.
			if( !applet.cards_loaded ) {
				recalcCardSizesAndOffsets();
				applet.cards_loaded = true;
			}
			
			
			

			if( applet.pileNumbersImage == null || !applet.pileNumbersImage.isLoaded() ) {
				if( applet.pileNumbersImage == null )
					applet.pileNumbersImage = new GS60_Android_Image();
				applet.pileNumbersImage.LoadImage("/pile_numbers.png");
			}
			
			
			if( applet.emptySpotImage_Heart == null || !applet.emptySpotImage_Heart.isLoaded() ) {
				if( applet.emptySpotImage_Heart == null )
					applet.emptySpotImage_Heart = new GS60_Android_Image();
				applet.emptySpotImage_Heart.LoadImage("/suit_small_heart.png");
			}
			
			if( applet.emptySpotImage_Spade == null || !applet.emptySpotImage_Spade.isLoaded() ) {
				if( applet.emptySpotImage_Spade == null )
					applet.emptySpotImage_Spade = new GS60_Android_Image();
				applet.emptySpotImage_Spade.LoadImage("/suit_small_spade.png");
			}
			
			if( applet.emptySpotImage_Diamond == null || !applet.emptySpotImage_Diamond.isLoaded() ) {
				if( applet.emptySpotImage_Diamond == null )
					applet.emptySpotImage_Diamond = new GS60_Android_Image();
				applet.emptySpotImage_Diamond.LoadImage("/suit_small_diamond.png");
			}
			
			if( applet.emptySpotImage_Club == null || !applet.emptySpotImage_Club.isLoaded() ) {
				if( applet.emptySpotImage_Club == null )
					applet.emptySpotImage_Club = new GS60_Android_Image();
				applet.emptySpotImage_Club.LoadImage("/suit_small_club.png");
			}


			applet.custom_game.done_showing_intro = true;

			// One bit per game_id records whether the tip has been offered. It is set before the
			// dialog is created, so the tip is offered once even if a dialog was already open and
			// none is shown.
			if( (applet.tutorial_prompt_to_view_text_bitmask>>applet.custom_game.game_id & 1) == 0 ) {
				
				//not yet seen!!!
				applet.tutorial_prompt_to_view_text_bitmask |= (1<<applet.custom_game.game_id);

				if( applet.dialogs.size() == 0 ) {
					// Marking the game as not really started makes the right softbutton show OK,
					// and undo on key 4 becomes a select while the tip is up.
					applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] = false;
					applet.custom_game.CREATE_SOLITAIRE_DIALOG(applet.external_text_mgr.GetString(0, 144), true, true);
					((GS60_DialogBox) applet.dialogs.firstElement()).dialog_id = 2;
				}
			}

		}
		
	
		// Sends the menu key up to 19 times (pre-decrement from 20) until another canvas is
		// queued. Keys are sent only outside tutorial mode, after the intro, and when the tip
		// dialog is not on top.
		if( reason == 0 ) {
			int safety = 20;
			
			while( applet.next_canvas == null  &&  --safety > 0 ) {
				if( !applet.custom_game.tutorial_mode && applet.custom_game.done_showing_intro && 
						(applet.dialogs.size() == 0 || ((GS60_DialogBox) applet.dialogs.firstElement()).dialog_id != 2)
						) {
					keyPressed(2);   //take input focus again
				}
			}
		}
		
		
		// Run after the reason-1 setup so the right button reflects the updated intro/tutorial
		// flag.
		assignSoftButton(false);

		applet.custom_game.sparkle__active = false;
		for( int i=0; i<260; i++)
			applet.custom_game.sparkle[i].remaining_time = 0; 
		
		
	}

	
	
	@Override
	public void hideNotify(int destroy_app_called) {

		fireworks = null;
		
		if( destroy_app_called == 1 )
			if( applet.win_lose_dialog_image != null )
				applet.win_lose_dialog_image.ReleaseImage();

		
		if( destroy_app_called == 2 ) {
			if( !applet.custom_game.tutorial_mode && applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] ) {
				// Only a real game with a non-tip dialog on top gets the menu key before the
				// dialog queue is emptied.
				if( (applet.dialogs.size() != 0 && ((GS60_DialogBox) applet.dialogs.firstElement()).dialog_id != 2)  ) {
					keyPressed(2);
				}
			}

			while( applet.dialogs.size() != 0 ) {
				applet.dialog_needs_repaint = true;
				applet.dialogs.removeElementAt(0);
			}
			
			applet.tutorial_prompt_to_view_text_bitmask |= (1<<applet.custom_game.game_id);
			applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] = true;
		}
		
		
		if( applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] )
			applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
	}

	private int time__last_paint;
	
	private int i3_tracking__table_graphic_image_index;
	private int last_table_color_index;
	
	
	
	
	@Override
	public void paint() {
		
		// recalcCardSizesAndOffsets left xoff/yoff as scratch values, so each frame restores the
		// final play-area offsets.
		xoff = xoff_within_play_area + 0;
		yoff = yoff_within_play_area + 0;
		
		int cur_time = (int)SystemClock.uptimeMillis();
		int msec = cur_time - time__last_paint;
		time__last_paint = cur_time;
		
		// Frame time is capped at 400 ms; a negative value, such as when the int uptime wraps, is
		// also treated as 400.
		if( (msec < 0) || (msec > 400) ) {
			msec = 400;
		}
		
		// The gap since the last focus stamp is added to a focus counter before the stamp is
		// reset, so no time is counted twice.
		applet.UsageTracking_Increment(1,4102, cur_time - applet.tracking__time_focus_time);  //add the time preceeding this paint() call to the application focus counter
		applet.tracking__time_focus_time = cur_time;  //reset the cumulative counter
		
		applet.UsageTracking_Increment(1,1001, msec);   //increment the stopwatch
		applet.UsageTracking_Increment(1,applet.custom_game.game_id+4000-1, msec);   //increment the stopwatch
		if( applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead )
			applet.UsageTracking_Increment(1,applet.custom_game.game_id+4101-1, msec);   //increment the stopwatch
		else
			applet.UsageTracking_Increment(1,applet.custom_game.game_id+4100-1, msec);   //increment the stopwatch
		if( applet.tracking__table_graphic_tracking_slot >= 0 )
			applet.UsageTracking_Increment(1,applet.tracking__table_graphic_tracking_slot, msec);   //increment the stopwatch
		
		if( applet.tracking__card_back_drawn ) {
			applet.tracking__card_back_drawn = false;
			applet.UsageTracking_Increment(1,applet.cur_card_back+1070, msec);   //increment the stopwatch
		}
		
		applet.UsageTracking_Increment(1,applet.cur_bg_number+3000, msec);   //increment the stopwatch

		
		
		// full_redraw is consumed once per frame; setting it during this frame asks for a full
		// redraw on the next one.
		applet.full_redraw_this_frame = applet.full_redraw;
		applet.full_redraw = false;

		// Scored before drawing so the softbutton bar shows this frame's value.
		int score = applet.custom_game.Scoring_DetermineOverallScore();


		applet.drawGameBackground();
		
		if( first_render_time == 0 )
			first_render_time = (int)SystemClock.uptimeMillis();

		boolean draw_softbuttons_bar_darnit = false;
		int slide_down_offs_y__zero_if_static=0;
		
		// The bar slides out only after 5 seconds from the first render, over 1500 ms. Example:
		// bar height 60 at 750 ms gives an offset of 30. After 1500 ms the bar is no longer drawn
		// at all.
		if( applet.dph_slide_out_softbuttons &&  (int)SystemClock.uptimeMillis() - first_render_time > 5000 ) {
			if( first_softbutton_slide_out_time == 0 ) {
				first_softbutton_slide_out_time = (int)SystemClock.uptimeMillis();
			}
			
			int slide_msec = (int)SystemClock.uptimeMillis() - first_softbutton_slide_out_time;
			if( slide_msec < 1500 ) {
				draw_softbuttons_bar_darnit = true;
				slide_down_offs_y__zero_if_static = sb_bar_h * slide_msec/1500;
				
				applet.full_redraw = true;
			}
		} else {
			draw_softbuttons_bar_darnit = true;
		}
			
		if( draw_softbuttons_bar_darnit )
			DrawSoftbuttonBar(score, slide_down_offs_y__zero_if_static);
		
				
		applet.custom_game.draw();

		if( applet.custom_game.gameover ) {

			// The fade advances by the real frame gap, clamped: negative becomes 0, over 5 s
			// becomes 10, and anything else is capped at 60 ms per frame.
			int ms = (int)SystemClock.uptimeMillis() - applet.custom_game.gameover_last_fade_time;
			applet.custom_game.gameover_last_fade_time = (int)SystemClock.uptimeMillis();

			
			
			if( ms < 0 )
				ms = 0;
			if( ms > 5000 )
				ms = 10;  //perf hit occurred, just skip ahead a little

			if( ms > 60 )
				ms = 60;
			
			// The fade holds while sparkles are active, so fireworks wait for both to finish.
			if( !applet.custom_game.sparkle__active ) {
				applet.custom_game.gameover_fade_time_remaining -= ms;
			}
			

			
			if( applet.custom_game.gameover_fade_time_remaining < 0 )
				applet.custom_game.gameover_fade_time_remaining = 0;
			
			
			// Overlay opacity in percent rises from 0 to 80 as the remaining fade time drops from
			// 500 to 0. Example: 250 remaining gives 40%, which is 102 on the 0-255 scale; fully
			// faded gives 204.
			int overlay_alpha = 80 * (500-applet.custom_game.gameover_fade_time_remaining)/500;
			
			
			applet.SetAlpha(overlay_alpha*255/100);
			applet.SetColor(0);
			applet.FillRect(0, 0, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead);

			applet.SetAlpha(255);
		}
		
		
		if( fireworks != null ) {
			fireworks.paint();

			// Waits for the sound manager to go idle, then picks one of four victory tunes. It
			// does a linear congruential step on the uptime, masks off the sign, drops the low 8
			// bits and takes % 4, giving victory1 to victory4.
			if( !played_win_sound_already ) {
				if( applet.m_GS60_SoundMgr.IsIdle() ) {
					played_win_sound_already = true;
					//pick one of 4 victory tunes with a linear congruential step
					int b = 1664525 * ((int)SystemClock.uptimeMillis() & 0x7FFFFFFF) + 1013904223;
					b = b & 0x7FFFFFFF;
					b = b >> 8;
					b = b % 4;
					applet.m_GS60_SoundMgr.Unload(applet.Sound_WinMusic);
					applet.m_GS60_SoundMgr.Load(applet.Sound_WinMusic, "/victory"+(b+1), false);
					applet.m_GS60_SoundMgr.Play(applet.Sound_WinMusic, 100, 0);
				}
			}
			
			
		} else if( applet.custom_game.gameover 
				   && applet.custom_game.gamewon
				   && !applet.custom_game.sparkle__active
				   && applet.custom_game.gameover_fade_time_remaining == 0
		) {
			//create an instance of a Fireworks object to render the fireworks that animate as a win sequence terminator
			//(after the fade has been completed !!)
			fireworks = new PROJ_Fireworks(applet);
		}
		
		
		
		// The selection highlight is drawn only with no dialog and no card slide in progress.
		if( applet.dialogs.size() == 0 && !applet.custom_game.SlideCards_InProgress() ) {
			applet.custom_game.drawHighlight();
		}
		
		if( applet.dialogs.size() != 0 && !applet.custom_game.SlideCards_InProgress() && (applet.custom_game.AutodealDone() || !applet.custom_game.autodeal__really_a_card_slide)	)  //don't render dialog boxes while we're doing an autodeal slide
			((GS60_DialogBox) applet.dialogs.firstElement()).paint();


		// Time spent with a dialog up, during an autodeal that is not a card slide, or in the
		// tutorial is left out of the scoring clock.
		if( applet.dialogs.size() != 0 )
			msec = 0;
		
		if( !applet.custom_game.AutodealDone() && !applet.custom_game.autodeal__really_a_card_slide )
			msec = 0;
		
		
		if( applet.custom_game.tutorial_mode )
			msec = 0;
		
		applet.custom_game.scoring_helper__elapsed_msec += msec;

		
		//flip buf and reset one-shot timer
		applet.PageFlip();
		// The first argument is 100 while the game is over and 5 otherwise.
		applet.ResetOneShotTimer( applet.custom_game.gameover ? 100 : 5 , true);
		

		
		// -1 means no leaderboard deal is selected. Otherwise a day rollover detected here opens
		// menu 370.
		if( applet.menu_mgr.leaderboard_selected_deal != -1 ) {
			applet.CheckForDayRollOver(2);
			if( applet.new_date_detection_state != 0 ) {
				applet.menu_mgr.ActivateMenu(370);
			}
		}
	
	}
	
	

	
	
	
	@Override
	public void touchEvent(int pressed_or_released_or_drag) {
		boolean force_pause = false;
		
		if( !applet.custom_game.AutodealDone() && applet.dialogs.size() == 0 && !applet.custom_game.tutorial_mode )
			force_pause = true;

		
		if( applet.custom_game.SlideCards_InProgress() )
			force_pause = true;
		
		if( applet.dialogs.size() != 0 && pressed_or_released_or_drag == 2 ) {   //drag
			// A purely vertical drag over a dialog becomes key 11 for delta -1 and key 10
			// otherwise. It is not a forced pause, so the drag is also forwarded to the game
			// handler.
			if( applet.touchscreen_gesture__significant_delta_y != 0 && applet.touchscreen_gesture__significant_delta_x==0  ) {
				if( applet.touchscreen_gesture__significant_delta_y == -1 )
					applet.propagateKeyPressedAndReleased(11);
				else
					applet.propagateKeyPressedAndReleased(10);
			} else {
				force_pause = true;
			}
		}
		
			

		
		if( force_pause ) {
			
			if( pressed_or_released_or_drag == 0 ) {   //pressed
				keyPressed(1);
			}
			
		} else {
			applet.custom_game.ConsolidatedTouchEventHandler(pressed_or_released_or_drag);
		}
		
	}
	
	
	
	
	@Override
	public void keyReleased(int keyCode) {
	} //keyReleased	
	
	

	@Override
	public void keyPressed(int keyCode) {

		
		boolean undo=false, menu=false, tilt__right_click=false;
		
		if( keyCode == 4 )
			if( applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] )
				undo = true;
			else
				tilt__right_click = true;
		if( keyCode == 2 )
			menu = true;
		if( keyCode == 3 )
			menu = true;
		if( keyCode == 1 )
			tilt__right_click = true;


		
		// In the tutorial, select-like keys (1, 11, 56, 53, 4) advance the dialog or send action 4
		// to the game. Keys 2 and 3 end the tutorial, clearing all dialogs first. Keys 10 and 50
		// only reach a dialog.
		if( applet.custom_game.tutorial_mode && applet.custom_game.done_showing_intro ) {

			
			if( keyCode == 1
			 || keyCode == 11
			 || keyCode == 56
			 || keyCode == 53
			 || keyCode == 4
					) {
				if( applet.dialogs.size() != 0 ) {
					((GS60_DialogBox) applet.dialogs.firstElement()).keyPressed(keyCode);
				} else {
					applet.custom_game.ConsolidatedKeyHandler(4);
				}
			} else if( keyCode == 2 || keyCode == 3 ) {
				applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] = true;
				if( applet.dialogs.size() != 0 ) {
					while( applet.dialogs.size() != 0 ) {
						applet.dialog_needs_repaint = true;
						applet.dialogs.removeElementAt(0);
					}
				}
				applet.custom_game.ConsolidatedKeyHandler(5);   //end the tutorial
				
			} else if( keyCode == 10 || keyCode == 50 ) {
				if( applet.dialogs.size() != 0 ) {
					((GS60_DialogBox) applet.dialogs.firstElement()).keyPressed(keyCode);
				}
			}
			
		} else if( 
 				!applet.custom_game.AutodealDone() 
				&& (applet.dialogs.size()==0 || applet.custom_game.autodeal__really_a_card_slide)
				&& !applet.custom_game.tutorial_mode
		) {
			applet.custom_game.AutodealKeyPressed(false) ;
		} else if( applet.custom_game.SlideCards_InProgress() ) {
			applet.custom_game.SlideCards_KeyPressed(false);
		} else {
			if( applet.dialogs.size() != 0 ) {
				int dialog_id = ((GS60_DialogBox) applet.dialogs.firstElement()).dialog_id;
				// On a won game undo is turned into menu, so undo cannot reopen a finished win.
				if( undo && applet.custom_game.GameOverAndWon() )  { undo = false; menu = true; }
				// With dialog 1 on top only key 2 acts: the dialog gets the key and then the whole
				// queue is cleared. Key 3 does nothing here.
				if( dialog_id == 1 && menu ) {
					if( keyCode == 2 ) {
						((GS60_DialogBox) applet.dialogs.firstElement()).keyPressed(keyCode);
						while( applet.dialogs.size() != 0 ) {
							applet.dialog_needs_repaint = true;
							applet.dialogs.removeElementAt(0);
						}
					}
				} else if( dialog_id != 2 || (keyCode != 11 && keyCode != 56) ) {
					((GS60_DialogBox) applet.dialogs.firstElement()).keyPressed(keyCode);
				}

				
				// When a dialog with id 5 closes, the game checks for an automatic move and
				// processes the result. If dialogs remain, the new first one is tagged 5 so the
				// check still runs when the queue empties.
				if( dialog_id == 5 ) {
					if( applet.dialogs.size() == 0 ) {
						while( applet.dialogs.size() != 0 ) {
							applet.dialog_needs_repaint = true;
							applet.dialogs.removeElementAt(0);
						}
						applet.custom_game.ProcessRetval( applet.custom_game.autoMoveOpportunity());
					} else {
						//keep the remaining dialog identified as the same kind
						((GS60_DialogBox) applet.dialogs.firstElement()).dialog_id = 5;
					}
				}
				
				
				if( applet.dialog_needs_repaint )
					applet.ForceRepaint();
				
				// The rest of the method runs only after the last dialog has closed.
				if( applet.dialogs.size() != 0 )
					return;
				
				
				// Closing the tip with select (1, 4 or 53) starts the tutorial. Closing it with
				// menu or key 2 marks the game as started and swaps the right softbutton to the
				// menu symbol.
				if( dialog_id == 2 ) {
					//came from one-time-tip dialog
					
					if( keyCode == 1 || keyCode == 4 || keyCode == 53 ) {
						//start tutorial
						applet.custom_game.done_showing_intro = true;
						applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] = false;
						applet.custom_game.TutorialStartup();
					} else if( menu || keyCode == 2 ) {
						applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] = true;
						assignSoftButton(false);
						applet.custom_game.done_showing_intro = true;
					}
					
				} else if( dialog_id == 1 ) {
					applet.tutorial_prompt_to_view_text_bitmask |= (1<<applet.custom_game.game_id);
					applet.game_really_start__done_intro_and_tutorial[applet.custom_game.game_id] = false;
					applet.custom_game.CREATE_SOLITAIRE_DIALOG(applet.external_text_mgr.GetString(0, 144), true, true);
					((GS60_DialogBox) applet.dialogs.firstElement()).dialog_id = 2;
				}
				
				
				// On a finished game any other key counts as select, so it reaches the game-over
				// menu.
				if( applet.custom_game.gameover ) {
					if( undo == false && menu == false && tilt__right_click == false )
						tilt__right_click = true;
				}
				
				// After a dialog, only undo, or menu/select on a finished game, carries on to the
				// handling below.
				if( !undo && ((!menu && !tilt__right_click) || !applet.custom_game.gameover) )
					return;
				
			} //dialogs.size() != 0
			
			
			
			// Menu or select on a finished game opens menu 550 when won and menu 242 when lost;
			// the loss menu is minimal when select opened it. Only undo on a lost game gets past
			// this block.
			if( applet.custom_game.gameover ) {
				if( tilt__right_click || menu ) {
					if( applet.custom_game.gamewon ) {
						applet.menu_mgr.ActivateMenu(550);
						return;
					}
					minimal_pause_menu_due_to_loss = tilt__right_click;
					if( !applet.destroy_app_called )
						applet.menu_mgr.view_stats_index = applet.GetCurStatIndex();
					applet.menu_mgr.ActivateMenu(242);
					return;
				}
				if( !undo || applet.custom_game.gamewon )
					return;
			}
			
			
			int gbb_retval = 0;
			
			if( undo || menu ) {
				// Undo with a source pile selected only cancels the selection.
				if( !menu && applet.custom_game.key_control_src_selected ) {
					applet.custom_game.DeselectSelectedPile();
					return;
				}
				
				if( undo ) {
					performUndoAction();
					return;
				}
				
				if( menu ) {
					applet.m_GS60_SoundMgr.Play(applet.Sound_MenuBack, 50, 0);
					minimal_pause_menu_due_to_loss = false;
					applet.menu_mgr.ActivateMenu( 8 );
					return;
				}
			}
			
			
			// Keys 10-13 move the cursor up, down, left and right through game actions 2, 3, 0 and
			// 1.
			switch( keyCode ) {

			case 10:
				applet.custom_game.ConsolidatedKeyHandler( 2 );   //up
				break;
			case 11:
				applet.custom_game.ConsolidatedKeyHandler( 3 );   //down
				break;
			case 12:
				applet.custom_game.ConsolidatedKeyHandler( 0 );   //left
				break;
			case 13:
				applet.custom_game.ConsolidatedKeyHandler( 1 );   //right
				break;

			default:
				// Select sends action 4. With the hotkey interface every other key goes to
				// HotkeyPressed. Otherwise keypad digits are mapped: 1 home, 2/4/6/8 directions, 5
				// action 4.
				if( tilt__right_click ) {
					gbb_retval = applet.custom_game.ConsolidatedKeyHandler(4);
					break;
				}
				if( applet.custom_game.SYSOPT_HOTKEY_INTERFACE ) {
					gbb_retval = applet.custom_game.HotkeyPressed(keyCode);
					applet.full_redraw = true;
					break;
				}
				
				//keypad digits
				switch( keyCode ) {
				case 49:   //'1'
					applet.custom_game.HomeKeyPressed( );
					applet.full_redraw = true;
					break;
				case 50:   //'2'
					applet.custom_game.ConsolidatedKeyHandler( 2 );
					break;
				case 52:   //'4'
					applet.custom_game.ConsolidatedKeyHandler( 0 );
					break;
				case 53:   //'5'
					gbb_retval = applet.custom_game.ConsolidatedKeyHandler( 4 );
					break;
				case 54:   //'6'
					applet.custom_game.ConsolidatedKeyHandler( 1 );
					break;
				case 56:   //'8'
					applet.custom_game.ConsolidatedKeyHandler( 3 );
					break;
				default:
					applet.full_redraw = true;
					break;
				} //inner switch
				break;
			} //switch keyCode
			
			// Bit 0x40 marks a completed move. The sounds below are picked by bit priority: 0x10,
			// then 2 (which also commits the sparkle), 0x40, 0x80 (good when bit 1 is set, bad
			// otherwise), then 0x20 for select.
			if( (gbb_retval & 0x40) != 0 ) {
				applet.custom_game.MADE_A_MOVE();
			}
			
			try {
				if( (gbb_retval & 0x10) != 0 )
					applet.m_GS60_SoundMgr.Play( applet.Sound_MoveHome, 50, 0);
				else if( (gbb_retval & 2) != 0 ) {
					applet.m_GS60_SoundMgr.Play( applet.Sound_MoveHome, 50, 0);
					applet.custom_game.SparkleCommit();
				}
				else if( (gbb_retval & 0x40) != 0 )
					applet.m_GS60_SoundMgr.Play( applet.Sound_MoveGood, 50, 0);
				else if( (gbb_retval & 0x80) != 0 ) {
					if( (gbb_retval & 1) != 0 )
						applet.m_GS60_SoundMgr.Play( applet.Sound_MoveGood, 50, 0);
					else
						applet.m_GS60_SoundMgr.Play( applet.Sound_MoveBad, 50, 0);
				}
				else if( (gbb_retval & 0x20) != 0 )
					applet.m_GS60_SoundMgr.Play(applet.Sound_CardSelect, 40, 0);
			}catch(Exception e) {}
			
			
			
			applet.custom_game.SparkleCancel();
			applet.ResetOneShotTimer(0, true);
		}
		
	} //keyPressed	
	
	
	
	/**
	 * Steps back one history state unless the game is over and won. On success it also takes back
	 * consecutive-move bonuses for each card the undo removed. Success or not, it clears game
	 * over, the selection and all dialogs, then resyncs the game and cursor and repaints.
	 */
	public void performUndoAction() {
		
		if( !applet.custom_game.gameover || (!applet.custom_game.gamewon ) ) {
		
			int consecutive_score_cnt =  applet.custom_game.cur_layout.GetConsecutiveScoringMoves()-1;   ////-1 because the cur undo state preserves the previous consecutive streak count (that must then be removed from the score)
			
			// Counted before the undo so the number of cards it removes is before minus after.
			int undone_card_change = applet.custom_game.customScoringCardCount();		//DETECT CARDS
			
			// Any return value other than 1 counts as a failed undo and only plays the bad-move
			// sound.
			if( applet.custom_game.hist_buf.undo() == 1 ) {
				
				applet.m_GS60_SoundMgr.Play(applet.Sound_MoveUndo, 50, 0);
				
				///----Instrumentation:
				applet.custom_game.scoring__number_of_undos++;
				
				int new_cards = applet.custom_game.customScoringCardCount();		//DETECT CARDS
				
				//take back the consecutive-move bonuses awarded for the cards that were just undone:
				for( int i=0;i<undone_card_change-new_cards;++i) {
					if( consecutive_score_cnt < 0 )
						consecutive_score_cnt = 0;
					applet.custom_game.scoring__cumulative_consecutive_scoring_move_score -= applet.custom_game.custom_scoring__multiplier__per_consecutive_scoring_move * consecutive_score_cnt;
					consecutive_score_cnt--;
				}
				
				
				// The win/lose dialog image is released, since an undone game no longer ends in
				// that result.
				if( applet.win_lose_dialog_image != null )
					if( applet.win_lose_dialog_image.isLoaded() )
						if( applet.win_lose_dialog_image != null ) {   //check again (in case multithreading surprizes)
							applet.win_lose_dialog_image.ReleaseImage();
						}
				
			} else {
				applet.m_GS60_SoundMgr.Play(applet.Sound_MoveBad, 50, 0);
			}
			
			applet.custom_game.gameover = false;
			applet.custom_game.key_control_src_selected = false;
			
			
			//Clear any old dialogs
			while( applet.dialogs.size() != 0 ) {
				applet.dialog_needs_repaint = true;
				applet.dialogs.removeElementAt(0);
			}
			
			applet.custom_game.customUndoRedo();
			applet.custom_game.SetCursorPos(applet.custom_game.GetCursorPos());
			
			applet.ForceRepaint() ;
		}
		
	}

}
