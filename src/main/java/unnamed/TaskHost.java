package unnamed;

/**
 * Owner of LoopTasks; told when one of them has finished or broken.
 */
public interface TaskHost {
	void onTaskFinished(LoopTask task);
}
