package com.pellerio.solpaid;

class Harp extends sCustomSolitaireGameBase
{
    
    public static int initStatStructure(sStats stats[], int gidx)
    {
        stats[gidx].game_name      = 20;
        stats[gidx].play_mode_name = -1;
        stats[gidx].game_id        = 14;
        // Returns the next free slot in stats.
        return gidx + 1;
    }

    private boolean compress_piles_irregularly;
    
    public Harp(GS60_Applet gs60)
    {
        super(gs60);
        
        int[] max_stack_heights       = {    66,  131,  150,  999999};
        int[] vertical_offsets_table  = {     0,  140, 999999        };
        int[] horizontal_offsets_table= { 0,                99999999 };
        
        // Tableau piles get the irregular, tighter spacing only on screens less than 81 high.
        compress_piles_irregularly =  (applet.dph_screen_h__use_macro_instead < 81);
                
        // SPECIFY APPLICATION SPECIFIC INTERFACE SETTINGS HERE:
        sLayoutInfo linfo = new sLayoutInfo(19);
        // foundations: two rows of four
        for(int i=0; i<=7; ++i)
        {
            int rw = (i<4) ? 0 : 1;
            int cl = rw > 0 ? (i - 4) : i;
            // Foundations fill columns 4 to 7, four per row: i = 5 gives row 1, column 1, x = 200
            // + 5 * 1250 = 6450, y = 1000. The home pile and waste take the two left-most columns.
            linfo.SetPileInfo(i, new sPileInfo(1, 200 + (cl+4)*1250, rw * 1000));
        }
        linfo.SetPileInfo(8, new sPileInfo(65, 200, 0));
        linfo.SetPileInfo(9, new sPileInfo(144, 1450, 0));
        // tableau
        for(int i=0; i<9; ++i){
            // Tableau piles sit 1100 apart from x = 100, so pile 18 is at 8900.
            linfo.SetPileInfo(i + 10, new sPileInfo(66, 100+i*1100, 2250));
        }
        initialize(
            linfo,
            CreateLayout(),
            2,
            10020,
            3700,
            0,
            2,
            14,20,
            83,82,
            780,834,
            0,0,
            38,
            (applet.dph_screen_h__use_macro_instead < 140 ? 1024 : 512) | 0x8112,
            vertical_offsets_table,
            horizontal_offsets_table,
            max_stack_heights,
            8,1000,-200,
            -5,-25,30,0
        );
         
        if (applet.layout_right_adjustify)
        {
            // initialize sets up the left-hand layout, so the right-adjusted one has to be applied
            // afterwards.
            ChangeLayout();
        }

        // SPECIFY CUSTOM CONFIGURATION HERE:
        // set the home cell:
        SET_HOME_PILE(8);

        // hotkey data for every pile on the field
        for(int pidx=0; pidx<=7; ++pidx)
        {
            SET_PILE_HOTKEY_DATA( pidx, (pidx == 0), 0,1,35, 0, 3500,-1, 0);
        }
        for(int i=0; i<=8; ++i)
        {
            SET_PILE_HOTKEY_DATA(10 + i, true, 0,2,49 + i, 0, 0,-1, 0);
        }
        SET_PILE_HOTKEY_DATA(8, true, 0,1,48, 0, 0,-1, 0);
        SET_PILE_HOTKEY_DATA(9, true, 0,1,42, 0, 0,-1, 0);

        SYSOPT_HOTKEY_INTERFACE = true;
        SET_PILE_TEXT(0, '$');
        SET_PILE_TEXT(1, '%');
        SET_PILE_TEXT(2, '^');
        SET_PILE_TEXT(3, '&');
        // The second row reuses the first row's symbols, so each column shares one label.
        SET_PILE_TEXT(4, '$');
        SET_PILE_TEXT(5, '%');
        SET_PILE_TEXT(6, '^');
        SET_PILE_TEXT(7, '&');
        SET_PILE_TEXT(8, '~');
        
        autodeal__starting_pile = 8;
    }

    private sLayout CreateLayout()
    {
        sLayout lay = new sLayout(19,0,2);
        sCard cInvisible = new sCard((byte)0, (byte)0, false);
        sCard cFacedDownSlice = new sCard((byte)0, (byte)0, true);
         
        // Card counts: 59 on the home pile, plus i + 1 on tableau pile 10 + i (36 + 9 = 45 over
        // the nine piles), give 104 cards, which is two 52-card decks.
        lay.AddCards(8, 59, cInvisible); // home       pile
         
        // tableau
        for(int i=0; i<=8; ++i){
            lay.AddCards( i + 10, i, cInvisible);
            lay.AddCards( i + 10, 1, cFacedDownSlice);
        }
        return lay;
    }

