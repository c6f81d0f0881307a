/*
 * Maps service task events to a RoamingTaskListener for a String answer that may be absent. Result
 * bundles become error codes via parseResultCode and ok details are decoded from JSON. There is no
 * onSuccess override, so success keeps TaskCallbackAdapter's handling.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.norvavio.util.JSONUtil;

public final class NullableStringCallback extends TaskCallbackAdapter {
    final RoamingManagerProxy outer;
    final RoamingTaskListener callback;

    public NullableStringCallback(RoamingManagerProxy outer, RoamingTaskListener callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle resultData) throws RemoteException {
        callback.onError(RoamingManagerProxy.parseResultCode(resultData));
    }

    @Override
    public void onDetail(Bundle resultData) throws RemoteException {
        // A null bundle and an empty "key_result" both give the listener null, while a non-ok
        // status gives it nothing at all.
        if (resultData == null) {
            callback.onResult(null);
        } else if ("key_status_ok".equals(resultData.getString("key_status_code"))) {
            String result = resultData.getString("key_result");
            if (!TextUtils.isEmpty(result)) {
                callback.onResult(JSONUtil.instance(result, String.class));
            } else {
                callback.onResult(null);
            }
        }
    }
}
