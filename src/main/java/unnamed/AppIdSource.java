/*
 * Declares activate and deactivate callbacks plus a getter for the implementer's application id.
 */
package unnamed;

public abstract interface AppIdSource {
    public abstract void onActivate();

    public abstract void onDeactivate();

    public abstract ServerConfig.AppId getAppId();
}
