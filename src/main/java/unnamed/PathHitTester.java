/*
 * Decides whether a point falls on an element's outline or inside its filled area. hitTest rejects
 * points outside the bounds grown by a tolerance and moves the point into bounds-relative
 * coordinates. For each path group the element yields at that size, it runs a stroke test and, if
 * that misses and a fill style exists, an inside test. Both tests use intersectPathSegments, which
 * collects in one static list where the horizontal line through the point meets each segment. It
 * then looks either for a crossing near x or counts crossings to the left.
 */
package unnamed;

import java.util.ArrayList;

public final class PathHitTester {
    /**
     * Cleared at the start of each scan, so it only ever holds the latest call's crossings.
     */
    static ArrayList<Crossing> crossings = new ArrayList<>();

    public static final boolean hitTest(Node2 element, Geometry2 bounds, float x, float y) {
        boolean hit = false;
        LineStyle2 lineStyle = element.getLineStyle();
        ColoredElement fillStyle = element.getColoredElement();
        PictureOptions fill2 = element.getPictureOptions();
        // Tolerance is 10 plus half the stroke width: with a stroke 4 wide, a point up to 12 units
        // outside the bounds passes the first check.
        float lineSpacing = 10.0F + (lineStyle == null ? 0.0F : lineStyle.getWidth()) / 2.0F;
        Geometry2 expanded = new Geometry2(bounds.left - lineSpacing, bounds.top - lineSpacing,
                bounds.right + lineSpacing, bounds.bottom + lineSpacing);
        if (!expanded.contains(x, y)) {
            return false;
        }
        // Path coordinates are relative to the bounds' top-left corner.
        float localX = x - bounds.left;
        float localY = y - bounds.top;
        PathGroup[] pathGroups = element.getCellsAt(bounds.width(), bounds.height());
        if (pathGroups == null) {
            return false;
        }
        for (int i = 0; i < pathGroups.length && !hit; i++) {
            PathGroup path = pathGroups[i];
            boolean hasFill = (fillStyle != null || fill2 != null);
            boolean hasStroke = (lineStyle != null);
            if (hasStroke) {
                hit = hit || intersectPathSegments(path, localX, localY, lineSpacing, false);
            }
            if (!hit && hasFill) {
                hit = hit || intersectPathSegments(path, localX, localY, 0.0F, true);
            }
        }
        return hit;
    }

