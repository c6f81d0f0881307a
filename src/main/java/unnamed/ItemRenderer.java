/*
 * Draws picture fills and gradient fills onto a Canvas. drawItem reads the canvas scale with any
 * rotation removed, resolves the image info through the media registry, picks a bitmap size with
 * fitSize, then stretches, tiles or tints the bitmap. When the bitmap fails to load, it tags the
 * PathRenderer and, for ordinary loads, records the failed size in a static map so that later
 * requests at that size or larger are skipped. drawGradient copies a GradientFill's stops into
 * parallel color and offset arrays and passes them to GradientShaders according to the fill's
 * flag. The caller must set canvas, bounds and alpha before drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.HashMap;

public final class ItemRenderer {
    /**
     * Every draw call uses this canvas, so it must be assigned before drawItem or drawGradient is
     * called.
     */
    Canvas canvas;
    ColoredElement fill;
    float strength = 0.0f;
    boolean hidden = false;
    boolean smooth = false;
    boolean tiled = false;
    /**
     * Expected to be in 0..1; it becomes a layer alpha of 255 * alpha, truncated, so 0.5 gives
     * 127.
     */
    float alpha;
    public MediaRegistry source;
    Paint paint;
    private PathRenderer pathRenderer;
    private int drawWidth;
    private int drawHeight;
    /**
     * The area covered by tiles and gradients; drawTiled still starts its grid at the origin, not
     * at bounds.left.
     */
    RectF bounds = new RectF();
    RectF clipBounds = null;
    /**
     * The image size used when a shape's resolved index is -1; unless both values are positive,
     * nothing is drawn.
     */
    int fallbackWidth;
    int fallbackHeight;
    /**
     * drawItem fills this with the canvas's x and y scale after the rotation has been removed.
     */
    float[] scaleFactors = new float[2];
    /**
     * A value of zero or less means no cap, and fitSize then uses 99999 as its limit.
     */
    public float maxScale = -1.0f;
    /**
     * Scratch objects that drawItem reuses to read the canvas matrix.
     */
    private Matrix matrix;
    private float[] matrixValues;
    /**
     * Shared by all instances and keyed by resolved index, it holds the last size that failed to
     * load; each constructor call replaces it with an empty map, which drops the entries recorded
     * by earlier instances.
     */
    private static HashMap<Integer, TaggedValue> bitmapCache;

    public ItemRenderer(MediaRegistry mediaRegistry, PathRenderer pathRenderer) {
        this.matrix = new Matrix();
        this.matrixValues = new float[9];
        this.source = mediaRegistry;
        this.pathRenderer = pathRenderer;
        this.paint = new Paint();
        ItemRenderer.bitmapCache = new HashMap<Integer, TaggedValue>();
        new Object() {
        };
    }

    /**
     * Covers bounds with copies of the bitmap at three quarters of the image's pixel size,
     * computed in integer math, so a width of 100 gives 75-unit tiles and a width of 10 gives 7.
     * The count per axis is the ceiling of the bounds size over the tile size, so the last row and
     * column may overhang. All tiles are drawn inside one alpha layer limited to bounds.
     */
    private void drawTiled(final Canvas canvas, final ImageInfo imageInfo, final Bitmap bitmap) {
        final float width = imageInfo.width * 72 / 96;
        final float height = imageInfo.height * 72 / 96;
        canvas.saveLayerAlpha(this.bounds, (int) (255.0f * this.alpha), 31);
        for (int i = (int) Math.ceil(this.bounds.width() / width), n = (int) Math.ceil(this.bounds.height() / height), j = 0; j < i; ++j) {
            for (int k = 0; k < n; ++k) {
                final RectF rectF = new RectF(j * width, k * height, (j + 1) * width, (k + 1) * height);
                // Each tile grows by one unit up and to the left, so neighbouring tiles overlap by
                // one unit.
                --rectF.left;
                --rectF.top;
                canvas.drawBitmap(bitmap, null, rectF, null);
            }
        }
        canvas.restore();
    }

    /**
     * Sets drawWidth and drawHeight to the constraint size times the absolute canvas scale, then
     * caps them. A vector image always gets a width of min(800, cap) and keeps the scaled aspect
     * ratio, so 400x200 with no maxScale becomes 800x400. A raster image has each side capped
     * separately by its own pixel size, the maxScale cap and 800, so its aspect can change: a
     * 1000x500 image at scale 2 becomes 800x500.
     */
    private void fitSize(final ImageInfo img, final float constrainW, final float constrainH, final float scaleX, final float scaleY) {
        this.drawWidth = (int) (Math.abs(scaleX) * constrainW);
        this.drawHeight = (int) (Math.abs(scaleY) * constrainH);
        // Upper bounds derived from the maximum scale, if one is set
        final int n = (this.maxScale > 0.0f) ? ((int) (this.maxScale * constrainW * 3.0f * DensityScale.scaleFactorLarge)) : 99999;
        final int n2 = (this.maxScale > 0.0f) ? ((int) (this.maxScale * constrainH * 3.0f * DensityScale.scaleFactorLargeAlt)) : 99999;
        if (img.isVector()) {
            // The ratio is taken before drawWidth is overwritten, so the scaled aspect ratio
            // survives the resize.
            final float n3 = this.drawHeight / (float) this.drawWidth;
            this.drawWidth = Math.min(800, n);
            this.drawHeight = (int) (this.drawWidth * n3);
        }
        else {
            // When the image size on a side is zero or less, that side keeps its scaled value with
            // no cap at all.
            if (img.width > 0) {
                this.drawWidth = Math.min(800, Math.min(Math.min(img.width, this.drawWidth), n));
            }
            if (img.height > 0) {
                this.drawHeight = Math.min(800, Math.min(Math.min(img.height, this.drawHeight), n2));
            }
        }
    }

    /**
     * Returns the axis-aligned box that encloses rectF rotated n degrees about its center. Using
     * the absolute cosine and sine keeps the size non-negative at any angle. A 100x50 rect at 90
     * degrees gives a 50x100 box on the same center; at 45 degrees it gives about 106x106.
     */
    static RectF rotateBounds(final RectF rectF, final float n) {
        final float centerX = rectF.centerX();
        final float centerY = rectF.centerY();
        final float abs = Math.abs((float)Math.cos(n * 3.141592653589793 / 180.0));
        final float abs2 = Math.abs((float)Math.sin(n * 3.141592653589793 / 180.0));
        final float n2 = abs * rectF.height() + abs2 * rectF.width();
        final float n3 = abs2 * rectF.height() + abs * rectF.width();
        return new RectF(centerX - n3 / 2.0f, centerY - n2 / 2.0f, centerX + n3 / 2.0f, centerY + n2 / 2.0f);
    }

    /**
     * Draws shape3's picture in mode n. Mode 3 stretches it into rectF with optional color
     * adjustments, mode 2 tiles it over bounds, and mode 1 tints a ColorItem's picture with its
     * two colors and then tiles or repeats it. Any other mode sizes and loads the bitmap but draws
     * nothing. Mode 1 casts shape3 to ColorItem, so in that mode shape3 must be one.
     */
    void drawItem(final Shape3 shape3, int n, final RectF rectF) {
        final float[] scaleFactors = this.scaleFactors;
        this.canvas.getMatrix(this.matrix);
        this.matrix.getValues(this.matrixValues);
        final float n2 = this.matrixValues[1];
        float n3 = this.matrixValues[0];
        float n4 = this.matrixValues[4];
        // A nonzero skew entry means the canvas is rotated. The code recovers the angle and undoes
        // it on the local matrix copy, so entries 0 and 4 become pure scales. For a 30-degree
        // rotation at scale 2, the entries are 1.732 and -1, atan(1/1.732) is 30, and after
        // preRotate(-30) entry 0 is 2.
        if (n2 != 0.0f) {
            float n5;
            // When entry 0 is zero, the angle is taken as 90 degrees rather than dividing by zero.
            if (n3 == 0.0f) {
                n5 = 90.0f;
            }
            else {
                n5 = (float)(Math.atan(-n2 / n3) * 180.0 / 3.141592653589793);
            }
            this.matrix.preRotate(-n5);
            this.matrix.getValues(this.matrixValues);
            n3 = this.matrixValues[0];
            n4 = this.matrixValues[4];
        }
        scaleFactors[0] = n3;
        scaleFactors[1] = n4;
        final float n6 = this.scaleFactors[0];
        final float n7 = this.scaleFactors[1];
        final MediaRegistry source = this.source;
        final int resolvedIndex = shape3.getResolvedIndex();
        ImageInfo imageInfo;
        // Index -1 falls back to fallbackWidth and fallbackHeight with a null path; any other
        // index gets its path from the media registry. A null info ends the call.
        if (resolvedIndex == -1) {
            if (this.fallbackWidth > 0 && this.fallbackHeight > 0) {
                imageInfo = new ImageInfo(null, 0, this.fallbackWidth, this.fallbackHeight);
            }
            else {
                imageInfo = null;
            }
        }
        else {
            final String path = source.getPath(resolvedIndex, MediaType.PICTURE);
            imageInfo = BitmapCacheFactory.getInstance().getImageInfo(path);
        }
        if (imageInfo == null) {
            return;
        }
        // Mode 3 sizes against the target rect; mode 2, and any image with a known size, sizes
        // against the image's own size. A sizeless image in the other modes gets a nominal 8x8.
        if (n == 3) {
            this.fitSize(imageInfo, rectF.width(), rectF.height(), n6, n7);
        }
        else if (n == 2 || (imageInfo.width > 0 && imageInfo.height > 0)) {
            this.fitSize(imageInfo, imageInfo.width, imageInfo.height, n6, n7);
        }
        else {
            this.drawWidth = 8;
            this.drawHeight = 8;
        }
        // Skip sizes at or above one that already failed to load
        int j = 0;
        final int key = shape3.getResolvedIndex();
        final TaggedValue o = ItemRenderer.bitmapCache.get(key);
        if (o != null) {
            final int[] array = (int[])(Object)o.payload;
            final int n8 = array[1];
            final int n9 = array[2];
            // Reaching the recorded size on either side is enough to skip, so only a request
            // smaller on both sides is retried: after a 400x300 failure, 399x300 is skipped and
            // 399x299 is tried.
            if (this.drawWidth >= n8 || this.drawHeight >= n9) {
                j = 1;
            }
        }
        // A zero size from fitSize, for example from a zero scale, skips loading and records
        // nothing.
        if (j == 0 && this.drawWidth > 0 && this.drawHeight > 0) {
            final BitmapCache instance = BitmapCacheFactory.getInstance();
            BitmapHolder bitmapHolder;
            if (this.tiled) {
                // Tiled fills use the size-limited loader, with the same 20480 threshold that
                // later picks the tag-0 failure case.
                bitmapHolder = instance.getBitmapLimited(imageInfo, this.drawWidth, this.drawHeight, this.smooth, 20480);
            }
            else {
                bitmapHolder = instance.getBitmap(imageInfo, this.drawWidth, this.drawHeight, this.smooth);
            }
            Bitmap bitmap;
            if (bitmapHolder != null) {
                bitmap = ((BitmapImage)bitmapHolder).bitmap;
            }
            else {
                bitmap = null;
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                // Drawing runs while holding the bitmap's monitor, so any other code that
                // synchronizes on the same bitmap waits until drawing finishes.
                synchronized (bitmap) {
                    if (n == 3) {
                        final Canvas canvas = this.canvas;
                        canvas.saveLayerAlpha(rectF, (int) (255.0f * this.alpha), 31);
                        ColorTransform colorTransform = null;
                        // The color transform is built once per PictureOptions and stored back
                        // with setSettings, so later draws reuse it.
                        if (this.fill instanceof PictureOptions) {
                            final PictureOptions pictureOptions = (PictureOptions)this.fill;
                            colorTransform = pictureOptions.getSettings();
                            if (colorTransform == null && pictureOptions.hasAdjustments()) {
                                if (pictureOptions == null) {
                                    colorTransform = null;
                                }
                                else {
                                    colorTransform = new ColorTransform();
                                    final float contrast = pictureOptions.getContrast();
                                    // Contrast 50 is neutral. Any other value adds the same offset
                                    // to red, green and blue in the 4x5 color matrix: 75 adds
                                    // 127.5 and 25 subtracts 127.5.
                                    if (contrast != 50.0f) {
                                        final ColorTransform colorTransform2 = new ColorTransform();
                                        final float n10 = (contrast - 50.0f) * 2.0f * 255.0f * 0.01f;
                                        colorTransform2.set(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, n10, 0.0f, 1.0f, 0.0f, 0.0f, n10, 0.0f, 0.0f, 1.0f, 0.0f, n10, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f });
                                        colorTransform.multiply(colorTransform2);
                                    }
                                    final float brightness = pictureOptions.getBrightness();
                                    if (brightness != 50.0f) {
                                        final ColorTransform colorTransform3 = new ColorTransform();
                                        float n11;
                                        // Brightness becomes a channel multiplier: from 0 to 50 it
                                        // rises linearly from 0 to 1 (25 gives 0.5), and above 50
                                        // it climbs to 3.5 at 100. The offset term uses the
                                        // contrast value, so with contrast 50 and brightness 25
                                        // each channel becomes 0.5 times its value plus 64.
                                        if (brightness < 50.0f) {
                                            n11 = brightness / 50.0f;
                                        }
                                        else if (brightness > 50.0f) {
                                            n11 = 1.0f + (brightness - 50.0f) / 50.0f * 2.5f;
                                        }
                                        else {
                                            n11 = 1.0f;
                                        }
                                        colorTransform3.set(new float[] { n11, 0.0f, 0.0f, 0.0f, 256.0f * contrast / 100.0f * (1.0f - n11), 0.0f, n11, 0.0f, 0.0f, 256.0f * contrast / 100.0f * (1.0f - n11), 0.0f, 0.0f, n11, 0.0f, (1.0f - n11) * (contrast * 256.0f / 100.0f), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f });
                                        colorTransform.multiply(colorTransform3);
                                    }
                                }
                                pictureOptions.setSettings(colorTransform);
                            }
                        }
                        if (colorTransform != null) {
                            this.paint.setColorFilter(new ColorMatrixColorFilter(colorTransform.values));
                            canvas.drawBitmap(bitmap, null, rectF, this.paint);
                        }
                        else {
                            canvas.drawBitmap(bitmap, null, rectF, null);
                        }
                        canvas.restore();
                    }
                    else if (n == 2) {
                        this.drawTiled(this.canvas, imageInfo, bitmap);
                    }
                    else if (n == 1) {
                        final Canvas canvas2 = this.canvas;
                        final ColorItem colorItem = (ColorItem)shape3;
                        final int secondaryColor = colorItem.getSecondaryColor();
                        final Bitmap tint = TintUtils.tint(bitmap, colorItem.getColor(), secondaryColor);
                        // If tinting yields no bitmap, nothing is drawn.
                        if (tint != null) {
                            // An image with a known size is tiled at three quarters of that size;
                            // a sizeless one repeats the tinted bitmap at its own pixel size
                            // through a shader over bounds.
                            if (imageInfo.width > 0 && imageInfo.height > 0) {
                                this.drawTiled(canvas2, imageInfo, tint);
                            }
                            else {
                                final BitmapShader shader = new BitmapShader(tint, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                canvas2.saveLayerAlpha(this.bounds, (int) (255.0f * this.alpha), 31);
                                this.paint.setShader((Shader)shader);
                                canvas2.drawRect(this.bounds, this.paint);
                                canvas2.restore();
                            }
                            // The tinted bitmap is recycled as soon as it has been drawn.
                            tint.recycle();
                        }
                    }
                }
            }
            else {
                // The payload holds the index, width and height, and it is used for both the tag
                // and the shared map.
                final int[] payload = { shape3.getResolvedIndex(), this.drawWidth, this.drawHeight };
                // An image with no path (the fallback case) gives tag 2, and a large image in a
                // tiled fill gives tag 0. Only the remaining case, tag 1, is put into the shared
                // map, where it blocks later requests of equal or larger size.
                if (imageInfo.path == null || imageInfo.path.length() == 0) {
                    this.pathRenderer.tag = new TaggedValue(2, payload);
                }
                else if (20480 <= imageInfo.byteSize && this.tiled) {
                    this.pathRenderer.tag = new TaggedValue(0, payload);
                }
                else {
                    final TaggedValue pathRenderer = new TaggedValue(1, payload);
                    ItemRenderer.bitmapCache.put(payload[0], pathRenderer);
                    this.pathRenderer.tag = pathRenderer;
                }
            }
        }
    }

    /**
     * True only when strength is nonzero and the renderer is not hidden, so with the default field
     * values it is inactive.
     */
    boolean isActive() {
        return this.strength != 0.0f && !this.hidden;
    }

    /**
     * Fills bounds from a GradientFill's stops. Fewer than two stops draws nothing, and so does
     * any flag other than 4, 5, 6 or 7. Colors and offsets are copied into parallel arrays in stop
     * order.
     */
    void drawGradient(final GradientFill gradientFill) {
        final ColorStopList stops = gradientFill.getStops();
        final int n = stops.stops.size();
        if (n < 2) {
            return;
        }
        final int[] array = new int[n];
        final float[] array2 = new float[n];
        for (int i = 0; i < n; ++i) {
            final ColorStop stop = stops.getStop(i);
            array[i] = stop.getColor();
            array2[i] = stop.getOffset();
        }
        final int flags = gradientFill.getFlags();
        // Flags 4 and 7 draw a shader over the rotated box of bounds, with the canvas turned by
        // 180 minus the angle about the box center. At angle 0 the box equals bounds and no
        // rotation is applied.
        if (flags == 4 || flags == 7) {
            final RectF rotateBounds = rotateBounds(this.bounds, 180.0f - gradientFill.getAngle());
            this.canvas.save();
            if (gradientFill.getAngle() != 0.0f) {
                this.canvas.rotate(180.0f - gradientFill.getAngle(), rotateBounds.centerX(), rotateBounds.centerY());
            }
            float n2 = gradientFill.getScale();
            // When the direction is not 1, a scale of exactly 50 or -50 is negated; any other
            // scale passes through unchanged.
            if (gradientFill.getDirection() != 1) {
                if (n2 == 50.0f) {
                    n2 = -50.0f;
                }
                else if (n2 == -50.0f) {
                    n2 = 50.0f;
                }
            }
            this.paint.setShader(GradientShaders.buildVerticalShader(gradientFill, array, array2, n2, rotateBounds));
            this.canvas.drawRect(rotateBounds, this.paint);
            this.canvas.restore();
        }
        else if (flags == 5) {
            // The corner code depends on which geometry offsets are nonzero: left and top both
            // give 3, left only gives 1, top only gives 2, and neither, or a missing geometry,
            // gives 0.
            final Bounds geometry = gradientFill.getGeometry();
            int n3;
            if (geometry != null) {
                if (geometry.left != 0.0f && geometry.top != 0.0f) {
                    n3 = 3;
                }
                else if (geometry.left != 0.0f) {
                    n3 = 1;
                }
                else if (geometry.top != 0.0f) {
                    n3 = 2;
                }
                else {
                    n3 = 0;
                }
            }
            else {
                n3 = 0;
            }
            GradientShaders.drawSideFill(this.canvas, this.paint, this.bounds, gradientFill, array, array2, n3);
        }
        else if (flags == 6) {
            int[] array3;
            // The colors are reversed unless the scale is exactly 100, so red, green, blue becomes
            // blue, green, red; the offsets keep their order.
            if (gradientFill.getScale() != 100.0f) {
                final int[] array4 = new int[array.length];
                for (int j = 0; j < array4.length; ++j) {
                    array4[array4.length - j - 1] = array[j];
                }
                array3 = array4;
            }
            else {
                array3 = array;
            }
            // The center is truncated to whole units, and each quadrant gets its own corner code:
            // bottom-right 0, top-left 3, bottom-left 1, top-right 2.
            final int n4 = (int)this.bounds.centerX();
            final int n5 = (int)this.bounds.centerY();
            GradientShaders.drawSideFill(this.canvas, this.paint, new RectF((float)n4, (float)n5, this.bounds.right, this.bounds.bottom), gradientFill, array3, array2, 0);
            GradientShaders.drawSideFill(this.canvas, this.paint, new RectF(this.bounds.left, this.bounds.top, (float)n4, (float)n5), gradientFill, array3, array2, 3);
            GradientShaders.drawSideFill(this.canvas, this.paint, new RectF(this.bounds.left, (float)n5, (float)n4, this.bounds.bottom), gradientFill, array3, array2, 1);
            GradientShaders.drawSideFill(this.canvas, this.paint, new RectF((float)n4, this.bounds.top, this.bounds.right, (float)n5), gradientFill, array3, array2, 2);
        }
    }
}
