package unnamed;

import android.content.Context;

/**
 * The actions of the office assistant page's rows that open something elsewhere.
 */
public final class ActionHelper {
    private final Context mContext;
    private final ExternalLinkOpener links;

    public ActionHelper(Context context) {
        this.mContext = context;
        this.links = new ExternalLinkOpener(context);
    }

    /**
     * Where the assistant list has no roaming row of its own, as for the Chinese UI, the roaming
     * banner stands in for it whether or not the user is signed in (see RoamingUtils).
     */
    public static boolean isFeatureHidden() {
        return ServerConfig.uiLanguage == UILanguage.UILanguage_chinese;
    }

    /** Shows the cloud settings, where the history service is turned on, or the login first. */
    public final void openHistoryService() {
        if (ViewSwitcher.getInstance() == null) {
            return;
        }
        HistoryManager.getInstance(mContext);
        ViewSwitcher.getInstance().showView(HistoryManager.getAccountManager().isLoggedIn()
                ? TabView.ViewId.cloud_setting : TabView.ViewId.cloud_login);
    }

    public final void openLike() {
        links.openFacebook();
    }

    public static void openSharedPlay() {
        if (SharePlayManager.instance != null) {
            SharePlayManager.instance.joinSharePlay();
        }
    }
}
