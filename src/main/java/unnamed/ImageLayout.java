package unnamed;

import android.graphics.Rect;

/**
 * Output of computeItemRect. scale there holds the thumbnail's height/width ratio, not a zoom
 * factor.
 */
public final class ImageLayout {
    public Rect rect;
    public float scale;
    
    public ImageLayout(Rect dst, float scale) {
        this.rect = dst;
        this.scale = scale;
    }
}
