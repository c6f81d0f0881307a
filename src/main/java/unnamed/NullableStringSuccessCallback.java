/*
 * Maps service task events to a RoamingTaskListener for a String answer that may be absent, with
 * success forwarded too. Result bundles become error codes through parseResultCode, ok details
 * become a JSON-decoded String, and onSuccess reaches the listener.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.norvavio.util.JSONUtil;

public final class NullableStringSuccessCallback extends TaskCallbackAdapter {
    final RoamingManagerProxy outer;
    final RoamingTaskListener callback;

    public NullableStringSuccessCallback(RoamingManagerProxy outer, RoamingTaskListener callback) {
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
        // Null is delivered both for a missing bundle and for an empty or null "key_result", so
        // null here means no value; errors arrive separately through onError.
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
