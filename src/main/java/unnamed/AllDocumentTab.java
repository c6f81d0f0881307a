/*
 * Drives a document-manager tab that shows a document list and, in a second mode, a
 * folder-exclusion list. Both views are drawn by one MyDocumentPanel with a sort adapter and a
 * list adapter. TabCallbacks receives panel actions that switch modes, open files and change
 * folder states. Background tasks load folder results or reload the searcher, and the searcher
 * reports back through FolderMessageHandler on the Handler given at construction. The excludeMode
 * flag decides whether loads go through loadFolders or RefreshTask, and needsRefresh defers a
 * forced reload until the document list is shown again.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import android.widget.Toast;

public final class AllDocumentTab
  implements ViewPage {
  private static final String TAG = null;
  private LoadFoldersTask loadFoldersTask;
  /**
   * True while the folder-exclusion view is shown; set by enterExcludeMode and cleared by
   * showDocumentList.
   */
  private boolean excludeMode = false;
  /**
   * Set after a folder is included or its state changes, so the next showDocumentList forces a
   * reload instead of refilling from current results; enterExcludeMode and showDocumentList clear
   * it.
   */
  private boolean needsRefresh = false;
  private DocumentManager documentManager;
  private OrientationListener orientationListener;
  private RefreshTask refreshTask;
  private MyDocumentSearcher excludeManager;
  private MyDocumentPanel excludeView;
  
  public AllDocumentTab(DocumentManager documentManager)
  {
    this.documentManager = documentManager;
    this.orientationListener = new OrientationListener();
    documentManager.addOrientationListener(this.orientationListener);
    // The searcher is handed a Handler bound to the constructing thread's looper, so
    // FolderMessageHandler applies its messages on that thread.
    this.excludeManager = new MyDocumentSearcher(documentManager, new Handler(new FolderMessageHandler()));
    // The panel reports user actions through TabCallbacks, which reads and changes this tab's
    // fields.
    this.excludeView = new MyDocumentPanel(documentManager, new TabCallbacks());
  }
  
  private void acquireLock()
  {
    // Shows progress only if it is not already showing, so the two calls made around a folder load
    // show it once.
    if (!this.documentManager.isProgressShowing()) {
      this.documentManager.showProgress();
    }
  }
  
  private void releaseLock()
  {
    // Does nothing when no progress is showing, so it can follow a task that already hid it.
    if (this.documentManager.isProgressShowing()) {
      this.documentManager.hideProgress();
    }
  }
  
  // Refills both adapters from the searcher's entries; without force only empty adapters are refilled.
  private void refreshLists(boolean paramBoolean)
  {
    int i = 0;
    List<MyDocumentSearcher.FolderEntry> localList = this.excludeManager.getVisibleResults();
    if ((localList != null) && (localList.size() > 0))
    {
      if ((paramBoolean) || (this.excludeView.getSortAdapter().getCount() == 0))
      {
        this.excludeView.getSortAdapter().clear();
        int j = localList.size();
        for (int k = 0; k < j; k++) {
          this.excludeView.removeDetail(localList.get(k));
        }
      }
      FileDetailAdapter.refreshThumbnails();
      if ((paramBoolean) || (this.excludeView.getListAdapter().getCount() == 0))
      {
        this.excludeView.getListAdapter().clear();
        int j = localList.size();
        while (i < j)
        {
          this.excludeView.addDetail(localList.get(i));
          i += 1;
        }
      }
    }
  }
  
  private void removeFromFirstList(String paramString)
  {
    this.excludeView.getSortAdapter().remove(paramString);
  }
  
  private void removeFromSecondList(String paramString)
  {
    this.excludeView.getListAdapter().removeFolder(paramString);
  }
  
  public final void showDocumentList()
  {
    this.excludeMode = false;
    this.excludeManager.setSearchMode(false);
    this.excludeView.setBackHomeIcon(R.drawable.documents_back_home);
    this.excludeView.setTitleText(R.string.documentmanager_detail_list_title);
    // A pending change forces tryLoadDocuments to start a RefreshTask, since excludeMode was just
    // cleared, and the method returns without refilling the adapters from the current results.
    if (this.needsRefresh)
    {
      this.excludeView.setEmptyVisible(false);
      tryLoadDocuments(true, false);
      this.needsRefresh = false;
      return;
    }
    // Otherwise both adapters are rebuilt from the searcher's current results, and the empty view
    // follows the sort adapter's count.
    refreshLists(true);
    if (this.excludeView.getSortAdapter().getCount() == 0)
    {
      this.excludeView.setEmptyVisible(true);
      return;
    }
    this.excludeView.setEmptyVisible(false);
  }
  
  @Override
  public final String getTag()
  {
    return ".alldocument";
  }
  
  @Override
  public final void onAttach() {}
  
  @Override
  public final void onCreate() {}
  
  @Override
  public final void onDestroy() {}
  
  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    return false;
  }
  
  @Override
  public final boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    return false;
  }
  
  @Override
  public final void onPause() {}
  
  @Override
  public final void onResume()
  {
    OfficeApp.getInstance().trackEvent(this.documentManager, ".alldocument");
  }
  
  @Override
  public final void onStart()
  {
    // Removing before re-adding keeps a single registration when onStart runs while the listener
    // added in the constructor is still registered.
    if (this.orientationListener != null) {
      this.documentManager.removeOrientationListener(this.orientationListener);
      this.documentManager.addOrientationListener(this.orientationListener);
    }
  }
  
  @Override
  public final void onStop()
  {
    if (this.orientationListener != null) {
      this.documentManager.removeOrientationListener(this.orientationListener);
    }
  }
  
  @Override
  public final void showPanel()
  {
    // In exclusion mode the lists are only rebuilt from current results, with no new load.
    if (this.excludeMode)
    {
      refreshLists(true);
      return;
    }
    // If either adapter is empty, a non-forced load may reuse cached results, and
    // refreshLists(false) then refills only the empty adapters. Example: with 12 results and a
    // fresh cache, tryLoadDocuments returns false and the empty adapter is refilled from those 12
    // entries.
    if (this.excludeView.getSortAdapter().getCount() == 0 || this.excludeView.getListAdapter().getCount() == 0) {
      tryLoadDocuments(false, false);
      refreshLists(false);
    }
  }
  
  @Override
  public final boolean isShowing()
  {
    // Dismisses the panel's three popups and any progress, then returns true only when it leaves
    // exclusion mode for the document list, and false otherwise.
    this.excludeView.getListAdapter().dismissPopup();
    this.excludeView.getFilterPopup().dismiss();
    this.excludeView.getCategoryPopup().dismiss();
    releaseLock();
    if (this.excludeMode)
    {
      showDocumentList();
      return true;
    }
    return false;
  }
  
  @Override
  public final void willOrientationChanged(int paramInt) {}
  
  // Persists the folder's exclude state off the UI thread.
  final class AddFolderTask
    extends BackgroundTask2
  {
    private AddFolderTask() {}
    
    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      // Arguments are the folder path and its state as a decimal string, as built by
      // setFolderState; Integer.valueOf parses it back, so "0" becomes 0.
      String[] params = (String[])paramArrayOfObject;
      AllDocumentTab.this.excludeManager.setFolderState(params[0], Integer.valueOf(params[1]));
      return null;
    }
  }
  
  final class FolderMessageHandler
    implements Handler.Callback
  {
    /**
     * Returning false from handleMessage passes the message on to the plain Handler's own
     * handleMessage, which does nothing.
     */
    private FolderMessageHandler() {}
    
    @Override
    public final boolean handleMessage(Message paramMessage)
    {
      int j;
      int i;
      // Message 1 carries a list of FolderEntry results and is applied only outside exclusion
      // mode; results that arrive while exclusion mode is on are dropped.
      if ((paramMessage.what == 1) && (!AllDocumentTab.this.isExcludeMode()))
      {
        List entries = (List)paramMessage.obj;
        AllDocumentTab.this.documentManager.hideProgress();
        AllDocumentTab.this.excludeView.setEmptyVisible(false);
        j = entries.size();
        i = 0;
        while (i < j)
        {
          AllDocumentTab.this.excludeView.removeDetail((MyDocumentSearcher.FolderEntry)entries.get(i));
          i += 1;
        }
        FileDetailAdapter.refreshThumbnails();
        j = entries.size();
        i = 0;
        while (i < j)
        {
          AllDocumentTab.this.excludeView.addDetail((MyDocumentSearcher.FolderEntry)entries.get(i));
          i += 1;
        }
        // Both adapters are told to redraw once all entries have been added.
        AllDocumentTab.this.excludeView.getSortAdapter().notifyDataSetChanged();
        AllDocumentTab.this.excludeView.getListAdapter().notifyDataSetChanged();
      }
      else if (paramMessage.what == 2)
      {
        AllDocumentTab.this.documentManager.hideProgress();
        // Message 2 hides progress and sets the empty view from arg1: zero shows it and any other
        // value hides it; both lists are then rebuilt with force.
        if (paramMessage.arg1 == 0)
        {
          AllDocumentTab.this.excludeView.setEmptyVisible(true);
        }
        else
        {
          AllDocumentTab.this.excludeView.setEmptyVisible(false);
        }
        AllDocumentTab.this.refreshLists(true);
      }
      return false;
    }
  }
  
  public final boolean isExcludeMode()
  {
    return this.excludeMode;
  }
  
  public final void enterExcludeMode()
  {
    // Starts a non-forced folder load and puts the searcher into search mode before the panel is
    // retitled for exclusion.
    this.excludeMode = true;
    loadFolders(false);
    this.excludeManager.setSearchMode(true);
    this.excludeView.setBackHomeIcon(R.drawable.documents_back_mydocuments);
    this.excludeView.setTitleText(R.string.documentmanager_exclude_folders);
    this.needsRefresh = false;
  }
  
  public final void loadFolders(boolean paramBoolean)
  {
    // A new task starts only when none exists or the last one has finished, so calls made during a
    // load do not start a second one; the flag is passed on to getFilteredResults.
    if ((this.loadFoldersTask == null) || (this.loadFoldersTask.isFinished()))
    {
      this.loadFoldersTask = new LoadFoldersTask();
      this.loadFoldersTask.execute(new Boolean[] { Boolean.valueOf(paramBoolean) });
    }
    // Progress is shown while the new or earlier task is still running; onPreExecute also asks for
    // it, and acquireLock ignores the second request.
    if ((this.loadFoldersTask != null) && (this.loadFoldersTask.isRunning())) {
      acquireLock();
    }
  }
  
  @Override
  public final View getView()
  {
    return this.excludeView.getRootView();
  }
  
  final class LoadFoldersTask
    extends BackgroundTask2
  {
    private LoadFoldersTask() {}
    
    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      Boolean[] params = (Boolean[])paramArrayOfObject;
      // Runs off the UI thread; onPostExecute treats the returned results as a ConcurrentHashMap.
      return AllDocumentTab.this.excludeManager.getFilteredResults(params[0]);
    }
    
    @Override
    protected final void onPostExecute(Object paramObject)
    {
      ConcurrentHashMap result = (ConcurrentHashMap)paramObject;
      super.onPostExecute(result);
      // Progress is hidden and both lists are rebuilt before the empty view is decided from the
      // map alone: null or size 0 shows it.
      AllDocumentTab.this.releaseLock();
      AllDocumentTab.this.refreshLists(true);
      if ((result == null) || (result.size() == 0))
      {
        AllDocumentTab.this.excludeView.setEmptyVisible(true);
        return;
      }
      AllDocumentTab.this.excludeView.setEmptyVisible(false);
    }
    
    @Override
    protected final void onPreExecute()
    {
      AllDocumentTab.this.acquireLock();
      // Both adapters are emptied before the load so their earlier rows are not shown while it
      // runs.
      AllDocumentTab.this.excludeView.getSortAdapter().clear();
      AllDocumentTab.this.excludeView.getListAdapter().clear();
    }
  }
  
  final class OrientationListener
    implements ActivityController.OrientationChangeListener
  {
    private OrientationListener() {}
    
    @Override
    public final void didOrientationChanged(int paramInt) {}
    
    @Override
    public final void willOrientationChanged(int paramInt)
    {
      // Acts only when this tab is the current one, and then refills only empty adapters.
      if (".alldocument".equals(AllDocumentTab.this.documentManager.getCurrentTabTag())) {
        AllDocumentTab.this.refreshLists(false);
      }
    }
  }
  
  final class RefreshTask extends BackgroundTask2
  {
    private RefreshTask() {}
    
    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      Boolean[] params = (Boolean[])paramArrayOfObject;
      // Reloads with the force flag from tryLoadDocuments; the second flag is false, as
      // tryLoadDocuments passes it.
      AllDocumentTab.this.excludeManager.reload(params[0], params[1]);
      return null;
    }
    
    @Override
    protected final void onPostExecute(Object paramObject)
    {
      // Only progress is hidden here; this task does not refill the adapters that onPreExecute
      // cleared.
      AllDocumentTab.this.releaseLock();
    }
    
    @Override
    protected final void onPreExecute()
    {
      AllDocumentTab.this.acquireLock();
      // Stops any scan in progress before the adapters are cleared for the reload.
      AllDocumentTab.this.excludeManager.stopScan(false);
      AllDocumentTab.this.excludeView.setEmptyVisible(false);
      AllDocumentTab.this.excludeView.getSortAdapter().clear();
      AllDocumentTab.this.excludeView.getListAdapter().clear();
    }
  }
  
  // Returns false when a reload is skipped because cached results are still usable.
  public final boolean tryLoadDocuments(boolean paramBoolean1, boolean paramBoolean2)
  {
    boolean bool = true;
    // In exclusion mode every call loads folders instead and returns true.
    if (this.excludeMode)
    {
      loadFolders(false);
    }
    else if ((!paramBoolean1) && (this.excludeManager.getResultCount() != 0) && (!MyDocumentSearcher.isCacheStale()))
    {
      // The reload is skipped only when it is not forced, the searcher already holds results and
      // the cache is not stale. For example, force false with 8 results and a fresh cache returns
      // false and starts nothing.
      bool = false;
    }
    else
    {
      // A forced call, an empty searcher or a stale cache starts a new RefreshTask; the field is
      // overwritten without cancelling any earlier task.
      this.refreshTask = new RefreshTask();
      this.refreshTask.execute(new Boolean[] { Boolean.valueOf(paramBoolean1), Boolean.valueOf(false) });
    }
    return bool;
  }
  
  final class TabCallbacks
    implements MyDocumentPanel.PanelListener
  {
    private TabCallbacks() {}
    
    @Override
    public final boolean isLocalMode()
    {
      // The panel reads exclusion mode as its local mode.
      return AllDocumentTab.this.excludeMode;
    }
    
    @Override
    public final void onSettingsChanged()
    {
      AllDocumentTab.this.tryLoadDocuments(true, false);
    }
    
    @Override
    public final void onCategoryChanged()
    {
      AllDocumentTab.this.enterExcludeMode();
    }
    
    @Override
    public final boolean onRootTouch()
    {
      // While progress is showing, root touches are reported as handled.
      return AllDocumentTab.this.documentManager.isProgressShowing();
    }
    
    @Override
    public final void includeFolder(String paramString)
    {
      // The folder is included, the exclusion list is reloaded with true, and the document list is
      // marked for a forced reload when it is next shown.
      AllDocumentTab.this.excludeManager.includeFolder(paramString);
      AllDocumentTab.this.loadFolders(true);
      AllDocumentTab.this.needsRefresh = true;
    }
    
    @Override
    public final void setFolderState(String paramString, int paramInt)
    {
      int i = 0;
      
      // State 0 removes only this folder's rows; any other state also removes the rows of each
      // directory that findDirsWithMatchingFiles returns for it. In both branches the empty view
      // follows the sort adapter, an AddFolderTask saves the state and needsRefresh is set.
      if (paramInt == 0)
      {
        AllDocumentTab.this.removeFromFirstList(paramString);
        AllDocumentTab.this.removeFromSecondList(paramString);
        if (AllDocumentTab.this.excludeView.getSortAdapter().getCount() == 0) {
          AllDocumentTab.this.excludeView.setEmptyVisible(true);
        }
        // The int is passed as a string because the task takes a String array; AddFolderTask
        // parses it back.
        new AddFolderTask().execute(new String[] { paramString, String.valueOf(paramInt) });
        AllDocumentTab.this.needsRefresh = true;
        return;
      }
      AllDocumentTab.this.removeFromFirstList(paramString);
      AllDocumentTab.this.removeFromSecondList(paramString);
      List localList = FileUtilsHelper.findDirsWithMatchingFiles(paramString);
      int j = localList.size();
      while (i < j)
      {
        String str = (String)localList.get(i);
        AllDocumentTab.this.removeFromFirstList(str);
        AllDocumentTab.this.removeFromSecondList(str);
        i += 1;
      }
      if (AllDocumentTab.this.excludeView.getSortAdapter().getCount() == 0) {
        AllDocumentTab.this.excludeView.setEmptyVisible(true);
      }
      new AddFolderTask().execute(new String[] { paramString, String.valueOf(paramInt) });
      AllDocumentTab.this.needsRefresh = true;
    }
    
    @Override
    public final void onClose()
    {
      AllDocumentTab.this.documentManager.getTabController().switchTab(".default");
    }
    
    @Override
    public final void setFolderMode(String paramString, int paramInt)
    {
      // The searcher turns the path and int into a file name, and that file must exist before it
      // is opened.
      paramString = AllDocumentTab.this.excludeManager.getFileName(paramString, paramInt);
      if (new File(paramString).exists())
      {
        OfficeApp.getInstance().trackPageViewNamed("app_openfrom_alldocument");
        if (DocumentOpener.openFile(AllDocumentTab.this.documentManager, paramString, false, null, false)) {
          // The progress event is dispatched only when openFile returns true.
          EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);
        }
        return;
      }
      // After the missing-file toast, a forced reload is started.
      ToastUtil.show(R.string.public_fileNotExist, Toast.LENGTH_SHORT);
      AllDocumentTab.this.tryLoadDocuments(true, false);
    }
    
    @Override
    public final void onHome()
    {
      // Home leaves exclusion mode for the document list; from the document list it switches to
      // the default tab, as onClose does.
      if (AllDocumentTab.this.excludeMode)
      {
        AllDocumentTab.this.showDocumentList();
        return;
      }
      AllDocumentTab.this.documentManager.getTabController().switchTab(".default");
    }
  }
}
