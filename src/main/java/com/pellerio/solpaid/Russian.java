package com.pellerio.solpaid;

/**
 * Yukon variant on 12 piles: 0-3 in a top row, 4-10 the tableau at x 0 to 6000, and 11 as the
 * deal's starting pile.
 */
class Russian extends Yukon {
   public Russian(GS60_Applet applet) {
      super(applet, true);
      int[] arrX_Echelon = new int[] {66, 131, 150, 999999};
      int[] arrX = new int[] {0, 140, 999999};
      int[] arrY= new int[] {0, 99999999};
      sLayoutInfo li = new sLayoutInfo(12);
      li.SetPileInfo(0, new sPileInfo(1, 1500, 0));
      li.SetPileInfo(1, new sPileInfo(1, 2500, 0));
      li.SetPileInfo(2, new sPileInfo(1, 3500, 0));
      li.SetPileInfo(3, new sPileInfo(1, 4500, 0));
      li.SetPileInfo(4, new sPileInfo(66, 0, 1100));
      li.SetPileInfo(5, new sPileInfo(66, 1000, 1100));
      li.SetPileInfo(6, new sPileInfo(66, 2000, 1100));
      li.SetPileInfo(7, new sPileInfo(66, 3000, 1100));
      li.SetPileInfo(8, new sPileInfo(66, 4000, 1100));
      li.SetPileInfo(9, new sPileInfo(66, 5000, 1100));
      li.SetPileInfo(10, new sPileInfo(66, 6000, 1100));
      li.SetPileInfo(11, new sPileInfo(76, 3500, 732805821));                                                //-----Other Piles      
      initialize(li, 
         CreateLayout(), 
         1,
         7000,
         3700,
         0,
         /* y0_shift */ 1,
         13,  
         19, 80, 79, 731, 779,
         0,
         0,
         37, 
         0x20000 | (0x8112 | (applet.dph_screen_h__use_macro_instead < 140 ? 1024 : 512)),
         arrX,  // options for move immediately to home which only works in landscape layout
         arrY,  // options for highlighting a pile when you single click a pile.
         arrX_Echelon, // update user defined pile dependencies in constructor for portrait row overflow. may be null
         4 /* name_of_pile_to_blink_if_not_the_solved_game */,
         1000 /* x_adjust_foundations_for_space_in_deck */,
         -200 * 1 /* y_adjust_foundations_for_space_in_deck */,
         -5 * 1 /* y_adjust_homepile_number_for_space_above_screen */,
         -25 /* adjust pile selector y by this many pixels */,
         30 * 1 /* distance between points of a line to detect and fix intersection*/,
         0 * 1
      );
      for (int i = 0; i <= 3; ++i) {
         // Piles 0-3 share key 57 and only pile 0 gets true as the second argument. Tableau keys
         // run from 49 for pile 4 to 55 for pile 10.
         SET_PILE_HOTKEY_DATA(i, i == 0, 0, 0, 57, -1, 0, 0, 0);
      }
      for (int i = 4; i <= 10; ++i) {
         SET_PILE_HOTKEY_DATA(i, true, 0, 1, i - 4 + 49, 0, 0, -1, 0);
      }
      SYSOPT_HOTKEY_INTERFACE = true;
      SET_PILE_TEXT(0, '$');
      SET_PILE_TEXT(1, '%');
      SET_PILE_TEXT(2, '^');
      SET_PILE_TEXT(3, '&');
      // Assigned after super(applet, true) and initialize, so this value replaces whatever was set
      // before.
      isStandardYukon = false;
      autodeal__starting_pile = 11;
   }
   /**
    * Fills slot i and returns i + 1, the next free slot.
    */
   public static int initStatStructure(sStats[] x, int i) {
      x[i].game_name = 19;
      x[i].play_mode_name = -1;
      x[i].game_id = 13;
      return i + 1;
   }           
   /**
    * Empty, so a layout change keeps the constructor's positions.
    */
   @Override
   public void ChangeLayout() {
   }
   @Override
   public void checkCustomAchievements() {
     if (gamewon) {
        applet.incrementAchievement(940);
     }   
     // Bit 12 marks this game in both masks, one less than its game_id 13.
     if (gamewon && ((applet.achievements_mask_win_each_game_once & (1 << 12)) == 0)) {
        applet.achievements_mask_win_each_game_once |= (1 << 12); 
     }   
     if (gamewon && ((applet.achievements_mask_win_every_game_mode_once & (1 << 12)) == 0)) {
        applet.achievements_mask_win_every_game_mode_once |= (1 << 12); 
     }
   }
}
