/*
 * Builds the about screen as a tab view. The constructor inflates the layout and fills in version,
 * payment, privacy and agreement text through PayInfoViews. It adds a list of action rows that
 * depends on the locale, then wraps everything in a SwitchViewPanel whose root view becomes the
 * page content. One shared listener maps each row's text resource to an action: opening a URL with
 * an ACTION_VIEW intent, launching another app, or dispatching an event. The check-update row
 * dispatches more_checkupdate, which the page's own CheckUpdateCommand handles by creating a
 * FlowTipDialog whose show override dispatches documentManager_checkUpdate.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

public final class AboutPage implements TabView {
	Context mContext;
	private SwitchViewPanel pageLayout = null;
	private View aboutView;
	private LinearLayout itemsContainer;
	private LayoutInflater inflater;
	private PayInfoViews aboutTextHelper;
	/**
	 * Rows are told apart by text resource id, so every id added in the constructor's item list
	 * needs a case here; an id without one falls to default and does nothing.
	 */
	private AboutItem.ItemClickListener itemClickListener = new AboutItem.ItemClickListener() {
		
		@Override
		public void onItemClick(AboutItem item) {
			switch (item.getTextRes()) {
			case R.string.documentmanager_enterForum:
				OfficeApp.getInstance().trackPageViewNamed("public_enter_forum");
				openUrl(mContext.getString(R.string.forum_server_url));
				break;
			case R.string.documentmanager_phone_more_item_wechat:
				OnClickTencent();
				break;
			case R.string.documentmanager_phone_more_item_weibo:
				onClicSinaWeibo();
				break;
			case R.string.documentmanager_checkUpdate:
				// Goes through the event center instead of acting directly; CheckUpdateCommand,
				// created at the end of the constructor, reports more_checkupdate as its EventId.
				EventCenter.getInstance().dispatch(null, EventId.more_checkupdate);
				break;
			case R.string.recommend_googleplus:

				OfficeApp.getInstance().trackPageViewNamed("public_enter_googleplus");
				openUrl(mContext.getResources().getString(
						R.string.wps_moffice_googleplus_url));
				break;
			default:
				break;
			}
		}
	};


	private void onClicSinaWeibo() {
		OfficeApp.getInstance().trackPageViewNamed("public_enter_weibo");

		// Opens the web page instead, without trying the app intent, when isJapanVersion is true
		// or getShareApps returns an empty list.
		if (FeatureChecker.isJapanVersion()
				|| MiscHelper.getShareApps(mContext).size() <= 0) {
			openUrl(mContext.getString(R.string.about_weibo_wps));
			return;
		}

		// The intent names an explicit activity in another package; if that activity cannot be
		// started, startActivity throws and the catch opens the web page instead.
		try {
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri.parse("sinaweibo://userinfo?uid=1234567890&extparam=100103cuid=1234567891&q=ExampleApp&sid=t_wap_android&category=15&pos=1_-1"));
			it.setClassName("com.sina.weibo",
					"com.sina.weibo.UserInfoActivity");
			mContext.startActivity(it);
		} catch (Exception e) {
			openUrl(mContext.getString(R.string.about_weibo_wps));
		}

	}
	/**
	 * Builds an explicit intent for another package's launcher activity with
	 * FLAG_ACTIVITY_NEW_TASK. The finally block then starts it when PackageInstallChecker reports
	 * the package installed, and otherwise shows the public_error toast.
	 */
	private void OnClickTencent() {
		Intent shareIntent = new Intent();
		try {
			shareIntent.setAction("wps_office");
			shareIntent.setPackage("com.tencent.mm");
			// 分享类型
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
			shareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			shareIntent.putExtra("LauncherUI_From_Biz_Shortcut",true);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		} catch (Exception e) {
			// Reached only if setting up the intent throws; the intent is reset to ACTION_VIEW for
			// the package and started here, and the finally block still runs its own check
			// afterwards.
			shareIntent.setPackage("com.tencent.mm");
			shareIntent.setAction(Intent.ACTION_VIEW);
			mContext.startActivity(shareIntent);
		} finally {
			if (PackageInstallChecker.isPackageInstalled(mContext, "com.tencent.mm")) {
				mContext.startActivity(shareIntent);
			}else{
				ToastUtil.show(R.string.public_error,Toast.LENGTH_SHORT);
			}

		}
	}

	/**
	 * Expects an Activity context, because the PayInfoViews construction below casts it and throws
	 * ClassCastException otherwise.
	 */
	public AboutPage(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		// Registers this page with ViewSwitcher under software_about before any of its views
		// exist.
		ViewSwitcher.getInstance().putView(ViewId.software_about, this);

		aboutTextHelper = new PayInfoViews((Activity) context);

		aboutView = inflater.inflate(R.layout.phone_documents_more_about, null);
		itemsContainer = (LinearLayout) aboutView
				.findViewById(R.id.phone_documents_more_about_items);

		pageLayout = new SwitchViewPanel(mContext, this);
		pageLayout.setContent(aboutView);
		pageLayout.setIsNeedMultiDoc(false);

		TextView version = (TextView) aboutView
				.findViewById(R.id.phone_documents_about_appversion);
		TextView versionName = (TextView) aboutView
				.findViewById(R.id.phone_documents_about_appversion_name);
		versionName.setLinkTextColor(context.getResources().getColor(R.color.phone_public_default_text_color));
		aboutTextHelper.setVersionText(version, versionName);
		
		View cdKeyGroup = aboutView.findViewById(R.id.phone_documents_about_cdkey_group);
		aboutTextHelper.setPayInfo(cdKeyGroup, 
				(TextView)cdKeyGroup.findViewById(R.id.phone_documents_about_cdkey_code),
				(TextView)cdKeyGroup.findViewById(R.id.phone_documents_about_cdkey_period),
				(TextView)aboutView.findViewById(R.id.phone_documents_about_cdkey_activation));

		// An anchor template with two %s placeholders, shared by the privacy link helper and the
		// agreement link helper, which fill it in.
		String link = "<a href=\"%s\">%s</a>";
		aboutTextHelper.setPrivacyLinks(
				(TextView)aboutView.findViewById(R.id.jp_version_privacy), 
				(TextView)aboutView.findViewById(R.id.jp_version_product_license),
				link);
		
		aboutTextHelper.setKddiAgreementLinks(
				link,
				(TextView)aboutView.findViewById(R.id.kddi_user_agreement),
				(TextView)aboutView.findViewById(R.id.kddi_user_agreement_au));


		// Empties the container first so that it holds only the list built below.
		itemsContainer.removeAllViews();
		AboutItemsView itemsView = new AboutItemsView(mContext);
		List<AboutItem> items = new ArrayList<AboutItem>();
		// Check update always comes first. A Chinese UI adds the weibo and forum rows, other
		// builds that are not the Japan version add the recommend_googleplus row, and the Japan
		// version gets the check-update row alone.
		items.add(new AboutItem(R.drawable.phone_documents_icon_update, R.string.documentmanager_checkUpdate, itemClickListener));
		if (UILanguage.UILanguage_chinese == ServerConfig.uiLanguage) {/*这里判断中文版本逻辑*/
			items.add(new AboutItem(R.drawable.phone_documents_about_weibo, R.string.documentmanager_phone_more_item_weibo, itemClickListener));
			items.add(new AboutItem(R.drawable.phone_documents_about_forum, R.string.documentmanager_enterForum, itemClickListener));
		} else if (!FeatureChecker.isJapanVersion()) {
			items.add(new AboutItem(R.drawable.phone_documents_about_googleplus, R.string.recommend_googleplus, itemClickListener));
		}
		itemsView.setItems(items);
		itemsContainer.addView(itemsView);


		aboutTextHelper.setStatisticsButtons((TextView)aboutView.findViewById(R.id.phone_documents_about_software_activation), 
				(TextView)aboutView.findViewById(R.id.phone_documents_about_software_usage),
				aboutView.findViewById(R.id.phone_documents_about_software_activation_layout), 
				aboutView.findViewById(R.id.phone_documents_about_software_usage_layout));

		final TextView license = (TextView) aboutView
				.findViewById(R.id.phone_documents_about_license);
		// With isNoNet the license line is hidden; otherwise the FlowTipDialog's show override
		// fills it with the license link.
		if (FeatureChecker.isNoNet()) {
			license.setVisibility(View.GONE);
		} else {
			 // The dialog object is not kept, and whether and when show runs is left to
			 // FlowTipDialog; LinkMovementMethod is what makes the link inside the text respond to
			 // taps.
			 new FlowTipDialog(mContext, "flow_tip_toolbar_btn_about", FeatureChecker.isMiit()) {

				@Override
				public void show() {
					license.setText(MiscHelper.getLicenseLink(mContext));
					license.setLinkTextColor(mContext.getResources().getColor(R.color.phone_public_default_text_color));
					license.setMovementMethod(LinkMovementMethod.getInstance());
				}
			};
		}

		// Constructed only for its side effect; the instance is not stored.
		new CheckUpdateCommand();
	}
	
	final class CheckUpdateCommand extends AbstractEventListener {

		@Override
		public void onEvent(Object[] result, Object[] objects) {
			 // The flag passed here is isNoNet or isMiit, whereas the license dialog passes isMiit
			 // alone.
			 new FlowTipDialog(mContext, "flow_tip_check_update", FeatureChecker.isNoNet() || FeatureChecker.isMiit()) {

				@Override
				public void show() {
					EventCenter.getInstance().dispatch(null, EventId.documentManager_checkUpdate, true);//默认是用户主动手动检查
				}
			};
		}

		@Override
		public EventId getEventId() {
			return EventId.more_checkupdate;
		}
	}


	@Override
	public View getContentView() {
		return pageLayout.rootView;
	}

	@Override
	public void onActivate() {
		pageLayout.titleBar.refreshMultiDocCount();
		// trackPageView takes an Activity, so any other context skips the logging.
		if (mContext != null && mContext instanceof Activity) {
			OfficeApp.getInstance().trackPageView((Activity)mContext, ".about");
		}
	}

	@Override
	public void refresh2() {
		pageLayout.titleBar.refreshMultiDocCount();
	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean showsDashPanel() {
		return false;
	}

	@Override
	public String getTitle() {
		return mContext.getResources().getString(R.string.documentmanager_about);
	}

	/**
	 * Hands the parsed URI to whatever activity handles ACTION_VIEW; if none does, startActivity
	 * throws ActivityNotFoundException to the caller.
	 */
	void openUrl(String strUrl) {
		Uri uri = Uri.parse(strUrl);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(it);
	}


	@Override
	public void willOrientationChanged(int newConfig) {

	}

	@Override
	public boolean onBackPressed() {
		return pageLayout.onBackPressed();
	}

}
