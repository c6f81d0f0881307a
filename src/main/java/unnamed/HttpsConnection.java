package unnamed;

import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.URIException;

/** The https address of a WebDAV server together with the user and password to sign in with. */
public class HttpsConnection extends HttpsURL {

    public HttpsConnection(String url) throws URIException {
        super(url);
    }

    public final void setCredentials(String user, String password) throws URIException {
        setUserinfo(user, password);
    }

    /** The address without user, path and query: "https://host:8443". */
    public final String getBaseUrl() throws URIException {
        return getScheme() + "://" + getHost() + (getPort() == -1 || getPort() == DEFAULT_PORT ? "" : ":" + getPort());
    }
}
