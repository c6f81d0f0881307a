/*
 * Plays a zoom transition between a gallery item's thumbnail and the full-width reader view, but
 * only when the launching intent carries a true FLAG_ANIM extra. On entry the content is hidden
 * and the thumbnail is painted on the top view. The top view is then scaled up from the item's
 * rect, and a queue of posted steps lays it out at full width, reveals the content, hides the top
 * view and recycles the bitmap. On exit the order is reversed: the top view is laid out at full
 * width over the content, shrunk back to the item rect, and the caller's runnable then runs. Both
 * zoom helpers derive their scale from screen width divided by the item rect's width.
 */
package cn.norvavio.moffice.pdf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.AnimBackgroundLayout;
import cn.norvavio.moffice.documentmanager.history.GalleryTopView;
import cn.norvavio.moffice.documentmanager.history.ZoomHelper;

import unnamed.BitmapUtils;
import unnamed.RecyclableBitmap;
import unnamed.InputHelper;

public class GalleryAnimator {
    static final String TAG = GalleryAnimator.class.getSimpleName();

    private Activity hostActivity;

    View contentView;

    GalleryTopView galleryTopView;

    private String filePath;

    /**
     * Filled by loadBitmapBackground on both the enter and exit paths; the enter path recycles it
     * only after the zoom has finished.
     */
    RecyclableBitmap cachedBitmap = null;

    public GalleryAnimator(Activity activity, String filePath, View contentView) {
        this.hostActivity = activity;
        this.filePath = filePath;
        this.contentView = contentView;
        // Only the background layout depends on the flag; the top view is looked up either way
        // because both start methods use it.
        if (isAnimationRequested()) {
            AnimBackgroundLayout animationBackgroundView = (AnimBackgroundLayout) this.hostActivity
                    .findViewById(R.id.moffice_gallery);
            animationBackgroundView.setActivity(this.hostActivity);
            animationBackgroundView.setFilePath(OfficeApp.getInstance().getFilePath(this.hostActivity));
        }
        galleryTopView = (GalleryTopView) this.hostActivity.findViewById(R.id.moffice_gallery_top);
    }

    /**
     * Re-read from the intent on every call; gives false when there is no extras bundle or when
     * the key is absent, since getBoolean defaults to false.
     */
    private boolean isAnimationRequested() {
        Bundle ext = hostActivity.getIntent().getExtras();
        if (ext != null) {
            return ext.getBoolean("FLAG_ANIM");
        }
        return false;
    }

    private void loadBitmapBackground() {
        cachedBitmap = OfficeApp.getThumbnail(filePath);
        galleryTopView.setBackgroundDrawable(new BitmapDrawable(cachedBitmap.getBitmap()));
    }

    private float getTopSpace() {
        // The dimension comes back as a float in pixels; callers truncate it to int before passing
        // it to the helpers.
        return hostActivity.getResources().getDimension(R.dimen.pdfreader_gallery_optbar_height);
    }

