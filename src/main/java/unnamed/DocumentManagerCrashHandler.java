/*
 * Document-manager crash handler whose prepareCrash hook is empty, so it adds no work to
 * CrashHandler.
 */
package unnamed;

import android.content.Context;

public final class DocumentManagerCrashHandler extends CrashHandler {

	public DocumentManagerCrashHandler(Context context) {
		super(context);
	}

	@Override
	protected final void prepareCrash() {
	}

}
