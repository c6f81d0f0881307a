/*
 * Browses a WebDAV server one directory at a time, tracking the shown directory, a stack of
 * earlier directories and a cache of sorted child listings. openDirectory pushes the current
 * directory and shows a new one, and goBack pops the stack. Both reuse the cached listing unless
 * it is missing or its fetch time is more than 80 seconds old. login sets the root, and logout
 * clears the cache, root and history. findByName searches only the cached listing of the current
 * directory.
 */
package unnamed;

import android.os.Message;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.common.CloudErrors;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavEntry;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavListItem;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

public final class WebdavBrowser {
    /**
     * Keyed by String.valueOf(entry.hashCode()), so entries with equal hash codes share one slot
     * and the latest listChildren call for that key wins.
     */
    private HashMap<String, WebdavEntry[]> childCache = new HashMap();
    private Account serverConfig;
    /**
     * Most recent directory on top; openDirectory pushes onto it and goBack pops from it.
     */
    private Stack<WebdavEntry> historyStack = new Stack();

    private WebdavEntry currentDirectory = null;
    private WebdavEntry rootDirectory = null;

    public WebdavBrowser(Account account)
    {
        this.serverConfig = account;
    }

    /**
     * Splits the remote listing into folders and files, sorts each with NameComparator, puts
     * folders before files and caches the result before returning it. A CloudException from
     * listRemote propagates and leaves the cache unchanged.
     */
    private WebdavEntry[] listChildren(WebdavEntry directory)
            throws CloudErrors.CloudException
    {
        WebdavEntry[] files = WebdavConnector.listRemote(directory);
        ArrayList folders = new ArrayList();
        ArrayList documents = new ArrayList();
        for (WebdavEntry file : files) {
            if (file.isDirectory()) {
                folders.add(file);
            } else {
                documents.add(file);
            }

        }
        NameComparator nameComparator = new NameComparator();
        if (folders.size() > 0) {
            Collections.sort(folders, nameComparator);
        }
        if (documents.size() > 0) {
            Collections.sort(documents, nameComparator);
        }
        // folders first, then files, each sorted by name
        folders.addAll(documents);

        WebdavEntry[] childs = new WebdavEntry[folders.size()];
        childs = (WebdavEntry[])folders.toArray(childs);
        this.childCache.put(String.valueOf(directory.hashCode()), childs);
        return childs;
    }

    private static long currentTimeMillis()
    {
        return new Date().getTime();
    }

    /**
     * Returns null when nothing is open or the history is empty. If reloading fails, the exception
     * is dropped and the cached listing is kept, stale or null.
     */
    public final WebdavListItem goBack()
    {
        WebdavListItem directory = null;
        if ((this.currentDirectory != null) && (this.historyStack.size() > 0))
        {
            WebdavEntry parent = this.historyStack.pop();
            Message msg = Message.obtain();
            msg.obj = parent;
            this.currentDirectory = parent;

            WebdavEntry[] childs = this.childCache.get(String.valueOf(parent.hashCode()));

            // reload when the cached listing is missing or older than 80 seconds
            if ( (currentTimeMillis() - parent.getFetchTime().getTime() > 80000L) || (childs == null) )
            {
                try {
                    childs = listChildren(parent);
                    // The fetch time advances only after a successful listing, so a failed reload
                    // is tried again on the next visit.
                    parent.setFetchTime(new Date());
                } catch (CloudErrors.CloudException e) {
                }
            }

            this.currentDirectory = parent;
            directory = new WebdavListItem(childs, parent);
        }

        return directory;
    }

    public final WebdavEntry getCurrentDirectory() {
        return this.currentDirectory;
    }

    public final WebdavEntry getPreviousDirectory()
    {
        return this.historyStack.size() > 0 ? this.historyStack.peek() : null;
    }

    public final void login(String username, String password) throws CloudErrors.CloudException
    {
        // If the connector throws, rootDirectory is unchanged; if the root resource does not
        // exist, rootDirectory is already set when the exception is thrown.
        this.rootDirectory = WebdavConnector.connectWebdav(this.serverConfig.url, username, password);
        if (!this.rootDirectory.getResource().exists()) {
            throw new CloudErrors.CloudException("Recource is not exists!");
        }
    }

    /**
     * Appends the entry path to storageRoot plus the account folder, so the path is expected to
     * start with a separator. E.g. base /sd/acc and path /../x give /sd/acc/../x, whose canonical
     * form /sd/x is outside the base, so this throws.
     */
    public final String getLocalPath(WebdavEntry f)
    {
        String base = OfficeApp.getInstance().storageRoot + File.separator + this.serverConfig.getLocalFolderName();
        String localPath = base + f.getPath();
        if (!isWithin(base, localPath)) {
            throw new IllegalArgumentException("Path is outside the local folder: " + f.getPath());
        }
        return localPath;
    }

    /**
     * Canonical forms resolve .. segments and symbolic links before the check. The separator is
     * added so that a sibling /sd/acc2 does not pass for base /sd/acc. Any IOException counts as
     * outside.
     */
    private static boolean isWithin(String base, String path)
    {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The current directory is pushed even when the fetch then fails. Unlike goBack, a failed
     * reload sets the listing to null even if a stale one was cached.
     */
    public final WebdavListItem openDirectory(WebdavEntry parent)
    {
        if (this.currentDirectory != null) {
            this.historyStack.add(this.currentDirectory);
        }

        WebdavEntry[] childs = this.childCache.get(String.valueOf(parent.hashCode()));
        // An entry fetched 90 seconds ago gives 90000 > 80000 and is reloaded.
        if ( (currentTimeMillis() - parent.getFetchTime().getTime() > 80000L) || (childs == null) )
        {
            try {
                childs = listChildren(parent);
                parent.setFetchTime(new Date());
            } catch (CloudErrors.CloudException e) {
                childs = null;
            }
        }

        this.currentDirectory = parent;

        return new WebdavListItem(childs, parent);
    }

    /**
     * Always fetches regardless of cache age and changes neither the current directory nor the
     * history. The new listing replaces the cache entry, but the entry's fetch time is not
     * updated. On failure the item holds a null listing.
     */
    public final WebdavListItem loadDirectory(WebdavEntry parent)
    {
        WebdavEntry[] childs = null;
        try
        {
            childs = listChildren(parent);
        } catch (CloudErrors.CloudException e) {
        }

        return new WebdavListItem(childs, parent);
    }

    public final WebdavEntry findByName(String name)
    {
        // currentDirectory must already be set by openDirectory or goBack. The first exact,
        // case-sensitive match wins.
        WebdavEntry[] children = this.childCache.get(String.valueOf(this.currentDirectory.hashCode()));

        if (children != null) {
            for (WebdavEntry child : children) {
                if (name.equals(child.getName())) {
                    return child;
                }
            }
        }
        return null;
    }

    public final void logout()
    {
        this.childCache = new HashMap();
        this.rootDirectory = null;
        this.historyStack.removeAllElements();
    }

    public final WebdavEntry getRootDirectory()
    {
        return this.rootDirectory;
    }

    /**
     * A Chinese-locale Collator at strength 0 (primary) ignores case and accent differences. Names
     * that differ only in these compare equal and keep their input order, because Collections.sort
     * is stable.
     */
    private static final class NameComparator implements Comparator
    {
        @Override
        public final int compare(Object first, Object second)
        {
            WebdavEntry file1 = (WebdavEntry)first;
            WebdavEntry file2 = (WebdavEntry)second;

            Collator collator = Collator.getInstance(Locale.CHINA);
            collator.setStrength(0);

            return collator.compare(file1.getName(), file2.getName());
        }
    }
}
