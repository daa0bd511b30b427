/*
 * Runs one solitaire variant on sixteen board piles (ids 0–15), a working deck (16) and two cells
 * (17, 18). Piles 0–3, 4–7 and 8–11 form groups that take jacks, queens and kings respectively
 * when the working pile's top card is one of those ranks. State value 0 holds the phase: 0 while
 * cards are placed from the working pile into empty board piles, 1 once all sixteen are filled and
 * tens or pairs summing to ten are cleared to pile 17. clickDown and clickUp move between these
 * phases and call customUndoRedo, which shows each phase's tutorial dialog once per change,
 * tracked in last_displayed_mode_dialog.
 */
package com.pellerio.solpaid;

/**
 * Pile ids 0–3 and 4–7 are laid out in columns 1 and 4 or in the top and bottom rows. The group a
 * pile belongs to matters only through the id ranges used in the click handlers.
 */
class KingsInTheCorners extends sCustomSolitaireGameBase {

    //--------------------------------------------------
    // pile ids used outside the layout code
    //--------------------------------------------------
    private static final int UL_UL         = 0;
    /**
     * Class-level pile ids. createLayout, the click handlers and the achievement check read these,
     * while the constructor and ChangeLayout use local copies, so both sets must keep the same
     * numbers.
     */
    private static final int UR_UL         = 4;
    private static final int LL_UL         = 8;
    private static final int CENTER_UL     = 12;
    private static final int CENTER_DR     = 15;
    private static final int WORKING       = 16;
    private static final int VRTCL_CELL    = 17;
    private static final int INV_HORZ_CELL = 18;

    /**
     * Fills the stats slot at entry_num and returns the next free index so callers can chain
     * several games, e.g. entry 5 fills slot 5 and returns 6.
     */
    static public int initStatStructure(sStats[] stats, int entry_num)
    {
        stats[entry_num].game_name = 13;
        stats[entry_num].play_mode_name = -1;   // this game has no modes
        stats[entry_num].game_id = 7;
        return entry_num + 1;
    }

