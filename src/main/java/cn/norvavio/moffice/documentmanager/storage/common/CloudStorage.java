package cn.norvavio.moffice.documentmanager.storage.common;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.norvavio.moffice.documentmanager.storage.Storage;

import unnamed.Account;

/**
 * The screen of one cloud storage account inside the storage list: its login view or its file
 * list. The storage list (parentStorage) shows it, hands it the back key and tells it when a
 * folder changed or the upload state did.
 */
public abstract class CloudStorage extends FrameLayout {
    public Storage parentStorage;
    public Activity activity;
    public Account account;

    public CloudStorage(Storage parentStorage, Account account) {
        super(parentStorage.activity);
        this.parentStorage = parentStorage;
        this.activity = parentStorage.activity;
        this.account = account;
    }

    public abstract boolean isLoggedIn();

    /** True at the storage's top folder, and whenever logged out. */
    public abstract boolean isAtRoot();

    public abstract void showFileList();

    public abstract void showLogin();

    public abstract void logout();

    /** The upload state or title changed. */
    public abstract void updateTitle();

    /** A folder's content changed on this machine (an upload was queued into it). */
    public abstract void onFolderChanged(String folder);

    /** The back key: up one folder, or out of the storage at its top. */
    public void onBack() {
        if (isAtRoot()) {
            closeStorage();
        }
    }

    /** The account's settings were edited; storages that keep a copy of them read them again. */
    public void refreshSettings() {
    }

    /** Stores the account's sign-in state (tokens, session) in the storage list. */
    public final void saveAccount() {
        parentStorage.saveAccount(account);
    }

    /** Back to the storage list. */
    public void closeStorage() {
        parentStorage.show();
    }

    /** Brings the storage list's records of this account's files up to date. */
    public void refresh() {
        parentStorage.refreshStorage();
    }
}
