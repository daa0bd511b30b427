/*
 * Plays a TriPeaks-style solitaire through the sCustomSolitaireGameBase overrides. Piles 0–27 hold
 * one card each in rows of 3, 6, 9 and 10, pile 28 is a 23-card stock and pile 29 is the discard
 * pile. A click moves an exposed peak card to the discard pile when its rank is one above or below
 * the discard top, with king (13) and ace (1) counting as adjacent. Clicking the stock deals one
 * card to the discard pile. pileExposed uses traverser to find the two piles covering a card.
 * Option 0 picks how peak cards are shown: mode 1 turns piles 0–17 face up in customNewGame, and
 * mode 0 asks the auto-deal for card type 2 on those piles.
 */
package com.pellerio.solpaid;

class TriPeaks extends sCustomSolitaireGameBase {
	
	/**
	 * Pile ids in x order, each column listed from row 3 up to row 0; each covered pile's entry
	 * directly follows the left pile of the two covering it.
	 */
	private int traverser[] = new int[28];
	
	
	
	/**
	 * Registers two stat entries, for play modes 60 and 61, and returns the original index plus 2.
	 */
	public static int initStatStructure(sStats[] stats, int i) {
		stats[i].game_name = 11;
		stats[i].play_mode_name = 60;
		stats[i].game_id = 5;
		
		i++;
		
		stats[i].game_name = 11;
		stats[i].play_mode_name = 61;
		stats[i].game_id = 5;
		
		return i + 1;
	}	

	private sLayout CreateLayout()
	{
		sLayout pile_layout = new sLayout(30, 0, 1);
		sCard card = new sCard((byte)0,(byte)0,false);		
		sCard card_facedown = new sCard((byte)0,(byte)0,true);
		
		// The stock's 23 cards, the single discard card and the 28 one-card peak piles make 52.
		pile_layout.AddCards(28, 23, card);
		pile_layout.AddCards(29, 1, card_facedown);
		
		// Piles 0 to 17 get card and piles 18 to 27 card_facedown. In play style 1 customNewGame
		// turns the top cards of piles 0 to 17 up after each deal.
		for (int i = 0; i < 18; i++)			
			pile_layout.AddCards(i, 1, card);
		
		for (int i = 18; i <= 27; i++)
			pile_layout.AddCards(i, 1, card_facedown);
		
		return pile_layout;
	}
	
	@Override
	public int customScoringCardCount() {
		// Subtracts the helper's result over piles 0–27 from the 28 peak cards.
		return 28 - HELPER__KLONDIKE_LIKE_SCORING(0, 27);
	}
	private int getRow(int pile_index){
		// Maps a peak pile to row 0–3 by the row sizes 3, 6, 9 and 10, and anything else to -1.
		return pile_index <=2 ? 0 :
				(pile_index <=8 ? 1 :
					(pile_index <=17 ? 2 :
						(pile_index <=27 ? 3 : -1)));
	}
	
