package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocEntry;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocFileItem;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsApi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Google Docs account that GDoc browses: its sign-in token, the folders from the top down to
 * the one on screen, and the local folder that keeps the account's downloaded copies. Folders are
 * listed from the GData feed of the folder's contents, as GDocsApi reads single documents.
 */
public final class GDocsDataSource {
    private final GDocsApi api;
    private Account account;
    private String authToken;
    private final GDocEntry rootFolder = new GDocEntry("folder%3Aroot", "/");
    /** The folders opened below the top one, the current folder last. */
    private final List<GDocEntry> openFolders = new ArrayList<GDocEntry>();
    private GDocEntry[] currentChildren = new GDocEntry[0];

    public GDocsDataSource(GDocsApi api, Account account) {
        this.api = api;
        updateAccount(account);
    }

    /** Takes the account's edited settings and its stored token. */
    public void updateAccount(Account account) {
        this.account = account;
        if (account.token != null && account.token.length() > 0) {
            authToken = account.token;
        }
    }

    /** The token of a fresh sign-in; the account keeps it for the next start. */
    public void setAuthToken(String token) {
        authToken = token;
        account.token = token;
    }

    public boolean isLoggedIn() {
        return authToken != null && authToken.length() > 0;
    }

    public void logout() {
        authToken = null;
        openFolders.clear();
        currentChildren = new GDocEntry[0];
    }

    public GDocEntry getRootFolder() {
        return rootFolder;
    }

    public GDocEntry getCurrentFolder() {
        return openFolders.isEmpty() ? rootFolder : openFolders.get(openFolders.size() - 1);
    }

    public GDocEntry getParentFolder() {
        return openFolders.size() < 2 ? rootFolder : openFolders.get(openFolders.size() - 2);
    }

    /** Lists folder from the server and makes it the current folder. */
    public GDocFileItem listFolder(GDocEntry folder) throws IOException {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "GoogleLogin auth=" + authToken);
        headers.put("GData-Version", "3.0");
        String xml = HttpUtils.readText(HttpUtils.get("https://docs.google.com/feeds/default/private/full/folder%3A"
                + folder.getDocId() + "/contents", headers));
        GDocEntry[] children = HttpUtils.parseFeedEntries(xml);
        int index = openFolders.indexOf(folder);
        if (folder == rootFolder) {
            openFolders.clear();
        } else if (index >= 0) {
            openFolders.subList(index + 1, openFolders.size()).clear();
        } else {
            openFolders.add(folder);
        }
        currentChildren = children == null ? new GDocEntry[0] : children;
        return new GDocFileItem(currentChildren, getCurrentFolder());
    }

    /** Goes up one folder and lists it: the list's way back. */
    public GDocFileItem getRootItem() {
        try {
            return listFolder(getParentFolder());
        } catch (IOException e) {
            return null;
        }
    }

    /** folder with the children it had when last listed. */
    public GDocFileItem getFolderItem(GDocEntry folder) {
        return new GDocFileItem(folder == getCurrentFolder() ? currentChildren : null, folder);
    }

    /** The entry named name in the current folder as last listed, or null. */
    public GDocEntry findEntry(String name) {
        for (GDocEntry entry : currentChildren) {
            if (entry != null && entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /** Where the local copy named name is kept: the account's folder under the cloud folder. */
    public String getLocalPath(String name) {
        return OfficeApp.getInstance().cloudDir + File.separator + account.getLocalFolderName() + File.separator + name;
    }

    /** The document's content: files as stored, documents exported in their type's format. */
    public InputStream openDownloadStream(GDocEntry entry) throws IOException {
        switch (entry.getType()) {
            case xls:
                return GDocsApi.exportSpreadsheet(entry.getDocId(), authToken);
            case file:
            case pdf:
                return GDocsApi.downloadFile(entry, authToken);
            case other:
            case folder:
                throw new IOException("Unsupported type: " + entry.getName());
            default:
                return GDocsApi.exportDocument(entry, authToken);
        }
    }
}
