package com.pellerio.solpaid;
import android.os.SystemClock;

class GS60_Applet {
	private GS60_Applet applet; 
 
    private void PROJ_startApp() {
        proj_canvas = null; 
        custom_game = null;
        init_game_data_called = false;
	    
	    applet.num_of_game_opt_var[0] = 4;
	    applet.num_of_game_opt_var[1] = 3;
	    applet.num_of_game_opt_var[2] = 1;
	    applet.num_of_game_opt_var[3] = 1;
	    applet.num_of_game_opt_var[4] = 2;
	    applet.num_of_game_opt_var[5] = 1;
	    applet.num_of_game_opt_var[6] = 1;
	    applet.num_of_game_opt_var[7] = 1;
	    applet.num_of_game_opt_var[8] = 1;
	    applet.num_of_game_opt_var[9] = 2;
	    applet.num_of_game_opt_var[10] = 1;
	    applet.num_of_game_opt_var[11] = 1;	
	    applet.num_of_game_opt_var[12] = 1;
		applet.num_of_game_opt_var[13] = 1;
		applet.num_of_game_opt_var[14] = 1;
		applet.num_of_game_opt_var[15] = 1;
		
		default_cb_number=1;
		default_bg_number=255; 
	    	
	    PROJ_menuTitleImage = null;
	    
	    // Last time Timer Event was triggered
	    timer_trigger_time = 0;
	    
	    // This is uptime in milliseconds cast to int. It wraps negative once uptime passes 2^31
	    // ms, about 24.8 days.
	    tracking__time_focus_time = (int)SystemClock.uptimeMillis();	    
		
        // All 16 credit price ids are cleared, along with the two single ids below.
        for (int i=0; i<16; i++)
        	menu_mgr.get_more_credits_price_id[i]=null;
        
        menu_mgr.double_payout_price_id = null;
        menu_mgr.remove_ads_price_id = null;
        
	    // In every row below, columns 2 and 3 hold the same value. The rows are not ordered by
	    // that value: row 8 holds 7 while row 7 holds 9.
	    card_info[0][3] = 1;
	    card_info[0][2] = 1;
	    card_info[0][0] = 10;
	    card_info[0][1] = 12;

	    card_info[1][3] = 2;
	    card_info[1][2] = 2;
	    card_info[1][0] = 11;
	    card_info[1][1] = 14;

	    card_info[2][3] = 3;
	    card_info[2][2] = 3;
	    card_info[2][0] = 12;
	    card_info[2][1] = 16;

	    card_info[3][3] = 4;
	    card_info[3][2] = 4;
	    card_info[3][0] = 14;
	    card_info[3][1] = 19;

	    card_info[4][3] = 5;
	    card_info[4][2] = 5;
	    card_info[4][0] = 16;
	    card_info[4][1] = 21;

	    card_info[5][3] = 6;
	    card_info[5][2] = 6;
	    card_info[5][0] = 20;
	    card_info[5][1] = 26;
	    
	    card_info[6][3] = 8;
	    card_info[6][2] = 8;
	    card_info[6][0] = 28;
	    card_info[6][1] = 39;	    	    
	    
	    card_info[7][3] = 9;
	    card_info[7][2] = 9;
	    card_info[7][0] = 31;
	    card_info[7][1] = 43;	  	    
	    
	    
	    card_info[8][3] = 7;
	    card_info[8][2] = 7;
	    card_info[8][0] = 33;
	    card_info[8][1] = 43;	   	    
	    
	    card_info[9][3] = 10;
	    card_info[9][2] = 10;
	    card_info[9][0] = 36;
	    card_info[9][1] = 50;	    	    
	    
	    card_info[10][3] = 11;
	    card_info[10][2] = 11;
	    card_info[10][0] = 41;
	    card_info[10][1] = 58;	    
	    
	    card_info[11][3] = 12;
	    card_info[11][2] = 12;
	    card_info[11][0] = 52;
	    card_info[11][1] = 67;	    
	    
	    card_info[12][3] = 13;
	    card_info[12][2] = 13;
	    card_info[12][0] = 60;
	    card_info[12][1] = 79;	    
	    
	    card_info[13][3] = 14;
	    card_info[13][2] = 14;
	    card_info[13][0] = 58;
	    card_info[13][1] = 81;	    
	    
	    card_info[14][3] = 15;
	    card_info[14][2] = 15;
	    card_info[14][0] = 65;
	    card_info[14][1] = 91;
	    	    
	    card_info[15][3] = 16;
	    card_info[15][2] = 16;
	    card_info[15][0] = 87;
	    card_info[15][1] = 122;	    

	    card_info[16][3] = 17;
	    card_info[16][2] = 17;
	    card_info[16][0] = 100;
	    card_info[16][1] = 140;
	    
	    card_info[17][3] = 18;
	    card_info[17][2] = 18;
	    card_info[17][0] = 125;
	    card_info[17][1] = 175;	    
   
	    	
    	// One entry per card_info row (rows 0 to 17), each starting at -1.
    	for (int i=0; i<18; i++)
    		card_size_available[i]=-1;
    	
    	
    	// media card pile compression
    	pile_compression_none = 16384; 
    	pile_compression_rate = 1920;
    	
    	// stats
        stats = new sStats[23];
        // All 23 slots are filled before the init calls, and the loops below also assume exactly
        // 23 entries, so all three counts must change together.
        for (int i=0; i<23; i++) {
      	  stats[i] = new sStats();
        }

        // Proper allocation of stat game types.
        int stat_index = 0;
        // Each call is given the index returned by the previous one, so the order of these calls
        // fixes where each game's entries sit in stats. Reordering them shifts every later slot
        // and the playstyle numbering below.
        stat_index = Klondike.initStatStructure(stats, stat_index);
        stat_index = Spider.initStatStructure(stats, stat_index);
        stat_index = FreeCell.initStatStructure(stats, stat_index);
        stat_index = Pyramid.initStatStructure(stats, stat_index);
        stat_index = TriPeaks.initStatStructure(stats, stat_index);	
        stat_index = Chinese.initStatStructure(stats, stat_index);
        stat_index = KingsInTheCorners.initStatStructure(stats, stat_index);
        stat_index = Scorpion.initStatStructure(stats, stat_index);
        stat_index = Yukon.initStatStructure(stats, stat_index);
        stat_index = Golf.initStatStructure(stats, stat_index);
        stat_index = Canfield.initStatStructure(stats, stat_index);
        stat_index = VanishingCross.initStatStructure(stats, stat_index);
        stat_index = Russian.initStatStructure(stats, stat_index);
        stat_index = Harp.initStatStructure(stats, stat_index);
        stat_index = Spiderette.initStatStructure(stats, stat_index);
        // The return value is dropped because no game is placed after this one.
        Poker.initStatStructure(stats, stat_index);
        
        // Now assign the playstyle to the game offset.
        for (int i = 0; i< 23; i++) {
      	  // num_playstyles counts every entry sharing this game_id, itself included, and playstyle
      	  // counts only the earlier ones, so it is the zero-based position within that game. For
      	  // example, if entries 4, 5 and 6 share one game_id, they get playstyle 0, 1 and 2, each
      	  // with num_playstyles 3.
      	  stats[i].playstyle = 0;
      	  stats[i].num_playstyles = 0;
      	  for (int j=0; j<23; j++) {
      		  if (stats[i].game_id == stats[j].game_id) {
      			  stats[i].num_playstyles++;
      			  if (j < i) {
      				  stats[i].playstyle++;
      			  }
      		  }
        	}
        }
   	           
    	preview_arrow_offset = -1;
    	preview_arrow_cur_time = 0;                 
    	// Starts at 30.
    	preview_arrow_degree = 0+30; 	

		//achievements
        achievements_total_complete_count = new int[32];
        achievements_last_complete_count = new int[32];
        achievements_reward_points = new int[32];
          
        achievements_tracker = new byte[32];
        achievements_maximum = new byte[32];
        achievements_type = new byte[32];
        achievements_cur_completion = new byte[32];
        achievements_cur_reward_points = 0;                  
          
        // Clears per-achievement completion on every start; the other achievement arrays are
        // freshly allocated above.
        for (int i=0; i<32; i++)
        	achievements_cur_completion[i] = 0;
        
        //secret key, secret key mobile
        m_GS60_Leaderboard.Init_SetParams("YOUR_LEADERBOARD_SECRET_KEY","YOUR_LEADERBOARD_SECRET_KEY");
        m_GS60_Leaderboard.num_of_extra_parameters = 1;
        
		
		// Tell us we need to show the user selection menu.
		select_user_menu_not_shown = true;
		
		// Haven't contacted the leaderboard server for this launch yet.
		contacted_leaderboard_server_this_launch = false;

        allow_key_control=false;
        
        connected_to_daily_deal_server_today=false;
        
        //mark vip as initially expired
        vip_expired_time = (int) (System.currentTimeMillis() / 1000) - 1;
	       
	       //remember which item in the rewards store is loaded into memory at this time        
		   current_rewards_store_dl_thumbnails_strip=-1;

           //remember which preview image is loaded into memory at this time        
		   current_preview_image_loaded=-1;	       

          // Starts 3000 ms in the past, as if the last flash happened three seconds ago.
          rc_box_flash_time = (int)SystemClock.uptimeMillis()-3000;
          
          need_to_display_wheel=false; 
          total_wheel_spin_bonus=0;                 
          
          // There are sixteen wheel slots, with values ranging from 25 to 150.
          wheel_values[0]=50;
          wheel_values[1]=100;
          wheel_values[2]=75;
          wheel_values[3]=50;
          wheel_values[4]=25;
          wheel_values[5]=100;
          wheel_values[6]=75;
          wheel_values[7]=100;
          wheel_values[8]=50;
          wheel_values[9]=75;
          wheel_values[10]=25;
          wheel_values[11]=150;
          wheel_values[12]=100;
          wheel_values[13]=75;
          wheel_values[14]=25;
          wheel_values[15]=100;       
          
          just_got_4x_on_wheel=false;
          

		  new_date_detection_state=0;
		  need_to_check_for_day_rollover=false;

			menu_mgr.failed_to_initiate_network_check=false;			
			menu_mgr.called_anchor_point_menu=0;
			
            need_to_pop_up_rating_dialog=false; 
            
            current_preview_store_icon_index=-1;
    }
 
