/*
 * Maps a category string to a fixed folder category name, and separately decides from user consent
 * and connectivity whether a network-backed feature may run. Both methods read state through the
 * OfficeApp held by the instance.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class FolderCategoryResolver
{
    public OfficeApp officeApp;

    public FolderCategoryResolver(OfficeApp app)
    {
        this.officeApp = app;
    }

    public String getFolderCategory(String category, boolean isDocumentManager)
    {
        // Null, empty, or the app's own package name keeps the default. Otherwise, for example,
        // "x.spreadsheet.y" yields "spreadsheet", but "x.writer.spreadsheet" yields "writer"
        // because "writer" is tested first.
        String defaultCategory = isDocumentManager ? "documentmanager" : "public";
        String folderCategory = defaultCategory;
        if (category != null && category.length() != 0 && !officeApp.getPackageName().equals(category))
        {
            folderCategory = "writer";
            if (!category.contains(folderCategory))
            {
                if (category.contains("spreadsheet"))
                {
                    folderCategory = "spreadsheet";
                }
                else if (category.contains("presentation"))
                {
                    folderCategory = "presentation";
                }
                else
                {
                    folderCategory = category.contains("pdf") ? "pdf" : defaultCategory;
                }
            }
        }
        return folderCategory;
    }

    public boolean isStorageAvailable()
    {
        boolean userAllowed;
        if (FeatureChecker.isJapanVersion())
        {
            userAllowed = FeatureChecker.getInstance().isJpGoogleAnalytics();
        }
        else
        {
            userAllowed = officeApp.getAppStateStore().isAllowCollection();
        }
        if (!userAllowed)
        {
            return false;
        }
        // Consent alone is not enough: the isJapanVersion variant accepts any network, while
        // others require Wi-Fi.
        return FeatureChecker.isJapanVersion() ? NetworkHttpUtil.isNetworkAvailable(officeApp) : NetworkHttpUtil.isWifiConnected(officeApp);
    }
}
