package unnamed;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import cn.norvavio.moffice_eng.R;
import android.widget.Toast;

public class FileNavigator
{
    private static final String TAG = FileNavigator.class.getName();
    private OneDriveClient client;
    private CloudFileData rootFolder = null;
    private CloudFileData currentFolder = null;
    private ActionTrace<CloudFileData> history;
    private FileCache<CloudFileData> fileCache;

    public FileNavigator(OneDriveClient client)
    {
        this.client = client;
        history = new ActionTrace<CloudFileData>("12");
    }

    /**
     * Initiate the nativator with the root folder for the
     * current drive and user account
     *
     * @param accountId The name of the current user
     * @return The CloudFileData corresponding
     * to the root folder of the current user.
     */
    public final CloudFileData initRoot(String accountId)
    {
        if (rootFolder == null)
        {
            rootFolder = client.getRootFolder();
        }
        fileCache = CacheFactory.create(12, accountId);
        return rootFolder;
    }

    /**
     * Log out from current account
     */
    public final void logout()
    {
        String s = TAG;
        rootFolder = null;
        currentFolder = null;
        history.clear();
        client.logout();
    }

    public final boolean isAtRoot()
    {
        return (history.size() == 1) || rootFolder == currentFolder;
    }

    public final void clearHistory()
    {
        history.clear();
    }

    public final boolean isHistoryEmpty()
    {
        return history.isEmpty();
    }

    public final CloudFileData getCurrentFolder()
    {
        return currentFolder;
    }

    public final CloudFileData getParentFolder()
    {
        return history.size() > 0 ? history.getAt(history.size() - 2) : null;
    }

    /**
     * Get list of files of a single folder.
     * Keep internal record of the visited folder
     * so the user can go back to previous navigation state
     *
     * @param folderInfo The CloudFileData corresponding
     *                   to the folder the list of files
     *                   are requested
     * @return An adapter for the resulting list of files, whose list
     * is null if it could not be fetched, or null if folderInfo is null
     */
    public final CloudFileAdapter enterFolder(CloudFileData folderInfo)
    {
        CloudFileAdapter adapter = null;
        if (folderInfo != null)
        {
            currentFolder = folderInfo;
            history.push(currentFolder);
            List<CloudFileData> list = fileCache.get(folderInfo.fileId);
            if (CloudStorageHelper.getCurrentTime() - folderInfo.lastAccessTime.getTime() > 80000L || list == null)
            {
                try
                {
                    list = fetchFolder(folderInfo);
                    folderInfo.lastAccessTime = new Date();
                }
                catch (Exception e)
                {
                    list = null;
                    ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
                }
            }
            adapter = new CloudFileAdapter(list, folderInfo);
        }
        return adapter;
    }

    /**
     * Refresh details for the current folder
     *
     * @param folder The CloudFileData corresponding to the folder
     *               to refresh
     * @return An adapter for the resulting list of files; its list
     * is null if the files could not be fetched
     */
    public final CloudFileAdapter refreshFolder(CloudFileData folder)
    {
        List<CloudFileData> list = null;
        try
        {
            history.refresh();
            list = fetchFolder(folder);
        }
        catch (Exception e)
        {
            ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
        }
        return new CloudFileAdapter(list, folder);
    }

    /**
     * Get list of files of the parent folder of current folder
     *
     * @return An adapter for the resulting list of files, or null
     * if there is no folder in the history
     */
    public final CloudFileAdapter goBack()
    {
        CloudFileAdapter adapter = null;
        if (history.size() > 1)
        {
            history.pop();
        }
        if (!history.isEmpty())
        {
            currentFolder = history.peek();
            List<CloudFileData> list = fileCache.get(currentFolder.fileId);
            if (CloudStorageHelper.getCurrentTime() - currentFolder.lastAccessTime.getTime() > 80000L || list == null)
            {
                try
                {
                    list = fetchFolder(currentFolder);
                }
                catch (Exception e)
                {
                    ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
                }
            }
            adapter = new CloudFileAdapter(list, currentFolder);
        }
        return adapter;
    }

    /**
     * Returns the cached list of the folder and refreshes the cache in
     * the background, or fetches the list directly if nothing is cached.
     */
    private List<CloudFileData> fetchFolder(final CloudFileData folder)
    {
        List<CloudFileData> list;
        folder.lastAccessTime = new Date();
        list = fileCache.get(folder.fileId);
        if (list == null)
        {
            list = client.listChildren(folder);
        }
        else
        {
            new BackgroundTask2<Void, Void, Void>()
            {
                @Override
                protected Void doInBackground(Void... params)
                {
                    try
                    {
                        List<CloudFileData> list = client.listChildren(folder);
                        fileCache.put(folder.fileId, list);
                    }
                    catch (Exception e)
                    {
                    }
                    return null;
                }
            }.execute(new Void[0]);
        }
        fileCache.put(folder.fileId, list);
        return list;
    }

    public final CloudFileData findChildByName(String name)
    {
        List<CloudFileData> list = fileCache.get(currentFolder.fileId);
        if (list != null)
        {
            Iterator<CloudFileData> it = list.iterator();
            while (it.hasNext())
            {
                CloudFileData child = it.next();
                if (name.equals(child.name))
                {
                    return child;
                }
            }
        }
        return null;
    }

    public final boolean removeDeletedFile(PathItem pathItem)
    {
        if (pathItem.id.equals(currentFolder.fileId)) return false;
        CloudFileData deletedItem = new CloudFileData();
        deletedItem.fileId = pathItem.id;
        history.rollbackTo(deletedItem);
        currentFolder = history.peek();
        return true;
    }

}
