/*
 * Passed to the bar's collapse call; it applies the same hidden state as the unanimated path of
 * hideThumbnailBar.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;

final class HideThumbnailTask
        implements Runnable {
    HideThumbnailTask(ReaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.thumbnailBar.setVisibility(View.GONE);
        panel.thumbnailBackground.setVisibility(View.GONE);
        panel.rootView.setBackgroundResource(R.drawable.panel_mask_normal);
        panel.thumbnailSideBar.onCollapsed();
    }

    final ReaderPanel panel;
}
