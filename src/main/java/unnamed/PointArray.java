package unnamed;

/**
 * The points of a VML wrap outline ("x1,y1,x2,y2,..." in shape coordinates; comma or space
 * separated). A trailing lone coordinate is dropped, and a blank one counts as 0.
 */
public final class PointArray {
	private final Point3[] points;

	public PointArray(String coords) {
		String[] parts = coords.trim().split("[,\\s]+", -1);
		points = new Point3[parts.length / 2];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point3(parse(parts[2 * i]), parse(parts[2 * i + 1]));
		}
	}

	private static float parse(String value) {
		try {
			return value.length() == 0 ? 0 : Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public final Point3[] getPoints() {
		return points;
	}
}
