/*
 * Animates a document thumbnail between its rectangle in a gallery and a full-screen-width view
 * below the title bar, but only when the launching intent carries a true "FLAG_ANIM" extra. The
 * enter path hides the content, shows the thumbnail on the top view, scales it up, then lays the
 * view out at full size, reveals the content and recycles the bitmap. The exit path does the
 * reverse: it lays the top view out at full size, hides the content, scales down, then lays the
 * view back onto the item rectangle before running the caller's callback. Both paths share the
 * cached thumbnail bitmap and the top view's message queue, whose posting order sets the order of
 * their steps.
 */
package cn.norvavio.moffice.pdf;

import cn.norvavio.moffice_eng.R;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.AnimBackgroundLayout;
import cn.norvavio.moffice.documentmanager.history.GalleryStrategy;
import cn.norvavio.moffice.documentmanager.history.GalleryTopView;
import cn.norvavio.moffice.documentmanager.history.GalleryTopView.GalleryAnimationListener;

import unnamed.RecyclableBitmap;
import unnamed.BitmapUtils;
import unnamed.InputHelper;

public class GalleryAnimController {
    static final String TAG = GalleryAnimController.class.getSimpleName();
    /**
     * Holds the thumbnail most recently loaded; the enter path recycles it once its animation
     * ends.
     */
    RecyclableBitmap cachedBitmap = null;
    private Activity activity;
    View contentView;
    private String filePath;
    /**
     * Scales from the gallery item's size up to screen width, keeping the view horizontally
     * centred.
     */
    GalleryStrategy expandStrategy = new GalleryStrategy() {
        @Override
        public ScaleAnimation getAnimation(final Rect galleryRect, final int top) {
            final float factor = InputHelper.getScreenWidth(activity) / (float)galleryRect.width();

            final float topSpace = (float)(galleryRect.top - top);
            // pivot chosen so the scaled view's top edge lands on the given top offset
            final float pivotY = topSpace/(factor - 1) / (float)galleryRect.height();
            String message = "topSpace:" + topSpace + " pivotY:" + pivotY;
            // Example: width 270 on a 1080 screen gives factor 4; with rect top 400, bar top 100
            // and height 200, pivotY is 300/3/200 = 0.5, so the pivot is at y 500 and the top edge
            // scales to 500 - 4*100 = 100.
            ScaleAnimation rt = new ScaleAnimation(1, factor, 1, factor, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, pivotY);
            rt.setDuration(200);
            return rt;
        }

        @Override
        public Rect getLayoutRect(final Rect rect, final int top) {
            final float scale = InputHelper.getScreenWidth(activity) / (float)rect.width();
            // Same example: bottom is 200*4 + 100 = 900, giving Rect(0, 100, 1080, 900); the float
            // products are truncated by the int casts.
            final int layoutHeight = (int)(rect.height() * scale) + top;
            final int layoutWidth = (int)(rect.width() * scale) + 0;
            String message = "layout view:0 " + top + " " + layoutWidth + " " + layoutHeight;
            return new Rect(0, top, layoutWidth, layoutHeight);
        }
    };
    GalleryStrategy shrinkStrategy = new GalleryStrategy() {
        @Override
        public ScaleAnimation getAnimation(final Rect rect, final int top) {
            final float factor = InputHelper.getScreenWidth(activity) / (float)rect.width();

            // Same pivot fraction as the expand case, applied to the full-size layout: pivot at
            // 100 + 0.5*800 = 500, and scaling by 1/4 puts the top edge at 500 - 400/4 = 400, the
            // gallery item's top.
            final float pivotY = (float)(rect.top - top)/(factor - 1) / (float)rect.height();
            ScaleAnimation rt = new ScaleAnimation(1, 1 / factor, 1, 1 / factor,Animation.RELATIVE_TO_SELF ,0.5f, Animation.RELATIVE_TO_SELF, pivotY);
            rt.setDuration(200);
            return rt;
        }

        @Override
        public Rect getLayoutRect(final Rect rect, final int top) {
            final float scale = InputHelper.getScreenWidth(activity) / (float)rect.width();
            final int layoutWidth = (int)(rect.width() * scale) + 0;
            final int layoutHeight = (int)(rect.height() * scale) + top;
            return new Rect(0, top, layoutWidth, layoutHeight);
        }

    };
    GalleryTopView topView;

    /**
     * Both findViewById lookups need the activity's content view to already contain bg_layout and
     * gallery_top.
     */
    public GalleryAnimController(Activity activity, String filePath, View gallery) {
        this.activity = activity;
        this.filePath = filePath;
        contentView = gallery;
        if (isAnimEnabled()) {
            AnimBackgroundLayout backgroundLayout = (AnimBackgroundLayout) this.activity
                    .findViewById(R.id.bg_layout);
            backgroundLayout.setActivity(this.activity);
            backgroundLayout.setFilePath(OfficeApp.getInstance().getFilePath(this.activity));
        }
        topView = (GalleryTopView) this.activity.findViewById(R.id.gallery_top);
    }
    /**
     * An intent with no extras, or without the flag, counts as disabled.
     */
    private boolean isAnimEnabled() {
        Bundle extras = activity.getIntent()
                .getExtras();
        if (extras != null) {
            return extras
                    .getBoolean("FLAG_ANIM");
        }
        return false;
    }

