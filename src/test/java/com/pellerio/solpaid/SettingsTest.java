/*
 * Drives the settings screen (86) through one MenuHost, changing layout, easy play, auto-win and
 * sound in turn, then checks the bytes in global.sav, the applet's option fields and the next
 * table's layout. It also checks that resetting the profile shows the first tip again. The steps
 * depend on each other's order: each rows call taps menu rows by their text keys, and later checks
 * rely on earlier choices.
 */
package com.pellerio.solpaid;

import static com.pellerio.solpaid.MenuHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings of the main menu: 6 → 20 ("more") → 86. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    @Test
    public void settingsApplyToTheNextGameAndResettingTheProfileOffersTheTutorialAgain() throws Exception
    {
        MenuHost h = MenuHost.start();
        h.rows("T0.1035", "T0.989");
        h.rows("T0.1040", "T0.1042"); // layout: left
        h.rows("T0.1066", "T0.1044"); // easy play off
        h.rows("T0.1065", "T0.1044"); // auto-win off
        h.rows("T0.1037", "T0.1043"); // sound on, saved at once
        h.shows("menu 86 ");
        // global.sav is read straight from the app's files directory. The assert messages place
        // sound at index 5, after the version at index 0, and easy play at index 6, stored
        // inverted, so turning it off stores 1.
        byte[] sav = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "global.sav").toPath());
        assertEquals(53, sav[0]);
        assertEquals("sound, after the version", 1, sav[5]);
        assertEquals("easy play, stored inverted", 1, sav[6]);
        assertFalse(app().option_auto_win);

        h.rows("T0.1183", "T0.1226"); // auto-post scores: on needs an account first
        // Without a login, turning auto-post on opens 371 instead; backing out leaves the flag
        // false.
        h.shows("menu 371 ");
        assertEquals("null|T0.1185", MenuHost.text());
        h.back();
        h.shows("menu 86 ");
        assertFalse(app().auto_score_posting);

        h.back();
        h.back();
        h.table();
        assertEquals("T0.144", Play.dialog());
        Play.skipTip(h.host);
        // Element 0 of each top position is compared: with the left layout, pile 4's top must come
        // before pile 0's.
        assertTrue("stock on the left", Play.top(h.host, 4)[0] < Play.top(h.host, 0)[0]);

        h.pause();
        h.rows("T0.1048"); // quit
        h.rows("T0.1035", "T0.989", "T0.1076"); // reset profile
        // The reset row asks through 405, and key 4 returns to 86; the next table then opens on
        // tip T0.144 again.
        h.shows("menu 405 ");
        h.key(4);
        h.shows("menu 86 ");
        h.back();
        h.back();
        h.table();
        assertEquals("the first play's tip again", "T0.144", Play.dialog());
    }
}
