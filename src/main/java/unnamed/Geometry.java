/*
 * Holds shared static sizing values, all derived from one base size. It also has helpers that
 * rotate points, swap a rectangle's width and height about its centre, pad rectangles and pick
 * grid sizes. The static initializer first sets the derived fields, and setScale recomputes them
 * together so they stay proportional; the other methods only read them. Most helpers also take
 * their own scale argument: some clamp it to at least 1 and divide the static sizes by it, while
 * inflateRect multiplies by it.
 */
package unnamed;

public final class Geometry {
    /**
     * Base unit for tileSize and padding; setScale sets it to 5 times the new scale.
     */
    public static float baseSize = 5.0F;
    public static float scale = 1.0F;
    public static float tileSize;
    public static float halfTileSize;
    public static float smallThreshold;
    public static float mediumThreshold;
    public static float smallSize;
    public static float mediumSize;
    public static float largeSize;
    public static float padding;

    static {
        // With the default base size this gives tileSize 80, halfTileSize 40, thresholds 120 and
        // 160, and padding 10.
        tileSize = baseSize * 16.0F;
        halfTileSize = tileSize / 2.0F;
        smallThreshold = tileSize * 1.5F;
        mediumThreshold = tileSize * 2.0F;
        // The grid sizes are not multiplied here; scale starts at 1, so these match what
        // setScale(1) gives.
        smallSize = 16.0F;
        mediumSize = 24.0F;
        largeSize = 32.0F;
        padding = baseSize * 2.0F;
    }

    /**
     * Translates (x, y) so the centre is the origin, applies the 2x2 rotation for angleDeg degrees
     * (positive turns +x toward +y), then translates back. Example: (1, 0) about the origin by 90
     * gives about (0, 1).
     */
    public static Point2 rotatePoint(float x, float y, float cx, float cy, float angleDeg) {
        float dx = x - cx;
        float dy = y - cy;
        double rad = angleDeg * 3.141592653589793D / 180.0D;
        float cosR = (float) Math.cos(rad);
        float sinR = (float) Math.sin(rad);
        Point2 result = new Point2();
        result.x = dx * cosR - dy * sinR;
        result.y = dx * sinR + dy * cosR;
        result.x += cx;
        result.y += cy;
        return result;
    }

    /**
     * Same rotation as rotatePoint, taking and returning point objects; only x and y of the result
     * are set.
     */
    public static Point3 rotatePointAround(Point2 point, Point2 center, float angleDeg) {
        Point2 diff = new Point2(point.x - center.x, point.y - center.y);
        double rad = angleDeg * 3.141592653589793D / 180.0D;
        float cosR = (float) Math.cos(rad);
        float sinR = (float) Math.sin(rad);
        Point3 result = new Point3();
        result.x = diff.x * cosR - diff.y * sinR;
        result.y = sinR * diff.x + diff.y * cosR;
        result.x += center.x;
        result.y += center.y;
        return result;
    }

    /**
     * Grows each axis on its own to at least tileSize/scale, keeping the centre; an axis already
     * that large is copied unchanged. A scale below 1 counts as 1, so the minimum never exceeds
     * tileSize. Example with tileSize 80 and scale 2: width 30 centred at 100 becomes left 80,
     * right 120.
     */
    public static Bounds expandToMinSize(Bounds bounds, float scale) {
        if (scale < 1.0F) {
            scale = 1.0F;
        }
        Bounds result = new Bounds(bounds);
        if (bounds.width() < tileSize / scale) {
            float cx = bounds.centerX();
            result.left = cx - halfTileSize / scale;
            result.right = cx + halfTileSize / scale;
        }
        if (bounds.height() < tileSize / scale) {
            float cy = bounds.centerY();
            result.top = cy - halfTileSize / scale;
            result.bottom = cy + halfTileSize / scale;
        }
        return result;
    }

