package unnamed;

import android.view.View;

/**
 * The two steps of a toolbar button: a click, and a refresh of its view's state. Listeners of
 * the toolbar, the panels and the menus name these steps in three ways; each name hands on to
 * the next, so whichever pair a listener writes is the one that runs.
 */
public final class ToolbarButton {

	private ToolbarButton() {
	}

	public interface Button {

		default void onItemClick(View view) {
			onClick(view);
		}

		default void updateItemState(View view) {
			updateState(view);
		}

		default void onClick(View view) {
			onSelected(view);
		}

		default void updateState(View view) {
			onUpdate(view);
		}

		default void onSelected(View view) {
		}

		default void onUpdate(View view) {
		}
	}

	public interface ButtonListener extends Button {
	}
}
