/*
 * Provides the login form for one FTP account. The constructor inflates the layout, wires the
 * listeners and loads the decoded saved credentials. If all three are present, it fills them in
 * and starts a login at once; otherwise it fills what is known and sets hints for the rest.
 * doLogin shows a progress dialog, sets loginRunning and runs LoginTask on a new thread. That task
 * calls the shared FileTransfer client, may save the credentials, and posts a LoginResult to
 * resultHandler. On the UI thread, the handler clears loginRunning and either switches FTPFiles to
 * the file list or shows an error toast.
 */
package cn.norvavio.moffice.documentmanager.storage.ftp.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.MyAutoCompleteTextView;
import unnamed.LoginErrors;
import unnamed.LoginResult;
import cn.norvavio.moffice.documentmanager.storage.ftp.FTPFiles;

import unnamed.FileTransfer;
import unnamed.InputHelper;

public class FTPLogin extends LinearLayout implements View.OnClickListener,View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, CompoundButton.OnCheckedChangeListener {
    private View view;
    private MyAutoCompleteTextView userEdit;
    private EditText passwordEdit;
    private CheckBox rememberCheck;
    private ImageButton backButton;
    private ImageButton homeButton;
    private View headView;
    private EditText portEdit;

    private Button loginButton;
    private TextView titleView;

