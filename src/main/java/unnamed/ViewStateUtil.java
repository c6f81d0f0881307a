package unnamed;

import android.view.View;

/**
 * Enables or disables a view, and dims it while it is disabled.
 */
final class ViewStateUtil {
    private ViewStateUtil() {}

    public static void setEnabled(boolean enabled, View view) {
        if (view == null) return;
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
    }
}
