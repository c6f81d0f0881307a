/*
 * Adds main-thread UI to the beam flow. A full-window progress popup shows while files are
 * gathered, and an alert dialog appears when a push completes with the beam flag clear. Subclasses
 * supply files through loadBeamFiles. getBeamFiles sets the flag, queues the progress message and
 * delegates. The base class's URI callback calls hideProgress and resetBeamFlag to dismiss the
 * popup and clear the flag.
 */
package unnamed;

import android.app.Activity;
import android.nfc.NfcEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.norvavio.moffice_eng.R;

public abstract class BeamDialogHelper extends BeamHelper
{
  private CustomDialog alertDialog;
  private boolean beamInProgress;
  /**
   * Message 0 shows the progress popup, 1 shows the error alert, and any other value (hideProgress
   * sends -1) dismisses the popup. Binding to the main looper lets callers on other threads hand
   * UI work to the main thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper())
  {
    public final void handleMessage(Message paramMessage)
    {
      if (paramMessage.what == 0)
      {
        if (progressPopup == null)
        {
          View localView = LayoutInflater.from(activity).inflate(R.layout.public_custom_hzprogressbar, null);
          // -1 is MATCH_PARENT, so the popup covers the window; it is built once and then reused.
          progressPopup = new PopupWindow(localView, -1, -1);
        }
        // 17 is Gravity.CENTER.
        progressPopup.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
      }
      else if (paramMessage.what == 1)
      {
        // The dialog is built and shown on first use; later it is only reshown if it is not
        // already showing.
        if (alertDialog == null)
        {
          alertDialog = new CustomDialog(activity, CustomDialog.IconType.alert);
          alertDialog.setTitle(R.string.public_warnedit_dialog_title_text);
          alertDialog.setMessage4(R.string.public_loadDocumentError);
          alertDialog.setPositiveButton(R.string.public_ok, null);
          alertDialog.show();
        }
	else if (!alertDialog.isShowing())
	{
	  alertDialog.show();
	}
      }
      else
      {
        if (progressPopup != null)
          progressPopup.dismiss();
      }
    }
  };

  private PopupWindow progressPopup;

  public BeamDialogHelper(Activity paramActivity)
  {
    super(paramActivity);
  }

  protected abstract BeamHelper.BeamFile[] loadBeamFiles();

  public BeamHelper.BeamFile[] getBeamFiles()
  {
    beamInProgress = true;
    handler.sendEmptyMessageAtTime(0, 100L);
    return loadBeamFiles();
  }

  protected final String[] getPayloadStrings()
  {
    return null;
  }

  protected final void hideProgress()
  {
    // Dropping a still-queued show message first keeps the popup from appearing after the hide has
    // run.
    handler.removeMessages(0);
    handler.sendEmptyMessage(-1);
  }

  protected final void resetBeamFlag()
  {
    beamInProgress = false;
  }

  /**
   * The alert appears only when the flag is clear; the base class clears it through resetBeamFlag
   * when a listed source file is missing.
   */
  public void onBeamComplete(NfcEvent paramNfcEvent)
  {
    if (!beamInProgress)
    {
      handler.removeMessages(0);
      handler.sendEmptyMessage(1);
    }
  }
}
