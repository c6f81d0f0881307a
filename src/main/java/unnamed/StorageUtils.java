/*
 * Free-space checks built on StatFs, plus a helper that shows a message resource as a short toast.
 */
package unnamed;

import android.os.StatFs;

import android.widget.Toast;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class StorageUtils
{
    /**
     * A file path is checked against its parent directory. A missing path reports 0 bytes, so any
     * non-negative request fails.
     */
    public static boolean hasEnoughSpace(String path, long bytesNeeded)
    {
        File file = new File(path);
        if (file.isFile())
        {
            file = file.getParentFile();
        }
        long available = getAvailableBytes(file.getAbsolutePath());
        return bytesNeeded < available;
    }

    public static void showStorageMessage(int messageId)
    {
        OfficeApp.getInstance();
        ToastUtil.showToastById(messageId, Toast.LENGTH_SHORT);
    }

    public static long getAvailableBytes(String path)
    {
        long available = 0L;
        if (path != null)
        {
            File dir = new File(path);
            if (dir.exists())
            {
                StatFs stat = new StatFs(path);
                long blockSize = stat.getBlockSize();
                // Multiplying by the long blockSize makes the product a long, so large volumes
                // don't overflow int.
                available = stat.getAvailableBlocks() * blockSize;
            }
        }
        return available;
    }
}
