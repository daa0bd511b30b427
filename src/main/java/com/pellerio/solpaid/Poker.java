/*
 * Plays a poker-solitaire game on a five-by-five grid of field piles 0–24, fed one card at a time
 * from stock pile 25, with pile 26 as the autodeal pile. A click on an empty field pile slides the
 * next stock card there. Once the row or column through that pile holds five cards, createTempHand
 * gathers and sorts their top cards and checkResult ranks them, bumping one of nine hand counters.
 * customScoringCardCount turns the counters into points, while clickDown leaves the piles to
 * sparkle in fields that autoMoveOpportunity reads on its next call. The counters only grow by
 * increments, so undo and redo reset them and rescan every full line on the board.
 */
package com.pellerio.solpaid;

class Poker extends sCustomSolitaireGameBase {
    /**
     * Result code of the last check: checkResult sets 2 for a scoring hand and 64 for none, and
     * clickDown returns it as the click result.
     */
    private int legal_flag;

    /**
     * Hand counters, one per category; each scored line adds exactly one, and
     * customScoringCardCount weights them into points.
     */
    private int num_of_royal_flush;
    private int num_of_straight_flush;
    private int num_of_four_kind;
    private int num_of_full_house;
    private int num_of_flush;
    private int num_of_straight;
    private int num_of_three_kind;
    private int num_of_two_pairs;
    private int num_of_one_pair;

    /**
     * Set as side effects of isHandComplete and read right afterwards by its callers to decide
     * which of the two lines to score.
     */
    private boolean hand_in_row;
    private boolean hand_in_col;
    /**
     * Working hand shared by createTempHand, which fills and sorts it, and checkResult, which
     * reads it; the two must be called in that order.
     */
    sCard temp_hand[] = new sCard[5];
    /**
     * Reused text buffers: temp_sb collects one line's hand text, and result_sb assembles the
     * whole dialog message in clickDown.
     */
    private StringBuffer temp_sb = new StringBuffer(255);
    private StringBuffer result_sb = new StringBuffer(255);

    /**
     * Pending sparkle set by clickDown and consumed by autoMoveOpportunity; -1 means there is
     * nothing to sparkle.
     */
    private int sparkle__pile;
    private boolean sparkle__row;
    private boolean sparkle__col;

    public Poker(GS60_Applet applet_to_use) {
        super(applet_to_use);

        int[] priority_piles_down = {0,
                0,
                999999};

        int[] priority_piles_up = {0,
                0,
                999999};

        // Piles 0–24 form the grid, five per row at 1050-unit steps, so pile n sits in row n/5 and
        // column n%5; pile 25 is the stock and pile 26 the autodeal pile.
        sLayoutInfo temp_layout_info = new sLayoutInfo(26 + 1);

        temp_layout_info.SetPileInfo(0, new sPileInfo(1, 1050, 0));
        temp_layout_info.SetPileInfo(1, new sPileInfo(1, 2100, 0));
        temp_layout_info.SetPileInfo(2, new sPileInfo(1, 3150, 0));
        temp_layout_info.SetPileInfo(3, new sPileInfo(1, 4200, 0));
        temp_layout_info.SetPileInfo(4, new sPileInfo(1, 5250, 0));
        temp_layout_info.SetPileInfo(5, new sPileInfo(1, 1050, 1050));
        temp_layout_info.SetPileInfo(6, new sPileInfo(1, 2100, 1050));
        temp_layout_info.SetPileInfo(7, new sPileInfo(1, 3150, 1050));
        temp_layout_info.SetPileInfo(8, new sPileInfo(1, 4200, 1050));
        temp_layout_info.SetPileInfo(9, new sPileInfo(1, 5250, 1050));
        temp_layout_info.SetPileInfo(10, new sPileInfo(1, 1050, 2100));
        temp_layout_info.SetPileInfo(11, new sPileInfo(1, 2100, 2100));
        temp_layout_info.SetPileInfo(12, new sPileInfo(1, 3150, 2100));
        temp_layout_info.SetPileInfo(13, new sPileInfo(1, 4200, 2100));
        temp_layout_info.SetPileInfo(14, new sPileInfo(1, 5250, 2100));
        temp_layout_info.SetPileInfo(15, new sPileInfo(1, 1050, 3150));
        temp_layout_info.SetPileInfo(16, new sPileInfo(1, 2100, 3150));
        temp_layout_info.SetPileInfo(17, new sPileInfo(1, 3150, 3150));
        temp_layout_info.SetPileInfo(18, new sPileInfo(1, 4200, 3150));
        temp_layout_info.SetPileInfo(19, new sPileInfo(1, 5250, 3150));
        temp_layout_info.SetPileInfo(20, new sPileInfo(1, 1050, 4200));
        temp_layout_info.SetPileInfo(21, new sPileInfo(1, 2100, 4200));
        temp_layout_info.SetPileInfo(22, new sPileInfo(1, 3150, 4200));
        temp_layout_info.SetPileInfo(23, new sPileInfo(1, 4200, 4200));
        temp_layout_info.SetPileInfo(24, new sPileInfo(1, 5250, 4200));

        temp_layout_info.SetPileInfo(25, new sPileInfo(64, 0, 0));
        temp_layout_info.SetPileInfo(26, new sPileInfo(76, 3125, 732805821));

        initialize(temp_layout_info, CreateLayout(), 1, 6250, 5200, 0, 0, 16, 22, 90, 89, 873, 916, 0, 0, 40, 272448, priority_piles_down, priority_piles_up, null, 0, 1000, -200, 0, -25, 10, 0);
        // initialize places the default layout; the right-adjusted variant is applied afterwards
        // by moving the piles.
        if (applet_to_use.layout_right_adjustify) {
            ChangeLayout();
        }

        //// Specify pile to check if cards come from the autodeal pile...
        autodeal__starting_pile = 26;

    }

