/*
 * Carries out user actions on online templates. A click records a page view per app type, then
 * opens the file if it is already downloaded or downloads it through a DocumentDownloadDialog,
 * offering a retry dialog when that fails. Thumbnail downloads run as TemplateDownloadTasks, which
 * set pendingPath on success and refresh the owning adapter. Each download first passes a network
 * check that shows a toast when it refuses. A progress-bar event is dispatched on at a click and
 * off whenever a flow ends without opening.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import android.widget.Toast;

public final class TemplateActions {
    private static final String TAG = null;
    private Context mContext;
    private OnlineTemplateAdapter templateAdapter;

    public TemplateActions(OnlineTemplateAdapter onlineTemplateAdapter, Context context) {
        this.templateAdapter = onlineTemplateAdapter;
        this.mContext = context;
    }

    /**
     * Refuses with the network-error toast when there is no network. With the online-template
     * setting flag at 0 it allows only Wi‑Fi, and otherwise refuses with the settings toast.
     */
    private boolean hasNetworkAccess() {
        if (!NetworkHttpUtil.isNetworkAvailable(this.mContext)) {
            String unused = TAG;
            this.mContext.getResources().getString(R.string.documentmanager_template_error_net);
            ToastUtil.show(R.string.documentmanager_template_error_net, Toast.LENGTH_SHORT);
            return false;
        } else if (OfficeApp.getInstance().getAppStateStore().getOnlineTemplateSettingFlag() != 0 || NetworkHttpUtil.isWifiConnected(this.mContext)) {
            return true;
        } else {
            String unused2 = TAG;
            this.mContext.getResources().getString(R.string.documentmanager_template_error_net_setting);
            ToastUtil.show(R.string.documentmanager_template_error_net_setting, Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * Retry dialog: OK dismisses it and starts the download again; Cancel dismisses it and hides
     * the progress bar.
     */
    private void showDownloadFailedDialog(final TemplateApi.TemplateItem item) {
        final CustomDialog customDialog = new CustomDialog(this.mContext, CustomDialog.IconType.error);
        customDialog.setTitle(R.string.documentmanager_template_title_open);
        // The message embeds the encoded subject of the template that failed.
        customDialog.setMessage3(String.format(this.mContext.getResources().getString(R.string.documentmanager_template_title_failed_info), TemplateApi.encodeSubject(item.subject)));
        customDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                customDialog.dismiss();
                TemplateActions.this.downloadTemplate2(item);
            }
        });
        customDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                customDialog.dismiss();
                EventCenter.getInstance().dispatch(null, EventId.new_online_document_progressBar, false);
            }
        });
        customDialog.show();
    }

    /**
     * Downloads a full template and opens it. Without access it only hides the progress bar;
     * success stores the download path as localPath and opens the file, a failed finish or an
     * error shows the retry dialog, and a cancel hides the progress bar.
     */
    final void downloadTemplate2(final TemplateApi.TemplateItem item) {
        if (!hasNetworkAccess()) {
            EventCenter.getInstance().dispatch(null, EventId.new_online_document_progressBar, false);
        } else {
            new DocumentDownloadDialog(this.mContext, item, new NetworkHttpUtil.DownloadListenerAdapter() {
                @Override
                public final void onError(Exception exc) {
                    TemplateActions.this.showDownloadFailedDialog(item);
                }

                @Override
                public final void onFinished(boolean z) {
                    if (z) {
                        item.localPath = TemplateApi.getDownloadFilePath(item);
                        TemplateActions.this.openTemplate(item);
                    } else {
                        TemplateActions.this.showDownloadFailedDialog(item);
                        String unused = TAG;
                        new StringBuilder("downloadTemplate() failed! ").append(item.subject);
                    }
                }

                @Override
                public final void onCancel() {
                    EventCenter.getInstance().dispatch(null, EventId.new_online_document_progressBar, false);
                }
            }).startDownload();
        }
    }

    /**
     * Opens the template only when the file at localPath exists, passing the path as account, the
     * subject as name and the type "TEMPLATE_TYPE_ONLINE".
     */
    private void openTemplate(TemplateApi.TemplateItem templateItem) {
        if (new File(templateItem.localPath).exists()) {
            UserInfo userInfo = new UserInfo();
            userInfo.account = templateItem.localPath;
            userInfo.type = "TEMPLATE_TYPE_ONLINE";
            userInfo.name = templateItem.subject;
            DocumentOpener.openTemplate(this.mContext, userInfo);
        }
    }

    /**
     * Each item is checked and downloaded on its own. On success the item's download directory
     * becomes pendingPath and notifyDataSetChanged makes the grids rebind, so the tile loads the
     * file.
     */
    public final void downloadThumbnail(final TemplateApi.TemplateItem item) {
        if (hasNetworkAccess()) {
            new TemplateDownloadTask(TemplateDownloadTask.DownloadKind.thumb, new NetworkHttpUtil.DownloadListenerAdapter() {
                @Override
                public final void onFinished(boolean z) {
                    if (z) {
                        String thumbPath = TemplateApi.getDownloadFileDirById(item);
                        item.pendingPath = thumbPath;
                        TemplateActions.this.templateAdapter.notifyDataSetChanged();
                        String unused = TAG;
                        new StringBuilder("downloadTemplateThumb():").append(thumbPath);
                    }
                }
            }).execute(new TemplateApi.TemplateItem[]{item});
        }
    }

    /**
     * Turns the progress bar on first; the download or open path that follows is expected to end
     * the flow.
     */
    public final void onTemplateClick(TemplateApi.TemplateItem templateItem) {
        EventCenter.getInstance().dispatch(null, EventId.new_online_document_progressBar, true);
        TemplateApi.AppType newType = templateItem.getAppType();
        if (newType.equals(TemplateApi.AppType.wps)) {
            OfficeApp.getInstance().trackPageViewNamed("public_onlinetemplate_w");
        } else if (newType.equals(TemplateApi.AppType.et)) {
            OfficeApp.getInstance().trackPageViewNamed("public_onlinetemplate_s");
        } else if (newType.equals(TemplateApi.AppType.wpp)) {
            OfficeApp.getInstance().trackPageViewNamed("public_onlinetemplate_p");
        }
        // An already downloaded template is opened directly, without any network check.
        if (TemplateApi.isDownloaded(templateItem)) {
            templateItem.localPath = TemplateApi.getDownloadFilePath(templateItem);
            openTemplate(templateItem);
            return;
        }
        downloadTemplate2(templateItem);
    }
}
