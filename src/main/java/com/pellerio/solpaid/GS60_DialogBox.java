/*
 * Shows a paged, timed text dialog from the applet's dialogs queue, placed according to the screen
 * size and an optional avatar image. On its first paint, and again whenever the screen size
 * changes, paint lays out the box and paginates the text with RecalcNumPages, which measures pages
 * through drawPage. Later paints apply the page moves that keyPressed recorded in up_hit and
 * down_hit. keyPressed and paint both remove entries from the front of applet.dialogs and set
 * applet.dialog_needs_repaint.
 */
package com.pellerio.solpaid;

import android.os.SystemClock;

class GS60_DialogBox {

	private GS60_Applet applet;
	
	private String body;
	public int dialog_id;
	private boolean persist_upon_keypress;
	private int duration;
	/**
	 * Stays 0 until the first layout, and keyPressed ignores all input while it is 0; after that
	 * it holds the uptime at which drawing may start.
	 */
	public int first_render_time;
	private int render_delay;
	public int cur_page;
	private int total_pages;
	/**
	 * page_start_char[n] is the text offset where page n begins; a negative value after the last
	 * page marks the end of the text.
	 */
	private int[] page_start_char = new int[128];
	
	private boolean up_hit;
	private boolean down_hit;
	private int alignment;
	
	public int flags;
	
	
	public boolean avatar_in_use;
	public String avatar_specification;
	private GS60_Android_Image avatar;
	private int avatar_w;
	private int avatar_h;
	private int avatar_x;
	private int avatar_y;
	private int avatar_x_offset;
	private int avatar_y_offset;
	
	private int color_text;
	private int color_border_lit;
	private int color_border_dim;
	private int color_bg;
	private int color_scrollbar_border;
	private int color_scrollbar_fill;
	private int color_scrollbar_arrow_lit;
	private int color_scrollbar_arrow_lit_modulator;
	private int color_scrollbar_arrow_dim;
	
	public int graphical_frame__extra_text_voff;
	public GS60_GraphicalFont font;
	
	private int prev_screen_wh;
	private int x;
	private int y;
	private int w;
	private int h;
	
	private int num_bad_wraps;
	
	private int total_lines;
	
	
	private boolean scroll_bar;
	private int scroll_bar_y;
	private int scroll_bar_h;
	
	// "in" stands for "input"
	public GS60_DialogBox(GS60_Applet applet_in, String body_in, int alignment_in, 
			boolean persist_upon_keypress_in, int duration_in) {
		applet = applet_in;
		body = body_in;
		dialog_id = 0;
		persist_upon_keypress = persist_upon_keypress_in;
		duration = duration_in;
		first_render_time = 0;
		page_start_char[0] = 0;
		cur_page = -1;
		up_hit = false;
		down_hit = false;
		alignment = alignment_in;
		
		flags = 0;
		avatar_in_use = false;
		avatar_x_offset = 0;
		avatar_y_offset = 0;
		
		color_text 		= 0xFFFFFF;
		color_border_lit = 0x81B8E6;
		color_border_dim = 0x19456B;
		color_bg      	= 0x000000;
		color_scrollbar_border = 0xB4B4B4;
		color_scrollbar_fill   = 0xFFFFFF;
		color_scrollbar_arrow_lit = 0xFFFFFF;
		color_scrollbar_arrow_dim = 0xB4B4B4;
		font = applet.graphical_font_text;
		
		prev_screen_wh = 0;
	}
	
	/**
	 * Measures pages without drawing and counts them, adding up the bad wraps and the line counts
	 * that DrawWrappedText reports for each page. The loop stops at the first page whose stored
	 * next-page start is negative. A null body counts as one page of one line.
	 */
	private void RecalcNumPages() {
		if (body == null) {
			total_pages = 1;
			total_lines = 1;
		} else {
			num_bad_wraps = 0;
			total_pages = 0;
			total_lines = 0;
			do {
				drawPage(total_pages++, false, false);
				num_bad_wraps+=applet.drawwrappedtext_bad_wrap_count;
				total_lines  +=applet.drawwrappedtext_line_count;
				
			} while (page_start_char[total_pages] >= 0);
		}
	}
	
