package com.pellerio.solpaid;

import android.os.SystemClock;

/**
 * Project menu manager that builds the rewards store, customize, purchase, network-update and
 * notice screens by numeric menu id.
 */
class PROJ_Menu_Mgr extends GS60_Menu_Mgr {
	// cur_item_description MENU
	private int cur_item_description_menu_id;

	// rewards_store MENU
	public int cur_selected_slot;
	public int cur_selected_item_type;
	public int daily_deal_connect_from;
	private int items_on_page_num;

	// customize MENU
	public int previous_menu_id_for_customize;
	public boolean is_there_a_saved_game;
	
	public int cur_selected_game;
	private int menu_id__return_from_rewards_store;
	private int menu_id__return_from_my_username;
	private boolean apply_purchase_to_all_games;

	// rewards_buy_item MENU
	public int item_in_transaction;
	public int selected_get_more_credit_option;
	public String[] get_more_credits_price_id = new String[16];
	public int[] get_more_credits_amount;
	public int connection_status_text_id;
	public boolean failed_to_initiate_network_check;
	public int proj_menu_id_next_from_register_success;
	private int time_entered_rewards_store;

	
	// shared item individual MENU
	public int cur_selected_rewards_item_on_page;
	public int rewards_cur_item_row_num;
	public int rewards_cur_item_icon_index;
	public int rewards_cur_item_id;
	public int saved_leaderboard_selected_deal;
	public int facebook__connect_back_menu;
	public int network_updates__menu_id__return_from_update;
	public boolean show_menu_header;
	private boolean network_update_check_from_store_update;
	private boolean in_a_network_transaction;
	public int unlocked_game_bitmask;
	private int return_menu_from_get_more_credits;
	private boolean removed_ads_called_from_get_more_credits;
	private boolean return_to_my_stuff_from_my_look;
	private int no_internet_warning_flag;

	public StringBuffer sb_large = new StringBuffer(16383);
	public StringBuffer sb_small = new StringBuffer(255);


	// Activates the menu with the given id; returns the screen to show, or null.
	protected GS60_Canvas PROJ_ActivateMenu9(int menu_id) {
		String str;
		int i;
		int x;
		
		// Stays null for ids that hand off to another menu through ActivateMenu or switch canvas
		// directly, so the caller shows nothing new.
		GS60_Canvas ms = null;
		
		switch (menu_id) {
					
			case 190: { // rewards_store MENU
				GS60_MenuScreen_Standard cur_ms;
				
				
				if ( cur_selected_item_type == 0 ) {
					str = applet.external_text_mgr.GetString(0,996);
					}
				else {
					str = applet.external_text_mgr.GetString(0,997);
					}
				cur_ms = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, str, 165, 0, 8);							
				
				
				int text_int = 7;
				items_on_page_num = 0;
				
					
				int item_num = applet.rewards_store_num[cur_selected_item_type];
				
				// only items of the selected type are counted; each item takes 9 text rows
				i = 0;
				// The counter only advances on items of the selected type, while text_int advances
				// on every item, so rows of other types are skipped but still stepped over.
				while (i < item_num) {
					
					// get the item index
					sb_small.setLength(0);
					// Item rows are 9 text rows apart and the encoded id sits 4 rows into each;
					// with text_int starting at 7, the first id is read from row 11 and the second
					// from row 20.
					applet.external_text_mgr.AppendStringBuffer(sb_small, 2, text_int+4); // row # of the item ID encoding
					int encoded_triple_ID = applet.convertStringBufferToInt(sb_small);
					applet.getRewardsStoreItemIndex(encoded_triple_ID);
					
					if ( applet.getRewardsStoreItemType(encoded_triple_ID) == cur_selected_item_type ) {
						if ( applet.rewardsStoreItemIsPurchased(encoded_triple_ID) == true ) {
							// Only purchased items get a button, and the button carries the item's
							// first row number, text_int, as its argument.
							cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(2,text_int + 0), null, 196, 0x32, text_int, 0x04));					
							items_on_page_num++;
							}
						i++;
						}
					
					text_int += 9;
					
					}
				
				// Restores the item that was on top when the page was last shown.
				cur_ms.ForceTopButton(cur_selected_rewards_item_on_page);
				
				
				
