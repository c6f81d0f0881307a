/*
 * Drives the spreadsheet's phone title bar: it switches between read and edit mode with a two-step
 * animation, shows the size of the selected range in place of the title, and handles the undo,
 * redo, save and close buttons. The constructor registers click handlers for those buttons with
 * the panel environment and subscribes anonymous listeners to the spreadsheet event bus, so most
 * behaviour runs in response to posted events. The listeners share rangeSelectionActive,
 * suspendFlags and pendingEdit, which decide whether the range text is shown and whether a cell
 * edit starts once a mode switch finishes. A switch runs through save(), then the collapse
 * animation's end flips the display mode and starts the expand animation, and the expand
 * animation's end restores the bottom bar.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.KAnimationLayout;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.phone.view.EtAppTitleBar;

import unnamed.SpreadsheetEventBus.EventListener;
import unnamed.SpreadsheetEventBus.EventType;
import android.widget.Toast;

/**
 * Acts as the document controller for the title bar and as a mode change listener, and is
 * registered with the title bar itself as its main tool changer listener.
 */
public final class EtTitleBarController extends EmptyEventListener implements DocumentController, AutoDestroy.Destroyable, ModeChangeManager.ModeChangeListener {
    /**
     * Created on the first onActivate() and kept for later activations; dismissed whenever the
     * spreadsheet resumes.
     */
    DocumentViewPresenter documentPopup;
    private EditConfirmHandler editConfirmHandler;
    /**
     * Set when a mode switch was requested from the pop-up menu, so that a cell edit starts once
     * the switch lands in edit mode.
     */
    boolean pendingEdit;
    /**
     * Last value posted with Select_handle_trigger; the range text is shown only while it is true.
     */
    boolean rangeSelectionActive;
    /**
     * Both animations stay null until the first save() and are reused afterwards.
     */
    Animation expandAnimation;
    private Animation collapseAnimation;
    // Non-zero while another panel (bit 8: search) suppresses the selected range display.
    int suspendFlags = 0;
    private final String rowUnitLabel = "R";
    private final String colUnitLabel = "C";
    private SheetController document;
    PanelEnvironment toolbarDispatcher;
    private ToolbarModeCallback modeState;
    EtAppTitleBar titleBar;
    View rootView;
    View bottomBar;
    KAnimationLayout animationLayout;

