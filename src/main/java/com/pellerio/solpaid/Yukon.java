/*
 * Implements Yukon: home piles 0 to 3 build up by suit from the ace, and seven tableau piles 4 to
 * 10 build down. Any face-up card can be moved together with the cards above it. Pile 11 is where
 * the deal starts, and the cursor and drops are kept away from it. isStandardYukon selects the
 * building rule: alternating colour when true, same suit when false. After each successful move
 * from a tableau pile that leaves it non-empty, the code runs a one-card slide onto that same
 * pile.
 */
package com.pellerio.solpaid;

class Yukon extends sCustomSolitaireGameBase
{
	public boolean isStandardYukon;
	
    @Override
    public int customNewGame(boolean just_create_pile_and_card_objects)
    {
        return 0;
    }

    @Override
    public int customScoringCardCount()
    {
    	return HELPER__KLONDIKE_LIKE_SCORING(0, 3);
    }

	@Override
	public long customGetCardOffset(sPile pile, int pile_index,int card_index)
	{
		int temp = 0;
		
		if (pile_index >= 4 && pile_index <= 10)
		{
			// A face-up card advances by the full card_spacing_y and a face-down card by half of
			// it. With a spacing of 200, for example, that is 200 or 100.
			temp =  FACE_UP(pile.GET_CARD(card_index))? card_spacing_y: (card_spacing_y >> 1);
		}
		
		return ((long) 0 << 32) + temp;
	}
	
    
    @Override
    public int clickDown(int pile, int pile_index)
    {
    	// Home piles and empty piles can never be picked up.
    	if (pile <= 3)
        {
            return 132;
        }
        else if (PILE_EMPTY(pile))
        {
            return 132;
        }
        
        return 32;
    }
    
    @Override
    public int autoMoveOpportunity()
    {
    	return HELPER__KLONDIKE_LIKE_WIN_DETECTION(0, 3, 1);
    }
    
    @Override
    public int clickUp(int pile, int pile_index, int target_pile)
    {
    	
    	if (target_pile == 11)
    	{
    		//forbidden
    		return 132;
    	}
    	
    	// A face-down card can never be picked up, which also prevents moving a run that starts
    	// under one.
    	if (FACE_DOWN(GET_CARD( pile, pile_index)))
            return 132;

		if (target_pile <= 3)
		{
			 if (!IS_TOP_OF_PILE(pile, pile_index))
			 {
            	return 128;
			 }
			 else
			 {
				boolean ok = false;

    			if (PILE_EMPTY(target_pile)) //an ace only goes to its own suit's foundation
    			{
        	        // An empty home pile accepts only an ace, and only the pile that
        	        // GET_FOUNDATION_POS reports for its suit.
        	        if (RANK(GET_CARD(pile, pile_index)) == 1 && GET_FOUNDATION_POS(SUIT(GET_CARD(pile, pile_index))) == target_pile - 0 )
        	        {
        	            ok	= true;
        	        }
    	        }
    			else
    			{
	                // Builds up in suit one rank at a time: a 4 of a suit goes onto the 3 of that
	                // suit.
	                if (SAME_SUIT(GET_CARD( pile, pile_index), GET_CARD(target_pile, 0))  && RANK(GET_CARD(pile, pile_index)) == RANK(GET_TOP_CARD(target_pile)) + 1)
					{
	                	ok	 = true;
	                }
				}

				if (ok) 
				{
					INFO_DIALOG_CONTROL__SINGLE_CLICK_USED_TO_MOVE_HOME();
				
					MOVE_CARDS(pile, pile_index, target_pile, 32);

                    // Runs only when the move left the source pile with cards.
                    if (!PILE_EMPTY(pile))
                        SLIDE_CARDS(pile, pile, 1, 1, 16384, 0);
		            
		            return 66;
		        }
		        else 
				{
					return 128;
				}
		
			}
		}
		else
		{
			//moving king into free space only
			if (RANK(GET_CARD(pile, pile_index)) == 13)
			{
				if (PILE_EMPTY(target_pile))
				{
            		MOVE_CARDS(pile, pile_index, target_pile, 0);
            		if (!PILE_EMPTY(pile))
                        SLIDE_CARDS(pile, pile, 1, 1, 16384, 0);
            		return 64;
				}
				else
				{
	                return 128;
				}
			}
		}

        // Non-king cards can never go to an empty tableau pile.
        if (PILE_EMPTY(target_pile))
		{
            return 128;
        }
        else
		{
            if (isStandardYukon)
			{
                if (SAME_COLOR(GET_CARD(pile, pile_index), GET_TOP_CARD(target_pile)))
				{
                    return 128;
				}
            }
            else    // variant: build in suit
			{
                if (!SAME_SUIT(GET_CARD(pile, pile_index), GET_TOP_CARD(target_pile)))
				{
                    return 128;
				}
			}

            // The moving card must be exactly one rank below the target's top card, for example a
            // 6 onto a 7.
            if (RANK(GET_CARD(pile, pile_index)) + 1 != RANK(GET_TOP_CARD(target_pile)))
			{
                return 128;
			}
            else
			{
            	// Moves the chosen card together with every card above it.
            	MOVE_CARDS(pile, pile_index, target_pile, 0);
            	
            	if (!PILE_EMPTY(pile))
                    SLIDE_CARDS(pile, pile, 1, 1, 16384, 0);
                
                return 64;
            }
        }
    }
    