    public static Bounds rotateRectSideways(Bounds bounds, int rotation) {
        Bounds result = new Bounds(bounds);
        if (isSideways(rotation)) {
            // cx and cy are left plus half the width and top plus half the height, so the swapped
            // rectangle keeps the same centre.
            double cx = (bounds.left * 2.0F + bounds.width()) / 2.0D;
            double cy = (bounds.top * 2.0F + bounds.height()) / 2.0D;
            double w = bounds.width();
            double h = bounds.height();
            result.left = (float) (cx - h / 2.0D);
            result.right = (float) (result.left + h);
            result.top = (float) (cy - w / 2.0D);
            result.bottom = (float) (result.top + w);
        }
        return result;
    }

    public static float getScale() {
        return scale;
    }

    /**
     * Recomputes the derived sizes in the initializer's order, so tileSize uses the new baseSize;
     * unlike the initializer it also multiplies the three grid sizes by s.
     */
    public static void setScale(float s) {
        scale = s;
        baseSize = 5.0F * s;
        tileSize = baseSize * 16.0F;
        halfTileSize = tileSize / 2.0F;
        smallThreshold = tileSize * 1.5F;
        mediumThreshold = tileSize * 2.0F;
        smallSize = 16.0F * s;
        mediumSize = 24.0F * s;
        largeSize = 32.0F * s;
        padding = baseSize * 2.0F;
    }

    public static int getSmallSize(float scale) {
        if (scale < 1.0F) {
            scale = 1.0F;
        }
        // Truncates toward zero; with smallSize 16 and scale 3 the result is 5.
        return (int) (smallSize / scale);
    }

    /**
     * Pads each axis by getPadding for that axis, so a short axis ends up tileSize*scale plus
     * twice padding*scale long.
     */
    public static Bounds inflateRect(Bounds bounds, float scale) {
        float padX = getPadding(bounds.width(), scale);
        float padY = getPadding(bounds.height(), scale);
        return new Bounds(bounds.left - padX, bounds.top - padY,
                bounds.right + padX, bounds.bottom + padY);
    }

    /**
     * Unconditional form of rotateRectSideways: keeps the centre and swaps width and height.
     */
    public static Bounds swapRectAxes(Bounds bounds) {
        double cx = (bounds.left * 2.0F + bounds.width()) / 2.0D;
        double cy = (bounds.top * 2.0F + bounds.height()) / 2.0D;
        double w = bounds.width();
        double h = bounds.height();
        Bounds result = new Bounds(bounds);
        result.left = (float) (cx - h / 2.0D);
        result.right = (float) (result.left + h);
        result.top = (float) (cy - w / 2.0D);
        result.bottom = (float) (result.top + w);
        return result;
    }

    // True when the rotation is closer to a quarter or three-quarter turn than to an upright one
    public static boolean isSideways(int rotation) {
        boolean result = true;
        // Negative inputs are lifted into 0..359 by whole turns, and their sectors are open at 45
        // and 225 and closed at 135 and 315, the reverse of non-negative inputs. So 45 is sideways
        // but -315 is not.
        boolean negative = rotation < 0;
        while (rotation < 0) {
            rotation += 360;
        }
        int angle = rotation % 360;
        if (negative) {
            if (angle <= 45 || angle > 135) {
                if (angle <= 225 || angle > 315) {
                    result = false;
                }
            }
        } else if (angle < 45 || angle >= 135) {
            if (angle < 225 || angle >= 315) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Adds half the shortfall when length is at most tileSize*scale, so both sides together bring
     * a short length up to tileSize*scale + 2*padding*scale. Example with defaults and scale 1:
     * length 50 gives 10 + 15 = 25 per side, 100 in total.
     */
    private static float getPadding(float length, float scale) {
        float result = padding * scale;
        if (length <= tileSize * scale) {
            result += (tileSize * scale - length) / 2.0F;
        }
        return result;
    }

    /**
     * Compares width with the two thresholds divided by the clamped scale. Example with defaults
     * and scale 1: width 130 is at least 120 but under 160, so the result is 24.
     */
    public static int pickGridSize(float width, float scale) {
        if (scale < 1.0F) {
            scale = 1.0F;
        }
        int result = (int) (largeSize / scale);
        if (width < smallThreshold / scale) {
            result = (int) (smallSize / scale);
        } else if (width < mediumThreshold / scale) {
            result = (int) (mediumSize / scale);
        }
        return result;
    }
}
