/*
 * Static helpers for the Google Docs feed API, built on HttpUtils. Each call builds a URL from an
 * id, adds an Authorization header of the form "GoogleLogin auth=" plus the token, and adds a
 * GData-Version header. It then returns either the response stream or the first entry parsed from
 * the response feed. requestAuthToken obtains that token, and uploads and updates send a temporary
 * .tmp copy of the file. Every method is static and takes the token as an argument, so the
 * constructors set nothing.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

import cn.norvavio.moffice.documentmanager.storage.common.StorageExceptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

import unnamed.ApiExceptions;
import unnamed.FileUtil;
import unnamed.HttpUtils;

public final class GDocsApi {
    public GDocsApi() {
    }

    public GDocsApi(String token) {
    }

    /**
     * Fetches whatever download URL was set on the entry with setDownloadUrl.
     */
    public static InputStream downloadFile(GDocEntry entry, String token) throws IOException {
        String url = entry.getDownloadUrl();
        Map headers = new HashMap();
        headers.put("Authorization", "GoogleLogin auth=" + token);
        headers.put("GData-Version", "3.0");
        return HttpUtils.get(url, headers);
    }

    public static InputStream exportDocument(GDocEntry entry, String token) throws IOException {
        String url = "https://docs.google.com/feeds/download/documents/Export?docId=" + entry.getDocId();
        Map headers = new HashMap();
        headers.put("Authorization", "GoogleLogin auth=" + token);
        headers.put("GData-Version", "3.0");
        // exportFormat is the enum name of the entry type, for example "doc" for DocType.doc.
        url = url + "&exportFormat=" + entry.getType();
        return HttpUtils.get(url, headers);
    }

    public static String requestAuthToken(String userName, String userPassword, String accountType) throws
            ClientProtocolException, IOException, StorageExceptions.LoginException {
        String authUrl = "https://www.google.com/accounts/ClientLogin";
        String str = HttpUtils.readText(HttpUtils.requestAuthToken(authUrl, userName, userPassword, accountType));
        // Takes everything after the first "Auth=" in the response, so a body ending in "Auth=abc"
        // gives "abc". If "Auth=" is absent, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String token = str.substring(str.indexOf("Auth="), str.length()).replace("Auth=", "");
        // token is never null here. Only an empty remainder, as when the body ends right after
        // "Auth=", raises TokenException.
        if (token == null || "".equals(token)) {
            throw new StorageExceptions.TokenException();
        }
        return token;
    }

    public static GDocEntry uploadNewFile(String current, String filePath, String token) throws IOException, ApiExceptions.ApiException {
        String url = "https://docs.google.com/feeds/folders/private/full/folder%3A" + current;
        File file = new File(filePath);
        String mimetype = null;
        try {
            // The MIME type comes from the file extension; an extension HttpUtils does not map
            // raises ApiException before anything is copied or sent.
            mimetype = HttpUtils.FileType.fromExtension(filePath).getMimeType();
        } catch (Exception e) {
            throw new ApiExceptions.ApiException("Google Docs does not support this format file");
        }

        // The request body is read from a copy at filePath + ".tmp", and the finally block deletes
        // that copy whether or not the request succeeds.
        String tempFileName = filePath + ".tmp";
        try {
            FileUtil.copyFile(filePath, tempFileName);
            File tempFile = new File(tempFileName);
            FileInputStream fileIn = new FileInputStream(tempFile);
            // For a freshly opened FileInputStream on a regular file, available() is taken as the
            // file size and sent as Content-Length.
            int length = fileIn.available();
            Map headers = new HashMap();
            headers.put("Authorization", "GoogleLogin auth=" + token);
            headers.put("GData-Version", "2.0");
            headers.put("Content-Type", mimetype);
            // Slug carries the file name URL-encoded as UTF-8 with "+" turned into "%20", so "my
            // report.doc" is sent as "my%20report.doc".
            headers.put("Slug", URLEncoder.encode(file.getName().toString(), "UTF-8").replace("+", "%20"));
            headers.put("accept-charset", "UTF-8");
            headers.put("Content-Length", Integer.toString(length));
            String str = HttpUtils.readText(HttpUtils.post(url, fileIn, headers));
            GDocEntry[] allFeeds = HttpUtils.parseFeedEntries(str);
            // Only the first entry parsed from the response is returned.
            return allFeeds[0];
        } finally {
            FileUtil.deleteFile(tempFileName);

        }
    }

    public static GDocEntry updateFile(String documentId, String filePath, String token) throws IOException, ApiExceptions.ApiException {
        String url = "https://docs.google.com/feeds/default/media/document%3A" + documentId;
        String mimetype = null;
        try {
            mimetype = HttpUtils.FileType.fromExtension(filePath).getMimeType();
        } catch (Exception e) {
            throw new ApiExceptions.ApiException("Google Docs does not support this format file");
        }

        String tempFileName = filePath + ".tmp";
        try {
            FileUtil.copyFile(filePath, tempFileName);
            File tempFile = new File(tempFileName);
            FileInputStream fileIn = new FileInputStream(tempFile);
            int length = fileIn.available();
            Map headers = new HashMap();
            headers.put("Authorization", "GoogleLogin auth=" + token);
            headers.put("GData-Version", "3.0");
            // If-Match "*" matches any current version, so the upload replaces the document
            // whatever its etag.
            headers.put("If-Match", "*");
            headers.put("Content-Type", mimetype);
            headers.put("Content-Length", Integer.toString(length));
            String str = HttpUtils.readText(HttpUtils.put(url, fileIn, headers));
            GDocEntry[] allFeeds = HttpUtils.parseFeedEntries(str);
            return allFeeds[0];
        } finally {
            FileUtil.deleteFile(tempFileName);
        }
    }

    public static InputStream exportSpreadsheet(String key, String token) throws IOException {
        String url = "https://docs.google.com/feeds/download/spreadsheets/Export?key=" + key;
        Map headers = new HashMap();
        headers.put("Authorization", "GoogleLogin auth=" + token);
        headers.put("GData-Version", "3.0");
        // The export format is fixed to "xls", the name of DocType.xls.
        url = url + "&exportFormat=" + GDocEntry.DocType.xls;
        return HttpUtils.get(url, headers);
    }

    public static GDocEntry fetchDocument(String docId, String token) throws IOException {
        String url = "https://docs.google.com/feeds/default/private/full/document%3A" + docId;
        Map headers = new HashMap();
        headers.put("Authorization", "GoogleLogin auth=" + token);
        headers.put("GData-Version", "3.0");
        String str = HttpUtils.readText(HttpUtils.get(url, headers));
        GDocEntry[] rowdata = HttpUtils.parseFeedEntries(str);

        // Returns null when parsing yields no array, and otherwise the first entry.
        return (rowdata == null ? null : rowdata[0]);
    }

}