	private void drawPage(int cur_page_in, boolean draw, boolean dont_trust_cached_page_starts) {
		// The text area is narrower than the box by twice (border + 1), where the border is
		// positional_data[0][25], or 1 when positional_data is null, and by 6 more when there is a
		// scroll bar. For example, w = 300 with a border of 1 gives 296, or 290 with a scroll bar.
		int box_w = w;
		box_w-=2*( ((applet.positional_data != null) ? (applet.positional_data[0][25]) : 1)+1);
		if (scroll_bar) {
			box_w-=6;
		}
		if (avatar_in_use) { 
			applet.DrawWrappedText_SetAvoidanceBox(0+avatar_x-0, 0+avatar_y-2, avatar_w + 0, avatar_h+2);
		}
		applet.drawwrappedtext_dont_draw_straddler_at_bottom = true;

		// The value that DrawWrappedText returns is cached as the start of the next page. Passing
		// -1 as the start makes it ignore the cached start for this page.
		page_start_char[cur_page_in+1] = 
		applet.DrawWrappedText(
				draw,  
				body, 				
				0+x+ ((applet.positional_data != null) ? (applet.positional_data[0][25]) : 1)+1 + ((alignment == 1) ? (box_w >> 1) : 0), 
				0+y+graphical_frame__extra_text_voff+  ( (applet.positional_data != null) ? (applet.positional_data[0][25]) : 1)+1, 
				box_w, 
				h- (((applet.positional_data != null) ? (applet.positional_data[0][25]) : 1)+1)*2, 
				0, 0, 				
				4, 
				0,
				alignment, 
				(dont_trust_cached_page_starts ? (-1) : page_start_char[cur_page_in])
		);
		
	}
	
	public void AssignColors(int color_bg_in, int color_text_in, 
			int color_border_lit_in, int color_border_dim_in,
			int color_scrollbar_fill_in, int color_scrollbar_border_in, 
			int color_scrollbar_arrow_dim_in, int scrollbar_arrow_lit_in) 
	{
		color_text 		= 	color_text_in;
		color_border_lit = 	color_border_lit_in;
		color_border_dim = 	color_border_dim_in;
		color_bg      	=	color_bg_in;
		color_scrollbar_fill = color_scrollbar_fill_in;
		color_scrollbar_border     = color_scrollbar_border_in;
		color_scrollbar_arrow_lit = scrollbar_arrow_lit_in;
		color_scrollbar_arrow_dim = color_scrollbar_arrow_dim_in;
		// The arrow modulator color is computed from the lit arrow color and the background (1,
		// 2), so it changes whenever the colors are assigned.
		color_scrollbar_arrow_lit_modulator = applet.ModulateTwoColors(
				color_scrollbar_arrow_lit, color_bg_in, 1,2);
		 
	}
	
	/**
	 * render_delay is also increased because the first paint resets first_render_time to the
	 * current uptime plus render_delay, so the delay still applies when this is called before the
	 * first paint.
	 */
	public void DelayRendering(int delay_in_millis) {
		first_render_time+=(delay_in_millis);
		render_delay+=(delay_in_millis);
	}
	
	/**
	 * Returns how many dialogs were removed from the front of applet.dialogs. Page changes only
	 * set flags here; the next paint applies them.
	 */
	public int keyPressed( int key_in) {
		int ret = 0;
		// The 100 ms window after the start of drawing stops a key press that is already under way
		// from closing the dialog.
		if (first_render_time == 0 ||
			(int) SystemClock.uptimeMillis() - first_render_time < 100) // some debounce
			return 0;
		
		applet.dialog_needs_repaint = true;
		
		// map number keys onto the soft/up keys
		if (key_in == 53) key_in = 1;
		// The mappings run one after another, so 56 becomes 11 and then 1; 53 and 11 end as 1, and
		// 50 ends as 10.
		if (key_in == 56) key_in = 11;
		if (key_in == 50) key_in = 10;
		if (key_in == 11) key_in = 1;
		
		if (key_in == 10) {
			up_hit = true;			
		} else 
		if (cur_page < total_pages-1 && 
			(key_in == 1 || key_in == 4)) {
			down_hit = true;
		} else if (!persist_upon_keypress) 
		if (key_in == 1 || key_in == 2 ||
			key_in == 4  || key_in == 3) {
			applet.dialog_needs_repaint = true;
			
			applet.dialogs.removeElementAt(0);
			ret++;

			
			// Keys 2 and 3 also close the dialogs queued behind this one, stopping at the first
			// one that is null, persists, or lacks flag bit 4.
			if (key_in == 2 || 
					 key_in == 3) {
				while(applet.dialogs.size() != 0) {
					GS60_DialogBox cand = (GS60_DialogBox) applet.dialogs.firstElement();
					if (cand == null || cand.persist_upon_keypress ||
					   (cand.flags & 4) == 0) break;
					applet.dialog_needs_repaint = true;					
					applet.dialogs.removeElementAt(0);
					ret++;
				}
			}
		}
		
		return ret;
	}
	
