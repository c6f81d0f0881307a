/*
 * Placeholder fling task with no tab or data, detected through instanceof checks.
 */
package unnamed;

public final class EmptyTabTask extends TabFlingTask {
	public EmptyTabTask() {
		super(null, null, null, null, null, null, -1);
	}

}
