package cn.norvavio.moffice.presentation.ui.views;

import cn.norvavio.moffice.presentation.PresentationController;

import unnamed.SlideLayoutShell;
import unnamed.SlideManager;

public final class SlideController {
    private PresentationController presentation;
    private SlideView slideView;
    private SlideLayoutShell slideLayout;

    public SlideController(PresentationController presentationController, SlideView slideView) {
        this.presentation = presentationController;
        this.slideView = slideView;
        // The view is told about its controller as soon as the controller is built.
        this.slideView.setController(this);
    }

    public final void attachSlideView(SlideView slideView) {
        this.slideView = slideView;
        // Passes the current layout, which is null until getSlideLayout has run, and points an
        // existing layout at the new view.
        this.slideView.setLvs(this.slideLayout);
        this.slideView.setController(this);
        if (this.slideLayout != null)
            this.slideLayout.setSlideView(slideView);
    }

    public final PresentationController getPresentation() {
        return this.presentation;
    }

    /** The presentation's format bar (its slide toolbar). */
    public final SlideToolbar getFormatBar() {
        return this.presentation.getToolbar();
    }

    public final SlideView getSlideView() {
        return this.slideView;
    }

    /**
     * Created on the first call with that call's view; later calls return the same layout and
     * ignore cv.
     */
    public final SlideLayoutShell getSlideLayout(SlideView cv) {
        if (this.slideLayout == null) {
            this.slideLayout = new SlideLayoutShell(SlideManager.getPresentation(), cv);
            // The toolbar's undo, redo and format buttons follow this layout's commands and selection.
            getFormatBar().bindModules(this.slideLayout);
            // The slide list follows the commands that this layout's history undoes and redoes.
            this.presentation.registerListeners();
        }
        return this.slideLayout;
    }
}
