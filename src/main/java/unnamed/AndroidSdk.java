/*
 * Reads the platform SDK level by reflection and caches it in a static field, so later calls skip
 * the lookup once a value is stored. The value comes from SDK_INT on the nested VERSION class of
 * android.os.Build. If Build cannot be loaded, or one of the caught reflection exceptions occurs,
 * -2 is stored and returned instead.
 */
package unnamed;

import cn.norvavio.base.log.Log;

/**
 * Android SDK 版本号
 */
public final class AndroidSdk {

    private static final String TAG = null;

    /**
     * SDK 版本号的缓存变量
     */
    private static Integer cachedSdkInt;

    /**
     * 获取 SDK_INT 版本号。
     *
     * @return SDK_INT 版本号，获取失败时为 -2
     */
    public static int getSdkInt() {
        // A cached -2 is returned here too, so a failed lookup is not retried on later calls.
        if (null != cachedSdkInt) {
            return cachedSdkInt;
        }
        try {
            Class<?> cls = Class.forName("android.os.Build");
            try {
                Class<?> cls_subs[] = cls.getDeclaredClasses();
                for (Class<?> cls_sub : cls_subs) {
                    if (cls_sub != null) {
                        if (cls_sub.getName().equals("android.os.Build$VERSION")) {
                            // SDK_INT is static, so the object passed to getInt is ignored; the
                            // assignment stores the value before returning it.
                            return cachedSdkInt = cls_sub.getDeclaredField("SDK_INT").getInt(cls_sub);
                        }
                    }
                }
                // 这里不应该会走到：找不到 VERSION 类
                throw new NullPointerException();
            } catch (SecurityException ex) {
                Log.e(TAG, "SecurityException", ex);
            } catch (NoSuchFieldException ex) {
                Log.e(TAG, "NoSuchFieldException", ex);
            } catch (IllegalArgumentException ex) {
                Log.e(TAG, "IllegalArgumentException", ex);
            } catch (IllegalAccessException ex) {
                Log.e(TAG, "IllegalAccessException", ex);
            }
        } catch (ClassNotFoundException ex) {
            // do nothing
        }
        return cachedSdkInt = -2;
    }
}
