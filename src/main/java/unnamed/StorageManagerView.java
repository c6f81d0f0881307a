/*
 * Builds the default cloud storage panel from one inflated layout: a header of buttons and titles,
 * and a body that shows either the storage list or custom content. Each user action is forwarded
 * to a StorageManagerListener. Every child view is found through a lazy getter that goes through
 * getRootLayout, and the constructor calls them all once, so views are looked up and click
 * handlers attached up front. The base class's on...Changed hooks toggle single header views,
 * setItems and onDeleteVisibleChanged pass through to a StorageListAdapter, and setContent and
 * restore swap the body between custom content and the list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import java.util.List;

/**
 * 系统缺省实现的云服务显示模块
 */
public final class StorageManagerView extends StorageManagerViewBase {

	Context mContext;

	StorageManagerListener listener;

	// 根布局
	private LinearLayout rootView;

	private ImageButton backButton;

	private ImageButton closeButton;

	private ImageButton uploadButton;

	private ImageButton settingButton;

	private ImageButton logoutButton;

	ImageButton moreButton;

	private ListView listView;

	// 内容布局
	private LinearLayout bodyLayout;

	private StorageListAdapter listAdapter;

	private TextView titleView;

	private Button manageCloseButton;

	private TextView manageTitleView;

	public StorageManagerView(Context context, StorageManagerListener listener) {
		// Both fields are assigned before any getter runs, because getRootLayout inflates with
		// mContext and the click handlers read listener.
		mContext = context;
		this.listener = listener;
		// 先初始化
		// 初始化
		getRootLayout();
		// Each getter caches its view, so later calls return the same instance and never attach a
		// second click handler.
		getBodyLayout();
		getBackButton();
		getCloseButton();
		getUploadButton();
		getSettingButton();
		getLogoutButton();
		getTitleView();
		getManageTitleView();
		getMoreButton();
		getManageCloseButton();
		getListView();
	}

