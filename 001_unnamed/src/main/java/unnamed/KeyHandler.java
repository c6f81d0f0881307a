package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Installed by SlideInputHandler.configure, either from a class name or as the default
 * KeyEventHandler.
 */
public interface KeyHandler
{
    boolean onViewKey(final View view, final int keyCode, final KeyEvent event);
    
    boolean onViewTextKey(final View view, final SlideSelection editor, final int keyCode, final KeyEvent event);
    
    boolean onTextKey(final SlideSelection editor, final KeyEvent event);
}
