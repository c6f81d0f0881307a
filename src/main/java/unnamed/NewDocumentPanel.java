/*
 * Builds the record tab's new-document page: the template catalog is read into TemplateItem
 * entries, then one row is inflated per entry. loadItems must run before addItemViews, which only
 * walks the list loadItems filled. Each entry's listener turns a click into an EventCenter event,
 * a blank document for Doc, Memo, Ppt and Xls or an online document for Online. The page's ids
 * come from index 2 of RecordTabPanel's tab arrays.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import java.util.ArrayList;
import java.util.List;

public final class NewDocumentPanel implements ExtendedListPagerAdapter.ExtendedPageItem {

	private Context mContext;

	private View rootView;

	private LinearLayout memoLayout;
	private LinearLayout documentLayout;

	private List<TemplateItem> items = new ArrayList<TemplateItem>();

	public NewDocumentPanel(Context context) {
		mContext = context;
		rootView = LayoutInflater.from(mContext).inflate(
				R.layout.phone_documents_new_document_list, null);
		memoLayout = (LinearLayout) rootView
		 		.findViewById(R.id.home_page_new_memo_layout);
		documentLayout = (LinearLayout) rootView
				.findViewById(R.id.home_page_new_document_layout);

		loadItems();
		addItemViews();
	}

	private void loadItems() {
	   	List<UserInfo> templates = DocumentCatalog.loadTemplates(mContext);
		for (int i = 0; i < templates.size(); i++) {
			final UserInfo info = templates.get(i);
			// The item type comes from the template's position in the catalog: template i becomes
			// TemplateFileType.fromCode(i). Catalog order must therefore match the type codes.
			items.add(new TemplateItem(TemplateFileType.fromCode(i), info.name,
					AssetBitmapLoader.loadAssetBitmap(info.displayName),
					new TemplateItem.ItemClickListener() {

						@Override
						public void onItemClick(TemplateFileType item) {
							switch (item) {
							case Doc:
							case Memo:
							case Ppt:
							case Xls:
								EventCenter.getInstance().dispatch(null,
										EventId.new_blank_document, info);
								break;

							case Online:
								EventCenter.getInstance().dispatch(null,
										EventId.new_online_document);
								break;
							default:
								break;
							}
						}

					}));
		}

	   	// An extra Online entry is appended after the catalog entries, only for a Chinese UI
	   	// language or the Japan version; its icon is a bundled drawable, not an asset.
	   	if (ServerConfig.uiLanguage == UILanguage.UILanguage_chinese
	   			|| FeatureChecker.isJapanVersion()) {
			items.add(new TemplateItem(TemplateFileType.Online, mContext.getString(R.string.documentmanager_template_online_title), 
					BitmapFactory.decodeResource(mContext.getResources(), R.drawable.phone_documents_icon_onlinetemplate), 
					new TemplateItem.ItemClickListener() {
						@Override
						public void onItemClick(TemplateFileType item) {
							switch (item) {
							case Doc:
							case Memo:
							case Ppt:
							case Xls:
								EventCenter.getInstance().dispatch(null, 
										EventId.new_blank_document, (UserInfo) null);
								break;

							case Online:
								EventCenter.getInstance().dispatch(null, EventId.new_online_document);
								break;
							default:
								break;
							}
						}
			}));
	   	}

	}

	private void addItemViews() {
		for (final TemplateItem item : items) {
			final View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.phone_documents_homepage_list_item, null);
			ImageView itemImage = (ImageView) itemView
					.findViewById(R.id.new_document_item_image);
			TextView itemText = (TextView) itemView
					.findViewById(R.id.new_document_item_textview);
			View itemLayout = itemView
					.findViewById(R.id.documents_homepage_item_layout);
			Bitmap icon = item.getBitmap();
			// A template whose asset bitmap is null gets an opaque white drawable instead.
			if (icon != null) {
				itemImage.setImageBitmap(icon);
			} else {
				itemImage.setImageDrawable(new ColorDrawable(0xFFFFFFFF));
			}
			itemText.setText(item.getText());
			// The TemplateItem itself is the row's View.OnClickListener.
			itemLayout.setOnClickListener(item);
			// Memo rows go to the memo layout; every other type, Online included, goes to the
			// document layout in list order.
			if (item.getItem().equals(TemplateFileType.Memo)) {
				memoLayout.addView(itemView);
			} else {
				documentLayout.addView(itemView);
			}
		}
	}

	@Override
	public int getPageId() {
		// Index 2 picks this page in each of RecordTabPanel's parallel arrays: title here, icon
		// and selected icon below.
		return RecordTabPanel.tabTitles[2];
	}

	@Override
	public int getSubId() {
		return RecordTabPanel.tabIcons[2];
	}

	@Override
	public int getSubIndex() {
		return RecordTabPanel.tabIconsSelected[2];
	}

	@Override
	public View getContentView() {
		return rootView;
	}

}
