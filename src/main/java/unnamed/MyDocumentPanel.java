/*
 * Builds the my-document screen from one inflated layout and passes every button tap, root touch
 * and adapter callback to the PanelListener given at construction. Each view is looked up once by
 * a lazy getter and cached in a field. The constructor calls these getters so that all click
 * handlers are attached before the panel is shown. The filter and category popups are created on
 * their first use and anchored to their buttons, and each button closes the other popup before
 * opening its own. The detail list's adapter reports to the listener through PanelCallbackAdapter,
 * and the folder adapter backs the category popup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

/**
 * Builds the my-document view and forwards every user action to PanelListener.
 */
public final class MyDocumentPanel {
    /**
     * Every other view field is found inside this layout, so it stays null until getRootView
     * inflates it.
     */
    private FrameLayout rootView;
    private TextView titleView;
    private ImageButton settingButton;
    private ImageButton categoryButton;
    private ListView detailList;
    private FileDetailAdapter detailAdapter;
    /**
     * The FolderAdapter shared by the category popup, through getFolderAdapter, and by
     * removeDetail.
     */
    private FolderAdapter detailManager;
    private FileTypeFilterPopup filterPopup;
    private FolderListPopup categoryPopup;
    private View emptyView;
    private ImageButton backHomeButton;
    private ImageButton closeButton;
    private Context mContext;
    /**
     * The one target for all forwarded events: the anonymous handlers and PanelCallbackAdapter all
     * call through this field.
     */
    PanelListener listener;

