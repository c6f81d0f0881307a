/*
 * Keeps share state in a map keyed by the int constants below, with typed getters and setters
 * built on the generic put and get. get treats a stored null the same as a missing key and returns
 * the caller's default, so put(key, null) makes later reads return the default. The map has no
 * locking of its own.
 */
package unnamed;

import java.util.HashMap;

public class ShareplayContext implements ShareContext {

    public static final int PRIORITY = 0x0100;

    public static final int HOST = 0x0101;

    public static final int TOKEN = 0x0102;

    public static final int PASSWORD = 0x0106;

    public static final int FILE_PATH = 0x0108;

    public static final int SHAREADAPTER_PARAMS = 0x0105;

    public static final int SHARED_FILE_INFO = 0x0116;

    public static final int FILE_MD5 = 0x0107;

    public static final int SESSION_ID = 0x0113;

    public static final int FILE_COLLECTION = 0x0109;

    /**
     * Keys are Objects, so the int constants are boxed to Integer; a Long or String key with the
     * same number would not match.
     */
    private HashMap<Object, Object> values = new HashMap<Object, Object>();

    public final String getFilePath() {
        return (String) get(FILE_PATH, null);
    }

    public final FileFlags getSharedFileInfo() {
        return (FileFlags) get(SHARED_FILE_INFO, null);
    }

    public final String getSessionId() {
        return (String) get(SESSION_ID, null);
    }

    public final void setSharedFileInfo(FileFlags info) {
        put(SHARED_FILE_INFO, info);
    }

    public final String getHost() {
        return (String) get(HOST, null);
    }

    public final String getToken() {
        return (String) get(TOKEN, null);
    }

    public final int getPriority() {
        // Defaults to 1 when unset; a stored value that is not an Integer fails the cast.
        return (Integer) get(PRIORITY, 1);
    }

    public final String getPassword() {
        return (String) get(PASSWORD, null);
    }

    public final TransferParams getTransferParams() {
        return (TransferParams) get(SHAREADAPTER_PARAMS, null);
    }

    public final SizeProvider getFileSet() {
        return (SizeProvider) get(FILE_COLLECTION, null);
    }

    public final String getFileMd5() {
        return (String) get(FILE_MD5, null);
    }

    public final void put(Object key, Object value) {
        values.put(key, value);
    }

    public final Object get(Object key, Object defaultValue) {
        Object value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public void setHost(String host) {
        put(HOST, host);
    }

    public final void setSessionId(String sessionId) {
        put(SESSION_ID, sessionId);
    }

    public final void setToken(String token) {
        put(TOKEN, token);
    }

    public final void setPassword(String password) {
        put(PASSWORD, password);
    }

    public final void setFileMd5(String md5) {
        put(FILE_MD5, md5);
    }

    public void setPriority(int priority) {
        put(PRIORITY, priority);
    }

    public final void setFilePath(String filePath) {
        put(FILE_PATH, filePath);
    }

}