    public KingsInTheCorners(GS60_Applet p)
    {
        super(p);
        //--------------------------------------------------
        // pile ids
        //--------------------------------------------------
        final int UL_UL       = 0;
        final int UL_UR       = 1;
        final int UL_DL       = 2;
        final int UL_DR       = 3;
        final int UR_UL       = 4;
        final int UR_UR       = 5;
        final int UR_DL       = 6;
        final int UR_DR       = 7;
        final int LL_UL       = 8;
        final int LL_UR       = 9;
        final int LL_DL      = 10;
        final int LL_DR      = 11;
        final int CENTER_UL  = 12;
        final int CENTER_UR  = 13;
        final int CENTER_DL  = 14;
        final int CENTER_DR  = 15;
        final int WORKING    = 16;
        final int VRTCL_CELL = 17;
        final int INV_HORZ_CELL   = 18;        
        // Both arrays are passed unchanged to initialize, after the null array.
        int[] left_pile_ids = {0, 0, 999999};
        int[] right_pile_ids = {0, 0, 999999};
        // Nineteen pile descriptors, one per id 0–18.
        sLayoutInfo layout_info = new sLayoutInfo(19);
        // One grid step is 1000 layout units, so UL_DR at (4000, 2000) sits in column 4, row 2 of
        // the 5-by-4 grid passed to initialize.
        int min_pile_spacing = 1000;

        // Jack group: columns 1 and 4 of the two middle rows, flanking the centre.
        layout_info.SetPileInfo(UL_UL, new sPileInfo(1, min_pile_spacing * 1, min_pile_spacing * 1));
        layout_info.SetPileInfo(UL_UR, new sPileInfo(1, min_pile_spacing * 4, min_pile_spacing * 1));
        layout_info.SetPileInfo(UL_DL, new sPileInfo(1, min_pile_spacing * 1, min_pile_spacing * 2));
        layout_info.SetPileInfo(UL_DR, new sPileInfo(1, min_pile_spacing * 4, min_pile_spacing * 2));

        // Queen group: columns 2 and 3 of the top and bottom rows.
        layout_info.SetPileInfo(UR_UL, new sPileInfo(1, min_pile_spacing * 2, 0));
        layout_info.SetPileInfo(UR_UR, new sPileInfo(1, min_pile_spacing * 3, 0));
        layout_info.SetPileInfo(UR_DL, new sPileInfo(1, min_pile_spacing * 2, min_pile_spacing * 3));
        layout_info.SetPileInfo(UR_DR, new sPileInfo(1, min_pile_spacing * 3, min_pile_spacing * 3));
        
        // King group: the four corners of the board, columns 1 and 4 of rows 0 and 3.
        layout_info.SetPileInfo(LL_UL, new sPileInfo(1, min_pile_spacing * 1, 0));
        layout_info.SetPileInfo(LL_UR, new sPileInfo(1, min_pile_spacing * 4, 0));
        layout_info.SetPileInfo(LL_DL, new sPileInfo(1, min_pile_spacing * 1, min_pile_spacing * 3));
        layout_info.SetPileInfo(LL_DR, new sPileInfo(1, min_pile_spacing * 4, min_pile_spacing * 3));

        // Centre 2-by-2 block at columns 2–3, rows 1–2, completing the 4-by-4 board beside the
        // working pile in column 0.
        layout_info.SetPileInfo(CENTER_UL, new sPileInfo(1, min_pile_spacing * 2, min_pile_spacing * 1));
        layout_info.SetPileInfo(CENTER_UR, new sPileInfo(1, min_pile_spacing * 3, min_pile_spacing * 1));
        layout_info.SetPileInfo(CENTER_DL, new sPileInfo(1, min_pile_spacing * 2, min_pile_spacing * 2));
        layout_info.SetPileInfo(CENTER_DR, new sPileInfo(1, min_pile_spacing * 3, min_pile_spacing * 2));
        
        layout_info.SetPileInfo(WORKING, new sPileInfo(64, 0, 0));
        layout_info.SetPileInfo(VRTCL_CELL, new sPileInfo(0, 732805820, 0));
        layout_info.SetPileInfo(INV_HORZ_CELL, new sPileInfo(76, 2500, 732805821));

        // set up layout
        initialize((sLayoutInfo) layout_info, createLayout(), 1, min_pile_spacing * 5, min_pile_spacing * 4, 0, 0,
                7, 13,
                34, 33,
                477, 503, (min_pile_spacing * 0) / 30, (min_pile_spacing * 0) / 30,
                28,
                10304,
                left_pile_ids, right_pile_ids, (int[])null, 0,
                 1000, -200,
                 0,
                 -25,
                 130,
                 0
                 );
        
        // With right adjustment the coordinates set above are replaced at once by ChangeLayout's
        // right-adjusted positions.
        if (p.layout_right_adjustify)
            ChangeLayout();
        
        autodeal__starting_pile = INV_HORZ_CELL;
    }
    /**
     * Builds the starting deal: only the working pile is filled, with 52 cards whose top one is
     * face up, and the phase value starts at 0 (placing).
     */
    private sLayout createLayout() {
        sLayout L = new sLayout(19, 1, 1);
        final sCard face_down_card = new sCard((byte) 0, (byte) 0, false);
        final sCard face_up_card = new sCard((byte) 0, (byte) 0, true);
        
        // the working pile starts with the whole deck in it
        L.AddCards(WORKING, 51, face_down_card); // they're all face down unless we turn them up
        L.AddCards(WORKING, 1, face_up_card); // this one card is face up
        
        
        // SV 0 is 1 while the board is full and cards are being removed, 0 while placing cards
        
        L.SET_SV(0, 0);
        
        return L;
    }

