package unnamed;

/**
 * A status with severity, source, code, message and exception.
 *
 */
public class Status implements HasMessage {
	/**
	 * The unique instance of this class indicating success.
	 */
	public static final HasMessage OK = new Status (Status.OK_CODE, "unknown", Status.STATUS_OK, "ok", null);

	/**
	 * The unique instance of this class indicating cancellation.
	 */
	public static final HasMessage CANCELLED = new Status (Status.STATUS_CANCEL, "unknown", 1, "", null);
	
	/**
	 * An empty array.
	 */
	private static final HasMessage[] EMPTY_ARRAY = new HasMessage[0];
	
	/**
	 * The message most applicable to this status object.
	 */
	private String message;
	
	/**
	 * The source of this status.
	 */
	private String source;
	
	/**
	 * The severity of this status.
	 */
	private int severity;
	
	/**
	 * The integer status code.
	 */
	private int code = 0;
	
	/**
	 * The throwable related to this status.
	 */
	private Throwable exception;
	
	/**
	 * Creates a new status object.  
	 *
	 * @param severity The severity of the object.  One of 
	 * OK, ERROR, WARNING, INFO or CANCEL.
	 * @param source The source of the status. 
	 * @param code The status code.
	 * @param message A human-readable message.
	 * @param exception The exception, if any, related to this 
	 *   status.
	 */
    public Status (int severity, String source, int code, String message, Throwable exception) {
        this.severity = severity;
		this.source = source;
        this.code = code;
		// Goes through setMessage so a null message becomes empty, and getMessage never returns
		// null.
		setMessage(message);
        this.exception = exception;
    }
	
	/**
	 * Creates a new status object.  The created status has no
	 * exception associated with it, and its code is the OK code.
	 *
	 * @param severity The severity of the object.  One of 
	 * OK, ERROR, WARNING, INFO or CANCEL.
	 * @param source The source of the status. 
	 * @param message A human-readable message.
	 */
	public Status(int severity, String source, String message) {
		this.severity = severity;
		this.source = source;
		setMessage(message);
		// The code is forced to OK_CODE (0) whatever the severity, so an ERROR status built here
		// still reports code=0.
		this.code = OK_CODE;
		this.exception = null;
	}
	
	/**
	 * Creates a new status object.  The created status has
	 * a code of OK.
	 *
	 * @param severity The severity of the object.  One of 
	 * OK, ERROR, WARNING, INFO or CANCEL.
	 * @param source The source of the status. 
	 * @param message A human-readable message.
	 * @param exception The exception, if any, related to this 
	 * 	status.
	 */
	public Status(int severity, String source, String message, Throwable exception) {
		this.severity = severity;
		this.source = source;
		setMessage(message);
		this.exception = exception;
		this.code = OK_CODE;
	}

	/**
	 * Sets the message for this status.  If the message is null, 
	 * an empty message is used.
	 * 
	 * @param message the message 
	 */
	private void setMessage(String message) {
		if (message == null)
			this.message = "";
		else
			this.message = message;
	}

	/**
	 * Never null, because every constructor routes the message through setMessage.
	 */
	@Override
	public final String getMessage() {
		return message;
	}
	
	@Override
	public String toString() {
		StringBuffer s= new StringBuffer();
        s.append("Status ");
        // Severities are compared by equality, not as bit flags. A combined value such as 6
        // (WARNING|ERROR) falls through to the numeric branch and prints "severity=6".
        if (severity == STATUS_OK)
            s.append("OK");
   	    else if (severity == STATUS_ERROR)
			s.append("ERROR");
   	    else if (severity == STATUS_WARNING)
			s.append("WARNING");
   	    else if (severity == STATUS_INFO)
			s.append("INFO");
        else if (severity == STATUS_CANCEL)
            s.append("CANCEL");
        else {
			s.append("severity=");
            s.append(severity);
		}
		s.append(": ");
		s.append( source);
        s.append(" code=");
        s.append(code);
		s.append(' ').append(message);
		// A null exception is appended as the text "null". For example, new Status(4, "io", "disk
		// full") prints "Status ERROR: io code=0 disk full null".
		s.append(' ').append(exception);
		return s.toString();  
	}
	
	/** 状态码常量，表示正常 */
	private static final int OK_CODE = 0x0;
	/** 严重级别常量，表示信息 */
	private static final int STATUS_INFO = 0X1;
	/** 严重级别常量，表示警告 */
	private static final int STATUS_WARNING = 0X2;
	/** 严重级别常量，表示错误 */
	private static final int STATUS_ERROR = 0X4;
	/** 严重级别常量，表示取消 */
	private static final int STATUS_CANCEL= 0x08;
	/** 严重级别常量，表示正常 */
	private static final int STATUS_OK = 0x0;
}
