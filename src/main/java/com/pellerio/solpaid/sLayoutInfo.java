/*
 * Holds one sPileInfo per pile, null until SetPileInfo fills it, and converts each pile's stored
 * fractional position into pixel and hotkey positions from the screen measures passed to
 * recalcPilePositions. Every slot must be set before that recalculation or the getters are used,
 * since a null slot throws.
 */
package com.pellerio.solpaid;

class sLayoutInfo {
	public int num_piles;
	public sPileInfo[] pile;
	public sLayoutInfo(int num_piles_) {
		num_piles = num_piles_;
		pile = new sPileInfo[num_piles];
		if(pile != null){
			for(int x = 0; x < num_piles; x++){
				pile[x] = null;
			}
		}
	}
	public sPileInfo GetPileInfo(int which) {
		return pile[which];
	}
	public int GetPilePixelX(int which){
		return pile[which].GetPixelX();
	}
	public int GetPilePixelY(int which){
		return pile[which].GetPixelY();
	}
	public void SetPileInfo(int which, sPileInfo pileInfo) {
		pile[which] = pileInfo;
	}
	public void recalcPilePositions(int max_x, int show_score_y, int proj_canvas_yoff, int text_widths, int text_widths_padding, int bottom_gap, int proj_canvas_xoff, int canvas_x, int canvas_y, int old_width, int old_height, int card_empty_str_width) {
		// Bottom row position, raised when a pile draws its hotkey below itself.
		int y = max_x - bottom_gap - canvas_y;
		for(int x = 0; x < num_piles; x++){
			// Only the first pile whose hotkey sits below it matters; the bottom row moves up once
			// by old_height plus 3.
			if((pile[x].draw_hotkey) && (pile[x].hotkey_y_pos == 1)){
				y = y - old_height - 3;
				break;
			}
		}
		// Positions are fixed point with 14 fractional bits; the large values are special position markers.
		for(int x = 0; x < num_piles; x++){
			if(pile[x].starting_private_x == 732805820){
				pile[x].private_x = - (((proj_canvas_xoff*5)/4) + show_score_y + 0);
			}
			else{
				// A 14-bit fixed-point fraction is scaled by the width and rounded; + binds before
				// >>, so a starting value of 8192 (0.5) with a width of 320 gives
				// (2621440+8192)>>14 = 160.
				pile[x].private_x = (pile[x].starting_private_x*(proj_canvas_xoff+canvas_x)+8192>>14);
				// Then shifts by text_widths plus 3 pixels for each unit of pile_dx_due_to_hotkey.
				pile[x].private_x += pile[x].pile_dx_due_to_hotkey*(text_widths+3);
			}
			if(pile[x].starting_private_y == 732805819){
				pile[x].private_y = y;
			}
			else if(pile[x].starting_private_y == 732805821){
					pile[x].private_y = max_x + proj_canvas_yoff + bottom_gap + 0;
			}
			else{
				pile[x].private_y = (pile[x].starting_private_y*(bottom_gap+canvas_y)+8192>>14);
				pile[x].private_y += pile[x].pile_dy_due_to_hotkey*(text_widths_padding+3);
			}
			if(pile[x].draw_hotkey){
				pile[x].hotkey_x = pile[x].private_x + ((pile[x].hotkey_x_off*(proj_canvas_xoff+canvas_x)+8192)>>14);
				// -1 and 1 select their own offsets; any other value centres old_width within
				// proj_canvas_xoff.
				switch(pile[x].hotkey_x_pos){
					case -1:
						pile[x].hotkey_x = pile[x].hotkey_x - (card_empty_str_width + 1);
						break;
					case 1:
						pile[x].hotkey_x = pile[x].hotkey_x + ((card_empty_str_width - old_width)>>1) + proj_canvas_xoff + 2;
						break;
					default:
						pile[x].hotkey_x = pile[x].hotkey_x + ((proj_canvas_xoff - old_width)>>1);
				}
				// The vertical placement follows the same steps, using bottom_gap+canvas_y as the
				// scale and old_height as the text size.
				pile[x].hotkey_y = pile[x].private_y + ((pile[x].hotkey_y_off*(bottom_gap+canvas_y)+8192)>>14);
				switch(pile[x].hotkey_y_pos){
					case -1:
						pile[x].hotkey_y = pile[x].hotkey_y - (card_empty_str_width + 1);
						break;
					case 1:
						pile[x].hotkey_y = pile[x].hotkey_y + ((card_empty_str_width - old_height)>>1) + bottom_gap + 1;
						break;
					default:
						pile[x].hotkey_y = pile[x].hotkey_y + ((bottom_gap - old_height)>>1);
				}
			}
		}
	}
}