    private  ProgressDialog progressDialog;
    /**
     * Set in doLogin before the worker thread starts and cleared only in resultHandler, so only
     * one login runs at a time.
     */
    private boolean loginRunning;
    private FTPFiles ftpFiles;
    private FileTransfer client;
    private String savedPort, savedPassword,savedUser;
    private final float density = this.getResources().getDisplayMetrics().density;
    private int maxWidth = 292;
    public final String url;
    /**
     * A Handler made without a Looper binds to the thread that builds this view, the UI thread.
     * That lets handleMessage touch widgets with the result posted by LoginTask.
     */
    Handler resultHandler = new Handler(){
        @Override
        public final void handleMessage(Message msg){
            LoginResult result = (LoginResult)msg.getData().getSerializable("FSResult");
            loginRunning = false;
            switch (result)
            {
                case OK:
                    ftpFiles.showFileList();
                    break;
                case LOGINFALSE:
                    Toast.makeText(ftpFiles.getContext(),ftpFiles.getContext().getString(R.string.documentmanager_loginView_toastNamePasswordError),Toast.LENGTH_SHORT).show();
                    // The password is wiped only when the client holds no connection.
                    if(!ftpFiles.isLoggedIn())
                    {
                        passwordEdit.setText("");
                    }
                    break;
                default:
                    Toast.makeText(ftpFiles.getContext(),ftpFiles.getContext().getString(R.string.documentmanager_loginView_toastNetError),Toast.LENGTH_SHORT).show();
                    break;
            }
            // The dialog is dismissed for every result, including success.
            if(progressDialog != null)
            {
                progressDialog.dismiss();
            }


        }
    };
    public FTPLogin(FTPFiles ftpFiles) {
        super(ftpFiles.getContext());
        this.ftpFiles = ftpFiles;
        this.client=ftpFiles.ftpClient;
        // The URL is copied once, so later edits to the account entry do not reach this form.
        this.url = ftpFiles.account.entry.url;
        this.removeAllViews();
        view = LayoutInflater.from(this.ftpFiles.getContext()).inflate(R.layout.documents_ftp_login, null);
        this.addView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height =  ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(layoutParams);

        userEdit = (MyAutoCompleteTextView)view.findViewById(R.id.login_UserEdit);
        passwordEdit = (EditText)view.findViewById(R.id.login_PasswordEdit);
        portEdit=(EditText)view.findViewById(R.id.login_PortEdit);
        rememberCheck= (CheckBox)view.findViewById(R.id.login_rememberMe);
        loginButton = (Button) view.findViewById(R.id.login_buttonLogin);
        titleView = (TextView)view.findViewById(R.id.storage_title);
        updateTitle();
        backButton = (ImageButton)view.findViewById(R.id.storage_back);
        homeButton = (ImageButton)view.findViewById(R.id.back_home);
        headView = view.findViewById(R.id.login_head);

        userEdit.setOnKeyListener(this);
        userEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions are recomputed on every edit. A null result from
                // InputHelper.findMatches hides the dropdown instead of showing an empty one.
                String[] allmatchs = InputHelper.findMatches(getContext(),userEdit.getText().toString());

                if(allmatchs != null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter(ftpFiles.getContext(), R.layout.documents_autocomplete_item, allmatchs);
                    userEdit.setAdapter(adapter);
                } else {
                    userEdit.dismissDropDown();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.passwordEdit.setOnKeyListener(this);
        this.passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Action id 6 is EditorInfo.IME_ACTION_DONE, so the keyboard's Done key starts a
                // login just as Enter does in onKey.
                if (6 == actionId) {
                    FTPLogin.this.loginButton.requestFocus();
                    FTPLogin.this.doLogin();
                    ret = true;
                }

                return ret;
            }
        });
        this.portEdit.setOnKeyListener(this);
        this.loginButton.setOnClickListener(this);
        this.rememberCheck.setOnCheckedChangeListener(this);
        this.backButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.headView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // loadCredentials returns decoded values in the order username, password, port.
        String[] cred = this.ftpFiles.account.loadCredentials();
        savedUser = cred[0];
        savedPassword = cred[1];
        savedPort = cred[2];
        // Logging in automatically requires all three values. Because this runs in the
        // constructor, the first showLogin in FTPFiles already starts a connection.
        boolean bFill=!savedPassword.equals("") && !savedUser.equals("") && !savedPort.equals("");

        if (bFill) {
            this.userEdit.setText(this.savedUser);
            this.passwordEdit.setText(this.savedPassword);
            this.portEdit.setText(this.savedPort);
            this.rememberCheck.setChecked(true);
            String info = this.toString();
            info = "username=" + this.savedUser;
            this.loginButton.requestFocus();
            this.doLogin();
        } else {
            // With only some values saved, the known fields are filled and the rest get hint text.
            if(!"".equals(cred[0])) {
                this.userEdit.setText(this.savedUser);
            } else {
                this.userEdit.setHint("username");
            }

            if(!"".equals(cred[1])) {
                this.passwordEdit.setText(this.savedPassword);
            } else {
                this.passwordEdit.setHint("password");
            }

            if(!"".equals(cred[2])) {
                this.portEdit.setText(this.savedPort);
            } else {
                this.portEdit.setHint("port");
            }

        }

    }
    private void doLogin() {
        this.hideKeyboard();
        // Only one login attempt runs at a time; a repeated request just shows the dialog again.
        if (this.loginRunning) {
            if (this.progressDialog != null) {
                this.progressDialog.show();
            }
            return;
        }
        // Fall back to an anonymous login when any field is empty
        if (this.passwordEdit.getText().length() == 0 || this.userEdit.getText().length() == 0 ||this.portEdit.getText().length()==0) {
            // All three fields are overwritten, including any that the user did fill in.
            this.userEdit.setText("anonymous");
            this.passwordEdit.setText("guest@mail.example");
            this.portEdit.setText("21");
        }

        // One dialog is created and then reused. The arguments make it indeterminate and
        // cancelable.
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(this.ftpFiles.getContext(), this.ftpFiles.getContext().getString(R.string.documentmanager_loginView_toastConnecting), this.ftpFiles.getContext().getString(R.string.documentmanager_loginView_toastConnectingWaiting), true, true);
        } else {
            this.progressDialog.show();
        }

        // The flag is set before the thread starts, so a second tap arriving during startup
        // returns early.
        this.loginRunning = true;
        Thread loginTask = new Thread(new FTPLogin.LoginTask());
        loginTask.start();
    }

    /**
     * Runs off the UI thread, so the blocking login does not freeze the screen. It reads the field
     * texts once at the start and always ends by posting a result message.
     */
    final class LoginTask implements Runnable {
        LoginTask() {
        }

        public final void run() {
            String username = FTPLogin.this.userEdit.getText().toString();
            String password = FTPLogin.this.passwordEdit.getText().toString();
            // A port that is not a number, such as "2a1", makes Integer.parseInt throw. The
            // generic catch below turns that into CONNECTIONERROR.
            String port = FTPLogin.this.portEdit.getText().toString();
            LoginResult result = LoginResult.OK;

            attempt: {
                try {
                    // Success is shown only by returning normally. Any failure arrives as an
                    // exception.
                    FTPLogin.this.client.login(FTPLogin.this.url, Integer.parseInt(port), username, password);
                    // Credentials are saved only after a successful login and only when "remember"
                    // is checked.
                    if (FTPLogin.this.rememberCheck.isChecked()) {
                        FTPLogin.this.ftpFiles.account.saveCredentials(username, password,port);
                        FTPLogin.this.ftpFiles.setSetting();
                    }

                    // Breaking out of the labeled block just skips the dismiss. The result stays
                    // OK and still reaches the handler.
                    if (FTPLogin.this.progressDialog == null) {
                        break attempt;
                    }

                    FTPLogin.this.progressDialog.dismiss();
                } catch (LoginErrors.LoginException authError) {
                    // The class is compared exactly, so only LoginFailedException itself maps to
                    // LOGINFALSE. Any other LoginException, subclasses included, becomes
                    // CONNECTIONERROR.
                    result = authError.getClass().equals((new LoginErrors.LoginFailedException()).getClass()) ? LoginResult.LOGINFALSE : LoginResult.CONNECTIONERROR;
                } catch (Exception error) {
                    result = LoginResult.CONNECTIONERROR;
                }
            }

            // The message is sent on every path, which guarantees that loginRunning is reset and
            // the dialog is closed.
            Message msg = Message.obtain();
            Bundle bundle =new Bundle();
            bundle.putSerializable("FSResult", result);
            msg.setData(bundle);
            FTPLogin.this.resultHandler.sendMessage(msg);
        }
    }
    /**
     * "input_method" is the InputMethodManager service name. The password field's window token
     * identifies the window whose keyboard is hidden.
     */
    private void hideKeyboard() {
        ((InputMethodManager)this.ftpFiles.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.passwordEdit.getWindowToken(), 0);
    }

    @Override
    public void onGlobalLayout() {

    }

    @Override
    public void onClick(View v) {
        if(v == this.loginButton) {
            this.doLogin();
        } else if (v == this.backButton) {
            this.hideKeyboard();
            this.ftpFiles.returnToStorage();
        } else if(v == this.homeButton) {
            this.hideKeyboard();
            // The home button leaves the storage screens entirely by switching the activity to its
            // ".default" tab.
            this.ftpFiles.storage.activity.setCurrentTab(".default");
        }


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A toast appears only when the box becomes checked; unchecking it is silent.
        if(buttonView == this.rememberCheck && this.rememberCheck.isChecked()) {
            Toast.makeText(this.ftpFiles.getContext(), this.ftpFiles.getContext().getString(R.string.documentmanager_loginView_toastRemember), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        // Checking only ACTION_DOWN keeps the key-up event from starting a
        // second login.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER && v == this.passwordEdit) {
            this.loginButton.requestFocus();
            this.doLogin();
            ret = true;
        }

        return ret;
    }

    /**
     * Posting the focus request queues it behind pending UI work, so it runs after the form has
     * been attached in place of the previous child.
     */
    public final void requestInitialFocus() {
        InputHelper.prepareInput(this.userEdit);
        this.userEdit.post(new Runnable() {
            public void run() {
                FTPLogin.this.userEdit.requestFocus();
            }
        });
    }

    public final void clearAllFocus() {
        this.requestFocus();
        this.userEdit.clearFocus();
        this.passwordEdit.clearFocus();
        this.portEdit.clearFocus();
    }

    /**
     * This clears only the visible field. FTPFiles.resetLogin blanks the stored password
     * separately.
     */
    public final void clearPassword() {
        this.passwordEdit.setText("");
        this.passwordEdit.setHint("yourpassword");
    }

    /**
     * The title is the account's name, re-read on each call so a renamed account shows its new
     * name.
     */
    public final void updateTitle() {
        this.titleView.setText(this.ftpFiles.account.entry.name);
    }

}
