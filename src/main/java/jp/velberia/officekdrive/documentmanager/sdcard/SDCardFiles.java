/*
 * Shows a browsable file list inside a DocumentManager. It starts either at a virtual home list of
 * named roots or at a directory restored from the last saved path. showDirectory and showRootList
 * fill the shared CustomFileListView and toggle the up, sort and home buttons, while goUp and
 * onBackPressed walk back toward the home list. currentDir is null while the home list is shown
 * and otherwise ends with a separator. rootMode records which prefix was read from the saved path
 * so setLastPath can write it back. Sorting goes through the FileSortSetting popup, and
 * showFileBrowsers starts an installed file browser app.
 */
package jp.velberia.officekdrive.documentmanager.sdcard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.OfficeApp.StorageStateListener;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.ActivityController.LayoutListener;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.common.beans.AnchoredPopup;
import jp.velberia.officekdrive.common.beans.CustomFileListView;
import jp.velberia.officekdrive.common.beans.CustomFileListView.FileEntry;
import jp.velberia.officekdrive.common.beans.CustomFileListView.FileEntryImpl;
import jp.velberia.officekdrive.common.beans.CustomFileListView.FileItemClickListener;
import jp.velberia.officekdrive.common.beans.CustomFileListView.NullFileEntry;
import jp.velberia.officekdrive.documentmanager.DocumentManager;
import jp.velberia.officekdrive.documentmanager.sdcard.launcher.LauncherList;

import unnamed.AppChooserItem;
import unnamed.AppConfig;
import unnamed.UILanguage;
import unnamed.DateUtil;
import unnamed.TextUtil;

