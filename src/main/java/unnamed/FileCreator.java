/*
 * Creates an empty file from a parent path and child name, returning it with a created flag, or
 * null when creation throws.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.IOException;

public class FileCreator {
    private static final String TAG = FileCreator.class.getSimpleName();

    public static Pair2<File, Boolean> createFile(String pathname1, String pathname2) {
        File file = new File(pathname1, pathname2);
        boolean flag = false;
        try {
            // createNewFile gives false when the file already exists, so false still comes with a
            // usable File.
            flag = file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "分文件夹创建文件失败！", e);
            return null;
        }
        return new Pair2<>(file, flag);
    }
}
