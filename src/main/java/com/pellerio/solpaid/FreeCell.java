/*
 * Holds the rules for one FreeCell-style solitaire game on a 17-pile layout. Piles 0–3 build up by
 * suit from the ace. Piles 4–7 each hold at most one card. Piles 8–15 are the dealt columns, and
 * pile 16 is the source the autodeal starts from. The constructor describes the piles and the deal
 * to the base class, and the base class then calls the overridden click, cursor, scoring and
 * achievement hooks, which read and change shared pile state through base helpers. Scratch value 0
 * records whether a move was ever tried with no empty one-card pile, and it gates one achievement.
 */
package com.pellerio.solpaid;

class FreeCell extends sCustomSolitaireGameBase {

    public FreeCell(GS60_Applet applet) {
        super(applet);

        int sval_get[] = {131, 150, 999999};
        int sval_set[] = {0, 140, 999999};
        int sval_win[] = {0, 999999};

        // Pile indices here are the ones every method below relies on: 0–3 take suit runs, 4–7 are
        // single-card holding spots, 8–15 are the dealt columns, and 16 is the autodeal source.
        sLayoutInfo new_layout_info = new sLayoutInfo(17);

        new_layout_info.SetPileInfo(0, new sPileInfo(65, 4100, 0));
        new_layout_info.SetPileInfo(1, new sPileInfo(65, 5100, 0));
        new_layout_info.SetPileInfo(2, new sPileInfo(65, 6100, 0));
        new_layout_info.SetPileInfo(3, new sPileInfo(65, 7100, 0));

        new_layout_info.SetPileInfo(4, new sPileInfo(65, 0, 0));
        new_layout_info.SetPileInfo(5, new sPileInfo(65, 1000, 0));
        new_layout_info.SetPileInfo(6, new sPileInfo(65, 2000, 0));
        new_layout_info.SetPileInfo(7, new sPileInfo(65, 3000, 0));

        new_layout_info.SetPileInfo(8, new sPileInfo(66, 0, 1100));
        new_layout_info.SetPileInfo(9, new sPileInfo(66, 1000, 1100));
        new_layout_info.SetPileInfo(10, new sPileInfo(66, 2000, 1100));
        new_layout_info.SetPileInfo(11, new sPileInfo(66, 3000, 1100));
        new_layout_info.SetPileInfo(12, new sPileInfo(66, 4100, 1100));
        new_layout_info.SetPileInfo(13, new sPileInfo(66, 5100, 1100));
        new_layout_info.SetPileInfo(14, new sPileInfo(66, 6100, 1100));
        new_layout_info.SetPileInfo(15, new sPileInfo(66, 7100, 1100));

        new_layout_info.SetPileInfo(16, new sPileInfo(76, 4050, 732805821));

        initialize(new_layout_info, CreateLayout(), 1, 8100, 4000, 0, 0, 3, 9, 31, 30, 283, 343, 0, 0, 26, 163986,
                sval_set, sval_win, sval_get, 8, 1000, -200, -5, -25, 30, 0);

        // Piles 0–3 get their own label characters, one per foundation.
        SET_HOME_PILE(-1);
        SET_PILE_TEXT(0, '$');
        SET_PILE_TEXT(1, '%');
        SET_PILE_TEXT(2, '^');
        SET_PILE_TEXT(3, '&');

        // AutodealCustomInitLayout reads this to know which pile to reorder, and canCursorBeHere
        // keeps the cursor off the same pile 16.
        autodeal__starting_pile = 16;
    }

    /**
     * Deals 7+7+7+7+6+6+6+6 = 52 cards into columns 8–15, leaving the foundations and the one-card
     * piles empty.
     */
    private sLayout CreateLayout() {
        sLayout new_layout = new sLayout(17, 1, 1);

        sCard c = new sCard((byte) 0, (byte) 0, true);
        new_layout.AddCards(8, 7, c);
        new_layout.AddCards(9, 7, c);
        new_layout.AddCards(10, 7, c);
        new_layout.AddCards(11, 7, c);
        new_layout.AddCards(12, 6, c);
        new_layout.AddCards(13, 6, c);
        new_layout.AddCards(14, 6, c);
        new_layout.AddCards(15, 6, c);
        return new_layout;
    }

    /**
     * Fills the single stats slot at index start and returns start + 1, so callers can chain
     * several games into one array.
     */
    public static int initStatStructure(sStats[] stats, int start) {
        stats[start].game_name = 9;
        stats[start].play_mode_name = -1;
        stats[start++].game_id = 3;

        return start;
    }

    @Override
    public void AutodealCustomInitLayout() {
        int num_bodies;

        // The count is taken once up front because the first loop empties the pile it is counting.
        num_bodies = NUM_CARDS(autodeal__starting_pile);

        sPile temp = new sPile();

        // Moves whatever sits at position 0 of the starting pile into temp, once per card, until
        // the pile is empty.
        for (int i = 0; i < num_bodies; i++) {
            cur_layout.pile[autodeal__starting_pile].MOVE_CARDS(0, temp);
        }

        // Adds the cards back walking temp from its last index to its first, so the refilled order
        // is reversed relative to temp's indexing.
        for (int i = num_bodies - 1; i >= 0; i--) {
            cur_layout.AddCards(autodeal__starting_pile, 1, temp.GET_CARD(i));
        }
    }

