package unnamed;

import android.content.Context;

import cn.norvavio.moffice_eng.R;

/**
 * Settings of the LiveSpace (Kuaipan) storage: the document server and how the client names itself
 * to it, the names of its root folders, and the OAuth application (appKey, appSecret, redirectUrl).
 */
public final class LiveSpaceConfig {
    public String docServerAddress;
    public String appVersion;
    public String userAgent;
    public String productId;
    public String dsAgentGetHtmlPackage;
    public String deviceIdPrefix;
    public String clientName;
    public String liveSpaceRootName;
    public String myDocumentsRootName;
    public String shareInName;
    public String shareOutName;
    public String homeUploads;
    public int serviceVersion;
    public boolean syncOnLoad;
    public boolean autoSync;

    public String appKey;
    public String appSecret;
    public String redirectUrl;

    /** Reads every value from the application's string resources. */
    public final void init(Context context) {
        docServerAddress = context.getString(R.string.docServerAddress);
        appVersion = context.getString(R.string.appVersionNumber);
        userAgent = context.getString(R.string.UserAgent);
        productId = context.getString(R.string.ProductID);
        dsAgentGetHtmlPackage = context.getString(R.string.DSAgentGetHtmlPackage);
        deviceIdPrefix = context.getString(R.string.DeviceIdPrefix);
        clientName = context.getString(R.string.ClientName);
        liveSpaceRootName = context.getString(R.string.liveSpaceRootName);
        myDocumentsRootName = context.getString(R.string.myDocumentsRootName);
        shareInName = context.getString(R.string.sharein_Name);
        shareOutName = context.getString(R.string.shareout_Name);
        homeUploads = context.getString(R.string.HOME_Uploads);
        serviceVersion = Integer.parseInt(context.getString(R.string.DefaultServiceVersion));
        appKey = optionalString(context, "livespace_app_key");
        appSecret = optionalString(context, "livespace_app_secret");
        redirectUrl = optionalString(context, "livespace_redirect_url");
    }

    /** A string resource looked up by name; "" while the application has none of that name. */
    private static String optionalString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
