package unnamed;

public final class PasswordErrorException extends Exception {

	/** 版本号 */
	private static final long serialVersionUID = 7905984615137262154L;

	/**
	 * 造成当前问题的原因
	 */
	private Throwable cause;

	/**
	 * 构造方法
	 */
	public PasswordErrorException() {
		super((Throwable) null);
	}

	/**
	 * 构造方法
	 * @param message 问题内容
	 */
	public PasswordErrorException(String message) {
		super(message, (Throwable) null);
	}
	
	/**
	 * 构造方法
	 * @param message 问题内容
	 * @param cause 问题原因
	 */
	public PasswordErrorException(String message, Throwable cause) {
		// Passing null fixes Throwable's own cause, so initCause cannot set it later. The cause is
		// kept here and reported by getCause.
		super(message, (Throwable) null);
		this.cause = cause;
	}

	/**
	 * 获取造成当前问题的原因
	 */
	@Override
	public final Throwable getCause() {
		return cause;
	}

}
