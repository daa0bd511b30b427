/*
 * Sets up and runs a one-deck game with a stock in pile 0 and seven tableau piles, 1 to 7. The
 * constructor builds pile positions and the deal from CreateLayout, passes them to initialize,
 * then registers hotkeys. Clicking the stock deals one card to each of piles 1–3 and adds the
 * number of empty tableau piles to SV slot 0. customNewGame resets that slot and
 * checkCustomAchievements reads it. clickUp accepts a face-up card onto a same-suit card one rank
 * higher, or a 13 onto an empty pile. customScoringCardCount counts full same-suit 13-card runs,
 * and autoMoveOpportunity returns 16 once all four are complete.
 */
package com.pellerio.solpaid;

class Scorpion extends sCustomSolitaireGameBase
{
	/**
	 * Builds the deal template: pile 0 gets 3 face-down cards, piles 1–4 get 3 face-down under 4
	 * face-up, and piles 5–7 get 7 face-up. That gives 3 + 28 + 21 = 52 cards, matching the single
	 * deck passed to initialize.
	 */
	private sLayout CreateLayout()
	{
		sLayout l = new sLayout(8, 1, 1);
		sCard c = new sCard((byte)0, (byte)0, false);
		sCard c_up = new sCard((byte)0, (byte)0, true);

		l.AddCards(0, 3, c);

		for(int i = 1; i <= 7; i++)
		{
			if(i <= 4)
			{
				l.AddCards(i, 3, c);
				l.AddCards(i, 4, c_up);
			}
			else
				l.AddCards(i, 7, c_up);
		}

		return l;
	}

	/**
	 * Fills the one stats entry at index i and returns i + 1, the next free slot for the caller.
	 */
	public static int initStatStructure(sStats[] stats, int i)
	{
		stats[i].game_name            = 14;
		stats[i].play_mode_name       = -1;
		stats[i].game_id              = 8;
		i++;

		return i;
	}

	public Scorpion(GS60_Applet a)
	{
		super(a);
		int i;
		int[] score_limits = {66,             131,                   150,                999999            };
		int[] vegas_costs  = {0,              140,                   999999                                };
		int[] calcutta     = {0,              99999999                                                     };

		sLayoutInfo lay = new sLayoutInfo(8);

		lay.SetPileInfo(0, new sPileInfo(  64    ,  0    , 0    ));
		lay.SetPileInfo(1, new sPileInfo(  66    ,  1000 , 0    ));
		lay.SetPileInfo(2, new sPileInfo(  66    ,  2000 , 0    ));
		lay.SetPileInfo(3, new sPileInfo(  66    ,  3000 , 0    ));
		lay.SetPileInfo(4, new sPileInfo(  66    ,  4000 , 0    ));
		lay.SetPileInfo(5, new sPileInfo(  66    ,  5000 , 0    ));
		lay.SetPileInfo(6, new sPileInfo(  66    ,  6000 , 0    ));
		lay.SetPileInfo(7, new sPileInfo(  66    ,  7000 , 0    ));

		initialize(
				               lay,     //layout information
				               CreateLayout(),     //card layout information
				               1,       //the number of decks to use
				               8000,
				               2500,
		                       0, 1, //numerical (non-thematic) game rules
		                       8, //card_value_mapping (needed for scoring)
		                       14, //card set
		                       63, //card width
		                       62, //card height
		                       504,
		                       551,
		                       0, //foundation sprite
		                       0, //no special back sprite
		                       32,
		                       (a.dph_screen_h__use_macro_instead < 140 ? 1024 : 512) | 0x2012,
		                       vegas_costs,
		                       calcutta,
		                       score_limits,
		                       1,
		                       1000, //sv init
		                       -200, //sv per card
		                       -5,   //sv per second
		                       -25,  //sv per undo
		                       30,   //number of swipe undos
		                       0     //number of negative undos
		);

		// The starting positions above put pile 0 at x 0 and pile i at i * 1000, the same as the
		// left-hand arrangement in ChangeLayout, so it only needs calling when right adjustment is
		// on.
		if (a.layout_right_adjustify)
			ChangeLayout();

		SET_HOME_PILE(0);

		// Tableau piles 1 to 7 get hotkeys '1' to '7'; the stock, pile 0, gets '0'.
		for(i = 1; i <= 7; i++)
		{
			SET_PILE_HOTKEY_DATA(i, true, 0, 1, '1' + i - 1, 0, 0, -1, 0);
		}
		SET_PILE_HOTKEY_DATA(0, true, 0, 1, '0', 0, 0, -1, 0);

		SYSOPT_HOTKEY_INTERFACE = true;
		autodeal__starting_pile = 0;
	}

