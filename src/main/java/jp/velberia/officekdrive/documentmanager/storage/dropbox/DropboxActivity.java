/*
 * Shows a Dropbox folder listing in an Android activity, lets the user browse folders, download a
 * file to open it in the document manager, and upload a pending file into the current folder.
 * onCreate checks the app key and the URL scheme, then builds a session from a stored token pair
 * or starts authentication. onResume binds the views once the session is linked, opens the
 * helper's current folder and saves the session's tokens. Listings run on background tasks that
 * replace currentFolder and currentFiles and refill the adapter, while folderStack holds the
 * folders to go back to. Transfers report through handlers to a progress dialog, and the shared
 * DropboxFiles from OfficeApp supplies the helper, the cache path and the storage configuration.
 */
package jp.velberia.officekdrive.documentmanager.storage.dropbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.TokenPair;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.common.beans.SettingPopup;
import jp.velberia.officekdrive.documentmanager.DocumentManager;
import jp.velberia.officekdrive.documentmanager.storage.Storage;
import jp.velberia.officekdrive.documentmanager.storage.exception.AuthException;
import jp.velberia.officekdrive.documentmanager.storage.exception.NetworkException;

import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxEntry;

import unnamed.FileAdapter;
import android.content.Context;

/**
 * Acts as its own listener for clicks, list scrolling, item taps and layout callbacks from the
 * document manager. Every view field stays null until onResume binds it.
 */
