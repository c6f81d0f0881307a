/*
 * Opens a named asset through the OfficeApp singleton's resources and decodes it with BitmapUtils,
 * closing the stream in every case and swallowing IOExceptions from open, decode and close.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.norvavio.moffice.OfficeApp;

import java.io.IOException;
import java.io.InputStream;

public final class AssetBitmapLoader {
    
    private static final String TAG = null;
    
    /**
     * Returns null when the asset cannot be opened or an IOException occurs while decoding.
     */
    public static Bitmap loadAssetBitmap(String fileName) {
        Bitmap bmp = null;
        InputStream inputStream = null;
        try {
            inputStream = OfficeApp.getInstance().getResources().getAssets().open(fileName);
            bmp = BitmapUtils.decodeStream(inputStream);
        } catch (IOException e) {
        } finally {
            // The stream is still null when open threw, so there is nothing to close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bmp;
    }
}
