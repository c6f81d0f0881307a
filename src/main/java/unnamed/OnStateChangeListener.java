/*
 * Callback that receives an integer editor state and a busy flag.
 */
package unnamed;

public interface OnStateChangeListener {
	void onStateChanged(int editorState, boolean isBusy);
}
