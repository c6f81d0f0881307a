package unnamed;

import java.lang.reflect.Method;

/**
 * Calls methods by name through reflection and creates objects by class name. The method search
 * looks at the class's declared methods first, then its public methods, and then walks up the
 * superclasses. setAccessible allows private targets to be called.
 */
public final class ReflectionUtils {
    public static Object invokeMethod(Object obj, String str, Class<?>[] clsArr, Object[] objArr) {
        try {
            Method findMethod = findMethod(obj.getClass(), str, clsArr);
            findMethod.setAccessible(true);
            return findMethod.invoke(obj, objArr);
        } catch (Exception e) {
            // Every failure is rethrown unchecked. A method found nowhere makes findMethod return
            // null, and the resulting NullPointerException is wrapped the same way.
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(Class<?> cls, String str, Class<?>[] clsArr) throws Exception {
        Method method;
        try {
            method = cls.getDeclaredMethod(str, clsArr);
        } catch (NoSuchMethodException e) {
            try {
                method = cls.getMethod(str, clsArr);
            } catch (NoSuchMethodException e2) {
                // Recursion ends at a class with no superclass, and returns null there.
                method = cls.getSuperclass() == null ? null : findMethod(cls.getSuperclass(), str, clsArr);
            }
        }
        return method;
    }

    public static Object createInstance(String str) {
        if (str != null) {
            try {
                // Needs an accessible no-argument constructor. A missing class or a failed
                // instantiation prints the stack trace and yields null.
                return Class.forName(str).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (InstantiationException e2) {
                e2.printStackTrace();
                return null;
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
