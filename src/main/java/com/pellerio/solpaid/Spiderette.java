/*
 * Plays a Spiderette-style solitaire on top of sCustomSolitaireGameBase, which calls the overrides
 * here for layout, clicks, card offsets and automatic moves. Nine piles are used: pile 0 collects
 * finished 13-card runs, pile 1 is the stock and piles 2–8 are the tableau. clickDown deals the
 * stock across the tableau, and clickUp moves a same-suit descending run onto a pile whose top
 * card is one rank higher, or onto an empty pile. autoMoveOpportunity slides any complete run to
 * pile 0 and sets completed_a_trick, which a later call uses to show a running count of collected
 * runs.
 */
package com.pellerio.solpaid;

class Spiderette extends sCustomSolitaireGameBase {
	/**
	 * Set when a run is sent to pile 0; cleared by customNewGame and by the next
	 * autoMoveOpportunity call that finds no run, which then shows the count dialog once.
	 */
	boolean completed_a_trick;
	
	/**
	 * Fills the single stat entry at index i and returns the next free index, so callers can chain
	 * registrations.
	 */
	public static int initStatStructure(sStats[] stats, int i) {
		stats[i].game_name = 21;
		stats[i].play_mode_name = -1;
		stats[i].game_id = 15;
		
		return i + 1;
	}	

	private sLayout CreateLayout()
	{
		// Deals 24 stock cards plus 0+1+…+6 = 21 and one more per tableau pile (7), which gives 52
		// cards, the count autoMoveOpportunity checks on pile 0.
		sLayout pile_layout = new sLayout(9, 0, 1);
		sCard card = new sCard((byte)0,(byte)0,false);		
		sCard card_facedown = new sCard((byte)0,(byte)0,true);
		
		// PILE 1: stock
		pile_layout.AddCards(1, 24, card);
		
		//PILES 2 - 8: i cards, then one more
		for (int i = 0; i <= 6; i++)
		{
			pile_layout.AddCards(2+i, i, card);			
			pile_layout.AddCards(2+i, 1, card_facedown);			
		}

		return pile_layout;
	}
	
	public Spiderette(GS60_Applet applet)
	{
		super(applet);
		
		int[] break_dph = new int[]{66,131,150,  999999};
		int[] break_dpc = new int[]{0, 140, 999999};
		int[] break_pps = new int[]{102, 99999999};
		
		sLayoutInfo layout_info = new sLayoutInfo(9);
		
		layout_info.SetPileInfo(0, new sPileInfo(72, 732805820, 0));
		layout_info.SetPileInfo(1, new sPileInfo(64, 0, 0));
		layout_info.SetPileInfo(2, new sPileInfo(66, 1000, 0));
		layout_info.SetPileInfo(3, new sPileInfo(66, 2000, 0));
		layout_info.SetPileInfo(4, new sPileInfo(66, 3000, 0));
		layout_info.SetPileInfo(5, new sPileInfo(66, 4000, 0));
		layout_info.SetPileInfo(6, new sPileInfo(66, 5000, 0));
		layout_info.SetPileInfo(7, new sPileInfo(66, 6000, 0));
		layout_info.SetPileInfo(8, new sPileInfo(66, 7000, 0));
		
		initialize(layout_info, CreateLayout(), 1, 8000,  4000, 0, 1, 
				 15,  //game id
				 21,  //game name
				 86, 85, 835, 872,   0, 0,  39, 
				 (applet.dph_screen_h__use_macro_instead < 140 ? 1024 : 512) | 0x2012,
				 break_dpc, break_pps, break_dph,  
				 2,
				 1000, -200, -5, -25, 
				 15, 0);

		// Applies the alternate pile positions when the applet asks for a right-adjusted layout.
		if (applet.layout_right_adjustify){ ChangeLayout(); }
		
		for (int i = 2; i <= 8; i++)	{
	    	// Tableau piles 2–8 get the keys '1' + i - 2, which runs from '1' to '7'.
	    	SET_PILE_HOTKEY_DATA(			
					i, true, 0, 1, '1' + i - 2,  0,0, 
					-1, 0);
		}	
		SET_PILE_HOTKEY_DATA(
					1, true, 0, 1, 48,  0,0, 
					-1, 0);
	    SYSOPT_HOTKEY_INTERFACE = true;
	    autodeal__starting_pile = 1;
	}	
   	
