package com.pellerio.solpaid;

import android.os.Message;
import android.os.SystemClock;

import java.io.FileInputStream;
import java.io.FileOutputStream;

class GS60_Applet {

	GS60_Applet()
	{
		for( int i = 0 ; i < 32 ; i++ )
		{
			achievements_names[ i ] = new String();
		}
	}
	
	
	private void BuiltinAssetDownloadMgr_Load()
	{
		boolean crash_detected = true;
		
		
		FileInputStream input_stream = null;
		try {
			input_stream = GS60_Android_Main.gs60_android_main.openFileInput( "builtin_asset_download_mgr.sav" );
			if( input_stream != null )
			{
				if( applet.LoadSave_ReadU8( input_stream ) != 53 )
				{
					input_stream.close();
					input_stream = null;
				}
			}
		} catch( Exception e ) { input_stream = null; }
		
		try {
			builtin_asset_download_mgr__app_version_upon_last_success = applet.LoadSave_ReadS32( input_stream );
			builtin_asset_download_mgr__previous_crash_detected = applet.LoadSave_ReadBool( input_stream );
			builtin_asset_download_mgr__must_get_updates_next_time = applet.LoadSave_ReadBool( input_stream );
			this.builtin_asset_download_mgr__failed_try_counter = applet.LoadSave_ReadS32( input_stream );
			crash_detected = applet.LoadSave_ReadBool( input_stream );
		} catch( Exception e ) { }
		
		if( input_stream != null ) try{
			input_stream.close();
		} catch( Exception e ) { }
		
		// Special case - we want to do updates whenever the app version changes
		if( builtin_asset_download_mgr__app_version_upon_last_success != 33817088 )
		{
			this.builtin_asset_download_mgr__must_get_updates_next_time = true;
		}

		// Special case - we want to do updates if we crash before getting to the packed files
		if( crash_detected )
		{
			this.builtin_asset_download_mgr__previous_crash_detected = true;
			builtin_asset_download_mgr__failed_try_counter++;
		}
	}
	
	
	
	// crash_detected is read back as the crash flag by BuiltinAssetDownloadMgr_Load
	private void BuiltinAssetDownloadMgr_Save( boolean crash_detected )
	{
		FileOutputStream output_stream = null;
		try {
			output_stream = GS60_Android_Main.gs60_android_main.openFileOutput( "builtin_asset_download_mgr.sav", 0 );
			applet.LoadSave_Write8( output_stream, 53 );
		} catch( Exception e ) { output_stream = null; }

		try {
			applet.LoadSave_Write32( output_stream, builtin_asset_download_mgr__app_version_upon_last_success );
			applet.LoadSave_WriteBool( output_stream, builtin_asset_download_mgr__previous_crash_detected );
			applet.LoadSave_WriteBool( output_stream, builtin_asset_download_mgr__must_get_updates_next_time );
			applet.LoadSave_Write32( output_stream, builtin_asset_download_mgr__failed_try_counter );
			applet.LoadSave_WriteBool( output_stream, crash_detected );
 		} catch( Exception e ) { }
		
		if( output_stream != null ) try{
			output_stream.close();
		} catch( Exception e ) { }
		
		if( false ) try {
			GS60_Android_Main.gs60_android_main.deleteFile( "builtin_asset_download_mgr.sav" );
		} catch( Exception e ) { }
				
	}
	
	
	
