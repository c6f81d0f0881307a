package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/** A picture of what a view shows, scaled to fit a thumbnail's size, for the document history. */
public final class ViewCapture {
    private ViewCapture() {
    }

    /** The top of view at its width, scaled to width x height; null while the view has no size. */
    public static Bitmap capture(View view, int width, int height) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        float scale = (float) width / view.getWidth();
        canvas.scale(scale, scale);
        canvas.clipRect(0, 0, view.getWidth(), height / scale);
        view.draw(canvas);
        return bitmap;
    }
}
