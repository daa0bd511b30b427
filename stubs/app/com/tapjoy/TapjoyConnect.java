/*
 * Stand-in for the offer wall service (com.tapjoy), an ad service that is not rebuilt here. It
 * keeps one instance, as the SDK does. showOffers opens the wall as the SDK does, as an activity of
 * its own over the program's (the intent OFFERS_ACTION); the wall has no offers, so no point is
 * ever earned: the balance it reports is always 0 and nothing can be spent.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;

public class TapjoyConnect
{
    public static final String OFFERS_ACTION = "com.tapjoy.OFFERS";

    private static TapjoyConnect instance;

    private TapjoyConnect()
    {
    }

    public static synchronized TapjoyConnect getTapjoyConnectInstance(Context context)
    {
        if (instance == null)
        {
            instance = new TapjoyConnect();
        }
        return instance;
    }

    public void showOffers(Context context)
    {
        context.startActivity(new Intent(OFFERS_ACTION).setPackage(context.getPackageName()));
    }

    public void getTapPoints(TapjoyNotifier notifier)
    {
        notifier.getUpdatePoints("points", 0);
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier)
    {
        notifier.getSpendPointsResponseFailed("balance too low");
    }

    /**
     * Ends the session: the next getTapjoyConnectInstance starts a new one.
     */
    @Override
    public void finalize()
    {
        synchronized (TapjoyConnect.class)
        {
            if (instance == this)
            {
                instance = null;
            }
        }
    }
}
