/*
 * Runs the slide-list bar, the layout picker, the laser-pen stepping buttons and the slide-notes
 * panel of the presentation screen, keeping two parallel sets of views and choosing between them
 * through presentation.isPortrait(). The constructor copies a layout index into
 * SlideLayoutState.layoutIndex and calls init. init looks up the views from the presentation
 * activity, registers this object as their click and touch listener, loads the note animations and
 * applies that layout; most other methods rely on the view fields it fills. onClick then routes
 * taps to selectLayout, the list and picker toggles, the pen, slide stepping and adding or
 * removing a note, while onTouch holds the auto-hide timer during a press. The slideListShowing
 * and laserPenActive flags are kept in step with what the show and hide methods make visible, and
 * restoreBar, enterSlideMode and exitSlideMode read them to decide whether to act.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.PresentationController;
import cn.norvavio.moffice.presentation.ui.note.ImageTextButton;
import cn.norvavio.moffice.presentation.ui.note.LinedEditText;
import cn.norvavio.moffice.presentation.ui.note.NoteGroups;
import cn.norvavio.moffice.presentation.ui.note.NoteMode;
import cn.norvavio.moffice.presentation.ui.note.NoteStore;
import cn.norvavio.moffice.presentation.ui.note.PptNoteEditView;
import cn.norvavio.moffice.presentation.ui.note.SlideImageView;

import unnamed.ShapeController;
import unnamed.RemoveNoteCommand;
import unnamed.PresentationState;
import unnamed.SlideStatePrefs;
import unnamed.SlideManager;
import unnamed.SlideLayoutState;
import unnamed.SlideDirection;
import unnamed.SlideListController;
import unnamed.SlideListConstants;
import unnamed.TabletUtils;
import cn.norvavio.moffice_eng.R;
import android.view.ViewGroup;

/**
 * A single instance serves both orientations: when isPortrait() is true it drives the views held
 * in the landscape* and horizontal* fields, otherwise the portrait* and vertical* ones, and most
 * methods read the orientation on each call instead of storing it.
 */
public final class PptSlideNotePanel implements View.OnClickListener, View.OnTouchListener
{

    private SlideImageView landscapeNoteImage;
    /**
     * True while the slide list bar is meant to be open; showSlideList and enterSlideMode set it,
     * hideSlideViews and exitSlideMode clear it, and restoreBar reopens the list from it.
     */
    private boolean slideListShowing;
    /**
     * These two ImageButtons step to the previous and next slide in onClick; showLaserPen and
     * hideLaserPen show and hide them together, and updateNavButtons enables them by slide
     * position.
     */
    private ImageButton undoButton;
    private ImageButton redoButton;
    /**
     * Used when isPortrait() is true; setupListViews gives it full width and a height of
     * SlideListConstants.listContentHeight.
     */
    private CustomListView horizontalSlideList;
    /**
     * Used in the other orientation; setupListViews gives it SlideListConstants.listWidth and full
     * height.
     */
    private CustomListView verticalSlideList;
    private ImageView landscapeToggleButton;
    private ImageView portraitToggleButton;
    private View portraitPanel;
    private View landscapePanel;
    private View landscapeListContainer;
    private View portraitListContainer;
    private View portraitListFooter;
    private View landscapeToolbar;
    private View portraitToolbar;
    private View portraitTopBar;
    private ImageView landscapeEditButton;
    private ImageView portraitCloseButton;
    private ImageView portraitLaserPenButton;
    private ImageView landscapeLaserPenButton;
    private ImageView landscapeCloseButton;
    /**
     * Follows the visibility of the stepping buttons as set by showLaserPen and hideLaserPen; the
     * pen case of onClick tests redoButton's visibility rather than this flag.
     */
    private boolean laserPenActive;
    private View landscapeListFrame;
    private ImageView exitFullscreenButton;
    private ImageView landscapePanelToggleButton;
    private ImageView portraitPanelToggleButton;
    private View portraitLayoutPanel;
    private View horizontalPanelView;
    private View layoutMenuView;
    private View landscapeLayoutOption1;
    private View landscapeLayoutOption2;
    private View landscapeLayoutOption3;
    private View landscapeLayoutOption4;
    View landscapeLayoutOption5;
    View layoutOptionButton5;
    private View layoutOptionButton1;
    private View layoutOptionButton2;
    private View layoutOptionButton3;
    private View layoutOptionButton4;
    private Drawable defaultBackground;
    /**
     * Highlight drawn behind both views of the chosen layout pair; init loads it before its own
     * selectLayout call uses it.
     */
    private Drawable selectedBackground;
    LinearLayout landscapeNotePanel;
    /**
     * Used on landscapeNotePanel: the show animation clears the panel's padding as it starts, and
     * the hide animation ends in onNotePanelHidden.
     */
    private Animation landscapeNoteShowAnimation;
    private Animation landscapeNoteHideAnimation;
    SlideImageView landscapeThumbnail;
    private ImageView landscapeAddNoteButton;
    private ImageView landscapeRemoveNoteButton;
    private LinedEditText landscapeNoteEditor;
    private ImageTextButton landscapeNoteButton;
    LinearLayout portraitNotePanel;
    /**
     * The same two roles for portraitNotePanel.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    SlideImageView portraitThumbnail;
    private ImageView portraitAddNoteButton;
    private ImageView portraitRemoveNoteButton;
    private LinedEditText portraitNoteEditor;
    private ImageTextButton noteActionButton;
    private SlideImageView noteSlideImage;
    HorizontalScrollView horizontalScroll;
    ScrollView landscapeLayoutScroll;
    /**
     * The activity through which every view lookup, orientation test and editor call goes; set
     * once in the constructor from host.
     */
    Presentation presentation;
    private PresentationController host;
    public static int padding = 12;
    private int imageHeight;
    
    public PptSlideNotePanel(PresentationController controller)
    {
        // Both flags start false, which makes init hide the stepping buttons and the list toggles
        // on this first run.
        slideListShowing = false;
        laserPenActive = false;
        defaultBackground = null;
        selectedBackground = null;
        host = controller;
        presentation = host.getPresentation();
        // The value returned by SlideStatePrefs.getRandomState for this presentation and its file
        // path becomes the current layout index before init, whose final selectLayout call
        // highlights it.
        SlideLayoutState.layoutIndex = SlideStatePrefs.getRandomState(presentation, presentation.getFilePath());
        init();
    }

    /**
     * Removes the highlight from the ten frames that selectLayout marks, two for each of its five
     * cases, so that afterwards no option looks selected until selectLayout marks one pair.
     */
    private void clearLayoutHighlights()
    {
        presentation.findViewById(R.id.et_search_detailbtn_line).setBackgroundDrawable(null);
        presentation.findViewById(R.id.landscape_layout_option5_frame).setBackgroundDrawable(null);
        presentation.findViewById(R.id.landscape_layout_option1_frame).setBackgroundDrawable(null);
        presentation.findViewById(R.id.et_prot_sheet_tv2).setBackgroundDrawable(null);
        presentation.findViewById(R.id.et_search_Range).setBackgroundDrawable(null);
        presentation.findViewById(R.id.et_main_toolbar_postil_revise_btn).setBackgroundDrawable(null);
        presentation.findViewById(R.id.landscape_layout_option2_frame).setBackgroundDrawable(null);
        presentation.findViewById(R.id.et_prot_sheet_pw_show_char).setBackgroundDrawable(null);
        presentation.findViewById(R.id.landscape_layout_option4_frame).setBackgroundDrawable(null);
        presentation.findViewById(R.id.et_prot_sheet_left_layout).setBackgroundDrawable(null);
    }

