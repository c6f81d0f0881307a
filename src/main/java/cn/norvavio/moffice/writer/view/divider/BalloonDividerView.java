package cn.norvavio.moffice.writer.view.divider;

import android.content.Context;
import android.util.AttributeSet;

import jp.velberia.officekdrive.writer.view.DividerView;

/**
 * The divider between the writer's editor and the pane of the comment balloons.
 */
public class BalloonDividerView extends DividerView {
    public BalloonDividerView(Context context) {
        super(context);
    }

    public BalloonDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
