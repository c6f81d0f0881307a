/*
 * Hosts the same password panel in a fullscreen dialog whose title bar takes the place of dialog
 * buttons. Return, cancel and close all hide the keyboard and dismiss, while OK hides it,
 * dismisses and calls EncryptPanel.confirm. The panel reports edits, which put the title bar in
 * dirty mode, and its combined validity, which enables or disables the title bar's OK. Title bar
 * colours come from the callback's dialog style.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.encrypt.PhoneEncryptTitleBar;
import android.view.WindowManager;

public final class EncryptFullscreenDialog
  implements PasswordInputPanel.PasswordInputListener
{
  CustomDialog.DecorDialog dialog;
  EncryptPanel panel;
  private Context mContext;
  private DownloadDialog.DialogCallback info;
  private View contentView;
  private PhoneEncryptTitleBar titleBar;
  private View.OnClickListener returnClickListener = new View.OnClickListener()
  {
    @Override
    public final void onClick(View paramOpenedView)
    {
      // The keyboard is hidden through the currently focused view before dismissal, while the
      // dialog can still report its focus.
      if (EncryptFullscreenDialog.this.dialog.getCurrentFocus() != null)
        KeyboardUtils.hideKeyboard(EncryptFullscreenDialog.this.dialog.getCurrentFocus());
      EncryptFullscreenDialog.this.dialog.dismiss();
    }
  };
  private View.OnClickListener okClickListener = new View.OnClickListener()
  {
    @Override
    public final void onClick(View paramOpenedView)
    {
      if (EncryptFullscreenDialog.this.dialog.getCurrentFocus() != null)
        KeyboardUtils.hideKeyboard(EncryptFullscreenDialog.this.dialog.getCurrentFocus());
      EncryptFullscreenDialog.this.dialog.dismiss();
      EncryptFullscreenDialog.this.panel.confirm();
    }
  };

  public EncryptFullscreenDialog(Context paramContext, DownloadDialog.DialogCallback paramDialogCallback)
  {
    this.mContext = paramContext;
    this.info = paramDialogCallback;
    this.dialog = new CustomDialog.DecorDialog(this.mContext, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out, true);
    // The soft keyboard stays hidden when the window first opens, even though the panel requests
    // focus on its first field.
    this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    this.contentView = LayoutInflater.from(this.mContext).inflate(R.layout.phone_public_encrypt_dialog, null);
    this.titleBar = ((PhoneEncryptTitleBar)this.contentView.findViewById(R.id.phone_public_encrypt_title));
    this.titleBar.setOnReturnListener(this.returnClickListener);
    this.titleBar.setOnCancelListener(this.returnClickListener);
    this.titleBar.setOnCloseListener(this.returnClickListener);
    this.titleBar.setOnOkListner(this.okClickListener);
    // Same rule as the standard dialog: with auto-download, either isWifiOnly or isMobileAllowed
    // selects the modify-password title, otherwise isMobileAllowed alone decides.
    boolean bool = this.info.isMobileAllowed();
    if (this.info.isAutoDownload())
    {
      if ((!this.info.isWifiOnly()) && (!bool))
        bool = false;
      else
        bool = true;
    }
    this.titleBar.setTitleId(bool ? R.string.public_modifyPasswd : R.string.public_addPasswd);
    this.titleBar.setTitleBarBackGround(DocumentDialogs.getTitleBarBackground(this.info.getDialogStyle()));
    this.titleBar.setTopLineColor(this.mContext.getResources().getColor(DocumentDialogs.getToolbarLineColor(this.info.getDialogStyle())));
    // The panel's view is inflated without a parent, so it is inserted into the layout's content
    // container on the next line.
    this.panel = new EncryptPanel(this.mContext, this.info, this);
    ((ViewGroup)this.contentView.findViewById(R.id.phone_public_encript_content)).addView(this.panel.contentView);
    this.dialog.setContentView(this.contentView);
  }

  @Override
  public final void onEdited()
  {
    this.titleBar.setDirtyMode(true);
  }

  @Override
  public final void onEnterPressed()
  {
  }

  @Override
  public final void onOkEnabledChanged(boolean paramBoolean)
  {
    this.titleBar.setOkEnabled(paramBoolean);
  }
}
