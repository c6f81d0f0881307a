/*
 * Reads a function-based (type 1) shading dictionary into a color function, a domain rectangle and
 * a transform matrix. The constructor sets the identity matrix and the unit square, and parse
 * overwrites these only when the dictionary supplies entries of the expected type and length.
 * Shading.parse calls parse when ShadingType is 1 and then fills in the inherited color space and
 * background.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.io.IOException;

/**
 * PDF 型別 1 的底紋物件,也稱為函式底紋.
 *
 */
public final class FunctionShading extends Shading {
    private static final String TAG = null;

    /**
     * PDF 物件.
     * 定義底紋模式顏色值(R,G,B 或 垂直灰)與相對的底紋點距離的函式.
     * 函式可以是任何類型的 PDF 顏色函式.
     */
    private PdfFunction function = null;

    /**
     * 應用到函式底紋模式‵domain'的一個 2x3 的矩陣.
     */
    private Matrix mMatrix;

    /**
     * 函式底紋的矩形中底左角.
     */
    private PointF domainMin;

    /**
     * 函式底紋的矩形中右上角.
     */
    private PointF domainMax;

    private FunctionShading(PdfFunction function) {
        this.function = function;
        // The identity matrix is the default used when the dictionary has no usable Matrix entry.
        this.mMatrix = MatrixUtils.createMatrix(1.0f, 0, 0, 1.0f, 0, 0);
        this.domainMin = new PointF(0, 0);
        this.domainMax = new PointF(1.0f, 1.0f);
        this.mType = Shading.TYPE_FUNCTION;
    }

    /**
     * 返回物件‵obj'中存儲的 PDF 函式底紋物件的副本.
     *
     * @param obj PDF 函式底紋物件.
     * @return PDF 函式底紋的副本.
     * @throws IOException
     */
    public static Shading parse(PdfObject obj) throws IOException {
        // 建立底紋函式.
        PdfFunction function = PdfFunction.parse(obj.get("Function").resolve());

        // 建立底紋物件.
        FunctionShading sh = new FunctionShading(function);

        // 檢查是否有‵Matrix'元素.
        PdfObject matrix = obj.get("Matrix");
        // The entry is read only when its type code is 5; any other type leaves the identity
        // matrix in place.
        if (matrix != null && matrix.getType() == 5) {
            // The nine-slot buffer is prefilled with identity values, so an array that does not
            // have exactly six entries still writes an identity matrix.
            float[] dMatrix = new float[]{1.0f, 0, 0, 1.0f, 0, 0, 0, 0, 1};
            PdfObject[] somas = matrix.getArray();
            if (somas != null && somas.length == 6) {
                dMatrix[0] = somas[0].getFloatValue();
                dMatrix[1] = somas[1].getFloatValue();
                dMatrix[2] = somas[2].getFloatValue();
                dMatrix[3] = somas[3].getFloatValue();
                dMatrix[4] = somas[4].getFloatValue();
                dMatrix[5] = somas[5].getFloatValue();
            }
            MatrixUtils.setValues(sh.mMatrix, dMatrix);
        }

        // 查詢是否有‵Domain'字典元素.
        PdfObject domain = obj.get("Domain");
        if (domain != null && domain.getType() == 5) {
            PdfObject somas[] = domain.getArray();
            // Domain is ordered xmin, xmax, ymin, ymax, so indices 0 and 2 form the lower-left
            // corner and indices 1 and 3 form the upper-right corner. For example, [0 2 0 3] gives
            // a minimum of (0,0) and a maximum of (2,3).
            if (somas != null && somas.length == 4) {
                float x0 = somas[0].getFloatValue(); // xmin
                float y0 = somas[2].getFloatValue(); // ymin
                sh.domainMin.set(x0, y0);
                float x1 = somas[1].getFloatValue(); // xmax
                float y1 = somas[3].getFloatValue(); // ymax
                sh.domainMax.set(x1, y1);
            }
        }
        return sh;
    }
}
