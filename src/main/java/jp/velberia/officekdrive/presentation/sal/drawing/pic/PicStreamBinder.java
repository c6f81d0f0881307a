package jp.velberia.officekdrive.presentation.sal.drawing.pic;

/**
 * The binder that PicStreamService hands to bound clients; it keeps the service whose buffers and
 * helper it stands for.
 */
final class PicStreamBinder extends PicStreamInterface.Stub {
	final PicStreamService service;

	PicStreamBinder(PicStreamService service) {
		super();
		this.service = service;
	}
}
