/*
 * Empty marker type: SharedPlayController implements it, and SharedPlayEventListener.onCommand
 * receives one.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

public interface ControllerCallback {
}
