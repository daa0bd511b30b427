/*
 * Holds an ordered stack of cards, with index 0 at the bottom and the last element on top, and
 * draws it, maps touch points to card indices and moves runs of cards to other piles. Card
 * placement comes from summing the per-card offsets returned by custom_game.getCardOffset. These
 * offsets are in 14-bit fixed-point units of one card stride (card size plus spacing), and draw,
 * getCardLoc and the shadow pass all turn them into pixels with the same rounding shift. draw
 * behaves by highlight_mode: mode 0 draws the border and hotkey and applies any pending
 * compression change, mode 1 draws the drop shadow, and the other modes draw the cards. A mode 4
 * pass computes compression_delta, which the next mode 0 pass applies.
 */
package com.pellerio.solpaid;

import java.util.Vector;

class sPile {
    /**
     * Set through LegalMove. In draw, 1 lets the border be drawn while not dragging, and 2 turns
     * on the flag passed to drawCard when not dragging.
     */
    public int move_legality_type;
    /**
     * Pile spread factor in 14-bit fixed point, starting at 16384. draw clamps it to
     * applet.pile_compression_none and nudges it so the top card fits on the canvas.
     */
    public int compression;
    /**
     * Pending change to compression, worked out during a mode 4 draw and added during the next
     * mode 0 draw. Reinit clears it but leaves compression as it is.
     */
    private int compression_delta;
    /**
     * Raw Vector of sCard; every accessor casts its elements to sCard, so nothing else may be
     * stored in it.
     */
    public Vector pile;

    public sPile() {
        this.pile = new Vector();
        this.move_legality_type = 0;
        this.compression = 16384;
        Reinit();
    }

    public void AddCard(sCard new_card) {
        this.pile.addElement(new_card);
    }

