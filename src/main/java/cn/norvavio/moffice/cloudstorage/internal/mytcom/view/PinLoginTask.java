/*
 * Background task that logs in with a PIN taken from the authorization page, showing the overlay
 * meanwhile. Afterward it reports the session's tokens or a failure to the web view's callback.
 */
package cn.norvavio.moffice.cloudstorage.internal.mytcom.view;

import unnamed.ApiIOException;
import unnamed.ApiTimeoutException;
import unnamed.BackgroundTask2;

final class PinLoginTask extends BackgroundTask2<Void, Void, Void> {
	
	final MyTComOAuthWebView view;
	final String url;

	PinLoginTask(final MyTComOAuthWebView view, String s) {
		super();
		this.view = view;
		this.url = s;
	}
	
	@Override
	protected final void onPreExecute() {
		view.showOverlay();
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		// An empty PIN skips the login call, and the session state then decides the outcome alone.
		if (this.url.length() > 0) {
			try {
				this.view.myTCom.cloudSession.login(this.url);
			} catch (ApiTimeoutException e) {
				view.myTCom.showNetworkError();
			} catch (ApiIOException e) {
				view.myTCom.showServerError();
			}
		}
		return null;		
	}

	@Override
	protected final void onPostExecute(Void result) {
		view.hideOverlay();
		if (view.myTCom.cloudSession.isExpired()) {
			view.callback.fail("PINコードが間違っています");
		} else {
			String accessToken = view.myTCom.cloudSession.getAccessToken();
			String refreshToken = view.myTCom.cloudSession.getRefreshToken();
			String accountId = view.myTCom.cloudSession.getAccountId();							
			// If either token is missing while the session is not expired, neither report nor fail
			// is called.
			if (accessToken != null && refreshToken != null) {
				view.callback.report(accessToken, refreshToken, accountId);
			}					
		}		
	}

}