    private sLayout CreateLayout() {
        sLayout temp_layout = new sLayout(26 + 1, 1, 1);
        sCard temp_card = new sCard((byte) 0, (byte) 0, false);
        sCard temp_card_up = new sCard((byte) 0, (byte) 0, true);

        // Pile 26 and pile 25 are filled with template cards, and pile 25 gets one face-up card
        // added last.
        temp_layout.AddCards(26, 26 + 1, temp_card);
        temp_layout.AddCards(25, 24, temp_card);
        temp_layout.AddCards(25, 1, temp_card_up);

        return temp_layout;
    }

    // Scores every complete row and column by walking the diagonal piles.
    private void checkAllFieldPiles() {
        // Stepping by 6 visits the diagonal piles 0, 6, 12, 18 and 24, each in a different row and
        // column, so every row and column is checked exactly once.
        for (int i = 0; i <= 24; i += 6) {
            if (!isHandComplete(i))
                continue;
            if (hand_in_row) {
                createTempHand(i, true);
                // Passing false counts the hand without appending any message text.
                checkResult(false);
            }
            if (hand_in_col) {
                createTempHand(i, false);
                checkResult(false);
            }
        }
    }

    private void checkResult(boolean show_message) {
        int k;
        int temp_result;

        legal_flag = 2;

        //Straight or Flush
        temp_result = 1;
        // The hand is sorted ascending, so a straight means each rank is one below the next. The
        // single exception lets A,10,J,Q,K (ranks 1,10,11,12,13) pass at k = 0. Any pair breaks
        // the chain, so hands with duplicates never count as straights.
        for (k = 0; k < 4; ++k) {
            if ((RANK(temp_hand[k]) != RANK(temp_hand[k + 1]) - 1) &&
                    !(k == 0 && RANK(temp_hand[0]) == 1 && RANK(temp_hand[1]) == 10)) {
                temp_result = 0;
                break;
            }
        }
        if (temp_result != 0) {
            int temp_result2 = 1;
            for (k = 0; k < 4; ++k) {
                if (SUIT(temp_hand[k]) != SUIT(temp_hand[k + 1])) {
                    temp_result2 = 0;
                    break;
                }
            }
            if (temp_result2 != 0) {
                // Among straights, only the ace-high one starts with 1 followed by 10, which marks
                // the royal flush.
                if (RANK(temp_hand[0]) == 1 && RANK(temp_hand[1]) == 10) {
                    ++num_of_royal_flush;
                    if (show_message) {
                        applet.external_text_mgr.AppendStringBuffer(temp_sb, 0, 93);
                    }
                    return;
                }
                ++num_of_straight_flush;
                if (show_message) {
                    applet.external_text_mgr.AppendStringBuffer(temp_sb, 0, 94);
                }
                return;
            }
            ++num_of_straight;
            if (show_message) {
                applet.external_text_mgr.AppendStringBuffer(temp_sb, 0, 98);
            }
            return;
        }

        //4 of a kind
        for (int m = 0; m < 2; ++m) {
            temp_result = 0;
            for (k = 0; k < 5; ++k) {
                if (RANK(temp_hand[m]) == RANK(temp_hand[k])) {
                    ++temp_result;
                }
            }
            if (temp_result == 4) {
                ++num_of_four_kind;
                if (show_message) {
                    applet.external_text_mgr.AppendStringBuffer(temp_sb, 0, 95);
                }
                return;
            }
        }

        //Full House
        temp_result = 0;
        // Counts rank changes between neighbours. Exactly one change means two rank groups, and
        // because four of a kind (also one change) has already returned, only a 3+2 full house
        // remains.
        for (k = 0; k < 4; ++k) {
            if (RANK(temp_hand[k]) != RANK(temp_hand[k + 1])) {
                ++temp_result;
            }
        }
        if (temp_result == 1) {
            ++num_of_full_house;
            if (show_message) {
                applet.external_text_mgr.AppendStringBuffer(temp_sb, 0, 96);
            }
            return;
        }

        //Flush
        temp_result = 1;
        for (k = 0; k < 4; ++k) {
            if (SUIT(temp_hand[k]) != SUIT(temp_hand[k + 1])) {
                temp_result = 0;
                break;
            }
        }
        if (temp_result != 0) {
            ++num_of_flush;
            if (show_message) {
                applet.external_text_mgr.AppendStringBuffer(temp_sb, 0, 97);
            }
            return;
        }

        //3 of a kind
        for (int m = 0; m < 3; ++m) {
            if (RANK(temp_hand[m]) == RANK(temp_hand[m + 1])) {
                if (RANK(temp_hand[m + 1]) == RANK(temp_hand[m + 2])) {
                    ++num_of_three_kind;
                    if (show_message) {
                        applet.external_text_mgr.AppendStringBuffer(temp_sb, 0, 99);
                    }
                    return;
                }
            }
        }

        //two pair
        temp_result = 0;
        // With trips and full houses already excluded, two equal neighbour pairs mean two pairs
        // (e.g. 3,3,7,9,9) and one means a single pair.
        for (k = 0; k < 4; ++k) {
            if (RANK(temp_hand[k]) == RANK(temp_hand[k + 1])) {
                ++temp_result;
            }
        }
        if (temp_result == 2) {
            ++num_of_two_pairs;
            if (show_message) {
                applet.external_text_mgr.AppendStringBuffer(temp_sb, 0, 100);
            }
            return;
        }
        //one pair
        else if (temp_result == 1) {
            ++num_of_one_pair;
            if (show_message) {
                applet.external_text_mgr.AppendStringBuffer(temp_sb, 0, 101);
            }
            return;
        }

        // no poker hand
        legal_flag = 64;
    }

