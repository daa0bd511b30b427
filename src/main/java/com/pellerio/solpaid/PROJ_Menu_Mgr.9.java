package com.pellerio.solpaid;

import android.os.SystemClock;

class PROJ_Menu_Mgr extends GS60_Menu_Mgr
{

	public boolean network_updates__allow_bl_after_download;

	private int net_next_menu;
	private int net_back_menu;
	private int net_back_sb;

	private int items_on_page_num = 0;

	private int cur_achievement_num;
	public boolean show_menu_header;

	private int menu_id__return_from_rewards_store;  //returned from rewards store
	private int return_menu_from_get_more_credits;   //return from buy more credit menu

	public int previous_menu_id_for_customize;

	public int rewards_cur_item_id;
	public int rewards_cur_item_row_num;

	public boolean failed_to_initiate_network_check = false;
	public int connection_status_text_id = 0;
	public int network_updates__last_result;
	public int network_updates__menu_id__return_from_update;
	public int network_updates__mktg_version_just_now_downloaded;
	private boolean network_update_check_from_store_update;

	public StringBuffer sb_large = new StringBuffer(16383);

	public StringBuffer sb_small = new StringBuffer(255);

    public int cur_selected_item_type; //store tab: 0 or 1; items of type 2 show in both

    public int cur_selected_rewards_item_on_page;

    public int rewards_store_current_category; //category whose items are listed in menu 171

	private boolean return_to_main_menu_from_rewards_store;
	private int time_entered_rewards_store;



	protected GS60_Canvas PROJ_ActivateMenu8(int menuID) 
	{
		GS60_Canvas return_note = null;
		switch(menuID)
		{
			
			case 140: //start updating
			{
				applet.gs60_activity_indicator__like_iphones__enable = true;
				// Tracking id 1003 when sound is on and 1002 when it is off.
				applet.UsageTracking_Increment(
				                                               0,
				                                               1002 + (applet.m_GS60_SoundMgr.IsSoundEnabled() ? 1 : 0),
				                                               1);

				// The download progress counters are reset only when the network object exists.
				if(applet.m_GS60_Net != null)
				{
					applet.m_GS60_Net.cur_download__cur = 0;
					applet.m_GS60_Net.cur_download__len = 0;
				}

				int cur_time_in_seconds = (int) (System.currentTimeMillis() / 1000);

				return_note = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									applet.external_text_mgr.GetString(0, 1112),
									applet.external_text_mgr.GetString(0, 1109),
									141,
									-1,
									0,
									-1, 
									104 
									);
			}
			break;
            
			case 141:
			{
                // If the transaction cannot be cancelled, no cancel screen is built and null is
                // returned.
                if(!applet.m_GS60_Net.transaction_is_cancelable)
                {
                    return null;
                }
				
				GS60_MenuScreen_Text mns = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									null,
									applet.external_text_mgr.GetString(0, 1117),
									0,
									-1, 
									0,
									-1, 
									32 
									);

									show_menu_header = false;
									
				
				return_note = mns;
			}
			break;


            
			case 142:
			{
                if(!applet.m_GS60_Net.transaction_is_cancelable)
                {
                    return null;
                }
				
				GS60_MenuScreen_Text mns = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									null,
									applet.external_text_mgr.GetString(0, 1117),
									0,
									-1, 
									0,
									-1, 
									32 
									);