    /**
     * Clears the home pile to -1, then, when the working top is a face-up jack, queen or king,
     * picks the lowest-numbered empty pile in that rank's group. For example a queen with pile 4
     * filled and 5 empty gives home pile 5; other ranks or a full group leave -1.
     */
    private void SetHomePile(){
        SET_HOME_PILE(-1);
        if (!PILE_EMPTY(WORKING) && FACE_UP(GET_TOP_CARD(WORKING))){
            switch (RANK(GET_TOP_CARD(WORKING))){
                case 11: for (int h = 0; h <= 3; h++) if (PILE_EMPTY(h)) {SET_HOME_PILE(h); break;}
                          break;
                case 12: for (int h = 4; h <= 7; h++) if (PILE_EMPTY(h)) {SET_HOME_PILE(h); break;}
                          break;
                case 13: for (int h = 8; h <= 11; h++) if (PILE_EMPTY(h)) {SET_HOME_PILE(h); break;}
                          break;
            }
        }
    }
    
    /**
     * True only when every board pile 0–15 holds a card; the first empty pile found returns false.
     */
    private boolean boardFull(){
        for (int i = 0; i <= CENTER_DR; i++) if (PILE_EMPTY(i)) return false;
        return true;
    }

    /**
     * Phase whose tutorial was last shown: -1 after a reset, 0 for placing, 1 for removing.
     * customUndoRedo compares it with the current phase so a dialog appears only when the phase
     * changes.
     */
    private byte last_displayed_mode_dialog;

    @Override
    public void ChangeLayout() {
        final int UL_UL       = 0;
        final int UL_UR       = 1;
        final int UL_DL       = 2;
        final int UL_DR       = 3;
        final int UR_UL       = 4;
        final int UR_UR       = 5;
        final int UR_DL       = 6;
        final int UR_DR       = 7;
        final int LL_UL       = 8;
        final int LL_UR       = 9;
        final int LL_DL      = 10;
        final int LL_DR      = 11;
        final int CENTER_UL  = 12;
        final int CENTER_UR  = 13;
        final int CENTER_DL  = 14;
        final int CENTER_DR  = 15;
        final int WORKING    = 16;
        final int VRTCL_CELL = 17;
        
        // Right-adjusted: the board shifts one column left to columns 0–3 and the working pile
        // moves to column 4, e.g. UL_UR goes from (4000, 1000) to (3000, 1000).
        if (applet.layout_right_adjustify) {
            layout_info.GetPileInfo(UL_UL).SetPixelXY(0 * 1000, 1 * 1000);
            layout_info.GetPileInfo(UL_UR).SetPixelXY(3 * 1000, 1 * 1000);
            layout_info.GetPileInfo(UL_DL).SetPixelXY(0 * 1000, 2 * 1000);
            layout_info.GetPileInfo(UL_DR).SetPixelXY(3 * 1000, 2 * 1000);

            layout_info.GetPileInfo(UR_UL).SetPixelXY(1 * 1000, 0 * 1000);
            layout_info.GetPileInfo(UR_UR).SetPixelXY(2 * 1000, 0 * 1000);
            layout_info.GetPileInfo(UR_DL).SetPixelXY(1 * 1000, 3 * 1000);
            layout_info.GetPileInfo(UR_DR).SetPixelXY(2 * 1000, 3 * 1000);
            
            layout_info.GetPileInfo(LL_UL).SetPixelXY(0 * 1000, 0 * 1000);
            layout_info.GetPileInfo(LL_UR).SetPixelXY(3 * 1000, 0 * 1000);
            layout_info.GetPileInfo(LL_DL).SetPixelXY(0 * 1000, 3 * 1000);
            layout_info.GetPileInfo(LL_DR).SetPixelXY(3 * 1000, 3 * 1000);

            layout_info.GetPileInfo(CENTER_UL).SetPixelXY(1 * 1000, 1 * 1000);
            layout_info.GetPileInfo(CENTER_UR).SetPixelXY(2 * 1000, 1 * 1000);
            layout_info.GetPileInfo(CENTER_DL).SetPixelXY(1 * 1000, 2 * 1000);
            layout_info.GetPileInfo(CENTER_DR).SetPixelXY(2 * 1000, 2 * 1000);

            layout_info.GetPileInfo(WORKING).SetPixelXY(4 * 1000, 0 * 1000);
            layout_info.GetPileInfo(VRTCL_CELL).SetPixelXY(732805820, 0 * 1000);
            layout_info.GetPileInfo(INV_HORZ_CELL).SetPixelXY(2500, 732805821);            
        } else {
            
            // Default: the same coordinates the constructor sets, with the working pile at column
            // 0.
            layout_info.GetPileInfo(UL_UL).SetPixelXY(1 * 1000, 1 * 1000);
            layout_info.GetPileInfo(UL_UR).SetPixelXY(4 * 1000, 1 * 1000);
            layout_info.GetPileInfo(UL_DL).SetPixelXY(1 * 1000, 2 * 1000);
            layout_info.GetPileInfo(UL_DR).SetPixelXY(4 * 1000, 2 * 1000);

            layout_info.GetPileInfo(UR_UL).SetPixelXY(2 * 1000, 0 * 1000);
            layout_info.GetPileInfo(UR_UR).SetPixelXY(3 * 1000, 0 * 1000);
            layout_info.GetPileInfo(UR_DL).SetPixelXY(2 * 1000, 3 * 1000);
            layout_info.GetPileInfo(UR_DR).SetPixelXY(3 * 1000, 3 * 1000);

            layout_info.GetPileInfo(LL_UL).SetPixelXY(1 * 1000, 0 * 1000);
            layout_info.GetPileInfo(LL_UR).SetPixelXY(4 * 1000, 0 * 1000);
            layout_info.GetPileInfo(LL_DL).SetPixelXY(1 * 1000, 3 * 1000);
            layout_info.GetPileInfo(LL_DR).SetPixelXY(4 * 1000, 3 * 1000);

            layout_info.GetPileInfo(CENTER_UL).SetPixelXY(2 * 1000, 1 * 1000);
            layout_info.GetPileInfo(CENTER_UR).SetPixelXY(3 * 1000, 1 * 1000);
            layout_info.GetPileInfo(CENTER_DL).SetPixelXY(2 * 1000, 2 * 1000);
            layout_info.GetPileInfo(CENTER_DR).SetPixelXY(3 * 1000, 2 * 1000);

            layout_info.GetPileInfo(WORKING).SetPixelXY(0 * 1000, 0 * 1000);
            layout_info.GetPileInfo(VRTCL_CELL).SetPixelXY(732805820, 0 * 1000);
            layout_info.GetPileInfo(INV_HORZ_CELL).SetPixelXY(2500, 732805821);
        }
    }

