/*
 * Stand-in for the app store's in-app billing service interface (an AIDL interface the store
 * declares). The service itself belongs to the store on the device; MarketBillingServiceStandIn
 * answers for it here.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface
{
    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService
    {
        private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The binder handed to onServiceConnected; null when there is none. Only an in-process
         * service is reachable here.
         */
        public static IMarketBillingService asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMarketBillingService ? (IMarketBillingService) local : null;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }
    }
}
