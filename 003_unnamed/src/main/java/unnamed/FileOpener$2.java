package unnamed;

import android.view.View;

final class FileOpener$2 implements View.OnClickListener {
	final FileOpener opener;

	FileOpener$2(final FileOpener opener) {
		this.opener = opener;
	}

	@Override
	public final void onClick(View view) {
		opener.loadingDialog.reset();
		// The download sees this through isCancelled and stops quietly.
		opener.cancelled = true;
	}
}