    /**
     * Collects the top cards of the row or column through pile. A row steps by 1 and a column by
     * 5; e.g. the column through pile 13 reads piles 3, 8, 13, 18 and 23. The five cards are then
     * selection-sorted by rank so checkResult can compare neighbours.
     */
    private void createTempHand(int pile, boolean is_row) {
        int k, l, cur_pile;
        sCard vTemp;

        if (is_row) {
            cur_pile = getStartPilenumRow(pile);
        } else {
            cur_pile = getStartPilenumCol(pile);
        }
        for (k = 0; k < 5; ++k) {
            temp_hand[k] = GET_TOP_CARD(cur_pile);
            if (is_row) {
                cur_pile++;
            } else {
                cur_pile += 5;
            }
        }

        // sort the hand by rank
        for (k = 0; k < 4; ++k) {
            l = k;
            for (int n = k + 1; n < 5; ++n) {
                if (RANK(temp_hand[n]) < RANK(temp_hand[l])) {
                    l = n;
                }
            }
            vTemp = temp_hand[k];
            temp_hand[k] = temp_hand[l];
            temp_hand[l] = vTemp;
        }
    }


    /**
     * Top pile of the column: pile 13 gives 3.
     */
    private int getStartPilenumCol(int pile) {
        return pile % 5;
    }

    /**
     * Leftmost pile of the row: pile 13 gives 10.
     */
    private int getStartPilenumRow(int pile) {
        return (pile / 5) * 5;
    }

