/*
 * Applies zoom changes to the editor from two sources: live pinch gestures reported through the
 * ScaleGesture listener, and animated zooms started by animateScale. Both paths call beginScale
 * first, change the zoom through applyScale, and end in finishScale, which restores a remembered
 * anchor when the zoom actually changed. In mode 0 the zoom is applied around a pivot, with the
 * scroll recomputed so that the pivot stays fixed. Other modes reset the pivot and relayout. When
 * minScale is nonzero it bounds every zoom to the range from minScale to five times minScale.
 */
package unnamed;

import android.util.FloatMath;
import android.widget.Scroller;

import cn.norvavio.moffice.writer.view.editor.TextEditor;
import cn.norvavio.moffice.writer.view.editor.ViewSettings;

import java.util.concurrent.locks.Lock;

/**
 * 双指缩放处理器
 */
public final class PinchZoomHandler implements ValueChangeListener, ScaleGesture.Listener {

    /** 编辑器引用 */
    public TextEditor editor;

    private float startScale;
    private float pivotOffsetX;

    float scrollX;

    private float pivotOffsetY;

    boolean scrollPosted;
    float scrollY;
    /**
     * Lower zoom bound; 0 disables clamping in clampScale and the range notification in
     * applyScale.
     */
    public float minScale;

    float targetScale;
    public Anchor savedAnchor = null;

    Scroller scroller;

