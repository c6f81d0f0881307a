package cn.norvavio.moffice.cloudstorage.internal.webdav.logic;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import unnamed.CloudErrorCode;
import unnamed.CloudException;
import unnamed.FileDownloader;
import unnamed.Listener;
import unnamed.LoginErrors;
import unnamed.StorageItem;
import unnamed.StorageProvider;
import unnamed.SyncRecord;
import unnamed.WebdavClient;
import unnamed.WebdavResource;

/**
 * Sync of a WebDAV account's files. A file or folder is named by its URL, the id the storage view
 * records for it. The first call signs in (isAvailable), since SyncManager calls the others at once.
 */
public class WebdavSyncApi implements StorageProvider {
    private Context context;
    private StorageItem account;
    private WebdavClient client;

    public WebdavSyncApi(Context context, StorageItem account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public final boolean isAvailable() throws CloudException {
        if ("".equals(this.account.userName) || "".equals(this.account.password)) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        WebdavClient webdav = new WebdavClient();
        try {
            webdav.login(this.account.url, this.account.decodeUserName(), this.account.decodePassword());
        } catch (LoginErrors.LoginException e) {
            return false;
        }
        this.client = webdav;
        return true;
    }

    /** Keeps the server's copy of fileUrl under conflictName, in the same folder. */
    public final boolean canOverwrite(String fileUrl, String conflictName) throws Exception {
        WebdavResource resource = open(fileUrl);
        resource.moveTo(parentUrl(resource.getPath()) + conflictName);
        return true;
    }

    /** Puts file into the folder at folderUrl, under its own name. */
    public final SyncRecord uploadFile(File file, String folderUrl, Listener listener) throws Exception {
        WebdavResource folder = open(folderUrl);
        String folderPath = folder.getPath();
        String path = (folderPath.endsWith("/") ? folderPath : folderPath + "/") + file.getName();
        folder.upload(path, file);
        folder.setPath(path);
        return toRecord(folder, folderUrl);
    }

    /** Reads the file at fileUrl into localPath. */
    public final String uploadText(String fileUrl, String localPath, Listener listener) throws Exception {
        WebdavClient webdav = signedIn();
        WebdavResource resource = WebdavClient.connect(fileUrl, webdav.userName, webdav.password);
        if (resource == null || !resource.exists()) {
            listener.onCancel();
        } else {
            FileDownloader.download(localPath, resource.getInputStream(), resource.getContentLength(), listener);
        }
        return localPath;
    }

    /** Writes file over the server's file at fileUrl. */
    public final SyncRecord downloadFile(File file, String fileUrl, Listener listener) throws Exception {
        WebdavResource resource = open(fileUrl);
        resource.upload(resource.getPath(), file);
        resource.setPath(resource.getPath());
        return toRecord(resource, parentUrl(fileUrl));
    }

    /** The file at fileUrl; a folder (a new file's empty address names the account's) is no file. */
    public final SyncRecord getFileRoot(String fileUrl) throws Exception {
        WebdavResource resource = open(fileUrl);
        if (resource.isCollection()) {
            throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
        }
        return toRecord(resource, parentUrl(fileUrl));
    }

    public final SyncRecord getFileEntry(String fileUrl) throws Exception {
        return getFileRoot(fileUrl);
    }

    private WebdavClient signedIn() throws CloudException {
        if (this.client == null && !isAvailable()) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        return this.client;
    }

    private WebdavResource open(String url) throws CloudException {
        WebdavClient webdav = signedIn();
        WebdavResource resource = WebdavClient.connect(url, webdav.userName, webdav.password);
        if (resource == null || !resource.exists()) {
            throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
        }
        return resource;
    }

    private static SyncRecord toRecord(WebdavResource resource, String parentUrl) throws IOException {
        return new SyncRecord(resource.getUrl().getURIReference(), parentUrl, 0, resource.getLastModifiedMillis());
    }

    /** "http://h/dav/a/b.doc" gives "http://h/dav/a/"; a path "/dav/a/b.doc" gives "/dav/a/". */
    private static String parentUrl(String url) {
        String trimmed = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        return trimmed.substring(0, trimmed.lastIndexOf('/') + 1);
    }
}
