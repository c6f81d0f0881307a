package unnamed;

import java.util.Date;

/**
 * One entry of the local file lists: a file, a folder or a storage root such as the SD card.
 * folderType holds the icon's drawable id; id tells the roots apart.
 */
public class LocalFileData {
    public int id;
    public String name;
    public String path;
    public int folderType;
    public boolean isDirectory;
    public boolean directory;
    public boolean favorite;
    public boolean starred;
    public boolean selected;
    public long size;
    public Date createdDate;
    public Date modifiedDate;

    @Override
    public String toString() {
        return name != null ? name : path;
    }
}