    /**
     * Opens the layout picker for the current orientation in place of that orientation's toolbar;
     * hideLayoutPanel closes both pickers but does not bring the toolbar back.
     */
    private void showLayoutPanel()
    {
        if (presentation.isPortrait())
        {
            landscapeToolbar.setVisibility(View.GONE);
            horizontalPanelView.setVisibility(View.VISIBLE);
        } else
        {
            portraitToolbar.setVisibility(View.GONE);
            portraitLayoutPanel.setVisibility(View.VISIBLE);
        }
        // Scroll the first or last layout option into view
        if (SlideLayoutState.layoutIndex == 5 || SlideLayoutState.layoutIndex == 1)
        {
            // Posted so the scroll runs after the pending layout pass, when the option views have
            // a measured size; before layout getWidth() and getHeight() return 0. Both scroll
            // views are scrolled whatever the orientation.
            horizontalScroll.post(new Runnable() {

                @Override
                public final void run()
                {
                    // With layoutIndex 5 and options 150 px wide the row scrolls to x = (5 - 1) *
                    // 150 = 600; with index 1 it scrolls back to x = 0.
                    horizontalScroll.smoothScrollTo((SlideLayoutState.layoutIndex - 1) * layoutOptionButton5.getWidth(), 0);
                }
            });
            landscapeLayoutScroll.post(new Runnable() {

                @Override
                public final void run()
                {
                    // The vertical picker does the same along y: index 5 with options 120 px high
                    // scrolls to y = 480.
                    landscapeLayoutScroll.smoothScrollTo(0, (SlideLayoutState.layoutIndex - 1) * landscapeLayoutOption5.getHeight());
                }
            });
        }
    }

    /**
     * Opens the slide list for the current orientation together with its toolbar buttons, then
     * marks the list open and highlights the current slide in it.
     */
    private void showSlideList()
    {
        // Run first so the other orientation's controls are gone before this one's are set.
        hideOtherControls();
        if (presentation.isPortrait())
        {
            portraitPanel.setVisibility(View.GONE);
            landscapePanel.setVisibility(View.VISIBLE);
            landscapeListContainer.setVisibility(View.VISIBLE);
            landscapeListFrame.setVisibility(View.VISIBLE);
            horizontalSlideList.setVisibility(View.VISIBLE);
            landscapeToggleButton.setVisibility(View.GONE);
            // In EDIT_FULLSCREEN the toolbar is hidden and only the exit button is added; the edit
            // and pen buttons keep whatever visibility they had. Other states get the toolbar,
            // edit and pen buttons.
            if (PresentationState.getCurrentState() == PresentationState.EDIT_FULLSCREEN)
            {
                landscapeToolbar.setVisibility(View.GONE);
                exitFullscreenButton.setVisibility(View.VISIBLE);
            } else
            {
                landscapeToolbar.setVisibility(View.VISIBLE);
                landscapeEditButton.setVisibility(View.VISIBLE);
                landscapeLaserPenButton.setVisibility(View.VISIBLE);
            }
        } else
        {
            portraitPanel.setVisibility(View.VISIBLE);
            landscapePanel.setVisibility(View.GONE);
            portraitListContainer.setVisibility(View.VISIBLE);
            portraitListFooter.setVisibility(View.VISIBLE);
            verticalSlideList.setVisibility(View.VISIBLE);
            portraitToggleButton.setVisibility(View.GONE);
            // Landscape counterpart: fullscreen shows landscapeCloseButton and hides
            // portraitToolbar, other states show the toolbar, close and pen buttons.
            if (PresentationState.getCurrentState() == PresentationState.EDIT_FULLSCREEN)
            {
                landscapeCloseButton.setVisibility(View.VISIBLE);
                portraitToolbar.setVisibility(View.GONE);
            } else
            {
                portraitToolbar.setVisibility(View.VISIBLE);
                portraitCloseButton.setVisibility(View.VISIBLE);
                portraitLaserPenButton.setVisibility(View.VISIBLE);
            }
        }
        // Set here as well as by callers, so restoreBar's direct call keeps the flag true.
        slideListShowing = true;
        // Keeps the list highlight on the slide the editor currently shows.
        selectListItem(presentation.getCurrentSlideIndex());
    }

    /**
     * Both orientations' controls stand in one row: the other orientation's are hidden, and this
     * one's layout toggle shows.
     */
    private void hideOtherControls()
    {
        View[] portraitControls = { landscapeToggleButton, landscapeEditButton, landscapeLaserPenButton, exitFullscreenButton, landscapePanelToggleButton };
        View[] landscapeControls = { portraitToggleButton, portraitCloseButton, portraitLaserPenButton, landscapeCloseButton, portraitPanelToggleButton };
        // In portrait the portrait toggle, close, pen and panel-toggle buttons and
        // landscapeCloseButton are hidden; in landscape the landscape toggle, edit, pen and
        // panel-toggle buttons and exitFullscreenButton are.
        for (View control : presentation.isPortrait() ? landscapeControls : portraitControls)
            control.setVisibility(View.GONE);
        (presentation.isPortrait() ? landscapePanelToggleButton : portraitPanelToggleButton).setVisibility(View.VISIBLE);
    }

    /**
     * Turns pen mode on: the flag is set and both stepping buttons become visible together;
     * hideLaserPen is the exact reverse.
     */
    private void showLaserPen()
    {
        laserPenActive = true;
        redoButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
    }

    // Final state of the note panel once its hide animation is over
    private void onNotePanelHidden()
    {
        if (presentation.isPortrait())
        {
            // The negative left padding, as large as the panel's current height, pushes its
            // content out of view until the show animation's onAnimationStart resets the padding
            // to zero.
            landscapeNotePanel.setPadding(-landscapeNotePanel.getHeight(), 0, 0, 0);
            landscapeNotePanel.setVisibility(View.GONE);
            // The small slide thumbnail comes back only when the current slide has notes;
            // otherwise it keeps its previous visibility.
            if (SlideManager.getPresentation().hasNotes(presentation.getEditorContext().getCurrentSlide()))
                landscapeThumbnail.setVisibility(View.VISIBLE);
            // Asks for a new layout pass so the padding change takes effect.
            landscapeNotePanel.requestLayout();
        } else
        {
            // The landscape case uses the panel's width for the same offset.
            portraitNotePanel.setPadding(-portraitNotePanel.getWidth(), 0, 0, 0);
            portraitNotePanel.setVisibility(View.GONE);
            if (SlideManager.getPresentation().hasNotes(presentation.getEditorContext().getCurrentSlide()))
                portraitThumbnail.setVisibility(View.VISIBLE);
            portraitNotePanel.requestLayout();
        }
    }

