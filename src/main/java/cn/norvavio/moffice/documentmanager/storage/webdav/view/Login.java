/*
 * Shows a login form for the storage server at `url`, fills in saved credentials and logs in
 * automatically when both a saved username and a saved password exist. attemptLogin checks the two
 * fields, shows a progress dialog and starts LoginRunnable on a new thread. That thread calls the
 * client's login, saves the credentials when "remember" is checked and sends a LoginResult to
 * resultHandler. The handler either opens the file list or shows an error toast, and it dismisses
 * the dialog. The back and home buttons leave the form; the progress dialog is one shared
 * instance, reused across attempts.
 */
package cn.norvavio.moffice.documentmanager.storage.webdav.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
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
import cn.norvavio.moffice.documentmanager.storage.webdav.Webdav;

import unnamed.DavClient;
import unnamed.InputHelper;

public class Login extends LinearLayout implements View.OnClickListener,
        View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, CompoundButton.OnCheckedChangeListener{
    
	/**
	 * Client taken from the owning Webdav; the background login thread calls its login method.
	 */
	private DavClient webdavClient;
    private Webdav webdav;
    private View view;
    private View headView;
    /**
     * Created on the first login attempt and shown again on later ones instead of creating a new
     * dialog.
     */
    private ProgressDialog progressDialog;
    private int resultCode = 0x124;
    /**
     * Read once from the server info in the constructor, so every login attempt from this view
     * targets that same address.
     */
    public final String url;
    
    //View of login    
    private MyAutoCompleteTextView emailEdit;
    private EditText passwordEdit;
    private CheckBox rememberCheckBox;
    private Button loginButton;
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton homeButton;
    
    /**
     * Username and password as loaded in the constructor; they are used only to fill in the form
     * there.
     */
    private String savedPassword;
    private String savedUsername;
    
    /**
     * Work for one login attempt, run on its own thread. It reads the current field text and
     * always ends by sending exactly one result message to resultHandler.
     */
    class LoginRunnable implements Runnable {

        @Override
        public void run() {
            String username = Login.this.emailEdit.getText().toString();
            String password = Login.this.passwordEdit.getText().toString();
            LoginResult result = LoginResult.OK;
            try {
                // Credentials are saved only after login returns without throwing, so a rejected
                // username or password is never stored even when "remember" is checked.
                Login.this.webdavClient.login(url, username, password);
                if(Login.this.rememberCheckBox.isChecked()) { 
                	Login.this.webdav.serverInfo.saveCredentials(username, password);
                	Login.this.webdav.setSetting();
                }
                if (Login.this.progressDialog!= null)
                    Login.this.progressDialog.dismiss();
            } catch (LoginErrors.LoginException e) {
                // Compares exact classes: only a LoginFailedException itself becomes LOGINFALSE,
                // while any other LoginException, including a subclass of it, becomes
                // CONNECTIONERROR.
                if (e.getClass().equals( new LoginErrors.LoginFailedException().getClass()))
                    result = LoginResult.LOGINFALSE;
                else
                    result = LoginResult.CONNECTIONERROR;
            } catch (Exception e) {
                // Any other failure during login or saving is also reported as a connection error.
                result = LoginResult.CONNECTIONERROR;
            }
            // finish when the result is OK, please get files from server;
            // otherwise, keep login UI.
            Message message = Message.obtain();
            // The result, including OK, travels in a Bundle under "FSResult"; handleMessage reads
            // it back with the same key.
            Bundle bundle = new Bundle();
            bundle.putSerializable("FSResult", result);
            message.setData(bundle);
            resultHandler.sendMessage(message);
        }
    }

    /**
     * Built with no Looper argument, so it is bound to the thread that constructs this view, and
     * handleMessage runs there rather than on the login thread.
     */
    Handler resultHandler = new Handler() {
        public final void handleMessage(Message message) {
            LoginResult result = (LoginResult) message.getData().getSerializable("FSResult");
            switch (result) {
            case OK:
                Login.this.webdav.showFileList();
                break;
            // A rejected login keeps the form; the password field is emptied only when the Webdav
            // is not already logged in.
            case LOGINFALSE:
                Toast.makeText(Login.this.webdav.getContext(), Login.this.webdav.getContext().getString(R.string.documentmanager_loginView_toastNamePasswordError), Toast.LENGTH_SHORT).show();
                if (!Login.this.webdav.isLoggedIn()) {
                	Login.this.passwordEdit.setText("");
                }
                break;
            // CONNECTIONERROR and any other result show the network-error toast.
            default:
                Toast.makeText(Login.this.webdav.getContext(), Login.this.webdav.getContext().getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT).show();
            }
            // Runs for every result, so the dialog never stays up once a result arrives.
            if (Login.this.progressDialog!= null)
                Login.this.progressDialog.dismiss();
        }
    };

    /**
     * loadCredentials must return at least two non-null strings, because both entries are compared
     * with equals below.
     */
    public Login(Webdav webdav) {
        super(webdav.getContext());
        
        this.webdav = webdav;
        this.webdavClient = this.webdav.davClient;
        this.url = this.webdav.serverInfo.info.url;
        removeAllViews();
        
        this.view = LayoutInflater.from(this.webdav.getContext()).inflate(R.layout.documents_webdav_login, null);
        addView(this.view);
        // The inflated view had no parent, so addView gave it default params; that same object is
        // set to fill the parent and applied to this layout too.
        ViewGroup.LayoutParams viewParams = this.view.getLayoutParams();
        viewParams.width = LayoutParams.FILL_PARENT;
        viewParams.height = LayoutParams.FILL_PARENT;
        setLayoutParams(viewParams);
        
        this.emailEdit = (MyAutoCompleteTextView)this.view.findViewById(R.id.login_emailAddressEdit);
        this.passwordEdit = (EditText)this.view.findViewById(R.id.login_PasswordEdit);
        this.rememberCheckBox = (CheckBox)this.view.findViewById(R.id.login_rememberMe);
        this.loginButton = (Button)this.view.findViewById(R.id.login_buttonLogin);
        // Email address keyboard variation combined with the plain text class.
        this.emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                | InputType.TYPE_CLASS_TEXT);
        this.titleView = (TextView) this.view.findViewById(R.id.storage_title);
        this.updateTitle();
        this.backButton = (ImageButton) this.view.findViewById(R.id.storage_back);
        this.homeButton = (ImageButton) this.view.findViewById(R.id.back_home);
        this.headView = this.view.findViewById(R.id.login_head);
        
        this.emailEdit.setOnKeyListener(this);
        emailEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charsequence, int i,
                    int j, int k) {
            }

            // On every text change, InputHelper supplies suggestions for the current text; a
            // non-null array replaces the dropdown adapter, and null closes the dropdown.
            public void onTextChanged(CharSequence charsequence, int i, int j,
                    int k) {
                String[] strings = InputHelper.getEmailSuggestions(Login.this.getContext(), emailEdit.getText().toString());
                if(strings != null){
                    ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(
                            Login.this.webdav.getContext(), R.layout.documents_autocomplete_item, strings);
                    emailEdit.setAdapter(arrayadapter);
                }else{
                    emailEdit.dismissDropDown(); 
                }
            }
        });

        this.passwordEdit.setOnKeyListener(this);
        // The IME "done" action on the password field logs in; other actions return false and keep
        // their default handling.
        this.passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                boolean handled=false;   
                if (EditorInfo.IME_ACTION_DONE == actionId) { 
                    loginButton.requestFocus();
                    attemptLogin();
                    handled=true;   
                }   
                return handled;
            }
             
        });
        
        this.loginButton.setOnClickListener(this);
        this.rememberCheckBox.setOnCheckedChangeListener(this);
        this.backButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        
        //the listener is notified whenever the layout is redrawn
        this.headView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        
        // Index 0 holds the username and index 1 the password.
        String[] lastUserAndPass = this.webdav.serverInfo.loadCredentials();
        this.savedUsername = lastUserAndPass[0];
        this.savedPassword = lastUserAndPass[1];
        // Both must be non-empty; for example, a saved username with an empty password leaves the
        // form blank and the checkbox unchanged.
        boolean hasSavedUserAndPass = !this.savedPassword.equals("") && !this.savedUsername.equals("");
        //the user has saved the user name and password: fill them in and log in
        if(hasSavedUserAndPass) {
        	this.rememberCheckBox.setChecked(true);
        	this.toString();
            String tag = "username=" + this.savedUsername;
            if (!"".equals(savedUsername)) {
            	this.emailEdit.setText(savedUsername);
            }

            if (!"".equals(savedPassword)) {
            	this.passwordEdit.setText(savedPassword);
            }
            if (this.passwordEdit.getText().toString().length() > 0) {
            	this.loginButton.requestFocus();
            	// Auto-login runs from the constructor, so the dialog and thread start as soon as
            	// this view is built.
            	attemptLogin();
            }
        }
    }
    
    /**
     * Checks the email first and then the password; the first empty one gets a toast and stops the
     * attempt. Otherwise it shows the cancelable dialog and starts a new thread. Cancelling only
     * hides the dialog, and the result is still handled.
     */
    private void attemptLogin() {
        hideKeyboard();
        // Check if email than password are empty
        if (this.emailEdit.getText().length() == 0) {
            Toast.makeText(this.webdav.getContext(), this.webdav.getContext().getString(R.string.documentmanager_loginView_toastEmailAddress), Toast.LENGTH_SHORT).show();
        } else if (this.passwordEdit.getText().length() == 0) {
            Toast.makeText(this.webdav.getContext(), this.webdav.getContext().getString(R.string.documentmanager_loginView_toastpassword), Toast.LENGTH_SHORT).show();
        } else {// All input is valid, connect
            if (this.progressDialog == null) {
                this.progressDialog = ProgressDialog
                .show(this.webdav.getContext(), this.webdav.getContext().getString(R.string.documentmanager_loginView_toastConnecting),
                        this.webdav.getContext().getString(R.string.documentmanager_loginView_toastConnectingWaiting), true, true);
            } else {
                this.progressDialog.show();
            }
            LoginRunnable runner = new LoginRunnable();
            new Thread(runner).start();
        }
    }
    
    /**
     * Uses the password field's window token; both fields share one window, so this hides the
     * keyboard for either of them.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = 
            (InputMethodManager)this.webdav.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Shows the toast only when the box becomes checked, not when it is unchecked.
        if (buttonView == rememberCheckBox && rememberCheckBox.isChecked()) {
            Toast.makeText(this.webdav.getContext(), this.webdav.getContext().getString(R.string.documentmanager_loginView_toastRemember), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Login starts an attempt; back and home hide the keyboard first, then go to the storage view
     * or switch the activity to the ".default" tab.
     */
    public void onClick(View v) {
        if (v == loginButton) {
            attemptLogin();
        } else if(v == backButton) {
            hideKeyboard();
            webdav.showStorage();
        } else if(v == homeButton) {
            hideKeyboard();
            this.webdav.storage.activity.setCurrentTab(".default");
        }
    }

    public void onGlobalLayout() {
    }

    /**
     * Only a key-down Enter on the password field starts a login; Enter on the email field and
     * every other key stay unhandled, so default handling applies.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (v == passwordEdit) {
                    loginButton.requestFocus();
                    attemptLogin();
                    handled = true;
                }
                break;
            default:
                break;
            }
        }
        return handled;
    }
    
    /**
     * Opens the soft keyboard, then posts the focus request so it runs on a later pass of the
     * view's message queue.
     */
    public final void requestEmailFocus() {
    	InputHelper.showSoftInput(emailEdit);
    	this.emailEdit.post(new Runnable() { 
    		public void run() { 
    			emailEdit.requestFocus(); 
    		} 
    	});
    }
    
    /**
     * Gives focus to this layout first, then clears it from both input fields.
     */
    public final void clearInputFocus() {
        this.requestFocus();
        this.emailEdit.clearFocus();
        this.passwordEdit.clearFocus();
    }
    
    /**
     * Empties the field and sets the literal hint "yourpassword".
     */
    public final void clearPassword() {
        passwordEdit.setText("");
        passwordEdit.setHint("yourpassword");
    }
    
    /**
     * Needs titleView already found, which is why the constructor calls it only after that lookup.
     */
    public final void updateTitle() {
        this.titleView.setText(this.webdav.serverInfo.info.name);
    }
}
