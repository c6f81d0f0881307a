/*
 * Supplies a panel's content, header and footer views, and is notified when the panel is attached
 * and detached.
 */
package unnamed;

import android.view.View;

public interface PanelViews {
    View getContentView();

    View getHeaderView();

    View getFooterView();

    void onAttached();

    void onDetached();
}
