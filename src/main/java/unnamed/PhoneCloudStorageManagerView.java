/*
 * Builds the phone layout of the cloud storage manager and forwards taps on its back button,
 * multi-document view, footer buttons, sort dialog, file list and path gallery to the
 * StorageManagerListener. The constructor inflates the root once and resolves the back button,
 * title, multi-document view, path gallery and file list. The sort, upload, enter-manage and
 * footer views are looked up lazily on first use. Each getter caches its view in a field, so later
 * calls return the same instance. setContentView and restore switch the body container between a
 * caller's view and the file list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.cloudstorage.view.ScrollViewForListView;
import cn.norvavio.moffice.common.beans.phone.SelectorAlphaViewGroup;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

import java.util.List;

public final class PhoneCloudStorageManagerView extends PageView {

	private static final String TAG = null;

	private Context mContext;
	/**
	 * Read inside every click handler, so it must be non-null by the time the user interacts.
	 */
	private StorageManagerListener listener;

	private LinearLayout rootView;

	private ScrollViewForListView fileList;

	private PathGallery pathGallery;

	private TextView titleView;
	private View backButton;
	private View multiDocumentView;

	private ViewGroup bodyContainer;
	private LinearLayout sortButton;
	private LinearLayout uploadButton;
	private Button manageCloseButton;

	private LinearLayout footContainer;
		
	private LinearLayout enterManageButton;
	private PhoneStorageListAdapter fileAdapter;

	public PhoneCloudStorageManagerView(Context context,
			StorageManagerListener l) {
		this.mContext = context;

		listener = l;

		// Inflates and caches the root; each findViewById below searches within it.
		getContentView();

		if (backButton == null) {
			backButton = getContentView().findViewById(R.id.back);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onBack();
				}
			});
		}

		titleView = getTitleView();
		multiDocumentView = getMultiDocumentView();

		pathGallery = getPathGallery();

		fileList = getFileList();

	}

	/**
	 * Maps true to VISIBLE and false to GONE, so hidden footer buttons take no layout space.
	 */
	private static int toVisibility(boolean bool) {
		return bool ? View.VISIBLE : View.GONE;
	}
	
	/**
	 * INVISIBLE and GONE both count as not visible here.
	 */
	private static boolean isVisibleFlag(int visibility) {
		return visibility == View.VISIBLE;
	}


	private TextView getTitleView() {
		if (titleView == null) {
			titleView = (TextView) getContentView().findViewById(
					R.id.title_text);
		}
		return titleView;
	}
	
	private View getMultiDocumentView() {
		if (multiDocumentView == null) {
			multiDocumentView = getContentView().findViewById(R.id.multidocument);
			multiDocumentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCustomView(v);
				}
			});
		}
		return multiDocumentView;
	}

	private ViewGroup getBodyContainer() {
		if (bodyContainer == null) {
			bodyContainer = (ViewGroup) getContentView().findViewById(
					R.id.phone_public_cloudstorage_body);
		}
		return bodyContainer;
	}
	
	private LinearLayout getFootContainer() {
		if (footContainer == null) {
			footContainer = (LinearLayout) getContentView().findViewById(
					R.id.phone_public_cloudstorage_foot);
		}
		return footContainer;
	}
		
	private LinearLayout getEnterManageButton() {
		if (enterManageButton == null) {
			enterManageButton = (LinearLayout) getContentView().findViewById(R.id.enter_manage);
			enterManageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onMore();
				}
			});
		}
		return enterManageButton;
	}
	
	/**
	 * The click listener is an anonymous class that also holds the sort dialog and its two
	 * entries, so the dialog is built on the first click and reused afterwards.
	 */
	private LinearLayout getSortButton() {
		if (sortButton == null) {
			sortButton = (LinearLayout) getContentView().findViewById(
					R.id.sort);
			sortButton.setOnClickListener(new View.OnClickListener() {

				private LinearLayout nameItem;
				private LinearLayout timeItem;
				// Created once by createSortDialog, in the same step that sets nameItem and
				// timeItem, so both entries are non-null whenever the dialog exists.
				CustomDialog dialog;

				private CustomDialog createSortDialog() {
					if (dialog == null) {
						dialog = new CustomDialog(mContext);
						LayoutInflater inflater = LayoutInflater
								.from(mContext);
						nameItem = (LinearLayout) inflater.inflate(
								R.layout.phone_public_textimage_item, null);
						timeItem = (LinearLayout) inflater.inflate(
								R.layout.phone_public_textimage_item, null);

						((TextView) nameItem
								.findViewById(R.id.text))
								.setText(R.string.documentmanager_sort_filename);
						((TextView) timeItem
								.findViewById(R.id.text))
								.setText(R.string.documentmanager_sort_filetime);
						((ImageView) nameItem
								.findViewById(R.id.image))
								.setImageResource(R.drawable.phone_documents_filebrowser_sort8name);
						((ImageView) timeItem
								.findViewById(R.id.image))
								.setImageResource(R.drawable.phone_documents_filebrowser_sort8time);

						SelectorAlphaViewGroup nameLayout = new SelectorAlphaViewGroup(
								mContext);
						nameLayout.addView(nameItem);

						SelectorAlphaViewGroup timeLayout = new SelectorAlphaViewGroup(
								mContext);
						timeLayout.addView(timeItem);

						TextImageGrid sortGrid = new TextImageGrid(mContext);
						sortGrid.setMinSize(2, 2);
						sortGrid.addItemView(nameLayout,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The dialog is cancelled before the listener hears the
										// choice. The name entry reports 0 and the time entry
										// reports 1.
										dialog.cancel();
										listener.onTabSelected(0);
									}
								});
						sortGrid.addItemView(timeLayout,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										dialog.cancel();
										listener.onTabSelected(1);
									}
								});

						dialog.setLayoutVisibility(true, false,
								CustomDialog.DismissMode.modeless_dismiss);
						dialog.setTitle(R.string.documentmanager_sort_type);
						dialog.setHideButtonForApp(OfficeApp
								.getInstance().getAppId());
						dialog.setContent(sortGrid);
					}
					return dialog;
				}

				@Override
				public void onClick(View v) {
					// The current sort flag is read before the dialog is shown so the matching
					// entry is highlighted; any other value leaves both entries unselected.
					int sortType = CloudStorageConfig.sortFlag;

					// A tap while the dialog is already showing does nothing.
					if (!createSortDialog().isShowing()) {
						createSortDialog().show();
						// 0 sorts by name, 1 by time
						switch (sortType) {
						case 0:
							nameItem.setSelected(true);
							timeItem.setSelected(false);
							break;
						case 1:
							nameItem.setSelected(false);
							timeItem.setSelected(true);
							break;
						default:
							nameItem.setSelected(false);
							timeItem.setSelected(false);
							break;
						}
					}
				}
			});
		}
		return sortButton;
	}

	private LinearLayout getUploadButton() {
		if (uploadButton == null) {
			uploadButton = (LinearLayout) getContentView().findViewById(
					R.id.upload);
			uploadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onUpload();
				}
			});
		}
		return uploadButton;
	}

	private ScrollViewForListView getFileList() {
		if (fileList == null) {
			fileList = (ScrollViewForListView) getContentView()
					.findViewById(R.id.cloudstorage_list);
			fileList.setAdapter(getFileAdapter());
			// The clicked view's tag is cast to StorageListItem and passed on as the selected
			// item.
			fileList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemSelect((StorageListItem) v
							.getTag());
				}
			});
		}
		return fileList;
	}

	/**
	 * Opening an item edits it, selecting it deletes it and a long press logs it out. A deletion
	 * reported by the adapter is ignored.
	 */
	private PhoneStorageListAdapter getFileAdapter() {
		if (fileAdapter == null) {
			fileAdapter = new PhoneStorageListAdapter(mContext,
					new ItemActionListener() {
						@Override
						public void onItemOpened(StorageListItem item) {
							listener.onItemEdit(item);
						}

						@Override
						public void onItemSelected(StorageListItem item) {
							listener.onItemDelete(item);
						}

						@Override
						public void onItemLongPressed(StorageListItem item) {
							listener.onItemLogout(item);
						}

						@Override
						public void onItemDeleted(StorageListItem item) {

						}

					});
		}
		return fileAdapter;
	}	
	
	@Override
	public void setHomeButtonVisible(boolean visibility) {
		// show or hide the sort button; the footer is hidden when none of its buttons is visible
		getSortButton().setVisibility(toVisibility(visibility));
		// Visibility is read back from all three buttons. For example, after initView hides upload
		// and enter-manage, the footer shows only when the sort button is shown.
		if(isVisibleFlag(getEnterManageButton().getVisibility())
				|| isVisibleFlag(getUploadButton().getVisibility())
				|| isVisibleFlag(getSortButton().getVisibility())) {
			getFootContainer().setVisibility(toVisibility(true));
		}
		else {
			getFootContainer().setVisibility(toVisibility(false));
		}
	}

	@Override
	public void setContentView(View view) {
		// Any current parent loses all its children, not only this view, before the view moves
		// into the emptied body container.
		ViewParent parent = view.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeAllViews();
		}

		getBodyContainer().removeAllViews();
		getBodyContainer().addView(view);
	}

	@Override
	public void setStorageItems(List<StorageListItem> items) {
		getFileAdapter().setItems(items.toArray(new StorageListItem[0]));
	}

	@Override
	public void restore() {
		// Clearing the body first detaches the file list when it is shown there, so the parent
		// check below only acts on some other container.
		getBodyContainer().removeAllViews();

		View fileListView = getFileList();
		ViewParent parent = fileListView.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeAllViews();
		}

		getBodyContainer().addView(fileListView);

	}

	@Override
	public void setTitleText(String title) {
		// Null or empty titles keep the previous text.
		if (!TextUtils.isEmpty(title)) {
			getTitleView().setText(title);
		}
	}

	@Override
	public LinearLayout getContentView() {
		if (rootView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// No parent is passed, so the root's XML layout params are dropped and MATCH_PARENT is
			// applied in both directions instead.
			rootView = (LinearLayout) inflater.inflate(
					R.layout.phone_public_cloudstorage_mgr, null);
			rootView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return rootView;
	}
	
	@Override
	public void initView() {

		// Hides the multi-document view, upload, manage close and enter-manage buttons. The sort
		// button and footer keep their state until setHomeButtonVisible runs.
		getMultiDocumentView().setVisibility(View.GONE);
		getUploadButton().setVisibility(View.GONE);

		// The manage close button gets no click handler on this page; it is only looked up so it
		// can be hidden.
		if(manageCloseButton == null) {
			manageCloseButton  = (Button) getContentView().findViewById(R.id.manage_close);
		}
		manageCloseButton.setVisibility(View.GONE);
		
		getEnterManageButton().setVisibility(View.GONE);

	}

	@Override
	public PathGallery getPathGallery() {
		if (pathGallery == null) {
			pathGallery = (PathGallery) getContentView().findViewById(
					R.id.path_gallery);
			// Path item taps pass both the tapped index and the item to the listener's onResult.
			pathGallery
					.setPathItemClickListener(new PathGallery.PathItemClickListener() {
						@Override
						public void onPathItemClick(int index, PathItem item) {
							listener.onResult(index, item);
						}
					});
		}
		return pathGallery;
	}

}
