/*
 * Holds process-wide platform settings. The static initializer reads the external storage state
 * and path once, when the class loads. The class also keeps a settable singleton and per-instance
 * platform, app name, app id and Android context, which subclasses such as AndroidEnvironment fill
 * in.
 */
package unnamed;

public class PlatformEnvironment {
    public static final boolean externalStorageAvailable;
    public static final String externalStoragePath;
    static {
        // Counts as available only when the state is exactly MEDIA_MOUNTED; a read-only mount
        // gives false.
        externalStorageAvailable = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        externalStoragePath = android.os.Environment.getExternalStorageDirectory().toString();
    }

    /**
     * Null until setInstance is called; no constructor in these classes sets it.
     */
    private static PlatformEnvironment instance;
    public static PlatformEnvironment getInstance()
    {
        return instance;
    }
    public static void setInstance(PlatformEnvironment value)
    {
        instance = value;
    }

    protected Platform platform;
    public final Platform getPlatform()
    {
        return this.platform;
    }
    private String appName;
    public final String getAppName()
    {
        return this.appName;
    }
    private String appId;
    public final String getAppId()
    {
        return this.appId;
    }
    private android.content.Context context;
    public final android.content.Context getContext()
    {
        return this.context;
    }
    public final void setContext(android.content.Context value)
    {
        this.context = value;
    }

    /**
     * Protected, so an environment is created through a subclass, which is expected to set
     * platform.
     */
    protected PlatformEnvironment()
    {
    }
    public final void setAppName(String value)  {
        this.appName = value;
    }
    public final void setAppId(String value)    {
        this.appId = value;
    }
}
