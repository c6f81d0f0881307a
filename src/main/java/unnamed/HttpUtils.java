/*
 * Provides static helpers for HTTP: GET, POST, PUT and DELETE over HttpURLConnection, a form POST
 * through Apache HttpClient to obtain auth tokens, reading a response as text, and a pull parser
 * that turns an Atom feed into GDocEntry objects. For https URLs, get, post and delete call
 * initSslContext before opening the connection and then attach the shared hostnameVerifier; put
 * and putText skip both steps. The request methods except delete return the raw response stream,
 * which the caller reads and closes, for example through readText. FileType maps file extensions
 * to MIME types.
 */
package unnamed;

import android.util.Xml;

import cn.norvavio.moffice.documentmanager.storage.common.StorageExceptions;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.xmlpull.v1.XmlPullParser;

public final class HttpUtils {
    /**
     * Delegates each check to the platform default verifier, looked up on every call, so it
     * accepts exactly the hosts the default would accept.
     */
    static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public final boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Copies all of in into the request body in 8192-byte chunks; in is not closed here, so the
     * caller still owns it.
     */
    public static InputStream post(String url, InputStream in, Map<String, String> headers) throws IOException {
        HttpURLConnection hc;
        URL u = new URL(url);
        // The protocol is lowercased before comparing, so both "HTTPS" and "https" take the TLS
        // branch.
        if (u.getProtocol().toLowerCase().equals("https")) {
            // Runs before openConnection so the new default socket factory is already installed
            // when the connection object is created.
            initSslContext();
            hc = (HttpsURLConnection) u.openConnection();
            ((HttpsURLConnection) hc).setHostnameVerifier(hostnameVerifier);
        } else {
            hc = (HttpURLConnection) u.openConnection();
        }
        hc.setDoOutput(true);
        hc.setDoInput(true);
        hc.setUseCaches(false);
        hc.setRequestMethod("POST");
        if (headers != null) {
            for (String key : headers.keySet()) {
                hc.setRequestProperty(key, headers.get(key));
            }
        }
        // Connecting and reading each time out after 15 seconds.
        hc.setConnectTimeout(15000);
        hc.setReadTimeout(15000);
        byte[] buffer = new byte[8192];
        OutputStream out = hc.getOutputStream();
        while (true) {
            int n = in.read(buffer);
            // read returns -1 at end of stream, which ends the copy.
            if (n <= 0) {
                break;
            } else {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
        out.close();
        // getInputStream sends the request and throws IOException for status codes of 400 and
        // above, so a stream is returned only for non-error replies.
        return hc.getInputStream();
    }

    /**
     * Only an 8-second connect timeout is set; reads use the connection's default timeout.
     */
    public static InputStream get(String url, Map<String, String> headers) throws IOException {
        URLConnection hc;
        URL u = new URL(url);
        if (u.getProtocol().toLowerCase().equals("https")) {
            initSslContext();
            hc = (HttpsURLConnection) u.openConnection();
            ((HttpsURLConnection) hc).setHostnameVerifier(hostnameVerifier);
        } else {
            hc = u.openConnection();
        }
        hc.setConnectTimeout(8000);
        hc.setDoInput(true);
        hc.setUseCaches(false);
        if (headers != null) {
            for (String key : headers.keySet()) {
                hc.setRequestProperty(key, headers.get(key));
            }
        }
        return hc.getInputStream();
    }

    public static InputStream put(String url, InputStream in, Map<String, String> headers) throws IOException {
        // No https check here, so an https URL uses the connection's own default socket factory
        // and hostname verifier rather than the ones set up in get and post.
        HttpURLConnection hc = (HttpURLConnection) new URL(url).openConnection();
        hc.setDoOutput(true);
        hc.setDoInput(true);
        hc.setUseCaches(false);
        hc.setRequestMethod("PUT");
        if (headers != null) {
            for (String key : headers.keySet()) {
                hc.setRequestProperty(key, headers.get(key));
            }
        }
        hc.setConnectTimeout(15000);
        hc.setReadTimeout(15000);
        byte[] buffer = new byte[8192];
        OutputStream out = hc.getOutputStream();
        while (true) {
            int n = in.read(buffer);
            if (n <= 0) {
                break;
            } else {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
        out.close();
        return hc.getInputStream();
    }

    /**
     * Appends each line without its terminator, so "a\nb" becomes "ab"; bytes are decoded with the
     * platform default charset. An IOException partway through is logged and the text read so far
     * is returned, and the stream is closed in every case.
     */
    public static String readText(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Posts a URL-encoded form with the account type, credentials, service name and a fixed source
     * string; connect and socket timeouts are both 10 seconds.
     */
    public static InputStream requestAuthToken(String url, String email, String password, String service) throws ClientProtocolException, IOException, StorageExceptions.LoginException {
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("accountType", "HOSTED_OR_GOOGLE"));
        nameValuePairs.add(new BasicNameValuePair("Email", email));
        nameValuePairs.add(new BasicNameValuePair("Passwd", password));
        nameValuePairs.add(new BasicNameValuePair("service", service));
        nameValuePairs.add(new BasicNameValuePair("source", "Kingsoft-Kingsoft Office"));
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response = client.execute(httpPost);
        // Any status other than 200 shuts down the client's connections and throws
        // AuthenticationException; on 200 the client stays open so the returned entity stream can
        // still be read.
        if (response.getStatusLine().getStatusCode() != 200) {
            client.getConnectionManager().shutdown();
            throw new StorageExceptions.AuthenticationException();
        }
        return response.getEntity().getContent();
    }

    /**
     * Returns true only for status 200; any other code, such as 204, gives false without throwing.
     */
    public static boolean delete(String url, HashMap<String, String> headers) throws IOException {
        HttpURLConnection hc;
        URL u = new URL(url);
        if (u.getProtocol().toLowerCase().equals("https")) {
            initSslContext();
            hc = (HttpsURLConnection) u.openConnection();
            ((HttpsURLConnection) hc).setHostnameVerifier(hostnameVerifier);
        } else {
            hc = (HttpURLConnection) u.openConnection();
        }
        hc.setDoInput(true);
        hc.setRequestMethod("DELETE");
        if (headers != null) {
            for (String key : headers.keySet()) {
                hc.setRequestProperty(key, headers.get(key));
            }
        }
        int status;
        try {
            status = hc.getResponseCode();
        } finally {
            // disconnect runs in finally, so the connection is released even when getResponseCode
            // throws.
            hc.disconnect();
        }
        return status == 200;
    }

    public static InputStream putText(String url, String text, HashMap<String, String> headers) throws IOException {
        HttpURLConnection hc = (HttpURLConnection) new URL(url).openConnection();
        hc.setDoOutput(true);
        hc.setDoInput(true);
        hc.setUseCaches(false);
        hc.setRequestMethod("PUT");
        if (headers != null) {
            for (String key : headers.keySet()) {
                hc.setRequestProperty(key, headers.get(key));
            }
        }
        hc.setConnectTimeout(15000);
        hc.setReadTimeout(15000);
        OutputStreamWriter writer = null;
        try {
            // Text is encoded with the platform default charset, which the Content-Length computed
            // by callers such as rename has to match.
            writer = new OutputStreamWriter(hc.getOutputStream());
            writer.write(text);
        } catch (Throwable th) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                }
            }
            throw th;
        }
        try {
            writer.close();
        } catch (IOException e) {
        }
        return hc.getInputStream();
    }

    /**
     * Builds an entry at each ENTRY start tag and stores it at the matching end tag; ID, LINK,
     * CONTENT, TITLE and UPDATED tags fill it only while an entry is open. Parsing stops at the
     * FEED end tag or at the end of the document, and any failure, including from the parser, is
     * wrapped in RuntimeException.
     */
    public static GDocEntry[] parseFeedEntries(String xml) {
        List<GDocEntry> entryList = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        GDocEntry currentEntry = null;
        try {
            parser.setInput(new StringReader(xml));
            boolean exit = false;
            // The event codes are XmlPullParser constants: 1 is END_DOCUMENT, 2 is START_TAG and 3
            // is END_TAG.
            for (int evtype = parser.getEventType(); evtype != 1 && !exit; evtype = parser.next()) {
                switch (evtype) {
                    case 2:
                        String tag = parser.getName();
                        if (tag.equalsIgnoreCase("ENTRY")) {
                            currentEntry = new GDocEntry();
                        } else if (tag.equalsIgnoreCase("ID") && currentEntry != null) {
                            String id = parser.nextText();
                            // Keeps the text after the last slash: ".../full/document%3Aabc"
                            // passes "document%3Aabc"; with no slash lastIndexOf gives -1, so the
                            // whole text is kept.
                            currentEntry.parseDocId(id.substring(id.lastIndexOf("/") + 1));
                        } else if (tag.equalsIgnoreCase("LINK") && currentEntry != null) {
                            // Attributes are read by position. With exactly four attributes, the
                            // third attribute's text after the first %3A becomes the etag:
                            // "x%3Aabc" gives "abc", and with no %3A indexOf gives -1, so the text
                            // from index 2 onward is kept.
                            if (parser.getAttributeCount() == 4) {
                                String etag = parser.getAttributeValue(2);
                                currentEntry.setEtag(etag.substring(etag.indexOf("%3A") + 3, etag.length()));
                            } else if ("edit-media".equals(parser.getAttributeValue(0))) {
                                currentEntry.setParentId(parser.getAttributeValue(2));
                            }
                        } else if (tag.equalsIgnoreCase("CONTENT") && currentEntry != null) {
                            // The second attribute of CONTENT is stored as the download URL.
                            currentEntry.setDownloadUrl(parser.getAttributeValue(1));
                        } else if (tag.equalsIgnoreCase("TITLE") && currentEntry != null) {
                            currentEntry.setName(parser.nextText());
                        } else if (tag.equalsIgnoreCase("UPDATED") && currentEntry != null) {
                            currentEntry.parseUpdatedDate(parser.nextText());
                        }
                        break;
                    case 3:
                        String tag2 = parser.getName();
                        if (tag2.equalsIgnoreCase("ENTRY")) {
                            if (currentEntry != null) {
                                // An entry whose LINK tags never set an etag is given "root"
                                // before it is stored.
                                if (currentEntry.getEtag() == null) {
                                    currentEntry.setEtag("root");
                                }
                                entryList.add(currentEntry);
                                // Clearing the current entry makes tags between this end tag and
                                // the next ENTRY be skipped.
                                currentEntry = null;
                            }
                        } else if (tag2.equalsIgnoreCase("FEED")) {
                            exit = true;
                        }
                        break;
                }
            }
            // A feed with no complete ENTRY element yields an empty array, not null.
            return entryList.toArray(new GDocEntry[entryList.size()]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a fresh TLS context and installs its socket factory as the process-wide default for
     * HttpsURLConnection, which affects every later https connection; a failure is only logged,
     * and the previous default stays in place.
     */
    private static void initSslContext() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // null trust managers keep the platform's default certificate checks
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Several constants share one MIME type; for example, DOC, WPS, WPT and DOT all map to
     * application/msword.
     */
    public enum FileType {
        DOC("application/msword"),
        WPS("application/msword"),
        WPT("application/msword"),
        DOT("application/msword"),
        ET("application/vnd.ms-excel"),
        XLS("application/vnd.ms-excel"),
        ETT("application/vnd.ms-excel"),
        XLT("application/vnd.ms-excel"),
        PPS("application/vnd.ms-powerpoint"),
        PPT("application/vnd.ms-powerpoint"),
        DPS("application/vnd.ms-powerpoint"),
        POT("application/vnd.ms-powerpoint"),
        DPT("application/vnd.ms-powerpoint"),
        PDF("application/pdf"),
        DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        DOTX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        XLTX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        TXT("text/plain"),
        LOG("text/plain"),
        HTML("text/html"),
        HTM("text/html"),
        RTF("application/rtf");

        private String mimeType;

        FileType(String mimeType) {
            this.mimeType = mimeType;
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        /**
         * The constant is chosen by the upper-cased result of StringUtil.getFileExtension; when
         * that result is empty, the whole argument is upper-cased and looked up instead. valueOf
         * throws IllegalArgumentException for any name with no matching constant, such as "ZIP".
         */
        public static FileType fromExtension(String extension) {
            String ext = StringUtil.getFileExtension(extension).toUpperCase();
            if (ext.equals("")) {
                return valueOf(extension.toUpperCase());
            }
            return valueOf(ext);
        }
    }
}
