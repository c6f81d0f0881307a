/*
 * Animates a thumbnail of the current file from a stored rect into its final place on tablets,
 * before the sheet views are shown. An Init_animation event inflates the ViewStub on its first
 * arrival and puts the file's thumbnail on animView as its background, releasing any earlier
 * bitmap. On tablets, onStart measures the header, reads the stored rect and scale from
 * OfficeApp.getViewState, and builds a ScaleAnimation through animFactory. It starts that
 * animation in a posted task, so animView must already exist from a handled Init_animation. When
 * the animation ends, posted tasks lay the view out at its final rect, post Grid_change events,
 * show the hidden views again and release the bitmap.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.anim.AnimBackgroudView;
import cn.norvavio.moffice.common.beans.AnimBackgroundLayout;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;

public final class ImageSlideController extends EmptyEventListener implements AutoDestroy.Destroyable, EvBaseViewerActivity.ViewerStartListener {
    AnimBackgroundLayout animLayout;
    Activity activity;
    /**
     * Bitmap drawn as animView's background. It is replaced on each Init_animation and released
     * after the animation ends; its recyclable flag decides whether recycle() is also called.
     */
    RecyclableBitmap cachedBitmap;
    /**
     * Start rect taken from the stored view state. The end handler reuses it to recompute the
     * final layout rect.
     */
    Rect animRect;
    AnimBackgroudView animView;
    ScaleAnimationFactory animFactory = new ScaleAnimationFactory() {
        // Builds a scale from the start rect to the rect computeRect returns. The pivot is chosen
        // so that scaling moves the old top-left corner onto the new one.
        @Override
        public final ScaleAnimation createScaleAnimation(Rect targetRect, int topOffset) {
            // Example: targetRect (20,100,120,150) with new rect (0,60,400,260) gives wScale 4 and
            // hScale 4. px is (0-20)/(100-400)=0.067, putting the pivot at x 26.67. Scaling by 4
            // about that point moves left 20 to 26.67+(20-26.67)*4=0.
            RectF oldRectF = new RectF(targetRect);
            RectF newRectF = new RectF(computeRect(targetRect, topOffset));
            float wScale = newRectF.width() / oldRectF.width();
            float hScale = newRectF.height() / oldRectF.height();
            float px = (newRectF.left - oldRectF.left) / (oldRectF.width() - newRectF.width());
            float py = (newRectF.top - oldRectF.top) / (oldRectF.height() - newRectF.height());
            ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, wScale, 1.0f, hScale, Animation.RELATIVE_TO_SELF,
               px, Animation.RELATIVE_TO_SELF, py);
            scaleAnim.setDuration(200);
            return scaleAnim;
        }
        // Width comes from the cached bitmap, or, without one, from the first value of
        // BitmapUtils.getImageSize for the preview path. Height works out to that width times
        // scaleRatio, because the scale factor cancels targetRect's width. Example: width 400 and
        // scaleRatio 0.5 give Rect(0, topOffset, 400, topOffset+200); left is always 0.
        @Override
        public final Rect computeRect(Rect targetRect, int topOffset) {
            int targetWidth;
            float targetHeight;
            if (ImageSlideController.this.cachedBitmap != null) {
                targetWidth = ImageSlideController.this.cachedBitmap.bitmap.getWidth();
            } else {
                OfficeApp.getInstance();
                targetWidth = BitmapUtils.getImageSize(OfficeApp.getPreviewPath(AppState.currentPath))[0];
            }
            float scale = (float) targetWidth / targetRect.width();
            targetHeight = scale * (targetRect.width() * ImageSlideController.this.scaleRatio);
            return new Rect(0, topOffset, targetWidth, topOffset + ((int) targetHeight));
        }
    };
    /**
     * Height-to-width ratio of the final rect, set from the stored view state in onStart before
     * any animation is built.
     */
    float scaleRatio;
    ViewStub viewStub;
    private SpreadsheetEventBus.EventListener animDoneObserver = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] objects) {
            // A ViewStub can be inflated only once, so later events reuse animLayout and animView
            // and only swap the bitmap.
            if (ImageSlideController.this.animLayout == null) {
                ImageSlideController.this.activity.findViewById(R.id.sheet_empty_view).setVisibility(View.GONE);
                ImageSlideController.this.animLayout = (AnimBackgroundLayout) ImageSlideController.this.viewStub.inflate();
                ImageSlideController.this.animView = (AnimBackgroudView) ImageSlideController.this.animLayout.findViewById(R.id.image_panel);
                ImageSlideController.this.animLayout.setActivity(ImageSlideController.this.activity);
                ImageSlideController.this.animLayout.setFilePath(AppState.currentPath);
            }
            ImageSlideController.this.activity.findViewById(R.id.zoomcontroll_panel).setVisibility(View.GONE);
            // The previous bitmap is detached and released before the next one replaces it.
            ImageSlideController.this.animView.setBackgroundDrawable(null);
            BitmapUtils.recycleBitmap(ImageSlideController.this.cachedBitmap);
            if (ImageSlideController.this.cachedBitmap != null && ImageSlideController.this.cachedBitmap.recyclable) {
                ImageSlideController.this.cachedBitmap.recycle();
            }
            ImageSlideController.this.cachedBitmap = OfficeApp.getThumbnail(AppState.currentPath);
            // On a null result the view is left without a background.
            if (ImageSlideController.this.cachedBitmap != null) {
                ImageSlideController.this.animView.setBackgroundDrawable(new BitmapDrawable(ImageSlideController.this.cachedBitmap.bitmap));
            }
        }
    };

    public ImageSlideController(ViewStub stub, Activity activity) {
        this.viewStub = stub;
        this.activity = activity;
        // Init_animation triggers inflation and bitmap loading; onWorkspaceSet posts
        // Start_animationor.
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Init_animation, this.animDoneObserver);
    }

    @Override
    public final void onWorkspaceSet() {
        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Start_animationor);
    }

    /**
     * Drops only the Init_animation listener and the stub and layout references; activity,
     * animView and cachedBitmap are kept.
     */
    @Override
    public final void onDestroy() {
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Init_animation, this.animDoneObserver);
        this.viewStub = null;
        this.animLayout = null;
    }

    @Override
    public final void onStart() {
        // Only tablets animate. The sheet_empty_view and zoomcontroll_panel hidden by the
        // Init_animation handler are made visible again only at the end of this animation.
        if (WindowUtils.isTablet(this.activity)) {
            MainThreadRunner.post(new Runnable() {
                @Override
                @SuppressLint("InlinedApi")
                public final void run() {
                    View topInfo = ImageSlideController.this.activity.findViewById(R.id.pic_library_header);
                    // measure(0, 0) passes UNSPECIFIED specs, giving the header's natural height
                    // before layout. That height becomes the top offset of the final rect, growing
                    // by the header_imageview_width dimension when not fullscreen.
                    topInfo.measure(0, 0);
                    int marginTop = topInfo.getMeasuredHeight();
                    if (WindowUtils.isNotFullscreen(ImageSlideController.this.activity)) {
                        marginTop = marginTop + ImageSlideController.this.activity.getResources().getDimensionPixelSize(R.dimen.header_imageview_width);
                    }
                    ImageLayout layout = OfficeApp.getInstance().getViewState(ImageSlideController.this.activity, AppState.currentPath);
                    ImageSlideController.this.animRect = layout.rect;
                    ImageSlideController.this.scaleRatio = layout.scale;
                    // A hardware layer is kept only while the animation runs; the end handler sets
                    // the layer type back to none.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ImageSlideController.this.animView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                    ImageSlideController.this.animView.setDrawingCacheEnabled(false);
                    ImageSlideController.this.animView.destroyDrawingCache();
                    // Copied into a final local so that the end handler computes the same rect the
                    // animation was aimed at.
                    final int topOffsetTop = marginTop;
                    final ScaleAnimation animation = ImageSlideController.this.animFactory
                            .createScaleAnimation(ImageSlideController.this.animRect, marginTop);
                    // Fill-after holds the scaled look until the end handler clears the animation
                    // and lays the view out at that rect directly.
                    animation.setFillEnabled(true);
                    animation.setFillAfter(true);
                    ImageSlideController.this.animView
                            .setOnGalleryTopAnimationListener(new AnimBackgroudView.OnGalleryTopAnimationListener() {

                        @Override
                        public final void onGalleryTopAnimationStart() {
                            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Grid_change, Boolean.valueOf(false));
                        }

                        @Override
                        public final void onGalleryTopAnimationEnd() {
                            // computeRect returns the rect the animation ended on, so clearing the
                            // animation and calling layout leaves the image where the scale
                            // finished.
                            MainThreadRunner.post(new Runnable() {
                                @Override
                                @SuppressLint("InlinedApi")
                                public final void run() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        ImageSlideController.this.animView.setLayerType(View.LAYER_TYPE_NONE, null);
                                    }
                                    Rect newRect = ImageSlideController.this.animFactory
                                            .computeRect(ImageSlideController.this.animRect, topOffsetTop);
                                    ImageSlideController.this.animView.clearAnimation();
                                    ImageSlideController.this.animView.layout(newRect.left, newRect.top, newRect.right,
                                            newRect.bottom);
                                }
                            });
                            // Showing the views with the Grid_change posts, and releasing the
                            // bitmap, each run in their own posted tasks rather than inside the
                            // animation callback.
                            MainThreadRunner.post(new Runnable() {
                                @Override
                                public final void run() {
                                    MainThreadRunner.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Grid_change, Boolean.valueOf(true));
                                            ImageSlideController.this.activity.findViewById(R.id.sheet_empty_view)
                                                    .setVisibility(View.VISIBLE);
                                            ImageSlideController.this.activity.findViewById(R.id.zoomcontroll_panel)
                                                    .setVisibility(View.VISIBLE);
                                            MainThreadRunner.post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Grid_change,
                                                            Boolean.valueOf(false));
                                                }
                                            });
                                        }
                                    });
                                    MainThreadRunner.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // The background is detached before the bitmap is
                                            // released, so the view no longer refers to a bitmap
                                            // that has been recycled.
                                            ImageSlideController.this.animView.setBackgroundDrawable(null);
                                            BitmapUtils.recycleBitmap(ImageSlideController.this.cachedBitmap);
                                            if (ImageSlideController.this.cachedBitmap != null
                                                    && ImageSlideController.this.cachedBitmap.recyclable) {
                                                ImageSlideController.this.cachedBitmap.recycle();
                                            }
                                        }
                                    });
                                    AppState.retryOnError = false;
                                    if (!FeatureChecker.isTv()) {
                                        ImageSlideController.this.activity.findViewById(R.id.zoomcontroll_panel)
                                                .requestFocus();
                                    }
                                }
                            });
                        }
                    });
                    // Started in a separate posted task, after the fill settings and the end
                    // listener above are in place.
                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public final void run() {
                            ImageSlideController.this.animView.startAnimation(animation);
                        }
                    });
                }
            });
        }
    }
}
