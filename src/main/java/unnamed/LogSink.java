/*
 * Logging target with three levels, each taking a tag and a message.
 */
package unnamed;

/**
 * 日志系统
 *
 */
public abstract class LogSink {
	public abstract void info(String tag, String message);

	public abstract void debug(String tag, String message);

	public abstract void error(String tag, String message);
}
