/*
 * Provides the writer's find bar. It places a single-line field and a find button in the given
 * root and keeps the root hidden until it is shown. Both the button and the keyboard's search
 * action call findNext. findNext lowercases the field and the body text in the default locale,
 * searches from the end of the current selection, wraps to the top, then selects the match and
 * scrolls to it. refresh seeds an empty field with the current selection.
 */
package cn.norvavio.moffice.writer.shell.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

import unnamed.ShellPanel;
import unnamed.TextDocument;

/**
 * The writer's find bar: a field and a find button. Each find selects the next place of the text
 * after the selection, ignoring case, and goes round to the top after the last one.
 */
public final class SearchPanel extends ShellPanel {
    private final Writer writer;
    private final EditText field;

    public SearchPanel(ViewGroup root, Writer writer) {
        super(root);
        this.writer = writer;
        LinearLayout bar = new LinearLayout(writer);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        field = new EditText(writer);
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Hardware keys deliver the action for both down and up; handling only the down
                // event makes one key press find once. A null event, which the soft keyboard
                // sends, finds directly.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                findNext();
                return true;
            }
        });
        bar.addView(field, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button find = new Button(writer);
        find.setText(R.string.public_find);
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findNext();
            }
        });
        bar.addView(find);
        root.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The bar starts hidden; show makes it appear and puts focus in the field.
        root.setVisibility(View.GONE);
    }

    /** Selects the next place of the field's text; false, with a message, when the text is nowhere. */
    public boolean findNext() {
        TextEditor editor = writer.getTextEditor();
        TextDocument document = editor == null ? null : editor.getDocument();
        String wanted = field.getText().toString().toLowerCase(Locale.getDefault());
        // An empty field, or a writer with no document or body, returns false without the
        // not-found message.
        if (document == null || document.getBody() == null || wanted.length() == 0) {
            return false;
        }
        String text = document.getBody().getText().toLowerCase(Locale.getDefault());
        // Starting at the selection end skips the match that is already selected. For example, in
        // "abcabc" with "bc", a selection ending at 3 finds 4. A selection ending at 6 finds
        // nothing there and wraps to 1.
        int from = editor.getTextLayout().getSelectionEnd();
        int found = text.indexOf(wanted, Math.max(0, from));
        if (found < 0) {
            found = text.indexOf(wanted);
        }
        if (found < 0) {
            Toast.makeText(writer, R.string.searchnotfound, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The match is selected as the span of the lowercased search text, starting at found.
        editor.getTextLayout().select(document.getBody(), found, found + wanted.length());
        editor.ensureCursorVisible();
        editor.invalidate();
        return true;
    }

    @Override
    public void show() {
        super.show();
        field.requestFocus();
    }

    @Override
    public void refresh() {
        TextEditor editor = writer.getTextEditor();
        // A selection that is one short line starts the search.
        if (editor != null && field.length() == 0 && editor.getSelection().hasSelection()) {
            String selected = editor.getSelection().getText();
            // Text containing a paragraph mark is not copied. Because the field must be empty,
            // text the user already typed is never overwritten.
            if (selected.indexOf('\r') < 0) {
                field.setText(selected);
            }
        }
    }
}
