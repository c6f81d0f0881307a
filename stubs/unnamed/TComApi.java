// Stand-in for the MyTCom storage service, which cannot be had: a small working replacement of the
// account on this machine. The account is the folder named by the system property "mytcom.root"
// (default: "mytcom" in the temporary folder). Sign-in follows the service's PIN flow: a request
// token, a page that shows its PIN, and the PIN traded for an access token signed with the app
// secret. Listing, metadata, reading, upload and move work on the real files.
package unnamed;

import android.net.Uri;

import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A path names each folder on the way as an id and a name, "/<id>/<name>/<id>/<name>"; an id alone
 * ("/<id>/<name>") also finds its item, and a name that no longer matches the id (after a rename)
 * is looked up under the parent instead.
 */
public final class TComApi {
    private static final String UNAUTHORIZED = "Server returned HTTP response code: 401";
    private static final String NOT_FOUND = "Server returned HTTP response code: 404";
    private static final String CONFLICT = "Server returned HTTP response code: 409";
    /** The PIN that the authorization page showed for each request token still waiting. */
    private static final Map<String, String> pendingPins = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    private final String appKey;
    private final String appSecret;

    public TComApi(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public static File accountFolder() {
        String root = System.getProperty("mytcom.root");
        return root != null && root.length() > 0 ? new File(root)
                : new File(System.getProperty("java.io.tmpdir"), "mytcom");
    }

    public final RequestToken requestToken() throws IOException, JSONException {
        RequestToken token = new RequestToken();
        // The request token is drawn locally from random bytes, while the real service issues it
        // from its own server. Neither the app key nor the secret is sent anywhere.
        token.oauthToken = randomHex(16);
        token.oauthTokenSecret = randomHex(16);
        return token;
    }

    /** The authorization page: granting is immediate here, and the page shows the PIN for the token. */
    public static String authorizeUrl(RequestToken token) {
        // The PIN is made and granted at once, with no sign-in or consent step, and the page is a
        // data URL holding only that PIN rather than the service's web authorization page.
        String pin = String.valueOf(100000 + random.nextInt(900000));
        synchronized (pendingPins) {
            pendingPins.put(token.oauthToken, pin);
        }
        return "data:text/html," + Uri.encode("<html><body><p>Access granted.</p><p class=\"pin-code\">"
                + pin + "</p></body></html>");
    }

    public final TComAccessToken accessToken(RequestToken token, String pin) throws IOException, JSONException {
        String expected;
        synchronized (pendingPins) {
            expected = pendingPins.get(token.oauthToken);
            if (expected != null && expected.equals(pin)) {
                pendingPins.remove(token.oauthToken);
            }
        }
        if (expected == null || !expected.equals(pin)) {
            throw new IOException(UNAUTHORIZED);
        }
        TComAccessToken access = new TComAccessToken();
        access.oauthToken = randomHex(16);
        access.oauthTokenSecret = sign(access.oauthToken);
        // The user id is this machine's login name, or "local" when there is none, not an account
        // held by the service.
        access.userId = System.getProperty("user.name", "local");
        access.changedDir = "/";
        access.enabled = true;
        return access;
    }

    public final TComAccount getAccountInfo(TComAccessToken credentials) throws IOException, JSONException {
        File root = root(credentials);
        TComAccount account = new TComAccount();
        account.userId = credentials.userId;
        account.userName = credentials.userId;
        account.quotaUsed = usedBytes(root);
        // The total is the bytes already in the account folder plus the disk's usable space, so it
        // follows the local disk rather than a quota the service sets. The largest file allowed is
        // that same total.
        account.quotaTotal = account.quotaUsed + root.getUsableSpace();
        account.maxFileSize = account.quotaTotal;
        return account;
    }

    public final List<TComFile> listFolder(TComAccessToken credentials, String folderPath) throws IOException, JSONException {
        File root = root(credentials);
        File folder = resolve(root, folderPath);
        if (!folder.isDirectory()) {
            throw new IOException(NOT_FOUND);
        }
        File[] files = folder.listFiles();
        List<TComFile> result = new ArrayList<TComFile>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                result.add(describe(root, file));
            }
        }
        return result;
    }

    public final TComFile getMetadata(TComAccessToken credentials, String path) throws IOException, JSONException {
        File root = root(credentials);
        File file = resolve(root, path);
        if (!file.exists()) {
            throw new IOException(NOT_FOUND);
        }
        return describe(root, file);
    }

    public final InputStream download(TComAccessToken credentials, String path) throws IOException {
        File file = resolve(root(credentials), path);
        if (!file.isFile()) {
            throw new IOException(NOT_FOUND);
        }
        return new FileInputStream(file);
    }

    /**
     * Stores the file at dest: an item's path, or a folder's path, a separator and a new name.
     * Without overwrite an
     * existing file there is kept and the upload refused; with it, the file is replaced.
     */
    public final TComFile upload(TComAccessToken credentials, String dest, File source, boolean overwrite)
            throws IOException, JSONException {
        File root = root(credentials);
        File target = target(root, dest);
        if (target.exists() && (!overwrite || !target.isFile())) {
            throw new IOException(CONFLICT);
        }
        checkInside(root, target);
        if (!target.getParentFile().isDirectory()) {
            throw new IOException(NOT_FOUND);
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return describe(root, target);
    }

    /** Moves or renames: dest is the target folder's path, a separator and the new name. */
    public final boolean move(TComAccessToken credentials, String source, String dest) throws IOException {
        File root = root(credentials);
        File from = resolve(root, source);
        File to = target(root, dest);
        if (!from.exists() || to.exists()) {
            return false;
        }
        return from.renameTo(to);
    }

    private File root(TComAccessToken credentials) throws IOException {
        if (credentials == null || credentials.oauthToken == null
                || !sign(credentials.oauthToken).equals(credentials.oauthTokenSecret)) {
            throw new IOException(UNAUTHORIZED);
        }
        File root = accountFolder();
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IOException("cannot make the account folder " + root);
        }
        return root;
    }

    private static File resolve(File root, String path) throws IOException {
        List<String> parts = new ArrayList<String>();
        if (path != null) {
            for (String part : path.split("/")) {
                if (part.length() > 0) {
                    parts.add(part);
                }
            }
        }
        if (parts.size() % 2 != 0) {
            throw new IOException(NOT_FOUND);
        }
        File file = root;
        int end = parts.size();
        if (end > 0) {
            String name = parts.get(end - 1);
            File byId = new File(root, fromHex(parts.get(end - 2)));
            if (byId.getName().equals(name) && byId.exists()) {
                file = byId;
            } else {
                file = new File(resolve(root, join(parts.subList(0, end - 2))), name);
            }
        }
        checkInside(root, file);
        return file;
    }

    /** An item's path names the item; a path with a name after its last pair names a new item in that folder. */
    private static File target(File root, String path) throws IOException {
        String trimmed = path.replaceAll("/+$", "");
        int cut = trimmed.lastIndexOf('/');
        int parts = 0;
        for (String part : trimmed.split("/")) {
            if (part.length() > 0) {
                parts++;
            }
        }
        if (parts % 2 == 0) {
            return resolve(root, trimmed);
        }
        File file = new File(resolve(root, trimmed.substring(0, Math.max(cut, 0))), trimmed.substring(cut + 1));
        checkInside(root, file);
        return file;
    }

    private static String join(List<String> parts) {
        StringBuilder path = new StringBuilder();
        for (String part : parts) {
            path.append('/').append(part);
        }
        return path.toString();
    }

    private static void checkInside(File root, File file) throws IOException {
        String rootPath = root.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath + File.separator)) {
            throw new IOException(NOT_FOUND);
        }
    }

    private static TComFile describe(File root, File file) throws IOException {
        String rootPath = root.getCanonicalPath();
        String relative = file.getCanonicalPath().substring(rootPath.length()).replace(File.separatorChar, '/');
        StringBuilder path = new StringBuilder();
        int start = 1;
        while (start <= relative.length()) {
            int end = relative.indexOf('/', start);
            if (end < 0) {
                end = relative.length();
            }
            path.append('/').append(toHex(relative.substring(1, end))).append('/').append(relative.substring(start, end));
            start = end + 1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TComFile result = new TComFile();
        String id = toHex(relative.length() > 0 ? relative.substring(1) : "");
        result.type = file.isDirectory() ? "folder" : "file";
        if (file.isDirectory()) {
            result.folderId = id;
        } else {
            result.fileId = id;
            result.size = String.valueOf(file.length());
        }
        result.name = file.getName();
        result.path = path.length() > 0 ? path.toString() : "/";
        result.modifyTime = format.format(new Date(file.lastModified()));
        result.createTime = result.modifyTime;
        return result;
    }

    private static long usedBytes(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += usedBytes(child);
            }
        }
        return total;
    }

    private String sign(String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((appKey + "&" + appSecret).getBytes("UTF-8"), "HmacSHA1"));
            return toHex(mac.doFinal(text.getBytes("UTF-8")));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e.getMessage());
        }
    }

    private static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return toHex(data);
    }

    private static String toHex(String text) throws IOException {
        return toHex(text.getBytes("UTF-8"));
    }

    private static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    private static String fromHex(String hex) throws IOException {
        if (hex.length() % 2 != 0) {
            throw new IOException(NOT_FOUND);
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IOException(NOT_FOUND);
            }
            data[i] = (byte) (high * 16 + low);
        }
        return new String(data, "UTF-8");
    }
}
