/*
 * Keeps bytes in a file on disk and serves them as a StreamHolder: as input or output streams, as
 * a byte array or as a size, with a key/value map kept alongside. Content comes either from a byte
 * array, written into AppPaths' root directory and marked for deletion at JVM exit, or from a
 * stream copied into a file the caller supplies. Every reader and writer opens the file anew, so
 * the instance holds no open stream between calls.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Random;

public final class TempFileData implements StreamHolder {
	/**
	 * Per-instance values for putUserData and getUserData; a repeated key replaces the earlier
	 * value.
	 */
	HashMap<String, Object> userData = new HashMap<String, Object>();

	public File file;

	public TempFileData(File path) {
		file = path;
	}

	public TempFileData(byte[] imageData) {
		// Find free file name
		try {
			// createTempFile picks a unique raw-*.tmp name (a null suffix means .tmp); any
			// IOException from creating or writing becomes a RuntimeException.
			file = File.createTempFile("raw-", null, new File(AppPaths.getRootPath()));
			file.deleteOnExit();
			FileOutputStream result = new FileOutputStream(file);
			try {
				result.write(imageData);
			} finally {
				result.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Can not write file to temporary directory!!!");
		}
	}

	public static TempFileData fromBytes(byte[] imageData) throws IOException {
		// The random int may be negative, giving names such as fds--42.tmp; if that file already
		// exists, FileOutputStream truncates and overwrites it.
		File f = new File(AppPaths.getRootPath(), "fds-" + new Random().nextInt() + ".tmp");
		f.deleteOnExit();

		if (!f.exists()) {
			f.createNewFile();
		}

		FileOutputStream result = new FileOutputStream(f);
		try {
			result.write(imageData);
		} finally {
			result.close();
		}

		return new TempFileData(f);
	}

	public static TempFileData fromStream(InputStream stream, int size, File f) throws IOException {

		if (!f.exists()) {
			f.createNewFile();
		}
		FileOutputStream result = new FileOutputStream(f);

		try {
			IoUtils.copyStream(stream, size, result);
		} finally {
			result.close();
		}
		return new TempFileData(f);
	}

	private boolean isValid() {
		return file != null;
	}

	@Override
	public final InputStream openStream() throws IOException {
		return  new FileInputStream(file);
	}

	public final OutputStream openOutputStream() throws IOException {
		return  new FileOutputStream(file);
	}

	@Override
	public final void putUserData(String key, Object data) {
		userData.put(key, data);
	}

	public final byte[] getData() {
		if (isValid()) {
			try {
				// The buffer is sized from the file length at the time of the call; a missing file
				// or any IOException yields null.
				byte[] result = new byte[getSize()];
				FileInputStream fis = new FileInputStream(file);
				try {
					fis.read(result);
				} finally {
					fis.close();
				}
				return result;
			} catch (IOException e) {
			}
		}
		return null;
	}

	public final File getFile() {
		return file;
	}

	public final String getName() {
		return file.getName();
	}

	@Override
	public final int getSize() {
		return isValid() ? (int)(file.length()) : 0;
	}

	@Override
	public final Object getUserData(String key) {
		return userData.get(key);
	}
}
