// Stand-in for the market's in-app billing service interface, which cannot be had: whatever binder
// it is handed, every request is answered "billing unavailable", so nothing is ever bought and the
// program's purchase checks answer unpaid.
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface MarketBillingService {
    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub {
        public static MarketBillingService asInterface(IBinder binder) {
            return new MarketBillingService() {
                @Override
                public Bundle sendBillingRequest(Bundle request) {
                    Bundle response = new Bundle();
                    response.putInt("RESPONSE_CODE",
                            BillingConstants.ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal());
                    response.putLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
                    return response;
                }
            };
        }
    }
}
