/*
 * Downloads one roaming file, optionally confirming first that it exists, and reports each outcome
 * to a DownloadCallback. download may queue a show message and a 0% progress message on uiHandler.
 * It then either asks queryInfo about fileId or goes straight to startDownload, which calls
 * fetchString and keeps the returned task id for the dialog's cancel button. Every dialog change
 * goes through uiHandler, so the dialog is only touched on the main looper. The cancel click sets
 * the shared cancelled flag, and the check and download listeners read it to drop a found file or
 * a finished download.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.norvavio.moffice_eng.R;

/**
 * Downloads one roaming file behind a progress dialog and reports through DownloadCallback.
 * cancelled is never reset, so each download needs a new instance.
 */
public final class RoamingDownloader {

    /**
     * Set only by the dialog's cancel button. The check listener reads it before starting the
     * download, startDownload reads it on entry, and the download listener reads it before
     * onDownloaded.
     */
    boolean cancelled = false;
    /**
     * Created lazily by whichever handler message arrives first and only touched inside
     * dispatchMessage.
     */
    private DownloadProgressDialog progressDialog = null;
    Handler uiHandler = null;
    DownloadCallback callback;
    Context mContext;
    /**
     * Holds the id that fetchString returns. The taskId > 0 test treats both -1 and 0 as no task.
     */
    long taskId = -1;

    public interface DownloadCallback {

        void onDownloaded(String localPath);

        void onNotFound();

        void onFailed();

        void onCancelled();

        void onStorageFull();
    }

