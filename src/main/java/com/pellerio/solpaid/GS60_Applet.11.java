package com.pellerio.solpaid;

class GS60_Applet
{
	private GS60_Applet applet;
	
	public GS60_Canvas cur_canvas = null;
	public GS60_Canvas cur_canvas__secondary = null;
	
	GS60_GraphicalFont cur_font;
	public PROJ_Menu_Mgr menu_mgr;
	
	private String [] external_param__tags;
	private String [] external_param__values_filename;
	private String [] external_param__values_string;
	private int external_param__num_tag_values;
	
	public int facebook__publish_feed_condition;
	public boolean [] facebook__feed_post_question_prompted;

	public int network_updates__cur_mktg_version_downloaded;
	public int network_updates__cmshop_id__gmg;
	public int network_updates__cmshop_id__gmg_2;
	int[] rewards_store_num;

	public boolean exit_requested;

	public int dph_screen_w__use_macro_instead;
	public int dph_screen_h__without_ad_banners;
	public int dph_screen_h__backup_value_for_forcing_fullscreen;
	public int dph_screen_y_offset_due_to_ad_banners;
	public int dph_screen_y_offset_due_to_ad_banners__backup_value_for_forcing_fullscreen;

	public boolean drawwrappedtext_avoidance_box_active;
	public int drawwrappedtext_avoidance_box_x;
	public int drawwrappedtext_avoidance_box_y;
	public int drawwrappedtext_avoidance_box_w;
	public int drawwrappedtext_avoidance_box_y2;
	public int drawwrappedtext_bad_wrap_count;
	public boolean drawwrappedtext_dont_draw_straddler_at_bottom;
	public int drawwrappedtext_end_of_text_x;
	public int drawwrappedtext_end_of_text_y;
	public int drawwrappedtext_font_height;
	public int drawwrappedtext_last_char_width;
	public int drawwrappedtext_line_count;
	public int drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h;
	public int drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char;

	public int cur_bg_data_row_num;
	public int old_applied_background_row_num;

	public void Exit()
	{
		exit_requested = true;
		ForceRepaint();
	}
	
	public int daily_deals_played_bitmask;
	
	public void GetRewardsStoreListInfo()
	{
		int index = 7;
		
		int cur_index = 0;
		applet.menu_mgr.sb_small.setLength(0);
		applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_small, 2, 6);

		// three item counts, each ended by a single non-digit character
		int start = 0;
		for(int tmp0=0;tmp0<3;tmp0++)
		{
			// A count with no digits reads as 0, and exactly one separator character is skipped
			// after each count.
			while( (start < applet.menu_mgr.sb_small.length()) && (applet.menu_mgr.sb_small.charAt(start) >= '0') && (applet.menu_mgr.sb_small.charAt(start) <= '9'))
			{
				cur_index = cur_index*10 + (applet.menu_mgr.sb_small.charAt(start) - '0');
				start++;
			}
			
			rewards_store_num[tmp0] = cur_index;
			start++;
			cur_index = 0;
		}
		
		int first_cardback_index_in_text = -1;
		int first_background_index_in_text = -1;
		int cur_set_cardback_index_in_text = -1;
		int cur_set_background_index_in_text = -1;
		// Each store item takes 9 text entries, and its purchase code is the fifth one: item 0 at
		// 11, item 1 at 20. Items of type 6000 are skipped but still advance index.
		for(int tmp0=0;tmp0<rewards_store_num[0] + rewards_store_num[1] + rewards_store_num[2];tmp0++)
		{
			menu_mgr.sb_small.setLength(0);
			applet.external_text_mgr.AppendStringBuffer(menu_mgr.sb_small, 2, index + 4);
			int purchase_item_code = applet.convertStringBufferToInt(menu_mgr.sb_small);
			int item_type = applet.getRewardsStoreItemType(purchase_item_code);
			
			if(item_type != 6000)
			{
				if(item_type == 0)
				{
					if(first_cardback_index_in_text == -1)
					{
						first_cardback_index_in_text = index;
					}
				}
				else if(item_type == 1)
				{
					if(first_background_index_in_text == -1)
					{
						first_background_index_in_text = index;
					}					
				}
				
				// Only game 0's current ids are matched, and the result is applied to all 16
				// games.
				if(each_game__cur_card_back_id[0] == purchase_item_code)
				{
					cur_set_cardback_index_in_text = index;
				}
				else if(each_game__cur_background_id[0] == purchase_item_code)
				{
					cur_set_background_index_in_text = index;
				}
				
				if(cur_set_cardback_index_in_text != -1 && cur_set_background_index_in_text != -1)
				{
					break;
				}
			}
			
			index += 9;			
		}
		
