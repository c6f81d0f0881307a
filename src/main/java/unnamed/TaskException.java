/*
 * Unchecked exception for scheduling errors, with an optional message.
 */
package unnamed;

/**
 * 调度异常
 *
 */
@SuppressWarnings("serial")
public final class TaskException extends RuntimeException {
	public TaskException() {
		super();
	}

	public TaskException(String message) {
		super(message);
	}
}
