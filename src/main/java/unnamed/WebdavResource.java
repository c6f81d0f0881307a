/*
 * Mirrors one WebDAV resource as plain fields that readProperties fills from a parsed PROPFIND
 * multistatus response. The public constructor, initialize and setPath fetch that response with
 * Depth 0. getChildren uses Depth 1 and builds each child from its own response element. Every
 * request goes through execute, which makes a new HttpClient with the user and password from url,
 * and through check, which throws on an unexpected status. Operations on another path work on a
 * copy of url, so the resource's own url changes only in setPath, after its PROPFIND succeeds.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.FileRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One file or folder on a WebDAV server, reached over HTTP(S) with the user and password that its
 * URL carries. Building it (or setPath) reads the resource's properties with PROPFIND; a status
 * other than 207 throws HttpStatusException with that status (401: the login was refused).
 */
public class WebdavResource {
    private static final String DAV = "DAV:";

    private HttpURL url;
    private String name = "";
    private boolean collection;
    private long contentLength;
    private String contentType = "";
    private long lastModified;
    private long created;
    private String lockToken;
    private boolean exists = true;

    /** A resource the server answers 404 for is built all the same, and does not exist. */
    public WebdavResource(HttpURL url) throws IOException {
        this.url = url;
        try {
            // Depth 0 asks for the properties of this resource alone, so the first response
            // element is this resource.
            readProperties(firstResponse(propfind(url, 0)));
        } catch (HttpStatusException e) {
            if (e.getStatusCode() != 404) {
                throw e;
            }
            // readProperties never ran, so every field keeps its initial value, for example name
            // stays "" and collection false.
            exists = false;
        }
    }

    /**
     * Used by getChildren to build a child from its response element in the Depth 1 listing, with
     * no request of its own.
     */
    private WebdavResource(HttpURL url, Element response) throws IOException {
        this.url = url;
        readProperties(response);
    }

