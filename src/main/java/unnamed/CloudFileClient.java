/*
 * Talks to an XML-over-HTTP file service. Each operation posts a small xLive XML body to the base
 * URL plus an action name, and most replies pass through parseXml, which turns a non-OK result
 * code into CloudException. login or loginWithDomain stores the session token and then calls
 * loadUserInfo to fetch the user name; later requests embed that token, so a login must come
 * first. Listings turn parsed items into CloudFileData through convertEntry, and listShared groups
 * them by parent id with putFile. An upload takes two requests: one that returns a stub and a URL,
 * then a multipart post of the bytes.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CloudFileClient {
	/**
	 * Session token set by login, loginWithDomain or loadUserInfo and cleared by logout. It is
	 * placed into request bodies as-is, without XML escaping.
	 */
	private String token;
	private String userName;
	private ClientConfig config;
	/**
	 * Built from the config's serverUrl, protocolVersion and userAgent. Its headers map, holding v
	 * and User-Agent, goes with every request except listShared and the second request in
	 * download.
	 */
	private HttpHelper httpHelper;
	
	public CloudFileClient(ClientConfig config) {
		this.config = config;
		this.httpHelper = new HttpHelper(config.serverUrl, config.protocolVersion, config.userAgent);
	}
	
	/**
	 * Pairs the token and user id parsed from a login reply. The login methods keep only the
	 * token, and tag starts out empty.
	 */
	public static final class LoginResult
	{
		public final String token;
		public final String userId;
		public String tag;

		public LoginResult(final String token, final String userId) {
			this.tag = "";
			this.token = token;
			this.userId = userId;
		}
	}
	
	/**
	 * Returns null for a null item. createdTime reuses modifiedTime, lastAccessTime is the current
	 * time and path is just the name. lastSize is the version parsed as an int, so a non-numeric
	 * version throws NumberFormatException. A parent is added only when parentFileId is non-null;
	 * getFileInfo passes null.
	 */
	private static CloudFileData convertEntry(final CloudFileItem item, final String parentFileId) {
		CloudFileData newFileEntry = null;
		if (item != null) {
			newFileEntry = new CloudFileData();
			newFileEntry.fileId = item.fileId;
			newFileEntry.name = item.name;
			newFileEntry.modifiedTime = item.modifiedTime;
			// isFolder is true only when the item's owner field equals CloudItemType.FOLDER.
			if (item.owner == CloudItemType.FOLDER)
				newFileEntry.isFolder = true;
			else
				newFileEntry.isFolder = false;
			newFileEntry.size = item.size;
			newFileEntry.createdTime = item.modifiedTime;
			newFileEntry.lastAccessTime = new Date();
			newFileEntry.lastSize = Integer.parseInt(item.version);
			newFileEntry.path = item.name;
			newFileEntry.revision = item.contentHash;
			if (parentFileId != null) {
				newFileEntry.addParent(parentFileId);
			}
		}
		return newFileEntry;
	}
	/**
	 * Appends to the list stored under key, creating that list on first use. The duplicate check
	 * uses List.contains, so whether a repeat is skipped depends on CloudFileData.equals.
	 */
	private static void putFile(final Map<String, List<CloudFileData>> files, final String key,
			final CloudFileData cloudFile) {
		if (files.containsKey(key)) {
			if (!files.get(key).contains(cloudFile)) {
				files.get(key).add(cloudFile);
			}
		} else {
			List<CloudFileData> list = new ArrayList<CloudFileData>();
			list.add(cloudFile);
			files.put(key, list);
		}
	}
	
	/**
	 * A CloudException raised by the result check is rethrown unchanged. Any other failure,
	 * including malformed XML, is reported as FSE_NETWORK_ERROR. On success the returned document
	 * is never null.
	 */
	private static Document parseXml(final InputStream stream) throws CloudException {
		Document doc = null;
		try {
			doc = XmlUtil.newDocumentBuilder().parse(stream);
			CloudErrorCode errorCode = ResultParser.parseResult(doc);
			if (errorCode != CloudErrorCode.FSE_OK) {
				throw new CloudException(errorCode);
			}
		} catch (CloudException e) {
			throw e;
		} catch (Exception e) {
			throw new CloudException(CloudErrorCode.FSE_NETWORK_ERROR);
		}
		return doc;
	}

	/**
	 * Returns true whenever the reply parses with an OK code. Every failure throws instead of
	 * returning false.
	 */
	public final boolean rename(final String fileId, final String name) throws CloudException {
		InputStream stream = HttpHelper.post(httpHelper.baseUrl + "rename", 
				"<?xml version=\"1.0\" ?><xLive>" + "<token>" + token + "</token>" + "<fileId>" + XmlUtils.escapeXml(fileId) + "</fileId>" +
						"<name>" + XmlUtils.escapeXml(name) + "</name></xLive>", httpHelper.headers);
		return (parseXml(stream) != null);
	}

	
	
	/**
	 * Sends the credentials with the configured device id, client name and client version. On
	 * success it keeps the returned token and calls loadUserInfo, which also records the user
	 * name. A reply without a root element throws FSE_NETWORK_ERROR.
	 */
	public final void login(final String user, final String password) throws CloudException {
		InputStream stream = HttpHelper.post(httpHelper.baseUrl + "login", 
				"<?xml version=\"1.0\" ?><xLive><user>" + XmlUtils.escapeXml(user) + "</user>" + "<password>" + XmlUtils.escapeXml(password) + "</password>" +
						"<deviceId>" + config.deviceId + "</deviceId>" + "<clientName>" + config.clientName + "</clientName>" +
						"<clientVersion>" + config.clientVersion + "</clientVersion></xLive>", httpHelper.headers);
				
		Element parent = parseXml(stream).getDocumentElement();
		if (parent != null) {
			token = new LoginResult(FileNodeParser.getRequiredText(parent, "token"), 
					FileNodeParser.getRequiredText(parent, "userId")).token;
			loadUserInfo(token);
		} else {
			throw new CloudException(CloudErrorCode.FSE_NETWORK_ERROR);
		}
	}
	
	/**
	 * The server returns only fileId and fileVer. The item is built locally from the given name
	 * and parent, so the size, times and hash of the result are not taken from the reply.
	 */
	public final CloudFileData newFile(final String parentId, final String name) throws CloudException {
		InputStream stream = HttpHelper.post(httpHelper.baseUrl + "newFile", 
				"<?xml version=\"1.0\" ?><xLive><token>" + token + "</token><parentId>" +
						XmlUtils.escapeXml(parentId) + "</parentId><name>" + XmlUtils.escapeXml(name) + "</name></xLive>", httpHelper.headers);
		
		Element parent = parseXml(stream).getDocumentElement();
		String fileId = FileNodeParser.getRequiredText(parent, "fileId");
		String version = FileNodeParser.getRequiredText(parent, "fileVer");
		
		CloudFileItem item = new CloudFileItem();
		item.fileId = fileId;
		item.name = name;
		item.parentId = parentId;
		item.version = version;
		
		
		return convertEntry(item, parentId);
	}
	
	
	public final List<CloudFileData> listChildren(CloudFileData dir) {
		return listDirectory(dir.fileId);
	}
	
	/**
	 * Sends type ToMe when fromMe is true and out otherwise, using its own header map with v fixed
	 * at 3. A CloudException is printed and the map built so far is returned, which may be empty.
	 * A null parse result returns an empty map.
	 */
	public final Map<String, List<CloudFileData>> listShared(CloudFileData dir, boolean fromMe ) {
		Map<String, List<CloudFileData>> filesMap = new HashMap<String, List<CloudFileData>>(); 
		try {
			InputStream stream = HttpHelper.post(httpHelper.baseUrl + "asmGetAllSharedFiles", 
					"<?xml version=\"1.0\" ?><xLive><token>" + token + "</token>" +
							"<type>" + (fromMe ? "ToMe" : "out") + "</type></xLive>",
							new HashMap<String, String>() {
                        {
                                put("v", String.valueOf(3));
                                put("User-Agent", httpHelper.headers.get("User-Agent"));
                        }
			});
			List<SharedFile> sharedList = SharedFileListParser.parseSharedFileList(stream);
			if (sharedList == null)
				return filesMap;
			// Declared outside the loop. After the inner loop it holds the pseudo-folder of the
			// last sharer of the current file.
			CloudFileData sharedFolder = null;
			for (int idx = 0 ; idx < sharedList.size(); idx++) {
				SharedFile f = sharedList.get(idx);
				if (f.sharers.size() > 0) {
					List<Sharer> sharers = f.sharers;
					for (int j = 0; j < sharers.size(); j++) {
						Sharer sharer = sharers.get(j);
						// For each sharer, builds a pseudo-folder whose fileId is the sharer's
						// user id and whose name is the sharer's email, and files it under
						// dir.fileId.
						sharedFolder = new CloudFileData();
						sharedFolder.fileId = sharer.userId;
						sharedFolder.name = sharer.email;
						sharedFolder.isFolder = true;
						sharedFolder.createdTime = new Date(0);
						sharedFolder.modifiedTime = new Date(0);
						sharedFolder.path = sharer.email;
						// Sets lastAccessTime one hour ahead: 1000 × 3600 = 3,600,000 ms.
						sharedFolder.lastAccessTime = new Date(System.currentTimeMillis() + 1000 * 3600);
						sharedFolder.addParent(dir.fileId);
						putFile(filesMap,dir.fileId, sharedFolder);
					}
					// When fromMe is false, the file goes under the last sharer's folder instead
					// of f.userid. For example, a file with sharers A then B is listed only under
					// B.
					String key = f.userid;
					if (sharedFolder != null && !fromMe) {
						key = sharedFolder.fileId;
					}
			
				
					CloudFileData cloudFile = convertEntry(f, key);
					cloudFile.lastAccessTime = new Date(System.currentTimeMillis() + 1000 * 3600);
					putFile(filesMap,key,cloudFile);
				
				} else {
					// Files with no sharers go under their own parentId.
					CloudFileData cloudfile = convertEntry(f, f.parentId);
					// shared folder content is cached for six minutes
					cloudfile.lastAccessTime = new Date(System.currentTimeMillis() + 60 * 6000);
					putFile(filesMap, f.parentId, cloudfile);
				}
			}
				
		} catch (CloudException e) {
			e.printStackTrace();
		}
		
	
		return filesMap;
	}
	public static interface MultipartSource extends MultipartCallback {
	}
	public static interface MultipartCallback extends MultipartPoster.MultipartPayload {
		public abstract void addHeaders(HashMap<String, String> header);
	}
	/**
	 * Default framing for uploads: the prefix and suffix wrap the raw bytes as a single form field
	 * named FileCont. The delimiter lines in the body must equal "--" plus the boundary declared
	 * in addHeaders.
	 */
	protected MultipartSource multipartFormat = new MultipartSource() {
		@Override
		public final byte[] getPrefix() {
			String formPrefix = 
					"------------------xLivE_boUndarY_$\r\n" +
							"Content-Disposition: form-data; name=\"FileCont\"; filename=\"name\"\r\n" +
							"Content-Type: application/octet-stream\r\n\r\n";
			// getBytes uses the platform default charset. The text here is ASCII.
			return formPrefix.getBytes();
		}

		@Override
		public final byte[] getSuffix() {
			String formSuffix = "\r\n------------------xLivE_boUndarY_$--";
			return formSuffix.getBytes();
		}

		@Override
		public final void addHeaders(final HashMap<String, String> requestHeaders) {
			requestHeaders.put("content-type", 
					"multipart/form-data; boundary=----------------xLivE_boUndarY_$");
		}
	};
	
	
	/**
	 * First asks requestUpload for a stub and an upload URL, sending the file id, version, size
	 * and SHA-1. The query parameters are appended straight to the returned url, so that url must
	 * already end where a parameter can start.
	 */
	public final void uploadFile(final String fileId, final int fileVer, final long size, final String hash, 
			final InputStream inputStream, final MultipartCallback multipartCallback) throws CloudException {
	
		InputStream stream = HttpHelper.post(httpHelper.baseUrl + "requestUpload", 
				"<?xml version=\"1.0\" ?><xLive><token>" + token + "</token>"
						+ "<fileId>" + XmlUtils.escapeXml(fileId) + "</fileId>" + "<fileVer>" 
						+ String.valueOf(fileVer) + "</fileVer>" + "<size>" + 
						String.valueOf(size) + "</size>" + "<sha1>" + XmlUtils.escapeXml(hash) + "</sha1></xLive>",
						httpHelper.headers);
		Element parent = parseXml(stream).getDocumentElement(); 
		String stubValue = FileNodeParser.getRequiredText(parent, "stub");
		String uploadURL = FileNodeParser.getRequiredText(parent, "url") 
				+ "stub=" + stubValue + "&uploadSha1=" + hash + "&uploadSize="  + size + "&uploadType=encrypted_compressed";
        try {
                // Computes content-length as prefix plus inputStream.available() plus suffix. This
                // assumes available() reports every remaining byte of the stream.
                long contentLength = multipartCallback.getPrefix().length + inputStream.available() + multipartCallback.getSuffix().length;
                HashMap<String, String> uploadHeader = new HashMap<String, String>();
                uploadHeader.put("content-length", "" + contentLength);
                // Called after content-length is set, so the callback can add content-type or
                // override other headers.
                multipartCallback.addHeaders(uploadHeader);
                InputStream postStream = MultipartPoster.post(uploadURL, inputStream, uploadHeader,
                                multipartCallback);
                StringBuilder reportStr = new StringBuilder();
                byte[] buf = new byte[8192];
                try {
                // Reads the reply into text until read returns 0 or -1, decoding with the platform
                // default charset.
                while (true) {
                        int delta = postStream.read(buf, 0, buf.length);
                        if (delta <= 0) {
                                break;
                        } else {
                        	reportStr.append(new String(buf, 0, delta));
                        }
                }
                } finally {
                        postStream.close();
                }
                // The upload counts as successful if "ok" appears anywhere in the reply. Otherwise
                // it throws FSE_NOTEXPECTRETURN carrying the reply text.
                if (reportStr.toString().indexOf("ok") == -1) {
                        throw new CloudException(CloudErrorCode.FSE_NOTEXPECTRETURN, reportStr.toString());
                }
        } catch (IOException e) {
                throw new CloudException(CloudErrorCode.FSE_NETWORK_ERROR, e.getMessage());
        }
	}
	/**
	 * Works like login, but adds a domain element only when domain is non-null. It also sends
	 * clientVersion 1 and usertypeid 1001 instead of the configured client version.
	 */
	public final void loginWithDomain(final String user, final String password, final String domain) throws CloudException {
		InputStream stream = HttpHelper.post(httpHelper.baseUrl + "login", 
				"<?xml version=\"1.0\" ?><xLive><user>" + XmlUtils.escapeXml(user) + "</user>" + "<password>" + XmlUtils.escapeXml(password) + "</password>" +
						"<deviceId>" + config.deviceId + "</deviceId>" + 
						(domain == null ? "" : "<domain>" + XmlUtils.escapeXml(domain) + "</domain>") +
						"<clientName>" + config.clientName + "</clientName>" +
						"<clientVersion>1</clientVersion>" + "<usertypeid>1001</usertypeid></xLive>", httpHelper.headers);
		Element parent = parseXml(stream).getDocumentElement();
		if (parent != null) {
			token = new LoginResult(FileNodeParser.getRequiredText(parent, "token"), 
					FileNodeParser.getRequiredText(parent, "userId")).token;
			loadUserInfo(token);
		} else {
			throw new CloudException(CloudErrorCode.FSE_NETWORK_ERROR);
		}
	}
	
	/**
	 * The id "__HOME__" is sent as an empty fileId, yet each entry still records "__HOME__" as its
	 * parent. A CloudException from the post or the parse is printed and an empty list is
	 * returned.
	 */
	public final List<CloudFileData> listDirectory(final String fileId) {
		List<CloudFileData> list = new ArrayList<CloudFileData>();
		try {
			InputStream stream = HttpHelper.post(httpHelper.baseUrl + "dir", 
					"<?xml version=\"1.0\" ?><xLive><token>" + token + "</token><fileId>" + 
			(fileId.equals("__HOME__") ? "" : XmlUtils.escapeXml(fileId)) + "</fileId></xLive>", httpHelper.headers);
			List<CloudFileItem> items = FileListParser.parseFileList(stream);
			int count = items.size();
			for (int idx = 0; idx < count; idx++) {
				CloudFileData entry = convertEntry(items.get(idx), fileId);
				list.add(entry);
			}
		} catch (CloudException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns null when the request fails or parseNode yields no item. The entry has no parent.
	 */
	public final CloudFileData getFileInfo(final String fileId) {
		CloudFileData entry = null;
		try {
			InputStream stream = HttpHelper.post(httpHelper.baseUrl + "getItemInfo", 
					"<?xml version=\"1.0\" ?><xLive><token>" + token + "</token><fileId>" + 
							XmlUtils.escapeXml(fileId) + "</fileId></xLive>", httpHelper.headers);

			Document document = parseXml(stream);
			CloudFileItem item = new CloudFileItem();
			item = FileNodeParser.parseNode(document.getDocumentElement(), item, "__HOME__");
			if (item != null) {
				entry = convertEntry(item, null);
			} else {
				throw new CloudException(CloudErrorCode.FSE_GENERAL_ERROR);
			}
		} catch (CloudException e) {}

		return entry;
	}

	
	/**
	 * Also stores the given token. This lets verifyAccount resume a saved session without sending
	 * credentials.
	 */
	public final String loadUserInfo(final String token) throws CloudException {
		InputStream stream = HttpHelper.post(httpHelper.baseUrl + "getUserInfo", 
				"<?xml version=\"1.0\" ?><xLive><token>" + token + "</token></xLive>", httpHelper.headers);
		Element parent = parseXml(stream).getDocumentElement();
		if (parent != null) {
			userName = FileNodeParser.getRequiredText(parent, "username");
			this.token = token;
			return userName;
		} else {
			throw new CloudException(CloudErrorCode.FSE_NETWORK_ERROR);
		}
	}

	/**
	 * Returns the raw download stream, and the caller must read and close it. The second request
	 * sends an empty body with no headers.
	 */
	public final InputStream download(final String fileId) throws CloudException {
		InputStream stream = HttpHelper.post(httpHelper.baseUrl + "requestDownload", 
				"<?xml version=\"1.0\" ?><xLive><token>" + token + "</token><fileId>" + XmlUtils.escapeXml(fileId) + "</fileId></xLive>", httpHelper.headers);
		Element parent = parseXml(stream).getDocumentElement();
		String stub = FileNodeParser.getRequiredText(parent, "stub");
		String url = FileNodeParser.getRequiredText(parent, "url") + 
				"stub=" + stub + "&uname=androidTempFile";
		return HttpHelper.post(url, "", null);
	}
	
	
	public final String getToken() {
		return token;
	}
	public final String getUserName() {
		return userName;
	}
	/**
	 * Clears only local state; no request reaches the server.
	 */
	public final void logout() {
		token = null;
		userName = null;
	}
	/**
	 * Requires both token and user name to be non-empty. If loadUserInfo fails after a login, the
	 * token is set but this still returns false.
	 */
	public final boolean isLoggedIn() {
		return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(userName);
	}
}
