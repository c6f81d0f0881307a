/*
 * Checks a remote server for a newer app build, downloads the APK into storage and starts the
 * system installer. checkForUpdate first gets a base server URL from a check-update service, then
 * fetches a version XML, compares its version with the local one, and checks that the remote
 * package size matches the advertised byte count. It records the outcome in the updateConfirmed
 * and downloadComplete flags, so later calls return early. startDownload runs DownloadTask in the
 * background; the task streams the file to disk and posts numbered messages to messageHandler,
 * which updates the progress dialog. On completion the handler posts SetupRunnable, which closes
 * the dialog and calls setup to launch the installer. totalBytes and downloadedBytes are written
 * by the download thread and read by the handler.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AutoUpdater {
    private static String TAG = "AutoUpdate";
    /**
     * Base URL returned by the check-update service; it stays null until a request returns code
     * "Ok", and the version XML paths and the package name are appended to it.
     */
    private String serverUrl;

    private Context context;
    public ProgressDialog2 dialog;
    private Handler handler = new Handler();

    /**
     * Version string read from the server's XML; it is compared with the local version and shown
     * in the dialog message.
     */
    private String version;  //服务器最新版本
    private ArrayList<String> infoList;
    private DownloadTask downloadTask;
    private String packageName;
    /**
     * Holds a %s template until checkForUpdate finds an update, when it is formatted with the app
     * language string; the download, size checks and installer all use that name under storageDir.
     */
    private String apkFileName = "moffice_%s.apk";
    /**
     * The external storage root, with a trailing separator, when it is mounted; otherwise the
     * app's root directory, which is why setup loosens file permissions in that case.
     */
    private String storageDir;

    /**
     * Starts as the byte count advertised in the XML, and DownloadTask overwrites it with the
     * response Content-Length.
     */
    private int totalBytes = 0;
    private int downloadedBytes = 0;

    /**
     * Set once a newer version with a matching size has been found; after that, checkForUpdate
     * skips the XML fetch and returns 1 or 3.
     */
    private boolean updateConfirmed = false;
    private boolean downloadComplete = false;

    public AutoUpdater(Context context) {
        this.context = context;
        if (OfficeApp.isExternalStorageMounted()) {
            storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        } else {
            storageDir = OfficeApp.getInstance().appRootDir;
        }
    }

    /**
     * Finds the first child named "infos" under a "moffice" root and collects the text of the
     * first child of each "info" element inside it. For example, <infos><info>Fix
     * A</info><info/></infos> gives ["Fix A"], because an empty info element is skipped. The
     * result is null when the root is wrong or there is no infos child.
     */
    private static ArrayList<String> parseInfos(Document document) {
        ArrayList<String> retList = null;
        Element root = document.getDocumentElement();
        if (root != null && root.getTagName().equals("moffice")) {
            NodeList children = root.getChildNodes();
            int i;
            for (i = 0; i < children.getLength(); ++i) {
                if (children.item(i).getNodeName().equals("infos")) {
                    Node infosNode = children.item(i);
                    retList = new ArrayList<String>();
                    // Type 1 is Node.ELEMENT_NODE; only an element can be searched for info tags,
                    // so any other node leaves the list empty.
                    if (infosNode.getNodeType() == 1) {
                        NodeList infoNodes = ((Element) infosNode).getElementsByTagName("info");
                        int j = 0;
                        if (infoNodes != null) {
                            while (j < infoNodes.getLength()) {
                                if (infoNodes.item(j).getChildNodes().item(0) != null) {
                                    retList.add(infoNodes.item(j).getChildNodes().item(0).getNodeValue());
                                }
                                ++j;
                            }

                        }
                    }
                    break;
                }
            }
        }
        return retList;
    }

    /**
     * True only when at least seven days have passed since the stored update-check time and
     * isCheckDue also finds seven days since the last warning prompt. For example, a last check
     * three days ago gives false.
     */
    public static boolean shouldCheckUpdate() {
        boolean result = true;
        long curTime = new Date().getTime();
        long lastCheck = OfficeApp.getInstance().getAppStateStore().appPrefs.updateTime;
        if (curTime - lastCheck < 86400000L * 7 || !isCheckDue()) {
            String tag = TAG;
            String msg = "AutoUpdate CumulativeTime: " + ((curTime - lastCheck) / 1000) + "s";
            result = false;
        }
        return result;
    }

    /**
     * Builds the form body that checkForUpdate and requestServerUrl post: the local app version,
     * two channel ids, the configured version and the package name, with retType=json so the reply
     * can be parsed as a JSON object.
     */
    private String buildRequestParams() {
        return StringUtils.format("v=%s&c=%s&pc=%s&i=%s&p=%s&retType=json",
                new Object[]{this.context.getString(R.string.app_version),
                        OfficeApp.getInstance().getChannelId(),
                        OfficeApp.getInstance().readUmengChannel(),
                        ServerConfig.appVersion, this.context.getPackageName()});
    }

    public static boolean isCheckDue() {
        boolean due = false;
        long now = new Date().getTime();
        // Seven days in milliseconds, 604,800,000, which still fits in an int before it is widened
        // to long.
        long mCheckNoteInterval = 1000 * 60 * 60 * 24 * 7;
        long lastPrompted = OfficeApp.getInstance().getAppStateStore().appPrefs.showNetWarningUpdateTime;
        long interval = now - lastPrompted;
        due = interval >= mCheckNoteInterval;
        return due;
    }

    /**
     * Compares dot-separated numeric parts from left to right, and the first part that differs
     * decides. For example, "2.3" against "2.10" gives -1 because 3 < 10, and "2.3.1" against
     * "2.3" gives 1. Equal strings give 0. A non-numeric part gives 1, so the local build counts
     * as newer and no update is offered.
     */
    private static int compareVersions(String currentVer, String targetVer) {
        int ret = 0;
        if (!currentVer.equals(targetVer)) {
            String[] curArr = currentVer.split("\\.");
            String[] tarArr = targetVer.split("\\.");
            try {
                int i = 0;
                for (; i < Math.min(curArr.length, tarArr.length); i++) {
                    if (Integer.parseInt(curArr[i]) > Integer.parseInt(tarArr[i])) {
                        return 1;
                    } else if (Integer.parseInt(curArr[i]) < Integer.parseInt(tarArr[i])) {
                        return -1;
                    }
                }
                if (curArr.length > tarArr.length) {
                    ret = 1;
                } else {
                    ret = -1;
                }
            } catch (NumberFormatException e) {
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * 请求服务器进行版本更新
     * @param force 为true时重新获取服务器地址
     * @return -1-无网络或请求出错，0-不升级，1-需要升级，2-已经下载完成，3-正在下载
     */
    public final int checkForUpdate(boolean force) {
        // Returns early when an earlier download finished and the file on disk still has the
        // expected size.
        if (downloadComplete) {
            File file = new File(storageDir, apkFileName);
            if (file.exists() && totalBytes == file.length()) {
                return 2;
            }
        }
        if (!NetworkHttpUtil.isNetworkAvailable(this.context)) {
            return -1;
        }
        // The server URL is kept across calls and fetched again only when forced or never
        // obtained. A reply whose code is not "Ok" leaves it as it was, and if it is still null
        // the method returns 0.
        if (force || serverUrl == null) {
            String requestParams = buildRequestParams();
            try {
                String resultString = NetworkHttpUtil.postForString(ServerConfig.checkUpdateServerUrl, requestParams, null);
                try {
                    JSONObject json = new JSONObject(resultString);
                    if ("Ok".equals(json.getString("code"))) {
                        serverUrl = json.getString("result");
                    }
                } catch (JSONException e) {
                    return -1;
                }
            } catch (IOException e) {
                return -1;
            }
        }
        if (serverUrl == null) {
            return 0;
        } else if (updateConfirmed) {
            if (downloadTask != null && downloadTask.isRunning()) {
                return 3;
            }
            return 1;
        }
        Document document = null;
        InputStream stream = null;
        HttpClient httpClient = null;
        try {
            // Tries three locations in turn: version_<storage path>.xml under "version/", then
            // version/version.xml, then version.xml at the base. Only a 404 moves on to the next
            // one, and three 404s mean "no update". Any other status goes on to parse the body.
            String nextUrl = serverUrl + "version/version_" + AppEnvironment.getStoragePath() + ".xml";
            URI uri = new URI(nextUrl);

            HttpGet httpGet = new HttpGet(uri);

            BasicHttpParams httpParameters = new BasicHttpParams();
            // A 3 s connect timeout and a 5 s read timeout make an unreachable server end up in
            // the -1 branch instead of blocking for long.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            httpClient = new DefaultHttpClient(httpParameters);

            HttpResponse response = httpClient.execute(httpGet);
            if (404 == response.getStatusLine().getStatusCode()) {
                String nextUrl_ = serverUrl + "version/" + "version.xml";
                URI fallbackUri = new URI(nextUrl_);
                HttpGet httpGet_ = new HttpGet(fallbackUri);
                response = httpClient.execute(httpGet_);
            }
            if (404 == response.getStatusLine().getStatusCode()) {
                String nextUrl_ = serverUrl + "version.xml";
                URI fallbackUri = new URI(nextUrl_);
                HttpGet httpGet_ = new HttpGet(fallbackUri);
                response = httpClient.execute(httpGet_);
            }
            if (404 == response.getStatusLine().getStatusCode()) {
                return 0;
            }

            stream = response.getEntity().getContent();
            document = XmlUtil.newDocumentBuilder().parse(stream);
        } catch (Exception e) {
            return -1;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            if (httpClient != null) {
                // Each call builds its own client, so shutting down its connection manager
                // releases that call's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }
        if (document != null) {
            Element root = document.getDocumentElement();
            if (root != null && root.getTagName().equals("moffice")) {
                Element element = XmlUtil.getFirstElementByTag(root, "version");
                if (element != null) {
                    version = XmlUtil.getNodeText(element);
                }
                element = XmlUtil.getFirstElementByTag(root, "packname");
                if (element != null) {
                    packageName = XmlUtil.getNodeText(element);
                }
                // A bytes value that is not numeric becomes 0. Fields whose element is missing
                // keep the values from an earlier call.
                element = XmlUtil.getFirstElementByTag(root, "bytes");
                if (element != null) {
                    try {
                        totalBytes = Integer.parseInt(XmlUtil.getNodeText(element));
                    } catch (NumberFormatException e) {
                        totalBytes = 0;
                    }
                }
            }
        }
        boolean isAvailable = false;
        if (version != null) {
            // An update is offered only when the local version compares strictly lower than the
            // server's.
            if (compareVersions(context.getString(R.string.app_version), version) < 0) {
                isAvailable = true;
            }
        }

        if (!isAvailable) {
            return 0;
        } else {
            infoList = AutoUpdater.parseInfos(document);
            apkFileName = StringUtils.format(apkFileName, context.getString(R.string.public_app_language));
            HttpURLConnection conn = null;
            try {
                // getContentLength makes the request to the package URL. A length different from
                // the advertised byte count, including -1 when the server sends no length, returns
                // 0, so the update is not offered.
                String downloadUrl = serverUrl + packageName;
                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                int size = conn.getContentLength();
                if (totalBytes != size) {
                    return 0;
                }
            } catch (IOException e) {
                return -1;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            updateConfirmed = true;
            File file = new File(storageDir, apkFileName);
            // A file already on disk with the advertised size counts as downloaded, so no new
            // download is needed.
            if (file.exists() && file.length() == totalBytes) {
                downloadComplete = true;
                return 2;
            }
        }
        return 1;
    }

    /**
     * Fetches the server URL the same way checkForUpdate does, but also stores the current time as
     * the update-check time whenever the reply has a non-empty code, which restarts
     * shouldCheckUpdate's seven-day window even if the code is not "Ok". Returns true only for
     * "Ok".
     */
    public final boolean requestServerUrl() {
        String requestParams = buildRequestParams();
        try {
            String resultString = NetworkHttpUtil.postForString(ServerConfig.checkUpdateServerUrl, requestParams, null);
            try {
                JSONObject json = new JSONObject(resultString);
                String resultCode = json.getString("code");
                if (resultCode != null && resultCode.length() > 0) {
                    OfficeApp.getInstance().getAppStateStore().setUpdateTime(new Date().getTime());
                }
                if ("Ok".equals(resultCode)) {
                    serverUrl = json.getString("result");
                    return true;
                }
            } catch (JSONException e) {
            }
        } catch (IOException e) {
        }
        return false;
    }

    public final ArrayList<String> getInfoList() {
        return infoList;
    }

    public final String getVersion() {
        return version;
    }

    /**
     * Messages to messageHandler: 0 when the length is known, 1 after each chunk, -1 when
     * connecting fails, -2 when reading or writing fails, and 2 on completion.
     */
    final class DownloadTask extends BackgroundTask2 {
        @Override
        protected final Object doInBackground(Object[] objs) {
            String downloadUrl = serverUrl + packageName;
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                // Content-Length can be -1 when the server does not send it; then the completeness
                // check below is skipped and the dialog maximum is never set.
                totalBytes = conn.getContentLength();
                Message msg = Message.obtain();
                msg.what = 0;
                messageHandler.sendMessage(msg);
                is = conn.getInputStream();
            } catch (Exception ex) {
                Message msg = Message.obtain();
                msg.what = -1;
                messageHandler.sendMessage(msg);
                if (conn != null) {
                    conn.disconnect();
                }
                return null;
            }

            RandomAccessFile randomAccessFile = null;
            try {
                int readed = 0;
                File file = new File(storageDir, apkFileName);
                // Any earlier file is deleted and written again from byte 0; a partial download is
                // not resumed.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                randomAccessFile = new RandomAccessFile(file, "rw");
                randomAccessFile.seek(0);
                byte[] buffer = new byte[1024];
                // Reads in 1 KB chunks and posts one progress message per chunk; the loop ends
                // when read returns -1.
                while ((readed = is.read(buffer, 0, buffer.length)) > 0) {
                    downloadedBytes += readed;
                    randomAccessFile.write(buffer, 0, readed);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    messageHandler.sendMessage(msg);
                }
                // For example, with totalBytes 5000 and only 4096 bytes received, this throws, the
                // -2 message is posted and downloadComplete stays false.
                if (totalBytes > 0 && downloadedBytes != totalBytes) {
                    throw new IOException("incomplete download");
                }
                downloadComplete = true;
            } catch (Exception ex) {
                Message msg = Message.obtain();
                msg.what = -2;
                messageHandler.sendMessage(msg);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    // The completion message is sent only after the file has been closed, so the
                    // installer opens a finished file.
                    if (downloadComplete) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        messageHandler.sendMessage(msg);
                    }
                } catch (IOException ex) {
                }
            }
            return null;
        }

        @Override
        protected final void onPreExecute() {
            // Clears the counters left by an earlier run before the dialog shows progress.
            totalBytes = 0;
            downloadedBytes = 0;
            showDialog();
        }
    }

    /**
     * A Handler built with no Looper argument is tied to the thread that creates the AutoUpdater,
     * so these dialog updates run there and not on the download thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Skips handling when the current thread has been interrupted.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            switch (msg.what) {
                case -2: {
                    ToastUtil.show(R.string.documentmanager_listView_canNotFindDownloadMessage3, Toast.LENGTH_SHORT);
                    // A read or write failure shows a short toast and closes the dialog, whereas a
                    // connect failure (-1) only changes the dialog text and leaves it open.
                    dialog.cancel();
                    break;
                }
                case -1: {
                    dialog.setMessage3(context.getString(R.string.documentmanager_listView_canNotFindDownloadMessage5));
                    break;
                }
                // This case has no break, so setting the maximum falls through into case 1 and
                // sets the current progress as well.
                case 0: {
                    if (dialog.isShowing() && totalBytes > 0) {
                        dialog.setMax(totalBytes);
                    }
                }
                case 1: {
                    if (dialog.isShowing() && totalBytes > 0) {
                        dialog.setProgress(downloadedBytes);
                    }
                    break;
                }
                case 2: {
                    // Posts SetupRunnable, which closes the dialog and launches the installer.
                    handler.post(new SetupRunnable(AutoUpdater.this));
                    break;
                }
            }
        }
    };

    /**
     * Returning true for the back, home, search and menu keys consumes them, so they cannot close
     * the progress dialog; all other keys go to the parent class.
     */
    final class UpdateProgressDialog extends ProgressDialog2 {

        public UpdateProgressDialog(Context context) {
            super(context);
        }

        @Override
        public final boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_SEARCH:
                case KeyEvent.KEYCODE_MENU: {
                    break;
                }
                default: {
                    return super.onKeyDown(keyCode, event);
                }
            }
            return true;
        }
    }

    /**
     * 弹出当前新版本信息对话框
     */
    public final void showDialog() {
        dialog = new UpdateProgressDialog(context);
        dialog.setTitle(context.getString(R.string.documentmanager_auto_update_title));
        dialog.setMessage3(StringUtils.format(context.getString(R.string.documentmanager_auto_update_message), version));
        dialog.setProgressStyle(1);
        dialog.setNeutralButton(context.getString(R.string.documentmanager_auto_update_btn_remind), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int id) {

            }
        });
        final LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) dialog.getNeutralButton().getLayoutParams();
        // Width is set to wrap the button's content.
        param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        ProgressDialog2.updateButtonLayout(dialog.getNeutralButton(), param);

        // The maximum is set only when a size is known; otherwise message 0 sets it later.
        if (totalBytes > 0) {
            dialog.setMax(totalBytes);
        }
        dialog.show();
    }

    /**
     * 开始下载更新
     */
    public final void startDownload() {
        if (downloadTask != null && downloadTask.isRunning()) {
            showDialog();
        } else {
            downloadTask = new DownloadTask();
            // The task ignores its arguments and builds the URL from serverUrl and packageName.
            downloadTask.execute(new URL[0]);
        }
    }

    /**
     * Opens the downloaded APK with a VIEW intent and the package-archive MIME type.
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. When the file is in
     * the app's own directory, its mode is set to 644 so the installer process can read it.
     */
    public final void setup() {
        Intent intent = new Intent("android.intent.action.VIEW");
        File file = new File(storageDir, apkFileName);
        if (!OfficeApp.isExternalStorageMounted()) {
            CommonUtil.changeMode("644", file.getAbsolutePath());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
