/*
 * Stand-in for the app store's in-app billing service, which the store runs on a device and the
 * program binds to. A billing service is not rebuilt: this one answers as a store would for a user
 * who never pays. Billing is supported and each request gets an id; its response code follows as a
 * RESPONSE_CODE broadcast to the program's package, as the store sends it. A purchase request is
 * answered with the store's checkout page (PURCHASE_INTENT, an activity intent the program starts),
 * which the user leaves without paying: the store reports the request as cancelled by the user and
 * nothing is ever purchased, so it never sends IN_APP_NOTIFY, and a restore finds nothing to
 * restore. The checkout and the purchases on record are methods of their own (checkout,
 * purchaseInformation, restore), which only a test may override.
 */
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;

public class MarketBillingServiceStandIn extends IMarketBillingService.Stub
{
    public static final String BIND_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
    public static final String CHECKOUT_ACTION = "com.android.vending.billing.PURCHASE";
    public static final int RESULT_OK = 0, RESULT_USER_CANCELED = 1;

    protected final Context context;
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
        response.putInt("RESPONSE_CODE", RESULT_OK);
        if ("CHECK_BILLING_SUPPORTED".equals(method)) return response;
        long request_id = next_request_id++;
        response.putLong("REQUEST_ID", request_id);
        if ("REQUEST_PURCHASE".equals(method))
        {
            String item = request.getString("ITEM_ID");
            Intent page = new Intent(CHECKOUT_ACTION).setPackage("com.android.vending").putExtra("ITEM_ID", item);
            response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, (int) request_id, page, PendingIntent.FLAG_IMMUTABLE));
            checkout(request_id, item);
        }
        else
        {
            respond(request_id, RESULT_OK);
            if ("GET_PURCHASE_INFORMATION".equals(method)) purchaseInformation(request.getLong("NONCE"), request.getStringArray("NOTIFY_IDS"));
            else if ("RESTORE_TRANSACTIONS".equals(method)) restore(request.getLong("NONCE"));
        }
        return response;
    }

    /** The user on the checkout page of the item: leaves it without paying. */
    protected void checkout(long request_id, String item)
    {
        respond(request_id, RESULT_USER_CANCELED);
    }

    /** The purchases behind the notifications, for the nonce: none, as nothing is purchased. */
    protected void purchaseInformation(long nonce, String[] notify_ids)
    {
    }

    /** The purchases on record, for the nonce: none. */
    protected void restore(long nonce)
    {
    }

    /** Sends a broadcast of the store to the program's package. */
    protected void broadcast(Intent intent)
    {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    protected void respond(long request_id, int response_code)
    {
        broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", request_id).putExtra("response_code", response_code));
    }
}
