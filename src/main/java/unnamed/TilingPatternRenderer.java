package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.IOException;

public final class TilingPatternRenderer extends PatternRenderer {
    public static final String TAG = null;

    /**
     * The rendering context from the content stream + current page.
     */
    ReaderModel resources;

    /**
     * The pattern being renderer.
     */
    TilingPattern pattern;

    /**
     * The context in which the pattern is painted.
     */
    RenderContext2 context;

    /**
     * Creates a tiling pattern renderer.
     *
     * @param p   TilingPattern
     * @param pc  RenderContext2
     * @param res ReaderModel
     */
    protected TilingPatternRenderer(Pattern2 p, RenderContext2 pc, ReaderModel res) {
        super(p, pc);
        this.resources = res;
        this.pattern = (TilingPattern) p;
        this.context = pc;
    }

    /**
     * @param tp TilingPattern
     * @return 如果成功創建, 則返回建立的 TilingPatternRenderer; null if 不支援這個圖樣型別.
     */
    public static RenderContext2 create(Pattern2 tp, RenderContext2 pc, ReaderModel resources) {
        return (tp.mType == 1)
                ? new TilingPatternRenderer(tp, pc, resources) : null;
    }

    /**
     * Draws this pattern into the specified graphics.
     *
     * @param gs       The graphics state.
     * @param g        Canvas, on which to draw
     * @param clip     The clipping area.
     * @param imgIndex
     * @return the bounds of the clipping area in device space, or null
     */
    @Override
    public final RectF paint(GraphicsState gs, Canvas g, Path clip, float imgIndex) {

        TilePainter tilePainter = null;

        RectF b1 = new RectF(pattern.getBBox());

        float bWidth = b1.width();
        float bHeight = b1.height();
        b1.bottom = (int) b1.bottom;
        b1.left = (int) b1.left;
        b1.right = (int) b1.right;
        b1.top = (int) b1.top;

        int scaleH = (int) b1.width();
        int scaleV = (int) b1.height();

        g.save();
        g.clipPath(clip);

        try {

            Matrix pushCTM = new Matrix();
            Matrix ctm = gs.getCtm();

            float[] values = new float[9];
            ctm.getValues(values);

            switch (gs.getRotation()) {
                case 0: {
                    values[5] = scaleV;
                    break;
                }
                case 180: {
                    values[2] = scaleH;
                    break;
                }
                case 270: {
                    values[2] = scaleH;
                    values[5] = scaleV;
                    break;
                }
            }
            pushCTM.setValues(values);
            pushCTM.mapRect(b1);
            tilePainter = new TilePainter(-1, b1, gs.getRotation(), resources);
            tilePainter.setMatrix(pushCTM);
            tilePainter.setStrokeColor(fillPaint.getColor());
            tilePainter.setFillColor(fillPaint.getColor());

            // draw pattern resources
            new PaintOperation(
                    tilePainter,
                    pattern.getContentStream().getStream(),
                    pattern.getResources() == null ? null : pattern.getResources().getDictionary(),
                    BlendMode.get(BlendMode.normal)).run(true);

            if (pattern.getTilingType() != 3) {
                g.concat(pattern.getMatrix());
            }

            Matrix gInverse = new Matrix();
            g.getMatrix().invert(gInverse);

            Matrix matrix = new Matrix();

            matrix.preScale(scaleH / bWidth, scaleV / bHeight);

            if (pattern.getTilingType() == 3) {
                RectF bbox = new RectF(pattern.getBBox());
                pattern.getMatrix().mapRect(bbox);

                scaleH = Math.round(bbox.width());
                scaleV = Math.round(bbox.height());
            }

            // very small tiles are rendered five times larger and scaled back down in the shader
            boolean smallMode = false;
            if (scaleH < 10 || scaleV < 10) {
                scaleH *= 5;
                scaleV *= 5;
                smallMode = true;
            }

            Bitmap b = tilePainter.renderBitmap(scaleH, scaleV, matrix);

            BitmapShader shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            if (smallMode) {
                Matrix m2 = new Matrix();
                m2.setScale(0.2f, 0.2f);
                shader.setLocalMatrix(m2);
            }
            Paint paint = new Paint();

            RectF r2 = new RectF(0, 0, g.getWidth(), g.getHeight());
            gInverse.mapRect(r2);

            paint.setShader(shader);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            g.drawRect(r2, paint);

            b.recycle();

        } catch (IOException e) {
        } finally {
            g.restore();
        }

        RectF realRect = new RectF();

        clip.computeBounds(realRect, false);

        g.getMatrix().mapRect(realRect);

        return gs.isEmptyArea(realRect) ? null : realRect;
    }

    /**
     * Creates a copy of this pattern renderer.
     *
     * @return a copy of this pattern renderer.
     */
    @Override
    protected final Object clone() {
        return new TilingPatternRenderer(pattern, context, resources);
    }

}
