/*
 * Stand-in for the sign-in service SDK's request runner (com.facebook.android). It sends each FQL
 * request (parameters "method" = "fql.query", "query") with the session's token to the service's
 * stand-in (FacebookService) and hands the answer to the listener later, as a reply from the
 * network would come: the service needs no network here, so the answer comes through the main
 * thread's queue (the SDK answers on a thread of its own). Logging out ends the session on the
 * service and clears it.
 */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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
    private final Handler answers = new Handler(Looper.getMainLooper());

    public AsyncFacebookRunner(Facebook facebook)
    {
        this.facebook = facebook;
    }

    public void request(String graph_path, Bundle parameters, final RequestListener listener)
    {
        final String answer = FacebookService.query(facebook.getAccessToken(), parameters.getString("query"));
        answers.post(() -> listener.onComplete(answer, null));
    }

    public void logout(Context context, final RequestListener listener)
    {
        FacebookService.signOut(facebook.getAccessToken());
        facebook.setAccessToken(null);
        facebook.setAccessExpires(0);
        answers.post(() -> listener.onComplete("true", null));
    }
}
