/*
 * Holds one game's table: card piles, byte state variables, a cursor pile index and a
 * consecutive-scoring counter. compress and decompress turn all of it into a flat byte array of
 * fixed size, with room for every card of every deck, and sHistory uses that array for undo and
 * saving. newGame treats this layout as a template, filling its pile sizes and face directions
 * from a freshly shuffled deck. draw and getClickLoc delegate to each pile, using the positions
 * held in an sLayoutInfo.
 */
package com.pellerio.solpaid;

import android.os.SystemClock;

class sLayout {
	public sLayout(int num_cardpiles, int num_state_vars_, int num_decks_){
		num_state_vars = num_state_vars_;
		num_piles = num_cardpiles;
		num_decks = num_decks_;
		pile = new sPile[num_piles];
			for(int x = 0; x< num_piles; x++) {
				pile[x] = new sPile();
			}

		state_var = new byte[num_state_vars];
		if(state_var != null){
			for(int x = 0; x < num_state_vars; x++){
				state_var[x] = 0;
			}
		}
		cursor_pos = -1;
		num_consecutive_scoring_moves = 0;
	}
	public void AddCard(int pile_num, sCard c)	{
		pile[pile_num].AddCard(c);
	}
	public void AddCards(int pile_num, int num_desired_cards, sCard desired_top_card){
		pile[pile_num].AddCards(num_desired_cards, desired_top_card);
	}
	public void ClearConsecutiveScoringMoves()
	{ num_consecutive_scoring_moves = 0; }
	public byte GET_SV(int which){ return state_var[which]; }
	public int GetConsecutiveScoringMoves()
	{ return num_consecutive_scoring_moves; }
	public int GetCursorPos()
	{ return cursor_pos; }
	public sPile GetPile(int which) {
		return pile[which];
	}
	public void IncrementConsecutiveScoringMoves()
	{ num_consecutive_scoring_moves++; }
	public void MOVE_CARDS(int source_pile, int num_cards, int destination_pile){
		pile[source_pile].MOVE_CARDS(num_cards, pile[destination_pile]);
	}
	public void SET_SV(int which, int value)
	{ state_var[which] = (byte)value; }
	public void SetCursorPos(int i)
	{ cursor_pos = i; }
	public void compress(byte[] buf){
		// Writes, for each pile, a card count followed by one packed byte per card, then the state
		// variables, the cursor and the scoring count; buf must hold size() bytes. The counts,
		// cursor and score must stay within -128..127 to read back unchanged.
		int b = 0;
		for(int x = 0; x < num_piles; x++){
			buf[b] = (byte)pile[x].NUM_CARDS();
			b++;
			for(int y = 0; y < pile[x].NUM_CARDS(); y++){
				buf[b] = pile[x].GET_CARD(y).compress();
				b++;
			}
		}
		for(int x = 0; x < num_state_vars; x++){
			buf[b] = state_var[x];
			b++;
		}
		buf[b] = (byte)cursor_pos;
		b++;
		buf[b] = (byte)num_consecutive_scoring_moves;
		b++;
	}
	public byte[] compress(){
		// Sized for every card of every deck rather than the cards present, so all snapshots of
		// one layout have the same length and unused trailing bytes stay zero.
		byte[] buf = new byte[size()];
		compress(buf);
		return buf;
	}
	public void decompress(byte[] compressed){
		// The data must be read with the same pile and state-variable counts it was written with;
		// each pile is cleared before its cards are added back.
		int b = 0;
		for(int x = 0; x < num_piles; x++){
			int num_cards = compressed[b];
			b++;
			pile[x].Reinit();
			for(int y = 0; y < num_cards; y++){
				sCard c = new sCard(compressed[b]);
				pile[x].AddCards(1, c);
				b++;
			}
		}
		for(int x = 0; x < num_state_vars; x++){
			state_var[x] = compressed[b];
			b++;
		}
		// The byte is sign-extended, so a stored cursor of -1 reads back as -1.
		cursor_pos = compressed[b];
		b++;
		num_consecutive_scoring_moves = compressed[b];
		b++;
	}
	public void draw(GS60_Applet app, sLayoutInfo recentLayoutInfo){
		// true when the last click happened less than 250 ms ago
		boolean recently_clicked = (int)SystemClock.uptimeMillis() - app.custom_game.last_click_time < 250;

		// Each stage number from 0 to 3 is passed to every pile before the next stage begins, so
		// no pile's later stage is drawn under another pile's earlier stage.
		for(int x = 0; x < num_piles; x++){
			pile[x].draw(app, x, recentLayoutInfo.GetPileInfo(x), recentLayoutInfo.GetPilePixelX(x), recentLayoutInfo.GetPilePixelY(x), 0, false, recently_clicked);
		}
		for(int x = 0; x < num_piles; x++){
			pile[x].draw(app, x, recentLayoutInfo.GetPileInfo(x), recentLayoutInfo.GetPilePixelX(x), recentLayoutInfo.GetPilePixelY(x), 1, false, recently_clicked);
		}
		for(int x = 0; x < num_piles; x++){
			pile[x].draw(app, x, recentLayoutInfo.GetPileInfo(x), recentLayoutInfo.GetPilePixelX(x), recentLayoutInfo.GetPilePixelY(x), 2, false, recently_clicked);
		}
		for(int x = 0; x < num_piles; x++){
			pile[x].draw(app, x, recentLayoutInfo.GetPileInfo(x), recentLayoutInfo.GetPilePixelX(x), recentLayoutInfo.GetPilePixelY(x), 3, false, recently_clicked);
		}

		// While dragging, the shadow's offset grows over the first 100 ms after the touch and then
		// holds.
		if(app.custom_game.ts_dragging){
			int draw_time_since_card_touched_for_shadow = (int)SystemClock.uptimeMillis() - app.custom_game.ts_touch_time;
			if(draw_time_since_card_touched_for_shadow < 0){
				draw_time_since_card_touched_for_shadow = 0;
			}
			// Clamping to 0-100 ms gives an offset from 0 up to a quarter of the card height; a
			// card height of 80 at 50 ms gives 20*50/100 = 10 pixels down and 5 across.
			if(draw_time_since_card_touched_for_shadow>100){
				draw_time_since_card_touched_for_shadow = 100;
			}
			app.ts_shadow_and_pile_yoff = (app.custom_game.card_pix_height>>2)*draw_time_since_card_touched_for_shadow/100;
			app.ts_shadow_and_pile_xoff = app.ts_shadow_and_pile_yoff>>1;
				// getCardLoc packs x into the high 32 bits of the long and y into the low 32 bits.
				long loc = pile[GetCursorPos()].getCardLoc(app.custom_game, GetCursorPos(), recentLayoutInfo.GetPileInfo(GetCursorPos()), app.custom_game.cursor_position_within_pile);
				long loc_last_card = pile[GetCursorPos()].getCardLoc(app.custom_game, GetCursorPos(), recentLayoutInfo.GetPileInfo(GetCursorPos()), pile[GetCursorPos()].NUM_CARDS()-1);
				int loc_x = (int)(loc >> 32);
				int loc_y = (int)loc;
				// The shadow moves by the drag distance and spans from the touched card to the
				// pile's last card, plus one card size.
				app.drawCardShadow(app.proj_canvas.xoff+loc_x+app.custom_game.ts_last_x-app.custom_game.ts_start_x+app.ts_shadow_and_pile_xoff, app.proj_canvas.yoff+loc_y+app.custom_game.ts_last_y-app.custom_game.ts_start_y, (int)(loc_last_card >> 32) - loc_x+app.custom_game.card_pix_width, (int)loc_last_card - loc_y+app.custom_game.card_pix_height);
		}

		// These stages run after the shadow, from the last pile back to the first, so they are
		// drawn over it.
		for(int x = num_piles-1; x >= 0; x--){
			pile[x].draw(app, x, recentLayoutInfo.GetPileInfo(x), recentLayoutInfo.GetPilePixelX(x), recentLayoutInfo.GetPilePixelY(x), 5, true, recently_clicked);
		}
		for(int x = num_piles-1; x >= 0; x--){
			pile[x].draw(app, x, recentLayoutInfo.GetPileInfo(x), recentLayoutInfo.GetPilePixelX(x), recentLayoutInfo.GetPilePixelY(x), 4, false, recently_clicked);
		}
	}
	public void getClickLoc(sCustomSolitaireGameBase game, sPileAndCard result, int x, int y, sLayoutInfo recentLayoutInfo, boolean double_click){
		// Piles are tested last to first, the reverse of their index order; any result of -1 or
		// more counts as a hit, and no hit yields (-1, -1).
		for(int which_pile = num_piles-1; which_pile >= 0; which_pile--){
			int card_num = pile[which_pile].getClickLoc(game, which_pile, x, y, recentLayoutInfo.GetPileInfo(which_pile));
			if(card_num >= -1){
				result.Set(which_pile, card_num);
				return;
			}
		}
		result.Set(-1, -1);
	}
	/**
	 * Deals round-robin: each pass gives the top deck card to every pile still shorter than the
	 * template's matching pile, copying the template card's face direction, until a pass deals
	 * nothing. Template piles of 1 and 3 cards receive cards 1 and 2 in the first pass, card 3 in
	 * the second and card 4 in the third.
	 */
	public sLayout newGame(int num_decks_, int shuffle_seed){
		num_decks = num_decks_;
		sLayout layout = new sLayout(num_piles, num_state_vars, num_decks);
		int piles_raised = 1;
		sDeck deck = new sDeck(num_decks, shuffle_seed);
		while(piles_raised != 0){
			piles_raised = 0;
			for(int x = 0; x < num_piles; x++){
				int layout_pile_num_cards = layout.GetPile(x).NUM_CARDS();
				if(layout_pile_num_cards < pile[x].NUM_CARDS()){
					sCard pile_card = pile[x].GET_CARD(layout_pile_num_cards);
					sCard deck_card = deck.Get();
					if(pile_card.FACE_DOWN()){
						deck_card.TURN_FACE_DOWN();
					}
					else{
						deck_card.TURN_FACE_UP();
					}
					layout.AddCard(x, deck_card);
					piles_raised++;
				}
			}
		}
		// Only the state variables are copied from the template; the cursor and scoring count keep
		// the new layout's defaults.
		for(int x = 0; x < num_state_vars; x++){
			layout.state_var[x] = state_var[x];
		}
		return layout;
	}
	public int size(){
		// One count byte per pile, 52 card bytes per deck, the state variables, and two bytes for
		// the cursor and score: 10 piles, 1 deck and 3 state variables give 10+52+3+2 = 67.
		return num_piles + (num_decks*52) + num_state_vars + 2;
	}
	public sPile[] pile;
	public int num_piles;
	public int num_state_vars;
	public int num_decks;
	public byte[] state_var;
	public int cursor_pos;
	public int num_consecutive_scoring_moves;
}
