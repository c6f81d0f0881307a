package unnamed;

import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model.LoginResult;

/** The LiveSpace sign-in calls that the login view makes. */
public interface KuaipanApi {
    LoginResult login(String userName, String password, LiveSpaceConfig config) throws StorageException;

    /** The business edition signs in within a domain. */
    LoginResult login(String userName, String password, String domain, LiveSpaceConfig config) throws StorageException;

    /** The session that a token saved at an earlier sign-in still opens. */
    LoginResult verifyToken(String token) throws StorageException;
}
