/*
 * A LiveSpace login form that signs the user in and reports each outcome through a Handler made on
 * the thread that builds the form. restoreSavedCredentials first tries the saved token on a worker
 * thread. When that fails, it refills the form from the saved, encoded name and password, and logs
 * in at once if a password came back. startLogin checks both fields and runs LoginTask on a new
 * thread; that task logs in, stores the token and either the remembered or the blanked
 * credentials, and posts an error code under "FSResult". LoginResultHandler turns that code into
 * the success callback or a toast.
 */
package jp.velberia.officekdrive.common.livespace;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.documentmanager.storage.Storage;

import unnamed.LiveSpaceClient;
import unnamed.CipherUtil;
import unnamed.CloudException;
import unnamed.CloudErrorCode;
import unnamed.DateUtil;

/**
 * Acts as its own listener for the buttons, the Enter key, the header's layout passes and the
 * remember box. The package-visible fields are the ones LoginResultHandler reads.
 */
public class LoginController extends LinearLayout implements View.OnClickListener, View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, CompoundButton.OnCheckedChangeListener {
    private LiveSpaceFiles liveSpaceFiles;

    AutoCompleteTextView emailEdit;

    EditText passwordEdit;

    /**
     * The same client object as liveSpaceFiles.client, so a login here is what the folder loader
     * sees through isLoggedIn.
     */
    LiveSpaceClient apiClient;

    private CheckBox rememberCheckBox;

    private Button loginButton;

    private Button registerButton;

    Context context;

    private View view;

    private View headView;

    private ImageButton backButton, homeButton;

    /**
     * Created by the first login that shows a dialog, then reused. Both LoginTask and
     * LoginResultHandler dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * In dp. onGlobalLayout multiplies it by the density, so at a density of 2.0 the header needs
     * a form area of at least 584 px.
     */
    private int minLogoHeightDp = 292;
    /**
     * Hold the encoded values read from prefs. They are set only after a failed token login.
     */
    private String savedUsername = null;
    private String savedPassword = null;
    /**
     * When false, the header is hidden in the constructor and onGlobalLayout never shows it again.
     */
    private boolean showHeadLogo = true;