    // check if the waste pile holds enough cards to be turned back over onto the home pile
    private boolean canFlipUpPileAgain()
    {
        // The waste can be turned back only while it holds more than one card. autoMoveOpportunity
        // uses the same limit (at most one card) before checking for a win.
        return (NUM_CARDS(9) > 1);
    }
    
    // turn the waste pile back over onto the home pile, face down
    private void flipUpPile()
    {
        while (PILE_EMPTY(9) == false)
        {
            // Cards are taken from the top of the waste one at a time, which reverses their order
            // on the home pile. Each one is turned face down as it lands.
            MOVE_CARDS(9, NUM_CARDS(9)-1, 8, 0);
            TURN_FACE_DOWN(GET_TOP_CARD(8));
        }
    }

    @Override
    public void ChangeLayout()
    {
        if (applet.layout_right_adjustify)
        {
            for(int i=0; i<=7; ++i)
            {
                int rw = (i<4) ? 0 : 1;
                int cl = rw > 0 ? (i - 4) : i;
                // Mirror image of the default layout: foundations move to columns 0 to 3, the
                // waste to column 6 (1450 + 5 * 1250 = 200 + 6 * 1250) and the home pile to column
                // 7.
                layout_info.GetPileInfo(i).SetPixelXY(200 + (cl)*1250, rw * 1000);
            }
            layout_info.GetPileInfo(8).SetPixelXY(200 + (7)*1250, 0);
            layout_info.GetPileInfo(9).SetPixelXY(1450 +  5*1250 ,0);
        }
        else
        {
            for(int i=0; i<=7; ++i)
            {
                int rw = (i<4) ? 0 : 1;
                int cl = rw > 0 ? (i - 4) : i;
                layout_info.GetPileInfo(i).SetPixelXY(200 + (cl+4)*1250, rw * 1000);
            }
            layout_info.GetPileInfo(8).SetPixelXY(200, 0);
            layout_info.GetPileInfo(9).SetPixelXY(1450 ,0);
        }

        // Tableau positions are the same in both layouts but are reset each time.
        for(int i=0; i<9; ++i){
            layout_info.GetPileInfo(i + 10).SetPixelXY(100+i*1100, 2250);
        }
    }

    @Override
    public int autoMoveOpportunity()
    {   
        int move_state = 0;
        // only check for a win once the waste pile can no longer be turned back over
        if (NUM_CARDS(9) <= 1)
        {
            // The win check looks at foundations 0 to 7 only.
            move_state = HELPER__KLONDIKE_LIKE_WIN_DETECTION(0,7,1);
        }
       return move_state;
    }

    @Override
    public boolean canCursorBeHere(int pile_index, int src_pile, boolean easy_play)
    {
        boolean result = true;
        
        if (src_pile < 0)
        {
            if (easy_play)
            {
                // Pressing on the home pile counts as a valid target while the waste can be turned
                // back, even when the home pile is empty.
                if ((pile_index == 8) && (canFlipUpPileAgain()))
                {
                    // result "true" - allow the user to turn the waste pile back over onto the home pile
                }
                else
                {
                    // Otherwise empty piles and foundations are never cursor destinations when
                    // nothing is being dragged.
                    if (PILE_EMPTY(pile_index))
                    {
                        result = false;
                    }
                    else if ((pile_index >= 0) && (pile_index <= 7))  // not on the foundations
                    {
                        result = false;
                    }
                }
            }
        }
        else if (pile_index == 8)
        {
            // always false, moves on the home cell are checked with canFlipUpPileAgain instead
            result = false;
        }
        else if (pile_index == 9)
        {
            // The waste accepts the cursor only when src_pile is 9.
            if (src_pile != 9)
            {
                result = false;
            }
        }
                
        return result;
    }
    
