package com.pellerio.solpaid;

import android.app.ProgressDialog;
import android.os.Message;
import android.os.SystemClock;

class GS60_Applet {
  private GS60_Applet applet;
  private boolean builtin_asset_download_mgr__already_performed_termination_logic;
  private boolean builtin_asset_download_mgr__checking_for_updates_right_now;
  private boolean builtin_asset_download_mgr__done_checking_for_updates;
  private String builtin_asset_download_mgr__downloading_message;
  private boolean builtin_asset_download_mgr__must_get_updates_next_time;
  private boolean builtin_asset_download_mgr__previous_crash_detected;
  public ProgressDialog builtin_asset_download_mgr__progress_dialog;
  private boolean builtin_asset_download_mgr__ready_to_download_next_file;
  public int consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations;
  public boolean contacted_leaderboard_server_this_launch;
  public GS60_Canvas cur_canvas;
  public GS60_Canvas cur_canvas__secondary;
  public sStats cur_game_stats;
  public int dph_screen_h__use_macro_instead;
  public int dph_screen_w__use_macro_instead;
  boolean gs60_activity_indicator__like_iphones__enable;
  int gs60_activity_indicator__like_iphones__landscape_x;
  int gs60_activity_indicator__like_iphones__landscape_y;
  int gs60_activity_indicator__like_iphones__portrait_x;
  int gs60_activity_indicator__like_iphones__portrait_y;
  public int last_raw_keycode;
  public GS60_Net m_GS60_Net;
  public String net_post_data;
  public int network__userid;
  public int new_date_detection_state;
  public GS60_Canvas next_canvas;
  public GS60_Canvas next_canvas__secondary;
  private boolean next_canvas__secondary__needs_swapping;
  private boolean png_checksum__crc_table_computed;
  public int second_until_mid_night;
  public sStats[] stats;
  public int time_when_second_until_mid_night_is_set;
  private int timer_trigger_time;
  public int touchscreen__cur_time;
  public int touchscreen__cur_x;
  public int touchscreen__cur_y;
  public int touchscreen__hotspot_registry__count;
  public boolean touchscreen__key_was_really_a_hotspot_click;
  private int touchscreen__press_x__UNMODIFIABLE;
  private int touchscreen__press_y__UNMODIFIABLE;
  public int touchscreen__prev_time;
  public int touchscreen__prev_x;
  public int touchscreen__prev_y;
  public boolean touchscreen_gesture__release_in_place;
  /**
   * The registry holds 32 entries, and touchscreen__hotspot_registry__count must stay within that.
   * In the flags, the top byte is the priority (0-8) and the low bits select which events are
   * swallowed or turned into keys.
   */
  public int[] touchscreen__hotspot_registry__x = new int[32];
  public int[] touchscreen__hotspot_registry__y = new int[32];
  public int[] touchscreen__hotspot_registry__w = new int[32];
  public int[] touchscreen__hotspot_registry__h = new int[32];
  public int[] touchscreen__hotspot_registry__keycode = new int[32];
  public int[] touchscreen__hotspot_registry__flags = new int[32];
  private int[] png_checksum__crc_table = new int[256];
  short[] rewards_slots_row_num_card_back;
  short[] rewards_slots_row_num_background;
  short[] rewards_slots_id_card_back;
  short[] rewards_slots_id_background;
  public short[] each_game__cur_card_back_id;
  public short[] each_game__cur_background_id;

