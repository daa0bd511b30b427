/*
 * Exercises the leaderboard client with no network. client() gives a PROJ_LeaderboardMgr an applet
 * that refers to itself, plus the secret and key pair. text() turns an indexed string read into a
 * value, or null when the read fails. One test loads a canned reply through
 * PROJ_ReplicateServerResponse and reads its fields back in a jumping order; the other has
 * PROJ_CustomQuery build the startup query and checks its text and that nothing was sent.
 */
package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GS60_LeaderboardMgr's request building and reply reading, without a server. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardClientTest
{
    private static PROJ_LeaderboardMgr client() throws ReflectiveOperationException
    {
        GS60_Applet applet = new GS60_Applet();
        // Reached by reflection with access forced, so the field's declared visibility does not
        // matter.
        java.lang.reflect.Field self = GS60_Applet.class.getDeclaredField("applet"); // as startApp sets it
        self.setAccessible(true);
        self.set(applet, applet);
        PROJ_LeaderboardMgr lb = new PROJ_LeaderboardMgr();
        lb.Init(applet);
        lb.Init_SetParams("SECRET", "KEY");
        return lb;
    }

    private static String text(PROJ_LeaderboardMgr lb, String name, int index)
    {
        StringBuffer sb = new StringBuffer();
        // The getter reports success by its return value and fills sb, so a missing field or index
        // comes out as null rather than as an empty string.
        return lb.ParseResponse_GetString_Indexed(name, index, sb) ? sb.toString() : null;
    }

    @Test
    public void fieldsAreReadByTheirWholeNameAndIndexedValuesByPositionFromAnyReadOrder() throws Exception
    {
        PROJ_LeaderboardMgr lb = client();
        // Each field sits between ~~~ marks as name=value,value, and the ~u00e9 escape must read
        // back as é, as asserted below. ISO-8859-1 gives one byte per char, so reply.length is the
        // exact byte count handed over.
        byte[] reply = "~~~nameD2=ann,bob~~~name=cy,~u00e9d~~~score=5,,7~~~more=1~~~\n".getBytes(StandardCharsets.ISO_8859_1);
        lb.PROJ_ReplicateServerResponse(reply, reply.length);

        assertEquals("bob", text(lb, "nameD2", 1));
        assertNull(text(lb, "nameD2", 2));
        assertEquals("cy", text(lb, "name", 0)); // not nameD2's values
        assertEquals("\u00e9d", text(lb, "name", 1));
        assertEquals(-1, lb.ParseResponse_GetInt_Indexed("score", 1, -1)); // an empty value
        assertEquals(7, lb.ParseResponse_GetInt_Indexed("score", 2, -1));
        assertEquals("ann", text(lb, "nameD2", 0)); // before where the last read ended
        assertEquals(1, lb.ParseResponse_GetInt("more", 0));
        assertEquals(9, lb.ParseResponse_GetInt("missing", 9));
        assertNull(text(lb, "missing", 0));
    }

    @Test
    public void theUpdateChecksStartupQueryIsCompletedWithTheAccountButNotSent() throws Exception
    {
        PROJ_LeaderboardMgr lb = client();
        GS60_Applet applet = lb.applet;
        applet.network__userid = 1234;
        applet.achievements_last_reward_points = -200;
        applet.rewards_store_purchased_list[0][0] = 2;
        lb.username = "ann";
        lb.userpassword = "pw123";
        lb.PROJ_CustomQuery(0, false);
        String q = lb.leaderboard_query.toString();
        assertTrue(q, q.startsWith("&cmd=cq_startup&registered=1&store=2,0,"));
        assertTrue(q, q.contains("&point=-200&"));
        assertTrue(q, q.endsWith("&app=free_sol&key=KEY&gs60id=1234&user=ann&pass=pw123"));
        assertNull(applet.m_GS60_Net);
        // The secret given to Init_SetParams stays out of the query, while the key shows up as
        // key=KEY.
        assertFalse(q.contains("secret="));
    }
}
