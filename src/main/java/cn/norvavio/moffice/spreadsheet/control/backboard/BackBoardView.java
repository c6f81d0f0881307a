package cn.norvavio.moffice.spreadsheet.control.backboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The board behind the grid that tells about the selected cells.
 */
public class BackBoardView extends FrameLayout {
    public BackBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the board is on screen: it and every view holding it are visible. */
    public boolean isShowing() {
        return isShown();
    }
}