									show_menu_header = false;
									
				
				return_note = mns;
			}
			break;


			case 143: //update check finished, tell user if there's an update or not
			{
				if(connection_status_text_id == 0)
				{
                    boolean have_update;
                    // An update exists when the version just downloaded differs from the version
                    // already stored.
                    if(network_updates__mktg_version_just_now_downloaded == applet.network_updates__cur_mktg_version_downloaded)
                    {
                        have_update = false;
                    } else
                    {
                        have_update = true;
                    }

					
					if(have_update)
					{
						//UsageTracking
						applet.UsageTracking_Increment(
					                               0,
					                               1009,
					                               1);

						FileDownload_ExtractStringParameter("MKTG_Description", applet.network_updates__check_file, applet.network_updates__check_file_len, sb_large);
						
						net_next_menu = 144; //have update
						net_back_menu = 147; //save and go back skipping update
						net_back_sb = 0;


						ActivateMenu(net_next_menu);
						return null;
					} else
					{

						applet.UsageTracking_Increment(
					                               0,
					                               1008,
					                               1);

						FileDownload_ExtractStringParameter("MKTG_NoDL", applet.network_updates__check_file, applet.network_updates__check_file_len, sb_large);
						net_next_menu = this.network_updates__menu_id__return_from_update;
						net_back_menu = this.network_updates__menu_id__return_from_update;
						net_back_sb = -1; //no second button case

						// The next check time is copied from the script value only after a check
						// that completed.
						applet.network_updates__next_check_time = applet.network_updates__next_check_time__specified_by_script; //only update this after a check
						
						
						// A message shorter than 2 characters counts as empty, so no screen is
						// shown.
						if(sb_large.length() < 2)//no message to show, go straight back
						{
							ActivateMenu(this.network_updates__menu_id__return_from_update);
							
							return null;
						}
					}
				} else
				{

                    // Only a failed check that did not start from the store schedules the retry,
                    // sets the failure flag and returns to menu 6.
                    if(!this.network_update_check_from_store_update)
                    {
                        // Stored in seconds, matching the second count set on the next line.
                        applet.time_when_second_until_mid_night_is_set = (int) (System.currentTimeMillis() / 1000l);
                        applet.second_until_mid_night = 1080; //18 minutes

                        this.failed_to_initiate_network_check = true;

                        this.connection_status_text_id = 1300; //general failure
                        network_updates__menu_id__return_from_update = 6;
                    }

					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, connection_status_text_id);

                    // Text 1118 is shown without the result code. Any other status gets the code
                    // appended, so a last result of 7 adds " (7)".
                    if(connection_status_text_id != 1118)
                    {
                        sb_large.append(" (");
                        sb_large.append(network_updates__last_result);
                        sb_large.append(")");
                    }


					// The local copy holds the same value as the field of the same name.
					int network_updates__menu_id__return_from_update = this.network_updates__menu_id__return_from_update;
				
					net_back_menu = network_updates__menu_id__return_from_update;
					net_next_menu = network_updates__menu_id__return_from_update;
					
					net_back_sb = -1; //no second button case
				}
				
				// A second button adds 128 to the flags: 104 | 128 = 232, the same flags cases 144
				// and 145 use.
				int flags = 104;
                if(net_back_sb != -1)
                {
                    flags = flags | 128;
                }

				
				return_note = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									applet.external_text_mgr.GetString(0, 1112),
									sb_large.toString(),
									net_back_menu,
									net_back_sb,
									net_next_menu,
									2, 
									flags);
			}
			break;


			case 144: //tell the user there is an update, and more data needs to be pulled down for it
			{
					applet.gs60_activity_indicator__like_iphones__enable = true;
					if(applet.m_GS60_Net != null)
					{
						applet.m_GS60_Net.cur_download__cur = 0;
						applet.m_GS60_Net.cur_download__len = 0;
					}

					int id = 1110;

                    // Version 0 skips this prompt and goes straight to 146. The break leaves
                    // return_note null, so the method returns null.
                    if(network_updates__mktg_version_just_now_downloaded == 0)
                    {
                        ActivateMenu(146);
                        break;
                    }

					return_note = new GS60_MenuScreen_Text(applet, 
											applet.menu_mgr,
											applet.external_text_mgr.GetString( 0, 1112),
											applet.external_text_mgr.GetString( 0, id ),
											142, 
											-1,
											0, 
											-1,
											232);
			}
			break;
			case 145: //tell user download finished
			{
				net_next_menu = this.network_updates__menu_id__return_from_update;
                // The flag is cleared whatever the outcome of the download.
                this.network_updates__allow_bl_after_download = false;

				if(connection_status_text_id == 0)
				{
					applet.UsageTracking_Increment(
			                                       0,
			                                       1010,
			                                       1);
					FileDownload_ExtractStringParameter("MKTG_AfterDL", applet.network_updates__check_file, applet.network_updates__check_file_len, sb_large);

					// A successful download continues to 147, which saves and schedules the next
					// check.
					net_next_menu = 147;
				} 

				// If no after-download text was produced, the connection status text is shown
				// instead.
				if(sb_large.length() == 0)
				{
					applet.external_text_mgr.AppendStringBuffer(sb_large,0,connection_status_text_id);
				}
				
				return_note = new GS60_MenuScreen_Text(applet, 
											applet.menu_mgr,
											applet.external_text_mgr.GetString( 0, 1112),
											sb_large.toString(),
											net_next_menu, 
											-1,
											net_next_menu, 
											 2,
											232);
			}
			break;
			case 147: //update skipped: schedule the next check and go back
			{
				return_note = null;

					// The next check time is copied from the script value before saving, so the
					// save holds it.
					applet.network_updates__next_check_time = applet.network_updates__next_check_time__specified_by_script;
					//save now in case the phone skips saving when the app exits
					applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
					ActivateMenu( this.network_updates__menu_id__return_from_update);

			}
			break;
			case 148:
			{
				return_note = null;
	
			}
			break;
			case 149: //go to 140 in mid-game case
			{
				// Clearing the store flag means a failure from this path takes the failure branch
				// in case 143.
				applet.network_updates__auto_check = true;


                network_update_check_from_store_update = false;
				ActivateMenu(140);
				
			}
			return null;

			case 167:
				{

					sb_large.setLength(0);
					applet.external_text_mgr.AppendStringBuffer(sb_large,0,950+cur_achievement_num);
					sb_large.append("\\\\Completed: ");
					sb_large.append(applet.achievements_total_complete_count[cur_achievement_num]);

				    // Only achievements above 26 show a progress line.
				    if (cur_achievement_num > 26)
					{
						int cur = applet.achievements_tracker[cur_achievement_num];
						int max = applet.achievements_maximum[cur_achievement_num];

						// 946 and 947 are numbers 28 and 29. Their progress is the count of bits
						// set in the low 16 and low 23 bits of a mask. For example, a mask of
						// binary 1011 gives "3/16".
						switch(918+cur_achievement_num)
						{
							  case 946:
								{
									max = 16;

									cur = 0;
									for(int i = 0; i < 16;i++)
									{
										if((applet.achievements_mask_win_each_game_once & (1 << i)) != 0)
										{
											cur++;
										}
									}
								}
								break;

							  case 947:
								{
									max = 23;

									cur = 0;
									for(int i = 0; i < 23;i++)
									{
										if((applet.achievements_mask_win_every_game_mode_once & (1 << i)) != 0)
										{
											cur++;
										}
									}
								}
								break;
						}


						sb_large.append("\\\\Current Progress:");
						sb_large.append(cur);
						sb_large.append("/");
						sb_large.append(max);
					}
					
					

					return_note = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									applet.achievements_names[cur_achievement_num],
									sb_large.toString(), 
									166, //back button
									0, 
									166,
									2, 
									224);

				}
			break;


			//-----------------------------------Rewards Store
			case 171: //rewards store: items of the current category
				{
					// Clears one bit of the new-icon mask for the tab being viewed: bit 18 for
					// type 0, bit 19 for type 1, and bit 20 otherwise.
					applet.new_icon_bitmask &= cur_selected_item_type == 0 ? 0xfffbffff : ( cur_selected_item_type == 1 ? 0xfff7ffff : 0xffefffff );

				     // Items of the selected type plus the shared type-2 items. This caps how many
				     // buttons the loop can add.
				     int rewards__store__num__current_category = applet.rewards_store_num[cur_selected_item_type] + applet.rewards_store_num[2];


					GS60_MenuScreen_Standard crnt_chooser = new GS60_MenuScreen_Standard(
						applet,
						applet.menu_mgr,
						applet.external_text_mgr.GetString(0, cur_selected_item_type == 0 ?  998 : 999),
						172, //back to the category picker
						0,
						8);

                    int rewards_store_count = 0;

                     int rewards_store_total_num = 0;
                    for(int aabc = 0; aabc < 3; aabc++)
                    {
                        rewards_store_total_num += applet.rewards_store_num[aabc];
                    }

                     int idx = 0;
                     // Each store item owns 9 consecutive text entries in table 2, starting at 7:
                     // +0 name, +4 item id, +5 dependency list, +6 flag, +7 category. For example,
                     // the item at idx 2 starts at 7 + 18 = 25, and its id is read from entry 29.
                     int text_id = 7; //each store item takes 9 text entries

                    // Stops at the end of the table or once the cap is reached, whichever comes
                    // first.
                    while(idx < rewards_store_total_num && rewards_store_count < rewards__store__num__current_category)
                    {
                         // sb_small is shared scratch space for every table read in this loop.
                         // Each read clears it first, so nothing read earlier survives the next
                         // read.
                         StringBuffer bookmark_merge_name = sb_small;
						bookmark_merge_name.setLength(0);
					    applet.external_text_mgr.AppendStringBuffer(bookmark_merge_name,2,text_id+4);
					
						     
				        int cur_reward_item_id = applet.convertStringBufferToInt(bookmark_merge_name);
                        applet.getRewardsStoreItemIndex(cur_reward_item_id);

                         int whether_belongs_to_current_category = 0;
                        if(applet.getRewardsStoreItemType(cur_reward_item_id) == cur_selected_item_type)
                        {
                            whether_belongs_to_current_category = 1;
                        }
                        if(whether_belongs_to_current_category == 0)
                        {
                            if(applet.getRewardsStoreItemType(cur_reward_item_id) == 2)
						    {
						        //shared item: it belongs here if one of the items it depends on does
						        bookmark_merge_name.setLength(0);
						        applet.external_text_mgr.AppendStringBuffer(bookmark_merge_name,2,text_id+5);
						
				                int dependent_id = 0;
				                // Digits build up a number, and any non-digit ends it and tests
				                // it. A number not followed by a separator is tested after the
				                // loop. For example, "12,40" tests 12 here and 40 below.
				                for(int aa_a = 0; aa_a < bookmark_merge_name.length(); aa_a++)
				                {
					                char tmp = bookmark_merge_name.charAt(aa_a);
					                if(tmp >= '0' && tmp <= '9')
					                {
						                int tmp2 = tmp - '0';
						                dependent_id = dependent_id * 10 + tmp2;
					                }
					                else
					                {
						                if(applet.getRewardsStoreItemType(dependent_id) == cur_selected_item_type)
						                {
							                whether_belongs_to_current_category = 1;
							                break;
						                }	
                                        dependent_id = 0;
					                }
				                }

				
						        // This catches the last id in the list, which has no trailing
						        // separator.
						        if(
							        whether_belongs_to_current_category == 0
							        && dependent_id != 0
							        && applet.getRewardsStoreItemType(dependent_id) == cur_selected_item_type
						          )
						        {
                                    whether_belongs_to_current_category = 1;
						        }
						   }
                        }
                       


                       // Purchased items are never listed.
                       if(whether_belongs_to_current_category != 0
                         && (!applet.rewardsStoreItemIsPurchased(cur_reward_item_id))
						)
				        {
							    //find category for item
							    //if item is of current category then make button

						         int cat_id = 0;
							    {
								    StringBuffer cat_sb = sb_small;
								    cat_sb.setLength(0);
								    applet.external_text_mgr.AppendStringBuffer(cat_sb,2,text_id+7);
							
								    cat_id = applet.convertStringBufferToInt(cat_sb);
							    }

								if(cat_id == rewards_store_current_category)
								    {
									    StringBuffer bookmark_bypass_out_auto_apply_flag = sb_small;
									    bookmark_bypass_out_auto_apply_flag.setLength(0);
									    applet.external_text_mgr.AppendStringBuffer(bookmark_bypass_out_auto_apply_flag,2,text_id+6);
						
									    int flag = applet.convertStringBufferToInt(bookmark_bypass_out_auto_apply_flag);
                                        // Items whose flag reads 1 never get a button.
                                        if(flag != 1)
									    {
                                            GS60_MenuButton mb = new GS60_MenuButton(applet.external_text_mgr.GetString(2, text_id), null, 174, 43, text_id, 4);
                                            crnt_chooser.AddButton(mb);
                                            rewards_store_count++;
									    }
                                    }
				        }

                        idx++;
                        text_id += 9;
                    }

					items_on_page_num = rewards_store_count;

                    // With no listable item left in this category, this falls back to the category
                    // picker.
                    if(rewards_store_count == 0)
                    {
                        ActivateMenu(172);


						return null;
                    }


                    if(rewards_store_count < cur_selected_rewards_item_on_page)
                    {
                        cur_selected_rewards_item_on_page = rewards_store_count - 1;
                    }

                    //set selected item
                    crnt_chooser.ForceTopButton(cur_selected_rewards_item_on_page);

					
					return_note = crnt_chooser;
				}
			break;
			case 172: //rewards store: category picker
				{
                    applet.dynamic_little_boxes__cur_index = 5;
                    int category_mask = 0; //one bit for each category that has an item to offer
					// The selection is reset each time the picker opens, so the item list always
					// starts at its first button.
					cur_selected_rewards_item_on_page = 0;

					GS60_MenuScreen_Standard crnt_chooser = new GS60_MenuScreen_Standard(
						applet,
						applet.menu_mgr,
						applet.external_text_mgr.GetString(0, cur_selected_item_type == 0 ?  998 : 999),
						173, //back to the store main menu
						0,
						8);

                    int rewards_store_total_num = 0;
                    for(int aabc = 0; aabc < 3; aabc++)
                    {
                        rewards_store_total_num += applet.rewards_store_num[aabc];
                    }
                    
                    int idx = 0;
                    int text_id = 7; //each store item takes 9 text entries
                    int rewards_store_count = 0; //number of categories found, at most 6

                    while(idx < rewards_store_total_num)
                    {
                         StringBuffer bookmark_merge_name = sb_small;
						bookmark_merge_name.setLength(0);
					    applet.external_text_mgr.AppendStringBuffer(bookmark_merge_name,2,text_id+4);
					
						     
				        int  cur_reward_item_id = applet.convertStringBufferToInt(bookmark_merge_name);
                        applet.getRewardsStoreItemIndex(cur_reward_item_id);

                        int whether_belongs_to_current_category = 0;
                        if(applet.getRewardsStoreItemType(cur_reward_item_id) == cur_selected_item_type)
                        {
                            whether_belongs_to_current_category = 1;
                        }
                        if(whether_belongs_to_current_category == 0)
                        {
                            if(applet.getRewardsStoreItemType(cur_reward_item_id) == 2)
						    {
						        //shared item: it belongs here if one of the items it depends on does
						        bookmark_merge_name.setLength(0);
						        applet.external_text_mgr.AppendStringBuffer(bookmark_merge_name,2,text_id+5);
						
				                int dependent_id = 0;
				                for(int aa_a = 0; aa_a < bookmark_merge_name.length(); aa_a++)
				                {
					                char tmp = bookmark_merge_name.charAt(aa_a);
					                if(tmp >= '0' && tmp <= '9')
					                {
						                int tmp2 = tmp - '0';
						                dependent_id = dependent_id * 10 + tmp2;
					                }
					                else
					                {
						                if(applet.getRewardsStoreItemType(dependent_id) == cur_selected_item_type)
						                {
							                whether_belongs_to_current_category = 1;
							                break;
						                }	
                                        dependent_id = 0;
					                }
				                }

				
						        if(
							        whether_belongs_to_current_category == 0
							        && dependent_id != 0
							        && applet.getRewardsStoreItemType(dependent_id) == cur_selected_item_type
						          )
						        {
                                    whether_belongs_to_current_category = 1;
						        }
						   }
                        }
                       


                       if(whether_belongs_to_current_category != 0)
                        {
						        StringBuffer sb = sb_small;
						        sb.setLength(0);
						        applet.external_text_mgr.AppendStringBuffer(sb,2,text_id+7);
						        int category = applet.convertStringBufferToInt(sb);

                                // One bit per category, so a category is counted once however many
                                // items share it. Int shifts use only the low five bits, so
                                // category ids must stay below 32.
                                if(((category_mask >> category) & 1) == 0 && (!applet.rewardsStoreItemIsPurchased(cur_reward_item_id)))
						        {
									StringBuffer bookmark_bypass_out_auto_apply_flag = sb_small;
									bookmark_bypass_out_auto_apply_flag.setLength(0);
									applet.external_text_mgr.AppendStringBuffer(bookmark_bypass_out_auto_apply_flag,2,text_id+6);

									int flag = applet.convertStringBufferToInt(bookmark_bypass_out_auto_apply_flag);
									if(flag != 1)
									{
										rewards_store_count++;
										category_mask = category_mask | (1 << category);

										// Only categories 0 to 5 are drawn below, so scanning
										// stops once six have been found.
										if(rewards_store_count == 6)
										{
											break;
										}
									}
						        }
                        }

                        idx++;
                        text_id += 9;
                    }


					// With no category to offer, the empty-tab screen is shown; it has arrows to
					// switch tabs.
					if(rewards_store_count == 0)
                    {
                        ActivateMenu(181);


						return null;
                    }

					//category 5 is listed first, then 0 to 4
					for(int order = -1; order < 5; order++)
					{
						int category;
						if(order == -1)
						{
							category = 5;
						} else
						{
							category = order;
						}

						if(((category_mask >> category) & 1) != 0)
						{
							// The low 12 bits of default_icon_index are kept and the top bits pick
							// the icon. For example, category 5 gives (5 + 14) << 12 = 19 << 12.
							default_icon_index &= 0x0fff;
							default_icon_index |= (category + 14) << 12;
							GS60_MenuButton mb = new GS60_MenuButton(applet.external_text_mgr.GetString(2, category), null, 171, 44, category, 4);
							crnt_chooser.AddButton(mb);
						}
					}
					
					return_note = crnt_chooser;
				}
			break;
			case 173: //rewards store: main menu
				{
					applet.dynamic_little_boxes__cur_index = 5;
                    // The entry time is recorded only on the first visit; the flag stays set after
                    // that.
                    if(return_to_main_menu_from_rewards_store == false)
                    {
						time_entered_rewards_store = (int) SystemClock.uptimeMillis();
                        return_to_main_menu_from_rewards_store = true;
                    }
                    menu_id__return_from_rewards_store = PROJ_CheckReturnMenuIfItWasCalledFromAnAnchorPoint(menu_id__return_from_rewards_store);

					GS60_MenuScreen_Standard rewards_ms = new GS60_MenuScreen_Standard(
						applet,
						applet.menu_mgr,
						applet.external_text_mgr.GetString(0, 992),
						menu_id__return_from_rewards_store,
						0,
						8);

					// Marks later update checks as store-initiated, so a failed check in case 143
					// skips the failure bookkeeping. Case 149 clears this flag.
					network_update_check_from_store_update = true;


					// The low 12 bits are set to 2 first. The mask that follows keeps them and
					// clears the top bits, giving 2 | (10 << 12) for the first button.
					default_icon_index &= ~0x0fff;
                    default_icon_index |= 2;
					default_icon_index &= (0x0fff );
					default_icon_index |= (10 << 12 );


					GS60_MenuButton mb;

					mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 998), null, 172, 47, 0, 4);
					rewards_ms.AddButton(mb);

					default_icon_index &= (0x0fff );
					default_icon_index |= (11 << 12 );
					mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 999), null, 172, 48, 0, 4);
					rewards_ms.AddButton(mb);


                    default_icon_index &= (0x0fff );
                    default_icon_index |= (1 << 12 );

					// "Get more credits" opened from here returns to this store menu.
					this.return_menu_from_get_more_credits = menuID;
                    mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 991), null, 212, 0, 0, 4);
					rewards_ms.AddButton(mb);


					default_icon_index &= (0x0fff );
                    default_icon_index |= (12 << 12 );

                    mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 985), null, 165, 0, 0, 4);
					rewards_ms.AddButton(mb);

					
					// An update check started from the store button below comes back to this menu.
					this.network_updates__menu_id__return_from_update = menuID;


                    default_icon_index &= (0x0fff );
                    default_icon_index |= (3 << 12 );

					mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 993), null, 140, 0, 0, 4);
					rewards_ms.AddButton(mb);

					return_note = rewards_ms;
                }
			break;
			case 175: //reward code result
            {
                applet.rewards_store_item_auto_apply = true;
				return_note = null;

                applet.m_GS60_Leaderboard.ParseResponse_GetInt("point", -1);

                int error_id = applet.m_GS60_Leaderboard.ParseResponse_GetInt("p_code", -1);

                int menu_id = 176;

                applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);


                // p_code -1 goes to 357, 1 to 178 and 2 to 358. Any other code, including 0, goes
                // to 176.
                if(error_id == -1)
                {
                    menu_id = 357;
                } else if(error_id == 1)
                {
                    menu_id = 178;
                } else if(error_id == 2)
                {
                    menu_id = 358;
                }

                // The item is bought only for codes 0 and 2.
                if(error_id == 2 || error_id == 0)
                {
					applet.rewardsStoreBuyAItem(rewards_cur_item_row_num);
                }	
				ActivateMenu(menu_id);
                return_note = null;
            }
            break;

			// 358 stores the server message in sb_large, then shares the handling of 176 and 177.
			case 358:
			{
				applet.m_GS60_Leaderboard.ParseResponse_GetString("p_msg", sb_large);
			}
			//fall through
			case 176:
			case 177:
			{
				 //usage tracking by item type
                if(menuID == 176)
                {
					int ididid = applet.getRewardsStoreItemType(rewards_cur_item_id);
					if(ididid == 2)
					{
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   5207,
							                                                   1);
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   rewards_cur_item_id + 12000 - 6000,
							                                                   1);
					}
					else if(ididid == 0)
					{
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   5000,
							                                                   1);
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   rewards_cur_item_id + 10000 - 5000,
							                                                   1);
					} else
					{
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   5001,
							                                                   1);
						applet.UsageTracking_Increment(
							                                                   0,
							                                                   rewards_cur_item_id + 11000 - 4000,
							                                                   1);
					}
                }
				
                // Without auto-apply this goes back to the item list, after the anchor-point
                // check. With auto-apply it adds text 1006 and goes through 195, which forwards to
                // 194.
                if(!applet.rewards_store_item_auto_apply)
                {
                    ActivateMenu(PROJ_CheckReturnMenuIfItWasCalledFromAnAnchorPoint(171));

                } else
                {
                    previous_menu_id_for_customize = 176;

                    applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1006);
                    ActivateMenu(195);
                    
                }

				return_note = null;
            }
			break;

			case 178:
			{
			    // The second button on this screen leads to 212, and from there the credits menu
			    // returns to the item list.
			    this.return_menu_from_get_more_credits = 171;
				
				return_note = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									null,
									applet.external_text_mgr.GetString(0,1009),
									171, //back button
									0, 
									212,
									2, 
								224);
					
				show_menu_header = false;
                }
			break;
			case 179: //left arrow for store tabs
			{
				// Adding 3 - 1 instead of subtracting 1 keeps the value non-negative before the
				// modulo, so the tabs cycle 0→2→1→0.
				cur_selected_item_type = (cur_selected_item_type + (3 - 1)) % 3;	

				ActivateMenu(172);
				
				return_note = null;
			}
			break;

			case 180: //right arrow for store tabs
			{	
				// The tabs cycle 0→1→2→0.
				cur_selected_item_type = (cur_selected_item_type + (1)) % 3;

				ActivateMenu(172);
				
				return_note = null;
			}
			break;

			case 181: //nothing left in this tab
			{
				String header = applet.external_text_mgr.GetString(0, cur_selected_item_type == 0 ? 998 : 999);
				
				String descr = applet.external_text_mgr.GetString(0, cur_selected_item_type == 0 ? 994 : 995);
				
				
				return_note = new GS60_MenuScreen_Text(applet,
									applet.menu_mgr,
									header,
									descr,
									173, 
									0,
									0, 
									-1,
									168);
				((GS60_MenuScreen_Text)return_note).SetLeftRightNavigation(179,180);
			}
			break;

			case 195:
			{
				ActivateMenu(194);
				return_note = null;
			}
			break;

			case 196:
			{
                show_menu_header = false;
				GS60_MenuScreen_Standard rewards_again_ms = new GS60_MenuScreen_Standard(
						applet,
						applet.menu_mgr,
						null,
						190,
						0,
						0);

				GS60_MenuButton mb;

				mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1226), null, 194, 0, 1, 4);
				rewards_again_ms.AddButton(mb);

				mb = new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1225), null, 190, 0, 0, 4);
				rewards_again_ms.AddButton(mb);

				return_note = rewards_again_ms;
			}
			break;

			//-----------------------------end of rewards store
		}
		return return_note;
	}
}
