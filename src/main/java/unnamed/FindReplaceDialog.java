/*
 * Phone find-and-replace panel built on FindReplaceBase: it inflates its views lazily, turns the
 * panel's options into SearchParams, and walks sheets through the SheetController. Each find goes
 * through searchOrReplace, which disables the navigation buttons and runs findMatch under a
 * progress wrapper. It then selects and scrolls to the hit and posts Search_gettarget or
 * Replace_gettarget; the latter makes the result menu appear over the cell. Replacements run
 * inside a controller transaction that is committed on success and rolled back on failure. The
 * isShowing field is the visibility the base class consults.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.control.search.PhoneSearchHelper;

import unnamed.SpreadsheetEventBus.EventListener;
import unnamed.SpreadsheetEventBus.EventType;
import unnamed.FindReplaceView.FindReplaceOptions.ContentType;
import unnamed.FindReplaceView.FindReplaceOptions.SearchScope;
import android.widget.Toast;

public final class FindReplaceDialog extends FindReplaceBase implements ActivityController.OrientationChangeListener {
	Context mContext;
    /**
     * Scratch range handed to the searcher by findMatch and replaceAll; it is overwritten at the
     * start of every search.
     */
    private final SelectedRange selection = new SelectedRange();
    /**
     * Parameters of the latest search or replace-all, kept so onDismiss can mark a running search
     * cancelled.
     */
    SearchParams searchParams;
    public View rootView;
    ResultActionMenu resultMenu;
    ToggleView toggleBar;
    FindReplaceView searchView;
    PhoneSearchHelper searchHelper;
    /**
     * Returned by isShowing; set true at the start of the show runnable and false in dismiss after
     * the base has posted its events.
     */
    public boolean isShowing = false;
    private final int maxResults = 200;
    /**
     * Set by onDismiss and reset by each findMatch; the book-wide loop checks it before moving to
     * the next sheet.
     */
    public boolean searchCancelled = false;

    /**
     * Pairs a match with the index of the sheet it was found on, so the caller can switch sheets
     * before selecting it.
     */
    public static final class SearchResult {
        public SearchMatch result;
        public int sheetIndex;

        public SearchResult(int sheetIndex, SearchMatch result) {
            this.result = result;
            this.sheetIndex = sheetIndex;
        }
    }

    /**
     * Passes the inverse of forward to getNextSheet.
     */
    private int nextSheetIndex(int index, boolean forward) {
        return sheetHost.getNextSheet(index, !forward);
    }

    /**
     * Searches from the given cell, first on the current sheet within its selected range. Only
     * when the scope is the whole book does it go on to each other sheet, from its top with the
     * range reset. Returns null when nothing matches, when the scope is one sheet and the current
     * sheet has no hit, or when cancelled.
     */
    private SearchResult findMatch(boolean forward, String keyword, int row, int col) {
        searchCancelled = false;
        searchParams = new SearchParams();
        searchParams.keyword = keyword;
        searchParams.startRow = row;
        searchParams.startCol = col;
        searchParams.wholeWord = searchView.getOptions().wholeWord;
        searchParams.matchCase = searchView.getOptions().matchCase;
        searchParams.useRegex = searchView.getOptions().useRegex;
        searchParams.forward = forward;
        // Each of the three ContentType values maps to one Target: value to VALUES, formula to
        // FORMULAS, comment to COMMENTS.
        if (searchView.getOptions().target.equals(ContentType.value)) {
            searchParams.target = SearchParams.Target.VALUES;
        } else if (searchView.getOptions().target.equals(ContentType.formula)) {
            searchParams.target = SearchParams.Target.FORMULAS;
        } else if (searchView.getOptions().target.equals(ContentType.comment)) {
            searchParams.target = SearchParams.Target.COMMENTS;
        }
        searchParams.includeHidden = searchView.getOptions().includeHidden;
        boolean searchBookMode = searchView.getOptions().scope
                .equals(SearchScope.book);
        SelectedRange searchRange = this.sheetHost.getBookHolder(sheetHost.getCurrentSheetIndex()).getSelection().getSelectedRange();
        this.selection.copyFrom(searchRange);
        int startSheetIndex = sheetHost.getCurrentSheetIndex();
        int currentSheetIndex = startSheetIndex;
        BookHolder book = sheetHost.getBookHolder(sheetHost.getCurrentSheetIndex());
        SearchMatch result = book.getSearcher().find(searchParams, selection);
        // a protected hit on the current sheet is skipped only when the whole book is searched
        if (result != null && (!result.isProtected() || !searchBookMode)) {
            return new SearchResult(book.getIndex(), result);
        }
        // Each pass moves one sheet on and searches it from the start, with row and column -1 and
        // the range cleared. The loop ends on returning to the start sheet, which is therefore
        // searched once more in full. Example: if getNextSheet steps 1 to 2, 2 to 0 and 0 to 1, a
        // search begun on sheet 1 scans 2, 0, then 1 again before returning null. Hits on later
        // sheets are returned even if protected.
        while (!searchCancelled && searchBookMode) {
            currentSheetIndex = nextSheetIndex(currentSheetIndex, forward);
            book = sheetHost.getBookHolder(currentSheetIndex);
            searchParams.startRow = -1;
            searchParams.startCol = -1;
            selection.set(0, 0, 0, 0);
            SearchMatch newResult = book.getSearcher().find(searchParams, selection);
            if (newResult != null) {
                return new SearchResult(book.getIndex(), newResult);
            }
            if (currentSheetIndex == startSheetIndex) {
                break;
            }
        }
        return null;
    }

    /**
     * Views are not built until ensureViews runs. The context must be an Activity and an
     * ActivityController, since later code casts it to both.
     */
    public FindReplaceDialog(Context ctx, SheetController host,
                             ResultActionMenu contextMenu) {
        super(host);
        this.mContext = ctx;
        this.resultMenu = contextMenu;
    }

    /**
     * Builds the panel once, guarded by searchView and searchHelper both being set. Every listener
     * below is registered only on that first build, and each handler calls ensureViews again,
     * which is then a no-op.
     */
    public void ensureViews() {
        if (this.searchView == null || this.searchHelper == null) {
            this.rootView = LayoutInflater.from(this.mContext).inflate(
                    R.layout.phone_et_search, null);
            this.searchView = (FindReplaceView) this.rootView.findViewById(R.id.et_search_view_content);
            this.searchHelper = (PhoneSearchHelper) this.rootView.findViewById(R.id.phone_et_search_helper);
            this.toggleBar = new ToggleView(this.rootView.findViewById(R.id.et_search_view_toggle));
            Runnable onToggle = RunnableHelper.wrap(new Runnable() {
                @Override
                public void run() {
                    // Enables the search input to match whether the toggle bar is now expanded.
                    FindReplaceDialog.this.searchView.setSearchEnabled(FindReplaceDialog.this.toggleBar.expanded);
                }
            });
            ImageView toggleButton = (ImageView) this.toggleBar.view
                    .findViewById(R.id.et_title_toggle_icon);
            // SRC_IN keeps the icon's shape but paints it entirely in the public line colour.
            toggleButton.setColorFilter(this.toggleBar.view.getResources().getColor(R.color.phone_public_line_color), PorterDuff.Mode.SRC_IN);
            this.toggleBar.view.setOnClickListener(new ToggleClickListener(this.toggleBar, toggleButton, onToggle));
            // Starts disabled because the keyword is empty; onKeywordChanged enables it once text
            // is entered.
            this.searchHelper.setEnabled(false);
            // Replace_gettarget carries sheet index, row and column in that order. The menu is
            // anchored at the horizontal centre of the cell's top edge; for example, bounds left
            // 100, right 300 and top 40 place it at (200, 40).
            SpreadsheetEventBus.getInstance().register(EventType.Replace_gettarget, new EventListener() {
                @Override
                public void onEvent(final Object[] data) {
                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            CellLayout.CellBounds bounds = ScrollManager.getInstance().getCellBounds((Integer) data[1], (Integer) data[2]);
                            int centerX = (bounds.bounds.left + bounds.bounds.right) / 2;
                            int topY = bounds.bounds.top;
                            FindReplaceDialog.this.resultMenu.showAt(centerX, topY);
                        }
                    });
                }
            });
            // data[0] true hides the helper bar; false shows it.
            SpreadsheetEventBus.getInstance().register(EventType.System_keyboard_change, new EventListener() {

                @Override
                public void onEvent(final Object[] data) {
                    FindReplaceDialog.this.searchView.resetInput();
                    FindReplaceDialog.this.searchHelper.setVisibility(Boolean.valueOf(((Boolean) data[0]).booleanValue()).booleanValue() ? View.GONE : View.VISIBLE);
                    // Applies the same visibility again after 50 ms, overriding any change made to
                    // the helper in between.
                    FindReplaceDialog.this.searchHelper.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            FindReplaceDialog.this.searchHelper.setVisibility(Boolean.valueOf(((Boolean) data[0])).booleanValue() ? View.GONE : View.VISIBLE);
                        }
                    }, 50L);
                }
            });
            this.searchView.setSearchViewListener(new SearchViewListener() {

                @Override
                public void onKeywordChanged() {
                    if (FindReplaceDialog.this.searchView.getKeyword().equals("")) {
                        FindReplaceDialog.this.searchHelper.setEnabled(false);
                    } else {
                        FindReplaceDialog.this.searchHelper.setEnabled(true);
                    }
                }

                // Flags both the current SearchParams and searchCancelled, so a book-wide
                // findMatch stops before its next sheet; the extract panel is closed too.
                @Override
                public void onDismiss() {
                    if (FindReplaceDialog.this.searchParams != null) {
                        FindReplaceDialog.this.searchParams.cancelled = true;
                    }
                    FindReplaceDialog.this.searchCancelled = true;
                    ExtractPanelManager.getInstance().dismiss();
                }

                // Hides the keyboard first, then searches with forward set to true, in replace
                // mode when the view is in replace mode.
                @Override
                public void onFindPrevious() {
                    FindReplaceDialog.this.ensureViews();
                    View currentFocus = ((Activity) FindReplaceDialog.this.mContext).getCurrentFocus();
                    if (currentFocus != null) {
                        KeyboardUtils.hideKeyboard(currentFocus);
                    }
                    FindReplaceDialog.this.searchOrReplace(true, FindReplaceDialog.this.searchView.isReplace());
                }

                // Replaces at the active cell, then moves to the next match in replace mode. A
                // SearchException is reported as Modify_in_protsheet, and no search follows.
                @Override
                public void onReplace() {
                    FindReplaceDialog.this.ensureViews();
                    View currentFocus = ((Activity) FindReplaceDialog.this.mContext).getCurrentFocus();
                    if (currentFocus != null) {
                        KeyboardUtils.hideKeyboard(currentFocus);
                    }
                    try {
                        FindReplaceDialog.this.replaceCurrent();
                        FindReplaceDialog.this.searchOrReplace(true, true);
                    } catch (SearchException e) {
                        SpreadsheetEventBus.getInstance().post(EventType.Modify_in_protsheet);
                    }
                }
            });
            // The first listener searches with forward false, the second with forward true; both
            // hide the keyboard first.
            this.searchHelper.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindReplaceDialog.this.ensureViews();
                    View currentFocus = ((Activity) FindReplaceDialog.this.mContext).getCurrentFocus();
                    if (currentFocus != null) {
                        KeyboardUtils.hideKeyboard(currentFocus);
                    }
                    FindReplaceDialog.this.searchOrReplace(false, FindReplaceDialog.this.searchView.isReplace());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindReplaceDialog.this.ensureViews();
                    View currentFocus = ((Activity) FindReplaceDialog.this.mContext).getCurrentFocus();
                    if (currentFocus != null) {
                        KeyboardUtils.hideKeyboard(currentFocus);
                    }
                    FindReplaceDialog.this.searchOrReplace(true, FindReplaceDialog.this.searchView.isReplace());
                }
            });
            this.resultMenu.setListener(new ResultActionMenu.MenuListener() {
                @Override
                public void onReplace() {
                    try {
                        FindReplaceDialog.this.replaceCurrent();
                        FindReplaceDialog.this.searchOrReplace(true, true);
                    } catch (SearchException e) {
                        SpreadsheetEventBus.getInstance().post(EventType.Modify_in_protsheet);
                    }
                }

                // Runs replaceAll behind a progress indicator, then posts a second runnable that
                // shows the replacement count in an info dialog. A SearchException posts
                // Modify_in_protsheet instead, and no dialog appears.
                @Override
                public void onReplaceAll() {
                    MainThreadRunner.post(RunnableWrappers.withProgress(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final int count = replaceAll();
                                        MainThreadRunner.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                String msg = String.format(FindReplaceDialog.this.mContext.getResources().getString(R.string.public_find_replaceallcount), "", Integer.valueOf(count));
                                                Context ctx = FindReplaceDialog.this.mContext;
                                                Dialog dlg = (Dialog) new CustomDialog(ctx, CustomDialog.IconType.info).setTitle(ctx.getString(R.string.phone_ss_search_replaceall_tips_title)).setMessage3(msg).setPositiveButton(ctx.getString(R.string.public_ok), new DialogCloseListener(null));
                                                dlg.show();
                                            }
                                        });
                                    } catch (SearchException e) {
                                        SpreadsheetEventBus.getInstance().post(EventType.Modify_in_protsheet);
                                    }
                                }
                            }));
                }
            });
        }
    }

    /**
     * Replaces every match and returns the count. The target is always FORMULAS and the start is
     * row and column -1, whatever the view's options. Book scope visits at most getSheetCount
     * sheets, moving forward from the current one, stopping on wrap-around and skipping any sheet
     * that throws. Sheet scope replaces only within the current selection. All edits share one
     * transaction, committed on success and rolled back if anything escapes.
     */
    public int replaceAll() throws SearchException {
        ensureViews();
        this.searchParams = new SearchParams();
        this.searchParams.keyword = this.searchView.getKeyword();
        this.searchParams.wholeWord = this.searchView.getOptions().wholeWord;
        this.searchParams.matchCase = this.searchView.getOptions().matchCase;
        this.searchParams.useRegex = this.searchView.getOptions().useRegex;
        this.searchParams.target = SearchParams.Target.FORMULAS;
        this.searchParams.startCol = -1;
        this.searchParams.startRow = -1;
        int result = 0;
        int startSheetIndex = this.sheetHost.getCurrentSheetIndex();
        int currentSheetIndex = startSheetIndex;
        boolean searchBookMode = this.searchView.getOptions().scope.equals(SearchScope.book);
        try {
            this.sheetHost.getTransaction().start();
            if (searchBookMode) {
                this.selection.set(0, 0, 0, 0);
                result = 0;
                for (int i = 0; i < this.sheetHost.getSheetCount(); i++) {
                    try {
                        result += this.sheetHost.getBookHolder(currentSheetIndex).getSearcher().replaceAll(this.searchParams, this.selection, this.searchView.getReplaceText());
                    } catch (SearchException e) {
                        // a sheet that cannot be modified is skipped
                    }
                    currentSheetIndex = nextSheetIndex(currentSheetIndex, true);
                    if (currentSheetIndex == startSheetIndex) {
                        break;
                    }
                }
            } else {
                SelectedRange searchRange = this.sheetHost.getBookHolder(this.sheetHost.getCurrentSheetIndex()).getSelection().getSelectedRange();
                this.selection.copyFrom(searchRange);
                result = this.sheetHost.getBookHolder(startSheetIndex).getSearcher().replaceAll(this.searchParams, this.selection, this.searchView.getReplaceText()) + 0;
            }
            this.sheetHost.getTransaction().commit();
        } catch (SearchException e2) {
            // Only sheet scope lets a SearchException reach here, since book scope catches it per
            // sheet; the edits are undone and the caller posts Modify_in_protsheet.
            this.sheetHost.getTransaction().rollback();
            throw e2;
        } catch (Exception e3) {
            this.sheetHost.getTransaction().rollback();
            result = 0;
        }
        return result;
    }

    /**
     * Replaces the keyword in the active cell of the current sheet, using the view's case,
     * whole-word and regex options. The transaction commits only when the searcher reports a
     * replacement and rolls back when it reports none. It also rolls back before a SearchException
     * is rethrown.
     */
    public boolean replaceCurrent() throws SearchException {
        ensureViews();
        BookHolder book = this.sheetHost.getBookHolder(this.sheetHost.getCurrentSheetIndex());
        this.sheetHost.getTransaction().start();
        boolean result;
        try {
            result = book.getSearcher().replace(book.getSelection().getActiveRow(), book.getSelection().getActiveColumn(), this.searchView.getKeyword(), this.searchView.getReplaceText(), this.searchView.getOptions().matchCase, this.searchView.getOptions().wholeWord, this.searchView.getOptions().useRegex);
        } catch (SearchException e) {
            this.sheetHost.getTransaction().rollback();
            throw e;
        }
        if (result) {
            this.sheetHost.getTransaction().commit();
        } else {
            this.sheetHost.getTransaction().rollback();
        }
        return result;
    }

    @Override
    public boolean isShowing() {
        return this.isShowing;
    }

    @Override
    public void willOrientationChanged(int to) {
    }

    /**
     * On a portrait phone, reopens the soft keyboard on the input view after rotation and hides
     * the helper bar 200 ms later.
     */
    public void didOrientationChanged(int to) {
        if (this.isShowing && this.searchView.getInputView() != null && CustomDialog.isPortraitPhone(this.mContext)) {
            WindowUtils.showSoftKeyboard(this.searchView.getInputView());
            MainThreadRunner.postDelayed(new Runnable() {

                @Override
                public void run() {
                    FindReplaceDialog.this.searchHelper.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * super.dismiss runs first because it posts only while isShowing is still true. The view
     * updates are skipped when the panel was never built; 8 is View.GONE.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.isShowing = false;
        if (this.searchView != null) {
            ((ActivityController) this.mContext).removeOrientationListener(this);
            this.searchView.setViewVisibility(8);
            this.searchHelper.setVisibility(View.GONE);
            this.toggleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // All view work runs on the UI thread. isShowing is set before the base posts Search_Show,
        // and ensureViews builds the panel on the first show; 0 is View.VISIBLE.
        RunnableHelper.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FindReplaceDialog.this.isShowing = true;
                FindReplaceDialog.super.show();
                FindReplaceDialog.this.ensureViews();
                ((ActivityController) FindReplaceDialog.this.mContext).addOrientationListener(FindReplaceDialog.this);
                FindReplaceDialog.this.searchView.setViewVisibility(0);
                FindReplaceDialog.this.searchHelper.setVisibility(View.VISIBLE);
                FindReplaceDialog.this.toggleBar.setVisibility(View.VISIBLE);
                FindReplaceDialog.this.searchView.reveal();
                FindReplaceDialog.this.searchHelper.setVisibility(View.VISIBLE);
                ToggleView toggleTarget = FindReplaceDialog.this.toggleBar;
            }
        });
    }

    /**
     * Finds the next match (forward true) or the previous one from the active cell. The find
     * buttons are disabled first, the search runs inside a progress wrapper, and they are
     * re-enabled 200 ms after it ends. replace only decides which event is posted for the hit.
     */
    public void searchOrReplace(final boolean forward, final boolean replace) {
        ensureViews();
        final Runnable enable = new Runnable() {

            @Override
            public void run() {
                FindReplaceDialog.this.searchView.getFindNextButton().setEnabled(true);
                FindReplaceDialog.this.searchView.getFindPrevButton().setEnabled(true);
            }
        };
        Runnable disable = new Runnable() {

            @Override
            public void run() {
                FindReplaceDialog.this.searchView.getFindNextButton().setEnabled(false);
                FindReplaceDialog.this.searchView.getFindPrevButton().setEnabled(false);
            }
        };
        final Runnable finder = new Runnable() {

            @Override
            public void run() {
                try {
                    SearchResult result = findMatch(forward, FindReplaceDialog.this.searchView.getKeyword(), FindReplaceDialog.this.sheetHost.getBookHolder(FindReplaceDialog.this.sheetHost.getCurrentSheetIndex()).getSelection().getActiveRow(), FindReplaceDialog.this.sheetHost.getBookHolder(FindReplaceDialog.this.sheetHost.getCurrentSheetIndex()).getSelection().getActiveColumn());
                    if (result == null) {
                        ToastHelper.showToast(R.string.et_search_not_found, Toast.LENGTH_LONG);
                    } else {
                        String sheetName;
                        // A protected hit is still selected, but the user gets a warning worded by
                        // search direction.
                        if (result.result.isProtected() && forward) {
                            ToastHelper.showToast(R.string.et_search_protected_next, Toast.LENGTH_LONG);
                        }
                        if (result.result.isProtected() && !forward) {
                            ToastHelper.showToast(R.string.et_search_protected_previous, Toast.LENGTH_LONG);
                        }
                        if (FindReplaceDialog.this.sheetHost.getCurrentSheetIndex() != result.sheetIndex) {
                            BookHolder book = FindReplaceDialog.this.sheetHost.getBookHolder(result.sheetIndex);
                            sheetName = SheetNames.format(book.name());
                            // The quoted sheet name goes before or after the localized text
                            // depending on ServerConfig.uiLanguage.
                            if (ServerConfig.uiLanguage == UILanguage.NAME_BEFORE_TEXT) {
                                ToastHelper.showToast("\"" + sheetName + "\"" + FindReplaceDialog.this.mContext.getString(R.string.et_search_turnto), Toast.LENGTH_LONG);
                            } else {
                                ToastHelper.showToast(FindReplaceDialog.this.mContext.getString(R.string.et_search_turnto) + "\"" + sheetName + "\"", Toast.LENGTH_LONG);
                            }
                        }
                        if (FindReplaceDialog.this.sheetHost.getCurrentSheetIndex() != result.sheetIndex) {
                            FindReplaceDialog.this.sheetHost.setCurrentSheet(result.sheetIndex);
                        }
                        SelectedRange currentRange = FindReplaceDialog.this.sheetHost.getBookHolder(FindReplaceDialog.this.sheetHost.getCurrentSheetIndex()).getSelection().getSelectedRange();
                        // The existing selection is kept when the hit lies inside it; otherwise it
                        // collapses to the hit cell. Example: with rows 2-5 and columns 1-3, a hit
                        // at (4, 2) keeps the range, and a hit at (7, 2) makes it the single cell
                        // (7, 2).
                        if (currentRange.start.row > result.result.row() || currentRange.end.row < result.result.row() || currentRange.start.col > result.result.col() || currentRange.end.col < result.result.col()) {
                            currentRange.end.row = result.result.row();
                            currentRange.end.col = result.result.col();
                            currentRange.start.row = result.result.row();
                            currentRange.start.col = result.result.col();
                        }
                        FindReplaceDialog.this.sheetHost.getBookHolder(FindReplaceDialog.this.sheetHost.getCurrentSheetIndex()).select(currentRange, result.result.row(), result.result.col());
                        ScrollManager.getInstance().getScroller().scrollTo(result.result.row(), result.result.col(), true);
                        // Both events carry sheet index, row and column; the dialog's own
                        // Replace_gettarget listener opens the result menu over the cell.
                        if (!replace) {
                            SpreadsheetEventBus.getInstance().post(EventType.Search_gettarget, Integer.valueOf(result.sheetIndex), Integer.valueOf(result.result.row()), Integer.valueOf(result.result.col()));
                        } else {
                            SpreadsheetEventBus.getInstance().post(EventType.Replace_gettarget, Integer.valueOf(result.sheetIndex), Integer.valueOf(result.result.row()), Integer.valueOf(result.result.col()));
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
        MainThreadRunner.post(disable);
        MainThreadRunner.post(RunnableWrappers.withProgress(new Runnable() {

            @Override
            public void run() {
                finder.run();
                MainThreadRunner.postDelayed(enable, 200);
            }
        }));
    }
}
