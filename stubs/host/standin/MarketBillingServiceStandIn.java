/*
 * Stand-in for the app store's in-app billing service, which the store runs on a device and the
 * program binds to. A billing service is not rebuilt: this one answers as a store would for a user
 * who never pays. Billing is supported, each request gets an id, and a purchase is never charged:
 * the store reports it as cancelled by the user.
 */
package standin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;

public class MarketBillingServiceStandIn extends IMarketBillingService.Stub
{
    public static final String BIND_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

    private final Context context;
    private long next_request_id = 1;

    public MarketBillingServiceStandIn(Context context)
    {
        this.context = context;
    }

    @Override
    public synchronized Bundle sendBillingRequest(Bundle request)
    {
        String method = request.getString("BILLING_REQUEST");
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", 0);
        if (!"CHECK_BILLING_SUPPORTED".equals(method))
        {
            long request_id = next_request_id++;
            response.putLong("REQUEST_ID", request_id);
            if ("REQUEST_PURCHASE".equals(method))
            {
                Intent cancelled = new Intent("com.android.vending.billing.RESPONSE_CODE");
                cancelled.setPackage(context.getPackageName());
                cancelled.putExtra("request_id", request_id);
                cancelled.putExtra("response_code", 1);
                context.sendBroadcast(cancelled);
            }
        }
        return response;
    }
}
