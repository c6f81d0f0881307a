/*
 * Hands out class loaders and objects for a fixed set of dex jars through DexLoader. Each loader
 * getter builds its loader on first use with up to three attempts and caches it in its own field;
 * a failed attempt gives null, which the null check does not treat as cached, so the next call
 * retries. The init methods only prepare a jar, and the object getters ask DexLoader directly
 * without touching the cached loaders.
 */
package unnamed;

import android.content.Context;

import dalvik.system.DexClassLoader;

public class DexPluginManager extends ServiceLocator {
    private static final String TAG = DexPluginManager.class.getSimpleName();
    private Context mContext;
    private ClassLoader pivotTableLoader; // dex_pivottable.jar
    private ClassLoader writerLoader; // dex_writer.jar
    private ClassLoader spreadsheetLoader; //dex_spreadsheet.jar
    private ClassLoader presentationLoader;
    private ClassLoader pdfLoader;
    private ClassLoader evernoteLoader;
    private ClassLoader cloudLoader;
    private ClassLoader spenLoader; //dex_spen.jar
    private ClassLoader writerHtmlLoader; //dex_writerHtml.jar
    private ClassLoader cloudServiceLoader; //dex_cloudservice.jar

    private DexPluginManager(Context context) {
        super();
        mContext = context;
    }

    private static ClassLoader loadDexClassLoader(Context context, String filename) {
        DexClassLoader dexClassLoader = null;
        int count = 0;
        // Try at most three times to create the class loader
        while (count < 3 && (dexClassLoader = DexLoader.createClassLoader(context, filename, context.getClassLoader())) == null) {
            count++;
        }
        // The null result is logged and returned; the getters store it, but their null check makes
        // the next call try again.
        if (dexClassLoader == null) {
            ErrorLogger.logError(TAG, "Failed to getDexClassLoader() in more than 3 times.");
        }
        return dexClassLoader;
    }

    public static DexPluginManager getInstance(Context context) {
        // Each call builds a fresh manager and replaces the inherited instance, so loaders cached
        // by an earlier manager are not reused.
        instance = new DexPluginManager(context);
        return (DexPluginManager)instance;
    }

    @Override
    public final void initCore() {
        // Prepares dex_writer.jar; the other three init methods do the same for
        // dex_spreadsheet.jar, dex_presentation.jar and dex_pdf.jar.
        DexLoader.prepareDex(mContext, "dex_writer.jar");
    }

    @Override
    public final void initUi() {
        DexLoader.prepareDex(mContext, "dex_spreadsheet.jar");
    }

    @Override
    public final void initServices() {
        DexLoader.prepareDex(mContext, "dex_presentation.jar");
    }

    @Override
    public final void initAll() {
        DexLoader.prepareDex(mContext, "dex_pdf.jar");
    }

    @Override
    public final ClassLoader getPluginLoader() {
        // Loads dex_writer.jar, the same jar that initCore prepares and getPluginObject reads.
        if (writerLoader != null) {
            return writerLoader;
        }
        writerLoader = loadDexClassLoader(mContext, "dex_writer.jar");
        return writerLoader;
    }

    @Override
    public final ClassLoader getHostLoader() {
        // Loads dex_writerHtml.jar, which no init method prepares.
        if (writerHtmlLoader != null) {
            return writerHtmlLoader;
        }
        writerHtmlLoader = loadDexClassLoader(mContext, "dex_writerHtml.jar");
        return writerHtmlLoader;
    }

    @Override
    public final ClassLoader getCoreLoader() {
        // Loads dex_spreadsheet.jar.
        if (spreadsheetLoader != null) {
            return spreadsheetLoader;
        }
        spreadsheetLoader = loadDexClassLoader(mContext, "dex_spreadsheet.jar");
        return spreadsheetLoader;
    }

    @Override
    public final ClassLoader getUiLoader() {
        // Loads dex_pivottable.jar, which no init method prepares.
        if (pivotTableLoader != null) {
            return pivotTableLoader;
        }
        pivotTableLoader = loadDexClassLoader(mContext, "dex_pivottable.jar");
        return pivotTableLoader;
    }

    @Override
    public final ClassLoader getServiceLoader() {
        // Loads dex_presentation.jar.
        if (presentationLoader != null) {
            return presentationLoader;
        }
        presentationLoader = loadDexClassLoader(mContext, "dex_presentation.jar");
        return presentationLoader;
    }

    @Override
    public final ClassLoader getResourceLoader() {
        // Loads dex_pdf.jar.
        if (pdfLoader != null) {
            return pdfLoader;
        }
        pdfLoader = loadDexClassLoader(mContext, "dex_pdf.jar");
        return pdfLoader;
    }

    @Override
    public final ClassLoader getToolLoader() {
        // Loads dex_evernote.jar.
        if (evernoteLoader != null) {
            return evernoteLoader;
        }
        evernoteLoader = loadDexClassLoader(mContext, "dex_evernote.jar");
        return evernoteLoader;
    }

    @Override
    public final ClassLoader getCacheLoader() {
        // Loads dex_cloud.jar.
        if (cloudLoader != null) {
            return cloudLoader;
        }
        cloudLoader = loadDexClassLoader(mContext, "dex_cloud.jar");
        return cloudLoader;
    }

    @Override
    public final ClassLoader getSystemLoader() {
        // Loads dex_spen.jar.
        if (spenLoader != null) {
            return spenLoader;
        }
        spenLoader = loadDexClassLoader(mContext, "dex_spen.jar");
        return spenLoader;
    }

    @Override
    public final ClassLoader getFallbackLoader() {
        // Loads dex_cloudservice.jar.
        if (cloudServiceLoader != null) {
            return cloudServiceLoader;
        }
        cloudServiceLoader = loadDexClassLoader(mContext, "dex_cloudservice.jar");
        return cloudServiceLoader;
    }

    @Override
    public final Object getPluginObject() {
        mContext.getClassLoader();
        // Fetched from DexLoader by jar name, independent of the cached loaders: dex_writer.jar
        // here, then spreadsheet, presentation and pdf in the next three methods.
        return DexLoader.getDexObject(mContext, "dex_writer.jar");
    }

    @Override
    public final Object getHostObject() {
        mContext.getClassLoader();
        return DexLoader.getDexObject(mContext, "dex_spreadsheet.jar");
    }

    @Override
    public final Object getCoreObject() {
        mContext.getClassLoader();
        return DexLoader.getDexObject(mContext, "dex_presentation.jar");
    }

    @Override
    public final Object getUiObject() {
        mContext.getClassLoader();
        return DexLoader.getDexObject(mContext, "dex_pdf.jar");
    }
}
