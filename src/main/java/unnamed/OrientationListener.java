/*
 * Keeps the read bar's landscape button in step with rotation. The button is shown before a change
 * to landscape and set to GONE before any other change, and the post-change callback does nothing.
 * ReadModeBar registers this listener in init and removes it in onDetach.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice_eng.R;

final class OrientationListener implements ActivityController.OrientationChangeListener {
    final ReadModeBar readModeBar;

    OrientationListener(ReadModeBar readModeBar) {
        this.readModeBar = readModeBar;
    }

    @Override
    public final void didOrientationChanged(int orientation) {
    }

    @Override
    public final void willOrientationChanged(int orientation) {

        View bar = readModeBar.getMainBarView();
        bar.findViewById(R.id.writer_read_landscape_button)
                .setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? View.VISIBLE 
                    : View.GONE);
    }
}
