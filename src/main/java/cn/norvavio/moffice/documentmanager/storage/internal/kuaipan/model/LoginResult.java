package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model;

/** What a LiveSpace sign-in hands back: who signed in and the token that keeps the session. */
public final class LoginResult {
    public final String userName;
    public final String token;

    public LoginResult(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }
}
