package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import cn.norvavio.util.JSONUtil;

/**
 * Adapts service task events for a single RoamingRecord answer. Result bundles become integer
 * error codes via RoamingManagerProxy.parseResultCode, the JSON in an ok detail's "key_result" is
 * decoded into one RoamingRecord, and success is forwarded.
 */
public final class RoamingRecordCallback extends TaskCallbackAdapter {
    final RoamingManagerProxy outer;
    final RoamingTaskListener callback;

    public RoamingRecordCallback(RoamingManagerProxy outer, RoamingTaskListener callback) {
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
        // Details without the ok status are dropped, so the listener can see success without
        // having received any result.
        if ("key_status_ok".equals(resultData.getString("key_status_code"))) {
            String result = resultData.getString("key_result");
            callback.onResult(JSONUtil.instance(result, RoamingRecord.class));
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        callback.onSuccess();
    }
}
