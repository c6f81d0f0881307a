package jp.velberia.officekdrive.presentation.sal.drawing.pic;

/**
 * Helper that PicStreamService makes on create and releases on unbind or destroy. Nothing in the
 * program hands it a stream, so releasing it has nothing to free.
 */
final class PicStreamHelper {
	final void release() {
	}
}
