/*
 * Gives the app one shared entry point over a LicenseStore for asking which paid features are
 * unlocked. Every query reloads the licence from disk first, so a licence written by another
 * LicenseStore, such as those in LicenseChecker or DeviceBinder, is seen on the next call.
 */
package unnamed;

import android.content.Context;

public final class ActivationManager {
    public static ActivationManager instance = null;
    ActivationController activationDialog;
    public ActivationHandler activationHandler;
    public Context mContext;
    public LicenseStore licenseStore = null;

    private ActivationManager(Context context) {
        this.mContext = context;
        this.licenseStore = new LicenseStore(this.mContext);
        this.activationHandler = new ActivationHandler(this.mContext);
    }

    /**
     * The first call's context is kept, and contexts passed on later calls are ignored.
     */
    public static ActivationManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActivationManager(context);
        }
        return instance;
    }

    /**
     * pay_a needs all three flags, while pay_w, pay_s and pay_p each test one flag. Any other
     * string, including null, gives false.
     */
    public final boolean hasFeature(String str) {
        this.licenseStore.loadLicense();
        if ("pay_a".equals(str)) {
            return this.licenseStore.hasWriterPay() && this.licenseStore.hasSheetPay() && this.licenseStore.hasPresentationPay();
        } else if ("pay_w".equals(str)) {
            return this.licenseStore.hasWriterPay();
        } else {
            if ("pay_s".equals(str)) {
                return this.licenseStore.hasSheetPay();
            }
            if ("pay_p".equals(str)) {
                return this.licenseStore.hasPresentationPay();
            }
            return false;
        }
    }

    public final boolean hasAllPay() {
        return hasFeature("pay_a");
    }

    public final boolean isActivated() {
        this.licenseStore.loadLicense();
        return this.licenseStore.isActivated();
    }

    /**
     * True when a cd key is stored but no pay flag is set, which is the state verifyKey leaves
     * after the server rejects or expires a key.
     */
    public final boolean isTrialActivated() {
        this.licenseStore.loadLicense();
        return (this.licenseStore.hasAnyPay() ? false : true) && this.licenseStore.isActivated();
    }
}
