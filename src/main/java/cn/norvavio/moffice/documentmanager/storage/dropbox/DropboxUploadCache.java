package cn.norvavio.moffice.documentmanager.storage.dropbox;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The local copies being uploaded to Dropbox: they are newer than the account's. */
public final class DropboxUploadCache {
    private static final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());

    private DropboxUploadCache() {
    }

    public static void markPending(String localPath) {
        pending.add(localPath);
    }

    public static void markDone(String localPath) {
        pending.remove(localPath);
    }

    public static boolean isPending(String localPath) {
        return pending.contains(localPath);
    }
}
