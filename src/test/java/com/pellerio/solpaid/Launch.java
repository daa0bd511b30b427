package com.pellerio.solpaid;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import standin.GameServerStandIn;
import standin.MarketBillingServiceStandIn;
import standin.PlainGL10;

/**
 * Plays the Android host's part for the program: builds GS60_Android_Main through its lifecycle,
 * calls its renderer as the GL thread would (one frame is 50 ms of the host's clock) and hands its
 * view touches and the BACK key. Run as the README says; -Dsteps lists the input, separated by
 * ';': "frames N", "tap X Y", "drag X1 Y1 X2 Y2", "back". -Dsize is the screen, 800x480 by default.
 * -Dserver=on (the default) starts the game server's stand-in for the program, -Dserver=update
 * also has it offer the marketing update, -Dserver=off leaves the program without a server.
 * After each step it prints what the program shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    public ActivityController<GS60_Android_Main> controller;
    public GS60_Android_Main activity;
    private final GL10 gl = PlainGL10.create();
    private long down_time;
    /** The game server's stand-in this host started, or null. */
    public GameServerStandIn server;
    private static GameServerStandIn running;

    /**
     * Starts the game server's stand-in on a free loopback port and points the program's HTTP
     * requests at it (Java's http.proxyHost / http.proxyPort, so the placeholder host the code names
     * is never looked up). Call before start(); start() without it stops any earlier stand-in and
     * points the requests at a loopback port where nothing listens, as for a device without network.
     */
    public Launch withServer()
    {
        stopServer();
        try { server = running = GameServerStandIn.start(); }
        catch (java.io.IOException e) { throw new AssertionError(e); }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return this;
    }

    private static void stopServer()
    {
        if (running != null) running.stop();
        running = null;
        int closed;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()))
        {
            closed = free.getLocalPort();
        }
        catch (java.io.IOException e)
        {
            throw new AssertionError(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed));
    }

    private static Launch current;
    private Thread clock;

    /**
     * Starts the program. In a new test this is a new process: the program left by an earlier test
     * in this JVM is ended and its static state dropped, and without withServer() there is no
     * server. Within one test a start after the activity's destroy is a restart as on a device: the
     * server stays.
     */
    public Launch start(int w, int h)
    {
        boolean restart = current != null && current.activity.getApplication() == RuntimeEnvironment.getApplication();
        if (current != null)
        {
            current.clock.interrupt();
            if (!restart && GS60_Android_Main.applet != null) GS60_Android_Main.applet.background_thread__terminate = true;
        }
        if (restart && server == null) server = current.server;
        if (!restart)
        {
            if (server == null) stopServer();
            GS60_Android_Main.applet = null;
            GS60_AssetMgr.Clear();
            // Nor has a new process the billing service's connection or requests.
            for (String f : new String[] { "mService", "mPendingRequests", "mSentRequests" }) clearStatic(GS60_Android_MicrotransactionMgr_BillingService.class, f);
        }
        current = this;
        // The device's MediaPlayer plays what it is handed (the menu's music, 8 s); it sounds nowhere.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        Intent bind = new Intent(MarketBillingServiceStandIn.BIND_ACTION).setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "MarketBillingService"),
                billing != null ? billing : (billing = new MarketBillingServiceStandIn(RuntimeEnvironment.getApplication())));
        final Thread host = Thread.currentThread();
        clock = new Thread(() -> {
            // Time goes on while the GL thread waits for the program's lock.
            while (true)
            {
                try { Thread.sleep(1); } catch (InterruptedException e) { return; }
                if (host.getState() == Thread.State.BLOCKED) ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            }
        });
        clock.setDaemon(true);
        clock.start();
        controller = Robolectric.buildActivity(GS60_Android_Main.class).create().start().resume().visible();
        activity = controller.get();
        activity.gs60_android_renderer.onSurfaceCreated(gl, null);
        activity.gs60_android_renderer.onSurfaceChanged(gl, w, h);
        return this;
    }

    private static void clearStatic(Class<?> c, String name)
    {
        try
        {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            if (f.get(null) instanceof java.util.Map) ((java.util.Map<?, ?>) f.get(null)).clear();
            else if (f.get(null) instanceof java.util.Collection) ((java.util.Collection<?>) f.get(null)).clear();
            else f.set(null, null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** The billing store stand-in the host registers for the program's bind; set it before start() to use another. */
    public MarketBillingServiceStandIn billing;
    private int start_id;

    /**
     * Runs the services the program started, as Android would: a new instance of each, created
     * and handed its intent (onStartCommand, which calls onStart).
     */
    private void runStartedServices()
    {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
        {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(GS60_Android_MicrotransactionMgr_BillingService.class.getName()))
                Robolectric.buildService(GS60_Android_MicrotransactionMgr_BillingService.class, started).create().startCommand(0, ++start_id);
        }
    }

    /** Hands the broadcasts sent since to the receivers the manifest declares for them, as Android would. */
    private void deliverBroadcasts()
    {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.util.List<Intent> sent = new java.util.ArrayList<>(shadowOf(app).getBroadcastIntents());
        shadowOf(app).clearBroadcastIntents();
        for (Intent intent : sent)
        {
            for (android.content.pm.ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0))
            {
                try { ((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).getConstructor().newInstance()).onReceive(app, intent); }
                catch (ReflectiveOperationException e) { throw new AssertionError(e); }
            }
        }
    }

    public void frames(int n)
    {
        for (int i = 0; i < n && !activity.isFinishing(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            deliverBroadcasts();
            runStartedServices();
            activity.gs60_android_renderer.onDrawFrame(gl);
            awaitNetwork();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Android takes a finished activity on through pause, stop and destroy, once.
        if (activity.isFinishing() && !activity.isDestroyed()) controller.pause().stop().destroy();
    }

    /**
     * Lets the program's requests finish in real time (10 s at most) before the next frame. The program runs each request on a thread of its own at priority 3 (its
     * background loader, at that priority too, spends its time asleep).
     */
    private void awaitNetwork()
    {
        long end = System.currentTimeMillis() + 10000;
        Thread[] threads = new Thread[64];
        while (System.currentTimeMillis() < end)
        {
            boolean busy = false;
            int n = Thread.currentThread().getThreadGroup().enumerate(threads);
            for (int i = 0; i < n; i++)
            {
                Thread.State state = threads[i].getState();
                busy |= threads[i].getPriority() == 3 && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED);
            }
            if (!busy) return;
            try { Thread.sleep(1); } catch (InterruptedException e) { return; }
        }
    }

    /**
     * Runs frames until the program shows what starts with the given text, at most max_frames.
     */
    public boolean until(String shown, int max_frames)
    {
        for (int i = 0; i < max_frames && !shows().startsWith(shown); i++)
        {
            frames(1);
        }
        return shows().startsWith(shown);
    }

    /**
     * Taps the middle of the touch area that the current screen registered for the key.
     */
    public void tapKey(int keycode)
    {
        GS60_Applet a = GS60_Android_Main.applet;
        for (int i = a.touchscreen__hotspot_registry__count - 1; i >= 0; i--)
        {
            if (a.touchscreen__hotspot_registry__keycode[i] == keycode && a.touchscreen__hotspot_registry__w[i] > 0 && a.touchscreen__hotspot_registry__h[i] > 0)
            {
                tap(a.touchscreen__hotspot_registry__x[i] + a.touchscreen__hotspot_registry__w[i] / 2,
                        a.touchscreen__hotspot_registry__y[i] + a.touchscreen__hotspot_registry__h[i] / 2);
                return;
            }
        }
        throw new AssertionError("no touch area for key " + keycode + " on " + shows());
    }

    private static int field(Object o, String name)
    {
        try
        {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.getInt(o);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the row of the current menu whose text is the given label (a text placeholder such as
     * "T0.110"), dragging the list by a row at a time until it is in view.
     */
    public void tapRow(String label)
    {
        GS60_Applet a = GS60_Android_Main.applet;
        GS60_MenuScreen_Standard s = (GS60_MenuScreen_Standard) a.cur_canvas;
        int index = 0;
        while (index < s.button.size() && !label.equals(((GS60_MenuButton) s.button.elementAt(index)).short_name)) index++;
        if (index == s.button.size()) throw new AssertionError("no row " + label + " on " + shows());
        int x = a.menu_bg_screen_xoff + a.dynamic_little_boxes__button_x[a.dynamic_little_boxes__cur_index] + a.dynamic_little_boxes__button_w[a.dynamic_little_boxes__cur_index] / 2;
        for (int tries = 0; tries < s.total_buttons && (index < s.top_button || index >= s.top_button + s.buttons_that_fit); tries++)
        {
            // Longer than a row, and than the move that still counts as a tap.
            int spacing = field(s, "menu_button_spacing"), y = field(s, "start_y") + spacing / 2;
            int d = Math.max(spacing, (a.dph_screen_w__use_macro_instead + a.dph_screen_h__use_macro_instead) / 20) + 2;
            if (index < s.top_button) drag(x, y, x, y + d);
            else drag(x, y + d, x, y);
            frames(2);
        }
        int spacing = field(s, "menu_button_spacing");
        tap(x, field(s, "start_y") + (index - s.top_button) * spacing + spacing / 2);
    }

    /**
     * A point of the screen where the game's own hit test finds that card of that pile (card -1:
     * the pile's empty spot), or null when the card shows nowhere.
     */
    public int[] where(int pile, int card)
    {
        GS60_Applet a = GS60_Android_Main.applet;
        sPileAndCard found = new sPileAndCard();
        for (int y = 2; y < a.dph_screen_h__use_macro_instead; y += 4)
        {
            for (int x = 2; x < a.dph_screen_w__use_macro_instead; x += 4)
            {
                a.custom_game.getClickLoc(found, x, y, false);
                if (found.pile == pile && found.card == card) return new int[] { x, y };
            }
        }
        return null;
    }

    private void touch(int action, int x, int y)
    {
        if (action == MotionEvent.ACTION_DOWN) down_time = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down_time, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.gs60_android_view.dispatchTouchEvent(e);
        e.recycle();
    }

    public void tap(int x, int y)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void drag(int x1, int y1, int x2, int y2)
    {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 4; i++)
        {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    public void back()
    {
        activity.gs60_android_view.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.gs60_android_view.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    public String shows()
    {
        GS60_Applet applet = GS60_Android_Main.applet;
        if (activity.isFinishing() || applet == null) return "finished";
        if (applet.cur_canvas instanceof PROJ_Canvas_Solitaire && applet.custom_game != null)
            return "table " + applet.custom_game.getClass().getSimpleName();
        return "menu " + applet.menu_mgr.cur_menu_id + " " + (applet.cur_canvas == null ? "-" : applet.cur_canvas.getClass().getSimpleName());
    }

    @Test
    public void run()
    {
        String[] size = System.getProperty("size", "800x480").split("x");
        String use = System.getProperty("server", "on");
        if (!use.equals("off")) withServer().server.offer_marketing = use.equals("update");
        start(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        System.out.println("start: " + shows());
        for (String step : System.getProperty("steps", "").split(";"))
        {
            String[] a = step.trim().split("\\s+");
            switch (a[0])
            {
            case "frames": frames(Integer.parseInt(a[1])); break;
            case "tap": tap(Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
            case "drag": drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])); break;
            case "back": back(); break;
            default: continue;
            }
            System.out.println(step.trim() + ": " + shows());
        }
    }
}
