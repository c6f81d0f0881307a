/*
 * Static drawing hooks; all four methods do nothing, so calling them has no effect.
 */
package unnamed;

public class DrawingHelper {

	public static void setVisible(boolean visible) {
		// no-op
	}
	
	public static void setName(String name) {		
		// no-op
	}
	
	public static void clear() {
		// no-op
	}
	
	public static void setAttribute(String key, boolean val) {
		// no-op
	}
}
