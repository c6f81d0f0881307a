package cn.norvavio.moffice.documentmanager.roaming;

import android.content.Context;

import java.io.File;

import unnamed.RoamingHelper;
import unnamed.RoamingManager;
import unnamed.RoamingManagerProxy;
import unnamed.RoamingTaskListener;

/**
 * The document manager's roaming, which RoamingManager loads by name. It answers from the roaming
 * service, which it binds (through RoamingManagerProxy) on first use. A roaming file is a document
 * under the signed-in account's folder; opening one asks the service for its current copy.
 */
public class RoamingImpl implements RoamingManager.RoamingImpl {
    private final Context context;

    public RoamingImpl(Context context) {
        this.context = context;
    }

    private RoamingManagerProxy proxy() {
        return RoamingManagerProxy.getInstance(context);
    }

    @Override
    public boolean isLoggedIn() {
        return proxy().roamingClient.isLoggedIn();
    }

    @Override
    public boolean isRoamingEnabled() {
        return proxy().isAvailable();
    }

    @Override
    public boolean isRoamingPath(String path) {
        return RoamingHelper.isInTempRoot(path);
    }

    @Override
    public boolean isRoamingFile(String path) {
        return isRoamingPath(path) && RoamingHelper.hasDocumentSuffix(path);
    }

    @Override
    public boolean uploadFile(Context context, String path) {
        return isRoamingFile(path) && isRoamingEnabled();
    }

    @Override
    public void queryWithFilter(Context context, final String path, boolean cacheSub, final RoamingManager.PathFilter filter) {
        // A document opened from the roaming folder is the service's own copy, whose open its
        // download already recorded: it opens as it is (taken in again, it would be a second
        // document with a record of its own).
        if (!cacheSub) {
            filter.accept(path);
            return;
        }
        // A file saved there: the service takes it into roaming and answers with its key; the
        // key's local copy is what opens.
        proxy().fetchStringByKey(path, new LocalCopy() {
            @Override
            void deliver(String fileKey) {
                if (fileKey == null || fileKey.length() == 0) {
                    filter.accept(null);
                    return;
                }
                proxy().fetchString(new File(path).getName(), null, fileKey, true, new LocalCopy() {
                    @Override
                    void deliver(String localPath) {
                        filter.accept(localPath);
                    }
                });
            }
        });
    }

    @Override
    public void requestFile(Context context, String remotePath, final RoamingManager.Callback<String> callback) {
        proxy().fetchStringByKey(remotePath, new LocalCopy() {
            @Override
            void deliver(String localPath) {
                callback.onResult(localPath);
            }
        });
    }

    /** Hands on the path of the file's current local copy, or null when the service has none. */
    abstract static class LocalCopy implements RoamingTaskListener<String> {
        abstract void deliver(String localPath);

        @Override
        public void onError(int error) {
            deliver(null);
        }

        @Override
        public void onProgress(long total, long progress) {
        }

        @Override
        public void onResult(String result) {
            deliver(result);
        }

        @Override
        public void onSuccess() {
        }
    }
}
