/*
 * Builds the underline sub-panel inside the shared phone panel layout: a row of two tappable
 * samples, plain and underlined, above a colour grid from ColorSelectHandler. Sample taps and
 * colour picks go through UnderLineBase's selectIndex and selectColor. These call the overridden
 * setLineIndexAndColor to update the samples and grid before telling the callback. Callers show
 * the selection's current line the same way, by calling setLineIndexAndColor directly.
 */
package cn.norvavio.moffice.writer.shell.phone_edittool.font;

import cn.norvavio.moffice_eng.R;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.phone.apptoolbar.BackTitleBar;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.font.UnderLineBase;

import unnamed.ColorCallback;
import unnamed.ColorPalette;
import unnamed.ColorSelectHandler;
import unnamed.PanelViews;

/**
 * The phone's underline sub-panel: a title bar, a row with a sample of each line style (none and
 * single, the styles the document model keeps) and a colour grid for the line.
 */
public final class PhoneUnderLine extends UnderLineBase implements PanelViews, ColorCallback {
    /**
     * Index 0 draws its sample without an underline; 1 draws it with the underline paint flag.
     */
    private static final int[] STYLES = { 0, 1 };

    private final View rootView;
    private final ViewGroup contentView;
    private final BackTitleBar titleBar;
    private final ColorSelectHandler colorSelect;
    private final TextView[] styleViews = new TextView[STYLES.length];

    public PhoneUnderLine(Writer writer) {
        rootView = LayoutInflater.from(writer).inflate(R.layout.phone_writer_panel_phone, null);
        contentView = (ViewGroup) rootView.findViewById(R.id.panel_container_v);
        titleBar = (BackTitleBar) rootView.findViewById(R.id.phone_panel_title_bar);
        titleBar.getHideButton().setVisibility(View.VISIBLE);
        LinearLayout column = new LinearLayout(writer);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout styles = new LinearLayout(writer);
        for (int i = 0; i < STYLES.length; i++) {
            final int style = STYLES[i];
            TextView sample = new TextView(writer);
            sample.setText("Abc");
            sample.setTextSize(20);
            sample.setGravity(Gravity.CENTER);
            if (style != 0) {
                sample.setPaintFlags(sample.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            sample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectIndex keeps the current colour and reports only the style.
                    selectIndex(style);
                }
            });
            styles.addView(sample, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            styleViews[i] = sample;
        }
        column.addView(styles);
        // The panel itself is passed as the handler's ColorCallback, with its onNoColor,
        // onAutoColor and setColor overrides below.
        colorSelect = new ColorSelectHandler(writer, true, 2, this, ColorPalette.presetColors);
        column.addView(colorSelect.getContentView());
        contentView.addView(column);
    }

    @Override
    public final void setLineIndexAndColor(int index, int color) {
        // The base stores the raw index, so lineIndex may hold a style this row has no sample for.
        super.setLineIndexAndColor(index, color);
        for (int i = 0; i < STYLES.length; i++) {
            // Any non-zero index lights the single-line sample: for index 3 each style is compared
            // with 1, selecting only the second view, while index 0 selects only the first.
            styleViews[i].setSelected(STYLES[i] == (index != 0 ? 1 : 0));
        }
        colorSelect.setColor(color);
    }

    public final void setBackListener(View.OnClickListener listener) {
        titleBar.setOnBackClickListener(listener);
    }

    public final void setHideBtnListener(View.OnClickListener listener) {
        titleBar.setOnHideClickListener(listener);
    }

    /** The grid starts at its top each time the panel is shown. */
    public final void onShown() {
        colorSelect.resetScroll();
    }

    @Override
    public final void onNoColor() {
        // No colour removes the line by picking style 0; the stored colour is kept for a later
        // style pick.
        selectIndex(0);
    }

    /** The line takes the text's colour, which the model keeps as black. */
    @Override
    public final void onAutoColor() {
        selectColor(0xFF000000);
    }

    @Override
    public final void setColor(int color) {
        // Reports the colour with isTopLine false and keeps the current style.
        selectColor(color);
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final View getHeaderView() {
        return titleBar;
    }

    @Override
    public final View getFooterView() {
        return rootView;
    }

    @Override
    public final void onAttached() {
        // Showing the panel through either onShown or onAttached returns the grid to its top.
        colorSelect.resetScroll();
    }

    @Override
    public final void onDetached() {
        colorSelect.onOrientationChanged();
    }
}
