package cn.norvavio.moffice.documentmanager.history.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import unnamed.DocumentOpener;
import unnamed.FileUtils;
import unnamed.HistoryFileItem;

/**
 * One card of the history gallery: the document's preview with its name below. The card keeps
 * the preview bitmap until recycle. Cards stand upright like a page, as tall as the gallery lets
 * them.
 */
public class GalleryFileItem extends LinearLayout {
    protected final DocumentManager documentManager;
    private final HistoryFileItem item;
    protected final ImageView imageView;
    protected final TextView nameView;
    private Bitmap preview;
    private String boundKey;

    public GalleryFileItem(DocumentManager documentManager, int width, int height, HistoryFileItem item) {
        super(documentManager);
        this.documentManager = documentManager;
        this.item = item;
        LayoutInflater.from(documentManager).inflate(R.layout.documents_history_galleryview_classic, this, true);
        imageView = (ImageView) findViewById(R.id.image_history_gallery);
        nameView = (TextView) findViewById(R.id.text_history_gallery);
        resize(width, height);
    }

    protected GalleryFileItem(DocumentManager documentManager, int width, int height) {
        this(documentManager, width, height, null);
    }

    /** Fits the card to a gallery of this size: 9/10 of its height, three quarters as wide. */
    public final void resize(int galleryWidth, int galleryHeight) {
        int height = galleryHeight * 9 / 10;
        int width = Math.min(height * 3 / 4, galleryWidth);
        setLayoutParams(new Gallery.LayoutParams(width, height));
    }

    /**
     * Shows the document of key. The preview is read again when the key changes, or when reload
     * is set; a document without a preview shows its name on a blank page.
     */
    public void bind(String key, boolean reload) {
        if (item == null) {
            return;
        }
        nameView.setText(item.getFileName());
        if (!reload && key.equals(boundKey) && preview != null) {
            return;
        }
        recycle();
        boundKey = key;
        String previewPath = OfficeApp.getPreviewPath(item.getPath());
        if (FileUtils.exists(previewPath)) {
            preview = BitmapFactory.decodeFile(previewPath);
            imageView.setImageBitmap(preview);
        }
    }

    /** Drops the preview bitmap. */
    public final void recycle() {
        imageView.setImageDrawable(null);
        if (preview != null) {
            preview.recycle();
            preview = null;
        }
        boundKey = null;
    }

    public HistoryFileItem.Source getSource() {
        return item != null ? item.getSource() : HistoryFileItem.Source.LOCAL;
    }

    /** Opens the card's document, as a tap on it does. */
    public void open() {
        if (item != null) {
            DocumentOpener.openFile(documentManager, item.getPath(), false, null, false);
        }
    }
}
