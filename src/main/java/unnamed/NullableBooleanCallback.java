/*
 * Turns service task events into RoamingTaskListener calls for a Boolean answer that may be
 * absent. Results become error codes via parseResultCode, ok details are decoded from JSON, and
 * success is forwarded.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.norvavio.util.JSONUtil;

public final class NullableBooleanCallback extends TaskCallbackAdapter {
    final RoamingManagerProxy outer;
    final RoamingTaskListener callback;

    public NullableBooleanCallback(RoamingManagerProxy outer, RoamingTaskListener callback) {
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
        // A missing detail bundle is reported as false rather than ignored, so the listener still
        // gets an answer.
        if (resultData == null) {
            callback.onResult(false);
        } else if ("key_status_ok".equals(resultData.getString("key_status_code"))) {
            String result = resultData.getString("key_result");
            // An empty or null "key_result" also yields false instead of being parsed, while a
            // bundle with a non-ok status calls nothing.
            if (!TextUtils.isEmpty(result)) {
                callback.onResult(JSONUtil.instance(result, Boolean.class));
            } else {
                callback.onResult(false);
            }
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        callback.onSuccess();
    }
}