	public void paint() {

		applet.dialog_needs_repaint = false;
		int cur_screen_wh = 0;
		cur_screen_wh += applet.dph_screen_w__use_macro_instead;
		// Width and height are packed as (w << 16) + h, so a change in either one forces a new
		// layout.
		cur_screen_wh = (cur_screen_wh<<16);
		cur_screen_wh+= applet.dph_screen_h__use_macro_instead;
		
		if (cur_screen_wh != prev_screen_wh) {
			prev_screen_wh = cur_screen_wh;
			cur_page = -1;
			page_start_char[0] = 0;
		}
				
		if (applet.text_frame != null && !applet.text_frame.isLoaded()) {
		}
		int pw = applet.text_frame.getWidth();
		int ph = applet.text_frame.getHeight();
		
		font.SetFontAndColor(color_bg, color_text, 0);
		
		if (cur_page < 0) {
			first_render_time = (int) SystemClock.uptimeMillis() + render_delay;
			graphical_frame__extra_text_voff = 0;
			
			if (avatar_in_use) {
				if (avatar == null) avatar = new GS60_Android_Image();
				avatar.LoadImage(avatar_specification); 
				
				if (avatar == null || !avatar.isLoaded()) {
					avatar_in_use = false;
				} else {
					avatar_h = avatar.getHeight();
					avatar_w = avatar.getWidth();
					avatar_y = 0;
					avatar_x = 0;
					avatar_x+=avatar_x_offset;
					avatar_y+=avatar_y_offset;
					if ((flags & 1) != 0) avatar_y = applet.dph_screen_h__use_macro_instead - avatar_h;
					if ((flags & 2) != 0) avatar_x = applet.dph_screen_w__use_macro_instead - avatar_w;
				}
			}
			
			applet.consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations  = 4;
			cur_page = 0;
			scroll_bar = false;
			// Margins are 1/30 of the width and 1/16 of the height; for example, a 480x320 screen
			// gives x = 16, y = 20, w = 448, h = 280.
			x = applet.dph_screen_w__use_macro_instead/ 30;
			y = applet.dph_screen_h__use_macro_instead/ 16;
			w = applet.dph_screen_w__use_macro_instead - 2*x;
			h = applet.dph_screen_h__use_macro_instead - 2*y;

			
			RecalcNumPages();
			
			// If any line wrapped badly, the side margin shrinks to 3 px and the text is paginated
			// again.
			if (num_bad_wraps > 0) {
				x = 3;
				w = applet.dph_screen_w__use_macro_instead - 2*x;
				RecalcNumPages();
			}
			

			
			if (total_pages > 1) {    // if more than one page, we will make the box as high as possible and draw scroll bar
				scroll_bar = true;
				scroll_bar_y = y + ((applet.positional_data != null) ? (applet.positional_data[0][25]) : 1);
				scroll_bar_h = h - ((applet.positional_data != null) ? (applet.positional_data[0][25]) : 1)*2;
				// Pagination runs again because the scroll bar takes 6 px from the text width.
				RecalcNumPages();
			}else {						// else, just size the box to the text it contains
				int preferred_h;
				drawPage(0, false, true);
				// In this branch the height is the value drawPage stores in page_start_char[1],
				// plus twice (border + 1).
				preferred_h = 	page_start_char[1] + 
				2 * (((applet.positional_data != null) ? (applet.positional_data[0][25]) : 1)+1);
				h = preferred_h;
				// The box is at least two thirds of the frame's height, and the spare height is
				// split evenly as a top text offset; with ph = 90 and h = 40, voff = 10 and h =
				// 60.
				if (h < ph*2/3) {
					graphical_frame__extra_text_voff = (ph*2/3 - h) >> 1;
					h = ph*2/3;
				}
				
				if (avatar_in_use) {
					
					// With flag bit 1 clear, the box starts just below the avatar. Each pass after
					// the first moves the box up 1 px and switches to left alignment, then
					// measures the text again, until the height fits above the bottom margin.
					if ((flags & 1) == 0) {
						y = avatar_h + 2;
						h = applet.dph_screen_h__use_macro_instead - 2*(applet.dph_screen_h__use_macro_instead/ 16) - avatar_h;
						boolean first = true;
						while(true) {
							if (!first) {
								y--;
								alignment = 0;  // relax to left justified
							}
							first = false;
							drawPage(0, false, true);
							h = 	page_start_char[1] + 
							2 * (((applet.positional_data != null) ? (applet.positional_data[0][25]) : 1)+1);

							if (h < (applet.dph_screen_h__use_macro_instead- applet.dph_screen_h__use_macro_instead/16) - y) {
								break;
							}
						}
							
							
						
					} else {
						// With flag bit 1 set, the box sits 2 px above the avatar when there is
						// room; otherwise it keeps its place and the text is left aligned.
						if (y + h + 2 < (applet.dph_screen_h__use_macro_instead - avatar_h)) {
							y = (applet.dph_screen_h__use_macro_instead - avatar_h) - 2 - h;
						} else {
							alignment = 0;											
						}

						
					}
				} else {
					y = (applet.dph_screen_h__use_macro_instead-h)>>1;
					// Flag bit 8 moves the box to the bottom of the screen instead of centering
					// it.
					if ((flags & 8) != 0) {
						y = (applet.dph_screen_h__use_macro_instead-h);
					}
				}
			}  
			
			// Alignment 3 becomes centered (1) for up to three lines when there is no avatar, and
			// left aligned (0) in every other case.
			if (alignment == 3) {
				alignment = (total_lines <= 3 && !avatar_in_use) ? 
				1 : 0;
			}
				
			
		} else {
			if (up_hit) {
				// Page moves are clamped, so extra up or down presses at either end do nothing.
				if (cur_page > 0) cur_page--;
				up_hit = false;
			}
			if (down_hit) {
				if (cur_page < total_pages-1) cur_page++;
				down_hit = false;
			}
		}
		
		// Nothing is drawn and the duration does not run until the current uptime reaches
		// first_render_time.
		if ((int) SystemClock.uptimeMillis() - first_render_time >= 0) {
			if (body == null) {
				applet.PROJ_DrawCustomDialogBox(this);
			} else {
				applet.DrawExpandingBox(applet.text_frame, 0+x, 0+y, w, h, pw, ph, pw/3, ph/3);
				font.SetFontAndColor(color_bg, color_text, 0);
				drawPage(cur_page, true, false);
				applet.DrawScrollBar(total_pages, cur_page, 1, cur_page, 
						(applet.dph_screen_w__use_macro_instead>>1)+0,
						0+scroll_bar_y,
						scroll_bar_h,
					    color_scrollbar_border,
					    color_scrollbar_fill,
					    color_scrollbar_arrow_lit,
					    color_scrollbar_arrow_lit_modulator,
					    color_scrollbar_arrow_dim);
				if (avatar != null && avatar.isLoaded()) {
					avatar.DrawImage(0+avatar_x,0+avatar_y, 0xFFFFFF, 0);
				}
				
			}
				
			// Once duration milliseconds have passed since drawing began, the front entry of
			// applet.dialogs is removed; a duration of 0 never expires.
			if (duration != 0 && (int) SystemClock.uptimeMillis() - first_render_time > duration) {
				applet.dialog_needs_repaint = true;
				applet.dialogs.removeElementAt(0);
			}
		} // end if enough time has elapsed since dialog box created				
		
		// A full-screen hotspot is registered on every paint, not only while the dialog is being
		// drawn.
		applet.Touchscreen_HotspotRegistry_AddHotspot(
				0, 0, 
				applet.dph_screen_w__use_macro_instead,
				applet.dph_screen_h__use_macro_instead,
				1, 24);
		
	}
	

	
}
