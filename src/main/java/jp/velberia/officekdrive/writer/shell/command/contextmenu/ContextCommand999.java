/*
 * Hands the hyperlink under the caret to another app through an ACTION_VIEW intent built from the
 * address of its first field.
 */
package jp.velberia.officekdrive.writer.shell.command.contextmenu;

import android.content.Intent;
import android.net.Uri;

import unnamed.FieldRange;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Opens the hyperlink at the caret in the app that shows its address. */
public final class ContextCommand999 extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        FieldRange range = getEditor() == null ? null : getEditor().getSelection().getHyperlinkRange();
        // Only a hyperlink range whose field 0 has a non-empty address goes on; with no editor the
        // range is null and the tap does nothing.
        if (range != null && range.isHyperlink() && range.getField(0).getAddress().length() > 0) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(range.getField(0).getAddress()));
            // resolveActivity is null when no installed app handles the address, and the intent is
            // then never started.
            if (view.resolveActivity(writer.getPackageManager()) != null) {
                writer.startActivity(view);
            }
        }
    }
}
