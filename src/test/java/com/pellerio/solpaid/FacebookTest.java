package com.pellerio.solpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.facebook.android.FacebookService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServerStandIn;

/** The sign-in service's jobs from the program's screens, against its stand-in and the game server's. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
    /** Runs frames until the service shows a dialog, and returns it. */
    static AlertDialog dialog(Launch host)
    {
        // The service shows its dialog some frames after the tap, so this polls for up to 20
        // frames. The isShowing check skips an earlier dialog that was already dismissed but is
        // still the latest one.
        for (int i = 0; i < 20; i++)
        {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d.isShowing()) return d;
            host.frames(1);
        }
        // Naming the screen on failure tells which menu the flow stopped on.
        throw new AssertionError("no dialog on " + host.shows());
    }

    static void answer(ServerHost s, int button)
    {
        answer(s.host, button);
    }

    static void answer(Launch host, int button)
    {
        // One frame after the click lets the program act on the answer before the caller checks
        // the menu.
        dialog(host).getButton(button).performClick();
        host.frames(1);
    }

    /** From the main menu: connects (500), logs in on the service's dialog and links the account (505 or 545), back to 6. */
    static void connect(Launch host)
    {
        // T1.2 is the main menu's connect row, and the positive answer logs in on the service's
        // dialog.
        host.tapRow("T1.2");
        answer(host, DialogInterface.BUTTON_POSITIVE);
        Play.expect(host, "menu 505 ", 30);
        // Key 4 leaves result screen 505, so the next test step starts from the main menu again.
        host.tapKey(4);
        Play.expect(host, "menu 6 ", 30);
    }

    private static String text(GS60_Applet a)
    {
        // Reads the current canvas's private "body" field through Play.get, which is what the test
        // compares against text keys.
        return Play.get(a.cur_canvas, "body");
    }

    @Test
    public void connectingLinksAnAccountWhichSyncsAndTheSessionIsKeptAcrossARestart()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        s.host.tapRow("T1.2");
        AlertDialog login = dialog(s.host);
        shadowOf(login).clickOnItem(0); // "offline_access" unticked: a session that ends
        answer(s, DialogInterface.BUTTON_POSITIVE);
        s.expect("menu 503 ", 10); // 501: no offline access yet, so the service is asked for it
        answer(s, DialogInterface.BUTTON_POSITIVE);
        s.expect("menu 505 ", 30); // 507 -> 508 -> 504: a new account for this Facebook user
        GameServerStandIn.User me = s.host.server.user(a.network__userid);
        assertEquals(FacebookService.ME, a.facebook__userid);
        assertEquals(FacebookService.ME, me.fbid);
        assertEquals(me.name, a.m_GS60_Leaderboard.username);
        // The second positive answer, on 503, is what grants the offline access checked here.
        assertTrue(a.m_GS60_FBConnectMgr.hasOfflineAccess());
        s.host.tapKey(4);
        s.expect("menu 6 ", 10);

        // Setting the credits on the server side only shows that the sync takes them from the
        // server: the device holds 12345 after 412.
        me.credits = 12345;
        s.host.tapRow("T1.1"); // sync (now that the user is connected)
        s.expect("menu 412 ", 30);
        assertEquals(12345, a.achievements_available_reward_points);
        s.host.tapKey(4);
        s.expect("menu 6 ", 10);

        // Pausing, stopping and destroying the activity runs its save, and the session file must
        // exist before the new launch reads it.
        s.host.controller.pause().stop().destroy();
        assertTrue(new File(s.host.activity.getFilesDir(), "gs60facebook.sav").exists());
        // A second Launch at 800x480 starts the program anew, and the applet checked next is the
        // one that launch created.
        Launch again = new Launch().start(800, 480);
        assertTrue(again.until("menu 6 ", 300));
        again.frames(3);
        GS60_Applet b = GS60_Android_Main.applet;
        // Type 2 here, unlike the 1 seen after a logout or an ended session, comes from the
        // start's status check finding the kept session.
        assertEquals(2, b.m_GS60_FBConnectMgr.statusCheckResultType());
        assertEquals("Robin Local", b.m_GS60_FBConnectMgr.getUserName(0, 0)); // the start's status check asked the service
        again.tapRow("T1.1");
        assertTrue(again.until("menu 412 ", 30));
    }

    @Test
    public void aCancelledLoginReturnsQuietlyAndAnEndedSessionShowsItsText()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        s.host.tapRow("T1.2");
        // Cancelling leaves no Facebook user id and result code 1.
        answer(s, DialogInterface.BUTTON_NEGATIVE);
        s.expect("menu 6 ", 10); // 502, quietly back
        assertNull(a.facebook__userid);
        assertEquals(1, a.m_GS60_FBConnectMgr.connectionResultCode());

        connect(s.host);
        // The sessions end on the service's side only, so the program learns of it on its next
        // request.
        FacebookService.endSessions();
        s.host.tapRow("T0.110");
        s.expect("menu 201 ", 10);
        Play.playButton(s.host, 1);
        s.expect("menu 300 ", 10);
        s.tapRow(3); // the leaderboards: 521 asks for the friends with the ended session
        s.expect("menu 523 ", 20);
        // Screen 523 shows text T0.1293, and the status check drops to type 1, as after a logout.
        assertEquals("T0.1293", text(a));
        assertEquals(1, a.m_GS60_FBConnectMgr.statusCheckResultType());
        s.host.back();
        s.expect("menu 300 ", 10);
    }

    @Test
    public void theLeaderboardNamesTheFriendsTheServiceKnows()
    {
        // Three accounts post scores of 900, 800 and 700. alex and lee get ids the service can
        // name, and zed gets one it cannot.
        ServerHost s = new ServerHost(server -> {
            server.postScore(server.account("alex", "alexpw", 0), 0, 900);
            server.postScore(server.account("lee", "leepw1", 0), 1, 800);
            server.postScore(server.account("zed", "zedpw1", 0), 2, 700);
            server.users.values().forEach(u -> u.fbid = u.name.equals("alex") ? "100000002" : u.name.equals("lee") ? "100000005" : "100000099");
        }).toMainMenu();
        GS60_Applet a = s.applet;
        connect(s.host);
        s.host.tapRow("T0.110");
        s.expect("menu 201 ", 10);
        Play.playButton(s.host, 1);
        s.expect("menu 300 ", 10);
        s.tapRow(3);
        s.expect("menu 307 ", 40); // 521 -> 522 -> 344 -> 347 -> 524 -> 525
        assertEquals(2, a.m_GS60_FBConnectMgr.numOfUsersFriends()); // the friends who use the app
        String[][] names = Play.get(a.menu_mgr, "leaderboard_user_names"), fbid = Play.get(a.menu_mgr, "leaderboard_fbid");
        // leaderboard_fbindex gives, for each row, the index to pass to getUserName(2, i). The
        // private arrays are read through Play.get.
        int[][] index = Play.get(a.menu_mgr, "leaderboard_fbindex");
        int board = 3; // the world's day board
        assertEquals("alex", names[board][0]);
        assertEquals("Alex Friend", a.m_GS60_FBConnectMgr.getUserName(2, index[board][0]));
        assertEquals("Lee Stranger", a.m_GS60_FBConnectMgr.getUserName(2, index[board][1]));
        assertNull(fbid[board][2]); // a uid the service does not know
    }

    @Test
    public void aWinIsPostedToTheFeed()
    {
        ServerHost s = new ServerHost().toMainMenu();
        GS60_Applet a = s.applet;
        connect(s.host);
        int posts = FacebookService.posts.size();
        s.playDeal(0, 1);
        s.host.frames(20);
        s.host.back();
        // Waits up to 200 frames for the deal to finish, then forces a win by setting the flags
        // and showing the win dialog directly.
        for (int i = 0; i < 200 && !a.custom_game.AutodealDone(); i++) s.host.frames(1);
        a.custom_game.gamewon = a.custom_game.gameover = true;
        a.custom_game.DisplayWinOrLoseDialog(true);
        s.host.frames(5);
        // A tap at the middle of the 800x480 screen dismisses the win dialog, which leads on to
        // the offer screen 535.
        s.host.tap(400, 240);
        s.expect("menu 535 ", 10);
        // Key 4 accepts the offer, and the service then shows its feed dialog, whose message
        // carries the caption.
        s.host.tapKey(4);
        AlertDialog post = dialog(s.host); // 532
        assertTrue(shadowOf(post).getMessage().toString().contains(a.m_GS60_FBConnectMgr.fb_attachment_layout__caption));
        answer(s, DialogInterface.BUTTON_POSITIVE);
        assertEquals(posts + 1, FacebookService.posts.size());
        assertEquals(a.m_GS60_FBConnectMgr.fb_attachment_layout__caption, FacebookService.posts.get(posts).getString("caption"));
        assertTrue(a.m_GS60_FBConnectMgr.fb_attachment_layout__caption.startsWith("Robin just scored "));
        assertEquals(9999, a.facebook__publish_feed_condition); // 533
    }

    @Test
    public void anotherUsersAccountLogsTheServiceOut()
    {
        // bob's account is linked to id 100000099 and not to ME, the user the service logs in as,
        // so connecting as bob meets a mismatch.
        ServerHost s = new ServerHost(server -> server.account("bob", "bobpw1", 0).fbid = "100000099").toMainMenu();
        GS60_Applet a = s.applet;
        s.login("bob", "bobpw1");
        // Logging in brings the account's stored Facebook id onto the device.
        assertEquals("100000099", a.facebook__userid);
        s.host.tapRow("T1.2");
        answer(s, DialogInterface.BUTTON_POSITIVE);
        s.expect("menu 539 ", 20); // 501: not bob's Facebook user, so logged out (2)
        assertEquals(1, a.m_GS60_FBConnectMgr.statusCheckResultType());
        // The private access token is cleared too, so the service session itself is gone and not
        // just the screen.
        assertNull(Play.<Object>get(a.m_GS60_FBConnectMgr, "fb_access_token"));
        s.host.back();
        s.expect("menu 6 ", 10);
    }

    @Test
    public void linkingMergesARegisteredAccountOrTakesOverTheOneLinkedBefore()
    {
        // bob starts unlinked, while carl has 4321 credits and is linked to ME.
        ServerHost s = new ServerHost(server -> {
            server.account("bob", "bobpw1", 0);
            server.account("carl", "carlpw", 4321).fbid = FacebookService.ME;
        }).toMainMenu();
        GS60_Applet a = s.applet;
        s.login("bob", "bobpw1");
        GameServerStandIn.User bob = s.host.server.user(a.network__userid), carl = null;
        for (GameServerStandIn.User u : s.host.server.users.values()) if ("carl".equals(u.name)) carl = u;
        s.host.tapRow("T1.2");
        answer(s, DialogInterface.BUTTON_POSITIVE);
        s.expect("menu 6 ", 40); // 508: the Facebook user is carl's, so 510 merges it into bob's account, 543 syncs
        assertEquals(FacebookService.ME, bob.fbid);
        // The merge moves the link and carl's 4321 credits to bob's account and leaves carl
        // unlinked.
        assertEquals(null, carl.fbid);
        assertEquals(4321, bob.credits);
        assertEquals(4321, a.achievements_available_reward_points);
        assertEquals("bob", a.m_GS60_Leaderboard.username);

        // installed anew: connecting takes over the account linked to the Facebook user (544)
        s.host.controller.pause().stop().destroy();
        // Deleting both files makes the next start look like a fresh install, and delete returning
        // true shows that the shutdown had written each one.
        for (String f : new String[] { "global.sav", "gs60facebook.sav" }) assertTrue(new File(s.host.activity.getFilesDir(), f).delete());
        Launch again = new Launch();
        // The new host waits for the start's 239 screen, then goes to the main menu with a new
        // server id that differs from bob's.
        new ServerHost(again.start(800, 480), "menu 239 ").toMainMenu();
        assertTrue(GS60_Android_Main.applet.network__userid != bob.id);
        int device_credits = GS60_Android_Main.applet.achievements_available_reward_points;
        again.tapRow("T1.2");
        answer(again, DialogInterface.BUTTON_POSITIVE);
        Play.expect(again, "menu 6 ", 30); // 508: carl's account now, 544 takes it over, 545 syncs
        assertEquals("bob", GS60_Android_Main.applet.m_GS60_Leaderboard.username);
        assertEquals(bob.id, GS60_Android_Main.applet.network__userid);
        assertEquals(4321 + device_credits, GS60_Android_Main.applet.achievements_available_reward_points); // the device's credits go along
        assertEquals(4321 + device_credits, bob.credits);
    }

    @Test
    public void anAccountTheServerLostLogsTheServiceOut()
    {
        ServerHost s = new ServerHost(server -> server.account("dan", "danpw1", 0)).toMainMenu();
        GS60_Applet a = s.applet;
        s.login("dan", "danpw1");
        // The device still holds the user's id, but the server no longer has that user when the
        // link is asked for.
        s.host.server.users.remove(a.network__userid);
        s.host.tapRow("T1.2");
        answer(s, DialogInterface.BUTTON_POSITIVE);
        s.expect("menu 509 ", 20); // 507: the server does not know dan (13)
        s.host.back();
        s.expect("menu 6 ", 20); // 537 logs out, 538 forgets the Facebook user
        // The logout clears the device's Facebook id, sets the status type back to 1 and drops the
        // token.
        assertNull(a.facebook__userid);
        assertEquals(1, a.m_GS60_FBConnectMgr.statusCheckResultType());
        assertNull(Play.<Object>get(a.m_GS60_FBConnectMgr, "fb_access_token"));
    }
}
