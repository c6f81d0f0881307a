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
}