    /**
     * Only updateNavButtons calls these two setters, and only they change the stepping buttons'
     * enabled state.
     */
    private void setUndoEnabled(boolean enabled)
    {
        undoButton.setEnabled(enabled);
    }

    private void setRedoEnabled(boolean enabled)
    {
        redoButton.setEnabled(enabled);
    }

    /**
     * Makes layout i current: clears every highlight, stores i, marks the pair of option frames
     * for i, then closes the picker and the slide views. A value outside 1 to 5 is still stored
     * but leaves nothing marked.
     */
    private void selectLayout(int i)
    {
        clearLayoutHighlights();
        // Written before the switch, so the next showLayoutPanel scrolls to this choice even when
        // i matches no case.
        SlideLayoutState.layoutIndex = i;
        switch (i)
        {
        default:
            break;

        case 1:
            presentation.findViewById(R.id.landscape_layout_option1_frame).setBackgroundDrawable(selectedBackground);
            presentation.findViewById(R.id.et_prot_sheet_tv2).setBackgroundDrawable(selectedBackground);
            break;

        case 2:
            clearLayoutHighlights();
            presentation.findViewById(R.id.landscape_layout_option2_frame).setBackgroundDrawable(selectedBackground);
            presentation.findViewById(R.id.et_prot_sheet_pw_show_char).setBackgroundDrawable(selectedBackground);
            break;

        case 3:
            // Index 3 marks the option4 frames and index 4 the option5 frames; onClick sends
            // landscape_layout_option4 and landscape_layout_option5 here accordingly.
            presentation.findViewById(R.id.landscape_layout_option4_frame).setBackgroundDrawable(selectedBackground);
            presentation.findViewById(R.id.et_prot_sheet_left_layout).setBackgroundDrawable(selectedBackground);
            break;

        case 4:
            presentation.findViewById(R.id.landscape_layout_option5_frame).setBackgroundDrawable(selectedBackground);
            presentation.findViewById(R.id.et_search_detailbtn_line).setBackgroundDrawable(selectedBackground);
            break;

        case 5:
            presentation.findViewById(R.id.et_main_toolbar_postil_revise_btn).setBackgroundDrawable(selectedBackground);
            presentation.findViewById(R.id.et_search_Range).setBackgroundDrawable(selectedBackground);
            break;
        }
        // These also run when init calls selectLayout, so the picker and the list start closed.
        hideLayoutPanel();
        hideSlideViews();
    }

    /**
     * True only while host's laser pen view is VISIBLE; setNoteVisibility writes the same view.
     */
    public final boolean isNoteViewVisible()
    {
        return host.getLaserPenView().getVisibility() == android.view.View.VISIBLE;
    }

    /**
     * In portrait the horizontal list's measured width, 0 before its first layout; in landscape
     * the fixed width setupListViews gave the vertical list.
     */
    public final int getListWidth()
    {
        return presentation.isPortrait() ? horizontalSlideList.getWidth() : SlideListConstants.listWidth;
    }

    /**
     * Mirror of getListWidth: the fixed height setupListViews gave the horizontal list in
     * portrait, the vertical list's measured height otherwise.
     */
    public final int getListHeight()
    {
        return presentation.isPortrait() ? SlideListConstants.listContentHeight : verticalSlideList.getHeight();
    }

    /**
     * Hides both pickers regardless of orientation, so a picker left open in the other orientation
     * is closed too; the toolbar that showLayoutPanel hid stays hidden.
     */
    public final void hideLayoutPanel()
    {
        portraitLayoutPanel.setVisibility(View.GONE);
        horizontalPanelView.setVisibility(View.GONE);
    }

