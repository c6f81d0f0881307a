/*
 * Shows a directory's contents as a sliding file list: two PullToRefreshListView instances inside
 * a ViewFlipper share one FileListAdapter, and loading a directory rebuilds both lists and slides
 * between them. Entering, going back or refreshing goes through loadDirectory into setFileItems,
 * which splits the listing into visible subdirectories and extension-filtered files. refreshList
 * then sorts both groups on a background task and refills the adapter with directories first.
 * Clicking a folder row pushes its scroll position on a stack that a later back navigation pops to
 * restore the scroll. Search mode swaps the adapter contents for a caller-supplied result list,
 * and pull-to-refresh re-lists the current directory through a replaceable data provider.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.norvavio.moffice_eng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import unnamed.AppEnvironment;
import unnamed.BackgroundTask2;
import unnamed.BrowseType;
import unnamed.EventCenter;
import unnamed.EventId;
import unnamed.FeatureChecker;
import unnamed.FileBrowserController;
import unnamed.FileComparators;
import unnamed.FileEntry2;
import unnamed.FileListAdapter;
import unnamed.NetworkHttpUtil;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.WindowUtils;

public class KCustomFileListView extends LinearLayout implements ActivityController.OrientationChangeListener {
    /**
     * Row index plus the pixel offset of that row's top edge, the pair that setSelectionFromTop
     * needs to put a list back where it was.
     */
    static final class ScrollPosition {
        public int position;
        public int top;

        public ScrollPosition(int position, int top) {
            this.position = position;
            this.top = top;
        }
    }

    /**
     * Kind of directory load: Enter slides with the push-left animations, Back with the push-right
     * ones, and Refresh swaps without animation.
     */
    enum FlipDirection {
        Enter, Back, Refresh
    };

    /**
     * Callbacks for a host; of these, this view itself calls only onItemSelected, and it also
     * hands the listener on to the adapter.
     */
    public interface CustomFileListViewListener {
        public void onCheckChanged(boolean checked, FileEntry2 file);

        public void onDirectoryChanged(boolean forward, FileEntry2 dir);

        public void onFileOpened(FileEntry2 file);

        public void onSelectStateChanged(boolean selectState, FileEntry2 dir,
                boolean notShow);

        public void onItemSelected(FileEntry2 file, int pos);
    }

    /**
     * Supplies the directory a pull-to-refresh should list again; init installs
     * currentFileProvider as the default.
     */
    public interface RefreshDataProvider {
        FileEntry2 getCurrentFile();
    }

    public interface SelectStateChangeListener {
        public void onSelectStateChanged(HashMap<FileEntry2, Boolean> fileEntries);
    }

    /**
     * Receives the same list objects passed to sortInBackground, each sorted in place, in the same
     * order.
     */
    public interface SortCallback {
        void onSorted(List<FileEntry2>... paramVarArgs);
    }

    private static final String TAG = null;
    private boolean wasNoFilesVisible;
    private String savedNoFilesText;
    /**
     * Kind of the last load; setFileItems stores it so the later sort callback can decide whether
     * to pop the scroll stack.
     */
    private FlipDirection currentState;
    boolean searchMode;
    private Animation pushRightInAnim;
    private Animation pushRightOutAnim;
    private Animation pushLeftInAnim;
    private Animation pushLeftOutAnim;
    private ViewFlipper flipper;
    PullToRefreshListView previousListView;
    PullToRefreshListView nextListView;
    FileListAdapter fileAdapter;
    private FileEntry2 currentFile;
    /**
     * Scroll spot of the last clicked file row, reused when a load finishes without a Back pop.
     */
    private ScrollPosition lastSelectedPosition;
    /**
     * One entry per folder row clicked; Back loads pop it, so clicks and back navigation must pair
     * up for the right spot to come back.
     */
    private Stack<ScrollPosition> positionStack;
    private CustomFileListViewListener customListener;
    /**
     * Visible subdirectories of the current listing; setFileItems replaces this list on each
     * rebuild rather than clearing it.
     */
    private List<FileEntry2> directoryItems;
    private List<FileEntry2> matchedFiles;
    /**
     * Null outside search; an empty list is still "searching" for hasSearchResults but counts as
     * no results in setFileItems.
     */
    private List<FileEntry2> searchResults;
    /**
     * Extensions a non-directory must match to be listed; null lets every file through.
     */
    private String[] filterTypes;
    /**
     * Sort key read by getSortComparator: 0, 1 and 2 choose the name, date and size comparators,
     * and any other value turns sorting off.
     */
    private int flag;
    private FileBrowserController.FileBrowserListener notifySearchListener;
    private boolean titleBarShown;
    private boolean titleCategoryBarVisible;
    private View titleBar;
    TextView noFileMessage;
    ImageView noFileImage;
    private FrameLayout footerLayout;
    private Button searchAllButton;
    private View searchAllFolderView;
    BrowseType fileBrowserType;
    private RefreshDataProvider refreshDataProvider;
    private View noFilesGroup;
    private AdapterView.OnItemClickListener onItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView,
                        View view, int i, long l) {
                    String logMessage = "onItemClick():" + i;
                    // Negative positions are clamped to the first row before the adapter lookup.
                    i = Math.max(0, i);
                    final FileEntry2 item =
                            (FileEntry2) KCustomFileListView.this.fileAdapter.getItem(i);
                    // Offset of the clicked row's top edge inside the list, saved with the index
                    // so the scroll can be rebuilt exactly.
                    final int top = view.getTop();

                    // Example: tapping a folder at row 5 whose top is 120 px pushes (5, 120); the
                    // next Back load pops it and scrolls both lists to row 5 at 120 px.
                    if (item.isDirectory()) {
                        KCustomFileListView.this.positionStack.push(new ScrollPosition(i,
                                top));
                    } else {
                        KCustomFileListView.this.lastSelectedPosition =
                                new ScrollPosition(i, top);
                    }
                    if (KCustomFileListView.this.customListener != null) {
                        KCustomFileListView.this.customListener.onItemSelected(item, i);
                    }
                }
            };
    /**
     * Consumes every long press without acting on it.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener =
            new AdapterView.OnItemLongClickListener() {
                @Override
                public final boolean onItemLongClick(AdapterView<?> adapterView,
                        View view, int i, long l) {
                    return true;
                }
            };
    /**
     * Default pull-to-refresh source: yields the directory last loaded, or null when none has
     * been.
     */
    private RefreshDataProvider currentFileProvider = new RefreshDataProvider() {
        @Override
        public final FileEntry2 getCurrentFile() {
            if (KCustomFileListView.this.currentFile != null) {
                return KCustomFileListView.this.currentFile;
            }
            return null;
        }
    };

    /**
     * Both constructors set the same defaults (name sort, TYPE_DM browsing, Refresh state) and
     * then build the view in init.
     */
    public KCustomFileListView(Context context) {
        super(context);
        flag = 0;
        notifySearchListener = null;
        directoryItems = new ArrayList<FileEntry2>();
        matchedFiles = new ArrayList<FileEntry2>();
        fileBrowserType = BrowseType.TYPE_DM;
        wasNoFilesVisible = false;
        savedNoFilesText = null;
        currentState = FlipDirection.Refresh;
        init();
    }

    public KCustomFileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flag = 0;
        notifySearchListener = null;
        directoryItems = new ArrayList<FileEntry2>();
        matchedFiles = new ArrayList<FileEntry2>();
        fileBrowserType = BrowseType.TYPE_DM;
        wasNoFilesVisible = false;
        savedNoFilesText = null;
        currentState = FlipDirection.Refresh;
        init();
    }

    /**
     * Returns null for an unknown flag, and every caller then skips sorting, so lists keep the
     * order the listing gave.
     */
    private Comparator<FileEntry2> getSortComparator() {
        Comparator<FileEntry2> comparator = null;
        if (flag == 0) {
            comparator = FileComparators.NameComparator.comparator;
        } else if (1 == flag) {
            comparator = FileComparators.DateComparator.comparator;
        } else if (2 == flag) {
            comparator = FileComparators.SizeComparator.comparator;
        }
        return comparator;
    }

    /**
     * The wide layout and title bar need both the category-bar flag and a pad or tablet screen;
     * titleBarShown records the outcome for setFileItems to reapply.
     */
    private void updateTitleBarVisibility() {
        if (titleCategoryBarVisible
                && (FeatureChecker.isPad() || WindowUtils.isTablet(getContext()))) {
            fileAdapter.setWideScreenLayout();
            // The bar's visibility is touched only once a directory has been loaded; the flag and
            // the adapter layout are set either way.
            if (currentFile != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
            titleBarShown = true;
        } else {
            fileAdapter.setNormalLayout();
            if (currentFile != null) {
                titleBar.setVisibility(View.GONE);
            }
            titleBarShown = false;
        }
    }

    /**
     * Anything other than a non-null directory is ignored, leaving the current listing and
     * currentFile as they were.
     */
    private void loadDirectory(FileEntry2 file, FlipDirection state) {
        if (file != null && file.isDirectory()) {
            currentFile = file;
            setFileItems(file.listFiles(), state);
        }
    }

    /**
     * Only Back pops the stack; other kinds, and null from resetPosition, reuse
     * lastSelectedPosition, and nothing scrolls when that is null.
     */
    private void restoreScrollPosition(FlipDirection flipDirection) {
        if (FlipDirection.Back.equals(flipDirection) && !positionStack.isEmpty()) {
            lastSelectedPosition = positionStack.pop();
        }
        if (lastSelectedPosition != null) {
            // Both lists get the same spot because either may be the one displayed after the flip.
            previousListView.setSelectionFromTop(lastSelectedPosition.position,
                    lastSelectedPosition.top);
            nextListView.setSelectionFromTop(lastSelectedPosition.position,
                    lastSelectedPosition.top);
        }
    }

    /**
     * Rebuilds both lists from a raw directory listing; the whole rebuild is skipped while the
     * flipper reports it is flipping.
     */
    private void setFileItems(FileEntry2[] files, FlipDirection state) {
        // These two constants only choose the flip direction below: true shows the next child,
        // false the previous one.
        boolean nextFlag = true;
        boolean prevFlag = false;
        if (!flipper.isFlipping()) {
            // A Refresh during search only tells the browser listener and leaves the search
            // results on screen instead of replacing them with the listing.
            if (searchMode && notifySearchListener != null
                    && state == FlipDirection.Refresh) {
                notifySearchListener.onFileBrowserEvent();
            } else {
                String logMessage = "setFileItem :" + state.toString();
                // Brings the title bar back when updateTitleBarVisibility last decided it should
                // show.
                if (titleBarShown && titleCategoryBarVisible) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                // The adapters are detached before their backing lists are replaced, then attached
                // again after refreshList below.
                previousListView.setAdapter(null);
                nextListView.setAdapter(null);
                setFileItemHighlight(-1);
                currentState = state;

                previousListView.resetRefreshState();
                nextListView.resetRefreshState();
                // The two lists are removed here and added back below in the same order, so
                // previousListView always ends up as the first child.
                flipper.removeAllViews();
                directoryItems = new ArrayList<FileEntry2>();
                matchedFiles = new ArrayList<FileEntry2>();
                // Null and empty both count as having no search results.
                boolean noSearchResults = searchResults == null
                        || (searchResults != null && searchResults.size() == 0);
                if ((files == null || files.length == 0) && noSearchResults) {
                    // 0 is View.VISIBLE; the text set just after overrides the one
                    // setNoFilesTextVisibility picks, so this order matters.
                    setNoFilesTextVisibility(0);
                    if (!FeatureChecker.getInstance().isJpMyTCom()
                            || NetworkHttpUtil.isNetworkAvailable(getContext())) {

                        noFileMessage.setText(R.string.documentmanager_nofilesindirectory);
                    } else { // Net Error
                        noFileMessage.setText(R.string.documentmanager_loginView_toastNetError);
                    }
                } else {
                    setNoFilesTextVisibility(View.GONE);
                    // files may be null while search results are kept
                    for (int i = 0; files != null && i < files.length; i++) {
                        // Hidden entries are dropped before the directory or filter checks.
                        if (files[i].isHidden()) {
                            continue;
                        }
                        if (files[i].isDirectory()) {
                            directoryItems.add(files[i]);
                        } else {
                            if (filterTypes != null) {
                                // Example: with filterTypes {"doc", "pdf"}, "a.DOC" yields "DOC",
                                // which equals "doc" ignoring case, so the file is listed; a
                                // repeated filter entry would add the same file once per match.
                                final String extension =
                                        StringUtils.getFileExtension(files[i].getName());
                                for (int j = 0; j < filterTypes.length; ++j) {
                                    if (extension.equalsIgnoreCase(filterTypes[j])) {
                                        matchedFiles.add(files[i]);
                                    }
                                }
                            } else {
                                matchedFiles.add(files[i]);
                            }
                        }
                    }
                }

                // The adapter is refilled only when the background sort calls back, so the
                // reattached lists show the new rows after that, not at once.
                refreshList(false);
                previousListView.setAdapter(fileAdapter);
                nextListView.setAdapter(fileAdapter);
                flipper.clearDisappearingChildren();
                // Both branches add the same children; only the animation flag differs, so a
                // Refresh swaps lists without sliding.
                if (currentState != FlipDirection.Refresh) {
                    flipper.addView(previousListView);
                    flipper.addView(nextListView);
                    flipView(currentState == FlipDirection.Enter ? nextFlag : prevFlag,
                            true);
                } else {
                    flipper.addView(previousListView);
                    flipper.addView(nextListView);
                    flipView(currentState == FlipDirection.Enter ? nextFlag : prevFlag,
                            false);
                }
            }
        }
    }

    private void removeFooter(View view) {
        previousListView.removeFooter(view);
        nextListView.removeFooter(view);
    }

    /**
     * direction chooses showNext with the left animations or showPrevious with the right ones;
     * flag false clears the animations so the swap is instant.
     */
    private void flipView(boolean direction, boolean flag) {
        if (!flipper.isFlipping()) {
            String logMessage = "flipper child count: " + flipper.getChildCount();
            if (direction) {
                if (flag) {
                    flipper.setInAnimation(pushLeftInAnim);
                    flipper.setOutAnimation(pushLeftOutAnim);
                } else {
                    flipper.setInAnimation(null);
                    flipper.setOutAnimation(null);
                }
                flipper.showNext();
            } else {
                if (flag) {
                    flipper.setInAnimation(pushRightInAnim);
                    flipper.setOutAnimation(pushRightOutAnim);
                } else {
                    flipper.setInAnimation(null);
                    flipper.setOutAnimation(null);
                }
                flipper.showPrevious();
            }
        }
    }

    /**
     * Inflates the layout into this view and wires both lists identically; the adapter must exist
     * before updateTitleBarVisibility, which calls into it.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater mainLayoutInflater = LayoutInflater.from(getContext());
        mainLayoutInflater.inflate(R.layout.public_custom_file_listview, this);
        titleCategoryBarVisible = true;
        titleBar = findViewById(R.id.fb_titlebar);
        titleBar.setVisibility(View.GONE);
        previousListView = (PullToRefreshListView) findViewById(R.id.filelist_prev);
        nextListView = (PullToRefreshListView) findViewById(R.id.filelist_next);
        flipper = (ViewFlipper) findViewById(R.id.filelist_flipper);
        noFileMessage = (TextView) findViewById(R.id.nofilemessage);
        noFileImage = (ImageView) findViewById(R.id.nofilemessage_img);

        // Animation caching is turned off on the flipper and both lists.
        flipper.setAnimationCacheEnabled(false);
        previousListView.setAnimationCacheEnabled(false);
        nextListView.setAnimationCacheEnabled(false);

        noFilesGroup = findViewById(R.id.nofilemessage_group);
        searchAllFolderView = findViewById(R.id.search_all_folder);
        searchAllTextView = findViewById(R.id.search_all_txt);
        // The search-all view inside the empty-list message and the footer button built in
        // addSearchAllFooter send the same event with the current browse type.
        searchAllFolderView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                EventCenter.getInstance().dispatch(
                        null,
                        EventId.filebrowser_searchall,
                        fileBrowserType);
            }
        });

        // One adapter backs both lists, so any change to it shows in whichever list the flipper
        // displays.
        fileAdapter = new FileListAdapter(getContext());
        previousListView.setAdapter(fileAdapter);
        nextListView.setAdapter(fileAdapter);
        previousListView.setOnItemClickListener(onItemClickListener);
        nextListView.setOnItemClickListener(onItemClickListener);
        previousListView.setOnItemLongClickListener(onItemLongClickListener);
        nextListView.setOnItemLongClickListener(onItemLongClickListener);

        PullRefreshHandler pullRefreshHandler = new PullRefreshHandler();
        previousListView.setOnRefreshListener(pullRefreshHandler);
        nextListView.setOnRefreshListener(pullRefreshHandler);

        positionStack = new Stack<ScrollPosition>();

        pushLeftInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
        pushLeftOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        pushRightInAnim = AnimationUtils
                .loadAnimation(getContext(), R.anim.push_right_in);
        pushRightOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);

        // Hides the lists' scrollbars while a slide animation runs and shows them again at its
        // end; it is attached to all four animations below.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                previousListView.setVerticalScrollBarEnabled(true);
                nextListView.setVerticalScrollBarEnabled(true);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
                previousListView.setVerticalScrollBarEnabled(false);
                nextListView.setVerticalScrollBarEnabled(false);
            }
        };
        PullToRefreshListView.OnStateChangeListener onStateChangeListener =
                new PullToRefreshListView.OnStateChangeListener() {
                    // 更新的状态
                    @Override
                    public void onStateChanged(int paramInt) {
                        // States 1 and 2 hide the empty message; state 0 shows it only when the
                        // adapter has no rows.
                        switch (paramInt) {
                        case 2:
                        case 1:
                            setNoFilesTextVisibility(View.GONE);
                            break;
                        case 0: {
                            if ((fileAdapter != null)
                                    && (fileAdapter.getCount() != 0)) {
                                break;
                            }
                            setNoFilesTextVisibility(View.VISIBLE);
                            // The network-error text wins over the search and empty-folder texts
                            // when both conditions hold.
                            if (FeatureChecker.getInstance().isJpMyTCom()
                                    && !NetworkHttpUtil
                                            .isNetworkAvailable(getContext())) {
                                noFileMessage
                                        .setText(R.string.documentmanager_loginView_toastNetError);
                            } else if (searchMode
                                    || fileBrowserType == BrowseType.TYPE_AD) {
                                setTextAndImageId(
                                        R.string.documentmanager_searching_tips,
                                        R.drawable.documents_filebrowser_searching);
                            } else {
                                noFileMessage
                                        .setText(R.string.documentmanager_nofilesindirectory);
                                noFileImage
                                        .setImageResource(R.drawable.documents_filebrowser_no_folder);
                            }
                            break;
                        }
                        }
                    }
                };

        previousListView.setOnStateChangeListener(onStateChangeListener);
        nextListView.setOnStateChangeListener(onStateChangeListener);

        WindowUtils.getScreenWidth(getContext());
        updateTitleBarVisibility();

        pushLeftInAnim.setAnimationListener(listener);
        pushLeftOutAnim.setAnimationListener(listener);
        pushRightInAnim.setAnimationListener(listener);
        pushRightOutAnim.setAnimationListener(listener);
        fileAdapter.resetFlags();
        // Gives pull-to-refresh a source even when the host never sets one.
        setRefreshDataCallback(currentFileProvider);

    }

    /**
     * Pull-to-refresh handler: onRefresh posts the re-listing to this view's message queue, and
     * onRefreshFinished hands the stored listing to setFileItems.
     */
    class PullRefreshHandler implements PullToRefreshListView.OnRefreshListener {
        /**
         * Listing carried from onRefresh to onRefreshFinished; it keeps the previous refresh's
         * value when the provider returns null.
         */
        FileEntry2[] pendingFiles;

        @Override
        public boolean onRefresh() {
            // Returning false here stops the refresh when no provider is set.
            if (refreshDataProvider == null) {
                return false;
            }

            KCustomFileListView.this.post(new Runnable() {
                @Override
                public final void run() {
                    fileAdapter.clearChecked();
                    currentFile = refreshDataProvider.getCurrentFile();
                    if (currentFile != null) {
                        pendingFiles = currentFile.listFiles();
                    }
                }
            });

            return true;
        }

        @Override
        public final void onRefreshTimeout() {
                ToastUtil.show(
                    AppEnvironment.getLoaderW().getString(
                        "documentmanager_fb_update_timeout"),
                        Toast.LENGTH_SHORT);
        }

        @Override
        public final void onRefreshFinished() {
            // A null pendingFiles reaches setFileItems as an empty listing, which shows the empty
            // message unless search results exist.
            setFileItems(pendingFiles, FlipDirection.Refresh);
        }
    }

    public final void notifySelectChanged() {
        if (fileAdapter != null) {
            fileAdapter.notifySelectChanged();
        }
    }

    /**
     * Passes null, so the stack is never popped and only lastSelectedPosition is reapplied.
     */
    public final void resetPosition() {
        restoreScrollPosition(null);
    }

    public final int getItemCount() {
        return fileAdapter.getCount();
    }

    public final int getCheckedCount() {
        return fileAdapter.getSelectedPosition();
    }

    /**
     * Leaves search by dropping the results and refilling the adapter with directories then files,
     * in the order the background sort left those same lists.
     */
    public final void resetFileItems() {
        searchResults = null;
        fileAdapter.clear();
        fileAdapter.addItems(directoryItems);
        fileAdapter.addItems(matchedFiles);
        setNoFilesTextVisibility(View.GONE);
        removeFooters();
        fileAdapter.notifyDataSetChanged();
    }

    private View searchAllTextView;

    /**
     * Does nothing on an empty adapter; the button is built once and reused.
     */
    public final void addSearchAllFooter() {
        if (!fileAdapter.isEmpty()) {
            if (searchAllButton == null) {
                searchAllButton = new Button(getContext());
                searchAllButton.setGravity(Gravity.CENTER);
                searchAllButton.setMinimumWidth(80);
                searchAllButton.setMinimumHeight(80);
                searchAllButton.setText(R.string.documentmanager_search_all_folder);
                searchAllButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        EventCenter.getInstance().dispatch(
                                null,
                                EventId.filebrowser_searchall,
                                fileBrowserType);
                    }
                });
            }
            // Removing first keeps the footer from being added twice to the same list.
            removeSearchAllFooter();
            View view = searchAllButton;
            previousListView.addFooterView(view);
            nextListView.addFooterView(view);
            // The adapter is set again after the footer is added so each list wraps it together
            // with the new footer.
            previousListView.setAdapter(fileAdapter);
            nextListView.setAdapter(fileAdapter);
        }
    }

    public final void removeSearchAllFooter() {
        removeFooter(searchAllButton);
    }

    public final void removeFooters() {
        removeSearchAllFooter();
        removeFooter(footerLayout);
    }

    public final boolean isSearchMode() {
        return searchMode;
    }

    /**
     * Drops results whose files no longer exist and always notifies the adapter.
     */
    public final void refreshSearchResults() {
        pruneSearchResults(true);
    }

    public final void clearAndNotify() {
        fileAdapter.clearChecked();
        fileAdapter.notifyDataSetChanged();
    }

    public final List<FileEntry2> getSearchFileItemList() {
        return searchResults;
    }

    /**
     * True even for an empty result list.
     */
    public final boolean hasSearchResults() {
        return searchResults != null;
    }

    public final Map<FileEntry2, Boolean> getCheckedItems() {
        return fileAdapter.getCheckedMap();
    }

    public final void clearLastPosition() {
        lastSelectedPosition = null;
    }

    /**
     * Sorts each list in place on a background task; the method lock and the lock inside
     * doInBackground are both on this view.
     */
    public final synchronized void sortInBackground(final SortCallback sortcallback,
            List<FileEntry2>... lists) {
        new BackgroundTask2() {
            private List<FileEntry2>[] sortLists(
                    List<FileEntry2> alist[]) {
                try {
                    // Walks the lists one by one, skipping null entries; the comparator is fetched
                    // per list, so the current flag is read at sort time.
                    java.util.List alist1[] = alist;
                    int i = alist1.length;
                    int j = 0;
                    do {
                        if (j >= i)
                            break;
                        java.util.Comparator comparator = getSortComparator();
                        if (comparator != null && alist1[j] != null)
                            Collections.sort(alist1[j], comparator);
                        j++;
                    } while (true);
                } catch (Exception exception) {
                    return alist;
                }
                return alist;
            }

            @Override
            protected final Object doInBackground(Object aobj[]) {
                // One sort at a time: each sorts the view's own lists in place, and a second one
                // at once (Refresh in the sort popup starts two) would lose and repeat entries.
                synchronized (KCustomFileListView.this) {
                    return sortLists((java.util.List[])aobj);
                }
            }

            @Override
            protected final void onPostExecute(Object obj) {
                // Same list objects that went in, now sorted, in the order passed.
                List[] alist = (List[])obj;
                if (sortcallback != null)
                    sortcallback.onSorted(alist);
            }
        }.execute(lists);
    }

    /**
     * true sorts the adapter's current rows with one comparator and redraws now; false sorts the
     * directory and file groups apart in the background and refills the adapter from them.
     */
    public final void refreshList(boolean immediately) {
        setFileItemHighlight(-1);
        if (immediately) {
            Comparator<FileEntry2> comparator = getSortComparator();
            if (comparator != null) {
                fileAdapter.sort(comparator);
            }
            fileAdapter.notifyDataSetChanged();
        } else {
            sortInBackground(new SortCallback() {
                @Override
                public final void onSorted(List<FileEntry2>... sorted) {
                    // Lists come back in the order passed, directories first, so folders always
                    // sit above files.
                    int l = sorted.length;
                    fileAdapter.clear();
                    for (int k = 0; k < l; k++) {
                        fileAdapter.addItems(sorted[k]);
                    }

                    notifyDataSetChanged();

                    // With a Back load this pops the stack, so the scroll is restored after the
                    // rows exist rather than before.
                    restoreScrollPosition(currentState);
                }
            }, directoryItems, matchedFiles);
        }
    }

    /**
     * Walking from the end keeps removals from shifting unvisited entries: with three results,
     * removing index 1 leaves index 0 in place for the next step.
     */
    public final void pruneSearchResults(boolean refresh) {
        if (searchResults != null) {
            for (int i = searchResults.size() - 1; i >= 0; i--) {
                if (!searchResults.get(i).exists()) {
                    searchResults.remove(i);
                }
            }
            // Pushing the pruned list back refills the adapter; that call notifies only when
            // results remain, so refresh covers the empty case.
            setSearchFileItemList(searchResults);
        }
        if (refresh) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    public final void clear() {
        fileAdapter.clear();
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void didOrientationChanged(int i) {
        updateTitleBarVisibility();
    }

    /**
     * currentFile is set before loadDirectory's check, so a non-directory becomes currentFile even
     * though nothing is listed.
     */
    public final void setCurrentDirectory(FileEntry2 file) {
        if (file != null) {
            currentFile = file;
            loadDirectory(currentFile, FlipDirection.Refresh);
        }
    }

    /**
     * file must be non-null: getName runs before loadDirectory's null check.
     */
    public final void enterDirectory(FileEntry2 file) {
        String logMessage = "enterDirectory: " + file.getName();
        loadDirectory(file, FlipDirection.Enter);
    }

    public final void backDirectory(FileEntry2 file) {
        String logMessage = "backDirectory: " + file.getName();
        loadDirectory(file, FlipDirection.Back);
    }

    /**
     * Flips the checked state of one entry based on what the adapter reports now.
     */
    public final void toggleFileItemChecked(FileEntry2 file) {
        fileAdapter.setItemChecked(file, !fileAdapter.isChecked(file));
    }

    public final void notifyDataSetChanged() {
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Re-lists the current directory with the Refresh kind, so in search mode this only notifies
     * the browser listener.
     */
    public final void refresh() {
        if (currentFile != null) {
            loadDirectory(currentFile, FlipDirection.Refresh);
        }
    }

    public final void selectAll() {
        fileAdapter.selectAll();
        fileAdapter.notifyDataSetChanged();
    }

    public void setCheckChangeItem(FileEntry2 file) {
        fileAdapter.setCheckChangeItem(file);
    }

    /**
     * Replaces the default pull handler on both lists with one that lists files inside onRefresh
     * itself.
     */
    public void setCloudStorageRefreshCallback() {
        CloudStorageRefreshHandler cloudStorageRefreshHandler =
                new CloudStorageRefreshHandler();
        previousListView.setOnRefreshListener(cloudStorageRefreshHandler);
        nextListView.setOnRefreshListener(cloudStorageRefreshHandler);
    }

    /**
     * The listener is kept here for item clicks and handed to the adapter as well.
     */
    public void setCustomFileListViewListener(CustomFileListViewListener listener) {
        customListener = listener;
        fileAdapter.setCustomFileListViewListener(listener);
    }

    public void setFileBrowserTypeID(BrowseType type) {
        fileBrowserType = type;
    }

    public void setFileItemCheckBoxEnabled(FileEntry2 file, boolean enabled) {
        fileAdapter.setItemFlag(file, 8, enabled);
    }

    public void setFileItemCheckBoxEnabled(boolean enabled) {
        fileAdapter.setFileItemCheckBoxEnabled(enabled);
    }

    public void setFileItemChecked(FileEntry2 file, boolean checked) {
        fileAdapter.setItemChecked(file, checked);
    }

    public void setFileItemClickable(boolean clickable) {
        fileAdapter.setFileItemClickable(clickable);
    }

    public void setFileItemDateVisibility(boolean visible) {
        fileAdapter.setFileItemDateVisibility(visible);
    }

    public void setFileItemDeleteButtonEnabled(boolean enabled) {
        fileAdapter.setFileItemDeleteButtonEnabled(enabled);
    }

    /**
     * Highlighting is skipped on TV; -1 is what this class passes when no row should be marked.
     */
    public void setFileItemHighlight(int index) {
        if (!FeatureChecker.isTv()) {
            fileAdapter.setSelectedPosition(index);
        }
    }

    /**
     * Finds the first row whose path string equals the file's; pos stays -1 when none does, and
     * file must be non-null.
     */
    public void setFileItemHighlight(FileEntry2 file) {
        int i = 0;
        int n = fileAdapter.getCount();
        int pos = -1;
        while (i < n) {
            if (((FileEntry2) fileAdapter.getItem(i)).getPath()
                    .equals(file.getPath())) {
                pos = i;
                break;
            }
            i++;
        }
        setFileItemHighlight(pos);
    }

    public void setFileItemPropertyButtonEnabled(boolean enabled) {
        fileAdapter.setFileItemPropertyButtonEnabled(enabled);
    }

    public void setFileItemSizeVisibility(boolean visible) {
        fileAdapter.setFileItemSizeVisibility(visible);
    }

    /**
     * Wraps one extension into the filter array; it takes effect on the next load.
     */
    public void setFilterType(String filterType) {
        filterTypes = new String[] {
            filterType
        };
    }

    public void setFilterTypes(String[] filterTypes) {
        this.filterTypes = filterTypes;
    }

    /**
     * On tablets the image and search-all views stay hidden whatever is asked; elsewhere the text
     * and image follow search mode or TYPE_AD browsing.
     */
    public void setNoFilesTextVisibility(int visility) {
        noFilesGroup.setVisibility(visility);
        if (WindowUtils.isTablet(getContext())) {
            noFileImage.setVisibility(View.GONE);
            searchAllFolderView.setVisibility(View.GONE);
            searchAllTextView.setVisibility(View.GONE);
        } else {
            noFileImage.setVisibility(visility);
            if (searchMode || fileBrowserType == BrowseType.TYPE_AD) {
                noFileMessage.setText(R.string.documentmanager_searchnotfound);
                noFileImage.setImageResource(R.drawable.documents_filebrowser_no_result);
            } else {
                noFileMessage.setText(R.string.documentmanager_nofilesindirectory);
                noFileImage.setImageResource(R.drawable.documents_filebrowser_no_folder);
            }

            // Only in search mode with TYPE_DM browsing are the search-all views shown; hiding
            // makes them INVISIBLE rather than GONE, so they keep their space.
            if (searchMode && fileBrowserType == BrowseType.TYPE_DM) {
                if (visility == View.GONE) {
                    searchAllFolderView.setVisibility(View.INVISIBLE);
                    searchAllTextView.setVisibility(View.INVISIBLE);
                } else {
                    searchAllFolderView.setVisibility(visility);
                    searchAllTextView.setVisibility(visility);
                }
            }
        }
        noFileMessage.setVisibility(visility);
    }

    public void setNotifySearchListener(FileBrowserController.FileBrowserListener listener) {
        notifySearchListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        previousListView.setOnScrollListener(scrollListener);
        nextListView.setOnScrollListener(scrollListener);
    }

    public void setPullToRefreshEnabled(boolean isEnabled) {
        previousListView.setCanPull(isEnabled);
        nextListView.setCanPull(isEnabled);
    }

    public void setRefreshDataCallback(RefreshDataProvider provider) {
        refreshDataProvider = provider;
    }

    /**
     * Replaces the adapter rows with the results; when the list is null or empty the empty message
     * and redraw are left to the caller.
     */
    public void setSearchFileItemList(List<FileEntry2> items) {
        searchResults = items;
        fileAdapter.clear();
        fileAdapter.addItems(items);
        setFileItemHighlight(-1);

        if (searchResults != null && searchResults.size() > 0) {
            setNoFilesTextVisibility(View.GONE);
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores the empty message only if it showed when search began; the saved text is set after
     * setNoFilesTextVisibility so it overrides that method's text.
     */
    public void setSearchModeOff() {
        searchMode = false;
        if (wasNoFilesVisible) {
            setNoFilesTextVisibility(View.VISIBLE);
            noFileMessage.setText(savedNoFilesText);
        }
    }

    /**
     * Saves the message's visibility and text before hiding it, which setSearchModeOff needs to
     * undo this.
     */
    public void setSearchModeOn() {
        searchMode = true;
        wasNoFilesVisible = (noFileMessage.getVisibility() == View.VISIBLE);
        savedNoFilesText = noFileMessage.getText().toString();
        setNoFilesTextVisibility(View.GONE);
    }

    public void setSelectStateChangeListener(SelectStateChangeListener listener) {
        fileAdapter.setSelectStateChangeListener(listener);
    }

    /**
     * Highlights the row and scrolls both lists to it, so the flipper can show either one.
     */
    public void setSelectedFileItem(int index) {
        setFileItemHighlight(index);
        previousListView.setSelection(index);
        nextListView.setSelection(index);
    }

    /**
     * Same path lookup as setFileItemHighlight(FileEntry2), then highlights and scrolls; -1 is
     * passed on when nothing matches.
     */
    public void setSelectedFileItem(FileEntry2 file) {
        int i = 0;
        int n = fileAdapter.getCount();
        int pos = -1;
        while (i < n) {
            if (((FileEntry2) fileAdapter.getItem(i)).getPath()
                    .equals(file.getPath())) {
                pos = i;
                break;
            }
            i++;
        }
        setSelectedFileItem(pos);
    }

    /**
     * Only stores the key; the order changes on the next sort, not now.
     */
    public void setSortFlag(int flagInt) {
        flag = flagInt;
    }

    /**
     * Ignored on tablets, where the empty-state image is kept hidden.
     */
    public void setTextAndImageId(int textId, int imageId) {
        if (!WindowUtils.isTablet(getContext())) {
            noFileMessage.setText(textId);
            noFileImage.setImageResource(imageId);
        }
    }

    public void setThumbtackCheckBoxEnabled(boolean enabled) {
        fileAdapter.setThumbtackCheckBoxEnabled(enabled);
    }

    /**
     * Stores the flag and reapplies the layout choice at once.
     */
    public void setTitleCategoryBarVisibility(boolean visible) {
        titleCategoryBarVisible = visible;
        int orientation = getResources().getConfiguration().orientation;
        updateTitleBarVisibility();
    }

    @Override
    public void willOrientationChanged(int i) {
    }

    /**
     * Same re-listing as the parent but done inside onRefresh, and checks are cleared even when no
     * provider is set.
     */
    final class CloudStorageRefreshHandler extends PullRefreshHandler {
        @Override
        public final boolean onRefresh() {
            fileAdapter.clearChecked();
            if (refreshDataProvider == null) {
                return false;
            }

            currentFile = refreshDataProvider.getCurrentFile();
            if (currentFile != null) {
                pendingFiles = currentFile.listFiles();
            }
            return true;
        }
    }
}
