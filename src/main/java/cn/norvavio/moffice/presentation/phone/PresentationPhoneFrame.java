/*
 * Builds the phone presentation screen. The constructor inflates the layout and takes key focus.
 * initPresentation then wires the touch area, title bar, toolbar, panels, thumbnail list,
 * read-mode state handlers and play controller to the given model, registers most of them with
 * ActionItem and PanelUpdateCenter, starts the update center and applies the mode requested at
 * launch. onKey routes back, menu and volume keys by the current ViewMode, forwards other keys to
 * the model's input handler once a text editor with a layout exists, and otherwise falls back to
 * the activity controller. Most callbacks expect initPresentation to have run, because they
 * dereference presenter and playController.
 */
package cn.norvavio.moffice.presentation.phone;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.presentation.ImplActivity;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.phone.control.panel.view.PanelContainer;
import cn.norvavio.moffice.presentation.phone.control.titlebar.MainTitleBarLayout;
import cn.norvavio.moffice.presentation.phone.control.toolbar.PhoneToolbarLayout;
import cn.norvavio.moffice.presentation.phone.ui.views.PhoneLaserPenView;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;

import cn.norvavio.moffice_eng.R;
import unnamed.ActionItem;
import unnamed.ActivityEditItem;
import unnamed.ActivityExportItem;
import unnamed.ActivityModeHolder;
import unnamed.ActivityShortcut;
import unnamed.AppModel;
import unnamed.AppRuntime;
import unnamed.AutoPlayToggleListener;
import unnamed.AutoPlayer;
import unnamed.BarAnimator;
import unnamed.BarMetrics;
import unnamed.BarVisibilityHelper;
import unnamed.ButtonGroup;
import unnamed.ChartElement;
import unnamed.ColorPicker;
import unnamed.CommandRegistry;
import unnamed.ContextEditItem;
import unnamed.ContextExportItem;
import unnamed.ContextShortcut;
import unnamed.CursorPosition;
import unnamed.Direction;
import unnamed.DisplayUtil;
import unnamed.DocumentEntry;
import unnamed.EditItemGroup;
import unnamed.EditPanel;
import unnamed.EditToolGroup;
import unnamed.EditToolbarSection;
import unnamed.EditorManager;
import unnamed.EventBus;
import unnamed.PanelUpdateCenter;
import unnamed.ExportItem;
import unnamed.ExportPanel;
import unnamed.ExtraItemGroup;
import unnamed.FeatureChecker;
import unnamed.FilePanel;
import unnamed.FixedNoteView;
import unnamed.FrameEventHandler;
import unnamed.FrameListener;
import unnamed.GestureHandler;
import unnamed.InputController;
import unnamed.InsertMenuGroups;
import unnamed.InsertPanel;
import unnamed.InsertToolbarSection;
import unnamed.LabelEntry;
import unnamed.LabelItemGroup;
import unnamed.LaunchModeApplier;
import unnamed.LaunchModeApplier$1;
import unnamed.LayoutFlags;
import unnamed.LinkEntry;
import unnamed.LinkItemGroup;
import unnamed.MediaEntry;
import unnamed.MediaItemGroup;
import unnamed.ModeCategory;
import unnamed.ModeController;
import unnamed.ModeHolder;
import unnamed.ModeItemGroup;
import unnamed.ModeListener;
import unnamed.ModeUtil;
import unnamed.NoteButton;
import unnamed.NoteManager;
import unnamed.NoteViewHolder;
import unnamed.PageNavigator;
import unnamed.PanelController;
import unnamed.PenButton;
import unnamed.PhoneSlideView;
import unnamed.PhoneStyleSet;
import unnamed.PhoneTextMode;
import unnamed.PictureElement;
import unnamed.PlayController;
import unnamed.PlayKeyState;
import unnamed.PlayModeToggle;
import unnamed.PlayPanel;
import unnamed.PlaySettingsPanel;
import unnamed.QuickActionPanel;
import unnamed.QuickStylePanel;
import unnamed.ReadModeState;
import unnamed.ReadPageState;
import unnamed.ReadSettingsPanel;
import unnamed.ReadThumbState;
import unnamed.ReadTitleState;
import unnamed.ReadToolbarState;
import unnamed.ScreenRotationHelper;
import unnamed.ScreenUtil;
import unnamed.Shape;
import unnamed.ShapeEntry;
import unnamed.ShapeFillEntry;
import unnamed.ShapeItemGroup;
import unnamed.ShapeStyleEntry;
import unnamed.SlideEditItem;
import unnamed.SlideEntry;
import unnamed.SlideGestureListener;
import unnamed.SlideListController;
import unnamed.SlideListService;
import unnamed.SlideState;
import unnamed.StateEditItem;
import unnamed.SystemUiHelper;
import unnamed.TaskHelper;
import unnamed.TextColorButton;
import unnamed.TextEditController;
import unnamed.TextEditState;
import unnamed.TextElement;
import unnamed.ThemeConfig;
import unnamed.ThemeManager;
import unnamed.ThumbBarController;
import unnamed.ThumbItemListener;
import unnamed.ThumbListController;
import unnamed.ThumbListPresenter;
import unnamed.ThumbPanel;
import unnamed.ThumbnailProvider;
import unnamed.TitleBarController;
import unnamed.ToolItemState;
import unnamed.ToolbarButton;
import unnamed.ToolbarCheckListener;
import unnamed.ToolbarLayoutManager;
import unnamed.ToolbarModeWatcher;
import unnamed.ToolbarPanelRegistry;
import unnamed.ViewFlags;
import unnamed.ViewMode;
import unnamed.ViewportItemGroup;
import unnamed.VolumeKeyController;
import unnamed.WindowCallbacks;

/**
 * Root view of the phone presentation UI. It is its own key listener, so keys reach onKey while it
 * holds focus, and its own global-layout listener, so it can re-lay out the toolbar after every
 * layout pass.
 */
