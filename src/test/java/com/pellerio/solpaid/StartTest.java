package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void startsOnTheSplashScreen()
    {
        Launch host = new Launch().start(800, 480);
        assertEquals("menu 1 GS60_MenuScreen_Graphic", host.shows());
    }
}
