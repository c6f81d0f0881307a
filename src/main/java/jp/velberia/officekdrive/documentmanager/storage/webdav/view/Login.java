/*
 * Shows the login form for one WebDAV account and runs the login. The constructor inflates the
 * layout, wires the listeners and fills the fields from the account's stored credentials; when
 * both the stored username and password are non-empty it ticks remember-me and logs in at once.
 * Login starts from the button, the Enter key or the editor action on the password field, and all
 * of them go through doLogin, which checks the fields, shows a progress dialog and runs LoginTask
 * on a new thread. LoginTask calls the client's login with the account URL, stores the credentials
 * when remember-me is ticked, and sends an FSResult to handler in a Message.
 */
package jp.velberia.officekdrive.documentmanager.storage.webdav.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.documentmanager.storage.FSResult;
import jp.velberia.officekdrive.documentmanager.storage.exception.LoginFailedException;
import jp.velberia.officekdrive.documentmanager.storage.exception.StorageException;
import jp.velberia.officekdrive.documentmanager.storage.webdav.Webdav;

import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavClient;

public class Login extends LinearLayout implements View.OnClickListener,
		View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Header-hiding threshold in density-independent units; onGlobalLayout multiplies it by
	 * OfficeApp.density, so at density 2.0 the desktop must be at least 584 pixels tall for the
	 * header to show.
	 */
	private int minDesktopHeight = 292;
	Webdav wStorage;
	public final String url;
	private WebdavClient storage;
	private View headView;
	private View v;
	private Button bLogin;
	private EditText etEmail;
	EditText etPassword;
	private CheckBox rememberMe;
	private TextView storage_title;
	private ImageButton back;
	private ImageButton home;
	
	ProgressDialog progressDialog;
	private String strUsername;
	private String strPassWord;

	public Login(Webdav webdav) {
		super(webdav.getContext());
		wStorage = webdav;
		storage = wStorage.client;
		// The account URL is read once here, and LoginTask passes this stored value to the client
		// rather than reading the config again.
		url = wStorage.account.config.url;
		removeAllViews();
		v = LayoutInflater.from(wStorage.getContext()).inflate(
				R.layout.documents_webdav_login, null);
		this.addView(v);
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
		this.setLayoutParams(layoutParams);

		etEmail = (EditText) v.findViewById(R.id.login_emailAddressEdit);
		etPassword = (EditText) v.findViewById(R.id.login_PasswordEdit);
		rememberMe = (CheckBox) v.findViewById(R.id.login_rememberMe);
		bLogin = (Button) v.findViewById(R.id.login_buttonLogin);

		etEmail.setInputType(33);

		storage_title = (TextView) v.findViewById(R.id.storage_title);
		refreshTitle();

		back = (ImageButton) v.findViewById(R.id.storage_back);
		home = (ImageButton) v.findViewById(R.id.back_home);

		headView = v.findViewById(R.id.login_head);
		etEmail.setOnKeyListener(this);
		etPassword.setOnKeyListener(this);
		etPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public final boolean onEditorAction(TextView textview,
							int actionId, KeyEvent event) {
						if (6 == actionId) {
							bLogin.requestFocus();
							doLogin();
							return true;
						}
						return false;
					}
				});
		bLogin.setOnClickListener(this);
		rememberMe.setOnCheckedChangeListener(this);
		back.setOnClickListener(this);
		home.setOnClickListener(this);
		// Registered on the header's observer so that onGlobalLayout re-checks the available
		// height after every layout pass.
		headView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// Index 0 holds the stored username and index 1 the password; an empty string in either
		// counts as not remembered, so only a full pair fills the fields and triggers the
		// automatic login below.
		String[] serverInfo = wStorage.account.getCredentials();
		strUsername = serverInfo[0];
		strPassWord = serverInfo[1];

		boolean bRemembered = (!strPassWord.equals("") && !strUsername
				.equals(""));

		if (bRemembered) {
			rememberMe.setChecked(true);
			if (!"".equals(strUsername))
				etEmail.setText(strUsername);
			else
				etEmail.setHint("yourname@domain.com");
			if (!"".equals(strPassWord))
				etPassword.setText(strPassWord);
			else
				etPassword.setHint("yourpassword");

			// Log in automatically when saved credentials are present
			if (etPassword.getText().toString().length() > 0) {
				bLogin.requestFocus();
				doLogin();
			}
		} else {
			etEmail.setHint("yourname@domain.com");
			etPassword.setHint("yourpassword");
		}
	}

	/**
	 * An empty email is reported first, so with both fields empty only the email toast appears.
	 * The dialog is created on the first accepted call and reused afterwards, and each accepted
	 * call starts a fresh thread running LoginTask.
	 */
	private void doLogin() {
		hideKeyboard();
		if (etEmail.getText().length() == 0) {
			Toast.makeText(
					wStorage.getContext(),
					wStorage.getContext().getString(R.string.loginView_toastEmailAddress),
					Toast.LENGTH_SHORT).show();
		} else if (etPassword.getText().length() == 0) {
			Toast.makeText(
					wStorage.getContext(),
					wStorage.getContext().getString(R.string.loginView_toastpassword),
					Toast.LENGTH_SHORT).show();
		} else {
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(wStorage.getContext(),
						wStorage.getContext().getString(R.string.loginView_toastConnecting), wStorage
								.getContext().getString(R.string.loginView_toastConnectingWaiting), true, true);
			} else {
				progressDialog.show();
			}
			new Thread(new LoginTask()).start();
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) wStorage.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
	}

	public final void clearPassword() {
		etPassword.setText("");
		etPassword.setHint("yourpassword");
	}

	public final void refreshTitle() {
		storage_title.setText(wStorage.account.config.name);
	}

	public final void clearInputFocus() {
		this.requestFocus();
		etEmail.clearFocus();
		etPassword.clearFocus();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only ticking the box shows the reminder, not clearing it; the constructor's
		// setChecked(true) runs after this listener is set, so a remembered login shows the toast
		// too.
		if (buttonView == rememberMe && rememberMe.isChecked()) {
			Toast.makeText(wStorage.getContext(),
					wStorage.getContext().getString(R.string.loginView_toastRemember),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Back hides the keyboard and shows the storage view; home hides it and switches the
		// document manager to tab index 0.
		if (v == bLogin) {
			doLogin();
		} else if (v == back) {
			hideKeyboard();
			wStorage.storage.show();
		} else if (v == home) {
			hideKeyboard();
			wStorage.storage.documentManager.setCurrentTab(0);
		}
	}

	@Override
	public void onGlobalLayout() {
		// Hide the header when the layout is too short, e.g. while the keyboard is shown
		View desktop = v.findViewById(R.id.login_desktop);
		if (desktop.getHeight() < minDesktopHeight * OfficeApp.density) {
			headView.setVisibility(View.GONE);
		} else {
			headView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of Enter is handled, and only on the password field, where it is
		// consumed; Enter on the email field returns false and keeps its default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
			if (v == etPassword) {
				bLogin.requestFocus();
				doLogin();
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs on the background thread started by doLogin and reports only through a Message: whether
	 * login succeeds or throws an Exception, one Message carrying an FSResult under the key
	 * FSResult is sent to handler.
	 */
	final class LoginTask implements Runnable {
		private Login login = Login.this;
		@Override
		public final void run() {
			String username = login.etEmail.getText().toString();
			String password = login.etPassword.getText().toString();
			FSResult fsresult = FSResult.OK;

			try {
				// Credentials are saved only after login returns without throwing, so a failed
				// attempt never overwrites the stored pair.
				login.storage.login(login.url, username, password);
				if (login.rememberMe.isChecked()) {
					login.wStorage.account.setCredentials(username, password);
					login.wStorage.setSetting();
				}

				if (login.progressDialog != null) {
					login.progressDialog.dismiss();
				}
			} catch (StorageException exception) {
				// The match is on the exact class: a LoginFailedException gives LOGINFALSE, and
				// any other StorageException gives CONNECTIONERROR, as does any other Exception
				// below.
				if (exception.getClass().equals((new LoginFailedException()).getClass())) {
					fsresult = FSResult.LOGINFALSE;
				} else {
					fsresult = FSResult.CONNECTIONERROR;
				}
			} catch (Exception e) {
				fsresult = FSResult.CONNECTIONERROR;
			}

			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putSerializable("FSResult", fsresult);
			msg.setData(data);
			login.handler.sendMessage(msg);
		}
	}

	/**
	 * Although declared last, this field initializer runs before the constructor body, so handler
	 * already exists when the constructor's automatic login starts LoginTask.
	 */
	Handler handler = new LoginHandler(this);

}