    // Collects the x positions where the horizontal line through y meets the path, then tests
    // either for a crossing near x (stroke) or for x lying inside the path (fill)
    private static boolean intersectPathSegments(PathGroup path, float x, float y, float tolerance, boolean testContainment) {
        crossings.clear();
        int segCount = path.segments.size();
        // Until a type-0 segment sets them, the current point and the subpath start are the
        // origin.
        float prevX = 0.0F;
        float prevY = 0.0F;
        float startX = 0.0F;
        float startY = 0.0F;
        for (int i = 0; i < segCount; i++) {
            PathSegment2 seg = path.getSegment(i);
            // Type 0 starts a subpath at values[0..1] and 1 draws a line to values[0..1]. Type 5
            // closes back to the subpath start, 3 is a quadratic (control, then end point) and 4 a
            // cubic (two controls, then end point). Type 2 and any other value add nothing and
            // keep the current point.
            switch (seg.type) {
                case 0:
                    startX = seg.values[0];
                    startY = seg.values[1];
                    prevX = startX;
                    prevY = startY;
                    break;
                case 1:
                case 5: {
                    float endY = 0.0F;
                    float endX = 0.0F;
                    if (seg.type == 1) {
                        endX = seg.values[0];
                        endY = seg.values[1];
                    } else if (seg.type == 5) {
                        // closing adds no edge when already back at the subpath start
                        if (i <= 0 || LineUtils.isSamePoint(startX, startY, prevX, prevY)) {
                            break;
                        }
                        endX = startX;
                        endY = startY;
                    }
                    float minY = (prevY > endY) ? endY : prevY;
                    float maxY = (prevY > endY) ? prevY : endY;
                    // Only edges whose y span, widened by the tolerance, contains y can meet the
                    // scan line.
                    if (y > minY - tolerance && y < maxY + tolerance) {
                        // clamp y into [minY, maxY]
                        if (!(y < minY)) {
                            // The clamped value ends up in maxY: for an edge spanning y 10 to 20,
                            // y 25 gives 20 and y 5 gives 10.
                            minY = y;
                        }
                        if (!(y > maxY)) {
                            maxY = minY;
                        }
                        // A nearly flat edge records a crossing at x itself, so a point lying
                        // along it is a stroke hit. With zero tolerance this branch is never
                        // taken, and a perfectly flat edge already failed the strict range test,
                        // so the division below never sees endY equal to prevY.
                        if (Math.abs(prevY - endY) < tolerance) {
                            if (Math.abs(maxY - y) < tolerance) {
                                crossings.add(new Crossing(x, (endX - prevX) > 0.0F));
                            }
                        } else {
                            // Interpolates x along the edge at the clamped y; edge (0,0) to
                            // (10,20) at y 5 gives 2.5.
                            crossings.add(new Crossing((maxY - prevY) * ((endX - prevX) / (endY - prevY)) + prevX, (endX - prevX) > 0.0F));
                        }
                    }
                    prevY = endY;
                    prevX = endX;
                    break;
                }
                case 2:
                    break;
                case 3: {
                    float ctrlX = seg.values[0];
                    float ctrlY = seg.values[1];
                    float endX = seg.values[2];
                    float endY = seg.values[3];
                    float minY = (prevY > endY) ? endY : prevY;
                    float maxY = (prevY > endY) ? prevY : endY;
                    if (y > minY - tolerance && y < maxY + tolerance) {
                        // clamp y into [minY, maxY]
                        if (!(y < minY)) {
                            minY = y;
                        }
                        if (!(y > maxY)) {
                            maxY = minY;
                        }
                        // solve the quadratic Bezier's y(t) = maxY for t
                        float a = prevY - 2.0F * ctrlY + endY;
                        // With a from the line above, b and c complete the expansion of
                        // (1-t)^2*prevY + 2t(1-t)*ctrlY + t^2*endY - maxY into a*t^2 + b*t + c.
                        float b = -2.0F * prevY + 2.0F * ctrlY;
                        float c = prevY - maxY;
                        float disc = b * b - 4.0F * a * c;
                        float xHit;
                        // -1 marks no crossing; a negative discriminant means the scan line misses
                        // the curve.
                        if (disc < 0.0F) {
                            xHit = -1.0F;
                        } else {
                            // Tries the + root first and falls back to the - root when the first
                            // lies outside 0..1 or misses maxY by more than 0.01 when put back
                            // into the curve.
                            double t = (-b + Math.pow(disc, 0.5D)) / (2.0F * a);
                            if (t < 0.0D || t > 1.0D
                                    || Math.abs((1.0D - t) * (1.0D - t) * prevY + 2.0D * t * (1.0D - t) * ctrlY + t * t * endY - maxY) > 0.01D) {
                                t = (-b - Math.pow(disc, 0.5D)) / (2.0F * a);
                            }
                            if (t < 0.0D || t > 1.0D) {
                                xHit = -1.0F;
                            } else {
                                xHit = (float) (t * t * endX + ((1.0D - t) * (1.0D - t) * prevX + 2.0D * t * (1.0D - t) * ctrlX));
                            }
                        }
                        if (xHit != -1.0F) {
                            crossings.add(new Crossing(xHit, (endX - prevX) > 0.0F));
                        }
                    }
                    prevY = endY;
                    prevX = endX;
                    break;
                }
                case 4: {
                    float ctrl1X = seg.values[0];
                    float ctrl1Y = seg.values[1];
                    float ctrl2X = seg.values[2];
                    float ctrl2Y = seg.values[3];
                    float endX = seg.values[4];
                    float endY = seg.values[5];
                    // The range uses all four y values, whose span contains the whole curve.
                    float minY = Math.min(Math.min(prevY, endY), Math.min(ctrl1Y, ctrl2Y));
                    float maxY = Math.max(Math.max(prevY, endY), Math.max(ctrl1Y, ctrl2Y));
                    if (y > minY - tolerance && y < maxY + tolerance) {
                        // clamp y into [minY, maxY]
                        if (!(y < minY)) {
                            minY = y;
                        }
                        if (!(y > maxY)) {
                            maxY = minY;
                        }
                        // solve the cubic Bezier's y(t) = maxY for t
                        float bezA = endY - 3.0F * ctrl2Y + 3.0F * ctrl1Y - prevY;
                        // bezA, bezB and bezC are the t^3, t^2 and t coefficients of the cubic's
                        // y(t), and bezD is its constant term minus maxY. bezE, bezF, bezG and the
                        // discriminant pick which closed-form root branch below applies.
                        float bezB = 3.0F * prevY + ctrl2Y * 3.0F - 6.0F * ctrl1Y;
                        float bezC = 3.0F * ctrl1Y - 3.0F * prevY;
                        float bezD = prevY - maxY;
                        float bezE = bezB * bezB - 3.0F * bezA * bezC;
                        float bezF = bezB * bezC - 9.0F * bezA * bezD;
                        float bezG = bezC * bezC - 3.0F * bezB * bezD;
                        float[] roots;
                        float disc = bezF * bezF - 4.0F * bezE * bezG;
                        // Each branch only proposes t values. The loop below drops any outside
                        // 0..1 or not bringing the cubic within 0.01 of zero, and that drops NaN
                        // too, since every comparison with NaN is false.
                        if (bezE == bezF) {
                            roots = new float[]{-bezC / bezB};
                        } else if (disc > 0.0F) {
                            double u = bezE * bezB + 3.0F * bezA * (-bezF + Math.pow(disc, 0.5D)) / 2.0D;
                            double v = bezE * bezB + 3.0F * bezA * (-bezF - Math.pow(disc, 0.5D)) / 2.0D;
                            roots = new float[]{(float) (-bezF - Math.pow(u, 0.3333333432674408D) - Math.pow(v, 0.3333333432674408D)) / (3.0F * bezA)};
                        } else if (disc == 0.0F) {
                            roots = new float[]{bezB / bezA + bezF / bezE, -bezF / (bezE * 2.0F)};
                        } else {
                            double theta = Math.acos((2.0F * bezE * bezB - bezF * (3.0F * bezA)) / (2.0D * Math.pow(bezE, 1.5D)));
                            float k1 = (float) (-bezB - 2.0D * Math.pow(bezE, 0.5D) * Math.cos(theta / 3.0D)) / (3.0F * bezA);
                            float k2 = (float) (-bezB + Math.pow(bezE, 0.5D) * (Math.cos(theta / 3.0D) + Math.pow(3.0D, 0.5D) * Math.sin(theta / 3.0D))) / (3.0F * bezA);
                            float k3 = (float) (-bezB + Math.pow(bezE, 0.5D) * (Math.cos(theta / 3.0D) - Math.pow(3.0D, 0.5D) * Math.sin(theta / 3.0D))) / (3.0F * bezA);
                            roots = new float[]{k1, k2, k3};
                        }
                        // turn each valid root t into the x position of the curve at t
                        for (int k = 0; k < roots.length; k++) {
                            float t = roots[k];
                            if (t < 0.0F || t > 1.0F) {
                                roots[k] = -1.0F;
                            } else if (Math.abs(bezA * t * t * t + bezB * t * t + bezC * t + bezD) < 0.01F) {
                                // Evaluates the cubic x(t), with x coefficients built like bezA to
                                // bezC, and overwrites the root with that x; -1 still marks a
                                // dropped root.
                                roots[k] = t * (3.0F * ctrl1X - 3.0F * prevX)
                                        + ((endX - 3.0F * ctrl2X + 3.0F * ctrl1X - prevX) * t * t * t
                                        + (3.0F * prevX + 3.0F * ctrl2X - 6.0F * ctrl1X) * t * t)
                                        + prevX;
                            } else {
                                roots[k] = -1.0F;
                            }
                        }
                        for (int k = 0; k < roots.length; k++) {
                            float t = roots[k];
                            if (t != -1.0F) {
                                crossings.add(new Crossing(t, (endX - prevX) > 0.0F));
                            }
                        }
                    }
                    prevY = endY;
                    prevX = endX;
                    break;
                }
            }
        }
        int crossingCount = crossings.size();
        if (crossingCount == 0) {
            return false;
        }
        // Even-odd rule: a crossing exactly at x means inside, otherwise an odd count to the left
        // does. Example: a square from x 0 to 10 scanned at mid-height gives crossings 0 and 10,
        // and x 5 has one to its left, so it is inside.
        if (testContainment) {
            int windingCount = 0;
            for (int i = 0; i < crossingCount; i++) {
                Crossing c = crossings.get(i);
                if (c.position == x) {
                    return true;
                }
                if (c.position < x) {
                    windingCount++;
                }
            }
            return windingCount % 2 == 1;
        }
        // Stroke test: any crossing within the tolerance of x, on either side, is a hit.
        for (int i = 0; i < crossingCount; i++) {
            Crossing c = crossings.get(i);
            if (c.position > x - tolerance && c.position < x + tolerance) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the x position where the scan line meets a segment; the flag records whether that
     * segment's end lies to the right of its start.
     */
    static final class Crossing {
        public float position;
        public boolean rising;

        public Crossing(float position, boolean rising) {
            this.position = position;
            this.rising = rising;
        }
    }
}