    /**
     * Fills one stats slot for this game and returns the next free slot index.
     */
    public static int initStatStructure(sStats[] stats, int stats_struct_pos) {

        //////// Poker ///////////////////////////////////////////////

        stats[stats_struct_pos].game_name = 22;
        stats[stats_struct_pos].play_mode_name = -1;
        stats[stats_struct_pos].game_id = 16;

        ///////////////////////////////////////////////////////////////

        return stats_struct_pos + 1;
    }

    /**
     * Tests whether the row and the column through pile are full, storing each answer in
     * hand_in_row and hand_in_col. The column bound start + 21 covers exactly five piles, e.g. 4,
     * 9, 14, 19 and 24.
     */
    private boolean isHandComplete(int pile) {
        hand_in_row = true;
        hand_in_col = true;
        for (int n = getStartPilenumRow(pile); n < getStartPilenumRow(pile) + 5; ++n) {
            if (PILE_EMPTY(n)) {
                hand_in_row = false;
                break;
            }
        }
        for (int m = getStartPilenumCol(pile); m < getStartPilenumCol(pile) + 21; m += 5) {
            if (PILE_EMPTY(m)) {
                hand_in_col = false;
                break;
            }
        }

        return (hand_in_row || hand_in_col);
    }

    /**
     * Starts sparkle particles at the pile's pixel position, shifted by the canvas offset.
     */
    private void sparklePile(int pile) {
        SparkleConstructParticles(layout_info.GetPileInfo(pile).GetPixelX() + applet.proj_canvas.xoff, layout_info.GetPileInfo(pile).GetPixelY() + applet.proj_canvas.yoff);
    }

    // ***************
    // Positions the piles for the left or right adjusted layout.
    // ***************
    @Override
    public void ChangeLayout() {
        int i;

        // Right-adjusted puts the grid at x 0–4200 with the stock at 5250; otherwise the grid sits
        // at 1050–5250 with the stock at 0. Pile 26 is placed the same way in both.
        if (applet.layout_right_adjustify) {
            for (i = 0; i < 5; ++i) {
                layout_info.GetPileInfo(i * 5 + 0).SetPixelXY(0, i * 1050 + 0);
                layout_info.GetPileInfo(i * 5 + 1).SetPixelXY(1050, i * 1050 + 0);
                layout_info.GetPileInfo(i * 5 + 2).SetPixelXY(2100, i * 1050 + 0);
                layout_info.GetPileInfo(i * 5 + 3).SetPixelXY(3150, i * 1050 + 0);
                layout_info.GetPileInfo(i * 5 + 4).SetPixelXY(4200, i * 1050 + 0);
            }

            layout_info.GetPileInfo(25).SetPixelXY(5250, 0);
            layout_info.GetPileInfo(26).SetPixelXY(3125, 732805821);
        } else {
            for (i = 0; i < 5; ++i) {
                layout_info.GetPileInfo(i * 5 + 0).SetPixelXY(1050, i * 1050 + 0);
                layout_info.GetPileInfo(i * 5 + 1).SetPixelXY(2100, i * 1050 + 0);
                layout_info.GetPileInfo(i * 5 + 2).SetPixelXY(3150, i * 1050 + 0);
                layout_info.GetPileInfo(i * 5 + 3).SetPixelXY(4200, i * 1050 + 0);
                layout_info.GetPileInfo(i * 5 + 4).SetPixelXY(5250, i * 1050 + 0);
            }

            layout_info.GetPileInfo(25).SetPixelXY(0, 0);
            layout_info.GetPileInfo(26).SetPixelXY(3125, 732805821);
        }
    }

    @Override
    public int autoMoveOpportunity() {

        // Sparkles deferred from clickDown are drawn here and then cleared.
        if (sparkle__pile >= 0) {
            if (sparkle__col) {
                int temp_pile = getStartPilenumCol(sparkle__pile);
                for (int m = 0; m < 5; ++m) {
                    sparklePile(m * 5 + temp_pile);
                }
            }
            if (sparkle__row) {
                int temp_pile = getStartPilenumRow(sparkle__pile);
                for (int m = 0; m < 5; ++m) {
                    // When both lines scored, the column pass already sparkled the clicked pile,
                    // so the row pass skips it.
                    if (sparkle__col && sparkle__pile == temp_pile + m)
                        continue;
                    sparklePile(temp_pile + m);
                }
            }
            sparkle__pile = -1;
        }

        // Once the stock is empty and no dialog is open, the return value depends on whether the
        // overall score reaches 2000; otherwise 0 is returned.
        if (PILE_EMPTY(25) && applet.dialogs.size() == 0) {
            if (Scoring_DetermineOverallScore() >= 2000) {
                return (16);
            } else {
                return (8);
            }
        } else {
            return 0;
        }
    }

