/*
 * Builds linear gradient shaders along one axis of a rectangle, and fills a rectangle split on a
 * diagonal into two triangles, one with a vertical gradient and one with a horizontal one.
 * drawSideFill clips to each triangle and sets the shader from buildVerticalShader or
 * buildHorizontalShader on the caller's paint, which keeps the last shader afterwards. The
 * builders call themselves with 100 to get the single gradients that their two-part fills compose.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

public final class GradientShaders {
    /**
     * The gradient runs along the rect's vertical center: 50 composes two gradients from the
     * center out to each side, -50 two from each side in to the center, 0 runs right to left, and
     * any other value runs left to right.
     */
    private static Shader buildHorizontalShader(GradientFill gradient, int[] colors,
            float[] stops, float angle, RectF bounds) {
        // Example: bounds 0 to 100 wide give gradients running 50 to 0 and 50 to 100; MIRROR
        // tiling reflects each one past its own span, and SRC_OVER draws the second over the
        // first.
        if (angle == 50) {
            // split the rect into 2 pieces
            RectF firstHalf = new RectF(bounds.centerX(), bounds.centerY(), bounds.left, bounds.centerY());
            RectF secondHalf = new RectF(bounds.centerX(), bounds.centerY(), bounds.right, bounds.centerY());
            Shader shader1 = buildHorizontalShader(gradient, colors, stops, 100, firstHalf);
            Shader shader2 = buildHorizontalShader(gradient, colors, stops, 100, secondHalf);
            return new ComposeShader(shader1, shader2, PorterDuff.Mode.SRC_OVER);
        }
        if (angle == -50) {
            // split the rect into 2 pieces
            RectF firstHalf = new RectF(bounds.left, bounds.centerY(), bounds.centerX(), bounds.centerY());
            RectF secondHalf = new RectF(bounds.right, bounds.centerY(), bounds.centerX(), bounds.centerY());
            Shader shader1 = buildHorizontalShader(gradient, colors, stops, 100, firstHalf);
            Shader shader2 = buildHorizontalShader(gradient, colors, stops, 100, secondHalf);
            return new ComposeShader(shader1, shader2, PorterDuff.Mode.SRC_OVER);
        }
        // Reflection builds a RectF with left and right swapped, so the LinearGradient below
        // starts at the old right edge; centerY is unchanged because top and bottom both hold it.
        boolean reflect = angle == 0;
        if (reflect) {
            bounds = new RectF(bounds.right, bounds.centerY(), bounds.left, bounds.centerY());
        }

        // colors and stops go straight to LinearGradient, so they need at least two colors and,
        // when stops is non-null, matching lengths.
        final Shader shader = new LinearGradient(
            bounds.left,
            bounds.centerY(),
            bounds.right,
            bounds.centerY(),
            colors,
            stops,
            Shader.TileMode.MIRROR);
        return shader;
    }

    /**
     * Value 0 splits bounds on the top-left to bottom-right diagonal, and 1 on the top-right to
     * bottom-left one; 3 and 2 draw those same fills on a canvas rotated 180 degrees about the
     * center, and other values draw nothing.
     */
    static void drawSideFill(Canvas canvas, Paint paint, RectF bounds, GradientFill grad,
            int[] sargs, float[] pos, int angle) {

        if (angle == 3) {
            canvas.save();
            canvas.rotate(180, bounds.centerX(), bounds.centerY());
            drawSideFill(canvas, paint, bounds, grad, sargs, pos, 0);
            canvas.restore();
        } else if (angle == 0) {
            // The drawn rect is one unit larger on the left and top, but clipRect(bounds) and the
            // triangle path keep the paint inside bounds.
            RectF topRect = new RectF(bounds);
            topRect.left -= 1;
            topRect.top -= 1;

            // lower-left triangle gets the vertical gradient
            canvas.save();
            canvas.clipRect(bounds);
            Path clip1 = new Path();
            clip1.moveTo(bounds.left, bounds.top);
            clip1.lineTo(bounds.right, bounds.bottom);
            clip1.lineTo(bounds.left, bounds.bottom);
            clip1.close();
            canvas.clipPath(clip1);
            // The value 100 takes the builder's plain branch, giving one top-to-bottom gradient
            // over bounds.
            final Shader vShader = buildVerticalShader(grad, sargs, pos, 100, bounds);
            paint.setShader(vShader);
            canvas.drawRect(topRect, paint);
            canvas.restore();

            // upper-right triangle gets the horizontal gradient
            canvas.save();
            canvas.clipRect(bounds);
            clip1.reset();
            clip1.moveTo(bounds.left, bounds.top);
            clip1.lineTo(bounds.right, bounds.bottom);
            clip1.lineTo(bounds.right, bounds.top);
            clip1.close();
            canvas.clipPath(clip1);
            final Shader hShader = buildHorizontalShader(grad, sargs, pos, 100, bounds);
            paint.setShader(hShader);
            canvas.drawRect(topRect, paint);
            canvas.restore();

            return;
        } else if (angle == 1) {
            RectF topRect = new RectF(bounds);
            topRect.right += 1;
            topRect.top -= 1;

            // lower-right triangle gets the vertical gradient
            canvas.save();
            canvas.clipRect(bounds);
            Path clip1 = new Path();
            clip1.moveTo(bounds.right, bounds.top);
            clip1.lineTo(bounds.left, bounds.bottom);
            clip1.lineTo(bounds.right, bounds.bottom);
            clip1.close();
            canvas.clipPath(clip1);
            final Shader vShader = buildVerticalShader(grad, sargs, pos, 100, bounds);
            paint.setShader(vShader);
            canvas.drawRect(topRect, paint);
            canvas.restore();

            // upper-left triangle gets the reversed horizontal gradient
            canvas.save();
            canvas.clipRect(bounds);
            clip1.reset();
            clip1.moveTo(bounds.right, bounds.top);
            clip1.lineTo(bounds.left, bounds.bottom);
            clip1.lineTo(bounds.left, bounds.top);
            clip1.close();
            canvas.clipPath(clip1);
            // Passing 0 makes this triangle's horizontal gradient run right to left.
            final Shader hShader = buildHorizontalShader(grad, sargs, pos, 0, bounds);
            paint.setShader(hShader);
            canvas.drawRect(topRect, paint);
            canvas.restore();
        } else if (angle == 2) {
            canvas.save();
            canvas.rotate(180, bounds.centerX(), bounds.centerY());
            drawSideFill(canvas, paint, bounds, grad, sargs, pos, 1);
            canvas.restore();
        }
    }

    /**
     * Vertical counterpart of buildHorizontalShader, along the rect's horizontal center, with the
     * split values swapped: -50 runs from the center out to top and bottom, 50 from both edges in
     * to the center, 0 bottom to top, and others top to bottom.
     */
    public static Shader buildVerticalShader(GradientFill gradient, int[] colors,
            float[] stops, float angle, RectF bounds) {
        float xMid = bounds.centerX();

        if (angle == -50) {
            // split the rect into 2 pieces
            RectF firstHalf = new RectF(xMid, bounds.centerY(), xMid, bounds.top);
            RectF secondHalf = new RectF(xMid, bounds.centerY(), xMid, bounds.bottom);
            Shader shader1 = buildVerticalShader(gradient, colors, stops, 100, firstHalf);
            Shader shader2 = buildVerticalShader(gradient, colors, stops, 100, secondHalf);
            return new ComposeShader(shader1, shader2, PorterDuff.Mode.SRC_OVER);
        }
        if (angle == 50) {
            // split the rect into 2 pieces
            RectF firstHalf = new RectF(xMid, bounds.top, xMid, bounds.centerY());
            RectF secondHalf = new RectF(xMid, bounds.bottom, xMid, bounds.centerY());
            Shader shader1 = buildVerticalShader(gradient, colors, stops, 100, firstHalf);
            Shader shader2 = buildVerticalShader(gradient, colors, stops, 100, secondHalf);
            return new ComposeShader(shader1, shader2, PorterDuff.Mode.SRC_OVER);
        }
        boolean reflect = angle == 0;
        if (reflect) {
            bounds = new RectF(xMid, bounds.bottom, xMid, bounds.top);
        }

        final Shader shader = new LinearGradient(
            xMid,
            bounds.top,
            xMid,
            bounds.bottom,
            colors,
            stops,
            Shader.TileMode.MIRROR);
        return shader;
    }
}
