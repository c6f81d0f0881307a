/*
 * Builds the list-style menu page: a scroll view around an inflated layout of direction,
 * alignment, indent, list-type toggle and extra buttons. The constructor wires every button's
 * click to onClick. bindCommands then registers a command for each id on a ListPanelBase and
 * creates the StyleSelectorHandler that the four list-type toggles use, so it must run before
 * those toggles are tapped. Other taps go to the host's performItemClick. PanelHost calls are
 * forwarded to the listener set by setListener, which lets the nested ListStyleController reach
 * the outer host.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 *         列表类型选择器
 */
public final class ListStyleMenu implements View.OnClickListener, PageSettingsPanel, PanelHost, ListStyleSelector {

    /** 最外层父视图 */
    private ScrollView scrollView;
    /** 文字方向、对齐方式、缩进按钮 */
    private static final int[] menuIds = new int[] { R.id.writer_list_ltr, R.id.writer_list_rtl, R.id.writer_list_align_al,
            R.id.writer_list_align_center, R.id.writer_list_align_ar, R.id.writer_list_align_fj, R.id.writer_list_align_fs, R.id.writer_list_indent };

    /** 符号列表、数字列表、多级列表、无序列表、更多样式 */
    private static final int[] toggleIds = new int[] { R.id.writer_list_symbol, R.id.writer_list_number, R.id.writer_list_multi,
            R.id.writer_list_none, R.id.writer_list_more_styles };

    /**  回车、缩进、尾部、超链接 */
    private static final int[] extraIds = new int[] { R.id.writer_list_enter, R.id.writer_list_tab, R.id.writer_list_tail, R.id.writer_list_link };
    /** 最外层视图的第一个子视图 */
    private View rootView;
    /** 归属的panel */
    private ListPanelBase host;
    /** 子组件被点击的列表 */
    private ArrayList<ViewWrapperImpl> items;
    /** 主页对象 */
    private Writer writer;
    /** 父级容器 */
    private PanelHost listener;

    /** 序号列表 */
    private View numberToggle;
    /** 符号列表 */
    private View symbolToggle;
    /** 多级列表 */
    private View multiToggle;
    /** 无序列表 */
    private View noneToggle;

    /** 更多按钮 */
    private View moreButton;
    /** 不同类型的state */
    private StyleSelectorHandler styleSelectorHandler;

    public ListStyleMenu(Writer _writer) {
        writer = _writer;
        rootView = LayoutInflater.from(writer).inflate(R.layout.phone_writer_list_style_menu, null);
        // 仅在特定界面语言下显示文字方向按钮
        boolean isHorizontalFlip = ServerConfig.uiLanguage == UILanguage.RIGHT_TO_LEFT
                || ServerConfig.uiLanguage == UILanguage.RIGHT_TO_LEFT_ALT;
        // The direction row is shown only when the configured UI language is one of the two
        // right-to-left values; otherwise it is GONE and takes no space.
        rootView.findViewById(R.id.writer_list_direction).setVisibility(isHorizontalFlip ? View.VISIBLE : View.GONE);

        moreButton = rootView.findViewById(R.id.writer_list_more);
        numberToggle = rootView.findViewById(R.id.writer_list_number);
        symbolToggle = rootView.findViewById(R.id.writer_list_symbol);
        multiToggle = rootView.findViewById(R.id.writer_list_multi);
        noneToggle = rootView.findViewById(R.id.writer_list_none);

        bindClickListeners();
    }

    private void bindClickListeners() {
        // items collects the views exposed through getPages, in this order: the eight menuIds
        // views, the more button, the four extraIds views, then the more-styles toggle, fourteen
        // in all.
        items = new ArrayList<ViewWrapperImpl>();

        // 1、绑定方向按钮的监听器、6个对齐方式监听器
        for (int i = 0, len = menuIds.length; i < len; i++) {
            View v = rootView.findViewById(menuIds[i]);
            v.setOnClickListener(this);
            items.add(new ViewWrapperImpl(v));
        }

        // 2、列表 符号、序号、多级、无序、更多样式的点击事件
        for (int i = 0, len = toggleIds.length; i < len; i++) {
            // Toggles get the click listener, but only more-styles is put in items, at step 5.
            rootView.findViewById(toggleIds[i]).setOnClickListener(this);
        }

        // 3、更多按钮 panel
        moreButton.setOnClickListener(this);
        items.add(new ViewWrapperImpl(moreButton));

        // 4、换行、缩进、尾部、超链接
        for (int i = 0, len = extraIds.length; i < len; i++) {
            View v = rootView.findViewById(extraIds[i]);
            v.setOnClickListener(this);
            items.add(new ViewWrapperImpl(v));
        }
        // 5、更多样式 item
        items.add(new ViewWrapperImpl(rootView.findViewById(R.id.writer_list_more_styles)));
    }

    @Override
    public final int getPageId() {
        return R.string.phone_writer_list_style_menu;
    }

