/*
 * Presents one user's cloud folders in a list view after an OAuth login shown in an embedded web
 * view, and downloads opened files into a per-user cache directory. The folder position lives in
 * fileNavigator: its history stack and currentFolder decide the root check, the local paths and
 * what each listing task loads. Background tasks report errors through toastHandler, and
 * onPathChanged and CurrentPageLoader apply a result only if the user is still on the folder they
 * asked for. A successful login stores the access token, refresh token and account id joined by
 * "@@@", and onViewReady checks this value to choose between completing a login and starting one.
 * loadData logs everything out and drops both views.
 */
package cn.norvavio.moffice.cloudstorage.internal.mytcom;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.cloudstorage.internal.mytcom.view.MyTComOAuthWebView;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import unnamed.ApiIOException;
import unnamed.PathUtil;
import unnamed.StringUtils;
import unnamed.ApiTimeoutException;
import unnamed.BackgroundTask2;
import unnamed.SyncRecord;
import unnamed.MyTComFileData;
import unnamed.CloudFileListPanel;
import unnamed.CloudFileObject;
import unnamed.CloudSession;
import unnamed.CloudStorageController;
import unnamed.CloudStorageView;
import unnamed.CloudStorageHelper;
import unnamed.CloudStorageConfig;
import unnamed.FileBrowser;
import unnamed.FileDownloader;
import unnamed.FileEntry2;
import unnamed.FileUtil;
import unnamed.NetworkHttpUtil;
import unnamed.PathItem;
import unnamed.StorageItem;
import unnamed.StatusCallback;
import unnamed.ToastUtil;
import cn.norvavio.moffice_eng.R;
import android.widget.Toast;

