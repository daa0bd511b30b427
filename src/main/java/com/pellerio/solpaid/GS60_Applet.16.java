package com.pellerio.solpaid;
import android.os.SystemClock;

class GS60_Applet
{
    public PROJ_Menu_Mgr menu_mgr;
    public boolean need_to_check_for_day_rollover;
    public int new_date_detection_state;
    public int achievements_available_reward_points;
    public int[] daily_deal_best_scores;
    public int total_wheel_spin_bonus;
    public int leaderboard_button_pressed;
    // bg overlay stuff
    GS60_Android_Image menu_title_logo;
    GS60_Android_Image menu_title_logo_sm;
	GS60_Android_Image menu_text_label;
	GS60_Android_Image menu_score_bar_bg;
	GS60_Android_Image menu_credit_bar_bg_overlay;
	GS60_Android_Image[] menu_credit_bar_bg = new GS60_Android_Image[6];
	GS60_Android_Image menu_bar_icon;
	GS60_Android_Image[] menu_button;
	GS60_Android_Image menu_label_sync_score;
    private int time__last_draw_menu_bg_overlay;
    public int rc_box_flash_time;
    private GS60_Applet applet;
    
    public int tracking__time_focus_time;
    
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
}
