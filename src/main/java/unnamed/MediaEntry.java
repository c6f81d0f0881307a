/*
 * Records a media item's id, name and cached file path; dispose deletes that cached file and
 * clears the name and path.
 */
package unnamed;

import java.io.File;

/**
  * 图片数据, 缓存地址及媒体类型
  **/
public final class MediaEntry {
    int id = 0;
    String name = null;
    String path = null;

    private MediaType type = MediaType.PICTURE;
    
    public MediaEntry(int id2, String name2, String path2) {
        id = id2;
        name = name2;
        path = path2;
    }
    
    public final void dispose() {
        name = null;
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            // Clearing path makes a second dispose call skip the file step.
            path = null;
        }
    }
}
