package unnamed;

import android.view.View;

/**
 * Hides the dash panel with no completion callback.
 */
final class DocInfoPanel$ShareSection$2$2 implements View.OnClickListener {
    final DocInfoPanel$ShareSection$2 item;

    DocInfoPanel$ShareSection$2$2(DocInfoPanel$ShareSection$2 item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        item.section.dashPanel.hideWithCallback(true, null);
    }
}
