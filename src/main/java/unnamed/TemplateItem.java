/*
 * Holds one template choice, made of its file type, label and thumbnail, and forwards clicks on
 * its view to a listener along with the file type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

public final class TemplateItem implements View.OnClickListener {
    private TemplateFileType item;
    private String text;
    private Bitmap thumbnail;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(TemplateFileType fileType);
    }

    public TemplateItem(TemplateFileType item, String text, Bitmap bitmap, ItemClickListener listener) {
        this.text = text;
        this.thumbnail = bitmap;
        this.item = item;
        this.listener = listener;
    }

    public final TemplateFileType getItem() {
        return this.item;
    }

    public final Bitmap getBitmap() {
        return this.thumbnail;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public final void onClick(View view) {
        // A null listener makes clicks do nothing.
        if (this.listener != null) {
            this.listener.onItemClick(this.item);
        }
    }
}
