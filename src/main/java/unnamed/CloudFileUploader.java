/*
 * Uploads one local file to a given URL as a multipart POST on a background task and reports its
 * progress as a status-bar notification. The constructor starts the task at once and passes the
 * file path as its only parameter. The worker thread posts UploadEvents to a Handler on the main
 * looper. That handler looks up a title and body pair for the event's status in
 * CloudUploadNotifier and shows it. One upload emits either an error event alone (missing file) or
 * a start event followed by a finish or an error event.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.base.log.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class CloudFileUploader {
    private static final String TAG = null;
    private CloudUploadNotifier notifier;
    private Context mContext;
    private String uploadUrl;

    /**
     * The task is started here, so building the object is enough to begin the upload; nothing else
     * needs to be called.
     */
    public CloudFileUploader(Context context, String filePath, String uploadUrl) {
        this.mContext = context;
        this.notifier = CloudUploadNotifier.getInstance(context);
        this.uploadUrl = uploadUrl;
        (new CloudFileUploader.UploadTask()).execute(new String[]{filePath});
    }

    final class UploadTask extends BackgroundTask2 {
        private final Handler resultHandler;
        public UploadTask() {
            // Bound to the main looper, so each notification change runs on the UI thread even
            // though events are published from the worker.
            this.resultHandler = new Handler(CloudFileUploader.this.mContext.getMainLooper()) {
                @Override
                public final void handleMessage(Message message) {
                    CloudUploadNotifier.UploadEvent event = (CloudUploadNotifier.UploadEvent)message.obj;
                    if(!Thread.currentThread().isInterrupted()) {
                        // Statuses with no entry in the map (postingData, waitingReturn, canceled)
                        // show nothing at all.
                        int[] textIds = CloudFileUploader.this.notifier.statusTextIds.get(event.status);
                        if(textIds != null) {
                            // Any status other than start removes the current notification before
                            // the new one is posted.
                            if(!event.status.equals(CloudUploadNotifier.UploadEvent.UploadStatus.start)) {
                                CloudFileUploader.this.notifier.cancelNotification();
                            }

                            // Index 0 of the pair holds the title resource and index 1 the body
                            // resource.
                            String title = CloudFileUploader.this.mContext.getString(textIds[0]);
                            String text = CloudFileUploader.this.mContext.getString(textIds[1]);
                            // On success the body gets the file name in front of it, separated by
                            // three spaces, for example "a.doc   " followed by the body text.
                            if(event.status.equals(CloudUploadNotifier.UploadEvent.UploadStatus.finish) && event.file != null) {
                                text = event.file.getName() + "   " + text;
                            }

                            CloudFileUploader.this.notifier.showNotification(event.status, title, text);
                        }
                    }

                }
            };
        }

        /**
         * Can be called from the worker thread; the event object travels in Message.obj and is
         * read back in handleMessage.
         */
        private void publishResult(CloudUploadNotifier.UploadEvent event) {
            Message message = Message.obtain();
            message.obj = event;
            this.resultHandler.sendMessage(message);
        }

        /**
         * Close errors are swallowed, so cleanup in the finally block cannot replace the outcome
         * that was already reported.
         */
        private void closeQuietly(Closeable closeable) {
            if(closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * Uses only paths[0] and always returns 0; success or failure is reported only through the
         * published events. A path that is not a regular file gives one error event and no network
         * call.
         */
        private Integer upload(String... paths) {
            String filePath = paths[0];
            String fileName = StringUtils.getFileName(filePath);
            String url = CloudFileUploader.this.uploadUrl;
            File file = new File(filePath);
            if(!file.isFile()) {
                Log.e(CloudFileUploader.TAG, "Http Source File Does not exist");
                this.publishResult(new CloudUploadNotifier.UploadEvent(CloudUploadNotifier.UploadEvent.UploadStatus.error, 0, (Exception)null, file));
            } else {
                // The start event carries no file, so the handler never adds a name to it.
                this.publishResult(new CloudUploadNotifier.UploadEvent(CloudUploadNotifier.UploadEvent.UploadStatus.start, 0, (Exception)null));

                HttpURLConnection connection = null;
                DataOutputStream output = null;
                FileInputStream input = null;
                try {
                    connection = (HttpURLConnection)(new URL(url)).openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                    // The same boundary string must be used in this header, in the part's opening
                    // line and in the closing line, or the server cannot split the body.
                    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "----WebKitFormBoundarydsdguyfgsdf");
                    connection.setRequestProperty("file_name", fileName);
                    // Streams the body in 131072-byte (128 KiB) chunks, so the file is not held in
                    // memory and no Content-Length is needed.
                    connection.setChunkedStreamingMode(131072);
                    output = new DataOutputStream(connection.getOutputStream());
                    // Part header: boundary line, a Content-Disposition that names the form field
                    // and the file, then the blank line that ends the headers.
                    output.writeBytes("--" + "----WebKitFormBoundarydsdguyfgsdf" + "\r\n");
                    output.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + fileName + "\"" + "\r\n");
                    output.writeBytes("\r\n");
                    input = new FileInputStream(filePath);
                    // The file is copied in 8 KiB reads until read returns -1.
                    byte[] buffer = new byte[8192];

                    while(true) {
                        int read = input.read(buffer);
                        // At end of file, the part and the body are closed with CRLF and "--" +
                        // boundary + "--", then flushed before the response is requested.
                        if(read == -1) {
                            input.close();
                            output.writeBytes("\r\n");
                            output.writeBytes("--" + "----WebKitFormBoundarydsdguyfgsdf" + "--" + "\r\n");
                            output.flush();
                            // This call sends the request and waits; on an HTTP error status it
                            // throws, and the catch below reports an error event.
                            InputStream responseStream = connection.getInputStream();
                            InputStreamReader reader = new InputStreamReader(responseStream, "utf-8");
                            // Only the first line of the response is read, and it is used only for
                            // the debug log.
                            String response = (new BufferedReader(reader)).readLine();
                            output.close();
                            responseStream.close();
                            connection.disconnect();
                            String tag = TAG;
                            String resultMessage = "result: " + response;
                            Log.debug();
                            this.publishResult(new CloudUploadNotifier.UploadEvent(CloudUploadNotifier.UploadEvent.UploadStatus.finish, 0, (Exception)null, file));
                            break;
                        }

                        output.write(buffer, 0, read);
                    }
                } catch (MalformedURLException e) {
                    Log.e(CloudFileUploader.TAG, "error: " + e.getMessage(), e);
                    this.publishResult(new CloudUploadNotifier.UploadEvent(CloudUploadNotifier.UploadEvent.UploadStatus.error, 0, e, file));
                } catch (Exception e) {
                    Log.e(CloudFileUploader.TAG, "error: " + e.getMessage(), e);
                    this.publishResult(new CloudUploadNotifier.UploadEvent(CloudUploadNotifier.UploadEvent.UploadStatus.error, 0, e, file));
                } finally {
                    this.closeQuietly(input);
                    this.closeQuietly(output);
                    if(connection != null) {
                        connection.disconnect();
                    }
                }
            }

            return Integer.valueOf(0);
        }

        /**
         * The task is started with a String[], so this cast holds.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            return this.upload((String[])params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute((Integer)result);
        }
    }
}
