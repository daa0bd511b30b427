/*
 * Forwards Market billing broadcasts to GS60_Android_MicrotransactionMgr_BillingService, but only
 * while GS60_MicrotransactionMgr.gs60_billing_service is set. Purchase-state and response-code
 * broadcasts are passed on as the same intent, redirected to that service. An in-app notification
 * becomes a new intent with the GET_PURCHASE_INFORMATION action.
 */
package com.pellerio.solpaid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class receives notifications from the Android Market application.
 */
public class GS60_Android_MicrotransactionMgr_BillingReceiver extends BroadcastReceiver
{
	public GS60_Android_MicrotransactionMgr_BillingReceiver() { }

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if((GS60_MicrotransactionMgr.gs60_billing_service != null) && (intent != null))
		{
			String action = intent.getAction();

			if(action.equals("com.android.vending.billing.PURCHASE_STATE_CHANGED"))
			{
				intent.setClass(context, GS60_Android_MicrotransactionMgr_BillingService.class);
				context.startService(intent);
			}
			else if(action.equals("com.android.vending.billing.IN_APP_NOTIFY"))
			{
				// Only the notification_id extra is carried over; other extras of the broadcast
				// are dropped.
				String notifyId = intent.getStringExtra("notification_id");
				Intent intent_ = new Intent("com.pellerio.GET_PURCHASE_INFORMATION");
				intent_.setClass(context, GS60_Android_MicrotransactionMgr_BillingService.class);
				intent_.putExtra("notification_id", notifyId);
				context.startService(intent_);
			}
			else if(action.equals("com.android.vending.billing.RESPONSE_CODE"))
			{
				intent.setClass(context, GS60_Android_MicrotransactionMgr_BillingService.class);
				context.startService(intent);
			}
		}
	}
}
