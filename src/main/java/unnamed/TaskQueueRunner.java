package unnamed;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 在工作线程中依次执行队列里的任务
 */
public final class TaskQueueRunner {
	/** 缺省Sleep毫秒数; */
	private static int defaultSleepMs = 100;

	/** 任务执行 */
	private QueuedTask currentTask = null;

	/** 任务：链表的存放队列 */
	LinkedBlockingQueue<QueuedTask> taskQueue = new LinkedBlockingQueue<QueuedTask>();

	/** 是否要求停止；true:要求停止; */
	private volatile boolean stopRequested = false;

	/** 是否正在运行; true: 正在运行; */
	private boolean running = false;

	/** 毫秒数 */
	private int sleepMs = defaultSleepMs;

	/** 是否要求暂停 true:要求暂停*/
	private boolean paused = false;


	/** 工作线程,通过匿名Runnable创建 */
	Thread worker = new Thread(new Runnable() {
		@Override
		/** 重写接口run函数  */
		public final void run() {
			// 记录：正在执行状态; 
			running = true;

			while (!stopRequested) {
				try {
					// With the default 100 ms this pre-sleep is skipped. Any other value adds a
					// sleep before every pass, including the pass right after a task runs.
					if (sleepMs != defaultSleepMs) {
						// 非缺省间隔时先休眠; 
						Thread.sleep(sleepMs);
					}

					if (!paused) {
						// 取出Task:
						currentTask = taskQueue.poll(100, TimeUnit.MILLISECONDS);

						// poll already waits up to 100 ms, so an idle pass with the default takes
						// about 200 ms.
						if (currentTask == null) {
							Thread.sleep(sleepMs);
							continue;
						}

						// A Throwable from a task is caught below, so one failing task does not
						// end the loop.
						if (currentTask != null)
							currentTask.runTask();
					} else {
						Thread.sleep(sleepMs);
						continue;
					}
				} catch (Throwable e) {
					// 出现异常
					e.printStackTrace();
				}
			}
			running = false;
		}
	});

	/** 停止要求 true: 停止要求 */
	public final void stop() {
		// The loop ends only after the current task, poll or sleep returns; the caller closes the
		// document next, which that task still reads and writes, so it waits for the loop to end.
		stopRequested = true;
		try {
			worker.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** 启动工作线程 */
	public final void execute() {
		// A Thread can be started only once; a second call throws IllegalThreadStateException.
		worker.start();
	}

	/** 设置更新Task任务，同步函数*/
	public synchronized final void setTasks(ArrayList<QueuedTask> tasks) {
		// Replaces the pending tasks only. A task that has already been taken from the queue still
		// runs.
		taskQueue.clear();
		taskQueue.addAll(tasks);
	}
}
