/*
 * Serves as the container for one FTP account and swaps a single child between a login form and a
 * file list. Whether the user is logged in depends only on the shared FileTransfer client holding
 * a connection, so initView picks the screen from the client's state. Each account gets its own
 * cache folder, named after the account. The nested CredentialStore encodes the saved username,
 * password and port with a key, and FTPLogin reads them back from it. resetLogin logs the client
 * out, wipes the stored password, persists the account through Storage and shows the login form
 * again.
 */
package cn.norvavio.moffice.documentmanager.storage.ftp;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.account.Account;
import cn.norvavio.moffice.documentmanager.storage.ftp.view.FTPFileList;
import cn.norvavio.moffice.documentmanager.storage.ftp.view.FTPLogin;

import java.io.File;

import unnamed.CipherUtil;
import unnamed.FileTransfer;

public class FTPFiles extends LinearLayout {
    private FTPLogin login;
    private FTPFileList fileList;
    public Storage storage;
    public String cacheDir;
    public boolean ready;
    public FileTransfer ftpClient;
    public FTPFiles.CredentialStore account;
    public boolean enabled;

    /**
     * account.entry.name must be non-null because it names the cache subfolder. The client must
     * exist before initView runs, since isLoggedIn reads it.
     */
    public FTPFiles(Storage storage,FTPFiles.CredentialStore account) {
        super(storage.activity);
        ready = false;
        this.storage=storage;
        this.account=account;
        this.cacheDir = OfficeApp.getInstance().ftpDir + File.separator + account.entry.name;
        this.enabled = OfficeApp.isExternalStorageMounted();

        ftpClient=new  FileTransfer(cacheDir);
        initView();
    }

    private void showLogin() {
        // The window resizes when the keyboard opens and the
        // login fields stay visible.
        this.storage.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The form is built once and reused. On reuse, the title is re-read from the account entry
        // and old focus is dropped.
        if(this.login == null) {
            this.login = new FTPLogin(this);
        } else {
            this.login.updateTitle();
            this.login.clearAllFocus();
        }
        // Removing every child first ensures that only one screen, login or list, is shown at a
        // time.
        this.removeAllViews();
        this.addView(this.login);
        this.login.requestInitialFocus();
    }
    public final void initView(){
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if(!this.isLoggedIn()) {
            this.showLogin();
        } else {
            this.showFileList();
        }

    }

    public void setSetting() {
        this.storage.setFTPSetting(this.account);
    }
    public final void showFileList() {
        // The list is built lazily and kept until resetLogin sets it to null, so the next login
        // after a reset builds a fresh one.
        if(this.fileList == null) {
            this.fileList = new FTPFileList(this);
        }

        this.removeAllViews();
        this.addView(this.fileList);
    }
    public final void returnToStorage() {
        this.storage.show();
    }

    public final void refresh() {
        if(this.fileList != null) {
            this.fileList.updateUploadButton();
        }


    }
    /**
     * Before any file list exists, back leaves for the storage screen. After that, it climbs one
     * folder instead.
     */
    public final void goBack() {
        if(this.fileList == null) {
            this.storage.show();
        } else {
            this.fileList.goToParentFolder();
        }

    }
    public void setftp(FileTransfer ftpClient)
    {
        this.ftpClient=ftpClient;
    }
    public final boolean isLoggedIn() {
        return this.ftpClient.getConnection() != null;
    }

    /**
     * Returns an empty string when the login form was never built.
     */
    public final String getUrl() {
        return this.login == null?"":this.login.url;
    }
    /**
     * The steps run in order: log out, blank the stored password, drop the list, save the account,
     * then show the form.
     */
    public final void resetLogin() {
        this.ftpClient.logout();
        this.account.entry.password = "";
        if(this.login != null) {
            this.login.clearPassword();
        }

        this.fileList = null;
        this.setSetting();
        this.showLogin();
    }

    // Keeps the account's credentials encoded with the given key.
    public static final class CredentialStore {
        public Account entry;
        private final String key;

        public CredentialStore(Account entry, String key) {
            this.entry = entry;
            this.key = key;
        }

        private String decrypt(String input) {
            return CipherUtil.decode(input, this.key);
        }

        private String encrypt(String input) {
            return CipherUtil.encode(input, this.key);
        }

        /**
         * Each field is encoded on its own. An empty value is stored as an empty string rather
         * than encoded, so loadCredentials can spot a missing value without decoding. For example,
         * ("user", "", "21") stores the encoded user, an empty string and the encoded port.
         */
        public final void saveCredentials(String username, String pw, String port) {
            if(username.equals("")) {
                this.entry.username = "";
            } else {
                this.entry.username = this.encrypt(username);
            }

            if(pw.equals("")) {
                this.entry.password = "";
            } else {
                this.entry.password = this.encrypt(pw);
            }

            if(port.equals("")) {
                this.entry.port = "";
            } else {
                this.entry.port = this.encrypt(port);
            }

        }

        /**
         * Returns a three-element array of username, password and port, in that index order, which
         * FTPLogin relies on. Empty stored values come back as empty strings.
         */
        public final String[] loadCredentials() {
            String[] s = new String[3];
            if(this.entry.username.equals("")) {
                s[0] = "";
            } else {
                s[0] = this.decrypt(this.entry.username);
            }

            if(this.entry.password.equals("")) {
                s[1] = "";
            } else {
                s[1] = this.decrypt(this.entry.password);
            }

            if(this.entry.port.equals("")) {
                s[2] = "";
            } else {
                s[2] = this.decrypt(this.entry.port);
            }

            return s;
        }
    }
}
