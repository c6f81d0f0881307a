/*
 * Shows a modal progress dialog while one template file downloads, and passes every download event
 * on to the caller's listener. The constructor builds and shows the dialog. startDownload then
 * starts a TemplateDownloadTask with this object as its listener, so the task's callbacks update
 * the bar and percentage text before being forwarded. The cancel button, the tablet back key,
 * errors, cancellation and failed finishes all dismiss the dialog. Error, cancellation and failed
 * finishes also delete whatever was written at the template's download path, so no partial file is
 * left behind.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import java.io.File;

import unnamed.CustomDialog.IconType;
import unnamed.NetworkHttpUtil.DownloadListener;
import unnamed.TemplateApi.TemplateItem;
import unnamed.TemplateDownloadTask.DownloadKind;

public final class DocumentDownloadDialog implements DownloadListener {
    private static final String TAG = null;
    /**
     * Stays null until startDownload runs, which is why both cancel paths check it before calling
     * cancel().
     */
    TemplateDownloadTask downloader;
    private Context mContext;
    /**
     * Optional outer listener; each callback checks it for null before forwarding, so passing null
     * just turns off forwarding.
     */
    DownloadListener listener;
    private ProgressBar progressBar;
    private CustomDialog progressDialog;
    private TextView progressText;
    private TemplateItem templateItem;

    class BackKeyListener implements DialogInterface.OnKeyListener {
        BackKeyListener() {
        }

        @Override
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the key-down of the back key is handled; the matching key-up and all other keys
            // fall through to the dialog's default handling.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // On tablets, back acts like the cancel button. On other devices the press is still
            // consumed by returning true, so back does nothing there.
            if (WindowUtils.isTablet(DocumentDownloadDialog.this.mContext)) {
                DocumentDownloadDialog.this.dismissProgress();
                if (DocumentDownloadDialog.this.downloader != null) {
                    DocumentDownloadDialog.this.downloader.cancel();
                }
            }
            return true;
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        CancelClickListener() {
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            DocumentDownloadDialog.this.dismissProgress();
            if (DocumentDownloadDialog.this.downloader != null) {
                DocumentDownloadDialog.this.downloader.cancel();
            }
        }
    }

    /**
     * Building the object already shows the dialog, but nothing is fetched until startDownload is
     * called.
     */
    public DocumentDownloadDialog(Context context, TemplateItem item, DownloadListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.templateItem = item;
        View progressLayout = LayoutInflater.from(this.mContext).inflate(R.layout.documents_download_dialog, null);
        this.progressBar = (ProgressBar) progressLayout.findViewById(R.id.downloadbar);
        TextView tv = (TextView) progressLayout.findViewById(R.id.info_text);
        tv.setVisibility(View.VISIBLE);
        // The template subject goes through TemplateApi.encodeSubject before it is put into the
        // localized "downloading" message.
        tv.setText(String.format(this.mContext.getString(R.string.documentmanager_template_title_downloading), new Object[]{TemplateApi.encodeSubject(this.templateItem.subject)}));
        this.progressText = (TextView) progressLayout.findViewById(R.id.resultView);
        if (!(this.progressDialog == null || !this.progressDialog.isShowing() || this.progressDialog == null)) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = new CustomDialog(this.mContext, IconType.info).setTitle(this.mContext.getString(R.string.documentmanager_template_title_open)).setContent(progressLayout).setNegativeButton(R.string.public_cancel, new CancelClickListener());
        this.progressDialog.setOnKeyListener(new BackKeyListener());
        this.progressDialog.show();
        // Called after show(); with cancelable false, only the cancel button or the key listener
        // above can close the dialog.
        this.progressDialog.setCancelable(false);
    }

    private void dismissProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressBar.setProgress(0);
            this.progressDialog.dismiss();
        }
    }

    /**
     * Uses the same path as TemplateApi.getDownloadFilePath (template folder plus subject). Does
     * nothing when there is no template item or no file at that path.
     */
    private void deleteDownloadedFile() {
        if (this.templateItem != null) {
            String downloadPath = TemplateApi.getDownloadFilePath(this.templateItem);
            File f = new File(downloadPath);
            if (f.exists()) {
                FileUtils.delete(f.getPath());
                String str = TAG;
                new StringBuilder("onDownloadFailed delete file:").append(f.getPath());
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        // The dialog is closed and the outer listener told first; the partial file is removed only
        // after that.
        dismissProgress();
        if (this.listener != null) {
            this.listener.onError(e);
        }
        deleteDownloadedFile();
    }

    public final void startDownload() {
        // A new task is made on every call, and the field keeps only the latest one; that is the
        // task the cancel paths stop.
        this.downloader = new TemplateDownloadTask(DownloadKind.template, this);
        this.downloader.execute(new TemplateItem[]{this.templateItem});
    }

    @Override
    public final void onFinished(boolean isSuccess) {
        if (isSuccess) {
            String downloadPath = TemplateApi.getDownloadFilePath(this.templateItem);
            // On success the item records its local file path before the listener is told, so the
            // listener can open templateItem.localPath right away.
            this.templateItem.localPath = downloadPath;
        } else {
            deleteDownloadedFile();
        }
        dismissProgress();
        if (this.listener != null) {
            this.listener.onFinished(isSuccess);
        }
    }

    @Override
    public final void onTotalSize(int size) {
        this.progressText.setText("0%");
        // The total size becomes the bar's maximum, so the bytes later reported by onProgress can
        // be shown directly as bar progress.
        this.progressBar.setMax(size);
        if (this.listener != null) {
            this.listener.onTotalSize(size);
        }
    }

    @Override
    public final void onProgress(int size) {
        this.progressBar.setProgress(size);
        int max = this.progressBar.getMax();
        // The product is computed as a long so large sizes cannot overflow an int. Example: max
        // 2,000,000 and size 500,000 give 50,000,000 / 2,000,000 = 25%. The result is capped at
        // 100, and a zero or unknown maximum shows 0%.
        int percent = max > 0 ? (int) Math.min(100L, (size * 100L) / max) : 0;
        this.progressText.setText(percent + "%");
        if (this.listener != null) {
            this.listener.onProgress(size);
        }
    }

    @Override
    public final void onCancel() {
        dismissProgress();
        if (this.listener != null) {
            this.listener.onCancel();
        }
        deleteDownloadedFile();
    }
}