public class DropboxActivity extends Activity
		implements
			View.OnClickListener,
			AbsListView.OnScrollListener,
			AdapterView.OnItemClickListener,
			ActivityController.LayoutListener {
	private LinearLayout progressLayout;
	/**
	 * Read from OfficeApp when the activity object is built. It supplies the helper, the cache
	 * path, the storage configuration and the Context used for toasts and for opening files.
	 */
	DropboxFiles dropboxFiles = OfficeApp.dropboxFiles;
	private DropboxHelper dropboxHelper;
	private TextView folderNameView;
	private ImageButton parentFolderButton;
	private Button refreshButton;
	private Button logoutButton;
	private ImageButton uploadButton;
	ListView fileListView;
	private ImageButton settingButton;
	private ImageButton backHomeButton;
	private TextView emptyMessageView;
	public FileAdapter fileAdapter;
	private boolean firstLoad = true;
	private ViewGroup titleBar;
	private String cameraFileName;
	private ProgressBar downloadProgressBar;
	private TextView downloadResultView;

	private static final Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;
	private SettingPopup settingPopup = null;
	private DownloadTask downloadTask;
	/**
	 * Both are overwritten in onCreate from string resources before any session is built.
	 */
	private static String appKey = "YOUR_APP_KEY";
	private static String appSecret = "YOUR_APP_SECRET";

	private ListFolderTask listFolderTask;
	private ListContentsTask listContentsTask;
	/**
	 * Folder whose listing is shown. It is set only when a listing task finishes, so while a fetch
	 * runs it still names the previous folder.
	 */
	private DropboxEntry currentFolder;
	/**
	 * Entries of currentFolder in list order. onItemClick indexes this array by row position, and
	 * it keeps the previous listing when a fetch fails.
	 */
	private DropboxEntry[] currentFiles;
	private DropboxEntry selectedFile;
	/**
	 * fileSize is written on the download thread from the entry's byte count.
	 */
	int selectedIndex, fileSize;
	private AlertDialogBuilder progressDialog;
	private View settingView, view;
	private boolean titleBarVisible;
	HashMap<DropboxEntry, Integer> positionHistory = new HashMap<DropboxEntry, Integer>();

	Button cancelButton;
	/**
	 * Folders to return to with the parent button. openFolder and loadFolder push the folder being
	 * left and pop the top entry when that same entry is reopened.
	 */
	private Stack<DropboxEntry> folderStack = new Stack<DropboxEntry>();
	/**
	 * Created on the UI thread. downloadHandler and uploadHandler are passed to the helper's
	 * transfer calls, and messageHandler receives file names from openDownloadedFile.
	 */
	private Handler folderHandler = new FolderHandler(this);
	private final Handler messageHandler = new MessageHandler(this);
	private Handler downloadHandler = new DownloadHandler(this);
	private Handler uploadHandler = new UploadHandler(this);
	/**
	 * Guards the one-time view setup in onResume. It also tells the listing tasks whether to take
	 * the requested folder as current after a failed fetch.
	 */
	private boolean initialLoadDone;

	/**
	 * Resets the bar and the result text before hiding, so the next transfer starts from an empty
	 * dialog. It does nothing if the dialog is hidden, and it needs onResume to have built the
	 * dialog.
	 */
	void dismissProgressDialog() {
		if (progressDialog.isShowing()) {
			downloadProgressBar.setProgress(0);
			downloadResultView.setText("");
			progressDialog.dismiss();
		}
	}

	/**
	 * With openNow the path goes straight to the DocumentManager, which the shared DropboxFiles
	 * context must be. Otherwise the path is posted to messageHandler under the key fileName.
	 * DownloadTask always passes true.
	 */
	private void openDownloadedFile(String path, boolean openNow) {
		if (openNow) {
			OfficeApp.getInstance().logEvent("openfrom_storage");
			DocumentManager docManager = (DocumentManager) dropboxFiles
					.getContext();
			docManager.openPath(path, true);
		} else {
			// hand the file name to the message handler instead
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putString("fileName", path);
			msg.setData(data);
			messageHandler.sendMessage(msg);
		}
	}

	/** Transfer progress from DownloadHandler: the dialog, with its cancel button, shows the share done. */
	final void showTransferProgress(int percent) {
		// The first progress update of a transfer shows the dialog and reveals the cancel button,
		// which onResume leaves invisible.
		if (!progressDialog.isShowing()) {
			cancelButton.setVisibility(View.VISIBLE);
			progressDialog.show();
		}
		downloadProgressBar.setProgress(percent);
	}

	private void setProgressVisible(boolean show) {
		if (show) {
			progressLayout.setVisibility(View.VISIBLE);
		} else {
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Widths up to 640 pixels hide the title bar and record that, so openFolder and loadFolder do
	 * not show it again. For example, 600 hides it and 800 shows it. The adapter gets the width in
	 * both cases.
	 */
	private void updateTitleBarForWidth(int width) {
		if (width <= 640) {
			titleBar.setVisibility(View.GONE);
			titleBarVisible = false;
			fileAdapter.setWidth(width);
		} else {
			titleBar.setVisibility(View.VISIBLE);
			titleBarVisible = true;
			fileAdapter.setWidth(width);
		}
	}

	private void showToast(String msg) {
		Toast error = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		error.show();
	}

	/**
	 * Exact, case-sensitive name match among the shown entries, skipping null slots. It is false
	 * when no listing has loaded. The upload button uses it to ask before uploading over a file of
	 * the same name.
	 */
	private boolean hasFileNamed(String name) {
		boolean hasFile = false;
		if (currentFiles == null) {
			return false;
		}
		for (DropboxEntry entry : currentFiles) {
			if (entry == null || !entry.getName().equals(name)) {
				continue;
			}
			hasFile = true;
			break;
		}
		return hasFile;
	}

	/**
	 * Records navigation, clears the list and starts a ListContentsTask for entry. If entry is the
	 * top of folderStack, the user is going back, so it is popped. Otherwise the current folder,
	 * if there is one and it differs, is pushed. For example, in /a tapping /a/b pushes /a, and
	 * pressing parent reopens /a and pops it. The comparison is by reference, so only the same
	 * entry object counts.
	 */
	private void openFolder(DropboxEntry entry) {
		if (titleBarVisible)
			titleBar.setVisibility(View.VISIBLE);

		folderNameView.setText(entry.getName());

		if (folderStack.size() > 0 && folderStack.peek() == entry) {
			folderStack.pop();
		} else if (currentFolder != entry && currentFolder != null) {
			folderStack.add(currentFolder);
		}

		progressLayout.setVisibility(View.VISIBLE);
		emptyMessageView.setVisibility(View.GONE);

		// Setting null items and reattaching the adapter clears the old rows while the fetch runs.
		fileAdapter.setItems(null);
		fileListView.setAdapter(fileAdapter);

		listContentsTask = new ListContentsTask();
		listContentsTask.execute(entry);
	}

	/**
	 * Ignores the passed width and rereads the display width from the shared context.
	 */
	@Override
	public final void onOrientationLayout(int mconfigurationWidth) {
		updateTitleBarForWidth(dropboxFiles.getContext().getResources()
				.getDisplayMetrics().widthPixels);
	}

	@Override
	public final void onConfigChanged() {

	}

	/**
	 * Does the same navigation and list reset as openFolder but fetches through ListFolderTask.
	 * Refresh and a finished upload use it to reload currentFolder, and because currentFolder
	 * equals entry in that case, nothing is pushed.
	 */
	public final void loadFolder(DropboxEntry entry) {
		if (titleBarVisible)
			titleBar.setVisibility(View.VISIBLE);

		folderNameView.setText(entry.getName());

		if (folderStack.size() > 0 && folderStack.peek() == entry) {
			folderStack.pop();
		} else if (currentFolder != entry && currentFolder != null) {
			folderStack.add(currentFolder);
		}

		progressLayout.setVisibility(View.VISIBLE);
		emptyMessageView.setVisibility(View.GONE);

		fileAdapter.setItems(null);
		fileListView.setAdapter(fileAdapter);

		listFolderTask = new ListFolderTask();
		listFolderTask.execute(entry);
	}

	/**
	 * Dispatches on the clicked view. The progress dialog's cancel button also lands here.
	 */
	@Override
	public void onClick(View view) {

		// Any running listing is cancelled first so its onPostExecute does not run and overwrite
		// the folder being returned to.
		if (view == parentFolderButton) {
			if (listFolderTask != null) {
				ListFolderTask mTask = listFolderTask;
				try {
					mTask.cancel(true);
				} catch (Exception e) {
					System.out.print(e);
				} finally {
					progressLayout.setVisibility(View.GONE);
					setProgressVisible(false);
					listFolderTask = null;
				}
			}
			if (listContentsTask != null) {
				ListContentsTask mTask = listContentsTask;
				try {
					mTask.cancel(true);
				} catch (Exception e) {
					System.out.print(e);
				} finally {
					progressLayout.setVisibility(View.GONE);
					setProgressVisible(false);
					listContentsTask = null;
				}
			}
			// No folder has loaded yet, so there is nothing to go back from.
			if (currentFolder == null) {
				return;
			}
			// At the bottom of the navigation the activity closes. Otherwise the top folder is
			// peeked before openFolder pops it, and it is also sent to folderHandler.
			if (folderStack.size() == 0) {
				finish();
			} else {
				DropboxEntry parent = folderStack.peek();
				Message msg = Message.obtain();
				msg.obj = parent;
				openFolder(parent);
				folderHandler.sendMessage(msg);
			}
		} else if (view == logoutButton) {
			// Clearing the whole prefs file drops the stored token pair, so the next onCreate
			// starts a new authentication.
			dropboxHelper.logout();
			if (settingPopup != null) {
				settingPopup.dismiss();
			}
			SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME,
					MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.clear();
			edit.commit();

			finish();
		} else if (view == refreshButton) {
			// Skipped while a ListFolderTask is pending or before any folder has loaded.
			if (listFolderTask == null && currentFolder != null) {
				setProgressVisible(true);
				loadFolder(currentFolder);
				if (settingPopup != null) {
					settingPopup.dismiss();
				}
			}
		} else if (view == settingButton) {
			// Swaps in the active icon while the popup is open, and the dismiss listener restores
			// the default. settingView is first removed from any previous parent, because a view
			// can have only one parent.
			settingButton.setImageDrawable(new BitmapDrawable(OfficeApp
					.getInstance().imageLoader.getIconBitmap()));

			ViewGroup viewParent = (ViewGroup) settingView.getParent();
			if (viewParent != null) {
				viewParent.removeView(settingView);
			}
			settingPopup = new SettingPopup(settingButton, settingView);
			settingPopup.setFocusable(true);
			final DropboxActivity activity = this;
			settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					activity.settingButton.setImageDrawable(OfficeApp
							.getInstance().imageLoader.getDefaultIcon());
				}
			});

		} else if (view == backHomeButton) {
			finish();
		} else if (uploadButton == view) {
			// Acts only when Storage holds a pending upload path. A name clash with the shown
			// listing asks before uploading, and in every case the button is refreshed afterwards.
			if (Storage.hasUploadFile()) {
				String path = Storage.getUploadFile();
				File file = new File(path);
				String newfile = file.getName();
				if (hasFileNamed(newfile)) {
					final DropboxActivity activity = this;
					new AlertDialog.Builder(this)
							.setMessage(R.string.fileIsExist)
							.setTitle(R.string.dialog_title)
							.setPositiveButton(R.string.positivebutton,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
											activity.new UploadTask(
													activity.uploadHandler)
													.execute(Storage
															.getUploadFile());
										}
									})
							.setNegativeButton(R.string.negativebutton,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									}).create().show();
				} else {
					new UploadTask(uploadHandler).execute(Storage
							.getUploadFile());
				}
			}
			updateUploadButton();

		} else if (view == cancelButton) {
			// Hides the dialog, cancels the download and deletes the local copy for the selected
			// entry at the helper's local path.
			dismissProgressDialog();
			downloadTask.cancel(true);
			File tmpFile = null;
			if (selectedFile != null) {
				DropboxEntry entry = selectedFile;
				String localPath = (dropboxFiles.cachePath == null
						|| entry == null || entry.metadata.isDir) ? null
						: dropboxHelper.getLocalPath(entry);
				tmpFile = new File(localPath);
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
			}

		}

	}

	/**
	 * Dropbox API over the session built in onCreate. onResume hands it to the helper.
	 */
	private DropboxAPI<AndroidAuthSession> mDBApi;

	/**
	 * Stops early with a toast when a key resource starts with CHANGE, or when no activity handles
	 * the db-appKey scheme that the Dropbox sign-in returns through. A stored key and secret give
	 * a linked session. Otherwise authentication starts, and onResume completes it when the user
	 * comes back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appKey = getString(R.string.APP_KEY);
		appSecret = getString(R.string.APP_SECRET);

		if (appKey.startsWith("CHANGE")
				|| appSecret.startsWith("CHANGE")) {
			showToast("You must apply for an app key and secret from developers.dropbox.com, and add them to the DBRoulette ap before trying it.");
			finish();
			return;
		} else {
			Intent testIntent = new Intent("android.intent.action.VIEW");
			String scheme = "db-" + appKey;
			String uri = scheme + "://1/test";
			testIntent.setData(Uri.parse(uri));
			PackageManager pm = getPackageManager();
			if (pm.queryIntentActivities(testIntent, 0).isEmpty()) {
				showToast("URL scheme in your app's "
						+ "manifest is not set up correctly. You should have a "
						+ "com.dropbox.client2.android.AuthActivity with the "
						+ "scheme: " + scheme);
				finish();
				return;

			}
		}

		AppKeyPair appKeys = new AppKeyPair(appKey, appSecret);

		AndroidAuthSession session;
		SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME,
				MODE_PRIVATE);
		String key = prefs.getString(ACCESS_KEY_NAME, null);
		String secret = prefs.getString(ACCESS_SECRET_NAME, null);
		// Both values must be present. Having only one of them counts as no stored login.
		String[] stored = key != null && secret != null ? new String[]{key,
				secret} : null;
		if (stored != null) {
			AccessTokenPair accessToken = new AccessTokenPair(stored[0],
					stored[1]);
			session = new AndroidAuthSession(appKeys, ACCESS_TYPE, accessToken);
		} else {
			session = new AndroidAuthSession(appKeys, ACCESS_TYPE);
		}

		mDBApi = new DropboxAPI<AndroidAuthSession>(session);
		if (!mDBApi.getSession().isLinked()) {
			mDBApi.getSession().startAuthentication(DropboxActivity.this);
		}

		// The layout is inflated but not bound here. onResume binds it once the session is linked.
		view = LayoutInflater.from(this).inflate(
				R.layout.documents_dropbox_filelist, null);
		setContentView(view);
	}

	/**
	 * position indexes currentFiles, which is the array the adapter was given, so the two must
	 * stay in step. Folders open in place. Files download only when a cache directory is set, and
	 * DownloadTask opens the result.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DropboxEntry entry = currentFiles[position];
		if (entry.metadata.isDir) {
			openFolder(entry);
			positionHistory.put(currentFolder, position);
		} else {

			if (dropboxFiles.cachePath == null) {
				Toast.makeText(
						dropboxFiles.getContext(),
						dropboxFiles
								.getContext()
								.getString(
										R.string.listView_canNotFindDownloadMessage2),
						Toast.LENGTH_LONG).show();
			} else {
				selectedFile = entry;
				downloadTask = new DownloadTask(downloadHandler);
				downloadTask.execute(entry);
			}
		}
	}

	/**
	 * Runs on every return to the activity, including the return from the Dropbox sign-in screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AndroidAuthSession session = mDBApi.getSession();
		boolean signedIn = session.authenticationSuccessful();
		// All view binding and the first listing depend on this check, and run once. If the session
		// is neither newly signed in nor already linked, the views stay unbound.
		if (!initialLoadDone && (signedIn || session.isLinked())) {
			try {
				dropboxHelper = dropboxFiles.dropboxHelper;
				dropboxHelper.setSession(mDBApi);

				folderNameView = (TextView) view
						.findViewById(R.id.list_folder);
				emptyMessageView = (TextView) view
						.findViewById(R.id.nofilemessage);

				parentFolderButton = (ImageButton) view
						.findViewById(R.id.list_parentfolder);
				parentFolderButton.setVisibility(View.VISIBLE);
				progressLayout = (LinearLayout) view
						.findViewById(R.id.progress);

				settingButton = (ImageButton) view
						.findViewById(R.id.file_setting);

				settingView = LayoutInflater.from(this).inflate(
						R.layout.documents_dropbox_filelist_setting, null);
				logoutButton = (Button) settingView.findViewById(R.id.logout);
				refreshButton = (Button) settingView.findViewById(R.id.refresh);
				titleBar = (ViewGroup) view.findViewById(R.id.fb_titlebar);
				backHomeButton = (ImageButton) view
						.findViewById(R.id.back_home);
				uploadButton = (ImageButton) view
						.findViewById(R.id.upload_file_btn);

				fileListView = (ListView) view
						.findViewById(R.id.filelist_view);
				fileListView.setCacheColorHint(Color.TRANSPARENT);
				fileListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				View downloadView = LayoutInflater.from(this).inflate(
						R.layout.documents_dropbox_download, null);
				downloadProgressBar = (ProgressBar) downloadView
						.findViewById(R.id.downloadbar);
				downloadResultView = (TextView) downloadView
						.findViewById(R.id.resultView);
				progressDialog = new AlertDialogBuilder(this,
						AlertDialogBuilder.DialogStyle.info)
						.setMessage(
								getString(R.string.listView_canNotFindDownloadMessage0))
						.setView(downloadView);
				cancelButton = progressDialog.getCancelButton();
				cancelButton.setText(R.string.cancel);
				cancelButton.setOnClickListener(this);
				cancelButton.setVisibility(View.INVISIBLE);
				// Shown with no cancel button while setup runs, and dismissed right after the
				// first listing starts.
				progressDialog.show();
				progressDialog.setCancelable(false);

				parentFolderButton.setOnClickListener(this);
				settingButton.setOnClickListener(this);
				logoutButton.setOnClickListener(this);
				refreshButton.setOnClickListener(this);
				backHomeButton.setOnClickListener(this);
				uploadButton.setOnClickListener(this);
				fileListView.setOnItemClickListener(this);

				fileListView.setOnScrollListener(this);

				fileAdapter = new FileAdapter(this);

				updateUploadButton();

				updateTitleBarForWidth(getResources().getDisplayMetrics().widthPixels);

				// Registers for layout callbacks from the document manager.
				dropboxFiles.storage.documentManager.addListener(this);
				// Set before the calls that can throw, so a later onResume skips this block even
				// if one of them fails.
				initialLoadDone = true;

				if (signedIn) {
					// finishAuthentication turns the returned sign-in into the session's token
					// pair, which is read below.
					session.finishAuthentication();
				}
				openFolder(dropboxHelper.getCurrentFolder());
				dismissProgressDialog();
				updateUploadButton();

				// Tokens are saved on every first load, so a session linked by a fresh sign-in is
				// restored by onCreate next time.
				TokenPair tokens = session.getAccessTokenPair();
				String accessKey = tokens.key;
				String accessSecret = tokens.secret;

				SharedPreferences prefs = getSharedPreferences(
						ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString(ACCESS_KEY_NAME, accessKey);
				edit.putString(ACCESS_SECRET_NAME, accessSecret);
				edit.commit();

			} catch (IllegalStateException e) {
				showToast("Couldn't authenticate with Dropbox:"
						+ e.getLocalizedMessage());
			} catch (AuthException e) {
				showToast("Couldn't authenticate with Dropbox:"
						+ e.getLocalizedMessage());
			} catch (NetworkException e) {
				showToast("Couldn't authenticate with Dropbox:"
						+ e.getLocalizedMessage());
			} catch (DropboxException e) {
				showToast("Couldn't authenticate with Dropbox:"
						+ e.getLocalizedMessage());
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("mCameraFileName", cameraFileName);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		return;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING :
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
				// Requests a garbage collection only when scrolling comes to rest.
				System.gc();
		}
	}

	/**
	 * Needs onResume to have bound uploadButton.
	 */
	public final void updateUploadButton() {
		if (Storage.hasUploadFile()) {
			uploadButton.setVisibility(View.VISIBLE);
		} else {
			uploadButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Downloads one entry on a background thread. The helper returns the local path, or null on
	 * failure, and it is given the handler passed at construction for progress.
	 */
	private final class DownloadTask
			extends
				AsyncTask<DropboxEntry, Integer, String> {

		private final Handler handler;

		public DownloadTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		protected String doInBackground(DropboxEntry... params) {
			fileSize = (int) params[0].metadata.bytes;
			return dropboxHelper.downloadFile(params[0], handler,
					dropboxFiles.storageConfig);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(
						dropboxFiles.getContext(),
						dropboxFiles
								.getContext()
								.getString(
										R.string.listView_canNotFindDownloadMessage7),
						Toast.LENGTH_LONG).show();

			} else {
				openDownloadedFile(result, true);
			}
		}
	}

	/**
	 * Uploads the path given to execute into currentFolder as it stands when the background work
	 * runs.
	 */
	private final class UploadTask extends AsyncTask<String, Integer, Integer> {
		private final Handler handler;

		public UploadTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer result = dropboxHelper.uploadFile(currentFolder,
					params[0], handler, dropboxFiles.storageConfig);

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// 1: uploaded, 2: a file of that name is already in Dropbox
			if (result == 1) {
				Toast.makeText(
						dropboxFiles.getContext(),
						R.string.liveSpace_notifynation_uploadfinish_body,
						Toast.LENGTH_LONG).show();
				// Reloads the folder so the new file appears in the list.
				loadFolder(currentFolder);
			} else if (result == 2) {
				Toast.makeText(dropboxFiles.getContext(), R.string.fileInDropbox,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(dropboxFiles.getContext(), R.string.liveSpace_notifynation_uploadError_title,
						Toast.LENGTH_LONG).show();
			}

			// The pending upload is cleared whatever the result, which hides the upload button.
			Storage.setUploadFilePath(null);
			updateUploadButton();

		}

	}

	/**
	 * Fetches a folder through the helper's listFolder. ListContentsTask below does the same with
	 * listContents, and openFolder uses that one.
	 */
	private final class ListFolderTask
			extends
				AsyncTask<DropboxEntry, Void, DropboxEntry[]> {
		/**
		 * The requested folder, recorded on the background thread and applied as currentFolder on
		 * the UI thread.
		 */
		private DropboxEntry folder;

		@Override
		protected DropboxEntry[] doInBackground(DropboxEntry... params) {
			return fetchContents(params);
		}

		@Override
		protected void onPostExecute(DropboxEntry[] result) {

			try {
				// On failure the previous entries stay in the list, while after setup the
				// requested folder still becomes current.
				if (result == null) {
					if (initialLoadDone) {
						currentFolder = folder;
					}
					return;
				}

				if (result.length == 0) {
					emptyMessageView.setVisibility(View.VISIBLE);
				} else {
					emptyMessageView.setVisibility(View.GONE);
				}

				currentFolder = folder;
				currentFiles = result;
			} finally {
				// Runs on success and on failure. It hides the spinner, pushes currentFiles to the
				// adapter and clears listFolderTask, which lets refresh start another load.
				progressLayout.setVisibility(View.GONE);
				fileAdapter.setItems(currentFiles);
				fileAdapter.notifyDataSetChanged();
				setProgressVisible(false);
				listFolderTask = null;
			}
			return;
		}

		/**
		 * Any exception from the helper becomes null, which onPostExecute treats as a failed
		 * fetch.
		 */
		private DropboxEntry[] fetchContents(DropboxEntry... params) {
			try {
				synchronized (listFolderTask) {
					folder = params[0];
					return dropboxHelper.listFolder(folder);
				}
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Same flow as ListFolderTask, but it lists through listContents and clears listContentsTask.
	 */
	private final class ListContentsTask
			extends
				AsyncTask<DropboxEntry, Void, DropboxEntry[]> {
		private DropboxEntry folder;

		@Override
		protected DropboxEntry[] doInBackground(DropboxEntry... params) {
			return fetchContents(params);
		}

		@Override
		protected void onPostExecute(DropboxEntry[] result) {
			try {
				if (result == null) {
					if (initialLoadDone) {
						currentFolder = folder;
					}
					return;
				}

				if (result.length == 0) {
					emptyMessageView.setVisibility(View.VISIBLE);
				} else {
					emptyMessageView.setVisibility(View.GONE);
				}

				currentFolder = folder;
				currentFiles = result;
			} finally {
				progressLayout.setVisibility(View.GONE);
				fileAdapter.setItems(currentFiles);
				fileAdapter.notifyDataSetChanged();
				setProgressVisible(false);
				// Clearing the field tells the parent button that no contents listing is pending.
				listContentsTask = null;
			}
			return;
		}

		private DropboxEntry[] fetchContents(DropboxEntry... params) {
			try {
				synchronized (listContentsTask) {
					folder = params[0];
					return dropboxHelper.listContents(folder);
				}
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * The stored token pair lives in this prefs file under the two keys below. Logout clears the
	 * whole file.
	 */
	private static final String ACCOUNT_PREFS_NAME = "prefs";
	private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
	private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
}
