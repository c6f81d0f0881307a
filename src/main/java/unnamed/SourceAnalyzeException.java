/*
 * Unchecked NumFmtException for failed source analysis. The no-argument constructor supplies a
 * default message.
 */
package unnamed;

/**
 * 	源码解析失败
 */
public final class SourceAnalyzeException extends NumFmtException{
	private static final long serialVersionUID = 3621125743119596162L;

	public SourceAnalyzeException() {
		this("Analyze sourceCode failed");
	}
	
	public SourceAnalyzeException(String msg) {
		super(msg);
	}
}