    public LoginController(LiveSpaceFiles liveSpaceFiles, boolean showHeadLogo) {
        super(liveSpaceFiles.activity);
        this.context = liveSpaceFiles.activity;
        this.liveSpaceFiles = liveSpaceFiles;
        this.apiClient = this.liveSpaceFiles.client;
        this.showHeadLogo = showHeadLogo;

        removeAllViews();
        this.view = LayoutInflater.from(context).inflate(
                R.layout.documents_livespace_login, null);
        this.addView(this.view);
        // addView gave the inflated view default LinearLayout params, so this is not null. The
        // same params object, set to fill the parent, is also given to this layout.
        ViewGroup.LayoutParams params = this.view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(params);

        emailEdit = (AutoCompleteTextView) view
                .findViewById(R.id.login_emailAddressEdit);

        passwordEdit = (EditText) view.findViewById(R.id.login_PasswordEdit);
        rememberCheckBox = (CheckBox) view.findViewById(R.id.login_rememberMe);
        loginButton = (Button) view.findViewById(R.id.login_buttonLogin);
        registerButton = (Button) view.findViewById(R.id.login_buttonRegister);
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        backButton = (ImageButton) view.findViewById(R.id.storage_back);
        homeButton = (ImageButton) view.findViewById(R.id.back_home);

        headView = view.findViewById(R.id.login_head);

        if (!this.showHeadLogo) {
            headView.setVisibility(View.GONE);
        }

        emailEdit.setOnKeyListener(this);
		// Each change rebuilds the adapter from the suggestions for the whole current text; a null
		// result closes the drop-down instead.
		emailEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Offer e-mail address completions for the text typed so far
				String[] autoAddress = DateUtil.getEmailSuggestions(LoginController.this.getContext(), LoginController.this.emailEdit.getText().toString());
				if (autoAddress != null) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(LoginController.this.context, R.layout.documents_feedback_email_item, autoAddress);
					LoginController.this.emailEdit.setAdapter(adapter);
				} else {
					LoginController.this.emailEdit.dismissDropDown();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

        passwordEdit.setOnKeyListener(this);
        // The keyboard's Done key on the password field starts a login with a dialog, the same as
        // the Login button.
        passwordEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView textView, int i, KeyEvent keyEvent) {
                if (EditorInfo.IME_ACTION_DONE == i) {
                    loginButton.requestFocus();
                    startLogin(true);
                    return true;
                }
                return false;
            }
        });
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        rememberCheckBox.setOnCheckedChangeListener(this);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        // Runs on every layout pass, so the header is shown or hidden again whenever the form area
        // changes size.
        headView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        
    }

    // Receives the "FSResult" of a login attempt on the UI thread
    Handler handler = new LoginResultHandler(this);

    /**
     * Runs on the worker thread started by restoreSavedCredentials. It returns true only when the
     * saved token logged in; in that case FSE_OK has already been posted to the handler. Having no
     * network, no token or a server error gives false and posts nothing, so no toast is shown and
     * the caller falls back to the form.
     */
    private boolean tryTokenLogin() {
        if (!OfficeApp.getInstance().isNetworkAvailable()) {
            return false;
        }
        CloudErrorCode errorCode = CloudErrorCode.FSE_OK;
        try {
            String token = liveSpaceFiles.prefs.get("token");
            if (token == null || token.length() <= 0) {
                errorCode = CloudErrorCode.FSE_ERROR;
            } else {
                // The account name comes from the server's answer to the token, not from the form.
                liveSpaceFiles.fileStore.userName = apiClient.loginWithToken(token);
            }
        } catch (CloudException e) {
           errorCode = e.getErrorCode();
        }
        boolean ret = false;
        if (errorCode == CloudErrorCode.FSE_OK) {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putSerializable("FSResult", errorCode);
            msg.setData(data);
            handler.sendMessage(msg);
            ret = true;
        }
        return ret;
    }

    /**
     * Checks the e-mail field first and then the password, showing one toast for the first empty
     * one. The login itself always runs on a new thread, because it is a network call.
     */
    private void startLogin(boolean needShowDialog) {
    	DateUtil.hideSoftKeyboard(emailEdit);
        if (emailEdit.getText().length() == 0) {
            Toast.makeText(context,
                    context.getString(R.string.loginView_toastEmailAddress), Toast.LENGTH_SHORT)
                    .show();
        } else if (passwordEdit.getText().length() == 0) {
            Toast.makeText(context,
                    context.getString(R.string.loginView_toastpassword), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Passing false skips the dialog but still logs in.
            if (needShowDialog) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog
                            .show(context,
                                    context.getString(R.string.loginView_toastConnecting),
                                    context.getString(R.string.loginView_toastConnectingWaiting),
                                    true, true);
                } else {
                    progressDialog.show();
                }
            }
            Thread loginThread = new Thread(new LoginTask());
            loginThread.start();
        }
    }

    /**
     * Empties both fields and puts back the placeholder hints that restoreSavedCredentials also
     * uses.
     */
    public final void clearFields() {
        emailEdit.setText("");
        emailEdit.setHint("yourname@domain.com");
        passwordEdit.setText("");
        passwordEdit.setHint("yourpassword");
    }

    /**
     * Only a key-down Enter in the password field is consumed; Enter in the e-mail field is left
     * to the default handling.
     */
    @Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean retVal = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (v == passwordEdit) {
                    loginButton.requestFocus();
                    retVal = true;
                    startLogin(true);
                }
            }
        }
        return retVal;
    }

    /**
     * Every button except Login hides the keyboard first. Home switches to tab 0 only when a tab
     * host is set.
     */
    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            startLogin(true);
        } else if (v == registerButton) {
        	DateUtil.hideSoftKeyboard(emailEdit);
            String registerURLString = context
                    .getString(R.string.registerURL);
            Uri uri = Uri.parse(registerURLString);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // With the app's package as the application id, the browser reuses one window for this
            // app's links.
            it.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(it);
        } else if (v == backButton) {
        	DateUtil.hideSoftKeyboard(emailEdit);
            liveSpaceFiles.leaveLiveSpace();
        } else if (v == homeButton) {
        	DateUtil.hideSoftKeyboard(emailEdit);
            if (liveSpaceFiles.tabs != null) {
                liveSpaceFiles.tabs.setCurrentTab(0);
            }
        }
    }

    /**
     * For example, with minLogoHeightDp 292 and density 1.5, a 400 px form area hides the header,
     * because 400 < 438, and a 450 px one shows it.
     */
    @Override
    public void onGlobalLayout() {
        // Hide the header when there is not enough room for it
        if (this.showHeadLogo) {
            int desktopHeight = this.view.findViewById(R.id.login_desktop)
                    .getHeight();
            float actualLogoHeightPx = this.minLogoHeightDp * OfficeApp.density;

            if (desktopHeight < actualLogoHeightPx) {
                this.headView.setVisibility(View.GONE);
            } else {
                this.headView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs off the UI thread and reports through the handler under "FSResult".
     */
    final class LoginTask implements Runnable {
        private LoginController controller = LoginController.this;

        @Override
        public void run() {
            // Reads the fields at the moment the thread starts, so later edits don't affect this
            // attempt.
            String email = controller.emailEdit.getText().toString();
            String password = controller.passwordEdit.getText().toString();
            CloudErrorCode errorCode = CloudErrorCode.FSE_OK;
            try {
                controller.apiClient.login(email, password);
                // The token is kept whether or not the remember box is checked, so the next
                // restoreSavedCredentials can log in without the form.
                controller.liveSpaceFiles.prefs.set("token",
                        controller.apiClient.getToken());
                if (rememberCheckBox.isChecked()) {
                    controller.liveSpaceFiles.prefs.set("username", CipherUtil.encode(
                            email, controller.liveSpaceFiles.deviceSuffix));
                    controller.liveSpaceFiles.prefs.set("password", CipherUtil.encode(
                            password, controller.liveSpaceFiles.deviceSuffix));
                } else {
                    // Blank strings, not missing keys. restoreSavedCredentials reads a pair of
                    // blanks as "not remembered".
                    controller.liveSpaceFiles.prefs.set("username", "");
                    controller.liveSpaceFiles.prefs.set("password", "");
                }
                // Reached only after a successful login. A CloudException skips every set and the
                // save, so a failed attempt leaves the stored values untouched.
                controller.liveSpaceFiles.prefs.save();
                controller.liveSpaceFiles.fileStore.userName = email;
            } catch (CloudException e) {
                errorCode = e.getErrorCode();
            }
            // Dismissed here on the worker as soon as the attempt ends. The handler dismisses it
            // again on the UI thread.
            if (controller.progressDialog != null) {
                controller.progressDialog.dismiss();
            }
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putSerializable("FSResult", errorCode);
            msg.setData(data);
            controller.handler.sendMessage(msg);
        }
    }

    /**
     * Only checking the box shows a toast; unchecking shows nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ((buttonView == this.rememberCheckBox)
                && (this.rememberCheckBox.isChecked())) {
            Toast.makeText(
                    this.context,
                    this.context.getString(R.string.loginView_toastRemember),
                    Toast.LENGTH_SHORT).show();
        }

    }

    public void setOnLoginSuccessCallback(LoginSuccessListener callback) {
        this.loginSuccessListener = callback;
    }

    LoginSuccessListener loginSuccessListener;

    /**
     * Called on the UI thread by LoginResultHandler, and only for FSE_OK.
     */
    public static abstract interface LoginSuccessListener {
        public abstract void onLoginSuccess();
    }

    /**
     * Call on the UI thread. The reply handling posts back through handler and touches the views
     * there.
     */
    public final void restoreSavedCredentials() {
        // Drops any values set but not yet committed, so only saved values are read below.
        this.liveSpaceFiles.prefs.load();

        // The token login is a network request, so it runs on a worker; when it fails, the form
        // is filled from the saved name and password back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When the token login succeeds, the form is left as it is and the success
                // callback comes through the handler.
                if (!tryTokenLogin()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            savedUsername = liveSpaceFiles.prefs.get("username");
                            savedPassword = liveSpaceFiles.prefs.get("password");

                            // The form counts as remembered unless both values are blank or either
                            // key is missing. For example, an encoded name with a blank password
                            // still ticks the box and fills the name, but leaves the password
                            // hint.
                            boolean rememberMe = (savedUsername != null) && (savedPassword != null)
                                    && !("".equals(savedUsername) && "".equals(savedPassword));
                            if (rememberMe) {
                                rememberCheckBox.setChecked(true);
                                toString();

                                StringBuilder builder = new StringBuilder();
                                builder.append("username=");
                                builder.append(savedUsername);
                                builder.append("password=");
                                builder.append(savedPassword);

                                if (!"".equals(savedUsername)) {
                                    String decodedUsername = CipherUtil.decode(
                                            savedUsername, liveSpaceFiles.deviceSuffix);
                                    // A value that decodes to the empty string gets the hint
                                    // instead of empty text.
                                    if (decodedUsername.equals("")) {
                                        emailEdit.setHint("yourname@domain.com");
                                    } else {
                                        emailEdit.setText(decodedUsername);
                                    }
                                } else {
                                    emailEdit.setHint("yourname@domain.com");
                                }

                                if (!"".equals(savedPassword)) {
                                    String decodedPassword = CipherUtil.decode(
                                            savedPassword, liveSpaceFiles.deviceSuffix);
                                    if (decodedPassword.equals("")) {
                                        passwordEdit.setHint("yourpassword");
                                    } else {
                                        passwordEdit.setText(decodedPassword);
                                    }
                                } else {
                                    passwordEdit.setHint("yourpassword");
                                }

                                // The login starts by itself only when a password was restored.
                                if (passwordEdit.getText().toString().length() > 0) {
                                    loginButton.requestFocus();
                        			// When Storage.hasUploadFile() is true, this automatic login
                        			// runs without the progress dialog.
                        			startLogin(Storage.hasUploadFile() ? false : true);
                                }

                            } else {
                                emailEdit.setHint("yourname@domain.com");
                                passwordEdit.setHint("yourpassword");
                            }

                            // Moves the focus to this layout and off both text fields.
                            requestFocus();

                            emailEdit.clearFocus();
                            passwordEdit.clearFocus();
                        }
                    });
                }
            }
        }).start();
    }
}
