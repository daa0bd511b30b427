package com.pellerio.solpaid;

class PROJ_Menu_Mgr extends GS60_Menu_Mgr
{
	private int[] leaderboard_num_entries;
	private String[][] leaderboard_fbid;
	private int[][] leaderboard_fbindex;

	private boolean in_a_network_transaction;
	private boolean already_registered_a_gs60account;

	// The next menu that we should go to after a FB connect or register event.  Depending upon events player may go to other menus first
	// so this variable is how we track it
	public int facebook__connect_next_menu;
	// The next menu after connecting offline access
	public int facebook__connect_offline_access_request_next_menu;
	// The next menu after a facebook feed post prompt.
	private int facebook__feed_post_next_menu;
	// we need to be able to go back to various menus depending on where the user spawned a facebook connect
	// so that connect dialog has a back button
	public int facebook__connect_back_menu;
	public int facebook__feed_post_back_menu;

	public boolean score_posted;

/**
 * Capacity of 16383 characters for the rank and result texts.
 */
public StringBuffer sb_large = new StringBuffer(16 * 1024 - 1);
public StringBuffer sb_small = new StringBuffer(255);

	public boolean show_menu_header;

	private int	last_top_button_index;

	// Menu to return to when leaving the My Username menu.
	private int menu_id__return_from_my_username;

public int menu_id__select_user__return_menu;

public int proj_menu_id_next_from_register_success;

public int next_menu_from_spin_wheel;

