/*
 * Provides the open-id sign-in screen: a chooser of provider buttons and a WebView that shows a
 * provider's login page. The caller handles provider clicks through ProviderSelectListener, then
 * calls loadLoginPage with a TokenProvider and the page URL. When the WebView starts loading the
 * return URL, a background thread resolves the token through the cloud connection. The result is
 * posted back to the UI thread and reported to LoginResultListener as success or failure. The
 * redirectHandled flag makes each loadLoginPage call handle the return URL only once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.cloud.login.ProvidersLayout;

/** Login view with openid service providers.*/
public final class OpenIdLoginView implements OnClickListener {
	private static final String TAG = null;

	private Context mContext;
	private View rootView;
	private View progressBar, chooseView;
	private WebView webView;
	
	private CookieManager cookieManager;
	private ProvidersLayout providersLayout;
	private CustomDialog moreDialog = null; 
	
	private ImageView backButton, closeButton;

	private Thread tokenThread;
	private TokenProvider tokenFetcher;
	
	/**
	 * Set once the return URL has been handled for the current page load, and reset by
	 * loadLoginPage.
	 */
	private boolean redirectHandled;
	
	private LoginResultListener loginResultListener;
	private ProviderSelectListener providerSelectListener;
	
	/**
	 * Shared by the main provider layout and the one in the "more" dialog, so both forward clicks
	 * to providerSelectListener.
	 */
	private ProvidersLayout.Listener layoutListener = new ProvidersLayout.Listener() {
		@Override
		public void onProviderClick(ProvidersLayout.Provider info) {
			if (providerSelectListener != null) {
				providerSelectListener.onProviderSelected(info);
			}
		}
	};

	public interface LoginResultListener {
		public void onLoginResult(boolean success);
	}

	public interface ProviderSelectListener {
		public void onProviderSelected(ProvidersLayout.Provider provider);
	}

	public OpenIdLoginView(Context context){
		this(context, ServerConfig.AppType.DOCUMENTMANAGER);
	}

	/**
	 * Chooses the phone or tablet layout, then styles the title bar and back icons for the given
	 * app type.
	 */
	public OpenIdLoginView(Context context, ServerConfig.AppType type) {
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (WindowUtils.isPhone(mContext)) {
			rootView = inflater.inflate(R.layout.phone_documents_openid_login, null);
		} else {
			rootView = inflater.inflate(R.layout.documents_openid_login, null);
		}
		
		
		backButton = (ImageView) rootView.findViewById(R.id.back_to_main_view);
		View titlebar = rootView.findViewById(R.id.openid_title);
		if (WindowUtils.isPhone(mContext)) {
			// The close button exists only in the phone layout; setBackClickListener null-checks
			// it for that reason.
			closeButton = (ImageView) rootView.findViewById(R.id.back_close);
			titlebar.setBackgroundResource(DocumentDialogs.getProductTitleBarBackground(type));
			switch (type) {
			case WRITER:
			case SPREADSHEET:
			case PRESENTATION:
				backButton.setImageResource(R.drawable.phone_public_back);
				closeButton.setImageResource(R.drawable.phone_public_close);
				break;
			case DOCUMENTMANAGER:
			default:
				int id = R.color.phone_documents_titlebar_text_color;
				int color = mContext.getResources().getColor(id);
				((TextView) rootView.findViewById(R.id.openid_title_text)).setTextColor(color);
			}
		} else {
			switch (type) {
			case WRITER:
				titlebar.setBackgroundResource(R.drawable.public_maintoolbar_blue_bg);
				backButton.setImageResource(R.drawable.public_backtrack_white);
				break;
			case SPREADSHEET:
				titlebar.setBackgroundResource(R.drawable.et_titlebar_bg);
				backButton.setImageResource(R.drawable.et_title_bar_return_white);
				break;
			case PRESENTATION:
				titlebar.setBackgroundResource(R.drawable.ppt_maintoolbar_bg);
				backButton.setImageResource(R.drawable.ppt_icon_back);
				break;
			default:
			}
		}

		providersLayout = new ProvidersLayout(mContext, null);
		providersLayout.setListener(layoutListener);
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.openid_providers_view);
		layout.addView(providersLayout, 0);

