package cn.norvavio.moffice.documentmanager.history;

import android.graphics.Rect;
import android.view.animation.ScaleAnimation;

/**
 * Zooms the gallery picture of a document between its thumbnail rect and the full-width page
 * below a top space of the given height.
 */
public interface ZoomHelper {
    Rect computeRect(Rect rect, int topSpace);

    ScaleAnimation createAnimation(Rect rect, int topSpace);
}
