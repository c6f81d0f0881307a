package cn.norvavio.moffice.writer.view.divider;

import android.content.Context;
import android.util.AttributeSet;

import jp.velberia.officekdrive.writer.view.DividerView;

/**
 * The divider between the writer's editor and the pane of the spelling suggestions.
 */
public class SpellCheckDividerView extends DividerView {
    public SpellCheckDividerView(Context context) {
        super(context);
    }

    public SpellCheckDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
