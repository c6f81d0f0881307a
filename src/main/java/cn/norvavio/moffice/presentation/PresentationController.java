/*
 * Drives slide navigation and slide edits for the Presentation activity, building the slide
 * controller, toolbar and note panel around views found in its layout. Its shared state is the
 * current and previous slide, a pending-jump flag and a flag that keeps the end dialog to one
 * showing. nextSlide, previousSlide, goToSlide and startShowFrom funnel into gotoSlide, which
 * updates the indexes and then runs a transition or shows the slide, depending on the presentation
 * state. Copy, move and delete submit actions to the editor host's active editor after
 * ensureActiveEditor, and reinitViews must run after the activity's views are recreated.
 */
package cn.norvavio.moffice.presentation;

import cn.norvavio.moffice_eng.R;
import android.graphics.Rect;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.presentation.ui.views.LaserPenView;
import cn.norvavio.moffice.presentation.ui.views.PptSlideNotePanel;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;
import cn.norvavio.moffice.presentation.ui.views.SlideController;
import cn.norvavio.moffice.presentation.ui.views.SlideToolbar;
import cn.norvavio.moffice.presentation.ui.views.SlideView;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.BitmapFileUtils;
import unnamed.CommandObserverHub;
import unnamed.FloatRect;
import unnamed.LayoutUtils;
import unnamed.NoteEditCommand;
import unnamed.NoteTextCommand;
import unnamed.SlideDuplicateAction;
import unnamed.SlideElementEditAction;
import unnamed.SlideMoveAction;
import unnamed.PresentationState;
import unnamed.ShapeController;
import unnamed.ShapeInsertCallback;
import unnamed.SlideDeleteCallback;
import unnamed.SlideHideCallback;
import unnamed.SlideManager;
import unnamed.SlideMoveCallback;
import unnamed.SlideSelectCallback;
import unnamed.SlideStatePrefs;
import unnamed.SlideTransitionRenderer;
import unnamed.Size;
import android.content.res.Configuration;

public final class PresentationController
{
	private Presentation presentation;
    private SlideView slideView;
    /**
     * Zero-based index of the shown slide; gotoSlide sets it only for an index inside the slide
     * range, while setCurrentSlide and setCurrentSlideIndex write it unchecked.
     */
    private int currentSlide;
    private SlideToolbar pageController;
    private PptSlideNotePanel toolbarController;
    private SlideController slideController;
    private LaserPenView laserPenView;
    /**
     * When true, a display-mode transition starts from -1 instead of the previous slide; gotoSlide
     * clears it on its no-transition path.
     */
    private boolean pendingSlideJump;
    /**
     * -1 means no previous slide; gotoSlide passes it to SlideTransitionRenderer.needsTransition
     * and runTransition.
     */
    private int previousSlide;
    /**
     * Set once the end-of-presentation dialog shows, so later steps past the last slide stay
     * silent; reinitViews and the setters reset it.
     */
    private boolean endWarningShown;

    public PresentationController(final Presentation presentation)
	{
        super();
        this.currentSlide = 0;
        this.previousSlide = -1;
        this.pendingSlideJump = false;
        this.endWarningShown = false;
        this.presentation = presentation;
        // findViewById needs the activity's layout to be inflated already; reinitViews repeats
        // these lookups after the views are recreated.
        this.slideView = (SlideView)this.presentation.findViewById(R.id.large_image);
        this.slideController = new SlideController(this, this.slideView);
        // The toolbar binds to the view that the slide controller reports, the same view that
        // reinitViews later rebinds.
        this.pageController = new SlideToolbar(this.presentation, this.slideController.getSlideView());
        this.toolbarController = new PptSlideNotePanel(this);
        this.laserPenView = (LaserPenView)this.presentation.findViewById(R.id.slide_laserPenView);
    }
    
    public final Presentation getPresentation() {
        return this.presentation;
    }
    
    public final LaserPenView getLaserPenView() {
        return this.laserPenView;
    }
    
    public final SlideToolbar getPageController() {
        return this.pageController;
    }
    
    public final PptSlideNotePanel getToolbarController() {
        return this.toolbarController;
    }
    
    public final SlideController getSlideController() {
        return this.slideController;
    }
    
