/*
 * Shows the list-style picker grid under a back-title bar and keeps one highlighted cell in step
 * with the current style. init tags every cell with a (style, index) pair. A tap on an unselected
 * cell passes that pair to the selector given to the constructor. setStyle moves the highlight
 * from the previously stored pair to the new one. The title bar, scroll content and whole panel
 * are exposed through the PanelViews getters.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.dashpanel.PanelWithBackTitleBar;

import java.util.ArrayList;

/**
 * 
 * listType panel 
 */
public final class ListStylePanel implements View.OnClickListener, PanelViews, ListStyleSelector {

    /** PanelWithBackTitleBar for Doc listType */
    private PanelWithBackTitleBar panel;
    /** context */
    private Context mContext;
    /** current selected list style */
    private ListStyle selectedStyle = ListStyle.Invalid;
    /**
     * Starts at 0; because selectedStyle starts as Invalid, the first setStyle still differs and
     * goes ahead.
     */
    private int selectedIndex;
    /** listener for UI self manipulation */
    private ListStyleSelector styleListener;
    /** bind item id */
    private static final int[] numberIds = new int[] { R.id.writer_list_menu_number_1, R.id.writer_list_menu_number_2, R.id.writer_list_menu_number_3,
            R.id.writer_list_menu_number_4, R.id.writer_list_menu_number_5, R.id.writer_list_menu_number_6, R.id.writer_list_menu_number_7,
            R.id.writer_list_menu_number_none };

    /**
     * Each id array holds eight cells: indexes 0 to 6 are styles of its group, and the last, index
     * 7, is that group's None cell.
     */
    private static final int[] symbolIds = new int[] { R.id.writer_list_menu_symbol_1, R.id.writer_list_menu_symbol_2, R.id.writer_list_menu_symbol_3,
            R.id.writer_list_menu_symbol_4, R.id.writer_list_menu_symbol_5, R.id.writer_list_menu_symbol_6, R.id.writer_list_menu_symbol_7,
            R.id.writer_list_menu_symbol_none };

    private static final int[] multiIds = new int[] { R.id.writer_list_menu_multi_1, R.id.writer_list_menu_multi_2, R.id.writer_list_menu_multi_3,
            R.id.writer_list_menu_multi_4, R.id.writer_list_menu_multi_5, R.id.writer_list_menu_multi_6, R.id.writer_list_menu_multi_7,
            R.id.writer_list_menu_multi_none };

    /** 归属的列表 */
    private ArrayList<ViewWrapperImpl> items;

    public ListStylePanel(Context _mContext, ListStyleSelector _listener) {
        mContext = _mContext;
        styleListener = _listener;
        init();
    }

    /** 根据列表状态更新 */
    private void updateSelection(ListStyle listStyle, int index, boolean selected) {
        // The None cells of all three groups are lit or cleared together, and index is ignored.
        // Other styles index into their array, so index must be 0 to 7. Invalid matches no branch
        // and changes nothing.
        if (ListStyle.None == listStyle) {
            panel.findViewById(R.id.writer_list_menu_number_none).setSelected(selected);
            panel.findViewById(R.id.writer_list_menu_symbol_none).setSelected(selected);
            panel.findViewById(R.id.writer_list_menu_multi_none).setSelected(selected);
        } else if (ListStyle.Number == listStyle) {
            panel.findViewById(numberIds[index]).setSelected(selected);
        } else if (ListStyle.Symbol == listStyle) {
            panel.findViewById(symbolIds[index]).setSelected(selected);
        } else if (ListStyle.Multi == listStyle) {
            panel.findViewById(multiIds[index]).setSelected(selected);
        }
    }

    private void init() {
        View content = LayoutInflater.from(mContext).inflate(R.layout.phone_writer_list_style_panel_content, null);
        panel = new PanelWithBackTitleBar(mContext);
        panel.getTitleBar().setTitleTextColor(DocumentDialogs.getThemeTextColor(ServerConfig.AppId.appID_writer));

        panel.setTitleText(R.string.writer_list_style_title);
        panel.getBackIcon().setVisibility(View.VISIBLE);
        panel.setContent(content);

        for (int i = 0, len = numberIds.length; i < len; i++) {
            // Example: numberIds has eight entries, so i from 0 to 6 tags (Number, i) and i equal
            // to 7 tags (None, 7).
            ListStyleSelector.ListStyle listStyle = (i == len - 1) ? ListStyle.None : ListStyle.Number;// 最后一个为None
            View v = panel.findViewById(numberIds[i]);
            v.setOnClickListener(this);
            v.setTag(new Pair<ListStyleSelector.ListStyle, Integer>(listStyle, i));
        }

        for (int i = 0, len = symbolIds.length; i < len; i++) {
            ListStyleSelector.ListStyle listStyle = (i == len - 1) ? ListStyle.None : ListStyle.Symbol;
            View v = panel.findViewById(symbolIds[i]);
            v.setOnClickListener(this);
            v.setTag(new Pair<ListStyleSelector.ListStyle, Integer>(listStyle, i));
        }

        for (int i = 0, len = multiIds.length; i < len; i++) {
            ListStyleSelector.ListStyle listStyle = (i == len - 1) ? ListStyle.None : ListStyle.Multi;
            View v = panel.findViewById(multiIds[i]);
            v.setOnClickListener(this);
            v.setTag(new Pair<ListStyleSelector.ListStyle, Integer>(listStyle, i));
        }
    }

    @Override
    public final void setStyle(ListStyle style, int index) {
        // Example: going from (Symbol, 2) to (Number, 2) clears the Symbol cell at 2, lights the
        // Number cell at 2 and stores the new pair. A repeat call with the same pair does nothing.
        if (style != selectedStyle || selectedIndex != index) {
            updateSelection(selectedStyle, selectedIndex, false);// 不选择
            updateSelection(style, index, true);
            selectedStyle = style;
            selectedIndex = index;
        }
    }

    @Override
    public final View getContentView() {
        return panel.getContentScroll();
    }

    @Override
    public final View getHeaderView() {
        return panel.getTitleBar();
    }

    @Override
    public final View getFooterView() {
        return panel;
    }

    public final void setOnBackClickListener(View.OnClickListener backListener) {
        panel.setOnBackClickListener(backListener);
    }

    public final void setOnHideClickListener(View.OnClickListener hideListener) {
        panel.setOnHideClickListener(hideListener);
    }

    public final View getBackButton() {
        return panel.findViewById(R.id.panel_bar_back);
    }

    public final ArrayList<ViewWrapperImpl> getBackItems() {
        // Built once and holds only the back button.
        if (items == null) {
            items = new ArrayList<ViewWrapperImpl>();
            items.add(new ViewWrapperImpl(panel.findViewById(R.id.panel_bar_back)));
        }
        return items;
    }

    public final boolean isShowing() {
        // isShown is true only when the panel and all its ancestors are visible and attached.
        return panel != null && panel.isShown();
    }

    /** 子组件被触发 */
    @Override
    public final void onClick(View v) {
        // Selected cells ignore taps; the cast relies on the Pair tag that every cell got in init.
        if (!v.isSelected()) {// 没被选择的话
            Pair<ListStyleSelector.ListStyle, Integer> tag = (Pair<ListStyleSelector.ListStyle, Integer>) v.getTag();
            // The highlight is not changed here; it moves only when setStyle is later called on
            // this panel.
            styleListener.setStyle(tag.first, tag.second);
        }
    }

    @Override
    public final void onAttached() {
        // Each attach scrolls the content back to the top.
        panel.getContentScroll().scrollTo(0, 0);
    }

    @Override
    public final void onDetached() {
    }
}
