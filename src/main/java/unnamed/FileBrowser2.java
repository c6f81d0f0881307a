/*
 * Builds and drives a file browser screen on Android from one inflated layout: title bar, phone
 * bottom bar with a slide-up sort panel, search bar, delete bar, and either one file list or, in
 * TYPE_AD mode, a pager of six lists (one per entry of fileTypes) with a tab strip. Most views are
 * created lazily by getters that look them up under getRootView() and attach listeners on first
 * call. User actions are forwarded to the FileBrowserCallback presenter or dispatched through
 * EventCenter. A search is started with presenter.runTask; results come back through the listener
 * from createSearchCallback, which fills the lists and, in TYPE_AD mode, saves each type's paths
 * to a file that loadSearchResults later reads back. The constructor runs init(), which builds the
 * views most other methods rely on.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;
import cn.norvavio.moffice.common.beans.phone.scrollbar.KScrollBar;
import cn.norvavio.moffice.common.beans.phone.scrollbar.KScrollBarItem;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This class controls all the widgets a file list contains, such as
 * BottomBar,Navbar, delete button
 */
public final class FileBrowser2 implements MenuItem.OnItemClickListener {
    /**
     * @param activityController
     *            an Activity controller instance
     * @param presenter
     *            the callback that receives the browser's actions
     */
    public FileBrowser2(final ActivityController activityController, final FileBrowserCallback presenter) {
        // Uses TYPE_DM as the browse type when the caller does not pick one.
        this(activityController, presenter, BrowseType.TYPE_DM);
    }

    /**
     * The fields are assigned before init() because init() reads activityController and
     * fileBrowserType. Field initializers such as titleResIds and the listener fields have already
     * run by this point. The orientation handler is only created here; it receives nothing until
     * registerOrientationListener() is called.
     */
    public FileBrowser2(final ActivityController activityController, final FileBrowserCallback presenter,
            BrowseType fileBrowserTypeID) {
        this.activityController = activityController;
        this.presenter = presenter;
        this.fileBrowserType = fileBrowserTypeID;
        this.orientationListener = new OrientationHandler();
        init();
    }

    /**
     * Prefix of the per-type saved result files; the numeric file type is appended to it. For
     * example, the type at index 1 of fileTypes is 4, so its file is this prefix followed by "4".
     * Being static, it is computed once when the class loads.
     */
    private static final String searchResultPath = OfficeApp.getInstance().appRootDir + "alldocument_search_result_phone" + ".ser";

    /**
     * Set delete button visibility
     */
    public FileBrowser2 setDeleteVisibility(final boolean visibility) {
        // In start mode one the delete button is hidden whatever the argument says.
        if (OfficeApp.getInstance().isStartModeOne()) {
            getDeleteButtonView().setVisibility(View.GONE);
        } else {
            getDeleteButtonView().setVisibility(toVisibility(visibility));
        }
        return this;
    }

    /**
     * Set sort button visibility
     */
    public FileBrowser2 setSortVisibility(final boolean visibility) {
        getSortButton().setVisibility(toVisibility(visibility));
        return this;
    }

    /**
     * Set bottom delete button visibility
     */
    public FileBrowser2 setBottomDeleteVisibility(final boolean visibility) {
        getBottomDeleteButtonView().setVisibility(toVisibility(visibility));
        return this;
    }

    /**
     * Handles the two buttons of the phone delete bar. The select-all button has no separate state
     * flag; its label is its state, and that label is kept up to date by the select-state
     * listeners wired in getDeleteBar().
     */
    private View.OnClickListener deleteBarButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_filebrowser_select_all:
                    // When the label still reads "select all", every item is selected; otherwise
                    // the label reads the opposite string and the selection is cleared.
                    if (selectAllButton.getText().equals(activityController.getString(R.string.public_selectAll))) {
                        getFileList().selectAll();
                    } else {
                        getFileList().clearAndNotify();
                    }
                    break;
                case R.id.phone_filebrowser_exit_delete:
                    presenter.refresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set close button's visibility
     */
    public FileBrowser2 setCloseVisibility(final boolean visibility) {
        // The close button can only be shown on tablets. On phones it is always GONE.
        if (WindowUtils.isTablet(activityController)) {
            getCloseButton().setVisibility(toVisibility(visibility));
        } else {
            getCloseButton().setVisibility(View.GONE);
        }
        return this;
    }

    public FileBrowser2 setBottomBarVisibility(final boolean visibility) {

        // On tablets getRootView() leaves bottomBar null, so this method does nothing there. On
        // phones bottomBar is assigned while the root view is inflated, and the exception reports
        // a call made before that happened.
        if (!WindowUtils.isTablet(activityController)) {
            if (bottomBar == null) {
                throw new RuntimeException("BottomBar is null");
            }
            bottomBar.setVisibility(toVisibility(visibility));
        }
        return this;

    }

    /**
     * Set search bar's visibility and switch file browser to search mode if
     * given visibility is true.
     */
    public FileBrowser2 setSearchBarVisibility(final boolean visibility) {
        if (!WindowUtils.isTablet(activityController)) {
            // Acts only when the visibility actually changes, so repeated calls do not restart the
            // slide animation. The multi-document button is disabled while the search bar is up.
            if (getSearchBar().getVisibility() != toVisibility(visibility)) {
                setMultiDocEnabled(!visibility);
                getSearchBar().setVisibility(toVisibility(visibility));
                if (visibility) {
                    animateSearchBar(true);
                    // Outside TYPE_AD, pull-to-refresh is turned off while searching and back on
                    // when the bar closes. In TYPE_AD the pull-to-refresh setting is left as it
                    // is.
                    if (!fileBrowserType.equals(BrowseType.TYPE_AD)) {
                        getFileList().setPullToRefreshEnabled(false);
                    }
                } else {
                    animateSearchBar(false);
                    if (!fileBrowserType.equals(BrowseType.TYPE_AD)) {
                        getFileList().setPullToRefreshEnabled(true);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Set delete bar's visibility
     */
    public FileBrowser2 setDeleteBarVisibility(final boolean visibility) {
        // Phones have a real delete bar. Tablets have none, so the bottom delete button is instead
        // wired to the current list's selection state.
        if (!WindowUtils.isTablet(activityController)) {
            setMultiDocEnabled(!visibility);
            getDeleteBar().setVisibility(toVisibility(visibility));
        } else if (WindowUtils.isTablet(activityController) && getFileList() != null) {
            getFileList().setSelectStateChangeListener(new KCustomFileListView.SelectStateChangeListener() {
                @Override
                public void onSelectStateChanged(final HashMap<FileEntry2, Boolean> selectedMap) {
                    // The count runs 10 ms later on the root view's thread, using the map as it
                    // stands then. For example, a map of {a: true, b: false} gives a count of 1,
                    // which enables the delete button; an all-false or empty map disables it.
                    getRootView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int count = 0;
                            for (Map.Entry<FileEntry2, Boolean> entry : selectedMap.entrySet()) {
                                count = entry.getValue() ? count + 1 : count;
                            }

                            if (count == 0) {
                                getBottomDeleteButtonView().setEnabled(false);
                            } else {
                                getBottomDeleteButtonView().setEnabled(true);
                            }
                        }
                    }, 10);
                }
            });
        }
        return this;
    }

    /**
     * Switch the sort bar's visibility. When hide it, then show the home
     * bottombar.And when show it, hide the bottombar.
     * 
     * @param type
     *            : 0 for show, 1 for hide
     */
    private boolean toggleSortBar(int type) {
        // Returns true only when a show or hide animation actually started. The flag starts false,
        // and flipping it with !bApplied turns it into true.
        boolean bApplied = false;

        // Outside TYPE_AD, a selected path other than "ROOT" that no longer exists on disk makes
        // the browser step back one folder. Nothing is toggled and the method returns false.
        if (fileBrowserType != BrowseType.TYPE_AD) {
            String bottombarPath = presenter.getSelectedPath();
            if (!bottombarPath.equals("ROOT") && !new File(bottombarPath).exists()) {
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_backFolder, fileBrowserType);
                return bApplied;
            }
        }

        // Type 1 hides the sort bar. It acts only while homeBottomBar is GONE, which is the state
        // that showing the sort bar leaves behind.
        if (type == 1) {
            // hide the sort bar
            if (homeBottomBar != null && homeBottomBar.getVisibility() == View.GONE) {
                final View toolBarView = sortPanel.rootView;
                homeBottomBar.setVisibility(View.VISIBLE);
                // Cleared before the animation starts, so touches on the dim overlay stop calling
                // back into this method while the bar slides out.
                allForegroundVisible = false;
                final Animation.AnimationListener anilistener = new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    // The bars swap visibility only once the slide-out ends, so the sort panel
                    // stays on screen while it moves.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        homeBottomBar.setVisibility(View.VISIBLE);
                        bottomSortBar.setVisibility(View.GONE);

                    }
                };

                // Both slide animations are loaded once and reused. Each is forced to 400 ms, and
                // its listener is reattached on every use.
                if (pushOutAnim == null) {
                    pushOutAnim = AnimationUtils.loadAnimation(activityController, R.anim.push_bottom_out);
                    pushOutAnim.setDuration(400L);
                }

                pushOutAnim.setAnimationListener(anilistener);
                toolBarView.startAnimation(pushOutAnim);

                animateForeground(false, true);
                bApplied = !bApplied;
            }
        } else if (type == 0) {
            // show the sort bar
            final View toolBarView = sortPanel.rootView;
            // Type 0 shows the sort bar, and only when bottomSortBar is GONE. Calling it again
            // while the bar is up does nothing and returns false.
            if (bottomSortBar.getVisibility() == View.GONE) {
                bottomSortBar.setVisibility(View.VISIBLE);

                final Animation.AnimationListener anilistener = new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomSortBar.setVisibility(View.VISIBLE);
                        homeBottomBar.setVisibility(View.GONE);
                    }
                };