    public final int getCurrentSlide() {
        return this.currentSlide;
    }

    // Callers name the current slide, the note panel, the toolbar and the slide controller under
    // these names too.
    public final int getCurrentSlideIndex() {
        return this.currentSlide;
    }

    public final void setCurrentSlideIndex(final int currentSlide) {
        this.currentSlide = currentSlide;
    }

    /** Each slide has at most one note, so the current note is the current slide's. */
    public final int getCurrentNote() {
        return this.currentSlide;
    }

    public final PptSlideNotePanel getNotePanelManager() {
        return this.toolbarController;
    }

    public final PptSlideNotePanel getNotePanel() {
        return this.toolbarController;
    }

    public final SlideToolbar getToolbar() {
        return this.pageController;
    }

    /** The controller hosts the toolbar that the context menu refreshes. */
    public final PresentationController getHost() {
        return this;
    }

    public final SlideController getSlidePane() {
        return this.slideController;
    }

    public final SlideController getEditor() {
        return this.slideController;
    }

    /** The toolbar keeps whether the document has unsaved changes. */
    public final SlideToolbar getDocumentState() {
        return this.pageController;
    }

    public final PptSlideNotePanel getNoteManager() {
        return this.toolbarController;
    }

    /** The area that the slide view takes on the screen. */
    public final FloatRect getViewRect() {
        return this.computeSlideRect();
    }

    public final FloatRect getPageSize() {
        return this.computeSlideRect();
    }

    /** The rect that the slide itself is drawn in. */
    public final Rect getVisibleRect() {
        return this.getSlideBounds();
    }

    public final void goToSlide(final int n) {
        this.gotoSlide(n);
    }

    public final void showNotes() {
        this.toolbarController.showNotePanel();
    }

    /**
     * Starting a show makes the next transition run from no slide (-1), as a pending jump does;
     * the transition renderer clears it again when it goes back to the current slide.
     */
    public final void setPlaying(final boolean playing) {
        this.pendingSlideJump = playing;
    }

    public final void setSlideChangeEnabled(final boolean enabled) {
        // Writes the same pendingSlideJump flag as setPlaying and setPendingSlideJump.
        this.pendingSlideJump = enabled;
    }

    public final void startShowFrom(final int n) {
        // Delegates to gotoSlide, so an index past the last slide can show the end dialog in
        // display mode instead of starting.
        this.gotoSlide(n);
    }

    /** Closing the end-of-presentation dialog lets it show again at the next end. */
    public final void setBlocked(final boolean blocked) {
        this.endWarningShown = blocked;
    }

    public final PptSlideNotePanel getNotes() {
        return this.toolbarController;
    }

    /** After a note was added or changed, the panel shows the current slide's notes again. */
    public final void commitNotes() {
        this.refreshNoteText();
    }

    /** The laser pen view keeps the visibility that the presentation state gave it. */
    public final void updateNoteView() {
        // Reloads the current slide's note text into the note editor, as commitNotes does.
        this.refreshNoteText();
    }

    /** Remembers the slide as the one to come back to when the file opens again. */
    public final void saveSlideState(final int n) {
        SlideStatePrefs.saveLastRecordSlide(this.presentation, this.presentation.getFilePath(), n);
    }

    /** Sizes the note panel again, around the slide image height that the panel was given. */
    public final void updateLayout() {
        this.toolbarController.updateLayoutParams(this.toolbarController.getImageHeight());
    }
    
    public final int getPreviousSlide() {
        return this.previousSlide;
    }
    
    public final int getControllerHeight() {
        // Height of the toolbar view, which computeSlideRect subtracts from the slide area outside
        // the full-screen states.
        return this.pageController.getHeight();
    }
    
    public final boolean isPendingSlideJump() {
        return this.pendingSlideJump;
    }
    
