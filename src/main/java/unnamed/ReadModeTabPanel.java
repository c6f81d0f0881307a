/*
 * Builds the two-page content for the read-mode popup. It inflates a layout holding a ViewPager
 * and a page indicator, creates the edit toolbar page and the read options page, registers both
 * with the parent panel under their ids, and adds them to the pager with the toolbar first.
 * ReadModePanel later creates the popup and reads these package-private fields directly. The close
 * button and hideAction dismiss through popup, which stays null until ReadModePanel shows it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.indicator.UnderlinePageIndicator;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;
import cn.norvavio.moffice.writer.Writer;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;

public final class ReadModeTabPanel implements ViewPager.OnPageChangeListener {

    // 父面板和父级视图
    private ListPanelBase parentPanel;
    ViewGroup contentView;
    BottomPanelController popup; // 底部推出的面板

    Writer writer;
    ListPagerAdapter pagerAdapter;
    ArrayList<ViewWrapperImpl> itemViews;

    // 切换面板选项卡相关:面板切换器 底下的单个面板 和 所有面板视图
    ViewPager viewPager;
    ReadOptionsPanel readOptionsPanel;  // 阅读模式面板
    EditToolsPanel toolbarPanel;
    UnderlinePageIndicator pageIndicator;   // 面板切换器

    // 回调
    Runnable dismissCallback = new Runnable() {
        @Override
        public void run() {
            if(ReadModeTabPanel.this.readOptionsPanel != null) {
                if(((ReadModeBasePanel)ReadModeTabPanel.this.readOptionsPanel).readOptionsLayout != null) {
                    ((ReadModeBasePanel)ReadModeTabPanel.this.readOptionsPanel).readOptionsLayout.reset();
                }

            }
        }
    };

    public ReadModeTabPanel(Writer context, ListPanelBase parentPanel) {
        this.writer = context;
        this.parentPanel = parentPanel;

        this.contentView = (ViewGroup)LayoutInflater.from(this.writer).inflate(2130903628, null);
        this.pagerAdapter = new ListPagerAdapter();
        this.viewPager = (ViewPager)this.contentView.findViewById(R.id.view_pager);

        this.pageIndicator = (UnderlinePageIndicator)this.contentView.findViewById(R.id.page_indicator);
        // Indicator colors come from the writer app's theme.
        this.pageIndicator.setSelectedColor(this.writer.getResources().getColor(DocumentDialogs.getAppThemeColor(ServerConfig.AppId.appID_writer)));
        this.pageIndicator.setSelectedTextColor(this.writer.getResources().getColor(DocumentDialogs.getThemeTextColor(ServerConfig.AppId.appID_writer)));
        this.pageIndicator.setOnPageChangeListener(this);

        this.readOptionsPanel = new ReadOptionsPanel(this.writer);
        this.toolbarPanel = new EditToolsPanel(this.writer);

        // Used by ReadModeBasePanel.showToolbar. It checks for a showing popup because it can run
        // before the popup exists or after it is dismissed.
        this.readOptionsPanel.hideAction = new Runnable() {
            @Override
            public void run() {
                if(ReadModeTabPanel.this.popup != null && ReadModeTabPanel.this.popup.panel.isShowing()) {
                    ReadModeTabPanel.this.popup.dismiss();
                }

            }
        };
        // These two ids must match the ids ReadModePanel.getItemViews sets on the pages' content
        // views.
        this.parentPanel.registerCommand(this.readOptionsPanel.getPageId(), this.readOptionsPanel);

        this.parentPanel.registerCommand(R.string.writer_read_mode, this.toolbarPanel);

        // 设定adapter,添加面板和切换器touch拦截
        this.pagerAdapter.addPage(this.toolbarPanel);
        this.pagerAdapter.addPage(this.readOptionsPanel);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The options panel's onTouch, true when a touch lands on one of its focusable views,
        // becomes the pager's touch intercepter.
        this.viewPager.setTouchIntercepter(this.readOptionsPanel);
        this.contentView.findViewById(R.id.read_mode_tab_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfficeApp.getInstance().trackEvent(ReadModeTabPanel.this.writer, "writer_dismisspanel_tapdownarrow");
                if(ReadModeTabPanel.this.popup != null) {
                    ReadModeTabPanel.this.popup.dismiss();
                }

            }
        });
    }


    public final void onPageScrollStateChanged(int i) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int selected) {
        // Only the selected page is in read mode (0 toolbar, 1 options); the shell is then
        // refreshed.
        this.toolbarPanel.setReadMode(selected == 0);
        this.readOptionsPanel.setReadMode(selected == 1);
        this.writer.refreshShell();
    }
}
