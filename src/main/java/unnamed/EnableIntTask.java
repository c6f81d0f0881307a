/*
 * Sets a label and an indicator view enabled from the inherited ready flag and, when ready and
 * isFlagged is true, forwards getIndex to a PageViewState through setScrollX. Each onUpdate runs
 * the superclass update and posts exactly one of three tasks to slideView.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.PageViewState;

public final class EnableIntTask extends IndexFlagListener {

    private SlideView slideView;
    private View labelView;
    private View indicatorView;
    private PageViewState valueListener;

    public EnableIntTask(SlideView slideView, View labelView, View indicatorView, PageViewState valueListener) {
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
            if (isFlagged()){
            	task = new Runnable() {
                    @Override
                    public void run() {
                        labelView.setEnabled(state);
                        indicatorView.setEnabled(state);
                        // The index is read when the task runs, not when onUpdate decided on this
                        // branch.
                        int listener = getIndex();

                        valueListener.setScrollX(listener);
                    }
                };
                slideView.post(task);
            }else{
                // Ready but not flagged: both views are enabled and valueListener is not called.
                task = new Runnable() {
                    public void run() {
                        labelView.setEnabled(state);
                        indicatorView.setEnabled(state);
                    }
                };
                slideView.post(task);
            }
        } else {
            // Not ready: both views are disabled and no value is forwarded.
            task = new Runnable() {
                public void run() {
                    labelView.setEnabled(state);
                    indicatorView.setEnabled(state);
                }
            };
            slideView.post(task);
        }
    }

}