    /**
     * Returns the slide area as x, y, width and height; in landscape edit mode with a 1920x1080
     * display, a 300 px left panel, a 100 px toolbar and a 50 px status bar the result is 300,
     * 100, 1620, 930.
     */
    public final FloatRect computeSlideRect() {
        float x = 0.0f;
        float y = 0.0f;
        // Both branches below set the width and the height.
        Size slidePixelSize = new Size();
        switch (PresentationState.getCurrentState()) {
            // Display and full-screen edit take the whole screen from the origin, with no panels
            // subtracted.
            case DISPLAY:
            case EDIT_FULLSCREEN:
                slidePixelSize = LayoutUtils.getScreenSize(this.presentation);
                break;
            default:
                // The x offset follows isPortrait, while the size below follows the configuration
                // orientation.
                if (this.presentation.isPortrait()) {
                    x = 0.0f;
                }
                else {
                    x = this.presentation.getLeftPanelWidth();
                }
                y = this.getControllerHeight();
                if (this.presentation.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    slidePixelSize.setWidth(this.presentation.getResources().getDisplayMetrics().widthPixels - this.presentation.getLeftPanelWidth());
                    slidePixelSize.setHeight(this.presentation.getResources().getDisplayMetrics().heightPixels - this.getControllerHeight() - LayoutUtils.getStatusBarHeight(this.presentation));
                    break;
                }
                // Portrait takes the full width, and the bottom panel also comes off the height;
                // with 1080x1920, a 100 px toolbar, a 50 px status bar and a 400 px bottom panel
                // the result is 0, 100, 1080, 1370.
                slidePixelSize.setWidth(this.presentation.getResources().getDisplayMetrics().widthPixels);
                slidePixelSize.setHeight(this.presentation.getResources().getDisplayMetrics().heightPixels - this.getControllerHeight() - LayoutUtils.getStatusBarHeight(this.presentation) - this.presentation.getBottomPanelHeight());
                break;
        }
        return new FloatRect(x, y, slidePixelSize.getWidth(), slidePixelSize.getHeight());
    }
    
    public final Rect getSlideBounds() {
        // gotoSlide hands this rect to the slide view as its mid location while the show plays.
        if (PresentationState.getCurrentState() == PresentationState.DISPLAY) {
            return LayoutUtils.computeCropRect(this.computeSlideRect(), 1.0f);
        }
        return LayoutUtils.computeCropRect(this.computeSlideRect(), 0.95f);
    }
    
    public final void nextSlide() {
        // While an animation is still running, the press only finishes it and the slide stays put;
        // a second press then advances.
        if (this.slideController.getSlideView().getRenderer().getAnimator() != null) {
            this.slideController.getSlideView().getRenderer().getAnimator().finishAnimation();
            return;
        }
        // The note panel selection moves first; gotoSlide then handles an index past the end (the
        // end dialog in display mode) or below zero (no change).
        this.toolbarController.selectNextSlide();
        this.gotoSlide(this.currentSlide + 1);
    }
    
    public final void previousSlide() {
        if (this.slideController.getSlideView().getRenderer().getAnimator() != null) {
            this.slideController.getSlideView().getRenderer().getAnimator().finishAnimation();
            return;
        }
        // At slide 0 this asks gotoSlide for -1, which changes nothing but the selection reset.
        this.toolbarController.selectPreviousSlide();
        this.gotoSlide(this.currentSlide - 1);
    }
    
    public final void registerListeners() {
        final CommandObserverHub commandObserverHub = this.presentation.getSlideView().getEditorHost().getOverlayManager().getObserver(CommandObserverHub.class);
        // Without a hub, no callback is registered.
        if (commandObserverHub != null) {
            commandObserverHub.register(new SlideHideCallback(this));
            commandObserverHub.register(new SlideDeleteCallback(this));
            commandObserverHub.register(new ShapeInsertCallback(this));
            commandObserverHub.register(new SlideMoveCallback(this));
            commandObserverHub.register(new SlideSelectCallback(this));
        }
    }
    
    /** Sets the visibility of the view that isToolbarVisible reports (4, INVISIBLE, while zoomed). */
    public final void setViewMode(final int visibility) {
        this.toolbarController.setNoteVisibility(visibility);
    }

    public final boolean isToolbarVisible() {
        return this.toolbarController.isNoteViewVisible();
    }
    
