/*
 * Posts a string body with optional headers through HttpURLConnection and returns the response
 * stream. An instance only keeps the base URL and the default v and User-Agent headers that
 * CloudFileClient sends with its requests.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

public final class HttpHelper
{
   public final String baseUrl;
   HashMap<String, String> headers = new HashMap<String, String>();

   public HttpHelper(final String serverUrl, final int protocolVer, final String agent) {
           this.baseUrl = serverUrl;
           this.headers.put("v", String.valueOf(protocolVer));
           this.headers.put("User-Agent", agent);
   }

   /**
    * Both timeouts are 15 seconds, and the body is encoded with the platform default charset, so
    * requestBody must be non-null. Any IOException, including the one getInputStream raises for an
    * HTTP error status, disconnects and becomes FSE_OFFLINE. On success the connection stays open
    * until the caller closes the returned stream.
    */
   public static InputStream post(final String url, final String requestBody, final HashMap<String, String> requestHeaders) throws CloudException {
           HttpURLConnection connection = null;
           try {
                   connection = (HttpURLConnection)new URL(url).openConnection();
                   connection.setDoOutput(true);
                   connection.setRequestMethod("POST");
                   // A null header map is allowed; download passes one.
                   if (requestHeaders != null) {
                           Set<String> keys = requestHeaders.keySet();
                           for (String key : keys) {
                                   connection.setRequestProperty(key, requestHeaders.get(key));
                           }
                   }
                   connection.setConnectTimeout(15 * 1000);
                   connection.setReadTimeout(15 * 1000);
                   OutputStream output = connection.getOutputStream();
                   try {
                           output.write(requestBody.getBytes());
                           output.flush();
                   } finally {
                           output.close();
                   }
                   return connection.getInputStream();
           } catch (IOException e) {
                   if (connection != null) {
                           connection.disconnect();
                   }
                   throw new CloudException(CloudErrorCode.FSE_OFFLINE);
           }
   }
}
