package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import android.widget.Toast;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.util.JSONUtil;

import java.io.File;

/**
 * The actions of a roaming record's menu: open it, show its details, share its file, star or
 * unstar it and delete it. Files, stars and deletions go through the roaming service; results
 * come back on a binder thread and are handed to the main thread. The constructor registers one
 * listener per action and keeps no reference to them.
 */
public final class RoamingMenuCommands {
    Context mContext;

    public RoamingMenuCommands(Context context) {
        this.mContext = context;
        new OpenRecordCommand();
        new CheckSelectedCommand();
        new ShareRecordCommand();
        new DeleteRecordCommand();
        new StarRecordCommand();
    }

    final RoamingServiceClient client() {
        return RoamingManagerProxy.getInstance(this.mContext).roamingClient;
    }

    /** Tells fileReady the local path of the record's file, fetching it first when not on disk. */
    final void withLocalFile(final RoamingRecord record, final RoamingManager.Callback<String> fileReady) {
        if (!TextUtils.isEmpty(record.path) && new File(record.path).exists()) {
            fileReady.onResult(record.path);
            return;
        }
        client().queryItem(record.fileId, new TaskCallbackAdapter() {
            @Override
            public void onDetail(Bundle resultData) {
                // The service answers the path as JSON, as its other results.
                final String path = resultData != null && "key_status_ok".equals(resultData.getString("key_status_code"))
                        ? JSONUtil.instance(resultData.getString("key_result"), String.class) : null;
                UiThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (path == null) {
                            ToastUtil.showRes(R.string.documentmanager_qing_documentroam_filelist_records_fetch_fail, Toast.LENGTH_LONG);
                        } else {
                            fileReady.onResult(path);
                        }
                    }
                }, false);
            }

            @Override
            public void onResult(Bundle resultData) {
                UiThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showRes(R.string.documentmanager_qing_roamingdoc_no_network_operation_fail, Toast.LENGTH_LONG);
                    }
                }, false);
            }
        });
    }

    /** params[0] is the record to open. */
    final class OpenRecordCommand extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] result, Object[] params) {
            withLocalFile((RoamingRecord) params[0], new RoamingManager.Callback<String>() {
                @Override
                public void onResult(String path) {
                    EventCenter.getInstance().dispatch(null, EventId.open_file, path, true);
                }
            });
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_open_record_file;
        }
    }

    /** While choosing a file, a tapped record shows its details instead of opening. */
    final class CheckSelectedCommand extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] result, Object[] params) {
            if (ViewSwitcher.getInstance() != null) {
                ViewSwitcher.getInstance().showView(TabView.ViewId.doucument_infos, params[0]);
            }
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_check_selected_file;
        }
    }

    /** result[0] is a RoamingManager.Callback that gets the local path of params[0]'s file. */
    final class ShareRecordCommand extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] result, Object[] params) {
            @SuppressWarnings("unchecked")
            final RoamingManager.Callback<Object> callback = (RoamingManager.Callback<Object>) result[0];
            withLocalFile((RoamingRecord) params[0], new RoamingManager.Callback<String>() {
                @Override
                public void onResult(String path) {
                    callback.onResult(path);
                }
            });
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_share_record_file;
        }
    }

    /**
     * params[0] is the record and params[1] true when the deletion is the app's own clean-up, which
     * reports no failure. A deleted record leaves the list.
     */
    final class DeleteRecordCommand extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] result, Object[] params) {
            final RoamingRecord record = (RoamingRecord) params[0];
            final boolean quiet = params.length > 1 && Boolean.TRUE.equals(params[1]);
            client().requestByKey(record.recordId, new TaskCallbackAdapter() {
                @Override
                public void onSuccess() {
                    UiThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_list_crud, record, 2);
                        }
                    }, false);
                }

                @Override
                public void onResult(Bundle resultData) {
                    if (!quiet) {
                        UiThread.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showRes(R.string.documentmanager_qing_roamingdoc_no_network_operation_fail, Toast.LENGTH_LONG);
                            }
                        }, false);
                    }
                }
            });
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_delete_record;
        }
    }

    /**
     * params[0] is the record and params[1] its new starred state; result, when given, holds a
     * RoamingManager.Callback that gets the updated record. The updated record takes the old one's
     * place in the list.
     */
    final class StarRecordCommand extends AbstractEventListener {
        @Override
        public final void onEvent(final Object[] result, Object[] params) {
            client().requestWithToggle(((RoamingRecord) params[0]).recordId, (Boolean) params[1], new TaskCallbackAdapter() {
                @Override
                public void onDetail(Bundle resultData) {
                    final RoamingRecord record = resultData != null && "key_status_ok".equals(resultData.getString("key_status_code"))
                            ? JSONUtil.instance(resultData.getString("key_result"), RoamingRecord.class) : null;
                    UiThread.runOnMainThread(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            if (record == null) {
                                ToastUtil.showRes(R.string.documentmanager_qing_roamingdoc_no_network_operation_fail, Toast.LENGTH_LONG);
                                return;
                            }
                            EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_list_crud, record, 3);
                            if (result != null) {
                                ((RoamingManager.Callback<Object>) result[0]).onResult(record);
                            }
                        }
                    }, false);
                }

                @Override
                public void onResult(Bundle resultData) {
                    UiThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showRes(R.string.documentmanager_qing_roamingdoc_no_network_operation_fail, Toast.LENGTH_LONG);
                        }
                    }, false);
                }
            });
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_starred_record;
        }
    }
}
