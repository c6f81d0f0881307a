package unnamed;

import android.content.Context;

/**
 * Shows message as a toast, passing 1 as the duration argument.
 */
final class RoamingTab$2 implements Runnable {
    final RoamingTab tab;
    final String message;

    RoamingTab$2(RoamingTab tab, String message) {
        this.tab = tab;
        this.message = message;
    }

    public final void run() {
        Context context = tab.mContext;
        ToastUtil.showText(message, 1);
    }
}
