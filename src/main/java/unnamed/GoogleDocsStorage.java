/*
 * Implements CloudFileSource on top of the Google Docs feed service. Login obtains two auth tokens
 * and keeps them in fields, and the remote calls pass them to GDocsApi or HttpUtils. Download
 * chooses between an export and a plain download by entry type, then writes the result to a
 * temporary sibling file and renames it into place. Update either deletes and re-uploads a plain
 * file or updates the entry in place and reads it back. With the no-argument constructor both
 * tokens start null, so login or the two-argument constructor must run before any remote call.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.norvavio.moffice.documentmanager.storage.common.StreamUtil;
import cn.norvavio.moffice.documentmanager.storage.common.StorageExceptions;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocEntry;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public final class GoogleDocsStorage implements CloudFileSource {
    /**
     * Sent with every remote request except spreadsheet export.
     */
    private String authToken;
    private GDocsApi api = new GDocsApi();
    /**
     * Used only by exportSpreadsheet in download.
     */
    private String spreadsheetToken;

    public GoogleDocsStorage() {
    }

    public GoogleDocsStorage(String authToken, String spreadsheetToken) {
        this.authToken = authToken;
        this.spreadsheetToken = spreadsheetToken;
    }

    @Override
    public final boolean login(String username, String password) {
        try {
            // Two tokens are kept: the "writely" one for most calls and the "wise" one only for
            // spreadsheet export. Both are stored only after both requests succeed.
            String newAuthToken = GDocsApi.requestAuthToken(username, password, "writely");
            String newSpreadsheetToken = GDocsApi.requestAuthToken(username, password, "wise");
            this.authToken = newAuthToken;
            this.spreadsheetToken = newSpreadsheetToken;
            return true;
        } catch (ClientProtocolException cex) {
            cex.printStackTrace();
            return false;
        } catch (IOException ioex) {
            ioex.printStackTrace();
            return false;
        } catch (StorageExceptions.LoginException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final SyncRecord upload(File localFile, String parentId, ProgressListener l) throws Exception {
        GDocEntry doc = this.api.uploadNewFile(parentId, localFile.getAbsolutePath(), this.authToken);
        // The SyncRecord is built from the newly created entry's id, etag and updated time, with 0
        // as its third argument.
        return new SyncRecord(doc.getDocId(), doc.getEtag(), 0, doc.getUpdatedDate().getTime());
    }

    @Override
    public final String download(String id, String saveAs, ProgressListener l) throws Exception {
        GDocEntry doc = this.api.fetchDocument(id, this.authToken);
        GDocEntry.DocType docType = doc.getType();
        InputStream in = null;
        // xls entries are exported with the spreadsheet token, file and pdf entries are fetched as
        // stored, other is rejected, and every remaining type goes through exportDocument with the
        // main token.
        if (docType == GDocEntry.DocType.xls) {
            in = this.api.exportSpreadsheet(doc.getDocId(), this.spreadsheetToken);
        } else if (docType == GDocEntry.DocType.file || docType == GDocEntry.DocType.pdf) {
            in = this.api.downloadFile(doc, this.authToken);
        } else if (docType == GDocEntry.DocType.other) {
            throw new StorageException(ErrorCode.UNSUPPORTED_FILE_TYPE);
        } else {
            in = this.api.exportDocument(doc, this.authToken);
        }
        // Writing to saveAs plus ".tmp" first keeps a failed write away from the target path; for
        // saveAs "a.doc" the data goes to "a.doc.tmp".
        File temp = new File(String.valueOf(saveAs) + ".tmp");
        try {
            // The || short-circuits, so a failed write skips the rename, and either failure
            // becomes an IOException.
            if (!StreamUtil.writeToFile(temp, in, l) || !temp.renameTo(new File(saveAs))) {
                throw new IOException("Could not save " + saveAs);
            }
            // saveAs is returned only when writing and renaming succeeded.
            return saveAs;
        } finally {
            // Runs on success too; after a successful rename nothing remains at the temp path, so
            // this matters only when writing or renaming failed.
            FileUtil.deleteFile(temp.getAbsolutePath());
        }
    }

    @Override
    public final SyncRecord update(File localFile, String id, ProgressListener l) throws Exception {
        GDocEntry info = this.api.fetchDocument(id, this.authToken);
        // A plain file entry is not updated in place: it is deleted through the feed URL and the
        // local file is uploaded again, and the upload's record is returned.
        if (info.getType() == GDocEntry.DocType.file) {
            String token = this.authToken;
            String deleteUrl = "https://docs.google.com/feeds/default/private/full/document%3A" + id + "?delete=true";
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "GoogleLogin auth=" + token);
            // If-Match with * makes the delete apply whatever version the entry is currently at.
            headers.put("If-Match", "*");
            headers.put("GData-Version", "3.0");
            HttpUtils.delete(deleteUrl, headers);
            return upload(localFile, info.getEtag(), l);
        }
        this.api.updateFile(id, localFile.getAbsolutePath(), this.authToken);
        // Blocks the calling thread for 3000 ms; the returned record comes from the second fetch,
        // not from updateFile.
        SystemClock.sleep(3000L);
        GDocEntry doc = this.api.fetchDocument(id, this.authToken);
        return new SyncRecord(doc.getDocId(), doc.getEtag(), 0, doc.getUpdatedDate().getTime());
    }

    @Override
    public final SyncRecord getFileInfo(String id) throws Exception {
        try {
            GDocEntry info = this.api.fetchDocument(id, this.authToken);
            return new SyncRecord(info.getDocId(), info.getEtag(), 0, info.getUpdatedDate().getTime());
        } catch (FileNotFoundException fnfex) {
            throw new StorageException(ErrorCode.FILE_NOT_FOUND);
        } catch (IOException ioex) {
            throw ioex;
        }
    }

    @Override
    public final SyncRecord getFolderInfo(String parentId) throws Exception {
        return null;
    }

    @Override
    public final boolean rename(String id, String name) throws Exception {
        // %3A is the percent-encoded colon, so the path ends in document:<id>.
        String url = "https://docs.google.com/feeds/default/private/full/document%3A" + id;
        // The name is HTML-escaped so characters like < and & cannot break the Atom XML; for
        // example, "A&B" is sent as A&amp;B.
        String body = "<?xml version='1.0' encoding='UTF-8'?>\n<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:gd=\"http://schemas.google.com/g/2005\">\n<title>"
                + TextUtils.htmlEncode(name) + "</title>\n</entry>";
        HashMap<String, String> map = new HashMap<>();
        map.put("Authorization", "GoogleLogin auth=" + this.authToken);
        map.put("GData-Version", "3.0");
        map.put("If-Match", "*");
        map.put("Content-Type", "application/atom+xml");
        // getBytes uses the platform default charset, the same one putText's OutputStreamWriter
        // writes with, so the header matches the bytes sent.
        map.put("Content-Length", Integer.toString(body.getBytes().length));
        InputStream inputStream = HttpUtils.putText(url, body, map);
        // readText closes the response stream once it has read it.
        String textMessage = HttpUtils.readText(inputStream);
        // parseFeedEntries never stores null, so this is true whenever the reply has an entry; a
        // reply with no entry returns false.
        GDocEntry[] entries = HttpUtils.parseFeedEntries(textMessage);
        return entries.length > 0 && entries[0] != null;
    }
}
