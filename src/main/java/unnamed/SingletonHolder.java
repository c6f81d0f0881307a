/*
 * Provides one shared FontManager instance, created when the class initializes and returned by
 * getInstance.
 */
package unnamed;

public final class SingletonHolder implements FontManager
{
    static SingletonHolder INSTANCE;

    static {
        INSTANCE = new SingletonHolder();
    }

    public static SingletonHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
