/*
 * Stores a text file as UTF-8 lines for subclasses, which supply the path through getFile. Reading
 * re-adds a newline after each line, and readLines splits on it again. Writing goes to a sibling
 * ".tmp" file under an exclusive FileChannel lock, and that file is then renamed over the
 * destination, so the destination is replaced only after the full content has been written.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public abstract class AtomicTextFile {

	/**
	 * Every line gets "\n" re-appended, so a file without a final newline comes back with one, and
	 * an empty file yields "".
	 */
	private final String readFile() throws IOException {
		InputStreamReader fFReader = null;
		BufferedReader bffReader = null;
		try {
			fFReader = new InputStreamReader(new FileInputStream(getFile()), "utf-8");
			bffReader = new BufferedReader(fFReader);
			StringBuffer strb = new StringBuffer();
			String str;
			while ((str = bffReader.readLine()) != null) {
				strb.append(str).append("\n");
			}
			return strb.toString();
		} finally {
			SdkUtils.closeQuietly(bffReader);
			SdkUtils.closeQuietly(fFReader);
		}
	}

	/**
	 * Returns false without writing when getFile gives null; I/O errors while writing the temp
	 * file propagate to the caller.
	 */
	private final boolean writeAtomically(String content) throws IOException {
	    File destFile = getFile();
	    if (null == destFile) {
            SdkLogger.debug("can NOT save because path is null");
            return false;
	    }
	    
        File tmpFile = null;
        FileOutputStream fOutputStream = null;
        FileChannel fChannel = null;
        FileLock fLock = null;

		// write to a temporary file first, then rename it over the destination
		try {
			tmpFile = new File(destFile.getAbsolutePath() + ".tmp");
			fOutputStream = new FileOutputStream(tmpFile);
			fChannel = fOutputStream.getChannel();
			fLock = fChannel.lock();
			ByteBuffer bb = ByteBuffer.wrap(content.getBytes("utf-8"));
			fChannel.write(bb);
			fLock.release();
			fLock = null;
			fOutputStream.close();
			
            boolean result = tmpFile.renameTo(destFile);
            // When the first rename fails, for example because the destination exists, the
            // destination is deleted and the rename tried once more; if that delete fails, result
            // stays false.
            if (!result && destFile.delete()) {
                result = tmpFile.renameTo(destFile);
            }
            if (result) {
                SdkLogger.debug("tmpFile is renamed to destFile(%s)", destFile.getAbsolutePath());
            } else {
                SdkLogger.debug("tmpFile can NOT be renamed to destFile(%s)", destFile.getAbsolutePath());
            }
            return result;
		} finally {
			if (null != fLock) {
				fLock.release();
			}
			SdkUtils.closeQuietly(fChannel);
			SdkUtils.closeQuietly(fOutputStream);
			// After a successful rename the temp path no longer exists, so this only removes a
			// file left by a failed write or rename.
			if (null != tmpFile) {
				tmpFile.delete();
			}
		}
	}

	protected abstract File getFile();

	/**
	 * String.split drops trailing empty strings: "a\nb\n" gives ["a","b"], while an empty file
	 * gives a single empty string.
	 */
	final String[] readLines() throws IOException {
		String data = readFile();
		return data.split("\n");
	}

	final boolean writeLines(String... args) throws IOException {
		if (null == args || 0 == args.length) {
			SdkLogger.debug("args is null or empty");
			return false;
		}
		StringBuffer strb = new StringBuffer();
		for (String arg : args) {
			strb.append(arg).append("\n");
		}
		return writeAtomically(strb.toString());
	}
}
