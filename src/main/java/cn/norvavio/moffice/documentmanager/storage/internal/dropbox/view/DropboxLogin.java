/*
 * Activity that links the app to a Dropbox account and broadcasts the outcome. onCreate loads the
 * app key and secret from resources and checks that they look configured and that an activity
 * handles the "db-<appKey>" scheme. If the session is not linked, it then starts authentication. A
 * later onResume finishes authentication, stores the token pair through OfficeApp, broadcasts
 * "success" or "fail" and closes. createSession also builds sessions from stored credentials for
 * DropboxStorage.login.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.dropbox.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

import com.dropbox.client2.android.AndroidAuthSession;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class DropboxLogin extends Activity
{
    /**
     * Counts onResume calls; onResume acts only from the second call on.
     */
    private int resumeCount;
   
    private DropboxAPI<AndroidAuthSession> api;
    /**
     * Static so that createSession can use them. onCreate overwrites both from string resources,
     * so a session built before any onCreate uses these initial values.
     */
    private static String appKey = "DROPBOX_APP_KEY";
    private static String appSecret = "DROPBOX_APP_SECRET";
    private static final Session.AccessType accessType;

    public DropboxLogin()
    {
        resumeCount = 0;
        api = null;
    }

    private void sendResult(String s)
    {
        // Receivers match on this action and read the outcome from the "result" extra, which is
        // either "success" or "fail".
        Intent intent = new Intent("DROPBOX_LOGIN_RESULT_ACTION");
        intent.putExtra("result", s);
        sendBroadcast(intent);
    }

    private void showToast(String s)
    {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    public static AndroidAuthSession createSession()
    {
        String credentials[];
        AndroidAuthSession session;

        AppKeyPair postKeyPair = new AppKeyPair(appKey, appSecret);
        String token = OfficeApp.getInstance().getDropboxKey();
        String secret = OfficeApp.getInstance().getDropboxSecret();
        // Both stored values must be non-null and non-empty to build an AccessTokenPair; otherwise
        // the session starts unlinked.
        if (!"".equals(token) && !"".equals(secret) && token != null && secret != null)
            credentials = (new String[] {
                token, secret
            });
        else
            credentials = null;

        if (credentials != null)
        {
            AccessTokenPair accessPair = new AccessTokenPair(credentials[0], credentials[1]);
            session = new AndroidAuthSession(postKeyPair, accessType, accessPair);
        }
        else
        {
            session = new AndroidAuthSession(postKeyPair, accessType);
        }

        return session;
    }

    public static void clearCredentials()
    {
        // Empty strings mark the absence of credentials, and createSession treats them the same as
        // null.
        OfficeApp.getInstance().setDropboxKey("");
        OfficeApp.getInstance().setDropboxSecret("");
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        appKey = getString(R.string.dropbox_app_key); 
        appSecret = getString(R.string.dropbox_app_secret);

       
        // finish() only schedules closing, so each branch below returns right after calling it.
        if ((appKey.startsWith("CHANGE")) || (appSecret.startsWith("CHANGE")))
        {
            showToast("You must apply for an app key and secret from developers.dropbox.com, and add them to the DBRoulette ap before trying it.");
            finish();
            return;
        }
        else
        {
            Intent intent = new Intent("android.intent.action.VIEW");

            String scheme = "db-" + appKey;
            Uri uri = Uri.parse(scheme + "://1/test");
            intent.setData(uri);
      
            if (getPackageManager().queryIntentActivities(intent, 0).size() == 0)
            {
                showToast("URL scheme in your app's manifest is not set up correctly. You should have a com.dropbox.client2.android.AuthActivity with the scheme: " + scheme);
                finish();
                return;
            }
        }
        OfficeApp.initApp();
        AndroidAuthSession session = createSession();
        api = new DropboxAPI<AndroidAuthSession>(session);

      
        // An already linked session skips the authentication screen, and the result is sent only
        // at a later resume.
        if (!api.getSession().isLinked())
            api.getSession().startAuthentication(this);

    }

    protected void onResume()
    {
        super.onResume();
        resumeCount = 1 + resumeCount;
        Object session;
        // the first resume is the launch itself; later ones return from the authentication screen
        if (resumeCount > 1)
        {
            session = api.getSession();
            if (((AndroidAuthSession) session).authenticationSuccessful())
            {
                try
                {
                    if (((AndroidAuthSession) session).finishAuthentication() == null)
                        finish();
                    // The token pair is saved through OfficeApp, where createSession finds it the
                    // next time a session is built.
                    AccessTokenPair tokens = ((AndroidAuthSession) session).getAccessTokenPair();
                    String token = tokens.key;
                    String secret = tokens.secret;
                    OfficeApp.getInstance().setDropboxKey(token);
                    OfficeApp.getInstance().setDropboxSecret(secret);
                    sendResult("success");
                }
                catch (IllegalStateException e)
                {
                    sendResult("fail");
                }

            }
            else
            {
               
                sendResult("fail");
            }
            // Every resume after the first ends the activity, whatever the outcome.
            finish();
        }
 
    }

    static 
    {
        // Every session from createSession uses this access type.
        accessType = Session.AccessType.DROPBOX;
        
    }
}
