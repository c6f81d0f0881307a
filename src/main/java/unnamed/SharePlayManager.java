/*
 * Starts share-play presentation sessions, either by joining one or by opening a file as the host.
 * Opening first tests whether local port 6618 is free. If it is, the code builds the usual open
 * intent, retargets it at StartPresentationActivity with the matching Presentation slot name, and
 * records the open mode in shared preferences before starting the activity. A busy port only shows
 * a toast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity;

import java.io.IOException;
import java.net.ServerSocket;
import android.widget.Toast;

public final class SharePlayManager
{
  public Context mContext = null;
  public static SharePlayManager instance = null;
  private final int port = 6618;
  
  SharePlayManager(Context context)
  {
    this.mContext = context;
  }
  
  /**
   * Binding a ServerSocket fails with IOException when the port is already bound, which is
   * reported as in use; on success the socket is closed right away so the port is free again.
   */
  private static boolean isPortInUse()
  {
    ServerSocket serverSocket;
    try
    {
      serverSocket = new ServerSocket(6618);
    }
    catch (IOException ex)
    {
      return true;
    }
    try
    {
      serverSocket.close();
    } catch (IOException ex) {
    }
    return false;
  }
  
  public final void joinSharePlay() {
    // With the flow-tip feature off, or its flag off, share play starts at once; otherwise the tip
    // dialog appears and the session starts only from its click listener.
    if (!FeatureChecker.getInstance().isFlowTipShown()) {
      startSharePlay();
    } else if (OfficeApp.getInstance().getFlag("flow_tip_share_play")) {
      DocumentDialogs.showFlowTipDefault(this.mContext, "flow_tip_share_play", new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int which) {
          SharePlayManager.this.startSharePlay();
        }
      }, null);
    } else {
      startSharePlay();
    }
  }
  
  void startSharePlay() {
    OfficeApp.getInstance().trackPageViewNamed("public_join_shareplay");
    Intent intent = new Intent();
    intent.putExtra("ppt_sharedplayConnect", true);
    intent.putExtra("ppt_sharedplayConnect_mode", true);
    intent.setClass(this.mContext, StartPresentationActivity.class);
    mContext.startActivity(intent);
  }
  
  public final void openSharePlay(String path) {
    if (WindowUtils.isTablet(this.mContext)) {
      OfficeApp.getInstance().trackPageViewNamed("public_ppt_shareplay");
    }
    if (!isPortInUse())
    {
      Intent intent = DocumentOpener.createOpenIntent(this.mContext, path, null, false, null, false, true);
      String presentationActivityName = intent.getComponent().getClassName();
      boolean found = false;
      int j = 0;
      // Maps the opened activity to its presentation slot: a match at index i gives number i + 1,
      // so index 2 gives Presentation3, and no match falls back to Presentation1.
      for (int i = 0; i < StartActivityNames.PRESENTATION_ACTIVITY_CLASSES.length; i++) {
        if (StartActivityNames.PRESENTATION_ACTIVITY_CLASSES[i].equals(presentationActivityName)) {
          j = i + 1;
          found = true;
          break;
        }
      }
      if (!found) {
        j = 1;
      }
      String multiPresentationActivity = "cn.norvavio.moffice.presentation.multiactivity.Presentation" + j;
      intent.putExtra("ppt_sharedplay", true);
      intent.putExtra("pt_sharedplay_trigger_point", "Gallery");
      intent.putExtra("startActivityName", multiPresentationActivity);
      intent.setClass(this.mContext, StartPresentationActivity.class);
      int mode = 0;
      // On API levels above Froyo the preferences are opened with MODE_MULTI_PROCESS, so other
      // processes can read the mode.
      if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO)
        mode = Context.MODE_MULTI_PROCESS;
      SharedPreferences.Editor editor = OfficeApp.getInstance().getSharedPreferences("ppt_open_mode", mode).edit();
      editor.putString("ppt_open_mode", "ppt_sharedplay");
      // commit writes synchronously, so the mode is stored before the activity starts.
      editor.commit();
      mContext.startActivity(intent);
      return;
    }
    // Reached only when the port is busy.
    ToastUtil.show(R.string.ppt_sharedplay_exit_current, Toast.LENGTH_LONG);
  }
  
  /**
   * Dialog click handler that opens the stored path for share play, whichever button was pressed.
   */
  public static final class OpenSharePlayListener implements DialogInterface.OnClickListener {
    final SharePlayManager manager;
    final String path;

    public OpenSharePlayListener(SharePlayManager sharePlayManager, String str) {
      this.manager = sharePlayManager;
      this.path = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      this.manager.openSharePlay(this.path);
    }
  }
}