    /**
     * Animation frame. The Scroller's x value carries the zoom multiplied by 10000, so each frame
     * applies the interpolated zoom and reposts itself; once the scroller has finished, it applies
     * the target zoom and ends the scale session.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public final void run() {
            scrollPosted = false;
            if (editor == null) {
                return;
            }

            if (!scroller.computeScrollOffset()) {
                applyScale(targetScale, scrollX, scrollY);
                finishScale();
            } else {
                float scale = scroller.getCurrX() / 10000.0f;
                scaleTo(scale, scrollX, scrollY);
                editor.post(PinchZoomHandler.this.scrollRunnable);
                scrollPosted = true;
            }
        }
    };

    private Bounds scratchRect;

    float scaleFactor;

    public PinchZoomHandler(TextEditor textEditor) {
        this.scaleFactor = 1.0f;
        this.scratchRect = new Bounds();
        this.editor = textEditor;
    }

    private void setScaleInternal(float scale, boolean centered, boolean clampFailed) {
        float clamped = clampScale(scale);
        ViewSettings zoomHolder = this.editor.getViewSettings();
        float currentZoom = zoomHolder.getZoom();
        boolean alreadySet = Math.abs(currentZoom - clamped) < 0.001f;
        if (alreadySet) {
            return;
        }

        zoomHolder.setZoom(clamped, clampFailed);
        int scrollX = this.editor.getDocScrollX();
        int scrollY = this.editor.getDocScrollY();
        // Keeps the pivot point fixed on screen. Example: scroll 100, pivot 200, zoom 1 to 2 gives
        // ratio 2 and 100·2 + 200·1 = 400; the content point 300 that was under the pivot moves to
        // 600, again 200 pixels from the new scroll.
        float ratio = clamped / currentZoom;
        float dx = scrollX * ratio + this.pivotOffsetX * (ratio - 1.0f);
        float dy = scrollY * ratio + this.pivotOffsetY * (ratio - 1.0f);
        int newScrollX = Math.round(dx);
        int newScrollY = Math.round(dy);

        notifyScroll(newScrollX, newScrollY, clamped);
        // When centered, paged modes also record the requested scroll before the scroll is
        // committed.
        if (centered) {
            int mode = zoomHolder.getMode();
            if (ViewUtil.isPaged(mode)) {
                this.editor.setRequestScrollXY(newScrollX, newScrollY);
            }
            this.editor.commitScroll();
        }
        this.editor.scrollTo(newScrollX, newScrollY);
    }

    private void stopScroll() {
        // Removes the animation frame only if one is queued, so a new gesture or animation stops
        // an earlier one.
        if (this.scrollPosted) {
            this.editor.removeCallbacks(this.scrollRunnable);
            this.scrollPosted = false;
        }
    }

    // --- scale lifecycle ---

    private boolean beginScale() {
        stopScroll();
        this.editor.onScaleStart();
        ViewSettings zoomHolder = this.editor.getViewSettings();
        // The start zoom lets finishScale tell whether the session changed anything.
        this.startScale = zoomHolder.getZoom();
        int mode = zoomHolder.getMode();
        // Outside mode 0 the first visible anchor is saved, so finishScale can return to it after
        // relayout.
        if (mode != 0) {
            ActiveWriterHolder ren = this.editor.getActiveWriter();
            Anchor scrollTarget = ren.viewport.getFirstVisibleAnchor();
            if (scrollTarget != null) {
                this.savedAnchor = scrollTarget;
            }
        }
        return true;
    }

    private void startZoomAt(float scale) {
        float w = this.editor.getViewWidth();
        // The pivot is the centre of the view.
        this.pivotOffsetX = w * 0.5f;
        float h = this.editor.getViewHeight();
        this.pivotOffsetY = h * 0.5f;
        setScale(scale, true);
    }

    private float clampScale(float scale) {
        if (this.minScale != 0.0f) {
            float limit = this.minScale;
            if (scale < limit) {
                // Example: minScale 0.5 allows 0.5 to 2.5, so 0.3 becomes 0.5 and 3.0 becomes 2.5.
                scale = limit;
            } else if (scale > 5.0f * limit) {
                scale = 5.0f * limit;
            }
        }
        return scale;
    }

    @Override
    public final boolean onScale(ScaleGesture detector) {
        float currentScale = getScale();
        // -1 marks values the detector has not computed yet; each span is derived from its x and y
        // parts with the Pythagorean formula and cached back into the detector.
        if (detector.scaleFactor == -1.0f) {
            if (detector.currentSpan == -1.0f) {
                float sx = detector.currentSpanX;
                float sy = detector.currentSpanY;
                detector.currentSpan = FloatMath.sqrt((sx * sx) + (sy * sy));
            }
            float newDist = detector.currentSpan;
            if (detector.previousSpan == -1.0f) {
                float px = detector.previousSpanX;
                float py = detector.previousSpanY;
                detector.previousSpan = FloatMath.sqrt((px * px) + (py * py));
            }
            detector.scaleFactor = newDist / detector.previousSpan;
        }
        float calculatedScale = currentScale * detector.scaleFactor;
        // Rounds to two decimals; for example 1.234 becomes 1.23.
        double roundedScale = Math.round(calculatedScale * 100.0f) / 100.0d;
        float deltaScale = (float) roundedScale;
        // The focus point is made relative to the padded content area.
        float localX = detector.focusX - this.editor.getPaddingLeft();
        float localY = detector.focusY - this.editor.getPaddingTop();
        AutoZoomHelper dispatcher = this.editor.getAutoZoomHelper();
        if (dispatcher.autoZoomEnabled) {
            boolean showingRuler = dispatcher.canAutoZoom();
            if (showingRuler) {
                float caretFontSize;
                Lock docLock = dispatcher.editor.getSelection().getDocument().lockDocument();
                try {
                    ParagraphSession paraSession = dispatcher.editor.getSelection();
                    caretFontSize = DensityScale.toLargeScaleAlt2(paraSession.getFontSizeAt(paraSession.getStart())) * deltaScale;
                } finally {
                    docLock.unlock();
                }

                // During a pinch with auto-zoom active, the caret's on-screen font size at the new
                // zoom, divided by density, becomes the new target size; it is clamped to 15
                // through 60 and dispatched.
                dispatcher.zoomLevel = caretFontSize / dispatcher.density;

                float minFontSize = 15.0f;
                float maxFontSize = 60.0f;
                if (dispatcher.zoomLevel < minFontSize) {
                    dispatcher.zoomLevel = minFontSize;
                } else if (dispatcher.zoomLevel > maxFontSize) {
                    dispatcher.zoomLevel = maxFontSize;
                }

                CommandDispatcher.dispatch(196616, Float.valueOf(dispatcher.zoomLevel), null);
            }
        }
        return scaleTo(deltaScale, localX, localY);
    }

    @Override
    public final boolean onScaleBegin() {
        CommandDispatcher.dispatch(131107, "writer_spread&pinch", null);
        return beginScale();
    }

    @Override
    public final void onScaleEnd() {
        finishScale();
    }

    // public API

    Bounds getVisibleRect() {
        ActiveWriterHolder writer = this.editor.getActiveWriter();
        if (writer != null) {
            // scratchRect is reused, and without an active writer its previous contents are
            // returned.
            writer.copyBoundsInto(this.scratchRect);
        }
        return this.scratchRect;
    }

    public final float getScale() {
        ViewSettings zoomHolder = this.editor.getViewSettings();
        return zoomHolder.getZoom();
    }

    void finishScale() {
        stopScroll();
        this.editor.onScaleFinish();
        ViewSettings zoomHolder = this.editor.getViewSettings();
        float zoom = zoomHolder.getZoom();
        // Exact comparison: any change since beginScale applies and releases the saved anchor;
        // otherwise the view is only refreshed.
        boolean zoomChanged = zoom != this.startScale;
        if (zoomChanged) {
            this.editor.setScaleEndHappenedTag();
            zoomHolder.applyAnchor(this.savedAnchor);
            this.savedAnchor = null;
        } else {
            this.editor.refreshView(true, true);
        }
    }

    public final void setScale(float scale, boolean clampFailed) {
        boolean locked = this.editor.getEditState().locked;
        setScaleInternal(scale, clampFailed, !locked);
    }

    void notifyScroll(float x, float y, float scale) {
        Float[] args = {x, y, scale};
        this.editor.notifyEvent(393220, null, args);
    }

    public final void animateScale(float targetScale, float scrollX, float scrollY) {
        if (this.scroller == null) {
            this.scroller = new Scroller(this.editor.getContext());
        }

        this.targetScale = targetScale;

        this.scrollX = scrollX - this.editor.getPaddingLeft();

        this.scrollY = scrollY - this.editor.getPaddingTop();

        ViewSettings pf = this.editor.getViewSettings();
        float zoom = pf.getZoom();
        // The zoom is encoded as an integer times 10000 for the Scroller; zooming from 1.0 to 1.5
        // starts at 10000 with a delta of 5000.
        int currentScaleI = (int) (zoom * 10000.0f);

        int delta = (int) (targetScale * 10000.0f - currentScaleI);

        this.scroller.startScroll(currentScaleI, 0, delta, 0);

        // beginScale cancels any earlier frame before this one is posted.
        beginScale();
        this.editor.post(this.scrollRunnable);
        this.scrollPosted = true;
    }

    boolean scaleTo(float scale, float x, float y) {
        float currentScale = this.editor.getViewSettings().getZoom();
        float delta = Math.abs(scale - currentScale);
        // Changes under 0.005 are ignored and return false.
        boolean deltaTooSmall = delta < 0.005f;
        if (deltaTooSmall) {
            return false;
        }

        boolean applied = applyScale(scale, x, y);
        return applied;
    }

    boolean applyScale(float scale, float pivotX, float pivotY) {
        boolean wasClamped;
        ViewSettings zoomHolder = this.editor.getViewSettings();
        float currentScale = zoomHolder.getZoom();

        boolean isTv = FeatureChecker.isTv();
        // On TV devices the gesture only chooses a direction: minimum zoom when shrinking,
        // page-width fit otherwise.
        if (isTv) {
            boolean smallerThanCurrent = scale < currentScale;

            zoomToFit(smallerThanCurrent);
            wasClamped = true;
        } else {
            float clampedScale;
            if (scale > currentScale) {
                // Each step is limited to ×1.25 up or ×0.8 down from the current zoom; for example
                // a request for 2.0 from 1.0 yields 1.25.
                clampedScale = Math.min(scale, currentScale * 1.25f);
            } else {
                clampedScale = Math.max(scale, currentScale * 0.8f);
            }

            float adjustedScale = clampScale(clampedScale);

            float threshold = 0.001f;
            float delta = Math.abs(currentScale - adjustedScale);
            boolean noChange = delta < threshold;
            if (noChange) {
                return false;
            }

            int mode = this.editor.getViewSettings().getMode();
            if (mode == 0) {
                this.pivotOffsetX = pivotX;
                this.pivotOffsetY = pivotY;
                setScaleInternal(adjustedScale, true, false);
            } else {
                this.pivotOffsetY = 0.0f;
                this.pivotOffsetX = 0.0f;
                zoomHolder.setZoom(adjustedScale, false);
                this.editor.relayout();
            }

            // Reports the zoom's position within the allowed range: minScale 0.5 and zoom 1.5 give
            // (1.5 − 0.5) / 2.0 = 0.5.
            float zoomRange = 5.0f * this.minScale - this.minScale;
            if (zoomRange != 0.0f) {
                Float ratio = ((adjustedScale - this.minScale) / zoomRange);

                this.editor.notifyEvent(327696, ratio, null);
            }
            wasClamped = true;
        }

        return wasClamped;
    }

    public final void zoomToFit(boolean zoomOut) {
        if (zoomOut) {
            startZoomAt(this.minScale);
        } else {
            // Fit-width path: the visible rectangle's width minus the left and right page margins,
            // converted, plus 24 density-scaled units of spacing on each side, is matched to the
            // editor's content width. The view is then scrolled so that the left margin minus that
            // spacing, scaled by the new zoom, sits at the left edge.
            float cellSpacing = 24.0f * AppEnvironment.getLoaderR().density;

            Bounds rect = getVisibleRect();
            PageMargins margins = this.editor.getDocument().getSectionPageSetup(this.editor.getSelection().getStart());

            Size pageSize = new Size(rect.width(), rect.height());

            float margins2 = pageSize.width;

            float marginH = margins.getMarginLeft();
            float marginRight = margins.getMarginRight();

            float marginTotal = marginH + marginRight;

            pageSize.width = margins2 - marginTotal;

            float scaleFactor = DensityScale.toLargeScale(pageSize.width) + (2.0f * cellSpacing);

            float targetZoom = this.editor.getContentWidth() / scaleFactor;
            startZoomAt(targetZoom);

            float marginLeft = margins.getMarginLeft();

            float padding = DensityScale.toLargeScale(marginLeft) - cellSpacing;

            int scrollX = (int) (padding * targetZoom);

            this.editor.scrollHorizontallyTo(scrollX);
        }
    }
}
