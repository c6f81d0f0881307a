/*
 * Wraps each server endpoint as a blocking static call. Each call appends a path to the base URL
 * it is given, adds query or body fields, signs the request with the caller's Session and runs it
 * on one lazily created RequestExecutor. Replies go through parseWith with an anonymous
 * ResponseParser that reads one field of the JSON data object. That value stays null unless the
 * reply is ok; the commit, blocked-create and upload-request calls also accept an "exist" result.
 * The stream and multipart helpers append no path, do no signing and do no parsing. The only
 * shared state is the executor, guarded by lock.
 */
package unnamed;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoamingApi {
	/**
	 * Monitor for getClient; every read and write of client happens inside it, so concurrent first
	 * calls build only one executor.
	 */
	private static final Object lock = new Object();
	private static RequestExecutor client;

	/**
	 * Passes null as the parser, so no payload is read from the reply and the Response's value is
	 * left unset by this method.
	 */
	public static Response<Void> logout(String url, Session session) throws SdkException {
		url = url + "/api/users/logout";
		JsonRequest req = new JsonRequest(3, url);
		// Signing is the last step before sending in every signed call here, after the URL and all
		// fields are complete.
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(null);
	}

	/**
	 * Same endpoint and query as getUploadTokenForThumbnail; the two differ only in reading
	 * uptoken as AccessToken rather than StsCredentials.
	 */
	public static Response<AccessToken> getThumbnailUptoken(String url, Session session, long size, String hash)
			throws SdkException {
		url = url + "/api/mobile/thumbnail/uptoken";
		RequestBuilder builder = new RequestBuilder(url);
		builder.addLong("size", size);
		builder.addString("hash", hash);
		// The query string built from size and hash is already part of the URL passed to the
		// request, so nothing goes in a body.
		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<AccessToken>() {
			@Override
			public AccessToken parse(JsonResponse jr) throws JSONException {
				AccessToken value = null;
				// org.json's getJSONObject throws JSONException when uptoken is absent, so an ok
				// reply without that key fails parsing instead of yielding null.
				if (jr.isOk())
					value = AccessToken.fromJson(jr.data.getJSONObject("uptoken"));
				return value;
			}
		});
	}

	public static Response<ArrayList<RoamingRecord2>> getRoamingInfos(String url, Session session, Long sort_opversion,
			Long since_opversion, Long count, String app_type) throws SdkException {
		url = url + "/api/roaminginfos/collection";
		RequestBuilder builder = new RequestBuilder(url);
		// The sort_opversion and since_opversion arguments go out under the query names sort_time
		// and offset, unlike getRawRoamingInfos2, which keeps the opversion names.
		builder.addLong("sort_time", sort_opversion);
		builder.addLong("offset", since_opversion);
		builder.addLong("count", count);
		builder.addString("app_type", app_type);
		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<ArrayList<RoamingRecord2>>() {
			@Override
			public ArrayList<RoamingRecord2> parse(JsonResponse jr) throws JSONException {
				ArrayList<RoamingRecord2> value = null;
				if (jr.isOk())
					value = RoamingRecord2.fromJsonArray(jr.data.getJSONArray("roaminginfos"));
				return value;
			}
		});
	}

	public static Response<ArrayList<CloudFile>> getLightLinks(String url, Session session, Long offset, Long count,
			String filter, String orderby, String order) throws SdkException {
		url = url + "/api/links";
		RequestBuilder builder = new RequestBuilder(url);
		builder.addLong("offset", offset);
		builder.addLong("count", count);
		// filter, orderby and order go through addNullableString here, whereas the file-list calls
		// add the same names with addString.
		builder.addNullableString("filter", filter);
		builder.addNullableString("orderby", orderby);
		builder.addNullableString("order", order);
		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<ArrayList<CloudFile>>() {
			@Override
			public ArrayList<CloudFile> parse(JsonResponse jr) throws JSONException {
				ArrayList<CloudFile> value = null;
				if (jr.isOk())
					value = CloudFile.fromJsonArray(jr.data.getJSONArray("lightlinks"));
				return value;
			}
		});
	}

	public static Response<UserInfo3> getUser(String url, Session session, String uid) throws SdkException {
		// uid is concatenated straight into the path; for example uid 42 and base B give
		// B/api/users/42.
		url = url + "/api/users/" + uid;
		JsonRequest req = new JsonRequest(0, url);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<UserInfo3>() {
			@Override
			public UserInfo3 parse(JsonResponse jr) throws JSONException {
				UserInfo3 value = null;
				if (jr.isOk())
					value = UserInfo3.fromJson(jr.data.getJSONObject("user"));
				return value;
			}
		});
	}

	public static Response<CloudFileInfo> commitRoamingFile(String url, Session session, String fileid, long size,
			String hash, String key) throws SdkException {
		// fileid becomes a path segment, and size, hash and key travel in the request body.
		url = url + "/api/roamingfiles/" + fileid + "/commit";
		JsonRequest req = new JsonRequest(2, url);
		req.put("size", size);
		req.put("hash", hash);
		req.put("key", key);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<CloudFileInfo>() {
			@Override
			public CloudFileInfo parse(JsonResponse jr) throws JSONException {
				CloudFileInfo value = null;
				// An "exist" result, compared case-insensitively, also counts as success, so a
				// commit the server reports as existing still returns the fileinfo from the reply.
				if (jr.isOk() || "exist".equalsIgnoreCase(jr.result))
					value = CloudFileInfo.fromJson(jr.data.getJSONObject("fileinfo"));
				return value;
			}
		});
	}

	public static Response<RoamingRecord2> updateRoamingInfo(String url, Session session, String riid,
			Boolean isCollection, String status, String thumbnail, String summary) throws SdkException {
		url = url + "/api/roaminginfos/" + riid;
		JsonRequest req = new JsonRequest(2, url);
		// isCollection is tri-state: null leaves collection out of the body, true sends 1 and
		// false sends 0.
		if (isCollection != null && isCollection) {
			req.put("collection", 1);
		} else if (isCollection != null) {
			req.put("collection", 0);
		}
		// Unlike collection, status, thumbnail and summary are put unconditionally, whatever their
		// values.
		req.put("status", status);
		req.put("thumbnail", thumbnail);
		req.put("summary", summary);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<RoamingRecord2>() {
			@Override
			public RoamingRecord2 parse(JsonResponse jr) throws JSONException {
				RoamingRecord2 value = null;
				if (jr.isOk())
					value = RoamingRecord2.fromJson(jr.data.getJSONObject("roaminginfo"));
				return value;
			}
		});
	}

	/**
	 * fileid-free listing of the private group; the query fields are added in the order shown and
	 * the files array is parsed as in getGroupFiles.
	 */
	public static Response<ArrayList<CloudFileInfo>> getGroupPrivateFiles(String url, Session session, String filter,
			Long offset, Long count, String orderby, String order) throws SdkException {
		url = url + "/api/groups/private/files";
		RequestBuilder builder = new RequestBuilder(url);
		builder.addString("filter", filter);
		builder.addLong("offset", offset);
		builder.addLong("count", count);
		builder.addString("orderby", orderby);
		builder.addString("order", order);
		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<ArrayList<CloudFileInfo>>() {
			@Override
			public ArrayList<CloudFileInfo> parse(JsonResponse jr) throws JSONException {
				ArrayList<CloudFileInfo> value = null;
				if (jr.isOk())
					value = CloudFileInfo.fromJsonArray(jr.data.getJSONArray("files"));
				return value;
			}
		});
	}

	/**
	 * Registers a blocked roaming file by id; name, size, sha1, storid and file_meta go in the
	 * body, and "exist" is accepted as success like in commitRoamingFile.
	 */
	public static Response<CloudFileInfo> createBlockedRoamingFile(String url, Session session, String fileid,
			String name, long size, String sha1, String stoargeId, String fileMeta, String... commitMetas)
			throws SdkException {
		url = url + "/api/roamingfiles/blocked/" + fileid;
		JsonRequest req = new JsonRequest(2, url);
		req.put("name", name);
		req.put("size", size);
		req.put("sha1", sha1);
		req.put("storid", stoargeId);
		req.put("file_meta", fileMeta);
		// Each commit meta becomes its own object under commit_meta; for example "a","b" yields
		// [{"commit_meta":"a"},{"commit_meta":"b"}]. With a null or empty varargs array,
		// commit_metas is left out of the body.
		if (commitMetas != null && commitMetas.length > 0) {
			JSONArray array = new JSONArray();
			for (String s : commitMetas) {
				JSONObject o = new JSONObject();
				try {
					// If this put fails the exception is dropped and the object is still appended,
					// leaving an empty object at that position in the array.
					o.put("commit_meta", s);
				} catch (JSONException e) {
				}
				array.put(o);
			}
			req.put("commit_metas", array);
		}
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<CloudFileInfo>() {
			@Override
			public CloudFileInfo parse(JsonResponse jr) throws JSONException {
				CloudFileInfo value = null;
				if (jr.isOk() || "exist".equalsIgnoreCase(jr.result))
					value = CloudFileInfo.fromJson(jr.data.getJSONObject("fileinfo"));
				return value;
			}
		});
	}

	/**
	 * Asks the server to start an upload, sending the block list from hashInfo. On ok or "exist"
	 * the whole data object, not a nested key, becomes the FileUploadInfo. requestGroupUpload
	 * builds the identical request.
	 */
	public static Response<FileUploadInfo> requestRoamingUpload(String url, Session session, String groupId,
			String parentId, long size, String name, FileHashInfo hashInfo) throws SdkException {
		url = url + "/api/files/upload/request";
		JsonRequest req = new JsonRequest(1, url);
		req.put("groupid", groupId);
		req.put("parentid", parentId);
		req.put("size", size);
		req.put("name", name);
		// hashInfo must be non-null, since getBlocks is called on it directly.
		req.put("blockinfos", hashInfo.getBlocks());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<FileUploadInfo>() {
			@Override
			public FileUploadInfo parse(JsonResponse jr) throws JSONException {
				FileUploadInfo value = null;
				if (jr.isOk() || "exist".equalsIgnoreCase(jr.result))
					value = FileUploadInfo.fromJson(jr.data);
				return value;
			}
		});
	}

	public static Response<ArrayList<CloudFileInfo>> getFiles(String url, Session session, String fileid, String name,
			Long offset, Long count, String orderby, String order) throws SdkException {
		// fileid goes into the path; the query then carries offset, count, orderby and order for
		// the files array returned.
		url = url + "/api/files/" + fileid;
		RequestBuilder builder = new RequestBuilder(url);
		builder.addString("filter", null);
		builder.addLong("offset", offset);
		builder.addLong("count", count);
		builder.addString("orderby", orderby);
		builder.addString("order", order);
		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<ArrayList<CloudFileInfo>>() {
			@Override
			public ArrayList<CloudFileInfo> parse(JsonResponse jr) throws JSONException {
				ArrayList<CloudFileInfo> value = null;
				if (jr.isOk())
					value = CloudFileInfo.fromJsonArray(jr.data.getJSONArray("files"));
				return value;
			}
		});
	}

	/**
	 * key and hash go in the body, and the reply's roaminginfo object is parsed the same way as in
	 * updateRoamingInfo.
	 */
	public static Response<RoamingRecord2> setRoamingInfoThumbnail(String url, Session session, String riid, String key,
			String hash) throws SdkException {
		url = url + "/api/roaminginfos/" + riid + "/thumbnail";
		JsonRequest req = new JsonRequest(1, url);
		req.put("key", key);
		req.put("hash", hash);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<RoamingRecord2>() {
			@Override
			public RoamingRecord2 parse(JsonResponse jr) throws JSONException {
				RoamingRecord2 value = null;
				if (jr.isOk())
					value = RoamingRecord2.fromJson(jr.data.getJSONObject("roaminginfo"));
				return value;
			}
		});
	}

	/**
	 * Every upload parameter travels in the query string rather than a body; the reply's uptoken
	 * object is read as StsCredentials.
	 */
	public static Response<StsCredentials> getUploadToken(String url, Session session, String groupid, String parentid,
			String filename, long size, String hash) throws SdkException {
		url = url + "/api/files/uptoken";
		RequestBuilder builder = new RequestBuilder(url);
		builder.addString("groupid", groupid);
		builder.addString("parentid", parentid);
		builder.addString("name", filename);
		builder.addLong("size", size);
		builder.addString("hash", hash);

		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<StsCredentials>() {
			@Override
			public StsCredentials parse(JsonResponse jr) throws JSONException {
				StsCredentials value = null;
				if (jr.isOk())
					value = StsCredentials.fromJson(jr.data.getJSONObject("uptoken"));
				return value;
			}
		});
	}

	/**
	 * groupid forms part of the path while parentid, name, size, hash and key travel in the body;
	 * "exist" counts as success as in commitRoamingFile.
	 */
	public static Response<CloudFileInfo> commitGroupFile(String url, Session session, String groupid, String parentid,
			String name, long size, String hash, String key) throws SdkException {
		url = url + "/api/groups/" + groupid + "/files/commit";
		JsonRequest req = new JsonRequest(1, url);
		req.put("parentid", parentid);
		req.put("name", name);
		req.put("size", size);
		req.put("hash", hash);
		req.put("key", key);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<CloudFileInfo>() {
			@Override
			public CloudFileInfo parse(JsonResponse jr) throws JSONException {
				CloudFileInfo value = null;
				if (jr.isOk() || "exist".equalsIgnoreCase(jr.result))
					value = CloudFileInfo.fromJson(jr.data.getJSONObject("fileinfo"));
				return value;
			}
		});
	}

	/**
	 * Mirrors createBlockedRoamingFile but addresses the group's files_blocked path and also sends
	 * parentid; commit metas are wrapped the same way.
	 */
	public static Response<CloudFileInfo> createGroupBlockedFile(String url, Session session, String groupId,
			String parentId, String name, long size, String sha1, String stoargeId, String fileMeta,
			String... commitMetas) throws SdkException {
		url = url + "/api/groups/" + groupId + "/files_blocked";
		JsonRequest req = new JsonRequest(1, url);
		req.put("parentid", parentId);
		req.put("name", name);
		req.put("size", size);
		req.put("sha1", sha1);
		req.put("storid", stoargeId);
		req.put("file_meta", fileMeta);
		if (commitMetas != null && commitMetas.length > 0) {
			JSONArray array = new JSONArray();
			for (String s : commitMetas) {
				JSONObject o = new JSONObject();
				try {
					o.put("commit_meta", s);
				} catch (JSONException e) {
				}
				array.put(o);
			}
			req.put("commit_metas", array);
		}
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<CloudFileInfo>() {
			@Override
			public CloudFileInfo parse(JsonResponse jr) throws JSONException {
				CloudFileInfo value = null;
				if (jr.isOk() || "exist".equalsIgnoreCase(jr.result))
					value = CloudFileInfo.fromJson(jr.data.getJSONObject("fileinfo"));
				return value;
			}
		});
	}

	public static Response<RoamingRecord2> createRoamingInfo(String server, Session session, String fileid, String path,
			String appType, String operationType, String currentDeviceId, String currentDeviceType,
			String currentDeviceName, long size, String runningState, String status, Boolean isCloudStorage,
			JsonWrapper consumedCloudStorageInfo, String localPath) throws SdkException {
		// Builds a fresh url from server instead of reassigning the parameter; every field below
		// goes in the body of one request.
		String url = server + "/api/roaminginfos";
		JsonRequest req = new JsonRequest(1, url);
		req.put("fileid", fileid);
		req.put("name", path);
		req.put("app_type", appType);
		req.put("operation", operationType);
		req.put("current_device_id", currentDeviceId);
		req.put("current_device_type", currentDeviceType);
		req.put("current_device_name", currentDeviceName);
		req.put("size", size);
		req.put("status", runningState);
		req.put("path", status);
		// isCloudStorage is put as a Boolean object, so a null argument is handed to put
		// unchanged.
		req.put("is_third_party", isCloudStorage);
		// external is sent only when a wrapper is given, and then as the string form of its json
		// rather than as a nested object.
		if (consumedCloudStorageInfo != null) {
			req.put("external", consumedCloudStorageInfo.json.toString());
		}
		req.put("location", localPath);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<RoamingRecord2>() {
			@Override
			public RoamingRecord2 parse(JsonResponse jr) throws JSONException {
				RoamingRecord2 value = null;
				if (jr.isOk())
					value = RoamingRecord2.fromJson(jr.data.getJSONObject("roaminginfo"));
				return value;
			}
		});
	}

	public static Response<Void> setRoamingSwitch(String url, Session session, boolean onlySyncOnWifi)
			throws SdkException {
		// The user id comes from the session, so session.getUser() must return a user here or this
		// line throws NullPointerException before any request is built.
		url = url + "/api/users/" + session.getUser().userid + "/roamingswitch";
		JsonRequest req = new JsonRequest(2, url);
		// The boolean is sent as the number 1 or 0 under switch.
		if (onlySyncOnWifi)
			req.put("switch", 1);
		else
			req.put("switch", 0);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(null);
	}

	public static Response<BatchResult> moveRoamingFiles(String url, Session session, String[] fileids,
			String groupId) throws SdkException {
		url = url + "/api/tmpgroups/roamingfiles/move";
		JsonRequest req = new JsonRequest(2, url);
		req.put("targetid", groupId);
		// fileids are joined with commas, for example {"a","b"} becomes "a,b", and sent alongside
		// targetid in the body.
		req.put("fileids", SdkUtils.join(',', fileids));
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<BatchResult>() {
			@Override
			public BatchResult parse(JsonResponse jr) throws JSONException {
				BatchResult value = null;
				// A BatchResult is built only when the result equals PermissionDenied ignoring
				// case; for any other result, including ok, the value stays null.
				if ("PermissionDenied".equalsIgnoreCase(jr.result))
					value = BatchResult.fromJson(jr.data);
				return value;
			}
		});
	}

	/**
	 * No path is appended and no session signs the request, so url is used exactly as given; the
	 * reply is written to os with limit attached as the request's listener, and whatever
	 * performRequest returns is not used.
	 */
	public static void downloadToStream(String url, OutputStream os, SizeLimitPolicy limit) throws SdkException {
		StreamDownloadRequest req = new StreamDownloadRequest(1, url, os);
		req.setListener(limit);
		getClient().performRequest(req);
	}

	public static Response<Long> getMaxOpVersion(String url, Session session) throws SdkException {
		url = url + "/api/roaminginfos/max_opversion";
		JsonRequest req = new JsonRequest(0, url);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<Long>() {
			@Override
			public Long parse(JsonResponse jr) throws JSONException {
				Long value = null;
				// org.json's getLong accepts numeric values and numeric strings; a missing
				// opversion throws JSONException.
				if (jr.isOk())
					value = jr.data.getLong("opversion");
				return value;
			}
		});
	}

	/**
	 * Same endpoint and query as getThumbnailUptoken; only the parsed type of uptoken differs.
	 */
	public static Response<StsCredentials> getUploadTokenForThumbnail(String url, Session session, long size,
			String hash) throws SdkException {
		url = url + "/api/mobile/thumbnail/uptoken";
		RequestBuilder builder = new RequestBuilder(url);
		builder.addLong("size", size);
		builder.addString("hash", hash);
		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<StsCredentials>() {
			@Override
			public StsCredentials parse(JsonResponse jr) throws JSONException {
				StsCredentials value = null;
				if (jr.isOk())
					value = StsCredentials.fromJson(jr.data.getJSONObject("uptoken"));
				return value;
			}
		});
	}

	public static Response<ArrayList<RoamingRecord2>> getRawRoamingInfos2(String url, Session session,
			Long sortOpversion, Long sinceOpversion, Long count, String appType) throws SdkException {
		url = url + "/api/raw_roaminginfos";
		RequestBuilder builder = new RequestBuilder(url);
		// Unlike getRoamingInfos, the opversion arguments are sent under their own names
		// sort_opversion and since_opversion.
		builder.addLong("sort_opversion", sortOpversion);
		builder.addLong("since_opversion", sinceOpversion);
		builder.addLong("count", count);
		builder.addString("app_type", appType);
		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<ArrayList<RoamingRecord2>>() {
			@Override
			public ArrayList<RoamingRecord2> parse(JsonResponse jr) throws JSONException {
				ArrayList<RoamingRecord2> value = null;
				if (jr.isOk())
					value = RoamingRecord2.fromJsonArray(jr.data.getJSONArray("roaminginfos"));
				return value;
			}
		});
	}

	public static Response<BlockList> getDownloadInfo(String url, Session session, String fileid) throws SdkException {
		url = url + "/api/files/" + fileid + "/download";
		RequestBuilder builder = new RequestBuilder(url);
		// isblocks 1 here versus 0 in getFileDownloadInfo is the only request difference; the same
		// fileinfo object is read into BlockList instead of DownloadLink.
		builder.addLong("isblocks", 1L);
		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<BlockList>() {
			@Override
			public BlockList parse(JsonResponse jr) throws JSONException {
				BlockList value = null;
				if (jr.isOk())
					value = BlockList.fromJson(jr.data.getJSONObject("fileinfo"));
				return value;
			}
		});
	}

	/**
	 * Same URL, body and parser as requestRoamingUpload; groupId and parentId go in the body, not
	 * the path.
	 */
	public static Response<FileUploadInfo> requestGroupUpload(String url, Session session, String groupId,
			String parentId, long size, String name, FileHashInfo hashInfo) throws SdkException {
		url = url + "/api/files/upload/request";
		JsonRequest req = new JsonRequest(1, url);
		req.put("groupid", groupId);
		req.put("parentid", parentId);
		req.put("size", size);
		req.put("name", name);
		req.put("blockinfos", hashInfo.getBlocks());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<FileUploadInfo>() {
			@Override
			public FileUploadInfo parse(JsonResponse jr) throws JSONException {
				FileUploadInfo value = null;
				if (jr.isOk() || "exist".equalsIgnoreCase(jr.result))
					value = FileUploadInfo.fromJson(jr.data);
				return value;
			}
		});
	}

	public static Response<ArrayList<CloudFileInfo>> getGroupFiles(String url, Session session, String groupid,
			String filter, Long offset, Long count, String orderby, String order) throws SdkException {
		// groupid goes into the path; filter, offset, count, orderby and order are query fields.
		url = url + "/api/groups/" + groupid + "/files";
		RequestBuilder builder = new RequestBuilder(url);
		builder.addString("filter", filter);
		builder.addLong("offset", offset);
		builder.addLong("count", count);
		builder.addString("orderby", orderby);
		builder.addString("order", order);
		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<ArrayList<CloudFileInfo>>() {
			@Override
			public ArrayList<CloudFileInfo> parse(JsonResponse jr) throws JSONException {
				ArrayList<CloudFileInfo> value = null;
				if (jr.isOk())
					value = CloudFileInfo.fromJsonArray(jr.data.getJSONArray("files"));
				return value;
			}
		});
	}

	public static void downloadFileToStream(String url, OutputStream os, SizeLimitPolicy limit) throws SdkException {
		// Same as downloadToStream except for the first argument given to StreamDownloadRequest;
		// url is likewise used as given and unsigned.
		StreamDownloadRequest req = new StreamDownloadRequest(0, url, os);
		req.setListener(limit);
		getClient().performRequest(req);
	}

	public static Response<ArrayList<GroupInfo>> getGroups(String url, Session session) throws SdkException {
		url = url + "/api/groups";
		JsonRequest req = new JsonRequest(0, url);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<ArrayList<GroupInfo>>() {
			@Override
			public ArrayList<GroupInfo> parse(JsonResponse jr) throws JSONException {
				ArrayList<GroupInfo> value = null;
				// The groups array is parsed as a whole; an ok reply with no groups key throws
				// JSONException rather than returning null.
				if (jr.isOk())
					value = GroupInfo.fromJsonArray(jr.data.getJSONArray("groups"));
				return value;
			}
		});
	}

	public static Response<RoamingRecord2> getFileRoamingInfo(String url, Session session, String fileid)
			throws SdkException {
		url = url + "/api/files/" + fileid + "/roaminginfo";
		JsonRequest req = new JsonRequest(0, url);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<RoamingRecord2>() {
			@Override
			public RoamingRecord2 parse(JsonResponse jr) throws JSONException {
				RoamingRecord2 value = null;
				if (jr.isOk())
					value = RoamingRecord2.fromJson(jr.data.getJSONObject("roaminginfo"));
				return value;
			}
		});
	}

	// Lazily creates the shared request executor.
	public static RequestExecutor getClient() {
		// The lock is held for the whole check-and-create, so no thread sees a half-built or
		// second executor; the HTTP stack is configured from HttpConfig once, at first use.
		synchronized (lock) {
			if (client == null) {
				client = new RequestExecutor(new ApacheHttpStack(HttpConfig.getConfig()));
			}
			return client;
		}
	}

	public static Response<GroupInfo> getPrivateGroup(String url, Session session) throws SdkException {
		// Reads the single group object under group, in contrast to getGroups, which reads an
		// array.
		url = url + "/api/groups/private";
		JsonRequest req = new JsonRequest(0, url);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<GroupInfo>() {

			@Override
			public GroupInfo parse(JsonResponse jr) throws JSONException {
				GroupInfo value = null;
				if (jr.isOk())
					value = GroupInfo.fromJson(jr.data.getJSONObject("group"));
				return value;
			}

		});
	}

	public static Response<Void> deleteRoamingInfo(String url, Session session, String riid) throws SdkException {
		url = url + "/api/roaminginfos/" + riid;
		// Like logout, this passes a null parser, so the Response carries only the outcome and no
		// parsed value.
		JsonRequest req = new JsonRequest(3, url);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(null);
	}

	/**
	 * Sends file to uphost as a MultipartUploadRequest; nothing is signed and the executor's
	 * Result is returned directly without a ResponseParser.
	 */
	public static Result<FileHash> downloadFile(String uphost, File file) throws SdkException {
		MultipartUploadRequest req = new MultipartUploadRequest(file, uphost);
		return getClient().performRequest(req);
	}

	public static Response<String> getRoamingInfoThumbnail(String url, Session session, String riid)
			throws SdkException {
		url = url + "/api/roaminginfos/" + riid + "/thumbnail";
		JsonRequest req = new JsonRequest(0, url);
		session.signRequest(req);
		// Reads thumbnail as a string from data; getRoamingInfoThumbnailUrl sends the same request
		// and parses it the same way.
		return getClient().performRequest(req).parseWith(new ResponseParser<String>() {
			@Override
			public String parse(JsonResponse jr) throws JSONException {
				String value = null;
				if (jr.isOk())
					value = jr.data.getString("thumbnail");
				return value;
			}
		});
	}

	public static Response<DownloadLink> getFileDownloadInfo(String url, Session session, String fileid)
			throws SdkException {
		// isblocks 0 is the only request difference from getDownloadInfo; fileinfo is read into a
		// DownloadLink.
		url = url + "/api/files/" + fileid + "/download";
		RequestBuilder builder = new RequestBuilder(url);
		builder.addLong("isblocks", 0L);
		JsonRequest req = new JsonRequest(0, builder.getUrl());
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<DownloadLink>() {
			@Override
			public DownloadLink parse(JsonResponse jr) throws JSONException {
				DownloadLink value = null;
				if (jr.isOk())
					value = DownloadLink.fromJson(jr.data.getJSONObject("fileinfo"));
				return value;
			}
		});
	}

	public static Response<String> getRoamingInfoThumbnailUrl(String url, Session session, String riid)
			throws SdkException {
		url = url + "/api/roaminginfos/" + riid + "/thumbnail";
		JsonRequest req = new JsonRequest(0, url);
		session.signRequest(req);
		// Same path, signing and thumbnail parsing as getRoamingInfoThumbnail.
		return getClient().performRequest(req).parseWith(new ResponseParser<String>() {
			@Override
			public String parse(JsonResponse jr) throws JSONException {
				String value = null;
				if (jr.isOk())
					value = jr.data.getString("thumbnail");
				return value;
			}
		});
	}

	public static Response<CloudFileInfo> getFileMetadata(String url, Session session, String fileid)
			throws SdkException {
		// fileid and the metadata suffix form the path; the fileinfo object is parsed as in the
		// commit calls, but only on an ok reply.
		url = url + "/api/files/" + fileid + "/metadata";
		JsonRequest req = new JsonRequest(0, url);
		session.signRequest(req);
		return getClient().performRequest(req).parseWith(new ResponseParser<CloudFileInfo>() {

			@Override
			public CloudFileInfo parse(JsonResponse jr) throws JSONException {
				CloudFileInfo value = null;
				if (jr.isOk())
					value = CloudFileInfo.fromJson(jr.data.getJSONObject("fileinfo"));
				return value;
			}
		});
	}
}
