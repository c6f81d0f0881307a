/*
 * Chart font panel in a scroll view holding color pickers, labelled buttons and a horizontal wheel
 * of font sizes from one inflated layout. The wheel is looked up only by initFontSizeWheel, so
 * resetFontWheel needs it called first, while the wheel setters and updateFontSize do nothing and
 * getFontWheelView returns null until then. bindColorSelectListener wires every color picker to
 * one callback, and updateFontSize feeds the current size and a lock flag back into the wheel.
 */
package cn.norvavio.moffice.spreadsheet.phone.panel.modify;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.colorselect.ColorDefaultSelectLayout;
import cn.norvavio.moffice.common.beans.phone.horizontalwheel.HorizontalWheelLayout;
import cn.norvavio.moffice.common.beans.phone.horizontalwheel.HorizontalWheelView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChartPanelResources;
import unnamed.FontPanel;
import unnamed.FontStyle;
import unnamed.StyleChangeListener;

public class FontLayout extends ScrollView {
    /**
     * Upper bound for updateFontSize; sizes above it, or 0 and below, add no item.
     */
    private int maxFontSize = 300;
    private ColorDefaultSelectLayout[] colorLayouts;
    private HorizontalWheelLayout fontSizeWheel;

    public FontLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ss_chart_font_layout, this, true);
    }

    public final void resetFontWheel() {
        fontSizeWheel.showNiceFace();
    }

    public final void bindColorSelectListener(final FontPanel.OptionSelectedListener listener) {
        // One picker per titleIds entry, filled with the matching iconMatrix row; at least two
        // entries are needed since the first two pickers are styled below.
        colorLayouts = new ColorDefaultSelectLayout[ChartPanelResources.titleIds.length];
        ColorDefaultSelectLayout.OnItemSelectListener lis = new ColorDefaultSelectLayout.OnItemSelectListener() {
            // All pickers share this callback, which passes the picker view as parent so the
            // receiver can tell them apart.
            public final void onItemSelect(View parent, View item, int position) {
                if (listener != null)
                    listener.onOptionSelected(parent, position);
            }
        };
        for (int i = 0; i < ChartPanelResources.titleIds.length; i++) {
            colorLayouts[i] = (ColorDefaultSelectLayout) findViewById(ChartPanelResources.titleIds[i]);
            colorLayouts[i].setItemsResource(ChartPanelResources.iconMatrix[i]);
            colorLayouts[i].setOnItemSelectListener(lis);
        }
        colorLayouts[0].setItemsBgColor(ChartPanelResources.colors, true, true);
        colorLayouts[1].setItemsBgColor(ChartPanelResources.colorsAlt, true);
        Resources res = getContext().getResources();
        // Only the second picker gets custom item sizes, from two line-width dimensions.
        colorLayouts[1].setItemsSize(res.getDimensionPixelSize(R.dimen.phone_public_3dot5_line_width), res.getDimensionPixelSize(R.dimen.phone_public_2dot5_line_width), false);
    }

    public final void initFontSizeWheel() {
        fontSizeWheel = (HorizontalWheelLayout) super.findViewById(R.id.ss_chart_font_size_wheel);
        int fontSizeCount = ChartPanelResources.fontSizes.length;
        ArrayList<FontStyle> fontSizeList = new ArrayList<FontStyle>();
        // One wheel item per fontSizes entry, its text the size in decimal, so 12 gives text "12"
        // and size 12.
        for (int i = 0; i < fontSizeCount; i++) {
            FontStyle fontSize = new FontStyle();
            fontSize.text = String.valueOf(ChartPanelResources.fontSizes[i]);
            fontSize.size = ChartPanelResources.fontSizes[i];
            fontSizeList.add(fontSize);
        }
        fontSizeWheel.wheelView.setList(fontSizeList);
        fontSizeWheel.wheelView.setSelectedTextColor(getContext().getResources().getColor(R.color.public_blue));
        fontSizeWheel.wheelView.setSelectedLineColor(getContext().getResources().getColor(R.color.phone_public_writer_spinner_normal_right_edge));
        fontSizeWheel.wheelView.setSelected(R.drawable.phone_public_horizontal_wheel_selector);
        // The default index is set only after the list, so it points into the filled wheel.
        setFontSizeCurIndex(ChartPanelResources.defaultFontSizeIndex);
    }

    public final StyleChangeListener getFontWheelView() {
        return fontSizeWheel == null ? null : fontSizeWheel.wheelView;
    }

    public final View getContentView() {
        // The inflated layout root is the scroll view's single child.
        return getChildAt(0);
    }

    public final void setButtonClickListener(OnClickListener listener) {
        for (int i = 0; i < ChartPanelResources.labelIds.length; i++)
            findViewById(ChartPanelResources.labelIds[i]).setOnClickListener(listener);
    }

    public final void updateFontSize(Object[] paramArrayOfObject) {
        // Expects exactly two entries, the size and a lock flag; other lengths are ignored.
        if (this.fontSizeWheel != null && paramArrayOfObject.length == 2) {
            HorizontalWheelView wheel = this.fontSizeWheel.wheelView;
            int size = ((Integer) paramArrayOfObject[0]).intValue();
            FontStyle custom = null;
            // Example: 14 gives an item with text "14"; 0 or 350 leave it null, and null is still
            // passed to insertItem.
            if (size > 0 && size <= this.maxFontSize) {
                custom = new FontStyle();
                custom.text = String.valueOf(size);
                custom.size = size;
            }
            wheel.insertItem(custom);

            // The flag is inverted: true disables the wheel.
            boolean enabled = !((Boolean) paramArrayOfObject[1]).booleanValue();
            this.fontSizeWheel.setEnabled(enabled);
        }
    }

    public void setFontSizeCurIndex(int index) {
        if (this.fontSizeWheel != null)
            this.fontSizeWheel.wheelView.setCurrIndex(index);
    }

    public void setOnChangeListener(HorizontalWheelView.ChangeListener listener) {
        if (this.fontSizeWheel != null)
            this.fontSizeWheel.wheelView.setOnChangeListener(listener);
    }

    public void setOnEditFontSizeListener(HorizontalWheelView.EditFontSizeListener listener) {
        if (this.fontSizeWheel != null)
            this.fontSizeWheel.wheelView.setOnEditFontSizeListener(listener);
    }
}