    /**
     * Positions come from the current slide's bounds, and each view gets its position through
     * setTemp before its own refreshLayout.
     */
    public final void updateToolbarPosition() {
        final int currentSlide = this.currentSlide;
        final int left = this.presentation.getSlideShow().getSlideList().getSlideAt(currentSlide).getBounds().left;
        final int top = this.presentation.getSlideShow().getSlideList().getSlideAt(currentSlide).getBounds().top;
        if (this.presentation.isPortrait()) {
            // In portrait the thumbnail y is the slide area height minus the bottom panel plus the
            // status bar, so 1370 - 400 + 50 gives 1020.
            final int n = (int)this.computeSlideRect().getHeight() - this.presentation.getBottomPanelHeight() + LayoutUtils.getStatusBarHeight(this.presentation);
            this.toolbarController.getLandscapeThumbnail().setVisibility(View.VISIBLE);
            this.toolbarController.getLandscapeThumbnail().setTemp(left, n);
            this.toolbarController.getLandscapeThumbnail().refreshLayout(this.presentation, true);
            this.toolbarController.getLandscapeNoteImage().setTemp(left, top + LayoutUtils.getStatusBarHeight(this.presentation) + this.presentation.getEditorContext().getControllerHeight());
            this.toolbarController.getLandscapeNoteImage().refreshLayout(this.presentation, false);
        }
        else {
            this.toolbarController.getPortraitThumbnail().setVisibility(View.VISIBLE);
            this.toolbarController.getPortraitThumbnail().setTemp(left, top);
            this.toolbarController.getNoteSlideImage().setTemp(left, top);
            this.toolbarController.getPortraitThumbnail().refreshLayout(this.presentation, true);
            this.toolbarController.getNoteSlideImage().refreshLayout(this.presentation, false);
        }
    }
    
    public final void refreshNoteText() {
        // Posted to the UI thread because it sets text on the note editor view.
        this.presentation.runOnUiThread(new Runnable() {
            public final void run() {
                // Any exception, such as a missing notes map, is swallowed and leaves the editor
                // text as it was.
                try {
                    // Each note string is joined with a trailing newline in the map's iteration
                    // order, so notes Intro and Details become Intro, newline, Details, newline.
                    final HashMap<Integer, String> notesText = SlideManager.getPresentation().getNotesText(PresentationController.this.getCurrentSlide());
                    String s2 = "";
                    final Iterator<Integer> iterator = notesText.keySet().iterator();
                    while (iterator.hasNext()) {
                        s2 = s2 + notesText.get(iterator.next()) + '\n';
                    }
                    if (s2 != null) {
                        PresentationController.this.getToolbarController().getNoteEditor().setText(s2);
                    }
                }
                catch (Exception ex) {}
            }
        });
    }

	/**
	 * Call after the activity recreates its views; it rebinds the slide view, toolbar, note panel
	 * and laser pen view to the new layout.
	 */
	public final void reinitViews() {
		// remember previous states (button enabled or not)
		boolean undoEnabled=false;
		boolean redoEnabled=false;
		{
			// Undo and redo states are read before rebinding and re-enabled after it; the code
			// only switches buttons on, never off.
			redoEnabled = pageController.isRedoEnabled();
			undoEnabled = pageController.isUndoEnabled();
		}

		/* rebind views */
        slideView = (SlideView)presentation.findViewById(R.id.large_image);
        slideController.attachSlideView(slideView);
        pageController.rebind(slideView);
            
        // restore states
        if(redoEnabled) pageController.setRedoEnabled(true);
		if(undoEnabled) pageController.setUndoEnabled(true);
        toolbarController.init();
        laserPenView = (LaserPenView)presentation.findViewById(R.id.slide_laserPenView);
        // Lets the end-of-presentation dialog show again.
        endWarningShown=false;
	}

