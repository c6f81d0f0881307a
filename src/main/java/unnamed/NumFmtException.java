/*
 * Unchecked base exception for number-format errors, built with or without a message.
 */
package unnamed;

/**
 * 自定义运行时异常类，数字格式异常的基类
 */
public class NumFmtException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public NumFmtException() {
		super();
	}
	
	public NumFmtException(String msg) {
		super(msg);
	}
}
