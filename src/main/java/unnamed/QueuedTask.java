package unnamed;

/**
 * 由{@link TaskQueueRunner}执行的后台任务
 */
public abstract class QueuedTask {

	 /**
	 * 执行操作
	 * @return 执行状态
	 */
	public abstract Object runTask();

}
