package unnamed;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;

final class OutsideTouchListener implements TouchInterceptor {
    final TabButton button;
    final SheetTabsController tabs;

    OutsideTouchListener(SheetTabsController controller, TabButton tabButton) {
        this.tabs = controller;
        this.button = tabButton;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only new touches (ACTION_DOWN) are checked.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] location = new int[]{0, 0};
            this.button.getLocationOnScreen(location);
            // A screen location of (0,0) is treated as the button being off screen, and editing ends
            // without the name being committed.
            if(location[0] == 0 && location[1] == 0) {
                this.button.finishEditing();
            } else {
                // The hit area excludes the inner view's padding, so a touch on the padding also
                // finishes the rename.
                Rect bounds = new Rect(location[0] + button.getEditContainer().getPaddingLeft(), location[1] + button.getEditContainer().getPaddingTop(), location[0] - button.getEditContainer().getPaddingRight() + button.getWidth(), location[1] - button.getEditContainer().getPaddingBottom() + button.getHeight());
                // A touch outside the tab commits the rename.
                if(!bounds.contains((int) event.getX(), (int) event.getY())) {
                    button.commitRename();
                    // Returning true consumes the touch that finished editing.
                    return true;
                }
            }
        }

        return false;
    }
}