	private void BuiltinAssetDownloadMgr_Check_Callback( int result_code, byte net_data[], int net_data_len )
	{
		// process the downloaded data
		if( result_code == 0 )
		{
			StringBuffer tempsb = null; StringBuffer tempsb2; tempsb = new StringBuffer( 127 ); tempsb2 = new StringBuffer( 4096 - 1 );

			tempsb2.setLength( 0 );
			if( ServerResponseParser_ExtractStringParameter( "BIDL_Error", net_data, net_data_len, tempsb2 ) )
			{
				GS60_Android_Main.gs60_android_main.createAlert( 0, "Error", tempsb2.toString(), "Exit", 0, 0, -1, null, 0, 0, 0, null, 0, 0, 0 );
			}
			else
			{
				tempsb2.setLength( 0 );
				if( ServerResponseParser_ExtractStringParameter( "BIDL_DL_Msg", net_data, net_data_len, tempsb2 ) )
				{
					builtin_asset_download_mgr__downloading_message = tempsb2.toString();
				}

				tempsb2.setLength( 0 );
				ServerResponseParser_ExtractStringParameter( "BIDL_NumFiles", net_data, net_data_len, tempsb2 );
				builtin_asset_download_mgr__required_file_count = ConvertStringBufferToInt( tempsb2, 0 );
				builtin_asset_download_mgr__checking_for_updates_file_index = 0;
				if( builtin_asset_download_mgr__required_file_count > 0 )
				{
					builtin_asset_download_mgr__required_file_list = new String[ builtin_asset_download_mgr__required_file_count ];
				
					for( int i = 0 ; i < builtin_asset_download_mgr__required_file_count ; i++ )
					{
						tempsb.setLength( 0 );
						tempsb.append( "BIDL_File" ); tempsb.append( i );
						tempsb2.setLength( 0 );
						ServerResponseParser_ExtractStringParameter( tempsb.toString(), net_data, net_data_len, tempsb2 );
						
						builtin_asset_download_mgr__required_file_list[ i ] = tempsb2.toString();
					}

					builtin_asset_download_mgr__ready_to_download_next_file = true;
				}
				else
				{				
					// No required files, we're done
					builtin_asset_download_mgr__failed_try_counter++; // No updates found, but this is not a successful completion!					
					builtin_asset_download_mgr__done_checking_for_updates = true;
					builtin_asset_download_mgr__checking_for_updates_right_now = false;
				}
			}
		}
		else
		{
			GS60_Android_Main.gs60_android_main.createAlert( 0, "Error", "Could not connect to server, please check your network settings and try again.", "Exit", 0, 0, -1, null, 0, 0, 0, null, 0, 0, 0 );
		}		
	}
	

	
	private void BuiltinAssetDownloadMgr_Download_Callback( int result_code, byte file_data[], int file_data_len )
	{
		// no errors -- now have the GS60_AssetMgr check the received file
		if( result_code == 0 )
		{
			if( !GS60_AssetMgr.PackFileIsValid( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] ) )
			{
				result_code = 14;
			}
		}
	
		// if there are errors, delete the file if it exists and fail
		if( result_code != 0 )
		{
			try {
			GS60_Android_Main.gs60_android_main.deleteFile( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] );
			} catch( Exception e ) { }

