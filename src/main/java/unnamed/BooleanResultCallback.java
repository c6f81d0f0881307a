/*
 * Adapts the roaming service's task events to a RoamingTaskListener for a Boolean answer. A result
 * bundle becomes an integer error code through RoamingManagerProxy.parseResultCode, an ok detail
 * bundle is decoded from JSON into a Boolean, and success is passed straight on.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import cn.norvavio.util.JSONUtil;

public final class BooleanResultCallback extends TaskCallbackAdapter {
    final RoamingManagerProxy outer;
    final RoamingTaskListener callback;

    public BooleanResultCallback(RoamingManagerProxy outer, RoamingTaskListener callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle resultData) throws RemoteException {
        callback.onError(RoamingManagerProxy.parseResultCode(resultData));
    }

    @Override
    public void onDetail(Bundle resultData) {
        // A detail bundle with any other status, or with no status, is dropped without calling the
        // listener.
        if ("key_status_ok".equals(resultData.getString("key_status_code"))) {
            String result = resultData.getString("key_result");
            callback.onResult(JSONUtil.instance(result, Boolean.class));
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        callback.onSuccess();
    }
}