	@Override
	public int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_num, int dest_pile_num, int desired_x_dir, int desired_y_dir)
	{
		int foundation_penalty = -1;
		int empty_store_penalty = -1;

		// Both penalties are -1 here; the Klondike-style helper does the scoring.
		return HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(foundation_penalty, empty_store_penalty, src_pile_num, dest_pile_num, desired_x_dir, desired_y_dir);
	}

	@Override
	public int customScoringCardCount()
	{
		int i, j, score_tmp, suit;

		score_tmp = 0;

		// Only a tableau pile with exactly 13 cards whose bottom card (index 0) is a face-up rank
		// 13 is checked. The inner loop breaks on the first card of another suit or not one rank
		// below its neighbour, so j reaches 13 only for a full same-suit 13-to-1 run, which scores
		// 13. Only index 0 is tested for face-up.
		for(i = 1; i <= 7; i++)
		{
			if(NUM_CARDS(i) == 13)
			{
				j = RANK(GET_CARD(i,0));

				if((j == 13) && (FACE_UP(GET_CARD(i,0))))
				{
					for(j = 1, suit = SUIT(GET_CARD(i,0)); j < 13; j++)
					{
						if(SUIT(GET_CARD(i,j)) == suit)
						{
							if(RANK(GET_CARD(i,j)) == (RANK(GET_CARD(i,j-1)) - 1))
								continue;

							break;
						}
						break;
					}
					if(j == 13)
					{
						score_tmp += 13;
					}
				}
			}
		}

		return score_tmp;
	}



	@Override
	public void checkCustomAchievements()
	{
		// Achievement 932 counts each win, and 933 fires once SV slot 0, the running empty-pile
		// total from clickDown, reaches 3. Bit 7 in both win masks is set on a win.
		if (gamewon)
			applet.incrementAchievement(932);

		if (GET_SV(0) >= 3)
			applet.incrementAchievement(933);

		if (gamewon && ((applet.achievements_mask_win_each_game_once & (1 << 7)) == 0))
		{
			applet.achievements_mask_win_each_game_once |= (1 << 7);
		}

		if (gamewon && ((applet.achievements_mask_win_every_game_mode_once & (1 << 7)) == 0))
		{
			applet.achievements_mask_win_every_game_mode_once |= (1 << 7);
		}
	}

	@Override
	public int autoMoveOpportunity()
	{
		// Four complete runs score 4 × 13 = 52, which is when 16 is returned; any lower count
		// returns 0.
		if(customScoringCardCount() == 52)
			return 16;
		return 0;
	}

	@Override
	public int customNewGame(boolean continuing)
	{
		// SV slot 0 is reset only for a fresh game, so a continued game keeps its running
		// empty-pile total.
		if(!continuing)
		{
			SET_SV(0,0);
		}

		return 0;
	}

	@Override
	public boolean canCursorBeHere(int pile, int src_pile, boolean easy_play)
	{
		if (src_pile < 0)
		{
			// With no source held, an empty pile is refused only in easy play.
			if (easy_play)
				if (PILE_EMPTY(pile))
					return false;
		}
		else
		{
			// With a source held, the stock can never hold the cursor.
			if (pile == 0)
				return false;
		}
		return true;
	}

	@Override
	public void ChangeLayout()
	{
		int i;

		// Right adjustment moves the stock to x 7000 and shifts piles 1–7 left to 0..6000;
		// otherwise pile i sits at i * 1000.
		if (applet.layout_right_adjustify)
		{
			layout_info.GetPileInfo(0).SetPixelXY(7000, 0);

			for(i = 1; i < 8; i++)
			{
				layout_info.GetPileInfo(i).SetPixelXY( (i - 1) * 1000 + 0, 0);
			}
		}
		else
		{
			for(i = 0; i < 8; i++)
			{
				layout_info.GetPileInfo(i).SetPixelXY(i * 1000 + 0, 0);
			}
		}
	}

	@Override
	public long customGetCardOffset(sPile p, int pile_num, int card_num)
	{
		int os_x = 0;
		int os_y = 0;

		// Only piles 1 to 7 step down by card_spacing_y; any other pile adds no offset.
		if(pile_num >= 1 && pile_num <= 7)
			os_y += card_spacing_y;

		// Packs the x offset into the high 32 bits and the y offset into the low 32.
		return (((long)os_x << 32) + os_y);
	}

	@Override
	public int clickDown(int clicked_pile, int index)
	{
		if(clicked_pile == 0)
		{
			if(PILE_EMPTY(0))
				return 132;
			else
			{
				// Deals one stock card to each of piles 1, 2 and 3 (destination i + 1). The fifth
				// argument scales screen height in 14-bit fixed point: with height 500, (500 <<
				// 14) / 1000 = 8192, and 8192 × 19660 >> 14 gives 9830.
				for(int i = 0; i < 3; i++)
				{
					SLIDE_CARDS(0, i+1, 1, 1, (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
				}

				// count the empty piles at the time of the deal
				index = GET_SV(0);

				for(int i = 1; i <= 7; i++)
				{
					if(PILE_EMPTY(i))
						index++;
				}
				// The empty piles are added to the stored total rather than replacing it, so the
				// count grows over every deal of the game.
				SET_SV(0,index);

				return 68;
			}
		}
		else if(PILE_EMPTY(clicked_pile))
			return 132;
		else
			return 32;
	}

	@Override
	public int clickDouble(int clicked_pile, int index)
	{
		return 132;
	}

	@Override
	public int clickUp(int sel_pile, int sel_index, int clicked_pile)
	{
		// The checks run in order. A selection from no pile or the stock, or of a face-down card,
		// returns 132, and the stock as target returns 128. A rank 13 may only go to an empty
		// pile; any other card needs a non-empty target whose top card is the same suit and one
		// rank higher, e.g. a 6 onto a 7 of its suit.
		if(sel_pile <= 0 )       return 132;
		else if (FACE_DOWN(GET_CARD(sel_pile,sel_index))) return 132;
		else if(clicked_pile == 0) return 128;
		else if(RANK(GET_CARD(sel_pile, sel_index))== 13)
		{
			if(PILE_EMPTY(clicked_pile))
			{
				MOVE_CARDS(sel_pile, sel_index, clicked_pile, 0);

				if(!PILE_EMPTY(sel_pile)) //face up the bottom card that was underneath
					SLIDE_CARDS(sel_pile, sel_pile, 1, 1, 1<<14, 0);

				return 64;
			}
			else
				return 128;
		}
		else if(PILE_EMPTY(clicked_pile))
			return 128;
		else if(SAME_SUIT(GET_CARD(sel_pile, sel_index), GET_TOP_CARD(clicked_pile)) == false)
			return 128;
		else if (RANK(GET_CARD(sel_pile, sel_index)) + 1 == RANK(GET_TOP_CARD(clicked_pile)))
		{
			MOVE_CARDS(sel_pile, sel_index, clicked_pile, 0);

			if(!PILE_EMPTY(sel_pile)) //face up the bottom card that was underneath
				SLIDE_CARDS(sel_pile, sel_pile, 1, 1, 1<<14, 0);

			return 64;
		}
		else
			return 128;
	}


}