    /** Reads the properties again from the server; a failure is thrown unchecked. */
    public final void initialize() {
        try {
            readProperties(firstResponse(propfind(url, 0)));
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Moves to another path on the same server and reads its properties. */
    public final void setPath(String path) throws IOException {
        HttpURL moved = copyOf(url);
        moved.setEscapedPath(escapePath(path));
        Element response = firstResponse(propfind(moved, 0));
        // url is replaced only after the PROPFIND at the new path succeeds, so a failure leaves
        // the resource at its old path and properties.
        url = moved;
        readProperties(response);
    }

    public final boolean exists() {
        return exists;
    }

    public final HttpURL getUrl() {
        return url;
    }

    public final String getName() {
        return name;
    }

    public final String getPath() {
        try {
            return url.getPath();
        } catch (URIException e) {
            // When the path can't be decoded, this falls back to the whole escaped URI reference
            // rather than a path.
            return url.getEscapedURIReference();
        }
    }

    public final boolean isCollection() {
        return collection;
    }

    /** "collection" for a folder, "" for a file. */
    public final String getResourceType() {
        return collection ? "collection" : "";
    }

    public final String getContentType() {
        return contentType;
    }

    public final long getContentLength() {
        return contentLength;
    }

    public final long getSize() {
        return contentLength;
    }

    public final long getLastModifiedMillis() {
        return lastModified;
    }

    public final long getCreationMillis() {
        return created;
    }

    /** The folder's children (not the folder itself), each with its properties read. */
    public final WebdavResource[] getChildren() throws IOException {
        NodeList responses = propfind(url, 1).getElementsByTagNameNS(DAV, "response");
        List<WebdavResource> children = new ArrayList<WebdavResource>();
        // Trailing slashes are dropped on both sides, so "/dav/" and "/dav" match and the folder's
        // own entry in the listing is skipped.
        String own = trimSlash(url.getEscapedPath());
        for (int i = 0; i < responses.getLength(); i++) {
            Element response = (Element) responses.item(i);
            HttpURL childUrl = copyOf(url);
            String href = text(response, "href");
            int hostEnd = href.indexOf("://") >= 0 ? href.indexOf('/', href.indexOf("://") + 3) : 0;
            childUrl.setEscapedPath(hostEnd >= 0 ? href.substring(hostEnd) : "/");
            if (!trimSlash(childUrl.getEscapedPath()).equals(own)) {
                children.add(new WebdavResource(childUrl, response));
            }
        }
        return children.toArray(new WebdavResource[children.size()]);
    }

    /** A fresh stream of the file's content; the caller closes it. */
    public final InputStream getInputStream() throws IOException {
        GetMethod get = new GetMethod(url.getEscapedURI());
        try {
            check(execute(get), 200);
            // The whole body is buffered in memory before the connection is released in finally,
            // so the returned stream doesn't depend on the connection but costs memory equal to
            // the file size.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = get.getResponseBodyAsStream();
            byte[] buffer = new byte[8192];
            int read;
            // A response without a body gives an empty stream.
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new ByteArrayInputStream(out.toByteArray());
        } finally {
            get.releaseConnection();
        }
    }

    public final InputStream openInputStream() throws IOException {
        return getInputStream();
    }

    /** Writes file to path (on the same server), replacing what is there. */
    public final void upload(String path, File file) throws IOException {
        HttpURL target = copyOf(url);
        target.setEscapedPath(escapePath(path));
        PutMethod put = new PutMethod(target.getEscapedURI());
        put.setRequestEntity(new FileRequestEntity(file, "application/octet-stream"));
        try {
            // Any of 200, 201 or 204 is accepted, covering both a replaced and a newly created
            // file.
            check(execute(put), 200, 201, 204);
        } finally {
            put.releaseConnection();
        }
    }

    /** Makes the folder at path (on the same server). */
    public final void createDirectory(String path) throws IOException {
        HttpURL target = copyOf(url);
        target.setEscapedPath(escapePath(path));
        DavMethod mkcol = new DavMethod("MKCOL", target.getEscapedURI());
        try {
            // Only 201 Created counts as success, so a folder that already exists makes this
            // throw.
            check(execute(mkcol), 201);
        } finally {
            mkcol.releaseConnection();
        }
    }

    /** Renames or moves the resource to path (on the same server), replacing what is there. */
    public final void moveTo(String path) throws IOException {
        HttpURL target = copyOf(url);
        target.setEscapedPath(escapePath(path));
        // MOVE is sent to the current URL, and the Destination header names the target. Overwrite
        // "T" lets it replace an existing resource.
        DavMethod move = new DavMethod("MOVE", url.getEscapedURI());
        move.setRequestHeader("Destination", target.getEscapedURI());
        move.setRequestHeader("Overwrite", "T");
        try {
            check(execute(move), 201, 204);
        } finally {
            move.releaseConnection();
        }
        // Points this object at the new location and reads its properties again. If that PROPFIND
        // fails, the server has already moved the resource but url still names the old path.
        setPath(path);
    }

    /** Whether the server holds a lock on the resource (read with its properties). */
    public final boolean isLocked() {
        return lockToken != null;
    }

    /** Releases the lock the server holds on the resource. */
    public final void unlock() throws IOException {
        if (lockToken == null) {
            return;
        }
        DavMethod unlock = new DavMethod("UNLOCK", url.getEscapedURI());
        // The header value needs the token in angle brackets. lockToken is cleared only when the
        // status check passes.
        unlock.setRequestHeader("Lock-Token", "<" + lockToken + ">");
        try {
            check(execute(unlock), 200, 204);
            lockToken = null;
        } finally {
            unlock.releaseConnection();
        }
    }

    private Document propfind(HttpURL target, int depth) throws IOException {
        DavMethod propfind = new DavMethod("PROPFIND", target.getEscapedURI());
        propfind.setRequestHeader("Depth", String.valueOf(depth));
        // An allprop request returns every live property, which readProperties then picks from by
        // name.
        propfind.setRequestEntity(new StringRequestEntity("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<D:propfind xmlns:D=\"DAV:\"><D:allprop/></D:propfind>", "text/xml", "UTF-8"));
        try {
            check(execute(propfind), 207);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // The body is read here, before finally releases the connection.
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(propfind.getResponseBody()));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // IOExceptions pass through unchanged, while parser and configuration errors are
            // wrapped so that callers only see IOException.
            throw new IOException("unreadable PROPFIND answer: " + e.getMessage(), e);
        } finally {
            propfind.releaseConnection();
        }
    }

    private static Element firstResponse(Document multistatus) throws IOException {
        NodeList responses = multistatus.getElementsByTagNameNS(DAV, "response");
        if (responses.getLength() == 0) {
            throw new IOException("PROPFIND answer without a response");
        }
        return (Element) responses.item(0);
    }

    private void readProperties(Element response) {
        // A resource counts as a folder when any DAV:collection element appears in its response.
        collection = response.getElementsByTagNameNS(DAV, "collection").getLength() > 0;
        contentType = text(response, "getcontenttype");
        String length = text(response, "getcontentlength");
        // A missing length gives 0. Text that isn't a number throws NumberFormatException out of
        // readProperties.
        contentLength = length.length() > 0 ? Long.parseLong(length) : 0;
        // getlastmodified is expected in RFC 1123 form, and creationdate only in ISO form ending
        // in 'Z'. Any other form reads as 0 through parseDate.
        lastModified = parseDate(text(response, "getlastmodified"), "EEE, dd MMM yyyy HH:mm:ss zzz");
        created = parseDate(text(response, "creationdate"), "yyyy-MM-dd'T'HH:mm:ss'Z'");
        NodeList tokens = response.getElementsByTagNameNS(DAV, "locktoken");
        // The token is the text of the first DAV:href inside the first DAV:locktoken.
        lockToken = tokens.getLength() > 0 ? text((Element) tokens.item(0), "href") : null;
        String path = trimSlash(url.getEscapedPath() == null ? "" : url.getEscapedPath());
        // The name is the last segment of the escaped path after trimming a trailing slash, for
        // example "/dav/My%20Docs/" gives "My%20Docs", which decodes to "My Docs".
        String last = path.substring(path.lastIndexOf('/') + 1);
        try {
            // URLDecoder turns '+' into a space, so a literal plus is first escaped to %2B to
            // survive decoding.
            name = java.net.URLDecoder.decode(last.replace("+", "%2B"), "UTF-8");
        } catch (IOException e) {
            name = last;
        }
        if (name.length() == 0) {
            // The server root has an empty last segment and is named "/".
            name = "/";
        }
    }

    private int execute(HttpMethod method) throws IOException {
        HttpClient client = new HttpClient();
        if (url.getUser() != null) {
            client.getState().setCredentials(AuthScope.ANY,
                    new UsernamePasswordCredentials(url.getUser(), url.getPassword()));
            // Preemptive authentication sends the credentials with the first request instead of
            // waiting for a 401 challenge.
            client.getParams().setAuthenticationPreemptive(true);
        }
        return client.executeMethod(method);
    }

    private static void check(int status, int... expected) throws HttpStatusException {
        for (int e : expected) {
            if (status == e) {
                return;
            }
        }
        // The status is thrown with the exception, so callers such as the public constructor can
        // tell 404 from other failures.
        throw new HttpStatusException(status, "unexpected WebDAV status");
    }

    private static HttpURL copyOf(HttpURL url) throws URIException {
        // The copy keeps the HTTPS subclass, so a secure resource's targets stay secure.
        return url instanceof HttpsURL ? new HttpsURL(url.getEscapedURI().toCharArray())
                : new HttpURL(url.getEscapedURI().toCharArray());
    }

    private static String escapePath(String path) throws URIException {
        // A missing leading slash is added before escaping, for example "docs/a b.txt" gives
        // "/docs/a%20b.txt".
        return org.apache.commons.httpclient.util.URIUtil.encodePath(path.startsWith("/") ? path : "/" + path);
    }

    private static String trimSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static String text(Element parent, String davName) {
        NodeList nodes = parent.getElementsByTagNameNS(DAV, davName);
        if (nodes.getLength() == 0) {
            return "";
        }
        Node node = nodes.item(0);
        // Only the first matching DAV element anywhere under parent is read, trimmed. An absent or
        // empty element gives "".
        return node.getTextContent() == null ? "" : node.getTextContent().trim();
    }

    private static long parseDate(String value, String pattern) {
        if (value.length() == 0) {
            return 0;
        }
        // Locale.US lets English day and month names parse whatever the device locale is, and GMT
        // matches the zone both patterns describe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A WebDAV request (PROPFIND, MKCOL, MOVE, UNLOCK) that commons-httpclient has no class for. */
    private static final class DavMethod extends EntityEnclosingMethod {
        private final String method;

        DavMethod(String method, String uri) {
            super(uri);
            this.method = method;
        }

        @Override
        public String getName() {
            // commons-httpclient sends the value returned here as the request method, which is how
            // one class serves every WebDAV verb.
            return method;
        }
    }
}
