/*
 * Routes key events to handlers that can act on a view, on a view together with its text
 * selection, or on the selection alone. handleKey sends a view's key to onViewKey, and getInstance
 * hands out one shared handler that reacts only to page keys.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public interface KeyHandler
{
    boolean onViewKey(final View view, final int keyCode, final KeyEvent event);
    
    boolean onViewTextKey(final View view, final SlideSelection editor, final int keyCode, final KeyEvent event);
    
    boolean onTextKey(final SlideSelection editor, final KeyEvent event);

    /** A key for a view: by default the view's own key handling. */
    default boolean handleKey(final View view, final KeyEvent event, final int keyCode)
    {
        // handleKey takes the key code after the event, so the two arguments are swapped here to
        // fit onViewKey's order.
        return onViewKey(view, keyCode, event);
    }

    /** The writer editor's keys that no keyboard types: page up and page down scroll a page. */
    static KeyHandler getInstance()
    {
        return PageKeys.INSTANCE;
    }

    final class PageKeys implements KeyHandler
    {
        static final PageKeys INSTANCE = new PageKeys();

        @Override
        public boolean onViewKey(final View view, final int keyCode, final KeyEvent event)
        {
            // Any other view or key returns false, so the caller goes on with its own handling;
            // for a TextEditor, page up scrolls one way and page down the other.
            if (!(view instanceof jp.velberia.officekdrive.writer.view.TextEditor)
                    || (keyCode != KeyEvent.KEYCODE_PAGE_UP && keyCode != KeyEvent.KEYCODE_PAGE_DOWN)) {
                return false;
            }
            ((jp.velberia.officekdrive.writer.view.TextEditor) view).scrollPage(keyCode == KeyEvent.KEYCODE_PAGE_UP);
            return true;
        }

        @Override
        public boolean onViewTextKey(final View view, final SlideSelection editor, final int keyCode, final KeyEvent event)
        {
            return false;
        }

        @Override
        public boolean onTextKey(final SlideSelection editor, final KeyEvent event)
        {
            return false;
        }
    }
}
