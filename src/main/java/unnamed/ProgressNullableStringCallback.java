/*
 * Relays one service task to a RoamingTaskListener, progress included. Progress counts pass
 * through unchanged, result bundles become error codes via parseResultCode, ok details are decoded
 * from JSON into a String, and success is forwarded.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.norvavio.util.JSONUtil;

public final class ProgressNullableStringCallback extends TaskCallbackAdapter {
    final RoamingManagerProxy outer;
    final RoamingTaskListener callback;

    public ProgressNullableStringCallback(RoamingManagerProxy outer, RoamingTaskListener callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onProgress(long loaded, long total) throws RemoteException {
        callback.onProgress(loaded, total);
    }

    @Override
    public void onResult(Bundle resultData) throws RemoteException {
        callback.onError(RoamingManagerProxy.parseResultCode(resultData));
    }

    @Override
    public void onDetail(Bundle resultData) throws RemoteException {
        // Null is reported for a missing bundle or an empty "key_result", while a non-ok status
        // produces no call at all.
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

    @Override
    public void onSuccess() throws RemoteException {
        callback.onSuccess();
    }
}