			GS60_Android_Main.gs60_android_main.createAlert( 0, "Error", "Download failed, please try again later. Code:" + result_code, "Exit", 0, 0, -1, null, 0, 0, 0, null, 0, 0, 0 );
			builtin_asset_download_mgr__must_get_updates_next_time = true;
			BuiltinAssetDownloadMgr_Save( true );
		}
		else // if no errors, move on to next file
		{
			builtin_asset_download_mgr__checking_for_updates_file_index++;
			builtin_asset_download_mgr__ready_to_download_next_file = true;
		}
	}
	
	
	
	private void BuiltinAssetDownloadMgr_TriggerNextDownload()
	{
		while( builtin_asset_download_mgr__checking_for_updates_file_index < builtin_asset_download_mgr__required_file_count )
		{	
			// Check if file already exists, in which case try the next file
			if( GS60_AssetMgr.PackFileExists( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] ) )
			{	
				builtin_asset_download_mgr__checking_for_updates_file_index++;
			}
			else // If the file doesn't exist, start downloading
			{		
				if( builtin_asset_download_mgr__downloading_message != null )
				{
					Message.obtain( GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 3, builtin_asset_download_mgr__downloading_message ).sendToTarget();
				}
				
				StringBuffer post_aug = new StringBuffer( 1023 );
				post_aug.setLength( 0 );
				
				
				if( applet.m_GS60_Net == null )
				{
					applet.m_GS60_Net = new GS60_Net();
					if( applet.m_GS60_Net != null )
					{
						if( applet.m_GS60_Net.Init( applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead( "PROJ_DL_Server", "" ) ) != 0 )
						{
							applet.m_GS60_Net = null;
						}
					}
				}
				
				{
				post_aug.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_Download_URL", "" ) );
				post_aug.append( "?rnd=" );
				post_aug.append( 0xFFFF & (((int)SystemClock.uptimeMillis()) * (1+applet.network__userid)) );
								
				applet.m_GS60_Net.GetFileInit( post_aug.toString(), 80, 2 ); 
				
				post_aug.setLength( 0 );
				post_aug.append( "&lang=eng" );
				post_aug.append( "&app=" ); 
				post_aug.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_APP_NAME", "unspecified" ) );
				post_aug.append( "&filename=" );
				post_aug.append( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] );

				applet.net_post_data = null;
				applet.net_post_data = post_aug.toString();
				try {
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Type", "application/x-www-form-urlencoded" );
				} catch( Exception e ) { }
				try {
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Language", "en-US" );
				} catch( Exception e ) { }
				try {
				applet.m_GS60_Net.delayed_execute__header_hash.put( "User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0" );
				} catch( Exception e ) { }
				try {
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Connection", "close" );			
				} catch( Exception e ) { }
				}	

				applet.m_GS60_Net.GetFile_SetPostData_Text( applet.net_post_data );

				
				if( applet.m_GS60_Net.Idle() )
				{
					final String temp = builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ];
					Thread new_thread = new Thread(new Runnable() { 
						public void run() {
							int result_code;

							try
							{
								result_code = applet.m_GS60_Net.GetFileExecute( temp );
							}
							catch( Exception e )
							{
								try
								{
									result_code = -8; 
									applet.m_GS60_Net.file_data = null; 
									applet.m_GS60_Net.file_data_len = 0;
								}
								catch( Exception e2 )
								{
									return;
								}
							}
							
							try 
							{
								synchronized ( GS60_Android_Main.gs60_android_main.sync ) 
								{ 
										BuiltinAssetDownloadMgr_Download_Callback( result_code, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len );
									
										applet.m_GS60_Net.file_data = null; // clean up
								}
							} 
							catch( Exception e ) 
							{ 
								
							}
						}
					});
					
					new_thread.setPriority( 3 );
					new_thread.start();
				}
				else
				{
					BuiltinAssetDownloadMgr_Download_Callback( 2, null, 0 );
				}
				
				return;
			}
		}// END DOWNLOAD WHILE LOOP		


		// Erase old files
		String[] fnames; fnames = GS60_Android_Main.gs60_android_main.getFilesDir().list();
		for( int i = 0 ; i < fnames.length ; i++ )
		{
			if( fnames[ i ].startsWith( "pa_bidl" ) )
			{
				boolean go_ahead_and_delete = true;
				for( int j = 0 ; j < builtin_asset_download_mgr__required_file_list.length ; j++ )
				{
					if( fnames[ i ].equals( builtin_asset_download_mgr__required_file_list[ j ] ) )
					{
						go_ahead_and_delete = false;
						break;
					}
				}
						
				if( go_ahead_and_delete ) try {
					GS60_Android_Main.gs60_android_main.deleteFile( fnames[ i ] );
				} catch( Exception e ) {  }
			}
		}

		// done with all files - save progress
		builtin_asset_download_mgr__app_version_upon_last_success = 33817088;
		builtin_asset_download_mgr__must_get_updates_next_time = false;
		builtin_asset_download_mgr__previous_crash_detected = false;
		builtin_asset_download_mgr__failed_try_counter = 0;
		builtin_asset_download_mgr__done_checking_for_updates = true;
		builtin_asset_download_mgr__checking_for_updates_right_now = false;
	}

	
	private String builtin_asset_download_mgr__required_file_list[];
	private int builtin_asset_download_mgr__required_file_count;
	private int builtin_asset_download_mgr__checking_for_updates_file_index;
	private String builtin_asset_download_mgr__downloading_message;
	private boolean builtin_asset_download_mgr__must_get_updates_next_time;
	private boolean builtin_asset_download_mgr__previous_crash_detected;
	private int builtin_asset_download_mgr__app_version_upon_last_success;
	private boolean builtin_asset_download_mgr__ready_to_download_next_file;
	private boolean builtin_asset_download_mgr__checking_for_updates_right_now;
	private int builtin_asset_download_mgr__failed_try_counter;
	private boolean builtin_asset_download_mgr__done_checking_for_updates;
	
	
	public String[] achievements_names  = new String[ 512 >> 4 ];
	
	
	byte num_of_game_opt_var[] = new byte[ 16 ];
	int wheel_values[] = new int[ 16 ];
	
	// Rewards Store
	GS60_Android_Image rewards_store_dl_thumbnails[] = new GS60_Android_Image[ 32 ];
	int rewards_store_purchased_list[][] = new int[3][8];
	int rewards_store_num[] = new int[3];
	short rewards_slots_row_num_card_back[] = new short[1];
	short rewards_slots_row_num_background[] = new short[1];
	short rewards_slots_id_card_back[] = new short[1];
	short rewards_slots_id_background[] = new short[1];
	
	// Scratch Off Game
	public int winnable_game_numbers[] = new int[ 16 ];
	public byte winnable_game_play_style[] = new byte[ 16 ];
	
	// Daily Deal
	public int daily_deal_best_scores[] = new int[ 3 ];
	public byte daily_deal_selected_deal[] = new byte[ 3 ];
	public byte daily_deal_game_type[] = new byte[ 15 ];
	public int daily_deal_game_num[] = new int[ 15 ]; 
	public byte daily_deal_play_type[] = new byte[ 15 ]; 
	public int daily_deal_cost[] = new int[ 15 ]; 
	public int daily_deal_score[] = new int[ 15 ];
	public int daily_deal_piggy_back_score[] = new int[ 15 ];
	
	
	public GS60_GraphicalFont graphical_font = new GS60_GraphicalFont();
	public GS60_GraphicalFont graphical_font_text = new GS60_GraphicalFont();
	public GS60_GraphicalFont graphical_font_header = new GS60_GraphicalFont();
	public GS60_GraphicalFont graphical_font_text_small = new GS60_GraphicalFont();
	public GS60_GraphicalFont graphical_font_menu_reg = new GS60_GraphicalFont();
	public GS60_GraphicalFont graphical_font_title = new GS60_GraphicalFont();
	public GS60_GraphicalFont game_font = new GS60_GraphicalFont();
	
	
	public byte per_game_save_data[] = new byte[ 439 ];

	
	
	
	public GS60_Sound Sound_CardSelect = new GS60_Sound();
	public GS60_Sound Sound_MoveBad = new GS60_Sound();
	public GS60_Sound Sound_MoveGood = new GS60_Sound();
	public GS60_Sound Sound_MoveUndo = new GS60_Sound();
	public GS60_Sound Sound_MoveHome = new GS60_Sound();
	public GS60_Sound Sound_WinMusic = new GS60_Sound();
	public GS60_Sound Sound_MenuBack = new GS60_Sound();
	public GS60_Sound Sound_MenuSelect = new GS60_Sound();

	
	public GS60_Android_Image feed_icons[] = new GS60_Android_Image[11-1];
	public GS60_Android_Image cardFaceImage[] = new GS60_Android_Image[4];
	GS60_Android_Image menu_button[] = new GS60_Android_Image[ 3 * 2 ];
	
	public short each_game__cur_card_back_icon_index[] = new short[16];
	public short each_game__cur_background_icon_index[] = new short[16];	
	public short each_game__cur_card_back_row_num[] = new short[16];
	public short each_game__cur_background_row_num[] = new short[16];	
	public short each_game__cur_card_back_id[] = new short[16];
	public short each_game__cur_background_id[] = new short[16];	
	
	public int[][] card_info = new int[18][4];
	public int[] card_size_available = new int[18];
	
	public boolean[] facebook__feed_post_question_prompted = new boolean[16];
	
	
	public int dph_card_mask;
	public boolean dph_draw_softbuttons;
	private GS60_Applet applet;
    
    public String net_post_data;
    public int network__userid;
    
	public GS60_Net m_GS60_Net = null;
	private int external_param__num_tag_values = 0;
	private String[] external_param__tags; // passed in as external param_tag/param_value pairs
	private String[] external_param__values_filename; // passed in as external param_tag/param_value pairs
	private String[] external_param__values_string; // passed in as external param_tag/param_value pairs





	private void ExternalParam_LoadFiles()
	{
		external_param__tags = new String[40];
		external_param__values_filename = new String[40];
		external_param__values_string = new String[40];
		external_param__num_tag_values = 0;

		external_param__tags[ external_param__num_tag_values ] = "GS60PROJ_BIDL_Check_URL"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "http://www.assets-host.example/cgi-bin/bidl_mgr/bidl_mgr_check.php"; 
		external_param__values_string[ external_param__num_tag_values ] = "http://www.assets-host.example/cgi-bin/bidl_mgr/bidl_mgr_check.php"; 
		external_param__num_tag_values++;

		external_param__tags[ external_param__num_tag_values ] = "GS60PROJ_BIDL_Download_URL"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "http://www.assets-host.example/cgi-bin/bidl_mgr/bidl_dl_passthru.php"; 
		external_param__values_string[ external_param__num_tag_values ] = "http://www.assets-host.example/cgi-bin/bidl_mgr/bidl_dl_passthru.php"; 
		external_param__num_tag_values++;

		external_param__tags[ external_param__num_tag_values ] = "GS60PROJ_BIDL_APP_NAME"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "sol_free"; 
		external_param__values_string[ external_param__num_tag_values ] = "sol_free"; 
		external_param__num_tag_values++;

		
		external_param__tags[external_param__num_tag_values] = "PROJ_DL_URL";
		external_param__values_filename[external_param__num_tag_values] = "sol4_dl_check.php";
		external_param__values_string[external_param__num_tag_values] = "sol4_dl_check.php";
		external_param__num_tag_values++;

		external_param__tags[external_param__num_tag_values] = "PROJ_ITEM_URL";
		external_param__values_filename[external_param__num_tag_values] = "sol4_item_dl.php";
		external_param__values_string[external_param__num_tag_values] = "sol4_item_dl.php";
		external_param__num_tag_values++;

		external_param__tags[external_param__num_tag_values] = "LEADERBOARD_DL_URL";
		external_param__values_filename[external_param__num_tag_values] = "gs60_leaderboard.php";
		external_param__values_string[external_param__num_tag_values] = "gs60_leaderboard.php";
		external_param__num_tag_values++;

		
		
		external_param__tags[ external_param__num_tag_values ] = "PROJ_DL_Server"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "www.assets-host.example"; 
		external_param__values_string[ external_param__num_tag_values ] = "www.assets-host.example"; 
		external_param__num_tag_values++;
	
		external_param__tags[ external_param__num_tag_values ] = "PROJ_DL_Path"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "/cgi-bin/sol4/"; 
		external_param__values_string[ external_param__num_tag_values ] = "/cgi-bin/sol4/"; 
		external_param__num_tag_values++;
	
		external_param__tags[ external_param__num_tag_values ] = "LEADERBOARD_DL_Server"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "www.assets-host.example"; 
		external_param__values_string[ external_param__num_tag_values ] = "www.assets-host.example"; 
		external_param__num_tag_values++;
	
		external_param__tags[ external_param__num_tag_values ] = "LEADERBOARD_DL_Path"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "/cgi-bin/leaderboard/"; 
		external_param__values_string[ external_param__num_tag_values ] = "/cgi-bin/leaderboard/"; 
		external_param__num_tag_values++;
		
		external_param__tags[ external_param__num_tag_values ] = "PROJ_DL_Param"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "android_amazonmarket_normal"; 
		external_param__values_string[ external_param__num_tag_values ] = "android_amazonmarket_normal"; 
		external_param__num_tag_values++;

		external_param__tags[ external_param__num_tag_values ] = "PROJ_Heap"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "100000000"; 
		external_param__values_string[ external_param__num_tag_values ] = "100000000"; 
		external_param__num_tag_values++;

		external_param__tags[ external_param__num_tag_values ] = "Version"; ;
		external_param__values_filename[ external_param__num_tag_values ] = "118"; 
		external_param__values_string[ external_param__num_tag_values ] = "118"; 
		external_param__num_tag_values++;

	}
	
	
	private void CancelTimer()
	{
		
	}
	

	private void GS60_CalculateCustomSettings()
	{
		dph_draw_softbuttons = true;
	}
	
	
	// CUSTOM CODE
	private void PROJ_CalculateCustomSettings()
	{
		dph_card_mask = -1;
	}
	//CUSTOMCODE END	
	
}
