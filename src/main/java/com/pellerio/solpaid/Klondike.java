/*
 * Implements Klondike solitaire on top of the shared solitaire base class. The constructor
 * registers 14 piles and deals them: 0–3 are foundations, 4 is the stock, 5 is the waste, 6 is a
 * holding pile for drawn cards, and 7–13 are the tableau. Per-deal state lives in the SV slots: 0
 * is flips remaining, 1 is flips so far, 2 is cycles counted, and 3–13 are cards per cycle. The
 * clickDown, clickUp and clickDouble methods move cards and return result codes. Option 0 selects
 * the draw and recycle style, which the private helpers and customNewGame read.
 */
package com.pellerio.solpaid;

class Klondike extends sCustomSolitaireGameBase {

    // data members
    private boolean compress_piles_irregularly;

    // constructor
    public Klondike(GS60_Applet gs60_applet) {
        super(gs60_applet);

        int[] oxn_4 = new int[] {66, 131, 150, 999999};
        int[] oxn_3 = new int[] {0, 140, 999999};
        int[] oxn_2 = new int[] {0, 99999999};

        // On screens under 81 units tall, runs of face-up tableau cards use half spacing (see
        // customGetCardOffset).
        compress_piles_irregularly = gs60_applet.dph_screen_h__use_macro_instead < 81;

        sLayoutInfo layout_info = new sLayoutInfo(14);
        layout_info.SetPileInfo( 0, new sPileInfo( 1, 3000,    0));
        layout_info.SetPileInfo( 1, new sPileInfo( 1, 4000,    0));
        layout_info.SetPileInfo( 2, new sPileInfo( 1, 5000,    0));
        layout_info.SetPileInfo( 3, new sPileInfo( 1, 6000,    0));
        layout_info.SetPileInfo( 4, new sPileInfo(65,    0,    0));
        layout_info.SetPileInfo( 5, new sPileInfo(160, 1000,   0));
        layout_info.SetPileInfo( 6, new sPileInfo(400, 1000,   0)); // holding pile for drawn cards
        layout_info.SetPileInfo( 7, new sPileInfo(66,    0, 1100));
        layout_info.SetPileInfo( 8, new sPileInfo(66, 1000, 1100));
        layout_info.SetPileInfo( 9, new sPileInfo(66, 2000, 1100));
        layout_info.SetPileInfo(10, new sPileInfo(66, 3000, 1100));
        layout_info.SetPileInfo(11, new sPileInfo(66, 4000, 1100));
        layout_info.SetPileInfo(12, new sPileInfo(66, 5000, 1100));
        layout_info.SetPileInfo(13, new sPileInfo(66, 6000, 1100));

        // The third value from the end of the flag argument depends on screen height: it is 1024
        // when the height is below 140 and 512 otherwise, OR'd with 0x8112.
        initialize(layout_info, CreateLayout(), 1, 7000, 3700, 0, 2, 1, 7, 24,  23,
            145, 210, 1, 1, 25, (gs60_applet.dph_screen_h__use_macro_instead < 140 ? 1024 : 512) | 0x8112, oxn_3, oxn_2, oxn_4,
            4, 1000, -200, -5, -25, 100, 0);

        // The default positions above already match the left-hand branch of ChangeLayout, so it
        // only needs to run for the right-adjusted layout.
        if(gs60_applet.layout_right_adjustify) { ChangeLayout(); }

        SET_HOME_PILE(4);
        for(int i=0; i<=3; i++)
            SET_PILE_HOTKEY_DATA(i, i==0, 0, 1, 57, 0, 1500, -1, 0);
        for(int i=7; i<=13; i++)
            SET_PILE_HOTKEY_DATA(i, true, 0, 2, i-7+49, 0, 0, -1, 0);
        SET_PILE_HOTKEY_DATA(4, true, 0, 1, 48, 0, 0, -1, 0);
        SET_PILE_HOTKEY_DATA(5, true, 0, 1, 42, 0, 300, -1, 0);
        SET_PILE_HOTKEY_DATA(6, false, 0, 1, 42, 0, 300, -1, 0);

        SYSOPT_HOTKEY_INTERFACE = true;
        SET_PILE_TEXT(0, '$');
        SET_PILE_TEXT(1, '%');
        SET_PILE_TEXT(2, '^');
        SET_PILE_TEXT(3, '&');

        autodeal__starting_pile = 4;
    }

