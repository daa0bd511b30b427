package com.pellerio.solpaid;
import android.os.SystemClock;

class GS60_Applet
{


  private GS60_Applet applet;
  public sCustomSolitaireGameBase custom_game;
  public GS60_Canvas cur_canvas;
  public GS60_Canvas cur_canvas__secondary;
  public PROJ_Menu_Mgr menu_mgr;
  public PROJ_Canvas_Solitaire proj_canvas;
  public boolean full_redraw;
  public boolean will_move_to_new_day_rollover_message;
  public int arrow_modulation_factor;
  private int timer_trigger_time;




   //UPDATES stats for time stats
  public int tracking__time_focus_time;


  public short last_selected_game_button_index;
  public byte[] daily_deal_game_type;



  private String[] positional_data__filenames = new String[1];
  private int[] positional_data__num_rows = new int[1];
  private int[][] positional_data__files;
  public int[][] positional_data;
  
  public String[] achievements_names = new String[32];
  public byte[] achievements_type;
  public byte[] achievements_maximum;
  public int[] achievements_reward_points;
  public int achievements_text_index;



  public void ParseAchievementData()
    {
    // Reads 32 entries from text ids 918 to 949.
    for( int i=0; i<32; i++ )
      {
      applet.menu_mgr.sb_large.setLength( 0 );
      applet.external_text_mgr.AppendStringBuffer( applet.menu_mgr.sb_large, 0, i + 918 );

      // achievements_text_index is shared, so the three reads below must keep this order. Whatever
      // text remains from that index on becomes the name.
      achievements_text_index = 0;

      achievements_reward_points[i] = getIntFromAchievementData( menu_mgr.sb_large.toString() );
      // Stored as byte, so maximum and type hold only -128..127.
      achievements_maximum[i] = (byte)getIntFromAchievementData( menu_mgr.sb_large.toString() );
      achievements_type[i] = (byte)getIntFromAchievementData( menu_mgr.sb_large.toString() );

      int index = 0;
      applet.menu_mgr.sb_small.setLength( 0 );
      while( achievements_text_index < applet.menu_mgr.sb_large.length() )
        {
        applet.menu_mgr.sb_small.append( applet.menu_mgr.sb_large.charAt( achievements_text_index++ ) );
        index ++;
        }

      achievements_names[i] = applet.menu_mgr.sb_small.toString();
      }

    }





  public void PositionalData_LoadFile__Dont_Call_Directly__Use_Macro( String filename, int array_index )
    {
    positional_data__filenames[ array_index ] = filename;
    }



  public void PositionalData_Release__EngineUseOnly()
    {
    // With no filename set, the next reload skips the slot until a new file is loaded.
    for( int i=0; i<1; i++ )
      positional_data__filenames[i] = null;

    for( int i=0; i<1; i++ )
      {
      if( positional_data__files[i] == null )
        continue;

      positional_data[i] = null;
      positional_data__files[i] = null;
      }

    positional_data__files = null;
    positional_data = null;
    }




  public void PositionalData_ReloadPossiblyNewFile__EngineUseOnly()
    {
    // Arrays are rebuilt lazily on the first reload or after a release.
    if( positional_data__files == null )
      {
      positional_data__files = new int[1][];
      positional_data = new int[1][];

      for( int i=0; i<1; i++ )
        {
        positional_data[i] = null;
        positional_data__files[i] = null;
        positional_data__num_rows[i] = 0;
        }
      }

    for( int i=0; i<1; i++ )
      {
      if( positional_data__filenames[i] == null ) continue;

      positional_data__files[i] = null;

      byte[] raw_data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead( positional_data__filenames[i] );

      // A failed load leaves the file slot null, so the layout pass skips it and keeps any earlier
      // positional_data.
      if( raw_data == null ) continue;

      int num_bytes = applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead;
      int int_offset = 0;
      // Whole ints only; any trailing 1 to 3 bytes of the file are ignored.
      int num_ints = num_bytes / 4;
      positional_data__files[i] = new int[num_ints];

      // LITTLE ENDIAN 32 BIT VALUES
      for( int int_index=0; int_index<num_ints; int_index++ )
        {
        // Assembles one little-endian 32-bit value: the byte at offset+3 is most significant. The
        // & 0x0ff stops Java's signed bytes from sign-extending, so bytes 10 00 00 00 give 16, not
        // a negative number.
        int ival = (((((( raw_data[ int_offset + 3 ] & 0x0ff ) << 8) + ( raw_data[ int_offset + 2 ] & 0x0ff )) << 8) + ( raw_data[ int_offset + 1 ] & 0x0ff )) << 8)
          + ( raw_data[ int_offset + 0 ] & 0x0ff );

        int_offset += 4;
        positional_data__files[i][int_index] = ival;
        }
      }

    // Every reload ends by rebuilding values for the current orientation.
    PositionalData_SetDataSetDueToOrientationChangeOrWhatever__EngineUseOnly();
    }



