package jp.velberia.officekdrive.writer.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.velberia.officekdrive.writer.Writer;

import unnamed.TextDocument;

/** The comments pane of the second writer screen: the program's pane, scrolled with its editor. */
public class BalloonView extends cn.norvavio.moffice.writer.view.BalloonView {
    private int scrollY;

    public BalloonView(Context context) {
        super(context);
    }

    public BalloonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextDocument getDocument() {
        TextEditor editor = getContext() instanceof Writer ? ((Writer) getContext()).getTextEditor() : null;
        return editor == null ? null : editor.getDocument();
    }

    @Override
    protected int getContentScrollY() {
        return scrollY;
    }

    /** Follows the editor's scroll; the balloons move only when it moved down or up. */
    public void syncScroll(int x, int y, int oldY) {
        scrollY = y;
        if (y != oldY) {
            invalidate();
        }
    }
}
