/*
 * Decides which way a swiped tab should head and whether it has gone far enough. It reads the
 * tab's offset on the swipe axis, which is x on a vertical screen and y otherwise. In switch mode
 * the direction is the side the tab sits on, and canMove needs 30% of the tab's size. Otherwise
 * the direction points back to zero, and canMove needs the offset to reach zero. isDraggedFar
 * compares drag distance with half the screen width or half the content height.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;

import cn.norvavio.flytab.FlyingTab;

import unnamed.TouchState.Direction;

public final class TabSwipeHelper {

	public static Direction getDirection(FlyingTab tab, boolean isForSwitchTab) {
		int[] position = ViewUtil.getPosition(tab);

		Direction direction = null;

		if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
			direction = directionOf(isForSwitchTab, position[0]);
		} else {
			direction = directionOf(isForSwitchTab, position[1]);
		}

		return direction;
	}

	private static Direction directionOf(boolean isForSwitchTab, int position) {
		Direction direction;

		if (isForSwitchTab) {
			if (position < 0) {
				direction = Direction.TOWARD_LEFT;
			} else if (position > 0) {
				direction = Direction.TOWARD_RIGHT;
			} else {
				direction = Direction.TOWARD_NONE;
			}
		} else {
			// Outside switch mode the sign is inverted, naming the way back to zero.
			if (position > 0) {
				direction = Direction.TOWARD_LEFT;
			} else if (position < 0) {
				direction = Direction.TOWARD_RIGHT;
			} else {
				direction = Direction.TOWARD_NONE;
			}
		}
		return direction;
	}

	public static boolean canMove(FlyingTab tab, boolean isForSwitchTab,
			Direction direction) {
		boolean isMoveEnabled = false;

		int[] position = ViewUtil.getPosition(tab);

		if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
			isMoveEnabled = canMoveTowards(isForSwitchTab, direction,
					position[0], tab.getWidth());
		} else {
			isMoveEnabled = canMoveTowards(isForSwitchTab, direction,
					position[1], tab.getHeight());
		}

		return isMoveEnabled;
	}

	private static boolean canMoveTowards(boolean isForSwitchTab,
			Direction direction, int position, int size) {
		boolean isMoveEnabled = false;

		if (isForSwitchTab) {
			if (direction == Direction.TOWARD_LEFT) {
				// E.g. a 200 px wide tab must be at -60 or less for TOWARD_LEFT; TOWARD_NONE never
				// qualifies.
				if (position <= 0 - size * 0.3) {
					isMoveEnabled = true;
				}
			} else if (direction == Direction.TOWARD_RIGHT) {
				if (position >= size * 0.3) {
					isMoveEnabled = true;
				}
			}
		} else {
			if (direction == Direction.TOWARD_LEFT) {
				if (position <= 0) {
					isMoveEnabled = true;
				}
			} else if (direction == Direction.TOWARD_RIGHT) {
				if (position >= 0) {
					isMoveEnabled = true;
				}
			}
		}

		return isMoveEnabled;
	}

	public static boolean isDraggedFar(FlyingTab tab, float[] startPos,
			float[] currentPos) {
		boolean moveOut;
		if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
			// Requires the tab's context to be an Activity; the drag must exceed half the screen
			// width.
			moveOut = Math.abs(currentPos[0] - startPos[0]) > 0.5f * OrientationUtils.getScreenSize((Activity) tab.getContext())[0];
		} else {
			int screenHeight = OrientationUtils.getScreenSize((Activity) tab.getContext())[1];

			// the visible frame's top is the status bar height
			Activity activity = (Activity) tab.getContext();
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;

			// the content view starts below the title bar
			Activity contentActivity = (Activity) tab.getContext();
			Rect contentFrame = new Rect();
			Window window = contentActivity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(contentFrame);
			// Title height is the content view's top minus the visible frame's top.
			int titleHeight = window.findViewById(android.R.id.content).getTop() - contentFrame.top;

			// E.g. a 1920 screen height with a 60 status bar and 0 title gives 1860, so the drag
			// must exceed 930.
			int containerSize = screenHeight - statusBarHeight - titleHeight;

			float containerHalfSize = containerSize * 0.5f;

			moveOut = Math.abs(currentPos[1] - startPos[1]) > containerHalfSize;
		}

		return moveOut;
	}

}
