/*
 * Builds a horizontal pair of previous and next buttons in code; the owner supplies their click
 * handlers through setListener, and enabling or disabling the bar carries over to both buttons.
 */
package cn.norvavio.moffice.spreadsheet.control.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;

/**
 * The bar under the phone's find field with its two buttons: find the previous match, find the
 * next one.
 */
public class PhoneSearchHelper extends LinearLayout {
    private final Button previousButton;
    private final Button nextButton;

    public PhoneSearchHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        this.previousButton = new Button(context);
        this.previousButton.setText(R.string.button_previous);
        this.nextButton = new Button(context);
        this.nextButton.setText(R.string.button_next);
        addView(this.previousButton);
        addView(this.nextButton);
    }

    /**
     * A later call replaces both handlers at once; passing null leaves that button with no click
     * handler.
     */
    public void setListener(View.OnClickListener previous, View.OnClickListener next) {
        this.previousButton.setOnClickListener(previous);
        this.nextButton.setOnClickListener(next);
    }

    /** Both buttons follow the bar. */
    @Override
    public void setEnabled(boolean enabled) {
        // super alone changes only the bar's own enabled state, not its children's, so each button
        // is set as well.
        super.setEnabled(enabled);
        this.previousButton.setEnabled(enabled);
        this.nextButton.setEnabled(enabled);
    }
}
