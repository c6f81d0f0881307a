/*
 * True when a roaming account is logged in or the UI language is Chinese.
 */
package unnamed;

public final class RoamingUtils {
    public static boolean isRoamingOrChinese() {
        return RoamingManager.isLoggedIn() || ServerConfig.uiLanguage == UILanguage.UILanguage_chinese;
    }
}
