// Stand-in for the Live SDK (OneDrive), which no registry serves: a small working replacement of
// the account on this machine. The account is the folder named by the system property
// "onedrive.root" (default: "onedrive" in the temporary folder). Sessions come from LiveSdk and
// AuthRequest; an access token is accepted when it is signed with the application's client id.
// Item paths of the service ("me", "me/skydrive", "<id>", "<id>/files", "<id>/content") work on
// the real files.
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Folder ids are "folder." and file ids "file." followed by the item's path in hex. */
public final class ApiClient {
    private static final String FOLDER = "folder.";
    private static final String FILE = "file.";

    private final AuthClient authClient;

    public ApiClient(AuthClient authClient) {
        this.authClient = authClient;
    }

    /** The answer of a call, as the service's JSON. */
    public static final class Operation {
        private final JSONObject result;

        Operation(JSONObject result) {
            this.result = result;
        }

        public JSONObject getResult() {
            return result;
        }
    }

    public static final class DownloadOperation {
        private final InputStream stream;

        DownloadOperation(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }

    public static File accountFolder() {
        String root = System.getProperty("onedrive.root");
        return root != null && root.length() > 0 ? new File(root)
                : new File(System.getProperty("java.io.tmpdir"), "onedrive");
    }

    /** The access token for a fresh token: the token and its signature with the client id. */
    static String sign(String clientId, String token) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(clientId.getBytes("UTF-8"), "HmacSHA1"));
            return token + "." + hex(mac.doFinal(token.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Operation get(String path) throws ApiException3 {
        File root = root();
        try {
            if ("me".equals(path)) {
                // The service's "me" answer also carries fields such as "first_name" and
                // "last_name". This answer has only "id" and "name", both set to the machine's
                // user name.
                String user = System.getProperty("user.name", "local");
                return new Operation(new JSONObject().put("id", user).put("name", user));
            }
            if ("me/skydrive".equals(path)) {
                return new Operation(describe(root, root));
            }
            if (path.endsWith("/files")) {
                File folder = resolve(root, path.substring(0, path.length() - "/files".length()));
                File[] files = folder.listFiles();
                if (files == null) {
                    throw new ApiException3("Not a folder: " + path);
                }
                Arrays.sort(files);
                JSONArray data = new JSONArray();
                for (File file : files) {
                    data.put(describe(root, file));
                }
                return new Operation(new JSONObject().put("data", data));
            }
            return new Operation(describe(root, resolve(root, path)));
        } catch (JSONException e) {
            throw new ApiException3(e.getMessage());
        }
    }

    /** Renames the item to the "name" that body gives. */
    public Operation put(String id, JSONObject body) throws ApiException3 {
        File root = root();
        File file = resolve(root, id);
        // Only "name" is read from body. Any other field the service lets a PUT change, such as
        // "description", is ignored here and left out of the answer.
        String name = body.optString("name", file.getName());
        File target = new File(file.getParentFile(), name);
        if (name.contains("/") || (!target.equals(file) && (target.exists() || !file.renameTo(target)))) {
            throw new ApiException3("Cannot rename " + id);
        }
        try {
            return new Operation(describe(root, target));
        } catch (JSONException e) {
            throw new ApiException3(e.getMessage());
        }
    }

    public Operation upload(String folderId, String name, File source, WriteMode mode) throws ApiException3 {
        File root = root();
        File folder = resolve(root, folderId);
        if (!folder.isDirectory() || name.contains("/")) {
            throw new ApiException3("Not a folder: " + folderId);
        }
        File target = new File(folder, name);
        if (target.exists() && mode == WriteMode.DoNotOverwrite) {
            throw new ApiException3("File exists: " + name);
        }
        int dot = name.lastIndexOf('.');
        for (int n = 1; target.exists() && mode == WriteMode.Rename; n++) {
            target = new File(folder, dot > 0 ? name.substring(0, dot) + " (" + n + ")" + name.substring(dot)
                    : name + " (" + n + ")");
        }
        try {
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
            return new Operation(describe(root, target));
        } catch (IOException e) {
            throw new ApiException3(e.getMessage());
        } catch (JSONException e) {
            throw new ApiException3(e.getMessage());
        }
    }

    /** path is "<file id>/content". */
    public DownloadOperation download(String path) throws ApiException3 {
        File root = root();
        String id = path.endsWith("/content") ? path.substring(0, path.length() - "/content".length()) : path;
        File file = resolve(root, id);
        if (!file.isFile()) {
            throw new ApiException3("Not a file: " + id);
        }
        try {
            return new DownloadOperation(new FileInputStream(file));
        } catch (IOException e) {
            throw new ApiException3(e.getMessage());
        }
    }

    private File root() throws ApiException3 {
        LiveSession session = authClient.getSession();
        String token = session == null ? null : session.getAccessToken();
        int dot = token == null ? -1 : token.indexOf('.');
        // Only the signature is checked, so a session stays valid here after its expires-in time
        // has run out. The service refuses an access token once it has expired.
        if (dot < 0 || !sign(authClient.getClientId(), token.substring(0, dot)).equals(token)) {
            throw new ApiException3("The session is not valid.");
        }
        File root = accountFolder();
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new ApiException3("Cannot make the account folder " + root);
        }
        return root;
    }

    private static File resolve(File root, String id) throws ApiException3 {
        String hex;
        if (id.startsWith(FOLDER)) {
            hex = id.substring(FOLDER.length());
        } else if (id.startsWith(FILE)) {
            hex = id.substring(FILE.length());
        } else {
            throw new ApiException3("Not found: " + id);
        }
        if (hex.length() % 2 != 0) {
            throw new ApiException3("Not found: " + id);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new ApiException3("Not found: " + id);
            }
            bytes[i] = (byte) (high * 16 + low);
        }
        try {
            File file = new File(root, new String(bytes, "UTF-8"));
            String rootPath = root.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (!file.exists() || (!filePath.equals(rootPath) && !filePath.startsWith(rootPath + File.separator))) {
                throw new ApiException3("Not found: " + id);
            }
            return file;
        } catch (IOException e) {
            throw new ApiException3(e.getMessage());
        }
    }

    private static String idOf(File root, File file) throws IOException {
        String relative = file.getCanonicalPath().substring(root.getCanonicalPath().length());
        if (relative.startsWith(File.separator)) {
            relative = relative.substring(1);
        }
        return (file.isDirectory() ? FOLDER : FILE) + hex(relative.getBytes("UTF-8"));
    }

    private static JSONObject describe(File root, File file) throws JSONException, ApiException3 {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String time = format.format(new Date(file.lastModified()));
            boolean isRoot = file.getCanonicalPath().equals(root.getCanonicalPath());
            JSONObject json = new JSONObject();
            json.put("id", idOf(root, file));
            json.put("name", isRoot ? "SkyDrive" : file.getName());
            json.put("parent_id", isRoot ? "" : idOf(root, file.getParentFile()));
            json.put("type", file.isDirectory() ? "folder" : "file");
            json.put("size", file.isDirectory() ? 0 : file.length());
            // "created_time" repeats the last-modified time, because java.io.File offers no
            // creation time. The service reports when the item was actually created.
            json.put("created_time", time);
            json.put("updated_time", time);
            if (file.isDirectory()) {
                String[] children = file.list();
                json.put("count", children == null ? 0 : children.length);
                json.put("upload_location", idOf(root, file) + "/files");
            } else {
                json.put("source", idOf(root, file) + "/content");
            }
            return json;
        } catch (IOException e) {
            throw new ApiException3(e.getMessage());
        }
    }

    private static String hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }
}
