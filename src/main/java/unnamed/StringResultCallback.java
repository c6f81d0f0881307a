/*
 * Forwards service task events for a String answer. Result bundles become integer error codes via
 * RoamingManagerProxy.parseResultCode, and the JSON in an ok detail's "key_result" is decoded;
 * success keeps TaskCallbackAdapter's handling.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import cn.norvavio.util.JSONUtil;

public final class StringResultCallback extends TaskCallbackAdapter {
    final RoamingManagerProxy outer;
    final RoamingTaskListener callback;

    public StringResultCallback(RoamingManagerProxy outer, RoamingTaskListener callback) {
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
        // A detail without the ok status never reaches the listener.
        if ("key_status_ok".equals(resultData.getString("key_status_code"))) {
            String result = resultData.getString("key_result");
            callback.onResult(JSONUtil.instance(result, String.class));
        }
    }
}
