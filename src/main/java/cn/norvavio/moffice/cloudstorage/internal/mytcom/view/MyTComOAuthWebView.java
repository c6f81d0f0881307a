/*
 * Drives a PIN-based login inside a web view. startLogin fetches an authorization URL in the
 * background and loads it. onPageFinished2 then feeds the login page's markup to the JavaScript
 * bridge that configureWebView registers, and that bridge's handler starts a PinLoginTask with the
 * extracted PIN. configureWebView must run before the authorization page finishes, since the
 * injected script calls the "local_obj" object it adds. Listed help and account pages go to an
 * external browser instead of loading inline.
 */
package cn.norvavio.moffice.cloudstorage.internal.mytcom.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.view.View;
import android.webkit.WebView;

import cn.norvavio.moffice.cloudstorage.internal.common.login.CloudStorageOAuthWebView;
import cn.norvavio.moffice.cloudstorage.internal.mytcom.MyTCom;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;

import unnamed.ApiIOException;
import unnamed.ApiTimeoutException;
import unnamed.BackgroundTask2;
import unnamed.CloudStorageConfig;
import unnamed.StatusCallback;

public class MyTComOAuthWebView extends CloudStorageOAuthWebView {

	
	/**
	 * Matched by exact string equality in shouldOverrideUrl, so any extra query string or changed
	 * suffix makes a URL miss.
	 */
	private static ArrayList<String> knownUrls = new ArrayList<String>();
	static {
		knownUrls.add("https://accounts-mytcom.t-com.ne.jp/login.cfm");  
		knownUrls.add("http://www.t-com.ne.jp/mytcom_special/");
		knownUrls.add("http://www.t-com.ne.jp/mytcom/flow/index.html");
		knownUrls.add("https://accounts-mytcom.t-com.ne.jp/login.cfm");
		knownUrls.add("http://www.t-com.ne.jp/mail/aliaschange/index.html");
		knownUrls.add("http://www.t-com.ne.jp/mail/passchange/index.html");
		knownUrls.add("http://www.t-com.ne.jp/support/procedure/id_pass.html");
	}

	MyTCom myTCom;


	public MyTComOAuthWebView(MyTCom myTCom, StatusCallback callback) {
		
		super(myTCom.activity, myTCom.activity.getString(R.string.mytcom), CloudStorageConfig.featureEnabled, callback);
		this.myTCom = myTCom;
	}

	// Sends the extracted PIN code to the server in the background.
	static void startPinLogin(MyTComOAuthWebView view, String pin) {
		new PinLoginTask(view, pin).execute();
	}

	@Override
	public final void onPageFinished2(WebView view, String url) {
		// Only the authorization login page is dumped; the script wraps the html element's inner
		// markup in head tags and passes it to showSource.
		if (url.contains("ksoapi.t-com.ne.jp/1/oauth/authorize/login")) {
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}
	}

	@Override
	public final void onLoadError(WebView view, String error, String url) {
		webView.setVisibility(View.GONE);
		view.stopLoading();
		callback.fail(error);
	}

	@Override
	public final boolean shouldOverrideUrl(WebView view, String url) {
		boolean override = false;
		if (knownUrls.contains(url)) {
			// The intent carries this app's package as the browser application id, and the web
			// view stops loading so the page never shows inline.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
	        context.startActivity(intent);
	        view.stopLoading();			
			override = true;
		}
		return override;
	}
	
	@Override
	public final void startLogin() {
		new BackgroundTask2<Void, Void, String>() {
			
			String error = "";
			
			@Override
			protected void onPreExecute() {
				showOverlay();
			};
			
			@Override
			protected String doInBackground(Void... params) {
				return fetchToken();
			}

			@Override
			protected void onPostExecute(String result) {
				hideOverlay();
				// A null token without an exception leaves error empty, so fail receives an empty
				// string; the two known error codes are first replaced by localized messages.
				if (result == null) {
					
					if (this.error.equals("timeout")) {
						error = context.getString(R.string.documentmanager_fb_update_timeout);
					}
					else if (this.error.equals("servererror")) {
						error = context.getString(R.string.mytcom_server_maintaining);
					}					
					callback.fail(error);
				} else {
					webView.setVisibility(View.VISIBLE);
					// The fetched token itself is the page address that gets opened.
					webView.loadUrl(Uri.parse(result).toString());
				}
			}
			
			private String fetchToken() {
				error = "";
				String token = null;
				try {
					token = myTCom.cloudSession.fetchToken();
				} catch (ApiTimeoutException e) {
					error = "timeout";
					e.printStackTrace();
				} catch (ApiIOException e) {
					error = "servererror";
					e.printStackTrace();
				}
				return token;
			}


		}.execute();		
	}
	
	@Override
	public final void completeLogin() {
		// Reports the saved tokens by splitting the decoded stored password on "@@@", with no
		// network call.
		this.callback.report(myTCom.storageInfo.decodePassword().split("@@@"));
	}
	
	@Override	
	public final void configureWebView() {
		super.configureWebView();
		// The handler runs on the main looper, so the PinLoginTask is created and started on the
		// UI thread even though the bridge is called from the web view's script thread.
		this.webView.addJavascriptInterface(new OAuthWebViewJSInterface(new Handler(context.getMainLooper()) {

			@Override
			public final void handleMessage(Message msg) {
				String url = (String) msg.obj;
				MyTComOAuthWebView.startPinLogin(MyTComOAuthWebView.this, url);
			}
			
		}), "local_obj");
	}
	
}
