/*
 * Keeps one process-wide cloud session: it builds the server configuration, opens the connection
 * and mirrors the connection's session into LoginSession. init() must run before the other methods
 * do anything useful. It reads host names, port and scheme from string resources, then lets a
 * server.properties file in the app root directory override them, and builds the connection
 * through a reflectively loaded factory. It then listens for its own session changes and registers
 * LogoutReceiver for the cloud broadcast. Any method that needs the connection does nothing or
 * returns false while it is null, which happens before init(), after dispose() or when the factory
 * cannot be loaded.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public class CloudSessionManager implements CloudSessionListener {
    static final String TAG = CloudSessionManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; later calls reuse it whatever context they pass.
     */
    private static CloudSessionManager instance = null;
    /**
     * Built once by init(); it stays null until then, or when reading server.properties fails.
     */
    private ServerConfig2 serverConfig;
    private Context mContext;
    /**
     * Default scheme, replaced in init() by the resource value and then by a "scheme" property if
     * one is present.
     */
    private String scheme = "https";
    private Thread logoutThread;
    /**
     * Default port, replaced in init() the same way as scheme, using the "port" property.
     */
    private int port = 8443;
    private BroadcastReceiver logoutReceiver;
    /**
     * Null until init() succeeds in creating it and again after dispose(); every use null-checks
     * it.
     */
    private CloudConnection connection;

    private CloudSessionManager(Context context) {
        this.mContext = context;
    }

    public static CloudSessionManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton does not keep an Activity alive.
            instance = new CloudSessionManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Looks up a factory class by name through the ServiceLocator fallback class loader and calls
     * its static createConnection method. Any failure (class missing, method missing, invocation
     * error) yields null instead of an exception.
     */
    private static CloudConnection createConnection(String scheme, ServerConfig2 config, Integer port) {
        CloudConnection result = null;

        try {
            ClassLoader loader = ServiceLocator.getInstance().getFallbackLoader();
            Class<?> factoryClass = loader.loadClass("cn.norvavio.saas.ConnectionFactory");
            // Integer.TYPE selects the primitive int parameter; invoke unboxes the Integer port to
            // match it.
            Method createMethod = factoryClass.getMethod("createConnection", String.class, ServerConfig2.class, Integer.TYPE);
            result = (CloudConnection) createMethod.invoke(null, scheme, config, port);
        } catch (Exception e) {
            // no connection is available
        }

        return result;
    }

    public final CloudConnection getConnection() {
        return this.connection;
    }

    /**
     * Re-authenticates the existing connection with the session id, user and hash held in
     * LoginSession plus the app version. Without a connection it does nothing, and any exception
     * is swallowed.
     */
    public final void reconnect() {
        try {
            if (this.connection != null) {
                LoginSession session = LoginSession.getInstance();
                this.connection.reauthenticate(session.getSessionId(), session.sessionStore.get("KEY_LOGIN_USER"),
                        session.sessionStore.get("KEY_LOGIN_HASH"), ServerConfig.appVersion);
            }
        } catch (Exception e) {
            // reconnect failures are ignored
        }

    }

    /**
     * Before init() has created a connection this is a no-op, so a listener added then is never
     * registered.
     */
    public final void addSessionListener(CloudSessionListener listener) {
        if (this.connection != null) {
            this.connection.addSessionListener(listener);
        }

    }

    @Override
    public final void onSessionChanged(CloudConnection source, String session) {
        LoginSession loginSession;
        SessionInfo sessionInfo;
        // Whether the user is signed in is decided by this manager's own connection, not by the
        // source argument. When connected, the session id, user and hash come from the source
        // connection's SessionInfo.
        if (this.isLoggedIn()) {
            loginSession = LoginSession.getInstance();
            sessionInfo = source.getSessionInfo();
            String value = sessionInfo.getSessionId();
            loginSession.setSessionId(value);
            value = sessionInfo.getUser();
            loginSession.setUser(value);
            value = sessionInfo.getHash();
            loginSession.setLoginHash(value);
        } else {
            // When signed out, the open-id type is reset to -1 and the stored session id, hash and
            // user are blanked.
            CloudSettingConfig settingConfig = CloudSettingConfig.getInstance();
            settingConfig.setOpenIdType(-1);
            loginSession = LoginSession.getInstance();
            loginSession.setSessionId("");
            loginSession.setLoginHash("");
            loginSession.setUser("");
        }
    }

    public final void removeSessionListener(CloudSessionListener listener) {
        if (this.connection != null) {
            this.connection.removeSessionListener(listener);
        }

    }

    /**
     * Unregisters the logout receiver and drops the connection, so the next init() creates a fresh
     * connection.
     */
    public final void dispose() {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered; that
            // case is caught here.
            this.mContext.unregisterReceiver(this.logoutReceiver);
            this.logoutReceiver = null;
        } catch (IllegalArgumentException e) {
            ;
        }

        this.connection = null;
    }

    public final void init() {
        readConfig:
        {
            // The configuration is read only once, so later init() calls keep the first result.
            if (this.serverConfig == null) {
                String loginHost = this.mContext.getString(R.string.login_server_url);
                String noteHost = this.mContext.getString(R.string.note_server_url);
                String clipHost = this.mContext.getString(R.string.clip_server_url);
                String historyHost = this.mContext.getString(R.string.history_server_url);
                String shareplayHost = this.mContext.getString(R.string.shareplay_server_url);
                String fontHost = this.mContext.getString(R.string.font_server_url);
                // A port resource that is not numeric makes Integer.valueOf throw
                // NumberFormatException out of init().
                this.port = Integer.valueOf(this.mContext.getString(R.string.history_record_server_port));
                this.scheme = this.mContext.getString(R.string.history_record_server_scheme);
                // Keys present in the file override the resource values and missing keys keep
                // them. For example, a file holding only port=9443 keeps every host from resources
                // and uses port 9443.
                File file = new File(OfficeApp.getInstance().appRootDir + "server.properties");
                if (file != null && file.exists()) {
                    Properties properties = new Properties();

                    try (FileInputStream stream = new FileInputStream(file);
                         InputStreamReader streamReader = new InputStreamReader(stream)) {
                        PropertiesParser.load(streamReader, properties);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Leaves the labelled block, so serverConfig stays null while scheme and
                        // port keep their resource values.
                        break readConfig;
                    }

                    if (properties.containsKey("loginHost")) {
                        loginHost = properties.getProperty("loginHost");
                    }

                    if (properties.containsKey("noteHost")) {
                        noteHost = properties.getProperty("noteHost");
                    }

                    if (properties.containsKey("clipHost")) {
                        clipHost = properties.getProperty("clipHost");
                    }

                    if (properties.containsKey("historyHost")) {
                        historyHost = properties.getProperty("historyHost");
                    }

                    if (properties.containsKey("shareplayHost")) {
                        shareplayHost = properties.getProperty("shareplayHost");
                    }

                    if (properties.containsKey("fontHost")) {
                        fontHost = properties.getProperty("fontHost");
                    }

                    if (properties.containsKey("port")) {
                        // A non-numeric "port" property throws NumberFormatException out of
                        // init().
                        this.port = Integer.parseInt(properties.getProperty("port"));
                    }

                    if (properties.containsKey("scheme")) {
                        this.scheme = properties.getProperty("scheme");
                    }
                }

                this.serverConfig = new ServerConfig2(loginHost, noteHost, clipHost, historyHost, shareplayHost, fontHost);
            }
        }

        String currentScheme = this.scheme;
        ServerConfig2 currentConfig = this.serverConfig;
        int currentPort = this.port;
        // A connection is created only when none exists, so repeated init() calls keep the current
        // one.
        if (this.connection == null) {
            this.connection = createConnection(currentScheme, currentConfig, Integer.valueOf(currentPort));
        }

        if (this.connection != null) {
            // Registers this manager so onSessionChanged keeps LoginSession in step with the
            // connection.
            this.connection.addSessionListener(this);
        }

        // The receiver is registered only once; its onReceive disconnects the connection when the
        // logout key arrives.
        if (this.logoutReceiver == null) {
            this.logoutReceiver = new LogoutReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.norvavio.moffice.cloudbroadcast");
            this.mContext.registerReceiver(this.logoutReceiver, filter);
        }
    }

    /**
     * Logs out on a background thread so network work stays off the caller's thread.
     */
    public final void logout(final Runnable onComplete) {
        // While an earlier logout thread is still alive, the call does nothing and its onComplete
        // never runs.
        if (this.logoutThread == null || !this.logoutThread.isAlive()) {
            this.logoutThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // The server logout is sent only for a connected session; exceptions are
                        // swallowed.
                        if (CloudSessionManager.this.connection != null && CloudSessionManager.this.connection.isConnected()) {
                            CloudSessionManager.this.connection.logout();
                        }
                    } catch (Exception e) {
                        // logout failures are ignored
                    }

                    // onComplete runs on the worker thread, whether or not the logout succeeded.
                    if (onComplete != null) {
                        onComplete.run();
                    }

                }
            }, TAG + " logout");
            this.logoutThread.start();
        }

    }

    /** Whether the signed-in account has the cloud history service on; false while signed out. */
    public final boolean isHistoryOn() {
        return this.connection != null && this.connection.isHistoryOn();
    }

    /**
     * True only when a connection exists and reports itself connected.
     */
    public final boolean isLoggedIn() {
        boolean loggedIn = false;
        if (this.connection != null) {
            loggedIn = this.connection.isConnected();
        }

        return loggedIn;
    }
}
