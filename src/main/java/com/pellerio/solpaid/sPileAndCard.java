/*
 * Pairs a pile index with a card index in it; the no-argument constructor sets both to -1, and Set
 * overwrites both at once.
 */
package com.pellerio.solpaid;

class sPileAndCard {
    public int card;
    public int pile;

    public sPileAndCard() {
        this.pile = -1;
        this.card = -1;
    }

    public sPileAndCard(int new_pile, int new_card) {
        this.pile = new_pile;
        this.card = new_card;
    }

    public void Set(int new_pile, int new_card) {
        this.pile = new_pile;
        this.card = new_card;
    }
}
