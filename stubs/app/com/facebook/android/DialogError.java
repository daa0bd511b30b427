/*
 * Stand-in for the sign-in service SDK's dialog failure (com.facebook.android): the dialog could
 * not be shown or its page failed to load.
 */
package com.facebook.android;

public class DialogError extends Throwable
{
    public DialogError(String message)
    {
        super(message);
    }
}
