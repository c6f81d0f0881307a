package unnamed;

/**
 * The spreadsheet's localised month titles (January to August as the date dialogs name them),
 * set by the activity from its string resources, and the sheet's scale at zoom 1.
 */
public final class SheetDisplayValues {
	public static String januaryTitle;
	public static String februaryTitle;
	public static String marchTitle;
	public static String aprilTitle;
	public static String mayTitle;
	public static String juneTitle;
	public static String julyTitle;
	public static String augustTitle;
	public static float scaleAtZoomOne;

	private SheetDisplayValues() {
	}
}
