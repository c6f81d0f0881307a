package cn.norvavio.moffice.documentmanager.storage.common;

/**
 * Result of a storage login, handed from the login thread to its handler as a Serializable
 * under the key "FSResult". Each login view sets and tests its own pair: SUCCESS or OK for a
 * login that went through, FAILED or ERROR for any other failure.
 */
public enum FSResult {
    SUCCESS, OK, AUTH_FAILED, FAILED, ERROR
}
