package com.pellerio.solpaid;
import android.os.SystemClock;

class GS60_Applet {

	public GS60_Canvas cur_canvas;
	public GS60_Canvas cur_canvas__secondary;
	private int[] png_checksum__crc_table = new int[256];    
	private boolean png_checksum__crc_table_computed;
	public byte[] achievements_type;
	public byte[] achievements_maximum;
	public byte[] achievements_tracker;
	private GS60_Applet applet;
	public byte[] achievements_cur_completion;
	public int[] achievements_last_complete_count;
	public int touchscreen__cur_time;
    private int touchscreen__press_x__UNMODIFIABLE;
    private int touchscreen__press_y__UNMODIFIABLE;
	public int dph_screen_y_offset_due_to_ad_banners;
	public int touchscreen__prev_x;
	public int touchscreen__press_x;
	public int touchscreen__cur_x;
	public int touchscreen__press_time;
	public int touchscreen__prev_time;
	public void incrementAchievement(int achievement_id) {

		 // No bounds check is made. The id must lie in the range the achievement arrays cover,
		 // starting at 918.
		 int achievement_index = achievement_id - 918;
		 
		// a once-only achievement that was already completed is not tracked again
		if (achievements_total_complete_count[achievement_index] > 0 && achievements_type[achievement_index] == 0) {
			return;
		}

		achievements_tracker[achievement_index]++;
		
		// Completion needs an exact match. Repeatable achievements (type 1) restart from 0 after
		// it.
		if (achievements_tracker[achievement_index] == achievements_maximum[achievement_index]) {
			
			achievements_total_complete_count[achievement_index]++;
			achievements_last_complete_count[achievement_index]++;
			
			// repeatable achievements start counting again
			if (achievements_type[achievement_index] == 1) {
				achievements_tracker[achievement_index] = 0;
			}
			
			achievements_cur_completion[achievement_index] = 1;
			
			// track achievement completion
			applet.UsageTracking_Increment(0, achievement_index + 5006,1);
		}
		
	}
	public int[] achievements_total_complete_count;
	public int touchscreen__press_y;
	public int touchscreen__prev_y;
	public int touchscreen__cur_y;
	public boolean touchscreen__held;
	public boolean touchscreen_gesture__release_in_place;
	public int touchscreen_gesture__significant_delta_x;
	public int touchscreen_gesture__significant_delta_y;
	public void initialize(sCustomSolitaireGameBase custom_game) {
		this.custom_game = custom_game;
	}
	public boolean itemExist(int list_id, int background_id) {

		int item_index;
		int item_type_index;

		item_index = getRewardsStoreItemIndex(list_id);
		item_type_index = getRewardsStoreItemType(list_id);

		// Type 0 is a card back and type 1 a table background image. Any other type reports false.
		if (item_type_index == 0) {
			return cardBackExist(item_index);
		} else if (item_type_index == 1) {
			return GS60_Android_Image.ImageExists("/table_" + getBackgroundImageNumber(background_id) + ".png");
		}

		return false;
	}
	public void myAppMovedToBackground() {
		// The flag makes repeated background calls no-ops.
		if (background_flag != true) {
			background_flag = true;
			PROJ_appMovedToBackground();
			if (cur_canvas != null) {
				cur_canvas.appMovedToBackground();
			}
			if (cur_canvas__secondary != null) {
				cur_canvas__secondary.appMovedToBackground();
			}

			BuiltinAssetDownloadMgr_Save(false);		
		}
	}
	public void myAppMovedToForeground() {

		if (background_flag != false) {
			background_flag = false;	
			PROJ_appMovedToForeground();
			if (cur_canvas != null) {
				cur_canvas.appMovedToForeground();
			}
			if (cur_canvas__secondary != null) {
				cur_canvas__secondary.appMovedToForeground();
			}

			BuiltinAssetDownloadMgr_Save(true);
		}
	}
	public void myPointerDragged(int x, int y) {
		// Drags and releases are ignored unless a press was seen first.
		if (touchscreen__held) {
			myPointerDraggedOrReleased_Helper(x, y - dph_screen_y_offset_due_to_ad_banners);
			propagateTouchEvent(1);
		}
	}
	public void myPointerPressed(int x, int y) {
		// Touch y is shifted into screen space below the ad banner before it is stored.
		y -= dph_screen_y_offset_due_to_ad_banners;
		
		touchscreen__held = true;
		
		touchscreen_gesture__release_in_place = true;
		
		// initialize all position tracking variables to the press point
		touchscreen__cur_x = x;
		touchscreen__prev_x = x;
		touchscreen__press_x = x;
		touchscreen__press_x__UNMODIFIABLE = x;
		touchscreen__cur_y = y;
		touchscreen__prev_y = y;
		touchscreen__press_y = y;
		touchscreen__press_y__UNMODIFIABLE = y;

		touchscreen__cur_time = (int)SystemClock.uptimeMillis();
		touchscreen__prev_time = touchscreen__cur_time;
		touchscreen__press_time = touchscreen__cur_time;
		
		propagateTouchEvent(0);		
	}
	public void myPointerReleased(int x, int y) {
		if (touchscreen__held) {
			y -= dph_screen_y_offset_due_to_ad_banners;
			
				myPointerDraggedOrReleased_Helper(x, y);
				
				// Swipe deltas are measured from the press copies that only myPointerPressed sets,
				// not from touchscreen__press_x and touchscreen__press_y.
				int delta_x = x - touchscreen__press_x__UNMODIFIABLE;
				int delta_y = y - touchscreen__press_y__UNMODIFIABLE;
				
				if (delta_x < 0) {
					delta_x = -delta_x;
				}
				if (delta_y < 0) {
					delta_y = -delta_y;
				}

				
				touchscreen_gesture__significant_delta_x = 0;
				touchscreen_gesture__significant_delta_y = 0;
				// A swipe must travel at least a twentieth of width plus height on one axis. For
				// 480x800 that is 64 pixels. Otherwise both directions stay 0.
				if (
						delta_x >= (applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20
						||
						delta_y >= (applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20
				) {
					// On a tie the vertical branch wins.
					if (delta_x > delta_y) {
						
						if (x - touchscreen__press_x__UNMODIFIABLE > 0) {
							touchscreen_gesture__significant_delta_x = 1;
						} else {
							touchscreen_gesture__significant_delta_x = -1;
						}

						// x has stronger pull than y, so only consider y if it's
						// close enough
						if (delta_y * 100 > delta_x * 50) {
							if (y - touchscreen__press_y__UNMODIFIABLE > 0) {
								touchscreen_gesture__significant_delta_y = 1;
							} else {
								touchscreen_gesture__significant_delta_y = -1;
							}
						}
					} else {
						if (y - touchscreen__press_y__UNMODIFIABLE > 0) {
							touchscreen_gesture__significant_delta_y = 1;
						} else {
							touchscreen_gesture__significant_delta_y = -1;
						}

						// y has stronger pull than x, so only consider x if it's
						// close enough
						if (delta_x * 100 > delta_y * 50) {
							if (x - touchscreen__press_x__UNMODIFIABLE > 0) {
								touchscreen_gesture__significant_delta_x = 1;
							} else {
								touchscreen_gesture__significant_delta_x = -1;
							}
						}
					}
				}
				
				// The release event is sent before touchscreen__held is cleared, so handlers still
				// see it set.
				propagateTouchEvent(2);
				touchscreen__held = false;
		}
	}
	public void myResumeNotify() {

		if (suspend_flag != false) {
			suspend_flag = false;

			if (cur_canvas != null) {
				cur_canvas.showNotify(0);
			}
			
			if (cur_canvas__secondary != null) {
				cur_canvas__secondary.showNotify(0);
			}
			
			PROJ_resumeApp();
			
			// The timer is restarted before the canvas swap check.
			ResetOneShotTimer(5, true);
			
			// did the resume notification cause a canvas swap?
			ConsiderSwappingTheCanvas(true);
		}
		// always reset, even when not suspended
		applet.consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 4;
		
	}
	public void mySuspendNotify() {

		// Sound is stopped and the timer cancelled before the canvases are hidden.
		if (suspend_flag != true) {
			suspend_flag = true;
			
			applet.m_GS60_SoundMgr.StopAll();
			
			// stop the timer while suspended
			CancelTimer();

			if (cur_canvas != null) {
				cur_canvas.hideNotify(0);
			}
			
			if (cur_canvas__secondary != null) {
				cur_canvas__secondary.hideNotify(0);
			}
			
			PROJ_suspendApp();
		}

	}
	public sCustomSolitaireGameBase custom_game;
	public boolean background_flag;
	public boolean suspend_flag;
	public int consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations;
	public PROJ_Menu_Mgr menu_mgr;
	public boolean rewards_store_item_auto_apply;
	int[][] rewards_store_purchased_list;
	public long png_checksum__adler32(byte[] buf, int off, int len) {

		long s1 = 1, s2 = 0;

		while (len > 0) {
			int k, n;

			// process at most 5552 bytes before reducing modulo 65521
			n = len < 5552 ? len : 5552;
			len -= n;
			if (n < 16) {
				k = (n);
				while (k > 0) {
					k--;
					s1 += (buf[off] & 0xff);
					off++;
					s2 += s1;
				}
			} else {
				k = n / 16;
				while (k > 0) {
					k--;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off++] & 0xff);
					s2 += s1;
					s1 += (buf[off]   & 0xff);
					off++;
					s2 += s1;
				}
				k = n % 16;

				while (k > 0) {
					k--;
					s1 += (buf[off] & 0xff);
					off++;
					s2 += s1;
				}
			}
			s1 %= 65521L;
			s2 %= 65521L;
		}
		// s2 goes in the high 16 bits and s1 in the low 16 bits.
		return (((long) s2) << 16) | (long) s1;

	}
	public int png_checksum__compute_crc(byte[] buf, int end, int off) {

		int c;
		int i, n, k, len;

		long crc=0xffffffff;

		// The lookup table is built on the first call only.
		if (!png_checksum__crc_table_computed)
			png_checksum__make_crc_table();
		c = (int) crc;

		// the bytes from off up to end; first the ones that don't fill a block of 16
		len = end - off;
		n = len >> 4;
		k = len - (n << 4) - 1;
		for (i=off;k >= 0;k--, i++)
			c = png_checksum__crc_table[(c ^ buf[i]) & 0xff] ^ ((c >> 8) & 0x00ffffff);

		for (k=n-1;k >= 0;k--) {
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
			c = png_checksum__crc_table[(c ^ buf[i++]) & 0xff] ^ ((c >> 8) & 0x00ffffff);
		}
		crc = c;
		crc ^= 0xffffffff;
		return (int) crc;
	}
	public void propagateKeyPressed(int keyCode) {
		
		// Key presses are dropped while this counter is non-zero. Releases are not gated, so a
		// canvas can get a release with no matching press.
		if (consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations == 0) {
			// The menu manager sees the key first. If it claims the key, no canvas gets it.
			if (menu_mgr.PROJ_HijackKeyPress(menu_mgr.cur_menu_id, keyCode) == false) {
				
				// The secondary canvas takes input over the primary one.
				if (cur_canvas__secondary != null) {
					cur_canvas__secondary.keyPressed(keyCode);
				} else {
					
					if (cur_canvas != null) {
						cur_canvas.keyPressed(keyCode);
					}
				}
			}
			
		}

	}
	public void propagateKeyPressedAndReleased(int keyCode) {
		
		propagateKeyPressed(keyCode);
		propagateKeyReleased(keyCode);
		
	}
	public void propagateKeyReleased(int keyCode) {

		if (cur_canvas__secondary != null) {
			cur_canvas__secondary.keyReleased(keyCode);				
		} else {
			if (cur_canvas != null) {
				cur_canvas.keyReleased(keyCode);
			}
		}
		
	}
	public void rewardsStoreBuyAItem(int button_id) {

		int list_id;
		int item_index;
		int item_type_index;

		// get the id
		
		applet.menu_mgr.sb_small.setLength(0);
		// The text at button_id + 4 holds this item's list id.
		applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_small, 2, button_id + 4);
		list_id = convertStringBufferToInt(applet.menu_mgr.sb_small);
		
