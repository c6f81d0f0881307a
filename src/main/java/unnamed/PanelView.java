package unnamed;

import android.view.View;

/** A panel of the spreadsheet's tool bars: its view, built on demand, and its show and hide steps. */
public interface PanelView
{
	void onPrepare();

	View getContentView();

	void onDismiss();

	/** Whether the panel used the back key itself. */
	boolean handleBackKey();

	/** Whether a touch outside the panel closes it. */
	boolean isCloseable();

	/** Whether the back key may close the panel. */
	boolean isCancelable();

	/** How much the screen behind the panel is dimmed, 0 to 1. */
	float getDimAmount();

	/** Whether the panel fills the screen's height. */
	boolean isFullScreen();
}
