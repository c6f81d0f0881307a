/*
 * Holds the state of an on-screen crop editor. setup copies the image-to-view matrix, derives the
 * crop rectangle in view coordinates and loads handle images from the app's assets; hitTest then
 * classifies touch points against that rectangle or circle. The parent View is invalidated when
 * the drag mode changes. cropRect is cached and refreshed only by setup and invalidate, while
 * hitTest recomputes its own rectangle from mMatrix on every call. setup must run before hitTest,
 * computeCropRect or getBoundsRect, since they dereference mMatrix and imageRect.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.InputStream;

public final class CropOverlay {

    public Drawable heightHandle;
    public Drawable widthHandle;

    public Drawable autoCropHandle;
    public View view;
    public RectF imageRect;
    public Rect cropRect;
    public RectF viewRect;
    public boolean fixedAspect = false;
    public boolean circular = false;
    public float aspectRatio;
    public Matrix mMatrix;

    public final Paint fillPaint  = new Paint();
    public final Paint shadePaint = new Paint();
    public final Paint strokePaint = new Paint();
    public boolean dragging;

    public boolean showGuides;

    public static enum CropMode {
        None,
        Move,
        Grow
    }

    public CropMode mode = CropMode.None;

    public CropOverlay(View parent) {
        this.view = parent;
    }

    /**
     * Returns null when the asset cannot be opened or decoded; any exception is printed and
     * swallowed, so a missing handle image leaves the matching field null.
     */
    private Drawable loadAsset(String assetName) {
        Drawable asset = null;

        try {
            AssetManager am = view.getContext().getAssets();
            InputStream stream = am.open(assetName);

            Bitmap bm = BitmapFactory.decodeStream(stream);
            asset = (bm != null)
                    ? new BitmapDrawable(bm)
                    : null;
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return asset;
    }

	/* -------------------------------------------------------------------
	 * Configure the graphical crop editor mask. */
    public final void setup(Matrix matrix, Rect bounds, RectF bounds2,
                            boolean circular, boolean fixed) {

        // A circular crop always keeps a fixed aspect, whatever fixed says.
        boolean fixedAspect = fixed;

        if(circular) {
            fixedAspect = true;
        }

        // The matrix is copied, so later changes to the caller's matrix do not move the crop until
        // setup runs again.
        this.mMatrix = new Matrix(matrix);
        this.imageRect = bounds2;
        this.viewRect = new RectF(bounds);
        this.fixedAspect = fixedAspect;
        this.circular = circular;
        // Ratio of the image-space bounds; for example, 400 by 300 gives about 1.33.
        this.aspectRatio = imageRect.width() / imageRect.height();
        this.cropRect = computeCropRect();

        this.fillPaint.setARGB(125, 50, 50, 50);
        this.shadePaint.setARGB(125, 50, 50, 50);
        this.strokePaint.setStrokeWidth(3);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);

        this.mode = CropMode.None;

        widthHandle = loadAsset("camera_crop_width.png");
        heightHandle = loadAsset("camera_crop_height.png");
        autoCropHandle = loadAsset("indicator_autocrop.png");
    }

    public final void setMode(CropMode mode)  {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /**
     * Determines which parts of the crop area a point touches.
     * @return 1 for none, 2 left, 4 right, 8 top, 16 bottom (edges combined), 32 inside.
     */
    public final int hitTest(float x, float y) {
        int HIT_MARGIN = 20;
        int retVal = 1;
        Rect cropRect = computeCropRect();

        if (circular) {

            final int rCenterX = cropRect.centerX();
            final int rCenterY = cropRect.centerY();
            float dx = x - rCenterX;
            float dy = y - rCenterY;

            // Distance from the centre
            int hyp = (int) Math.sqrt(dx * dx + dy * dy);
            // A point counts as on the circle when its truncated distance from the centre is
            // within 20 pixels of the radius.
            int radius = this.cropRect.width() / 2;
            int minTolerance = Math.abs(hyp - radius);
            boolean closeEnough = minTolerance <= HIT_MARGIN;

            if (closeEnough) {
                // The dominant axis picks the edge: dx 5, dy -50 gives 8 (top), and dx 40, dy 10
                // gives 4 (right).
                retVal = ((Math.abs(dy) > Math.abs(dx))
                        ? (dy < 0)
                            ? 8
                            : 16
                        : (dx < 0)
                            ? 2
                            : 4);

            } else if (hyp < radius) {
                retVal = 32;
            }

        } else {

            final int left0 = cropRect.left;
            final int top0  = cropRect.top;
            final int bot0  = cropRect.bottom;
            final int right0 = cropRect.right;
            boolean xInRange = (y >= top0 - HIT_MARGIN) && (y < bot0 + HIT_MARGIN);
            boolean yInRange = x >= left0 - HIT_MARGIN && x < right0 + HIT_MARGIN;

            // Edge bits are ORed onto the starting value 1, so a left-edge hit alone returns 3 and
            // a top-left corner returns 11; 32 is returned only when no edge matched.
            retVal =  (Math.abs(left0 - x) < HIT_MARGIN  && xInRange)
                    ? retVal | 2
                    : 1;

            if(Math.abs(cropRect.right - x) < HIT_MARGIN && xInRange) {
                retVal |= 4;
            }

            if (Math.abs(cropRect.top - y) < HIT_MARGIN && yInRange) {
                retVal |= 8;
            }

            if (Math.abs(cropRect.bottom - y) < HIT_MARGIN && yInRange) {
                retVal |= 16;
            }

            if (retVal == 1 && cropRect.contains((int) x, (int) y)) {
                retVal = 32;
            }
        }

        return retVal;
    }

    /**
     * Truncates the image-space bounds toward zero, unlike computeCropRect, which rounds mapped
     * edges, so 10.7 becomes 10 here.
     */
    public final Rect getBoundsRect() {
        Rect b = new Rect(
            (int) imageRect.left,
            (int) imageRect.top,
            (int) imageRect.right,
            (int) imageRect.bottom
        );

        return b;
    }

    /**
     * Maps a copy of imageRect through mMatrix into view coordinates and rounds each edge, leaving
     * imageRect itself unchanged.
     */
    public Rect computeCropRect() {

        RectF crop = new RectF(imageRect.left, imageRect.top,
            imageRect.right, imageRect.bottom);
        mMatrix.mapRect(crop);
        return new Rect(Math.round(crop.left),
            Math.round(crop.top),
            Math.round(crop.right),
            Math.round(crop.bottom));
    }

    /**
     * Refreshes the cached cropRect after mMatrix or imageRect have been changed in place.
     */
    public final void invalidate() {
        cropRect = computeCropRect();
    }
}
