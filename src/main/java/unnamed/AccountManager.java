package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The cd key account of the other version's app screens, read through PayManager: the bound key,
 * its pay flags and whether it has run out.
 */
public final class AccountManager {
    private final PayManager payManager;

    public AccountManager(Context context) {
        this.payManager = new PayManager(context);
    }

    public final boolean hasCdKey() {
        return payManager.isAvailable();
    }

    /** A key is active while it is bound and still valid. */
    public final boolean isCdKeyActive() {
        return payManager.isAvailable() && !payManager.isExpired();
    }

    public final boolean isCdKeyExpired() {
        return payManager.isExpired();
    }

    public final boolean isActivated() {
        return payManager.isBindingReady();
    }

    /** feature is one of "pay_w", "pay_s", "pay_p" or "pay_a" (all three). */
    public final boolean hasPermission(String feature) {
        return payManager.hasPayFeature(feature);
    }

    /** A key that was bound here and has lost its pay flags leaves no trial to start. */
    public final boolean isTrialLocked() {
        return payManager.isBoundLocally();
    }

    public final void refreshAccount() {
        payManager.checkPayStorage();
    }

    /** The bound key's pay info when its cd key is the given one, else null. */
    public final PayInfo getCdKeyInfo(String cdKey) {
        PayInfo info = payManager.getBinding();
        return info != null && cdKey != null && cdKey.equals(info.getCdKey()) ? info : null;
    }

    /** The keys bound on this device: the one binding, or none. */
    public final ArrayList<PayInfo> getDocumentItems() {
        ArrayList<PayInfo> items = new ArrayList<PayInfo>();
        PayInfo info = payManager.getBinding();
        if (info != null) {
            items.add(info);
        }
        return items;
    }
}
