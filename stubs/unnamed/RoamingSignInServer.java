// Stand-in for the roaming sign-in server, which cannot be had and is not rebuilt: a plain login
// page on this machine (localhost, a free port). The setting "roaming.server" points the program's
// roaming servers at it, so the login page the program loads is this one. Its form asks for a user
// name; sent, it answers with the page that hands the program's "qing" bridge the signed-in session
// of that user, as the program's login page does.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoamingSignInServer {
    private final HttpServer server;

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
                String page = user == null || user.length() == 0 ? loginForm(query) : signedIn(user);
                byte[] body = page.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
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
    private static String signedIn(String user) {
        try {
            JSONObject info = new JSONObject().put("thirdid", "").put("login_first", 0).put("utype", "")
                    .put("activity", 0).put("userid", user).put("regtime", System.currentTimeMillis() / 1000)
                    .put("last_charge_time", 0).put("group_status", "").put("pic", "").put("nickname", user)
                    .put("last_login_time", System.currentTimeMillis() / 1000).put("roamingswitch", 1);
            String session = new JSONObject().put("user", info).put("secret_key", UUID.randomUUID().toString())
                    .put("store_type", 0).toString();
            return "<html><body><script>qing.loginCallback(" + JSONObject.quote(session) + ");</script></body></html>";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
