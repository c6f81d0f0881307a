/*
 * Reflects the inherited ready flag on a label and an image indicator and, when ready, forwards
 * getDirection to a SlideMenuController. After super.onUpdate, the ready task enables both views,
 * sets the up_pressed drawable and calls setDirection. The not-ready task disables both views and
 * sets the up_normal drawable. One task is posted to slideView per call.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;

public final class ImageSwapTask extends DirectionListener {

    private SlideView slideView;
    private View labelView;
    private View indicatorView;
    private SlideMenuController paragraphTarget;

    /**
     * indicatorView is later cast to ImageView in both tasks, so it must be one, or the posted
     * task throws ClassCastException.
     */
    public ImageSwapTask(SlideView slideView, View labelView, View indicatorView, SlideMenuController paragraphTarget) {
        this.labelView = labelView;
        this.indicatorView = indicatorView;
        this.slideView = slideView;
        this.paragraphTarget = paragraphTarget;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        final boolean state = isReady();
        Runnable task;
        if (state) {
            task = new Runnable() {
                public void run() {
                    labelView.setEnabled(state);
                    indicatorView.setEnabled(state);
                    ((ImageView) indicatorView).setImageResource(
                            cn.norvavio.moffice_eng.R.drawable.shape_pad_draw_text_direction_up_pressed);
                    // getDirection is evaluated when the task runs, and the controller is updated
                    // only in the ready case.
                    paragraphTarget.setDirection(getDirection());
                }
            };
            slideView.post(task);
        } else {
            task = new Runnable() {
                public void run() {
                    labelView.setEnabled(state);
                    indicatorView.setEnabled(state);
                    ((ImageView) indicatorView).setImageResource(
                            cn.norvavio.moffice_eng.R.drawable.shape_pad_draw_text_direction_up_normal);
                }
            };
            slideView.post(task);
        }
    }
}
