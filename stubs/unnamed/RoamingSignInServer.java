// Stand-in for the roaming sign-in server, which cannot be had and is not rebuilt: a plain login
// page on this machine (localhost, a free port). The setting "roaming.server" points the program's
// roaming servers at it, so the login page the program loads is this one. Its form asks for a user
// name; sent, it answers with the page that hands the program's "qing" bridge the signed-in session
// of that user, as the program's login page does. It also serves the calls the program's roaming
// client makes on a signed-in user's cloud documents (metadata, download link, content), from the
// user's folder under the setting "clouddocs.root", as CloudDocsSession keeps it, and keeps each
// user's roaming records (the documents reported opened), which the client's sync lists, stars,
// unstars and deletes, and the user's roaming switch, which the sync setting sets and the next
// sign-in reports.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoamingSignInServer {
    private final HttpServer server;
    /**
     * Each user's roaming records, oldest first. A record's "mtime" is its operation version: the
     * time of the operation in milliseconds, one past the one before at least.
     */
    private final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();
    private long opVersion;
    /** Each user's roaming switch (1 on, 0 off), as the user's sync setting last set it; on until then. */
    private final Map<String, Integer> roamingSwitches = new HashMap<String, Integer>();

    public RoamingSignInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/mobileLogin", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String user = null;
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("user=")) {
                        user = java.net.URLDecoder.decode(pair.substring(5), "UTF-8");
                    }
                }
                // Any non-empty user name signs in, with no password or other credential asked
                // for, whereas the real roaming sign-in server checks the account before it hands
                // out a session.
                String page = user == null || user.length() == 0 ? loginForm(query) : signedIn(user);
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
            }
        });
        server.createContext("/api/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring("/api/files/".length());
                String call = path.substring(path.lastIndexOf('/') + 1);
                String fileId = path.substring(0, Math.max(0, path.lastIndexOf('/')));
                String user = signedUser(exchange);
                File file = user == null ? null : new File(new File(CloudDocsSession.accountFolder(), user), fileId);
                JSONObject answer = new JSONObject();
                try {
                    if (file == null || !file.isFile()) {
                        answer.put("result", user == null ? "userNotLogin" : "fileNotExists");
                    } else if ("metadata".equals(call)) {
                        String parent = fileId.contains("/") ? fileId.substring(0, fileId.lastIndexOf('/')) : "";
                        answer.put("result", "ok").put("fileinfo", new JSONObject().put("fsha", digest(file, "SHA-1"))
                                .put("ctime", file.lastModified() / 1000).put("parent", parent).put("fsize", file.length())
                                .put("fver", file.lastModified()).put("userid", user).put("ftype", "file")
                                .put("fname", file.getName()).put("mtime", file.lastModified() / 1000)
                                .put("groupid", CloudDocsSession.PERSONAL_ROOT).put("fileid", fileId));
                    } else if ("download".equals(call)) {
                        answer.put("result", "ok").put("fileinfo", new JSONObject()
                                .put("url", getUrl() + "/content/" + user + "/" + fileId).put("md5", digest(file, "MD5")));
                    } else {
                        answer.put("result", "notSupported");
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                send(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
            }
        });
        server.createContext("/api/roaminginfos", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String user = signedUser(exchange);
                String path = exchange.getRequestURI().getPath();
                JSONObject answer = new JSONObject();
                try {
                    if (user == null) {
                        answer.put("result", "userNotLogin");
                    } else if ("POST".equals(exchange.getRequestMethod()) && "/api/roaminginfos".equals(path)) {
                        answer.put("result", "ok").put("roaminginfo", addRecord(user,
                                new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8"))));
                    } else if (path.endsWith("/max_opversion")) {
                        synchronized (records) {
                            answer.put("result", "ok").put("opversion", opVersion);
                        }
                    } else if (path.endsWith("/collection")) {
                        answer.put("result", "ok").put("roaminginfos", listRecords(user, exchange.getRequestURI().getRawQuery()));
                    } else if (path.startsWith("/api/roaminginfos/") && "DELETE".equals(exchange.getRequestMethod())) {
                        answer.put("result", changeRecord(user, path.substring(18), null) != null ? "ok" : "notExist");
                    } else if (path.startsWith("/api/roaminginfos/") && "PUT".equals(exchange.getRequestMethod())) {
                        JSONObject record = changeRecord(user, path.substring(18),
                                new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8")));
                        answer.put("result", record != null ? "ok" : "notExist").putOpt("roaminginfo", record);
                    } else {
                        answer.put("result", "notSupported");
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                send(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
            }
        });
        server.createContext("/api/users/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String user = signedUser(exchange);
                JSONObject answer = new JSONObject();
                try {
                    if (user == null) {
                        answer.put("result", "userNotLogin");
                    } else if (exchange.getRequestURI().getPath().equals("/api/users/" + user + "/roamingswitch")) {
                        int on = new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8")).getInt("switch");
                        synchronized (roamingSwitches) {
                            roamingSwitches.put(user, on);
                        }
                        answer.put("result", "ok");
                    } else {
                        answer.put("result", "notSupported");
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                send(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
            }
        });
        server.createContext("/content/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(CloudDocsSession.accountFolder(),
                        exchange.getRequestURI().getPath().substring("/content/".length()));
                if (file.isFile() && !exchange.getRequestURI().getPath().contains("..")) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
        server.start();
    }

    /** Keeps the reported open of a document as the user's newest record, in place of its older one. */
    private JSONObject addRecord(String user, JSONObject report) throws JSONException {
        synchronized (records) {
            List<JSONObject> own = records.get(user);
            if (own == null) {
                own = new ArrayList<JSONObject>();
                records.put(user, own);
            }
            String fileId = report.optString("fileid");
            for (int i = own.size() - 1; i >= 0; i--) {
                if (own.get(i).getString("fileid").equals(fileId)) {
                    own.remove(i);
                }
            }
            long now = System.currentTimeMillis() / 1000;
            String device = report.optString("current_device_id");
            JSONObject record = new JSONObject().put("roamingid", UUID.randomUUID().toString()).put("fileid", fileId)
                    .put("app_type", report.optString("app_type")).put("operation", report.optString("operation"))
                    .put("name", report.optString("name")).put("original_device_id", device)
                    .put("original_device_name", report.optString("current_device_name"))
                    .put("original_device_type", report.optString("current_device_type"))
                    .put("current_device_id", device).put("current_device_type", report.optString("current_device_type"))
                    .put("current_device_name", report.optString("current_device_name")).put("ctime", now)
                    .put("collection_time", 0).put("file_ctime", now).put("status", report.optString("status"))
                    .put("path", report.optString("path")).put("size", report.optLong("size")).put("userid", user)
                    .put("is_tmp", 0).put("file_src", "").put("mtime", opVersion = Math.max(opVersion + 1, System.currentTimeMillis()));
            own.add(record);
            return record;
        }
    }

    /**
     * Removes the user's record of that roaming id (no update given), or sets or clears its
     * collection as the update's "collection" (1 or 0) says, as the newest operation. Null when the
     * user holds no such record.
     */
    private JSONObject changeRecord(String user, String roamingId, JSONObject update) throws JSONException {
        synchronized (records) {
            List<JSONObject> own = records.containsKey(user) ? records.get(user) : new ArrayList<JSONObject>();
            for (JSONObject record : own) {
                if (record.getString("roamingid").equals(roamingId)) {
                    own.remove(record);
                    if (update != null) {
                        if (update.has("collection")) {
                            record.put("collection_time", update.getInt("collection") == 1 ? System.currentTimeMillis() / 1000 : 0);
                        }
                        own.add(record.put("mtime", opVersion = Math.max(opVersion + 1, System.currentTimeMillis())));
                    }
                    return record;
                }
            }
            return null;
        }
    }

    /** The user's records older than the version "offset" (all, without it), newest first, at most "count". */
    private JSONArray listRecords(String user, String query) {
        long before = Long.MAX_VALUE;
        long count = Long.MAX_VALUE;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[1].matches("-?\\d+")) {
                if ("offset".equals(parts[0])) {
                    before = Long.parseLong(parts[1]);
                } else if ("count".equals(parts[0])) {
                    count = Long.parseLong(parts[1]);
                }
            }
        }
        JSONArray listed = new JSONArray();
        synchronized (records) {
            List<JSONObject> own = records.containsKey(user) ? records.get(user) : new ArrayList<JSONObject>();
            for (int i = own.size() - 1; i >= 0 && listed.length() < count; i--) {
                if (own.get(i).optLong("mtime") < before) {
                    listed.put(own.get(i));
                }
            }
        }
        return listed;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    /** The user a signed request comes from: its authorization names the user's access id. */
    private static String signedUser(HttpExchange exchange) {
        // Only the second of three colon-separated parts is read, and it is taken as the user. The
        // rest of the authorization, including any signature, is never checked here, so a request
        // acts as whichever user it names, unlike the real server.
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String[] parts = authorization == null ? new String[0] : authorization.split(":");
        return parts.length == 3 && parts[1].length() > 0 && !parts[1].contains("..") ? parts[1] : null;
    }

    private static String digest(File file, String algorithm) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The address the setting "roaming.server" takes. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String loginForm(String query) {
        StringBuilder hidden = new StringBuilder();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                hidden.append("<input type=\"hidden\" name=\"").append(pair.substring(0, equals).replace("\"", ""))
                        .append("\" value=\"").append(pair.substring(equals + 1).replace("\"", "")).append("\">");
            }
        }
        return "<html><body><form action=\"/mobileLogin\" method=\"get\">" + hidden
                + "<input name=\"user\"><input type=\"submit\" value=\"Sign in\"></form></body></html>";
    }

    /** A fresh session of the user, as the program's login bridge takes it. */
    private String signedIn(String user) {
        int roamingSwitch;
        synchronized (roamingSwitches) {
            roamingSwitch = roamingSwitches.containsKey(user) ? roamingSwitches.get(user) : 1;
        }
        try {
            // signed in on the program's own login page: an account of the program's own login type
            JSONObject info = new JSONObject().put("thirdid", "").put("login_first", 0).put("utype", CloudConfig.loginTypeWps)
                    .put("activity", 0).put("userid", user).put("regtime", System.currentTimeMillis() / 1000)
                    .put("last_charge_time", 0).put("group_status", "").put("pic", "").put("nickname", user)
                    .put("last_login_time", System.currentTimeMillis() / 1000).put("roamingswitch", roamingSwitch);
            // The secret key is a fresh random value that no handler here reads back, since every
            // request is matched to a user by the name in its authorization alone.
            String session = new JSONObject().put("user", info).put("secret_key", UUID.randomUUID().toString())
                    .put("store_type", 2).toString();
            return "<html><body><script>qing.loginCallback(" + JSONObject.quote(session) + ");</script></body></html>";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
