/*
 * Hosts the phone edit tools in a bottom panel. Tab pages go into a ListPagerAdapter shown in a
 * ViewPager with a scrolling indicator. The first showAtPage binds these and builds the
 * BottomPanelController that holds this view. setPanelDelegate slides a sub-panel over the tabs,
 * putting the delegate's footer view into panelContainer and recording it in panelStack;
 * closePanel slides it back out. The back key and isReady close an open sub-panel first, and on
 * dismissal every recorded delegate gets onAttached before the stack is dropped; setMaxHeights
 * derives the panel's height limits once from a PageSettingsPanel.
 */
package cn.norvavio.moffice.writer.shell.phone_edittool;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.bottombar.BottomExpandPanel;
import cn.norvavio.moffice.common.beans.phone.indicator.ScrollableIndicator;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;
import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BottomPanelController;
import unnamed.DocumentDialogs;
import unnamed.ListPagerAdapter;
import unnamed.PageSettingsPanel;
import unnamed.PanelHost;
import unnamed.PanelViews;
import unnamed.ServerConfig;
import unnamed.ViewUtils;

public class PhoneEditToolViews extends FrameLayout implements BottomExpandPanel.BackKeyInterceptor, PanelViews, PanelHost {
    private FrameLayout panelContainer;
    /**
     * Delegates shown since the panel last closed, each recorded once; null until the first
     * setPanelDelegate and again after onAttached.
     */
    private List<PanelViews> panelStack;
    /**
     * Latest delegate; closePanel animates it out, and it is not cleared afterwards.
     */
    private PanelViews currentPanel;
    private LayoutInflater inflater;
    private ScrollableIndicator indicator;
    private View headerView;
    private View leftArrow;
    private View rightArrow;
    private ViewPager viewPager;
    private ListPagerAdapter adapter;
    /**
     * Created by the first showAtPage and null before it, which is why the arrows, dismiss and
     * isShowing check it.
     */
    private BottomPanelController panelDialog;
    /**
     * Height limits cached by setMaxHeights; zero or less means not yet derived, and showAtPage
     * then falls back to a 0.5 fraction.
     */
    private int horizontalMaxHeight;
    private int verticalMaxHeight;
    private PageSettingsPanel maxHeightPage;
    private boolean alreadyShowing;


