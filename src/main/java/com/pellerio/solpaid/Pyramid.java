package com.pellerio.solpaid;

/**
 * Pyramid solitaire on 33 piles. Piles 0-27 form the pyramid: row i holds i+1 piles starting at
 * index i*(i+1)/2. Pile 28 is the stock, 29-31 receive its deals, and 32 collects removed cards.
 */
class Pyramid extends sCustomSolitaireGameBase {
   private int[] traverser = new int[28];
   public Pyramid(GS60_Applet applet) {
      super(applet);
      int card_spacing_x = 500;
      int card_spacing_y = 300;
      // The test is the playing-field height given to initialize, scaled by 12/1000. With the
      // starting values 500 and 300 it is (300 + 4000 + 1000) * 12 / 1000 = 63, so any usable
      // height above 63 keeps them. Each pass takes 1 off card_spacing_x and 50 off card_spacing_y
      // until that reaches 50.
      while ((card_spacing_y + (card_spacing_x * 8) + 1000) * 12 / 1000 >= applet.dph_screen_h__use_macro_instead - applet.proj_canvas.sb_bar_h) { // shrink the layout until it fits on the screen
         if (card_spacing_y > 50) { // move the stuff on the bottom higher as well
            card_spacing_y -= 50;
         }
         card_spacing_x--;
      }
      sLayoutInfo li = new sLayoutInfo(33);
      //-----Piles
      int foundation_pile_x = 0;
      int pile = 0;
      for (int i = 0; i < 7; ++i) {
         for (int j = 0; j <= i; ++j) {
            // Rows are centred with half-card steps: x = (2j + 6 - i) * 500. The apex sits at 3000
            // and row 6 runs from 0 to 6000. Row i sits i * card_spacing_x down.
            li.SetPileInfo(pile++, new sPileInfo(576, (j * 2 + 6 - i) * 1000 / 2, foundation_pile_x + i * card_spacing_x));
         }
      }
      //-----Other Piles
      li.SetPileInfo(28, new sPileInfo(65, 1450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y));
      // Piles 28-31 share one y, 8 row steps plus card_spacing_y down, which leaves a gap below
      // row 6 at 6 steps. ChangeLayout must use the same x slots.
      li.SetPileInfo(29, new sPileInfo(129, 2450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y));
      li.SetPileInfo(30, new sPileInfo(129, 3450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y));
      li.SetPileInfo(31, new sPileInfo(129, 4450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y));
      li.SetPileInfo(32, new sPileInfo(0, 732805820, 0));      //-----Dummy
      // o, joy! All piles are set up
      initialize(li,
            CreateLayout(),
            1,    // number of stock piles
            7000,
            foundation_pile_x + 8 * card_spacing_x + card_spacing_y + 1000,  // playing field size y -- get it to the bottom of the screen
            0,    // x0 shift
            0,    // y0 shift
            4, // number of home piles
            10, 42, 41, 344, 375, // card offsets and fanout radii
            0, // option for how many cards you can grab in default_user_card_click(). 0 = 1 card, 1 = 2 cards, 2 = any num of cards OR whole chain
            0,  // flags2: extra game property that's less common than most game properties.
            27,
            (applet.dph_screen_h__use_macro_instead < 131 ? 1024 : 512) | 0x2830,
            new int[] { 0, 131, 99999999 },  // options for move immediately to home which only works in landscape layout
            new int[] { 0, 99999999 },  // options for highlighting a pile when you single click a pile.
            null,   // update user defined pile dependencies in constructor for portrait row overflow. may be null
            28,     // name_of_pile_to_blink_if_not_the_solved_game
            1000 /* x_adjust_foundations_for_space_in_deck */,
            -200 * 1 /* y_adjust_foundations_for_space_in_deck */,
            0 /* y_adjust_homepile_number_for_space_above_screen */,
            -25 /* adjust pile selector y by this many pixels */,
            55 /* distance between points of a line to detect and fix intersection*/,
            10 * 1);
      // Right adjustification is applied after initialize. It puts the stock at 4450 and moves
      // 29-31 one slot left.
      if (applet.layout_right_adjustify) {
         ChangeLayout();
      }
      SET_HOME_PILE(28);
      SET_PILE_HOTKEY_DATA(28, true, 0, 0, 48, -1/*pile_for_shift_click*/, 0, 0, 0);
      // Lists every pyramid pile once, grouped by position j in the row and going from the bottom
      // row up to row j. First comes the left edge 21, 15, 10, 6, 3, 1, 0, then 22 to 2, and so on
      // down to 27 alone.
      int tr = 0;
            traverser[tr++] = 21;    
            traverser[tr++] = 15;    
                  traverser[tr++] = 10;    
                        traverser[tr++] = 6;     
                              traverser[tr++] = 3;     
                                    traverser[tr++] = 1;     
                                          traverser[tr++] = 0;    
            traverser[tr++] = 22;    
                  traverser[tr++] = 16;    
                        traverser[tr++] = 11;    
                              traverser[tr++] = 7;     
                                    traverser[tr++] = 4;    
                                          traverser[tr++] = 2;    
            traverser[tr++] = 23;   
                  traverser[tr++] = 17;    
                        traverser[tr++] = 12;    
                              traverser[tr++] = 8;    
                                    traverser[tr++] = 5;     
            traverser[tr++] = 24;   
                  traverser[tr++] = 18;    
                        traverser[tr++] = 13;    
                              traverser[tr++] = 9;    
            traverser[tr++] = 25;  
                  traverser[tr++] = 19;    
                        traverser[tr++] = 14;   
            traverser[tr++] = 26;  
                  traverser[tr++] = 20;   
            traverser[tr++] = 27; 
        autodeal__starting_pile = 28;
   }
   private sLayout CreateLayout() {
      // 33 piles in all. The stock gets 24 cards and each pyramid pile gets 1, so 24 + 28 = 52.
      sLayout layout = new sLayout(5 + (7 * 4), 1, 1);
      sCard card_ = new sCard((byte)0, (byte)0, false);
      layout.AddCards(28, 24, card_);    // Stock
      sCard card = new sCard((byte)0, (byte)0, true);
      for (int j = 0; j <= 27; ++j) {
         layout.AddCards(j, 1, card);   
      }
      return layout;
   }

