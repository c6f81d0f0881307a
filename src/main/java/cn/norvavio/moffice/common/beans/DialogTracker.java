package cn.norvavio.moffice.common.beans;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Remembers the dialogs that are showing, so that a layout change (phone to tablet) can close
 * them all before the views are rebuilt.
 */
public final class DialogTracker {
	private static final Set<Dialog> showing = Collections.newSetFromMap(new WeakHashMap<Dialog, Boolean>());

	private DialogTracker() {
	}

	public static synchronized void register(Dialog dialog) {
		showing.add(dialog);
	}

	public static synchronized void unregister(Dialog dialog) {
		showing.remove(dialog);
	}

	public static void dismissAll() {
		List<Dialog> dialogs;
		synchronized (DialogTracker.class) {
			dialogs = new ArrayList<Dialog>(showing);
			showing.clear();
		}
		for (Dialog dialog : dialogs) {
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}
}