	@Override
	public void ChangeLayout(){
	    // Right-adjusted: tableau piles at x 0–6000 and stock at 7000; otherwise stock at 0 and
	    // tableau at 1000–7000, the same positions the constructor sets.
	    sPileInfo pi = layout_info.GetPileInfo(0);
	    pi.SetPixelXY(732805820, 0); 

	    if (applet.layout_right_adjustify){
	    	pi = layout_info.GetPileInfo(1);
	    	pi.SetPixelXY(7000, 0);
	    	for (int i = 2; i < 9; i++){
	    		pi =layout_info.GetPileInfo(i);
			    pi.SetPixelXY((i -2) * 1000, 0); 
	    	}
	    }
	    else {
	    	for (int i = 1; i < 9; i++){
	    		pi =layout_info.GetPileInfo(i);
			    pi.SetPixelXY((i -1) * 1000, 0); 
	    	}
	    }
	}

	@Override
	public int customNewGame(boolean load_in_progress)	{
		completed_a_trick = false;
		return 0;
	}
	
	
	@Override public long customGetCardOffset(sPile pile, int pile_id, int card_id){
		int dy = 0;
		
		// Stock cards 0 and 1 stay stacked, and cards 2, 9, 16 and 23 each step down one spacing,
		// one step for every group of seven dealt by clickDown.
		if (pile_id == 1){ 
			if (card_id < 2) {
			}
			else if ( (card_id - 2) % 7 == 0) dy = card_spacing_y;
		}
		else if (pile_id != 0){
			boolean is_card_faceup = FACE_UP(pile.GET_CARD(card_id));

			// Tableau cards that are face down get half the vertical spacing of face-up cards;
			// pile 0 keeps dy at 0.
			dy = is_card_faceup ? card_spacing_y : card_spacing_y >> 1;
		}
		
		// Packs dx into the upper 32 bits (always 0 here) and dy into the lower 32 bits.
		return ((((long)0) << 32) + dy);
	}

