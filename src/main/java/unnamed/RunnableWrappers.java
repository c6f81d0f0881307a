/*
 * Wraps a task so that running the wrapper posts Working true, runs the task through
 * runInBackground, then posts Working false through the main thread, like ProgressRunnable but
 * with no follow-up step.
 */
package unnamed;

public final class RunnableWrappers
{
    public static Runnable withProgress(final Runnable task) {
		return new Runnable()
		{
			@Override
			public final void run() {
				SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Working, true);

				MainThreadRunner.runInBackground(new Runnable()
				{
					@Override
					public final void run() {
						task.run();

						MainThreadRunner.runOnMainThread(new Runnable()
						{
							@Override
							public final void run() {
								SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Working, false);
							}
						});
					}
				});
			}
		};
	}
}
