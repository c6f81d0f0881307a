package jp.velberia.officekdrive.presentation.sal.drawing.pic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of PicStreamService. No client in the program calls it, so it declares no calls
 * beyond the binder itself.
 */
public interface PicStreamInterface extends IInterface {
	public static final String DESCRIPTOR = "jp.velberia.officekdrive.presentation.sal.drawing.pic.PicStreamInterface";

	public static abstract class Stub extends Binder implements PicStreamInterface {
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
