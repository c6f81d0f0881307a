/*
 * Flips a view about the horizontal axis through a pivot given in pixels, with a default duration
 * of 300 ms. Each frame first reports its interpolated time to an optional listener. It then
 * builds the matrix from a Camera created in initialize, so initialize must run before any frame.
 * The view starts and ends face-on, turns edge-on at the midpoint, and is pushed furthest back
 * along z there.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {

    public interface InterpolatedTimeListener {
        public abstract void onInterpolatedTime(float f);
    }

    private Camera camera;
    private final float centerX;
    private final float centerY;
    private InterpolatedTimeListener listener;
    private final boolean reverse;

    /**
     * f and f1 are the pivot coordinates; flag picks the reverse direction.
     */
    public Rotate3dAnimation(float f, float f1, boolean flag) {
        centerX = f;
        centerY = f1;
        reverse = flag;
        setDuration(300L);
    }

    public final void setListener(InterpolatedTimeListener i) {
        listener = i;
    }

    @Override
    protected final void applyTransformation(float f, Transformation transformation) {
        float f1 = 180.0F;
        float f3 = 0.0F;
        if (listener != null) {
            listener.onInterpolatedTime(f);
        }
        float f2 = 0.0F;
        if (reverse) {
            f2 = 180.0F;
            f1 = 0.0F;
        } else if (!reverse) {
            f1 = 360.0F;
            f2 = 180.0F;
        }
        // Non-reverse runs from 360 toward 180 and reverse from 0 toward 180. At f = 0.25,
        // non-reverse gives 315 and reverse gives 45.
        float f4 = f1 + (f2 - f1) * f;
        // Past the midpoint, 180 is subtracted so the angle heads back to 0 instead of reaching
        // 180. At f = 0.75, non-reverse gives 225 - 180 = 45 and reverse gives 135 - 180 = -45.
        if (f > 0.5F) {
        	f3 = 1.0F;
        }
        if (f3 != 0.0F) {
            f4 -= 180;
        }
        // Depth is 0 at both ends and peaks at 45 when f = 0.5; at f = 0.25 it is 90 × 0.25 =
        // 22.5.
        float f5 = 90F * (0.5F - Math.abs(f - 0.5F));
        Matrix matrix = transformation.getMatrix();
        // save and restore stop camera changes from piling up across frames. The camera rotates
        // about the origin, so pre-translating by the negative centre and post-translating by the
        // centre moves the axis through (centerX, centerY).
        camera.save();
        camera.translate(0.0F, 0.0F, f5);
        camera.rotateX(f4);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public final void initialize(int i, int j, int k, int l) {
        super.initialize(i, j, k, l);
        // Each initialize call replaces the camera.
        camera = new Camera();
    }
}
