package cn.norvavio.moffice.documentmanager.history.gallery.item;

import android.graphics.Color;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.gallery.GalleryFileItem;

/**
 * The first card of the gallery when roaming is off: a tap opens the star and history tab.
 */
public class GalleryStarFileItem extends GalleryFileItem {

    public GalleryStarFileItem(DocumentManager documentManager, int width, int height) {
        super(documentManager, width, height);
        imageView.setBackgroundColor(Color.rgb(0xf2, 0xc1, 0x2e));
        nameView.setText(R.string.documentmanager_starrecord);
    }

    @Override
    public void open() {
        documentManager.setCurrentTab(".starandhistory");
    }
}
