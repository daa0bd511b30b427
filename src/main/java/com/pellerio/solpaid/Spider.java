/*
 * Sets up and runs a two-deck game of twelve piles: pile 0 collects completed runs, pile 1 is a
 * 50-card stock and piles 2–11 are the tableau. customNewGame rewrites suits by option 0 before
 * play, so the suit checks elsewhere work on the recoloured cards. Clicking the stock deals ten
 * cards, one per tableau pile, only when none is empty. clickUp moves a face-up, same-suit
 * descending run onto a card one rank higher or onto an empty pile. autoMoveOpportunity moves each
 * 13-card run it finds to pile 0, one per call, and the completed_a_trick field triggers a later
 * dialog with the count.
 */
package com.pellerio.solpaid;

class Spider extends sCustomSolitaireGameBase
{
	/**
	 * Set when autoMoveOpportunity slides a completed run to pile 0; the next call that finds no
	 * run clears it and shows the dialog. customNewGame also clears it.
	 */
	boolean completed_a_trick;

	/**
	 * Pile 1 gets 50 face-down stock cards, piles 2–5 get 5 face-down under 1 face-up, and piles
	 * 6–11 get 4 face-down under 1 face-up. That gives 50 + 24 + 30 = 104, the two decks; pile 0
	 * starts empty.
	 */
	private sLayout CreateLayout()
	{
		sLayout l = new sLayout(12, 0, 2);
		sCard c = new sCard((byte)0, (byte)0, false);
		sCard c_up = new sCard((byte)0, (byte)0, true);

		l.AddCards(1, 50, c);

		l.AddCards(2, 5, c);
		l.AddCards(2, 1, c_up);
		l.AddCards(3, 5, c);
		l.AddCards(3, 1, c_up);
		l.AddCards(4, 5, c);
		l.AddCards(4, 1, c_up);
		l.AddCards(5, 5, c);
		l.AddCards(5, 1, c_up);

		l.AddCards(6, 4, c);
		l.AddCards(6, 1, c_up);
		l.AddCards(7, 4, c);
		l.AddCards(7, 1, c_up);
		l.AddCards(8, 4, c);
		l.AddCards(8, 1, c_up);
		l.AddCards(9, 4, c);
		l.AddCards(9, 1, c_up);
		l.AddCards(10, 4, c);
		l.AddCards(10, 1, c_up);
		l.AddCards(11, 4, c);
		l.AddCards(11, 1, c_up);

		return l;
	}

	/**
	 * Fills three consecutive stats entries that differ only in play_mode_name and returns i + 3.
	 */
	public static int initStatStructure(sStats[] stats, int i)
	{
		stats[i].game_name            = 8;
		stats[i].play_mode_name       = 48;
		stats[i].game_id              = 2;
		i++;

		stats[i].game_name            = 8;
		stats[i].play_mode_name       = 49;
		stats[i].game_id              = 2;
		i++;

		stats[i].game_name            = 8;
		stats[i].play_mode_name       = 50;
		stats[i].game_id              = 2;
		i++;

		return i;
	}

	public Spider(GS60_Applet a)
	{
		super(a);
		int i;
		int[] score_limits = {66,             131,                   150,                999999            };
		int[] vegas_costs  = {0,              140,                   999999                                };
		int[] calcutta     = {102,            99999999                                                     };

		sLayoutInfo lay = new sLayoutInfo(12);
		lay.SetPileInfo(0, new sPileInfo(  72      , 732805820   , 0    ));

		lay.SetPileInfo(1, new sPileInfo(  64      , 1000        , 0       ));

		lay.SetPileInfo(2, new sPileInfo(  66      , 0           , 1000       ));

		lay.SetPileInfo(3, new sPileInfo(  66      , 1000        , 1000       ));
		lay.SetPileInfo(4, new sPileInfo(  66      , 2000        , 1000       ));
		lay.SetPileInfo(5, new sPileInfo(  66      , 3000        , 1000       ));
		lay.SetPileInfo(6, new sPileInfo(  66      , 4000        , 1000       ));
		lay.SetPileInfo(7, new sPileInfo(  66      , 5000        , 1000       ));
		lay.SetPileInfo(8, new sPileInfo(  66      , 6000        , 1000       ));
		lay.SetPileInfo(9, new sPileInfo(  66      , 7000        , 1000       ));
		lay.SetPileInfo(10, new sPileInfo( 66      , 8000        , 1000       ));
		lay.SetPileInfo(11, new sPileInfo( 66      , 9000        , 1000       ));

		initialize(
				lay,     //layout information
				CreateLayout(),     //card layout information
				2,       //the number of decks to use
				10000,
				4500,
				0, //numerical (non-thematic) game rules
				1,
				2, //card_value_mapping (needed for scoring)
				8, //card set
				45, //card width
				44, //card height
				211,
				282,
				1, //foundation sprite
				1, //back sprite
				29,
				0x20000 | ((a.dph_screen_h__use_macro_instead < 140 ? 1024 : 512) | 0x2012),
				vegas_costs,
				calcutta,
				score_limits,
				2,
				1000, //sv init
				-200, //sv per card
				-5,   //sv per second
				-25,  //sv per undo
				15,   //number of swipe undos
				0     //number of negative undos
		);

		// Piles 2 to 10 get hotkeys '1' to '9' and pile 11 gets '0'.
		for(i = 2; i <= 11; i++)
		{
			int c = 0;

			c = '1' + i - 2;

			if(i == 11) c = '0';

			SET_PILE_HOTKEY_DATA(i, true, 0, 1, c, 0, 0, -1, 0);
		}
		SET_PILE_HOTKEY_DATA(1, true, 0, 0, 42, (byte)-1, 0, (byte)0, 0);

		SYSOPT_HOTKEY_INTERFACE = true;
		autodeal__starting_pile = 1;
	}

