/*
 * Manages a second sheet tab strip placed in the spreadsheet title bar, together with a top
 * container holding file tabs and a collapse button. The constructor inflates both hidden, wires
 * the collapse button and registers bus listeners: edit start shows the strip with the collapse
 * button, search or cell-select show shows it without, and edit end, search dismiss or interrupt
 * and cell-select dismiss hide it. setTopSheetVisible toggles the strip, swaps it with the title
 * bar's toolbar layout and subscribes or unsubscribes this controller on the sheet model. Tab
 * picks go through onSheetChanged; model changes come back through onSheetsChanged on the main
 * thread.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabsHost;
import cn.norvavio.moffice.spreadsheet.phone.sheets.PhoneCompoundSheet;
import cn.norvavio.moffice.spreadsheet.phone.view.EtAppTitleBar;
import android.widget.Toast;

public final class TopSheetController extends EmptyEventListener implements AutoDestroy.Destroyable, PhoneCompoundSheet.OnSheetChangeListener {
    /**
     * Set by callers; it is called with a null view whenever the strip is shown outside edit mode,
     * so it must not rely on its argument.
     */
    public View.OnClickListener collapseListener;
    private View collapseButton;
    private SpreadsheetEventBus.EventListener editStartListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // Edit start shows the strip in edit form, with the collapse button and its wider tab
            // padding.
            TopSheetController.this.setTopSheetVisible(true, true);
        }
    };
    private SpreadsheetEventBus.EventListener editEndListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            TopSheetController.this.setTopSheetVisible(false, true);
        }
    };
    private SpreadsheetEventBus.EventListener searchShowListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // Registered for Search_Show and Show_cellselect_mode; this show is posted to the main
            // thread, while the other show and hide listeners act directly.
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    TopSheetController.this.setTopSheetVisible(true, false);
                }
            });
        }
    };
    private SpreadsheetEventBus.EventListener searchDismissListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // Shared by Search_Dismiss, Search_interupt and Dismiss_cellselect_mode; the hide path
            // ignores the second flag, so this matches edit end.
            TopSheetController.this.setTopSheetVisible(false, false);
        }
    };
    private SpreadsheetEventBus.EventListener sheetChangeListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            refreshSheetList();
        }
    };
    public TabsHost tabsHost;
    public View topSheetContainer;
    private EtAppTitleBar titleBar;
    /**
     * This controller listens on the model only while the strip is shown; onDestroy sets it to
     * null, which onSheetsChanged and TopSheetIndexUpdater check.
     */
    SheetController sheetModel;
    private View sheetContainer;
    public PhoneCompoundSheet sheetView;
    public SheetListAdapter sheetAdapter;

    /**
     * The title bar must supply content, top bar, title and toolbar layouts; the adapter is built
     * from the model before any view is inflated.
     */
    public TopSheetController(EtAppTitleBar titleBar, SheetController sheetModel) {
        this.titleBar = titleBar;
        this.sheetModel = sheetModel;
        this.sheetAdapter = new SheetListAdapter(this.sheetModel);

        ViewGroup group = this.titleBar.getContentLayout();
        // Inflated with attachToRoot false and then added at index 0, so the strip becomes the
        // first child of the content layout.
        this.sheetContainer = LayoutInflater.from(this.titleBar.getContext()).inflate(R.layout.phone_et_bottom_sheet_container, group, false);
        this.sheetView = ((PhoneCompoundSheet) this.sheetContainer.findViewById(R.id.top_sheet));
        group.addView(this.sheetContainer, 0);
        this.sheetView.setIndicatorTop(true);
        this.sheetView.setOnSheetChangeListener(this);
        this.sheetView.setAdapter(sheetAdapter);
        this.sheetContainer.setVisibility(View.GONE);

        // Inflated with attachToRoot true, so inflate returns the top bar layout itself and
        // top_sheet_container is found inside it.
        this.topSheetContainer = LayoutInflater.from(this.titleBar.getContext()).inflate(R.layout.et_top_sheet_container_layout, titleBar.getTopBarLayout(), true).findViewById(R.id.top_sheet_container);
        ViewGroup.LayoutParams params = this.topSheetContainer.getLayoutParams();
        // Bottom gravity is applied only when the parent gives FrameLayout params; other params
        // are left as inflated.
        if ((params instanceof FrameLayout.LayoutParams)) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        }
        this.tabsHost = ((TabsHost) this.topSheetContainer.findViewById(R.id.et_top_filetab_host));
        this.tabsHost.setAlignTop(false);
        this.topSheetContainer.setVisibility(View.GONE);

        this.collapseButton = this.topSheetContainer.findViewById(R.id.sheet_collapse_button);
        this.collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides only the top container and announces Top_sheet_collapsing; the
                // strip and its model listener stay as they are.
                TopSheetController.this.topSheetContainer.setVisibility(View.GONE);
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Top_sheet_collapsing);
            }
        });

        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Edit_mode_start, editStartListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Edit_mode_end, editEndListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Search_Show, searchShowListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Search_Dismiss, searchDismissListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Search_interupt, searchDismissListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Show_cellselect_mode, searchShowListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Dismiss_cellselect_mode, searchDismissListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_rename_end, sheetChangeListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_changed, sheetChangeListener);
    }

    // Shows or hides the top sheet bar; in edit mode the collapse button is shown.
    private void setTopSheetVisible(boolean visible, boolean editMode) {
        // Edit mode shows the collapse button with the collapse padding; the other mode hides it,
        // uses the normal padding and calls collapseListener.
        if (visible) {
            if (editMode) {
                this.collapseButton.setVisibility(View.VISIBLE);
                this.tabsHost.setPaddingLeft(this.topSheetContainer.getContext().getResources().getDimensionPixelSize(R.dimen.et_filetab_sheet_padding_collapse));
            } else {
                this.collapseButton.setVisibility(View.GONE);
                this.tabsHost.setPaddingLeft(this.topSheetContainer.getContext().getResources().getDimensionPixelSize(R.dimen.et_filetab_sheet_padding));
                if (this.collapseListener != null) {
                    this.collapseListener.onClick(null);
                }
            }
            // Slides the strip in, subscribes this controller to the model and posts
            // TopSheetIndexUpdater so the strip selects the active sheet on the main thread.
            this.sheetContainer.startAnimation(AnimationUtils.loadAnimation(this.titleBar.getContext(), R.anim.phone_bars_slide_in));
            this.sheetContainer.setVisibility(View.VISIBLE);
            this.sheetModel.addListener(this);
            MainThreadRunner.post(new TopSheetIndexUpdater(this));
        } else {
            if (this.sheetContainer != null) {
                // clearAnimation stops a slide-in that is still running before the strip is
                // hidden.
                this.sheetContainer.clearAnimation();
                this.sheetContainer.setVisibility(View.GONE);
            }
            this.topSheetContainer.setVisibility(View.GONE);
            this.titleBar.getTitleLayout().setVisibility(View.VISIBLE);
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Top_sheet_dismiss);
            // Announces Top_sheet_dismiss and stops listening on the model; the title layout is
            // restored along with the strip being hidden.
            this.sheetModel.removeListener(this);
        }
        // The toolbar layout is always the opposite of the strip: GONE while the strip shows,
        // VISIBLE while it is hidden.
        this.titleBar.getToolbarLayout().setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The posted runnable returns early once onDestroy has cleared the adapter or model; it
     * notifies the adapter before selecting the index, the reverse of refreshSheetList.
     */
    @Override
    public void onSheetsChanged() {
        super.onSheetsChanged();
        MainThreadRunner.post(new Runnable() {
            public void run() {
                if (sheetAdapter == null || sheetModel == null) {
                    return;
                }
                ((BasePagerAdapter) sheetAdapter).dataSetObservable.notifyChanged();
                int index = sheetModel.getActiveSheetIndex();
                sheetView.setCurrentIndex(index);
            }
        });
    }

    /**
     * No null checks: it runs from sheetChangeListener and onSheetChanged, both of which need the
     * model and adapter still set.
     */
    void refreshSheetList() {
        int index = sheetModel.getActiveSheetIndex();
        sheetView.setCurrentIndex(index);
        ((BasePagerAdapter) sheetAdapter).dataSetObservable.notifyChanged();
    }

    /**
     * Unregisters the nine bus entries the constructor added and clears the model and adapter
     * links; the inflated views stay in the title bar.
     */
    @Override
    public void onDestroy() {
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Edit_mode_start, editStartListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Edit_mode_end, editEndListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Search_Show, searchShowListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Search_Dismiss, searchDismissListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Search_interupt, searchDismissListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Show_cellselect_mode, searchShowListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Dismiss_cellselect_mode, searchDismissListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Sheet_rename_end, sheetChangeListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Sheet_changed, sheetChangeListener);
        if (sheetModel != null) {
            sheetModel.removeListener(this);
            sheetModel = null;
        }
        if (sheetAdapter != null) {
            sheetAdapter.sheetModel = null;
            sheetAdapter = null;
        }
    }

    /**
     * A sheet whose getState() is 0 becomes active directly; any other triggers a long toast and a
     * search toward the direction of travel for the nearest state-0 sheet, after which the strip
     * is refreshed to the real active sheet.
     */
    @Override
    public void onSheetChanged(int index) {
        if (sheetModel.getActiveSheetIndex() != index) {
            BookHolder sheet = sheetModel.getSheet(index);
            if (sheet.getState() == 0) {
                sheetModel.setActiveSheet(index);
            } else {
                ToastHelper.show(R.string.public_sheet_copying, Toast.LENGTH_LONG);
                // Example: active 2, pick 0 with state nonzero, sheet 0 is the only candidate
                // going down, so if it fails sheet 2 stays active and the strip snaps back.
                if (index > sheetModel.getActiveSheetIndex()) {
                    for (int i = index; i < sheetModel.getSheetCount(); ++i) {
                        sheet = sheetModel.getSheet(i);
                        if (sheet.getState() == 0) {
                            sheetModel.setActiveSheet(i);
                            break;
                        }
                    }
                } else {
                    for (int i = index; i >= 0; --i) {
                        sheet = sheetModel.getSheet(i);
                        if (sheet.getState() == 0) {
                            sheetModel.setActiveSheet(i);
                            break;
                        }
                    }
                }
                // refresh
                refreshSheetList();
                return;
            }
        }
    }
}
