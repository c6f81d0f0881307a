/*
 * Shows one WebDAV account inside the storage screen as a layout that swaps between a login form
 * and a remote file list. The nested Account holds the account's stored entry and encodes or
 * decodes its username and password with a per-account key. On construction the view shows the
 * file list if the client already holds a root folder, and the login form otherwise. Logout clears
 * the client session and the stored password, drops the file list, and writes the entry back
 * through the storage before returning to the login form.
 */
package jp.velberia.officekdrive.documentmanager.storage.webdav;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.documentmanager.storage.Storage;
import jp.velberia.officekdrive.documentmanager.storage.StorageManager;
import jp.velberia.officekdrive.documentmanager.storage.webdav.view.FileList;
import jp.velberia.officekdrive.documentmanager.storage.webdav.view.Login;

import unnamed.CipherUtil;
import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavClient;
import android.view.WindowManager;

public class Webdav extends LinearLayout {
	
	/**
	 * Wraps a stored account entry whose credentials are kept only in encoded form, using the key
	 * given to the constructor.
	 */
	public static final class Account {
		private final String key;
		public StorageManager.StorageEntry config;
	
		public Account(final StorageManager.StorageEntry config, final String key){
			this.config=config;
			this.key=key;
		}
		
		private String decrypt(String aStr){
			return CipherUtil.decode(aStr, key);
		}

		private String encrypt(String aStr) {
			return CipherUtil.encode(aStr, key);
		}

		/**
		 * Empty strings are stored as empty rather than encoded, so getCredentials can tell an
		 * unset field apart without decoding it; for example, setCredentials("bob", "") encodes
		 * the user but leaves the password as "".
		 */
		public final void setCredentials(String user, String password) {
			if (user.equals(""))
				this.config.username = "";
			else
				this.config.username = encrypt(user);
			if (password.equals(""))
				this.config.password = "";
			else
				this.config.password = encrypt(password);
		}

		/**
		 * Returns {username, password}, decoding each non-empty field with the same key that
		 * setCredentials used.
		 */
		public final String[] getCredentials() {
			String[] credentials = new String[2];
			if (this.config.username.equals(""))
				credentials[0] = "";
			else
				credentials[0] = decrypt(this.config.username);
			if (this.config.password.equals(""))
				credentials[1] = "";
			else
				credentials[1] = decrypt(this.config.password);
			return credentials;
		}
	}
	private boolean loaded = false;
	private Login login;
	private FileList fileList;
	
  public WebdavClient client;
  public Webdav.Account account;
  public boolean enabled;
  public String localPath;
  public Storage storage;

	public Webdav(Storage storage, Webdav.Account account) {
		super(storage.documentManager);
		this.storage = storage;
		this.account = account;
		
		// Each account downloads into its own folder, named after the entry, under the
		// application's WebDAV directory.
		this.localPath = (OfficeApp.getInstance().webdavDir + File.separator + account.config.name);
		this.enabled = OfficeApp.isExternalStorageMounted();
		this.client = new WebdavClient(this.localPath, new WebdavContextHelper(getContext()));	
		
		initView();
	}
	
	private void showLoginView()
	{
		// The keyboard resizes the login form rather than
		// covering it.
		this.storage.documentManager.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (this.login==null)
			this.login = new Login(this);
		else{
			this.login.refreshTitle();
			this.login.clearInputFocus();
		}
			
		removeAllViews();
		addView(this.login);
	}

	/**
	 * Reuses the existing list; if its adapter is empty, it reloads the folder the list was last
	 * showing.
	 */
	public final void showFileList() {
		if (this.fileList == null)
			this.fileList = new FileList(this);
		else if(fileList.adapter.getCount()==0){
			fileList.reloadFolder(fileList.getCurrentFolder());
		}
		removeAllViews();
		addView(this.fileList);
	}
	
	public final boolean isLoggedIn(){
		return this.client.getRootFolder()!=null;
	}
	
	public final void logout()
	{
		this.client.logout();
		// Only the in-memory entry is cleared here, and setSetting below hands it to the storage.
		// Setting fileList to null makes the next showFileList build a fresh list.
		this.account.config.password = "";
		if (this.login != null)
			this.login.clearPassword();
		this.fileList=null;
		setSetting();
		showLoginView();
	}
	
	public final String getUrl()
	{
	    // Stays empty until the login form has been created.
	    String result = "";
	    if(login!=null)
	    	result = login.url;
	    
	    return result;
	}
	
	public void setSetting(){
		storage.setDavSetting(account);
	}
	
	public void setWebdav(WebdavClient webdav)
	{
		// A FileList that is already built keeps, in its own client field, the reference it copied
		// in its constructor.
		this.client = webdav;
	}

	public final void goBack()
	{
		// With no file list yet, back leaves this account and shows the storage screen.
		if (this.fileList == null)
			this.storage.show();
		else
			this.fileList.goBack();
	}
	
	public final void initView()
	{
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (!isLoggedIn())
    		showLoginView();
		else
			showFileList();
	}
	
	public final void updateUploadButton() 
	{
		if (this.fileList != null)
			this.fileList.updateUploadButton();
	}


}
