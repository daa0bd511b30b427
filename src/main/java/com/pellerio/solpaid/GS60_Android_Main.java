/*
 * Hosts a GS60_Applet game engine inside an Android activity and draws it on an OpenGL surface.
 * onCreate clears assets, drops any applet left from an earlier instance, builds the GLSurfaceView
 * with its renderer and sets up a Tapjoy helper. The applet is created on the GL thread at the
 * first surface change, and each onDrawFrame asks it to paint, while the view forwards touches and
 * keys to it. One lock object, sync, serializes the GL thread, UI callbacks and the message
 * handler whenever they touch the applet. Each lifecycle callback runs the engine part first and
 * then the matching Kiwi call, and work posted from other threads is shown through a Handler on
 * the UI thread.
 */
package com.pellerio.solpaid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.LogPrinter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.amazon.android.Kiwi;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GS60_Android_Main extends Activity {
  /**
   * Each printed line goes to the Android log at INFO priority under the "GS60:" tag.
   */
  private static LogPrinter printer = new LogPrinter(android.util.Log.INFO,
      "GS60:");

  /**
   * Static, so engine code can log without holding a reference to the activity.
   */
  static void println(String msg) {
    printer.println(msg);
  }

  /**
   * Static, so an applet from an earlier activity instance in the same process is still here when
   * onCreate runs again, and onCreateGS60_Android_Main then disposes of it.
   */
  public static GS60_Applet applet; // the running GS60_Applet instance
  public static GS60_Android_Main gs60_android_main = null;
  public static GS60_Android_Tapjoy gs60_android_tapjoy;
  GS60_Android_View gs60_android_view;
  GS60_Android_Renderer gs60_android_renderer;
  public static Context mContext;
  /**
   * Recorded in onSurfaceCreated, and again in onSurfaceChanged just before images are reloaded.
   */
  public static Thread opengl_thread = null;

  /**
   * Forces collection twice before and twice after sampling the native heap figures, each divided
   * by 1024 to give kilobytes.
   */
  public static void logHeap(String s) {
    Runtime.getRuntime().gc();
    Runtime.getRuntime().gc();

    long nativeHeapAllocatedSize2 = Debug.getNativeHeapAllocatedSize() / 1024;
    long nativeHeapSize2 = Debug.getNativeHeapSize() / 1024;
    long nativeHeapFreeSize2 = Debug.getNativeHeapFreeSize() / 1024;

    Runtime.getRuntime().gc();
    Runtime.getRuntime().gc();
  }

  // ---------------------------------------------------------------- Android
  // callbacks
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Engine setup runs before Kiwi.onCreate, so Kiwi sees an activity whose window and content
    // view already exist.
    onCreateGS60_Android_Main(savedInstanceState);
    Kiwi.onCreate(this, true);
  }

  protected void onCreateGS60_Android_Main(Bundle savedInstanceState) {
    // requestWindowFeature must be called before setContentView in setupViews, or Android throws.
    super.onCreate(savedInstanceState);
    GS60_Android_Main.mContext = this;

    // Remove title bar
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Remove notification bar
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    gs60_android_main = this;
    GS60_AssetMgr.Clear();
    // An applet surviving from a previous instance first reloads its positional data and is then
    // destroyed and cleared, so HELPER_ConditionalOneTimeInit builds a fresh one for the new
    // surface.
    if (applet != null) {
      applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();
    }

    if (applet != null) {
      applet.destroyApp(true);
      applet = null;
    }

    // setupViews starts the GL thread through setRenderer; the Tapjoy helper is created afterwards
    // and must exist before onDestroy calls release on it.
    setupViews();
    gs60_android_tapjoy = new GS60_Android_Tapjoy(GS60_Android_Main.mContext);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    // Nothing beyond the default state is put in the bundle; the engine state lives in the static
    // applet instead.
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
    Kiwi.onStart(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    Kiwi.onStop(this);
  }

  @Override
  public void onDestroy() {
    onDestroyGS60_Android_Main();
    Kiwi.onDestroy(this);
  }

  /**
   * Clearing applet here means the next surface change in a new instance creates a new one.
   */
  protected void onDestroyGS60_Android_Main() {
    super.onDestroy();
    gs60_android_tapjoy.release();
    if (applet != null) {
      applet.destroyApp(true);
      applet = null;
    }
  }

  @Override
  public void onPause() {
    onPauseGS60_Android_Main();
    Kiwi.onPause(this);
  }

  /**
   * Holding sync keeps onDrawFrame from painting while the applet is being suspended, and the
   * suspend_flag check keeps an already suspended applet from being notified again. The soft
   * keyboard is hidden but remembered for the next resume.
   */
  protected void onPauseGS60_Android_Main() {
    super.onPause();
    synchronized (sync) {
      if ((applet != null) && (applet.suspend_flag == false)) {
        applet.mySuspendNotify();
        applet.myAppMovedToBackground();
        gs60_android_view.keyboardOnPause();
      }
    }
  }
  
  @Override
  public void onWindowFocusChanged (boolean has_focus)
  {
    // When focus returns while a Facebook connection was started but no callback has arrived, the
    // manager is told through ForcedToReturnFocus.
    if ((applet != null) && (applet.m_GS60_FBConnectMgr != null))
    {
      if ((has_focus == true) &&
          (applet.m_GS60_FBConnectMgr.fb_did_get_callback == false) &&
          (applet.m_GS60_FBConnectMgr.fb_init_connection == true))
        applet.m_GS60_FBConnectMgr.ForcedToReturnFocus();
    }
  }

  @Override
  public void onResume() {
    this.onResumeGS60_Android_Main();
    Kiwi.onResume(this);
  }

  /**
   * Mirrors the pause path and acts only on a suspended applet. The Tapjoy flag is cleared before
   * the points query, so later resumes do not query again until the offers wall is opened once
   * more.
   */
  protected void onResumeGS60_Android_Main() {
    super.onResume();
    synchronized (sync) {
      if ((applet != null) && (applet.suspend_flag == true)) {
        // if tapjoy offers was visited, update points and reset the flag
        if (gs60_android_tapjoy.gs60_tapjoy_resume_from_offers == true) {
          gs60_android_tapjoy.gs60_tapjoy_resume_from_offers = false;
          gs60_android_tapjoy.updateTapjoyPoints();
        }
        applet.myAppMovedToForeground();
        applet.myResumeNotify();
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    if (gs60_android_view != null) {
      gs60_android_view.keyboardRefresh();
    }
    // hardware_keyboard becomes true when a hardware keyboard is exposed; softKeyboardIsShown
    // reads it.
    gs60_android_view.hardware_keyboard = (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Kiwi.onActivityResult returns true when it consumed the result, and only otherwise is it
    // passed on to the Facebook manager.
    if (!Kiwi.onActivityResult(this, requestCode, resultCode, data))
      onActivityResultGS60_Android_Main(requestCode, resultCode, data);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onActivityResult(int, int,
   * android.content.Intent)
   */
  protected void onActivityResultGS60_Android_Main(int requestCode, int resultCode, Intent data) {
    // Needs both applet and its m_GS60_FBConnectMgr to exist when a result arrives.
    super.onActivityResult(requestCode, resultCode, data);
    applet.m_GS60_FBConnectMgr.gs60FacebookConnectMgr_onActivityResultCallback(requestCode, resultCode,
        data);
  }

  @Override
  public Dialog onCreateDialog(int id) {
    // Let Kiwi create its own dialogs; otherwise hand off to the superclass.
    Dialog dialog = Kiwi.onCreateDialog(this, id);
    if (dialog != null)
      return dialog;
    return super.onCreateDialog(id);
  }

  // Runs UI-thread work posted from other threads (alerts, Facebook connect,
  // download progress dialog)
  Handler GS60_Android_MessageHandler = new Handler() {
    // Created during field initialisation on the UI thread, so messages run there. Code 1 shows an
    // AlertDialog.Builder from createAlert, code 2 runs a Facebook connect wrapper, and code 3
    // swaps the download progress dialog. All of them hold sync so the GL thread cannot paint
    // meanwhile.
    @Override
    public void handleMessage(Message msg) {
      synchronized (sync) {
        switch (msg.what) {
        case 1:
          ((AlertDialog.Builder) msg.obj).show();
          break;
        case 2:
          ((GS60_FacebookConnectMgr.FBConnectWrapper) msg.obj).actualFBConnect();
          break;
        case 3:
          // Any open dialog is dismissed first. A null string only dismisses it, while a text such
          // as "Loading" opens a new horizontal, non-cancelable dialog showing it.
          String message_to_show = (String) msg.obj;
          if (applet.builtin_asset_download_mgr__progress_dialog != null) {
            applet.builtin_asset_download_mgr__progress_dialog.dismiss();
            applet.builtin_asset_download_mgr__progress_dialog = null;
          }
          if (message_to_show != null) {
            applet.builtin_asset_download_mgr__progress_dialog = new ProgressDialog(GS60_Android_Main.gs60_android_main);
            applet.builtin_asset_download_mgr__progress_dialog.setProgressStyle (ProgressDialog.STYLE_HORIZONTAL);            
            applet.builtin_asset_download_mgr__progress_dialog.setMessage(message_to_show);
            applet.builtin_asset_download_mgr__progress_dialog.setCancelable(false);
            applet.builtin_asset_download_mgr__progress_dialog.show();
          }
          break;
        default:
          super.handleMessage(msg);
          break;
        }
      }
    }
  };

  // ---------------------------------------------------------------- GL
  // helpers
  // ------------------------------------------------------------------------
  GL10 gl;
  /**
   * Four vertices of x, y, z. The z slots 2, 5, 8 and 11 are zeroed once, and FillRect rewrites
   * only x and y.
   */
  FloatBuffer fillrect_vertices = null;
  /**
   * Room for 180 vertices, which is 540 floats or 2160 bytes, matching DrawCircle's upper limit on
   * vertex count.
   */
  FloatBuffer fillcircle_vertices = null;

  /**
   * Runs on the GL thread from onSurfaceChanged under sync. A new applet is made only when none
   * exists, and the buffers only once per activity instance, so later surface changes leave them
   * alone.
   */
  public void HELPER_ConditionalOneTimeInit() {
    // initialize on the first OpenGL surface change
    if (applet == null) {
      applet = new GS60_Applet();

      // Must run before startApp so the applet starts with the surface size that onSurfaceChanged
      // stored just before.
      setScreenDimensions();
      applet.startApp();
    }

    if (fillrect_vertices == null) {
      // initialize vertex buffers
      ByteBuffer byteBuf_rect = ByteBuffer
          .allocateDirect(48 /* 4 vertices * (x,y,z) * 4 bytes */);
      // glVertexPointer reads a direct buffer in place, so it needs native byte order.
      byteBuf_rect.order(ByteOrder.nativeOrder());
      fillrect_vertices = byteBuf_rect.asFloatBuffer();
      fillrect_vertices.put(2, 0);
      fillrect_vertices.put(5, 0);
      fillrect_vertices.put(8, 0);
      fillrect_vertices.put(11, 0);
    }
    if (fillcircle_vertices == null) {
      ByteBuffer byteBuf_circle = ByteBuffer.allocateDirect(4 * 3 * 180);
      byteBuf_circle.order(ByteOrder.nativeOrder());
      fillcircle_vertices = byteBuf_circle.asFloatBuffer();
      // Only every third float, the z slot, is zeroed; DrawCircle fills x and y on each call.
      for (int i = 0; i < 3 * 180; i++) {
        if ((i % 3) == 2)
          fillcircle_vertices.put(i, 0);
      }
    }
  }

  /**
   * Set on the UI thread by onSizeChanged and consumed in onDrawFrame, so the recalculation itself
   * runs on the GL thread.
   */
  boolean should_send_recalc_screen_dimension_message = false;

  /**
   * Click listener that carries one alert button's popup data back to the applet's menu manager.
   */
  public class GS60_Android_AlertButtonObject implements DialogInterface.OnClickListener {
    public int popupId; // which popup contains this button
    public int buttonIndex; // which button this is (0-2)
    public int numButtons;
    public int buttonId;
    public int buttonValue;
    public int gotoMenu;

    public GS60_Android_AlertButtonObject(int popupId, int buttonIndex, int numButtons, int buttonId,
        int buttonValue, int gotoMenu) {
      this.popupId = popupId;
      this.buttonIndex = buttonIndex;
      this.numButtons = numButtons;
      this.buttonId = buttonId;
      this.buttonValue = buttonValue;
      this.gotoMenu = gotoMenu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      // Clicks arriving after the applet or its menu manager is gone are ignored.
      if ((applet == null) || (applet.menu_mgr == null))
        return;
      // A zero buttonId means no button action and a zero gotoMenu means no menu switch; when both
      // are set, the button is reported before the menu changes.
      if (buttonId != 0)
        applet.menu_mgr.PROJ_ButtonUsed(popupId, buttonIndex, numButtons, 0, buttonId,
            buttonValue, true);
      if (gotoMenu != 0)
        applet.menu_mgr.ActivateMenu(gotoMenu);
    }
  }

  /**
   * The number of buttons follows the null texts: a null second text gives one button whatever the
   * third is. For example, "OK", "Cancel" and null give buttonMax 2, with indices 0 and 1 on the
   * positive and neutral buttons. The builder is posted as message 1, so this may be called from
   * the GL thread.
   */
  public void createAlert(int popupId, String title, String body, String button_1_text,
      int button_1_id, int button_1_value, int button_1_goto_menu, String button_2_text,
      int button_2_id, int button_2_value, int button_2_goto_menu, String button_3_text,
      int button_3_id, int button_3_value, int button_3_goto_menu) {
        
    int buttonIndex = 0;
    int buttonMax;
    if (button_2_text == null)
      buttonMax = 1;
    else if (button_3_text == null)
      buttonMax = 2;
    else
      buttonMax = 3;

    AlertDialog.Builder ad = new AlertDialog.Builder(GS60_Android_Main.this).setTitle(title)
        .setMessage(body).setCancelable(false);

    ad.setPositiveButton(button_1_text, new GS60_Android_AlertButtonObject(popupId, buttonIndex,
        buttonMax, button_1_id, button_1_value, button_1_goto_menu));
    ++buttonIndex;
    if (buttonMax >= 2) {
      ad.setNeutralButton(button_2_text, new GS60_Android_AlertButtonObject(popupId, buttonIndex,
          buttonMax, button_2_id, button_2_value, button_2_goto_menu));
      ++buttonIndex;
    }
    // The third button, when present, goes on the negative slot with index 2.
    if (buttonMax >= 3) ad.setNegativeButton(button_3_text, new GS60_Android_AlertButtonObject(
        popupId, buttonIndex, buttonMax, button_3_id, button_3_value, button_3_goto_menu));
    Message.obtain(GS60_Android_MessageHandler, 1, ad).sendToTarget();
  }

  /**
   * Written on the GL thread by onSurfaceChanged and on the UI thread by onSizeChanged.
   */
  int true_screen_w;
  int true_screen_h;

  /**
   * Needs a non-null applet; it is called right after the applet is created.
   */
  public void setScreenDimensions() {
    // hand the current surface size to the applet
    applet.dph_screen_w__use_macro_instead = true_screen_w;
    applet.dph_screen_h__use_macro_instead = true_screen_h;
  }

  /**
   * The one lock shared by the renderer, view input handlers, lifecycle callbacks and the message
   * handler.
   */
  public Object sync = new Object(); // use to sync the thread

  /***********************************************************************************************************
   * View and Console Implementation
   ***********************************************************************************************************/
  public void setupViews() {

    gs60_android_view = new GS60_Android_View(this);
    setContentView(gs60_android_view);

    // set the renderer
    gs60_android_renderer = new GS60_Android_Renderer();
    // setRenderer starts the GL thread, and from then on onSurfaceCreated, onSurfaceChanged and
    // onDrawFrame arrive on it.
    gs60_android_view.setRenderer(gs60_android_renderer);

    // Focus lets key events reach the view's handlers.
    gs60_android_view.requestFocus();
  }

  /**
   * Runs on the GL thread. It creates the applet at the first surface change, sets a pixel
   * projection, reloads images when the GL context was replaced and lets the applet paint on each
   * frame.
   */
  class GS60_Android_Renderer implements GLSurfaceView.Renderer {
    /**
     * True when the GL object handed in differs from the one kept earlier, which means a new
     * context whose textures must be rebuilt.
     */
    boolean need_reload = false;

    // ------------------------------------------------- SURFACE METHODS
    @Override
    public void onDrawFrame(GL10 gl) {
      // Frames are skipped while there is no applet or it is suspended. A pending exit request
      // finishes the activity instead of painting.
      synchronized (sync) {
        if (applet != null && applet.suspend_flag == false) {
          if (applet.exit_requested) {
            Terminate();
          } else {
            // tasks that need to run on the GL thread must be handled within
            // onDrawFrame
            if (should_send_recalc_screen_dimension_message) {
              // The flag is cleared before the call, so a size change flagged by the UI thread
              // during the recalculation still triggers another pass.
              should_send_recalc_screen_dimension_message = false;
              applet.forceRecalcScreenDimensions_DontCallDirectly_UseMacroInstead(false);
            }
            // Applies any show or hide request left by keyboardRefresh, showKeyboard or
            // keyboardOnPause.
            gs60_android_view.keyboardProcess();

            GS60_Android_Image.Batch_ConvertByteBufferToOpenGL();

            // -------- per-frame GL setup -----------
            gl.glEnable(GL10.GL_TEXTURE_2D);

            // setup vertex and texture coordinate array
            // here
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

            // ------------------------
            applet.UserCallback_TriggerPaint();
          }
        }
      }
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl10, int w, int h) {
      synchronized (sync) {
        // Only switches the flag on here, so a true value set by onSurfaceCreated survives. On the
        // first run gl is null and it stays false.
        if (need_reload == false) {
          // if this isn't the first surfaceCreate(), set flag
          need_reload = ((gl != null) && (gl != gl10));
        }

        gl = gl10;

        // keep this around so you don't have to send it into functions
        true_screen_w = (int) w;
        true_screen_h = (int) h;

        // The size is stored first so setScreenDimensions inside the helper sees it, and the
        // helper runs before the reload because the reload needs the applet.
        HELPER_ConditionalOneTimeInit();
        SetProjectionMatrix();

        // some reference lost, need built-in reloading
        if (need_reload) {
          opengl_thread = Thread.currentThread();
          applet.PROJ_ReloadImagesDueToLossOfOpenGLContext();
          need_reload = false;
        }
      }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
      // if this isn't the first surfaceCreate(), set flag
      need_reload = ((gl != null) && (gl != gl10));

      gl = gl10;

      opengl_thread = Thread.currentThread();
    }

    // ------------------------------------------------- VIEW-BASED UPDATING &
    // GRAPHICS
    // ---------------------------------------
    public void SetProjectionMatrix() {
      gl.glViewport(0, 0, true_screen_w, true_screen_h);
      gl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glLoadIdentity();
      gl.glOrthof(0, true_screen_w, true_screen_h, 0, 0, 1);
      gl.glMatrixMode(GL10.GL_MODELVIEW);
      gl.glShadeModel(GL10.GL_FLAT);
    }

    /**
     * y is shifted by the ad banner offset first. The corners go in strip order top-left,
     * top-right, bottom-left, bottom-right: x=10, y=20, w=30, h=40 with a zero offset gives
     * (10,20), (40,20), (10,60), (40,60).
     */
    public void FillRect(int x, int y, int w, int h) {
      y += applet.dph_screen_y_offset_due_to_ad_banners;

      int cur_color = applet.cur_color;
      fillrect_vertices.put(0, x);
      fillrect_vertices.put(1, y);
      fillrect_vertices.put(3, x + w);
      fillrect_vertices.put(4, y);
      fillrect_vertices.put(6, x);
      fillrect_vertices.put(7, y + h);
      fillrect_vertices.put(9, x + w);
      fillrect_vertices.put(10, y + h);

      // Blending is turned on only for partial alpha, but it is turned off at the end either way.
      if (applet.cur_alpha != 255) {
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
      }
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, fillrect_vertices);

      // cur_color is read as 0xRRGGBB, so 0xFF8000 gives red 1.0, green 128/255 (about 0.502) and
      // blue 0.
      gl.glColor4f((float) ((cur_color >> 16) & 0xff) / 255.0f, (float) ((cur_color >> 8) & 0xff)
          / 255.0f, (float) (cur_color & 0xff) / 255.0f, ((float) applet.cur_alpha / 255.0f));

      gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
      
      gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

      gl.glDisable(GL10.GL_BLEND);
    }

    /**
     * The vertex count is the diameter clamped to 24..180: r=5 gives 24, r=50 gives 100 and r=200
     * gives 180, which never overruns the buffer. The vertices lie on the rim at steps of 2π
     * divided by the count, and a fan from the first of them fills the polygon.
     */
    public void DrawCircle(int x, int y, int r) {
      int cur_color = applet.cur_color;
      int measured_r = r;
      int triangle_fans = 0;
      if ((measured_r * 2) < 24)
        triangle_fans = 24;
      else if ((measured_r * 2) > 180)
        triangle_fans = 180;
      else
        triangle_fans = measured_r * 2;
      double dHalfPercent = Math.PI * 2;
      float fAngle = (float) (dHalfPercent / triangle_fans);
      float fAngleTheta = 0;

      for (int i = 0; i < (3 * triangle_fans); i = i + 3) {
        fillcircle_vertices.put(i, (float) (x + measured_r * Math.cos(fAngleTheta)));
        fillcircle_vertices.put(i + 1, (float) (y + measured_r * Math.sin(fAngleTheta)));
        fAngleTheta += fAngle;
      }

      if (applet.cur_alpha != 255) {
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
      }

      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, fillcircle_vertices);

      gl.glColor4f((float) ((cur_color >> 16) & 0xff) / 255.0f, (float) ((cur_color >> 8) & 0xff)
          / 255.0f, (float) (cur_color & 0xff) / 255.0f, ((float) applet.cur_alpha / 255.0f));

      gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, triangle_fans);

      gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

      gl.glDisable(GL10.GL_BLEND);
    }
  }

  public class GS60_Android_View extends GLSurfaceView {
    public GS60_Android_View(Context context) {
      super(context);
      setFocusable(true);
      setFocusableInTouchMode(true);
    }

    /**
     * keyboard_shown is the requested soft keyboard state; keyboard_state_needs_updating defers
     * applying it to keyboardProcess on the GL thread.
     */
    boolean keyboard_shown = false;
    boolean keyboard_state_needs_updating = false;
    boolean hardware_keyboard = false;

    /**
     * keyboard_shown stays true, so the next processed update shows the keyboard again after
     * resume.
     */
    public void keyboardOnPause() {
      if (keyboard_shown == true) {
        keyboard_state_needs_updating = true;
        privateHideKeyboard();
      }
    }

    private void privateHideKeyboard() {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm
          .hideSoftInputFromWindow(gs60_android_view.getWindowToken(),
              InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    public void keyboardRefresh() {
      keyboard_state_needs_updating = true;
    }

    /**
     * Only the latest request is applied, and showing uses SHOW_FORCED.
     */
    private void keyboardProcess() {
      if (keyboard_state_needs_updating == true) {
        keyboard_state_needs_updating = false;

        if (keyboard_shown) {
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(gs60_android_view, InputMethodManager.SHOW_FORCED);
        } else {
          privateHideKeyboard();
        }
      }
    }

    /**
     * Only records the request and always returns true; the keyboard changes on the next drawn
     * frame.
     */
    public boolean showKeyboard(boolean b) {
      this.keyboard_shown = b;
      keyboard_state_needs_updating = true;
      return true;
    }

    /**
     * Answers from hardware_keyboard alone: true whenever the last configuration showed no exposed
     * hardware keyboard, whatever keyboard_shown is.
     */
    public boolean softKeyboardIsShown() {
      return !hardware_keyboard;
    }

    // maps Android key codes to applet key codes: enter -> 1, delete -> 5,
    // printable -> unicode char, otherwise -1
    public int convertKeycode(int keyCode, int unicodeChar) {
      if (keyCode == KeyEvent.KEYCODE_ENTER)
        return 1;
      else if (keyCode == KeyEvent.KEYCODE_DEL)
        return 5;
      else {
        // For example, the 'a' key with unicode 97 gives 97, while a modifier key reporting 0
        // gives -1 and is then dropped by the callers.
        return (unicodeChar != 0) ? unicodeChar : -1;
      }
    }

    /**
     * Runs on the UI thread. Before the applet exists only the size is stored, and
     * setScreenDimensions later passes it on at creation.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      // keep around as reference
      GS60_Android_Main.this.true_screen_w = w;
      GS60_Android_Main.this.true_screen_h = h;

      // let the renderer thread recalculate the screen dimensions
      if (applet != null) {
        should_send_recalc_screen_dimension_message = true;
      }

      keyboardRefresh();
    }

    /**
     * Left empty because the renderer does all drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    // ------------------------------------------------- UI METHODS
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
      // even if keyboard btn is pressed, we don't want the Android standard
      // system behavior, which is to "use" the button to hide soft keyboard.
      synchronized (sync) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
          // Both the down and up events are consumed, but the applet gets key 2 only once, on
          // release.
          if ((event.getAction() == KeyEvent.ACTION_UP)) {
            if (applet != null)
              applet.propagateKeyPressedAndReleased(2);
          }
          return true; // don't allow propagation further (which would
          // result in hide keyboard)
        }
      }
      return super.onKeyPreIme(keyCode, event);
    }

    /**
     * The back key maps to 2 here as well and returns before super. Other keys reach the applet
     * only while the soft keyboard is requested, and super still sees them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (applet != null) {
        synchronized (sync) {
          switch (keyCode) {
          // CASE: use the dedicated BACK key as a left-softkey (to back
          // up in menus, not the full-fledged 'back' in Android sense)
          case KeyEvent.KEYCODE_BACK:
            applet.propagateKeyPressedAndReleased(2);
            return true;
          default:
            if (keyboard_shown == true) {
              // CASE: all other printable keys, if the virtual
              // keyboard is currently shown
              int converted_key = convertKeycode(keyCode, event.getUnicodeChar());
              if (converted_key != -1)
                applet.propagateKeyPressed(converted_key);
            }
            break;
          }
        }
      }

      return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
      // Mirrors onKeyDown for release, using the same conversion.
      synchronized (sync) {
        if (keyboard_shown == true) {
          // CASE: all other printable keys, if the virtual keyboard
          // is currently shown
          int converted_key = convertKeycode(keyCode, event.getUnicodeChar());
          if (converted_key != -1)
            applet.propagateKeyReleased(converted_key);
        }
      }

      return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      synchronized (sync) {
        // Coordinates are truncated to whole pixels. Actions other than down, up and move, such as
        // cancel, are ignored, and every touch is consumed.
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          if (applet != null)
            applet.myPointerPressed(x, y);
          break;
        case MotionEvent.ACTION_UP:
          if (applet != null)
            applet.myPointerReleased(x, y);
          break;
        case MotionEvent.ACTION_MOVE:
          if (applet != null)
            applet.myPointerDragged(x, y);
          break;
        default:
          break;
        }

        return true;
      }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent e) {
      // Trackball events are consumed and ignored.
      synchronized (sync) {
        return true;
      }
    }
  }

  // ---------------------------------------------------------------- applet
  // application callbacks to platform

  public String GetAndroidSizeCategory_Name() {
    // The table runs once and the first matching entry wins, because the callback returns as soon
    // as a name is set. Because dimensions are sorted, 800x480 and 480x800 both give "wvga", and
    // 1280x720 gives "wxga". If it runs before any size is known, nothing matches and null stays
    // cached.
    if (screen_size_name_has_been_established == false) {
      screen_size_name_has_been_established = true;
      GetAndroidSizeCategory_Name__PROJ_Callback(800, 480, 854, 480, "wvga");
      GetAndroidSizeCategory_Name__PROJ_Callback(480, 272, 480, 360, "hvga");
      GetAndroidSizeCategory_Name__PROJ_Callback(960, 540, 960, 540, "qhd");
      GetAndroidSizeCategory_Name__PROJ_Callback(1024, 576, 1024, 600, "wsvga");
      GetAndroidSizeCategory_Name__PROJ_Callback(1200, 720, 1366, 800, "wxga");
      GetAndroidSizeCategory_Name__PROJ_Callback(320, 240, 320, 240, "qvga");
      GetAndroidSizeCategory_Name__PROJ_Callback(384, 240, 432, 240, "wqvga");
    }

    return screen_size_name;
  }

  boolean screen_size_name_has_been_established = false;
  String screen_size_name = null;

  /**
   * Puts the larger screen side first so portrait and landscape compare alike; every bound is
   * inclusive.
   */
  public void GetAndroidSizeCategory_Name__PROJ_Callback(int min_first_dimension,
      int min_second_dimension, int max_first_dimension, int max_second_dimension, String name) {
    if (screen_size_name != null)
      return;

    int effective_first_dimension;
    int effective_second_dimension;

    if (GS60_Android_Main.this.true_screen_w > GS60_Android_Main.this.true_screen_h) {
      effective_first_dimension = (int) GS60_Android_Main.this.true_screen_w;
    } else {
      effective_first_dimension = (int) GS60_Android_Main.this.true_screen_h;
    }

    if (GS60_Android_Main.this.true_screen_w > GS60_Android_Main.this.true_screen_h) {
      effective_second_dimension = (int) GS60_Android_Main.this.true_screen_h;
    } else {
      effective_second_dimension = (int) GS60_Android_Main.this.true_screen_w;
    }

    if ((effective_first_dimension >= min_first_dimension)
        && (effective_first_dimension <= max_first_dimension)
        && (effective_second_dimension >= min_second_dimension)
        && (effective_second_dimension <= max_second_dimension)) {
      screen_size_name = name;
    }
  }
  
  /**
   * Hands the URL to whatever activity handles ACTION_VIEW and returns true after starting it.
   */
  public boolean BrowserLaunch(String url) {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    GS60_Android_Main.this.startActivity(intent);
    return true;
  }

  /**
   * Called from onDrawFrame on the GL thread when the applet asks to exit; finish leads to
   * onDestroy.
   */
  public void Terminate() {
    finish();
  }
  
  /**
   * Wraps the Tapjoy connection for this activity: it opens the offers wall and, on resume,
   * collects earned points into the applet.
   */
  public class GS60_Android_Tapjoy implements TapjoyNotifier, TapjoySpendPointsNotifier {
    private Context gs60_context; // Context passed in (due to Android architecture)
    public boolean gs60_tapjoy_resume_from_offers;
    
    public GS60_Android_Tapjoy(Context application_context) {
      gs60_context = application_context;
      gs60_tapjoy_resume_from_offers = false; 
      // Called for its side effect of setting up the shared connection with this context.
      TapjoyConnect.getTapjoyConnectInstance(gs60_context);
    }
    
    public void release() {
      TapjoyConnect.getTapjoyConnectInstance(gs60_context).finalize();
    }
        
    public void showTapjoyOffers() {
      // Set before the offers wall opens, so the following onResume fetches the points.
      gs60_tapjoy_resume_from_offers = true; 
      TapjoyConnect.getTapjoyConnectInstance(gs60_context).showOffers(gs60_context);
    }
    
    public void updateTapjoyPoints() {
      // The answer arrives later through getUpdatePoints or getUpdatePointsFailed on this object.
      TapjoyConnect.getTapjoyConnectInstance(gs60_context).getTapPoints(this);
    }
    
    @Override
    public void getUpdatePoints(String currencyName, int pointTotal) {
      // hand earned points to the game, then spend them on the server
      if (pointTotal > 0)
      {
        applet.PROJ_Tapjoy_Callback(pointTotal);
        TapjoyConnect.getTapjoyConnectInstance(gs60_context).spendTapPoints(pointTotal, this);
      }
    }

    @Override
    public void getUpdatePointsFailed(String error) {
        // request to tapjoy server failed 
    }

    @Override
    public void getSpendPointsResponse(String currencyName, int pointTotal) {
    }

    @Override
    public void getSpendPointsResponseFailed(String error) {
    }
  }
}
