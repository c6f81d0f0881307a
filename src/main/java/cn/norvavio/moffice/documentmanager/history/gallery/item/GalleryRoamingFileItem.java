/*
 * Built through the constructor that passes no history item, so the base bind returns at once and
 * this card keeps the page and label set here.
 */
package cn.norvavio.moffice.documentmanager.history.gallery.item;

import android.graphics.Color;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.gallery.GalleryFileItem;

import unnamed.HistoryFileItem;

/**
 * The first card of the gallery for a signed-in roaming user: a tap opens the roaming tab.
 */
public class GalleryRoamingFileItem extends GalleryFileItem {

    public GalleryRoamingFileItem(DocumentManager documentManager, int width, int height) {
        super(documentManager, width, height);
        imageView.setBackgroundColor(Color.rgb(0x3d, 0x8b, 0xd9));
        nameView.setText(R.string.documentmanager_qing_documentroam);
    }

    @Override
    public HistoryFileItem.Source getSource() {
        // Replaces the LOCAL answer the base gives when it has no item, so this card counts as a
        // cloud source.
        return HistoryFileItem.Source.CLOUD;
    }

    @Override
    public void open() {
        documentManager.setCurrentTab(".roamingfiles");
    }
}
