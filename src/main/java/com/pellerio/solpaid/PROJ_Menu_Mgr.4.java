package com.pellerio.solpaid;

class PROJ_Menu_Mgr extends GS60_Menu_Mgr
{
	private int entered_seed;
	public int facebook__connect_back_menu;
	private boolean in_a_network_transaction;			//used to disable any other menus being flipped until a network transaction is complete
	public boolean is_there_a_saved_game;
	public int leaderboard_return_menu;
	public int leaderboard_selected_deal_in_menu;
	private int menu_id__cancel_from_resignation;
	private int menu_id__network_connect_retry_menu;
	private int menu_id__next_from_flag_user;
	private int menu_id__select_from_resignation;
	public int next_menu_from_spin_wheel;
	private int return_menu_from_get_more_credits;
	private int return_menu_id_from_sync_with_facebook;
	private boolean return_user;
	public int saved_leaderboard_selected_deal;
	public boolean show_menu_header;
	private boolean skip_demographic;
	public StringBuffer sb_large = new StringBuffer(16383);		//a massive buffer 
	public StringBuffer	sb_small = new StringBuffer(255);		//just a small buffer
	private String[][] leaderboard_fbid;
	private String[][] leaderboard_user_names;
	private int[][] leaderboard_user_scores;
	private int[][] leaderboard_user_id;
	private boolean[][] leaderboard_user_vip;
	private boolean[] leaderboard_more_entry;
	private int[] leaderboard_num_entries;
	private int[] leaderboard_first_entry;
	private int[] leaderboard_own_rank;
	public int current_leaderboard_period;
	public int current_leaderboard_filter;

	
	protected GS60_Canvas PROJ_ActivateMenu3(int proj_menu)
	{
		GS60_Canvas canvas;
		
		switch(proj_menu)
		{
			// Start a network transaction and show the connecting screen
			case 214:
			case 221:
			case 224:
			case 232:
			case 234:
			case 235:
			case 301:
			case 336:
			case 340:
			case 344:
			case 345:
			case 351:
			case 356:
			case 362:
			case 367:
			case 408:
			{
				in_a_network_transaction = true;
				applet.gs60_activity_indicator__like_iphones__enable = true;
				applet.m_GS60_Leaderboard.leaderboard_query.setLength(0);
				menu_id__network_connect_retry_menu = proj_menu;
				
				canvas = new GS60_MenuScreen_Text(		
											applet,
											applet.menu_mgr,
											applet.external_text_mgr.GetString(0, 1167),
											applet.external_text_mgr.GetString(0, 1168),
											(proj_menu != 232 && proj_menu != 234 && proj_menu != 224
											&& proj_menu != 214 && proj_menu != 221) ? 312 : 216,
											-1,
											0,
											-1,
											40);
				break;
			}
			
			case 216:
				applet.gs60_activity_indicator__like_iphones__enable = false;
				canvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null,
						applet.external_text_mgr.GetString(0, 1211), 0, -1, 0, -1, 32);
				break;
				
			// Network transaction finished: show the result
			case 306:
			case 337:
			case 342:
			case 346:
			case 348:
			case 352:
			case 357:
			case 363:
			case 368:
			case 411:
			case 506:
			case 509:
			case 512:
			case 515:
			case 546:
			{
				applet.gs60_activity_indicator__like_iphones__enable = false;
				
				int next_menu = 6;
				int text_flags = 160;
				int status = 0;
				int transaction_status = applet.m_GS60_Leaderboard.transaction_status;
				int server_response_result;
				
				if (applet.m_GS60_Leaderboard.server_response_result != 9 && transaction_status == 1)
					server_response_result = applet.m_GS60_Leaderboard.server_response_result;
				else
					server_response_result = transaction_status;
				
				int result_text_id = 0;
				
				switch(proj_menu)
				{
					case 306:
						result_text_id = 1300;
						break;
						
					case 337:
						status = applet.m_GS60_Leaderboard.ParseResponse_GetInt("status", 0);
						if (status != 2 && status != 3 && status != 10)
							status = 0;
						next_menu = return_user ? 319 : 315;
						skip_demographic = true;
						break;
						
					case 342:
						next_menu = 55;
						result_text_id = 1299;
						break;
						
					case 346:
					case 348:
						next_menu = leaderboard_return_menu;
						result_text_id = 1298;
						break;
						
					case 352:
						next_menu = 300;
						break;
						
					case 357:
						next_menu = 174;
						break;
						
					case 363:
						next_menu = menu_id__next_from_flag_user;
						break;
						
					case 368:
						next_menu = next_menu_from_spin_wheel;
						break;
						
					case 411:
						next_menu = return_menu_id_from_sync_with_facebook;
						result_text_id = 1297;
						break;
						
					case 509:
						transaction_status = applet.m_GS60_Leaderboard.ParseResponse_GetInt("actual_status", 0);
						server_response_result = transaction_status;
						status = transaction_status;
						// falls through
					case 506:
					case 512:
					case 515:
						next_menu = transaction_status == 13 ? 537 : facebook__connect_back_menu;
						
						// Store the server's value in the usage tracking slot
						if (proj_menu == 506)
							applet.UsageTracking_Increment(0, 7001, server_response_result - applet.UsageTracking_GetVal(0, 7001));
						else
							applet.UsageTracking_Increment(0, 7003, server_response_result - applet.UsageTracking_GetVal(0, 7003));
						break;
						
					case 546:
						next_menu = facebook__connect_back_menu;
						break;
						
					default:
						break;
				}
				
				if (status == 0)
					text_flags = 0xa0 | 0x40;
				
				if (result_text_id == 0)
				{
					if (proj_menu == 509)
					{
						applet.m_GS60_Leaderboard.ParseResponse_GetString("err_msg", sb_small);
						sb_large.append(sb_small.toString());
					}
					else if (applet.m_GS60_Leaderboard.error_msg != null)
					{
						sb_large.append(applet.m_GS60_Leaderboard.error_msg);
					}
				}
				else
				{
					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, result_text_id);
				}
				
				canvas = new GS60_MenuScreen_Text(		
											applet,
											applet.menu_mgr,
											null,
											sb_large.toString(),
											next_menu,
											0,
											status == 0 ? menu_id__network_connect_retry_menu : 0,
											status == 0 ? 2 : -1,
											text_flags);
				show_menu_header = false;
				break;
			}
												
