package unnamed;

import android.content.Context;

/**
 * Shows the resource resId as a toast, passing 1 as the duration argument.
 */
final class RoamingTab$3 implements Runnable {
    final RoamingTab tab;
    final int resId;

    RoamingTab$3(RoamingTab tab, int resId) {
        this.tab = tab;
        this.resId = resId;
    }

    public final void run() {
        Context context = tab.mContext;
        ToastUtil.showRes(resId, 1);
    }
}
