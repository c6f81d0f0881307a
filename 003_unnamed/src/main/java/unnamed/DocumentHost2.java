package unnamed;

import android.content.Context;

public final class DocumentHost2 extends CrashHandler {

	public DocumentHost2(Context context) {
		super(context);
	}

	/**
	 * This host adds no preparation step, so the hook stays empty.
	 */
	@Override
	protected final void prepareCrash() {
	}

}
