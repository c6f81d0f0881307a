/*
 * Reads an axial (type 2) shading dictionary into its six coordinates, color function, color
 * space, parameter domain and two extend flags. Instances come only from parse2, because the
 * constructor is private, and Shading.parse calls parse2 when ShadingType is 2 and may then
 * replace the color space and add a background. The getters return the stored values unchanged,
 * including the coordinate array itself.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * 型別 2 的 PDF 底紋.
 */
public final class AxialShading extends Shading {
    private static final String TAG = null;

    /**
     * 坐標的陣列.
     * 它是一個六元素陣列.
     */
    private float[] coords = new float[6];

    /**
     * 底紋函式.
     */
    private PdfFunction function = null;

    private float tMin = 0.0f;

    private float tMax = 1.0f;

    /**
     * 該底紋是否該擴充到起始邊界.
     */
    private boolean extendStart = false;

    /**
     * 該底紋是否該擴充到終止邊界.
     */
    private boolean extendEnd = false;

    /**
     * Private so that parse2 is the only way to create an instance; it tags the object with the
     * axial type code that getType reports.
     */
    private AxialShading() {
        this.mType = Shading.TYPE_AXIAL;
    }

    /**
     * 從 PDF 基礎類物件返回底紋.
     *
     * @param obj 包含一個 PDF 底紋定義的 PDF 字典.
     * @return 返回一個底紋物件.
     * @throws IOException
     */
    public static AxialShading parse2(PdfObject obj, Map map) throws IOException {
        AxialShading axial = null;
        PdfObject coords = obj.get("Coords");
        if (coords == null) {
            return axial;
        }
        PdfObject soma[] = coords.getArray();
        // A missing array or any length other than six rejects the whole shading, and the null
        // result is passed back up through Shading.parse.
        if (soma == null || soma.length != 6) {
            return axial;
        }
        float[] dcoords = new float[soma.length];
        for (int i = 0; i < soma.length; i++) {
            dcoords[i] = soma[i].getFloatValue();
        }
        axial = new AxialShading();

        // 坐標.
        axial.coords = dcoords;

        // 底紋函式.
        PdfObject function = obj.get("Function");
        // The function entry is resolved before it is parsed, so an indirect reference is followed
        // first.
        axial.function = PdfFunction.parse(function.resolve());

        // 顏色空間.
        PdfObject cs = obj.get("ColorSpace");
        axial.colorSpace = ColorSpace.parse(cs, map);

        // /Domain 參數範圍.
        PdfObject domain = obj.get("Domain");
        if (domain != null) {
            PdfObject[] dom = domain.getArray();
            // Only a two-element Domain replaces the default range of 0 to 1; any other length
            // keeps the defaults.
            if (dom != null && dom.length == 2) {
                axial.tMin = dom[0].getFloatValue();
                axial.tMax = dom[1].getFloatValue();
            }
        }

        // /Extend 擴充陣列參數.
        PdfObject extend = obj.get("Extend");
        // Without Extend, both flags stay false and the shading is not extended past either end.
        if (extend == null) {
            return axial;
        }

        // 這個是一個陣列,包含兩個元素.
        soma = extend.getArray();
        // A malformed Extend array is ignored rather than rejected, so the shading is still
        // returned with both flags false.
        if (soma == null || soma.length != 2) {
            return axial;
        }
        axial.extendStart = soma[0].getBooleanValue();
        axial.extendEnd = soma[1].getBooleanValue();
        return axial;
    }

    /**
     * 得到坐標.
     *
     * @return 它是一個六元素陣列.
     */
    public final float[] getCoords() {
        return coords;
    }

    /**
     * 得到 PDF 控制物件的顏色,提供區域內每個點的顏色值.
     *
     * @return 底紋函式.
     */
    public final PdfFunction getFunction() {
        return function;
    }

    /**
     * 判斷該底紋是否該擴充到起始邊界.
     *
     * @return 該底紋是否該擴充到起始邊界.
     */
    public final boolean isExtendStart() {
        return extendStart;
    }

    /**
     * 判斷該底紋是否該擴充到終止邊界.
     *
     * @return 該底紋是否該擴充到終止邊界.
     */
    public final boolean isExtendEnd() {
        return extendEnd;
    }

    public final float getTMin() {
        return tMin;
    }

    public final float getTMax() {
        return tMax;
    }
}
