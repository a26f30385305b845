/*
 * Stand-in for the interface of Google Play's in-app billing service, version 2, which no registry
 * serves. Local binders only: MarketBillingService implements it in the same process.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {

    Bundle sendBillingRequest(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, because there is no proxy class as there
         * is in a generated AIDL stub.
         */
        public static IMarketBillingService asInterface(IBinder binder) {
            return binder == null ? null
                    : (IMarketBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
