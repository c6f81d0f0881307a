/*
 * Builds a TokenProvider for a login provider URL by loading a provider class through the service
 * locator's fallback class loader and calling its two-string constructor. URLs containing twitter,
 * qq, sina or facebook get the OAuth class with its return URL and a display name; any other URL,
 * or null, gets the common class with the URL and the common return URL. Return URLs come from
 * string resources and are cached in static fields on first use. Any reflection failure leaves the
 * result null.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice_eng.R;

import java.lang.reflect.InvocationTargetException;

public final class OpenIdFactory
{
  static String oauthReturnUrl;
  static String commonReturnUrl;
  
  public static final String getCommonReturnUrl(Context paramContext)
  {
    if (commonReturnUrl == null) {
      commonReturnUrl = paramContext.getString(R.string.commonopenid_return_url);
    }
    return commonReturnUrl;
  }
  
  public static final String getOauthReturnUrl(Context paramContext)
  {
    if (oauthReturnUrl == null) {
      oauthReturnUrl = paramContext.getString(R.string.oauthopenid_return_url);
    }
    return oauthReturnUrl;
  }
  
  public static TokenProvider createOpenId(Context paramContext, String paramString)
  {
    TokenProvider localTokenProvider = null;
    try
    {
      String str;
      if (paramString != null)
      {
        // Tests run in this order, so a URL containing both "qq" and "facebook" maps to QQ.
        if (paramString.contains("twitter")) {
          str = "Twitter";
        } else if (paramString.contains("qq")) {
          str = "QQ";
        } else if (paramString.contains("sina")) {
          str = "Sina";
        } else if (paramString.contains("facebook")) {
          str = "Facebook";
        } else {
          str = null;
        }
      }
      else
      {
        str = null;
      }
      if (str != null)
      {
        String returnUrl = getOauthReturnUrl(paramContext);
        localTokenProvider = (TokenProvider)ServiceLocator.getInstance().getFallbackLoader().loadClass("cn.norvavio.saas.openid.OauthOpenID").getConstructor(String.class, String.class).newInstance(returnUrl, str);
      }
      else
      {
        String returnUrl = getCommonReturnUrl(paramContext);
        // Argument order differs from the OAuth case: the URL first, then the return URL.
        localTokenProvider = (TokenProvider)ServiceLocator.getInstance().getFallbackLoader().loadClass("cn.norvavio.saas.openid.CommonOpenID").getConstructor(String.class, String.class).newInstance(paramString, returnUrl);
      }
    }
    catch (IllegalArgumentException | ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException localException)
    {
      // provider class not available: fall through and return null
    }
    return localTokenProvider;
  }
}
