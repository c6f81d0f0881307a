/*
 * Shows a full-screen tutorial of image pages that the user swipes through, with a row of dots
 * marking the current page. Pages, their dots and the slide animations are set up at construction.
 * Touch events turn horizontal swipes into page changes. To limit memory, only a few page bitmaps
 * are decoded at a time: the current page, the one just left and the target. The back key is
 * swallowed, and swiping forward past the last page closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import cn.norvavio.moffice_eng.R;

import java.util.ArrayList;

public final class TutorialDialog extends Dialog implements Animation.AnimationListener {
    /**
     * Counts the slide animations now running; onAnimationStart and onAnimationEnd keep it, and
     * swipes are ignored while it is above zero.
     */
    private int animatingCount = 0;
    private int currentIndex;
    private Drawable checkPointDrawable;
    private Drawable checkPointHiDrawable;
    private ViewFlipper flipper;
    private ArrayList<TutorialPage> pages = new ArrayList();
    /**
     * The page shown before the current one. Its bitmap is freed on the next move unless that move
     * goes back to it.
     */
    private int previousIndex;
    private long startTime;
    private boolean touchCancelled;
    private PointF touchDownPoint = new PointF();
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;

    static final class TutorialPage {
        ImageView checkPointView;
        int resId;
        ImageView pageView;
        /**
         * Null until loadPage decodes it, and set back to null after the bitmap is recycled.
         */
        Bitmap pageBitmap;

        private TutorialPage() {
        }
    }

    public TutorialDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen_StatusBar);
        setupViews();
    }

    private void setupViews() {
        StringResourceResolver ssLoader = AppEnvironment.getLoaderW();
        int[] resIds = new int[]{ssLoader.getStyleId("ksofa_tutorial_01"), ssLoader.getStyleId("ksofa_tutorial_02"), ssLoader.getStyleId("ksofa_tutorial_03"), ssLoader.getStyleId("ksofa_tutorial_04"), ssLoader.getStyleId("ksofa_tutorial_05")};
        if (FeatureChecker.getInstance().isJpMyTCom()) {
            // This build shows four pages instead of five.
            resIds = new int[]{ssLoader.getStyleId("ksofa_tutorial_01"), ssLoader.getStyleId("ksofa_tutorial_02"), ssLoader.getStyleId("ksofa_tutorial_03"), ssLoader.getStyleId("ksofa_tutorial_04")};
        }
        if (resIds.length <= 0) {
            dismiss();
            return;
        }
        int count = resIds.length;
        this.slideLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
        this.slideLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        this.slideRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
        this.slideRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);
        this.slideLeftIn.setAnimationListener(this);
        this.slideLeftOut.setAnimationListener(this);
        this.slideRightIn.setAnimationListener(this);
        this.slideRightOut.setAnimationListener(this);
        Resources rsc = getContext().getResources();
        this.checkPointDrawable = rsc.getDrawable(ssLoader.getStyleId("ksofa_check_point"));
        this.checkPointHiDrawable = rsc.getDrawable(ssLoader.getStyleId("ksofa_check_point_hi"));
        setContentView(R.layout.public_tutorial_layout);
        // Every page gets an ImageView and a dot now, but its bitmap is decoded only when loadPage
        // is called.
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            ImageView checkPointView = new ImageView(getContext());
            checkPointView.setImageDrawable(this.checkPointDrawable);
            TutorialPage tutorialPage = new TutorialPage();
            tutorialPage.pageView = imageView;
            tutorialPage.resId = resIds[i];
            tutorialPage.checkPointView = checkPointView;
            this.pages.add(tutorialPage);
        }
        this.flipper = (ViewFlipper) findViewById(R.id.tutorial_flipper);
        loadPage(0);
        // Only page 0 is added to the flipper at first; later swipes rebuild its children each
        // time.
        this.flipper.addView(this.pages.get(0).pageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.pages.get(0).checkPointView.setImageDrawable(this.checkPointHiDrawable);
        LinearLayout checkAnchor = (LinearLayout) findViewById(R.id.tutorial_check_anchor);
        for (int i2 = 0; i2 < count; i2++) {
            // Each dot is 20 by 20 pixels with 10 pixels on each side.
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(20, 20);
            param2.setMargins(10, 0, 10, 0);
            checkAnchor.addView(this.pages.get(i2).checkPointView, param2);
        }
    }

    private void loadPage(int index) {
        TutorialPage tutorialPage = this.pages.get(index);
        // Decoding only when the bitmap is null makes repeated calls cheap, and they do not
        // replace a bitmap that is still shown.
        if (tutorialPage.pageBitmap == null) {
            tutorialPage.pageBitmap = BitmapFactory.decodeResource(getContext().getResources(), tutorialPage.resId);
            tutorialPage.pageView.setImageBitmap(tutorialPage.pageBitmap);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.animatingCount--;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.animatingCount++;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on both down and up, so the tutorial can only be left by
        // swiping past the last page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean fling = false;
        boolean toRight = true;
        // Masking the action makes pointer indexes in multi-touch events not change which case
        // runs.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.touchCancelled = false;
                this.touchDownPoint.set(event.getX(), event.getY());
                this.startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A swipe counts only if the gesture was not cancelled and no slide animation is
                // still running.
                if (!this.touchCancelled && this.animatingCount <= 0) {
                    // Positive when the finger moved left, which moves forward to the next page.
                    float mDistance = this.touchDownPoint.x - event.getX();
                    long dt = System.currentTimeMillis() - this.startTime;
                    float abs = Math.abs(mDistance);
                    // A move of more than 50 pixels is a fling. A shorter move is a fling if its
                    // speed in pixels per millisecond exceeds 400; for example, 30 pixels in 1 ms
                    // is not enough.
                    if (abs > 50.0f) {
                        fling = true;
                    } else if (abs / ((float) dt) > 400.0f) {
                        fling = true;
                    }
                    // The swipe distance counts in whole pixels; below one pixel it is no swipe
                    int distance = fling ? (int) mDistance : 0;
                    if (distance != 0) {
                        boolean toLeft;
                        if (distance >= 0) {
                            toLeft = false;
                        } else {
                            toLeft = true;
                        }
                        // Backward swipes on the first page do nothing. Forward swipes on the last
                        // page fall to the else branch and close the dialog.
                        if (!toLeft || this.currentIndex > 0) {
                            if (toLeft || this.currentIndex < this.pages.size() - 1) {
                                if (toLeft) {
                                    toRight = false;
                                }
                                int prevPrevIndex = this.previousIndex;
                                int prevIndex = this.currentIndex;
                                int nextIndex = toRight ? this.currentIndex + 1 : this.currentIndex - 1;
                                this.flipper.removeAllViews();
                                // Example: moving 1 to 2 after 0 to 1 frees page 0 and decodes
                                // page 2. Going back 2 to 1 skips this, because page 1 is the page
                                // left last and is still decoded. On the very first move all
                                // indexes start at 0, so nothing is freed.
                                if (prevPrevIndex != nextIndex) {
                                    if (prevPrevIndex != prevIndex) {
                                        TutorialPage prevPrevPage = this.pages.get(prevPrevIndex);
                                        if (prevPrevPage.pageBitmap != null) {
                                            prevPrevPage.pageView.setImageBitmap(null);
                                            prevPrevPage.pageBitmap.recycle();
                                            prevPrevPage.pageBitmap = null;
                                            // Asks for a collection right after recycling, to
                                            // return the large page bitmap's memory sooner.
                                            System.gc();
                                        }
                                    }
                                    loadPage(nextIndex);
                                }
                                TutorialPage prevPage = this.pages.get(prevIndex);
                                TutorialPage nextPage = this.pages.get(nextIndex);
                                // The flipper holds only the old and the new page, in that order,
                                // so showNext() below always slides from old to new.
                                this.flipper.addView(prevPage.pageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                this.flipper.addView(nextPage.pageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                prevPage.checkPointView.setImageDrawable(this.checkPointDrawable);
                                nextPage.checkPointView.setImageDrawable(this.checkPointHiDrawable);
                                this.previousIndex = prevIndex;
                                this.currentIndex = nextIndex;
                                if (toRight) {
                                    // Forward moves use the left-push animations and backward
                                    // moves the right-push ones, so the slide direction follows
                                    // the finger.
                                    this.flipper.setInAnimation(this.slideLeftIn);
                                    this.flipper.setOutAnimation(this.slideLeftOut);
                                } else {
                                    this.flipper.setInAnimation(this.slideRightIn);
                                    this.flipper.setOutAnimation(this.slideRightOut);
                                }
                                this.flipper.showNext();
                            } else {
                                dismiss();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.touchCancelled = true;
                break;
        }
        // Every touch event is reported as handled, including those that do not change the page.
        return true;
    }
}
