package jp.velberia.officekdrive.common.beans;

/** Progress as a count out of a maximum, and whether the task has finished. */
public class ProgressData implements ProgressUpdate {
	private final int progress;
	private final int max;
	private final boolean finished;

	public ProgressData(int progress, int max, boolean finished) {
		this.progress = progress;
		this.max = max;
		this.finished = finished;
	}

	public int getProgress() {
		return progress;
	}

	public int getMax() {
		return max;
	}

	public boolean isFinished() {
		return finished;
	}

	/** Progress as a position on the listener's own scale. */
	public static class ProgressSnapshot implements ProgressUpdate {
		private final int position;
		private final boolean finished;

		public ProgressSnapshot(int position, boolean finished) {
			this.position = position;
			this.finished = finished;
		}

		public int getPosition() {
			return position;
		}

		public boolean isFinished() {
			return finished;
		}
	}
}
