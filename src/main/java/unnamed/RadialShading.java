/*
 * Parses a radial shading from a PDF shading dictionary. parseRadial reads Coords, Function and
 * Extend into a new object, and the getters expose them.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * The shading that Shading.parse reads for TYPE_RADIAL: its coordinates, function and extends.
 */
public final class RadialShading extends Shading {
    private float[] coords;
    private PdfFunction function;
    private boolean extendStart;
    private boolean extendEnd;

    private RadialShading() {
        this.mType = Shading.TYPE_RADIAL;
    }

    public static RadialShading parseRadial(PdfObject obj, Map map) throws IOException {
        float[] coords = PdfFunction.floats(obj.get("Coords"), null);
        // Without at least four coordinates there is no shading, and the caller gets null.
        if (coords == null || coords.length < 4) {
            return null;
        }
        RadialShading radial = new RadialShading();
        radial.coords = coords;
        PdfObject function = obj.get("Function");
        if (function != null) {
            // When the dictionary has no Function, the function stays null.
            radial.function = PdfFunction.parse(function.resolve());
        }
        PdfObject[] extend = obj.get("Extend") == null ? null : obj.get("Extend").getArray();
        // Extend is used only when it has exactly two entries; otherwise both flags stay false.
        if (extend != null && extend.length == 2) {
            radial.extendStart = extend[0].getBooleanValue();
            radial.extendEnd = extend[1].getBooleanValue();
        }
        return radial;
    }

    public final float[] getCoords() {
        return coords;
    }

    public final PdfFunction getFunction() {
        return function;
    }

    public final boolean isExtendStart() {
        return extendStart;
    }

    public final boolean isExtendEnd() {
        return extendEnd;
    }
}
