/*
 * Connects a ZoomControlView slider, which works in percent from 0 to 100, with a ZoomController
 * that works in scale. Slider moves become scales, fit buttons call the controller and return the
 * new percent, and range or fit changes from the controller move the slider. Every change
 * refreshes the enabled state of the fit buttons.
 */
package unnamed;

import cn.norvavio.moffice.common.beans.ZoomControlView;

public class ZoomPresenter implements ZoomContract.ZoomListener, ZoomControlView.OnZoomListener {

    static final String TAG = ZoomPresenter.class.getSimpleName();
    
    private ZoomControlView zoomControl;
    private ZoomContract.ZoomController zoomController;
    /**
     * The controller's scale range; the slider maps 0 to minScale and 100 to maxScale, and until
     * onScaleRangeChanged arrives the range is 0 to 1.
     */
    private float minScale = 0.0f, maxScale = 1.0f;
    private Runnable finishCallback;

    public ZoomPresenter(ZoomControlView zoomControl, ZoomContract.ZoomController zoomController) {
        this.zoomControl = zoomControl;
        this.zoomController = zoomController;
        // The slider's maximum matches the 100 used by the percent conversions below.
        zoomControl.setMaxZoom(100);
        zoomControl.setZoomListener(this);
    }

    /**
     * Inverse of onZoom, truncated by the int cast; with range 0.5 to 2.0 a scale of 1.1 gives
     * about 40.
     */
    private int getZoomPercent() {
        return (int) ((this.zoomController.getScale() - minScale) / (maxScale - minScale) * 100);
    }

    private void updateButtons() {
        zoomControl.setFitPageEnable(!zoomController.isFitPageDisabled());
        zoomControl.setFitContentEnable(!zoomController.isFitContentDisabled());
    }

    @Override
    public final int onFitPage() {
        this.zoomController.setFitPage();
        updateButtons();
        return getZoomPercent();
    }

    @Override
    public final int onFitContent() {
        this.zoomController.setFitContent();
        updateButtons();
        return getZoomPercent();
    }

    @Override
    public final void onZoom(int percent) {
        // Linear map from percent to scale, e.g. 40 with range 0.5 to 2.0 gives 0.4 * 1.5 + 0.5 =
        // 1.1.
        float scale = percent / 100.0f * (maxScale - minScale) + minScale;
        this.zoomController.setScale(scale);
        updateButtons();
    }

    public final void setFinishCallback(Runnable finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override
    public final void onScaleRangeChanged(float min, float max) {
        minScale = min;
        maxScale = max;
        // The slider is repositioned because the same scale maps to a different percent once the
        // range changes.
        zoomControl.setZoom(getZoomPercent());
        updateButtons();
    }

    @Override
    public final void onFitChanged(boolean fit) {
        // The slider is moved only when a fit mode turns on; the buttons update either way.
        if (fit) {
            zoomControl.setZoom(getZoomPercent());
        }
        updateButtons();
    }

    @Override
    public final void onFinish() {
        if (finishCallback != null) {
            finishCallback.run();
        }
    }
}
