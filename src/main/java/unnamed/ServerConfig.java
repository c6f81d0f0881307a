/*
 * Fills process-wide static settings: server addresses read by key from AppEnvironment's string
 * loader, the UI language and its locale tag, the app code and the update interval. Constructing
 * an instance records appVersion and runs loadConfig; refreshUiLanguage re-reads the language and
 * runs it again. The update-check address starts from an internal or public base. It is then
 * suffixed or replaced according to TV, international and Japan checks and the update channel from
 * AppEnvironment.getLoaderT().
 */
package unnamed;

import android.content.Context;

import java.util.Date;

public final class ServerConfig
{
    public static String payServerUrl;
    public static String payServerUrlNos;
    public static String templateRequestServerUrl;
    public static String templateCdnUrl;
    public static String checkUpdateServerUrl;
    public static int updateInterval;
    public static String feedbackServerUrl;
    public static String appVersion;
    public static String locale;
    public static String appCode;
    /**
     * In this deprecated Date constructor the year counts from 1900 and the month from zero, in
     * the default time zone.
     */
    @SuppressWarnings("deprecation")
    public static final Date expiryDate = new Date(111, 11, 31, 23, 59, 59);
    
    public static final String[] mountPrefixes = { "/mnt/", "/emmc/" };
    public static UILanguage uiLanguage = UILanguage.UILanguage_english;

    /**
     * Runs when the class is first used, so the language setting is read at that moment.
     */
    static
    {
        uiLanguage = LanguageUtil.getUiLanguage();
    }
    
    public static enum AppId
    {
        appID_writer,
        appID_spreadsheet,
        appID_presentation,
        appID_pdf,
        appID_documentmanager;
    };
    
    public static enum AppType
    {
        DOCUMENTMANAGER,
        WRITER,
        PDF,
        SPREADSHEET,
        PRESENTATION;
    }

    private Context mContext; 
    /**
     * Every instance writes the same static fields, so the most recent construction or refresh
     * sets what all readers see.
     */
    public ServerConfig(Context context, String appVersion)
    {
        ServerConfig.appVersion = appVersion;
        mContext = context;
        loadConfig();
    }

    private void loadConfig()
    {
        StringResourceResolver resolver = AppEnvironment.getLoaderW();

        payServerUrl = resolver.getString("pay_server_url");
        payServerUrlNos = resolver.getString("pay_server_url_nos");
        // These defaults are set again on every load, so a reload does not keep the Japan values
        // assigned further down.
        updateInterval = 30;
        appCode = "000009";
        if (FeatureChecker.isJapanVersion())
        {
            templateRequestServerUrl = resolver.getString("online_template_request_server_url_jp");
            templateCdnUrl = resolver.getString("online_template_request_cdn_url_jp");
        }
        else
        {
            templateRequestServerUrl = resolver.getString("online_template_request_server_url");
            templateCdnUrl = resolver.getString("online_template_request_cdn_url");
        }
        
        feedbackServerUrl = resolver.getString("feedback_server_url");
        // Read after uiLanguage is set; it is null only if uiLanguage holds UILanguage_unknown.
        locale = LanguageUtil.languageTags.get(uiLanguage);

        if (FeatureChecker.isInternalUpdate())
        {
            checkUpdateServerUrl = resolver.getString("checkupdate_server_url_internal");
        }
        else
        {
            checkUpdateServerUrl = resolver.getString("checkupdate_server_url");
        }

        // Suffixes stack: a TV build that is also international gets the TV suffix, then an i18n
        // one.
        if (FeatureChecker.isTv()) {
            checkUpdateServerUrl = UrlUtil.appendParam(checkUpdateServerUrl, "i18ntv");
        }

        if (FeatureChecker.isI18n()) {
            if (FeatureChecker.isPad()) {
                checkUpdateServerUrl = UrlUtil.appendParam(checkUpdateServerUrl, "i18npad");
            } else {
                checkUpdateServerUrl = UrlUtil.appendParam(checkUpdateServerUrl, "i18n");
            }

        } else {
            String updatech = AppEnvironment.getLoaderT().getPath();
            if (FeatureChecker.isJapanVersion())
            {
                if (!FeatureChecker.isInternalUpdate())
                {
                    // The public Japan address replaces the built one outright, dropping any
                    // suffix added above.
                    checkUpdateServerUrl = "http://update-a.example/check1041";
                }
                else
                {
                    checkUpdateServerUrl = UrlUtil.appendParam(checkUpdateServerUrl, "1041");
                }
                
                appCode = "000004";
                // This match is exact and case-sensitive, while the other branch lower-cases the
                // channel first.
                if (("c1.0t".equals(updatech) || "c1.1t".equals(updatech)))
                {
                	updateInterval = 7;
                }
            }
            else
            {
            	Context context = this.mContext;
            	String serverUrl = checkUpdateServerUrl;
            	// Example: "Pro2" becomes "pro2" and is appended itself. "retail_CN" contains "cn"
            	// and appends "2052" unless the package name ends in "_eng". A null or empty
            	// channel appends "10332052".
            	if (updatech == null || updatech.length() <= 0) {
            		serverUrl = UrlUtil.appendParam(serverUrl, "10332052");
            	} else {
            		updatech = updatech.toLowerCase();
            		// The prefix tests come first, so "pro_cn" appends itself instead of taking
            		// the cn branch. "cn" is also tested before "en".
            		if (updatech.startsWith("ent") || updatech.startsWith("pro")) {
            			serverUrl = UrlUtil.appendParam(serverUrl, updatech);
            		} else if (updatech.contains("cn")) {
            			String pkg = context.getPackageName();
            			if (!pkg.endsWith("_eng")) {
            				serverUrl = UrlUtil.appendParam(serverUrl, "2052");
            			} else {
            				serverUrl = UrlUtil.appendParam(serverUrl, "10332052");
            			}
            		} else if (updatech.contains("en")) {
            			if (FeatureChecker.isInternalUpdate()) {
            				serverUrl = UrlUtil.appendParam(serverUrl, "1033");
            			} else {
            				// Public builds on an en channel get a fixed address in place of the
            				// suffixed one.
            				serverUrl = "http://update-b.example/check1033";
            			}
            		} else {
                        serverUrl = UrlUtil.appendParam(serverUrl, "10332052");            			
            		}
            	}

            	ServerConfig.checkUpdateServerUrl = serverUrl;
            }
        }
    }
    
    public final void refreshUiLanguage()
    {
        uiLanguage = LanguageUtil.getUiLanguage();
        // Must follow the language update, since loadConfig derives locale from uiLanguage.
        loadConfig();
    }

}
