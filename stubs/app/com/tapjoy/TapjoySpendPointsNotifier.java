/*
 * Stand-in for the offer wall SDK's callback after points are spent (com.tapjoy).
 */
package com.tapjoy;

public interface TapjoySpendPointsNotifier
{
    void getSpendPointsResponse(String currency_name, int point_total);

    void getSpendPointsResponseFailed(String error);
}