    /**
     * Appends num_cards new cards, each built from addCard.compress() rather than adding addCard
     * itself. Zero or a negative count adds nothing, since the post-decrement test fails at once.
     */
    public void AddCards(int num_cards, sCard addCard) {
        while (true) {
            int num_cards2 = num_cards;
            num_cards = num_cards2 - 1;
            if (num_cards2 <= 0) {
                return;
            }
            sCard new_card = new sCard(addCard.compress());
            this.pile.addElement(new_card);
        }
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside
     * 0..NUM_CARDS()-1. GET_PTR_CARD below does the same lookup.
     */
    public sCard GET_CARD(int card_index) {
        return (sCard) this.pile.elementAt(card_index);
    }

    public sCard GET_PTR_CARD(int num_cards) {
        return (sCard) this.pile.elementAt(num_cards);
    }

    /**
     * Vector.lastElement throws NoSuchElementException on an empty pile, so check PILE_EMPTY
     * first.
     */
    public sCard GET_TOP_CARD() {
        return (sCard) this.pile.lastElement();
    }

    public void LegalMove(int move_type) {
        this.move_legality_type = move_type;
    }

    /**
     * Moves every card from index move_cards up to the top onto dest, keeping their order, because
     * removing at the same index each time shifts the next card down into that slot. Example: pile
     * A,B,C,D with move_cards 2 appends C then D to dest and leaves A,B. An index at or past the
     * size moves nothing.
     */
    public void MOVE_CARDS(int move_cards, sPile dest) {
        while (this.pile.size() > move_cards) {
            sCard xfer_card = (sCard) this.pile.elementAt(move_cards);
            this.pile.removeElementAt(move_cards);
            dest.pile.addElement(xfer_card);
        }
    }

    public int NUM_CARDS() {
        return this.pile.size();
    }

    public boolean PILE_EMPTY() {
        return this.pile.size() == 0;
    }

    public void Reinit() {
        this.compression_delta = 0;
        this.pile.removeAllElements();
    }

    /**
     * Draws one pass of the pile at origin px,py. Nothing is drawn unless the pile is rendered or
     * an autodeal is running. highlight reverses the card loop so the top card is handled first,
     * and dragging turns off the legal-move highlights.
     */
    public void draw(GS60_Applet applet, int pile_id, sPileInfo pile_info, int px, int py, int highlight_mode, boolean highlight, boolean dragging) {
        int num_cards;
        if (pile_info.is_rendered || applet.custom_game.autodeal__active) {
            // A delta is applied only on a mode 0 pass, so a change computed by a mode 4 pass
            // takes effect from the next mode 0 pass on.
            if (highlight_mode == 0 && this.compression_delta != 0) {
                this.compression += this.compression_delta;
                this.compression_delta = 0;
            }
            // The grow branch below can aim past pile_compression_none; this clamp stops
            // compression there.
            if (this.compression > applet.pile_compression_none) {
                this.compression = applet.pile_compression_none;
            }
            int dx = 0;
            int dy = 0;
            // Offset pixels = (stride * fixed-point offset + 8192) >> 14, which rounds to nearest.
            // Here the offset is 0, so the bottom card sits at the pile origin. Example: stride 44
            // and offset 6000 give (264000+8192)>>14 = 16.
            int this_pile_tile_x = (((applet.custom_game.card_pix_width + applet.custom_game.card_x_pixel_spacing) * 0) + 8192) >> 14;
            int this_pile_tile_y = (((applet.custom_game.card_pix_height + applet.custom_game.card_y_pixel_spacing) * 0) + 8192) >> 14;
            int already_removed_from_pile = 0;
            // While a slide animation moves cards into this pile, they are already in the Vector
            // but are drawn by the animation, so they are left out below.
            if (applet.custom_game.SlideCards_InProgress() && applet.custom_game.slide_cards__to_pile == pile_id) {
                already_removed_from_pile = 1;
            }
            if (pile_info.draw_hotkey && highlight_mode == 0) {
                applet.drawHotkeyText(pile_info.hotkey_x, pile_info.hotkey_y, pile_info.hotkey_id);
            }
            // When more than one card arrives in this iteration, nothing past the hotkey is drawn
            // for this pile.
            if (already_removed_from_pile == 0 || applet.custom_game.slide_cards__num_to_flip_or_move_this_iteration <= 1) {
                // The border shows when no card is visible at the base: the pile is empty, it
                // holds only the arriving card, its base card is in autodeal, or it is the
                // selected keyboard source.
                if (PILE_EMPTY() || ((already_removed_from_pile != 0 && this.pile.size() == 1) || ((applet.custom_game.autodeal__active && (GET_CARD(0).Autodeal_Sliding(applet.custom_game) || GET_CARD(0).Autodeal_AwaitingLaunch(applet.custom_game))) || (applet.custom_game.key_control_src_selected && applet.custom_game.touchscreen_pnc.pile == pile_id)))) {
                    if ((pile_info.draw_border || (this.move_legality_type == 1 && !dragging && (!applet.custom_game.key_control_src_selected || applet.custom_game.touchscreen_pnc.pile != pile_id))) && highlight_mode == 0) {
                        applet.drawBorder(px + this_pile_tile_x, py + this_pile_tile_y, pile_info.text, dragging || this.move_legality_type != 1);
                    }
                }
                // Cards and the shadow are drawn only on non-zero modes.
                if (!PILE_EMPTY() && highlight_mode != 0) {
                    int cards_in_pile = this.pile.size();
                    int nolongerinpile = -1;
                    // For a card moved from another pile, the moving cards are counted out of the
                    // top. For a move within the same pile, only the top index is marked to skip.
                    if (already_removed_from_pile != 0) {
                        if (applet.custom_game.slide_cards__from_pile != applet.custom_game.slide_cards__to_pile) {
                            cards_in_pile -= applet.custom_game.slide_cards__num_to_flip_or_move_this_iteration;
                        } else {
                            nolongerinpile = cards_in_pile - 1;
                        }
                    }
                    int shadow_x = 0;
                    int shadow_y = 0;
                    // Every mode except 1 draws cards and returns; mode 1 falls through to the
                    // shadow code.
                    if (highlight_mode != 1) {
                        int card_index = 0;
                        int end_index = cards_in_pile;
                        // Top-down order: dx,dy start at the sum of the offsets of every card
                        // below the top, then shrink card by card.
                        if (highlight) {
                            card_index = cards_in_pile - 1;
                            end_index = -1;
                            for (int sc = 0; sc < card_index; sc++) {
                                long offset = applet.custom_game.getCardOffset(this, pile_id, sc);
                                dx += (int) (offset >> 32);
                                dy += (int) offset;
                            }
                            this_pile_tile_x = (((applet.custom_game.card_pix_width + applet.custom_game.card_x_pixel_spacing) * dx) + 8192) >> 14;
                            this_pile_tile_y = (((applet.custom_game.card_pix_height + applet.custom_game.card_y_pixel_spacing) * dy) + 8192) >> 14;
                        }
                        while (card_index != end_index) {
                            sCard card = GET_PTR_CARD(card_index);
                            sCard top_card = null;
                            int next_pile_tile_x;
                            int next_pile_tile_y;
                            // For a covered card, next_pile_tile is where the card above it lies;
                            // it is passed to drawCard along with top_card.
                            if (card_index != cards_in_pile - 1) {
                                top_card = GET_PTR_CARD(card_index + 1);
                                long offset = applet.custom_game.getCardOffset(this, pile_id, card_index);
                                // Walking down, the current dx is the position of the card above;
                                // this card's own offset is then removed to get its position.
                                if (highlight) {
                                    next_pile_tile_x = (((applet.custom_game.card_pix_width + applet.custom_game.card_x_pixel_spacing) * dx) + 8192) >> 14;
                                    next_pile_tile_y = (((applet.custom_game.card_pix_height + applet.custom_game.card_y_pixel_spacing) * dy) + 8192) >> 14;
                                    dx -= (int) (offset >> 32);
                                    dy -= (int) offset;
                                    this_pile_tile_x = (((applet.custom_game.card_pix_width + applet.custom_game.card_x_pixel_spacing) * dx) + 8192) >> 14;
                                    this_pile_tile_y = (((applet.custom_game.card_pix_height + applet.custom_game.card_y_pixel_spacing) * dy) + 8192) >> 14;
                                } else {
                                    dx += (int) (offset >> 32);
                                    dy += (int) offset;
                                    next_pile_tile_x = (((applet.custom_game.card_pix_width + applet.custom_game.card_x_pixel_spacing) * dx) + 8192) >> 14;
                                    next_pile_tile_y = (((applet.custom_game.card_pix_height + applet.custom_game.card_y_pixel_spacing) * dy) + 8192) >> 14;
                                }
                            } else {
                                // Top card: nothing covers it, so top_card stays null and the next
                                // position is put 1000 pixels to the right.
                                next_pile_tile_x = this_pile_tile_x + 1000;
                                next_pile_tile_y = this_pile_tile_y;
                                // max_y is the lowest canvas y a full card can start at, and
                                // bottom_y is the top card's y on the canvas. If the card
                                // overflows and the soft buttons may slide out, they are slid and
                                // max_y is read again from dph_canvas_h.
                                int max_y = applet.dph_canvas_h - applet.custom_game.card_pix_height;
                                int bottom_y = ((((applet.custom_game.card_pix_height + applet.custom_game.card_y_pixel_spacing) * dy) + 8192) >> 14) + py + applet.proj_canvas.yoff;
                                if (bottom_y > max_y && !applet.dph_slide_out_softbuttons && applet.dph_sb_bar_willing_to_slide_out) {
                                    applet.SlideOutSoftbuttons();
                                    max_y = applet.dph_canvas_h - applet.custom_game.card_pix_height;
                                }
                                // Adjust the pile compression so the last card stays on the canvas
                                if (highlight_mode == 4 && bottom_y != max_y && bottom_y != py) {
                                    // Target compression = compression * (max_y - py) / (bottom_y
                                    // - py) in 14-bit fixed point, and the pile_compression_rate
                                    // step is cut so it never passes the target. Example: py 100,
                                    // bottom_y 500, max_y 400 and compression 16384 give a target
                                    // of 16384*300/400 = 12288. The bottom_y != py test keeps the
                                    // divisor non-zero.
                                    if (bottom_y > max_y) {
                                        this.compression_delta = -applet.pile_compression_rate;
                                        int target_compression = (int) (((long) (int) ((((long) ((max_y - py) << 14)) << 14) / ((bottom_y - py) << 14)) * this.compression) >> 14);
                                        if (this.compression + this.compression_delta < target_compression) {
                                            this.compression_delta = target_compression - this.compression;
                                        }
                                    } else if (this.compression != applet.pile_compression_none) {
                                        this.compression_delta = applet.pile_compression_rate;
                                        int target_compression = (int) (((long) (int) ((((long) ((max_y - py) << 14)) << 14) / ((bottom_y - py) << 14)) * this.compression) >> 14);
                                        if (this.compression + this.compression_delta > target_compression) {
                                            this.compression_delta = target_compression - this.compression;
                                        }
                                    }
                                }
                            }
                            boolean skip_card = false;
                            int drag_dx = 0;
                            int drag_dy = 0;
                            int next_drag_dx = 0;
                            int next_drag_dy = 0;
                            int xferred_card_mode = highlight_mode;
                            // During a touch drag from this pile, cards from
                            // cursor_position_within_pile upward follow the finger by the drag
                            // distance, with ts_shadow_and_pile_yoff taken off vertically. Modes 1
                            // and 2 skip these cards, and mode 4 draws them as mode 2. Cards left
                            // behind are skipped in modes 3 to 5.
                            if (applet.custom_game.ts_dragging && pile_id == applet.custom_game.touchscreen_pnc.pile) {
                                if (card_index >= applet.custom_game.cursor_position_within_pile) {
                                    next_drag_dx = applet.custom_game.ts_last_x - applet.custom_game.ts_start_x;
                                    drag_dx = next_drag_dx;
                                    next_drag_dy = (applet.custom_game.ts_last_y - applet.custom_game.ts_start_y) - applet.ts_shadow_and_pile_yoff;
                                    drag_dy = next_drag_dy;
                                    if (highlight_mode == 1 || highlight_mode == 2) {
                                        skip_card = true;
                                    }
                                    if (highlight_mode == 4) {
                                        xferred_card_mode = 2;
                                    }
                                } else {
                                    if (highlight_mode == 3 || highlight_mode == 4 || highlight_mode == 5) {
                                        skip_card = true;
                                    }
                                    // The card just under the dragged run gets its next position
                                    // pushed 1000 pixels down, since nothing covers it now.
                                    if (card_index == applet.custom_game.cursor_position_within_pile - 1) {
                                        next_drag_dy = 0 + 1000;
                                    }
                                }
                            }
                            if (dx > -1000) {
                                // The card under a same-pile arriving card is treated as
                                // uncovered.
                                if (card_index == nolongerinpile - 1) {
                                    next_pile_tile_x = this_pile_tile_x + 1000;
                                }
                                boolean draw_down_card_now = false;
                                int offset_next_card_due_to_autodeal = 0;
                                // If the next card's autodeal start time is still in the future,
                                // that card has not started yet, so the covering position is
                                // pushed 1000 pixels right.
                                if (applet.custom_game.autodeal__active && card_index < cards_in_pile - 1 && GET_PTR_CARD(card_index + 1).autodeal__start_time > 0 && GET_PTR_CARD(card_index + 1).autodeal__start_time > applet.custom_game.autodeal__cur_time) {
                                    offset_next_card_due_to_autodeal = 1000;
                                }
                                // Face-down cards in a down_cards_drawn_up pile are flipped up
                                // only for the drawCard call and flipped back after it, so the
                                // card's state is unchanged.
                                if (card.FACE_DOWN() && pile_info.down_cards_drawn_up) {
                                    draw_down_card_now = true;
                                    card.TURN_FACE_UP();
                                }
                                if ((pile_info.draw_down_cards || card.FACE_UP()) && card_index != nolongerinpile && !skip_card) {
                                    applet.drawCard(card, px + this_pile_tile_x + drag_dx, py + this_pile_tile_y + drag_dy, top_card, px + next_pile_tile_x + next_drag_dx + offset_next_card_due_to_autodeal, py + next_pile_tile_y + next_drag_dy, !dragging && this.move_legality_type == 2, xferred_card_mode);
                                }
                                if (draw_down_card_now) {
                                    card.TURN_FACE_DOWN();
                                }
                            }
                            // The covering position becomes the next card's own position. In
                            // top-down order, the next iteration overwrites it with the recomputed
                            // dx,dy.
                            this_pile_tile_x = next_pile_tile_x;
                            this_pile_tile_y = next_pile_tile_y;
                            if (!highlight) {
                                card_index++;
                            } else {
                                card_index--;
                            }
                        }
                        return;
                    }
                    // Shadow pass (mode 1): a same-pile arriving card is left out of the count.
                    if (nolongerinpile >= 0) {
                        num_cards = nolongerinpile;
                    } else {
                        num_cards = cards_in_pile;
                    }
                    // The shadow spans the card size plus the offsets of all cards but the top.
                    // During a drag from this pile, only the cards below the cursor count, and a
                    // cursor at 0 gives -1, so no shadow is drawn.
                    int shadow_cards = num_cards - 1;
                    if (applet.custom_game.ts_dragging && pile_id == applet.custom_game.touchscreen_pnc.pile) {
                        shadow_cards = applet.custom_game.cursor_position_within_pile - 1;
                    }
                    // No shadow is drawn while the base card has an autodeal start time.
                    if (shadow_cards >= 0 && (!applet.custom_game.autodeal__active || GET_PTR_CARD(0).autodeal__start_time == 0)) {
                        for (int sc = 0; sc < shadow_cards; sc++) {
                            boolean skip_this_card = false;
                            // Offsets that lead up to a card awaiting launch or sliding in
                            // autodeal are not added, so the shadow covers only cards that are not
                            // in autodeal.
                            if (applet.custom_game.autodeal__active && (GET_PTR_CARD(sc + 1).Autodeal_AwaitingLaunch(applet.custom_game) || GET_PTR_CARD(sc + 1).Autodeal_Sliding(applet.custom_game))) {
                                skip_this_card = true;
                            }
                            if (!skip_this_card) {
                                shadow_x += (int) (applet.custom_game.getCardOffset(this, pile_id, sc) >> 32);
                                shadow_y += (int) applet.custom_game.getCardOffset(this, pile_id, sc);
                            }
                        }
                        int shadow_px = (((applet.custom_game.card_pix_width + applet.custom_game.card_x_pixel_spacing) * shadow_x) + 8192) >> 14;
                        int shadow_py = (((applet.custom_game.card_pix_height + applet.custom_game.card_y_pixel_spacing) * shadow_y) + 8192) >> 14;
                        applet.drawCardShadow(applet.proj_canvas.xoff + px, applet.proj_canvas.yoff + py, applet.custom_game.card_pix_width + shadow_px, applet.custom_game.card_pix_height + shadow_py);
                    }
                }
            }
        }
    }

    /**
     * Returns card card_index's origin packed as x in the high 32 bits and y in the low 32. It is
     * the pile position plus the summed offsets of the cards below, using the same rounding as
     * draw. Index 0, or -1, returns the pile origin itself.
     */
    public long getCardLoc(sCustomSolitaireGameBase custom_game, int pile_index, sPileInfo pile_info, int card_index) {
        int dx = 0;
        int dy = 0;
        for (int sc = 0; sc < card_index; sc++) {
            long off = custom_game.getCardOffset(this, pile_index, sc);
            dx += (int) (off >> 32);
            dy += (int) off;
        }
        int this_pile_tile_x = (((custom_game.card_pix_width + custom_game.card_x_pixel_spacing) * dx) + 8192) >> 14;
        int next_pile_tile_y = (((custom_game.card_pix_height + custom_game.card_y_pixel_spacing) * dy) + 8192) >> 14;
        return ((long) (pile_info.GetPixelX() + this_pile_tile_x) << 32) + ((long) (pile_info.GetPixelY() + next_pile_tile_y));
    }

    /**
     * Returns the index of the topmost card under the touch point, or -2 for a miss or a pile
     * marked not clickable. Testing from the top down makes the card drawn last win where cards
     * overlap. Index -1 has the same rectangle as index 0 and is tested after it, so -1 is
     * returned only for an empty pile.
     */
    public int getClickLoc(sCustomSolitaireGameBase custom_game, int pile_index, int ts_last_x, int ts_last_y, sPileInfo pile_info) {
        if (pile_info.cant_be_ts_clicked) {
            return -2;
        }
        if (this.pile.size() == 0 && pile_info.cant_be_ts_clicked_when_empty) {
            return -2;
        }
        // Touch coordinates are made relative to the projected canvas before the comparison.
        int ts_last_x2 = ts_last_x - custom_game.applet.proj_canvas.xoff;
        int ts_last_y2 = ts_last_y - custom_game.applet.proj_canvas.yoff;
        for (int c = this.pile.size() - 1; c >= -1; c--) {
            long loc = getCardLoc(custom_game, pile_index, pile_info, c);
            int this_card_tile_x = (int) (loc >> 32);
            int this_card_tile_y = (int) loc;
            if (ts_last_x2 >= this_card_tile_x && ts_last_y2 >= this_card_tile_y && ts_last_x2 < custom_game.card_pix_width + this_card_tile_x && ts_last_y2 < custom_game.card_pix_height + this_card_tile_y) {
                return c;
            }
        }
        return -2;
    }
}
