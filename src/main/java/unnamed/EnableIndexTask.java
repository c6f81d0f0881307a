/*
 * Sets a label and an indicator view enabled from the inherited ready flag and, when ready,
 * forwards the inherited font size to a PageViewState through setScrollY. Each onUpdate runs the
 * superclass update first and posts exactly one task to slideView.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.PageViewState;

public final class EnableIndexTask extends FontSizeListener {

    private SlideView slideView;
    private View labelView;
    private View indicatorView;
    private PageViewState valueListener;

    public EnableIndexTask(SlideView slideView, View labelView, View indicatorView, PageViewState valueListener) {
        this.slideView = slideView;
        this.labelView = labelView;
        this.indicatorView = indicatorView;
        this.valueListener = valueListener;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        final boolean state = isReady();
        Runnable task;
        if (state) {
        	task = new Runnable() {
                @Override
                public void run() {
                    labelView.setEnabled(state);
                    indicatorView.setEnabled(state);
                    // getFontSize is read inside the task, so the value passed is the one current
                    // when the task runs. It goes unchanged into setScrollY.
                    int listener = getFontSize();
                    valueListener.setScrollY(listener);
                }
            };
            slideView.post(task);
        } else {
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
