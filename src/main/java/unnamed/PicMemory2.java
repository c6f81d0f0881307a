/*
 * A main-thread task that, when run, puts the given bitmap on the given image view; runTask reads
 * neither the memory reference nor its arguments.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class PicMemory2 extends UiTask {
    final PicMemory memory;
     final ImageView view;
    final Bitmap bitmap;

      public PicMemory2(PicMemory mem,final ImageView image, Bitmap image2) {
        memory = mem;
        view=image;
        bitmap=image2;
    }

    @Override
    public final void runTask(Object... aobj) {
        view.setImageBitmap(
                bitmap
        );
    }
}
