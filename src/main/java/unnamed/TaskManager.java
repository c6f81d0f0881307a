/*
 * Runs keyed BackgroundTasks on a fixed pool of concurrentNum threads. It tracks each by key from
 * submit until it finishes or is cancelled, and relays finish events to one callback.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件名：TaskManager
 *
 * 描述：对后台任务的管理，支持对指定任务的取消
 */
public final class TaskManager implements TaskListener{
	public ExecutorService executor ;
	private TaskListener listener ;
	public ConcurrentHashMap<String, BackgroundTask> tasks = new ConcurrentHashMap<String, BackgroundTask>();
	
	public TaskManager(TaskListener callback,int concurrentNum){
		// concurrentNum must be at least 1, or newFixedThreadPool throws IllegalArgumentException.
		this.executor = Executors.newFixedThreadPool(concurrentNum) ;
		this.listener = callback ;
	}
	
	@Override
	public final void onTaskFinished(BackgroundTask task) {
		// Tasks whose doInBackground throws never reach this, so they stay registered until
		// cancelTask.
		if (this.tasks.containsKey(task.getKey())) {
			this.tasks.remove(task.getKey()) ;
		}
		
		if(listener != null){
			listener.onTaskFinished(task) ;
		}
	}

	public final void submit(BackgroundTask task) {
		  // A second task with a registered key still runs, but the map keeps the first.
		  if (!this.tasks.containsKey(task.getKey())) {
			  this.tasks.put(task.getKey(), task);
		  }

		  // The listener is set and the key registered before submission, so a fast task finds
		  // both when it finishes.
		  task.setListener(this);
		  task.setFuture(this.executor.submit(task.getRunnable()));
		}

	public final boolean isRunning(String key){
		return this.tasks.containsKey(key) ;
	}
	
	public final void cancelTask(String key){
		if (this.tasks.containsKey(key)) {
			BackgroundTask task = this.tasks.get(key);
			task.cancel();
			this.tasks.remove(key);
		}

	}
	
	
}
