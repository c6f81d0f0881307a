/*
 * Turns the first text box inside a container into a find box for the writer's body. Any keyboard
 * editor action from that box runs findNext with its text, and the keyboard's action key is set to
 * search. findNext lowercases the body and the words, looks from the selection's end and then from
 * the start, and selects the hit. show and hide only change the container's visibility. With a
 * null container they do nothing, while findNext still works.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import jp.velberia.officekdrive.writer.Writer;
import jp.velberia.officekdrive.writer.view.TextEditor;

/**
 * The second writer screen's search bar: its text box finds the typed words in the body, from
 * the selection on and round to the start, and selects them.
 */
public final class SearchBar {
    private final ViewGroup container;
    private final Writer writer;
    private final EditText input;

    public SearchBar(ViewGroup container, Writer writer) {
        this.container = container;
        this.writer = writer;
        // input stays null when no container is given or the container holds no EditText, and the
        // listener setup below is then skipped.
        this.input = container == null ? null : findInput(container);
        if (input != null) {
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    findNext(view.getText().toString());
                    // The listener does not check actionId, so every action searches. Returning
                    // true marks the action as consumed.
                    return true;
                }
            });
            input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
    }

    /**
     * Searches depth first in child order, so the first EditText met wins however deep it sits;
     * returns null when there is none.
     */
    private static EditText findInput(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findInput((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    /** Shows the bar with the selected words to search for. */
    public void show(Selection selection) {
        if (container == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        if (input != null) {
            // With nothing selected, the box keeps the words it already had.
            if (selection != null && selection.hasSelection()) {
                input.setText(selection.getText());
            }
            input.requestFocus();
        }
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /** Selects the next place the words stand, case ignored; false when they stand nowhere. */
    public boolean findNext(String words) {
        TextEditor editor = writer.getTextEditor();
        if (editor == null || words == null || words.length() == 0 || editor.getDocument().getBody() == null) {
            return false;
        }
        String text = editor.getDocument().getBody().getText().toLowerCase(java.util.Locale.ROOT);
        String wanted = words.toLowerCase(java.util.Locale.ROOT);
        // Example: body "abc abc", words "ABC", selection ending at 3. The search from 3 finds 4
        // and selects 4 to 7. With the selection ending at 7 nothing follows, so the search from 0
        // below finds 0.
        int found = text.indexOf(wanted, editor.getSelection().getEnd());
        if (found < 0) {
            found = text.indexOf(wanted);
        }
        if (found < 0) {
            return false;
        }
        editor.getSelection().select(found, found + wanted.length(), true);
        return true;
    }
}
