/*
 * Drives the dialog for adding or editing a user storage entry made of a name and a URL, and saves
 * the result to StorageDatabase. Set editedAccount before showDialog to edit that entry; leave it
 * null to add one. The dialog reports back through dialogCallback: onSave checks stored entries
 * for clashes, then updates or inserts and calls listener.onChanged on success, while onCancel
 * clears editedAccount.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import android.widget.Toast;
import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;

public final class StorageAddPresenter {
	public StorageItem editedAccount;
	Context context;
	StorageDatabase storage;
	AddStorageDialog dialog;
	Callback listener;

	public StorageAddPresenter(Context context, Callback callback) {
		this.context = context;
		this.listener = callback;
		storage = StorageDatabase.getInstance(context);
	}

	/**
	 * In edit mode the name is shown greyed out and cannot be focused or changed, so only the URL
	 * can be edited, and the positive button reads update instead of add.
	 */
	public final void showDialog() {
		dialog = new AddStorageDialog(context, dialogCallback);
		
		if (isEditing()) {
			String name = editedAccount.name;
			dialog.nameEdit.setText(name);
			dialog.nameEdit.setSelection(name.length());
			dialog.nameEdit.setEnabled(false);
			dialog.nameEdit.setCursorVisible(false);
			dialog.nameEdit.setFocusable(false);
			dialog.nameEdit.setFocusableInTouchMode(false);
			dialog.nameEdit.setTextColor(Color.GRAY);

			String url = editedAccount.url;
			dialog.urlEdit.setText(url);
			dialog.urlEdit.setSelection(url.length());
			dialog.dialog.getPositiveButton().setText(
					R.string.documentmanager_addstorage_update);
		}
		
		// show is skipped when the inner dialog is null or already showing.
		if (dialog.dialog != null && !dialog.dialog.isShowing()) {
			dialog.focusUrlInput();
			dialog.dialog.show(false);
		}
	}

	boolean isEditing() {
		return editedAccount != null;
	}

	private AddStorageDialog.AddStorageListener dialogCallback = new AddStorageDialog.AddStorageListener() {
		@Override
		public final boolean onSave(String displayName, String address) {
			boolean result = true;
			boolean duplicateFound = false;
			StorageItem[] accounts = storage.getAccounts();
			if (accounts != null && accounts.length != 0) {
				for (StorageItem item : accounts) {
					if (item.url.equals(address) && item.name.equals(displayName)
							&& !isEditing()) {
						dialog.showDuplicateNameTip(R.string.documentmanager_addstorage_addshow_samedataexist_title);
						dialog.showDuplicateUrlTip(R.string.documentmanager_addstorage_addshow_samedataexist_url);
						dialog.focusUrlInput();
						duplicateFound = true;
						break;
					} else if (item.name.equals(displayName) && !isEditing()) {
						dialog.showDuplicateNameTip(R.string.documentmanager_addstorage_addshow_samedataexist_title);
						dialog.nameEdit.requestFocus();
						duplicateFound = true;
						break;
					} else if (item.url.equals(address)) {
						dialog.showDuplicateUrlTip(R.string.documentmanager_addstorage_addshow_samedataexist_url);
						dialog.focusUrlInput();
						duplicateFound = true;
						break;
					}
				}
			}

			if (duplicateFound)
				return false;

			if (isEditing()) {
				// The row is found by the key it had before the edit, because refreshKey may give
				// the changed item a new key that is written in its place.
				final String oldKey = editedAccount.key;
				StorageItem savedAccount = editedAccount;
				savedAccount.name = displayName;
				savedAccount.url = address;
				savedAccount.refreshKey();
				if (storage.updateAccount(oldKey, savedAccount)) {
					editedAccount = null;
					listener.onChanged();
				} else {
					ToastUtil.show(R.string.documentmanager_addstorage_addshow_dataupdatefalse, Toast.LENGTH_SHORT);
					result = false;
				}
			} else {
				String lowerPath = address.toLowerCase();
				int storageType = 2;
				if (lowerPath.startsWith("http://") || lowerPath.startsWith("https://")) {
					storageType = 2;
				} else if (lowerPath.startsWith("ftp://") || lowerPath.startsWith("ftps://")) {
					storageType = 3;
				}
				
				StorageItem newStorage = new StorageItem(displayName, address, "", "", "", storageType, true);

				if (storage.insertAccount(newStorage)) {
					OfficeApp.getInstance().trackPageViewNamed(storageType == 2 ? "public_add_webdav": "public_add_ftp");
					listener.onChanged();
				} else {
					ToastUtil.show(R.string.documentmanager_addstorage_addshow_dataaddfalse, Toast.LENGTH_SHORT);
					result = false;
				}
			}
			return result;
		}

		@Override
		public final void onCancel() {
			// Clearing here makes the next showDialog open in add mode.
			editedAccount = null;
		}
	};

	public interface Callback {
		void onChanged();
	}
}
