/*
 * Worker for the simple download service. It reads the "simple_download" store and runs each due
 * "clip.app.download" entry through one shared ClipDownloadTask, sending its broadcasts under a
 * separate action. It needs only network access, not a cloud session. The statics client,
 * currentTask and started are shared with the callback and cleared when the queue empties, after
 * which the service is stopped and run returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.common.downloadupload.SimpleDownloadProviderService;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class SimpleDownloadThread extends Thread {
    private static final String TAG = SimpleDownloadThread.class.getSimpleName();
    /**
     * The constructor creates it only if it is null. processTasks sets it to null when the queue
     * is empty, so a later thread object builds a new one.
     */
    private static SimpleDownloadClient client;
    private static SimpleTransferCallback callback;
    private static DownloadTask currentTask;
    private static boolean started = false;
    private SimpleDownloadProviderService service;
    private LinkedList<DownloadRecord> tasks;

    public SimpleDownloadThread(SimpleDownloadProviderService xservice) {
        super(TAG);
        service = xservice;
        started = true;
        if (callback == null)
            callback = new SimpleTransferCallback();
        if (client == null) {
            client = new SimpleDownloadClient(service.getApplicationContext());
        }
    }

    /**
     * Builds DownloadRecords from the pending entries. An empty list clears the shared state and
     * stops the service; otherwise processDownloads runs and calls back into processTasks after
     * sleeping, so the two call each other for as long as entries remain.
     */
    private void processTasks() {
        LinkedList<DownloadRecord> list = new LinkedList<DownloadRecord>();
        Iterator iterator = client.store.getPendingDownloads().iterator();
        while (iterator.hasNext()) {
            DownloadEntry downloadentry = (DownloadEntry) iterator.next();
            list.add(new DownloadRecord(downloadentry.datetime, downloadentry.id, downloadentry.type));
        }

        tasks = list;
        if (tasks.isEmpty()) {
            currentTask = null;
            client = null;
            started = false;
            String s = TAG;
            service.stopSelf();
        } else {
            processDownloads();
        }
    }

    private void processDownloads() {
        String s1 = TAG;
        if (started && NetworkHttpUtil.isNetworkAvailable(service))
            for (Iterator iterator = tasks.iterator(); iterator.hasNext(); ) {
                DownloadEntry downloadentry = client.getTask(((DownloadRecord) iterator.next()).id);
                Date date = new Date();
                // Same per-entry checks as DownloadQueueThread, with network availability in place
                // of cloud access.
                if (started && NetworkHttpUtil.isNetworkAvailable(service) && downloadentry != null && downloadentry.datetime.before(date))
                    try {
                        // Only cancelled is reset here; this callback keeps no other per-task
                        // flag.
                        callback.cancelled = false;
                        String type = downloadentry.type;
                        String taskId = downloadentry.id;
                        SimpleTransferCallback transferCallback = callback;
                        DownloadTask newtask = null;
                        if ("clip.app.download".equals(type)) {
                            if (ClipTaskHolder.task == null)
                                ClipTaskHolder.task = new ClipDownloadTask(transferCallback);
                            ClipTaskHolder.task.setId(taskId);
                            ClipTaskHolder.task.setProgress(0);
                            newtask = ClipTaskHolder.task;
                        } else {
                            newtask = null;
                        }
                        currentTask = newtask;
                        // A false result removes the entry from the store; ClipDownloadTask
                        // returns false when no final path was set.
                        if (newtask != null && !newtask.download()) {
                            String entryId = downloadentry.id;
                            client.store.deleteById(entryId);
                        }
                    } catch (RestException cex) {
                        String s2 = TAG;
                        callback.cancelled = false;
                        client.updateStatus(downloadentry.id, 3);
                        sendFailedBroadcast(service, currentTask.getId());
                        Intent intent = new Intent("cn.norvavio.moffice.simplecloudbroadcast");
                        Bundle bundle = new Bundle();
                        bundle.putString("cn.norvavio.moffice.cloudbroadcastkey", "cn.norvavio.moffice.cloudneterror");
                        bundle.putString("cn.norvavio.moffice.cloudbroadcastvalue", "cn.norvavio.moffice.cloudneterror");
                        intent.putExtras(bundle);
                        service.sendBroadcast(intent);
                    }
            }
        // Sleeps 5 seconds even when no network was available, then rereads the queue.
        try {
            Thread.sleep(5000L);
        } catch (InterruptedException interruptedexception) {
        }
        processTasks();
    }

    public static void setStarted(boolean flag) {
        started = flag;
    }

    /**
     * Sends the failed task's id as the broadcast value under the simple action.
     */
    private static void sendFailedBroadcast(Context context, String s) {
        Intent intent = new Intent("cn.norvavio.moffice.simplecloudbroadcast");
        Bundle bundle = new Bundle();
        bundle.putString("cn.norvavio.moffice.cloudbroadcastkey", "cn.norvavio.moffice.cloudfiledownloadfailed");
        bundle.putString("cn.norvavio.moffice.cloudbroadcastvalue", s);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Returns once started is false, which processTasks sets when the queue is empty.
     */
    @Override
    public void run() {
        do {
            if (!started)
                return;
            processTasks();
        } while (true);
    }

    /**
     * Uses the same status mapping as DownloadQueueThread's callback: onStart 1, onError 2,
     * onCancel 3, onFinish 4. onError broadcasts the task id, not the file path, as downloaded
     * each time it runs, and onCancel broadcasts a failure. Both act only while client is set.
     */
    final class SimpleTransferCallback implements Listener {
        boolean cancelled;

        public final void onProgress(int i) {
            String s = SimpleDownloadThread.TAG;
            (new StringBuilder("transferred\u3000length =")).append(i).toString();
            if (client != null)
                currentTask.setProgress(i);
        }

        public final void onError(String s) {
            String tag = SimpleDownloadThread.TAG;
            (new StringBuilder("complete in file :")).append(s).toString();
            if (client != null) {
                Intent intent = new Intent("cn.norvavio.moffice.simplecloudbroadcast");
                Bundle bundle = new Bundle();
                bundle.putString("cn.norvavio.moffice.cloudbroadcastkey", "cn.norvavio.moffice.cloudfiledownloaded");
                bundle.putString("cn.norvavio.moffice.cloudbroadcastvalue", currentTask.getId());
                intent.putExtras(bundle);
                service.sendBroadcast(intent);
                client.updateStatus(currentTask.getId(), 2);
            }
        }

        public final void onStart() {
            String s = SimpleDownloadThread.TAG;
            if (client != null)
                client.updateStatus(currentTask.getId(), 1);
        }

        public final void onFinish() {
            String s = SimpleDownloadThread.TAG;
            cancelled = true;
            if (client != null)
                client.updateStatus(currentTask.getId(), 4);
        }

        public final boolean isCancelled() {
            return cancelled;
        }

        public final void onCancel() {
            String s = SimpleDownloadThread.TAG;
            if (client != null) {
                sendFailedBroadcast(service, currentTask.getId());
                client.updateStatus(currentTask.getId(), 3);
            }
        }
    }
}
