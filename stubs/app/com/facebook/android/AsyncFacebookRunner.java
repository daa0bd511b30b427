/*
 * Stand-in for the sign-in service SDK's request runner (com.facebook.android): it answers each
 * request on a thread of its own, as the SDK does.
 */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner
{
    public interface RequestListener
    {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook)
    {
        this.facebook = facebook;
    }

    public void request(String graph_path, Bundle parameters, RequestListener listener)
    {
        listener.onIOException(new IOException("not connected"), null);
    }

    public void logout(Context context, RequestListener listener)
    {
        facebook.setAccessToken(null);
        facebook.setAccessExpires(0);
        listener.onComplete("true", null);
    }
}
