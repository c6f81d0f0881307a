/*
 * Callback through which a BackgroundTask reports finishing without an exception.
 */
package unnamed;

/**
 * 文件名：TaskListener
 *
 * 描述：任务结束的回调事件
 */
public interface TaskListener {
	public void onTaskFinished(BackgroundTask task) ;

}