   /**
    * Returns the row of a pyramid pile. passed_n_cards becomes the last index of each row in turn:
    * 0, 2, 5, 9, 14, 20, 27. So pile 7 gives row 3, numbers above 27 give -1 and negative ones
    * give 0.
    */
   private int getRow(int cur_pile_number) {
      int passed_n_cards = 0;
      for (int i = 0; i < 7; ++i) {
         if (cur_pile_number <= 0 + passed_n_cards) {
            return i;         
         }
         passed_n_cards += i + 2;
      }
      return -1;
   }
   public static int initStatStructure(sStats[] stat_ary, int i) {
      stat_ary[i].game_name = 10;
      stat_ary[i].play_mode_name = -1;
      stat_ary[i].game_id = 4;
      return i + 1;
   }
   /**
    * A pyramid pile is exposed once both piles covering it in the next row are empty. Pile p in
    * row i is covered by p + i + 1 and p + i + 2, e.g. pile 4 in row 2 by 7 and 8. Row 6 and any
    * number outside 0-20 count as exposed.
    */
   private boolean pileExposed(int apparent_pile_number) {
      int true_pile_number = 0;
      for (int i = 0; i < 6; ++i) {
         for (int j = 0; j <= i; ++j) {
            if (true_pile_number == apparent_pile_number) {
               return PILE_EMPTY(true_pile_number + 1 + (0 + i)) && PILE_EMPTY(true_pile_number + 2 + (0 + i));
            }
            ++true_pile_number;         
         }
      }
      return true;
   }
   @Override
   public void ChangeLayout() {
      int card_spacing_x = 500;
      int card_spacing_y = 300;
      // Same fit loop as the constructor, but it subtracts a fixed 4 instead of the status bar
      // height, so the spacing here can differ from the constructor's.
      while ((card_spacing_y + (card_spacing_x * 8) + 1000) * 12 / 1000 >= applet.dph_screen_h__use_macro_instead - 4) { // shrink the layout until it fits on the screen
         if (card_spacing_y > 50) { // move the stuff on the bottom higher as well
            card_spacing_y -= 50;
         }
         card_spacing_x--;
      }
      //-----Piles
      int foundation_pile_x = 0;
      int pile = 0;
      for (int i = 0; i < 7; ++i) {
         for (int j = 0; j <= i; ++j) {
            layout_info.GetPileInfo(pile++).SetPixelXY((j * 2 + 6 - i) * 1000 / 2, foundation_pile_x + i * card_spacing_x);
         }
      }
      if (applet.layout_right_adjustify) { // Note: must adjust this whenever you adjust the CreateLayout function
         layout_info.GetPileInfo(28).SetPixelXY(4450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y);
         layout_info.GetPileInfo(29).SetPixelXY(1450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y);
         layout_info.GetPileInfo(30).SetPixelXY(2450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y);
         layout_info.GetPileInfo(31).SetPixelXY(3450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y);
         layout_info.GetPileInfo(32).SetPixelXY(732805820, 0);
      }
      else {
         layout_info.GetPileInfo(28).SetPixelXY(1450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y);
         layout_info.GetPileInfo(29).SetPixelXY(2450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y);
         layout_info.GetPileInfo(30).SetPixelXY(3450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y);
         layout_info.GetPileInfo(31).SetPixelXY(4450, foundation_pile_x + 8 * card_spacing_x + card_spacing_y);
         layout_info.GetPileInfo(32).SetPixelXY(732805820, 0);
      }
   
   }  
   @Override
   public int autoMoveOpportunity() {
      int autoplay_stars;
      // Removals here need exposed piles. Pile 0 is only exposed once 1 and 2 are gone, and so on
      // down the rows, so an empty apex means all 28 pyramid piles are cleared.
      if (PILE_EMPTY(0)) {         
         autoplay_stars = 16;
      }
      else {
         if (!PILE_EMPTY(28)) {
            autoplay_stars = 0; // not a mistake, do the move by yourself
         }
         else {
            // Scans the top cards of every exposed pyramid pile and of piles 29-31, skipping the
            // stock. Any king, or any two tops summing to 13, means a move remains. j may equal i,
            // but that can't match falsely, since twice a rank is even and never 13.
            for (int i = 0; i <= 3 + (7 * 4); ++i) {
               if (i != 28) {
                  if (!PILE_EMPTY(i)) {
                     sCard card_1 = GET_TOP_CARD(i);
                     byte crank_1 = RANK(card_1);
                     if (i > 27 || pileExposed(i)) {
                        if (crank_1 == 13) {
                           return 0; // not a mistake, do the move by yourself
                        }
                        for (int j = 0; j <= 3 + (7 * 4); ++j) {
                           if (j != 28) {
                              if (!PILE_EMPTY(j)) {
                                 sCard card_2 = GET_TOP_CARD(j);
                                 byte crank_2 = RANK(card_2);
                                 if (j > 27 || pileExposed(j)) {
                                    if (crank_2 == 13) {
                                       return 0; // not a mistake, do the move by yourself
                                    }
                                    else {
                                       if (crank_1 + crank_2 == 13) {
                                          return 0; // not a mistake, do the move by yourself
                                       }
                                    }                     
                                 }
                              }
                           }
                        }                  
                     }
                  }
               }
            }
            // Stock empty and no king or pair showing.
            autoplay_stars = 8;
         }      
      }
      return autoplay_stars;      
   }
   @Override
   public boolean canCursorBeHere(int pile, int src_pile, boolean easy_play) {
      if (pile == 32) return false; // removed cards can't be selected
      // In click mode an empty pile 28-31 can't be selected either. Otherwise only pyramid piles
      // exclude being empty.
      if (easy_play && PILE_EMPTY(pile)) return false;
      if (pile <= 27) {
         if (PILE_EMPTY(pile)) return false; // empty pile
         return pileExposed(pile); 
      }
      else {
          return true; // can always move from these piles
      }
   }
   @Override
   public void checkCustomAchievements() {
     if (gamewon) {
        applet.incrementAchievement(924);
     }
     if (gamewon && !PILE_EMPTY(28)) {
        applet.incrementAchievement(925);
     }
     // Bit 3 marks this game in both masks, one less than its game_id 4.
     if (gamewon && ((applet.achievements_mask_win_each_game_once & (1 << 3)) == 0)) {
        applet.achievements_mask_win_each_game_once |= (1 << 3); 
     }   
     if (gamewon && ((applet.achievements_mask_win_every_game_mode_once & (1 << 3)) == 0)) {
        applet.achievements_mask_win_every_game_mode_once |= (1 << 3); 
     }
   }
   @Override
   public int clickDouble(int pile, int card_number) {
      return 132;
   }
   @Override
   public int clickDown(int pile, int card_number) {
      int result;
      if (card_number < 0) {
         result = 132;
      }
      else if (!IS_TOP_OF_PILE(pile, card_number)) {
         result = 132;
      }
      else if (pile == 28) { // deal one card from the stock onto each waste pile
         cur_layout.ClearConsecutiveScoringMoves();
         // Each click moves three cards, so the 24 stock cards last exactly 8 deals. Nothing adds
         // to pile 28, as clickUp refuses it as a destination.
         for (int dest = 29; dest <= 31; ++dest) {
            // The fifth argument is screen height * 19660 / 1000 in 14-bit fixed point, about h *
            // 19.66. The removal calls multiply it further by 27306/16384, about 5/3. With h = 320
            // this gives 6290, then 10483.
            SLIDE_CARDS(28, dest, 1, 1, (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
         }
         result = 64;
      }
      else if (pile <= 27) {
         if (!pileExposed(pile)) {
            result = 132;
         }
         else if (RANK(GET_CARD(pile, card_number)) == 13) { // kings are removed on their own
            SLIDE_CARDS(pile, 32, 1, 17, (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
            result = 66;
         }
         else {
            result = 32;
         }
      }
      else if (pile >= 29 && pile <= 31) {
         if (RANK(GET_TOP_CARD(pile)) == 13) {
            SLIDE_CARDS(pile, 32, 1, 9, (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
            result = 66;
         }
         else {
            result = 32;
         }
      }
      else {
         result = 132;
      }
      return result;
   }
   @Override
   public int clickUp(int source_pile, int card_number, int dest_pile) {
      int result;
      if (dest_pile == 28) {
         result = 132;
      }
      else if (PILE_EMPTY(dest_pile)) {
         // An empty destination returns 128 before the pile 32 test, so dropping on an empty pile
         // 32 gives 128, not 132.
         result = 128;
      }
      else if (dest_pile == 32) {
         result = 132;
      }
      else if (dest_pile <= 27 && !pileExposed(dest_pile)) {
         result = 128;
      }
      else if (RANK(GET_CARD(source_pile, card_number)) + RANK(GET_TOP_CARD(dest_pile)) == 13) { // a pair adding up to 13 is removed
         // Outside tap-tap mode the source card is first stacked on the destination, so both leave
         // in one 2-card slide. In tap-tap mode each card leaves from its own pile.
         if (!TapTapMode()) {
            MOVE_TOP_CARD(source_pile, dest_pile);
            SLIDE_CARDS(dest_pile, 32, 2, 17, (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
         }
         else {
            SLIDE_CARDS(source_pile, 32, 1, 17, (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
            SLIDE_CARDS(dest_pile, 32, 1, 17, (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
         }
         result = 66;
      }
      else {
         result = 132;
      }
      return result;
   }
   @Override
   public int customNewGame(boolean usingAutoOpenToDeterminewWhetherWeUseGivenDeals) {
      return 0;
   }
   @Override
   public int customScoringCardCount() {
      return 28 - HELPER__KLONDIKE_LIKE_SCORING(0, 27);
   }
   @Override
   public long customGetCardOffset(sPile pile, int pile_num, int card_num) {
      return 0;
   }
   @Override
   public int getCursorMoveScore(boolean cursored_onto_pile, int source_pile, int dest_pile, int apparent_direction, int desired_y_dir) {
      // Piles are compared by the x of their first card, except the stock, which uses its top
      // card.
      int score = GET_CARD_PIXEL_X(dest_pile, dest_pile == 28 ? NUM_CARDS(dest_pile) - 1 : 0) - GET_CARD_PIXEL_X(source_pile, source_pile == 28 ? NUM_CARDS(source_pile) - 1 : 0);
      boolean source_is_waste = false;
      if (source_pile >= 28) source_is_waste = true;
      boolean target_is_waste = false;
      // Piles 28 and up, including the stock and pile 32, count as the bottom group.
      if (dest_pile >= 28) target_is_waste = true;
      boolean jump_from_base_pile_to_waste_pile = false;
      if (target_is_waste != source_is_waste) jump_from_base_pile_to_waste_pile = true; 
      // With a direction, the score is the signed distance along it. A move against it by d scores
      // 1000 - d, so 500 back gives 500, then 501 returned. Crossing groups adds 100000. Without a
      // direction, only moves between the groups score, by absolute x distance.
      if (apparent_direction != 0) {
         if (apparent_direction < 0) score = -score; //  normal tiebreaking for automove must be left to right
         if (score < 0) score += 1000;               //  make the scores closer to zero have high priority
         if (jump_from_base_pile_to_waste_pile) score += 100000;
      }
      else {
         if (!jump_from_base_pile_to_waste_pile) return 0;
         if (score < 0) score = -score;
      }
      return score + 1; // keep 0 reserved for impossible moves
   }
}
