/*
 * Builds stroke and marker styling for path drawing. buildMarkerPath turns an arrow head code into
 * a Path, taken from a lazily filled static cache of unit shapes and scaled by the ArrowStyle for
 * a given width. applyEffect derives a darker, lighter or unchanged fill from a PathGroup's effect
 * code. applyStroke sets the color, join, cap and dash effect on a Paint from a LineStyle2. The
 * static block sizes the cache and the unit shape before any call runs.
 */
package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;

public final class PathUtils
{
    /**
     * One slot per head code 0..5, each filled on first use by buildMarkerPath.
     */
    private static Path[] markerCache;
    /**
     * The half-height of the unit marker shapes; buildMarkerPath divides by it, so it must stay
     * nonzero.
     */
    public static int markerSize;

    /**
     * Returns half of the scaled length for width n, with n first raised to at least 3, as
     * buildMarkerPath also does.
     */
    public static float markerHalfWidth(final ArrowStyle arrowStyle, final float n) {
        return arrowStyle.scaleLength(Math.max(3.0f, n)) / 2.0f;
    }

    public static Path buildMarkerPath(final ArrowStyle arrowStyle, final float n, final Path path) {
        final int head = arrowStyle.getHead();
        // A head code of 6 or more returns null and leaves path untouched.
        if (head >= PathUtils.markerCache.length) {
            return null;
        }
        // The unit shapes lie along the x axis with the tip near the origin and extend back to -2
        // * markerSize, which is 50 units at the default size. A head code outside 1..5 caches an
        // empty path.
        if (PathUtils.markerCache[head] == null) {
            final Path markerCache = new Path();
            switch (head) {
                // Head 1 is a closed triangle from the tip back to a base at x = -50, y = ±25.
                case 1: {
                    markerCache.moveTo(1.0f, 0.0f);
                    markerCache.lineTo((float)(-(PathUtils.markerSize << 1)), (float)(-PathUtils.markerSize));
                    markerCache.lineTo((float)(-(PathUtils.markerSize << 1)), (float)PathUtils.markerSize);
                    markerCache.close();
                    break;
                }
                // Head 2 is the same triangle with a notch reaching in to (-25, 0).
                case 2: {
                    markerCache.moveTo(1.0f, 0.0f);
                    markerCache.lineTo((float)(-(PathUtils.markerSize << 1)), (float)(-PathUtils.markerSize));
                    markerCache.lineTo((float)(-PathUtils.markerSize), 0.0f);
                    markerCache.lineTo((float)(-(PathUtils.markerSize << 1)), (float)PathUtils.markerSize);
                    markerCache.close();
                    break;
                }
                // Head 3 is a diamond that starts at the origin, because no moveTo comes before
                // the first lineTo.
                case 3: {
                    markerCache.lineTo((float)(-PathUtils.markerSize), (float)(-PathUtils.markerSize));
                    markerCache.lineTo((float)(-(PathUtils.markerSize << 1)), 0.0f);
                    markerCache.lineTo((float)(-PathUtils.markerSize), (float)PathUtils.markerSize);
                    markerCache.close();
                    break;
                }
                // Head 4 is a circle of radius 25 centered at (-25, 0), so it touches the origin.
                case 4: {
                    markerCache.addCircle((float)(-PathUtils.markerSize), 0.0f, (float)PathUtils.markerSize, Path.Direction.CW);
                    markerCache.close();
                    break;
                }
                // Head 5 is a triangle whose back edge curves through the control point (-37.5,
                // 0).
                case 5: {
                    markerCache.moveTo(1.0f, 0.0f);
                    markerCache.lineTo((float)(-(PathUtils.markerSize << 1)), (float)(-PathUtils.markerSize));
                    markerCache.quadTo(-PathUtils.markerSize * 1.5f, 0.0f, (float)(-(PathUtils.markerSize << 1)), (float)PathUtils.markerSize);
                    markerCache.close();
                    break;
                }
            }
            PathUtils.markerCache[head] = markerCache;
        }
        // The shape is scaled so its 50-unit length maps to scaleLength and its 50-unit height to
        // scaleWidth of the width, with the width raised to at least 3. If scaleLength(3) returned
        // 9, x would scale by 9 / 25 / 2 = 0.18, so 50 becomes 9.
        final float max = Math.max(3.0f, n);
        final Matrix matrix = new Matrix();
        matrix.setScale(arrowStyle.scaleLength(max) / PathUtils.markerSize / 2.0f, arrowStyle.scaleWidth(max) / PathUtils.markerSize / 2.0f);
        // Path.set copies the cached shape, so the transform changes only the caller's path and
        // the cache entry stays unscaled.
        path.set(PathUtils.markerCache[head]);
        path.transform(matrix);
        return path;
    }