public class SDCardFiles extends LinearLayout implements StorageStateListener,
		LayoutListener {

	/**
	 * Reread from the documents directory on each goUp call and compared with currentDir there
	 * when rootMode is 1.
	 */
	String storageDir;
	protected String currentDir;
	int rootMode = -1; // 0: "root_" prefix, 1: "mydoc_" prefix, 2: no prefix

	protected String myDocumentsName;
	protected String sdcardName;
	protected String phoneName;
	protected String fileManagerName;
	/**
	 * Storage card directory, reread on storage changes; when null, showRootList leaves the card
	 * entry out of the home list.
	 */
	String rootPath;

	public DocumentManager host;
	private ViewGroup rootView;
	private ViewGroup titleBar;
	private CustomFileListView fileList;
	private TextView emptyMessage;
	private TextView currentDirView;
	private ImageButton upButton;
	private ImageButton homeButton;
	private ImageButton homeCloseButton;
	ImageButton sortButton;
	FileSortSetting popupSetting;
	protected AnchoredPopup sortPopup;
	private LayoutInflater inflater;
	/**
	 * Starts from the persisted flag; FileSortSetting edits it in memory, and every showDirectory
	 * passes it to the list.
	 */
	protected int sortFlag = OfficeApp.getInstance().persistStore.getSortFlag();

	/**
	 * Set by updateTitleVisibility; when true, showDirectory also reveals the title bar.
	 */
	private boolean wideLayout;

	// Packages of known file browser apps
	String[] browserPackages = {
			"com.lenovo.leos.filebrowser",
			"com.metago.astro",
			"com.estrongs.android.pop",
			"com.adao.android.afm",
			"xcxin.filexpert",
			"com.rhmsoft.fm",
			"com.speedsoftware.rootexplorer",
			"cn.mobgo.filego",
			"lysesoft.andexplorer" };

	/**
	 * Home list entry whose path holds the same display name as its name, not a file system path.
	 */
	final class FileItem extends NullFileEntry {
		String name = "";
		String path = "";

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getPath() {
			return path;
		}
	}

	/**
	 * Virtual directory that always reports itself as a directory and hands the list its prebuilt
	 * entries array.
	 */
	final class RootFolder extends NullFileEntry {
		private String path = "ROOT";

		FileEntry[] entries;

		@Override
		public boolean isDirectory() {
			return true;
		}

		@Override
		public FileEntry[] listEntries() {
			return entries;
		}
	};

	/**
	 * Field initialisers run before the constructor body, so this listener receives the instance
	 * before host and the views are set.
	 */
	private FileItemClickListener itemClickListener = new SDCardFileClickListener(this);

	/**
	 * Set by showFileBrowsers when several browsers are offered in a chooser.
	 */
	public AlertDialogBuilder launcherDialog;

	public SDCardFiles(DocumentManager documentManager) {
		super(documentManager);

		host = documentManager;

		inflater = LayoutInflater.from(host);

		host.addListener(this);

		rootView = (ViewGroup) inflater.inflate(R.layout.documents_sdcardfiles,
				null);
		addView(rootView);

		// addView gave the inflated root default params; they are widened to fill, and the same
		// object is then set on this view too.
		ViewGroup.LayoutParams params = rootView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		setLayoutParams(params);

		rootPath = OfficeApp.getInstance().sdcardDir;

		// Storage changes arrive in onStorageStateChanged, which rereads rootPath and returns to
		// the home list.
		OfficeApp.getInstance().addStorageListener(SDCardFiles.this);

		myDocumentsName = host.getString(R.string.myDocumentsRootName);
		sdcardName = host.getString(R.string.sdcard);
		phoneName = host.getString(R.string.phone);
		fileManagerName = host.getString(R.string.filemanager);

		upButton = (ImageButton) rootView.findViewById(R.id.up_dir);
		upButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goUp();
			}
		});

		homeButton = (ImageButton) rootView.findViewById(R.id.back_home);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the host to tab 0 and saves the current directory so the browser can
				// reopen there; the close button does the same.
				host.setCurrentTab(0);
				setLastPath(currentDir);
			}
		});
		
		homeCloseButton = (ImageButton) rootView.findViewById(R.id.back_home_close);
		homeCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				host.setCurrentTab(0);
				setLastPath(currentDir);
			}
		});
		
		// Built once here, so its radio buttons start from the sortFlag loaded at field
		// initialisation.
		popupSetting = new FileSortSetting(this);
		sortButton = (ImageButton) rootView.findViewById(R.id.file_sort);
		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pressed icon stays until the dismiss listener restores the normal one.
				sortButton.setImageDrawable(new BitmapDrawable(OfficeApp.getInstance().imageLoader.getSortPressedIcon()));
				
				// An open popup is closed before the same popup is shown again; the popup and its
				// dismiss listener are created only on the first click.
				if(sortPopup != null && sortPopup.isShowing()){
					sortPopup.dismiss();
				}
				if(sortPopup == null){
					sortPopup = new AnchoredPopup(sortButton, popupSetting);
					sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {						
						@Override
						public void onDismiss() {
							sortButton.setImageDrawable(OfficeApp.getInstance().imageLoader.getSortIcon());
							// Only a flag that differs from the persisted one is saved and reloads
							// the list, so closing without a change leaves the listing as it is.
							if(popupSetting.isSortChanged()){
								popupSetting.applySortFlag();
								reloadCurrent();
							}
						}
					});
				}
				sortPopup.show(true);
			}
		});
		

		titleBar = (ViewGroup) rootView.findViewById(R.id.fb_titlebar);

		fileList = (CustomFileListView) rootView.findViewById(R.id.filelist);

		host.addListener(fileList);

		fileList.setOnFileItemClickListener(itemClickListener);

		currentDirView = (TextView) rootView.findViewById(R.id.cur_dir);

		emptyMessage = (TextView) inflater.inflate(
				R.layout.documents_sdcardfiles_nofilemessage, null);

		// The saved path carries an optional prefix: "root_/mnt/sdcard/Docs" gives rootMode 0 and
		// startPath "/mnt/sdcard/Docs", and an unprefixed path gives rootMode 2.
		String startPath = null;
		String path = OfficeApp.getInstance().getSdcardLastPath();
		rootMode = -1;
		if (path != null) {
			if (path.startsWith("root_")) {
				rootMode = 0;
				startPath = path.substring("root_".length());
			} else if (path.startsWith("mydoc_")) {
				rootMode = 1;
				startPath = path.substring("mydoc_".length());
			} else {
				rootMode = 2;
				startPath = path;
			}
			File file = new File(startPath);
			// A path that no longer exists opens the home list but keeps the rootMode that was
			// read.
			if (!file.exists()) {
				startPath = null;
			}
		}
		showDirectory(startPath, false, false);
		updateTitleVisibility(DateUtil.getScreenWidth(host));
	}

	/**
	 * A null dir shows the home list. A file path shows its parent, and a path with no parent
	 * falls back to rootPath. When updateList is set, isGoForward picks enterDirectory or
	 * backDirectory; otherwise refreshByItem reloads in place.
	 */
	void showDirectory(String dir, boolean updateList, boolean isGoForward) {

		if (dir == null) {
			showRootList(updateList, isGoForward);
			return;
		}

		upButton.setVisibility(View.VISIBLE);
		sortButton.setVisibility(View.VISIBLE);
		homeButton.setVisibility(View.GONE);

		File directory = new File(dir);
		if (!directory.isDirectory()) {
			directory = directory.getParentFile();
		}
		if (directory == null) {
			directory = new File(rootPath);
		}

		currentDir = directory.getPath();
		// goUp compares currentDir as a string with rootPath, storageDir and "/", so a match there
		// needs those values to end with a separator too.
		if (!currentDir.endsWith(File.separator)) {
			currentDir += File.separator;
		}
		String displayName = currentDir;
		// For "/mnt/sdcard/Docs/" the trailing slash is cut and the text after the last '/' gives
		// "Docs"; the root "/" is shown as it is.
		if (!"/".equals(displayName)) {
			if (displayName.charAt(displayName.length() - 1) == '/') {
				displayName = displayName.substring(0,
						displayName.length() - 1);
			}
			displayName = displayName.substring(displayName.lastIndexOf('/') + 1);
		}
		currentDirView.setText(displayName);

		// This only shows the bar; in a narrow layout the bar keeps whatever visibility it had.
		if (wideLayout) {
			titleBar.setVisibility(View.VISIBLE);
		}

		FileEntryImpl fileEntry = new FileEntryImpl(directory.getPath());

		// Passed on every call, so a reload after the popup closes uses the newly chosen order.
		fileList.setSortFlag(sortFlag);
		fileList.setFileItemDateVisibility(true);
		fileList.setFileItemSizeVisibility(true);
		if (updateList) {
			if (isGoForward) {
				fileList.enterDirectory(fileEntry);
			} else {
				fileList.backDirectory(fileEntry);
			}
		} else {
			fileList.refreshByItem(fileEntry);
		}
	}

	/**
	 * Receives the screen width: 640 or less counts as narrow. The title bar is touched only while
	 * a directory is shown, because the home list keeps it hidden.
	 */
	private void updateTitleVisibility(int duration) {
		if (duration <= 640) {
			if (currentDir != null)
				titleBar.setVisibility(View.GONE);
			wideLayout = false;
		} else {
			if (currentDir != null)
				titleBar.setVisibility(View.VISIBLE);
			wideLayout = true;
		}
	}

	// Starts the installed file browser; offers a choice when several are
	// installed and a link to a recommended one when none is.
	static void showFileBrowsers(SDCardFiles files) {
		List<AppChooserItem> launchers = new ArrayList<AppChooserItem>();
		PackageManager packageManager = files.host.getPackageManager();
		Intent mainIntent = new Intent("android.intent.action.MAIN");
		mainIntent.addCategory("android.intent.category.LAUNCHER");
		// Keeps launcher activities whose package is in browserPackages; a package with several
		// launcher activities adds several entries.
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
		for (int idx = 0; idx < resolveInfos.size(); ++idx) {
			ActivityInfo activityInfo = resolveInfos.get(idx).activityInfo;
			if (TextUtil.contains(files.browserPackages, activityInfo.applicationInfo.packageName)) {
				ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
				Drawable icon = activityInfo.loadIcon(packageManager);
				String label = activityInfo.loadLabel(packageManager).toString();
				launchers.add(new AppChooserItem(icon, label, componentName));
			}
		}
		if (launchers.isEmpty()) {
			LinearLayout contentView = (LinearLayout) LayoutInflater.from(files.host)
					.inflate(R.layout.documents_sdcardfiles_nolauncher, null);
			contentView.findViewById(R.id.documents_sdcardfiles_nolauncher_bg)
					.setBackgroundDrawable(OfficeApp.getInstance().imageLoader.getDialogBackground());
			Dialog dialog = new AlertDialogBuilder.BaseDialog(files.host, R.style.Theme_TranslucentDlg);
			TextView recommendedView = (TextView) contentView.findViewById(R.id.nolauncher_recommended);
			Button cancelButton = (Button) contentView.findViewById(R.id.nolauncher_cancel);
			dialog.setContentView(contentView);
			// The link text and target come from string resources, and LinkMovementMethod makes
			// the link clickable.
			recommendedView.setText(Html.fromHtml(TextUtil.format("<a href=\"%s\">%s</a>",
					files.host.getString(R.string.recommendedfilebrowser_url),
					files.host.getString(R.string.recommendedfilebrowser))));
			recommendedView.setMovementMethod(LinkMovementMethod.getInstance());
			cancelButton.setOnClickListener(new NoBrowserCancelListener(files, dialog));
			dialog.show();
		} else if (launchers.size() == 1) {
			// A single match is started directly in a new task; if it cannot be found, a toast is
			// shown instead.
			Intent viewIntent = new Intent("android.intent.action.VIEW");
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			viewIntent.setComponent(launchers.get(0).component);
			try {
				files.host.startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(files.host, files.host.getString(R.string.nofileBrowser), Toast.LENGTH_SHORT).show();
			}
		} else {
			// Several matches go to a chooser, which is kept in launcherDialog.
			files.launcherDialog = new AlertDialogBuilder(files.host,
					AlertDialogBuilder.Type.info).withTitle(R.string.fileBrowser_choose)
					.withView(new LauncherList(files, launchers));
			files.launcherDialog.show();
		}
	}

	/**
	 * Adds the prefix for rootMode so the constructor can restore it: with rootMode 1, "/x/Docs/"
	 * becomes "mydoc_/x/Docs/". rootMode 2 or -1 stores the plain path, and a null path is stored
	 * as null.
	 */
	private void setLastPath(String path) {
		if (path != null) {
			if (rootMode == 0) {
				path = "root_" + path;
			} else if (rootMode == 1) {
				path = "mydoc_" + path;
			}
		}
		OfficeApp.getInstance().setSdcardLastPath(path);
	}

	/**
	 * Lists my documents, the card only when rootPath is set, the phone, and the file manager
	 * except in the Japanese UI. Sort flag -1 and hidden date and size suit entries that are names
	 * rather than files.
	 */
	private void showRootList(boolean updateList, boolean isGoForward) {
		List<String> roots = new ArrayList<String>();
		roots.add(myDocumentsName);
		if (rootPath != null)
			roots.add(sdcardName);
		roots.add(phoneName);

		if (AppConfig.uiLanguage != UILanguage.UILanguage_japan) {
			roots.add(fileManagerName);
		}

		FileEntry[] entries = buildRootEntries(roots);
		RootFolder rootFolder = new RootFolder();
		rootFolder.entries = entries;

		fileList.setSortFlag(-1);
		fileList.setFileItemDateVisibility(false);
		fileList.setFileItemSizeVisibility(false);
		if (updateList) {
			if (isGoForward) {
				fileList.enterDirectory(rootFolder);
			} else {
				fileList.backDirectory(rootFolder);
			}
		} else {
			fileList.refreshByItem(rootFolder);
		}
		// Cleared only after the list is filled; a null currentDir is what marks the home list for
		// goUp, reloadCurrent and setLastPath.
		currentDir = null;
		currentDirView.setText(host.getString(R.string.home_dir));

		emptyMessage.setVisibility(View.GONE);
		titleBar.setVisibility(View.GONE);
		upButton.setVisibility(View.GONE);
		sortButton.setVisibility(View.GONE);
		homeButton.setVisibility(View.VISIBLE);
	}

	private FileEntry[] buildRootEntries(List<String> list) {
		FileEntry[] entries = new FileItem[list.size()];
		for (int idx = 0; idx < entries.length; ++idx) {
			FileItem fileItem = new FileItem();
			entries[idx] = fileItem;
			fileItem.name = fileItem.path = list.get(idx);
		}
		return entries;
	}

	/**
	 * && binds tighter than ||, so the home list opens from null, from the card root in rootMode
	 * 2, from the documents directory in rootMode 1, or from "/". Otherwise "/a/b/" has the parent
	 * "/a", which showDirectory turns into "/a/" with backward navigation.
	 */
	private void goUp() {
		storageDir = OfficeApp.getInstance().documentsDir;
		if (currentDir == null || currentDir.equals(rootPath) && rootMode  == 2 || currentDir.equals(storageDir) && rootMode == 1 || currentDir.equals("/")) {
			showRootList(true, false);
		} else {
			File file = new File(currentDir);
			showDirectory(file.getParent(), true, false);
		}

	}

	public void refresh() {
		if (fileList != null)
			fileList.refresh();
	}

	@Override
	public void onConfigChanged() {
	}

	@Override
	public void onStorageStateChanged() {
		rootPath = OfficeApp.getInstance().sdcardDir;
		// Drops any open directory and rebuilds the home list without a transition, so a removed
		// card entry disappears.
		showRootList(false, false);
	}

	protected void reloadCurrent() {
		// While the home list is shown, currentDir is null, so this rebuilds the home list.
		showDirectory(currentDir, false, false);
	}

	public boolean onBackPressed() {
		// The up button is visible only away from the home list. There, back goes up and reports
		// handled; on the home list it saves a null path and returns false.
		boolean isTop = upButton.getVisibility() == View.VISIBLE;
		if (isTop) {
			goUp();
			return true;
		} else {
			setLastPath(currentDir);
			return false;
		}
	}

	@Override
	public void onOrientationLayout(int duration) {
		// Ignores the passed value and reads the screen width again.
		updateTitleVisibility(DateUtil.getScreenWidth(host));
	}

	/**
	 * Closes the no-browser dialog it was built with; the parent argument is not kept.
	 */
	static final class NoBrowserCancelListener implements View.OnClickListener {
		private Dialog dialog;

		NoBrowserCancelListener(SDCardFiles parent, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}

	} /* class NoBrowserCancelListener */
}
