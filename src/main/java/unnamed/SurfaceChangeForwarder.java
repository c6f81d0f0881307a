/*
 * Relays each onChanged call from the page setting view to the wrapped listener, which in the
 * dialog posts the title bar's dirty mode.
 */
package unnamed;

import cn.norvavio.moffice.writer.shell.pagesetting.view.MySurfaceView;

final class SurfaceChangeForwarder implements MySurfaceView.OnChangedListener {
    final PageSettingController controller;
    final MySurfaceView.OnChangedListener listener;

    SurfaceChangeForwarder(PageSettingController paramPageSettingController,
            MySurfaceView.OnChangedListener paramOnChangedListener) {
        controller = paramPageSettingController;
        listener = paramOnChangedListener;
    }

    @Override
    public final void onChanged() {
        listener.onChanged();
    }
}
