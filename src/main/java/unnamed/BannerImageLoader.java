/*
 * Downloads a missing cached image on an AsyncTask and stores it under its cache path through
 * BannerFileCache. loadImage works out from the path whether the image is a banner and which
 * server name to request. BitmapLoadTask fetches and decodes the image off the main thread through
 * loadBitmap, then saves it in onPostExecute.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

public final class BannerImageLoader {
    private BannerApi bannerApi;
    private OfficeToolApi officeToolApi;

    public BannerImageLoader(OfficeToolApi officeToolApi2, BannerApi bannerApi2) {
        this.officeToolApi = officeToolApi2;
        this.bannerApi = bannerApi2;
    }

    /**
     * Banner names go to BannerApi and all others to OfficeToolApi; an empty name, any exception
     * or undecodable bytes give null.
     */
    final Bitmap loadBitmap(String str, boolean z) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                bitmap = z ? BannerFileCache.decodeBytes(this.bannerApi.downloadBannerImage(str)) : BannerFileCache.decodeBytes(this.officeToolApi.downloadImage(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public final void loadImage(String str) {
        // Does nothing when the file already exists. The save path is rebuilt from the stripped
        // name by getImagePath, which yields the same path for an argument built from cachePath.
        if (!FileUtils.exists(str)) {
            boolean isBannerImage = BannerFileCache.isBannerImage(str);
            new BitmapLoadTask(isBannerImage).execute(
                    new String[]{BannerFileCache.extractImageName(str)});
        }
    }

    final class BitmapLoadTask extends AsyncTask {
        private String imagePath;
        private boolean isBanner;

        public BitmapLoadTask(boolean z) {
            this.isBanner = z;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            this.imagePath = ((String[]) objArr)[0];
            return BannerImageLoader.this.loadBitmap(this.imagePath, this.isBanner);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            Bitmap bitmap = (Bitmap) obj;
            // A cancelled task saves nothing, even if the download finished.
            if (isCancelled()) {
                bitmap = null;
            }
            if (bitmap != null) {
                BannerFileCache.saveBitmap(bitmap, BannerFileCache.getImagePath(this.isBanner, this.imagePath));
            }
        }
    }
}