    public final void bindCommands(ListPanelBase _host) {
        _host.registerCommand(R.id.writer_list_ltr, new WriterMenuItems.LtrDirectionAction());
        _host.registerCommand(R.id.writer_list_rtl, new WriterMenuItems.RtlDirectionAction());

        _host.registerCommand(R.id.writer_list_align_al, new WriterMenuItems.AlignZeroAction());
        _host.registerCommand(R.id.writer_list_align_center, new WriterMenuItems.AlignOneAction());
        _host.registerCommand(R.id.writer_list_align_ar, new WriterMenuItems.AlignTwoAction());
        _host.registerCommand(R.id.writer_list_align_fj, new WriterMenuItems.AlignThreeAction());
        _host.registerCommand(R.id.writer_list_align_fs, new WriterMenuItems.AlignFourAction());
        _host.registerCommand(R.id.writer_list_indent, new WriterMenuItems.IndentSpaceAction());

        _host.registerCommand(R.id.writer_list_enter, new WriterHost.EnterAction());
        _host.registerCommand(R.id.writer_list_tab, new WriterHost.TabAction());
        _host.registerCommand(R.id.writer_list_tail, new WriterHost.TailAction());
        _host.registerCommand(R.id.writer_list_link, new WriterHost.LinkAction());
        // The more-styles command is a ListStyleController with this menu as its PanelHost, so its
        // panel delegation, readiness checks and dismissal pass through this object to the
        // listener.
        _host.registerCommand(R.id.writer_list_more_styles, new ListStyleController(writer, this));
        styleSelectorHandler = new StyleSelectorHandler(this);
        // The handler is built here with this menu as its selector, and onClick shares it for the
        // four toggles.
        _host.registerCommand(R.id.writer_list_more, styleSelectorHandler);

        // host is stored last; until it is set, the default branch of onClick does nothing.
        host = _host;
    }

    @Override
    public final void setPanelDelegate(PanelViews panel) {
        if (listener != null) {
            listener.setPanelDelegate(panel);
        }
    }

    public final void setListener(PanelHost listener) {
        this.listener = listener;
    }

    @Override
    public final void setStyle(ListStyle listStyle, int index) {
        // All four toggles are cleared first, then at most one is set. Only index 0 of Number,
        // Symbol or Multi selects its toggle, so setStyle(Number, 2) leaves all four unselected.
        // None selects its toggle at any index.
        numberToggle.setSelected(false);
        symbolToggle.setSelected(false);
        multiToggle.setSelected(false);
        noneToggle.setSelected(false);
        if (ListStyle.Number == listStyle && index == 0) {
            numberToggle.setSelected(true);
        } else if (ListStyle.Symbol == listStyle && index == 0) {
            symbolToggle.setSelected(true);
        } else if (ListStyle.Multi == listStyle && index == 0) {
            multiToggle.setSelected(true);
        } else if (ListStyle.None == listStyle) {
            noneToggle.setSelected(true);
        }
    }

    @Override
    public final PageSettingsState getState() {
        return null;
    }

    @Override
    public final List<ViewWrapperImpl> getPages() {
        return items;
    }

    @Override
    public final View getHeaderView() {
        // Null until getContentView has created the scroll view.
        return scrollView;
    }

    @Override
    public final boolean isReady() {
        // False whenever no listener has been set.
        return listener != null && listener.isReady();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void dismiss() {
        if (listener != null) {
            listener.dismiss();
        }
    }

    @Override
    public final View getContentView() {
        if (scrollView == null) {
            scrollView = new ScrollView(writer);
            scrollView.addView(rootView);
        }
        // Detaching from any previous parent lets the same scroll view be added to a new
        // container; Android throws if a view that already has a parent is added again.
        if (scrollView.getParent() != null) {
            ((ViewGroup) scrollView.getParent()).removeView(scrollView);
        }
        return scrollView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.writer_list_symbol: {
            // A tap on an already selected toggle is ignored. Otherwise the handler gets that
            // style with index 0, the same index setStyle uses to light the toggle.
            if (!v.isSelected()) {
                styleSelectorHandler.selectStyle(ListStyle.Symbol, 0);
            }
            break;
        }

        case R.id.writer_list_number: {
            if (!v.isSelected()) {
                styleSelectorHandler.selectStyle(ListStyle.Number, 0);
            }
            break;
        }

        case R.id.writer_list_multi: {
            if (!v.isSelected()) {
                styleSelectorHandler.selectStyle(ListStyle.Multi, 0);
            }
            break;
        }

        case R.id.writer_list_none: {
            if (!v.isSelected()) {
                styleSelectorHandler.selectStyle(ListStyle.None, 0);
            }
            break;
        }
        // Every other id goes to the host and is followed by a redraw. That includes more,
        // more-styles and the direction, alignment and extra buttons. Before bindCommands sets
        // host, these taps are dropped.
        default: {
            if (host != null) {
                host.performItemClick(v);
                writer.redraw();
            }
        }
        }
    }
}