	@Override
	public int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_, int dst_pile_, int desired_x_dir, int desired_y_dir){
	  int delta_x = GET_CARD_PIXEL_X(dst_pile_, NUM_CARDS(dst_pile_) - 1) -  GET_CARD_PIXEL_X(src_pile_, NUM_CARDS(src_pile_) - 1);
	  
	  // A horizontal move onto the stock returns a fixed Integer.MAX_VALUE - 1. Otherwise delta_x
	  // is flipped for leftward moves so that the wanted direction is positive.
	  if (desired_x_dir != 0){
		  if (dst_pile_ == 28) return Integer.MAX_VALUE - 1;
		  else if (desired_x_dir < 0) delta_x = -delta_x;
	  }
	  else{
		  boolean src_is_lower = src_pile_ == 28;
		  boolean dst_is_lower = dst_pile_ == 28;
		  // Vertical moves are scored only between the stock and a peak pile; the two directions
		  // give the same absolute distance.
		  if (src_is_lower == dst_is_lower) return 0;
		  else if (delta_x < 0) delta_x = -delta_x;	  
	  }
	  // A pile in the wrong direction is shifted by 10000, and the +1 keeps a zero distance above
	  // 0.
	  if (delta_x < 0) delta_x = delta_x + 10000;
	  
	  return delta_x + 1;
	}
	
	public TriPeaks(GS60_Applet applet){
		super(applet);
		
		int shift = 500;
		int reclaim = 1000 + 0;
		
		int spread_x = 800;
		int[] break_pps = {102, 99999999};
		int[] break_dpc = {0, 140, 999999};
			
		
		//shrink the layout until it fits the screen height
		while ((shift * 5 + 0 + spread_x + reclaim) * 12 / 1000 >= applet.dph_screen_h__use_macro_instead){
			if (spread_x > 100){
				spread_x -= 100;
			}
			shift--;
		}	
						
		sLayoutInfo layout_info = new sLayoutInfo(30);
		layout_info.SetPileInfo( 0, new sPileInfo(64, 1500, shift * 0 + 0));
		layout_info.SetPileInfo( 1, new sPileInfo(64, 4500, shift * 0 + 0));
		layout_info.SetPileInfo( 2, new sPileInfo(64, 7500, shift * 0 + 0));
		
		layout_info.SetPileInfo( 3, new sPileInfo(64, 1000, shift * 1 + 0));
		layout_info.SetPileInfo( 4, new sPileInfo(64, 2000, shift * 1 + 0));
		layout_info.SetPileInfo( 5, new sPileInfo(64, 4000, shift * 1 + 0));
		layout_info.SetPileInfo( 6, new sPileInfo(64, 5000, shift * 1 + 0));
		layout_info.SetPileInfo( 7, new sPileInfo(64, 7000, shift * 1 + 0));
		layout_info.SetPileInfo( 8, new sPileInfo(64, 8000, shift * 1 + 0));
	
		layout_info.SetPileInfo( 9, new sPileInfo(64,  500, shift * 2 + 0));
		layout_info.SetPileInfo(10, new sPileInfo(64, 1500, shift * 2 + 0));
		layout_info.SetPileInfo(11, new sPileInfo(64, 2500, shift * 2 + 0));
		layout_info.SetPileInfo(12, new sPileInfo(64, 3500, shift * 2 + 0));
		layout_info.SetPileInfo(13, new sPileInfo(64, 4500, shift * 2 + 0));
		layout_info.SetPileInfo(14, new sPileInfo(64, 5500, shift * 2 + 0));
		layout_info.SetPileInfo(15, new sPileInfo(64, 6500, shift * 2 + 0));
		layout_info.SetPileInfo(16, new sPileInfo(64, 7500, shift * 2 + 0));
		layout_info.SetPileInfo(17, new sPileInfo(64, 8500, shift * 2 + 0));
		
		layout_info.SetPileInfo(18, new sPileInfo(64,    0, shift * 3 + 0));
		layout_info.SetPileInfo(19, new sPileInfo(64, 1000, shift * 3 + 0));
		layout_info.SetPileInfo(20, new sPileInfo(64, 2000, shift * 3 + 0));
		layout_info.SetPileInfo(21, new sPileInfo(64, 3000, shift * 3 + 0));
		layout_info.SetPileInfo(22, new sPileInfo(64, 4000, shift * 3 + 0));
		layout_info.SetPileInfo(23, new sPileInfo(64, 5000, shift * 3 + 0));
		layout_info.SetPileInfo(24, new sPileInfo(64, 6000, shift * 3 + 0));
		layout_info.SetPileInfo(25, new sPileInfo(64, 7000, shift * 3 + 0));
		layout_info.SetPileInfo(26, new sPileInfo(64, 8000, shift * 3 + 0));
		layout_info.SetPileInfo(27, new sPileInfo(64, 9000, shift * 3 + 0));
		
		// The stock and discard sit two shifts below row 3 plus spread_x, and initialize's height
		// adds reclaim below them.
		layout_info.SetPileInfo(28, new sPileInfo(64, 1000, shift * 5 + 0 + spread_x));
		layout_info.SetPileInfo(29, new sPileInfo(0, 7000, shift * 5 + 0 + spread_x));  //discard pile
		   
		
		initialize(layout_info, CreateLayout(), 1, 10000, shift * 5 + 0 + spread_x + reclaim, 0, 0, 
				5,   //game id
				11,  //game name
				58, 57, 376, 418, 1, 1, 31, 
				0x40000 | (0x47830 | (applet.dph_screen_h__use_macro_instead < 131 ? 1024 : 512) | 0x20000), 
				break_dpc, break_pps, null,  
				28,
				1000, -200, 0, -25, 
				30, 10);
		
		SET_HOME_PILE(28);
		SET_PILE_HOTKEY_DATA(
			28, true, 0, 0, 48,  -1,0, 
			0, 0);

	    
		//the row order is left to right; 
		//rows order 3,2,1,0
		traverser[0] = 18;
		traverser[1] = 9;
		traverser[2] = 3;
		traverser[3] = 0;
		
		traverser[4] = 19;
		traverser[5] = 10;
		traverser[6] = 4;
		
		traverser[7] = 20;
		traverser[8] = 11;
		
		traverser[9] = 21;
		traverser[10] = 12;
		traverser[11] = 5;
		traverser[12] = 1;
		
		traverser[13] = 22;
		traverser[14] = 13;
		traverser[15] = 6;
		
		traverser[16] = 23;
		traverser[17] = 14;
		
		traverser[18] = 24;
		traverser[19] = 15;
		traverser[20] = 7;
		traverser[21] = 2;
		
		traverser[22] = 25;
		traverser[23] = 16;
		traverser[24] = 8;
		
		traverser[25] = 26;
		traverser[26] = 17;
		
		traverser[27] = 27;
	    	    
	    autodeal__starting_pile = 28;
	}	
   	
	@Override
	public void ChangeLayout(){
	}

	@Override
	public int customNewGame(boolean load_in_progress){
		if (GET_OPT(0) == 1){
			// When a saved game is loading, the saved face states are kept and nothing is turned.
			if (load_in_progress) return GET_OPT(0);
			else {
				for (int i = 0; i < 18; i++)
					if (NUM_CARDS(i) > 0)TURN_FACE_UP(GET_TOP_CARD(i));
			}
		}
		return GET_OPT(0);
	}
	

	

	@Override
	public int AutodealCustomCardType(int pile_id, int desired_next_card_type){
		// In mode 0, peak piles 0–17 request card type 2 in place of the one the deal wanted.
		if (GET_OPT(0) == 0 && pile_id >= 0 && pile_id < 18){
			return 2;
		}
		else return desired_next_card_type;
	}
	
	
	
	@Override public long customGetCardOffset(sPile pile, int pile_id, int card_id){
		int dx = 0;
		
		if (pile_id == 28 && card_id < 23){ 
			// Each of the 23 stock cards steps 3276 in x, packed into the upper 32 bits, with dy
			// 0.
			dx = 3276;
		}
		return ((((long)dx) << 32) + 0);
	}

	@Override 
	public int clickDouble(int pile, int card){
		return 132;
	}

	@Override
	public int autoMoveOpportunity(){
		// Since only exposed cards can be taken, piles 0–2 become empty only after all 28 peak
		// piles are.
		if (PILE_EMPTY(0) && PILE_EMPTY(1) && PILE_EMPTY(2))  return 82;  
		else if (!PILE_EMPTY(28)) {
			return 0;
		}
		else{
		
			// Reached only with an empty stock: returns 0 if any exposed peak card fits the
			// discard, otherwise 8.
			int discard_rank = RANK(GET_TOP_CARD(29));
			
			for (int i = 0; i <= 27; i++){
				if (PILE_EMPTY(i)) continue;
				if (!pileExposed(i)) continue;
				
				int top_rank = RANK(GET_TOP_CARD(i));
				if (discard_rank == 13){
				    if (top_rank == 1 || top_rank == 12)
				    	return 0;
				}
				else if (discard_rank == 1){
			    	if (top_rank == 13 || top_rank == 2)
			    		return 0;
				}
				else if (top_rank == discard_rank + 1|| top_rank == discard_rank - 1)
					return 0;
			
			}
			return 8;
		}	
    }    

	private boolean pileExposed(int pile){
		if (pile >= 18) return true;  
		else{
			int j;
			for (j = 0; j < 27; j++){
				if (traverser[j] == pile) break;
			}			
			
			// Pile 9 sits at index 1, so piles 18 and 19 are checked. Pile 3 sits at index 2, so
			// piles 9 and 10 are checked. Row 3 piles (18 and up) are never covered.
			return PILE_EMPTY(traverser[j - 1 ]) && PILE_EMPTY(traverser[j - 1 ] + 1);
		}
	}
	
	@Override
	public int clickDown(int pile, int card){
		if (card < 0) return 132;

		if (!IS_TOP_OF_PILE(pile, card)){
			return 132;
		}   	

		else if (pile != 28 && pile != 29){
			if (pileExposed(pile)){
				int discard_rank = RANK(GET_TOP_CARD(29));
				int top_rank = RANK(GET_CARD(pile, card));
				boolean legal = false;
				
				// Rank adjacency wraps: a king on the discard accepts an ace or queen, and an ace
				// accepts a king or 2.
				if (discard_rank == 13){
			    if (top_rank == 1 || top_rank == 12) legal = true;
				}
				else if (discard_rank == 1){
		    	if (top_rank == 13 || top_rank == 2) legal = true;
				}
				else if (top_rank == discard_rank + 1|| top_rank == discard_rank - 1) legal = true;
				
				if (!legal) return 128;  
				
		    	SLIDE_CARDS(pile, 29, 1, 33, 
		    			 (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);

		    	// Cards uncovered by the move that are still face down are re-slid onto their own
		    	// pile.
		    	for (int i = 0; i < 18; i++){
		    		if (PILE_EMPTY(i) || !pileExposed(i) || !FACE_DOWN(GET_TOP_CARD(i)))
		    			continue;
		    		
		    		int auto_deal_speed = 16384;
			    	SLIDE_CARDS(i, i, 1, 1, auto_deal_speed, 0);
		    	}
				
				
				return 66;
			}
			else{
				return 132;
			}
		}
		else if (pile == 28){
			//deal one card from the stock onto the discard pile
			
	    	SLIDE_CARDS(28, 29, 1, 1, 
	    			(int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
			return 64;
		}
		else {
			//no action on the discard pile
			return 132;
		}
		
	}

	@Override
	public int clickUp(int src_pile, int src_card, int dest_pile)	{
		
		//can't drop cards
		return 132;  
	}

	@Override
	public boolean canCursorBeHere(int pile, int src_pile, boolean easy_play) 
	{
		if (pile == 29) return false;  //never touch the discard pile				
		else if (PILE_EMPTY(pile)) return false;
		else if (pile == 28) return true;
		else return pileExposed(pile);
	}	
	

	@Override 
	public void checkCustomAchievements() {
		if (gamewon)
			applet.incrementAchievement(926);
		// Achievement 927 needs a win with at least 5 stock cards left.
		if (gamewon && NUM_CARDS(28) >= 5)
			applet.incrementAchievement(927);
		if (gamewon)
			if ((applet.achievements_mask_win_each_game_once & (1<<4)) == 0)
				applet.achievements_mask_win_each_game_once |= (1<< 4);
		if (gamewon)
			if ((applet.achievements_mask_win_every_game_mode_once & (1<<(GET_OPT(0) + 4))) == 0){
				applet.achievements_mask_win_every_game_mode_once |= (1<<(GET_OPT(0) + 4));
			}
		
	}
}
