/*
 * Forwards only two task events to a RoamingTaskListener: a result bundle as an integer error code
 * from RoamingManagerProxy.parseResultCode, and success unchanged. Detail and progress events keep
 * TaskCallbackAdapter's handling.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class ErrorSuccessCallback extends TaskCallbackAdapter {
    final RoamingManagerProxy outer;
    final RoamingTaskListener callback;

    public ErrorSuccessCallback(RoamingManagerProxy outer, RoamingTaskListener callback) {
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
