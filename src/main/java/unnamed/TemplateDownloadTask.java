/*
 * Downloads either a full template file or a thumbnail in the background with a FileDownloader
 * that reports back to this object. Each downloader callback becomes a Handler message (-1 error,
 * 0 total size, 1 progress, 2 finished, 3 cancel), which the Handler turns into a call on the
 * listener. The Handler is built with the task, so listener calls arrive on the looper of the
 * thread that created the task. That thread needs a Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class TemplateDownloadTask extends BackgroundTask2 implements NetworkHttpUtil.DownloadListener {
    private DownloadKind kind;
    private NetworkHttpUtil.DownloadListener listener;
    /**
     * The downloader reports to this task, which forwards each report through mHandler.
     */
    private NetworkHttpUtil.FileDownloader downloader = new NetworkHttpUtil.FileDownloader(this);
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            new StringBuilder("msg:").append(message.what);
            switch (message.what) {
                case -1:
                    TemplateDownloadTask.this.listener.onError((Exception) message.obj);
                    return false;
                case 0:
                    TemplateDownloadTask.this.listener.onTotalSize(((Integer) message.obj).intValue());
                    return false;
                case 1:
                    TemplateDownloadTask.this.listener.onProgress(((Integer) message.obj).intValue());
                    return false;
                case 2:
                    TemplateDownloadTask.this.listener.onFinished(((Boolean) message.obj).booleanValue());
                    return false;
                case 3:
                    TemplateDownloadTask.this.listener.onCancel();
                    return false;
                default:
                    return false;
            }
        }
    });

    public enum DownloadKind {
        template,
        thumb
    }

    public TemplateDownloadTask(DownloadKind downloadKind, NetworkHttpUtil.DownloadListener downloadListener) {
        this.listener = downloadListener;
        this.kind = downloadKind;
    }

    /**
     * Before sending, a still-queued message of the same kind is removed, so a burst of reports
     * collapses to the latest one; the progress, size, finish and cancel callbacks do the same.
     */
    @Override
    public final void onError(Exception exc) {
        Message obtain = Message.obtain();
        obtain.what = -1;
        obtain.obj = exc;
        this.mHandler.removeMessages(obtain.what);
        this.mHandler.sendMessage(obtain);
    }

    /**
     * The downloader's cancelled flag is set before the task is cancelled with interruption.
     */
    public final void cancel() {
        this.downloader.cancelled = true;
        super.cancel(true);
    }

    /**
     * Only the first item of the arguments is used. A template is saved to its download file path
     * from a URL fetched at that time; a thumbnail URL loses one leading slash and is appended to
     * the secondary URL, for example "/a/b.png" becomes "a/b.png", and the file is saved under the
     * item's download directory. Any other kind downloads nothing.
     */
    @Override
    protected final Object doInBackground(Object[] objArr) {
        TemplateApi.TemplateItem[] templateItemArr = (TemplateApi.TemplateItem[]) objArr;
        if (this.kind.equals(DownloadKind.template)) {
            TemplateApi.TemplateItem templateItem = templateItemArr[0];
            String downloadFilePath = TemplateApi.getDownloadFilePath(templateItem);
            String fetchDownloadUrl = TemplateApi.fetchDownloadUrl(templateItem);
            this.downloader.download(fetchDownloadUrl, downloadFilePath);
        } else if (this.kind.equals(DownloadKind.thumb)) {
            TemplateApi.TemplateItem templateItem2 = templateItemArr[0];
            String downloadFileDirById = TemplateApi.getDownloadFileDirById(templateItem2);
            String thumbUrl = templateItem2.thumbUrl;
            String str = thumbUrl.startsWith("/") ? thumbUrl.substring(1) : thumbUrl;
            this.downloader.download(TemplateApi.getSecondaryUrl() + str, downloadFileDirById);
        }
        return null;
    }

    @Override
    public final void onFinished(boolean z) {
        Message obtain = Message.obtain();
        obtain.what = 2;
        obtain.obj = Boolean.valueOf(z);
        this.mHandler.removeMessages(obtain.what);
        this.mHandler.sendMessage(obtain);
    }

    @Override
    public final void onTotalSize(int i) {
        Message obtain = Message.obtain();
        obtain.what = 0;
        obtain.obj = Integer.valueOf(i);
        this.mHandler.removeMessages(obtain.what);
        this.mHandler.sendMessage(obtain);
    }

    @Override
    public final void onProgress(int i) {
        Message obtain = Message.obtain();
        obtain.what = 1;
        obtain.obj = Integer.valueOf(i);
        this.mHandler.removeMessages(obtain.what);
        this.mHandler.sendMessage(obtain);
    }

    @Override
    public final void onCancel() {
        Message obtain = Message.obtain();
        obtain.what = 3;
        this.mHandler.removeMessages(obtain.what);
        this.mHandler.sendMessage(obtain);
    }

    /**
     * Passes the result on to the superclass unchanged.
     */
    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
    }
}
