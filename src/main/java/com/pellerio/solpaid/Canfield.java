/*
 * Sets up and runs a game of Canfield on twelve piles: foundations 0–3, stock 4, waste 5, freshly
 * drawn cards 6, reserve 7 and tableau 8–11. The constructor lays out the piles, binds hotkeys and
 * hands a template deal from CreateLayout to the base class; the autodeal overrides then fill the
 * piles in a set order. Clicks arrive through clickDown, clickUp and clickDouble, which check the
 * move rules and call attemptMoveHome for foundation moves. After a move, the handlers turn the
 * waste top face up, refill an emptied tableau pile from the reserve, and set sv[0] when the
 * reserve empties before the stock, which checkCustomAchievements reads.
 */
package com.pellerio.solpaid;

/*
 * CANFIELD
 * 
 * sv[0] is set to 1 once the reserve pile (7) has been emptied while the stock pile (4)
 * still holds cards.  It is used for an achievement.
 * 
 */

class Canfield extends sCustomSolitaireGameBase {

	public Canfield(GS60_Applet applet) {
		super(applet);

		// Horizontal positions in layout units, 1000 per pile column; ChangeLayout's left-aligned
		// branch repeats the same values.
		int px_left    = 0;
		int px_waste   = 1000;
		int px_end_bot = 3000;
				
		// define piles
		int[] _pile_width = {
				66,
				131,
				150,
				999999,
		};

		// -------------------------------------------------------------------------
		sLayoutInfo layoutInfo = new sLayoutInfo(12);

		// Foundations sit on the top row at x 3000–6000, reserve at x 0, and stock, waste, drawn
		// cards and tableau on the row at y 1100.
		layoutInfo.SetPileInfo(0, new sPileInfo(1, px_end_bot, 0));
		layoutInfo.SetPileInfo(1, new sPileInfo(1, px_end_bot + 1000, 0));
		layoutInfo.SetPileInfo(2, new sPileInfo(1, px_end_bot + 2000, 0));
		layoutInfo.SetPileInfo(3, new sPileInfo(1, px_end_bot + 3000, 0));
		layoutInfo.SetPileInfo(4, new sPileInfo(65, px_left, 1100));
		layoutInfo.SetPileInfo(5, new sPileInfo(160, px_waste, 1100));
		layoutInfo.SetPileInfo(6, new sPileInfo(400, px_waste, 1100));
		layoutInfo.SetPileInfo(7, new sPileInfo(66, px_left, 0));
		layoutInfo.SetPileInfo(8, new sPileInfo(66, px_end_bot, 1100));
		layoutInfo.SetPileInfo(9, new sPileInfo(66, px_end_bot + 1000, 1100));
		layoutInfo.SetPileInfo(10, new sPileInfo(66, px_end_bot + 2000, 1100));
		layoutInfo.SetPileInfo(11, new sPileInfo(66, px_end_bot + 3000, 1100));

		int card_width = 66;
		int card_height = 65;

		int[] _pile_xspread = {0, 140,
              999999
		};
		int[] _pile_card_gap_y = {0,    99999999,};
		
		// On a screen shorter than 140 the flag word starts from 1024, otherwise from 512, before
		// 0x112 is OR'd in.
		initialize(layoutInfo, CreateLayout(), 1, 7000, 3700, 0, 2, 11, 17, card_width, card_height, 630, 688, 0, 0, 35,
                (applet.dph_screen_h__use_macro_instead < 140 ? 1024 : 512) | 0x112,
                _pile_xspread, _pile_card_gap_y, _pile_width, 4,
                1000, -200, -5, -25, 30, 0);
		
		if (applet.layout_right_adjustify)
			ChangeLayout();

		// Stock pile 4 is the home pile and, below, also the pile autodeal starts from.
		SET_HOME_PILE(4);

		{
		int onTopMask = 0;
		
		// All four foundations share hotkey '9'; only foundation 0 is passed true.
		for( int i= 0; i <= 3; i++ )
			SET_PILE_HOTKEY_DATA( i, (i == 0), 0, 1, '9', 0, 1725, -1, onTopMask );
		}
		
		{
		int onTopMask = 0;
		
		// Tableau piles 8–11 get hotkeys '1' to '4' in pile order.
		for( int i= 8; i <= 11; i++ )
			SET_PILE_HOTKEY_DATA( i,    true, 0, 2, (i - 8) + '1', 0, 0, -1, onTopMask );
		}

		SET_PILE_HOTKEY_DATA( 4,    true, 0, 2, '0', 0, 0, -1, 0 );
		SET_PILE_HOTKEY_DATA( 7,    true, 0, 1, '#', 0, 0, -1, 0 );


		SET_PILE_HOTKEY_DATA( 5,  true, 0, 2, '*', 0, 500, -1, 0 );
		// Pile 6 gets no usable key (-999) and false, matching canCursorBeHere, which never lets
		// the cursor rest there.
		SET_PILE_HOTKEY_DATA( 6,  false, 0, 2, -999, 0, 500, -1, 0 );
		
		SYSOPT_HOTKEY_INTERFACE = true;
		
		autodeal__starting_pile = 4;
	}
	

