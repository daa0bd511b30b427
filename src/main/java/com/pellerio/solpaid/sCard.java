/*
 * Represents one playing card as a rank, a suit and a face-up flag, plus per-card autodeal
 * animation fields that are checked against the game's shared autodeal clock. A card packs into
 * one byte through compress, and the byte constructor reverses that packing, which is how layouts
 * store their cards.
 */
package com.pellerio.solpaid;

class sCard {
	public int autodeal__last_draw_x, autodeal__last_draw_y;
	public int autodeal__start_time;
	public int autodeal__sparkle_flags;
	public int autodeal__starting_x, autodeal__starting_y, autodeal__slide_duration;
	public boolean autodeal__start_face_up;
	public boolean face_up;
	public byte suit;
	public byte rank;	
	
	public sCard() {
		Init();
	}
	public sCard(byte compressed) {
		Init();
		// Packed byte layout: bit 7 is face up, bits 4-6 are the suit and bits 0-3 are the rank,
		// so 0x9C unpacks to face up, suit 1, rank 12.
		face_up = (compressed & 0x80) != 0;
		suit = (byte)((compressed >> 4) & 0x07);
		rank = (byte)((compressed >> 0) & 0x0f);
	}
	public sCard(byte c_rank, byte c_suit, boolean c_face_up){
		Init();
		face_up = c_face_up;
		suit = c_suit;
		rank = c_rank;
	}	
	private void Init() {
		face_up = false;
		suit = 0;
		rank = 0;
		autodeal__start_time = 0;
		autodeal__sparkle_flags = 0;
		autodeal__last_draw_x = 99999;
		autodeal__last_draw_y = 99999;
	}
	public boolean Autodeal_AwaitingLaunch(sCustomSolitaireGameBase game) {
		// A start time of 0 means no autodeal is scheduled; otherwise this is true until the
		// shared clock passes the start time.
		return (autodeal__start_time != 0) && (autodeal__start_time >= game.autodeal__cur_time);
	}
	public boolean Autodeal_Sliding(sCustomSolitaireGameBase game) {
		// Both bounds are strict, so at exactly the start time the card still counts as awaiting
		// launch, not sliding.
		return (autodeal__start_time != 0) && (game.autodeal__cur_time > autodeal__start_time) && (game.autodeal__cur_time < (autodeal__start_time + autodeal__slide_duration));
	}
	public boolean BLACK() {
		// suits 1 and 4 are black
		return (suit == 1) || (suit == 4);
	}
	public boolean FACE_DOWN(){
		return (face_up == false);
	}
	public boolean FACE_UP(){
		return face_up;
	}
	public byte RANK(){
		return rank;
	}
	public boolean RED() {
		// suits 2 and 3 are red
		return (suit == 2) || (suit == 3);
	}
	public boolean SAME_COLOR(sCard that) {
		return BLACK() == that.BLACK();
	}
	public boolean SAME_SUIT(sCard that) {
		return suit == that.suit;
	}
	public byte SUIT() {
		return suit;
	}
	public void TURN_FACE_DOWN(){
		face_up = false;
	}
	public void TURN_FACE_UP(){
		face_up = true;
	}
	public byte compress(){
		// The suit must fit in 3 bits and the rank in 4 bits (0-15); larger values would spill
		// into the neighbouring fields.
		return (byte)((face_up ? 0x80 : 0x00) | (suit << 4) | rank);
	}
}
