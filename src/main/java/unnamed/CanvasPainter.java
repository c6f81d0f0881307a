/*
 * Draws vector paths, text, clip regions and pattern bitmaps onto an Android Canvas for a page
 * context. It reads the current transform, paints and font from a shared DrawState. One
 * anti-aliased Paint is reused across calls, so each draw method sets the style, colour and shader
 * it needs before drawing, and anything it leaves unset carries over. The draw methods wrap their
 * work in canvas save/restore, so a transform they concatenate does not leak into later calls.
 * fillColor acts as a one-shot value that applyFill and drawText reset to -1 after use.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;

public final class CanvasPainter {
    /**
     * Mode 2 makes drawText paint a filled box behind the text. Mode 1 makes applyFill clear the
     * pattern pixels that equal fillColor.
     */
    public int shadowMode = 2;
    Canvas canvas;
    /**
     * Shared storage for drawPosText positions when the string has at most 32 characters, which is
     * 32 x,y pairs or 64 floats.
     */
    private float[] positionBuffer;

    public int fillStyle = 13;
    /**
     * Vertical stretch for pattern bitmaps in applyFill, raised to at least 0.5 when used.
     */
    float fillScaleY;
    /**
     * Horizontal scale of the canvas matrix, taken once at construction and used to stretch
     * pattern bitmaps, with a floor of 0.5.
     */
    float pixelScale;
    public int stretchMode;
    /**
     * Colour of drawText's background box, and the colour cleared from patterns in shadow mode 1.
     * It is reset to -1 after each use.
     */
    public int fillColor = -1;
    DrawState drawState;
    RenderContext3 page;
    /**
     * Bits read through TextFlags; bit 0x8 also moves the baseline above the origin in drawText.
     */
    public int textFlags = 0;
    public int textColor = Color.BLACK;
    Paint paint;
    Paint scratchPaint;

    public CanvasPainter(RenderContext3 context, DrawState drawState, Canvas canvas) {
        this.positionBuffer = new float[64];
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.drawState = drawState;
        this.page = context;
        this.canvas = canvas;
        this.pixelScale = ShapeUtils.scaleX(canvas.getMatrix());
    }

    /**
     * Strokes the path with the shared paint. drawState.fillStyle configures the paint using the
     * inverse of the larger canvas scale and the transform's x scale.
     */
    public final void strokePath(VectorPath path) {
        this.canvas.save();
        final Matrix matrix = this.canvas.getMatrix();
        this.drawState.fillStyle.applyTo(this.paint, 1.0f / Math.max(ShapeUtils.scaleX(matrix), ShapeUtils.scaleY(matrix)), ShapeUtils.scaleX(this.drawState.transform));
        path.transformedPath(this.drawState.transform);
        PaintFill fillPaint = this.drawState.fillPaint;
        // fillStyle 1 and 16 replace the state's paint with a fixed black or white fill; any other
        // value keeps drawState.fillPaint.
        switch (this.fillStyle) {
            case 1: {
                fillPaint = SolidColorFill.BLACK;
                break;
            }
            case 16: {
                fillPaint = SolidColorFill.WHITE;
                break;
            }
        }
        // With no paint, the shared Paint keeps the colour and shader left by the previous call.
        if (fillPaint != null) {
            applyFill(fillPaint);
        }
        this.paint.setStyle(Paint.Style.STROKE);
        path.draw(this.canvas, this.paint);
        this.canvas.restore();
    }

    /**
     * Requires drawState.strokePaint to be non-null, because applyFill reads its type without a
     * check.
     */
    public final void fillPath(VectorPath path) {
        this.canvas.save();
        path.transformedPath(this.drawState.transform);
        applyFill(this.drawState.strokePaint);
        this.paint.setStyle(Paint.Style.FILL);
        path.draw(this.canvas, this.paint);
        this.canvas.restore();
    }

    /**
     * Type 0 sets a flat colour and removes any shader. Type 1 turns the adapter's pattern into a
     * bitmap, scales it by pixelScale and fillScaleY (each at least 0.5) and installs it as a
     * repeating BitmapShader. Other types leave the paint unchanged. Example: an 8x8 pattern with
     * pixelScale 2 and fillScaleY 0 becomes 16x4.
     */
    private void applyFill(PaintFill fill) {
        if (fill.getType() == 0) {
            this.paint.setColor(((SolidColorFill) fill).getColor());
            this.paint.setShader(null);
        } else if (fill.getType() == 1) {
            PaintTarget paintTarget = ((ElementAdapter) fill).target;
            if (paintTarget != null) {
                if (this.shadowMode == 1) {
                    paintTarget.setPaintAlpha(this.fillColor);
                }
                // Reset whatever shadowMode is, so a fillColor set for one call does not carry
                // into the next pattern.
                this.fillColor = -1;
                final Bitmap bitmap = paintTarget.getBitmap();
                if (bitmap != null) {
                    float pixelScale = this.pixelScale;
                    if (pixelScale < 0.5f) {
                        pixelScale = 0.5f;
                    }
                    float fillScaleY = this.fillScaleY;
                    if (fillScaleY < 0.5f) {
                        fillScaleY = 0.5f;
                    }
                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (pixelScale * bitmap.getWidth()), (int) (fillScaleY * bitmap.getHeight()), true);
                    if (scaledBitmap != null) {
                        bitmap.recycle();
                        final Shader shader = new BitmapShader(scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        this.paint.setShader(shader);
                        scaledBitmap.recycle();
                    }
                }
            }
        }
    }

    public final LogFont getTextStyle() {
        return this.drawState.clipState;
    }

    public final void drawTextAt(String s, int x, int y) {
        drawText(s, x, y, null);
    }

    /**
     * Configures the paint from the LogFont, picks a baseline from the flags and may paint a
     * background box. It then draws the text either as one run or glyph by glyph, all inside the
     * drawState transform. Null or empty text draws nothing and leaves fillColor untouched.
     */
    public final void drawText(final String s, int x, int y, final int[] advances) {
        if (s == null || s.length() == 0) {
            return;
        }
        final LogFont clipState = this.drawState.clipState;
        int baseline = 0;
        // Without a LogFont, the paint keeps the previous call's typeface, size, alignment and
        // colour.
        if (clipState != null) {
            this.paint.setTypeface(clipState.getTypeface());
            this.paint.setTextSize((float) clipState.getPixelSize());
            this.paint.setUnderlineText(clipState.underline);
            this.paint.setStrikeThruText(clipState.strikethrough);
            if (clipState.weight != 0) {
                this.paint.setTextSkewX(clipState.weight / 3600);
            }
            Paint.Align align;
            if (TextFlags.isCenterAligned(this.textFlags)) {
                align = Paint.Align.CENTER;
            } else if (TextFlags.isRightAligned(this.textFlags)) {
                align = Paint.Align.RIGHT;
            } else {
                align = Paint.Align.LEFT;
            }
            this.paint.setTextAlign(align);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.textColor);
            this.paint.setShader(null);
        }
        // When the position flag is set, the text starts at the current path's last point instead
        // of the given x and y.
        if (TextFlags.hasPosition(this.textFlags)) {
            if (this.page.currentPath != null) {
                x = (int) this.page.currentPath.lastX;
                y = (int) this.page.currentPath.lastY;
            }
        }
        this.canvas.save();
        applyCanvasMatrix();
        this.canvas.translate((float) x, (float) y);
        // Rotated text sits on the origin. Otherwise flag 0x8 puts the baseline 6/30 of the text
        // size above the origin, and without it the baseline is 27/30 below. Example: size 30
        // gives -6 or 27.
        if (TextFlags.hasRotation(this.textFlags)) {
            baseline = 0;
        } else {
            final boolean topAligned = (0x8 & this.textFlags) != 0x0;
            if (topAligned) {
                baseline = (int)(0 - this.paint.getTextSize() * 6.0f / 30.0f);
            }
            else {
                baseline = (int)(0 + this.paint.getTextSize() * 27.0f / 30.0f);
            }
        }
        if (this.shadowMode == 2) {
            // Opaque background box behind the text
            final VectorPath vectorPath = new VectorPath();
            final float top = baseline - this.paint.getTextSize() * 3.0f / 4.0f;
            // The box width is an estimate of half the text size per character, not measured text,
            // and centred text shifts the box left by half its width. Example: size 20 and 5
            // characters give a box from -25 to 25 that starts 15 above the baseline and is 20
            // tall.
            float boxWidth = this.paint.getTextSize() * s.length() / 2.0f;
            final float textSize = this.paint.getTextSize();
            float left = 0.0f;
            if (TextFlags.isCenterAligned(this.textFlags)) {
                left = 0.0f - boxWidth / 2.0f;
            }
            vectorPath.moveTo(left, top);
            vectorPath.lineTo(left + boxWidth, top);
            vectorPath.lineTo(boxWidth + left, top + textSize);
            vectorPath.lineTo(left, top + textSize);
            vectorPath.closePath();
            // A nested save undoes the orientation applied for the box before the same orientation
            // is applied again for the text.
            this.canvas.save();
            applyTextOrientation(this.canvas, this.drawState.clipState, 0, baseline);
            vectorPath.rebuildPath();
            this.paint.setColor(this.fillColor);
            this.paint.setStyle(Paint.Style.FILL);
            vectorPath.draw(this.canvas, this.paint);
            this.canvas.restore();
        }
        applyTextOrientation(this.canvas, this.drawState.clipState, 0, baseline);
        // Aligned text, or text with no advances, is drawn as one run. Per-glyph positions are
        // used only for left-aligned text that has advances.
        if (advances == null || (TextFlags.isCenterAligned(this.textFlags) || TextFlags.isRightAligned(this.textFlags))) {
            this.canvas.drawText(s, 0.0f, baseline, this.paint);
            // With the position flag, the current point moves right by the length times the text
            // size.
            if (TextFlags.hasPosition(this.textFlags) && this.page.hasPath()) {
                final VectorPath currentPath = this.page.getCurrentPath();
                this.page.moveTo((int) (currentPath.lastX + s.length() * this.paint.getTextSize()), (int) currentPath.lastY);
            }
        }
        else {
            // Smallest advance, starting from the last one
            float minAdvance = advances[advances.length - 1];
            final int length = s.length();
            float[] positions;
            // Strings over 32 characters need more than the 64-float shared buffer, so a new array
            // is allocated.
            if (length > 32) {
                positions = new float[length << 1];
            }
            else {
                positions = this.positionBuffer;
            }
            positions[0] = 0.0f;
            positions[1] = (float)baseline;
            // Each glyph's x is the previous x plus that glyph's advance, all on one baseline.
            // advances must be non-empty and hold at least length-1 entries. Example: advances
            // {10,12,8} give x values 0, 10 and 22, and a smallest advance of 8.
            for (int i = 0; i < length - 1; ++i) {
                positions[i + 1 << 1] = positions[i << 1] + advances[i];
                positions[(i + 1 << 1) + 1] = (float)baseline;
                if (minAdvance < advances[i]) {
                    continue;
                }
                minAdvance = advances[i];
            }
            // A single character moves the current point right by the smallest advance.
            if (length == 1 && this.page.currentPath != null) {
                this.page.currentPath.lastX += minAdvance;
            }
            // A text size below 2 is replaced by the smallest advance before drawing.
            if (this.paint.getTextSize() < 2.0f) {
                this.paint.setTextSize(minAdvance);
            }
            this.canvas.drawPosText(s, positions, this.paint);
        }
        this.fillColor = -1;
        this.canvas.restore();
    }

    /**
     * Rotates by 180 minus the weight (when italic) or the orientation (when not) in degrees.
     * These values are read from drawState.clipState, which both callers also pass as textStyle.
     * Charset 16 scales by the sign of each diagonal matrix entry, which cancels a negative canvas
     * scale, and then shifts down by baseline. A negative font height under a negative y scale
     * flips the text vertically.
     */
    private void applyTextOrientation(final Canvas canvas, final LogFont textStyle, final int x, final int baseline) {
        if (textStyle != null) {
            if (textStyle.isItalic() && textStyle.weight != 0) {
                canvas.rotate((float) (-this.drawState.clipState.weight + 180));
            }
            if (!textStyle.isItalic() && textStyle.orientation != 0) {
                canvas.rotate((float) (-this.drawState.clipState.orientation + 180));
            }
            if (textStyle.charset == 16) {
                final Matrix matrix = this.canvas.getMatrix();
                final float[] values = new float[9];
                matrix.getValues(values);
                final float signX = (values[0] > 0.0f) ? 1.0f : -1.0f;
                final float signY = (values[4] > 0.0f) ? 1.0f : -1.0f;
                this.canvas.scale(signX, signY);
                this.canvas.translate(0, baseline);
            }
            if (textStyle.height < 0 && this.drawState.getScaleY() < 0.0f) {
                canvas.scale(1.0f, -1.0f);
            }
        }
    }

    /**
     * Intersects the canvas clip with the rectangle after mapping it through the drawState
     * transform.
     */
    public final void clipRectDefault(BoundsRect boundsRect) {
        final Path path = new Path();
        path.addRect((float) boundsRect.x, (float) boundsRect.y, (float) (boundsRect.x + boundsRect.width), (float) (boundsRect.y + boundsRect.height), Path.Direction.CW);
        path.transform(this.drawState.transform);
        this.canvas.clipPath(path);
    }

    /**
     * Same rectangle mapping as clipRectDefault, but with a caller-chosen Region.Op, such as
     * DIFFERENCE to cut the rectangle out.
     */
    public final void clipRect(BoundsRect boundsRect, Region.Op difference) {
        final Path path = new Path();
        path.addRect((float) boundsRect.x, (float) boundsRect.y, (float) (boundsRect.x + boundsRect.width), (float) (boundsRect.y + boundsRect.height), Path.Direction.CW);
        path.transform(this.drawState.transform);
        this.canvas.clipPath(path, difference);
    }

    public final void clipPath(VectorPath vectorPath, Region.Op op) {
        // Copies the path so that transforming it leaves the VectorPath's own Path unchanged; with
        // no transform, the path clips in raw coordinates.
        final Path path = new Path(vectorPath.getPath());
        if (this.drawState.transform != null) {
            path.transform(this.drawState.transform);
        }
        this.canvas.clipPath(path, op);
    }

    /**
     * Draws a PatternBitmap's pixel array stretched into a width by height box at (x, y) inside
     * the drawState transform. paintTarget must be a PatternBitmap or the cast fails. Stretch mode
     * 4 forces SRC blending; otherwise the target's own Xfermode is used.
     */
    public final void drawBitmap(PaintTarget paintTarget, int x, int y, int width, int height) throws OutOfMemoryError {
        if (paintTarget == null) {
            return;
        }
        this.canvas.save();
        this.applyCanvasMatrix();
        final PatternBitmap patternBitmap = (PatternBitmap)paintTarget;
        this.canvas.translate((float)x, (float)y);
        this.canvas.scale(Math.abs(width) / (float)patternBitmap.getWidth(), Math.abs(height) / (float)patternBitmap.getHeight());
        // A negative size mirrors the image about the box origin. Example: an 8-wide bitmap with
        // width -16 scales by 2 and then flips, so it extends left of x.
        if (width < 0) {
            this.canvas.scale(-1.0f, 1.0f);
        }
        if (height < 0) {
            this.canvas.scale(1.0f, -1.0f);
        }
        if (this.scratchPaint == null) {
            this.scratchPaint = new Paint();
        }
        this.scratchPaint.setXfermode(this.stretchMode == 4 ? PatternBitmap.SRC_XFERMODE : paintTarget.getXfermode());
        this.canvas.drawBitmap(patternBitmap.getPixels(), 0, patternBitmap.getWidth(), 0, 0, patternBitmap.getWidth(), patternBitmap.getHeight(), patternBitmap.isAlphaConfig(), this.scratchPaint);
        this.canvas.restore();
    }

    private void applyCanvasMatrix() {
        this.canvas.concat(this.drawState.transform);
    }
}
