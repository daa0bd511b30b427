/*
 * Stand-in for the offer wall SDK's callback for the user's point balance (com.tapjoy).
 */
package com.tapjoy;

public interface TapjoyNotifier
{
    void getUpdatePoints(String currency_name, int point_total);

    void getUpdatePointsFailed(String error);
}
