/*
 * Sets a label and an indicator view enabled from the inherited ready flag and, when ready, pushes
 * a line-spacing multiplier to a SlideMenuController. After super.onUpdate, isReady and isUniform
 * choose the task posted to slideView. A uniform reading is converted from its integer form, a
 * non-uniform one sends 0f, and not ready leaves the controller untouched.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;

/*
 * 段落样式 行间距显示图标
 * 
 */
public final class LineSpacingTask extends LineSpacingListener {

    private SlideView slideView;
    private View labelView;
    private View indicatorView;
    private SlideMenuController paragraphTarget;

    public LineSpacingTask(SlideView slideView, View labelView, View indicatorView, SlideMenuController paragraphTarget) {
        this.labelView = labelView;
        this.indicatorView = indicatorView;
        this.paragraphTarget = paragraphTarget;
        this.slideView = slideView;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        final boolean state = isReady();
        Runnable task;
        if (state) {
            if (isUniform()) {
                task = new Runnable() {
                    public void run() {
                        labelView.setEnabled(state);
                        indicatorView.setEnabled(state);
                        int listener = getLineSpacing();
                        // The integer is scaled down by 100000, e.g. 150000 gives 1.5f and 100000
                        // gives 1.0f. getLineSpacing is read when the task runs.
                        float spacing = (listener / 100000.0f);
                        // A stored 0 becomes 1.0f, so a uniform reading never sends the 0f that
                        // the non-uniform branch uses.
                        if (spacing == 0) {
                            spacing = 1.0f;
                        }
                        paragraphTarget.setLineSpacing(spacing);
                    }
                };
            } else {
                task = new Runnable() {
                    public void run() {
                    	labelView.setEnabled(state);
                    	indicatorView.setEnabled(state);
                        paragraphTarget.setLineSpacing(0f);
                    }
                };
            }
        } else {
            task = new Runnable() {
                public void run() {
                    labelView.setEnabled(state);
                    indicatorView.setEnabled(state);
                }
            };
        }
        slideView.post(task);
    }
}
