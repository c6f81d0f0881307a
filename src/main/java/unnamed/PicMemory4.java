/*
 * Loads the preview for one tab position. When the adapter returns a preview, its bitmap goes into
 * the cache under the given key and is then shown on the image view from the main thread. When
 * there is no preview, that position's preview is cleared on the main thread instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

public final class PicMemory4 implements Runnable {
    final String key;
    final ImageView view;
    final int position;
    final PicMemory memory;

    public PicMemory4(PicMemory mem,final int i, final String string, final ImageView  image) {
        memory = mem;
        view=image;
        key=string;
        position=i;
    }

    @Override
    public final void run() {
        BitmapDrawable drawable = memory.tabHost.getPreview(position);
        if (drawable != null) {

            // The bitmap is cached before it is displayed, so later lookups by this key find it.
            memory.picCache.put(
                    key
                    , drawable.getBitmap());
            final Bitmap bitmap = drawable.getBitmap();
            UiTask uitask = new UiTask() {
                @Override
                public final void runTask(Object... aobj) {

                    // The cache may evict and recycle this bitmap before the main thread runs the
                    // task. In that case the event is logged and the view is left unchanged.
                    if (bitmap
                            .isRecycled()) {
                        Log.e("&&&&&&&&&&&&&&&&&&&&&&&", "PicMem.addLoadTargetPicTask");
                        return;
                    }
                    view.setImageBitmap(
                            bitmap);
                }
            };
            // A NullPointerException raised while running the display task is swallowed. In the
            // empty branch below, the same call is not guarded.
            try {
                uitask.runOnMainThread(new Object[0]);
            } catch (NullPointerException nullpointerexception) {
            }
        } else {
            UiTask uitask1 = new UiTask() {
                @Override
                public final void runTask(Object... aobj) {
                    memory.tabHost.clearPreview(position);
                }
            };
            uitask1.runOnMainThread(new Object[0]);
        }
    }
}
