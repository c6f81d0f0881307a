package cn.norvavio.moffice.documentmanager.storage.dropbox;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

/** One file or folder of a Dropbox account, with the account's API that read it. */
public final class DropboxFile {
    public final DropboxAPI.Entry entry;
    public final DropboxAPI<AndroidAuthSession> api;

    public DropboxFile(DropboxAPI.Entry entry, DropboxAPI<AndroidAuthSession> api) {
        this.entry = entry;
        this.api = api;
    }

    /** The account's top folder is "/". */
    public String getName() {
        return "/".equals(entry.path) ? "/" : entry.fileName();
    }
}