    @Override
    public void ChangeLayout() {
    }

    @Override
    public int autoMoveOpportunity() {
        // Passes the foundation range 0..3 to the shared Klondike-style detection.
        return HELPER__KLONDIKE_LIKE_WIN_DETECTION(0, 3, 1);
    }

    @Override
    public boolean canCursorBeHere(int pile, int src_pile, boolean easy_play) {
        if (pile == 16)
            return false;

        // With no card held (src_pile < 0) in easy play, the cursor skips empty piles and
        // foundations, since neither has a card to pick up.
        if (src_pile < 0 && easy_play) {
            if (PILE_EMPTY(pile) == true)
                return false;

            if (pile >= 0 && pile <= 3)
                return false;
        }

        return true;
    }

    @Override
    public void checkCustomAchievements() {
        if (gamewon == true)
            applet.incrementAchievement(922);

        // Scratch value 0 is set to 1 in clickUp whenever a move is tried with all of piles 4–7
        // full, so this only counts wins where that never happened.
        if (gamewon == true && GET_SV(0) == 0)
            applet.incrementAchievement(923);

        // Bit 2 is this game's slot in both per-game masks.
        if (gamewon == true) {
            if ((applet.achievements_mask_win_each_game_once & (1 << 2)) == 0)
                applet.achievements_mask_win_each_game_once |= 1 << 2;
        }

        if (gamewon == true) {
            if ((applet.achievements_mask_win_every_game_mode_once & (1 << 2)) == 0)
                applet.achievements_mask_win_every_game_mode_once |= 1 << 2;
        }
    }