    private sLayout CreateLayout() {
        sLayout layout = new sLayout(14, 14, 1);

        // Only the face-up flag of these template cards matters here.
        sCard facedown = new sCard((byte) 0, (byte) 0, false);
        sCard faceup = new sCard((byte) 0, (byte) 0, true);

        // Deals 24 stock cards plus 0+1+…+6 face-down and 7 face-up tableau cards, 52 in total.
        layout.AddCards(4, 24, facedown);
        for(int i=0; i<7; i++) {
            layout.AddCards(i + 7, i, facedown);
            layout.AddCards(i + 7, 1, faceup);
        }

        return layout;
    }

    /**
     * Style 0 allows unlimited recycles. The other styles need a nonzero SV 0, so style 2 (which
     * starts at 0) never recycles.
     */
    private boolean canFlipUpPileAgain() {
        boolean result = false;

        int opt_klondike_style = GET_OPT(0);
        if(opt_klondike_style == 0) {
            // unlimited
            result = true;

        } else {
            int sv_flips_remaining = GET_SV(0);
            if(sv_flips_remaining != 0)
                result = true;
        }

        return result;
    }

    /**
     * Styles 0 and 1 draw three cards, and styles 2 and 3 draw one.
     */
    private boolean flipThreeAtATime() {
        int opt_klondike_style = GET_OPT(0);
        return opt_klondike_style == 0 || opt_klondike_style == 1;
    }

    /**
     * Returns every waste card to the stock face down, one at a time from the waste top. The
     * counter is decremented, and shown as a digit on the stock, only in limited styles.
     */
    private void flipUpPile() {
        int opt_klondike_style = GET_OPT(0);
        if(opt_klondike_style != 0) {
            int new_sv_flips_remaining = GET_SV(0);
            new_sv_flips_remaining--;
            SET_SV(0, new_sv_flips_remaining);
            SET_PILE_TEXT(4, (char) ('0' + new_sv_flips_remaining));
        }

        int new_flips_count = GET_SV(1);
        new_flips_count++;
        SET_SV(1, new_flips_count);

        while(!PILE_EMPTY(5)) {
            MOVE_CARDS(5, NUM_CARDS(5) - 1, 4, 0);
            TURN_FACE_DOWN(GET_TOP_CARD(4));
        }
    }

    /**
     * Fills four consecutive entries, one per play mode, and returns the next free index. The
     * caller must supply at least index+4 entries.
     */
    public static int initStatStructure(sStats[] stats, int index) {
        stats[index].game_name = 7;
        stats[index].play_mode_name = 26;
        stats[index].game_id = 1;
        index++;
        stats[index].game_name = 7;
        stats[index].play_mode_name = 27;
        stats[index].game_id = 1;
        index++;
        stats[index].game_name = 7;
        stats[index].play_mode_name = 28;
        stats[index].game_id = 1;
        index++;
        stats[index].game_name = 7;
        stats[index].play_mode_name = 29;
        stats[index].game_id = 1;
        index++;
        return index;
    }

