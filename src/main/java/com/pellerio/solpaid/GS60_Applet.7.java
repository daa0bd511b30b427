package com.pellerio.solpaid;
import android.os.SystemClock;

class GS60_Applet {

	private GS60_Applet applet;
	public PROJ_Menu_Mgr menu_mgr;
	public sCustomSolitaireGameBase custom_game;
	public int touchscreen__cur_x,touchscreen__cur_y;
	public int touchscreen__press_x,touchscreen__press_y;
	public int wheel_spin_state;		// 0 is not spinning, then not 0 is spinning
	public int wheel_spin_speed;
	public int wheel_last_spin_time;
	public int leaderboard_button_pressed;
	public String facebook__userid;// is not always valid

	/**
	 * Advanced only when the wheel is spun.
	 */
	int rng;// state of the random number generator

	GS60_Android_Image [] menu_button;
	GS60_Android_Image menu_play_button_landscape,menu_play_button_portrait;
	int menu_play_selected_button;
	
	/**
	 * Returns true when the event hit a button on the current menu. Event 0 arms a button, and
	 * event 2 fires it only if the same one is still armed. When positional_data is null, every
	 * layout value falls back to 1.
	 */
	private boolean PROJ_touchEvent(int MotionEvent2)
	{
		/////////////////////////////////////
		// for menu 201
		if( applet.menu_mgr.cur_menu_id==201 )
		{	
			if( MotionEvent2==0 || 
					MotionEvent2==2 )
			{
				// A screen wider than it is tall uses the landscape layout.
				if(applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead)
				{
					// The continue box, [226] wide and centered, is only hit-tested when a saved
					// game exists.
					if ( this.menu_mgr.is_there_a_saved_game && 
						 touchscreen__cur_x>=(applet.dph_screen_w__use_macro_instead-(applet.positional_data!=null ? applet.positional_data[0][226]:1 ))/2 &&
							touchscreen__cur_x<=(applet.dph_screen_w__use_macro_instead-(applet.positional_data!=null ? applet.positional_data[0][226]:1 ))/2+
												( applet.positional_data!=null ? applet.positional_data[0][226]:1 ) &&
							touchscreen__cur_y>=( applet.positional_data!=null ? applet.positional_data[0][225]:1  ) &&				
							touchscreen__cur_y<=( applet.positional_data!=null ? applet.positional_data[0][225]:1  )+
												( applet.positional_data!=null ? applet.positional_data[0][136]:1  )    )	// find out who is clicking
					{
						if( MotionEvent2==0 )
							menu_play_selected_button = 0;
						else if( menu_play_selected_button==0 )
							this.menu_mgr.ActivateMenu( 238 );		// continue game
						return true;
					}
					
					int yoffsetb = 0;
					// With no saved game the remaining buttons move up by [230] to fill the gap
					// left by the continue box.
					if( this.menu_mgr.is_there_a_saved_game == false )
						yoffsetb = ( applet.positional_data!=null ? applet.positional_data[0][230]:1 );
					
					int bw = menu_play_button_landscape.getWidth()/2;
					int bh = menu_play_button_landscape.getHeight()/2;
					int bx = (applet.dph_screen_w__use_macro_instead-(applet.positional_data!=null ? applet.positional_data[0][229]:1 ))/2;
					// The width and height used are half the image size.
					bx -= bw; // offset this so it is at the left of the center
					int by = ( applet.positional_data!=null ? applet.positional_data[0][227]:1  );
					
					// 1st button
					
					by -= yoffsetb;
					if( touchscreen__cur_x>=bx && touchscreen__cur_x<=bx+bw &&
						touchscreen__cur_y>=by && touchscreen__cur_y<=by+bh			)	// find out who is clicking
					{
						if( MotionEvent2==0 )
							menu_play_selected_button = 1;
						else if( menu_play_selected_button==1 )
						{
							int menu_id = 300;
							// Menu 301 is chosen when the deal server was not reached today, or
							// when more seconds have passed since second_until_mid_night was set
							// than it held.
							if( applet.connected_to_daily_deal_server_today==false || 
									applet.second_until_mid_night < (int)(System.currentTimeMillis()/1000L)-applet.time_when_second_until_mid_night_is_set )
								menu_id = 301;
							applet.UsageTracking_Increment( 0, 8000, 1 );
							this.menu_mgr.ActivateMenu( menu_id );
						}
						return true;
					}
					// 2nd button
					bx = applet.dph_screen_w__use_macro_instead-bx-bw; // offset this so it is at the right of the center
					by = ( applet.positional_data!=null ? applet.positional_data[0][228]:1  )-yoffsetb;
					// Here bx was mirrored with screenW - bx - bw, placing this button symmetric
					// to the first about the center.
					if( touchscreen__cur_x>=bx && touchscreen__cur_x<=bx+bw &&
							touchscreen__cur_y>=by && touchscreen__cur_y<=by+bh			)	// find out who is clicking
					{
						if( MotionEvent2==0 )
							menu_play_selected_button = 2;
						else if( menu_play_selected_button==2 )
						{
							applet.UsageTracking_Increment( 0, 8001, 1 );
							this.menu_mgr.ActivateMenu( 7 );
						}
						return true;
					}
					
				}
				else
				{
					int bw = this.menu_play_button_portrait.getWidth()/2;
					// In portrait all buttons share one centered column.
					int bx = (applet.dph_screen_w__use_macro_instead-bw)/2;
					
					if ( this.menu_mgr.is_there_a_saved_game )
					{
						int bh = ( applet.positional_data!=null ? applet.positional_data[0][136]:1  );				
						int by = ( applet.positional_data!=null ? applet.positional_data[0][222]:1  );				
						if( touchscreen__cur_x>=bx && touchscreen__cur_x<=bx+bw &&
							touchscreen__cur_y>=by && touchscreen__cur_y<=by+bh			)	// find out who is clicking
						{
							if( MotionEvent2==0 )
								menu_play_selected_button = 0;
							else if( menu_play_selected_button==0 )
								this.menu_mgr.ActivateMenu( 238 );		// continue game
							return true;
						}
					}

					int yoffsetb = 0;
					if( this.menu_mgr.is_there_a_saved_game == false )
						yoffsetb = ( applet.positional_data!=null ? applet.positional_data[0][230]:1  );
					
					int bh = this.menu_play_button_portrait.getHeight()/2;
					
					int by = ( applet.positional_data!=null ? applet.positional_data[0][223]  :1);
					by -= yoffsetb;
					if( touchscreen__cur_x>=bx && touchscreen__cur_x<=bx+bw &&
						touchscreen__cur_y>=by && touchscreen__cur_y<=by+bh			)	// find out who is clicking
					{
						if( MotionEvent2==0 )
							menu_play_selected_button = 1;
						else if( menu_play_selected_button==1 )
						{
							int menu_id = 300;
							if( applet.connected_to_daily_deal_server_today==false || 
									applet.second_until_mid_night < (int)(System.currentTimeMillis()/1000L)-applet.time_when_second_until_mid_night_is_set )
								menu_id = 301;
							applet.UsageTracking_Increment( 0, 8000, 1 );
							this.menu_mgr.ActivateMenu( menu_id );
						}
						return true;
					}
					by = ( applet.positional_data!=null ? applet.positional_data[0][224]  :1)-yoffsetb;				
					if( touchscreen__cur_x>=bx && touchscreen__cur_x<=bx+bw &&
							touchscreen__cur_y>=by && touchscreen__cur_y<=by+bh			)	// find out who is clicking
					{
						if( MotionEvent2==0 )
							menu_play_selected_button = 2;
						else if( menu_play_selected_button==2 )
						{
							applet.UsageTracking_Increment( 0, 8001, 1 );
							this.menu_mgr.ActivateMenu( 7 );
						}
						return true;
					}
				}
				
			}
			// Event 2 that landed on no button clears the selection, so a later event 2 cannot
			// fire a stale button.
			if( MotionEvent2==2 )
				menu_play_selected_button = -1;
		}
		////////////////////////////////////
		// end region for menu 201 (play menu)
		/////////////////////////////////////
		// for menu 307 (daily deal leaderboard)
		if( applet.menu_mgr.cur_menu_id == 307 )
		{
			// The reset happens before the hit test here, so a button armed by event 0 is never
			// required on event 2.
			if( MotionEvent2==2 )
				leaderboard_button_pressed = -1;
			
			if( MotionEvent2==0 || 
					MotionEvent2==2 )
			{
				// The image is created and loaded on demand, because its height sets the vertical
				// hit band.
				if( this.menu_button[0]==null || this.menu_button[0].isLoaded()==false )
				{
					if( this.menu_button[0]==null )
						this.menu_button[0] = new GS60_Android_Image();
					this.menu_button[0].LoadImage( "/menu_bbutton1.png" );
				}
				int button_height = this.menu_button[0].getHeight();
					
				if( touchscreen__cur_y >= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][305]:1 ) &&
					touchscreen__cur_y <= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][305]:1 ) + button_height				)
				{
					// so far so good, now determine if this is on the first, second, or third button
					int prev_sel = this.menu_mgr.current_leaderboard_period;
					
					if( touchscreen__cur_x >=  applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 )  &&
						touchscreen__cur_x <=  applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 ) + 
												( applet.positional_data!=null ? applet.positional_data[0][301]:1 )	)
					{
						// Unlike menus 201 and 64, the period is set on event 2 without checking
						// which button event 0 armed.
						if( MotionEvent2==0 )
							leaderboard_button_pressed = 0;
						else 
						{
							this.menu_mgr.current_leaderboard_period = 0;
						}
					}							
					else if( touchscreen__cur_x >= ( applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
														(applet.dph_screen_w__use_macro_instead - ( applet.positional_data!=null ? applet.positional_data[0][303]:1 ) )/2 :
														applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 ) + 
														( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) +
														( applet.positional_data!=null ? applet.positional_data[0][302]:1 )) &&
						touchscreen__cur_x <= ( applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
														(applet.dph_screen_w__use_macro_instead - ( applet.positional_data!=null ? applet.positional_data[0][303]:1 ) )/2 :
														applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 ) + 
														( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) +
														( applet.positional_data!=null ? applet.positional_data[0][302]:1 ) ) + 
													( applet.positional_data!=null ? applet.positional_data[0][303]:1 ) 		)
					{
						if( MotionEvent2==0 )
							leaderboard_button_pressed = 1;
						else 
						{
							this.menu_mgr.current_leaderboard_period = 1;
						}
					}							
					else if( touchscreen__cur_x >= ( applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
														applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 )) -( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) 	:
														(applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
																(applet.dph_screen_w__use_macro_instead - ( applet.positional_data!=null ? applet.positional_data[0][303]:1 ) )/2 :
																applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 ) + 
																( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) +
																( applet.positional_data!=null ? applet.positional_data[0][302]:1 )) 	+
														( applet.positional_data!=null ? applet.positional_data[0][303]:1 )		+
														( applet.positional_data!=null ? applet.positional_data[0][304]:1 ) ) && 
						touchscreen__cur_x <= ( applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
														applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 )) -( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) 	:
														(applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead ?
																(applet.dph_screen_w__use_macro_instead - ( applet.positional_data!=null ? applet.positional_data[0][303]:1 ) )/2 :
																applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ]+( applet.positional_data!=null ? applet.positional_data[0][300]:1 ) + 
																( applet.positional_data!=null ? applet.positional_data[0][301]:1 ) +
																( applet.positional_data!=null ? applet.positional_data[0][302]:1 )) 	+
														( applet.positional_data!=null ? applet.positional_data[0][303]:1 )		+
														( applet.positional_data!=null ? applet.positional_data[0][304]:1 )  ) +
														( applet.positional_data!=null ? applet.positional_data[0][301]:1 		)		)									
					{
						if( MotionEvent2==0 )
							leaderboard_button_pressed = 2;
						else 
						{
							this.menu_mgr.current_leaderboard_period = 2;
						}
					}
					// The menu is re-activated only when the period actually changed, so a tap on
					// the current period returns false.
					if( prev_sel != this.menu_mgr.current_leaderboard_period )
					{
						this.menu_mgr.ActivateMenu( 307 );
						return true;
					}
				}// end finding out what button if pressed
			}
		}// end region for menu 307 (daily deal leaderboard)
		/////////////////////////////////
		// begin region for score submit 551, leaderboards libraries 313, 359,
		
		
		if( applet.menu_mgr.cur_menu_id==551 ||
				applet.menu_mgr.cur_menu_id==222 ||
				applet.menu_mgr.cur_menu_id==225 ||
				applet.menu_mgr.cur_menu_id==359 ||
				applet.menu_mgr.cur_menu_id==313 ||
				applet.menu_mgr.cur_menu_id==438 )
		{
			if( MotionEvent2==2 )
			{
				leaderboard_button_pressed = -1;
			}

			if( MotionEvent2==0 || 
					MotionEvent2==2 )
			{
				// The same lazy load is done for button 5, whose height sets the band for the
				// return button.
				if( this.menu_button[4]==null || this.menu_button[4].isLoaded()==false )
				{
					if( this.menu_button[4]==null )
						this.menu_button[4] = new GS60_Android_Image();
					this.menu_button[4].LoadImage( "/menu_bbutton5.png" );
				}
				int button_height = this.menu_button[4].getHeight();
					
				if( touchscreen__cur_y >= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][319] : 1 ) &&
					touchscreen__cur_y <= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][319] : 1 ) + button_height && 
					touchscreen__cur_x >= (applet.dph_screen_w__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][320] : 1 ))>>1 && 
					touchscreen__cur_x <= ((applet.dph_screen_w__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][320] : 1 ))>>1) + 
																				(applet.positional_data!=null ? applet.positional_data[0][320]:1) )
				{
					if( MotionEvent2==0 )
					{
						leaderboard_button_pressed = 0;
					}
					else
					{
						// Event 2 inside the button returns to whichever menu was stored in
						// menu_id__select_user__return_menu. The value set by event 0 is not
						// checked.
						this.menu_mgr.ActivateMenu( this.menu_mgr.menu_id__select_user__return_menu );
						return true;
					}
				}				
			}
		}
		
		/////////////////////////////////
		// end region for score submit 551, leaderboards libraries 313, 359
		
		/////////////////////////////////
		// begin region for score submit 64, leaderboard 65
		
		if( applet.menu_mgr.cur_menu_id==64 || applet.menu_mgr.cur_menu_id==65 || applet.menu_mgr.cur_menu_id==242 )
		{
			// Stays 0 unless a branch below picks a target menu.
			int reqid = 0;

			if( MotionEvent2==0 || 
					MotionEvent2==2 )
			{
				if( this.menu_button[0]==null || this.menu_button[0].isLoaded()==false )
				{
					if( this.menu_button[0]==null )
						this.menu_button[0] = new GS60_Android_Image();
					this.menu_button[0].LoadImage( "/menu_bbutton1.png" );
				}
				int button_height = this.menu_button[0].getHeight();
					
				// The deal box [207..210] is tested first and only on 64 with a selected deal.
				// When it matches, the bottom button row is not checked.
				if( applet.menu_mgr.cur_menu_id==64 && this.menu_mgr.leaderboard_selected_deal!=-1 && 
					touchscreen__cur_x >= (applet.positional_data!=null ? applet.positional_data[0][207]:1) &&
					touchscreen__cur_x <= (applet.positional_data!=null ? applet.positional_data[0][207]:1) +
					(applet.positional_data!=null ? applet.positional_data[0][209]:1) &&
					touchscreen__cur_y >= (applet.positional_data!=null ? applet.positional_data[0][208]:1) &&
					touchscreen__cur_y <= (applet.positional_data!=null ? applet.positional_data[0][208]:1) +
					(applet.positional_data!=null ? applet.positional_data[0][210]:1) )
				{
					if( MotionEvent2==0 )
					{
						leaderboard_button_pressed = 4;
						return true;
					}
					else if( leaderboard_button_pressed == 4 )
					{
						// determine who to hand off control to
						int menuid_hand_off_to = 340;
						// A score not yet posted goes to 340 when a username exists, otherwise to
						// 438. Menu 438 returns to 64 and then goes on to 340 once registration
						// succeeds.
						if( this.menu_mgr.score_posted==false ) // hand off to score submit user, clean username
						{
							if( applet.m_GS60_Leaderboard.username==null ) // we must hand off to the score submit user menu
							{
								menuid_hand_off_to = 438;
								this.menu_mgr.proj_menu_id_next_from_register_success = 340;
								this.menu_mgr.menu_id__select_user__return_menu = 64;
							}
						}
						else
						{
							this.menu_mgr.leaderboard_return_menu = 64;
							menuid_hand_off_to = 344;
							// Once the score is posted the default is 344. Facebook status 2 jumps
							// straight to 521, and status 1 starts the connect flow at 540. Both
							// checks apply only when facebook__userid is set.
							if( this.facebook__userid != null )
								if( applet.m_GS60_FBConnectMgr.statusCheckResultType() == 2 )
								{
									menuid_hand_off_to = 521;
								}
							if( this.facebook__userid != null )
								if( applet.m_GS60_FBConnectMgr.statusCheckResultType() == 1 )
								{
									// set up for facebook connect
									this.menu_mgr.facebook__connect_back_menu = 344;
									this.menu_mgr.menu_id__select_user__return_menu = 344;
									this.menu_mgr.facebook__connect_next_menu = 521;
									menuid_hand_off_to = 540;// the start screen for facebook connect
									// With no username, or one starting with '-', backing out of
									// the connect flow lands on 64 instead of 344.
									if( applet.m_GS60_Leaderboard.username == null || applet.m_GS60_Leaderboard.username.charAt(0)=='-' )
									{
										this.menu_mgr.facebook__connect_back_menu = 64;// go back to this screen
									}
								}
						}
						this.menu_mgr.ActivateMenu( menuid_hand_off_to );
						return true;
					}
				}
				else if( touchscreen__cur_y >= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][197]:1 ) &&
					touchscreen__cur_y <= applet.dph_screen_h__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][197]:1 ) + button_height				)
				{
					// The left button's x is the dynamic box position minus [200]. The right
					// button mirrors it about the screen center.
					if( touchscreen__cur_x >= applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ] - (applet.positional_data!=null ? applet.positional_data[0][200]:1 ) &&
						touchscreen__cur_x <= applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ] - (applet.positional_data!=null ? applet.positional_data[0][200]:1 ) + (applet.positional_data!=null ? applet.positional_data[0][201]:1 ) )
					{
						if( MotionEvent2==0 )
						{
							leaderboard_button_pressed = 0;
							return true;
						}
						else if( leaderboard_button_pressed == 0 )
						{
							// On 64 the left button acts only when no deal is selected. Elsewhere
							// it goes to 19 with no deal, or to 402 with one. Menu 64 with a deal
							// selected falls through unhandled.
							if( applet.menu_mgr.cur_menu_id==64 && this.menu_mgr.leaderboard_selected_deal==-1 )
							{
								reqid = 19;
								applet.menu_mgr.ActivateMenu( reqid );
								return true;
							}
							else if( this.menu_mgr.cur_menu_id!=64 ) 
							{
								if( this.menu_mgr.leaderboard_selected_deal==-1 )
									reqid = 19;
								else 
								{
									this.menu_mgr.ActivateMenu( 402 );
									return true;
								}
								applet.menu_mgr.ActivateMenu( reqid );
								return true;
							}
						}
					}
					else if( touchscreen__cur_x >= (applet.dph_screen_w__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][202]:1))/2 &&
						touchscreen__cur_x <= (applet.dph_screen_w__use_macro_instead - (applet.positional_data!=null ? applet.positional_data[0][202]:1))/2 + (applet.positional_data!=null ? applet.positional_data[0][202]:1 ) )
					{
						if( MotionEvent2==0 )
						{
							leaderboard_button_pressed = 1;
							return true;
						}
						else if( leaderboard_button_pressed == 1 )
						{
							// The middle button is live only on 64 with a deal, or off 64 with no
							// deal. The other two cases do nothing.
							if( this.menu_mgr.cur_menu_id==64 && this.menu_mgr.leaderboard_selected_deal!=-1 )
							{
								reqid = 300;
								this.menu_mgr.ActivateMenu( reqid );
								return true;
							}
							else if( applet.menu_mgr.cur_menu_id!=64 && this.menu_mgr.leaderboard_selected_deal==-1 )
							{
								reqid = 401;
								if( custom_game.gameover )
									reqid = 402;
								this.menu_mgr.ActivateMenu( reqid );
								return true;
							}
						}
					}
					else if( touchscreen__cur_x >= ( applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ] - (applet.positional_data!=null ? applet.positional_data[0][200]:1 )) - (applet.positional_data!=null ? applet.positional_data[0][201]:1 ) ) &&
						touchscreen__cur_x <= (applet.dph_screen_w__use_macro_instead - (applet.dynamic_little_boxes__button_x[ applet.dynamic_little_boxes__cur_index ] - (applet.positional_data!=null ? applet.positional_data[0][200]:1 )) - (applet.positional_data!=null ? applet.positional_data[0][201]:1 ) ) + (applet.positional_data!=null ? applet.positional_data[0][201]:1 ) )
					{
						if( MotionEvent2==0 )
						{
							leaderboard_button_pressed = 2;
							return true;
						}
						else if( leaderboard_button_pressed == 2 )
						{
							// The right button on 65 always goes back to score submit. Elsewhere
							// it goes to 7 or 300, depending on whether a deal is selected.
							if( this.menu_mgr.cur_menu_id!=65 ) 
							{
								if( this.menu_mgr.leaderboard_selected_deal==-1 )
									reqid = 7;
								else 
								{
									this.menu_mgr.ActivateMenu( 300 );
									return true;
								}
								this.menu_mgr.ActivateMenu( reqid );
								return true;
							}
							else
							{
								this.menu_mgr.ActivateMenu( 64 );// score submit
								return true;
							}
						}
					}
				}// end drawing button selection if clicking on this section
			}// end clicking this button section
			// The reset comes after the hit tests, because those read leaderboard_button_pressed
			// to confirm the button armed by event 0.
			if( MotionEvent2==2 )
				leaderboard_button_pressed = -1;
		}
		
		/////////////////////////////////
		// end region for score submit 64, leaderboard 65
		
		// begin playing area for menu 239
		
		if( applet.menu_mgr.cur_menu_id==239 )
		{
			// A new spin is accepted only while the wheel is at rest, and only on event 2.
			if( this.wheel_spin_state==0 && MotionEvent2==2 )
			{
				// first, check to see that the user has started their action within the wheel area
				if( touchscreen__press_y>=(applet.positional_data!=null ? applet.positional_data[0][142]:1 ) &&
					touchscreen__press_y<=(applet.positional_data!=null ? applet.positional_data[0][142]:1 ) + (applet.positional_data!=null ? applet.positional_data[0][144]:1 )	&&
					touchscreen__press_x>=(applet.positional_data!=null ? applet.positional_data[0][141]:1 ) && 
					touchscreen__press_x<=(applet.positional_data!=null ? applet.positional_data[0][141]:1 )+(applet.positional_data!=null ? applet.positional_data[0][143]:1 ) )
				{
					// A spin starts only when the drag goes downward by more than [156] from where
					// the press began. The distance used is capped at [157].
					if( touchscreen__press_y < touchscreen__cur_y - (applet.positional_data!=null ? applet.positional_data[0][156]:1) )
					{
						int use_dist = touchscreen__cur_y - touchscreen__press_y;
						if( use_dist > (applet.positional_data!=null ? applet.positional_data[0][157]:1) )
							use_dist = (applet.positional_data!=null ? applet.positional_data[0][157]:1);
						
						// move the wheel here
						// first, calculate some random number, then add it to the math
						this.rng = rng*1664525+1013904223;
						// Keeps 31 bits so the value is non-negative and the modulo below cannot
						// go negative.
						rng &= 0x7FFFFFFF;
						// (rng>>8)%50 picks 0..49; shifting by 14 and dividing by 5 turns it into
						// 0.0 to 9.8 in 14-bit fixed point, so k=49 gives (49<<14)/5 = 160563.
						int addrand = (((rng>>8) % 50)<<14)/5;
						this.wheel_last_spin_time = (int)SystemClock.uptimeMillis();
						this.wheel_spin_state = 1;
						// 16.14 fixed point: scale the swipe distance by 8, divide it by the usable swipe range, then add 4 and the random part
						use_dist -= (applet.positional_data!=null ? applet.positional_data[0][156]:1);
						// This works out to use_dist<<17, i.e. use_dist*8 in 14-bit fixed point.
						// The shift by 14 is done in int before widening, so use_dist must stay
						// below 131072, which the cap from [157] keeps it.
						int scaled_dist = (int)(((long)(use_dist<<14) * 131072L) >> 14);
						// Requires positional_data[0][157] to be greater than [156], otherwise the
						// divisor is zero. Example: a range of 100 and a remaining drag of 50
						// gives 4.0 (65536), plus 4.0 (65536), plus addrand, so the speed is
						// 131072 to 291635.
						this.wheel_spin_speed = (int)(((long)scaled_dist<<14)/(((applet.positional_data!=null ? applet.positional_data[0][157]:1)-(applet.positional_data!=null ? applet.positional_data[0][156]:1))<<14))+(1<<16)+addrand;
					}
				}
			}
		}// end if region for wheel menu				
		
		
		return false;
	}// end PROJ_touchEvent
	
	
	/**
	 * Returns true when the rectangle srcx,srcy,w,h overlaps the stored partial-redraw clip
	 * rectangle.
	 */
	private boolean intersectClipRect( int srcx,int srcy,int w,int h )
	{
		// Edges are half-open: rectangles that only touch do not intersect. For example, a clip
		// rect at x 0 with width 10 and a source at x 10 gives false.
		if( srcx >= this.partialRedrawClipRect1_x + this.partialRedrawClipRect1_w ||
			srcy >= this.partialRedrawClipRect1_y + this.partialRedrawClipRect1_h ||
			this.partialRedrawClipRect1_x >= srcx + w ||
			this.partialRedrawClipRect1_y >= srcy+h )
			return false;

		return true;
	}
	
	private int partialRedrawClipRect1_x,partialRedrawClipRect1_y,partialRedrawClipRect1_w,partialRedrawClipRect1_h;
	
}// end class GS60_Applet
