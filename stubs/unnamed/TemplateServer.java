// Stand-in for the online template server and its file server, which cannot be had: a small server on
// this machine (localhost, a free port) that serves the templates held in one folder. The setting
// "template.server" points the program's template client (TemplateApi) at it. It answers the calls
// TemplateApi makes: the address lookup (a JSON "url"), the list of one application's templates
// (documents, presentations or spreadsheets, by the file's type) ordered by downloads, the download
// link of one template, the template file itself, and its thumbnail (a PNG beside the file, named
// after it with ".png" added).
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TemplateServer {
    /** The file types of each application the list asks for, by its "maintype" (1 wpp, 2 wps, 3 et). */
    private static final String[][] TYPES = {{}, {"ppt", "pptx"}, {"doc", "docx", "txt"}, {"xls", "xlsx"}};
    private static final String[] APPS = {"", "wpp", "wps", "et"};

    private final HttpServer server;
    private final File folder;
    /** Downloads of each template so far, by id; the list is ordered by them. */
    private final Map<String, Integer> downloads = new HashMap<String, Integer>();

    public TemplateServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/template", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                try {
                    if ("/template".equals(path)) {
                        sendJson(exchange, new JSONObject().put("url", getUrl() + "/api"));
                    } else if ("/template/cdn".equals(path)) {
                        sendJson(exchange, new JSONObject().put("url", getUrl() + "/"));
                    } else if ("/template/api".equals(path) && "getMoban".equals(query.get("act"))) {
                        sendJson(exchange, new JSONObject().put("result", "ok").put("value",
                                new JSONObject().put("data", list(query.get("app"), Integer.parseInt(query.get("num"))))));
                    } else if ("/template/api".equals(path) && "download".equals(query.get("act"))) {
                        File file = find(query.get("wdid"));
                        JSONObject answer = new JSONObject().put("result", file == null ? "notFound" : "ok");
                        if (file != null) {
                            synchronized (downloads) {
                                Integer count = downloads.get(query.get("wdid"));
                                downloads.put(query.get("wdid"), count == null ? 1 : count + 1);
                            }
                            answer.put("value", getUrl() + "/files/" + query.get("wdid"));
                        }
                        sendJson(exchange, answer);
                    } else if (path.startsWith("/template/files/") || path.startsWith("/template/thumbs/")) {
                        File file = find(path.substring(path.lastIndexOf('/') + 1));
                        if (file != null && path.startsWith("/template/thumbs/")) {
                            file = new File(folder, file.getName() + ".png");
                        }
                        if (file == null || !file.isFile()) {
                            send(exchange, 404, new byte[0]);
                        } else {
                            send(exchange, 200, Files.readAllBytes(file.toPath()));
                        }
                    } else {
                        send(exchange, 404, new byte[0]);
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
    }

    /** The templates of the application, most downloaded first, at most num of them. */
    private JSONArray list(String app, int num) throws JSONException {
        int mainType = Arrays.asList(APPS).indexOf(app);
        List<File> files = new ArrayList<File>();
        for (File file : listTemplates()) {
            if (mainType > 0 && Arrays.asList(TYPES[mainType]).contains(extension(file))) {
                files.add(file);
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return downloadsOf(b) - downloadsOf(a);
            }
        });
        JSONArray data = new JSONArray();
        for (File file : files.subList(0, Math.min(num, files.size()))) {
            data.put(new JSONObject().put("wdid", idOf(file)).put("sourceurl", getUrl() + "/files/" + idOf(file))
                    .put("downloadnum", downloadsOf(file)).put("favornum", 0).put("subject", file.getName())
                    .put("filesize", file.length()).put("publictime", file.lastModified() / 1000)
                    .put("thumb", "thumbs/" + idOf(file)).put("pic", "thumbs/" + idOf(file)).put("maintype", mainType));
        }
        return data;
    }

    private File[] listTemplates() {
        File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * A template's id: stable for its name and version (the time it was written), and not its name
     * (the client keeps a template's file and thumbnail in one folder, by id).
     */
    private static String idOf(File file) {
        return "t" + Integer.toHexString(file.getName().hashCode()) + Long.toHexString(file.lastModified());
    }

    private File find(String id) {
        for (File file : listTemplates()) {
            if (file.isFile() && idOf(file).equals(id)) {
                return file;
            }
        }
        return null;
    }

    private int downloadsOf(File file) {
        synchronized (downloads) {
            Integer count = downloads.get(idOf(file));
            return count == null ? 0 : count;
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void sendJson(HttpExchange exchange, JSONObject answer) throws IOException {
        send(exchange, 200, answer.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getRequestBody().close();
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The server's address, which the setting "template.server" takes. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/template";
    }

    public void stop() {
        server.stop(0);
    }
}
