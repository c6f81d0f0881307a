/*
 * Builds the cloud storage manager page from one inflated layout and turns its button, popup and
 * list events into calls on the StorageManagerListener passed in. The constructor inflates the
 * root first. It then resolves each child through lazy getters, which look the view up once in the
 * root, cache it in a field and attach its click handler. Later, setContentView and restore switch
 * what the body container shows between a caller-supplied view and the storage list.
 * setStorageItems feeds the list adapter.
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

public final class CloudStorageManagerView extends PageView {
	
	Context mContext;
	/**
	 * Receives every user action from this page; the click handlers read it at click time, so it
	 * must be non-null by the time the user interacts.
	 */
	StorageManagerListener listener;

	private LinearLayout rootView;
	private LinearLayout bodyContainer;
	private TextView titleView;
	private ImageButton backButton;
	ImageButton moreButton;
	private ImageButton closeButton;
	
	private ImageButton uploadButton;
	private ImageButton logoutButton;
	
	private Button manageCloseButton;
	private ListView listView;
	
	private TextView manageTitleView;
	
	/**
	 * Created lazily by getListAdapter, so the list view and its item click handler work on the
	 * same adapter instance.
	 */
	private StorageListAdapter listAdapter;
	

	public CloudStorageManagerView(Context context, StorageManagerListener l) {
		// Assigned before getContentView runs, because inflation and all later resource lookups
		// use this context.
		this.mContext = context;
		
		listener = l;
		
		// Inflates and caches the root now; every findViewById below searches within it.
		getContentView();

		bodyContainer = getBodyContainer();

		backButton = getBackButton();

		// Close and manage-close are resolved inline in the constructor rather than through a
		// getter, so their handlers are attached during construction only.
		if (closeButton == null) {
			closeButton = (ImageButton) getContentView().findViewById(R.id.close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClose();
				}
			});
		}

		uploadButton = getUploadButton();
		logoutButton = getLogoutButton();
		
		titleView = getTitleView();
		if(manageTitleView == null) {
			manageTitleView  = (TextView) getContentView().findViewById(R.id.manage_title); 
		}

		moreButton = getMoreButton();
		if(manageCloseButton == null) {
			manageCloseButton  = (Button) getContentView().findViewById(R.id.manage_close);
			manageCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onManageClose();
				}
			});
		}

		// Resolving the list also creates the adapter and attaches it to the list.
		listView = getListView();
		
	}
	
	/**
	 * Looks up the body container in the root on the first call and returns the cached view
	 * afterwards.
	 */
	private LinearLayout getBodyContainer() {
		if (bodyContainer == null) {
			bodyContainer = (LinearLayout) getContentView().findViewById(
					R.id.public_cloudstorage_body);
		}
		return bodyContainer;
	}

	private ImageButton getBackButton() {
		if (backButton == null) {
			backButton = (ImageButton) getContentView().findViewById(R.id.back);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onBack();
				}
			});
		}
		return backButton;
	}

	private ImageButton getUploadButton() {
		if (uploadButton == null) {
			uploadButton = (ImageButton) getContentView().findViewById(R.id.upload);
			uploadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onUpload();
				}
			});
		}
		return uploadButton;
	}

	private ImageButton getLogoutButton() {
		if (logoutButton == null) {
			logoutButton = (ImageButton) getContentView().findViewById(R.id.logout);
			logoutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onLogout();
				}
			});
		}
		return logoutButton;
	}

	private TextView getTitleView() {
		if (titleView == null) {
			titleView = (TextView) getContentView().findViewById(R.id.title);
		}
		return titleView;
	}
	
	/**
	 * Each click builds a fresh one-entry popup: a centered text view sized from the menu width
	 * and height dimensions, wrapped in a LinearLayout and anchored to the more button.
	 */
	private ImageButton getMoreButton() {
		if (moreButton == null) {
			moreButton = (ImageButton) getContentView().findViewById(R.id.more);
			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView editTextView = new TextView(mContext);
					editTextView.setText(R.string.documentmanager_editstorage);
					editTextView.setGravity(Gravity.CENTER);
					editTextView
							.setLayoutParams(new LinearLayout.LayoutParams(
									mContext.getResources().getDimensionPixelSize(
											R.dimen.public_menu_width),
									mContext.getResources().getDimensionPixelSize(
											R.dimen.public_menu_heigth)));
					editTextView
							.setBackgroundResource(R.drawable.public_button_color_selector);
					LinearLayout linearLayout = new LinearLayout(mContext);
					linearLayout.addView(editTextView);

					final TrackPopupMenu popupMenu = new TrackPopupMenu(moreButton,
							linearLayout);
					popupMenu.setGravity(Gravity.CENTER);
					// The popup is dismissed before the listener is notified, so it is already
					// gone when onMore runs.
					editTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupMenu.dismiss();
							listener.onMore();
						}
					});
					popupMenu.show(true);
				}
			});
		}
		return moreButton;
	}
	
	/**
	 * The adapter is attached before the item click handler, and the handler maps the clicked
	 * position straight to the adapter's item at that index.
	 */
	private ListView getListView() {
		if (listView == null) {
			listView = (ListView) getContentView().findViewById(
					R.id.public_cloudstorage_list);
			listView.setAdapter(getListAdapter());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					listener.onItemSelect(getListAdapter()
							.getItemAt(position));
				}
			});

		}
		return listView;
	}

	@Override
	public void setBackButtonVisible(boolean visibility) {
		// set logout button visiable base on the caller's indicator
		getLogoutButton().setVisibility(visibility ? View.VISIBLE : View.GONE);

	}

	@Override
	public void setContentView(View view) {
		// A view can have only one parent, so any current parent is cleared of all its children,
		// not only this view. The body container is then emptied so the view becomes its only
		// child.
		ViewParent parent = view.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeAllViews();
		}

		getBodyContainer().removeAllViews();
		getBodyContainer().addView(view);
	}

	@Override
	public void setStorageItems(List<StorageListItem> items) {
		// The list is copied into an array for the adapter; an empty list gives an empty array.
		getListAdapter().setItems(items.toArray(new StorageListItem[0]));
	}

	@Override
	public void setIconResource(int resId) {
		// The given drawable replaces the back button's image.
		getBackButton().setImageResource(resId);
	}

	@Override
	public void restore() {
		// Emptying the body first detaches the list if it is shown there, so the parent check
		// below only acts when the list sits in some other container.
		getBodyContainer().removeAllViews();

		View listView = getListView();
		ViewParent parent = listView.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeAllViews();
		}
		getBodyContainer().addView(listView);

	}

	@Override
	public void setTitleText(String title) {
		// A null or empty title leaves the current text unchanged.
		if (!TextUtils.isEmpty(title)) {
			getTitleView().setText(title);
		}
	}

	@Override
	public LinearLayout getContentView() {
		if (rootView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// Inflated without a parent, so the root's XML layout params are not applied;
			// MATCH_PARENT in both directions is set explicitly instead.
			rootView = (LinearLayout) inflater.inflate(
					R.layout.public_cloudstorage_mgr, null);
			rootView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return rootView;
	}

	@Override
	public void initView() {
		// Hiding the more button also removes the only way to open its popup until a caller shows
		// it again.
		getUploadButton().setVisibility(View.GONE);
		getMoreButton().setVisibility(View.GONE);
	}

	/**
	 * Maps adapter callbacks onto the listener: opening an item edits it and selecting it deletes
	 * it. Long presses and deletions reported by the adapter are ignored.
	 */
	StorageListAdapter getListAdapter() {
		if (listAdapter == null) {
			listAdapter = new StorageListAdapter(mContext,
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
							
						}

						@Override
						public void onItemDeleted(StorageListItem item) {

						}

					});
		}
		return listAdapter;
	}
}