    /**
     * Mirrors the top row: right-adjusted puts the foundations at the left and the stock at the
     * far right. The waste and holding piles always share a position, and the tableau row is the
     * same either way.
     */
    public void ChangeLayout() {
        if(applet.layout_right_adjustify) {
            layout_info.GetPileInfo(0).SetPixelXY(0, 0);
            layout_info.GetPileInfo(1).SetPixelXY(1000, 0);
            layout_info.GetPileInfo(2).SetPixelXY(2000, 0);
            layout_info.GetPileInfo(3).SetPixelXY(3000, 0);
            layout_info.GetPileInfo(4).SetPixelXY(6000, 0);             // home
            layout_info.GetPileInfo(5).SetPixelXY(4000, 0);             // waste
            layout_info.GetPileInfo(6).SetPixelXY(4000, 0);             // holding pile
        } else {
            layout_info.GetPileInfo(0).SetPixelXY(3000, 0);
            layout_info.GetPileInfo(1).SetPixelXY(4000, 0);
            layout_info.GetPileInfo(2).SetPixelXY(5000, 0);
            layout_info.GetPileInfo(3).SetPixelXY(6000, 0);
            layout_info.GetPileInfo(4).SetPixelXY(0, 0);                // home
            layout_info.GetPileInfo(5).SetPixelXY(1000, 0);             // waste
            layout_info.GetPileInfo(6).SetPixelXY(1000, 0);             // holding pile
        }
        layout_info.GetPileInfo(7).SetPixelXY(0, 1100);
        layout_info.GetPileInfo(8).SetPixelXY(1000, 1100);
        layout_info.GetPileInfo(9).SetPixelXY(2000, 1100);
        layout_info.GetPileInfo(10).SetPixelXY(3000, 1100);
        layout_info.GetPileInfo(11).SetPixelXY(4000, 1100);
        layout_info.GetPileInfo(12).SetPixelXY(5000, 1100);
        layout_info.GetPileInfo(13).SetPixelXY(6000, 1100);
    }

    /**
     * Charges 5 points per earlier cycle for each scored card, returned as a penalty. For example,
     * with SV2=2, SV3=10, SV4=5 and a card count of 20: 0×10 + 5×5 = 25 over 15 cards, plus
     * 2×5×(20−15) = 50, so it returns −75.
     */
    public int ExtraCustomScoring() {
        int score = 0;
        int card_count = 0;

        // sv = [0] flips remaining, [1] number of flips so far, [2] number of recycles counted, [3...13] number of cards counted per recycle
        int sv_pileflip = GET_SV(2);                // how many flips has this deal had?

        for(int i=0; i<sv_pileflip; i++) {
            int sv_cardcycle = GET_SV(i+3);         // how many cards were counted with this cycle count
            score += (i * 5) * sv_cardcycle;
            card_count += sv_cardcycle;
        }

        // Cards not yet assigned to any finished cycle are charged at the current cycle's rate.
        score += (sv_pileflip * 5) * (customScoringCardCount() - card_count);

        return -score;
    }

    /**
     * Moves cards just drawn into the holding pile onto the waste. Earlier waste cards are turned
     * face down first, so only the new draw is face up and fanned by customGetCardOffset.
     */
    public int autoMoveOpportunity() {
        if(NUM_CARDS(6) > 0) {
            for(int i=0; i<NUM_CARDS(5); i++) {
                TURN_FACE_DOWN(GET_CARD(5, i));
            }
            while(!PILE_EMPTY(6))
                MOVE_CARDS(6, 0, 5, 0);
        }

        int result = 0;

        // The auto-win check is skipped while the waste holds more than one draw's worth of cards.
        if(NUM_CARDS(5) > (flipThreeAtATime() ? 3 : 1)) {
            return 0;
        }

        // auto-win results
        result = HELPER__KLONDIKE_LIKE_WIN_DETECTION(0, 3, 1);

        return result;
    }

    /**
     * Pile 6 is never a cursor stop. With nothing held in easy play, the stock is allowed only
     * when it can be recycled, and empty piles and foundations are skipped. While holding cards,
     * the stock is excluded, and the waste is allowed only when the cards came from it.
     */
    public boolean canCursorBeHere(int pile_number, int src_pile, boolean easy_play) {
        if(pile_number == 6)
            return false;

        // cant select an empty pile (unless it is a stock that can be recycled), or a foundation
        if(src_pile < 0) {
            if(easy_play) {
                if(pile_number == 4 && canFlipUpPileAgain())
                    return true;

                if(PILE_EMPTY(pile_number))
                    return false;

                if(pile_number >= 0 && pile_number <= 3)
                    return false;
            }
        } else {
            if(pile_number == 4)
                return false;
            if(pile_number == 5 && src_pile != 5)
                return false;
        }

        return true;
    }

