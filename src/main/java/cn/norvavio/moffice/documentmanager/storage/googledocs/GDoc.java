package cn.norvavio.moffice.documentmanager.storage.googledocs;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.googledocs.view.GDocFileList;
import cn.norvavio.moffice.documentmanager.storage.googledocs.view.GDocsLogin;
import cn.norvavio.moffice.documentmanager.storage.webdav.Webdav;

import java.io.File;

import unnamed.FileHistory;
import unnamed.StorageItem;

/**
 * Holds one Google Docs account of the storage page and shows either its login or its file list.
 * The account's name, address and saved user and password are kept as a WebDAV account's are.
 */
public class GDoc extends LinearLayout {
    public Storage storage;
    public Webdav.DavAccount davAccount;
    public GDocsClient gDocsClient;
    public FileHistory historyStore;
    public boolean installedOnSdCard;
    private GDocsLogin login;
    private GDocFileList fileList;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GDoc(Storage storage, Webdav.DavAccount davAccount) {
        super(storage.activity);
        this.storage = storage;
        this.davAccount = davAccount;
        historyStore = new FileHistory(storage.activity);
        gDocsClient = new GDocsClient(OfficeApp.getInstance().gdocDir + File.separator + davAccount.info.name, historyStore);
        installedOnSdCard = OfficeApp.isExternalStorageMounted();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isLoggedIn()) {
            showFileList();
        } else {
            showLogin();
        }
    }

    private void showLogin() {
        storage.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (login == null) {
            login = new GDocsLogin(this);
        } else {
            login.updateTitle();
            login.resetFocus();
        }
        removeAllViews();
        addView(login);
        login.focusEmailInput();
    }

    /** The file list is made once per sign-in, and watches the network from then on. */
    public final void showFileList() {
        if (fileList == null) {
            fileList = new GDocFileList(this);
            fileList.registerConnectionReceiver();
        } else {
            fileList.refresh();
        }
        removeAllViews();
        addView(fileList);
    }

    public final void showStorage() {
        storage.show();
    }

    /** Back from the account's top folder: the storage list shows again. */
    public final void closeFileList() {
        storage.show();
    }

    /** Keeps the user and password in the storage list's Google Docs row (key "5"). */
    public final void setSetting() {
        storage.saveStorageItem(new StorageItem(davAccount.info.name, davAccount.info.url, "", "", "", 5, false, "5"),
                davAccount.loadCredentials());
    }

    public final boolean isLoggedIn() {
        return gDocsClient.getAuthToken() != null;
    }

    /** The stored password is cleared (the user name stays) and the login shows again. */
    public final void logout() {
        gDocsClient.logout();
        davAccount.info.encryptedPassword = "";
        if (login != null) {
            login.clearPassword();
        }
        fileList = null;
        setSetting();
        showLogin();
    }

    /** A file was fetched or sent: the document manager's lists of local files redraw. */
    public final void onFileAction() {
        storage.refreshStorage();
    }

    /**
     * The network changed: the account signs in again with the user and password of this
     * session; when that fails it is signed out.
     */
    public final void reconnect() {
        final String user = gDocsClient.getUsername();
        final String password = gDocsClient.getPassword();
        new Thread(new Runnable() {
            public void run() {
                String token = null;
                try {
                    token = GDocsClient.authenticate(user, password, "writely");
                } catch (Exception e) {
                    // signed out below
                }
                final String signedIn = token;
                handler.post(new Runnable() {
                    public void run() {
                        if (signedIn == null) {
                            logout();
                        } else if (fileList != null) {
                            gDocsClient.setAuthToken(signedIn);
                            fileList.registerConnectionReceiver();
                        }
                    }
                });
            }
        }).start();
    }
}