                if (pushInAnim == null) {
                    pushInAnim = AnimationUtils.loadAnimation(activityController, R.anim.push_bottom_in);
                    pushInAnim.setDuration(400L);
                }

                pushInAnim.setAnimationListener(anilistener);
                toolBarView.startAnimation(pushInAnim);

                animateForeground(true, true);
                // Marks the dim overlay as up. From then on, a touch on it hides the sort bar (see
                // getAllForeground).
                allForegroundVisible = true;

                // set the default sort type
                if (OfficeApp.getInstance().getAppStateStore().getSortFlag() == 0) {
                    sortGrid.getChildAt(0).setSelected(true);
                    sortGrid.getChildAt(1).setSelected(false);
                } else if (OfficeApp.getInstance().getAppStateStore().getSortFlag() == 1) {
                    sortGrid.getChildAt(1).setSelected(true);
                    sortGrid.getChildAt(0).setSelected(false);
                }

                bApplied = !bApplied;
            }
        }
        return bApplied;
    }

    public ActivityController activityController;
    /**
     * The list currently in use. In TYPE_AD it is one of fileListViews, chosen by the stored file
     * type filter; otherwise getFileList() finds it in the layout.
     */
    KCustomFileListView fileListView;
    private PathGallery pathGallery;
    private ImageButton closeButton;
    private ViewGroup searchBar;
    private ViewGroup navigationBar;
    private ViewGroup pathGalleryContainer;
    private ViewGroup deleteBar;
    private ViewGroup bottomBar;
    private View searchButton;
    private ViewGroup rootView;
    private ViewGroup bottomSortBar;
    private LinearLayout tipsLayout;
    private View tipsLine;
    View updateTips;
    private KScrollBar scrollBar;
    private ImageView upDirButton;
    private TextView curDirText;
    private TextImageGrid sortGrid;
    private View clearSearchButton;
    private Button multiDocButton;
    private String[] titles;
    private View deleteButton;
    private ViewPager viewPager;
    private View bottomDeleteButton;
    /**
     * Assigned only in getSearchBar(), so every path that reads the search text depends on that
     * getter having run.
     */
    EditText searchInput = null;
    /**
     * Handles a tap on a tab of the TYPE_AD scroll bar. Each tab's tag holds its numeric file type
     * (set in getScrollBar). The tap makes the matching list current, stores the type as the
     * filter, hands the list's paths to the presenter, and then either starts a scan or shows the
     * saved results.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // A pending file path belongs to the tab that was showing before, so it is dropped
            // when the tab changes.
            setPendingFilePath(null);
            final Integer fileType = Integer.valueOf(v.getTag().toString());
            final int index = indexOfFileType(fileType);
            fileListView = fileListViews.get(index);
            resetFileList();
            // The title is refreshed and the tips are hidden only when the tapped tab differs from
            // the stored filter. This comparison has to run before setFileTypeFilter overwrites
            // the stored value.
            if (index != indexOfFileType(OfficeApp.getInstance().getAppStateStore().getFileTypeFilter())) {
                presenter.updateTitle();
                setTipsVisibility(View.GONE);
            }
            OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(fileType);
            List<FileEntry2> fileEntries = fileListViews.get(index).getSearchFileItemList();
            List<String> list = new ArrayList<String>();
            // A list with no search results yet sends null rather than an empty collection.
            if (fileEntries == null) {
                presenter.addPaths((Collection<String>) null);
            } else {
                for (FileEntry2 entry : fileEntries) {
                    list.add(entry.getPath());
                }
                presenter.addPaths(list);
            }
            final boolean exists = fileExists(searchResultPath + fileTypes[index]);
            // This reads as (no results in memory and no saved file) or (search bar shown and not
            // filtering by name). Either case shows the "searching" placeholder and does the work
            // on a worker thread; otherwise the saved or in-memory results are shown directly.
            if (!fileListView.hasSearchResults() && !exists || getSearchBar().isShown() && !filterByName) {
                getFileList().setNoFilesTextVisibility(View.VISIBLE);
                getFileList().setTextAndImageId(R.string.documentmanager_searching_tips,
                        R.drawable.documents_filebrowser_searching);
                WorkerThread.post(new Runnable() {

                    @Override
                    public void run() {
                        // With the search bar up and empty input, saved results are preferred and
                        // a full scan runs only when no file exists. Any typed text always forces
                        // a full scan. With the bar hidden, saved results are preferred as well.
                        if (getSearchBar().isShown()) {
                            if (searchInput.getText().toString().length() == 0) {
                                if (!restoreSearchResults(index)) {
                                    searchAllAt(index);
                                }
                            } else {
                                searchAllAt(index);
                            }
                        } else if (!restoreSearchResults(index)) {
                            searchAllAt(index);
                        }
                        // The worker thread cannot touch views, so hiding the progress indicator
                        // is posted back to the root view.
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar);
                            }
                        });
                    }
                });
            } else {
                presenter.setLayoutMode(index);
                // If they have scanned then just show the scanned records only
                if (exists) {
                    restoreSearchResults(index);
                    if (!fileListView.hasSearchResults()) {
                        fileListView.setNoFilesTextVisibility(View.VISIBLE);
                    }
                }
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_sortFolder, fileBrowserType);
            }
        }
    };

    /**
     * The bottom delete button hands the current list's checked map to the presenter, which
     * decides what to delete.
     */
    private View.OnClickListener deleteBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Map<FileEntry2, Boolean> map = getFileList().getCheckedItems();
            presenter.setSelections(map);
        }
    };

    private Button selectAllButton;
    private Button exitDeleteButton;
    private boolean allForegroundVisible;
    private PublicToolbarPanel sortPanel;
    private View homeBottomBar;
    private Animation pushOutAnim;
    private Animation pushInAnim;
    private View allForeground;
    FileBrowserCallback presenter;

    private FilePropertyController fileInfoPanel;
    private boolean customFlag;
    public boolean filterByName = false;
    /**
     * Index order here matches titleResIds, the pager pages, the tab order and loadedFlags.
     * getScrollBar maps 1, 4, 5 and 6 to the writer, spreadsheet, presentation and PDF theme
     * colours, and 2 and 7 to their own underline colours.
     */
    public static final int[] fileTypes = { 1, 4, 5, 6, 2, 7 };

    private int[] titleResIds = { R.string.documentmanager_phone_home_page_open_doc,
            R.string.documentmanager_phone_home_page_open_xls, R.string.documentmanager_phone_home_page_open_ppt,
            R.string.documentmanager_phone_home_page_open_pdf, R.string.documentmanager_phone_home_page_open_txt,
            R.string.documentmanager_phone_home_page_open_other };
    private BrowseType fileBrowserType = BrowseType.TYPE_DM;
    private TextView tipsText;
    private SortSettingsPopup sortMenu;
    /**
     * Created in init() for TYPE_AD with one list per file type. For other modes it is created by
     * switchPanel(1) and holds just the single list.
     */
    private ArrayList<KCustomFileListView> fileListViews = null;
    /**
     * Snapshots of each list's items, taken when the search button is tapped in TYPE_AD.
     * clearSearch() puts them back.
     */
    private ArrayList<List<FileEntry2>> originalLists = null;
    /**
     * Per-index flags recording whether a list's results are loaded. They exist only in TYPE_AD
     * and are keyed by fileTypes index.
     */
    SparseBooleanArray loadedFlags = null;

    /**
     * A count of 0 hides the multi-document button; any other count is shown as the button's text.
     */
    DocumentListPopup.CountListener multiDocListener = new DocumentListPopup.CountListener() {
        @Override
        public void onCountChanged(int count) {
            if (count != 0) {
                setMultiDocVisibility(View.VISIBLE);
                getMultiDocButton().setText(String.valueOf(count));
            } else {
                setMultiDocVisibility(View.GONE);
            }
        }
    };
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Only after-change is used. Input that is blank after trimming clears the search;
        // otherwise the trimmed text is searched, so "  ab " searches "ab". The null scope means a
        // current-folder search outside TYPE_AD.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() == 0) {
                clearSearch();
            } else {
                String searchingText = s.toString().trim();
                startSearch(searchingText, null);
                clearSearchButton.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Scope of the last started search. onSearchFinished adds the "search all" footer only when
     * this is false.
     */
    private boolean searchAll;
    /**
     * Set by onSearchFinished. The tips click handler hides the tips only once this is true.
     */
    boolean searchFinished;
    /**
     * Set by onSearchCancelled and cleared by startSearch. While it is set, onCountChanged keeps
     * the tips hidden.
     */
    private boolean searchCancelled;
    private TranslateAnimation searchInAnim;
    private TranslateAnimation searchOutAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private View foreground;
    private ActivityController.OrientationChangeListener orientationListener;
    /**
     * The first restore of saved results is delayed by 500 ms (see restoreSearchResults); later
     * restores run at once.
     */
    private boolean firstSearchDelay = true;
    /**
     * Path set via setPendingFilePath. refreshWith adds it to the TYPE_AD list if the file exists;
     * tab changes and refreshWith both clear it.
     */
    private String pendingFilePath;

    private void startSearch(String searchingText, FileSearcher.SearchScope currentScope) {
        // Empties the list, removes the footer and shows the "searching" placeholder before the
        // task runs. It also resets the three flags that the search callbacks read.
        getFileList().clear();
        getFileList().removeSearchAllFooter();
        getFileList().setNoFilesTextVisibility(View.VISIBLE);
        getFileList().setTextAndImageId(R.string.documentmanager_searching_tips, R.drawable.documents_filebrowser_searching);
        searchFinished = false;
        searchCancelled = false;
        filterByName = false;
        int i = 0;
        // In TYPE_AD the index of the current filter is passed to the task, and that list is
        // marked unloaded until results arrive. Other modes pass index 0.
        if (fileBrowserType.equals(BrowseType.TYPE_AD)) {
            i = indexOfFileType(OfficeApp.getInstance().getAppStateStore().getFileTypeFilter());
            loadedFlags.put(i, false);
        }
        // TYPE_AD always searches everything. Other modes search everything only when SearchAll is
        // requested, and a null scope counts as a current-folder search.
        if (fileBrowserType.equals(BrowseType.TYPE_AD) || currentScope == FileSearcher.SearchScope.SearchAll) {
            searchAll = true;
            presenter.runTask(FileSearcher.SearchScope.SearchAll, searchingText.trim(), i);
        } else {
            searchAll = false;
            presenter.runTask(FileSearcher.SearchScope.SearchCurrent, searchingText.trim(), i);
        }
    }

    private static boolean fileExists(String path) {
        return new File(path).exists();
    }

    private static int toVisibility(final boolean visibility) {
        return visibility ? View.VISIBLE : View.GONE;
    }

    /**
     * Linear lookup of a type's position in fileTypes; for example, type 5 gives index 2. A type
     * that is not listed falls back to index 0, the first tab.
     */
    static int indexOfFileType(int fileType) {
        int length = fileTypes.length;
        for (int i = 0; i < length; ++i) {
            if (fileTypes[i] == fileType)
                return i;
        }
        return 0;
    }

    /**
     * Loads the saved results of the given file type, delayed on the first
     * call, and tells whether a saved result file exists.
     */
    private boolean restoreSearchResults(final int index) {
        // The returned flag reflects whether the file existed when checked, before loading has
        // run. On the first call, loading happens 500 ms later on the root view's thread, so the
        // caller may get true before the list is filled.
        boolean exists = fileExists(searchResultPath + fileTypes[index]);
        if (firstSearchDelay) {
            firstSearchDelay = false;
            getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSearchResults(index);
                }
            }, 500L);
        } else {
            loadSearchResults(index);
        }
        return exists;
    }

    /**
     * Restarts a search over all files for the given file type index.
     */
    private void searchAllAt(final int index) {
        // The whole restart is posted to the root view. It clears the current list, refreshes
        // every other index through the presenter, and runs a SearchAll task for the given index
        // with the current search text.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                getFileList().clear();
                fileListView.removeSearchAllFooter();
                // The loop runs over every key in loadedFlags, which in TYPE_AD means all six
                // indexes. Only the index of the stored filter is skipped.
                int size = loadedFlags.size();
                for (int i = 0; i < size; i++) {
                    if (i != indexOfFileType(OfficeApp.getInstance().getAppStateStore().getFileTypeFilter())) {
                        refreshListAt(i);
                    }
                }
                presenter.runTask(FileSearcher.SearchScope.SearchAll, searchInput.getText().toString().trim(), index);
            }
        });
    }

    private void animateSearchBar(boolean show) {
        if (show) {
            if (searchInAnim == null) {
                // The slide-in starts 100 px above its final place and takes 200 ms. The slide-out
                // moves up by the bar's height at the moment it is first created, and that height
                // is reused afterwards. Both report to slideListener, which attaches or detaches
                // the text watcher.
                searchInAnim = new TranslateAnimation(0.0F, 0.0F, -100.0F, 0.0F);
                searchInAnim.setDuration(200L);
                searchInAnim.setAnimationListener(slideListener);
            }
            getSearchBar().startAnimation(searchInAnim);
        } else {
            if (searchOutAnim == null) {
                searchOutAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -getSearchBar().getHeight());
                searchOutAnim.setDuration(200L);
                searchOutAnim.setAnimationListener(slideListener);
            }
            getSearchBar().startAnimation(searchOutAnim);
        }
    }

    private void setMultiDocEnabled(boolean enabled) {
        getMultiDocButton().setEnabled(enabled);
    }

    /**
     * The tips views are looked up on first use. When shown, the text is the "searching" format
     * filled with the current list's item count.
     */
    final void setTipsVisibility(int visibility) {
        if (tipsLayout == null) {
            tipsLayout = (LinearLayout) getRootView().findViewById(R.id.filelist_tips_layout);
            tipsText = (TextView) getRootView().findViewById(R.id.filelist_tips);
            tipsLine = getRootView().findViewById(R.id.filelist_tips_line);
            updateTips = getRootView().findViewById(R.id.filelist_update_tips);
            // Tapping the tips refreshes the title and hides the update hint. The tips themselves
            // go away only if the search has already finished.
            tipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.updateTitle();
                    updateTips.setVisibility(View.GONE);
                    if (searchFinished) {
                        setTipsVisibility(View.GONE);
                    }
                }
            });
        }
        tipsLayout.setVisibility(visibility);
        tipsLine.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            final String string = activityController.getString(R.string.documentmanager_searching);
            tipsText.setText(String.format(string, getFileList().getItemCount()));
        }
    }

    /**
     * In start mode one the width comes from fixed landscape or portrait dimensions. In other
     * modes, or when that dimension is 0, the full screen width is used.
     */
    private int getPanelWidth(final int orientation) {
        int dlgWidth = 0;
        if (OfficeApp.getInstance().isStartModeOne()) {
            final Resources r = activityController.getResources();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dlgWidth = r.getDimensionPixelSize(R.dimen.documents_file_selector_lan_width);
            } else {
                dlgWidth = r.getDimensionPixelSize(R.dimen.documents_file_selector_ver_width);
            }
        }

        if (dlgWidth == 0) {
            dlgWidth = WindowUtils.getScreenWidth(activityController);
        }
        return dlgWidth;
    }

    private ImageButton getCloseButton() {
        if (closeButton == null) {
            closeButton = (ImageButton) getRootView().findViewById(R.id.back_home_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    presenter.onClose();
                }
            });
        }
        return closeButton;
    }

    private View sortButton;

    private View getSortButton() {
        if (sortButton == null) {
            sortButton = getRootView().findViewById(R.id.file_sort);
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tablets show a sort popup, which is created once and reused. Phones slide up
                    // the bottom sort bar instead.
                    if (WindowUtils.isTablet(activityController)) {
                        int type = OfficeApp.getInstance().getAppStateStore().getSortFlag();
                        if (sortMenu == null) {
                            sortMenu = new SortSettingsPopup(activityController, getSortButton(),
                                    new SortSettingsPopup.SortSettingsListener() {

                                        @Override
                                        public void onSortReset() {
                                            presenter.selectAll();
                                        }

                                        @Override
                                        public void onSortChanged(int type) {
                                            presenter.setViewMode(type);
                                        }

                                        @Override
                                        public void onSortRefresh(int type) {
                                            presenter.setSortMode(type);
                                        }
                                    });
                        }

                        // Each time the popup opens, it copies the stored sort flag and calls
                        // onSortReset, which forwards to presenter.selectAll(). The flag picks the
                        // radio button: 1 checks time, and 0 or any other value checks name.
                        if (!sortMenu.getPopup().isShowing()) {
                            sortMenu.getPopup().show(true);
                            sortMenu.sortType = type;
                            sortMenu.listener.onSortReset();
                            switch (sortMenu.sortType) {
                                case 0:
                                    sortMenu.sortGroup.check(sortMenu.fileNameRadio.getId());
                                    break;
                                case 1:
                                    sortMenu.sortGroup.check(sortMenu.fileTimeRadio.getId());
                                    break;
                                default:
                                    sortMenu.sortGroup.check(sortMenu.fileNameRadio.getId());
                                    break;
                            }
                        }
                    } else {
                        toggleSortBar(0);
                    }
                }
            });
        }
        return sortButton;
    }

    private View getSearchButton() {
        // filterByName is reset on every call, including the calls from init() and
        // setSearchButtonVisibility. The button exists only on phones, and a layout without it
        // gives null.
        filterByName = false;
        if (!WindowUtils.isTablet(activityController)) {
            if (searchButton == null) {
                searchButton = getRootView().findViewById(R.id.file_search);
                if (searchButton != null) {
                    searchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // In TYPE_AD, each list's items are copied before the search starts so
                            // clearSearch() can restore them. A list with no items gets an empty
                            // copy, which keeps the indexes aligned.
                            if (fileBrowserType.equals(BrowseType.TYPE_AD)) {
                                originalLists.clear();
                                for (int i = 0, length = fileListViews.size(); i < length; i++) {
                                    List<FileEntry2> list = fileListViews.get(i).getSearchFileItemList();
                                    if (list != null)
                                        originalLists.add(new ArrayList<FileEntry2>(list));
                                    else
                                        originalLists.add(new ArrayList<FileEntry2>());
                                }
                                OfficeApp.getInstance().trackPageViewNamed("public_alldocuments_search");
                            } else if (fileBrowserType.equals(BrowseType.TYPE_DM)) {
                                OfficeApp.getInstance().trackPageViewNamed("public_folders_search");
                            }
                            // Switches the browser into mode value 6 through EventCenter, passing
                            // this browser's type.
                            EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode,
                                    6, getFileBrowserType());
                        }
                    });
                }
            }
        }
        return searchButton;
    }

    private TextView getCurDirText() {
        if (curDirText == null) {
            curDirText = (TextView) getRootView().findViewById(R.id.cur_dir);
        }
        return curDirText;
    }

    private View getForeground() {
        if (foreground == null) {
            foreground = getRootView().findViewById(R.id.filelist_foreground);
            // Consuming every touch stops the list underneath from reacting while the overlay is
            // shown.
            foreground.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    return true;
                }
            });
        }
        return foreground;
    }

    private View getAllForeground() {
        if (allForeground == null) {
            allForeground = getRootView().findViewById(R.id.filelist_all_foreground);
            allForeground.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    // Touches are always consumed. While the sort bar is up, a touch also hides it
                    // through toggleSortBar(1).
                    if (allForegroundVisible)
                        toggleSortBar(1);

                    return true;
                }
            });
        }
        return allForeground;
    }

    private FilePropertyController getFileInfoPanel() {
        if (fileInfoPanel == null) {
            // Created once, with the panel's callbacks forwarded to the presenter: shown goes to
            // invertSelection, hidden goes to openSelected, and open-file goes to pinItem.
            fileInfoPanel = new FilePropertyController(this, new FilePropertyController.PropertyListener() {
                @Override
                public void onShown() {
                    presenter.invertSelection();
                }

                @Override
                public void onHidden() {
                    presenter.openSelected();
                }

                @Override
                public void onOpenFile(final FileEntry2 entry) {
                    presenter.pinItem(entry);
                }
            });
        }
        return fileInfoPanel;
    }

    private Button getMultiDocButton() {
        if (multiDocButton == null) {
            multiDocButton = (Button) getRootView().findViewById(R.id.phone_filebrowser_multidocument_btn);

            multiDocButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    DroplistHelper.showDroplist(v, multiDocListener);
                }
            });
        }
        return multiDocButton;
    }

    private ImageView getUpDirButton() {
        if (upDirButton == null) {
            upDirButton = (ImageView) getRootView().findViewById(R.id.up_dir);
            upDirButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // On phones the up-directory button closes the browser; on tablets it
                    // refreshes it.
                    if (!WindowUtils.isTablet(activityController)) {
                        presenter.onClose();
                    } else {
                        presenter.refresh();
                    }
                }
            });
        }
        return upDirButton;
    }

    private ViewGroup getSearchBar() {
        // Tablets have no search bar, so this returns null there. On phones the first call also
        // wires the clear button and assigns searchInput.
        if (!WindowUtils.isTablet(activityController)) {
            if (searchBar == null) {
                searchBar = (ViewGroup) getRootView().findViewById(R.id.home_search_bar);
                clearSearchButton = getRootView().findViewById(R.id.cleansearch);
                clearSearchButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Emptying the text triggers the search watcher (when attached), which
                        // then calls clearSearch().
                        searchInput.setText("");
                    }
                });
                searchInput = (EditText) searchBar.findViewById(R.id.search_input);
            }
        }

        return searchBar;
    }

    private ViewGroup getNavigationBar() {
        if (!WindowUtils.isTablet(activityController)) {
            if (navigationBar == null) {
                navigationBar = (ViewGroup) getRootView().findViewById(R.id.navigation_bar);
            }
        }
        return navigationBar;
    }

    final KScrollBar getScrollBar() {
        if (scrollBar == null) {
            // Built once with one tab per title and stored in the scroll bar. Each tab's tag is
            // the numeric file type that itemClickListener reads back.
            final int length = titles.length;
            scrollBar = new KScrollBar(activityController);
            scrollBar.setItemWidth(67);
            scrollBar.setItemHeight(40);
            for (int i = 0; i < length; ++i) {
                KScrollBarItem item = new KScrollBarItem(activityController);
                int backgroundColor;
                int fileType = fileTypes[i];

                if (fileType == 2) {
                    backgroundColor = R.color.phone_document_alldocument_underline_txt;
                } else if (fileType == 7) {
                    backgroundColor = R.color.phone_document_alldocument_underline_other;
                } else {
                    // Starts from WRITER; types 4, 5 and 6 switch to the spreadsheet, presentation
                    // and PDF theme colours.
                    ServerConfig.AppType productType = ServerConfig.AppType.WRITER;
                    if (fileType == 1) {
                        productType = ServerConfig.AppType.WRITER;
                    } else if (fileType == 4) {
                        productType = ServerConfig.AppType.SPREADSHEET;
                    } else if (fileType == 5) {
                        productType = ServerConfig.AppType.PRESENTATION;
                    } else if (fileType == 6) {
                        productType = ServerConfig.AppType.PDF;
                    }

                    backgroundColor = DocumentDialogs.getProductThemeColor(productType);
                }
                scrollBar.addItem(item.setBackgroundResId(backgroundColor).setText(titles[i]));
                item.setTag(Integer.valueOf(fileTypes[i]));
            }
            scrollBar.setViewPager(viewPager);
            scrollBar.setOnClickListener(itemClickListener);

        }
        // The width is recomputed for the current orientation on every call, not only when the bar
        // is built.
        final int orientation = activityController.getResources().getConfiguration().orientation;
        scrollBar.setScreenWidth(getPanelWidth(orientation));
        return scrollBar;
    }

    private ViewGroup getPathGalleryContainer() {
        if (pathGalleryContainer == null) {
            final LayoutInflater inflater = LayoutInflater.from(activityController);
            // Inflated with no parent; switchPanel(1) attaches it to the navigation bar. A path
            // tap first dispatches mode value 1 and then applies the tapped item as a filter.
            pathGalleryContainer = (ViewGroup) inflater.inflate(R.layout.phone_public_path_gallery_container, null);
            pathGallery = (PathGallery) pathGalleryContainer.findViewById(R.id.path_gallery);
            pathGallery.setPathItemClickListener(new PathGallery.PathItemClickListener() {
                @Override
                public void onPathItemClick(final int position, final PathItem item) {
                    EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode,
                            1, getFileBrowserType());
                    presenter.applyFilter(item);
                }
            });
            pathGallery.setPath(presenter.getSelectedPath(), presenter.getCurrentPath());
        }
        return pathGalleryContainer;
    }

    /**
     * Returns the delete bar. Creates a new one if it is null;
     * 
     * @return a View instance
     */
    private ViewGroup getDeleteBar() {
        // Phone only. On tablets this returns null because the delete bar does not exist there.
        if (!WindowUtils.isTablet(activityController)) {
            if (deleteBar == null) {
                deleteBar = (ViewGroup) getRootView().findViewById(R.id.home_delete_bar);
                selectAllButton = (Button) deleteBar.findViewById(R.id.phone_filebrowser_select_all);
                exitDeleteButton = (Button) deleteBar.findViewById(R.id.phone_filebrowser_exit_delete);

                selectAllButton.setOnClickListener(deleteBarButtonListener);
                exitDeleteButton.setOnClickListener(deleteBarButtonListener);

                // Every list in fileListViews gets its own listener. The list must therefore
                // already exist, which happens in init() for TYPE_AD and in switchPanel(1)
                // otherwise.
                for (int i = 0, len = fileListViews.size(); i < len; i++) {
                    fileListViews.get(i).setSelectStateChangeListener(new KCustomFileListView.SelectStateChangeListener() {
                        @Override
                        public void onSelectStateChanged(final HashMap<FileEntry2, Boolean> selectedMap) {
                            getRootView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int count = 0;
                                    for (Map.Entry<FileEntry2, Boolean> entry : selectedMap.entrySet()) {
                                        count = entry.getValue() ? count + 1 : count;
                                    }

                                    // An empty map disables select-all. Otherwise the label reads
                                    // "not select all" only when every entry is true: with 3
                                    // entries, 3 checked shows "not select all" and 2 checked
                                    // shows "select all". A count of 0 also disables the bottom
                                    // delete button.
                                    if (selectedMap.size() == 0) {
                                        selectAllButton.setEnabled(false);
                                    } else {
                                        selectAllButton.setEnabled(true);
                                    }

                                    if (count == 0) {
                                        getBottomDeleteButtonView().setEnabled(false);
                                        selectAllButton.setText(R.string.public_selectAll);
                                    } else {
                                        getBottomDeleteButtonView().setEnabled(true);
                                        if (count == selectedMap.size()) {
                                            selectAllButton.setText(R.string.public_not_selectAll);
                                        } else {
                                            selectAllButton.setText(R.string.public_selectAll);
                                        }
                                    }

                                    if (!WindowUtils.isTablet(activityController)) {
                                        // Passes the checked count to the presenter formatted as
                                        // "( n )", for example "( 2 )".
                                        presenter.openFolder("( " + count + " )");
                                    }
                                }
                            }, 10);
                        }
                    });
                }
            }
        }
        return deleteBar;
    }

    /**
     * Load previous scanned results
     * 
     * @param fileIndex
     *            : The index of file type
     */
    final void loadSearchResults(final int fileIndex) {
        // Reads the saved path list for the given index. It keeps only entries whose file still
        // exists, then sets them on that list from the root view's thread.
        final List<String> pathes = JsonFiles.readObject(searchResultPath + fileTypes[fileIndex], List.class);
        if (pathes != null) {
            int size = pathes.size();
            final List<FileEntry2> fileEntries = new ArrayList<FileEntry2>();
            for (int i = 0; i < size; i++) {
                LocalFile localFile = new LocalFile(new LocalFileData[0], FileListProvider.createFromPath(pathes.get(i)));
                File file = new File(localFile.getPath());
                if (file.exists()) {
                    fileEntries.add(localFile);
                }
            }
            getRootView().post(new Runnable() {
                @Override
                public void run() {
                    fileListViews.get(fileIndex).setSearchFileItemList(fileEntries);
                    // The presenter receives the paths only when this index is the current filter.
                    // It gets the full list as read, including paths that were filtered out above.
                    if (fileIndex == indexOfFileType(OfficeApp.getInstance().getAppStateStore().getFileTypeFilter())) {
                        presenter.addPaths(pathes);
                    }
                }
            });
            // The flag is set as soon as the file has been read, before the posted update has run.
            loadedFlags.put(fileIndex, true);
        }
    }

    private void init() {
        final int length = titleResIds.length;
        titles = new String[length];
        // titles[i] lines up with fileTypes[i] because titleResIds uses the same order.
        for (int i = 0; i < length; i++) {
            titles[i] = activityController.getString(titleResIds[i]);
        }

        final ViewGroup rootView = getRootView();

        // In TYPE_AD the layout's list container is emptied and rebuilt as a pager with one list
        // per file type.
        if (fileBrowserType == BrowseType.TYPE_AD) {
            if (viewPager == null) {
                final ViewGroup fileListViewContainer = (ViewGroup) rootView.findViewById(R.id.home_filelist);
                final View foreground = getForeground();
                fileListViewContainer.removeAllViews();
                viewPager = new ViewPager(activityController);
                fileListViews = new ArrayList<KCustomFileListView>();
                originalLists = new ArrayList<List<FileEntry2>>();
                loadedFlags = new SparseBooleanArray();
                for (int i = 0, len = fileTypes.length; i < len; i++) {
                    KCustomFileListView customFileListView = new KCustomFileListView(activityController);
                    fileListViews.add(setupFileListView(customFileListView));
                    customFileListView.setSearchModeOn();
                    loadedFlags.put(i, false);
                }
                final FilePagerAdapter pagerAdapter = new FilePagerAdapter();
                viewPager.setAdapter(pagerAdapter);
                fileListViewContainer.addView(viewPager);
                // The touch-blocking overlay is added after the pager, so it is drawn above the
                // lists.
                fileListViewContainer.addView(foreground);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                        getScrollBar().scrollIndicator(position, positionOffset);
                    }

                    @Override
                    public void onPageScrollStateChanged(final int state) {
                    }

                    @Override
                    public void onPageSelected(final int position) {
                        // The tab strip follows a page swipe 100 ms later; the tips are hidden at
                        // the same time.
                        getRootView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setTipsVisibility(View.GONE);
                                getScrollBar().setCurrentItem(position);
                            }
                        }, 100);
                    }
                });
                // Makes the list for the stored filter current. An unknown filter falls back to
                // index 0.
                fileListView = fileListViews.get(indexOfFileType(OfficeApp.getInstance().getAppStateStore().getFileTypeFilter()));
            }
        }

        // The getters are called eagerly so their listeners are wired and the views cached before
        // any user input.
        getUpDirButton();
        getCloseButton();
        getDeleteButtonView();
        getBottomDeleteButtonView();
        getSortButton();
        getSearchButton();
        getCurDirText();
    }

    private void animateForeground(boolean show, boolean animated) {
        if (show) {
            // Both fade animations are loaded once, at 150 ms, and the overlay backgrounds are set
            // the first time. Their end listener only shows or hides the full overlay.
            if (fadeInAnim == null) {
                fadeInAnim = AnimationUtils.loadAnimation(activityController, R.anim.fade_in);
                fadeInAnim.setDuration(150);
                getAllForeground().setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
                getForeground().setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
            }
            fadeInAnim.setAnimationListener(fadeListener);
            getAllForeground().startAnimation(fadeInAnim);
        } else {
            if (fadeOutAnim == null) {
                fadeOutAnim = AnimationUtils.loadAnimation(activityController, R.anim.fade_out);
                fadeOutAnim.setDuration(150);
                getAllForeground().setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
                getForeground().setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
            }
            fadeOutAnim.setAnimationListener(fadeListener);
            getAllForeground().startAnimation(fadeOutAnim);
        }
    }

    private KCustomFileListView setupFileListView(KCustomFileListView customFileListView) {
        // Configures a list for this browser's type and background. It also wires the list's
        // events to the presenter and returns the same list.
        if (customFileListView == null) {
            throw new IllegalArgumentException("customFileListView can't be null");
        }
        customFileListView.setFileBrowserTypeID(fileBrowserType);
        customFileListView.setRefreshDataCallback(new KCustomFileListView.RefreshDataProvider() {
            @Override
            public FileEntry2 getCurrentFile() {
                return presenter.getCurrentFolder();
            }
        });
        if (!WindowUtils.isTablet(activityController)) {
            customFileListView.setBackgroundColor(activityController.getResources().getColor(
                    R.color.phone_public_second_panel_bg_color));
        } else {
            customFileListView.setBackgroundResource(R.drawable.documents_background);
        }
        customFileListView.setCustomFileListViewListener(new FileListListenerAdapter() {
            @Override
            public void onItemSelected(final FileEntry2 entry, final int position) {
                presenter.addItem(entry, position);
            }

            @Override
            public void onCheckChanged(final boolean isAdd, final FileEntry2 fileItem) {
                if (isAdd) {
                    presenter.unpinItem(fileItem);
                }
            }

            @Override
            public void onSelectStateChanged(final boolean isSelected, final FileEntry2 selectionSet,
                    final boolean fillList) {
                if (isSelected) {
                    presenter.setItemSelected(selectionSet, fillList);
                }
            }

            @Override
            public void onDirectoryChanged(final boolean isChanged, final FileEntry2 entry) {
                if (isChanged) {
                    // A changed directory toggles the entry's check state and redraws the list.
                    getFileList().toggleFileItemChecked(entry);
                    getFileList().notifyDataSetChanged();
                }
            }

            @Override
            public void onFileOpened(final FileEntry2 entry) {
                OfficeApp.getInstance().trackPageViewNamed("public_fileinfo");
                getFileList().setFileItemHighlight(entry);
                // Uses the up-directory button's drawable, which init() has already looked up.
                getFileInfoPanel().show(entry, upDirButton.getDrawable(), fileBrowserType);
            }
        });
        customFileListView.setNotifySearchListener(new FileBrowserController.FileBrowserListener() {

            @Override
            public void onFileBrowserEvent() {
                // When a list asks for a search, it is restarted with the current input text. In
                // TYPE_AD the current index is then marked as loaded.
                startSearch(searchInput.getText().toString().trim(), null);
                if (loadedFlags != null) {
                    int index = indexOfFileType(OfficeApp.getInstance().getAppStateStore().getFileTypeFilter());
                    loadedFlags.put(index, true);
                }
            }
        });
        return customFileListView;
    }

    private void updatePath(final FileEntry2 newEntry) {
        // Phones update the path gallery, which must already have been built by
        // getPathGalleryContainer(). Tablets show the entry's name instead.
        if (!WindowUtils.isTablet(activityController)) {
            pathGallery.setPath(presenter.getSelectedPath(), presenter.getCurrentPath());
        } else {
            getCurDirText().setText(newEntry.getName());
        }
    }

    final KCustomFileListView getFileList() {
        // Reached only when no list is current, which is outside TYPE_AD. The layout's own list is
        // then looked up and set up once.
        if (fileListView == null) {
            fileListView = (KCustomFileListView) getRootView().findViewById(R.id.filelist);
            setupFileListView(fileListView);
        }
        return fileListView;
    }

    public final void resetFileList() {
        getFileList().clearAndNotify();
    }

    public final void clearSearch() {
        stopSearch();
        clearSearchButton.setVisibility(View.GONE);
        // In TYPE_AD each list gets back the items copied when the search button was tapped.
        // Otherwise the single list resets its items.
        if (fileBrowserType.equals(BrowseType.TYPE_AD)) {
            for (int i = 0, len = fileListViews.size(); i < len; i++) {
                setTipsVisibility(View.GONE);
                fileListViews.get(i).setSearchFileItemList(originalLists.get(i));
            }
        } else {
            fileListView.resetFileItems();
        }
        getFileList().notifyDataSetChanged();
    }

    public final void refreshFileList() {
        fileListView.removeFooters();
    }

    public final boolean isListSearchable() {
        // Always false in TYPE_AD, even though those lists are in search mode from the start.
        return getFileList().isSearchMode() && !fileBrowserType.equals(BrowseType.TYPE_AD);
    }

    public final void resetSelection() {
        getFileList().clearLastPosition();
        // A highlight position of -1 leaves no item highlighted.
        setHighlight(-1);
    }

    public final void unregisterOrientationListener() {
        activityController.removeOrientationListener(orientationListener);
    }

    public final View getDeleteButtonView() {
        if (deleteButton == null) {
            deleteButton = getRootView().findViewById(R.id.file_delete);
            // In read-only mode, or when the checker reports the public-hotel mode, the button
            // stays visible but disabled.
            if (FeatureChecker.isReadOnly() || FeatureChecker.getInstance().isJpPublicHotel()) {
                deleteButton.setEnabled(false);
            }
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // On phones the list is cleared 100 ms after the presenter has handled the
                    // click.
                    if (!WindowUtils.isTablet(activityController)) {
                        deleteButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetFileList();
                            }
                        }, 100);
                    }
                    presenter.clearSelection();
                }
            });
        }
        return deleteButton;
    }

    public final View getBottomDeleteButtonView() {
        if (bottomDeleteButton == null) {
            bottomDeleteButton = getRootView().findViewById(R.id.btn_delete);
            bottomDeleteButton.setOnClickListener(deleteBarClickListener);
        }
        return bottomDeleteButton;
    }

    public final void dismissFileInfoPanel() {
        resetSelection();
        if (getFileInfoPanel().isPanelVisible()) {
            getFileInfoPanel().hidePanel();
        }
    }

    public final void registerOrientationListener() {
        activityController.addOrientationListener(orientationListener);
    }

    final class OrientationHandler implements ActivityController.OrientationChangeListener {

        @Override
        public void didOrientationChanged(final int orientation) {
            // The popup is created here if needed, so an open sort popup can always be dismissed
            // on rotation.
            if (sortMenu == null) {
                sortMenu = new SortSettingsPopup(activityController, getSortButton(),
                        new SortSettingsPopup.SortSettingsListener() {

                            @Override
                            public void onSortReset() {
                                presenter.selectAll();
                            }

                            @Override
                            public void onSortChanged(int type) {
                                presenter.setViewMode(type);
                            }

                            @Override
                            public void onSortRefresh(int type) {
                                presenter.setSortMode(type);
                            }
                        });
            }

            if (sortMenu.getPopup().isShowing()) {
                sortMenu.getPopup().dismiss();
            }

            getFileList().didOrientationChanged(orientation);
        }

        @Override
        public void willOrientationChanged(final int orientation) {
            getFileList().willOrientationChanged(orientation);
            // In TYPE_AD the tab strip gets the new width and reselects the stored filter's tab.
            // This reads the scrollBar field directly, so getScrollBar() must already have run.
            if (fileBrowserType == BrowseType.TYPE_AD) {
                final int panelWidth = getPanelWidth(orientation);
                scrollBar.setScreenWidth(panelWidth);
                scrollBar.setCurrentItem(indexOfFileType(OfficeApp.getInstance().getAppStateStore().getFileTypeFilter()));
            }
        }
    }

    final class FilePagerAdapter extends BasePagerAdapter {
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final View view = fileListViews.get(position);
            container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return fileListViews.size();
        }
    }

    public void updateMultiDocCount() {

        // Runs only on phones, and only for TYPE_AD or TYPE_DM browsers.
        if (!WindowUtils.isTablet(activityController)
                && (fileBrowserType.equals(BrowseType.TYPE_AD) || fileBrowserType.equals(BrowseType.TYPE_DM))) {
            getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The one-element array is an out parameter; the event handler writes the
                    // count into args[0].
                    final Integer[] args = { null };
                    EventCenter.getInstance().dispatch(args, EventId.multidoc_get_labelrecords_count);
                    int count = args[0];
                    if (count != 0) {
                        setMultiDocVisibility(View.VISIBLE);
                        getMultiDocButton().setText(String.valueOf(count));
                    } else {
                        setMultiDocVisibility(View.GONE);
                    }
                }
            }, 200);
        }
    }

    public final FileSearcher.SearchListener createSearchCallback() {
        return new FileSearcher.SearchListener() {

            // State kept per search. resultCount is the last count from onCountChanged and is used
            // for the "searched" message. pendingItems holds the entries being sorted.
            int resultCount;
            List<FileEntry2> pendingItems;

            @Override
            public void onSearchFinished() {
                // Runs 100 ms after the search ends. It marks the search finished and shows the
                // tips with the final count.
                fileListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int length = fileListViews.size();
                        searchFinished = true;
                        if (fileBrowserType.equals(BrowseType.TYPE_AD) || isListSearchable()) {
                            setTipsVisibility(View.VISIBLE);
                        }
                        final String string = activityController.getString(R.string.documentmanager_searched);
                        tipsText.setText(String.format(string, resultCount));
                        // The update hint appears when more results were found than the list
                        // shows. Without the hint, the tips hide themselves after 3 s.
                        if (resultCount > fileListView.getItemCount()) {
                            updateTips.setVisibility(View.VISIBLE);
                        } else {
                            updateTips.setVisibility(View.GONE);
                        }
                        if (updateTips.getVisibility() == View.GONE) {
                            fileListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setTipsVisibility(View.GONE);
                                }
                            }, 3000);
                        }
                        for (int i = 0; i < length; i++) {
                            // Outside TYPE_AD, a current-folder search adds the "search all"
                            // footer. In TYPE_AD any empty list shows its no-files text.
                            if (!fileBrowserType.equals(BrowseType.TYPE_AD)) {
                                if (!searchAll) {
                                    fileListView.addSearchAllFooter();
                                }
                            } else {
                                KCustomFileListView listView = fileListViews.get(i);
                                if (listView != null && listView.getItemCount() == 0) {
                                    listView.setNoFilesTextVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (fileBrowserType.equals(BrowseType.TYPE_AD)) {
                            int index = indexOfFileType(OfficeApp.getInstance().getAppStateStore().getFileTypeFilter());
                            loadedFlags.put(index, true);
                        }
                    }
                }, 100);
            }

            @Override
            public void onSearchCancelled() {
                searchCancelled = true;
                setTipsVisibility(View.GONE);
            }

            @Override
            public void onResults(SparseArray<HashSet<String>> arrays) {
                // Result sets are keyed by list index. The loop stops at the first index with no
                // set, so the indexes after it are not looked at.
                int length = fileListViews.size();
                for (int i = 0; i < length; i++) {
                    final HashSet<String> set = arrays.get(i);
                    if (set == null)
                        break;
                    final List<String> pathes = new ArrayList<String>(set);
                    // An interim result replaces a list only when it has strictly more paths than
                    // the list holds. For example, 8 paths against 5 items triggers a sort, and 5
                    // against 5 does nothing.
                    if (pathes.size() > fileListViews.get(i).getItemCount()) {
                        pendingItems = new ArrayList<FileEntry2>();
                        int size = pathes.size();

                        String condition = searchInput.getText().toString().trim();
                        for (int j = 0; j < size; j++) {
                            File file = new File(pathes.get(j));
                            if (filterByName && file.getName().toLowerCase().contains(condition)) {
                                pendingItems.add(new LocalFile(null, FileListProvider.createFromPath(pathes.get(j))));
                            } else {
                                pendingItems.add(new LocalFile(null, FileListProvider.createFromPath(pathes.get(j))));
                            }
                        }
                        final int fileType = i;

                        // Sorting runs in the background; the callback stores the first sorted
                        // list on the list for that index.
                        fileListViews.get(i).sortInBackground(new KCustomFileListView.SortCallback() {
                            @Override
                            public void onSorted(List<FileEntry2>... items) {
                                fileListViews.get(fileType).setSearchFileItemList(items[0]);
                                pendingItems = null;
                            }

                        }, pendingItems);
                    }
                }
            }

            @Override
            public void onFinalResults(SparseArray<HashSet<String>> arrays) {
                int length = fileListViews.size();
                for (int i = 0; i < length; i++) {
                    final HashSet<String> set = arrays.get(i);
                    if (set == null)
                        break;
                    final List<String> pathes = new ArrayList<String>(set);
                    // Final results use >=, so an equal count still replaces the list. For
                    // example, 5 paths against 5 items is applied here but was skipped in
                    // onResults.
                    if (pathes.size() >= fileListViews.get(i).getItemCount()) {
                        pendingItems = new ArrayList<FileEntry2>();
                        int size = pathes.size();

                        String condition = searchInput.getText().toString();
                        for (int j = 0; j < size; j++) {
                            File file = new File(pathes.get(j));
                            if (filterByName && file.getName().toLowerCase().contains(condition)) {
                                pendingItems.add(new LocalFile(null, FileListProvider.createFromPath(pathes.get(j))));
                            } else {
                                pendingItems.add(new LocalFile(null, FileListProvider.createFromPath(pathes.get(j))));
                            }
                        }
                        final int fileType = i;

                        fileListViews.get(i).sortInBackground(new KCustomFileListView.SortCallback() {
                            @Override
                            public void onSorted(List<FileEntry2>... items) {
                                fileListViews.get(fileType).setSearchFileItemList(items[0]);
                                // In TYPE_AD with the search bar hidden, the sorted paths are
                                // written to the type's file on a worker thread. That index is
                                // then marked loaded, so later tab taps restore it instead of
                                // scanning.
                                if (fileBrowserType == BrowseType.TYPE_AD && !searchBar.isShown()) {
                                    final List<FileEntry2> itemList = items[0];
                                    final String filePath = searchResultPath + fileTypes[fileType];
                                    // save the result paths so they can be shown without a new scan
                                    if (itemList != null) {
                                        WorkerThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                int listSize = itemList.size();
                                                List<String> list = new ArrayList<String>();
                                                for (int i = 0; i < listSize; i++) {
                                                    list.add(itemList.get(i).getPath());
                                                }
                                                JsonFiles.writeObject(list, filePath);
                                            }
                                        });
                                    }
                                    if (loadedFlags != null) {
                                        loadedFlags.put(fileType, true);
                                    }
                                }
                            }
                        }, pendingItems);
                    }
                }

            }

            @Override
            public void onCountChanged(int count) {
                // Once a search is cancelled, further count updates keep the tips hidden.
                if (searchCancelled) {
                    setTipsVisibility(View.GONE);
                } else {
                    if (fileBrowserType.equals(BrowseType.TYPE_AD) || isListSearchable()) {
                        setTipsVisibility(View.VISIBLE);
                    }
                    // Shows the update hint when the count exceeds the list's items. For example,
                    // a count of 12 against 10 items shows it and 10 against 10 hides it. The
                    // count is also kept for onSearchFinished.
                    if (count > fileListView.getItemCount()) {
                        updateTips.setVisibility(View.VISIBLE);
                    } else {
                        updateTips.setVisibility(View.GONE);
                    }
                    resultCount = count;
                    final String string = activityController.getString(R.string.documentmanager_searching);
                    tipsText.setText(String.format(string, resultCount));
                }
            }
        };
    }

    public BrowseType getFileBrowserType() {
        return fileBrowserType;
    }

    private class TranslateAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation arg0) {
            if (arg0.equals(searchInAnim)) {
                // The watcher is attached only after the bar has slid in. Outside TYPE_AD the list
                // switches into search mode at the same time.
                searchInput.addTextChangedListener(searchWatcher);
                if (fileBrowserType != BrowseType.TYPE_AD) {
                    fileListView.setSearchModeOn();
                }
            } else if (arg0.equals(searchOutAnim)) {
                // The watcher is detached before the text is cleared. Emptying the field therefore
                // does not call clearSearch() through afterTextChanged.
                searchInput.removeTextChangedListener(searchWatcher);
                searchInput.setText("");
                if (fileBrowserType != BrowseType.TYPE_AD) {
                    fileListView.setSearchModeOff();
                }
            } else if (arg0.equals(fadeInAnim)) {
                getForeground().setVisibility(View.VISIBLE);
            } else if (arg0.equals(fadeOutAnim)) {
                getForeground().setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationStart(Animation arg0) {
            // Focus and the soft keyboard are requested as soon as the slide-in starts.
            if (arg0.equals(searchInAnim)) {
                searchInput.requestFocus();
                WindowUtils.showSoftKeyboard(searchInput);
            }
        }
    }

    private Animation.AnimationListener fadeListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation arg0) {
            // The full overlay becomes visible when the fade-in ends and gone when the fade-out
            // ends.
            if (arg0.equals(fadeInAnim)) {
                getAllForeground().setVisibility(View.VISIBLE);
            } else if (arg0.equals(fadeOutAnim)) {
                getAllForeground().setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationStart(Animation arg0) {

        }
    };

    /**
     * Returns whether the hide actually ran; false when the sort bar was not showing or the folder
     * check stepped back instead.
     */
    public final boolean hideSortBar() {
        return toggleSortBar(1);
    }

    private Animation.AnimationListener slideListener = new TranslateAnimationListener();

    /**
     * Returns true only when a visible delete bar was hidden by this call.
     */
    public final boolean dismissDeleteBar() {
        if (getDeleteBar().getVisibility() == View.VISIBLE) {
            setDeleteBarVisibility(false);
            return true;
        }
        return false;
    }

    public final void resetDeleteBar() {
        // Phone only: select-all is re-enabled with its default label, and the delete text is
        // shown with a zero count.
        if (!WindowUtils.isTablet(activityController)) {
            selectAllButton.setEnabled(true);
            selectAllButton.setText(R.string.public_selectAll);
            setDeleteText(activityController.getString(R.string.documentmanager_deleteDocument) + "( 0 )");
        }
    }

    /**
     * Uses searchInput, so the search bar must already have been built.
     */
    public final void searchAllFiles() {
        startSearch(searchInput.getText().toString().trim(), FileSearcher.SearchScope.SearchAll);
    }

    public final boolean isCustomFlag() {
        return customFlag;
    }

    @Override
    public final void onItemClick(View view, MenuItem item) {

        // Both sort items apply the flag to the lists and the stored state, refresh the list, then
        // slide the sort bar down. Flag 0 is name and flag 1 is time.
        switch (item.getItemId()) {
            case R.string.documentmanager_sort_filename:

                setSortFlag2(0);
                OfficeApp.getInstance().getAppStateStore().setSortFlag(0);
                refreshList(getFileList().isSearchMode());

                toggleSortBar(1);
                break;
            case R.string.documentmanager_sort_filetime:

                setSortFlag2(1);
                OfficeApp.getInstance().getAppStateStore().setSortFlag(1);
                refreshList(getFileList().isSearchMode());

                toggleSortBar(1);

                break;
            default:
                break;
        }
    }

    public FileBrowser2 setFileItemSizeVisibility2(boolean visibility) {
        // Like the other setters ending in 2, this applies the setting to every pager list in
        // TYPE_AD, and only to the current list otherwise.
        if (fileBrowserType == BrowseType.TYPE_AD) {
            int length = fileListViews.size();
            for (int i = 0; i < length; i++) {
                fileListViews.get(i).setFileItemSizeVisibility(visibility);
            }
        } else {
            getFileList().setFileItemSizeVisibility(visibility);
        }
        return this;
    }

    public FileBrowser2 setFileItemDateVisibility2(boolean visibility) {

        if (fileBrowserType == BrowseType.TYPE_AD) {
            int length = fileListViews.size();
            for (int i = 0; i < length; i++) {
                fileListViews.get(i).setFileItemDateVisibility(visibility);
            }
        } else {
            getFileList().setFileItemDateVisibility(visibility);

        }
        return this;
    }

    public FileBrowser2 setTitleCategoryBarVisibility2(boolean visibility) {

        if (fileBrowserType == BrowseType.TYPE_AD) {
            int length = fileListViews.size();
            for (int i = 0; i < length; i++) {
                fileListViews.get(i).setTitleCategoryBarVisibility(visibility);
            }
        } else {
            getFileList().setTitleCategoryBarVisibility(visibility);

        }
        return this;
    }

    public FileBrowser2 setFileItemPropertyButtonEnabled2(boolean enabled) {
        // Insert-picture browsers always disable the property button, whatever the argument.
        if (fileBrowserType == BrowseType.TYPE_INSERTPIC) {
            getFileList().setFileItemPropertyButtonEnabled(false);
        } else if (fileBrowserType == BrowseType.TYPE_AD) {
            int length = fileListViews.size();
            for (int i = 0; i < length; i++) {
                fileListViews.get(i).setFileItemPropertyButtonEnabled(enabled);
            }
        } else {
            getFileList().setFileItemPropertyButtonEnabled(enabled);
        }

        return this;
    }

    public FileBrowser2 setFileItemCheckBoxEnabled2(boolean enabled) {
        if (fileBrowserType == BrowseType.TYPE_AD) {
            int length = fileListViews.size();
            for (int i = 0; i < length; i++) {
                fileListViews.get(i).setFileItemCheckBoxEnabled(enabled);
            }
        } else {
            getFileList().setFileItemCheckBoxEnabled(enabled);
        }

        return this;
    }

    public FileBrowser2 setFileItemClickable2(boolean clickable) {
        if (fileBrowserType == BrowseType.TYPE_AD) {
            int length = fileListViews.size();
            for (int i = 0; i < length; i++) {
                fileListViews.get(i).setFileItemClickable(clickable);
            }
        } else {
            getFileList().setFileItemClickable(clickable);
        }

        return this;
    }

    public FileBrowser2 setThumbtackCheckBoxEnabled2(boolean enabled) {

        if (fileBrowserType == BrowseType.TYPE_AD) {
            int length = fileListViews.size();
            for (int i = 0; i < length; i++) {
                fileListViews.get(i).setThumbtackCheckBoxEnabled(enabled);
            }
        } else {
            getFileList().setThumbtackCheckBoxEnabled(enabled);
        }

        return this;
    }

    public FileBrowser2 setFileItemDeleteButtonEnabled2(boolean enabled) {
        if (fileBrowserType == BrowseType.TYPE_AD) {
            int length = fileListViews.size();
            for (int i = 0; i < length; i++) {
                fileListViews.get(i).setFileItemDeleteButtonEnabled(enabled);
            }
        } else {
            getFileList().setFileItemDeleteButtonEnabled(enabled);
        }

        return this;
    }

    public void refreshList(boolean isSearchEnabled) {
        // Clears the selection before refreshing. This uses the fileListView field directly rather
        // than getFileList().
        resetSelection();
        fileListView.refreshList(isSearchEnabled);
    }

    public FileBrowser2 setPathGalleryVisibility(final boolean visibility) {
        getPathGalleryContainer().setVisibility(toVisibility(visibility));
        return this;
    }

    public void setCustomFlag(boolean customFlag) {
        this.customFlag = customFlag;
    }

    /**
     * Drops the cached views so later getter calls build fresh ones. fileListViews, originalLists,
     * the presenter and the animations are kept.
     */
    public void dispose() {
        deleteButton = null;
        bottomDeleteButton = null;
        sortButton = null;
        searchButton = null;
        searchBar = null;
        curDirText = null;
        rootView = null;
        viewPager = null;
        multiDocButton = null;
        upDirButton = null;
        navigationBar = null;
        tipsText = null;
        tipsLayout = null;
        scrollBar = null;
        pathGalleryContainer = null;
        deleteBar = null;
        closeButton = null;
        fileListView = null;
        foreground = null;
        fileInfoPanel = null;
        sortPanel = null;
    }

    public void refreshWith(final FileEntry2 newEntry) {
        // In search mode outside TYPE_AD, only the search results are refreshed.
        if (isListSearchable()) {
            fileListView.refreshSearchResults();
        } else {
            if (fileBrowserType.equals(BrowseType.TYPE_AD)) {
                // A pending path whose file exists is added to the TYPE_AD list, which is then
                // pruned and redrawn. A path that is gone falls back to a plain refresh, and the
                // pending path is cleared either way.
                if (pendingFilePath != null) {
                    if (new File(pendingFilePath).exists()) {
                        LocalFile newFile = new LocalFile(new LocalFileData[0], FileListProvider.createFromPath(pendingFilePath));
                        fileListView.getSearchFileItemList().add(newFile);
                        fileListView.pruneSearchResults(false);
                        fileListView.refreshList(true);
                    } else {
                        fileListView.refreshSearchResults();
                    }
                    pendingFilePath = null;
                } else {
                    fileListView.refreshSearchResults();
                }
            } else {
                // Outside TYPE_AD, a null entry just refreshes the list. Otherwise the path
                // display is updated and the list is moved to that directory.
                if (newEntry == null) {
                    getFileList().refresh();
                } else {
                    updatePath(newEntry);
                    getFileList().setCurrentDirectory(newEntry);
                }
            }

        }

        if (!WindowUtils.isTablet(activityController)) {
            updateMultiDocCount();
        }
        setHighlight(-1);
    }

    public void switchPanel(int state) {
        getNavigationBar().removeAllViews();
        switch (state) {
            // State 0 puts the tab strip in the navigation bar and jumps the pager to the stored
            // filter without animation. Index 0 also selects the first tab directly.
            case 0:
                getNavigationBar().addView(getScrollBar());
                int index = indexOfFileType(OfficeApp.getInstance().getAppStateStore().getFileTypeFilter());
                viewPager.setCurrentItem(index, false);
                if (index == 0) {
                    getScrollBar().selectItem(0, false);
                }
                break;
            case 1:
                getNavigationBar().addView(getPathGalleryContainer());
                // State 1 shows the path gallery. It also makes sure fileListViews holds the
                // single list, which getDeleteBar() and the other loops over fileListViews need.
                if (fileListViews == null) {
                    fileListViews = new ArrayList<KCustomFileListView>();
                    fileListViews.add(getFileList());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enters the given directory. selectFile() instead moves back to it.
     */
    public void navigateTo(final FileEntry2 newEntry) {
        resetSelection();
        updatePath(newEntry);
        getFileList().enterDirectory(newEntry);
    }

    public FileBrowser2 setSearchButtonVisibility(int visibility) {
        if (!WindowUtils.isTablet(activityController)) {
            getSearchButton().setVisibility(visibility);
        }
        return this;
    }

    public FileBrowser2 setSortFlag2(int sortFlag) {
        if (fileBrowserType == BrowseType.TYPE_AD) {
            int length = fileListViews.size();
            for (int i = 0; i < length; i++) {
                fileListViews.get(i).setSortFlag(sortFlag);
            }
        } else {
            getFileList().setSortFlag(sortFlag);
        }

        return this;
    }

    public FileBrowser2 setUpDirImage(int resId) {
        getUpDirButton().setImageResource(resId);
        return this;
    }

    public FileBrowser2 setHighlight(int position) {
        getFileList().setFileItemHighlight(position);
        return this;
    }

    public void setMultiDocVisibility(int visibility) {
        if (OfficeApp.getInstance().isStartModeOne()) {
            getMultiDocButton().setVisibility(View.GONE);
        } else {
            getMultiDocButton().setVisibility(visibility);
        }
    }

    public FileBrowser2 setDeleteText(String text) {
        // The tablet bottom delete button is itself a Button. On phones the text goes to its child
        // with id delete.
        if (WindowUtils.isTablet(activityController)) {
            ((Button) getBottomDeleteButtonView()).setText(text);
        } else {
            final View v = getBottomDeleteButtonView().findViewById(R.id.delete);
            ((Button) v).setText(text);
        }
        return this;
    }

    public void setPendingFilePath(String filePath) {
        pendingFilePath = filePath;
    }

    public FileBrowser2 setFilterTypes2(String[] filterTypes) {
        getFileList().setFilterTypes(filterTypes);
        return this;
    }

    public void selectFile(final FileEntry2 entry) {
        resetSelection();
        updatePath(entry);
        getFileList().backDirectory(entry);
    }

    public void notifyDataSetChanged() {
        getFileList().notifyDataSetChanged();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On TV, left and right presses are consumed on key down; onKeyUp does the focus moves.
        if (FeatureChecker.isTv()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
        }
        return getRootView().onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (FeatureChecker.isTv()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                View currView = getRootView().findFocus();
                View nextView = null;
                if (currView != null) {
                    nextView = getRootView().findViewById(currView.getNextFocusLeftId());
                }
                // Follows the focus-left chain, skipping GONE views. When nothing is focused or
                // the chain ends, focus stays put but the key is still consumed.
                while (nextView != null && nextView.getVisibility() == View.GONE) {
                    nextView = getRootView().findViewById(nextView.getNextFocusLeftId());
                }
                if (nextView != null) {
                    currView.clearFocus();
                    nextView.requestFocus();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View currView = getRootView().findFocus();
                View nextView = null;
                if (currView != null) {
                    nextView = getRootView().findViewById(currView.getNextFocusRightId());
                }
                // Same walk as the left case, following the focus-right ids.
                while (nextView != null && nextView.getVisibility() == View.GONE) {
                    nextView = getRootView().findViewById(nextView.getNextFocusRightId());
                }
                if (nextView != null) {
                    currView.clearFocus();
                    nextView.requestFocus();
                }
                return true;
            }
        }
        return getRootView().onKeyUp(keyCode, event);
    }

    public void onResume() {
        updateMultiDocCount();
        // The checked count is read before the refresh event and then used as the highlight
        // position once the list position is reset.
        final int position = getFileList().getCheckedCount();
        EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, fileBrowserType);
        getFileList().resetPosition();
        setHighlight(position);
    }

    public void setCheckChangeItem(final FileEntry2 entry) {
        getFileList().setCheckChangeItem(entry);
    }

    public void stopSearch() {
        // In TYPE_AD the current tab's index is refreshed; otherwise index 0.
        if (fileBrowserType.equals(BrowseType.TYPE_AD)) {
            refreshListAt(indexOfFileType(OfficeApp.getInstance().getAppStateStore().getFileTypeFilter()));
        } else {
            refreshListAt(0);
        }
    }

    final void refreshListAt(int i) {
        presenter.setSortOrder(false, i);
    }

    public FileBrowser2 highlightFile(FileEntry2 entry) {
        getFileList().setFileItemHighlight(entry);
        // The info panel is always shown with TYPE_DM here, whatever this browser's own type is.
        getFileInfoPanel().show(entry, upDirButton.getDrawable(), BrowseType.TYPE_DM);
        return this;
    }

    public ViewGroup getRootView() {
        // Inflated once with no parent. Tablets use the tablet title bar and leave bottomBar null;
        // phones also build the bottom bar and the sort panel.
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(activityController).inflate(R.layout.public_filebrowser, null);
            View backgroundView = rootView.findViewById(R.id.filebrowser_background);
            if (!WindowUtils.isTablet(activityController)) {
                backgroundView.setBackgroundColor(activityController.getResources().getColor(
                        R.color.phone_public_second_panel_bg_color));
            } else {
                backgroundView.setBackgroundResource(R.drawable.documents_background);
            }
            final ViewGroup titleBar;
            if (WindowUtils.isTablet(activityController)) {

                bottomBar = null;
                titleBar = (ViewGroup) rootView.findViewById(R.id.title_bar);
                LayoutInflater.from(activityController).inflate(R.layout.public_filebrowser_titlebar, titleBar);

            } else {
                titleBar = (ViewGroup) rootView.findViewById(R.id.title_bar);
                LayoutInflater.from(activityController).inflate(R.layout.phone_public_filebrowser_titlebar, titleBar);
                bottomBar = (ViewGroup) rootView.findViewById(R.id.bottom_bar);
                // inflate with a parent returns that parent. The real bottom bar is therefore the
                // first child of the container.
                bottomBar = (ViewGroup) LayoutInflater.from(activityController).inflate(R.layout.phone_public_filebrowser_bottombar,
                        bottomBar);
                bottomBar = (ViewGroup) bottomBar.getChildAt(0);
                homeBottomBar = bottomBar.findViewById(R.id.home_bottom_bar);

                // The sort panel is built once, with two items that report to onItemClick on this
                // browser. The name cell starts selected.
                if (sortPanel == null) {
                    sortGrid = new TextImageGrid(activityController);

                    final ArrayList<MenuItem> sortMenuList = new ArrayList<MenuItem>();

                    sortMenuList.add(new MenuItem(R.string.documentmanager_sort_filename,
                            R.drawable.phone_documents_filebrowser_sort8name, this));

                    sortMenuList.add(new MenuItem(R.string.documentmanager_sort_filetime,
                            R.drawable.phone_documents_filebrowser_sort8time, this));

                    sortGrid.setViews(sortMenuList);
                    sortGrid.getChildAt(0).setSelected(true);

                    sortPanel = new PublicToolbarPanel(activityController, R.string.documentmanager_sort_type, sortGrid);
                    sortPanel.setPadding(0, 0, 0, 0);

                    sortPanel.getHideIcon().setVisibility(View.VISIBLE);

                    sortPanel.getHideIconRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            hideSortBar();
                        }
                    });
                }
                // The sort bar starts hidden and holds the panel's root view, which toggleSortBar
                // slides in and out.
                bottomSortBar = (ViewGroup) rootView.findViewById(R.id.bottom_sort_bar);
                bottomSortBar.setVisibility(View.GONE);
                bottomSortBar.addView(sortPanel.rootView);

                rootView.findViewById(R.id.filebrowser_top_shadow).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.filebrowser_bottom_shadow).setVisibility(View.VISIBLE);

            }

            // On phones the current-directory text names the browse type; other types keep
            // whatever text the layout gives.
            if (!WindowUtils.isTablet(activityController)) {
                if (fileBrowserType == BrowseType.TYPE_AD) {
                    getCurDirText().setText(activityController.getString(R.string.documentmanager_open_alldocuments));
                } else if (fileBrowserType == BrowseType.TYPE_DM) {
                    getCurDirText().setText(activityController.getString(R.string.documentmanager_open_folders));
                } else if (fileBrowserType == BrowseType.TYPE_INSERTPIC || fileBrowserType == BrowseType.TYPE_INSERTFILE
                        || fileBrowserType == BrowseType.TYPE_HYPERLINK) {
                    getCurDirText().setText(activityController.getString(R.string.public_insert));
                }
            }
        }
        return rootView;
    }
}
