/*
 * Reports only the outcome of a service task to a RoamingTaskListener. A result bundle becomes an
 * integer error code via RoamingManagerProxy.parseResultCode and success is passed straight on,
 * while details and progress keep TaskCallbackAdapter's handling.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class SuccessOnlyCallback extends TaskCallbackAdapter {
    final RoamingManagerProxy outer;
    final RoamingTaskListener callback;

    public SuccessOnlyCallback(RoamingManagerProxy outer, RoamingTaskListener callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle resultData) throws RemoteException {
        callback.onError(RoamingManagerProxy.parseResultCode(resultData));
    }

    @Override
    public void onSuccess() throws RemoteException {
        callback.onSuccess();
    }
}