    @Override
    public int clickDouble(int pile, int pile_index)
    {
        if (pile <= 3)
        {
            return 132;
        }
        else 
		{
        	if (!IS_TOP_OF_PILE(pile, pile_index))
            {
	            return 132;
			}
            else 
			{
		        // For a non-ace, scans the home piles for one whose top card is the same suit and
		        // one rank lower. If none matches, it returns 132.
		        if (RANK(GET_CARD(pile, pile_index))  != 1)
				{
					for (int i = 0; i <= 3; i++)
					{
		        		if (!PILE_EMPTY(i) && SAME_SUIT(GET_TOP_CARD(i), GET_CARD(pile, pile_index)) && RANK(GET_TOP_CARD(i)) + 1 == RANK(GET_CARD(pile, pile_index)))
						{
		        			INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();
							
		        			// Speed is screen height times about 1.2 in 14-bit fixed point.
		        			SLIDE_CARDS(pile, i, 1, 33,
							(int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
                            
                            if (!PILE_EMPTY(pile))
		                        SLIDE_CARDS(pile, pile, 1, 1, 16384, 0);
		                        
		                    return 66;
						}
					}
		            return 132;
				}
				else
	            {
	        		INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();

	                // An ace goes straight to its suit's home pile. Its speed is additionally
	                // scaled by 27306/16384, about 1.67.
	                SLIDE_CARDS(pile, GET_FOUNDATION_POS(SUIT(GET_CARD(pile, pile_index))), 1, 33,
	                (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14)
													 * 27306L >> 14), 0);
	                
	                if (!PILE_EMPTY(pile))
                        SLIDE_CARDS(pile, pile, 1, 1, 16384, 0);
                        
	                return 66;
	            }
			}
		}
    }
    
    @Override
    public boolean canCursorBeHere(int pile, int src_pile, boolean easy_play)
    {
    	// Pile 11 never takes the cursor.
    	if (pile == 11)
    	{
    		return false;
    	}
    	
    	if (src_pile < 0)
    	{
	        if (easy_play)
	        {
	        	if (PILE_EMPTY(pile))
	        	{
	        		return false;
	        	}
	        	// In easy play, with nothing held, empty piles and home piles are skipped.
	        	if (pile >= 0 && pile <= 3)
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
    	return HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(-1, -1, from_pile, to_pile, dx, dy);
    }
    
    @Override
    public void ChangeLayout()
    {
    	
    }
    
    public static int initStatStructure(sStats stats[], int current_stat_structure)
	{
	    stats[current_stat_structure].game_name = 15;
	    stats[current_stat_structure].play_mode_name = -1;
	    stats[current_stat_structure].game_id = 9;
	    
	    return current_stat_structure + 1;
	}

	@Override
	public void checkCustomAchievements()
	{
        if (gamewon)
        	applet.incrementAchievement(934);
        
        if (gamewon)
		{
			if ((applet.achievements_mask_win_each_game_once & 0x00000100) == 0)
	            applet.achievements_mask_win_each_game_once |= 0x00000100;
		}
        
        if (gamewon)
		{
			if ((applet.achievements_mask_win_every_game_mode_once & 0x00000100) == 0)
	            applet.achievements_mask_win_every_game_mode_once |= 0x00000100;
		}
	}
    
    public sLayout CreateLayout()
    {
        int i;
        // Creates 12 piles.
        sLayout layout = new sLayout(12, 0, 1);

        sCard cardFaceDown = new sCard((byte) 0, (byte) 0, false);
        sCard cardFaceUp = new sCard((byte) 0, (byte) 0, true);

        for (i = 0; i < 1; i++)
        {
            // The first tableau pile, pile 4, gets one face-up card.
            layout.AddCards(i + 4, 1, cardFaceUp);
        }

        for (i = 1; i < 7; i++)
        {
            // Tableau pile i+4 gets i face-down cards under 5 face-up cards. Summed over i from 1
            // to 6, that is 21 + 30, and with pile 4's card the total is 52.
            layout.AddCards(i + 4, i, cardFaceDown);
            layout.AddCards(i + 4, 5, cardFaceUp);
        }
        
        return layout;
    }
    
    //Base class constructor
    public Yukon(GS60_Applet in_main, boolean is_boomslang)
	{
		// Runs only the superclass construction. No layout, hotkeys or deal pile are set, and
		// isStandardYukon stays false.
		super(in_main);
    }

    public Yukon(GS60_Applet in_main)
    {
    	super(in_main);
    	
    	int i;
    	
        int[] typical_game_play_time_percentiles = {0, 140, 999999};
        int[] typical_game_moves_percentiles = {0, 99999999};
        int[] typical_game_score_percentiles = {66, 131, 150, 999999};
        sLayoutInfo layout_info = new sLayoutInfo(12);
        layout_info.SetPileInfo(0, new sPileInfo(1, 1500, 0));
        layout_info.SetPileInfo(1, new sPileInfo(1, 2500, 0));
        layout_info.SetPileInfo(2, new sPileInfo(1, 3500, 0));
        layout_info.SetPileInfo(3, new sPileInfo(1, 4500, 0));
        
        layout_info.SetPileInfo(4, new sPileInfo(66, 0, 1100));
        layout_info.SetPileInfo(5, new sPileInfo(66, 1000, 1100));
        layout_info.SetPileInfo(6, new sPileInfo(66, 2000, 1100));
        layout_info.SetPileInfo(7, new sPileInfo(66, 3000, 1100));
        layout_info.SetPileInfo(8, new sPileInfo(66, 4000, 1100));
        layout_info.SetPileInfo(9, new sPileInfo(66, 5000, 1100));
        layout_info.SetPileInfo(10, new sPileInfo(66, 6000, 1100));
        
        layout_info.SetPileInfo(11, new sPileInfo(76, 3500, 732805821));
        
        super.initialize(layout_info,
        		CreateLayout(),
        		1,
        		7000,
        		3700,
        		0,
        		1,
        		9,
        		15,
        		77,
        		76,
        		552,
        		600,
        		0,
        		0,
        		33,
        		0x20000 | 0x8112 | (applet.dph_screen_h__use_macro_instead < 140? 1024: 512),
        		typical_game_play_time_percentiles, typical_game_moves_percentiles,
        		typical_game_score_percentiles,
        		4, 1000, -200, -5, -25, 30, 0);
        
        for (i = 0; i <= 3; i++)
        {
        	// All four home piles share the '9' key, but only pile 0 has it enabled.
        	SET_PILE_HOTKEY_DATA(i, i == 0? true: false, 0, 0, '9', -1, 0, 0, 0);
		}
		
        for (i = 4; i <= 10; i++)
        {
        	// Tableau piles 4 to 10 map to keys '1' to '7'.
        	SET_PILE_HOTKEY_DATA(i, true, 0, 1, i - 4 + '1', 0, 0, -1, 0);
		}
        
        SYSOPT_HOTKEY_INTERFACE = true;	
        
        SET_PILE_TEXT(0, '$');
        SET_PILE_TEXT(1, '%');
        SET_PILE_TEXT(2, '^');
        SET_PILE_TEXT(3, '&');
        
        // The main constructor always plays standard Yukon, building in alternating colours.
        isStandardYukon = true;
        
        // The deal starts from pile 11, which is placed far below the visible area.
        autodeal__starting_pile = 11;
    }
}
