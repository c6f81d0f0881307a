/*
 * Builds the font size sub-panel inside the shared phone panel layout, with a decimal field on top
 * and a four-column grid of preset sizes below. Both the Done key and a grid tap go through
 * applyText. applyText parses and bounds-checks the size, writes it back into the field and hands
 * a FontStyle to the listener set by setFontSizeChangeListener. redraw fills the field from the
 * writer's current selection. Taps made before a listener is set still update the field but tell
 * no one.
 */
package cn.norvavio.moffice.writer.shell.phone_edittool.font;

import cn.norvavio.moffice_eng.R;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.phone.apptoolbar.BackTitleBar;
import cn.norvavio.moffice.writer.Writer;

import unnamed.EditorRedrawer;
import unnamed.FontModel;
import unnamed.FontStyle;
import unnamed.PanelViews;
import unnamed.StyleChangeListener;

/**
 * The phone's font size sub-panel: a field for any size in points and the common sizes to tap.
 * A size picked or typed goes to the listener as a FontStyle with its size and text.
 */
public final class PhoneFontSize implements PanelViews, EditorRedrawer {
    /**
     * Seventeen presets, so the four-column grid fills four rows and puts 72 alone in a fifth.
     */
    private static final float[] SIZES = { 8f, 9f, 10f, 10.5f, 11f, 12f, 14f, 16f, 18f, 20f, 22f, 24f, 26f, 28f,
            36f, 48f, 72f };

    private final Writer writer;
    private final View rootView;
    private final ViewGroup contentView;
    private final BackTitleBar titleBar;
    private final EditText sizeField;
    private StyleChangeListener listener;

    public PhoneFontSize(Writer writer, FontModel fontModel) {
        this.writer = writer;
        rootView = LayoutInflater.from(writer).inflate(R.layout.phone_writer_panel_phone, null);
        contentView = (ViewGroup) rootView.findViewById(R.id.panel_container_v);
        titleBar = (BackTitleBar) rootView.findViewById(R.id.phone_panel_title_bar);
        titleBar.setTitleText(R.string.phone_public_font_size);
        LinearLayout column = new LinearLayout(writer);
        column.setOrientation(LinearLayout.VERTICAL);
        sizeField = new EditText(writer);
        sizeField.setSingleLine(true);
        // The decimal flag lets half sizes such as 10.5 be typed, matching the preset list.
        sizeField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        sizeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        sizeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The result is the editor action's return value: true when the size was taken, so
                // the Done key counts as handled; false leaves the action unhandled.
                return applyText(view.getText().toString());
            }
        });
        column.addView(sizeField);
        GridLayout grid = new GridLayout(writer);
        grid.setColumnCount(4);
        for (final float size : SIZES) {
            TextView item = new TextView(writer);
            item.setText(sizeText(size));
            item.setTextSize(18);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps reuse the same parsing and bounds as typed text, and the result is
                    // ignored because every preset lies within 1 to 300.
                    applyText(sizeText(size));
                }
            });
            grid.addView(item);
        }
        column.addView(grid);
        contentView.addView(column);
    }

    /**
     * Whole sizes drop the fraction, so 12f gives "12", while 10.5f gives "10.5" from
     * String.valueOf.
     */
    private static String sizeText(float size) {
        return size == (int) size ? String.valueOf((int) size) : String.valueOf(size);
    }

    /** Sizes from 1 to 300 points are taken; other text is left in the field to be mended. */
    private boolean applyText(String text) {
        float size;
        try {
            // Surrounding spaces are trimmed before parsing, and the trimmed text is what goes
            // back into the field and into style.text; for " 10.5 " the size is 10.5 and both show
            // "10.5".
            size = Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        // Both ends are inclusive: 1 and 300 pass, while 0.5 and 301 are rejected without touching
        // the field or the listener.
        if (size < 1f || size > 300f) {
            return false;
        }
        setSizeText(text.trim());
        if (listener != null) {
            FontStyle style = new FontStyle();
            style.size = size;
            style.text = text.trim();
            listener.onStyleChanged(style);
        }
        return true;
    }

    public final void setFontSizeChangeListener(StyleChangeListener listener) {
        this.listener = listener;
    }

    public final void setSizeText(String text) {
        sizeField.setText(text);
        // Places the cursor after the last character, so further typing appends.
        sizeField.setSelection(sizeField.getText().length());
    }

    /** Shows the selection's size, or nothing when it mixes sizes. */
    @Override
    public final void redraw() {
        // A null size from the selection's format clears the field instead of showing a number.
        Float size = writer.getTextEditor().getSelection().getCharacterFormat().getFontSize();
        setSizeText(size == null ? "" : sizeText(size));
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
    }

    @Override
    public final void onDetached() {
    }
}