	protected GS60_Canvas PROJ_ActivateMenu4(int menu_id)
	{
		GS60_Canvas newCanvas = null;

		switch(menu_id)
		{
		case 20:
			{
				last_top_button_index = 0;
				GS60_MenuScreen_Standard standard = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, applet.external_text_mgr.GetString(0, 1035), 6, 0, 8);
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1045), null, 22, 0, 0, 4));
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1047), null, 24, 0, 0, 4));
				// The register button appears only while no username is stored, and both return
				// targets are set to this menu.
				if(applet.m_GS60_Leaderboard.username == null)
				{
					menu_id__select_user__return_menu = menu_id;
					proj_menu_id_next_from_register_success = menu_id;
					standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1131), null, 438, 0, 0, 4));
				}
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 111), null, 52, 0, 0, 4));
				// The username button appears only for a stored name that does not start with '-'.
				if((applet.m_GS60_Leaderboard.username != null) && (applet.m_GS60_Leaderboard.username.charAt(0) != '-'))
				{
					menu_id__return_from_my_username = menu_id;
					standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 986), null, 355, 0, 0, 4));
				}
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 989), null, 86, 0, 0, 4));
				newCanvas = standard;
			}
			break;

		case 312:
			// When the transaction cannot be cancelled, no canvas is built and null is returned.
			if(!applet.m_GS60_Net.transaction_is_cancelable)
			{
				break;
			}
			newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0, 1171), 0, -1, 0, -1, 32);
			show_menu_header = false;
			break;

		case 341:
			{
				int top_lb_rank_index = -1;
				// Keeps only the low 15 bits, then copies them into bits 15 to 29, e.g. 0x0005
				// becomes 0x0005 | 0x28000 = 0x28005.
				applet.daily_deals_played_bitmask &= 0x00007fff;
				applet.daily_deals_played_bitmask |= (applet.daily_deals_played_bitmask << 15);
				score_posted = true;
				int[] leaderboard_myradius = new int[6];
				sb_large.append("World Rank :\\\\");

				final int DIVIDING_NTH = 2;

				int rank_index = 0;
				// Six indexed values: even indices 0, 2 and 4 are the daily, weekly and monthly
				// rank, and each odd index that follows is printed as that group's " of " total.
				for(rank_index=0; rank_index<(3 * DIVIDING_NTH); rank_index++)	// 3 times 2 format groups for World
				{
					leaderboard_myradius[rank_index] = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed("worldrank", rank_index, 1);

					if(rank_index == 0)
					{
						sb_large.append("Daily ");		
						applet.leaderboard_current_daily_rank = leaderboard_myradius[rank_index]; 
					}				
					else if(rank_index == (1 * DIVIDING_NTH))
					{
						sb_large.append("Weekly ");
					}
					else if(rank_index == (2 * DIVIDING_NTH))
					{
						sb_large.append("Monthly ");
					}

					if((rank_index % DIVIDING_NTH) == 0)
					{
						sb_large.append(": ").append(leaderboard_myradius[rank_index]);
						if(leaderboard_myradius[rank_index] == 1)
						{
							// Maps rank index 0, 2 or 4 to 0, 1 or 2. If several boards rank 1,
							// the last one (monthly) wins; the +1 below makes it feed condition 1
							// to 3.
							top_lb_rank_index = rank_index / 2;
						}
					}
					else
					{   
						sb_large.append(" of ").append(leaderboard_myradius[rank_index]).append("\\");
					}
				} 

				applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);

				// If we got a world rank #1 and haven't asked about it to post to facebook yet, ask now.
				if((top_lb_rank_index != -1) && (!applet.facebook__feed_post_question_prompted[top_lb_rank_index + 1]))
				{
					// Back and next both point to 55, so every path out of the prompt and the
					// connect flow ends where this menu would have gone.
					facebook__feed_post_back_menu = facebook__feed_post_next_menu = 55;
					facebook__connect_back_menu = facebook__connect_next_menu = 55;
					applet.facebook__publish_feed_condition = top_lb_rank_index + 1;
					ActivateMenu(535);
					// Leaves the switch without activating 55, and no canvas is returned.
					break;
				}
			}

			ActivateMenu(55);
			break;

		case 369:
			applet.achievements_available_reward_points += applet.total_wheel_spin_bonus;
			applet.achievements_last_reward_points += applet.total_wheel_spin_bonus;
			applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);
			// The 4x flag is cleared only when the condition 13 prompt is actually shown.
			if((!applet.facebook__feed_post_question_prompted[13]) && applet.just_got_4x_on_wheel)
			{
				applet.just_got_4x_on_wheel = false;
				facebook__feed_post_next_menu = next_menu_from_spin_wheel;
				facebook__feed_post_back_menu = next_menu_from_spin_wheel;
				facebook__connect_back_menu = next_menu_from_spin_wheel;
				facebook__connect_next_menu = next_menu_from_spin_wheel;
				applet.facebook__publish_feed_condition = 13;
				ActivateMenu(535);
				break;
			}
			ActivateMenu(next_menu_from_spin_wheel);
			break;

		case 500:
		case 521:
		case 524:
		case 532:
			in_a_network_transaction = true;

			newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0, 1256), 0, -1, 0, -1, 32800);
			break;

		// used after a facebook connect, to decide where to go next; detects when the connected facebook user differs from the stored one.
		case 501:
			sb_small.append(applet.m_GS60_FBConnectMgr.getUserUid(0, 0));

			// check if user is connected as a facebook user that is DIFFERENT than the stored one.
			// A null stored facebook ID means there is nothing to compare against.
			boolean is_a_different_facebook_user = false;
			if(applet.facebook__userid != null)
			{
				// A fetched uid of one character or less, or of a different length, counts as a
				// different user; equal lengths are compared character by character.
				if((sb_small.length() > 1) && (sb_small.length() == applet.facebook__userid.length()))
				{
					for(int i=0; i < sb_small.length(); i++)
					{
						if(applet.facebook__userid.charAt(i) != sb_small.charAt(i))
						{
							is_a_different_facebook_user = true;
							break;
						}
					}
				}
				else
				{
					is_a_different_facebook_user = true;
				}
			}

			if(is_a_different_facebook_user)
			{
				applet.m_GS60_FBConnectMgr.Connect(539, 539, 2, 1);
				break;
			}

			applet.user_acknowledged_fb_session_lost = false;

			// decide which menu follows the offline access request
			facebook__connect_offline_access_request_next_menu = ((applet.facebook__userid != null) && (applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2)) ? facebook__connect_next_menu : 507;

			if(!applet.m_GS60_FBConnectMgr.hasOfflineAccess())
			{
				// still need offine access - go through request flow
				ActivateMenu(503);
			}
			else
			{
				ActivateMenu(facebook__connect_offline_access_request_next_menu);
			}
			break;

		case 502:
		case 523:
		case 526:
		case 534:
			// If the call adds its last argument, this leaves counter 7006 equal to menu_id, e.g.
			// stored 502 and menu 534 add 32.
			applet.UsageTracking_Increment(0, 7006, menu_id - applet.UsageTracking_GetVal(0, 7006));

			if(applet.m_GS60_FBConnectMgr.statusCheckResultType() == 1)
			{
				applet.UsageTracking_Increment(0, 7012, 1);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1293);
			}
			else
			{
				applet.UsageTracking_Increment(0, 7013, 1);
				applet.external_text_mgr.AppendStringBuffer(sb_large, 0, 1292);
			}

			if(applet.m_GS60_FBConnectMgr.connectionResultCode() == 1)
			{
				// Only 534 returns to the feed post back menu; the other three return to the
				// connect back menu.
				ActivateMenu((menu_id == 534) ? facebook__feed_post_back_menu : facebook__connect_back_menu);
			}
			else
			{
				newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, "", sb_large.toString(), (menu_id == 534) ? facebook__feed_post_back_menu : facebook__connect_back_menu, 0, 0, -1, 160);
			}
			break;

		case 503:
			applet.m_GS60_FBConnectMgr.Connect(facebook__connect_offline_access_request_next_menu, facebook__connect_offline_access_request_next_menu, 7, 8);
			break;

		case 504:
		case 507:
		case 510:
		case 513:
		case 543:
		case 544:
			{
				int text_index;
				switch(menu_id)
				{
				case 543:
				case 544:
					text_index = 1257;
					break;
				default:
					text_index = 1168;
					break;
				}
				newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0, text_index), 0, -1, 0, -1, 32800);
			}
			break;

		case 508:
			{
				int account_type = applet.m_GS60_Leaderboard.ParseResponse_GetInt("account_type", 0);
				// Type 3 goes to 509 before any usage tracking or account handling.
				if(account_type == 3)
				{
					ActivateMenu(509);
					break;
				}

				if(account_type == 0)
				{
					applet.UsageTracking_Increment(0, 7000, 1);
				}
				else
				{
					applet.UsageTracking_Increment(0, 7002, 1);
				}

				int next_menu = facebook__connect_next_menu;
				int new_uid = applet.m_GS60_Leaderboard.ParseResponse_GetInt("new_uid", 0);
				int bonus = applet.m_GS60_Leaderboard.ParseResponse_GetInt("bonus", 0);

				// Only account type 0 earns the bonus. If an account was already registered, a
				// nonzero type only selects the result menu.
				if(already_registered_a_gs60account)
				{
					if(account_type == 0)
					{
						next_menu = 513;
						applet.achievements_last_reward_points += bonus;
						applet.achievements_available_reward_points += bonus;
					}
					else if(account_type == 1)
					{
						next_menu = 510;
					}
					else if(account_type == 2)
					{
						next_menu = 543;
					}
				}
				else
				{
					if(account_type == 0)
					{
						next_menu = 504;
						applet.achievements_last_reward_points += bonus;
						applet.achievements_available_reward_points += bonus;
					}
					else
					{
						// take over the account name and password sent back by the server
						applet.network__userid = new_uid;
						// Emptied first so the stored name is only the parsed value; the same is
						// done for the password.
						sb_small.setLength(0);
						applet.m_GS60_Leaderboard.ParseResponse_GetString("new_uname", sb_small);
						if(applet.m_GS60_Leaderboard.username != null)
						{
							applet.m_GS60_Leaderboard.username = null;
						}
						applet.m_GS60_Leaderboard.username = sb_small.toString();
						sb_small.setLength(0);
						applet.m_GS60_Leaderboard.ParseResponse_GetString("new_pass", sb_small);
						if(applet.m_GS60_Leaderboard.userpassword != null)
						{
							applet.m_GS60_Leaderboard.userpassword = null;
						}
						applet.m_GS60_Leaderboard.userpassword = sb_small.toString();
						// Making last equal to available leaves no outstanding reward difference
						// for the adopted account.
						applet.achievements_last_reward_points = applet.achievements_available_reward_points;
						next_menu = 544;
					}
					// Auto posting is switched on only on the first registration path.
					applet.auto_score_posting = true;
				}

				ActivateMenu(next_menu);
			}
			break;

		case 511:
		case 514:
			ActivateMenu(543);
			break;

		case 522:
			ActivateMenu(344);
			break;

		case 525:
			// map the facebook ids of the leaderboard entries to friend indices; unknown ids are cleared
			for(int board=0; board < 6; board++)
			{
				// Expects all three arrays to hold six boards, each sized for at least its entry
				// count.
				for(int entry=0; entry < leaderboard_num_entries[board]; entry++)
				{
					if((leaderboard_fbid[board][entry] != null) && (leaderboard_fbid[board][entry].length() > 1))
					{
						sb_small.setLength(0);
						sb_small.append(leaderboard_fbid[board][entry]);
						leaderboard_fbindex[board][entry] = applet.m_GS60_FBConnectMgr.convertFacebookIDtoIndex(2, sb_small);
						// A negative index means the ID has no friend index; clearing it makes
						// later passes skip the entry.
						if(leaderboard_fbindex[board][entry] < 0)
						{
							leaderboard_fbid[board][entry] = null;
						}
					}
				}
			}
			ActivateMenu(307);
			break;

		case 533:
			applet.facebook__feed_post_question_prompted[applet.facebook__publish_feed_condition] = true;
			// 9999 means no pending feed condition; 550 compares against it.
			applet.facebook__publish_feed_condition = 9999;
			ActivateMenu(facebook__feed_post_next_menu);
			break;

		case 535:
			applet.m_GS60_SoundMgr.Music_LoadAndPlay("/menu_music");

			// Prevent the user from being prompted for the same thing again.
			applet.facebook__feed_post_question_prompted[applet.facebook__publish_feed_condition] = true;

			applet.UsageTracking_Increment(0, 7008, 1);
			// Per-condition counter, e.g. condition 13 increments 7113.
			applet.UsageTracking_Increment(0, applet.facebook__publish_feed_condition + 7100, 1);
			{
				int next_menu = 532;
				// Without a stored ID and a status check type of 2, accepting first goes through
				// 500, and both connect exits are set to 532 so the post resumes afterwards.
				if((applet.facebook__userid == null) || (applet.m_GS60_FBConnectMgr.statusCheckResultType() != 2))
				{
					proj_menu_id_next_from_register_success = 532;
					facebook__connect_next_menu = 532;
					facebook__connect_back_menu = facebook__feed_post_back_menu;
					next_menu = 500;
				}

				newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, null, applet.external_text_mgr.GetString(0, 1275), facebook__feed_post_back_menu, 0, next_menu, 2, 224);
			}
			break;

		case 537:
			applet.m_GS60_FBConnectMgr.Connect(538, 538, 2, 1);
			break;

		// clear ID
		case 538:
			if(applet.facebook__userid != null)
			{
				applet.facebook__userid = null;
			}
			ActivateMenu(facebook__connect_back_menu);
			break;

		case 539:
			newCanvas = new GS60_MenuScreen_Text(applet, applet.menu_mgr, "", applet.external_text_mgr.GetString(0, 1296), facebook__connect_back_menu, 0, 0, -1, 160);
			break;

		case 540:
			{
				applet.UsageTracking_Increment(0, 7009, 1);
				GS60_MenuScreen_Standard standard = new GS60_MenuScreen_Standard(applet, applet.menu_mgr, null, 541, 0, 0);
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1282), null, 500, 0, 0, 4));
				standard.AddButton(new GS60_MenuButton(applet.external_text_mgr.GetString(0, 1281), null, 541, 0, 0, 4));
				newCanvas = standard;
			}
			break;

		case 541:
			applet.user_acknowledged_fb_session_lost = true;
			applet.UsageTracking_Increment(0, 7011, 1);
			ActivateMenu(facebook__connect_back_menu);
			break;

		case 545:
			applet.m_GS60_Leaderboard.PROJ_ParseSynchronousData(true);
			ActivateMenu(facebook__connect_next_menu);
			break;

		case 550:
			// The post-game criteria check sets up the feed post condition
			applet.FacebookFeedPosting_PostGameCriteriaCheck();
			facebook__feed_post_back_menu = 69;
			facebook__feed_post_next_menu = 69;
			// The criteria check sets the condition; if it is still 9999, the prompt is skipped
			// and 69 is shown.
			ActivateMenu((applet.facebook__publish_feed_condition != 9999) ? 535 : 69);
			break;
		}

		return(newCanvas);
	}// PROJ_ActivateMenu4
}// PROJ_Menu_Mgr
