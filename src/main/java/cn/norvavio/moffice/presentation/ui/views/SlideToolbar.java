/*
 * Runs the presentation editor's toolbar and its fold-out formatting panel. initViews finds every
 * button in the hosting Presentation activity, routes all their taps to this one listener and
 * starts most formatting controls disabled. bindModules then passes those same views to
 * controllers registered on the editor view's PreviewRefresher and SelectionNotifier hubs. onClick
 * turns each tap, chosen by view id, into an editor action, a SlideMenuController menu or a change
 * of Presentation state. The save button's enabled state also serves as the unsaved-changes flag,
 * and rebind repeats the view lookup and controller registration for a new slide view.
 */
package cn.norvavio.moffice.presentation.ui.views;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.EditScrollView;
import cn.norvavio.moffice.common.beans.menu.EditScrollMenu;
import cn.norvavio.moffice.documentmanager.history.widget.ScrollLocator;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.print.PrintDialog;

import unnamed.CommandHistory;
import unnamed.Alignment;
import unnamed.CommandHandler;
import unnamed.DeviceType;
import unnamed.EditorView;
import unnamed.FontSlant;
import unnamed.FontWeight;
import unnamed.IncreaseListLevelAction;
import unnamed.ListLevelAction;
import unnamed.CopyAction;
import unnamed.PasteAction;
import unnamed.PasteShapeAction;
import unnamed.PasteTextAction;
import unnamed.PlaceholderToggleUpdater;
import unnamed.PreviewRefresher;
import unnamed.PresentationState;
import unnamed.RedoAction;
import unnamed.SelectionType;
import unnamed.ShapeView;
import unnamed.SlideManager;
import unnamed.TableController;
import unnamed.SelectionNotifier;
import unnamed.UnderlineStyle;
import unnamed.UndoAction;
import unnamed.AutoNumBulletController;
import unnamed.CharBulletController;
import unnamed.MinIndexController;
import unnamed.MaxIndexController;
import unnamed.ImageToggleController;
import unnamed.CtrToggleTask;
import unnamed.LeftToggleTask;
import unnamed.RightToggleTask;
import unnamed.EnableIndexTask;
import unnamed.EnableLineStyleTask;
import unnamed.EnableSizeTask;
import unnamed.EnableIntTask;
import unnamed.LineSpacingTask;
import unnamed.SelectToggleTask;
import unnamed.EnableOnlyTask;
import unnamed.AltToggleTask;
import unnamed.AltToggleSwapTask;
import unnamed.ImageSwapTask;
import unnamed.SelectToggleAltTask;
import unnamed.TextSizeLabelTask;
import unnamed.SelectToggleBaseTask;
import unnamed.DualVisibilityTask;
import unnamed.SlideButtonController;

/**
 * One instance is the click listener for every toolbar and panel button it finds, so onClick tells
 * taps apart only by view id.
 */
public final class SlideToolbar implements View.OnClickListener {
    private View rootView;
    /**
     * While true, the next showPanel or hidePanel call attaches a slide animation and then clears
     * the flag. A tap on the panel toggle sets it again, so only the first change after
     * construction and changes made from that toggle are animated.
     */
    private boolean firstToggle = true;
    private Presentation presentation;
    private SlideView slideView;
    private View panelView;
    private View editScrollView;
    private ImageButton panelToggleButton;
    private View listToggleButton;
    private ImageButton panelButton1;
    private ImageButton panelButton2;
    private ImageButton panelButton3;
    private ImageButton panelButton4;
    /**
     * Stored by setListener and cleared by rebind; initViews does not restore it, so it must be
     * set again after a rebind.
     */
    private PptSlideNotePanel listener;
    private View playButton;
    private View fullscreenButton;
    private View listButton;
    private View restartButton;
    private View bulletButton;
    private View indentButton;
    /**
     * Shown on the panel toggle while the panel is hidden; showIcon is shown while it is open.
     */
    private Drawable hideIcon;
    private Drawable showIcon;
    private ImageButton moreButton;
    /**
     * Gate for undo and redo taps. A tap clears it. It opens again when setUndoEnabled or
     * setRedoEnabled receives true, or through setOperationEnabled, so a second tap cannot start
     * another undo or redo before the history reports back.
     */
    private boolean operationEnabled = true;
    /** Cleared while a slide show runs: the toolbar then takes no taps. */
    private boolean editable = true;
    /**
     * Kept so rebind can run initViews again and so the panel animations can be loaded.
     */
    private Context context;
    private View insertButton;
    private View insertIconButton;
    private View fontSizeUpButton;
    private View fontSizeUpIcon;
    private View undoButton;
    private ImageView undoIcon;
    private View redoButton;
    private ImageView redoIcon;
    private View boldButton;
    private Button boldLabel;
    private View fontStyleButton1;
    private View fontStyleIcon1;
    private View italicButton;
    private View italicIcon;
    private View underlineButton;
    private View underlineIcon;
    private View alignLeftButton;
    private View alignLeftIcon;
    private View alignRightButton;
    private View alignCenterButton;
    private View alignCenterIcon;
    private View listLevelUpButton;
    private View listLevelUpIcon;
    private View listLevelDownButton;
    private View listLevelDownIcon;
    private View lineSpacingButton;
    private View lineSpacingIcon;
    private View increaseIndentButton;
    private View increaseIndentIcon;
    private View decreaseIndentButton;
    private View decreaseIndentIcon;
    private View textColorButton;
    private View textColorIcon;
    private View shapeButton;
    private View shapeIcon;
    private View bulletListButton;
    private View bulletListIcon;
    private View numberListButton;
    private View numberListIcon;
    private View listIndentButton;
    private View listIndentIcon;
    private View listOutdentButton;
    private View listOutdentIcon;
    private View printButton;
    private View printIcon;
    private View slideShowButton;
    private View alignStartButton;
    private View alignStartIcon;
    private View alignEndButton;
    private View alignEndIcon;

