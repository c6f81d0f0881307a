/*
 * Lays out the phone font panel as three stacked horizontal rows of equal-width buttons, and wires
 * each button to one of three routes. Name, size and more hand their view, wrapped in a
 * ViewWrapperImpl, to the EditCallback's bindItem. Bold and italic go through the writer's command
 * dispatcher and then redraw at once, while underline, colour and highlight call the callback's
 * notify methods. redraw reads the writer's selection format and the FontModel's format to set
 * each button's text, selected state or colour; reset clears the rows' pressed state before
 * redrawing. Until setFontCallBack is called, taps on the callback routes do nothing.
 */
package cn.norvavio.moffice.writer.shell.phone_edittool.font;

import cn.norvavio.moffice_eng.R;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.writer.Writer;

import unnamed.EditCallback;
import unnamed.FontModel;
import unnamed.ICharacterFormat;
import unnamed.ViewWrapperImpl;

/**
 * The phone font panel's main view, three rows: the font name and size; bold, italic and
 * underline; text colour, highlight and more. Name, size and more are items of the panel that
 * hosts this view, which runs the commands registered under their ids; bold and italic run the
 * writer's own commands; underline, colour and highlight open their sub-panels through the
 * callback.
 */
public final class PhoneFontView extends LinearLayout {
    private final Writer writer;
    private final FontModel fontModel;
    private final LinearLayout firstPage;
    private final LinearLayout secondPage;
    private final LinearLayout thirdPage;
    private final Button fontNameView;
    private final Button fontSizeView;
    private final Button boldView;
    private final Button italicView;
    private final Button underlineView;
    private final Button colorView;
    private final Button highlightView;
    private final Button moreView;
    private EditCallback callback;

    public PhoneFontView(Writer writer, FontModel fontModel) {
        super(writer);
        this.writer = writer;
        this.fontModel = fontModel;
        setOrientation(VERTICAL);
        firstPage = addRow();
        secondPage = addRow();
        thirdPage = addRow();
        // Shared by name, size and more; the callback is read at tap time, so one set after
        // construction still takes effect.
        View.OnClickListener hostItem = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.bindItem(new ViewWrapperImpl(view));
                }
            }
        };
        // Shared by bold and italic; redraw follows so the button's selected state matches the
        // format after the command has run.
        View.OnClickListener writerCommand = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneFontView.this.writer.getCommandDispatcher().execute(new ViewWrapperImpl(view));
                redraw();
            }
        };
        // Name, size and more get ids from View.generateViewId, which are unique within the
        // process; bold, italic, underline, colour and highlight keep fixed toolbar resource ids.
        fontNameView = addButton(firstPage, View.generateViewId(), writer.getString(R.string.button_font), hostItem);
        fontSizeView = addButton(firstPage, View.generateViewId(), writer.getString(R.string.phone_public_font_size), hostItem);
        boldView = addButton(secondPage, R.id.writer_edittoolbar_boldBtn, "B", writerCommand);
        boldView.setTypeface(Typeface.DEFAULT_BOLD);
        italicView = addButton(secondPage, R.id.writer_edittoolbar_italicBtn, "I", writerCommand);
        italicView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        underlineView = addButton(secondPage, R.id.writer_edittoolbar_underlineBtn, "U", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.notifyStyleChanged();
                }
            }
        });
        colorView = addButton(thirdPage, R.id.writer_edittoolbar_textColorBtn, "A", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.notifyFontChanged();
                }
            }
        });
        highlightView = addButton(thirdPage, R.id.writer_edittoolbar_textHighlightColorBtn, "ab", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.notifyParagraphChanged();
                }
            }
        });
        // The label is a single ellipsis character.
        moreView = addButton(thirdPage, View.generateViewId(), "\u2026", hostItem);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        // Each row spans the full width; rows stack top to bottom because this view is vertical,
        // while a row keeps LinearLayout's default horizontal orientation.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private Button addButton(LinearLayout row, int id, String word, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(word);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 makes the buttons in one row share its width equally: two in the
        // first row and three in each of the others.
        row.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public final void setFontCallBack(EditCallback callback) {
        this.callback = callback;
    }

    public final View getFirstPage() {
        return firstPage;
    }

    public final View getSecondPage() {
        return secondPage;
    }

    public final View getThirdPage() {
        return thirdPage;
    }

    public final View getFontNameView() {
        return fontNameView;
    }

    public final View getFontSizeView() {
        return fontSizeView;
    }

    public final View getMoreView() {
        return moreView;
    }

    /** Shows the selection's font, size, bold and italic, text colour and highlight. */
    public final void redraw() {
        // With no document open there is no selection format to show, so the buttons keep their
        // last state.
        if (writer.getDocument() == null) {
            return;
        }
        // fontModel.format is read further down only after fontModel.redraw has run.
        fontModel.redraw();
        ICharacterFormat format = writer.getTextEditor().getSelection().getCharacterFormat();
        // Without one name or size (the default font, or a mixed selection) the button names what it sets.
        String name = format.getName();
        fontNameView.setText(name == null ? writer.getString(R.string.button_font) : name);
        Float size = format.getFontSize();
        // A whole size drops the fraction, so 12.0 shows "12" and 10.5 shows "10.5".
        fontSizeView.setText(size == null ? writer.getString(R.string.phone_public_font_size)
                : size == size.intValue() ? String.valueOf(size.intValue()) : String.valueOf(size));
        // Boolean.TRUE.equals treats a null value the same as false, so a null bold or italic
        // value leaves the button unselected.
        boldView.setSelected(Boolean.TRUE.equals(format.getBold()));
        italicView.setSelected(Boolean.TRUE.equals(format.getItalic()));
        // Any underline style other than 0 marks the underline button selected.
        underlineView.setSelected(fontModel.format.getUnderlineStyle() != 0);
        // Forcing the alpha byte to 0xFF keeps the label opaque even if the stored colour has no
        // alpha, so 0x00FF0000 is drawn as 0xFFFF0000.
        colorView.setTextColor(fontModel.format.getTextColor() | 0xFF000000);
        int highlight = fontModel.format.getHighlightIndex();
        // Highlight index 0 gives a transparent background; any other index goes through
        // FontModel.mapColors in a one-element array, and the first result becomes the background.
        highlightView.setBackgroundColor(highlight == 0 ? Color.TRANSPARENT : FontModel.mapColors(new int[] { highlight })[0]);
    }

    /** Clears the pressed look left from the last tap and shows the selection again. */
    public final void reset() {
        // The pressed state is cleared on the three row containers, not on the buttons inside
        // them.
        for (View row : new View[] { firstPage, secondPage, thirdPage }) {
            row.setPressed(false);
        }
        redraw();
    }
}
