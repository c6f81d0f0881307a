/*
 * Checks connectivity through ConnectivityManager and runs blocking HTTP requests with
 * HttpURLConnection. The GET and POST helpers return the raw response stream, which the caller
 * must close, while the ForString variants read that stream into one string and close it.
 * FileDownloader streams a URL into a file in 1 KB chunks, reports size, progress and outcome to a
 * DownloadListener, and stops early when its cancelled flag is set from elsewhere.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import android.widget.Toast;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public final class NetworkHttpUtil {

    /**
     * Shows the no-network toast as a side effect when returning false.
     */
    public static boolean ensureNetwork(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        ToastUtil.show(AppEnvironment.getLoaderW().getString("public_evernote_error_net"), Toast.LENGTH_SHORT);
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        // Type 1 is ConnectivityManager.TYPE_WIFI; CONNECTING counts as connected here, so this
        // can be true before traffic can flow.
        NetworkInfo.State networkState = getNetworkState(context, 1);
        if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the device has no network of type i, which each caller treats as not
     * connected because null matches neither state.
     */
    private static NetworkInfo.State getNetworkState(Context context, int i) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(i);
        if (networkInfo == null) {
            return null;
        }
        return networkInfo.getState();
    }

    /**
     * Headers come from hashMap, both timeouts are 15 s, and str2 is written as the body in the
     * platform default charset; a null str2 sends no body. getInputStream throws IOException for
     * error status codes, so failures reach the caller as exceptions.
     */
    public static InputStream postRequest(String str, String str2, HashMap<String, String> hashMap) throws IOException {
        URL url = new URL(str);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setRequestMethod("POST");
        if (hashMap != null) {
            Iterator<String> it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                String next = it.next();
                httpURLConnection.setRequestProperty(next, hashMap.get(next));
            }
        }
        httpURLConnection.setConnectTimeout(15000);
        httpURLConnection.setReadTimeout(15000);
        if (str2 != null) {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(str2.getBytes());
            outputStream.flush();
            outputStream.close();
        }
        return httpURLConnection.getInputStream();
    }

    public static String getForString(String str, HashMap<String, String> hashMap) throws IOException {
        return readStreamToString(openGetStream(str, hashMap));
    }

    /**
     * Wi-Fi counts only if the radio is enabled, and a connected mobile network makes the result
     * true regardless. Ethernet is consulted only on API 13 and above, and only when neither Wi-Fi
     * nor mobile is up.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean z = false;
        if (((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
            z = isWifiConnected(context);
        }
        if (isMobileConnected(context)) {
            z = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            if (z) {
                return z;
            }
            // Ethernet connection
            NetworkInfo.State networkState = getNetworkState(context, 9);
            return networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING;
        }
        return z;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo.State networkState = getNetworkState(context, 0);
        if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
            return true;
        }
        return false;
    }

    /**
     * Same header and 15 s timeout handling as postRequest, but with no body; the request is sent
     * when getInputStream is called.
     */
    public static InputStream openGetStream(String str, HashMap<String, String> hashMap) throws IOException {
        URL url = new URL(str);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setDoInput(true);
        httpURLConnection.setRequestMethod("GET");
        if (hashMap != null) {
            Iterator<String> it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                String next = it.next();
                httpURLConnection.setRequestProperty(next, hashMap.get(next));
            }
        }
        httpURLConnection.setConnectTimeout(15000);
        httpURLConnection.setReadTimeout(15000);
        return httpURLConnection.getInputStream();
    }

    public static String postForString(String str, String str2, HashMap<String, String> hashMap) throws IOException {
        return readStreamToString(postRequest(str, str2, hashMap));
    }

    /**
     * Line breaks are dropped, so a body "a\nb" comes back as "ab". A read error is printed and
     * the text read so far is returned; the reader and stream are both closed.
     */
    private static String readStreamToString(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
                inputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * One instance can run download repeatedly; each call resets cancelled and downloadedSize.
     */
    public static final class FileDownloader {
        /**
         * Set to true from another thread to stop; it is checked after each chunk is read, so that
         * last chunk is not written.
         */
        public boolean cancelled;
        int downloadedSize;
        DownloadListener listener;

        public FileDownloader(DownloadListener downloadListener) {
            this.listener = downloadListener;
        }

        /**
         * Does nothing, with no callback, if either argument is null; the listener must be
         * non-null. Any existing file at str2 is replaced. The reported total is -1 when the
         * server sends no Content-Length; asking for identity encoding keeps a sent length
         * matching the bytes written. A read of 0 or less ends the loop as a success. Any
         * exception calls onError, and a failure while closing calls onError again, even after
         * onFinished.
         */
        public final void download(String str, String str2) {
            if (str != null && str2 != null) {
                this.cancelled = false;
                this.downloadedSize = 0;
                InputStream inputStream = null;
                HttpURLConnection httpURLConnection = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                    httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                    int contentLength = httpURLConnection.getContentLength();
                    this.listener.onTotalSize(contentLength);
                    inputStream = httpURLConnection.getInputStream();
                    File file = new File(str2);
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    randomAccessFile = new RandomAccessFile(file, "rw");
                    randomAccessFile.seek(0);
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = inputStream.read(bArr, 0, 1024);
                        if (read <= 0) {
                            this.listener.onFinished(true);
                            break;
                        }
                        if (this.cancelled) {
                            if (this.listener != null) {
                                this.listener.onCancel();
                            }
                            break;
                        }
                        this.downloadedSize += read;
                        randomAccessFile.write(bArr, 0, read);
                        this.listener.onProgress(this.downloadedSize);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    this.listener.onError(e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        this.listener.onError(e2);
                    }
                }
            }
        }
    }

    public static interface DownloadListener {
        void onCancel();

        void onError(Exception exc);

        void onFinished(boolean z);

        void onProgress(int i);

        void onTotalSize(int i);
    }

    /**
     * onProgress and onTotalSize are final no-ops, so subclasses can react only to cancel, error
     * and finish.
     */
    public static class DownloadListenerAdapter implements DownloadListener {
        public void onCancel() {
        }

        public void onError(Exception exc) {
        }

        public void onFinished(boolean z) {
        }

        public final void onProgress(int i) {
        }

        public final void onTotalSize(int i) {
        }
    }
}