	@Override public int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_, int dst_pile_, int desired_x_dir, int desired_y_dir){
		return HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(1, -1, src_pile_, dst_pile_, desired_x_dir, desired_y_dir);
	}

	@Override 
	public int clickDouble(int pile, int card){
		return 128;
	}

	@Override
	public int autoMoveOpportunity(){
		if (NUM_CARDS(0) == 52){
			return 16;
		}
		else{
			
			for (int p = 2; p <= 8; p++){
				if (NUM_CARDS(p) >= 13){

					boolean satisfied = true;
					// Walks the top 13 cards: with 15 cards, i runs from 13 down to 2, so it
					// checks that each card from 3 to 14 is one rank below and the same suit as
					// the card beneath it, and that none of cards 2–13 is face down.
					for (int i = NUM_CARDS(p) - 2; i >= NUM_CARDS(p) - 13; i--){
						//face down and mismatch disqualifies
						if ((RANK(GET_CARD(p, i + 1)) == RANK(GET_CARD(p, i)) - 1
								&& SUIT(GET_CARD(p, i + 1)) == SUIT(GET_CARD(p, i))) == false
								|| FACE_DOWN(GET_CARD(p, i))
							) {
							satisfied = false;
							break;
						}
					}
					if (satisfied){
						boolean is_flipping = false;
						// If a card sits under the run and it is face down, it is re-slid on its
						// own pile after the run leaves, the same step clickUp takes.
						if (NUM_CARDS(p) > 13 && FACE_DOWN(GET_CARD(p, NUM_CARDS(p) - 14))){
							is_flipping = true;
						}
						// Fixed-point scaling by screen height: with a height of 320,
						// (320<<14)/1000 = 5242, then ×19660>>14 = 6290, then ×27306>>14 = 10483.
						int auto_deal_speed = (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14)
								* 27306L >> 14);
				    	SLIDE_CARDS(p, 0, 13, 17, auto_deal_speed, 0);
				    	
				    	if (is_flipping){
				    		SLIDE_CARDS(p, p, 1, 1, 16384, 0);
				    	}

				    	completed_a_trick = true;
						// Returns after one run, so further runs are collected on later calls.
						return 0;
					}
				}
			}
			
			//completed trick
			if (completed_a_trick){
				completed_a_trick = false;
				// For example, 26 cards on pile 0 gives 2, which is placed between text entries 52
				// and 88.
				int num_tricks = NUM_CARDS(0) / 13;
				StringBuffer sb = new StringBuffer(127);
				applet.external_text_mgr.AppendStringBuffer(
						sb, 0, 
						52);
				sb.append(num_tricks);
				applet.external_text_mgr.AppendStringBuffer(
						sb, 0, 
						88);

				CREATE_SOLITAIRE_DIALOG(sb.toString(), true, true);				
			}
			
			return 0;
		}	
    }    

	
	@Override
	public int clickDown(int pile, int card){
		
		if (card < 0) return 132;

		if (pile == 0){
			return 132;
		}
		else if (pile == 1){
			if (PILE_EMPTY(pile)) return 132;
			
			for (int i = 2; i <= 8; i++){
				// Dealing is refused while any tableau pile is empty.
				if (PILE_EMPTY(i)) return 128;
			}
	    	
	    	//deal one card onto each tableau pile while the stock lasts
			int num_animations = NUM_CARDS(pile) - 7 >= 0 ? 1 : 0;
			
			// With 7 or more stock cards the count is 8, so the loop deals to piles 2–8. With n <
			// 7 it is n + 1, and p stops before n + 2. For 3 cards that gives piles 2–4. A full
			// stock deals 7, 7, 7, then 3.
			if (num_animations == 0) num_animations = 
					NUM_CARDS(pile) + 2 - 1;				
			else      num_animations = 8;


	    	for (int p = 2 ; p <= 8 && p < 1 + num_animations; p++){
	    		if (PILE_EMPTY(pile)) break;  //early exit
				int auto_deal_speed = (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14)
						* 27306L >> 14);
		    	SLIDE_CARDS(pile, p, 1, 1, auto_deal_speed, 0);
	    	}
			return 68;
		}
		else {	
			if (PILE_EMPTY(pile)) return 132;
			
			return 32;
		}
	}

	
	@Override
	public int clickUp(int src_pile, int src_card, int dest_pile)	{
		if (src_pile <= 1) return 132;  

		// Only a face-up card, together with everything above it, can be picked up.
		if (FACE_DOWN(GET_CARD(src_pile, src_card))) return 132; 

		if (dest_pile == 1) return 128;
		
		if (dest_pile != 0){
			
			//check for descending, same suits
			for (int i = src_card + 1; i < NUM_CARDS(src_pile); i++){
				// Each card above the picked card must be one rank lower and the same suit as the
				// card it covers.
				if (RANK(GET_CARD(src_pile, i -1)) != RANK(GET_CARD(src_pile, i)) + 1) return 132;
				else if (!SAME_SUIT(GET_CARD(src_pile, i -1),GET_CARD(src_pile, i))) return 132;
			}
			
			
			//check for landing on an empty pile  or descending
			if (!PILE_EMPTY(dest_pile)){
				// A non-empty destination needs its top card one rank above the moved card, in any
				// suit; an empty destination takes any run.
				if (RANK(GET_CARD(src_pile, src_card)) != RANK(GET_TOP_CARD(dest_pile)) - 1){
					return 128;
				}
			}
			
			MOVE_CARDS(src_pile, src_card, dest_pile, 0);
			
			// A face-down card left on top of the source pile is re-slid onto its own pile.
			if (!PILE_EMPTY(src_pile) && FACE_DOWN(GET_TOP_CARD(src_pile))){
				int auto_deal_speed = 16384;
				SLIDE_CARDS(src_pile, src_pile, 1, 1, auto_deal_speed, 0);
			}
			
			return 68;
		}	
		
		
		
		// Reached only when dest_pile is 0, the pile that collects runs.
		return 128;
	}

	
	@Override
	public boolean canCursorBeHere(int pile, int src_pile, boolean easy_play) 
	{
		if (pile == 0) return false;  //never touch the collected tricks pile
		else if (pile == 1 && PILE_EMPTY(1))
			return false; //empty stock
		else if (PILE_EMPTY(pile) && src_pile < 0 && easy_play)
			return false;
		else return true;
	}	
	
	
	@Override public int customScoringCardCount() {
		return super.HELPER__KLONDIKE_LIKE_SCORING(0, 0);
	}

	@Override 
	public void checkCustomAchievements() {
		// On a win, increments achievement 942 and sets bit 14 in both the each-game and
		// every-mode masks.
		if (gamewon)
			applet.incrementAchievement(942);
		if (gamewon)
			if ((applet.achievements_mask_win_each_game_once & (1<<14)) == 0)
				applet.achievements_mask_win_each_game_once |=(1<<14);
		if (gamewon)
			if ((applet.achievements_mask_win_every_game_mode_once & (1<<14)) == 0)
				applet.achievements_mask_win_every_game_mode_once |=(1<<14);
	}
}
