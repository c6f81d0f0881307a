/*
 * Talks to the OneDrive (Live) REST API through an ApiClient built on an AuthClient session and
 * maps its JSON items to CloudFileData. Sign-in runs in order: buildAuthUrl gives the authorize
 * URL, exchangeCodeForSession trades the returned code for a session and serialises it to JSON,
 * and restoreSession rebuilds the session from that JSON and creates apiClient. Every file
 * operation goes through apiClient, so restoreSession must have returned true first. The private
 * static helpers catch API and JSON errors and return null or false. The public methods pass those
 * results on as null or false, or turn them into FSE_FILENOTFOUND or IOException.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.util.JSONUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneDriveClient
{
    private static final String TAG = OneDriveClient.class.getSimpleName();
    /**
     * Permission scopes requested at authorization; buildAuthUrl joins them with spaces into the
     * scope parameter.
     */
    private static final String[] scopes = {"wl.basic", "wl.offline_access", "wl.contacts_skydrive", "wl.skydrive_update", "wl.skydrive"};
    /**
     * Null until restoreSession succeeds and again after logout; each helper that takes it calls
     * methods on it directly.
     */
    private ApiClient apiClient;
    private Context context;
    /**
     * Cached result of getUserName; reset by logout.
     */
    private String userName;
    private String clientId;
    /**
     * Holds the current LiveSession, if any; logout replaces it with a fresh AuthClient that has
     * no session, which makes isLoggedIn false.
     */
    private AuthClient session;

    public OneDriveClient(Context context)
    {
        this.context = context;
        clientId = context.getString(R.string.onedrive_cloudclient_id);
        session = new AuthClient(clientId);
    }

    public static String redirectUri()
    {
        return LiveSdk.INSTANCE.getRedirectUri().toString();
    }

    /**
     * Maps a JSON item to CloudFileData. Times are parsed as UTC, and the epoch is used when
     * parsing fails. An item counts as a folder when its id starts with "folder", so "folder.abc"
     * is a folder and "file.abc" is not.
     */
    private static CloudFileData toCloudFile(CloudItemInfo cloudItem, CloudFileData parentCloudFolderInfo)
    {
        CloudFileData item = new CloudFileData();
        if (cloudItem != null)
        {
            item.fileId = cloudItem.id;
            item.name = cloudItem.name;
            // parse stops after the seconds field, so trailing text such as a "+0000" offset is
            // ignored and the value is read as UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date modified;
            try
            {
                modified = sdf.parse(cloudItem.updatedTime);
            }
            catch (ParseException e)
            {
                modified = new Date(0);
            }
            item.modifiedTime = modified;
            item.isFolder = cloudItem.id.startsWith("folder");
            item.size = cloudItem.size;
            Date created;
            try
            {
                created = sdf.parse(cloudItem.createdTime);
            }
            catch (ParseException e)
            {
                created = new Date(0);
            }
            item.createdTime = created;
            item.lastAccessTime = new Date();
            // With a parent, the path is the parent path plus the name plus "/" for files as well,
            // so parent "/" and "a.doc" give "/a.doc/". Without a parent, the item's own parentId
            // is recorded and the path is "/".
            if (parentCloudFolderInfo != null)
            {
                item.path = parentCloudFolderInfo.path + cloudItem.name + "/";
                item.addParent(parentCloudFolderInfo.fileId);
            }
            else
            {
                item.addParent(cloudItem.parentId);
                item.path = "/";
            }
        }
        return item;
    }

    /**
     * Uploads the file into folder id under its local name, overwriting any item with that name.
     * It then fetches the full metadata of the new item by the "id" in the upload response. It
     * returns null when the upload raises ApiException3 or the follow-up lookup fails.
     */
    private static CloudItemInfo uploadFile(ApiClient apiClient, String id, File file)
    {
        CloudItemInfo cloudItemInfo1;
        JSONObject item1;
        cloudItemInfo1 = null;
        try
        {
            item1 = apiClient.upload(id, file.getName(), file, WriteMode.Overwrite).getResult();
            String TAG = OneDriveClient.TAG;
            new StringBuilder().append("upload, Result:").append(item1.toString()).toString();
            cloudItemInfo1 = loadFileInfo(apiClient, item1.optString("id"));
        }
        catch (ApiException3 apiexception3)
        {
            String TAG = OneDriveClient.TAG;
        }
        return cloudItemInfo1;
    }

    /**
     * Requests "me" and returns its "id" field, which getUserName stores and uses as the user
     * name; null when the API call fails.
     */
    private static String fetchUserId(ApiClient apiclient)
    {
        String s = null;
        try
        {
            JSONObject json = apiclient.get("me").getResult();
            String TAG = OneDriveClient.TAG;
            new StringBuilder().append("getUserName, Result:").append(json.toString()).toString();
            String s1 = json.optString("id");
            s = s1;
        }
        catch (ApiException3 apiexception)
        {
            String TAG = OneDriveClient.TAG;
        }
        return s;
    }


    /**
     * Requests "<id>/files" and converts each element of the "data" array. It returns null when
     * the call fails before any data is read or when "data" is missing.
     */
    private static List<CloudItemInfo> listFiles(ApiClient apiClient, String id)
    {
        List<CloudItemInfo> list = null;
        try
        {
            JSONObject jsonobject = apiClient.get((new StringBuilder()).append(id).append("/files").toString()).getResult();
            JSONArray jsonarray = jsonobject.optJSONArray("data");
            String s = TAG;
            (new StringBuilder("listFile, Result:")).append(jsonobject.toString()).toString();
            if(jsonarray == null)
                list = null;
            else
            {
                list = new ArrayList<CloudItemInfo>();
                int i = 0;
                for (; i < jsonarray.length(); i++)
                    list.add(CloudItemInfo.fromJson(jsonarray.optJSONObject(i)));
            }
        }
        catch(ApiException3 apiException)
        {
            // Whatever was read before the failure is returned
            return list;
        }
        catch (JSONException jsonException)
        {
            return list;
        }
        return list;
    }

    /**
     * Sends a PUT of {"name": name} to the item id. It returns true whenever the call completes
     * without an exception; the response body is not checked.
     */
    private static boolean renameFile(ApiClient apiclient, String id, String name)
    {
        boolean flag;
        try
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("name", name);
            JSONObject jsonobject1 = apiclient.put(id, jsonobject).getResult();
            String TAG = OneDriveClient.TAG;
            (new StringBuilder()).append("reName, Result:").append(jsonobject1.toString()).toString();
            flag = true;
            return flag;
        }
        catch (ApiException3 apiexception)
        {
            String TAG = OneDriveClient.TAG;
        }
        catch (JSONException jsonexception)
        {
            String TAG = OneDriveClient.TAG;
        }
        return false;
    }

    /**
     * Requests the item by id or path alias (getRootFolder passes "me/skydrive") and parses it;
     * null on API or JSON errors.
     */
    private static CloudItemInfo loadFileInfo(ApiClient apiClient, String id)
    {
        CloudItemInfo cloudItemInfo1 = null;
        try
        {
            JSONObject json = apiClient.get(id).getResult();
            String TAG = OneDriveClient.TAG;
            (new StringBuilder()).append("loadFileInfo, Result:").append(json.toString()).toString();
            cloudItemInfo1  = CloudItemInfo.fromJson(json);
        }
        catch (ApiException3 apiexception)
        {
            String TAG = OneDriveClient.TAG;
        }
        catch (JSONException jsoexception)
        {
            String TAG = OneDriveClient.TAG;
        }
        return cloudItemInfo1;
    }

    /**
     * Opens "<id>/content" as a stream that the caller must close; API errors are rethrown as
     * IOException with the same message.
     */
    private static InputStream openContentStream(ApiClient apiClient, String id)
            throws IOException
    {
        try
        {
            return apiClient.download((new StringBuilder()).append(id).append("/content").toString()).getStream();
        }
        catch (ApiException3 apiexception3)
        {
            String TAG = OneDriveClient.TAG;
            throw new IOException(apiexception3.getMessage());
        }
    }

    /**
     * Rebuilds a LiveSession from the JSON written by exchangeCodeForSession. It returns null for
     * empty input or any failure, including a tokenType that matches no enum constant.
     */
    private static LiveSession parseSession(String s)
    {
        LiveSession session;
        if (TextUtils.isEmpty(s))
        {
            session = null;
        }
        else
            try
            {
                String TAG = OneDriveClient.TAG;
                new StringBuilder().append("stringToSession : ").append(s).toString();
                SessionData sessiondata = JSONUtil.instance(s, SessionData.class);
                // The stored name is upper-cased to match the enum, so "bearer" becomes BEARER.
                LiveConstants.TokenType tokenType = LiveConstants.TokenType.valueOf(sessiondata.tokenType.toUpperCase());
                // The remaining lifetime in seconds is derived from the absolute expiry: 3,600,000
                // ms left gives 3600, and an expiry already past gives a negative value.
                LiveSession.Builder builder = new LiveSession.Builder(sessiondata.accessToken, tokenType).setAuthenticationToken(sessiondata.authenticationToken).setExpiresIn((int)(sessiondata.expiresAt - System.currentTimeMillis()) / 1000);
                session = builder.setRefreshToken(sessiondata.refreshToken).setScope(sessiondata.scope).build();
            }
            catch (Exception e)
            {
                String TAG = OneDriveClient.TAG;
                new StringBuilder().append("stringToSession error. json:").append(s).toString();
                session = null;
            }
        return session;
    }

    public final boolean rename(String id, String newName)
    {
        return renameFile(apiClient, id, newName);
    }

    /**
     * display is "tablet" or "phone" according to WindowUtils.isTablet, response_type is the
     * lower-cased CODE credential type, and locale is the device default, such as en_US.
     */
    public final String buildAuthUrl()
    {
        String scopeStr = TextUtils.join(" ", scopes);
        DeviceType devicetype;
        String displayStr;
        String responseTypeStr;
        String localeStr;
        String redirectUriStr;
        String s1;
        if (WindowUtils.isTablet(context))
            devicetype = DeviceType.TABLET;
        else
            devicetype = DeviceType.PHONE;
        displayStr = devicetype.getValue().toString().toLowerCase();
        responseTypeStr = LiveConstants.ClientCredentialTypeRequest.CODE.toString().toLowerCase();
        localeStr = Locale.getDefault().toString();
        redirectUriStr = redirectUri();
        s1 = LiveSdk.INSTANCE.getAuthorizeUri().buildUpon().appendQueryParameter("client_id", clientId).appendQueryParameter("scope", scopeStr).appendQueryParameter("display", displayStr).appendQueryParameter("response_type", responseTypeStr).appendQueryParameter("locale", localeStr).appendQueryParameter("redirect_uri", redirectUriStr).build().toString();
        return s1;
    }

    /**
     * Returns null rather than an empty list when the listing fails, so callers can tell a failure
     * from an empty folder.
     */
    public final List<CloudFileData> listChildren(CloudFileData folderInfo)
    {
        List<CloudItemInfo> cloudItemInfoList = listFiles(apiClient, folderInfo.fileId);
        List<CloudFileData> list;
        if (cloudItemInfoList == null)
        {
            list = null;
        }
        else
        {
            list = new ArrayList<CloudFileData>();
            int i = 0;
            while (i < cloudItemInfoList.size())
            {
                list.add(toCloudFile(cloudItemInfoList.get(i), folderInfo));
                i = i + 1;
            }
        }
        return list;
    }

    /**
     * s is the id of the target folder. The uploaded item is converted with no parent, so its path
     * is "/" and its parent is taken from its own parentId.
     */
    public final CloudFileData uploadToPath(String s, File file)
    {
        CloudItemInfo uploaded = uploadFile(apiClient, s, file);
        if (uploaded == null)
        {
            return null;
        }
        return toCloudFile(uploaded, null);
    }


    /**
     * Restores the session from its JSON form when none is active
     * and creates the API client for it.
     *
     * @param sessionJson The session as returned by exchangeCodeForSession
     * @return true if a session is available, false otherwise
     */
    public final synchronized boolean restoreSession(String sessionJson)
    {
        // sessionJson is parsed only when no session is active, so an existing session takes
        // precedence over the argument.
        if (session == null || session.getSession() == null)
        {
            LiveSession session = parseSession(sessionJson);
            if (session != null)
            {
                this.session = new AuthClient(clientId);
                this.session.setSession(session);
            }
        }
        boolean isRestored;
        if (this.session.getSession() != null)
        {
            // apiClient is rebuilt on every call that finds a session, replacing any earlier
            // instance.
            apiClient = new ApiClient(this.session);
            isRestored = true;
        }
        else
        {
            isRestored = false;
        }
        return isRestored;
    }

    public final InputStream openFileStream(CloudFileData fileData)
            throws IOException
    {
        return openContentStream(apiClient, fileData.fileId);
    }

    /**
     * Exchanges the authorization code for tokens with a new DefaultHttpClient; an
     * AuthRequestException or an AuthError response becomes OneDriveAuthException. A LiveSession
     * is installed on the AuthClient and also returned as JSON for a later restoreSession; any
     * other response type yields null. apiClient is not created here.
     */
    public final String exchangeCodeForSession(String code)
            throws OneDriveAuthException
    {
        AuthRequest authRequest = new AuthRequest(new DefaultHttpClient(), clientId, redirectUri(), code);
        AuthResponse liveSession = null;
        String sessionJson;
        try
        {
            liveSession = authRequest.execute();
        }
        catch (AuthRequestException e)
        {
            String TAG = OneDriveClient.TAG;
            throw new OneDriveAuthException(e.getErrorDescription());
        }
        if (liveSession == null || liveSession instanceof AuthError)
            throw new OneDriveAuthException(((AuthError) liveSession).getDescription());
        if (liveSession instanceof LiveSession)
        {
            if (session == null)
                session = new AuthClient(clientId);
            LiveSession newSession = (LiveSession) liveSession;
            session.setSession(newSession);
            if (newSession != null)
            {
                SessionData sessionData = new SessionData();
                sessionData.accessToken = newSession.getAccessToken();
                sessionData.authenticationToken = newSession.getAuthenticationToken();
                // Converts the relative lifetime to an absolute time, so 3600 seconds becomes the
                // current time plus 3,600,000 ms.
                sessionData.expiresAt = newSession.getExpiresIn() * 1000 + System.currentTimeMillis();
                sessionData.refreshToken = newSession.getRefreshToken();
                sessionData.scope = newSession.getScope();
                sessionData.tokenType = newSession.getTokenType().name();
                sessionJson = JSONUtil.toJSONString(sessionData);
                String TAG = OneDriveClient.TAG;
                new StringBuilder().append("reponseToString : ").append(sessionJson).toString();
                return sessionJson;
            }
        }
        sessionJson = null;
        return sessionJson;
    }


    /**
     * Any lookup failure, including network or JSON errors, is reported as FSE_FILENOTFOUND.
     */
    public final CloudFileData getFile(String fileId)
            throws CloudException
    {
        CloudFileData cloudFileData = null;
        CloudItemInfo item = loadFileInfo(apiClient, fileId);
        if (item != null)
        {
            cloudFileData = toCloudFile(item, null);
        }
        else
        {
            throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
        }
        return cloudFileData;
    }

    public final String getUserName()
    {
        // The user id is fetched only once and also passed to StorageManager3. A failed fetch is
        // cached as "default" and is not fetched again until logout clears userName.
        if (userName == null)
        {
            userName = fetchUserId(apiClient);
            StorageManager3.getInstance(context).updateStoragePath(12, userName);
        }
        if (userName == null)
        {
            userName = "default";
        }
        return userName;
    }

    public final void logout()
    {
        // Only local state is reset; no request is sent to the service.
        userName = null;
        session = new AuthClient(clientId);
        apiClient = null;
    }

    public final boolean isLoggedIn()
    {
        return session != null && session.getSession() != null;
    }

    public final CloudFileData getRootFolder()
    {
        CloudFileData rootFolder = null;
        // "me/skydrive" names the user's root folder. It gets a localized display name and the
        // parent "/", so toCloudFile records "/" as its parent and its path.
        CloudItemInfo root = loadFileInfo(apiClient, "me/skydrive");
        if (root != null)
        {
            root.name = context.getString(R.string.onedrive_root_name);
            root.parentId = "/";
            rootFolder = toCloudFile(root, null);
        }
        return rootFolder;
    }


    /**
     * Session data as it is stored in JSON form; expiresIn holds the
     * absolute expiry time in milliseconds.
     */
    class SessionData
    {
        /**
         * JSONUtil reads and writes these fields under the serialized names given here, so
         * parseSession can only read JSON whose names match those written by
         * exchangeCodeForSession.
         */
        @Expose
        @SerializedName("authenticationToken")
        public String authenticationToken;
        @Expose
        @SerializedName("accessToken")
        public String accessToken;
        @Expose
        @SerializedName("expiresIn")
        public long expiresAt = -1;
        @Expose
        @SerializedName("refreshToken")
        public String refreshToken;
        @Expose
        @SerializedName("scope")
        public String scope;
        @Expose
        @SerializedName("tokenType")
        public String tokenType;

    }
}
