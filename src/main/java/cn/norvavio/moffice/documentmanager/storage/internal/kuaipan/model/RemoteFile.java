package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model;

import java.util.Date;

/**
 * One file or folder of the LiveSpace account. revision grows with each change of the file, and
 * hash is the SHA-1 of its content, so a local copy is compared with it.
 */
public final class RemoteFile {
    public String fileId;
    public String parentId;
    public String name;
    public boolean isFolder;
    public int size;
    public Date modifiedTime;
    public String revision;
    public String hash;
}
