package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

/**
 * Loads the editors' code that ships as dex jars among the assets. A jar is copied once into
 * the application's "dex" folder; a jar that the assets do not hold gives a loader over no jar
 * and no dex file, and the code is taken from the loader's parent, the application itself.
 */
public final class DexLoader {

    private static final String TAG = DexLoader.class.getSimpleName();

    private DexLoader() {
    }

    private static File dexFolder(Context context) {
        return context.getDir("dex", Context.MODE_PRIVATE);
    }

    private static File optimizedFolder(Context context) {
        return context.getDir("dex_opt", Context.MODE_PRIVATE);
    }

    /** Copies the jar out of the assets unless a copy of the same size is there; false when the assets lack it. */
    public static boolean prepareDex(Context context, String name) {
        File target = new File(dexFolder(context), name);
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            if (target.isFile() && target.length() == in.available()) {
                return true;
            }
            return FileUtils.writeStreamToFile(target.getPath(), in, false);
        } catch (IOException e) {
            return false;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /** A class loader over the prepared jar, or over no jar when it is not there. */
    public static DexClassLoader createClassLoader(Context context, String name, ClassLoader parent) {
        if (!prepareDex(context, name)) {
            return new DexClassLoader("", null, null, parent);
        }
        File jar = new File(dexFolder(context), name);
        return new DexClassLoader(jar.getPath(), optimizedFolder(context).getPath(), null, parent);
    }

    /** The opened dex file of the prepared jar, or null when it is not there or can't be opened. */
    public static Object getDexObject(Context context, String name) {
        if (!prepareDex(context, name)) {
            return null;
        }
        File jar = new File(dexFolder(context), name);
        File optimized = new File(optimizedFolder(context), name.replace(".jar", ".dex"));
        try {
            return DexFile.loadDex(jar.getPath(), optimized.getPath(), 0);
        } catch (IOException e) {
            Log.e(TAG, "could not open " + jar, e);
            return null;
        }
    }

    /** Defines every class of the dex file in the application's class loader ahead of use. */
    public static void load(DexFile dexFile) {
        ClassLoader loader = DexLoader.class.getClassLoader();
        Enumeration<String> names = dexFile.entries();
        while (names.hasMoreElements()) {
            dexFile.loadClass(names.nextElement(), loader);
        }
    }

    /**
     * Puts the plugin loader between the application's class loader and its parent, so classes
     * of the plugin resolve from the application. False when the loader is null or can't be put.
     */
    public static boolean load(Context context, ClassLoader pluginLoader) {
        if (pluginLoader == null) {
            return false;
        }
        ClassLoader appLoader = context.getClassLoader();
        try {
            Field parentField = ClassLoader.class.getDeclaredField("parent");
            parentField.setAccessible(true);
            if (pluginLoader.getParent() != appLoader.getParent()) {
                parentField.set(pluginLoader, appLoader.getParent());
            }
            parentField.set(appLoader, pluginLoader);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "could not install the plugin loader", e);
            return false;
        }
    }
}
