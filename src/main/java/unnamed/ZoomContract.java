/*
 * Interfaces linking a zoom presenter to the view that owns the scale: ZoomController is driven by
 * the presenter, and ZoomListener receives the controller's range and fit changes.
 */
package unnamed;

public final class ZoomContract {
    public interface ZoomController {

        boolean isFitPageDisabled();

        boolean isFitContentDisabled();

        float getScale();

        void setFitPage();

        void setFitContent();

        void setScale(float zoom);
    }

    public interface ZoomListener {
        void onScaleRangeChanged(float min, float max);

        void onFitChanged(boolean fit);
    }
}
