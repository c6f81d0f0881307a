package unnamed;

import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model.LoginResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the LiveSpace service as the storage screen calls it, handing on to KuaipanClient,
 * the working replacement of the account on this machine. Sign-in is that client's plain
 * stand-in; the token it hands back names the user and is signed with the application's key
 * and secret, so a token saved at an earlier sign-in is checked again without the password.
 */
public class WebApi implements KuaipanApi {
    public final KuaipanClient client = new KuaipanClient();
    private final String appKey;
    private final String appSecret;

    /** The OAuth redirect has no use in the stand-in's sign-in. */
    public WebApi(String appKey, String appSecret, String redirectUrl) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public LoginResult login(String userName, String password, LiveSpaceConfig config) throws StorageException {
        signIn(userName, password);
        return new LoginResult(userName, tokenFor(userName));
    }

    public LoginResult login(String userName, String password, String domain, LiveSpaceConfig config) throws StorageException {
        return login(userName, password, config);
    }

    public LoginResult verifyToken(String token) throws StorageException {
        int separator = token == null ? -1 : token.lastIndexOf(':');
        String userName = separator > 0 ? token.substring(0, separator) : null;
        if (userName == null || !token.equals(tokenFor(userName))) {
            throw new StorageException(ErrorCode.TOKEN_INVALID);
        }
        signIn(userName, token);
        return new LoginResult(userName, token);
    }

    /** The content of the account's file with that id, for the session of token. */
    public InputStream download(String fileId, String token) throws StorageException, IOException {
        verifyToken(token);
        File file = new File(KuaipanClient.accountFolder(), fileId);
        if (!file.isFile()) {
            throw new StorageException(ErrorCode.FILE_NOT_FOUND);
        }
        return new FileInputStream(file);
    }

    private void signIn(String userName, String password) throws StorageException {
        try {
            client.login(userName, password);
        } catch (CloudException e) {
            throw new StorageException(e.getErrorCode() == CloudErrorCode.FSE_NAME_PASSWORD_ERROR
                    ? ErrorCode.TOKEN_INVALID : ErrorCode.REQUEST_FAILED);
        }
    }

    private String tokenFor(String userName) {
        return userName + ":" + PathUtil.md5(appKey + "\n" + appSecret + "\n" + userName);
    }
}
