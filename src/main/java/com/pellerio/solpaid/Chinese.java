/*
 * Runs one solitaire variant on twelve piles: foundations 0–3, a three-card stock at pile 4 and
 * tableau piles 5–11. The constructor places the piles, hands the dealt layout from CreateLayout
 * to initialize and binds hotkeys, and ChangeLayout can then move the top row. Play comes in
 * through clickDown, clickUp and clickDouble, which check the rules and move cards with MOVE_CARDS
 * or SLIDE_CARDS. State variable 0 is shared: clickDown adds to it after each stock deal,
 * customNewGame clears it, and checkCustomAchievements reads it.
 */
package com.pellerio.solpaid;

class Chinese extends sCustomSolitaireGameBase
{
   public Chinese(GS60_Applet in_applet)
   {
      super(in_applet);

      final int xlim[] = { 0, 140, 999999 };    
      final int ylim[] = { 0, 99999999 };
      final int suggest_card_scaling_factor_for_screen_layout[] = { 66, 131, 150, 999999 };
      final int suggest_min_card_spacing_for_playability = 1000;  

      // Foundations sit at x 3000–6000 on y 0 with the stock at x 0, and the seven tableau piles
      // are spaced 1000 apart at y 1100.
      sLayoutInfo cur_layout_info = new sLayoutInfo(12);
      cur_layout_info.SetPileInfo(0, new sPileInfo(1,3*1000,0));
      cur_layout_info.SetPileInfo(1, new sPileInfo(1,4*1000,0)); 
      cur_layout_info.SetPileInfo(2, new sPileInfo(1,5*1000,0)); 
      cur_layout_info.SetPileInfo(3, new sPileInfo(1,6*1000,0)); 
      cur_layout_info.SetPileInfo(4, new sPileInfo(65, 0, 0));
      cur_layout_info.SetPileInfo(5, new sPileInfo(66, 0, 1100));
      cur_layout_info.SetPileInfo(6, new sPileInfo(66, 1*1000, 1100));
      cur_layout_info.SetPileInfo(7, new sPileInfo(66, 2*1000, 1100));
      cur_layout_info.SetPileInfo(8, new sPileInfo(66, 3*1000, 1100));
      cur_layout_info.SetPileInfo(9, new sPileInfo(66, 4*1000, 1100));
      cur_layout_info.SetPileInfo(10, new sPileInfo(66, 5*1000, 1100));
      cur_layout_info.SetPileInfo(11, new sPileInfo(66, 6*1000, 1100));
      // The flag word takes 0x400 when the screen height is under 140, and 0x200 otherwise.
      initialize(cur_layout_info, CreateLayout(), 1, 7*1000, 74*50, 0, 1, 5 + 1, 12, 55, 54, 419, 476, 
            0, 0, 30, 0x8012 | (applet.dph_screen_h__use_macro_instead<140? 0x400 : 0x200), xlim, ylim, suggest_card_scaling_factor_for_screen_layout,
            5, suggest_min_card_spacing_for_playability, -200, -5, -25,  30, 0);      

      // ChangeLayout rewrites the positions just set, so it must run after initialize.
      if(applet.layout_right_adjustify)
      {
         ChangeLayout();
      }


      SET_HOME_PILE(4);

      for(int ii = 0; ii<= 3; ++ii )
      {
         // All four foundations share the '9' key, and only pile 0 gets the true second argument.
         SET_PILE_HOTKEY_DATA(ii, ii == 0, 0, 0, '9', -1, 0, 0, 0);
      }

      for(int ii = 5; ii<= 11; ++ii )
      {
         // The key is 49 + ii - 5, so pile 5 gets '1' (49) and pile 11 gets '7'.
         SET_PILE_HOTKEY_DATA(ii, true, 0, 1, 49 + ii - 5, 0, 0, -1, 0);
      }

      SET_PILE_HOTKEY_DATA(4, true, 0, 0, '0', 1, 0, 0, 0);

      SYSOPT_HOTKEY_INTERFACE = true;
      SET_PILE_TEXT(0,'$');
      SET_PILE_TEXT(1,'%');
      SET_PILE_TEXT(2,'^');
      SET_PILE_TEXT(3,'&');
      
      
      autodeal__starting_pile = 4;
   }

