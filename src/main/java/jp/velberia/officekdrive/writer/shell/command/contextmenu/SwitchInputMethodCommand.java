/*
 * Opens Android's keyboard picker through the InputMethodManager system service.
 */
package jp.velberia.officekdrive.writer.shell.command.contextmenu;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Offers the list of keyboards to switch to. */
public final class SwitchInputMethodCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        InputMethodManager manager = (InputMethodManager) writer.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the command does nothing.
        if (manager != null) {
            manager.showInputMethodPicker();
        }
    }
}
