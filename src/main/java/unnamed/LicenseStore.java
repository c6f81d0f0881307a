/*
 * Backs LicenseBase with a single in-memory LicenseInfo mirrored to a JSON file under the app root
 * directory. updateLicense changes only memory and persistLicense writes it out. loadLicense
 * replaces memory with the file's contents, which discards any unsaved update.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

public final class LicenseStore extends LicenseBase {
    private static final String deviceId = ServerConfig.appVersion;
    private LicenseInfo license;
    /**
     * Read from OfficeApp when the store is built, so the application instance must exist by then.
     */
    private String persistPath = OfficeApp.getInstance().appRootDir + "activation_persist";

    public LicenseStore(Context context) {
    }

    @Override // unnamed.LicenseBase
    public final void updateLicense(String str, int i, String str2) {
        if (this.license == null) {
            this.license = new LicenseInfo();
        }
        this.license.setCdKey(str);
        this.license.setPayFlag(i);
        this.license.setEndDate(str2);
    }

    @Override // unnamed.LicenseBase
    public final void loadLicense() {
        this.license = JsonFiles.readJsonFile(this.persistPath, LicenseInfo.class, deviceId);
    }

    @Override // unnamed.LicenseBase
    public final void persistLicense() {
        JsonFiles.writeJsonFile(this.license, this.persistPath, deviceId);
    }

    @Override // unnamed.LicenseBase
    public final LicenseInfo getLicense() {
        return this.license;
    }
}
