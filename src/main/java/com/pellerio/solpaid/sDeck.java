/*
 * Builds num_decks standard 52-card decks, face down, in rank-then-suit order, then shuffles them
 * with a seeded linear congruential generator, so the same seed always gives the same order.
 */
package com.pellerio.solpaid;

import java.util.Vector;

class sDeck {
	public Vector cards = new Vector();
	public sDeck(int num_decks, int shuffle_seed) {
		for(byte d = 0; d < num_decks; d++) {
			for(byte r = 1; r <= 13; r++) {
				for(byte s = 1; s <= 4; s++) {
					sCard c = new sCard(r, s, false);
					cards.addElement(c);
				}
			}
		}
		Shuffle(shuffle_seed);
	}
	public sCard Get() {
		// Deals from the front; an empty vector throws here, so callers check IsEmpty first.
		sCard res = (sCard)cards.elementAt(0);
		cards.removeElementAt(0);
		return res;
	}
	public boolean IsEmpty() {
		return (cards.size() == 0);
		
	}
	/**
	 * Returns null when no card matches; with several decks only the first match is removed.
	 */
	public sCard Remove(byte rank, byte suit) {
		for(int x = 0; x < cards.size(); x++) {
			sCard tmp = (sCard)cards.elementAt(x);
			if((tmp.RANK() == rank) && (tmp.SUIT() == suit)) {
				cards.removeElementAt(x);
				return tmp;
			}
		}
		return null;
	}
	public void Shuffle(long the_seed) {
		long kConstant = 214013;
		long kConstant2 = 2531011;
		long seed = the_seed; // only the low bits matter for the random value
		
		int x = cards.size();
		while(x > 0) {
			sCard tmp;
			seed = kConstant * seed + kConstant2;
			// Takes bits 16-30 of the running seed (0-32767), reduced modulo the count of cards
			// not yet placed.
			int r = (int)(((seed >> 16) & 0x00007FFF)) % x;
			tmp = (sCard)cards.elementAt(r);
			// The last pool card fills slot r and the chosen card goes to the end, so the first
			// x-1 elements remain the pool for the next pass.
			cards.setElementAt( (sCard)cards.elementAt(x-1) , r);
			cards.removeElementAt(x-1);
			cards.addElement(tmp);
			x = x - 1;
		}
	}
}