    public final void onNoteEdited(final int n, final int n2) {
        // Copies slide n to position n2; its note text is then written to the copy.
        final SlideElementEditAction noteEditCommand = new SlideElementEditAction(n, n2);
        // The action needs an active editor, so one is ensured before submit; the same pair
        // precedes every submit here.
        this.presentation.getSlideView().getEditorHost().ensureActiveEditor();
        this.presentation.getSlideView().getEditorHost().getActiveEditor().submit(noteEditCommand);
        // Only a source slide with notes gets its text copied.
        if (SlideManager.getPresentation().hasNotes(n)) {
            this.toolbarController.resetNotePanelVisibility();
            // The text is read back right after showNoteText; when this runs on the UI thread,
            // runOnUiThread applies the update at once, so the editor already holds slide n's
            // notes.
            this.showNoteText(n);
            String substring;
            // Drops the final character, the newline that the note builder appends, so Intro plus
            // a newline (length 6) becomes Intro; a one-character text is kept.
            if ((substring = this.toolbarController.getNoteEditor().getText().toString()).length() > 1) {
                substring = substring.substring(0, substring.length() - 1);
            }
            final NoteTextCommand noteTextCommand = new NoteTextCommand(n2, substring);
            // The note text is written to slide n2 through a ShapeController on the editor host's
            // current shape.
            final ShapeController shapeController = new ShapeController(this.presentation.getSlideView().getEditorHost(), this.presentation.getSlideView().getEditorHost().getShape());
            shapeController.dispatch(noteTextCommand);
        }
    }
    
    public final void onPageNoteAdded(final int n, final int n2) {
        // n2 may equal the slide count: with 5 slides, targets 0 to 5 are submitted and 6 or more
        // are dropped without notice; no lower bound is checked.
        if (n2 < SlideManager.getSlideCount() + 1) {
            // Moves slide n to position n2, counted before the slide is taken out.
            final SlideMoveAction pageNoteAddCommand = new SlideMoveAction(n, n2);
            this.presentation.getSlideView().getEditorHost().ensureActiveEditor();
            this.presentation.getSlideView().getEditorHost().getActiveEditor().submit(pageNoteAddCommand);
        }
    }
    
    /** The slide menu copies a slide to another position and deletes one under these names. */
    public final void copySlide(final int from, final int to) {
        this.onNoteEdited(from, to);
    }

    public final void deleteSlide(final int n) {
        this.deleteNote(n);
    }

    public final void setPendingSlideJump(final boolean pendingSlideJump) {
        this.pendingSlideJump = pendingSlideJump;
    }
    
    public final void setEndWarningShown(final boolean endWarningShown) {
        this.endWarningShown = endWarningShown;
    }
    
    public final void setCurrentSlide(final int currentSlide) {
        this.currentSlide = currentSlide;
    }
    