			// MENU_DAILY_DEAL_BEHAVIOR
			case 307:
			{						
				if (applet.facebook__userid == null || applet.m_GS60_FBConnectMgr.statusCheckResultType() != 2)
					current_leaderboard_filter = 1;
				
							applet.dynamic_little_boxes__cur_index = 8;
				
							int 	last_rank =      leaderboard_num_entries[current_leaderboard_filter*3 + current_leaderboard_period],
									first_rank=      leaderboard_first_entry[current_leaderboard_filter*3 + current_leaderboard_period];
									
							applet.leaderboard_button_pressed = -1;
							
							if(last_rank > 0)
							{								
								GS60_MenuScreen_Standard menu = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, null, leaderboard_return_menu, 0, 0);
								
								int name_width = applet.GetStringWidth("  ") - applet.GetStringWidth(" ");
								
								sb_small.setLength(0);
								
								if (first_rank > 0)
									menu.AddButton(new GS60_MenuButton(" ", null, 345, 67, 0, 0));
								
									for (int x=0; x<last_rank; x++)
									{
										
										if (leaderboard_user_names[current_leaderboard_filter*3 + current_leaderboard_period][x] != null)
											menu.AddButton(new GS60_MenuButton(" ", null, 0, 68, x, 0));
									}								
								
								if (leaderboard_more_entry[current_leaderboard_filter*3 + current_leaderboard_period])
									menu.AddButton(new GS60_MenuButton(" ", null, 345, 66, 0, 0));
								
								if (leaderboard_own_rank[current_leaderboard_filter*3 + current_leaderboard_period] != -1)
								{
									int entry = leaderboard_own_rank[current_leaderboard_filter*3 + current_leaderboard_period];
									entry -= (applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead) ? 1 : 2;		// offset for top entries
									entry--;			// since its a rank, it is one higher than index
									
									if (entry > first_rank)
										menu.top_button = entry - first_rank;					// set your rank to be at the top of rank page
								}
								
								menu.ForceFocus(applet.selected_opponent + ((first_rank > 0) ? (first_rank >= 25) ? 1 : 0 : 0));	
								
								canvas = menu;
							}
							
