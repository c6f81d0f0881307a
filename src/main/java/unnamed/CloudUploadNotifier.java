/*
 * A process-wide singleton that maps each upload status to a pair of string resources and posts or
 * cancels one status-bar notification for uploads. getInstance creates it once with the first
 * context it is given. The uploader looks up the text pair, resolves the strings and calls
 * showNotification, and the icon is chosen from the status. UploadEvent carries a status, an error
 * code, an exception and an optional file, target and remark from the upload code to the notifier.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.moffice_eng.R;

import java.io.File;
import java.util.HashMap;

public final class CloudUploadNotifier {
    /**
     * Held for the life of the process, so it keeps the context from the first getInstance call.
     */
    private static CloudUploadNotifier instance;
    /**
     * Each value is {title resource, body resource}. postingData, waitingReturn and canceled have
     * no entry, and networkerror and notlogin share the same pair.
     */
    public final HashMap<UploadEvent.UploadStatus, int[]> statusTextIds;
    public Context context;
    private NotificationManager notificationManager;

    public CloudUploadNotifier(Context context) {
        this.statusTextIds = new HashMap<>();
        this.context = context;
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
        this.statusTextIds.put(UploadEvent.UploadStatus.start, new int[]{R.string.documentmanager_storage_livespace_uploadingmsg_title, R.string.documentmanager_storage_livespace_uploadingmsg_body});
        this.statusTextIds.put(UploadEvent.UploadStatus.finish, new int[]{R.string.documentmanager_liveSpace_notifynation_uploadfinish_title, R.string.documentmanager_liveSpace_notifynation_uploadfinish_body});
        this.statusTextIds.put(UploadEvent.UploadStatus.notExceptReturn, new int[]{R.string.documentmanager_liveSpace_notifynation_uploadReturnError_title, R.string.documentmanager_liveSpace_notifynation_uploadReturnError_body});
        this.statusTextIds.put(UploadEvent.UploadStatus.error, new int[]{R.string.documentmanager_liveSpace_notifynation_uploadError_title, R.string.documentmanager_liveSpace_notifynation_uploadError_body});
        this.statusTextIds.put(UploadEvent.UploadStatus.shareConflict, new int[]{R.string.documentmanager_liveSpace_notifynation_shareconflict_title, R.string.documentmanager_liveSpace_notifynation_shareconflict_body});
        this.statusTextIds.put(UploadEvent.UploadStatus.conflict, new int[]{R.string.documentmanager_liveSpace_notifynation_conflict_title, R.string.documentmanager_liveSpace_notifynation_conflict_body});
        this.statusTextIds.put(UploadEvent.UploadStatus.networkerror, new int[]{R.string.documentmanager_listView_canNotFindDownloadMessage3, R.string.documentmanager_loginView_toastNetError});
        this.statusTextIds.put(UploadEvent.UploadStatus.notlogin, new int[]{R.string.documentmanager_listView_canNotFindDownloadMessage3, R.string.documentmanager_loginView_toastNetError});
    }

    /**
     * Synchronized so that concurrent first calls create one instance; on later calls the context
     * argument is ignored.
     */
    public static synchronized CloudUploadNotifier getInstance(Context context) {
        if(instance == null) {
            instance = new CloudUploadNotifier(context);
        }

        return instance;
    }

    public final void showNotification(UploadEvent.UploadStatus status, String title, String text) {
        Intent intent = new Intent(this.context, CloudStorageController.class);
        // NEW_TASK lets the activity start from a context that may not be an Activity; with
        // request code 0 and no flags, the same PendingIntent is reused across calls.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
        int icon;
        // Icon choice: finish gets the finished icon; postingData, waitingReturn and start get the
        // uploading icon; every other status gets the failure icon.
        if(status == UploadEvent.UploadStatus.finish) {
            icon = R.drawable.cloud_upload_finish;
        } else if(status != UploadEvent.UploadStatus.postingData && status != UploadEvent.UploadStatus.waitingReturn && status != UploadEvent.UploadStatus.start) {
            icon = R.drawable.cloud_upload_fail;
        } else {
            icon = R.drawable.cloud_uploading_stat;
        }

        Notification notification = new Notification(icon, title, System.currentTimeMillis());
        notification.icon = icon;
        notification.setLatestEventInfo(this.context, title, text, pendingIntent);
        notification.flags = 16;
        // One fixed id, so each upload notification replaces the previous one
        this.notificationManager.notify(4885, notification);
    }

    public final void cancelNotification() {
        // Removes the notification with the same fixed id that showNotification uses.
        this.notificationManager.cancel(4885);
    }

    /**
     * status, errorCode and exception are fixed at construction; file, target and remark stay null
     * unless a longer constructor sets them.
     */
    public static final class UploadEvent {
        public final UploadStatus status;
        public final int errorCode;
        public final Exception exception;
        public File file = null;
        public StorageItem target = null;
        public String remark = null;

        public UploadEvent(UploadStatus status, int errorCode, Exception exception) {
            this.status = status;
            this.errorCode = errorCode;
            this.exception = exception;
        }

        public UploadEvent(UploadStatus status, int errorCode, Exception exception, File file) {
            this.status = status;
            this.errorCode = errorCode;
            this.exception = exception;
            this.file = file;
        }

        public UploadEvent(UploadStatus status, int errorCode, Exception exception, File file, StorageItem target, String remark) {
            this.status = status;
            this.errorCode = errorCode;
            this.exception = exception;
            this.file = file;
            this.target = target;
            this.remark = remark;
        }

        /** The upload statuses under the names the cloud docs screen gives them. */
        public static final class Status {
            public static final UploadStatus UPLOADING = UploadStatus.start;
            public static final UploadStatus UPLOAD_SUCCESS = UploadStatus.finish;
            public static final UploadStatus UPLOAD_FAILED = UploadStatus.error;
            public static final UploadStatus UPLOAD_CANCELED = UploadStatus.canceled;
            public static final UploadStatus NETWORK_ERROR = UploadStatus.networkerror;
        }

        /**
         * The uploader here emits start, finish and error; the other values are only looked up in
         * the notifier.
         */
        public enum UploadStatus {
            postingData,
            waitingReturn,
            finish,
            notExceptReturn,
            error,
            start,
            shareConflict,
            conflict,
            networkerror,
            notlogin,
            canceled
        }
    }
}
