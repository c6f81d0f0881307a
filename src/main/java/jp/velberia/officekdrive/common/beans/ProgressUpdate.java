package jp.velberia.officekdrive.common.beans;

/** A report of how far a long task has come, as ProgressData or ProgressData.ProgressSnapshot. */
public interface ProgressUpdate {

	/** Told of each report, from any thread. */
	interface ProgressListener {
		void onUpdate(ProgressUpdate progress);
	}
}
