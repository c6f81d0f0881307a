/*
 * Draws shapes and picture rectangles onto an Android Canvas. Each draw resets shared state in
 * configure, builds a Path from the shape's segments, and then flushPath fills it through an
 * ItemRenderer and strokes it, with arrow markers, through an EndpointRenderer. The Path, the
 * EndpointRenderer's current point, anchors and stroke, and the ItemRenderer's fill settings are
 * fields reused by every draw, so calls must not overlap. attach must run before any drawing or
 * canvas call because it hands the canvas to both helpers; save, restore, translate and scale pass
 * straight to that canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;

public final class PathRenderer implements RenderTarget {

    public Canvas canvas = null;
    private Path path = new Path();
    /**
     * Clears no flags and sets anti-aliasing and bitmap filtering on every paint drawn through the
     * attached canvas.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public ItemRenderer painter;
    TaggedValue tag;
    /**
     * Holds the current pen point, the arrow anchors, the stroke and its paint; drawShape writes
     * them while building and flushPath reads them when stroking.
     */
    private EndpointRenderer pathBuilder;

    public PathRenderer(MediaRegistry mediaRegistry) {
        this.painter = new ItemRenderer(mediaRegistry, this);
        this.pathBuilder = new EndpointRenderer();
    }

    /**
     * Gives one canvas to this renderer and to both helpers and installs the draw filter on it;
     * minWidth is only stored on the EndpointRenderer here.
     */
    public final void attach(Canvas canvas, float minWidth) {
        this.canvas = canvas;
        canvas.setDrawFilter(this.drawFilter);
        this.painter.canvas = canvas;
        this.pathBuilder.canvas = canvas;
        this.pathBuilder.minWidth = minWidth;
    }

    @Override
    public final void drawShape(PathGroup shape, LineStyle2 lineStyle, ColoredElement fillStyle) {
        // Defaults to zero rotation mix and all three flags false.
        drawShape(shape, lineStyle, fillStyle, 0f, false, false, false);
    }

    @Override
    public final void drawShape(PathGroup path, LineStyle2 lineStyle, ColoredElement fillStyle, float va_mix,
            boolean isProtected, boolean skipFill, boolean isRound) {

        // ignore missing shapes
        if ((path != null)) {
            // ignore the line style if not closed path
            LineStyle2 pathStroke = (path.closed && (lineStyle != null) && lineStyle.isAutoDefault()) ? lineStyle : null;
            ColoredElement hint = PathUtils.applyEffect(fillStyle, path);
            // configure stores pathStroke, which also needs isAutoDefault() true, in pathBuilder,
            // and it must run before the arrow lookups below, which read that stroke. A null
            // stroke means flushPath fills the shape but draws no outline or arrows.
            configure(pathStroke, hint, va_mix, isProtected, skipFill, isRound);
            int arrowHeadIndex = -1;
            int arrowTailIndex = -1;
            // An arrow counts only when the stroke defines it with a non-zero type.
            ArrowStyle head = (this.pathBuilder.stroke != null && this.pathBuilder.stroke.getHeadArrow() != null
                    && this.pathBuilder.stroke.getHeadArrow().getType() != 0) ? this.pathBuilder.stroke.getHeadArrow() : null;
            ArrowStyle tail = (this.pathBuilder.stroke != null && this.pathBuilder.stroke.getTailArrow() != null
                    && this.pathBuilder.stroke.getTailArrow().getType() != 0) ? this.pathBuilder.stroke.getTailArrow() : null;
            float startX = 0;
            float startY = 0;

            // Look for closed sub path.
            boolean isClosed = false;
            // A close segment anywhere in the path turns both arrows off, because the index
            // searches below are then skipped and both indices stay -1.
            if (path != null) {
                for (int i = path.segments.size() - 1; i >= 0; i--) {
                    PathSegment2 subPath = path.getSegment(i);
                    if (subPath.type == 5) {
                        isClosed = true;
                        break;
                    }
                }
            }
            // Example: segments move, line, cubic give head index 1 and tail index 2; move, line
            // alone puts both arrows on segment 1.
            if (!isClosed && (head != null)) {
                // only apply the head to the first segment that is neither a move nor a close
                for (int i = 0, j = path.segments.size(); i < j; i++) {
                    PathSegment2 subPath = path.getSegment(i);
                    if ((subPath.type != 0) && (subPath.type != 5)) {
                        arrowHeadIndex = i;
                        break;
                    }
                }
            }
            if (!isClosed && (tail != null)) {
                // only apply the tail to the last segment that is neither a move nor a close
                for (int i = path.segments.size() - 1; i >= 0; --i) {
                    PathSegment2 subPath = path.getSegment(i);
                    if ((subPath.type != 0) && (subPath.type != 5)) {
                        arrowTailIndex = i;
                        break;
                    }
                }
            }
            // build the path segment by segment
            for (int i = 0, j = path.segments.size(); i < j; i++) {
                // tempPoint holds the untrimmed end of the previous segment, so each segment
                // starts from the true pen position even when an arrow shortened the drawn end.
                ArrowStyle head2 = (i == arrowHeadIndex) ? head : null;
                ArrowStyle tail2 = (i == arrowTailIndex) ? tail : null;
                PathSegment2 subPath = path.getSegment(i);
                switch (subPath.type) {
                    case 0: // move
                        float x = subPath.values[0];
                        float y = subPath.values[1];
                        this.pathBuilder.tempPoint.x = x;
                        this.pathBuilder.tempPoint.y = y;
                        this.path.moveTo(x, y);
                        // startX and startY remember where the subpath began, for a later close
                        // segment.
                        startX = this.pathBuilder.tempPoint.x = subPath.values[0];
                        startY = this.pathBuilder.tempPoint.y = subPath.values[1];
                        break;
                    case 1: // line
                        x = subPath.values[0];
                        y = subPath.values[1];
                        // prevX and prevY keep the real end point, which becomes tempPoint after a
                        // tail trim has changed x and y.
                        float prevX = x;
                        float prevY = y;
                        float moveX = this.pathBuilder.tempPoint.x;
                        float moveY = this.pathBuilder.tempPoint.y;
                        if (head2 != null) {
                            // Angles from angleBetween are used as degrees. The start anchor
                            // points back along the line (angle plus 180) and the drawn start
                            // moves forward by the marker's half width. Example: from (0,0) to
                            // (10,0) with half width 2 and both arrows, the line is drawn from
                            // (2,0) to (8,0) while tempPoint ends at (10,0).
                            float angle = (float)EndpointRenderer.angleBetween(this.pathBuilder.tempPoint.x,
									this.pathBuilder.tempPoint.y, x, y);
                            this.pathBuilder.startAnchor = this.pathBuilder.new Anchor(this.pathBuilder.tempPoint.x,
									this.pathBuilder.tempPoint.y, 180 + angle);
                            float markerOffset = PathUtils.markerHalfWidth(this.pathBuilder.stroke.getHeadArrow(), this.pathBuilder.stroke.getWidth());
                            moveX += markerOffset * Math.cos(angle * Math.PI / 180);
                            moveY += markerOffset * Math.sin(angle * Math.PI / 180);
                        }
                        if (tail2 != null) {
                            float angle = (float)EndpointRenderer.angleBetween(this.pathBuilder.tempPoint.x,
									this.pathBuilder.tempPoint.y, x, y);
                            this.pathBuilder.endAnchor = this.pathBuilder.new Anchor(x, y, angle);
                            float markerOffset = PathUtils.markerHalfWidth(this.pathBuilder.stroke.getTailArrow(), this.pathBuilder.stroke.getWidth());
                            x -= markerOffset * Math.cos(angle * Math.PI / 180);
                            y -= markerOffset * Math.sin(angle * Math.PI / 180);
                        }
                        // Without a head the start is unchanged and no moveTo is added, so the
                        // line joins the previous segment.
                        if ((this.pathBuilder.tempPoint.x != moveX) || (this.pathBuilder.tempPoint.y != moveY)) {
                            this.path.moveTo(moveX, moveY);
                        }
                        this.path.lineTo(x, y);
                        this.pathBuilder.tempPoint.x = prevX;
                        this.pathBuilder.tempPoint.y = prevY;
                        break;
                    case 2: // arc
                        // Arcs with any other number of values are skipped and leave tempPoint
                        // unchanged.
                        if (subPath.values.length == 4) {
                            float rx = subPath.values[0];
                            float ry = subPath.values[1];
                            float startAngle = subPath.values[2];
                            float angle = subPath.values[3];
                            // clipRight holds the end angle, start plus sweep.
                            float clipRight = startAngle + angle;
                            x = this.pathBuilder.tempPoint.x;
                            y = this.pathBuilder.tempPoint.y;
                            // The pen lies on the ellipse at startAngle, so clipLeft and clipTop
                            // back out the ellipse center from it. Example: pen (10,0), rx = ry =
                            // 10, start 0 and sweep 90 give center (0,0) and end (0,10).
                            float clipLeft = x - rx * (float)Math.cos(startAngle * Math.PI / 180);
                            float clipTop = y - ry * (float)Math.sin(startAngle * Math.PI / 180);
                            prevX = clipLeft + rx * (float)Math.cos(clipRight * Math.PI / 180);
                            prevY = clipTop + ry * (float)Math.sin(clipRight * Math.PI / 180);
                            boolean focusMoveTo = false;
                            // With a head, the anchor faces startAngle plus 270 and the arc starts
                            // 5 degrees later; forceMoveTo then begins a new contour instead of
                            // joining the arc to the previous point with a line.
                            if (head2 != null) {
                                this.pathBuilder.startAnchor = this.pathBuilder.new Anchor(x, y, 270 + startAngle);
                                startAngle += 5;
                                focusMoveTo = true;
                            }
                            // With a tail the arc ends 5 degrees early, so in the example above it
                            // is drawn from 5 to 85 degrees when both arrows apply.
                            if (tail2 != null) {
                                this.pathBuilder.endAnchor = this.pathBuilder.new Anchor(prevX, prevY, 90 + clipRight);
                                clipRight -= 5;
                            }
                            // The oval spans one radius each way from the center, and the sweep is
                            // recomputed from the possibly trimmed angles.
                            RectF clipRect = new RectF(clipLeft - rx, clipTop - ry, clipLeft + rx, clipTop + ry);
                            this.path.arcTo(clipRect, startAngle, clipRight - startAngle, focusMoveTo);
                            this.pathBuilder.tempPoint.x = prevX;
                            this.pathBuilder.tempPoint.y = prevY;
                        }
                        break;
                    case 3: // quadratic curve
                        float cx = subPath.values[0];
                        float cy = subPath.values[1];
                        x = subPath.values[2];
                        y = subPath.values[3];
                        prevX = x;
                        prevY = y;
                        moveX = this.pathBuilder.tempPoint.x;
                        moveY = this.pathBuilder.tempPoint.y;
                        // For a quadratic curve the head direction points toward the control point
                        // and the tail direction runs from the control point to the end, which are
                        // the curve's tangents at those ends.
                        if (head2 != null) {
                            float angle = (float)EndpointRenderer.angleBetween(this.pathBuilder.tempPoint.x,
									this.pathBuilder.tempPoint.y, cx, cy);
                            this.pathBuilder.startAnchor = this.pathBuilder.new Anchor(this.pathBuilder.tempPoint.x,
									this.pathBuilder.tempPoint.y, 180 + angle);
                            float markerOffset = PathUtils.markerHalfWidth(head2, this.pathBuilder.stroke.getWidth());
                            moveX += markerOffset * Math.cos(angle * Math.PI / 180);
                            moveY += markerOffset * Math.sin(angle * Math.PI / 180);
                        }
                        if (tail2 != null) {
                            float angle = (float)EndpointRenderer.angleBetween(cx, cy, x, y);
                            this.pathBuilder.endAnchor = this.pathBuilder.new Anchor(x, y, angle);
                            float markerOffset = PathUtils.markerHalfWidth(tail2, this.pathBuilder.stroke.getWidth());
                            x -= markerOffset * Math.cos(angle * Math.PI / 180);
                            y -= markerOffset * Math.sin(angle * Math.PI / 180);
                        }
                        if ((this.pathBuilder.tempPoint.x != moveX) || (this.pathBuilder.tempPoint.y != moveY)) {
                            this.path.moveTo(moveX, moveY);
                        }
                        this.path.quadTo(cx, cy, x, y);
                        this.pathBuilder.tempPoint.x = prevX;
                        this.pathBuilder.tempPoint.y = prevY;
                        break;
                    case 4: // cubic curve
                        float cx1 = subPath.values[0];
                        float cy1 = subPath.values[1];
                        float cx2 = subPath.values[2];
                        float cy2 = subPath.values[3];
                        x = subPath.values[4];
                        y = subPath.values[5];
                        prevX = x;
                        prevY = y;
                        moveX = this.pathBuilder.tempPoint.x;
                        moveY = this.pathBuilder.tempPoint.y;

						// Cubic curves use the first control point for the head direction and the
						// second for the tail.
						if (head2 != null) {
							float angle = (float)EndpointRenderer.angleBetween(this.pathBuilder.tempPoint.x,
									this.pathBuilder.tempPoint.y, cx1, cy1);
                            this.pathBuilder.startAnchor = this.pathBuilder.new Anchor(
									this.pathBuilder.tempPoint.x, this.pathBuilder.tempPoint.y, 180 + angle);
                            float markerOffset = PathUtils.markerHalfWidth(head2, this.pathBuilder.stroke.getWidth());
                            moveX += markerOffset * Math.cos(angle * Math.PI / 180);
                            moveY += markerOffset * Math.sin(angle * Math.PI / 180);
                        }
                        if (tail2 != null) {
                            float angle = (float)EndpointRenderer.angleBetween(cx2, cy2, x, y);
                            this.pathBuilder.endAnchor = this.pathBuilder.new Anchor(x, y, angle);
                            float markerOffset = PathUtils.markerHalfWidth(tail2, this.pathBuilder.stroke.getWidth());
                            x -= markerOffset * Math.cos(angle * Math.PI / 180);
                            y -= markerOffset * Math.sin(angle * Math.PI / 180);
                        }
                        if ((this.pathBuilder.tempPoint.x != moveX) || (this.pathBuilder.tempPoint.y != moveY)) {
                            this.path.moveTo(moveX, moveY);
                        }
                        this.path.cubicTo(cx1, cy1, cx2, cy2, x, y);
                        this.pathBuilder.tempPoint.x = prevX;
                        this.pathBuilder.tempPoint.y = prevY;
                        break;
                    case 5: // close
                        // A close adds a line back to the subpath start only when
                        // LineUtils.isSamePoint finds the pen elsewhere; if the pen is already
                        // there, close() is not called.
                        if ((i > 0) && !LineUtils.isSamePoint(startX, startY,
								this.pathBuilder.tempPoint.x, this.pathBuilder.tempPoint.y)) {
                            this.path.lineTo(startX, startY);
                            this.pathBuilder.tempPoint.x = startX;
                            this.pathBuilder.tempPoint.y = startY;
                            this.path.close();
                        }
                        break;
                }
            }

            flushPath();
        }
    }

    @Override
    public final void drawShape(PathGroup path, LineStyle2 lineStyle, ColoredElement fillStyle, float va_mix,
            boolean isProtected, boolean skipFill, boolean isRound, int fallbackWidth, int fallbackHeight) {
        // Fallback sizes reach the painter only for Shape3 fills, and flushPath resets them to 0
        // after the draw, so they apply to this one shape.
        if (path != null) {
            if ((fillStyle instanceof Shape3) && (fillStyle != null)) {
                this.painter.fallbackWidth = fallbackWidth;
                this.painter.fallbackHeight = fallbackHeight;
            }
            drawShape(path, lineStyle, fillStyle, va_mix, isProtected, skipFill, isRound);
        }
    }

    /**
     * Resets every per-draw field: both paths, both anchors and the tag. va_mix is stored negated
     * as strength, isProtected becomes hidden, skipFill becomes smooth and isRound becomes tiled.
     */
    private void configure(LineStyle2 pathStroke, ColoredElement pathFill, float va_mix, boolean isProtected, boolean skipFill, boolean isRound) {
        this.path.reset();
        this.pathBuilder.path.reset();
        this.pathBuilder.startAnchor = null;
        this.pathBuilder.endAnchor = null;
        this.pathBuilder.stroke = pathStroke;
        this.painter.fill = pathFill;
        this.painter.strength = -va_mix;
        this.painter.hidden = isProtected;
        this.painter.smooth = skipFill;
        this.painter.tiled = isRound;
        this.tag = null;
    }

    @Override
    public final void drawNode(PictureOptions pictureFill, float va_l, float va_t, float va_r, float va_b, float va_mix, boolean isProtected, boolean skipFill, boolean isRound) {
        // va_r and va_b act as width and height, so (10, 20, 30, 40) fills from 10,20 to 40,60. No
        // stroke is set, so only the fill is drawn, with hidden true and tiled false whatever
        // flags were passed.
        if (pictureFill != null) {
            configure(null, pictureFill, va_mix, true, skipFill, false);
            this.path.addRect(va_l, va_t, va_l + va_r, va_t + va_b, Path.Direction.CW);
            flushPath();
        }
    }

    /**
     * Fills, then strokes, the path built by the last draw call, then clears the fill and the
     * fallback sizes so the next draw starts without them.
     */
    private void flushPath() {
        ItemRenderer painter = this.painter;
        Path currentPath = this.path;
        if ((currentPath != null) && (painter.fill != null)) {
            // For an active painter, a GradientFill whose flags equal 5 forces hidden on.
            if (painter.isActive() && (painter.fill instanceof GradientFill) && (((GradientFill) painter.fill).getFlags() == 5)) {
                painter.hidden = true;
            }
            // Bounds come from the path. When the painter is active they are rotated by -strength,
            // which equals va_mix, and the canvas is later rotated by strength about their center,
            // so the fill is drawn turned inside the clip.
            currentPath.computeBounds(painter.bounds, false);
            if (painter.isActive()) {
                painter.bounds = ItemRenderer.rotateBounds(painter.bounds, -painter.strength);
            }

            // alpha is taken as 1 minus getInsetLeft() of the fill.
            painter.alpha = 1 - painter.fill.getInsetLeft();
            painter.canvas.save();
            // Clipping to the path lets each fill draw its whole bounds rectangle while only the
            // path's shape is painted.
            painter.canvas.clipPath(currentPath);
            if (painter.isActive()) {
                painter.canvas.rotate(painter.strength, painter.bounds.centerX(), painter.bounds.centerY());
            }
            if (painter.fill instanceof ColorStyle) {
                int fillColor = ColorUtils.withAlpha(((ColorStyle) painter.fill).getColor(), painter.alpha);
                painter.paint.setShader(null);
                painter.paint.setColor(fillColor);
                painter.canvas.drawRect(painter.bounds, painter.paint);
                // Alpha goes back to 255 so the shared paint does not carry this fill's
                // transparency into later draws.
                painter.paint.setAlpha(255);
            } else if (painter.fill instanceof Shape3) {
                Shape3 medium = (Shape3) painter.fill;
                boolean hasCropOffset = false;
                if (medium instanceof PictureOptions) {
                    PictureOptions picture = (PictureOptions) medium;
                    // Any non-zero offset, spread or blur on a picture switches to drawing into an
                    // enlarged rect clipped to the bounds.
                    hasCropOffset = (picture.getOffsetY() != 0) || (picture.getOffsetX() != 0)
                        || (picture.getSpread() != 0) || (picture.getBlur() != 0);
                }
                if (!hasCropOffset) {
                    painter.drawItem(medium, medium.getFlags(), painter.bounds);
                } else {
                    if (painter.clipBounds == null) {
                        painter.clipBounds = new RectF();
                    }
                    PictureOptions blip = (PictureOptions) medium;
                    RectF srcRect = painter.bounds;
                    RectF dstRect = painter.clipBounds;

                    // Each scale divides a bounds side by what is left after removing both of its
                    // offsets. Example: width 100, offsetY 0.1 and spread 0.1 give scaleX 125 and
                    // a left edge moved back 12.5, so the middle of the picture covers the bounds.
                    // When the two values sum to 1 the divisor is zero.
                    float scaleX = (srcRect.width() / (1 - blip.getOffsetY() - blip.getSpread()));
                    float scaleY = (srcRect.height() / (1 - blip.getOffsetX() - blip.getBlur()));
                    float left = srcRect.left - blip.getOffsetY() * scaleX;
                    float top = srcRect.top - blip.getOffsetX() * scaleY;
                    dstRect.set(left, top, left + scaleX, top + scaleY);
                    painter.canvas.save();
                    painter.canvas.clipRect(painter.bounds);
                    painter.drawItem(medium, medium.getFlags(), painter.clipBounds);
                    painter.canvas.restore();
                }
            } else if (painter.fill instanceof GradientFill) {
                painter.drawGradient((GradientFill) painter.fill);
            }
            painter.canvas.restore();
            // Clearing shader and color filter after the restore keeps them from leaking into the
            // next draw on the shared paint.
            painter.paint.setShader(null);
            painter.paint.setColorFilter(null);
        }

        this.painter.fill = null;
        this.painter.fallbackWidth = 0;
        this.painter.fallbackHeight = 0;

        EndpointRenderer pathBuilder = this.pathBuilder;
        currentPath = this.path;
        // The stroke is drawn over the fill on the same canvas, with its width first passed
        // through clampWidth.
        if (pathBuilder.stroke != null) {
            PathUtils.applyStroke(pathBuilder.strokePaint, pathBuilder.stroke, pathBuilder.clampWidth(pathBuilder.stroke.getWidth()));
            pathBuilder.canvas.drawPath(currentPath, pathBuilder.strokePaint);

            // draw two arrows for the line head and tail
            pathBuilder.path.reset();
            // Each marker gets a freshly reset path; an anchor left null by configure means no
            // arrow was placed at that end.
            pathBuilder.drawMarker(pathBuilder.stroke.getHeadArrow(), pathBuilder.startAnchor, pathBuilder.path);

            pathBuilder.path.reset();
            pathBuilder.drawMarker(pathBuilder.stroke.getTailArrow(), pathBuilder.endAnchor, pathBuilder.path);
        }
    }

    /**
     * configure sets the tag to null at the start of every draw.
     */
    @Override
    public final TaggedValue getCacheEntry() {
        return this.tag;
    }

    /**
     * Like scale, save and restore, this goes straight to the canvas set by attach and fails with
     * a null canvas if attach has not been called.
     */
    @Override
    public final void translate(float dx, float dy) {
        this.canvas.translate(dx, dy);
    }

    @Override
    public final void scale(float dx, float dy) {
        this.canvas.scale(dx, dy);
    }

    @Override
    public final void restore() {
        this.canvas.restore();
    }

    @Override
    public final void save() {
        this.canvas.save();
    }

    /**
     * Returns the attached canvas itself, not a copy of its state.
     */
    @Override
    public final Object getSavedState() {
        return this.canvas;
    }
}