    public final void startEnterAnimation() {

        // Without animation the content is shown at once and no thumbnail is loaded.
        if (!isAnimationRequested()) {
            contentView.setVisibility(View.VISIBLE);
            return;
        }

        // The content stays hidden until the zoom ends, so the scaling thumbnail is the only thing
        // visible.
        contentView.setVisibility(View.GONE);

        loadBitmapBackground();

        final Runnable showContent = new Runnable() {
            @Override
            public void run() {
                contentView.setVisibility(View.VISIBLE);
            }
        };

        final Rect rect2 = OfficeApp.getItemRect(hostActivity, filePath);

        final float topSpace = getTopSpace();
        // Posting defers the animation setup to the view's message queue, after the current call
        // returns.
        galleryTopView.post(new Runnable() {
            @Override
            public void run() {
                if (zoomInHelper != null) {
                    galleryTopView.setOnGalleryTopAnimationListener(new GalleryTopView.AnimationListener() {
                        public final void onAnimationStart() {
                        }

                        // Posted steps run in queue order: the view is first fixed at its
                        // full-width layout so it keeps the zoomed size without the animation,
                        // then the content is shown, then the top view is hidden, and only then is
                        // the bitmap recycled, so it is no longer drawn once recycled.
                        public final void onAnimationEnd() {
                            galleryTopView.clearAnimation();
                            galleryTopView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (zoomInHelper != null) {
                                        Rect layout = zoomInHelper
                                                .computeRect(rect2, (int) topSpace);
                                        galleryTopView.layout(layout.left, layout.top,
                                                layout.right, layout.bottom);
                                    }
                                }
                            });
                            galleryTopView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (showContent != null) {
                                        showContent.run();
                                    }
                                }
                            });
                            galleryTopView.post(new Runnable() {
                                @Override
                                public void run() {
                                    galleryTopView.setVisibility(View.INVISIBLE);
                                }
                            });
                            galleryTopView.post(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapUtils.recycleBitmap(cachedBitmap);
                                }
                            });
                        }
                    });
                    galleryTopView.startAnimation(zoomInHelper
                            .createAnimation(rect2, (int) topSpace));
                }
            }
        });
    }

    public final void startExitAnimation(final Runnable runnable) {
        // Without animation the caller's runnable runs synchronously, before this method returns.
        if (!isAnimationRequested()) {
            runnable.run();
            return;
        }

        if (zoomOutHelper != null) {
            // The posts below run in order: hide the top view, place it at the full-width rect,
            // show it, hide the content, and finally start the shrink.
            galleryTopView.post(new Runnable() {
                @Override
                public void run() {
                    galleryTopView.setVisibility(View.INVISIBLE);
                }
            });
            loadBitmapBackground();
            final float topSpace = getTopSpace();

            Rect rect = OfficeApp.getItemRect(hostActivity, filePath);
            final Rect galleryRect = rect;

            galleryTopView.setOnGalleryTopAnimationListener(new GalleryTopView.AnimationListener() {

                @Override
                public void onAnimationStart() {
                }

                public final void onAnimationEnd() {
                    galleryTopView.post(new Runnable() {
                        @Override
                        public void run() {
                            galleryTopView.layout(galleryRect.left, galleryRect.top,
                                    galleryRect.right, galleryRect.bottom);
                        }
                    });
                    // A zero delay still queues the runnable behind the layout post above, so the
                    // view is already at the item rect when the caller's code runs.
                    galleryTopView.postDelayed(runnable, 0);
                }
            });
            galleryTopView.post(new Runnable() {
                @Override
                public void run() {
                    Rect layout = zoomOutHelper.computeRect(galleryRect, (int) topSpace);
                    galleryTopView.layout(layout.left, layout.top, layout.right, layout.bottom);
                }
            });
            galleryTopView.post(new Runnable() {
                @Override
                public void run() {
                    galleryTopView.setVisibility(View.VISIBLE);
                }
            });
            galleryTopView.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setVisibility(View.GONE);
                }
            });
            // Created now but started from the queue, after the view has been laid out and made
            // visible.
            final ScaleAnimation animation = zoomOutHelper.createAnimation(galleryRect,
                    (int) topSpace);
            galleryTopView.post(new Runnable() {
                @Override
                public void run() {
                    galleryTopView.startAnimation(animation);
                }
            });
        }
    }

    // Scales the selected gallery rect up to the full screen width.
    ZoomHelper zoomInHelper = new ZoomHelper() {

        @Override
        public final Rect computeRect(Rect rect, int topSpace) {

            // Example: with a screen width of 1080, a 270x360 rect with top 500 and topSpace 100,
            // scale is 4 and the result is (0, 100, 1080, 1540): full width, scaled height, pushed
            // below the top space.
            final float scale = (float) InputHelper.getScreenWidth(hostActivity)
                    / rect.width();
            int right = (int) (scale * rect.width()) + 0;
            int bottom = (int) (scale * rect.height()) + topSpace;
            return new Rect(0, topSpace, right, bottom);
        }

        @Override
        public final ScaleAnimation createAnimation(Rect rect, int topSpace) {

            final float scale = (float) InputHelper.getScreenWidth(hostActivity)
                    / rect.width();
            float topOffset = rect.top - topSpace;
            // pivotY is a fraction of the view height (type 1 is relative to self). It is chosen
            // so the top edge moves from rect.top to topSpace. With the numbers above: 400 / 3 /
            // 360 ≈ 0.370, so the pivot sits 133.3 px down, and scaling by 4 moves the top by
            // 133.3 × (1 − 4) = −400, from 500 to 100.
            float pivotY = topOffset / (scale - 1) / rect.height();

            // The X pivot at 0.5 keeps the centre fixed horizontally, so a horizontally centred
            // item fills the screen width.
            final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scale, 1.0f, scale, 1,
                    0.5f, 1, pivotY);
            scaleAnimation.setDuration(200);
            return scaleAnimation;
        }

    };

    // Scales the full-width view back down to the selected gallery rect.
    ZoomHelper zoomOutHelper = new ZoomHelper() {

        @Override
        public final Rect computeRect(Rect rect, int topSpace) {

            final float scale = (float) InputHelper.getScreenWidth(hostActivity)
                    / rect.width();

            // Same arithmetic as the zoom-in rect. It gives the full-width layout the view takes
            // just before it shrinks.
            int right = (int) (rect.width() * scale) + 0;
            int bottom = (int) (rect.height() * scale) + topSpace;

            return new Rect(0, topSpace, right, bottom);
        }

        @Override
        public final ScaleAnimation createAnimation(Rect rect, int topSpace) {
            final float scale = (float) InputHelper.getScreenWidth(hostActivity)
                    / rect.width();

            float topOffset = rect.top - topSpace;
            // The pivot formula matches zoom-in, so shrinking reverses it. With the example, the
            // view at top 100 and height 1440 has its pivot at 0.370 × 1440 ≈ 533.3 px down.
            // Scaling by 1/4 moves the top to 100 + 533.3 × (1 − 1/4) = 500, back on rect.top.
            float pivotY = topOffset / (scale - 1) / rect.height();
            // The 1/scale factors end the animation at the item's original size, matching the
            // layout set on animation end.
            final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1 / scale, 1.0f,
                    1 / scale, 1, 0.5f, 1, pivotY);
            scaleAnimation.setDuration(200);
            return scaleAnimation;
        }

    };

}
