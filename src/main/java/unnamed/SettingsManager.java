/*
 * Keeps the app's general and application preference values in memory and writes them to
 * SharedPreferences on request. Getters and setters only read or change fields of generalPrefs and
 * appPrefs, and nothing reaches storage until saveSettings. saveSettings copies every field into
 * each object's own SharedPreferences and commits both. No method here reads values back from
 * SharedPreferences, and saveSettings needs both preferences objects to be assigned first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

public final class SettingsManager
{
    public Context mContext; // 上下文
    public GeneralPrefs generalPrefs; // 通用偏好
    public AppPrefs appPrefs; // 应用偏好

    public SettingsManager(Context context)
    {
        mContext = context;
        // A fresh GeneralPrefs starts with sortFlag 0, fileTypeFilter 3, the other flags at 0 or
        // false, and preferences null. preferences must be assigned before saveSettings calls edit
        // on it.
        generalPrefs = new GeneralPrefs(); // 是否强制离线、搜索标记、排序标记、在线模版设置标记
        appPrefs = new AppPrefs(); // 应用偏好设置
    }

    // 设置更新时间
    public final void setUpdateTime(long l)
    {
        // Changes only the in-memory value; the next saveSettings stores it as "updateTime".
        appPrefs.updateTime = l;
    }

    // 设置 LIVE 的发布时间
    public final void setPostLiveTime(long l)
    {
        appPrefs.postLiveTime = l;
    }

    // 保存设置
    public final void saveSettings()
    {
        GeneralPrefs generalPrefs = this.generalPrefs;
        // Field names and key names differ in places, for example forceOffline is written as
        // "isForceOffline", so reading code must use the key strings used here.
        SharedPreferences.Editor editor = generalPrefs.preferences.edit();
        editor.putBoolean("isForceOffline", generalPrefs.forceOffline);
        editor.putInt("searchFlag", generalPrefs.searchFlag);
        editor.putInt("sortFlag", generalPrefs.sortFlag);
        editor.putInt("fileTypeFilter", generalPrefs.fileTypeFilter);
        editor.putInt("onlineTemplateSettingFlag", generalPrefs.onlineTemplateSettingFlag);
        // commit writes synchronously on the calling thread, so the general values are stored
        // before the app values are edited.
        editor.commit();
        AppPrefs appPrefs = this.appPrefs;
        // App values go to appPrefs' own preferences object, which is separate from the general
        // one above.
        SharedPreferences.Editor appEditor = appPrefs.preferences.edit();
        appEditor.putString("umengChannel", appPrefs.umengChannel);
        appEditor.putString("weiboName", appPrefs.weiboName);
        appEditor.putBoolean("initHelpFile", appPrefs.initHelpFile);
        appEditor.putBoolean("isKitKatMigratedHistoryFiles", appPrefs.isKitKatMigratedHistoryFiles);
        appEditor.putBoolean("checkDeleteHelpFile", appPrefs.checkDeleteHelpFile);
        appEditor.putBoolean("showStartOnce", appPrefs.showStartOnce);
        appEditor.putBoolean("canHasStartPage", appPrefs.canHasStartPage);
        appEditor.putLong("updateTime", appPrefs.updateTime);
        appEditor.putLong("checkBannerTime", appPrefs.checkBannerTime);
        appEditor.putLong("checkOfficeToolTime", appPrefs.checkOfficeToolTime);
        appEditor.putLong("postLiveTime", appPrefs.postLiveTime);
        appEditor.putLong("lastOemTipsTime", appPrefs.lastOemTipsTime);
        appEditor.putLong("registerCheckTime", appPrefs.registerCheckTime);
        appEditor.putLong("infoFetchTime", appPrefs.infoFetchTime);
        appEditor.putLong("showNetWarningUpdateTime", appPrefs.showNetWarningUpdateTime);
        appEditor.putLong("startAPPFirstTime", appPrefs.startAPPFirstTime);
        // Key "isAllowCollection" holds allowCollection and "isAllowCollection_activation" holds
        // allowCollectionActivation; the getters below read these fields, not storage.
        appEditor.putBoolean("isAllowCollection", appPrefs.allowCollection);
        appEditor.putBoolean("isAllowCollection_activation", appPrefs.allowCollectionActivation);
        appEditor.putInt("activation_reportInstall_count", appPrefs.activationReportInstallCount);
        appEditor.putInt("launch_count", appPrefs.launchCount);
        appEditor.putBoolean("historyRecordShouldShowLimitRecordCountDialog", appPrefs.historyRecordShouldShowLimitRecordCountDialog);
        appEditor.putBoolean("historyRecordShowLimitRecordCountDialog", appPrefs.historyRecordShowLimitRecordCountDialog);
        appEditor.putBoolean("historyRecordShowLimitStarCountDialog", appPrefs.historyRecordShowLimitStarCountDialog);
        // lastCheckTime is kept under "jpGooglePlayUserEvaluation" and pendingFlag under
        // "showJPGooglePlayUserEvaluation"; changing these key strings would lose values saved
        // earlier.
        appEditor.putLong("jpGooglePlayUserEvaluation", appPrefs.lastCheckTime);
        appEditor.putBoolean("showJPGooglePlayUserEvaluation", appPrefs.pendingFlag);
        appEditor.commit();
    }

    // 判断是否只显示一次启动界面
    public final boolean isShowStartOnce()
    {
        // Returns the in-memory flag, which reflects calls to setShowStartOnce even before they
        // are saved.
        return appPrefs.showStartOnce;
    }

    // 判断收集
    public final boolean isAllowCollection()
    {
        return appPrefs.allowCollection;
    }

    public final boolean isAllowCollectionActivation()
    {
        return appPrefs.allowCollectionActivation;
    }

    // 历史记录是否应该显示限制记录统计对话框
    public final boolean isHistoryRecordShouldShowLimitRecordCountDialog()
    {
        return appPrefs.historyRecordShouldShowLimitRecordCountDialog;
    }

    // 历史记录是否显示限制星标统计对话框
    public final boolean isHistoryRecordShowLimitStarCountDialog()
    {
        return appPrefs.historyRecordShowLimitStarCountDialog;
    }

    // 历史记录是否显示限制记录统计对话框
    public final boolean isHistoryRecordShowLimitRecordCountDialog()
    {
        return appPrefs.historyRecordShowLimitRecordCountDialog;
    }

    // 获取通用标志的排序标记
    public final int getSortFlag()
    {
        // Returns the value last set in memory, which is 0 unless set otherwise.
        return generalPrefs.sortFlag;
    }

    // 获取通用标志的搜索标记
    public final int getSearchFlag()
    {
        return generalPrefs.searchFlag;
    }

    // 获取在线模版设置的标记
    public final int getOnlineTemplateSettingFlag()
    {
        return generalPrefs.onlineTemplateSettingFlag;
    }

    // 设置是否只显示一次启动界面
    public final void setShowStartOnce(boolean bShowStartOnce)
    {
        appPrefs.showStartOnce = bShowStartOnce;
    }

    // 把 历史记录应该显示限制记录统计对话框 设为 true 或 false
    public final void setHistoryRecordShouldShowLimitRecordCountDialog(boolean b)
    {
        appPrefs.historyRecordShouldShowLimitRecordCountDialog = b;
    }

    // 把历史的限制星标计数对话框 标记 为true
    public final void markHistoryRecordShowLimitStarCountDialog(boolean flag)
    {
        appPrefs.historyRecordShowLimitStarCountDialog = true;
    }

    // 把历史的限制记录计数对话框 标记 为true
    public final void markHistoryRecordShowLimitRecordCountDialog(boolean flag)
    {
        appPrefs.historyRecordShowLimitRecordCountDialog = true;
    }

    // 设置搜索标记
    public final void setSearchFlag(int i)
    {
        // Any int is accepted, and only saveSettings persists it.
        generalPrefs.searchFlag = i;
    }

    // 设置在线模板设置标记
    public final void setOnlineTemplateSettingFlag(int onlineTemplateSettingFlag)
    {
        generalPrefs.onlineTemplateSettingFlag = onlineTemplateSettingFlag;
    }

    // 获取文件类型过滤
    public final int getFileTypeFilter()
    {
        // Defaults to 3 from GeneralPrefs.
        return generalPrefs.fileTypeFilter;
    }

    // 设置文件类型过滤
    public final void setFileTypeFilter(int fileTypeFilter)
    {
        // There is no range check: values outside those listed on GeneralPrefs.fileTypeFilter are
        // stored as given.
        generalPrefs.fileTypeFilter = fileTypeFilter;
    }

    // 设置排序标记
    public final void setSortFlag(int sortFlag)
    {
        generalPrefs.sortFlag = sortFlag;
        // The flag is stored before tracking, and a page view is logged on every call, even when
        // the value is unchanged: 1 logs the sort-by-modification-time event, 0 the sort-by-name
        // event, and any other value logs nothing.
        if (sortFlag == 1)
            OfficeApp.getInstance().trackPageViewNamed("public_sort_by_modifytime");
        else
        if (sortFlag == 0)
            OfficeApp.getInstance().trackPageViewNamed("public_sort_by_name");
    }
}
