/*
 * Builds a non-cancelable CustomDialog that holds a progress bar and a percentage label. Its
 * Cancel button and the back key are both routed to the caller's click listener. The bar starts
 * indeterminate; when showProgress is true, updateProgress switches it to a determinate 0 to 100
 * scale and writes the percent text.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

public final class DownloadProgressDialog {
    
    //context
    private Context context;
    private ProgressBar progressBar;
    private TextView resultView;
    private boolean bInt;
 
  public CustomDialog dialog;
  private View view;

  public DownloadProgressDialog(Context context,
                                     boolean showProgress,
                                     final View.OnClickListener cancelLis) {
    // Uses a default title string resource when none is given.
    this(context, R.string.documentmanager_listView_canNotFindDownloadMessage0, showProgress, cancelLis);
  }

  public  DownloadProgressDialog(Context context, int title, boolean showProgress,
        final View.OnClickListener cancelLis) {
    this.context = context;
    bInt = showProgress;

    LayoutInflater inflater = LayoutInflater.from(context);

    view = inflater.inflate(R.layout.public_cloudstorage_download, null);
    if (WindowUtils.isPhone(context)) {
        view.setPadding(20, 0, 20, 0);
    }
    progressBar = (ProgressBar) view.findViewById(R.id.downloadbar);
    progressBar.setIndeterminate(true);
    resultView = (TextView) view.findViewById(R.id.resultView);

    dialog = new CustomDialog(context,CustomDialog.IconType.info){
      @Override
      public void onBackPressed() {
        super.onBackPressed();
        // The back key clears and closes the dialog before reporting the cancel, passing the
        // positive button as the clicked view.
        DownloadProgressDialog.this.reset();
        cancelLis.onClick(DownloadProgressDialog.this.dialog.positiveButton);
      }
    };
    dialog.setTitleById(title).setContent(view);
    dialog.setCancelable(false);
    dialog.setContentMinHeight(view.getHeight());
    dialog.setPositiveButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        cancelLis.onClick(DownloadProgressDialog.this.dialog.getPositiveButton());
      }
    });
    // 点击对话框外部不取消
    dialog.setCanceledOnTouchOutside(false);
  }
  
  /**
   * Only acts while the dialog is showing, so the bar and label are cleared before it closes and
   * are left untouched otherwise.
   */
  public final void reset() {
    if (dialog.isShowing()) {
      progressBar.setProgress(0);
      resultView.setText("");
      dialog.dismiss();
    }
  }
    
  public final void showExporting(int photoCount) {
    dialog.getTitleView().setText(R.string.public_print_exporting_photos);
  }

  public final void updateProgress(int progress) {
    if (bInt) {
        // The first positive value turns off the indeterminate animation; e.g. 42 sets the bar to
        // 42 and the label to "42%".
        if (progress > 0) {
          progressBar.setIndeterminate(false);
        }
        progressBar.setProgress(progress);
        resultView.setText(String.format("%d%%", progress));
    }
  }

  public final void show() {
    if (dialog.isShowing()) { return; }
    // Returns early if already showing; the max is set to 100 so updateProgress values read as
    // percentages.
    progressBar.setMax(100);
    dialog.show();
  }

  public final void dismiss() {
    dialog.dismiss();
  }
}