							else
							{	
								canvas = new GS60_MenuScreen_Text(		
															applet,
															applet.menu_mgr,
															null,
															applet.external_text_mgr.GetString (0, 1197),			// no results found
															leaderboard_return_menu,							// return from function
															0,										// yes button		
															0,
															-1,
															160);
							}						
				break;
			}
			
			// Daily Deals play
			case 310:
				applet.need_to_check_for_day_rollover = false;
				
				if (is_there_a_saved_game)
				{
					if (saved_leaderboard_selected_deal != leaderboard_selected_deal_in_menu)
					{
						menu_id__cancel_from_resignation = 311;
						menu_id__select_from_resignation = 310;
						ActivateMenu(70);
					}
					else
					{
						ActivateMenu(238);
					}
					canvas = null;
					break;
				}
				
				// Not a VIP and not enough points to pay for the deal
				if ((int)(System.currentTimeMillis() / 1000L) - applet.vip_expired_time > 0
					&& applet.achievements_available_reward_points < applet.daily_deal_cost[leaderboard_selected_deal_in_menu])
				{
					ActivateMenu(431);
					canvas = null;
					break;
				}
				
				applet.UsageTracking_Increment(0, 5004, 1);
				applet.new_icon_bitmask |= 1 << leaderboard_selected_deal_in_menu;
				applet.daily_deals_seen_bitmask |= 1 << leaderboard_selected_deal_in_menu;
				applet.daily_deals_seen_bitmask_since_last_sync |= 1 << leaderboard_selected_deal_in_menu;
				entered_seed = applet.daily_deal_game_num[leaderboard_selected_deal_in_menu];
				applet.UnloadCardImages(false);
				applet.DestroyGame();
				applet.last_selected_game_button_index = applet.last_played_game_button_index = (short)applet.daily_deal_game_type[leaderboard_selected_deal_in_menu];
				applet.play_style__last_selected[applet.last_selected_game_button_index] = applet.daily_deal_play_type[leaderboard_selected_deal_in_menu];
				PROJ_ButtonUsed(7, applet.daily_deal_game_type[leaderboard_selected_deal_in_menu], 1, 0,
						applet.daily_deal_game_type[leaderboard_selected_deal_in_menu] + 10, 0, true);
				
				if (applet.custom_game.num_opt_vars > 0)
				{
					applet.custom_game.opt_vars[0] = applet.daily_deal_play_type[leaderboard_selected_deal_in_menu];
					applet.custom_game.opt_vars_backup[0] = applet.daily_deal_play_type[leaderboard_selected_deal_in_menu];
				}
				
				ActivateMenu(12);
				canvas = null;
				break;
				
			// Parse the leaderboard response
			case 347:
			case 349:
				if (proj_menu == 347 || current_leaderboard_filter == 1)
				{
					for (int filter = 1; filter < 2; filter++)
					{
						for (int period = 0; period < 3; period++)
						{
							int index;
							
							if (proj_menu == 347)
								index = filter*3 + period;
							else
								index = current_leaderboard_filter*3 + current_leaderboard_period;
							
							sb_small.setLength(0);
							
							if (proj_menu == 347)
							{
								applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);
								sb_small.setLength(0);
								sb_small.append(period == 0 ? 'D' : period == 1 ? 'W' : 'M');
								sb_small.append(filter == 0 ? '0' : '2');
								sb_large.setLength(0);
								sb_large.append("own_rank");
								sb_large.append(sb_small.toString());
								leaderboard_own_rank[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), -1);
							}
							else
							{
								leaderboard_own_rank[index] = -1;
							}
							
							sb_large.setLength(0);
							sb_large.append("num_entry");
							sb_large.append(sb_small.toString());
							leaderboard_num_entries[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0);
							
							int last_search_itr = applet.m_GS60_Leaderboard.last_search_itr;
							StringBuffer entry_buffer = new StringBuffer(16);
							
							sb_large.setLength(0);
							sb_large.append("name");
							sb_large.append(sb_small.toString());
							
							for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
							{
								applet.m_GS60_Leaderboard.last_search_itr = last_search_itr;
								entry_buffer.setLength(0);
								applet.m_GS60_Leaderboard.ParseResponse_GetString_Indexed(sb_large.toString(), entry, entry_buffer);
								leaderboard_user_names[index][entry] = null;
								
								if (entry_buffer.charAt(0) == '-')
								{
									entry_buffer.setLength(0);
									applet.external_text_mgr.AppendStringBuffer(entry_buffer, 0, 1258);
								}
								
								leaderboard_user_names[index][entry] = entry_buffer.toString();
							}
							
							sb_large.setLength(0);
							sb_large.append("fbid");
							sb_large.append(sb_small.toString());
							
							for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
							{
								applet.m_GS60_Leaderboard.last_search_itr = last_search_itr;
								entry_buffer.setLength(0);
								applet.m_GS60_Leaderboard.ParseResponse_GetString_Indexed(sb_large.toString(), entry, entry_buffer);
								leaderboard_fbid[index][entry] = null;
								leaderboard_fbid[index][entry] = entry_buffer.toString();
							}
							
							int score_search_itr = applet.m_GS60_Leaderboard.last_search_itr;
							sb_large.setLength(0);
							sb_large.append("score");
							sb_large.append(sb_small.toString());
							
							for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
							{
								applet.m_GS60_Leaderboard.last_search_itr = score_search_itr;
								leaderboard_user_scores[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), entry, 0);
							}
							
							int id_search_itr = applet.m_GS60_Leaderboard.last_search_itr;
							sb_large.setLength(0);
							sb_large.append("id_list");
							sb_large.append(sb_small.toString());
							
							for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
							{
								applet.m_GS60_Leaderboard.last_search_itr = id_search_itr;
								leaderboard_user_id[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), entry, 0);
							}
							
							int vip_search_itr = applet.m_GS60_Leaderboard.last_search_itr;
							sb_large.setLength(0);
							sb_large.append("ext_val");
							sb_large.append(sb_small.toString());
							
							for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
							{
								applet.m_GS60_Leaderboard.last_search_itr = vip_search_itr;
								leaderboard_user_vip[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), entry, 0) > 0;
							}
							
							sb_large.setLength(0);
							sb_large.append("first_entry");
							sb_large.append(sb_small.toString());
							leaderboard_first_entry[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0);
							
							sb_large.setLength(0);
							sb_large.append("more");
							sb_large.append(sb_small.toString());
							leaderboard_more_entry[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0) != 0;
							
							if (proj_menu == 349)
								break;
						}
						
						if (proj_menu == 349)
							break;
					}
				}
				
				// Friends leaderboard
				if (applet.facebook__userid != null && applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2
					&& (proj_menu == 347 || current_leaderboard_filter == 0))
				{
					for (int period = 0; period < 3; period++)
					{
						int index;
						
						if (proj_menu == 347)
							index = period;
						else
							index = current_leaderboard_filter*3 + current_leaderboard_period;
						
						sb_small.setLength(0);
						sb_small.append(index == 0 ? 'D' : index == 1 ? 'W' : 'M');
						
						sb_large.setLength(0);
						sb_large.append("friend_rank");
						sb_large.append(sb_small.toString());
						leaderboard_own_rank[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), -1);
						
						sb_large.setLength(0);
						sb_large.append("friend_count");
						sb_large.append(sb_small.toString());
						leaderboard_num_entries[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0);
						
						int last_search_itr = applet.m_GS60_Leaderboard.last_search_itr;
						StringBuffer entry_buffer = new StringBuffer(32);
						
						sb_large.setLength(0);
						sb_large.append("rank");
						sb_large.append(sb_small.toString());
						
						// Each entry holds fbid, score, vip and id in a row
						int value_index = 0;
						
						for (int entry = 0; entry < leaderboard_num_entries[index]; entry++)
						{
							leaderboard_user_names[index][entry] = null;
							leaderboard_user_names[index][entry] = new String("Facebook User");
							
							entry_buffer.setLength(0);
							applet.m_GS60_Leaderboard.ParseResponse_GetString_Indexed(sb_large.toString(), value_index, entry_buffer);
							leaderboard_fbid[index][entry] = null;
							leaderboard_fbid[index][entry] = entry_buffer.toString();
							value_index++;
							
							leaderboard_user_scores[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), value_index, 0);
							value_index++;
							
							leaderboard_user_vip[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), value_index, 0) > 0;
							value_index++;
							
							leaderboard_user_id[index][entry] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed(sb_large.toString(), value_index, 0);
							value_index++;
						}
						
						sb_large.setLength(0);
						sb_large.append("friend_first_entry");
						sb_large.append(sb_small.toString());
						leaderboard_first_entry[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0);
						
						sb_large.setLength(0);
						sb_large.append("more_friend");
						sb_large.append(sb_small.toString());
						leaderboard_more_entry[index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_large.toString(), 0) != 0;
						
						if (proj_menu == 349)
							break;
					}
				}
				
				if (LeaderboardData_SetupFacebookQuery_OtherUsers())
					ActivateMenu(524);
				else
					ActivateMenu(307);
				
				canvas = null;
				break;
				
			case 350:
				canvas = new GS60_MenuScreen_Text(		
											applet,
											applet.menu_mgr,
											applet.external_text_mgr.GetString(0, 1153),
											applet.external_text_mgr.GetString(0, 1197),			// no results found
											leaderboard_return_menu,
											0,
											leaderboard_return_menu,
											2,
											232);
				break;
				
			case 353:
				for (int key_id = 74; key_id <= 77; key_id++)
				{
					for (int period = 0; period < 3; period++)
					{
						if (period == 0 || key_id == 77)
						{
							sb_small.setLength(0);
							sb_small.append("r");
							
							if (period == 0)
								sb_small.append("D");
							else if (period == 1)
								sb_small.append("W");
							else
								sb_small.append("M");
							
							sb_small.append(key_id);
							
							int rank = applet.m_GS60_Leaderboard.ParseResponse_GetInt(sb_small.toString(), 0);
							
							if (rank > 0)
							{
								if (key_id < 77)
									applet.external_text_mgr.AppendStringBuffer(sb_large, 0, applet.daily_deal_game_type[key_id - 74] + 7);
								else
									applet.external_text_mgr.AppendStringBuffer(sb_large, 0, period + 1190);
								
								sb_large.append(":}");
								sb_large.append(rank);
								sb_large.append("\\");
							}
						}
					}
				}
				
				if (sb_large.length() == 0)
					applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1199);
				
				canvas = new GS60_MenuScreen_Text(		
											applet,
											applet.menu_mgr,
											applet.external_text_mgr.GetString(0, 1152),
											sb_large.toString(),
											300,
											0,
											0,
											-1,
											168);
				break;
				
			case 431:
			{
				return_menu_from_get_more_credits = 300;
				
				GS60_MenuScreen_Standard menu = new GS60_MenuScreen_Standard(applet, applet.menu_mgr,
						applet.external_text_mgr.GetString(0, 1149), return_menu_from_get_more_credits, 0, 8);
				menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1060), null, 7, 0, 0, 4));
				menu.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1210), null, 212, 0, 0, 4));
				
				canvas = menu;
				break;
			}
				
			default:
				canvas = null;
				break;
		}
		
		return canvas;
	}
}
