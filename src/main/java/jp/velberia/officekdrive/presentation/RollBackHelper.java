package jp.velberia.officekdrive.presentation;

import unnamed.FloatPoint;
import unnamed.PageViewport;

/**
 * Keeps the zoom and the scroll of the slide within bounds once a gesture ends: a slide zoomed
 * out below the fitting scale springs back to it, centered, and a zoomed-in slide scrolled past
 * an edge comes back to it.
 */
public final class RollBackHelper {
    private final Presentation presentation;
    private final PageViewport pageView;
    private float pageWidth;
    private float pageHeight;
    private final FloatPoint fitOrigin = new FloatPoint();
    private float minScale;
    private float maxScale;

    public RollBackHelper(Presentation presentation, PageViewport pageView) {
        this.presentation = presentation;
        this.pageView = pageView;
    }

    /** The page size, its origin when fitted, and the zoom limits. */
    public void setup(float pageWidth, float pageHeight, FloatPoint fitOrigin, float minScale, float maxScale) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.fitOrigin.set(fitOrigin.getX(), fitOrigin.getY());
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    /** The scale the slide fits at, after the view has changed size; the origin fitted with it. */
    public void setScale(float scale) {
        minScale = scale;
        fitOrigin.set(pageView.getOrigin().getX(), pageView.getOrigin().getY());
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void rollBack() {
        float scale = pageView.getScaleX();
        if (scale <= minScale) {
            pageView.setScale(minScale);
            pageView.setOrigin(fitOrigin);
        } else {
            // The visible page width is the view's in page pixels; an edge may not come inside it.
            float visibleWidth = (pageWidth - 2 * fitOrigin.getX()) * minScale / scale;
            float visibleHeight = (pageHeight - 2 * fitOrigin.getY()) * minScale / scale;
            FloatPoint origin = pageView.getOrigin();
            origin.set(clamp(origin.getX(), pageWidth - visibleWidth), clamp(origin.getY(), pageHeight - visibleHeight));
            pageView.setOrigin(origin);
        }
        presentation.renderCurrent();
    }

    /** Between 0 and the largest origin, or centered when the page is smaller than the view. */
    private static float clamp(float value, float largest) {
        if (largest < 0) {
            return largest / 2;
        }
        return Math.max(0, Math.min(value, largest));
    }
}