    @Override
    public int clickDown(int pile_index, int drag_index)
    {
        int move_state = 132;
        if (pile_index <= 7)
        {
            // foundation cards can't be picked up
        }
        else if (pile_index == 8)
        { 
            // An empty home pile with at most one waste card does nothing.
            if (PILE_EMPTY(pile_index))
            {
                if (canFlipUpPileAgain())
                {
                   flipUpPile();
                   move_state = 68;
                }
                else
                {
                    move_state = 132;
                }
            }
            else
            {
               // Deals one card from the home pile onto the waste. The duration is about 19.66
               // times the screen height in 14-bit fixed point: for 320, (320 << 14) / 1000 =
               // 5242, and 5242 * 19660 >> 14 = 6290.
               SLIDE_CARDS(pile_index, 9, 1, 1, (int)((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14),0);
               move_state = 68;
            }
        }
        else if (PILE_EMPTY(pile_index))
        {
            // do not do anything on touches of an empty pile
        }
        else // waste pile or tableau
        {
            // Lower waste cards are ignored and leave move_state at 132.
            if ((pile_index == 9) && (IS_TOP_OF_PILE(pile_index, drag_index) == false))
            {
                // only the top card of the waste pile may be picked up
            }
            else
            {
                move_state = 32;
            }
        }
        return move_state;
    }
    
    @Override
    public int clickDouble(int pile_index, int drag_index)
    {
        int result = 132; // double clicks only send cards to the foundations
        if (pile_index <= 7)
        {
            // foundations
        }
        else if (pile_index == 8)
        {
            // double clicks on the home pile ignored
        }
        else if (IS_TOP_OF_PILE(pile_index, drag_index) == false)
        {
            // only the top card can be sent to a foundation
        }
        else if (RANK(GET_CARD(pile_index, drag_index)) != 1)
        {
            // Foundations are tried in index order and the loop stops at the first match. If two
            // same-suit foundations both accept the card, the lower index gets it.
            for(int foundation_index=0; foundation_index<=7; ++foundation_index)
            {
                boolean can_move_to_foundation = false;
                // can only move a card into the foundation if the foundation is not empty AND the suits match AND the rank of the foundation is equal to one minus the card ready to be placed
                if ((PILE_EMPTY(foundation_index)  == false) &&
                    (SAME_SUIT(GET_TOP_CARD(foundation_index), GET_CARD(pile_index, drag_index))) &&
                    ((RANK(GET_TOP_CARD(foundation_index)) + 1)  == RANK(GET_CARD(pile_index, drag_index))))
                {
                    can_move_to_foundation = true;
                }
                if (can_move_to_foundation)
                {
                    INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();
                    SLIDE_CARDS(pile_index, foundation_index, 1, 33,(int)((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
                    // Once a card leaves the waste, the next waste card is turned face up so it
                    // stays playable.
                    if (PILE_EMPTY(9) == false)
                    {
                        TURN_FACE_UP(GET_TOP_CARD(9));
                    }
                    if (PILE_EMPTY(pile_index) == false)
                    {
                        SLIDE_CARDS(pile_index, pile_index, 1, 1,16384, 0);
                    }
                    result = 66;
                    break;
                }
            }
        }
        else
        {
            INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();
            // An ace goes to its suit's foundation in the top row if that one is empty, otherwise
            // to the one four places later in the second row. Its slide duration is the usual one
            // times 27306/16384, about 5/3: for a screen height of 320 the usual 6290 becomes
            // 10482.
            SLIDE_CARDS(pile_index, PILE_EMPTY(GET_FOUNDATION_POS(SUIT(GET_CARD(pile_index, drag_index)))) ? GET_FOUNDATION_POS(SUIT(GET_CARD(pile_index, drag_index))) : GET_FOUNDATION_POS(SUIT(GET_CARD(pile_index, drag_index))) + 4, 1, 33,(int)((int)((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
            if (PILE_EMPTY(9) == false)
            {
                TURN_FACE_UP(GET_TOP_CARD(9));
            }
            if (PILE_EMPTY(pile_index) == false)
            {
                SLIDE_CARDS(pile_index, pile_index, 1, 1,16384, 0);
            }
            result = 66;
        }
        return result;
    }
    
    @Override
    public int clickUp(int pile_index, int drag_index, int land_index)
    {
        int move_state = 132;
        // cards can't be dragged out of the foundations or the home pile
        if (pile_index <= 8)
        {
            move_state = 132;
        }
        // cannot move face-down cards
        else if (FACE_DOWN(GET_CARD(pile_index, drag_index)))
        {
            move_state = 132;
        }
        else if ((land_index == 8) || (land_index == 9))
        {
            // disallow any dropping on the home or waste pile
            move_state = 128;
        }
        else if ((pile_index == 9) && (IS_TOP_OF_PILE(pile_index, drag_index) == false))
        {
            // only top card of the waste pile may be dragged out
            move_state = 132;
        }
        else
        {
            boolean can_move_to_foundation = false; // assume failure
            // Only a single top card may be dropped on a foundation; dragging a run there is
            // rejected.
            if (land_index <= 7)
            {
                // can only move a card into the foundation if the foundation is not empty AND the suits match AND the rank of the foundation is equal to one less than the card ready to be placed
                if (IS_TOP_OF_PILE(pile_index, drag_index) == false)
                {
                    move_state = 128;
                }
                else
                {
                    if (PILE_EMPTY(land_index))
                    {
                        if ((RANK(GET_CARD(pile_index, drag_index)) == 1)  // can only move an Ace onto an empty foundation associated with the ace's suit
                             && ((GET_FOUNDATION_POS(SUIT(GET_CARD(pile_index, drag_index))) == land_index) || (GET_FOUNDATION_POS(SUIT(GET_CARD(pile_index, drag_index))) == land_index - 4)))
                        {
                            can_move_to_foundation = true;
                        }
                    }
                    else if (SAME_SUIT(GET_CARD(pile_index, drag_index), GET_CARD(land_index, 0)) && (RANK(GET_CARD(pile_index, drag_index)) == RANK(GET_TOP_CARD(land_index)) + 1))
                    {
                        can_move_to_foundation = true;
                    }
                    if (can_move_to_foundation)
                    {
                        INFO_DIALOG_CONTROL__SINGLE_CLICK_USED_TO_MOVE_HOME();
                        MOVE_CARDS(pile_index, drag_index, land_index, 32); 
                        if (PILE_EMPTY(9) == false)
                        {
                            TURN_FACE_UP(GET_TOP_CARD(9));
                        }
                        if (PILE_EMPTY(pile_index) == false)
                        {
                            SLIDE_CARDS(pile_index, pile_index, 1, 1,16384, 0);
                        }
                        move_state = 66;
                    }
                    else
                    {
                        move_state = 128;
                    }
                }

            }
            else // REGULAR KLONDIKE RULES FOR TABLEAU:
            {
                // Only a king may start an empty tableau pile, and a king never lands on another
                // card.
                if (RANK(GET_CARD(pile_index, drag_index)) == 13)
                {
                    if (PILE_EMPTY(land_index))
                    {
                        move_state = 64;
                        MOVE_CARDS(pile_index, drag_index, land_index, 0); 
                        if (PILE_EMPTY(9) == false)
                        {
                            TURN_FACE_UP(GET_TOP_CARD(9));
                        }
                        if (PILE_EMPTY(pile_index) == false)
                        {
                            SLIDE_CARDS(pile_index, pile_index, 1, 1,16384, 0);
                        }
                    }
                    else
                    {
                        move_state = 128;
                    }
                }
                // can't move onto nothing - moving kings handled above:
                else if (PILE_EMPTY(land_index))
                {
                    move_state = 128;
                }
                // cannot move onto a pile where the colour is the same
                else if (SAME_COLOR(GET_CARD(pile_index, drag_index), GET_TOP_CARD(land_index)))
                {
                    move_state = 128;
                }
                // cannot move onto a card of the wrong rank
                else if ((RANK(GET_CARD(pile_index, drag_index))+1 == RANK(GET_TOP_CARD(land_index))) == false)
                {
                    move_state = 128;
                }
                else
                {
                    move_state = 64;
                    MOVE_CARDS(pile_index, drag_index, land_index, 0);
                    if (PILE_EMPTY(9) == false)
                    {
                        TURN_FACE_UP(GET_TOP_CARD(9));
                    }
                    if (PILE_EMPTY(pile_index) == false)
                    {
                        SLIDE_CARDS(pile_index, pile_index, 1, 1,16384, 0);
                    }
                }
            }
        }
        return move_state;
    }

    // vertical card spacing within the tableau piles
    @Override
    public long customGetCardOffset(sPile pile, int pile_index, int card_index)
    {
        int offset_y = 0;
        if ((pile_index >= 10) && (pile_index <= 18))
        {
            // Face-down tableau cards always get half spacing. Face-up cards get full spacing,
            // unless compression is on and the card below is also face up: with card_spacing_y 20,
            // such a card sits 10 above the previous one.
            offset_y = FACE_UP(pile.GET_CARD(card_index)) ? (compress_piles_irregularly && (card_index != 0) && (FACE_UP(pile.GET_CARD(card_index-1)))    ?  card_spacing_y >> 1 : card_spacing_y) : (card_spacing_y >> 1);
        }
        
        // The high 32 bits are always zero here. Only the low word carries the vertical offset.
        return ((long) 0 << 32) + offset_y;
    }

    // award the achievements for winning
    @Override
    public void checkCustomAchievements()
    {
        if (gamewon)
        {
            applet.incrementAchievement(941);
        }
        if (gamewon)
        {
            // Bit 13 marks this game in both win masks. It is set only on a win and never cleared
            // here.
            if ((applet.achievements_mask_win_each_game_once & (1<<13)) == 0)
            {
                applet.achievements_mask_win_each_game_once |= (1<<13);
            }
        }
        if (gamewon)
        {
            if ((applet.achievements_mask_win_every_game_mode_once & (1<<13)) == 0)
            {
                applet.achievements_mask_win_every_game_mode_once |= (1<<13);
            }
        }
    }

    // score the cards on the foundations
    @Override
    public int customScoringCardCount()
    {
        return HELPER__KLONDIKE_LIKE_SCORING(0,7);
    }

    @Override
    public int customNewGame(boolean in_game)
    {
        int move_state = 0;
        return move_state;
    }

    @Override
    public int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_num, int dest_pile_num, int desired_x_dir, int desired_y_dir)
    {
        return HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(9,-1, src_pile_num,dest_pile_num,desired_x_dir,desired_y_dir);
    }

    @Override
    public void customUndoRedo()
    {
    }
    
}