    public final void gotoSlide(final int n) {
    	// The whole body sits inside a catch of Throwable that only prints the stack trace, so a
    	// failure partway leaves any indexes already written.
    	try {
    		// Selection is cleared even when n turns out to be out of range.
    		slideController.getSlideView().resetSelection();
    		
    		// at end
            if (n > SlideManager.getSlideCount() - 1) {
                // Only display mode warns, and only once until endWarningShown is cleared; in edit
                // mode a step past the end does nothing, and a negative n falls through both
                // branches.
                if (PresentationState.DISPLAY.equals(PresentationState.getCurrentState()) && !endWarningShown) {
                    PresentationDialogs.showErrorDialog(this.presentation.getString(R.string.pres_end_of_presentation), this.presentation);
                    endWarningShown = true;
                }
            }
            // within range
            else if (n >= 0) {
                // Going to slide 0 keeps -1 when there was no previous slide and otherwise records
                // the current one; any other n records the current slide only if it differs, so
                // gotoSlide(3) while on slide 3 with previous 2 leaves previous at 2.
                if (n == 0) { 
                    if (this.previousSlide < n) this.previousSlide = -1;
                    else                        this.previousSlide = this.currentSlide;
                }
                else if (n != this.currentSlide) this.previousSlide = this.currentSlide;

                this.currentSlide = n;
                this.presentation.sendSharedPlaySlide(n);
                // in play mode
                if (PresentationState.getCurrentState() == PresentationState.DISPLAY) {
                    // A running transition is stopped so that the new slide does not start under
                    // it.
                    if (this.slideController.getSlideView().getTransitionController().isRunning()) {
                        this.slideController.getSlideView().getTransitionController().stop();
                    }
                    this.toolbarController.updateNavButtons(n);
                    // The slide view gets the display-mode crop rect before any drawing.
                    this.slideController.getSlideView().setMidSlideLocation(this.getSlideBounds());
                    this.slideController.getSlideView().getRenderer();
                    // When a transition is needed, a pending jump animates from -1; otherwise a
                    // slide with no file yet, going forward or back, only queues its save tasks
                    // and shows a loading toast, and a ready slide animates from previousSlide.
                    if (SlideTransitionRenderer.needsTransition(n, this.previousSlide)) {
                        if (this.pendingSlideJump) {
                            this.slideController.getSlideView().runTransition(-1, n);
                        }
                        else if (n < this.previousSlide && !SlideManager.hasFileName(n)) {
                        	presentation.queueSlideSaveTasks(n);
                        	Toast.makeText(presentation, R.string.loading_slide, Toast.LENGTH_SHORT).show();
                        }
                        else if(!SlideManager.hasFileName(n)){
                        	presentation.queueSlideSaveTasks(n);
                        	Toast.makeText(presentation, R.string.loading_slide, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            this.slideController.getSlideView().runTransition(this.previousSlide, n);
                        }
                    }
                    else {
                        // Without a transition, a ready slide's bitmap is loaded and shown
                        // directly and an unready one gets only the toast; either way the pending
                        // jump is cleared and save tasks are queued.
                        if(!SlideManager.hasFileName(n)){
                        	Toast.makeText(presentation, R.string.loading_slide, Toast.LENGTH_SHORT).show();
                        }
                        else{
                        	this.slideController.getSlideView().getRenderer().setSlideImage(BitmapFileUtils.loadPageBitmap(this.currentSlide));
                        	this.slideController.getSlideView().invalidate();
                        	this.slideController.getSlideView().getTransitionController().prepare();
                        	this.slideController.getSlideView().showSlide(n);
                        }
                        this.pendingSlideJump = false;
                        presentation.queueSlideSaveTasks(n);
                    }
                }
                //---- in edit mode
                else {
                    // Edit mode shows the slide with no transition and refreshes the slide info
                    // and the note panel.
                    this.slideController.getSlideView().showSlide(n);
                    this.slideController.getSlideView().updateSlideInfo(n);
                    presentation.queueSlideSaveTasks(n);
                    this.toolbarController.updateNotePanelForMode();
                }
            }
    	}
    	catch (Throwable throwable) { throwable.printStackTrace(); }
    }
    
    public final void deleteNote(final int n) {
        // When the slide has notes, the note panel is hidden and the thumbnail for the current
        // orientation is set to GONE before the delete is submitted.
        if (SlideManager.getPresentation().hasNotes(n)) {
            this.presentation.getEditorContext().toolbarController.hideNotePanelAnimated();
            if (this.presentation.isPortrait()) {
                this.presentation.getEditorContext().toolbarController.getLandscapeThumbnail().setVisibility(View.GONE);
            }
            else {
                this.presentation.getEditorContext().toolbarController.getPortraitThumbnail().setVisibility(View.GONE);
            }
        }
        // SlideDuplication, which this action asks for, removes slide n.
        final SlideDuplicateAction pageNoteDeleteCommand = new SlideDuplicateAction(n);
        this.presentation.getSlideView().getEditorHost().ensureActiveEditor();
        this.presentation.getSlideView().getEditorHost().getActiveEditor().submit(pageNoteDeleteCommand);
    }
    
    public final void refreshToolbar(final int n) {
        // Same as setViewMode: sets the note view's visibility to n.
        this.toolbarController.setNoteVisibility(n);
    }
    
    public final void showNoteText(final int n) {
        // Same as refreshNoteText but for slide n; n is final so that the posted Runnable can
        // capture it.
        this.presentation.runOnUiThread(new Runnable() {
            public final void run() {
                try {
                    final HashMap<Integer, String> notesText = SlideManager.getPresentation().getNotesText(n);
                    String s2 = "";
                    final Iterator<Integer> iterator = notesText.keySet().iterator();
                    while (iterator.hasNext()) {
                        s2 = s2 + notesText.get(iterator.next()) + '\n';
                    }
                    if (s2 != null) {
                        PresentationController.this.getToolbarController().getNoteEditor().setText(s2);
                    }
                }
                catch (Exception ex) {}
            }
        });
    }
}
