package jp.velberia.officekdrive.common.beans;

/** The progress of a save: when the task ends, its follow-up runs once the bar has finished. */
public class TaskProgress extends ProgressController {

	public TaskProgress(int duration) {
		super(duration);
	}

	public void runAfterFinish(Runnable runnable) {
		dismiss(runnable);
	}
}
