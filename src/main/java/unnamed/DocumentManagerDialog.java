/*
 * Shows an OpenIdLoginView in a full-screen dialog and wires it to a ProviderLoginController that
 * handles provider picks. The controller's finishing runnable closes the dialog and, if a cloud
 * session is logged in, sets the history record flag to whether the current process is the
 * document manager one. The toolbar back button and the hardware back key follow the same rule: in
 * webview mode they return to the provider chooser, otherwise they close the dialog, and both then
 * hide the progress indicator.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;

public final class DocumentManagerDialog
{
  OpenIdLoginView browserView;
  public Dialog dialog;
  
  Context mContext;
  private ProviderLoginController loginHandler;
  
  public DocumentManagerDialog(Context paramContext)
  {
    // Defaults the app type to DOCUMENTMANAGER.
    this(paramContext, ServerConfig.AppType.DOCUMENTMANAGER);
  }
  
  public DocumentManagerDialog(Context paramContext, ServerConfig.AppType paramAppType)
  {
    this.mContext = paramContext;
    this.dialog = new CustomDialog.DecorDialog(paramContext, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
    this.browserView = new OpenIdLoginView(paramContext, paramAppType);
    // The controller calls this runnable after any login result, so the dialog closes on success
    // and on failure alike.
    this.loginHandler = new ProviderLoginController(paramContext, this.browserView, new Runnable()
    {
      @Override
      public final void run()
      {
        DocumentManagerDialog.this.dismiss();
        if (CloudSessionManager.getInstance(DocumentManagerDialog.this.mContext).isLoggedIn()) {
          CloudSettingConfig.getInstance().setHistoryRecordEnabled(OfficeApp.getInstance().isDocumentManagerProcess());
        }
      }
    });
    this.browserView.setProviderSelectListener(this.loginHandler);
    this.browserView.setBackClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        if (DocumentManagerDialog.this.browserView.getViewMode().equals(OpenIdLoginView.ViewMode.webview)) {
          DocumentManagerDialog.this.browserView.showViewMode(OpenIdLoginView.ViewMode.chooseview);
        } else {
          DocumentManagerDialog.this.dismiss();
        }
        DocumentManagerDialog.this.browserView.hideProgress();
      }
    });
    this.dialog.getWindow().setSoftInputMode(18);
    this.dialog.setContentView(this.browserView.getView());
    this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      @Override
      public final boolean onKey(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent)
      {
        if ((paramAnonymousInt == KeyEvent.KEYCODE_BACK) && (paramAnonymousKeyEvent.getAction() == KeyEvent.ACTION_DOWN))
        {
          // Allows 180 dp of slack: with density 2.0 and a 1920 px screen, f is 360, so the view
          // must be at least 1560 px tall for back to be handled here.
          float f = 180.0F * WindowUtils.getDisplayDensity(DocumentManagerDialog.this.mContext);
          int i = WindowUtils.getScreenHeight(DocumentManagerDialog.this.mContext);
          Rect localRect = new Rect();
          DocumentManagerDialog.this.browserView.getView().getDrawingRect(localRect);
          // handle back only while the view fills the screen (soft keyboard hidden)
          if (localRect.height() >= i - f)
          {
            if (DocumentManagerDialog.this.browserView.getViewMode().equals(OpenIdLoginView.ViewMode.webview)) {
              DocumentManagerDialog.this.browserView.showViewMode(OpenIdLoginView.ViewMode.chooseview);
            } else {
              DocumentManagerDialog.this.dismiss();
            }
            DocumentManagerDialog.this.browserView.hideProgress();
            return true;
          }
        }
        // Returning false leaves the key to the dialog's own handling, which covers key-up events
        // and a shorter view, such as when the keyboard is shown.
        return false;
      }
    });
  }
  
  public final void dismiss()
  {
    // Both guards make dismiss and show harmless to call twice.
    if (this.dialog.isShowing()) {
      this.dialog.dismiss();
    }
  }
  
  public final void show()
  {
    if (!this.dialog.isShowing()) {
      this.dialog.show();
    }
    // The view is refreshed on every show call, even when the dialog was already showing.
    if (this.browserView != null) {
      this.browserView.refresh();
    }
  }
}
