package cn.norvavio.moffice.documentmanager.history;

import android.graphics.Rect;
import android.view.animation.ScaleAnimation;

/**
 * How the gallery picture of a document moves between its thumbnail rect and the full-width page
 * below a top bar of the given height.
 */
public interface GalleryStrategy {
    ScaleAnimation getAnimation(Rect galleryRect, int top);

    Rect getLayoutRect(Rect galleryRect, int top);
}
