/*
 * Sets up Golf solitaire on the custom solitaire base: seven tableau piles (0–6) of five cards, a
 * stock pile 7 of sixteen cards and a pile 8 that starts with one card. All play goes through
 * clickDown: clicking the stock moves its top card to pile 8, and clicking a tableau top card
 * moves it there when its rank is one above or below pile 8's top. autoMoveOpportunity reports
 * whether a move remains, customScoringCardCount counts cleared tableau cards, and
 * checkCustomAchievements records wins in the applet's masks.
 */
package com.pellerio.solpaid;

class Golf extends sCustomSolitaireGameBase
{

	public Golf(GS60_Applet applet)
	{
		super(applet);
		
        // Tableau piles sit 1000 units apart at y 0; pile 7 is placed at (1000, 3250) and pile 8
        // at (5000, 3250). The flag word switches between 1024 and 512 when
        // dph_screen_h__use_macro_instead is below 131.
        int rules_info[] = new int[]{0, 140, 999999};
        int deck_rules_info[] = new int[]{0, 99999999};
        
 
       sLayoutInfo layout_info = new sLayoutInfo(9);
		int i;
		
		for(i=0;i<=6;i++)
		{
			layout_info.SetPileInfo(i,			new sPileInfo(64, ((i-0)*1000), 0));
			
		}
		layout_info.SetPileInfo(7,	new sPileInfo(64, 1000, 3250));
		layout_info.SetPileInfo(8,	new sPileInfo(0, 5000, 3250));

		initialize(layout_info, CreateLayout(), 1, 7000, 4250, 0, 1, 10, 16, 72, 71, 
            601, 629, 
            1, 1, 34, 
                0x00040000 
               | (applet.dph_screen_h__use_macro_instead < 131 ? 1024 : 512)
             | 0x6830 | 0x20000
            ,rules_info,deck_rules_info, null, 
            7,
			1000,-200,0,-25,30,10);
		
		SET_HOME_PILE(7);
		// Tableau piles get keys '1' to '7' and the stock gets '0'.
		for(i=0;i<=6;i++) SET_PILE_HOTKEY_DATA(i,true,0,1,'1'+(i-0),0,0,-1,0);
		SET_PILE_HOTKEY_DATA(7,true,0,1,'0',-1,0,0,0);
		SET_PILE_HOTKEY_DATA(8,false,0,1,0,0,0,-1,0);	
		
		SYSOPT_HOTKEY_INTERFACE=true;
		
		// AutodealGetCurrentCardIndex never returns cards for this starting pile.
		autodeal__starting_pile=7;
		
		
	
	}


	//-----------------------------------------------------------------------------

	private sLayout CreateLayout()
	{
        sLayout template_layout = new sLayout(9, 0, 1);
		sCard cA=new sCard((byte)0,(byte)0,false);
		sCard cB=new sCard((byte)0,(byte)0,true);
		int i;

		// 16 + 1 + 7 × 5 = 52 cards in all.
		template_layout.AddCards(7,16,cA);

		template_layout.AddCards(8,1,cB);
		
		for(i=0;i<=6;i++) template_layout.AddCards(i,5,cB);

		return template_layout;
	}


	//-----------------------------------------------------------------------------

	public static int initStatStructure(sStats[] stats, int index)
	{
		// Fills two consecutive entries with the same game id and two play modes, returning the
		// next free index: starting at 4 fills 4 and 5 and returns 6.
		stats[index].game_name=16;
		stats[index].play_mode_name=74;
		stats[index].game_id=10;
		++index;
		stats[index].game_name=16;
		stats[index].play_mode_name=75;
		stats[index].game_id=10;
		return index+1;
	}


	//-----------------------------------------------------------------------------

	@Override
	public void ChangeLayout()
	{
	}

	

	//-----------------------------------------------------------------------------

	@Override
	public boolean canCursorBeHere(int start_pile,  int src_pile,  boolean easy_play)
	{
		// The cursor may not rest on pile 8 or on an empty pile.
		if(start_pile==8) return false;
	
		if(PILE_EMPTY(start_pile)) return false;
		
		return true;
	}
	
	@Override
	public int getCursorMoveScore( boolean cursored_onto_pile, int cursor_start_pile,  int cursor_end_pile,  int desired_x_dir,  int desired_y_dir)
	{
		return HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(7,-1,cursor_start_pile,cursor_end_pile,desired_x_dir,desired_y_dir);
	}
	
	
	@Override
	public int autoMoveOpportunity()
	{     		
		// Returns 0 as soon as a tableau top card fits pile 8 (with a 5 on pile 8, a 4 or 6
		// matches) or while the stock still has cards; 16 once every tableau pile is empty;
		// otherwise 8.
		boolean empty=true;
        byte top__s = RANK(GET_TOP_CARD(8));
    	for(int pile=0;pile<=6;++pile) {
    		if(PILE_EMPTY(pile)==false) {
    			empty=false;
                    byte this_s = RANK(GET_TOP_CARD(pile));
                    // option 0 lets kings and aces wrap around
                    if(top__s==13) {
                        if(GET_OPT(0)==0 && (this_s==1 || this_s==12) ) {
                            return 0;
                        }
                    } else if(top__s==1) {
                        if(GET_OPT(0)==0 && this_s==13 || this_s==2) {
                            return 0;
                        }
                    } else {
                        if(this_s==top__s+1 || this_s==top__s-1) {
                            return 0;
                        }
                    }

    		}
    	}
		if(empty) return 16;
		if(PILE_EMPTY(7)==false) return 0;
		return 8;
	}

	
	@Override
	public int customScoringCardCount()
	{
		int scoring_card_count=0;
			
		// Subtracts the helper's result for piles 0–6 from the 35 cards dealt to them.
		scoring_card_count=35-HELPER__KLONDIKE_LIKE_SCORING(0,6); 
		
	return scoring_card_count;
	}

		
	//-----------------------------------------------------------------------------


