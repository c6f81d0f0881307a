/*
 * Runs a framed ribbon panel of tabbed pages. All ten child tab panels are created up front. A
 * ScrollablePagePanel shows one of several ListPagerAdapters, chosen from the device check and the
 * modify controller's sheetMode; each adapter is built on first use and cached. Requesting the
 * content view re-chooses the adapter, sizes both containers and posts a refresh event; dismissing
 * stores the selected page so onPrepare can select it again. showSubPanel slides a sub-panel over
 * the ribbon into an overlay container, and handleBackKey slides it back out, with previousPanel
 * and currentPanel tracking which content is in front.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.phone.indicator.ScrollableIndicator;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

import java.util.ArrayList;

public final class PanelTabController extends AbstractFramePanel implements ActivityController.OrientationChangeListener, ModeChangeManager.ModeChangeListener, PanelView {
    private ChartModifyController modifyController;
    PanelEnvironment host;
    private LayoutInflater inflater;

    private FrameLayout topContainer;
    private FrameLayout overlayContainer;

    /**
     * Container heights used when DisplayUtil.isTablet() is false, computed in applyPadAdapter
     * from the navigation panel's layout; they stay 0 until that method runs.
     */
    private int portraitHeight = 0;
    private int landscapeHeight = 0;

    /**
     * Page that was selected at the last dismiss when DisplayUtil.isTablet() is false; onPrepare
     * looks it up again in the adapter for the current sheetMode.
     */
    private ListPagerAdapter.PageItem pendingSelection;
    private ListPagerAdapter writerAdapter;
    private ListPagerAdapter tableAdapter;
    private ListPagerAdapter slideAdapter;
    private ListPagerAdapter padAdapter;
    private ListPagerAdapter tabletAdapter;
    private ListPagerAdapter phoneAdapter;
    /**
     * Counterpart of pendingSelection for the branch where DisplayUtil.isTablet() is true, which
     * always uses phoneAdapter.
     */
    private ListPagerAdapter.PageItem savedSelection;

    /**
     * The two differ only after showSubPanel has put a sub-panel in front; handleBackKey uses that
     * difference to decide whether to slide back. restorePanelState and onDismiss make them equal
     * again.
     */
    private PageContent previousPanel;
    private PageContent currentPanel;

    // 所有子面板的引用
    private ImageGridPanel textPanel;
    private ChartAttrPanel insertPanel;
    ScrollGridPanel colorPanel;
    private StyleGridPanel formatPanel;
    private FeatureGridPanel homePanel;
    FontPanel navigationPanel;
    private ShapeGridPanel reviewPanel;
    private MainGridPanel tabBarPanel;
    private SheetReviewPanel tablePanel;
    private ToolGridPanel slidePanel;
    /**
     * Every child receives layout, orientation and event callbacks in this list's order, whether
     * or not the current adapter holds it.
     */
    private ArrayList<PanelTab> childPanels = new ArrayList<>();

    private ScrollablePagePanel pagePanel;

    /**
     * Extra landscape height in dp, converted to pixels with rounding in applyPadAdapter.
     */
    private final int paddingDp = 18;

    public PanelTabController(Context context, PanelEnvironment environment) {
        super(context);

        ((ActivityController) context).addOrientationListener(this);
        // Registration happens before buildContent creates any views, so orientation callbacks
        // must tolerate null containers (updateContentHeight and isShowing check for that).
        ModeChangeManager.getInstance().addListener(this);
        host = environment;
        inflater = LayoutInflater.from(context);
        // Its sheetMode drives every adapter choice below, in restorePanelState, onPrepare and
        // onDismiss alike.
        modifyController = new ChartModifyController(this);

        // 添加子面板
        textPanel = new ImageGridPanel(context, environment, this);
        insertPanel = new ChartAttrPanel(context, environment, this);
        colorPanel = new ScrollGridPanel(context, environment, this);
        formatPanel = new StyleGridPanel(context, environment, this);
        homePanel = new FeatureGridPanel(context, environment, this);
        navigationPanel = new FontPanel(context, environment, this);
        reviewPanel = new ShapeGridPanel(context, environment, this);
        tabBarPanel = new MainGridPanel(context, environment, this);
        tablePanel = new SheetReviewPanel(context, environment, this);
        slidePanel = new ToolGridPanel(context, environment, this);
        // This list sets the order of callbacks, not the tab order; each adapter sets its own page
        // order.
        childPanels.add(textPanel);
        childPanels.add(insertPanel);
        childPanels.add(colorPanel);
        childPanels.add(formatPanel);
        childPanels.add(homePanel);
        childPanels.add(navigationPanel);
        childPanels.add(reviewPanel);
        childPanels.add(tabBarPanel);
        childPanels.add(tablePanel);
        childPanels.add(slidePanel);
    }

    @Override // 创建子面板视图的地方
    protected void buildContent() {
        // topContainer holds the ribbon pages and overlayContainer receives sub-panels from
        // showSubPanel.
        inflater.inflate(R.layout.pad_panel_tab, contentFrame);
        topContainer = (FrameLayout) contentFrame.findViewById(R.id.content);
        overlayContainer = (FrameLayout) contentFrame.findViewById(R.id.bar_layout);

        View view = inflater.inflate(R.layout.ribbon_content_panel, topContainer);
        pagePanel = new ScrollablePagePanel(view);
        // ScrollablePagePanel registers the listener on its indicator, not on the pager.
        pagePanel.setOnPageChangeListener(pageChangeListener);

        // Gives the pager a first adapter; restorePanelState may swap it when the content view is
        // requested. On the non-tablet path this also computes portraitHeight and landscapeHeight,
        // which are therefore set even if sheetMode later picks another adapter.
        if(DisplayUtil.isTablet()) {
            applyPhoneAdapter();
        }
        else {
            applyPadAdapter();
        }
    }

    @Override
    public void onPrepare() {
        // 显示视图时选中之前保存的位置
        if(DisplayUtil.isTablet()) {
            // savedSelection is null on the first show, so the home panel is selected then.
            if(savedSelection != null) {
                selectTab(savedSelection, phoneAdapter);
            }
            else {
                // 默认选择HomePanel
                selectTab(homePanel, phoneAdapter);
            }
        }
        else {
            // With no stored page, for example on the first show, nothing is selected here and the
            // indicator stays where the adapter left it.
            if(pendingSelection != null) {
                // This mapping of sheetMode to adapter must match restorePanelState and onDismiss;
                // otherwise the stored page is looked up in an adapter other than the one on
                // screen.
                switch (modifyController.sheetMode) {
                    case 4097:
                        selectTab(pendingSelection, padAdapter);
                        break;
                    case 8192:
                        selectTab(pendingSelection, tabletAdapter);
                        break;
                    case 8193:
                        selectTab(pendingSelection, writerAdapter);
                        break;
                    case 8200:
                        selectTab(pendingSelection, slideAdapter);
                        break;
                    case 8208:
                        selectTab(pendingSelection, tableAdapter);
                        break;
                    default:
                        // A sheetMode not listed above falls back on the flag test: if it passes,
                        // padAdapter is used, otherwise tabletAdapter.
                        if(FlagTests.hasFlag1000(modifyController.sheetMode)) {
                            selectTab(pendingSelection, padAdapter);
                        }
                        else {
                            selectTab(pendingSelection, tabletAdapter);
                        }
                        break;
                }
            }
        }

        // AppState.animate acts as a one-shot flag. While it is set, selectTab skips its delayed
        // scroll. It is cleared, and the indicator scroll reset, only when animation is supported;
        // otherwise it stays set for the next show.
        if(AppState.animate && DisplayUtil.isAnimationSupported()) {
            AppState.animate = false;
            pagePanel.refreshIndicator();
        }
    }

    @Override
    public final boolean isCloseable() {
        return true;
    }

    @Override
    public final boolean isCancelable() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public View getContentView() {
        // restorePanelState uses pagePanel and both containers, so it must run after the base call
        // returns.
        super.getContentView();
        restorePanelState();
        // Heights are applied after the adapter is chosen, because applyPadAdapter may have just
        // recomputed portraitHeight and landscapeHeight.
        updateContentHeight();

        // Every show ends with the same detach-and-refresh pair that onPageSelected runs on each
        // page change.
        navigationPanel.onDetach();
        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.refresh_modify_panel_data);
        return contentFrame;
    }

    void restorePanelState() {
        // Both point at the ribbon, so any sub-panel left open is forgotten and handleBackKey will
        // find nothing to slide back.
        previousPanel = pagePanel;
        currentPanel = pagePanel;

        // Visibility is reset here on every show, however the panel was closed last time.
        overlayContainer.setVisibility(View.GONE);
        topContainer.setVisibility(View.VISIBLE);

        ((ViewGroup) currentPanel.getContent().getParent()).clearDisappearingChildren();
        ((ViewGroup) currentPanel.getIndicatorView().getParent()).clearDisappearingChildren();
        // The clearDisappearingChildren calls above drop views still held for removal animations;
        // the ribbon's pager, root and indicator are then made visible.
        currentPanel.getContent().setVisibility(View.VISIBLE);
        currentPanel.getRootView().setVisibility(View.VISIBLE);
        currentPanel.getIndicatorView().setVisibility(View.VISIBLE);

        if(DisplayUtil.isTablet()) {
            applyPhoneAdapter();
        }
        else {
            // Modes 4097 and 8192 reuse the helper methods, while 8193, 8200 and 8208 build their
            // adapters inline on first use. Every adapter in this class starts with the home
            // panel, then the tab bar panel. Panel objects are shared between adapters, but only
            // one adapter is bound at a time.
            switch (modifyController.sheetMode) {
                case 4097:
                    applyPadAdapter();
                    break;
                case 8192:
                    applyTabletAdapter();
                    break;
                case 8193:
                    if (writerAdapter == null) {
                        writerAdapter = new ListPagerAdapter();
                        writerAdapter.addPage(homePanel);
                        writerAdapter.addPage(tabBarPanel);
                        writerAdapter.addPage(insertPanel);
                        writerAdapter.addPage(reviewPanel);
                        writerAdapter.addPage(colorPanel);
                    }
                    pagePanel.setAdapter(writerAdapter);
                    break;
                case 8200:
                    if (slideAdapter == null) {
                        slideAdapter = new ListPagerAdapter();
                        slideAdapter.addPage(homePanel);
                        slideAdapter.addPage(tabBarPanel);
                        slideAdapter.addPage(slidePanel);
                        slideAdapter.addPage(reviewPanel);
                        slideAdapter.addPage(colorPanel);
                    }
                    pagePanel.setAdapter(slideAdapter);
                    break;
                case 8208:
                    if (tableAdapter == null) {
                        tableAdapter = new ListPagerAdapter();
                        tableAdapter.addPage(homePanel);
                        tableAdapter.addPage(tabBarPanel);
                        tableAdapter.addPage(tablePanel);
                        tableAdapter.addPage(reviewPanel);
                        tableAdapter.addPage(colorPanel);
                    }
                    pagePanel.setAdapter(tableAdapter);
                    break;
                default:
                    // Same fallback as in onPrepare and onDismiss: the flag test picks between
                    // padAdapter and tabletAdapter.
                    if(FlagTests.hasFlag1000(modifyController.sheetMode)) {
                        applyPadAdapter();
                    }
                    else {
                        applyTabletAdapter();
                    }
                    break;
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int item) {
            // Each page switch detaches the navigation panel and posts the modify-panel refresh
            // event.
            navigationPanel.onDetach();
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.refresh_modify_panel_data);
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private void applyPadAdapter() {
        final View view = navigationPanel.getPanelView();
        final int height = pagePanel.getIndicatorHeight();
        // Portrait height runs to the middle of the elements title, and landscape height to the
        // middle of the lower part plus padding; each adds the indicator height.
        portraitHeight = measureHeightAbove((ViewGroup)view, R.id.elements_panel_title) + height;
        // Padding is rounded to whole pixels: with density 2.0, (int)(18 * 2.0 + 0.5) = 36; with
        // density 1.5, (int)(27 + 0.5) = 27.
        landscapeHeight = measureHeightAbove((ViewGroup)view, R.id.lower_part_layout) + height + (int)(paddingDp * OfficeApp.density + 0.5);
        // Argument 0 goes unchanged to each child; nothing happens here unless the panel is
        // showing.
        didOrientationChanged(0);

        if (padAdapter == null) {
            padAdapter = new ListPagerAdapter();
            padAdapter.addPage(homePanel);
            padAdapter.addPage(tabBarPanel);
            padAdapter.addPage(navigationPanel);
            padAdapter.addPage(textPanel);
            padAdapter.addPage(reviewPanel);
            padAdapter.addPage(formatPanel);
            padAdapter.addPage(colorPanel);
        }
        pagePanel.setAdapter(padAdapter);
    }

    private void applyTabletAdapter() {
        if (tabletAdapter == null) {
            tabletAdapter = new ListPagerAdapter();
            tabletAdapter.addPage(homePanel);
            tabletAdapter.addPage(tabBarPanel);
            tabletAdapter.addPage(reviewPanel);
            tabletAdapter.addPage(colorPanel);
        }
        pagePanel.setAdapter(tabletAdapter);
    }

    private void applyPhoneAdapter() {
        if (phoneAdapter == null) {
            phoneAdapter = new ListPagerAdapter();
            phoneAdapter.addPage(homePanel);
            phoneAdapter.addPage(tabBarPanel);
            phoneAdapter.addPage(formatPanel);
        }
        pagePanel.setAdapter(phoneAdapter);
    }

    @Override
    public boolean handleBackKey() {
        // The base handling always runs first; its result is discarded, and the value returned
        // reports only whether a sub-panel was slid out.
        super.handleBackKey();

        // The two differ only after showSubPanel. In that case previousPanel is the sub-panel in
        // front and currentPanel is the ribbon behind it.
        if(previousPanel != currentPanel) {
            ViewGroup view = contentFrame;
            PageContent enter = previousPanel;
            PageContent leave = currentPanel;

            Animation enterSlideAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.dialog_enter_slide_left);
            Animation leaveSlideAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.dialog_exit_slide_left);
            Animation enterFadeAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.dialog_enter_fade);
            Animation leaveFadeAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.dialog_exit_fade);
            SmoothInterpolator interpolator = new SmoothInterpolator();
            enterSlideAnim.setDuration(400);
            leaveSlideAnim.setDuration(400);
            enterFadeAnim.setDuration(400);
            leaveFadeAnim.setDuration(400);

            leave.getRootView().setVisibility(View.VISIBLE);
            // Despite the local names, the sub-panel held in enter runs the exit slide and exit
            // fade, while the ribbon held in leave runs the entering ones.
            enter.getContent().startAnimation(leaveSlideAnim);
            leave.getContent().startAnimation(enterSlideAnim);
            enter.getIndicatorView().startAnimation(leaveFadeAnim);
            leave.getIndicatorView().startAnimation(enterFadeAnim);

            enterSlideAnim.setInterpolator(interpolator);
            leaveSlideAnim.setInterpolator(interpolator);
            enterFadeAnim.setInterpolator(interpolator);
            leaveFadeAnim.setInterpolator(interpolator);
            // 更新最终状态.
            leaveSlideAnim.setAnimationListener(new PageExitListener(enter));
            enterSlideAnim.setAnimationListener(new PageExitEndListener());

            navigationPanel.onDetach();
            // Resetting previousPanel sends a second back press to the else branch, which empties
            // the overlay.
            previousPanel = currentPanel;
            return true;
        }
        else {
            // No sub-panel is in front, so the overlay is cleared and false is returned.
            overlayContainer.removeAllViews();
            return false;
        }
    }

    @Override
    public void willOrientationChanged(int orientation) {
        // 重新设置布局
        updateContentHeight();
        for (PanelTab panel : childPanels) {
            panel.onLayoutChanged();
        }
    }

    public void didOrientationChanged(int orientation) {
        // Only the indicator of a visible panel is refreshed and scrolled to its selection, and
        // only then are the children notified.
        if(isShowing()) {
            pagePanel.getIndicator().notifyDataSetChanged();
            pagePanel.getIndicator().scrollToSelected();
            for(PanelTab panel : childPanels) {
                panel.didOrientationChanged(orientation);
            }
        }
    }

    private void updateContentHeight() {
        // This return covers calls made before buildContent, such as early orientation callbacks,
        // when topContainer is still null.
        if(topContainer == null || topContainer.getLayoutParams() == null) {
            return;
        }

        int value = 0;

        if(DisplayUtil.isTablet()) {
            // On the tablet path, the height is the indicator height plus the tab bar panel's
            // height; on the other path it is one of the values stored by applyPadAdapter.
            value = pagePanel.getIndicatorHeight() + tabBarPanel.getHeight();
        }
        else {
            Context context = inflater.getContext();
            int currentOrientation = context.getResources().getConfiguration().orientation;
            // Any orientation other than portrait, including ORIENTATION_UNDEFINED, uses
            // landscapeHeight.
            if(currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                value = portraitHeight;
            }
            else {
                value = landscapeHeight;
            }
        }

        topContainer.getLayoutParams().height = value;
        topContainer.requestLayout();
        // Both containers get the same height, so the overlay covers the same area as the ribbon.
        overlayContainer.getLayoutParams().height = value;
        overlayContainer.requestLayout();
    }

    // 显示子面板
    public void showSubPanel(PageContent panel) {
        // Only one sub-panel is held at a time: any earlier one is removed before the new root is
        // added to fill the overlay.
        overlayContainer.removeAllViews();
        overlayContainer.setVisibility(View.VISIBLE);

        // Setting previousPanel away from currentPanel is what makes the next handleBackKey slide
        // this panel back out.
        previousPanel = panel;
        View view = panel.getRootView();

        overlayContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewGroup contentFrame = this.contentFrame;
        PageContent enter = panel;
        PageContent leave = this.pagePanel;

        Animation leaveSlideAnim = AnimationUtils.loadAnimation(contentFrame.getContext(), R.anim.dialog_exit_left);
        Animation enterSlideAnim = AnimationUtils.loadAnimation(contentFrame.getContext(), R.anim.dialog_enter_left);
        Animation enterFadeAnim = AnimationUtils.loadAnimation(contentFrame.getContext(), R.anim.dialog_enter_fade);
        Animation leaveFadeAnim = AnimationUtils.loadAnimation(contentFrame.getContext(), R.anim.dialog_exit_fade);
        SmoothInterpolator interpolator = new SmoothInterpolator();
        leaveSlideAnim.setInterpolator(interpolator);
        enterSlideAnim.setInterpolator(interpolator);
        enterFadeAnim.setInterpolator(interpolator);
        leaveFadeAnim.setInterpolator(interpolator);
        leaveSlideAnim.setDuration(400);
        enterSlideAnim.setDuration(400);
        enterFadeAnim.setDuration(400);
        leaveFadeAnim.setDuration(400);

        enter.getRootView().setVisibility(View.VISIBLE);
        // The slides are applied crosswise to their variable names: the ribbon's content runs the
        // dialog_enter_left slide and the sub-panel's content runs dialog_exit_left. The fades
        // match their names.
        leave.getContent().startAnimation(enterSlideAnim);
        enter.getContent().startAnimation(leaveSlideAnim);
        leave.getIndicatorView().startAnimation(leaveFadeAnim);
        enter.getIndicatorView().startAnimation(enterFadeAnim);

        // 更新最终状态
        enterSlideAnim.setAnimationListener(new PageEnterListener(leave));
        leaveSlideAnim.setAnimationListener(new PageEnterEndListener());
    }

    @Override
    public boolean isShowing() {
        // isShown is true only when the frame and all its ancestors are visible and it is attached
        // to a window.
        return contentFrame != null && (contentFrame.isShown());
    }

    public void notifyChildren(Object... args) {
        // Events go to every child, and their handleEvent results are ignored; nothing is
        // delivered while the panel is hidden.
        if (isShowing()) {
            for (PanelTab panel : childPanels) {
                panel.handleEvent(args);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Drops any open sub-panel state, so the next back press does not try to animate.
        previousPanel = currentPanel;

        // The index is turned back into a page object through the adapter on screen. That way
        // selectTab can find the page in whichever adapter the next show uses, or fall back if it
        // is missing.
        final int selectIndex = pagePanel.getIndicator().getSelectedIndex();

        if(DisplayUtil.isTablet()) {
            savedSelection = phoneAdapter.getPage(selectIndex);
        }
        else {
            // This uses the same sheetMode mapping as restorePanelState and onPrepare to reach the
            // adapter that was on screen.
            switch (modifyController.sheetMode) {
                case 4097: {
                    pendingSelection = padAdapter.getPage(selectIndex);
                    break;
                }
                case 8192: {
                    pendingSelection = tabletAdapter.getPage(selectIndex);
                    break;
                }
                case 8193: {
                    pendingSelection = writerAdapter.getPage(selectIndex);
                    break;
                }
                case 8200: {
                    pendingSelection = slideAdapter.getPage(selectIndex);
                    break;
                }
                case 8208: {
                    pendingSelection = tableAdapter.getPage(selectIndex);
                    break;
                }
                default: {
                    if(FlagTests.hasFlag1000(modifyController.sheetMode)) {
                        pendingSelection = padAdapter.getPage(selectIndex);
                    }
                    else {
                        pendingSelection = tabletAdapter.getPage(selectIndex);
                    }
                    break;
                }
            }
        }
    }

    // 选中保存的页面, 并滚动指示器到选中项
    private void selectTab(final ListPagerAdapter.PageItem saved, ListPagerAdapter adapter) {
        final ScrollableIndicator indicator = pagePanel.getIndicator();

        // Fallback order is the stored page, then the navigation panel, then the tab bar panel.
        // Every adapter built in this class contains tabBarPanel, so the last branch always finds
        // a page.
        if (adapter.containsPage(saved)) {
            indicator.setCurrentItem(adapter.indexOfPage(saved));
        } else if (adapter.containsPage(navigationPanel)) {
            indicator.setCurrentItem(adapter.indexOfPage(navigationPanel));
        } else {
            indicator.setCurrentItem(adapter.indexOfPage(tabBarPanel));
        }

        if (!AppState.animate) {
            // The scroll is posted on topContainer to run 100 ms later rather than at once. It is
            // skipped while AppState.animate is set, in which case onPrepare resets the indicator
            // scroll instead when animation is supported.
            topContainer.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            indicator.scrollToSelected();
                        }
                    }, 100L);
        }
    }

    @Override
    public void update() {
        // 刷新当前可见的页面
        if (isShowing()) {
            // Every page in the current adapter must be a BaseTabPanel, or this cast fails.
            BaseTabPanel visiblePage = (BaseTabPanel) pagePanel.pageAdapter.getPage(pagePanel.viewPager.getCurrentItem());
            // Only the pager's current page is refreshed, whereas PagedPanel refreshes all its
            // pages.
            visiblePage.update();
        }
    }

    // 计算panel内容的高度
    private static int measureHeightAbove(ViewGroup container, int target) {
        // Returns top padding, plus the full height and margins of each direct child before
        // target, plus half of target's top margin plus height. For example, padding 8 and one
        // earlier child (margins 4 and 6, height 40) give 58. A target with top margin 10 and
        // height 31 then adds (10 + 31) / 2 = 20, for 78 in all. Target must exist somewhere under
        // the container, or findViewById returns null here.
        container.findViewById(target).requestLayout();

        // 测量容器的高度
        container.measure(0, 0);

        int childCount = container.getChildCount();
        int insets = container.getPaddingTop();

        // 判断子控件占有高度
        for(int i = 0; i < childCount; ++i) {
            View v = container.getChildAt(i);
            // Each direct child must carry MarginLayoutParams, or this cast throws
            // ClassCastException.
            final ViewGroup.MarginLayoutParams LP = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

            // 测量到目标控件后
            if(v.getId() == target) {
                int subHeight = v.getMeasuredHeight();
                int halfHeight = (LP.topMargin + subHeight) / 2;
                insets = insets + halfHeight;
                break;
            }
            else {
                insets += LP.topMargin + v.getMeasuredHeight() + LP.bottomMargin;
            }
        }

        return insets;
    }

    /**
     * Contract for the child panels that the controller calls during orientation handling and from
     * notifyChildren; page identity comes from PageItem.
     */
    public interface PanelTab extends ListPagerAdapter.PageItem {
        void onLayoutChanged();
        void didOrientationChanged(int i);

        boolean isLoaded();
        boolean handleEvent(Object... args);
    }
}
