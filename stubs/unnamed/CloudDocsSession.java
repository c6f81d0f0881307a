// Stand-in for the cloud documents service, which cannot be had: a small working replacement of
// the account on this machine. Sign-in is the program's roaming login, read through
// RoamingManagerProxy; the documents are the folder named by the system property
// "clouddocs.root" (default: "clouddocs" in the temporary folder), one folder a user. In it the
// folder "0" holds the user's own documents and every other folder is the space of the group
// that it names.
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A file's id is its path under the user's folder: "0/a.doc", "team/plans/b.xls". The top of the
 * user's own documents is "0", the top of a group's space is the group's id.
 */
public final class CloudDocsSession {
    /** The id of the user's own documents, which the service also gives as the parent of their top. */
    public static final String PERSONAL_ROOT = "0";

    private final RoamingServiceClient roaming;

    public CloudDocsSession(Context context) {
        roaming = RoamingManagerProxy.getInstance(context).roamingClient;
    }

    public boolean isLoggedIn() {
        return roaming.isLoggedIn();
    }

    /** Null while signed out. */
    public String getUserName() {
        UserInfo2 user = roaming.getUserInfo();
        return user == null ? null : user.userName;
    }

    /** The user's own documents and group spaces as folders of an account root, or a folder's files. */
    public List<CloudFileData> listChildren(CloudFileData folder) {
        List<CloudFileData> children = new ArrayList<CloudFileData>();
        File[] files = toFile(folder.fileId).listFiles();
        if (files != null) {
            for (File file : files) {
                children.add(toData(file, folder.fileId));
            }
        }
        return children;
    }

    /**
     * Copies the local file at path into the folder parentId of the group (or, for an empty group
     * id, of the user's own documents) under name, off the calling thread. listener hears the new
     * file's id, then success, or an error.
     */
    public void uploadFile(final String path, final String name, final String groupId, final String parentId,
            final SimpleTaskListener listener) {
        WorkerThread.post(new Runnable() {
            @Override
            public void run() {
                String folderId = !PERSONAL_ROOT.equals(parentId) ? parentId
                        : groupId == null || groupId.length() == 0 ? PERSONAL_ROOT : groupId;
                File folder = toFile(folderId);
                if (getUserName() == null || (!folder.isDirectory() && !folder.mkdirs())) {
                    listener.onError(-1);
                    return;
                }
                try {
                    FileUtil.copyFile(new File(path), new File(folder, name));
                } catch (IOException e) {
                    listener.onError(-1);
                    return;
                }
                listener.onResult(folderId + "/" + name);
                listener.onSuccess();
            }
        });
    }

    private File toFile(String fileId) {
        File user = new File(accountFolder(), String.valueOf(getUserName()));
        return fileId == null || fileId.length() == 0 ? user : new File(user, fileId);
    }

    static File accountFolder() {
        String root = System.getProperty("clouddocs.root");
        return root != null && root.length() > 0 ? new File(root)
                : new File(System.getProperty("java.io.tmpdir"), "clouddocs");
    }

    private static CloudFileData toData(File file, String parentId) {
        CloudFileData data = new CloudFileData();
        data.name = file.getName();
        data.isFolder = file.isDirectory();
        data.fileId = parentId == null || parentId.length() == 0 ? file.getName() : parentId + "/" + file.getName();
        data.path = "/" + data.fileId;
        data.size = data.isFolder ? 0 : file.length();
        data.modifiedTime = new Date(file.lastModified());
        data.addParent(parentId);
        return data;
    }
}
