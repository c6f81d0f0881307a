package cn.norvavio.moffice.documentmanager.storage.googledocs;

import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.documentmanager.storage.common.StorageExceptions;
import cn.norvavio.moffice.documentmanager.storage.common.StorageFileHelper;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocEntry;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.FileHistory;
import unnamed.FileKeys;
import unnamed.GDocTransfer;
import unnamed.HttpUtils;
import unnamed.LoginErrors;

/**
 * One Google Docs account's session for the storage screens, on Google's document feeds: the
 * sign-in token, the folders' listings and the local folder that mirrors the account's folders
 * by name. Downloads stop when cancelRequested is set.
 */
public final class GDocsClient {
    public volatile boolean cancelRequested;
    private final String localRoot;
    private final FileHistory history;
    private final GoogleDocsFile rootFolder = new GoogleDocsFile(new GDocEntry("folder%3Aroot", "/"));
    private final Map<GoogleDocsFile, GoogleDocsFile[]> listings = new HashMap<GoogleDocsFile, GoogleDocsFile[]>();
    /** Each listed folder's id by its path of names below the top folder ("" for the top). */
    private final Map<String, String> folderIds = new HashMap<String, String>();
    private final Map<String, String> folderPaths = new HashMap<String, String>();
    private String authToken;
    private String username;
    private String password;

    public GDocsClient(String localRoot, FileHistory history) {
        this.localRoot = localRoot.endsWith(File.separator) ? localRoot : localRoot + File.separator;
        this.history = history;
        folderIds.put("", "root");
        folderPaths.put("root", "");
    }

    /** Signs in to the named service; a refused name or password throws LoginFailedException. */
    public static String authenticate(String user, String password, String service) throws IOException, LoginErrors.LoginException {
        try {
            return GDocsApi.requestAuthToken(user, password, service);
        } catch (StorageExceptions.AuthenticationException e) {
            throw new LoginErrors.LoginFailedException(user, password);
        } catch (StorageExceptions.LoginException e) {
            throw new LoginErrors.ServiceException(String.valueOf(e.getMessage()));
        }
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /** The token of the signed-in account; null when signed out. */
    public String getAuthToken() {
        return authToken;
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void logout() {
        authToken = null;
        synchronized (listings) {
            listings.clear();
        }
    }

    public GoogleDocsFile getRootFolder() {
        return rootFolder;
    }

    /** The local folder, ending with a separator. */
    public String getLocalRoot() {
        return localRoot;
    }

    /** The folder's entries, from its last listing when it has one. */
    public GoogleDocsFile[] listFiles(GoogleDocsFile folder) throws IOException {
        GoogleDocsFile[] files;
        synchronized (listings) {
            files = listings.get(folder);
        }
        return files != null ? files : reloadFiles(folder);
    }

    /** Lists the folder from the account again. */
    public GoogleDocsFile[] reloadFiles(GoogleDocsFile folder) throws IOException {
        String xml = HttpUtils.readText(HttpUtils.get("https://docs.google.com/feeds/default/private/full/folder%3A"
                + folder.getId() + "/contents", headers()));
        GDocEntry[] entries = HttpUtils.parseFeedEntries(xml);
        if (entries == null) {
            throw new IOException("the folder's feed could not be read");
        }
        GoogleDocsFile[] files = new GoogleDocsFile[entries.length];
        String parentPath = folderPaths.get(folder.getId());
        for (int i = 0; i < entries.length; i++) {
            files[i] = new GoogleDocsFile(entries[i]);
            if (files[i].isFolder() && parentPath != null) {
                String path = parentPath.length() == 0 ? files[i].getName() : parentPath + File.separator + files[i].getName();
                folderIds.put(path, files[i].getId());
                folderPaths.put(files[i].getId(), path);
            }
        }
        synchronized (listings) {
            listings.put(folder, files);
        }
        return files;
    }

    /**
     * Fetches the file into the local folder at path (names below the top folder), exporting the
     * account's own documents. It reports 0 at the start, then the percent done, 100 when the file
     * is there, -1 when cancelled, or the error. Returns the local path, "" when cancelled, null
     * when it failed.
     */
    public String download(GoogleDocsFile file, Handler handler, String path) {
        String localPath = localRoot + (path.length() == 0 ? "" : path + File.separator) + file.getName();
        File tmp = new File(localPath + ".tmp");
        send(handler, new GDocTransfer.LoadProgress(0, null));
        try {
            InputStream in;
            switch (file.getKind()) {
                case spreadsheet:
                    in = GDocsApi.exportSpreadsheet(file.getId(), authToken);
                    break;
                case document:
                case presentation:
                    in = GDocsApi.exportDocument(file.getEntry(), authToken);
                    break;
                default:
                    in = GDocsApi.downloadFile(file.getEntry(), authToken);
            }
            tmp.getParentFile().mkdirs();
            OutputStream out;
            try {
                out = new FileOutputStream(tmp);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int read;
                while (!cancelRequested && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelRequested) {
                tmp.delete();
                send(handler, new GDocTransfer.LoadProgress(-1, null));
                return "";
            }
            File local = new File(localPath);
            local.delete();
            if (!tmp.renameTo(local)) {
                throw new IOException("can not write " + localPath);
            }
            local.setLastModified(file.getModifiedDate().getTime());
            history.addRecord(username, file.getName(), FileKeys.keyOf(localPath), file.getId(), 1);
            send(handler, new GDocTransfer.LoadProgress(100, null));
            return localPath;
        } catch (IOException e) {
            tmp.delete();
            send(handler, new GDocTransfer.LoadProgress(0, e));
            return null;
        }
    }

    /**
     * Puts the file into the local folder at path and sends it to that folder of the account;
     * without keepOriginal the file moves. Returns the title the account gave it (its own name
     * when the account could not be reached).
     */
    public String upload(String path, File source, boolean keepOriginal) {
        File local = new File(localRoot + (path.length() == 0 ? "" : path + File.separator) + source.getName());
        StorageFileHelper.copyFile(source, local, keepOriginal);
        String folderId = folderIds.get(path);
        try {
            GDocEntry sent = GDocsApi.uploadNewFile(folderId != null ? folderId : "root", local.getPath(), authToken);
            synchronized (listings) {
                listings.clear();
            }
            return sent.getName();
        } catch (Exception e) {
            return local.getName();
        }
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "GoogleLogin auth=" + authToken);
        headers.put("GData-Version", "3.0");
        return headers;
    }

    private static void send(Handler handler, GDocTransfer.LoadProgress progress) {
        if (handler != null) {
            Message message = Message.obtain();
            message.obj = progress;
            handler.sendMessage(message);
        }
    }
}
