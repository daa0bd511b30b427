/*
 * Starts the app at 800 by 480 and follows it through menus 1 and 2 to the main menu 6. It then
 * checks what loading set up: the string count of text file 0, the font heights and the positional
 * table.
 */
package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void startsThroughTheSplashesAndTheUpdateCheckToTheMainMenu()
    {
        Launch host = new Launch().start(800, 480);
        assertEquals("menu 1 GS60_MenuScreen_Graphic", host.shows());
        // until waits for menu 2 for at most 60 steps and returns whether it came.
        assertTrue(host.until("menu 2 ", 60));
        Play.toMainMenu(host);
        assertEquals("menu 6 GS60_MenuScreen_Standard", host.shows());

        GS60_Applet applet = GS60_Android_Main.applet;
        assertEquals(1304, applet.external_text_mgr.file_num_strings[0]);
        assertTrue(applet.graphical_font_text.font_height > 0 && applet.graphical_font_title.font_height > applet.graphical_font_text_small.font_height);
        assertTrue(applet.positional_data[0].length >= 350);
        // 580 is the 800 width less 220.
        assertEquals("the menu box is the width less 220 in landscape", 580, applet.positional_data[0][57]);
    }
}
