/*
 * Activity that builds a reward request URL from Intent extras and shows it full-screen in a
 * WebView, with a progress dialog while pages load. Links whose host ends with the shared domain
 * suffix stay in the WebView and show the dialog again. Any other link is handed to an external
 * ACTION_VIEW Intent. A load error shows a modal alert whose OK button finishes the Activity. The
 * WebView cache is cleared whenever the stored cache date differs from the current date.
 */
package jp.ne.telrabex.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * リワード表示Activity
 *
 */
public class ISAdRewardV2Activity extends Activity {

	/** リワード本体WebViewリクエストURL */
	private static final String BASE_URL= "http://sdk2.adsdk.example";

	/** リワードWEBViewで読みこんでよいURLのHostに共通の文字列(ドメイン) */
	private static final String HOST_SUFFIX= ".adsdk.example";

	/** リワード表示に必要なパラメータ名定数 */
	private static final String SP_APP_ID_KEY = "spAppId";
	/**
	 * These keys serve both as Intent extra names and as URL query parameter names.
	 */
	private static final String TUID_KEY = "tuid";
	private static final String UID_KEY = "uid";
	private static final String AGE_KEY = "age";
	private static final String GENDER_KEY = "gender";


	/** リワードWEBView */
	private WebView webView;

	/** リクエストURL 	 */
	private StringBuffer urlBuilder;

	/** プログレスダイアログ */
	private ProgressDialog progressDialog = null;

	/** リワードWebViewレイアウト調整用Padding */
	private int bottomPadding = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

		//リワードコンテンツに必要なWebViewを準備します。
		webView =  new WebView(ISAdRewardV2Activity.this);

		//読込み中ダイアログ表示
		showProgress();

		//リワード表示に必要なパラメータの取得
		Intent intent = getIntent();
		String spAppId = intent.getStringExtra(SP_APP_ID_KEY);
		String tuid = intent.getStringExtra(TUID_KEY);
		String uid = intent.getStringExtra(UID_KEY);
		// Only age and gender go through convNull, and each is left out of the URL when the result
		// equals "". The other three are appended as read, so a missing extra is appended as the
		// text "null" by StringBuffer.append.
		String ageStr = ISAdUtility.convNull(intent.getStringExtra(AGE_KEY));
		String genderStr = ISAdUtility.convNull(intent.getStringExtra(GENDER_KEY));

		//日付が変わった場合、WebViewのキャッシュをクリア
		String now = ISAdUtility.getSystemDate();
		// The cache is cleared (disk files included) and the new date stored only when the date
		// string changes, so it happens at most once per distinct date value.
		if (!now.equals(ISAdUtility.getCacheDate(getApplicationContext()))) {
			webView.clearCache(true);
			ISAdUtility.setCacheDate(getApplicationContext(), now);
		}

		//Layout制御
		final int MATCH_PARENT = -1;
		final int WRAP_CONTENT = -2;
		RelativeLayout mainLayout = new RelativeLayout(ISAdRewardV2Activity.this);
		setContentView(mainLayout);

		//Orientation制限
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		//WebView表示領域作成
		LinearLayout upperLayout = new LinearLayout(ISAdRewardV2Activity.this);
		// The bottom padding is 0 here, so the WebView area reaches the bottom of the screen.
		upperLayout.setPadding(0, 0, 0, bottomPadding);
		LinearLayout.LayoutParams upperParam1 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		upperLayout.addView(webView, upperParam1);
		LinearLayout.LayoutParams upperParam2 = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		mainLayout.addView(upperLayout, upperParam2);

		//リワードWEBViewリクエストURL作成
		urlBuilder = new StringBuffer(BASE_URL);

		//リワード表示に必要なパラメータを付与します
		urlBuilder.append("?" + SP_APP_ID_KEY + "=")
			.append(spAppId)
			.append("&" + UID_KEY + "=")
			.append(uid)
			.append("&" + TUID_KEY + "=")
			.append(tuid);
		// Example: spAppId=a, uid=u, tuid=t, age "" and gender "m" give
		// BASE_URL?spAppId=a&uid=u&tuid=t&gender=m. Values are appended without encoding.
		if(!"".equals(ageStr)) {
			urlBuilder.append("&" + AGE_KEY + "=")
				.append(ageStr);
		}
		if(!"".equals(genderStr)) {
			urlBuilder.append("&" + GENDER_KEY + "=")
				.append(genderStr);
		}

		//リワードWEBViewの設定
		webView.setVerticalScrollbarOverlay(true);	// スクロールバー表示
		webView.getSettings().setJavaScriptEnabled(true);// JavaScript有効

		//リワードコンテンツをリクエストURLから読み込みます。
		webView.loadUrl(urlBuilder.toString());

		//ログ出力
		ISAdManagerLog.i("IS_AD_REWARD_URL", urlBuilder.toString());

		//リワードWebViewClient設定
		webView.setWebViewClient(new RewardWebViewClient());

		//リワードWebViewFocus取得
		webView.requestFocus();
    }

	/**
	 * リワードWebViewClient
	 *
	 */
	private class RewardWebViewClient extends WebViewClient {

		/**
		 * Example: a host such as sub.adsdk.example matches, so the dialog is shown and the method
		 * returns false. A URL with no host, or with any other host, goes to the system instead.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			//遷移するHOSTをパースする
			String onWebViewHost = Uri.parse(url).getHost();

			//許可するリンク
			if (onWebViewHost != null && onWebViewHost.endsWith(HOST_SUFFIX)) {
				//ロード中ダイアログ
				showProgress();

			} else {
				//ロード中ダイアログを閉じる
				hideProgress();
				//設定されたURLへ遷移します
				try {
					// If no app can handle the URL, it is only logged and the WebView stays on its
					// current page.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					ISAdManagerLog.i("IS_AD_REWARD_URL", url);
				}
				// Returning true stops the WebView from loading the external URL itself.
				return true;
			}

			// Returning false lets the WebView load the allowed URL.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {


			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

			builder.setTitle("接続エラー");
			builder.setMessage("接続に失敗しました");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					//アラートを閉じると広告が閉じます。
					if (webView != null) {
						// The WebView was built with this Activity as its context, so the cast
						// gets this Activity back and finish closes it.
						Activity activity = (Activity) webView.getContext();
						activity.finish();
					}
				}
			});

			// Because the dialog cannot be cancelled, the back key cannot dismiss it; only OK,
			// which closes the Activity.
			builder.setCancelable(false);
			builder.create().show();
		}

		//リワードPage取得が終わった時のイベント
		@Override
		public void onPageFinished(WebView view, String url) {
            //読み込み中Dialogを非表示にします。
            hideProgress();
		}
    }


	/**
	 * プログレスダイアログ表示
	 */
    private void showProgress() {
    	// The null check means a call while a dialog exists adds no second one.
    	if(progressDialog == null){
			progressDialog = new ProgressDialog(ISAdRewardV2Activity.this);
			progressDialog.setMessage("Loading...");
        	progressDialog.show();
    	}
    }


	/**
	 * プログレスダイアログ非表示
	 */
	private void hideProgress() {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();

			// Clearing the field lets the next showProgress create a fresh dialog.
			progressDialog = null;
		}
	}



	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the WebView is destroyed and before the superclass
		// teardown runs.
		hideProgress();
		webView.destroy();
		super.onDestroy();
	}

}
