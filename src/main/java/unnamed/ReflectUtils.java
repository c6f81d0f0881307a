/*
 * Creates an object from a class name by reflection, and returns null instead of throwing when the
 * class or a matching constructor can't be found or invoked.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class ReflectUtils {
    private static final String TAG = null;

    /**
     * Uses the no-argument constructor when parameterTypes is null or args is null or empty;
     * otherwise it uses the public constructor whose parameter types equal parameterTypes exactly.
     * The cast to T is unchecked, so a wrong type surfaces as a ClassCastException at the caller's
     * assignment, not here. Each caught reflective failure leaves the result null, and exceptions
     * outside these catches propagate.
     */
    public static <T> T createInstance(String className, Class<?>[] parameterTypes, Object... args) {
        T t = null;
        try {
            Class<?> clazz = Class.forName(className);
            if (parameterTypes == null || args == null || args.length == 0) {
                t = (T) clazz.newInstance();
            } else {
                t = (T) clazz.getConstructor(parameterTypes).newInstance(args);
            }
        } catch (ClassNotFoundException e) {
            String str = TAG;
            new StringBuilder("cant find class: ").append(className);
            return t;
        } catch (InstantiationException e2) {
            String str2 = TAG;
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            String str3 = TAG;
            e3.printStackTrace();
        } catch (NoSuchMethodException e4) {
            String str4 = TAG;
            e4.printStackTrace();
        } catch (IllegalArgumentException e5) {
            String str5 = TAG;
            e5.printStackTrace();
        } catch (InvocationTargetException e6) {
            String str6 = TAG;
            e6.printStackTrace();
        }
        if (t == null) {
            String str7 = TAG;
            new StringBuilder("class should not be null. ").append(className);
        }
        return t;
    }
}
