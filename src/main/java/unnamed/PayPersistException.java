/*
 * Checked exception for pay persistence failures, made with or without a message.
 */
package unnamed;

public final class PayPersistException extends Exception {

	private static final long serialVersionUID = 1L;

	public PayPersistException() {

	} // PayPersistException()

	public PayPersistException(String msg) {
		super(msg);
	} // PayPersistException()

} // class PayPersistException
