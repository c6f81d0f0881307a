/*
 * Slides a title bar, together with a body view sized to the status bar, in and out above the
 * document by scrolling scrollView, and routes the title bar's buttons to writer commands. Showing
 * and collapsing share one Scroller. onStart cancels any run in progress, animateToState or
 * setExpanded starts a new scroll, and scrollRunnable reposts itself on mHandler, applying
 * setScrollY(expandedHeight - y) until the scroller ends. onFinish then settles visibility and
 * fullscreen. The animating flag keeps save and hideWithAnimation from overlapping a running
 * transition. bindToolbar must run before onActivate, save, print, undo or redo, and setBodyView
 * must run before any call that reads bodyView.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.apptoolbar.AppTitleBar;
import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToolbarActions.FileTabsCommand;
import unnamed.ToolbarActions.TitleSwitchModeCommand;

public final class ImmersiveTitlePanel extends ExpandablePanel implements View.OnClickListener, OnHeightChangeListener, DocumentController {

    /**
     * Milliseconds that show passes for a full-distance scroll; animateToState scales it down for
     * shorter distances.
     */
    private static final int STATE_ANIM_DURATION = 200;
    private Writer writer;
    private AppTitleBar titleBar;
    private View bodyView;
    private View scrollView;
    private View backgroundView;
    private OutlinePanel toolbarPresenter;
    private List<ViewWrapperImpl> toolItems;
    private boolean toolsBound;
    private Scroller scroller;
    /**
     * Scroll distance of the current run: the title bar height, plus the status bar height in
     * immersive mode. scrollRunnable subtracts the scroller's y from it.
     */
    private int expandedHeight;
    private int titleBarHeight;

    /**
     * Set by adjustHeightWhenReady; it stays 0 until the platform reports a positive height.
     */
    private int statusBarHeight;
    private Animation showAnimation;
    private Animation hideAnimation;
    private Handler mHandler;
    /**
     * Set by onStart and by the animation-based show and hide, and cleared by onFinish or when a
     * show animation ends.
     */
    private boolean animating;
    /**
     * Direction of the current scroller run, which onFinish reads to choose between hiding the bar
     * and leaving fullscreen.
     */
    private boolean expanding;
    /**
     * Retry budget for adjustHeightWhenReady; because of the post-decrement, values 5 down to 1
     * each allow one retry, giving five retries after the first attempt.
     */
    private int retriesLeft = 5;
    private View toolbarView;

    public ImmersiveTitlePanel(AppTitleBar appTitleBar, View scrollView, View toolbarView, View headerContainer, Writer writer) {
        super(0);
        this.writer = writer;
        titleBar = appTitleBar;
        titleBar.setOnMainToolChangerListener(this);
        titleBar.setOnClickListener(this);
        this.scrollView = scrollView;
        backgroundView = headerContainer;
        this.toolbarView = toolbarView;
        // Both animations are loaded from resources, and their durations are then overridden to
        // 300 ms.
        showAnimation = AnimationUtils.loadAnimation(writer, R.anim.writer_titlebar_show_anim);
        hideAnimation = AnimationUtils.loadAnimation(writer, R.anim.writer_titlebar_hide_anim);
        showAnimation.setDuration(300);
        hideAnimation.setDuration(300);
        mHandler = new Handler();
        writer.getWriterContext().setTitlePanel(this);
    }

    /**
     * Sizes bodyView to the status bar height. The retry chain stops at the first positive height
     * or when retries run out, and in the second case the body keeps its layout height.
     */
    private void adjustHeightWhenReady() {
        statusBarHeight = (int) (WindowUtils.getStatusBarHeight(writer));
        if (statusBarHeight > 0) {
            ViewGroup.LayoutParams layoutParams = bodyView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            bodyView.setLayoutParams(layoutParams);
        } else if (retriesLeft-- > 0) {
            // The status bar height may not be known yet; retry a limited number of times.
            bodyView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    adjustHeightWhenReady();
                }
            }, 300);
        }
    }

    private void hideBody() {
        bodyView.setVisibility(View.GONE);
    }

    private void measureTitleBar() {
        if (titleBarHeight == 0) {
            // measure(0, 0) passes UNSPECIFIED specs, so the bar reports its natural height. The
            // cached value is only recomputed while it is 0.
            titleBar.measure(0, 0);
            titleBarHeight = titleBar.getMeasuredHeight();
        }
    }

    final void animateToState(int duration, boolean save, boolean hasTitle) {
        // For example, with titleBarHeight 120 and statusBarHeight 60 in immersive mode, h1 is
        // 180; outside immersive mode it is 120.
        int h1 = titleBarHeight + (save ? statusBarHeight : 0);
        expandedHeight = h1;
        int bottom;
        if (hasTitle) {
            // If the bar was already visible, the scroll starts from scrollView's current bottom
            // edge; a bar that show has just made visible starts from 0.
            bottom = scrollView.getBottom();
        } else {
            bottom = 0;
        }
        expanding = true;
        if (bottom != h1) {
            // The duration scales with the remaining distance: bottom 90 of h1 180 at duration 200
            // gives round(90/180*200) = 100 ms, and the run ends at scroll offset h1 - h1 = 0.
            scroller.startScroll(
                    0,
                    bottom,
                    0,
                    h1 - bottom,
                    Math.round((float) (h1 - bottom) / (float) h1 * duration));
            scrolling = true;
            mHandler.post(scrollRunnable);
        } else {
            // The bar is already at the target, so the run finishes synchronously without posting.
            onFinish();
        }
    }

    /**
     * After a collapse, the body and bar are hidden; after an expand in immersive mode, the window
     * leaves fullscreen. In both cases animating is cleared.
     */
    private void onFinish() {
        if (!expanding) {
            hideBody();
            titleBar.hide();
        } else if (isSaveEnabled()) {
            WindowUtils.exitFullscreen(writer);
        }
        animating = false;
    }

    /**
     * Creates the linear Scroller lazily and cancels any run in progress, removing a pending
     * scrollRunnable so an earlier run stops driving scrollView.
     */
    private void onStart() {
        if (scroller == null) {
            scroller = new Scroller(writer, new LinearInterpolator());
        }
        scroller.abortAnimation();
        if (scrolling) {
            mHandler.removeCallbacks(scrollRunnable);
        }
        scrolling = false;
        animating = true;
    }

    public final void show() {
        onStart();

        boolean save = isSaveEnabled();
        // Read before titleBar.show so that animateToState knows whether the bar was visible
        // before this call.
        boolean hasTitle = titleBar.getVisibility() == View.VISIBLE;

        if (!hasTitle) titleBar.show();
        if (save && !isBodyVisible()) showBody();

        measureTitleBar();
        // On one specific device model at SDK 19 in immersive mode, fullscreen is left first and
        // the scroll starts 100 ms later.
        final boolean exitFullscreen =
                "GT-I9500".equals(Build.MODEL) && (OfficeApp.getSdkVersion() == 19);
        if (exitFullscreen && isSaveEnabled()) {
            WindowUtils.exitFullscreen(writer);
            titleBar.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    animateToState(STATE_ANIM_DURATION, save, hasTitle);
                }
            }, 100);
        } else {
            animateToState(STATE_ANIM_DURATION, save, hasTitle);
        }
    }

    public final ServerConfig.AppId getAppId() {
        return ServerConfig.AppId.appID_writer;
    }

    /**
     * Simulates a click on the multi-document button through the presenter created in bindToolbar.
     */
    public final void onActivate() {
        toolbarPresenter.performItemClick(titleBar.getMultiButton());
    }

    public final void onDeactivate() {
        OfficeApp.getInstance()
                .trackEvent((Context) writer, "writer_close");
        writer.closeDocument();
    }

    public final boolean isSaveEnabled() {
        // Defaults to true when there is no view state, so the body is shown and fullscreen
        // handling applies in that case.
        return writer.getViewState() != null ? writer.getViewState().isImmersive() : true;
    }

    public final boolean isPrintEnabled() {
        // False whenever there is no document controller; otherwise true if the controller allows
        // printing or the view state reports printable.
        return writer.getDocumentController() != null && (writer.getDocumentController().isPrintEnabled() || (writer.getViewState() != null && writer.getViewState().isPrintable()));
    }

    public final void save() {
        if (!animating) {
            // Skipped while a transition runs; clicks the edit button, which bindToolbar maps to
            // TitleSwitchModeCommand.
            toolbarPresenter.performItemClick(titleBar.getEditButton());
        }
    }

    public final void print() {
        // Clicks the save button, which is mapped to WriterMenuItems.SaveAction, then refreshes
        // the shell.
        toolbarPresenter.performItemClick(titleBar.getSaveButton());
        writer.refreshShell();
    }

    public final void undo() {
        // Runs the UndoAction registered for the undo button, then refreshes the shell; redo below
        // works the same way with RedoAction.
        toolbarPresenter.performItemClick(titleBar.getUndoButton());
        writer.refreshShell();
    }

    public final void redo() {
        toolbarPresenter.performItemClick(titleBar.getRedoButton());
        writer.refreshShell();
    }

    public final void setDocumentCount(final int count) {
        if (titleBar != null) {
            // Forwards the count only while the bar exists, so a call after dispose does nothing.
            titleBar.setMutliDocumentCount(count);
        }
    }

    public final void hideWithAnimation(final Runnable onAnimationEnd) {
        // Ignored while any transition runs. The flag set here is not cleared by this hide
        // animation's listener, so it stays set until a later onFinish or show animation clears
        // it.
        if (!animating) {
            animating = true;

            // The body is hidden up front only outside immersive mode; in immersive mode it keeps
            // its current visibility.
            boolean hasBody = isSaveEnabled();

            if (!hasBody) {
                hideBody();
            }
            // The end listener posts onAnimationEnd to mHandler.
            hideAnimation.setAnimationListener(new AnimationEndListener(onAnimationEnd, false));

            scrollView.startAnimation(hideAnimation);
        }
    }

    /**
     * Unlike hideWithAnimation, this runs even while animating is set. Scroll offset 0 is the
     * fully shown position, and the listener clears animating when the animation ends.
     */
    public final void showWithAnimation(final Runnable fullyShown) {
        animating = true;

        boolean save = isSaveEnabled();

        if (save) {
            showBody();
        } else {
            hideBody();
        }
        setScrollY(0);
        showAnimation.setAnimationListener(new AnimationEndListener(null, true));
        scrollView.startAnimation(showAnimation);
    }

    public final boolean isAnimating() {
        return animating;
    }


    /**
     * Runs only once. It creates the presenter and registers it under the title bar id on the
     * parent presenter, then maps five title bar buttons to their commands and refreshes the save
     * and edit entries.
     */
    public final void bindToolbar(ListPanelBase presenter) {
        if (!toolsBound) {
            toolbarPresenter = new OutlinePanel(writer, this);
            presenter.registerCommand(titleBar.getId(), toolbarPresenter);
            toolbarPresenter.registerCommand(titleBar.getSaveButton()
                    .getId(), new WriterMenuItems.SaveAction());
            toolbarPresenter.registerCommand(titleBar.getUndoButton()
                    .getId(), new WriterMenuItems.UndoAction());
            toolbarPresenter.registerCommand(titleBar.getRedoButton()
                    .getId(), new WriterMenuItems.RedoAction());

            toolbarPresenter.registerCommand(titleBar.getEditButton()
                    .getId(), new TitleSwitchModeCommand());
            toolbarPresenter.registerCommand(titleBar.getMultiButton()
                    .getId(), new FileTabsCommand());
            toolsBound = true;
            toolbarPresenter.refreshCommand(titleBar.getSaveButton()
                    .getId());
            toolbarPresenter.refreshCommand(titleBar.getEditButton()
                    .getId());
        }
    }

    public final AppTitleBar getTitleBar() {
        return titleBar;
    }

    public final void setBodyView(View view) {
        // Accepts only the first non-null view; later calls are ignored, so the status-bar sizing
        // chain starts once.
        if (bodyView == null && view != null) {
            bodyView = view;
            adjustHeightWhenReady();
        }
    }

    public final int getBodyHeight() {
        return bodyView.getHeight();
    }

    public final boolean isBodyVisible() {
        return bodyView.getVisibility() == View.VISIBLE;
    }

    public final void showBody() {
        bodyView.setVisibility(View.VISIBLE);
    }

    /**
     * Built lazily and cached, holding undo, redo, save and edit in that order without the
     * multi-document button; every call returns the same list instance.
     */
    public final List<ViewWrapperImpl> getToolItems() {
        List<ViewWrapperImpl> newList;
        if (toolItems != null) {
            newList = toolItems;
        } else {
            toolItems = new ArrayList<ViewWrapperImpl>();
            toolItems.add(new ViewWrapperImpl(titleBar.getUndoButton()));
            toolItems.add(new ViewWrapperImpl(titleBar.getRedoButton()));
            toolItems.add(new ViewWrapperImpl(titleBar.getSaveButton()));
            toolItems.add(new ViewWrapperImpl(titleBar.getEditButton()));
            newList = toolItems;
        }
        return newList;
    }

    @Override
    public final void dispose() {
        // Detaches both listeners before dropping references. scrollRunnable checks writer for
        // null, so any run still posted stops at its next tick.
        if (titleBar != null) {
            titleBar.setOnMainToolChangerListener(null);
            titleBar.setOnClickListener(null);
        }
        writer = null;
        titleBar = null;
        bodyView = null;
        toolbarView = null;
    }

    @Override
    public final void onHeightChanged(int toolStripHeight) {
        // Passes true to changeExpanded only when the strip height is 0.
        changeExpanded(toolStripHeight == 0);
    }

    /**
     * Always includes the status bar height, unlike expandedHeight outside immersive mode.
     */
    public final int getMaxHeight() {
        measureTitleBar();
        return statusBarHeight + titleBarHeight;
    }

    @Override
    protected final void setExpanded(boolean expanded) {
        // toolbarView follows the requested state at once, before any scroll starts.
        toolbarView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        boolean hasBody = isSaveEnabled();

        if (hasBody) {
            showBody();
        } else {
            hideBody();
        }
        if (expanded) {
            show();
        } else {
            int animLength;
            // When view-state mode 11 is set in immersive mode, the collapse takes 100 ms; in
            // every other case it takes 200 ms.
            boolean goingFullscreen =
                    (writer.getViewState() != null ? writer.getViewState()
                            .hasMode(11) : false) && hasBody;
            animLength = goingFullscreen ? 100 : 200;
            boolean saveEnabled = isSaveEnabled();
            // Enters fullscreen in immersive mode unless the view state has mode 7 or 8; with no
            // view state at all, it enters fullscreen.
            if (saveEnabled && (writer.getViewState() == null || (!writer.getViewState()
                    .hasMode(7) && !writer.getViewState()
                    .hasMode(8)))) {
                WindowUtils.enterFullscreen(writer);
            }
            onStart();
            measureTitleBar();
            final int translation = titleBarHeight + (saveEnabled ? statusBarHeight : 0);
            expandedHeight = translation;
            // startY is how much of the bar still shows. With translation 180 and scrollY 60, it
            // is 120, so the scroller runs from 120 to 0 over round(200*120/180) = 133 ms, and the
            // scroll offset goes from 60 to 180.
            int startY = translation - scrollView.getScrollY();
            expanding = false;
            scroller.startScroll(
                    0,
                    startY,
                    0,
                    -startY,
                    Math.round(animLength * ((float) startY / (float) translation)));
            scrolling = true;
            mHandler.post(scrollRunnable);

        }
    }

    public final boolean isShowing() {
        return titleBar != null && titleBar.getVisibility() == View.VISIBLE;
    }

    public final boolean isDirty() {
        return writer.getDocumentController() != null && writer.getDocumentController().isDirty();
    }

    public final boolean isReadMode() {
        return writer.getDocumentController() != null && writer.getDocumentController().isReadMode();
    }

    @Override
    public final void onClick(View v) {
        // Taps on the title bar dispatch a command only in immersive mode.
        if (isSaveEnabled()) {
            writer.getCommandDispatcher()
                    .execute(327731, null, null);
        }
    }

    public final void setScrollY(int value) {
        // Clamps the value into [0, scrollView height], so a negative value becomes 0 and an
        // oversized one becomes the height.
        if (value <= 0) {
            value = 0;
        } else if (value >= scrollView.getHeight()) {
            value = scrollView.getHeight();
        }
        scrollView.scrollTo(0, value);
        scrollView.requestLayout();
    }

    public final void update() {
        if (titleBar != null) {
            titleBar.update();
        }
        if (backgroundView != null) {
            // Uses the writer toolbar line color as the background in immersive mode and white
            // otherwise.
            if (isSaveEnabled()) {
                backgroundView.setBackgroundResource(DocumentDialogs.getToolbarLineColor(ServerConfig.AppId.appID_writer));
            } else {
                backgroundView.setBackgroundResource(R.color.white);
            }
        }
    }

    /**
     * Set when a scroller run is posted and cleared by onStart or when the run ends;
     * scrollRunnable exits without reposting once it is false.
     */
    private boolean scrolling = false;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        final public synchronized void run() {
            if (writer != null && scrolling) {
                // Each tick advances the scroller and reposts until the scroller reports that it
                // is done; it then aborts, calls onFinish and clears scrolling.
                if (!scroller.computeScrollOffset()) {
                    scroller.abortAnimation();
                    onFinish();
                    scrolling = false;
                } else {
                    int y = scroller.getCurrY();
                    setScrollY(expandedHeight - y);
                    mHandler.post(this);
                }
            }
        }
    };

    /**
     * Posts endAction on mHandler when one is given and scrollView is still set, and clears
     * animating only when hideOnEnd is true, which only showWithAnimation passes. If endAction is
     * non-null and scrollView is null, it returns before touching animating.
     */
    final class AnimationEndListener
            implements Animation.AnimationListener {
        private Runnable endAction;
        private boolean hideOnEnd;

        public AnimationEndListener(Runnable endAction, boolean hideOnEnd) {
            this.endAction = endAction;
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            if (endAction != null) {
                if (scrollView == null) {
                    return;
                }
                mHandler.post(endAction);
            }
            if (hideOnEnd) {
                animating = false;
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }
    }
}
