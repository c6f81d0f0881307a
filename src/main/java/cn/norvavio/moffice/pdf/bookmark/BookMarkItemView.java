/*
 * One bookmark row that swaps a read-only label for a single-line editor and a delete button when
 * edit mode is on. Every text change in the editor updates the label and reports a rename through
 * the Callback, unless beginUpdate is in effect. Clicking delete reports the row's id. The row's
 * owner sets the id with setItemId and can reuse the row for another bookmark.
 */
package cn.norvavio.moffice.pdf.bookmark;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the bookmark list. It shows the bookmark's text; in edit mode the text can be
 * changed, and a delete button removes the bookmark. Both go to the Callback with the row's
 * bookmark index.
 */
public class BookMarkItemView extends LinearLayout implements TextWatcher, View.OnClickListener {

    public interface Callback {
        void delete(int index);

        void renameBookmark(int index, String text);
    }

    private final Callback callback;
    private final TextView label;
    private final EditText editor;
    private final Button deleteButton;
    /**
     * The bookmark index passed to both callbacks. It defaults to 0 until setItemId is called.
     */
    private int itemId;
    private boolean updating;

    public BookMarkItemView(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        setOrientation(HORIZONTAL);
        label = new TextView(context);
        editor = new EditText(context);
        editor.setSingleLine(true);
        deleteButton = new Button(context);
        deleteButton.setText("Delete");
        // The label and editor share the same weighted space. Only one of them is visible at a
        // time.
        LayoutParams fill = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(label, fill);
        addView(editor, new LayoutParams(fill));
        addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editor.addTextChangedListener(this);
        deleteButton.setOnClickListener(this);
        // Rows start in view mode.
        setEdit(false);
    }

    /** Until endUpdate, setting the text is not reported as a rename. */
    public final void beginUpdate() {
        updating = true;
    }

    public final void endUpdate() {
        updating = false;
    }

    public final void setItemId(int id) {
        itemId = id;
    }

    public final void setText(String text) {
        label.setText(text);
        // Setting the editor's text fires afterTextChanged, so a caller wraps this in
        // beginUpdate/endUpdate to keep it from being reported as a rename.
        editor.setText(text);
    }

    public final void setEdit(boolean edit) {
        label.setVisibility(edit ? GONE : VISIBLE);
        editor.setVisibility(edit ? VISIBLE : GONE);
        deleteButton.setVisibility(edit ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // This listener is only set on the delete button.
        callback.delete(itemId);
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (!updating) {
            // The label follows the edited text, so it is current when edit mode ends.
            label.setText(text.toString());
            callback.renameBookmark(itemId, text.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
