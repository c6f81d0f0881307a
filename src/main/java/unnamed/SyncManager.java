/*
 * Uploads queued local files to their cloud storage accounts in a background task, one pass at a
 * time, and reports progress through notifications and listeners. startUpload launches an
 * UploadTask whose runUploads loop polls queued tasks from StorageProviderHelper and checks each
 * one against its sync record, account and local file. It then opens a StorageProvider and
 * uploads, first checking the remote copy for conflicts when uploadType is not 0. Each step posts
 * an UploadEvent to a Handler on the main looper, which updates the notification and calls the
 * finish listeners. isSyncing and uploadRequested are shared between startUpload and onPostExecute
 * and are only changed while holding the SyncManager lock.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.norvavio.moffice_eng.R;

import unnamed.CloudUploadNotifier.UploadEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The local file to storage cloud file sync manager
 */
public class SyncManager {
    private static final String TAG = SyncManager.class.getName();

    /**
     * Single instance created by the first getInstance call.
     */
    private static SyncManager instance = null;
    
    /**
     * Kept for the singleton's lifetime and used to reach the main looper, string resources and
     * network state.
     */
    private Context context;

    private StorageProviderHelper database = null;
    
    /**
     * True from the launch of a pass until its onPostExecute.
     */
    private boolean isSyncing = false;

    /**
     * Holds at most one extra request, so several calls during a pass still lead to a single
     * follow-up pass.
     */
    private boolean uploadRequested = false;

    private CloudUploadNotifier notifier = null;
    
    private OnUploadFinishListener uploadFinishListener = null;
    
    private OnFileFinishListener fileFinishListener = null;
    
    /**
     * Source of accounts, looked up by the storage key saved in each sync record.
     */
    private StorageDatabase storageStore;
    
    /**
     * Calls database.resetFailedTasks once, when the singleton is built and before any pass can
     * run.
     */
    private SyncManager(Context context) {
        this.context = context;
        notifier = CloudUploadNotifier.getInstance(context);
        database = StorageProviderHelper.getInstance(context);
        storageStore = StorageDatabase.getInstance(context);
        if(database != null) {
            database.resetFailedTasks();
        }
    }
    
