/*
 * Stand-in for the sign-in service SDK's session object (com.facebook.android). A sign-in service
 * is not rebuilt: this keeps the session's token and expiry for the program and shows the
 * service's two dialogs as plain alert dialogs on the activity, which the user answers with a
 * button. The login dialog names the local user and lists the permissions asked for, each of which
 * the user may untick; "Log In" signs in with those ticked (a session that keeps the user signed in
 * has no expiry, as with offline_access; any other ends after two hours), "Cancel" or the BACK key
 * cancels. The feed dialog shows the post; "Share" posts it to the service, "Cancel" cancels; with no
 * live session it answers with the service's expired-session error.
 */
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook
{
    public interface DialogListener
    {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private static final long SESSION_MILLIS = 2 * 60 * 60 * 1000L;

    private final String app_id;
    private String access_token;
    private long access_expires;

    public Facebook(String app_id)
    {
        this.app_id = app_id;
    }

    public String getAccessToken()
    {
        return access_token;
    }

    public long getAccessExpires()
    {
        return access_expires;
    }

    public void setAccessToken(String token)
    {
        access_token = token;
    }

    public void setAccessExpires(long time_in_millis)
    {
        access_expires = time_in_millis;
    }

    public boolean isSessionValid()
    {
        return access_token != null && (access_expires == 0 || System.currentTimeMillis() < access_expires);
    }

    public void authorize(Activity activity, final String[] permissions, final DialogListener listener)
    {
        final boolean[] ticked = new boolean[permissions.length];
        java.util.Arrays.fill(ticked, true);
        new AlertDialog.Builder(activity)
                .setTitle("Log in as " + FacebookService.name(FacebookService.ME) + "?")
                .setMultiChoiceItems(permissions, ticked, (dialog, which, checked) -> ticked[which] = checked)
                .setPositiveButton("Log In", (dialog, which) -> {
                    List<String> granted = new ArrayList<>();
                    for (int i = 0; i < permissions.length; i++) if (ticked[i]) granted.add(permissions[i]);
                    access_token = FacebookService.signIn(granted);
                    access_expires = granted.contains("offline_access") ? 0 : System.currentTimeMillis() + SESSION_MILLIS;
                    Bundle values = new Bundle();
                    values.putString("access_token", access_token);
                    values.putString("expires_in", access_expires == 0 ? "0" : String.valueOf(SESSION_MILLIS / 1000));
                    listener.onComplete(values);
                })
                .setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    public void dialog(Context context, String action, final Bundle parameters, final DialogListener listener)
    {
        if (!FacebookService.isLive(access_token))
        {
            listener.onFacebookError(new FacebookError("Error validating access token: the session has expired.", "OAuthException", 190));
            return;
        }
        final Bundle post = parameters == null ? new Bundle() : parameters;
        StringBuilder text = new StringBuilder();
        for (String key : new String[] { "name", "caption", "description", "link" })
        {
            if (post.getString(key) != null) text.append(text.length() > 0 ? "\n" : "").append(post.getString(key));
        }
        new AlertDialog.Builder(context)
                .setTitle("Post to your wall")
                .setMessage(text.toString())
                .setPositiveButton("Share", (dialog, which) -> {
                    FacebookService.post(post);
                    Bundle values = new Bundle();
                    values.putString("post_id", FacebookService.ME + "_" + FacebookService.postCount());
                    listener.onComplete(values);
                })
                .setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    public void authorizeCallback(int request_code, int result_code, Intent data)
    {
    }
}