    @Override
    public boolean canCursorBeHere(int pile, int src_pile, boolean easy_play) {
        // The cursor may rest only on grid piles 0–24.
        if (pile == 26) {
            return false;
        }

        return (pile != 25);
    }

    @Override
    public void checkCustomAchievements() {
        // A win increments one achievement and sets bit 15 in both per-game win masks; a win with
        // at least one royal flush also increments another achievement.
        if (gamewon) {
            applet.incrementAchievement(943);
        }

        if (gamewon) {
            if ((applet.achievements_mask_win_each_game_once & (1 << 15)) == 0) {
                applet.achievements_mask_win_each_game_once |= (1 << 15);
            }
        }

        if (gamewon) {
            if ((applet.achievements_mask_win_every_game_mode_once & (1 << 15)) == 0) {
                applet.achievements_mask_win_every_game_mode_once |= (1 << 15);
            }
        }

        if (gamewon && num_of_royal_flush > 0) {
            applet.incrementAchievement(944);
        }
    }

    @Override
    public int clickDouble(int pile, int card) {
        // Double clicks, like clickUp, never move cards; cards are placed only through clickDown.
        return 132;
    }

    @Override
    public int clickDown(int pile, int card) {
        int temp_result;

        // The stock, the autodeal pile and occupied grid piles are rejected with 132; only an
        // empty grid pile accepts the next stock card.
        if (pile == 26 || pile == 25) {
            return 132;
        }

        if (PILE_EMPTY(pile)) {
            // Speed in 14-bit fixed point: screen height over 1000, times 19660/16384 and then
            // 27306/16384, which is about twice the height in thousands. For a height of 1000 the
            // steps give 16384, then 19660, then 32765, which is about 2.0.
            int speed = (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14);
            SLIDE_CARDS(25, pile, 1, 1, speed, 0);
            if (!PILE_EMPTY(25)) {
                SLIDE_CARDS(25, 25, 1, 1, speed, 0);
            }
            // Default result when the placement completes no line: a plain move with no score.
            legal_flag = 64;
            if (isHandComplete(pile)) {
                int row_flag = 64;
                int col_flag = 64;
                // The message is built as a header, the row result, an optional joining text when
                // both lines scored, the column result, and then a closing text.
                result_sb.setLength(0);
                applet.external_text_mgr.AppendStringBuffer(result_sb, 0, 92);
                temp_sb.setLength(0);
                if (hand_in_row) {
                    createTempHand(pile, true);
                    checkResult(true);
                    // Each line keeps its own flag, which stays 64 when that line was not full or
                    // scored nothing.
                    row_flag = legal_flag;
                }
                result_sb.append(temp_sb.toString());
                temp_sb.setLength(0);
                if (hand_in_col) {
                    createTempHand(pile, false);
                    checkResult(true);
                    col_flag = legal_flag;
                }
                if (col_flag == 2 && row_flag == 2) {
                    applet.external_text_mgr.AppendStringBuffer(result_sb, 0, 102);
                }
                result_sb.append(temp_sb.toString());
                applet.external_text_mgr.AppendStringBuffer(result_sb, 0, 103);
                // Recorded for autoMoveOpportunity, which draws the sparkles on its next call.
                sparkle__pile = pile;
                sparkle__row = (row_flag == 2);
                sparkle__col = (col_flag == 2);
                // Combined result: 66 when a line scored, else 64; a placement is always a move.
                legal_flag = row_flag | col_flag | 64;
                // A dialog appears only when at least one line scored; if the stock is now empty,
                // the first dialog gets id 5.
                if (sparkle__row || sparkle__col) {
                    CREATE_SOLITAIRE_DIALOG(result_sb.toString(), true, true);
                    if (PILE_EMPTY(25)) {
                        ((GS60_DialogBox) applet.dialogs.firstElement()).dialog_id = 5;
                    }
                }
            }
            temp_result = legal_flag;
        } else {
            temp_result = 132;
        }

        return temp_result;
    }

    @Override
    public int clickUp(int src_pile, int src_card, int dest_pile) {
        return 132;
    }

