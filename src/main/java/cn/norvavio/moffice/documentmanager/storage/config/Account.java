package cn.norvavio.moffice.documentmanager.storage.config;

/**
 * One WebDAV account of the storage list: its name and server, and the user name and password,
 * which Webdav.DavAccount keeps encoded ("" when not set).
 */
public final class Account {
    public String name = "";
    public String url = "";
    public String encryptedUsername = "";
    public String encryptedPassword = "";
}
