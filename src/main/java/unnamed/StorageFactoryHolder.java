/*
 * Caches the storage factory created by name through ReflectionLoader; a null result is not kept,
 * so the next call tries again.
 */
package unnamed;

public final class StorageFactoryHolder {
    public static StorageManager2 factory = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized StorageManager2 getFactory() {
        if (factory == null) {
            factory = (StorageManager2) ReflectionLoader.createInstance("cn.norvavio.moffice.cloudstorage.internal.StorageFactory", null);
        }

        return factory;
    }
}
