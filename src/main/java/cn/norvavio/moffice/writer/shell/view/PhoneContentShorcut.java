package cn.norvavio.moffice.writer.shell.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A still picture of the writer's content that stands in its place while the screen switches
 * between reading and editing: the bitmap is drawn from the view's top-left corner, moved down
 * by the top padding (up, where the padding is negative).
 */
public class PhoneContentShorcut extends View {
    private Bitmap bitmap;
    private int paddingTop;

    public PhoneContentShorcut(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap, int paddingTop) {
        this.bitmap = bitmap;
        this.paddingTop = paddingTop;
        invalidate();
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, paddingTop, null);
        }
    }
}
