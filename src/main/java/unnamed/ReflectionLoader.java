/*
 * Creates objects by class name through the class loader that ServiceLocator supplies. It returns
 * null instead of throwing when that loader is absent or when loading or construction fails with
 * one of the caught reflection exceptions.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ReflectionLoader {
    private static final String TAG = null;

    /**
     * With null parameterTypes or no parameters the no-arg constructor is used, otherwise the
     * public constructor that matches parameterTypes. For example, StorageFactoryHolder passes
     * null, so the no-arg constructor is used. The cast to T is unchecked, so a wrong type shows
     * up only where the caller uses the result.
     */
    public static <T> T createInstance(final String className, final Class<?>[] parameterTypes, final Object... parameters) {
        T instance = null;

        ClassLoader classLoader = ServiceLocator.getInstance().getCacheLoader();
        if (classLoader != null) {
            try {
                Class<?> classType = classLoader.loadClass(className);
                if ((parameterTypes == null) || (parameters == null) || (parameters.length == 0)) {
                    instance = (T) classType.newInstance();
                } else {
                    Constructor<?> constructor = classType.getConstructor(parameterTypes);
                    instance = (T) constructor.newInstance(parameters);
                }
            } catch (ClassNotFoundException e) {
                String errMsg = "cant find class: " + className;
                return instance;
            } catch (InstantiationException e) {
                // instance stays null
            } catch (IllegalAccessException e) {
                // instance stays null
            } catch (NoSuchMethodException e) {
                // instance stays null
            } catch (IllegalArgumentException e) {
                // instance stays null
            } catch (InvocationTargetException e) {
                // instance stays null
            }

            String errMsg = "class should not be null. " + className;
        }

        return instance;
    }
}
