package cn.norvavio.moffice.documentmanager.phone.documentinfos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Full-screen preview of a document's snapshot image. A tap outside the image tells the listener,
 * which closes the preview.
 */
public class ShowDocShotView extends ImageView {
    private Bitmap shot;
    private OnTouchOutListener touchOutListener;

    public interface OnTouchOutListener {
        void onTouchOut();
    }

    /** shotPath is the snapshot image file; name describes the document for accessibility. */
    public ShowDocShotView(Context context, String shotPath, String name) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setScaleType(ScaleType.FIT_CENTER);
        setContentDescription(name);
        if (shotPath != null) {
            this.shot = BitmapFactory.decodeFile(shotPath);
        }
        setImageBitmap(this.shot);
    }

    public void setOnTouchOutListener(OnTouchOutListener listener) {
        this.touchOutListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && this.touchOutListener != null
                && !imageBounds().contains(event.getX(), event.getY())) {
            this.touchOutListener.onTouchOut();
        }
        return true;
    }

    /** Where the image is drawn, in this view's coordinates; empty when there is none. */
    private RectF imageBounds() {
        RectF bounds = new RectF();
        if (getDrawable() != null) {
            bounds.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            getImageMatrix().mapRect(bounds);
            bounds.offset(getPaddingLeft(), getPaddingTop());
        }
        return bounds;
    }

    /** Frees the snapshot; the view shows nothing afterwards. */
    public void recycle() {
        setImageBitmap(null);
        if (this.shot != null) {
            this.shot.recycle();
            this.shot = null;
        }
    }
}
