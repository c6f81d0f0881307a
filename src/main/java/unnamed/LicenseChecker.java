/*
 * Re-checks the stored cd key against the pay server's isRegisteredBusiness endpoint and rewrites
 * the stored licence from the reply. refreshLicense queries only while the licence grants some pay
 * flag. verifyKey posts synchronously and blocks its thread for up to the connection timeouts.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseChecker {
    public static final String registeredBusinessUrl = ServerConfig.payServerUrl + "isRegisteredBusiness";
    private LicenseStore licenseStore;

    public LicenseChecker(Context context) {
        this.licenseStore = new LicenseStore(context);
        this.licenseStore.loadLicense();
    }

    /**
     * Packs the three grants into payFlag bits 1, 2 and 4, so true, true, false gives 3. It then
     * replaces the stored licence and writes it to disk.
     */
    private void saveLicense(String str, boolean z, boolean z2, boolean z3, String str2) {
        int i = z ? 0 | 1 : 0 & (-2);
        int i2 = z2 ? i | 2 : i & (-3);
        int i3 = z3 ? i2 | 4 : i2 & (-5);
        this.licenseStore.updateLicense(str, i3, str2);
        this.licenseStore.persistLicense();
    }

    /**
     * Returns the server result code, -3 for an unparsable reply or -2 on a network error.
     * refreshLicense ignores this value.
     */
    private int verifyKey(String str) {
        int i;
        try {
            InputStream post = ServerApi.post(registeredBusinessUrl, StringUtils.format("cdkey=%s&devid=%s&retType=json", str, ServerConfig.appVersion), null);
            String readAll = ServerApi.readAll(post);
            try {
                JSONObject jSONObject = new JSONObject(readAll);
                i = ServerApi.toResultCode(jSONObject.getString("code"));
                if (i == 6) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("result");
                    saveLicense(str, "1".equals(jSONObject2.getString("w")), "1".equals(jSONObject2.getString("s")), "1".equals(jSONObject2.getString("p")), jSONObject2.getString("enddate"));
                } else if (i == 3 || i == 2 || i == 4 || i == 0 || i == -6) {
                    saveLicense(str, false, false, false, null);
                }
            } catch (JSONException e) {
                // Every getString call runs before saveLicense, so a missing field leaves the
                // store unchanged.
                i = -3;
            }
            return i;
        } catch (IOException e2) {
            return -2;
        }
    }

    /** True while the stored licence grants any of the three editors. */
    public final boolean isLicenseValid() {
        return this.licenseStore.hasAnyPay();
    }

    public final void refreshLicense() {
        LicenseInfo license;
        if (!this.licenseStore.hasAnyPay() || (license = this.licenseStore.getLicense()) == null) {
            return;
        }
        verifyKey(license.getCdKey());
    }
}
