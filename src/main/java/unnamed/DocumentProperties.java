package unnamed;

/**
 * The Boolean flags are tri-state, with null meaning not set. The is* getters treat null as false.
 */
public final class DocumentProperties
{
    public Boolean savable;
    public Boolean encrypted;
    public Boolean shared;
    public Boolean readable;
    public float initialZoom;
    public float zoom;
    public int pageCount;
    public int currentPage;
    public String password;
    public String author;
    public String title;
    public String filePath;
    public Boolean locked;
    public  Boolean printable;
    public Boolean hidden;
    public Boolean bookmarked;
    public Boolean annotated;
    public OpenMode openMode;
    /**
     * openModeName is stored separately from openMode. Only reset sets both, to Normal.
     */
    public String openModeName;
    /** The package of the app that asked to open the document; null when the user opened it here. */
    public String callerPackageName;
    
    public boolean isReadMode()
    {
        return openMode == OpenMode.ReadMode;
    }
    
    public boolean isSaveOnly()
    {
        return openMode == OpenMode.SaveOnly;
    }
    
    public boolean isEncrypted()
    {
        return encrypted != null && encrypted;
    }
    
    public boolean isSavable()
    {
        return savable != null && savable;
    }

    /** Saving is off only where the opener said so; not set leaves it on. */
    public boolean isSaveDisabled()
    {
        return savable != null && !savable;
    }
    
    public boolean isShared()
    {
        return shared != null && shared;
    }
    
    public boolean isReadable()
    {
        return readable != null && readable;
    }
    
    public boolean isReadOnly()
    {
        return openMode == OpenMode.ReadOnly;
    }

    /** Whether the app that handed the document in limits it to reading or to saving only. */
    public boolean isRestricted()
    {
        return openMode == OpenMode.ReadOnly || openMode == OpenMode.SaveOnly;
    }
    
    /**
     * The constructor relies on reset, so a new instance and a reset one start in the same state.
     */
    public DocumentProperties()
    {
        reset();
    }
    
    /**
     * Every field is cleared, including password and filePath, so an instance can be reused for
     * another document without leaking earlier values.
     */
    public void reset()
    {
        openMode = OpenMode.Normal;
        openModeName = "Normal";
        initialZoom = 0.0F;
        zoom = 0.0F;
        pageCount = 0;
        currentPage = 0;
        password = null;
        author = null;
        title = null;
        filePath = null;
        encrypted = null;
        locked = null;
        printable = null;
        hidden = null;
        savable = null;
        bookmarked = null;
        shared = null;
        annotated = null;
        readable = null;
        callerPackageName = null;
    }
}