   private sLayout CreateLayout()
   {
      // Deals 52 cards in all: three face-up cards to the stock and seven cards to each tableau
      // pile.
      sLayout layout = new sLayout(12, 1, 1);
      sCard face_up_card = new sCard((byte) 0, (byte) 0, false);
      sCard face_dn_card = new sCard((byte) 0, (byte) 0, true);
      layout.AddCards(4, 3, face_up_card);
      for(int n = 0; n < 7; ++n)
      {
         // Piles 5–7 get seven face-down cards, while pile n + 5 gets n face-up cards before 7 - n
         // face-down ones; for example, pile 10 (n = 5) gets 5 up and 2 down.
         if(n <= 2)
         {
            layout.AddCards(n + 5, 7, face_dn_card);;
         }
         else
         {      
            layout.AddCards(n + 5, n, face_up_card);
            layout.AddCards(n + 5, 7 - n, face_dn_card);            
         }
      }

      return layout;
   }

   /**
    * Fills slot i and returns i + 1, so callers can chain one game's entries after another.
    */
   public static int initStatStructure(sStats[] s, int i)
   {
      s[i].game_name = 12;
      s[i].play_mode_name = -1;
      s[i].game_id = 6;
      return i + 1;
   }

   public void ChangeLayout()
   {
      // Right-adjusted layouts move the foundations to x 0–3000 and the stock to 6000; otherwise
      // the constructor's positions come back.
      if(applet.layout_right_adjustify)
      {
         layout_info.GetPileInfo(0).SetPixelXY(0, 0);
         layout_info.GetPileInfo(1).SetPixelXY(1*1000, 0);
         layout_info.GetPileInfo(2).SetPixelXY(2*1000, 0);
         layout_info.GetPileInfo(3).SetPixelXY(3*1000, 0);
         layout_info.GetPileInfo(4).SetPixelXY(6*1000, 0);         
      }
      else
      {
         layout_info.GetPileInfo(0).SetPixelXY(3*1000, 0);
         layout_info.GetPileInfo(1).SetPixelXY(4*1000, 0);
         layout_info.GetPileInfo(2).SetPixelXY(5*1000, 0);
         layout_info.GetPileInfo(3).SetPixelXY(6*1000, 0);
         layout_info.GetPileInfo(4).SetPixelXY(0, 0);
      }
      // The tableau row has the same positions in both branches.
      layout_info.GetPileInfo(5).SetPixelXY(0*1000, 1100);
      layout_info.GetPileInfo(6).SetPixelXY(1*1000, 1100);
      layout_info.GetPileInfo(7).SetPixelXY(2*1000, 1100);
      layout_info.GetPileInfo(8).SetPixelXY(3*1000, 1100);
      layout_info.GetPileInfo(9).SetPixelXY(4*1000, 1100);
      layout_info.GetPileInfo(10).SetPixelXY(5*1000, 1100);
      layout_info.GetPileInfo(11).SetPixelXY(6*1000, 1100);

   }

   public int autoMoveOpportunity()
   {
      // Both helpers are given the foundation range 0 to 3.
      return HELPER__KLONDIKE_LIKE_WIN_DETECTION(0, 3, 1);   
   }

   public boolean canCursorBeHere(int pilenum, int src_pile, boolean easy_play)
   {
      // A negative src_pile means no source is held; easy play then skips empty piles and
      // foundations. With a source held, the stock cannot hold the cursor.
      if (src_pile < 0)
      {
         if (easy_play)
         {
            if ( PILE_EMPTY(pilenum) )
            {
               return false;
            }
            if (pilenum >= 0 && pilenum <= 3)
            {
               return false;
            }
         }         
      }
      else
      {
         if(pilenum == 4)
         {
            return false;
         }     
      }        
      return true;
   }