    @Override
    public int clickDouble(int pile, int pos) {
        int i;

        // Cards are never taken off a foundation.
        if (pile <= 3)
            return 132;

        if (IS_TOP_OF_PILE(pile, pos) == false)
            return 132;

        // An ace goes to the foundation that GET_FOUNDATION_POS picks for its suit, even if that
        // foundation is not the first empty one.
        if (RANK(GET_CARD(pile, pos)) == 1) {
            INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();

            // The speed value scales with screen height: for a height of 1000, (1000 << 14) / 1000
            // = 16384, times 19660, shifted right 14, gives 19660.
            SLIDE_CARDS(pile, GET_FOUNDATION_POS(SUIT(GET_CARD(pile, pos))), 1, 33,
                    (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);

            return 66;
        }

        // Otherwise the card goes onto the first foundation whose top card is one rank lower in
        // the same suit, for example a 5 of a suit onto that suit's 4.
        for (i = 0; i <= 3; i++) {
            if (PILE_EMPTY(i) == false) {
                if (SAME_SUIT(GET_TOP_CARD(i), GET_CARD(pile, pos)) && (RANK(GET_TOP_CARD(i)) + 1 == RANK(GET_CARD(pile, pos)))) {
                    INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();

                    SLIDE_CARDS(pile, i, 1, 33,
                            (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);

                    return 66;
                }
            }
        }

        // Only column cards fall back to the first empty one-card pile; a card already in piles
        // 4–7 stays put.
        if (pile >= 8) {
            for (i = 4; i <= 7; i++) {
                if (PILE_EMPTY(i) == true) {
                    INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();

                    SLIDE_CARDS(pile, i, 1, 1,
                            (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);

                    return 64;
                }
            }
        }

        return 132;
    }

    @Override
    public int clickDown(int pile, int pos) {
        // Foundations cannot be picked up from, and empty piles have nothing to pick up.
        if (pile <= 3)
            return 132;

        if (PILE_EMPTY(pile))
            return 132;

        return 32;
    }

    @Override
    public int clickUp(int from, int pos, int to) {
        int i;
        int num_free_cells = 0;
        int num_free_reserves = 0;

        if (to == 16)
            return 132;

        // A drop onto pile 16 or a drag out of a foundation is rejected before any other check.
        if (from <= 3)
            return 132;

        // Targets 4–15 use the column and one-card-pile rules below; targets 0–3 fall through to
        // the foundation check after this block.
        if (to > 3) {
            if ((to >= 4) && (to <= 7)) {
                if (!PILE_EMPTY(to))
                    return 128;

                if (!IS_TOP_OF_PILE(from, pos))
                    return 132;

                // Easy play forbids moving between one-card piles and makes them fill left to
                // right: pile 6 is refused while 4 or 5 is still empty.
                if (EasyPlayMode()) {
                    if ((from >= 4) && (from <= 7))
                        return 132;

                    for (i = 4; i < to; i++) {
                        if (PILE_EMPTY(i))
                            return 132;
                    }
                }
            }

            // On a non-empty target the moved card must be of the other color and exactly one rank
            // lower than the top card.
            if (!PILE_EMPTY(to)) {
                if (SAME_COLOR(GET_CARD(from, pos), GET_TOP_CARD(to)))
                    return 128;

                if (RANK(GET_CARD(from, pos)) + 1 != RANK(GET_TOP_CARD(to)))
                    return 128;
            }

            // Every card above pos must continue an alternating-color run that goes down one rank
            // at a time, otherwise the group cannot move together.
            for (i = pos + 1; i < NUM_CARDS(from); i++) {
                if (SAME_COLOR(GET_CARD(from, i - 1), GET_CARD(from, i)))
                    return 128;

                if (RANK(GET_CARD(from, i - 1)) != RANK(GET_CARD(from, i)) + 1)
                    return 128;
            }

            for (i = 4; i <= 7; i++) {
                if (PILE_EMPTY(i))
                    num_free_cells++;
            }

            if (num_free_cells == 0)
                SET_SV(0, 1);

            // An empty target column is left out of the count because it will be filled by the
            // move itself.
            for (i = 8; i <= 15; i++) {
                if (PILE_EMPTY(i) && (i != to))
                    num_free_reserves++;
            }

            // From here num_free_cells counts every empty spot, one-card piles and columns
            // together, that can hold a card during a group move.
            num_free_cells += num_free_reserves;

            // Number of cards from pos to the top of the source pile.
            int to_move = CARDS_IN_SUBPILE(from, pos);

            int num_to_move = 0;

            int tmp_pos = NUM_CARDS(from) - 1;
            boolean blocked;

            // Check whether the free cells and empty columns allow moving the whole run
            while (true) {
                // The move succeeds once the spots left, after num_to_move are taken, cover all
                // but one card of the remaining run. Example: 2 empty spots and a 3-card run give
                // 2 - 0 >= 3 - 1, so the move is allowed at once.
                if (num_free_cells - num_to_move >= to_move - 1) {
                    if ((to >= 4) && (to <= 7))
                        INFO_DIALOG_CONTROL__SINGLE_CLICK_USED_TO_MOVE_HOME();

                    MOVE_CARDS(from, pos, to, 0);
                    return 64;
                }

                blocked = false;

                // Each pass looks at the current top of the remaining run: if some column top is
                // of the other color and one rank higher, the card can be parked there, so it
                // takes no empty spot.
                for (i = 8; i <= 15; i++) {
                    if (!PILE_EMPTY(i) && !SAME_COLOR(GET_TOP_CARD(i), GET_CARD(from, tmp_pos))) {
                        if (RANK(GET_TOP_CARD(i)) == RANK(GET_CARD(from, tmp_pos)) + 1)
                            blocked = true;
                    }
                }

                if (blocked == true)
                    num_to_move = 0;
                else {
                    num_to_move++;

                    // When parked cards outnumber the empty spots, one empty column is traded to
                    // reset the count to 1; the move fails only when none are left to trade.
                    if (num_to_move > num_free_cells) {
                        if (num_free_reserves != 0) {
                            num_to_move = 1;
                            num_free_cells--;
                            num_free_reserves--;
                        }

                        if (num_to_move > num_free_cells)
                            return 128;

                    }
                }

                tmp_pos--;
                to_move--;
            }
        }

        // Foundations take only one card at a time, the top one.
        if (IS_TOP_OF_PILE(from, pos) == false)
            return 128;

        boolean legal = false;

        // An empty foundation accepts only the ace whose suit maps to it, and a non-empty one
        // needs the same suit and the next rank up.
        if (PILE_EMPTY(to)) {
            if (RANK(GET_CARD(from, pos)) == 1 && GET_FOUNDATION_POS(SUIT(GET_CARD(from, pos))) == to - 0)
                legal = true;
        } else if (SAME_SUIT(GET_CARD(from, pos), GET_CARD(to, 0)) && (RANK(GET_CARD(from, pos)) == RANK(GET_TOP_CARD(to)) + 1))
            legal = true;

        if (legal == true) {
            INFO_DIALOG_CONTROL__SINGLE_CLICK_USED_TO_MOVE_HOME();

            MOVE_CARDS(from, pos, to, 8);
            return 66;
        }

        return 128;
    }

    @Override
    public long customGetCardOffset(sPile pile, int pile_id, int pos) {
        // Only the dealt columns 8–15 fan their cards downward; every other pile stacks them in
        // place.
        if (pile_id >= 8 && pile_id <= 15)
            return card_spacing_y;

        return 0;
    }

    @Override
    public int customNewGame(boolean curgame_restored) {
        // A restored game keeps its scratch value so that the achievement check in
        // checkCustomAchievements still sees earlier moves.
        if (curgame_restored != true) {
            SET_SV(0, 0);
        }

        return 0;
    }

    @Override
    public int customScoringCardCount() {
        return HELPER__KLONDIKE_LIKE_SCORING(0, 3);
    }

    @Override
    public int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_num, int dest_pile_num, int desired_x_dir, int desired_y_dir) {
        return HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(-1, -1, src_pile_num, dest_pile_num, desired_x_dir, desired_y_dir);
    }
}
