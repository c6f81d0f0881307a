package unnamed;

/**
 * A LoopTask that runs one render job, then finishes and tells its host.
 */
public class RenderTask extends LoopTask {
	private final Runnable job;

	public RenderTask(TaskHost host, Runnable job) {
		super(host);
		this.job = job;
	}

	@Override
	protected int doWork() throws Exception {
		job.run();
		return 6; // finished
	}

	@Override
	protected void onFinished() {
		if(host != null) host.onTaskFinished(this);
	}
}
