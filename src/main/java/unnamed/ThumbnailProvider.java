/*
 * Returns null for every request, so SlideSelectionDrawer draws no badge unless this is
 * overridden.
 */
package unnamed;

import android.graphics.Bitmap;

public class ThumbnailProvider
{

    public Bitmap getThumbnail(int i, SlideType slidetype)
    {
        return null;
    }
}