    /**
     * Returns a replacement style for the group's effect code. Codes 0 and 1 darken the resolved
     * color to 180/255 and 210/255 of each channel, codes 2 and 3 lighten it by the same factors,
     * and code 5 returns the style itself. A null style, code 4 or any other code returns null.
     */
    public static ColoredElement applyEffect(final ColoredElement colorStyle, final PathGroup pathGroup) {
        final int effectType = pathGroup.effectType;
        if (colorStyle != null && effectType != 4) {
            final int colorValue = ColoredElement.resolveColor(colorStyle);
            if (effectType == 0) {
                return (ColoredElement)new ColorStyle(darkenColor(colorValue, 180));
            }
            if (effectType == 1) {
                return (ColoredElement)new ColorStyle(darkenColor(colorValue, 210));
            }
            if (effectType == 2) {
                return (ColoredElement)new ColorStyle(lightenColor(colorValue, 180));
            }
            if (effectType == 3) {
                return (ColoredElement)new ColorStyle(lightenColor(colorValue, 210));
            }
            // Effect 5 keeps the original style unchanged
            if (effectType == 5) {
                return colorStyle;
            }
        }
        return null;
    }

    /**
     * Sets up paint for lineStyle2 at width n. The color is forced opaque, the join comes from
     * getHeadLength (0 bevel, 2 round, anything else miter), and the cap comes from getHeadWidth
     * (0 round, 1 square, anything else butt). getEndOffset selects the dash effect; a code that
     * yields no effect clears any earlier one, so a reused paint does not keep old dashes.
     */
    public static void applyStroke(final Paint paint, final LineStyle2 lineStyle2, final float n) {
        paint.setColor(ColorUtils.opaque(lineStyle2.getColor()));
        paint.setStrokeWidth(n);
        Paint.Join stroke = null;
        switch (lineStyle2.getHeadLength()) {
            default: {
                stroke = Paint.Join.MITER;
                break;
            }
            case 1: {
                stroke = Paint.Join.MITER;
                break;
            }
            case 0: {
                stroke = Paint.Join.BEVEL;
                break;
            }
            case 2: {
                stroke = Paint.Join.ROUND;
                break;
            }
        }
        paint.setStrokeJoin(stroke);
        Paint.Cap stroke2 = null;
        switch (lineStyle2.getHeadWidth()) {
            case 0: {
                stroke2 = Paint.Cap.ROUND;
                break;
            }
            case 1: {
                stroke2 = Paint.Cap.SQUARE;
                break;
            }
            case 2: {
                stroke2 = Paint.Cap.BUTT;
                break;
            }
            default: {
                stroke2 = Paint.Cap.BUTT;
                break;
            }
        }
        paint.setStrokeCap(stroke2);
        float[] dashPattern = null;
        PathEffect pathEffect = null;
        switch (lineStyle2.getEndOffset()) {
            case 1:
            case 6: {
                // Codes 1 and 6 use equal 5-unit dashes and gaps, the same at every width.
                dashPattern = new float[] { 5.0f, 5.0f };
                break;
            }
            case 2:
            case 5: {
                // Codes 2 and 5 stamp circles of radius n/4 every n units, with the stroke width
                // halved; at n = 4 that gives radius-1 dots 4 units apart at width 2.
                paint.setStrokeWidth(n / 2.0f);
                final Path path = new Path();
                path.addCircle(0.0f, 0.0f, n / 4.0f, Path.Direction.CW);
                pathEffect = new PathDashPathEffect(path, n, n / 4.0f, PathDashPathEffect.Style.ROTATE);
                break;
            }
            case 3:
            case 8: {
                // Codes 3 and 8 use a 12.5 dash, a 5 gap, a 2.5 dash and a 5 gap; code 4 adds a
                // second short dash.
                dashPattern = new float[] { 500 / 40.0f, 5.0f, 100 / 40.0f, 5.0f };
                break;
            }
            case 4: {
                dashPattern = new float[] { 500 / 40.0f, 5.0f, 100 / 40.0f, 5.0f, 100 / 40.0f, 5.0f };
                break;
            }
            case 7: {
                dashPattern = new float[] { 10.0f, 5.0f };
                break;
            }
            case 9: {
                // Codes 9 and 10 follow the same pattern as 3 and 4, but with a 25-unit long dash.
                dashPattern = new float[] { 25.0f, 5.0f, 2.5f, 5.0f };
                break;
            }
            case 10: {
                dashPattern = new float[] { 25.0f, 5.0f, 2.5f, 5.0f, 2.5f, 5.0f };
                break;
            }
            case 0: {
                dashPattern = lineStyle2.getDashPattern();
                if (dashPattern != null) {
                    // Copy the custom pattern, scaling long dashes down to at most 20
                    final int length = dashPattern.length;
                    final float[] array = new float[length];
                    float max = 0.0f;
                    for (int i = 0; i < length; ++i) {
                        array[i] = dashPattern[i];
                        if (dashPattern[i] > 20.0f) {
                            max = Math.max(max, dashPattern[i]);
                        }
                    }
                    // The pattern is rescaled only when some entry exceeds 20. The largest entry
                    // then becomes 20, and every entry is at least 1: [40, 10] gives [20, 5], and
                    // [100, 2] gives [20, 1].
                    if (max > 0.0f) {
                        for (int j = 0; j < length; ++j) {
                            array[j] *= 20.0f / max;
                            array[j] = Math.max(1.0f, array[j]);
                        }
                    }
                    dashPattern = array;
                    break;
                }
                break;
            }
            case 11: {
                // Code 11 uses the custom pattern as it is, without copying or scaling it.
                dashPattern = lineStyle2.getDashPattern();
                break;
            }
        }
        if (pathEffect != null) {
            paint.setPathEffect(pathEffect);
        }
        else if (dashPattern != null) {
            paint.setPathEffect((PathEffect)new DashPathEffect(dashPattern, 0.0f));
        }
        else {
            paint.setPathEffect((PathEffect)null);
        }
    }

    /**
     * Moves each RGB channel toward 255, keeping n2/255 of its distance from white, and leaves the
     * alpha byte unchanged; a channel of 100 with n2 = 180 gives 145.
     */
    private static int lightenColor(final int n, final int n2) {
        final float n3 = n2 / 255.0f;
        return (int)(255.0f - (255 - (n >> 16 & 0xFF)) * n3) << 16 | ((n & 0xFF000000) | ((int)(255.0f - (255 - (n >> 8 & 0xFF)) * n3) << 8 | (int)(255.0f - (255 - (n & 0xFF)) * n3)));
    }

    /**
     * Scales each RGB channel by n2/255, truncating, and leaves alpha unchanged; a channel of 200
     * with n2 = 180 gives 141.
     */
    private static int darkenColor(final int n, final int n2) {
        final float n3 = n2 / 255.0f;
        return (int)((n >> 16 & 0xFF) * n3) << 16 | ((n & 0xFF000000) | ((int)((n >> 8 & 0xFF) * n3) << 8 | (int)((n & 0xFF) * n3)));
    }

    static {
        PathUtils.markerCache = new Path[6];
        PathUtils.markerSize = 25;
    }
}
