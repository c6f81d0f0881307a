/*
 * Lists storage mount paths, including external cards. On releases above Gingerbread MR1 that are
 * not TV devices, it calls StorageManager's getVolumePaths through reflection. Otherwise it runs
 * the mount command and extracts mount points from the command's output. A failure on either
 * branch yields null instead of an exception, so callers must handle null as well as an empty
 * list.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StoragePaths2 {

    private static final String TAG = null;
    
    /**
     * 取存储设备(包括外置SDCard)的路径
     * @param mContext context
     * @return 路径列表, 失败时为null
     */
    public static ArrayList<String> getStoragePaths(Context mContext) {
        ArrayList<String> pathList;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && !FeatureChecker.isTv()){
            StorageManager mStorageManager = 
                    (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            Class<StorageManager> storageManagerClass = null; 
            Method getVolumePathsMethod = null;
            
            try {
                storageManagerClass = StorageManager.class;
                // The method is looked up by name at run time. If the lookup fails, the method
                // reference stays null and this branch returns null without trying the
                // mount-command fallback.
                getVolumePathsMethod = storageManagerClass.getMethod("getVolumePaths"); 
                getVolumePathsMethod.setAccessible(true); 
            } catch (Exception e) {
                e.getMessage();
            }
            
            String [] arrPaths = null;
            if (null != getVolumePathsMethod) {
                try {
                    arrPaths = (String[]) getVolumePathsMethod.invoke(mStorageManager);
                } catch (Exception e) {
                    e.getMessage();
                    arrPaths = null;
                }
            }
            if (arrPaths != null) {
                pathList = new ArrayList<String>();
                for (String path : arrPaths) {
                    pathList.add(path);
                }
            } else {
                pathList = null;
            }

            return pathList;
        }else{
            try {
                pathList = readMountPoints();
            } catch(Exception e) {
                e.getMessage();
                pathList = null;
            }
            return pathList;
        }
    }
    
	/**
	 * 读取mount中所有挂在点.
     *
     * @return path list
	 */
    public static ArrayList<String> readMountPoints() {
        Process proc = null;
        try {

            final ArrayList<String> pathList = new ArrayList<String>();
			final Runtime runtime = Runtime.getRuntime();
			proc = runtime.exec("mount");
			final InputStream is = proc.getInputStream();
			final byte[] buffer = new byte[1024];
            final StringBuffer out = new StringBuffer();

			int readCount = 0;
			while (-1 != (readCount = is.read(buffer))) {
				out.append(new String(buffer, 0, readCount));
			}

            final String result = out.toString();

            // Matches a vold block device or /dev/fuse, then whitespace, a path token and trailing
            // whitespace. For example, the line "/dev/block/vold/179:1 /mnt/sdcard vfat" yields
            // the match "/dev/block/vold/179:1 /mnt/sdcard ".
            final String regex =
                    "((/dev/block/vold/[\\d]+:[\\d]+)|(/dev/fuse))"
                            + "\\s[/[\\w-_]+]+\\s";
            final Pattern pattern = Pattern.compile(regex);
            final Matcher matcher = pattern.matcher(result);

            while (matcher.find()) {
                final String location = result.substring(matcher.start(),
                        matcher.end());
                // Splitting that match on whitespace leaves the device at index 0 and the mount
                // path at index 1, so the example collects "/mnt/sdcard".
                final String[] details = location.split("\\s+");
                if (details.length > 1) {
                    pathList.add(details[1]);
                }
            }
			// 部分电视设备不能识别到的USB存储.
            if (FeatureChecker.getInstance().supportsUsbDisk()) {
                boolean exist = FileUtils.exists("/usbdisk");
                if (exist) {
                    pathList.add("/usbdisk");
                }
            }
			return pathList;
		} catch (final Exception e) {
            e.getMessage();
			return null;
		} finally {
            // The output stream is closed and the mount process destroyed whether parsing
            // succeeded or threw, so no child process is left running.
            if (proc != null) {
                try {
                    proc.getInputStream().close();
                } catch (final Exception e) {
                    e.getMessage();
                }
                proc.destroy();
            }
		}
	}

}