    /**
     * initViews runs before context and slideView are assigned, and it casts the context to
     * Presentation, so any other context type throws ClassCastException. The constructor does not
     * call bindModules; rebind does.
     */
    public SlideToolbar(Context paramContext, SlideView paramSlideView) {
        initViews(paramContext);
        this.context = paramContext;
        slideView = paramSlideView;
    }

    /**
     * Every view is looked up through the activity. Each id must exist in the current layout,
     * because findViewById returns null for a missing id and the setOnClickListener calls that
     * follow would then throw.
     */
    private void initViews(Context paramContext) {
        presentation = (Presentation) paramContext;
        rootView = presentation.findViewById(R.id.toolbar_root);

        panelButton1 = (ImageButton) presentation.findViewById(R.id.panel_button1);
        panelButton2 = (ImageButton) presentation.findViewById(R.id.panel_button2);
        panelButton3 = (ImageButton) presentation.findViewById(R.id.panel_button3);
        panelButton4 = (ImageButton) presentation.findViewById(R.id.panel_button4);
        panelButton1.setOnClickListener(this);
        panelButton2.setOnClickListener(this);
        panelButton3.setOnClickListener(this);
        panelButton4.setOnClickListener(this);
        panelView = presentation.findViewById(R.id.panel);
        ((LinearLayout) panelView).setAnimationCacheEnabled(false);
        editScrollView = presentation.findViewById(R.id.edit_scroll);
        // Each touch on the panel's scroll view first refreshes the layout and hides the note
        // panel. Returning false leaves the touch unconsumed, so the scroll view still scrolls.
        editScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                SlideToolbar.this.presentation.refreshLayout();
                SlideToolbar.this.presentation.getEditorContext().getNotePanelManager().hideNotePanelAnimated();
                return false;
            }
        });
        moreButton = (ImageButton) presentation.findViewById(R.id.more_button);
        panelToggleButton = (ImageButton) presentation.findViewById(R.id.panel_toggle);
        moreButton.setOnClickListener(this);
        panelToggleButton.setOnClickListener(this);
        playButton = presentation.findViewById(R.id.play_button);
        fullscreenButton = presentation.findViewById(R.id.fullscreen_button);
        listButton = presentation.findViewById(R.id.list_btn);
        playButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        listToggleButton = presentation.findViewById(R.id.list_btn);
        // A template starts with Save enabled, which hasChanges reads as unsaved changes; any
        // other document starts clean.
        if (presentation.isTemplate()) {
            enableListToggle();
        } else {
            disableListToggle();
        }
        // Paste (indent_btn) and Copy (bullet_btn) start disabled together with their *_btn1
        // partners.
        disableIndentControls();
        disableBulletControls();
        listToggleButton.setOnClickListener(this);
        restartButton = presentation.findViewById(R.id.restart_btn);
        restartButton.setOnClickListener(this);
        bulletButton = presentation.findViewById(R.id.bullet_btn);
        bulletButton.setOnClickListener(this);
        indentButton = presentation.findViewById(R.id.indent_btn);
        indentButton.setOnClickListener(this);
        insertButton = presentation.findViewById(R.id.id_insert);
        insertIconButton = presentation.findViewById(R.id.id_insert_icon);
        insertButton.setOnClickListener(this);

        printButton = presentation.findViewById(R.id.print_button);
        printButton.setOnClickListener(this);

        printIcon = presentation.findViewById(R.id.print_icon);
        printIcon.setOnClickListener(this);
        // The print icon starts hidden, so its PrintDialog case in onClick can only be reached
        // once the icon is made visible.
        printIcon.setVisibility(View.GONE);

        slideShowButton = presentation.findViewById(R.id.slideshow_button);
        slideShowButton.setOnClickListener(this);
        // On phones the slide show menu button is removed from the layout entirely.
        if (DeviceType.current == DeviceType.Kind.PHONE)
            slideShowButton.setVisibility(View.GONE);

        fontSizeUpButton = presentation.findViewById(R.id.id_font_size_up);
        fontSizeUpIcon = presentation.findViewById(R.id.id_font_size_up_icon);
        fontSizeUpButton.setOnClickListener(this);

        undoButton = presentation.findViewById(R.id.undo_btn);
        undoIcon = (ImageView) presentation.findViewById(R.id.undo_icon);
        undoButton.setOnClickListener(this);
        // Undo and redo start disabled; setUndoEnabled, setRedoEnabled, updateState or the
        // controllers from bindModules change them later.
        undoButton.setEnabled(false);
        undoIcon.setEnabled(false);
        redoButton = presentation.findViewById(R.id.redo_btn);
        redoIcon = (ImageView) presentation.findViewById(R.id.redo_icon);
        redoButton.setOnClickListener(this);
        redoButton.setEnabled(false);
        redoIcon.setEnabled(false);

        boldButton = presentation.findViewById(R.id.id_bold);
        boldLabel = (Button) presentation.findViewById(R.id.id_bold_label);
        boldButton.setOnClickListener(this);

        fontStyleButton1 = presentation.findViewById(R.id.id_font_style_bold);
        fontStyleIcon1 = presentation.findViewById(R.id.id_font_style_bold_icon);
        fontStyleButton1.setOnClickListener(this);

        italicButton = presentation.findViewById(R.id.id_italic);
        italicIcon = presentation.findViewById(R.id.id_italic_icon);
        italicButton.setOnClickListener(this);

        underlineButton = presentation.findViewById(R.id.id_underline);
        underlineIcon = presentation.findViewById(R.id.id_underline_icon);
        underlineButton.setOnClickListener(this);

        alignLeftButton = presentation.findViewById(R.id.id_align_left);
        alignLeftIcon = presentation.findViewById(R.id.id_align_left_icon);
        alignLeftButton.setOnClickListener(this);
        alignRightButton = presentation.findViewById(R.id.id_align_right);
        alignRightButton.setOnClickListener(this);

        alignStartButton = presentation.findViewById(R.id.id_align_start);
        alignStartIcon = presentation.findViewById(R.id.id_align_start_icon);
        alignStartButton.setOnClickListener(this);

        alignCenterButton = presentation.findViewById(R.id.id_align_center);
        alignCenterIcon = presentation.findViewById(R.id.id_align_center_icon);
        alignCenterButton.setOnClickListener(this);

        alignEndButton = presentation.findViewById(R.id.id_align_end);
        alignEndIcon = presentation.findViewById(R.id.id_align_end_icon);
        alignEndButton.setOnClickListener(this);

        listLevelUpButton = presentation.findViewById(R.id.id_list_level_up);
        listLevelUpIcon = presentation.findViewById(R.id.id_list_level_up_icon);
        listLevelUpButton.setOnClickListener(this);

        listLevelDownButton = presentation.findViewById(R.id.id_list_level_down);
        listLevelDownIcon = presentation.findViewById(R.id.id_list_level_down_icon);
        listLevelDownButton.setOnClickListener(this);

        increaseIndentButton = presentation.findViewById(R.id.id_increase_indent);
        increaseIndentIcon = presentation.findViewById(R.id.id_increase_indent_icon);
        increaseIndentButton.setOnClickListener(this);
        increaseIndentButton.setEnabled(false);
        increaseIndentIcon.setEnabled(false);

        decreaseIndentButton = presentation.findViewById(R.id.id_decrease_indent);
        decreaseIndentIcon = presentation.findViewById(R.id.id_decrease_indent_icon);
        decreaseIndentButton.setOnClickListener(this);
        decreaseIndentButton.setEnabled(false);
        decreaseIndentIcon.setEnabled(false);

        lineSpacingButton = presentation.findViewById(R.id.id_line_spacing);
        lineSpacingIcon = presentation.findViewById(R.id.id_line_spacing_icon);
        lineSpacingButton.setOnClickListener(this);

        textColorButton = presentation.findViewById(R.id.id_text_color);
        textColorIcon = presentation.findViewById(R.id.id_text_color_icon);
        textColorButton.setOnClickListener(this);

        shapeButton = presentation.findViewById(R.id.id_shape);
        shapeIcon = presentation.findViewById(R.id.id_shape_icon);
        shapeButton.setOnClickListener(this);

        // The menu helper binds its scroll anchors to the font-decrease and font-increase items.
        // It is kept only in this local variable, and panel_button3 later scrolls to the same
        // id_menu_fontdec anchor.
        EditScrollView mEditScrollView = (EditScrollView) panelView
                .findViewById(R.id.edit_scroll);
        EditScrollMenu mEditViewMenu = new EditScrollMenu(
                mEditScrollView);

        mEditViewMenu.bindScrollAnchors(R.id.id_menu_fontdec, R.id.id_menu_fontinc);

        bulletListButton = presentation.findViewById(R.id.id_bullet_list);
        bulletListIcon = presentation.findViewById(R.id.id_bullet_list_icon);
        bulletListButton.setOnClickListener(this);

        numberListButton = presentation.findViewById(R.id.id_number_list);
        numberListIcon = presentation.findViewById(R.id.id_number_list_icon);
        numberListButton.setOnClickListener(this);

        listIndentButton = presentation.findViewById(R.id.id_list_indent);
        listIndentIcon = presentation.findViewById(R.id.id_list_indent_icon);
        listIndentButton.setOnClickListener(this);
        listIndentButton.setEnabled(false);
        listIndentIcon.setEnabled(false);

        listOutdentButton = presentation.findViewById(R.id.id_list_outdent);
        listOutdentIcon = presentation.findViewById(R.id.id_list_outdent_icon);
        listOutdentButton.setOnClickListener(this);
        listOutdentButton.setEnabled(false);
        listOutdentIcon.setEnabled(false);

        // Both icons are loaded again on every initViews call, including the one made by rebind.
        hideIcon = presentation.getResources().getDrawable(R.drawable.pad_comp_writing_buttom_hideconsole);
        showIcon = presentation.getResources().getDrawable(R.drawable.pad_comp_writing_buttom_console);
        // Every formatting button and its icon start disabled. The tasks that bindModules
        // registers receive these same views.
        boldButton.setEnabled(false);
        fontStyleButton1.setEnabled(false);
        fontStyleIcon1.setEnabled(false);
        italicButton.setEnabled(false);
        italicIcon.setEnabled(false);
        underlineButton.setEnabled(false);
        underlineIcon.setEnabled(false);
        alignLeftButton.setEnabled(false);
        alignLeftIcon.setEnabled(false);
        alignStartButton.setEnabled(false);
        alignStartIcon.setEnabled(false);
        alignCenterButton.setEnabled(false);
        alignCenterIcon.setEnabled(false);
        alignEndButton.setEnabled(false);
        alignEndIcon.setEnabled(false);
        lineSpacingButton.setEnabled(false);
        lineSpacingIcon.setEnabled(false);
        textColorButton.setEnabled(false);
        textColorIcon.setEnabled(false);
        bulletListButton.setEnabled(false);
        bulletListIcon.setEnabled(false);
        numberListButton.setEnabled(false);
        numberListIcon.setEnabled(false);
        listLevelUpButton.setEnabled(false);
        listLevelUpIcon.setEnabled(false);
        listLevelDownButton.setEnabled(false);
        listLevelDownIcon.setEnabled(false);
        increaseIndentButton.setEnabled(false);
        increaseIndentIcon.setEnabled(false);
        shapeButton.setEnabled(false);
        shapeIcon.setEnabled(false);

        // Read-only documents lose their editing controls at once; refreshState repeats this check
        // later.
        if (presentation.isReadOnly())
            disableReadOnlyControls();
    }

    // Opens the panel if needed and scrolls it to the given section.
    private void showHistoryDialog(int textId) {
        if (!isPanelVisible()) {
            showPanel();
        }
        // The lookup goes through the panel view, so it only finds the scroll view inside the
        // panel.
        EditScrollView editScrollView = (EditScrollView) panelView
                .findViewById(R.id.edit_scroll);
        ViewGroup layout = (ViewGroup) editScrollView
                .findViewById(R.id.edit_view_layout);
        // A new ScrollLocator is built on each call. panel_button1 and panel_button2 pass section
        // ids, while panel_button3 and panel_button4 pass menu item ids.
        ScrollLocator historyMenu = new ScrollLocator(editScrollView);
        historyMenu.scrollTo(layout, textId);
    }

    /**
     * Each enable or disable method here sets a toolbar button and its *1 partner to the same
     * state, keeping both copies in step.
     */
    public final void enableListToggle() {
        presentation.findViewById(R.id.list_btn).setEnabled(true);
        presentation.findViewById(R.id.list_btn1).setEnabled(true);
    }

    public final void enableIndentControls() {
        presentation.findViewById(R.id.indent_btn).setEnabled(true);
        presentation.findViewById(R.id.indent_btn1).setEnabled(true);
    }

    public final void disableIndentControls() {
        presentation.findViewById(R.id.indent_btn).setEnabled(false);
        presentation.findViewById(R.id.indent_btn1).setEnabled(false);
    }

    public final void enableBulletControls() {
        presentation.findViewById(R.id.bullet_btn).setEnabled(true);
        presentation.findViewById(R.id.bullet_btn1).setEnabled(true);
    }

    public final void disableBulletControls() {
        presentation.findViewById(R.id.bullet_btn).setEnabled(false);
        presentation.findViewById(R.id.bullet_btn1).setEnabled(false);
    }

    /**
     * Reads list_btn1 rather than list_btn. Both are always set together by enableListToggle and
     * disableListToggle, so they agree unless something outside this class changes one.
     */
    public final boolean isListToggleEnabled() {
        return presentation.findViewById(R.id.list_btn1).isEnabled();
    }

    public final void disableListToggle() {
        presentation.findViewById(R.id.list_btn).setEnabled(false);
        presentation.findViewById(R.id.list_btn1).setEnabled(false);
    }

    /**
     * Turns off Save As (restart_btn), print, undo, delete, insert, font size, text size and
     * paste. It only disables; nothing here turns these back on.
     */
    public final void disableReadOnlyControls() {
        presentation.findViewById(R.id.restart_btn).setEnabled(false);
        presentation.findViewById(R.id.restart_btn1).setEnabled(false);
        presentation.findViewById(R.id.print_button).setEnabled(false);
        presentation.findViewById(R.id.print_button1).setEnabled(false);
        presentation.findViewById(R.id.undo_btn).setEnabled(false);
        presentation.findViewById(R.id.undo_icon).setEnabled(false);
        presentation.findViewById(R.id.documents_history_doc_operation_delete).setEnabled(false);
        insertButton.setEnabled(false);
        insertIconButton.setEnabled(false);
        fontSizeUpButton.setEnabled(false);
        fontSizeUpIcon.setEnabled(false);
        boldButton.setEnabled(false);
        boldLabel.setEnabled(false);
        disableIndentControls();
    }

    /**
     * The animation is attached before the visibility change so that the change plays it. Without
     * firstToggle set, the panel appears at once.
     */
    public final void showPanel() {
        if (firstToggle) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.ppt_keyboard_show);
            panelView.setAnimation(anim);
            firstToggle = false;
        }

        panelToggleButton.setImageDrawable(showIcon);
        panelView.setVisibility(View.VISIBLE);
    }

    /**
     * Any popup window the presentation holds is dismissed before the panel is removed, so a menu
     * opened from the panel does not stay on screen without it.
     */
    public final void hidePanel() {
        if (firstToggle) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.ppt_keyboard_hide);
            panelView.setAnimation(anim);
            firstToggle = false;
        }

        panelToggleButton.setImageDrawable(hideIcon);
        presentation.dismissPopupWindow();
        panelView.setVisibility(View.GONE);
    }

    public final boolean isPanelVisible() {
        // INVISIBLE counts as visible here; only GONE means hidden. isVisible uses the opposite
        // test.
        return panelView.getVisibility() != View.GONE;
    }

    /**
     * getRootView and getContentView return the same toolbar root view.
     */
    public final View getRootView() {
        return rootView;
    }

    public final View getContentView() {
        return rootView;
    }

    /**
     * Reports the button's enabled state, which setRedoEnabled, the undo and redo taps and the
     * registered history controller keep current.
     */
    public final boolean isRedoEnabled() {
        return redoButton.isEnabled();
    }

    public final boolean isUndoEnabled() {
        return undoButton.isEnabled();
    }

    /**
     * Does nothing when the editor view is null. Both hubs are reset before anything is
     * registered, so calling this again replaces the earlier controllers instead of adding a
     * second set. Undo and redo state comes through PreviewRefresher; the formatting buttons come
     * through SelectionNotifier.
     */
    public final void bindModules(EditorView paramEditorView) {
        if (paramEditorView != null) {
            // PreviewRefresher and SelectionNotifier are looked up by class from the editor view's
            // overlay manager.
            PreviewRefresher localPreviewRefresher = paramEditorView.getOverlayManager().getComponent(PreviewRefresher.class);
            localPreviewRefresher.reset();
            if (localPreviewRefresher != null) {
                // The undo views go to a SlideButtonController and the redo views to an
                // ImageToggleController, both registered on the refresher.
                SlideButtonController cmd = new SlideButtonController(slideView, undoButton, undoIcon);
                localPreviewRefresher.register(cmd);
            }
            if (localPreviewRefresher != null) {
                ImageToggleController cmd = new ImageToggleController(slideView, redoButton, redoIcon);
                localPreviewRefresher.register(cmd);
            }

            // The second hub is found by class on the same overlay manager, and every registration
            // below shares it.
            SelectionNotifier listenerHub = paramEditorView.getOverlayManager().getComponent(SelectionNotifier.class);
            listenerHub.reset();

            if (listenerHub != null) {
                // Italic, bold style and underline each get a toggle task that receives their
                // button and icon. onClick later reads the icon's selected state to choose between
                // setting and clearing each style.
                SelectToggleAltTask task = new SelectToggleAltTask(slideView, italicButton, italicIcon);
                listenerHub.register(task);
            }

            if (listenerHub != null) {
                SelectToggleTask task = new SelectToggleTask(slideView, fontStyleButton1, fontStyleIcon1);
                listenerHub.register(task);
            }

            if (listenerHub != null) {
                SelectToggleBaseTask task = new SelectToggleBaseTask(slideView, underlineButton, underlineIcon);
                listenerHub.register(task);
            }
            if (listenerHub != null) {
                // The text-size button is passed with its label Button rather than an icon.
                TextSizeLabelTask task = new TextSizeLabelTask(slideView, boldButton, boldLabel);
                listenerHub.register(task);
            }

            if (listenerHub != null) {
                // The position-menu button gets an enable-only task. The start, center and end
                // alignment buttons each get their own toggle task.
                EnableOnlyTask task = new EnableOnlyTask(slideView, alignLeftButton, alignLeftIcon);
                listenerHub.register(task);
            }

            if (listenerHub != null) {
                LeftToggleTask task = new LeftToggleTask(slideView, alignStartButton, alignStartIcon);
                listenerHub.register(task);
            }

            if (listenerHub != null) {
                CtrToggleTask task = new CtrToggleTask(slideView, alignCenterButton, alignCenterIcon);
                listenerHub.register(task);
            }
            if (listenerHub != null) {
                RightToggleTask task = new RightToggleTask(slideView, alignEndButton, alignEndIcon);
                listenerHub.register(task);
            }

            if (listenerHub != null) {
                // The increase and decrease indent buttons are handed to two related tasks, one
                // for each direction.
                AltToggleTask task = new AltToggleTask(slideView, increaseIndentButton, increaseIndentIcon);
                listenerHub.register(task);
            }
            if (listenerHub != null) {
                AltToggleSwapTask task = new AltToggleSwapTask(slideView, decreaseIndentButton, decreaseIndentIcon);
                listenerHub.register(task);
            }
            if (listenerHub != null) {
                // Line spacing, text colour and the paired list-level buttons also receive the
                // SlideMenuController singleton, the object whose menus onClick opens for these
                // buttons.
                LineSpacingTask task = new LineSpacingTask(slideView, lineSpacingButton, lineSpacingIcon, SlideMenuController.getInstance());
                listenerHub.register(task);
            }

            if (listenerHub != null) {
                ImageSwapTask task = new ImageSwapTask(slideView, textColorButton, textColorIcon, SlideMenuController.getInstance());
                listenerHub.register(task);
            }

            if (listenerHub != null) {
                DualVisibilityTask task = new DualVisibilityTask(slideView, listLevelUpButton, listLevelUpIcon, listLevelDownButton, listLevelDownIcon, SlideMenuController.getInstance());
                listenerHub.register(task);
            }
            if (listenerHub != null) {
                // Four tasks share shapeButton and shapeIcon, and each also receives the
                // PageViewState singleton. All four stay registered at once.
                EnableIntTask task = new EnableIntTask(slideView, shapeButton, shapeIcon, PageViewState.getInstance());
                listenerHub.register(task);
            }
            if (listenerHub != null) {
                EnableLineStyleTask task = new EnableLineStyleTask(slideView, shapeButton, shapeIcon, PageViewState.getInstance());
                listenerHub.register(task);
            }
            if (listenerHub != null) {
                EnableIndexTask task = new EnableIndexTask(slideView, shapeButton, shapeIcon, PageViewState.getInstance());
                listenerHub.register(task);
            }
            if (listenerHub != null) {
                EnableSizeTask task = new EnableSizeTask(slideView, shapeButton, shapeIcon, PageViewState.getInstance());
                listenerHub.register(task);
            }
            if (listenerHub != null) {
                // The bullet and numbering buttons get controllers that hold SlideMenuController.
                // The list indent and outdent buttons get index controllers that take only their
                // views.
                CharBulletController cmd = new CharBulletController(slideView, bulletListButton, bulletListIcon, SlideMenuController.getInstance());
                listenerHub.register(cmd);
                AutoNumBulletController cmd2 = new AutoNumBulletController(slideView, numberListButton, numberListIcon, SlideMenuController.getInstance());
                listenerHub.register(cmd2);
                MaxIndexController cmd3 = new MaxIndexController(slideView, listIndentButton, listIndentIcon);
                listenerHub.register(cmd3);
                MinIndexController cmd4 = new MinIndexController(slideView, listOutdentButton, listOutdentIcon);
                listenerHub.register(cmd4);
            }

            if (listenerHub != null)
                listenerHub.register(new PlaceholderToggleUpdater(slideView));
        }
    }

    public final void setListener(PptSlideNotePanel paramSlideNotePanel) {
        listener = paramSlideNotePanel;
    }

    /**
     * The fields are nulled and then refilled by initViews from the stored context, which also
     * runs its template, read-only and default-disable steps again. firstToggle, operationEnabled
     * and editable keep their values. The note panel listener stays null until setListener is
     * called again.
     */
    public final void rebind(SlideView paramSlideView) {
        presentation = null;
        rootView = null;
        panelView = null;
        moreButton = null;
        panelToggleButton = null;
        playButton = null;
        fullscreenButton = null;
        listener = null;
        hideIcon = null;
        showIcon = null;

        initViews(context);
        // slideView is replaced before bindModules, and bindModules resets both hubs, so the
        // controllers bound to the old views are dropped. A null editor view leaves the hubs
        // untouched.
        slideView = paramSlideView;
        bindModules(this.slideView.getEditorView());
    }

    /**
     * Hiding uses GONE, so the toolbar also gives up its layout space.
     */
    public final void setRootVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Enabling swaps in the normal drawable and reopens the undo/redo gate; disabling swaps in the
     * disabled drawable and leaves the gate alone. For example, after an undo tap both buttons are
     * off and the gate is closed, and a later call with true re-enables undo and lets taps through
     * again.
     */
    public final void setUndoEnabled(boolean paramBoolean) {
        undoButton.setEnabled(paramBoolean);
        undoIcon.setEnabled(paramBoolean);
        if (paramBoolean) {
            undoIcon.setImageResource(R.drawable.public_toolbox_undo_normal);
            operationEnabled = true;
        } else {
            undoIcon.setImageResource(R.drawable.public_toolbox_undo_disable);
        }
    }

    /**
     * Same pattern as setUndoEnabled for the redo button, so a call with true from either method
     * reopens the shared gate.
     */
    public final void setRedoEnabled(boolean paramBoolean) {
        redoButton.setEnabled(paramBoolean);
        redoIcon.setEnabled(paramBoolean);
        if (paramBoolean) {
            redoIcon.setImageResource(R.drawable.public_toolbox_redo_normal);
            operationEnabled = true;
        } else {
            redoIcon.setImageResource(R.drawable.public_toolbox_redo_disable);
        }
    }

    /**
     * Lets callers open or close the undo/redo gate directly without touching the buttons.
     */
    public final void setOperationEnabled(boolean paramBoolean) {
        operationEnabled = paramBoolean;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * show, setVisible and hide all go through setRootVisible.
     */
    public final void show() {
        setRootVisible(true);
    }

    public final void setVisible(boolean visible) {
        setRootVisible(visible);
    }

    public final void hide() {
        setRootVisible(false);
    }

    public final boolean isVisible() {
        // Only VISIBLE counts, so an INVISIBLE or GONE root both report false.
        return rootView.getVisibility() == View.VISIBLE;
    }

    // The save button (list_btn) stands enabled exactly while the document has unsaved changes.
    public final void markDirty() {
        enableListToggle();
    }

    /**
     * clearDirty, markSaved and setChanged(false) all end in disableListToggle, so each marks the
     * document clean.
     */
    public final void clearDirty() {
        disableListToggle();
    }

    public final boolean hasChanges() {
        // Reads the flag back from list_btn1.
        return isListToggleEnabled();
    }

    public final void markSaved() {
        clearDirty();
    }

    /**
     * For example, setChanged(true) enables both save buttons, and hasChanges then returns true.
     */
    public final void setChanged(boolean changed) {
        if (changed)
            markDirty();
        else
            clearDirty();
    }

    /** After a copy or cut, reads undo and redo availability from the editor's history again. */
    public final void updateState() {
        // There is no null check on the editor view or its history, and this method is outside
        // onClick's catch, so a missing editor throws to the caller. When canUndo or canRedo is
        // true, the undo/redo gate also reopens.
        CommandHistory history = slideView.getEditorView().getHistory();
        setUndoEnabled(history.canUndo());
        setRedoEnabled(history.canRedo());
    }

    /** Called when the password dialog closes: a document opened read-only loses its edit controls. */
    public final void refreshState() {
        // Only disables; a document that is no longer read-only does not get its controls back
        // here.
        if (presentation.isReadOnly())
            disableReadOnlyControls();
    }

    public final int getHeight() {
        // The dimension comes back in pixels as a float and the cast truncates it, so 48.7 becomes
        // 48. This is the configured toolbox height, not rootView's measured height.
        return (int) presentation.getResources().getDimension(R.dimen.toolbox_height);
    }

	/*
	 * ***************************************************************************
	 * View Callbacks
	 * ***************************************************************************
	 */

    @Override
    public final void onClick(View paramView) {
        // This check sits outside the try, so while a slide show runs no tap reaches the switch or
        // hides the note panel.
        if (!editable)
            return;
        // Any Throwable from a branch is logged and swallowed. Steps already taken stay in effect,
        // for example buttons disabled before a failing undo.
        try {
            // The note panel is hidden on every tap, including taps on ids the switch does not
            // handle.
            presentation.getEditorContext().getNotePanelManager().hideNotePanelAnimated();
            int id = paramView.getId();
            switch (id) {
                // The panel is hidden and the state set to DISPLAY before playback starts from the
                // current slide index. The layout is then refreshed and the slide view's scale is
                // set to 0.
                case R.id.play_button:
                    OfficeApp.getInstance().trackEvent(presentation, "ppt_play");
                    hidePanel();
                    presentation.setPresentationState(PresentationState.DISPLAY);
                    presentation.getEditorContext().setPlaying(true);
                    presentation.getEditorContext().startShowFrom(presentation.getEditorContext().getCurrentSlideIndex());
                    presentation.refreshLayout();
                    presentation.getSlideView().setLayoViewScale(0f);
                    break;
                // Like play, but it only switches to EDIT_FULLSCREEN and starts no show.
                case R.id.fullscreen_button:
                    OfficeApp.getInstance().trackEvent(presentation, "ppt_fullscreen");
                    hidePanel();
                    presentation.setPresentationState(PresentationState.EDIT_FULLSCREEN);
                    presentation.refreshLayout();
                    presentation.getSlideView().setLayoViewScale(0f);
                    break;

                // Save: a template goes through Save As, and any other document is saved in place.
                case R.id.list_btn:
                    if (presentation.isTemplate())
                        presentation.saveDocumentAs();
                    else
                        presentation.saveDocument();
                    presentation.refreshLayout();
                    break;
                // This button always runs Save As, whatever kind of document is open.
                case R.id.restart_btn:
                    presentation.saveDocumentAs();
                    presentation.refreshLayout();
                    break;
                // Copy: after the copy, Paste (indent_btn) is enabled through the toolbar reached
                // from the editor context.
                case R.id.bullet_btn:
                    // Copy runs through the slide view, and paste is then enabled on the toolbar
                    // found through the editor context.
                    CopyAction copyAction = new CopyAction();
                    presentation.getSlideView().execute(copyAction);
                    presentation.getSlideView().getLayoController().getEditorContext().getToolbar().enableIndentControls();
                    break;
                // Paste: what the clipboard holds decides the action. Sp, Pic and PlaceHolder paste
                // a shape and switch to SHAPE mode. None and NotPaste do nothing. Any other kind
                // pastes text.
                case R.id.indent_btn:
                    ShapeView presetShapeType = presentation.getSlideView().getEditorView().getClipboardManager().getPasteType(
                            presentation.getSlideView().getEditorView().getDocument());
                    if (presetShapeType.equals(ShapeView.Sp)
                            || presetShapeType.equals(ShapeView.Pic)
                            || presetShapeType.equals(ShapeView.PlaceHolder)) {
                        PasteShapeAction pasteShape = new PasteShapeAction();
                        presentation.getSlideView().getEditorView().execute(pasteShape);
                        presentation.getEditorContext().getSlidePane().getSlideView().setEditStatusMode(
                                SlideView.EditMode.SHAPE);
                    } else if (!presetShapeType.equals(ShapeView.None) && !presetShapeType.equals(ShapeView.NotPaste)) {
                        // With a text selection, a TableController command handler means the
                        // clipboard's text is pasted as plain text. Any other handler, or none,
                        // pastes through PasteAction instead.
                        if (presentation.getSlideView().getEditorView().getSelectionType().equals(
                                SelectionType.TEXT)) {
                            CommandHandler cmd = presentation.getSlideView().getEditorView().getCommandHandler();
                            if ((cmd != null) && (cmd instanceof TableController)) {
                                String title = presentation.getSlideView().getEditorView().getClipboardManager().getText();
                                PasteTextAction pasteTextAction = new PasteTextAction(title);
                                presentation.getSlideView().execute(pasteTextAction);
                                presentation.getEditorContext().getSlidePane().getSlideView().setEditStatusMode(
                                        SlideView.EditMode.SHAPE);
                            } else {
                                PasteAction pasteAction = new PasteAction();
                                presentation.getSlideView().getEditorView().execute(pasteAction);
                            }
                        } else {
                            // With no text selection, the clipboard text is pasted through the
                            // slide view and the slide pane is switched to SHAPE mode, as in the
                            // table case above.
                            String str = presentation.getSlideView().getEditorView().getClipboardManager().getText();
                            PasteTextAction pasteTextAction = new PasteTextAction(str);
                            presentation.getSlideView().execute(pasteTextAction);
                            presentation.getEditorContext().getSlidePane().getSlideView().setEditStatusMode(
                                    SlideView.EditMode.SHAPE);
                        }
                    }
                    break;
                case R.id.panel_toggle:
                    // Setting firstToggle first makes this change animate. Only GONE counts as
                    // hidden, so an INVISIBLE panel is hidden again rather than shown.
                    firstToggle = true;
                    presentation.refreshLayout();
                    if (panelView.getVisibility() == View.GONE)
                        showPanel();
                    else
                        hidePanel();
                    break;
                case R.id.more_button:
                    // The more button is handled as a back press by the presentation.
                    presentation.handleBackPress();
                    break;

                case R.id.id_insert:
                    // The insert menu opens anchored on the insert button, but never for a
                    // read-only document, even if the button is enabled.
                    if (!presentation.isReadOnly())
                        SlideMenuController.getInstance().showInsertMenu(presentation, insertButton);
                    break;
                case R.id.slideshow_button:
                    // The note panel is reset and editing is cancelled before the slide show menu
                    // opens on its button.
                    presentation.getEditorContext().getNotePanelManager().resetNotePanelVisibility();
                    presentation.getSlideView().cancelEditing();
                    SlideMenuController.getInstance().showSlideShowMenu(presentation, slideShowButton);
                    break;
                case R.id.id_font_size_up:
                    // The font menu opens on fontSizeUpButton with argument 1, again only for
                    // writable documents.
                    if (!presentation.isReadOnly())
                        SlideMenuController.getInstance().showFontMenu(presentation, fontSizeUpButton, 1);
                    break;
                case R.id.undo_btn:
                    // Ignore further taps until undo/redo is enabled again.
                    if (operationEnabled) {
                        operationEnabled = false;
                        setUndoEnabled(false);
                        setRedoEnabled(false);
                        // Selection changes are ignored and the current slide's state is saved
                        // before the undo runs; afterwards the presentation is marked dirty.
                        presentation.getSlideShow().setIgnoreSelection(true);
                        presentation.getEditorContext().saveSlideState(presentation.getEditorContext().getCurrentSlideIndex());
                        UndoAction undoAction = new UndoAction();
                        presentation.getSlideView().getEditorView().execute(undoAction);
                        presentation.markDirty();
                        // If the current index still has a slide, the note panel is reset. In
                        // landscape the note view is always updated, and in portrait only while
                        // two_line_noteview is visible. Otherwise both thumbnails are hidden.
                        boolean isPresentationSelected = SlideManager.getPresentation().hasSlideAt(
                                this.presentation.getEditorContext().getCurrentSlideIndex());
                        if (isPresentationSelected) {
                            presentation.getEditorContext().getNotePanelManager().resetNotePanelVisibility();
                            if (!presentation.isPortrait()) {
                                presentation.getEditorContext().updateNoteView();
                            } else if (presentation.findViewById(R.id.two_line_noteview)
                                    .getVisibility() == View.VISIBLE) {
                                presentation.getEditorContext().updateNoteView();
                            }
                        } else {
                            presentation.getEditorContext().getNotePanelManager().getPortraitThumbnail().setVisibility(View.GONE);
                            presentation.getEditorContext().getNotePanelManager().getLandscapeThumbnail().setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.redo_btn:
                    // Mirrors undo, but sets the slide show to ignore scrolling instead of
                    // selection before the redo runs.
                    if (operationEnabled) {
                        operationEnabled = false;
                        setUndoEnabled(false);
                        setRedoEnabled(false);
                        presentation.getSlideShow().setIgnoreScroll(true);
                        presentation.getEditorContext().saveSlideState(presentation.getEditorContext().getCurrentSlideIndex());
                        RedoAction redoAction = new RedoAction();
                        presentation.getSlideView().getEditorView().execute(redoAction);
                        presentation.markDirty();
                        boolean isPresentationSelected = SlideManager.getPresentation().hasSlideAt(
                                this.presentation.getEditorContext().getCurrentSlideIndex());
                        if (isPresentationSelected) {
                            presentation.getEditorContext().getNotePanelManager().resetNotePanelVisibility();
                            if (!presentation.isPortrait()) {
                                presentation.getEditorContext().updateNoteView();
                            } else if (presentation.findViewById(R.id.two_line_noteview)
                                    .getVisibility() == View.VISIBLE) {
                                presentation.getEditorContext().updateNoteView();
                            }
                        } else {
                            presentation.getEditorContext().getNotePanelManager().getPortraitThumbnail().setVisibility(View.GONE);
                            presentation.getEditorContext().getNotePanelManager().getLandscapeThumbnail().setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.id_bold:
                    // This button opens the font size menu, anchored on itself.
                    SlideMenuController.getInstance().showFontSizeMenu(presentation, boldButton);
                    break;
                case R.id.id_font_style_bold:
                    // Toggles on the icon's selected state: a selected icon sends NORMAL and an
                    // unselected one sends BOLD.
                    FontWeight weight = FontWeight.BOLD;
                    if (fontStyleIcon1.isSelected()) {
                        weight = FontWeight.NORMAL;
                    }
                    SlideMenuController.getInstance().setFontWeight(presentation, weight);
                    break;
                case R.id.id_italic:
                    // A selected italic icon sends NONE, otherwise ITALIC.
                    FontSlant slant = FontSlant.ITALIC;
                    if (italicIcon.isSelected()) {
                        slant = FontSlant.NONE;
                    }
                    SlideMenuController.getInstance().setFontSlant(presentation, slant);
                    break;
                case R.id.id_underline:
                    // An unselected icon applies the dash underline and a selected one applies
                    // none.
                    UnderlineStyle underline = UnderlineStyle.dash;
                    if (underlineIcon.isSelected())
                        underline = UnderlineStyle.none;
                    SlideMenuController.getInstance().setUnderline(presentation, underline);
                    break;
                case R.id.id_align_left:
                    // The two position buttons open the same menu, with argument 1 for the left
                    // button and 2 for the right.
                    SlideMenuController.getInstance().showPositionMenu(presentation, alignLeftButton, 1);
                    break;
                case R.id.id_align_start:
                    // Start, center and end set alignment L, CTR and R directly, without a menu.
                    SlideMenuController.getInstance().setAlignment(presentation, Alignment.L);
                    break;
                case R.id.id_align_center:
                    SlideMenuController.getInstance().setAlignment(presentation, Alignment.CTR);
                    break;
                case R.id.id_align_end:
                    SlideMenuController.getInstance().setAlignment(presentation, Alignment.R);
                    break;
                case R.id.id_align_right:
                    SlideMenuController.getInstance().showPositionMenu(presentation, alignRightButton, 2);
                    break;
                case R.id.id_list_level_up:
                    // Both list-level buttons open the same list-level menu, each anchored on its
                    // own button.
                    SlideMenuController.getInstance().showListLevelMenu(presentation, listLevelUpButton);
                    break;
                case R.id.id_list_level_down:
                    SlideMenuController.getInstance().showListLevelMenu(presentation, listLevelDownButton);
                    break;
                case R.id.id_increase_indent:
                    // true increases the indent and false decreases it, through the same
                    // SlideMenuController call.
                    SlideMenuController.getInstance().changeIndent(presentation, true);
                    break;
                case R.id.id_decrease_indent:
                    SlideMenuController.getInstance().changeIndent(presentation, false);
                    break;
                case R.id.id_line_spacing:
                    SlideMenuController.getInstance().showLineSpacingMenu(presentation, lineSpacingButton);
                    break;
                case R.id.id_text_color:
                    SlideMenuController.getInstance().showTextColorMenu(presentation, textColorButton);

                    break;
                case R.id.id_shape:
                    SlideMenuController.getInstance().showShapeMenu(presentation, shapeButton);

                    break;
                case R.id.id_bullet_list:
                    SlideMenuController.getInstance().showBulletMenu(presentation, bulletListButton);

                    break;
                case R.id.id_number_list:
                    SlideMenuController.getInstance().showNumberingMenu(presentation, numberListButton);

                    break;
                case R.id.id_list_indent:
                    // The action is named before it runs through the editor view.
                    ListLevelAction listLevelAction = new IncreaseListLevelAction();
                    listLevelAction.setName("increase list level");
                    presentation.getSlideView().getEditorView().execute(listLevelAction);

                    break;
                case R.id.id_list_outdent:
                    ListLevelAction decListLevelAction = new IncreaseListLevelAction();
                    decListLevelAction.setName("decrease list level");
                    presentation.getSlideView().getEditorView().execute(decListLevelAction);

                    break;
                case R.id.print_button:
                    // The tap is ignored for read-only documents and while a reset is pending.
                    // Otherwise the password dialog opens and the pending flag is set, so further
                    // taps do nothing until the flag is cleared again.
                    if (presentation.isReadOnly() || presentation.isPendingReset())
                        break;
                    presentation.showPasswordDialog();
                    presentation.setPendingReset(true);
                    break;
                case R.id.print_icon:
                    // A new PrintDialog is created for every tap.
                    PrintDialog printDlg = new PrintDialog(presentation);
                    printDlg.show();
                    break;
                case R.id.panel_button1:
                    // Each panel button refreshes the layout and then opens the panel at its
                    // target. Buttons 3 and 4 scroll to the font-decrease and insert menu items
                    // instead of to a section.
                    presentation.refreshLayout();
                    showHistoryDialog(R.id.panel_section1);
                    break;

                case R.id.panel_button2:
                    presentation.refreshLayout();
                    showHistoryDialog(R.id.panel_section2);
                    break;

                case R.id.panel_button3:
                    presentation.refreshLayout();
                    showHistoryDialog(R.id.id_menu_fontdec);
                    break;

                case R.id.panel_button4:
                    presentation.refreshLayout();
                    showHistoryDialog(R.id.id_menu_insert);
                    break;
                // Unhandled ids do nothing beyond the note-panel hide done above.
                default:
                    break;

            }

        } catch (Throwable e) {

            // The stack trace and a one-line error are logged, and the tap ends quietly without
            // rethrowing.
            e.printStackTrace();
            Log.e("test", e.toString());
        }
    }
}
