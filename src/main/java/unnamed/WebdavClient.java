/*
 * Wraps WebDAV resources for the cloud browser. createResource opens a URL over HTTP or HTTPS with
 * the credentials set in its userinfo, and toCloudFile maps a resource to CloudFileData. login
 * opens the server URL, turns a 401 into LoginFailedException and keeps the credentials, which
 * listFiles and getFileInfo reuse on later connects. connect swallows those login exceptions and
 * returns null instead.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.URIException;

import unnamed.LoginErrors.LoginException;
import unnamed.LoginErrors.LoginFailedException;
import unnamed.LoginErrors.ServiceException;

/**
 * WebDav客户端
 */
public final class WebdavClient {
	/**
	 * 密码
	 */
	public String password;

	/**
	 * 用户名
	 */
	public String userName;

	/**
	 * Cloud file conversion 转换文件数据
	 */
	private static CloudFileData toCloudFile(WebdavResource resource,
			CloudFileData parent) {
		// Returns null for a null resource or when its URI reference cannot be read.
		CloudFileData cloudFile = null;
		if (resource != null) {
			cloudFile = new CloudFileData();
			String resourceId = null;
			try {
				// The URI reference becomes the fileId, which listFiles later passes back to
				// connect as a URL.
				resourceId = resource.getUrl().getURIReference();
				cloudFile.fileId = resourceId;
			} catch (URIException e) {
				e.printStackTrace();
			}
			if (resourceId != null) {
				cloudFile.name = resource.getName();
				cloudFile.modifiedTime = new Date(resource.getLastModifiedMillis());
				cloudFile.isFolder = resource.isCollection();
				cloudFile.size = resource.getContentLength();
				cloudFile.createdTime = new Date(resource.getCreationMillis());
				cloudFile.lastAccessTime = new Date();
				cloudFile.path = resource.getPath();
				// The parent link is recorded only when a parent is given; login and getFileInfo
				// pass null.
				if (parent != null)
					cloudFile.addParent(parent.fileId);
			} else {
				cloudFile = null;
			}
		}
		return cloudFile;
	}

	/**
	 * 查询可用资源
	 */
	private static WebdavResource[] getChildren(WebdavResource resource)
			throws LoginException {
		try {
			return resource.getChildren();
		} catch (IOException e) {
			// I/O failures surface as ServiceException carrying the original message.
			throw new ServiceException(e.getMessage());
		}
	}

	/**
	 * 连接至WebDAV远程资源
	 * @param url 地址
	 * @param userName 用户名
	 * @param password 密码
	 * @return WebdavResource
	 */
	public static WebdavResource connect(String url, String userName,
			String password) {
		// Any login or service failure yields null rather than an exception.
		WebdavResource resource = null;
		try {
			resource = createResource(url, userName, password);
		} catch (ServiceException | LoginFailedException e) {
		}
		return resource;
	}

	private static WebdavResource createResource(String url, String userName,
			String password) throws ServiceException, LoginFailedException {
		WebdavResource resource = null;
		try {
			if (!url.substring(0, 5).toUpperCase().equals("HTTPS")) {
				HttpURL httpUrl = new HttpURL(url);
				httpUrl.setUserinfo(userName, password);
				resource = new WebdavResource(httpUrl);
			} else {
				HttpsURL httpsUrl = new HttpsURL(url);
				httpsUrl.setUserinfo(userName, password);
				resource = new WebdavResource(httpsUrl);
			}
		} catch (HttpException e) {
			// A 401 status means bad credentials. Any other status becomes a ServiceException
			// whose message is the numeric code.
			if (e.getReasonCode() == 401)
				throw new LoginFailedException(userName, password);
			else
				throw new ServiceException(String.valueOf(e.getReasonCode()));
		} catch (IOException e) {
			throw new ServiceException(e.getMessage());
		}
		return resource;
	}

	/**
	 * 获取文件基本信息,并转成CloudFileData对象
	 */
	public final CloudFileData getFileInfo(String url) {
		WebdavResource resource = connect(url, this.userName, this.password);
		return toCloudFile(resource, null);
	}

	/**
	 * 登录
	 */
	public final CloudFileData login(String url, String userName,
			String password) throws ServiceException, LoginFailedException {
		WebdavResource webRes = createResource(url, userName, password);
		// Credentials are kept only after createResource succeeds, so a failed login leaves the
		// previous ones.
		this.userName = userName;
		this.password = password;
		return toCloudFile(webRes, null);
	}

	/**
	 * 获取文件列表,并转成CloudFileData列表
	 */
	public final List<CloudFileData> listFiles(CloudFileData folder)
			throws LoginException {
		// Returns null when connecting fails or there is no children array. Otherwise it returns
		// one entry per child, and an entry is null where conversion failed.
		List<CloudFileData> files = null;
		WebdavResource resource = connect(folder.fileId, this.userName,
				this.password);
		if (resource != null) {
			WebdavResource[] children = getChildren(resource);
			if (children != null) {
				int len = children.length;
				files = new ArrayList<CloudFileData>();
				for (int i = 0; i < len; i++)
					files.add(toCloudFile(children[i], folder));
			}
		}
		return files;
	}
}
