/*
 * Shows a login form for a document storage account, fills it from the account's remembered
 * credentials, and logs in at once when both a username and a password were stored. login() checks
 * the fields, shows a progress dialog and runs LoginTask on a new thread. That task authenticates,
 * passes the token and credentials to the shared client, saves them if the box is checked, and
 * posts a LoginResult to the handler. The handler runs on the UI thread and either opens gDoc's
 * file list or shows an error toast.
 */
package cn.norvavio.moffice.documentmanager.storage.googledocs.view;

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
import cn.norvavio.moffice.documentmanager.storage.googledocs.GDoc;
import cn.norvavio.moffice.documentmanager.storage.googledocs.GDocsClient;

import unnamed.InputHelper;

public class GDocsLogin extends LinearLayout implements View.OnClickListener,
		View.OnKeyListener, CompoundButton.OnCheckedChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

	private Button loginButton;
	private CheckBox rememberCheck;
	private MyAutoCompleteTextView emailEdit;
	private EditText passwordEdit;
	/**
	 * Copied from the account info once, when the panel is built; later changes to the account do
	 * not reach this field.
	 */
	public final String url;

	private String savedUsername;
	private String savedPassword;
	
	private GDocsClient gDocsClient;

	private View view;
	private GDoc gDoc;

	private ImageButton backButton;
    private ImageButton homeButton;
	private TextView titleView;

	/**
	 * Created on the first login that passes validation, then reused by later attempts.
	 */
	private ProgressDialog progressDialog = null;

	private int unusedCode = 292;
	private View headView;
	/**
	 * Views must be looked up and listeners attached before the remembered credentials are loaded,
	 * because the automatic login at the end reads the text fields.
	 */
	public GDocsLogin(GDoc gDoc) {
		super(gDoc.getContext());
		this.gDoc = gDoc;
		this.gDocsClient = gDoc.gDocsClient;
		url = gDoc.davAccount.info.url;
		removeAllViews();

		view = LayoutInflater.from(this.gDoc.getContext()).inflate(R.layout.documents_webdav_login,null);
		addView(view);
		// addView has already given the child layout params, so this object is not null; it is
		// widened to fill the parent and then applied to this panel too.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		lp.height = ViewGroup.LayoutParams.FILL_PARENT;
		this.setLayoutParams(lp);

		emailEdit = (MyAutoCompleteTextView) view.findViewById(R.id.login_emailAddressEdit);
		passwordEdit = (EditText) view.findViewById(R.id.login_PasswordEdit);
		rememberCheck = (CheckBox) view.findViewById(R.id.login_rememberMe);
		loginButton = (Button) view.findViewById(R.id.login_buttonLogin);
		emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS|InputType.TYPE_CLASS_TEXT);
		titleView = (TextView) view.findViewById(R.id.storage_title);
		updateTitle();
		backButton = (ImageButton) view.findViewById(R.id.storage_back);
		homeButton = (ImageButton) view.findViewById(R.id.back_home);
		headView = view.findViewById(R.id.login_head);

		emailEdit.setOnKeyListener(this);

		emailEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change rebuilds the suggestion adapter from the full current text; a null
				// list closes any open dropdown instead.
				String[] arrayEmail = InputHelper.getAutoCompleteItems(getContext(), emailEdit.getText().toString());
				if (arrayEmail != null) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							gDoc.getContext(),
							R.layout.documents_autocomplete_item, arrayEmail);
					emailEdit.setAdapter(adapter);
				} else {
					emailEdit.dismissDropDown();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			
			public void afterTextChanged(Editable s) {
			}
		});
		passwordEdit.setOnKeyListener(this);
		passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the Done action starts a login; other actions return false so the default
				// editor handling still runs.
				if(EditorInfo.IME_ACTION_DONE == actionId){
					loginButton.requestFocus();
					login();
					handled = true;
				}	
				
				return handled;
			}

		});
		loginButton.setOnClickListener(this);
		rememberCheck.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		headView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// Returns a two-element array of username then password, with an empty string for any
		// field that was never stored.
		String[] credentials = gDoc.davAccount.loadCredentials();
		savedUsername = credentials[0];
		savedPassword = credentials[1];
		// Counts as remembered only when both are non-empty; for example, a stored username with
		// an empty password leaves both fields blank and the box unchecked.
		boolean hasValues = !savedPassword.equals("") && !savedUsername.equals("");

		if (hasValues) {
            rememberCheck.setChecked(true);

            toString();
            String data = "username=" + savedUsername;

			if (!"".equals(savedUsername)) {
				emailEdit.setText(savedUsername);
			}

			if (!"".equals(savedPassword)) {
				passwordEdit.setText(savedPassword);
			}

			// Log in automatically when a remembered password is present
			if ( passwordEdit.getText().toString().length()>0)
			{
				// Focus moves to the button first, as in the other login paths, so the caret
				// leaves the password field before the keyboard is hidden.
				loginButton.requestFocus();
				login();
			}
		}
	}

	/**
	 * Checks the email field first, then the password, and shows a toast for the first empty one
	 * without contacting the server. Otherwise it shows an indeterminate, cancelable dialog and
	 * starts a new LoginTask thread on every call.
	 */
	private void login() {
		hideKeyboard();
		if(emailEdit.getText().length()==0){
			Toast.makeText(gDoc.getContext(), gDoc.getContext().getString(R.string.documentmanager_loginView_toastEmailAddress), Toast.LENGTH_SHORT).show();
		} else if(passwordEdit.getText().length()==0){
			Toast.makeText(gDoc.getContext(), gDoc.getContext().getString(R.string.documentmanager_loginView_toastpassword), Toast.LENGTH_SHORT).show();
		} else{
			 if(progressDialog== null){
				 progressDialog = ProgressDialog.show(gDoc.getContext(), gDoc.getContext().getString(R.string.documentmanager_loginView_toastConnecting), gDoc.getContext().getString(R.string.documentmanager_loginView_toastConnectingWaiting), true,true);
    		 }else{
    			 progressDialog.show();
    		 }
			new Thread(new LoginTask()).start();
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) gDoc.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both fields share a window, so the password field's token hides the keyboard whichever
		// field has focus.
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
	}

	/**
	 * Only shows a notice when the box is ticked; whether credentials are saved is decided later,
	 * when LoginTask reads the box.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == rememberCheck) {
			if(rememberCheck.isChecked()){
				Toast.makeText(gDoc.getContext(), gDoc.getContext().getString(R.string.documentmanager_loginView_toastRemember), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onClick(View v) {
		if (v == loginButton) {
			login();
		} else if (v == backButton) {
			hideKeyboard();
			gDoc.showStorage();
		} else if (v == homeButton) {
			hideKeyboard();
			gDoc.storage.activity.setCurrentTab(".default");
		}
	}

	/**
	 * Runs off the UI thread and reads the current field text when it starts. The result stays OK
	 * unless a catch block replaces it.
	 */
	final class LoginTask implements Runnable {
		public void run() {
			String username = emailEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			LoginResult result = LoginResult.OK;
            try {
            	// authenticate throws on failure, so the token and credentials below are set on
            	// the shared client only after a successful login.
            	String authToken = GDocsClient.authenticate(username, password, "writely");
            	gDocsClient.setAuthToken(authToken);
            	gDocsClient.setCredentials(username, password);
            	// With the box unchecked, nothing is written, so any credentials saved earlier
            	// stay as they were.
            	if (rememberCheck.isChecked()) {
            		gDoc.davAccount.saveCredentials(username, password);
            		gDoc.setSetting();
            	}
            	if(progressDialog != null)
					progressDialog.dismiss();
            } catch (LoginErrors.LoginException e) {
    			// Compares exact classes: only LoginFailedException itself becomes LOGINFALSE. Any
    			// other LoginException, including a subclass of LoginFailedException, becomes
    			// CONNECTIONERROR.
    			result = (e.getClass().equals(new LoginErrors.LoginFailedException().getClass())) ? LoginResult.LOGINFALSE : LoginResult.CONNECTIONERROR;
            } catch (Exception e) {
                result = LoginResult.CONNECTIONERROR;
            }
            // The result travels in a Bundle under the key "FSResult", which the handler reads
            // back.
            Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putSerializable("FSResult", result);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Built without a Looper, so it is bound to the thread that creates this view; view changes
	 * and toasts happen here, not in LoginTask.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			LoginResult result = (LoginResult) bundle.getSerializable("FSResult");
			
            switch (result) {
            case OK:
            	gDoc.showFileList();
            	break;
            case LOGINFALSE:
				Toast.makeText(gDoc.getContext(), gDoc.getContext().getString(R.string.documentmanager_loginView_toastNamePasswordError), Toast.LENGTH_SHORT).show();
				// The password field is cleared only when gDoc reports no active login.
				if(!gDoc.isLoggedIn()) {
					passwordEdit.setText("");
				}
				break;
            default:
                Toast.makeText(gDoc.getContext(), gDoc.getContext().getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT).show();
            }

            // Dismisses the dialog for every result, including failures that the task did not
            // dismiss.
            if (progressDialog != null)
				progressDialog.dismiss();
		}
	};

	/**
	 * Registered on both fields, but only a key-down Enter in the password field starts a login;
	 * Enter in the email field is not consumed.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (v == passwordEdit) {
					loginButton.requestFocus();
					login();
					handled = true;
				}
			}
		}
		return handled;
	}

	public final void focusEmailInput() {
		InputHelper.prepareInput(emailEdit);
		
		// Posted so the focus request runs after the input setup and any pending layout.
		emailEdit.post(new Runnable() {
			
			public void run() {
				emailEdit.requestFocus();
			}
		});
	}

	/**
	 * Moves focus to the panel itself so neither text field keeps it.
	 */
	public final void resetFocus() {
		this.requestFocus();
		emailEdit.clearFocus();
		passwordEdit.clearFocus();
	}

	public final void clearPassword() {
		passwordEdit.setText("");
		passwordEdit.setHint("yourpassword");
	}

	/**
	 * Shows the account name; called from the constructor and again when a reused panel is shown.
	 */
	public final void updateTitle() {
		titleView.setText(gDoc.davAccount.info.name);
	}

	public void onGlobalLayout() {
	}

}
