/*
 * Runs a slide-to-slide transition in stages. prepare(from, to) picks a SlideTransition according
 * to TransitionConfig.mode, captureFrom and captureTo render both slides into bitmaps of the given
 * bounds and build the Transition animator, and FrameDelayRunnable tasks step it until it ends.
 * reset then shows the current slide. captureTo needs fromBitmap, because it copies that bitmap
 * into slideImage before the animator starts. drawImage paints whatever slideImage holds: a
 * mid-transition frame or the saved page image set by gotoSlide. A failure while capturing or
 * stepping frames goes through reset.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class SlideTransitionRenderer {
    private Transition animator;
    private SlideBitmap slideImage;
    private Bitmap fromBitmap;

    private Bitmap toBitmap;
    private SlideTransition transitionEffect;
    private int fromIndex;
    private int toIndex;
    private boolean fromReady;
    private boolean toReady;
    /**
     * This is set when prepare started the effect's slide animation for a backward move; reset
     * then calls startAnimation again and clears it.
     */
    private boolean needsReverse;
    private SlideView slideView;
    private Presentation presentation;

    public SlideTransitionRenderer(SlideView slideView, Context context) {
        this.needsReverse = false;
        this.slideView = slideView;
        // The context must be a Presentation, or the cast throws.
        this.presentation = (Presentation) context;
    }

    /**
     * Switches to the current slide with autoPlay off, turns the effect that prepare turned round
     * for a step back the right way again (Slide.startAnimation), and clears both captures.
     */
    private void reset() {
        if (this.animator != null) {
            this.animator.release();
        }

        this.presentation.getEditorContext().setSlideChangeEnabled(false);
        gotoSlide(this.presentation.getEditorContext().getCurrentSlideIndex());
        if (this.needsReverse) {
            this.needsReverse = false;
            this.transitionEffect.getSlide().startAnimation();
        }
        this.transitionEffect = null;
        this.fromReady = false;
        this.toReady = false;
        // Cleared last, once the slide has been switched.
        this.animator = null;
    }

    /**
     * Returns false whenever autoPlay is off, and true for every mode other than 1. In mode 1 a
     * backward move looks at the slide being left and a forward move at the slide being entered.
     * For example, 5 to 3 is true if slide 5 has an effect, 3 to 5 is true if slide 5 has one, and
     * equal indices give false.
     */
    public static boolean needsTransition(int fromIndex, int toIndex) {
        if (!PresentationSettings.autoPlay) {
            return false;
        }
        if (TransitionConfig.mode != 1) {
            return true;
        }
        if (fromIndex <= toIndex || SlideManager.getSlideInfo(fromIndex).effect == null) {
            return fromIndex < toIndex && SlideManager.getSlideInfo(toIndex).effect != null;
        } else {
            return true;
        }
    }

    private void gotoSlide(int slideIndex) {
        // autoPlay is off while the slide changes, so a needsTransition check made during
        // setCurrentSlide returns false; it is switched back on afterwards.
        PresentationSettings.autoPlay = false;
        this.presentation.getEditorContext().setCurrentSlide(slideIndex);
        // The slide's saved page image is what shows once the transition is over.
        setSlideImage(BitmapFileUtils.loadPageBitmap(slideIndex));
        this.slideView.postInvalidate();
        PresentationSettings.autoPlay = true;
    }

    public final void release() {
        if (this.animator != null) {
            this.animator.release();
        }
    }

    public final void advanceFrame() {
        if (this.animator != null) {
            // This only resets the animator's timing and asks for a redraw; the frame itself is
            // stepped in FrameDelayRunnable.
            this.animator.resetTiming();
            this.slideView.postInvalidate();
        }
    }

    public final Transition getAnimator() {
        return this.animator;
    }

    public final SlideTransition getEffect() {
        return this.transitionEffect;
    }

    /** A transition runs from the moment it has an animator until reset or stop drops it. */
    public final boolean isRunning() {
        return this.animator != null;
    }

    /**
     * Ends the running transition where it is. Unlike reset, no slide is switched to, since the
     * caller is already moving to another slide.
     */
    public final void stop() {
        if (this.animator != null) {
            this.animator.release();
        }
        this.animator = null;
        this.transitionEffect = null;
        // needsReverse is cleared without calling startAnimation again, unlike reset.
        this.needsReverse = false;
        this.fromReady = false;
        this.toReady = false;
    }

    /**
     * Prepares a change to the current slide with no transition: any pending effect and both
     * captures are dropped, so the slide image just set is drawn as it is.
     */
    public final void prepare() {
        stop();
        this.fromIndex = this.presentation.getEditorContext().getCurrentSlideIndex();
        this.toIndex = this.fromIndex;
        this.slideView.postInvalidate();
    }

    /** The text direction of the shape being edited, read from the layout shell. */
    public final Orientation getTextDirection() {
        return this.slideView.getLayoutShell().getTextAlignment();
    }

    /** Draws the given view rect of the slide, zoomed by scale, into device (the magnifier's). */
    public final void renderRegion(CanvasOutputDevice device, FloatRect rect, float scale) {
        this.slideView.getLayoutShell().drawSelection(device, rect, scale);
    }

    /**
     * In mode 1 the effect comes from the slide being left when moving back and from the slide
     * being entered otherwise, matching needsTransition; the chosen slide's effect is
     * dereferenced, so callers check needsTransition first. Modes 2 to 5 use a fixed effect from
     * TransitionConfig, and any other mode leaves transitionEffect unchanged.
     */
    public final void prepare(int fromIndex, int toIndex) {
        SlideInfo fromInfo = SlideManager.getSlideInfo(fromIndex);
        SlideInfo toInfo = SlideManager.getSlideInfo(toIndex);
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        switch (TransitionConfig.mode) {
            case 1:
                Slide effect;
                TransitionSpeed speed;
                if (toIndex < fromIndex) {
                    effect = fromInfo.effect.getSlide();
                    speed = fromInfo.effect.getSpeed();
                } else {
                    effect = toInfo.effect.getSlide();
                    speed = toInfo.effect.getSpeed();
                }
                // An effect type that TransitionUtils rejects, or a SkippableEffect marked
                // skipped, ends the change at once: the current slide is shown with no transition
                // and no effect is stored.
                if (!TransitionUtils.isValid(effect.getEffectType())) {
                    gotoSlide(this.presentation.getEditorContext().getCurrentSlideIndex());
                    return;
                }
                if ((effect instanceof SkippableEffect) && ((SkippableEffect) effect).skipped) {
                    gotoSlide(this.presentation.getEditorContext().getCurrentSlideIndex());
                    return;
                }
                this.transitionEffect = new SlideTransition(effect, speed);
                // Moving back starts the effect's slide animation and sets needsReverse, so reset
                // turns the effect's slide back again.
                if (toIndex < fromIndex && 1 == TransitionConfig.mode) {
                    this.transitionEffect.getSlide().startAnimation();
                    this.needsReverse = true;
                    break;
                }
                break;
            case 2:
                this.transitionEffect = TransitionConfig.createFadeTransition();
                break;
            case 3:
                this.transitionEffect = TransitionConfig.createPushTransition();
                break;
            case 4:
                this.transitionEffect = TransitionConfig.createWipeTransition();
                break;
            case 5:
                this.transitionEffect = TransitionConfig.createZoomTransition();
                break;
            default:
                break;
        }
        this.slideView.postInvalidate();
    }

    public final void setSlideImage(SlideBitmap bitmap) {
        // The previous image is recycled before being replaced, so a SlideBitmap passed in here is
        // owned and later recycled by this renderer.
        if (this.slideImage != null) {
            this.slideImage.recycleBitmap();
        }
        this.slideImage = null;
        this.slideImage = bitmap;
    }

    public final void drawImage(Canvas canvas) {
        if (this.slideImage != null && this.slideImage.getBitmap() != null) {
            Bitmap bitmap = this.slideImage.getBitmap();
            SlideLayoutShell layoutShell = this.slideView.getLayoutShell();
            // The view bounds' bottom-right corner is mapped to a grid point, and offsetY is the
            // slide height minus that point's y in pixels. The page image is stretched over the
            // slide width and that height; for example, height 810 with y at 10 pixels gives 800,
            // or 801 in portrait.
            GridPoint point = layoutShell.getRenderer().toGridPoint(new FloatPoint(layoutShell.getViewBounds().getRight(), layoutShell.getViewBounds().getBottom()));
            float offsetY = layoutShell.getShape().getHeight() - UnitConverter.emuToPixelY(point.getY());
            if (this.slideView.getPresentation().isPortrait()) {
                offsetY += 1.0f;
            }
            layoutShell.getCanvas().drawImageRect(ImageFactoryRegistry.wrapBitmap(bitmap), 0.0f, 0.0f, layoutShell.getShape().getWidth(), offsetY, 0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            if (layoutShell != null && layoutShell.getBuffer() != null && layoutShell.getBuffer().getBitmap() != null) {
                // drawBitmap takes the source rectangle first, so the whole buffer (dst) is scaled
                // into a rectangle the size of the display (src).
                Rect src = new Rect(0, 0, this.slideView.getResources().getDisplayMetrics().widthPixels, this.slideView.getResources().getDisplayMetrics().heightPixels);
                Rect dst = new Rect();
                dst.left = 0;
                dst.top = 0;
                dst.right = layoutShell.getBuffer().getBitmap().getWidth();
                dst.bottom = layoutShell.getBuffer().getBitmap().getHeight();
                canvas.drawBitmap(layoutShell.getBuffer().getBitmap(), dst, src, new Paint());
            }
        }
    }

    /**
     * Captures once per transition. After a success, fromReady makes later calls skip the work and
     * return false, so true comes back only from the call that captured. reset clears fromReady
     * again.
     */
    public final boolean captureFrom(Rect bounds) {
        boolean captured = false;
        if (!this.fromReady) {
            try {
                if (this.fromIndex >= 0) {
                    // A locked from slide is copied from the screen (the bounds region of the
                    // layout shell's buffer) instead of from its saved page image.
                    if (SlideManager.getSlideInfo(this.fromIndex).locked) {
                        this.fromBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565);
                        new Canvas(this.fromBitmap).drawBitmap(this.slideView.getLayoutShell().getBuffer().getBitmap(), bounds, new Rect(0, 0, bounds.width(), bounds.height()), new Paint());
                    } else {
                        SlideBitmap imgWrapper = BitmapFileUtils.loadPageBitmap(this.fromIndex);
                        if (imgWrapper.getBitmap() != null) {
                            this.fromBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565);
                            Canvas slideCanvas = new Canvas(this.fromBitmap);
                            slideCanvas.drawBitmap(imgWrapper.getBitmap(), new Rect(0, 0, imgWrapper.getBitmap().getWidth(), imgWrapper.getBitmap().getHeight()), new Rect(0, 0, bounds.width(), bounds.height()), null);
                            // The loaded page image is recycled once copied, since only the scaled
                            // copy is kept.
                            imgWrapper.recycleBitmap();
                        } else {
                            this.fromBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565);
                        }
                    }
                } else {
                    // A negative fromIndex yields a blank bitmap of the bounds' size.
                    this.fromBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565);
                }
                this.fromReady = true;
                captured = this.fromReady;
            } catch (Throwable th) {
                th.printStackTrace();
                // reset clears fromReady, so the method returns false after a failure.
                reset();
                captured = this.fromReady;
            }
        }
        return captured;
    }

    /**
     * Expects prepare's effect and captureFrom's bitmap. Without fromBitmap, the copy into
     * slideImage fails, the catch runs reset, and false is returned.
     */
    public final boolean captureTo(Rect bounds) {
        boolean captured = false;
        if (!this.toReady) {
            try {
                if (SlideManager.getSlideInfo(this.toIndex).locked) {
                    // For a locked slide, the layout shell renders the target slide again, the
                    // result is scaled to bounds with filtering, and the unscaled render is
                    // recycled.
                    Bitmap bitmap = this.slideView.getLayoutShell().createAnimBitmap(this.toIndex);
                    this.toBitmap = Bitmap.createScaledBitmap(bitmap, bounds.width(), bounds.height(), true);
                    bitmap.recycle();
                } else {
                    SlideBitmap imgWrapper = BitmapFileUtils.loadPageBitmap(this.toIndex);
                    if (imgWrapper.getBitmap() != null) {
                        this.toBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565);
                        Canvas slideCanvas = new Canvas(this.toBitmap);
                        slideCanvas.drawBitmap(imgWrapper.getBitmap(), new Rect(0, 0, imgWrapper.getBitmap().getWidth(), imgWrapper.getBitmap().getHeight()), new Rect(0, 0, bounds.width(), bounds.height()), null);
                        imgWrapper.recycleBitmap();
                    } else {
                        this.toBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565);
                    }
                }
                // slideImage becomes the frame the animator draws into. It starts as a copy of the
                // from slide, so the first frame shows the old slide.
                setSlideImage(SlideBitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565));
                this.slideImage.setWidth(bounds.width());
                this.slideImage.setHeight(bounds.height());
                new Canvas(this.slideImage.getBitmap()).drawBitmap(this.fromBitmap, 0.0f, 0.0f, null);
                // The animator receives both captures and slideImage's bitmap as its output; once
                // it exists, isRunning reports true.
                this.animator = TransitionUtils.createTransition(this.transitionEffect, this.fromBitmap, this.toBitmap, this.slideImage.getBitmap());
                this.toReady = true;
                captured = this.toReady;
            } catch (Throwable th) {
                th.printStackTrace();
                reset();
                captured = this.toReady;
            }
        }
        return captured;
    }

    public final Runnable createFrameTask(long currentTime) {
        return new FrameDelayRunnable(currentTime);
    }

    private final class FrameDelayRunnable implements Runnable {
        private long startTime;

        public FrameDelayRunnable(long currentTime) {
            this.startTime = currentTime;
        }

        @Override
        public final void run() {
            try {
                // Sleeps for whatever remains of the frame delay. For example, a 40 ms delay with
                // startTime 1010 and the animator's current time 1000 sleeps 40 - 10 = 30 ms, and
                // no sleep happens once 40 ms or more have passed.
                long delay = SlideTransitionRenderer.this.animator.getFrameDelay() - (this.startTime - SlideTransitionRenderer.this.animator.getCurrentTime());
                if (delay > 0) {
                    SystemClock.sleep(delay);
                }
                // A false return ends the transition: reset releases the animator and shows the
                // current slide's saved page image.
                if (SlideTransitionRenderer.this.animator.advanceFrame(System.currentTimeMillis())) {
                    // View.invalidate, unlike postInvalidate, must be called on the UI thread.
                    SlideTransitionRenderer.this.slideView.invalidate();
                } else {
                    SlideTransitionRenderer.this.reset();
                }
            } catch (Throwable th) {
                th.printStackTrace();
                SlideTransitionRenderer.this.reset();
            }
        }
    }
}
