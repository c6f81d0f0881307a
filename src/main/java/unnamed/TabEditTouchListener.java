/*
 * Watches touches during a tab rename and, on a press outside the tab's edit area, commits the
 * rename and consumes that press; other actions pass through.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;

import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;

final class TabEditTouchListener implements EvBaseViewerActivity.TouchInterceptor {
  final SheetTabController controller;
  final TabButton          button;

  TabEditTouchListener(SheetTabController controller, TabButton button) {
    this.controller = controller;
    this.button = button;
  }

  public final boolean onInterrupt() {
    return false;
  }

  public final boolean onTouchEvent(MotionEvent event) {
    boolean consumed = false;
    // Actions other than ACTION_DOWN pass through.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      int[] location = new int[2];
      button.getLocationOnScreen(location);
      // When the button reports screen position (0,0) no hit test is done and editing is finished
      // directly.
      if (location[0] == 0 && location[1] == 0) {
        button.finishEditing();
      } else {
        // The hit area is the button's screen rectangle shrunk by the edit container's padding on
        // all four sides.
        Rect bounds = new Rect(location[0] + button.getEditContainer().getPaddingLeft(), location[1] + button.getEditContainer().getPaddingTop(), location[0] - button.getEditContainer().getPaddingRight() + button.getWidth(), location[1] - button.getEditContainer().getPaddingBottom() + button.getHeight());
        if (!bounds.contains((int) event.getX(), (int) event.getY())) {
          button.commitRename();
          consumed = true;
        }
      }
    }

    return consumed;
  }
}
