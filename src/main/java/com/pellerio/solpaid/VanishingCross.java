/*
 * Implements a solitaire game whose five piles 6 to 10 sit in a cross shape around four corner
 * home piles 0 to 3, with stock pile 4 dealing one card at a time onto waste pile 5. Setup deals a
 * base card onto home pile 0. Every home pile then starts at that card's rank and builds up in
 * suit, wrapping from king to ace. The click handlers return status codes to the base class.
 * clickUp and clickDouble both route home moves through attemptMoveHome. Card positions come from
 * the constructor's table, or from ChangeLayout when the layout is not right-adjusted.
 */
package com.pellerio.solpaid;

class VanishingCross extends sCustomSolitaireGameBase
{
	@Override
	public long customGetCardOffset(sPile pile, int pile_index, int card_index)
	{
		// The upper 32 bits are always zero. The lower part is 560 when pile_index is 4 and 0
		// otherwise, so the packed value is just 560 or 0.
		return ((long) 0 << 32) + (pile_index == 4? 560: 0);
	}
    
    @Override
    public int customNewGame(boolean just_create_pile_and_card_objects)
    {
    	// Uses the rank of the base card on pile 0 to pick a character: rank 1 reads index 0, and
    	// rank 13 reads index 12. Pile 0 must already hold a card when this runs.
    	char temp_text_for_number_as_words = applet.empty_pile_text.charAt(RANK(GET_CARD(0, 0)) - 1);
    	
    	// Only home piles 1 to 3 get the text, because pile 0 already holds the base card.
    	for (int i = 1; i <= 3; i++)
    		SET_PILE_TEXT(i, temp_text_for_number_as_words);
    	
    	return 0;
    }

	@Override
	public void AutodealCustomInitLayout()
	{
		// Moves the top card of the pile that the constructor set (pile 4) onto home pile 0. Only
		// after the move does GET_TOP_CARD(0) return that card, so the order of these two lines
		// matters.
		MOVE_TOP_CARD(autodeal__starting_pile, 0);
		TURN_FACE_UP(GET_TOP_CARD(0));
	}
	

    @Override
    public int clickDown(int pile, int pile_index)
    {
    	// Home piles 0 to 3 can never be picked up.
    	if (pile <= 3)
        {
            return 132;
        }
        else if (pile == 4)
        {  
        	// The speed is the screen height scaled by 19660/16384 (about 1.2) and then by
        	// 10922/16384 (about 0.667), in 14-bit fixed point. For a height of 1000, this gives
        	// 19660 and then 13105.
        	if (!PILE_EMPTY(4))
            {
                //deal the next stock card onto pile 5, speed scaled to the screen height
                SLIDE_CARDS(4, 5, 1, 1,
                        (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 10922L
                        >> 14), 0);
            }
        	// Returns 68 whether or not a card was dealt, so clicking an empty stock still gives
        	// the stock-click result.
        	return 68;
        }
        else if (PILE_EMPTY(pile))
        {
            return 132;
        }
        else
        {
        	// Only the top card of piles 5 to 10 can be picked up.
        	if (!IS_TOP_OF_PILE(pile, pile_index))
            {
                return 132;
            }
        }
        
        return 32;
    }
    
    @Override
    public int autoMoveOpportunity()
    {
    	// Returns 16 only when each of the four home piles holds exactly 13 cards, which means one
    	// full wrapped suit each. Otherwise it returns 0.
    	for (int pile = 0; pile <= 3; pile++)
    	{
    		if (NUM_CARDS(pile) != 13)
    			return 0;
    	}
    	
    	return 16;
    }
    
