/*
 * Stand-in for the sign-in service SDK's session object (com.facebook.android). A sign-in service
 * is not rebuilt: it keeps the session's token and expiry for the program.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook
{
    public interface DialogListener
    {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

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

    public void authorize(Activity activity, String[] permissions, DialogListener listener)
    {
        listener.onCancel();
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener)
    {
        listener.onCancel();
    }

    public void authorizeCallback(int request_code, int result_code, Intent data)
    {
    }
}
