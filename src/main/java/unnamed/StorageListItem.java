package unnamed;

import android.graphics.Bitmap;

/**
 * Holds one storage entry's title, key and icon, plus flags for which row actions apply.
 */
public final class StorageListItem
{
    public String title;
    
    public String key;
    
    public Bitmap icon;

    public boolean settable = false;
    public boolean deletable;
    public boolean logoutable;

    public StorageListItem()
    {
    }
    
}