    public PhoneEditToolViews(Context context) {
        super(context);

        this.inflater = LayoutInflater.from(context);
        // Inflates into this view itself, so the ids found below are its own descendants.
        inflater.inflate(R.layout.phone_edit_tool_layout, this);
        this.headerView = findViewById(R.id.phone_edit_tool_header);
        this.adapter = new ListPagerAdapter();

        viewPager = (ViewPager) findViewById(R.id.phone_edit_tool_pager);
        indicator = (ScrollableIndicator) findViewById(R.id.phone_edit_tool_indicator);
        // The selected tab uses the writer theme colours; the underline stays off until a second
        // page is added.
        indicator.setSelectedColor(getResources().getColor(DocumentDialogs.getProductThemeColor(ServerConfig.AppType.WRITER)));
        indicator.setSelectedTextColor(getResources().getColor(DocumentDialogs.getThemeTextColor(ServerConfig.AppId.appID_writer)));
        indicator.setUnderLineEnabled(false);

        this.panelContainer = (FrameLayout) findViewById(R.id.phone_edit_tool_panel_container);
        this.leftArrow = findViewById(R.id.phone_edit_tool_left_arrow);
        this.rightArrow = findViewById(R.id.phone_edit_tool_right_arrow);
        // Both arrows dismiss the whole panel, and they do nothing before the panel exists.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public final void onClick(View v) {
                OfficeApp.getInstance().trackEvent(PhoneEditToolViews.this.getContext(), "writer_dismisspanel_tapdownarrow");
                if (PhoneEditToolViews.this.panelDialog != null) {
                    PhoneEditToolViews.this.panelDialog.dismiss();
                }
            }
        };
        this.leftArrow.setOnClickListener(clickListener);
        this.rightArrow.setOnClickListener(clickListener);
    }

    public final boolean interceptBackKey() {
        // Returns true only when an open sub-panel was closed, so a back press takes back a
        // sub-panel before anything else.
        return closePanel(true);
    }

    public final void addPage(ListPagerAdapter.PageItem page) {
        this.adapter.addPage(page);
        // Runs exactly when the second page arrives: the tabs get an underline and only the right
        // arrow shows; later pages leave this unchanged.
        if (this.adapter.getCount() == 2) {
            this.indicator.setUnderLineEnabled(true);
            this.leftArrow.setVisibility(View.GONE);
            this.rightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setPanelDelegate(PanelViews delegate) {
        this.currentPanel = delegate;
        this.panelContainer.setVisibility(View.VISIBLE);
        // The container holds one sub-panel at a time.
        this.panelContainer.removeAllViews();
        View footer = delegate.getFooterView();
        // The footer is detached from any earlier parent first, since Android lets a view have
        // only one parent.
        if (footer.getParent() != null) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        this.panelContainer.addView(footer);
        if (this.panelStack == null) {
            this.panelStack = new ArrayList();
        }
        // Identity search, so a delegate shown again is neither attached nor recorded twice.
        boolean newPane = true;
        Iterator<PanelViews> iterator = this.panelStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == delegate) {
                newPane = false;
                break;
            }
        }
        if (newPane) {
            delegate.onAttached();
            this.panelStack.add(delegate);
        }
        // All four slides last 400 ms: the tab pager and the delegate's content play enter
        // animations while the indicator and the delegate's header play exit ones.
        Animation animContentIn = AnimationUtils.loadAnimation(getContext(), R.anim.phone_edit_tool_content_enter);
        Animation animTabIn = AnimationUtils.loadAnimation(getContext(), R.anim.phone_edit_tool_tabs_enter);
        Animation animTabOut = AnimationUtils.loadAnimation(getContext(), R.anim.phone_edit_tool_tabs_exit);
        Animation animContentOut = AnimationUtils.loadAnimation(getContext(), R.anim.phone_edit_tool_content_exit);
        Interpolator interpolator = new AccelerateDecelerateInterpolator();
        animContentIn.setInterpolator(interpolator);
        animTabIn.setInterpolator(interpolator);
        animTabOut.setInterpolator(interpolator);
        animContentOut.setInterpolator(interpolator);
        animContentIn.setDuration(400);
        animTabIn.setDuration(400);
        animTabOut.setDuration(400);
        animContentOut.setDuration(400);
        delegate.getFooterView().setVisibility(View.VISIBLE);
        getContentView().startAnimation(animTabIn);
        delegate.getContentView().startAnimation(animContentIn);
        getHeaderView().startAnimation(animContentOut);
        delegate.getHeaderView().startAnimation(animTabOut);
        // When the pager's slide ends, headerView is hidden; closePanel later treats that as the
        // sign that a sub-panel is open.
        animTabIn.setAnimationListener(new HideToolTabsListener(this));
        animContentIn.setAnimationListener(new PanelSlideInListener());
    }

    /** The controller tells whether the panel is up already, so that showAtPage only turns the page. */
    public final void setShowing(boolean showing) {
        this.alreadyShowing = showing;
    }

    /**
     * i is the tab to select; isFullyExpanded resets the indicator's scroll instead of scrolling
     * to that tab.
     */
    public final void showAtPage(int i, boolean isFullyExpanded) {
        if (this.panelDialog == null) {
            // This setup runs once, so the adapter and pager present at the first call are the
            // ones that get bound.
            this.viewPager.setAdapter(this.adapter);
            this.indicator.setViewPager(this.viewPager);
            this.panelDialog = new BottomPanelController(getContext(), BottomPanelController.PanelMode.FULLSCREEN_TRANSPARENT);
            this.panelDialog.setTouchToDismiss(true);
            this.panelDialog.setContentView(this);
            this.panelDialog.setBackKeyIntercepter(this);
            this.panelDialog.setOnDismissListener(new Runnable() {
                @Override
                public final void run() {
                    // Notifies and forgets every delegate shown while the panel was up.
                    PhoneEditToolViews.this.onAttached();
                    // An item's action held back for the closed panel runs now.
                    if (getContext() instanceof Writer) {
                        ((Writer) getContext()).getViewManager().getActionQueue().runPendingAction();
                    }
                }
            });
            // Limits derived from the page settings take priority; otherwise the panel is capped
            // at a 0.5 fraction in each orientation.
            setMaxHeights();
            if (this.horizontalMaxHeight > 0) {
                this.panelDialog.setHorizontalMaxHeight(this.horizontalMaxHeight);
            } else {
                this.panelDialog.setMaxPercentHorizontal(0.5f);
            }
            if (this.verticalMaxHeight > 0) {
                this.panelDialog.setVerticalMaxHeight(this.verticalMaxHeight);
            } else {
                this.panelDialog.setDefaultMaxPercent(0.5f);
            }
        }
        // When the controller has reported the panel as already up, only the tab changes.
        if (!this.alreadyShowing) {
            this.panelDialog.showPanel(null, true);
        }
        this.indicator.setCurrentItem(i);
        if (isFullyExpanded) {
            this.indicator.resetScroll();
        } else {
            // Posted to the view's handler, so the indicator scrolls on a later main-thread turn
            // rather than during this call.
            getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    PhoneEditToolViews.this.indicator.scrollToSelected();
                }
            });
        }
    }

    @Override
    public final View getFooterView() {
        // As a PanelViews, the edit tools' footer is the tab header and their header is the
        // indicator; setPanelDelegate and closePanel animate these.
        return this.headerView;
    }

    @Override
    public final View getHeaderView() {
        return this.indicator;
    }

    @Override
    public final void onAttached() {
        // Each recorded delegate is told in turn, then the stack is dropped, and the next
        // setPanelDelegate starts a new list.
        if (this.panelStack != null) {
            for (PanelViews p : this.panelStack) {
                p.onAttached();
            }
            this.panelStack.clear();
        }
        this.panelStack = null;
    }

    @Override
    public final void onDetached() {
    }

    public final ViewPager getViewPager() {
        return this.viewPager;
    }

    public final ScrollableIndicator getIndicator() {
        return this.indicator;
    }

    @Override
    public final boolean isReady() {
        // Same as the back key: true only when a sub-panel was closed.
        return closePanel(true);
    }

    @Override
    public final void dismiss() {
        // Does nothing before the first showAtPage or while the panel is hidden.
        if (this.panelDialog != null && this.panelDialog.panel.isShowing()) {
            this.panelDialog.dismiss();
        }
    }

    @Override
    public final View getContentView() {
        return this.viewPager;
    }

    public final boolean isShowing() {
        return this.panelDialog != null && this.panelDialog.panel.isShowing();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // A configuration change detaches only the latest delegate; panelStack is left as it is.
        if (this.currentPanel != null) {
            this.currentPanel.onDetached();
        }
    }

    public final boolean closePanel(boolean isAnimation) {
        // No sub-panel is open when the container is hidden or empty, or when headerView is
        // visible, because setPanelDelegate hides headerView once its slide ends.
        if (this.panelContainer.getVisibility() != View.VISIBLE || this.headerView.getVisibility() == View.VISIBLE || this.panelContainer.getChildCount() <= 0) {
            return false;
        }

        Animation animContentOut;

        // headerView shows at once, so a second call during the slide returns false.
        this.headerView.setVisibility(View.VISIBLE);
        if (isAnimation) {
            // Reverse slides of 400 ms: the delegate's content and the tab pager enter from the
            // other side while both headers exit; the container is emptied only when the
            // delegate's slide ends.
            PanelViews delegate = this.currentPanel;
            Animation animTabIn = AnimationUtils.loadAnimation(getContext(), R.anim.phone_edit_tool_tabs_enter_reverse);
            Animation animContentIn = AnimationUtils.loadAnimation(getContext(), R.anim.phone_edit_tool_content_enter_reverse);
            Animation animTabOut = AnimationUtils.loadAnimation(getContext(), R.anim.phone_edit_tool_tabs_exit);
            animContentOut = AnimationUtils.loadAnimation(getContext(), R.anim.phone_edit_tool_content_exit);
            Interpolator interpolator = new AccelerateDecelerateInterpolator();
            animTabIn.setDuration(400);
            animContentIn.setDuration(400);
            animTabOut.setDuration(400);
            animContentOut.setDuration(400);
            getFooterView().setVisibility(View.VISIBLE);
            delegate.getContentView().startAnimation(animContentIn);
            getContentView().startAnimation(animTabIn);
            delegate.getHeaderView().startAnimation(animContentOut);
            getHeaderView().startAnimation(animTabOut);
            animTabIn.setInterpolator(interpolator);
            animContentIn.setInterpolator(interpolator);
            animTabOut.setInterpolator(interpolator);
            animContentOut.setInterpolator(interpolator);
            animContentIn.setAnimationListener(new RemoveClosedPanelListener(delegate));
            animTabIn.setAnimationListener(new ToolTabsSlideInListener());
        } else {
            // Without animation the container is emptied and hidden at once; neither path notifies
            // the delegate.
            this.panelContainer.removeAllViews();
            this.panelContainer.setVisibility(View.GONE);
        }
        return true;
    }

    public void setAdapter(ListPagerAdapter adapter) {
        // Affects the pager only before the first showAtPage, which binds the adapter once;
        // addPage always goes to the latest adapter.
        this.adapter = adapter;
    }

    public void setAutoChangeOnKeyBoard(boolean autoChange) {
        // panelDialog exists only after the first showAtPage, so this must be called after it.
        this.panelDialog.setAutoChangeOnKeyBoard(autoChange);
    }

    public void setMaxHeightPage(PageSettingsPanel maxHeightPage) {
        this.maxHeightPage = maxHeightPage;
    }

    public void setMaxHeights() {
        // Runs only while a page is set and neither limit is set, so the limits are derived at
        // most once per view.
        if (this.maxHeightPage != null && this.horizontalMaxHeight <= 0 && this.verticalMaxHeight <= 0) {
            PageSettingsPanel.PageSettingsState state = this.maxHeightPage.getState();
            if (state != null) {
                int pageTop;
                // Limits saved in the state earlier are reused first; marginBottom holds the
                // horizontal limit and marginTop the vertical one.
                if (state.marginBottom > 0) {
                    this.horizontalMaxHeight = state.marginBottom;
                }
                if (state.marginTop > 0) {
                    this.verticalMaxHeight = state.marginTop;
                }
                if (this.horizontalMaxHeight <= 0 || this.verticalMaxHeight <= 0) {
                    ViewGroup pageView = (ViewGroup) this.maxHeightPage.getContentView();
                    // A measure spec of 0 is UNSPECIFIED with size 0, so both views take their
                    // natural sizes before any offsets are read.
                    measure(0, 0);
                    pageView.measure(0, 0);
                    // pageTop is how far down the pager sits inside this view.
                    pageTop = ViewUtils.getTopOffset(this.viewPager, this);
                    // In landscape the limit is the whole page height; otherwise it reaches the
                    // paperSize view's top, or its middle when mirrored. For example, offset 300,
                    // pageTop 120 and height 80 give 300 + 120 + 40 = 460.
                    if (state.landscape) {
                        this.horizontalMaxHeight = pageView.getMeasuredHeight() + pageTop;
                    } else {
                        View paperSize = pageView.findViewById(state.paperSize);
                        if (paperSize != null) {
                            this.horizontalMaxHeight = ViewUtils.getTopOffset(paperSize, pageView) + pageTop;
                            if (state.mirrored) {
                                this.horizontalMaxHeight += paperSize.getMeasuredHeight() / 2;
                            }
                        }
                    }
                    // Saved into the state, which this method reads first on a later run.
                    if (this.horizontalMaxHeight > 0) {
                        state.marginBottom = this.horizontalMaxHeight;
                    }
                    // The vertical limit follows the same scheme, using applyAll and the columns
                    // view and adding half the columns view's height when gutterEnabled.
                    if (state.applyAll) {
                        this.verticalMaxHeight = pageView.getMeasuredHeight() + pageTop;
                    } else {
                        View columns = pageView.findViewById(state.columns);
                        if (columns != null) {
                            this.verticalMaxHeight = ViewUtils.getTopOffset(columns, pageView) + pageTop;
                            if (state.gutterEnabled) {
                                this.verticalMaxHeight += columns.getMeasuredHeight() / 2;
                            }
                        }
                    }
                    if (this.verticalMaxHeight > 0) {
                        state.marginTop = this.verticalMaxHeight;
                    }
                }
            }
        }
    }

    public void setPager(ViewPager pager) {
        // As with setAdapter, the pager is bound to the adapter and indicator only on the first
        // showAtPage.
        this.viewPager = pager;
    }

    /** Once a sub-panel has slid in over the edit tools, their tab bar is hidden behind it. */
    public static final class HideToolTabsListener implements Animation.AnimationListener {
        private final PhoneEditToolViews views;

        public HideToolTabsListener(PhoneEditToolViews views) {
            this.views = views;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The edit tools' getFooterView is headerView, the tab header, which is hidden here.
            views.getFooterView().setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** The listener of the edit tools' other slide of a sub-panel change; that slide leaves nothing to do. */
    public static final class PanelSlideInListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** Once a closed sub-panel has slid out, it leaves its container, which is hidden. */
    public static final class RemoveClosedPanelListener implements Animation.AnimationListener {
        private final PanelViews panel;

        public RemoveClosedPanelListener(PanelViews panel) {
            this.panel = panel;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            View footer = panel.getFooterView();
            // A footer that has no parent is skipped; otherwise its parent, which is
            // panelContainer when setPanelDelegate added it, is hidden after the removal.
            if (footer.getParent() instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) footer.getParent();
                container.removeView(footer);
                container.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** The listener of the edit tools' other slide of a sub-panel change; that slide leaves nothing to do. */
    public static final class ToolTabsSlideInListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
