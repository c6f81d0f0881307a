/*
 * Chooses the bitmap shown for a storage account from its type and the device's form factor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.R;

public final class StorageIcons {

    /**
     * Type 10 uses the sync icon, with the upload variant when the controller has a storage path
     * and the download variant otherwise. Other types use the small icon on tablets and the large
     * one elsewhere, falling back to the generic icon when the type has none (resource id 0).
     */
    public static Bitmap getStorageIcon(Context context, StorageItem item) {
        int resId;
        Bitmap bitmap;
        if (item.type == 10) {
            bitmap = StorageIcons.getSyncIcon(context,
                    CloudStorageController.hasStoragePath());
            return bitmap;
        } else {
            if (WindowUtils.isTablet(context)) {
                resId = StorageTypes.getSmallIcon(item.type);
            } else {
                resId = StorageTypes.getLargeIcon(item.type);
            }
            if (resId == 0) {
                resId = R.drawable.documents_storageicon_other;
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    resId);
            return bitmap;
        }
    }

    public static Bitmap getSyncIcon(final Context context, final boolean upload) {
        Bitmap bitmap = null;
        if (upload) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.documents_storageicon_mytcom_upload);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.documents_storageicon_mytcom_download);
        }
        return bitmap;
    }

}