    /**
     * Every listener is built before any registration, so no event can reach a null listener; the
     * fields are assigned before titleBar.update() and the initial background are applied at the
     * end.
     */
    public EtTitleBarController(PanelEnvironment toolbarDispatcher, KAnimationLayout animationLayout, View rootView, SheetController document, ToolbarModeCallback modeState) {
        this.rangeSelectionActive = false;
        this.pendingEdit = false;
        this.editConfirmHandler = new EditConfirmHandler();
        // Hides the title while the top sheet expands and shows it again on collapse.
        this.topSheetExpandListener = new EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                EtTitleBarController.this.titleBar.getTitleView().setVisibility(View.GONE);
            }
        };
        this.topSheetCollapseListener = new EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                EtTitleBarController.this.titleBar.getTitleView().setVisibility(View.VISIBLE);
            }
        };
        this.selectHandleListener = new EventListener() {
            @Override
            public final void onEvent(Object[] data) {
                // The first argument must be a Boolean; anything else fails the cast.
                EtTitleBarController.this.rangeSelectionActive = (Boolean) data[0];
                // While search has raised its flag, the title and range views keep whatever
                // visibility they already had.
                if (EtTitleBarController.this.suspendFlags == 0) {
                    SelectedRange targetRange = EtTitleBarController.this.document.getActiveSheet().getSelectedRange();

                    // Show the "rows x columns" size of the selection instead of the title while selecting.
                    if (EtTitleBarController.this.rangeSelectionActive && targetRange != null && !EtTitleBarController.this.document.getActiveSheet().isMergedRange(targetRange.start.row, targetRange.end.row, targetRange.start.col, targetRange.end.col)) {
                        EtTitleBarController.this.titleBar.getTitleView().setVisibility(View.GONE);
                        EtTitleBarController.this.titleBar.getRangeTextView().setVisibility(View.VISIBLE);
                        // A 3-row by 2-column selection reads "3R x 2C". A selection that is
                        // exactly one merged range shows the title instead.
                        EtTitleBarController.this.titleBar.setRangeText(targetRange.height() + "R" + " x " + targetRange.width() + "C");
                    } else {
                        EtTitleBarController.this.titleBar.getTitleView().setVisibility(View.VISIBLE);
                        EtTitleBarController.this.titleBar.getRangeTextView().setVisibility(View.GONE);
                    }
                }

            }
        };
        this.selectionListener = new EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                SelectedRange targetRange = null;
                // A SelectedRange passed as the first argument takes precedence; otherwise the
                // active sheet's current selection is read below, and only when nothing is
                // suspending the display.
                if (args != null && args.length > 0 && args[0] instanceof SelectedRange) {
                    targetRange = (SelectedRange) args[0];
                }

                if (EtTitleBarController.this.suspendFlags == 0) {
                    if (targetRange == null) {
                        targetRange = EtTitleBarController.this.document.getActiveSheet().getSelectedRange();
                    }

                    if (EtTitleBarController.this.rangeSelectionActive && targetRange != null && !EtTitleBarController.this.document.getActiveSheet().isMergedRange(targetRange.start.row, targetRange.end.row, targetRange.start.col, targetRange.end.col)) {
                        EtTitleBarController.this.titleBar.getTitleView().setVisibility(View.GONE);
                        EtTitleBarController.this.titleBar.getRangeTextView().setVisibility(View.VISIBLE);
                        EtTitleBarController.this.titleBar.setRangeText(targetRange.height() + "R" + " x " + targetRange.width() + "C");
                    } else {
                        EtTitleBarController.this.titleBar.getTitleView().setVisibility(View.VISIBLE);
                        EtTitleBarController.this.titleBar.getRangeTextView().setVisibility(View.GONE);
                    }
                }

            }
        };
        // Reads the count from the application instance rather than from the event arguments.
        this.multiDocCountListener = new EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                EtTitleBarController.this.titleBar.setMutliDocumentCount(OfficeApp.getInstance().getDocumentCount());
            }
        };
        this.searchDismissListener = new EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                // Reacts only when the posted event type arrives as the first argument.
                if ((EventType) args[0] == EventType.Search_Dismiss) {
                    // -9 has every bit set except the value 8, so only the search flag is cleared:
                    // 8 becomes 0 and 12 becomes 4.
                    EtTitleBarController.this.suspendFlags &= -9;
                }

            }
        };
        this.searchShowListener = new EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                if ((EventType) args[0] == EventType.Search_Show) {
                    // Setting the bit is idempotent, so a repeated Search_Show still needs only
                    // one Search_Dismiss to clear it.
                    EtTitleBarController.this.suspendFlags |= 8;
                }

            }
        };
        this.spreadsheetResumeListener = new EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                if (EtTitleBarController.this.documentPopup != null) {
                    EtTitleBarController.this.documentPopup.viewBinder.dismiss();
                }

            }
        };
        // Entry point for switching mode from the pop-up menu.
        this.editModeListener = new EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                // With a zero-height animation layout, the mode is flipped at once, doing the work
                // of both animation listeners without animating. Otherwise pendingEdit is set and
                // save() runs the animated switch, after which toggleInAnimListener posts
                // Edit_cell.
                if (EtTitleBarController.this.animationLayout.getHeight() == 0) {
                    EtTitleBarController.this.bottomBar.setVisibility(View.VISIBLE);
                    // The check reads the mode before the flip, so a switch from read to edit
                    // picks the top line colour, the same colour the expand listener chooses for
                    // edit mode.
                    EtTitleBarController.this.rootView.setBackgroundResource(DisplayUtil.isReadMode() ? R.color.phone_ss_panel_top_line_color : R.color.phone_ss_theme_stroke_color);
                    // Posted so that the bottom line is cleared after the work already queued on
                    // the view's thread.
                    EtTitleBarController.this.titleBar.post(new Runnable() {
                        @Override
                        public final void run() {
                            EtTitleBarController.this.titleBar.setBottomLine(false);
                        }
                    });
                    if (DisplayUtil.isReadMode()) {
                        DisplayUtil.enterEditMode();
                    } else if (DisplayUtil.isEditMode()) {
                        DisplayUtil.enterReadMode();
                    }

                    EtTitleBarController.this.titleBar.onModeChanged();
                    // Posts with an extra true argument, whereas the animated path posts
                    // Global_Mode_change with no argument.
                    SpreadsheetEventBus.getInstance().post(EventType.Global_Mode_change, true);
                } else {
                    EtTitleBarController.this.pendingEdit = true;
                    EtTitleBarController.this.save();
                }

            }
        };
        this.toggleOutAnimListener = new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                // Read mode becomes edit mode and edit mode becomes read mode; any other mode is
                // left unchanged.
                if (DisplayUtil.isReadMode()) {
                    DisplayUtil.enterEditMode();
                } else if (DisplayUtil.isEditMode()) {
                    DisplayUtil.enterReadMode();
                }

                EtTitleBarController.this.titleBar.onModeChanged();
                SpreadsheetEventBus.getInstance().post(EventType.Global_Mode_change);
                // The expand animation starts only after the mode has flipped, so the title bar
                // reappears already showing the new mode.
                EtTitleBarController.this.titleBar.startAnimation(EtTitleBarController.this.expandAnimation);
                EtTitleBarController.this.titleBar.getSwitchModeButton().setEnabled(true);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
                // The switch button stays disabled from the start of the collapse until its end,
                // so a second tap cannot start an overlapping toggle.
                EtTitleBarController.this.titleBar.getSwitchModeButton().setEnabled(false);
                EtTitleBarController.this.titleBar.setBottomLine(true);
                EtTitleBarController.this.bottomBar.setVisibility(View.GONE);
                EtTitleBarController.this.rootView.setBackgroundResource(R.color.phone_ss_panel_top_line_color);
            }
        };
        this.toggleInAnimListener = new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                EtTitleBarController.this.bottomBar.setVisibility(View.VISIBLE);
                // Edit mode gets the top line colour and read mode the theme stroke colour, the
                // same choice the constructor makes at start-up.
                EtTitleBarController.this.rootView.setBackgroundResource(DisplayUtil.isEditMode() ? R.color.phone_ss_panel_top_line_color : R.color.phone_ss_theme_stroke_color);
                EtTitleBarController.this.titleBar.post(new Runnable() {
                    @Override
                    public final void run() {
                        EtTitleBarController.this.titleBar.setBottomLine(false);
                    }
                });
                // Only a switch requested through editModeListener that ended in edit mode starts
                // a cell edit; the 100 ms delay lets it run after the animation has completed.
                if (EtTitleBarController.this.pendingEdit && DisplayUtil.isEditMode()) {
                    EtTitleBarController.this.titleBar.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            EtTitleBarController.this.pendingEdit = false;
                            SpreadsheetEventBus.getInstance().post(EventType.Edit_cell);
                        }
                    }, 100L);
                }

            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        };
        this.document = document;
        this.animationLayout = animationLayout;
        this.toolbarDispatcher = toolbarDispatcher;
        // The title bar must sit inside the given animation layout under this id; the cast assumes
        // it is an EtAppTitleBar.
        this.titleBar = (EtAppTitleBar) animationLayout.findViewById(R.id.ss_layout_titlebar);
        this.rootView = rootView;
        this.modeState = modeState;
        // Searched from the top of the view hierarchy rather than only beneath rootView.
        this.bottomBar = rootView.getRootView().findViewById(R.id.ss_bottom_bar_layout);
        this.titleBar.setOnMainToolChangerListener(this);
        ModeChangeManager.getInstance().addListener(this);
        // Each handler is keyed by its button's id, and the later dispatchClick calls on those
        // same buttons go through these registrations.
        this.toolbarDispatcher.registerClickHandler(this.titleBar.getUndoButton().getId(), new SheetUndoHandler());
        this.toolbarDispatcher.registerClickHandler(this.titleBar.getRedoButton().getId(), new CellFormatHandler());
        this.toolbarDispatcher.registerClickHandler(this.titleBar.getSaveButton().getId(), new FeatureActions.SheetCellHandlerB());
        this.toolbarDispatcher.registerClickHandler(this.titleBar.getCloseButton().getId(), new CellDeleteHandler());
        // Subscribes the listeners built above; from here on, any of these event types posted on
        // the bus reaches this controller.
        SpreadsheetEventBus.getInstance().register(EventType.Select_handle_trigger, this.selectHandleListener);
        SpreadsheetEventBus.getInstance().register(EventType.UpdateCellSelection, this.selectionListener);
        SpreadsheetEventBus.getInstance().register(EventType.Top_sheet_expanding, this.topSheetExpandListener);
        SpreadsheetEventBus.getInstance().register(EventType.Top_sheet_collapsing, this.topSheetCollapseListener);
        SpreadsheetEventBus.getInstance().register(EventType.Update_mulitdoc_count, this.multiDocCountListener);
        SpreadsheetEventBus.getInstance().register(EventType.Search_Show, this.searchShowListener);
        SpreadsheetEventBus.getInstance().register(EventType.Search_Dismiss, this.searchDismissListener);
        SpreadsheetEventBus.getInstance().register(EventType.Enter_edit_mode_from_popmenu, this.editModeListener);
        SpreadsheetEventBus.getInstance().register(EventType.Spreadsheet_onResume, this.spreadsheetResumeListener);
        this.titleBar.update();
        // Sets the background for the starting mode, using the same colours the mode switch
        // listeners use.
        if (DisplayUtil.isReadMode()) {
            this.rootView.setBackgroundResource(R.color.phone_ss_theme_stroke_color);
        } else if (DisplayUtil.isEditMode()) {
            this.rootView.setBackgroundResource(R.color.phone_ss_panel_top_line_color);
        }

    }

    /**
     * Always identifies the spreadsheet app.
     */
    public final ServerConfig.AppId getAppId() {
        return ServerConfig.AppId.appID_spreadsheet;
    }

    EventListener topSheetExpandListener;
    EventListener topSheetCollapseListener;
    EventListener selectionListener;
    EventListener selectHandleListener;
    EventListener multiDocCountListener;
    private EventListener searchDismissListener;
    private EventListener searchShowListener;
    private EventListener spreadsheetResumeListener;
    private EventListener editModeListener;
    private Animation.AnimationListener toggleOutAnimListener;
    private Animation.AnimationListener toggleInAnimListener;

    /**
     * The document list popup is created once and rebound on every activation. The cast assumes
     * toolbarDispatcher is an AppHost and throws otherwise.
     */
    public final void onActivate() {
        // The popup's count listener keeps the title bar's document count in step with the list.
        if (this.documentPopup == null) {
            DocumentListPopup.CountListener listCountListener = new DocumentListPopup.CountListener() {
                public final void onCountChanged(int count) {
                    titleBar.setMutliDocumentCount(count);
                }
            };
            this.documentPopup = new DocumentViewPresenter(((AppHost) toolbarDispatcher).context, FileRecord.FileType.ET, listCountListener);
        }

        // The keyboard is hidden before the popup is bound to the multi-document button with the
        // current file path.
        KeyboardUtils.hideKeyboard(this.titleBar.getMultiDocumentButton());
        this.documentPopup.bindView(this.titleBar.getMultiDocumentButton(), AppState.currentPath);
    }

    public final void onDeactivate() {
        // Closing is done as a simulated tap on the close button, which runs the handler
        // registered for its id in the constructor.
        this.toolbarDispatcher.dispatchClick(new ViewWrapperImpl(this.titleBar.getCloseButton()));
        ClickStatReporter.report("et_close");
    }

    /**
     * True whenever the current mode is not edit mode; save() uses this so that a read-only
     * document can still leave edit mode.
     */
    public final boolean isSaveEnabled() {
        return !DisplayUtil.isEditMode();
    }

    public final boolean isPrintEnabled() {
        // Requires that the app is not globally read-only and that the isJpPublicHotel check is
        // false. The document must also either have changes and be writable, or have been opened
        // as a new file; a brand-new file with no edits therefore gives true.
        return !FeatureChecker.isReadOnly() && !FeatureChecker.getInstance().isJpPublicHotel() && (this.document.isDirty() && !this.document.getReadOnly() || AppState.source != null && AppState.source.equals(AppState.FileSource.NewFile));
    }

    /**
     * Converts a print() request into a save-button tap once cell input has finished confirming.
     */
    final class EditConfirmHandler {
        boolean confirmPending;
        public EditConfirmHandler() {
            this.confirmPending = false;
            this.confirmRunnable = new Runnable() {
                @Override
                public final void run() {
                    EtTitleBarController.this.toolbarDispatcher.dispatchClick(new ViewWrapperImpl(titleBar.getSaveButton()));
                }
            };
            // Events that arrive while nothing is pending are ignored. A pending request fires the
            // save tap only when the first argument is true, and the pending flag is cleared
            // either way.
            this.mEditConfirmInputFinish = new EventListener() {
                @Override
                public final void onEvent(Object[] data) {
                    if (EditConfirmHandler.this.confirmPending) {
                        if ((Boolean) data[0]) {
                            EditConfirmHandler.this.confirmRunnable.run();
                        }

                        EditConfirmHandler.this.confirmPending = false;
                    }

                }
            };
            // Registered once per controller, when the handler is created in the constructor.
            SpreadsheetEventBus.getInstance().register(EventType.Edit_confirm_input_finish, this.mEditConfirmInputFinish);
        }

        Runnable confirmRunnable;
        private EventListener mEditConfirmInputFinish;
    }

    /**
     * Starts an animated read/edit mode toggle; under global read-only it does nothing, not even
     * the report.
     */
    public final void save() {
        if (!FeatureChecker.isReadOnly()) {
            ClickStatReporter.report("et_switchMode");
            // The switch is allowed for a writable document, or for any document currently in edit
            // mode. A read-only document in read mode gets the refusal toast instead.
            if (!this.document.getReadOnly() || !this.isSaveEnabled()) {
                // The listeners are attached when the animations are first loaded, which ties the
                // mode flip to the collapse animation's end.
                if (this.expandAnimation == null) {
                    this.expandAnimation = AnimationUtils.loadAnimation(this.titleBar.getContext(), 2130968634);
                    this.collapseAnimation = AnimationUtils.loadAnimation(this.titleBar.getContext(), 2130968635);
                    this.collapseAnimation.setAnimationListener(this.toggleOutAnimListener);
                    this.expandAnimation.setAnimationListener(this.toggleInAnimListener);
                }

                if (AppState.selectionActive) {
                    this.titleBar.setAnimationCacheEnabled(false);
                }

                this.titleBar.startAnimation(this.collapseAnimation);
                // Global_Mode_Click goes out as the collapse starts, before the mode actually
                // flips at its end.
                SpreadsheetEventBus.getInstance().post(EventType.Global_Mode_Click);
            } else {
                ToastHelper.show(R.string.et_mode_change_refused, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Reports "et_save" and arms the confirm handler; the save itself happens only when
     * Edit_confirm_input_finish later arrives with true.
     */
    public final void print() {
        ClickStatReporter.report("et_save");
        this.editConfirmHandler.confirmPending = true;
        SpreadsheetEventBus.getInstance().post(EventType.ToolbarItem_onclick_event);
    }

    public final void undo() {
        // Undo within the cell being typed takes priority; the sheet-level undo tap is used only
        // when the editor has no input to undo.
        if (this.modeState.isCellEditing() && this.modeState.canUndoInput()) {
            this.modeState.undoInput();
            ClickStatReporter.report("et_input_undo");
        } else {
            // Also posts ToolbarItem_onclick_event, which the input-level branch does not.
            this.toolbarDispatcher.dispatchClick(new ViewWrapperImpl(this.titleBar.getUndoButton()));
            SpreadsheetEventBus.getInstance().post(EventType.ToolbarItem_onclick_event);
        }

    }

    public final void redo() {
        // Gated by the same canUndoInput() check as undo(), then redoes within the cell input or
        // taps the redo button.
        if (this.modeState.isCellEditing() && this.modeState.canUndoInput()) {
            this.modeState.redoInput();
            ClickStatReporter.report("et_input_redo");
        } else {
            this.toolbarDispatcher.dispatchClick(new ViewWrapperImpl(this.titleBar.getRedoButton()));
            SpreadsheetEventBus.getInstance().post(EventType.ToolbarItem_onclick_event);
        }

    }

    /**
     * Always true, regardless of state.
     */
    @Override
    public final boolean isShowing() {
        return true;
    }

    /**
     * Under global read-only this is false. During cell editing with undoable input it returns
     * canUndoState(); otherwise it returns the sheet-level SheetController.canUndo().
     */
    public final boolean isDirty() {
        return !FeatureChecker.isReadOnly() && (this.modeState.isCellEditing() && this.modeState.canUndoInput() ? this.modeState.canUndoState() : SheetController.canUndo());
    }

    /**
     * Same branching as isDirty(), but it returns the redo counterparts canRedoState() or
     * SheetController.canRedo().
     */
    public final boolean isReadMode() {
        return !FeatureChecker.isReadOnly() && (this.modeState.isCellEditing() && this.modeState.canUndoInput() ? this.modeState.canRedoState() : SheetController.canRedo());
    }

    /**
     * Releases the document, dispatcher and title bar references held by this controller.
     */
    @Override
    public final void onDestroy() {
        this.document = null;
        this.toolbarDispatcher = null;
        this.titleBar = null;
    }

    @Override
    public final void update() {
        this.titleBar.update();
        // The switch button is enabled except under global read-only, the same condition save()
        // checks.
        this.titleBar.getSwitchModeButton().setEnabled(!FeatureChecker.isReadOnly());
        // INVISIBLE keeps the extra view's space in the layout.
        this.titleBar.getTitleExtraView().setVisibility(DisplayUtil.isTitleExtraHidden() ? View.INVISIBLE : View.VISIBLE);
        // The close button is gone while a cell is being edited.
        this.titleBar.getCloseButton().setVisibility(this.modeState.isCellEditing() ? View.GONE : View.VISIBLE);
    }

    /**
     * Supplies the cell editor's state: whether a cell is being edited and whether its typed input
     * can be undone, the input-level undo and redo actions, and the undo and redo availability
     * that isDirty() and isReadMode() report while editing.
     */
    public interface ToolbarModeCallback {
        boolean isCellEditing();

        boolean canUndoInput();

        void undoInput();

        void redoInput();

        boolean canUndoState();

        boolean canRedoState();
    }
}