    /**
     * The context passed on the first call is the one kept, and later contexts are ignored.
     */
    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }
        return instance;
    }
    
    public final void setUploadFinishListener(OnUploadFinishListener listener) {
        this.uploadFinishListener = listener;
    }
    
    public final void setFileFinishListener(OnFileFinishListener listener) {
        this.fileFinishListener = listener;
    }
    
    /**
     * Starts at most one pass at a time, because isSyncing is set under this lock and cleared in
     * onPostExecute. Does nothing offline or with an empty queue, so call again after queueing new
     * tasks. A call during a pass starts another pass when it ends.
     */
    public final synchronized void startUpload() {
        if (!FeatureChecker.isNoNet() 
                && !database.isTableEmpty()
                && !isSyncing) {
            // execute and the isSyncing flag are set under the same lock that onPostExecute takes,
            // so a pass cannot clear the flag before it is set.
            UploadTask task = new UploadTask();
            task.execute(new Void[0]);
            isSyncing = true;
        } else if (isSyncing) {
            uploadRequested = true;
        }
    }

    /**
     * One upload pass, in which doInBackground runs runUploads and onPostExecute clears isSyncing
     * and may start the next pass.
     */
    final class UploadTask extends BackgroundTask2 {
        
        /**
         * Runs on the main looper, so notification updates and listener calls happen on the main
         * thread whichever thread sends the message.
         */
        public final Handler messageHandler = new Handler(context.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                UploadEvent event = (UploadEvent) msg.obj;
                if (!Thread.currentThread().isInterrupted()) {
                    // statusTextIds gives two string resource ids per status, the summary first
                    // and the status text second, and a status with no entry is dropped along with
                    // its listener calls.
                    int[] status = notifier.statusTextIds.get(event.status);
                    if (status == null) {
                        return;
                    }
                    
                    // These statuses replace the current notification, while postingData updates
                    // it without cancelling.
                    if (event.status.equals(UploadEvent.UploadStatus.start)
                            || event.status.equals(UploadEvent.UploadStatus.finish)
                            || event.status.equals(UploadEvent.UploadStatus.error)
                            || event.status.equals(UploadEvent.UploadStatus.notlogin)
                            || event.status.equals(UploadEvent.UploadStatus.networkerror)) {
                        notifier.cancelNotification();
                    }

                    String summaryStr = context.getString(status[0]);
                    
                    String statusStr = context.getString(status[1]);
                    if (event.file != null) {
                        // For example, a file named report.docx gives report.docx followed by
                        // three spaces and the status text.
                        statusStr = event.file.getName() + "   " + statusStr;
                    }
                    if (event.status.equals(UploadEvent.UploadStatus.finish)) {
                        if(fileFinishListener!=null&&event.file!=null){
                            fileFinishListener.onFileFinished(event.file.getAbsolutePath());
                        }
                        // In the finish events that runUploads sends, target is the account and
                        // remark is the record's remote parent folder.
                        if(event.target!=null&&event.remark!=null){
                            if(uploadFinishListener!=null){
                                uploadFinishListener.onUploadFinished(event.target.key,event.remark);
                            }
                        }
                        // 如果漫游开关打开, 自动漫游
                        if ((event.file != null) && RoamingManager.isLoggedIn() 
                        		&& RoamingManager.isRoamingEnabled()) {
                        	RoamingManager.requestFile(context, event.file.getAbsolutePath(), 
                        			null);
                        }
                    }
                    
                    notifier.showNotification(event.status, summaryStr, statusStr);
                }
            }
        };
        
        /**
         * 上传出错，将优先级减一，更新状态位，等待一段时间，让错误尽量在后面出现
         * @param task
         */
        private void handleUploadError(UploadItem task, Exception e) {
            // e is null when the provider could not be built, so the error event then carries no
            // exception.
            sendMessage(new UploadEvent(UploadEvent.UploadStatus.error, 0, e));
            // Each failure lowers priority by one, and runUploads drops a task polled at priority
            // 0, so a task that starts at 3 is dropped at the poll after its third failure.
            task.priority--;
            task.status = 0;
            database.updateTaskByKey(task.filePathMd5, task);
            // The sleep blocks the whole pass, which delays every remaining task too.
            SystemClock.sleep(5 * 1000);   //出现错误后等待5s
        }
        
        private void sendMessage(UploadEvent event) {
            Message msg = Message.obtain(messageHandler);  //obtain可以减少Message对象的创建,有利于效率最大化使用内存.毫无疑问,用obtain()正是一种好途径.
            msg.obj = event;
            msg.sendToTarget(); //Message可以有多种发送方法，如果决定仅在本进程内发送Message，最好使用sendToTarget()。
        }
        
        /**
         * Posts postingData before the transfer, and exceptions from the provider propagate to the
         * caller, which passes them to handleUploadError.
         */
        private void uploadFile(File file, SyncRecord record, StorageProvider provider) throws Exception {
            sendMessage(new UploadEvent(UploadEvent.UploadStatus.postingData, 0, null));
            SyncRecord fileEntry = provider.uploadFile(file, record.netParent, null);  //fileEntry是带fileId和modify的entry
            database.mergeRecord(record, fileEntry);
        }

        /**
         * Does nothing unless the JpSmartBiz or Omsb feature is on; when one is, it deletes the
         * local file named in the sync record, then the task and the record.
         */
        private void removeUploadRecord(UploadItem task) {
            if(!FeatureChecker.getInstance().isJpSmartBiz() && !FeatureChecker.getInstance().isOmsb())
                return;
            
            String key = task.filePathMd5;
            
            // 删除缓存文件及记录
            SyncRecord record = database.findRecordByKey(key);
            if (record != null) {
                FileUtils.deleteFile(record.filePath);
            }
            
            database.deleteTaskByKey(key);
            database.deleteRecordByKey(key);
        }
        
        /**
         * A task already gone from the table is left alone, and any status other than 2 removes
         * the task.
         */
        private void markUploadFinished(String key){
            UploadItem task = database.findTaskByKey(key);
            if(task!=null){   // 状态为2时保留任务, 仅重置状态
                if(task.status == 2){
                    task.status=0;
                    database.updateTaskByKey(key, task);
                }else{
                    database.deleteTaskByKey(key);
                }
            }
            
        }
        
        /**
         * Always returns null. No network before the first poll ends the pass silently, while a
         * loss of network during the pass posts networkerror, and both return before the status-0
         * sweep at the end.
         */
        private Integer runUploads() {
            if (!NetworkHttpUtil.isNetworkAvailable(context)) {
                return null;
            }

            while (true) {
                // Loops until pollNextTask returns null, and every branch below either stops
                // polling or updates or deletes the task before the next poll.
                UploadItem t = database.pollNextTask();
                if (t == null) {
                    break;
                }
                
                if (!NetworkHttpUtil.isNetworkAvailable(context)) {
                    sendMessage(new UploadEvent(UploadEvent.UploadStatus.networkerror, 0, null));
                    return null;
                }

                SyncRecord record = database.findRecordByKey(t.filePathMd5);
                // A task with no sync record, or whose priority has reached 0, is deleted without
                // an upload.
                if (record == null || t.priority == 0) {
                    database.deleteTaskByKey(t.filePathMd5);
                    removeUploadRecord(t);
                    continue;
                }

                File f = new File(record.filePath);
                StorageItem account = storageStore.getAccount(record.storageKey);
                // With no account or no local file, the sync record is deleted as well as the
                // task.
                if (account == null || !f.exists()) {
                    database.deleteTaskByKey(record.filePathMd5);
                    database.deleteRecordByKey(t.filePathMd5);
                    removeUploadRecord(t);
                    continue;
                }
                
                // When the record's username no longer matches the account's userName, only the
                // task is deleted, and the record stays unless removeUploadRecord applies.
                if (!record.username.equals(account.userName)) {
                    database.deleteTaskByKey(record.filePathMd5);
                    removeUploadRecord(t);
                    continue;
                }
                
                // Status 1 is saved before any network work, so the row shows a running task.
                t.status = 1;
                database.updateTaskByKey(t.filePathMd5, t);
                
                StorageProvider provider;
                try {
                    provider = StorageFactoryHolder.getFactory().openProvider(account, context);
                } catch (Exception e) {
                    // A provider that cannot be opened stops polling after the task is set idle
                    // with priority 4, so the remaining tasks wait for a later startUpload.
                    sendMessage(new UploadEvent(UploadEvent.UploadStatus.notlogin, 0, e));
                    t.status = 0;
                    t.priority = 4;
                    database.updateTaskByKey(t.filePathMd5, t);
                    break;
                }
                if (provider == null) {
                    handleUploadError(t, null);
                    continue;
                }

                if (t.uploadType == 0) {
                    // An empty remote parent leaves no folder to upload into, so the task is
                    // dropped without an upload.
                    if("".equals(record.netParent)){
                        // like some shared files, onedrive
                        database.deleteTaskByKey(t.filePathMd5);
                        removeUploadRecord(t);
                    }else{
                        sendMessage(new UploadEvent(UploadEvent.UploadStatus.start, 0, null));
                        try {
                            uploadFile(f, record, provider);
                            markUploadFinished(t.filePathMd5);
                            sendMessage(new UploadEvent(UploadEvent.UploadStatus.finish, 0, null, f, account, record.netParent));
                        } catch (Exception e) {
                            handleUploadError(t, e);
                        }
                    }
                } else {
                    // Any other uploadType first checks the remote copy for a conflict.
                    sendMessage(new UploadEvent(UploadEvent.UploadStatus.start, 0, null));
                    try {
                        int storageType = account.type;
                        SyncRecord netRecord = null;
                        try {
                            // Type 9 looks the remote file up with getFileEntry and other types
                            // use getFileRoot, and a failed lookup leaves netRecord null, which
                            // leads to a plain upload.
                            if (storageType == 9) {
                                netRecord = provider.getFileEntry(record.netFile);
                            } else {
                                netRecord = provider.getFileRoot(record.netFile);
                            }
                        } catch (Exception e) {
                            //有可能服务器中没有文件, 这时直接上传
                        }
                        
                        if (netRecord != null) {
                            String name = f.getName();
                            // A name without a dot keeps its whole name and gets no suffix. For
                            // example, report.docx becomes report(conflict text plus
                            // yyyy-MM-dd-HH-mm).docx.
                            int dot = name.lastIndexOf(".");
                            String fileName = dot >= 0 ? name.substring(0, dot) : name;  //文件名
                            String oraSuffix = dot >= 0 ? "." + name.substring(dot + 1) : "";  //文件类型(上传之前)
                            // The date uses the device's default time zone.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
                            String date = formatter.format(new Date());
                            String conflictName = fileName +"(" + context.getString(R.string.documentmanager_livespace_upload_conflict)+ date + ")" + oraSuffix;
                            
                            switch (storageType) {
                                case 9:
                                case 1:
                                    // For example, local version 3 and remote version 5 first call
                                    // canOverwrite with the conflict name and then upload, while
                                    // an equal or newer local version uploads directly.
                                    if (record.fileVer < netRecord.fileVer) {
                                        sendMessage(new UploadEvent(UploadEvent.UploadStatus.postingData, 0, null));
                                        provider.canOverwrite(record.netFile, conflictName);
                                        SyncRecord fileEntry = provider.uploadFile(f, record.netParent, null);  //fileEntry是带fileid的文件
                                        database.mergeRecord(record, fileEntry);
                                    }else {
                                        sendMessage(new UploadEvent(UploadEvent.UploadStatus.postingData, 0, null));
                                        SyncRecord fileEntry = provider.uploadFile(f, record.netParent, null);  //fileEntry是带fileid的文件
                                        database.mergeRecord(record, fileEntry);
                                    }
                                    break;
                                default:
                                    // Other types compare modification times. A newer remote file
                                    // gets the same conflict step and then an upload. Otherwise
                                    // downloadFile writes the local file over the remote one.
                                    if (record.lastModify < netRecord.lastModify) {
                                        sendMessage(new UploadEvent(UploadEvent.UploadStatus.postingData, 0, null));
                                        provider.canOverwrite(record.netFile, conflictName);
                                        SyncRecord fileEntry = provider.uploadFile(f, record.netParent, null);  //fileEntry是带fileid的文件
                                        database.mergeRecord(record, fileEntry);
                                    }
                                    else {   
                                        sendMessage(new UploadEvent(UploadEvent.UploadStatus.postingData, 0, null));
                                        SyncRecord fileEntry = provider.downloadFile(f, record.netFile, null);  //fileEntry是带fileid的文件
                                        database.mergeRecord(record, fileEntry);
                                    }
                                    break;
                            }
                        }
                        else {  //服务器中没有该文件时
                            uploadFile(f, record, provider);
                        }
                        // Reached after any outcome of the branch above.
                        markUploadFinished(t.filePathMd5);
                        sendMessage(new UploadEvent(UploadEvent.UploadStatus.finish, 0, null, f, account, record.netParent));
                    } catch (Exception e) {
                        handleUploadError(t, e);
                    }
                }
            }
            
            // After polling ends, each task still at status 0, including ones that failed in this
            // pass, goes through removeUploadRecord, which only acts when one of its two features
            // is on.
            UploadItem[] uploadItems = database.queryTasksByStatus(0);
            if (uploadItems != null) {
                for (int i = 0; i < uploadItems.length; i++) {
                    removeUploadRecord(uploadItems[i]);
                }
            }
            
            return null;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return runUploads();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // runUploads always returns null, so the cast always succeeds.
            super.onPostExecute((Integer) result);
            // Same lock as startUpload, and the nested startUpload call re-enters it, which Java
            // monitors allow.
            synchronized (SyncManager.this) {
                isSyncing = false;
                // A task queued after the pass's last poll would otherwise wait for the next start.
                if (uploadRequested) {
                    uploadRequested = false;
                    startUpload();
                }
            }
        }
    }
}