	/**
	 * Builds the template deal, which fixes only how many cards each pile starts with and which
	 * are face up: 13 in the reserve, 1 on foundation 0, 34 in the stock and 1 on each tableau
	 * pile, 52 in all.
	 */
	private sLayout CreateLayout() {
		int num_cards = 52;
		int num_piles = 12;

		sLayout layout = new sLayout(num_piles, 1, 1);

		sCard c_face_down = new sCard((byte)0, (byte)0, false);
		sCard c_face_up = new sCard((byte)0, (byte)0, true);

		layout.AddCards(7, 12, c_face_down);				// reserve pile face-down
		layout.AddCards(7, 1, c_face_up);					// top of the reserve face-up
		layout.AddCards(0, 1, c_face_up);					// first foundation card
		// 52 minus the 13 reserve, 1 foundation and 4 tableau cards leaves 34.
		layout.AddCards(4, num_cards - 18, c_face_down);	// stock -- 34 cards

        for( int i= 0; i < 4; i++ )
            layout.AddCards(i + 8, 1, c_face_up); // one face-up card per tableau pile

		return layout;

	}

    /**
     * Tries to put one card on a foundation and returns 66 on success or 128 on refusal. A
     * negative targetPile asks the method to pick the foundation itself; doMultiSlide chooses an
     * animated slide (double-click) over a direct move (drag).
     */
    private int attemptMoveHome(int pile, int card, int targetPile, boolean doMultiSlide)
    {
        if( targetPile < 0 )
        {
            // Remembers the first empty foundation as a fallback but stops at the first non-empty
            // one whose bottom card shares the card's suit, so a started suit wins over an empty
            // slot.
            for( int i= 0; i <= 3; i++ )
            {
				if (PILE_EMPTY(i) && targetPile < 0) {
					targetPile = i;
				}
			
				if ((!PILE_EMPTY(i)) &&
					(SAME_SUIT(GET_CARD(pile, card), GET_CARD(i, 0)))) {
					targetPile = i;
					break;
				}

            }
        }

		if (!IS_TOP_OF_PILE(pile, card)) {
			return 128;		// CANNOT move non-top card
		}

		boolean ok = false;

		if (PILE_EMPTY(targetPile)) {
			// An empty foundation only takes a card of the same rank as foundation 0's bottom
			// card, the base card dealt at the start.
			if (RANK(GET_CARD(pile, card)) == RANK(GET_CARD(0, 0))) {
				ok = true;
			}

            if( EasyPlayMode() )
            {
                // In easy play, foundations must fill left to right: the move is refused while any
                // lower-numbered foundation is still empty.
                for( int i= 0; i < targetPile; i++ )
                {
                    if( PILE_EMPTY(i) )
                        ok = false;
                }
            }
		} else {
			if (SAME_SUIT(GET_CARD(pile, card), GET_CARD(targetPile, 0))) {
				// Builds up in suit from the base card and wraps from king to ace; e.g. with base
				// 7, a foundation holding 7♠…K♠ takes A♠ next.
				if (RANK(GET_CARD(pile, card)) == RANK(GET_TOP_CARD(targetPile)) + 1) {
					ok = true;
				}

				if ((RANK(GET_CARD(pile, card)) == 1)
					&& (RANK(GET_TOP_CARD(targetPile)) == 13)) {					
					ok = true;
				}
			}
		}

		if (ok) {
            if( doMultiSlide )
            {
				INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();    
				// The slide argument scales screen height by 19660/1000 in 14-bit fixed point; for
				// a height of 100, (100<<14)/1000 = 1638, 1638*19660 >> 14 = 1965.
				SLIDE_CARDS(pile, targetPile, 1, 33, (int)((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
            } else {
				INFO_DIALOG_CONTROL__SINGLE_CLICK_USED_TO_MOVE_HOME();    
				MOVE_CARDS(pile, card, targetPile, 32);
            }

			// Exposes the waste's new top card, which may have been lying face down.
			if (!PILE_EMPTY(5)) {
				TURN_FACE_UP(GET_TOP_CARD(5));
			}		                    


			// Slides the reserve's remaining top card onto the reserve itself.
			if ((!PILE_EMPTY(pile)) && (pile == 7)) {
				SLIDE_CARDS(pile, pile, 1, 1, 16384, 0);
			}

			if ((pile == 7) && PILE_EMPTY(7) && !PILE_EMPTY(4)) {
				// the reserve has been emptied
				SET_SV(0, 1);
			}

			// A tableau pile emptied by this move is refilled at once from the reserve; the slide
			// argument here is the value above times 13107/16384, e.g. 1965 becomes 1571.
			if ((pile >= 8) && (pile <= 11) &&
				(PILE_EMPTY(pile)) &&
				(!PILE_EMPTY(7))) {
				SLIDE_CARDS(7, pile, 1, 1, (int)((int)((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 13107L >> 14), 0);
				if (!PILE_EMPTY(7)) {
					SLIDE_CARDS(7, 7, 1, 1, 16384, 0);
				}
				if (PILE_EMPTY(7) && !PILE_EMPTY(4)) {
					// the reserve has been emptied
					SET_SV(0, 1);
				}
			}

            return 66;
		}

        return 128;
    }

    /**
     * Fills the stats slot at current_count and returns the next free index, so callers can chain
     * registrations.
     */
    public static int initStatStructure( sStats[] S, int current_count )
    {
        S[current_count].game_name = 17;
        S[current_count].play_mode_name = -1;
        S[current_count].game_id = 11;
        return current_count + 1;
    }

    /**
     * Takes the stock's top card as the base card for foundation 0 and shows it, before the other
     * piles are dealt.
     */
    @Override
    public void AutodealCustomInitLayout()
    {
        // move the card ALREADY there...
        MOVE_TOP_CARD( autodeal__starting_pile, 0 );
        TURN_FACE_UP( GET_TOP_CARD(0) );
    }
    
    /**
     * Returns the index of the next card to deal into autodeal__cur_dealing_pile, or -1 once a
     * full pass over every pile finds nothing to deal. The pile pointer is not advanced after a
     * hit, so later calls keep filling the same pile until it reaches its template count. Stock is
     * never dealt into, and foundation 0 is already full from AutodealCustomInitLayout.
     */
    @Override
    public int AutodealGetCurrentCardIndex()
    {
        int iii= 0;

        while( true )
        {
            // Wraps the pile pointer past the last pile back to foundation 0.
            if( autodeal__cur_dealing_pile >= template_layout.num_piles )
            {
                autodeal__cur_dealing_pile = 0;
            }

            int current_card_count = NUM_CARDS( autodeal__cur_dealing_pile );

            // the reserve is only dealt once the last tableau pile is full
            if( (autodeal__cur_dealing_pile == 7) && (NUM_CARDS(11) == template_layout.GetPile(11).NUM_CARDS())
            && (current_card_count < template_layout.GetPile(autodeal__cur_dealing_pile).NUM_CARDS()) )
            {
                return current_card_count;
            }

            if( (current_card_count < template_layout.GetPile( autodeal__cur_dealing_pile ).NUM_CARDS())
            && (autodeal__cur_dealing_pile != autodeal__starting_pile) && (autodeal__cur_dealing_pile != 7) )
            {
                return current_card_count;
            }

            autodeal__cur_dealing_pile++;
            iii++;

            // iii counts piles checked during this call only, so one call scans each pile at most
            // once.
            if( iii >= template_layout.num_piles )
                return -1;
        }

    }
    
	/**
	 * Right-adjusted layout puts foundations and tableau on the left (x 0–3000), reserve and waste
	 * at 4000 and stock at 6000. The other branch restores the positions the constructor sets.
	 */
	@Override
	public void ChangeLayout() {
		if (applet.layout_right_adjustify) {
			int x= 0;
			int py_top= 0;
			int py_tableaux= 1100;

			layout_info.GetPileInfo(0).SetPixelXY(x + 0000, py_top);		// foundation
			layout_info.GetPileInfo(1).SetPixelXY(x + 1000, py_top); 		// foundation
			layout_info.GetPileInfo(2).SetPixelXY(x + 2000, py_top);		// foundation
			layout_info.GetPileInfo(3).SetPixelXY(x + 3000, py_top);		// foundation
			layout_info.GetPileInfo(4).SetPixelXY(x + 6000, py_tableaux);		// stock
			layout_info.GetPileInfo(5).SetPixelXY(x + 4000, py_tableaux);		// waste
			layout_info.GetPileInfo(6).SetPixelXY(x + 4000, py_tableaux);		// drawn cards
			layout_info.GetPileInfo(7).SetPixelXY(x + 4000, py_top);		// reserve
            for( int i= 0; i <= 3; i++ )
            {
				layout_info.GetPileInfo(8 + i).SetPixelXY(x + i * 1000, py_tableaux);				// tableau
            }
		} else {
			int x= 0;
			int px_left    = 0;
			int px_waste   = 1000;
			int px_end_bot = 3000;
			int py_top= 0;
			int py_tableaux= 1100;

			layout_info.GetPileInfo(0).SetPixelXY(x + px_end_bot, py_top);				// foundation
			layout_info.GetPileInfo(1).SetPixelXY(x + px_end_bot + 1000, py_top); 		// foundation
			layout_info.GetPileInfo(2).SetPixelXY(x + px_end_bot + 2000, py_top);		// foundation
			layout_info.GetPileInfo(3).SetPixelXY(x + px_end_bot + 3000, py_top);		// foundation


			layout_info.GetPileInfo(4).SetPixelXY(x + px_left, py_tableaux);			// stock
			layout_info.GetPileInfo(5).SetPixelXY(x + px_waste, py_tableaux);			// waste
			layout_info.GetPileInfo(6).SetPixelXY(x + px_waste, py_tableaux);			// drawn cards
			layout_info.GetPileInfo(7).SetPixelXY(x + px_left, py_top);				// reserve
			for( int i= 0; i <= 3; i++ )
			{
				layout_info.GetPileInfo(8 + i).SetPixelXY(x + (px_waste + 2000 + i * 1000), py_tableaux);				// tableau
			}
		}
	}

    @Override
    public void TutorialCustomTerminate() {
        // empty_pile_text is indexed by rank minus one, so ranks 1–13 map to characters 0–12;
        // foundations 1–3 are labelled with the base rank they must start from.
        byte rank= RANK(GET_CARD(0, 0));
        char pile_text= applet.empty_pile_text.charAt(rank - 1);

        for( int i= 1; i <= 3; i++ )
            SET_PILE_TEXT(i, pile_text);
    }

    @Override
    public int autoMoveOpportunity() {
        // Merges freshly drawn cards into the waste: the old waste cards are turned face down
        // first, so only the moved cards keep their faces.
        if (NUM_CARDS(6) > 0) {
            for (int i = 0; i < NUM_CARDS(5); i++) {
                TURN_FACE_DOWN(GET_CARD(5, i));
            }
            while (!PILE_EMPTY(6)) {
                MOVE_CARDS(6, 0, 5, 0);
            }
        }

        // Win detection checks foundations 0–3 against the base rank on foundation 0.
        return HELPER__KLONDIKE_LIKE_WIN_DETECTION(0, 3, RANK(GET_CARD(0, 0)));
    }

    @Override
    public boolean canCursorBeHere(int pile, int src_pile, boolean easy_play)
    {
		// the cursor never rests on pile 6
		if (pile == 6) {
			return false;
		}
		
		// A negative src_pile means nothing is being carried: in easy play the cursor then skips
		// empty piles and foundations, except the stock.
		if (src_pile < 0) {
			if (easy_play) {
				if (pile != 4) {			// pile 4 is always allowed
					if (PILE_EMPTY(pile)) {
						return false;
					}

					// never on the foundations
					if ((pile >= 0) && (pile <= 3)) {
						return false;
					}
				}
			}
		} else {
			// While carrying cards, the cursor can't land on the stock, and only returns to the
			// reserve or waste if the cards came from there.
			if (pile == 4) {
				return false;
			}
		
			if ((pile == 7) && (src_pile != 7)) {
				return false;
			}

			if ((pile == 5) && (src_pile != 5)) {
				return false;
			}
		}

    return true;
    }

    @Override
    public void checkCustomAchievements() {
        if (gamewon) {
            applet.incrementAchievement(937);
        }

        // The second achievement also needs sv[0], set when the reserve was emptied while the
        // stock still held cards.
        if (gamewon && (GET_SV(0) == 1)) {
            applet.incrementAchievement(938);
        }

        // first win of Canfield
        if (gamewon && ((applet.achievements_mask_win_each_game_once & (1 << 10)) == 0)) {
            applet.achievements_mask_win_each_game_once |= (1 << 10);
        }

        // first win in this game mode
        if (gamewon && ((applet.achievements_mask_win_every_game_mode_once & (1 << 10)) == 0)) {
            applet.achievements_mask_win_every_game_mode_once |= (1 << 10);
        }
    }

    @Override
    public int clickDouble(int pile, int card)
    {
		// Piles 0–4 are foundations and stock, which are never moved home by double-click.
		if (pile <= 4) {
			// can't double-click the foundations or the stock
			return 132;
        } else if (!IS_TOP_OF_PILE(pile, card)) {
            return 132;
        } else {
            return attemptMoveHome(pile, card, -1, true);
        }
    }
    
    @Override
    public int clickDown(int pile, int card) {
		if (pile <= 3) {
			return 132;
		}

		if (pile == 4) {		// stock pile?
			if (PILE_EMPTY(4)) {
				// With the stock empty, the waste is turned back over: its top card is moved and
				// flipped each time, so the stock ends up in the reverse order of the waste.
				while (!PILE_EMPTY(5)) {
					MOVE_CARDS(5, NUM_CARDS(5) - 1, 4, 0);
					// cards go back onto the stock face down
					TURN_FACE_DOWN(GET_TOP_CARD(4));
				}
            } else {
				// Draws up to three cards into pile 6, e.g. two cards left in the stock means two
				// slides.
				int NeedToMove = NUM_CARDS(4);

				if (NeedToMove > 3) {
					NeedToMove = 3;
				}

				if (NeedToMove > NUM_CARDS(4)) {
					NeedToMove = NUM_CARDS(4);
				}

				for (int i = 0; i < NeedToMove; i++) {
					// The slide argument is the base value times 27306/16384; for a height of 100,
					// 1965 becomes 3274.
					SLIDE_CARDS(4, 6, 1, 1, (int)((int)((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
				}
            }			

			return 68;
        } else {
			if (PILE_EMPTY(pile)) {
				return 132;
			}		

            // waste and reserve piles can only be dragged from the top card
            if ((pile == 5) || (pile == 7)) {
                if (!IS_TOP_OF_PILE(pile, card)) {
                    return 132;
                }
            }

			return 32;		// default behavior (drag the card(s))
		}

    }

    @Override
    public int clickUp(int pile, int card, int targetPile) {
        // foundations and stock cannot be dragged from
		if (pile <= 4) {
			return 132;
		}

        // cannot drop on pile 6
        if (targetPile == 6) {
            return 132;
        }

		// cannot drop face down cards (just assume can't drop at all)
		if (FACE_DOWN(GET_CARD(pile, card))) {
			return 132;
		}


		// stock, waste and reserve never accept drops
		if ((targetPile == 4) || (targetPile == 5) || (targetPile == 7)) {
            return 128;
        } else if ((pile == 5) || (pile == 7)) {
            // waste and reserve piles can only drag from the top
            if (!IS_TOP_OF_PILE(pile, card)) {
                return 132;
            }
        }

		// Drops on foundations go through attemptMoveHome with the foundation the player chose.
		if (targetPile <= 3) {
			return attemptMoveHome(pile, card, targetPile, false);
        } else if (PILE_EMPTY(targetPile)) {
			// the card must be the top card for us to move it to an empty space
			if (!IS_TOP_OF_PILE(pile, card)) {
				return 132;
            }

			// An empty tableau pile takes any single top card from the waste, reserve or another
			// tableau pile.
			MOVE_CARDS(pile, card, targetPile, 0);

			if (!PILE_EMPTY(5)) {
				TURN_FACE_UP(GET_TOP_CARD(5));
			}		                    

			if ((pile == 7) && (!PILE_EMPTY(pile))) {
				SLIDE_CARDS(pile, pile, 1, 1, 16384, 0);
			}
            // Unlike attemptMoveHome, this check runs whatever the source pile was.
            if (PILE_EMPTY(7) && !PILE_EMPTY(4)) {
                // the reserve has been emptied
                SET_SV(0, 1);
            }

            return 64;
        } else {
			// if targetPile is not empty -- 
			if ((pile >= 8) && (pile <= 11)) {		// from a tableau pile
				// tableau piles only move as a whole
				if (card != 0) {
					return 128;
                }
            } else {
				if (!IS_TOP_OF_PILE(pile, card)) {
					return 128;
                }
            }

			// now check we don't have same color moving to same color
			if (SAME_COLOR(GET_CARD(pile, card), GET_TOP_CARD(targetPile))) {
				return 128;
            }

			// the moved card must be one rank lower than the target card (a king may go onto an ace)
			if ((RANK(GET_CARD(pile, card)) + 1 != RANK(GET_TOP_CARD(targetPile))) &&
				((RANK(GET_CARD(pile, card)) != 13) || (RANK(GET_TOP_CARD(targetPile)) != 1)))
			{
				return 128;
            }
            
			MOVE_CARDS(pile, card, targetPile, 0);

			if (!PILE_EMPTY(5)) {
				TURN_FACE_UP(GET_TOP_CARD(5));
			}		                    

			// A tableau pile emptied by the move is refilled from the reserve, and the reserve's
			// new top is slid in place.
			if ((pile >= 8) && (pile <= 11)) {
				if ((PILE_EMPTY(pile)) && (!PILE_EMPTY(7))) {
					SLIDE_CARDS(7, pile, 1, 1, (int)((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
					if (!PILE_EMPTY(7)) {
						SLIDE_CARDS(7, 7, 1, 1, 16384, 0);
					}
				}				
			} else {
				if ((pile == 7) && (!PILE_EMPTY(pile))) {
					SLIDE_CARDS(pile, pile, 1, 1, 16384, 0);
				}
			}
			
			if (PILE_EMPTY(7) && !PILE_EMPTY(4)) {
				// the reserve has been emptied
				SET_SV(0, 1);
			}

			
			
			return 64;
        }		

    }

	/**
	 * Packs the offset into one long: x in the high 32 bits, y in the low.
	 */
	@Override
	public long customGetCardOffset(sPile pile, int pile_id, int card) {		
		// horizontal offset in the high 32 bits, vertical offset in the low 32 bits
		
		int x = 0;
		int y = 0;
		
		if ((pile_id == 5) || (pile_id == 6)) {		// waste or drawn cards?
            if (FACE_UP(GET_CARD(pile_id, card))) {
                // 65536 * 0.1 truncates to 6553, so only face-up waste and drawn cards fan out.
                x = (int) (65536 * 0.1);      // face-up cards fan out horizontally
            } else {
                x = 0;
            }
        } else if ((pile_id >= 8) && (pile_id <= 11)) {
			y = card_spacing_y;
		} else if (pile_id == 7) {
			// Reserve cards get a fixed 2400 horizontal step.
			x = 2400;
		}

		return ((long)x << 32) + y;
	}	

    @Override
    public int customNewGame(boolean fresh_start_or_achievement_start) {
        // Labels foundations 1–3 with the base rank at the start of each game; foundation 0 holds
        // the base card itself.
        byte rank= RANK(GET_CARD(0, 0));
        char pile_text= applet.empty_pile_text.charAt(rank - 1);

        for( int i= 1; i <= 3; i++ )
            SET_PILE_TEXT(i, pile_text);
        SET_PILE_TEXT(4, '~');

        // sv[0] is cleared only when the flag is false.
        if( !fresh_start_or_achievement_start )
            SET_SV(0, 0);

        return 0;
    }

    @Override
    public int customScoringCardCount() {
        // One less than the helper's count over foundations 0–3, which begin the game holding one
        // dealt card.
        return HELPER__KLONDIKE_LIKE_SCORING(0, 3) - 1;
    }

    @Override
    public int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_num, int dest_pile_num, int desired_x_dir, int desired_y_dir) {
        // Scores cursor moves with the Klondike-style helper, passing waste 5 and reserve 7 as the
        // piles it treats specially.
        return HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(5, 7, src_pile_num, dest_pile_num, desired_x_dir, desired_y_dir);
    }
}
