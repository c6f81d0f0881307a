/*
 * Wraps a TComApi client and keeps the login state it needs: a request token, the access
 * credentials and the account info. Sign-in runs fetchToken to get a request token and an
 * authorize URL, then login with the PIN to trade that token for credentials; setCredentials can
 * restore saved credentials instead. Every file call (list, metadata, upload, move, download)
 * passes those credentials to the client, and logout clears all three fields. Socket timeouts
 * become ApiTimeoutException, and in the methods that check for it, an IOException whose message
 * names HTTP 503 becomes ApiIOException.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class CloudSession
{
  private static final String TAG = CloudSession.class.getName();
  
  /**
   * Built only by the Context constructor; the no-argument constructor leaves it null.
   */
  private TComApi apiClient;

  private String appKey = "";

  private String appSecret = "";

  /**
   * Null until login or setCredentials succeeds; isLoggedIn, isExpired and the three token getters
   * test only this field.
   */
  private TComAccessToken credentials;
  /**
   * Set by fetchToken and read by login, which does nothing while it is null.
   */
  private RequestToken requestToken;

  private TComAccount userInfo;

  public CloudSession()
  {
  }

  public CloudSession(final Context context)
  {
    appKey = context.getString(R.string.appKey);
    appSecret = context.getString(R.string.appSecret);
    apiClient = new TComApi(appKey, appSecret);
  }

  public final String getAccessToken()
  {
    if (credentials != null)
    {
      return credentials.oauthToken;
    }
    return null;
  }

  /**
   * Returns the token secret held in the credentials, not a separate field.
   */
  public final String getRefreshToken()
  {
    if (credentials != null)
    {
      return credentials.oauthTokenSecret;
    }
    return null;
  }

  public final String getAccountId()
  {
    if (credentials != null)
    {
      return credentials.userId;
    }
    return null;
  }

  /**
   * Counts as expired when no credentials are held or the held ones are not enabled.
   */
  public final boolean isExpired()
  {
    if (credentials != null)
    {
      return !credentials.enabled;
    }
    return true;
  }

  /**
   * Returns the authorize URL built from a fresh request token; on an IOException without the 503
   * text, or on a JSONException, it returns null.
   */
  public final String fetchToken() throws ApiTimeoutException, ApiIOException
  {
    String url = null;
    try
    {
      requestToken = apiClient.requestToken();
      url = TComApi.authorizeUrl(requestToken);
    }
    catch (final SocketTimeoutException e)
    {
      throw new ApiTimeoutException(e.getMessage());
    }
    catch (final IOException e)
    {
      final String msg = e.getMessage();
      if (msg != null && msg.contains("Server returned HTTP response code: 503"))
      {
        throw new ApiIOException(e.getMessage());
      }
    }
    catch (final JSONException e)
    {
    }
    return url;
  }

  public final MyTComFileData uploadFile(String dest, String src) throws ApiTimeoutException
  {
    TComFile uploadFile = null;
    MyTComFileData fileData = null;
    File file = new File(src);
    // Appends the source file's own name after a double slash, e.g. dest "/docs" and src
    // "/sd/a.txt" give "/docs//a.txt".
    dest = String.format("%s//%s", dest, file.getName());

    try
    {
      uploadFile = apiClient.upload(credentials, dest, file, false);
    }
    catch (final SocketTimeoutException e)
    {
      throw new ApiTimeoutException(e.getMessage());
    }
    catch (final IOException e)
    {
    }
    catch (final JSONException e)
    {
    }

    if (uploadFile != null)
    {
      fileData = new MyTComFileData(uploadFile);
    }
    return fileData;
  }

  public final MyTComFileData uploadToFolder(String dest, String src) throws ApiTimeoutException
  {
    TComFile uploadFile = null;
    MyTComFileData fileData = null;

    File file = new File(src);

    try
    {
      // Unlike uploadFile, dest is passed unchanged and the last flag is true; the result is null
      // when the client returns nothing or an IO or JSON error occurs.
      uploadFile = apiClient.upload(credentials, dest, file, true);
    }
    catch (final SocketTimeoutException e)
    {
      throw new ApiTimeoutException(e.getMessage());
    }
    catch (final IOException e)
    {
    }
    catch (final JSONException e)
    {
    }

    if (uploadFile != null)
    {
      fileData = new MyTComFileData(uploadFile);
    }

    return fileData;
  }

  public final MyTComFileData fetchOrDownload(final String srcPath, final String desPath)
      throws ApiTimeoutException
  {
    MyTComFileData fileInfo = null;

    // Needs at least four slashes; e.g. "/a/b/c/d" gives group 1 "/a/b/c/" and group 2 "/a/b/", so
    // fileId is the first two segments with a trailing slash. A path that does not match leaves
    // both strings empty and the method returns null.
    final Pattern pattern = Pattern.compile("((/(.+)/(.+)/)(.+)/)(.+)");
    final Matcher match = pattern.matcher(srcPath);

    String dirPath = "";
    String fileId = "";
    try
    {
      if (match.matches())
      {
        dirPath = match.group(1);
        fileId = match.group(2);
      }
    }
    catch (final Exception e)
    {
    }

    if ((dirPath == null) || (dirPath.length() == 0))
    {
      return null;
    }

    if ((fileId == null) || (fileId.length() == 0))
    {
      return null;
    }

    boolean done = false;

    try
    {
      String fileDest = fileId + File.separator + desPath;

      // The move target is fileId plus a separator plus desPath, e.g. "/a/b/" and "x" give
      // "/a/b//x", and the lookup below uses the same path.
      done = apiClient.move(credentials, srcPath, fileDest);
      
      if (done)
      {
        // A missing metadata result turns a successful move into failure, so null is returned.
        fileInfo = getFileInfo(fileDest);
        if (fileInfo == null)
        {
          done = false;
        }
      }
    }
    catch (final ApiTimeoutException e)
    {
      // getFileInfo's timeout is rethrown as a new ApiTimeoutException with the same message.
      throw new ApiTimeoutException(e.getMessage());
    }
    catch (final SocketTimeoutException e)
    {
      throw new ApiTimeoutException(e.getMessage());
    }
    catch (final IOException e)
    {
    }

    if (done && (fileInfo != null))
    {
      return fileInfo;
    }

    return null;

  }

  public final InputStream openStream(final MyTComFileData file) throws ApiTimeoutException
  {
    InputStream inputStream = null;

    try
    {
      // Downloads by the entry's path field, not its fileId; returns null on a non-timeout
      // IOException.
      inputStream = apiClient.download(credentials, file.path);
    }
    catch (final SocketTimeoutException e)
    {
      throw new ApiTimeoutException(e.getMessage());
    }
    catch (final IOException e)
    {
    }

    return inputStream;

  }

  /**
   * Fetches metadata for dest and converts it to MyTComFileData, whose constructor builds the
   * fileId and parent path; IO or JSON failures give null.
   */
  public final MyTComFileData getFileInfo(final String dest) throws ApiTimeoutException
  {
    
    TComFile tcomFile = null;
    
    try
    {
      tcomFile = apiClient.getMetadata(credentials, dest);
      return new MyTComFileData(tcomFile);
    }
    catch (final SocketTimeoutException e)
    {
      throw new ApiTimeoutException(e.getMessage());
    }
    catch (final IOException e)
    {
    }
    catch (final JSONException e)
    {
    }

    return null;
  }

  /**
   * Must follow fetchToken, since the PIN is exchanged together with the stored request token;
   * without one the call returns with credentials unchanged.
   */
  public final void login(final String pinCode) throws ApiTimeoutException, ApiIOException
  {
    try
    {
      if (requestToken != null)
      {
        credentials = apiClient.accessToken(requestToken, pinCode);
      }
    }
    catch (final SocketTimeoutException e)
    {
      throw new ApiTimeoutException(e.getMessage());
    }
    catch (final IOException e)
    {
      final String msg = e.getMessage();
      if (msg != null && msg.contains("Server returned HTTP response code: 503"))
      {
        throw new ApiIOException(e.getMessage());
      }
    }
    catch (final JSONException e)
    {
    }
  }

  public final List<MyTComFileData> listFiles(final String dest) throws ApiTimeoutException,
      ApiIOException
  {
    List<MyTComFileData> files = null;
    try
    {
      List<TComFile> tComFiles = apiClient.listFolder(credentials, dest);

      if (tComFiles != null)
      {
        // Keeps the client's order; a null listing is returned as null rather than an empty list.
        files = new ArrayList<MyTComFileData>(tComFiles.size());
        for (int i = 0; i < tComFiles.size(); i++)
        {
          files.add(new MyTComFileData(tComFiles.get(i)));
        }
      }
    }
    catch (final SocketTimeoutException e)
    {
      throw new ApiTimeoutException(e.getMessage());
    }
    catch (final IOException e)
    {
      final String msg = e.getMessage();
      if (msg != null && msg.contains("Server returned HTTP response code: 503"))
      {
        throw new ApiIOException(e.getMessage());
      }
    }
    catch (final JSONException e)
    {
    }
    return files;
  }

  /**
   * Set the credential for the client.
   * 
   * @param token
   *          The token.
   * @param tokenSecret
   *          The tokenSecret.
   * @param userId
   *          The user id.
   */
  public final void setCredentials(final String token, final String tokenSecret,
                                   final String userId)
  {
    // Replaces any held credentials; userInfo is not reloaded here, so call loadUserInfo to
    // refresh getName.
    credentials = new TComAccessToken();
    credentials.oauthToken = token;
    credentials.oauthTokenSecret = tokenSecret;
    credentials.userId = userId;
  }

  /** @return The name of the user. */
  public final String getName()
  {
    if (userInfo != null)
    {
      return userInfo.userName;
    }
    return null;
  }

  /**
   * Clears only local state; no call is made to the server.
   */
  public final void logout()
  {
    requestToken = null;
    credentials = null;
    userInfo = null;
  }

  /**
   * @return Is the user info load successfully. If it returns false then the user is not
   *         authenticated
   * @throws ApiIOException
   *           If the server answers with HTTP 503.
   */
  public final boolean loadUserInfo() throws ApiIOException
  {
    boolean result = false;

    // Without credentials this returns false without contacting the server; it is true only when
    // getAccountInfo returns without throwing.
    if (credentials != null)
    {
      try
      {
        userInfo = apiClient.getAccountInfo(credentials);
        result = true;
      }
      catch (final IOException e)
      {
        final String msg = e.getMessage();
        if (msg != null && msg.contains("Server returned HTTP response code: 503"))
        {
          throw new ApiIOException(e.getMessage());
        }
      }
      catch (final JSONException e)
      {
      }
    }
    return result;
  }
  
  /**
   * @return Is the user already logged in.
   */
  public final boolean isLoggedIn()
  {
    return (credentials != null);
  }

}