    /**
     * Hides just the list and its container for the current orientation; unlike hideSlideViews it
     * leaves the buttons, the toggle and slideListShowing alone.
     */
    public final void hideListView()
    {
        if (presentation.isPortrait())
        {
            landscapeListContainer.setVisibility(View.GONE);
            horizontalSlideList.setVisibility(View.GONE);
            return;
        } else
        {
            portraitListContainer.setVisibility(View.GONE);
            verticalSlideList.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Shows the panel of the current orientation with its list toggle, hiding the other
     * orientation's panel; the list itself is not opened.
     */
    public final void showToggleButton()
    {
        if (presentation.isPortrait())
        {
            portraitPanel.setVisibility(View.GONE);
            landscapePanel.setVisibility(View.VISIBLE);
            landscapeToggleButton.setVisibility(View.VISIBLE);
            return;
        } else
        {
            portraitPanel.setVisibility(View.VISIBLE);
            landscapePanel.setVisibility(View.GONE);
            portraitToggleButton.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Closes the list and the toolbar buttons that showSlideList shows for this orientation,
     * brings back the toggle that reopens the list, and clears slideListShowing.
     */
    public final void hideSlideViews()
    {
        if (presentation.isPortrait())
        {
            landscapeListContainer.setVisibility(View.GONE);
            horizontalSlideList.setVisibility(View.GONE);
            landscapeEditButton.setVisibility(View.GONE);
            landscapeLaserPenButton.setVisibility(View.GONE);
            landscapeToolbar.setVisibility(View.GONE);
            exitFullscreenButton.setVisibility(View.GONE);
            landscapeToggleButton.setVisibility(View.VISIBLE);
        } else
        {
            portraitListContainer.setVisibility(View.GONE);
            verticalSlideList.setVisibility(View.GONE);
            portraitCloseButton.setVisibility(View.GONE);
            portraitLaserPenButton.setVisibility(View.GONE);
            portraitToolbar.setVisibility(View.GONE);
            landscapeCloseButton.setVisibility(View.GONE);
            portraitToggleButton.setVisibility(View.VISIBLE);
        }
        slideListShowing = false;
    }

    /**
     * Moves the list selection one slide forward unless the current slide is the last: with 5
     * slides and current index 4 nothing happens, with index 2 position 3 is selected.
     */
    public final void selectNextSlide()
    {
        int i = presentation.getEditorContext().getCurrentSlide();
        if (i < SlideManager.getSlideCount() - 1)
            if (presentation.isPortrait())
                horizontalSlideList.setSelectedPosition(presentation.getEditorContext().getCurrentSlide() + 1);
            else
                verticalSlideList.setSelectedPosition(presentation.getEditorContext().getCurrentSlide() + 1);
    }

    /**
     * One slide back in the list of the current orientation; at index 0 nothing happens.
     */
    public final void selectPreviousSlide()
    {
        if (presentation.getEditorContext().getCurrentSlide() > 0)
        {
            if (presentation.isPortrait())
                horizontalSlideList.setSelectedPosition(presentation.getEditorContext().getCurrentSlide() - 1);
            else
                verticalSlideList.setSelectedPosition(presentation.getEditorContext().getCurrentSlide() - 1);
        }
    }

    public final void hideLaserPen()
    {
        redoButton.setVisibility(View.GONE);
        undoButton.setVisibility(View.GONE);
        laserPenActive = false;
    }

    public final boolean isLaserPenActive()
    {
        return laserPenActive;
    }

    /**
     * In portrait this is the landscape panel's editor, in landscape the portrait panel's,
     * matching the panel showNotePanel opens.
     */
    public final LinedEditText getNoteEditor()
    {
        return presentation.isPortrait() ? landscapeNoteEditor : portraitNoteEditor;
    }

    public final void showNotePanel()
    {
        // the panel's editor shows the current slide's notes
        presentation.getEditorContext().refreshNoteText();
        if (presentation.isPortrait())
        {
            landscapeNotePanel.setVisibility(View.VISIBLE);
            // Read-only documents get the add and remove buttons made INVISIBLE, still taking
            // their space; editable ones get them back, since an earlier read-only call may have
            // hidden them.
            if (presentation.isReadOnly())
            {
                landscapeAddNoteButton.setVisibility(View.INVISIBLE);
                landscapeRemoveNoteButton.setVisibility(View.INVISIBLE);
            } else
            {
                landscapeAddNoteButton.setVisibility(View.VISIBLE);
                landscapeRemoveNoteButton.setVisibility(View.VISIBLE);
            }
            // The animation's onAnimationStart listener resets the negative padding left by
            // onNotePanelHidden, so the content slides in rather than staying pushed aside.
            landscapeNotePanel.startAnimation(landscapeNoteShowAnimation);
        } else
        {
            portraitNotePanel.setVisibility(View.VISIBLE);
            if (presentation.isReadOnly())
            {
                portraitAddNoteButton.setVisibility(View.INVISIBLE);
                portraitRemoveNoteButton.setVisibility(View.INVISIBLE);
            } else
            {
                portraitAddNoteButton.setVisibility(View.VISIBLE);
                portraitRemoveNoteButton.setVisibility(View.VISIBLE);
            }
            portraitNotePanel.startAnimation(slideInAnimation);
        }
    }

    /**
     * Reports the note panel of the current orientation; false while init has not assigned it.
     */
    public final boolean isNotePanelShowing()
    {
        if (presentation.isPortrait())
            return landscapeNotePanel != null && landscapeNotePanel.getVisibility() == View.VISIBLE;
        else
            return portraitNotePanel != null && portraitNotePanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing if the panel is not visible; otherwise starts the hide animation, whose end
     * listener calls onNotePanelHidden to set GONE and update the thumbnail.
     */
    public final void hideNotePanelAnimated()
    {
        if (presentation.isPortrait())
        {
            if (landscapeNotePanel.getVisibility() == View.VISIBLE)
                landscapeNotePanel.startAnimation(landscapeNoteHideAnimation);
        } else
        if (portraitNotePanel.getVisibility() == View.VISIBLE)
            portraitNotePanel.startAnimation(slideOutAnimation);
    }

    /**
     * Hides both panels at once with no animation, so onNotePanelHidden and its thumbnail handling
     * do not run; only the portrait panel also gets the off-screen padding here. Exceptions thrown
     * on the way are ignored.
     */
    public final void resetNotePanelVisibility()
    {
        try
        {
            if (portraitNotePanel != null)
            {
                portraitNotePanel.setVisibility(View.GONE);
                portraitNotePanel.setPadding(-portraitNotePanel.getWidth(), 0, 0, 0);
            }
            if (landscapeNotePanel != null)
                landscapeNotePanel.setVisibility(View.GONE);
        }
        catch (Exception exception) { }
    }

    /**
     * Fits the note views to the presentation state: in EDIT_NORMAL both thumbnails are hidden
     * when the current slide has no notes, otherwise the slide view is refitted to the editor's
     * slide bounds and the toolbar position updated. The display, fullscreen and sharing states
     * close the panels and make both thumbnails INVISIBLE; other states change nothing.
     */
    public final void updateNotePanelForMode()
    {
        switch (PresentationState.getCurrentState()) {
        case EDIT_NORMAL:
            int i = presentation.getEditorContext().getCurrentSlide();
            // With no presentation in SlideManager this test is false and the refit branch runs.
            if (SlideManager.getPresentation() != null && !SlideManager.getPresentation().hasNotes(i))
            {
                landscapeThumbnail.setVisibility(View.GONE);
                portraitThumbnail.setVisibility(View.GONE);
            } else
            {
                presentation.getSlideView().setSldFitRect(presentation.getEditorContext().getSlideBounds());
                presentation.getEditorContext().updateToolbarPosition();
            }
            break;
        case DISPLAY:
        case EDIT_FULLSCREEN:
        case FUN_SHARE_WEIBO:
            resetNotePanelVisibility();
            portraitThumbnail.setVisibility(View.INVISIBLE);
            landscapeThumbnail.setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Hides only the thumbnail of the current orientation, as GONE so it gives up its space.
     */
    public final void hideNoteThumbnail()
    {
        if (presentation.isPortrait())
            landscapeThumbnail.setVisibility(View.GONE);
        else
            portraitThumbnail.setVisibility(View.GONE);
    }

    public final SlideImageView getPortraitThumbnail()
    {
        return portraitThumbnail;
    }

    public final SlideImageView getLandscapeThumbnail()
    {
        return landscapeThumbnail;
    }

    public final SlideImageView getNoteSlideImage()
    {
        return noteSlideImage;
    }

    public final SlideImageView getLandscapeNoteImage()
    {
        return landscapeNoteImage;
    }

    public final ImageTextButton getLandscapeNoteButton()
    {
        return landscapeNoteButton;
    }

    public final ImageTextButton getPortraitNoteButton()
    {
        return noteActionButton;
    }

    // Callers also name the note images and buttons, the hiding of the panel and the note editor
    // under these names.
    public final SlideImageView getPortraitImageView()
    {
        return noteSlideImage;
    }

    public final SlideImageView getLandscapeImageView()
    {
        return landscapeNoteImage;
    }

    public final ImageTextButton getPortraitButton()
    {
        return noteActionButton;
    }

    public final ImageTextButton getLandscapeButton()
    {
        return landscapeNoteButton;
    }

    public final void hideNotePanel()
    {
        hideNotePanelAnimated();
    }

    public final LinedEditText getNotesEditor()
    {
        return getNoteEditor();
    }

    public final LinedEditText getNoteText()
    {
        return getNoteEditor();
    }

    /** The current slide's note was removed: its text goes and the panel closes. */
    public final void clearCurrent()
    {
        getNoteEditor().setText("");
        hideNotePanelAnimated();
    }

    /** The height of the slide image over the note; updateLayout sizes the panel to it. */
    public final void setImageHeight(int imageHeight)
    {
        this.imageHeight = imageHeight;
    }

    public final int getImageHeight()
    {
        return imageHeight;
    }

    public final View getLayoutMenuView()
    {
        return layoutMenuView;
    }

    /**
     * Opens the list only if it is closed, restarting the auto-hide timer first; restoreBar by
     * contrast reopens without touching the timer and only when the flag is already set.
     */
    public final void enterSlideMode()
    {
        if (!slideListShowing)
        {
            presentation.scheduleAutoHide();
            slideListShowing = true;
            showSlideList();
        }
    }

    /**
     * Off while the slides are being loaded or shared, so no tap on the panel opens the list,
     * the pen or the layouts.
     */
    public final void setToolbarEnabled(boolean enabled)
    {
        landscapeToggleButton.setEnabled(enabled);
        portraitToggleButton.setEnabled(enabled);
        landscapePanelToggleButton.setEnabled(enabled);
        portraitPanelToggleButton.setEnabled(enabled);
        landscapeLaserPenButton.setEnabled(enabled);
        portraitLaserPenButton.setEnabled(enabled);
    }

    /** Shows the list again if it was open when the panel was hidden. */
    public final void restoreBar()
    {
        if (slideListShowing)
            showSlideList();
    }

    public final boolean isSlideListShowing()
    {
        return slideListShowing;
    }

    /**
     * Reverse of enterSlideMode: acts only while the list is open, then closes the list, its
     * buttons and both pickers.
     */
    public final void exitSlideMode()
    {
        if (slideListShowing)
        {
            presentation.scheduleAutoHide();
            hideSlideViews();
            hideLayoutPanel();
            slideListShowing = false;
        }
    }

    public final View getPortraitTopBar()
    {
        return portraitTopBar;
    }

    /** The layout bar that a long press on the new-slide item opens above the list in portrait (getPortraitTopBar in landscape). */
    public final View getBottomBar()
    {
        return layoutMenuView;
    }

    /** The layout picker is the one popup this panel opens. */
    public final boolean isPopupShown()
    {
        return portraitLayoutPanel.getVisibility() == View.VISIBLE || horizontalPanelView.getVisibility() == View.VISIBLE;
    }

    /**
     * Dismissing the popup means closing both layout pickers.
     */
    public final void dismissPopup()
    {
        hideLayoutPanel();
    }

    /**
     * Wires one SlideListController into both lists: the same adapter and the same click, scroll,
     * long-click and move listeners, with fixed sizes that getListWidth and getListHeight rely on;
     * the controller then receives both lists. A null controller leaves the lists unchanged.
     */
    public final void setupListViews(SlideListController controller)
    {
        if (controller != null)
        {
            horizontalSlideList.setDirection(SlideDirection.HORZ);
            horizontalSlideList.setSlideList(controller.getAdapter());
            horizontalSlideList.setOnItemClickListener(controller);
            horizontalSlideList.setOnscrollListener(controller);
            horizontalSlideList.setOnItemLongClickListener(controller);
            horizontalSlideList.setmOnItemMoveListener(controller);
            verticalSlideList.setDirection(SlideDirection.VERT);
            verticalSlideList.setSlideList(controller.getAdapter());
            verticalSlideList.setOnItemClickListener(controller);
            verticalSlideList.setOnscrollListener(controller);
            verticalSlideList.setOnItemLongClickListener(controller);
            verticalSlideList.setmOnItemMoveListener(controller);
            // The vertical list becomes SlideListConstants.listWidth wide by full height, the
            // horizontal one full width by listContentHeight high.
            verticalSlideList.setLayoutParams(new RelativeLayout.LayoutParams(SlideListConstants.listWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            horizontalSlideList.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SlideListConstants.listContentHeight));
            controller.setHorizontalList(horizontalSlideList);
            controller.setVerticalList(verticalSlideList);
        }
    }

    /**
     * Shows the list of the current orientation with its toolbar, edit or close, pen, toggle and
     * exit buttons hidden, closes the note panels and, when selectCurrent is true, highlights the
     * current slide. slideListShowing is left as it was.
     */
    public final void refreshPanelState(boolean selectCurrent)
    {
        String s = (new StringBuilder()).append("showListView:").append(presentation.isPortrait()).toString();
        hideOtherControls();
        if (presentation.isPortrait())
        {
            landscapePanel.setVisibility(View.VISIBLE);
            portraitPanel.setVisibility(View.GONE);
            landscapeListContainer.setVisibility(View.VISIBLE);
            landscapeListFrame.setVisibility(View.VISIBLE);
            horizontalSlideList.setVisibility(View.VISIBLE);
            landscapeEditButton.setVisibility(View.GONE);
            landscapeLaserPenButton.setVisibility(View.GONE);
            landscapeToolbar.setVisibility(View.GONE);
            landscapeToggleButton.setVisibility(View.GONE);
            exitFullscreenButton.setVisibility(View.GONE);
        } else
        {
            portraitPanel.setVisibility(View.VISIBLE);
            landscapePanel.setVisibility(View.GONE);
            portraitListContainer.setVisibility(View.VISIBLE);
            portraitListFooter.setVisibility(View.VISIBLE);
            verticalSlideList.setVisibility(View.VISIBLE);
            portraitCloseButton.setVisibility(View.GONE);
            portraitLaserPenButton.setVisibility(View.GONE);
            portraitToolbar.setVisibility(View.GONE);
            portraitToggleButton.setVisibility(View.GONE);
            landscapeCloseButton.setVisibility(View.GONE);
        }
        resetNotePanelVisibility();
        if (selectCurrent)
            selectListItem(presentation.getCurrentSlideIndex());
    }

    /**
     * Highlights position i in the list of the current orientation.
     */
    public final void selectListItem(int i)
    {
        if (presentation.isPortrait())
            horizontalSlideList.setSelectedPosition(i);
        else
            verticalSlideList.setSelectedPosition(i);
    }

    /**
     * Sets host's laser pen view to the given visibility constant, which isNoteViewVisible reads
     * back.
     */
    public final void setNoteVisibility(int i)
    {
        host.getLaserPenView().setVisibility(i);
    }

    /**
     * Enables the stepping buttons by position i: with one slide both are off; at i = 0 only next
     * is on; at the last index only previous is on; in between both are on. The count test comes
     * first, so a single slide at i = 0 disables both. With 5 slides, i = 4 gives previous on and
     * next off.
     */
    public final void updateNavButtons(int i)
    {
        if (SlideManager.getSlideCount() == 1)
        {
            setUndoEnabled(false);
            setRedoEnabled(false);
        } else
        if (i == 0)
        {
            setUndoEnabled(false);
            setRedoEnabled(true);
        } else
        {
            if (i == SlideManager.getSlideCount() - 1)
            {
                setRedoEnabled(false);
                setUndoEnabled(true);
            } else
            {
                setRedoEnabled(true);
                setUndoEnabled(true);
            }
        }
    }

    /**
     * Looks up the views, registers listeners and loads animations, then applies the current
     * layout and pen state.
     */
    public final void init()
    {
        // Loaded first because the selectLayout call at the end of init draws it.
        selectedBackground = presentation.getResources().getDrawable(R.drawable.ppt_layout_option_selected);
        landscapeToggleButton = (ImageView)presentation.findViewById(R.id.et_prot_sheet_sort);
        landscapeEditButton = (ImageView)presentation.findViewById(R.id.et_prot_sheet_cancel_password);
        landscapeLaserPenButton = (ImageView)presentation.findViewById(R.id.landscape_laser_pen_button);
        landscapePanel = presentation.findViewById(R.id.et_prot_sheet_del_row);
        landscapeListContainer = presentation.findViewById(R.id.et_prot_sheet_filter);
        undoButton = (ImageButton)presentation.findViewById(R.id.et_number_numeric_spinner_layout02);
        redoButton = (ImageButton)presentation.findViewById(R.id.et_number_numeric_checkbox02);
        landscapeListFrame = presentation.findViewById(R.id.et_prot_sheet_edit_obj);
        exitFullscreenButton = (ImageView)presentation.findViewById(R.id.et_prot_sheet_pw_diag_disable);
        landscapePanelToggleButton = (ImageView)presentation.findViewById(R.id.et_prot_sheet_cancel_show);
        horizontalPanelView = presentation.findViewById(R.id.et_prot_sheet_tv1);
        layoutMenuView = presentation.findViewById(R.id.et_protsheet_tabhost);
        layoutOptionButton1 = presentation.findViewById(R.id.et_prot_sheet_del1);
        layoutOptionButton2 = presentation.findViewById(R.id.et_prot_sheet_del2);
        layoutOptionButton3 = presentation.findViewById(R.id.et_search_detail);
        layoutOptionButton4 = presentation.findViewById(R.id.et_prot_sheet_switch_state);
        layoutOptionButton5 = presentation.findViewById(R.id.et_prot_sheet_right_layout);
        horizontalScroll = (HorizontalScrollView)presentation.findViewById(R.id.et_prot_sheet_input);
        // The five layout options of the horizontal row and the toggle, edit, pen, stepping, exit
        // and panel-toggle buttons report their clicks to onClick.
        layoutOptionButton1.setOnClickListener(this);
        layoutOptionButton2.setOnClickListener(this);
        layoutOptionButton3.setOnClickListener(this);
        layoutOptionButton4.setOnClickListener(this);
        layoutOptionButton5.setOnClickListener(this);
        // Touch listeners on the scroll row and its options let onTouch hold off auto-hide during
        // a press; onTouch returns false, so the clicks still arrive.
        horizontalScroll.setOnTouchListener(this);
        layoutOptionButton1.setOnTouchListener(this);
        layoutOptionButton2.setOnTouchListener(this);
        layoutOptionButton3.setOnTouchListener(this);
        layoutOptionButton4.setOnTouchListener(this);
        layoutOptionButton5.setOnTouchListener(this);
        landscapeToggleButton.setOnClickListener(this);
        landscapeEditButton.setOnClickListener(this);
        landscapeLaserPenButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        exitFullscreenButton.setOnClickListener(this);
        landscapePanelToggleButton.setOnClickListener(this);
        portraitToggleButton = (ImageView)presentation.findViewById(R.id.portrait_toggle_button);
        portraitCloseButton = (ImageView)presentation.findViewById(R.id.portrait_close_button);
        portraitLaserPenButton = (ImageView)presentation.findViewById(R.id.et_main_toolbar_sort_ascend);
        portraitPanel = presentation.findViewById(R.id.portrait_panel);
        portraitListContainer = presentation.findViewById(R.id.portrait_list_container);
        portraitListFooter = presentation.findViewById(R.id.portrait_list_footer);
        landscapeToolbar = presentation.findViewById(R.id.et_prot_sheet_pw_diag_enable_btn);
        portraitToolbar = presentation.findViewById(R.id.portrait_toolbar);
        portraitTopBar = presentation.findViewById(R.id.portrait_top_bar);
        landscapeCloseButton = (ImageView)presentation.findViewById(R.id.landscape_close_button);
        portraitPanelToggleButton = (ImageView)presentation.findViewById(R.id.portrait_panel_toggle_button);
        portraitLayoutPanel = presentation.findViewById(R.id.portrait_layout_panel);
        landscapeLayoutScroll = (ScrollView)presentation.findViewById(R.id.et_main_toolbar_sort_descend);
        landscapeLayoutOption1 = presentation.findViewById(R.id.landscape_layout_option1);
        landscapeLayoutOption2 = presentation.findViewById(R.id.landscape_layout_option2);
        landscapeLayoutOption3 = presentation.findViewById(R.id.et_main_toolbar_postil_revise_bg);
        landscapeLayoutOption4 = presentation.findViewById(R.id.landscape_layout_option4);
        landscapeLayoutOption5 = presentation.findViewById(R.id.landscape_layout_option5);
        landscapeLayoutOption1.setOnClickListener(this);
        landscapeLayoutOption2.setOnClickListener(this);
        landscapeLayoutOption3.setOnClickListener(this);
        landscapeLayoutOption4.setOnClickListener(this);
        landscapeLayoutOption5.setOnClickListener(this);
        // The same click and touch wiring for the vertical picker and its five options.
        landscapeLayoutScroll.setOnTouchListener(this);
        landscapeLayoutOption1.setOnTouchListener(this);
        landscapeLayoutOption2.setOnTouchListener(this);
        landscapeLayoutOption3.setOnTouchListener(this);
        landscapeLayoutOption4.setOnTouchListener(this);
        landscapeLayoutOption5.setOnTouchListener(this);
        portraitLaserPenButton.setOnClickListener(this);
        portraitToggleButton.setOnClickListener(this);
        portraitCloseButton.setOnClickListener(this);
        landscapeCloseButton.setOnClickListener(this);
        portraitPanelToggleButton.setOnClickListener(this);
        // Both lists are looked up here but get their adapter and listeners only from
        // setupListViews.
        horizontalSlideList = (CustomListView)presentation.findViewById(R.id.et_prot_sheet_pw_diag_layout);
        verticalSlideList = (CustomListView)presentation.findViewById(R.id.vertical_slide_list);
        Context context = presentation;
        landscapeNotePanel = (LinearLayout)presentation.findViewById(R.id.et_prot_sheet_set_col);
        // Turns off the ViewGroup's drawing cache for its children's animations.
        landscapeNotePanel.setAnimationCacheEnabled(false);
        // The note panel keeps touches from reaching the slide below it
        landscapeNotePanel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public final boolean onTouch(View view, MotionEvent event)
            {
                return true;
            }

        });
        landscapeNoteShowAnimation = AnimationUtils.loadAnimation(context, R.anim.ppt_note_landscape_show);
        landscapeNoteHideAnimation = AnimationUtils.loadAnimation(context, R.anim.ppt_note_landscape_hide);
        landscapeNoteShowAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public final void onAnimationEnd(Animation animation)
            {
            }

            @Override
            public final void onAnimationRepeat(Animation animation)
            {
            }

            // Clearing the negative padding as the show animation starts brings the content back
            // into the panel.
            @Override
            public final void onAnimationStart(Animation animation)
            {
                landscapeNotePanel.setPadding(0, 0, 0, 0);
                landscapeNotePanel.requestLayout();
            }

        });
        landscapeNoteHideAnimation.setAnimationListener(new Animation.AnimationListener() {

            // When the hide animation finishes the panel becomes GONE and the thumbnail is
            // updated.
            @Override
            public final void onAnimationEnd(Animation animation)
            {
                onNotePanelHidden();
            }

            @Override
            public final void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public final void onAnimationStart(Animation animation)
            {
            }

        });
        landscapeThumbnail = (SlideImageView)presentation.findViewById(R.id.et_prot_sheet_pw_diag);
        landscapeNoteImage = (SlideImageView)presentation.findViewById(R.id.et_prot_sheet_set_row);
        landscapeNoteEditor = (LinedEditText)presentation.findViewById(R.id.et_prot_sheet_insert_row);
        landscapeAddNoteButton = (ImageView)presentation.findViewById(R.id.et_prot_sheet_insert_link);
        landscapeAddNoteButton.setOnClickListener(this);
        landscapeRemoveNoteButton = (ImageView)presentation.findViewById(R.id.et_prot_sheet_del_col);
        landscapeRemoveNoteButton.setOnClickListener(this);
        landscapeNoteButton = (ImageTextButton)presentation.findViewById(R.id.et_prot_sheet_insert_col);
        context = presentation;
        portraitNotePanel = (LinearLayout)presentation.findViewById(R.id.portrait_note_panel);
        portraitNotePanel.setAnimationCacheEnabled(false);
        // Like the landscape panel, this one consumes every touch it receives.
        portraitNotePanel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public final boolean onTouch(View view, MotionEvent event)
            {
                return true;
            }

        });
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.ppt_note_slide_in);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.ppt_note_slide_out);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public final void onAnimationEnd(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public final void onAnimationStart(Animation animation)
            {
                portraitNotePanel.setPadding(0, 0, 0, 0);
                portraitNotePanel.requestLayout();
            }

        });
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public final void onAnimationEnd(Animation animation)
            {
                onNotePanelHidden();
            }

            @Override
            public final void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public final void onAnimationStart(Animation animation)
            {
            }

        });
        portraitThumbnail = (SlideImageView)presentation.findViewById(R.id.portrait_thumbnail);
        noteSlideImage = (SlideImageView)presentation.findViewById(R.id.note_slide_image);
        portraitAddNoteButton = (ImageView)presentation.findViewById(R.id.portrait_add_note_button);
        portraitAddNoteButton.setOnClickListener(this);
        portraitRemoveNoteButton = (ImageView)presentation.findViewById(R.id.portrait_remove_note_button);
        portraitRemoveNoteButton.setOnClickListener(this);
        portraitNoteEditor = (LinedEditText)presentation.findViewById(R.id.portrait_note_editor);
        noteActionButton = (ImageTextButton)presentation.findViewById(R.id.note_action_button);
        // Applies the index the constructor set; this also hides the picker and the slide views.
        selectLayout(SlideLayoutState.layoutIndex);
        // From the constructor the flag is false, so the stepping buttons and both list toggles
        // start hidden.
        if (laserPenActive)
            showLaserPen();
        else
        {
            hideLaserPen();
            landscapeToggleButton.setVisibility(View.GONE);
            portraitToggleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the note panel of the current orientation from the screen size, the editor's
     * controller height and, in portrait, the on-screen gap between the page content and the
     * horizontal list; in portrait i is the height given to the slide image over the note.
     */
    public final void updateLayoutParams(int i)
    {
        int widthPixels = presentation.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int heightPixels = presentation.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        int controllerHeight = presentation.getEditorContext().getControllerHeight();
        if (presentation.isPortrait())
        {
            Rect listRect = new Rect();
            presentation.getSlideShow().getHorizontalList().getGlobalVisibleRect(listRect);
            Rect rect = new Rect();
            presentation.getEditorContext().getPageController().getContentView().getGlobalVisibleRect(rect);
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams.width = widthPixels;
            // The panel fills the gap from the content view's top to the list's top, less the
            // controller height: list top 1500, content top 200 and controller 100 give 1200 px.
            layoutparams.height = listRect.top - rect.top - controllerHeight;
            landscapeNotePanel.setLayoutParams(layoutparams);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // On a 1920 px tall screen the image sits 1920 / 8 - 8 = 232 px from the top and is i
            // + 3 px high.
            imageParams.setMargins(0, heightPixels / 8 - 8, 0, 0);
            imageParams.width = widthPixels;
            imageParams.height = i + 3;
            landscapeNoteImage.setLayoutParams(imageParams);
            RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With the same numbers the add button's top margin is 1500 - 300 - 240 - 100 - 60 =
            // 800 px; the remove button uses that margin and starts 60 px left of the screen's
            // right edge.
            addParams.setMargins(10, listRect.top - (rect.top + controllerHeight) - heightPixels / 8 - controllerHeight - 60, 0, 0);
            landscapeAddNoteButton.setLayoutParams(addParams);
            RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            removeParams.setMargins(widthPixels - 60, listRect.top - (rect.top + controllerHeight) - heightPixels / 8 - controllerHeight - 60, 0, 0);
            landscapeRemoveNoteButton.setLayoutParams(removeParams);
            RelativeLayout.LayoutParams editorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            editorParams.topMargin = 50;
            editorParams.width = widthPixels;
            // The editor's height with those numbers is 1500 - 300 - 240 - 250 = 710 px, with a 50
            // px top margin.
            editorParams.height = listRect.top - (controllerHeight + rect.top) - heightPixels / 8 - 250;
            landscapeNoteEditor.setLayoutParams(editorParams);
        } else
        {
            LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutparams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutparams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The landscape panel starts to the right of the left panel and takes the full height.
            layoutparams1.setMargins(presentation.getLeftPanelWidth(), 0, 0, 0);
            portraitNotePanel.setLayoutParams(layoutparams1);
            RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // On a 1920 x 1080 screen the editor is 1920 / 3 = 640 px wide and 1080 / 2 + 40 = 580
            // px high.
            layoutparams2.width = widthPixels / 3;
            layoutparams2.height = heightPixels / 2 + 40;
            layoutparams2.setMargins(10, 40, 0, 0);
            portraitNoteEditor.setLayoutParams(layoutparams2);
            layoutparams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both note buttons sit 60 px above the vertical list's current height.
            layoutparams2.setMargins(10, verticalSlideList.getHeight() - 60, 0, 0);
            portraitAddNoteButton.setLayoutParams(layoutparams2);
            layoutparams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A third of the width plus 10 px, less 30 px scaled by density: at density 2 on a
            // 1920 px wide screen, 640 + 10 - 60 = 590. The integer division happens first, then
            // the float subtraction, then the cast.
            layoutparams2.setMargins((int)(widthPixels / 3 + 10 - 30F * TabletUtils.getDensity(presentation)), verticalSlideList.getHeight() - 60, 0, 0);
            portraitRemoveNoteButton.setLayoutParams(layoutparams2);
        }
    }

    /**
     * Dispatches each registered click by view id; ids without a case are ignored.
     */
    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        // Each layout option has a horizontal and a vertical view, and both ids of a pair select
        // the same index.
        case R.id.et_prot_sheet_del1: 
        case R.id.landscape_layout_option1: 
            selectLayout(1);
            hideLayoutPanel();
            hideSlideViews();
            return;

        case R.id.et_prot_sheet_del2: 
        case R.id.landscape_layout_option2: 
            selectLayout(2);
            hideLayoutPanel();
            hideSlideViews();
            return;

        case R.id.et_prot_sheet_switch_state: 
        case R.id.landscape_layout_option4: 
            selectLayout(3);
            hideLayoutPanel();
            hideSlideViews();
            return;

        case R.id.et_prot_sheet_right_layout: 
        case R.id.landscape_layout_option5: 
            selectLayout(4);
            hideLayoutPanel();
            hideSlideViews();
            return;

        case R.id.et_search_detail: 
        case R.id.et_main_toolbar_postil_revise_bg: 
            selectLayout(5);
            hideLayoutPanel();
            hideSlideViews();
            return;

        // The app, the EditNote mode and the editor's current text go into NoteStore under fixed
        // keys before PptNoteEditView is started; the panel then slides out.
        case R.id.portrait_add_note_button: 
        {
            Intent intent = new Intent(presentation, PptNoteEditView.class);
            NoteStore.put("app", presentation);
            NoteStore.put("state", NoteMode.EditNote);
            NoteStore.put("text", portraitNoteEditor.getText().toString());
            presentation.startActivity(intent);
            hideNotePanelAnimated();
            return;
        }

        case R.id.portrait_remove_note_button: 
        {
            // Records the removal for the current slide in NoteGroups, then removes the note
            // through a RemoveNoteCommand dispatched by a new ShapeController over the slide
            // view's document. The editor is cleared, the panel slides out and ends in
            // onNotePanelHidden, and the document is marked dirty.
            NoteGroups.add(presentation.getEditorContext().getCurrentSlide(), NoteMode.RemoveNote);
            RemoveNoteCommand command = new RemoveNoteCommand(presentation.getEditorContext().getCurrentSlide());
            (new ShapeController(presentation.getSlideView().getDocument(), presentation.getSlideView().getDocument().getContext())).dispatch(command);
            portraitNoteEditor.setText("");
            portraitNotePanel.startAnimation(slideOutAnimation);
            presentation.markDirty();
            return;
        }

        case R.id.portrait_toggle_button: 
        case R.id.et_prot_sheet_sort: 
            // Every tap on a toggle restarts the auto-hide timer; the list then opens with the
            // picker closed and the note views refitted, or closes together with the picker.
            presentation.scheduleAutoHide();
            if (!slideListShowing)
            {
                slideListShowing = true;
                showSlideList();
                hideLayoutPanel();
                updateNotePanelForMode();
            } else
            {
                hideSlideViews();
                hideLayoutPanel();
                slideListShowing = false;
            }
            return;

        case R.id.landscape_close_button: 
        case R.id.et_prot_sheet_pw_diag_disable: 
            // Leaves fullscreen: the list closes, the state returns to EDIT_NORMAL and
            // setLayoViewScale is given 0.
            hideSlideViews();
            presentation.setPresentationState(PresentationState.EDIT_NORMAL);
            presentation.getSlideView().setLayoViewScale(0.0F);
            return;

        case R.id.portrait_close_button: 
        case R.id.et_prot_sheet_cancel_password: 
            // Leaves pen mode: stepping buttons and toggle hidden, list closed, laser pen view
            // hidden, state back to EDIT_NORMAL, gotoSlide called with the current slide,
            // setLayoViewScale given 0 and the pen trail cleared.
            hideLaserPen();
            if (presentation.isPortrait())
                landscapeToggleButton.setVisibility(View.GONE);
            else
                portraitToggleButton.setVisibility(View.GONE);
            hideSlideViews();
            host.getLaserPenView().setVisibility(View.GONE);
            presentation.setPresentationState(PresentationState.EDIT_NORMAL);
            presentation.getEditorContext().gotoSlide(presentation.getEditorContext().getCurrentSlide());
            presentation.getSlideView().setLayoViewScale(0.0F);
            presentation.getEditorContext().getLaserPenView().clearTrail();
            return;

        case R.id.et_main_toolbar_sort_ascend: 
        case R.id.landscape_laser_pen_button: 
            // The redo button's visibility, not laserPenActive, decides which way the pen toggles;
            // turning it off shows the laser pen view again unless the editor toolbar is visible.
            // Either way the list closes and gotoSlide is called with the current slide.
            OfficeApp.getInstance().trackEvent(presentation, "ppt_laserpen");
            if (redoButton.getVisibility() == View.VISIBLE)
            {
                hideSlideViews();
                hideLaserPen();
                if (!presentation.getEditorContext().isToolbarVisible())
                    host.getLaserPenView().setVisibility(View.VISIBLE);
            } else
            {
                hideSlideViews();
                showLaserPen();
            }
            presentation.getEditorContext().gotoSlide(presentation.getEditorContext().getCurrentSlide());
            return;

        case R.id.portrait_panel_toggle_button: 
        case R.id.et_prot_sheet_cancel_show: 
            // The picker of the current orientation decides: open it if hidden, close both if
            // shown; the auto-hide timer restarts afterwards.
            if (presentation.isPortrait())
            {
                if (horizontalPanelView.getVisibility() == View.VISIBLE)
                    hideLayoutPanel();
                else
                    showLayoutPanel();
            } else
            if (portraitLayoutPanel.getVisibility() == View.VISIBLE)
                hideLayoutPanel();
            else
                showLayoutPanel();
            presentation.scheduleAutoHide();
            return;

        // The same hand-off to PptNoteEditView as the portrait add button, carrying the landscape
        // editor's text.
        case R.id.et_prot_sheet_insert_link: 
        {
            Intent intent = new Intent(presentation, PptNoteEditView.class);
            NoteStore.put("app", presentation);
            NoteStore.put("state", NoteMode.EditNote);
            NoteStore.put("text", landscapeNoteEditor.getText().toString());
            presentation.startActivity(intent);
            hideNotePanelAnimated();
            return;
        }

        // Clears the pen trail, then steps back one slide; updateNavButtons decides whether this
        // button is enabled at all.
        case R.id.et_number_numeric_spinner_layout02: 
            presentation.getEditorContext().getLaserPenView().clearTrail();
            presentation.getEditorContext().previousSlide();
            return;

        case R.id.et_number_numeric_checkbox02: 
            presentation.getEditorContext().getLaserPenView().clearTrail();
            presentation.getEditorContext().nextSlide();
            return;

        // Landscape counterpart of the portrait remove case, hiding the landscape panel with its
        // own animation.
        case R.id.et_prot_sheet_del_col: 
        {
            NoteGroups.add(presentation.getEditorContext().getCurrentSlide(), NoteMode.RemoveNote);
            RemoveNoteCommand command = new RemoveNoteCommand(presentation.getEditorContext().getCurrentSlide());
            (new ShapeController(presentation.getSlideView().getDocument(), presentation.getSlideView().getDocument().getContext())).dispatch(command);
            landscapeNoteEditor.setText("");
            landscapeNotePanel.startAnimation(landscapeNoteHideAnimation);
            presentation.markDirty();
            return;
        }
        }
    }

    // Keeps the controls from auto-hiding while a finger is down
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
            // Integer.MAX_VALUE as the delay keeps the controls up for as long as the finger is
            // down.
            case MotionEvent.ACTION_DOWN:
            presentation.scheduleHide(Integer.MAX_VALUE);
            break;

            // Lifting the finger restarts the normal auto-hide delay.
            case MotionEvent.ACTION_UP:
            presentation.scheduleAutoHide();
            break;

            default:
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling and
        // scrolling still run.
        return false;
    }
}
