/*
 * Switches four views between two layouts from the inherited vertical-text state and passes the
 * current anchor type and tab flag to a SlideMenuController. After super.onUpdate, isReady and
 * isVertical pick one of three Runnables, which is posted to slideView. Vertical hides labelView
 * and indicatorView and shows both extra views; horizontal does the reverse. Not ready uses the
 * vertical arrangement but disables every view and leaves the controller alone.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;

/*
 * 段落布局 翻转状态
 * 
 */
public final class DualVisibilityTask extends VerticalTextListener {

    private SlideView slideView;
    private View labelView;
    private View indicatorView;
    /**
     * Receives the anchor type and then the tab flag at the end of both ready tasks; it is never
     * called when not ready.
     */
    private SlideMenuController paragraphTarget;
    private View extraViewA, extraViewB;

    public DualVisibilityTask(SlideView slideView, View labelView,
            View indicatorView, View extraViewA, View extraViewB, SlideMenuController paragraphTarget) {
        this.labelView = labelView;
        this.indicatorView = indicatorView;
        this.extraViewA = extraViewA;
        this.extraViewB = extraViewB;
        this.slideView = slideView;
        this.paragraphTarget = paragraphTarget;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        // Captured as final so every setEnabled call in a task gets the same value; it is true in
        // both ready branches and false in the not-ready one.
        final boolean state = isReady();
        Runnable task;
        if (state) {
            if (isVertical()) {
                task = new Runnable() {
                    @Override
                    public void run() {
                        labelView.setVisibility(View.GONE);
                        labelView.setEnabled(state);
                        indicatorView.setVisibility(View.GONE);
                        indicatorView.setEnabled(state);
                        extraViewA.setVisibility(View.VISIBLE);
                        extraViewA.setEnabled(state);
                        extraViewB.setVisibility(View.VISIBLE);
                        extraViewB.setEnabled(state);

                        // 恢复背景
                        indicatorView.setBackgroundDrawable(null);
                        ((ImageView) indicatorView).setImageResource(
                                cn.norvavio.moffice_eng.R.drawable.shape_pad_draw_para_orient_vert_l2r_r2l1);

                        // getAlignment and getTabFlag are called when the task runs, not when
                        // onUpdate ran, so any change to the listener state in between is what
                        // reaches the controller.
                        AnchorType anchorType = getAlignment();
                        Boolean tabFlag = getTabFlag();
                        // setValue 操作最后
                        paragraphTarget.setAnchorType(anchorType);
                        paragraphTarget.setTabFlag(tabFlag);
                    }
                };
            } else {
                task = new Runnable() {
                    @Override
                    public void run() {
                        // Horizontal layout: label and indicator become visible and enabled, and
                        // the indicator image is set after its background is cleared. The extra
                        // views are hidden but still get their enabled state.
                        labelView.setVisibility(View.VISIBLE);
                        labelView.setEnabled(state);
                        indicatorView.setVisibility(View.VISIBLE);
                        indicatorView.setEnabled(state);
                        //设置图片之前，恢复背景
                        indicatorView.setBackgroundDrawable(null);
                        ((ImageView) indicatorView).setImageResource(
                                cn.norvavio.moffice_eng.R.drawable.shape_pad_draw_para_orient_horizion);

                        // 隐藏
                        extraViewA.setVisibility(View.GONE);
                        extraViewA.setEnabled(state);
                        extraViewB.setVisibility(View.GONE);
                        extraViewB.setEnabled(state);

                        AnchorType anchorType = getAlignment();
                        Boolean tabFlag = getTabFlag();
                        // setValue 操作最后
                        paragraphTarget.setAnchorType(anchorType);
                        paragraphTarget.setTabFlag(tabFlag);
                    }
                };
            }
        } else {
            task = new Runnable() {
                @Override
                public void run() {
                    // Not ready: the same visibility as the vertical layout, but a different
                    // indicator image and no background reset. All four views are disabled.
                    labelView.setVisibility(View.GONE);
                    indicatorView.setVisibility(View.GONE);
                    extraViewA.setVisibility(View.VISIBLE);
                    extraViewB.setVisibility(View.VISIBLE);
                    ((ImageView) indicatorView).setImageResource(
                            cn.norvavio.moffice_eng.R.drawable.shape_pad_draw_text_direction_horizon);
                    extraViewA.setEnabled(state);
                    extraViewB.setEnabled(state);
                    labelView.setEnabled(state);
                    indicatorView.setEnabled(state);
                }
            };
        }
        slideView.post(task);
    }

}
