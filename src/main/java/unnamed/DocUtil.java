/*
 * Static document helpers. They copy a bundled help document and its preview picture out of the
 * assets. They ask whether to mail or upload a file and queue it for upload. They also build
 * thumbnails, check whether a process is running, measure free space and decide whether the UI
 * language is restricted. The dialog listeners at the end carry the chosen file and the follow-up
 * runnable into the button handlers.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StatFs;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public final class DocUtil {
    // Copies a bundled help document and its preview picture out of the assets.
    static void copyHelpFile(Context context, String path, DocumentCatalog.HelpItem item) {
        InputStream helpIn = null;
        FileOutputStream helpOut = null;
        InputStream pictureIn = null;
        FileOutputStream pictureOut = null;
        boolean helpCopied = false;
        try {
            // Any existing file is replaced, so the copy always starts from an empty file.
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            AssetManager assets = context.getAssets();
            helpIn = assets.open(item.file);
            helpOut = new FileOutputStream(file);
            // Copies in 1 KB chunks. The same buffer is reused for the picture.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = helpIn.read(buffer, 0, 1024)) != -1) {
                helpOut.write(buffer, 0, read);
            }
            // Set once the document is complete, so a later failure on the picture leaves the
            // document in place.
            helpCopied = true;
            String picture = item.picture;
            if (picture != null) {
                pictureIn = assets.open(picture);
                String picturePath = OfficeApp.getPreviewPath(path);
                File pictureFile = new File(picturePath);
                if (pictureFile.exists()) {
                    pictureFile.delete();
                    // When the old picture had an encrypted name, the File is rebuilt from
                    // getPreviewPath before it is created.
                    if (CommonUtil.isEncryptedName(picturePath)) {
                        pictureFile = new File(OfficeApp.getPreviewPath(path));
                    }
                }
                pictureFile.createNewFile();
                pictureOut = new FileOutputStream(pictureFile);
                while ((read = pictureIn.read(buffer, 0, 1024)) != -1) {
                    pictureOut.write(buffer, 0, read);
                }
                String imagePath = OfficeApp.getPreviewPath(path);
                String widgetPath = PreviewFileCache.getWidgetPath(path);
                int[] imageSize = BitmapUtils.getImageSize(imagePath);
                // Preview width: 70% of three quarters of the screen width.
                float width = context.getResources().getDisplayMetrics().widthPixels * 3.0f / 4.0f * 7.0f / 10.0f;
                // Height keeps the aspect ratio. On a 1080 px wide screen the width is 567, so an
                // 810x1200 picture gives scale 0.7 and height 840.
                float scale = width / imageSize[0];
                Bitmap loadScaled = BitmapUtils.loadScaled(imagePath, (int) width, (int) (imageSize[1] * scale));
                // The widget image is written only if it does not exist yet and scaling produced a
                // bitmap.
                if (!new File(widgetPath).exists() && loadScaled != null) {
                    BitmapUtils.savePng(loadScaled, widgetPath);
                    loadScaled.recycle();
                }
            }
        } catch (Exception e) {
            // If the failure came before the document finished copying, the partial file is
            // deleted. All exceptions end here without being rethrown.
            if (!helpCopied) {
                new File(path).delete();
            }
        } finally {
            // Closes each stream that was opened, whether or not the copy succeeded.
            if (helpIn != null) {
                IoUtils.closeQuietly(helpIn);
            }
            if (helpOut != null) {
                IoUtils.closeQuietly(helpOut);
            }
            if (pictureIn != null) {
                IoUtils.closeQuietly(pictureIn);
            }
            if (pictureOut != null) {
                IoUtils.closeQuietly(pictureOut);
            }
        }
    }

    /**
     * Returns false in every case, and does nothing if any argument is null. Otherwise it shows at
     * most one dialog: a mail prompt for an attachment when settings are not restricted, or else a
     * save-to-cloud prompt when an upload URL is set. Separately, it queues the file for upload if
     * a stored record exists.
     */
    public static boolean sendOrSaveToCloud(Activity activity, String mainFilePath, Runnable runnable) {
        boolean queued = true;
        if (!(activity == null || mainFilePath == null || runnable == null)) {
            mainFilePath = StringUtils.normalizePath(mainFilePath);
            String httpUploadUrlPath = OfficeApp.getInstance().getHttpUploadUrlPath();
            if (OfficeApp.isAttachment(activity) && !OfficeApp.getInstance().getUserSettings().isRestricted()) {
                CustomDialog customDialog = new CustomDialog(activity, CustomDialog.IconType.info);
                customDialog.setTitleById(R.string.documentmanager_send).setMessage3(activity.getResources().getString(R.string.public_isSendEmail)).setPositiveButton(activity.getResources().getString(R.string.public_ok), new SendMailOkListener(mainFilePath, activity)).setNeutralButton(activity.getResources().getString(R.string.public_cancel), new SendMailCancelListener(runnable));
                customDialog.setCancelable(true);
                customDialog.show();
            } else if (httpUploadUrlPath != null && httpUploadUrlPath.length() > 0) {
                CustomDialog customDialog2 = new CustomDialog(activity, CustomDialog.IconType.info);
                customDialog2.setTitleById(R.string.public_save).setMessage3(String.format(activity.getResources().getString(R.string.documentmanager_isSave2Cloud), new Object[]{httpUploadUrlPath})).setPositiveButton(activity.getResources().getString(R.string.public_ok), new SaveToCloudOkListener(activity, mainFilePath, httpUploadUrlPath, runnable)).setNeutralButton(activity.getResources().getString(R.string.public_cancel), new SaveToCloudCancelListener(runnable));
                customDialog2.setCancelable(true);
                customDialog2.show();
            }
            // Queueing runs right away, not from the dialog buttons. An existing task gets
            // priority 4, and a status of 1 becomes 2. A missing task is inserted as
            // UploadItem(fileKey, 1, 5, 0).
            String fileKey = PathUtil.getFileKey(mainFilePath);
            StorageProviderHelper cache = StorageProviderHelper.getInstance(OfficeApp.getInstance());
            if (cache.findRecordByKey(fileKey) != null) {
                UploadItem task = cache.findTaskByKey(fileKey);
                if (task != null) {
                    if (task.status == 1) {
                        task.status = 2;
                    }
                    task.priority = 4;
                    cache.updateTaskByKey(fileKey, task);
                } else {
                    cache.insertTask(new UploadItem(fileKey, 1, 5, 0));
                }
                OfficeApp.getInstance().setCallUploadTask(true);
            } else {
                // A file without a stored record is not queued and skips the upload trigger below.
                queued = false;
            }
            // Only an attachment in unrestricted mode triggers the pending upload callbacks at
            // once.
            if (queued && OfficeApp.isAttachment(activity) && !OfficeApp.getInstance().getUserSettings().isRestricted()) {
                CloudStorageServiceClient.getInstance(OfficeApp.getInstance()).uploadPendingCallbacks();
            }
        }
        return false;
    }

    /**
     * Returns null for a null path or when no bitmap is found. The flag passed to RecyclableBitmap is
     * true for bitmaps decoded from the file, false for the shared locked or default images.
     */
    public static RecyclableBitmap makeThumbnail(String thumbnailPath, String filePath, boolean skipDefault) {
        boolean ownsBitmap = false;
        RecyclableBitmap cachedBitmap = null;
        if (thumbnailPath != null) {
            Bitmap bitmap;
            if (new File(thumbnailPath).exists()) {
                // An encrypted name gets the shared encrypt icon instead of having its file
                // decoded.
                if (CommonUtil.isEncryptedName(thumbnailPath)) {
                    bitmap = OfficeApp.getIconCache().getEncryptIcon();
                } else {
                    bitmap = BitmapUtils.loadBitmap(thumbnailPath);
                    ownsBitmap = true;
                }
            } else if (skipDefault) {
                // With skipDefault and no thumbnail file, bitmap stays null, so null is returned.
                ownsBitmap = true;
                bitmap = null;
            } else {
                // Otherwise it falls back to the cache's icon for filePath.
                bitmap = OfficeApp.getIconCache().getIconForFile(filePath);
            }
            if (bitmap != null) {
                cachedBitmap = new RecyclableBitmap(bitmap, ownsBitmap);
            }
        }
        return cachedBitmap;
    }

    /**
     * Scans the running app processes for a matching pid. Returns false when the system gives no
     * list.
     */
    public static boolean isProcessRunning(int pid) {
        List runningAppProcesses = ((ActivityManager) OfficeApp.getInstance().getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (int index = 0; index < runningAppProcesses.size(); index++) {
            if (pid == ((android.app.ActivityManager.RunningAppProcessInfo) runningAppProcesses.get(index)).pid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Free bytes on the filesystem that holds path, computed as block size times available blocks.
     * The long casts keep the product from overflowing int; for example, 4096 bytes times
     * 1,000,000 blocks is about 4.1 GB. A null or missing path gives 0.
     */
    public static long getAvailableSize(String path) {
        if (path == null || !new File(path).exists()) {
            return 0;
        }
        StatFs statFs = new StatFs(path);
        return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
    }

    /**
     * Looks up the cached preview path for filePath and builds the thumbnail from it. A null
     * filePath gives null.
     */
    public static RecyclableBitmap loadThumbnail(String filePath, boolean skipDefault) {
        if (filePath == null) {
            return null;
        }
        return makeThumbnail(PreviewFileCache.getCachedPath(filePath, skipDefault), filePath, skipDefault);
    }

    /**
     * True for Japanese full or no-help builds and for i18n builds. It is also true for builds
     * outside Japan whose UI language is neither English nor Chinese.
     */
    public static boolean isLanguageRestricted() {
        return FeatureChecker.getInstance().isJpFullVersion() || FeatureChecker.getInstance().isJpNotHelp() || FeatureChecker.isI18n() || (!FeatureChecker.isJapanVersion() && AppConfig.uiLanguage != UILanguage.UILanguage_english && AppConfig.uiLanguage != UILanguage.UILanguage_chinese);
    }

    /**
     * Cancel on the save-to-cloud prompt closes the dialog, then runs the follow-up runnable if
     * there is one.
     */
    static final class SaveToCloudCancelListener implements DialogInterface.OnClickListener {
        final Runnable runnable;

        SaveToCloudCancelListener(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.cancel();
            if (this.runnable != null) {
                this.runnable.run();
            }
        }
    }

    /**
     * OK on the save-to-cloud prompt closes the dialog, constructs a CloudFileUploader for the
     * file and URL, then runs the runnable.
     */
    static final class SaveToCloudOkListener implements DialogInterface.OnClickListener {
        final Context context;
        final String filePath;
        final String uploadUrl;
        final Runnable runnable;

        SaveToCloudOkListener(Context context, String filePath, String uploadUrl, Runnable runnable) {
            this.context = context;
            this.filePath = filePath;
            this.uploadUrl = uploadUrl;
            this.runnable = runnable;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.cancel();
            new CloudFileUploader(this.context, this.filePath, this.uploadUrl);
            if (this.runnable != null) {
                this.runnable.run();
            }
        }
    }

    /**
     * Cancel on the mail prompt closes the dialog, then runs the follow-up runnable if there is
     * one.
     */
    static final class SendMailCancelListener implements DialogInterface.OnClickListener {
        final Runnable runnable;

        SendMailCancelListener(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.cancel();
            if (this.runnable != null) {
                this.runnable.run();
            }
        }
    }

    /**
     * OK on the mail prompt logs a page view and calls shareByEmailForResult with the file's Uri
     * and 2. No follow-up runnable runs on this path.
     */
    static final class SendMailOkListener implements DialogInterface.OnClickListener {
        final String filePath;
        final Activity activity;

        SendMailOkListener(String filePath, Activity activity) {
            this.filePath = filePath;
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.cancel();
            OfficeApp.getInstance().trackPageViewNamed("public_send_mail");
            Uri fromFile = Uri.fromFile(new File(this.filePath));
            MailShareHelper.shareByEmailForResult(this.activity, fromFile, 2);
        }
    }
}
