package unnamed;

/**
 *  错误异常类
 */
public final class FormatError extends Error {

    /**
     * 构造方法,构造内容为空的错误类
     */
    public FormatError() {
    	
    }
    
    /**
     * 构造方法,根据特定的错误信息构造错误类
     * 
     * @param message 错误信息
     */
    public FormatError(String message) {
        // Extends Error, so it is unchecked and is not caught by catch (Exception).
        super(message);
    }
}
