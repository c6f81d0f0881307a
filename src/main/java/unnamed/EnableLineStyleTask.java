/*
 * Sets a label and an indicator view enabled from the inherited ready flag and, when ready, passes
 * the LineDashStyle from getLayout to a PageViewState through setPage. After super.onUpdate,
 * exactly one task is posted to slideView per call.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.PageViewState;

public final class EnableLineStyleTask extends LayoutListener {

    private SlideView slideView;
    private View labelView;
    private View indicatorView;
    private PageViewState valueListener;

    public EnableLineStyleTask(SlideView slideView, View labelView, View indicatorView, PageViewState valueListener) {
        this.labelView = labelView;
        this.indicatorView = indicatorView;
        this.valueListener = valueListener;
        this.slideView = slideView;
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
                    LineDashStyle listener = getLayout();
                    // A null style is replaced by LineStyle_None, so setPage never receives null
                    // from this task.
                    if (listener == null){
                        listener = LineDashStyle.LineStyle_None;
                    }
                    valueListener.setPage(listener);
                }
            };
            slideView.post(task);
        } else {
        	// Not ready: only the enabled state changes, and setPage is not called.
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
