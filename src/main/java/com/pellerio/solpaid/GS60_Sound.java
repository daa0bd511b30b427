/*
 * Holds the state of one sound: a nonzero soundID or a non-null media_player_fname marks it
 * loaded, and each one selects which of two playback paths applies.
 */
package com.pellerio.solpaid;

class GS60_Sound {
    public int soundID;
    public int lastStreamID;
    public String media_player_fname;
    public boolean looping;

    GS60_Sound() {
        soundID = 0;
        lastStreamID = 0;
        media_player_fname = null;
        looping = false;
    }

    boolean IsLoaded() {
        return (soundID != 0) || (media_player_fname != null);
    }

    boolean IsSoundPoolSound() {
        return (soundID != 0);
    }

    boolean IsMediaPlayerSound() {
        return media_player_fname != null;
    }
}
