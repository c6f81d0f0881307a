/*
 * Draws a scaled watermark bitmap onto the bottom-left corner of an image in place, then writes
 * the result to a stream as PNG. The source bitmap must be mutable so the Canvas can draw on it,
 * and it stays modified even if compression fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.OutputStream;

/**
 * Title: 渲染水印类<br>
 * Description: 负责将指定内容绘制到画布上<br>
 */
public final class WatermarkRenderer {

    private static final String fontName = "Courier New";
    private static final int fontStyle = Typeface.BOLD;
    private static final int textColor = Color.WHITE;
    private static final float fontSize = 22f;

    private static final float x = 20f;
    private static final float y = 20f;

    private static final CompressFormat format = CompressFormat.PNG;

    private static final int quality = 100;

    private static final int maxWidth = 220;

    private static final float scale = 0.2f;

    /**
     * 添加水印并保存图片为流数据<br>
     * 将指定的图片以指定的属性保存到目标输出流中
     * 
     * @param bmp 原始图片
     * @param dstStream 目标输出流
     * @param watermarkBmp watermarkBmp
     * @return 保存结果
     */
    public static boolean drawWatermark(Bitmap bmp, OutputStream dstStream, Bitmap watermarkBmp) {

        Canvas canvas = new Canvas(bmp);

        Paint p = new Paint();

        float ZoomRate = 1;

        // The watermark is sized against the image's shorter side. For example, a 1000x600 image
        // with a 100-pixel-tall watermark gives 600*0.2/100 = 1.2, so the watermark becomes 120
        // pixels tall, a fifth of the shorter side.
        if (bmp.getWidth() > bmp.getHeight()) {
            ZoomRate = (bmp.getHeight() * scale) / watermarkBmp.getHeight();
        } else {
            ZoomRate = (bmp.getWidth() * scale) / watermarkBmp.getWidth();
        }

        Matrix matrix = new Matrix();
        // Scale to (width*ZoomRate)*(height*ZoomRate).
        matrix.postScale(ZoomRate, ZoomRate);
        Bitmap newbm = Bitmap.createBitmap(watermarkBmp, 0, 0, watermarkBmp.getWidth(),
                watermarkBmp.getHeight(), matrix, true);

        // The left offset is x*scale, which is 4 pixels. The top is chosen so the scaled
        // watermark's bottom edge meets the image's bottom edge.
        canvas.drawBitmap(newbm, (x * scale), (float) bmp.getHeight() - newbm.getHeight(), p);
        // Compress the bitmap into the output stream.
        boolean result = bmp.compress(format, 100, dstStream);
        return result;
    }

}
