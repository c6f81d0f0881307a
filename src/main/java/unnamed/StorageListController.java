/*
 * Drives the storage picker: it fills a tablet or phone view with the saved accounts plus an add
 * entry, opens a chosen account as a CloudStorageView page inside that view, and returns to the
 * list on back, close or sign-out. ListActionHandler turns view events into controller calls, and
 * StorageItemListener forwards an open page's requests to the view and the StorageCallback host.
 * currentPage is null while the list shows, and editMode switches the toolbar to account
 * management. show, refreshList and updateButtons rerun after each change so list and buttons
 * match the database and factory.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.widget.Toast;

public final class StorageListController implements OfficeApp.NetworkListener, OfficeApp.StorageListener {
	private static final String TAG = null;
	private ActivityController activity;
	private StorageCallback listener;
	private StorageManagerViewBase storageView;
	/**
	 * The open page, or null while the list shows; show and resetToRoot clear it and openStorage
	 * sets it.
	 */
	private CloudStorageView currentPage;
	private CloudStorageView.HostCallbacks pageListener;
	/**
	 * Built on first use by onItemEdit or onItemSelect and then kept, so both share one presenter.
	 */
	private StorageAddPresenter webdavSetup;
	private StorageDatabase storageRepo;
	/**
	 * While true, item taps are ignored and updateButtons shows the manage toolbar.
	 */
	private boolean editMode = false;
	/**
	 * Picks the view class and changes both back handling and when edit mode ends after a change.
	 */
	private boolean useNewUi = false;

	public interface StorageCallback {
		/**
		 * Receives the path a page reports through setFilterPath; onStorageReset follows each
		 * resetToRoot.
		 */
		void onStorageOpened(String path, boolean backPending);

		void onStorageReset();
	}

	final class ListActionHandler implements StorageManagerListener {
		/**
		 * Handed to the droplist in onCustomView so a changed count updates the badge.
		 */
		DocumentListPopup.CountListener zoomListener = new DocumentListPopup.CountListener() {
			@Override
			public void onCountChanged(int count) {
				StorageListController.this.updateBadge(count);
			}
		};

		ListActionHandler() {
		}

		@Override
		public void onBack() {
			// Tablets go through onBackPressed, which first leaves edit mode or lets the page step
			// back; phones close straight to the root.
			if (StorageListController.this.useNewUi) {
				StorageListController.this.onBackPressed();
			} else {
				onClose();
			}
		}

		@Override
		public void onClose() {
			// Both flags false, so a pending task is dropped rather than run.
			StorageListController.this.resetToRoot(false, false);
		}

		@Override
		public void onCustomView(View customView) {
			DroplistHelper.showDroplist(customView, this.zoomListener);
			KeyboardUtils.hideKeyboard(StorageListController.this.storageView.getRootLayout());
		}

		@Override
		public void onItemDelete(StorageListItem storageItem) {
			// Selecting and refreshing happen only when the delete succeeded and a factory exists.
			if (StorageListController.this.storageRepo.deleteAccount(storageItem.key)) {
				StorageManager2 storageFactory = StorageFactoryHolder.getFactory();
				if (storageFactory != null) {
					storageFactory.selectStorage(storageItem.key);
					refreshAfterChange();
				}
			}
		}

		@Override
		public void onItemEdit(StorageListItem storageItem) {
			StorageItem accountInfo = StorageListController.this.storageRepo.getAccount(storageItem.key);
			if (StorageListController.this.webdavSetup == null) {
				StorageListController.this.webdavSetup = new StorageAddPresenter(StorageListController.this.activity, new StorageAddPresenter.Callback() {
					@Override
					public void onChanged() {
						StorageListController.this.refreshList();
						StorageListController.this.updateButtons();
					}
				});
			}
			// The account is set before showDialog so the dialog sees it.
			StorageListController.this.webdavSetup.editedAccount = accountInfo;
			StorageListController.this.webdavSetup.showDialog();
		}

		@Override
		public void onItemLogout(final StorageListItem storageItem) {
			LogoutDialog.show(StorageListController.this.activity, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CloudStorageHelper.resetAccount(StorageListController.this.storageRepo, storageItem.key);
					StorageManager2 storageFactory = StorageFactoryHolder.getFactory();
					if (storageFactory != null) {
						storageFactory.selectStorage(storageItem.key);
					}
					// The account keyed "1" also has its sync cancelled, unless FeatureChecker
					// marks that storage unsupported.
					if (!FeatureChecker.getInstance().isKuaipanUnsupported() && storageItem.key.equals(String.valueOf(1))) {
						StorageListController.this.storageRepo.cancelSync();
					}
					ListActionHandler.this.refreshAfterChange();
				}
			});
		}

		@Override
		public void onItemSelect(StorageListItem storageItem) {
			if (!StorageListController.this.editMode) {
				// The add entry appended by refreshList opens the setup dialog instead of a
				// storage.
				if (storageItem.key == "add_webdav_ftp") {
					if (StorageListController.this.webdavSetup == null) {
						StorageListController.this.webdavSetup = new StorageAddPresenter(StorageListController.this.activity, new StorageAddPresenter.Callback() {
							@Override
							public void onChanged() {
								StorageListController.this.refreshList();
								StorageListController.this.updateButtons();
							}
						});
					}
					StorageListController.this.webdavSetup.showDialog();
				} else {
					String key;
					if (FeatureChecker.isMiit()) {
						key = storageItem.key;
						// With the flow tip flag set, a notice comes first; only its positive
						// button opens the storage.
						if (OfficeApp.getInstance().getFlag("flow_tip_cloud_storage")) {
							DocumentDialogs.showFlowTipDefault(StorageListController.this.activity, "flow_tip_cloud_storage", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									StorageListController.this.openStorage(key, false);
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
						} else {
							StorageListController.this.openStorage(key, false);
						}
					} else {
						StorageListController.this.openStorage(storageItem.key, false);
					}
				}
			}
		}

		@Override
		public void onManageClose() {
			StorageListController.this.editMode = false;
			StorageListController.this.updateButtons();
		}

		@Override
		public void onMore() {
			StorageListController.this.editMode = true;
			StorageListController.this.updateButtons();
		}

		@Override
		public void onRetry() {
			EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_show_setting);
		}

		@Override
		public void onSetting() {
			EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_show_setting);
		}

		@Override
		public void onTabSelected(int sortFlag) {
			// Kept in CloudStorageConfig as well as on the page, so the choice outlives the
			// current page.
			CloudStorageConfig.sortFlag = sortFlag;
			if (StorageListController.this.currentPage != null) {
				StorageListController.this.currentPage.setSortFlag(sortFlag);
			}
		}

		@Override
		public void onUpload() {
			if (StorageListController.this.currentPage != null) {
				StorageItem stg = StorageListController.this.currentPage.storageInfo;
				StorageListController.this.currentPage.refresh();
				CloudStorageHelper.reportStorageSave(stg);
			}
		}

		@Override
		public void onLogout() {
			if (StorageListController.this.currentPage != null) {
				LogoutDialog.show(StorageListController.this.activity, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Checked again because the page may have closed while the dialog was
						// open.
						if (StorageListController.this.currentPage != null) {
							StorageListController.this.currentPage.loadData();
						}
					}
				});
			}
		}

		@Override
		public void onResult(int resultCode, PathItem target) {
			if (StorageListController.this.currentPage != null) {
				StorageListController.this.currentPage.applyStorageInfo(target);
			}
		}

		/**
		 * Leaves edit mode when nothing remains to manage: no deletable account and, on phones, no
		 * factory storage either. Example: tablet, zero deletable accounts, two factory storages,
		 * and edit mode still ends.
		 */
		void refreshAfterChange() {
			StorageListController.this.refreshList();
			boolean hasAvailable = StorageListController.this.storageRepo.getDeletableAccounts(true).length > 0;
			boolean hasUnavaliable = StorageListController.this.collectKeys().size() > 0;
			if (!hasAvailable && (!hasUnavaliable || StorageListController.this.useNewUi)) {
				onManageClose();
			}
		}
	}

	/**
	 * Host callbacks handed to each page by openStorage, forwarding its requests to the view, the
	 * controller or the StorageCallback.
	 */
	final class StorageItemListener extends CloudStorageView.EmptyHostCallbacks {
		StorageItemListener() {
		}

		@Override
		public void setAddVisible(boolean visible) {
			StorageListController.this.storageView.onSelectionChanged(visible);
		}

		@Override
		public void setBackEnabled(boolean enabled) {
			// The page's flag decides whether resetToRoot runs the pending task or drops it.
			StorageListController.this.resetToRoot(false, enabled);
		}

		@Override
		public void setMenuVisible(boolean isTop) {
			StorageListController.this.storageView.onRefreshChanged(isTop);
		}

		@Override
		public void goBackHost() {
			StorageListController.this.show();
		}

		@Override
		public void setBottomBarVisible(boolean visible) {
			StorageListController.this.storageView.onEditableChanged(visible);
		}

		@Override
		public void setTopBarVisible(boolean visible) {
			StorageListController.this.storageView.onLoadingChanged(visible);
		}

		@Override
		public void setTitle(String title) {
			StorageListController.this.storageView.setTitleText(StringUtils.toDisplayTitle(title));
		}

		@Override
		public void setFilterPath(String path, boolean forSelect) {
			// The host hears of the path first; the open is then reported for the current page, if
			// any.
			StorageListController.this.listener.onStorageOpened(path, forSelect);
			if (StorageListController.this.currentPage != null) {
				CloudStorageHelper.reportStorageOpen(StorageListController.this.currentPage.storageInfo);
			}
		}

		@Override
		public ActivityController getActivity() {
			return StorageListController.this.activity;
		}
	}

	private void setTitle(String title) {
		this.storageView.setTitleText(title);
	}

	private void updateBadge(int count) {
		// Count 0 or start mode one hides the move button; otherwise it shows only when no storage
		// path is set, and the count text is set either way. Example: count 4, no path, shows "4".
		if (count == 0 || OfficeApp.getInstance().isStartModeOne()) {
			this.storageView.onMoveVisibleChanged(false);
			return;
		}
		this.storageView.onMoveVisibleChanged(!CloudStorageController.hasStoragePath());
		this.storageView.onPathChanged(String.valueOf(count));
	}

	/**
	 * If a storage path is set, it is cleared and the queued task is either run or dropped. Then
	 * the list shows in place of the page, the page is forgotten and the host is told the view is
	 * back at the root.
	 */
	private void resetToRoot(boolean pendRequest, boolean pendingTask) {
		if (!TextUtils.isEmpty(CloudStorageController.getStoragePath())) {
			CloudStorageController.setStoragePath(null);
			if (pendingTask) {
				CloudStorageController.runPendingTask();
			} else {
				CloudStorageController.setPendingTask(null);
			}
		}
		// The list shows again, so the forgotten page's files and buttons go with it.
		show();
		// Comes after show, which sets its own title, so this one stays.
		setTitle(this.activity.getString(R.string.documentmanager_storagelist_title));
		KeyboardUtils.hideKeyboard(this.storageView.getRootLayout());
		this.currentPage = null;
		// The host is told last, once the view is back at the list.
		this.listener.onStorageReset();
	}

	public StorageListController(ActivityController activity, StorageCallback callback) {
		this.activity = activity;
		this.listener = callback;
		// Tablets get StorageManagerView. Phones get PhoneStorageManagerView, plus a path-gallery
		// observer that receives the ObserverHub notifications.
		this.useNewUi = WindowUtils.isTablet(activity);
		if (this.useNewUi) {
			this.storageView = new StorageManagerView(activity, new ListActionHandler());
		} else {
			this.storageView = new PhoneStorageManagerView(activity, new ListActionHandler());
			ObserverHub.registerObserver(new PathGalleryPresenter(this.storageView.getPathGallery()));
		}
		this.pageListener = new StorageItemListener();
		this.storageRepo = StorageDatabase.getInstance(activity);
		// Built with this controller as its listener and not kept in a field.
		new CloudLogoutController(activity, this);
		// The factory may be absent; each use in this class checks for null.
		StorageManager2 storageFactory = StorageFactoryHolder.getFactory();
		if (storageFactory != null) {
			storageFactory.refreshStorages();
		}
		// The default entry starts every path sent to ObserverHub; its id is the resource number
		// as a string.
		CloudStorageConfig.defaultStorage.displayName = activity.getString(R.string.documentmanager_open_storage);
		CloudStorageConfig.defaultStorage.id = String.valueOf(R.string.documentmanager_open_storage);
		CloudStorageConfig.defaultStorage.path = activity.getString(R.string.documentmanager_open_storage);
	}

	final void refreshList() {
		boolean visible;
		StorageManagerViewBase view = this.storageView;
		// Sync starts before the accounts are read.
		this.storageRepo.startSync();
		StorageItem[] accounts = this.storageRepo.getAccounts();
		List<StorageListItem> lstItem = new ArrayList();
		List<String> invalidTypes = collectKeys();
		for (StorageItem info : accounts) {
			StorageListItem item = new StorageListItem();
			item.icon = StorageIcons.getStorageIcon(this.activity, info);
			item.key = info.key;
			item.title = info.name;
			item.deletable = info.couldDelete;
			// An account is logoutable when the factory lists its key; a logoutable type-13
			// account shows settings instead. Example: key 5, type 13, listed, gets settable true
			// and logoutable false.
			boolean logoutable = item.logoutable = invalidTypes.contains(info.key);
			if (info.type == 13 && logoutable) {
				item.settable = true;
				item.logoutable = false;
			}
			lstItem.add(item);
		}
		// TV, the JP no-add check and start mode one suppress the add entry, which otherwise goes
		// last with a tablet or phone icon.
		if ((FeatureChecker.isTv() || FeatureChecker.getInstance().isJpNoAddStorage()) || OfficeApp.getInstance().isStartModeOne()) {
			visible = true;
		} else {
			visible = false;
		}
		if (!(visible || OfficeApp.getInstance().isStartModeOne())) {
			Bitmap addIcon;
			StorageListItem titem = new StorageListItem();
			if (WindowUtils.isTablet(this.activity)) {
				addIcon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.documents_storageicon_add_webdav_ftp);
			} else {
				addIcon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.phone_public_cloudstorage_icon_addwebdavftp);
			}
			titem.icon = addIcon;
			titem.key = "add_webdav_ftp";
			titem.title = this.activity.getString(R.string.documentmanager_add_storage);
			titem.logoutable = false;
			lstItem.add(titem);
		}
		view.setItems(lstItem);
	}

	final void updateButtons() {
		boolean hasInvalidType;
		// Edit mode hides navigation and search and shows sort, share and delete; browse mode
		// reverses this and refreshes the move badge.
		if (this.editMode) {
			this.storageView.setUpDirVisible(false);
			this.storageView.onBackVisibleChanged(false);
			this.storageView.onNewVisibleChanged(false);
			this.storageView.onSearchVisibleChanged(false);
			this.storageView.onSortVisibleChanged(true);
			this.storageView.onShareVisibleChanged(true);
			this.storageView.onMoveVisibleChanged(false);
		} else {
			this.storageView.setUpDirVisible(true);
			this.storageView.onBackVisibleChanged(true);
			this.storageView.onNewVisibleChanged(true);
			this.storageView.onSearchVisibleChanged(true);
			this.storageView.onSortVisibleChanged(false);
			this.storageView.onShareVisibleChanged(false);
			updateLabelCount();
		}
		this.storageView.onDeleteVisibleChanged(this.editMode);
		boolean hasAvalliableStorage = this.storageRepo.getDeletableAccounts(true).length > 0;
		// Overrides the earlier call: outside edit mode, new shows only when a deletable account
		// exists.
		this.storageView.onNewVisibleChanged(this.editMode ? false : hasAvalliableStorage);
		if (collectKeys().size() > 0) {
			hasInvalidType = true;
		} else {
			hasInvalidType = false;
		}
		// Rename shows outside edit mode when any deletable account or factory storage exists,
		// never in start mode one.
		boolean hasOneWdavList = this.editMode ? false : hasAvalliableStorage || hasInvalidType;
		if (OfficeApp.getInstance().isStartModeOne()) {
			this.storageView.onRenameVisibleChanged(false);
		} else {
			this.storageView.onRenameVisibleChanged(hasOneWdavList);
		}
	}

	/**
	 * A new list of the factory's keys in its order; empty, not null, without a factory or when it
	 * returns null.
	 */
	private List<String> collectKeys() {
		List<String> invalidArray;
		StorageManager2 fac = StorageFactoryHolder.getFactory();
		if (fac == null) {
			invalidArray = new ArrayList();
		} else {
			invalidArray = new ArrayList();
			List<StorageItem> tmp = fac.listStorages(this.activity, true);
			if (tmp != null) {
				for (StorageItem item : tmp) {
					invalidArray.add(item.key);
				}
			}
		}
		return invalidArray;
	}

	/**
	 * Resets the signed-out account, selects it in the factory and rebuilds the list, returning
	 * tablets to the list first; edit mode ends by the rule in refreshAfterChange.
	 */
	public final void onStorageChanged(String key) {
		CloudStorageHelper.resetAccount(this.storageRepo, key);
		// The signed-out storage is not opened again when the page next shows.
		CloudStorageController.setPendingPath(null);
		StorageManager2 fac = StorageFactoryHolder.getFactory();
		if (fac != null) {
			fac.selectStorage(key);
		}
		if (WindowUtils.isTablet(this.activity)) {
			show();
		}
		refreshList();
		boolean synable = this.storageRepo.getDeletableAccounts(true).length > 0;
		boolean hidable = collectKeys().size() > 0;
		if (!synable && (!hidable || this.useNewUi)) {
			this.editMode = false;
			updateButtons();
		}
	}

	/** A card mounted or removed: the list of storages is read again. */
	@Override
	public final void onStorageStateChanged() {
		refreshList();
	}

	public final void openStorage(String key, boolean isPendingTask) {
		// Without network only a toast shows; without a factory nothing happens.
		if (NetworkHttpUtil.isNetworkAvailable(this.activity)) {
			StorageItem account = this.storageRepo.getAccount(key);
			StorageManager2 manager = StorageFactoryHolder.getFactory();
			if (manager != null) {
				CloudStorageView page = manager.createSessionWithListener(account, this.pageListener);
				CloudStorageHelper.reportStorageType(account);
				this.storageView.setContent(page.getContentView());
				CloudStorageConfig.featureEnabled = false;
				page.backPending = isPendingTask;
				// Focus goes to the page unless the FeatureChecker box check holds and the page is
				// at its root.
				if (!(FeatureChecker.getInstance().isXiaomiBox() && page.isRootView())) {
					page.getContentView().requestFocus();
				}
				PathItem another = new PathItem();
				another.displayName = account.name;
				another.id = account.key;
				another.path = "/";
				// The path bar gets the default storage and the account root "/", posted to the
				// main thread.
				final PathItem path = CloudStorageConfig.defaultStorage;
				final PathItem[] itemArray = new PathItem[]{path, another};
				UiThread.runOnMainThread(new Runnable() {
					public void run() {
						ObserverHub.notifyObservers(1, Arrays.asList(itemArray));
					}
				}, false);
				page.refreshView();
				this.storageView.onModeChanged(R.drawable.documents_back_storage);
				// New and rename hide while a page is open; show restores them through
				// updateButtons.
				this.storageView.onNewVisibleChanged(false);
				this.storageView.onRenameVisibleChanged(false);
				this.currentPage = page;
				// Kept as the pending path; onStorageChanged clears it.
				CloudStorageController.setPendingPath(key);
				return;
			}
			return;
		}
		ToastUtil.showText(this.activity.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_LONG);
	}

	/**
	 * Order: leave edit mode, else let the page step back, else return to the list dropping any
	 * pending task. Always true, so back is never passed on.
	 */
	public final boolean onBackPressed() {
		if (this.editMode) {
			this.editMode = false;
			updateButtons();
		} else if (this.currentPage == null || !this.currentPage.onBack()) {
			resetToRoot(true, false);
		}
		return true;
	}

	public final View createView() {
		// Runs first so the returned root already shows the list.
		show();
		return this.storageView.getRootLayout();
	}

	public final void show() {
		// Clears the page and resets path, edit mode, title and bars before reloading the badge
		// and items.
		KeyboardUtils.hideKeyboard(this.storageView.getRootLayout());
		this.currentPage = null;
		this.storageView.restore();
		ObserverHub.notifyObservers(1, Arrays.asList(CloudStorageConfig.defaultStorage));
		this.editMode = false;
		setTitle(this.activity.getString(R.string.documentmanager_open_storage));
		updateButtons();
		this.storageView.onModeChanged(R.drawable.documents_back_home);
		this.storageView.onEditableChanged(false);
		this.storageView.onRefreshChanged(false);
		this.storageView.onSelectionChanged(false);
		this.storageView.onLoadingChanged(false);
		updateLabelCount();
		refreshList();
	}

	public final void updateLabelCount() {
		// The array is the event's payload for a handler to fill; if none writes, the count stays
		// 0 and the badge hides.
		Integer[] size = new Integer[]{Integer.valueOf(0)};
		EventCenter.getInstance().dispatch(size, EventId.multidoc_get_labelrecords_count);
		updateBadge(size[0].intValue());
	}

	@Override
	public final void onConnectionChanged() {
		if (NetworkHttpUtil.isNetworkAvailable(this.activity)) {
			// With network back, pending uploads go out after 5000 ms on the worker thread.
			WorkerThread.postDelayed(new Runnable() {
				@Override
				public void run() {
					CloudStorageServiceClient.getInstance(StorageListController.this.activity).uploadPendingCallbacks();
				}
			}, 5000L);
		}
		UiThread.runOnMainThread(new Runnable() {
			public void run() {
				// Checked again because the network may change before this runs.
				if (!NetworkHttpUtil.isNetworkAvailable(StorageListController.this.activity)) {
					// A type 3 page losing network shows an error toast and returns to the list;
					// the factory state becomes 3 whenever the network is down.
					if (StorageListController.this.currentPage != null && StorageListController.this.currentPage.storageInfo.type == 3) {
						ToastUtil.showResText(R.string.documentmanager_cloud_storage_ftp_networkerror, Toast.LENGTH_LONG);
						StorageListController.this.show();
					}
					StorageManager2 fact = StorageFactoryHolder.getFactory();
					if (fact != null) {
						fact.setStorageState(3);
					}
				}
			}
		}, false);
	}
}