    private void PROJ_suspendApp()
    {
    	// Unload the Menu Assets
    	UnloadMenuAssets();
    	
    	// The image is released only when one exists, so a suspend before it is created is
    	// harmless.
    	if (win_lose_dialog_image != null)
    		win_lose_dialog_image.ReleaseImage();
    	
    	will_move_to_new_day_rollover_message = false;
    }

	private boolean PROJ_terminationSave()
	{
    	boolean result = true;
        // The game is destroyed before the global save is written.
        DestroyGame();
        
    	// With no global data loaded, nothing is saved and the result stays true. Clearing the
    	// flag makes a second call skip the save.
    	if (global_save_data_loaded)
         {
    		result = SaveGame_GlobalData_DontCallDirectly_Use_PERIODIC_SAVE_GAME_macro_instead();
         	global_save_data_loaded = false;
         }
		return result;
	}
    
    
	public PROJ_LeaderboardMgr m_GS60_Leaderboard = new PROJ_LeaderboardMgr();
	
  public int current_rewards_store_dl_thumbnails_strip;

  // Sorted list of stats
  public sStats [] stats;
  
  public int pile_compression_none;
  public int pile_compression_rate;
  public int preview_arrow_offset;
  public int preview_arrow_cur_time;
  public int preview_arrow_degree;

