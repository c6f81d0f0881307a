/*
 * Answers questions about the device's pay binding: its cd key, its period, its expiry and which
 * pay features its flags allow. Every query goes through currentStore, which picks and loads one
 * of two persistence stores and keeps it until it holds no cd key. Besides that, the manager can
 * schedule a delayed release check and reload purchased ids from the local database.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import cn.norvavio.moffice_eng.R;

import java.util.Iterator;

public final class PayManager {
    public static final String RELEASE_BINDING_URL = ServerConfig.payServerUrl + "releaseBinding";
    private PayPersistence activeStore;
    private DelayedTaskHandler releaseHandler;
    private PayCache localStore;
    private Context mContext;

    public PayManager(Context context) {
        this.mContext = context;
        this.localStore = new PayCache(context);
        this.releaseHandler = new DelayedTaskHandler(context);
    }

    /**
     * Reselects whenever there is no store or the chosen one has no cd key. A store is adopted
     * only if isPersist was true before its load and it has a cd key after loading; the file store
     * wins when both qualify. If neither qualifies, a previously chosen store stays, or the kso
     * store is used when there was none, and the choice is loaded again.
     */
    private PayPersistence currentStore() {
        if (this.activeStore == null || !this.activeStore.hasCdKey()) {
            PayPersistence ksoStore = new KsoPayPersistence(this.mContext);
            boolean localDataBefore = ksoStore.isPersist();
            ksoStore.load();
            if (localDataBefore && ksoStore.hasCdKey()) {
                this.activeStore = ksoStore;
            }
            PayPersistence fileStore = new FilePayPersistence(this.mContext);
            localDataBefore = fileStore.isPersist();
            fileStore.load();
            if (localDataBefore && fileStore.hasCdKey()) {
                this.activeStore = fileStore;
            }

            // Falls back to the kso store, so the method never returns null.
            if (this.activeStore == null) {
                this.activeStore = ksoStore;
            }

            this.activeStore.load();
        }

        return this.activeStore;
    }

    public final boolean isBindingReady() {
        return this.currentStore().hasAnyFlag();
    }

    public final PayInfo getBinding() {
        PayPersistence persist = this.currentStore();
        return persist.getPayInfo();
    }

    /**
     * If clear leaves the store without a cd key, the second currentStore call reruns the
     * selection, so the cd key is nulled on whichever store is chosen then.
     */
    public final void clearBinding() {
        PayPersistence persist = this.currentStore();
        persist.clear();

        persist = this.currentStore();
        if (persist.getPayInfo() != null) {
            persist.getPayInfo().setCdKey(null);
        }

    }

    /**
     * pay_a needs flags one, two and four, while pay_w, pay_s and pay_p each need one flag; any
     * other type, including null, gives false.
     */
    public final boolean hasPayFeature(String type) {
        boolean supported = false;
        if ("pay_a".equals(type)) {
            if (this.currentStore().hasFlagOne() && this.currentStore().hasFlagTwo() && this.currentStore().hasFlagFour()) {
                supported = true;
            }
        } else if ("pay_w".equals(type)) {
            supported = this.currentStore().hasFlagOne();
        } else if ("pay_s".equals(type)) {
            supported = this.currentStore().hasFlagTwo();
        } else if ("pay_p".equals(type)) {
            supported = this.currentStore().hasFlagFour();
        }

        return supported;
    }

    /**
     * Does nothing offline; otherwise message 1 reaches the release handler after one second and
     * starts its background registration check.
     */
    public final void scheduleRelease() {
        if (NetworkHttpUtil.isNetworkAvailable(this.mContext)) {
            this.releaseHandler.handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    /** The cd key bound on this device, or null. */
    public final String getCdKey() {
        PayInfo info = getBinding();
        return info != null ? info.getCdKey() : null;
    }

    /** Until when the binding runs: its end date, the no-limit text, or null without one. */
    public final String getPeriodText() {
        PayInfo info = getBinding();
        if (info == null) {
            return null;
        }
        return info.isNoLimit() ? this.mContext.getString(R.string.public_pay_cdkey_nolimit) : info.getEndDate();
    }

    public final boolean isExpired() {
        PayInfo info = getBinding();
        return info != null && !info.isValid();
    }

    /** Activation is still open while no pay flag is bound. */
    public final boolean canActivate() {
        return !isBindingReady();
    }

    public final boolean isAvailable() {
        return this.currentStore().hasCdKey();
    }

    /**
     * True when a cd key exists but no pay flag is set.
     */
    public final boolean isBoundLocally() {
        return !this.currentStore().hasAnyFlag() && this.currentStore().hasCdKey();
    }

    /**
     * Reloads the purchased ids from the database. A SQLiteException keeps the previous ones. Returns
     * true only if the list contains pay_a.
     */
    public final boolean checkPayStorage() {
        PayDatabase appDatabase = null;
        try {
            appDatabase = new PayDatabase(this.localStore.context);
            this.localStore.purchasedIds = PayQuery.getPurchasedIds(appDatabase);
        } catch (SQLiteException e) {
        } finally {
            if (appDatabase != null) {
                appDatabase.close();
            }
        }
        Iterator<String> iterator;
        if (this.localStore.purchasedIds != null) {
            iterator = this.localStore.purchasedIds.iterator();

            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (!iterator.next().equals("pay_a"));

            return true;
        }
        return false;
    }
}
