/*
 * Derives activation and per-editor pay rights from the LicenseInfo a subclass returns. A
 * non-empty cd key means activated, and bits 1, 2 and 4 of payFlag grant writer, sheet and
 * presentation. The load, update and persist hooks do nothing here.
 */
package unnamed;

public abstract class LicenseBase {
    public abstract LicenseInfo getLicense();

    public final boolean hasAnyPay() {
        return getLicense() != null && (hasWriterPay() || hasSheetPay() || hasPresentationPay());
    }

    public final boolean hasWriterPay() {
        // isActivated runs first and returns false for a null licence, so getPayFlag is never
        // called on null.
        return isActivated() && (getLicense().getPayFlag() & 1) != 0;
    }

    public final boolean hasSheetPay() {
        return isActivated() && (getLicense().getPayFlag() & 2) != 0;
    }

    public final boolean hasPresentationPay() {
        return isActivated() && (getLicense().getPayFlag() & 4) != 0;
    }

    public final boolean isActivated() {
        if (getLicense() == null) {
            return false;
        }
        String cdKey = getLicense().getCdKey();
        return cdKey != null && cdKey.length() > 0;
    }

    public void updateLicense(String str, int i, String str2) {
    }

    public void loadLicense() {
    }

    public void persistLicense() {
    }
}
