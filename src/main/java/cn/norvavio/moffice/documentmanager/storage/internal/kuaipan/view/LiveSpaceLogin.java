/*
 * Shows a login form for a cloud storage account, checks the entered user name and password, and
 * runs the sign-in on a background thread. When the device is online and the credentials match the
 * saved account, the worker first tries the token kept in LoginPreferences, and falls back to a
 * full login() call if that fails. Either way the ErrorCode is wrapped in a Bundle and sent to a
 * Handler built in initLoginView, which stops the loading state, shows failures as toasts and
 * fires the success callback. Only the two-argument constructor builds the view and the handler,
 * and autoLogin depends on both.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.login.LoginView;
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.LiveSpace;

import cn.norvavio.moffice_eng.R;
import unnamed.ErrorCode;
import unnamed.KuaipanApi;
import unnamed.LoginListener;
import unnamed.LoginPreferences;
import unnamed.NetworkUtil;
import unnamed.StorageException;

public class LiveSpaceLogin extends LinearLayout
{
	private LoginView loginView;
	/**
	 * Credentials are copied here from the form by onLogin or from the saved account by autoLogin,
	 * and LoginTask reads them later on its worker thread.
	 */
	private String userName = null;
	private String password = null;
	private String domain = null;
	/**
	 * The chosen auto-login flag is written to prefs only by a login() call that succeeds.
	 */
	private boolean autoLogin = true;
	private Context context;
	
	private KuaipanApi fileApi;
	/**
	 * This handler is created in initLoginView, and while it is null sendResult drops every
	 * result.
	 */
	private Handler handler = null;
	private LoginSuccessCallback successCallback;
	private LiveSpace liveSpace ;
	private LoginPreferences prefs ;
	/**
	 * This constructor builds no LoginView and no handler, so loginView and handler stay null
	 * until something else sets them.
	 */
	public LiveSpaceLogin(LiveSpace liveSpace)
	{
		super(liveSpace.activity);
		context = liveSpace.activity;
		prefs = new LoginPreferences(context);
		this.liveSpace = liveSpace ;
		fileApi = liveSpace.webApi;
	}
	public LiveSpaceLogin(LiveSpace spac, boolean load)
	{
		super(spac.activity);
		context = spac.activity;
		prefs = new LoginPreferences(context);
		this.liveSpace = spac;
		fileApi = liveSpace.webApi;
		initLoginView(load);
	}

	private void initLoginView(boolean load)
	{
		// The load flag is handed unchanged to LoginView.
		loginView = new LoginView(context, loginListener,load);

		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// Resize the layout when the soft keyboard is shown
		((Activity) context)
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Clearing the children first keeps exactly one LoginView inside this layout.
		removeAllViews();
		addView(loginView);
		// The handler runs on the thread that called initLoginView. For example, REQUEST_TIMEOUT
		// shows storage_login_failed and resets the form only if liveSpace is not already logged
		// in, while SUCCESS leaves error null, so no toast appears.
		this.handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				Bundle b = msg.getData();
				ErrorCode result = (ErrorCode)b.getSerializable("FSResult");
				String error = null;
				switch (result)
				{
				case SUCCESS:
					loginView.setLoading(false);
					if (successCallback != null)
					{
						successCallback.onLoginSuccess();
					}

					break;
				case REQUEST_FAILED:
				case REQUEST_TIMEOUT:
					error = context.getString(R.string.storage_login_failed);
					if (!liveSpace.isLoggedIn())
					{
						loginView.resetView();
					}

					break;
				// Any other code, such as one taken from a StorageException, gets the "try later"
				// message.
				default:
					error = context.getString(R.string.storage_login_failed_try_later);
					break;
				}
				if (error != null)
				{
					Toast.makeText(context, error,
							Toast.LENGTH_SHORT).show();
				}
				// Loading is turned off for every result, so a failed attempt frees the form
				// again.
				loginView.setLoading(false);
			}
		};

		
		{
			// The business edition changes the title, the register text and the business mode of
			// the view.
			boolean bl = OfficeApp.getInstance().isBusinessEdition();
			if (bl)
			{
				loginView.setBusinessMode(true);
				loginView.setStorageTittle("KDrive for Business");
				loginView.setRegisterText(context.getString(R.string.documentmanager_business_register));
			} else
			{
				loginView.setBusinessMode(false);
			}
		}
	}

	/**
	 * Handles the actions of the login view
	 */
	LoginListener loginListener = new LoginListener()
	{
		public void onLogin(String userName, String password, String domain,
				boolean autoLogin)
		{
			loginView.hideSoftInput();
			LiveSpaceLogin.this.userName = userName;
			LiveSpaceLogin.this.password = password;
			// The domain is read from the view, not from the domain argument.
			LiveSpaceLogin.this.domain = loginView.getDomain();

			// Username cannot be empty
			if (userName.length() == 0)
			{
				Toast.makeText(context, context.getString(R.string.documentmanager_username_empty),Toast.LENGTH_SHORT).show();
			}
			// Password cannot be empty
			else if (password.length() == 0)
			{
				Toast.makeText(context, context.getString(R.string.storage_password_empty),Toast.LENGTH_SHORT).show();
			}
			// Login
			else
			{
				// The auto-login choice is kept only once both fields pass the empty checks, and
				// the network call then runs on its own thread.
				LiveSpaceLogin.this.autoLogin = autoLogin;
				loginView.setLoading(true);
				Thread thread = new Thread(new LoginTask());
				thread.start();
			}
		}

		public void onBack()
		{
			liveSpace.onBack();
		}
		public void onRegister()
		{
			String url = context
					.getString(R.string.livespace_register_url);
			OfficeApp.getInstance();
			boolean bl = OfficeApp.isBusinessEdition();
			if (bl)
			{
				url = context
						.getString(R.string.livespace_register_url_business);
			}
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Browser.EXTRA_APPLICATION_ID lets the browser reuse a window tied to this app's
			// package.
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
			context.startActivity(intent);
		}
		
		@Override
		public void onHome()
		{
			liveSpace.closeStorage();
		}
	};

	/**
	 * 
	 * login thread
	 * 
	 */
	final class LoginTask implements Runnable
	{
		/**
		 * For example, if the saved user and password match but the stored token is empty,
		 * verifyLogin returns TOKEN_INVALID and the worker goes on to a full login().
		 */
		public void run()
		{
			ErrorCode result = ErrorCode.SUCCESS;
			// If the user name and password do not change, verify the Token
			// locally
			if (NetworkUtil.isConnected(context)
					&& userName.equals(liveSpace.account.getUserName())
					&& password.equals(liveSpace.account.getPassword()))
			{
				result = verifyLogin(userName);
				if (result == ErrorCode.SUCCESS)
				{
					sendResult(result);
					return;
				}
			}
			// Then log in with the user name and password
			result = login();
			sendResult(result);
		}
	};

	public interface LoginSuccessCallback
	{
		void onLoginSuccess();
	}

	/**
	 * 获取缓存的token, 保存并跳转到用户主界面
	 * 
	 * @param userName
	 *            真实的用户名
	 */
	private ErrorCode verifyLogin(String userName)
	{
		// A stored token is accepted only if verifyToken reports the same user name; an empty
		// token or a different user gives TOKEN_INVALID, so the caller logs in again.
		ErrorCode result = ErrorCode.SUCCESS;
		try
		{
			String token = prefs.getToken();
	
			if (token != null && token.length() > 0)
			{
				
				cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model.LoginResult response = fileApi.verifyToken(token);
				
				
				// If login with the real user name
				if (response.userName.equals(userName))
				{
					liveSpace.kuaipanManager.setLoginResult(response);
					// The account user is set from the field, not from the response.
					liveSpace.account.user = this.userName;

				}

				else
				{
					result = ErrorCode.TOKEN_INVALID;
				}

			}
			else
			{
				result = ErrorCode.TOKEN_INVALID;
			}
		}

		catch (StorageException e)
		{
			// A StorageException becomes its own ErrorCode instead of escaping the worker thread.
			result = e.getErrorCode();
		}

		return result;
	}

	/**
	 * 
	 * Send execution results, notify UI thread to process the results
	 * 
	 * @param result
	 *            execution result
	 */
	private void sendResult(ErrorCode result)
	{
		if (handler != null)
		{
			Message msg = Message.obtain();
			Bundle b = new Bundle();
			b.putSerializable("FSResult", result);
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	/**
	 * automatic Login
	 */
	public final void autoLogin()
	{
		// Determine if there are stored username and password
		userName = liveSpace.account.getUserName();
		// Saved values are loaded, and auto-login needs both fields to be non-empty and the saved
		// auto-login preference to be on.
		password = liveSpace.account.getPassword();
		domain = liveSpace.account.domain;
		autoLogin = prefs.isAutoLogin();
		boolean autoLoginCondition = !"".equals(userName) && !"".equals(password);
		// Fill in the logged information
		loginView.setUserName(userName);
		loginView.setDomain(domain);
		// Automatic Login
		if (autoLoginCondition&& autoLogin)
		{
			loginView.setAutoLoginChecked(true);
			toString();
			String s = "username=" + userName + "password=" + password;
			loginView.setPassword(password);
			if (password.length() > 0)
			{
				// The form is locked before the background login so the fields cannot change while
				// LoginTask reads them.
				loginView.disableInput();
				loginView.setLoading(true);
				Thread thread = new Thread(new LoginTask());
				thread.start();
			}
		}
		else
		{
			loginView.resetView();
		}
		// If user name is empty, set cursor focus for it.
		if (userName.length() == 0)
		{
			loginView.focusUserName();
		}

	}

	/**
	 * set login success event
	 * 
	 * @param callback
	 */
	public void setOnLoginSuccessCallback(LoginSuccessCallback callback)
	{
		// The callback is read on the handler thread when a SUCCESS result arrives, and it may
		// stay null.
		this.successCallback = callback;
	}

	public final void resetView()
	{
		// The null check covers the constructor that builds no LoginView.
		if (loginView != null)
		{
			loginView.resetView();
		}
	}

	/**
	 * 
	 * Call cloud storage and login
	 * 
	 * @return 执行结果
	 */
	public final ErrorCode login()
	{
		// The business edition also sends the domain. The account, the auto-login flag, the login
		// result, the token and the saved account are all updated only after fileApi.login
		// returns, so a StorageException leaves them unchanged, and a null domain is stored as "".
		ErrorCode result = ErrorCode.SUCCESS;
		try
		{
			cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model.LoginResult response ;
			OfficeApp.getInstance();
			if (OfficeApp.isBusinessEdition())
				response = fileApi.login(userName, password, domain, liveSpace.config);
			else {
				response = fileApi.login(userName, password, liveSpace.config);
			}
			liveSpace.account.domain = domain == null ? "" : domain;
			liveSpace.account.setCredentials(userName, password);
			prefs.setAutoLogin(autoLogin);
			liveSpace.kuaipanManager.setLoginResult(response);
			liveSpace.kuaipanManager.setUserName(userName);
			prefs.setToken(response.token);
			liveSpace.saveAccount();
		}

		catch (StorageException e)
		{
			result = e.getErrorCode();
		}

		return result;
	}
}
