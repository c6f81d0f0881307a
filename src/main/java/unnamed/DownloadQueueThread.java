/*
 * Background worker for a download service. It polls the current user's store and runs each due
 * "service.font" entry through one shared FontDownloadTask. State sits in statics shared with the
 * service and the callback: clearing started stops the loops, client is rebuilt when the user
 * changes, and currentTask gives TransferCallback the id whose status it updates. When no entries
 * are pending, the thread clears this state and stops the service.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.common.downloadupload.DownloadProviderService;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class DownloadQueueThread extends Thread {
    private static final String TAG = DownloadQueueThread.class.getSimpleName();
    /**
     * volatile because setStarted and the constructor write it from other threads while the loops
     * here read it.
     */
    private static volatile boolean started = false;
    /**
     * Created once and kept across threads, so its flags carry over between downloads until reset
     * is called.
     */
    private static TransferCallback callback;
    private static DownloadClient client = null;
    private static DownloadTask currentTask;
    private DownloadProviderService service;
    private LinkedList<DownloadRecord> tasks;

    public DownloadQueueThread(DownloadProviderService downloadService) {
        super(TAG);
        service = downloadService;
        started = true;
        if (callback == null) {
            callback = new TransferCallback();
        }
    }

    public static DownloadTask getCurrentTask() {
        return currentTask;
    }

    public static Listener getCallback() {
        return callback;
    }

    /**
     * Each pass reloads the pending list and runs the due entries. Any other type sets currentTask
     * to null and is skipped. A task whose download returns false is removed from the store. The
     * thread then sleeps 5 seconds and repeats; an empty list ends the loop and stops the service.
     */
    private void processTasks() {
        do {
            tasks = client.getTasks();
            if (tasks.isEmpty()) {
                // Clearing client and started here makes run return at its next check.
                currentTask = null;
                client = null;
                started = false;
                String s = TAG;
                service.stopSelf();
                return;
            }
            String s1 = TAG;
            if (started && DownloadClient.isAvailable(service)) {
                Iterator iterator = tasks.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    DownloadEntry downloadentry = client.getTask(((DownloadRecord) iterator.next()).id);
                    Date date = new Date();
                    // Checked again for each entry, so clearing started or losing cloud access
                    // stops the pass partway through; entries dated in the future wait for a later
                    // pass.
                    if (started && DownloadClient.isAvailable(service) && downloadentry != null && downloadentry.datetime.before(date))
                        try {
                            // Clears the notifyComplete and cancelled flags left by the previous
                            // task before the callback is reused.
                            callback.reset();
                            String type = downloadentry.type;
                            CloudConnection session = service.getCloudSession();
                            String taskId = downloadentry.id;
                            TransferCallback transferCallback = callback;
                            if ("service.font".equals(type)) {
                                // The font task is created once; each entry only sets its id and
                                // resets its progress to 0.
                                if (FontTaskHolder.fontTask == null)
                                    FontTaskHolder.fontTask = new FontDownloadTask((FileService) session.getService("service.font"), transferCallback);
                                FontTaskHolder.fontTask.id = taskId;
                                FontTaskHolder.fontTask.progress = 0;
                                currentTask = FontTaskHolder.fontTask;
                            } else {
                                currentTask = null;
                            }
                            if (currentTask != null && !currentTask.download())
                                client.removeTask(downloadentry.id);
                        } catch (RestException e) {
                            String s2 = TAG;
                            callback.reset();
                            client.updateStatus(downloadentry.id, 3);
                            Intent intent = new Intent("cn.norvavio.moffice.cloudbroadcast");
                            Bundle bundle = new Bundle();
                            bundle.putString("cn.norvavio.moffice.cloudbroadcastkey", "cn.norvavio.moffice.cloudneterror");
                            bundle.putString("cn.norvavio.moffice.cloudbroadcastvalue", "cn.norvavio.moffice.cloudneterror");
                            intent.putExtras(bundle);
                            service.sendBroadcast(intent);
                        }
                } while (true);
            }
            // An interrupt only cuts the sleep short and starts the next pass early.
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException interruptedexception) {
                continue;
            }
        } while (true);
    }

    public static void setStarted(boolean flag) {
        started = flag;
    }

    /**
     * Loops while started. When the service reports a usable cloud state, it makes sure client
     * belongs to the session user and runs processTasks, which returns only when the queue is
     * empty. Otherwise it retries every 2 seconds.
     */
    @Override
    public void run() {
        do {
            if (!started)
                return;
            if (service.checkCloudState()) {
                String user = service.getCloudSession().getUser();
                // A different user gets a new client, so tasks are read from that user's store.
                if (client == null || !user.equals(client.getUser()))
                    client = new DownloadClient(service.getApplicationContext(), user);
                processTasks();
            } else {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException interruptedexception) {
                }
            }
        } while (true);
    }

    /**
     * Maps task events to store statuses for currentTask: onStart sets 1, onError 2, onCancel 3
     * and onFinish 4. onError receives the file path and broadcasts it only when onStart has run
     * since the last reset, so at most once per start.
     */
    final class TransferCallback implements Listener {
        boolean cancelled;
        boolean notifyComplete;

        /**
         * Progress is stored on currentTask only while client is set.
         */
        public final void onProgress(int i) {
            String s = DownloadQueueThread.TAG;
            (new StringBuilder("transferred\u3000length =")).append(i).toString();
            if (client != null)
                currentTask.setProgress(i);
        }

        public final void onError(String s) {
            String tag = DownloadQueueThread.TAG;
            (new StringBuilder("complete in file :")).append(s).toString();
            if (notifyComplete) {
                Intent intent = new Intent("cn.norvavio.moffice.cloudbroadcast");
                Bundle bundle = new Bundle();
                bundle.putString("cn.norvavio.moffice.cloudbroadcastkey", "cn.norvavio.moffice.cloudfiledownloaded");
                bundle.putString("cn.norvavio.moffice.cloudbroadcastvalue", s);
                intent.putExtras(bundle);
                service.sendBroadcast(intent);
                notifyComplete = false;
            }
            if (client != null)
                client.updateStatus(currentTask.getId(), 2);
        }

        public final void reset() {
            notifyComplete = false;
            cancelled = false;
        }

        public final void onStart() {
            String s = DownloadQueueThread.TAG;
            notifyComplete = true;
            if (client != null)
                client.updateStatus(currentTask.getId(), 1);
        }

        /**
         * Also sets cancelled, which isCancelled reports, and drops any pending completion
         * broadcast.
         */
        public final void onFinish() {
            String s = DownloadQueueThread.TAG;
            cancelled = true;
            notifyComplete = false;
            if (client != null)
                client.updateStatus(currentTask.getId(), 4);
        }

        public final boolean isCancelled() {
            return cancelled;
        }

        public final void onCancel() {
            String s = DownloadQueueThread.TAG;
            notifyComplete = false;
            if (client != null)
                client.updateStatus(currentTask.getId(), 3);
        }

    }
}
