/*
 * Wraps a LoginDialogView inside a lazily inflated content view, and forwards the form's login and
 * register buttons to a LoginListener. Most setters pass straight through to the dialog view.
 * showLogin, hideLogin and saveLogin also show or hide the auto-login options, depending on the
 * auto-login flag and a screen-height check. The constructor must run first, because every method
 * except getRootView and isAutoLoginChecked dereferences loginView without a null check.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import android.widget.Toast;
import cn.norvavio.moffice.cloudstorage.common.view.LoginDialogView;
import cn.norvavio.moffice_eng.R;

public final class LoginViewController implements ViewTreeObserver.OnGlobalLayoutListener {
    public boolean loginMode = true;
    public boolean autoLoginEnabled = false;
    private Context context;
    private boolean keyboardShown = false;
    private LoginListener listener;
    private LoginDialogView loginView;
    private ViewGroup contentView;

    public LoginViewController(final Context context,
                               LoginListener listener, boolean fullScreen, boolean autoLogin) {
        this.context = context;
        this.loginMode = fullScreen;
        this.autoLoginEnabled = autoLogin;
        this.listener = listener;

        // The content view is inflated before the dialog view is looked up inside it.
        getRootView();
        if (this.loginView == null) {

            this.loginView = (LoginDialogView) this.getRootView()
                    .findViewById(R.id.login_view_container);
            // Login presses are forwarded to the listener with the form's user name, password,
            // port and auto-login checkbox.
            loginView.setOnLoginButtonClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    prepareLogin();

                    LoginViewController.this.listener.onLogin(
                            loginView.getUserName(),
                            loginView.getPassword(),
                            loginView.getPort(),
                            loginView.isAutoLoginChecked()
                    );

                }
            });

            loginView.setOnRegisterButtonClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LoginViewController.this.listener.onRegister();
                }
            });

            loginView
                    .setOnAutoLoginCheckBoxChangedListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // The reminder toast appears only when the box is ticked, not when it
                            // is cleared.
                            if (buttonView.isChecked()) {

                                ToastUtil.showToast(
                                        R.string.documentmanager_loginView_toastRemember, Toast.LENGTH_SHORT);
                            }
                        }
                    });
        }
    }

    public final void prepareLogin() {
        loginView.clearInput();
    }

    public final void hideRegisterButton(boolean force) {
        loginView.setRegisterButtonVisibility(View.GONE);
    }

    public final void setEnabledState(boolean enabled) {
        loginView.setEnabledState(enabled);
    }

    public final void setBusyState(boolean busy) {
        loginView.setBusyState(busy);
    }

    /**
     * In login mode, the header keeps its own text.
     */
    public final void setHeadText(String title) {
        if (!this.loginMode) {

            loginView.setHeadText(title);
        }
    }

    public final String getDomain() {

        return loginView.getDomain();
    }

    @Override
    public final void onGlobalLayout() {
        // This runs on every global layout change, and only login mode closes the drop-down.
        if (this.loginMode) {

            loginView.dismissDropDown();
        }
    }

    public final void setAutoLoginChecked(boolean checked) {

        loginView.setAutoLoginChecked(checked);
    }

    public final void setDomain(String domain) {
        loginView.setDomain(domain);
    }

    public final void setLoginByQQClick(View.OnClickListener l) {

        loginView.setLoginByQQClick(l);
    }

    public final void setPassword(String password) {
        loginView.setPassword(password);
    }

    public final void setPort(String port) {
        loginView.setPort(port);
    }

    public final void setRegisterText(String text) {

        loginView.setRegisterText(text);
    }

    public final void setUserName(String userName) {
        loginView.setUserName(userName);
    }

    /**
     * True when the root view or the visible frame spans about the whole screen height, in a
     * full-screen layout, on a phone. For example, a screen height of 1920 with a visible bottom
     * of 1880 differs by 40, which is within 60, so it counts as full height.
     */
    private boolean isKeyboardShown() {
        int rootViewHeight = this.getRootView().getHeight();

        float screenHeight = WindowUtils
                .getScreenHeight(this.context);

        Rect visibleRect = new Rect();
        this.getRootView().getWindowVisibleDisplayFrame(visibleRect);
        // the visible frame still spans (almost) the whole screen
        boolean fullHeight = ((screenHeight == rootViewHeight) || (Math
                .abs(screenHeight - visibleRect.bottom) <= 60.0F));
        return (fullHeight)
                && (CustomDialog.isFullScreenLayout(this.context))
                && (!WindowUtils.isTablet(this.context));
    }

    public final ViewGroup getRootView() {

        // The view is inflated once and then cached, and phones and tablets get different layouts.
        // Because inflate gets no parent, the layout params are set here to fill the parent.
        if (this.contentView == null) {

            int layout;


            if (WindowUtils.isTablet(context)) {
                layout = 2130903774;
            } else {
                layout = 2130903472;
            }

            View view = LayoutInflater.from(this.context).inflate(layout, null);
            contentView = (ViewGroup) view;

            contentView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return contentView;

    }

    public final void showLogin() {
        // The options are shown when auto-login is off or the full-height check holds. The form
        // itself is shown either way.
        if ((!autoLoginEnabled) || (isKeyboardShown())) {

            loginView.showAutoLoginOptions();
        }
        loginView.showLogin();
    }

    public final void focusUserName() {
        loginView.focusUserName();
    }

    public final void focusPassword() {
        loginView.focusPassword();
    }

    public final void hideLogin() {
        // Uses the same condition as showLogin, but here it hides the options.
        if ((!autoLoginEnabled) || (isKeyboardShown())) {
            loginView.hideAutoLoginOptions();
        }

        loginView.hideLogin();
    }

    public final boolean isAutoLoginChecked() {
        // Returns false while no dialog view has been found.
        return loginView != null ? loginView.isAutoLoginChecked() : false;
    }

    public final void showLoginDialog() {
        loginView.showLoginDialog();
    }

    public final void dismissLoginDialog() {
        loginView.dismissLoginDialog();
    }

    public final void clearLoginFields() {
        loginView.clearLoginFields();
    }

    public final void saveLogin() {
        if ((!autoLoginEnabled) || (isKeyboardShown())) {
            loginView.showAutoLoginOptions();
        }

        // Stores the current form data through the dialog view's static saver, after the same
        // option check as showLogin.
        LoginDialogView.saveLoginData(loginView.getLoginData());
    }
}
