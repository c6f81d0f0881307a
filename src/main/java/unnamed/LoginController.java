/*
 * Drives the login screen. The view's callback checks that a user and password were entered, then
 * a background LoginTask either reuses a stored token or performs a full login. postResult hands
 * the result code to a Handler that updates the UI. On success, doLogin saves the credentials,
 * domain, remember-me flag and token through LiveSpace storage and StoragePrefs. The one-argument
 * constructor creates no view and no handler, so postResult does nothing for an instance built
 * with it.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.norvavio.moffice.cloudstorage.internal.livespace.LiveSpace;

public final class LoginController {
	public String user ;
	public String password ;
	public String domain;
	public LiveSpace liveSpace;
	public LoginViewController loginView;
	Context context;
	private CloudFileClient cloudClient ;
	public boolean rememberMe;
	private Handler resultHandler = null;
 

	public LoginController(final LiveSpace liveSpace) {
		this.user = null;
		this.password = null;
		this.domain = null;
		this.rememberMe = true;
		this.context = liveSpace.activity;
		this.liveSpace = liveSpace;
		this.cloudClient = liveSpace.cloudClient;
	}

	public LoginController(final LiveSpace liveSpace, final boolean isMainLogin) {
		this.user = null;
		this.password = null;
		this.domain = null;
		this.rememberMe = true;
		this.context = liveSpace.activity;
		this.liveSpace = liveSpace;
		this.cloudClient = liveSpace.cloudClient;
		// callback is a field initializer, so it is already set by the time it is passed here.
		this.loginView = new LoginViewController(this.context, this.callback, isMainLogin, CloudStorageConfig.featureEnabled);
		this.loginView.getRootView().requestFocus();
		
		// A Handler built without a Looper binds to the constructing thread's looper. This
		// constructor must therefore run on a looper thread, and results posted from LoginTask's
		// thread are handled there.
		this.resultHandler = new Handler() {
			@Override
			public final void handleMessage(final Message msg) {
				// The key "FSResult" must match the one written in postResult.
				CloudErrorCode errorCode = (CloudErrorCode)msg.getData().getSerializable("FSResult");
				switch(errorCode) 
				{
				case FSE_OK: {
					LoginController.this.loginView.prepareLogin();
					liveSpace.setLoading(false);
					liveSpace.showListView();
					break;
				}
				// After a name or password error, the password is cleared only when LiveSpace is
				// not logged in.
				case FSE_ACCOUNTNOTMATCH:
				case FSE_NAME_PASSWORD_ERROR: {
					Context context = LoginController.this.context;
					ToastUtil.show(LoginController.this.context.getString(R.string.CS_ERROR_LOGIN_FAILED_SHOW_NAME_PASS_ERROR),
							Toast.LENGTH_SHORT);

					if (!liveSpace.isLoggedIn())
						LoginController.this.clearPassword();
					break;
				}
				default: {
					Context context = LoginController.this.context;
					ToastUtil.show(LoginController.this.context.getString(R.string.CS_ERROR_LOGIN_FAILED),
							Toast.LENGTH_SHORT);
					break;
				}
		
				}
				
				// Turns loading off for every outcome, not only the cases that also do it inside
				// the switch.
				LoginController.this.liveSpace.setLoading(false);
			}
		};
		// In JP enterprise mode the view gets busy state true, a fixed head text and a register
		// text. Otherwise it gets a resource head text and busy state false.
		if (FeatureChecker.getInstance().isJpEnterprise()) {
			loginView.setBusyState(true);
			loginView.setHeadText("KDrive for Business");
			loginView.setRegisterText(context.getString(R.string.CS_BUTTON_SIGNUP_FREE));
		} else {
			loginView.setHeadText(context.getString(R.string.CS_NAME_LIVESPACE_));
			loginView.setBusyState(false);
		}
		
	}

	/**
	 * Uses loginWithDomain in enterprise mode and login otherwise. The saving steps run only if
	 * that call does not throw. Returns FSE_OK or the CloudException's code, and a null domain is
	 * stored as "".
	 */
	public final CloudErrorCode doLogin() {
		CloudErrorCode mCloudErrorCode = CloudErrorCode.FSE_OK;
		try {
			if (FeatureChecker.getInstance().isJpEnterprise()) {
				cloudClient.loginWithDomain(user, password, domain);
			} else {
				cloudClient.login(user, password);
			}
			
			liveSpace.storageInfo.port = (domain == null ? "" : domain);
			liveSpace.storageInfo.setCredentials(user, password);
			StoragePrefs prefs = StoragePrefs.getInstance();
			prefs.setLiveSpaceAutoLogin(rememberMe);
			prefs.setLiveSpaceToken(cloudClient.getToken());
			liveSpace.saveStorage();
		}
		catch (CloudException e) {
			mCloudErrorCode = e.getErrorCode();
		}
		return mCloudErrorCode;
	}

  /**
   * Takes the fast path only when the network is available and the entered user and password equal
   * the stored decoded ones. For example, if the credentials are unchanged and the saved token is
   * still valid, FSE_OK is posted without a login request. In every other case it falls back to
   * doLogin.
   */
  public final class LoginTask implements Runnable
  {	
	  @Override
	  public final void run() {
		  boolean verified = false;
		  LoginController controller = LoginController.this;
		  if (NetworkHttpUtil.isNetworkAvailable(controller.context)
				  && controller.user.equals(controller.liveSpace.storageInfo.decodeUserName())
				  && controller.password.equals(controller.liveSpace.storageInfo.decodePassword())) {
			  CloudErrorCode errorCode = LoginController.this.verifyAccount(LoginController.this.user);
			  if (errorCode == CloudErrorCode.FSE_OK) {
				  LoginController.this.postResult(errorCode);
				  verified = true;
			  }
		  }

		  if (!verified) {
			  CloudErrorCode result = LoginController.this.doLogin();
			  LoginController.this.postResult(result);
		  }
	  }
  }

  /**
   * onRegister opens the signup URL, or in enterprise mode the register URL, in a browser. If no
   * activity can handle it, nothing happens.
   */
  LoginListener callback = new LoginListener()
  {
	  @Override
	  public final void onRegister() {
		  String regUrl = null;
		  regUrl = LoginController.this.context.getString(R.string.AMAZON_SIGNUP_URL);
		  if ( FeatureChecker.getInstance().isJpEnterprise() ) {
			  regUrl = LoginController.this.context.getString(R.string.WPS_REGISTER_URL);
		  }
		  try {
			  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(regUrl));
			  intent.putExtra("com.android.browser.application_id",
						LoginController.this.context.getPackageName());
				LoginController.this.context.startActivity(intent);
		  } catch (ActivityNotFoundException e) {
			  
		  }
		  		  
	  }

	  @Override
	  public final void onLogin(final String user, final String password, final String token, boolean rememberMe) {
		  LoginController.this.loginView.prepareLogin();
		  LoginController.this.user = user;
		  LoginController.this.password = password;
		  LoginController.this.domain = LoginController.this.loginView.getDomain();
		  if (TextUtils.isEmpty(user)) {
			  Context context = LoginController.this.context;
			  ToastUtil.show(LoginController.this.context.getString(R.string.CS_ERROR_ACCOUNT_NIL),
					  Toast.LENGTH_SHORT);
		  } else if (TextUtils.isEmpty(password)) {
			  Context context = LoginController.this.context;
			  ToastUtil.show(LoginController.this.context.getString(R.string.CS_ERROR_PASSWORD_NIL),
					  Toast.LENGTH_SHORT);
		  } else {
			  LoginController.this.rememberMe = rememberMe;
			  LoginController.this.liveSpace.setLoading(true);
			  (new Thread(new LoginTask())).start();
		  }
	  }
  };

  /**
   * Does nothing when no handler exists, which is the case for the one-argument constructor.
   */
  void postResult(final CloudErrorCode errorCode) {
	  if (resultHandler != null) {
		  Message message = Message.obtain();
		  Bundle bundle = new Bundle();
		  bundle.putSerializable("FSResult", errorCode );
		  message.setData(bundle);
		  resultHandler.sendMessage(message);
	  }
  }
  /**
   * Returns FSE_ERROR when no token is saved or the server's user name differs from user; a
   * CloudException yields its own code. As a side effect, loadUserInfo stores the token in the
   * client.
   */
  public final CloudErrorCode verifyAccount(final String user) {
    CloudErrorCode errorCode = CloudErrorCode.FSE_OK;
    try {
    	StoragePrefs prefs = StoragePrefs.getInstance();
		String token = prefs.getLiveSpaceToken();
		if (!TextUtils.isEmpty(token)) {
			String name = cloudClient.loadUserInfo(token);
			if (!name.equals(user)) {
				errorCode = CloudErrorCode.FSE_ERROR;
			}
		} else {
			errorCode = CloudErrorCode.FSE_ERROR;
		}
    } catch (CloudException e) {
    	errorCode = e.getErrorCode();
    }    
    return errorCode;
  }
  
  /**
   * Sets the password to the empty string and clears the view's fields only if a view exists.
   */
  public final void clearPassword() {
	  this.password = "";
	  if (this.loginView != null)
		  this.loginView.clearLoginFields();
  }
}
