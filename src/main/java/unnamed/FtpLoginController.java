/*
 * Drives the FTP login screen. It builds the LoginViewController, loads saved credentials, and on
 * a login press connects on a worker thread, stores the credentials and reports the outcome
 * through a Handler. On success, LoginTask sets ftp.browser.client and saves state. resultHandler
 * then calls ftp.onConnected or shows an error, and ends the busy state in every case. The
 * password field holds the plain password before a login, and the password joined with the
 * auto-login tag after one succeeds.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import android.widget.Toast;
import cn.norvavio.moffice.cloudstorage.internal.ftp.FTP;

import cn.norvavio.moffice_eng.R;
import unnamed.LoginErrors.LoginException;
import unnamed.LoginErrors.LoginFailedException;

public final class FtpLoginController {
	public FTP ftp = null;
	public LoginViewController loginController = null;
	Context context = null;
	public String username = null;
	public String password = null;
	public int port = 21;
	private String autoLoginTag = "";

	public FtpLoginController(FTP ftp) {
		this.context = ftp.context;
		this.ftp = ftp;
		// The first flag is the full-screen mode and the second enables auto-login, so exactly one
		// of them is true.
		this.loginController = new LoginViewController(this.context,
				this.loginListener,
				(!CloudStorageConfig.featureEnabled) , CloudStorageConfig.featureEnabled);

		this.loginController.setHeadText(this.ftp.storageItem.name);
		this.loginController.hideRegisterButton(false);
		this.loginController.getRootView().requestFocus();
		this.loginController.showLoginDialog();
		this.loginController.setEnabledState(true);
	}

	/**
	 * With no user name the full form is shown. With a name but no password the form is hidden.
	 * With both set, nothing changes.
	 */
	public final void showLoginPrompt() {
		if (TextUtils.isEmpty(this.username)) {
			this.loginController.showLogin();
		} else if (TextUtils.isEmpty(this.password)) {
			this.loginController.hideLogin();
		}
	}

	public final void loadSavedLogin() {
		this.username = this.ftp.storageItem.decodeUserName();

		this.password = this.ftp.storageItem.decodePassword();
		try {
			// An unreadable port falls back to 21, the FTP default.
			this.port = Integer.parseInt(this.ftp.storageItem.port);
		} catch (NumberFormatException e) {
			this.port = 21;
		}

		// the stored password has the form "<password>@_@<auto login tag>"
		String[] pp = { "", "" };

		// split with limit 2 keeps any later separator in the tag: "a@_@b@_@c" gives password "a"
		// and tag "b@_@c". A value without the separator leaves both at the blanks in pp.
		if ((this.password != null) && (this.password.length() > 0)
				&& (this.password.contains("@_@"))) {
			pp = this.password.split("@_@", 2);
		}
		this.password = pp[0];
		this.autoLoginTag = pp[1];
	}

	boolean autoLogin = true;

	public final boolean isAutoLoginEnabled() {
		boolean isAutoLogin = this.loginController != null ? this.loginController
				.isAutoLoginChecked() : false;
		// Auto-login needs both the saved tag and the current checkbox to agree.
		return ("autologin".equals(this.autoLoginTag)) && (isAutoLogin);
	}

	public final void clearPassword() {
		this.password = "";

		if (this.loginController != null)
			this.loginController.clearLoginFields();
	}

	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			LoginResult result = (LoginResult) data.getSerializable("FSResult");
			// CONNECTIONERROR is handled by the default branch.
			switch (result) {
			case OK:
				FtpLoginController.this.ftp.onConnected();

				break;
			case LOGINFALSE:
				ToastUtil.showToast(
						FtpLoginController.this.context
								.getString(R.string.documentmanager_loginView_toastNamePasswordError), Toast.LENGTH_SHORT);
				// After a rejected login, the password is cleared unless the FTP side allows
				// auto-login.
				if (!FtpLoginController.this.ftp.isAutoLoginAllowed()) {
					FtpLoginController.this.clearPassword();
				}

				break;
			default:
				ToastUtil.showToast(
						FtpLoginController.this.context
								.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT);
			}

			FtpLoginController.this.ftp.setBusy(false);
		}
	};

	LoginListener loginListener = new LoginListener() {

		@Override
		public void onLogin(String username, String password, String port,
				boolean autoLogin) {

			FtpLoginController.this.loginController.prepareLogin();
			FtpLoginController.this.username = username;
			FtpLoginController.this.password = password;
			try {
				// A non-numeric port shows a message and keeps the previous port, but the login
				// still goes ahead.
				FtpLoginController.this.port = Integer.parseInt(port);
			} catch (NumberFormatException e) {
				ToastUtil.showToast("Port Error!!", Toast.LENGTH_SHORT);
			}

			FtpLoginController.this.autoLogin = autoLogin;

			FtpLoginController.this.ftp.setBusy(true);
			// The connection runs off the UI thread, because Android forbids network calls on the
			// main thread. This login is not silent, so its time is recorded.
			new Thread(new FtpLoginController.LoginTask(false)).start();
		}

		@Override
		public void onRegister() {
		}
	};

	public final class LoginTask implements Runnable {
		private boolean silent = false;

		public LoginTask(boolean silent) {
			this.silent = silent;
		}

		@Override
		public void run() {
			LoginResult result = LoginResult.OK;
			try {
				FtpLoginController.this.ftp.browser.client = FtpBrowser
						.connect(
								FtpLoginController.this.ftp.storageItem.url,
								FtpLoginController.this.port,
								FtpLoginController.this.username,
								FtpLoginController.this.password);

				// The saved password gets the tag appended, in the form that loadSavedLogin splits
				// again.
				FtpLoginController.this.password = (FtpLoginController.this
						.password + "@_@" + (FtpLoginController.this.autoLogin ? "autologin"
						: "-"));
				FtpLoginController.this.ftp.storageItem.setCredentials(
						FtpLoginController.this.username,
						FtpLoginController.this.password);
				FtpLoginController.this.ftp.storageItem.port = String
						.valueOf(FtpLoginController.this.port);
				FtpLoginController.this.ftp.saveState();
				if (!this.silent)
					CloudStorageHelper.putLoggedTime(
							FtpLoginController.this.ftp.storageItem.key,
							System.currentTimeMillis());
			} catch (LoginException e) {
				// Any other failure, including an unexpected exception, is reported as a
				// connection error.
				result = (e instanceof LoginFailedException) ? LoginResult.LOGINFALSE
						: LoginResult.CONNECTIONERROR;
			} catch (Exception e) {
				result = LoginResult.CONNECTIONERROR;
			}

			Message msg = Message.obtain();
			Bundle resultData = new Bundle();
			resultData.putSerializable("FSResult", result);
			msg.setData(resultData);
			FtpLoginController.this.resultHandler.sendMessage(msg);
		}
	}

}
