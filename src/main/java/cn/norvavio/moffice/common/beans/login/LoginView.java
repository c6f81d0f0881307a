package cn.norvavio.moffice.common.beans.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.cloudstorage.common.view.LoginDialogView;

import unnamed.LoginListener;

/**
 * The login form of a document manager storage: the cloud storage login form with a title bar
 * (back, close), the storage's links (web site, help) and a line for hints and errors. Its buttons
 * go to the LoginListener; login hands on user name, password, the server (or, in business mode,
 * the domain) and the auto-login box.
 */
public class LoginView extends LoginDialogView {
    private final LoginListener listener;
    private final TextView title;
    private final Button back;
    private final Button close;
    private final Button website;
    private final Button help;
    private final TextView message;
    private final EditText server;
    private final EditText domainField;
    private boolean businessMode;

    public LoginView(Context context, LoginListener listener, boolean showAutoLogin) {
        super(context);
        this.listener = listener;
        LinearLayout bar = new LinearLayout(context);
        back = button(context, "<", bar);
        title = new TextView(context);
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        close = button(context, "X", bar);
        addView(bar, 0);
        message = new TextView(context);
        message.setVisibility(GONE);
        addView(message, 1);
        LinearLayout links = new LinearLayout(context);
        website = button(context, "Web", links);
        help = button(context, "Help", links);
        addView(links);
        // The form's port field takes the server address here.
        server = port;
        server.setHint("Server");
        server.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
        domainField = domain;
        domainField.setVisibility(GONE);
        if (!showAutoLogin) {
            hideAutoLoginOptions();
        }
        setOnLoginButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInput();
                LoginView.this.listener.onLogin(getUserName(), getPassword(),
                        businessMode || domainField.getVisibility() == VISIBLE ? getDomain() : getPort(),
                        isAutoLoginChecked());
            }
        });
        setOnRegisterButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginView.this.listener.onRegister();
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginView.this.listener.onBack();
                LoginView.this.listener.onExit();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginView.this.listener.onClose();
                LoginView.this.listener.onHome();
            }
        });
        website.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginView.this.listener.onOpenWebsite();
            }
        });
        help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginView.this.listener.onOpenHelp();
            }
        });
    }

    private static Button button(Context context, String text, LinearLayout parent) {
        Button button = new Button(context);
        button.setText(text);
        parent.addView(button);
        return button;
    }

    public final void setStorageTittle(String text) {
        title.setText(text);
    }

    public final void setBackVisible(boolean visible) {
        back.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void setCloseVisible(boolean visible) {
        close.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void setServerVisible(boolean visible) {
        server.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void setDomainVisible(boolean visible) {
        domainField.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void setRegisterVisible(boolean visible) {
        setRegisterButtonVisibility(visible ? VISIBLE : GONE);
    }

    /** Business accounts sign in with a domain as well; the links are for personal accounts. */
    public final void setBusinessMode(boolean business) {
        businessMode = business;
        setDomainVisible(business);
        website.setVisibility(business ? GONE : VISIBLE);
    }

    /** The progress wheel, with the form locked while it turns. */
    public final void setLoading(boolean loading) {
        setBusyState(loading);
    }

    public final void setLoggingIn(boolean loggingIn) {
        setBusyState(loggingIn);
    }

    public final void setProgressVisible(boolean visible) {
        setBusyState(visible);
    }

    public final void onLoginStarted() {
        clearError();
        setBusyState(true);
    }

    public final void onAutoLoginStarted() {
        clearError();
        setBusyState(true);
    }

    public final void disableInput() {
        setEnabledState(false);
    }

    public final void clearError() {
        message.setText("");
        message.setVisibility(GONE);
    }

    /** Asks for the user name on the message line and puts the cursor there. */
    public final void showUserNameHint() {
        message.setText("Enter your user name");
        message.setVisibility(VISIBLE);
        focusUserName();
    }

    public final void clearPassword() {
        setPassword("");
    }

    public final void focusUserName() {
        userName.requestFocus();
    }

    public final void requestUserNameFocus() {
        focusUserName();
    }

    public final void focusDomain() {
        domainField.requestFocus();
    }

    public final void hideInputMethod() {
        clearInput();
    }

    public final void hideSoftInput() {
        clearInput();
    }

    /** Back to a form ready for input: unlocked, no wheel, no message. */
    public final void reset() {
        setBusyState(false);
        clearError();
    }

    public final void resetView() {
        reset();
    }

    /** Lays the form out again after fields were shown or hidden. */
    public final void refreshViews() {
        requestLayout();
        invalidate();
    }
}