    public void checkCustomAchievements() {
        if(gamewon)
            applet.incrementAchievement(918);

        // The second achievement needs a win with fewer than three stock recycles (SV 1).
        if(gamewon && GET_SV(1) < 3)
            applet.incrementAchievement(919);

        // win at least one game
        if(gamewon) {
            int bit_number = 0 + 0;
            if((applet.achievements_mask_win_each_game_once & (1 << bit_number)) == 0)
                applet.achievements_mask_win_each_game_once |= 1 << bit_number;
        }

        // win at least one game of every mode
        if(gamewon) {
            int game_mode = GET_OPT(0);

            // Each option-0 style sets its own bit, so the mask collects every mode won at least
            // once.
            int bit_number = 0 + game_mode;
            if((applet.achievements_mask_win_every_game_mode_once & (1 << bit_number)) == 0)
                applet.achievements_mask_win_every_game_mode_once |= 1 << bit_number;
        }
    }

    /**
     * Only the top card of the waste or a tableau pile can be sent home. An ace goes to its suit's
     * foundation, and any other card goes to a foundation of the same suit whose top rank is
     * exactly one lower.
     */
    public int clickDouble(int pile_clicked, int card_clicked) {
        int result = 132;
        if(pile_clicked <= 4) { return result; }

        if(!IS_TOP_OF_PILE(pile_clicked, card_clicked)) { return result; }

        // auto-move to a foundation if possible
        if(RANK(GET_CARD(pile_clicked, card_clicked)) == 1) {
            INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();
            SLIDE_CARDS(pile_clicked, GET_FOUNDATION_POS(SUIT(GET_CARD(pile_clicked, card_clicked))), 1, 33,
                (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
            // The waste top is turned face up again, and the source pile is re-slid onto itself
            // after the move.
            if(!PILE_EMPTY(5))
                TURN_FACE_UP(GET_TOP_CARD(5));
            if(!PILE_EMPTY(pile_clicked))
                SLIDE_CARDS(pile_clicked, pile_clicked, 1, 1, 1 << 14, 0);
            result = 66;
        } else {
            for(int i=0; i<=3; i++) {
                if(!PILE_EMPTY(i))
                    if(SAME_SUIT(GET_TOP_CARD(i), GET_CARD(pile_clicked, card_clicked)))
                        if(RANK(GET_TOP_CARD(i)) + 1 == RANK(GET_CARD(pile_clicked, card_clicked))) {
                            INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();
                            SLIDE_CARDS(pile_clicked, i, 1, 33,
                                (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
                            if(!PILE_EMPTY(5))
                                TURN_FACE_UP(GET_TOP_CARD(5));
                            if(!PILE_EMPTY(pile_clicked))
                                SLIDE_CARDS(pile_clicked, pile_clicked, 1, 1, 1 << 14, 0);
                            return 66;
                        }
            }
        }

        return result;
    }

    /**
     * Clicks on foundations are refused. A stock click recycles or draws and returns 68. An empty
     * pile, or a waste card below the top, returns 132. Anything else returns 32.
     */
    public int clickDown(int pile_clicked, int card_clicked) {
        int result = 132;
        if(pile_clicked <= 3) { return result; }

        if(pile_clicked == 4) {
            // click on stock
            if(PILE_EMPTY(4)) {
                // recycle
                if(canFlipUpPileAgain()) {
                    // count the cards already assigned to earlier cycles
                    int total_seen = 0;
                    int sv_pileflip = GET_SV(2);
                    for(int i=0; i<sv_pileflip; i++) {
                        int sv_cardcycle = GET_SV(i + 3);
                        total_seen += sv_cardcycle;
                    }
                    int sv_cardcycle = GET_SV(sv_pileflip + 3);
                    sv_cardcycle += customScoringCardCount() - total_seen;                  // the remaining cards are assigned to this cycle
                    SET_SV(sv_pileflip + 3, sv_cardcycle);
                    sv_pileflip++;
                    // The cap of 10 keeps the slot index at or below 13, the last slot cleared in
                    // customNewGame.
                    if(sv_pileflip > 10)
                        sv_pileflip = 10;
                    SET_SV(2, sv_pileflip);

                    flipUpPile();
                    result = 68;


                } else {
                    result = 132;
                }
            } else {
                // draw
                int flip_count = 1;

                // Three-card styles draw up to three cards, and the draw is always limited to the
                // cards left in the stock.
                if(flipThreeAtATime()) {
                    flip_count = NUM_CARDS(4);
                    if(flip_count > 3)
                        flip_count = 3;
                }

                if(flip_count > NUM_CARDS(4))
                    flip_count = NUM_CARDS(4);

                for(int j=0; j<flip_count; j++) {
                    // Drawn cards go to the holding pile, and autoMoveOpportunity later moves them
                    // onto the waste.
                    SLIDE_CARDS(4, 6, 1, 1,
                        (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
                }

                result = 68;
            }
        } else if(PILE_EMPTY(pile_clicked)) {
            return result;
        }

        else if(pile_clicked == 5 && !IS_TOP_OF_PILE(5, card_clicked)) {
            // only the top card of the waste can be taken
            return result;
        }

        else {
            // dragged a card
            result = 32;
        }

        return result;
    }

    /**
     * Checks run in order: the source pile, a target of 6, a face-down card, a stock or waste
     * target, and a waste card below the top. After that come the foundation, king-to-empty and
     * alternating-descending rules.
     */
    public int clickUp(int pile_clicked, int card_clicked, int target_pile) {
        int result = 132;
        if(pile_clicked <= 4) { return result; }

        // cant drop onto the holding pile
        if(target_pile == 6) {
            return 132;
        }

        if(FACE_DOWN(GET_CARD(pile_clicked, card_clicked))) {
            return 132;
        }

        // cant drop onto the stock or waste
        if(target_pile == 4 || target_pile == 5) { return 128; }
        if(pile_clicked == 5 && !IS_TOP_OF_PILE(pile_clicked, card_clicked)) { return 132; }

        // moving to a foundation?
        if(target_pile <= 3) {
            if(!IS_TOP_OF_PILE(pile_clicked, card_clicked)) { return 128; }		// this can only move one card

            // check foundation rules
            boolean target_pile_ok = false;
            if(PILE_EMPTY(target_pile)) {
                target_pile_ok = RANK(GET_CARD(pile_clicked, card_clicked)) == 1 && GET_FOUNDATION_POS(SUIT(GET_CARD(pile_clicked, card_clicked))) == target_pile - 0;
            } else {
                // The suit is compared with the foundation's bottom card. The rank must be exactly
                // one above the top card.
                target_pile_ok = SAME_SUIT(GET_CARD(pile_clicked, card_clicked), GET_CARD(target_pile, 0)) &&
                    RANK(GET_CARD(pile_clicked, card_clicked)) == RANK(GET_TOP_CARD(target_pile)) + 1;
            }
            if(!target_pile_ok)
                return 128;

            // conditions met, do it
            INFO_DIALOG_CONTROL__SINGLE_CLICK_USED_TO_MOVE_HOME();
            MOVE_CARDS(pile_clicked, card_clicked, target_pile, 32);
            if(!PILE_EMPTY(5))
                TURN_FACE_UP(GET_TOP_CARD(5));
            if(!PILE_EMPTY(pile_clicked))
                SLIDE_CARDS(pile_clicked, pile_clicked, 1, 1, 1 << 14, 0);
            result = 66;
        }

        // king to empty tableau?
        else if(RANK(GET_CARD(pile_clicked, card_clicked)) == 13) {
            if(PILE_EMPTY(target_pile)) {
                MOVE_CARDS(pile_clicked, card_clicked, target_pile, 0);
                if(!PILE_EMPTY(5))
                    TURN_FACE_UP(GET_TOP_CARD(5));
                if(!PILE_EMPTY(pile_clicked))
                    SLIDE_CARDS(pile_clicked, pile_clicked, 1, 1, 1 << 14, 0);
                result = 64;
            } else
                result = 128;
        }

        // cant put something on an empty pile
        else if(PILE_EMPTY(target_pile))
            result = 128;

        // can only place on opposite color card
        else if(SAME_COLOR(GET_CARD(pile_clicked, card_clicked), GET_TOP_CARD(target_pile)))
            result = 128;

        // exact ordering check
        else {
            // The moving card must be one rank below the target's top card. For example, a 6 fits
            // only on a 7.
            if(RANK(GET_CARD(pile_clicked, card_clicked)) + 1 != RANK(GET_TOP_CARD(target_pile)))
                result = 128;
            else {
                MOVE_CARDS(pile_clicked, card_clicked, target_pile, 0);
                if(!PILE_EMPTY(5))
                    TURN_FACE_UP(GET_TOP_CARD(5));
                if(!PILE_EMPTY(pile_clicked))
                    SLIDE_CARDS(pile_clicked, pile_clicked, 1, 1, 1 << 14, 0);
                result = 64;
            }
        }

        return result;
    }

    /**
     * Packs the x offset into the high 32 bits and the y offset into the low bits. Face-up cards
     * in the waste and holding piles shift right by 6553. Tableau cards use full spacing, or half
     * spacing for face-down cards and, on small screens, for a face-up card that follows another
     * face-up card.
     */
    public long customGetCardOffset(sPile p_pile, int pile_number, int card_number) {
        int x = 0;
        int y = 0;

        if(pile_number == 5 || pile_number == 6) {
            if(FACE_UP(GET_CARD(pile_number, card_number)))
                x = 2457 + 4096;
        } else if(pile_number >= 7 && pile_number <= 13) {
            if(FACE_UP(p_pile.GET_CARD(card_number)))
                y = compress_piles_irregularly && card_number != 0 && FACE_UP(p_pile.GET_CARD(card_number - 1)) ? card_spacing_y >> 1 : card_spacing_y;
            else
                y = card_spacing_y >> 1;
        }

        return (((long) x) << 32) + y;
    }

    public int customNewGame(boolean resume_flag) {
        // A resumed game keeps its saved SV values and only refreshes the stock label.
        if(!resume_flag) {
            // reset flip count
            SET_SV(1, 0);

            // reset pileflip data
            SET_SV(2, 0);
            for(int i=0; i<11; i++)
                SET_SV(i + 3, 0);

            switch(GET_OPT(0)) {
                case 0:
                    // 99 is treated as a sentinel. flipUpPile never decrements it in style 0, and
                    // customUndoRedo shows '~' for it.
                    SET_SV(0, 99);      // unlimited flips
                    break;
                case 1:
                    SET_SV(0, 2);
                    break;
                case 2:
                    SET_SV(0, 0);
                    break;
                case 3:
                    SET_SV(0, 1);
                    break;
            }
        }

        customUndoRedo();
        return GET_OPT(0);
    }

    public int customScoringCardCount() {
        return HELPER__KLONDIKE_LIKE_SCORING(0, 3);
    }

    /**
     * Shows the remaining recycles as a single digit on the stock, or '~' for the unlimited
     * sentinel.
     */
    public void customUndoRedo() {
        int sv_flips_remaining = GET_SV(0);
        if(sv_flips_remaining != 99) {
            SET_PILE_TEXT(4, (char) ('0' + sv_flips_remaining));
        } else {
            SET_PILE_TEXT(4, (char) ('~'));
        }
    }

    public int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_num, int dest_pile_num, int desired_x_dir, int desired_y_dir) {
        // Delegates to the shared helper, passing 5 and −1 as pile parameters.
        return HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(5, -1, src_pile_num, dest_pile_num, desired_x_dir, desired_y_dir);
    }

};
