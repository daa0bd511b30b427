/*
 * Stand-in for the app store's activity hooks (com.amazon.android.Kiwi), which the app store's
 * SDK supplies on a device. Nothing in the program reads a result from them, so the stand-in
 * only takes the calls: it consumes no activity result and makes no dialog of its own.
 */
package com.amazon.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

public final class Kiwi
{
    private Kiwi() { }

    public static void onCreate(Activity activity, boolean drm_enabled) { }

    public static void onStart(Activity activity) { }

    public static void onStop(Activity activity) { }

    public static void onPause(Activity activity) { }

    public static void onResume(Activity activity) { }

    public static void onDestroy(Activity activity) { }

    public static boolean onActivityResult(Activity activity, int request_code, int result_code, Intent data)
    {
        return false;
    }

    public static Dialog onCreateDialog(Activity activity, int id)
    {
        return null;
    }
}