  public boolean just_got_4x_on_wheel;
  
  private GS60_Android_Image PROJ_menuTitleImage;
  private int timer_trigger_time; 
  public int tracking__time_focus_time;
  
   public PROJ_Menu_Mgr menu_mgr;
   
   public int card_size_available[];
   
   public int card_info[][];
   
   int wheel_values[];
   public int new_date_detection_state;
   
   public boolean will_move_to_new_day_rollover_message;
   public boolean need_to_check_for_day_rollover;
   public boolean need_to_pop_up_rating_dialog;
   int current_preview_store_icon_index;

   public byte[] achievements_cur_completion;
   public int achievements_cur_reward_points;
   public int[] achievements_last_complete_count;
   public byte[] achievements_maximum;
   public int[] achievements_reward_points;
   public int[] achievements_total_complete_count;
   public byte[] achievements_tracker;
   public byte[] achievements_type;
   public boolean allow_key_control;
   public boolean connected_to_daily_deal_server_today;
   public boolean contacted_leaderboard_server_this_launch;
   public int current_preview_image_loaded;
   public sCustomSolitaireGameBase custom_game;
   public int default_bg_number;
   public int default_cb_number;
   public boolean global_save_data_loaded;
   public boolean init_game_data_called;
   public boolean need_to_display_wheel;
   public PROJ_Canvas_Solitaire proj_canvas;
   public int rc_box_flash_time;
   public boolean select_user_menu_not_shown;
   public int total_wheel_spin_bonus;
   public int vip_expired_time;
   public GS60_Android_Image win_lose_dialog_image;
}
