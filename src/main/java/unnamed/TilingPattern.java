package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.IOException;

public final class TilingPattern extends Pattern2 {
    private static final String TAG = null;

    int paintType;

    /**
     * The visual appearance of a tiling pattern should not depend on the
     * resolution at which it is rendered.
     * Glitches and aliasing artifacts tend to occur when
     * the individual pattern cells are abutted when rendered on the output device.
     * The tiling type specifies adjustments to be made to the cell to reduce
     * distortion of the pattern when it is rendered:
     * <pre>
     * Value Description
     * 1     Constant spacing
     * 2     No distortion
     * 3     Constant spacing and faster tiling
     * </pre>
     * Choosing a tiling type requires balancing regularity of cell spacing
     * with speed of tiling.
     */
    int tilingType;

    /**
     * The pattern's bounding box in default coordinates,
     * used to clip the pattern cell.
     */
    RectF bbox;

    /**
     * The horizontal spacing of the pattern cells,
     * in the pattern coordinate system.
     */
    double xStep;

    /**
     * The vertical spacing of the pattern cells,
     * in the pattern coordinate system.
     */
    double yStep;

    /**
     * A resource dictionary, which the content stream in the pattern's
     * stream dictionary can refer to.
     */
    PdfObject resources;

    /**
     * The pattern object, whose content stream paints a pattern cell.
     */
    PdfObject contentStream;

    /**
     * A list of 6 numbers describing a matrix,
     * to be applied to the pattern's base coordinate system.
     * It maps the pattern expressed in the pattern coordinate system to
     * the default coordinate system of its parent content stream or page.
     */
    Matrix mMatrix;

    /**
     * 建立平鋪圖樣.
     */
    private TilingPattern(int paintType, int tilingType, RectF bbox,
                          double xStep, double yStep, PdfObject resources,
                          Matrix matrix, PdfObject content) {
        super(1);
        this.paintType = paintType;
        this.tilingType = tilingType;
        this.bbox = new RectF(bbox);
        this.xStep = xStep;
        this.yStep = yStep;
        this.mMatrix = new Matrix(matrix);
        this.resources = resources;
        this.contentStream = content;
    }

    /**
     * Creates and returns a Tiling Pattern
     *
     * @param pattern
     * @return a Tiling Pattern
     * @throws java.io.IOException
     */
    public static TilingPattern parse(PdfObject pattern) throws IOException {
        if (pattern == null || pattern.getType() != 7) {
            return null;
        }
        PdfObject o;
        int paintType;
        int tilingType;
        double xStep;
        double yStep;

        o = pattern.get("PaintType");
        if (o != null && o.getType() == 2) {
            paintType = o.getIntValue();
        } else {
            paintType = 1;
        }

        o = pattern.get("TilingType");
        if (o != null && o.getType() == 2) {
            tilingType = o.getIntValue();
        } else {
            tilingType = 1;
        }

        RectF bbox = PatternParser.parseBBox(pattern);

        o = pattern.get("XStep");
        if (o != null && o.getType() == 2) {
            xStep = o.getDoubleValue();
        } else {
            xStep = 1.0;
        }

        o = pattern.get("YStep");
        if (o != null && o.getType() == 2) {
            yStep = o.getDoubleValue();
        } else {
            yStep = 1.0;
        }

        o = pattern.get("Resources");
        if (o == null || o.getType() != 6) {
            o = null;
        }
        Matrix matrix = PatternParser.parseMatrix(pattern);
        PdfObject resources = o;
        PdfObject content = pattern;
        TilingPattern tile = new TilingPattern(paintType, tilingType, bbox,
                xStep, yStep, resources, matrix, content);
        return tile;
    }

    @Override
    public final RenderContext2 createRenderer(RenderContext2 rc, ReaderModel resources)
            throws IOException {
        return PatternRenderer.forPattern(this, rc, resources);
    }

    /**
     * Returns the pattern's bounding box.
     *
     * @return the pattern's bounding box.
     */
    public final RectF getBBox() {
        return bbox;
    }

    /**
     * Returns the pattern's tiling type.
     *
     * @return The pattern's tiling type.
     */
    public final int getTilingType() {
        return tilingType;
    }

    /**
     * Returns the pattern's resources.
     *
     * @return The pattern's resources.
     */
    public final PdfObject getResources() {
        return resources;
    }


    /**
     * Returns the contentstream used to paint this pattern
     *
     * @return The pattern object.
     */
    public final PdfObject getContentStream() {
        return contentStream;
    }

    /**
     * Returns the pattern's matrix.
     *
     * @return The pattern's matrix.
     */
    public final Matrix getMatrix() {
        return mMatrix;
    }
}
