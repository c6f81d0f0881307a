/*
 * Holds the upload record being handled, a list of status listeners and some counters. It also
 * keeps its owning task and a CloudFileStore created from the context.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.documentmanager.history.cloudfile.upload.CloudFileUploadStatus;

import java.util.LinkedList;

public final class UploadStatusTracker {
    private HistorySyncTask owner;
    private LinkedList<CloudFileUploadStatus.onStatusChangeListener> listeners = new LinkedList<CloudFileUploadStatus.onStatusChangeListener>();
    private UploadRecord current;
    int state;
    private CloudFileStore fileStore;
    long lastTime;
    int count;

    public UploadStatusTracker(Context context, HistorySyncTask historySyncTask) {
        this.owner = historySyncTask;
        this.fileStore = new CloudFileStore(context);
    }

    /**
     * Only a different reference replaces current. Passing the same object again changes nothing.
     */
    public final void setCurrent(UploadRecord c) {
        if (c != this.current) {
            this.current = c;
            for (CloudFileUploadStatus.onStatusChangeListener next : this.listeners) {
            }
        }
    }
}
