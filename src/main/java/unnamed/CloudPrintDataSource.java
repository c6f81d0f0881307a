/*
 * Supplies a document to the cloud print web view, which receives it as its Java interface.
 * getContent reads the file at path into base64. If that fails, it falls back to sourcePath and
 * detects the MIME type again from that file. On total failure it returns an encoded placeholder
 * typed as text/plain. getContent rewrites type, so read getType after it. onPostMessage runs the
 * optional close callback when the page posts a close message.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class CloudPrintDataSource {

	private final String path;

	private String type;

	private final String title;

	private final String sourcePath;

	private final Context mContext;

	private final CloudPrintDialog.CloseCallback callback;

	/**
	 * @param callback may be null
	 */
	public CloudPrintDataSource(Context activity, Intent intent, CloudPrintDialog.CloseCallback callback) {
		// The intent must carry extras, or getExtras() returns null and this throws; the keys are
		// read exactly as spelled here.
		this(activity, intent.getExtras().getString("path"), intent.getType(), intent
				.getExtras().getString("title"), intent.getExtras().getString(
				"sourePath"), callback);
	}

	/**
	 * @param callback may be null
	 */
	public CloudPrintDataSource(Context activity, CloudPrintDialog.CloudPrintParams params, CloudPrintDialog.CloseCallback callback) {
		this(activity, params.path, params.type, params.title, params.sourcePath, callback);
	}

	public CloudPrintDataSource(Context context, String path, String type, String title,
			String sourcePath, CloudPrintDialog.CloseCallback callback) {
		this.path = path;
		this.type = type;
		this.title = title;
		this.sourcePath = sourcePath;
		this.mContext = context;
		this.callback = callback;
	}

	/**
	 * Reads the whole file into memory in 2048-byte chunks, then encodes it. Any failure,
	 * including OutOfMemoryError, returns the plain unencoded marker text, which getContent
	 * compares against.
	 */
	private String readFileAsBase64(String srcPath) {
		String result = "transfer file failed";
		try {
			File file = new File(srcPath);
			Uri uri = Uri.fromFile(file);
			ContentResolver cr = mContext.getContentResolver();
			InputStream inputStream = cr.openInputStream(uri);
			ByteArrayOutputStream writer = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[2048];
				for (int len = inputStream.read(buffer); len >= 0; len = inputStream.read(buffer)) {
					writer.write(buffer, 0, len);
				}
			} finally {
				inputStream.close();
			}
			writer.flush();
			byte[] data = writer.toByteArray();
			result = Base64Codec.encode(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return the file content encoded in base64; on failure, "transfer file failed" encoded in base64
	 */
	public String getContent() {

		String result = null;

		result = readFileAsBase64(path);
		boolean isfailed = result.equals("transfer file failed");

		// The fallback runs only when the primary read failed and a source path exists. Its type
		// comes from content detection and defaults to text/plain when no MIME type maps.
		if (isfailed && sourcePath != null) {
			result = readFileAsBase64(sourcePath);
			isfailed = result.equals("transfer file failed");
			if (!isfailed) {
				FileTypeDetector detector = new FileTypeDetector(new File(sourcePath));
				detector.detectTypeWithoutPassword();
				String mimetype = MimeTypeUtil.getMimeType(detector.getDetectedType());
				if (mimetype != null) {
					type = mimetype;
				} else {
					type = "text/plain";
				}
				detector.dispose();
			}
		}
		// Encoding the marker keeps the result valid base64, matching getEncoding, so the page
		// still receives decodable content; getBytes uses the platform default charset.
		if (isfailed) {
			type = "text/plain";
			result = Base64Codec.encode("transfer file failed".getBytes());
		}

		return result;
	}

	public String getEncoding() {
		return "base64";
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	/**
	 * The message must not be null. Any message starting with the close prefix runs the callback,
	 * if one was given.
	 */
	public void onPostMessage(String message) {
		if (message.startsWith("cp-dialog-on-close")) {
			if (callback != null) {
				callback.execute();
			}
		}
	}
}
