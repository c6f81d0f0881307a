/*
 * Drives the zoom transition between a document thumbnail and the spreadsheet viewer when the
 * activity starts and exits. onStart computes a top offset and the item rectangle, then posts
 * OpenAnimationRunnable, which plays galleryAnimator. onExit sets the thumbnail as the gallery
 * view's background and posts CloseAnimationRunnable 100 ms later, which plays restoreAnimator.
 * The posted runnables read screenRect, snapshotBitmap and the animators back through their owner
 * field, so these must be set before the posts run.
 */
package cn.norvavio.moffice.spreadsheet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.ScaleAnimation;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.history.GalleryAnimation;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;

import cn.norvavio.moffice_eng.R;
import unnamed.BitmapUtils;
import unnamed.RecyclableBitmap;

public final class ImageTransitionHelper implements EvBaseViewerActivity.TransitionListener {
    Activity activity;
    /**
     * Thumbnail holder for the current document; onExit sets it, and the finishing runnables
     * recycle it.
     */
    RecyclableBitmap snapshotBitmap;
    /**
     * Animator for the opening transition; it scales the gallery view from the item rectangle up
     * to the thumbnail's image width.
     */
    GalleryAnimation galleryAnimator = new GalleryAnimation() {
        @Override
        public final ScaleAnimation createAnimation(Rect dstRect, int top) {
            // The first entry of getImageSize is taken as the thumbnail width.
            int width = BitmapUtils.getImageSize(OfficeApp.getInstance().getThumbnailPath(DocumentState.docPath))[0];
            float scale = ((float) width) / dstRect.width();
            float offsetY = ((float) dstRect.top) - ((float) top);
            // The pivots are fractions of the view's own size (type 1). For example, left 40,
            // width 200 and a thumbnail width of 600 give scale 3, so pivotX = 40 / 2 / 200 = 0.1.
            float pivotX = (((float) dstRect.left) / (scale - 1.0f)) / ((float) dstRect.width());
            float pivotY = (offsetY / (scale - 1.0f)) / ((float) dstRect.height());
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scale, 1.0f, scale, 1, pivotX, 1, pivotY);
            scaleAnimation.setDuration(200);
            return scaleAnimation;
        }

        @Override
        public final Rect getEndRect(Rect srcRect, int top) {
            int width = BitmapUtils.getImageSize(OfficeApp.getInstance().getThumbnailPath(DocumentState.docPath))[0];
            // Keeps the source aspect ratio at the thumbnail width, then shifts down by top; width
            // 600 on a 200x100 source gives 300 + top.
            int height = ((int) (((float) width) / ((float) srcRect.width()) * ((float) srcRect.height()))) + top;
            return new Rect(0, top, width, height);
        }
    };
    /**
     * Animator for the closing transition; it shrinks from full size by the ratio of viewer width
     * to rectangle width.
     */
    GalleryAnimation restoreAnimator = new GalleryAnimation() {
        @Override
        public final ScaleAnimation createAnimation(Rect dstRect, int top) {
            float scale = ((float) ActivityRef.viewer.getWidth()) / dstRect.width();
            // Scales from 1 down to 1/scale. A 1080-wide viewer and a 270-wide rectangle give
            // scale 4, so the view ends at 0.25, with pivots worked out as in galleryAnimator.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f / scale, 1.0f, 1.0f / scale, 1, ((float) dstRect.left) / (scale - 1.0f) / ((float) dstRect.width()), 1, (((float) dstRect.top) - ((float) top)) / (scale - 1.0f) / ((float) dstRect.height()));
            scaleAnimation.setDuration(200);
            return scaleAnimation;
        }

        @Override
        public final Rect getEndRect(Rect srcRect, int top) {
            // The rectangle is widened to the viewer width with its aspect ratio kept; 270x180
            // with a 1080 viewer gives 1080x720 starting at top.
            float scale = ((float) ActivityRef.viewer.getWidth()) / ((float) srcRect.width());
            return new Rect(0, top, ((int) (((float) srcRect.width()) * scale)) + 0, ((int) (scale * ((float) srcRect.height()))) + top);
        }
    };
    /**
     * Item rectangle from initScreenRect; both transitions and RestoreLayoutRunnable read it.
     */
    Rect screenRect;

    public ImageTransitionHelper(Activity activity) {
        this.activity = activity;
    }

    private void initScreenRect() {
        OfficeApp.getInstance();
        this.screenRect = OfficeApp.getItemRect(this.activity, DocumentState.docPath);
    }

    /**
     * The top margin dimension in pixels plus 5, plus 53 density-scaled pixels when the bar is
     * shown; at density 2 that adds 106.
     */
    private float computeTopOffset() {
        float topOffset = this.activity.getResources().getDimension(R.dimen.template_gridview_item_image_top_margin_et) + 5.0f;
        if (OfficeApp.getInstance().isShowBar()) {
            topOffset += 53.0f * OfficeApp.density;
        }
        return topOffset;
    }

    @Override
    public final void onExit() {
        float topOffset = computeTopOffset();
        initScreenRect();
        this.snapshotBitmap = OfficeApp.getThumbnail(DocumentState.docPath);
        ActivityRef.galleryTopView.setVisibility(View.INVISIBLE);
        this.snapshotBitmap = OfficeApp.getThumbnail(DocumentState.docPath);
        // If getBitmap returns null, the gallery view keeps its previous background.
        Bitmap newBitmap = this.snapshotBitmap.getBitmap();
        if (newBitmap != null) {
            ActivityRef.galleryTopView.setBackgroundDrawable(new BitmapDrawable(newBitmap));
        }
        // Lets the viewer draw again after FocusGalleryRunnable switched drawing off when the
        // opening finished.
        ActivityRef.viewer.setWillNotDraw(false);
        // Runs after 100 ms; UiHandler drops it if no handler is set.
        UiHandler.postDelayed(new CloseAnimationRunnable(this, topOffset), 100);
    }

    @Override
    public final void onStart() {
        float topOffset = computeTopOffset();
        initScreenRect();
        // Nothing is posted when UiHandler has no handler, so no opening animation runs in that
        // case.
        UiHandler.post(new OpenAnimationRunnable(this, topOffset));
    }
}