public class MyTCom
  extends CloudStorageView
{
  private static final String TAG = MyTCom.class.getName();
  /**
   * Shared with fileNavigator, which the constructor builds on this same session.
   */
  public CloudSession cloudSession;
  private FileBrowser fileNavigator;
  /**
   * Starts as a loader that has never run, so applyStorageInfo can always cancel it; each new
   * folder load replaces it, and only the loader stored here may apply its result.
   */
  private CurrentPageLoader loadTask = new CurrentPageLoader();
  private MyTComOAuthWebView oauthWebView;
  /**
   * Like the other handlers, this uses the no-argument Handler constructor, so its messages run on
   * the looper of the thread that creates this object and background code can post to it. It
   * enables the menu only away from the root and only when the controller has a storage path,
   * ignoring message.what.
   */
  private Handler refreshHandler = new Handler()
  {
    @Override
    public final void handleMessage(Message message)
    {
      if (MyTCom.this.fileListView != null)
      {
        if (MyTCom.this.isAtRoot()) {
          MyTCom.this.setMenuEnabled(false);
        } else {
          MyTCom.this.setMenuEnabled(CloudStorageController.hasStoragePath());
        }
      }
    }
  };
  private Handler toastHandler;
  /**
   * Shows the navigation bar when away from the root, then notifies the host; message.what is
   * ignored, so the 0 and 1 sent elsewhere act the same.
   */
  private Handler updateHandler = new Handler()
  {
    @Override
    public final void handleMessage(Message message)
    {
      if (MyTCom.this.isAtRoot()) {
        MyTCom.this.setNavVisible(false);
      } else {
        MyTCom.this.setNavVisible(true);
      }
      MyTCom.this.notifyHostChanged();
    }
  };
  
  public MyTCom(StorageItem profileInfo, CloudStorageView.HostCallbacks hostCallbacks)
  {
    super(profileInfo, hostCallbacks);
    this.cloudSession = new CloudSession(this.activity);
    this.fileNavigator = new FileBrowser(this.cloudSession, profileInfo);
    this.toastHandler = new ToastHandler();
  }
  
  /**
   * Callable from background threads because it only posts code 2 (timeout toast).
   */
  public final void showNetworkError()
  {
    this.toastHandler.sendEmptyMessage(2);
  }
  
  /**
   * Posts code 4, the server-maintenance toast.
   */
  public final void showServerError()
  {
    this.toastHandler.sendEmptyMessage(4);
  }
  
  /**
   * Builds a sync record for a local file by finding the same name among the current folder's
   * children. With no match, the remote path is empty, the parent is the current folder id and the
   * time is 0. With a match, the child's path, parent path and modification time are used.
   */
  public final SyncRecord createItem(String itemId, File file)
  {
    MyTComFileData child = this.fileNavigator.findChild(file.getName());
    if (child == null) {
      return new SyncRecord(itemId, file.getAbsolutePath(), "", this.fileNavigator.currentFolder.fileId, 0, 0L, this.storageInfo.userName, this.storageInfo.key);
    }
    return new SyncRecord(itemId, file.getAbsolutePath(), child.path, child.parentPath, 0, child.modifyTime.getTime(), this.storageInfo.userName, this.storageInfo.key);
  }
  
  protected final void bindListView(final CloudFileListPanel panel)
  {
    // Captured before the task runs. An empty history means the first page: the root folder is
    // opened and the result is added with addFolder. Otherwise the current folder is listed again
    // and shown with setFolder.
    final boolean atRoot = this.fileNavigator.history.isEmpty();
    new BackgroundTask2<Void, Void, FileEntry2>()
    {
      protected final FileEntry2 doInBackground(Void... params)
      {
        return loadListing();
      }
      
      protected final void onPostExecute(FileEntry2 node)
      {
        if ((panel != null) && (node != null))
        {
          panel.showFileList();
          MyTCom.this.updateHandler.sendEmptyMessage(0);
          // The network is checked after loading, so a listing that arrives after the connection
          // drops is discarded and the view goes back.
          if (!NetworkHttpUtil.isNetworkAvailable(MyTCom.this.activity))
          {
            MyTCom.this.showNetError();
            MyTCom.this.goBack();
          }
          else if (node != null)
          {
            if (atRoot) {
              panel.addFolder(node);
            } else {
              panel.setFolder(node);
            }
          }
        }
      }
      
      // Returns null after posting a timeout or server toast, and onPostExecute then ignores it.
      private FileEntry2 loadListing()
      {
        try
        {
          if (atRoot)
          {
            MyTComFileData rootFolder = MyTCom.this.fileNavigator.rootFolder;
            return MyTCom.this.fileNavigator.openFolder(rootFolder);
          }
          MyTComFileData currentFolder = MyTCom.this.fileNavigator.currentFolder;
          return MyTCom.this.fileNavigator.getFolderListing(currentFolder);
        }
        catch (ApiTimeoutException e)
        {
          MyTCom.this.showNetworkError();
        }
        catch (ApiIOException e)
        {
          MyTCom.this.showServerError();
        }
        return null;
      }
      
      protected final void onPreExecute()
      {
        if (panel != null)
        {
          MyTCom.this.updateHandler.sendEmptyMessage(1);
          panel.showProgress();
        }
      }
    }.execute(new Void[0]);
  }
  
  public final void openFile(FileEntry2 node)
  {
    if (node instanceof CloudFileObject)
    {
      final CloudFileObject fileObject = (CloudFileObject)node;
      // Opens only cloud entries that carry file data, and only while logged in; anything else is
      // ignored.
      if ((this.cloudSession.isLoggedIn()) && (fileObject.fileData != null))
      {
        String tag = TAG;
        String clickMessage = "click item: " + fileObject.fileData.toString();
        // Cache records are keyed by the remote path plus the storage key.
        SyncRecord record = this.fileCache.findByKeyAndType(fileObject.fileData.path, this.storageInfo.key);
        String recordTag = TAG;
        String recordMessage = "read record: " + record;
        String localPath = getCurrentPath(fileObject.fileData.name);
        // Stops when the target path resolves outside the user's cache directory, such as a remote
        // name containing "../".
        if (!isInCacheDir(localPath)) {
          return;
        }
        // A previously downloaded copy is replaced by the new download
        if (record != null)
        {
          String cachedPath = record.filePath;
          if (new File(cachedPath).exists()) {
            new File(cachedPath).delete();
          }
        }
        // Only a file without a record gets a unique path, so an unrelated local file of the same
        // name is kept. A file with a record reuses its recorded path.
        String uniquePath = FileUtil.getUniquePath(localPath);
        if (record == null) {
          localPath = uniquePath;
        } else {
          localPath = record.filePath;
        }
        long size = node.getSize();
        final String targetPath = localPath;
        new FileDownloader(this.activity, localPath, size, new FileDownloader.DownloadListener()
        {
          @Override
          public final void onResult(int result)
          {
            switch (result)
            {
            // A result of -1 reloads the current folder's listing through onPathChanged; other
            // results are ignored.
            case -1: 
              MyTCom.this.onPathChanged(MyTCom.this.fileNavigator.currentFolder.fileId);
              break;
            default: 
              break;
            }
          }
          
          @Override
          public final boolean refreshFileInfo()
          {
            // Replaces the entry's file data with a fresh lookup. A timeout is only printed and
            // returns false, and a null lookup also keeps the old data.
            boolean refreshed = false;
            try
            {
              MyTComFileData fileData = MyTCom.this.cloudSession.getFileInfo(fileObject.fileData.path);
              if (fileData != null)
              {
                fileObject.fileData = fileData;
                refreshed = true;
              }
            }
            catch (ApiTimeoutException e)
            {
              e.printStackTrace();
            }
            return refreshed;
          }
          
          @Override
          public final InputStream openStream()
            throws IOException
          {
            return MyTCom.this.cloudSession.openStream(fileObject.fileData);
          }
          
          @Override
          public final void onDownloaded()
          {
            MyTComFileData fileData = fileObject.fileData;
            if (fileData != null)
            {
              SyncRecord cacheEntry = new SyncRecord(targetPath, fileData.path, fileData.parentPath, 0, fileData.modifyTime.getTime(), MyTCom.this.storageInfo.userName, MyTCom.this.storageInfo.key);
              // Records the download by remote path: an existing record is updated by the
              // normalized local path, otherwise a new record is inserted.
              if (MyTCom.this.fileCache.findByKeyAndType(fileData.path, MyTCom.this.storageInfo.key) == null) {
                MyTCom.this.fileCache.insertRecord(cacheEntry);
              } else {
                MyTCom.this.fileCache.updateRecordByKey(PathUtil.normalizePath(targetPath), cacheEntry);
              }
            }
            // Called whether or not a record was written.
            MyTCom.this.setFilterPath(targetPath, true);
          }
        }).start();
      }
    }
  }
  
  public final void applyStorageInfo(PathItem pathItem)
  {
    // Choosing the default storage clears the history and leaves this view.
    if (CloudStorageConfig.defaultStorage.equals(pathItem))
    {
      this.fileNavigator.history.clear();
      goBack();
    }
    else if (this.cloudSession.isLoggedIn())
    {
      // Cancels any pending list-loader task before navigating.
      this.listLoader.cancelPendingTask();
      FileBrowser navigator = this.fileNavigator;
      boolean changed;
      // Choosing the folder already shown does nothing. Otherwise a folder object carrying only
      // the chosen id is pushed and made current.
      if (pathItem.id.equals(navigator.currentFolder.fileId))
      {
        changed = false;
      }
      else
      {
        MyTComFileData folder = new MyTComFileData();
        folder.fileId = pathItem.id;
        navigator.history.push(folder);
        navigator.currentFolder = navigator.history.peek();
        changed = true;
      }
      if (changed)
      {
        // The previous loader is cancelled and replaced, and a loader applies its result only
        // while it is the one held in loadTask, so after quick repeated choices only the last
        // folder is shown.
        if (this.loadTask != null) {
          this.loadTask.cancel(true);
        }
        this.loadTask = new CurrentPageLoader();
        this.loadTask.execute(new Void[0]);
      }
    }
  }
  
  /**
   * Opens a folder entry synchronously. It returns null for non-cloud entries or after a timeout
   * or server error, and for cloud entries it notifies the menu and navigation handlers either
   * way.
   */
  public final FileEntry2 prepareFile(FileEntry2 node)
  {
    FileEntry2 result = null;
    if (node instanceof CloudFileObject)
    {
      CloudFileObject fileObject = (CloudFileObject)node;
      try
      {
        result = this.fileNavigator.openFolder(fileObject.fileData);
      }
      catch (ApiTimeoutException e)
      {
        showNetworkError();
      }
      catch (ApiIOException e)
      {
        showServerError();
      }
      this.refreshHandler.sendEmptyMessage(0);
      this.updateHandler.sendEmptyMessage(0);
    }
    return result;
  }
  
  protected final void showSendDialog(boolean overwrite, File file, File targetFile)
  {
    ActivityController activity = this.activity;
    // Shows the upload hint toast, then starts the upload directly without a dialog.
    ToastUtil.showToast(R.string.mytcom_upload_tips, Toast.LENGTH_LONG);
    uploadFile(overwrite, file, targetFile, true);
  }
  
  public final void onPathChanged(final String folderId)
  {
    // Does nothing unless logged in, with a list view, a navigator and a non-null id.
    if ((this.cloudSession.isLoggedIn()) && (this.fileListView != null) && (this.fileNavigator != null) && (folderId != null))
    {
      final MyTComFileData folder = new MyTComFileData();
      folder.fileId = folderId;
      new BackgroundTask2<Void, Void, FileEntry2>()
      {
        private FileEntry2 loadListing()
        {
          CloudFileObject listing = null;
          try
          {
            listing = MyTCom.this.fileNavigator.getFolderListing(folder);
          }
          catch (ApiTimeoutException e)
          {
            MyTCom.this.showNetworkError();
          }
          catch (ApiIOException e)
          {
            MyTCom.this.showServerError();
          }
          return listing;
        }
        
        protected final FileEntry2 doInBackground(Void... params)
        {
          return loadListing();
        }
        
        protected final void onPostExecute(FileEntry2 node)
        {
          // Adds the listing only if currentFolder is still folderId when it arrives, so a result
          // for a folder the user has since left is dropped.
          if ((node != null) && (MyTCom.this.fileNavigator.currentFolder.fileId.equals(folderId))) {
            MyTCom.this.fileListView.addFolder(node);
          }
        }
      }.execute(new Void[0]);
    }
  }
  
  protected final String getCurrentPath(String name)
  {
    // Builds myTcomDir, the decoded user name, the history's path string and then name; with a
    // null or empty history, name "a.doc" gives myTcomDir/<user>/a.doc.
    StringBuilder builder = new StringBuilder().append(OfficeApp.getInstance().myTcomDir).append(File.separator).append(this.storageInfo.decodeUserName()).append(File.separator);
    FileBrowser navigator = this.fileNavigator;
    return builder.append((navigator.history != null) && (navigator.history.size() != 0) ? navigator.history.getPathString() : "").append(name).toString();
  }
  
  private boolean isInCacheDir(String path)
  {
    try
    {
      // Both sides are canonicalized, which resolves ".." and symbolic links, before comparing.
      String base = new File(OfficeApp.getInstance().myTcomDir + File.separator + this.storageInfo.decodeUserName()).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      // The trailing separator keeps a sibling from matching: with base "/c/u1", the path
      // "/c/u10/x" fails and "/c/u1/x" passes. The base itself also fails, and any IOException
      // counts as outside.
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.startsWith(prefix);
    }
    catch (IOException e)
    {
      return false;
    }
  }
  
  /**
   * Checks only the final name of path against the current folder's children.
   */
  public final boolean isPathValid(String path)
  {
    String name = StringUtils.getFileName(path);
    return this.fileNavigator.findChild(name) != null;
  }
  
  public final FileEntry2 getCurrentItem()
  {
    CloudFileObject item = null;
    try
    {
      FileBrowser navigator = this.fileNavigator;
      // Moves up one level. The history is popped only while it holds more than one folder, so the
      // root is never popped, and the new top becomes currentFolder.
      if (navigator.history.size() > 1) {
        navigator.history.pop();
      }
      if (!navigator.history.isEmpty())
      {
        MyTComFileData folder = navigator.history.peek();
        navigator.currentFolder = folder;
        List<MyTComFileData> children = navigator.childrenCache.getChildren(navigator.currentFolder.fileId);
        // Cached listings older than 80 seconds are fetched again
        if ((CloudStorageHelper.getCurrentTime() - folder.refreshDate.getTime() > 80000L) || (children == null))
        {
          // Fetches again when the cached children are absent or past the limit; for example, a
          // listing refreshed 90000 ms ago is past 80000. Only the root's refresh date is reset
          // here.
          children = navigator.fetchChildren(folder);
          if (navigator.currentFolder == navigator.rootFolder)
          {
            navigator.rootFolder.refreshDate = new Date();
            navigator.currentFolder.refreshDate = new Date();
          }
        }
        item = new CloudFileObject(children, folder);
      }
      else
      {
        item = null;
      }
      // The handlers are notified only when no error was thrown; on an error the method returns
      // null after a toast.
      this.refreshHandler.sendEmptyMessage(0);
      this.updateHandler.sendEmptyMessage(0);
    }
    catch (ApiTimeoutException e)
    {
      showNetworkError();
    }
    catch (ApiIOException e)
    {
      showServerError();
    }
    return item;
  }
  
  public final String getStoragePath()
  {
    MyTComFileData emptyFolder = null;
    String path = null;
    // At the root the path is null. Away from it, the history is non-empty, because isAtRoot is
    // true whenever it is empty, so the top folder's path is returned.
    if (!isAtRoot())
    {
      FileBrowser navigator = this.fileNavigator;
      path = (navigator.history.size() > 0 ? navigator.history.peek() : emptyFolder).path;
    }
    return path;
  }
  
  public final void refresh()
  {
    boolean overwrite = true;
    String path = CloudStorageController.getStoragePath();
    boolean tooLarge;
    // Files of 30 MB or more are not uploaded
    if (new File(path).length() >= 31457280L)
    {
      // 31457280 is 30 × 1024 × 1024 bytes, so a file of exactly that size is already refused with
      // toast code 3.
      this.toastHandler.sendEmptyMessage(3);
      tooLarge = true;
    }
    else
    {
      tooLarge = false;
    }
    if (!tooLarge)
    {
      File file = new File(CloudStorageController.getStoragePath());
      File targetFile = new File(getCurrentPath(file.getName()));
      // Overwrite is requested only when a file with the same name is already in the current
      // folder; the target is that name's local cache path.
      confirmOverwrite(this.fileNavigator.findChild(file.getName()) == null ? false : overwrite, file, targetFile);
    }
  }
  
  @Override
  public final boolean isLoggedIn()
  {
    return this.cloudSession.isLoggedIn();
  }
  
  public final ViewGroup createContentView()
  {
    // The web view is created once and reused until loadData discards it; onViewReady dereferences
    // it, so this must run first.
    if (this.oauthWebView == null) {
      this.oauthWebView = new MyTComOAuthWebView(this, new AuthCallback());
    }
    return this.oauthWebView;
  }
  
  public final void onViewReady()
  {
    this.oauthWebView.requestFocus();
    if (!NetworkHttpUtil.isNetworkAvailable(this.activity))
    {
      this.toastHandler.sendEmptyMessage(1);
      goBack();
    }
    else
    {
      // Stored credentials consist of three parts joined by "@@@"
      String credentials = this.storageInfo.decodePassword();
      // String.split drops trailing empty parts, so "a@@@b@@@" gives two parts and starts a fresh
      // login. Three parts match what a successful report stores.
      if ((credentials != null) && (credentials.length() > 0) && (credentials.split("@@@").length == 3)) {
        this.oauthWebView.completeLogin();
      } else {
        this.oauthWebView.startLogin();
      }
    }
  }
  
  public final void loadData()
  {
    String tag = TAG;
    // Logs out the navigator and the session, clears the stored account, and resets the web view
    // before dropping it, so the next createContentView builds a new one.
    this.fileNavigator.logout();
    this.cloudSession.logout();
    CloudStorageHelper.resetAccount(this.storageDatabase, this.storageInfo.key);
    this.fileListView = null;
    this.oauthWebView.resetWebView(true);
    this.oauthWebView = null;
    goBack();
  }
  
  public final void onListReady()
  {
    if (this.fileListView != null)
    {
      this.refreshHandler.sendEmptyMessage(0);
      this.updateHandler.sendEmptyMessage(0);
      this.fileListView.fileListView.refresh();
    }
  }
  
  /**
   * Treats a logged-out state as the root and clears the web view's focus as a side effect. When
   * logged in, it is the root if the history is empty or currentFolder is the same object as
   * rootFolder.
   */
  public final boolean isAtRoot()
  {
    boolean atRoot = true;
    if (!this.cloudSession.isLoggedIn())
    {
      if (this.oauthWebView != null) {
        this.oauthWebView.clearFocus();
      }
    }
    else
    {
      FileBrowser navigator = this.fileNavigator;
      if ((navigator.history.size() != 0) && (navigator.rootFolder != navigator.currentFolder)) {
        atRoot = false;
      }
    }
    return atRoot;
  }
  
  /**
   * Lists the current folder synchronously, returning null after a timeout or server-error toast.
   */
  public final FileEntry2 getRootFile()
  {
    try
    {
      return this.fileNavigator.getFolderListing(this.fileNavigator.currentFolder);
    }
    catch (ApiTimeoutException e)
    {
      showNetworkError();
    }
    catch (ApiIOException e)
    {
      showServerError();
    }
    return null;
  }
  
  /**
   * Receives the web view's login outcome: fail shows a toast and logs out fully, and report
   * finishes the login on a background task.
   */
  final class AuthCallback
    implements StatusCallback
  {
    @Override
    public final void fail(String message)
    {
      MyTCom.this.oauthWebView.hideOverlay();
      if (message == null)
      {
        ActivityController activity = MyTCom.this.activity;
        ToastUtil.showToast(R.string.public_login_error, Toast.LENGTH_SHORT);
      }
      else
      {
        ActivityController activity = MyTCom.this.activity;
        ToastUtil.showText(message, Toast.LENGTH_SHORT);
      }
      MyTCom.this.loadData();
    }
    
    @Override
    public final void report(String... values)
    {
      // Expects at least three values, in the order access token, refresh token, account id.
      final String accessToken = values[0];
      final String refreshToken = values[1];
      final String accountId = values[2];
      new BackgroundTask2<Void, Void, Boolean>()
      {
        String error = "";
        
        private Boolean login()
        {
          this.error = "";
          MyTCom.this.cloudSession.setCredentials(accessToken, refreshToken, accountId);
          boolean loggedIn = false;
          try
          {
            // Only an ApiIOException marks a server error; a false result leaves error empty and
            // leads to the generic login toast.
            loggedIn = MyTCom.this.cloudSession.loadUserInfo();
          }
          catch (ApiIOException e)
          {
            this.error = "servererror";
          }
          return loggedIn;
        }
        
        protected final Boolean doInBackground(Void... params)
        {
          return login();
        }
        
        protected final void onPostExecute(Boolean success)
        {
          // Skips all handling if the web view was already dropped, for example by loadData while
          // the login was running.
          if (MyTCom.this.oauthWebView != null)
          {
            MyTCom.this.oauthWebView.hideOverlay();
            if (success.booleanValue())
            {
              // These "@@@"-joined credentials are what onViewReady later splits into three parts.
              MyTCom.this.storageInfo.setCredentials(MyTCom.this.cloudSession.getName(), MyTCom.this.cloudSession.getAccessToken() + "@@@" + MyTCom.this.cloudSession.getRefreshToken() + "@@@" + MyTCom.this.cloudSession.getAccountId());
              MyTCom.this.saveStorage();
              MyTCom.this.showListView();
            }
            else
            {
              if (this.error.equals("servererror"))
              {
                MyTCom.this.showServerError();
              }
              else
              {
                ActivityController activity = MyTCom.this.activity;
                ToastUtil.showToast(R.string.public_login_error, Toast.LENGTH_SHORT);
              }
              MyTCom.this.fileNavigator.logout();
              // The stored password is cleared and saved, so the next onViewReady starts a fresh
              // login.
              MyTCom.AuthCallback.this.getOwner().storageInfo.password = "";
              MyTCom.AuthCallback.this.getOwner().saveStorage();
              MyTCom.this.oauthWebView.resetWebView(false);
              MyTCom.this.goBack();
            }
          }
        }
        
        protected final void onPreExecute()
        {
          if (MyTCom.this.oauthWebView != null) {
            MyTCom.this.oauthWebView.showOverlay();
          }
        }
      }.execute(new Void[0]);
    }
    
    final MyTCom getOwner()
    {
      return MyTCom.this;
    }
  }
  
  final class CurrentPageLoader
    extends BackgroundTask2<Void, Void, CloudFileObject>
  {
    private CurrentPageLoader() {}
    
    private CloudFileObject loadFolder()
    {
      CloudFileObject listing = null;
      try
      {
        listing = MyTCom.this.fileNavigator.getFolderListing(MyTCom.this.fileNavigator.currentFolder);
      }
      catch (ApiTimeoutException e)
      {
        MyTCom.this.showNetworkError();
      }
      catch (ApiIOException e)
      {
        MyTCom.this.showServerError();
      }
      return listing;
    }
    
    protected final CloudFileObject doInBackground(Void... params)
    {
      return loadFolder();
    }
    
    protected final void onPostExecute(CloudFileObject listing)
    {
      // Applies the listing only if this loader is still the current one and was not cancelled.
      if ((MyTCom.this.loadTask == this) && (!((BackgroundTask2)this).cancelled))
      {
        MyTCom.this.fileListView.showFileList();
        MyTCom.this.fileListView.setFolder(listing);
      }
    }
    
    protected final void onPreExecute()
    {
      // Needs fileListView to be set, since it is used without a null check.
      MyTCom.this.fileListView.showProgress();
    }
  }
  
  final class ToastHandler
    extends Handler
  {
    private ToastHandler() {}
    
    @Override
    public final void handleMessage(Message message)
    {
      // Codes: 1 no network, 2 timeout, 3 upload too large, 4 server maintaining; any other code
      // shows nothing.
      switch (message.what)
      {
      case 1: 
      {
        ActivityController activity = MyTCom.this.activity;
        ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
        break;
      }
      case 2: 
      {
        ActivityController activity = MyTCom.this.activity;
        ToastUtil.showToast(R.string.documentmanager_fb_update_timeout, Toast.LENGTH_SHORT);
        break;
      }
      case 3: 
      {
        ActivityController activity = MyTCom.this.activity;
        ToastUtil.showToast(R.string.mytcom_upload_out_of_size, Toast.LENGTH_LONG);
        break;
      }
      case 4: 
      {
        ActivityController activity = MyTCom.this.activity;
        ToastUtil.showToast(R.string.mytcom_server_maintaining, Toast.LENGTH_LONG);
        break;
      }
      default: 
        break;
      }
      super.handleMessage(message);
    }
  }
}
