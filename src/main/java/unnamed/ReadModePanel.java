/*
 * Shows the read-mode tab popup. The first show creates a ReadModeTabPanel. The first show without
 * a popup wires the pager and indicator and creates a full-screen transparent
 * BottomPanelController, whose dismissal removes the rotation listener. Every show then registers
 * that listener, scrolls each page to its top, puts both pages in read mode and shows the popup.
 * isShowing and getItemViews report false and null until showPanel has run.
 */
package unnamed;

import cn.norvavio.moffice.writer.Writer;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;
import java.util.List;

public final class ReadModePanel extends ListPanelBase {

    private ReadModeTabPanel pagerPanel;

    public ReadModePanel(Writer context) {
        super(context);
    }

    @Override
    public final void showPanel(ViewWrapper viewWrapper) {
        if(this.pagerPanel == null) {
            this.pagerPanel = new ReadModeTabPanel(this.writer, this);
        }

        final ReadModeTabPanel tabPanel = this.pagerPanel;
        if(tabPanel.popup == null) {
            tabPanel.viewPager.setAdapter(tabPanel.pagerAdapter);
            tabPanel.pageIndicator.setViewPager(tabPanel.viewPager);
            tabPanel.popup = new BottomPanelController(tabPanel.writer, BottomPanelController.PanelMode.FULLSCREEN_TRANSPARENT);
            // The options panel needs the popup for its own isShowing check.
            tabPanel.readOptionsPanel.parentPopup = tabPanel.popup;
            tabPanel.popup.setTouchToDismiss(false);
            tabPanel.popup.setContentView(tabPanel.contentView);
            tabPanel.popup.configureTouchModal(false, true);
            tabPanel.popup.setOnDismissListener(new Runnable() {
                @Override
                public void run() {
                    ScreenRotationHelper.removeRotationListener(tabPanel.dismissCallback);
                }
            });
        }

        // Added on every show and removed by the dismiss listener set above, so each show and
        // dismissal form a pair.
        ScreenRotationHelper.addRotationListener(tabPanel.writer, tabPanel.dismissCallback);
        this.pagerPanel.popup.setMaxPercentHorizontal(0.5F);
        this.pagerPanel.popup.setDefaultMaxPercent(0.5F);

        // Each page scrolls back to its top so the popup always opens at the start.
        for(int i = 0; i < this.pagerPanel.viewPager.getChildCount(); i++) {
            this.pagerPanel.viewPager.getChildAt(i).scrollTo(0, 0);
        }

        // Both pages start in read mode here; onPageSelected later keeps it only on the selected
        // page.
        this.pagerPanel.readOptionsPanel.setReadMode(true);
        this.pagerPanel.toolbarPanel.setReadMode(true);
        this.pagerPanel.popup.showPanel(null, true);
    }

    @Override
    public final void onDetached(ViewWrapper viewWrapper) {
    }

    @Override
    public final boolean isShowing() {
        boolean show = false;
        if(this.pagerPanel != null) {
            ReadModeTabPanel tabPanel = this.pagerPanel;
            // popup is null before the first show, which counts as not showing.
            show = tabPanel.popup != null && tabPanel.popup.panel.isShowing();
        }

        return show;
    }

    @Override
    public final List<ViewWrapperImpl> getItemViews() {
        List<ViewWrapperImpl> itemViews = null;
        if(this.pagerPanel != null) {
            ReadModeTabPanel tabPanel = this.pagerPanel;
            // Built once. The content views get the same ids ReadModeTabPanel registers the two
            // panels under, so these item views resolve to the right panels. Asking the options
            // panel for its content view may rebuild its layout first.
            if(tabPanel.itemViews == null) {
                tabPanel.itemViews = new ArrayList<ViewWrapperImpl>();
                tabPanel.readOptionsPanel.getContentView().setId(tabPanel.readOptionsPanel.getPageId());
                tabPanel.itemViews.add(new ViewWrapperImpl(tabPanel.readOptionsPanel.getContentView()));
                tabPanel.toolbarPanel.getContentView().setId(R.string.writer_read_mode);
                tabPanel.itemViews.add(new ViewWrapperImpl(tabPanel.toolbarPanel.getContentView()));
            }

            itemViews = tabPanel.itemViews;
        }

        return itemViews;
    }

    @Override
    public final void refresh() {
    }
}
