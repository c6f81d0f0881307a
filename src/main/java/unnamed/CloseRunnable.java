/*
 * Run as an activation's onFinish: closes the activator's key-entry dialog if it is showing, then
 * notifies its closeListener.
 */
package unnamed;

public final class CloseRunnable implements Runnable {
	final CdKeyActivator outer;
	
	public CloseRunnable (CdKeyActivator outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		if (outer.inputDialog != null && outer.inputDialog.isShowing()) {
			outer.inputDialog.dismiss();
		}
		
		if (outer.closeListener != null) {
			outer.closeListener.onClose();
		}
	}
}
