/*
 * Runs task off the main thread while the event bus reports Working, and posts the Working false
 * event through the main thread when task returns.
 */
package unnamed;

public final class ProgressRunnable implements Runnable
{
	final Runnable task;
	final Runnable after;

	public ProgressRunnable(Runnable task, Runnable after)
	{
		this.task = task;
		this.after = after;
	}

	@Override
	public final void run()
	{
		SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Working, true);

		MainThreadRunner.runInBackground(new Runnable() {
			@Override
			public final void run() {
				task.run();

				MainThreadRunner.runOnMainThread(new Runnable() {
					@Override
					public final void run() {
						SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Working, false);
					}
				});
				// after runs right away on the task's thread, not on the main thread.
				after.run();
			}
		});
	}
}
