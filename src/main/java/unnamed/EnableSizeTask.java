/*
 * On each update, after the superclass update, readiness is read once and a Runnable is posted to
 * slideView, so the view changes run later through the view's message queue. The ready path
 * enables both views and sends a converted width to valueListener. The not-ready path only
 * disables them.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.PageViewState;

/**
 * Enables the label and indicator from isReady(). When ready, it pushes the width, converted from
 * points to EMU, into valueListener.setScale().
 */
public final class EnableSizeTask extends WidthListener {

    private SlideView slideView;
    private View labelView;
    private View indicatorView;
    private PageViewState valueListener;

    public EnableSizeTask(SlideView slideView, View labelView, View indicatorView, PageViewState valueListener) {
        this.slideView = slideView;
        this.labelView = labelView;
        this.indicatorView = indicatorView;
        this.valueListener = valueListener;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        // The runnable captures this value, so it applies the readiness seen at update time, even
        // if isReady() changes before the task runs.
        final boolean state = isReady();
        Runnable task;
        if (state) {
        	task = new Runnable() {
                @Override
                public void run() {
                    labelView.setEnabled(state);
                    indicatorView.setEnabled(state);
                    // The width is read when the task runs, not when onUpdate() is called.
                    float listener = getWidth2();
                    float size = 0.00f;
                    try {
                        size = MapUnitConverter.convert(
                                MapUnit.MAP_POINT,
                                MapUnit.MAP_EMU, listener);

                        // Results under 0.1, negatives included, are shown as 0. For example, 0.05
                        // becomes 0.
                        if (size < 0.1f) {
                            size = 0.00f;
                        }
                    } catch (ImageException e) {
                        // If the conversion fails, the scale falls back to 0, so setScale() is
                        // still called.
                        size = 0.00f;
                    }
                    valueListener.setScale(size);
                }
            };
            slideView.post(task);
        } else {
        	// Not ready: both views are disabled, and valueListener keeps whatever scale it last
        	// received.
        	task = new Runnable() {
                @Override
                public void run() {
                    labelView.setEnabled(state);
                    indicatorView.setEnabled(state);
                }
            };
            slideView.post(task);
        }
    }
}
