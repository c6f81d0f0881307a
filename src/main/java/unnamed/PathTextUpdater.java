/*
 * Renders a list of path items into a text view as their display names, each followed by the
 * platform file separator.
 */
package unnamed;

import android.widget.TextView;

import java.io.File;
import java.util.List;

public final class PathTextUpdater implements PathObserver {
	private TextView pathTextView;

	public PathTextUpdater(TextView pathView) {
		pathTextView = pathView;
	}

	@Override
	public void onPathsChanged(List<PathItem> newpaths) {
		if (pathTextView == null) {
			return;
		}

		// A null list clears the text, while a missing view was already skipped above.
		if (newpaths == null) {
			pathTextView.setText(""); //$NON-NLS-1$
		} else {
			StringBuilder s2 = new StringBuilder();
			int nodes = newpaths.size();
			if (nodes > 0) {
				for (int i = 0; i < nodes; ++i) {
					PathItem pnode = newpaths.get(i);
					if (pnode != null) {
						s2.append(pnode.displayName)
								.append(File.separator);
					}
				}
			}
			// Only a single-entry path has its trailing separator stripped: one item named Docs
			// shows Docs, while items A and B show A, separator, B, separator.
			if (nodes == 1) {
				s2.deleteCharAt(s2.length() - 1);
			}
			pathTextView.setText(s2.toString());
		}
	}

	@Override
	public int getId() {
		return 2;
	}
}