    @Override
    public int autoMoveOpportunity() {
            
        // an automove exists only once every face card pile holds a jack, queen or king
        for (int i = 0; i <= 11; i++) {
            if (PILE_EMPTY(i)) return 0;
            if (RANK(GET_TOP_CARD(i)) < 11) return 0;
        }
        
        return WORKING;
    }


    @Override
    public boolean canCursorBeHere(int iPile, int src_pile, boolean easy_play) {
        // cannot drag to cells
        if (iPile == INV_HORZ_CELL) return false;
        if (iPile == VRTCL_CELL) return false;
        
        // the working pile can only be picked while removing cards once a pile has been emptied
        if (iPile == WORKING) return GET_SV(0) != 0 && !boardFull();
       
        return true;
    }
    
   @Override
   public int getCursorMoveScore( boolean cursored_onto_pile, int iSrcPile, int iDstPile, int dx, int dy )
   {
       int x0, y0, x1, y1, dist_x, dist_y, score;
       
       x0 = iDstPile == WORKING ? GET_CARD_PIXEL_X(iDstPile, NUM_CARDS(iDstPile)-1) : GET_CARD_PIXEL_X(iDstPile, 0);
       y0 = iDstPile == WORKING ? GET_CARD_PIXEL_Y(iDstPile, NUM_CARDS(iDstPile)-1) : GET_CARD_PIXEL_Y(iDstPile, 0);
       x1 = iSrcPile == WORKING ? GET_CARD_PIXEL_X(iSrcPile, NUM_CARDS(iSrcPile)-1) : GET_CARD_PIXEL_X(iSrcPile, 0);
       y1 = iSrcPile == WORKING ? GET_CARD_PIXEL_Y(iSrcPile, NUM_CARDS(iSrcPile)-1) : GET_CARD_PIXEL_Y(iSrcPile, 0);
       dist_x = x0 - x1;
       dist_y = y0 - y1;
       
       // Horizontal move: negative offsets are wrapped by adding 1000, and any row difference is
       // weighted by 1000 so that it outweighs column distance. The exception is a destination on
       // the working pile, where the row difference is ignored.
       if (dx != 0) {
           if (dx < 0) dist_x = -dist_x;
           if (dist_x < 0) dist_x += 1000;
           if (dist_y < 0) dist_y = iSrcPile == WORKING ? -dist_y : dist_y + 1000;
           // prefer X to Y
           score = dist_x + (dist_y == 0 || iDstPile == WORKING ? 0 : 1000*dist_y) + 1;
       }                  
       else
       {
           // prefer Y to X
           if (dy < 0) dist_y = -dist_y;
           // Vertical move: a working-pile destination scores 0. Otherwise the row distance is
           // weighted by 1000 and column distance only breaks ties, and a same-row target scores 0
           // unless it comes from the working pile.
           if (iDstPile == WORKING) score = (0);
           else {
               if (dist_x < 0) dist_x = -dist_x;
               if (dist_y < 0) dist_y += 1000;
               score = (dist_y == 0 && iSrcPile != WORKING ? 0 : dist_y*1000 + dist_x + 1);
           }
       }
      return score; 
   }

