/*
 * Lists the configured storage services and lets the user add, edit, remove and open them. The
 * constructor decodes the icons, inflates the list and the add/edit dialog, and then calls
 * loadStorages, which reads StorageManager entries into storageEntries and builds the matching
 * storageItems array for the adapter. In any UI language other than English, an extra LiveSpace
 * row sits at list position 0, so list positions are one greater than storageEntries indexes; in
 * English the two match. Tapping a row replaces this view's content with a LiveSpaceFiles or
 * Webdav browser, or starts DropboxActivity. show() puts the list back, and refreshCurrent handles
 * back navigation inside whatever was opened.
 */
package jp.velberia.officekdrive.documentmanager.storage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashMap;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.common.livespace.LiveSpaceFiles;
import jp.velberia.officekdrive.common.livespace.LiveSpaceTabs;
import jp.velberia.officekdrive.documentmanager.DocumentManager;
import jp.velberia.officekdrive.documentmanager.storage.StorageManager.StorageEntry;
import jp.velberia.officekdrive.documentmanager.storage.dropbox.DropboxActivity;
import jp.velberia.officekdrive.documentmanager.storage.dropbox.DropboxFiles;
import jp.velberia.officekdrive.documentmanager.storage.webdav.Webdav;

import unnamed.AppConfig;
import unnamed.UILanguage;
import unnamed.FileUtils;
import unnamed.PathUtil;

