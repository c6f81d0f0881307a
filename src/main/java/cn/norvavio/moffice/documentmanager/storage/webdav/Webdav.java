/*
 * A container for one WebDAV account that switches between a login view and a file list. It builds
 * a client tied to a local folder named after the account, and it counts the user as logged in
 * while that client holds a non-null session. logout clears the session and stored password, drops
 * the file list, saves the account and shows the login view again. DavAccount holds the account
 * record and the key used to encrypt and decrypt the stored username and password.
 */
package cn.norvavio.moffice.documentmanager.storage.webdav;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.config.Account;
import cn.norvavio.moffice.documentmanager.storage.webdav.view.Login;
import cn.norvavio.moffice.documentmanager.storage.webdav.view.WebdavFileList;

import java.io.File;

import unnamed.CipherUtil;
import unnamed.DavClient;

public class Webdav extends LinearLayout {
    public Storage storage;
    public DavAccount serverInfo;
    public DavClient davClient;
    private Login login;
    private WebdavFileList fileList;
    public String localPath;
    public boolean sessionActive = false;
    public boolean fileCacheEnabled;

    public Webdav(Storage storage,DavAccount davAccount){
    	super(storage.activity);
    	this.storage = storage;
        this.serverInfo = davAccount;
    	// For an account named Work this becomes the app's webdavDir followed by the separator and
    	// "Work".
    	localPath = OfficeApp.getInstance().webdavDir + File.separator + davAccount.info.name;
        // Checked once at construction; a later mount or unmount does not update it.
        fileCacheEnabled = OfficeApp.isExternalStorageMounted();
        // Must be created before initView, because isLoggedIn reads this client's session.
        this.davClient = new DavClient(localPath, this);
        initView();
    }

    /**
     * Makes the window resize for the keyboard. The Login view is created once and reused; on
     * reuse its title is refreshed and its input focus cleared before it is shown again.
     */
    private void showLoginView() {
    	storage.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (login == null) {
    	    login = new Login(this);
    	} else {
			login.updateTitle();
			login.clearInputFocus();
		}
		this.removeAllViews();
		this.addView(login);
		login.requestEmailFocus();
    }

    public final String getUrl() {
        // Empty until the login view has been created.
        return login == null ? "" : login.url;
    }
	
    public final void initView() {
    	this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        if (!isLoggedIn()) {
        	showLoginView();
        } else {
        	showFileList();
        }
    }

    /**
     * Created on first use and refreshed every time it is shown.
     */
    public final void showFileList() {
        if (fileList == null) {
            fileList = new WebdavFileList(this);
        }
        fileList.refreshFileList();
        this.removeAllViews();
        this.addView(fileList);
    }

    public final void showStorage() {
        storage.show();
    }
    
    public final void refreshFiles() {
		if (fileList != null) {
			fileList.refreshUploadButton();
		}
	}
    

	/**
	 * Without a file list this returns to the storage screen; otherwise it moves up one folder.
	 */
	public final void goBack() {
		if (fileList == null) {
			storage.show();
		} else {
			fileList.goToParentFolder();
		}
		
	}
    public void setSetting(){
    	storage.setDavSetting(serverInfo);
    }
    
    public void setWebdav(DavClient davClient){
    	this.davClient = davClient;
    }
    
    public final boolean isLoggedIn(){
    	return davClient.getSession() != null;
    }
    
    /**
     * Clears the password before setSetting so the saved account no longer holds it, while the
     * username is kept. Nulling fileList makes the next showFileList build a fresh one.
     */
    public final void logout(){
    	davClient.logout();
    	serverInfo.info.encryptedPassword = "";
    	if (login != null){
    		login.clearPassword();
    		
    	}
    	fileList = null;
    	setSetting();
    	showLoginView();
    }
    
    /**
     * Pairs an account record with a key; the record stores username and password only as
     * ciphertext or as empty strings.
     */
    public static final class DavAccount {
        public Account info;

        private final String key;

        public DavAccount(Account info, String key) {
        	this.info = info;
            this.key = key;
        }

        /**
         * Passes the stored ciphertext and this account's key to CipherUtil.
         */
        private String decryptField(String ciphertext) {
        	return CipherUtil.decode(ciphertext, key);
        }

        private String encryptField(String cleartext) {
        	return CipherUtil.encode(cleartext, key);
        }
        
        // Empty values are stored as empty strings; others are encrypted with the account key
        public final void saveCredentials(String username, String password) {
        	
            if (username.equals("")) {
            	info.encryptedUsername = "";
            } else {
            	info.encryptedUsername = encryptField(username);
            }
            
            if (password.equals("")) {
            	info.encryptedPassword = "";
            } else {
            	info.encryptedPassword = encryptField(password);
            }
        }
        
        /**
         * Returns username then password; a stored empty field is returned as "" without being
         * decrypted.
         */
        public final String[] loadCredentials() {
            return new String[] {
                info.encryptedUsername.equals("") ? "" : decryptField(info.encryptedUsername),
                info.encryptedPassword.equals("") ? "" : decryptField(info.encryptedPassword)
            };
        }
    }

}
