/*
 * Drives the phone spreadsheet's bottom toolbar: a sheet tab strip plus tools, keyboard and
 * extract buttons inside one container view. The constructor registers listeners with
 * ModeChangeManager and the shared SpreadsheetEventBus and wires the buttons; onDestroy
 * unregisters the bus listeners and drops the model, adapter and grid view references. Bus events
 * either hide the container at once (edit, note, bottom panel, print start) or show it again, the
 * edit and note ends after 100 ms through one shared runnable that each of those four hide paths
 * cancels first. Model callbacks and Sheet_hit_change mode codes are posted to the main thread
 * before they touch views, and tab picks from the strip go through onSheetChanged.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.extract.view.GridWebView;
import cn.norvavio.moffice.spreadsheet.phone.sheets.PhoneCompoundSheet;
import android.widget.Toast;

public final class SheetToolbarController extends EmptyEventListener implements AutoDestroy.Destroyable, PhoneCompoundSheet.OnSheetChangeListener, ModeChangeManager.ModeChangeListener {
    /**
     * Root view of the toolbar; every show and hide below toggles its visibility, and the delayed
     * runnables are posted on it, so removeCallbacks on it cancels them.
     */
    ViewGroup container;
    Animation hideAnimation;
    View keyboardButton;
    Context mContext;
    /**
     * Last mode code taken from Sheet_hit_change; it starts at 4097, one of the codes for which
     * the keyboard button posts Edit_cell.
     */
    public short currentMode = 4097;
    /**
     * Schedules hideContainerRunnable, which shows the container again 100 ms after editing ends;
     * a hide event arriving within that window cancels it.
     */
    private SpreadsheetEventBus.EventListener editEndListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            SheetToolbarController.this.container.postDelayed(SheetToolbarController.this.hideContainerRunnable, 100L);
        }

    };
    /**
     * The pending delayed show is removed before hiding; without that it could re-show the
     * container up to 100 ms after editing started.
     */
    private SpreadsheetEventBus.EventListener editStartListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            ToolbarDialogManager.getInstance().dismiss();
            SheetToolbarController.this.container.removeCallbacks(SheetToolbarController.this.hideContainerRunnable);
            SheetToolbarController.this.container.setVisibility(View.GONE);
        }
    };
    /**
     * The first argument must be a Boolean; the buttons are refreshed only when it is true, and
     * null or empty arguments are ignored.
     */
    private SpreadsheetEventBus.EventListener globalModeChangeListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            if ((args != null) && (args.length != 0) && (((Boolean) args[0]).booleanValue())) {
                SheetToolbarController.this.updateToolbarVisibility();
            }
        }
    };
    /**
     * Handler bound to Extract_mode_change through eventType(); it swaps the extract button icon
     * and hides or shows the tools button.
     */
    private BaseEventHandler extractModeChangeListener = new BaseEventHandler() {
        @Override
        public final SpreadsheetEventBus.EventType eventType() {
            return SpreadsheetEventBus.EventType.Extract_mode_change;
        }

        @Override
        public final void onEvent(Object[] args) {
            if (DisplayUtil.isExtractMode()) {
                ((ImageView) SheetToolbarController.this.extractButton.findViewById(R.id.extract_button_img)).setImageResource(R.drawable.et_mobile_toggle_lab);
                // The tools button becomes INVISIBLE only in onAnimationEnd, so it stays on screen
                // during the 200 ms slide-out and keeps its layout space afterwards.
                Animation animation = AnimationUtils.loadAnimation(SheetToolbarController.this.mContext, R.anim.phone_bars_slide_out);
                animation.setDuration(200L);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        SheetToolbarController.this.toolsButton.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }
                });
                SheetToolbarController.this.toolsButton.startAnimation(animation);
            } else {
                ((ImageView) SheetToolbarController.this.extractButton.findViewById(R.id.extract_button_img)).setImageResource(R.drawable.et_mobile_toggle_back);
                // Leaving extract mode restores the tools button at once, with no animation.
                SheetToolbarController.this.toolsButton.setVisibility(View.VISIBLE);
            }
        }
    };
    View extractButton;
    View toolsButton;
    /**
     * Plays the container's show animation, whose end listener refreshes the buttons and then
     * starts the hide animation.
     */
    private SpreadsheetEventBus.EventListener globalModeClickListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // All four animations and their listeners are created together on the first event;
            // slideInAnimation being null is the only check that they are still missing.
            if (SheetToolbarController.this.slideInAnimation == null) {
                SheetToolbarController.this.hideAnimation = AnimationUtils.loadAnimation(SheetToolbarController.this.mContext, R.anim.quick_menu_slide_out);
                SheetToolbarController.this.showAnimation = AnimationUtils.loadAnimation(SheetToolbarController.this.mContext, R.anim.quick_menu_slide_in);
                SheetToolbarController.this.hideAnimation.setAnimationListener(SheetToolbarController.this.hideAnimationListener);
                SheetToolbarController.this.showAnimation.setAnimationListener(SheetToolbarController.this.showAnimationListener);

                SheetToolbarController.this.slideInAnimation = AnimationUtils.loadAnimation(SheetToolbarController.this.mContext, R.anim.phone_bars_slide_in);
                SheetToolbarController.this.slideOutAnimation = AnimationUtils.loadAnimation(SheetToolbarController.this.mContext, R.anim.phone_bars_slide_out);
                SheetToolbarController.this.slideInAnimation.setAnimationListener(SheetToolbarController.this.slideInEndListener);
                SheetToolbarController.this.slideOutAnimation.setAnimationListener(SheetToolbarController.this.slideOutEndListener);
            }

            ToolbarDialogManager.getInstance().dismiss();

            // While a selection is active, the container's animation cache is turned off before
            // the show animation starts.
            if (AppState.selectionActive) {
                SheetToolbarController.this.container.setAnimationCacheEnabled(false);
            }
            SheetToolbarController.this.container.startAnimation(SheetToolbarController.this.showAnimation);
        }
    };
    private View.OnClickListener editKeyboardClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Codes 4097, 4353, 4114 and 4116 post Edit_cell; 8208 dispatches a view carrying the
            // ss_panel_insert_comment id; any other code does nothing except the click report
            // below.
            if ((SheetToolbarController.this.currentMode == 4097) || (SheetToolbarController.this.currentMode == 4353) || (SheetToolbarController.this.currentMode == 4114) || (SheetToolbarController.this.currentMode == 4116)) {
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Edit_cell);
            } else if (SheetToolbarController.this.currentMode == 8208) {
                // A bare View is built only to carry the ss_panel_insert_comment resource id,
                // which is wrapped in ViewWrapperImpl and handed to the panel environment.
                View contextView = new View(SheetToolbarController.this.mContext);
                contextView.setId(R.drawable.ss_panel_insert_comment);
                SheetToolbarController.this.toolbarCallback.dispatch(new ViewWrapperImpl(contextView));
            }

            ClickStatReporter.report("et_toolbar_keyboard");
        }
    };
    private SpreadsheetEventBus.EventListener bottomPanelShowListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // Cancels a pending delayed show so it cannot bring the container back while the
            // bottom panel is up.
            SheetToolbarController.this.container.removeCallbacks(SheetToolbarController.this.hideContainerRunnable);
            SheetToolbarController.this.container.setVisibility(View.GONE);
        }
    };
    private SpreadsheetEventBus.EventListener bottomPanelDismissListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // On API 11 and later with no active selection, the container is switched to a
            // software layer before it is shown; with a selection its layer type is left as it is.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (!AppState.selectionActive)) {
                SheetToolbarController.this.container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            SheetToolbarController.this.container.setVisibility(View.VISIBLE);
        }
    };
    Animation showAnimation;
    Animation.AnimationListener showAnimationListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Buttons are refreshed when the show animation ends, and the hide animation starts
            // right after, so one Global_Mode_Click plays both in turn.
            SheetToolbarController.this.updateToolbarVisibility();
            SheetToolbarController.this.container.startAnimation(SheetToolbarController.this.hideAnimation);
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    };
    Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    };
    Animation slideOutAnimation;
    /**
     * Hides the container only when the slide-out finishes, so it stays visible for the whole
     * animation.
     */
    Animation.AnimationListener slideOutEndListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            SheetToolbarController.this.container.setVisibility(View.GONE);
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    };
    Animation slideInAnimation;
    Animation.AnimationListener slideInEndListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    };
    private SpreadsheetEventBus.EventListener noteEditingListener = new SpreadsheetEventBus.EventListener() {

        @Override
        public final void onEvent(Object[] args) {
            // Same hide sequence as edit start: dismiss the toolbar dialog, cancel the pending
            // delayed show, then hide the container.
            ToolbarDialogManager.getInstance().dismiss();
            SheetToolbarController.this.container.removeCallbacks(SheetToolbarController.this.hideContainerRunnable);
            SheetToolbarController.this.container.setVisibility(View.GONE);
        }
    };
    private SpreadsheetEventBus.EventListener noteExitEditingListener = new SpreadsheetEventBus.EventListener() {

        @Override
        public void onEvent(Object[] args) {
            // Note editing ends the same way editing does: the container reappears after 100 ms
            // unless a hide event cancels it first.
            SheetToolbarController.this.container.postDelayed(SheetToolbarController.this.hideContainerRunnable, 100L);
        }
    };
    private SpreadsheetEventBus.EventListener printShowListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // Cancels the pending delayed show so the container stays hidden while printing is
            // shown.
            SheetToolbarController.this.container.removeCallbacks(SheetToolbarController.this.hideContainerRunnable);
            SheetToolbarController.this.container.setVisibility(View.GONE);
        }
    };
    private SpreadsheetEventBus.EventListener printDismissListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // Same restore as bottom panel dismissal: software layer on API 11+ without a
            // selection, then visible.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (!AppState.selectionActive)) {
                SheetToolbarController.this.container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            SheetToolbarController.this.container.setVisibility(View.VISIBLE);
        }
    };
    GridWebView gridWebView;
    /**
     * Posted by editEndListener and noteExitEditingListener with a 100 ms delay; it makes the
     * container visible, and every hide listener removes it from the container's queue first.
     */
    private Runnable hideContainerRunnable = new Runnable() {
        @Override
        public final void run() {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (!AppState.selectionActive)) {
                SheetToolbarController.this.container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            SheetToolbarController.this.container.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Posted 2000 ms after the extract panel appears; it dismisses the panel only if its view is
     * still shown, leaving a panel that has already closed alone.
     */
    Runnable hideExtractPanelRunnable = new Runnable() {
        @Override
        public final void run() {
            if (SheetToolbarController.this.extractPanelView.isShown()) {
                ExtractPanelManager.getInstance().dismiss();
            }
        }
    };
    /**
     * The tools button shows readPanelMode in read mode and toolsPanelMode otherwise; both are
     * built once in the constructor with the same panel environment.
     */
    PagedPanel readPanelMode;
    SheetController sheetModel;
    /**
     * Tab strip found in the container under bottom_sheet; its adapter is attached only in
     * onModelChanged.
     */
    public PhoneCompoundSheet sheetView;
    public SheetListAdapter sheetAdapter;
    PanelEnvironment toolbarCallback;
    PanelTabController toolsPanelMode;
    private SpreadsheetEventBus.EventListener enterCellSelectListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            // Hides only the sheet_top_sheet_bar child, not the whole container;
            // dismissCellSelectListener shows that child again.
            SheetToolbarController.this.container.findViewById(R.id.sheet_top_sheet_bar).setVisibility(View.GONE);
        }
    };
    private SpreadsheetEventBus.EventListener dismissCellSelectListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            SheetToolbarController.this.container.findViewById(R.id.sheet_top_sheet_bar).setVisibility(View.VISIBLE);
        }
    };
    /**
     * Inflated on the first Extract_to_edit_mode event and reused afterwards;
     * hideExtractPanelRunnable is posted only after that inflation.
     */
    View extractPanelView;
    /**
     * Registered for both Sheet_rename_end and Sheet_changed, so a rename and a sheet switch
     * refresh the strip the same way.
     */
    private SpreadsheetEventBus.EventListener sheetChangeListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            SheetToolbarController.this.refreshSheetList();
        }
    };
    private SpreadsheetEventBus.EventListener sheetHitChangeListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    // args[0] must be a Short; it is read inside the posted runnable, after
                    // onEvent has returned.
                    final short model = ((Short) args[0]).shortValue();
                    if (currentMode != model) {
                        currentMode = model;
                        // The button is enabled for exactly the five codes the keyboard click
                        // handles, so the two code lists must change together. Example: 4114
                        // enables it and a click posts Edit_cell; 8208 enables it and dispatches
                        // the comment view; 4098 disables it.
                        keyboardButton.setEnabled(SheetToolbarController.this.currentMode == 8208 || SheetToolbarController.this.currentMode == 4097 || SheetToolbarController.this.currentMode == 4353 || SheetToolbarController.this.currentMode == 4114 || SheetToolbarController.this.currentMode == 4116);
                    }
                }
            });
        }
    };

    /**
     * The container must hold bottom_sheet, sheet_extract_button, sheet_tools_button and
     * sheet_keyboard_button; bus listeners are registered before these views are looked up, and
     * the closing updateToolbarVisibility call needs all three buttons.
     */
    public SheetToolbarController(ViewGroup container, SheetController sheetModel, PanelEnvironment env) {
        this.mContext = container.getContext();
        this.container = container;
        this.sheetModel = sheetModel;
        this.toolbarCallback = env;

        ModeChangeManager.getInstance().register(this);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_Mode_Click, globalModeClickListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_Mode_change, globalModeChangeListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Edit_mode_start, editStartListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Edit_mode_end, editEndListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Bottom_panel_show, bottomPanelShowListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Bottom_panel_dismiss, bottomPanelDismissListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_editing, noteEditingListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_exit_editing, noteExitEditingListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Print_show, printShowListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Print_dismiss, printDismissListener);
        // extractToEditListener is declared below the constructor, but field initializers run
        // before the constructor body, so it is already set here.
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Extract_to_edit_mode, extractToEditListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Enter_cellselect_mode, enterCellSelectListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Dismiss_cellselect_mode, dismissCellSelectListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_rename_end, sheetChangeListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_changed, sheetChangeListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_hit_change, sheetHitChangeListener);

        this.toolsPanelMode = new PanelTabController(this.mContext, env);
        this.readPanelMode = new PagedPanel(this.mContext, env);

        // No adapter is set here; onModelChanged attaches it later on the main thread. Tab changes
        // from the strip come back through onSheetChanged.
        this.sheetView = ((PhoneCompoundSheet) container.findViewById(R.id.bottom_sheet));
        this.sheetAdapter = new SheetListAdapter(this.sheetModel);
        this.sheetAdapter.indicatorTop = false;
        this.sheetView.setOnSheetChangeListener(this);
        this.sheetView.setIndicatorTop(false);

        extractButton = container.findViewById(R.id.sheet_extract_button);
        toolsButton = container.findViewById(R.id.sheet_tools_button);
        keyboardButton = container.findViewById(R.id.sheet_keyboard_button);

        extractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile-view pressed flag is only ever set to true here, never cleared.
                if (!OfficeApp.getInstance().isMobileViewPressed()) {
                    OfficeApp.getInstance().markMobileViewPressed(true);
                }
                // The first click inflates the grid from the activity's extract_grid_stub, so the
                // clicked view's context must be an Activity; a click while the grid is showing
                // only dismisses it, with no post and no report.
                if (gridWebView == null) {
                    ViewStub stub = (ViewStub) ((Activity) v.getContext()).findViewById(R.id.extract_grid_stub);
                    gridWebView = (GridWebView) stub.inflate();
                } else if (gridWebView.isShowing()) {
                    gridWebView.dismiss();
                    return;
                }
                // Posts Extract_grid with the fixed argument 0 and the grid view, then counts the
                // click.
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Extract_grid, Integer.valueOf(0), gridWebView);
                ClickStatReporter.report("et_toolbar_mobileView");
            }
        });
        // Stays disabled until onLoadFinished enables it on the main thread.
        extractButton.setEnabled(false);

        toolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handed to the panel dialog so that the active cell is scrolled into view with
                // the minimal scroll.
                Runnable activeCellRun = new Runnable() {
                    @Override
                    public void run() {
                        ScrollManager.getInstance().getScroller().scrollToActiveCell(GridScroller.ScrollType.MIN_SCROLL);
                    }
                };
                if (DisplayUtil.isReadMode()) {
                    ToolbarDialogManager.getInstance().show(SheetToolbarController.this.readPanelMode, activeCellRun);
                } else {
                    ToolbarDialogManager.getInstance().show(SheetToolbarController.this.toolsPanelMode, activeCellRun);
                }
                // The report key follows the same read-mode check as the panel choice above.
                String reportKey = DisplayUtil.isReadMode() ? "et_toolbar_tools_read" : "et_toolbar_tools_eidt";
                ClickStatReporter.report(reportKey);
            }
        });

        keyboardButton.setOnClickListener(this.editKeyboardClickListener);

        // Sets the initial button visibility for the current read mode.
        this.updateToolbarVisibility();
    }

    /**
     * Shows a short-lived info panel anchored to the extract button whenever extract switches to
     * edit mode.
     */
    private SpreadsheetEventBus.EventListener extractToEditListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            if (SheetToolbarController.this.extractPanelView == null) {
                LayoutInflater inflate = LayoutInflater.from(SheetToolbarController.this.container.getContext());
                SheetToolbarController.this.extractPanelView = inflate.inflate(R.layout.extract_grid_info_layout, null);
            }
            ExtractPanelManager.getInstance().show(SheetToolbarController.this.extractButton, SheetToolbarController.this.extractPanelView, false);
            // Each event posts its own 2000 ms dismiss; a second event within that time leaves the
            // earlier dismiss queued too.
            SheetToolbarController.this.container.postDelayed(SheetToolbarController.this.hideExtractPanelRunnable, 2000L);
        }
    };
    /**
     * 0 is View.VISIBLE, so the tools button is always shown; the keyboard appears only outside
     * read mode and the extract button only in read mode. Example: read mode on gives tools
     * VISIBLE, keyboard GONE, extract VISIBLE.
     */
    void updateToolbarVisibility() {
        boolean enableReadMode = DisplayUtil.isReadMode();
        int viewOptionBoolean1 = 0;
        this.toolsButton.setVisibility(viewOptionBoolean1);
        int viewOptionBoolean2 = !enableReadMode ? viewOptionBoolean1 : View.GONE;
        this.keyboardButton.setVisibility(viewOptionBoolean2);
        this.extractButton.setVisibility(enableReadMode ? viewOptionBoolean1 : View.GONE);
    }

    /**
     * The strip is refreshed in a runnable posted to the main thread instead of directly inside
     * the model callback.
     */
    @Override
    public void onSheetsChanged() {
        super.onSheetsChanged();
        MainThreadRunner.post(new Runnable() {
            public void run() {
                SheetToolbarController.this.refreshSheetList();
            }
        });
    }

    /**
     * Moves this listener from the old model to the new one, which must not be null, and repoints
     * the adapter; the posted runnable reads sheetModel when it runs, then attaches the adapter
     * and selects the active sheet.
     */
    @Override
    public void onModelChanged(SheetController sheetModel) {
        if (this.sheetModel != null) {
            this.sheetModel.removeListener(this);
        }
        this.sheetModel = sheetModel;
        this.sheetModel.addListener(this);
        if (this.sheetAdapter != null) {
            this.sheetAdapter.sheetModel = sheetModel;
        }
        MainThreadRunner.post(new Runnable() {
            public void run() {
                SheetToolbarController.this.sheetView.setAdapter(SheetToolbarController.this.sheetAdapter);
                int index = SheetToolbarController.this.sheetModel.getActiveSheetIndex();
                SheetToolbarController.this.sheetView.setCurrentIndex(index);
            }
        });
    }

    /**
     * Enables the extract button on the main thread once loading finishes; until then its clicks
     * are blocked.
     */
    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                extractButton.setEnabled(true);
            }
        });

    }

    /**
     * Selects the active sheet first, then notifies the adapter's observers; needs sheetModel and
     * sheetAdapter, which onDestroy sets to null.
     */
    void refreshSheetList() {
        int index = sheetModel.getActiveSheetIndex();
        sheetView.setCurrentIndex(index);
        ((BasePagerAdapter)sheetAdapter).dataSetObservable.notifyChanged();
    }

    /**
     * Unregisters every bus listener the constructor added plus Extract_mode_change, detaches the
     * strip callback, and clears the adapter and model links in both directions before destroying
     * the grid view.
     */
    @Override
    public void onDestroy() {
        ModeChangeManager.getInstance().removeListener(this);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Global_Mode_Click, globalModeClickListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Global_Mode_change, globalModeChangeListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Edit_mode_start, editStartListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Edit_mode_end, editEndListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Bottom_panel_show, bottomPanelShowListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Bottom_panel_dismiss, bottomPanelDismissListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Note_editing, noteEditingListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Note_exit_editing, noteExitEditingListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Print_show, printShowListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Print_dismiss, printDismissListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Extract_to_edit_mode, extractToEditListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Enter_cellselect_mode, enterCellSelectListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Dismiss_cellselect_mode, dismissCellSelectListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Sheet_rename_end, sheetChangeListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Sheet_changed, sheetChangeListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Sheet_hit_change, sheetHitChangeListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Extract_mode_change, extractModeChangeListener);
        this.sheetView.setOnSheetChangeListener(null);
        if (sheetAdapter != null) {
            sheetAdapter.sheetModel = null;
            sheetAdapter = null;
        }
        if (sheetModel != null) {
            sheetModel.removeListener(this);
            sheetModel = null;
        }
        if (this.gridWebView != null) {
            this.gridWebView.onDestroy();
            this.gridWebView = null;
        }
    }

    /**
     * Always reports itself as showing.
     */
    @Override
    public boolean isShowing() {
        return true;
    }

    @Override
    public void update() {
    }

    /**
     * Ignores a pick of the sheet that is already active; a sheet whose getState() is 0 becomes
     * active directly, any other gets a long toast and a search for the nearest such sheet in the
     * direction of travel.
     */
    @Override
    public void onSheetChanged(int index) {
        if (sheetModel.getActiveSheetIndex() != index) {
            BookHolder sheet = sheetModel.getSheet(index);
            if (sheet.getState() == 0) {
                sheetModel.setActiveSheet(index);
            } else {
                ToastHelper.show(R.string.public_sheet_copying, Toast.LENGTH_LONG);
                // Example: active sheet 1, user picks 3 with state nonzero, sheet 4 has state 0,
                // so sheet 4 becomes active; if no sheet from 3 onward has state 0, sheet 1 stays
                // active and refreshSheetList snaps the strip back to it.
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
