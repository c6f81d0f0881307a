/*
 * Wraps WebDAV access for the storage layer and turns its failures into CloudErrors types.
 * listRemote asks a directory entry for its children. connectWebdav and openWebdavClient pick a
 * plain or HTTPS connection from the URL's scheme, set the credentials on it, and wrap it in an
 * entry or a resource object. Status failures are mapped by their code and other I/O failures by
 * their message.
 */
package unnamed;

import cn.norvavio.moffice.documentmanager.storage.common.CloudErrors;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavEntry;

import java.io.IOException;

/**
 * 类描述：Webdav协议访问器
 */
public final class WebdavConnector {
    /**
     * 获取远程文件目录下的文件列表
     */
    public static WebdavEntry[] listRemote(WebdavEntry directory)
            throws CloudErrors.CloudException
    {
        // Only IOException is converted here; any other exception from listChildren propagates
        // unchanged.
        try
        {
            return directory.listChildren();
        } catch (IOException e) {
            // I/O failures surface as RequestException carrying the original message.
            throw new CloudErrors.RequestException(e.getMessage());
        }
    }

    /**
     * 连接Webdav
     */
    public static WebdavEntry connectWebdav(String url, String user, String password)
            throws CloudErrors.CloudException
    {
        try
        {
            WebdavEntry file = null;
            if (!url.substring(0, 5).toUpperCase().equals("HTTPS"))
            {
                HttpConnection connection = new HttpConnection(url);
                connection.setCredentials(user, password);

                file = new WebdavEntry(connection);
            } else {
                HttpsConnection connection = new HttpsConnection(url);
                connection.setCredentials(user, password);

                file = new WebdavEntry(connection);
            }
            return file;
        } catch (HttpStatusException e) {
            // Status 401 maps to AuthException with the given credentials. Any other status
            // becomes a RequestException whose message is the code, e.g. "403".
            throw (e.getStatusCode() == 401 ? new CloudErrors.AuthException(user, password) : new CloudErrors.RequestException(String.valueOf(e.getStatusCode())));
        } catch (IOException e) {
            throw new CloudErrors.RequestException(e.getMessage());
        }
    }
    
    /**
     * Same transport choice and error mapping as connectWebdav, but returns a WebdavResource.
     */
    public static WebdavResource openWebdavClient(String url, String user, String pass) throws CloudErrors.RequestException, CloudErrors.AuthException
    {
        try
        {
            WebdavResource client = null;
            // The scheme test matches connectWebdav, so both methods reach a given URL over the
            // same transport.
            if (!url.substring(0, 5).toUpperCase().equals("HTTPS"))
            {
                HttpConnection connection = new HttpConnection(url);
                connection.setCredentials(user, pass);

                client = new WebdavResource(connection);
            } else {
                HttpsConnection connection = new HttpsConnection(url);
                connection.setCredentials(user, pass);

                client = new WebdavResource(connection);
            }
            return client;
        } catch (HttpStatusException e) {
            if (e.getStatusCode() == 401) {
                throw new CloudErrors.AuthException(user, pass);
            }
            // Any status other than 401 reaches this line, so a 404 comes back as a
            // RequestException with message "404".
            throw new CloudErrors.RequestException(String.valueOf(e.getStatusCode()));
        } catch (IOException e) {
            throw new CloudErrors.RequestException(e.getMessage());
        }
    }
}
