/*
 * Holds one Dropbox account's screen state. The constructor builds a DropboxStorageHelper over the
 * app's Dropbox cache folder and registers the instance globally. Logout is handed to that helper,
 * and going back is handed to the owning Storage.
 */
package cn.norvavio.moffice.documentmanager.storage.dropbox;

import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.Storage;

import unnamed.DropboxStorageHelper;

public class DropboxFiles extends LinearLayout{
    public Storage storage ;
    public String cacheDir=null;
    public boolean initialized=false;
    public boolean enabled;
    public DropboxStorageHelper dropbox;

    public DropboxFiles(Storage storage) {
        super(storage.activity);
        this.storage =storage;

        cacheDir=OfficeApp.getInstance().dropboxDir;
        dropbox=new DropboxStorageHelper(cacheDir);
        // This is read once, at construction, so enabled does not follow later mount or unmount
        // events.
        enabled=OfficeApp.isExternalStorageMounted();
        // DropboxActivity, started on its own, finds the account's view here.
        OfficeApp.dropboxFiles = this;
    }
    public void setDropbox(DropboxStorageHelper dropbox) {
        this.dropbox = dropbox;
    }
    public final void returnToStorage() {
        storage.show();
    }
    public final void logout() {
        dropbox.logout();
    }
}