	@Override
	public void checkCustomAchievements()
	{

    if(gamewon) {
       		applet.incrementAchievement(935);
     	}

		// Needs a win with at least five cards still in the stock.
		if(gamewon && NUM_CARDS(7)>=5) {
       		applet.incrementAchievement(936);
     	}
		// bit 9 is this game's bit in the per-game win masks
		if(gamewon && (applet.achievements_mask_win_each_game_once & (1 << 9))==0) {
  		  applet.achievements_mask_win_each_game_once|=(1 << 9);
    	}
		if(gamewon) {
			// The mode bit is 9 plus option 0, so option 1 sets bit 10.
			int bit=9+GET_OPT(0);
			if((applet.achievements_mask_win_every_game_mode_once & (1 << bit))==0) {
				applet.achievements_mask_win_every_game_mode_once|=(1 << bit);
			}
		
		}
		
	}
	
	

	//-----------------------------------------------------------------------------

	@Override
	public int customNewGame(boolean pregame)
	{
		return GET_OPT(0);
	}

	//-----------------------------------------------------------------------------

	@Override
	public int clickDown( int pile,  int card)
	{
		// Only the top card of a pile reacts; a click with no card or on a buried card returns
		// 132.
		if(card<0) return 132; 
		if(IS_TOP_OF_PILE(pile,card)==false) return 132;
	
		if(pile==7) {		
				// The slide speed is about 19.66 times dph_screen_h__use_macro_instead in 14-bit
				// fixed point: 800 gives 15727.
				SLIDE_CARDS(7,8,1,1,(int)((applet.dph_screen_h__use_macro_instead<<14)/1000*19660L>>14),0);
				return 64;
		} else if(pile!=8){
		
		
        byte top__s = RANK(GET_TOP_CARD(8));
        byte bottom__s = RANK(GET_CARD(pile,card));	
        
        	                boolean ok=false;
                            // option 0 lets kings and aces wrap around
                            if(top__s==13) {
                                if(GET_OPT(0)==0 && (bottom__s==1 || bottom__s==12) ) {
                                    ok=true;
                                }
                            } else if(top__s==1) {
                                if(GET_OPT(0)==0 && bottom__s==13 || bottom__s==2) {
                                    ok=true;
                                }
                            } else {
                                if(bottom__s==top__s+1 || bottom__s==top__s-1) {
                                    ok=true;
                                }
                            }
        	
        	
        	// A matching card slides to pile 8; a mismatch returns 128 without moving anything.
        	if(ok) {
     			SLIDE_CARDS(pile,8, 1, 33,(int)((applet.dph_screen_h__use_macro_instead<<14)/1000*19660L>>14),0);	
     		} else {
     			return 128;
     		}
		} 
		else
		{
			return 132;
		}

		return 66;
	}

	//-----------------------------------------------------------------------------

	@Override
	public long customGetCardOffset( sPile pile,  int pile_num,  int card_num)
	{
		long r=0;

		if(pile_num==7)
		{
			// The first sixteen stock cards share one fixed packed offset, while later stock cards
			// and pile 8 use zero and tableau piles use 0x2000.
			if(card_num<16) r=12313671237632L;
			else r=0x00L;
			return r;
		}
		else if(pile_num==8)
		{
			return 0x00L;
		}
		else
		{
			return 0x2000L;
		}
	}

	//-----------------------------------------------------------------------------

	@Override
	public int clickUp( int src_pile,  int src_card, int dest_pile)
	{
		// Returns 132 unconditionally; moves are made only in clickDown.
		return 132;

	}

	//-----------------------------------------------------------------------------

	@Override
	public int clickDouble( int pile,  int card)
	{
		return 132;
	}

	//-----------------------------------------------------------------------------

	@Override
	public int AutodealGetCurrentCardIndex()
	{
       // Scans at most num_piles piles from the current one, wrapping to 0, and returns the card
       // count of the first pile still short of its template count, which is the index of its next
       // card; the pointer stays on that pile. For example, pile 3 holding 2 of 5 returns 2. Pile
       // 8 waits until pile 6 is full, and -1 means dealing is complete.
       for(int ii=0;ii<template_layout.num_piles;++ii) {
                if(autodeal__cur_dealing_pile>=template_layout.num_piles) autodeal__cur_dealing_pile=0;
                
                int t0=NUM_CARDS(autodeal__cur_dealing_pile);
                // the waste pile is dealt only once the last tableau pile is complete
                if(
                        (autodeal__cur_dealing_pile==8 && NUM_CARDS(6)==template_layout.GetPile(6).NUM_CARDS() && t0<template_layout.GetPile(autodeal__cur_dealing_pile).NUM_CARDS())

						||


						(t0<template_layout.GetPile(autodeal__cur_dealing_pile).NUM_CARDS() && (autodeal__cur_dealing_pile != autodeal__starting_pile) && (autodeal__cur_dealing_pile!=8)) )
							   
								{return t0;
						}		
                
                autodeal__cur_dealing_pile++;
            }
            
            return -1;
	}


}
