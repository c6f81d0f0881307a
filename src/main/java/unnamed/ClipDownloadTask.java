/*
 * Downloads one APK over HTTP into a folder on external storage, or under the app root dir when
 * storage is not mounted, and hands that file to the package installer in one of three ways:
 * directly, from a tapped notification, or through a market link. getFilePath builds the folder
 * once and caches it in the static downloadDir. download relies on that cache, which the
 * constructor fills by calling getFilePath. download streams into a ".tmp" file, renames it onto
 * the final name, and reports through the Listener: onStart once the temp file exists, then
 * onError with the final path on success or onCancel otherwise.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings({"UnusedDeclaration", "UnusedAssignment"})
public final class ClipDownloadTask implements DownloadTask {
    private static final String appId = "cn.norvavio.clip";
    // Folder path ending in "/file/", shared by every instance; null until getFilePath first runs.
    private static String downloadDir;
    private static String fileName = "KingsoftClip.apk";
    // Changed only by setReady; while false, isInstalled reports false even when the file is on
    // disk.
    private static boolean ready = false;
    String id;
    Listener listener;

    // Calling getFilePath here fills downloadDir, which download later uses as the parent of both
    // the temp file and the final file.
    public ClipDownloadTask(Listener dialogListener) {
        id = "kingsoftclip";
        listener = dialogListener;
        getFilePath();
    }

    // True only when setReady(true) has been called and a file exists at the getFilePath location.
    public static boolean isInstalled() {
        File file = new File(getFilePath());
        return ready && file.exists();
    }

    // On the first call the folder is built from the external storage root plus a separator, or
    // appRootDir, then a fixed folder name, then "/file/"; e.g. a root of "/sdcard" gives
    // "/sdcard/<folder>/file/" followed by fileName. appRootDir is joined with no separator added,
    // so the folder lands inside it only if that value already ends with one.
    public static String getFilePath() {
        if (downloadDir == null) {
            if (OfficeApp.isExternalStorageMounted())
                downloadDir = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).toString();
            else
                downloadDir = OfficeApp.getInstance().appRootDir;
            downloadDir = (new StringBuilder()).append(downloadDir).append("kingsoftOffice").toString();
            // Only an exception skips the "/file/" suffix; a false result from mkdirs does not.
            // Either way the value is cached for all later calls.
            try {
                (new File(downloadDir)).mkdirs();
                downloadDir = (new StringBuilder()).append(downloadDir).append("/file/").toString();
                (new File(downloadDir)).mkdirs();
            } catch (Exception exception) {
            }
        }
        return (new StringBuilder()).append(downloadDir).append(fileName).toString();
    }

    // Sends a VIEW intent with the APK MIME type so the system installer opens the file.
    public static void openApk(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        File file = new File(getFilePath());
        // For a file in app-internal storage, sets mode 644 so processes other than the owner can
        // read it.
        if (!OfficeApp.isExternalStorageMounted())
            CommonUtil.changeMode("644", file.getAbsolutePath());
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // Returns true only when some activity resolves the market URI and was started; any exception
    // yields false.
    public static boolean openMarket(Context context) {
        boolean flag = false;
        try {
            Uri uri = Uri.parse((new StringBuilder()).append("market://details?id=").append(appId).toString());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            PackageManager packagemanager = context.getPackageManager();
            boolean hasHandler;
            if (packagemanager.queryIntentActivities(intent, 0x10000).size() != 0)
                hasHandler = true;
            else
                hasHandler = false;
            if (hasHandler) {
                context.startActivity(intent);
                flag = true;
            }
        } catch (Exception exception) {
        }
        return flag;
    }

    public static void setReady(boolean flag) {
        ready = flag;
    }

    // Posts a notification whose tap opens the APK at path s in the installer, with the same mode
    // change as openApk when storage is not mounted. The fixed notify id means each call replaces
    // the previous notification.
    public static void showNotification(Context context, String s) {
        String tickerText = context.getString(R.string.public_clip_notifi_tickerText);
        NotificationManager notificationmanager = (NotificationManager) context.getSystemService("notification");
        Notification notification = new Notification(R.drawable.clip_download_icon, tickerText, System.currentTimeMillis());
        notification.flags = 0x10 | notification.flags;
        notification.tickerText = tickerText;
        Intent intent = new Intent("android.intent.action.VIEW");
        File file = new File(s);
        if (!OfficeApp.isExternalStorageMounted())
            CommonUtil.changeMode("644", file.getAbsolutePath());
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.setLatestEventInfo(context, tickerText, tickerText, pendingintent);
        notification.contentIntent = pendingintent;
        notificationmanager.notify(0x1248c57, notification);
    }

    @Override
    public boolean download() {
        String url = OfficeApp.getInstance().getString(R.string.assistant_kingsoft_clip_url);
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        RandomAccessFile file = null;
        String path = null;
        try {
            URL m = new URL(url);
            connection = (HttpURLConnection) m.openConnection();
            // Connect and read each give up after 10 seconds by throwing into the catch, so the
            // task ends in onCancel.
            connection.setConnectTimeout(10000);//毫秒
            connection.setReadTimeout(10000);
            inputStream = connection.getInputStream();

            // Writing under a temp name keeps a partial download from ever sitting under the final
            // name.
            File tmpFile = new File(downloadDir, fileName + ".tmp");
            // A leftover temp file from an earlier run is removed so writing starts on an empty
            // file.
            if (tmpFile.exists() == true) {
                tmpFile.delete();
            }
            tmpFile.createNewFile();
            // A failure before this point, such as a connect timeout, skips onStart but still
            // reaches onCancel in the finally block.
            listener.onStart();

            file = new RandomAccessFile(tmpFile, "rw");
            file.seek(0);
            byte[] buffer = new byte[1024];
            int readSize = 0;
            // Copies up to 1024 bytes per read until read returns -1.
            while ((readSize = inputStream.read(buffer, 0, 1024)) > 0) {
                file.write(buffer, 0, readSize);
            }

            File downloadFile = new File(downloadDir, fileName);
            // The old file is removed first because File.renameTo does not reliably overwrite an
            // existing target.
            if (downloadFile.exists() == true) {
                downloadFile.delete();
            }
            tmpFile.renameTo(downloadFile);
            path = downloadFile.getPath();
        } catch (Exception e) {
            Log.w("ClipDownloadTask", "download failed", e);
        } finally {
            // Closes the stream, the connection and the file in that order, then reports the
            // outcome. An exception while closing skips the listener call entirely.
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
                if (file != null) {
                    file.close();
                    file = null;
                }
                // path is only set once the file has been fully written and renamed
                if (path != null) {
                    listener.onError(path);
                } else {
                    listener.onCancel();
                }
            } catch (Exception e) {
            }
        }
        return path != null;
    }

    @Override
    public void setProgress(int i) {

    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String s) {
        id = s;
    }
}
