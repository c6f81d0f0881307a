/*
 * Shows a screen-sized bitmap that the slide is rendered into, and turns touches into actions
 * according to the presentation's view mode. The presentation and page viewport must be set
 * through their setters before touches do anything, and the roll-back helper is optional. The
 * scale detector sees each event first. While pageView.isZooming is set, the gesture detector is
 * skipped, so fingers that are pinching are not also read as a drag or a swipe. In the editing
 * modes, each final lift that does not end during a pinch calls rollBack.
 */
package jp.velberia.officekdrive.presentation.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import jp.velberia.officekdrive.presentation.EditSession;
import jp.velberia.officekdrive.presentation.Presentation;
import jp.velberia.officekdrive.presentation.RollBackHelper;
import jp.velberia.officekdrive.presentation.ViewMode;

import unnamed.FloatPoint;
import unnamed.HitResult;
import unnamed.PageViewport;

/**
 * Shows the slide, drawn by the presentation's page view into a bitmap the size of the screen, and
 * turns touches into its work. Playing, a tap or a swipe to the left goes to the next slide, a
 * swipe to the right to the one before. Editing, a tap selects the shape under it, a double tap
 * opens its text in the text editor, a drag scrolls, a pinch zooms; when the finger lifts the
 * slide springs back into its bounds.
 */
public class ImpressView extends View {
    /**
     * These three are null until their setters are called after construction.
     */
    private Presentation presentation;
    private PageViewport pageView;
    private RollBackHelper rollBack;
    /**
     * Created on first use by getBitmap; onDraw skips it while it is null or recycled.
     */
    private Bitmap bitmap;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ImpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes GestureDetector deliver the scrolls, flings and taps
                // that follow.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes, so a double tap never also
                // counts as a single tap.
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleTapAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging pans only in the editing modes; distances are the previous position
                // minus the current one and are passed on unchanged.
                if (presentation.getViewMode() != ViewMode.DISPLAY) {
                    presentation.panBy(distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The horizontal speed must exceed the vertical one. For example, velocityX -1200
                // with velocityY 300 goes to the next slide, while velocityX 300 with velocityY
                // -1200 does nothing.
                if (presentation.getViewMode() == ViewMode.DISPLAY && Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX < 0) {
                        presentation.nextSlide();
                    } else {
                        presentation.prevSlide();
                    }
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning false in DISPLAY mode makes the detector ignore the rest of the pinch
                // and leaves isZooming false, so the gesture detector keeps receiving events.
                pageView.isZooming = presentation.getViewMode() != ViewMode.DISPLAY;
                return pageView.isZooming;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event; for example, 1.05 enlarges by 5%
                // around the focus point.
                presentation.zoomAt(new FloatPoint(detector.getFocusX(), detector.getFocusY()), detector.getScaleFactor());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Cleared before onZoomIdle so that drags and lifts are handled again once the
                // pinch is over.
                pageView.isZooming = false;
                presentation.onZoomIdle();
            }
        });
    }

    public void setPresentation(Presentation presentation) {
        this.presentation = presentation;
    }

    public void setMidVp(PageViewport pageView) {
        this.pageView = pageView;
    }

    public void setRoolBack(RollBackHelper rollBack) {
        this.rollBack = rollBack;
    }

    /** The bitmap the slide is drawn into, as large as the screen. */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Sized to the full display in pixels, not to this view. At 4 bytes per pixel, a
            // 1080x1920 screen needs about 8.3 MB.
            bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /** A new bitmap for the screen's new size, after a turn of the device. */
    public void recreateBitmap() {
        // The old bitmap is freed before a new one is allocated, so both are never held at once.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // Allocates the replacement right away instead of waiting for the next getBitmap call.
        getBitmap();
    }

    public void onScaleChanged() {
        invalidate();
    }

    public void onLayoutUpdated() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            // Drawn unscaled at the origin; whatever lies beyond the view's bounds is clipped.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed but ignored until both collaborators are wired.
        if (presentation == null || pageView == null) {
            return true;
        }
        // Runs before the isZooming check so that a starting pinch can set the flag on the same
        // event.
        scaleDetector.onTouchEvent(event);
        if (!pageView.isZooming) {
            gestureDetector.onTouchEvent(event);
        }
        // Only the last finger's lift counts. The slide springs back into bounds after a drag in
        // the editing modes, but not while a pinch is still active.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !pageView.isZooming && rollBack != null
                && presentation.getViewMode() != ViewMode.DISPLAY) {
            rollBack.rollBack();
        }
        return true;
    }

    private void onTap(float x, float y) {
        if (presentation.getViewMode() == ViewMode.DISPLAY) {
            presentation.nextSlide();
        } else if (pageView.getNode() != null) {
            // The hit result is passed on as is, including null when no shape is under the point,
            // and the slide is then re-rendered to show the selection.
            pageView.getNode().setSelection(presentation.hitTest(new FloatPoint(x, y)));
            presentation.renderCurrent();
        }
    }

    private void onDoubleTapAt(float x, float y) {
        if (presentation.getViewMode() != ViewMode.DISPLAY && pageView.getNode() != null) {
            HitResult hit = presentation.hitTest(new FloatPoint(x, y));
            pageView.getNode().setSelection(hit);
            presentation.renderCurrent();
            // An edit session starts only when a shape was hit; the shape is identified by the
            // hit's index.
            if (hit != null) {
                EditSession.begin(presentation, Presentation.getDocumentEngine(), pageView, hit.getIndex());
            }
        }
    }
}