   public void checkCustomAchievements()
   {
      int cur_achievement_id;
      if(gamewon)
      {
         cur_achievement_id = 928;//chinese win
         applet.incrementAchievement(cur_achievement_id);
      }    
      // State variable 0 is the running count of empty tableau piles that clickDown adds up after
      // each deal.
      if (GET_SV(0) >= 3)
      {
         cur_achievement_id = 929;//chinese move 3 cards to top row
         applet.incrementAchievement(cur_achievement_id);
      }    
      // Bit 5 marks this game in both win masks.
      if (gamewon && !((applet.achievements_mask_win_each_game_once & (1 << 5))!=0)   )
      {
         applet.achievements_mask_win_each_game_once |= (1 << 5);
      }  
      if (gamewon && !((applet.achievements_mask_win_every_game_mode_once & (1 << 5))!=0) )
      {
         applet.achievements_mask_win_every_game_mode_once |= (1 << 5); 
      }   
   }

   public int clickDouble( int pilenum, int card_index )
   {
      // Foundations and the stock never act on a double click, and 132 is returned whenever
      // nothing moves.
      if (pilenum <= 4) return 132;
      if(!IS_TOP_OF_PILE(pilenum, card_index) ) return 132;

      // A non-ace must find a foundation whose top card has the same suit and is one rank lower.
      if ( RANK(GET_CARD(pilenum, card_index)) != 1)
      {
         for ( int i = 0; i <= 3; i++ )
         {
            if ( !PILE_EMPTY(i))
            {
               if ( SAME_SUIT( GET_TOP_CARD(i),  GET_CARD(pilenum,card_index)))
               {
                  if (RANK( GET_TOP_CARD(i) ) + 1 ==  RANK(GET_CARD(pilenum,card_index)) )
                  {
                     INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();
                     // The speed is screen height in Q14 fixed point times 19660/16384 and then
                     // 27306/16384; for a height of 1000, 16384 becomes 19660 and then 32765,
                     // about 2.0.
                     SLIDE_CARDS(pilenum, i, 1, 33,
                           (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
                     if(!PILE_EMPTY(pilenum) )
                     {                     
                        // After a card leaves, the pile's new top card is slid onto its own pile
                        // in mode 1, and every move below repeats this step.
                        SLIDE_CARDS(pilenum, pilenum, 1, 1,
                              (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);   
                     }                 
                     return 66;
                  }
               }
            }
         }
         return 132;
      }
      else
      {
         INFO_DIALOG_CONTROL__DOUBLE_CLICK_USED_TO_MOVE_HOME();
         // An ace goes straight to the foundation that GET_FOUNDATION_POS picks for its suit,
         // without a scan.
         SLIDE_CARDS(pilenum, GET_FOUNDATION_POS( SUIT( GET_CARD(pilenum,card_index))), 1, 33,
               (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
         if(!PILE_EMPTY(pilenum) )
         {                     
            SLIDE_CARDS(pilenum, pilenum, 1, 1,
                  (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);   
         }              
         return 66;
      }
   }


   public int clickDown( int pilenum, int card_index)
   {


      // Foundations never respond to a press.
      if ( pilenum <=3 ) return 132;
      if ( pilenum == 4 )
      {
         if( PILE_EMPTY(4) )
            return 132;

         // deal the three stock cards onto the first three tableau piles
         for( int n = 0; n < 3; n++ )
         {
      
            // Each pass slides the stock's top card onto itself at the faster speed, then onto
            // pile 5 + n at the inner speed, which is about 1.2 in Q14 (19660 for a height of
            // 1000).
            SLIDE_CARDS(4,4,1,1,
                  (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);
            SLIDE_CARDS(4,5+n,1,1,
                  (int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14), 0);
         }
         // Empty tableau piles after the deal are added to the stored count, so the total grows
         // across deals.
         int cnt = GET_SV(0);
         for(int ii = 5; ii<= 11; ++ii )
         {
            if(PILE_EMPTY(ii))
            {
               ++cnt;
            }
         }
         SET_SV(0, cnt ); 
         // 68 reports a stock deal, and 32 reports a press on a non-empty tableau pile.
         return 68;
      }
      else
      {
         if ( PILE_EMPTY(pilenum) ) return 132;
         else return 32;
      }
   }


   public int clickUp( int from_pile, int from_card, int dest_pile )
   {
      // Only face-up cards on tableau piles can be picked up.
      if ( from_pile <=4 ) return 132;
      if ( FACE_DOWN(GET_CARD(from_pile,from_card))) return 132;

      // The stock never accepts drops, and nothing in this class puts cards back on pile 4, so its
      // three cards are dealt only once.
      if ( dest_pile == 4 ) return 128;
      if (dest_pile <= 3)      /* put on foundation */
      {
         if ( !IS_TOP_OF_PILE(from_pile, from_card) ) return 128;

         boolean can_move = false;

         // An empty foundation takes only the ace whose suit maps to this pile number.
         if ( PILE_EMPTY(dest_pile) )
         {
            if (RANK(GET_CARD(from_pile, from_card)) == 1 
                  && GET_FOUNDATION_POS( SUIT( GET_CARD(from_pile,from_card))) == dest_pile - 0)

            {
               can_move = true;
            }
         }
         else
         {
            // The suit is checked against the foundation's bottom card (index 0), and the rank
            // against its top card.
            if ( SAME_SUIT(GET_CARD(from_pile,from_card), GET_CARD(dest_pile, 0)))
            {
               if (RANK( GET_CARD(from_pile,from_card) ) == RANK( GET_TOP_CARD(dest_pile) ) + 1)
               {
                  can_move = true;
               }
            }
         }

         if ( can_move )
         {
            /* move card to foundation pile */
            INFO_DIALOG_CONTROL__SINGLE_CLICK_USED_TO_MOVE_HOME();
            MOVE_CARDS(from_pile, from_card, dest_pile, 8);
            if(!PILE_EMPTY(from_pile) )
            {                     
               SLIDE_CARDS(from_pile, from_pile, 1, 1,
                     (int) ((int) ((applet.dph_screen_h__use_macro_instead << 14) / 1000 * 19660L >> 14) * 27306L >> 14), 0);   
            }              
            return 66;

         }
      }
      else /* check if king */
      {
         // A king can go only to an empty tableau pile, and no other card may start an empty pile.
         if ( RANK(GET_CARD(from_pile,from_card)) == 13 )
         {
            if ( PILE_EMPTY(dest_pile) )
            {
               MOVE_CARDS(from_pile, from_card, dest_pile, 0);
               if(!PILE_EMPTY(from_pile) )
               {                     
                  // 16384 is 1.0 in Q14, which is slower than the speed used for moves to the
                  // foundations.
                  SLIDE_CARDS(from_pile, from_pile, 1, 1, 16384, 0);   
               }
               return 64;
            }
            return 128;
         }
         else if (PILE_EMPTY(dest_pile) )
         {
            return 128;
         }
         else if ( SAME_COLOR( GET_CARD(from_pile,from_card), GET_TOP_CARD( dest_pile ) ) )
         {
            return 128;
         }
         else
         {
            // For example, a red 6 onto a black 7 passes the colour test, and 6 + 1 == 7 allows
            // the move.
            if (RANK( GET_CARD(from_pile,from_card) ) + 1 == RANK( GET_TOP_CARD(dest_pile) ))
            {
               MOVE_CARDS(from_pile, from_card, dest_pile, 0);
               if(!PILE_EMPTY(from_pile) )
               {                     
                  SLIDE_CARDS(from_pile, from_pile, 1, 1, 16384, 0);   
               }
               return 64;
            }
         }
      }
      return 128;
   }


   public long customGetCardOffset(sPile pile, int index_from_dealer, int card_index)
   {
      // X goes in the high 32 bits and Y in the low bits; only tableau piles fan cards downward,
      // and the others stack with no offset.
      long X = (long)0<<32;
      long Y = index_from_dealer >= 5 && index_from_dealer <= 11 ? card_spacing_y : 0;

      return X + Y;
   }
   
   public int customNewGame(boolean new_deal)
   {
      // The empty-pile counter is cleared only when new_deal is false.
      if(!new_deal)
      {
         SET_SV(0, 0); 
      }
      return 0;
   }

   public int customScoringCardCount()   
   {
      // The score is worked out over foundations 0 to 3.
      return HELPER__KLONDIKE_LIKE_SCORING(0,3);
   }


   public int getCursorMoveScore(boolean cursored_onto_pile, int src_pile_num, int dest_pile_num, int desired_x_dir, int desired_y_dir)
   {
      // The first two helper arguments are passed as -1.
      return HELPER__KLONDIKE_LIKE_CURSOR_MOVE_SCORING(-1, -1, src_pile_num, dest_pile_num, desired_x_dir, desired_y_dir);
   }

}
