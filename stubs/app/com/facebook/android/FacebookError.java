/*
 * Stand-in for the sign-in service SDK's error (com.facebook.android): a message, an error type
 * and the service's error code.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException
{
    private final String error_type;
    private final int error_code;

    public FacebookError(String message)
    {
        this(message, "", 0);
    }

    public FacebookError(String message, String error_type, int error_code)
    {
        super(message);
        this.error_type = error_type;
        this.error_code = error_code;
    }

    public int getErrorCode()
    {
        return error_code;
    }
}
