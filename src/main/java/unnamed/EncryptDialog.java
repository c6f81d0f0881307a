/*
 * Shows the password panel in a standard two-button dialog. OK dismisses and then applies the
 * entered passwords through EncryptPanel.confirm, and Cancel only dismisses. The panel's combined
 * validity arrives through onOkEnabledChanged and enables or disables OK.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import android.view.View;
import cn.norvavio.moffice_eng.R;

public final class EncryptDialog
  implements PasswordInputPanel.PasswordInputListener
{
  private Context mContext;
  private DownloadDialog.DialogCallback info;
  CustomDialog dialog;
  EncryptPanel panel;

  public EncryptDialog(Context paramContext, DownloadDialog.DialogCallback paramDialogFactory)
  {
    this.mContext = paramContext;
    this.info = paramDialogFactory;
    this.dialog = new CustomDialog(this.mContext, CustomDialog.IconType.none, true);
    this.dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener()
    {
      @Override
      public final void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        paramDialogInterface.dismiss();
        EncryptDialog.this.panel.confirm();
      }
    });
    // bool ends true when a password is reported: isMobileAllowed alone, or with auto-download
    // also isWifiOnly. For example, mobile false, auto-download true and wifi-only true give true
    // and the modify-password title.
    boolean bool = this.info.isMobileAllowed();
    if (this.info.isAutoDownload())
    {
      if ((!bool) && (!this.info.isWifiOnly()))
        bool = false;
      else
        bool = true;
    }
    // OK starts disabled when a password exists. The panel built below sends false again after its
    // fields' own callbacks, so that start state holds.
    this.dialog.getPositiveButton().setEnabled(!bool);
    this.dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener()
    {
      @Override
      public final void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        paramDialogInterface.dismiss();
      }
    });
    this.panel = new EncryptPanel(this.mContext, this.info, this);
    if (this.info.isAutoDownload())
      this.panel.contentView.findViewById(R.id.encrypt_tip).setVisibility(View.GONE);
    this.dialog.setTitle(bool ? R.string.public_modifyPasswd : R.string.public_addPasswd);
    this.dialog.clearCustomPanelPadding();
    this.dialog.setContent(this.panel.contentView);
    this.dialog.setCancelable(true);
    // Automatic dismissal is off, which is why both button listeners dismiss explicitly.
    this.dialog.setDismissOnButtonClick(false);
  }

  @Override
  public final void onEdited()
  {
  }

  @Override
  public final void onEnterPressed()
  {
  }

  @Override
  public final void onOkEnabledChanged(boolean paramBoolean)
  {
    this.dialog.getPositiveButton().setEnabled(paramBoolean);
  }
}
