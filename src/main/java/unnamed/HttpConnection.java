package unnamed;

import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;

/** The http address of a WebDAV server together with the user and password to sign in with. */
public class HttpConnection extends HttpURL {

    public HttpConnection(String url) throws URIException {
        super(url);
    }

    public final void setCredentials(String user, String password) throws URIException {
        setUserinfo(user, password);
    }

    /** The address without user, path and query: "http://host:8080". */
    public final String getBaseUrl() throws URIException {
        return getScheme() + "://" + getHost() + (getPort() == -1 || getPort() == DEFAULT_PORT ? "" : ":" + getPort());
    }
}
