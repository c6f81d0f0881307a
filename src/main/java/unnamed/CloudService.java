/*
 * Runs CloudRequests against a CloudClient and guards each with a status state machine. Connect
 * moves from INIT through CONNECTING to CONNECTED or CONNECTEDFAILED, and login moves through
 * LOGINING to READY or LOGINFAILED. File operations need READY or BUSY, hold BUSY during the call
 * and return to READY afterwards. submitRequest runs a request on the caller's thread, on a
 * one-off WorkerThread, or on a TaskQueue that drains requests one by one on a single low-priority
 * thread with retries. Results go into request.finish(code), where 1 is OK and 2 is ERROR, and
 * completion notices are posted to the main thread through mainHandler and a static listener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CloudService {
    /**
     * The tag used for every CloudLog call in this class.
     */
    private static final String TAG = "CloudSevice";

    public interface ProgressListener {
        public void onProgress(float percent);

        public void onRequestFinished(CloudRequest request);
    }

    /**
     * Static, so every CloudService instance shares one listener and each setListener call
     * replaces the last one.
     */
    private static ProgressListener sListener = null;

    /**
     * Calls the listener directly on the calling thread, unlike request completion, which is
     * posted to the main thread.
     */
    protected static void notifyProgress(float progress) {
        if (sListener != null) {
            sListener.onProgress(progress);
        }
    }

    protected static void dispatchProgress(float progress) {
        if (sListener != null) {
            ProgressListener pl = sListener;
        }
    }

    public static void setListener(ProgressListener listener) {
        CloudService.sListener = listener;
    }

    // 任务类型
    public enum TransferType {
        SYNCHRONOUSTYPE /* 同步处理 */,
        ASYNCHRONOUSTYPE /* 异步，单Request处理 */,
        QUEUETYPE /* 异步，Request队列处理 */
    }

    // 当前服务状态
    public ServiceStatus status = null;
    // 代理客户端
    private CloudClient cloudClient = null;
    // 当前的请求
    private CloudRequest currentRequest = null;
    // 用于在主线程执行 Runnable 对象
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 任务队列
    private TaskQueue taskQueue = null;
    // 已处理的Request队列
    private List<CloudRequest> pendingRequests = null;
    // 当前Request队列监听器
    private QueueListener queueListener = null;

    // 通知监听器当前请求已结束
    private final Runnable notifyRequestRunnable = new Runnable() {
        // Runs on the main thread after a WorkerThread finishes, whether it succeeded or failed.
        public final void run() {
            if (CloudService.sListener != null) {
                CloudService.sListener.onRequestFinished(CloudService.this.currentRequest);
            }
        }
    };

    // 队列全部执行完后的通知
    private final Runnable notifyQueueRunnable = new Runnable() {
        public final void run() {
            if (CloudService.this.queueListener != null) {
                QueueListener listener = CloudService.this.queueListener;
                List<CloudRequest> requests = CloudService.this.pendingRequests;
            }
        }
    };

    // 处理request的线程
    private final class WorkerThread extends Thread {
        /**
         * Captured when the thread object is built inside submitRequest, which sets currentRequest
         * just before.
         */
        private final CloudRequest request = CloudService.this.currentRequest;

        public final void run() {
            try {
                CloudService.this.handleRequest(request);
            } catch (CloudException e) {
                // A thrown error marks the request ERROR and still notifies the listener; the
                // return keeps the notice from being posted a second time.
                request.finish(2); // ERROR
                CloudService.this.mainHandler.post(notifyRequestRunnable);

                e.printStackTrace();
                return;
            }
            mainHandler.post(notifyRequestRunnable);
        }
    }

    // 队列任务，使用同一个后台线程依次处理队列中的Request
    private final class TaskQueue implements Runnable {
        /**
         * Synchronized because submitRequest appends from the caller's thread while run reads and
         * removes from the queue thread.
         */
        private List<CloudRequest> requests = Collections.synchronizedList(new ArrayList<CloudRequest>());
        /**
         * Volatile and changed only in the synchronized start and clear methods, so a null value
         * means no queue thread is running.
         */
        private volatile Thread workerThread /* 队列处理线程 */;

        public TaskQueue() {
        }

        public final void run() {
            pendingRequests = new ArrayList<CloudRequest>();

            int retry = 0;
            // The head request stays at index 0 until it succeeds or uses up its retries, and only
            // then does the next one run.
            while (requests.size() > 0) {
                final CloudRequest request = requests.get(0);
                pendingRequests.add(request);

                try {
                    CloudService.this.handleRequest(request);

                    if (request.getResultCode() == 1) { // OK
                        requests.remove(0);
                        retry = 0;
                        continue;
                    } else if (retry < request.getRetryCount()) {
                        retry++;
                        continue;
                    } else {
                        // 重试次数用完，移出队列
                        requests.remove(0);
                        retry = 0;
                    }
                } catch (CloudException e) {
                    // A thrown error uses the same retry budget as a non-OK result code.
                    CloudLog.e(TAG, e.getMessage());

                    if (retry < request.getRetryCount()) {
                        retry++;
                        continue;
                    } else {
                        requests.remove(0);
                        retry = 0;
                    }
                }// try及Catch
            }

            // 全部队列执行完通知主线程
            mainHandler.post(notifyQueueRunnable);

            // 关闭 taskQueue线程
            this.clearThread();
            // A request added after the loop's last size check but before clearThread would find a
            // thread still set and not start one; this check starts a new thread for it.
            if (!requests.isEmpty()) {
                this.startThread();
            }
        }

        /**
         * Here the thread being interrupted is the queue thread itself, which is about to leave
         * run.
         */
        private synchronized void clearThread() {
            if (workerThread != null) {
                Thread tmp = workerThread;
                workerThread = null;
                tmp.interrupt();
            }
        }

        public final List<CloudRequest> getRequests() {
            return this.requests;
        }

        /**
         * Synchronized with clearThread, so at most one queue thread exists, and a call while one
         * is running does nothing.
         */
        public final synchronized void startThread() {
            if (this.workerThread == null) {
                this.workerThread = new Thread(this);
                this.workerThread.setPriority(Thread.MIN_PRIORITY);
                this.workerThread.start();
            }
        }
    }

    /*
     *
     * 响应Cloud Client端代理状态enum类型
     *
     */
    public enum ServiceStatus {
        /**
         * The codes group into normal states from 1 to 3, in-progress states from 51 to 53 and
         * failure states from 101 to 103.
         */
        STAUTS_INIT(1 /* 正常初始化状态 */), STAUTS_CONNECTED(2 /* 连接正常 */), STAUTS_READY(
                3 /* 登录正常，可以进行数据读取 */), STAUTS_CONNECTING(
                51 /* 连接中 */), STAUTS_LOGINING(52 /* 正在进行登录操作 */), STAUTS_BUSY(
                        53 /* 有其他处理正在执行 */), STAUTS_INITFAILED(
                                101 /* 初始化失败 */), STAUTS_CONNECTEDFAILED(
                                        102 /* 网络连接异常 */), STAUTS_LOGINFAILED(
                                                103 /* 登录失败 */);

        private final int status;

        ServiceStatus(final int value) {
            this.status = value;
        }
    }

    /*
     *
     * CloudService 队列任务事件通知接口
     *
     */
    public interface QueueListener {
    }

    /*
     *
     * CloudService constructor
     *
     * @param 上下文对象，上下文为空时状态置为 STAUTS_INITFAILED
     * @param 连接配置
     *
     */
    public CloudService(final Context context, final CloudConfig conf) {
        // With a null context no client is built, and the INITFAILED status makes connect and
        // login refuse to run.
        if (context != null) {
            // 构造1个Client代理对象
            this.cloudClient = new CloudClient(context, conf);
            this.status = ServiceStatus.STAUTS_INIT;
            CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_INIT");
        } else {
            this.status = ServiceStatus.STAUTS_INITFAILED;
            CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_INITFAILED");
        }
    }

    /*
     *
     * submitRequest 提交 Job Request，根据TransferType类型调用不同的处理
     * （Queue的话直接放到队列的后面）
     *
     * @param TransferType对象
     * @param Job Request对象
     *
     */
    public final void submitRequest(TransferType type, CloudRequest job) throws CloudException {
        // 设置请求的处理类型
        job.setTransferType(type);

        // A synchronous request runs on the caller's thread and its CloudException reaches the
        // caller. An asynchronous one returns at once and reports through finish(2) and the
        // listener. Every other type is queued.
        if (type == TransferType.SYNCHRONOUSTYPE) {
            this.handleRequest(job);
        } else if (type == TransferType.ASYNCHRONOUSTYPE) {
            // This must be set before the WorkerThread is constructed, because its field
            // initializer reads it.
            currentRequest = job;

            WorkerThread wt = new WorkerThread();
            wt.start();
        } else {
            // The queue is created on first use and reused; its thread is restarted on demand by
            // startThread.
            if (this.taskQueue == null) {
                this.taskQueue = new TaskQueue();
            }
            this.taskQueue.getRequests().add(job);
            this.taskQueue.startThread();
        }
    }

    /*
     *
     * handleRequest 响应客户端请求
     *
     * @param Request
     *
     */
    public final void handleRequest(CloudRequest request) throws CloudException {
        // Dispatches on the job's type code from 1 to 10. An unknown type, or a request refused by
        // a status check, is only logged and is not finished here, so its result code is left
        // untouched.
        switch (request.getJob().getType()) {
            case 1 /* 初始化连接 */: {
                // INITFAILED refuses. Connected states, including LOGINFAILED, report OK without
                // reconnecting. INIT, CONNECTING, LOGINING and CONNECTEDFAILED go on to attempt a
                // connection.
                if (this.status == ServiceStatus.STAUTS_INITFAILED) { // 如果是初始化失败，当前状态禁止做操作
                    CloudLog.i(CloudService.TAG, "Cannot connect for status error");
                    break;
                } else if (this.status == ServiceStatus.STAUTS_CONNECTED
                        || this.status == ServiceStatus.STAUTS_READY
                        || this.status == ServiceStatus.STAUTS_BUSY
                        || this.status == ServiceStatus.STAUTS_LOGINFAILED) { // 已连接，直接返回
                    CloudLog.i(CloudService.TAG, "STAUTS_CONNECTED status. just return");
                    request.finish(1); // OK
                    break;
                }
                this.status = ServiceStatus.STAUTS_CONNECTING;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_CONNECTING");

                // 连接服务器
                int ret = this.cloudClient.connect();

                // The client's code is stored as the result either way; only a code of 1 counts as
                // connected.
                if (ret == 1) {
                    this.status = ServiceStatus.STAUTS_CONNECTED; // 连接成功
                    CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_CONNECTED");
                } else {
                    this.status = ServiceStatus.STAUTS_CONNECTEDFAILED; // 连接失败
                    CloudLog.i(CloudService.TAG,
                            "CloudService's status = STAUTS_CONNECTEDFAILED");
                }

                request.setMessage(CloudClient.getLastMessage());
                request.finish(ret);
                break;
            } // end connect
            case 2 /* 登录 */: {
                // INITFAILED and CONNECTEDFAILED refuse, READY and BUSY report OK, and every other
                // status, INIT included, attempts the login.
                if (this.status == ServiceStatus.STAUTS_INITFAILED
                        || this.status == ServiceStatus.STAUTS_CONNECTEDFAILED) { // 初始化或连接失败，当前状态禁止做操作
                    CloudLog.i(CloudService.TAG, "Cannot login for status error");
                    break;
                } else if (this.status == ServiceStatus.STAUTS_READY
                        || this.status == ServiceStatus.STAUTS_BUSY) { // Already login
                    CloudLog.i(CloudService.TAG, "STAUTS_READY status. just return");
                    request.finish(1); // OK
                    break;
                }
                this.status = ServiceStatus.STAUTS_LOGINING;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_LOGINING");

                // Passes the token from the request's params and the request's own login result
                // object to the client.
                int ret = this.cloudClient.login(request.getParams().getToken(), request.getResult().getLoginResult());// 登录操作
                if (ret == 1) {
                    this.status = ServiceStatus.STAUTS_READY; // 登录成功，处于可以操作状态
                    CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_READY");
                } else {
                    this.status = ServiceStatus.STAUTS_LOGINFAILED; // 登录失败
                    CloudLog.i(CloudService.TAG,
                            "CloudService's status = STAUTS_LOGINFAILED");
                }

                request.setMessage(CloudClient.getLastMessage());
                request.finish(ret);
                break;
            } // end login
            case 3 /* 注销 */: {
                if (this.status == ServiceStatus.STAUTS_INITFAILED
                        || this.status == ServiceStatus.STAUTS_CONNECTEDFAILED) { // 初始化或连接失败时，不做处理
                    CloudLog.i(CloudService.TAG, "Cannot logout for status error");
                    break;
                }
                // The status becomes CONNECTED before the client call, whatever code the logout
                // returns.
                this.status = ServiceStatus.STAUTS_CONNECTED;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_CONNECTED");

                // 注销
                int ret = this.cloudClient.logout();

                request.setMessage(CloudClient.getLastMessage());
                request.finish(ret);
                break;
            } // end logout
            case 4 /* 获取目录内容 */: {
                // Refused unless logged in (READY or BUSY); the listing's status goes back to
                // READY afterwards even when the call fails.
                if (this.status != ServiceStatus.STAUTS_READY
                        && this.status != ServiceStatus.STAUTS_BUSY) { // 不是登录后的状态时，不做处理
                    CloudLog.i(CloudService.TAG, "Cannot getFolder for status error");
                    break;
                }
                this.status = ServiceStatus.STAUTS_BUSY;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_BUSY");

                // The request's own item list is handed to the client; CloudFacade.listFiles reads
                // that list when the code is 1.
                int ret = this.cloudClient.listFolder(request.getParams().getFolderPath(), request.getResult().getItems());// 获取目录
                this.status = ServiceStatus.STAUTS_READY; // 本次操作结束，处于可以操作状态
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_READY");

                request.setMessage(CloudClient.getLastMessage());
                request.finish(ret);
                break;
            } // end get folder
            case 5 /* 创建目录 */: {
                if (this.status != ServiceStatus.STAUTS_READY
                        && this.status != ServiceStatus.STAUTS_BUSY) { // 不是登录后的状态时，不做处理
                    CloudLog.i(CloudService.TAG, "Cannot makeFolder for status error");
                    break;
                }
                this.status = ServiceStatus.STAUTS_BUSY;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_BUSY");

                int ret = this.cloudClient.makeFolder(request.getParams().getFolderPath());// 创建目录
                this.status = ServiceStatus.STAUTS_READY;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_READY");

                request.setMessage(CloudClient.getLastMessage());
                request.finish(ret);
                break;
            } // end make folder
            case 6 /* 上传文件 */: {
                // A non-empty local path selects upload from a file on disk, and otherwise the
                // byte array in the params is uploaded.
                if (request.getParams().getLocalPath() != null
                        && request.getParams().getLocalPath().length() > 0) { // 本地有路径，说明是本地文件上传
                    this.uploadFile(request, true);
                } else {
                    this.uploadFile(request, false);
                }
                break;
            }
            case 7 /* 下载文件 */: {
                // Both branches make the same call, so a download runs the same way with or
                // without a local path.
                if (request.getParams().getLocalPath() != null
                        && request.getParams().getLocalPath().length() > 0) {
                    this.downloadFile(request);
                } else {
                    this.downloadFile(request);
                }
                break;
            } // end get file
            case 8 /* 复制文件 */: {
                if (this.status != ServiceStatus.STAUTS_READY
                        && this.status != ServiceStatus.STAUTS_BUSY) { // 不是登录后的状态时，不做处理
                    CloudLog.i(CloudService.TAG, "Cannot copyFile for status error");
                    break;
                }
                this.status = ServiceStatus.STAUTS_BUSY;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_BUSY");

                // 复制文件
                int ret = this.cloudClient.copy(request.getParams().getRemotePath(),
                        request.getParams().getTargetPath(), request.getOverwriteMode(), request.getCopyMode());
                this.status = ServiceStatus.STAUTS_READY;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_READY");

                request.setMessage(CloudClient.getLastMessage());
                request.finish(ret);
                break;
            } // end copy file
            case 9 /* 重命名文件 */: {
                if (this.status != ServiceStatus.STAUTS_READY
                        && this.status != ServiceStatus.STAUTS_BUSY) { // 不是登录后的状态时，不做处理
                    CloudLog.i(CloudService.TAG, "Cannot renameFile for status error");
                    break;
                }
                this.status = ServiceStatus.STAUTS_BUSY;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_BUSY");

                // 重命名文件
                int ret = this.cloudClient.rename(request.getParams().getRemotePath(),
                        request.getParams().getTargetPath());
                this.status = ServiceStatus.STAUTS_READY;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_READY");

                request.setMessage(CloudClient.getLastMessage());
                request.finish(ret);
                break;
            } // end rename file
            case 10 /* 删除文件 */: {
                if (this.status != ServiceStatus.STAUTS_READY
                        && this.status != ServiceStatus.STAUTS_BUSY) { // 不是登录后的状态时，不做处理
                    CloudLog.i(CloudService.TAG, "Cannot delete for status error");
                    break;
                }
                this.status = ServiceStatus.STAUTS_BUSY;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_BUSY");

                int ret = this.cloudClient.delete(request.getParams().getRemotePath()); // 删除文件（目录）
                this.status = ServiceStatus.STAUTS_READY;
                CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_READY");

                request.setMessage(CloudClient.getLastMessage());
                request.finish(ret);
                break;
            } // end delete file
            default:
                break;
        } // end switch
    } // end handleRequest

    /**
     * The status check happens here rather than in handleRequest. Outside READY or BUSY the
     * request is only logged and not finished.
     */
    private void uploadFile(CloudRequest request, boolean byNIO) throws CloudException {
        if (this.status == ServiceStatus.STAUTS_READY
                || this.status == ServiceStatus.STAUTS_BUSY) {
            this.status = ServiceStatus.STAUTS_BUSY;
            CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_BUSY");

            int ret = 0;

            // 上传文件
            if (byNIO) { // 通过本地文件路径上传
                File file = new File(request.getParams().getLocalPath());
                // A missing local file finishes the request as ERROR with a "File not found"
                // message and sets the status back to READY without calling the client.
                if (file.exists()) {
                    UploadData resData = new UploadData(request.getParams().getLocalPath(), request.getContentType());
                    ret = this.cloudClient.upload(request.getParams().getRemotePath(),
                            resData, request.getUploadOption());
                } else {
                    CloudLog.e(CloudService.TAG, "File not found "
                            + request.getParams().getLocalPath());
                    request.setMessage("File not found " + request.getParams().getLocalPath());
                    request.finish(2); // ERROR
                    this.status = ServiceStatus.STAUTS_READY;
                    return;
                }
            } else {
                byte[] resByte = request.getParams().getData();
                UploadData resData = new UploadData(resByte, request.getContentType());
                ret = this.cloudClient.upload(request.getParams().getRemotePath(),
                        resData, request.getUploadOption());
            }

            this.status = ServiceStatus.STAUTS_READY;
            CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_READY");

            request.setMessage(CloudClient.getLastMessage());
            request.finish(ret);
        } else {
            CloudLog.i(CloudService.TAG, "Cannot makeFolder for status error");
        }
    }

    /**
     * Outside READY or BUSY only a log line is written and the request is left unfinished.
     */
    private void downloadFile(CloudRequest request) {
        if (this.status == ServiceStatus.STAUTS_READY
                || this.status == ServiceStatus.STAUTS_BUSY) {
            this.status = ServiceStatus.STAUTS_BUSY;
            CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_BUSY");

            int ret = 0;

            // Passes the byte range from start to end position, the download mode and the
            // request's result object, so the client can write into it.
            ret = this.cloudClient.download(request.getParams().getRemotePath(), request.getParams().getLocalPath(),
                    request.getStartPosition(), request.getEndPosition(), request.getDownloadMode(),
                    request.getResult());
            this.status = ServiceStatus.STAUTS_READY;
            CloudLog.i(CloudService.TAG, "CloudService's status = STAUTS_READY");
            request.setMessage(CloudClient.getLastMessage());
            request.finish(ret);
        } else {
            CloudLog.i(CloudService.TAG, "Cannot getFile for status error");
        }
    }
}
