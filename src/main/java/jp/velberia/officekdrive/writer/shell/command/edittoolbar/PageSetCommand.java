package jp.velberia.officekdrive.writer.shell.command.edittoolbar;

import android.content.Intent;

import jp.velberia.officekdrive.writer.pagesetting.PageSetting;

import unnamed.PageSetup;
import unnamed.ParagraphLayout;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Opens the page setting screen on the page size and margins of the section at the caret; the writer applies what it returns. */
public final class PageSetCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (!canEdit()) {
            return;
        }
        ParagraphLayout page = getEditor().getDocument().getParagraphLayout(getEditor().getSelection().getStart());
        PageSetup setup = new PageSetup();
        setup.width = page.getWidth();
        setup.height = page.getHeight();
        setup.marginLeft = page.getLeftMargin();
        setup.marginRight = page.getRightMargin();
        Intent intent = new Intent(writer, PageSetting.class);
        intent.putExtra("pagesetup", setup);
        writer.startActivityForResult(intent, 1);
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(canEdit());
    }
}