		// convert to the index
		
		item_index = getRewardsStoreItemIndex(list_id);
		item_type_index = getRewardsStoreItemType(list_id);

		// single purchase

		if (item_index >= 0 && item_index <= 255) {
			// Purchases are a bitset of 32-bit words per item type, covering indices 0 to 255.
			// Index 70 maps to word 2, bit 6. Indices outside that range are not recorded.
			rewards_store_purchased_list[item_type_index][item_index / 32] |= (1 << (item_index % 32));
		}
		
		// batch purchase
		
		if (item_type_index == 2) { // "batch"? (just a container for multiple items)
			
			// when purchasing a batch, turn off "auto apply"
			rewards_store_item_auto_apply = false;
			
			menu_mgr.sb_small.setLength(0);
			applet.external_text_mgr.AppendStringBuffer(menu_mgr.sb_small, 2, button_id + 5);

			int id = 0;

			for (int i = 0; i < menu_mgr.sb_small.length(); i++) {
				
				char dp = menu_mgr.sb_small.charAt(i);

				if (dp >= '0' && dp <= '9') {
					id = id * 10;
					id += dp - '0';
				} else {
					// A doubled or trailing separator yields id 0, which is looked up like any
					// other.
					list_id = id;
					
					// convert to the index

					item_index = getRewardsStoreItemIndex(list_id);
					item_type_index = getRewardsStoreItemType(list_id);

					// single purchase

					if (item_index >= 0 && item_index <= 255) {
						rewards_store_purchased_list[item_type_index][item_index / 32] |= (1 << (item_index % 32));
					}
					
					id = 0;
				}
				
			}
			
			// process last item individually
			
			list_id = id;
			
			// convert to the index

			item_index = getRewardsStoreItemIndex(list_id);
			item_type_index = getRewardsStoreItemType(list_id);

			// single purchase

			if (item_index >= 0 && item_index <= 255) {
				rewards_store_purchased_list[item_type_index][item_index / 32] |= (1 << (item_index % 32));
			}
			
		}
		
	}
	public void rewardsStoreBuyAItemByID(int list_id) {

		int item_index;
		int item_type_index;

		item_index = getRewardsStoreItemIndex(list_id);
		item_type_index = getRewardsStoreItemType(list_id);

		// single purchase

		if (item_index >= 0 && item_index <= 255) {
			rewards_store_purchased_list[item_type_index][item_index / 32] |= (1 << (item_index % 32));
		}
		
	}
	public boolean rewardsStoreItemIsPurchased(int list_id) {
		
		int item_index;
		int item_type_index;

		item_index = getRewardsStoreItemIndex(list_id);
		item_type_index = getRewardsStoreItemType(list_id);

		// check if the item is purchased
         
		if (item_index >= 0 && item_index <= 255) {
			if ((rewards_store_purchased_list[item_type_index][item_index / 32] & (1 << (item_index % 32))) != 0) {
				return true;
			}
		}
		
		return false;
	}
}
