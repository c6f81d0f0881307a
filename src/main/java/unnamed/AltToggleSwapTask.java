/*
 * Keeps an alternate view and an indicator view in step with the inherited ready and enabled flags
 * on each onUpdate. It runs the superclass update first, then reads isReady and isEnabled and
 * builds one Runnable for the matching case. It hands that Runnable to slideView.post, so the view
 * changes happen in the posted task, not inside onUpdate.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class AltToggleSwapTask extends EnabledFlagListener {

    private SlideView slideView;
    private View altView;
    private View indicatorView;

    public AltToggleSwapTask(SlideView slideView, View altView, View indicatorView) {
        this.altView = altView;
        this.indicatorView = indicatorView;
        this.slideView = slideView;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        boolean state = isReady();
        Runnable task;
        if (state) {
            // The flag is read and captured here, before posting, so the task applies the value
            // seen at update time even if it changes before the task runs.
            final boolean alt = isEnabled();
            if (alt) {

                task = new Runnable() {
                    @Override
                    public void run() {
                    	indicatorView.setEnabled(true);
                        indicatorView.setSelected(alt);
                        altView.setEnabled(true);
                    }
                };

            } else {

                task = new Runnable() {
                    @Override
                    public void run() {
                        indicatorView.setEnabled(true);
                        indicatorView.setSelected(alt);
                        altView.setEnabled(true);
                    }
                };

            }
        } else {
            // Not ready: both views are disabled and the indicator is deselected, so no earlier
            // selection stays shown on a disabled control.
            task = new Runnable() {
                @Override
                public void run() {
                    altView.setEnabled(false);
                    indicatorView.setEnabled(false);
                    indicatorView.setSelected(false);
                }
            };
        }
        slideView.post(task);
    }

}
