package jp.velberia.officekdrive.common.livespace;

import android.os.Handler;
import android.os.Message;

/** Opens, on the UI thread, the fetched file named under "fileName". */
final class OpenFileHandler extends Handler {
	private final LiveSpaceController controller;

	OpenFileHandler(LiveSpaceController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		String fileName = msg.getData().getString("fileName");
		if (fileName != null) {
			controller.openFileInTab(fileName);
		}
	}
}
