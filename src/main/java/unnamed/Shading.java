/*
 * Builds a shading from its dictionary: parse reads ShadingType, hands the dictionary to the
 * matching subclass parser, then fills in the color space and optional background held here.
 * Subclass constructors set mType, which getType reports.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public class Shading {
    private static final String TAG = null;

    public static final int TYPE_FUNCTION = 1;

    public static final int TYPE_AXIAL = 2;

    public static final int TYPE_RADIAL = 3;

    /**
     * This holds one of the TYPE constants and is set by each subclass constructor.
     */
    int mType;

    /**
     * 顏色空間.
     */
    ColorSpace colorSpace;

    /**
     * 如果該底紋有背景顏色時為真.
     */
    boolean hasBackground;

    /**
     * 底紋的背景顏色.
     */
    int backgroundColor;

    public static Shading parse(PdfObject obj, Map map) throws IOException {
        Shading shading = null;
        PdfObject stype = obj.get("ShadingType");
        // The result is null when ShadingType is absent or its type code is not 2.
        if (stype == null || stype.getType() != 2) {
            return shading;
        }

        switch (stype.getIntValue()) {
            case Shading.TYPE_FUNCTION: { // 函式底紋
                shading = FunctionShading.parse(obj);
                break;
            }
            case Shading.TYPE_AXIAL: { // 軸向底紋
                shading = AxialShading.parse2(obj, map);
                break;
            }
            case Shading.TYPE_RADIAL: { // 徑向底紋
                shading = RadialShading.parseRadial(obj, map);
                break;
            }
            // Any ShadingType other than 1, 2 or 3 leaves shading null, so parse returns null.
            default: {
            }
        }
        if (shading == null) {
            return shading;
        }
        // 顏色空間.
        PdfObject cs = obj.get("ColorSpace");
        // A ColorSpace entry replaces any color space the subclass parser set; without the entry,
        // the subclass value is kept.
        if (cs != null) {
            shading.colorSpace = ColorSpace.parse(cs, map);
        }
        // 背景顏色.
        PdfObject bg = obj.get("Background");
        if (bg != null) {
            PdfObject somas[] = bg.getArray();
            if (somas != null) {
                float[] a = new float[somas.length];
                for (int i = 0; i < somas.length; i++) {
                    a[i] = somas[i].getFloatValue();
                }
                // A background is recorded only when a color space can convert its components, so
                // hasBackground stays false otherwise.
                if (shading.colorSpace != null) {
                    shading.hasBackground = true;
                    shading.backgroundColor = shading.colorSpace.toColor(a);
                }
            }
        }
        return shading;
    }

    /**
     * 得到底紋空間.
     *
     * @return 顏色空間.
     */
    public ColorSpace getColorSpace() {
        return colorSpace;
    }

    public final int getType() {
        return mType;
    }

}
