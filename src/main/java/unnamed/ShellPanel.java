package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * A panel of the writer's shell (search, zoom, share, font, table) shown in its own part of the
 * screen; showing it brings its content up to date.
 */
public abstract class ShellPanel {
	protected final ViewGroup root;

	protected ShellPanel(ViewGroup root) {
		this.root = root;
	}

	public void show() {
		root.setVisibility(View.VISIBLE);
		refresh();
	}

	public void dismiss() {
		root.setVisibility(View.GONE);
	}

	public final boolean isShowing() {
		return root != null && root.getVisibility() == View.VISIBLE;
	}

	/** Brings the panel's content up to date with the document. */
	public abstract void refresh();

	public void dispose() {
		dismiss();
	}
}
