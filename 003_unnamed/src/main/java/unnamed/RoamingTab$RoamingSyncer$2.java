package unnamed;

import android.content.Context;

import cn.norvavio.moffice_eng.R;

/**
 * busy is cleared before the fetch starts, so another sync can begin while this one runs.
 */
final class RoamingTab$RoamingSyncer$2 implements Runnable {
    final RoamingTab.RoamingSyncer syncer;

    RoamingTab$RoamingSyncer$2(RoamingTab.RoamingSyncer syncer) {
        this.syncer = syncer;
    }

    public final void run() {
        syncer.busy = false;
        RoamingTab.setLoading(this.syncer.tab, true);
        this.syncer.tab.cloudService.fetchBoolean(true, new SimpleTaskListener<Boolean>() {
            public final void onSuccess() {
                // Stops loading, then on the main thread enables the roaming tab again, the
                // reverse of logout.
                RoamingTab.setLoading(syncer.tab, false);
                UiThread.runOnMainThread(new Runnable() {
                    public final void run() {
                        EventCenter.getInstance().dispatch(null, EventId.documentManager_clearGalleryItems);
                        EventCenter.getInstance().dispatch(null, EventId.documentManager_file_roaming_tab_enable, true);
                        EventCenter.getInstance().dispatch(null, EventId.cloudstorage_refreshCloudStorageListData);
                    }
                },false);
            }

            public final void onError(int errCode) {
                // Loading is cleared on failure too, so the spinner never stays up.
                RoamingTab.setLoading(syncer.tab, false);
                Context context = syncer.tab.mContext;
                ToastUtil.showRes(R.string.documentmanager_qing_roamingdoc_no_network_operation_fail, 1);
            }
        });
    }
}
