/*
 * The bar builds its children in code, left to right: bold, italic and underline buttons, the size
 * text, then the font-name button. Every child uses this view as its click listener. onClick tells
 * them apart by identity and forwards each tap to one StyleListener method. The bar keeps no style
 * state and never writes fontSizeText's text itself.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The spreadsheet's font bar: bold, italic and underline buttons, the font size of the active
 * cell (a tap opens the size menu) and a font-name button. Each tap goes to the style listener.
 */
public class TypefaceBarView extends LinearLayout implements View.OnClickListener {

    /** What the font bar's buttons do to the selection. */
    public interface StyleListener {
        void onBoldClick();

        void onItalicClick();

        void onUnderlineClick();

        /**
         * Receives the tapped size text as its anchor view.
         */
        void showFontSizeMenu(View anchor);

        /**
         * Receives the font-name button as its anchor view.
         */
        void showFontNameMenu(View anchor);
    }

    private final Button boldButton;
    private final Button italicButton;
    private final Button underlineButton;
    private final Button fontNameButton;
    /** The active cell's font size in points. */
    public final TextView fontSizeText;
    /**
     * Stays null until setStyleListener is called; while it is null, every tap is ignored.
     */
    private StyleListener listener;

    public TypefaceBarView(Context context) {
        this(context, null);
    }

    /**
     * The order of the addView calls sets the order on screen. fontSizeText is a plain TextView
     * that becomes clickable through its listener, and setMinEms keeps it at least two ems wide
     * even when it is empty.
     */
    public TypefaceBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        boldButton = addButton("B");
        boldButton.setTypeface(Typeface.DEFAULT_BOLD);
        italicButton = addButton("I");
        italicButton.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        underlineButton = addButton("U");
        fontSizeText = new TextView(context);
        fontSizeText.setGravity(Gravity.CENTER);
        fontSizeText.setMinEms(2);
        fontSizeText.setOnClickListener(this);
        addView(fontSizeText);
        fontNameButton = addButton("Aa");
    }

    /**
     * Gives each button this bar as its click listener, so every button reaches onClick, and
     * appends it after the children already added.
     */
    private Button addButton(String label) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(this);
        addView(button);
        return button;
    }

    public void setStyleListener(StyleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Checked first, so a tap before a listener is set does nothing and throws nothing.
        if (listener == null) {
            return;
        }
        // The views are compared by reference to the fields, so only the five children built in
        // the constructor lead to calls.
        if (view == boldButton) {
            listener.onBoldClick();
        } else if (view == italicButton) {
            listener.onItalicClick();
        } else if (view == underlineButton) {
            listener.onUnderlineClick();
        } else if (view == fontSizeText) {
            listener.showFontSizeMenu(view);
        } else if (view == fontNameButton) {
            listener.showFontNameMenu(view);
        }
    }
}