    @Override
    public long customGetCardOffset(sPile pile, int pile_num, int card_num) {
        // Cards in the autodeal pile are stacked with no offset; every other pile uses 2457.
        if (pile_num == 26) {
            return 0;
        }

        return 2457;
    }

    @Override
    public int customNewGame(boolean is_undo_redo) {
        // The counters are only ever incremented, so they are zeroed here.
        num_of_royal_flush = 0;
        num_of_straight_flush = 0;
        num_of_four_kind = 0;
        num_of_full_house = 0;
        num_of_flush = 0;
        num_of_straight = 0;
        num_of_three_kind = 0;
        num_of_two_pairs = 0;
        num_of_one_pair = 0;
        sparkle__pile = -1;
        // After undo or redo the board is already restored, so rescanning every full row and
        // column rebuilds the counters to match it.
        if (is_undo_redo) {
            checkAllFieldPiles();
        }
        return 0;
    }

    @Override
    public int customScoringCardCount() {
        int temp_count = 0;

        // Weighted sum of the counters; e.g. one flush and three one-pair hands give 20 + 3*2 =
        // 26.
        temp_count += num_of_royal_flush * 100;
        temp_count += num_of_straight_flush * 75;
        temp_count += num_of_four_kind * 50;
        temp_count += num_of_full_house * 25;
        temp_count += num_of_flush * 20;
        temp_count += num_of_straight * 15;
        temp_count += num_of_three_kind * 10;
        temp_count += num_of_two_pairs * 5;
        temp_count += num_of_one_pair * 2;
        return temp_count;
    }

    @Override
    public void customUndoRedo() {
        customNewGame(true);
    }

    //This function returns a score based on the direction and the distance moved.
    @Override
    public int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_num, int dest_pile_num, int dx, int dy) {
        int xdiff;
        int ydiff;
        int xchange;
        int ychange;

        // on pile 25 the last card is used for the distance
        int dest_card;
        int src_card;

        // Pile 25 is measured from its last card; other piles are measured from their first.
        if (dest_pile_num == 25) {
            dest_card = NUM_CARDS(dest_pile_num) - 1;
        } else {
            dest_card = 0;
        }

        if (src_pile_num == 25) {
            src_card = NUM_CARDS(src_pile_num) - 1;
        } else {
            src_card = 0;
        }

        xdiff = GET_CARD_PIXEL_X(dest_pile_num, dest_card) - GET_CARD_PIXEL_X(src_pile_num, src_card);
        ydiff = GET_CARD_PIXEL_Y(dest_pile_num, dest_card) - GET_CARD_PIXEL_Y(src_pile_num, src_card);

        // Horizontal move: the distance is flipped for leftward moves so the movement direction is
        // positive. A target behind the cursor gets 1000 added, and any vertical gap is weighted
        // by 1000, so same-row targets score far less. E.g. xdiff 1050 with ydiff 0 gives 1051,
        // while xdiff 0 with ydiff 1050 gives 1050001.
        if (dx != 0) {
            if (dx < 0) {
                xdiff = -xdiff;
            }

            if (xdiff < 0) {
                xdiff += 1000;
            }

            if (ydiff < 0) {
                // Upward gaps from the stock count as their absolute distance; from grid piles
                // they get 1000 added.
                if (src_pile_num == 25) {
                    ydiff = -ydiff;
                } else {
                    ydiff += 1000;
                }
            }

            xchange = xdiff;
            if (ydiff != 0 && dest_pile_num != 25) //If the target is on another row
            {
                xchange += ydiff * 1000;
            }

            xchange++; //keep zero distance positive
            return xchange;
        } else {
            // Vertical move: the stock as a target scores 0, and so does a grid source with no
            // vertical change. Otherwise y dominates as ydiff*1000 + |xdiff| + 1; e.g. ydiff 1050
            // with xdiff 0 gives 1050001.
            if (dy < 0) {
                ydiff = -ydiff;
            }

            if (dest_pile_num == 25) {
                return 0;
            }
            if (xdiff < 0) {
                xdiff = -xdiff;
            }

            if (ydiff < 0) {
                ydiff += 1000; //y then x
            }

            if (ydiff == 0 && src_pile_num != 25) //no vertical movement
            {
                return 0;
            }

            ychange = ydiff * 1000 + xdiff; //y has priority over x
            ychange++; //keep zero distance positive

            return ychange;
        }
    }
}
