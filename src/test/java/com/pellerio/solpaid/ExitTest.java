/*
 * Checks what back does from the main menu: it asks first, and a no brings the menu back. A yes
 * finishes and destroys the activity, and a restart shows that the option changed first was saved
 * on the way out.
 */
package com.pellerio.solpaid;

import static com.pellerio.solpaid.MenuHost.app;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest
{
    @Test
    public void backOnTheMainMenuAsksAndEndsTheProgramAfterItsFinalSave()
    {
        MenuHost h = MenuHost.start();
        h.rows("T0.1035", "T0.989", "T0.1066", "T0.1044"); // easy play off: saved by nothing yet
        h.back();
        h.back();
        h.shows("menu 6 ");
        h.back();
        h.shows("menu 85 ");
        h.back(); // no
        h.shows("menu 6 ");
        h.back();
        h.shows("menu 85 ");
        h.key(4); // yes
        assertTrue(h.host.activity.isFinishing());
        assertTrue(h.host.shows().equals("finished"));
        assertTrue("the host ended it, so its final save ran", h.host.activity.isDestroyed());

        // A fresh start reads the saved options, so easy play still being off proves the exit
        // saved them.
        h = h.restart();
        assertFalse(app().option_easy_play);
    }
}