public class PresentationPhoneFrame extends FrameLayout implements View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Created with the frame and handed to PlayController in initPresentation, which makes it
     * state shared between this frame and the play controller.
     */
    private final ActionItem touchState = new ActionItem();
    private MainTitleBarLayout titleBarLayout;
    private PhoneToolbarLayout toolbarLayout;
    private TitleBarController titleBarController;
    /**
     * Created in initPresentation. onKey uses it for volume key down and up, and the edit panel
     * uses it as its volume checked-change listener.
     */
    VolumeKeyController volumeKeyController;
    /**
     * Optional receiver for window focus changes, set through setWindowCallBack. It stays null
     * until a caller sets it.
     */
    private WindowCallbacks.Callback windowFocusCallback;
    /**
     * Null until initPresentation builds it. onKey dereferences it for menu and back keys, so
     * those keys require initialisation first.
     */
    private PlayController playController = null;
    private ActivityController activityController = null;
    /**
     * Holds the model passed to initPresentation. onGlobalLayout checks it for null because layout
     * passes can run before initialisation; the other callbacks do not check it.
     */
    private AppModel presenter = null;
    /**
     * Runs when the rotation observer fires while the frame is attached. If auto-rotate is off it
     * does nothing. If auto-rotate is on, it locks the current orientation when ScreenUtil says
     * to, and otherwise releases the lock.
     */
    private Runnable layoutCheckTask = new Runnable() {
        public final void run() {
            if(ScreenRotationHelper.isAutoRotateEnabled(activityController)) {
                if (ScreenUtil.shouldLockOrientation(activityController)) {
                    ScreenRotationHelper.lockCurrentOrientation(activityController);
                } else {
                    ScreenRotationHelper.unlockOrientation(activityController);
                }
            }
        }
    };
    /**
     * Starts false. It becomes true the first time a key arrives while the text edit controller
     * has an active editor with a text layout. After that, delegated keys go to the input handler
     * without that check, because the shown code never sets it back to false.
     */
    private boolean keyEventDelegated;

    /**
     * The context must be an ActivityController, because it is cast to one below; any other
     * Context throws ClassCastException. Focus is requested here so that key events reach the
     * onKey listener registered on this view.
     */
    public PresentationPhoneFrame(Context context) {
        super(context);
        // The layout is inflated straight into this frame, with attachToRoot set to true. Every
        // findViewById in initPresentation searches the views it creates.
        LayoutInflater.from(getContext()).inflate(2130903401, this, true);
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
        setOnKeyListener(this);
        // Registers onGlobalLayout, which calls ToolbarLayoutManager.relayout after each layout
        // pass once the presenter is set.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        activityController = (ActivityController) context;
        keyEventDelegated = false;

        // Sets a static flag, so it affects every reader of SlideState.isPhoneMode in the process,
        // not only this frame.
        SlideState.isPhoneMode = true;
    }

    /**
     * Handles the title bar close button. When restricted mode is off and the app was launched
     * externally or from a shortcut, the task is sent to the back instead of exiting. In
     * shared-play modes an unfinished share session is stopped first. In every other case
     * exitPresentation is called. Example: launched from a shortcut, mode EDIT, SDK 21:
     * setMovedToBack(true) runs, then moveTaskToBack runs immediately.
     */
    private void onExitClicked() {
        final Presentation presentation = Presentation.getInstance();
        SlideState slideState = presentation.getSlideState();
        if (!FeatureChecker.getInstance().isRestrictedMode() && (slideState.isLaunchedExternally() || slideState.isLaunchedFromShortcut())) {
            ViewMode mode = presentation.getEditorManager().getViewController().getCurrentMode();
            if (mode.equals(ViewMode.SHAREDPLAY_SERVICE) || mode.equals(ViewMode.SHAREDPLAY_CLIENT)) {
                if (!presentation.getShareSession().isFinished()) {
                    // Picks the stop command that matches the current orientation: the vertical
                    // stop command unless the configuration is landscape.
                    if (Configuration.ORIENTATION_LANDSCAPE != presentation.getResources().getConfiguration().orientation) {
                        CommandRegistry.getCommand(R.id.ppt_vertical_stop).execute();
                    } else {
                        CommandRegistry.getCommand(R.id.ppt_horizontial_stop).execute();
                    }
                }
                // On a large screen running API 17 (JELLY_BEAN_MR1), shared play only marks the
                // state as moved to back and returns without moving the task.
                if (DisplayUtil.isLargeScreen(presentation) && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    slideState.setMovedToBack(true);
                    return;
                }
            }
            slideState.setMovedToBack(true);
            // On API 17 the move to back is posted with a 500 ms delay. The no-argument Handler
            // uses the calling thread's looper, which is the UI thread for a click callback.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        TaskHelper.moveTaskToBack(presentation);
                    }
                }, 500L);
            } else {
                TaskHelper.moveTaskToBack(presentation);
            }
        } else {
            presentation.exitPresentation();
        }
    }

    /**
     * Adds the listener to ActionItem's static listener set. Registration lasts beyond this frame,
     * because the shown code never removes any listener.
     */
    private void registerEventHandler(final ActionItem.Listener listener) {
        ActionItem.addListener(listener);
    }

    /**
     * Adds the listener to the PanelUpdateCenter singleton. initPresentation starts that center
     * only after every listener here has been added.
     */
    private static void registerCenterListener(final PanelUpdateCenter.Listener listener) {
        PanelUpdateCenter.getInstance().addListener(listener);
    }

    /**
     * Wires the whole phone UI to the model. The order of steps matters. Views are looked up
     * before controllers use them. The title bar is measured before the settings panels read its
     * height. Both bar heights reach BarMetrics before the renderer insets are computed. The
     * update center starts only after all registrations. The launch mode is applied last. model
     * must also be a PhoneSlideView, because it is cast to one.
     */
    public final void initPresentation(final AppModel model) {
        presenter = model;
        // The drawing area is looked up inside the main view, so both ids must exist in the
        // inflated layout, or the chained call throws NullPointerException.
        View touchView = findViewById(R.id.ppt_main_view).findViewById(R.id.ppt_drawarea);
        final GestureHandler touchHandler = new GestureHandler(getContext());
        // Every touch on the drawing area goes first to the laser pen view when the laser pen is
        // enabled, then to the gesture handler, and only then to the model's input handler. It
        // always returns true, so the view keeps receiving the rest of each gesture.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                boolean stopPropagation = false;

                // Handle Laser Pen
                if (model.getEditorManager().getViewController().isLaserPenEnabled()) {
                    final PhoneLaserPenView laserPenView = (PhoneLaserPenView) findViewById(R.id.ppt_laserpen_view);
                    if (laserPenView != null) {
                        laserPenView.onTouchEvent(event);
                    }
                }

                // Handle touch
                final GestureHandler self = touchHandler;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // touchHandler.listener is assigned later in this method, after the
                        // gesture listener is built. Until then this block never sets
                        // stopPropagation.
                        if (self.listener != null) {
                            // A pending gesture is consumed when its finger lifts or the gesture
                            // is cancelled. Clearing the flag means only one terminating event is
                            // swallowed per pending gesture.
                            if (self.pending) {
                                self.pending = false;
                                stopPropagation = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // The non-short-circuit | makes the detector see every event, even one already
                // swallowed. Example: an ACTION_UP while pending sets stopPropagation to true. The
                // detector still gets the up event, but the input handler does not.
                if (!(self.detector.onTouchEvent(event) | stopPropagation)) {
                    model.getInputHandler().onTouchEvent(event);
                }
                return true;
            }
        });

        PageNavigator.getInstance().setEditorManager(model.getEditorManager());

        ThemeManager.getInstance().init(getContext());

        toolbarLayout = (PhoneToolbarLayout) findViewById(R.id.phone_ppt_toolbar);
        titleBarLayout = (MainTitleBarLayout) findViewById(R.id.phone_ppt_main_titlebar_root);
        // The close listener is a field that the controller reads, so it is set right after
        // construction.
        titleBarController = new TitleBarController(titleBarLayout, model);
        titleBarController.closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExitClicked();
            }
        };

        PanelContainer panelContainer = (PanelContainer) findViewById(R.id.phone_ppt_panel);
        // The PanelController singleton takes its views from this container. Later code queries it
        // through isShowing and dismiss, both in onKey.
        PanelController.getInstance().initViews(panelContainer);

        ModeListener modeListener = new ModeListener(presenter);
        // The panel controller, the mode listener, the note manager and, below, the note holder
        // and slide-list objects are all passed to the activity's result-listener setter.
        activityController.setOnActivityResultListener(PanelController.getInstance());
        activityController.setOnActivityResultListener(modeListener);
        activityController.setOnActivityResultListener(NoteManager.getInstance());

        // Note
        ViewStub viewStub = (ViewStub) findViewById(R.id.phone_ppt_play_mode_stub);
        // The note holder is shared by the note view, the play panel buttons, the note and mode
        // buttons, the play controller and the launch-mode applier, so all of them act on the same
        // note state.
        final NoteViewHolder noteViewHolder = new NoteViewHolder(viewStub, (PhoneSlideView) model, titleBarLayout);
        activityController.setOnActivityResultListener(noteViewHolder);
        final FixedNoteView noteView = new FixedNoteView(noteViewHolder);
        final AutoPlayToggleListener autoPlayListener = new AutoPlayToggleListener((PhoneSlideView) model, noteViewHolder);
        final ModeUtil modeUtil = new ModeUtil(noteViewHolder);
        final ThumbPanel thumbPanel = new ThumbPanel((PhoneSlideView) model, noteViewHolder);
        // The Source callbacks return the objects captured here. noteView's buttons are read at
        // call time, so the play panel sees whatever those fields hold when it asks.
        PlayPanel playPanel = new PlayPanel(getContext(), (PhoneSlideView) model, new PlayPanel.Source() {
            @Override
            public final ToolbarButton.Button getPrimaryButton() {
                return noteView.primaryButton;
            }

            @Override
            public final ToolbarButton.Button getSecondaryButton() {
                return noteView.secondaryButton;
            }

            @Override
            public final ToolbarButton.Button getAutoPlayButton() {
                return autoPlayListener;
            }

            @Override
            public final ToolbarButton.Button getModeButton() {
                return modeUtil;
            }

            @Override
            public final ToolbarButton.Button getThumbButton() {
                return thumbPanel;
            }
        });

        // Toolbar
        FrameListener frameListener = new FrameListener(getContext(), model);
        frameListener.listener = new ToolbarCheckListener(model);
        // touchGroup and modeHolder are single instances shared by the style set, the play and
        // read settings panels and the edit toolbar section.
        final ButtonGroup touchGroup = new ButtonGroup(frameListener);
        final ModeHolder modeHolder = new ActivityModeHolder(activityController);
        volumeKeyController = new VolumeKeyController(model, titleBarLayout, toolbarLayout);
        ColorPicker colorPicker = new ColorPicker(getContext());
        final PhoneTextMode textMode = new PhoneTextMode(model);
        final TextColorButton colorButton = new TextColorButton(model, colorPicker);
        PhoneStyleSet styleSet = new PhoneStyleSet(getContext(), model, colorPicker, new PhoneStyleSet.Source() {
            @Override
            public final CompoundButton.OnCheckedChangeListener getTextCheckedListener() {
                return textMode;
            }

            @Override
            public final ToolbarButton.Button getColorButton() {
                return colorButton;
            }

            @Override
            public final ToolbarButton.Button getButtonGroup() {
                return touchGroup;
            }

            @Override
            public final ModeHolder getModeHolder() {
                return modeHolder;
            }
        });
        final NoteButton noteButton = new NoteButton(model, noteViewHolder);
        final PlayModeToggle playModeToggle = new PlayModeToggle(model);
        final PenButton penButton = new PenButton(getContext(), model);
        // A static panel height is computed from the current orientation before the panels below
        // are built.
        ThemeConfig.panelHeight = ScreenUtil.getPanelHeight(getContext(), presenter.getSlideState().isLandscape());
        // measure(0, 0) passes an UNSPECIFIED measure spec for both dimensions, so
        // getMeasuredHeight gives the title bar's natural height before any real layout pass has
        // run.
        titleBarLayout.measure(0, 0);
        // The screen width is truncated to an int. The play settings panel gets this width and the
        // title bar height, as the read settings panel does below.
        PlaySettingsPanel playSettingsPanel = new PlaySettingsPanel(getContext(), model, (int) DisplayUtil.getScreenWidth(activityController),
                titleBarLayout.getMeasuredHeight(), new PlaySettingsPanel.Source() {
            @Override
            public final CompoundButton.OnCheckedChangeListener getPlayCheckedListener() {
                return playModeToggle;
            }

            @Override
            public final ToolbarButton.Button getNoteButton() {
                return noteButton;
            }

            @Override
            public final ToolbarButton.Button getPenButton() {
                return penButton;
            }

            @Override
            public final ToolbarButton.Button getButtonGroup() {
                return touchGroup;
            }

            @Override
            public final ModeHolder getModeHolder() {
                return modeHolder;
            }
        });
        ReadSettingsPanel readSettingsPanel = new ReadSettingsPanel(getContext(), (int) DisplayUtil.getScreenWidth(activityController),
                titleBarLayout.getMeasuredHeight(), new ReadSettingsPanel.Source() {
            @Override
            public final CompoundButton.OnCheckedChangeListener getPlayCheckedListener() {
                return playModeToggle;
            }

            @Override
            public final ToolbarButton.Button getButtonGroup() {
                return touchGroup;
            }

            @Override
            public final ModeHolder getModeHolder() {
                return modeHolder;
            }
        });
        final ActivityExportItem activityExportItem = new ActivityExportItem(activityController, model);
        final ContextExportItem contextExportItem = new ContextExportItem(getContext(), model);
        ExportPanel.Source exportSource = new ExportPanel.Source() {
            @Override
            public final ExportItem getActivityItem() {
                return activityExportItem;
            }

            @Override
            public final ExportItem getContextItem() {
                return contextExportItem;
            }
        };
        // The export panel uses the same modeUtil that the play panel's mode button returns.
        ExportPanel exportPanel = new ExportPanel(getContext(), model, modeUtil, exportSource);
        FilePanel filePanel = new FilePanel(getContext(), model);
        new ActivityShortcut(activityController, model);
        new ContextShortcut(getContext(), model);
        // The registry wraps the toolbar. Binding it with the title bar lets
        // ToolbarLayoutManager.relayout, called from onGlobalLayout, act on both.
        ToolbarPanelRegistry panelRegistry = new ToolbarPanelRegistry(toolbarLayout);
        ToolbarLayoutManager.getInstance().bind(panelRegistry, titleBarLayout);

        // Thumbnail list
        View thumbListRoot = ((ViewStub) findViewById(R.id.phone_ppt_slidelist_note_stub)).inflate();
        ThumbnailProvider thumbnailProvider = new ThumbnailProvider(getContext(), model);
        ThumbListController thumbListController = new ThumbListController(model, getContext(), thumbListRoot);
        // One thumbnail provider is shared by the thumbnail list, the frame listener and the
        // read-mode thumb bar.
        thumbListController.thumbnailProvider = thumbnailProvider;
        thumbListController.titleBarLayout = titleBarLayout;
        thumbListController.toolbarLayout = toolbarLayout;
        frameListener.thumbnailProvider = thumbnailProvider;
        ThumbItemListener thumbItemListener = new ThumbItemListener(model);
        ThumbListPresenter thumbListPresenter = new ThumbListPresenter(model, thumbListController, thumbItemListener);
        // The same item listener is registered for both action and state callbacks of the list.
        thumbListController.listView.addListener((CustomListView.OnItemActionListener) thumbItemListener);
        thumbListController.listView.addListener((CustomListView.OnItemStateListener) thumbItemListener);
        // The slide list service may be absent from the editor's services. It gets the presenter
        // only when found.
        SlideListService slideListService = (SlideListService) AppRuntime.getInstance().documentEditor.getServices().getService(SlideListService.class);
        if (slideListService != null) {
            slideListService.setListPresenter(thumbListPresenter);
        }

        // Edit tools
        final EditToolGroup editToolGroup = new EditToolGroup();
        SlideEditItem slideEditItem = new SlideEditItem(getContext(), model);
        ActivityEditItem activityEditItem = new ActivityEditItem(activityController, getContext(), model);
        StateEditItem stateEditItem = new StateEditItem(presenter.getSlideState(), getContext());
        ContextEditItem contextEditItem = new ContextEditItem(getContext());
        ToolItemState toolItemState = new ToolItemState();
        // The edit tool group keeps its items in fields. The InsertToolbarSection.Source below
        // reads those fields on every call rather than capturing them now.
        editToolGroup.modeHolder = modeHolder;
        editToolGroup.toolItemState = toolItemState;
        editToolGroup.stateItem = stateEditItem;
        editToolGroup.activityItem = activityEditItem;
        editToolGroup.contextItem = contextEditItem;
        editToolGroup.slideItem = slideEditItem;
        // Of the four edit items, only the slide and activity items are registered for ActionItem
        // events.
        registerEventHandler(slideEditItem);
        registerEventHandler(activityEditItem);
        EditPanel editPanel = new EditPanel(getContext(), model, new EditToolbarSection.Source() {
            @Override
            public final ToolbarButton.Button getButtonGroup() {
                return touchGroup;
            }

            @Override
            public final ModeHolder getModeHolder() {
                return modeHolder;
            }

            @Override
            public final CompoundButton.OnCheckedChangeListener getVolumeCheckedListener() {
                return volumeKeyController;
            }
        }, new InsertToolbarSection.Source() {
            @Override
            public final ToolbarButton.Button getActivityEditItem() {
                return editToolGroup.activityItem;
            }

            @Override
            public final ToolbarButton.Button getContextEditItem() {
                return editToolGroup.contextItem;
            }

            @Override
            public final ToolbarButton.Button getDefaultEditItem() {
                return editToolGroup.defaultItem;
            }

            @Override
            public final ToolbarButton.Button getSlideEditItem() {
                return editToolGroup.slideItem;
            }
        });
        QuickStylePanel quickStylePanel = new QuickStylePanel(getContext());
        QuickActionPanel quickActionPanel = new QuickActionPanel(getContext());
        editPanel.quickStylePanel = quickStylePanel;
        editPanel.quickActionPanel = quickActionPanel;
        // Each quick panel listens both to the update center and to ActionItem events.
        registerCenterListener(quickStylePanel);
        registerEventHandler(quickStylePanel);
        registerCenterListener(quickActionPanel);
        registerEventHandler(quickActionPanel);
        // Every toolbar panel built above is placed in the registry. The insert panel is added
        // after the insert menu is built.
        panelRegistry.setEditPanel(editPanel);
        panelRegistry.setStylePanel(styleSet);
        panelRegistry.setFilePanel(filePanel);
        panelRegistry.setNotePanel(noteViewHolder);
        panelRegistry.setPlaySettingsPanel(playSettingsPanel);
        panelRegistry.setReadSettingsPanel(readSettingsPanel);
        panelRegistry.setPlayPanel(playPanel);
        panelRegistry.setExportPanel(exportPanel);
        ToolbarModeWatcher modeWatcher = new ToolbarModeWatcher(model, toolbarLayout);
        panelRegistry.setModeWatcher(modeWatcher);
        registerCenterListener(modeWatcher);
        // The slide list controller shares the thumbnail root and controller with the thumbnail
        // list. It is also the source of the slide-list hide and show used by back handling in
        // edit mode.
        SlideListController slideListController = new SlideListController(model, thumbListRoot, thumbListController);
        activityController.setOnActivityResultListener(slideListController);
        activityController.setOnActivityResultListener(slideListController.thumbListener);
        slideListController.titleBarLayout = titleBarLayout;
        slideListController.toolbarLayout = toolbarLayout;
        SlideGestureListener gestureListener = new SlideGestureListener(activityController, model, titleBarLayout, toolbarLayout,
                titleBarLayout.getContentView());
        // From here on, the ACTION_UP, CANCEL or OUTSIDE branch in the touch listener checks the
        // pending flag.
        touchHandler.listener = gestureListener;
        // onKey reaches the model, note holder, page panel, slide list and gesture listener
        // through this controller, so it must exist before any menu or back key arrives.
        playController = new PlayController(model, noteViewHolder, touchState, gestureListener, titleBarLayout, slideListController);
        PlayKeyState playKeyState = new PlayKeyState();
        playController.keyState = playKeyState;

        // Insert menu
        InsertMenuGroups menuGroups = new InsertMenuGroups();
        EditItemGroup editItemGroup = new EditItemGroup();
        SlideEditItem menuSlideItem = new SlideEditItem(getContext(), model);
        ActivityEditItem menuActivityItem = new ActivityEditItem(activityController, getContext(), model);
        StateEditItem menuStateItem = new StateEditItem(model.getSlideState(), getContext());
        ContextEditItem menuContextItem = new ContextEditItem(getContext());
        editItemGroup.stateItem = menuStateItem;
        editItemGroup.activityItem = menuActivityItem;
        editItemGroup.contextItem = menuContextItem;
        editItemGroup.slideItem = menuSlideItem;
        menuGroups.editGroup = editItemGroup;
        ShapeFillEntry fillEntry = new ShapeFillEntry();
        ShapeStyleEntry styleEntry = new ShapeStyleEntry();
        ShapeEntry shapeEntry = new ShapeEntry();
        ShapeItemGroup shapeItemGroup = new ShapeItemGroup();
        shapeItemGroup.shapeEntry = shapeEntry;
        shapeItemGroup.styleEntry = styleEntry;
        shapeItemGroup.fillEntry = fillEntry;
        menuGroups.shapeGroup = shapeItemGroup;
        MediaItemGroup mediaItemGroup = new MediaItemGroup();
        MediaEntry mediaEntry = new MediaEntry(getContext());
        SlideEntry slideEntry = new SlideEntry(model, slideListController);
        DocumentEntry documentEntry = new DocumentEntry(getContext(), model);
        mediaItemGroup.mediaEntry = mediaEntry;
        mediaItemGroup.slideEntry = slideEntry;
        mediaItemGroup.documentEntry = documentEntry;
        menuGroups.mediaGroup = mediaItemGroup;
        ActivityModeHolder menuModeHolder = new ActivityModeHolder(activityController);
        ModeItemGroup modeItemGroup = new ModeItemGroup();
        ToolItemState menuToolItemState = new ToolItemState();
        modeItemGroup.modeHolder = menuModeHolder;
        modeItemGroup.toolItemState = menuToolItemState;
        menuGroups.modeGroup = modeItemGroup;
        LinkItemGroup linkItemGroup = new LinkItemGroup();
        linkItemGroup.linkEntry = new LinkEntry();
        menuGroups.linkGroup = linkItemGroup;
        LabelEntry labelEntry = new LabelEntry();
        LabelItemGroup labelItemGroup = new LabelItemGroup();
        labelItemGroup.labelEntry = labelEntry;
        menuGroups.labelGroup = labelItemGroup;
        ViewportItemGroup viewportItemGroup = new ViewportItemGroup(presenter);
        viewportItemGroup.labelEntry = labelEntry;
        menuGroups.viewportGroup = viewportItemGroup;
        ExtraItemGroup extraItemGroup = new ExtraItemGroup();
        extraItemGroup.labelEntry = labelEntry;
        menuGroups.extraGroup = extraItemGroup;
        InsertPanel insertPanel = new InsertPanel(getContext(), model, menuGroups);
        panelRegistry.setInsertPanel(insertPanel);
        FrameEventHandler frameEventHandler = new FrameEventHandler(model, this);

        // Multi-page read mode
        ModeController readModeController = model.getEditorManager().getViewController().getModeController(ViewMode.MULTIPAGE_READ);
        ReadTitleState readTitleState = new ReadTitleState(readModeController, titleBarLayout, toolbarLayout);
        readModeController.addStateHandler(readTitleState);
        readTitleState.titleBarController = titleBarController;
        ReadToolbarState readToolbarState = new ReadToolbarState(readModeController, titleBarLayout, toolbarLayout);
        readModeController.addStateHandler(readToolbarState);
        ReadPageState readPageState = new ReadPageState(readModeController, titleBarLayout, toolbarLayout);
        readModeController.addStateHandler(readPageState);
        readPageState.titleBarController = titleBarController;
        ReadThumbState readThumbState = new ReadThumbState(readModeController, titleBarLayout, toolbarLayout);
        readModeController.addStateHandler(readThumbState);
        ThumbBarController thumbBarController = new ThumbBarController(model, findViewById(R.id.phone_ppt_read_scrollbar_layout), thumbnailProvider);
        thumbBarController.titleBarLayout = titleBarLayout;
        readThumbState.addListener(thumbBarController.showListener);
        readThumbState.addListener((ReadModeState.GestureTarget) gestureListener);
        readToolbarState.thumbStateListener = thumbBarController.stateListener;
        readToolbarState.addListener(titleBarController);
        readToolbarState.addListener(playPanel);
        readToolbarState.addListener(modeListener);
        readToolbarState.addListener(editPanel);
        readPageState.addListener(gestureListener);
        readTitleState.addListener(gestureListener);

        // Both bars have now been measured unspecified. Their natural heights go to BarMetrics
        // before the bar animator attaches and before the renderer insets are set below.
        toolbarLayout.measure(0, 0);
        BarMetrics.getInstance().setBarHeights(titleBarLayout.getMeasuredHeight(), toolbarLayout.getMeasuredHeight());
        BarAnimator.getInstance().attach(titleBarLayout, toolbarLayout);
        registerCenterListener(titleBarController);
        registerCenterListener(editPanel);
        registerCenterListener(playSettingsPanel);
        registerCenterListener(styleSet);
        registerCenterListener(readSettingsPanel);
        registerCenterListener(exportPanel);
        registerCenterListener(filePanel);
        registerCenterListener(playPanel);
        registerEventHandler(titleBarController);
        registerEventHandler(insertPanel);
        registerEventHandler(panelRegistry);
        registerEventHandler(ThemeManager.getInstance());
        registerEventHandler(gestureListener);
        registerEventHandler(editPanel);
        registerEventHandler(playSettingsPanel);
        registerEventHandler(styleSet);
        registerEventHandler(readSettingsPanel);
        registerEventHandler(exportPanel);
        registerEventHandler(filePanel);
        registerEventHandler(playPanel);
        registerEventHandler(frameEventHandler);
        registerEventHandler(thumbListPresenter);
        registerEventHandler(PanelController.getInstance());
        registerCenterListener(panelRegistry);
        SystemUiHelper.setupView(this);
        LayoutFlags.setEnabled(false);
        ViewFlags.setEnabled(false);
        // Started only after every center listener above has been registered.
        PanelUpdateCenter.getInstance().start();

        // Enter the start mode requested at launch
        LaunchModeApplier launchModeApplier = new LaunchModeApplier((ImplActivity) activityController, noteViewHolder, modeUtil);
        SlideState slideState = launchModeApplier.activity.slideState;
        EditorManager editorManager = launchModeApplier.activity.editorManager;
        if (slideState.isStartPlay()) {
            EventBus.getInstance().post(EventBus.Event.Enter_play_state);
            editorManager.getViewController().switchMode(ViewMode.PLAY);
        } else if (slideState.isAutoPlay() && slideState.isAutoPlayReady()) {
            EventBus.getInstance().post(EventBus.Event.Enter_play_state);
            editorManager.getViewController().switchMode(ViewMode.AUTOPLAY);
        } else if (slideState.isSharePlayClient()) {
            EventBus.getInstance().post(EventBus.Event.Enter_shareplay_client);
            editorManager.getViewController().switchMode(ViewMode.SHAREDPLAY_CLIENT);
        } else if (slideState.isSharePlayService()) {
            EventBus.getInstance().post(EventBus.Event.Enter_shareplay_service);
            editorManager.getViewController().switchMode(ViewMode.SHAREDPLAY_SERVICE);
        } else if (slideState.isDecryptMode()) {
            EventBus.getInstance().post(EventBus.Event.DecrypDg_bg_Titlebar);
        }
        // Insets come from the bar heights stored at BarMetrics.setBarHeights above.
        editorManager.getRenderer().setInsets(BarMetrics.getInstance().getInsets(null));
        // Start-in-edit is checked apart from the chain above. It sets the layout direction to
        // HORZ when the activity is landscape and to VERT otherwise.
        if (launchModeApplier.model.getSlideState().isStartEdit()) {
            EventBus.getInstance().post(EventBus.Event.Enter_edit_state);
            editorManager.getLayoutController().setDirection(launchModeApplier.activity.isLandscape() ? Direction.HORZ : Direction.VERT);
        }
        new Thread(new LaunchModeApplier$1(launchModeApplier, slideState)).start();
        // The helper is built with both bars and is not kept in a field.
        new BarVisibilityHelper(getContext(), titleBarLayout, toolbarLayout);
        // Any exception in this final step is printed and swallowed, so initPresentation returns
        // normally even if the frame-ready call fails.
        try {
            // The Configuration copy constructor stores a snapshot, so later changes to the
            // resources' configuration do not alter the saved value.
            presenter.getSlideState().setConfiguration(new Configuration(Presentation.getInstance().getResources().getConfiguration()));
            presenter.onFrameReady();
            // updateLayout runs for any layout mode other than 1, using the current orientation.
            if (presenter.getEditorManager().getLayoutInfo().getLayoutMode() != 1) {
                PageNavigator.getInstance().updateLayout(presenter.getSlideState().isLandscape(), false, true, presenter.getSlideState());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final TitleBarController getTitleBarController() {
        return titleBarController;
    }

    public final PlayController getPlayController() {
        return playController;
    }

    /**
     * Requires the activity controller to be an ImplActivity; otherwise the cast throws.
     */
    public final void updateFrame() {
        ((ImplActivity) activityController).updateFrame();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The rotation observer is added on attach and removed on detach, so layoutCheckTask only
        // reacts while the frame is in a window.
        ScreenRotationHelper.addRotationObserver(activityController, layoutCheckTask);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets the input method treat this focused view as a text editor, so it
        // asks for an input connection.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
        InputConnection connection;
        try {
            InputController inputController = presenter.getEditorManager().getInputController();
            connection = inputController != null ? inputController.getInputView().onCreateInputConnection(info) : super.onCreateInputConnection(info);
        } catch (Exception e) {
            connection = super.onCreateInputConnection(info);
        }
        return connection;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ScreenRotationHelper.removeRotationObserver(layoutCheckTask);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion events, such as pointer or scroll input, all go to the model's input
        // handler, so presenter must be set.
        return presenter.getInputHandler().onGenericMotionEvent(event);
    }

    @Override
    public void onGlobalLayout() {
        // Re-lays out the toolbar on every global layout once a presenter with slide state exists,
        // except in decrypt mode.
        if (presenter != null && presenter.getSlideState() != null && !presenter.getSlideState().isDecryptMode()) {
            ToolbarLayoutManager.getInstance().relayout();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Every key down is recorded, and back-up handling compares against it. A back up
                // that follows a different key down skips the mode-specific logic.
                presenter.getSlideState().setLastKeyCode(keyCode);
                // A labeled break skips the input-handler delegation below, and back and menu use
                // it. The plain break for volume keys and the default case falls through, so a
                // volume down is also forwarded to the input handler when delegation is on.
                delegateKey: {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back is handled on key up
                            break delegateKey;
                        case KeyEvent.KEYCODE_VOLUME_UP:
                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            handled = volumeKeyController.onVolumeKeyDown();
                            break;
                        case KeyEvent.KEYCODE_MENU:
                            // Menu acts only when no panel is showing, but it is marked handled
                            // either way, so the activity controller never receives menu downs.
                            if (!PanelController.getInstance().isShowing()) {
                                ViewMode mode = playController.model.getEditorManager().getViewController().getCurrentMode();
                                if (mode.equals(ViewMode.MULTIPAGE_READ)) {
                                    EventBus.getInstance().post(EventBus.Event.OnKeyMenuDown);
                                    EventBus.getInstance().post(EventBus.Event.OnTapIntermediateRegion);
                                } else if (mode.equals(ViewMode.AUTOPLAY)) {
                                    AutoPlayer player = (AutoPlayer) playController.model.getEditorManager().getPlayer();
                                    if (player != null) {
                                        // In auto-play, menu while playing pauses: it clears
                                        // resumeOnFocus, stops the timer, maximises the system UI,
                                        // refreshes the fixed note and posts a play-indicator
                                        // dismiss. Menu while paused posts OnKeyMenuDown instead.
                                        if (player.playing) {
                                            player.resumeOnFocus = false;
                                            player.setPlaying(false);
                                            player.stopTimer();
                                            EventBus.getInstance().post(EventBus.Event.SystemUI_state_max);
                                            playController.noteHolder.noteView.setmIsFixedNoteShow(NoteManager.getInstance().isNoteFixed());
                                            playController.noteHolder.noteView.refreshLayout();
                                            EventBus.getInstance().post(EventBus.Event.Play_indicator_dismiss);
                                            playController.noteHolder.noteBar.setVisible(0);
                                        } else {
                                            EventBus.getInstance().post(EventBus.Event.OnKeyMenuDown);
                                        }
                                    }
                                } else if (mode.getCategory().equals(ModeCategory.PLAY)) {
                                    EventBus.getInstance().post(EventBus.Event.OnKeyMenuDown);
                                }
                            }
                            handled = true;
                            break delegateKey;
                        default:
                            handled = false;
                            break;
                    }
                    // Once delegation is on, keys go straight to the input handler. Before that, a
                    // key is forwarded only if an active editor with a text layout exists, and
                    // that first forward turns delegation on.
                    if (keyEventDelegated) {
                        presenter.getInputHandler().onKeyDown(keyCode, event);
                    } else {
                        TextEditController editController = presenter.getEditorManager().getTextEditController();
                        if (editController != null && editController.getActiveEditor() != null
                                && editController.getActiveEditor().getTextLayout() != null) {
                            keyEventDelegated = true;
                            presenter.getInputHandler().onKeyDown(keyCode, event);
                        }
                    }
                }
                if (!handled) {
                    // handled stays false for delegated keys, so the activity controller also sees
                    // them.
                    handled = activityController.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.ACTION_UP:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        ViewMode mode = playController.model.getEditorManager().getViewController().getCurrentMode();
                        // The mode-specific back logic runs only when the last recorded key down
                        // was back.
                        if (playController.model.getSlideState().getLastKeyCode() == KeyEvent.KEYCODE_BACK) {
                            playController.model.getSlideState().isSharePlayClient();
                            // A showing panel takes the back key. The break leaves the key switch
                            // before the unconditional handled = true, so when dismiss returns
                            // false the activity controller still gets the key.
                            if (PanelController.getInstance().isShowing()) {
                                handled = PanelController.getInstance().dismiss();
                                break;
                            }
                            // In multi-page read mode: scroll state 0 goes to the gesture
                            // listener's handleBack. Otherwise, an external non-embedded launch or
                            // a shortcut launch moves the task back unless the task is locked.
                            // Otherwise an available save command prompts before exit, or the
                            // frame exits directly.
                            if (mode.equals(ViewMode.MULTIPAGE_READ)) {
                                if (playController.pagePanel != null && playController.pagePanel.getScrollState() == 0) {
                                    playController.gestureListener.handleBack();
                                } else if (playController.model.getSlideState().isLaunchedExternally() && !Presentation.getInstance().isEmbedded()
                                        || playController.model.getSlideState().isLaunchedFromShortcut()) {
                                    if (!SystemUiHelper.isTaskLocked()) {
                                        TaskHelper.moveTaskToBack(Presentation.getInstance());
                                        playController.model.getSlideState().setMovedToBack(true);
                                    }
                                } else if (CommandRegistry.getCommand(R.id.ppt_edittoolbar_saveBtn) != null && CommandRegistry.getCommand(R.id.ppt_edittoolbar_saveBtn).isAvailable()) {
                                    playController.exitWithPrompt();
                                } else {
                                    playController.exitDirectly();
                                }
                                handled = true;
                                break;
                            }
                            // In edit mode, back finishes an active text session. For a picture
                            // being cropped it resets the cursor to (-1, -1). With a shape that is
                            // not a picture, chart or text (including no shape, since null fails
                            // instanceof), it hides the slide list or leaves. Otherwise it
                            // finishes any session and clears the cursor.
                            if (mode.equals(ViewMode.EDIT)) {
                                EditorManager editorManager = playController.model.getEditorManager();
                                Shape shape = editorManager.getSelectionManager().getSelectedShape();
                                TextEditState.Session session = editorManager.getSelectionManager().getEditSession();
                                if (session.isActive()) {
                                    session.finish();
                                } else if (shape instanceof PictureElement && ((PictureElement) shape).getCropTarget() != null) {
                                    CursorPosition position = new CursorPosition(-1, -1);
                                    editorManager.getSelectionManager().setCursor(position);
                                } else if (!(shape instanceof PictureElement) && !(shape instanceof ChartElement) && !(shape instanceof TextElement)) {
                                    if (playController.slideList.isShown()) {
                                        playController.slideList.hide();
                                    } else if (playController.model.getSlideState().isLaunchedExternally() && !Presentation.getInstance().isEmbedded()
                                            || playController.model.getSlideState().isLaunchedFromShortcut()) {
                                        if (!SystemUiHelper.isTaskLocked()) {
                                            TaskHelper.moveTaskToBack(Presentation.getInstance());
                                            playController.model.getSlideState().setMovedToBack(true);
                                        }
                                    } else if (CommandRegistry.getCommand(R.id.ppt_edittoolbar_saveBtn) != null && CommandRegistry.getCommand(R.id.ppt_edittoolbar_saveBtn).isAvailable()) {
                                        playController.exitWithPrompt();
                                    } else {
                                        playController.exitDirectly();
                                    }
                                } else {
                                    if (editorManager.getSelectionManager().getEditSession().isActive()) {
                                        editorManager.getSelectionManager().getEditSession().finish();
                                    }
                                    CursorPosition position = new CursorPosition(-1, -1);
                                    editorManager.getSelectionManager().setCursor(position);
                                }
                                // Resetting the last key code means a repeated back up without a
                                // new down does nothing more in edit mode.
                                playController.model.getSlideState().setLastKeyCode(-1);
                            } else {
                                // Play-category modes: when the page panel's scroll state is
                                // non-zero, two scroll and back events are posted; otherwise the
                                // play state is quit.
                                if (mode.getCategory().equals(ModeCategory.PLAY)) {
                                    if (playController.pagePanel != null && playController.pagePanel.getScrollState() != 0) {
                                        EventBus.getInstance().post(EventBus.Event.Volume_key_scroll_slide_beyound_top);
                                        EventBus.getInstance().post(EventBus.Event.OnBackKeyDown);
                                    } else {
                                        EventBus.getInstance().post(EventBus.Event.Quit_play_state);
                                    }
                                    handled = true;
                                    break;
                                }
                                // READONLY runs the back button command first. Then WEIBO runs
                                // share-cancel, and any other read-only slide state exits
                                // directly.
                                if (mode.equals(ViewMode.READONLY)) {
                                    CommandRegistry.getCommand(R.id.ppt_maintoolbar_backBtn).execute();
                                }
                                if (mode.equals(ViewMode.WEIBO)) {
                                    CommandRegistry.getCommand(R.id.ppt_share_btn_cancel).execute();
                                } else if (playController.model.getSlideState().isReadOnly()) {
                                    playController.exitDirectly();
                                }
                            }
                        }
                        // Reached for every back up not ended by an earlier break, so the activity
                        // controller does not get those.
                        handled = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        handled = volumeKeyController.onVolumeKeyUp(keyCode);
                        break;
                    default: {
                        // Non-back, non-volume key ups use the same delegation rule as key downs
                        // and may turn delegation on.
                        if (keyEventDelegated) {
                            presenter.getInputHandler().onKeyUp(keyCode, event);
                            break;
                        }
                        TextEditController editController = presenter.getEditorManager().getTextEditController();
                        if (editController != null && editController.getActiveEditor() != null
                                && editController.getActiveEditor().getTextLayout() != null) {
                            keyEventDelegated = true;
                            presenter.getInputHandler().onKeyUp(keyCode, event);
                        }
                        break;
                    }
                }
                if (!handled) {
                    // Unhandled key ups, including delegated ones, also reach the activity
                    // controller.
                    handled = activityController.onKeyUp(keyCode, event);
                }
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Forwarded only when a callback has been set through setWindowCallBack.
        if (windowFocusCallback != null) {
            windowFocusCallback.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public void setWindowCallBack(WindowCallbacks.Callback windowFocusCallback) {
        // Replaces any earlier callback. Passing null stops the forwarding.
        this.windowFocusCallback = windowFocusCallback;
    }
}
