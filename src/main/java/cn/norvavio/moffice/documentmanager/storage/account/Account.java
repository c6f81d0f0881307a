package cn.norvavio.moffice.documentmanager.storage.account;

/**
 * One FTP account of the storage list: its name, server and port, and the user name and password,
 * which FTPFiles.CredentialStore keeps encoded ("" when not set).
 */
public final class Account {
    public String name = "";
    public String url = "";
    public String port = "";
    public String username = "";
    public String password = "";
}
