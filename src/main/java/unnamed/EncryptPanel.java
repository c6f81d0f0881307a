/*
 * Builds the encryption form from one callback: an open-password section always, and a
 * modify-password section only under auto-download. Each section is driven by its own
 * PasswordInputPanel and backed by a PasswordSource that forwards to the callback. The two
 * sections' validity flags are combined with AND and forwarded to the owning dialog's listener,
 * and their edit events are relayed. The owner calls confirm once the user accepts, which
 * validates and stores both sections and picks the toast to show.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import android.widget.Toast;

public final class EncryptPanel
{
  private Context mContext;
  private DownloadDialog.DialogCallback passwordInfo;
  private PasswordSource modifyTarget;
  private PasswordSource openTarget;
  PasswordInputPanel.PasswordInputListener listener;
  View contentView;
  boolean modifyPassValid;
  /**
   * Both flags start true, so a section that never reports, such as a hidden modify section, does
   * not block OK.
   */
  boolean openPassValid;
  PasswordInputPanel modifyPanel;
  PasswordInputPanel openPanel;

  public EncryptPanel(Context paramContext, DownloadDialog.DialogCallback paramDialogCallback, PasswordInputPanel.PasswordInputListener paramPasswordInputListener)
  {
    this.openPassValid = true;
    this.modifyPassValid = true;
    this.mContext = paramContext;
    this.passwordInfo = paramDialogCallback;
    this.listener = paramPasswordInputListener;
    // Tablets get the dialog layout and other devices the phone view; both must contain the ids
    // looked up below.
    int i = WindowUtils.isTablet(this.mContext) ? R.layout.public_encrypt_dialog : R.layout.phone_public_encrypt_view;
    this.contentView = LayoutInflater.from(this.mContext).inflate(i, null);
    // Final local copy so the anonymous targets below can capture the callback.
    final DownloadDialog.DialogCallback localDialogCallback = this.passwordInfo;
    if (localDialogCallback.isAutoDownload())
    {
      // The modify target reads its set-state from isWifiOnly and writes through
      // setModifyPassword; the open target uses isMobileAllowed and setOpenPassword.
      this.modifyTarget = new PasswordSource()
      {
        @Override
        public final int getMaxLength()
        {
          return localDialogCallback.getPasswordMaxLength();
        }

        @Override
        public final boolean isPasswordSet()
        {
          return localDialogCallback.isWifiOnly();
        }

        @Override
        public final void setPassword(String paramString)
        {
          localDialogCallback.setModifyPassword(paramString);
        }
      };
    }
    this.openTarget = new PasswordSource()
    {
      @Override
      public final int getMaxLength()
      {
        return localDialogCallback.getPasswordMaxLength();
      }

      @Override
      public final boolean isPasswordSet()
      {
        return localDialogCallback.isMobileAllowed();
      }

      @Override
      public final void setPassword(String paramString)
      {
        localDialogCallback.setOpenPassword(paramString);
      }
    };
    // Each PasswordInputViews names one section's widget ids, resolved inside its container:
    // open_encrypt for the open password, modify_encrypt for the modify password.
    PasswordInputPanel.PasswordInputViews localPasswordInputViews1 = new PasswordInputPanel.PasswordInputViews();
    localPasswordInputViews1.container = this.contentView.findViewById(R.id.open_encrypt);
    localPasswordInputViews1.displayCheckId = R.id.display_check1;
    localPasswordInputViews1.clearButtonId = R.id.clear_password1;
    localPasswordInputViews1.confirmEditId = R.id.passwd_input_confirm_edittext;
    localPasswordInputViews1.invalidConfirmTextId = R.id.input_invalid_openPassText2;
    localPasswordInputViews1.diffTextId = R.id.input_diff_openPassText;
    localPasswordInputViews1.limitTextId = R.id.input_limit_text1;
    localPasswordInputViews1.invalidOpenTextId = R.id.input_invalid_openPassText1;
    localPasswordInputViews1.openEditId = R.id.passwd_input_edittext;
    PasswordInputPanel.PasswordInputViews localPasswordInputViews2 = new PasswordInputPanel.PasswordInputViews();
    localPasswordInputViews2.container = this.contentView.findViewById(R.id.modify_encrypt);
    localPasswordInputViews2.displayCheckId = R.id.display_check2;
    localPasswordInputViews2.clearButtonId = R.id.clear_password2;
    localPasswordInputViews2.confirmEditId = R.id.passwd_input_edit_confirm_text;
    localPasswordInputViews2.invalidConfirmTextId = R.id.input_invalid_editPassText2;
    localPasswordInputViews2.diffTextId = R.id.input_diff_editPassText;
    localPasswordInputViews2.limitTextId = R.id.input_limit_text3;
    localPasswordInputViews2.invalidOpenTextId = R.id.input_invalid_editPassText1;
    localPasswordInputViews2.openEditId = R.id.passwd_input_edit_text;
    // With no modify target the section is set to GONE and counts as valid.
    if (this.modifyTarget == null)
    {
      this.modifyPassValid = true;
      localPasswordInputViews2.container.setVisibility(View.GONE);
    }
    else
    {
      // Built before the open panel, so openPanel is still null if this panel's callbacks fire
      // during construction; hence the null check in onEnterPressed.
      this.modifyPanel = new PasswordInputPanel(this.mContext, localPasswordInputViews2, this.modifyTarget, new PasswordInputPanel.PasswordInputListener()
      {
        @Override
        public final void onEdited()
        {
          if (EncryptPanel.this.listener != null)
            EncryptPanel.this.listener.onEdited();
        }

        @Override
        public final void onEnterPressed()
        {
          if (EncryptPanel.this.openPanel != null)
            EncryptPanel.this.openPanel.reset();
        }

        @Override
        public final void onOkEnabledChanged(boolean paramBoolean)
        {
          // Stores this section's flag, then forwards the AND of both. For example, modify true
          // with open false still disables OK.
          EncryptPanel.this.modifyPassValid = paramBoolean;
          if (EncryptPanel.this.listener != null)
            EncryptPanel.this.listener.onOkEnabledChanged(EncryptPanel.this.openPassValid && EncryptPanel.this.modifyPassValid);
        }
      }, false);
    }
    // Only this panel is built with enterConfirms true, so only it raises onEnterPressed, which
    // resets the modify section.
    this.openPanel = new PasswordInputPanel(this.mContext, localPasswordInputViews1, this.openTarget, new PasswordInputPanel.PasswordInputListener()
    {
      @Override
      public final void onEdited()
      {
        if (EncryptPanel.this.listener != null)
          EncryptPanel.this.listener.onEdited();
      }

      @Override
      public final void onEnterPressed()
      {
        if (EncryptPanel.this.modifyPanel != null)
          EncryptPanel.this.modifyPanel.reset();
      }

      @Override
      public final void onOkEnabledChanged(boolean paramBoolean)
      {
        EncryptPanel.this.openPassValid = paramBoolean;
        if (EncryptPanel.this.listener != null)
          EncryptPanel.this.listener.onOkEnabledChanged(EncryptPanel.this.openPassValid && EncryptPanel.this.modifyPassValid);
      }
    }, true);
    boolean bool = this.passwordInfo.isMobileAllowed();
    // This is the same condition as the dialogs' title choice. When a password exists, OK is
    // forced off after the section constructors, because their preset filling can leave it on.
    if ((!bool && this.passwordInfo.isAutoDownload() ? this.passwordInfo.isWifiOnly() : bool) && (this.listener != null))
      this.listener.onOkEnabledChanged(false);
    // On phones the divider is VISIBLE only when the modify section shows, otherwise GONE.
    if (WindowUtils.isPhone(this.mContext))
      this.contentView.findViewById(R.id.divider_line).setVisibility(this.passwordInfo.isAutoDownload() ? View.VISIBLE : View.GONE);
  }

  /**
   * Validates the open section first, then the modify section; without a modify panel, j copies
   * the open code. The codes are 0 mismatch, 1 empty with none set, 2 cleared, 3 unchanged preset,
   * and 4 new password.
   */
  public final void confirm()
  {
    int i = this.openPanel.validatePassword();
    int j;
    if (this.modifyPanel != null)
      j = this.modifyPanel.validatePassword();
    else
      j = i;
    // A mismatch in either section ends silently; the open section may already have stored its
    // value by then.
    if ((i == 0) || (j == 0))
      return;
    // Any newly set password shows the set-success toast.
    if ((i == 4) || (j == 4))
    {
      ToastUtil.setContext(this.mContext);
      Context localContext = this.mContext;
      ToastUtil.show(R.string.public_setPasswdSucc, Toast.LENGTH_SHORT);
      return;
    }
    // One section unchanged and the other cleared also counts as set-success, for example open 3
    // and modify 2.
    if (((i == 3) && (j == 2)) || ((j == 3) && (i == 2)))
    {
      ToastUtil.setContext(this.mContext);
      Context localContext = this.mContext;
      ToastUtil.show(R.string.public_setPasswdSucc, Toast.LENGTH_SHORT);
      return;
    }
    // Both empty with nothing set, or any remaining unchanged section, ends with no toast, for
    // example 3 and 1.
    if (((i == 1) && (j == 1)) || (i > 2) || (j > 2))
      return;
    // What reaches here is a removal: codes 1 and 2 mixed, or 2 and 2, as when a single open
    // section is cleared and gives (2, 2).
    if (this.passwordInfo.getDialogStyle() == ServerConfig.AppId.appID_writer)
      OfficeApp.getInstance().trackEvent(this.mContext, "writer_file_encrypt_clear");
    if (this.passwordInfo.getDialogStyle() == ServerConfig.AppId.appID_presentation)
      this.passwordInfo.onDismiss();
    ToastUtil.setContext(this.mContext);
    Context localContext = this.mContext;
    ToastUtil.show(R.string.public_delPasswdSucc, Toast.LENGTH_SHORT);
  }
}
