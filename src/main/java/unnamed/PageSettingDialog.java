/*
 * Shows a dialog with three switchable panels (an edit panel, a print preview and a page setup
 * panel), selected by tabs and tracked by currentMode as 0, 1 or 2. The constructor inflates a
 * wrapper chosen from orientation and tablet width, creates each panel once and stacks all of them
 * in one container, so setMode only toggles visibility. Commands pass through handleCommand:
 * numbers 1, 2, 5, 6 and 7 are handled here and all others go to the parent CommandSink. show
 * stores a value from the parent before opening, and onDismiss sends it back only if it differs
 * from pendingChangeFlag.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.writer.beans.DialogTitleBar;
import cn.norvavio.moffice.writer.shell.pagesetting.view.MyPageSettingScrollView;
import cn.norvavio.moffice.writer.shell.pagesetting.view.MySurfaceView;
import cn.norvavio.moffice.writer.shell.pagesetting.view.PageSettingView;
import cn.norvavio.moffice.writer.shell.print.view.PrintPreview;
import cn.norvavio.moffice.writer.view.WriterFrame;

public final class PageSettingDialog extends CustomDialog.DecorDialog implements DialogInterface.OnDismissListener, CommandSink,
        ActivityController.OrientationChangeListener, WriterFrame.FrameListener, ActivityController.OrientationListener {
    /**
     * Read once from FeatureChecker.isPad; together with isNarrowLayout it decides whether
     * didOrientationChanged resizes the side panel.
     */
    private boolean isPadMode;
    private int selectedTextColor;
    private int normalTextColor;
    /**
     * True when WindowUtils.isTablet holds; then the panel label and mark views are never looked
     * up and stay null, so each use of them sits behind a !isNarrowLayout check, and tabs show
     * selection by background instead of text color.
     */
    private boolean isNarrowLayout;
    /**
     * Set when the page setup panel is opened from the edit popup's click callback; back then
     * returns to edit mode instead of closing the dialog.
     */
    protected boolean dismissRequested;
    private View editView;
    private View printView;
    private View pageSettingView;
    private EditPopup editPopup;
    private PrintPreview printPreview;
    private ActivityController activityController;
    private CommandSink parentCallback;
    /**
     * Boolean the parent answers to command 393234 in show; onDismiss sends it back with command
     * 393235 when it differs from pendingChangeFlag.
     */
    private boolean wasInitiallyVisible;
    private boolean pendingChangeFlag;
    private View anchorView;
    /**
     * Created in the constructor and used to post the title bar's dirty-mode updates from click
     * and change callbacks.
     */
    private Handler mHandler;
    private ViewGroup rootLayout;
    private DialogTitleBar titleBar;
    private ViewGroup contentContainer;
    private View titleDivider;
    /**
     * Created once in the constructor with this dialog as its parent, so every command it sends
     * passes through handleCommand here first.
     */
    private PageSettingController pageSettingController;
    private View progressView;
    private View tabEditText;
    private View tabPrintPreview;
    private View tabPageSetup;
    private View editPanelLabel;
    private View editPanelMark;
    private View pageSetupPanelLabel;
    private View printPanelLabel;
    private View printPanelMark;
    private View pageSetupPanelMark;
    private WriterFrame writerFrame;
    private View spacerView;
    private View sidePanel;
    /**
     * Starts at -1 so that the first setMode(0) in the constructor is not skipped by the same-mode
     * check.
     */
    private int currentMode = -1;

    /**
     * Builds the view tree in a fixed order: root layout, orientation wrapper, title bar handlers,
     * tab handlers, the three panels, then edit mode. The panel and tab fields must all be set
     * before setMode(0), because setMode touches every one of them.
     */
    public PageSettingDialog(ActivityController activity, CommandSink parent) {
        super(activity, R.style.Theme_Dialog);
        activityController = activity;
        parentCallback = parent;
        activityController.addOrientationListener(this);
        isPadMode = FeatureChecker.isPad();
        isNarrowLayout = WindowUtils.isTablet(activityController);
        selectedTextColor = getContext().getResources().getColor(
                R.color.home_selected_color);
        normalTextColor = getContext().getResources().getColor(
                R.color.home_font_color);

        mHandler = new Handler();
        // In a fresh instance rootLayout is null, so a FrameLayout is created and made the
        // dialog's content before inflating into it.
        if (rootLayout == null) {
            rootLayout = new FrameLayout(activityController);
            setContentView(rootLayout);
        }
        rootLayout.removeAllViews();
        LayoutInflater.from(activityController).inflate(R.layout.writer_pagesetting_root, rootLayout);
        writerFrame = ((WriterFrame) rootLayout.findViewById(R.id.writer_pagesetting_wrtierframe));
        writerFrame.setFrameListener(this);
        ViewGroup phoneLandscape = (ViewGroup) rootLayout
                .findViewById(R.id.writer_pagesetting_phone_landscape_holder);
        // Bit 1 marks landscape and bit 2 the tablet layout; for example a tablet in landscape
        // gives 1 | 2 = 3.
        int flags = 0;
        DisplayMetrics dm = activityController.getResources()
                .getDisplayMetrics();
        boolean isLandscape = dm.widthPixels > dm.heightPixels;
        if (isLandscape) {
            flags |= 1;
        }
        if (isNarrowLayout) {
            flags |= 2;
        }
        switch (flags) {
        // Flags 0 and 1 (not a tablet, either orientation) share the portrait wrapper, so
        // sidePanel stays null and later resizing is skipped.
        case 0:
        case 1:
            LayoutInflater.from(activityController).inflate(
                    R.layout.writer_pagesetting_root_wrapper_portrait,
                    phoneLandscape);
            break;
        // Tablet in landscape: the side panel takes 23% of the screen width, for example 1280 px
        // gives (int) 294.4 = 294 px.
        case 3:
            LayoutInflater.from(activityController).inflate(
                    R.layout.writer_pagesetting_root_wrapper_pad_landscape,
                    phoneLandscape);
            sidePanel = phoneLandscape.findViewById(R.id.writer_pagesetting_phone_landscape_tab_holder);
            sidePanel.getLayoutParams().width = (int) (WindowUtils
                    .getScreenWidth(activityController) * 0.23);
            break;
        // Tablet in portrait (flags 2): the side panel takes 30% of the width, for example 800 px
        // gives 240 px.
        case 2:
        default:
            LayoutInflater.from(activityController).inflate(
                    R.layout.writer_pagesetting_root_wrapper_pad_landscape,
                    phoneLandscape);
            sidePanel = phoneLandscape.findViewById(R.id.writer_pagesetting_phone_landscape_tab_holder);
            sidePanel.getLayoutParams().width = (int) (WindowUtils
                    .getScreenWidth(activityController) * 0.3);
            break;
        }
        if (contentContainer != null) {
            contentContainer.removeAllViews();
            contentContainer = null;
        }
        // Dialog lookups search the tree inflated into rootLayout above, so they only work after
        // setContentView.
        contentContainer = (ViewGroup) findViewById(R.id.writer_pagesetting_separator_holder);
        spacerView = findViewById(R.id.writer_pagesetting_phone_landscape_fixed_space);
        // Only tablet landscape gets the 6% fixed spacer here; didOrientationChanged later sets it
        // to 0 or 6% as the orientation changes.
        if (flags == 3) {
            spacerView.getLayoutParams().width = (int) (WindowUtils
                    .getScreenWidth(activityController) * 0.06);
        }
        progressView = findViewById(R.id.writer_pagesetting_progress);
        titleBar = ((DialogTitleBar) findViewById(R.id.writer_pagesetting_title_bar));
        // Close goes through the overridden dismiss, which sends command 393236 before the dialog
        // closes.
        titleBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        // Takes the edited page info and makes it the view's new original; only when it differs
        // from the margins loaded earlier does it send command 327684 to apply it.
        titleBar.setOnOkListner(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PageSettingController controller = pageSettingController;
                PageMargins margins = controller.pageSettingView.getPageInfo();
                controller.pageSettingView.setOriginalPageInfo(margins);
                if (!controller.pageMargins.isSameAs(margins)) {
                    // The receiver expects the paper size index at position 0 and the new margins
                    // at position 1.
                    Object[] args = {null, null};
                    args[0] = controller.paperSizeIndex;
                    args[1] = margins;
                    // apply the changed page setup, then refresh the print preview
                    if (controller.handleCommand(327684, null, args)) {
                        controller.handleCommand(5, null, null);
                    }
                }
                // Clearing the dirty mode is posted rather than done directly, so it runs after
                // messages already queued on the handler, such as a pending setDirtyMode(true)
                // from the change listener.
                mHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        titleBar.setDirtyMode(false);
                    }
                });
                // With dismissRequested cleared, the next back press in edit mode closes the
                // dialog instead of staying open.
                dismissRequested = false;
                // Leaving mode 2 makes setMode call applyPageMargins(false) before switching.
                setMode(0);
                // 131073 has no case in handleCommand, so it is passed to the parent.
                handleCommand(131073, null, null);
            }
        });
        titleBar.setOnCancelListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Cancel sends no command: refreshPaperSize restores the view's saved state and
                // label, then the dirty mode is cleared and edit mode is shown.
                pageSettingController.refreshPaperSize();
                mHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        titleBar.setDirtyMode(false);
                    }
                });
                setMode(0);
            }
        });
        titleBar.setOnReturnListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The title bar's return button behaves like the hardware back key.
                back();
            }
        });
        titleDivider = findViewById(R.id.writer_pagesetting_title_bar_divider);
        // One listener serves all three tabs by comparing the clicked view; a click on any other
        // view is ignored.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (v == tabEditText) {
                    setMode(0);
                } else if (v == tabPrintPreview) {
                    setMode(1);
                } else if (v == tabPageSetup) {
                    setMode(2);
                }
            }
        };
        tabEditText = findViewById(R.id.writer_pagesetting_phone_landscape_tab_edit);
        tabPrintPreview = findViewById(R.id.writer_pagesetting_phone_landscape_tab_print_preview);
        tabPageSetup = findViewById(R.id.writer_pagesetting_phone_landscape_tab_page_setup);
        if (!isNarrowLayout) {
            editPanelLabel = findViewById(R.id.writer_pagesetting_editpanel_label);
            editPanelMark = findViewById(R.id.writer_pagesetting_editpanel_mark);
            pageSetupPanelLabel = findViewById(R.id.writer_pagesetting_pageSetupPanel_label);
            printPanelLabel = findViewById(R.id.writer_pagesetting_printPanel_label);
            printPanelMark = findViewById(R.id.writer_pagesetting_printPanel_mark);
            pageSetupPanelMark = findViewById(R.id.writer_pagesetting_pageSetupPanel_mark);
        }
        tabEditText.setOnClickListener(clickListener);
        tabPrintPreview.setOnClickListener(clickListener);
        tabPageSetup.setOnClickListener(clickListener);
        if (editPopup == null) {
            editPopup = new EditPopup(activityController, this);
            editPopup.init();
            // Clicking in the edit panel opens page setup and sets dismissRequested, so back
            // returns to editing rather than closing the dialog.
            editPopup.setClickCallback(new EditPanel.ClickCallback() {
                @Override
                public final void onClick() {
                    dismissRequested = true;
                    setMode(2);
                }
            });
        }
        if (printPreview == null) {
            // The preview needs a preview service and the cursor's page number; neither command
            // has a case here, so both go to the parent, and if either answer comes back null the
            // constructor throws.
            PreviewService[] outPreviewService = new PreviewService[1];
            handleCommand(327718, null, outPreviewService);
            Integer[] outPageNum = new Integer[1];
            handleCommand(327681, null, outPageNum);
            if (outPreviewService[0] == null) {
                throw new RuntimeException(
                        "no handler handled WE_EDIT_GET_PREVIEWSERVICE");
            }
            if (outPageNum[0] == null) {
                throw new RuntimeException(
                        "no handler handled WE_EDIT_CURSOR_PAGENUM");
            }
            printPreview = new PrintPreview(activityController);
            // printPreview must exist before the page setup panel is built below, because command
            // 7 reads its current page.
            printPreview.init(outPreviewService[0], outPageNum[0]);
        }
        // Fills the controller's fields: frame container, page view loaded with the document's
        // margins, a scroll container and one paper size picker.
        if (pageSettingController == null) {
            pageSettingController = new PageSettingController(activityController,
                    this);
            PageSettingController controller = pageSettingController;
            View anchor = anchorView;
            // Each edit in the page view posts setDirtyMode(true), which back relies on to drop
            // unsaved edits.
            MySurfaceView.OnChangedListener changedListener = new MySurfaceView.OnChangedListener() {
                @Override
                public final void onChanged() {
                    mHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            titleBar.setDirtyMode(true);
                        }
                    });
                }
            };
            if (controller.frameContainer == null) {
                controller.frameContainer = new FrameLayout(controller.mContext);
            }
            controller.frameContainer.removeAllViews();
            if (controller.pageSettingView == null) {
                controller.pageSettingView = new PageSettingView(controller.mContext);
                // loadPageMargins sends command 7 through this dialog, where printPreview now
                // exists, so the preview's current page is used when it is 0 or more.
                controller.pageSettingView.initPageInfo(controller.loadPageMargins());
                controller.pageSettingView.setBackgroundResource(R.drawable.writer_pagesetting_view_bg);
            }
            // A phone in landscape gets the scrolling container and everything else a plain
            // LinearLayout, the same choice didOrientationChanged makes when swapping containers.
            if (controller.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && WindowUtils.isPhone(controller.mContext)) {
                controller.scrollContainer = new MyPageSettingScrollView(controller.mContext);
            } else {
                controller.scrollContainer = new LinearLayout(controller.mContext);
            }
            ViewGroup scrollContainer = controller.scrollContainer;
            scrollContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
            // Large screens pick the paper size with a spinner, others with a text view that opens
            // a drop-down; only one of paperSizeSpinner and paperSizeText is set.
            if (DeviceUtil.isLargeScreen()) {
                LayoutInflater.from(controller.mContext).inflate(
                        R.layout.writer_pagesetting_content_spinner, scrollContainer);
                controller.paperSizeSpinner = (NewSpinner) scrollContainer
                        .findViewById(R.id.writer_pagesetting_papersize);
                controller.paperSizeSpinner.setClickable(true);
                controller.paperSizeSpinner.setAdapter(new ArrayAdapter<>(controller.mContext,
                        R.layout.writer_pagesetting_papersize_item,
                        controller.pageSettingView.getSizeNames()));
                controller.paperSizeSpinner.setOnItemClickListener(new PaperSizeItemListener(controller));
            } else {
                LayoutInflater.from(controller.mContext).inflate(
                        R.layout.writer_pagesetting_content, scrollContainer);
                controller.paperSizeText = (TextView) scrollContainer
                        .findViewById(R.id.writer_pagesetting_papersize);
                controller.paperSizeText.setOnClickListener(new PaperSizeDropDownClickListener(controller));
            }
            controller.contentLayout = (LinearLayout) scrollContainer
                    .findViewById(R.id.writer_pagesetting_content_layout);
            controller.showPaperSize(controller.pageSettingView.getPageSize());
            // The forwarder passes the page view's change events on to changedListener.
            controller.pageSettingView.setOnChangedListener(
                    new SurfaceChangeForwarder(controller, changedListener));
            if (controller.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                controller.contentLayout.setOrientation(LinearLayout.VERTICAL);
            } else {
                controller.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            // pageSettingView is added before its layout params are cast below; the cast to
            // LinearLayout params works because contentLayout is a LinearLayout.
            controller.contentLayout.addView(controller.pageSettingView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            controller.frameContainer.addView(controller.scrollContainer,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Portrait tablets get a fixed page view height from a dimension resource, while
            // landscape lets the view wrap its content.
            if (controller.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (WindowUtils.isTablet(controller.mContext)) {
                    ((LinearLayout.LayoutParams) controller.pageSettingView.getLayoutParams()).height = (int) controller.mContext
                            .getResources().getDimension(R.dimen.writer_pagesetting_view_height);
                }
            } else {
                controller.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout.LayoutParams) controller.pageSettingView.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        // All three panels are stacked in contentContainer at full size, and setMode shows one
        // while setting the other two to GONE.
        editView = editPopup.getContentView();
        printView = printPreview.getContentView();
        // This field holds the controller's frame container, the outer view of the page setup
        // panel, not the PageSettingView itself.
        pageSettingView = pageSettingController.frameContainer;
        contentContainer.addView(editView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(printView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(pageSettingView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs with currentMode still -1, so the edit panel is set up for the first time.
        setMode(0);
        setOnDismissListener(this);
    }

    /**
     * Does nothing when the mode is unchanged. When it leaves mode 2 it first calls
     * applyPageMargins(false); when it enters mode 2 it reloads the margins with
     * applyPageMargins(true), so the panel starts from the document's values.
     */
    private void setMode(int newMode) {
        if (newMode == currentMode) {
            return;
        }
        if (currentMode == 2) {
            pageSettingController.applyPageMargins(false);
        }
        switch (newMode) {
        case 0:
            editView.setVisibility(View.VISIBLE);
            printView.setVisibility(View.GONE);
            pageSettingView.setVisibility(View.GONE);
            // Edit mode shows the edit tab and hides the page setup tab, page setup mode does the
            // reverse, and print preview leaves both as they were.
            tabEditText.setVisibility(View.VISIBLE);
            tabPageSetup.setVisibility(View.GONE);
            // Non-tablet layouts mark the active tab by text color and tablet layouts by a
            // selected background drawable.
            if (!isNarrowLayout) {
                editPanelLabel.setVisibility(View.VISIBLE);
                pageSetupPanelLabel.setVisibility(View.GONE);
                printPanelLabel.setVisibility(View.VISIBLE);
                pageSetupPanelMark.setVisibility(View.GONE);
                printPanelMark.setVisibility(View.GONE);
                ((TextView) tabEditText).setTextColor(selectedTextColor);
                ((TextView) tabPrintPreview).setTextColor(normalTextColor);
                ((TextView) tabPageSetup).setTextColor(normalTextColor);
            } else {
                (tabEditText).setBackgroundResource(R.drawable.phone_writer_tab_selected_bg);
                (tabPrintPreview).setBackgroundResource(R.drawable.phone_writer_tab_normal_bg);
                (tabPageSetup).setBackgroundResource(R.drawable.phone_writer_tab_normal_bg);
            }
            titleBar.setTitleId(R.string.public_edit);
            break;

        case 1:

            // Reports the event name writer_print_preview through OfficeApp each time print
            // preview is entered.
            OfficeApp.getInstance()
                    .trackEvent(activityController, "writer_print_preview");
            editView.setVisibility(View.GONE);
            printView.setVisibility(View.VISIBLE);
            pageSettingView.setVisibility(View.GONE);
            if (!isNarrowLayout) {
                printPanelLabel.setVisibility(View.GONE);
                pageSetupPanelMark.setVisibility(View.GONE);
                printPanelMark.setVisibility(View.VISIBLE);
                ((TextView) tabEditText).setTextColor(normalTextColor);
                ((TextView) tabPrintPreview).setTextColor(selectedTextColor);
                ((TextView) tabPageSetup).setTextColor(normalTextColor);
            } else {
                (tabPrintPreview).setBackgroundResource(R.drawable.phone_writer_tab_selected_bg);
                (tabEditText).setBackgroundResource(R.drawable.phone_writer_tab_normal_bg);
                (tabPageSetup).setBackgroundResource(R.drawable.phone_writer_tab_normal_bg);
            }
            break;

        case 2:

            editView.setVisibility(View.GONE);
            printView.setVisibility(View.GONE);
            pageSettingView.setVisibility(View.VISIBLE);
            tabEditText.setVisibility(View.GONE);
            tabPageSetup.setVisibility(View.VISIBLE);
            if (!isNarrowLayout) {
                editPanelLabel.setVisibility(View.GONE);
                pageSetupPanelLabel.setVisibility(View.VISIBLE);
                printPanelLabel.setVisibility(View.GONE);
                pageSetupPanelMark.setVisibility(View.VISIBLE);
                printPanelMark.setVisibility(View.GONE);
                titleBar.setTitleId(R.string.writer_pagesetting_title);
                ((TextView) tabEditText).setTextColor(normalTextColor);
                ((TextView) tabPrintPreview).setTextColor(normalTextColor);
                ((TextView) tabPageSetup).setTextColor(selectedTextColor);
            } else {
                (tabPageSetup).setBackgroundResource(R.drawable.phone_writer_tab_selected_bg);
                (tabEditText).setBackgroundResource(R.drawable.phone_writer_tab_normal_bg);
                (tabPrintPreview).setBackgroundResource(R.drawable.phone_writer_tab_normal_bg);
            }
            titleBar.setTitleId(R.string.public_page_setup);
            // The margins are reloaded on every entry into page setup, because the check at the
            // top skips only a repeated switch to mode 2.
            pageSettingController.applyPageMargins(true);
            break;
        }
        // The stored mode is updated only after the switch, so the next call still sees the mode
        // it is leaving; a value outside 0 to 2 changes no views but is still stored.
        currentMode = newMode;

        // Closes any soft keyboard left open by the panel just hidden.
        if(rootLayout != null) 
            KeyboardUtils.hideKeyboard(rootLayout);
    }

    /**
     * Handles back in priority order: close an open edit drop-down, then an open paper size
     * spinner drop-down, then drop dirty page setup edits, then either return to edit mode or
     * close the dialog. editPopup.onBack runs before any of these.
     */
    private void back() {
        if (editPopup != null) {
            editPopup.onBack();
        }
        if (editPopup != null
                && editPopup.isDropDownShowing()) {
            editPopup.dismissDropDown();
        } else if (pageSettingController != null
                && pageSettingController.paperSizeSpinner != null
                && pageSettingController.paperSizeSpinner.isDropDownShowing()) {
            pageSettingController.paperSizeSpinner.dismissDropDown();
        } else if (titleBar.isDirty()) {
            titleBar.setDirtyMode(false);
            pageSettingController.refreshPaperSize();
            setMode(0);
            dismissRequested = false;
        } else {
            // super.dismiss skips the overridden dismiss, so command 393236 is sent here after the
            // dialog closes instead of before.
            if (!dismissRequested) {
                super.dismiss();
                handleCommand(393236, null, null);
            } else {
                setMode(0);
                dismissRequested = false;
            }
        }
    }

    /**
     * Handles commands 1, 2, 5, 6 and 7 here and returns true for them; any other number goes to
     * the parent and its result is returned. Results are written to reserved[0].
     */
    @Override
    public final boolean handleCommand(int command, Object param1,
            Object[] reserved) {
        switch (command) {
        case 6:
            dismiss();
            break;
        // Answers with the preview's current page when the preview exists and reports 0 or more;
        // otherwise it falls back to command 327681, which goes to the parent. For example
        // getCurrentPage() returning -1 forwards. Callers must pass an array of at least one
        // element.
        case 7:
            if (printPreview != null) {
                int curPage = printPreview.getCurrentPage();
                if (curPage >= 0) {
                    reserved[0] = curPage;
                    break;
                }
            }
            return handleCommand(327681, param1, reserved);
        // Commands 1 and 2 show and hide the progress view.
        case 2:
            progressView.setVisibility(View.GONE);
            break;
        case 1:
            progressView.setVisibility(View.VISIBLE);
            break;
        case 5:
            if (printPreview != null) {
                printPreview.refresh();
            }
            break;
        default:
            return parentCallback.handleCommand(command, param1, reserved);
        }
        return true;
    }

    /**
     * Lays out the page setup panel again for the new configuration: the content direction and
     * page view height are set as in the constructor, then the content moves into a new container.
     * The side panel and spacer are resized last. The panel part reads the current configuration,
     * while the resizing uses newOrientation.
     */
    public final void didOrientationChanged(int newOrientation) {
        if (editPopup != null) {
            editPopup.onOrientationChanged();
        }
        if (printPreview != null) {
            // The preview's orientation handler is static and is only called when an instance
            // exists.
            PrintPreview.onOrientationChanged();
        }
        if (pageSettingController != null) {
            PageSettingController controller = pageSettingController;
            if (controller.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                controller.contentLayout.setOrientation(LinearLayout.VERTICAL);
                if (WindowUtils.isTablet(controller.mContext)) {
                    ((LinearLayout.LayoutParams) controller.pageSettingView.getLayoutParams()).height = (int) controller.mContext
                            .getResources().getDimension(R.dimen.writer_pagesetting_view_height);
                }
            } else {
                controller.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout.LayoutParams) controller.pageSettingView.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // move the content into a container matching the new orientation
            if (controller.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && WindowUtils.isPhone(controller.mContext)) {
                // Only the child at index 0, the content inflated by the constructor, is detached
                // and re-added to a fresh container, and the frame is then refilled; a new
                // container is created even when its type does not change.
                View child = controller.scrollContainer.getChildAt(0);
                controller.scrollContainer.removeAllViews();
                controller.scrollContainer = new MyPageSettingScrollView(controller.mContext);
                controller.scrollContainer.addView(child);
                controller.frameContainer.removeAllViews();
                controller.frameContainer.addView(controller.scrollContainer,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                View child = controller.scrollContainer.getChildAt(0);
                controller.scrollContainer.removeAllViews();
                controller.scrollContainer = new LinearLayout(controller.mContext);
                controller.scrollContainer.addView(child);
                controller.frameContainer.removeAllViews();
                controller.frameContainer.addView(controller.scrollContainer,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // sidePanel is null for the non-tablet wrapper, so only layouts with a side panel are
        // resized.
        if ((isNarrowLayout || isPadMode) && sidePanel != null) {
            boolean isLandscape = newOrientation == Configuration.ORIENTATION_LANDSCAPE;
            // Tablet landscape gets a 6% spacer and a 23% side panel, and every other case gets no
            // spacer and a 30% panel; for example 1280 px wide gives 76 and 294 px.
            if (isLandscape && isNarrowLayout) {
                spacerView.getLayoutParams().width = (int) (WindowUtils
                        .getScreenWidth(activityController) * 0.06);
                sidePanel.getLayoutParams().width = (int) (WindowUtils
                        .getScreenWidth(activityController) * 0.23);
            } else {
                spacerView.getLayoutParams().width = 0;
                sidePanel.getLayoutParams().width = (int) (WindowUtils
                        .getScreenWidth(activityController) * 0.3);
            }
        }
    }

    /**
     * Sends command 393236, which has no case here and reaches the parent, then closes the dialog,
     * after which onDismiss runs.
     */
    @Override
    public final void dismiss() {
        PageSettingController controller = pageSettingController;
        handleCommand(393236, null, null);
        super.dismiss();
    }

    /**
     * Does nothing; all layout updates happen in didOrientationChanged.
     */
    public final void willOrientationChanged(int newOrientation) {
    }

    /**
     * The flag is stored only once writerFrame exists; the constructor sets writerFrame right
     * after inflating the root layout.
     */
    @Override
    public final void setPendingChange(boolean pendingChanged) {
        if (writerFrame != null)
            this.pendingChangeFlag = pendingChanged;
    }

    /**
     * Tells the preview the dialog closed, then sends 393235 with the value stored in show if that
     * value differs from pendingChangeFlag. For example, true at show and false now sends true.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        printPreview.onDismiss();
        if (wasInitiallyVisible != pendingChangeFlag) {
            parentCallback.handleCommand(393235, wasInitiallyVisible, null);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the dialog's own back order runs instead of the default close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Registers this dialog with CommandDispatcher for the five commands its handleCommand answers
     * itself.
     */
    public final void regist() {
        CommandDispatcher.register(this, 1, this);
        CommandDispatcher.register(this, 2, this);
        CommandDispatcher.register(this, 6, this);
        CommandDispatcher.register(this, 7, this);
        CommandDispatcher.register(this, 5, this);
    }


    /**
     * Runs only when the dialog is not already showing. The parent's answer to 393234 stays false
     * if nobody sets it; the answer is kept for onDismiss, and 393235 is then sent with false
     * before the dialog appears.
     */
    @Override
    public final void show() {
        if (!isShowing()) {
            Boolean[] reserved = new Boolean[1];
            reserved[0] = Boolean.valueOf(false);
            parentCallback.handleCommand(393234, null, reserved);
            wasInitiallyVisible = reserved[0].booleanValue();
            parentCallback.handleCommand(393235, false, null);
            super.show();
        }
    }
}