				ms = cur_ms;
				
				} break;
			
			case 161: { // tutorial start
				applet.custom_game.TutorialStartup();
				applet.ActivateCanvas(applet.proj_canvas);
				ms = null;
				} break;
			
			case 165: { // customize MENU
				
				if ( return_to_my_stuff_from_my_look == true ) {
					// Elapsed milliseconds since time_entered_rewards_store, from uptimeMillis
					// truncated to int. The flag is cleared so this is counted only once per
					// visit.
					applet.UsageTracking_Increment(1, 2001, (int)SystemClock.uptimeMillis() - time_entered_rewards_store); // return_to_my_stuff_from_my_look
					return_to_my_stuff_from_my_look = false;
					}
				
				GS60_MenuScreen_Standard cur_ms;
				
				cur_ms = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0,985), 173, 0, 8);							
				previous_menu_id_for_customize = 165;
				cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0,996), null, 190, 0x2f, 0, 0x04));
					cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0,997), null, 190, 0x30, 0, 0x04));
				ms = cur_ms;
				
				} break;
			
				case 174: // cur_item_description MENU
				case 184: {
					
					cur_item_description_menu_id = menu_id;
					
					int back_menu_id;
					int right_menu_id = 171;
					
					sb_small.setLength(0);
					applet.external_text_mgr.AppendStringBuffer(sb_small, 2, rewards_cur_item_row_num + 8);
					
					// A text longer than two characters at row+8 sends Back into the purchase
					// flow. Otherwise Back goes to 359 without a username, or to 356 with one.
					if ( sb_small.length() > 2 ) {
						if ( applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete() == false ) {
							back_menu_id = 217;
							return_menu_from_get_more_credits = 171;
							}
						else { // statusQueryResult_Complete == true
							
							back_menu_id = 221;
							proj_menu_id_next_from_register_success = back_menu_id;
							
							if ( applet.m_GS60_Leaderboard.username == null ) {
								back_menu_id = 222;
								}
							
							if ( cur_selected_item_type == 0 ) {
								item_in_transaction = 5000;
								}
							else { // backgrounds
								item_in_transaction = 4000;
								}
							}
						
						}
					else {
						if ( applet.m_GS60_Leaderboard.username == null ) {
							back_menu_id = 359;
							} 
						else {
							back_menu_id = 356;
							}
						}
						
					
				
				int button_entries_to_use = 160;
				
				// The 184 variant's right button goes to the rewards store and it has no back
				// button (0, passed with -1). The 174 variant adds bit 64, giving 224.
				if ( menu_id == 184 ) {
					right_menu_id = 190;
					back_menu_id = 0;
					}
				else {
					button_entries_to_use = 160 | 64;
					}

				applet.external_text_mgr.AppendStringBuffer(sb_large, 2, rewards_cur_item_row_num + 1);
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, sb_large.toString(), right_menu_id, 0, back_menu_id, back_menu_id == 0 ? -1 : 2, button_entries_to_use);
				} break;
			
			case 182: // network update menu
				
				// Download progress is reset only when the network object exists.
				if ( applet.m_GS60_Net != null ) {
					applet.m_GS60_Net.cur_download__cur = 0;
					applet.m_GS60_Net.cur_download__len = 0;
					}
				
				applet.gs60_activity_indicator__like_iphones__enable = true;
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0,1208), 142, -1, 0, -1, 224);
				show_menu_header = false;
				break;
			
			case 183: // rewards_check_trigger MENU
				// A zero status id starts the purchase through 197. Any other value shows a text
				// screen whose second button retries through 182.
				if ( connection_status_text_id == 0 ) {
					
					// statistics
					int stats_tracking_id = 0;
					
					if ( cur_selected_item_type == 0 ) {
						stats_tracking_id = 5002;
						}
					else {
						stats_tracking_id = 5003;
						}
					
					applet.UsageTracking_Increment(0, stats_tracking_id, 1); // begin_buying_card_back & background
					
					ActivateMenu(197);
					}
				
				else {
					ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0,1209), 190, 0, 182, 2, 224);
					show_menu_header = false;
					}
				break;
			case 186: { // rewards_select_item_choice MENU
				GS60_MenuScreen_Standard cur_ms;
				
				apply_purchase_to_all_games = false;
				
				if ( cur_selected_item_type == 0 ) {
					str = applet.external_text_mgr.GetString(0,996);
					}
				else {
					str = applet.external_text_mgr.GetString(0,997);
					}
				// When reached from 176, back goes to 171 and the left/right type switching is not
				// offered.
				if ( previous_menu_id_for_customize == 176) {
					x = 171;
					}
				else {
					x = 165; // customize 
					}
				cur_ms = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, str, x, 0, 8);
				
				// Refreshes the stored icon index of all 16 games from row+3 of each game's
				// current item before listing them.
				for (i = 0; i < 16; i++) {
					sb_small.setLength(0);
					
					if ( cur_selected_item_type == 0 ) {
						applet.external_text_mgr.AppendStringBuffer(sb_small, 2, applet.each_game__cur_card_back_row_num[i] + 3);
						applet.each_game__cur_card_back_icon_index[i] = (short)applet.convertStringBufferToInt(sb_small);
						}
					else {
						applet.external_text_mgr.AppendStringBuffer(sb_small, 2, applet.each_game__cur_background_row_num[i] + 3);
						applet.each_game__cur_background_icon_index[i] = (short)applet.convertStringBufferToInt(sb_small);
						}
					
					cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0,7+i), null, 190, 0x2e, 0, 0x04));	
					}
								
				if ( previous_menu_id_for_customize != 176) {
					cur_ms.SetLeftRightNavigation(187, 188);
					}
				
				// A negative selection is clamped to the first game before focusing.
				if (cur_selected_game < 0) {
					cur_selected_game = 0;	
					}
				cur_ms.ForceFocus(cur_selected_game);
				ms = cur_ms;
				
				} break;
			
			case 187: // left
				// Adding 2 instead of subtracting 1 steps backward without a negative remainder,
				// so type 0 becomes 2.
				cur_selected_item_type = (cur_selected_item_type + (3-1)) % 3;
				ActivateMenu(186);
				break;
			
			case 188: // right
				cur_selected_item_type = (cur_selected_item_type + 1) % 3;
				ActivateMenu(186);
				break;

			case 197: // rewards_purchase_item MENU

				// Always passes the row number of slot 0 for the selected type.
				PROJ_ButtonUsed(197, 0, 1, 0, 45, cur_selected_item_type == 0 ? applet.rewards_slots_row_num_card_back[0] : applet.rewards_slots_row_num_background[0], true); 
				ActivateMenu(198);			
				break;

			case 198: // rewards_apply_purchase MENU
				// Games are matched against the slot's old item before the slot is overwritten
				// below. Swapping these two steps would match nothing.
				for (i = 0; i < 16; i++) {
					
					if ( cur_selected_item_type == 0 ) {
						if ( applet.each_game__cur_card_back_row_num[i] == applet.rewards_slots_row_num_card_back[cur_selected_slot] ) {
							applet.each_game__cur_card_back_row_num[i] = (short)rewards_cur_item_row_num;
							applet.each_game__cur_card_back_id[i] = (short)rewards_cur_item_id;
							}
						}
					
					else {
						// also replaces backgrounds whose item no longer exists
						if ( applet.each_game__cur_background_row_num[i] == applet.rewards_slots_row_num_background[cur_selected_slot] ||
						     applet.itemExist(applet.each_game__cur_background_id[i], applet.each_game__cur_background_row_num[i]) == false ) {
							applet.each_game__cur_background_row_num[i] = (short)rewards_cur_item_row_num;
							applet.each_game__cur_background_id[i] = (short)rewards_cur_item_id;
							}
						}
					}
			
				if ( cur_selected_item_type == 0 ) {
					applet.rewards_slots_row_num_card_back[cur_selected_slot] = (short)rewards_cur_item_row_num; 	
					applet.rewards_slots_id_card_back[cur_selected_slot] = (short)rewards_cur_item_id;
					}
				else {
					applet.rewards_slots_row_num_background[cur_selected_slot] = (short)rewards_cur_item_row_num; 
					applet.rewards_slots_id_background[cur_selected_slot] = (short)rewards_cur_item_id;
					}
				
				ActivateMenu(194);
				break;


			case 194:  // chose apply to all games menu option

				// Reset to false whenever 186 is opened, so only a path through 194 applies the
				// item to all games.
				apply_purchase_to_all_games = true;
				// fall through

			// both options go through the same code, 194 marks the apply to all games flag
			case 193: {
				
				// statistics
				if ( cur_selected_item_type == 0 ) {
					applet.UsageTracking_Increment(0, 5201, 1);
					}
				else {
					applet.UsageTracking_Increment(0, 5202, 1);
					}
				
				sb_small.setLength(0);
				applet.external_text_mgr.AppendStringBuffer(sb_small, 2, rewards_cur_item_row_num + 4);
				int encoded_triple_ID = applet.convertStringBufferToInt(sb_small);
				int item_index = applet.getRewardsStoreItemIndex(encoded_triple_ID);
				
				if ( applet.itemExist(encoded_triple_ID, rewards_cur_item_row_num) ) {
					if ( cur_selected_item_type == 0 ) {
						if ( !apply_purchase_to_all_games ) {
							applet.each_game__cur_card_back_row_num[cur_selected_game] = (short)rewards_cur_item_row_num;
							applet.each_game__cur_card_back_icon_index[cur_selected_game] = (short)rewards_cur_item_icon_index;
							applet.each_game__cur_card_back_id[cur_selected_game] = (short)rewards_cur_item_id;
							}
						else {
							for (i = 0; i < 16; i++) {
								applet.each_game__cur_card_back_row_num[i] = (short)rewards_cur_item_row_num;
								applet.each_game__cur_card_back_icon_index[i] = (short)rewards_cur_item_icon_index;
								applet.each_game__cur_card_back_id[i] = (short)rewards_cur_item_id;
								}
							}
						// An item index of 0 falls back to the default card back.
						applet.cur_card_back = item_index != 0 ? item_index : applet.default_cb_number;
						// Card images are unloaded only when the store returns to menu 8, so the
						// new back is loaded when next drawn.
						if ( menu_id__return_from_rewards_store == 8 ) {
							applet.UnloadCardImages(false);
							}
						}
					else if ( cur_selected_item_type == 1 ) {
						if ( !apply_purchase_to_all_games ) {
							applet.each_game__cur_background_row_num[cur_selected_game] = (short)rewards_cur_item_row_num;
							applet.each_game__cur_background_icon_index[cur_selected_game] = (short)rewards_cur_item_icon_index;
							applet.each_game__cur_background_id[cur_selected_game] = (short)rewards_cur_item_id;
							}
						else {
							for (i = 0; i < 16; i++) {
								applet.each_game__cur_background_row_num[i] = (short)rewards_cur_item_row_num;
								applet.each_game__cur_background_icon_index[i] = (short)rewards_cur_item_icon_index;
								applet.each_game__cur_background_id[i] = (short)rewards_cur_item_id;
								}
							}
						// The shown background comes from last_selected_game_button_index, not
						// from cur_selected_game. Its data row is 5 past its item row.
						short background_row_num = applet.each_game__cur_background_row_num[applet.last_selected_game_button_index];
						int background_image_number = applet.getBackgroundImageNumber(background_row_num);
						applet.cur_bg_data_row_num = background_row_num + 5;
						applet.cur_bg_number = background_image_number != 0 ? background_image_number : applet.default_bg_number;
						// The table colour is applied only when returning to menu 8. It is first
						// called with true only for item index 0. If that call returns false for a
						// real item, it is retried with true.
						if ( menu_id__return_from_rewards_store == 8 &&
						     !applet.custom_game.ApplyDataDrivenTableColor(item_index == 0) &&
						     item_index != 0 ) {
							applet.custom_game.ApplyDataDrivenTableColor(true);
							}
						}
					
					// Saves right away so the new selection survives if the app is killed.
					applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
					
					if ( previous_menu_id_for_customize == 176 ) {
						ActivateMenu(171);
						}
					else {
						ActivateMenu(190);
						}
					}
				else {
					// If the item no longer exists, nothing is applied and the network update
					// screen opens.
					ActivateMenu(182);
					}
				
				ms = null;
				} break;

			case 355:
				applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 987);
				sb_small.append(applet.m_GS60_Leaderboard.username);
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0,986), sb_small.toString(), menu_id__return_from_my_username, 0, 0, -1, 168);
				break;
																
			
			case 212:  // get_more_credits EVENT
				
				// Counts which screen opened the credits menu, then falls through to build it.
				if ( return_menu_from_get_more_credits == 300 ) {
					applet.UsageTracking_Increment(0, 6004, 1); // returning_return_from_sb7_to_ldrb_get_more_credits
					}
				else if ( return_menu_from_get_more_credits == 7 ) {
					applet.UsageTracking_Increment(0, 6003, 1); // helping_return_from_sb7_to_sb1_get_more_credits
					}
				
				else if ( return_menu_from_get_more_credits == 173 || return_menu_from_get_more_credits == 171 ) {
					applet.UsageTracking_Increment(0, 6002, 1); // buying_return_from_sb7_to_item_sb_get_more_credits
					}
				
				// fall through
			
			case 211: { // get more credits MENU
				// Until the store status query is complete, the wait screen 217 is shown instead.
				if ( applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete() == false ) {
					ActivateMenu(217);
					break;
					}
				
				return_menu_from_get_more_credits = PROJ_CheckReturnMenuIfItWasCalledFromAnAnchorPoint(return_menu_from_get_more_credits);
				applet.dynamic_little_boxes__cur_index = 6;
				
				GS60_MenuScreen_Standard cur_ms;
				cur_ms = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1210), return_menu_from_get_more_credits, 0, 8);

				
				// A set bit 18 hides the unlock-all button, and a set bit 17 hides the remove-ads
				// button.
				if ( ((unlocked_game_bitmask >> 18) & 0x01) == 0 ) { // unlock all
					cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0, 1231), null, 233, 0, -2, 0x08));
					}
				
				if ( ((unlocked_game_bitmask >> 17) & 0x01) == 0 ) { // remove ads
					removed_ads_called_from_get_more_credits = true;
					
					sb_large.setLength(0);
					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1232);
					if ( applet.free_rewards_credit_given_with_game_purchase > 0 ) {
						sb_large.append(" + ");
						// Amounts of 1000 or more are shown in whole thousands, so 2500 shows as
						// "2K".
						if ( applet.free_rewards_credit_given_with_game_purchase < 1000 ) {
							sb_large.append(applet.free_rewards_credit_given_with_game_purchase);
							} 
						else {
							sb_large.append(applet.free_rewards_credit_given_with_game_purchase / 1000); 
							sb_large.append("K");
							}					
						applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1273);
						}
					
					cur_ms.AddButton(new GS60_MenuButton( sb_large.toString(), null, 231, 0, -1, 0x08));
					}
				

				cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0, 1303), null, 211, 0x67, 0, 0x04));
				
				// Only price ids the status query reports as valid get a button. The button
				// argument i indexes get_more_credits_price_id and get_more_credits_amount.
				for (i = 0; i < applet.num_of_get_more_credits; i++) {
					if ( applet.m_GS60_MicrotransactionMgr.statusQueryResult_IsItemValid(get_more_credits_price_id[i]) ) {
						sb_small.setLength(0);
						applet.AppendIntegerWithComma(sb_small, get_more_credits_amount[i]);
						applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 1273);
						cur_ms.AddButton(new GS60_MenuButton( sb_small.toString(), null, 213, 0x50, i, 0x08));
						}
					}
				ms = cur_ms;
				} break;
			
			case 213: // select_purchase_credit_amount MENU
			case 220:
			case 223:
			case 226:
			case 231: // remove ads
			case 233: { // unlock all
				
				if ( menu_id == 213 ) { // credits
					item_in_transaction = 100;
					// The usage id is 6800 plus the option, so option 2 counts under 6802.
					applet.UsageTracking_Increment(0, selected_get_more_credit_option + 6800, 1);
					ActivateMenu(214); 
					break;
					}
				
				else if ( menu_id == 231 ) { // remove ads
					applet.UsageTracking_Increment(0, 6701, 1);
					
					item_in_transaction = 17;
					ActivateMenu(232); 
					break;			
					}
				
				else if ( menu_id == 233 ) { // unlock all
					applet.UsageTracking_Increment(0, 6702, 1);
					
					item_in_transaction = 18;
					ActivateMenu(234); 
					break;			
					}					
				
				
				// Only 220, 223 and 226 reach here. 213, 231 and 233 have already left the switch
				// through their break.
				proj_menu_id_next_from_register_success = 221;
				int back_menu_id = 171;
				int target_menu_id = 221;
				
				if ( applet.m_GS60_Leaderboard.username == null ) {
					target_menu_id = 222;
					}
				
				if ( cur_selected_item_type == 0 ) {
					item_in_transaction = 5000;
					}
				else { // backgrounds
					item_in_transaction = 4000;
					}

				
				if ( applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete() == false ) {
					ActivateMenu(217);
					break;
					}
				else { // statusQueryResult_Complete == true
					GS60_MenuScreen_Standard cur_ms;
					
					// 223 and 226 get no title and flags 0. The others get a title and flags 8.
					cur_ms = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, (menu_id == 231 || 
							                                                        menu_id == 233 || 
							                                                        menu_id == 223 ||
							                                                        menu_id == 226) ? 
							                                                        null : 
								                                                    applet.external_text_mgr.GetString(0, menu_id == 213 ? 1210 : (cur_selected_item_type == 0 ? 998 : 999)), 
								                                                    back_menu_id, 0, (menu_id == 231 || 
								                                                    		                menu_id == 233 || 
								                                                    		                menu_id == 223 ||
								                                                    		                menu_id == 226) ? 
								                                                    		                0 : 8);

					// Only the low 12 bits are replaced with 2, and the upper bits are kept.
					default_icon_index &= ~0xfff;
					default_icon_index |= 2; 
					
					cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0, 1226), null, target_menu_id, 0, 0, 0x04));
					cur_ms.AddButton(new GS60_MenuButton( applet.external_text_mgr.GetString(0, 1225), null, back_menu_id, 0, 0, 0x04));	
					ms = cur_ms;
					// Every path of this case ends in break, so 219 is never entered by falling
					// through.
					break;
					}
				
				}

			case 219: { // buying item
				
				int target_menu = 211;
				
				// Card back and background purchases return to 173, and every other kind returns
				// to the credits menu 211.
				if ( item_in_transaction == 5000 || item_in_transaction == 4000 ) {         
					target_menu = 173;
					}
				
				int return_menu = 221;

				// The retry target depends on the kind of item: 18 goes to 234, 100 to 214, 17 to
				// 232, and anything else to 221.
				if ( item_in_transaction == 18 ) {  
					return_menu = 234;
					}
				else if ( item_in_transaction == 100 ) {  
					return_menu = 214;
					}
				else if ( item_in_transaction == 17 ) {  
					return_menu = 232;
					}
				
				
				// check if already a successful purchase in the network activity
				if ( applet.m_GS60_MicrotransactionMgr.getNetworkResultCode() == 1 ) { 
					ActivateMenu(target_menu);
					break;
					}
				else {
					ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0,1111), applet.external_text_mgr.GetString(0,1301), target_menu, 0, return_menu, 2, 232);
					}
				}
				break;

			case 217: { // statistic
				
				applet.UsageTracking_Increment(0, 8301, 1); // buy_process_started
				
				
				// Set here and not cleared anywhere in this method.
				in_a_network_transaction = true;
				
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0,1217), return_menu_from_get_more_credits, 0, 0, -1, 160);
				}
				break;

			case 227:
				// Restores the previous product as both the last product and the last game button
				// before returning to 7.
				applet.last_selected_game_button_index = applet.last_selected_product = applet.previous_selected_product;
				ActivateMenu(7);
				break;
			
			case 236:
			case 237:
			case 218:
				{ 
			int target_menu_id = 0;
			if ( menu_id == 237 ) {
				applet.need_to_piggy_back_unlimited_play = false;
					}
				
			applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1219);
			
			// Credit purchases use ids from 100 to 3999, and 213 sets 100. The amount shown comes
			// from the selected option's entry.
			if ( item_in_transaction >= 100 && item_in_transaction < 4000 ) {
				applet.AppendIntegerWithComma(sb_large, get_more_credits_amount[selected_get_more_credit_option]);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1220);
				target_menu_id = 211; 
				
				}
			else if ( item_in_transaction == 17 || item_in_transaction == 18 ) { // unlock all or remove ads
				if ( item_in_transaction == 17 ) {
					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1224);
					
					if ( removed_ads_called_from_get_more_credits == true ) {
						target_menu_id = 211;
						}
					else {
						target_menu_id = 7;
						}
					
					}
				else { // unlock all
					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1223);
					target_menu_id = 211;	
					}
				
				} // end remove ads or unlock all
			
			
			// The same target is used for both buttons, so either one leaves to the same menu.
			ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, sb_large.toString(), target_menu_id, 0, target_menu_id, 2, 224); 	
			} break;
	
			case 239:  // in_matrix menu
				applet.PROJ_Force_NotifyAspectRatioChange();   
				
				// statistics
				applet.UsageTracking_Increment(0, 8302, 1);
				
				applet.wheel_dist = 0;
				applet.wheel_spin_speed = 0;
				applet.wheel_spin_state = 0;		
				applet.total_wheel_spin_bonus = 0;
				
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, " ", " ", 0, -1, 0, -1, 0);
				break;
							
			
			case 370: // network_updates MENU
			{
			int target_menu_id;
			int status_id;
			
			if ( applet.new_date_detection_state == 1 ) {
				status_id = 1284;
				daily_deal_connect_from = 2;
				}
			else if ( applet.new_date_detection_state == 2 ) {
				status_id = 1285;
				daily_deal_connect_from = 3;
				}
			else {
				status_id = 1283;
				daily_deal_connect_from = 4;
				}
			
			// check to see if it was a saved game and commit the daily deal
			if ( is_there_a_saved_game == true && saved_leaderboard_selected_deal != -1 ) {  
				// Compares the current time in whole seconds with vip_expired_time. The deal cost
				// is credited to both point totals only once that time has passed.
				if ( ((int)(System.currentTimeMillis() / 1000)) - applet.vip_expired_time > 0 ) { 
					
					int cost = applet.daily_deal_cost[saved_leaderboard_selected_deal];
					
					applet.achievements_available_reward_points += cost;
					applet.achievements_last_reward_points += cost;
					}
				// Cleared whether or not points were credited, so a saved deal is committed at
				// most once.
				is_there_a_saved_game = false;
				saved_leaderboard_selected_deal = -1;
				applet.was_a_saved_game = false;
				}
			
			
			target_menu_id = 303;
			
			network_updates__menu_id__return_from_update = target_menu_id;
			network_update_check_from_store_update = false;
			// The detection state is consumed here, so the next visit shows the default status
			// text 1283.
			applet.new_date_detection_state = 0; 
			
			// If the check could not be started, this skips straight to 140 without showing the
			// status text.
			if ( failed_to_initiate_network_check == true ) {
				ActivateMenu(140);
				}
			else {
				ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0,status_id), 0, -1, 140, 2, 96);
				}
			break;
			}
			
			
			case 419: // network unavailability
			{			
			applet.gs60_activity_indicator__like_iphones__enable = false; 
			int str_index = 0;
			int target_menu_id = 0;
			
			// Any other flag value leaves text index 0 and target 0.
			switch( no_internet_warning_flag ) { 
				case 1: {
					str_index = 1121;
					target_menu_id = 6;
					break;
					}
				case 2: {
					str_index = 1122;
					target_menu_id = 6;
					break;
					}
				case 3: {
					str_index = 1123;
					target_menu_id = network_updates__menu_id__return_from_update;
					break;
					}
				case 4: {
					str_index = 1119;
					target_menu_id = facebook__connect_back_menu;
					break;
					}				
				default:
					break;
				}
		
			applet.external_text_mgr.AppendStringBuffer(sb_large, 0, str_index);
			
			ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0,1080), sb_large.toString(), 0, -1, target_menu_id, 2, 104);
			} break;
			

			case 552: {
				GS60_MenuScreen_Text text_ms;
				int right_menu_id;
				
				if ( applet.m_GS60_Leaderboard.username == null ) {	
					right_menu_id = 359;
					} 
				else {
					right_menu_id = 356;	
					}
				
				
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1212);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 2, rewards_cur_item_row_num + 0);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1214);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 2, rewards_cur_item_row_num + 2);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1273);
				
				sb_large.append("?");
				
				text_ms = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, sb_large.toString(), 174, 0, right_menu_id, 2, 224);	
				
				ms = text_ms;
					
					
				} break;

			default:
				break;
				
			}
		
		return ms;
	}
	
}
