/*
 * Shows a number field in a popup centred over the reading view. On the field's editor action, the
 * typed number becomes a PageCursor at offset 0, which the panel jumps to, and then the popup
 * closes. showing is cleared both by hide and by the popup's dismiss listener, so the field can
 * open again.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.PDFReader;
import cn.norvavio.moffice.pdf.ScrollReadingView;

/**
 * A small field over the reading view to go to a page by its number; the back-to-top bar then
 * returns to where the reader was.
 */
public final class PageNavigator implements TextView.OnEditorActionListener {
    public boolean showing;
    private final PDFReader activity;
    private final ScrollReadingView readingView;
    private PopupWindow popup;

    public PageNavigator(PDFReader activity, ScrollReadingView readingView) {
        this.activity = activity;
        this.readingView = readingView;
    }

    public final void show() {
        // While a popup is open this returns early, so repeated calls never stack popups.
        if (showing) return;
        EditText field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setImeOptions(EditorInfo.IME_ACTION_GO);
        // With 12 pages the hint reads "1-12".
        field.setHint("1-" + readingView.getPageCount());
        field.setMinEms(6);
        field.setOnEditorActionListener(this);
        // The last argument makes the popup focusable, so the field can take keyboard input.
        popup = new PopupWindow(field, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Back or a tap outside closes the popup by itself; the field may then open again.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showing = false;
            }
        });
        popup.showAtLocation(readingView, Gravity.CENTER, 0, 0);
        showing = true;
    }

    public final void hide() {
        if (popup != null) popup.dismiss();
        popup = null;
        showing = false;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        try {
            // The text is trimmed before parsing, so " 7 " jumps to the top of page 7.
            activity.getPanel().jumpTo(new PageCursor(Integer.parseInt(view.getText().toString().trim()), 0));
        } catch (NumberFormatException e) {
            // Empty or non-numeric text throws here; the action is consumed and the popup stays
            // open for another try.
            return true;
        }
        hide();
        // Returning true consumes the action, so the keyboard does not handle it as well.
        return true;
    }
}
