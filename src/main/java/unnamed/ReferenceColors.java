package unnamed;

/**
 * The colours that the cell references of a formula take in turn, in the formula bar and on the
 * grid's range frames. colorIndex is the next one to hand out; the formula bar sets it back to 0
 * for each text it loads.
 */
public final class ReferenceColors {
	private static final int[] COLORS = {0xFF1E5EC8, 0xFFC8321E, 0xFF6A2CA8, 0xFF1E8C3C, 0xFFB4641E, 0xFFB41E8C, 0xFF1E8CA0};

	public static int colorIndex = 0;

	private ReferenceColors() {
	}

	public static int next() {
		int color = COLORS[colorIndex % COLORS.length];
		colorIndex++;
		return color;
	}
}