    public MyDocumentPanel(Context context, PanelListener listener) {
        this.mContext = context;
        this.listener = listener;
        // rootView must be inflated first, because every other getter looks up its view inside it.
        getRootView();
        // Both adapters are created before getDetailList runs, although getDetailList would also
        // create the list adapter itself through getListAdapter.
        getSortAdapter();
        getListAdapter();
        getEmptyView();
        getCategoryButton();
        getSettingButton();
        getDetailList();
        getTitleView();
        getBackHomeButton();
        // The close button has no lazy getter and is wired only here. The field starts null, so
        // this branch runs on every construction.
        if (this.closeButton == null) {
            this.closeButton = (ImageButton)rootView.findViewById(R.id.back_close);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View arg0) {
                    MyDocumentPanel.this.listener.onClose();
                }
            });
        }
    }

    /**
     * The getters share one pattern: the first call runs findViewById and later calls return the
     * cached view.
     */
    private TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView)rootView.findViewById(R.id.detail_title);
        }
        return titleView;
    }

    private View getEmptyView() {
        if (emptyView == null) {
            emptyView = rootView.findViewById(R.id.nofilemessage);
        }
        return emptyView;
    }

    private ImageButton getSettingButton() {
        if (settingButton == null) {
            settingButton = (ImageButton)rootView.findViewById(R.id.file_setting);
            // Closes the category popup so only one popup shows at a time.
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCategoryPopup().dismiss();
                    FileTypeFilterPopup filterPopup = getFilterPopup();
                    boolean isLocalMode = listener.isLocalMode();
                    // A tap while the popup is already showing does nothing.
                    if (!filterPopup.getPopup().isShowing()) {
                        // excludeMode is set again on every open, so the popup follows the mode in
                        // effect at the time of the tap.
                        filterPopup.excludeMode = isLocalMode;
                        // The stored filter code is overridden by the popup's count for the
                        // current mode when that count is non-zero: excludeCount in local mode,
                        // normalCount otherwise.
                        int checkedId = OfficeApp.getInstance().getAppStateStore().getSearchFlag();
                        // Example: the stored flag is 3 and the panel is in local mode with
                        // excludeCount 6. checkedId becomes 6, so pdfRadio is checked instead of
                        // allRadio.
                        if ((isLocalMode) && (filterPopup.excludeCount != 0)) {
                            checkedId = filterPopup.excludeCount;
                        } else {
                            if ((!isLocalMode) && (filterPopup.normalCount != 0)) {
                                checkedId = filterPopup.normalCount;
                            }
                        }
                        // Codes match those read by the searcher's isSupportedFile. An unknown
                        // code leaves the current radio selection unchanged.
                        switch (checkedId) {
                            case 2: {
                                filterPopup.getTypeGroup().check(filterPopup.txtRadio.getId());
                                break;
                            }
                            case 6: {
                                filterPopup.getTypeGroup().check(filterPopup.pdfRadio.getId());
                                break;
                            }
                            case 1: {
                                filterPopup.getTypeGroup().check(filterPopup.docRadio.getId());
                                break;
                            }
                            case 5: {
                                filterPopup.getTypeGroup().check(filterPopup.pptRadio.getId());
                                break;
                            }
                            case 4: {
                                filterPopup.getTypeGroup().check(filterPopup.xlsRadio.getId());
                                break;
                            }
                            case 3: {
                                filterPopup.getTypeGroup().check(filterPopup.allRadio.getId());
                                break;
                            }
                            case 7: {
                                filterPopup.getTypeGroup().check(filterPopup.otherRadio.getId());
                                break;
                            }
                        }
                        filterPopup.getPopup().show(true);
                    }
                }
            });
        }
        return settingButton;
    }

    private ImageButton getCategoryButton() {
        if (categoryButton == null) {
            categoryButton = (ImageButton)rootView.findViewById(R.id.folder_category);
            categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the filter popup so only one popup shows at a time.
                    getFilterPopup().dismiss();
                    // The current local-mode flag is read on each tap, so the popup follows mode
                    // changes made since the last time it opened.
                    getCategoryPopup().show(listener.isLocalMode());
                }
            });
        }
        return categoryButton;
    }

    private ImageButton getBackHomeButton() {
        if (backHomeButton == null) {
            backHomeButton = (ImageButton)rootView.findViewById(R.id.back_home);
            backHomeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onHome();
                }
            });
        }
        return backHomeButton;
    }

    /**
     * Created with the panel's context on first call; later calls return the same instance.
     */
    public FolderAdapter getSortAdapter() {
        if (detailManager == null) {
            detailManager = new FolderAdapter(mContext);
        }
        return detailManager;
    }

    public FileDetailAdapter getListAdapter() {
        if (detailAdapter == null) {
            // Each detail adapter gets its own PanelCallbackAdapter, so the adapter's folder
            // actions reach the listener through the mappings in that inner class.
            detailAdapter = new FileDetailAdapter(mContext,
                 new PanelCallbackAdapter());
        }
        return detailAdapter;
    }

    /**
     * Anchored to the settings button; any filter change is forwarded to the listener.
     */
    public FileTypeFilterPopup getFilterPopup() {
        if (filterPopup == null) {
            // The settings button is already cached by the constructor, so getSettingButton only
            // returns the anchor here. The popup itself is built on the first settings tap.
            filterPopup = new FileTypeFilterPopup(mContext, getSettingButton(),
                    new FileTypeFilterPopup.FileTypeCallback() {
                        @Override
                        public void onFilterChanged() {
                            listener.onSettingsChanged();
                        }
                    });
        }
        return filterPopup;
    }

    /**
     * Anchored to the category button. Picking a folder scrolls the detail list to that position
     * and marks it selected in the folder adapter.
     */
    public FolderListPopup getCategoryPopup() {
        if (categoryPopup == null) {
            categoryPopup = new FolderListPopup(mContext, getCategoryButton(),
                new FolderListPopup.FolderListCallback() {
                    @Override
                    public final FolderAdapter getFolderAdapter() {
                        return getSortAdapter();
                    }

                    @Override
                    public void onFolderSelected(int position) {
                        // The same position indexes both the detail list and the folder adapter.
                        getDetailList().setSelection(position);
                        // This calls the callback's own getFolderAdapter, which returns the
                        // panel's sort adapter.
                        getFolderAdapter().setSelectedPosition(position);
                    }

                    @Override
                    public void onExcludeClicked() {
                        // An exclude click in the category popup is reported as a category change.
                        listener.onCategoryChanged();
                    }
                });
        }
        return categoryPopup;
    }

    ListView getDetailList() {
        if (detailList == null) {
            // setAdapter runs only inside this null check, so the list's adapter is set once, on
            // the first lookup.
            detailList = (ListView)this.rootView.findViewById(R.id.files_detail);
            detailList.setAdapter(getListAdapter());
        }
        return detailList;
    }

    public final void addDetail(final MyDocumentSearcher.FolderEntry folder) {
        // Only the detail adapter receives the folder; the folder adapter is not changed.
        getListAdapter().addUnique(folder);
    }
    
    /**
     * Adds the folder's path to the sort adapter through addUnique; the detail list is not
     * touched.
     */
    public final void removeDetail(final MyDocumentSearcher.FolderEntry folder) {
        getSortAdapter().addUnique(folder.path);
    }

    /**
     * icon is a drawable resource id.
     */
    public final void setBackHomeIcon(int icon) {
        getBackHomeButton().setImageResource(icon);
    }

    public final void setEmptyVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden empty message takes no layout space.
        getEmptyView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * text is a string resource id, so the title comes from resources and not from a literal
     * string.
     */
    public final void setTitleText(int text) {
        getTitleView().setText(text);
    }

    public final FrameLayout getRootView() {
        if (rootView == null) {
            rootView = (FrameLayout)LayoutInflater.from(this.mContext)
                  .inflate(R.layout.documents_mydocument, null);
            // The layout is inflated without a parent, so its
            // params are set here.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
               public boolean onTouch(View view, MotionEvent event) {
                   // The root consumes the touch whenever the listener returns true.
                   return listener.onRootTouch();
                }
            });
        }
        return rootView;
    }

    /**
     * Receives onClose from the back_close button, onHome from back_home, onCategoryChanged from
     * the category popup's exclude click and onSettingsChanged from filter changes. isLocalMode is
     * queried before either popup opens and whenever the detail adapter asks for exclude mode.
     */
    public static interface PanelListener {
        public void onHome();
        public void onClose();
        public void onCategoryChanged();
        public void onSettingsChanged();
        public void setFolderMode(String path, int excluded);
        public void setFolderState(String path, int excluded);
        public void includeFolder(String path);
        public boolean onRootTouch();
        public boolean isLocalMode();
    }

    /**
     * Maps detail adapter callbacks onto the panel listener. onExcludeFolder forwards to
     * includeFolder, and openFolder passes the position as setFolderMode's int argument.
     */
    final class PanelCallbackAdapter implements FileDetailListener {
        @Override
        public final boolean isExcludeMode() {
            // The adapter's exclude mode is the same flag that the settings button copies into
            // filterPopup.excludeMode.
            return listener.isLocalMode();
        }

        @Override
        public final void setSubfolderExclusion(String path, int excluded) {
            // The path and int are passed to setFolderState unchanged.
            listener.setFolderState(path, excluded);
        }

        @Override
        public final void onExcludeFolder(String path) {
            listener.includeFolder(path);
        }

        @Override
        public final void openFolder(String path, int position) {
            listener.setFolderMode(path, position);
        }
    }
}
