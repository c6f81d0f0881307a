/*
 * Contract for a print panel: its content view, a content refresh and its item count.
 */
package unnamed;

import android.view.View;

public interface PrintPanel {
    View getContentView();
    void refreshContent();
    int getItemCount();
}