	@Override
	public void AutodealCustomInitLayout()
	{
		// Turns every card of the starting pile, pile 1, face down.
		for(int i = 0; i < NUM_CARDS(autodeal__starting_pile); i++)
		{
			TURN_FACE_DOWN(GET_CARD(autodeal__starting_pile, i));
		}
	}

	@Override
	public void ChangeLayout()
	{
		// Nothing is moved, so the right-adjust setting has no effect on this game's layout.
		return;
	}

	@Override
	public int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_num, int dest_pile_num, int desired_x_dir, int desired_y_dir)
	{
		// foundation_penalty is 1 here, where Scorpion passes -1.
		int foundation_penalty = 1;
		int empty_store_penalty = -1;

		return HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(foundation_penalty, empty_store_penalty, src_pile_num, dest_pile_num, desired_x_dir, desired_y_dir);
	}

	@Override
	public int customScoringCardCount()
	{
		int i;

		i = 0;

		// Delegates card scoring to the shared Klondike-style helper with both arguments 0.
		i += HELPER__KLONDIKE_LIKE_SCORING(0,0);

		return i;
	}

	@Override
	public void checkCustomAchievements()
	{
		if (gamewon)
			applet.incrementAchievement(920);

		// Achievement 920 counts each win and 921 a win with option 0 equal to 2. The every-mode
		// bit is option + 1: option 0 sets bit 1, option 1 sets bit 2 and option 2 sets bit 3.
		if (gamewon && (GET_OPT(0) == 2))
			applet.incrementAchievement(921);

		if (gamewon && ((applet.achievements_mask_win_each_game_once & (1 << 1)) == 0))
		{
			applet.achievements_mask_win_each_game_once |= (1 << 1);
		}

		if (gamewon)
		{
			int bit = 1 << (GET_OPT(0) + 1);

			if ((applet.achievements_mask_win_every_game_mode_once & bit) == 0)
			{
				applet.achievements_mask_win_every_game_mode_once |= bit;
			}
		}
	}

	@Override
	public int autoMoveOpportunity()
	{
		int i, j;

		// All 104 cards in pile 0 returns 16.
		if(NUM_CARDS(0) == 104)
			return 16;

		for(i = 2; i <= 11; i++)
		{
			if(NUM_CARDS(i) >= 13)
			{
				// check whether the top 13 cards form a face-up run of one suit
				boolean full_run = true;

				// j runs from NUM_CARDS - 2 down to NUM_CARDS - 13, comparing each card with the
				// one above it. The upper card must be one rank lower and the same suit, and the
				// lower card face-up. With 15 cards, j goes from 13 down to 2, covering indices 2
				// to 14; the top card's own face is not tested.
				for(j = NUM_CARDS(i) - 2; j >= (NUM_CARDS(i) - 13); j--)
				{
					if ( (RANK(GET_CARD(i,j+1)) != (RANK(GET_CARD(i,j))-1)) ||
							(SUIT(GET_CARD(i,j+1)) != SUIT(GET_CARD(i,j))) ||
							FACE_DOWN(GET_CARD(i,j)) )
					{
						full_run = false;
						break;
					}
				}
				if(full_run)
				{
					boolean uf_card;

					// Index NUM_CARDS - 14 is the card left exposed under the run (index 1 for a
					// 15-card pile). It is read before the slide and flipped afterwards only if it
					// is face-down.
					uf_card = NUM_CARDS(i) > 13 && FACE_DOWN(GET_CARD(i,NUM_CARDS(i)-14));

					SLIDE_CARDS(i, 0, 13, 17,
							(int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
					if(uf_card)
						SLIDE_CARDS(i, i, 1, 1, 1<<14, 0);
					completed_a_trick = true;
					// At most one run moves per call, and returning 0 here leaves the dialog for a
					// later call that finds no run.
					return 0;
				}
			}
		}
		if(completed_a_trick)
		{
			completed_a_trick = false;
			{
				int completed_tricks;

				// Each completed run adds 13 cards to pile 0, so 26 cards there reports 2.
				completed_tricks = (NUM_CARDS(0) / 13);
				StringBuffer text = new StringBuffer(127);
				applet.external_text_mgr.AppendStringBuffer(text, 0, 52);
				text.append(completed_tricks);
				applet.external_text_mgr.AppendStringBuffer(text, 0, 53);
				CREATE_SOLITAIRE_DIALOG(text.toString(), true, true);
			}
		}
		return 0;
	}

	@Override
	public boolean canCursorBeHere(int pile, int src_pile, boolean easy_play)
	{
		// Pile 0 never takes the cursor. An empty tableau pile is refused only in easy play with
		// no source held.
		if (pile == 0) return false;
		else if (pile == 1 && PILE_EMPTY(1)) return false; //the empty stock pile can't hold the cursor
		else
		{
			if (PILE_EMPTY(pile) && src_pile < 0 && easy_play)
				return false;

			return true;
		}
	}

	@Override
	public long customGetCardOffset(sPile p, int pile_num, int card_num)
	{
		int os_x = 0;
		int os_y = 0;

		if(pile_num == 1)
		{
			// Stock cards step right by card_spacing_x at indices 10, 20, 30 and 40, grouping the
			// 50 cards in tens, one group per deal.
			if(card_num != 0 && ((card_num % 10) == 0))
				os_x = card_spacing_x;
		}
		else if(pile_num != 0)
		{
			// card_num is the card's position in p; face-down cards overlap by half the
			// spacing.
			if(FACE_UP(p.GET_CARD(card_num)))
				os_y = card_spacing_y;
			else
				os_y = card_spacing_y >> 1;
		}

		// x goes in the high 32 bits and y in the low 32; pile 0 gets no offset.
		return (((long)os_x << 32) + os_y);
	}

	@Override
	public int customNewGame(boolean continuing)
	{
		int i, j;

		completed_a_trick = false;

		for(i = 0; i < 12; i++)
		{
			for(j = 0; j < NUM_CARDS(i); j++)
			{
				sCard c = GET_CARD(i,j);

				// Option 0 recolours suits to 3 for red and 4 for black, option 1 makes every card
				// suit 3, and any other option keeps the dealt suits. The same-suit checks in
				// clickUp and autoMoveOpportunity then see only these suits. The option is also
				// the return value.
				switch(GET_OPT(0))
				{
					case 0:
						if(c.RED())
							c.suit = 3;
						else
							c.suit = 4;
						break;
					case 1:
						c.suit = 3;
						break;
					default:
						break;
				}
			}
		}

		return GET_OPT(0);
	}

	@Override
	public int clickDown(int clicked_pile, int index)
	{
		// A negative index or a click on pile 0 returns 132 before any stock handling.
		if(index < 0) return 132;
		else if(clicked_pile == 0)
			return 132;
		else if(clicked_pile == 1)
		{
			if(PILE_EMPTY(1))
				return 132; //no more cards
			else
			{
				for(int i = 2; i < 12; i++)
				{
					// A deal is refused, with string 47 in a dialog and a return of 128, while any
					// tableau pile is empty.
					if(PILE_EMPTY(i) == true)
					{
						CREATE_SOLITAIRE_DIALOG(applet.external_text_mgr.GetString(0, 47), true, false);
						return 128;
					}
				}
				for(int i = 2; i < 12; i++)
				{
					// One card goes to each of piles 2–11. The fifth argument is Scorpion's scaled
					// value (9830 at height 500) multiplied again by 27306 >> 14, giving 16383.
					SLIDE_CARDS(1, i, 1, 1, (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
				}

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
		return 128;
	}

	@Override
	public int clickUp(int sel_pile, int sel_index, int clicked_pile)
	{
		// Selections from pile 0 or the stock, or of a face-down card, return 132; dropping on
		// pile 0 or the stock returns 128.
		if(sel_pile <= 1)  return 132;
		else if(FACE_DOWN(GET_CARD(sel_pile,sel_index)))   return 132;
		else if(clicked_pile == 1)   return 128;
		else if(clicked_pile == 0) return 128;
		else
		{
			int i;

			// The selected cards must form a same-suit run, each one rank below the card beneath
			// it. Selecting index 3 in a 6-card pile checks pairs (3,4) and (4,5); any break
			// returns 132.
			for(i = sel_index + 1; i < NUM_CARDS(sel_pile); i++)
			{
				if (RANK(GET_CARD(sel_pile, i-1)) != RANK(GET_CARD(sel_pile, i)) + 1)
					return 132;
				else if (SUIT(GET_CARD(sel_pile, i-1)) != SUIT(GET_CARD(sel_pile, i)))
					return 132;
			}
			// An empty target takes any run; otherwise its top card must be one rank above the
			// moved card, of any suit.
			if(!PILE_EMPTY(clicked_pile))
			{
				if (RANK(GET_CARD(sel_pile, sel_index)) != (RANK(GET_TOP_CARD(clicked_pile)) -1))
				{
					return 128;
				}
			}

			MOVE_CARDS(sel_pile, sel_index, clicked_pile, 0);

			if(!PILE_EMPTY(sel_pile)) //face up the bottom card that was underneath
			{
				if(FACE_DOWN(GET_TOP_CARD(sel_pile)))
					SLIDE_CARDS(sel_pile, sel_pile, 1, 1, 1<<14, 0);
			}

			return 68;
		}
	}
}
