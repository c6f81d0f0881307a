/*
 * Compares the heap not yet allocated, in whole MB, with a 4-bytes-per-pixel image of the given
 * size plus a 3 MB margin.
 */
package unnamed;

public final class MemoryUtils {

	public static boolean isMemoryInsufficient(final float width, final float height) {
		final int maximum = (int)( (Runtime.getRuntime().maxMemory() -
				Runtime.getRuntime().totalMemory())
				/ (1024*1024f) );
		final float needed = (width * height * 4) / (1024*1024f) + 3;
		return maximum < needed;
	}

}