  public void PositionalData_SetDataSetDueToOrientationChangeOrWhatever__EngineUseOnly()
    {
    // Counts how many column blocks to skip. Landscape data starts at column 0 and portrait data
    // at column 2.
    int landscape = ( applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead ) ? 0 : 2;

    if( positional_data__files == null ) return;

    int flags;

    for( int i=0; i<1; i++ )
      {
      if( positional_data__files[i] == null ) continue;

      int int_offset = 0;

      // Skips the first header int. The header is 4 ints, read in the order: skipped, columns,
      // rows, entries per column.
      int_offset++;

      int num_columns = positional_data__files[i][int_offset++];
      int total_num_rows = positional_data__files[i][int_offset++];

      int num_entries_per_column = positional_data__files[i][int_offset++];

      // The row buffer only grows. A smaller file reuses it, and entries past total_num_rows keep
      // stale values.
      if( total_num_rows > positional_data__num_rows[i] )
        {
        positional_data[i] = null;
        positional_data[i] = new int[total_num_rows];
        positional_data__num_rows[i] = total_num_rows;
        }

      int_offset = 0;
      // Data starts after the 4-int header plus one block of total_num_rows ints for each skipped
      // column.
      int_offset += 4;
      for( int column=0; column<landscape; column++ )
        int_offset += total_num_rows;

      // UNFORTUNATELY WE HAVE TO STEP THROUGH THE ENTIRE THING TO MASSAGE THE VALUES BECAUSE THE NUMBERS ARE PACKED WITH THE FLAGS
      for( int row=0; row<total_num_rows; row++ )
        {
        // Each entry packs a signed value in the upper 24 bits and flags in the low 8. The
        // arithmetic shift keeps the sign. For example, 0xFFFFF608 gives val -10 and flags 8,
        // which on a 480-wide screen stores -10 + 480 = 470.
        int val = positional_data__files[i][int_offset] >> 8;
        flags = positional_data__files[i][int_offset] & 0x0ff;

        positional_data[i][row] = val + PositionalData_GetOffsetDueToFlags( flags );

        int_offset++;
        }
      }
    }




  public int PositionalData_GetOffsetDueToFlags( int flags )
    {
    int pval = 0;

    // BIT 0: don't add anything if this bit is set
    if( ( flags & 1 ) != 0 )
      return pval;


    // BIT 1 selects screen height instead of width
    int origin_flags = flags & 12;
    switch( origin_flags )
      {
      case 0 : // no offset
        break;

      case 4 : // half the screen size
        pval += ( ( flags & 2 ) != 0 ) ? ( applet.dph_screen_h__use_macro_instead >> 1 ) : ( applet.dph_screen_w__use_macro_instead >> 1 );
        break;

      case 8 : // full screen size
        pval += ( ( flags & 2 ) != 0 ) ? ( applet.dph_screen_h__use_macro_instead ) : ( applet.dph_screen_w__use_macro_instead );
        break;

      case 12 : // no offset
        break;
      }

    return pval;
    }



  /**
   * cmd -1001 starts at y 0, -1002 at the screen height minus sb_bar_h, -1003 at the screen
   * height, and any other value is taken as a literal pixel y. energy is in thousandths of one
   * card height plus spacing.
   */
  public int SET_LIGHTMAP_HELPER__PILE_AND_OFFSET_TO_PIXEL( int pile, int energy, int cmd )
    {
    int py = 0;

    switch( cmd )
      {
      case -1001
        : break;

      case -1002
        : py += applet.dph_screen_h__use_macro_instead - applet.proj_canvas.sb_bar_h;
          break;

      case -1003
        : py += applet.dph_screen_h__use_macro_instead;
          break;

      default
        : py += cmd;
          break;
      }

    // A negative pile adds no pile position.
    if( pile >= 0 )
      {
      // The location comes packed in a long, with x in the high 32 bits and y in the low 32. Only
      // y is used here, shifted by the canvas yoff.
      long xy_loc = custom_game.cur_layout.GetPile( pile ).getCardLoc( custom_game, pile, custom_game.layout_info.GetPileInfo( pile ), 0 );
      int px = (int)( xy_loc >> 32 );
      int py2 = (int)xy_loc;
      py += proj_canvas.yoff + py2;
      }


    int energy_max = applet.custom_game.card_pix_height + applet.custom_game.card_y_pixel_spacing;

    // For example, card height 100, spacing 20 and energy 500 add 120 * 500 / 1000 = 60 pixels.
    py += ( energy_max * energy ) / 1000;


    return py;
    }




