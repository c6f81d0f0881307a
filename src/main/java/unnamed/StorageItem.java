/*
 * Describes one storage account: its address, port, type and credentials, with a key that
 * identifies it. Equality and hashing use only the key. One constructor and refreshKey derive the
 * key as the MD5 of url followed by name. Credentials set through setCredentials are stored after
 * CipherUtil.encode with ServerConfig.appVersion, and the decode methods pass the stored values
 * through CipherUtil.decode with the same argument.
 */
package unnamed;

import android.text.TextUtils;

public class StorageItem {
    public String key;
    public String name;
    public String url;
    public String userName;
    public String password;
    public String port;
    public int type;
    public boolean couldDelete;
    public int order;
    public long lastModify;

    /**
     * Every String field starts empty rather than null, and type, order and lastModify stay 0.
     */
    public StorageItem() {
        key = "";
        name = "";
        url = "";
        userName = "";
        password = "";
        port = "";
        couldDelete = false;
    }

    /**
     * Stores the given key and credentials as passed, with no encoding, and type keeps its default
     * of 0.
     */
    public StorageItem(String name, String url, String userName, String password,
            String port, boolean couldDelete, String key) {
        this.key = key;
        this.name = name;
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.port = port;
        this.couldDelete = couldDelete;
    }

    /**
     * Derives the key from url and name, so two items with the same url and name get the same key
     * and are equal under equals.
     */
    public StorageItem(String name, String url, String userName, String password, String port,
            int type, boolean couldDelete) {
        this.key = PathUtil.md5(url + name);
        this.name = name;
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.port = port;
        this.type = type;
        this.couldDelete = couldDelete;
    }

    public StorageItem(String name, String url, String userName, String password,
			String port, int type, boolean couldDelete, String key) {
        this.key = key;
        this.name = name;
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.port = port;
        this.type = type;
        this.couldDelete = couldDelete;
    }

    /**
     * An empty or null argument clears the field to an empty string instead of encoding it, and
     * the decode methods then return an empty string for it.
     */
    public final void setCredentials(String userName, String password) {
        if (TextUtils.isEmpty(userName)) {
            this.userName = "";
        } else {
            this.userName = CipherUtil.encode(userName, ServerConfig.appVersion);
        }

        if (TextUtils.isEmpty(password)) {
            this.password = "";
        } else {
            this.password = CipherUtil.encode(password, ServerConfig.appVersion);
        }
    }

    /**
     * Call this after changing url or name, because setting those fields directly does not update
     * the key.
     */
    public final void refreshKey() {
        this.key = PathUtil.md5(this.url + this.name);
    }

    /**
     * Two items are equal when both keys are null or the keys are equal strings, and name, url and
     * credentials are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                result = false;
            } else {
                StorageItem other = (StorageItem) obj;
                if (this.key == null) {
                    if (other.key != null) {
                        result = false;
                    }
                } else if (!this.key.equals(other.key)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Agrees with equals because it also depends only on key, and a null key gives 31.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        if (this.key != null) {
            hashCode = this.key.hashCode();
        }
        return hashCode + 31;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StorageItem [key=");
        sb.append(this.key);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", userName=");
        sb.append(this.userName);
        sb.append(", password=");
        sb.append(this.password);
        sb.append(", port=");
        sb.append(this.port);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", couldDelete=");
        sb.append(this.couldDelete);
        return sb.toString();
    }

    public final String decodeUserName() {
        return TextUtils.isEmpty(this.userName) ? "" : CipherUtil.decode(this.userName, ServerConfig.appVersion);
    }

    public final String decodePassword() {
        return TextUtils.isEmpty(this.password) ? "" : CipherUtil.decode(this.password, ServerConfig.appVersion);
    }
}
