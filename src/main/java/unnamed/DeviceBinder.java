/*
 * Sends a cd key to the pay server's bindDevice endpoint on a new thread and reports the outcome
 * through a BindCallback. A granted licence is decoded into pay-flag bits and written through the
 * LicenseStore before onBindSuccess is called. Every other outcome ends in onBindError with a code
 * from ServerApi.toResultCode, or with -2 for a network error and -3 for an unreadable reply.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.OfficeApp;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceBinder {
    public static final String bindDeviceUrl = ServerConfig.payServerUrl + "bindDevice";
    private BindCallback callback;
    private LicenseStore licenseStore;

    public interface BindCallback {
        void onBindError(int i);

        void onBindSuccess();
    }

    public DeviceBinder(LicenseStore licenseStore) {
        this.licenseStore = licenseStore;
        this.licenseStore.loadLicense();
    }

    /**
     * The callback is stored on the instance, and the thread reads it only when it finishes. A
     * second bind therefore replaces the callback the first thread reports to. Both callbacks run
     * on the bind thread, not on the caller's thread.
     */
    public final void bindDevice(String str, BindCallback bindCallback) {
        this.callback = bindCallback;
        new BindThread(str).start();
    }

    final class BindThread extends Thread {
        String cdKey;

        BindThread(String str) {
            this.cdKey = str;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public final void run() {
            int i3 = 0;
            int i2 = -3;
            // At most two attempts, one second apart
            while (i2 != 6) {
                // Trace of the attempt counter: the first pass sends at once. A retry sleeps one
                // second, raises i3 to 2 and sends again. A third pass raises i3 to 3 and breaks
                // out with the last code.
                if (i3 > 0) {
                    SystemClock.sleep(1000L);
                }
                i3++;
                if (i3 > 2) {
                    break;
                }
                String channelId = OfficeApp.getInstance().getChannelId();
                try {
                    InputStream post = ServerApi.post(DeviceBinder.bindDeviceUrl, StringUtils.format("cdkey=%s&devid=%s&pipeline=%s&retType=json", this.cdKey, ServerConfig.appVersion, channelId), null);
                    String str = ServerApi.readAll(post);
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        i2 = ServerApi.toResultCode(jSONObject.getString("code"));
                        // Code 6 (Ok) leaves the loop through the while test after continue. The
                        // licence is saved only when result.type is "b", so any other type still
                        // succeeds without changing the store.
                        if (i2 == 6) {
                            JSONObject jSONObject2 = jSONObject.getJSONObject("result");
                            String optionalString = ServerApi.getOptionalString(jSONObject2, "type");
                            if ("b".equals(optionalString)) {
                                JSONObject jsonObject = ServerApi.getJsonObject(jSONObject2, "data");
                                String string = jsonObject.getString("w");
                                String string2 = jsonObject.getString("s");
                                String string3 = jsonObject.getString("p");
                                String string4 = jSONObject2.getString("enddate");
                                boolean equals = "1".equals(string);
                                boolean equals2 = "1".equals(string2);
                                boolean equals3 = "1".equals(string3);
                                // Example: w "1", s "0", p "1" give 1, then 1 & -3 = 1, then 1 | 4
                                // = 5, so the writer and presentation bits are set.
                                int i4 = equals ? 0 | 1 : 0 & (-2);
                                int i5 = equals2 ? i4 | 2 : i4 & (-3);
                                int i6 = equals3 ? i5 | 4 : i5 & (-5);
                                DeviceBinder.this.licenseStore.updateLicense(this.cdKey, i6, string4);
                                DeviceBinder.this.licenseStore.persistLicense();
                            }
                            continue;
                        }
                        // KeyNotFound (2), BadParams (0) and KeyExpired (-6) stop at once without
                        // a retry. Every other non-Ok code is retried.
                        if (i2 != 2 && i2 != 0 && i2 != -6) {
                            continue;
                        }
                        break;
                    } catch (JSONException e) {
                    }
                } catch (IOException e2) {
                    i2 = -2;
                    continue;
                }
                // Reached when the reply is not valid JSON or lacks a needed field; this case is
                // retried as -3, just as a network error is retried as -2.
                i2 = -3;
            }
            if (i2 != 6) {
                DeviceBinder.this.callback.onBindError(i2);
            } else {
                DeviceBinder.this.callback.onBindSuccess();
            }
        }
    }
}
