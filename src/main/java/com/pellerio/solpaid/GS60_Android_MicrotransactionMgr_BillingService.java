package com.pellerio.solpaid;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GS60_Android_MicrotransactionMgr_BillingService extends Service implements ServiceConnection {

	private static GS60_Applet applet;
	
	public GS60_Android_MicrotransactionMgr_BillingService( GS60_Applet applet )
	{
		GS60_Android_MicrotransactionMgr_BillingService.applet = applet;
	}
	
    private boolean bindToMarketBillingService() {
        try {
            boolean bindResult = bindService(
                new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                this, Context.BIND_AUTO_CREATE);
            if (bindResult) {
                return true;
            } else {
                return false;
            }
        } catch (SecurityException e) {
            // Binding to the billing service is not permitted.
            return false;
        }
    }

    /**
     * The Android in-app billing service. This is an AIDL interface.
     */
	private static IMarketBillingService mService;

	/**
	 * BillingRequests that cannot be executed right away because the
	 * IMarketBillingService interface has not been resolved yet.
	 */
	private static LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	/**
	 * BillingRequests that have been executed and are waiting for a response
	 * code. The HashMap maps request IDs to the BillingRequest object.
	 */
	private static HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();    	
    
    /**
     * Checks that in-app billing is supported.
     */
    public boolean checkBillingSupported() {
        return new CheckBillingSupported().runRequest();
    }
    
	public boolean getPurchaseInformation(int startId, String[] notifyIds) {
		return new GetPurchaseInformation(startId, notifyIds).runRequest();
	}

    public boolean requestPurchase(String productId) {
        return new RequestPurchase(productId).runRequest();
    }

    public boolean restoreTransactions() {
        return new RestoreTransactions().runRequest();
    }

    public void setContext(Context context) {
        attachBaseContext(context);
    }

    public void unbindService() {
        try {
            unbindService(this);
        } catch (IllegalArgumentException e) {
            // not bound
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        mService = IMarketBillingService.Stub.asInterface(service);
        runPendingRequests();
    }

    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

	/**
	 * Dispatches GET_PURCHASE_INFORMATION, PURCHASE_STATE_CHANGED and
	 * RESPONSE_CODE intents, using startId for the requests they start.
	 */
    @Override
    public void onStart( Intent intent, int startId )
	{
        if(GS60_MicrotransactionMgr.gs60_billing_service == null) //doublecheck
        	return;
        
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		if ( action.equals("com.pellerio.GET_PURCHASE_INFORMATION") ) {
			String notifyId = intent.getStringExtra("notification_id");
			String[] notifyIds = new String[] { notifyId };
			getPurchaseInformation(startId, notifyIds);
		}
		else if ( action.equals("com.android.vending.billing.PURCHASE_STATE_CHANGED") )
			purchaseStateChanged( intent, startId );
		else if (action.equals("com.android.vending.billing.RESPONSE_CODE")) 
			checkResponseCode( intent );
	}

	/**
	 * Decodes the purchases in the signed data and reports their purchase
	 * states to the menu manager. Afterwards the nonce is removed and, if a
	 * purchase was attempted, the associated notifications are confirmed.
	 */
    private void purchaseStateChanged( Intent intent, int startId )
	{
		String signedData = intent.getStringExtra("inapp_signed_data");
		intent.getStringExtra("inapp_signature");

		if ( signedData == null )
			return;

		JSONObject jObject;
		JSONArray jTransactionsArray = null;
		int numTransactions = 0;
		long nonce = 0L;
		try {
			jObject = new JSONObject(signedData);

			nonce = jObject.optLong("nonce");
			jTransactionsArray = jObject.optJSONArray("orders");
			if (jTransactionsArray != null)
				numTransactions = jTransactionsArray.length();
		} catch (JSONException e) {
			return; //parse error
		}

		if ( ! GS60_MicrotransactionMgr.isNonceKnown(nonce) )
			return; //invalid origin
		
		ArrayList<String> notifyList = new ArrayList<String>();
		
		for (int i = 0; i < numTransactions; i++) {
		    try {
		        JSONObject jElement = jTransactionsArray.getJSONObject(i);

		        PurchaseState purchaseState =
		        		PurchaseState.valueOf(jElement.getInt("purchaseState"));

		        String productId = jElement.getString("productId");

		        jElement.getString("packageName");

		        jElement.getLong("purchaseTime");

		        jElement.optString("orderId", "");

		        String notifyId = null;
		        if (jElement.has("notificationId")) {
		            notifyId = jElement.getString("notificationId");
		            notifyList.add(notifyId);
		        }

		        jElement.optString("developerPayload", null);

		        //Tell the java code (and c side) about the purchases.
		        if(applet != null && applet.m_GS60_MicrotransactionMgr != null)
		        {
		        	if(applet.menu_mgr != null)
		        	{
			        	applet.m_GS60_MicrotransactionMgr.temp_purchase_user_int = Integer.MIN_VALUE;

		        		int callback_type = 3;
		        		switch(purchaseState)
		        		{
		        		case REFUNDED:
		        			callback_type = 4;
		        			break;
		        			
		        		case PURCHASED:
		        			//check if we attempted the purchase
		        			if(GS60_MicrotransactionMgr.purchase_attempted == true)
		        			{
		        				callback_type = 1;
			        			
			        			applet.m_GS60_MicrotransactionMgr.HELPER_UserIntQueue_Lookup(productId, true);
		        			}
		        			else
		        				callback_type = 2;
		        				
		        			break;
		        		
		        		default:
		        		{
		        			callback_type = 3;
		        			applet.m_GS60_MicrotransactionMgr.HELPER_UserIntQueue_Lookup(productId, true);
		        			break;
		        		}
		        			
		        		}
		        		
		        		applet.menu_mgr.PROJ_Microtransaction_Callback(callback_type, productId, 1, GS60_MicrotransactionMgr.purchase_attempted);
		        	}
		        	else
		        		return;
		        }
		        else
		        	return;
		    } catch (JSONException e) {
		        break;
		    }
		}
		
		GS60_MicrotransactionMgr.removeNonce(nonce);
		
		//Now confirm the purchase
		if ( !notifyList.isEmpty() &&  GS60_MicrotransactionMgr.purchase_attempted) {
			String[] notifyIds = notifyList.toArray(
		        new String[notifyList.size()]);
			confirmNotifications(startId, notifyIds);
		}
	}
    
    /**
     * Confirms receipt of in-app notifications.
     */
    private boolean confirmNotifications(int startId, String[] notifyIds) {
        return new ConfirmNotifications(startId, notifyIds).runRequest();
    }

	private void checkResponseCode(Intent intent) 
	{
        if(applet == null || applet.menu_mgr == null)
        	return;
        
		long requestId = intent.getLongExtra("request_id", -1);
		BillingRequest request = mSentRequests.get(requestId);
		ResponseCode responseCode = ResponseCode.valueOf(intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal()));
		if (request != null) 
		{
			request.responseCodeReceived(responseCode);
			if (responseCode != ResponseCode.RESULT_OK)
			{
				GS60_MicrotransactionMgr.network_result_code = (responseCode == ResponseCode.RESULT_USER_CANCELED) ? 1 : 0 ;
				String productId = intent.getStringExtra("notification_id");
		        applet.menu_mgr.PROJ_Microtransaction_Callback(3, productId, 1, GS60_MicrotransactionMgr.purchase_attempted);
			}
		}
		mSentRequests.remove(requestId);
	}
	    
    /**
     * Runs any pending requests that are contingent on the service being
     * connected.
     */
    private void runPendingRequests() 
	{
        int maxStartId = -1;
        while (true)
        {
            BillingRequest request = mPendingRequests.peek();
            if (request == null)
            {
            	break;
            } 
            else 
            {
                if (request.runIfConnected()) 
                {
                    // Remove the request
                    mPendingRequests.remove();
                    if (maxStartId < request.getStartId()) 
                    {
                        // Update the max startId that we need to stop
                        maxStartId = request.getStartId();
                    }
                } 
                else
                {
                    // Not connected, so bind again. This will give us a
                    // new onServiceConnected event.
                    bindToMarketBillingService();
                    return;
                }
            }
        }
        if (maxStartId >= 0)
        {
            stopSelf(maxStartId);
        }
    }
	
    /**
     * Executes the request as soon as the service is connected. If the service
     * is not connected, then it enqueues the request to be executed when the
     * service is connected and binds the service as well.
     */
    public abstract class BillingRequest {
        private final int mStartId;
        
        /** The request ID associated with this request, or -1 if not set. */
        protected long mRequestId;

        public BillingRequest(int startId) {
            mStartId = startId;
        }

        /** Runs the request when the service is connected. */
        protected abstract long run() throws RemoteException;

        /** Gets the startId associated with this request. */
        public int getStartId() {
            return mStartId;
        }

        /**
         * Called when the response code for this request has been received.
         *
         * @param responseCode The response code sent for this request.
         */
        protected void responseCodeReceived(ResponseCode responseCode) {
        }

        protected void logResponseCode(String method, Bundle response) {
            ResponseCode.valueOf(response.getInt("RESPONSE_CODE"));
        }

        /**
         * Called when a remote exception occurs while running the request.
         * The default implementation sets the service to null.
         * @param e The exception.
         */
        protected void onRemoteException(RemoteException e) {
            mService = null;
        }

        /**
         * Creates the Bundle containing the request information, to be sent
         * via {@link IMarketBillingService#sendBillingRequest(Bundle)}.
         *
         * Returns a Bundle with the request information to send to the service.
         */
        protected Bundle makeRequestBundle(String method) {
            Bundle request = new Bundle();
            request.putString("BILLING_REQUEST", method);
            request.putInt("API_VERSION", API_VERSION);
            request.putString("PACKAGE_NAME", getPackageName());
            return request;
        }

        /**
         * Executes the request and returns true if successful
         * @return the result of running the request
         */
        public boolean runRequest() {
            if (runIfConnected()) {
                return true;
            }

            boolean bindResult = bindToMarketBillingService();
            if (bindResult) {
                mPendingRequests.add(this);
                return true;
            } else {
                return false;
            }
        }

        /**
         * If the service connection is not available yet, then this call has
         * no effect and returns false. Otherwise, we run the request and
         * return true.
         * @return true if the request was attempted
         */
        public boolean runIfConnected() {
            if (mService != null) {
                try {
                    mRequestId = run();
                    if (mRequestId >= 0) {
                        // Save a mapping between the request ID and this
                        // object so that we can retrieve the outstanding
                        // request when its response code arrives.
                        mSentRequests.put(mRequestId, this);
                    }
                    return true;
                } catch (RemoteException e) {
                    onRemoteException(e);
                }
            }
            return false;
        }
    }
    
	public GS60_Android_MicrotransactionMgr_BillingService() {
		super();
	}
	
	/** The Android in-app billing version we expect to use. */
	private static final int API_VERSION = 1;
	
    /**
     * The request to the billing service to check if in-app billing is
     * supported.
     */
    class CheckBillingSupported extends BillingRequest {
        public CheckBillingSupported() {
            super(-1); // do not use a start ID
        }

        @Override
        protected long run() throws RemoteException {
            Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
            Bundle response = mService.sendBillingRequest(request);

            logResponseCode("CheckBillingSupported", response);

            int responseCode = response.getInt("RESPONSE_CODE");
            GS60_MicrotransactionMgr.gs60_billing_supported = responseCode == ResponseCode.RESULT_OK.ordinal();
            
            // Since we don't have a requestId, return -1.
            return -1;
        }
    }

    /**
     * A request to purchase an item.
     */
    class RequestPurchase extends BillingRequest {
        public final String mProductId;
        public final String mDeveloperPayload;

        public RequestPurchase(String productId) {
            this(productId, null);
        }

        public RequestPurchase(String productId, String developerPayload) {
            super(-1);
            mProductId = productId;
            mDeveloperPayload = developerPayload;
        }

        @Override
        protected void responseCodeReceived(ResponseCode responseCode) {
        }

        @Override
        protected long run() throws RemoteException {
            Bundle request = makeRequestBundle("REQUEST_PURCHASE");
            request.putString("ITEM_ID", mProductId);
            Bundle response = mService.sendBillingRequest(request);
            PendingIntent pendingIntent = (PendingIntent) response.getParcelable("PURCHASE_INTENT");
            if (pendingIntent == null) {
                return -1;
            }

            // Show the purchase page for the item.
            GS60_MicrotransactionMgr.activeItemPurchasePage(pendingIntent, new Intent());
            return response.getLong("REQUEST_ID", -1);
        }
    }

    /**
     * A request to restore previous transactions.
     */
    class RestoreTransactions extends BillingRequest {
        long mNonce;

        public RestoreTransactions() {
            super(-1);
        }

        @Override
        protected void responseCodeReceived(ResponseCode responseCode) {
        }

        @Override
        protected long run() throws RemoteException {
            mNonce = GS60_MicrotransactionMgr.generateNonce();

            Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
            request.putLong("NONCE", mNonce);
            Bundle response = mService.sendBillingRequest(request);
            logResponseCode("restoreTransactions", response);
            return response.getLong("REQUEST_ID", -1);
        }

        @Override
        protected void onRemoteException(RemoteException e) {
            super.onRemoteException(e);
            GS60_MicrotransactionMgr.removeNonce(mNonce);
        }
    }
    
	class GetPurchaseInformation extends BillingRequest
	{
		long mNonce;
		final String[] mNotifyIds;

		public GetPurchaseInformation( int startId, String[] notifyIds )
		{
			super( startId );
			mNotifyIds = notifyIds;
		}

		@Override
		protected long run() throws RemoteException
		{
			Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");

			mNonce = GS60_MicrotransactionMgr.generateNonce();
			request.putLong("NONCE", mNonce);
			request.putStringArray("NOTIFY_IDS", mNotifyIds);

			Bundle response = mService.sendBillingRequest(request);

			logResponseCode("GetPurchaseInformation", response);

			response.getInt("RESPONSE_CODE");
			
			// Return the request ID so the response code can be matched
			// to this request later.
			return response.getLong("REQUEST_ID", -1);
		}

		@Override
		protected void onRemoteException( RemoteException e )
		{
			super.onRemoteException( e );
			GS60_MicrotransactionMgr.removeNonce( mNonce );
		}
	}

	/**
	 * A request to confirm receipt of purchase notifications.
	 */
	class ConfirmNotifications extends BillingRequest
	{
		final String[] mNotifyIds;

		public ConfirmNotifications( int startId, String[] notifyIds )
		{
			super( startId );
			mNotifyIds = notifyIds;
		}

		@Override
		protected long run() throws RemoteException
		{
			Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
			request.putStringArray("NOTIFY_IDS", mNotifyIds);
			Bundle response = mService.sendBillingRequest(request);
			logResponseCode("confirmNotifications", response);
			return response.getLong("REQUEST_ID", -1);
		}
	}
	
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED;

        // Converts from an ordinal value to the PurchaseState
        public static PurchaseState valueOf(int index) {
            PurchaseState[] values = PurchaseState.values();
            if (index < 0 || index >= values.length) {
                return CANCELED;
            }
            return values[index];
        }
    }

    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        // Converts from an ordinal value to the ResponseCode
        public static ResponseCode valueOf(int index) {
            ResponseCode[] values = ResponseCode.values();
            if (index < 0 || index >= values.length) {
                return RESULT_ERROR;
            }
            return values[index];
        }

    }
}
