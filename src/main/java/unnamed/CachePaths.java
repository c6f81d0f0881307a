/*
 * Builds the cache paths: a user root at "<cacheDirFor(fullpath)>/<userid>/r", a recorder file
 * ".config" in that root, and a ".config" table file inside each entry directory.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public final class CachePaths {
	private CachePaths() {
	}

	static File getRecorderFile(String fullpath, String userid) {
		File crootPath = getRootDir(fullpath, userid);
		if (null == crootPath) {
			SdkLogger.debug("can not get root for userid(%s)", userid);
			return null;
		} else {
			return new File(crootPath, ".config");
		}
	}

	static File getConfigFile(File guidDir) {
		return new File(guidDir, ".config");
	}

	/**
	 * Returns null when userid is empty or external storage is not mounted; otherwise it creates
	 * the root directories and returns the path.
	 */
	static File getRootDir(String fullpath, String userid) {
		File crootPath = null;
		if (TextUtils.isEmpty(userid)) {
			SdkLogger.debug("useid is empty");
			return null;
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String dirName = String.format(Locale.US, "%s/%s", userid, "r");
			File dir = CacheDirs.cacheDirFor(fullpath);
			crootPath = new File(dir, dirName);
			crootPath.mkdirs();
		} else {
			SdkLogger.debug("SD-CARD NOT MOUNTED.");
			return null;
		}
		return crootPath;
	}
}