    @Override
    public int clickDouble(int iSrcPile, int iSrcCardIdx) {
           return 132;
    }

    @Override
    public int clickDown(int iSrcPile, int iSrcCardIdx) {
        int moves = 132; // assume no
        int i, col = -1;
        
        if (GET_SV(0) == 1) {
            // A negative card index means no card was hit, and it is rejected before any pile is
            // read.
            if (iSrcCardIdx < 0) return 132;
            // Of piles 16–18, only the working pile is handled, and only while a board pile is
            // empty. The phase is set back to placing before customUndoRedo, so the placing
            // tutorial can appear.
            if (iSrcPile > CENTER_DR){
                if (iSrcPile != WORKING || boardFull()) return 132;
                SET_SV(0, 0);
                customUndoRedo();
                // turn up the next working card
                SLIDE_CARDS(iSrcPile, iSrcPile, 1, 1, (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
                // place yourself in the correct cell
                SetHomePile();
                // If the newly turned card is a face card, its group (8–11 for kings, 4–7 for
                // queens, 0–3 for jacks) is checked: 64 if any pile there is empty, 72 if the
                // group is full.
                if (RANK(GET_TOP_CARD(iSrcPile)) > 10){
                  if (13 ==  RANK(GET_TOP_CARD(iSrcPile))) col = 8;
                  else if (12 ==  RANK(GET_TOP_CARD(iSrcPile))) col = 4;
                  else if (11 ==  RANK(GET_TOP_CARD(iSrcPile))) col = 0;
                  for (int u = col; u < col + 4; u++){
                      if (PILE_EMPTY(u)) return 64;
                  }
                  // no room left for this face card
                  return 72;
                } 
                return 64;
            }
            if (PILE_EMPTY(iSrcPile)) {
                return 132;
            }
            // jacks, queens and kings stay on the board
            if (RANK(GET_CARD(iSrcPile, iSrcCardIdx)) >= 11) return 132;
            // A single ten is cleared by itself; smaller ranks fall through to 32, and the pair
            // check then runs in clickUp on release.
            if (RANK(GET_CARD(iSrcPile, iSrcCardIdx)) == 10){
                // We clear the 10
                SLIDE_CARDS(iSrcPile, VRTCL_CELL, 1, 1, (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
                return 64;
            }

            moves = 32;
            return moves;
        }

        // Placing phase: only an empty pile is acted on. A jack, queen or king on the working top
        // may only go to its own group; otherwise a dialog with that rank's message is shown and
        // 128 is returned with nothing moved, e.g. a king clicked onto pile 2.
        if (PILE_EMPTY(iSrcPile)){
            int placed_face_card = 0;
            // face cards may only go to their own group of piles
            if (13 == RANK(GET_TOP_CARD(WORKING))){
                if (iSrcPile < 8 || iSrcPile > 11) {CREATE_SOLITAIRE_DIALOG(applet.external_text_mgr.GetString(0, 37), true, true); return 128;}
                placed_face_card = 2;
            }else if (12 == RANK(GET_TOP_CARD(WORKING))){
                if (iSrcPile < 4 || iSrcPile > 7) {CREATE_SOLITAIRE_DIALOG(applet.external_text_mgr.GetString(0, 38), true, true); return 128;}
                placed_face_card = 2;
            }else if (11 == RANK(GET_TOP_CARD(WORKING))){
                if (iSrcPile < 0 || iSrcPile > 3) {CREATE_SOLITAIRE_DIALOG(applet.external_text_mgr.GetString(0, 36), true, true); return 128;}
                placed_face_card = 2;
            }
            // SLIDE cursor card WORKING in the pile
            SLIDE_CARDS(WORKING, iSrcPile, 1, (placed_face_card != 0 ? 32 : 0) | 1, (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);

            // no face cards left in the working pile
            boolean no_face_cards = true;
            // Scans the cards left in the working pile after the move; if no jack, queen or king
            // remains, 66 is returned at once.
            for (i = 0; i < NUM_CARDS(WORKING); i++){
                if (RANK(GET_CARD(WORKING, i)) >= 11) {no_face_cards = false; break;}
            }
            if (no_face_cards) return 66;

            // Recomputes the phase after the placement, with the same test as boardFull: 1 only if
            // no board pile is empty.
            SET_SV(0, 1); // assume the board is full
            for (i = 0; i <= CENTER_DR; i++){
                if (PILE_EMPTY(i)) {SET_SV(0, 0); break;}
            }
            customUndoRedo(); // get the tutorial screen if applicable
            // Board now full: succeeds if any top card is a ten or two different piles sum to ten.
            // The i != j test stops a single 5 from pairing with itself, so tops 3 and 7 qualify
            // but a lone 5 does not. With no clearance, 8 is added, e.g. a placed king gives
            // 2|64|8 = 74.
            if (GET_SV(0) == 1){
                // see if any 10 or pair adding up to 10 can be removed
                for (i = 0; i <= CENTER_DR; i++){
                    if (RANK(GET_TOP_CARD(i)) == 10) return placed_face_card | 0x40;
                    for (int j = 0; j <= CENTER_DR; j++){
                        if (i != j && RANK(GET_TOP_CARD(i)) + RANK(GET_TOP_CARD(j)) == 10) return placed_face_card | 0x40;
                    }
                }
                return placed_face_card | 0x40 | 8;
            }
            
            // Board not full: the next working card is turned up and the home pile recomputed
            // before checking whether it can be placed.
            SLIDE_CARDS(WORKING, WORKING, 1, 1, (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
            SetHomePile();
            // A non-face card can go to any empty pile. A face card needs room in its group, e.g.
            // a king with piles 8–11 all filled adds 8 to the result.
            if (RANK(GET_TOP_CARD(WORKING)) <= 10) return placed_face_card | 0x40;
            if (13 ==  RANK(GET_TOP_CARD(WORKING))) col = 8;
            else if (12 ==  RANK(GET_TOP_CARD(WORKING))) col = 4;
            else if (11 ==  RANK(GET_TOP_CARD(WORKING))) col = 0;
            for (int u = col; u < col + 4; u++){
                if (PILE_EMPTY(u)) return placed_face_card | 0x40;
            }
            return placed_face_card | 0x40 | 8;
        } 
        
       return moves;
    }

    @Override
    public int clickUp(int iSrcPile, int iFoundCardIdx, int iDstPile) {     
        if (iDstPile == INV_HORZ_CELL)  return 132; // you cannot drag to the cell
        if (GET_SV(0) == 1){
            if (iSrcPile <= CENTER_DR) {
                if (iDstPile > CENTER_DR) return 128;
                if (PILE_EMPTY(iSrcPile)) return 128;
                if (PILE_EMPTY(iDstPile)) return 128;
                if (iSrcPile == iDstPile) return 128;
                if (RANK(GET_TOP_CARD(iDstPile)) + RANK(GET_TOP_CARD(iSrcPile)) ==10){
                    // a pair adding up to 10 is removed
                    SLIDE_CARDS(iDstPile, VRTCL_CELL, 1, 1, (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
                    SLIDE_CARDS(iSrcPile, VRTCL_CELL, 1, 1, (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
                    return 64;
                }
            }
        }
        return 132;
    }

    @Override
    public long customGetCardOffset(sPile pile, int pile_num, int cardnum) {
        return (pile_num == INV_HORZ_CELL) ? 0L : 992L;
    }

    @Override
    public int customNewGame(boolean bUndo) {
        for (int i = 0; i <= 3; i++){
            SET_PILE_TEXT(i, applet.empty_pile_text.charAt(10));
        }
        for (int i = 4; i <= 7; i++){
            SET_PILE_TEXT(i, applet.empty_pile_text.charAt(11));
        }
        for (int i = 8; i <= 11; i++){
            SET_PILE_TEXT(i, applet.empty_pile_text.charAt(12));
        }
        last_displayed_mode_dialog = -1;
        if (bUndo)
            customUndoRedo();
        else 
        {
            last_displayed_mode_dialog = 0;
            if ((applet.dialogs.size() != 0)) {
                applet.dialog_needs_repaint = true;
                applet.dialogs.removeElementAt(0);
            }
        }
        SetHomePile();
        return 0;
    }
    
   @Override
   public int customScoringCardCount()
    {
       
       int i, actual_count = 0;
       for (i = 0; i <= 3; i++) if (!PILE_EMPTY(i)) {if (11 == RANK(GET_TOP_CARD(i))) actual_count += NUM_CARDS(i);}
       for (; i <= 7; i++) if (!PILE_EMPTY(i)) {if (12 == RANK(GET_TOP_CARD(i))) actual_count += NUM_CARDS(i);}
       for (; i <= 11; i++) if (!PILE_EMPTY(i)) {if (13 == RANK(GET_TOP_CARD(i))) actual_count += NUM_CARDS(i);}
       return actual_count;
    }

    @Override
    public void customUndoRedo() {
        if (GET_SV(0) == 1){

            if (last_displayed_mode_dialog != 1 && ((applet.tutorial_prompt_to_view_text_bitmask >> game_id & 1) != 0))
            {
                CREATE_SOLITAIRE_DIALOG(applet.external_text_mgr.GetString(0, 40), true, false);
            }
            
            last_displayed_mode_dialog = 1;
        } else {
            if (last_displayed_mode_dialog != 0 && ((applet.tutorial_prompt_to_view_text_bitmask >> game_id & 1) != 0))
            {
                CREATE_SOLITAIRE_DIALOG(applet.external_text_mgr.GetString(0, 39), true, false);
            }

            last_displayed_mode_dialog = 0;

        }        
    }
    
    @Override
    public void checkCustomAchievements() {
        if (gamewon) {
            // awarded for every win
            applet.incrementAchievement(930);
        }
        
        if (gamewon) {
            boolean achieved = true;
            // the jack, queen and king in matching positions must all share a suit
            for (int i = 0; i < 4 ; i++) {
                if (!SAME_SUIT(GET_TOP_CARD(UL_UL + i), GET_TOP_CARD(UR_UL + i))
                    || !SAME_SUIT(GET_TOP_CARD(UR_UL + i), GET_TOP_CARD(LL_UL + i))) {
                    achieved = false;
                    break;
                }
            }
            if (achieved) {
                applet.incrementAchievement(931);
            }            
        }
        
        if (gamewon) {
            if ((applet.achievements_mask_win_each_game_once & (1<<6)) == 0) {
                applet.achievements_mask_win_each_game_once      |= (1<<6);
            }
        }
        
        if (gamewon) {
            if ((applet.achievements_mask_win_every_game_mode_once & (1<<6)) == 0) {
                applet.achievements_mask_win_every_game_mode_once      |= (1<<6);
            }            
        }
    }
}
