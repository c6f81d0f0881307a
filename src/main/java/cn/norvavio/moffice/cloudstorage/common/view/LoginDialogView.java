package cn.norvavio.moffice.cloudstorage.common.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login form of a cloud storage: user name (offering the names that logged in before), password,
 * port, domain, an auto-login box and the login and register buttons. LoginViewController finds it
 * in its layout and hands its buttons to a LoginListener.
 */
public class LoginDialogView extends LinearLayout {
    private static final String PREFS = "cloudstorage_login";
    private static final String USER_NAMES = "user_names";

    /** A user name that logged in, to be offered again next time. */
    public static final class LoginData {
        final Context context;
        final String userName;

        LoginData(Context context, String userName) {
            this.context = context;
            this.userName = userName;
        }
    }

    private final TextView headText;
    private final LinearLayout form;
    protected final AutoCompleteTextView userName;
    private final EditText password;
    protected final EditText port;
    protected final EditText domain;
    private final CheckBox autoLogin;
    private final Button loginButton;
    private final Button registerButton;
    private final Button loginByQQButton;
    private final ProgressBar progress;

    public LoginDialogView(Context context) {
        this(context, null);
    }

    public LoginDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headText = new TextView(context);
        form = new LinearLayout(context);
        form.setOrientation(VERTICAL);
        userName = new AutoCompleteTextView(context);
        userName.setHint("User name");
        userName.setSingleLine(true);
        userName.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,
                savedUserNames(context)));
        password = new EditText(context);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        port = new EditText(context);
        port.setHint("Port");
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        domain = new EditText(context);
        domain.setHint("Domain");
        autoLogin = new CheckBox(context);
        autoLogin.setText("Log in automatically");
        // (checked at first: WebdavLogin and FtpLoginController log in by themselves only with it checked and the account kept so)
        autoLogin.setChecked(true);
        loginButton = new Button(context);
        loginButton.setText("Log in");
        registerButton = new Button(context);
        registerButton.setText("Register");
        loginByQQButton = new Button(context);
        loginByQQButton.setText("QQ");
        loginByQQButton.setVisibility(GONE);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        form.addView(userName);
        form.addView(password);
        form.addView(port);
        form.addView(domain);
        form.addView(autoLogin);
        form.addView(loginButton);
        form.addView(registerButton);
        form.addView(loginByQQButton);
        addView(headText);
        addView(form);
        addView(progress);
    }

    public final String getUserName() {
        return userName.getText().toString().trim();
    }

    public final String getPassword() {
        return password.getText().toString();
    }

    public final String getPort() {
        return port.getText().toString().trim();
    }

    public final String getDomain() {
        return domain.getText().toString().trim();
    }

    public final boolean isAutoLoginChecked() {
        return autoLogin.isChecked();
    }

    public final void setUserName(String value) {
        userName.setText(value);
    }

    public final void setPassword(String value) {
        password.setText(value);
    }

    public final void setPort(String value) {
        port.setText(value);
    }

    public final void setDomain(String value) {
        domain.setText(value);
    }

    public final void setAutoLoginChecked(boolean checked) {
        autoLogin.setChecked(checked);
    }

    public final void setHeadText(String title) {
        headText.setText(title);
    }

    public final void setRegisterText(String text) {
        registerButton.setText(text);
    }

    public final void setRegisterButtonVisibility(int visibility) {
        registerButton.setVisibility(visibility);
    }

    public final void setOnLoginButtonClickListener(View.OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }

    public final void setOnRegisterButtonClickListener(View.OnClickListener listener) {
        registerButton.setOnClickListener(listener);
    }

    public final void setOnAutoLoginCheckBoxChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        autoLogin.setOnCheckedChangeListener(listener);
    }

    /** Shows the button of the login with a QQ account and hands its clicks to l. */
    public final void setLoginByQQClick(View.OnClickListener l) {
        loginByQQButton.setOnClickListener(l);
        loginByQQButton.setVisibility(l == null ? GONE : VISIBLE);
    }

    /** Takes the keyboard and the focus away from the fields, before the login starts. */
    public final void clearInput() {
        View focused = findFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        }
    }

    /** Empties the password (its callers clear the password); the user name stays to be signed in again. */
    public final void clearLoginFields() {
        password.setText("");
    }

    public final void dismissDropDown() {
        userName.dismissDropDown();
    }

    /** Whether the fields and buttons take input. */
    public final void setEnabledState(boolean enabled) {
        for (int i = 0; i < form.getChildCount(); i++) {
            form.getChildAt(i).setEnabled(enabled);
        }
    }

    /** Shows the progress wheel and locks the form while a login runs. */
    public final void setBusyState(boolean busy) {
        progress.setVisibility(busy ? VISIBLE : GONE);
        setEnabledState(!busy);
    }

    public final void showAutoLoginOptions() {
        autoLogin.setVisibility(VISIBLE);
    }

    public final void hideAutoLoginOptions() {
        autoLogin.setVisibility(GONE);
    }

    /** Shows the form ready for input; WebdavLogin's form starts disabled until it is shown. */
    public final void showLogin() {
        form.setVisibility(VISIBLE);
        setEnabledState(true);
    }

    public void focusUserName() {
        userName.requestFocus();
    }

    public void focusPassword() {
        password.requestFocus();
    }

    /** A user name is kept and the password is missing: the form shows, ready for the password. */
    public final void hideLogin() {
        showLogin();
        focusPassword();
    }

    /** Shows the login form in the page (its callers show "the login view"). */
    public final void showLoginDialog() {
        form.setVisibility(VISIBLE);
    }

    /** Takes the form away while a login with the saved account runs. */
    public final void dismissLoginDialog() {
        form.setVisibility(GONE);
    }

    public final LoginData getLoginData() {
        return new LoginData(getContext(), getUserName());
    }

    /** Keeps the user name to be offered in the drop-down of every login form later. */
    public static void saveLoginData(LoginData data) {
        if (data.userName.length() == 0) {
            return;
        }
        List<String> names = savedUserNames(data.context);
        names.remove(data.userName);
        names.add(0, data.userName);
        SharedPreferences prefs = data.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(USER_NAMES, join(names)).commit();
    }

    private static List<String> savedUserNames(Context context) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(USER_NAMES, "");
        List<String> names = new ArrayList<String>();
        if (saved.length() > 0) {
            names.addAll(Arrays.asList(saved.split("\n")));
        }
        return names;
    }

    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(name);
        }
        return sb.toString();
    }
}
