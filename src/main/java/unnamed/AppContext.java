package unnamed;

import cn.norvavio.moffice.OfficeApp;

/** The app-wide screen configuration, made once from the application. */
public final class AppContext {
    private static ActivityConfig config;

    private AppContext() {
    }

    public static synchronized ActivityConfig getConfig() {
        if (config == null) {
            config = new ActivityConfig(OfficeApp.getInstance());
        }
        return config;
    }
}
