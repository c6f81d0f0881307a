/*
 * Wraps an upload body so that writing it to the connection reports progress to a SizeLimitPolicy,
 * which can stop the upload. The inner stream counts bytes and, at most once per policy window,
 * asks allow(). A refusal throws an IOException carrying a marker message, which writeTo
 * recognises; it then cancels the owning request and rethrows.
 */
package unnamed;

import android.os.SystemClock;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 上传请求的ProgressListener
 * <p>
 * 它包装请求的HttpEntity，并对其写入目标输出流。利用这个机制，在目标收回调.
 * <p>
 * 当{@link SizeLimitPolicy}中进步回调函数没有返回true时，出现特殊的异常，并将通过回溯你可以转身，停止请求。
 */
public final class ProgressEntity extends HttpEntityWrapper {
	/**
	 * 包装目标输出流，统计已写入的字节数
	 */
	final class ProgressOutputStream extends FilterOutputStream {
		public ProgressOutputStream(OutputStream out) {
			super(out);
		}

		private long bytesWritten = 0;
		private long lastReportTime = 0;

		@Override
		public final void write(int one_byte) throws IOException {
			out.write(one_byte);
			++bytesWritten;
			long currentTime = SystemClock.elapsedRealtime();
			// With writes at 1000, 1200 and 1600 ms and a 500 ms window, only the writes at 1000
			// and 1600 consult the policy, which bounds how often the callback runs.
			if (currentTime - lastReportTime >= progressListener.getWindow()) {
				lastReportTime = currentTime;
				if (!progressListener.allow(bytesWritten, contentLength)) {
					throw new IOException("__##hack_cancel_hint##__");
				}
			}
		}

		@Override
		public final void write(byte[] buffer, int offset, int len) throws IOException {
			// Passes the whole block through in one call, unlike FilterOutputStream's byte-by-byte
			// default, and counts all len bytes at once.
			out.write(buffer, offset, len);
			bytesWritten += len;
			long currentTime = SystemClock.elapsedRealtime();
			if (currentTime - lastReportTime >= progressListener.getWindow()) {
				lastReportTime = currentTime;
				if (!progressListener.allow(bytesWritten, contentLength)) {
					throw new IOException("__##hack_cancel_hint##__");
				}
			}
		}
	}

	private final SizeLimitPolicy progressListener;
	private final SdkRequest<?> request;
	private final long contentLength;

	/**
	 * @param request
	 *            请求
	 * @param wrapped
	 *            要包装的Entity
	 * @param progressListener
	 *            Progress Listener
	 */
	public ProgressEntity(SdkRequest<?> request, HttpEntity wrapped, SizeLimitPolicy progressListener) {
		super(wrapped);

		if (request == null) {
			throw new IllegalArgumentException("request is null");
		}

		if (progressListener == null) {
			throw new IllegalArgumentException("progress listener is null");
		}

		this.request = request;
		this.progressListener = progressListener;
		// Read once at construction; the HttpEntity contract allows a negative value when the
		// length is unknown, and that value reaches allow unchanged.
		this.contentLength = wrapped.getContentLength();
	}

	@Override
	public final void writeTo(final OutputStream outstream) throws IOException {
		try {
			super.writeTo(new ProgressOutputStream(outstream));
		} catch (IOException e) {
			// Only the marker exception cancels the request; other I/O failures propagate
			// unchanged so the executor can treat them as retryable.
			if ("__##hack_cancel_hint##__".equals(e.getMessage())) {
				// 取消掉当前请求
				request.cancel();
			}
			throw e;
		}
	}
}
