package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folder and file helpers of the presentation editor's temporary files.
 */
public final class DirUtil {
	private DirUtil() {
	}

	/** Creates the folder and its parents when missing; true when it stands afterwards. */
	public static boolean ensureDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Copies source over target, creating target's folder; false when the copy fails. */
	public static boolean copyFile(String source, String target) {
		File in = new File(source);
		if (!in.isFile())
			return false;
		File parent = new File(target).getParentFile();
		if (parent != null)
			ensureDir(parent.getPath());
		FileInputStream input = null;
		FileOutputStream output = null;
		try {
			input = new FileInputStream(in);
			output = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = input.read(buffer)) > 0)
				output.write(buffer, 0, count);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
