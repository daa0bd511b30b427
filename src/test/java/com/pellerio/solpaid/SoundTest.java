/*
 * Checks the sound manager with SoundPoolStandIn as the SoundPool shadow, which keeps the bytes
 * each sound was loaded from and the IDs played. First every pooled effect is matched against its
 * .wav asset. Then sound is turned on in settings, the menu music is awaited on a MediaPlayer, and
 * a game is played to a win so the select, home and win sounds appear in the pool's record.
 */
package com.pellerio.solpaid;

import static com.pellerio.solpaid.MenuHost.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import standin.SoundPoolStandIn;

/** The sounds: loaded at the start, and with sound on played on a menu select, a card move and a win. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPoolStandIn.class)
public class SoundTest
{
    /**
     * Reads a whole asset so its bytes can be compared with what the pool loaded for a sound.
     */
    private static byte[] asset(String name) throws IOException
    {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name))
        {
            return in.readAllBytes();
        }
    }

    @Test
    public void withSoundOnAMenuSelectACardMoveAndAWinPlayTheirSounds() throws IOException
    {
        MenuHost h = MenuHost.start();
        GS60_Applet a = app();
        SoundPoolStandIn pool = Shadow.extract(Play.get(a.m_GS60_SoundMgr, "mSoundPool"));
        String[] names = { "menuback", "menuselect", "cardselect", "movebad", "movegood", "moveundo", "movehome" };
        GS60_Sound[] sounds = { a.Sound_MenuBack, a.Sound_MenuSelect, a.Sound_CardSelect, a.Sound_MoveBad, a.Sound_MoveGood, a.Sound_MoveUndo, a.Sound_MoveHome };
        // names and sounds are parallel arrays: index i pairs an asset name with the GS60_Sound
        // whose soundID keys pool.loaded.
        for (int i = 0; i < names.length; i++) assertArrayEquals(names[i], asset(names[i] + ".wav"), pool.loaded.get(sounds[i].soundID));
        assertEquals("the menu's music is long: the MediaPlayer's", "menu_music.wav", Play.<GS60_Sound>get(a.m_GS60_SoundMgr, "menu_music").media_player_fname);

        h.rows("T0.1035", "T0.989", "T0.1037", "T0.1043"); // sound on
        android.media.MediaPlayer player = Play.get(a.m_GS60_SoundMgr, "playing_sound");
        for (int i = 0; i < 100 && !player.isPlaying(); i++) // started on the program's background thread, which wakes every 50 ms
        {
            h.host.frames(1);
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
        assertTrue("the menu's music plays", player.isPlaying());
        h.back();
        h.back();
        h.table();
        assertTrue("a menu select", pool.played.contains(a.Sound_MenuSelect.soundID));
        Play.skipTip(h.host);
        GameOptionsTest.fourKingsLeft();
        Play.doubleTap(h.host, 7); // a king home, and auto-win sends the rest
        assertTrue("a card home", pool.played.contains(a.Sound_MoveHome.soundID));
        assertTrue(a.custom_game.gamewon);
        // The win tune is checked for only after gamewon is set, stepping one frame at a time, at
        // most 100 times, until it appears.
        for (int i = 0; i < 100 && !pool.played.contains(a.Sound_WinMusic.soundID); i++) h.host.frames(1);
        assertTrue("a win", pool.played.contains(a.Sound_WinMusic.soundID));
        byte[] tune = pool.loaded.get(a.Sound_WinMusic.soundID);
        boolean victory = false;
        // Passes when the loaded bytes equal any one of victory1.wav to victory4.wav.
        for (int n = 1; n <= 4; n++) victory |= java.util.Arrays.equals(asset("victory" + n + ".wav"), tune);
        assertTrue("one of the four victory tunes", victory);
    }
}
