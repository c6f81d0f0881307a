/*
 * Runs cdkey activation on a background thread and saves the entitlement flags the server returns.
 * start keeps the listener and launches ActivationThread. The thread posts the key to one of two
 * bind URLs, chosen by whether the key is non-numeric, and makes at most two attempts. On code 6
 * the thread stores the flags and end date through saveFlags, and the listener's onSuccess or
 * onError is called at the end.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.OfficeApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行激活操作：向服务器提交cdkey绑定本设备，并保存返回的权益标记.
 */
public final class ActivationTask {

    /**
     * Receives the result of an activation.
     */
    public interface ResultListener {
        void onSuccess();
        /**
         * Receives the last result code: a server code other than 6, -2 after a read failure, or
         * -3 after unparseable JSON.
         */
        void onError(int resultCode);
    }

    private PayPersistence persistence;
    public ActivationTask(PayPersistence persistence) {
        this.persistence = persistence;
        // Stored state is loaded once here, before any activation calls update and save on it.
        persistence.load();
    }

    static void saveFlags(ActivationTask task, String cdKey, boolean watermark,
                          boolean share, boolean push,
                          String endDate) {
        // Because flags starts at 0, each bit is set only when its argument is true: watermark is
        // 1, share is 2 and push is 4, so watermark and push alone give 5.
        int flags = 0;
        if (watermark) {
            flags |= 1;
        } else {
            flags &= ~1;
        }
        if (share) {
            flags |= 2;
        } else {
            flags &= ~2;
        }
        if (push) {
            flags |= 4;
        } else {
            flags &= ~4;
        }

        task.persistence.update(cdKey, flags, endDate);
        task.persistence.save();
    }

    private ResultListener listener;

    public void start(String cdKey, ResultListener l) {
        // The listener is kept in a field and called from the worker thread, not from the caller's
        // thread.
        this.listener = l;
        new ActivationThread(cdKey).start();
    }


    public static final String BIND_DEVICE_KSO_URL = ServerConfig.payServerUrl + "bindDeviceKSO";
    public static final String BIND_DEVICE_URL = ServerConfig.payServerUrl + "bindDevice";
    /**
     * Task thread
     */
    final class ActivationThread extends Thread {
        String cdKey;
        ActivationThread(String cdKey){
            this.cdKey = cdKey;
        }
        /**
         * 向绑定接口提交cdkey，最多尝试两次，并把结果通知监听者.
         */
        @Override
        public void run() {
            int result = -3;

            int pollingCount = 0;

            // Two attempts at most. Pass one skips the sleep and takes the count to 1. Pass two
            // sleeps 1s and takes it to 2. A third pass sleeps again, reaches 3 and breaks.
            while (result != 6) {

                if (pollingCount > 0) {
                    SystemClock.sleep(1000); // sleep for 1s
                }

                if (++pollingCount > 2) {
                    break;
                }

                String payload = OfficeApp.getInstance().getChannelId();
                try {
                    String entry = PayUtils.isNonNumeric(cdKey) ? BIND_DEVICE_KSO_URL : BIND_DEVICE_URL;
                    String form = StringUtil.format("cdkey=%s&devid=%s&pipeline=%s&retType=json",
                            cdKey, ServerConfig.appVersion, payload);
                    String data = PayUtils.readStream(PayUtils.postForm(entry, form, null));
                    try {
                        JSONObject json = new JSONObject(data);
                        int code = PayUtils.getErrorCode(json.getString("code"));
                        result = code;

                        if (result == 6) {
                            JSONObject json2 = json.getJSONObject("result");
                            final String type = PayUtils.optString(json2, "type");

                            // Only a result of type b carries entitlement flags; other success
                            // types report success without touching the stored record.
                            if ("b".equals(type)) {
                                JSONObject rj = PayUtils.optJsonObject(json2, "data");
                                String w = rj.getString("w");
                                String s = rj.getString("s");
                                String p = rj.getString("p");
                                String enddate = json2.getString("enddate");
                                saveFlags(ActivationTask.this, cdKey, "1".equals(w), "1".equals(s), "1".equals(p), enddate);

                            }

                        } else if (code == 2
                                || code == 0
                                || code == -6) {
                            // Codes 2, 0 and -6 end the retries at once and are reported as
                            // errors, while any other failing code gets the second attempt.
                            break;
                        }
                    } catch (JSONException e) {
                        result = -3;
                    }
                } catch (IOException e) {
                    result = -2;
                }
            }

            if (result != 6) {
                listener.onError(result);
            } else {
                listener.onSuccess();
            }
        }
    }
}