public class Storage extends LinearLayout implements
		android.view.View.OnClickListener ,AdapterView.OnItemClickListener{
	/**
	 * Reloaded from StorageManager on every loadStorages call; each entry lines up with
	 * storageItems, shifted by one in non-English UI.
	 */
	public StorageManager.StorageEntry[] storageEntries;
    private DropboxFiles dropboxFiles;
	public LiveSpaceFiles liveSpaceFiles;
	private Webdav webdavFiles;
	/**
	 * Static, so it is shared by every instance; a non-null value means a file is waiting to be
	 * uploaded and is passed on to LiveSpace or Dropbox when one of them is opened.
	 */
	private static String uploadFilePath = null;

    /**
     * Keyed by the storageEntries index, not by the list position, and holds either a Webdav or a
     * DropboxFiles, so reopening the same row can reuse its browser.
     */
    public HashMap<Integer, Object> openedFiles = new HashMap<Integer, Object>();

	private Bitmap liveSpaceIcon = null;
	private Bitmap boxNetIcon = null;
	private Bitmap dropboxIcon = null;
	private Bitmap ftpIcon = null;
	private Bitmap otherIcon = null;
	
	private View view;
	private View managingBar;
	private Button addButton;
	private Button editButton;
	public  DocumentManager documentManager;
	private AlertDialogBuilder addDialog;
	EditText urlEdit;
	EditText nameEdit;
	Button addDialogButton;
	private Button updateButton;
	private ImageButton backButton;
	private ListView listView;
	private StorageAdapter adapter;
    private String defaultPath;
	private Button cancelButton;
	public StorageAdapter.StorageItem[] storageItems;
	/**
	 * List position of the row opened last, or -1 while the list itself is shown; refreshCurrent
	 * reads it to decide where back navigation goes.
	 */
	public int selectedIndex = -1;
	/**
	 * Name of the entry being edited; the update branch looks the entry up by it, and resetAddForm
	 * clears it.
	 */
	String currentName = "";
	public StorageManager storageManager;
	/**
	 * Number of entries whose editable flag is false, recounted by loadStorages; when it equals
	 * the number of entry rows, nothing can be edited.
	 */
	private int nonEditableCount;
	/**
	 * The toast currently shown through set(); it is cancelled before a new one is shown so
	 * messages replace each other instead of queuing.
	 */
	ToastHolder messageToast = null;
	
	/**
	 * Thin wrapper around a Toast that exposes only show and cancel.
	 */
	static final class ToastHolder {
		private Toast toast; 
		private ToastHolder(Toast toast) {
	   		this.toast = toast;
	   	}

	   	public static ToastHolder makeToast(Context context, CharSequence text, int duration) {
	   		return new ToastHolder(Toast.makeText(context, text, duration));
	   	}

	    public final void cancel(){
	   		toast.cancel();
	   	}

	   	public final void show(){
	   		toast.show();
	   	}
	}
	
	
 	/**
 	 * Order matters here: the icons, the buttons, the name field, the managing bar and the adapter
 	 * must all exist before loadStorages runs, because it picks icons and may call setEditing,
 	 * which uses every one of them.
 	 */
 	public Storage(DocumentManager documentManager) {
        super(documentManager);
        this.documentManager = documentManager;
        this.removeAllViews();

		liveSpaceIcon = BitmapFactory.decodeResource(documentManager
                .getResources(),
                R.drawable.writer_storageicon_livespace);
		boxNetIcon = BitmapFactory.decodeResource(documentManager
                .getResources(), R.drawable.writer_storageicon_boxnet);
		dropboxIcon = BitmapFactory.decodeResource(documentManager
                .getResources(), R.drawable.writer_storageicon_dropbox);
		ftpIcon = BitmapFactory.decodeResource(documentManager
                .getResources(), R.drawable.writer_storageicon_ftp);
		otherIcon = BitmapFactory.decodeResource(documentManager
                .getResources(), R.drawable.writer_storageicon_other);

        view = LayoutInflater
                .from(documentManager)
                .inflate(R.layout.documents_storage_list, null);
        
		addButton = (Button) view.findViewById(R.id.storage_bt_add);
		addButton.setOnClickListener(this);
		editButton = (Button) view.findViewById(R.id.storage_bt_edit);
		editButton.setOnClickListener(this);
		managingBar = view.findViewById(R.id.storage_managingbar);
		managingBar.setVisibility(View.GONE);
		
        backButton = (ImageButton) view.findViewById(R.id.back_home);

        backButton.setOnClickListener(this);

        View dialogView = LayoutInflater
                .from( documentManager).inflate(
                R.layout.documents_storage_add_dialog, null);
        urlEdit = (EditText) dialogView
                .findViewById(R.id.addstorage_dialog_et_serviceurl);
		// Pre-fills the scheme and puts the cursor after it so the user types only the host part.
		urlEdit.setText("http://");
		urlEdit.setSelection(urlEdit.length());
		nameEdit = (EditText) dialogView
                .findViewById(R.id.addstorage_dialog_et_servicename);
        urlEdit.addTextChangedListener(urlWatcher);
        nameEdit.addTextChangedListener(urlWatcher);
		nameEdit.addTextChangedListener(nameWatcher);

		addDialogButton = (Button) dialogView
				.findViewById(R.id.addstorage_dialog_add);
		// Starts disabled; the addButton branch of onClick sets it again each time the dialog is
		// opened.
		addDialogButton.setEnabled(false);
		updateButton = (Button) dialogView
                .findViewById(R.id.addstorage_dialog_update);
		// Hidden in add mode; editStorage swaps it in place of the add button.
		updateButton.setVisibility(View.GONE);
		cancelButton = (Button) dialogView
                .findViewById(R.id.addstorage_dialog_cancel);
		addDialogButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

        addDialog = new AlertDialogBuilder(
                documentManager,
                AlertDialogBuilder.DialogStyle.none);
		addDialog.setContentView(dialogView);

		listView = (ListView) view.findViewById(R.id.storageitem_view);
		listView.setCacheColorHint(0);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
        adapter = new StorageAdapter(this);

		loadStorages();
		adapter.setItems(storageItems);
		listView.setAdapter(adapter);
		// In the Japanese UI, storages cannot be added or edited from this screen.
		if (AppConfig.uiLanguage == UILanguage.UILanguage_japan) {
			addButton.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
		}
		
		addView(view);
		// addView has already given the child default layout params; the same object is set to
		// fill the parent and is then applied to this view as well.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

		this.setLayoutParams(layoutParams);
        // Read after loadStorages; each new Webdav.Account and DropboxFiles.StorageConfig receives
        // it when a row is opened.
        defaultPath = AppConfig.defaultPath;
    }
	
	/**
	 * Field initialisers run before the constructor body, so both watchers already exist when the
	 * constructor attaches them.
	 */
	private TextWatcher urlWatcher = new UrlWatcher(this);

	private TextWatcher nameWatcher = new NameWatcher(this);

	private void resetAddForm() {

		addDialog.dismiss();
		urlEdit.setText("http://");
		urlEdit.setSelection(urlEdit.length());
		nameEdit.setText("");
		currentName = "";
	}

	/**
	 * Example: non-English UI with a non-editable entry named like the dropbox string and an
	 * editable WebDAV entry gives three items: LiveSpace, then the Dropbox icon, then the other
	 * icon. nonEditableCount becomes 1, and the edit button ends up enabled.
	 */
	private void loadStorages() {

		// The edit button stays disabled unless at least one editable entry is found below.
		editButton.setEnabled(false);
		storageManager = new StorageManager(getContext());
		storageEntries = storageManager.loadEntries();
		StorageAdapter.StorageItem item = null;
		if (AppConfig.uiLanguage != UILanguage.UILanguage_english) {

			storageItems = new StorageAdapter.StorageItem[storageEntries.length + 1];
			// The LiveSpace row has an empty key and is never editable.
			item = new StorageAdapter.StorageItem("",getContext().getString(R.string.liveSpace), liveSpaceIcon,false);
			nonEditableCount = 0;
			storageItems[0] = item;
			for (int i = 0; i < storageEntries.length; i++) {
				Bitmap icon = otherIcon;
				// The Dropbox and Box icons apply only to non-editable entries whose names match
				// those resource strings; any other entry gets the FTP icon when its upper-cased
				// URL starts with the ftp resource string, and the generic icon otherwise.
				if (storageEntries[i].name.equals(getContext().getString(R.string.dropbox))&& !storageEntries[i].editable) {
					icon = dropboxIcon;
				} else if (storageEntries[i].name.equals(getContext().getString(R.string.boxnet)) && !storageEntries[i].editable) {
					icon = boxNetIcon;
				} else {
					if (storageEntries[i].url.toUpperCase().startsWith(getContext().getString(R.string.ftp))) {
						icon = ftpIcon;
					}
				}

				storageItems[i + 1] = new StorageAdapter.StorageItem(storageEntries[i].key, storageEntries[i].name,
								icon, storageEntries[i].editable);
				if (storageEntries[i].editable) {
					editButton.setEnabled(true);
				} else {
					nonEditableCount++;
				}
			}
			// Every entry row is built in, which is also the case with zero entries (1 - 1 == 0),
			// so edit mode is switched off.
			if (nonEditableCount == storageItems.length - 1) {
				setEditing(false);
			}
		} else {
			// The English UI has no LiveSpace row, so item i is entry i.
			storageItems = new StorageAdapter.StorageItem[storageEntries.length];
			nonEditableCount = 0;
			for (int i = 0; i < storageEntries.length; i++) {
				Bitmap icon = otherIcon;
				if (storageEntries[i].name.equals(getContext().getString(R.string.dropbox)) && !storageEntries[i].editable) {
					icon = dropboxIcon;
				} else if (storageEntries[i].name.equals(getContext().getString(R.string.boxnet)) && !storageEntries[i].editable) {
					icon = boxNetIcon;
				} else {
					if (storageEntries[i].url.toUpperCase().startsWith(getContext().getString(R.string.ftp))) {
						icon = ftpIcon;
					}
				}

				storageItems[i] = new StorageAdapter.StorageItem(storageEntries[i].key, storageEntries[i].name, icon, storageEntries[i].editable);
				if (storageEntries[i].editable) {
					editButton.setEnabled(true);
				} else {
					nonEditableCount++;
				}
			}
			if (nonEditableCount == storageItems.length) {
				setEditing(false);
			}
		}
	}

	public static boolean hasUploadFile() {

		return uploadFilePath != null;
	}

	public static String getUploadFile() {

		return uploadFilePath;
	}

	/**
	 * The LiveSpaceFiles instance is created only on the first call and reused afterwards; each
	 * call then updates its start flag and upload path before opening or logging in. The
	 * uploadFilePath parameter hides the static field of the same name.
	 */
	private void openLiveSpace(boolean loadOnStart, String uploadFilePath) {

		if (liveSpaceFiles == null) {
			liveSpaceFiles = new LiveSpaceFiles(this, loadOnStart,
					new LiveSpaceTabs() {

						@Override
						public void setCurrentTab(int index) {

							documentManager.setCurrentTab(index);
						}

						@Override
						public void openFile(String path) {

							OfficeApp.getInstance().logEvent(
									"openfrom_storage");
							documentManager.openPath(path, true);
						}
					});
		}

		liveSpaceFiles.loadOnStart = loadOnStart;
		liveSpaceFiles.setUploadFilePath(uploadFilePath);
		liveSpaceFiles.openOrLogin();
	}

	/**
	 * Rejects text that contains a single quote, a double quote, a backslash, a backspace, a tab,
	 * a newline or a form feed; for example, a\tb returns false and abc returns true.
	 */
	static boolean isValidText(String text) {

		char[] specChars = { '\'', '"', '\\', '\b', '\t', '\n', '\f' };
		for (char specChar : specChars) {
			if (text.indexOf(specChar) != -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Besides switching the adapter's mode, editing disables adding and name input. Whatever the
	 * argument, the edit button stays disabled when there are no editable entries, using the same
	 * row-count offset as loadStorages.
	 */
	private void setEditing(boolean editing) {

		adapter.setEditMode(editing);
		addButton.setEnabled(!editing);
		nameEdit.setEnabled(!editing);
		nameEdit.setCursorVisible(!editing);
		nameEdit.setFocusable(!editing);
		nameEdit.setFocusableInTouchMode(!editing);
		editButton.setText(editing ? getContext().getString(R.string.finishEdit)
				: getContext().getString(R.string.editstorage));
		managingBar.setVisibility(editing ? View.VISIBLE : View.GONE);
		if (AppConfig.uiLanguage != UILanguage.UILanguage_english) {
			if (nonEditableCount == storageItems.length - 1) {
				editButton.setEnabled(false);
			} else {
				editButton.setEnabled(true);
			}
		} else {
			if (nonEditableCount == storageItems.length) {
				editButton.setEnabled(false);
			} else {
				editButton.setEnabled(true);
			}
		}
	}

	private void setUrlEnabled(boolean enabled) {
		urlEdit.setEnabled(enabled);
	}

	public static void setUploadFilePath(String uploadFilePath) {
		Storage.uploadFilePath = uploadFilePath;
	}

	private boolean validateInput(String name, String url) {
		
		boolean success = false;
		if (name.equals("")) {
			set(ToastHolder
					.makeToast(
							documentManager,
							documentManager.getText(R.string.addstorage_addshow_datacannotempty),
							Toast.LENGTH_SHORT));
			nameEdit.requestFocus();
		}else if (!(url.startsWith("https://") || url.startsWith("http://") || url.toLowerCase().startsWith("ftp://"))) {
			set(ToastHolder
					.makeToast(
							documentManager,
							documentManager.getText(R.string.addstorage_addshow_starterror),
							Toast.LENGTH_SHORT));
			urlEdit.requestFocus();
		} else {
			String url_suffix = "";
			if (url.startsWith("https://")) {
				url_suffix = url.substring(8);
			} else if (url.toLowerCase().startsWith("ftp://")) {
				url_suffix = url.substring(6);
			} else {
				url_suffix = url.substring(7);
			}
			if (url_suffix.equals("")) {
				set(ToastHolder
						.makeToast(
								documentManager,
								documentManager.getText(R.string.addstorage_addshow_pleaseinputurl),
								Toast.LENGTH_SHORT));
				urlEdit.requestFocus();
			} else if (!(isValidText(url_suffix) && isValidText(name) && FileUtils.isValidFileName(name))) {
				set(ToastHolder
						.makeToast(
								documentManager,
								documentManager.getText(R.string.addstorage_addshow_specialchar),
								Toast.LENGTH_SHORT));
			} else { success = true; }
		}
		return success;
	}
	
	/**
	 * Opens LiveSpace with loading on start and no upload file, and replaces the list with it.
	 */
	public final void showLiveSpace(){
		
		openLiveSpace(true, null);
		removeAllViews();
        addView(liveSpaceFiles);
	}

	/**
	 * The list is rebuilt only when the manager reports that the entry named title was removed.
	 */
	public final void removeStorage(String title) {

		if (storageManager.remove(title)) {
			loadStorages();
			adapter.setItems(storageItems);
		}
	}

	/**
	 * Fills the dialog with the entry named title and switches it to update mode. currentName is
	 * set even when no entry matches, and in that case the dialog is not shown.
	 */
	public final void editStorage(String title) {
		currentName = title;
		for (StorageEntry entry : storageEntries) {
			if (entry.name.equals(title)) {
				addDialog.show();
				nameEdit.setText(title);
				nameEdit.setSelection(title.length());
				urlEdit.setText(entry.url);
				urlEdit.setSelection(entry.url.length());
				updateButton.setVisibility(View.VISIBLE);
				addDialogButton.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v == backButton) {
			documentManager.setCurrentTab(0);
			return;
		}  else if (v == updateButton) {
			try {
				// Assumes editStorage has set currentName to an existing entry's name, so target
				// is found by the loop below.
				String name = nameEdit.getText().toString().trim();
				String url = urlEdit.getText().toString().trim();
				if (!validateInput(name, url)) {
					return;
				}
				StorageEntry target = null;
				for (StorageEntry entry : storageEntries) {
					if (entry.name.equals(currentName)) {
						target = entry;
					}
					// The duplicate checks skip the entry being edited, so saving with an
					// unchanged name or URL is allowed.
					if (entry.url.equals(url)
							&& !entry.name.equals(currentName)) {
						set(ToastHolder
								.makeToast(
										documentManager,
										documentManager.getText(R.string.addstorage_addshow_samedataexist_url),
										Toast.LENGTH_SHORT));
						return;
					}
					if (entry.name.equals(name)
							&& !entry.name.equals(currentName)) {
						set(ToastHolder
								.makeToast(
										documentManager,
										documentManager.getText(R.string.addstorage_addshow_samedataexist_title),
										Toast.LENGTH_SHORT));
						return;
					}

				}
				target.name = name;
				target.url = url;
				// The key is rebuilt from the new name plus the new URL, so renaming an entry or
				// changing its URL changes its key.
				target.key = PathUtil.md5(target.name + target.url);
				// The update is addressed by the old name, because the entry may have been
				// renamed.
				if (!storageManager.update(currentName, target)) {
					set(ToastHolder
							.makeToast(
									documentManager,
									documentManager.getText(R.string.addstorage_addshow_dataupdatefalse),
									Toast.LENGTH_SHORT));
					return;
				}
				loadStorages();
				adapter.setItems(storageItems);
				resetAddForm();
				return;
			} finally {
				// Runs on every exit, including the early returns, so the URL field is always
				// enabled again.
				setUrlEnabled(true);
			}
		} else if (v == addDialogButton) {
			// The URL field stays disabled while the add is processed; the finally block
			// re-enables it.
			setUrlEnabled(false);
			try {
				String name = nameEdit.getText().toString().trim();
				String url = urlEdit.getText().toString().trim();
				if (!validateInput(name, url)) {
					return;
				}
				for (StorageEntry entry : storageEntries) {

					if (entry.url.equals(url)) {
						set(ToastHolder
								.makeToast(
										documentManager,
										documentManager.getText(R.string.addstorage_addshow_samedataexist_url),
										Toast.LENGTH_SHORT));
						return;
					}
					if (entry.name.equals(name)) {
						set(ToastHolder
								.makeToast(
										documentManager,
										documentManager.getText(R.string.addstorage_addshow_samedataexist_title),
										Toast.LENGTH_SHORT));
						return;
					}
				}
				// New entries are always editable; the three empty strings fill the remaining
				// StorageEntry constructor arguments.
				if (!storageManager.add(new StorageEntry(name, url, "", "",
						"", true))) {
					set(ToastHolder
							.makeToast(
									documentManager,
									documentManager.getText(R.string.addstorage_addshow_dataaddfalse),
									Toast.LENGTH_SHORT));
					return;
				} else {
					loadStorages();
					adapter.setItems(storageItems);
					// Scrolls toward the end of the rebuilt list.
					listView.setSelection(storageItems.length);
					resetAddForm();
					return;
				}

			} finally {
				setUrlEnabled(true);
			}

		} else if (v == cancelButton) {
			if (addDialog.isShowing()) {
				resetAddForm();
			}

		} else if (v == editButton) {

			setEditing(!adapter.isEditing());

		} else if (v == addButton) {

			OfficeApp.getInstance().logEvent("add_webdav");
			resetAddForm();
			addDialogButton.setVisibility(View.VISIBLE);
			updateButton.setVisibility(View.GONE);
			if (!addDialog.isShowing()) {
				if (urlEdit.getText().toString().trim().equals("")
						|| nameEdit.getText().toString().trim().equals("")) {
					addDialogButton.setEnabled(false);
				} else {
					addDialogButton.setEnabled(true);
				}
				addDialog.show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {

		// Rows cannot be opened while the list is in edit mode.
		if (adapter.isEditing()) {
			return;
		}
		if (AppConfig.uiLanguage != UILanguage.UILanguage_english) {
			if (position == 0) {
				openLiveSpace(false, uploadFilePath);
				removeAllViews();
		        addView(liveSpaceFiles);
			} else {
				// Subtract one because row 0 is LiveSpace.
				StorageManager.StorageEntry entry = storageEntries[position - 1];
				// FTP entries are not opened
				if (!entry.url.toUpperCase().startsWith(getContext().getString(R.string.ftp))) {
					if (entry.name.equals(getContext().getString(R.string.dropbox))) {
                        //dropbox
                        dropboxFiles = (DropboxFiles)openedFiles.get(position - 1);
                        DropboxFiles.StorageConfig dropboxConfig = new DropboxFiles.StorageConfig(entry,defaultPath);
                        if ( dropboxFiles == null ) {

                            dropboxFiles = new DropboxFiles(this, dropboxConfig);
                            openedFiles.put( position - 1, dropboxFiles );
                        } else if ( !dropboxFiles.getUrl().equals(dropboxConfig.storageInfo.url) ){
                            dropboxFiles = new DropboxFiles(this, dropboxConfig);
                            openedFiles.put( position - 1, dropboxFiles );
                        }
                        // The pending upload path, if any, goes to DropboxActivity under the extra
                        // key "uploadFileFromHistory".
                        Bundle bundle = new Bundle();
                        if(hasUploadFile()){
                            String uploadFileFromHistory = Storage.getUploadFile();
                            bundle.putString("uploadFileFromHistory", uploadFileFromHistory);
                        }
                        // The browser is handed to DropboxActivity through this static field, not
                        // through the intent.
                        OfficeApp.dropboxFiles = dropboxFiles;
                        Intent intent = new Intent();
                        intent.setClass(getContext(), DropboxActivity.class);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        documentManager.startActivity(intent);
					} else {
                        webdavFiles = (Webdav) openedFiles.get(position - 1);

                        Webdav.Account account = new Webdav.Account(entry,defaultPath);
                        if (webdavFiles == null) {
                            webdavFiles = new Webdav(this, account);
                            openedFiles.put(position - 1, webdavFiles);
                        } else if (!webdavFiles.getUrl().equals(account.config.url)) {
                            webdavFiles = new Webdav(this, account);
                            openedFiles.put(position - 1, webdavFiles);
                        } else {
                            // Same URL: the browser is reused with a fresh account built from the
                            // current entry, so changed credentials or paths take effect.
                            webdavFiles.account = account;
                            webdavFiles.initView();
                        }
                        removeAllViews();
                        addView(webdavFiles);
                    }
				}
			}

		} else {
            // In English positions equal entry indexes, so no offset is applied here or for the
            // openedFiles keys.
            StorageManager.StorageEntry entry = storageEntries[position];
            // FTP entries are not opened
            if (!entry.url.toUpperCase().startsWith(getContext().getString(R.string.ftp))) {
                if (entry.name.equals(getContext().getString(R.string.dropbox))) {
                    //dropbox
                    dropboxFiles = (DropboxFiles)openedFiles.get(position );
                    DropboxFiles.StorageConfig dropboxConfig = new DropboxFiles.StorageConfig(entry,defaultPath);
                    if ( dropboxFiles == null ) {

                        dropboxFiles = new DropboxFiles(this, dropboxConfig);
                        openedFiles.put( position , dropboxFiles );
                    } else if ( !dropboxFiles.getUrl().equals(dropboxConfig.storageInfo.url) ){
                        dropboxFiles = new DropboxFiles(this, dropboxConfig);
                        openedFiles.put( position , dropboxFiles );
                    }
                    Bundle bundle = new Bundle();
                    if(hasUploadFile()){
                        String uploadFileFromHistory = Storage.getUploadFile();
                        bundle.putString("uploadFileFromHistory", uploadFileFromHistory);
                    }
                    OfficeApp.dropboxFiles = dropboxFiles;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), DropboxActivity.class);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    documentManager.startActivity(intent);
                } else {
                    webdavFiles = (Webdav)openedFiles.get(position );
                    Webdav.Account account = new Webdav.Account(entry,defaultPath);
                    if ( webdavFiles == null ) {
                        webdavFiles = new Webdav(this, account);
                        openedFiles.put( position, webdavFiles );
                    } else if ( !webdavFiles.getUrl().equals(account.config.url) ){
                        webdavFiles = new Webdav(this, account);
                        openedFiles.put( position, webdavFiles );
                    } else {
                        webdavFiles.account = account;
                        webdavFiles.initView();
                    }
                    removeAllViews();
                    addView(webdavFiles);
                }
			}
		}
		// Recorded for every click handled outside edit mode, FTP rows included, although nothing
		// is opened or cached for those.
		selectedIndex = position;
	}

	/**
	 * Only one message is visible at a time: the previous toast is cancelled and replaced before
	 * the new one is shown.
	 */
	public void set(ToastHolder messageToast) {
		if( this.messageToast ==null){
			this.messageToast = messageToast;
		}else{
			this.messageToast.cancel();
			this.messageToast =  messageToast ;	
		}
		this.messageToast.show();
	}
	
	/**
	 * Copies the username and password from the account into each entry whose name matches, and
	 * saves each one under that same name.
	 */
	public void setDavSetting(Webdav.Account account) {

        String[] accountInfo = new String[] { account.config.username,
                account.config.password };
        for (StorageEntry entry : storageEntries) {
            if (entry.name.equals(account.config.name)) {
                entry.username = accountInfo[0];
                entry.password = accountInfo[1];
                storageManager.update(account.config.name, entry);
            }
        }
	}

    /**
     * Same as setDavSetting, but the credentials come from a Dropbox storage config.
     */
    public void setDropboxSetting(DropboxFiles.StorageConfig storageConfig) {

        String[] accountInfo = new String[] { storageConfig.storageInfo.username,
                storageConfig.storageInfo.password };
        for (StorageEntry entry : storageEntries) {
            if (entry.name.equals(storageConfig.storageInfo.name)) {
                entry.username = accountInfo[0];
                entry.password = accountInfo[1];
                storageManager.update(storageConfig.storageInfo.name, entry);
            }
        }
    }

	/**
	 * Returns to the list view; clearing selectedIndex makes refreshCurrent report nothing to go
	 * back to.
	 */
	public final void show() {
		
		removeAllViews();
		addView(view);
		selectedIndex = -1;
	}

	/**
	 * Returns true when the back action was consumed: leaving edit mode, LiveSpace navigating up,
	 * Webdav going back, or Dropbox showing its storage. It returns false when no row is open, or
	 * when the open row has no cached browser (FTP rows, for example). The class is matched by
	 * exact name, and the action runs on the most recently opened webdavFiles or dropboxFiles
	 * field, not on the cached object itself.
	 */
	public final boolean refreshCurrent() {
		
		boolean handled = false;
		if (adapter.isEditing()) {
			setEditing(false);
			handled = true;
		} else if (selectedIndex != -1) {
			if (AppConfig.uiLanguage != UILanguage.UILanguage_english) {
				if (selectedIndex == 0) {
					if (liveSpaceFiles != null) {
						liveSpaceFiles.navigateUp();
						handled = true;
					}
				} else {
	                // Example: non-English UI with selectedIndex 2 looks up key 1, the second
	                // entry.
	                Object files = openedFiles.get(selectedIndex - 1);
					if (files == null) {
						handled = false;
					} else if (files.getClass().getName()
							.equals(Webdav.class.getName()) ) {
						if (webdavFiles != null) {
							webdavFiles.goBack();
							handled = true;
						}
					} else if (files.getClass().getName()
							.equals(DropboxFiles.class.getName()) ) {
						if (dropboxFiles != null) {
							dropboxFiles.showStorage();
							handled = true;
						}
					} else {
						// Any other cached class counts as handled without doing anything.
						handled = true;
					}
				}
			} else {
                // In English the selected position is itself the cache key.
                Object files = openedFiles.get(selectedIndex );
                if (files == null) {
                    handled = false;
                } else if (files.getClass().getName()
                        .equals(Webdav.class.getName()) ){
                    if (webdavFiles != null) {
                        webdavFiles.goBack();
                        handled = true;
                    }
                } else if (files.getClass().getName()
                        .equals(DropboxFiles.class.getName()) ){
                    if (dropboxFiles != null) {
                        dropboxFiles.showStorage();
                        handled = true;
                    }
                } else {
                    handled = true;
                }
			}
		}
		return handled;
	}
}
