/*
 * Base for keyed units of work. getRunnable wraps doInBackground and records its boolean result or
 * exception. The future set after submission lets cancel interrupt the run.
 */
package unnamed;

import java.util.concurrent.Future;

/**
 * 文件名：BackgroundTask
 */
public abstract class BackgroundTask {
    private static final String TAG = null;

    public static enum State{
		RUNNING ,
		FINISHED	
	}
	
	private State state = State.FINISHED ;
	
	private TaskListener listener ;
	private Future<?> future ;
	private Exception exception ;
	private String key ;
	private boolean result ;
	
	public BackgroundTask(String key){
		this.key = key ;
	}
	
	public abstract  boolean doInBackground() throws Exception ;
	
	public final Runnable getRunnable(){
		return new Runnable(){
			@Override
			public final  void run() {
				try {
					 // Clears the outcome of a previous run so a rerun does not report stale
					 // values.
					 exception = null ;
					 result = false ;
					 
					 result = doInBackground() ;
					 // The listener is called only when doInBackground returns; a thrown exception
					 // is stored below and no listener is told.
					 if(listener != null){
						 listener.onTaskFinished(BackgroundTask.this) ;
					 }
				} catch (Exception e) {
					 exception = e ;
					 String tag = TAG;
				}
			}
			
		} ;
	}
	
	public final String getKey() {
		return this.key;
	}
	
	public final void setListener(TaskListener l){
		listener = l ;
	}
	
	public final void setFuture(Future<?> f){
		future = f ;
	}
	
	public final void cancel() {
		// Does nothing until setFuture has been called; cancel(true) interrupts a running task.
		if(future != null){
			future.cancel(true) ;
		}
	}
	
	public final Exception getException() {
		return exception ;
	}
	
	public final boolean getResult() {
		return result ;
	}
}