  public boolean exit_requested;



  public void PROJ_appMovedToBackground()
    {
    // The cast applies before the subtraction. The int difference stays correct across wraparound
    // as long as focus lasted under 2^31 ms.
    applet.UsageTracking_Increment( 1, 4102,
        (int) android.os.SystemClock.uptimeMillis() - tracking__time_focus_time );

    applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
    }



  public void PROJ_appMovedToForeground()
    {
    // Start of the focus interval measured when the app goes to the background.
    tracking__time_focus_time = (int) android.os.SystemClock.uptimeMillis();


    // Passes 2 only while the game canvas is showing with a deal selected, and 1 otherwise.
    if( cur_canvas == proj_canvas && applet.menu_mgr.leaderboard_selected_deal != -1 )
      applet.CheckForDayRollOver( 2 );
    else
      applet.CheckForDayRollOver( 1 );

    if( applet.new_date_detection_state != 0 )
      {
      will_move_to_new_day_rollover_message = true;
      applet.menu_mgr.ActivateMenu( 370 );
      }
    }



  public void ResetOneShotTimer( int delay, boolean set_full_redraw_to_true )
    {
    // The exit override comes after the minimum, so a pending exit always gets 10 even though that
    // is below 16.
    if( delay < 16 ) delay = 16;
    if( exit_requested ) delay = 10;

    if( set_full_redraw_to_true ) full_redraw = true;

    int time_elapsed = (int) android.os.SystemClock.uptimeMillis() - timer_trigger_time;
    delay -= time_elapsed;

    CancelTimer();


    // UPDATE THE PULSE MODULATION FACTOR
    arrow_modulation_factor = (int) android.os.SystemClock.uptimeMillis();
    // Clearing the sign bit keeps the remainder in 0..799. The fold then gives a triangle wave
    // from 0 to 400 and back over 800 ms, e.g. 600 becomes 200.
    arrow_modulation_factor &= 0x7FFFFFFF;
    arrow_modulation_factor %= 800;
    if( arrow_modulation_factor >= 400 )
      arrow_modulation_factor = 800 - arrow_modulation_factor;



    }



  public void PageFlip()
    {
    propagatePaint( cur_canvas__secondary );
    }