    /**
     * Overwrites cachedBitmap without recycling the previous one, and sets it as the top view's
     * background.
     */
    private void loadGalleryBitmap() {
        cachedBitmap = OfficeApp.getThumbnail(filePath);
        topView.setBackgroundDrawable(new BitmapDrawable(cachedBitmap.getBitmap()));
    }

    /**
     * getDimension returns pixels as a float; callers truncate it to int when passing it as the
     * top offset.
     */
    private float getTopBarHeight() {
        float topHeight = activity.getResources().getDimension(R.dimen.phone_public_titlebar_height);
        return topHeight;
    }

    /**
     * With animation disabled the content is simply made visible and the top view is not touched.
     */
    public void startEnterAnimation() {
        if (!isAnimEnabled()) {
            contentView.setVisibility(View.VISIBLE);
            return;
        }
        // Content stays hidden until the expand animation ends, so only the thumbnail is seen
        // while it grows.
        contentView.setVisibility(View.GONE);
        loadGalleryBitmap();
        final Runnable afterAnim = new Runnable() {
            @Override
            public void run() {
                contentView.setVisibility(View.VISIBLE);
            }
        };


        final Rect rect = OfficeApp.getItemRect(activity, filePath);
        String message = "gallerySelectecViewRect:" + rect.toShortString();
        final float topBarHeight = getTopBarHeight();
        // Deferred so the top view has been laid out before the animation starts.
        topView.post(new Runnable() {
            @Override
            public void run() {
                if (expandStrategy != null) {
                    topView.setOnGalleryTopAnimationListener(new GalleryAnimationListener() {

                        @Override
                        public void onAnimationEnd() {
                            // Clearing the finished transform first keeps it from being combined
                            // with the full-size layout applied next.
                            topView.clearAnimation();
                            // These four posts run in queue order: full-size layout, content
                            // shown, top view hidden, then bitmap recycled, so the bitmap is
                            // recycled only after the view drawing it is hidden.
                            topView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (expandStrategy != null) {
                                        Rect layoutRect = expandStrategy.getLayoutRect(rect, (int)topBarHeight);
                                        topView.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
                                    }
                                }
                            });
                            topView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (afterAnim != null) {
                                        afterAnim.run();
                                    }
                                }
                            });
                            topView.post(new Runnable() {
                                @Override
                                public void run() {
                                    topView.setVisibility(View.INVISIBLE);
                                }
                            });
                            topView.post(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapUtils.recycleBitmap(cachedBitmap);
                                }
                            });

                        }

                        @Override
                        public void onAnimationStart() {

                        }
                    });
                    // The listener is set before the animation starts so onAnimationEnd is not
                    // missed.
                    topView.startAnimation(expandStrategy.getAnimation(rect, (int)topBarHeight));
                }
            }
        });
    }

    /**
     * When animation is disabled, afterAnim runs synchronously on the calling thread; otherwise it
     * runs from the top view's queue after the shrink ends.
     */
    public void startExitAnimation(final Runnable afterAnim) {
        if (!isAnimEnabled()) {
            afterAnim.run();
            return;
        }
        if (shrinkStrategy != null) {
            // Hidden first so the thumbnail is not shown at its old position before the full-size
            // layout is applied.
            topView.post(new Runnable() {
                @Override
                public void run() {
                    topView.setVisibility(View.INVISIBLE);
                }
            });
            // Runs synchronously, so the new background is already set when the posted steps below
            // run.
            loadGalleryBitmap();
            final float topBarHeight = getTopBarHeight();
            final Rect rect = OfficeApp.getItemRect(activity, filePath);
            topView.setOnGalleryTopAnimationListener(new GalleryAnimationListener() {

                @Override
                public void onAnimationEnd() {
                    // Puts the view back onto the gallery item rectangle once the transform is
                    // gone.
                    topView.post(new Runnable() {
                        @Override
                        public void run() {
                            String message = "finish anim finish layout rect: "+ rect.toShortString();
                            topView.layout(rect.left, rect.top, rect.right, rect.bottom);
                        }
                    });
                    // A zero delay still queues afterAnim behind the layout step posted just
                    // above.
                    topView.postDelayed(afterAnim, 0);

                }

                @Override
                public void onAnimationStart() {

                }
            });
            // Queue order from here: full-size layout, top view made visible, content gone, then
            // the animation starts, so the shrinking view covers the content's place without a
            // gap.
            topView.post(new Runnable() {
                @Override
                public void run() {
                    Rect newRect = shrinkStrategy.getLayoutRect(rect, (int) topBarHeight);
                    String rectMessage = "galleryRect:"+rect.toShortString();
                    String layoutMessage = "finish anim start topSpace:" +topBarHeight + " layout:"+newRect.toShortString();
                    topView.layout(newRect.left, newRect.top, newRect.right, newRect.bottom);
                }
            });
            topView.post(new Runnable() {
                @Override
                public void run() {
                    topView.setVisibility(View.VISIBLE);
                }
            });
            topView.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setVisibility(View.GONE);
                }
            });
            // Built immediately, while the rect and bar height are known; only its start is
            // deferred.
            final ScaleAnimation anim = shrinkStrategy.getAnimation(rect, (int)topBarHeight);
            topView.post(new Runnable() {
                @Override
                public void run() {
                    topView.startAnimation(anim);
                }
            });
        }
    }

}
