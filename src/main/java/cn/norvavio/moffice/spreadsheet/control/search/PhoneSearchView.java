/*
 * Builds the phone find bar in code and serves it to the search controller through
 * FindReplaceView: a keyword field with a Find button, a whole-book check box, and a replace field
 * that starts hidden. Typing reports onKeywordChanged to the SearchViewListener, and a Find press
 * with a non-empty keyword calls its onFindPrevious. The controller reads the keyword, replace
 * text and scope through the getters. The replace field's visibility is the only replace state:
 * setSearchEnabled shows or hides it, and isReplace reads it back.
 */
package cn.norvavio.moffice.spreadsheet.control.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;

import unnamed.FindReplaceView;
import unnamed.SearchViewListener;

/**
 * The phone's find field with its Find button, the whole-book option, and the replace field that
 * the bar's toggle opens (setSearchEnabled). While the replace field is open, a find shows the
 * Replace and Replace all menu at the cell found.
 */
public class PhoneSearchView extends LinearLayout implements FindReplaceView {
    private final EditText keywordInput;
    private final EditText replaceInput;
    private final Button findButton;
    private final CheckBox wholeBook;
    private SearchViewListener listener;

    public PhoneSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.keywordInput = new EditText(context);
        this.keywordInput.setSingleLine(true);
        this.keywordInput.setHint(R.string.et_search_search);
        this.findButton = new Button(context);
        this.findButton.setText(R.string.et_search_search);
        this.wholeBook = new CheckBox(context);
        this.wholeBook.setText(R.string.et_search_whole_book);
        this.replaceInput = new EditText(context);
        this.replaceInput.setSingleLine(true);
        this.replaceInput.setHint(R.string.et_search_replace);
        this.replaceInput.setVisibility(GONE);
        LinearLayout findRow = new LinearLayout(context);
        // Width 0 with weight 1 lets the keyword field take all the row's width the Find button
        // leaves.
        findRow.addView(this.keywordInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        findRow.addView(this.findButton);
        addView(findRow);
        addView(this.wholeBook);
        addView(this.replaceInput);
        this.keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including text set by code, whenever a listener is set.
                if (listener != null) {
                    listener.onKeywordChanged();
                }
            }
        });
        // The listener's onFindPrevious is the bar's own find: it goes on from the active cell.
        this.findButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press with an empty keyword, or before a listener is set, is ignored.
                if (listener != null && getKeyword().length() > 0) {
                    listener.onFindPrevious();
                }
            }
        });
    }

    @Override
    public boolean isReplace() {
        return this.replaceInput.getVisibility() == VISIBLE;
    }

    @Override
    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void reveal() {
        this.keywordInput.requestFocus();
    }

    @Override
    public String getKeyword() {
        return this.keywordInput.getText().toString();
    }

    @Override
    public String getReplaceText() {
        return this.replaceInput.getText().toString();
    }

    @Override
    public FindReplaceOptions getOptions() {
        FindReplaceOptions options = new FindReplaceOptions();
        // Only the scope comes from this view; every other option keeps the value a new
        // FindReplaceOptions starts with.
        options.scope = this.wholeBook.isChecked() ? FindReplaceOptions.SearchScope.book : FindReplaceOptions.SearchScope.sheet;
        return options;
    }

    /** The bar has one Find button; going back is the helper bar's. */
    @Override
    public View getFindNextButton() {
        return this.findButton;
    }

    @Override
    public View getFindPrevButton() {
        // Same view as getFindNextButton, so a caller setting a click handler through both getters
        // keeps only the later one on the Find button.
        return this.findButton;
    }

    @Override
    public View getInputView() {
        return this.keywordInput;
    }

    @Override
    public void resetInput() {
        // Drops only the input method's composing state; the typed text stays.
        this.keywordInput.clearComposingText();
    }

    /** The toggle opens or closes the replace field. */
    @Override
    public void setSearchEnabled(boolean enabled) {
        // GONE rather than INVISIBLE also frees the field's space when it is closed.
        this.replaceInput.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void setViewVisibility(int visibility) {
        // Hides or shows the whole bar, with the check box and the replace field.
        setVisibility(visibility);
    }
}
