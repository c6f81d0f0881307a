/*
 * Runs the WebDAV login dialog. The constructor builds a disabled LoginViewController, and
 * loginListener copies the entered credentials and starts WebdavLoginTask on a new thread. The
 * task logs in through the navigator's client, then sets the navigator's home folder and a cache
 * chosen by user name. It saves the credentials and the remember marker and posts a LoginResult to
 * resultHandler, which shows the list or a toast and stops loading.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import android.widget.Toast;
import cn.norvavio.moffice.cloudstorage.internal.webdav.Webdav;

import cn.norvavio.moffice_eng.R;
import unnamed.LoginErrors.LoginException;
import unnamed.LoginErrors.LoginFailedException;

/**
 * WebDAV登录类
 */
public final class WebdavLogin {

	public String userName = null;
	public String password = null;
	/**
	 * The task writes this into storageInfo.port as the auto-login marker.
	 */
	boolean rememberPassword = true; // remember or not ,default is true

	
	Context context;
	public Webdav webdav;
	public LoginViewController loginView;

	/**
	 * 构造函数
	 * @param webdav
	 */
	public WebdavLogin(Webdav webdav) {
		this.context = webdav.activity;
		this.webdav = webdav;
		// One setting drives both view flags, passed as opposites.
		boolean showRegisterView = !CloudStorageConfig.featureEnabled;
		boolean showRegisterMode = CloudStorageConfig.featureEnabled;
		// 初始化登录框
		loginView = new LoginViewController(this.context, loginListener,
				showRegisterView, showRegisterMode);
		// 设置对话框标题
		loginView.setHeadText(this.webdav.storageInfo.name);
		loginView.hideRegisterButton(false);
		loginView.getRootView().requestFocus();
		// 登录窗口的状态(disable)
		loginView.setEnabledState(false);
	}

	Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The key must match the one WebdavLoginTask puts into the bundle.
			LoginResult result = (LoginResult) msg.getData().getSerializable(
					"FSResult");
			switch (result) {
			case OK:
				// 更新列表
				webdav.showListView();
				break;
			case LOGINFALSE:
				// 验证失败提示
				ToastUtil.show(context.getString(R.string.documentmanager_loginView_toastNamePasswordError), Toast.LENGTH_SHORT);
				// The password is cleared only when the app is not already logged in.
				if (!webdav.isLoggedIn()) {
					clearPassword();
				}
				break;
			default:
				// 连接失败提示
				ToastUtil.show(context.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT);
				break;

			}
			// Loading ends for every result.
			webdav.setLoading(false);
		}
	};

	/**
	 * 用户输入验证
	 */
	public final void validateInput() {
		// isEmpty treats null and an empty string alike. The user name is checked before the
		// password, and nothing happens when both are set.
		if (TextUtils.isEmpty(userName)) {
			loginView.showLogin();
		} else if (TextUtils.isEmpty(password)) {
			loginView.hideLogin();
		}
	}

	/**
	 * 登录监听器
	 */
	LoginListener loginListener = new LoginListener() {
		public void onLogin(String username, String password, String domain,
				boolean remember) {
			loginView.prepareLogin();
			WebdavLogin.this.userName = username;
			WebdavLogin.this.password = password;
			WebdavLogin.this.rememberPassword = remember;
			webdav.setLoading(true);
			// Passing false marks this as a manual login, so the task records the login time.
			new Thread(new WebdavLoginTask(false)).start();
		}

		public void onRegister() {
		}
	};

	/**
	 * Whether auto login is saved and checked
	 * @return
	 */
	public final boolean isAutoLogin() {
		boolean isAutoLogin = false;
		if (loginView != null) {
			isAutoLogin = loginView.isAutoLoginChecked();
		}

		// The literal must match the marker the task writes into storageInfo.port.
		return "autologin".equals(webdav.storageInfo.port) && isAutoLogin;
	}
	
	
	/**
	 * 清空密码
	 */
	public final void clearPassword() {
		this.password = "";
		if (loginView != null) {
			loginView.clearLoginFields();
		}
	}

	public final class WebdavLoginTask implements Runnable {
		/**
		 * The default is always overwritten by the constructor argument.
		 */
		private boolean autoLogin = true;

		public WebdavLoginTask(boolean auto) {
			autoLogin = auto;
		}

		public void run() {
			LoginResult result = LoginResult.OK;
			try {
				WebdavFileBrowser navigator = webdav.navigator;
				// If login returns null, setting the name on the next line throws, and the generic
				// catch reports a connection error.
				navigator.homeFile = navigator.client.login(webdav.storageInfo.url,
										userName, password);
				navigator.homeFile.name = webdav.storageInfo.name;
				// The cache is chosen only after the login succeeds, and the navigator needs it
				// before any folder is opened.
				navigator.cache = CacheFactory.getCache(2, userName);
				// Credentials and the marker are saved only when every earlier step succeeded.
				webdav.storageInfo.port = rememberPassword ? "autologin" : "";
				webdav.storageInfo.setCredentials(userName, password);
				webdav.saveStorage();
				// Only manual logins store the login time under the storage key.
				if (!autoLogin) {
					CloudStorageHelper.putLoggedTime(
							webdav.storageInfo.key,
							System.currentTimeMillis());
				}

			} catch (LoginException e) {
				// The class must match exactly, so any subclass of LoginFailedException counts as
				// a connection error.
				if (e.getClass().equals(new LoginFailedException().getClass()))
					result = LoginResult.LOGINFALSE;
				else
					result = LoginResult.CONNECTIONERROR;
			} catch (Exception e) {
				result = LoginResult.CONNECTIONERROR;
			}

			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putSerializable("FSResult", result);
			msg.setData(bundle);
			resultHandler.sendMessage(msg);

		}
	}

}