	/**
	 * Like the other button getters, this looks the view up in the root layout on the first call,
	 * attaches a handler that forwards clicks to the listener, and caches the view.
	 */
	private ImageButton getCloseButton() {
		if (closeButton == null) {
			closeButton = (ImageButton) getRootLayout().findViewById(
					R.id.close);
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.onClose();
				}
			});
		}
		return closeButton;
	}

	private ImageButton getSettingButton() {
		if (settingButton == null) {
			settingButton = (ImageButton) getRootLayout().findViewById(
					R.id.setting);
			settingButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.onSetting();
				}
			});
		}
		return settingButton;
	}

	private TextView getManageTitleView() {
		if (manageTitleView == null) {
			manageTitleView = (TextView) getRootLayout().findViewById(
					R.id.manage_title);
		}
		return manageTitleView;
	}

	private Button getManageCloseButton() {
		if (manageCloseButton == null) {
			manageCloseButton = (Button) getRootLayout().findViewById(
					R.id.manage_close);
			manageCloseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.onManageClose();
				}
			});
		}
		return manageCloseButton;
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
	 */
	private static int toVisibility(boolean visible) {
		return visible ? View.VISIBLE : View.GONE;
	}

	// 初始化好从layout中获取到的子控件
	private LinearLayout getBodyLayout() {
		if (bodyLayout == null) {
			bodyLayout = (LinearLayout) getRootLayout().findViewById(
					R.id.public_cloudstorage_body);
		}
		return bodyLayout;
	}

	private ImageButton getBackButton() {
		if (backButton == null) {
			backButton = (ImageButton) getRootLayout().findViewById(R.id.back);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.onBack();
				}
			});
		}
		return backButton;
	}

	private ImageButton getUploadButton() {
		if (uploadButton == null) {
			uploadButton = (ImageButton) getRootLayout().findViewById(
					R.id.upload);
			uploadButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.onUpload();
				}
			});
		}
		return uploadButton;
	}

	private ImageButton getLogoutButton() {
		if (logoutButton == null) {
			logoutButton = (ImageButton) getRootLayout().findViewById(
					R.id.logout);
			logoutButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.onLogout();
				}
			});
		}
		return logoutButton;
	}

	private TextView getTitleView() {
		if (titleView == null) {
			titleView = (TextView) getRootLayout().findViewById(R.id.title);
		}
		return titleView;
	}

	private ImageButton getMoreButton() {

		if (moreButton == null) {
			moreButton = (ImageButton) getRootLayout().findViewById(R.id.more);
			moreButton.setOnClickListener((new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click builds a new one-entry menu: a centered text item sized from the
					// menu width and height dimensions, wrapped in a LinearLayout and shown in a
					// TrackPopupMenu anchored to the more button.
					TextView text = new TextView(mContext);

					text.setText(R.string.documentmanager_editstorage);
					text.setGravity(Gravity.CENTER);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							mContext.getResources().getDimensionPixelSize(
									R.dimen.public_menu_width), mContext
									.getResources().getDimensionPixelSize(
											R.dimen.public_menu_heigth));
					text.setLayoutParams(params);
					text.setBackgroundResource(R.drawable.public_button_color_selector);
					LinearLayout layout = new LinearLayout(mContext);
					layout.addView(text);
					final TrackPopupMenu popup = new TrackPopupMenu(
							moreButton, layout);
					popup.setGravity(Gravity.CENTER);
					text.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// dismiss is called before onMore, so the popup is already being
							// closed when the listener runs.
							popup.dismiss();
							listener.onMore();
						}
					});
					popup.show(true);
				}
			}));
		}
		return moreButton;
	}

	// 默认的listView的适配器
	StorageListAdapter getListAdapter() {
		if (listAdapter == null) {
			// Adapter callbacks are remapped here. The row's delete button (onItemSelected)
			// reaches onItemDelete, and its edit button (onItemOpened) reaches onItemEdit; the
			// other two callbacks do nothing.
			listAdapter = new StorageListAdapter(mContext, new ItemActionListener() {

				@Override
				public void onItemSelected(StorageListItem item) {
					// 单击删除 某个item
					listener.onItemDelete(item);
				}

				@Override
				public void onItemOpened(StorageListItem item) {
					// 单击修改 某个item
					listener.onItemEdit(item);
				}
				@Override
                public void onItemDeleted(StorageListItem item) {
                }                     
                @Override
                public void onItemLongPressed(StorageListItem item) {
                }
			});
		}
		return listAdapter;
	}

	// listView
	private ListView getListView() {
		if (listView == null) {
			listView = (ListView) getRootLayout().findViewById(
					R.id.public_cloudstorage_list);
			// This first call to getListAdapter creates the adapter, so the list and this view's
			// setItems share one instance.
			listView.setAdapter(getListAdapter());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tap on the row itself passes the item at that position to onItemSelect,
					// separately from the row's buttons.
					listener.onItemSelect(getListAdapter().getItemAt(position));
				}

			});
		}
		return listView;
	}

	@Override
	public void onSelectionChanged(boolean selectable) {
		// Each on...Changed hook maps one flag to one header view, as the calls show. For example,
		// onSelectionChanged toggles the logout button, onSearchVisibleChanged the title and
		// onShareVisibleChanged the manage close button.
		getLogoutButton().setVisibility(toVisibility(selectable));
	}

	@Override
	public void onEditableChanged(boolean editable) {
		getSettingButton().setVisibility(toVisibility(editable));
	}

	@Override
	public void onRefreshChanged(boolean refreshable) {
		getUploadButton().setVisibility(toVisibility(refreshable));
	}

	@Override
	public void onBackEnableChanged(boolean enable) {
		getBackButton().setVisibility(toVisibility(enable));
	}

	@Override
	public void onBackVisibleChanged(boolean backable) {
		getCloseButton().setVisibility(toVisibility(backable));
	}

	@Override
	public void onNewVisibleChanged(boolean newable) {
		getMoreButton().setVisibility(toVisibility(newable));
	}

	@Override
	public void onSearchVisibleChanged(boolean searchable) {
		getTitleView().setVisibility(toVisibility(searchable));
	}

	@Override
	public void onSortVisibleChanged(boolean sortable) {
		getManageTitleView().setVisibility(toVisibility(sortable));
	}

	@Override
	public void onShareVisibleChanged(boolean shareable) {
		getManageCloseButton().setVisibility(toVisibility(shareable));
	}

	@Override
	public void setContent(View customContent) {
		ViewParent parent = customContent.getParent();
		// A view cannot be added while it still has a parent, so the old parent is emptied first;
		// this removes every child of that parent, not just customContent.
		if (parent != null && parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			group.removeAllViews();
		}
		// After this the body holds only customContent.
		getBodyLayout().removeAllViews();
		getBodyLayout().addView(customContent);
	}

	@Override
	public void setItems(List<StorageListItem> items) {
		// toArray with an empty array allocates one sized to the list; for example, three items
		// give a new three-element array, which the adapter keeps.
		getListAdapter().setItems(items.toArray(new StorageListItem[0]));
	}

	@Override
	public void onDeleteVisibleChanged(boolean visible) {
		// Edit mode in the adapter shows the per-row edit and delete buttons for deletable items.
		getListAdapter().setEditMode(visible);
	}

	@Override
	public void onModeChanged(int mode) {
		// mode is used directly as the drawable resource id for the back button's image.
		getBackButton().setImageResource(mode);
	}

	@Override
	public void restore() {
		// Clearing the body first detaches the list if it was there. If the list still has a
		// parent, that parent is emptied too, before the list is put back as the body's only
		// child.
		getBodyLayout().removeAllViews();
		View listView = getListView();
		ViewParent parent = listView.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			group.removeAllViews();
		}
		getBodyLayout().addView(listView);
	}

	@Override
	public void setTitleText(String titleText) {
		// A null or empty title is ignored and the previous text stays.
		if (!TextUtils.isEmpty(titleText)) {
			getTitleView().setText(titleText);
		}
	}

	@Override
	public LinearLayout getRootLayout() {
		if (rootView == null) {
			// The layout is inflated with no parent, so the XML root's layout params are not
			// applied; match-parent params are set in their place.
			rootView = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.public_cloudstorage_mgr, null);
			rootView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return rootView;
	}

}
