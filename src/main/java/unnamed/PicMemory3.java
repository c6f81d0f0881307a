/*
 * A main-thread task that, when run, shows the stored bitmap in the stored image view; the memory
 * reference and the task's arguments play no part in that.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class PicMemory3 extends UiTask {
    final PicMemory memory;
    final ImageView view;
    final Bitmap bitmap;

    public PicMemory3(PicMemory memory,final ImageView  view, final Bitmap  bitmap) {
        super();
        this.memory = memory;

        this.view = view;
        this.bitmap = bitmap;

    }

    @Override
    public final void runTask(Object... as) {
       view.setImageBitmap(bitmap);
    }
}