    public RoamingDownloader(Context context, DownloadCallback listener) {
        mContext = context;
        callback = listener;
        // Bound to the context's main looper, so dispatchMessage runs on the main thread whichever
        // thread sent the message.
        uiHandler = new Handler(mContext.getMainLooper()) {

            @Override
            public void dispatchMessage(Message msg) {
                // 1 sets progress to arg1, 2 resets the dialog and 3 shows it. Every case creates
                // the dialog if it is absent, so messages may arrive in any order.
                switch (msg.what) {
                    case 1:
                        if (progressDialog == null) {
                            // The cancel listener sends message 2 back through this same handler,
                            // so the dialog is reset on a later pass of the queue, after the click
                            // has returned.
                            progressDialog = new DownloadProgressDialog(mContext,
                                                    R.string.documentmanager_qing_documentroam_download_dialog_title,
                                                    true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cancelled = true;
                                                    RoamingManagerProxy manager = RoamingManagerProxy.getInstance(mContext);
                                                    // taskId starts at -1 and is set only once
                                                    // fetchString returns, so a cancel before then sets
                                                    // just the flag.
                                                    if(taskId > 0){
                                                        manager.roamingClient.setLimit(taskId);
                                                    }
                                                    uiHandler.sendEmptyMessage(2);
                                                }
                                            });
                        }
                        // arg1 is a percentage from updateProgress, from 0 at start up to 100 when
                        // current equals total.
                        progressDialog.updateProgress(msg.arg1);
                        break;
                    case 2:
                        if (null == progressDialog) {
                            progressDialog = new DownloadProgressDialog(mContext,
                                                    R.string.documentmanager_qing_documentroam_download_dialog_title,
                                                    true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cancelled = true;
                                                    RoamingManagerProxy manager = RoamingManagerProxy.getInstance(mContext);
                                                    if(taskId > 0){
                                                        manager.roamingClient.setLimit(taskId);
                                                    }
                                                    uiHandler.sendEmptyMessage(2);
                                                }
                                            });
                        }
                        // Message 2 is what every finishing path in download and startDownload
                        // sends when show is set, as well as the cancel click.
                        progressDialog.reset();
                        break;
                    case 3:
                        if (null == progressDialog) {
                            progressDialog = new DownloadProgressDialog(mContext,
                                                    R.string.documentmanager_qing_documentroam_download_dialog_title,
                                                    true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cancelled = true;
                                                    RoamingManagerProxy manager = RoamingManagerProxy.getInstance(mContext);
                                                    if(taskId > 0){
                                                        manager.roamingClient.setLimit(taskId);
                                                    }
                                                    uiHandler.sendEmptyMessage(2);
                                                }
                                            });
                        }
                        // Case 3 is last in the switch, so it needs no break. A message with any
                        // other what value does nothing.
                        progressDialog.show();
                }
            }
        };

    }

    public void download(String variant, String fileName, String fileId, boolean show, boolean check) {
        // When show is set, shows the dialog at 0%. When check is set, the file's existence is
        // confirmed before downloading.
        if (show) {
            // Messages to one handler are handled in the order they were sent, so the dialog is
            // shown first and then set to 0.
            uiHandler.sendEmptyMessage(3);
            updateProgress(0);
        }

        if(check) {
            final RoamingManagerProxy manager = RoamingManagerProxy.getInstance(mContext);
            SimpleTaskListener l = new SimpleTaskListener() {
                // Stays false unless onResult delivers true, so a success with no result reports
                // onNotFound.
                boolean result = false;
                @Override
                public void onResult(Object result) {
                    this.result = (Boolean) result;
                }

                @Override
                public void onError(int errCode) {
                    if(show){
                        uiHandler.sendEmptyMessage(2);
                    }
                    // -2 means cancelled, and any other code means failed.
                    if (-2 == errCode) {
                        callback.onCancelled();
                    } else {
                        callback.onFailed();
                    }
                }

                @Override
                public void onSuccess() {
                    // A missing file resets the dialog and reports onNotFound. A cancel during the
                    // check reports nothing. Otherwise the download starts.
                    if (result == false) {
                        if(show) {
                            uiHandler.sendEmptyMessage(2);
                        }
                        callback.onNotFound();
                    } else if (cancelled) {
                        // No reset is sent here, because the cancel click already queued message
                        // 2.
                        return;
                    } else {
                        startDownload(variant, fileName, fileId, show);
                    }
                }
            };

            // ResultWrapper is an inner class of the proxy, so it is built through the manager
            // instance.
            RoamingManagerProxy.ResultWrapper r = manager.new ResultWrapper(l);
            // The check uses only fileId. variant and fileName are first used when startDownload
            // calls fetchString.
            manager.roamingClient.queryInfo(fileId, r);
        } else {
            startDownload(variant, fileName, fileId, show);
        }
    }

    void startDownload(String variant, String fileName, String fileId, final boolean show) {
        // A download cancelled during the check stops here without any callback.
        if (cancelled) {
            return;
        }
        RoamingManagerProxy manager = RoamingManagerProxy.getInstance(mContext);
        // The cancel button reads this id. Until fetchString returns, a cancel can only set the
        // flag.
        taskId = manager.fetchString(variant, fileName, fileId, false, new SimpleTaskListener() {
            @Override
            public void onProgress(long current, long total) {
                if (show) {
                    // Computed in long, for example 512 of 2048 gives 25.
                    updateProgress((int) (100L * current / total));
                }
            }

            @Override
            public void onResult(Object result) {
                String path = (String) result;
                if (show) {
                    uiHandler.sendEmptyMessage(2);
                }
                // A null path reports failure even after a cancel. A cancel suppresses only
                // onDownloaded.
                if (path == null) {
                    callback.onFailed();
                } else if (cancelled) {
                    return;
                } else {
                    callback.onDownloaded(path);
                }
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errCode) {
                if (show) {
                    uiHandler.sendEmptyMessage(2);
                }
                // -2 means cancelled, -14 means storage full, and anything else means failed.
                if (-2 == errCode) {
                    callback.onCancelled();
                } else if (-14 == errCode) {
                    callback.onStorageFull();
                } else {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Goes through the handler, so it may be called from any thread.
     */
    void updateProgress(int value) {
        // Message.obtain with a handler returns a pooled message whose target is uiHandler, so
        // sendToTarget delivers it there as message 1.
        Message msg = Message.obtain(uiHandler);
        msg.what = 1;
        msg.arg1 = value;
        msg.sendToTarget();
    }
}
