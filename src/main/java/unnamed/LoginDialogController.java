/*
 * Shows the web login page in a full-screen dialog and turns the page's results into closing the
 * dialog plus calls on the given LoginCallback. The page controller is built lazily by
 * getLoginView. The constructor already calls it to put the page's root view into the dialog, so
 * every later call reuses that same controller.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.R;

public final class LoginDialogController
{
    public CustomDialog.DecorDialog dialog;

    private LoginWebController loginView;

    LoginCallback callback;

    private Context mContext;

    public LoginDialogController(Context context, LoginCallback callback)
    {
        mContext = context;
        this.callback = callback;

        dialog = new CustomDialog.DecorDialog(context, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out) {
            @Override
            public final void onBackPressed() {
               // Back first returns to the login page when the page has moved elsewhere; only when
               // it is already there, or has no URL, does the dialog close.
               if (!getLoginView().loadLoginPageIfNeeded()) {
                    dismiss();
                }
            }
        };
        final LoginWebController lwc = getLoginView();
        dialog.setContentView(lwc.webView.getRootView());
    }

    public LoginWebController getLoginView() {
        LoginWebController ret = loginView;
        if (ret == null)
            ret = this.loginView = new LoginWebController(mContext, new LoginWebController.LoginResultListener() {

                @Override
                public final void onUserLoggedIn() {
                    dismiss();
                    callback.onLoginSuccess();
                }

                @Override
                public final void onUserLoginFailed() {
                    dismiss();
                    callback.onLoginFailed();
                }

                @Override
                public final void onCancel() {
                    // Cancel only closes the dialog; the LoginCallback is not told.
                    dismiss();
                }

            });
        return ret;
    }

    public final void dismiss() {
        // Calling dismiss on a hidden dialog does nothing.
        if (dialog.isShowing())
            dialog.cancel();
    }

}
