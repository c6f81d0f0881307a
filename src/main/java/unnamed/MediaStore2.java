/*
 * Keeps two position-indexed lists of media entries, one for pictures and one for OLE objects,
 * each entry holding a name, a path and an id. addItem appends and returns the new position, which
 * also becomes the entry's id. findIndex maps a name back to a position, and the getters read by
 * position. dispose releases every entry and clears the image cache, and it must be the last call
 * on an instance.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

public class MediaStore2 implements MediaRegistry {
    /**
     * Only dispose writes this field, and it clears it. create never assigns it.
     */
    static MediaRegistry sInstance = null;

    /**
     * Entries are only appended, never removed, so an entry's position stays equal to the id it
     * got in addItem.
     */
    Vector<MediaEntry> pictures = new Vector<MediaEntry>();
    Vector<MediaEntry> oles = new Vector<MediaEntry>();
    
    String directory = null;
    
    private static final String TAG = MediaStore2.class.getSimpleName();

    /**
     * Creates the root directory, and any missing parents, on construction.
     */
    private MediaStore2(){
        directory = AppEnvironment.getRootPath();
        File dirFile = new File(directory);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
    };
    
    public static MediaRegistry create(){
        return new MediaStore2();
    }
    
    @Override
    public final int findIndex(String name, MediaType type) {
        // The first match in list order wins, so with duplicate names the earlier entry is found.
        // An unknown name, or a type other than PICTURE or OLE, gives -1.
        int result = -1;
        if (type == MediaType.PICTURE) {
            int i = 0;
            for (int c = pictures.size(); i < c; i++) {
                if (pictures.elementAt(i).name.equals(name)) {
                   result = i;
                   break;
                }
            }
        } else if (type == MediaType.OLE) {
            int i = 0;
            for (int c = oles.size(); i < c; i++) {
                if (oles.elementAt(i).name.equals(name)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }
    
    @Override
    public final int addItem(String name2, String path, MediaType type) {
        // Example: on an empty store, adding two pictures returns 0 then 1, and an OLE added next
        // returns 0 because each list counts on its own. Any other type stores nothing and returns
        // 0.
        int result = 0;
        if (type == MediaType.PICTURE) {
            result = pictures.size();
            MediaEntry mediaItem = new MediaEntry(result, name2, path);
            pictures.add(mediaItem);
        } else if (type == MediaType.OLE) {
            result = oles.size();
            MediaEntry mediaItem = new MediaEntry(result, name2, path);
            oles.add(mediaItem);
        }
        return result;
    }

    @Override
    public final String getPath(int index, MediaType type) {
        String path = null;
        // A negative or too-large index yields null here rather than an exception.
        if (index >= 0) {
            if (type == MediaType.PICTURE) {
                if (index < pictures.size()) {
                   path = pictures.elementAt(index).path;
                }
            } else if (type == MediaType.OLE && index < oles.size()) {
                path = oles.elementAt(index).path;
            }
        }
        return path;
    }
    
    @Override
    public final int count() {
        // Counts pictures only, while size counts both lists.
        return pictures.size();
    }
        
    @Override
    public final String getAltPath(int index, MediaType type) {
        
        // Unlike getPath, there is no bounds check here: Vector.get throws
        // ArrayIndexOutOfBoundsException for an index outside the list.
        String path = null;
        if (type == MediaType.PICTURE) {
            path = pictures.get(index).path;
        } else if (type == MediaType.OLE) {
            path = oles.get(index).path;
        }
        return path;
    }

    @Override
    public final int getId(int index, MediaType type) {
        
        // -1 comes back only for a type other than PICTURE or OLE; a bad index throws, as in
        // getAltPath.
        int id = -1;
        if (type == MediaType.PICTURE) {
            id = pictures.get(index).id;
        } else if (type == MediaType.OLE) {
            id = oles.get(index).id;
        }
        return id;
    }
    
    @Override
    public final void dispose() {
        for (int i = 0, c = pictures.size(); i < c; i++) {
            MediaEntry mediaItem = pictures.get(i);
            if (mediaItem != null) {
                mediaItem.dispose();
            }
        }
        
        for (int i = 0, c = oles.size(); i < c; i++) {
            MediaEntry mediaItem = oles.get(i);
            if (mediaItem != null) {
                mediaItem.dispose();
            }
        }
        // With the lists nulled, any later call on this instance throws NullPointerException.
        pictures = null;
        oles = null;
        directory = null;
        sInstance = null;

        ImageCache.dispose();
    }
    
    public final int size() {
        return pictures.size() + oles.size();
    }

}