		View moreView = rootView.findViewById(R.id.openid_providers_more);	
		moreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click unless one is already showing, so repeated
				// taps do not stack dialogs.
				if(null == moreDialog || !moreDialog.isShowing()){
					moreDialog = new CustomDialog(mContext, CustomDialog.IconType.none);
					ProvidersLayout layout = new ProvidersLayout(mContext, null);
					// Chinese UI language gets the Chinese provider set, and every other language
					// gets the English one.
					if (ServerConfig.uiLanguage == UILanguage.UILanguage_chinese) {
						layout.setMode(ProvidersLayout.Mode.Cn_More);
					} else {
						layout.setMode(ProvidersLayout.Mode.En_More);
					}
					layout.setListener(layoutListener);
					moreDialog.clearCustomPanelPadding();
					moreDialog.setContent(layout);
					moreDialog.setTitle(R.string.documentmanager_openid_sign_with);
					if (WindowUtils.isPhone(mContext)) {
						moreDialog.setLayoutVisibility(true, false, CustomDialog.DismissMode.modeless_dismiss);
						ServerConfig.AppId appId = OfficeApp.getInstance().getAppId();
						moreDialog.setHideButtonForApp(appId);
					} else {
						moreDialog.setPositiveButton(R.string.public_close, null);
					}
					moreDialog.show();
				}
			}
		});


		progressBar = rootView.findViewById(R.id.progressBar);
		// Returning true consumes every touch, so controls under the progress overlay cannot be
		// tapped while it shows.
		progressBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		chooseView = rootView.findViewById(R.id.openid_choose_view);
		ViewGroup.LayoutParams params = chooseView.getLayoutParams();
		if (WindowUtils.isTablet(mContext)) {
			// The height is given in density-independent units: at density 2.0 it becomes 950 px.
			params.height = (int) (475.0f * WindowUtils.getDisplayDensity(mContext));	
		}
		int width = WindowUtils.getScreenWidth(mContext);
		// The width is capped at 800 px only on screens wider than that; otherwise the layout's
		// own width is kept.
		if (width > 800) {
			params.width = 800;
		}
		
		webView = (WebView) rootView.findViewById(R.id.openid_webview);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus();
		// Focus is requested on press and release so form fields in the page can take keyboard
		// input. Returning false lets the WebView still handle the touch.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		WebSettings browserSettings = webView.getSettings();
		browserSettings.setSupportZoom(true);
		browserSettings.setJavaScriptEnabled(true);
		browserSettings.setBuiltInZoomControls(false);
		browserSettings.setRenderPriority(RenderPriority.HIGH);
		
		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
				// A page counts as the return URL when it starts with either of the two return-URL
				// prefixes from OpenIdFactory.
				boolean isReturnUrl = url.startsWith(OpenIdFactory.getCommonReturnUrl(mContext))
						|| url.startsWith(OpenIdFactory.getOauthReturnUrl(mContext));

				if (isReturnUrl && !redirectHandled) {
					CloudSessionManager sm = CloudSessionManager.getInstance(mContext);
					
					// Token resolution starts only when the user is not signed in and no earlier
					// token thread is still running. A return URL that arrives after handling
					// starts no new resolution and does not reach the super call.
					if (!sm.isLoggedIn() && (tokenThread == null || !tokenThread.isAlive())) {
						redirectHandled = true;
						// The page is hidden behind the progress overlay while the token is
						// resolved.
						webView.setVisibility(View.GONE);
						showProgress();
						tokenThread = new Thread(new Runnable() {
							@Override
							public void run() {
								String token = null;
								try {
									CloudSessionManager sm = CloudSessionManager.getInstance(mContext);
									// Any exception from the fetcher leaves the token null, which
									// is reported as a failed login.
									token = tokenFetcher.resolve(sm.getConnection(), url, ServerConfig.appVersion);
								} catch (RestException e) {
									// token stays null and is reported as a failed login
								} catch (Exception e) {
									// token stays null and is reported as a failed login
								}
								final String tokenResult = token;
								// Posting to the view moves the cleanup and the listener call back
								// onto the UI thread.
								view.post(new Runnable() {
									@Override
									public void run() {
										webView.clearCache(true);
										webView.clearHistory();						
										webView.loadUrl(null);

										hideProgress();
										
										if (loginResultListener != null) {
											// Success means only that a non-null token was
											// returned.
											loginResultListener.onLoginResult(tokenResult != null);
										}
									}
								});
							}
						});
						tokenThread.start();
					}
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The progress bar is hidden when a page finishes loading, unless a redirect is
				// being resolved; in that case hideProgress() removes it later.
				if (progress >= 100 && !redirectHandled) {
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, progress);
			}
		});

		// The cookie sync manager is created before the cookie manager is fetched; loadLoginPage
		// uses that manager to clear cookies.
		CookieSyncManager.createInstance(mContext);
		cookieManager = CookieManager.getInstance();
		
		refresh();

		
		// The view starts on the provider chooser.
		showViewMode(ViewMode.chooseview);
	}


	public enum ViewMode {
		webview,
		chooseview
	}
	
	/**
	 * Get current ViewMode
	 */
	public ViewMode getViewMode() {
		// Only the chooser's visibility is checked; any other state counts as webview.
		if (chooseView.getVisibility() == View.VISIBLE) {
			return ViewMode.chooseview;
		}
		return ViewMode.webview;
	}
	
	public void dismissMoreDialog() {
		if (null != moreDialog && moreDialog.isShowing()) {
			moreDialog.dismiss();
		}
	}
	
	public void setBackClickListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
		if (closeButton != null) {
			closeButton.setOnClickListener(listener);
		}
	}

	public void setLoginResultListener(LoginResultListener listener) {
		loginResultListener = listener;
	}

	public void setProviderSelectListener(ProviderSelectListener listener) {
		providerSelectListener = listener;
	}

	/**
	 * Show this view with specified mode
	 */
	public void showViewMode(ViewMode vm) {
		// Going back to the chooser also hides the soft keyboard opened by the web page.
		if (vm.equals(ViewMode.chooseview)) {
			KeyboardUtils.hideKeyboard(chooseView);
			chooseView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else if (vm.equals(ViewMode.webview)) {
			webView.setVisibility(View.VISIBLE);
			chooseView.setVisibility(View.GONE);
		}
	}

	/**
	 * Load the given login page; the fetcher resolves the token once the return url is reached
	 */
	public void loadLoginPage(TokenProvider fetcher, String url) {
		tokenFetcher = fetcher;

		// Cookies, cache, history and form data are cleared, so the login page starts with no
		// earlier session.
		cookieManager.removeAllCookie();

		webView.clearView();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		
		ViewMode vm = ViewMode.webview;

		// Resetting the flag lets the return URL of this new load be handled.
		redirectHandled = false;
		showViewMode(vm);
		webView.loadUrl(url);
		// The progress bar stays up until onProgressChanged reports the page fully loaded.
		showProgress();
	}

	/**
	 * Get the view
	 */
	public View getView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
	}


	public void refresh() {
		// The provider set is chosen by UI language; call this again after the language changes.
		if (rootView != null) {

			if (ServerConfig.uiLanguage == UILanguage.UILanguage_chinese) {
				providersLayout.setMode(ProvidersLayout.Mode.Cn_Normal);
			} else {
				providersLayout.setMode(ProvidersLayout.Mode.En_Normal);
			}
		}
	}

	public boolean isProgressVisible() {
		return progressBar.getVisibility() == View.VISIBLE;
	}

	public void showProgress() {
		// Visibility is changed only when it differs, which avoids redundant layout work.
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}
}
