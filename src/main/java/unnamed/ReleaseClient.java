/*
 * Rechecks with the pay server whether the cdkey stored on this device is still registered, and
 * rewrites the local entitlement record to match. The constructor picks and loads a persistence
 * store. checkRegistration sends the stored key only when some flag is set. queryRegistration
 * posts it to one of two URLs, chosen by whether the key is non-numeric, and then saves new flags,
 * clears them or leaves them unchanged, depending on the returned code.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查绑定到本设备的产品列表是否已经被注销
 */
public final class ReleaseClient {
    public static final String REGISTERED_KSO_URL = ServerConfig.payServerUrl + "isRegisteredKSO";
    public static final String REGISTERED_BUSINESS_URL = ServerConfig.payServerUrl + "isRegisteredBusiness";

    private PayPersistence persistence;

    public ReleaseClient(Context context) {
        persistence = new FilePayPersistence(context);
        // When the file store reports nothing persisted, the other store is used instead; either
        // way its data is loaded before any query.
        if(!persistence.isPersist()){
            persistence = new KsoPayPersistence(context);
        }
        persistence.load();
    }

    private void savePayInfo(String cdKey, boolean watermark, boolean share, boolean push, String endDate) {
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

        persistence.update(cdKey, flags, endDate);
        persistence.save();
    }

    /**
     * 查询cdkey的注册状态并更新本地记录
     *
     * @return 服务器返回的结果码
     */
    private int queryRegistration(String cdKey) {
        try{
            String entry = PayUtils.isNonNumeric(cdKey) ? REGISTERED_KSO_URL : REGISTERED_BUSINESS_URL;
            String form = StringUtil.format("cdkey=%s&devid=%s&retType=json", cdKey, ServerConfig.appVersion);
            String data = PayUtils.readStream(PayUtils.postForm(entry, form, null));

            try {
                JSONObject json = new JSONObject(data);
                int code = PayUtils.getErrorCode(json.getString("code"));

                if (code == 6) {
                    json = json.getJSONObject("result");
                    String w = json.getString("w");
                    String s = json.getString("s");
                    String p = json.getString("p");

                    String enddate = json.getString("enddate");
                    savePayInfo(cdKey, "1".equals(w), "1".equals(s), "1".equals(p), enddate);
                } else if(code == 3
                        || code == 2
                        || code == 4
                        || code == 0
                        || code == -6) {
                    // Codes 3, 2, 4, 0 and -6 clear all three flags and the end date; any other
                    // code besides 6 leaves the record as it was.
                    savePayInfo(cdKey, false, false, false, null);
                }

                return code;
            } catch (JSONException e) {
                return -3;
            }
        } catch (IOException  e) {
             return -2;
        }
    }

    public void checkRegistration() {
        // Queries only when some flag is set, so a device with no entitlement makes no request;
        // the returned code is dropped.
        if (persistence.hasAnyFlag()) {
            final PayInfo payInfo = persistence.getPayInfo();
            if(payInfo != null)
                queryRegistration(payInfo.getCdKey());
        }
    }

}