  public void PublishFeedSetCaption( int msg_id )
    {
    applet.m_GS60_FBConnectMgr.fb_attachment_layout__userMsgPrompt = "What's on your mind?";
    applet.m_GS60_FBConnectMgr.fb_attachment_layout__name = "Solitaire Deluxe";
    applet.m_GS60_FBConnectMgr.fb_attachment_layout__link = "http://www.studio-site.example/";

    StringBuffer caption = new StringBuffer( 1024 );
    StringBuffer friend_name = new StringBuffer( 32 );
    caption.append( applet.m_GS60_FBConnectMgr.getUserName( 0, 0 ) );
    // KEEP ONLY THE FIRST WORD OF THE USER NAME
    for( int i=0; i<caption.length(); i++ )
      {
      final char c = caption.charAt( i );
      // An empty user name leaves friend_name empty.
      if( c == ' ' ) break;
      friend_name.append( c );
      }
    caption.setLength( 0 );

    // Any id not handled below leaves the caption empty.
    if( msg_id == 0 )
      {
      caption.append( friend_name.toString() );
      caption.append( " is playing Solitaire Deluxe on their Smartphone!" );
      }
    else if( msg_id == 1 )
      {
      caption.append( friend_name.toString() );
      caption.append( " issues you this proper challenge: play Solitaire Deluxe to see if your gameplay skills can remove me from my rightful position of #1 in the WORLD!" );
      }
    else if( msg_id == 2 )
      {
      caption.append( "I'm on top of the Weekly World Leaderboard. Well look at that: I can see your house from here." );
      }
    else if( msg_id == 3 )
      {
      caption.append( "I'm #1 on the Monthly World Leaderboard. Pardon me while I mark this down in my \"Life Changing Moments\" journal." );
      }
    else if( msg_id == 4 )
      {
      caption.append( "I'm #1 on the Daily Friends Leaderboard. Who amongst my friends wishes to dethrone me?" );
      }
    else if( msg_id == 5 )
      {
      caption.append( "I have ruled my friends in the Weekly Leaderboard. Wrest my crown away from me. I dare you!" );
      }
    else if( msg_id == 6 )
      {
      caption.append( "My monthly reign in Solitaire Deluxe ends, but shall continue. Please bask in my glory." );
      }
    else if( msg_id == 9 )
      {
      caption.append( friend_name.toString() );
      caption.append( " is having an amazing solitaire day! Can you also beat all 5 Klondike Daily Deals?" );
      }
    else if( msg_id == 8 )
      {
      caption.append( friend_name.toString() );
      caption.append( " just beat all 5 Pyramid Daily Deals! Can you equal " );
      caption.append( friend_name.toString() );
      caption.append( "'s skills in counting to 13?" );
      }
    else if( msg_id == 7 )
      {
      caption.append( "All 5 Tri Peaks played and all 5 Tri Peaks won. It's a good day to play Solitaire!" );
      }
    else if( msg_id == 10 )
      {
      caption.append( friend_name.toString() );
      caption.append( " just trounced all 15 Daily Deals. " );
      caption.append( friend_name.toString() );
      caption.append( "'s victory cry can be heard the world over!" );
      }
    else if( msg_id == 11 )
      {
      caption.append( friend_name.toString() );
      caption.append( " plays Solitaire Deluxe on the phone AND Facebook. " );
      caption.append( friend_name.toString() );
      caption.append( "  wonders if there's a REALLY LIKE button." );
      }
    else if( msg_id == 12 )
      {
      caption.append( friend_name.toString() );
      caption.append( " just won each variety of the 3 Daily Deals! Great things really do come in three's." );
      }
    else if( msg_id == 13 )
      {
      caption.append( friend_name.toString() );
      caption.append( " just earned the 4X multiplier for playing 4 days in a row and pretty much plays for free now. Thanks " );
      caption.append( friend_name.toString() );
      }
    else if( msg_id == 14 )
      {
      int score = custom_game.Scoring_DetermineOverallScore();
      caption.append( friend_name.toString() );
      caption.append( " just scored " );
      caption.append( score );
      caption.append( " in " );
      // A non-negative deal index means a daily deal, so the game name comes from its type.
      // Otherwise it comes from the last game button. Both are offset from text id 7.
      if( menu_mgr.leaderboard_selected_deal >= 0 )
        applet.external_text_mgr.AppendStringBuffer( caption, 0, 7 + daily_deal_game_type[ menu_mgr.leaderboard_selected_deal ] );
      else
        applet.external_text_mgr.AppendStringBuffer( caption, 0, 7 + last_selected_game_button_index );
      caption.append( ". " );
      caption.append( friend_name.toString() );
      caption.append( " feels better about the world and you can too! Play Solitaire Deluxe!" );
      }

    String friend_message_string = caption.toString();

    applet.m_GS60_FBConnectMgr.fb_attachment_layout__caption = friend_message_string;

    // Id 0 sets no icon, so the field keeps whatever value it had before.
    if( msg_id == 1 || msg_id == 4 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_7.png";
    else if( msg_id == 2 || msg_id == 5 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_8.png";
    else if( msg_id == 3 || msg_id == 6 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_9.png";
    else if( msg_id == 9 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_3.png";
    else if( msg_id == 8 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_5.png";
    else if( msg_id == 7 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_4.png";
    else if( msg_id == 10 || msg_id == 11 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_6.png";
    else if( msg_id == 12 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_2.png";
    else if( msg_id == 13 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_10.png";
    else if( msg_id == 14 )
      applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = "http://www.studio-cdn.example/cgi-assets/sol4/free_sol/fb_feed_icon_1.png";

    applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconLink = "http://www.studio-site.example/";
    }
  
  
  
  
  
  
  public void ReloadText_Mktg( int mktg_version )
    {
    boolean loaded_mktg_huff;
    // Each slot first tries the mktg decompressor. If that fails, the slot falls back to the
    // builtin decompressor and builtin text.
    loaded_mktg_huff = applet.external_text_mgr.LoadDecompressor( 1, "/huffman_data_mktg_" );
    if( loaded_mktg_huff )
      applet.external_text_mgr.LoadFile( 1, 1, "/text_mktg_update_" );
    else
      {
      applet.external_text_mgr.LoadDecompressor( 1, "/huffman_data_" );
      applet.external_text_mgr.LoadFile( 1, 1, "/text_builtin_mktg_update_" );
      }
    
    
    loaded_mktg_huff =  applet.external_text_mgr.LoadDecompressor( 2, "/huffman_data_mktg_" );
    if( loaded_mktg_huff )
      applet.external_text_mgr.LoadFile( 2, 2, "/text_store_" );
    else
      {
      applet.external_text_mgr.LoadDecompressor( 2, "/huffman_data_" );
      applet.external_text_mgr.LoadFile( 2, 2, "/text_builtin_store_" );
      }
    
    }

  }