    @Override
    public int clickUp(int pile, int pile_index, int target_pile)
    {
    	// Sources 0 to 4 are refused. Pile 5, the waste, and the cross piles 6 to 10 can be
    	// dragged from.
    	if (pile <= 4)
        {
            return 132;
        }
    	else if (target_pile == 4 || target_pile == 5)
    	{
    		//forbidden
    		return 128;
    	}
    	else if (!IS_TOP_OF_PILE(pile, pile_index))
        {
            return 132;
        }
    	else if (target_pile <= 3)
        {
        	// A drop onto a home pile is checked as a single click.
        	return attemptMoveHome(pile, pile_index, target_pile, false);
        }
        else if (PILE_EMPTY(target_pile)) 
        {
            // An empty cross pile takes any single card.
            MOVE_CARDS(pile, pile_index, target_pile, 0);
            return 64;
        }
        else if (RANK(GET_CARD(pile, pile_index)) + 1 != RANK(GET_TOP_CARD(target_pile)) && (RANK(GET_CARD(pile, pile_index)) != 13 || RANK(GET_TOP_CARD(target_pile)) != 1))
        {
            return 128;
        }
    	
    	MOVE_CARDS(pile, pile_index, target_pile, 0);
        return 64;
    }
    
private int attemptMoveHome( int pile,  int pile_index,  int target_pile,  boolean double_click) 
    {
		// A negative target means a double click, so this loop picks the home pile. It remembers
		// the first empty home pile, but a non-empty home pile whose bottom card shares the moving
		// card's suit overrides that choice and ends the scan.
		if (target_pile < 0)
		{
	        for (int i = 0; i <= 3; i++)
			{
				if (PILE_EMPTY(i) && target_pile < 0)
					target_pile = i;
				if (!PILE_EMPTY(i) && SAME_SUIT(GET_CARD(pile, pile_index), GET_CARD(i, 0)))
				{
		            target_pile = i;
		            break;
		        }
			}
		}
		
        if (!IS_TOP_OF_PILE(pile, pile_index))
        {
        	return 128;
 			
		}
		else
		{
			boolean ok = false;
			
	        if (PILE_EMPTY(target_pile))
			{
	            // An empty home pile takes only a card of the same rank as the base card on pile
	            // 0. With a base of 5, for example, every home pile must start with a 5.
	            ok	= RANK(GET_CARD(pile, pile_index)) == RANK(GET_CARD(0, 0));
	            
	            if (EasyPlayMode())
				{
					//only permit the base card into the first empty home pile
					
					for (int p = 0; p < target_pile; p++)
					{
						if (PILE_EMPTY(p))
						{
							ok = false;
						}
					}
	            }
	        }
	        else
			{
	            // A suit's home pile is identified by its bottom card, not its top card.
	            if (SAME_SUIT(GET_CARD(pile, pile_index), GET_CARD(target_pile, 0)))
				{
	               	ok	 = RANK(GET_CARD(pile, pile_index)) == RANK(GET_TOP_CARD(target_pile)) + 1;
	                // Wraps from king to ace, so with a base of 5 a pile runs 5 up to K, then A up
	                // to 4, giving 13 cards.
	                if (RANK(GET_CARD(pile, pile_index)) == 1 && RANK(GET_TOP_CARD(target_pile)) == 13)
	                {
	                	ok = true;
	                }
	            }
	        } 
			
			if (ok) 
			{
				if (double_click)
				{
					INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();
					// A double click animates one card at the screen-height speed scaled by about
					// 1.2. A single click moves the card directly with flag 32.
					SLIDE_CARDS(pile, target_pile, 1, 33,
			                (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
				}
				else
				{    
					INFO_DIALOG_CONTROL__SINGLE_CLICK_USED_TO_MOVE_HOME();
					MOVE_CARDS(pile, pile_index, target_pile, 32);
				}
				
	            return 66;
	        }
	        else 
			{
				return 128;
			}
		}
    }
    
    @Override
    public int clickDouble(int pile, int pile_index)
    {
        // A double click only acts on the top card of piles 5 to 10.
        if (pile <= 4)
        {
            return 132;
        }
        else if (!IS_TOP_OF_PILE(pile, pile_index))
        {
            return 132;
        }
        
	    // Passing -1 lets attemptMoveHome choose the home pile by suit or choose an empty one.
	    return attemptMoveHome(pile, pile_index, -1, true);
    }
    
    @Override
    public boolean canCursorBeHere(int pile, int src_pile, boolean easy_play)
    {
    	if (src_pile < 0)
    	{
	        // With no source held, easy play keeps the cursor off empty piles and the home piles
	        // 0..3.
	        if (easy_play)
	        {
	        	if (PILE_EMPTY(pile))
	        	{
	        		return false;
	        	}
	        	if (pile >= 0 && pile <= 3)
	        	{
	        		return false;
	        	}
        	}
        	else 
        	{
        		// Without easy play, the only spot refused is an empty stock.
        		if (pile == 4)
        		{
        			if (PILE_EMPTY(4))
        			{
        				return false;
        			}
        		}
        	}
        }
	    else
	    {
    		// With a source held, the stock pile 4 never takes the cursor, and pile 5 only when it
    		// is the source itself.
    		if (pile == 4)
    		{
    			return false;
    		}
        	
        	if (pile == 5)
        	{
        		if (src_pile != 5)
        		{
        			return false;
        		}
        	}
	    }

		return true;
    }
    
    @Override
    public int getCursorMoveScore(boolean cursored_onto_pile, int from_pile, int to_pile, int dx, int dy)
    {
    	int score, cursor_end_x, cursor_end_y, to_pile_index, from_pile_index;
		
    	// The stock is measured from its top card and every other pile from card 0. This means an
    	// empty stock gives index -1.
    	if (to_pile == 4)
		{
    		to_pile_index = NUM_CARDS(to_pile) - 1;
		}
    	else
		{
    		to_pile_index = 0;
		}
		
    	if (from_pile == 4)
		{
    		from_pile_index = NUM_CARDS(from_pile) - 1;
		}
    	else
		{
    		from_pile_index = 0;
		}
		
        // cursor_end_x and cursor_end_y hold the pixel offset from the source card to the target
        // card.
        cursor_end_x = GET_CARD_PIXEL_X(to_pile, to_pile_index) - GET_CARD_PIXEL_X(from_pile, from_pile_index);
        cursor_end_y = GET_CARD_PIXEL_Y(to_pile, to_pile_index) - GET_CARD_PIXEL_Y(from_pile, from_pile_index);
        
        if (dx != 0)	//prefer to move horizontally
        {
        	// Entering the stock horizontally ignores the vertical gap unless the source sits on
        	// home pile 3's row and the waste is non-empty.
        	if (to_pile == 4)
			{
				if (GET_CARD_PIXEL_Y(from_pile, 0) != GET_CARD_PIXEL_Y(3, 0) || PILE_EMPTY(5))
				{
					cursor_end_y = 0;
				}
			}

        	if (to_pile == 5)
			{
				if (PILE_EMPTY(4))
					cursor_end_y = 0;
			}
			
            if (dx < 0)
			{
				cursor_end_x = -cursor_end_x;
			}
				
            if (cursor_end_x <= 0)
			{
				// Adds 1000 to targets that are level with or behind the direction of motion. An
				// offset of -200 becomes 800, for example, which ranks it after targets that lie
				// ahead.
				cursor_end_x += 1000;	//wrap
			}

            if (cursor_end_y < 0)	//prefer go left instead of up
			{
				if (from_pile == 4)
				{
					cursor_end_y = -cursor_end_y;	//when we're in pile 4, up IS better
				}
				else
				{
					cursor_end_y += 1000;
				}
			}
            
            // The vertical offset is weighted 1000 times the horizontal one. For example, x=1200
            // and y=0 gives 1201, while x=100 and y=1 gives 1101.
            score = (cursor_end_y * 1000) + cursor_end_x + 1;
        }
        else	//move 'down'
        {	
			if (dy < 0)
			{
				cursor_end_y = -cursor_end_y;
			}
				
            if (cursor_end_x < 0)	//prefer go left instead of  down
			{
				cursor_end_x = -cursor_end_x;
			}

            if (cursor_end_y <= 0)
			{
				cursor_end_y += 1000;	//wrap
			}

            //moving vertically into 4 and 5 is only favoured from within them
            if (to_pile == 4 || to_pile == 5)
            {
            	if (from_pile == 4 || from_pile == 5)
				{
					score = 1;
				}
				else
				{
					// Adds a large constant so that the stock and the waste rank after every
					// ordinary target when entered vertically from outside them.
					score = 2130706432 + cursor_end_y;
				}
            }
            else
            {
				score = (cursor_end_y * 1000) + cursor_end_x + 1;
            }
        }
	
    	return score;
    }
    
    @Override
    public void ChangeLayout()
    {
    	// With layout_right_adjustify set, these coordinates equal the constructor's table.
    	// Otherwise the stock and waste move to x=0 and the cross with its home piles shifts right
    	// by 1300.
    	layout_info.GetPileInfo(4).SetPixelXY(applet.layout_right_adjustify? 4100: 0, 200);
    	layout_info.GetPileInfo(5).SetPixelXY(applet.layout_right_adjustify? 4100: 0, 2600);
    	layout_info.GetPileInfo(0).SetPixelXY(applet.layout_right_adjustify? 200: 1500, 200);
    	layout_info.GetPileInfo(1).SetPixelXY(applet.layout_right_adjustify? 2600: 3900, 200);
    	layout_info.GetPileInfo(2).SetPixelXY(applet.layout_right_adjustify? 200: 1500, 2600);
    	layout_info.GetPileInfo(3).SetPixelXY(applet.layout_right_adjustify? 2600: 3900, 2600);
    	
    	layout_info.GetPileInfo(6).SetPixelXY(applet.layout_right_adjustify? 1400: 2700, 200);
    	layout_info.GetPileInfo(7).SetPixelXY(applet.layout_right_adjustify? 1400: 2700, 1400);
    	layout_info.GetPileInfo(8).SetPixelXY(applet.layout_right_adjustify? 1400: 2700, 2600);
    	layout_info.GetPileInfo(9).SetPixelXY(applet.layout_right_adjustify? 200: 1500, 1400);
    	layout_info.GetPileInfo(10).SetPixelXY(applet.layout_right_adjustify? 2600: 3900, 1400);
    }
   
    @Override
    public int customScoringCardCount()
    {
    	// Subtracts one from the helper's count over home piles 0 to 3. Pile 0 already holds the
    	// card dealt to it at setup.
    	return HELPER__KLONDIKE_LIKE_SCORING(0, 3) - 1;
    }
    
    public static int initStatStructure(sStats stats[], int current_stat_structure)
	{
	    // Fills this game's entry and returns the next free index, so callers can chain calls
	    // across games.
	    stats[current_stat_structure].game_name = 18;
	    stats[current_stat_structure].play_mode_name = -1;
	    stats[current_stat_structure].game_id = 12;
	    
	    return current_stat_structure + 1;
	}

	@Override
	public void checkCustomAchievements()
	{
        if (gamewon)
        	applet.incrementAchievement(939);
        
        if (gamewon)
		{
			// Bit 0x800 marks this game in both masks. OR-ing it in more than once leaves the
			// value unchanged.
			if ((applet.achievements_mask_win_each_game_once & 0x00000800) == 0)
	            applet.achievements_mask_win_each_game_once |= 0x00000800;
		}
        
        if (gamewon)
		{
			if ((applet.achievements_mask_win_every_game_mode_once & 0x00000800) == 0)
	            applet.achievements_mask_win_every_game_mode_once |= 0x00000800;
		}
	}
    
    private sLayout CreateLayout()
    {
        int i;
        // Creates 11 piles. In total, 1 + 45 + 1 + 5 = 52 cards are placed.
        sLayout layout = new sLayout(11, 0, 1);

        sCard cardFaceDown = new sCard((byte) 0, (byte) 0, false);
        sCard cardFaceUp = new sCard((byte) 0, (byte) 0, true);

        layout.AddCards(0, 1, cardFaceUp);
        // 13 * 3 + 6 = 45 face-down stock cards.
        layout.AddCards(4, 13 * 3 + 6, cardFaceDown);
        layout.AddCards(5, 1, cardFaceUp);
        
        for (i = 6; i <= 10; i++)
            layout.AddCards(i, 1, cardFaceUp);
        
        return layout;
    }
    public VanishingCross(GS60_Applet in_main)
    {
    	super(in_main);
    	
    	int[] typical_game_play_time_percentiles = {0, 0, 999999};
    	int[] typical_game_moves_percentiles = {0, 0, 999999};
    	sLayoutInfo layout_info = new sLayoutInfo(11);
    	layout_info.SetPileInfo(0, new sPileInfo(65, 200, 200));
        layout_info.SetPileInfo(1, new sPileInfo(65, 2600, 200));
        layout_info.SetPileInfo(2, new sPileInfo(65, 200, 2600));
        layout_info.SetPileInfo(3, new sPileInfo(65, 2600, 2600));
        
        layout_info.SetPileInfo(4, new sPileInfo(64, 4100, 200));
        layout_info.SetPileInfo(5, new sPileInfo(64, 4100, 2600));
        
        layout_info.SetPileInfo(6, new sPileInfo(64, 1400, 200));
        layout_info.SetPileInfo(7, new sPileInfo(64, 1400, 1400));
        layout_info.SetPileInfo(8, new sPileInfo(64, 1400, 2600));
        layout_info.SetPileInfo(9, new sPileInfo(64, 200, 1400));
        layout_info.SetPileInfo(10, new sPileInfo(64, 2600, 1400));
        
        // The home piles, at the corners (0 to 3), lie around cross piles 6 (top), 9 (left), 7
        // (centre), 10 (right) and 8 (bottom).
        super.initialize(layout_info,
        		CreateLayout(),
        		1,
    			5300,
    			3800,
    			0,
        		4,
    			12,
    			18,
    			69,
    			68,
    			689,
    			730,
    			0,
    			0,
    			36,
    			(applet.dph_screen_h__use_macro_instead < 131? 1024: 512) | 0x2140,
    			typical_game_play_time_percentiles, typical_game_moves_percentiles, null,
    			4, 1000, -200, -5, -25, 30, 0);
    	
        // The table above already holds the right-adjusted coordinates, so ChangeLayout is needed
        // only for the other layout.
        if (!applet.layout_right_adjustify)
		{
        	ChangeLayout();
		}

        SET_HOME_PILE(4);
        
        // Digit keys follow screen position: '1' and '3' for the top home piles, '7' and '9' for
        // the bottom ones, and '2', '4', '5', '6' and '8' for the cross.
        SET_PILE_HOTKEY_DATA(0, true, 0, 1, '1', 0, 0, -1, 0);
        SET_PILE_HOTKEY_DATA(1, true, 0, 1, '3', 0, 0, -1, 0);
        SET_PILE_HOTKEY_DATA(2, true, 0, 3, '7', 0, 0, -1, 0);
        SET_PILE_HOTKEY_DATA(3, true, 0, 3, '9', 0, 0, -1, 0);
        
        SET_PILE_HOTKEY_DATA(6, true, 0, 1, '2', 0, 0, -1, 0);
        SET_PILE_HOTKEY_DATA(7, true, 0, 2, '5', 0, 0, -1, 0);
        SET_PILE_HOTKEY_DATA(8, true, 0, 3, '8', 0, 0, -1, 0);
        SET_PILE_HOTKEY_DATA(9, true, 0, 2, '4', 0, 0, -1, 0);
        SET_PILE_HOTKEY_DATA(10, true, 0, 2, '6', 0, 0, -1, 0);
        
        SET_PILE_HOTKEY_DATA(4, true, 0, 1, '0', 0, 0, -1, 0);
        SET_PILE_HOTKEY_DATA(5, true, 0, 3, '*', 0, 0, -1, 0);
        
        SYSOPT_HOTKEY_INTERFACE = true;	
        
        // Read by AutodealCustomInitLayout as the pile that supplies the base card.
        autodeal__starting_pile = 4;
    }
    
    @Override
    public void TutorialCustomTerminate()
	{
    	// Repeats customNewGame's labelling of home piles 1 to 3 from the base card's rank.
    	char temp_text_for_number_as_words = applet.empty_pile_text.charAt(RANK(GET_CARD(0, 0)) - 1);
    	
    	for (int i = 1; i <= 3; i++)
    		SET_PILE_TEXT(i, temp_text_for_number_as_words);
    }
}
