/*
 * Keeps cloud login data in a JSON key-value store under the app root, through a single instance
 * created on first use. The session id, login hash and user each sit under a fixed key; hasSession
 * is true only for a non-null, non-empty session id.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class LoginSession
{
  private static LoginSession instance;
  JsonKeyValueStore sessionStore = new JsonKeyValueStore(OfficeApp.getInstance().appRootDir + ".connectionPersistence");
  
  public static LoginSession getInstance()
  {
    if (instance == null) {
      instance = new LoginSession();
    }
    return instance;
  }
  
  public final String getSessionId()
  {
    return this.sessionStore.get("KEY_LOGIN_SESSIONID");
  }
  
  public final boolean hasSession()
  {
    String str = getSessionId();
    return (str != null) && (str.length() > 0);
  }
  
  public final void setLoginHash(String paramString)
  {
    this.sessionStore.set("KEY_LOGIN_HASH", paramString);
  }
  
  public final void setSessionId(String paramString)
  {
    this.sessionStore.set("KEY_LOGIN_SESSIONID", paramString);
  }
  
  public final void setUser(String paramString)
  {
    this.sessionStore.set("KEY_LOGIN_USER", paramString);
  }
}
