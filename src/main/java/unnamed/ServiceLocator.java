package unnamed;

/**
 * Declares an abstract registry that hands out class loaders and objects for several layers of the
 * app, plus hooks to initialise them. A single shared instance lives in a protected static field
 * that a subclass or same-package code assigns.
 */
public abstract class ServiceLocator {
    protected static ServiceLocator instance;

    public abstract ClassLoader getCacheLoader();

    public abstract ClassLoader getCoreLoader();

    public abstract Object getCoreObject();

    public abstract ClassLoader getFallbackLoader();

    public abstract ClassLoader getHostLoader();

    public abstract Object getHostObject();

    public abstract ClassLoader getPluginLoader();

    public abstract Object getPluginObject();

    public abstract ClassLoader getResourceLoader();

    public abstract ClassLoader getServiceLoader();

    public abstract ClassLoader getSystemLoader();

    public abstract ClassLoader getToolLoader();

    public abstract ClassLoader getUiLoader();

    public abstract Object getUiObject();

    /**
     * Returns null until instance has been assigned.
     */
    public static ServiceLocator getInstance() {
        ServiceLocator serviceLocator = instance;
        return instance;
    }

    public abstract void initAll();

    public abstract void initCore();

    public abstract void initServices();

    public abstract void initUi();
}
