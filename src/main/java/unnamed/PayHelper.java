package unnamed;

/**
 * Callbacks of the payment flow. The flow itself, and whether the user has paid, stay with
 * OfficeApp.
 */
public final class PayHelper {
	public interface PayListener {
		/** Called when the payment flow closes, whether or not the user paid. */
		void onPayDone();
	}

	private PayHelper() {
	}
}
