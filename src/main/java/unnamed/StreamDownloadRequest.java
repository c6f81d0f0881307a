/*
 * Writes a successful response body into a caller-supplied OutputStream, consulting a
 * SizeLimitPolicy between writes so the transfer can be cancelled. parseResponse rejects non-200
 * statuses with the body text, copies the entity through copyStream and returns null. setListener
 * must be called before the response is parsed for the policy to apply. copyStream closes the
 * caller's stream and the input and aborts the request, whatever the outcome.
 */
package unnamed;

import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SyncFailedException;

import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;

public class StreamDownloadRequest extends FormRequest {
    private OutputStream output;
    private SizeLimitPolicy listener;

    public StreamDownloadRequest(int method, String url, OutputStream output) {
        super(method, url);
        this.output = output;

        retryPolicy = BackoffRetryPolicy.createDefault();
    }

    @Override
    protected final Object parseResponse(NetworkResponse response) throws SdkException, IOException {

        if (response.statusCode != HttpStatus.SC_OK) {
            // 请求失败
            String charset = ContentUtils.getCharset(response.headers, HTTP.ISO_8859_1);
            String error = SdkUtils.readString(response.entity, charset);
            throw new HttpResponseException2(response.statusCode, error, response.headers);
        }

        if (response.entity != null) {
            InputStream input = response.entity .getContent();
            if (input != null) {
                long contentLength = response.entity.getContentLength();
                assert contentLength >= 0;

                copyStream(input, contentLength);
                return null;
            }
        }

        // Reached when there is no entity or it has no content stream.
        throw new ServiceException("response body is empty!!!");
    }

    private void copyStream(InputStream in, long contentLength) throws SdkException {
        OutputStream out = null;
        try {
            SizeLimitPolicy listener = this.listener;
            long last = 0;
            long count = 0;
            out = new BufferedOutputStream(output);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                count += len;
                if (listener != null) {
                    // The policy is consulted at most once per getWindow() milliseconds of elapsed
                    // realtime. Because last starts at 0, the first read normally triggers a
                    // check.
                    long now = SystemClock.elapsedRealtime();
                    // 如果超过指定时间间隔
                    if (now - last > listener.getWindow()) {
                        last = now;

                        // A refusal cancels the request and throws an IOException, which the catch
                        // below reports as a ServiceException unless it counts as a timeout.
                        if (!listener.allow(count, contentLength)) {
                            cancel();
                            throw new IOException();
                        }
                    }
                }
            }

            out.flush();
            output.flush();
            // For file targets the written data is forced to the device before returning.
            if (output instanceof FileOutputStream) {
                try {
                    ((FileOutputStream) output).getFD().sync();
                } catch (SyncFailedException e) {
                    // 对于数据流的同步失败，忽略即可
                }
            }
        } catch (IOException e) {
            // Timeouts are reported as ParseException2, and other I/O failures as
            // ServiceException.
            if (SdkUtils.isTimeout(e)) {
                // 处理网络超时的情况
                throw new ParseException2();
            }
            throw new ServiceException(e);
        } finally {
            SdkUtils.closeQuietly(out);
            SdkUtils.closeQuietly(output);
            SdkUtils.closeQuietly(in);
            abortRequest();
        }
    }


    public final void setListener(SizeLimitPolicy listener) {
        this.listener = listener;
    }

    /**
     * 下载请求不可重复发送
     */
    @Override
    public final boolean isRepeatable() {
        return false;
    }
}
