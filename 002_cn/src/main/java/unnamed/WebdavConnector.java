package unnamed;

import cn.norvavio.moffice.documentmanager.storage.common.CloudErrors;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavFile;

import java.io.IOException;

/**
 * 类描述：Webdav协议访问器
 */
public final class WebdavConnector {
    /**
     * 获取远程文件目录下的文件列表
     */
    public static WebdavFile[] listRemote(WebdavFile directory)
            throws CloudErrors.CloudException
    {
        try
        {
            return directory.listFiles();
        } catch (IOException e) {
            // I/O failures surface as RequestException carrying the original message.
            throw new CloudErrors.RequestException(e.getMessage());
        }
    }

    /**
     * 连接Webdav
     */
    public static WebdavFile connectWebdav(String url, String user, String password)
            throws CloudErrors.CloudException
    {
        try
        {
            WebdavFile file = null;
            if (!url.substring(0, 5).toUpperCase().equals("HTTPS"))
            {
                HttpConnection connection = new HttpConnection(url);
                connection.setCredentials(user, password);

                file = new WebdavFile(connection);
            } else {
                HttpsConnection connection = new HttpsConnection(url);
                connection.setCredentials(user, password);

                file = new WebdavFile(connection);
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
     * Same transport choice and error mapping as connectWebdav, but returns a WebdavClient.
     */
    public static WebdavClient openWebdavClient(String url, String user, String pass) throws CloudErrors.RequestException, CloudErrors.AuthException
    {
        try
        {
            WebdavClient client = null;
            if (!url.substring(0, 5).toUpperCase().equals("HTTPS"))
            {
                HttpConnection connection = new HttpConnection(url);
                connection.setCredentials(user, pass);

                client = new WebdavClient(connection);
            } else {
                HttpsConnection connection = new HttpsConnection(url);
                connection.setCredentials(user, pass);

                client = new WebdavClient(connection);
            }
            return client;
        } catch (HttpStatusException e) {
            if (e.getStatusCode() == 401) {
                throw new CloudErrors.AuthException(user, pass);
            }
            throw new CloudErrors.RequestException(String.valueOf(e.getStatusCode()));
        } catch (IOException e) {
            throw new CloudErrors.RequestException(e.getMessage());
        }
    }
}
