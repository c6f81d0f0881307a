/*
 * Draws a document's text, bullets, images, rectangles, arcs, lines and shapes onto an Android
 * Canvas, turning logical coordinates into pixels through the current Pen's unit, scale and
 * origin. When the surface has a canvas but no bitmap, the constructor creates an offscreen ARGB
 * bitmap with a second canvas, and the draw methods repeat their output on it; translate and zoom
 * later redraw that bitmap shifted or scaled. Most draws follow one order: applyMapMatrix sets the
 * origin translation, applyFont or applyPaintStyle rebuilds the shared paint, and with a clip
 * region set saveClipCanvas pushes a clipped save that the caller restores. Text is measured with
 * the font enlarged by a scale capped at 100, the scale divided back out and non-CJK widths cut to
 * 0.88, and drawTextPositions uses those widths to choose line breaks. push stores pen, brush,
 * font, colours, map state and clip on a stack that saveState pops and reapplies.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.regex.Pattern;

public final class CanvasOutputDevice extends TextRenderer
{

    /**
     * Shared paint that applyFont and applyPaintStyle replace with a new instance before each
     * draw; helpers such as drawTextOutline and drawTextGlow change some of its fields for one
     * pass and put those fields back afterwards.
     */
    private Paint paint;
    private Canvas canvas;
    /**
     * Second canvas drawing into _bitmap, set only when _hasCanvas2 is true; the draw methods
     * repeat on it whatever they draw on the main canvas, with the same clip handling.
     */
    private Canvas canvas2;
    /**
     * Either the surface's own bitmap or the one created for canvas2. translate and zoom copy it
     * back onto the canvas and both log an error and return while it is null, which destroy makes
     * it.
     */
    private Bitmap _bitmap;
    private boolean _hasCanvas2 = false;
    /**
     * Created on first use by the right-to-left branch of measureCharWidths and then reused; its
     * size and typeface are copied from the measuring paint on every call, so it never keeps stale
     * settings.
     */
    private TextPaint textPaint = null;
    /**
     * Pen holding the unit, scale and origin that toPixelX, toPixelY, applyMapMatrix and the other
     * conversions read. zoom and translate change its origin and scale in place, getPen hands out
     * this same object, and saveState replaces it with a saved one.
     */
    private Pen mapState = new Pen();
    /**
     * Filled by push and emptied by saveState; when it is empty, saveState catches the exception
     * and applies a freshly built GraphicsState instead of failing.
     */
    private Stack<GraphicsState> stateStack = new Stack<GraphicsState>();
    private PathCache pathCache = null;
    /**
     * Background fill: fillBackground reads its type, bitmap and tile mode, setBackground writes
     * its colour, and translate and zoom clear the uncovered area with that colour before
     * redrawing the bitmap.
     */
    private FillStyle fillStyle = new FillStyle();
    /**
     * -1 marks the size as not yet known. getBaseWidth and getWidth fill it from the canvas width,
     * or from the screen width when there is no canvas or its width is 0; setBaseSize overwrites
     * it with an explicit value.
     */
    private float baseWidth = -1f;
    private float baseHeight = -1f;
    /**
     * Screen metrics passed to most unit conversions; the text-run, outline, glow and reflection
     * code converts with DeviceScreenMetrics instead.
     */
    private ScreenMetrics unitMode = ScreenMetrics.getDefaultInstance();
    /**
     * When non-null, each draw first calls saveClipCanvas, which pushes a canvas save and clips to
     * the union of this region's rectangles; null draws unclipped.
     */
    private ClipRegion clipRegion = null;
    /**
     * Saved by push and restored by saveState through getBackColor and setBackColor; the drawing
     * code here does not read it.
     */
    private ArgbColor backColor = ArgbColor.clearColor();
    private boolean drawFilterSet = false;

    public CanvasOutputDevice(CanvasSurface canvasSurface)
    {
        // A null surface leaves canvas, paint and _bitmap null and installs no font.
        if (canvasSurface != null)
        {
            canvas = canvasSurface.getCanvas();

            // A surface canvas without its own bitmap gets an offscreen ARGB_8888 bitmap of the
            // same pixel size, with canvas2 drawing into it, so each draw lands both on screen and
            // in a copy that translate and zoom can redraw.
            if (canvas != null && canvasSurface.getBitmap() == null)
            {
                _hasCanvas2 = true;
                _bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                canvas2 = new Canvas(_bitmap);
            }
            else
            {

                // Otherwise the surface's bitmap becomes _bitmap and canvas2 is never created;
                // _hasCanvas2 stays false, which keeps every draw away from canvas2.
                _bitmap = canvasSurface.getBitmap();
            }

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // The initial text style is set before anything can measure, since applyFont and the
            // measuring methods all read getFont().
            setFont(new TextStyle("宋体"));

            drawFilterSet = true;

            // With 0 as the bits to clear and the anti-alias and bitmap-filter flags as the bits
            // to set, the canvas turns both on for every paint it draws with, whatever flags that
            // paint carries.
            PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            if (canvas != null)
            {
                canvas.setDrawFilter(filter);
            }
            drawFilterSet = true;
        }
    }

    private float getBaseWidth()
    {
        // Resolves the pixel width once: the canvas width if a canvas exists and reports a
        // non-zero width, otherwise the screen width. After that only setBaseSize changes it.
        if (-1 == baseWidth)
        {
            if (null != canvas && 0 != canvas.getWidth())
            {
                baseWidth = canvas.getWidth();
            }
            else
            {
                baseWidth = ScreenMetrics.getWidthPixels();
            }
        }
        return baseWidth;
    }

    private float getBaseHeight()
    {
        // Vertical counterpart of getBaseWidth: canvas height if non-zero, else the screen height,
        // cached in baseHeight.
        if (-1 == baseHeight)
        {
            if (null != canvas && 0 != canvas.getHeight())
            {
                baseHeight = canvas.getHeight();
            }
            else
            {
                baseHeight = ScreenMetrics.getHeightPixels();
            }
        }
        return baseHeight;
    }

    private float getFontAscent()
    {
        // Ascent in logical Y units, built from the font at its unscaled converted size (no map
        // scale). The top-to-bottom span of the metrics is multiplied by 0.82943994, converted to
        // the map unit, then multiplied by 0.89. Example: a 40 px span gives about 33.18 px before
        // conversion. Because applyFont replaces paint, any size a caller set on paint before this
        // call is gone afterwards.
        applyFont(1f, false);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        fontHeight = fontHeight * 0.82943994f;
        return 0.89f * toLogicalY(fontHeight);
    }

    private float getFontDescent()
    {
        // Descent in pixels at the map-scaled font size: the metrics' bottom, the distance below
        // the baseline. Draw methods subtract it from the pixel y so that the given point marks
        // the bottom of the text rather than its baseline. Like getFontAscent, it rebuilds paint,
        // discarding earlier paint changes.
        applyFont(1.0f, true);
        return paint.getFontMetrics().bottom;
    }

    private void applyMapMatrix()
    {
        // Sets, rather than concatenates, a matrix that translates by the origin times the scale,
        // converted to pixels. toPixelX and toPixelY leave the origin out, so this matrix is what
        // places drawings relative to it. Example: origin x of 10 units at scale 2 shifts by 20
        // units converted to pixels.
        Matrix tempMatrix = new Matrix();
        tempMatrix.setTranslate(
                MapUnitConverter.convert(
                        MapUnit.MAP_PIXELX,
                        mapState.getUnit(),
                        mapState.getOrigin().getX() * mapState.getScaleX(),
                        unitMode
                ),
                MapUnitConverter.convert(
                        MapUnit.MAP_PIXELY,
                        mapState.getUnit(),
                        mapState.getOrigin().getY() * mapState.getScaleY(),
                        unitMode
                )
        );

        canvas.setMatrix(tempMatrix);
        if (_hasCanvas2)
        {

            canvas2.setMatrix(tempMatrix);
        }
    }

    private float drawCharsOnPath(Canvas canvas, String text, int offset, int len, float x,
            float y, float spaceExtra, int fontSize, float[] widths, Path path)
    {
        // Draws text[offset, offset+len) one character at a time and returns the advanced
        // position. Each widths[i] is divided by fontSize, the scale it was measured at, converted
        // to pixels and truncated to an int. The caller passes its vertical pixel position as x
        // and the column's pixel x as y: CJK characters advance first and are drawn upright at
        // column y with the baseline at x less the descent, while others are placed along path at
        // distance x and advance afterwards.
        char ch;
        int charWidth;
        for (int i = 0; i < len; ++i)
        {
            ch = text.charAt(i + offset);
            charWidth = (int) toPixelY(widths[i] / fontSize);

            if (isCjkChar(ch))
            {
                x += charWidth + spaceExtra;
                canvas.drawText(String.valueOf(ch), y, x - getFontDescent(), paint);
            }
            else
            {
                canvas.drawTextOnPath(String.valueOf(ch), path, x, 0.0f, paint);
                x += charWidth + spaceExtra;
            }
        }

        return x;
    }

    private void applyFont(float fontScale, boolean useTextSize)
    {
        // Replaces paint with a fresh anti-aliased fill paint built from the current font and text
        // colour; with no font set it does nothing and the previous paint stays. useTextSize true
        // sizes text with toFontSizePixel, which includes the smaller map scale; false uses
        // toFontSizeHundredthPoint, with no map scale. fontScale multiplies either, which the
        // measuring code uses to measure at an enlarged size and divide back.
        if (null != getFont())
        {

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);

            if (useTextSize)
            {
                paint.setTextSize(toFontSizePixel(getFont().getSize()) * fontScale);
            }
            else
            {

                paint.setTextSize(toFontSizeHundredthPoint(getFont().getSize()) * fontScale);
            }


            paint.setStrokeWidth(0.0f);

            paint.setColor(getTextColor().getArgb());

            Typeface typeFace = getFont().getTypeface();

            // Bold is imitated with fake-bold text and italic with a -0.5 horizontal skew, both
            // together when both apply; a plain style clears both. The typeface is then set as the
            // font gives it.
            if ((getFont().getSlant() == FontSlant.ITALIC)
                    && (getFont().getWeight() == FontWeight.BOLD))
            {
                paint.setFakeBoldText(true);
                paint.setTextSkewX(-0.5f);
            }
            else
            {
                if (getFont().getWeight() == FontWeight.BOLD)
                {
                    paint.setFakeBoldText(true);
                }
                else
                {
                    if (getFont().getSlant() == FontSlant.ITALIC)
                    {
                        paint.setTextSkewX(-0.5f);
                    }
                    else
                    {
                        paint.setFakeBoldText(false);
                        paint.setTextSkewX(0.0f);
                    }
                }
            }

            paint.setTypeface(typeFace);
        }

    }

    private void measureChars(int tmpScale, String text, int start, int count, float[] charWidths,
            boolean isVertical)
    {
        // Fills charWidths[0..count) for text[start, start+count) in logical units that still
        // carry the tmpScale factor, which callers divide back out. Vertical text takes heights
        // from measureGlyphWidths. Horizontal text is measured in pixels at tmpScale times the
        // font size, non-CJK widths are cut to 0.88 and all are converted to logical X. Example:
        // tmpScale 25 and a Latin glyph 100 px wide give toLogicalX(88), which the caller divides
        // by 25. The full text goes to measureCharWidths so right-to-left runs are laid out whole.
        String tmpLine = text.substring(start, start + count);
        if (isVertical)
        {
            measureGlyphWidths(tmpLine, tmpScale, charWidths);
        }
        else
        {
            float tempWidth = 0.0f;
            applyFont(tmpScale, false);
            measureCharWidths(paint, text, start, count, charWidths);
            for (int i = 0; i < count; i++)
            {
                if (isCjkChar(tmpLine.charAt(i)))
                {
                    charWidths[i] = toLogicalX(charWidths[i]);
                }
                else
                {
                    tempWidth = charWidths[i];
                    charWidths[i] = toLogicalX(tempWidth * 0.88f);
                }

            }

            // Sets paint to the converted size of the scaled font divided back by the scale,
            // undoing the enlargement used for measuring so later drawing does not inherit it.
            tempWidth = toFontSizeHundredthPoint(getFont().getSize() * tmpScale);
            paint.setTextSize(tempWidth / tmpScale);

        }
    }

    private void measureChars(int tmpScale, String text, float[] charWidths, boolean isVertical)
    {
        // Whole-string form of the overload above. charWidths must be exactly text.length() long:
        // measureCharWidths writes one entry per character of text, and the loop reads one
        // character per entry; for vertical text measureGlyphWidths writes nothing unless the
        // lengths match.
        if (isVertical)
        {
            measureGlyphWidths(text, tmpScale, charWidths);
        }
        else
        {
            float tempWidth = 0.0f;
            applyFont(tmpScale, false);
            measureCharWidths(paint, text, charWidths);
            for (int i = 0; i < charWidths.length; i++)
            {
                if (isCjkChar(text.charAt(i)))
                {
                    charWidths[i] = toLogicalX(charWidths[i]);
                }
                else
                {
                    tempWidth = charWidths[i];
                    charWidths[i] = toLogicalX(tempWidth * 0.88f);
                }

            }

            tempWidth = toFontSizeHundredthPoint(getFont().getSize() * tmpScale);
            paint.setTextSize(tempWidth / tmpScale);

        }
    }

    private void fillBackground(Canvas canvas, RectF rectF)
    {
        // Paints the background fill into rectF on the given canvas. Bitmap fills are stretched
        // over the rectangle, drawn at their own size at its top-left (TILE), or repeated by a
        // BitmapShader across it (REPEAT). A fixed colour fills rectF, or the whole current clip
        // when rectF is null. Any other fill type draws nothing.
        if (fillStyle.getFillType() == FillType.BITMAP)
        {
            BitmapPicture bitmapObject = fillStyle.getBitmap();
            Paint paint = new Paint();
            Rect bounds = new Rect(0, 0, bitmapObject.getWidth(), bitmapObject.getHeight());

            switch (fillStyle.getTileMode())
            {
                case TILE:
                    rectF = new RectF(rectF.left, rectF.top,
                            rectF.left + bitmapObject.getWidth(),
                            rectF.top + bitmapObject.getHeight());
                    // falls through: a tile is drawn like a stretched bitmap at its own size
                case STRETCH:
                    // saveClipCanvas pushes its own save, so the single restore after the draw
                    // balances it; the unclipped branch saves too, so each path restores exactly
                    // once.
                    if (clipRegion != null)
                    {
                        saveClipCanvas(canvas);
                        canvas.drawBitmap(bitmapObject.getBitmap(), bounds, rectF, paint);
                        canvas.restore();
                    }
                    else
                    {
                        canvas.save();
                        canvas.drawBitmap(bitmapObject.getBitmap(), bounds, rectF, paint);
                        canvas.restore();
                    }

                    break;
                case REPEAT:
                    // The shader has no local matrix, so its tiles line up with the canvas origin
                    // rather than with rectF's corner; the rectangle only decides where the tiles
                    // show.
                    paint.setShader(new BitmapShader(bitmapObject.getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    if (clipRegion != null)
                    {
                        saveClipCanvas(canvas);

                        canvas.drawRect(rectF, paint);
                        canvas.restore();
                    }
                    else
                    {
                        canvas.save();
                        canvas.drawRect(rectF, paint);
                        canvas.restore();
                    }

                    break;
            }
        }
        else if (fillStyle.getFillType() == FillType.FIXED_COLOR)
        {

            if (rectF != null)
            {
                // Clipping to rectF confines drawColor, which otherwise floods the entire clip
                // area.
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawColor(fillStyle.getColor().getArgb());
                canvas.restore();
            }
            else
            {
                canvas.drawColor(fillStyle.getColor().getArgb());
            }
        }
    }

    private void drawGeoShape(Canvas canvas, GeoShape geoShape, RectF rectF)
    {
        // Builds the shape's path for rectF, fills inside it with a paint from FillRenderer for
        // solid, image or gradient fills, and then strokes the same path with the outline. Image
        // and gradient fills get rectF's left, top, width and height as their bounds before the
        // paint is made. A null fill skips straight to the outline.
        GeoPathBuilder builder = new GeoPathBuilder(geoShape);
        Path path = builder.build(rectF);

        Fill fill = geoShape.getFill();
        if (fill != null)
        {
            // The save comes before clipPath so the clip ends at the restore and does not cut off
            // the outline stroked after it.
            canvas.save();
            // (the whole clip: a callout's tail lies outside its box)
            canvas.clipPath(path);

            // fill kinds: 0 solid, 1 gradient, 2 image
            if (fill.getType() == 0)
            {
                SolidFill solidFill = (SolidFill) fill;
                canvas.drawPaint(FillRenderer.createPaint(solidFill));
                FillRenderer.createPaint(solidFill).setAlpha(0xff);
            }
            else if (2 == fill.getType())
            {
                ImageFill imageFill = (ImageFill) fill;
                imageFill.setBounds(new FloatRect(rectF.left, rectF.top,
                        rectF.width(), rectF.height()));
                canvas.drawPaint(FillRenderer.createPaint(imageFill));
            }
            else if (1 == fill.getType())
            {
                final GradientColorFill gradientFill = (GradientColorFill) fill;
                gradientFill.setBounds(new FloatRect(rectF.left, rectF.top,
                        rectF.width(), rectF.height()));
                canvas.drawPaint(FillRenderer.createPaint(gradientFill));

            }
            canvas.restore();
        }

        // The outline width is converted from the map unit to pixels and multiplied by the X scale
        // only for this stroke, then written back, so the GeoShape keeps its own width for later
        // draws. Example: a width converting to 2 px at scale 1.5 strokes at 3 px.
        float outlineWidth = geoShape.getOutline().getWidth();

        float predOutlineWidth = MapUnitConverter.convert(MapUnit.MAP_PIXELX,
                mapState.getUnit(), outlineWidth,
                ScreenMetrics.getDefaultInstance());
        predOutlineWidth *= mapState.getScaleX();

        geoShape.getOutline().setWidth(predOutlineWidth);

        // The scaled outline is applied to the shared paint field, which drawShapeObject prepared
        // with applyPaintStyle(true), and the path is stroked with that paint.
        ShapeUtils.applyOutline(paint, geoShape.getOutline());

        canvas.drawPath(path, paint);

        geoShape.getOutline().setWidth(outlineWidth);

    }

    @Override
    public final void beginPath(FloatRect pathBound)
    {
        RectF rectF;

        // Paints the background into a pixel rectangle: pathBound converted from the map unit, or,
        // when null, a rectangle from the negated origin to the base width and height. Unlike
        // toPixelX, these conversions leave out the map scale. The same fill is then repeated on
        // canvas2.
        if (null != pathBound)
        {

            rectF = new RectF(
                    MapUnitConverter.convert(
                            MapUnit.MAP_PIXELX,
                            mapState.getUnit(),
                            pathBound.getLeft(),
                            unitMode
                    ),
                    MapUnitConverter.convert(
                            MapUnit.MAP_PIXELY,
                            mapState.getUnit(),
                            pathBound.getTop(),
                            unitMode
                    ),
                    MapUnitConverter.convert(
                            MapUnit.MAP_PIXELX,
                            mapState.getUnit(),
                            pathBound.getRight(),
                            unitMode
                    ),
                    MapUnitConverter.convert(
                            MapUnit.MAP_PIXELY,
                            mapState.getUnit(),
                            pathBound.getBottom(),
                            unitMode
                    )
            );
        }
        else
        {
            // With no bound, left and top are the negated origin, so after applyMapMatrix shifts
            // by origin times scale the area starts at the view's top-left when the scale is 1;
            // right and bottom are the raw base size in pixels.
            rectF = new RectF(
                    MapUnitConverter.convert(
                            MapUnit.MAP_PIXELX,
                            mapState.getUnit(),
                            mapState.getOrigin().getX() * (-1.0f),
                            unitMode
                    ),
                    MapUnitConverter.convert(
                            MapUnit.MAP_PIXELY,
                            mapState.getUnit(),
                            mapState.getOrigin().getY() * (-1.0f),
                            unitMode
                    ),
                    this.getBaseWidth(),
                    this.getBaseHeight()
            );
        }

        // The origin matrix is set before filling because the rectangle above is given in
        // coordinates before that translation.
        applyMapMatrix();

        if (clipRegion != null)
        {
            saveClipCanvas(canvas);
            fillBackground(canvas, rectF);
            canvas.restore();
        }
        else
        {
            fillBackground(canvas, rectF);
        }

        if (_hasCanvas2)
        {
            if (clipRegion != null)
            {
                saveClipCanvas(canvas2);
                fillBackground(canvas2, rectF);
                canvas2.restore();
            }
            else
            {
                fillBackground(canvas2, rectF);
            }
        }
    }

    /**
     * Fills dest[0..count) with pixel widths for text[start, start + count). Left-to-right text is
     * measured a character at a time, as each is drawn alone (a run measured whole gives a
     * ligature's width to its first character). Right-to-left text is laid out whole, so each
     * width reflects bidi reordering and shaping.
     */
    private void measureCharWidths(
            Paint paint,
            String text,
            int start,
            int count,
            float[] dest)
    {
        // The direction test looks at the whole text, not just the requested range, so a range
        // taken from a right-to-left string always goes through the layout branch.
        if (!BidiUtils.isRightToLeftText(text))
        {
            for (int i = 0; i < count; i++)
            {
                // dest[i] is indexed from 0 while the text index is start + i, so dest needs only
                // count entries.
                dest[i] = paint.measureText(text, start + i, start + i + 1);
            }
        }
        else
        {
            float[] widths;
            if (null == textPaint)
            {
                textPaint = new TextPaint();
            }
            textPaint.setTextSize(paint.getTextSize());
            textPaint.setTypeface(paint.getTypeface());

            // The summed advance, truncated to an int, becomes the StaticLayout width. The widths
            // come from paint while the layout measures with textPaint, which shares only its size
            // and typeface with paint.
            widths = new float[text.length()];
            paint.getTextWidths(text, 0, text.length(), widths);

            float width = 0.0f;
            for (int i = 0; i < text.length(); i++)
            {
                width += widths[i];
            }

            StaticLayout staticLayout = new StaticLayout(text, textPaint, (int) width,
                    Layout.Alignment.ALIGN_OPPOSITE, 0.0f, 0.0f, true);

            Path path = new Path();
            RectF rectF = new RectF();

            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++)
            {
                // The selection path of one character traces its box after bidi reordering, and
                // the width of that path's bounds is stored as the character's width;
                // getSelectionPath resets path on each call, so one Path serves every character.
                staticLayout.getSelectionPath(start + i, (start + i) + 1, path);
                path.computeBounds(rectF, false);
                dest[i] = rectF.width();
            }
        }

    }

    private void measureCharWidths(
            Paint paint,
            String text,
            float[] dest)
    {
        // Whole-string form: dest must hold text.length() entries.
        measureCharWidths(paint, text, 0, text.length(), dest);
    }

    private void drawUnderline(UnderlineStyle type, FloatPoint startPoint, FloatPoint stopPoint)
    {
        // The line width is converted from the map unit to pixels and scaled by X, then ShapeUtils
        // derives the style's own stroke width from that. The text methods set the width with
        // setLineWidth(19050) just before calling here. The none style draws nothing.
        float baseStrokeWidth = MapUnitConverter.convert(MapUnit.MAP_PIXELX, mapState.getUnit(),
                getLineWidth(), unitMode);
        float strokeWidth = ShapeUtils.computeUnderlineWidth(type, baseStrokeWidth * mapState.getScaleX());

        if (type != UnderlineStyle.none)
        {
            applyMapMatrix();

            applyPaintStyle(true);
            // Single and double underlines go to drawUnderlineSegments as straight lines; every
            // other style becomes a path from ShapeUtils stroked with a matching path effect.
            if ((type != UnderlineStyle.sng)
                    && (type != UnderlineStyle.dbl))
            {
                // The endpoints are converted to pixels and truncated to whole pixels before the
                // path is built.
                Path path = ShapeUtils.buildUnderlinePath(type, strokeWidth, (int) toPixelX
                        (startPoint
                        .getX()
                ),
                        (int) toPixelY(startPoint.getY()), (int) toPixelX(stopPoint.getX()),
                        (int) toPixelY(stopPoint.getY()));
                PathEffect effect = ShapeUtils.buildUnderlineEffect(type, strokeWidth);

                // applyPaintStyle replaces paint, so the path effect must be set after the last
                // call to it or it would be dropped.
                applyPaintStyle(true);
                paint.setPathEffect(effect);

                if (clipRegion != null)
                {
                    saveClipCanvas(canvas);
                    canvas.drawPath(path, paint);
                    canvas.restore();
                }
                else
                {
                    canvas.drawPath(path, paint);
                }

                if (_hasCanvas2)
                {
                    if (clipRegion != null)
                    {
                        saveClipCanvas(canvas2);
                        canvas2.drawPath(path, paint);
                        canvas2.restore();
                    }
                    else
                    {
                        canvas2.drawPath(path, paint);
                    }
                }
            }
            else
            {
                drawUnderlineSegments(type, startPoint, stopPoint);
            }
        }
    }

    /** The size in pixels of the view that is drawn into, which the base size follows. */
    public final void setViewportSize(int width, int height)
    {
        setBaseSize(width, height);
    }

    @Override
    public final void setBaseSize(float width, float height) throws IllegalArgumentException
    {
        // Replaces the lazily found base size. Both values must be positive; otherwise it throws
        // IllegalArgumentException and keeps the previous size.
        if (width <= 0 || height <= 0)
        {
            throw new IllegalArgumentException("Illegal parameter : Width = " + width + " Height "
                    + "= " + height);
        }
        else
        {
            baseWidth = width;
            baseHeight = height;
        }
    }

    @Override
    public final void drawRect(FloatRect floatRect)
    {

        // Fills and then strokes the rectangle through fillPath, so the outline is drawn over the
        // fill. A null canvas or rectangle skips both draws, and the timing token is stopped only
        // inside that check.
        PerfToken localTraceToken = PerfCounters.startTiming(PerfCategory.OD_DRAW_RT);
        if (null != canvas && null != floatRect)
        {
            fillPath(floatRect, false);
            fillPath(floatRect, true);
            PerfCounters.stopTiming(localTraceToken);
        }
    }

    @Override
    public final Pen getPen()
    {
        // Returns the live map state, not a copy, so a caller changing its origin or scale changes
        // every later conversion.
        return mapState;
    }

    @Override
    public final void saveState()
    {

        // Pops the newest state saved by push and applies its pen, brush, font, text colour, map
        // state, back colour and clip region. With an empty stack the caught EmptyStackException
        // leaves the freshly built GraphicsState, and its values are applied instead.
        PerfToken localTraceToken = PerfCounters.startTiming(PerfCategory.OD_POP);
        GraphicsState state = new GraphicsState();
        try
        {

            state = stateStack.pop();

        }
        catch (EmptyStackException e)
        {

        }

        setPen(state.getPen());

        setBrush(state.getBrush());

        setFont(state.getFont());

        setTextColor(state.getTextColor());

        // The map state is replaced wholesale, so origin and scale go back to the saved ones for
        // every later conversion.
        mapState = state.getTextFormat();

        setBackColor(state.getBackColor());

        setPen(state.getPen());

        // The clip region comes back too, so a region set with setClipRegion after the matching
        // push is dropped.
        clipRegion = state.getClipRegion();
        PerfCounters.stopTiming(localTraceToken);
    }

    @Override
    public final void restoreState()
    {

        // Repaints the whole background through beginPath(null), from the negated origin to the
        // base size.
        beginPath(null);
    }

    @Override
    public final FillStyle getLayoutStyle()
    {
        return fillStyle;
    }

    /** The background's colour becomes the fixed colour that fillBackground paints. */
    @Override
    public final void setBackground(Background background)
    {
        fillStyle.setColor(background.getFill().getColor());
    }

    @Override
    public final float measureSpan(String text, int start, int count, float spaceExtra)
    {

        // Width in logical units of text[start, start+count) plus count times spaceExtra. The font
        // is enlarged by tmpScale, 30000 divided by its converted size and capped at 100, each
        // width is divided back, and non-CJK widths are multiplied by 0.88. Example: a size
        // converting to 1200 gives 25; a Latin glyph 500 px wide at that size counts 500 / 25 *
        // 0.88 = 17.6 px before toLogicalX.
        float tmpScale = 30000.0f / toFontSizeHundredthPoint(getFont().getSize());
        if (tmpScale > 100)
        {
            tmpScale = 100;
        }

        String tmpLine = text.substring(start, start + count);
        // The array has start + count slots, but only the first count are written, indexed from
        // start.
        float[] charsWidth = new float[start + count];

        applyFont(tmpScale, false);
        measureCharWidths(paint, text, start, count, charsWidth);
        float totalWidth = 0.0f;
        for (int i = 0; i < count; i++)
        {

            if (isCjkChar(tmpLine.charAt(i)))
            {
                totalWidth += charsWidth[i] / tmpScale;
            }
            else
            {
                totalWidth += (charsWidth[i] / tmpScale) * 0.88f;
            }

        }

        // Returns paint to the unscaled text size after measuring at the enlarged one.
        paint.setTextSize(toFontSizeHundredthPoint(getFont().getSize() * tmpScale) / tmpScale);

        return toLogicalX(totalWidth) + count * spaceExtra;
    }

    @Override
    public final int drawTextPositions(String text, int offset, int count, float region, boolean
            justified, boolean cutted, float spaceExtra, Amount position,
                                       Amount region2, boolean isVertical)
    {
        // Fits characters of text[offset, offset+count) into region and returns the break: 0 for
        // no break, -1 when not even the first character fits or, in justified mode, the
        // overflowing word starts the line, otherwise how many characters stay on this line.
        // position and region2 receive the kept width with and without trailing spaces. The
        // measuring scale matches measureSpan but is truncated to an int.
        int fontScale = (int) (30000f / toFontSizeHundredthPoint(getFont().getSize()));
        if (fontScale > 100)
        {
            fontScale = 100;
        }

        Boolean hasEnd = false;
        float[] charsWidth;
        String tmpLine = text.substring(offset, offset + count);

        charsWidth = new float[count];
        // Right-to-left lines are measured against the whole text so the layout sees their
        // surrounding characters; other lines are measured on their own.
        if (BidiUtils.isRightToLeftText(tmpLine))
        {
            measureChars(fontScale, text, offset, count, charsWidth, isVertical);
        }
        else
        {

            measureChars(fontScale, tmpLine, charsWidth, isVertical);
        }
        int endPoint = 0;
        float diff = 0.0f;
        int index = 0;
        // Adds widths until the total exceeds region; the test runs before each addition, so index
        // ends one past the character that crossed the limit. In justified mode hasEnd marks being
        // inside a run of letters and endPoint holds where that run began, both reset by any
        // non-letter. Example: region 10, each width 4, spaceExtra 0: totals 4, 8, 12, the loop
        // stops at index 3, so character 2 overflowed.
        for (; index < charsWidth.length; index++)
        {
            if (!((diff) <= region))
            {
                break;
            }
            if (justified)
            {
                char ch = text.charAt(index + offset);
                if ((!Character.isLowerCase(ch)) && (!Character.isUpperCase(ch)))
                {
                    if (hasEnd == true)
                    {
                        hasEnd = false;
                        endPoint = 0;
                    }
                }
                else if (hasEnd == false)
                {
                    hasEnd = true;
                    endPoint = index;
                }
            }

            diff += (charsWidth[index] / fontScale + spaceExtra);
        }

        // A run of letters reaching the end of a line that fits means no break.
        if (hasEnd && (charsWidth.length == index) && ((diff) <= region))
        {
            endPoint = 0;
        }
        else
        {
            // -1 when the first character alone is wider than region, or in justified mode when
            // the overflowing word began at index 0 and so cannot move to the next line.
            if ((charsWidth[0] / fontScale + spaceExtra) > region || ((endPoint == 0) && hasEnd))
            {
                endPoint = -1;
            }
            else
            {
                // Everything fitting also means no break. If hasEnd is still set past this point,
                // neither branch below runs and endPoint keeps the start of the word being broken,
                // so the whole word moves to the next line.
                if ((charsWidth.length == index) && ((diff) <= region))
                {
                    endPoint = 0;
                }
                else if (!hasEnd)
                {

                    // The overflowing character decides the break. The CJK symbols block, six
                    // listed fullwidth or halfwidth forms and seven ASCII marks stay on this line
                    // (endPoint = index); anything else moves to the next (endPoint = index - 1).
                    // In the example above, character 2 gives 3 if it is a comma, else 2.
                    char tmpChar = tmpLine.substring(index - 1, index).charAt(0);
                    boolean isCJKSymbols = (0x3000 <= tmpChar && tmpChar <= 0x303F) ||
                            ('\uff0c' == tmpChar ||
                                    '\uff0e' == tmpChar ||
                                    '\uff40' == tmpChar ||
                                    '\uff61' == tmpChar ||
                                    '\uff64' == tmpChar ||
                                    '\uff66' == tmpChar) ||
                            ('!' == tmpChar ||
                                    ',' == tmpChar ||
                                    '.' == tmpChar ||
                                    '`' == tmpChar ||
                                    '?' == tmpChar ||
                                    ':' == tmpChar ||
                                    ';' == tmpChar);

                    if (isCJKSymbols)
                    {
                        // When the loop used every character and the last one is such a mark, the
                        // mark overhangs the line and 0 means no break.
                        if (index == charsWidth.length)
                        {
                            endPoint = 0;
                        }
                        else
                        {
                            endPoint = index;
                        }
                    }
                    else
                    {
                        endPoint = index - 1;
                    }
                }
            }
        }

        // For a real break with cutted set, position receives the width of the kept characters and
        // region2 that width without trailing spaces; vertical text measures extents with
        // measureRange, horizontal with measureSpan.
        if ((endPoint > 0) && cutted)
        {
            if (isVertical)
            {
                float tempWidth = measureRange(text, offset, endPoint, spaceExtra);
                position.setAmount(tempWidth);
            }
            else
            {
                float tempWidth = measureSpan(text, offset, endPoint, spaceExtra);
                position.setAmount(tempWidth);
            }
            int tmpEnd = endPoint;
            // Walks back over spaces just before the break. tmpEnd takes i only after i is
            // decremented, so it ends at the first space of the trailing run. Example: kept text
            // "ab  " with endPoint 4 gives tmpEnd 2.
            for (int i = endPoint; (i + offset) > 0; tmpEnd = i)
            {
                if (!isSpaceString(text.substring(i + offset - 1, (i + offset) + -1 + 1)))
                {
                    break;
                }
                i--;
            }

            if (isVertical)
            {
                region2.setAmount(measureRange(text, offset, tmpEnd, spaceExtra));
            }
            else
            {
                region2.setAmount(measureSpan(text, offset, tmpEnd, spaceExtra));
            }

            // Spaces right after the break are absorbed into this line so the next line does not
            // start with them; if that reaches count, the rest was only spaces and 0 reports no
            // break.
            for (int i = endPoint; i < count; ++i)
            {
                if (!isSpaceString(text.substring(i + offset, (i + offset) + 1)))
                {
                    break;
                }
                ++endPoint;
            }

            if (endPoint == count)
            {
                endPoint = 0;
            }
        }
        else
        {
            // No break: position gets the full width, region2 the width without trailing spaces
            // when cutted or the full width otherwise. For -1, or a positive break without cutted,
            // both amounts are set to 0.
            float position3 = 0;
            float region3 = 0;
            if (endPoint == 0)
            {

                if (isVertical)
                {
                    position3 = measureRange(text, offset, count, spaceExtra);
                }
                else
                {
                    position3 = measureSpan(text, offset, count, spaceExtra);
                }

                if (cutted)
                {
                    int tmpEnd = count;
                    for (int i = count; i > 0; tmpEnd = i)
                    {
                        if (!isSpaceString(text.substring(i + offset - 1, (i + offset) + -1 + 1)))
                        {
                            break;
                        }
                        i--;
                    }
                    if (isVertical)
                    {
                        region3 = measureRange(text, offset, tmpEnd, spaceExtra);
                    }
                    else
                    {
                        region3 = measureSpan(text, offset, tmpEnd, spaceExtra);
                    }
                }
                else
                {
                    region3 = position3;
                }
            }
            position.setAmount(position3);
            region2.setAmount(region3);
        }
        return endPoint;
    }

    @Override
    public final void drawBullet(int number, NumberingScheme numberingScheme, FloatPoint floatPoint)
    {
        // Draws the number formatted for the scheme at a logical point, with the font at its
        // map-scaled pixel size; subtracting the descent puts the text's bottom at the point. The
        // same text goes to canvas2.
        StringBuffer buffer = new StringBuffer();
        NumberingFormatter.appendNumber(number, numberingScheme, buffer);
        applyFont(1.0f, true);
        applyMapMatrix();

        if (clipRegion != null)
        {
            saveClipCanvas(canvas);
            canvas.drawText(buffer.toString(), 0, buffer.length(),
                    toPixelX(floatPoint.getX()), toPixelY(floatPoint.getY()) - getFontDescent(),
                    paint);
            canvas.restore();
        }
        else
        {

            canvas.drawText(buffer.toString(), 0, buffer.length(),
                    toPixelX(floatPoint.getX()),
                    toPixelY(floatPoint.getY()) - getFontDescent(), paint);
        }
        if (_hasCanvas2)
        {

            if (clipRegion != null)
            {

                saveClipCanvas(canvas2);
                canvas2.drawText(buffer.toString(), 0, buffer.length(),
                        toPixelX(floatPoint.getX()),
                        toPixelY(floatPoint.getY()) - getFontDescent(), paint);
                canvas2.restore();
            }
            else
            {

                canvas2.drawText(buffer.toString(), 0, buffer.length(),
                        toPixelX(floatPoint.getX()), toPixelY(floatPoint.getY()) - getFontDescent(), paint);
            }
        }
    }

    /**
     * Draws a source rectangle of the picture's bitmap into a destination rectangle given in
     * logical units. The result may be mirrored, rotated, colour-keyed or reduced to black and
     * white. The grayscale filter, colour key and threshold passes run only while PlatformLog.enabled is
     * set.
     */
    @Override
    public final void drawImageRect(Picture sharedImage, float dstLeft,
            float dstTop, float dstWidth, float dstHeight, float
            srcLeft, float srcTop, float srcWidth,
                                    float srcHeight)
    {
        // A paint of its own for this image, so the shared paint field is neither used nor
        // changed.
        Paint pictPaint = new Paint();

        if (PlatformLog.enabled)
        {
            // The zero-saturation filter is chosen by isFlipped, not by any colour setting.
            if (sharedImage.isFlipped())
            {
                final ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                pictPaint.setColorFilter(filter);
            }
        }

        // true while input is the picture's own bitmap, which must not be recycled
        boolean isOriginal = true;
        Bitmap input = null;

        // getClip supplies the colour key: pixels whose red, green and blue each differ from it by
        // less than 18 keep their colour but get alpha 0.
        ArgbColor srctrans = sharedImage.getClip();
        if (PlatformLog.enabled)
        {
            if (srctrans != null)
            {

                int srcRed = srctrans.getRed();
                int srcGreen = srctrans.getGreen();
                int srcBlue = srctrans.getBlue();

                Bitmap inPut = (Bitmap) sharedImage.getImageObject();

                // Every pixel is copied into an int array, edited there and written to a new
                // ARGB_8888 bitmap, so the picture's bitmap is only read.
                int pixels[] = new int[inPut.getWidth() * inPut.getHeight()];
                inPut.getPixels(pixels, 0, inPut.getWidth(), 0, 0, inPut.getWidth(), inPut
                        .getHeight());
                for (int i = 0; i < pixels.length; i++)
                {
                    ArgbColor tmpValue = new ArgbColor(pixels[i]);
                    if (Math.abs(tmpValue.getRed() - srcRed) < 18
                            && Math.abs(tmpValue.getGreen() - srcGreen) < 18
                            && Math.abs(tmpValue.getBlue() - srcBlue) < 18)
                    {
                        // Masking with 0xffffff clears the alpha byte and keeps the colour.
                        pixels[i] = pixels[i] & 0xffffff;
                    }
                }
                input = Bitmap.createBitmap(pixels, inPut.getWidth(), inPut.getHeight(), Bitmap
                        .Config.ARGB_8888);
                isOriginal = false;
            }

            // A non-negative getSourceIndex sets a threshold as a fraction, out of 100000, of the
            // largest 24-bit value. Transparent pixels stay transparent, pixels whose RGB value
            // exceeds it turn opaque white, others opaque black. Example: 50000 gives rate
            // 8388607, so 0x808080 (8421504) becomes white.
            if (sharedImage.getSourceIndex() >= 0)
            {
                if (input == null)
                    input = (Bitmap) sharedImage.getImageObject();
                int rate = (int) (16777215.0f * (sharedImage.getSourceIndex() / 100000.0f));
                int pixels[] = new int[input.getWidth() * input.getHeight()];
                input.getPixels(pixels, 0, input.getWidth(), 0, 0, input.getWidth(), input
                        .getHeight());

                for (int i = 0; i < pixels.length; i++)
                {
                    // Alpha 0 is tested first, so a transparent pixel never turns black or white.
                    if (((pixels[i]) >>> 24) == 0)
                    {
                        pixels[i] = 0;
                    }
                    else if (((pixels[i]) << 8) >>> 8 > rate)
                    {
                        pixels[i] = 0xffffffff;
                    }
                    else
                    {
                        pixels[i] = 0xff000000;
                    }
                }
                // A bitmap made by the colour-key pass is recycled once replaced; the picture's
                // own bitmap is never recycled here.
                if (!isOriginal)
                {
                    Bitmap newInput = Bitmap.createBitmap(pixels, input.getWidth(), input
                            .getHeight(), input.getConfig());
                    input.recycle();
                    input = newInput;
                }
                else
                {
                    input = Bitmap.createBitmap(pixels, input.getWidth(), input.getHeight(),
                            Bitmap.Config.ARGB_8888);
                }
                isOriginal = false;
            }
        }

        // With neither pass active the picture's bitmap is drawn as it is, so it must not be
        // recycled at the end.
        if (input == null)
        {
            input = (Bitmap) sharedImage.getImageObject();
            isOriginal = true;
        }

        applyMapMatrix();
        // Source bounds are rounded to the nearest pixel by adding 0.5 before truncating;
        // destination bounds go through toPixelX and toPixelY and are truncated.
        Rect srcRect = new Rect((int) (srcLeft + 0.5), (int) (srcTop +
                0.5),
                (int) (srcLeft + srcWidth + 0.5),
                (int) (srcTop + srcHeight + 0.5));
        Rect destRect = new Rect((int) toPixelX(dstLeft), (int) toPixelY(dstTop),
                (int) toPixelX(dstLeft + dstWidth),
                (int) toPixelY(dstTop + dstHeight));

        Matrix canvasMatrix = new Matrix();
        // A non-zero getRotation mirrors horizontally and a non-zero getOffsetY vertically, each
        // about the destination's centre: pre-translating by minus (right + left) before negating
        // x maps x to left + right - x. Example: left 10, right 50 maps 10 to 50 and 50 to 10.
        if (sharedImage.getRotation() != 0f && sharedImage.getOffsetY() != 0)
        {

            float[] mValues = {-1f, 0f, 0f,
                    0f, -1f, 0f,
                    0f, 0f, 1f};
            canvasMatrix.setValues(mValues);
            canvasMatrix.preTranslate(-destRect.right - destRect.left, -destRect.top - destRect
                    .bottom);
        }
        else if (sharedImage.getRotation() != 0f)
        {
            float[] mValues = {-1f, 0f, 0f,
                    0f, 1f, 0f,
                    0f, 0f, 1f};
            canvasMatrix.setValues(mValues);
            canvasMatrix.preTranslate(-destRect.right - destRect.left, 0.0f);
        }
        else if (sharedImage.getOffsetY() != 0)
        {
            float[] mValues = {1f, 0f, 0f,
                    0f, -1f, 0f,
                    0f, 0f, 1f};
            canvasMatrix.setValues(mValues);
            canvasMatrix.preTranslate(0.0f, -destRect.top - destRect.bottom);
        }

        // getOffsetX is used as a rotation in degrees about the destination centre, applied after
        // any mirroring.
        if (sharedImage.getOffsetX() != 0)
        {
            canvasMatrix.postRotate(sharedImage.getOffsetX(), destRect.centerX(), destRect
                    .centerY());
        }
        // Adds the same origin translation applyMapMatrix uses, because setMatrix below replaces
        // the canvas matrix wholesale.
        if (null != canvas.getMatrix())
        {
            canvasMatrix.postTranslate(MapUnitConverter.convert(MapUnit.MAP_PIXELX, mapState
                            .getUnit(),
                    mapState.getOrigin().getX() * mapState.getScaleX(),
                    unitMode),
                    MapUnitConverter.convert(MapUnit.MAP_PIXELY, mapState.getUnit(),
                            mapState.getOrigin().getY() * mapState.getScaleY(),
                            unitMode));
        }

        if (clipRegion != null)
        {
            saveClipCanvas(canvas);
            canvas.setMatrix(canvasMatrix);
            canvas.drawBitmap(input, srcRect, destRect, pictPaint);
            canvas.restore();
        }
        else
        {
            canvas.save();
            canvas.setMatrix(canvasMatrix);
            canvas.drawBitmap(input, srcRect, destRect, pictPaint);
            canvas.restore();
        }

        if (_hasCanvas2)
        {
            if (clipRegion != null)
            {
                saveClipCanvas(canvas2);
                canvas2.setMatrix(canvasMatrix);
                canvas2.drawBitmap(input, srcRect, destRect, pictPaint);
                canvas2.restore();
            }
            else
            {
                canvas2.save();
                canvas2.setMatrix(canvasMatrix);
                canvas2.drawBitmap(input, srcRect, destRect, pictPaint);
                canvas2.restore();
            }
        }
        // Only bitmaps created here are recycled, and only after both canvases have drawn them.
        if (!isOriginal)
        {
            input.recycle();
        }
    }

    @Override
    public final void zoom(FloatPoint floatPoint, float resizeScale)
    {
        // Rescales the current image to resizeScale about a logical point. The saved bitmap is
        // redrawn, scaled by resizeScale over the current X scale around the point's pixel
        // position, onto a layer cleared to the background colour, and the origin is recomputed so
        // later conversions match. Example: going from scale 1 to 2 gives delt 2 and doubles the
        // bitmap about the point.
        if (null == _bitmap)
        {
            PlatformLog.error("OutputDivice", "od scale error , _bitmap is null");
            return;
        }
        // The pivot adds the origin to the point before converting, giving its pixel position on
        // the bitmap as it was drawn.
        float nowX = toPixelX(floatPoint.getX() + mapState.getOrigin().getX());
        float nowY = toPixelY(floatPoint.getY() + mapState.getOrigin().getY());
        applyMapMatrix();

        Matrix matrixResult = new Matrix();
        Matrix matrixNothing = new Matrix();

        float delt = resizeScale / mapState.getScaleX();

        matrixResult.postScale(delt, delt, nowX, nowY);

        // The identity matrix removes the origin shift so the layer and the bitmap are placed in
        // raw pixels.
        canvas.setMatrix(matrixNothing);
        // The layer covers one pixel more than the base size on each axis; the restore composites
        // it back onto the canvas.
        canvas.saveLayer(0f, 0f, getBaseWidth() + 1.0f, getBaseHeight() + 1.0f, paint, 0);
        canvas.drawColor(fillStyle.getColor().getArgb());
        canvas.setMatrix(matrixResult);
        canvas.drawBitmap(_bitmap, 0.0f, 0.0f, paint);
        canvas.restore();

        if (_hasCanvas2)
        {
            canvas2.setMatrix(matrixNothing);
            canvas2.saveLayer(0f, 0f, getBaseWidth(), getBaseHeight(), paint, 0);
            canvas2.drawColor(fillStyle.getColor().getArgb());
            canvas2.setMatrix(matrixResult);
            canvas2.drawBitmap(_bitmap, 0.0f, 0.0f, paint);
            canvas2.restore();
        }

        // The pivot scale is laid out as rows (delt, 0), (0, delt), (nowX - nowX*delt, nowY -
        // nowY*delt), and the origin's pixel position as a row ending in 1; their product gives x'
        // = delt*x + nowX - nowX*delt. Example: delt 2, pivot 100, origin at 30 px: 60 + 100 - 200
        // = -40.
        float[][] moveCodes = new float[][]{
                {delt, 0},
                {0, delt},
                {nowX - nowX * delt, nowY - nowY * delt}
        };
        float[][] modelCodes = new float[][]{
                {toPixelX(mapState.getOrigin().getX()), toPixelY(mapState.getOrigin().getY()), 1f}
        };
        AffineMatrix matrixResize = new AffineMatrix(moveCodes);
        AffineMatrix matrixStandard = new AffineMatrix(modelCodes);
        AffineMatrix matrixFinal = matrixStandard.multiply(matrixResize);
        float finalX = matrixFinal.get(0, 0);
        float finalY = matrixFinal.get(0, 1);
        finalX = MapUnitConverter.convert(mapState.getUnit(), MapUnit.MAP_PIXELX, finalX,
                this.unitMode);
        finalY = MapUnitConverter.convert(mapState.getUnit(), MapUnit.MAP_PIXELY, finalY,
                this.unitMode);

        // The origin is stored divided by resizeScale because toPixelX multiplies by the scale
        // before converting; the new scale is then stored.
        mapState.getOrigin().set(finalX / resizeScale, finalY / resizeScale);
        mapState.setScale(resizeScale);

    }

    @Override
    public final void drawLine(FloatPoint floatPoint, FloatPoint pointY)
    {
        // Strokes a straight line between two logical points with the line paint and current
        // width, on both canvases; without a canvas nothing is drawn.
        if (null != canvas)
        {
            applyPaintStyle(true);
            applyMapMatrix();

            if (clipRegion != null)
            {
                saveClipCanvas(canvas);
                canvas.drawLine(toPixelX(floatPoint.getX()), toPixelY(floatPoint.getY()),
                        toPixelX(pointY.getX()), toPixelY(pointY.getY()), paint);
                canvas.restore();
            }
            else
            {
                canvas.drawLine(toPixelX(floatPoint.getX()), toPixelY(floatPoint.getY()),
                        toPixelX(pointY.getX()), toPixelY(pointY.getY()), paint);
            }

            if (_hasCanvas2)
            {
                if (clipRegion != null)
                {
                    saveClipCanvas(canvas2);
                    canvas2.drawLine(toPixelX(floatPoint.getX()), toPixelY(floatPoint.getY()),
                            toPixelX(pointY.getX()), toPixelY(pointY.getY()), paint);
                    canvas2.restore();
                }
                else
                {
                    canvas2.drawLine(toPixelX(floatPoint.getX()), toPixelY(floatPoint.getY()),
                            toPixelX(pointY.getX()), toPixelY(pointY.getY()), paint);
                }
            }
        }
    }

    @Override
    public final void drawArc(FloatRect floatRect, float min, float max, boolean appearance)
    {
        PerfToken localTraceToken = PerfCounters.startTiming(PerfCategory.OD_DRAW_RT);
        // min and max reach Canvas.drawArc as start angle and sweep in degrees, and appearance as
        // useCenter, which draws a wedge to the centre when true.
        if ((null != canvas) && (null != floatRect))
        {
            // fill
            drawArcLayer(floatRect, min, max, appearance, false);

            // stroke
            drawArcLayer(floatRect, min, max, appearance, true);

            PerfCounters.stopTiming(localTraceToken);
        }
    }

    @Override
    public final void drawShape(LineDashStyle style, FloatPoint floatPoint, FloatPoint floatPoint1)
    {
        // Converted from EMU, not from the map unit as drawUnderline converts, and scaled by X.
        float baseStrokeWidth = MapUnitConverter.convert(MapUnit.MAP_PIXELX,
                MapUnit.MAP_EMU, getLineWidth(), unitMode);
        float strokeWidth = baseStrokeWidth * mapState.getScaleX();

        float nowX = toPixelX(floatPoint.getX());
        float nowY = toPixelY(floatPoint.getY());
        float stopX = toPixelX(floatPoint1.getX());
        float stopY = toPixelY(floatPoint1.getY());

        // Gradient, image and bitmap line fills get the pixel endpoints as bounds; this happens
        // before the none check, so the bounds change even when nothing is drawn.
        if (getLine() instanceof GradientColorFill)
        {
            ((GradientColorFill) getLine()).setBounds(new FloatRect(nowX, nowY, stopX, stopY));
        }
        if (getLine() instanceof ImageFill)
        {
            ((ImageFill) getLine()).setBounds(new FloatRect(nowX, nowY, stopX, stopY));
        }

        if (getLine() instanceof BitmapFill)
        {
            ((BitmapFill) getLine()).setBounds(new FloatRect(nowX, nowY, stopX, stopY));
        }

        applyMapMatrix();

        // None draws nothing, solid defers to drawLine, and every other style becomes a two-point
        // path stroked with a dash effect sized by the stroke width.
        if (style == LineDashStyle.LineStyle_None)
        {
            return;
        }
        else if (style == LineDashStyle.LineStyle_Solid)
        {



            drawLine(floatPoint, floatPoint1);
        }
        else
        {
            Path path = ShapeUtils.buildLinePath((int) toPixelX(floatPoint.getX()),
                    (int) toPixelY(floatPoint.getY()), (int) toPixelX(floatPoint1.getX()),
                    (int) toPixelY(floatPoint1.getY()));
            PathEffect effect = ShapeUtils.buildDashEffect(style, strokeWidth);

            applyPaintStyle(true);
            paint.setPathEffect(effect);

            if (clipRegion != null)
            {
                saveClipCanvas(canvas);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
            else
            {
                canvas.drawPath(path, paint);
            }

            if (_hasCanvas2)
            {
                if (clipRegion != null)
                {
                    saveClipCanvas(canvas2);
                    canvas2.drawPath(path, paint);
                    canvas2.restore();
                }
                else
                {
                    canvas2.drawPath(path, paint);
                }
            }
        }
    }

    @Override
    public final void drawTextRun(StyledTextRun textRun)
    {
        // Draws one run of styled text. Right-to-left text is drawn in one call, clipped to its
        // range, by drawTextRange; other text gets per-character positions and, when the run has a
        // warp effect, widths and a frame in pixels passed to that effect. Glow and reflection
        // effects, the plain glyphs and the outline are then drawn in that order, followed by any
        // underline.
        if (null == canvas)
        {
            return;
        }

        String text = textRun.getSlice();
        // Tabs become two spaces in the drawn slice only; the right-to-left branch works on
        // getText().
        if (text.contains("\t"))
        {
            text = text.replace("\t", "  ");
        }

        boolean hasRtlLayout = BidiUtils.isRightToLeftText(text);

        // The indent in pixels is passed to computePositions as the extra spacing after each
        // character, and reused for the underline's length.
        float indent = toPixelX(textRun.getIndent());

        applyFont(1.0f, true);

        applyMapMatrix();

        if (hasRtlLayout)
        {
            // Widths for the whole run text, so drawTextRange can sum those before and inside
            // start to start + count - 1.
            float[] charWidths = new float[textRun.getText().length()];
            measureCharWidths(paint, textRun.getText(), charWidths);

            drawTextRange(
                    textRun.getText(),
                    textRun.getStart(),
                    textRun.getStart()
                            + textRun.getCount() - 1,
                    canvas,
                    paint,
                    charWidths,
                    getCharHeight(" "),
                    textRun.getParams()
            );
        }
        else
        {
            FloatPoint params = textRun.getParams();
            float positions[] = computePositions(text, params, indent);

            GlyphLayout layout = new GlyphLayout();
            layout.setLabel(text);
            layout.setPositions(positions);

            // getFontAscent rebuilds paint at the unscaled size, which is why applyFont(1, true)
            // follows before drawing.
            float lineHeightPoint = getFontAscent();
            float lineAscentScale = MapUnitConverter.convert(MapUnit.MAP_PIXELY, mapState.getUnit(),
                    lineHeightPoint, DeviceScreenMetrics.getInstance());
            lineHeightPoint = lineAscentScale * mapState.getScaleY();
            layout.setLineHeight(lineHeightPoint);
            applyFont(1.0f, true);

            TextWarp effect = textRun.getEffect();

            if (effect != null)
            {
                // The effect's widths are measured at the enlarged scale with the pixel-sized font
                // and divided back, so they are in pixels without the 0.88 cut.
                float srcCharPitch = 30000.0f / toFontSizeHundredthPoint(getFont().getSize());
                if (srcCharPitch > 100)
                {
                    srcCharPitch = 100;
                }
                float[] widthResolved = new float[text.length()];
                applyFont(srcCharPitch, true);
                measureCharWidths(paint, text, widthResolved);
                applyFont(1.0f, true);
                for (int i = 0; i < widthResolved.length; i++)
                {
                    widthResolved[i] = widthResolved[i] / srcCharPitch;
                }

                FloatRect frame = textRun.getFrame();
                float frameWidth = frame.getWidth();
                float frameHeight = frame.getHeight();
                float frameX = frame.getLeft();
                float frameY = frame.getTop();

                // All four frame values are converted with the Y pixel unit, then width and left
                // are scaled by X and height and top by Y; the frame is set to these pixel values
                // before the effect uses it.
                frameWidth = MapUnitConverter.convert(
                        MapUnit.MAP_PIXELY,
                        mapState.getUnit(),
                        frameWidth,
                        DeviceScreenMetrics.getInstance()
                ) * mapState.getScaleX();

                frameHeight = MapUnitConverter.convert(
                        MapUnit.MAP_PIXELY,
                        mapState.getUnit(),
                        frameHeight,
                        DeviceScreenMetrics.getInstance()
                ) * mapState.getScaleY();


                frameX = MapUnitConverter.convert(
                        MapUnit.MAP_PIXELY,
                        mapState.getUnit(),
                        frameX,
                        DeviceScreenMetrics.getInstance()
                ) * mapState.getScaleX();

                frameY = MapUnitConverter.convert(
                        MapUnit.MAP_PIXELY,
                        mapState.getUnit(),
                        frameY,
                        DeviceScreenMetrics.getInstance()
                ) * mapState.getScaleY();


                frame.setWidth(frameWidth);
                frame.setHeight(frameHeight);
                frame.setLeftValue(frameX);
                frame.setTopValue(frameY);

                layout.setFrame(frame);
                layout.setWidths(widthResolved);
                effect.apply(layout);
            }
            // Effects are drawn first so glow and reflection lie under the glyphs, and the outline
            // is drawn last, on top.
            if (clipRegion != null)
            {
                saveClipCanvas(canvas);
                drawTextEffects(layout, canvas, textRun, effect);
                drawTextPlain(layout, canvas, effect);
                drawTextOutline(layout, canvas, textRun.getStyle(), effect, null);
                canvas.restore();
            }
            else
            {
                drawTextEffects(layout, canvas, textRun, effect);
                drawTextPlain(layout, canvas, effect);
                drawTextOutline(layout, canvas, textRun.getStyle(), effect, null);
            }

            if (_hasCanvas2)
            {
                if (clipRegion != null)
                {
                    saveClipCanvas(canvas2);
                    drawTextEffects(layout, canvas2, textRun, effect);
                    drawTextPlain(layout, canvas2, effect);
                    drawTextOutline(layout, canvas2, textRun.getStyle(), effect, null);
                    canvas2.restore();
                }
                else
                {
                    drawTextEffects(layout, canvas2, textRun, effect);
                    drawTextPlain(layout, canvas2, effect);
                    drawTextOutline(layout, canvas2, textRun.getStyle(), effect, null);
                }
            }

            // The underline runs from the run's x for the measured text width, at the point's y
            // less the descent, with 19050 set as the line width just before it is drawn.
            if (UnderlineStyle.none != getFont().getUnderline())
            {
                float targetOffsetY = params.getY() - getFontDescent();
                FloatPoint startPoint = new FloatPoint(params.getX(), targetOffsetY);
                FloatPoint stopPoint = new FloatPoint(params.getX() + measureGlyphWidth(text, indent), targetOffsetY);

                setLineWidth(19050.0f);
                drawUnderline(this.getFont().getUnderline(), startPoint, stopPoint);
            }
        }
    }

    private static boolean isSpaceString(String text)
    {
        // True only for a one-character string that is an ASCII space or the ideographic space.
        return text.equals(" ") || text.equals("　");
    }

    @Override
    public final void drawText(String text, int start,
            int count, FloatPoint params,
            float endPoint)
    {

        // Spreads text[start, start+count) so that it ends at endPoint: the leftover width is
        // shared among the count - 1 gaps. Example: 4 characters measuring 90 with endPoint 120
        // give 10 per gap. count must be at least 2 for the spacing to be finite.
        float spaceExtra = (endPoint - measureSpan(text, start, count, 0)) / (count - 1);
        drawTextSpan(text, params, start, count, spaceExtra);
    }

    @Override
    public final void drawGlyphs(String text, int start, int count, float[] charWidths, boolean isVertical)
    {
        // Draws nothing: fills charWidths with the range's widths measured at scale 1, in logical
        // units.
        measureChars(1, text, start, count, charWidths, isVertical);
    }

    @Override
    public final void drawGlyphs(String text, float[] charPositions, boolean rtl)
    {
        // The third argument is passed as measureChars' vertical flag, so true takes heights from
        // measureGlyphWidths.
        measureChars(1, text, charPositions, rtl);
    }

    @Override
    public final void drawTextSpan(String text, FloatPoint params, int start, int count, float spaceExtra)
    {
        // Draws text[start, start+count) at a logical point with extra spacing per character, then
        // any underline. Left-to-right text is drawn glyph by glyph at positions from
        // computePositions; right-to-left text goes through drawTextRange with widths of the whole
        // string.
        if (null == canvas)
        {
            return;
        }

        String targetText = text.substring(start, start + count);
        float positions[];

        // Direction is tested before tabs are replaced, and the replacement changes only
        // targetText, so the right-to-left branch draws the original string.
        boolean hasRtlLayout = BidiUtils.isRightToLeftText(targetText);

        if (targetText.contains("\t"))
        {
            targetText = targetText.replace("\t", "  ");
        }

        float pixelSpaceExtra = toPixelX(spaceExtra);

        applyFont(1.0f, true);

        applyMapMatrix();

        if (!hasRtlLayout)
        {
            positions = computePositions(targetText, params, pixelSpaceExtra);
        }
        else
        {
            // For right-to-left text the array holds widths, not positions, one per character of
            // the whole text, as drawTextRange expects.
            positions = new float[text.length()];
            measureCharWidths(paint, text, positions);
        }

        // stop is inclusive: the index of the last character drawn.
        int stop = start + count - 1;
        if (clipRegion != null)
        {

            if (hasRtlLayout)
            {
                saveClipCanvas(canvas);
                drawTextRange(text, start, stop, canvas, paint, positions,
                        getCharHeight(" "), params);
                canvas.restore();
            }
            else
            {
                saveClipCanvas(canvas);

                drawScaledChars(targetText, positions, canvas);
                canvas.restore();
            }
        }
        else
        {

            if (hasRtlLayout)
            {
                drawTextRange(text, start, stop, canvas, paint, positions,
                        getCharHeight(" "), params);
            }
            else
            {
                drawScaledChars(targetText, positions, canvas);
            }
        }

        if (_hasCanvas2)
        {
            if (clipRegion != null)
            {
                saveClipCanvas(canvas2);
                if (hasRtlLayout)
                {
                    drawTextRange(text, start, stop, canvas2, paint, positions,
                            getCharHeight(" "), params);
                }
                else
                {
                    drawScaledChars(targetText, positions, canvas2);
                }
                canvas2.restore();
            }
            else
            {
                if (hasRtlLayout)
                {
                    drawTextRange(text, start, stop, canvas2, paint, positions,
                            getCharHeight(" "), params);
                }
                else
                {
                    drawScaledChars(targetText, positions, canvas2);
                }
            }
        }

        if (UnderlineStyle.none != getFont().getUnderline())
        {
            float targetOffsetY = params.getY() - getFontDescent();
            FloatPoint startPoint = new FloatPoint(params.getX(), targetOffsetY);
            // The underline spans the measured width of the tab-expanded text with the pixel
            // spacing, at the point's y less the descent.
            FloatPoint stopPoint = new FloatPoint(params.getX() + measureGlyphWidth(targetText, pixelSpaceExtra),
                    targetOffsetY);
            setLineWidth(19050.0f);
            drawUnderline(this.getFont().getUnderline(), startPoint, stopPoint);
        }
    }

    @Override
    public final void drawChars(char[] codes, FloatPoint resutTranslate)
    {
        // Draws one bullet symbol at a logical point. Only codes[0] is read, so codes must hold at
        // least one character; for five font names certain codes are swapped for specific Unicode
        // symbols, and U+25CF is used for any other font or code.
        int code = Integer.valueOf(codes[0]);
        char[] bullet;

        if (getFont().getFontName().equals("AIGDT") && code == 108)
        {

            bullet = new char[]{'\u2299'};
        }
        else if (getFont().getFontName().equals("CommercialPi BT") && code == '&')
        {

            bullet = new char[]{'\u25CF'};
        }
        else
        {

            if (getFont().getFontName().equals("Arial"))
            {
                if (code == 0x2022)
                {
                    bullet = new char[]{'\u25CF'};
                }
                else if (code == 0x2013)
                {
                    bullet = new char[]{'\u2013'};
                }
                else if (code == 0xbb)
                {
                    bullet = new char[]{'\u00BB'};
                }
                else if (code == 0x25aa)
                {
                    bullet = new char[]{'\u25AA'};
                }
                else
                {
                    bullet = new char[]{'\u25CF'};
                }
            }
            else if (getFont().getFontName().equals("Wingdings"))
            {
                if (code == 0x6e)
                {
                    bullet = new char[]{'\u25A0'};
                }
                else if (code == 0x75)
                {
                    bullet = new char[]{'\u25C6'};
                }
                else if (code == 0xfc)
                {
                    bullet = new char[]{'\u221A'};
                }
                else if (code == 0xb2)
                {
                    bullet = new char[]{'\u25C7'};
                }
                else if (code == 0x70)
                {
                    bullet = new char[]{'\u25A1'};
                }
                else if (code == 0x6c)
                {
                    bullet = new char[]{'\u25CF'};
                }
                else if (code == 0xa1)
                {
                    bullet = new char[]{'\u25CB'};
                }
                else
                {
                    bullet = new char[]{'\u25CF'};
                }
            }
            else if (getFont().getFontName().equals("Monotype Sorts"))
            {
                if (code == 0xa7)
                {
                    bullet = new char[]{'\u25A0'};
                }
                else if (code == 0x6c)
                {
                    bullet = new char[]{'\u25CF'};
                }
                else
                {
                    bullet = new char[]{'\u25CF'};
                }
            }
            else
            {
                bullet = new char[]{'\u25CF'};
            }

        }

        // The font is applied at its pixel size before the matrix is set, and getFontDescent below
        // rebuilds the same paint.
        applyFont(1.0f, true);

        applyMapMatrix();

        if (clipRegion != null)
        {
            saveClipCanvas(canvas);
            canvas.drawText(bullet, 0, bullet.length, toPixelX(resutTranslate.getX()),
                    toPixelY(resutTranslate.getY()) - getFontDescent(), paint);
            canvas.restore();
        }
        else
        {

            canvas.drawText(bullet, 0, bullet.length, toPixelX(resutTranslate.getX()),
                    toPixelY(resutTranslate.getY()) - getFontDescent(), paint);
        }

        if (_hasCanvas2)
        {
            if (clipRegion != null)
            {
                saveClipCanvas(canvas2);
                canvas2.drawText(bullet, 0, bullet.length, toPixelX(resutTranslate.getX()),
                        toPixelY(resutTranslate.getY()) - getFontDescent(), paint);
                canvas2.restore();
            }
            else
            {
                canvas2.drawText(bullet, 0, bullet.length, toPixelX(resutTranslate.getX()),
                        toPixelY(resutTranslate.getY()) - getFontDescent(), paint);
            }
        }
    }

    @Override
    public final float measureRange(String text, int start, int count, float eachWidth)
    {

        // Vertical extent of text[start, start+count): heights from measureGlyphWidths at the
        // enlarged scale, divided back, plus count times eachWidth. A CJK character counts as one
        // getFontAscent, so three of them give three ascents plus 3 * eachWidth.
        int tempScale = (int) (30000.0f / toFontSizeHundredthPoint(getFont().getSize()));
        if (tempScale > 100)
        {
            tempScale = 100;
        }
        float[] charsWidth;

        float totalWidth = 0.0f;
        String tmpLine = text.substring(start, start + count);

        charsWidth = new float[count];
        measureGlyphWidths(tmpLine, tempScale, charsWidth);

        for (int i = 0; i < charsWidth.length; i++)
        {
            totalWidth += (charsWidth[i] / tempScale);
        }

        return count * eachWidth + totalWidth;
    }

    @Override
    public final void fillPath(FloatRect floatRect, boolean fill)
    {
        // Fills (fill false) or strokes (fill true) a logical rectangle: the flag goes straight to
        // applyPaintStyle, whose true means stroke. A null canvas or rectangle draws nothing.
        if ((null == canvas) || (null == floatRect))
        {
            return;
        }

        RectF rect = new RectF(
                toPixelX(floatRect.getLeft()), toPixelY(floatRect.getTop()),
                toPixelX(floatRect.getRight()), toPixelY(floatRect.getBottom())
        );

        // Before filling, a gradient, image or bitmap brush gets the pixel rectangle's left, top,
        // width and height as its bounds.
        if (!fill)
        {
            if (getBrush() instanceof GradientColorFill)
            {
                ((GradientColorFill) getBrush()).setBounds(new FloatRect(
                        rect.left, rect.top,
                        rect.width(), rect.height()
                ));
            }

            if (getBrush() instanceof ImageFill)
            {
                ((ImageFill) getBrush()).setBounds(new FloatRect(rect.left, rect.top,
                        rect.width(), rect.height()));
            }

            if (getBrush() instanceof BitmapFill)
            {
                ((BitmapFill) getBrush()).setBounds(new FloatRect(rect.left, rect.top,
                        rect.width(), rect.height()));
            }
        }

        applyMapMatrix();
        applyPaintStyle(fill);

        if (clipRegion != null)
        {
            saveClipCanvas(canvas);
            canvas.drawRect(rect, paint);
            canvas.restore();
        }
        else
        {

            canvas.drawRect(rect, paint);
        }

        if (_hasCanvas2)
        {
            if (clipRegion != null)
            {

                saveClipCanvas(canvas2);
                canvas2.drawRect(rect, paint);
                canvas2.restore();
            }
            else
            {

                canvas2.drawRect(rect, paint);
            }
        }
    }

    @Override
    public final void drawShapeObject(ShapeBase shape)
    {
        PerfCounters.startTiming(PerfCategory.DRAW_SP);
        // Draws a shape in one of two ways. A GEOTYPE shape with geometry and path data goes
        // through drawGeoShape under a matrix from ShapeTransforms plus the origin shift; any
        // other shape is treated as a ShapeGeometry whose fragments ShapePainter paints with its
        // fill and a stroke scaled to pixels.
        if (shape.getKind() == ShapeKind.GEOTYPE)
        {
            if (((GeoShape) shape).getGeometry() != null && ((GeoShape) shape).getPathData() != null)
            {
                applyMapMatrix();
                applyPaintStyle(true);
                // These bounds leave out the origin; it enters only through the postTranslate
                // added to the matrix.
                RectF rectF = new RectF(toPixelX(shape.getBounds().getLeft()), toPixelY(shape.getBounds().getTop()),
                        toPixelX(shape.getBounds().getRight()), toPixelY(shape.getBounds().getBottom()));
                Matrix matrix = ShapeTransforms.getMatrix(shape, rectF);
                if (null != canvas.getMatrix())
                {
                    matrix.postTranslate(MapUnitConverter.convert(MapUnit.MAP_PIXELX, mapState.getUnit(),
                                    mapState.getOrigin().getX() * mapState.getScaleX(), unitMode),
                            MapUnitConverter.convert(MapUnit.MAP_PIXELY, mapState.getUnit(),
                                    mapState.getOrigin().getY() * mapState.getScaleY(), unitMode));
                }

                if (clipRegion != null)
                {
                    saveClipCanvas(canvas);
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    canvas.setMatrix(matrix);
                    drawGeoShape(canvas, (GeoShape) shape, rectF);
                    canvas.restore();
                }
                else
                {
                    canvas.save();
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    canvas.setMatrix(matrix);
                    drawGeoShape(canvas, (GeoShape) shape, rectF);
                    canvas.restore();
                }

                if (_hasCanvas2)
                {
                    if (clipRegion != null)
                    {
                        saveClipCanvas(canvas2);
                        canvas2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                        canvas2.setMatrix(matrix);
                        drawGeoShape(canvas2, (GeoShape) shape, rectF);
                        canvas2.restore();
                    }
                    else
                    {
                        canvas2.save();
                        canvas2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                        canvas2.setMatrix(matrix);
                        drawGeoShape(canvas2, (GeoShape) shape, rectF);
                        canvas2.restore();
                    }
                }
            }
        }
        else
        {
            ShapeGeometry geometry = (ShapeGeometry) shape;
            applyMapMatrix();
            // Here the origin is added to the bounds before conversion, and the matrix gets no
            // origin translation.
            RectF rectF = new RectF(
                    toPixelX(geometry.getBounds().getLeft() + mapState.getOrigin().getX()),
                    toPixelY(geometry.getBounds().getTop() + mapState.getOrigin().getY()),
                    toPixelX(geometry.getBounds().getRight() + mapState.getOrigin().getX()),
                    toPixelY(geometry.getBounds().getBottom() + mapState.getOrigin().getY()));
            PathFragment[] fragments = ShapeTransforms.getFragments(geometry, rectF);
            // Drawn only if the outline colour has some opacity or the fill is not the empty fill.
            if (geometry.getOutline().getColor().getAlpha() != 0 || geometry.getFill() != Fill.EMPTY_FILL)
            {
                StrokeStyle stroke = ShapeUtils.toStrokeStyle(geometry.getOutline());
                float strokeWidth = stroke.getWidth();
                stroke.setWidth(MapUnitConverter.convert(MapUnit.MAP_PIXELX, mapState.getUnit(),
                        stroke.getWidth(), ScreenMetrics.getDefaultInstance()) * mapState.getScaleX());
                // A zero-width stroke is passed as null, so only a kept stroke has its original
                // width written back at the end.
                if (stroke.getWidth() == 0.0f)
                {
                    stroke = null;
                }
                Matrix matrix = ShapeTransforms.getMatrix(geometry, rectF);

                if (clipRegion != null)
                {
                    saveClipCanvas(canvas);
                    paintShapeFragments(geometry, rectF, fragments, stroke, matrix, canvas);
                    canvas.restore();
                }
                else
                {
                    canvas.save();
                    paintShapeFragments(geometry, rectF, fragments, stroke, matrix, canvas);
                    canvas.restore();
                }

                if (_hasCanvas2)
                {
                    if (clipRegion != null)
                    {
                        saveClipCanvas(canvas2);
                        paintShapeFragments(geometry, rectF, fragments, stroke, matrix, canvas2);
                        canvas2.restore();
                    }
                    else
                    {
                        canvas2.save();
                        paintShapeFragments(geometry, rectF, fragments, stroke, matrix, canvas2);
                        canvas2.restore();
                    }
                }

                if (stroke != null)
                {
                    stroke.setWidth(strokeWidth);
                }
            }
        }
    }

    @Override
    public final void drawVerticalText(String text, FloatPoint params, int start, int count, float spaceExtra)
    {
        // Draws text[start, start+count) down a column at the point's x, starting at its y.
        // Heights come from measureGlyphWidths; non-CJK glyphs follow a path from the column's top
        // at y 0 to the measured height below the start, while CJK glyphs are drawn upright by
        // drawCharsOnPath. A vertical underline along the column follows if the font has one.
        float nowY = toPixelY(params.getY());
        float nowX = toPixelX(params.getX());
        float pixelSpaceExtra = toPixelX(spaceExtra);
        int fontScale = (int) (30000.0f / toFontSizeHundredthPoint(getFont().getSize()));
        if (fontScale > 100)
        {
            fontScale = 100;
        }

        float[] charsWidth = new float[count];
        String targetText = text.substring(start, start + count);
        measureGlyphWidths(targetText, fontScale, charsWidth);

        Path path = new Path();
        path.moveTo(nowX, 0.0f);
        path.lineTo(nowX, toPixelY(measureRange(targetText, 0, count, spaceExtra)) + nowY);

        applyMapMatrix();
        applyFont(1.0f, true);

        if (clipRegion != null)
        {
            saveClipCanvas(canvas);
            // The coordinates cross over here: nowY is drawCharsOnPath's running position and nowX
            // its column x.
            drawCharsOnPath(canvas, text, start, count, nowY, nowX, pixelSpaceExtra, fontScale, charsWidth, path);
            canvas.restore();
        }
        else
        {
            drawCharsOnPath(canvas, text, start, count, nowY, nowX, pixelSpaceExtra, fontScale, charsWidth, path);
        }

        if (_hasCanvas2)
        {
            float nowY2 = toPixelY(params.getY());
            if (clipRegion != null)
            {
                saveClipCanvas(canvas2);
                drawCharsOnPath(canvas2, text, start, count, nowY2, nowX, pixelSpaceExtra, fontScale, charsWidth, path);
                canvas2.restore();
            }
            else
            {
                drawCharsOnPath(canvas2, text, start, count, nowY2, nowX, pixelSpaceExtra, fontScale, charsWidth, path);
            }
        }

        if (UnderlineStyle.none != getFont().getUnderline())
        {
            FloatPoint startPoint = new FloatPoint(params.getX(), params.getY());
            FloatPoint stopPoint = new FloatPoint(params.getX(),
                    params.getY() + measureRange(targetText, 0, count, spaceExtra));
            setLineWidth(19050.0f);
            drawUnderline(getFont().getUnderline(), startPoint, stopPoint);
        }
    }

    @Override
    public final void setClipRegion(ClipRegion clipRegion)
    {
        // null turns clipping off for the draws that follow.
        this.clipRegion = clipRegion;
    }

    @Override
    public final void destroy()
    {
        // Drops only the bitmap reference; afterwards translate and zoom log an error and return.
        _bitmap = null;
    }

    @Override
    public final float getHeight()
    {
        // Same lazy pixel height as getBaseHeight, returned in the map unit without any scale.
        if (-1.0f == baseHeight)
        {
            if (null != canvas && 0 != canvas.getHeight())
            {
                baseHeight = canvas.getHeight();
            }
            else
            {
                baseHeight = ScreenMetrics.getHeightPixels();
            }
        }
        return MapUnitConverter.convert(mapState.getUnit(), MapUnit.MAP_PIXELY, baseHeight, unitMode);
    }

    @Override
    public final float getWidth()
    {
        // Horizontal counterpart of getHeight: the pixel width converted to the map unit without
        // scale.
        if (-1.0f == baseWidth)
        {
            if (null != canvas && 0 != canvas.getWidth())
            {
                baseWidth = canvas.getWidth();
            }
            else
            {
                baseWidth = ScreenMetrics.getWidthPixels();
            }
        }
        return MapUnitConverter.convert(mapState.getUnit(), MapUnit.MAP_PIXELX, baseWidth, unitMode);
    }

    @Override
    public final float getCharHeight(String text)
    {
        // Extent of a glyph cell in logical Y units: the font's top-to-bottom span at the unscaled
        // size times 0.82943994, like getFontAscent without its 0.89 factor. Text made only of
        // ASCII letters gets the reduced size; null or text with any other character gets the full
        // height.
        applyFont(1.0f, false);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float height = (fontMetrics.bottom - fontMetrics.top) * 0.82943994f;
        // plain latin letters are drawn at 88% of the size
        return toLogicalY((text != null ? Pattern.compile("^[a-zA-Z]*").matcher(text).matches() : false)
                ? height * 0.88f : height);
    }

    @Override
    public final float getLineHeight(String text)
    {
        // Line height in logical units: 1.26 times the tallest entry, where a non-CJK character
        // counts as the ascent and a CJK one as its measured width, both at the enlarged scale and
        // divided back. Empty text uses the ascent alone. Example: scale 25 and ascent a give 1.26
        // * 25a / 25 = 1.26a for Latin text.
        int scale = 100;
        int computedScale = (int) (30000.0f / toFontSizeHundredthPoint(getFont().getSize()));
        if (computedScale <= 100)
        {
            scale = computedScale;
        }
        float height = getFontAscent() * scale;
        applyFont(scale, false);
        if (text.length() != 0)
        {
            float maxHeight = 0.0f;
            for (int i = 0; i < text.length(); i++)
            {
                char ch = text.charAt(i);
                if (isCjkChar(ch))
                {
                    float[] charWidth = new float[1];
                    measureCharWidths(paint, String.valueOf(ch), charWidth);
                    // A CJK character's width is converted as a Y extent and stands in for its
                    // height.
                    float logicalWidth = toLogicalY(charWidth[0]);
                    if (!(maxHeight > logicalWidth))
                    {
                        maxHeight = logicalWidth;
                    }
                }
                else if (!(maxHeight > height))
                {
                    maxHeight = height;
                }
            }
            height = maxHeight;
        }
        // Returns paint to the unscaled text size after measuring at the enlarged one.
        paint.setTextSize(toFontSizeHundredthPoint(getFont().getSize() * scale) / scale);
        return 1.26f * height / scale;
    }

    // The drawing state that push saves and pop restores. Line, fill and font are the text
    // renderer's stroke, fill and text style; the text colour is the colour it keeps as its clip
    // colour (what text and bullets are painted in), and the line width shares its opacity field.
    public final Fill getLine()
    {
        return getStroke();
    }

    public final void setPen(Fill line)
    {
        setStrokePaint(line);
    }

    public final Fill getBrush()
    {
        return getFill();
    }

    public final void setBrush(Fill brush)
    {
        setFillPaint(brush);
    }

    public final TextStyle getFont()
    {
        return getTextStyle();
    }

    public final void setFont(TextStyle font)
    {
        applyTextStyle(font);
    }

    public final ArgbColor getTextColor()
    {
        return getClip();
    }

    public final void setTextColor(ArgbColor color)
    {
        setClip(color);
    }

    public final ArgbColor getBackColor()
    {
        return backColor;
    }

    public final void setBackColor(ArgbColor color)
    {
        backColor = color;
    }

    /** Underlines and strike-throughs are drawn with the line paint. */
    public final Fill getTextLineColor()
    {
        return getStroke();
    }

    public final void setLineWidth(float width)
    {
        setOpacity(width);
    }

    public final float measureGlyphWidth(String text, float spaceExtra)
    {
        // The two-argument measureWidth is the inherited one, not the one-argument override in
        // this class that returns getCharHeight.
        return measureWidth(text, spaceExtra);
    }

    @Override
    public final void push()
    {
        // Captures the current drawing state on the stack for saveState to reapply. flags is fixed
        // at PUSH_ALL, and each part is stored only if its bit is set in it; the text line colour,
        // read from the same stroke as the line, is stored with setPen after the line.
        PushFlag flags = PushFlag.PUSH_ALL;
        PerfToken localTraceToken = PerfCounters.startTiming(PerfCategory.OD_PUSH);
        GraphicsState state = new GraphicsState();
        if (PushFlag.PUSH_LINECOLOR.getValue() == (flags.getValue() & PushFlag.PUSH_LINECOLOR.getValue()))
        {
            state.setPen(getLine());
        }
        if (PushFlag.PUSH_FILLCOLOR.getValue() == (flags.getValue() & PushFlag.PUSH_FILLCOLOR.getValue()))
        {
            state.setBrush(getBrush());
        }
        if (PushFlag.PUSH_FONT.getValue() == (flags.getValue() & PushFlag.PUSH_FONT.getValue()))
        {
            state.setFont(getFont());
        }
        if (PushFlag.PUSH_TEXTCOLOR.getValue() == (flags.getValue() & PushFlag.PUSH_TEXTCOLOR.getValue()))
        {
            state.setTextColor(getTextColor());
        }
        if (PushFlag.PUSH_MAPMODE.getValue() == (flags.getValue() & PushFlag.PUSH_MAPMODE.getValue()))
        {
            state.setTextFormat(mapState);
        }
        if (PushFlag.PUSH_CLIPREGION.getValue() == (flags.getValue() & PushFlag.PUSH_CLIPREGION.getValue()))
        {
            state.setClipRegion(clipRegion);
        }
        PushFlag.PUSH_RASTEROP.getValue();
        flags.getValue();
        PushFlag.PUSH_RASTEROP.getValue();
        if (PushFlag.PUSH_TEXTFILLCOLOR.getValue() == (flags.getValue() & PushFlag.PUSH_TEXTFILLCOLOR.getValue()))
        {
            state.setBackColor(getBackColor());
        }
        PushFlag.PUSH_TEXTALIGN.getValue();
        flags.getValue();
        PushFlag.PUSH_TEXTALIGN.getValue();
        PushFlag.PUSH_REFPOINT.getValue();
        flags.getValue();
        PushFlag.PUSH_REFPOINT.getValue();
        if (PushFlag.PUSH_TEXTLINECOLOR.getValue() == (flags.getValue() & PushFlag.PUSH_TEXTLINECOLOR.getValue()))
        {
            state.setPen(getTextLineColor());
        }
        PushFlag.PUSH_TEXTLAYOUTMODE.getValue();
        flags.getValue();
        PushFlag.PUSH_TEXTLAYOUTMODE.getValue();
        PushFlag.PUSH_TEXTLANGUAGE.getValue();
        flags.getValue();
        PushFlag.PUSH_TEXTLANGUAGE.getValue();
        PushFlag.PUSH_OVERLINECOLOR.getValue();
        flags.getValue();
        PushFlag.PUSH_OVERLINECOLOR.getValue();
        stateStack.push(state);
        PerfCounters.stopTiming(localTraceToken);
    }


    //裁剪区域
    private void saveClipCanvas(Canvas c)
    {
        // Pushes a save, then clips to the union of the region's rectangles, each offset by the
        // origin and converted with the scale; the caller owns the matching restore. Right and
        // bottom are extended by one pixel, so a rectangle from 0 to 9.5 clips 0 to 10.
        if (clipRegion != null)
        {
            // The save happens before the try, so even when the NullPointerException is caught the
            // caller's restore still pairs with it.
            c.save();

            Region region = new Region();
            try
            {
                for (int i = 0; i < clipRegion.getRectCount(); i++)
                {
                    FloatRect rect = clipRegion.getRect(i);
                    int left = (int) toPixelX(rect.getLeft() + mapState.getOrigin().getX());
                    int top = (int) toPixelY(rect.getTop() + mapState.getOrigin().getY());
                    int exactRight = (int) (toPixelX(rect.getRight() + mapState.getOrigin().getX()) + 1.0f);
                    int bottom = (int) toPixelY(rect.getBottom() + mapState.getOrigin().getY()) + 1;
                    region.op(new Rect(left, top, exactRight, bottom), Region.Op.UNION);
                }

                // The region is intersected with the canvas's current clip.
                c.clipRegion(region);
            }
            catch (NullPointerException e)
            {
                PlatformLog.error("error", "saveClipCanvas is NullPointerException");
            }
        }
    }

    private void drawUnderlineSegments(UnderlineStyle type, FloatPoint startPoint, FloatPoint
            stopPoint)
    {

        // Single underlines are drawn as straight lines. Double draws one, shifts both endpoints
        // perpendicular to the line by twice the stroke width plus one pixel, converted back to
        // logical units, and draws it again. The shift writes into startPoint and stopPoint, so
        // the caller's points end up moved.
        float baseStrokeWidth = MapUnitConverter.convert(MapUnit.MAP_PIXELX, mapState.getUnit(),
                getLineWidth(), unitMode
        );
        float strokeWidth = baseStrokeWidth * mapState.getScaleX();

        applyMapMatrix();

        if (type == UnderlineStyle.dbl)
        {

            drawUnderlineSegments(UnderlineStyle.sng, startPoint, stopPoint);

            // atan2 of the line's direction plus pi/2 gives its normal; for a horizontal line that
            // points down the y axis, so the second line lies below. Example: a 2 px stroke shifts
            // it by 5 px.
            double nouse = Math.atan2(stopPoint.getY() - startPoint.getY(),
                    stopPoint.getX() - startPoint.getX()) + Math.PI / 2;

            float dx = (float) Math.cos(nouse) * ((strokeWidth * 2) + 1);
            dx = MapUnitConverter.convert(mapState.getUnit(), MapUnit.MAP_PIXELX, dx, unitMode);

            float dy = (float) Math.sin(nouse) * ((strokeWidth * 2) + 1);
            dy = MapUnitConverter.convert(mapState.getUnit(), MapUnit.MAP_PIXELY, dy, unitMode);

            startPoint.setX(startPoint.getX() + dx);
            startPoint.setY(startPoint.getY() + dy);
            stopPoint.setX(stopPoint.getX() + dx);
            stopPoint.setY(stopPoint.getY() + dy);

            drawUnderlineSegments(UnderlineStyle.sng, startPoint, stopPoint);
        }
        else
        {
            // style is sng
            applyPaintStyle(true);

            if (clipRegion != null)
            {
                saveClipCanvas(canvas);
                canvas.drawLine((int) toPixelX(startPoint.getX()),
                        (int) toPixelY(startPoint.getY()),
                        (int) toPixelX(stopPoint.getX()), (int) toPixelY(stopPoint.getY()), paint);
                canvas.restore();
            }
            else
            {

                canvas.drawLine((int) toPixelX(startPoint.getX()),
                        (int) toPixelY(startPoint.getY()),
                        (int) toPixelX(stopPoint.getX()), (int) toPixelY(stopPoint.getY()), paint);
            }

            if (_hasCanvas2)
            {
                if (clipRegion != null)
                {
                    saveClipCanvas(canvas2);
                    canvas2.drawLine((int) toPixelX(startPoint.getX()),
                            (int) toPixelY(startPoint.getY()),
                            (int) toPixelX(stopPoint.getX()), (int) toPixelY(stopPoint.getY()), paint);
                    canvas2.restore();
                }
                else
                {
                    canvas2.drawLine((int) toPixelX(startPoint.getX()),
                            (int) toPixelY(startPoint.getY()),
                            (int) toPixelX(stopPoint.getX()), (int) toPixelY(stopPoint.getY()), paint);
                }
            }
        }
    }

    /**
     * Returns interleaved x, y pixel positions, one pair per character, starting at params. Each x
     * advances by the previous character's width, divided back from the measuring scale, times
     * 0.88 unless that character is CJK, plus spacing. This matches drawScaledChars,
     * which draws non-CJK glyphs at 0.88 of the size.
     */
    private float[] computePositions(String text, FloatPoint params, float spacing)
    {

        float[] charWidths = new float[text.length()];
        float[] positions = new float[text.length() * 2]; // 单字偏移

        // Unlike measureSpan, the scale divides 30000 by the map-scaled pixel size, and the
        // enlarged font is also sized in pixels.
        float scaleFactor = 30000.0f / toFontSizePixel(getFont().getSize());
        if (scaleFactor > 100)
        {
            scaleFactor = 100;
        }

        applyFont(scaleFactor, true);
        measureCharWidths(paint, text, charWidths);


        paint.setTextSize(
                toFontSizePixel(this.getFont().getSize() * scaleFactor) / scaleFactor
        );

        positions[0] = toPixelX(params.getX());
        // Every y is the point's pixel y less the descent, so all characters share one baseline.
        positions[1] = toPixelY(params.getY()) - getFontDescent();

        // Pair i/2 uses the width of character j = i/2 - 1, the one before it, added to the
        // previous x.
        for (
                int i = 2, j = 0;
                i < text.length() * 2;
                i += 2, j++
                )
        {
            if (isCjkChar(text.charAt(j)))
            {
                positions[i] =
                        positions[i - 2] + charWidths[j] / scaleFactor + spacing;
                positions[i + 1] = toPixelY(params.getY()) - getFontDescent();
            }
            else
            {
                positions[i] = positions[i - 2] +
                        (charWidths[j] / scaleFactor) * 0.88f + spacing;
                positions[i + 1] = toPixelY(params.getY()) - getFontDescent();
            }
        }

        return positions;
    }

    private void applyPaintStyle(boolean stroke)
    {
        // Replaces paint through FillRenderer: with stroke true a stroke paint from the line fill,
        // its width converted from EMU and scaled by X; with false a fill paint from the brush.
        // Any text settings on the previous paint are lost. Example: a width converting to 1.33 px
        // at scale 3 strokes at about 4 px.
        float strokeWidth = MapUnitConverter.convert(MapUnit.MAP_PIXELX, MapUnit.MAP_EMU, getLineWidth(), unitMode);
        strokeWidth *= mapState.getScaleX();
        if (true == stroke)
        {

            this.paint = FillRenderer.createPaint(this.getLine());

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        else
        {
            paint = FillRenderer.createPaint(getBrush());
            paint.setStyle(Paint.Style.FILL);
        }
    }

    private void drawScaledChars(String text, float[] positions, Canvas canvas)
    {
        // Draws each character at its position pair; non-CJK glyphs use 0.88 of paint's size,
        // which is put back after each one, so paint leaves with the size it came in with.
        for (int i = 0; i < text.length(); i++)
        {
            if (isCjkChar(text.charAt(i)))
            {
                canvas.drawText(
                        String.valueOf(text.charAt(i)),
                        positions[i * 2],
                        positions[i * 2 + 1],
                        paint
                );
            }
            else
            {
                float textSize = paint.getTextSize();
                paint.setTextSize(0.88f * textSize);
                canvas.drawText(
                        String.valueOf(text.charAt(i)),
                        positions[i * 2],
                        positions[i * 2 + 1],
                        paint
                );

                paint.setTextSize(textSize);
            }
        }
    }

    private float toPixelX(float point)
    {
        // Logical to pixel X: the value is multiplied by the X scale and converted from the map
        // unit, with no origin, since the canvas matrix from applyMapMatrix adds it. Example: 100
        // units at scale 1.5 converts 150 units.
        return MapUnitConverter.convert(
                MapUnit.MAP_PIXELX, mapState.getUnit(),
                mapState.getScaleX() * point,
                unitMode
        );
    }

    private float toPixelY(float point)
    {
        return MapUnitConverter.convert(
                MapUnit.MAP_PIXELY,
                mapState.getUnit(),
                mapState.getScaleY() * point,
                unitMode
        );
    }

    private float toFontSizePixel(float hundredthPoint)
    {
        // Font size in pixels from hundredths of a point, multiplied by the smaller of the X and Y
        // scales. Example: scales 2 and 1.5 use 1.5.
        return (
                (mapState.getScaleX() < mapState.getScaleY()) ?
                        mapState.getScaleX() :
                        mapState.getScaleY()
        ) * MapUnitConverter.convert(
                MapUnit.MAP_PIXELX, MapUnit.MAP_100TH_POINT, hundredthPoint, unitMode
        );
    }

    private float toFontSizeHundredthPoint(float hundredthPoint)
    {
        // The same conversion with no map scale; measuring and getFontAscent use it, so their
        // results do not change with the zoom.
        return MapUnitConverter.convert(MapUnit.MAP_PIXELX, MapUnit.MAP_100TH_POINT, hundredthPoint, unitMode);
    }

    private float toLogicalX(float pixels)
    {
        // Pixel to map unit, without dividing by the scale.
        return MapUnitConverter.convert(mapState.getUnit(), MapUnit.MAP_PIXELX, pixels, unitMode);
    }

    private float toLogicalY(float pixels)
    {
        return MapUnitConverter.convert(mapState.getUnit(), MapUnit.MAP_PIXELY, pixels, unitMode);
    }

    @Override
    public final void translate(float x, float y)
    {
        // Scrolls by a logical offset: the saved bitmap is redrawn shifted by the offset in pixels
        // on a layer cleared to the background colour, and the origin moves by the same offset so
        // later draws line up with it.
        if (null == _bitmap)
        {
            PlatformLog.error("OutputDivice", "od scroll error , _bitmap is null");
            return;
        }

        float pixelX = toPixelX(x);
        float pixelY = toPixelY(y);

        // An identity matrix removes any origin shift so the bitmap lands exactly at the pixel
        // offset.
        canvas.setMatrix(new Matrix());
        canvas.saveLayer(0.0f, 0.0f, getBaseWidth(), getBaseHeight(), paint, 0);
        canvas.drawColor(fillStyle.getColor().getArgb());
        canvas.drawBitmap(_bitmap, pixelX, pixelY, paint);
        canvas.restore();

        if (_hasCanvas2)
        {
            canvas2.setMatrix(new Matrix());
            canvas2.saveLayer(0.0f, 0.0f, getBaseWidth(), getBaseHeight(), paint, 0);
            canvas2.drawColor(fillStyle.getColor().getArgb());
            canvas2.drawBitmap(_bitmap, pixelX, pixelY, paint);
            canvas2.restore();
        }

        mapState.getOrigin().set(mapState.getOrigin().getX() + x, mapState.getOrigin().getY() + y);
    }

    private void drawArcLayer(FloatRect floatRect,
            float min, float max,
            boolean is_use_center,
            boolean layer)
    {
        // One pass of drawArc: layer picks stroke (true) or fill (false) through applyPaintStyle,
        // and is_use_center passes through as useCenter.
        RectF rect = new RectF(
                toPixelX(floatRect.getLeft()),
                toPixelY(floatRect.getTop()),
                toPixelX(floatRect.getRight()),
                toPixelY(floatRect.getBottom())
        );

        applyMapMatrix();

        applyPaintStyle(layer);

        if (clipRegion != null)
        {
            saveClipCanvas(canvas);
            canvas.drawArc(rect, min, max, is_use_center, paint);
            canvas.restore();
        }
        else
        {
            canvas.drawArc(rect, min, max, is_use_center, paint);
        }

        if (_hasCanvas2)
        {
            if (clipRegion != null)
            {
                saveClipCanvas(canvas2);
                canvas2.drawArc(rect, min, max, is_use_center, paint);
                canvas2.restore();
            }
            else
            {
                canvas2.drawArc(rect, min, max, is_use_center, paint);
            }
        }
    }

    private static void paintShapeFragments(
            ShapeGeometry shape,
            RectF shapeRect,
            PathFragment[] fragments,
            StrokeStyle stroke,
            Matrix matrix,
            Canvas canvas
    )
    {
        // Sets the draw filter and the given matrix on the canvas, which the caller's restore
        // undoes, shifts ShapePainter to the rectangle's top-left, and paints each fragment with
        // the stroke, which may be null, and the shape's fill.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.setMatrix(matrix);

        ShapePainter shapePainter = new ShapePainter(ImageCache.getInstance());

        shapePainter.setCanvas(canvas);
        shapePainter.translate(shapeRect.left, shapeRect.top);

        for (int index = 0; index < fragments.length; ++index)
        {
            PathFragment tempFragment = fragments[index];
            shapePainter.paintFragment(tempFragment, stroke, FillRenderer.toPaintable(shape.getFill()));
        }
    }

    private void drawTextOutline(
            GlyphLayout layout,
            Canvas canvas,
            Outline outline,
            TextWarp textEffect,
            RunEffect textFill
    )
    {
        // Strokes the glyphs in the outline's colour, width and dash, the width converted from the
        // map unit and scaled by Y. The glyphs are drawn plainly or, when textFill is given, as
        // the reflection; style, colour, width and path effect are put back afterwards. A null
        // outline draws nothing, and a null dash style keeps paint's current path effect.
        if (null != outline)
        {
            Paint.Style tmpStyle = paint.getStyle();
            int tmpColor = paint.getColor();
            float tmpWidth = paint.getStrokeWidth();
            PathEffect tmpEffect = paint.getPathEffect();

            float prevStrokeWidth = outline.getWidth();

            ScreenMetrics screenMetrics = DeviceScreenMetrics.getInstance();
            prevStrokeWidth = MapUnitConverter.convert(
                    MapUnit.MAP_PIXELY,
                    mapState.getUnit(),
                    prevStrokeWidth,
                    screenMetrics
            );

            prevStrokeWidth *= mapState.getScaleY();

            paint.setStyle(Paint.Style.STROKE);

            paint.setStrokeWidth(prevStrokeWidth);

            paint.setColor(outline.getColor().getArgb());

            LineDashStyle tmpStyleHolder = outline.getDashStyle();
            if (tmpStyleHolder != null)
            {

                PathEffect tmpPathEffect = ShapeUtils.buildDashEffect(tmpStyleHolder, prevStrokeWidth);

                paint.setPathEffect(tmpPathEffect);
            }

            if (textFill != null)
            {
                drawTextGradient(layout, canvas, textFill, textEffect);
            }
            else
            {
                drawTextPlain(layout, canvas, textEffect);
            }

            paint.setStyle(tmpStyle);
            paint.setColor(tmpColor);
            paint.setStrokeWidth(tmpWidth);
            paint.setPathEffect(tmpEffect);
        }

    }

    private void drawTextGradient(
            GlyphLayout layout,
            Canvas canvas,
            RunEffect textFill,
            TextWarp textEffect
    )
    {
        // Draws a reflection: glyphs mirrored about a line and faded by a vertical gradient in
        // paint's colour, from the start alpha to the end alpha, each a fraction out of 100000
        // mapped to 0 to 255. Example: a start alpha of 50000 gives (int) 127.5 = 127.
        if (null != textFill)
        {
            ReflectionEffect tmpFill = (ReflectionEffect) textFill;
            Shader tmpShader = paint.getShader();
            MaskFilter tmpMaskFilter = paint.getMaskFilter();

            float positions[] = layout.getPositions();
            String label = layout.getLabel();

            // The distance is converted from EMU to pixels, then multiplied by the font size in
            // EMU divided by 11.3 and by the Y scale.
            float offsetY = tmpFill.getDistance();

            offsetY = MapUnitConverter.convert(
                    MapUnit.MAP_PIXELY,
                    MapUnit.MAP_EMU,
                    offsetY,
                    DeviceScreenMetrics.getInstance()
            );

            float labelPoint = MapUnitConverter.convert(
                    MapUnit.MAP_100TH_POINT,
                    MapUnit.MAP_EMU,
                    this.getFont().getSize(),
                    DeviceScreenMetrics.getInstance()
            ) / 11.3f;
            offsetY *= labelPoint * mapState.getScaleY();

            int maxIdx = label.length();
            float labelHeight = layout.getLineHeight();

            if (null == textEffect)
            {

                // Without a warp, the gradient runs from the baseline less the distance, raised by
                // the line height times getPosition over 100000, down to the baseline less the
                // distance.
                float reflectionStart = (positions[1] - offsetY);
                reflectionStart -= (labelHeight * (tmpFill.getPosition() / 100000f));
                float reflectionStop = (positions[1] - offsetY);

                Shader ggShader = new LinearGradient(
                        0.0f,
                        reflectionStart,
                        0.0f,
                        reflectionStop,
                        ColorUtil.withAlpha(
                                paint.getColor(),
                                (int) ((tmpFill.getStartAlpha() / 100000f) * 255)
                        ),
                        ColorUtil.withAlpha(
                                paint.getColor(),
                                (int) ((tmpFill.getEndAlpha() / 100000f) * 255)
                        ),
                        Shader.TileMode.CLAMP
                );

                paint.setShader(ggShader);

                canvas.save();
                Matrix mirrored = new Matrix();
                mirrored.preScale(1.0f, -1.0f);

                // Translating by twice the baseline and then flipping y maps each y to 2 *
                // baseline - y, mirroring about the first glyph's baseline. Example: baseline 100
                // maps 90 to 110.
                canvas.translate(0.0f, positions[1] * 2);

                canvas.concat(mirrored);

                for (int i = 0; i < maxIdx; i++)
                {
                    canvas.drawText(
                            String.valueOf(label.charAt(i)),
                            positions[i * 2],
                            positions[i * 2 + 1] - offsetY,
                            paint
                    );
                }
                canvas.restore();
            }
            else
            {
                Matrix tempMatrices[] = textEffect.getMatrices();

                float derivPositions[] = textEffect.getPositions();

                FloatRect frame = textEffect.getFrame();
                float top = frame.getTop();

                Shader ggShader = new LinearGradient(
                        0.0f,
                        (textEffect.getLineHeight() / 3.0f) + top - offsetY - (tmpFill.getPosition() / 100000f) * textEffect.getLineHeight(),
                        0.0f,
                        top - offsetY + (textEffect.getLineHeight() / 3.0f),
                        ColorUtil.withAlpha(
                                paint.getColor(),
                                (int) ((tmpFill.getStartAlpha() / 100000f) * 255)
                        ),
                        ColorUtil.withAlpha(
                                paint.getColor(),
                                (int) ((tmpFill.getEndAlpha() / 100000f) * 255)
                        ),
                        Shader.TileMode.CLAMP
                );

                paint.setShader(ggShader);

                for (int i = 0; i < maxIdx; ++i)
                {
                    // Each glyph's warp matrix is copied before postScale, so the effect's own
                    // matrices stay unchanged for the other passes.
                    Matrix ggMatices = new Matrix(tempMatrices[i]);
                    canvas.save();

                    // y maps to 2 * top + lineHeight - y, so here the mirror line is the frame top
                    // plus half the line height.
                    canvas.translate(0.0f, top * 2 + textEffect.getLineHeight());

                    ggMatices.postScale(1.0f, -1.0f);

                    canvas.concat(ggMatices);

                    canvas.drawText(
                            String.valueOf(label.charAt(i)),
                            derivPositions[i * 2],
                            derivPositions[i * 2 + 1] - offsetY,
                            paint
                    );

                    canvas.restore();
                }
            }

            // Shader and mask filter are put back so glyphs drawn afterwards are not faded.
            paint.setMaskFilter(tmpMaskFilter);
            paint.setShader(tmpShader);
        }
    }

    private void drawTextGlow(
            GlyphLayout layout,
            Canvas canvas,
            RunEffect textFill,
            TextWarp textEffect,
            RunEffect textFill2
    )
    {
        // Draws a glow: glyphs stroked at twice the glow radius with a normal blur of that radius
        // in the glow colour, the radius converted from points and scaled by X. Example: a radius
        // converting to 3 px strokes at 6 px with a 3 px blur. With textFill2 the reflection is
        // glowed instead of the plain text. Style, mask filter, colour and width are put back.
        if (null != textFill)
        {
            GlowEffect tmpFill = (GlowEffect) textFill;

            MaskFilter tmpFilter = paint.getMaskFilter();
            Paint.Style tmpStyle = paint.getStyle();
            int tmpColor = paint.getColor();
            float tmpWidth = paint.getStrokeWidth();

            paint.setStyle(Paint.Style.STROKE);


            ScreenMetrics screenMetrics = DeviceScreenMetrics.getInstance();
            float radius = MapUnitConverter.convert(
                    MapUnit.MAP_POINT,
                    mapState.getUnit(),
                    tmpFill.getRadius(),
                    screenMetrics
            );

            radius *= mapState.getScaleX();
            paint.setStrokeWidth(2.0f * radius);

            BlurMaskFilter ggFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);

            paint.setMaskFilter(ggFilter);

            paint.setColor(tmpFill.getColor().getArgb());

            if (null != textFill2)
            {
                drawTextGradient(layout, canvas, textFill2, textEffect);
            }
            else
            {
                drawTextPlain(layout, canvas, textEffect);
            }

            paint.setStyle(tmpStyle);
            paint.setMaskFilter(tmpFilter);
            paint.setColor(tmpColor);
            paint.setStrokeWidth(tmpWidth);

        }
    }

    private void drawTextPlain(
            GlyphLayout layout,
            Canvas canvas,
            TextWarp textEffect
    )
    {
        // Draws each character of the layout at its position pair with the current paint. With a
        // warp, each is drawn under its own effect matrix at the effect's positions, saved and
        // restored per glyph so the matrices do not add up.
        float positions[] = layout.getPositions();
        String label = layout.getLabel();
        int maxIdx = label.length();

        if (null == textEffect)
        {

            for (int i = 0; i < maxIdx; i++)
            {
                canvas.drawText(
                        String.valueOf(label.charAt(i)),
                        positions[i * 2],
                        positions[i * 2 + 1],
                        paint
                );
            }
        }
        else
        {
            Matrix tempMatrices[] = textEffect.getMatrices();

            float derivPositions[] = textEffect.getPositions();

            for (int i = 0; i < maxIdx; i++)
            {
                canvas.save();

                canvas.concat(tempMatrices[i]);

                canvas.drawText(
                        String.valueOf(label.charAt(i)),
                        derivPositions[i * 2],
                        derivPositions[i * 2 + 1],
                        paint
                );

                canvas.restore();
            }
        }

    }

    private void drawTextEffects(
            GlyphLayout layout,
            Canvas canvas,
            StyledTextRun textRun,
            TextWarp textEffect
    )
    {
        // Draws the run's glow and reflection if present: the glow, then, when there is a
        // reflection, a glowed reflection if a glow exists, the reflection, and the outline over
        // the reflection. Without a run list nothing is drawn.
        RunList tempRunList = textRun.getRunList();
        if (null != tempRunList)
        {
            RunEffect glowFill = tempRunList.getEffect(EffectType.glow);
            if (null != glowFill)
            {

                drawTextGlow(layout, canvas, glowFill, textEffect, null);
            }

            RunEffect reflectionFill = tempRunList.getEffect(EffectType.reflection);
            if (null != reflectionFill)
            {

                if (null != glowFill)
                {
                    drawTextGlow(layout, canvas, glowFill, textEffect, reflectionFill);
                }

                drawTextGradient(layout, canvas, reflectionFill, textEffect);

                drawTextOutline(layout, canvas, textRun.getStyle(), textEffect, reflectionFill);
            }
        }
    }

    private void measureGlyphWidths(
            String text,
            float scale,
            float[] charWidths
    )
    {
        // Vertical extents per character, each multiplied by scale for callers to divide back.
        // Non-CJK characters use their width at the scaled font, converted as Y and multiplied by
        // 100/96; CJK characters use the ascent times scale. Nothing is written when the array and
        // text differ in length.
        if (charWidths.length == text.length())
        {
            // getFontAscent comes first because it rebuilds paint; applyFont after it sets the
            // scaled size used for measuring.
            float cjkHeight = getFontAscent();
            applyFont(scale, false);
            for (int i = 0; i < text.length(); i++)
            {
                char single = text.charAt(i);

                if (!isCjkChar(single))
                {
                    float[] tempWidth = new float[1];
                    measureCharWidths(paint, String.valueOf(single), tempWidth);

                    charWidths[i] = toLogicalY(tempWidth[0]) * 100.0f / 96.0f;
                }
                else
                {
                    charWidths[i] = cjkHeight * scale;
                }
            }

            // Returns paint to the unscaled size after measuring.
            float fontSizeHundredth = toFontSizeHundredthPoint(getFont().getSize() * scale);
            paint.setTextSize(fontSizeHundredth / scale);
        }
    }

    private static boolean isCjkChar(char character)
    {
        boolean result;
        // True for characters in ten Unicode blocks: CJK ideographs, symbols and compatibility
        // forms, kana, halfwidth and fullwidth forms, and three Arabic blocks. These are measured
        // and drawn at full size, while every other character is cut to 0.88.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(character);

        if ((block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                || (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
                || (block == Character.UnicodeBlock.KATAKANA)
                || (block == Character.UnicodeBlock.HIRAGANA)
                || (block == Character.UnicodeBlock.ARABIC)
                || (block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A)
                || (block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B))
        {
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

    private void drawTextRange(
            String text,
            int start,
            int end,
            Canvas canvas,
            Paint paint,
            float[] charWords,
            float spaceWidth,
            FloatPoint params
    )
    {
        // Draws the whole string once and clips it to the wanted range. left sums the widths of
        // characters start to end, giving the clip width; right is minus the widths after end,
        // shifting the string left. Example: 6 characters of width 10, start 1, end 3: left 30,
        // right -20, so the string is drawn at x - 20 and clipped to x through x + 30.
        float right = 0;
        float left = 0;
        canvas.save();
        for (int i = 0, n = text.length(); i < n; i++)
        {
            if (i > end)
            {
                right += -charWords[i];
            }

            if (i >= start && i <= end)
            {
                left += charWords[i];
            }
        }

        float nowX = toPixelX(params.getX());
        float scaleY = getFontDescent();
        float baseY = toPixelY(params.getY());
        float spacePixel = toPixelY(spaceWidth);
        // The clip spans from the point's y less the space height down to the y plus the descent;
        // the baseline is the y less the descent, as in the other text methods.
        RectF clipRect = new RectF(nowX, baseY - spacePixel, left + nowX, baseY + scaleY);
        canvas.clipRect(clipRect);
        canvas.drawText(text, nowX + right, baseY - scaleY, paint);

        paint.setStyle(Paint.Style.STROKE);

        canvas.restore();
    }


    // DrawingSurface names several of the members above a second way; these forward to them.
    @Override
    public final Fill getFillPaint()
    {
        return getFill();
    }

    @Override
    public final Fill getStrokePaint()
    {
        return getStroke();
    }

    @Override
    public final TextStyle getTextFont()
    {
        return getTextStyle();
    }

    @Override
    public final FillStyle getFillStyle()
    {
        return getLayoutStyle();
    }

    /**
     * Sets the base size in pixels; both values must be positive.
     */
    @Override
    public final void lineTo(float width, float height)
    {
        setBaseSize(width, height);
    }

    /**
     * Scrolls the saved bitmap by the logical offset and moves the origin.
     */
    @Override
    public final void moveTo(float x, float y)
    {
        translate(x, y);
    }

    /**
     * Zooms about center to the given scale; no alpha is changed.
     */
    @Override
    public final void setColorAlpha(FloatPoint center, float scale)
    {
        zoom(center, scale);
    }

    /**
     * Strokes a line between the two points with the line paint.
     */
    @Override
    public final void setGradient(FloatPoint from, FloatPoint to)
    {
        drawLine(from, to);
    }

    @Override
    public final void setTransformedClip(FloatRect rect, float startAngle, float sweepAngle, boolean useCenter)
    {
        drawArc(rect, startAngle, sweepAngle, useCenter);
    }

    /**
     * Draws rather than clips: the rectangle is filled and then stroked through drawRect.
     */
    @Override
    public final void clipPath(FloatRect rect)
    {
        drawRect(rect);
    }

    @Override
    public final void appendPath(FloatRect rect)
    {
        drawRect(rect);
    }

    @Override
    public final void applyFormat(ClipRegion format)
    {
        setClipRegion(format);
    }

    @Override
    public final void setEffect(StyledTextRun textRun)
    {
        drawTextRun(textRun);
    }

    @Override
    public final float measureText(String text, float spaceExtra)
    {
        return measureWidth(text, spaceExtra);
    }

    @Override
    public final float measureTextRange(String text, int start, int count, float spaceExtra)
    {
        return measureSpan(text, start, count, spaceExtra);
    }

    @Override
    public final float measureSpanAlt(String text, int start, int count, float spaceExtra)
    {
        return measureSpan(text, start, count, spaceExtra);
    }

    @Override
    public final float measureTextRangeHeight(String text, int start, int count, float spaceExtra)
    {
        return measureRange(text, start, count, spaceExtra);
    }

    /** The extent of one glyph cell: what a character takes across a line. */
    @Override
    public final float measureWidth(String text)
    {
        return getCharHeight(text);
    }

    @Override
    public final float measureTextWidth(String text)
    {
        // Same glyph-cell extent as measureWidth.
        return getCharHeight(text);
    }

    @Override
    public final float measureHeight(String text)
    {
        return getLineHeight(text);
    }

    @Override
    public final float measureTextHeight(String text)
    {
        return getLineHeight(text);
    }

    @Override
    public final void drawTextPositions(String text, int start, int count, float[] positions, boolean isVertical)
    {
        // Only measures: fills positions with widths, as drawGlyphs does.
        drawGlyphs(text, start, count, positions, isVertical);
    }

    @Override
    public final int layoutText(String text, int offset, int count, float region, boolean justified, boolean cutted,
            float spaceExtra, Amount position, Amount region2, boolean isVertical)
    {
        return drawTextPositions(text, offset, count, region, justified, cutted, spaceExtra, position, region2, isVertical);
    }

    @Override
    public final void drawText(String text, FloatPoint params, int start, int count, float spaceExtra)
    {
        drawTextSpan(text, params, start, count, spaceExtra);
    }

    @Override
    public final void drawTextLine(String text, FloatPoint params, int start, int count, float spaceExtra)
    {
        drawTextSpan(text, params, start, count, spaceExtra);
    }
}
