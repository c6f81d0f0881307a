package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class CloudUtils {
    public static void refreshFontCache() {
        FontManager2.reinitialize(AppEnvironment.getPathPair(), AppEnvironment.getLogDir());
    }

    public static boolean canUseCloud() {
        return !FeatureChecker.isJapanVersion() && !FeatureChecker.isNoNet();
    }

    /**
     * Creates the storage directory if it is absent. Example: ("f","1","ttf") gives fontsDir +
     * "f_1.ttf", with no separator added after fontsDir.
     */
    public static String buildCachePath(String param1, String param2, String param3) {
        File file = new File(OfficeApp.getInstance().fontsDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return OfficeApp.getInstance().fontsDir + param1 + "_" + param2 + "." + param3;
    }
}
