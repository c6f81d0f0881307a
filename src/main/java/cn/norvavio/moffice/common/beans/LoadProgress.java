package cn.norvavio.moffice.common.beans;

/**
 * The progress of a document load, as the loader reports it, shown on a progress bar. It is
 * stopped until the first report starts it, and stop hides the bar again.
 */
public class LoadProgress {
	private CustomProgressBar progressBar;
	private boolean running;
	private int progress;

	public void attach(CustomProgressBar bar) {
		this.progressBar = bar;
	}

	public void start() {
		running = true;
		progress = 0;
		if (progressBar != null) {
			progressBar.show();
		}
	}

	/** Progress in percent; the bar shows it while the load runs. */
	public void setProgress(int percent) {
		progress = Math.max(0, Math.min(100, percent));
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
	}

	public int getProgress() {
		return progress;
	}

	public void stop() {
		running = false;
		if (progressBar != null) {
			progressBar.dismiss();
		}
	}

	public boolean isStopped() {
		return !running;
	}
}