  private void myPointerDraggedOrReleased_Helper(int x, int y)
  {
    touchscreen__prev_x = touchscreen__cur_x;
    touchscreen__prev_y = touchscreen__cur_y;
    touchscreen__prev_time = touchscreen__cur_time;

    touchscreen__cur_x = x;
    touchscreen__cur_y = y;
    touchscreen__cur_time = (int) SystemClock.uptimeMillis();

    int dx = x - touchscreen__press_x__UNMODIFIABLE;
    int dy = y - touchscreen__press_y__UNMODIFIABLE;

    // moving more than 1/20 of (w + h) away from the press point cancels the in-place release
    if((dx >= (applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20) || (dy >= (applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20) || (dx <= -((applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20)) || (dy <= -((applet.dph_screen_w__use_macro_instead + applet.dph_screen_h__use_macro_instead) / 20)))
      touchscreen_gesture__release_in_place = false;
  }

  private void png_checksum__make_crc_table()
  {
    for(int n = 0; n < 256; n++)
    {
      int c = n;
      for(int k = 0; k < 8; k++)
      {
        // Reflected CRC-32 table with polynomial 0xEDB88320, as used by PNG. The & 0x7FFFFFFF
        // turns Java's sign-extending >> into a logical shift, so the result matches >>>.
        if((c & 1) != 0)
          c = 0xEDB88320 ^ ((c >> 1) & 0x7FFFFFFF);
        else
          c = (c >> 1) & 0x7FFFFFFF;
      }
      png_checksum__crc_table[n] = c;
    }
    png_checksum__crc_table_computed = true;
  }

  private void propagatePaint(GS60_Canvas canvas)
  {
    applet.m_GS60_MicrotransactionMgr.process();

    if(canvas != null)
    {
      // The registry is emptied before every paint, so a canvas must register its hotspots again
      // each time it paints. The indicator is drawn after the canvas so it stays on top.
      Touchscreen_HotspotRegistry_Clear();
      canvas.paint();
    }

    ConditionallyDrawIphoneLikeActivityIndicator();
  }

  private void propagateTouchEvent(int event_type)
  {
    // Every touch is dropped while this counter is nonzero. A canvas swap sets it to 2.
    if(consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations == 0)
    {
      int hotspot;
      // Hotspots are tried by the priority in the flags' top byte, 0 through 8, so a lower value
      // wins over any overlap. Within one priority, registration order decides. The hit test uses
      // the original press point, not the current finger position, and rectangles are half-open.
      for(int flag_bit = 0; flag_bit <= 8; flag_bit++)
        for(hotspot = 0; hotspot < touchscreen__hotspot_registry__count; hotspot++)
          if((touchscreen__hotspot_registry__flags[hotspot] >> 24 == flag_bit) && (touchscreen__press_x__UNMODIFIABLE >= touchscreen__hotspot_registry__x[hotspot]) && (touchscreen__press_y__UNMODIFIABLE >= touchscreen__hotspot_registry__y[hotspot]) && (touchscreen__press_x__UNMODIFIABLE < (touchscreen__hotspot_registry__x[hotspot] + touchscreen__hotspot_registry__w[hotspot])) && (touchscreen__press_y__UNMODIFIABLE < (touchscreen__hotspot_registry__y[hotspot] + touchscreen__hotspot_registry__h[hotspot])))
          {
            // A release that never left the press area, on a hotspot with bit 0x10, becomes a
            // synthetic key press and release. The flag is raised only for the duration of that
            // call so key handlers can tell it apart from a real key.
            if(event_type == 2 && touchscreen_gesture__release_in_place && ((touchscreen__hotspot_registry__flags[hotspot] & 0x10) != 0))
            {
              last_raw_keycode = touchscreen__hotspot_registry__keycode[hotspot];
              touchscreen__key_was_really_a_hotspot_click = true;
              propagateKeyPressedAndReleased(touchscreen__hotspot_registry__keycode[hotspot]);
              touchscreen__key_was_really_a_hotspot_click = false;
              return;
            }
            // The event is swallowed, and reaches no canvas, in these cases: bit 8 while the
            // gesture is still in place, bit 1 for type 0, bit 4 for type 1, or bit 2 for type 2.
            if((touchscreen_gesture__release_in_place && ((touchscreen__hotspot_registry__flags[hotspot] & 8) != 0)) || ((event_type == 0) && ((touchscreen__hotspot_registry__flags[hotspot] & 1) != 0)) || ((event_type == 1) && ((touchscreen__hotspot_registry__flags[hotspot] & 4) != 0)) || ((event_type == 2) && ((touchscreen__hotspot_registry__flags[hotspot] & 2) != 0)))
              return;
          }
      // Unclaimed events go to the project hook first. After that the secondary canvas, when
      // present, takes them instead of the primary one.
      if(!PROJ_touchEvent(event_type))
      {
        if(cur_canvas__secondary != null)
          cur_canvas__secondary.touchEvent(event_type);
        else
          if(cur_canvas != null)
            cur_canvas.touchEvent(event_type);
      }
    }
  }

  public void ActivateCanvas(GS60_Canvas canvas)
  {
    // Any swap already queued is completed first, so that canvas gets its show/hide notifications
    // before the new one replaces it.
    ConsiderSwappingTheCanvas(false);
    next_canvas = canvas;
  }
  public void ActivateCanvas_Secondary(GS60_Canvas canvas)
  {
    ConsiderSwappingTheCanvas(false);
    next_canvas__secondary = canvas;
    next_canvas__secondary__needs_swapping = true;
  }
  public void AppendIntegerWithComma(StringBuffer str, int n)
  {
    int divisor;
    int digit;

    // Zero and negative numbers both print as "0".
    if(n <= 0)
    {
      str.append(0);
      return;
    }

    boolean can_output = false;
    // Only the low seven digits are printed. Leading zeros are skipped, and a comma follows the
    // millions and thousands digits. Example: 1234567 gives "1,234,567", and 5000 gives "5,000".
    for(divisor = 1000000; divisor > 0; divisor = divisor / 10)
    {
      digit = (n / divisor) % 10;
      if(digit > 0)
        can_output = true;

      if(can_output)
      {
        str.append(digit);
        if(divisor == 1000000 || divisor == 1000)
          str.append(",");
      }
    }
  }

  public void AssignCurGameStats(int game_id, int variant)
  {
    int stats_base;
    // Each game's variants follow its base entry in stats. If no entry matches, the search stops
    // at 23 and the index becomes 23 + variant.
    for(stats_base = 0; stats_base < 23; stats_base++)
      if(stats[stats_base].game_id == game_id)
        break;
    cur_game_stats = stats[stats_base + variant];
    stats[stats_base + variant].game_variant = (byte) variant;
  }

  public void BuiltinAssetDownloadMgr_EvaluateProjUpdate_LookForPiggybackData(byte[] data, int data_len)
  {
  }

  public boolean BuiltinAssetDownloadMgr_IsDone()
  {
    if(true)
    {
      // The delayed asset initialization runs at most once, and only after the size category name
      // is known. Until then the caller is told it is not done.
      if(GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() != null && !builtin_asset_download_mgr__already_performed_termination_logic)
      {
        builtin_asset_download_mgr__already_performed_termination_logic = true;
        startApp_Helper__DelayedAssetInitialization();
      }
      if(GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() != null)
        return true;
      return false;
    }

    if(builtin_asset_download_mgr__progress_dialog != null)
    {
      builtin_asset_download_mgr__progress_dialog.setMax(m_GS60_Net.cur_download__len);
      builtin_asset_download_mgr__progress_dialog.setProgress(m_GS60_Net.cur_download__cur);
    }

    if(builtin_asset_download_mgr__ready_to_download_next_file)
    {
      builtin_asset_download_mgr__ready_to_download_next_file = false;
      BuiltinAssetDownloadMgr_TriggerNextDownload();
    }

    if(builtin_asset_download_mgr__done_checking_for_updates)
    {
      if(!builtin_asset_download_mgr__already_performed_termination_logic)
      {
        builtin_asset_download_mgr__already_performed_termination_logic = true;

        if(builtin_asset_download_mgr__progress_dialog != null)
          Message.obtain(GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 3, null).sendToTarget();
        builtin_asset_download_mgr__downloading_message = null;

        BuiltinAssetDownloadMgr_Save(true);

        GS60_AssetMgr.Clear();
        if(applet != null)
          applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();

        startApp_Helper__DelayedAssetInitialization();
      }
      return true;
    }

    if(builtin_asset_download_mgr__checking_for_updates_right_now)
      return false;

    BuiltinAssetDownloadMgr_Load();

    BuiltinAssetDownloadMgr_Save(true);

    if(builtin_asset_download_mgr__previous_crash_detected || builtin_asset_download_mgr__must_get_updates_next_time)
    {
      builtin_asset_download_mgr__checking_for_updates_right_now = true;

      int rnd;
      StringBuffer str = new StringBuffer(1023);

      str.setLength(0);

      if(applet.m_GS60_Net == null)
      {
        applet.m_GS60_Net = new GS60_Net();
        if(applet.m_GS60_Net != null)
          if(applet.m_GS60_Net.Init(applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead("PROJ_DL_Server", "")) != 0)
            applet.m_GS60_Net = null;
      }

      str.append(applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("GS60PROJ_BIDL_Check_URL", ""));
      str.append("?rnd=");
      rnd = ((int) SystemClock.uptimeMillis()) * (applet.network__userid + 1);
      rnd &= 0xFFFF;
      str.append(rnd);

      String cur_url = str.toString();

      applet.m_GS60_Net.GetFileInit(cur_url, 80, 2);

      str.setLength(0);
      str.append("&lang=eng");
      str.append("&app_version=").append(33817088);
      str.append("&app=").append(applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("GS60PROJ_BIDL_APP_NAME", "unspecified"));
      str.append("&w=").append(dph_screen_w__use_macro_instead > dph_screen_h__use_macro_instead ? dph_screen_w__use_macro_instead : dph_screen_h__use_macro_instead);
      str.append("&h=").append(dph_screen_w__use_macro_instead < dph_screen_h__use_macro_instead ? dph_screen_w__use_macro_instead : dph_screen_h__use_macro_instead);

      applet.net_post_data = null;
      applet.net_post_data = str.toString();
      try
      {
        applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Type", "application/x-www-form-urlencoded");
      }
      catch(Exception e)
      {
      }
      try
      {
        applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Language", "en-US");
      }
      catch(Exception e)
      {
      }
      try
      {
        applet.m_GS60_Net.delayed_execute__header_hash.put("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
      }
      catch(Exception e)
      {
      }
      try
      {
        applet.m_GS60_Net.delayed_execute__header_hash.put("Connection", "close");
      }
      catch(Exception e)
      {
      }

      applet.m_GS60_Net.GetFile_SetPostData_Text(applet.net_post_data);

      if(applet.m_GS60_Net.Idle())
      {
        Thread check_for_updates_thread = new Thread(new Runnable()
        {

          @Override
          public void run()
          {
            int cur_file_status;
            try
            {
              cur_file_status = applet.m_GS60_Net.GetFileExecute((String) null);
            }
            catch(Exception e)
            {
              try
              {
                cur_file_status = -8;
                applet.m_GS60_Net.file_data = null;
                applet.m_GS60_Net.file_data_len = 0;
              }
              catch(Exception e2)
              {
                return;
              }
            }

            try
            {
              synchronized(GS60_Android_Main.gs60_android_main.sync)
              {
                BuiltinAssetDownloadMgr_Check_Callback(cur_file_status, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len);
                applet.m_GS60_Net.file_data = null;
              }
            }
            catch(Exception e)
            {
            }
          }
        });
        check_for_updates_thread.setPriority(3);
        check_for_updates_thread.start();
      }
      else
        BuiltinAssetDownloadMgr_Check_Callback(2, null, 0);

      return false;
    }

    builtin_asset_download_mgr__done_checking_for_updates = true;
    return false;
  }

  public void CheckForDayRollOver(int arg)
  {
    int cur_time = (int) (System.currentTimeMillis() / 1000);
    // Nothing happens until time_when_second_until_mid_night_is_set has been set to a nonzero
    // value.
    if((second_until_mid_night < (cur_time - time_when_second_until_mid_night_is_set)) && (time_when_second_until_mid_night_is_set != 0))
    {
      // Arguments 0, 1 and 2 map to states 1, 2 and 3. Any other value rolls the day over without
      // touching the state.
      if(arg == 0)
        new_date_detection_state = 1;
      else
        if(arg == 1)
          new_date_detection_state = 2;
        else
          if(arg == 2)
            new_date_detection_state = 3;

      contacted_leaderboard_server_this_launch = false;
      // Carries the overshoot past midnight into the new day. Example: 100 s were left, and 250 s
      // have elapsed. The overshoot is 150, so 86400 - 150 = 86250 s remain.
      second_until_mid_night = 86400 - ((cur_time - time_when_second_until_mid_night_is_set) - second_until_mid_night) % 86400;
      time_when_second_until_mid_night_is_set = cur_time;
    }
  }

  public int ComputeSqrt(int y)
  {
    int x = 0;
    int b = (1 << 22);
    int q = (1 << 30);
    int cnt;

    // Each of the 16 iterations decides one result bit, from 1<<22 down to 1<<7, while q drops by
    // a factor of 4. The second loop shifts x right instead of left, which keeps t within int.
    for(cnt = 9; cnt > 0; --cnt)
    {
      int t = (x << cnt) + q;
      if(t <= y)
      {
        y -= t;
        x += b;
      }
      b >>= 1;
      q >>= 2;
    }
    for(cnt = 7; cnt > 0; --cnt)
    {
      int t = (x >> (7 - cnt)) + q;
      if(t <= y)
      {
        y -= t;
        x += b;
      }
      b >>= 1;
      q >>= 2;
    }

    // 64 is half the smallest bit tested. An input of y <= 0 never subtracts, so it returns 64.
    return x + 64;
  }

  public void ConditionallyCleanupExtraDownloadedAssets()
  {
    String[] directoryListing = GS60_Android_Main.gs60_android_main.getFilesDir().list();

    // File.list() returns null when the directory cannot be read.
    if(directoryListing == null)
      return;

    for(int x = 0; x < directoryListing.length; x++)
      ConditionallyCleanupExtraDownloadedAssets_Cleanup(directoryListing[x]);
  }

  public void ConditionallyCleanupExtraDownloadedAssets_Cleanup(String fileName)
  {
    // The name must be longer than the prefix plus four characters. The four characters after
    // "dl_item_" are read as the decimal item id.
    if(fileName.length() <= "dl_item_".length() + 4)
      return;

    boolean matchesFormat = true;
    for(int y = 0; y < "dl_item_".length(); y++)
    {
      if("dl_item_".charAt(y) != fileName.charAt(y))
      {
        matchesFormat = false;
        break;
      }
    }

    if(!matchesFormat)
      return;

    int currItemID = 0;
    for(int y = "dl_item_".length(); y < "dl_item_".length() + 4; y++)
    {
      int currDigit = fileName.charAt(y) - '0';
      currItemID = ((currItemID * 10) + currDigit);
    }

    if(getRewardsStoreItemType(currItemID) == 0) // card back
    {
      boolean isUsed = false;
      // The file is deleted only if none of the 16 games currently selects this item.
      for(int z = 0; z < 16; z++)
      {
        if(currItemID == each_game__cur_card_back_id[z])
        {
          isUsed = true;
          break;
        }
      }

      if(!isUsed)
      {
        try
        {
          GS60_Android_Main.gs60_android_main.deleteFile(fileName);
        }
        catch(Exception e)
        {
        }

        // Only reward slot 0 is checked and cleared.
        for(int z = 0; z < 1; z++)
        {
          if(currItemID == rewards_slots_id_card_back[z])
          {
            rewards_slots_row_num_card_back[z] = 0;
            rewards_slots_id_card_back[z] = 0;
            break;
          }
        }
      }
    }
    else
    {
      boolean isUsed = false;
      for(int z = 0; z < 16; z++)
      {
        if(currItemID == each_game__cur_background_id[z])
        {
          isUsed = true;
          break;
        }
      }

      if(!isUsed)
      {
        try
        {
          GS60_Android_Main.gs60_android_main.deleteFile(fileName);
        }
        catch(Exception e)
        {
        }

        for(int z = 0; z < 1; z++)
        {
          if(currItemID == rewards_slots_id_background[z])
          {
            rewards_slots_row_num_background[z] = 0;
            rewards_slots_id_background[z] = 0;
            break;
          }
        }
      }
    }
  }

  public void ConditionallyDrawIphoneLikeActivityIndicator()
  {
    if(gs60_activity_indicator__like_iphones__enable)
    {
      // The highlighted dot advances every 200 ms and cycles through 8 positions.
      int cur_cnt = ((int) SystemClock.uptimeMillis() / 200) % 8;

      int x;
      int y;
      int r;
      int rad;

      if(applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead)
      {
        // Position is a fraction of the screen in 1/16384 units. For example, landscape_x = 8192
        // on an 800-wide screen gives 400. Both branches size the dots from the longer side: r is
        // 1%, and the ring radius is 3%.
        x = (applet.dph_screen_w__use_macro_instead * gs60_activity_indicator__like_iphones__landscape_x) >> 14;
        y = (applet.dph_screen_h__use_macro_instead * gs60_activity_indicator__like_iphones__landscape_y) >> 14;
        r = (applet.dph_screen_w__use_macro_instead / 100);
        rad = (applet.dph_screen_w__use_macro_instead / 100) * 3;
      }
      else
      {
        x = (applet.dph_screen_w__use_macro_instead * gs60_activity_indicator__like_iphones__portrait_x) >> 14;
        y = (applet.dph_screen_h__use_macro_instead * gs60_activity_indicator__like_iphones__portrait_y) >> 14;
        r = (applet.dph_screen_h__use_macro_instead / 100);
        rad = (applet.dph_screen_h__use_macro_instead / 100) * 3;
      }

      int c;
      int r_;

      SetAlpha(80);

      for(int cnt = 0; cnt < 8; cnt++)
      {
        // The dot at cur_cnt gets grey 224. The next dot gets 164+32 = 196, and so on down to 32
        // for the dot just behind it. The level is then repeated into all three bytes of 0xRRGGBB.
        c = (((8 - 1) - ((cnt + 8 - cur_cnt) % 8)) * 192) / (8 - 1);
        c += 32;

        r_ = c;
        c = r_;
        c = (c << 8) + r_;
        c = (c << 8) + r_;

        // Dots are 2048 angle units apart. The long cast keeps rad * Sin from overflowing int
        // before the >> 14.
        DrawCircle(x - (int) (((long) rad * applet.Sin((cnt * 16384) / 8)) >> 14), y + (int) (((long) rad * applet.Sin((cnt * 16384) / 8 + 4096)) >> 14), r, c, c, true);
      }

      SetAlpha(255);
    }
  }

  boolean ConsiderSwappingTheCanvas(boolean start_timer_if_new_canvas_is_singular)
  {
    boolean result = false;
    // This is a loop rather than an if, so a canvas queued during hideNotify or showNotify is
    // swapped in the same call. The timer restarts only when no further canvas is pending.
    while(next_canvas != null)
    {
      if(cur_canvas != next_canvas)
      {
        consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 2;
        result = true;

        if(cur_canvas != null)
        {
          cur_canvas.hideNotify(1);
        }

        cur_canvas = next_canvas;
        next_canvas = null;

        cur_canvas.showNotify(1);

        if((next_canvas == null) && start_timer_if_new_canvas_is_singular)
        {
          CancelTimer();

          timer_trigger_time = (int) SystemClock.uptimeMillis();
          ForceRepaint();
        }
      }
      else
        next_canvas = null;
    }
    // A separate needs_swapping flag is required because null is a valid target here: it removes
    // the secondary canvas.
    while(next_canvas__secondary__needs_swapping)
    {
      if(cur_canvas__secondary != next_canvas__secondary)
      {
        consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 2;
        result = true;

        if(cur_canvas__secondary != null)
        {
          cur_canvas__secondary.hideNotify(1);
        }

        cur_canvas__secondary = next_canvas__secondary;
        next_canvas__secondary = null;
        next_canvas__secondary__needs_swapping = false;

        if(cur_canvas__secondary != null)
        {
          cur_canvas__secondary.showNotify(1);
        }

        if((!next_canvas__secondary__needs_swapping) && start_timer_if_new_canvas_is_singular)
        {
          CancelTimer();

          timer_trigger_time = (int) SystemClock.uptimeMillis();
          ForceRepaint();
        }
      }
      else
      {
        next_canvas__secondary = null;
        next_canvas__secondary__needs_swapping = false;
      }
    }

    return result;
  }

  public int ConvertStringBufferToInt(StringBuffer str, int fallback)
  {
    int value = 0;
    int val_mult = 1;

    // Empty input returns fallback. A '-' is accepted only as the first character, so a lone "-"
    // gives 0 and "1-2" gives fallback.
    if(str.length() == 0)
      return fallback;

    for(int x = 0; x < str.length(); x++)
    {
      char c = str.charAt(x);

      if((x == 0) && (c == '-'))
        val_mult = -1;
      else
        if((c >= '0') && (c <= '9'))
          value = (value * 10) + (c - '0');
        else
          return fallback;
    }

    value = val_mult * value;
    return value;
  }

}
