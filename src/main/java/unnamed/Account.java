package unnamed;

/**
 * One storage account as the document manager keeps it: which service (type: 1 LiveSpace, 2 and 6
 * WebDAV, 3 FTP, 4 Dropbox, 5 Google Docs, 7 SmartBiz), where it is, and who signs in. key names
 * the account among the others and keys the records of its files.
 */
public final class Account {
    public String key;
    public String name;
    public int type;
    public String url;
    public String port;
    public String domain;
    public String user;
    public String secret;
    /** SmartBizLogin.AUTO_LOGIN_VALUE when the login is to be made without asking. */
    public String autoLoginMode;

    // What the services hand back at login; each storage clears its own on logout.
    public String token;
    public String tokenSecret;
    public String accessToken;
    public String accessSecret;
    public String refreshToken;
    public String sessionId;
    public String userSession;

    public Account() {
    }

    public Account(String key, String name, int type) {
        this.key = key;
        this.name = name;
        this.type = type;
    }

    public final String getUserName() {
        return user;
    }

    /** The user name as saved with the credentials (SmartBiz saves "domain+user"). */
    public final String getCredentials() {
        return user;
    }

    public final String getSecret() {
        return secret;
    }

    public final String getPassword() {
        return secret;
    }

    public final void setCredentials(String user, String secret) {
        this.user = user;
        this.secret = secret;
    }

    public final void saveCredentials(String user, String secret) {
        setCredentials(user, secret);
    }

    /** The folder name of the account's local copies: its name, with what a path can't hold replaced. */
    public final String getLocalFolderName() {
        return name == null ? key : name.replaceAll("[/\\\\:*?\"<>|]", "_");
    }
}