		// With no match, the first item of that type is used. If there is none, -1 is stored as
		// the row.
		if(cur_set_cardback_index_in_text == -1)
		{
			cur_set_cardback_index_in_text = first_cardback_index_in_text;
		}
		if(cur_set_background_index_in_text == -1)
		{
			cur_set_background_index_in_text = first_background_index_in_text;
		}
		
		boolean options_changed = false;
		for(int tmp0=0;tmp0<16;tmp0++)
		{
			if(applet.each_game__cur_card_back_row_num[tmp0] != (short)cur_set_cardback_index_in_text)
			{
				options_changed = true;
			}
			if(applet.each_game__cur_background_row_num[tmp0] != (short)cur_set_background_index_in_text)
			{
				options_changed = true;
			}
			
			applet.each_game__cur_card_back_row_num[tmp0] = (short)cur_set_cardback_index_in_text;
			applet.each_game__cur_background_row_num[tmp0] = (short)cur_set_background_index_in_text;
		}
		old_applied_background_row_num = cur_bg_data_row_num = each_game__cur_background_row_num[0];
		
		applet.rewardsStoreBuyAItem(cur_set_cardback_index_in_text);
		applet.rewardsStoreBuyAItem(cur_set_background_index_in_text);
		
		// Saves only when some game's row actually changed.
		if(options_changed)
		{
			applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
		}
	}
	

	void FillRect(int x, int y, int width, int height)
	{
		GS60_Android_Main.gs60_android_main.gs60_android_renderer.FillRect(x, y, width, height);
	}
	
	public int GetCurStatIndex()
	{
		for(int tmp0=0;tmp0<23;tmp0++)
		{
			// Compares references, not contents. 0 is also returned when nothing matches.
			if(applet.stats[tmp0] == applet.cur_game_stats)
			{
				return tmp0;
			}
		}
		return 0;
	}
	
	int GetFontHeight()
	{
		return cur_font.font_height;
	}
	
	int GetFontHeight(GS60_GraphicalFont font)
	{
		return font.font_height;
	}
	
	int GetStringWidth(String str)
	{
		return cur_font.GetStringWidth(str);
	}
	
	int GetStringWidth(String str, int str_start, int str_len)
	{
		return cur_font.GetSubstringWidth(str, str_start, str_len);
	}
	
	int GetSubstringWidth(String str, int str_start, int str_len)
	{
		return cur_font.GetSubstringWidth(str, str_start, str_len);
	}
	
	public byte[] huffman_table;
	public GS60_BitStreamReader huffman_bitstream = new GS60_BitStreamReader();

	public void Huffman_AppendToStringBuffer(StringBuffer buffer, GS60_BitStreamReader reader)
	{
		// All three Huffman methods reset and share huffman_bitstream, so none of them may run
		// inside another.
		huffman_bitstream.Init(huffman_table);
		int bits_per_value = huffman_bitstream.Read(10);
		char ch;
		do
		{
			// walk the tree from its root, which follows the 10-bit header
			huffman_bitstream.SetOffset(10);
			while(huffman_bitstream.Read(1) == 0)
			{
				if(reader.Read(1) != 0)
				{
					// skip over the whole left subtree
					int left_subtree_node_count = huffman_bitstream.Read(bits_per_value);
					// Each node in the table takes one leaf flag bit plus bits_per_value bits,
					// whether it holds a value or a subtree size, so a left subtree of n nodes is
					// skipped as n * (bits_per_value + 1) bits; with bits_per_value 8 and 3 nodes
					// that is 27 bits.
					huffman_bitstream.Skip((bits_per_value + 1) * left_subtree_node_count);
				}
				else
				{
					// A 0 bit from the reader goes left, and the left subtree starts right after
					// this node's size field.
					huffman_bitstream.Skip(bits_per_value);
				}
			}
			// A '\0' leaf ends the string and is never appended; the reader is left just past its
			// code.
			ch = (char)huffman_bitstream.Read(bits_per_value);
			if(ch != '\0')
			{
				buffer.append(ch);
			}
		}
		while(ch != '\0');
	}

	public String Huffman_ConstructString(GS60_BitStreamReader reader, int capacity)
	{
		StringBuffer buffer = new StringBuffer(capacity);
		huffman_bitstream.Init(huffman_table);
		int bits_per_value = huffman_bitstream.Read(10);
		char ch;
		do
		{
			huffman_bitstream.SetOffset(10);
			while(huffman_bitstream.Read(1) == 0)
			{
				if(reader.Read(1) != 0)
				{
					int left_subtree_node_count = huffman_bitstream.Read(bits_per_value);
					huffman_bitstream.Skip((bits_per_value + 1) * left_subtree_node_count);
				}
				else
				{
					huffman_bitstream.Skip(bits_per_value);
				}
			}
			ch = (char)huffman_bitstream.Read(bits_per_value);
			if(ch != '\0')
			{
				buffer.append(ch);
			}
		}
		while(ch != '\0');
		return buffer.toString();
	}

	public int Huffman_GetStringLen(GS60_BitStreamReader reader)
	{
		// Starts at -1 so the terminating '\0' is not counted; the reader is still moved past the
		// whole string.
		int len = -1;
		huffman_bitstream.Init(huffman_table);
		int bits_per_value = huffman_bitstream.Read(10);
		do
		{
			len++;
			huffman_bitstream.SetOffset(10);
			while(huffman_bitstream.Read(1) == 0)
			{
				if(reader.Read(1) != 0)
				{
					int left_subtree_node_count = huffman_bitstream.Read(bits_per_value);
					huffman_bitstream.Skip((bits_per_value + 1) * left_subtree_node_count);
				}
				else
				{
					huffman_bitstream.Skip(bits_per_value);
				}
			}
		}
		while((char)huffman_bitstream.Read(bits_per_value) != '\0');
		return len;
	}

	public void ForceRepaint()
	{
		ResetOneShotTimer(0, true);
	}
	
	public void FacebookFeedPosting_PostGameCriteriaCheck()
	{
		// 9999 means no condition is chosen yet. The order is: all 15 deals, then a full row, then
		// a deal in each of three rows, then 14 as the fallback. A condition is picked only if it
		// has not been prompted yet.
		facebook__publish_feed_condition = 9999;
		
		if(menu_mgr.leaderboard_selected_deal >= 0)
		{
			// Deals come in rows of five bits. Deal 7 gives base bit 5 and row 1, so bits 5 to 9
			// are checked and condition 8 is chosen.
			int daily_quest_base_index = ((menu_mgr.leaderboard_selected_deal) / 5) * 5;
			int daily_quest_row = ((menu_mgr.leaderboard_selected_deal) / 5);
			
			if((daily_deals_played_bitmask & 0x7fff) == 0x7fff && facebook__feed_post_question_prompted[10] == false)
			{
				facebook__publish_feed_condition = 10;
			}
			else if(((daily_deals_played_bitmask >> daily_quest_base_index) & 0x1f) == 0x1f && facebook__feed_post_question_prompted[7 + daily_quest_row] == false)
			{
				facebook__publish_feed_condition = 7 + daily_quest_row;
			}
			
			if(facebook__publish_feed_condition == 9999 && facebook__feed_post_question_prompted[12] == false)
			{
				if((((daily_deals_played_bitmask >> (0 * 5)) & 0x1f) != 0) &&
					(((daily_deals_played_bitmask >> (1 * 5)) & 0x1f) != 0) &&
					(((daily_deals_played_bitmask >> (2 * 5)) & 0x1f) != 0))
				{
					facebook__publish_feed_condition = 12;
				}
			}
		}
		
		if(facebook__publish_feed_condition == 9999 && facebook__feed_post_question_prompted[14] == false)
		{
			facebook__publish_feed_condition = 14;
		}
	}
	
	public void FileDownload_RemoveUpdates()
	{
		// The file is deleted first so the reloads below read the base data without the update.
		FileDownload_DeleteUpdateFile();
		
		network_updates__cur_mktg_version_downloaded = 0;
		applet.ReloadText_Mktg(1);
		applet.GetRewardsStoreListInfo();
	    network_updates__cmshop_id__gmg = 0;
	    network_updates__cmshop_id__gmg_2 = 0;
		
		applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
	}
	
	public void FileDownload_DeleteUpdateFile()
	{
		try
		{
			GS60_Android_Main.gs60_android_main.deleteFile("dl_general.sav");
		}
		catch(Exception e)
		{
		}
				
		GS60_AssetMgr.Clear();	
		if(applet != null)
		{
			applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();
		}
	}
	
	public int DrawWrappedText(boolean draw_condition,
							   String str,
							   int x,int y,
							   int eol_space,int bottom_height,
							   int bottom_clipping_price_per_pixel,
							   int skip_for_newline,int skip_for_paragraph,
							   int space_between_words,
							   int anchor,
							   int start_char_num)
	{
		drawwrappedtext_bad_wrap_count = 0;
		drawwrappedtext_line_count = 0;
		
		int  word_to_append_to_line_start;
		int  cur_start;
		if(start_char_num < 0)
		{
			word_to_append_to_line_start = cur_start = 0;
		}
		else
		{
			word_to_append_to_line_start = cur_start = start_char_num;
		}
		boolean first_word_in_line;
		boolean horizontally_justify;
		int draw_at;
		// The caller sets the input height relative to the first line, and this turns it into a
		// screen y. HELPER_RotatedDrawWrappedText_DrawSubstring then overwrites it, so it must be
		// set again before each call.
		drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h += (draw_at = y - bottom_clipping_price_per_pixel);
		drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char = -1;
		
		drawwrappedtext_end_of_text_x = x;
		drawwrappedtext_end_of_text_y = draw_at;
		drawwrappedtext_last_char_width = 0;
		
		boolean found_full_line;
		found_full_line = false;
		first_word_in_line = true;
		horizontally_justify = false;
		
		int len;
    	if(str == null)
    	{
    		len = 0;
    	}
    	else
    	{
    		len = str.length();
    	}
		
		drawwrappedtext_font_height = GetFontHeight();
		int next_line__delta_y = drawwrappedtext_font_height + skip_for_newline;

		int ret_val;
		if(str != null && len != 0 && bottom_height > 0)
		{
			// Clips to the full screen width and the band from y to y + bottom_height.
			SetClip(0, y, dph_screen_w__use_macro_instead, bottom_height);
			
			// position and width used outside the avoidance box, and beside it
			int unchopped_x = x;
			int unchopped_eol_space = eol_space;
			int chop_x = x;
			int chop_eol_space = eol_space;
			
			if(drawwrappedtext_avoidance_box_active)
			{
				// Text starting left of the box is cut to end at the box; otherwise it starts at
				// the box's right edge. With x 10, eol_space 200 and box x 150, the chopped width
				// is 140.
				if(x < drawwrappedtext_avoidance_box_x)
				{
					int text_width_replaced_while_respecting_avoidance_box = x + eol_space - drawwrappedtext_avoidance_box_x;
					if(text_width_replaced_while_respecting_avoidance_box > 0)
					{
						chop_eol_space -= text_width_replaced_while_respecting_avoidance_box;
					}
				}
				else
				{
					int text_width_replaced_while_respecting_avoidance_box = drawwrappedtext_avoidance_box_x + drawwrappedtext_avoidance_box_w - x;
					if(text_width_replaced_while_respecting_avoidance_box > 0)
					{
						chop_eol_space -= text_width_replaced_while_respecting_avoidance_box;
						chop_x = drawwrappedtext_avoidance_box_x + drawwrappedtext_avoidance_box_w;
					}
				}
				
				// The narrower span applies only to lines that vertically overlap [box y, box y2).
				if(drawwrappedtext_font_height + draw_at > drawwrappedtext_avoidance_box_y && draw_at < drawwrappedtext_avoidance_box_y2)
				{
					x = chop_x;
					eol_space = chop_eol_space;
				}
			}

			int str_pos;
			if(start_char_num < 0)
			{
				str_pos = 0;
			}
			else
			{				
				str_pos = start_char_num;
			}
	
			char ch;
		    // One pass past the end treats the end of text as a space, so the last line is
		    // flushed.
		    for(; str_pos <= len; str_pos++)
		    {
		        if(str_pos == len)
		        {
		        	ch = ' ';
		        }
		        else
		        {
			    	ch = str.charAt(str_pos);
			    }

		        // Only ' ', '\\' and '}' end a word; every other character just extends it.
		        if(ch == ' ' || ch == '\\' || ch == '}')
		        {
	    			int string_width = GetSubstringWidth(str, cur_start, str_pos - cur_start);
	    			if(first_word_in_line)
	    			{
	    				// The first line of each paragraph is indented by space_between_words.
	    				string_width += space_between_words;
	    			}
	    			
					if(string_width > eol_space || str_pos == len || ch == '\\' || ch == '}')
					{
						int str_len;
				        int str_start = cur_start;
				        // '\\' starts a new paragraph
				        boolean new_paragraph = false;
				        // '}' puts the text up to the next '\\' right-aligned
				        boolean right_aligned_part_follows = false;
	    				// The line overflowed, so step back and retry the current word on the next
	    				// line.
	    				if(string_width > eol_space || str_pos != len && ch != '\\' && ch != '}')
	    				{
					        str_pos--;

			        		// At least one word fit, so the line ends at the last space seen.
			        		if(found_full_line)
			        		{
							    str_len = word_to_append_to_line_start - cur_start;
							    cur_start = word_to_append_to_line_start + 1;
			        		}
			        		else
			        		{
			        			// a single word wider than the line: break it inside
			        			int break_word_index;
			    				for(break_word_index = str_pos; GetSubstringWidth(str, cur_start, break_word_index - cur_start) > eol_space; break_word_index--)
			    				{
			    				}

			    				// Prefer to break just after the last character that is not a
			    				// letter or digit, if one lies inside the word.
			    				for(int tmp0=break_word_index - 1;tmp0 >cur_start;tmp0--)
			    				{
			    					if((str.charAt(tmp0) < '0' || str.charAt(tmp0) > '9') && (str.charAt(tmp0) < 'A' || str.charAt(tmp0) > 'Z') && (str.charAt(tmp0) < 'a' || str.charAt(tmp0) > 'z'))
			    					{
			    						break_word_index = tmp0 + 1;
			    						break;
			    					}
			    				}

							    str_len = break_word_index - cur_start;
							    cur_start = break_word_index;	
							    drawwrappedtext_bad_wrap_count++;
			        		}
	    				}
	    				else
	    				{
	    					str_len = str_pos - cur_start;
					        cur_start = str_pos + 1;
	    					if(ch == '\\')
	    		    		{
	    						new_paragraph = true;
	    		    		}		        
				        	if(ch == '}')
				        	{
				        		right_aligned_part_follows = true;
				        	}
	    				}

	    				if(str_len > 0)
					    {
						    if(horizontally_justify)
						    {
						    	HELPER_RotatedDrawWrappedText_DrawSubstring(draw_condition, 
						    												str,str_start,str_len,
						    												x + eol_space - 1,draw_at,
						    												2 );
						    }
						    else
						    {
					    		HELPER_RotatedDrawWrappedText_DrawSubstring(draw_condition, 
					    													str,str_start,str_len,
					    													x + (first_word_in_line ? space_between_words:0),draw_at,
					    													anchor);
						    }
						    
					        drawwrappedtext_end_of_text_y = draw_at;
					        drawwrappedtext_end_of_text_x = x + (horizontally_justify ? eol_space - 1 : GetSubstringWidth(str, str_start, str_len) + (first_word_in_line ? space_between_words:0));
					        drawwrappedtext_last_char_width = GetSubstringWidth(str, str_start + str_len - 1, 1);
					    }
					    drawwrappedtext_line_count++;

			    		if(right_aligned_part_follows)
			    		{
			    			int squiggly_start = str_pos;
					    	for(; str_pos < len && str.charAt(str_pos) != '\\'; str_pos++)
					    	{
					    	}

					    	// draw it on this line if it fits, otherwise on the next one
				    		if(GetSubstringWidth(str, cur_start, str_pos - cur_start) + string_width + 3 < eol_space)
				    		{
								HELPER_RotatedDrawWrappedText_DrawSubstring(draw_condition, 
																			str,cur_start,str_pos - cur_start,x + eol_space - 1,draw_at,2);

								right_aligned_part_follows = false;
				    			if(str_pos < len)
				    			{
				    				new_paragraph = true;
				    			}
				    			cur_start = str_pos + 1;
			    			}
			    			else
			    			{
			    				str_pos = squiggly_start;
			    			}
			    		}

			    		draw_at += next_line__delta_y;
						horizontally_justify = right_aligned_part_follows;
						first_word_in_line = false;
					    if(new_paragraph)
					    {
					    	for(; str_pos + 1 < len && str.charAt(str_pos + 1)=='\\';)
					    	{
					    		str_pos++;
					    		cur_start++;
					    		draw_at += skip_for_paragraph;
					    	}
						    first_word_in_line = true;
					    }
					    
					    // Width is chosen again after each line, since the next line may enter or
					    // leave the box.
					    if(drawwrappedtext_avoidance_box_active)
				    	{
				    		if(drawwrappedtext_font_height + draw_at > drawwrappedtext_avoidance_box_y && draw_at < drawwrappedtext_avoidance_box_y2)
				    		{
								x = chop_x;
								eol_space = chop_eol_space;
					    	}
					    	else
					    	{
					    		x = unchopped_x;
					    		eol_space = unchopped_eol_space;
					    	}
					    }
					     
					    // Only paging mode (start_char_num >= 0) stops early. It returns the
					    // character index where the next page should start.
					    if(start_char_num >= 0 && (str_pos == len || draw_at >= y + bottom_height  || (drawwrappedtext_font_height + draw_at > y + bottom_height && drawwrappedtext_dont_draw_straddler_at_bottom)))
					    {
					        NoClip();
					        // The avoidance box and straddler flag are one-shot and are cleared on
					        // every exit.
					        drawwrappedtext_avoidance_box_active = false;
					        drawwrappedtext_dont_draw_straddler_at_bottom = false;
					    	if(str_pos != len)
					    	{
					    		drawwrappedtext_end_of_text_y = -100;  
					    	}
					    	
					    	// The line just drawn crossed the bottom and was clipped, so the next
					    	// page starts again at that line.
					    	if(draw_at > y + bottom_height)
					    	{
					    		return str_start;
					    	}
					    	else if(str_pos == len)
					    	{
					    		// -1 means the whole string has been drawn.
					    		return -1;
					    	}
					    	else
					    	{
					    		return cur_start;
					    	}
					    }
					    found_full_line = false;
					}
					else
					{
				        found_full_line = true;
			    	}
					word_to_append_to_line_start = str_pos;
		        }
		    }
		    NoClip();
	        drawwrappedtext_avoidance_box_active = false;
	        drawwrappedtext_dont_draw_straddler_at_bottom = false;
		    
		    // Height used in measure mode. With three lines, font height 10, skip_for_newline 2
		    // and no paragraph skips, draw_at ends 36 below its start and 34 is returned, because
		    // no gap follows the last line.
		    ret_val = draw_at - y + bottom_clipping_price_per_pixel - skip_for_newline;
		}
		else
		{
	        drawwrappedtext_avoidance_box_active = false;
	        drawwrappedtext_dont_draw_straddler_at_bottom = false;
	        // Nothing is drawn. Paging mode returns the unchanged start, or -1 for empty text.
	        // Measure mode returns 0 for text with no room, or one line height for empty text.
	        if(str != null && len != 0)
			{
				if(start_char_num < 0)
				{
					ret_val = 0;
				}
				else
				{
					ret_val = start_char_num;
				}
			}
			else
			{
				if(start_char_num < 0)
				{
					ret_val = next_line__delta_y;
				}
				else
				{
					ret_val = -1;
				}
			}
		}

		return(ret_val);
	}
    
    public void HELPER_RotatedDrawWrappedText_DrawSubstring(boolean draw_condition, 
    														String str, int str_start, int str_len,
    														int rotated_x, int rotated_y,
    														int anchor)
    {   
		// The first substring at or below the height is recorded, even when not drawn. Setting the
		// threshold to the maximum int keeps later lines from replacing it.
		if(rotated_y >= drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h)
		{
			drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char = str_start;
			drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h = 0x7fffffff;
		}

	    if(draw_condition)
	    {
	    	DrawSubstring(str, str_start, str_len, rotated_x,rotated_y, anchor);
	    }
    } 
      
   public String ExternalParam_GetFilename__DontCallMe_UseMacroInstead(String tag, String default_value)
   {
	   // Files are loaded lazily on the first lookup.
	   if(external_param__tags == null)
	   {
		   ExternalParam_LoadFiles();
	   }
	   
	   for(int tmp0=0;tmp0<external_param__num_tag_values;tmp0++)
	   {
		   // tag must not be null. The first matching tag wins.
		   if(tag.compareTo(external_param__tags[tmp0]) == 0)
		   {
			   return external_param__values_filename[tmp0];
		   }
	   }
	   
	   return default_value;
   }
   
   public int ExternalParam_GetInt__DontCallMe_UseMacroInstead(String tag, int default_value)
   {
	   String value_as_string = ExternalParam_GetFilename__DontCallMe_UseMacroInstead(tag, null);
	   if(value_as_string != null)
	   {
		   int running_total = 0;
		   boolean success = true;

		   // Only unsigned decimal digits are accepted; a sign or space gives the default. An
		   // empty value gives 0.
		   for(int tmp0=0;tmp0<value_as_string.length();tmp0++)
		   {
			   char cur_char = value_as_string.charAt(tmp0);
			   if(cur_char < '0' || cur_char > '9')
			   {
				   success = false;
				   break;
			   }
			   
			   running_total = running_total*10 + (cur_char-'0');
		   }
		   
		   if(success)
		   {
			   return running_total;
		   }
	   }
	   
	   return default_value;
   }
   
   public String ExternalParam_GetString__DontCallMe_UseMacroInstead(String tag, String default_value)
   {
	   if(external_param__tags == null)
	   {
		   ExternalParam_LoadFiles();
	   }
	   
	   for(int tmp0=0;tmp0<external_param__num_tag_values;tmp0++)
	   {
		   if(tag.compareTo(external_param__tags[tmp0]) == 0)
		   {
			   return external_param__values_string[tmp0];
		   }
	   }
	   
	   return default_value;
   }

	public void DrawWrappedText_SetAvoidanceBox(int x_of_box, int y_of_box, int width_of_box, int height_of_box)
	{
		// Applies only to the next DrawWrappedText call, which clears it.
		drawwrappedtext_avoidance_box_active = true;
		drawwrappedtext_avoidance_box_x = x_of_box;
		drawwrappedtext_avoidance_box_y = y_of_box;
		drawwrappedtext_avoidance_box_w = width_of_box;
		drawwrappedtext_avoidance_box_y2 = y_of_box + height_of_box;
	}
	
	public void IgnoreAdsWhenDrawing__dont_call_directly_use_macro_instead(boolean ignore_ads_when_drawing)
	{
		// Calls must alternate: a second true in a row would overwrite the backup with the
		// fullscreen values.
		if(ignore_ads_when_drawing)
		{	
			dph_screen_y_offset_due_to_ad_banners__backup_value_for_forcing_fullscreen = dph_screen_y_offset_due_to_ad_banners;
			dph_screen_h__backup_value_for_forcing_fullscreen = applet.dph_screen_h__use_macro_instead;
			
			dph_screen_y_offset_due_to_ad_banners = 0;
			applet.dph_screen_h__use_macro_instead = dph_screen_h__without_ad_banners;
		}
		else
		{
			dph_screen_y_offset_due_to_ad_banners = dph_screen_y_offset_due_to_ad_banners__backup_value_for_forcing_fullscreen;
			applet.dph_screen_h__use_macro_instead = dph_screen_h__backup_value_for_forcing_fullscreen;		
		}
	}
	
	public void DynamicRotation_propagateNotifyAspectRatioChange()
	{
		// The project is notified first, then the secondary canvas, then the current one.
		PROJ_DynamicRotation_NotifyAspectRatioChange();  
		
		if(cur_canvas__secondary != null)
		{
			cur_canvas__secondary.DynamicRotation_NotifyAspectRatioChange();
		}
		if(cur_canvas != null)
		{
			cur_canvas.DynamicRotation_NotifyAspectRatioChange();
		}
	}
	
	public short[] each_game__cur_background_row_num;
	public short[] each_game__cur_background_id;
	public short[] each_game__cur_card_back_id;
};
